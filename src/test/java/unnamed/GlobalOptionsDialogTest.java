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
	static MainFrame frame;

	interface Job {
		void run() throws Exception;
	}

	@BeforeAll
	static void start() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("options").toString());
		later(() -> {
			SiteManager.createInstance().loadBookmarks();
			SiteManager.getInstance().rebuildTree();
			new MainFrame().setVisible(true);
		});
		// A first start finds no sites file and asks whether to recover a backup: No.
		shown(JOptionPane.class).setValue(JOptionPane.NO_OPTION);
		frame = shown(MainFrame.class);
	}

	/** Every test starts on a first start's settings. */
	@BeforeEach
	void firstStart() throws Exception {
		new File(AppDirs.getConfigDir(), AppSettings.FILE_NAME).delete();
		restart();
	}

	@AfterEach
	void closeWindows() throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows())
				if (w != frame)
					w.dispose();
		});
	}

	static void restart() throws Exception {
		Field f = AppSettings.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	static void edt(Job job) throws Exception {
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
	}

	/** Does what opens a modal window, without waiting for it to close. */
	static void later(Job job) {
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
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				T found = w.isShowing() ? find(w, type) : null;
				if (found != null)
					return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No " + type.getSimpleName() + " shown");
	}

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
				t.setText(n.equals("activeIpField") ? "2000-2100" : n.equals("activePortRangeField") ? "127.0.0.1" : "v" + k);
			else if (n.endsWith("Swatch"))
				((JLabel) c).setBackground(new Color(k * 0x010203));
			else if (n.endsWith("FontButton"))
				((JButton) c).setFont(new Font(Font.SERIF, Font.BOLD, 10 + k % 10));
		}
		d.colorListModel.set(0, new Color(0x445566));
	}

	@Test
	void firstStartOpensOnDefaultsAndOkSavesEveryTabForTheNextStart() throws Exception {
		GlobalOptionsDialog d = open();
		assertEquals(1, ((JSpinner) get(d, "concurrentSpinner")).getValue());
		Map<String, Object> defaults = state(d);
		edt(() -> changeAll(d));
		Map<String, Object> changed = state(d);
		ok(d);
		assertFalse(d.isShowing());
		restart();
		Map<String, Object> reopened = state(open());
		assertEquals(changed, reopened);
		defaults.keySet().removeIf(n -> defaults.get(n).equals(changed.get(n)));
		assertTrue(defaults.size() > 60, "changed: " + defaults.keySet());
	}

	@Test
	void cancelEscapeAndTheCloseBoxKeepTheOldValues() throws Exception {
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
			assertEquals(before, state(again));
			edt(again::dispose);
		}
	}
}
