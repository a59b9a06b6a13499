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


public class AppContext {
	public static Set<String> charsetNames;
	public static Icon defaultSiteIcon;
	public static String helpUrl;
	public boolean advancedFeaturesEnabled;
	public boolean proEdition;
	public static AppContext getInstance() { return null; }
	public AppContext.EventDispatcher getEventDispatcher() { return null; }
	public TransferThread getTransferThread(RemoteDirectoryPanel a0) { return null; }
	public AppContext.Settings getSettings() { return null; }
	public DirectoryView getActiveView() { return null; }
	public DirectoryView getPassiveView() { return null; }
	public JFrame getParentFrame() { return null; }
	public JFileChooser getMainComponent() { return null; }
	public AppContext.IconProvider getIconProvider() { return null; }
	public AppContext.Console getConsole(DirectoryView a0) { return null; }
	public AppContext.StatusView getStatusView(Object a0) { return null; }
	public Hashtable getCategoryTable() { return null; }
	public Hashtable getSiteTable() { return null; }
	public SiteSettings getSiteSettings(String a0) { return null; }
	public boolean isEnterprise() { return false; }
	public AppContext.TransferQueue getTransferQueue() { return null; }
	public AppContext.MainWindow getMainWindow() { return null; }
	public AppContext.MessageArea getMessageArea(Object a0) { return null; }
	public AppContext.DisplayManager getDisplayManager() { return null; }
	public JFrame getMainFrame() { return null; }
	public void showHint(int a0) {}
	public static class EventDispatcher {
		public void register(Object a0) {}
		public AppContext.Dispatcher getDispatcher() { return null; }
	}
	public static class Dispatcher {
		public void register(Object a0) {}
	}
	public static class Settings {
		public AppContext.QueueSettings getQueueSettings() { return null; }
	}
	public static class QueueSettings {
		public int getQueueCount() { return 0; }
	}
	public static class IconProvider {
		public Icon getIcon(SiteSettings a0) { return null; }
	}
	public static class Console {
		public void println(String a0) {}
	}
	public static class StatusView {
		public void showInfo(String a0) {}
		public void showWarning(String a0) {}
	}
	public static class TransferQueue {
		public void setConcurrentLimit(int a0) {}
	}
	public static class MainWindow {
		public void refresh() {}
	}
	public static class MessageArea {
		public void showMessage(String a0) {}
		public void showError(String a0) {}
	}
	public static class DisplayManager {
		public void setTabPosition(int a0) {}
	}
}
