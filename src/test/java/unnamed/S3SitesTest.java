package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.net.URI;
import java.nio.file.Files;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import javax.swing.*;
import org.gaul.s3proxy.*;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.*;
import org.jclouds.blobstore.options.CreateContainerOptions;
import org.jclouds.blobstore.util.ForwardingBlobStore;
import org.jclouds.domain.*;
import org.junit.jupiter.api.*;

/**
 * An s3:// site in the remote panel against S3Proxy on 127.0.0.1: buckets, folders and files
 * listed and left, New Folder making a bucket in the dialog's location or a "name/" object,
 * and the names that create nothing.
 */
class S3SitesTest {
	static S3Proxy proxy;
	static BlobStore store;
	/** bucket name -> location id the server was asked for ("" for the default) */
	static Map<String, String> asked = new ConcurrentHashMap<>();
	static SiteSettings site;

	@BeforeAll
	static void start() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("s3sites").toString());
		store = ContextBuilder.newBuilder("transient-nio2").credentials("x", "y")
				.build(BlobStoreContext.class).getBlobStore();
		// the store accepts the locations of BucketOptions and records the one asked for
		BlobStore served = new ForwardingBlobStore(store) {
			@Override
			public Set<? extends Location> listAssignableLocations() {
				Set<Location> all = new LinkedHashSet<>(super.listAssignableLocations());
				for (String[] row : BucketOptions.options) {
					all.add(new LocationBuilder().scope(LocationScope.REGION).id(row[1])
							.description(row[0]).build());
				}
				return all;
			}

			@Override
			public boolean createContainerInLocation(Location location, String name,
					CreateContainerOptions options) {
				asked.put(name, location == null ? "" : location.getId());
				return super.createContainerInLocation(location, name, options);
			}
		};
		proxy = S3Proxy.builder().blobStore(served).endpoint(URI.create("http://127.0.0.1:0"))
				.awsAuthentication(AuthenticationType.AWS_V2_OR_V4, "access", "secret").build();
		proxy.start();
		while (!"STARTED".equals(proxy.getState())) {
			Thread.sleep(10);
		}
		site = SiteSettings.createNewSite();
		site.parseUrl("s3://access:secret@127.0.0.1:" + proxy.getPort() + "/");
	}

	@AfterAll
	static void stop() throws Exception {
		proxy.stop();
	}

	@Test
	void listsBucketsFoldersAndFilesAndLeavesThem() throws Exception {
		store.createContainerInLocation(null, "photos");
		store.putBlob("photos", store.blobBuilder("2024/a.jpg").payload(new byte[3]).build());
		store.putBlob("photos", store.blobBuilder("readme.txt").payload(new byte[5]).build());
		RemoteDirectoryPanel panel = open();
		assertTrue(names(panel).contains("photos/"));

		openRow(panel, "photos", "/photos");
		assertEquals(List.of("2024/", "readme.txt"), names(panel));
		openRow(panel, "2024", "/photos/2024");
		assertEquals(List.of("a.jpg"), names(panel));
		assertEquals(3L, onEdt(() -> panel.table.getModel().getValueAt(1, 1)));

		onEdt(() -> { panel.openRow(0); return null; });
		await(panel, "/photos");
		onEdt(() -> { panel.openRow(0); return null; });
		await(panel, "/");
		assertTrue(names(panel).contains("photos/"));

		SiteSettings secure = SiteSettings.createNewSite(); // type 9 speaks HTTPS: this server has none
		secure.parseUrl("s3://access:secret@127.0.0.1:" + proxy.getPort() + "/");
		secure.setProtocolType(9);
		onEdt(() -> new RemoteDirectoryPanel(new RemoteFile(secure, "/"), null, false));
		waitUntil(() -> messages().contains("Unsupported or unrecognized SSL message"));
	}

	@Test
	void newFolderAtRootMakesBucketInChosenLocation() throws Exception {
		RemoteDirectoryPanel panel = open();
		String[] row = BucketOptions.options[3];
		NewBucketDialog dialog = newBucketDialog(panel);
		assertTrue(dialog.hintLabel.isVisible());
		onEdt(() -> {
			dialog.nameField.setText("travel-eu");
			dialog.locationBox.setSelectedItem(row[0]);
			dialog.okButton.doClick();
			return null;
		});
		waitUntil(() -> names(panel).contains("travel-eu/"));
		assertNotEquals("", row[1]);
		assertEquals(row[1], asked.get("travel-eu"));
	}

	@Test
	void newFolderInsideBucketMakesEmptyFolderObject() throws Exception {
		store.createContainerInLocation(null, "docs");
		RemoteDirectoryPanel panel = open();
		openRow(panel, "docs", "/docs");
		SwingUtilities.invokeLater(panel::createFolder);
		JDialog prompt = (JDialog) waitFor(() -> visible(JDialog.class, w -> w.getClass() == JDialog.class));
		onEdt(() -> {
			find(prompt, JTextField.class, c -> true).setText("drafts");
			find(prompt, JButton.class, b -> b.getText().equals(UIManager.getString("OptionPane.okButtonText"))).doClick();
			return null;
		});
		waitUntil(() -> names(panel).contains("drafts/"));
		assertTrue(store.blobExists("docs", "drafts/"));
	}

	@Test
	void cancelledEmptyOrRefusedBucketCreatesNothing() throws Exception {
		store.createContainerInLocation(null, "taken");
		RemoteDirectoryPanel panel = open();
		int buckets = store.list().size();

		NewBucketDialog dialog = newBucketDialog(panel);
		onEdt(() -> {
			dialog.nameField.setText("  ");
			dialog.okButton.doClick();
			return null;
		});
		assertTrue(dialog.isVisible());
		assertFalse(dialog.errorLabel.getText().isBlank());
		onEdt(() -> { dialog.cancelButton.doClick(); return null; });
		onEdt(() -> null);
		await(panel, "/");
		assertNull(dialog.bucketName);
		assertEquals(buckets, store.list().size());

		NewBucketDialog again = newBucketDialog(panel);
		onEdt(() -> {
			again.nameField.setText("taken");
			again.okButton.doClick();
			return null;
		});
		waitUntil(() -> messages().contains("BucketAlreadyOwnedByYou"));
		assertEquals(buckets, store.list().size());
	}

	// ---- helpers

	/** A panel on the site's root, made as MainFrame makes it, once its listing has come. */
	static RemoteDirectoryPanel open() throws Exception {
		RemoteDirectoryPanel panel = onEdt(() -> new RemoteDirectoryPanel(new RemoteFile(site, "/"), null, false));
		await(panel, "/");
		return panel;
	}

	static void openRow(RemoteDirectoryPanel panel, String name, String path) throws Exception {
		onEdt(() -> {
			for (int row = 1; row < panel.table.getModel().getRowCount(); row++) {
				if (((RemoteFile) panel.table.getModel().getValueAt(row, 0)).getName().equals(name)) {
					panel.openRow(row);
				}
			}
			return null;
		});
		await(panel, path);
	}

	static void await(RemoteDirectoryPanel panel, String path) throws Exception {
		waitUntil(() -> onEdt(() -> panel.currentDirectory != null
				&& panel.currentDirectory.getPath().equals(path) && !panel.getController().isBusy()));
	}

	/** The listed names, folders ending in "/". */
	static List<String> names(RemoteDirectoryPanel panel) throws Exception {
		return onEdt(() -> {
			List<String> names = new ArrayList<>();
			for (int row = 1; row < panel.table.getModel().getRowCount(); row++) {
				RemoteFile file = (RemoteFile) panel.table.getModel().getValueAt(row, 0);
				names.add(file.getName() + (file.isDirectory() ? "/" : ""));
			}
			return names;
		});
	}

	static NewBucketDialog newBucketDialog(RemoteDirectoryPanel panel) throws Exception {
		SwingUtilities.invokeLater(panel::createFolder);
		return (NewBucketDialog) waitFor(() -> visible(NewBucketDialog.class, w -> true));
	}

	static String messages() {
		return AppContext.getInstance().getMessageArea(null).getText();
	}

	static <T> T visible(Class<T> type, java.util.function.Predicate<Window> test) {
		for (Window window : Window.getWindows()) {
			if (type.isInstance(window) && window.isShowing() && test.test(window)) {
				return type.cast(window);
			}
		}
		return null;
	}

	static <T extends Component> T find(Container parent, Class<T> type, java.util.function.Predicate<T> test) {
		for (Component child : parent.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child))) {
				return type.cast(child);
			}
			T found = child instanceof Container ? find((Container) child, type, test) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static <T> T onEdt(Callable<T> work) throws Exception {
		FutureTask<T> task = new FutureTask<>(work);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	static void waitUntil(Callable<Boolean> done) throws Exception {
		waitFor(() -> done.call() ? Boolean.TRUE : null);
	}

	static Object waitFor(Callable<Object> found) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		Object result;
		while ((result = found.call()) == null) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(50);
		}
		return result;
	}
}
