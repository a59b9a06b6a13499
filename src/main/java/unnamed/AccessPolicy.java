/*
 * Holds one owner and an ordered map from grantee to permission.
 */
package unnamed;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An access control list: the owner and the permission granted to each grantee, in grant order.
 */
public class AccessPolicy implements Serializable {
   private static final long serialVersionUID = 2L;
   private Owner owner;
   /**
    * LinkedHashMap keeps first-grant order, so granting an existing grantee again replaces its
    * permission but keeps its place. getGrants hands out this map itself, so changes made to it
    * change the policy.
    */
   private final Map grants = new LinkedHashMap();

   public AccessPolicy() {
   }

   public Owner getOwner() {
      return this.owner;
   }

   public void setOwner(Owner owner) {
      this.owner = owner;
   }

   /** Grants the permission to an S3Grantee or CloudGrantee; granting the same grantee again replaces it. */
   public void grant(Object grantee, Permission permission) {
      this.grants.put(grantee, permission);
   }

   /** Grantee to Permission. */
   public Map getGrants() {
      return this.grants;
   }
}
