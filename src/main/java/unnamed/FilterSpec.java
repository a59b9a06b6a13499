/*
 * Abstract serializable base with no members; its fixed serialVersionUID is stored with serialized
 * instances.
 */
package unnamed;

import java.io.Serializable;

/**
 * The transport settings of a site, one kind per protocol family: the permission that new FTP files
 * get, or the access policy of new S3 or cloud objects.
 */
public abstract class FilterSpec implements Serializable {
   private static final long serialVersionUID = 2L;
}
