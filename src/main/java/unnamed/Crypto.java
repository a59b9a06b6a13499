/*
 * Encrypts and decrypts site passwords with a password-based cipher. Each encrypt draws a fresh
 * 8-byte salt, derives the key from the key text, that salt and 1000 iterations, and stores salt
 * plus cipher text as one Base64 string. decrypt splits the salt back off and derives the same
 * key. Every failure becomes a CryptoException.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Password-based encryption of the stored site passwords with the algorithm that
 * SiteSettings.getPassphraseAlgorithm() names (served by BouncyCastle). The text form is Base64
 * of a random salt followed by the cipher text, so one key text always decrypts what it
 * encrypted.
 */
public class Crypto {
   /**
    * The provider instance is passed straight to getInstance, so it does not need to be registered
    * with Security.
    */
   private static final Provider PROVIDER = new BouncyCastleProvider();
   private static final SecureRandom RANDOM = new SecureRandom();
   /**
    * Salt length and iteration count are part of the stored format; changing either makes texts
    * already stored impossible to decrypt.
    */
   private static final int SALT_LENGTH = 8;
   private static final int ITERATIONS = 1000;
   private final String key;

   private Crypto(String key) {
      this.key = key;
   }

   /** The cipher of the application's encryption key (the master password). */
   public static Crypto forKey(String key) {
      return new Crypto(key);
   }

   /** The cipher of a master password; the same as forKey for the same text. */
   public static Crypto forPassword(String password) {
      return new Crypto(password);
   }

   public String encrypt(String text) throws CryptoException {
      try {
         // A fresh salt for each call means the same password encrypts to different text each
         // time.
         byte[] salt = new byte[SALT_LENGTH];
         RANDOM.nextBytes(salt);
         byte[] data = this.cipher(Cipher.ENCRYPT_MODE, salt).doFinal(text.getBytes(StandardCharsets.UTF_8));
         // Layout is salt then cipher text: an 8-byte salt and 16 cipher bytes make 24 bytes,
         // which is 32 Base64 characters.
         byte[] all = Arrays.copyOf(salt, SALT_LENGTH + data.length);
         System.arraycopy(data, 0, all, SALT_LENGTH, data.length);
         return Base64.getEncoder().encodeToString(all);
      } catch (Exception e) {
         throw new CryptoException("Cannot encrypt the password: " + e.getMessage(), e);
      }
   }

   /**
    * Invalid Base64, a wrong key or damaged data all end in the catch below as a CryptoException.
    */
   public String decrypt(String text) throws CryptoException {
      try {
         byte[] all = Base64.getDecoder().decode(text);
         // The first 8 bytes are the salt; the rest is the cipher text.
         byte[] salt = Arrays.copyOf(all, SALT_LENGTH);
         // Text shorter than 8 bytes gives a negative length, which makes doFinal fail and become
         // a CryptoException.
         byte[] data = this.cipher(Cipher.DECRYPT_MODE, salt).doFinal(all, SALT_LENGTH, all.length - SALT_LENGTH);
         return new String(data, StandardCharsets.UTF_8);
      } catch (Exception e) {
         throw new CryptoException("Cannot decrypt the password: " + e.getMessage(), e);
      }
   }

   private Cipher cipher(int mode, byte[] salt) throws Exception {
      // A null key is refused before any cipher work, and the refusal is wrapped as a
      // CryptoException by the caller.
      if (this.key == null) {
         throw new IllegalArgumentException("no key");
      }
      // The algorithm is read on every call, so encrypt and decrypt must both see the same setting
      // for a text to round-trip.
      String algorithm = SiteSettings.getPassphraseAlgorithm();
      SecretKeyFactory factory = SecretKeyFactory.getInstance(algorithm, PROVIDER);
      Cipher cipher = Cipher.getInstance(algorithm, PROVIDER);
      // The same key text and salt always derive the same secret, which is what lets decrypt undo
      // encrypt.
      cipher.init(mode, factory.generateSecret(new PBEKeySpec(this.key.toCharArray())), new PBEParameterSpec(salt, ITERATIONS));
      return cipher;
   }
}
