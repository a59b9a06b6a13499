package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** SiteManager's jobs on sites.xml in a temporary config folder, then the rules they rest on. */
class SiteManagerTest {
   static final String BASE = "<bookmarks><category id=\"Quick\" name=\"Quick\"/><category id=\"Site\" name=\"Site\"/></bookmarks>";
   /** Windows whose WINDOW_OPENED event the event thread has dispatched, so their showing is handled. */
   static final Set<Window> opened = ConcurrentHashMap.newKeySet();

   @BeforeAll
   static void home() throws IOException {
      System.setProperty("user.home", Files.createTempDirectory("h1").toString());
      Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
         if (e.getID() == WindowEvent.WINDOW_OPENED)
            opened.add(((WindowEvent) e).getWindow());
      }, AWTEvent.WINDOW_EVENT_MASK);
   }

   static File file(String name) {
      return new File(AppDirs.getConfigDir(), name);
   }

   /** A manager on sites.xml (written first unless xml is null) whose questions get the answers. */
   static SiteManager start(String xml, String... answers) throws Exception {
      if (xml != null)
         Files.writeString(file("sites.xml").toPath(), xml);
      SiteManager m = SiteManager.createInstance();
      CompletableFuture<Boolean> loaded = CompletableFuture.supplyAsync(m::loadBookmarks);
      for (String answer : answers)
         click(await(JDialog.class, "Recover sites"), answer);
      assertTrue(loaded.get(30, TimeUnit.SECONDS));
      m.rebuildTree();
      return m;
   }

   /**
    * The showing window of that type and title, once its WINDOW_OPENED event is dispatched: an option
    * pane clears its value when its COMPONENT_SHOWN event is handled, so an earlier click is lost.
    */
   static <T extends Window> T await(Class<T> type, String title) throws Exception {
      for (int i = 0; i < 800; i++, Thread.sleep(25))
         for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing() && opened.contains(w) && (title == null || title.equals(((Dialog) w).getTitle())))
               return type.cast(w);
      throw new AssertionError("no window " + title);
   }

   static void click(Container c, String text) throws Exception {
      AbstractButton b = find(c, text);
      SwingUtilities.invokeAndWait(b::doClick);
   }

   static AbstractButton find(Container c, String text) {
      for (Component k : c.getComponents()) {
         AbstractButton b = k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()) ? (AbstractButton) k
               : k instanceof Container ? find((Container) k, text) : null;
         if (b != null)
            return b;
      }
      return null;
   }

   static void enter(MasterKeyDialog d, String password) throws Exception {
      SwingUtilities.invokeAndWait(() -> {
         d.passwordField.setText(password);
         d.okButton.doClick();
      });
   }

   static SiteSettings settings(String id, String name) {
      SiteSettings s = SiteSettings.createNewSite();
      s.setId(id);
      s.setName(name);
      s.setHost("h" + id);
      return s;
   }

   static Site record(String id, String name) {
      Site s = NewSite.create();
      settings(id, name).writeTo(s, true);
      return s;
   }

   static BookmarkCategory category(String id, String name) {
      BookmarkCategory c = CategoryImpl.create();
      c.setId(id);
      c.setName(name);
      return c;
   }

   static MutableTreeNode node(SiteManager m, int... path) {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode) m.getRoot();
      for (int i : path)
         n = (DefaultMutableTreeNode) n.getChildAt(i);
      return n;
   }

   static List<String> names(List sites) {
      return ((List<Site>) sites).stream().map(Site::getName).collect(Collectors.toList());
   }

   static String dump(BookmarkCategory c) {
      StringBuilder b = new StringBuilder(c.getId() + ":" + c.getName() + "[");
      for (Object s : c.getSites())
         b.append(((Site) s).getSiteId()).append(':').append(((Site) s).getName()).append(',');
      for (Object k : c.getChildren())
         b.append(dump((BookmarkCategory) k));
      return b.append(']').toString();
   }

   static String dump(SiteManager m) {
      return ((List<BookmarkCategory>) m.getBookmarks().getCategories()).stream().map(SiteManagerTest::dump).collect(Collectors.joining());
   }

   static String hash(String password) {
      return PasswordHash.encode(PasswordHash.digest(password));
   }

   @Test
   void firstStartWritesAndShowsTheDefaultSet() throws Exception {
      Files.deleteIfExists(file("sites.xml").toPath());
      Files.deleteIfExists(file("sites.xml.bak").toPath());
      SiteManager m = start(null);
      assertTrue(Files.readString(file("sites.xml").toPath(), UTF_8).startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\""));
      assertEquals("Quick History", node(m, 0).toString());
      assertEquals("Sites", node(m, 1).toString());
      assertEquals("Default", node(m, 1, 0).toString());
      assertEquals(3, node(m, 1, 0).getChildCount());
      assertEquals(List.of("Firefox", "Linux Kernel", "Microsoft Windows"), names(m.getSitesUnder(m.getSiteCategory())));
      assertEquals("ftp.kernel.org", ((Site) m.getAllSites().get(1)).getHost());
   }

   @Test
   void saveSortsBacksUpAndReloadsTheSameTree() throws Exception {
      SiteManager m = start(BASE);
      m.addSite(settings("203", "a-old"));
      m.addSite(settings("204", "z-new"));
      BookmarkCategory site = m.getSiteCategory();
      m.addSiteTo(node(m, 1), settings("201", "Zeta"));
      site.getSites().add(record("202", "alpha"));
      site.getChildren().add(category("302", "beta"));
      site.getChildren().add(category("301", "Alpha"));
      String old = Files.readString(file("sites.xml").toPath());
      file("sites.xml").setLastModified(file("sites.xml.bak").lastModified() + 5000);
      assertTrue(m.save(false));
      assertEquals(old, Files.readString(file("sites.xml.bak").toPath()));
      file("sites.xml.bak").setLastModified(file("sites.xml").lastModified() + 5000);
      assertTrue(m.save(false));
      assertEquals(old, Files.readString(file("sites.xml.bak").toPath()));
      String tree = "Quick:Quick[204:z-new,203:a-old,]Site:Site[202:alpha,201:Zeta,301:Alpha[]302:beta[]]";
      assertEquals(tree, dump(m));
      assertEquals(tree, dump(start(null)));
   }

   @Test
   void unreadableSitesFileRecoversTheBackupOrResets() throws Exception {
      Files.writeString(file("sites.xml.bak").toPath(), BASE.replace("name=\"Site\"/>", "name=\"Site\"><category id=\"401\" name=\"Kept\"/></category>"));
      Files.writeString(file("sites.xml").toPath(), "<bookmarks");
      assertEquals("Kept", node(start(null, "Yes"), 1, 0).toString());
      Files.writeString(file("sites.xml").toPath(), "<bookmarks");
      assertEquals("Default", node(start(null, "No"), 1, 0).toString());
   }

   @Test
   void categoriesAndSitesGoInTheirPlaces() throws Exception {
      SiteManager m = start(BASE);
      assertEquals(-1, m.addCategory(node(m, 0), category("501", "Inside Quick")));
      m.addCategory(node(m, 1), category("502", "gamma"));
      m.addCategory(node(m, 1), category("503", "Alpha"));
      assertEquals(1, m.addCategory(node(m, 1), category("504", "beta")));
      m.addSiteTo(node(m, 1, 1), settings("505", "Zed"));
      assertEquals(0, m.addSiteTo(node(m, 1, 1), settings("506", "ant")));
      assertEquals("ant", ((Site) ((DefaultMutableTreeNode) node(m, 1, 1, 0)).getUserObject()).getName());
      assertEquals(0, m.addSite(settings("507", "q1")));
      m.addSite(settings("508", "q2"));
      m.addSiteTo(node(m, 1), settings("509", "own"));
      assertEquals("own", ((Site) ((DefaultMutableTreeNode) node(m, 1, 3)).getUserObject()).getName());
      assertEquals(List.of("ant", "Zed", "own"), names(m.getSitesUnder(m.getSiteCategory())));
      assertEquals(List.of("q2", "q1", "ant", "Zed", "own"), names(m.getAllSites()));
      assertEquals("Quick History", SiteManager.getDisplayName(m.getQuickCategory()));
      assertEquals("beta", SiteManager.getDisplayName((BookmarkCategory) m.getSiteCategory().getChildren().get(1)));
      assertNull(SiteManager.getDisplayName(null));
   }

   @Test
   void copyCategoryCopiesTheTreeWithNewSiteRecords() {
      BookmarkCategory a = category("601", "A"), b = category("602", "B");
      Site s = record("603", "S");
      a.addSite(s);
      a.addChild(b);
      b.addChild(category("604", "A"));
      BookmarkCategory copy = SiteManager.copyCategory(a);
      assertEquals("601:A[603:S,602:B[604:A[]]]", dump(copy));
      assertNotSame(s, copy.getSites().get(0));
      assertEquals("h603", ((Site) copy.getSites().get(0)).getHost());
   }

   @Test
   void refreshSiteStoresTheSettings() throws Exception {
      SiteManager m = start(BASE);
      SiteSettings s = settings("701", "Web");
      m.addSiteTo(node(m, 1), s);
      s.setHost("new.example");
      assertTrue(SiteManager.refreshSite(s, false));
      assertEquals("new.example", ((Site) m.getSiteCategory().getSites().get(0)).getHost());
      assertTrue(Files.readString(file("sites.xml").toPath()).contains("host=\"new.example\""));
   }

   @Test
   void saveBookmarksExportsWithOrWithoutTheLogin() throws Exception {
      SiteManager m = start(BASE);
      SiteSettings s = settings("801", "Login");
      s.setUserName("bob");
      m.addSiteTo(node(m, 1), s);
      File with = File.createTempFile("with", ".xml"), without = File.createTempFile("without", ".xml");
      assertTrue(m.saveBookmarks(FileNode.of(without), false));
      assertTrue(m.saveBookmarks(FileNode.of(with), true));
      assertEquals("bob", ((Site) m.getSiteCategory().getSites().get(0)).getUserName());
      assertEquals("801", ((Site) m.getSiteCategory().getSites().get(0)).getSiteId());
      assertTrue(Files.readString(with.toPath()).contains("userName=\"bob\""));
      assertFalse(Files.readString(without.toPath()).contains("bob"));
      Bookmarks read = BookmarkParser.parse(Files.newBufferedReader(with.toPath()), false);
      assertEquals(m.getBookmarks().getPassword(), read.getPassword());
      assertEquals(List.of("Login"), names(((BookmarkCategory) read.getCategories().get(1)).getSites()));
   }

   @Test
   void importSitesUnderACategoryOrById() throws Exception {
      SiteManager m = start(BASE);
      File one = File.createTempFile("one", ".xml"), byId = File.createTempFile("byid", ".xml");
      Files.writeString(one.toPath(), "<bookmarks><category id=\"Imp\" name=\"Imp\"><site id=\"901\" name=\"Two\"/><site id=\"902\" name=\"One\"/></category></bookmarks>");
      String source = Files.readString(one.toPath());
      assertEquals(2, m.importSites(m.getSiteCategory(), FileNode.of(one)));
      assertEquals(source, Files.readString(one.toPath()));
      assertEquals(List.of("One", "Two"), names(m.getSiteCategory().getSites()));
      Files.writeString(byId.toPath(), "<bookmarks><category id=\"Site\" name=\"Site\"><category id=\"Sub\" name=\"Sub\"><site id=\"906\" name=\"Four\"/></category><site id=\"904\" name=\"Three\"/></category>"
            + "<category id=\"Other\" name=\"Other\"><site id=\"905\" name=\"Lost\"/></category></bookmarks>");
      assertEquals(2, m.importSites(null, FileNode.of(byId)));
      assertEquals(List.of("Four", "One", "Three", "Two"), names(m.getSitesUnder(m.getSiteCategory())));
      assertTrue(Files.readString(file("sites.xml").toPath()).contains("name=\"Three\""));
   }

   @Test
   void importOfAFileThatCannotBeOpenedReportsItAndCountsNothing() throws Exception {
      SiteManager m = start(BASE);
      File locked = File.createTempFile("locked", ".xml");
      Files.writeString(locked.toPath(), BASE.replace("<bookmarks>", "<bookmarks password=\"" + hash("foreign") + "\">"));
      CompletableFuture<Integer> count = CompletableFuture.supplyAsync(() -> m.importSites(m.getSiteCategory(), FileNode.of(locked)));
      click(await(MasterKeyDialog.class, null), "Cancel");
      assertEquals(0, count.get(30, TimeUnit.SECONDS));
      assertTrue(AppContext.getInstance().getMessageArea(null).getText().contains("Failed to import from file " + locked.getPath()));
      File broken = File.createTempFile("broken", ".xml");
      Files.writeString(broken.toPath(), "not xml");
      assertEquals(0, m.importSites(m.getSiteCategory(), FileNode.of(broken)));
      assertEquals("not xml", Files.readString(broken.toPath()));
   }

   @Test
   void changeMasterPasswordReencryptsEverySitePassword() throws Exception {
      SiteManager m = start(BASE);
      SiteSettings s = settings("1001", "Secret");
      s.setPassword("pw1");
      s.setProxyPassword("pp1");
      m.addSiteTo(node(m, 1), s);
      Site site = (Site) m.getSiteCategory().getSites().get(0);
      String encrypted = site.getEncryptedPassword(), stored = m.getBookmarks().getPassword();
      assertFalse(m.changeMasterPassword("wrong", "new key"));
      assertEquals(encrypted, site.getEncryptedPassword());
      assertEquals(stored, m.getBookmarks().getPassword());
      assertTrue(m.changeMasterPassword(AppSettings.getInstance().getDefaultMasterPassword(), "new key"));
      assertEquals(hash("new key"), m.getBookmarks().getPassword());
      assertNotEquals(encrypted, site.getEncryptedPassword());
      assertEquals("pw1", SiteSettings.fromSiteRecord(site).getPassword());
      assertEquals("pp1", SiteSettings.fromSiteRecord(site).getProxyPassword());
      assertEquals("pw1", AppContext.getInstance().getSiteSettings("1001").getPassword());
   }

   @Test
   void firstMasterPasswordEncryptsTheStoredPasswords() throws Exception {
      SiteManager m = start(BASE.replace("name=\"Site\"/>", "name=\"Site\"><site id=\"1101\" name=\"Old\" encryptedPassword=\"plain\"/></category>"));
      Site site = (Site) m.getSiteCategory().getSites().get(0);
      assertEquals("plain", Crypto.forPassword(m.getMasterPassword()).decrypt(site.getEncryptedPassword()));
      assertEquals("plain", SiteSettings.fromSiteRecord(site).getPassword());
   }

   @Test
   void unknownMasterPasswordIsAskedForUntilRightOrCancelled() throws Exception {
      String xml = BASE.replace("<bookmarks>", "<bookmarks password=\"" + hash("other") + "\">");
      Files.writeString(file("sites.xml").toPath(), xml);
      SiteManager m = SiteManager.createInstance();
      CompletableFuture<Boolean> loaded = CompletableFuture.supplyAsync(m::loadBookmarks);
      enter(await(MasterKeyDialog.class, null), "nope");
      click(await(JDialog.class, "Error"), "OK");
      assertTrue(AppContext.getInstance().getMessageArea(null).getText().contains("Incorrect password"));
      enter(await(MasterKeyDialog.class, null), "other");
      assertTrue(loaded.get(30, TimeUnit.SECONDS));
      assertEquals("other", m.getMasterPassword());
      SiteManager cancelled = SiteManager.createInstance();
      loaded = CompletableFuture.supplyAsync(cancelled::loadBookmarks);
      click(await(MasterKeyDialog.class, null), "Cancel");
      assertFalse(loaded.get(30, TimeUnit.SECONDS));
   }

   @Test
   void cryptoNeedsTheSameKeyText() throws Exception {
      String encrypted = Crypto.forKey("k1").encrypt("päss");
      assertEquals("päss", Crypto.forPassword("k1").decrypt(encrypted));
      String wrong = null;
      try {
         wrong = Crypto.forPassword("k2").decrypt(encrypted);
      } catch (CryptoException e) {
      }
      assertNotEquals("päss", wrong);
      assertThrows(CryptoException.class, () -> Crypto.forPassword(null).encrypt("x"));
      assertThrows(CryptoException.class, () -> Crypto.forKey("k1").decrypt("not base64!"));
      assertEquals("", PasswordHash.encode(PasswordHash.digest(null)));
   }

   @Test
   void bookmarksXmlKeepsEveryCharacterAndRefusesWhatItCannotRead() throws Exception {
      Bookmarks b = BookmarkParser.createEmpty();
      BookmarkCategory c = category("1", "Ä & <b> \"q\"");
      Site s = new Site();
      s.setName("Zürich 'x' > y");
      c.addSite(s);
      b.addCategory(c);
      StringWriter out = new StringWriter();
      b.write(out);
      Bookmarks read = BookmarkParser.parse(new StringReader(out.toString()), true);
      assertEquals(dump(c), dump((BookmarkCategory) read.getCategories().get(0)));
      String odd = "<bookmarks><category id=\"1\" name=\"n\"><note/></category></bookmarks>";
      assertEquals(1, BookmarkParser.parse(new StringReader(odd), false).getCategories().size());
      assertThrows(IOException.class, () -> BookmarkParser.parse(new StringReader(odd), true));
      assertThrows(IOException.class, () -> BookmarkParser.parse(new StringReader("<bookmarks>"), false));
   }

   @Test
   void newMasterKeyMustBeTypedTwiceAlike() {
      MasterKeyDialog d = new MasterKeyDialog("New master key", true);
      d.passwordField.setText("one");
      d.confirmField.setText("two");
      d.okButton.doClick();
      assertEquals("The passwords do not match.", d.messageLabel.getText());
      assertNull(d.getPassword());
      d.confirmField.setText("one");
      d.okButton.doClick();
      assertEquals("one", d.getPassword());
      assertFalse(d.isCancelled());
   }
}
