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


public class AppSettings {
	public static String[] eventNames;
	public static AppSettings getInstance() { return null; }
	public static int getDefaultColor(int a0) { return 0; }
	public Font getFont() { return null; }
	public int getPathStyle() { return 0; }
	public int getDoubleClickAction() { return 0; }
	public boolean isSavePasswordDefault() { return false; }
	public int getDefaultConnectTimeout() { return 0; }
	public int getDefaultReadTimeout() { return 0; }
	public int getDefaultMaxRetries() { return 0; }
	public int getDefaultIdleTimeout() { return 0; }
	public int getDefaultListStyle() { return 0; }
	public int getDefaultCustomValue() { return 0; }
	public int getSpeedLimit(int a0, int a1) { return 0; }
	public int[][] getSpeedLimits() { return null; }
	public boolean isUtf8Enabled() { return false; }
	public short getDefaultAlgorithm() { return 0; }
	public String getEncryptionKey() { return null; }
	public ProxyEntry getProxy(String a0) { return null; }
	public String getDefaultProxyName() { return null; }
	public String getDefaultHomeDirectory() { return null; }
	public int getDefaultSecurityLevel() { return 0; }
	public int getDefaultMaxLogins() { return 0; }
	public String getStoredMasterPassword() { return null; }
	public String getDefaultMasterPassword() { return null; }
	public boolean isHeadless() { return false; }
	public int getConcurrentTransfers() { return 0; }
	public Color getListBackground() { return null; }
	public boolean getShowTabs() { return false; }
	public boolean isCheckUpdate() { return false; }
	public String getEmailAddress() { return null; }
	public String getStartupDir() { return null; }
	public String getTempFolder() { return null; }
	public boolean isEmailNotify() { return false; }
	public int getConnectTimeout() { return 0; }
	public int getRetryCount() { return 0; }
	public int getRetryDelay() { return 0; }
	public int getConnectionMode() { return 0; }
	public int getConnectionLimit() { return 0; }
	public int getVerifyCertMode() { return 0; }
	public boolean isTlsSni() { return false; }
	public String getActiveIp() { return null; }
	public String getActivePortRange() { return null; }
	public List getProxyList() { return null; }
	public String getActiveProxy() { return null; }
	public boolean isAntiIdle() { return false; }
	public int getAntiIdleCommand() { return 0; }
	public int getAntiIdleSeconds() { return 0; }
	public boolean isCloseAfter() { return false; }
	public int getIdleMinutes() { return 0; }
	public int getTransferMode() { return 0; }
	public int getPermissionMode() { return 0; }
	public boolean isBundleWindow() { return false; }
	public boolean isVerifyCrc() { return false; }
	public boolean isAutoRefresh() { return false; }
	public int getIoBlockSize() { return 0; }
	public boolean isObeyDownloadLimit() { return false; }
	public int getDownloadLimit() { return 0; }
	public boolean isObeyUploadLimit() { return false; }
	public int getUploadLimit() { return 0; }
	public int getUploadCase() { return 0; }
	public int getDownloadCase() { return 0; }
	public int getQueueRetryCount() { return 0; }
	public boolean isMultiupload() { return false; }
	public long getMultiuploadPartSize() { return 0; }
	public boolean isGlacierLimit() { return false; }
	public int getGlacierRate() { return 0; }
	public boolean isShowHiddenLocal() { return false; }
	public boolean isShowHiddenRemote() { return false; }
	public String getCommand() { return null; }
	public String getCommandParams() { return null; }
	public String getShellCommand() { return null; }
	public String getShellParams() { return null; }
	public String getDiffCommand() { return null; }
	public String getDiffParams() { return null; }
	public boolean isSoundEvents() { return false; }
	public boolean isTriggerCommand() { return false; }
	public String[][] getEventTable() { return null; }
	public int getDragDropMode() { return 0; }
	public String getKeymap() { return null; }
	public int getLocalDrop() { return 0; }
	public int getRemoteDrop() { return 0; }
	public boolean isTargz() { return false; }
	public String getLocaleLanguage() { return null; }
	public String getLocaleCountry() { return null; }
	public String getLookAndFeelClass() { return null; }
	public String getServerEncoding() { return null; }
	public String getFileViewer() { return null; }
	public int getLeftReplyColor() { return 0; }
	public int getErrorColor() { return 0; }
	public int getRightReplyColor() { return 0; }
	public int getInfoColor() { return 0; }
	public int getCommandColor() { return 0; }
	public int getBackgroundColor() { return 0; }
	public int getTableBackgroundColor() { return 0; }
	public int getLinkArchivesColor() { return 0; }
	public Color getQueueColor(int a0) { return null; }
	public Font getTableFont() { return null; }
	public Font getLogFont() { return null; }
	public int getTabPosition() { return 0; }
	public boolean isBigIcons() { return false; }
	public boolean isSystemIcons() { return false; }
	public Object getEmailSettings() { return null; }
	public AppSettings.PortConfig getActivePortConfig() { return null; }
	public void setCheckUpdate(boolean a0) {}
	public void setShowTabs(boolean a0) {}
	public void setEmailAddress(String a0) {}
	public void setStartupDir(String a0) {}
	public void setTempFolder(String a0) {}
	public void setEmailNotify(boolean a0) {}
	public void setConnectTimeout(int a0) {}
	public void setRetryCount(int a0) {}
	public void setRetryDelay(int a0) {}
	public void setConcurrentTransfers(int a0) {}
	public void setConnectionMode(int a0) {}
	public void setConnectionLimit(int a0) {}
	public void setVerifyCertMode(int a0) {}
	public void setTlsSni(boolean a0) {}
	public void setActiveProxy(String a0) {}
	public void setActivePortRange(String a0) {}
	public void setActiveIp(String a0) {}
	public void setAntiIdle(boolean a0) {}
	public void setAntiIdleCommand(int a0) {}
	public void setAntiIdleSeconds(int a0) {}
	public void setCloseAfter(boolean a0) {}
	public void setIdleMinutes(int a0) {}
	public void setTransferMode(int a0) {}
	public void setPermissionMode(short a0) {}
	public void setBundleWindow(boolean a0) {}
	public void setVerifyCrc(boolean a0) {}
	public void setAutoRefresh(boolean a0) {}
	public void setIoBlockSize(int a0) {}
	public void setObeyDownloadLimit(boolean a0) {}
	public void setDownloadLimit(int a0) {}
	public void setObeyUploadLimit(boolean a0) {}
	public void setUploadLimit(int a0) {}
	public void setUploadCase(int a0) {}
	public void setDownloadCase(int a0) {}
	public void setQueueRetryCount(int a0) {}
	public void setMultiupload(boolean a0) {}
	public void setMultiuploadPartSize(long a0) {}
	public void setGlacierLimit(boolean a0) {}
	public void setGlacierRate(int a0) {}
	public void setShowHiddenLocal(boolean a0) {}
	public void setShowHiddenRemote(boolean a0) {}
	public void setCommand(String a0) {}
	public void setCommandParams(String a0) {}
	public void setShellCommand(String a0) {}
	public void setShellParams(String a0) {}
	public void setDiffCommand(String a0) {}
	public void setDiffParams(String a0) {}
	public void setSoundEvents(boolean a0) {}
	public void setTriggerCommand(boolean a0) {}
	public void setDragDropMode(int a0) {}
	public void setKeymap(String a0) {}
	public void setLocalDrop(int a0) {}
	public void setRemoteDrop(int a0) {}
	public void setTargz(boolean a0) {}
	public void setLocaleLanguage(String a0) {}
	public void setLocaleCountry(String a0) {}
	public void setLookAndFeelClass(String a0) {}
	public void setServerEncoding(String a0) {}
	public void setFileViewer(String a0) {}
	public void setLeftReplyColor(int a0) {}
	public void setErrorColor(int a0) {}
	public void setRightReplyColor(int a0) {}
	public void setInfoColor(int a0) {}
	public void setCommandColor(int a0) {}
	public void setBackgroundColor(int a0) {}
	public void setTableBackgroundColor(int a0) {}
	public void setLinkArchivesColor(int a0) {}
	public void setQueueColor(int a0, int a1) {}
	public void setTableFontName(String a0) {}
	public void setTableFontStyle(int a0) {}
	public void setTableFontSize(int a0) {}
	public void setLogFontName(String a0) {}
	public void setLogFontStyle(int a0) {}
	public void setLogFontSize(int a0) {}
	public void setTabPosition(int a0) {}
	public void setBigIcons(boolean a0) {}
	public void setSystemIcons(boolean a0) {}
	public void save() {}
	public void saveAll() {}
	public static class PortConfig {
		public InetAddress address;
		public void setRange(String a0) {}
	}
}
