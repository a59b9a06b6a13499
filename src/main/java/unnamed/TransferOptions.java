/*
 * Carries per-request options for a transfer or create call; only location is defined.
 */
package unnamed;

/**
 * Options that go with one transfer or create request to the controller. For a new S3 bucket,
 * location is the S3 location id (a BucketOptions id) in which the bucket is made.
 */
public class TransferOptions {
   public String location;
}
