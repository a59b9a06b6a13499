/*
 * Edits the email server settings in a modal dialog owned by the global options dialog. The fields
 * are filled from the given EmailSettings when it is built, and only confirm writes back. It does
 * so only after the port passes its range check, then saves and closes. A failed check leaves the
 * dialog open with the reason in the message label.
 */
package unnamed;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import resources.bundle.StringUtil;

/**
 * The mail server of email notifications: host, port and sender. OK checks the port and saves
 * them with the settings; Cancel changes nothing.
 */
public class EmailSettingsDialog extends JDialog {
	private final AppSettings.EmailSettings settings;
	final JTextField hostField = new JTextField(20);
	final JTextField portField = new JTextField(6);
	final JTextField senderField = new JTextField(20);
	final JLabel message = new JLabel(" ");
	final JButton okButton = new JButton(StringUtil.tran("ok"));

	public EmailSettingsDialog(GlobalOptionsDialog owner, AppSettings.EmailSettings settings) {
		super(owner, StringUtil.tran("Email_Notification_Settings"), true);
		this.settings = settings;
		hostField.setText(settings.getHost());
		portField.setText(String.valueOf(settings.getPort()));
		senderField.setText(settings.getSender());
		JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
		form.add(new JLabel(StringUtil.tran("SMTP_Server")));
		form.add(hostField);
		form.add(new JLabel(StringUtil.tran("Port")));
		form.add(portField);
		form.add(new JLabel(StringUtil.tran("Sender_Address")));
		form.add(senderField);
		TabUtil.layOut(this, message, form, okButton, e -> confirm());
	}

	private void confirm() {
		// A blank or non-numeric port parses to 0, which the range check below rejects; e.g. "abc"
		// fails and "587" passes.
		int port = FileUtil.parseInt(portField.getText(), 0);
		if (port < 1 || port > 65535) {
			message.setText(StringUtil.tran("The port must be a number from 1 to 65535."));
			return;
		}
		// Host and sender are trimmed, so surrounding spaces are not stored.
		settings.set(hostField.getText().trim(), port, senderField.getText().trim());
		AppSettings.getInstance().save();
		dispose();
	}
}
