/*
 * Carries a single permission string, fixed at construction, that FTP and SFTP transfers apply to
 * new files.
 */
package unnamed;

/**
 * FTP and SFTP transport settings: the permission of new files, as "rw-------".
 */
public class FtpFilterSpec extends FilterSpec {
   private static final long serialVersionUID = 2L;
   private final String permissions;

   public FtpFilterSpec(String permissions) {
      this.permissions = permissions;
   }

   public String getPermissions() {
      return this.permissions;
   }
}
