/*
 * Collects a bucket name and location in a modal dialog whose public fields the caller reads after
 * setVisible returns. OK validates and stores the values, Cancel clears them, and both dispose the
 * dialog. The hint label stays hidden unless the caller makes it visible.
 */
package unnamed;

import java.awt.*;
import javax.swing.*;

/**
 * Modal dialog asking for a new S3 bucket: its name and the location chosen from the given
 * labels. After OK, bucketName holds the trimmed name and location the chosen location id
 * (BucketOptions.locationOf the label); after Cancel or closing, bucketName is null. An empty
 * name is said in the dialog, which stays open.
 */
public class NewBucketDialog extends JDialog {
	public JLabel hintLabel = new JLabel();
	public String bucketName;
	public String location;
	JTextField nameField = new JTextField(20);
	JComboBox locationBox;
	JLabel errorLabel = new JLabel(" ");
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");

	public NewBucketDialog(Frame owner, String title, String nameLabel,
			String locationLabel, String[] locations) {
		super(owner, title, true);
		// The window's close button only disposes, leaving bucketName as it was, which is null for
		// a new dialog.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		locationBox = new JComboBox(locations);
		hintLabel.setVisible(false);
		errorLabel.setForeground(Color.RED);

		JPanel form = new JPanel(new GridBagLayout());
		// One constraints object serves every cell. Each row sets its own gridy, and from the hint
		// row on, the cells span both columns.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 6, 4, 6);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridy = 0;
		form.add(new JLabel(nameLabel), c);
		form.add(nameField, c);
		c.gridy = 1;
		form.add(new JLabel(locationLabel), c);
		form.add(locationBox, c);
		c.gridwidth = 2;
		c.gridy = 2;
		form.add(hintLabel, c);
		c.gridy = 3;
		form.add(errorLabel, c);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);

		okButton.addActionListener(e -> {
			// Surrounding spaces are dropped, so a name made only of spaces counts as empty and
			// the dialog stays open.
			String name = nameField.getText().trim();
			if (name.equals("")) {
				errorLabel.setText("Please enter a bucket name.");
				nameField.requestFocus();
				return;
			}
			bucketName = name;
			location = BucketOptions.locationOf((String) locationBox.getSelectedItem());
			dispose();
		});
		cancelButton.addActionListener(e -> {
			bucketName = null;
			location = null;
			dispose();
		});
	}
}
