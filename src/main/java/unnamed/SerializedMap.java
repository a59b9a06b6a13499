/*
 * A SerializedValue holding one map; LinkedHashMap keeps the insertion order when the map is
 * written and read back.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stored form of a map of options (a site's extra options), in insertion order.
 */
public class SerializedMap extends SerializedValue {
   private static final long serialVersionUID = 2L;
   /**
    * Keys and values must be serializable and belong to the classes the read filter admits, or
    * serialize or deserialize returns null.
    */
   public Map map = new LinkedHashMap();

   public SerializedMap() {
   }
}
