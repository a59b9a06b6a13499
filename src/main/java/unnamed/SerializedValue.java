/*
 * Turns an instance of any subclass into Base64 text through Java serialization, and back, so that
 * it fits in one text field. serialize writes the whole object graph. deserialize decodes the text
 * and reads it through a class filter. It returns null on any failure, logging a warning, and also
 * when the object read is not a SerializedValue.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Base64;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A value kept as one text field of a site record: the Base64 form of the serialized object. Only
 * this program's classes and plain java.util/java.lang values are read back.
 */
public abstract class SerializedValue implements Serializable {
   private static final long serialVersionUID = 2L;
   private static final Log log = LogFactory.getLog(SerializedValue.class);
   /**
    * The pattern admits classes directly in package unnamed, in java.util and in java.lang, and
    * rejects every other class, which makes readObject throw.
    */
   private static final ObjectInputFilter FILTER = ObjectInputFilter.Config.createFilter("unnamed.*;java.util.*;java.lang.*;!*");

   /**
    * Reads a value written by serialize. Version 2 is the only format; any other version, a blank
    * or unreadable text gives null. The two objects and the time are not used.
    */
   public static SerializedValue deserialize(short version, Object unused1, Object unused2, long unusedTime, String text) {
      if (version != 2 || text == null || text.trim().equals("")) {
         return null;
      }

      // Trimming first tolerates surrounding whitespace, but the basic decoder still rejects line
      // breaks inside the text, which ends in the catch and returns null.
      try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(text.trim())))) {
         // The filter must be in place before readObject, the only read from the stream.
         in.setObjectInputFilter(FILTER);
         Object value = in.readObject();
         return value instanceof SerializedValue ? (SerializedValue)value : null;
      } catch (Exception e) {
         log.warn("Unreadable serialized value: " + e);
         return null;
      }
   }

   /** The text to store, or null (logged) when the value holds something that cannot be stored. */
   public String serialize() {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
         // A field holding an object that cannot be serialized makes this throw
         // NotSerializableException, which is caught below.
         out.writeObject(this);
      } catch (IOException e) {
         log.error("Cannot serialize " + this.getClass().getSimpleName() + ": " + e);
         return null;
      }

      // The bytes are taken only after the try block has closed, and so flushed, the object
      // stream.
      return Base64.getEncoder().encodeToString(bytes.toByteArray());
   }
}
