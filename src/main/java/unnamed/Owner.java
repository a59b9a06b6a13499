/*
 * An immutable, serializable pair of an account id and a display name, both fixed at construction.
 */
package unnamed;

import java.io.Serializable;

/**
 * The owner of stored objects: an account id and its display name.
 */
public class Owner implements Serializable {
   private static final long serialVersionUID = 2L;
   private final String id;
   private final String displayName;

   public Owner(String id, String displayName) {
      this.id = id;
      this.displayName = displayName;
   }

   public String getId() {
      return this.id;
   }

   public String getDisplayName() {
      return this.displayName;
   }
}
