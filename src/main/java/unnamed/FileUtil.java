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


public class FileUtil {
	public static String orDefault(String a0, String a1) { return null; }
	public static boolean orDefault(String a0, boolean a1) { return false; }
	public static int orDefault(String a0, int a1) { return 0; }
	public static short orDefault(String a0, short a1) { return 0; }
	public static boolean copy(FileNode a0, FileNode a1) { return false; }
	public static int parseInt(String a0, int a1) { return 0; }
}
