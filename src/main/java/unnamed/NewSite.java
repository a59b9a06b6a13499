/*
 * A factory that returns a fresh NewSite, which adds nothing to Site.
 */
package unnamed;

/**
 * A site record made by the program (rather than read from a file), to be filled from a
 * SiteSettings.
 */
public class NewSite extends Site {
   public static NewSite create() {
      return new NewSite();
   }
}
