/*
 * A ProxyEntry under another type name; its six-value constructor passes name, type, host, port,
 * user and password straight to ProxyEntry.
 */
package unnamed;

/**
 * The entries of the proxy list that Global Options edits; one kind of object with ProxyEntry.
 */
public class ProxyInfo extends ProxyEntry {
   public ProxyInfo() {
   }

   public ProxyInfo(String name, int type, String host, int port, String user, String password) {
      super(name, type, host, port, user, password);
   }
}
