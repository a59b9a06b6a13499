package unnamed;

/**
 * A view of one directory that the program can make active or passive (AppContext's event
 * dispatcher): the remote panel and the transfer queue's panel.
 */
public interface DirectoryView {
}
