/*
 * Plain in-memory BookmarkCategory: fields set by the parser or the editor, with two Vector lists
 * that are handed out live.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

/**
 * The plain bookmark category; the sites tree shows it under SiteManager's display name.
 */
public class CategoryImpl implements BookmarkCategory {
   private String id;
   private String name;
   /**
    * getChildren and getSites return these lists themselves, so sorting or inserting through them
    * changes the category directly.
    */
   private final List children = new Vector();
   private final List sites = new Vector();

   /**
    * Gives a new category with null id and name and empty lists; BookmarkParser sets the id and
    * name right after.
    */
   public static BookmarkCategory create() {
      return new CategoryImpl();
   }

   public String getId() {
      return this.id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public List getChildren() {
      return this.children;
   }

   public void addChild(BookmarkCategory child) {
      this.children.add(child);
   }

   public List getSites() {
      return this.sites;
   }

   public void addSite(Site site) {
      this.sites.add(site);
   }

   /**
    * The text comes from SiteManager.getDisplayName, so any renderer that relies on toString shows
    * that name rather than getName().
    */
   @Override
   public String toString() {
      return SiteManager.getDisplayName(this);
   }
}
