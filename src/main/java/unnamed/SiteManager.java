/*
 * Keeps saved site bookmarks as a Swing tree model: a Bookmarks object of nested categories and
 * site records, read from and written to a sites file in the config directory, with a backup copy
 * beside it. loadBookmarks parses the file, recovers or resets it when parsing fails, and settles
 * the master password. rebuildTree then wraps the result in tree nodes, and reload fills each node
 * while registering categories and site settings in the application-wide id tables that the
 * import, merge and add methods consult. Changes are written by save, which backs up, sorts and
 * writes, but only for the static instance set by createInstance. A temporary manager built by
 * importSites can therefore read and re-encrypt another file without writing it.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.text.Collator;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import resources.bundle.StringUtil;

public class SiteManager extends DefaultTreeModel {

    /**
     * Shared by every manager and by the static merge helpers.
     */
    private static Log log = LogFactory.getLog(
            SiteManager.class);
    /**
     * Locale-aware name order used by addCategory and addSiteTo when they pick an insertion index.
     */
    private static Collator collator = Collator.getInstance();
    /**
     * Orders child categories in sortCategory.
     */
    private static CategoryComparator categoryComparator = new CategoryComparator();
    /**
     * Orders site records in sortCategory.
     */
    private static SiteComparator siteComparator = new SiteComparator();
    /**
     * Resolved against the config directory by loadSitesFile.
     */
    private static String sitesFileName = "sites.xml";
    /**
     * save copies the sites file here before each write when the sites file is newer than this
     * copy.
     */
    private static String backupFileName = "sites.xml.bak";
    public static final String APP_TITLE = "CrossFTP " + StringUtil.tran("Sites");
    public static final String QUICK_HISTORY_TITLE = StringUtil.tran("Quick_History");
    public static final String SITES_TITLE = StringUtil.tran("Sites");
    /**
     * Replaced as a whole by setBookmarks or loadBookmarks. The constructor fills it with an empty
     * set, so it is not null before loading.
     */
    private Bookmarks bookmarks = null;
    /**
     * Lazily resolved by getSitesFile; importSites sets it directly so a temporary manager reads
     * the chosen file instead.
     */
    private FileNode sitesFile = null;
    private FileNode backupFile = null;
    /**
     * The clear master password resolved by loadBookmarks or set by changeMasterPassword. Its
     * hash, not the password, is stored in the bookmarks.
     */
    private String masterPassword = null;
    /**
     * The manager set by createInstance. save, the recovery path in loadBookmarks, the settings
     * refresh in changeMasterPassword and refreshSite all compare against or use it.
     */
    private static SiteManager instance = null;
    /**
     * Path of the node most recently inserted by addCategory or addSiteTo.
     */
    private TreeNode[] selectionPath = null;
    /**
     * Set by rebuildTree once a root node has been built.
     */
    private boolean loaded = false;

    /**
     * Gives the two reserved top-level categories their translated titles, so the UI shows a
     * localized label while the stored id stays "Quick" or "Site". Any other category shows its
     * own name; a null category gives null.
     */
    public static String getDisplayName(BookmarkCategory category) {
        if (category == null) {
            return null;
        }

        if ("Quick".equals(category.getId()))
            return QUICK_HISTORY_TITLE;
        else if ("Site".equals(category.getId()))
            return SITES_TITLE;
        else
            return category.getName();
    }

    /**
     * Builds a fresh FileNode on every call, ignoring any sitesFile set by importSites; save uses
     * it for the backup check.
     */
    private static FileNode loadSitesFile() {
        return FileNode.of(new File(AppDirs.getConfigDir(), sitesFileName));
    }

    /**
     * Created on first use, so a file assigned by importSites before loading takes precedence.
     */
    private FileNode getSitesFile() {
        if (sitesFile == null)
            sitesFile = loadSitesFile();
        return sitesFile;
    }

    private FileNode getBackupFile() {
        if (backupFile == null)
            backupFile = FileNode.of(new File(AppDirs.getConfigDir(), backupFileName));
        return backupFile;
    }

    public final String getMasterPassword() {
        return masterPassword;
    }

    public final void setMasterPassword(String thePassword) {
        masterPassword = thePassword;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    /**
     * Reads another sites file through a throw-away manager, aligns master passwords so the
     * imported encrypted passwords decrypt under this manager's password, merges the records and
     * rebuilds the tree. Returns the number of sites merged, or 0 when the file is null, cannot be
     * read, the import's password prompt is cancelled, or a password change fails.
     */
    public final int importSites(BookmarkCategory cat, FileNode file) {
        if (file == null) {
            return 0;
        }
        // A manager that is not the instance: its save calls return false, so loading, resetting
        // or re-encrypting the imported file leaves that file untouched.
        SiteManager m = new SiteManager();
        SiteManager imported;
        if (file != null) {
            // Set before loadBookmarks so getSitesFile returns the imported file rather than the
            // default sites file.
            m.sitesFile = file;
            imported = m.loadBookmarks() ? m : null;
        } else {
            m.setBookmarks(BookmarkParser.createEmpty());
            imported = m;
        }
        if (imported == null) {
            AppContext.getInstance().getStatusView(null)
                    .showInfo("Failed to import from file " + file.getPath() + ".");
            return 0;
        }

        // When this manager uses the stored master password and the import does not, this manager
        // first switches to the default one. Example: this uses stored S and the import uses
        // default D, so this is re-encrypted S to D and the next check finds the two equal.
        if (masterPassword.equals(AppSettings.getInstance().getStoredMasterPassword())
                && !imported.masterPassword.equals(AppSettings.getInstance().getStoredMasterPassword())
                && !changeMasterPassword(AppSettings.getInstance().getStoredMasterPassword(), AppSettings.getInstance().getDefaultMasterPassword())) {
            return 0;
        }

        // Any remaining difference is resolved on the imported side: its records are re-encrypted
        // from their password to this manager's, so no further conversion is needed when they are
        // merged.
        if (!masterPassword.equals(imported.masterPassword) && !imported
                .changeMasterPassword(imported.masterPassword, masterPassword)) {
            return 0;
        }

        int retVal = importBookmarks(cat, imported.getBookmarks());
        // Rebuilds the nodes so the merged categories and sites appear in the view.
        rebuildTree();
        return retVal;
    }

    /**
     * Merges an imported bookmark set into this one and saves it, returning the count of sites
     * added or updated. With a target category the import goes beneath it; with none, each
     * imported top-level category is merged into the existing top-level category with the same id.
     */
    private int importBookmarks(BookmarkCategory cat, Bookmarks addBookmarks) {
        int retVal = 0;
        if (cat != null) {
            // import under given category
            String message =
                    "Process the bookmarks import to category " + cat.getName() + ".";
            if (AppContext.getInstance().getStatusView(null) != null)
                AppContext.getInstance().getStatusView(null).showInfo(message);
            else
                System.out.println(message);

            // A single top-level category is treated as the import's root: its contents go
            // straight under cat, and the category itself is not added.
            List categories = addBookmarks.getCategories();
            if (categories.size() == 1) {
                // insert the root category
                BookmarkCategory processed = (BookmarkCategory) categories.get(0);
                retVal += mergeCategory(cat, processed, true);
            }
            else {
                for (Iterator ite = categories.iterator(); ite.hasNext(); ) {
                    BookmarkCategory addCat = (BookmarkCategory) ite.next();
                    // initialize each imported a category object.
                    BookmarkCategory processed = CategoryImpl.create();
                    processed.setName(addCat.getName());
                    // A blank id gets the current time in milliseconds, so later lookups have a
                    // key.
                    if (addCat.getId() == null || addCat.getId().equals(""))
                        addCat.setId(String.valueOf(System.currentTimeMillis()));
                    // An id already known anywhere in the tree needs resolving; an unknown id is
                    // taken over as it is in the branch further down.
                    if (AppContext.getInstance().getCategoryTable()
                            .get(addCat.getId()) != null) {
                        // A child of cat with the same id is reused and renamed, so importing the
                        // same file twice updates rather than duplicates.
                        List childCats = cat.getChildren();
                        boolean existing = false;
                        for (Iterator iterator2 = childCats.iterator(); iterator2
                                .hasNext(); ) {
                            BookmarkCategory child = (BookmarkCategory) iterator2
                                    .next();
                            if (child.getId().equals(addCat.getId())) {
                                existing = true;
                                child.setName(addCat.getName());
                                processed = child;
                                log.debug("Update category " + processed.getName()
                                        + " to category " + cat.getName());
                                break;
                            }
                        }

                        if (!existing) {
                            // Otherwise the id with "1" appended is tried, matching a copy made by
                            // an earlier import. Example: id "Site" known globally but absent
                            // under cat gives "Site1".
                            processed.setId(addCat.getId() + "1");

                            for (Iterator ite1 = childCats.iterator();
                                 ite1.hasNext(); ) {
                                BookmarkCategory child = (BookmarkCategory) ite1.next();
                                if (child.getId().equals(processed.getId())) {
                                    existing = true;
                                    child.setName(processed.getName());
                                    processed = child;
                                    break;
                                }
                            }
                            if (!existing) {

                                // If that id is still taken somewhere, successive millisecond
                                // values are tried until one is free in the category table.
                                long time = System.currentTimeMillis();
                                while (AppContext.getInstance().getCategoryTable().get(processed.getId()) != null)
                                    processed.setId(String.valueOf(++time));
                                AppContext.getInstance().getCategoryTable().put(processed.getId(), processed);
                                cat.addChild(processed);

                                log.debug("Added category " + processed.getName()
                                        + " to category " + cat.getName());
                            }
                        }
                        // Fills the reused or new category with the imported subcategories and
                        // sites; true makes writeTo ignore timestamps.
                        retVal += mergeCategory(processed, addCat, true);
                    }
                    else {

                        processed.setId(addCat.getId());
                        AppContext.getInstance().getCategoryTable().put(processed.getId(), processed);
                        cat.addChild(processed);
                        log.debug("Added category " + processed.getName()
                                + " to category " + cat.getName());
                        retVal += mergeCategory(processed, addCat, true);
                    }
                }
            }
        }
        else {
            // Top-level categories are paired by id, so "Quick" merges into "Quick" and "Site"
            // into "Site"; an imported top-level category with no id match is not merged.
            List addCats = addBookmarks.getCategories();
            List catList = getBookmarks().getCategories();
            for (Iterator iterator = catList.iterator(); iterator.hasNext(); ) {
                BookmarkCategory oldCat = (BookmarkCategory) iterator.next();
                for (Iterator iterator1 = addCats.iterator(); iterator1.hasNext(); ) {
                    BookmarkCategory mergeCat = (BookmarkCategory) iterator1.next();
                    if (oldCat.getId().equals(mergeCat.getId())) {
                        retVal += mergeCategories(oldCat, mergeCat);
                    }
                }
            }

            // mergeCategories updates existing settings objects but not their records, so every
            // record is rewritten from its settings before saving.
            List sites = getAllSites();
            for (Iterator iterator2 = sites.iterator(); iterator2.hasNext(); ) {
                Site site = (Site) iterator2.next();
                SiteSettings settings = AppContext.getInstance().getSiteSettings(site.getSiteId());
                settings.writeTo(site, true);
            }
        }
        // true makes save rebuild the tree after writing.
        save(true);
        return retVal;
    }

    /**
     * Merges addCat's subcategories and sites into cat, recursing through the imported subtree,
     * and returns the number of sites added or updated. Subcategory ids are resolved as in
     * importBookmarks; ignoreTimeStamp is passed to writeTo for added sites.
     */
    private int mergeCategory(BookmarkCategory cat, BookmarkCategory addCat,
                              boolean ignoreTimeStamp) {
        int retVal = 0;

        if (cat == null || addCat == null) {
            log.error("processed cat is null!");

            return 0;
        }
        List addSubCats = addCat.getChildren();

        for (Iterator iterator = addSubCats.iterator(); iterator.hasNext(); ) {
            BookmarkCategory sub = (BookmarkCategory) iterator.next();
            BookmarkCategory newCat = CategoryImpl.create();
            newCat.setName(sub.getName());
            // As in importBookmarks, a blank id becomes the current time in milliseconds before
            // lookup.
            if (sub.getId() == null || sub.getId().equals(""))
                sub.setId(String.valueOf(System.currentTimeMillis()));
            // Known id: reuse a child of cat with that id, else one with the id plus "1", else
            // create a child under a free id.
            if (AppContext.getInstance().getCategoryTable().get(sub.getId()) != null) {
                List childCats = cat.getChildren();
                boolean existed = false;
                for (Iterator iterator1 = childCats.iterator(); iterator1.hasNext(); ) {
                    BookmarkCategory child = (BookmarkCategory) iterator1.next();
                    if (child.getId().equals(sub.getId())) {
                        existed = true;
                        child.setName(sub.getName());
                        newCat = child;
                        log.debug("Updated category " + newCat.getName()
                                + " to category " + cat.getName());
                        break;
                    }
                }
                if (!existed) {
                    newCat.setId(sub.getId() + "1");

                    for (Iterator iterator2 = childCats.iterator(); iterator2.hasNext(); ) {
                        BookmarkCategory child = (BookmarkCategory) iterator2.next();
                        if (child.getId().equals(newCat.getId())) {
                            existed = true;
                            child.setName(newCat.getName());
                            newCat = child;
                            break;
                        }
                    }
                    if (!existed) {
                        long time = System.currentTimeMillis();
                        while (AppContext.getInstance().getCategoryTable().get(newCat.getId()) != null)
                            newCat.setId(String.valueOf(++time));
                        AppContext.getInstance().getCategoryTable().put(newCat.getId(), newCat);
                        cat.addChild(newCat);
                        log.debug("Added category " + newCat.getName()
                                + " to category " + cat.getName());
                    }
                }
            }
            else {
                newCat.setId(sub.getId());
                AppContext.getInstance().getCategoryTable().put(newCat.getId(), newCat);
                cat.addChild(newCat);
                log.debug("Added category " + newCat.getName() + " to category "
                        + cat.getName());
            }
            // Recursion goes into whichever category was reused or created, so the imported tree
            // is merged level by level.
            retVal += mergeCategory(newCat, sub, ignoreTimeStamp);
        }
        List sites = addCat.getSites();
        for (Iterator iterator3 = sites.iterator(); iterator3.hasNext(); ) {
            Site site = (Site) iterator3.next();
            // Settings are built from the imported record; they are registered under its id, or
            // under a new id when that one is in use elsewhere.
            SiteSettings settings = SiteSettings.fromSiteRecord(site);
            // the site alreay exists in the table,
            if (AppContext.getInstance().getSiteTable().get(settings.getSiteId()) != null) {
                List sites2 = cat.getSites();
                boolean included = false;
                for (Iterator iterator5 = sites2.iterator(); iterator5.hasNext(); ) {
                    Site site2 = (Site) iterator5.next();
                    // A site with the same id already directly under cat is overwritten in place
                    // with the imported settings.
                    if (site2.getSiteId().equals(site.getSiteId())) {
                        settings.writeTo(site2, true);
                        included = true;
                        log.debug("Updated site " + settings.getLabel()
                                + " to category " + cat.getName());
                        break;
                    }
                }
                if (!included) {
                    // The id is used by a site in another category, so this one gets a fresh id to
                    // keep both entries apart in the site table.
                    settings.assignNewId();
                    AppContext.getInstance().getSiteTable().put(settings.getSiteId(), settings);
                    settings.writeTo(site, ignoreTimeStamp);
                    cat.addSite(site);
                    log.debug("Added site " + settings.getLabel()
                            + " to category " + cat.getName());
                }
                // Counted whether it updated an existing record or added a copy.
                retVal++;
            }
            else {
                // Unknown id: the imported record is kept with its own id.
                AppContext.getInstance().getSiteTable().put(settings.getSiteId(), settings);
                settings.writeTo(site, ignoreTimeStamp);
                cat.addSite(site);
                retVal++;
                log.debug("Added site " + settings.getLabel() + " to category "
                        + cat.getName());
            }
        }

        return retVal;
    }

    /**
     * Merges subCat's contents into root by global id lookup rather than by position: an imported
     * subcategory whose id exists anywhere in the tree is merged into that category wherever it
     * is. Returns the number of sites newly added; updated sites are not counted.
     */
    private static int mergeCategories(BookmarkCategory root, BookmarkCategory subCat) {
        int retVal = 0;

        List addSubCategories = subCat.getChildren();
        for (Iterator iterator = addSubCategories.iterator(); iterator.hasNext(); ) {
            BookmarkCategory addSub = (BookmarkCategory) iterator.next();

            BookmarkCategory oldCat = (BookmarkCategory) AppContext.getInstance().getCategoryTable().get(addSub.getId());
            // Recurses into the existing category; only ids missing from the table create a
            // category under root.
            if (oldCat != null)
                retVal += mergeCategories(oldCat, addSub);
            else {
                // add the category his children to my old category
                BookmarkCategory newCat = CategoryImpl.create();
                newCat.setName(addSub.getName());
                newCat.setId(addSub.getId());
                AppContext.getInstance().getCategoryTable().put(newCat.getId(), newCat);
                root.addChild(newCat);
                log.debug("Added category " + newCat.getName() + " to category " + root.getName());
                retVal += mergeCategories(newCat, addSub);
            }
        }

        List addSites = subCat.getSites();
        for (Iterator iterator1 = addSites.iterator(); iterator1.hasNext(); ) {
            Site site = (Site) iterator1.next();

            SiteSettings oldSite = (SiteSettings) AppContext.getInstance().getSiteTable().get(site.getSiteId());
            // A new site id adds the imported record itself to root and registers its settings.
            if (oldSite == null) {
                root.addSite(site);
                SiteSettings newSite = SiteSettings.fromSiteRecord(site);
                AppContext.getInstance().getSiteTable().put(newSite.getSiteId(), newSite);
                retVal++;
                log.debug("Added site " + site.getName() + " to category " + root.getName());
            }
            else {
                // An existing site keeps its place; only its settings object is refreshed from the
                // imported record, and importBookmarks later writes it back into the record.
                oldSite.updateFrom(site);
                AppContext.getInstance().getStatusView(null).showInfo("Site " + oldSite.getLabel() + " already exists and its content is updated.");
            }
        }

        return retVal;
    }

    /**
     * Ensures both reserved top-level categories exist, then replaces the whole node tree with a
     * new root holding the bookmarks and fills it level by level.
     */
    public final void rebuildTree() {
        boolean changed = false;
        // getQuickCategory and getSiteCategory match by id or name; a missing one is created here
        // and also logs a warning through those getters.
        if (getQuickCategory() == null) {
            BookmarkCategory cat = CategoryImpl.create();
            cat.setId("Quick");
            cat.setName("Quick");
            bookmarks.addCategory(cat);
            changed = true;
        }
        if (getSiteCategory() == null) {
            BookmarkCategory cat = CategoryImpl.create();
            cat.setId("Site");
            cat.setName("Site");
            bookmarks.addCategory(cat);
            changed = true;
        }
        if (changed) {
            // save(false) does not call back into rebuildTree, so this cannot recurse.
            save(false);
        }
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(bookmarks);
        setRoot(root);
        // The new root has no children until reload fills it from the bookmarks.
        reloadRecursive(root);
        loaded = true;
    }

    /**
     * Starts with no root and an empty bookmark set, so getBookmarks has a value before loading.
     */
    public SiteManager() {
        super(null);
        setBookmarks(BookmarkParser.createEmpty());
    }

    /**
     * Each reload call replaces the node's children, so children are only visited after their
     * parent has created them; this walks the whole subtree top-down.
     */
    private void reloadRecursive(TreeNode node) {
        reload(node);
        for (int i = 0; i < node.getChildCount(); i++) {
            if (!isLeaf(node))
                reloadRecursive(node.getChildAt(i));
        }
    }

    /**
     * Collects every site record under all top-level categories into a new list; the tree is not
     * changed.
     */
    public final List getAllSites() {
        Vector vector = new Vector();
        List categories = getBookmarks().getCategories();
        BookmarkCategory category;
        // The update clause runs after each category is read, adding that category's sites.
        // Example: Site with child Default holding three sites plus one own site gives the three
        // Default sites, then the one.
        for (Iterator iterator = categories.iterator(); iterator.hasNext(); vector
                .addAll(getSitesUnder(category)))
            category = (BookmarkCategory) iterator.next();

        return vector;
    }

    /**
     * Depth first: sites of all descendant categories come before the category's own sites.
     * Returns null for a null category.
     */
    public final List getSitesUnder(BookmarkCategory category) {
        if (category == null) {
            return null;
        }
        else {
            Vector vector = new Vector();
            List children = category.getChildren();
            BookmarkCategory child;
            List childSites;
            for (Iterator iterator1 = children.iterator(); iterator1.hasNext(); vector
                    .addAll(getSitesUnder(child)))
                child = (BookmarkCategory) iterator1.next();

            // Own sites are appended after the subcategories' sites.
            childSites = category.getSites();
            vector.addAll(childSites);
            return vector;
        }
    }

    /**
     * Only site nodes are leaves, so an empty category still shows as a folder. The argument must
     * be a DefaultMutableTreeNode.
     */
    @Override
    public boolean isLeaf(Object obj) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) obj;
        Object userObject = node.getUserObject();
        if (userObject instanceof Site) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Rebuilds the node's direct children from its user object, registers what it finds in the
     * global category and site tables, then fires the model's structure event through
     * super.reload. Null is ignored.
     */
    @Override
    public void reload(TreeNode node) {
        if (node == null) {
            return;
        }
        int i = 0;
        DefaultMutableTreeNode addNode = (DefaultMutableTreeNode) node;
        // Existing child nodes are dropped, so repeated calls do not duplicate them.
        addNode.removeAllChildren();
        Object userObject = addNode.getUserObject();
        if (userObject instanceof BookmarkCategory) {
            BookmarkCategory bc = (BookmarkCategory) userObject;
            List children = bc.getChildren();
            // Child categories are added before sites, so within a category node the first
            // getChildren().size() nodes are categories; addCategory and addSiteTo rely on that
            // order for node indexes.
            for (int j = 0; j < children.size(); j++) {
                BookmarkCategory child = (BookmarkCategory) children.get(j);
                addNode.add(new DefaultMutableTreeNode(child));
                if (child.getId() == null || child.getId().equals("")) {
                    // A blank name is replaced with "Category"; in that case the id stays blank
                    // and the category is not registered.
                    if (child.getName() == null || child.getName().equals("")) {
                        child.setName("Category");
                        log.error("Category name is null or empty!");
                    }
                    else {
                        log.error("Category id is null!");
                        long l;
                        // Counts up from the current time in milliseconds until a key is free in
                        // the category table.
                        for (l = System.currentTimeMillis(); AppContext.getInstance().getCategoryTable().get(String.valueOf(l)) != null; l++) ;
                        child.setId(String.valueOf(l));
                        AppContext.getInstance().getCategoryTable().put(child.getId(), child);
                        log.debug("Put category " + child.getName() + " in hashtable, id: " + child
                                .getId());
                    }
                }
                else if (AppContext.getInstance().getCategoryTable().get(child.getId()) == null) {
                    // Unknown id: registered under it.
                    AppContext.getInstance().getCategoryTable().put(child.getId(), child);
                    log.debug("Put category " + child.getName() + " in hashtable. id: " + child
                            .getId());
                }
                else {
                    // Known id: the table entry is replaced by this object, so the last category
                    // loaded with an id wins.
                    AppContext.getInstance().getCategoryTable().put(child.getId(), child);
                    log.debug("Duplicated category id. Update category " + child.getName() + " in hashtable. id: " + child.getId());
                }
                log.debug("Add category node " + child.getName());
            }

            List sites = bc.getSites();
            for (int j = 0; j < sites.size(); j++) {
                Site site = (Site) sites.get(j);
                addNode.add(new DefaultMutableTreeNode(site));
                Hashtable table = AppContext.getInstance().getSiteTable();

                // A site without an id gets settings with a newly assigned id registered in the
                // site table; a null name becomes "Empty Site" first.
                if (site.getSiteId() == null || site.getSiteId().equals("")) {
                    SiteSettings settings;
                    log.error("site id is null!");
                    if (site.getName() == null)
                        site.setName("Empty Site");
                    settings = SiteSettings.fromSiteRecord(site);
                    settings.assignNewId();
                    table.put(settings.getSiteId(), settings);
                    log.debug("Put site " + site.getName() + " in siteTable, id = "
                            + site.getSiteId());
                }
                else if (table.get(site.getSiteId()) == null) {
                    // Unknown id: register settings built from the record. An existing entry is
                    // kept as it is, unlike the category branch.
                    SiteSettings settings =
                            SiteSettings.fromSiteRecord(site);
                    table.put(settings.getSiteId(), settings);
                    log.debug("Put site " + site.getName() + " in siteTable, id = "
                            + site.getSiteId());
                }
                log.debug("Add site node " + site.getName());
            }
        }
        else if (userObject instanceof Bookmarks) {
            // The root node shows only the reserved top-level categories, at most two; other
            // top-level entries in the list get no node.
            Bookmarks topBook = (Bookmarks) userObject;
            List top = topBook.getCategories();

            for (int j = 0; j < top.size(); j++) {
                // i counts the reserved categories accepted so far. Example: [Quick, Other, Site,
                // Site] gives nodes Quick and Site; Other is skipped, and the second Site is not
                // reached because i is 2.
                if (i >= 2 || j >= top.size()) {
                    break; // don't need to process more than 2 category.
                }
                BookmarkCategory topCat = (BookmarkCategory) top.get(j);
                // Entries with a blank or whitespace-only name are skipped before the id test.
                if (topCat.getName() == null || topCat.getName().trim().equals("")) {
                    continue;
                }

                if (topCat.getId().equals("Quick") || topCat.getId().equals("Site")) {
                    i++;
                }
                else {
                    continue;
                }

                if (topCat.getId() == null || topCat.getId().equals("")) {
                    log.error("Category id is null!");
                    long l;
                    for (l = System.currentTimeMillis(); AppContext.getInstance().getCategoryTable().get(String.valueOf(l)) != null; l++) ;
                    topCat.setId(String.valueOf(l));
                    AppContext.getInstance().getCategoryTable().put(topCat.getId(), topCat);
                    log.debug("Put category " + topCat.getName() + "in hashtable, id: " + topCat
                            .getId());
                }
                else if (AppContext.getInstance().getCategoryTable().get(topCat.getId()) == null) {
                    // A reserved category not yet registered is put in the category table under
                    // its id.
                    AppContext.getInstance().getCategoryTable().put(topCat.getId(), topCat);
                    log.debug("Put category " + topCat.getName()
                            + " in hashtable. id: " + topCat.getId());
                }

                // Only one node level is added; reloadRecursive fills the category's children
                // afterwards.
                addNode.add(new DefaultMutableTreeNode(topCat));
                log.debug("Add Category node " + topCat.getName() + " in bookmark, children cat"
                        + " num: " + topCat.getChildren().size());
            }
        }
        // Notifies listeners that the structure below this node changed.
        super.reload(node);
    }

    /**
     * Sorts every top-level category except Quick, so Quick keeps its insertion order; addSiteTo
     * inserts there at index 0, newest first.
     */
    private void sortTree() {
        Bookmarks root = getBookmarks();
        List cats = root.getCategories();
        BookmarkCategory cat;
        for (Iterator iterator = cats.iterator(); iterator.hasNext(); ) {
            cat = (BookmarkCategory) iterator.next();
            if (!cat.getId().equals("Quick")) {
                sortCategory(cat);
            }
        }

        return;
    }

    /**
     * Sorts the category and site lists that bookCat returns, then recurses into the sorted
     * children.
     */
    private void sortCategory(BookmarkCategory bookCat) {
        List children = bookCat.getChildren();
        List sites = bookCat.getSites();
        Collections.sort(children, categoryComparator);
        Collections.sort(sites, siteComparator);

        // sort the children;
        for (Iterator iterator = children.iterator(); iterator.hasNext(); ) {
            BookmarkCategory child = (BookmarkCategory) iterator.next();
            sortCategory(child);
        }
    }

    /**
     * Each call replaces the shared instance; save, refreshSite and the password refresh work
     * against the manager made last.
     */
    public static SiteManager createInstance() {
        SiteManager manager = new SiteManager();
        instance = manager;
        return manager;
    }

    /**
     * Deep-copies a category, its subcategories and its sites into new objects with the same ids
     * and names.
     */
    public static BookmarkCategory copyCategory(BookmarkCategory origCat) {
        // Shared across the whole recursion, so a category object reached twice is copied only on
        // its first visit.
        Hashtable visited = new Hashtable();
        return copyCategoryTree(origCat, visited);
    }

    private static BookmarkCategory copyCategoryTree(BookmarkCategory origCat, Hashtable visited) {
        BookmarkCategory copyCat = CategoryImpl.create();
        copyCat.setId(origCat.getId());
        copyCat.setName(origCat.getName());
        // Categories already visited are recorded, so a category object met again is not copied
        // twice. Same-named categories in different branches are each copied.
        visited.put(origCat, origCat);
        // Each site is copied by round-tripping through SiteSettings into a new record.
        List sites = origCat.getSites();
        Site site;
        for (Iterator iterator = sites.iterator(); iterator.hasNext(); ) {
            site = (Site) iterator.next();
            SiteSettings settings = SiteSettings.fromSiteRecord(site);
            NewSite newSite = NewSite.create();
            settings.writeTo(newSite, true);
            copyCat.addSite(newSite);
        }
        List categories = origCat.getChildren();
        BookmarkCategory child;
        for (Iterator iterator1 = categories.iterator(); iterator1.hasNext(); ) {
            child = (BookmarkCategory) iterator1.next();
            // Skipping visited categories also ends the recursion if a category appears among its
            // own descendants.
            if (!visited.containsKey(child)) {
                copyCat.addChild(copyCategoryTree(child, visited));
            }
        }

        return copyCat;
    }

    /**
     * Null until createInstance has been called.
     */
    public static SiteManager getInstance() {
        return instance;
    }

    /**
     * Loads the sites file into this manager and resolves the master password. Returns false when
     * the password prompt is cancelled, or when an import file cannot be read.
     */
    public final boolean loadBookmarks() {
        try {
            // The file is read as UTF-8.
            InputStreamReader reader = new InputStreamReader(getSitesFile().openInputStream(), "UTF-8");
            setBookmarks(BookmarkParser.parse(reader, false));
            log.debug("Load bookmarks from file " + getSitesFile().getName());
        }
        catch (java.io.IOException ex) {
            log.error("Failed to load bookmarks", ex);
            // A manager other than the instance reports failure without prompting, so importSites
            // can show its own message.
            if (this != instance)
                return false;
            // In headless mode, or on a first start with no sites file, no prompt is shown and the
            // bookmarks are reset right away.
            if (!AppSettings.getInstance().isHeadless() && !(ex instanceof java.io.FileNotFoundException)) {
                // Yes restores the backup; No, or a failed copy or re-parse, falls through to the
                // reset below.
                int i = JOptionPane.showConfirmDialog(null, "Failed to load sites, press Yes to recover the lastest backup, press No to reset the bookmarks.", "Recover sites",
                        JOptionPane.YES_NO_OPTION);
                if (i == JOptionPane.YES_OPTION) {
                    // Restores the backup over the sites file, then parses it again. Success
                    // loads the restored file, master password and all.
                    if (FileUtil.copy(getBackupFile(), getSitesFile())) {
                        try {
                            InputStreamReader reader = new InputStreamReader(getSitesFile().openInputStream(), "UTF-8");
                            setBookmarks(BookmarkParser.parse(reader, false));
                            log.debug("Load bookmarks from file " + getSitesFile().getName());
                            // The recursive call parses the restored file again and runs the
                            // normalization and password steps below.
                            return loadBookmarks();
                        }
                        catch (IOException exp) {
                        }
                    }
                }
            }

            log.debug("Initialize the bookmarks");
            // Reset: the previous bookmarks are discarded and an empty set is built.
            bookmarks = BookmarkParser.createEmpty();

            List cats = bookmarks.getCategories();
            if (cats.size() == 0) {
                // One timestamp l seeds the default ids. Example: l = 1000 gives the Default
                // category id "1000" and the three sample sites ids "1004", "1005" and "1006".
                long l = System.currentTimeMillis();
                BookmarkCategory cat = CategoryImpl.create();
                cat.setName("Quick");
                cat.setId("Quick");
                AppContext.getInstance().getCategoryTable().put(cat.getId(), cat);
                cats.add(cat);
                cat = CategoryImpl.create();
                cat.setName("Site");
                cat.setId("Site");
                AppContext.getInstance().getCategoryTable().put(cat.getId(), cat);
                cats.add(cat);
                // A Default subcategory under Site holds three anonymous sample sites.
                BookmarkCategory defaultCategory = CategoryImpl.create();
                defaultCategory.setName("Default");
                defaultCategory.setId(String.valueOf(l));
                AppContext.getInstance().getCategoryTable().put(defaultCategory.getId(), defaultCategory);
                cat.addChild(defaultCategory);
                addDefaultSite(defaultCategory, "Firefox", "ftp://ftp.mozilla.org/pub/mozilla.org/firefox/", 21, true, null, null, null, 1,
                        l + 4L);
                addDefaultSite(defaultCategory, "Linux Kernel", "ftp://ftp.kernel.org", 21, true, null, null, null, 1, l + 5L);

                addDefaultSite(defaultCategory, "Microsoft Windows", "ftp://ftp.microsoft.com", 21, true, null, null, null, 1,
                        l + 6L);

                // save(false) writes the new set; for a manager that is not the instance it
                // returns false and nothing is written.
                bookmarks.setVersion("1");
                save(false);
            }
        }

        // A top-level category named "Site" or "Quick" whose id differs gets the reserved id, so
        // lookups by id find it; the file is saved when any id changed.
        List categories = this.bookmarks.getCategories();
        boolean changed = false;
        for (Iterator iterator1 = categories.iterator(); iterator1.hasNext(); ) {
            BookmarkCategory category = (BookmarkCategory) iterator1.next();
            if (category.getName().equals("Site") && !category.getId().equals("Site")) {
                category.setId("Site");
                changed = true;
            }
            if (category.getName().equals("Quick") && !category.getId().equals("Quick")) {
                category.setId("Quick");
                changed = true;
            }
        }
        if (changed)
            save(false);

        String passwordHash;
        // A stored hash is matched in turn against the stored and the default master passwords;
        // the user is prompted only when neither matches.
        if ((passwordHash = this.bookmarks.getPassword()) != null && !passwordHash.trim().equals("")) {
            if (passwordHash.equals(PasswordHash.encode(PasswordHash.digest(AppSettings.getInstance().getStoredMasterPassword())))) {
                masterPassword = AppSettings.getInstance().getStoredMasterPassword();
            }
            else if (passwordHash.equals(PasswordHash.encode(PasswordHash.digest(AppSettings.getInstance().getDefaultMasterPassword())))) {
                masterPassword = AppSettings.getInstance().getDefaultMasterPassword();
            }
            else {
                String s = null;
                MasterKeyDialog dialog = new MasterKeyDialog("Master key for site manager", false);
                // Each wrong entry shows an error and the dialog appears again; cancelling returns
                // false with masterPassword unchanged.
                while (!dialog.isCancelled()) {
                    dialog.setVisible(true);
                    s = dialog.getPassword();
                    if (dialog.isCancelled()) {
                        return false;
                    }
                    else if (s != null && passwordHash.equals(PasswordHash.encode(PasswordHash.digest(s)))) {
                        masterPassword = s;
                        return true;
                    }
                    ErrorDialog.showError(null, "Incorrect password entered?", null);
                }
            }
        }
        else if (changeMasterPassword(null, AppSettings.getInstance().getDefaultMasterPassword())) {
            // No hash stored: the site passwords in the file are taken as clear text, encrypted
            // under the default master password, and its hash is set; the file is saved only when
            // that succeeds.
            save(false);
        }
        return true;
    }

    /**
     * Writes a rebuilt copy of the bookmarks to the given file. No backup is made and no instance
     * check is done, unlike save. Returns false for a null file or a write error.
     */
    public final boolean saveBookmarks(FileNode sitesFile, boolean saveClearText) {
        if (sitesFile == null)
            return false;
        // A new set carries over the version and password hash; categories are added below.
        Bookmarks newBook = new BookmarkParser();
        newBook.setVersion(getBookmarks().getVersion());
        newBook.setPassword(getBookmarks().getPassword());
        List categories = getBookmarks().getCategories();
        for (int i = 0; i < categories.size(); i++) {
            BookmarkCategory orgCat = (BookmarkCategory) categories.get(i);
            BookmarkCategory processed = new CategoryImpl();
            processed.setId(orgCat.getId());
            processed.setName(orgCat.getName());
            newBook.addCategory(processed);
            // Each top-level category is rebuilt by merging a deep copy into an empty category
            // with the same id and name; saveClearText is passed as the timestamp flag for added
            // sites.
            mergeCategory(processed, copyCategory(orgCat), saveClearText);
        }

        // The encoding is set to UTF-8 to match the writer opened below.
        newBook.setEncoding("UTF-8");
        try {
            newBook.write(new OutputStreamWriter(sitesFile.openOutputStream(), "UTF-8"));
            log.info("Bookmarks Saved successfully");
            return true;
        }
        catch (java.io.IOException e) {
            log.warn("Bookmarks saved failed");
            return false;
        }
    }

    /**
     * Relies on the instance set by createInstance. The first site record with the settings' id is
     * passed to writeTo, then the whole set is saved.
     */
    public static boolean refreshSite(SiteSettings settings, boolean removePassword) {
        List sites = instance.getAllSites();
        Site site;
        for (Iterator iterator = sites.iterator(); iterator.hasNext(); ) {
            site = (Site) iterator.next();
            // Stops at the first record whose id matches; any later records with that id are left
            // as they were.
            if (site.getSiteId().equals(settings.getSiteId())) {
                settings.writeTo(site, true);
                break;
            }
        }


        // Writes without rebuilding the tree, so the existing nodes keep pointing at the updated
        // record.
        return instance.save(false);
    }

    /**
     * Writes the bookmarks to the sites file after backing up the previous version, and returns
     * whether the write succeeded. With removePassword the tree is rebuilt afterwards.
     */
    public final boolean save(boolean removePassword) {
        // A throw-away manager (an import) never writes over the file it read, nor the backup.
        if (this != instance)
            return false;
        try {
            // The backup is refreshed only when the sites file is newer than it, so repeated saves
            // keep the backup one version behind. A failed backup is logged and the save goes on.
            if (loadSitesFile().getLastModified() > getBackupFile().getLastModified()) {
                if (FileUtil.copy(loadSitesFile(), getBackupFile()))
                    log.debug("Site bookmarks backup sucessfully");
                else
                    log.warn("Site bookmarks backup failed");
            }
        }
        catch (Exception ex) {
            log.error("Failed to save bookmarks: " + ex.getMessage(), ex);
        }
        // Sorting here means the file and any rebuilt tree share the same order.
        sortTree();
        getBookmarks().setEncoding("UTF-8");
        try {
            // Overwrites the sites file as UTF-8; on failure false is returned before any rebuild.
            getBookmarks().write(new OutputStreamWriter(getSitesFile().openOutputStream(), "UTF-8"));
            log.debug("Sites saved successfully");
            if (AppContext.getInstance().getStatusView(null) != null)
                AppContext.getInstance().getStatusView(null).showInfo("Sites saved.");
        }
        catch (java.io.IOException e) {
            log.warn("Sites saved failed");
            return false;
        }
        // rebuildTree rebuilds the nodes from the sorted data.
        if (removePassword)
            rebuildTree();
        return true;
    }

    /**
     * Re-encrypts every stored site and proxy password from oldpassword to newpassword and stores
     * the hash of the new one. Returns false without changes when the old password does not fit
     * the stored hash.
     */
    public final boolean changeMasterPassword(String oldpassword, String newpassword) {
        Bookmarks bookmarks = getBookmarks();
        // A null old password is allowed only when no hash is stored, and a non-null one only when
        // a hash is stored. Example: a file with a hash and null passed as old returns false.
        if (oldpassword != null && (bookmarks.getPassword() == null || bookmarks.getPassword().trim().equals("")))
            return false;
        else if (oldpassword == null && bookmarks.getPassword() != null && !bookmarks.getPassword().trim().equals(""))
            return false;
        // The old password must hash to the stored value.
        if (oldpassword != null) {
            String passwordHash = PasswordHash.encode(PasswordHash.digest(oldpassword));
            if (!passwordHash.equals(bookmarks.getPassword())) {
                return false;
            }
        }
        // Each top-level category is walked recursively; a record that fails to decrypt is logged
        // and left unchanged, and the change still succeeds.
        List categories = bookmarks.getCategories();
        BookmarkCategory category;
        for (Iterator iterator1 = categories.iterator(); iterator1.hasNext(); ) {
            category = (BookmarkCategory) iterator1.next();
            reencryptCategory(oldpassword, newpassword, category);
        }

        masterPassword = newpassword;
        // The settings already made from the records read the re-encrypted passwords.
        if (this == instance)
            for (Iterator iterator = getAllSites().iterator(); iterator.hasNext(); ) {
                // Only the instance refreshes the global settings; a temporary import manager
                // leaves them alone.
                Site site = (Site) iterator.next();
                SiteSettings settings = AppContext.getInstance().getSiteSettings(site.getSiteId());
                if (settings != null)
                    settings.updateFrom(site);
            }

        // The hash of the new password replaces the stored one.
        String passwordHash = PasswordHash.encode(PasswordHash.digest(masterPassword));
        bookmarks.setPassword(passwordHash);

        return true;
    }

    /**
     * The proxy password of a record under the new master password: a blank one, or one that fails,
     * stays as it was. Without an old password the stored text is clear text.
     */
    private static String reencrypt(String oldpassword, String newpassword, String stored) {
        // Blank or null values are returned unchanged, so empty proxy passwords stay empty.
        if (stored == null || stored.trim().equals(""))
            return stored;
        try {
            // Example: with old "a" and new "b", the text is decrypted under "a" and encrypted
            // under "b"; with old null the stored text is encrypted under "b" as it stands.
            String clear = oldpassword == null ? stored : Crypto.forPassword(oldpassword).decrypt(stored);
            return Crypto.forPassword(newpassword).encrypt(clear);
        }
        catch (CryptoException e) {
            log.error(e);
            return stored;
        }
    }

    /**
     * Re-encrypts subcategories first, then this category's sites: the proxy password through
     * reencrypt and the site password inline.
     */
    private void reencryptCategory(String oldpassword, String newpassword, BookmarkCategory category) {
        BookmarkCategory child;
        List categories = category.getChildren();
        for (Iterator iterator = categories.iterator(); iterator.hasNext(); ) {
            child = (BookmarkCategory) iterator.next();
            reencryptCategory(oldpassword, newpassword, child);
        }

        Site site;
        List sites = category.getSites();
        for (Iterator iterator1 = sites.iterator(); iterator1.hasNext(); ) {
            site = (Site) iterator1.next();
            site.setEncryptedProxyPassword(reencrypt(oldpassword, newpassword, site.getEncryptedProxyPassword()));
            // An empty site password has nothing to convert.
            if (site.getEncryptedPassword() == null || site.getEncryptedPassword().trim().equals("")) {
                continue;
            }
            String encryptedPassword = site.getEncryptedPassword();
            String password = null;
            // With no old password the stored text is clear and is encrypted directly.
            if (oldpassword == null) {
                try {
                    site.setEncryptedPassword(Crypto.forPassword(newpassword)
                            .encrypt(encryptedPassword));
                }
                catch (CryptoException e) {
                    System.out.println(e.getMessage());

                    log.error(e);
                }
            }
            else {
                try {
                    // Decrypt under the old password, then encrypt under the new; a failure leaves
                    // the stored value as it was.
                    password = Crypto.forPassword(oldpassword).decrypt(encryptedPassword);
                    String encryptedPass = Crypto.forPassword(newpassword).encrypt(password);
                    site.setEncryptedPassword(encryptedPass);
                }
                catch (CryptoException e) {
                    System.out.println(e.getMessage());
                    log.error(e);
                }
            }
        }
    }

    /**
     * Inserts newCat under the category held by parent at its collator-sorted position, adds its
     * node, and returns that index. Returns -1 when parent does not hold a category or is the
     * top-level Quick category.
     */
    public final int addCategory(MutableTreeNode parent, BookmarkCategory newCat) {
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) parent;
        Object userObject = parentNode.getUserObject();
        int index = 0;
        if (userObject instanceof BookmarkCategory) {
            BookmarkCategory cat = (BookmarkCategory) userObject;
            List categories = cat.getChildren();
            // The top-level Quick category takes only sites.
            if (parent.getParent().equals(getRoot()) && cat.getName().equals("Quick")) {
                log.error("Category cannot be added in Quick.");
                return -1;
            }
            BookmarkCategory category;
            Iterator iterator = categories.iterator();
            // Advances past every existing child whose name sorts before the new one. Example:
            // [Alpha, Gamma] with "Beta" gives index 1; a name equal to an existing one goes
            // before it.
            for (String catName = newCat.getName(); index < categories.size()
                    && collator.compare(catName, (category = (BookmarkCategory) iterator.next()).getName()) > 0; index++) ;
            categories.add(index, newCat);
            // Registered by its current id, which is not checked for collisions here.
            AppContext.getInstance().getCategoryTable().put(newCat.getId(), newCat);
            DefaultMutableTreeNode newBookmark = new DefaultMutableTreeNode(newCat);
            // Category nodes come first under a category node in list order, so the list index is
            // also the node index.
            insertNodeInto(newBookmark, parent, index);
            // Builds nodes for any subcategories and sites newCat already has.
            reloadRecursive(newBookmark);
            selectionPath = newBookmark.getPath();

            return index;
        }
        else {
            log.error("Parent is not a category, cannot insert!");
            return -1;
        }
    }

    /**
     * Adds a site to the top-level category named "Quick", found by name among the root's
     * children. Returns 0 once addSiteTo has run, whatever index it returned, and -1 when there is
     * no root or no Quick node.
     */
    public final int addSite(SiteSettings settings) {
        DefaultMutableTreeNode top = (DefaultMutableTreeNode) getRoot();
        if (top == null) {
            return -1;
        }
        for (int i = 0; i < top.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) top.getChildAt(i);
            Object userObject = child.getUserObject();
            if (userObject instanceof BookmarkCategory) {
                BookmarkCategory category = (BookmarkCategory) userObject;
                if (category == null) {
                    return -1;
                }
                if (category.getName().equals("Quick")) {
                    addSiteTo(child, settings);
                    return 0;
                }
            }
        }

        // No top-level child is named "Quick".
        return -1;
    }

    /**
     * Returns the first top-level category whose id or name is "Site"; otherwise it warns through
     * the status view, or standard output when there is none, and returns null.
     */
    public final BookmarkCategory getSiteCategory() {
        if (bookmarks != null) {
            List categories = bookmarks.getCategories();
            BookmarkCategory category;
            for (Iterator iterator1 = categories.iterator(); iterator1.hasNext(); ) {
                category = (BookmarkCategory) iterator1.next();
                if (category.getId().equals("Site"))
                    return category;
                else if (category.getName().equals("Site"))
                    return category;
            }
        }
        String message = "Cannot find the category Site";
        if (AppContext.getInstance().getStatusView(null) != null)
            AppContext.getInstance().getStatusView(null).showWarning(message);
        else
            System.out.println(message);
        return null;
    }

    /**
     * Same lookup as getSiteCategory, for the id or name "Quick".
     */
    public final BookmarkCategory getQuickCategory() {
        if (bookmarks != null) {
            List categories = bookmarks.getCategories();
            BookmarkCategory category;
            for (Iterator iterator1 = categories.iterator(); iterator1.hasNext(); ) {
                category = (BookmarkCategory) iterator1.next();
                if (category.getId().equals("Quick"))
                    return category;
                else if (category.getName().equals("Quick"))
                    return category;
            }
        }
        String message = "Cannot find the category Quick";
        if (AppContext.getInstance().getStatusView(null) != null)
            AppContext.getInstance().getStatusView(null).showWarning(message);
        else
            System.out.println(message);
        return null;
    }

    /**
     * Adds a new site record built from settings to the category held by parent, inserts its node,
     * registers the settings under the record's id, and returns the index within the site list, or
     * -1 when parent does not hold a category. Nothing is saved.
     */
    public final int addSiteTo(MutableTreeNode parent, SiteSettings settings) {
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) parent;
        Object userObject = parentNode.getUserObject();
        int index = 0;
        if (userObject instanceof BookmarkCategory) {
            BookmarkCategory category = (BookmarkCategory) userObject;
            List sites = category.getSites();
            Site site;
            String siteName;
            Iterator iterator = sites.iterator();
            site = NewSite.create();
            // The record's name and id come from the settings.
            settings.writeTo(site, true);
            siteName = site.getName();

            // Under the top-level Quick category the index stays 0, so the newest site is first;
            // elsewhere it is the sorted position, as in addCategory.
            if (!parent.getParent().equals(getRoot()) || !category.getName().equals("Quick")) {
                for (; index < sites.size()
                        && collator.compare(siteName, ((Site) iterator.next()).getName()) > 0; index++) ;
            }

            sites.add(index, site);
            DefaultMutableTreeNode sitesNode = new DefaultMutableTreeNode(site);
            // Category nodes precede site nodes, so the node index is offset by the number of
            // subcategories. Example: two subcategories and sites [A, C] with "B" give list index
            // 1 and node index 3.
            insertNodeInto(sitesNode, parent, index + category.getChildren().size());

            // The table maps the id to the same settings object the caller passed in, not a copy.
            AppContext.getInstance().getSiteTable().put(site.getSiteId(), settings);
            // Lets the view select the new node.
            selectionPath = sitesNode.getPath();
            return index;
        }
        else {
            log.error("Parent is not a category, cannot insert!");
            return -1;
        }
    }

    /**
     * Builds one sample site from a URL, gives it the given id, registers its settings and adds
     * its record to category. A URL that does not parse is logged and the site is left out.
     */
    private static void addDefaultSite(BookmarkCategory category, String name, String url, int port, boolean anonymous, String username, String password, String localDirectory,
                                       int protocolType, long id) {
        try {
            SiteSettings settings;
            (settings = SiteSettings.createNewSite()).parseUrl(url);
            // The given name is stored as the favorite label.
            settings.setFavorite(name);
            settings.setPort(21);
            settings.setSiteId(String.valueOf(id));
            settings.setAnonymous(true);
            settings.setLocalDirectory(null);
            settings.setProtocolType(1);
            NewSite newSite = NewSite.create();
            settings.writeTo(newSite, true);
            // Registered before the record is added, so the tables already know the site when the
            // tree is loaded.
            AppContext.getInstance().getSiteTable().put(settings.getSiteId(), settings);
            category.addSite(newSite);
        }
        catch (MalformedURLException e) {
            log.error(e);
        }
    }

    /**
     * Synchronized only for this read; other methods here also use the field directly.
     */
    public final synchronized Bookmarks getBookmarks() {
        return bookmarks;
    }

    /**
     * Replaces the whole set; the nodes keep the old objects until rebuildTree runs.
     */
    private synchronized void setBookmarks(Bookmarks bookmarks) {
        this.bookmarks = bookmarks;
    }

    /**
     * Null until addCategory or addSiteTo has inserted a node.
     */
    public final TreeNode[] getSelectionPath() {
        return selectionPath;
    }
}
