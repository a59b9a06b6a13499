/*
 * A plain bean of proxy settings whose String fields start empty rather than null, plus a shallow
 * clone. A copy shares the String values, which cannot change, so setting fields on the copy
 * leaves the original entry as it was.
 */
package unnamed;

/**
 * A proxy of the global proxy list: its name, kind, address and login. Sites name the proxy they
 * use; a copy of the entry then carries the site's own host and port.
 */
public class ProxyEntry implements Cloneable {
   private String name = "";
   private int type;
   private String host = "";
   private int port;
   private String user = "";
   private String password = "";

   public ProxyEntry() {
   }

   public ProxyEntry(String name, int type, String host, int port, String user, String password) {
      this.name = name;
      this.type = type;
      this.host = host;
      this.port = port;
      this.user = user;
      this.password = password;
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   /** The kind of proxy as the proxy dialog lists it. */
   public int getType() {
      return this.type;
   }

   public void setType(int type) {
      this.type = type;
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

   public String getUser() {
      return this.user;
   }

   public void setUser(String user) {
      this.user = user;
   }

   public String getPassword() {
      return this.password;
   }

   public void setPassword(String password) {
      this.password = password;
   }

   /** A copy of the same class, so that changing it leaves the listed entry alone. */
   @Override
   public Object clone() {
      try {
         // The class implements Cloneable, so super.clone does not throw and the catch is never
         // reached.
         return super.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }
   }

   @Override
   public String toString() {
      // The name is what a Swing list or combo box shows for an entry by default.
      return this.name;
   }
}
