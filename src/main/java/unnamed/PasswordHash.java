/*
 * Turns a master password into a SHA-256 digest and Base64 text. Callers hash the typed password
 * and compare its encoding with the stored one.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * The hash of a master password that sites.xml keeps, so that the password itself is never
 * stored: SHA-256 of its UTF-8 bytes, written as Base64.
 */
public class PasswordHash {
   /** No password gives an empty digest, whose encoding matches no stored hash. */
   public static byte[] digest(String password) {
      if (password == null) {
         return new byte[0];
      }
      try {
         return MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
      } catch (NoSuchAlgorithmException e) {
         // Every Java platform must provide SHA-256, so this branch is not expected to run.
         throw new IllegalStateException(e);
      }
   }

   public static String encode(byte[] digest) {
      return Base64.getEncoder().encodeToString(digest);
   }
}
