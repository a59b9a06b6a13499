/*
 * Wraps a minio client for one site. connect builds the client and must run before list or create,
 * which both use it; close drops it. split turns each path into a bucket and a key prefix. Any
 * ErrorResponseException from the server becomes an IOException carrying the server's code and
 * message, while other failures pass through as thrown. Listings come back as RemoteFile children
 * of the directory asked about, with buckets and folders marked as directories.
 */
package unnamed;

import io.minio.*;
import io.minio.errors.ErrorResponseException;
import io.minio.messages.*;
import java.io.*;
import java.util.*;
import java.util.List;
import org.apache.commons.logging.*;

/**
 * The S3 side of DirectoryController for one site (protocol types 8 and 9), through the minio
 * client: the site's host and port are the endpoint (HTTPS for type 9, HTTP for type 8), its
 * user name the access key and its password (or the login password of a URL) the secret key.
 * The site root "/" holds the buckets; "/bucket/a/b" is the key prefix "a/b/" in that bucket,
 * whose folders are the key prefixes ending in "/".
 */
public class S3Connection {
	private static Log log = LogFactory.getLog(S3Connection.class);
	private SiteSettings site;
	private MinioClient client;

	public S3Connection(SiteSettings site) {
		this.site = site;
	}

	/** Logs in: builds the client and checks the keys by listing the buckets. */
	public void connect() throws Exception {
		String endpoint = (site.isSecureProtocol() ? "https://" : "http://") + site.getHost()
				+ (site.getPort() > 0 ? ":" + site.getPort() : "");
		log.debug("S3 endpoint " + endpoint);
		// a quick-connect URL carries the secret as its login password
		String secret = site.getPassword();
		if (secret == null || secret.equals("")) {
			secret = site.getLoginPassword();
		}
		client = MinioClient.builder().endpoint(endpoint)
				.credentials(site.getUserName(), secret).build();
		try {
			// This call makes bad keys or an unreachable endpoint fail here, in connect, instead
			// of at the first listing.
			client.listBuckets();
		} catch (ErrorResponseException e) {
			throw explain(e);
		}
	}

	/** The children of dir: buckets at the root, else the folders and files under its prefix. */
	public List list(RemoteFile dir) throws Exception {
		try {
			// Objects are fetched while the results are iterated, so server errors arise inside
			// listFiles and are translated here as well.
			return listFiles(dir);
		} catch (ErrorResponseException e) {
			throw explain(e);
		}
	}

	private List listFiles(RemoteFile dir) throws Exception {
		List files = new ArrayList();
		String[] location = split(dir.getPath());
		if (location == null) {
			// Each bucket becomes a directory child whose time is the bucket's creation date, when
			// the server gives one; buckets get no size.
			for (Bucket bucket : client.listBuckets()) {
				RemoteFile child = (RemoteFile) RemoteFile.createChild(dir, bucket.name());
				child.setKind(RemoteFile.DIRECTORY);
				if (bucket.creationDate() != null) {
					child.setLastModified(bucket.creationDate().toInstant().toEpochMilli());
				}
				files.add(child);
			}
			return files;
		}
		String prefix = location[1];
		// With delimiter "/", deeper keys are folded into prefixes that isDir reports, so only
		// direct children come back. Example: dir "/b/x" gives prefix "x/"; key "x/f.txt" yields
		// the file "f.txt" and prefix "x/y/" yields the directory "y".
		for (Result<Item> result : client.listObjects(ListObjectsArgs.builder()
				.bucket(location[0]).prefix(prefix).delimiter("/").build())) {
			Item item = result.get();
			String name = item.objectName().substring(prefix.length());
			if (name.endsWith("/")) {
				name = name.substring(0, name.length() - 1);
			}
			// the folder's own "name/" object is not a child of it
			if (name.equals("")) {
				continue;
			}
			RemoteFile child = (RemoteFile) RemoteFile.createChild(dir, name);
			if (item.isDir()) {
				child.setKind(RemoteFile.DIRECTORY);
			} else {
				child.setSize(item.size());
				if (item.lastModified() != null) {
					child.setLastModified(item.lastModified().toInstant().toEpochMilli());
				}
			}
			files.add(child);
		}
		return files;
	}

	/**
	 * Makes name in dir: at the root a bucket in options.location (the default location when
	 * none is given), inside a bucket the empty object "name/".
	 */
	public void create(RemoteFile dir, String name, TransferOptions options) throws Exception {
		String[] location = split(dir.getPath());
		try {
			if (location == null) {
				String region = options == null || options.location == null
						|| options.location.equals("") ? null : options.location;
				// A null region leaves the bucket's location to the client's default.
				client.makeBucket(MakeBucketArgs.builder().bucket(name).region(region).build());
			} else {
				// Example: dir "/b/x" and name "y" store the empty object "x/y/" in bucket "b",
				// which listFiles then reports as the directory "y".
				client.putObject(PutObjectArgs.builder().bucket(location[0])
						.object(location[1] + name + "/")
						.stream(new ByteArrayInputStream(new byte[0]), 0, -1).build());
			}
		} catch (ErrorResponseException e) {
			throw explain(e);
		}
	}

	/** The server's own words for a refusal, e.g. "BucketAlreadyOwnedByYou: ...". */
	private static IOException explain(ErrorResponseException e) {
		// The server's exception is kept as the cause.
		return new IOException(e.errorResponse().code() + ": " + e.errorResponse().message(), e);
	}

	public void close() {
		if (client != null) {
			try {
				// Failures while closing are only logged at debug level, and the client is nulled
				// either way, so a second close does nothing.
				client.close();
			} catch (Exception e) {
				log.debug(e.getMessage());
			}
			client = null;
		}
	}

	/** {bucket, key prefix ending in "/" or ""} of a path, or null for the site root. */
	private static String[] split(String path) {
		// Example: "/b/a/c" gives {"b", "a/c/"}, "/b" gives {"b", ""}, and "/" or "///" gives
		// null.
		String rest = path.replaceAll("^/+|/+$", "");
		if (rest.equals("")) {
			return null;
		}
		int slash = rest.indexOf('/');
		return slash < 0 ? new String[] { rest, "" }
				: new String[] { rest.substring(0, slash), rest.substring(slash + 1) + "/" };
	}
}
