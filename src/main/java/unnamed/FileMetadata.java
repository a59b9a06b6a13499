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


public class FileMetadata {
	protected static Log log;
	protected List entries;
	protected String name;
	public FileMetadata(byte a0) {}
	public List getEntries() { return null; }
	public String getLoginName() { return null; }
	public int getEffectiveCustomValue() { return 0; }
	public int getSpeedLimit(int a0, int a1) { return 0; }
	public void writeTo(Site a0, boolean a1) {}
	public void loadFromSite(Site a0) {}
	public Icon getIcon() { return null; }
	public String getId() { return null; }
	public void setId(String a0) {}
	public String getName() { return null; }
	public void setName(String a0) {}
	public int getPort() { return 0; }
	public void setPort(int a0) {}
	public String getPathSeparator() { return null; }
	public void setPathSeparator(String a0) {}
	public String getHost() { return null; }
	public void setHost(String a0) {}
	public String getUserName() { return null; }
	public void setUserName(String a0) {}
	public String getEncodedPassword() { return null; }
	public void setEncodedPassword(String a0) {}
	public String getLoginPassword() { return null; }
	public void setLoginPassword(String a0) {}
	public int getBaseCustomValue() { return 0; }
	public int getDefaultSpeedLimit(int a0, int a1) { return 0; }
	public void setIdentity(RemoteFile a0) {}
	public String getRootPath() { return null; }
	public String getSiteId() { return null; }
	public void setSiteId(String a0) {}
	public void loadFrom(Site a0, boolean a1) {}
	public void assignNewId() {}
	public void updateFrom(Site a0) {}
	public void setFavorite(String a0) throws MalformedURLException {}
}
