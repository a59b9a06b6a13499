/*
 * Checks when a remote panel is tied to the first queue executor, using RemotePanelFtpTest's
 * server, main window and helpers. A panel opened with the bundle option is bundled; one opened
 * without it is not. Each test then disconnects, reconnects, closes the tab or leaves the
 * controller busy, and checks isBundled and the messages. reset closes all tabs, restores the
 * options and shuts executor 0 down, so no panel stays bundled into the next test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.RemotePanelFtpTest.*;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Bundling a remote panel to the transfer queue, through panels the main window opens. */
class QueueBundleTest {

	@BeforeAll
	static void startServer() throws Exception {
		RemotePanelFtpTest.start();
	}

	@AfterAll
	static void stopServer() {
		RemotePanelFtpTest.stop();
	}

	@AfterEach
	void reset() throws Exception {
		new RemotePanelFtpTest().closeTabs();
		AppSettings.getInstance().setBundleWindow(false);
		AppSettings.getInstance().setConcurrentTransfers(1);
		// Shutting executor 0 down also unbundles any panel still tied to it.
		AppContext.getInstance().getTransferQueue().getExecutor(0).shutdown();
	}

	static boolean loading(RemoteDirectoryPanel panel) throws Exception {
		// A LoadingPanel child is what a panel shows while it is not connected.
		return edt(() -> Arrays.stream(panel.getComponents()).anyMatch(c -> c instanceof LoadingPanel));
	}

	static QueueExecutor first() {
		return AppContext.getInstance().getTransferQueue().getExecutor(0);
	}

	@Test
	void connectedPanelIsBundledToTheFirstExecutorOnlyWithTheOption() throws Exception {
		RemoteDirectoryPanel plain = open(site("secret"));
		assertFalse(plain.isBundled());
		AppSettings.getInstance().setBundleWindow(true);
		RemoteDirectoryPanel panel = open(site("secret"));
		assertTrue(panel.isBundled());
		assertFalse(plain.isBundled());
		assertTrue(edt(() -> panel.statusLabel.getText()).endsWith("[Thread 1]"));
		// A second bundle to the same executor is refused.
		assertFalse(edt(() -> panel.bundle(first())));
	}

	@Test
	void aReconnectBundlesAgainAndAClosedTabLetsTheExecutorGo() throws Exception {
		AppSettings.getInstance().setBundleWindow(true);
		RemoteDirectoryPanel first = open(site("secret"));
		act(first, first.getDisconnectAction());
		// Component 1 of the loading panel reconnects, and the reconnected panel is bundled again.
		run(first, () -> {
			for (java.awt.Component c : first.getComponents())
				if (c instanceof LoadingPanel)
					((javax.swing.AbstractButton) ((LoadingPanel) c).getComponent(1)).doClick();
		});
		assertTrue(first.isBundled());
		// Closing the tab frees the executor, so the next panel can bundle to it.
		edt(() -> {
			frame.closeTab();
			return null;
		});
		assertFalse(first.isBundled());
		assertTrue(open(site("secret")).isBundled());
	}

	@Test
	void busyControllerRefusesTheBundle() throws Exception {
		// A backlog of 1 on loopback; the server accepts the connection but never answers, so the
		// login stays pending and the controller stays busy.
		try (ServerSocket silent = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			SiteSettings site = site("secret");
			site.setPort(silent.getLocalPort());
			RemoteDirectoryPanel[] panel = new RemoteDirectoryPanel[1];
			edt(() -> panel[0] = frame.openSite(site));
			try (Socket login = silent.accept()) {
				assertTrue(edt(() -> panel[0].getController().isBusy()));
				assertFalse(edt(() -> panel[0].bundle(first())));
			}
			run(panel[0], () -> {});
			assertFalse(panel[0].isBundled());
		}
	}

	@Test
	void disconnectShutsTheExecutorDownWhichUnbundlesThePanel() throws Exception {
		AppSettings.getInstance().setBundleWindow(true);
		RemoteDirectoryPanel panel = open(site("secret"));
		assertTrue(panel.isBundled());
		act(panel, panel.getDisconnectAction());
		// The executor's thread is named from 1, hence thread 1 for executor 0.
		assertTrue(messages().contains("Unbundled from the Queue transfer thread 1"));
		assertFalse(panel.isBundled());
		assertFalse(edt(() -> panel.isConnected()));
		assertTrue(loading(panel));
		assertEquals(0, sessions(0));
	}

	@Test
	void withAnotherQueueCountDisconnectOnlyShowsTheLoadingPanel() throws Exception {
		AppSettings.getInstance().setBundleWindow(true);
		RemoteDirectoryPanel panel = open(site("secret"));
		// The transfer count is raised after the panel was bundled, so the disconnect below leaves
		// the executor running and only shows the loading panel.
		AppSettings.getInstance().setConcurrentTransfers(2);
		act(panel, panel.getDisconnectAction());
		assertFalse(panel.isBundled());
		assertTrue(loading(panel));
		assertEquals(1, sessions(1));
	}

	@Test
	void unbundleOfAPanelThatIsNotBundledOnlyReportsIt() throws Exception {
		RemoteDirectoryPanel panel = open(site("secret"));
		edt(() -> {
			panel.unbundle(false);
			return null;
		});
		// Unbundling a panel that is not bundled only writes a message and leaves the connection
		// as it is.
		assertTrue(messages().contains("Try to unbundle but already unbundeled."));
		assertFalse(panel.isBundled());
		assertTrue(edt(() -> panel.isConnected()));
	}
}
