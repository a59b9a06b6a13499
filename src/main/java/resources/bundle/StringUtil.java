package resources.bundle;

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

import unnamed.*;
public class StringUtil {
	public static String PRO_PREFIX;
	public static String ENTERPRISE_PREFIX;
	public static String tran(String a0) { return null; }
}
