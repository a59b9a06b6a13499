/*
 * Pairs a handler's name with the descriptor whose first target groups it; both fields are public
 * and can be reassigned.
 */
package unnamed;

/**
 * A named handler that a site keeps, grouped by the key of its descriptor's first target.
 */
public class Handler {
   public HandlerDescriptor descriptor;
   public String name;

   public Handler(String name, HandlerDescriptor descriptor) {
      this.name = name;
      this.descriptor = descriptor;
   }
}
