/*
 * Settings for the cloud storage transport that hold only the access policy to give new objects.
 */
package unnamed;

/**
 * Cloud storage transport settings: the access policy given to new objects.
 */
public class CloudFilterSpec extends FilterSpec {
   /**
    * A fixed serialVersionUID keeps saved instances readable as long as the field layout does not
    * change.
    */
   private static final long serialVersionUID = 2L;
   private final AccessPolicy policy;

   public CloudFilterSpec(AccessPolicy policy) {
      this.policy = policy;
   }

   public AccessPolicy getPolicy() {
      return this.policy;
   }
}
