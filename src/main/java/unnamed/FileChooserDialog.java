package unnamed;

import java.awt.*;
import java.awt.event.*;
import java.beans.*;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.List;
import javax.swing.*;
import javax.swing.event.*;
import javax.swing.table.*;
import javax.swing.tree.*;
import javax.swing.plaf.basic.*;
import javax.swing.filechooser.*;
import javax.swing.text.*;
import org.apache.commons.logging.*;


public class FileChooserDialog {
	public FileChooserDialog(Component a0) {}
	public void setFileSelectionMode(int a0) {}
	public int showDialog(Component a0) { return 0; }
	public File getSelectedFile() { return null; }
	public void setCurrentDirectory(File a0) {}
	public void setFileFilter(FileTypeFilter a0) {}
}
