package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** SiteSettings' jobs as the program uses them (records, URLs, passwords, defaults), then their rules. */
class SiteSettingsTest {
   @BeforeAll
   static void home() throws Exception {
      System.setProperty("java.awt.headless", "true");
      System.setProperty("user.home", Files.createTempDirectory("h2").toString());
   }

   /** A site of protocol type 8 with every field set away from its default. */
   static SiteSettings fullSite() throws Exception {
      SiteSettings s = SiteSettings.createNewSite();
      s.setName("Full");
      s.setLabel("label");
      s.setHost("store.lan");
      s.setPort(9000);
      s.setUserName("access");
      s.setLoginPassword("Url Pw");
      s.setAnonymous(false);
      s.setProtocolType(8);
      s.setLocalDirectory("/tmp/a\n/tmp/b");
      s.setRemotePath("/Bucket/Dir");
      s.setPrivateKeyPath("/k");
      s.setHostOverride("https://www.lan/x");
      s.setIdleTimeout(11);
      s.setMaxRetries(12);
      s.setConnectTimeout(13);
      s.setReadTimeout(14);
      s.setMaxConnections(15);
      s.setTransferLimit(16);
      s.setMaxLogins(17);
      s.setSecurityLevel(2);
      s.setListStyle(3);
      s.setAlgorithm((short) 4);
      s.setSessionTimeout(18);
      s.setHomeDirectory("ISO-8859-1");
      s.setProxyHost("ph");
      s.setDescription("two\nlines");
      s.setNotes("n1\nn2");
      s.setExtraInfo("extra");
      s.setProxyName("corp");
      s.setEncryptionMode("TLS");
      s.setPassphrase("phrase");
      s.setPassword("Sécret 1");
      s.setProxyPassword("proxy pw");
      s.setTrustAll(true);
      s.setResumeTransfers(false);
      s.setUseNoop(false);
      s.setUseSocks(true);
      s.setPasswordSaved(true);
      s.setLoginRemembered(false);
      s.setUseAgent(true);
      s.setPassive(true);
      s.setVerifyServer(false);
      s.setUseUtf8(false);
      s.setUseCertificate(true);
      s.setUseListingCache(false);
      s.setCheckHostKey(true);
      s.setFavorite(true);
      s.setAutoLogin(false);
      s.setUseCompression(false);
      s.setVerifyCertificate(false);
      s.setKeepAlive(true);
      s.setUseDefaults(false);
      s.setColor(new Color(10, 20, 30));
      s.setSpeedLimits(new int[][] {{1, 2, 3, 4}, {5, 6, 7, 8}, {9, 10, 11, 12}});
      s.getExtraOptions().put("region", "EU");
      AccessPolicy policy = new AccessPolicy();
      policy.setOwner(new Owner("id1", "Me"));
      policy.grant(new S3Grantee("other"), Permission.READ);
      s.setTransportSettings(new S3FilterSpec(policy));
      return s;
   }

   @Test
   void everyFieldSurvivesWriteAndLoad() throws Exception {
      SiteSettings s = fullSite();
      Site record = NewSite.create();
      s.writeTo(record, true);
      SiteSettings back = SiteSettings.fromSiteRecord(record);
      Site again = new Site();
      back.writeTo(again, true);
      assertEquals(record.getValues(), again.getValues());
      assertNotEquals("Sécret 1", record.getEncryptedPassword());

      assertEquals(s.getId(), back.getSiteId());
      assertEquals("store.lan:9000:access:Full:label", back.getHost() + ":" + back.getPort() + ":" + back.getUserName() + ":" + back.getName() + ":" + back.getLabel());
      assertEquals("Url Pw", back.getLoginPassword());
      assertEquals(8, back.getProtocolType());
      assertEquals("/tmp/a\n/tmp/b", back.getLocalDirectory());
      assertEquals("two\nlines", back.getDescription());
      assertEquals("n1\nn2", back.getNotes());
      assertEquals("/Bucket/Dir", back.getRemotePath());
      assertEquals(13, back.getConnectTimeout());
      assertEquals(11, back.getIdleTimeout());
      assertEquals("ISO-8859-1", back.getHomeDirectory());
      assertFalse(back.isVerifyCertificate());
      assertTrue(back.isKeepAlive());
      assertFalse(back.isUseDefaults());
      assertTrue(back.isFavorite());
      assertEquals(new Color(10, 20, 30), back.getColor());
      assertArrayEquals(s.getSpeedLimits(), back.getSpeedLimits());
      assertEquals(Map.of("region", "EU"), back.getExtraOptions());
      assertEquals("Sécret 1", back.getPassword());
      assertEquals("proxy pw", back.getProxyPassword());
      AccessPolicy policy = ((S3FilterSpec) back.getTransportSettings()).getPolicy();
      assertEquals("Me", policy.getOwner().getDisplayName());
      assertEquals(List.of(Permission.READ), List.copyOf(policy.getGrants().values()));

      // updateFrom takes the record's password, not what the object held before
      SiteSettings old = SiteSettings.createNewSite();
      old.setPassword("old");
      old.setProxyPassword("old");
      old.updateFrom(record);
      assertEquals("Sécret 1 proxy pw", old.getPassword() + " " + old.getProxyPassword());

      Site blank = new Site();
      s.writeTo(blank, false);
      assertEquals("", blank.getUserName());
      assertEquals("", SiteSettings.fromSiteRecord(blank).getLoginPassword());
   }

   @Test
   void urlsParseAndBuild() throws Exception {
      String[][] cases = {
            // url, type, port, getUrlString(false), getUrlString(true), buildUrl(true, false)
            {"ftp://host", "1", "21", "ftp://host", "ftp://host", "ftp://host"},
            {"host.lan", "1", "21", "ftp://host.lan", "ftp://host.lan", "ftp://host.lan"},
            {"FTPS://Bob@host:990/", "4", "990", "ftps://Bob@host:990", "ftps://Bob@host:990", "ftps://host:990"},
            {"sftp://Bob:Se:cret@host/Home/Dir", "5", "22", "sftp://Bob:Se:cret@host:22", "sftp://Bob@host:22", "sftp://host:22"},
            {"http://h:8080", "6", "8080", "http://h:8080", "http://h:8080", "http://h:8080"},
            {"https://u:p@h", "7", "443", "https://u:p@h:443", "https://u@h:443", "https://h:443"},
            {"webdav://h", "6", "80", "http://h:80", "http://h:80", "http://h:80"},
            {"webdavs://h", "7", "443", "https://h:443", "https://h:443", "https://h:443"},
            {"s3://KEY:SECRET@h:9000", "8", "9000", "s3://KEY:SECRET@h:9000", "s3://KEY@h:9000", "s3://h:9000"},
            {"ftp://:pw@h", "1", "21", "ftp://h", "ftp://h", "ftp://h"}};
      for (String[] c : cases) {
         SiteSettings s = SiteSettings.createNewSite();
         s.parseUrl(c[0]);
         assertEquals(c[1] + ":" + c[2], s.getProtocolType() + ":" + s.getPort(), c[0]);
         assertEquals(c[3], s.getUrlString(false), c[0]);
         assertEquals(c[4], s.getUrlString(true), c[0]);
         assertEquals(c[5], s.buildUrl(true, false), c[0]);
      }

      SiteSettings s = SiteSettings.createNewSite();
      s.parseUrl("sftp://Bob:Pass@host/Home/Dir");
      assertEquals("/Home/Dir", s.getRemotePath());
      Site record = new Site();
      s.writeTo(record, true);
      SiteSettings back = SiteSettings.fromSiteRecord(record);
      assertEquals("Pass", back.getLoginPassword());
      assertEquals("sftp://Bob:Pass@host:22", back.getUrlString(false));

      SiteSettings bad = SiteSettings.createNewSite();
      assertThrows(MalformedURLException.class, () -> bad.parseUrl("ftp://host:port/x"));
   }

   @Test
   void passwordsSurviveSaveLoadAndNewMasterPassword() throws Exception {
      SiteManager m = SiteManager.createInstance();
      assertTrue(m.loadBookmarks());
      m.rebuildTree();
      SiteSettings s = SiteSettings.createNewSite();
      s.setName("secure");
      s.setPassword("Sécret 1");
      s.setProxyPassword("proxy pw");
      assertEquals(0, m.addSite(s));
      assertTrue(m.save(false));

      SiteManager loaded = SiteManager.createInstance();
      assertTrue(loaded.loadBookmarks());
      Site record = null;
      for (Object o : loaded.getQuickCategory().getSites())
         if (s.getId().equals(((Site) o).getSiteId()))
            record = (Site) o;
      assertNotEquals("Sécret 1", record.getEncryptedPassword());
      assertEquals("Sécret 1", SiteSettings.fromSiteRecord(record).getPassword());
      assertEquals("proxy pw", SiteSettings.fromSiteRecord(record).getProxyPassword());

      assertTrue(loaded.changeMasterPassword(AppSettings.getInstance().getDefaultMasterPassword(), "new key"));
      assertEquals("Sécret 1", SiteSettings.fromSiteRecord(record).getPassword());
      assertEquals("", SiteSettings.createNewSite().getPassword());
   }

   @Test
   void effectiveValuesFallBackToGlobalOptions() {
      AppSettings g = AppSettings.getInstance();
      g.setConnectTimeout(41);
      g.setRetryCount(4);
      g.setConnectionLimit(6);
      g.setServerEncoding("Cp1252");
      g.setDownloadLimit(500);
      Site bare = new Site();
      bare.setId("bare");
      bare.setName("fallback");
      SiteSettings s = SiteSettings.fromSiteRecord(bare);
      assertEquals(41, s.getEffectiveConnectTimeout());
      assertEquals(g.getDefaultReadTimeout(), s.getEffectiveReadTimeout());
      assertEquals(4, s.getEffectiveMaxRetries());
      assertEquals(6, s.getEffectiveMaxLogins());
      assertEquals(g.getDefaultIdleTimeout(), s.getEffectiveIdleTimeout());
      assertEquals(g.getDefaultSecurityLevel(), s.getEffectiveSecurityLevel());
      assertEquals(g.getDefaultListStyle(), s.getEffectiveListStyle());
      assertEquals(g.getDefaultAlgorithm(), s.getEffectiveAlgorithm());
      assertEquals("Cp1252", s.getEffectiveHomeDirectory());
      assertEquals(g.getSpeedLimit(1, 3), s.getSpeedLimit(1, 3));
      s.setConnectTimeout(5);
      s.setMaxRetries(2);
      s.setMaxLogins(250);
      s.setHomeDirectory("UTF-16");
      s.setUseDefaults(false);
      s.getSpeedLimits()[1][3] = 7;
      assertEquals("5 2 100 UTF-16 7 500", s.getEffectiveConnectTimeout() + " " + s.getEffectiveMaxRetries() + " " + s.getEffectiveMaxLogins()
            + " " + s.getEffectiveHomeDirectory() + " " + s.getSpeedLimit(1, 3) + " " + s.getSpeedLimit(2, 1));

      List list = g.getProxyList();
      if (g.getProxy("None") == null)
         list.add(0, new ProxyInfo("None", 0, "", 0, "", ""));
      ProxyInfo corp = new ProxyInfo("corp", 1, "proxy.lan", 3128, "u", "p");
      list.add(corp);
      s.setHost("site.lan");
      s.setPort(2121);
      s.setProxyName("corp");
      ProxyEntry p = s.getProxy();
      assertEquals("corp site.lan 2121 u", p.getName() + " " + p.getHost() + " " + p.getPort() + " " + p.getUser());
      assertEquals("proxy.lan 3128", corp.getHost() + " " + corp.getPort());
      s.setProxyName(null);
      g.setActiveProxy("corp");
      assertEquals("corp", s.getProxy().getName());
      s.setProxyName("gone");
      assertEquals("None", s.getProxy().getName());
      assertTrue(AppContext.getInstance().getMessageArea(null).getText().contains("Proxy not found for site fallback"));
   }

   @Test
   void defaultPortsEndpointsAndTransportSettingsFollowTheProtocol() {
      assertEquals("22 -1 21 -1 80 443 80 443 -1", SiteSettings.getDefaultPort(5, 21) + " " + SiteSettings.getDefaultPort(5, 2121) + " "
            + SiteSettings.getDefaultPort(1, 22) + " " + SiteSettings.getDefaultPort(1, 990) + " " + SiteSettings.getDefaultPort(6, 22) + " "
            + SiteSettings.getDefaultPort(7, 21) + " " + SiteSettings.getDefaultPort(8, 9000) + " " + SiteSettings.getDefaultPort(11, 80) + " "
            + SiteSettings.getDefaultPort(99, 21));
      assertEquals(StorageEndpoints.S3_ENDPOINT, SiteSettings.getDefaultEndpoint(8, ""));
      assertEquals(StorageEndpoints.CLOUD_ENDPOINT, SiteSettings.getDefaultEndpoint(11, StorageEndpoints.S3_ENDPOINT));
      assertEquals(StorageEndpoints.S3_ENDPOINT, SiteSettings.getDefaultEndpoint(9, StorageEndpoints.CLOUD_ENDPOINT));
      assertNull(SiteSettings.getDefaultEndpoint(8, "minio.lan"));
      assertNull(SiteSettings.getDefaultEndpoint(8, null));
      assertNull(SiteSettings.getDefaultEndpoint(1, ""));

      SiteSettings s = new SiteSettings();
      assertEquals("rw-------", ((FtpFilterSpec) s.getEffectiveTransportSettings()).getPermissions());
      s.setProtocolType(10);
      AccessPolicy cloud = ((CloudFilterSpec) s.getEffectiveTransportSettings()).getPolicy();
      assertEquals(Permission.DEFAULT, cloud.getGrants().values().iterator().next());
      s.setTransportSettings(new FtpFilterSpec("rwx------"));
      assertNull(s.getTransportSettings());
      s.setProtocolType(6);
      assertNull(s.getEffectiveTransportSettings());
   }

   @Test
   void serializedValuesReadBackOnlyWhatTheyWrote() {
      SerializedMap map = new SerializedMap();
      map.map.put("k", "v");
      assertEquals(Map.of("k", "v"), ((SerializedMap) SerializedValue.deserialize((short) 2, null, null, 0L, map.serialize())).map);
      assertNull(SerializedValue.deserialize((short) 2, null, null, 0L, "not a value"));
      assertNull(SerializedValue.deserialize((short) 1, null, null, 0L, map.serialize()));
      map.map.put("file", new File("/"));
      assertNull(SerializedValue.deserialize((short) 2, null, null, 0L, map.serialize()));
      map.map.put("thread", new Thread());
      assertNull(map.serialize());

      // An unreadable value in a record keeps what the site had
      SiteSettings s = new SiteSettings();
      FtpFilterSpec spec = new FtpFilterSpec("rw-r-----");
      s.setTransportSettings(spec);
      Site record = new Site();
      record.setTransportSettings("garbage");
      record.setExtraOptions("garbage");
      s.getExtraOptions().put("a", "b");
      s.loadFromSite(record);
      assertSame(spec, s.getTransportSettings());
      assertEquals(Map.of("a", "b"), s.getExtraOptions());
   }

   @Test
   void sameConnectionAndSiteDomain() {
      SiteSettings a = new SiteSettings(), b = new SiteSettings();
      a.setHost("ftp.example.org");
      b.setHost("ftp.example.org");
      a.setUserName("x");
      b.setUserName("y");
      assertTrue(a.isSameConnection(b, false));
      assertFalse(a.isSameConnection(b, true));
      b.setPort(2121);
      assertFalse(a.isSameConnection(b, false));
      b.setPort(21);
      b.setProtocolType(5);
      assertFalse(a.isSameConnection(b, false));
      b.setProtocolType(1);
      b.setHost("FTP.example.org");
      assertFalse(a.isSameConnection(b, false));

      assertEquals("www.example.org", b.getSiteDomain());
      b.setHost("files.lan/sub");
      assertEquals("files.lan", b.getSiteDomain());
      b.setHostOverride(" HTTPS://Web.lan/path ");
      assertEquals("Web.lan", b.getSiteDomain());
      b.setHostOverride("http://w.lan");
      assertEquals("w.lan", b.getSiteDomain());
      b.setHostOverride("");
      b.setHost("");
      assertNull(b.getSiteDomain());
   }

   @Test
   void handlersAreGroupedReplacedAndCleared() {
      SiteSettings s = new SiteSettings();
      HandlerDescriptor up = new HandlerDescriptor(new HandlerTarget("upload"), new HandlerTarget("other"));
      s.registerHandler(new Handler("a", up));
      s.registerHandler(new ScopedHandler("b", up));
      Handler a2 = new Handler("a", up);
      s.registerHandler(a2);
      s.registerHandler(new Handler("c", new HandlerDescriptor(new HandlerTarget("download"))));
      s.registerHandler(null);
      List list = (List) s.getHandlers().get("upload");
      assertEquals("b a", ((Handler) list.get(0)).name + " " + ((Handler) list.get(1)).name);
      assertSame(a2, list.get(1));
      s.clearHandlers(true);
      assertEquals(List.of(a2), list);
      s.registerHandler(new ScopedHandler("d", up));
      s.clearHandlers(false);
      assertEquals("d", ((Handler) list.get(0)).name);
      assertEquals(1, list.size());
      assertEquals(List.of(), s.getHandlers().get("download"));
   }

   @Test
   void entriesAreReadOnceFromTheStore() {
      SiteSettings s = SiteSettings.createNewSite();
      s.setId("entries-site");
      Hashtable table = s.getEntryTable();
      table.put("b", "2");
      table.put("a", "1");
      List entries = s.getEntries();
      assertEquals("[a, b]", entries.toString());
      assertEquals("1", ((SiteEntry) entries.get(0)).getValue());
      table.put("c", "3");
      assertSame(entries, s.getEntries());
      assertEquals(2, s.getEntries().size());
      assertEquals(3, s.getEntryTable().size());
      assertEquals(List.of(), new SiteSettings().getEntries());
   }

   @Test
   void newIdsAreFreeInTheSiteTable() {
      Hashtable table = AppContext.getInstance().getSiteTable();
      SiteSettings s = SiteSettings.createNewSite();
      long taken = System.currentTimeMillis();
      for (int i = 0; i < 5; i++)
         table.put(String.valueOf(taken + i), s);
      s.assignNewId();
      assertFalse(table.containsKey(s.getSiteId()));
      assertTrue(Long.parseLong(s.getSiteId()) >= taken + 5);
   }
}
