/*
 * Keeps the varargs array as given, so an array the caller passes is shared.
 */
package unnamed;

/**
 * What a handler applies to: its targets, the first of which groups it.
 */
public class HandlerDescriptor {
   public HandlerTarget[] targets;

   public HandlerDescriptor(HandlerTarget... targets) {
      this.targets = targets;
   }
}
