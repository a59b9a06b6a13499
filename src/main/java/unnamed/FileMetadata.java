/*
 * Holds a site's identity, address and login behind plain getters and setters, and leaves entries,
 * limits, the icon and copying to and from a Site record to subclasses. The id is a string of
 * milliseconds that assignNewId makes unique against AppContext's site table. getSiteId, setSiteId
 * and updateFrom are aliases of getId, setId and loadFromSite. The password is kept only in
 * encoded form and is decoded on each read. The root path comes from a RemoteFile through
 * setIdentity and falls back to the path separator until then.
 */
package unnamed;

import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Hashtable;
import java.util.List;

import javax.swing.Icon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The base of a site's settings: id, name, address, login and root path, plus the members that the
 * bookmarks code reaches under its own names (getSiteId, updateFrom, assignNewId). A node
 * of a remote file tree carries it as its metadata.
 */
public abstract class FileMetadata {
   protected static Log log = LogFactory.getLog(FileMetadata.class);
   protected List entries;
   protected String name;
   /** The kind of metadata; 0 is a site, the only kind there is. */
   protected final byte kind;
   private String id;
   private String host = "";
   private int port;
   private String pathSeparator = "/";
   private String userName = "";
   /**
    * Never null: both password setters map null to the empty string.
    */
   private String encodedPassword = "";
   /**
    * Null until setIdentity sees a node; getRootPath then falls back to the separator.
    */
   private String rootPath;

   public FileMetadata(byte kind) {
      this.kind = kind;
   }

   public abstract List getEntries();

   public abstract String getLoginName();

   public abstract int getEffectiveCustomValue();

   public abstract int getSpeedLimit(int row, int column);

   public abstract void writeTo(Site site, boolean includeCredentials);

   public abstract void loadFromSite(Site site);

   public abstract Icon getIcon();

   public String getId() {
      return this.id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public String getSiteId() {
      return this.getId();
   }

   public void setSiteId(String id) {
      this.setId(id);
   }

   /**
    * Gives this site a new time-based id that no site of the site table holds yet.
    */
   public void assignNewId() {
      // The table's keys are ids as decimal strings of a millisecond time.
      Hashtable table = AppContext.getInstance().getSiteTable();
      long time = System.currentTimeMillis();
      // Counts up from the current time past every taken key; e.g. if 1000 and 1001 are taken, the
      // id becomes 1002.
      while (table.containsKey(String.valueOf(time))) {
         ++time;
      }

      this.setId(String.valueOf(time));
   }

   /** Takes every value of the record: the same as loadFromSite. */
   public void updateFrom(Site site) {
      this.loadFromSite(site);
   }

   /**
    * Names the site (the sample sites are named this way). It declares MalformedURLException only
    * for the caller that sets the name together with parsing the site's URL.
    */
   public void setFavorite(String name) throws MalformedURLException {
      this.setName(name);
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getHost() {
      return this.host;
   }

   public void setHost(String host) {
      this.host = host;
   }

   public int getPort() {
      return this.port;
   }

   public void setPort(int port) {
      this.port = port;
   }

   public String getPathSeparator() {
      return this.pathSeparator;
   }

   public void setPathSeparator(String pathSeparator) {
      this.pathSeparator = pathSeparator;
   }

   public String getUserName() {
      return this.userName;
   }

   public void setUserName(String userName) {
      this.userName = userName;
   }

   /** The login password as stored in a record: Base64 of its UTF-8 bytes. */
   public String getEncodedPassword() {
      return this.encodedPassword;
   }

   public void setEncodedPassword(String encodedPassword) {
      this.encodedPassword = encodedPassword == null ? "" : encodedPassword;
   }

   /** The password given with the user name (in a URL); "" when there is none or it is unreadable. */
   public String getLoginPassword() {
      try {
         // Decoded on every call, so a later setEncodedPassword takes effect at once.
         return new String(Base64.getDecoder().decode(this.encodedPassword), StandardCharsets.UTF_8);
      } catch (IllegalArgumentException e) {
         log.error("Unreadable login password of site " + this.name);
         return "";
      }
   }

   public void setLoginPassword(String password) {
      // Encodes the UTF-8 bytes so non-ASCII passwords survive the round trip; null clears the
      // password.
      this.encodedPassword = password == null ? "" : Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
   }

   /** A value left at 0 has no base of its own to fall back to, so it stays 0. */
   public int getBaseCustomValue() {
      return 0;
   }

   /** A speed limit that the site leaves at 0 is the one of Global Options. */
   public int getDefaultSpeedLimit(int row, int column) {
      // Reads Global Options on each call, so a change there applies at once to every site that
      // leaves the limit at 0.
      return AppSettings.getInstance().getSpeedLimit(row, column);
   }

   /** The node that now shows this metadata gives it its root path. */
   public void setIdentity(RemoteFile file) {
      // A null node keeps the current root path.
      if (file != null) {
         this.rootPath = file.getRootPath();
      }
   }

   /** The top of the site's tree: the path separator until a node has given another. */
   public String getRootPath() {
      return this.rootPath == null ? this.pathSeparator : this.rootPath;
   }
}
