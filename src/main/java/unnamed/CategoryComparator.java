/*
 * Comparator for sorting lists of BookmarkCategory, meant for use with Collections.sort on a
 * category's children or the top list.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders bookmark categories by name in the locale's collation order.
 */
public class CategoryComparator implements Comparator {
   private final Collator collator = Collator.getInstance();

   public int compare(Object a, Object b) {
      String first = ((BookmarkCategory) a).getName();
      String second = ((BookmarkCategory) b).getName();
      // A null name is compared as "", so unnamed categories sort together and never cause a
      // NullPointerException; a non-category argument throws ClassCastException.
      return this.collator.compare(first == null ? "" : first, second == null ? "" : second);
   }
}
