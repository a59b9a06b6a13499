/*
 * Serializable holder of the account id that a cloud storage permission is granted to.
 */
package unnamed;

import java.io.Serializable;

/**
 * A cloud storage account that a permission is granted to.
 */
public class CloudGrantee implements Serializable {
   private static final long serialVersionUID = 2L;
   /**
    * The id is kept exactly as given and cannot change afterwards.
    */
   private final String id;

   public CloudGrantee(String id) {
      this.id = id;
   }

   public String getId() {
      return this.id;
   }
}
