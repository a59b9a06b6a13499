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


public class DirectoryController implements java.beans.PropertyChangeListener {
	public DirectoryController(RemoteDirectoryPanel a0, Comparator a1) {}
	public boolean isBusy() { return false; }
	public ViewHolder getView() { return null; }
	public void clear() {}
	public void setDirectory(RemoteFile a0) {}
	public void display(RemoteFile a0, boolean a1) {}
	public void setSelectionChanged(boolean a0) {}
	public void create(RemoteFile a0, TransferOptions a1) {}
	public void reload() {}
	public void setViewFlag(boolean a0) {}
	public void setFiles(List a0, FilterSpec a1, boolean a2) {}
	public void setFilesAndMaps(List a0, Map a1, Map a2, ColumnMap a3, boolean a4, boolean a5) {}
	public void selectByName(String a0, FilterListener a1, boolean a2) {}
	public void refresh() {}
	public void reset() {}
	public void disconnectPanel(RemoteDirectoryPanel a0, RemoteFile a1) {}
	public Comparator getSortSpec() { return null; }
	public long getFolderCount() { return 0; }
	public long getFileCount() { return 0; }
	public long getTotalSize() { return 0; }
	public void release() {}
	public void propertyChange(PropertyChangeEvent e) {}
}
