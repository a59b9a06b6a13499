/*
 * Names one entry of a site. It holds no value itself; getValue fetches the current value from
 * SiteEntryStore by the site's id and the entry's name.
 */
package unnamed;

/**
 * One named entry of a site, read from the site's table in SiteEntryStore.
 */
public class SiteEntry {
   private final SiteSettings site;
   private final String name;

   private SiteEntry(SiteSettings site, String name) {
      this.site = site;
      this.name = name;
   }

   public static SiteEntry create(SiteSettings site, String name) {
      return new SiteEntry(site, name);
   }

   public SiteSettings getSite() {
      return this.site;
   }

   public String getName() {
      return this.name;
   }

   /** The value now stored under the name, null once it is removed. */
   public Object getValue() {
      // Each call looks the value up again, so it reflects later changes; the site's id must match
      // the key under which the store keeps that site's table.
      return SiteEntryStore.getInstance().getEntryTable(this.site.getId()).get(this.name);
   }

   @Override
   public String toString() {
      return this.name;
   }
}
