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


public class Crypto {
	public static Crypto forKey(String a0) { return null; }
	public static Crypto forPassword(String a0) { return null; }
	public String encrypt(String a0) throws CryptoException { return null; }
	public String decrypt(String a0) throws CryptoException { return null; }
}
