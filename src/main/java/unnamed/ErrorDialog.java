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


public class ErrorDialog {
	public static void showDialog(Frame a0, Component a1) {}
	public static void selectRow(JTable a0, int a1) {}
	public static String formatSize(long a0) { return null; }
	public static String replaceAll(String a0, String a1, String a2) { return null; }
	public static String formatMatrix(int[][] a0) { return null; }
	public static int[][] parseMatrix(String a0, int a1) { return null; }
	public static void showError(Frame a0, String a1, Exception a2) {}
	public static void centerOn(Component a0, Component a1) {}
	public static void playSound(String a0) {}
	public static void openUrl(String a0) {}
}
