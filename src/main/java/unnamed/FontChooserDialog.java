/*
 * Lets the user pick a font in a modal dialog. setFontAttributes loads a choice into the controls.
 * confirm checks the typed size and the selected family, then replaces attributes with a new set
 * and closes. Cancel closes without touching attributes, so getFontAttributes still returns what
 * was set before.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import resources.bundle.StringUtil;

/**
 * A modal chooser of font family, size, bold and italic. OK makes getFontAttributes the choice;
 * Cancel leaves the attributes that setFontAttributes gave. The caller fills fontNames and
 * fontSizes first.
 */
public class FontChooserDialog extends JDialog {
	public static String[] fontNames = {Font.DIALOG, Font.MONOSPACED, Font.SERIF, Font.SANS_SERIF};
	public static String[] fontSizes = {"10", "12", "14"};

	final JList familyList = new JList(fontNames);
	final JComboBox sizeBox = new JComboBox(fontSizes);
	final JCheckBox boldBox = new JCheckBox(StringUtil.tran("Bold"));
	final JCheckBox italicBox = new JCheckBox(StringUtil.tran("Italic"));
	final JLabel message = new JLabel(" ");
	final JButton okButton = new JButton(StringUtil.tran("ok"));
	private AttributeSet attributes = new SimpleAttributeSet();

	public FontChooserDialog(Frame owner) {
		super(owner, StringUtil.tran("Fonts"), true);
		// Editable, so any size can be typed, not only the listed ones.
		sizeBox.setEditable(true);
		message.setForeground(Color.RED);
		JPanel options = new JPanel();
		options.add(new JLabel(StringUtil.tran("Size")));
		options.add(sizeBox);
		options.add(boldBox);
		options.add(italicBox);
		JPanel buttons = TabUtil.okCancel(this, okButton, e -> confirm());
		JPanel south = new JPanel(new BorderLayout());
		south.add(options, BorderLayout.NORTH);
		south.add(message, BorderLayout.CENTER);
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(new JScrollPane(familyList), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setSize(360, 320);
		// Comes after setSize, so the centering uses the final size.
		setLocationRelativeTo(owner);
	}

	/** Shows the given family, size, bold and italic as the current choice. */
	public void setFontAttributes(AttributeSet attributes) {
		this.attributes = attributes;
		// The StyleConstants defaults stand in for any attribute that the set lacks.
		familyList.setSelectedValue(StyleConstants.getFontFamily(attributes), true);
		// The size goes in as text to match the string items of fontSizes.
		sizeBox.setSelectedItem(String.valueOf(StyleConstants.getFontSize(attributes)));
		boldBox.setSelected(StyleConstants.isBold(attributes));
		italicBox.setSelected(StyleConstants.isItalic(attributes));
	}

	public AttributeSet getFontAttributes() {
		return attributes;
	}

	private void confirm() {
		// Reads the editor's text, which holds a typed size even before it is committed; "abc" or
		// "0" gives 0 and fails.
		int size = FileUtil.parseInt(String.valueOf(sizeBox.getEditor().getItem()), 0);
		// A bad size is reported before a missing family.
		if (size <= 0 || familyList.getSelectedValue() == null) {
			message.setText(StringUtil.tran(size <= 0 ? "The size must be a positive number." : "Choose a font."));
			return;
		}
		// A new set, so the set given to setFontAttributes is never changed.
		SimpleAttributeSet chosen = new SimpleAttributeSet();
		StyleConstants.setFontFamily(chosen, (String) familyList.getSelectedValue());
		StyleConstants.setFontSize(chosen, size);
		StyleConstants.setBold(chosen, boldBox.isSelected());
		StyleConstants.setItalic(chosen, italicBox.isSelected());
		attributes = chosen;
		dispose();
	}
}
