/*
 * Builds and runs a modal options dialog with eight tabs that edit the application-wide
 * AppSettings singleton. The constructor creates every component in buildUi, then
 * configureControls applies edition limits, wires the table and button listeners, and calls
 * loadSettings to copy each stored value into its control, so the controls act as a working copy.
 * Edits stay in the controls and in proxyList, activeProxy and colorListModel until OK. On OK,
 * actionPerformed checks the speed limits against the IO block, writes the values back, pushes
 * some changes into the running application, saves and disposes; Cancel only disposes. Many
 * settings are stored as combo indexes, some offset by one, so the order of the static option
 * arrays is part of the stored format.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import resources.bundle.StringUtil;

/**
 * Implements ActionListener itself so the OK and Cancel buttons share one handler, while the many
 * anonymous listeners in buildUi each forward to a private handler method.
 */
public class GlobalOptionsDialog
	extends JDialog
	implements ActionListener
{
	/**
	 * Shared class logger; it records locale and look-and-feel lookup failures, port range and
	 * address errors, played sounds and look-and-feel switches.
	 */
	static Log log = LogFactory.getLog(GlobalOptionsDialog.class);

	/**
	 * Entries for uploadCaseCombo. The stored upload case is the selected index plus one, so
	 * Dont_convert is 1 and First_Letter_Uppercase is 4, and reordering this array would change
	 * what stored values mean.
	 */
	private static String[] caseModes = {
		StringUtil.tran("Dont_convert"),
		StringUtil.tran("Lowercase"),
		StringUtil.tran("Uppercase"),
		StringUtil.tran("First_Letter_Uppercase")
	};
	/**
	 * Same entries for downloadCaseCombo, kept as a separate array and stored with the same
	 * plus-one offset.
	 */
	private static String[] caseModesDownload = {
		StringUtil.tran("Dont_convert"),
		StringUtil.tran("Lowercase"),
		StringUtil.tran("Uppercase"),
		StringUtil.tran("First_Letter_Uppercase")
	};
	/**
	 * Entries for verifyCertCombo. Unlike the case modes, the stored mode is the raw index, from 0
	 * for Allow All to 2 for Strict.
	 */
	private static String[] securityModes = {
		StringUtil.tran("Allow All"),
		StringUtil.tran("Default"),
		StringUtil.tran("Strict")
	};
	/**
	 * Public, unlike the other option arrays, so code outside this class can read these two proxy
	 * table headers.
	 */
	public static final String[] proxyColumns = {StringUtil.tran("Proxy_Server_List"), StringUtil.tran("Status")};
	/**
	 * Headers of the four event table columns. Columns 1 to 3 correspond to arrays 0 to 2 of
	 * AppSettings' event table, both when loading and when saving on OK.
	 */
	private static String[] eventColumns = {StringUtil.tran("Event"), StringUtil.tran("Sound"), StringUtil.tran("Trigger_Command"), StringUtil.tran("Parameters")};
	/**
	 * Choices for the editable connectionLimitCombo. Index 0 is shown for a stored limit of
	 * Integer.MAX_VALUE or for any value at or below zero, and users may also type a number of
	 * their own.
	 */
	private static String[] connectionLimits = {StringUtil.tran("Unlimited"), "1", "2", "3", "4"};
	/**
	 * Stored as the index plus one and narrowed to short on OK, so No Inheritance is 1 and Default
	 * Permission is 4.
	 */
	private static String[] permissionModes = {
		StringUtil.tran("No Inheritance"),
		StringUtil.tran("from Parent"),
		StringUtil.tran("from Source")+" (FXP)",
		StringUtil.tran("Default Permission")
	};
	/**
	 * Stored as the index plus one, so Auto_Detect is 1, Binary is 2 and ASCII is 3.
	 */
	private static String[] transferTypes = {
		StringUtil.tran("Auto_Detect"),
		StringUtil.tran("Binary"),
		StringUtil.tran("ASCII")
	};
	/**
	 * Stored as the index plus one: PASV is 1 and PORT is 2. These are protocol words, so they are
	 * not translated.
	 */
	private static String[] connectionModes = {"PASV", "PORT"};
	/**
	 * Stored as the raw index, so Random is 4. Only that last entry goes through translation; the
	 * others are protocol commands sent as written.
	 */
	private static String[] antiIdleCommands = {"NOOP", "PWD", "LIST", "CWD .", StringUtil.tran("Random")};
	/**
	 * Stored as the raw index. loadSettings falls back to index 1 when the stored mode is beyond
	 * the end of this array.
	 */
	private static String[] dragDropModes = {StringUtil.tran("Queue"), StringUtil.tran("Transfer")};
	/**
	 * Double-click choices for the remote pane, stored as the raw index. A stored value beyond the
	 * array selects index 2.
	 */
	private static String[] remoteDropModes = {StringUtil.tran("Queue"), StringUtil.tran("Transfer"), StringUtil.tran("nothing")};
	/**
	 * Double-click choices for the local pane, with an extra Open entry. A stored value beyond the
	 * array selects index 3, which is that entry.
	 */
	private static String[] localDropModes = {StringUtil.tran("Queue"), StringUtil.tran("Transfer"), StringUtil.tran("nothing"), StringUtil.tran("Open")};
	/**
	 * TLS SNI choices: index 0 means on and index 1 means off, as both loadSettings and OK assume.
	 */
	private static String[] enabledModes = {StringUtil.tran("Enabled"), StringUtil.tran("Disabled")};
	/**
	 * The combo order is Top, Left, Right, Bottom, which is not the order of the JTabbedPane
	 * constants. The switches in loadSettings and actionPerformed translate between the two.
	 */
	private static String[] tabPositions = {StringUtil.tran("Top"), StringUtil.tran("Left"), StringUtil.tran("Right"), StringUtil.tran("Bottom")};
	
	/**
	 * Static cache shared by every dialog instance. localeCombo is filled in this array's order,
	 * and OK turns the selected combo index back into an entry of the same array, so the array
	 * must not be replaced while a dialog is open.
	 */
	private static Locale[] availableLocales = null;
	/**
	 * Same index contract as availableLocales, here between lookFeelCombo and this array.
	 */
	private static UIManager.LookAndFeelInfo[] lookAndFeels = null;
	
	/**
	 * Fills both caches in advance. If it is never called, loadSettings fills whichever cache is
	 * still null the first time a dialog loads. Calling it again replaces both arrays.
	 */
	public static void loadSystemLookups()
	{
		lookAndFeels = UIManager.getInstalledLookAndFeels();
		availableLocales = Locale.getAvailableLocales();
	}
	
	/**
	 * Working copy of the queue thread colors. loadSettings adds 100 Color entries, clicking an
	 * entry replaces it, and OK writes entries 0 to 99 back, using defaults for any index beyond
	 * the model's size.
	 */
	DefaultListModel colorListModel = new DefaultListModel();

	/**
	 * Bounds for concurrentSpinner. It is created in the constructor before buildUi attaches it to
	 * the spinner.
	 */
	private SpinnerNumberModel concurrentModel = null;

	/**
	 * Set by OK when the chosen look-and-feel class differs from the stored one; only then is the
	 * new look and feel applied to the main frame after the dialog closes. Nothing resets it to
	 * false.
	 */
	private boolean lookAndFeelChanged = false;

	/**
	 * Passed, together with the tab pane, to TabUtil.install in configureControls.
	 */
	private ActionHandler eventHandler = new ActionHandler(this);
	
	/**
	 * Working copy of the proxy list. loadSettings clears it and copies the stored entries in, and
	 * the proxy table model is built over it. The add, edit and delete handlers change it and call
	 * updateUI, and OK copies it back into the stored list, so Cancel leaves the stored list
	 * unchanged.
	 */
	List proxyList = new Vector();
	/**
	 * Name of the default proxy, or null. Make Default sets it, deleting the proxy with that name
	 * clears it, and OK stores it.
	 */
	String activeProxy = null;
	/**
	 * Creates the modal global options dialog.
	 *
	 * @param parent owner frame
	 */
	public GlobalOptionsDialog(JFrame parent)
	{
		// The third argument makes the dialog modal, so setVisible(true) blocks the caller until
		// the dialog is disposed.
		super(parent, StringUtil.tran("Global Options"), true);
		// The maximum is 100 in the pro edition and 1 otherwise. SpinnerNumberModel throws
		// IllegalArgumentException when the initial value lies outside its minimum and maximum, so
		// the stored concurrent transfer count must be between 1 and that maximum.
		concurrentModel = new SpinnerNumberModel(AppSettings.getInstance().getConcurrentTransfers(), 1, (AppContext.getInstance().proEdition)?100:1, 1);
		// Order matters: buildUi creates every component, and configureControls then uses them and
		// ends by calling loadSettings.
		buildUi();
		configureControls();
		// Replaces the size that pack chose at the end of buildUi with a fixed 750 by 450.
		setSize(750, 450);
		ErrorDialog.centerOn(parent, this);
	}

	/**
	 * Selects the tab at index, in the order buildUi adds the tabs.
	 */
	public final void selectTab(int index)
	{
		// Indexes run 0 General, 1 Connection, 2 Transfer, 3 S3/Glacier, 4 Operation, 5 sound and
		// trigger, 6 Behavior, 7 Display. JTabbedPane throws IndexOutOfBoundsException for an
		// index below -1 or above 7.
		tabbedPane.setSelectedIndex(index);
	}
	
	/**
	 * Runs after buildUi. It restricts controls by edition, wires the two table selection
	 * listeners, the proxy renderer, the OK and Cancel listeners and the per-field mouse
	 * listeners, and finally fills every control from the stored settings.
	 */
	private void configureControls()
	{
		if("true".equals("false"))
		{
			checkUpdateCheck.setVisible(false);
		}
		// Outside the pro edition these controls are disabled and their text gets
		// StringUtil.PRO_PREFIX. The part-size spinner has no text, so it is only disabled.
		if(!AppContext.getInstance().proEdition)
		{
			addProxyButton.setEnabled(false);
			addProxyButton.setText(StringUtil.PRO_PREFIX+addProxyButton.getText());
			concurrentSpinner.setEnabled(false);
			concurrentLabel.setText(StringUtil.PRO_PREFIX+concurrentLabel.getText());
			downloadLimitCheck.setEnabled(false);
			downloadLimitCheck.setText(StringUtil.PRO_PREFIX+downloadLimitCheck.getText());
			uploadLimitCheck.setEnabled(false);
			uploadLimitCheck.setText(StringUtil.PRO_PREFIX+uploadLimitCheck.getText());
			verifyCrcCheck.setEnabled(false);
			verifyCrcCheck.setText(StringUtil.PRO_PREFIX+verifyCrcCheck.getText());
			multiuploadCheck.setEnabled(false);
			multiuploadCheck.setText(StringUtil.PRO_PREFIX+multiuploadCheck.getText());
			multiuploadPartSpinner.setEnabled(false);
		}
		// Outside the enterprise edition, only the notification checkbox is disabled and prefixed
		// with StringUtil.ENTERPRISE_PREFIX; the Configure button next to it stays enabled.
		if(!AppContext.getInstance().isEnterprise())
		{
			emailNotifyCheck.setText(StringUtil.ENTERPRISE_PREFIX+emailNotifyCheck.getText());
			emailNotifyCheck.setEnabled(false);
		}

		// Single selection, so the three edit fields always mirror exactly one event row.
		eventTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ListSelectionModel rowSM = eventTable.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Skips the intermediate events of a drag, so the fields are filled only once the
				// selection settles.
				if(e.getValueIsAdjusting())
					return;
				int index = eventTable.getSelectedRow();
				if(index >= 0)
				{
					// Copies the row's sound, trigger command and parameters columns (1 to 3) into
					// the three fields. The key listeners on those fields write edits back to the
					// same columns.
					soundPathField.setText(eventTable.getModel().getValueAt(index, 1).toString());
					triggerCommandField.setText(eventTable.getModel().getValueAt(index, 2).toString());
					triggerParamsField.setText(eventTable.getModel().getValueAt(index, 3).toString());
				}
			}
		});
		
		// Paints the empty area below the rows in the list background, the same color buildUi gave
		// the table itself.
		eventTableScroll.getViewport().setBackground(AppSettings.getInstance().getListBackground());

		// One renderer instance, built with this dialog, is shared by every column class of the
		// proxy table.
		TableRenderer renderer = new TableRenderer(this);

		// Registers the renderer by column class rather than by column, so columns that share a
		// class also share the renderer.
		for(int i = 0; i < this.proxyTable.getColumnCount(); i++)
		{
			proxyTable.setDefaultRenderer(proxyTable.getModel().getColumnClass(i), renderer);
		}
		
		proxyTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ListSelectionModel rowSM2 = proxyTable.getSelectionModel();
		// Turns on Edit and Delete once a row is selected. Only a non-negative selected row index
		// updates the two buttons.
		rowSM2.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				if(e.getValueIsAdjusting())
					return;
				int index = proxyTable.getSelectedRow();
				if(index >= 0)
				{
					if(proxyTable.isRowSelected(index))
					{
						deleteProxyButton.setEnabled(true);
						editProxyButton.setEnabled(true);
					}
					else
					{
						deleteProxyButton.setEnabled(false);
						editProxyButton.setEnabled(false);
					}
				}
			}
		});

		// Same background treatment as the event table scroll pane, so the empty area below the
		// proxy rows matches the list color.
		proxyTableScroll.getViewport().setBackground(AppSettings.getInstance().getListBackground());

		// listener
		helpButton.addActionListener(this);
		// This class's actionPerformed handles OK and Cancel. helpButton is also added to this
		// listener above, but that method only compares the source with OK and Cancel; help is
		// served by the listener added in buildUi.
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		// Each text field gets its own listener instance, built over that field.
		emailAddressField.addMouseListener(new TextFieldMenuListener(emailAddressField));
		startupDirField.addMouseListener(new TextFieldMenuListener(startupDirField));
		shellCommandField.addMouseListener(new TextFieldMenuListener(shellCommandField));
		shellParamsField.addMouseListener(new TextFieldMenuListener(shellParamsField));
		commandField.addMouseListener(new TextFieldMenuListener(commandField));
		commandParamsField.addMouseListener(new TextFieldMenuListener(commandParamsField));
		soundPathField.addMouseListener(new TextFieldMenuListener(soundPathField));
		triggerCommandField.addMouseListener(new TextFieldMenuListener(triggerCommandField));
		triggerParamsField.addMouseListener(new TextFieldMenuListener(triggerParamsField));
		// Passes WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, the Swing input-map condition that covers
		// focus anywhere inside the tab pane.
		TabUtil.install(this.tabbedPane, eventHandler, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Runs last because it fills components that buildUi created and relies on the spinner
		// model already being set.
		loadSettings(AppSettings.getInstance());
	}
	
	/**
	 * Creates every component first, then lays out the eight tabs in order, wiring each button,
	 * checkbox and swatch to a handler method. Labels come from the strings resource bundle or
	 * from StringUtil.tran. It ends with pack, whose size the constructor then overrides.
	 */
	private void buildUi()
	{
		tabbedPane = new JTabbedPane();
		generalTab = new JPanel();
		generalContent = new JPanel();
		generalOptionsPanel = new JPanel();
		emailAddressField = new JTextField();
		emailAddressLabel = new JLabel();
		showTabsCheck = new JCheckBox();
		startupTimeLabel = new JLabel();
		startupDirField = new JTextField();
		startupDirLabel = new JLabel();
		startupBrowseButton = new JButton();
		checkUpdateCheck = new JCheckBox();
		tempFolderLabel = new JLabel();
		tempFolderField = new JTextField();
		tempBrowseButton = new JButton();
		emailNotifyCheck = new JCheckBox();
		configureEmailButton = new JButton();
		emailSettingsLabel = new JLabel();
		limitsPanel = new JPanel();
		connectTimeoutSpinner = new JSpinner();
		retryDelaySpinner = new JSpinner();
		retryCountSpinner = new JSpinner();
		concurrentSpinner = new JSpinner();
		timeoutLabel = new JLabel();
		retryDelayLabel = new JLabel();
		retryCountLabel = new JLabel();
		concurrentLabel = new JLabel();
		connectionTab = new JPanel();
		connectionContent = new JPanel();
		connectionModePanel = new JPanel();
		connectionModeLabel = new JLabel();
		connectionModeCombo = new JComboBox();
		serverEncodingLabel = new JLabel();
		// AppContext.charsetNames is a shared static cache, so the JVM's charset list is read only
		// by the first dialog that finds it null. Charset.availableCharsets returns a sorted map,
		// so the names come out in sorted order.
		if(AppContext.charsetNames == null)
		{
			// check available charsets (encodings)
			AppContext.charsetNames = Charset.availableCharsets().keySet();
			
		}
		// The set is copied into an array because both serverEncodingCombo and fileViewerCombo
		// take their items from it.
		Iterator<String> itr = AppContext.charsetNames.iterator();
		// convert to array
		String[] charsetNames = new String[AppContext.charsetNames.size()];
	    int index=0;
	    while(itr.hasNext()) 
	    {
	         charsetNames[index++] = itr.next();
	    }
		
		serverEncodingCombo = new JComboBox();
		maxLoginsLabel = new JLabel();
		connectionLimitCombo = new JComboBox();
		activePortRangeField = new JTextField();
		activeIpField = new JTextField();
		activePortLabel = new JLabel();
		activeIpLabel = new JLabel();
		verifyCertLabel = new JLabel();
		verifyCertCombo = new JComboBox();
		tlsSniLabel = new JLabel();
		tlsSniCombo = new JComboBox();
		proxyButtonPanel = new JPanel();
		proxyPanel = new JPanel();
		makeDefaultButton = new JButton();
		spacerLabel = new JLabel();
		addProxyButton = new JButton();
		editProxyButton = new JButton();
		deleteProxyButton = new JButton();
		proxyListHolder = new JPanel();
		proxyTableScroll = new JScrollPane();
		proxyTable = new JTable();
		antiIdlePanel = new JPanel();
		antiIdleCheck = new JCheckBox();
		antiIdleCommandCombo = new JComboBox();
		everyLabel = new JLabel();
		antiIdleSpinner = new JSpinner();
		secsLabel = new JLabel();
		closeAfterCheck = new JCheckBox();
		idleMinutesSpinner = new JSpinner();
		minsIdleLabel = new JLabel();
		transferTab = new JPanel();
		transferContent = new JPanel();
		transferOptionsPanel = new JPanel();
		downloadLimitCheck = new JCheckBox();
		downloadLimitSpinner = new JSpinner();
		downloadKbPerSecLabel = new JLabel();
		uploadLimitCheck = new JCheckBox();
		uploadLimitSpinner = new JSpinner();
		uploadKbPerSecLabel = new JLabel();
		queueRetryLabel = new JLabel();
		queueRetrySpinner = new JSpinner();
		transferModeLabel = new JLabel();
		transferModeCombo = new JComboBox();
		siteRulesButton = new JButton();
		defaultPermissionLabel = new JLabel();
		permissionCombo = new JComboBox();
		ioBlockLabel = new JLabel();
		ioBlockSpinner = new JSpinner();
		transferBottom = new JPanel();
		caseConversionPanel = new JPanel();
		uploadCaseCombo = new JComboBox();
		uploadLabel = new JLabel();
		downloadLabel = new JLabel();
		downloadCaseCombo = new JComboBox();
		togglesPanel = new JPanel();
		bundleWindowCheck = new JCheckBox();
		autoRefreshCheck = new JCheckBox();
		verifyCrcCheck = new JCheckBox();
		s3Tab = new JPanel();
		multiuploadPartLabel = new JLabel();
		multiuploadPartSpinner = new JSpinner();
		glacierLimitCheck = new JCheckBox();
		glacierRateSpinner = new JSpinner();
		multiuploadCheck = new JCheckBox();
		mbLabel = new JLabel();
		mbPerHourLabel = new JLabel();
		commandOptionsPanel = new JPanel();
		operationTab = new JPanel();
		operationContent = new JPanel();
		shellCommandLabel = new JLabel();
		shellCommandField = new JTextField();
		shellParamsLabel = new JLabel();
		shellParamsField = new JTextField();
		shellHintButton = new JButton();
		commandLabel = new JLabel();
		commandField = new JTextField();
		commandBrowseButton = new JButton();
		paramsLabel = new JLabel();
		commandParamsField = new JTextField();
		viewerHintButton = new JButton();
		newShellCommandLabel = new JLabel();
		editorF4Label = new JLabel();
		editorBrowseButton = new JButton();
		diffMergeLabel = new JLabel();
		diffCommandLabel = new JLabel();
		diffCommandField = new JTextField();
		diffBrowseButton = new JButton();
		diffHintButton = new JButton();
		diffParamsLabel = new JLabel();
		diffParamsField = new JTextField();
		hiddenFilesPanel = new JPanel();
		showHiddenLocalCheck = new JCheckBox();
		showHiddenRemoteCheck = new JCheckBox();
		soundTab = new JPanel();
		soundContent = new JPanel();
		eventTableScroll = new JScrollPane();
		eventTable = new JTable();
		soundCheckPanel = new JPanel();
		soundEventsCheck = new JCheckBox();
		triggerCommandCheck = new JCheckBox();
		soundParamsPanel = new JPanel();
		soundLabel = new JLabel();
		soundPathField = new JTextField();
		soundBrowseButton = new JButton();
		playSoundButton = new JButton();
		triggerCommandLabel = new JLabel();
		triggerParamsLabel = new JLabel();
		triggerCommandField = new JTextField();
		triggerParamsField = new JTextField();
		triggerBrowseButton = new JButton();
		soundHintButton = new JButton();
		behaviorTab = new JPanel();
		doubleClickPanel = new JPanel();
		behaviorContent = new JPanel();
		fileOnRemoteLabel = new JLabel();
		fileOnLocalLabel = new JLabel();
		localDropCombo = new JComboBox();
		remoteDropCombo = new JComboBox();
		targzCheck = new JCheckBox();
		dragDropPanel = new JPanel();
		keymapPanel = new JPanel();
		profileLabel = new JLabel();
		keymapCombo = new JComboBox();
		onPaneLabel = new JLabel();
		dragDropCombo = new JComboBox();
		displayTab = new JPanel();
		displayContentLeft = new JPanel();
		displayContentMiddle = new JPanel();
		displayFontsHolder = new JPanel();
		customizePanel = new JPanel();
		tabPositionCombo = new JComboBox();
		tabPositionLabel = new JLabel();
		bigIconsCheck = new JCheckBox();
		toolbarLabel = new JLabel();
		systemIconsCheck = new JCheckBox();
		fileLabel = new JLabel();
		fontsPanel = new JPanel();
		tablesFontLabel = new JLabel();
		tableFontButton = new JButton();
		logsLabel = new JLabel();
		logFontButton = new JButton();
		queueColorPanel = new JPanel();
		queueColorScroll = new JScrollPane();
		// Built over colorListModel, so the list shows whatever loadSettings and the color picker
		// put into that model.
		colorList = new JList(colorListModel);
		displayBottom = new JPanel();
		languagePanel = new JPanel();
		lookFeelLabel = new JLabel();
		lookFeelCombo = new JComboBox();
		localeCombo = new JComboBox();
		localeLabel = new JLabel();
		viewerF3Label = new JLabel();
		// Uses the same charset names. A JComboBox built from an array selects its first item
		// until loadSettings picks the stored one.
		fileViewerCombo = new JComboBox(charsetNames);
		colorsPanel = new JPanel();
		tableColorPanel = new JPanel();
		backgroundLabel = new JLabel();
		linkArchivesLabel = new JLabel();
		tableBackgroundSwatch = new JLabel();
		linkArchivesSwatch = new JLabel();
		logColorPanel = new JPanel();
		commandColorLabel = new JLabel();
		leftReplyLabel = new JLabel();
		infoLabel = new JLabel();
		errorLabel = new JLabel();
		rightReplyLabel = new JLabel();
		backgroundColorLabel = new JLabel();
		leftReplySwatch = new JLabel();
		errorSwatch = new JLabel();
		rightReplySwatch = new JLabel();
		infoSwatch = new JLabel();
		commandSwatch = new JLabel();
		backgroundSwatch = new JLabel();
		okCancelPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		bottomPanel = new JPanel();
		helpButton = new JButton();
		helpPanel = new JPanel();

		// Closing the window disposes it without saving, the same as Cancel.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Keeps all eight tabs on one scrolling row instead of wrapping them onto several rows.
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbedPane.setPreferredSize(new Dimension(480, 300));
		generalTab.setLayout(new BorderLayout());

		generalContent.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		generalContent.setLayout(new BorderLayout());

		// Most labels are looked up in this bundle by key; a few use StringUtil.tran instead,
		// usually when they join two translated pieces.
		ResourceBundle resources = ResourceBundle.getBundle("resources/bundle/strings");

		generalOptionsPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("General")));
		generalOptionsPanel.setLayout(new GridBagLayout());

		emailAddressField.setPreferredSize(new Dimension(150, 20));
		// The pattern (c = new GridBagConstraints()).gridx = 1 creates the constraints and sets
		// their first field in one statement, so every component gets its own instance.
		GridBagConstraints gridBagConstraints17;
		(gridBagConstraints17 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints17.gridy = 2;
		gridBagConstraints17.gridwidth = 2;
		gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints17.insets = new Insets(5, 5, 5, 5);
		generalOptionsPanel.add(emailAddressField, gridBagConstraints17);

		emailAddressLabel.setText(resources.getString("Email_Address"));
		GridBagConstraints gridBagConstraints10;
		(gridBagConstraints10 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints10.gridy = 2;
		gridBagConstraints10.anchor = GridBagConstraints.EAST;
		gridBagConstraints10.insets = new Insets(3, 3, 3, 3);
		generalOptionsPanel.add(emailAddressLabel, gridBagConstraints10);

		// Preset states like this one are overwritten by loadSettings, which runs after buildUi.
		showTabsCheck.setSelected(true);
		showTabsCheck.setText(resources.getString("Show_Tabs_from_Last_Time"));
		showTabsCheck.setMargin(new Insets(0, 0, 0, 0));
		GridBagConstraints gridBagConstraints16;
		(gridBagConstraints16 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints16.gridy = 0;
		gridBagConstraints16.gridwidth = 2;
		gridBagConstraints16.anchor = GridBagConstraints.WEST;
		gridBagConstraints16.insets = new Insets(5, 5, 5, 5);
		generalOptionsPanel.add(showTabsCheck, gridBagConstraints16);

		startupTimeLabel.setText(resources.getString("When_Starts"));
		GridBagConstraints gridBagConstraints329;
		(gridBagConstraints329 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints329.gridy = 0;
		gridBagConstraints329.anchor = GridBagConstraints.EAST;
		gridBagConstraints329.insets = new Insets(3, 3, 3, 3);
		generalOptionsPanel.add(startupTimeLabel, gridBagConstraints329);

		startupDirField.setPreferredSize(new Dimension(150, 20));
		GridBagConstraints gridBagConstraints18;
		(gridBagConstraints18 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints18.gridy = 1;
		gridBagConstraints18.gridwidth = 2;
		gridBagConstraints18.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints18.insets = new Insets(5, 5, 5, 5);
		generalOptionsPanel.add(startupDirField, gridBagConstraints18);

		startupDirLabel.setText(resources.getString("Startup_Directory"));
		GridBagConstraints gridBagConstraints19;
		(gridBagConstraints19 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints19.gridy = 1;
		// LINE_END follows the component orientation, unlike the EAST used by the other labels in
		// this panel.
		gridBagConstraints19.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints19.insets = new Insets(3, 3, 3, 3);
		generalOptionsPanel.add(startupDirLabel, gridBagConstraints19);

		// The same browseActionPerformed serves every "..." button and tells them apart by the
		// event source.
		startupBrowseButton.setText("...");
		startupBrowseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browseActionPerformed(e);
			}
		});
		GridBagConstraints gridBagConstraints20;
		(gridBagConstraints20 = new GridBagConstraints()).gridx = 3;
		gridBagConstraints20.gridy = 1;
		gridBagConstraints20.anchor = GridBagConstraints.WEST;
		gridBagConstraints20.insets = new Insets(3, 3, 3, 3);
		generalOptionsPanel.add(startupBrowseButton, gridBagConstraints20);

		checkUpdateCheck.setText(resources.getString("Check_Update"));
		checkUpdateCheck.setMargin(new Insets(0, 0, 0, 0));
		GridBagConstraints gridBagConstraints21;
		(gridBagConstraints21 = new GridBagConstraints()).gridx = 3;
		gridBagConstraints21.gridy = 0;
		gridBagConstraints21.insets = new Insets(5, 5, 5, 5);
		generalOptionsPanel.add(checkUpdateCheck, gridBagConstraints21);

		tempFolderLabel.setText(resources.getString("Temp_File_Folder"));
		GridBagConstraints gridBagConstraints22;
		(gridBagConstraints22 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints22.gridy = 3;
		gridBagConstraints22.anchor = GridBagConstraints.EAST;
		gridBagConstraints22.insets = new Insets(3, 3, 3, 3);
		generalOptionsPanel.add(tempFolderLabel, gridBagConstraints22);

		GridBagConstraints gridBagConstraints23;
		(gridBagConstraints23 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints23.gridy = 3;
		gridBagConstraints23.gridwidth = 2;
		gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints23.insets = new Insets(3, 3, 3, 3);
		generalOptionsPanel.add(tempFolderField, gridBagConstraints23);

		tempBrowseButton.setText("...");
		tempBrowseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browseActionPerformed(e);
			}
		});
		GridBagConstraints gridBagConstraints24;
		(gridBagConstraints24 = new GridBagConstraints()).gridx = 3;
		gridBagConstraints24.gridy = 3;
		gridBagConstraints24.anchor = GridBagConstraints.WEST;
		gridBagConstraints24.insets = new Insets(3, 3, 3, 3);
		generalOptionsPanel.add(tempBrowseButton, gridBagConstraints24);

		emailNotifyCheck.setText(resources.getString("Enable_Email_notification"));
		GridBagConstraints gridBagConstraints25;
		(gridBagConstraints25 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints25.gridy = 4;
		gridBagConstraints25.insets = new Insets(3, 3, 3, 3);
		generalOptionsPanel.add(emailNotifyCheck, gridBagConstraints25);

		configureEmailButton.setText(resources.getString("Configure"));
		configureEmailButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				configureEmailActionPerformed(e);
			}
		});
		GridBagConstraints gridBagConstraints26;
		(gridBagConstraints26 = new GridBagConstraints()).gridx = 2;
		gridBagConstraints26.gridy = 4;
		gridBagConstraints26.insets = new Insets(3, 3, 3, 3);
		generalOptionsPanel.add(configureEmailButton, gridBagConstraints26);

		emailSettingsLabel.setText(resources.getString("Email_Notification_Settings"));
		GridBagConstraints gridBagConstraints27;
		(gridBagConstraints27 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints27.gridy = 4;
		gridBagConstraints27.anchor = GridBagConstraints.EAST;
		gridBagConstraints27.insets = new Insets(3, 3, 3, 3);
		generalOptionsPanel.add(emailSettingsLabel, gridBagConstraints27);

		// The general options fill the center and the limits panel sits below them; the whole
		// block is then pinned to the top of the tab.
		generalContent.add(generalOptionsPanel, "Center");

		limitsPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("Limits")));
		limitsPanel.setLayout(new GridBagLayout());

		// A plain JSpinner holds an unbounded SpinnerNumberModel of Integer values starting at 0,
		// which is why actionPerformed can cast these spinner values to Integer.
		connectTimeoutSpinner.setPreferredSize(new Dimension(60, 20));
		GridBagConstraints gridBagConstraints2;
		(gridBagConstraints2 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.insets = new Insets(6, 6, 6, 6);
		limitsPanel.add(connectTimeoutSpinner, gridBagConstraints2);

		retryDelaySpinner.setPreferredSize(new Dimension(60, 20));
		GridBagConstraints gridBagConstraints;
		(gridBagConstraints = new GridBagConstraints()).gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(6, 6, 6, 6);
		limitsPanel.add(retryDelaySpinner, gridBagConstraints);

		retryCountSpinner.setPreferredSize(new Dimension(60, 20));
		GridBagConstraints gridBagConstraints3;
		(gridBagConstraints3 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.insets = new Insets(6, 6, 6, 6);
		limitsPanel.add(retryCountSpinner, gridBagConstraints3);

		// The spinner uses concurrentModel from the constructor, which carries the edition-dependent
		// maximum. setModel must come before loadSettings sets the spinner's value.
		concurrentSpinner.setModel(concurrentModel);
		concurrentSpinner.setPreferredSize(new Dimension(60, 20));
		GridBagConstraints gridBagConstraints4;
		(gridBagConstraints4 = new GridBagConstraints()).gridx = 3;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.insets = new Insets(6, 6, 6, 6);
		limitsPanel.add(concurrentSpinner, gridBagConstraints4);

		timeoutLabel.setText(resources.getString("Connect_Timeouts"));
		GridBagConstraints gridBagConstraints5;
		(gridBagConstraints5 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.anchor = GridBagConstraints.EAST;
		gridBagConstraints5.insets = new Insets(3, 3, 3, 3);
		limitsPanel.add(timeoutLabel, gridBagConstraints5);

		retryDelayLabel.setText(resources.getString("Connect_Retry_Delays"));
		GridBagConstraints gridBagConstraints6;
		(gridBagConstraints6 = new GridBagConstraints()).gridx = 2;
		gridBagConstraints6.gridy = 0;
		gridBagConstraints6.anchor = GridBagConstraints.EAST;
		gridBagConstraints6.insets = new Insets(3, 3, 3, 3);
		limitsPanel.add(retryDelayLabel, gridBagConstraints6);

		retryCountLabel.setText(resources.getString("Connect_Retry_Count"));
		GridBagConstraints gridBagConstraints7;
		(gridBagConstraints7 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints7.gridy = 1;
		gridBagConstraints7.anchor = GridBagConstraints.EAST;
		gridBagConstraints7.insets = new Insets(3, 3, 3, 3);
		limitsPanel.add(retryCountLabel, gridBagConstraints7);

		concurrentLabel.setText(resources.getString("Concurrent_Transfers"));
		GridBagConstraints gridBagConstraints201;
		(gridBagConstraints201 = new GridBagConstraints()).gridx = 2;
		gridBagConstraints201.gridy = 1;
		gridBagConstraints201.anchor = GridBagConstraints.EAST;
		gridBagConstraints201.insets = new Insets(3, 3, 3, 3);
		limitsPanel.add(concurrentLabel, gridBagConstraints201);

		generalContent.add(limitsPanel, "South");

		generalTab.add(generalContent, "North");

		// First tab, index 0; the order of addTab calls fixes the indexes used by selectTab, the
		// speed warning and the help anchor.
		tabbedPane.addTab(resources.getString("General"), generalTab);

		connectionTab.setLayout(new BorderLayout());

		connectionContent.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		connectionContent.setLayout(new BorderLayout());

		connectionModePanel.setLayout(new GridBagLayout());

		connectionModeLabel.setText(resources.getString("Connection_Mode"));
		GridBagConstraints gridBagConstraints8;
		(gridBagConstraints8 = new GridBagConstraints()).anchor = GridBagConstraints.EAST;
		connectionModePanel.add(connectionModeLabel, gridBagConstraints8);

		connectionModeCombo.setModel(new DefaultComboBoxModel(connectionModes));
		connectionModeCombo.setPreferredSize(new Dimension(100, 22));
		GridBagConstraints gridBagConstraints9;
		(gridBagConstraints9 = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints9.insets = new Insets(3, 3, 3, 3);
		connectionModePanel.add(connectionModeCombo, gridBagConstraints9);

		serverEncodingLabel.setText(resources.getString("Server_Encoding"));
		GridBagConstraints gridBagConstraints85;
		(gridBagConstraints85 = new GridBagConstraints()).anchor = GridBagConstraints.EAST;
		connectionModePanel.add(serverEncodingLabel, gridBagConstraints85);

		serverEncodingCombo.setModel(new DefaultComboBoxModel(charsetNames));
		// UTF-8 is preselected. loadSettings later tries the stored encoding, and on this
		// non-editable combo a name that is not in the list leaves UTF-8 selected.
		serverEncodingCombo.setSelectedItem("UTF-8");
		serverEncodingCombo.setPreferredSize(new Dimension(150, 22));
		GridBagConstraints gridBagConstraints14;
		(gridBagConstraints14 = new GridBagConstraints()).insets = new Insets(3, 3, 3, 3);
		connectionModePanel.add(serverEncodingCombo, gridBagConstraints14);

		maxLoginsLabel.setText(resources.getString("Max_Logins_Per_Site"));
		GridBagConstraints gridBagConstraints95;
		(gridBagConstraints95 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints95.gridy = 1;
		gridBagConstraints95.anchor = GridBagConstraints.EAST;
		connectionModePanel.add(maxLoginsLabel, gridBagConstraints95);

		// Editable, so the user can type any number; OK reads the editor's text rather than the
		// selected item.
		connectionLimitCombo.setEditable(true);
		connectionLimitCombo.setModel(new DefaultComboBoxModel(connectionLimits));
		GridBagConstraints gridBagConstraints13;
		(gridBagConstraints13 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints13.gridy = 1;
		gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints13.insets = new Insets(4, 4, 4, 4);
		connectionModePanel.add(connectionLimitCombo, gridBagConstraints13);

		GridBagConstraints gridBagConstraints202;
		(gridBagConstraints202 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints202.gridy = 2;
		gridBagConstraints202.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints202.insets = new Insets(4, 4, 4, 4);
		connectionModePanel.add(activePortRangeField, gridBagConstraints202);

		GridBagConstraints gridBagConstraints203;
		(gridBagConstraints203 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints203.gridy = 3;
		gridBagConstraints203.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints203.insets = new Insets(4, 4, 4, 4);
		connectionModePanel.add(activeIpField, gridBagConstraints203);

		activePortLabel.setText(resources.getString("Active_Mode_Port_Range"));
		GridBagConstraints gridBagConstraints204;
		(gridBagConstraints204 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints204.gridy = 2;
		gridBagConstraints204.anchor = GridBagConstraints.EAST;
		connectionModePanel.add(activePortLabel, gridBagConstraints204);

		activeIpLabel.setText(resources.getString("Active_Mode_IP_Address"));
		GridBagConstraints gridBagConstraints205;
		(gridBagConstraints205 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints205.gridy = 3;
		gridBagConstraints205.anchor = GridBagConstraints.EAST;
		connectionModePanel.add(activeIpLabel, gridBagConstraints205);

		verifyCertLabel.setText(resources.getString("Verify_Server_Certificates"));
		GridBagConstraints gridBagConstraints206;
		(gridBagConstraints206 = new GridBagConstraints()).gridx = 2;
		gridBagConstraints206.gridy = 2;
		gridBagConstraints206.anchor = GridBagConstraints.EAST;
		connectionModePanel.add(verifyCertLabel, gridBagConstraints206);

		verifyCertCombo.setModel(new DefaultComboBoxModel(securityModes));
		GridBagConstraints gridBagConstraints155;
		(gridBagConstraints155 = new GridBagConstraints()).gridx = 3;
		gridBagConstraints155.gridy = 2;
		gridBagConstraints155.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints155.insets = new Insets(3, 3, 3, 3);
		connectionModePanel.add(verifyCertCombo, gridBagConstraints155);

		tlsSniLabel.setText(resources.getString("TLS_SNI_Support"));
		GridBagConstraints gridBagConstraints151;
		(gridBagConstraints151 = new GridBagConstraints()).gridx = 2;
		gridBagConstraints151.gridy = 1;
		gridBagConstraints151.anchor = GridBagConstraints.EAST;
		connectionModePanel.add(tlsSniLabel, gridBagConstraints151);

		tlsSniCombo.setModel(new DefaultComboBoxModel(enabledModes));
		GridBagConstraints gridBagConstraints153;
		(gridBagConstraints153 = new GridBagConstraints()).gridx = 3;
		gridBagConstraints153.gridy = 1;
		gridBagConstraints153.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints153.insets = new Insets(3, 3, 3, 3);
		connectionModePanel.add(tlsSniCombo, gridBagConstraints153);

		// The connection tab stacks the mode panel at the top, the anti-idle panel in the middle
		// and the proxy list at the bottom.
		connectionContent.add(connectionModePanel, "North");

		proxyPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		proxyPanel.setLayout(new BorderLayout());

		makeDefaultButton.setText(resources.getString("Make_Default"));
		makeDefaultButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				makeDefaultProxyActionPerformed(e);
			}
		});
		proxyButtonPanel.add(makeDefaultButton);
		// A run of spaces that pushes the add, edit and delete buttons away from Make Default in
		// the flow layout.
		spacerLabel.setText("                              ");
		proxyButtonPanel.add(spacerLabel);
		addProxyButton.setIcon(null);
		addProxyButton.setText(resources.getString("Add"));
		addProxyButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addProxyActionPerformed(e);
			}
		});
		proxyButtonPanel.add(addProxyButton);
		editProxyButton.setText(resources.getString("Edit"));
		// Edit and Delete start disabled; the proxy table's selection listener turns them on.
		editProxyButton.setEnabled(false);
		editProxyButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editProxyActionPerformed(e);
			}
		});
		proxyButtonPanel.add(editProxyButton);
		deleteProxyButton.setText(resources.getString("Delete"));
		deleteProxyButton.setEnabled(false);
		deleteProxyButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				deleteProxyActionPerformed(e);
			}
		});
		proxyButtonPanel.add(deleteProxyButton);
		proxyPanel.add(proxyButtonPanel, "South");

		proxyListHolder.setLayout(new BorderLayout());

		proxyTableScroll.setPreferredSize(new Dimension(100, 70));
		// The model receives this dialog and the live proxyList, which is why the proxy handlers
		// call updateUI after changing the list.
		proxyTable.setModel(new ProxyTableModel(this, proxyList));
		proxyTableScroll.setViewportView(proxyTable);
		proxyListHolder.add(proxyTableScroll, "Center");

		proxyPanel.add(proxyListHolder, "Center");

		connectionContent.add(proxyPanel, "South");

		antiIdlePanel.setBorder(BorderFactory.createTitledBorder(resources.getString("Anti_Idle")));
		antiIdlePanel.setLayout(new GridBagLayout());
		
		// Preset to checked, but loadSettings overwrites it and then disables the command combo
		// and interval spinner when anti-idle is off.
		antiIdleCheck.setSelected(true);
		antiIdleCheck.setText(resources.getString("Send_Anti_Idle"));
		antiIdleCheck.setMargin(new Insets(0, 0, 0, 0));
		antiIdleCheck.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				antiIdleActionPerformed(e);
			}
		});
		GridBagConstraints gridBagConstraints207;
		
		(gridBagConstraints207 = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
		gridBagConstraints207.insets = new Insets(2, 2, 2, 2);
		antiIdlePanel.add(antiIdleCheck, gridBagConstraints207);

		antiIdleCommandCombo.setModel(new DefaultComboBoxModel(antiIdleCommands));
		GridBagConstraints gridBagConstraints208;
		(gridBagConstraints208 = new GridBagConstraints()).insets = new Insets(2, 2, 2, 2);
		antiIdlePanel.add(antiIdleCommandCombo, gridBagConstraints208);

		everyLabel.setText(resources.getString("every"));
		// Default constraints append this label, the spinner and the seconds label to the right of
		// the command combo on the first row.
		antiIdlePanel.add(everyLabel, new GridBagConstraints());

		antiIdleSpinner.setPreferredSize(new Dimension(70, 22));
		antiIdlePanel.add(antiIdleSpinner, new GridBagConstraints());

		secsLabel.setText("sec(s)");
		antiIdlePanel.add(secsLabel, new GridBagConstraints());

		closeAfterCheck.setSelected(true);
		closeAfterCheck.setText(resources.getString("Close_Connection_after"));
		closeAfterCheck.setMargin(new Insets(0, 0, 0, 0));
		closeAfterCheck.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closeAfterActionPerformed(e);
			}
		});
		GridBagConstraints gridBagConstraints209;
		(gridBagConstraints209 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints209.gridy = 1;
		gridBagConstraints209.insets = new Insets(2, 2, 2, 2);
		antiIdlePanel.add(closeAfterCheck, gridBagConstraints209);

		idleMinutesSpinner.setPreferredSize(new Dimension(70, 22));
		GridBagConstraints gridBagConstraints210;
		(gridBagConstraints210 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints210.gridy = 1;
		gridBagConstraints210.anchor = GridBagConstraints.WEST;
		gridBagConstraints210.insets = new Insets(2, 2, 2, 2);
		antiIdlePanel.add(idleMinutesSpinner, gridBagConstraints210);

		minsIdleLabel.setText(resources.getString("mins_Idle"));
		GridBagConstraints gridBagConstraints211;
		(gridBagConstraints211 = new GridBagConstraints()).gridx = 2;
		gridBagConstraints211.gridy = 1;
		antiIdlePanel.add(minsIdleLabel, gridBagConstraints211);

		connectionContent.add(antiIdlePanel, "Center");

		connectionTab.add(connectionContent, "North");

		// Second tab, index 1.
		tabbedPane.addTab(resources.getString("Connection"), connectionTab);

		transferTab.setLayout(new BorderLayout());

		transferContent.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		transferContent.setLayout(new BorderLayout());

		transferOptionsPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("Options")));
		transferOptionsPanel.setLayout(new GridBagLayout());

		downloadLimitCheck.setText(resources.getString("Obey_download_speed_limit"));
		downloadLimitCheck.setMargin(new Insets(0, 0, 0, 0));
		downloadLimitCheck.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				speedLimitActionPerformed(e);
			}
		});
		GridBagConstraints gridBagConstraints63;
		(gridBagConstraints63 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints63.gridy = 3;
		gridBagConstraints63.gridwidth = 2;
		gridBagConstraints63.ipadx = 2;
		gridBagConstraints63.ipady = 2;
		gridBagConstraints63.anchor = GridBagConstraints.WEST;
		gridBagConstraints63.insets = new Insets(1, 1, 1, 1);
		transferOptionsPanel.add(downloadLimitCheck, gridBagConstraints63);

		GridBagConstraints gridBagConstraints64;
		(gridBagConstraints64 = new GridBagConstraints()).gridx = 2;
		gridBagConstraints64.gridy = 3;
		gridBagConstraints64.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints64.insets = new Insets(2, 2, 2, 2);
		transferOptionsPanel.add(downloadLimitSpinner, gridBagConstraints64);

		// Both limit spinners are in kilobytes per second per thread, and OK compares them with
		// the IO block spinner, which is also in kilobytes.
		downloadKbPerSecLabel.setText(resources.getString("KB_per_second_per_thread"));
		downloadKbPerSecLabel.setMinimumSize(new Dimension(20, 14));
		downloadKbPerSecLabel.setPreferredSize(new Dimension(30, 14));
		GridBagConstraints gridBagConstraints65;
		(gridBagConstraints65 = new GridBagConstraints()).gridx = 3;
		gridBagConstraints65.gridy = 3;
		// The large horizontal padding makes the unit label wide enough for its text despite its
		// small preferred size.
		gridBagConstraints65.ipadx = 200;
		gridBagConstraints65.anchor = GridBagConstraints.WEST;
		gridBagConstraints65.insets = new Insets(2, 2, 2, 2);
		transferOptionsPanel.add(downloadKbPerSecLabel, gridBagConstraints65);

		uploadLimitCheck.setText(resources.getString("Obey_upload_speed_limit"));
		uploadLimitCheck.setMargin(new Insets(0, 0, 0, 0));
		uploadLimitCheck.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				speedLimitActionPerformed(e);
			}
		});
		GridBagConstraints gridBagConstraints66;
		(gridBagConstraints66 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints66.gridy = 4;
		gridBagConstraints66.gridwidth = 2;
		gridBagConstraints66.ipadx = 2;
		gridBagConstraints66.ipady = 2;
		gridBagConstraints66.anchor = GridBagConstraints.WEST;
		gridBagConstraints66.insets = new Insets(1, 1, 1, 1);
		transferOptionsPanel.add(uploadLimitCheck, gridBagConstraints66);

		GridBagConstraints gridBagConstraints67;
		(gridBagConstraints67 = new GridBagConstraints()).gridx = 2;
		gridBagConstraints67.gridy = 4;
		gridBagConstraints67.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints67.insets = new Insets(2, 2, 2, 2);
		transferOptionsPanel.add(uploadLimitSpinner, gridBagConstraints67);

		uploadKbPerSecLabel.setText(resources.getString("KB_per_second_per_thread"));
		uploadKbPerSecLabel.setMinimumSize(new Dimension(20, 14));
		uploadKbPerSecLabel.setPreferredSize(new Dimension(30, 14));
		GridBagConstraints gridBagConstraints68;
		(gridBagConstraints68 = new GridBagConstraints()).gridx = 3;
		gridBagConstraints68.gridy = 4;
		gridBagConstraints68.ipadx = 200;
		gridBagConstraints68.anchor = GridBagConstraints.WEST;
		gridBagConstraints68.insets = new Insets(2, 2, 2, 2);
		transferOptionsPanel.add(uploadKbPerSecLabel, gridBagConstraints68);

		queueRetryLabel.setText(resources.getString("Queue_Item_Retry_Count"));
		GridBagConstraints gridBagConstraints69;
		(gridBagConstraints69 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints69.gridy = 1;
		gridBagConstraints69.ipadx = 2;
		gridBagConstraints69.ipady = 2;
		gridBagConstraints69.anchor = GridBagConstraints.EAST;
		gridBagConstraints69.insets = new Insets(1, 1, 1, 1);
		transferOptionsPanel.add(queueRetryLabel, gridBagConstraints69);

		queueRetrySpinner.setPreferredSize(new Dimension(60, 28));
		GridBagConstraints gridBagConstraints70;
		(gridBagConstraints70 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints70.gridy = 1;
		gridBagConstraints70.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints70.insets = new Insets(2, 2, 2, 2);
		transferOptionsPanel.add(queueRetrySpinner, gridBagConstraints70);

		transferModeLabel.setText(resources.getString("Transfer_Mode"));
		GridBagConstraints gridBagConstraints59;
		(gridBagConstraints59 = new GridBagConstraints()).gridx = 2;
		gridBagConstraints59.gridy = 1;
		gridBagConstraints59.anchor = GridBagConstraints.EAST;
		gridBagConstraints59.insets = new Insets(1, 1, 1, 1);
		transferOptionsPanel.add(transferModeLabel, gridBagConstraints59);

		transferModeCombo.setModel(new DefaultComboBoxModel(transferTypes));
		GridBagConstraints gridBagConstraints60;
		(gridBagConstraints60 = new GridBagConstraints()).gridx = 3;
		gridBagConstraints60.gridy = 1;
		gridBagConstraints60.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints60.insets = new Insets(2, 2, 2, 2);
		transferOptionsPanel.add(transferModeCombo, gridBagConstraints60);

		// Opens a separate dialog; nothing from it is read back into this one.
		siteRulesButton.setText(StringUtil.tran("Site_Overwrite_Rules")+" ...");
		siteRulesButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				siteRulesActionPerformed(e);
			}
		});
		GridBagConstraints gridBagConstraints58;
		(gridBagConstraints58 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints58.gridy = 0;
		gridBagConstraints58.gridwidth = 4;
		gridBagConstraints58.anchor = GridBagConstraints.WEST;
		gridBagConstraints58.insets = new Insets(2, 2, 2, 2);
		transferOptionsPanel.add(siteRulesButton, gridBagConstraints58);

		defaultPermissionLabel.setText(resources.getString("Default_Permission"));
		GridBagConstraints gridBagConstraints61;
		(gridBagConstraints61 = new GridBagConstraints()).gridx = 2;
		gridBagConstraints61.gridy = 2;
		gridBagConstraints61.anchor = GridBagConstraints.EAST;
		gridBagConstraints61.insets = new Insets(1, 1, 1, 1);
		transferOptionsPanel.add(defaultPermissionLabel, gridBagConstraints61);

		permissionCombo.setModel(new DefaultComboBoxModel(permissionModes));
		GridBagConstraints gridBagConstraints62;
		(gridBagConstraints62 = new GridBagConstraints()).gridx = 3;
		gridBagConstraints62.gridy = 2;
		gridBagConstraints62.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints62.insets = new Insets(2, 2, 2, 2);
		transferOptionsPanel.add(permissionCombo, gridBagConstraints62);

		// The IO block spinner is in kilobytes. loadSettings divides the stored byte count by 1024
		// and OK shifts left by 10, so 64 here stores 65536 bytes. A stored 1500 bytes shows as 1
		// because the division truncates.
		ioBlockLabel.setText(StringUtil.tran("IO Block (KB)")+" ("+StringUtil.tran("Requires Restart")+")");
		GridBagConstraints gridBagConstraints28;
		(gridBagConstraints28 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints28.gridy = 2;
		gridBagConstraints28.anchor = GridBagConstraints.EAST;
		transferOptionsPanel.add(ioBlockLabel, gridBagConstraints28);
		
		// Starts at 64 with a minimum of 1; the null maximum leaves the upper end open.
		ioBlockSpinner.setModel(new SpinnerNumberModel(64, 1, null, 1));
		GridBagConstraints gridBagConstraints249;
		(gridBagConstraints249 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints249.gridy = 2;
		gridBagConstraints249.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints249.insets = new Insets(3, 3, 3, 3);
		transferOptionsPanel.add(ioBlockSpinner, gridBagConstraints249);

		transferContent.add(transferOptionsPanel, "Center");

		transferBottom.setLayout(new BorderLayout());

		togglesPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("Toggles")));
		togglesPanel.setLayout(new GridBagLayout());
		
		bundleWindowCheck.setSelected(true);
		bundleWindowCheck.setText(resources.getString("Bundle_main_window"));
		bundleWindowCheck.setMargin(new Insets(0, 0, 0, 0));
		GridBagConstraints gridBagConstraints87;
		(gridBagConstraints87 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints87.gridy = 1;
		gridBagConstraints87.anchor = GridBagConstraints.WEST;
		gridBagConstraints87.insets = new Insets(3, 3, 3, 3);
		togglesPanel.add(bundleWindowCheck, gridBagConstraints87);

		autoRefreshCheck.setSelected(true);
		autoRefreshCheck.setText(resources.getString("Auto_Refresh_Directory_Content"));
		autoRefreshCheck.setMargin(new Insets(0, 0, 0, 0));
		GridBagConstraints gridBagConstraints88;
		(gridBagConstraints88 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints88.gridy = 2;
		gridBagConstraints88.anchor = GridBagConstraints.WEST;
		gridBagConstraints88.insets = new Insets(3, 3, 3, 3);
		togglesPanel.add(autoRefreshCheck, gridBagConstraints88);

		verifyCrcCheck.setText(resources.getString("Verify_CRC_Checksums"));
		GridBagConstraints gridBagConstraints89;
		(gridBagConstraints89 = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
		gridBagConstraints89.insets = new Insets(3, 3, 3, 3);
		togglesPanel.add(verifyCrcCheck, gridBagConstraints89);

		transferBottom.add(togglesPanel, "Center");

		caseConversionPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("Name_Case_Conversion")));
		caseConversionPanel.setLayout(new GridBagLayout());

		uploadCaseCombo.setModel(new DefaultComboBoxModel(caseModes));
		GridBagConstraints gridBagConstraints90;
		(gridBagConstraints90 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints90.gridy = 0;
		gridBagConstraints90.insets = new Insets(3, 3, 3, 3);
		caseConversionPanel.add(uploadCaseCombo, gridBagConstraints90);

		uploadLabel.setText(resources.getString("Upload"));
		GridBagConstraints gridBagConstraints91;
		(gridBagConstraints91 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints91.gridy = 0;
		gridBagConstraints91.anchor = GridBagConstraints.EAST;
		caseConversionPanel.add(uploadLabel, gridBagConstraints91);

		downloadLabel.setText(resources.getString("Download"));
		GridBagConstraints gridBagConstraints92;
		(gridBagConstraints92 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints92.gridy = 1;
		gridBagConstraints92.anchor = GridBagConstraints.EAST;
		caseConversionPanel.add(downloadLabel, gridBagConstraints92);

		downloadCaseCombo.setModel(new DefaultComboBoxModel(caseModesDownload));
		GridBagConstraints gridBagConstraints93;
		(gridBagConstraints93 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints93.gridy = 1;
		gridBagConstraints93.insets = new Insets(3, 3, 3, 3);
		caseConversionPanel.add(downloadCaseCombo, gridBagConstraints93);

		transferBottom.add(caseConversionPanel, "West");

		transferContent.add(transferBottom, "South");

		transferTab.add(transferContent, "North");

		// Third tab, index 2; the speed warning in actionPerformed selects this index.
		tabbedPane.addTab(resources.getString("Transfer"), transferTab);
		
		s3Tab.setLayout(new GridBagLayout());
		
		multiuploadPartLabel.setText(resources.getString("Multiupload_part_size"));
		GridBagConstraints gridBagConstraints212;
		(gridBagConstraints212 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints212.gridy = 1;
		gridBagConstraints212.anchor = GridBagConstraints.EAST;
		gridBagConstraints212.insets = new Insets(3, 3, 3, 3);
		s3Tab.add(multiuploadPartLabel, gridBagConstraints212);
		
		// Part size in megabytes: 10 by default, limited to 5 through 5120. loadSettings divides
		// the stored byte count by 1048576 and OK multiplies it back, so 10 stores 10485760 bytes.
		multiuploadPartSpinner.setModel(new SpinnerNumberModel(10, 5, 5120, 1));
		GridBagConstraints gridBagConstraints213;
		(gridBagConstraints213 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints213.gridy = 1;
		gridBagConstraints213.insets = new Insets(3, 3, 3, 3);
		s3Tab.add(multiuploadPartSpinner, gridBagConstraints213);
		
		glacierLimitCheck.setText(resources.getString("Obey_Glacier_retrieve_rate_limit"));
		// The rate spinner is enabled only while this checkbox is checked.
		glacierLimitCheck.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateGlacierField();
			}
		});
		GridBagConstraints gridBagConstraints214;
		(gridBagConstraints214 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints214.gridy = 2;
		gridBagConstraints214.anchor = GridBagConstraints.EAST;
		gridBagConstraints214.insets = new Insets(3, 3, 3, 3);
		s3Tab.add(glacierLimitCheck, gridBagConstraints214);

		// Default 512 with a minimum of 1 and no maximum; the unit is given by mbPerHourLabel.
		glacierRateSpinner.setModel(new SpinnerNumberModel(512, 1, null, 1));
		// ancestorAdded fires when the spinner or one of its ancestors becomes visible, such as
		// when the S3/Glacier tab is shown, so the enabled state is worked out from the checkbox
		// again each time.
		glacierRateSpinner.addAncestorListener(new AncestorListener()
		{
			public void ancestorAdded(AncestorEvent event)
			{
				glacierRateAncestorAdded(event);
			}

			public void ancestorRemoved(AncestorEvent event)
			{
			}

			public void ancestorMoved(AncestorEvent event)
			{
			}
		});
		GridBagConstraints gridBagConstraints215;
		(gridBagConstraints215 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints215.gridy = 2;
		gridBagConstraints215.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints215.insets = new Insets(3, 3, 3, 3);
		s3Tab.add(glacierRateSpinner, gridBagConstraints215);

		mbPerHourLabel.setText(resources.getString("MB_per_hour"));
		GridBagConstraints gridBagConstraints216;
		(gridBagConstraints216 = new GridBagConstraints()).gridx = 2;
		gridBagConstraints216.gridy = 2;
		gridBagConstraints216.insets = new Insets(3, 3, 3, 3);
		s3Tab.add(mbPerHourLabel, gridBagConstraints216);
		
		multiuploadCheck.setText(resources.getString("Enable_Multiupload"));
		multiuploadCheck.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				multiuploadActionPerformed(e);
			}
		});
		GridBagConstraints gridBagConstraints217;
		(gridBagConstraints217 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints217.gridy = 0;
		gridBagConstraints217.anchor = GridBagConstraints.WEST;
		gridBagConstraints217.insets = new Insets(3, 3, 3, 3);
		s3Tab.add(multiuploadCheck, gridBagConstraints217);
		
		mbLabel.setText("MB");
		GridBagConstraints gridBagConstraints218;
		(gridBagConstraints218 = new GridBagConstraints()).gridx = 2;
		gridBagConstraints218.gridy = 1;
		gridBagConstraints218.anchor = GridBagConstraints.WEST;
		gridBagConstraints218.insets = new Insets(3, 3, 3, 3);
		s3Tab.add(mbLabel, gridBagConstraints218);
		
		// The S3/Glacier tab title is a fixed string rather than a bundle lookup.
		tabbedPane.addTab("S3/Glacier", s3Tab);

		operationTab.setLayout(new BorderLayout());

		operationContent.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		operationContent.setLayout(new BorderLayout());
		commandOptionsPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("Command_Options")));
		commandOptionsPanel.setLayout(new GridBagLayout());

		// Among the explicit rows of this panel, rows 1 and 2 hold the shell command and its
		// parameters, rows 4 and 5 the second command and its parameters under the editor heading
		// in row 3, and rows 7 and 8 the diff command under the heading in row 6.
		shellCommandLabel.setText(resources.getString("Command"));
		GridBagConstraints gridBagConstraints219;
		(gridBagConstraints219 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints219.gridy = 1;
		gridBagConstraints219.anchor = GridBagConstraints.EAST;
		commandOptionsPanel.add(shellCommandLabel, gridBagConstraints219);

		shellCommandField.setMinimumSize(new Dimension(200, 20));
		shellCommandField.setPreferredSize(new Dimension(300, 22));
		GridBagConstraints gridBagConstraints220;
		(gridBagConstraints220 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints220.gridy = 1;
		gridBagConstraints220.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints220.insets = new Insets(2, 2, 2, 2);
		commandOptionsPanel.add(shellCommandField, gridBagConstraints220);

		shellParamsLabel.setText(resources.getString("Parameters"));
		GridBagConstraints gridBagConstraints221;
		(gridBagConstraints221 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints221.gridy = 2;
		gridBagConstraints221.anchor = GridBagConstraints.EAST;
		commandOptionsPanel.add(shellParamsLabel, gridBagConstraints221);

		shellParamsField.setMinimumSize(new Dimension(200, 20));
		shellParamsField.setPreferredSize(new Dimension(300, 22));
		GridBagConstraints gridBagConstraints222;
		(gridBagConstraints222 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints222.gridy = 2;
		gridBagConstraints222.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints222.insets = new Insets(2, 2, 2, 2);
		commandOptionsPanel.add(shellParamsField, gridBagConstraints222);

		shellHintButton.setText(resources.getString("Hint"));
		shellHintButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				hintActionPerformed(e);
			}
		});
		GridBagConstraints gridBagConstraints223;
		(gridBagConstraints223 = new GridBagConstraints()).gridx = 2;
		gridBagConstraints223.gridy = 2;
		gridBagConstraints223.fill = GridBagConstraints.HORIZONTAL;
		commandOptionsPanel.add(shellHintButton, gridBagConstraints223);

		commandLabel.setText(resources.getString("Command"));
		GridBagConstraints gridBagConstraints224;
		(gridBagConstraints224 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints224.gridy = 4;
		gridBagConstraints224.anchor = GridBagConstraints.EAST;
		commandOptionsPanel.add(commandLabel, gridBagConstraints224);

		commandField.setMinimumSize(new Dimension(200, 20));
		commandField.setPreferredSize(new Dimension(300, 22));
		GridBagConstraints gridBagConstraints225;
		(gridBagConstraints225 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints225.gridy = 4;
		gridBagConstraints225.insets = new Insets(2, 2, 2, 2);
		commandOptionsPanel.add(commandField, gridBagConstraints225);

		commandBrowseButton.setText("...");
		commandBrowseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browseActionPerformed(e);
			}
		});
		GridBagConstraints gridBagConstraints226;
		(gridBagConstraints226 = new GridBagConstraints()).gridx = 2;
		gridBagConstraints226.gridy = 4;
		gridBagConstraints226.fill = GridBagConstraints.HORIZONTAL;
		commandOptionsPanel.add(commandBrowseButton, gridBagConstraints226);

		paramsLabel.setText(resources.getString("Parameters"));
		GridBagConstraints gridBagConstraints227;
		(gridBagConstraints227 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints227.gridy = 5;
		gridBagConstraints227.anchor = GridBagConstraints.EAST;
		commandOptionsPanel.add(paramsLabel, gridBagConstraints227);

		commandParamsField.setMinimumSize(new Dimension(200, 20));
		commandParamsField.setPreferredSize(new Dimension(300, 22));
		GridBagConstraints gridBagConstraints228;
		(gridBagConstraints228 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints228.gridy = 5;
		gridBagConstraints228.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints228.insets = new Insets(2, 2, 2, 2);
		commandOptionsPanel.add(commandParamsField, gridBagConstraints228);

		viewerHintButton.setText(resources.getString("Hint"));
		viewerHintButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				hintActionPerformed(e);
			}
		});
		GridBagConstraints gridBagConstraints229;
		(gridBagConstraints229 = new GridBagConstraints()).gridx = 2;
		gridBagConstraints229.gridy = 5;
		gridBagConstraints229.fill = GridBagConstraints.HORIZONTAL;
		commandOptionsPanel.add(viewerHintButton, gridBagConstraints229);

		newShellCommandLabel.setHorizontalAlignment(SwingConstants.CENTER);
		newShellCommandLabel.setText(resources.getString("New_Shell_Command"));
		GridBagConstraints gridBagConstraints230;
		(gridBagConstraints230 = new GridBagConstraints()).gridwidth = 3;
		gridBagConstraints230.fill = GridBagConstraints.HORIZONTAL;
		commandOptionsPanel.add(newShellCommandLabel, gridBagConstraints230);

		editorF4Label.setHorizontalAlignment(SwingConstants.CENTER);
		editorF4Label.setText(resources.getString("Editor_F4_Command"));
		GridBagConstraints gridBagConstraints231;
		(gridBagConstraints231 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints231.gridy = 3;
		gridBagConstraints231.gridwidth = 3;
		gridBagConstraints231.fill = GridBagConstraints.HORIZONTAL;
		commandOptionsPanel.add(editorF4Label, gridBagConstraints231);

		editorBrowseButton.setText("...");
		editorBrowseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browseActionPerformed(e);
			}
		});
		// This browse button sits in row 1 next to shellCommandField, the field it fills.
		GridBagConstraints gridBagConstraints232;
		(gridBagConstraints232 = new GridBagConstraints()).gridx = 2;
		gridBagConstraints232.gridy = 1;
		gridBagConstraints232.fill = GridBagConstraints.HORIZONTAL;
		commandOptionsPanel.add(editorBrowseButton, gridBagConstraints232);

		diffMergeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		diffMergeLabel.setText(StringUtil.tran("Diff")+" & "+StringUtil.tran("Merge"));
		GridBagConstraints gridBagConstraints233;
		(gridBagConstraints233 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints233.gridy = 6;
		gridBagConstraints233.gridwidth = 3;
		gridBagConstraints233.fill = GridBagConstraints.HORIZONTAL;
		commandOptionsPanel.add(diffMergeLabel, gridBagConstraints233);

		diffCommandLabel.setText(resources.getString("Command"));
		GridBagConstraints gridBagConstraints234;
		(gridBagConstraints234 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints234.gridy = 7;
		commandOptionsPanel.add(diffCommandLabel, gridBagConstraints234);

		diffParamsLabel.setText(resources.getString("Parameters"));
		GridBagConstraints gridBagConstraints235;
		(gridBagConstraints235 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints235.gridy = 8;
		commandOptionsPanel.add(diffParamsLabel, gridBagConstraints235);

		GridBagConstraints gridBagConstraints236;
		(gridBagConstraints236 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints236.gridy = 7;
		gridBagConstraints236.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints236.insets = new Insets(2, 2, 2, 2);
		commandOptionsPanel.add(diffCommandField, gridBagConstraints236);

		GridBagConstraints gridBagConstraints237;
		(gridBagConstraints237 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints237.gridy = 8;
		gridBagConstraints237.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints237.insets = new Insets(2, 2, 2, 2);
		commandOptionsPanel.add(diffParamsField, gridBagConstraints237);

		diffBrowseButton.setText("...");
		diffBrowseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browseActionPerformed(e);
			}
		});
		GridBagConstraints gridBagConstraints238;
		(gridBagConstraints238 = new GridBagConstraints()).gridx = 2;
		gridBagConstraints238.gridy = 7;
		commandOptionsPanel.add(diffBrowseButton, gridBagConstraints238);
		
		diffHintButton.setText(resources.getString("Hint"));
		diffHintButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				hintActionPerformed(e);
			}
		});
		GridBagConstraints gridBagConstraints239;
		(gridBagConstraints239 = new GridBagConstraints()).gridx = 2;
		gridBagConstraints239.gridy = 8;
		commandOptionsPanel.add(diffHintButton, gridBagConstraints239);
		
		operationContent.add(commandOptionsPanel, "Center");
		
		hiddenFilesPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("Hidden_Files")));
		hiddenFilesPanel.setLayout(new GridBagLayout());
		
		showHiddenLocalCheck.setText(resources.getString("Show_hidden_files_in_the_local_browser"));
		showHiddenLocalCheck.setMargin(new Insets(0, 0, 0, 0));
		GridBagConstraints gridBagConstraints240;
		(gridBagConstraints240 = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
		gridBagConstraints240.insets = new Insets(2, 2, 2, 2);
		hiddenFilesPanel.add(showHiddenLocalCheck, gridBagConstraints240);

		showHiddenRemoteCheck.setText(resources.getString("Show_hidden_files_in_the_remote_browser"));
		showHiddenRemoteCheck.setMargin(new Insets(0, 0, 0, 0));
		GridBagConstraints gridBagConstraints241;
		(gridBagConstraints241 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints241.gridy = 1;
		gridBagConstraints241.anchor = GridBagConstraints.WEST;
		gridBagConstraints241.insets = new Insets(2, 2, 2, 2);
		hiddenFilesPanel.add(showHiddenRemoteCheck, gridBagConstraints241);
		
		operationContent.add(hiddenFilesPanel, "North");

		operationTab.add(operationContent, "North");

		tabbedPane.addTab(resources.getString("Operation"), operationTab);

		soundTab.setLayout(new BorderLayout());

		soundContent.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		soundContent.setLayout(new BorderLayout());

		eventTableScroll.setPreferredSize(new Dimension(300, 100));
		eventTable.setBackground(AppSettings.getInstance().getListBackground());
		// Column 0 holds the event name and is read-only; the other three are editable strings.
		// isCellEditable and getColumnClass index the two arrays directly, so the model must keep
		// exactly four columns, matching eventColumns.
		eventTable.setModel(new DefaultTableModel
			(new Object[][] {}, eventColumns)
			{
			    Class[] types = new Class[] {
				    Object.class, String.class, String.class, String.class
			    };
			    boolean[] canEdit = new boolean[] {
				    false, true, true, true
			    };

			    public boolean isCellEditable(int rowIndex, int columnIndex) {
				    return canEdit[columnIndex];
			    }

			    public Class getColumnClass(int columnIndex) {
				    return types[columnIndex];
			    }
		    }
		);

		// A click unlocks or locks the edit fields depending on whether a row ends up selected.
		eventTable.addMouseListener(new MouseAdapter() 
		{
		    public void mouseClicked(MouseEvent e) 
		    {
		    	eventTableMouseClicked(e);
		    }
		});

		eventTableScroll.setViewportView(eventTable);

		soundContent.add(eventTableScroll, "Center");

		soundCheckPanel.setLayout(new GridBagLayout());

		soundEventsCheck.setText(resources.getString("Enable_sound_events"));
		soundEventsCheck.setMargin(new Insets(0, 0, 0, 0));
		GridBagConstraints gridBagConstraints242;
		(gridBagConstraints242 = new GridBagConstraints()).ipadx = 58;
		gridBagConstraints242.anchor = GridBagConstraints.WEST;
		gridBagConstraints242.insets = new Insets(2, 2, 2, 2);
		soundCheckPanel.add(soundEventsCheck, gridBagConstraints242);

		triggerCommandCheck.setText(resources.getString("Enalbe_Command_Trigger"));
		triggerCommandCheck.setMargin(new Insets(0, 0, 0, 0));
		GridBagConstraints gridBagConstraints243;
		(gridBagConstraints243 = new GridBagConstraints()).ipadx = 58;
		gridBagConstraints243.anchor = GridBagConstraints.WEST;
		gridBagConstraints243.insets = new Insets(2, 2, 2, 2);
		soundCheckPanel.add(triggerCommandCheck, gridBagConstraints243);

		soundContent.add(soundCheckPanel, "North");

		soundParamsPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("Parameters")));
		soundParamsPanel.setLayout(new GridBagLayout());

		soundLabel.setText(resources.getString("Sound"));
		GridBagConstraints gridBagConstraints244;
		(gridBagConstraints244 = new GridBagConstraints()).anchor = GridBagConstraints.EAST;
		soundParamsPanel.add(soundLabel, gridBagConstraints244);

		soundPathField.setMinimumSize(new Dimension(100, 24));
		soundPathField.setPreferredSize(new Dimension(200, 24));
		// Each key release writes the whole field into column 1 of the selected row, so the table
		// follows typing without a separate apply step.
		soundPathField.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				soundPathKeyReleased(e);
			}
		});
		GridBagConstraints gridBagConstraints245;
		(gridBagConstraints245 = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints245.insets = new Insets(2, 2, 2, 2);
		soundParamsPanel.add(soundPathField, gridBagConstraints245);

		soundBrowseButton.setText("...");
		soundBrowseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browseActionPerformed(e);
			}
		});
		GridBagConstraints gridBagConstraints246;
		(gridBagConstraints246 = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints246.insets = new Insets(2, 2, 2, 2);
		soundParamsPanel.add(soundBrowseButton, gridBagConstraints246);

		playSoundButton.setText(resources.getString("Play"));
		playSoundButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				playSoundActionPerformed(e);
			}
		});
		GridBagConstraints gridBagConstraints247;
		(gridBagConstraints247 = new GridBagConstraints()).insets = new Insets(2, 2, 2, 2);
		soundParamsPanel.add(playSoundButton, gridBagConstraints247);

		triggerCommandLabel.setText(resources.getString("Trigger_Command"));
		GridBagConstraints gridBagConstraints248;
		(gridBagConstraints248 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints248.gridy = 1;
		gridBagConstraints248.anchor = GridBagConstraints.EAST;
		soundParamsPanel.add(triggerCommandLabel, gridBagConstraints248);
        
		triggerParamsLabel.setText(resources.getString("Trigger_Parameters"));
		GridBagConstraints gridBagConstraints114;
		(gridBagConstraints114 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints114.gridy = 2;
		gridBagConstraints114.anchor = GridBagConstraints.EAST;
		soundParamsPanel.add(triggerParamsLabel, gridBagConstraints114);
        
		// Same write-through as the sound field, into column 2.
		triggerCommandField.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				triggerCommandKeyReleased(e);
			}
		});
		GridBagConstraints gridBagConstraints115;
		(gridBagConstraints115 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints115.gridy = 1;
		gridBagConstraints115.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints115.insets = new Insets(2, 2, 2, 2);
		soundParamsPanel.add(triggerCommandField, gridBagConstraints115);
		
        // Same write-through, into column 3.
        triggerParamsField.addKeyListener(new KeyAdapter()
        {
        	public void keyReleased(KeyEvent e)
        	{
        		triggerParamsKeyReleased(e);
        	}
        });
        GridBagConstraints gridBagConstraints11p;
        (gridBagConstraints11p = new GridBagConstraints()).gridx = 1;
	    gridBagConstraints11p.gridy = 2;
	    gridBagConstraints11p.fill = GridBagConstraints.HORIZONTAL;
	    gridBagConstraints11p.insets = new Insets(2, 2, 2, 2);
	    soundParamsPanel.add(triggerParamsField, gridBagConstraints11p);
        
		triggerBrowseButton.setText("...");
		triggerBrowseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browseActionPerformed(e);
			}
		});
		GridBagConstraints gridBagConstraints116;
		(gridBagConstraints116 = new GridBagConstraints()).gridx = 2;
		gridBagConstraints116.gridy = 1;
		gridBagConstraints116.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints116.insets = new Insets(2, 2, 2, 2);
		soundParamsPanel.add(triggerBrowseButton, gridBagConstraints116);
		
		soundHintButton.setText(resources.getString("Hint"));
		soundHintButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				hintActionPerformed(e);
			}
		});
		GridBagConstraints gridBagConstraints111;
		(gridBagConstraints111 = new GridBagConstraints()).gridx = 3;
		gridBagConstraints111.gridy = 2;
		gridBagConstraints111.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints111.insets = new Insets(2, 2, 2, 2);
		soundParamsPanel.add(soundHintButton, gridBagConstraints111);

		soundContent.add(soundParamsPanel, "South");

		soundTab.add(soundContent, "North");

		// Sixth tab, index 5.
		tabbedPane.addTab(resources.getString("Sound_Trigger"), soundTab);

		behaviorTab.setLayout(new BorderLayout());
		doubleClickPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("Double_Click_Enter_Pressed")));
        doubleClickPanel.setLayout(new GridBagLayout());

        fileOnRemoteLabel.setText(resources.getString("File_On_Remote_Pane"));
        GridBagConstraints gridBagConstraints181;
        (gridBagConstraints181 = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
        gridBagConstraints181.insets = new Insets(6, 6, 6, 6);
        doubleClickPanel.add(fileOnRemoteLabel, gridBagConstraints181);
        
        fileOnLocalLabel.setText(resources.getString("File_On_Local_Pane"));
        GridBagConstraints gridBagConstraints171;
        (gridBagConstraints171 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints171.gridy = 1;
        gridBagConstraints171.anchor = GridBagConstraints.WEST;
        gridBagConstraints171.insets = new Insets(6, 6, 6, 6);
        doubleClickPanel.add(fileOnLocalLabel, gridBagConstraints171);
        
        remoteDropCombo.setModel(new DefaultComboBoxModel(remoteDropModes));
        GridBagConstraints gridBagConstraints154;
        (gridBagConstraints154 = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
        gridBagConstraints154.insets = new Insets(6, 6, 6, 6);
        doubleClickPanel.add(remoteDropCombo, gridBagConstraints154);
        
        localDropCombo.setModel(new DefaultComboBoxModel(localDropModes));
        GridBagConstraints gridBagConstraints144;
        (gridBagConstraints144 = new GridBagConstraints()).gridx = 1;
        gridBagConstraints144.gridy = 1;
        gridBagConstraints144.anchor = GridBagConstraints.WEST;
        gridBagConstraints144.insets = new Insets(6, 6, 6, 6);
        doubleClickPanel.add(localDropCombo, gridBagConstraints144);
		
        targzCheck.setText(resources.getString("Support_targz_archives_with_degraded_performance"));
        targzCheck.setMargin(new Insets(0, 0, 0, 0));
        GridBagConstraints gridBagConstraints39;
        (gridBagConstraints39 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints39.gridy = 2;
        gridBagConstraints39.gridwidth = 2;
        gridBagConstraints39.insets = new Insets(6, 6, 6, 6);
        doubleClickPanel.add(targzCheck, gridBagConstraints39);
        
        behaviorTab.add(doubleClickPanel, "Center");
        
        behaviorContent.setLayout(new BorderLayout());
        keymapPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("Keymaps")));
		profileLabel.setText(StringUtil.tran("Profile")+" ("+StringUtil.tran("Requires Restart")+")");
		keymapPanel.add(profileLabel);
		// Items come from KeymapNames.keymapNames; loadSettings selects the stored name by
		// equality, and OK stores the selected item's text.
		keymapCombo.setModel(new DefaultComboBoxModel(KeymapNames.keymapNames));
		keymapPanel.add(keymapCombo);
		behaviorContent.add(keymapPanel, "Center");
		dragDropPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("Drag_Drop")));
		onPaneLabel.setText(resources.getString("On_Pane"));
		dragDropPanel.add(onPaneLabel);
		dragDropCombo.setModel(new DefaultComboBoxModel(dragDropModes));
		dragDropPanel.add(dragDropCombo);
        behaviorContent.add(dragDropPanel, "West");
        behaviorTab.add(behaviorContent, "North");
		tabbedPane.addTab(resources.getString("Behavior"), behaviorTab);

		displayTab.setLayout(new BorderLayout());

		displayContentLeft.setLayout(new BorderLayout());

		displayContentMiddle.setLayout(new BorderLayout());

		displayFontsHolder.setLayout(new BorderLayout());

		customizePanel.setBorder(BorderFactory.createTitledBorder(resources.getString("Customize")));
		customizePanel.setLayout(new GridBagLayout());

		tabPositionCombo.setModel(new DefaultComboBoxModel(tabPositions));
		GridBagConstraints gridBagConstraints33;
		(gridBagConstraints33 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints33.gridy = 0;
		gridBagConstraints33.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints33.anchor = GridBagConstraints.WEST;
		gridBagConstraints33.insets = new Insets(3, 3, 3, 3);
		customizePanel.add(tabPositionCombo, gridBagConstraints33);

		tabPositionLabel.setText(resources.getString("Tab_Position"));
		GridBagConstraints gridBagConstraints34;
		(gridBagConstraints34 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints34.gridy = 0;
		gridBagConstraints34.anchor = GridBagConstraints.EAST;
		gridBagConstraints34.insets = new Insets(3, 3, 3, 3);
		customizePanel.add(tabPositionLabel, gridBagConstraints34);

		bigIconsCheck.setText(resources.getString("Use_Big_Icons"));
		GridBagConstraints gridBagConstraints36;
		(gridBagConstraints36 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints36.gridy = 1;
		gridBagConstraints36.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints36.anchor = GridBagConstraints.WEST;
		gridBagConstraints36.insets = new Insets(3, 3, 3, 3);
		customizePanel.add(bigIconsCheck, gridBagConstraints36);

		toolbarLabel.setText(resources.getString("Toolbar"));
		GridBagConstraints gridBagConstraints35;
		(gridBagConstraints35 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints35.gridy = 1;
		gridBagConstraints35.anchor = GridBagConstraints.EAST;
		gridBagConstraints35.insets = new Insets(3, 3, 3, 3);
		customizePanel.add(toolbarLabel, gridBagConstraints35);

		fileLabel.setText(resources.getString("File"));
		GridBagConstraints gridBagConstraints37;
		(gridBagConstraints37 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints37.gridy = 2;
		gridBagConstraints37.anchor = GridBagConstraints.EAST;
		gridBagConstraints37.insets = new Insets(3, 3, 3, 3);
		customizePanel.add(fileLabel, gridBagConstraints37);

		systemIconsCheck.setText(resources.getString("Use_System_Icons"));
		GridBagConstraints gridBagConstraints38;
		(gridBagConstraints38 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints38.gridy = 2;
		gridBagConstraints38.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints38.insets = new Insets(3, 3, 3, 3);
		customizePanel.add(systemIconsCheck, gridBagConstraints38);

		displayFontsHolder.add(customizePanel, "Center");

		fontsPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("Fonts")));
		fontsPanel.setLayout(new GridBagLayout());

		tablesFontLabel.setText(resources.getString("Tables"));
		GridBagConstraints gridBagConstraints40;
		(gridBagConstraints40 = new GridBagConstraints()).anchor = GridBagConstraints.EAST;
		gridBagConstraints40.insets = new Insets(4, 5, 4, 5);
		fontsPanel.add(tablesFontLabel, gridBagConstraints40);

		tableFontButton.setText(resources.getString("Fonts"));
		tableFontButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				fontActionPerformed(e);
			}
		});
		GridBagConstraints gridBagConstraints41;
		(gridBagConstraints41 = new GridBagConstraints()).insets = new Insets(4, 5, 4, 5);
		fontsPanel.add(tableFontButton, gridBagConstraints41);

		logsLabel.setText(resources.getString("Logs"));
		GridBagConstraints gridBagConstraints42;
		(gridBagConstraints42 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints42.gridy = 1;
		gridBagConstraints42.anchor = GridBagConstraints.EAST;
		gridBagConstraints42.insets = new Insets(4, 5, 4, 5);
		fontsPanel.add(logsLabel, gridBagConstraints42);

		logFontButton.setText(resources.getString("Fonts"));
		logFontButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				fontActionPerformed(e);
			}
		});
		GridBagConstraints gridBagConstraints43;
		(gridBagConstraints43 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints43.gridy = 1;
		gridBagConstraints43.insets = new Insets(4, 5, 4, 5);
		fontsPanel.add(logFontButton, gridBagConstraints43);

		displayFontsHolder.add(fontsPanel, "East");

		displayContentMiddle.add(displayFontsHolder, "West");

		queueColorPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("Queue_Thread_Colors")));
		queueColorPanel.setPreferredSize(new Dimension(200, 130));
		queueColorPanel.setLayout(new BorderLayout());

		queueColorScroll.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		queueColorScroll.setPreferredSize(new Dimension(200, 100));
		colorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The renderer is built with this dialog; the list items are the Color objects from
		// colorListModel.
		colorList.setCellRenderer(new QueueColorRenderer(this));
		colorList.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				colorListMouseClicked(e);
			}
		});

		queueColorScroll.setViewportView(colorList);

		queueColorPanel.add(queueColorScroll, "Center");

		displayContentMiddle.add(queueColorPanel, "Center");

		displayContentLeft.add(displayContentMiddle, "North");

		displayTab.add(displayContentLeft, "Center");

		displayBottom.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		displayBottom.setLayout(new BorderLayout());

		// Locale, look and feel and the file viewer charset share this panel; its title notes that
		// a restart is needed.
		languagePanel.setBorder(BorderFactory.createTitledBorder(StringUtil.tran("Languages_Skins")+" ("+StringUtil.tran("Requires Restart")+")"));
		languagePanel.setLayout(new GridBagLayout());

		lookFeelLabel.setText(resources.getString("Look_Feel"));
		GridBagConstraints gridBagConstraints125;
		(gridBagConstraints125 = new GridBagConstraints()).gridx = 2;
		gridBagConstraints125.gridy = 0;
		gridBagConstraints125.anchor = GridBagConstraints.EAST;
		gridBagConstraints125.insets = new Insets(3, 3, 3, 3);
		languagePanel.add(lookFeelLabel, gridBagConstraints125);

		lookFeelCombo.setPreferredSize(new Dimension(150, 22));
		GridBagConstraints gridBagConstraints126;
		(gridBagConstraints126 = new GridBagConstraints()).gridx = 3;
		gridBagConstraints126.gridy = 0;
		gridBagConstraints126.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints126.anchor = GridBagConstraints.WEST;
		gridBagConstraints126.insets = new Insets(3, 3, 3, 3);
		languagePanel.add(lookFeelCombo, gridBagConstraints126);

		localeCombo.setPreferredSize(new Dimension(150, 22));
		GridBagConstraints gridBagConstraints51;
		(gridBagConstraints51 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints51.gridy = 0;
		gridBagConstraints51.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints51.insets = new Insets(3, 3, 3, 3);
		languagePanel.add(localeCombo, gridBagConstraints51);

		localeLabel.setText(resources.getString("Locale"));
		GridBagConstraints gridBagConstraints50;
		(gridBagConstraints50 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints50.gridy = 0;
		gridBagConstraints50.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints50.insets = new Insets(3, 3, 3, 3);
		languagePanel.add(localeLabel, gridBagConstraints50);

		viewerF3Label.setText(resources.getString("Viewer_F3_Option"));
		GridBagConstraints gridBagConstraints345;
		(gridBagConstraints345 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints345.gridy = 1;
		gridBagConstraints345.insets = new Insets(3, 3, 3, 3);
		languagePanel.add(viewerF3Label, gridBagConstraints345);

		GridBagConstraints gridBagConstraints250;
		(gridBagConstraints250 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints250.gridy = 1;
		gridBagConstraints250.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints250.insets = new Insets(3, 3, 3, 3);
		languagePanel.add(fileViewerCombo, gridBagConstraints250);

		displayBottom.add(languagePanel, "North");

		colorsPanel.setLayout(new BorderLayout());

		tableColorPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("Table_Color")));
		tableColorPanel.setLayout(new GridBagLayout());

		backgroundLabel.setText(resources.getString("Background"));
		GridBagConstraints gridBagConstraints291;
		(gridBagConstraints291 = new GridBagConstraints()).anchor = GridBagConstraints.EAST;
		gridBagConstraints291.insets = new Insets(3, 3, 3, 3);
		tableColorPanel.add(backgroundLabel, gridBagConstraints291);

		linkArchivesLabel.setText(resources.getString("Link_Archives"));
		GridBagConstraints gridBagConstraints8181;
		(gridBagConstraints8181 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints8181.gridy = 1;
		gridBagConstraints8181.anchor = GridBagConstraints.EAST;
		gridBagConstraints8181.insets = new Insets(3, 3, 3, 3);
		tableColorPanel.add(linkArchivesLabel, gridBagConstraints8181);

		// Swatches are opaque labels whose background shows the color. OK stores
		// getBackground().getRGB(), so the background is the value that counts.
		tableBackgroundSwatch.setOpaque(true);
		tableBackgroundSwatch.setPreferredSize(new Dimension(30, 15));
		tableBackgroundSwatch.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				colorSwatchMouseClicked(e);
			}
		});
		GridBagConstraints gridBagConstraints292;
		(gridBagConstraints292 = new GridBagConstraints()).insets = new Insets(3, 3, 3, 3);
		tableColorPanel.add(tableBackgroundSwatch, gridBagConstraints292);

		linkArchivesSwatch.setOpaque(true);
		linkArchivesSwatch.setPreferredSize(new Dimension(30, 15));
		linkArchivesSwatch.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				colorSwatchMouseClicked(e);
			}
		});
		GridBagConstraints gridBagConstraints8182;
		(gridBagConstraints8182 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints8182.gridy = 1;
		gridBagConstraints8182.insets = new Insets(3, 3, 3, 3);
		tableColorPanel.add(linkArchivesSwatch, gridBagConstraints8182);

		colorsPanel.add(tableColorPanel, "West");

		logColorPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("Log_Text_Color")));
		logColorPanel.setLayout(new GridBagLayout());

		commandColorLabel.setText(resources.getString("Command"));
		GridBagConstraints gridBagConstraints289;
		(gridBagConstraints289 = new GridBagConstraints()).ipadx = 4;
		gridBagConstraints289.anchor = GridBagConstraints.EAST;
		gridBagConstraints289.insets = new Insets(3, 3, 3, 3);
		logColorPanel.add(commandColorLabel, gridBagConstraints289);

		leftReplyLabel.setText(resources.getString("Left_Reply"));
		GridBagConstraints gridBagConstraints43p;
		(gridBagConstraints43p = new GridBagConstraints()).gridx = 2;
		gridBagConstraints43p.gridy = 0;
		gridBagConstraints43p.ipadx = 2;
		gridBagConstraints43p.anchor = GridBagConstraints.EAST;
		gridBagConstraints43p.insets = new Insets(3, 3, 3, 3);
		logColorPanel.add(leftReplyLabel, gridBagConstraints43p);

		infoLabel.setText(resources.getString("Info"));
		GridBagConstraints gridBagConstraints9123;
		(gridBagConstraints9123 = new GridBagConstraints()).gridx = 0;
		gridBagConstraints9123.gridy = 1;
		gridBagConstraints9123.ipadx = 2;
		gridBagConstraints9123.anchor = GridBagConstraints.EAST;
		gridBagConstraints9123.insets = new Insets(3, 3, 3, 3);
		logColorPanel.add(infoLabel, gridBagConstraints9123);

		errorLabel.setText(resources.getString("Error"));
		GridBagConstraints gridBagConstraints91234;
		(gridBagConstraints91234 = new GridBagConstraints()).gridx = 2;
		gridBagConstraints91234.gridy = 1;
		gridBagConstraints91234.ipadx = 2;
		gridBagConstraints91234.anchor = GridBagConstraints.EAST;
		gridBagConstraints91234.insets = new Insets(3, 3, 3, 3);
		logColorPanel.add(errorLabel, gridBagConstraints91234);

		rightReplyLabel.setText(resources.getString("Right_Reply"));
		GridBagConstraints gridBagConstraints432;
		(gridBagConstraints432 = new GridBagConstraints()).gridx = 4;
		gridBagConstraints432.gridy = 0;
		gridBagConstraints432.ipadx = 2;
		gridBagConstraints432.anchor = GridBagConstraints.EAST;
		gridBagConstraints432.insets = new Insets(3, 3, 3, 3);
		logColorPanel.add(rightReplyLabel, gridBagConstraints432);

		backgroundColorLabel.setText(resources.getString("Background"));
		GridBagConstraints gridBagConstraints4322;
		(gridBagConstraints4322 = new GridBagConstraints()).gridx = 4;
		gridBagConstraints4322.gridy = 1;
		gridBagConstraints4322.anchor = GridBagConstraints.EAST;
		gridBagConstraints4322.insets = new Insets(3, 3, 3, 3);
		logColorPanel.add(backgroundColorLabel, gridBagConstraints4322);

		leftReplySwatch.setOpaque(true);
		leftReplySwatch.setPreferredSize(new Dimension(30, 15));
		leftReplySwatch.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				colorSwatchMouseClicked(e);
			}
		});
		GridBagConstraints gridBagConstraints43222;
		(gridBagConstraints43222 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints43222.gridy = 0;
		gridBagConstraints43222.insets = new Insets(3, 3, 3, 3);
		logColorPanel.add(leftReplySwatch, gridBagConstraints43222);

		errorSwatch.setOpaque(true);
		errorSwatch.setPreferredSize(new Dimension(30, 15));
		errorSwatch.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				colorSwatchMouseClicked(e);
			}
		});
		GridBagConstraints gridBagConstraints41232;
		(gridBagConstraints41232 = new GridBagConstraints()).gridx = 3;
		gridBagConstraints41232.gridy = 0;
		gridBagConstraints41232.insets = new Insets(3, 3, 3, 3);
		logColorPanel.add(errorSwatch, gridBagConstraints41232);

		rightReplySwatch.setOpaque(true);
		rightReplySwatch.setPreferredSize(new Dimension(30, 15));
		rightReplySwatch.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				colorSwatchMouseClicked(e);
			}
		});
		GridBagConstraints gridBagConstraints432222;
		(gridBagConstraints432222 = new GridBagConstraints()).gridx = 5;
		gridBagConstraints432222.gridy = 0;
		gridBagConstraints432222.insets = new Insets(3, 3, 3, 3);
		logColorPanel.add(rightReplySwatch, gridBagConstraints432222);

		infoSwatch.setOpaque(true);
		infoSwatch.setPreferredSize(new Dimension(30, 15));
		infoSwatch.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				colorSwatchMouseClicked(e);
			}
		});
		GridBagConstraints gridBagConstraints41232231;
		(gridBagConstraints41232231 = new GridBagConstraints()).gridx = 1;
		gridBagConstraints41232231.gridy = 1;
		gridBagConstraints41232231.insets = new Insets(3, 3, 3, 3);
		logColorPanel.add(infoSwatch, gridBagConstraints41232231);

		commandSwatch.setOpaque(true);
		commandSwatch.setPreferredSize(new Dimension(30, 15));
		commandSwatch.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				colorSwatchMouseClicked(e);
			}
		});
		GridBagConstraints gridBagConstraints4122;
		(gridBagConstraints4122 = new GridBagConstraints()).gridx = 3;
		gridBagConstraints4122.gridy = 1;
		gridBagConstraints4122.insets = new Insets(3, 3, 3, 3);
		logColorPanel.add(commandSwatch, gridBagConstraints4122);

		backgroundSwatch.setOpaque(true);
		backgroundSwatch.setPreferredSize(new Dimension(30, 15));
		backgroundSwatch.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				colorSwatchMouseClicked(e);
			}
		});
		GridBagConstraints gridBagConstraints4222;
		(gridBagConstraints4222 = new GridBagConstraints()).gridx = 5;
		gridBagConstraints4222.gridy = 1;
		gridBagConstraints4222.insets = new Insets(3, 3, 3, 3);
		logColorPanel.add(backgroundSwatch, gridBagConstraints4222);

		colorsPanel.add(logColorPanel, "Center");

		displayBottom.add(colorsPanel, "South");

		displayTab.add(displayBottom, "North");

		// Eighth and last tab, index 7.
		tabbedPane.addTab(resources.getString("Display"), displayTab);

		// The tabs fill the center of the content pane; OK, Cancel and Help sit in the bottom
		// strip.
		getContentPane().add(tabbedPane, "Center");

		bottomPanel.setLayout(new BorderLayout());

		okButton.setText(resources.getString("ok"));
		okCancelPanel.add(okButton);

		cancelButton.setText(resources.getString("cancel"));
		okCancelPanel.add(cancelButton);

		bottomPanel.add(okCancelPanel, "East");

		helpButton.setText(resources.getString("help"));
		helpButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				helpActionPerformed(e);
			}
		});
		helpPanel.add(helpButton);

		bottomPanel.add(helpPanel, "West");

		getContentPane().add(bottomPanel, "South");

		// Sizes the dialog to the preferred sizes; the constructor replaces this size right after.
		pack();
	}

	// end build UI
	// UTILITIES

	private void setEventFieldsEditable(boolean flag)
	{
		// Toggles the three event fields and their two browse buttons together; the Play button
		// stays usable either way. The fields start locked in loadSettings and unlock when a click
		// leaves a row selected.
		soundPathField.setEditable(flag);
		soundBrowseButton.setEnabled(flag);
		triggerCommandField.setEditable(flag);
		triggerBrowseButton.setEnabled(flag);
		triggerParamsField.setEditable(flag);
	}

	//  Enable/disable speed field based on checkbox state
	final void updateSpeedFields()
	{
		// Each spinner follows its own checkbox. Called after loadSettings sets both checkboxes
		// and whenever either one is clicked.
		if(this.downloadLimitCheck.isSelected())
		{
			downloadLimitSpinner.setEnabled(true);
		}
		else
		{
			downloadLimitSpinner.setEnabled(false);
		}

		if(this.uploadLimitCheck.isSelected())
		{
			uploadLimitSpinner.setEnabled(true);
		}
		else
		{
			uploadLimitSpinner.setEnabled(false);
		}
	}

	//  Copy trigger command to event table
	final void syncTriggerCommand()
	{
		// Does nothing without a selected row; otherwise writes the field into column 2, the
		// trigger command.
		if(eventTable.getSelectedRow() >= 0)
		{
			eventTable.setValueAt(triggerCommandField.getText(), eventTable.getSelectedRow(), 2);
		}
	}

	//  Enable/disable Glacier field based on checkbox state
	final void updateGlacierField()
	{
		// Called on checkbox clicks, when the spinner becomes visible and at the end of loading.
		glacierRateSpinner.setEnabled(glacierLimitCheck.isSelected());
	}
	
	//  Copy sound path to event table
	final void syncSoundPath()
	{
		// Does nothing without a selected row; otherwise writes the field into column 1, the sound
		// path.
		if(eventTable.getSelectedRow() >= 0)
		{
			eventTable.setValueAt(soundPathField.getText(), eventTable.getSelectedRow(), 1);
		}
	}

	/** Initializes dialog with datas from settings. */
	private void loadSettings(AppSettings p)
	{
		// Meant to run once per dialog: it appends event rows, locale and look-and-feel items and
		// queue colors without clearing them first, so a second call would duplicate them. Only
		// proxyList is cleared before filling.
		this.showTabsCheck.setSelected(p.getShowTabs());
		this.checkUpdateCheck.setSelected(p.isCheckUpdate());
		this.emailAddressField.setText(p.getEmailAddress());
		this.startupDirField.setText(p.getStartupDir());
		this.tempFolderField.setText(p.getTempFolder());
		this.emailNotifyCheck.setSelected(p.isEmailNotify());
		// Integer.valueOf keeps the spinner values as Integer, matching the casts in
		// actionPerformed.
		this.connectTimeoutSpinner.setValue(Integer.valueOf(p.getConnectTimeout()));
		this.retryCountSpinner.setValue(Integer.valueOf(p.getRetryCount()));
		this.retryDelaySpinner.setValue(Integer.valueOf(p.getRetryDelay()));
		this.concurrentSpinner.setValue(Integer.valueOf(p.getConcurrentTransfers()));
		// connection mode
		this.connectionModeCombo.setSelectedIndex(p.getConnectionMode() - 1);
		// Integer.MAX_VALUE and any value at or below zero show as the Unlimited entry. Any other
		// limit, such as 3, is written into the editor as the text "3".
		if((p.getConnectionLimit() == Integer.MAX_VALUE) || (p.getConnectionLimit() <= 0))
		{
			this.connectionLimitCombo.getEditor().setItem(connectionLimits[0]);
		}
		else
		{
			this.connectionLimitCombo.getEditor().setItem(String.valueOf(p.getConnectionLimit()));
		}
		// The cert mode is the raw index into securityModes, while the connection mode above is
		// offset by one, so a stored mode of 1 selects PASV. An index outside the combo's range
		// makes setSelectedIndex throw IllegalArgumentException.
		this.verifyCertCombo.setSelectedIndex(p.getVerifyCertMode());
		// A true flag selects index 0, the Enabled entry.
		this.tlsSniCombo.setSelectedIndex((p.isTlsSni() ? 0 : 1));
		this.activeIpField.setText(p.getActiveIp());
		this.activePortRangeField.setText(p.getActivePortRange());
		// proxy
		this.proxyList.clear();
		// Clearing first and then copying keeps proxyList a separate list from the stored one, so
		// edits are dropped on Cancel; addAll copies references, so the ProxyInfo objects
		// themselves are shared.
		this.proxyList.addAll(p.getProxyList());
		this.activeProxy = p.getActiveProxy();
		antiIdleCheck.setSelected(p.isAntiIdle());
		antiIdleCommandCombo.setSelectedIndex(p.getAntiIdleCommand());
		antiIdleSpinner.setValue(Integer.valueOf(p.getAntiIdleSeconds()));
		// The disabled states here repeat what the checkbox handlers do, because setSelected does
		// not fire the checkbox's action listeners.
		if(!p.isAntiIdle())
		{
			antiIdleCommandCombo.setEnabled(false);
			antiIdleSpinner.setEnabled(false);
		}
		closeAfterCheck.setSelected(p.isCloseAfter());
		idleMinutesSpinner.setValue(Integer.valueOf(p.getIdleMinutes()));
		if(!p.isCloseAfter())
		{
		    idleMinutesSpinner.setEnabled(false);
		}
		// transfer mode
		this.transferModeCombo.setSelectedIndex(p.getTransferMode() - 1);
		// Both stored values are offset by one from the combo index, so transfer mode 1 is
		// Auto_Detect and permission mode 4 is Default Permission.
		this.permissionCombo.setSelectedIndex(p.getPermissionMode() - 1);
		// global toggles
		this.bundleWindowCheck.setSelected(p.isBundleWindow());
		this.verifyCrcCheck.setSelected(p.isVerifyCrc());
		this.autoRefreshCheck.setSelected(p.isAutoRefresh());
		// io block/speed limit
		this.ioBlockSpinner.setValue(Integer.valueOf(p.getIoBlockSize() / 1024));
		// The download and upload limits are loaded as kilobytes per second, the unit shown next
		// to the spinners.
		this.downloadLimitCheck.setSelected(p.isObeyDownloadLimit());
		this.downloadLimitSpinner.setValue(Integer.valueOf(p.getDownloadLimit()));
		this.uploadLimitCheck.setSelected(p.isObeyUploadLimit());
		this.uploadLimitSpinner.setValue(Integer.valueOf(p.getUploadLimit()));
		// Called after both checkboxes are set, since, as with anti-idle, setSelected fires no
		// action event.
		updateSpeedFields();
		// Case modes are offset by one: a stored 1 selects Dont_convert.
		this.uploadCaseCombo.setSelectedIndex(p.getUploadCase() - 1);
		this.downloadCaseCombo.setSelectedIndex(p.getDownloadCase() - 1);
		this.queueRetrySpinner.setValue(Integer.valueOf(p.getQueueRetryCount()));
		this.multiuploadCheck.setSelected(p.isMultiupload());
		// Applies the same rule that multiuploadActionPerformed applies on clicks: the part-size
		// spinner follows the checkbox.
		this.multiuploadPartSpinner.setEnabled(multiuploadCheck.isSelected());
		// Stored as bytes and shown in megabytes; the int cast applies after the long division, so
		// 10485760 bytes shows as 10.
		this.multiuploadPartSpinner.setValue(Integer.valueOf((int)(p.getMultiuploadPartSize()/1048576L)));
		
		this.glacierLimitCheck.setSelected(p.isGlacierLimit());
		this.glacierRateSpinner.setValue(Integer.valueOf(p.getGlacierRate()));
		// Applies the Glacier checkbox state to the rate spinner after both values are set.
		updateGlacierField();
		
		this.showHiddenLocalCheck.setSelected(p.isShowHiddenLocal());
		this.showHiddenRemoteCheck.setSelected(p.isShowHiddenRemote());
		
		this.commandField.setText(p.getCommand());
		this.commandParamsField.setText(p.getCommandParams());
		this.shellCommandField.setText(p.getShellCommand());
		this.shellParamsField.setText(p.getShellParams());
		
		this.diffCommandField.setText(p.getDiffCommand());
		this.diffParamsField.setText(p.getDiffParams());
		
		this.soundEventsCheck.setSelected(p.isSoundEvents());
		this.triggerCommandCheck.setSelected(p.isTriggerCommand());
		
		// Adds one row per entry of the first array: the name from AppSettings.eventNames, then
		// the sound, trigger command and parameters from arrays 0, 1 and 2 at the same index. OK
		// reads the rows back by the same index.
		for(int i = 0; i < p.getEventTable()[0].length; i++)
		{
			((DefaultTableModel)this.eventTable.getModel()).addRow(new String[] {AppSettings.eventNames[i], p.getEventTable()[0][i], p.getEventTable()[1][i], p.getEventTable()[2][i]});
		}

		// drag n drop
		this.setEventFieldsEditable(false);

		// An out-of-range stored mode falls back to index 1, the Transfer entry.
		if(p.getDragDropMode() < this.dragDropCombo.getItemCount())
		{
			this.dragDropCombo.setSelectedIndex(p.getDragDropMode());
		}
		else
		{
			this.dragDropCombo.setSelectedIndex(1); // transfer mode
		}

		// setSelectedItem matches by equals, so a keymap name that is not in the list leaves the
		// combo's first entry selected.
		keymapCombo.setSelectedItem(p.getKeymap());
		
		// Out-of-range values fall back to index 3, the Open entry, here and to index 2 for the
		// remote pane below.
		if(p.getLocalDrop() < localDropCombo.getItemCount())
		{
			localDropCombo.setSelectedIndex(p.getLocalDrop());
		}
		else
		{
			localDropCombo.setSelectedIndex(3);
		}
		
		if(p.getRemoteDrop() < remoteDropCombo.getItemCount())
		{
			remoteDropCombo.setSelectedIndex(p.getRemoteDrop());
		}
		else
		{
			remoteDropCombo.setSelectedIndex(2);
		}
		
		targzCheck.setSelected(p.isTargz());

		// Rebuilds the stored locale from language and country only, so only an available locale
		// with no variant can match it.
		Locale l = new Locale(p.getLocaleLanguage(), p.getLocaleCountry());
		Locale defaultLocale = Locale.getDefault();
		int selectedIndex = -1;
		int defaultIndex = -1;

		// Lazy fill for when loadSystemLookups was never called.
		if(availableLocales == null)
			availableLocales = Locale.getAvailableLocales();

		for(int i = 0; i < availableLocales.length; i++)
		{
			// Each label is the display language, followed by a comma and the display country when
			// there is one, as in "German, Austria". Both names are rendered in the JVM default
			// locale.
			String label = availableLocales[i].getDisplayLanguage();

			if(!availableLocales[i].getDisplayCountry().trim().equals(""))
				label += ", " + availableLocales[i].getDisplayCountry();

			this.localeCombo.addItem(label);
		}

		// Later equal entries overwrite earlier ones, so the last match wins. The JVM default
		// locale is kept as a fallback index.
		for(int i = 0; i < availableLocales.length; i++)
		{
			if(availableLocales[i].equals(l))
				selectedIndex = i;

			if(availableLocales[i].equals(defaultLocale))
				defaultIndex = i;
		}

		// With neither match, the error is logged and the combo keeps its first item, which
		// DefaultComboBoxModel selects automatically when the first element is added.
		if(selectedIndex >= 0)
			this.localeCombo.setSelectedIndex(selectedIndex);
		else if(defaultIndex >= 0)
			this.localeCombo.setSelectedIndex(defaultIndex);
		else
			log.error("Locale not found!");

		// Reset so that the look-and-feel search below starts with no match.
		selectedIndex = -1;
		defaultIndex = -1;

		if(lookAndFeels == null)
			lookAndFeels = UIManager.getInstalledLookAndFeels();

		for(int i = 0; i < lookAndFeels.length; i++)
			this.lookFeelCombo.addItem(lookAndFeels[i].getName());

		for(int i = 0; i < lookAndFeels.length; i++)
		{
			// Matches the stored class name first; the system look-and-feel class is the fallback.
			if(lookAndFeels[i].getClassName().equals(p.getLookAndFeelClass()))
				selectedIndex = i;

			if(lookAndFeels[i].getClassName().equals(UIManager.getSystemLookAndFeelClassName()))
				defaultIndex = i;
		}

		// Same fallback order as for the locale: stored class, then system look and feel, then the
		// first item with a logged error.
		if(selectedIndex >= 0)
			this.lookFeelCombo.setSelectedIndex(selectedIndex);
		else if(defaultIndex >= 0)
			this.lookFeelCombo.setSelectedIndex(defaultIndex);
		else
			log.error("Look and Feel not found!");
			
		// Leaves the UTF-8 preselection in place when the stored name is not among the charset
		// names.
		this.serverEncodingCombo.setSelectedItem(p.getServerEncoding());
		// Leaves the first charset selected when the stored name is not in the list.
		this.fileViewerCombo.setSelectedItem(p.getFileViewer());
		
		// color
		this.leftReplySwatch.setBackground(new Color(p.getLeftReplyColor()));
		// new Color(int) takes the low 24 bits as RGB and makes the color opaque, so a stored
		// 0xFF0000 shows solid red. The foreground gets the same color as the background.
		this.leftReplySwatch.setForeground(new Color(p.getLeftReplyColor()));
		this.errorSwatch.setBackground(new Color(p.getErrorColor()));
		this.errorSwatch.setForeground(new Color(p.getErrorColor()));
		this.rightReplySwatch.setBackground(new Color(p.getRightReplyColor()));
		this.rightReplySwatch.setForeground(new Color(p.getRightReplyColor()));
		this.infoSwatch.setBackground(new Color(p.getInfoColor()));
		this.infoSwatch.setForeground(new Color(p.getInfoColor()));
		this.commandSwatch.setBackground(new Color(p.getCommandColor()));
		this.commandSwatch.setForeground(new Color(p.getCommandColor()));
		this.backgroundSwatch.setBackground(new Color(p.getBackgroundColor()));
		this.backgroundSwatch.setForeground(new Color(p.getBackgroundColor()));
		this.tableBackgroundSwatch.setBackground(new Color(p.getTableBackgroundColor()));
		this.tableBackgroundSwatch.setForeground(new Color(p.getTableBackgroundColor()));
		this.tableBackgroundSwatch.setOpaque(true);
		this.linkArchivesSwatch.setBackground(new Color(p.getLinkArchivesColor()));
		this.linkArchivesSwatch.setForeground(new Color(p.getLinkArchivesColor()));

		// Exactly 100 queue colors, indexes 0 to 99, the same range the OK handler writes back.
		for(int i = 0; i < 100; i++)
			colorListModel.addElement(p.getQueueColor(i));

		// font
		this.tableFontButton.setFont(p.getTableFont());
		// The fonts are kept on the two buttons themselves, so each button shows the font it
		// stands for.
		this.logFontButton.setFont(p.getLogFont());
		
		// Stored tab positions are the JTabbedPane constants. The combo lists Top, Left, Right,
		// Bottom, which is why BOTTOM maps to index 3 and RIGHT maps to index 2. Any other stored
		// value falls back to Top.
		switch(p.getTabPosition())
		{
			case JTabbedPane.TOP:
				this.tabPositionCombo.setSelectedIndex(0);
			break;
			case JTabbedPane.LEFT:
				this.tabPositionCombo.setSelectedIndex(1);
			break;
			case JTabbedPane.BOTTOM:
				this.tabPositionCombo.setSelectedIndex(3);
			break;
			case JTabbedPane.RIGHT:
				this.tabPositionCombo.setSelectedIndex(2);
			break;
			default:
				this.tabPositionCombo.setSelectedIndex(0);
		}
		
		// Icon options are plain checkboxes with no enabled-state dependencies.
		this.bigIconsCheck.setSelected(p.isBigIcons());
		this.systemIconsCheck.setSelected(p.isSystemIcons());
	}

	/** Closes the dialog */
	protected final void closeDialog()
	{
		// Disposes without saving, the same as Cancel.
		this.dispose();
	}

	/**
	 * Handles only OK and Cancel. OK checks the speed limits; if the check passes, it copies the
	 * controls into the AppSettings singleton, applies some changes to the running application at
	 * once, saves, disposes, and finally switches the look and feel if it changed.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == cancelButton)
		{
			// Nothing is written back, so every edit made in the dialog is dropped.
			dispose();
		}
		else if (e.getSource() == okButton)
		{
			// warning check
			boolean warn = false;
			// An enabled limit below the IO block size, both in kilobytes, triggers the warning;
			// for example, a download limit of 32 with an IO block of 64 stops the save.
			if(downloadLimitCheck.isSelected())
			{
				if(((Integer)downloadLimitSpinner.getValue()).intValue() < ((Integer)ioBlockSpinner.getValue()).intValue())
				{
					warn = true;
				}
			}
			if(uploadLimitCheck.isSelected())
			{
				if(((Integer)uploadLimitSpinner.getValue()).intValue() < ((Integer)ioBlockSpinner.getValue()).intValue())
				{
					warn = true;
				}
			}
			if(warn)
			{
				// Switches to the Transfer tab, index 2, where both spinners are, shows the
				// message and returns with the dialog still open and nothing saved.
				tabbedPane.setSelectedIndex(2);
				JOptionPane.showMessageDialog(this, StringUtil.tran("Speed limit should be bigger than IO Block to take effect."), StringUtil.tran("Warning"), JOptionPane.INFORMATION_MESSAGE);
	            return;
			}
			// ok
			AppSettings p = AppSettings.getInstance();
			// From here on, the singleton is changed in place, field by field.
			p.setCheckUpdate(checkUpdateCheck.isSelected());
			p.setShowTabs(showTabsCheck.isSelected());
			p.setEmailAddress(emailAddressField.getText());
			p.setStartupDir(startupDirField.getText());
			p.setTempFolder(tempFolderField.getText());
			p.setEmailNotify(emailNotifyCheck.isSelected());
			p.setConnectTimeout(((Integer) connectTimeoutSpinner.getValue()).intValue());
			p.setRetryCount(((Integer) retryCountSpinner.getValue()).intValue());
			p.setRetryDelay(((Integer) retryDelaySpinner.getValue()).intValue());
			// Only a real change is pushed into the transfer queue's concurrent limit and followed
			// by a refresh of the main window; the main window may still be null.
			if(p.getConcurrentTransfers() != ((Integer) concurrentSpinner.getValue()).intValue())
			{
				p.setConcurrentTransfers(((Integer) concurrentSpinner.getValue()).intValue());
				AppContext.getInstance().getTransferQueue().setConcurrentLimit(((Integer) concurrentSpinner.getValue()).intValue());
				if(AppContext.getInstance().getMainWindow() != null)
				{
					AppContext.getInstance().getMainWindow().refresh();
				}
			}
			// connection mode
			p.setConnectionMode(connectionModeCombo.getSelectedIndex() + 1);
			// Reads the editor's text, not the selected item, so a number the user typed is what
			// gets parsed. FileUtil.parseInt receives 0 as its second argument.
			p.setConnectionLimit(FileUtil.parseInt(connectionLimitCombo.getEditor().getItem().toString(), 0));
			p.setVerifyCertMode(verifyCertCombo.getSelectedIndex());
			// Index 0 of enabledModes means enabled.
			boolean isTlsSni = tlsSniCombo.getSelectedIndex() == 0;
			// A change is stored, and when a message area exists the user is told that a restart
			// is needed.
			if(p.isTlsSni() != isTlsSni)
			{
				p.setTlsSni(isTlsSni);
				// message that restart is required
				if(AppContext.getInstance().getMessageArea(null) != null)
				{
					AppContext.getInstance().getMessageArea(null).showMessage(StringUtil.tran("Please restart the application for the change to take effect")+".");
				}
			}
			// Replaces the contents of the stored list with the working copy, keeping the stored
			// list object itself.
			p.getProxyList().clear();
			p.getProxyList().addAll(proxyList);
			p.setActiveProxy(activeProxy);
			// The range text is stored first and then parsed into the active port config, with "0"
			// used when the range is null. A parse failure is logged and shown but does not stop
			// the save, so the text stays stored.
			p.setActivePortRange(activePortRangeField.getText());
			if(p.getActivePortRange() == null)
			{
				p.getActivePortConfig().setRange("0");
			}
			else
			{
				try 
				{
					p.getActivePortConfig().setRange(p.getActivePortRange());
				}
				catch(Exception e2)
				{
					log.error("Active Mode Port Range is wrong");
					if(AppContext.getInstance().getMessageArea(null) != null)
					{
						AppContext.getInstance().getMessageArea(null).showError("Active Mode Port Range is wrong");
					}
				}
			}
			// A non-blank address is resolved with InetAddress.getByName, which may do a name
			// lookup before saving continues. On failure the config address becomes null and the
			// message is shown; a blank or null address also clears it.
			p.setActiveIp(activeIpField.getText());
			if((p.getActiveIp() != null) && (!p.getActiveIp().trim().equals("")))
			{
				try
				{
					p.getActivePortConfig().address = InetAddress.getByName(p.getActiveIp());
				}
				catch(UnknownHostException e2)
				{
					p.getActivePortConfig().address = null;
					log.error(e2.getMessage());
					if(AppContext.getInstance().getMessageArea(null) != null)
					{
						AppContext.getInstance().getMessageArea(null).showError(e2.getMessage());
					}
				}
			}
			else
			{
				p.getActivePortConfig().address = null;
			}
			// Anti-idle values are saved even while their controls are disabled.
			p.setAntiIdle(antiIdleCheck.isSelected());
			p.setAntiIdleCommand(antiIdleCommandCombo.getSelectedIndex());
			p.setAntiIdleSeconds(((Integer) antiIdleSpinner.getValue()).intValue());
			p.setCloseAfter(closeAfterCheck.isSelected());
			p.setIdleMinutes(((Integer) idleMinutesSpinner.getValue()).intValue());
			// transfer mode
			p.setTransferMode(transferModeCombo.getSelectedIndex() + 1);
			// Transfer and permission modes are stored as the combo index plus one, the reverse of
			// loadSettings, and the permission mode is narrowed to short.
			p.setPermissionMode((short) (permissionCombo.getSelectedIndex() + 1));
			// global toggles
			p.setBundleWindow(bundleWindowCheck.isSelected());
			p.setVerifyCrc(verifyCrcCheck.isSelected());
			p.setAutoRefresh(autoRefreshCheck.isSelected());
			// Shifting left by 10 multiplies by 1024, so 64 KB becomes 65536 bytes.
			p.setIoBlockSize(((Integer) ioBlockSpinner.getValue()).intValue() << 10);
			p.setObeyDownloadLimit(downloadLimitCheck.isSelected());
			p.setDownloadLimit(((Integer) downloadLimitSpinner.getValue()).intValue());
			p.setObeyUploadLimit(uploadLimitCheck.isSelected());
			p.setUploadLimit(((Integer) uploadLimitSpinner.getValue()).intValue());
			p.setUploadCase(uploadCaseCombo.getSelectedIndex() + 1);
			p.setDownloadCase(downloadCaseCombo.getSelectedIndex() + 1);
			p.setQueueRetryCount((Integer) queueRetrySpinner.getValue());
			p.setMultiupload(multiuploadCheck.isSelected());
			// Converts megabytes to bytes. The long constant keeps the product in long arithmetic,
			// so 5120 MB gives 5368709120 bytes without int overflow.
			p.setMultiuploadPartSize(1048576L * ((Integer) multiuploadPartSpinner.getValue()).intValue());
			
			p.setGlacierLimit(glacierLimitCheck.isSelected());
			p.setGlacierRate(((Integer) glacierRateSpinner.getValue()).intValue());
			
			p.setShowHiddenLocal(showHiddenLocalCheck.isSelected());
			p.setShowHiddenRemote(showHiddenRemoteCheck.isSelected());
			
			p.setCommand(commandField.getText());
			p.setCommandParams(commandParamsField.getText());
			p.setShellCommand(shellCommandField.getText());
			p.setShellParams(shellParamsField.getText());
			
			p.setDiffCommand(diffCommandField.getText());
			p.setDiffParams(diffParamsField.getText());
			
			p.setSoundEvents(soundEventsCheck.isSelected());
			p.setTriggerCommand(triggerCommandCheck.isSelected());
			
			// Writes columns 1 to 3 of each row back into arrays 0 to 2. The loop bound is the
			// stored array length, which matches the number of rows loadSettings added.
			for(int i = 0; i < p.getEventTable()[0].length; i++)
			{
				p.getEventTable()[0][i] = (String)eventTable.getModel().getValueAt(i, 1);
				p.getEventTable()[1][i] = (String)eventTable.getModel().getValueAt(i, 2);
				p.getEventTable()[2][i] = (String)eventTable.getModel().getValueAt(i, 3);
			}
			
			p.setDragDropMode(dragDropCombo.getSelectedIndex());
			// Stores the text of the selected keymap entry.
			p.setKeymap(keymapCombo.getSelectedItem().toString());
			
			p.setLocalDrop(localDropCombo.getSelectedIndex());
			p.setRemoteDrop(remoteDropCombo.getSelectedIndex());
			p.setTargz(targzCheck.isSelected());
			
			// locale and lookfeel (needs restart)
			Locale l = availableLocales[localeCombo.getSelectedIndex()];
			// The selected index is looked up in availableLocales, the array that filled
			// localeCombo. Only language and country are kept.
			p.setLocaleLanguage(l.getLanguage());
			p.setLocaleCountry(l.getCountry());
			// Same index lookup, in the array that filled lookFeelCombo.
			UIManager.LookAndFeelInfo info = lookAndFeels[lookFeelCombo.getSelectedIndex()];
			
			// Only a different class name marks the look and feel as changed.
			if(!p.getLookAndFeelClass().equals(info.getClassName()))
			{
				lookAndFeelChanged = true;
				p.setLookAndFeelClass(info.getClassName());
			}
			
			// The encoding combo is never empty, so the cast yields a charset name.
			p.setServerEncoding((String)serverEncodingCombo.getSelectedItem());
			p.setFileViewer((String)fileViewerCombo.getSelectedItem());
			
			// color
			p.setLeftReplyColor(leftReplySwatch.getBackground().getRGB());
			// getRGB returns the color with its alpha in the top byte, so opaque red is stored as
			// 0xFFFF0000; the Color constructor in loadSettings ignores that byte.
			p.setErrorColor(errorSwatch.getBackground().getRGB());
			p.setRightReplyColor(rightReplySwatch.getBackground().getRGB());
			p.setInfoColor(infoSwatch.getBackground().getRGB());
			p.setCommandColor(commandSwatch.getBackground().getRGB());
			p.setBackgroundColor(backgroundSwatch.getBackground().getRGB());
			p.setTableBackgroundColor(tableBackgroundSwatch.getBackground().getRGB());
			p.setLinkArchivesColor(linkArchivesSwatch.getBackground().getRGB());

			Color c;

			// Writes 100 entries on every save; an index beyond colorListModel's size falls back
			// to AppSettings.getDefaultColor.
			for(int i = 0; i < 100; i++)
			{
				if(i < colorListModel.size())
					c = (Color) colorListModel.getElementAt(i);
				else
					c = new Color(AppSettings.getDefaultColor(i));

				p.setQueueColor(i, c.getRGB());
			}

			// font
			Font font = tableFontButton.getFont();
			// Name, style and size are stored separately, taken from the font held by each button.
			p.setTableFontName(font.getName());
			p.setTableFontStyle(font.getStyle());
			p.setTableFontSize(font.getSize());
			font = logFontButton.getFont();
			p.setLogFontName(font.getName());
			p.setLogFontStyle(font.getStyle());
			p.setLogFontSize(font.getSize());
			
			// Reverse of the mapping in loadSettings: index 2 stores RIGHT and index 3 stores
			// BOTTOM.
			switch(tabPositionCombo.getSelectedIndex())
			{
				case 0:
					p.setTabPosition(JTabbedPane.TOP);
				break;
				case 1:
					p.setTabPosition(JTabbedPane.LEFT);
				break;
				case 2:
					p.setTabPosition(JTabbedPane.RIGHT);
				break;
				case 3:
					p.setTabPosition(JTabbedPane.BOTTOM);
				break;
				default:
					p.setTabPosition(JTabbedPane.TOP);
			}
			
			// The tab position is applied to the running display manager at once, not only stored.
			AppContext.getInstance().getDisplayManager().setTabPosition(p.getTabPosition());
			
			p.setBigIcons(bigIconsCheck.isSelected());
			p.setSystemIcons(systemIconsCheck.isSelected());
			// persist settings
			p.save();
			// save on p is followed by saveAll on the singleton, which is the same object as p.
			AppSettings.getInstance().saveAll();
			// Done
			dispose();
			
			// Runs after dispose, so only the main frame's component tree is updated and repacked.
			// A failure to load the class is logged, and the saved setting stays as chosen.
			if(lookAndFeelChanged)
			{
				try
				{
					log.info("Change to LAF: "+AppSettings.getInstance().getLookAndFeelClass());
					UIManager.setLookAndFeel(AppSettings.getInstance().getLookAndFeelClass());
					SwingUtilities.updateComponentTreeUI(AppContext.getInstance().getMainFrame());
					AppContext.getInstance().getMainFrame().pack();
				}
				catch(Exception ex)
				{
					log.error(ex);
				}
			}
		}
	}

	// Chooses a file or folder for the field next to the pressed "..." button
	private void browseActionPerformed(ActionEvent event)
	{
		// A new chooser and filter are created on every click; the filter is used only by the
		// sound branch.
		FileChooserDialog chooser = new FileChooserDialog(this);
		FileTypeFilter filter = new FileTypeFilter();
		// Startup folder: directories only, starting wherever the chooser starts by default.
		if(event.getSource() == startupBrowseButton)
		{
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if(chooser.showDialog(this) == JFileChooser.APPROVE_OPTION)
			{
				startupDirField.setText(chooser.getSelectedFile().getAbsolutePath());
			}
		}
		else if(event.getSource() == tempBrowseButton)
		{
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			// An empty field leaves the chooser at its default start folder; otherwise browsing
			// starts in the current temp folder.
			if(!tempFolderField.getText().equals(""))
			{
				chooser.setCurrentDirectory(new File(tempFolderField.getText()));
			}
			if(chooser.showDialog(this) == JFileChooser.APPROVE_OPTION)
			{
				tempFolderField.setText(chooser.getSelectedFile().getAbsolutePath());
			}
		}
		else if(event.getSource() == soundBrowseButton)
		{
			// Only .wav and .au files are offered. A chosen file is pushed into the selected event
			// row through syncSoundPath.
			filter.addExtension("wav");
			filter.addExtension("au");
			filter.setDescription("Wav Audio");
			chooser.setFileFilter(filter);
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			if(chooser.showDialog(this) == JFileChooser.APPROVE_OPTION)
			{
				soundPathField.setText(chooser.getSelectedFile().getAbsolutePath());
				syncSoundPath();
			}
		}
		else if(event.getSource() == commandBrowseButton)
		{
			// On macOS the chooser starts inside a fixed application bundle path, and elsewhere at
			// its default folder. The trigger, editor and diff branches below repeat this.
			if(OsUtil.isMac())
			{
				chooser.setCurrentDirectory(new File("/Applications/iTunes.app"));
			}
			if(chooser.showDialog(this) == JFileChooser.APPROVE_OPTION)
			{
				commandField.setText(chooser.getSelectedFile().getAbsolutePath());
			}
		}
		else if(event.getSource() == triggerBrowseButton)
		{
			if(OsUtil.isMac())
			{
				chooser.setCurrentDirectory(new File("/Applications/iTunes.app"));
			}
			if(chooser.showDialog(this) == JFileChooser.APPROVE_OPTION)
			{
				triggerCommandField.setText(chooser.getSelectedFile().getAbsolutePath());
				// Pushes the chosen program into column 2 of the selected event row, as typing
				// would.
				syncTriggerCommand();
			}
		}
		else if(event.getSource() == editorBrowseButton)
		{
			if(OsUtil.isMac())
			{
				chooser.setCurrentDirectory(new File("/Applications/iTunes.app"));
			}
			if(chooser.showDialog(this) == JFileChooser.APPROVE_OPTION)
			{
				// This button sits next to shellCommandField, so that is the field it fills.
				shellCommandField.setText(chooser.getSelectedFile().getAbsolutePath());
			}
		}
		else if(event.getSource() == diffBrowseButton)
		{
			if(OsUtil.isMac())
			{
				chooser.setCurrentDirectory(new File("/Applications/iTunes.app"));
			}
			if(chooser.showDialog(this) == JFileChooser.APPROVE_OPTION)
			{
				diffCommandField.setText(chooser.getSelectedFile().getAbsolutePath());
			}
		}
	}

	private void configureEmailActionPerformed(ActionEvent event)
	{
		// This dialog keeps no copy of the email settings; it passes AppSettings' own email
		// settings object to the nested dialog.
		EmailSettingsDialog dialog = new EmailSettingsDialog(this, AppSettings.getInstance().getEmailSettings());
		dialog.setVisible(true);
	}

	private void makeDefaultProxyActionPerformed(ActionEvent event)
	{
		// Any selected row, including row 0, can become the default. The name comes from the
		// ProxyInfo in column 0, and updateUI redraws the table with the new activeProxy.
		int selectedRow = proxyTable.getSelectedRow();
		if(selectedRow >= 0)
		{
			activeProxy = ((ProxyInfo) proxyTable.getValueAt(selectedRow, 0)).getName();
			proxyTable.updateUI();
		}
	}

	private void addProxyActionPerformed(ActionEvent event)
	{
		// A modal dialog given the live list and null as the proxy, where edit passes the selected
		// one. A confirmed result is appended at the end and the table is redrawn.
		ProxyDialog dialog = new ProxyDialog(this, true, proxyList, null);
		dialog.setVisible(true);
		if(dialog.confirmed)
		{
			proxyList.add(dialog.proxy);
			proxyTable.updateUI();
		}
	}

	// The first row is never edited or deleted
	private void editProxyActionPerformed(ActionEvent event)
	{
		int selectedRow = proxyTable.getSelectedRow();
		// A selected row greater than 0 excludes row 0 and the no-selection value -1.
		if(selectedRow > 0)
		{
			ProxyInfo selected = (ProxyInfo) proxyTable.getValueAt(selectedRow, 0);
			ProxyDialog dialog = new ProxyDialog(this, true, proxyList, selected);
			dialog.setVisible(true);
			if(dialog.confirmed)
			{
				// The edited proxy is found by identity, starting at index 1, and replaced at the
				// same position, so the list order stays the same.
				for(int i = 1; i < proxyList.size(); i++)
				{
					if(proxyList.get(i) == selected)
					{
						proxyList.remove(i);
						proxyList.add(i, dialog.proxy);
						proxyTable.updateUI();
						return;
					}
				}
			}
		}
	}

	private void deleteProxyActionPerformed(ActionEvent event)
	{
		int selectedRow = proxyTable.getSelectedRow();
		ProxyInfo selected;
		// Requires a row after row 0, a non-null ProxyInfo and a name other than "None". The entry
		// is removed with the list's equals-based remove, and deleting the default proxy leaves no
		// default.
		if(selectedRow > 0 && (selected = (ProxyInfo) proxyTable.getValueAt(selectedRow, 0)) != null
				&& !selected.getName().equals("None"))
		{
			proxyList.remove(selected);
			if(selected.getName().equals(activeProxy))
			{
				activeProxy = null;
			}
			proxyTable.updateUI();
		}
	}

	private void antiIdleActionPerformed(ActionEvent event)
	{
		// Both the command combo and the interval spinner follow the checkbox.
		if(antiIdleCheck.isSelected())
		{
			antiIdleCommandCombo.setEnabled(true);
			antiIdleSpinner.setEnabled(true);
			return;
		}
		antiIdleCommandCombo.setEnabled(false);
		antiIdleSpinner.setEnabled(false);
	}

	private void closeAfterActionPerformed(ActionEvent event)
	{
		// Only the idle-minutes spinner depends on this checkbox.
		if(closeAfterCheck.isSelected())
		{
			idleMinutesSpinner.setEnabled(true);
			return;
		}
		idleMinutesSpinner.setEnabled(false);
	}

	private void speedLimitActionPerformed(ActionEvent event)
	{
		// The download and upload checkboxes share this handler, which updates both spinners.
		updateSpeedFields();
	}

	private void siteRulesActionPerformed(ActionEvent event)
	{
		// The dialog is owned by and centered on the main frame rather than this dialog, and is
		// built with null as its third argument.
		SiteRulesDialog dialog = new SiteRulesDialog(AppContext.getInstance().getMainFrame(), true, null);
		ErrorDialog.centerOn(AppContext.getInstance().getMainFrame(), dialog);
		dialog.setVisible(true);
	}

	private void glacierRateAncestorAdded(AncestorEvent event)
	{
		// Keeps the rate spinner's enabled state in line with the checkbox whenever it is shown.
		updateGlacierField();
	}

	private void multiuploadActionPerformed(ActionEvent event)
	{
		// Same rule as in loadSettings: the part-size spinner follows the checkbox.
		multiuploadPartSpinner.setEnabled(multiuploadCheck.isSelected());
	}

	private void hintActionPerformed(ActionEvent event)
	{
		// The diff hint button passes 2; the shell, viewer and sound hint buttons all pass 1.
		if(event.getSource() == diffHintButton)
		{
			AppContext.getInstance().showHint(2);
			return;
		}
		AppContext.getInstance().showHint(1);
	}

	private void eventTableMouseClicked(MouseEvent event)
	{
		// The fields are unlocked whenever the click leaves a row selected, and locked again
		// otherwise.
		if(eventTable.getSelectedRow() >= 0)
		{
			setEventFieldsEditable(true);
			return;
		}
		setEventFieldsEditable(false);
	}

	private void soundPathKeyReleased(KeyEvent event)
	{
		syncSoundPath();
	}

	private void playSoundActionPerformed(ActionEvent event)
	{
		String text = soundPathField.getText();
		// A blank path is ignored; otherwise the untrimmed text is logged and played.
		if(!text.trim().equals(""))
		{
			log.info("Play sound: " + text);
			ErrorDialog.playSound(text);
		}
	}

	private void triggerCommandKeyReleased(KeyEvent event)
	{
		syncTriggerCommand();
	}

	private void triggerParamsKeyReleased(KeyEvent event)
	{
		// Does nothing without a selected row; otherwise writes the field into column 3, the
		// trigger parameters.
		if(eventTable.getSelectedRow() >= 0)
		{
			eventTable.setValueAt(triggerParamsField.getText(), eventTable.getSelectedRow(), 3);
		}
	}

	// Lets the user pick a font and applies it to the pressed button
	private void fontActionPerformed(ActionEvent event)
	{
		// The pressed button both supplies the starting font and receives the chosen one.
		JButton source = (JButton) event.getSource();
		Font font = source.getFont();
		try
		{
			// The system font family list is fetched again on every click and stored in
			// FontChooserDialog's static field. If that fails, an error is shown and three generic
			// family names are used instead.
			FontChooserDialog.fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		}
		catch(Exception e)
		{
			AppContext.getInstance().getMessageArea(null).showError("Font Chooser Error: Failed to load the System font list. Default font list loaded.");
			FontChooserDialog.fontNames = new String[] {"monospace", "serif", "sans-serif"};
		}
		// The size choices are also static and are reset on each click.
		FontChooserDialog.fontSizes = new String[] {"8", "9", "10", "11", "12", "13", "14", "16", "18", "20", "22", "24", "26", "28", "36",
				"48", "72"};
		FontChooserDialog chooser = new FontChooserDialog(AppContext.getInstance().getMainFrame());
		// The chooser is pre-filled with the button's current family, size, bold flag and italic
		// flag.
		SimpleAttributeSet attributes = new SimpleAttributeSet();
		StyleConstants.setFontFamily(attributes, font.getName());
		StyleConstants.setFontSize(attributes, font.getSize());
		StyleConstants.setBold(attributes, font.isBold());
		StyleConstants.setItalic(attributes, font.isItalic());
		chooser.setFontAttributes(attributes);
		chooser.setVisible(true);
		// The attributes are read back as soon as setVisible returns.
		AttributeSet selected = chooser.getFontAttributes();
		String fontFamily = StyleConstants.getFontFamily(selected);
		int fontSize = StyleConstants.getFontSize(selected);
		boolean bold = StyleConstants.isBold(selected);
		boolean italic = StyleConstants.isItalic(selected);
		int style;
		// The chosen font is kept on the pressed button, and OK reads name, style and size back
		// from that button's font.
		if(bold & italic)
		{
			// Bold and italic together give Font.BOLD | Font.ITALIC, which is 3.
			style = Font.BOLD | Font.ITALIC;
		}
		else if(bold)
		{
			style = Font.BOLD;
		}
		else if(italic)
		{
			style = Font.ITALIC;
		}
		else
		{
			style = Font.PLAIN;
		}
		// The new font replaces the button's font; OK later reads its name, style and size.
		source.setFont(new Font(fontFamily, style, fontSize));
	}

	private void colorListMouseClicked(MouseEvent event)
	{
		// Opens a color chooser only when an entry is selected. The chooser returns null on
		// cancel, which leaves the entry as it was.
		int selectedIndex = colorList.getSelectedIndex();
		Color color;
		if(selectedIndex >= 0 && (color = JColorChooser.showDialog(this, "Choose color",
				(Color) colorListModel.getElementAt(selectedIndex))) != null)
		{
			colorListModel.setElementAt(color, selectedIndex);
		}
	}

	private void colorSwatchMouseClicked(MouseEvent event)
	{
		// Serves all eight swatches; the event source is the clicked label. Both of its colors are
		// set so the swatch stays one solid block.
		JLabel source = (JLabel) event.getSource();
		Color color = JColorChooser.showDialog(this, StringUtil.tran("Choose color"), source.getBackground());
		if(color != null)
		{
			source.setBackground(color);
			source.setForeground(color);
		}
	}

	private void helpActionPerformed(ActionEvent event)
	{
		// The anchor number is the tab index plus one, so on the Connection tab, index 1, the help
		// page opens at "#2_6_2".
		ErrorDialog.openUrl(AppContext.helpUrl + "#2_6_" + String.valueOf(tabbedPane.getSelectedIndex() + 1));
	}
	// variables

	JTabbedPane tabbedPane;
	private JPanel generalTab;
	private JPanel generalContent;
	private JPanel generalOptionsPanel;
	private JTextField emailAddressField;
	private JLabel emailAddressLabel;
	private JCheckBox showTabsCheck;
	private JLabel startupTimeLabel;
	/**
	 * Package-private, like the other non-private components below, so code in the same package
	 * can reach it.
	 */
	JTextField startupDirField;
	private JLabel startupDirLabel;
	JButton startupBrowseButton;
	private JCheckBox checkUpdateCheck;
	private JLabel tempFolderLabel;
	JTextField tempFolderField;
	JButton tempBrowseButton;
	private JCheckBox emailNotifyCheck;
	private JButton configureEmailButton;
	private JLabel emailSettingsLabel;
	private JPanel limitsPanel;
	private JSpinner connectTimeoutSpinner;
	private JSpinner retryDelaySpinner;
	private JSpinner retryCountSpinner;
	/**
	 * Disabled outside the pro edition, where its model also caps the value at 1.
	 */
	private JSpinner concurrentSpinner;
	private JLabel timeoutLabel;
	private JLabel retryDelayLabel;
	private JLabel retryCountLabel;
	private JLabel concurrentLabel;
	private JPanel connectionTab;
	private JPanel connectionContent;
	private JPanel connectionModePanel;
	private JLabel connectionModeLabel;
	private JComboBox connectionModeCombo;
	private JLabel serverEncodingLabel;
	private JComboBox serverEncodingCombo;
	private JLabel maxLoginsLabel;
	private JComboBox connectionLimitCombo;
	private JTextField activePortRangeField;
	private JTextField activeIpField;
	private JLabel activePortLabel;
	private JLabel activeIpLabel;
	private JLabel verifyCertLabel;
	private JComboBox verifyCertCombo;
	private JLabel tlsSniLabel;
	private JComboBox tlsSniCombo;
	private JPanel doubleClickPanel;
	private JPanel proxyButtonPanel;
	private JPanel proxyPanel;
	private JButton makeDefaultButton;
	private JLabel spacerLabel;
	private JButton addProxyButton;
	JButton editProxyButton;
	JButton deleteProxyButton;
	private JPanel proxyListHolder;
	private JScrollPane proxyTableScroll;
	/**
	 * Its selection drives the Edit and Delete buttons and supplies the row for Make Default, Edit
	 * and Delete.
	 */
	JTable proxyTable;
	private JPanel antiIdlePanel;
	JCheckBox antiIdleCheck;
	JComboBox antiIdleCommandCombo;
	private JLabel everyLabel;
	JSpinner antiIdleSpinner;
	private JLabel secsLabel;
	JCheckBox closeAfterCheck;
	JSpinner idleMinutesSpinner;
	private JLabel minsIdleLabel;
	private JPanel transferTab;
	private JPanel transferContent;
	private JPanel transferOptionsPanel;
	private JCheckBox downloadLimitCheck;
	private JSpinner downloadLimitSpinner;
	private JLabel downloadKbPerSecLabel;
	private JCheckBox uploadLimitCheck;
	private JSpinner uploadLimitSpinner;
	private JLabel uploadKbPerSecLabel;
	private JLabel queueRetryLabel;
	private JSpinner queueRetrySpinner;
	private JLabel transferModeLabel;
	private JComboBox transferModeCombo;
	private JButton siteRulesButton;
	private JLabel defaultPermissionLabel;
	private JComboBox permissionCombo;
	private JLabel ioBlockLabel;
	/**
	 * Kilobytes; compared with both speed limits on OK.
	 */
	private JSpinner ioBlockSpinner;
	private JPanel transferBottom;
	private JPanel caseConversionPanel;
	private JComboBox uploadCaseCombo;
	private JLabel uploadLabel;
	private JLabel downloadLabel;
	private JComboBox downloadCaseCombo;
	private JPanel togglesPanel;
	private JCheckBox bundleWindowCheck;
	private JCheckBox autoRefreshCheck;
	private JCheckBox verifyCrcCheck;
	private JPanel s3Tab;
	private JLabel multiuploadPartLabel;
	JSpinner multiuploadPartSpinner;
	private JCheckBox glacierLimitCheck;
	private JSpinner glacierRateSpinner;
	JCheckBox multiuploadCheck;
	private JLabel mbLabel;
	private JLabel mbPerHourLabel;
	private JPanel commandOptionsPanel;
	private JPanel operationTab;
	private JPanel operationContent;
	private JLabel shellCommandLabel;
	JTextField shellCommandField;
	private JLabel shellParamsLabel;
	private JTextField shellParamsField;
	private JButton shellHintButton;
	private JLabel commandLabel;
	JTextField commandField;
	JButton commandBrowseButton;
	private JLabel paramsLabel;
	private JTextField commandParamsField;
	private JButton viewerHintButton;
	private JLabel newShellCommandLabel;
	private JLabel editorF4Label;
	JButton editorBrowseButton;
	private JLabel diffMergeLabel;
	private JLabel diffCommandLabel;
	JTextField diffCommandField;
	JButton diffBrowseButton;
	JButton diffHintButton;
	private JLabel diffParamsLabel;
	private JTextField diffParamsField;
	private JPanel hiddenFilesPanel;
	private JCheckBox showHiddenLocalCheck;
	private JCheckBox showHiddenRemoteCheck;
	private JPanel soundTab;
	private JPanel soundContent;
	private JScrollPane eventTableScroll;
	/**
	 * Rows are added once by loadSettings and read back by index on OK; column 0 is read-only.
	 */
	JTable eventTable;
	private JPanel soundCheckPanel;
	private JCheckBox soundEventsCheck;
	private JCheckBox triggerCommandCheck;
	private JPanel soundParamsPanel;
	private JLabel soundLabel;
	JTextField soundPathField;
	JButton soundBrowseButton;
	private JButton playSoundButton;
	private JLabel triggerCommandLabel;
	private JLabel triggerParamsLabel;
	JTextField triggerCommandField;
	JTextField triggerParamsField;
	JButton triggerBrowseButton;
	private JButton soundHintButton;
	private JPanel behaviorTab;
	private JPanel behaviorContent;
	private JLabel fileOnRemoteLabel;
	private JLabel fileOnLocalLabel;
	private JComboBox localDropCombo;
	private JComboBox remoteDropCombo;
	private JCheckBox targzCheck;
	private JPanel dragDropPanel;
	private JPanel keymapPanel;
	private JLabel profileLabel;
	private JComboBox keymapCombo;
	private JLabel onPaneLabel;
	private JComboBox dragDropCombo;
	private JPanel displayTab;
	private JPanel displayContentLeft;
	private JPanel displayContentMiddle;
	private JPanel displayFontsHolder;
	private JPanel customizePanel;
	/**
	 * The order Top, Left, Right, Bottom is translated to and from JTabbedPane constants.
	 */
	private JComboBox tabPositionCombo;
	private JLabel tabPositionLabel;
	private JCheckBox bigIconsCheck;
	private JLabel toolbarLabel;
	private JCheckBox systemIconsCheck;
	private JLabel fileLabel;
	private JPanel fontsPanel;
	private JLabel tablesFontLabel;
	private JButton tableFontButton;
	private JLabel logsLabel;
	private JButton logFontButton;
	private JPanel queueColorPanel;
	private JScrollPane queueColorScroll;
	JList colorList;
	private JPanel displayBottom;
	private JPanel languagePanel;
	private JLabel lookFeelLabel;
	/**
	 * Its item order matches the lookAndFeels array, and OK relies on that.
	 */
	private JComboBox lookFeelCombo;
	/**
	 * Its item order matches the availableLocales array, and OK relies on that.
	 */
	private JComboBox localeCombo;
	private JLabel localeLabel;
	private JLabel viewerF3Label;
	private JComboBox fileViewerCombo;
	private JPanel colorsPanel;
	private JPanel tableColorPanel;
	private JLabel backgroundLabel;
	private JLabel linkArchivesLabel;
	private JLabel tableBackgroundSwatch;
	private JLabel linkArchivesSwatch;
	private JPanel logColorPanel;
	private JLabel commandColorLabel;
	private JLabel leftReplyLabel;
	private JLabel infoLabel;
	private JLabel errorLabel;
	private JLabel rightReplyLabel;
	private JLabel backgroundColorLabel;
	private JLabel leftReplySwatch;
	private JLabel errorSwatch;
	private JLabel rightReplySwatch;
	private JLabel infoSwatch;
	private JLabel commandSwatch;
	private JLabel backgroundSwatch;
	private JPanel okCancelPanel;
	private JButton okButton;
	private JButton cancelButton;
	private JPanel bottomPanel;
	private JButton helpButton;
	private JPanel helpPanel;
}
