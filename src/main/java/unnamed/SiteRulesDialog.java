/*
 * Shows two choices of what happens when the target file already exists, one for downloads and one
 * for uploads, and writes them back to the global AppSettings. Each box lists ACTIONS in order, so
 * a box's selected index is the stored number. The constructor preselects the saved values. The OK
 * handler passed to TabUtil.okCancel stores both values, saves and closes the dialog, while Cancel
 * only closes it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import resources.bundle.StringUtil;

/**
 * The Site Overwrite Rules: what a download and an upload do when the target file exists. OK saves
 * them with the global settings; Cancel changes nothing.
 */
public class SiteRulesDialog extends JDialog {
	/** Stored as the index. */
	public static final String[] ACTIONS = {"Ask", "Overwrite", "Resume", "Skip", "Rename"};
	final JComboBox downloadBox = new JComboBox();
	final JComboBox uploadBox = new JComboBox();
	final JButton okButton = new JButton(StringUtil.tran("ok"));

	/** site: whose rules these are; the only caller passes null, the global rules. */
	public SiteRulesDialog(Frame owner, boolean modal, Object site) {
		super(owner, StringUtil.tran("Site_Overwrite_Rules"), modal);
		AppSettings settings = AppSettings.getInstance();
		// Both boxes get the same items in ACTIONS order, which keeps the item index equal to the
		// stored action number; for example, index 3 saves Skip.
		for (String action : ACTIONS) {
			downloadBox.addItem(StringUtil.tran(action));
			uploadBox.addItem(StringUtil.tran(action));
		}
		downloadBox.setSelectedIndex(settings.getOverwriteAction(false));
		uploadBox.setSelectedIndex(settings.getOverwriteAction(true));
		JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
		form.add(new JLabel(StringUtil.tran("When_a_downloaded_file_exists")));
		form.add(downloadBox);
		form.add(new JLabel(StringUtil.tran("When_an_uploaded_file_exists")));
		form.add(uploadBox);
		JPanel buttons = TabUtil.okCancel(this, okButton, e -> {
			// false is the download rule and true the upload rule, matching the reads in the
			// constructor; save runs before dispose, so the values are saved by the time the
			// dialog closes.
			settings.setOverwriteAction(false, downloadBox.getSelectedIndex());
			settings.setOverwriteAction(true, uploadBox.getSelectedIndex());
			settings.save();
			dispose();
		});
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}
}
