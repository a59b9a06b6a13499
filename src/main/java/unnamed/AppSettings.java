/*
 * A lazily loaded singleton over a Properties map: every getter reads its key with a typed
 * default, every setter writes the key, and nothing reaches the file until save() runs. load()
 * fills the map from settings.properties and then derives the event table, the proxy list and the
 * active-mode port config from it. save() writes those derived parts back into the map before
 * storing it. Getters parse on every call, so a setter's value is seen at once, and the inner
 * EmailSettings reads and writes the same map.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The program's global settings, one instance kept as settings.properties in the config folder. A
 * missing or unreadable value gives its default, which every control of GlobalOptionsDialog
 * accepts.
 */
public class AppSettings {
   static Log log = LogFactory.getLog(AppSettings.class);

   /** The sound/trigger events, one row of the event table each. */
   public static String[] eventNames = {"Connected", "Disconnected", "Transfer finished", "Queue finished", "Transfer failed", "Error"};
   static final String FILE_NAME = "settings.properties";
   /**
    * Used when no master password is stored; getDefaultMasterPassword also hands it out.
    */
   private static final String DEFAULT_MASTER_PASSWORD = "default-master-key";
   private static AppSettings instance;

   /**
    * All settings as strings keyed by name; the typed getters parse from here on every call.
    */
   private final Properties values = new Properties();
   /** [0] sound paths, [1] trigger commands, [2] trigger parameters, one entry per event. */
   private final String[][] eventTable = new String[3][eventNames.length];
   /**
    * Built only by load and written by save; edits go straight into this list.
    */
   private final List proxyList = new Vector();
   private final PortConfig activePortConfig = new PortConfig();
   private final EmailSettings emailSettings = new EmailSettings();

   /**
    * The first call also loads the file; synchronized so that only one instance is made and
    * loaded.
    */
   public static synchronized AppSettings getInstance() {
      if (instance == null) {
         instance = new AppSettings();
         instance.load();
      }
      return instance;
   }

   /** A light colour per queue thread, different for neighbouring threads. */
   public static int getDefaultColor(int index) {
      // Hues step by about 0.618 of a turn and wrap through % 1f, so neighbouring indexes land far
      // apart: index 0 gives hue 0, index 1 gives 0.618 and index 2 gives 0.236. Saturation 0.3
      // and full brightness keep the colours light, and & 0xFFFFFF drops the alpha byte.
      return Color.HSBtoRGB(index * 0.618034f % 1f, 0.3f, 1f) & 0xFFFFFF;
   }

   private static File getFile() {
      return new File(AppDirs.getConfigDir(), FILE_NAME);
   }

   private void load() {
      File file = getFile();
      // A missing file leaves the map empty, so every getter gives its default; a read error is
      // logged and loading goes on.
      if (file.isFile()) {
         try (InputStream in = new FileInputStream(file)) {
            values.load(in);
         } catch (Exception e) {
            log.error("Cannot read " + file, e);
         }
      }
      for (int i = 0; i < eventNames.length; i++) {
         for (int j = 0; j < 3; j++) {
            // Keys are event.<row>.<event>, so the trigger command of eventNames[2] is event.1.2.
            eventTable[j][i] = text("event." + j + "." + i, "");
         }
      }
      // Row 0 is always a direct-connection entry made here and is never read from the file.
      proxyList.add(new ProxyInfo("None", 0, "", 0, "", ""));
      // proxy.count counts row 0 too, so rows 1 to count-1 are read: a count of 3 reads proxy.1
      // and proxy.2, and a missing or bad count gives 1 and no stored proxies. A missing type
      // defaults to 1.
      for (int i = 1; i < number("proxy.count", 1); i++) {
         String p = "proxy." + i + ".";
         proxyList.add(new ProxyInfo(text(p + "name", ""), number(p + "type", 1), text(p + "host", ""), number(p + "port", 0),
               text(p + "user", ""), text(p + "password", "")));
      }
      try {
         // A bad range is logged and the config keeps low and high at 0; the NumberFormatException
         // from parsing is also an IllegalArgumentException, so this catch covers it.
         activePortConfig.setRange(getActivePortRange());
      } catch (IllegalArgumentException e) {
         log.warn("Active mode port range ignored: " + getActivePortRange());
      }
      try {
         // A blank address leaves null; otherwise getByName may resolve a host name, and any
         // failure is only logged and leaves the address null.
         activePortConfig.address = getActiveIp().trim().equals("") ? null : InetAddress.getByName(getActiveIp().trim());
      } catch (Exception e) {
         log.warn("Active mode address ignored: " + e.getMessage());
      }
   }

   /** Writes every setting, the event table and the proxy list to the settings file. */
   public synchronized void save() {
      // The event table is copied back into the map first, so edits made through getEventTable are
      // saved.
      for (int i = 0; i < eventNames.length; i++) {
         for (int j = 0; j < 3; j++) {
            put("event." + j + "." + i, eventTable[j][i]);
         }
      }
      // Row 0 is always "None"; the other entries are written as proxy.<row>.<property>.
      values.keySet().removeIf(key -> key.toString().startsWith("proxy."));
      // The count includes row 0, which matches the loop bound in load.
      put("proxy.count", proxyList.size());
      for (int i = 1; i < proxyList.size(); i++) {
         ProxyInfo proxy = (ProxyInfo) proxyList.get(i);
         String p = "proxy." + i + ".";
         put(p + "name", proxy.getName());
         put(p + "type", proxy.getType());
         put(p + "host", proxy.getHost());
         put(p + "port", proxy.getPort());
         put(p + "user", proxy.getUser());
         put(p + "password", proxy.getPassword());
      }
      File file = getFile();
      // store writes the whole map; a write failure is only logged and is not reported to the
      // caller.
      try (OutputStream out = new FileOutputStream(file)) {
         values.store(out, "Global options");
      } catch (Exception e) {
         log.error("Cannot write " + file, e);
      }
   }

   /** Everything AppSettings holds lives in the one file, so this is save(). */
   public void saveAll() {
      save();
   }

   private String text(String key, String defaultValue) {
      return values.getProperty(key, defaultValue);
   }

   private long number(String key, long defaultValue) {
      try {
         // A missing key reads as "", which fails to parse and gives the default, as does any
         // other non-number; spaces around the number are allowed.
         return Long.parseLong(values.getProperty(key, "").trim());
      } catch (NumberFormatException e) {
         return defaultValue;
      }
   }

   private int number(String key, int defaultValue) {
      // Goes through the long parser, so ints and longs share one parsing rule.
      return (int) number(key, (long) defaultValue);
   }

   private boolean flag(String key, boolean defaultValue) {
      String value = values.getProperty(key);
      // A present key is true only for "true" in any case; "yes" or "1" read as false, not as the
      // default.
      return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
   }

   /** A null value removes the key, so that its default applies again. */
   private void put(String key, Object value) {
      // Setters can therefore pass null to reset a text setting; boxed numbers and booleans are
      // stored through String.valueOf.
      if (value == null) {
         values.remove(key);
      } else {
         values.setProperty(key, String.valueOf(value));
      }
   }

   // Values that other parts read under their own names.

   public Font getFont() {
      return getTableFont();
   }

   public int getDefaultConnectTimeout() {
      return getConnectTimeout();
   }

   public int getDefaultMaxRetries() {
      return getRetryCount();
   }

   public int getDefaultMaxLogins() {
      return getConnectionLimit();
   }

   public String getDefaultProxyName() {
      return getActiveProxy();
   }

   /** The site passwords' key: the master password that SiteManager holds, else the stored one. */
   public String getEncryptionKey() {
      SiteManager manager = SiteManager.getInstance();
      // The password that SiteManager holds wins whenever one is set; otherwise the stored value
      // is used, or the built-in default when none is stored.
      return manager != null && manager.getMasterPassword() != null ? manager.getMasterPassword() : getStoredMasterPassword();
   }

   /** The encoding that a site without its own one uses. */
   public String getDefaultHomeDirectory() {
      return getServerEncoding();
   }

   public int getSpeedLimit(int row, int column) {
      // Row must be 0..2 and column 0..3, as built by getSpeedLimits; other indexes throw
      // ArrayIndexOutOfBoundsException.
      return getSpeedLimits()[row][column];
   }

   /**
    * The global limits as a site's 3x4 matrix: each row holds the download flag (1 obeyed), the
    * download limit, the upload flag and the upload limit, in KB per second.
    */
   public int[][] getSpeedLimits() {
      // All three rows are built alike from the same four global values, as a fresh array on each
      // call. Example: a download limit of 1024 that is obeyed and an upload limit of 512 that is
      // not give {1, 1024, 0, 512} in every row.
      int[][] limits = new int[3][];
      for (int i = 0; i < limits.length; i++) {
         limits[i] = new int[] {isObeyDownloadLimit() ? 1 : 0, getDownloadLimit(), isObeyUploadLimit() ? 1 : 0, getUploadLimit()};
      }
      return limits;
   }

   public ProxyEntry getProxy(String name) {
      // The first entry with an equal name wins, and null comes back when none matches; row 0's
      // name equals the default of getActiveProxy.
      for (Object proxy : proxyList) {
         if (((ProxyInfo) proxy).getName().equals(name)) {
            return (ProxyInfo) proxy;
         }
      }
      return null;
   }

   public boolean isHeadless() {
      return GraphicsEnvironment.isHeadless();
   }

   public String getStoredMasterPassword() {
      // A stored masterPassword overrides the built-in default.
      return text("masterPassword", DEFAULT_MASTER_PASSWORD);
   }

   public String getDefaultMasterPassword() {
      return DEFAULT_MASTER_PASSWORD;
   }

   // Site defaults that no dialog changes.

   public int getPathStyle() {
      // The site defaults below have no setter here, so only an edited file changes them.
      return number("pathStyle", 0);
   }

   public int getDoubleClickAction() {
      return number("doubleClickAction", 0);
   }

   public boolean isSavePasswordDefault() {
      return flag("savePasswordDefault", true);
   }

   public int getDefaultReadTimeout() {
      return number("readTimeout", 60);
   }

   public int getDefaultIdleTimeout() {
      return number("idleTimeout", 0);
   }

   public int getDefaultListStyle() {
      return number("listStyle", 1);
   }

   public int getDefaultCustomValue() {
      return number("customValue", 0);
   }

   public boolean isUtf8Enabled() {
      return flag("utf8Enabled", true);
   }

   public short getDefaultAlgorithm() {
      return (short) number("algorithm", 1);
   }

   public int getDefaultSecurityLevel() {
      return number("securityLevel", 1);
   }

   public Color getListBackground() {
      // new Color(int) takes the stored int as RGB with full alpha.
      return new Color(getTableBackgroundColor());
   }

   // General

   public boolean getShowTabs() {
      return flag("showTabs", true);
   }

   public void setShowTabs(boolean value) {
      put("showTabs", value);
   }

   public boolean isCheckUpdate() {
      return flag("checkUpdate", false);
   }

   public void setCheckUpdate(boolean value) {
      put("checkUpdate", value);
   }

   public String getEmailAddress() {
      return text("emailAddress", "");
   }

   public void setEmailAddress(String value) {
      put("emailAddress", value);
   }

   public String getStartupDir() {
      return text("startupDir", "");
   }

   public void setStartupDir(String value) {
      put("startupDir", value);
   }

   public String getTempFolder() {
      // Defaults to the JVM's temp folder, read on each call.
      return text("tempFolder", System.getProperty("java.io.tmpdir"));
   }

   public void setTempFolder(String value) {
      put("tempFolder", value);
   }

   public boolean isEmailNotify() {
      return flag("emailNotify", false);
   }

   public void setEmailNotify(boolean value) {
      put("emailNotify", value);
   }

   public EmailSettings getEmailSettings() {
      return emailSettings;
   }

   public int getConnectTimeout() {
      return number("connectTimeout", 30);
   }

   public void setConnectTimeout(int value) {
      put("connectTimeout", value);
   }

   public int getRetryCount() {
      return number("retryCount", 3);
   }

   public void setRetryCount(int value) {
      put("retryCount", value);
   }

   public int getRetryDelay() {
      return number("retryDelay", 10);
   }

   public void setRetryDelay(int value) {
      put("retryDelay", value);
   }

   public int getConcurrentTransfers() {
      // AppContext.QueueSettings reads this count.
      return number("concurrentTransfers", 1);
   }

   public void setConcurrentTransfers(int value) {
      put("concurrentTransfers", value);
   }

   // Connection

   /** 1 PASV, 2 PORT. */
   public int getConnectionMode() {
      return number("connectionMode", 1);
   }

   public void setConnectionMode(int value) {
      put("connectionMode", value);
   }

   /** Max logins per site; 0 is unlimited. */
   public int getConnectionLimit() {
      return number("connectionLimit", 0);
   }

   public void setConnectionLimit(int value) {
      put("connectionLimit", value);
   }

   /** 0 Allow All, 1 Default, 2 Strict. */
   public int getVerifyCertMode() {
      return number("verifyCertMode", 1);
   }

   public void setVerifyCertMode(int value) {
      put("verifyCertMode", value);
   }

   public boolean isTlsSni() {
      return flag("tlsSni", true);
   }

   public void setTlsSni(boolean value) {
      put("tlsSni", value);
   }

   public String getActiveIp() {
      return text("activeIp", "");
   }

   public void setActiveIp(String value) {
      put("activeIp", value);
   }

   public String getActivePortRange() {
      // Kept as text; only load turns it into activePortConfig, so a change here reaches the
      // config after the next load, as does the active IP.
      return text("activePortRange", "");
   }

   public void setActivePortRange(String value) {
      put("activePortRange", value);
   }

   public PortConfig getActivePortConfig() {
      return activePortConfig;
   }

   /** ProxyInfo entries; row 0 is "None", a direct connection. */
   public List getProxyList() {
      return proxyList;
   }

   /** The default proxy's name. */
   public String getActiveProxy() {
      // Names a ProxyInfo entry of getProxyList; the default names row 0.
      return text("activeProxy", "None");
   }

   public void setActiveProxy(String value) {
      put("activeProxy", value);
   }

   public boolean isAntiIdle() {
      return flag("antiIdle", false);
   }

   public void setAntiIdle(boolean value) {
      put("antiIdle", value);
   }

   /** Index into NOOP, PWD, LIST, CWD ., Random. */
   public int getAntiIdleCommand() {
      return number("antiIdleCommand", 0);
   }

   public void setAntiIdleCommand(int value) {
      put("antiIdleCommand", value);
   }

   public int getAntiIdleSeconds() {
      return number("antiIdleSeconds", 60);
   }

   public void setAntiIdleSeconds(int value) {
      put("antiIdleSeconds", value);
   }

   public boolean isCloseAfter() {
      return flag("closeAfter", false);
   }

   public void setCloseAfter(boolean value) {
      put("closeAfter", value);
   }

   public int getIdleMinutes() {
      return number("idleMinutes", 30);
   }

   public void setIdleMinutes(int value) {
      put("idleMinutes", value);
   }

   // Transfer

   /** 1 Auto detect, 2 Binary, 3 ASCII. */
   public int getTransferMode() {
      return number("transferMode", 1);
   }

   public void setTransferMode(int value) {
      put("transferMode", value);
   }

   /** 1 No inheritance, 2 from parent, 3 from source, 4 default permission. */
   public int getPermissionMode() {
      return number("permissionMode", 1);
   }

   /**
    * Takes a short, while the getter returns an int; both work on the same stored digits.
    */
   public void setPermissionMode(short value) {
      put("permissionMode", value);
   }

   public boolean isBundleWindow() {
      return flag("bundleWindow", false);
   }

   public void setBundleWindow(boolean value) {
      put("bundleWindow", value);
   }

   public boolean isVerifyCrc() {
      return flag("verifyCrc", false);
   }

   public void setVerifyCrc(boolean value) {
      put("verifyCrc", value);
   }

   public boolean isAutoRefresh() {
      return flag("autoRefresh", true);
   }

   public void setAutoRefresh(boolean value) {
      put("autoRefresh", value);
   }

   /** In bytes. */
   public int getIoBlockSize() {
      // The default of 65536 bytes is 64 KB.
      return number("ioBlockSize", 65536);
   }

   public void setIoBlockSize(int value) {
      put("ioBlockSize", value);
   }

   public boolean isObeyDownloadLimit() {
      return flag("obeyDownloadLimit", false);
   }

   public void setObeyDownloadLimit(boolean value) {
      put("obeyDownloadLimit", value);
   }

   /** KB per second per thread. */
   public int getDownloadLimit() {
      return number("downloadLimit", 1024);
   }

   public void setDownloadLimit(int value) {
      put("downloadLimit", value);
   }

   public boolean isObeyUploadLimit() {
      return flag("obeyUploadLimit", false);
   }

   public void setObeyUploadLimit(boolean value) {
      put("obeyUploadLimit", value);
   }

   public int getUploadLimit() {
      return number("uploadLimit", 1024);
   }

   public void setUploadLimit(int value) {
      put("uploadLimit", value);
   }

   /** 1 Don't convert, 2 lower case, 3 upper case, 4 first letter upper case. */
   public int getUploadCase() {
      return number("uploadCase", 1);
   }

   public void setUploadCase(int value) {
      put("uploadCase", value);
   }

   public int getDownloadCase() {
      return number("downloadCase", 1);
   }

   public void setDownloadCase(int value) {
      put("downloadCase", value);
   }

   public int getQueueRetryCount() {
      return number("queueRetryCount", 3);
   }

   public void setQueueRetryCount(int value) {
      put("queueRetryCount", value);
   }

   public boolean isMultiupload() {
      return flag("multiupload", false);
   }

   public void setMultiupload(boolean value) {
      put("multiupload", value);
   }

   /** In bytes, 5 MB to 5 GB. */
   public long getMultiuploadPartSize() {
      // The default of 10485760 bytes is 10 MB.
      return number("multiuploadPartSize", 10485760L);
   }

   public void setMultiuploadPartSize(long value) {
      put("multiuploadPartSize", value);
   }

   public boolean isGlacierLimit() {
      return flag("glacierLimit", false);
   }

   public void setGlacierLimit(boolean value) {
      put("glacierLimit", value);
   }

   /** MB per hour. */
   public int getGlacierRate() {
      return number("glacierRate", 512);
   }

   public void setGlacierRate(int value) {
      put("glacierRate", value);
   }

   /** Site Overwrite Rules: index into SiteRulesDialog.ACTIONS for a file that exists. */
   public int getOverwriteAction(boolean upload) {
      // Upload and download rules use separate keys, and both default to index 0.
      return number(upload ? "overwriteUpload" : "overwriteDownload", 0);
   }

   public void setOverwriteAction(boolean upload, int value) {
      put(upload ? "overwriteUpload" : "overwriteDownload", value);
   }

   // Operation

   public boolean isShowHiddenLocal() {
      return flag("showHiddenLocal", false);
   }

   public void setShowHiddenLocal(boolean value) {
      put("showHiddenLocal", value);
   }

   public boolean isShowHiddenRemote() {
      return flag("showHiddenRemote", false);
   }

   public void setShowHiddenRemote(boolean value) {
      put("showHiddenRemote", value);
   }

   public String getCommand() {
      return text("command", "");
   }

   public void setCommand(String value) {
      put("command", value);
   }

   public String getCommandParams() {
      return text("commandParams", "");
   }

   public void setCommandParams(String value) {
      put("commandParams", value);
   }

   public String getShellCommand() {
      return text("shellCommand", "");
   }

   public void setShellCommand(String value) {
      put("shellCommand", value);
   }

   public String getShellParams() {
      return text("shellParams", "");
   }

   public void setShellParams(String value) {
      put("shellParams", value);
   }

   public String getDiffCommand() {
      return text("diffCommand", "");
   }

   public void setDiffCommand(String value) {
      put("diffCommand", value);
   }

   public String getDiffParams() {
      return text("diffParams", "");
   }

   public void setDiffParams(String value) {
      put("diffParams", value);
   }

   // Sound and trigger

   public boolean isSoundEvents() {
      return flag("soundEvents", false);
   }

   public void setSoundEvents(boolean value) {
      put("soundEvents", value);
   }

   public boolean isTriggerCommand() {
      return flag("triggerCommand", false);
   }

   public void setTriggerCommand(boolean value) {
      put("triggerCommand", value);
   }

   /** Changed in place; save() writes it. */
   public String[][] getEventTable() {
      return eventTable;
   }

   // Behavior

   /** 0 Queue, 1 Transfer. */
   public int getDragDropMode() {
      return number("dragDropMode", 1);
   }

   public void setDragDropMode(int value) {
      put("dragDropMode", value);
   }

   public String getKeymap() {
      // Defaults to the first name in KeymapNames.keymapNames.
      return text("keymap", KeymapNames.keymapNames[0]);
   }

   public void setKeymap(String value) {
      put("keymap", value);
   }

   /** 0 Queue, 1 Transfer, 2 nothing, 3 Open. */
   public int getLocalDrop() {
      return number("localDrop", 3);
   }

   public void setLocalDrop(int value) {
      put("localDrop", value);
   }

   /** 0 Queue, 1 Transfer, 2 nothing. */
   public int getRemoteDrop() {
      return number("remoteDrop", 2);
   }

   public void setRemoteDrop(int value) {
      put("remoteDrop", value);
   }

   public boolean isTargz() {
      return flag("targz", false);
   }

   public void setTargz(boolean value) {
      put("targz", value);
   }

   // Display

   public String getLocaleLanguage() {
      // The default follows the JVM's locale on each call, so an unset language tracks the system.
      return text("localeLanguage", Locale.getDefault().getLanguage());
   }

   public void setLocaleLanguage(String value) {
      put("localeLanguage", value);
   }

   public String getLocaleCountry() {
      return text("localeCountry", Locale.getDefault().getCountry());
   }

   public void setLocaleCountry(String value) {
      put("localeCountry", value);
   }

   public String getLookAndFeelClass() {
      // Defaults to the class name of the cross-platform look and feel.
      return text("lookAndFeel", UIManager.getCrossPlatformLookAndFeelClassName());
   }

   public void setLookAndFeelClass(String value) {
      put("lookAndFeel", value);
   }

   public String getServerEncoding() {
      return text("serverEncoding", "UTF-8");
   }

   public void setServerEncoding(String value) {
      put("serverEncoding", value);
   }

   public String getFileViewer() {
      return text("fileViewer", "UTF-8");
   }

   public void setFileViewer(String value) {
      put("fileViewer", value);
   }

   public int getLeftReplyColor() {
      return number("leftReplyColor", 0x000080);
   }

   public void setLeftReplyColor(int value) {
      put("leftReplyColor", value);
   }

   public int getErrorColor() {
      return number("errorColor", 0xCC0000);
   }

   public void setErrorColor(int value) {
      put("errorColor", value);
   }

   public int getRightReplyColor() {
      return number("rightReplyColor", 0x006600);
   }

   public void setRightReplyColor(int value) {
      put("rightReplyColor", value);
   }

   public int getInfoColor() {
      return number("infoColor", 0x0000CC);
   }

   public void setInfoColor(int value) {
      put("infoColor", value);
   }

   public int getCommandColor() {
      return number("commandColor", 0x000000);
   }

   public void setCommandColor(int value) {
      put("commandColor", value);
   }

   public int getBackgroundColor() {
      return number("backgroundColor", 0xFFFFFF);
   }

   public void setBackgroundColor(int value) {
      put("backgroundColor", value);
   }

   public int getTableBackgroundColor() {
      return number("tableBackgroundColor", 0xFFFFFF);
   }

   public void setTableBackgroundColor(int value) {
      put("tableBackgroundColor", value);
   }

   public int getLinkArchivesColor() {
      return number("linkArchivesColor", 0x0000FF);
   }

   public void setLinkArchivesColor(int value) {
      put("linkArchivesColor", value);
   }

   public Color getQueueColor(int index) {
      // An unset queue colour falls back to getDefaultColor(index), so each thread gets a distinct
      // colour without any stored value.
      return new Color(number("queueColor." + index, getDefaultColor(index)));
   }

   public void setQueueColor(int index, int value) {
      put("queueColor." + index, value);
   }

   public Font getTableFont() {
      // Name, style and size are three separate keys; a new Font is built from them on each call,
      // by default Dialog, plain, size 12.
      return new Font(text("tableFont.name", Font.DIALOG), number("tableFont.style", Font.PLAIN), number("tableFont.size", 12));
   }

   public void setTableFontName(String value) {
      put("tableFont.name", value);
   }

   public void setTableFontStyle(int value) {
      put("tableFont.style", value);
   }

   public void setTableFontSize(int value) {
      put("tableFont.size", value);
   }

   public Font getLogFont() {
      return new Font(text("logFont.name", Font.MONOSPACED), number("logFont.style", Font.PLAIN), number("logFont.size", 12));
   }

   public void setLogFontName(String value) {
      put("logFont.name", value);
   }

   public void setLogFontStyle(int value) {
      put("logFont.style", value);
   }

   public void setLogFontSize(int value) {
      put("logFont.size", value);
   }

   /** A JTabbedPane placement: TOP 1, LEFT 2, BOTTOM 3, RIGHT 4. */
   public int getTabPosition() {
      return number("tabPosition", JTabbedPane.TOP);
   }

   public void setTabPosition(int value) {
      put("tabPosition", value);
   }

   public boolean isBigIcons() {
      return flag("bigIcons", false);
   }

   public void setBigIcons(boolean value) {
      put("bigIcons", value);
   }

   public boolean isSystemIcons() {
      return flag("systemIcons", true);
   }

   public void setSystemIcons(boolean value) {
      put("systemIcons", value);
   }

   /**
    * The active-mode (PORT) ports and address. low and high 0 mean any port.
    */
   public static class PortConfig {
      public InetAddress address;
      public int low;
      public int high;

      /**
       * Takes "", "0", a port "n" or a range "from-to" within 1..65535; anything else throws
       * IllegalArgumentException and keeps the old range.
       */
      public void setRange(String range) {
         // A blank range becomes "0"; otherwise the range is split on a dash with optional spaces,
         // and empty parts are kept so that they fail to parse. Examples: "" gives 0-0, any port;
         // "5000" gives 5000-5000; " 2000 - 2100 " gives 2000-2100; "-5" fails on the empty first
         // part.
         String[] ends = range.trim().equals("") ? new String[] {"0"} : range.trim().split("\\s*-\\s*", -1);
         int from = Integer.parseInt(ends[0]);
         int to = Integer.parseInt(ends[ends.length - 1]);
         // Rejected: more than two parts such as 1-2-3, a reversed range such as 200-100, a port
         // above 65535, and 0 paired with a real port such as 0-100. Only 0 together with 0 means
         // any port.
         if (ends.length > 2 || from < 0 || to > 65535 || from > to || (from == 0) != (to == 0)) {
            throw new IllegalArgumentException("Wrong port range: " + range);
         }
         low = from;
         high = to;
      }
   }

   /**
    * The mail server that notifications go through; EmailSettingsDialog edits it.
    */
   public class EmailSettings {
      public String getHost() {
         return text("email.host", "");
      }

      public int getPort() {
         return number("email.port", 25);
      }

      public String getSender() {
         return text("email.sender", "");
      }

      /**
       * A null host or sender removes its key, so the getter gives "" again.
       */
      public void set(String host, int port, String sender) {
         put("email.host", host);
         put("email.port", port);
         put("email.sender", sender);
      }
   }
}
