package unnamed;

/**
 * A site password that could not be encrypted or decrypted (no key, wrong key, damaged text).
 */
public class CryptoException extends Exception {
   /**
    * The cause is kept so the underlying cipher or Base64 error can still be inspected.
    */
   public CryptoException(String message, Throwable cause) {
      super(message, cause);
   }
}
