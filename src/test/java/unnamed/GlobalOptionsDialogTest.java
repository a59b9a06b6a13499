/*
 * Drives the real main window's Global Options dialog from the test thread. Work runs on the event
 * thread through edt when the test waits for it, or through later when it opens a modal window;
 * shown then polls until the window appears. restart clears the AppSettings singleton, so whatever
 * survives a restart must come back from what was saved. state and changeAll walk the dialog's
 * declared fields by reflection, to read or change every control without naming each one.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.event.*;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;
import java.util.List;

import javax.swing.*;

import org.junit.jupiter.api.*;

import resources.bundle.StringUtil;

/**
 * Global Options as the main window's menu opens it: what OK saves comes back after a restart,
 * what Cancel drops, the checks of OK, the proxy list, the choosers and the sub-dialogs.
 */
class GlobalOptionsDialogTest {
	/**
	 * Created once for all tests; closeWindows keeps it open and disposes everything else.
	 */
	static MainFrame frame;

	/**
	 * Lets the helpers take lambdas that throw checked exceptions.
	 */
	interface Job {
		void run() throws Exception;
	}

	@BeforeAll
	static void start() throws Exception {
		// Set before the first window is built, so anything derived from user.home afterwards
		// points at a fresh temporary directory.
		System.setProperty("user.home", Files.createTempDirectory("options").toString());
		// later does not block, so a modal window opened during startup cannot stall the test;
		// shown waits for the frame instead.
		later(() -> {
			SiteManager.createInstance().loadBookmarks();
			SiteManager.getInstance().rebuildTree();
			new MainFrame().setVisible(true);
		});
		frame = shown(MainFrame.class);
	}

	/** Every test starts on a first start's settings. */
	@BeforeEach
	void firstStart() throws Exception {
		// The saved settings are deleted and the singleton is cleared, so the next
		// AppSettings.getInstance() starts without a saved file.
		new File(AppDirs.getConfigDir(), AppSettings.FILE_NAME).delete();
		restart();
	}

	@AfterEach
	void closeWindows() throws Exception {
		// Disposes every window except the main frame, so a dialog left open by one test is never
		// found by shown in the next.
		edt(() -> {
			for (Window w : Window.getWindows())
				if (w != frame)
					w.dispose();
		});
	}

	/**
	 * Sets the private static instance field to null, like a fresh start of the program.
	 */
	static void restart() throws Exception {
		Field f = AppSettings.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	static void edt(Job job) throws Exception {
		// A one-element array carries an exception out of the lambda, so it can be rethrown on the
		// test thread.
		Exception[] failure = {null};
		SwingUtilities.invokeAndWait(() -> {
			try {
				job.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
		// Lets the code waiting on a modal window that the job closed go on first.
		SwingUtilities.invokeAndWait(() -> {});
	}

	/** Does what opens a modal window, without waiting for it to close. */
	static void later(Job job) {
		// A failure here is thrown on the event thread, where the test never sees it; the test
		// notices instead when shown times out.
		SwingUtilities.invokeLater(() -> {
			try {
				job.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** The first component of the type in a showing window (or the window itself). */
	static <T extends Component> T shown(Class<T> type) throws Exception {
		// 600 tries of 50 ms each give a window up to 30 seconds to appear before the test fails.
		for (int i = 0; i < 600; i++) {
			for (Window w : Window.getWindows()) {
				// Windows that are not showing are skipped, so dialogs disposed earlier are not
				// returned.
				T found = w.isShowing() ? find(w, type) : null;
				if (found != null)
					return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No " + type.getSimpleName() + " shown");
	}

	/**
	 * A depth-first search that checks the component itself before its children; components that
	 * are not containers have no children to search.
	 */
	static <T extends Component> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			T found = find(child, type);
			if (found != null)
				return found;
		}
		return null;
	}

	static JButton button(Window w, String text) {
		List<JButton> all = new ArrayList<>();
		collect(w, all);
		// The text must match exactly; with no match, orElseThrow fails the test.
		return all.stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
	}

	static void collect(Component c, List<JButton> all) {
		if (c instanceof JButton)
			all.add((JButton) c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collect(child, all);
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens Global Options from the main window's menu. */
	static GlobalOptionsDialog open() throws Exception {
		// Menu 0 is searched for an item whose text starts with "Global Options", and each match
		// is clicked through later because the dialog is modal.
		JMenu menu = frame.getJMenuBar().getMenu(0);
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i) != null && menu.getItem(i).getText().startsWith("Global Options"))
				later(menu.getItem(i)::doClick);
		return shown(GlobalOptionsDialog.class);
	}

	static void ok(GlobalOptionsDialog d) throws Exception {
		edt(() -> btn(d, "okButton").doClick());
	}

	static JButton btn(GlobalOptionsDialog d, String name) {
		return get(d, name);
	}

	static String messages() {
		// Returns the whole text of the message area; messagesOf cuts out only the new part.
		return AppContext.getInstance().getMessageArea(null).getText();
	}

	/** What every control of the dialog shows, by field name. */
	static Map<String, Object> state(GlobalOptionsDialog d) {
		Map<String, Object> m = new TreeMap<>();
		for (Field f : GlobalOptionsDialog.class.getDeclaredFields()) {
			String n = f.getName();
			Object c = get(d, n);
			if (c instanceof JCheckBox)
				m.put(n, ((JCheckBox) c).isSelected());
			else if (c instanceof JComboBox b)
				m.put(n, b.isEditable() ? b.getEditor().getItem() : b.getSelectedIndex());
			else if (c instanceof JSpinner)
				m.put(n, ((JSpinner) c).getValue());
			else if (c instanceof JTextField)
				m.put(n, ((JTextField) c).getText());
			else if (n.endsWith("Swatch"))
				m.put(n, ((JLabel) c).getBackground());
			else if (n.endsWith("FontButton"))
				m.put(n, ((JButton) c).getFont());
			else if (c instanceof DefaultListModel)
				m.put(n, Arrays.asList(((DefaultListModel) c).toArray()));
		}
		return m;
	}

	/** Changes every enabled control, as a user could. */
	static void changeAll(GlobalOptionsDialog d) {
		int k = 0;
		Locale[] locales = get(d, "availableLocales");
		for (Field f : GlobalOptionsDialog.class.getDeclaredFields()) {
			String n = f.getName();
			Object c = get(d, n);
			k++;
			if (c instanceof JComponent && !((JComponent) c).isEnabled())
				continue;
			if (c instanceof JCheckBox)
				((JCheckBox) c).doClick(0);
			else if (c instanceof JComboBox b && b.isEditable())
				b.getEditor().setItem("3");
			else if (c instanceof JComboBox b)
				b.setSelectedIndex(n.equals("localeCombo") ? Arrays.asList(locales).indexOf(Locale.FRANCE)
						: (b.getSelectedIndex() + 1) % b.getItemCount());
			else if (c instanceof JSpinner s)
				s.setValue((Integer) s.getValue() + 1);
			else if (c instanceof JTextField t && t.isEditable())
				t.setText(n.equals("activePortRangeField") ? "2000-2100" : n.equals("activeIpField") ? "127.0.0.1" : "v" + k);
			else if (n.endsWith("Swatch"))
				((JLabel) c).setBackground(new Color(k * 0x010203));
			else if (n.endsWith("FontButton"))
				((JButton) c).setFont(new Font(Font.SERIF, Font.BOLD, 10 + k % 10));
		}
		// The colour list model is not a component, so no branch above changes it; its first entry
		// is set here.
		d.colorListModel.set(0, new Color(0x445566));
	}

	@Test
	void firstStartOpensOnDefaultsAndOkSavesEveryTabForTheNextStart() throws Exception {
		GlobalOptionsDialog d = open();
		// On a first start the concurrent transfer count is 1.
		assertEquals(1, ((JSpinner) get(d, "concurrentSpinner")).getValue());
		Map<String, Object> defaults = state(d);
		edt(() -> changeAll(d));
		Map<String, Object> changed = state(d);
		ok(d);
		assertFalse(d.isShowing());
		restart();
		Map<String, Object> reopened = state(open());
		// Equal maps after a restart show that OK saved every control and the dialog reads each
		// one back.
		assertEquals(changed, reopened);
		// Fields whose value did not change are dropped from defaults, which leaves the changed
		// ones; more than 60 must remain, so changeAll really reached most controls.
		defaults.keySet().removeIf(n -> defaults.get(n).equals(changed.get(n)));
		assertTrue(defaults.size() > 60, "changed: " + defaults.keySet());
	}

	@Test
	void cancelEscapeAndTheCloseBoxKeepTheOldValues() throws Exception {
		// Closes the dialog three ways: i = 0 uses Cancel, 1 sends Escape to a text field inside
		// the dialog, 2 sends a window-closing event; closer is a final copy of i for the lambda.
		for (int i = 0; i < 3; i++) {
			GlobalOptionsDialog d = open();
			Map<String, Object> before = state(d);
			edt(() -> changeAll(d));
			JTextField field = get(d, "emailAddressField");
			int closer = i;
			edt(() -> {
				if (closer == 0)
					btn(d, "cancelButton").doClick();
				else if (closer == 1)
					field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
				else
					d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
			});
			assertFalse(d.isShowing(), "closer " + i);
			GlobalOptionsDialog again = open();
			// The reopened dialog must show exactly what it showed before the changes.
			assertEquals(before, state(again));
			edt(again::dispose);
		}
	}

	static void clickEventRow(GlobalOptionsDialog d, int row) throws Exception {
		edt(() -> {
			d.selectTab(5); // Sound/Trigger
			d.eventTable.setRowSelectionInterval(row, row);
			d.eventTable.dispatchEvent(click(d.eventTable));
		});
	}

	static MouseEvent click(Component c) {
		// A single left click at (5, 5) that is not a popup trigger.
		return new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false);
	}

	/** Whatever the job adds to the message area. */
	static String messagesOf(Job job) throws Exception {
		// Assumes the message area only grows while the job runs.
		int before = messages().length();
		job.run();
		return messages().substring(before);
	}

	static void text(GlobalOptionsDialog d, String field, String text) {
		((JTextField) get(d, field)).setText(text);
	}

	@Test
	void okWithASpeedLimitBelowTheIoBlockWarnsOnTheTransferTabAndSavesNothing() throws Exception {
		AppSettings.getInstance().setObeyUploadLimit(true);
		AppSettings.getInstance().setUploadLimit(64); // the 64 KB IO block itself is no warning
		GlobalOptionsDialog d = open();
		// At the 64 KB limit OK closes the dialog with no warning.
		ok(d);
		assertFalse(d.isShowing());
		// 63 is set straight in the settings, one below the IO block, so the next OK must warn.
		AppSettings.getInstance().setUploadLimit(63);
		GlobalOptionsDialog d2 = open();
		edt(() -> text(d2, "emailAddressField", "unsaved"));
		// The warning is modal, so OK is clicked through later.
		later(btn(d2, "okButton")::doClick);
		JOptionPane warning = shown(JOptionPane.class);
		assertEquals(StringUtil.tran("Speed limit should be bigger than IO Block to take effect."), warning.getMessage());
		// The warning first switches the dialog to tab 2.
		assertEquals(2, d2.tabbedPane.getSelectedIndex());
		edt(() -> warning.setValue(JOptionPane.OK_OPTION));
		// After the warning is dismissed the dialog stays open, and the restart below shows that
		// the typed email was not saved.
		assertTrue(d2.isShowing());
		restart();
		assertEquals("", AppSettings.getInstance().getEmailAddress());
	}

	@Test
	void aWrongPortRangeAndAnUnknownIpAreReportedAndTheRestIsSaved() throws Exception {
		GlobalOptionsDialog d = open();
		edt(() -> {
			// The high port is below the low port, and the IPv6 literal has no closing bracket.
			text(d, "activePortRangeField", "2100-2000"); // the field beside "Active Mode Port Range"
			text(d, "activeIpField", "[::1");
			text(d, "emailAddressField", "kept@example.org");
		});
		// OK reports both mistakes in the message area but still saves.
		String said = messagesOf(() -> ok(d));
		assertTrue(said.contains("Active Mode Port Range is wrong") && said.contains("[::1"), said);
		restart();
		AppSettings p = AppSettings.getInstance();
		// Both strings are saved as typed, even though neither could be used.
		assertEquals(List.of("kept@example.org", "2100-2000", "[::1"), List.of(p.getEmailAddress(), p.getActivePortRange(), p.getActiveIp()));
		// The IP could not be resolved, so the active port setup has no address.
		assertNull(p.getActivePortConfig().address);
	}

	@Test
	void okMovesTheMainTabsAppliesTheLookAndFeelAndAsksARestartForTlsSni() throws Exception {
		// Starting from the cross-platform look and feel makes the switch to Nimbus a real change.
		edt(() -> UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName()));
		GlobalOptionsDialog d = open();
		edt(() -> {
			((JComboBox) get(d, "tabPositionCombo")).setSelectedItem(StringUtil.tran("Right"));
			((JComboBox) get(d, "tlsSniCombo")).setSelectedIndex(1);
			((JComboBox) get(d, "lookFeelCombo")).setSelectedItem("Nimbus");
		});
		String said = messagesOf(() -> ok(d));
		assertTrue(said.contains(StringUtil.tran("Please restart the application for the change to take effect")), said);
		assertEquals(JTabbedPane.RIGHT, frame.tabs.getTabPlacement());
		// Nimbus is built on Synth, so the main tabs now use a Synth UI.
		assertTrue(frame.tabs.getUI() instanceof javax.swing.plaf.synth.SynthTabbedPaneUI);
	}

	@Test
	void okStoresTheCombosAsTheCodesThatOtherPartsRead() throws Exception {
		AppSettings.getInstance().setTabPosition(JTabbedPane.RIGHT);
		GlobalOptionsDialog d = open();
		// The saved position code is shown as its translated label, and a connection limit of 0 is
		// shown as Unlimited.
		assertEquals(StringUtil.tran("Right"), ((JComboBox) get(d, "tabPositionCombo")).getSelectedItem());
		assertEquals(StringUtil.tran("Unlimited"), ((JComboBox) get(d, "connectionLimitCombo")).getEditor().getItem());
		edt(() -> {
			for (String[] choice : new String[][] {{"tabPositionCombo", "Bottom"}, {"connectionModeCombo", "PORT"}, {"transferModeCombo", "ASCII"}})
				((JComboBox) get(d, choice[0])).setSelectedItem(StringUtil.tran(choice[1]));
			((JComboBox) get(d, "permissionCombo")).setSelectedIndex(3);
			((JComboBox) get(d, "connectionLimitCombo")).getEditor().setItem("5");
		});
		ok(d);
		AppSettings p = AppSettings.getInstance();
		// Each combo is stored as a code rather than its label; for example, permission index 3 is
		// saved as 4, and the typed "5" is saved as the number 5.
		assertEquals(List.of(JTabbedPane.BOTTOM, 2, 3, 4, 5), List.of(p.getTabPosition(), p.getConnectionMode(), p.getTransferMode(), p.getPermissionMode(), p.getConnectionLimit()));
	}

	@Test
	void whatOkSavesIsWhatSitesReadUnderTheirOwnNames() throws Exception {
		// Added before the dialog opens, so "office" becomes row 1 after the "None" row.
		AppSettings.getInstance().getProxyList().add(new ProxyInfo("office", 1, "10.0.0.1", 3128, "", ""));
		GlobalOptionsDialog d = open();
		edt(() -> {
			((JSpinner) get(d, "connectTimeoutSpinner")).setValue(45);
			((JSpinner) get(d, "retryCountSpinner")).setValue(7);
			((JComboBox) get(d, "connectionLimitCombo")).getEditor().setItem("5");
			btn(d, "tableFontButton").setFont(new Font(Font.SERIF, Font.ITALIC, 15));
			d.proxyTable.setRowSelectionInterval(1, 1);
			btn(d, "makeDefaultButton").doClick();
		});
		ok(d);
		SiteSettings site = SiteSettings.createNewSite();
		// A new site with no values of its own reads the global values just saved.
		assertEquals(List.of(45, 7, 5), List.of(site.getEffectiveConnectTimeout(), site.getEffectiveMaxRetries(), site.getEffectiveMaxLogins()));
		assertEquals("office", ((ProxyInfo) AppSettings.getInstance().getProxy(AppSettings.getInstance().getDefaultProxyName())).getName());
		assertEquals(new Font(Font.SERIF, Font.ITALIC, 15), AppSettings.getInstance().getFont());
	}

	@Test
	void makeDefaultEditAndDeleteChangeTheProxyListAndAddStaysDisabled() throws Exception {
		// Rows are 0 "None", 1 "office" and 2 "home".
		List list = AppSettings.getInstance().getProxyList();
		list.add(new ProxyInfo("office", 1, "10.0.0.1", 3128, "", ""));
		list.add(new ProxyInfo("home", 2, "10.0.0.2", 1080, "", ""));
		GlobalOptionsDialog d = open();
		JTable table = d.proxyTable;
		assertFalse(btn(d, "addProxyButton").isEnabled());
		edt(() -> {
			table.setRowSelectionInterval(2, 2);
			btn(d, "makeDefaultButton").doClick();
		});
		// Only the default proxy's row shows the Default mark in column 1.
		assertEquals(Arrays.asList("", "", StringUtil.tran("Default")), Arrays.asList(table.getValueAt(0, 1), table.getValueAt(1, 1), table.getValueAt(2, 1)));
		edt(() -> table.setRowSelectionInterval(1, 1));
		later(d.editProxyButton::doClick);
		ProxyDialog edit = shown(ProxyDialog.class);
		// Tries a blank name, a case-insensitive clash with "home", the reserved "None", and then
		// "work"; the edit dialog closes only for "work".
		for (String name : new String[] {" ", "HOME", "None", "work"}) { // only the last is taken
			edt(() -> {
				edit.nameField.setText(name);
				edit.okButton.doClick();
			});
			assertEquals(name.equals("work"), !edit.isShowing(), name);
		}
		for (int row : new int[] {0, 2}) // row 0, "None", stays
			edt(() -> {
				table.setRowSelectionInterval(row, row);
				d.deleteProxyButton.doClick();
			});
		// Deleting the default proxy's row clears activeProxy.
		assertNull(d.activeProxy);
		ok(d);
		restart();
		list = AppSettings.getInstance().getProxyList();
		assertEquals(List.of("None", "work"), list.stream().map(x -> ((ProxyInfo) x).getName()).toList());
		// The edit renamed the proxy but kept its port of 3128.
		assertEquals(3128, ((ProxyInfo) list.get(1)).getPort());
	}

	@Test
	void eachBrowseButtonFillsItsFieldAndTheSoundChooserTakesWavAndAuIntoTheEventRow() throws Exception {
		GlobalOptionsDialog d = open();
		// One temporary .wav file is chosen in every chooser.
		File file = Files.createTempFile("chosen", ".wav").toFile();
		// Row 1 is selected first, so the sound and trigger choices fill that row.
		clickEventRow(d, 1);
		String[] buttons = {"startup", "temp", "sound", "command", "trigger", "editor", "diff"};
		String[] fields = {"startupDirField", "tempFolderField", "soundPathField", "commandField", "triggerCommandField", "shellCommandField", "diffCommandField"};
		for (int i = 0; i < buttons.length; i++) {
			later(btn(d, buttons[i] + "BrowseButton")::doClick);
			JFileChooser chooser = shown(JFileChooser.class);
			if (buttons[i].equals("sound"))
				for (String name : new String[] {"a.wav", "b.AU", "c.mp3"})
					assertEquals(!name.endsWith("mp3"), chooser.getFileFilter().accept(new File(name)), name);
			edt(() -> {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			});
			assertEquals(file.getAbsolutePath(), ((JTextField) get(d, fields[i])).getText(), buttons[i]);
		}
		// The sound chooser fills column 1 of row 1, and the trigger command chooser fills column
		// 2.
		assertEquals(List.of(file.getAbsolutePath(), file.getAbsolutePath()), List.of(d.eventTable.getValueAt(1, 1), d.eventTable.getValueAt(1, 2)));
	}

	@Test
	void aClickedEventRowTakesTheTypedSoundCommandAndParametersAndOkSavesThem() throws Exception {
		GlobalOptionsDialog d = open();
		JTextField[] fields = {d.soundPathField, d.triggerCommandField, d.triggerParamsField};
		// The sound field stays read-only until an event row is clicked.
		assertFalse(fields[0].isEditable());
		clickEventRow(d, 2);
		String[] typed = {"ding.wav", "notify", "-q"};
		for (int i = 0; i < 3; i++) {
			JTextField field = fields[i];
			assertTrue(field.isEditable());
			field.setText(typed[i]);
			// A key release copies the field's text into column i + 1 of the selected row.
			edt(() -> field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a')));
			assertEquals(typed[i], d.eventTable.getValueAt(2, i + 1));
		}
		ok(d);
		restart();
		String[][] events = AppSettings.getInstance().getEventTable();
		// The saved table is indexed by column first: events[i][2] holds row 2's value in table
		// column i + 1.
		assertEquals(List.of(typed), List.of(events[0][2], events[1][2], events[2][2]));
	}

	@Test
	void theFontButtonsTakeTheChosenFontAndEverySwatchAndQueueColorTheChosenColor() throws Exception {
		GlobalOptionsDialog d = open();
		for (String name : new String[] {"tableFontButton", "logFontButton"}) {
			JButton b = btn(d, name);
			// Starting from a bold font makes the chooser preselect bold.
			edt(() -> b.setFont(new Font(Font.SERIF, Font.BOLD, 12)));
			later(b::doClick);
			FontChooserDialog chooser = shown(FontChooserDialog.class);
			assertTrue(chooser.boldBox.isSelected());
			edt(() -> {
				chooser.familyList.setSelectedValue(Font.MONOSPACED, false);
				chooser.sizeBox.getEditor().setItem("big"); // refused
				chooser.okButton.doClick();
			});
			// A size that is no number is refused, and the chooser stays open.
			assertTrue(chooser.isShowing());
			edt(() -> {
				chooser.sizeBox.getEditor().setItem("20");
				chooser.okButton.doClick();
			});
			// The family and size change while bold is kept.
			assertEquals(new Font(Font.MONOSPACED, Font.BOLD, 20), b.getFont());
		}
		List<JComponent> targets = new ArrayList<>();
		for (Field f : GlobalOptionsDialog.class.getDeclaredFields())
			if (f.getName().endsWith("Swatch"))
				targets.add(get(d, f.getName()));
		targets.add(d.colorList);
		// Entry 5 is selected, so a click on the list edits that entry.
		edt(() -> d.colorList.setSelectedIndex(5));
		int k = 0;
		for (JComponent target : targets) {
			// Each target gets its own colour, 0x203040 plus its position.
			Color color = new Color(0x203040 + k++);
			later(() -> target.dispatchEvent(click(target)));
			JColorChooser chooser = shown(JColorChooser.class);
			edt(() -> {
				chooser.setColor(color);
				// The OK button is found by the look and feel's own label for it.
				button(SwingUtilities.getWindowAncestor(chooser), UIManager.getString("ColorChooser.okText")).doClick();
			});
			assertEquals(color, target == d.colorList ? d.colorListModel.get(5) : target.getBackground());
		}
	}

	@Test
	void emailConfigureAndSiteOverwriteRulesSaveWhatComesBack() throws Exception {
		GlobalOptionsDialog d = open();
		later(btn(d, "configureEmailButton")::doClick);
		EmailSettingsDialog email = shown(EmailSettingsDialog.class);
		// Both ports are tried on the same open dialog; "25x" keeps it open, and "2525" closes it.
		for (String port : new String[] {"25x", "2525"}) // a port that is no number is refused
			edt(() -> {
				email.hostField.setText("smtp.example.org");
				email.portField.setText(port);
				email.okButton.doClick();
			});
		assertFalse(email.isShowing());
		later(btn(d, "siteRulesButton")::doClick);
		SiteRulesDialog rules = shown(SiteRulesDialog.class);
		edt(() -> {
			// Upload index 3 is Skip in SiteRulesDialog.ACTIONS.
			rules.uploadBox.setSelectedIndex(3);
			rules.okButton.doClick();
		});
		// After the restart both sub-dialogs must read their values back from what was saved.
		restart();
		later(btn(d, "configureEmailButton")::doClick);
		EmailSettingsDialog again = shown(EmailSettingsDialog.class);
		assertEquals(List.of("smtp.example.org", "2525"), List.of(again.hostField.getText(), again.portField.getText()));
		edt(again::dispose);
		later(btn(d, "siteRulesButton")::doClick);
		assertEquals(3, shown(SiteRulesDialog.class).uploadBox.getSelectedIndex());
	}

	@Test
	void helpOpensTheTabsAnchorPlayPlaysTheSoundAndTheHintButtonsShowTheirHints() throws Exception {
		GlobalOptionsDialog d = open();
		String said = messagesOf(() -> edt(() -> {
			d.selectTab(2);
			btn(d, "helpButton").doClick();
			d.soundPathField.setText("missing.wav");
			btn(d, "playSoundButton").doClick();
		}));
		// Help from tab 2 reports that tab's anchor, and a failed play names the missing file.
		assertTrue(said.contains(AppContext.helpUrl + "#2_6_3") && said.contains("missing.wav"), said);
		for (String[] hint : new String[][] {{"shellHintButton", "Hint_1"}, {"diffHintButton", "Hint_2"}}) {
			later(btn(d, hint[0])::doClick);
			JOptionPane pane = shown(JOptionPane.class);
			assertEquals(StringUtil.tran(hint[1]), pane.getMessage());
			// "Hint_1".charAt(5) is '1', so this checks that the hint is a real translated text
			// and not just "Hint 1".
			assertNotEquals("Hint " + hint[1].charAt(5), pane.getMessage());
			edt(() -> pane.setValue(JOptionPane.OK_OPTION));
		}
	}

	@Test
	void theFreeEditionDisablesAndPrefixesTheProAndEnterpriseControls() throws Exception {
		GlobalOptionsDialog d = open();
		// In the free edition each of these is disabled, and its label carries the enterprise
		// prefix for email and the pro prefix otherwise.
		for (String name : new String[] {"addProxyButton", "downloadLimitCheck", "uploadLimitCheck", "verifyCrcCheck", "multiuploadCheck", "emailNotifyCheck"}) {
			AbstractButton b = get(d, name);
			assertFalse(b.isEnabled(), name);
			assertTrue(b.getText().startsWith(name.startsWith("email") ? StringUtil.ENTERPRISE_PREFIX : StringUtil.PRO_PREFIX), name);
		}
		assertTrue(((JLabel) get(d, "concurrentLabel")).getText().startsWith(StringUtil.PRO_PREFIX));
		assertFalse(((JSpinner) get(d, "concurrentSpinner")).isEnabled() || d.multiuploadPartSpinner.isEnabled());
	}

	@Test
	void aRightClickOnATextFieldOffersCutCopyPasteAndSelectAll() throws Exception {
		GlobalOptionsDialog d = open();
		JTextField field = get(d, "emailAddressField");
		JPopupMenu menu = Arrays.stream(field.getMouseListeners()).filter(l -> l instanceof TextFieldMenuListener)
				.map(l -> ((TextFieldMenuListener) l).menu).findFirst().orElseThrow();
		edt(() -> {
			field.setText("me@example.org");
			// A right-button press flagged as the popup trigger, which TextFieldMenuListener
			// answers on press.
			field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true));
		});
		assertTrue(menu.isVisible());
		// Select All and then Cut empty the field and leave its text on the clipboard, which Paste
		// puts back.
		for (int item : new int[] {3, 0}) // Select All, Cut
			edt(((JMenuItem) menu.getComponent(item))::doClick);
		assertEquals("", field.getText());
		edt(((JMenuItem) menu.getComponent(2))::doClick); // Paste
		assertEquals("me@example.org", field.getText());
	}

	@Test
	void thePortRangeTakesBlankOnePortOrAnOrderedRangeOfPortNumbers() {
		AppSettings.PortConfig c = new AppSettings.PortConfig();
		// Blank, a single port and a low-high range with spaces are accepted; the last one leaves
		// low 2000 and high 2100.
		for (String good : new String[] {"", "0", "21", "2000 - 2100"})
			c.setRange(good);
		// Rejected are a reversed range, a port above the valid range, a range starting at 0,
		// letters and three parts.
		for (String bad : new String[] {"2100-2000", "1-70000", "0-10", "a", "1-2-3"})
			assertThrows(IllegalArgumentException.class, () -> c.setRange(bad), bad);
		assertEquals(List.of(2000, 2100), List.of(c.low, c.high));
	}
}
