/*
 * Keeps every property of a site as a string in one insertion-ordered map, and gives each property
 * a named getter and setter that go through get and set. Nothing is parsed, checked or converted
 * here: each value is stored as the caller passes it, and a property that was never set reads as
 * null. Because every accessor uses the same map, getValues shows each property under its key.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One bookmarked site as a plain record: every value is kept as text under its property name
 * (flags as "T"/"F", numbers in decimal), in the order first set, so that the bookmark file can
 * write and read every property alike.
 */
public class Site {
   /**
    * A property keeps its place when it is set again, but clearing it with null and setting it
    * later moves it to the end. Example: setting host, then port, then host to null, then host
    * again gives the order port, host.
    */
   private final Map<String, String> values = new LinkedHashMap<String, String>();

   /** The stored values by property name ("host", "port", ...). */
   public Map<String, String> getValues() {
      // This is the record's own map, not a copy, so changes made through it show in every getter;
      // putting null here keeps the key, which set never does.
      return this.values;
   }

   public String get(String property) {
      // Returns null when the property was never set or has been cleared.
      return this.values.get(property);
   }

   public void set(String property, String value) {
      // Null clears the property instead of storing it, so no getter can tell a cleared property
      // from one that was never set.
      if (value == null) {
         this.values.remove(property);
      } else {
         this.values.put(property, value);
      }
   }

   /** The record id; the same value as getId(). */
   public String getSiteId() {
      // Both methods read the "id" key, so setId changes what either of them returns.
      return this.getId();
   }

   public String getAlgorithm() {
      return this.get("algorithm");
   }

   public void setAlgorithm(String value) {
      // Like every setter in this class, a null argument removes the property from the map.
      this.set("algorithm", value);
   }

   public String getAnonymous() {
      // Flag properties such as this one are plain text; nothing here checks for "T" or "F", so
      // any string that was set is returned as it is.
      return this.get("anonymous");
   }

   public void setAnonymous(String value) {
      this.set("anonymous", value);
   }

   public String getAutoLogin() {
      return this.get("autoLogin");
   }

   public void setAutoLogin(String value) {
      this.set("autoLogin", value);
   }

   public String getCheckHostKey() {
      return this.get("checkHostKey");
   }

   public void setCheckHostKey(String value) {
      this.set("checkHostKey", value);
   }

   public String getColor() {
      return this.get("color");
   }

   public void setColor(String value) {
      this.set("color", value);
   }

   public String getConnectTimeout() {
      // Timeouts, counts and limits (connectTimeout, idleTimeout, maxRetries and the like) are
      // decimal text that callers must parse; nothing here checks the range.
      return this.get("connectTimeout");
   }

   public void setConnectTimeout(String value) {
      this.set("connectTimeout", value);
   }

   public String getDescription() {
      return this.get("description");
   }

   public void setDescription(String value) {
      this.set("description", value);
   }

   public String getEncodedPassword() {
      // The text is stored and returned exactly as given; this class neither encodes nor decrypts
      // it. encodedPassword, encryptedPassword and encryptedProxyPassword are separate entries.
      return this.get("encodedPassword");
   }

   public void setEncodedPassword(String value) {
      this.set("encodedPassword", value);
   }

   public String getEncryptedPassword() {
      return this.get("encryptedPassword");
   }

   public void setEncryptedPassword(String value) {
      this.set("encryptedPassword", value);
   }

   public String getEncryptedProxyPassword() {
      return this.get("encryptedProxyPassword");
   }

   public void setEncryptedProxyPassword(String value) {
      this.set("encryptedProxyPassword", value);
   }

   public String getEncryptionMode() {
      return this.get("encryptionMode");
   }

   public void setEncryptionMode(String value) {
      this.set("encryptionMode", value);
   }

   public String getExplicitTls() {
      return this.get("explicitTls");
   }

   public void setExplicitTls(String value) {
      this.set("explicitTls", value);
   }

   public String getExtraInfo() {
      return this.get("extraInfo");
   }

   public void setExtraInfo(String value) {
      this.set("extraInfo", value);
   }

   public String getExtraOptions() {
      return this.get("extraOptions");
   }

   public void setExtraOptions(String value) {
      this.set("extraOptions", value);
   }

   public String getFavorite() {
      return this.get("favorite");
   }

   public void setFavorite(String value) {
      this.set("favorite", value);
   }

   public String getHomeDirectory() {
      return this.get("homeDirectory");
   }

   public void setHomeDirectory(String value) {
      this.set("homeDirectory", value);
   }

   public String getHost() {
      // Example: setHost("h") on an empty record makes getValues() hold the single entry
      // "host"="h".
      return this.get("host");
   }

   public void setHost(String value) {
      this.set("host", value);
   }

   public String getHostOverride() {
      // The override is kept under its own key, so setting it leaves "host" unchanged, and the
      // other way round.
      return this.get("hostOverride");
   }

   public void setHostOverride(String value) {
      this.set("hostOverride", value);
   }

   public String getId() {
      return this.get("id");
   }

   public void setId(String value) {
      this.set("id", value);
   }

   public String getIdleTimeout() {
      return this.get("idleTimeout");
   }

   public void setIdleTimeout(String value) {
      this.set("idleTimeout", value);
   }

   public String getKeepAlive() {
      return this.get("keepAlive");
   }

   public void setKeepAlive(String value) {
      this.set("keepAlive", value);
   }

   public String getKeyboardInteractive() {
      return this.get("keyboardInteractive");
   }

   public void setKeyboardInteractive(String value) {
      this.set("keyboardInteractive", value);
   }

   public String getLabel() {
      return this.get("label");
   }

   public void setLabel(String value) {
      this.set("label", value);
   }

   public String getListStyle() {
      return this.get("listStyle");
   }

   public void setListStyle(String value) {
      this.set("listStyle", value);
   }

   public String getLocalDirectory() {
      return this.get("localDirectory");
   }

   public void setLocalDirectory(String value) {
      this.set("localDirectory", value);
   }

   public String getMaxConnections() {
      return this.get("maxConnections");
   }

   public void setMaxConnections(String value) {
      this.set("maxConnections", value);
   }

   public String getMaxLogins() {
      return this.get("maxLogins");
   }

   public void setMaxLogins(String value) {
      this.set("maxLogins", value);
   }

   public String getMaxRetries() {
      return this.get("maxRetries");
   }

   public void setMaxRetries(String value) {
      this.set("maxRetries", value);
   }

   public String getName() {
      // SiteComparator orders records by this value and treats null as "".
      return this.get("name");
   }

   public void setName(String value) {
      this.set("name", value);
   }

   public String getNotes() {
      return this.get("notes");
   }

   public void setNotes(String value) {
      this.set("notes", value);
   }

   public String getPassive() {
      return this.get("passive");
   }

   public void setPassive(String value) {
      this.set("passive", value);
   }

   public String getPassphrase() {
      // Stored and returned as given, like the password entries.
      return this.get("passphrase");
   }

   public void setPassphrase(String value) {
      this.set("passphrase", value);
   }

   public String getPasswordSaved() {
      return this.get("passwordSaved");
   }

   public void setPasswordSaved(String value) {
      this.set("passwordSaved", value);
   }

   public String getPort() {
      // Kept as text, e.g. "21"; a caller that needs a number must parse it and must handle null
      // for an unset port.
      return this.get("port");
   }

   public void setPort(String value) {
      this.set("port", value);
   }

   public String getPrivateKeyPath() {
      return this.get("privateKeyPath");
   }

   public void setPrivateKeyPath(String value) {
      this.set("privateKeyPath", value);
   }

   public String getProtocolType() {
      // Text like every other value here; callers compare or parse it themselves.
      return this.get("protocolType");
   }

   public void setProtocolType(String value) {
      this.set("protocolType", value);
   }

   public String getProxyHost() {
      return this.get("proxyHost");
   }

   public void setProxyHost(String value) {
      this.set("proxyHost", value);
   }

   public String getReadTimeout() {
      return this.get("readTimeout");
   }

   public void setReadTimeout(String value) {
      this.set("readTimeout", value);
   }

   public String getRememberLogin() {
      return this.get("rememberLogin");
   }

   public void setRememberLogin(String value) {
      this.set("rememberLogin", value);
   }

   public String getRemotePath() {
      return this.get("remotePath");
   }

   public void setRemotePath(String value) {
      this.set("remotePath", value);
   }

   public String getResumeTransfers() {
      return this.get("resumeTransfers");
   }

   public void setResumeTransfers(String value) {
      this.set("resumeTransfers", value);
   }

   public String getSecurityLevel() {
      return this.get("securityLevel");
   }

   public void setSecurityLevel(String value) {
      this.set("securityLevel", value);
   }

   public String getSessionTimeout() {
      return this.get("sessionTimeout");
   }

   public void setSessionTimeout(String value) {
      this.set("sessionTimeout", value);
   }

   public String getSpeedLimits() {
      return this.get("speedLimits");
   }

   public void setSpeedLimits(String value) {
      this.set("speedLimits", value);
   }

   /** The name of the site's proxy; sites.xml keeps it under "timezone". */
   public String getProxyName() {
      return this.get("timezone");
   }

   public void setProxyName(String value) {
      // This writes the "timezone" key, so getValues lists the proxy name under that key; no other
      // accessor in this class uses it.
      this.set("timezone", value);
   }

   public String getTransferLimit() {
      return this.get("transferLimit");
   }

   public void setTransferLimit(String value) {
      this.set("transferLimit", value);
   }

   public String getTransportSettings() {
      return this.get("transportSettings");
   }

   public void setTransportSettings(String value) {
      this.set("transportSettings", value);
   }

   public String getTrustAll() {
      return this.get("trustAll");
   }

   public void setTrustAll(String value) {
      this.set("trustAll", value);
   }

   public String getUseAgent() {
      return this.get("useAgent");
   }

   public void setUseAgent(String value) {
      this.set("useAgent", value);
   }

   public String getUseCertificate() {
      return this.get("useCertificate");
   }

   public void setUseCertificate(String value) {
      this.set("useCertificate", value);
   }

   public String getUseCompression() {
      return this.get("useCompression");
   }

   public void setUseCompression(String value) {
      this.set("useCompression", value);
   }

   public String getUseDefaults() {
      return this.get("useDefaults");
   }

   public void setUseDefaults(String value) {
      this.set("useDefaults", value);
   }

   public String getUseListingCache() {
      return this.get("useListingCache");
   }

   public void setUseListingCache(String value) {
      this.set("useListingCache", value);
   }

   public String getUseNoop() {
      return this.get("useNoop");
   }

   public void setUseNoop(String value) {
      this.set("useNoop", value);
   }

   public String getUsePassiveNat() {
      return this.get("usePassiveNat");
   }

   public void setUsePassiveNat(String value) {
      this.set("usePassiveNat", value);
   }

   public String getUseSocks() {
      return this.get("useSocks");
   }

   public void setUseSocks(String value) {
      this.set("useSocks", value);
   }

   public String getUseSsh() {
      return this.get("useSsh");
   }

   public void setUseSsh(String value) {
      this.set("useSsh", value);
   }

   public String getUseTls() {
      return this.get("useTls");
   }

   public void setUseTls(String value) {
      this.set("useTls", value);
   }

   public String getUseUtf8() {
      return this.get("useUtf8");
   }

   public void setUseUtf8(String value) {
      this.set("useUtf8", value);
   }

   public String getUserName() {
      return this.get("userName");
   }

   public void setUserName(String value) {
      this.set("userName", value);
   }

   public String getVerifyServer() {
      return this.get("verifyServer");
   }

   public void setVerifyServer(String value) {
      this.set("verifyServer", value);
   }

   public String getVerifyCertificate() {
      return this.get("verifyCertificate");
   }

   public void setVerifyCertificate(String value) {
      this.set("verifyCertificate", value);
   }
}
