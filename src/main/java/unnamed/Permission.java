/*
 * DEFAULT is another name for FULL_CONTROL, not a sixth constant.
 */
package unnamed;

/**
 * A permission of an access policy; DEFAULT is the one a new policy grants.
 */
public enum Permission {
   READ, WRITE, READ_ACP, WRITE_ACP, FULL_CONTROL;

   public static final Permission DEFAULT = FULL_CONTROL;
}
