/*
 * Holds one public, reassignable key string that identifies the target.
 */
package unnamed;

/**
 * One target of a handler, known by its key.
 */
public class HandlerTarget {
   public String key;

   public HandlerTarget(String key) {
      this.key = key;
   }
}
