/*
 * Edits one proxy in a form and hands the result back through public fields. The constructor fills
 * the form from the edited entry, if any, and lays it out with TabUtil. confirm checks the name,
 * the port and that the name is unique, then builds a new ProxyInfo and disposes. The edited entry
 * itself is never changed, so it is up to the caller to put proxy in its place.
 */
package unnamed;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import resources.bundle.StringUtil;

/**
 * Adds a proxy, or edits one, for the proxy list of Global Options. OK refuses an empty name, a
 * name that another entry of the list has, and a port that is not a number; then proxy is the new
 * entry and confirmed is true. Cancel leaves confirmed false.
 */
public class ProxyDialog extends JDialog {
	/** The proxy kinds; an entry's type is the index + 1 (0 is the direct connection "None"). */
	public static final String[] TYPES = {"HTTP", "SOCKS4", "SOCKS5"};
	public boolean confirmed = false;
	public ProxyInfo proxy;
	private final List proxies;
	private final ProxyInfo edited;
	final JTextField nameField = new JTextField(20);
	final JComboBox typeBox = new JComboBox(TYPES);
	final JTextField hostField = new JTextField(20);
	final JTextField portField = new JTextField(6);
	final JTextField userField = new JTextField(20);
	final JPasswordField passwordField = new JPasswordField(20);
	final JLabel message = new JLabel(" ");
	final JButton okButton = new JButton(StringUtil.tran("ok"));

	/** edited: the entry to change, null to add one. */
	public ProxyDialog(GlobalOptionsDialog owner, boolean modal, List proxies, ProxyInfo edited) {
		super(owner, StringUtil.tran(edited == null ? "Add" : "Edit"), modal);
		this.proxies = proxies;
		this.edited = edited;
		if (edited != null) {
			nameField.setText(edited.getName());
			// The stored type is the index + 1, clamped into the list: 0 or a negative type gives
			// index 0 (HTTP), and 7 gives index 2 (SOCKS5).
			typeBox.setSelectedIndex(Math.max(0, Math.min(TYPES.length, edited.getType()) - 1));
			hostField.setText(edited.getHost());
			portField.setText(String.valueOf(edited.getPort()));
			userField.setText(edited.getUser());
			passwordField.setText(edited.getPassword());
		}
		JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
		String[] labels = {"Name", "Type", "Host", "Port", "User", "Password"};
		java.awt.Component[] fields = {nameField, typeBox, hostField, portField, userField, passwordField};
		for (int i = 0; i < labels.length; i++) {
			form.add(new JLabel(StringUtil.tran(labels[i])));
			form.add(fields[i]);
		}
		TabUtil.layOut(this, message, form, okButton, e -> confirm());
	}

	private void confirm() {
		String name = nameField.getText().trim();
		// -1 is the fallback for text that does not parse, and the range check below refuses it.
		int port = FileUtil.parseInt(portField.getText(), -1);
		// Checks run in order and the first failure wins: an empty name, then the port range, then
		// a duplicate name.
		String mistake = name.equals("") ? "The name must not be empty." : port < 0 || port > 65535 ? "The port must be a number from 0 to 65535." : null;
		for (Object other : proxies) {
			// The entry being edited is skipped by identity, so it may keep its own name. Other
			// names clash regardless of case, so "Office" and "office" clash.
			if (mistake == null && other != edited && ((ProxyInfo) other).getName().equalsIgnoreCase(name))
				mistake = "A proxy with this name exists.";
		}
		if (mistake != null) {
			message.setText(StringUtil.tran(mistake));
			return;
		}
		// Host and user are trimmed, while the password is kept exactly as typed.
		proxy = new ProxyInfo(name, typeBox.getSelectedIndex() + 1, hostField.getText().trim(), port, userField.getText().trim(),
				new String(passwordField.getPassword()));
		confirmed = true;
		dispose();
	}
}
