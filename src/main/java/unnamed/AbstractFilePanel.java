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


public abstract class AbstractFilePanel extends JPanel {
	public AbstractFilePanel() {}
	protected JComboBox pathComboBox;
	protected Component tableContainer;
	protected Component toolBar;
	protected FileTable table;
	protected ListSelectionModel selectionModel;
	protected JLabel statusLabel;
	protected RowEditor rowEditor;
	protected void initialize(boolean a0) {}
	protected void initLayout() {}
	protected Action getGoUpAction() { return null; }
	protected Action getRefreshAction() { return null; }
	protected Action getNavigateAction() { return null; }
	protected Action getFolderAction() { return null; }
	protected TableColumnModel getColumnModel() { return null; }
	protected Map getSelection() { return null; }
	protected void setFilterText(String a0) {}
	protected void switchDirectory(RemoteFile a0, RemoteFile a1) {}
	protected void applySite(SiteSettings a0) {}
	protected void applyMetadata(FileMetadata a0) {}
	protected boolean isConnected() { return false; }
	protected void setConnected(boolean a0) {}
	protected void goUpDirectory() {}
	protected void openDirectory(boolean a0) {}
	public abstract boolean isBundled();
	public abstract FileNode getCurrentNode();
	protected abstract void navigateTo(String a0);
	public abstract void displayDirectory(RemoteFile a0, boolean a1);
	public abstract void refresh();
	protected abstract void createFolder();
	protected abstract void reload();
	protected abstract void setViewFlag(boolean a0);
	public abstract void onFocus();
	protected abstract void resetView();
	protected abstract void disconnect();
	protected abstract void onFocusGained();
	protected abstract boolean canGoUp();
	public abstract FileMetadata getCurrentMetadata();
	public abstract boolean isRemote();
	public abstract Comparator getComparator();
	public abstract void valueChanged();
	public abstract void openRow(int a0);
	public abstract void release();
}
