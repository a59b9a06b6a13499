/*
 * A FilterSpec holding one AccessPolicy, fixed at construction and returned unchanged by
 * getPolicy.
 */
package unnamed;

/**
 * S3 transport settings: the access policy given to new objects.
 */
public class S3FilterSpec extends FilterSpec {
   private static final long serialVersionUID = 2L;
   private final AccessPolicy policy;

   public S3FilterSpec(AccessPolicy policy) {
      this.policy = policy;
   }

   public AccessPolicy getPolicy() {
      return this.policy;
   }
}
