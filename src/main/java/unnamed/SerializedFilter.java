/*
 * A SerializedValue whose only content is the public filter field, which is set after
 * construction.
 */
package unnamed;

/**
 * The stored form of a site's transport settings (its FilterSpec).
 */
public class SerializedFilter extends SerializedValue {
   private static final long serialVersionUID = 2L;
   public FilterSpec filter;

   public SerializedFilter() {
   }
}
