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


public class FileNode {
	public static FileNode fromString(String a0) { return null; }
	public static FileNode of(File a0) { return null; }
	public Object getSite() { return null; }
	public boolean isDirectory() { return false; }
	public boolean isFile() { return false; }
	public boolean hasSiteRoot() { return false; }
	public FileMetadata getMetadata() { return null; }
	public long getSize() { return 0; }
	public FileNode getParent() { return null; }
	public String getName() { return null; }
	public String getPath() { return null; }
	public InputStream openInputStream() { return null; }
	public OutputStream openOutputStream() { return null; }
	public long getLastModified() { return 0; }
}
