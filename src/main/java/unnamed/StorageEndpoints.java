/*
 * Holds the standard host names of the two object-storage protocol families as constants.
 */
package unnamed;

/**
 * The standard endpoints of the object-storage protocols: S3 (types 8, 9) and the cloud storage
 * variant (types 10, 11).
 */
public class StorageEndpoints {
   public static final String S3_ENDPOINT = "s3.amazonaws.com";
   public static final String CLOUD_ENDPOINT = "storage.googleapis.com";
}
