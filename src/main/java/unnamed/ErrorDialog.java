/*
 * Gathers static helpers that other classes call directly; none keeps state beyond the shared log.
 * Errors, sound failures and help addresses go to the message area reached through AppContext's
 * getMessageArea, and errors also go to the log. formatMatrix and parseMatrix are a pair: text
 * written by one is read back by the other. Dialog placement reads the dialog's current size, so a
 * dialog is sized before it is centered.
 */
package unnamed;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.URI;
import java.text.DecimalFormat;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static helpers for messages, dialog placement, sizes, text and the number matrix of speed
 * limits, the help page and sounds.
 */
public class ErrorDialog {
	static Log log = LogFactory.getLog(ErrorDialog.class);

	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

	/**
	 * Shows the error in a dialog (where there is a screen) and in the message area.
	 */
	public static void showError(Frame parent, String message, Exception ex) {
		// With no exception the message stands alone; otherwise the exception's message is
		// appended after a space.
		String text = ex == null ? message : message + " " + ex.getMessage();
		log.error(text, ex);
		AppContext.getInstance().getMessageArea(null).showError(text);
		// The message area is always written; the modal dialog appears only where a display
		// exists, so headless runs do not fail here.
		if (!GraphicsEnvironment.isHeadless()) {
			JOptionPane.showMessageDialog(parent, text, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Places the dialog in the middle of the parent, or of the screen without one.
	 */
	public static void centerOn(Component parent, Component dialog) {
		// Starts from the origin, which is where the dialog stays when there is neither a showing
		// parent nor a screen.
		dialog.setLocation(0, 0);
		if (parent != null && parent.isShowing()) {
			// Uses the dialog's current size; e.g. a parent at x 100 with width 800 and a dialog
			// of width 400 gives x 300.
			dialog.setLocation(parent.getX() + (parent.getWidth() - dialog.getWidth()) / 2,
					parent.getY() + (parent.getHeight() - dialog.getHeight()) / 2);
		} else if (!GraphicsEnvironment.isHeadless()) {
			// Without a showing parent, centers on the whole screen size from the dialog's
			// toolkit.
			java.awt.Dimension screen = dialog.getToolkit().getScreenSize();
			dialog.setLocation((screen.width - dialog.getWidth()) / 2,
					(screen.height - dialog.getHeight()) / 2);
		}
	}

	/**
	 * Puts the table's cursor (the lead row) on the row and scrolls to it; what is selected stays.
	 */
	public static void selectRow(JTable table, int row) {
		// A row outside the table does nothing.
		if (row >= 0 && row < table.getRowCount()) {
			// moveLeadSelectionIndex moves only the lead and keeps the selection; other selection
			// models get just the scroll.
			if (table.getSelectionModel() instanceof DefaultListSelectionModel) {
				((DefaultListSelectionModel) table.getSelectionModel()).moveLeadSelectionIndex(row);
			}
			// Column 0's cell rectangle brings the row into view in an enclosing scroll pane.
			table.scrollRectToVisible(table.getCellRect(row, 0, true));
		}
	}

	/**
	 * A byte count in the largest unit that keeps it at 1 or more, e.g. "0 B", "1.2 KB".
	 */
	public static String formatSize(long size) {
		double value = size;
		int unit = 0;
		// Divides by 1024 until the value is below 1024 or the unit is TB; e.g. 1536 gives 1.5 KB,
		// and 2^50 bytes stays at 1024 TB.
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		// Bytes print as the exact whole count; larger units get at most one decimal with a
		// trailing zero dropped, so 2048 gives "2 KB".
		return (unit == 0 ? Long.toString(size) : new DecimalFormat("0.#").format(value)) + " "
				+ UNITS[unit];
	}

	/**
	 * Every occurrence of from replaced by to, taken literally.
	 */
	public static String replaceAll(String text, String from, String to) {
		return text.replace(from, to);
	}

	/**
	 * Rows joined by ';', values by ',', e.g. "0,0,0,0;1,2,3,4"; null for null.
	 */
	public static String formatMatrix(int[][] matrix) {
		if (matrix == null) {
			return null;
		}
		StringBuilder buffer = new StringBuilder();
		// An empty matrix gives an empty string; rows of different lengths are written as they
		// are.
		for (int i = 0; i < matrix.length; i++) {
			if (i > 0) {
				buffer.append(';');
			}
			for (int j = 0; j < matrix[i].length; j++) {
				if (j > 0) {
					buffer.append(',');
				}
				buffer.append(matrix[i][j]);
			}
		}
		return buffer.toString();
	}

	/**
	 * Reads formatMatrix's text back into rows of the given column count; a missing or unreadable
	 * value is 0.
	 */
	public static int[][] parseMatrix(String text, int columns) {
		// Null or blank text gives zero rows of the width asked for.
		if (text == null || text.trim().equals("")) {
			return new int[0][columns];
		}
		// String.split drops trailing empty parts, so a trailing ';' adds no row.
		String[] rows = text.split(";");
		int[][] matrix = new int[rows.length][columns];
		for (int i = 0; i < rows.length; i++) {
			String[] values = rows[i].split(",");
			// Values past the column count are ignored and short rows are filled with 0; e.g.
			// "1,2;3" with 2 columns gives [[1,2],[3,0]].
			for (int j = 0; j < columns && j < values.length; j++) {
				matrix[i][j] = FileUtil.parseInt(values[j], 0);
			}
		}
		return matrix;
	}

	/**
	 * Plays a .wav or .au file; a failure is reported in the message area.
	 */
	public static void playSound(String path) {
		try {
			// A missing file, an unsupported format and an unavailable line all land in the catch
			// below.
			AudioInputStream stream = AudioSystem.getAudioInputStream(new File(path));
			Clip clip = AudioSystem.getClip();
			clip.open(stream);
			// start returns at once, and the clip keeps playing after this method returns.
			clip.start();
		} catch (Exception e) {
			log.warn("Cannot play " + path, e);
			AppContext.getInstance().getMessageArea(null).showError("Cannot play sound " + path + ": " + e);
		}
	}

	/**
	 * Opens the page in the desktop's browser where the machine can, else writes the address in
	 * the message area.
	 */
	public static void openUrl(String url) {
		try {
			// Returns only after a successful browse; a missing desktop, an unsupported action, a
			// bad URI or a failed browse all fall through to the message.
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
				return;
			}
		} catch (Exception e) {
			log.warn("Cannot open " + url, e);
		}
		AppContext.getInstance().getMessageArea(null).showMessage("Help: " + url);
	}
}
