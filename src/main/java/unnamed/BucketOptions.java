/*
 * Maps the bucket location labels shown to the user to the location ids sent to S3, with a lookup
 * that lets unknown text through unchanged.
 */
package unnamed;

/**
 * The S3 locations a new bucket can be made in: each row is {label shown to the user, location
 * id sent to the server}. The first row is the default location.
 */
public class BucketOptions {
   /**
    * A public, mutable array: row order is the order the labels are offered in, and any code can
    * change it.
    */
   public static String[][] options = {
         { "US Standard", "us-east-1" },
         { "US West (N. California)", "us-west-1" },
         { "US West (Oregon)", "us-west-2" },
         { "EU (Ireland)", "EU" },
         { "EU (Frankfurt)", "eu-central-1" },
         { "Asia Pacific (Singapore)", "ap-southeast-1" },
         { "Asia Pacific (Tokyo)", "ap-northeast-1" },
         { "South America (Sao Paulo)", "sa-east-1" } };

   /** Returns the location id of a label, or the text itself when no row has that label. */
   public static String locationOf(String label) {
      // Linear search by exact, case-sensitive label, so "EU (Ireland)" gives "EU" but "eu
      // (ireland)" matches no row.
      for (int i = 0; i < options.length; i++) {
         if (options[i][0].equals(label)) {
            return options[i][1];
         }
      }
      // Text that is not a label is taken to be an id already: locationOf("us-west-2") returns
      // "us-west-2", and null returns null.
      return label;
   }
}
