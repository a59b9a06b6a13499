/*
 * Holds one site's connection settings: the protocol code, host details, timeouts, credential and
 * proxy options, per-site overrides of application defaults, and registered handlers. Instances
 * come from the constructor's defaults, from createNewSite, or from loadFromSite, which reads the
 * string fields of a Site record; writeTo does the reverse, writing booleans as "T"/"F" and
 * numbers as decimal text. Most behaviour switches on the int protocolType: the is* predicates,
 * the URL scheme, default ports, the transport settings class and storage endpoints. Many
 * getEffective* methods fall back to AppSettings when the site value is zero or unset. Passwords
 * are held both in plain form and encrypted with the application key: the encrypted copy is made
 * on each set, and the plain copy is decrypted on the first read after loading.
 */
package unnamed;

import java.awt.Color;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;

import lombok.SneakyThrows;

/**
 * Relies on inherited setId, setName, setHost, setPort, setUserName and getPathSeparator for the
 * identity and address fields that loadFromSite, writeTo and the URL methods read and write.
 */
public final class SiteSettings extends FileMetadata {
   /**
    * Created on the first call to getDefaultSite and returned by every later call.
    */
   private static SiteSettings defaultInstance = null;
   private boolean autoLogin = true;
   private boolean useCompression = true;
   private boolean verifyCertificate = true;
   private boolean cacheEnabled = true;
   private boolean keepAlive = true;
   private String label;
   private String remotePath;
   private String localDirectory;
   private String encryptionMode;
   private String homeDirectory;
   private String fallbackHomeDirectory;
   /**
    * Zero means the application default applies (see getEffectiveSecurityLevel); loading a site
    * whose effective level is 2 turns useAsciiMode off.
    */
   private int securityLevel;
   private boolean passwordSaved;
   private boolean rememberLogin;
   private boolean useAgent;
   private boolean useCertificate;
   private boolean trustAll;
   private String privateKeyPath;
   private String hostOverride;
   /**
    * Zero means the application default applies, through getEffectiveConnectTimeout; a negative
    * value is passed through unchanged.
    */
   private int connectTimeout;
   private int readTimeout;
   /**
    * Zero or negative means the application default; getEffectiveMaxLogins then clamps the result
    * to 1..100.
    */
   private int maxLogins;
   /**
    * Only positive values are used; -1 (the constructor default) and 0 both fall back to the
    * application default.
    */
   private int maxRetries;
   private int idleTimeout;
   private int maxConnections;
   private int transferLimit;
   private String proxyHost;
   private String description;
   private boolean useListingCache;
   private String notes;
   private String extraInfo;
   private boolean checkHostKey;
   private boolean useTls;
   private boolean useSsh;
   /**
    * Insertion-ordered options; writeTo serializes them only when the map is non-empty, and
    * loadFromSite replaces the whole contents.
    */
   private Map extraOptions;
   /**
    * Codes as assigned by setProtocolByName: 1 plain FTP, 2 "ftps/implicit", 3 "ftps/ssl", 4
    * "ftps/explicit" or "ftps/tls", 5 "sftp/ssh", 6 "webdav", 7 "webdav/https", 8 "s3", 9
    * "s3/https"; 10/11 and 12/13 are the pairs tested by isS3Variant and isGlacier.
    */
   private int protocolType;
   private int listStyle;
   /**
    * Matrix indexed [row][column]; it is read by getSpeedLimit only while useDefaults is false.
    */
   private int[][] speedLimits;
   private int customValue;
   /**
    * When true, getSpeedLimit and getEffectiveCustomValue read the application values instead of
    * speedLimits and customValue.
    */
   private boolean useDefaults;
   private boolean passive;
   private boolean useUtf8;
   private boolean legacyFlag;
   private int sessionTimeout;
   private String proxyName;
   private boolean useNoop;
   private boolean resumeTransfers;
   private boolean explicitTls;
   private boolean useSocks;
   private String passphrase;
   /**
    * Plain password; loadFromSite sets it to null so that getPassword decrypts encryptedPassword
    * on the next read.
    */
   private String password;
   /**
    * Always written through setPassword or loadFromSite; "" means no password is stored.
    */
   private String encryptedPassword;
   private boolean keyboardInteractive;
   private String proxyPassword;
   private String encryptedProxyPassword;
   private boolean favorite;
   private boolean anonymous;
   private boolean verifyServer;
   private boolean usePassiveNat;
   private boolean loaded;
   /**
    * Login times as Long values, newest first, never longer than getEffectiveMaxLogins after
    * recordLogin.
    */
   private List loginTimes;
   /**
    * Zero means the application default algorithm, as resolved by getEffectiveAlgorithm.
    */
   private short algorithm;
   /**
    * Must match the protocol family: FtpFilterSpec for 1-5, S3FilterSpec for 8-9, CloudFilterSpec
    * for 10-11. getTransportSettings discards a mismatch.
    */
   private FilterSpec transportSettings;
   private boolean useAsciiMode;
   private int retryDelay;
   private long lastConnectTime;
   private Color color;
   private Owner owner;
   /**
    * Maps a handler target key to a List of Handler objects whose names are unique within that
    * list; maintained by registerHandler and clearHandlers.
    */
   private Hashtable handlers;
   private Map attributes;

   public SiteSettings() {
      super((byte)0);
      this.label = "";
      this.remotePath = "";
      this.localDirectory = "";
      this.encryptionMode = "AUTO";
      this.homeDirectory = "";
      this.fallbackHomeDirectory = "";
      this.trustAll = false;
      this.privateKeyPath = "";
      this.hostOverride = "";
      this.maxLogins = 0;
      // -1 marks the value as unset, so getEffectiveMaxRetries uses the application default.
      this.maxRetries = -1;
      this.idleTimeout = -1;
      this.maxConnections = 0;
      this.transferLimit = 0;
      this.proxyHost = "";
      this.description = "";
      this.useListingCache = true;
      this.notes = "";
      this.extraInfo = "";
      this.checkHostKey = false;
      this.useTls = false;
      this.useSsh = false;
      // LinkedHashMap keeps options in insertion order when they are serialized by writeTo.
      this.extraOptions = new LinkedHashMap();
      this.protocolType = 1;
      // Three rows of four zeros; a zero entry makes getSpeedLimit fall back to
      // getDefaultSpeedLimit.
      this.speedLimits = new int[3][4];
      this.customValue = 0;
      this.useDefaults = true;
      this.passive = false;
      this.useUtf8 = true;
      this.legacyFlag = false;
      this.sessionTimeout = 0;
      this.proxyName = null;
      this.useNoop = true;
      this.resumeTransfers = true;
      this.explicitTls = false;
      this.useSocks = false;
      this.passphrase = null;
      this.password = null;
      this.encryptedPassword = null;
      this.keyboardInteractive = false;
      this.proxyPassword = null;
      this.encryptedProxyPassword = null;
      this.favorite = false;
      // New sites start anonymous, so getLoginName returns "anonymous" until a user is set or
      // parsed from a URL.
      this.anonymous = true;
      this.verifyServer = true;
      this.usePassiveNat = false;
      this.loaded = false;
      this.loginTimes = new ArrayList();
      this.algorithm = 0;
      this.transportSettings = null;
      this.useAsciiMode = true;
      this.retryDelay = 0;
      this.lastConnectTime = 0L;
      this.color = null;
      this.owner = null;
      this.handlers = new Hashtable();
      this.attributes = new HashMap();
      this.setPort(21);
      this.setPathSeparator("/");
   }

   /**
    * Returns one shared placeholder with id "-1"; changes made through it are seen by every later
    * caller.
    */
   public static SiteSettings getDefaultSite() {
      if (defaultInstance == null) {
         defaultInstance = new SiteSettings();
         defaultInstance.setId("-1");
         defaultInstance.setName("Unkown");
      }

      return defaultInstance;
   }

   public static SiteSettings createNewSite() {
      SiteSettings settings;
      (settings = new SiteSettings()).setId(String.valueOf(System.currentTimeMillis()));
      // Copies the application's save-password default; rememberLogin starts true, as it does in
      // loadFromSite when the record has no value.
      settings.passwordSaved = AppSettings.getInstance().isSavePasswordDefault();
      settings.rememberLogin = true;
      return settings;
   }

   public static SiteSettings fromSiteRecord(Site site) {
      SiteSettings settings;
      (settings = new SiteSettings()).loadFromSite(site);
      return settings;
   }

   @Override
   public final List getEntries() {
      // Filled once from SiteEntryStore by this site's id and cached; later calls return the same
      // Vector, even if the store changes.
      if (this.entries == null) {
         this.entries = new Vector();
         List<String> names = SiteEntryStore.getInstance().getEntryNames(this.getId());
         for (String name : names) {
            this.entries.add(SiteEntry.create(this, name));
         }
      }

      return this.entries;
   }

   public final synchronized Hashtable getEntryTable() {
      // Not cached: the table is fetched from SiteEntryStore on every call.
      return SiteEntryStore.getInstance().getEntryTable(this.getId());
   }

   public final boolean isReadOnly() {
      return false;
   }

   // the argument is ignored; calling this always marks the site as loaded
   public final void markLoaded(boolean value) {
      this.loaded = true;
   }

   public final boolean isLoaded() {
      return this.loaded;
   }

   public final Owner getOwner() {
      return this.owner;
   }

   public final void setOwner(Owner owner) {
      this.owner = owner;
   }

   public final void setFavorite(boolean favorite) {
      this.favorite = favorite;
   }

   public final boolean isFavorite() {
      return this.favorite;
   }

   public final boolean isS3() {
      // Codes 8 and 9 are the ones setProtocolByName maps from "s3" and "s3/https". In each
      // object-storage pair, the odd code (9, 11, 13) is the one isSecureProtocol reports.
      return this.protocolType == 8 || this.protocolType == 9;
   }

   public final boolean isS3Variant() {
      return this.protocolType == 10 || this.protocolType == 11;
   }

   public final boolean isGlacier() {
      return this.protocolType == 12 || this.protocolType == 13;
   }

   public final boolean isObjectStorage() {
      // True for codes 8 through 13; getSpeedLimit uses it to adjust one limit for these
      // protocols.
      return this.isS3() || this.isS3Variant() || this.isGlacier();
   }

   public final boolean isCloudStorage() {
      return this.isObjectStorage();
   }

   /**
    * Returns the text itself when every character is a digit according to Character.isDigit,
    * otherwise null. For example, "8080" gives "8080", while "80a", "-1" and "" all give null.
    * Null input also gives null.
    */
   public static String numericOrNull(String text) {
      if (text != null && !text.equals("")) {
         boolean numeric = true;

         for(int index = 0; index < text.length(); ++index) {
            if (!Character.isDigit(text.charAt(index))) {
               numeric = false;
               break;
            }
         }

         return numeric ? text : null;
      } else {
         return null;
      }
   }

   public final boolean isSecureProtocol() {
      // Counts HTTPS (7) and the odd object-storage codes only; the FTPS codes 2-4 and SFTP 5
      // return false here.
      return this.protocolType == 11 || this.protocolType == 9 || this.protocolType == 7 || this.protocolType == 13;
   }

   public final boolean isHttp() {
      return this.protocolType == 6 || this.protocolType == 7;
   }

   public final boolean isSftp() {
      return this.protocolType == 5;
   }

   public final boolean isFtp() {
      // Covers codes 1-4 only, while getProtocolCode, getTransportSettings and
      // createTransportSettings also group SFTP (5) with them.
      return this.protocolType == 1 || this.protocolType == 2 || this.protocolType == 3 || this.protocolType == 4;
   }

   public final boolean isVerifyServer() {
      return this.verifyServer;
   }

   public final void setVerifyServer(boolean verifyServer) {
      this.verifyServer = verifyServer;
   }

   public final boolean isPassive() {
      return this.passive;
   }

   public final boolean isAutoLogin() {
      return this.autoLogin;
   }

   public final void setAutoLogin(boolean autoLogin) {
      this.autoLogin = autoLogin;
   }

   public final boolean isUseCompression() {
      return this.useCompression;
   }

   public final void setUseCompression(boolean useCompression) {
      this.useCompression = useCompression;
   }

   public final boolean isVerifyCertificate() {
      return this.verifyCertificate;
   }

   public final void setVerifyCertificate(boolean verifyCertificate) {
      this.verifyCertificate = verifyCertificate;
   }

   public final boolean isCacheEnabled() {
      return this.cacheEnabled;
   }

   public final void setKeepAlive(boolean keepAlive) {
      this.keepAlive = keepAlive;
   }

   public final boolean isKeepAlive() {
      return this.keepAlive;
   }

   public final String getLabel() {
      return this.label;
   }

   public final void setLabel(String label) {
      this.label = label;
   }

   public final void setProxyHost(String proxyHost) {
      this.proxyHost = proxyHost;
   }

   public final String getProxyHost() {
      return this.proxyHost;
   }

   public final void setCheckHostKey(boolean checkHostKey) {
      this.checkHostKey = checkHostKey;
   }

   public final boolean isUseListingCache() {
      return this.useListingCache;
   }

   public final void setUseListingCache(boolean useListingCache) {
      this.useListingCache = useListingCache;
   }

   public final boolean isCheckHostKey() {
      return this.checkHostKey;
   }

   /**
    * Maps each protocol family to a one-letter code: FTP and SFTP to "f", WebDAV to "w", 8/9 to
    * "s", 10/11 to "g", 12/13 to "a". Any other code gives "?".
    */
   public final String getProtocolCode() {
      switch(this.protocolType) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
         return "f";
      case 6:
      case 7:
         return "w";
      case 8:
      case 9:
         return "s";
      case 10:
      case 11:
         return "g";
      case 12:
      case 13:
         return "a";
      default:
         return "?";
      }
   }

   /**
    * Checks the stored settings against the current protocol and discards an instance of the wrong
    * class, so after setProtocolType moves to another family the next call returns null. Codes 6,
    * 7, 12, 13 and unknown codes have no case, so any stored value is returned unchecked.
    */
   public final FilterSpec getTransportSettings() {
      if (this.transportSettings != null) {
         switch(this.protocolType) {
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
            if (!(this.transportSettings instanceof FtpFilterSpec)) {
               this.transportSettings = null;
            }
            break;
         case 8:
         case 9:
            if (!(this.transportSettings instanceof S3FilterSpec)) {
               this.transportSettings = null;
            }
            break;
         case 10:
         case 11:
            if (!(this.transportSettings instanceof CloudFilterSpec)) {
               this.transportSettings = null;
            }
         }
      }

      return this.transportSettings;
   }

   public final FilterSpec getEffectiveTransportSettings() {
      FilterSpec settings;
      // The default built here is not stored, so each call on a site without settings creates a
      // new one; for codes with no case in createTransportSettings the result is null.
      if ((settings = this.getTransportSettings()) == null) {
         settings = createTransportSettings(this.protocolType);
      }

      return settings;
   }

   public final void setTransportSettings(FilterSpec transportSettings) {
      this.transportSettings = transportSettings;
   }

   /**
    * FTP and SFTP codes get a permission string "rw-------". Codes 8-9 and 10-11 get an access
    * policy with an empty owner and one empty grantee holding Permission.DEFAULT. Every other code
    * returns null.
    */
   public static FilterSpec createTransportSettings(int protocolType) {
      FilterSpec settings = null;
      switch(protocolType) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
         settings = new FtpFilterSpec("rw-------");
         break;
      case 8:
      case 9:
         AccessPolicy s3Policy;
         (s3Policy = new AccessPolicy()).setOwner(new Owner("", ""));
         s3Policy.grant(new S3Grantee(""), Permission.DEFAULT);
         settings = new S3FilterSpec(s3Policy);
         break;
      case 10:
      case 11:
         AccessPolicy cloudPolicy;
         (cloudPolicy = new AccessPolicy()).setOwner(new Owner("", ""));
         cloudPolicy.grant(new CloudGrantee(""), Permission.DEFAULT);
         settings = new CloudFilterSpec(cloudPolicy);
      }

      return settings;
   }

   public final void setNotes(String notes) {
      this.notes = notes;
   }

   public final String getNotes() {
      return this.notes;
   }

   public final void setExtraInfo(String extraInfo) {
      this.extraInfo = extraInfo;
   }

   public final String getExtraInfo() {
      return this.extraInfo;
   }

   public final void setDescription(String description) {
      this.description = description;
   }

   public final String getDescription() {
      return this.description;
   }

   public final void setPassive(boolean passive) {
      this.passive = passive;
   }

   /**
    * The stored flag counts only while advancedFeaturesEnabled is set; writeTo saves this gated
    * value, so saving with the feature off stores "F".
    */
   public final boolean isUsePassiveNat() {
      boolean result;
      if (AppContext.getInstance().advancedFeaturesEnabled) {
         result = this.usePassiveNat;
      } else {
         result = false;
      }

      return result;
   }

   public final void setUsePassiveNat(boolean usePassiveNat) {
      this.usePassiveNat = usePassiveNat;
   }

   public final int getTransferLimit() {
      return this.transferLimit;
   }

   public final boolean isUseUtf8() {
      return this.useUtf8;
   }

   public final boolean isUtf8Effective() {
      // True only when both the site flag and the application-wide UTF-8 setting are on.
      return this.useUtf8 && AppSettings.getInstance().isUtf8Enabled();
   }

   public final void setUseUtf8(boolean useUtf8) {
      this.useUtf8 = useUtf8;
   }

   public final boolean isUseTls() {
      boolean result;
      // Same gating as isUsePassiveNat: with advanced features off this returns false, and writeTo
      // stores "F".
      if (AppContext.getInstance().advancedFeaturesEnabled) {
         result = this.useTls;
      } else {
         result = false;
      }

      return result;
   }

   public final void setUseTls(boolean useTls) {
      this.useTls = useTls;
   }

   public final boolean isUseSsh() {
      boolean result;
      // Gated like isUseTls; writeTo saves the gated result, not the raw field.
      if (AppContext.getInstance().advancedFeaturesEnabled) {
         result = this.useSsh;
      } else {
         result = false;
      }

      return result;
   }

   public final void setUseSsh(boolean useSsh) {
      this.useSsh = useSsh;
   }

   public final Map getExtraOptions() {
      return this.extraOptions;
   }

   public final void setTransferLimit(int transferLimit) {
      this.transferLimit = transferLimit;
   }

   public final int getMaxConnections() {
      return this.maxConnections;
   }

   public final void setMaxConnections(int maxConnections) {
      this.maxConnections = maxConnections;
   }

   public final void setUseCertificate(boolean useCertificate) {
      this.useCertificate = useCertificate;
   }

   public final boolean isUseCertificate() {
      return this.useCertificate;
   }

   public final void setTrustAll(boolean trustAll) {
      this.trustAll = trustAll;
   }

   public final boolean isTrustAll() {
      return this.trustAll;
   }

   public final void setUseNoop(boolean useNoop) {
      this.useNoop = useNoop;
   }

   public final boolean isUseNoop() {
      return this.useNoop;
   }

   public final void setPassphrase(String passphrase) {
      this.passphrase = passphrase;
   }

   public final String getPassphrase() {
      return this.passphrase;
   }

   public final short getAlgorithm() {
      return this.algorithm;
   }

   public final void setAlgorithm(short algorithm) {
      this.algorithm = algorithm;
   }

   public final short getEffectiveAlgorithm() {
      // Zero defers to the application's default algorithm; any other value, including a negative
      // one, is used as is.
      return this.algorithm == 0 ? AppSettings.getInstance().getDefaultAlgorithm() : this.algorithm;
   }

   /**
    * Keeps the plain and encrypted copies in step. Non-blank input is encrypted with the
    * application key. Null or whitespace-only input sets the encrypted copy to "". If encryption
    * throws, the error is logged and encryptedPassword keeps its previous value while password
    * already holds the new one.
    */
   public final void setPassword(String password) {
      this.password = password;
      if (password != null && !password.trim().equals("")) {
         try {
            this.encryptedPassword = Crypto.forKey(AppSettings.getInstance().getEncryptionKey()).encrypt(password);
         } catch (CryptoException e) {
            System.out.println(e.getMessage());
            log.error(e);
         }
      } else {
         this.encryptedPassword = "";
      }

   }

   public final String getPassword() {
      // A non-null plain password is returned directly, including "".
      if (this.password != null) {
         return this.password;
      } else {
         if (this.encryptedPassword != null && !this.encryptedPassword.trim().equals("")) {
            try {
               // Decrypts and stores the result through setPassword, which encrypts it again and
               // refreshes encryptedPassword. If decryption fails, password stays null and null is
               // returned.
               this.setPassword(Crypto.forKey(AppSettings.getInstance().getEncryptionKey()).decrypt(this.encryptedPassword));
            } catch (CryptoException e) {
               System.out.println(e.getMessage());
               log.error(e);
            }
         } else {
            // No stored secret: the plain password becomes "", so later calls take the fast path
            // above.
            this.setPassword("");
         }

         return this.password;
      }
   }

   public static String getPassphraseAlgorithm() {
      return "PBEWITHSHA256AND256BITAES-CBC-BC";
   }

   /**
    * Same lazy decrypt-on-first-read scheme as getPassword, applied to the proxy password pair.
    */
   public final String getProxyPassword() {
      if (this.proxyPassword != null) {
         return this.proxyPassword;
      } else {
         if (this.encryptedProxyPassword != null && !this.encryptedProxyPassword.trim().equals("")) {
            try {
               this.setProxyPassword(Crypto.forKey(AppSettings.getInstance().getEncryptionKey()).decrypt(this.encryptedProxyPassword));
            } catch (CryptoException e) {
               System.out.println(e.getMessage());
               log.error(e);
            }
         } else {
            this.setProxyPassword("");
         }

         return this.proxyPassword;
      }
   }

   /**
    * Same encrypt-on-set scheme as setPassword; blank or null input clears encryptedProxyPassword
    * to "".
    */
   public final void setProxyPassword(String proxyPassword) {
      this.proxyPassword = proxyPassword;
      if (proxyPassword != null && !proxyPassword.trim().equals("")) {
         try {
            this.encryptedProxyPassword = Crypto.forKey(AppSettings.getInstance().getEncryptionKey()).encrypt(proxyPassword);
         } catch (CryptoException e) {
            System.out.println(e.getMessage());
            log.error(e);
         }
      } else {
         this.encryptedProxyPassword = "";
      }

   }

   public static String getSchemaVersion() {
      return "2";
   }

   public final boolean isKeyboardInteractive() {
      boolean result;
      if (AppContext.getInstance().advancedFeaturesEnabled) {
         // Gated by advancedFeaturesEnabled like the other advanced flags; writeTo saves the gated
         // value.
         result = this.keyboardInteractive;
      } else {
         result = false;
      }

      return result;
   }

   public final void setKeyboardInteractive(boolean keyboardInteractive) {
      this.keyboardInteractive = keyboardInteractive;
   }

   /**
    * Returns -1 until the list holds at least the effective limit, then returns the last (oldest)
    * entry. For example, with limit 3 and times [30, 20, 10] it returns 10; with only [30, 20] it
    * returns -1.
    */
   public final long getLastLoginTime() {
      if (this.getEffectiveMaxLogins() <= 0) {
         log.error("Max login is less or equal to 0");
      }

      return this.loginTimes.size() < this.getEffectiveMaxLogins() || this.loginTimes.isEmpty() ? -1L : (Long)this.loginTimes.get(this.loginTimes.size() - 1);
   }

   public final void recordLogin(long time) {
      // When the list is full, entries are dropped from the tail until one slot is free, so the
      // insert below never exceeds the limit. For example, with limit 2 and [20, 10],
      // recordLogin(30) removes 10 and leaves [30, 20].
      if (this.loginTimes.size() >= this.getEffectiveMaxLogins()) {
         if (this.getEffectiveMaxLogins() <= 0) {
            log.error("Max login is less or equal to 0");
         } else {
            while(this.loginTimes.size() >= this.getEffectiveMaxLogins()) {
               this.loginTimes.remove(this.loginTimes.size() - 1);
            }
         }
      }

      // Inserted at index 0, so the list stays newest first.
      this.loginTimes.add(0, Long.valueOf(time));
   }

   public final void setResumeTransfers(boolean resumeTransfers) {
      this.resumeTransfers = resumeTransfers;
   }

   public final boolean isResumeTransfers() {
      return this.resumeTransfers;
   }

   public final void setUseAsciiMode(boolean useAsciiMode) {
      this.useAsciiMode = useAsciiMode;
   }

   public final boolean isUseAsciiMode() {
      return this.useAsciiMode;
   }

   public final void setExplicitTls(boolean explicitTls) {
      this.explicitTls = explicitTls;
   }

   public final boolean isExplicitTls() {
      // The stored flag counts only for the FTPS codes 2-4; writeTo saves this gated value, so a
      // plain FTP site always stores "F".
      return (this.protocolType == 2 || this.protocolType == 3 || this.protocolType == 4) && this.explicitTls;
   }

   public final void setUseSocks(boolean useSocks) {
      this.useSocks = useSocks;
   }

   public final boolean isUseSocks() {
      return this.useSocks;
   }

   public final String getProxyName() {
      return this.proxyName;
   }

   public final void setProxyName(String proxyName) {
      this.proxyName = proxyName;
   }

   public final ProxyEntry getProxy() {
      ProxyEntry proxy;
      // The site's proxy name is looked up, or the default proxy name when it is null or empty.
      // If the lookup finds nothing, the entry named "None" is used, and the result can still be
      // null if that is missing too.
      if (this.proxyName != null && !this.proxyName.equals("")) {
         proxy = AppSettings.getInstance().getProxy(this.proxyName);
      } else {
         proxy = AppSettings.getInstance().getProxy(AppSettings.getInstance().getDefaultProxyName());
      }

      if (proxy == null) {
         // The console is optional; the missing-proxy message is printed only when one exists.
         if (AppContext.getInstance().getConsole(null) != null) {
            AppContext.getInstance().getConsole(null).println("Proxy not found for site " + this.getName());
         }

         proxy = AppSettings.getInstance().getProxy("None");
      }

      // Host and port are set on the object returned by clone(), not on the entry returned by
      // getProxy; a null result from the "None" lookup is returned as null.
      if (proxy != null) {
         proxy = (ProxyEntry)proxy.clone();
         proxy.setHost(this.getHost());
         proxy.setPort(this.getPort());
      }

      return proxy;
   }

   /**
    * Always includes the user name when buildUrl would; only the password can be hidden.
    */
   public final String getUrlString(boolean hidePassword) {
      return this.buildUrl(false, hidePassword);
   }

   public final String buildUrl(boolean hideCredentials, boolean hidePassword) {
      String url = "";
      String scheme;
      switch(this.protocolType) {
      case 1:
         scheme = "ftp://";
         break;
      case 2:
      case 3:
      case 4:
         scheme = "ftps://";
         break;
      case 5:
         scheme = "sftp://";
         break;
      case 6:
         scheme = "http://";
         break;
      case 7:
         scheme = "https://";
         break;
      case 8:
      case 9:
         scheme = "s3://";
         break;
      default:
         scheme = "ftp://";
      }

      url = url + scheme;
      // The user part is written only for a non-anonymous site whose user name is neither blank
      // nor literally "anonymous"; hideCredentials suppresses it entirely.
      if (!hideCredentials && !this.anonymous && !this.getUserName().trim().equals("") && !this.getUserName().equals("anonymous")) {
         url = url + this.getUserName();
         if (this.getUserName() != null && !this.getUserName().equals("")) {
            // The ":password" part is added only when it is not hidden and getLoginPassword is
            // non-empty; "@" follows the user name either way.
            if (!hidePassword && !this.getLoginPassword().equals("")) {
               url = url + ":";
               url = url + this.getLoginPassword();
            }

            url = url + "@";
         }
      }

      url = url + this.getHost();
      if (this.getPort() != 21) {
         url = url + ":" + String.valueOf(this.getPort());
      }

      return url;
   }

   @SneakyThrows
   public final void parseUrl(String url) {
      if (url == null) {
         return;
      }

      int index;
      String lower;
      if ((index = (lower = url.toLowerCase()).indexOf("//")) < 0) {
         lower = "ftp://" + lower;
         url = "ftp://" + url;
         index = "ftp:".length();
      }

      if (lower.startsWith("ftps://")) {
         this.protocolType = 4;
      } else if (lower.startsWith("sftp://")) {
         this.protocolType = 5;
      } else if (lower.startsWith("http://")) {
         this.protocolType = 6;
      } else if (lower.startsWith("https://")) {
         this.protocolType = 7;
      } else if (lower.startsWith("s3://")) {
         this.protocolType = 8;
      } else if (lower.startsWith("webdav://")) {
         this.protocolType = 6;
      } else if (lower.startsWith("webdavs://")) {
         this.protocolType = 7;
      }

      try {
         // Every scheme is swapped for "ftp:" so that java.net.URL, which rejects protocols it has
         // no handler for, can parse the text. Only user info, host, path and port are taken from
         // the result.
         String normalized = "ftp:" + url.substring(index);
         URL parsed;
         String userInfo = (parsed = new URL(normalized)).getUserInfo();
         if (userInfo != null && userInfo.length() > 0) {
            int separator;
            // A colon separates user and password. A leading colon (empty user) is treated as
            // anonymous, and the password after it is ignored.
            if ((separator = userInfo.indexOf(':')) > 0) {
               this.setUserName(userInfo.substring(0, separator));
               this.setLoginPassword(userInfo.substring(separator + 1));
               this.anonymous = false;
            } else if (separator == 0) {
               this.anonymous = true;
            } else {
               this.setUserName(userInfo);
               this.anonymous = false;
            }
         } else {
            this.anonymous = true;
         }

         this.setHost(parsed.getHost());
         // URL.getPath returns "" when the text has no path, so remotePath is cleared in that
         // case.
         this.remotePath = parsed.getPath();
         // URL.getPort returns -1 when the text has no explicit port: the protocol's port is used.
         int port = parsed.getPort() >= 0 ? parsed.getPort() : getDefaultPort(this.protocolType, 21);
         // getDefaultPort returns -1 when it has no remap, which becomes 21. For example: protocol
         // 1 gives getDefaultPort(1, 21) = -1, so 21; protocol 5 gives 22; protocol 7 gives 443.
         this.setPort(port < 0 ? 21 : port);
         log.debug("userName=" + this.getUserName() + ";hostName=" + this.getHost() + ";port=" + this.getPort() + ";path=" + this.remotePath);
      } catch (MalformedURLException e) {
         log.error(e.getMessage());
         throw e;
      }
   }

   public final String getHomeDirectory() {
      // Null is reported as "", so callers and writeTo never see null here.
      return this.homeDirectory == null ? "" : this.homeDirectory;
   }

   /**
    * Resolves in order: the site's home directory, then fallbackHomeDirectory, then the
    * application default; null and "" both count as unset.
    */
   public final String getEffectiveHomeDirectory() {
      if (this.homeDirectory != null && !this.homeDirectory.equals("")) {
         return this.homeDirectory;
      } else {
         return this.fallbackHomeDirectory != null && !this.fallbackHomeDirectory.equals("") ? this.fallbackHomeDirectory : AppSettings.getInstance().getDefaultHomeDirectory();
      }
   }

   public final void setSessionTimeout(int sessionTimeout) {
      this.sessionTimeout = sessionTimeout;
   }

   public final int getSessionTimeout() {
      return this.sessionTimeout;
   }

   public final void setHomeDirectory(String homeDirectory) {
      this.homeDirectory = homeDirectory;
   }

   public final String getRemotePath() {
      return this.remotePath;
   }

   public final void setRemotePath(String remotePath) {
      this.remotePath = remotePath;
   }

   public final void setAnonymous(boolean anonymous) {
      this.anonymous = anonymous;
   }

   public final boolean isAnonymous() {
      return this.anonymous;
   }

   /**
    * Mirrors loadFromSite field by field as strings. Booleans become "T"/"F" and ints become
    * decimal text. Newlines in the local directory and description become "<br>". Only the user
    * name and encoded password depend on includeCredentials; the encrypted password fields and
    * passphrase are written either way. A null site is logged and nothing is written.
    */
   @Override
   public final void writeTo(Site site, boolean includeCredentials) {
      if (site == null) {
         log.error("Site is null");
      } else {
         // The inherited name field is read directly, and null is written as "".
         site.setName(this.name == null ? "" : this.name);
         site.setId(this.getId());
         if (includeCredentials) {
            site.setUserName(super.getUserName());
            site.setEncodedPassword(this.getEncodedPassword());
         } else {
            site.setUserName("");
            site.setEncodedPassword("");
         }

         site.setAnonymous(this.anonymous ? "T" : "F");
         site.setHost(this.getHost());
         site.setPort(Integer.toString(this.getPort()));
         site.setLocalDirectory(toHtmlBreaks(this.localDirectory));
         site.setRemotePath(this.remotePath);
         site.setPrivateKeyPath(this.privateKeyPath);
         site.setHostOverride(this.hostOverride);
         site.setIdleTimeout(Integer.toString(this.idleTimeout));
         site.setMaxRetries(Integer.toString(this.maxRetries));
         site.setConnectTimeout(Integer.toString(this.connectTimeout));
         site.setReadTimeout(Integer.toString(this.readTimeout));
         site.setMaxConnections(Integer.toString(this.maxConnections));
         site.setTransferLimit(Integer.toString(this.transferLimit));
         site.setProxyHost(this.proxyHost);
         site.setDescription(toHtmlBreaks(this.description));
         site.setTrustAll(this.trustAll ? "T" : "F");
         // Written only when a protocol-matched value exists; otherwise setTransportSettings is
         // not called and the record keeps whatever it held before.
         if (this.getTransportSettings() != null) {
            SerializedFilter filterRecord = new SerializedFilter();
            filterRecord.filter = this.getTransportSettings();
            site.setTransportSettings(filterRecord.serialize());
         }

         site.setResumeTransfers(this.resumeTransfers ? "T" : "F");
         site.setUseNoop(this.useNoop ? "T" : "F");
         site.setExplicitTls(this.isExplicitTls() ? "T" : "F");
         site.setUseSocks(this.useSocks ? "T" : "F");
         site.setPassphrase(this.passphrase);
         site.setEncryptedPassword(this.encryptedPassword);
         site.setKeyboardInteractive(this.isKeyboardInteractive() ? "T" : "F");
         site.setEncryptedProxyPassword(this.encryptedProxyPassword);
         site.setEncryptionMode(this.encryptionMode);
         site.setSecurityLevel(Integer.toString(this.securityLevel));
         site.setListStyle(Integer.toString(this.listStyle));
         site.setHomeDirectory(this.getHomeDirectory());
         site.setSessionTimeout(String.valueOf(this.sessionTimeout));
         site.setProxyName(this.proxyName);
         site.setPasswordSaved(this.passwordSaved ? "T" : "F");
         site.setRememberLogin(this.isLoginRemembered() ? "T" : "F");
         site.setUseAgent(this.useAgent ? "T" : "F");
         site.setMaxLogins(String.valueOf(this.maxLogins));
         site.setPassive(this.passive ? "T" : "F");
         site.setVerifyServer(this.verifyServer ? "T" : "F");
         // These gated getters store the effective values, so a flag that is on but disabled by
         // advancedFeaturesEnabled or the protocol is saved as "F".
         site.setUsePassiveNat(this.isUsePassiveNat() ? "T" : "F");
         site.setUseUtf8(this.useUtf8 ? "T" : "F");
         site.setUseCertificate(this.useCertificate ? "T" : "F");
         site.setAlgorithm(String.valueOf(this.algorithm));
         site.setUseListingCache(this.useListingCache ? "T" : "F");
         site.setUseTls(this.isUseTls() ? "T" : "F");
         site.setCheckHostKey(this.checkHostKey ? "T" : "F");
         site.setNotes(this.notes);
         site.setExtraInfo(this.extraInfo);
         site.setFavorite(this.favorite ? "T" : "F");
         site.setUseSsh(this.isUseSsh() ? "T" : "F");
         // An empty map is not written, so the record keeps any earlier serialized options.
         if (this.extraOptions.size() > 0) {
            SerializedMap optionsRecord = new SerializedMap();
            optionsRecord.map.putAll(this.extraOptions);
            site.setExtraOptions(optionsRecord.serialize());
         }

         site.setAutoLogin(this.autoLogin ? "T" : "F");
         site.setUseCompression(this.useCompression ? "T" : "F");
         site.setVerifyCertificate(this.verifyCertificate ? "T" : "F");
         site.setKeepAlive(this.keepAlive ? "T" : "F");
         site.setLabel(this.label);
         // Stored as the signed int from getRGB in decimal text; loadFromSite parses it back with
         // Integer.parseInt.
         if (this.color != null) {
            site.setColor(String.valueOf(this.color.getRGB()));
         } else {
            site.setColor(null);
         }

         site.setProtocolType(Integer.toString(this.protocolType));
         site.setUseDefaults(this.useDefaults ? "T" : "F");
         site.setSpeedLimits(ErrorDialog.formatMatrix(this.speedLimits));
      }
   }

   /**
    * A record with no id gets the current time in milliseconds as its id, and that id is also
    * written back into the record. Every other field goes through FileUtil.orDefault with a
    * fallback used when the record has no value. Most fallbacks match the constructor, but
    * useDefaults falls back to false while the constructor sets true.
    */
   @Override
   public final void loadFromSite(Site site) {
      if (site.getId() == null) {
         log.error("site id is null, create a new id");
         site.setId(String.valueOf(System.currentTimeMillis()));
      }

      this.setId(site.getId());
      this.setHost(FileUtil.orDefault(site.getHost(), ""));
      this.setName(FileUtil.orDefault(site.getName(), ""));
      this.setUserName(FileUtil.orDefault(site.getUserName(), ""));
      this.setEncodedPassword(FileUtil.orDefault(site.getEncodedPassword(), ""));
      this.anonymous = FileUtil.orDefault(site.getAnonymous(), true);
      this.setPort(FileUtil.orDefault(site.getPort(), 21));
      this.localDirectory = FileUtil.orDefault(fromHtmlBreaks(site.getLocalDirectory()), "");
      this.remotePath = FileUtil.orDefault(site.getRemotePath(), "");
      this.privateKeyPath = FileUtil.orDefault(site.getPrivateKeyPath(), "");
      this.hostOverride = FileUtil.orDefault(site.getHostOverride(), "");
      this.idleTimeout = FileUtil.orDefault(site.getIdleTimeout(), -1);
      this.maxRetries = FileUtil.orDefault(site.getMaxRetries(), -1);
      this.connectTimeout = FileUtil.orDefault(site.getConnectTimeout(), 0);
      this.readTimeout = FileUtil.orDefault(site.getReadTimeout(), 0);
      this.maxConnections = FileUtil.orDefault(site.getMaxConnections(), 0);
      this.transferLimit = FileUtil.orDefault(site.getTransferLimit(), 0);
      this.proxyHost = FileUtil.orDefault(site.getProxyHost(), "");
      this.description = FileUtil.orDefault(fromHtmlBreaks(site.getDescription()), "");
      this.trustAll = FileUtil.orDefault(site.getTrustAll(), false);
      String transport;
      SerializedValue transportValue;
      // transportSettings is replaced only by a non-empty string that deserializes to a
      // SerializedFilter with a non-null filter; otherwise the current value stays, so loading
      // into a reused instance does not clear it.
      if ((transport = site.getTransportSettings()) != null && !transport.equals("") && (transportValue = SerializedValue.deserialize((short)2, null, null, 0L, transport)) instanceof SerializedFilter) {
         SerializedFilter filterRecord = (SerializedFilter)transportValue;
         if (filterRecord.filter != null) {
            this.transportSettings = filterRecord.filter;
         }
      }

      this.resumeTransfers = FileUtil.orDefault(site.getResumeTransfers(), true);
      this.useNoop = FileUtil.orDefault(site.getUseNoop(), true);
      this.explicitTls = FileUtil.orDefault(site.getExplicitTls(), false);
      this.useSocks = FileUtil.orDefault(site.getUseSocks(), false);
      this.passphrase = FileUtil.orDefault(site.getPassphrase(), "");
      this.encryptedPassword = FileUtil.orDefault(site.getEncryptedPassword(), "");
      // Clearing the plain copies makes getPassword and getProxyPassword decrypt the freshly
      // loaded encrypted values on first use.
      this.password = null;
      this.keyboardInteractive = FileUtil.orDefault(site.getKeyboardInteractive(), false);
      this.encryptedProxyPassword = FileUtil.orDefault(site.getEncryptedProxyPassword(), "");
      this.proxyPassword = null;
      this.encryptionMode = FileUtil.orDefault(site.getEncryptionMode(), "AUTO");
      this.securityLevel = FileUtil.orDefault(site.getSecurityLevel(), 0);
      this.algorithm = FileUtil.orDefault(site.getAlgorithm(), (short)0);
      // Must run after securityLevel is loaded. A loaded level of 0 defers to the application
      // default, which then decides whether ASCII mode is switched off.
      if (this.getEffectiveSecurityLevel() == 2) {
         this.useAsciiMode = false;
      }

      this.listStyle = FileUtil.orDefault(site.getListStyle(), 0);
      this.homeDirectory = FileUtil.orDefault(site.getHomeDirectory(), "");
      this.sessionTimeout = FileUtil.orDefault(site.getSessionTimeout(), 0);
      this.proxyName = site.getProxyName();
      this.passwordSaved = FileUtil.orDefault(site.getPasswordSaved(), AppSettings.getInstance().isSavePasswordDefault());
      this.rememberLogin = FileUtil.orDefault(site.getRememberLogin(), true);
      this.useAgent = FileUtil.orDefault(site.getUseAgent(), false);
      this.passive = FileUtil.orDefault(site.getPassive(), false);
      this.verifyServer = FileUtil.orDefault(site.getVerifyServer(), true);
      this.maxLogins = FileUtil.orDefault(site.getMaxLogins(), 0);
      this.usePassiveNat = FileUtil.orDefault(site.getUsePassiveNat(), false);
      this.useUtf8 = FileUtil.orDefault(site.getUseUtf8(), true);
      this.useCertificate = FileUtil.orDefault(site.getUseCertificate(), false);
      this.useListingCache = FileUtil.orDefault(site.getUseListingCache(), true);
      this.useTls = FileUtil.orDefault(site.getUseTls(), false);
      this.checkHostKey = FileUtil.orDefault(site.getCheckHostKey(), false);
      // notes, extraInfo and proxyName are copied without a default, so they can be null after
      // loading even though the constructor sets "" for notes and extraInfo.
      this.notes = site.getNotes();
      this.extraInfo = site.getExtraInfo();
      this.favorite = FileUtil.orDefault(site.getFavorite(), false);
      this.useSsh = FileUtil.orDefault(site.getUseSsh(), false);
      String options;
      SerializedValue optionsValue;
      // The options map is cleared and refilled only when the text deserializes to a
      // SerializedMap; otherwise the previous entries are kept.
      if ((options = site.getExtraOptions()) != null && !options.equals("") && (optionsValue = SerializedValue.deserialize((short)2, null, null, 0L, options)) instanceof SerializedMap) {
         this.extraOptions.clear();
         this.extraOptions.putAll(((SerializedMap)optionsValue).map);
      }

      this.autoLogin = FileUtil.orDefault(site.getAutoLogin(), true);
      this.useCompression = FileUtil.orDefault(site.getUseCompression(), true);
      this.verifyCertificate = FileUtil.orDefault(site.getVerifyCertificate(), true);
      this.keepAlive = FileUtil.orDefault(site.getKeepAlive(), true);
      this.label = FileUtil.orDefault(site.getLabel(), "");
      // Parse failures are swallowed and give a null color. For example, "255" gives Color(0, 0,
      // 255), while "red" gives null.
      if (site.getColor() != null && !site.getColor().equals("")) {
         Color parsedColor = null;

         try {
            parsedColor = new Color(Integer.parseInt(site.getColor()));
         } catch (Exception e) {
         }

         this.color = parsedColor;
      } else {
         this.color = null;
      }

      // Loaded after transportSettings, so the class check in getTransportSettings compares
      // against this new code on its next call.
      this.protocolType = FileUtil.orDefault(site.getProtocolType(), 1);
      // A record without limits takes the application's matrix; otherwise the stored text is
      // parsed by ErrorDialog.parseMatrix.
      if (site.getSpeedLimits() == null) {
         this.speedLimits = AppSettings.getInstance().getSpeedLimits();
      } else {
         this.speedLimits = ErrorDialog.parseMatrix(site.getSpeedLimits(), 4);
      }

      this.useDefaults = FileUtil.orDefault(site.getUseDefaults(), false);
   }

   public final String getLocalDirectory() {
      return this.localDirectory;
   }

   public final void setLocalDirectory(String localDirectory) {
      this.localDirectory = localDirectory;
   }

   public final String getEncryptionMode() {
      return this.encryptionMode;
   }

   public final void setEncryptionMode(String encryptionMode) {
      this.encryptionMode = encryptionMode;
   }

   public final int getSecurityLevel() {
      return this.securityLevel;
   }

   public final int getEffectiveSecurityLevel() {
      // Zero defers to the application default; any other value is used as stored.
      return this.securityLevel == 0 ? AppSettings.getInstance().getDefaultSecurityLevel() : this.securityLevel;
   }

   public final Color getColor() {
      return this.color;
   }

   public final void setColor(Color color) {
      this.color = color;
   }

   public final int getMaxLogins() {
      return this.maxLogins;
   }

   /**
    * A site value of zero or less takes the application default, and the result is forced into
    * 1..100. For example: site 0 and application 0 give 100; site 250 gives 100; site 5 gives 5.
    */
   public final int getEffectiveMaxLogins() {
      int limit = this.maxLogins <= 0 ? AppSettings.getInstance().getDefaultMaxLogins() : this.maxLogins;
      if (limit <= 0 || limit > 100) {
         limit = 100;
      }

      if (limit <= 0) {
         log.error("Max login is less or equal to 0");
         limit = 1;
      }

      return limit;
   }

   public final void setMaxLogins(int maxLogins) {
      this.maxLogins = maxLogins;
   }

   public final void setSecurityLevel(int securityLevel) {
      this.securityLevel = securityLevel;
   }

   public final boolean isPasswordSaved() {
      return this.passwordSaved;
   }

   public final void setPasswordSaved(boolean passwordSaved) {
      this.passwordSaved = passwordSaved;
   }

   public final boolean isLoginRemembered() {
      // Glacier codes 12 and 13 always report false; writeTo saves this gated value.
      return this.isGlacier() ? false : this.rememberLogin;
   }

   public final void setLoginRemembered(boolean rememberLogin) {
      this.rememberLogin = rememberLogin;
   }

   public final boolean isUseAgent() {
      return this.useAgent;
   }

   public final void setUseAgent(boolean useAgent) {
      this.useAgent = useAgent;
   }

   public final String getPrivateKeyPath() {
      return this.privateKeyPath;
   }

   public final void setPrivateKeyPath(String privateKeyPath) {
      this.privateKeyPath = privateKeyPath;
   }

   public final String getHostOverride() {
      return this.hostOverride;
   }

   public final void setHostOverride(String hostOverride) {
      this.hostOverride = hostOverride;
   }

   public final int getConnectTimeout() {
      return this.connectTimeout;
   }

   public final int getEffectiveConnectTimeout() {
      // Only exactly 0 falls back; getEffectiveReadTimeout does the same, while retries and idle
      // timeout fall back for any value that is not positive.
      return this.connectTimeout == 0 ? AppSettings.getInstance().getDefaultConnectTimeout() : this.connectTimeout;
   }

   public final void setConnectTimeout(int connectTimeout) {
      this.connectTimeout = connectTimeout;
   }

   public final int getReadTimeout() {
      return this.readTimeout;
   }

   public final int getEffectiveReadTimeout() {
      return this.readTimeout == 0 ? AppSettings.getInstance().getDefaultReadTimeout() : this.readTimeout;
   }

   public final void setReadTimeout(int readTimeout) {
      this.readTimeout = readTimeout;
   }

   public final int getMaxRetries() {
      return this.maxRetries;
   }

   public final int getEffectiveMaxRetries() {
      // Any value that is not positive, including the -1 set by the constructor, uses the
      // application default.
      return this.maxRetries > 0 ? this.maxRetries : AppSettings.getInstance().getDefaultMaxRetries();
   }

   public final void setMaxRetries(int maxRetries) {
      this.maxRetries = maxRetries;
   }

   public final int getIdleTimeout() {
      return this.idleTimeout;
   }

   public final int getEffectiveIdleTimeout() {
      return this.idleTimeout > 0 ? this.idleTimeout : AppSettings.getInstance().getDefaultIdleTimeout();
   }

   public final void setIdleTimeout(int idleTimeout) {
      this.idleTimeout = idleTimeout;
   }

   public final int getProtocolType() {
      return this.protocolType;
   }

   public final void setProtocolType(int protocolType) {
      this.protocolType = protocolType;
   }

   /**
    * Case-insensitive. Null and unknown names give 1. For example, "FTPS/TLS" gives 4 and
    * "sftp/ssh" gives 5. No name maps to 10 through 13.
    */
   public final void setProtocolByName(String protocolName) {
      if (protocolName == null) {
         this.protocolType = 1;
      } else if (protocolName.equalsIgnoreCase("ftps/implicit")) {
         this.protocolType = 2;
      } else if (protocolName.equalsIgnoreCase("ftps/ssl")) {
         this.protocolType = 3;
      } else if (!protocolName.equalsIgnoreCase("ftps/explicit") && !protocolName.equalsIgnoreCase("ftps/tls")) {
         if (protocolName.equalsIgnoreCase("sftp/ssh")) {
            this.protocolType = 5;
         } else if (protocolName.equalsIgnoreCase("webdav")) {
            this.protocolType = 6;
         } else if (protocolName.equalsIgnoreCase("webdav/https")) {
            this.protocolType = 7;
         } else if (protocolName.equalsIgnoreCase("s3")) {
            this.protocolType = 8;
         } else if (protocolName.equalsIgnoreCase("s3/https")) {
            this.protocolType = 9;
         } else {
            this.protocolType = 1;
         }
      } else {
         this.protocolType = 4;
      }

   }

   public final int getListStyle() {
      return this.listStyle;
   }

   public final int getEffectiveListStyle() {
      // Zero defers to the application default list style.
      return this.listStyle == 0 ? AppSettings.getInstance().getDefaultListStyle() : this.listStyle;
   }

   public final void setListStyle(int listStyle) {
      this.listStyle = listStyle;
   }

   public final int[][] getSpeedLimits() {
      return this.speedLimits;
   }

   public final void setSpeedLimits(int[][] speedLimits) {
      this.speedLimits = speedLimits;
   }

   public final int getCustomValue() {
      return this.customValue;
   }

   public final void setCustomValue(int customValue) {
      this.customValue = customValue;
   }

   @Override
   public final String getLoginName() {
      // Anonymous sites always log in as "anonymous", whatever user name is stored.
      return this.anonymous ? "anonymous" : this.getUserName();
   }

   @Override
   public final int getEffectiveCustomValue() {
      // Two-level fallback: useDefaults chooses between the application value and the site value,
      // and a zero from either then falls back to the inherited getBaseCustomValue.
      int value = this.useDefaults ? AppSettings.getInstance().getDefaultCustomValue() : this.customValue;
      if (value == 0) {
         value = this.getBaseCustomValue();
      }

      return value;
   }

   @Override
   public final int getSpeedLimit(int row, int column) {
      // With useDefaults false, row and column must lie within speedLimits, or array indexing
      // throws.
      int value = this.useDefaults ? AppSettings.getInstance().getSpeedLimit(row, column) : this.speedLimits[row][column];
      if (value == 0) {
         value = this.getDefaultSpeedLimit(row, column);
      }

      // For object-storage protocols, a value of 3 at [0][1], after the fallbacks above, is
      // replaced by 1.
      if (this.isObjectStorage() && row == 0 && column == 1 && value == 3) {
         value = 1;
      }

      return value;
   }

   public final boolean isUseDefaults() {
      return this.useDefaults;
   }

   public final void setUseDefaults(boolean useDefaults) {
      this.useDefaults = useDefaults;
   }

   public final int getRetryDelay() {
      return this.retryDelay;
   }

   public final void setRetryDelay(int retryDelay) {
      this.retryDelay = retryDelay;
   }

   public final long getLastConnectTime() {
      return this.lastConnectTime;
   }

   public final void setLastConnectTime(long lastConnectTime) {
      this.lastConnectTime = lastConnectTime;
   }

   public final Hashtable getHandlers() {
      return this.handlers;
   }

   /**
    * Handlers are grouped by the key of the descriptor's first target, so a descriptor with no
    * targets throws. A null handler is ignored.
    */
   public final void registerHandler(Handler handler) {
      if (handler != null) {
         HandlerDescriptor descriptor = handler.descriptor;
         HandlerTarget target = descriptor.targets[0];
         String key = target.key;
         List list;
         if ((list = (List)this.handlers.get(key)) == null) {
            list = new ArrayList();
            this.handlers.put(key, list);
         }

         // A handler with the same name is removed before the add below, so re-registering
         // replaces it and moves it to the end of the list.
         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            Handler existing = (Handler)iterator.next();
            if (handler.name.equals(existing.name)) {
               iterator.remove();
               break;
            }
         }

         list.add(handler);
      }

   }

   // removes the scoped handlers when the flag is set, otherwise all the other ones
   public final void clearHandlers(boolean removeScoped) {
      // Lists emptied by this loop stay in the table under their keys.
      Iterator lists = this.handlers.values().iterator();

      while(lists.hasNext()) {
         Iterator iterator = ((List)lists.next()).iterator();

         while(iterator.hasNext()) {
            Handler handler = (Handler)iterator.next();
            if (removeScoped == (handler instanceof ScopedHandler)) {
               iterator.remove();
            }
         }
      }

   }

   public final Map getAttributes() {
      return this.attributes;
   }

   public final String getSiteDomain() {
      String domain;
      if ((domain = this.hostOverride) != null && domain.trim().length() > 0) {
         domain = domain.trim();
         if (domain.toLowerCase().startsWith("http://")) {
            domain = domain.substring("http://".length());
         } else if (domain.toLowerCase().startsWith("https://")) {
            domain = domain.substring("https://".length());
         }

         int index;
         if ((index = domain.indexOf(this.getPathSeparator())) >= 0) {
            domain = domain.substring(0, index);
         }

         return domain;
      } else if ((domain = this.getHost()) != null && !domain.equals("")) {
         domain = domain.toLowerCase();
         if (domain.startsWith("ftp.")) {
            domain = "www." + domain.substring("ftp.".length());
         }

         int index;
         if ((index = domain.indexOf(this.getPathSeparator())) >= 0) {
            domain = domain.substring(0, index);
         }

         return domain;
      } else {
         return null;
      }
   }

   @Override
   public final Icon getIcon() {
      // Uses the installed icon provider when there is one, otherwise the shared default site
      // icon.
      return AppContext.getInstance().getIconProvider() != null ? AppContext.getInstance().getIconProvider().getIcon(this) : AppContext.defaultSiteIcon;
   }

   private static boolean isKnownAwsEndpoint(String endpoint) {
      // True only for the two StorageEndpoints constants and the literal Glacier host.
      if (!StorageEndpoints.CLOUD_ENDPOINT.equals(endpoint) && !StorageEndpoints.S3_ENDPOINT.equals(endpoint) && !"glacier.us-east-1.amazonaws.com".equals(endpoint)) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * An empty or known endpoint is replaced by the family default: S3 for 8-9, the cloud endpoint
    * for 10-11, Glacier for 12-13. A custom endpoint gives null, and so does any code outside 8
    * through 13.
    */
   public static String getDefaultEndpoint(int protocolType, String endpoint) {
      String result = null;
      switch(protocolType) {
      case 8:
      case 9:
         if ("".equals(endpoint) || isKnownAwsEndpoint(endpoint)) {
            result = StorageEndpoints.S3_ENDPOINT;
         }
         break;
      case 10:
      case 11:
         if ("".equals(endpoint) || isKnownAwsEndpoint(endpoint)) {
            result = StorageEndpoints.CLOUD_ENDPOINT;
         }
         break;
      case 12:
      case 13:
         if ("".equals(endpoint) || isKnownAwsEndpoint(endpoint)) {
            result = "glacier.us-east-1.amazonaws.com";
         }
      }

      return result;
   }

   /**
    * Returns the port to switch to, or -1 to keep the given one. A port that is another family's
    * usual port is remapped: for example, (5, 21) gives 22 and (1, 22) gives 21, while (7, 8080)
    * gives -1. Object-storage codes always return 80 or 443.
    */
   public static int getDefaultPort(int protocolType, int port) {
      switch(protocolType) {
      case 1:
      case 2:
      case 3:
      case 4:
         if (port == 80 || port == 22) {
            return 21;
         }
         break;
      case 5:
         if (port == 80 || port == 21) {
            return 22;
         }
         break;
      case 6:
         if (port == 21 || port == 22) {
            return 80;
         }
         break;
      case 7:
         if (port == 21 || port == 22) {
            return 443;
         }
         break;
      case 8:
      case 10:
      case 12:
         return 80;
      case 9:
      case 11:
      case 13:
         return 443;
      }

      return -1;
   }

   /**
    * Compares protocol, case-sensitive host and port, and the user name only when compareUser is
    * set; other must not be null, since its fields are read directly.
    */
   public final boolean isSameConnection(SiteSettings other, boolean compareUser) {
      if (this.protocolType != other.protocolType) {
         return false;
      } else if (!this.getHost().equals(other.getHost())) {
         return false;
      } else if (this.getPort() != other.getPort()) {
         return false;
      } else {
         return !compareUser || this.getUserName().equals(other.getUserName());
      }
   }

   private static String toHtmlBreaks(String text) {
      // Null becomes "", so writeTo never stores null for these fields; fromHtmlBreaks reverses
      // the "<br>" substitution on load.
      return text == null ? "" : ErrorDialog.replaceAll(text, "\n", "<br>");
   }

   private static String fromHtmlBreaks(String text) {
      return text == null ? "" : ErrorDialog.replaceAll(text, "<br>", "\n");
   }
}
