/*
 * Holds one grantee id string, fixed at construction; it is Serializable, so it can be stored
 * inside serialized settings.
 */
package unnamed;

import java.io.Serializable;

/**
 * An S3 account (canonical id or e-mail) that a permission is granted to.
 */
public class S3Grantee implements Serializable {
   private static final long serialVersionUID = 2L;
   private final String id;

   public S3Grantee(String id) {
      this.id = id;
   }

   public String getId() {
      return this.id;
   }
}
