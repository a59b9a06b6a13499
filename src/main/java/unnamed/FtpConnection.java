/*
 * Opens and drives one commons-net FTP or FTPS session built from a site's settings. connect must
 * come first: it builds the client from the protocol type, applies timeouts, encoding and
 * hidden-name listing, connects, logs in, protects the data channel for FTPS, sets passive and
 * binary mode, and records the server's working directory as home. list and create then use that
 * shared client. Every refused server reply becomes an IOException carrying the server's trimmed
 * reply text. close logs out and disconnects, then leaves client null so a later connect starts
 * afresh.
 */
package unnamed;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.commons.net.util.TrustManagerUtils;

/**
 * The FTP family of DirectoryController (protocol types 1 to 4) through commons-net: 1 plain FTP,
 * 2 implicit FTPS, 3 explicit FTPS over SSL, 4 explicit FTPS over TLS. Same shape as
 * S3Connection: connect (log in), list, create, close; getHome is the directory the server puts
 * the user in.
 */
public class FtpConnection {
	private static Log log = LogFactory.getLog(FtpConnection.class);

	private final SiteSettings site;
	private FTPClient client;
	/**
	 * Stays "/" when the server reports no working directory after login.
	 */
	private String home = "/";

	public FtpConnection(SiteSettings site) {
		this.site = site;
	}

	/** Connects and logs in with the site's login name and password; a refusal throws. */
	public void connect() throws Exception {
		int type = site.getProtocolType();
		// Type 1 is plain FTP and every other type is FTPS. The protocol is "SSL" only for 3 and
		// implicit mode only for 2, so 4, or any other number, gets explicit TLS.
		client = type == 1 ? new FTPClient() : new FTPSClient(type == 3 ? "SSL" : "TLS", type == 2);
		// Without certificate verification, every server certificate is accepted.
		if (client instanceof FTPSClient && !site.isVerifyCertificate()) {
			((FTPSClient) client).setTrustManager(TrustManagerUtils.getAcceptAllTrustManager());
		}
		// timeouts in seconds; the read timeout also bounds a listing's data connection
		int timeout = site.getEffectiveConnectTimeout();
		// Zero or a negative value keeps the library default; 30 seconds, for example, becomes
		// 30000 ms.
		if (timeout > 0) {
			client.setConnectTimeout(timeout * 1000);
		}
		timeout = site.getEffectiveReadTimeout();
		if (timeout > 0) {
			// The same seconds go to the control socket in milliseconds and to the data connection
			// as a Duration.
			client.setDefaultTimeout(timeout * 1000);
			client.setDataTimeout(Duration.ofSeconds(timeout));
		}
		if (site.isUseUtf8()) {
			client.setControlEncoding("UTF-8");
		}
		// hidden names are listed too; the controller leaves them out when the option says so
		client.setListHiddenFiles(true);
		// A port of 0 or less picks the standard one: 990 for implicit FTPS (type 2) and 21
		// otherwise.
		client.connect(site.getHost(), site.getPort() > 0 ? site.getPort() : type == 2 ? 990 : 21);
		// The greeting is checked before login, so a server that refuses the connection ends the
		// attempt with its own text.
		if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
			throw new IOException(reply());
		}
		// The site's password wins. When it is null or empty, the login password is used, and when
		// that is null too, an empty string is sent.
		String password = site.getPassword();
		if (password == null || password.equals("")) {
			password = site.getLoginPassword() == null ? "" : site.getLoginPassword();
		}
		if (!client.login(site.getLoginName(), password)) {
			throw new IOException(reply());
		}
		// PBSZ 0 and PROT P ask the server to protect the data channel as well, which listings
		// travel over.
		if (client instanceof FTPSClient) {
			((FTPSClient) client).execPBSZ(0);
			((FTPSClient) client).execPROT("P");
		}
		// Passive mode is client-side state and applies to the data connections opened after this.
		if (site.isPassive()) {
			client.enterLocalPassiveMode();
		}
		// Binary type makes later data transfers carry bytes unchanged.
		client.setFileType(FTP.BINARY_FILE_TYPE);
		String pwd = client.printWorkingDirectory();
		if (pwd != null) {
			home = pwd;
		}
		log.debug("Logged in to " + site.getHost() + ", home " + home);
	}

	public String getHome() {
		return home;
	}

	/** The entries of dir, without "." and ".."; a directory that cannot be entered throws. */
	public List list(RemoteFile dir) throws Exception {
		// The listing is of the working directory, so a failed change stops here rather than
		// listing whatever directory was entered before.
		if (!client.changeWorkingDirectory(dir.getPath())) {
			throw new IOException(reply());
		}
		List files = new ArrayList();
		for (FTPFile entry : client.listFiles()) {
			// listFiles may hold null for lines it cannot parse; those, the self entry and the
			// parent entry are skipped.
			if (entry == null || entry.getName().equals(".") || entry.getName().equals("..")) {
				continue;
			}
			RemoteFile child = (RemoteFile) RemoteFile.createChild(dir, entry.getName());
			// A directory wins over a link, and anything else counts as a file.
			child.setKind(entry.isDirectory() ? RemoteFile.DIRECTORY
					: entry.isSymbolicLink() ? RemoteFile.LINK : RemoteFile.FILE);
			child.setSize(entry.getSize());
			// Without a parsed timestamp, lastModified is left unset.
			if (entry.getTimestamp() != null) {
				child.setLastModified(entry.getTimestamp().getTimeInMillis());
			}
			StringBuilder permissions = new StringBuilder();
			// Builds a nine-character Unix string. Access 0 to 2 is user, group and world, and
			// mode 0 to 2 is read, write and execute; a file readable by all but writable only by
			// its owner gives rw-r--r--.
			for (int access = 0; access < 3; access++) {
				for (int mode = 0; mode < 3; mode++) {
					permissions.append(entry.hasPermission(access, mode) ? "rwx".charAt(mode) : '-');
				}
			}
			child.setAttributes(permissions.toString(), entry.getUser(), entry.getGroup());
			files.add(child);
		}
		return files;
	}

	/** Makes the folder name in dir (options are for S3 buckets only). */
	public void create(RemoteFile dir, String name, TransferOptions options) throws Exception {
		// The child's full path is sent, so the result does not depend on which directory list
		// last changed into.
		if (!client.makeDirectory(RemoteFile.createChild(dir, name).getPath())) {
			throw new IOException(reply());
		}
	}

	public void close() {
		// Before connect, or after an earlier close, this only resets client. A failed logout is
		// only logged, so disconnect is still tried.
		if (client != null && client.isConnected()) {
			try {
				client.logout();
			} catch (IOException e) {
				log.debug(e.getMessage());
			}
			try {
				client.disconnect();
			} catch (IOException e) {
				log.debug(e.getMessage());
			}
		}
		client = null;
	}

	/**
	 * The text of the last server reply, which every thrown IOException carries.
	 */
	private String reply() {
		return client.getReplyString().trim();
	}
}
