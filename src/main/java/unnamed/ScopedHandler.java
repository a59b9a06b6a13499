/*
 * A Handler subtype that adds nothing; its constructor passes name and descriptor straight to
 * Handler.
 */
package unnamed;

/**
 * A handler that holds only for a scope (such as a session); a site clears these apart from the
 * others.
 */
public class ScopedHandler extends Handler {
   public ScopedHandler(String name, HandlerDescriptor descriptor) {
      super(name, descriptor);
   }
}
