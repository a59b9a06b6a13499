/*
 * Turns record texts that may be missing or malformed into typed values, falling back to the
 * caller's default instead of throwing. It also copies one FileNode's content onto another.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.logging.LogFactory;

/**
 * Reads the text values of a Site record with defaults, and copies files.
 */
public class FileUtil {

   public static String orDefault(String value, String defaultValue) {
      return value == null ? defaultValue : value;
   }

   /**
    * "T" or "true" is true, "F" or "false" is false; anything else gives the default.
    */
   public static boolean orDefault(String value, boolean defaultValue) {
      // T and F match only in upper case, while true and false ignore case; "t" gives the default.
      if ("T".equals(value) || "true".equalsIgnoreCase(value)) {
         return true;
      }
      if ("F".equals(value) || "false".equalsIgnoreCase(value)) {
         return false;
      }
      return defaultValue;
   }

   public static int orDefault(String value, int defaultValue) {
      return parseInt(value, defaultValue);
   }

   /**
    * The number in the text, or the default when there is none (such as "Unlimited").
    */
   public static int parseInt(String value, int defaultValue) {
      try {
         // Trims first, so " 42 " gives 42; null gives the default.
         return value == null ? defaultValue : Integer.parseInt(value.trim());
      } catch (NumberFormatException e) {
         return defaultValue;
      }
   }

   public static short orDefault(String value, short defaultValue) {
      try {
         // Out-of-range text such as "70000" throws inside parseShort and gives the default.
         return value == null ? defaultValue : Short.parseShort(value.trim());
      } catch (NumberFormatException e) {
         return defaultValue;
      }
   }

   /**
    * Copies the content of one file node over another; false when either cannot be used.
    */
   public static boolean copy(FileNode from, FileNode to) {
      // The source opens first, so an unreadable source leaves the target untouched; both streams
      // close on every path.
      try (InputStream in = from.openInputStream(); OutputStream out = to.openOutputStream()) {
         in.transferTo(out);
         return true;
      } catch (IOException e) {
         LogFactory.getLog(FileUtil.class).error("copy failed", e);
         return false;
      }
   }
}
