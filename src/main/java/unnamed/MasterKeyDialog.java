/*
 * Shows a modal password prompt and hands the result back through its getters. After
 * setVisible(true) returns, isCancelled tells whether the user gave up, and getPassword holds the
 * text of the last OK. OK and Cancel both go through close, which clears the fields and hides the
 * dialog, so the same dialog can be shown again.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Modal prompt for the master password of the site bookmarks. With confirm, a new password is
 * typed twice and OK refuses two that differ. Cancel or closing the window cancels.
 */
public class MasterKeyDialog extends JDialog {
	JPasswordField passwordField = new JPasswordField(20);
	JPasswordField confirmField = new JPasswordField(20);
	JLabel messageLabel = new JLabel(" ");
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	private final boolean confirm;
	private boolean cancelled = false;
	private String password = null;

	public MasterKeyDialog(String title, boolean confirm) {
		// With no owner frame, setLocationRelativeTo(null) below centres it on the screen.
		super((Frame) null, title, true);
		this.confirm = confirm;
		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.add(new JLabel("Master password:"));
		fields.add(passwordField);
		if (confirm) {
			fields.add(new JLabel("Confirm:"));
			fields.add(confirmField);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		JPanel south = new JPanel(new BorderLayout());
		south.add(messageLabel, BorderLayout.CENTER);
		south.add(buttons, BorderLayout.EAST);
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		okButton.addActionListener(e -> ok());
		cancelButton.addActionListener(e -> close(true));
		// The window's close button goes through close(true) as well, so closing the window always
		// counts as cancelling.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close(true);
			}
		});
		getRootPane().setDefaultButton(okButton);
		pack();
		setLocationRelativeTo(null);
	}

	private void ok() {
		// The typed char arrays are compared directly. With confirm off, the second field is never
		// checked.
		if (confirm && !Arrays.equals(passwordField.getPassword(), confirmField.getPassword())) {
			messageLabel.setText("The passwords do not match.");
			return;
		}
		// Only OK sets password and close never clears it, so after a later cancel it still holds
		// the earlier OK's text.
		password = new String(passwordField.getPassword());
		close(false);
	}

	private void close(boolean cancel) {
		// cancelled is overwritten on every close, so it reflects only the latest showing.
		cancelled = cancel;
		passwordField.setText("");
		confirmField.setText("");
		messageLabel.setText(" ");
		setVisible(false);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** The password of the last OK, or null before any. */
	public String getPassword() {
		return password;
	}
}
