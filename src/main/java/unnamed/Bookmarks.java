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


public class Bookmarks {
	public List getCategories() { return null; }
	public void addCategory(BookmarkCategory a0) {}
	public String getVersion() { return null; }
	public void setVersion(String a0) {}
	public String getPassword() { return null; }
	public void setPassword(String a0) {}
	public void setEncoding(String a0) {}
	public void write(Writer a0) {}
}
