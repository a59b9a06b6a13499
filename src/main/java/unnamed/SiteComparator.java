/*
 * Sorts Site records by their names using a Collator for the default locale, created once per
 * comparator.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders site records by name in the locale's collation order.
 */
public class SiteComparator implements Comparator {
   private final Collator collator = Collator.getInstance();

   public int compare(Object a, Object b) {
      String first = ((Site) a).getName();
      String second = ((Site) b).getName();
      // Null names compare as "", so records without a name sort before any named record.
      return this.collator.compare(first == null ? "" : first, second == null ? "" : second);
   }
}
