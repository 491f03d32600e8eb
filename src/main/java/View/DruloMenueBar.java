/*
 * Builds the program's Swing menu bar with four top-level menus and routes every item's clicks to
 * a single ActionListener passed in at construction. The listener tells items apart by the
 * action-command strings declared here as public constants. Every menu and item is handed, with a
 * key string, to the shared LocationTransform instance, which is told to update all registered
 * objects once the tree is assembled. During construction, language items that LocationTransform
 * reports as unavailable are disabled and serial communication mode is preselected. The public
 * setters let callers mirror program state into the menu: current language, enabled File items,
 * chart marker toggles and GSM versus serial mode.
 */
package View;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * Items are kept as fields so the public setters can change their selection and enabled state
 * after jbInit has built them; a field stays null if jbInit fails before assigning it.
 */
public class DruloMenueBar extends JMenuBar{
	
	/**
	 * File menu; it shows open, save, a separator, addOnInfo, a separator and exit, in that order.
	 */
	private JMenu menu1;
	private JMenuItem open;
	private JMenuItem addOnInfo;
	private JMenuItem exit;
	private JMenuItem save;
	
	/**
	 * Settings menu holding the language submenu, the communication submenu, the chart submenu,
	 * and the GSM numbers and database items.
	 */
	private JMenu menu2;
	/**
	 * Language submenu; it shows its radio items in the order of the sublanguage.add calls in
	 * jbInit, not the order of these fields.
	 */
	private JMenu sublanguage;
	private JRadioButtonMenuItem germanButton;
	private JRadioButtonMenuItem englishButton;
	private JRadioButtonMenuItem frenchButton;
	private JRadioButtonMenuItem spanishButton;
	private JRadioButtonMenuItem italianButton;
	private JRadioButtonMenuItem danishButton;
	private JRadioButtonMenuItem norwegianButton;
	private JRadioButtonMenuItem swedishButton;
	private JRadioButtonMenuItem portugueseButton;
	private JRadioButtonMenuItem polishButton;
	private JRadioButtonMenuItem russianButton;
	private JRadioButtonMenuItem chineseButton;
	private JRadioButtonMenuItem czechButton;
	private JRadioButtonMenuItem slovenianButton;
	private JRadioButtonMenuItem turkishButton;
	private JRadioButtonMenuItem slovakButton;
	private JRadioButtonMenuItem croationButton;
	
	/**
	 * Puts all 17 language items in one group, so selecting one by a click or through setLanguage
	 * deselects the previously selected one.
	 */
	private ButtonGroup laguageGroup;
	
	/**
	 * Communication submenu listing serially, then a separator, then gsm and modemSettingsButton.
	 */
	private JMenu communication;
	private JMenuItem gsm;
	private JMenuItem serially;
	
	/**
	 * Makes shapeOn and shapeOff mutually exclusive; neither is selected until setShowShapesOnOff
	 * is called.
	 */
	private ButtonGroup shapeGroup;
	private JMenu shapeView;
	private JRadioButtonMenuItem shapeOn;
	private JRadioButtonMenuItem shapeOff;
	
	/**
	 * These sit directly in menu2 except modemSettingsButton, which goes into the communication
	 * submenu; gsmNumberButton is enabled only in serial mode (see setCommunicationMode).
	 */
	private JMenuItem gsmNumberButton;
	private JMenuItem modemSettingsButton;
	private JMenuItem database;
	
	/**
	 * Help menu, added last to the bar so it appears after the mode menu.
	 */
	private JMenu menu3;
	private JMenuItem info;
	private JMenuItem platine;
	
	/**
	 * Mode menu with the two exclusive communication-mode items; their ButtonGroup is a local
	 * variable in jbInit and is not kept in a field.
	 */
	private JMenu menu4;
	private JRadioButtonMenuItem gsmMode;
	private JRadioButtonMenuItem serieallMode;
	
	/**
	 * Chart submenu of menu2 that nests the shapeView and limitMarkerView submenus.
	 */
	private JMenu menueChart;
	
	/**
	 * Same On/Off pairing as shapeGroup, here for the limit markers; nothing is selected until
	 * setLimitMarkerOnOff is called.
	 */
	private ButtonGroup limitMarkerGroup;
	private JMenu limitMarkerView;
	private JRadioButtonMenuItem limitMarkerOn;
	private JRadioButtonMenuItem limitMarkerOff;
	
	/**
	 * Keys for setMenueItemEnabled: 10 is open, 11 save, 12 addOnInfo and 13 exit, matching the
	 * File menu's display order.
	 */
	public static final int MENUE_1_ITEM_1 = 10;
	public static final int MENUE_1_ITEM_2 = 11;
	public static final int MENUE_1_ITEM_3 = 12;
	public static final int MENUE_1_ITEM_4 = 13;
	
	/**
	 * Values accepted by setCommunicationMode; any other value leaves the mode items and their
	 * dependent items unchanged.
	 */
	public static final int COMMUNICATION_MODE_SERIAL = 100;
	public static final int COMMUNICATION_MODE_GSM = 200;
	
	/**
	 * jbInit attaches these strings to the items as action commands. The listener receives one of
	 * them from ActionEvent.getActionCommand, so each string must stay distinct from the others.
	 */
	public static final String ACTION_COMMAND_OPEN = "openAction";
	public static final String ACTION_COMMAND_CLOSE= "closeAction";
	public static final String ACTION_COMMAND_EXIT ="exitAction";
	public static final String ACTION_COMMAND_SAVE ="saveAction";
	public static final String ACTION_COMMAND_SERIALL ="seriallAction";
	public static final String ACTION_COMMAND_GSM ="gsmAction";
	
	public static final String ACTION_COMMAND_LIMIT_MARKER_ON ="limitMarkerOn";
	public static final String ACTION_COMMAND_LIMIT_MARKER_OFF ="limitMarkerOff";
	public static final String ACTION_COMMAND_SHAPES_ON ="shapesOn";
	public static final String ACTION_COMMAND_SHAPES_OFF="shapesOff";
	
	/**
	 * Commands for the GSM numbers item and the database item in the Settings menu.
	 */
	public static final String ACTION_COMMAND_GSM_NUMBERS="gsmNumberImputDialog";
	public static final String ACTION_COMMAND_CREATE_DATABASE = "createDatabase";
	
	/**
	 * One command per language item; the handler must map each of these back to a language itself,
	 * since the event carries only the string.
	 */
	public static final String ACTION_COMMAND_LANGUAGE_GERMAN ="languageGermanAction";
	public static final String ACTION_COMMAND_LANGUAGE_ENGLISH ="LanguageEnglishAction";
	public static final String ACTION_COMMAND_LANGUAGE_FRENCH ="LanguageFrenchAction";
	public static final String ACTION_COMMAND_LANGUAGE_SPANISH ="LanguageSpanishAction";
	public static final String ACTION_COMMAND_LANGUAGE_ITALIAN ="LanguageItalianAction";
	public static final String ACTION_COMMAND_LANGUAGE_DANISH ="LanguageDanishAction";
	public static final String ACTION_COMMAND_LANGUAGE_NORWEGIAN ="LanguageNorwegianAction";
	public static final String ACTION_COMMAND_LANGUAGE_SWEDISH ="LanguageSwedishAction";
	public static final String ACTION_COMMAND_LANGUAGE_PORTUGUESE ="LanguagePortugueseAction";
	public static final String ACTION_COMMAND_LANGUAGE_POLISH ="LanguagePolishAction";
	public static final String ACTION_COMMAND_LANGUAGE_RUSSIAN ="LanguageRussianAction";
	public static final String ACTION_COMMAND_LANGUAGE_CHINESE ="LanguageChineseAction";
	public static final String ACTION_COMMAND_LANGUAGE_CZECH ="LanguageCzechAction";
	public static final String ACTION_COMMAND_LANGUAGE_SLOVENIAN ="LanguageSlovenianAction";
	public static final String ACTION_COMMAND_LANGUAGE_TURKISH ="LanguageTurkishAction";
	public static final String ACTION_COMMAND_LANGUAGE_SLOVAK ="LanguageSlovakAction";
	public static final String ACTION_COMMAND_LANGUAGE_CROATIAN ="LanguageCroatianAction";
	
	/**
	 * Commands for the two Help items and the File menu's addOnInfo item.
	 */
	public static final String ACTION_COMMAND_INFO = "infoAction";
	public static final String ACTION_COMMAND_PLATIN_VERSION= "platinenVersionAction";
	public static final String ACTION_COMMAND_ADD_ON_INFORMATION = "addOnAction";
	
	/**
	 * Commands for the two Mode radio items and for the modem settings item in the communication
	 * submenu.
	 */
	public static final String ACTION_COMMAND_MODUS_GSM = "gsmReceiveTrasnimtModus";
	public static final String ACTION_COMMAND_MODUS_SERIALL_USB = "serialUsbReceiveTransmitModus";
	public static final String ACTION_COMMAND_MODEM_INIT	= "modemInitalisierung";
	
	/**
	 * Any exception from building the menus is logged and not rethrown, so the object is still
	 * returned. The bar may then hold nothing, because the menus are added to it only after all
	 * items are created.
	 */
	public DruloMenueBar(ActionListener listener){
		try {
			jbInit(listener);
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("DruloMenueBar DruloMenueBar Methode", e);
		}
	}
	
	/**
	 * Works in three phases: create every component and register it, assemble the components into
	 * menus and the bar, then wire the listener and set the initial state.
	 * LocationTransform.updateAllObjects runs only at the end, after every component has been
	 * handed to addItem.
	 */
	private void jbInit(ActionListener listener) throws Exception{
		
		// Resources are looked up through the class loader, so the image paths are relative to the
		// classpath root and carry no leading slash.
		ClassLoader classLoader = this.getClass().getClassLoader();
		
		//********** Datei **********
		menu1 = new JMenu();
		// Components are created without text and passed with a key to LocationTransform; this
		// method sets no visible text except the constructor labels of menu3, info, platine and
		// menu4 below.
		LocationTransform.getInstance().addItem(menu1,"Datei");
		
		open = new JMenuItem();
		open.setIcon(new ImageIcon(classLoader.getResource("images/Menu/Open.png")));
		// Accelerators are Ctrl+O for open, Ctrl+A for addOnInfo, Ctrl+E for exit and Ctrl+S for
		// save; with a null listener they still activate the item, but no handler receives the
		// event.
		open.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
		LocationTransform.getInstance().addItem(open,"Oeffnen");
		
		
		addOnInfo = new JMenuItem();
		addOnInfo.setIcon(new ImageIcon(classLoader.getResource("images/Menu/Scenario.png")));
		addOnInfo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
		LocationTransform.getInstance().addItem(addOnInfo,"AddOnInfo");

		
		exit = new JMenuItem();
		exit.setIcon(new ImageIcon(classLoader.getResource("images/Menu/Close.png")));
		exit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
		LocationTransform.getInstance().addItem(exit,"Beenden");
		
		
		save = new JMenuItem();
		save.setIcon(new ImageIcon(classLoader.getResource("images/Menu/Save.png")));
		save.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
		LocationTransform.getInstance().addItem(save,"Speichern");
		
		//********** Einstellungen ********** 
		menu2 = new JMenu();
		LocationTransform.getInstance().addItem(menu2,"Einstellungen");
		
		
		sublanguage = new JMenu();
		LocationTransform.getInstance().addItem(sublanguage,"Sprache");

		// Each language gets a radio item with a flag icon; the creation order here is not the
		// display order, which comes from the sublanguage.add calls further down.
		germanButton = new JRadioButtonMenuItem();
		germanButton.setIcon(new ImageIcon(classLoader.getResource("images/Flaggen/de.gif")));
		LocationTransform.getInstance().addItem(germanButton,"Deutsch");
		
		englishButton = new JRadioButtonMenuItem();
		englishButton.setIcon(new ImageIcon(classLoader.getResource("images/Flaggen/gb.gif")));
		LocationTransform.getInstance().addItem(englishButton,"Englisch");
		
		frenchButton = new JRadioButtonMenuItem();
		frenchButton.setIcon(new ImageIcon(classLoader.getResource("images/Flaggen/fr.gif")));
		LocationTransform.getInstance().addItem(frenchButton,"Franzoesisch");
		
		spanishButton = new JRadioButtonMenuItem();
		spanishButton.setIcon(new ImageIcon(classLoader.getResource("images/Flaggen/es.gif")));
		LocationTransform.getInstance().addItem(spanishButton,"Spanisch");
		
		italianButton = new JRadioButtonMenuItem();
		italianButton.setIcon(new ImageIcon(classLoader.getResource("images/Flaggen/it.gif")));
		LocationTransform.getInstance().addItem(italianButton,"Italienisch");
		
		danishButton = new JRadioButtonMenuItem();
		danishButton.setIcon(new ImageIcon(classLoader.getResource("images/Flaggen/dk.gif")));
		LocationTransform.getInstance().addItem(danishButton,"Daenisch");
		
		norwegianButton = new JRadioButtonMenuItem();
		norwegianButton.setIcon(new ImageIcon(classLoader.getResource("images/Flaggen/no.gif")));
		LocationTransform.getInstance().addItem(norwegianButton,"Norwegisch");
		
		swedishButton = new JRadioButtonMenuItem();
		swedishButton.setIcon(new ImageIcon(classLoader.getResource("images/Flaggen/se.gif")));
		LocationTransform.getInstance().addItem(swedishButton,"Schwedisch");
		
		portugueseButton = new JRadioButtonMenuItem();
		portugueseButton.setIcon(new ImageIcon(classLoader.getResource("images/Flaggen/pt.gif")));
		LocationTransform.getInstance().addItem(portugueseButton,"Portugisisch");
		
		polishButton = new JRadioButtonMenuItem();
		polishButton.setIcon(new ImageIcon(classLoader.getResource("images/Flaggen/pl.gif")));
		LocationTransform.getInstance().addItem(polishButton,"Polnisch");
		
		russianButton = new JRadioButtonMenuItem();
		russianButton.setIcon(new ImageIcon(classLoader.getResource("images/Flaggen/ru.gif")));
		LocationTransform.getInstance().addItem(russianButton,"Russisch");
		
		chineseButton = new JRadioButtonMenuItem();
		chineseButton.setIcon(new ImageIcon(classLoader.getResource("images/Flaggen/cn.gif")));
		LocationTransform.getInstance().addItem(chineseButton,"Chinesisch");
		
		czechButton = new JRadioButtonMenuItem();
		czechButton.setIcon(new ImageIcon(classLoader.getResource("images/Flaggen/cz.gif")));
		LocationTransform.getInstance().addItem(czechButton,"Czech");

		slovenianButton = new JRadioButtonMenuItem();
		slovenianButton.setIcon(new ImageIcon(classLoader.getResource("images/Flaggen/si.gif")));
		LocationTransform.getInstance().addItem(slovenianButton,"Slovenian");

		turkishButton = new JRadioButtonMenuItem();
		turkishButton.setIcon(new ImageIcon(classLoader.getResource("images/Flaggen/tr.gif")));
		LocationTransform.getInstance().addItem(turkishButton,"Turkish");

		slovakButton = new JRadioButtonMenuItem();
		slovakButton.setIcon(new ImageIcon(classLoader.getResource("images/Flaggen/sk.gif")));
		LocationTransform.getInstance().addItem(slovakButton,"Slovak");

		croationButton = new JRadioButtonMenuItem();
		croationButton.setIcon(new ImageIcon(classLoader.getResource("images/Flaggen/hr.gif")));
		LocationTransform.getInstance().addItem(croationButton,"Croatian");

		// The order of the group's add calls has no effect on display; it only makes the 17 items
		// exclusive.
		laguageGroup = new ButtonGroup();
		laguageGroup.add(germanButton);
		laguageGroup.add(englishButton);
		laguageGroup.add(frenchButton);
		laguageGroup.add(italianButton);
		laguageGroup.add(spanishButton);
		laguageGroup.add(portugueseButton);
		laguageGroup.add(swedishButton);
		laguageGroup.add(norwegianButton);
		laguageGroup.add(danishButton);
		laguageGroup.add(polishButton);
		laguageGroup.add(russianButton);
		laguageGroup.add(chineseButton);
		laguageGroup.add(slovakButton);
		laguageGroup.add(czechButton);
		laguageGroup.add(turkishButton);
		laguageGroup.add(slovenianButton);
		laguageGroup.add(croationButton);
		
		communication = new JMenu();
		LocationTransform.getInstance().addItem(communication,"Kommunikation");
		
		// The communication items get no icon and no accelerator, only their LocationTransform
		// key.
		serially = new JMenuItem();
		LocationTransform.getInstance().addItem(serially,"Seriell");
		
		gsm = new JMenuItem();
		LocationTransform.getInstance().addItem(gsm,"GSM");
			
		modemSettingsButton = new JMenuItem();
		LocationTransform.getInstance().addItem(modemSettingsButton,"Modemeinstellungen");
				
		menueChart =new JMenu();
		LocationTransform.getInstance().addItem(menueChart,"DiagrammItem");
		
		shapeView = new JMenu();
		LocationTransform.getInstance().addItem(shapeView,"Markierungspunkte");
		
		// Both On/Off pairs, for shapes and for limit markers, use the same two keys, so matching
		// items get their text from the same entries.
		shapeOn = new JRadioButtonMenuItem();
		LocationTransform.getInstance().addItem(shapeOn,"An");
		
		shapeOff = new JRadioButtonMenuItem();
		LocationTransform.getInstance().addItem(shapeOff,"Aus");
		
		shapeGroup = new ButtonGroup();
		shapeGroup.add(shapeOn);
		shapeGroup.add(shapeOff);
		
		limitMarkerView = new JMenu();
		LocationTransform.getInstance().addItem(limitMarkerView,"LimitMarkerItem");
		
		limitMarkerOn = new JRadioButtonMenuItem();
		LocationTransform.getInstance().addItem(limitMarkerOn,"An");
		
		limitMarkerOff = new JRadioButtonMenuItem();
		LocationTransform.getInstance().addItem(limitMarkerOff,"Aus");
		
		limitMarkerGroup = new ButtonGroup();
		limitMarkerGroup.add(limitMarkerOn);
		limitMarkerGroup.add(limitMarkerOff);
		
		database = new JMenuItem();
		LocationTransform.getInstance().addItem(database,"Datenbank");
		
		gsmNumberButton = new JMenuItem();
		LocationTransform.getInstance().addItem(gsmNumberButton,"GsmNummern");
		
		
		//*********** Hilfe ***********	
		menu3 = new JMenu("Hilfe");
		// Unlike the other components, menu3, info, platine and menu4 get a label at construction
		// before being registered with a key like the rest.
		LocationTransform.getInstance().addItem(menu3,"MenueBarHelp");
		
		info = new JMenuItem("Info");
		LocationTransform.getInstance().addItem(info,"MenueBarInfo");
		
		
		platine = new JMenuItem("PlatinenVersion");
		LocationTransform.getInstance().addItem(platine,"MenueBarReader");
		
		//*********** Modus ***********	
		menu4 = new JMenu("Modus");
		LocationTransform.getInstance().addItem(menu4,"MenueBarModus");
		
		gsmMode = new JRadioButtonMenuItem();
		gsmMode.setIcon(new ImageIcon(classLoader.getResource ("images/Menu/GsmLogo.gif")));
		LocationTransform.getInstance().addItem(gsmMode,"MenueBarGsmModus");
		
		serieallMode = new JRadioButtonMenuItem();
		serieallMode.setIcon(new ImageIcon(classLoader.getResource ("images/Menu/UsbLogo.gif")));
		LocationTransform.getInstance().addItem(serieallMode,"MenueBarSerialModus");
		
		// The group is not stored, but the items stay exclusive after this method returns because
		// ButtonGroup.add links the group to each button's model.
		ButtonGroup group = new ButtonGroup();
		group.add(gsmMode);
		group.add(serieallMode);
		
		
		//*********** Add Datei ***********
		menu1.add(open);
		// Save follows open directly; the separators set addOnInfo apart from the file actions and
		// from exit.
		menu1.add(save);
		menu1.addSeparator();
		menu1.add(addOnInfo);
		menu1.addSeparator();
		menu1.add(exit);
		
		
		//*********** Add Einstellungen ***********
		menu2.add(sublanguage);
		// These calls fix the order in which the user sees the languages: German, English, French,
		// Italian, Spanish, then the remaining twelve.
		sublanguage.add(germanButton);
		sublanguage.add(englishButton);
		sublanguage.add(frenchButton);
		sublanguage.add(italianButton);
		sublanguage.add(spanishButton);
		sublanguage.add(portugueseButton);
		sublanguage.add(swedishButton);
		sublanguage.add(norwegianButton);
		sublanguage.add(danishButton);
		sublanguage.add(polishButton);
		sublanguage.add(russianButton);
		sublanguage.add(chineseButton);
		sublanguage.add(slovakButton);
		sublanguage.add(czechButton);
		sublanguage.add(turkishButton);
		sublanguage.add(slovenianButton);
		sublanguage.add(croationButton);
		
		menu2.add(communication);
		communication.add(serially);
		communication.addSeparator();
		communication.add(gsm);
		communication.add(modemSettingsButton);
		
		menu2.addSeparator();
		// The chart submenu holds two submenus, each containing one On/Off pair.
		menu2.add(menueChart);
		menueChart.add(shapeView);
		shapeView.add(shapeOn);
		shapeView.add(shapeOff);
		
		menueChart.add(limitMarkerView);
		limitMarkerView.add(limitMarkerOn);
		limitMarkerView.add(limitMarkerOff);
		
		menu2.addSeparator();
		menu2.add(gsmNumberButton);
		menu2.addSeparator();
		menu2.add(database);
		
		//*********** Add Hilfe ***********
		menu3.add(info);
		menu3.add(platine);
		
		//*********** Add Modus ***********
		menu4.add(gsmMode);
		menu4.add(serieallMode);

		
		// The top-level order is File, Settings, Mode, Help.
		this.add(menu1);
		this.add(menu2);
		this.add(menu4);
		this.add(menu3);
				
		// Wiring happens only for a non-null listener; with null, the menu is still built and
		// shown, but its items reach no handler. Each item gets the same listener plus its own
		// command string, so one handler serves the whole bar.
		if(listener != null){
			open.addActionListener(listener);
			open.setActionCommand(ACTION_COMMAND_OPEN);
			
			addOnInfo.addActionListener(listener);
			addOnInfo.setActionCommand(ACTION_COMMAND_ADD_ON_INFORMATION);
			
			save.addActionListener(listener);
			save.setActionCommand(ACTION_COMMAND_SAVE);
			
			exit.addActionListener(listener);
			exit.setActionCommand(ACTION_COMMAND_EXIT);
			
			serially.addActionListener(listener);
			serially.setActionCommand(ACTION_COMMAND_SERIALL);
			
			gsm.addActionListener(listener);
			gsm.setActionCommand(ACTION_COMMAND_GSM);
			
			germanButton.addActionListener(listener);
			germanButton.setActionCommand(ACTION_COMMAND_LANGUAGE_GERMAN);
			
			englishButton.addActionListener(listener);
			englishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_ENGLISH);
			
			frenchButton.addActionListener(listener);
			frenchButton.setActionCommand(ACTION_COMMAND_LANGUAGE_FRENCH);
			
			italianButton.addActionListener(listener);
			italianButton.setActionCommand(ACTION_COMMAND_LANGUAGE_ITALIAN);
			
			spanishButton.addActionListener(listener);
			spanishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_SPANISH);
			
			portugueseButton.addActionListener(listener);
			portugueseButton.setActionCommand(ACTION_COMMAND_LANGUAGE_PORTUGUESE);
			
			norwegianButton.addActionListener(listener);
			norwegianButton.setActionCommand(ACTION_COMMAND_LANGUAGE_NORWEGIAN);
			
			swedishButton.addActionListener(listener);
			swedishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_SWEDISH);
			
			danishButton.addActionListener(listener);
			danishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_DANISH);
			
			polishButton.addActionListener(listener);
			polishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_POLISH);
			
			russianButton.addActionListener(listener);
			russianButton.setActionCommand(ACTION_COMMAND_LANGUAGE_RUSSIAN);
			
			chineseButton.addActionListener(listener);
			chineseButton.setActionCommand(ACTION_COMMAND_LANGUAGE_CHINESE);
			
			czechButton.addActionListener(listener);
			czechButton.setActionCommand(ACTION_COMMAND_LANGUAGE_CZECH);
			
			slovenianButton.addActionListener(listener);
			slovenianButton.setActionCommand(ACTION_COMMAND_LANGUAGE_SLOVENIAN);
			
			turkishButton.addActionListener(listener);
			turkishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_TURKISH);
			
			slovakButton.addActionListener(listener);
			slovakButton.setActionCommand(ACTION_COMMAND_LANGUAGE_SLOVAK);
			
			croationButton.addActionListener(listener);
			croationButton.setActionCommand(ACTION_COMMAND_LANGUAGE_CROATIAN);
			
			
			database.addActionListener(listener);
			database.setActionCommand(ACTION_COMMAND_CREATE_DATABASE);
			
			info.addActionListener(listener);
			info.setActionCommand(ACTION_COMMAND_INFO);
			
			platine.addActionListener(listener);
			platine.setActionCommand(ACTION_COMMAND_PLATIN_VERSION);
			
			limitMarkerOn.addActionListener(listener);
			limitMarkerOn.setActionCommand(ACTION_COMMAND_LIMIT_MARKER_ON);
			
			limitMarkerOff.addActionListener(listener);
			limitMarkerOff.setActionCommand(ACTION_COMMAND_LIMIT_MARKER_OFF);
			
			shapeOn.addActionListener(listener);
			shapeOn.setActionCommand(ACTION_COMMAND_SHAPES_ON);
			
			shapeOff.addActionListener(listener);
			shapeOff.setActionCommand(ACTION_COMMAND_SHAPES_OFF);
			
			gsmNumberButton.addActionListener(listener);
			gsmNumberButton.setActionCommand(ACTION_COMMAND_GSM_NUMBERS);
			
			gsmMode.addActionListener(listener);
			gsmMode.setActionCommand(ACTION_COMMAND_MODUS_GSM);
			
			serieallMode.addActionListener(listener);
			serieallMode.setActionCommand(ACTION_COMMAND_MODUS_SERIALL_USB);
			
			modemSettingsButton.addActionListener(listener);
			modemSettingsButton.setActionCommand(ACTION_COMMAND_MODEM_INIT);
		}
		
		//Wenn eine Sprache nicht vorhanden ist,
		//wird der Button disabled.
		chekAvailableLanguage();
		
		// Serial mode is preselected, which also enables platine and gsmNumberButton. setSelected
		// fires no ActionEvent, so the already attached listener is not told about this initial
		// state. No language item is selected here; that is left to setLanguage.
		setCommunicationMode(COMMUNICATION_MODE_SERIAL);
		
		// Runs after every addItem call above, so all registered components are covered in one
		// pass.
		LocationTransform.getInstance().updateAllObjects();
		
		// Called last, once the bar is fully populated and its initial state set.
		setVisible(true);
		
	}
	
	/**
	 * Ueberprueft ob eine Sprache verfuegbar ist oder nicht.
	 * Ist diese nicht vorhanden wird der entsprechende Button
	 * disabled, um zu verhindern, dass eine nicht verfuegbare
	 * Sprache verwendet wird.
	 */
	private void chekAvailableLanguage(){
		// The map is raw: keys are cast to Integer and values to Boolean, so an entry of another
		// type throws ClassCastException and a null value throws NullPointerException. Either one
		// propagates out of jbInit to the constructor's catch and skips the steps after this call.
		HashMap availableLocals = LocationTransform.getInstance().getAvailableLocals();
		Set entrySet = availableLocals.keySet();
		
		// Each entry is forwarded to disableLanguageButtons, which can only disable an item, never
		// enable it.
		for(Iterator it = entrySet.iterator();it.hasNext();){
			Integer language = (Integer)it.next();
			
			Boolean avaibleValue = (Boolean)availableLocals.get(language);
			disableLanguageButtons(language.intValue(), avaibleValue.booleanValue());
		}
	}
	
	/**
	 * Disabled einen Button an Hand eines uebergebenen Parameters
	 * @param language Sprache als integer Konstante (0 - 16).
	 * @param availableValue Variable ob der Button enabled oder disabled ist.
	 */
	private void disableLanguageButtons(int language, boolean availableValue){
		// Keys that match no case constant are ignored because there is no default branch.
		// Example: (ENGLISH, false) disables englishButton, while (ENGLISH, true) changes nothing,
		// so an item disabled earlier stays disabled.
		switch(language){
		case LocationTransform.GERMAN:		
			if(!availableValue)
				germanButton.setEnabled(false);
		break;
	
		case LocationTransform.ENGLISH:		
			if(!availableValue)
				englishButton.setEnabled(false);
		break;
		
		case LocationTransform.FRENCH:		
			if(!availableValue)
				frenchButton.setEnabled(false);			
		break;
		
		case LocationTransform.SPANISH:
			if(!availableValue)
				spanishButton.setEnabled(false);
		break;
		
		case LocationTransform.ITALIAN:
			if(!availableValue)
				italianButton.setEnabled(false);
		break;
		
		case LocationTransform.DANISH:
			if(!availableValue)
				danishButton.setEnabled(false);
		break;
		
		case LocationTransform.NORWEGIAN:
			if(!availableValue)
				norwegianButton.setEnabled(false);
		break;
		
		case LocationTransform.SWEDISH:
			if(!availableValue)
				swedishButton.setEnabled(false);
		break;
		
		case LocationTransform.PORTUGUESE:
			if(!availableValue)
				portugueseButton.setEnabled(false);
		break;
		
		case LocationTransform.POLISH:
			if(!availableValue)
				polishButton.setEnabled(false);
		break;
		case LocationTransform.RUSSIAN:
			if(!availableValue)
				russianButton.setEnabled(false);
		break;	
		case LocationTransform.CHINESE:
			if(!availableValue)
				chineseButton.setEnabled(false);
		break;
		case LocationTransform.CZECH:
			if(!availableValue)
				czechButton.setEnabled(false);
		break;
		case LocationTransform.SLOVENIAN:
			if(!availableValue)
				slovenianButton.setEnabled(false);
		break;
		case LocationTransform.TURKISH:
			if(!availableValue)
				turkishButton.setEnabled(false);
		break;	
		case LocationTransform.SLOVAK:
			if(!availableValue)
				slovakButton.setEnabled(false);
		break;	
		case LocationTransform.CROATIAN:
			if(!availableValue)
				croationButton.setEnabled(false);
		break;	
		}
	}
	
	
	/**
	 * Setzt die Sprache in der MenueBar
	 * @param language Sprachkonstante (0 - 16), sonst Deutsch.
	 */
	public void setLanguage(int language){
		// Selecting an item through the shared group deselects the previous language, and the same
		// constant is passed to setCurrentLocal. setSelected does not check whether the item is
		// enabled and fires no ActionEvent, so a disabled language can still be marked and the
		// listener is not called. This method does not call updateAllObjects itself.
		switch(language){
		
		case LocationTransform.GERMAN:	
			germanButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
		
		case LocationTransform.ENGLISH:
			englishButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
			
		case LocationTransform.FRENCH:		
			frenchButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
			
		case LocationTransform.SPANISH:
			spanishButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
			
		case LocationTransform.ITALIAN:
			italianButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
			
		case LocationTransform.DANISH:
			danishButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
			
		case LocationTransform.NORWEGIAN:
			norwegianButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
			
		case LocationTransform.SWEDISH:
			swedishButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
			
		case LocationTransform.PORTUGUESE:
			portugueseButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
			
		case LocationTransform.POLISH:
			polishButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;		
		case LocationTransform.RUSSIAN:
			russianButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;		
		case LocationTransform.CHINESE:
			chineseButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
		
		case LocationTransform.CZECH:
			czechButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
		
		case LocationTransform.SLOVENIAN:
			slovenianButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;	
			
		case LocationTransform.TURKISH:
			turkishButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
			
		case LocationTransform.SLOVAK:
			slovakButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;	
		case LocationTransform.CROATIAN:
			croationButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
			
		// A value that matches no case constant falls back to German in both places: germanButton
		// is selected, and GERMAN rather than the given value is passed to setCurrentLocal.
		default:
			germanButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(LocationTransform.GERMAN);
			break;
		}
	}
	
	/**
	 * KonfiguriertItemEnabled
	 * @param item ItemKonstanteMenues
	 * @param value boolean True/false
	 */
	public void setMenueItemEnabled(int item, boolean value){
		// Maps the MENUE_1_ITEM constants to File items; for example, setMenueItemEnabled(11,
		// false) greys out save. Any other value is ignored, and the Settings, Mode and Help items
		// cannot be reached through this method.
		switch(item){
		case MENUE_1_ITEM_1:
			open.setEnabled(value);
			break;
		case MENUE_1_ITEM_2:
			save.setEnabled(value);
			break;
		case MENUE_1_ITEM_3:
			addOnInfo.setEnabled(value);
			break;
		case MENUE_1_ITEM_4:
			exit.setEnabled(value);
			break;
			
		}
	}
	
	/**
	 * Konfiguriert die Anzeige des Limit-Markers.
	 * @param showLimitMarker boolean True/false
	 */
	public void setLimitMarkerOnOff(boolean showLimitMarker) {
		// Both items are set explicitly, so exactly one of the pair shows as selected afterwards,
		// including on the first call, when neither was selected yet. Only the menu changes; the
		// listener is not notified.
		if(showLimitMarker){
			limitMarkerOn.setSelected(true);
			limitMarkerOff.setSelected(false);
		}else{
			limitMarkerOn.setSelected(false);
			limitMarkerOff.setSelected(true);
		}
	}
	
	/**
	 * Konfiguriert die Anzeige der Markierungspunkte.
	 * @param showShapes boolean True/false
	 */
	public void setShowShapesOnOff(boolean showShapes) {
		// Same pattern as setLimitMarkerOnOff, applied to the shape marker pair.
		if(showShapes){
			shapeOn.setSelected(true);
			shapeOff.setSelected(false);
		}else{
			shapeOn.setSelected(false);
			shapeOff.setSelected(true);
		}
	}
	
	/**
	 * Setzt den Kommunikations Modus auf GSM oder Seriell.
	 * @param mode int COMMUNICATION_MODE_GSM = 200, COMMUNICATION_MODE_SERIAL = 100
	 */
	public void setCommunicationMode(int mode){
		// Serial (100) selects serieallMode and enables platine and gsmNumberButton; GSM (200)
		// selects gsmMode and disables both. Any other value changes nothing. As with the other
		// setters, no ActionEvent is fired, so the listener does not receive
		// ACTION_COMMAND_MODUS_GSM or ACTION_COMMAND_MODUS_SERIALL_USB from this call.
		switch(mode){
		case COMMUNICATION_MODE_SERIAL:
			gsmMode.setSelected(false);
			serieallMode.setSelected(true);
			platine.setEnabled(true);
			gsmNumberButton.setEnabled(true);
			break;
		case COMMUNICATION_MODE_GSM:
			gsmMode.setSelected(true);
			serieallMode.setSelected(false);
			platine.setEnabled(false);
			gsmNumberButton.setEnabled(false);
			break;
		}
	}

}
