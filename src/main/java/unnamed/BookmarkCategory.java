/*
 * Contract for one node of the bookmark tree: BookmarkParser fills it through the setters and add
 * methods, and Bookmarks.write walks getChildren before getSites to write it out.
 */
package unnamed;

import java.util.List;

/**
 * A folder of the bookmark tree: an id, a name, child categories and site records, each list in
 * its display order (the lists are live, so sorting or inserting into them changes the category).
 */
public interface BookmarkCategory {
   String getId();

   void setId(String id);

   String getName();

   void setName(String name);

   List getChildren();

   void addChild(BookmarkCategory child);

   List getSites();

   void addSite(Site site);
}
