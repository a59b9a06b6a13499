/*
 * Keeps one name-to-value table per site id for the whole run, behind a single shared instance.
 * getEntryTable makes a site's table on first use and returns that same table on later calls, so
 * entries put into it stay visible to every later caller. getEntryNames reads its names through
 * the same method.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * The named entries of each site (name to value), kept by site id for the program's run.
 */
public class SiteEntryStore {
   private static final SiteEntryStore instance = new SiteEntryStore();
   private final Hashtable tables = new Hashtable();

   public static SiteEntryStore getInstance() {
      return instance;
   }

   /** The site's own table, live: what is put in it is the site's from then on. */
   public synchronized Hashtable getEntryTable(String siteId) {
      // A null id is stored under the empty key, so null and the empty id share one table.
      String key = siteId == null ? "" : siteId;
      Hashtable table = (Hashtable)this.tables.get(key);
      if (table == null) {
         table = new Hashtable();
         this.tables.put(key, table);
      }

      return table;
   }

   /** The names of the site's entries, sorted. */
   public synchronized List<String> getEntryNames(String siteId) {
      // The keys are copied into a new list before sorting, so the caller owns the result and
      // sorting never reorders anything in the table.
      List<String> names = new ArrayList<String>(this.getEntryTable(siteId).keySet());
      Collections.sort(names);
      return names;
   }
}
