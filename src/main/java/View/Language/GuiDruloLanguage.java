package View.Language;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.com.Drulo.Drulo;

import View.GuiDruloControl.FireDruloEventsInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Dieser JDialog stellt die Einstellungen für die Spracheinstellung von 
 * der Drulo Abfüllanlage bereit. Mit dem GUI ist es möglich nur eine Spracheinstellung
 * vorzunehmen die von der Software der Drulo Abfüllanlage bereit gestellt und unterstüzt wird.
 * <p>
 * Dem Konstruktor dieser Klasse wird immer ein FireDruloEventsInterface mit übergeben damit 
 * bei eine Aktion welche hier ausgeführt wird sich dieses Interface FireDruloEventsInterface
 * mit melden kann und auf bestimmte Ereignisse reagieren kann. 
 * </p>
 *  
 * @see FireDruloEventsInterface 
 */
public class GuiDruloLanguage extends JDialog implements ActionListener {

	
	/**
	 * Schlüssel für die Sprachbezeichnungen. Reihenfolge in der Auswahl:
	 * 0 = Deutsch
	 * 1 = Französisch
	 * 2 = Slowenisch
	 * 3 = Englisch
	 * 4 = Italienisch
	 * 5 = Russisch
	 * 6 = Kroatisch
	 * 7 = Polnisch 
	 * 8 = Schwedisch
	 */
	public static final String GUI_GERMAN_DRULO_LANGUAGE_KEY = "GuiGuiDruloLanguageDeutsch";
	public static final String GUI_FRENCH_DRULO_LANGUAGE_KEY = "GuiGuiDruloLanguageFranz";
	public static final String GUI_SLOWEN_DRULO_LANGUAGE_KEY = "GuiGuiDruloLanguageSlowen";
	public static final String GUI_ENGLISH_DRULO_LANGUAGE_KEY = "GuiGuiDruloLanguageEnglisch";
	public static final String GUI_ITALIAN_DRULO_LANGUAGE_KEY = "GuiGuiDruloLanguageItalienisch";
	public static final String GUI_RUSSIAN_DRULO_LANGUAGE_KEY = "GuiGuiDruloLanguageRussisch";
	public static final String GUI_COATIAN_DRULO_LANGUAGE_KEY = "GuiGuiDruloLanguageKroatisch";
	public static final String GUI_PLOLISH_DRULO_LANGUAGE_KEY = "GuiGuiDruloLanguagePolnisch";
	public static final String GUI_SWEDISH_DRULO_LANGUAGE_KEY = "GuiGuiDruloLanguageSwedisch";
	
	

	/**
	 * Stays null when a constructor gets no Drulo, and the language box then stays empty.
	 */
	private Drulo tmpDrulo;
	private JComboBox<String> languageBox;  	// Drop Down box für die Auswahl 
	private JButton backButton; 				// Abbrechen
	private JButton commitButton;               // Bestättigen
	
	private JLabel langLabel;					// Beschriftung
	
	private FireDruloEventsInterface view;		// Interface
	/**
	 * Set to -1 when no Drulo is given.
	 */
	private int port;							// Ist der Verbindungsport zwischen dem Drulo und dem Programm 
	private int languageSetting;
	
	// Höhe und Breite vom JDialog
	private int sizex=250;
	private int sizey=150;
	
	
	
	/**
	 * Dieser Konstruktor öffnet das Fenster und setzt alles auf die standard Werte. Dieser
	 * Konstruktor stellt ein JDialog bereit und ist ein Gui für die Spracheinstellung. Die
	 * Klasse muss das Interface <b>FireDruloEventsInterface</b> implementieren damit man
	 * mit den Methoden der Klasse auf Anfragen reagieren kann. Der geöffnete Gui holt sich
	 * hier alle Informationen von dem übergebenen Drulo Objekt.
	 * 
	 * @param frame - JFrame - Besitzer des JDialog
	 * @param s - String - ist der Titel des Fensters
	 * @param z - boolean - true = modaler Dialog, false = nicht modaler Dialog
	 * @param tmpDrulo - Drulo - dieser Drulo liefert den Port und die Softwareversion
	 * @param view - FireDruloEventsInterface - Interface wird gebraucht um mit auf Events zu reagieren
	 * @param languageSetting - int - vorausgewählte Sprache: 0 = Deutsch, 1 = Französisch, 2 = Slowenisch, 3 = Englisch, 4 = Italienisch, 5 = Russisch, 6 = Kroatisch, 7 = Polnisch, 8 = Schwedisch
	 */
	public GuiDruloLanguage(JFrame frame,String s, boolean z, Drulo tmpDrulo,FireDruloEventsInterface view,int languageSetting){
		super(frame, s, z);
		try {
			
			if(tmpDrulo != null){
				// tmpDrulo has to be set before jbInit, because addItemsToLanguageBox reads its
				// software version to fill the box.
				this.tmpDrulo = tmpDrulo;
				port = tmpDrulo.getPort(); // Hole Port vom Drulo
			}else{
				// -1 marks a missing Drulo. actionPerformed checks for it and refuses to save.
				port = -1;
			}
			
			this.view = view; // Speicher interface
			// languageSetting is read by selectLanguageCode during jbInit, so it has to be
			// assigned before that call.
			this.languageSetting=languageSetting;
			jbInit(); // Lade GUI component's
			
			
		} catch(Exception exc) {
			 // Schreibe Fehler in die Fehlerdatei oder schreibe in Konsole
			ProgramProperties.getInstance().loggException("GuiDruloLanguage GuiDruloLanguage Methode", exc);
		}
		
	}
	
	
	
	/**
	 * Dieser Konstruktor öffnet das Fenster und setzt alles auf die standard Werte. Dieser
	 * Konstruktor stellt ein JDialog bereit und ist ein Gui für die Spracheinstellung. Die
	 * Klasse muss das Interface <b>FireDruloEventsInterface</b> implementieren damit man
	 * mit den Methoden der Klasse auf Anfragen reagieren kann. Der geöffnete Gui holt sich
	 * hier alle Informationen von dem übergebenen Drulo Objekt.
	 * 
	 * @param dialog - JDialog - Besitzer des JDialog
	 * @param s - String - ist der Titel des Fensters
	 * @param z - boolean - true = modaler Dialog, false = nicht modaler Dialog
	 * @param tmpDrulo - Drulo - dieser Drulo liefert den Port und die Softwareversion
	 * @param view - FireDruloEventsInterface - Interface wird gebraucht um mit auf Events zu reagieren
	 * @param languageSetting - int - vorausgewählte Sprache: 0 = Deutsch, 1 = Französisch, 2 = Slowenisch, 3 = Englisch, 4 = Italienisch, 5 = Russisch, 6 = Kroatisch, 7 = Polnisch, 8 = Schwedisch
	 */
	public GuiDruloLanguage(JDialog dialog, String s, boolean z, Drulo tmpDrulo, FireDruloEventsInterface view, int languageSetting) {
		super(dialog, s, z);
		try {
			
			if(tmpDrulo != null){
				this.tmpDrulo = tmpDrulo;
				port = tmpDrulo.getPort(); // Hole Port vom Drulo
			}else{
				port = -1;
			}
			
			this.view = view; // Speicher interface
			this.languageSetting=languageSetting;
			jbInit(); // Lade GUI component's
			
		} catch(Exception exc) {
			 // Schreibe Fehler in die Fehlerdatei oder schreibe in Konsole
			ProgramProperties.getInstance().loggException("GuiDruloLanguage GuiDruloLanguage Methode", exc);
		}
		
		
	}
	
	
	
	
	/**
	 * Dieser Konstruktor öffnet das Fenster und setzt alles auf die standard Werte. Dieser
	 * Konstruktor stellt ein JDialog bereit und ist ein Gui für die Spracheinstellung. Die
	 * Klasse muss das Interface <b>FireDruloEventsInterface</b> implementieren damit man
	 * mit den Methoden der Klasse auf Anfragen reagieren kann. Der geöffnete Gui holt sich
	 * hier alle Informationen von dem übergebenen Drulo Objekt.
	 * 
	 * @param tmpDrulo - Drulo - dieser Drulo liefert den Port und die Softwareversion
	 * @param view - FireDruloEventsInterface - Interface wird gebraucht um mit auf Events zu reagieren
	 * @param languageSetting - int - vorausgewählte Sprache: 0 = Deutsch, 1 = Französisch, 2 = Slowenisch, 3 = Englisch, 4 = Italienisch, 5 = Russisch, 6 = Kroatisch, 7 = Polnisch, 8 = Schwedisch
	 */
	public GuiDruloLanguage(Drulo tmpDrulo,FireDruloEventsInterface view,int languageSetting){
		// This constructor calls the implicit super(), so the dialog has no owner and is not
		// modal.
		try {
			
			if(tmpDrulo != null){
				this.tmpDrulo = tmpDrulo;
				port = tmpDrulo.getPort(); // Hole Port vom Drulo
			}else{
				port = -1;
			}
			
			this.view = view; // Speicher interface
			this.languageSetting=languageSetting;
			jbInit(); // Lade GUI component's
			
		} catch(Exception exc) {
			 // Schreibe Fehler in die Fehlerdatei oder schreibe in Konsole
			ProgramProperties.getInstance().loggException("GuiDruloLanguage GuiDruloLanguage Methode", exc);
		}
		
	}
	

	
	
	
	/**
	 * Diese Methode baut die benötigten Gui Komponenten zusammen
	 * und lädt das JDialog Fenster.
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		
		// This replaces the title s passed to the constructor, so the s argument never shows once
		// the dialog is built.
		this.setTitle(LocationTransform.getInstance().getLangValue("GuiDruloLanguageFrameTitel", "Drulo Spracheinstellung"));
		
		JPanel mainContentPanel=new JPanel(new GridBagLayout());
		
		String langValue = LocationTransform.getInstance().getLangValue("GuiDruloLanguageLangLabel","Sprache: ");
		this.langLabel = new JLabel(langValue);
		this.languageBox = new JComboBox<String>();
		this.addItemsToLanguageBox();
		
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(20, 10, 20, 0);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.gridheight = 1;
		// -1 is GridBagConstraints.RELATIVE. It makes the label the next to last cell, and the box
		// with REMAINDER then closes the row.
		gridBagConstraints.gridwidth = -1; 
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		mainContentPanel.add(langLabel,gridBagConstraints);     
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(20, 5, 20, 20);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER; 
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		mainContentPanel.add(languageBox,gridBagConstraints);
		
		
		// Alignment 1 is FlowLayout.CENTER, with 15 pixels horizontal and 10 pixels vertical gap
		// between the buttons.
		JPanel contentButtons=new JPanel(new FlowLayout(1,15,10));
		
		String chancelButtontext =   LocationTransform.getInstance().getLangValue("GuiDruloLanguageChancelButton","Abbrechen");
		backButton =  new JButton(chancelButtontext);
		
		String commitButtontext  =  LocationTransform.getInstance().getLangValue("GuiDruloLanguageSaveButton","Speichern");
		commitButton = new JButton(commitButtontext);
		
	
		contentButtons.add(commitButton);
		contentButtons.add(backButton);
		
		backButton.addActionListener(this);
		commitButton.addActionListener(this);
		
	
		this.setLayout(new BorderLayout());
		// "Center" and "South" are the string values of BorderLayout.CENTER and
		// BorderLayout.SOUTH.
		this.getContentPane().add(mainContentPanel,"Center");
		this.getContentPane().add(contentButtons,"South");
		
		// This must run after addItemsToLanguageBox, because the range check reads the item count.
		// Called earlier, the box would still be empty and no preset would ever be applied.
		selectLanguageCode();
		
		this.setSize(sizex, sizey);
		// Closing with the window button only disposes the dialog. Unlike the cancel button, it
		// sends no -1,-1 to the listener.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// This centres the dialog on the screen. On a 1920 x 1080 screen it is placed at 960 - 125
		// = 835 and 540 - 75 = 465.
		this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - sizex / 2,
				Toolkit.getDefaultToolkit().getScreenSize().height / 2 - sizey / 2);
		// This stays the last step of the layout. For a modal dialog Swing blocks here until the
		// dialog closes, so the constructor does not return before then.
		this.setVisible(true);
	}


	@Override
	public void actionPerformed(ActionEvent event) {
		
		if(event.getSource() == backButton){
			
			if(this.view != null){
				// -1,-1 tells the listener that the user cancelled, not that a language was
				// chosen.
				view.actionPreformedSetLanguageOnDrulo(-1,-1);   // klick auf den Abbrechen Button
			}
			this.dispose(); 
		}
		
		// The event source can only be one of the two buttons, so at most one branch runs.
		if(event.getSource() == commitButton){
			
			// Saving needs a listener and a port from 0 to 8. A dialog built without a Drulo has
			// port -1, so it never reaches the save call and goes to the error branch instead.
			if(this.view != null && this.port > -1 && this.port < 9){
				
				// The selected index is sent as the language code, so it only matches the key
				// order 0 to 8 because every version block adds the languages in that same order.
				// An empty box gives -1 here.
				int szenario =  languageBox.getSelectedIndex();
				view.actionPreformedSetLanguageOnDrulo(szenario,port); // Klick auf den Speichern Button
				this.dispose();
				
			}else if(this.view != null){
				// Falls der Port fehlt oder ungültig ist
				view.fireNullPointerException(new NullPointerException("Port was not be set!"));
			}
			
		}
		
	}
	
	
	
	/**
	 * Setze die richtige Sprache ein.
	 * 
	 */
		private void selectLanguageCode(){
			
			// A preset the firmware does not offer is ignored, and the box keeps its first item.
			// For example, version 22 lists 6 languages, so languageSetting 7 leaves Deutsch
			// selected.
			if(this.languageSetting >-1 && this.languageSetting < this.languageBox.getItemCount()){
				this.languageBox.setSelectedIndex(languageSetting);
			}
			
		}

		
	
	/**
	 * Diese Methode lädt die Daten in die JComboBox je nach Softwareversion.
	 * 
	 */
	private void addItemsToLanguageBox(){
		
		// With no Drulo nothing is added. The box stays empty and selectLanguageCode then finds no
		// valid index.
		if(this.tmpDrulo != null){
			
			//	Version 20
			if(this.tmpDrulo.getDruloInfo().getSoftwareVersion() == 20 || this.tmpDrulo.getDruloInfo().getSoftwareVersion() == 30){
			
				String germanLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_GERMAN_DRULO_LANGUAGE_KEY,"Deutsch");
				languageBox.addItem(germanLang);
				
				String frenchLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_FRENCH_DRULO_LANGUAGE_KEY,"Franzoesisch");
				languageBox.addItem(frenchLang);
				
				String slowenLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_SLOWEN_DRULO_LANGUAGE_KEY,"Slowenisch");
				languageBox.addItem(slowenLang);
				
				String englishLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_ENGLISH_DRULO_LANGUAGE_KEY,"Englisch");
				languageBox.addItem(englishLang);
				
			}
			
			// Version 21
			if(this.tmpDrulo.getDruloInfo().getSoftwareVersion() == 21 || this.tmpDrulo.getDruloInfo().getSoftwareVersion() == 31 ){
			
				String germanLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_GERMAN_DRULO_LANGUAGE_KEY,"Deutsch");
				languageBox.addItem(germanLang);
				
				String frenchLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_FRENCH_DRULO_LANGUAGE_KEY,"Franzoesisch");
				languageBox.addItem(frenchLang);
				
				String slowenLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_SLOWEN_DRULO_LANGUAGE_KEY,"Slowenisch");
				languageBox.addItem(slowenLang);
				
				String englishLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_ENGLISH_DRULO_LANGUAGE_KEY,"Englisch");
				languageBox.addItem(englishLang);
				
				String italianLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_ITALIAN_DRULO_LANGUAGE_KEY,"Italienisch");
				languageBox.addItem(italianLang);
			}
			
			
			// Version 22
			if(this.tmpDrulo.getDruloInfo().getSoftwareVersion() == 22 || this.tmpDrulo.getDruloInfo().getSoftwareVersion() == 32 ) {
				
				String germanLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_GERMAN_DRULO_LANGUAGE_KEY,"Deutsch");
				languageBox.addItem(germanLang);
				
				String frenchLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_FRENCH_DRULO_LANGUAGE_KEY,"Franzoesisch");
				languageBox.addItem(frenchLang);
				
				String slowenLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_SLOWEN_DRULO_LANGUAGE_KEY,"Slowenisch");
				languageBox.addItem(slowenLang);
				
				String englishLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_ENGLISH_DRULO_LANGUAGE_KEY,"Englisch");
				languageBox.addItem(englishLang);
				
				String italianLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_ITALIAN_DRULO_LANGUAGE_KEY,"Italienisch");
				languageBox.addItem(italianLang);
				
				String russianLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_RUSSIAN_DRULO_LANGUAGE_KEY,"Russisch");
				languageBox.addItem(russianLang);	
			
			}
			
			
			// Version 23
			if(this.tmpDrulo.getDruloInfo().getSoftwareVersion() == 23 || this.tmpDrulo.getDruloInfo().getSoftwareVersion() == 33){
			
				String germanLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_GERMAN_DRULO_LANGUAGE_KEY,"Deutsch");
				languageBox.addItem(germanLang);
				
				String frenchLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_FRENCH_DRULO_LANGUAGE_KEY,"Franzoesisch");
				languageBox.addItem(frenchLang);
				
				String slowenLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_SLOWEN_DRULO_LANGUAGE_KEY,"Slowenisch");
				languageBox.addItem(slowenLang);
				
				String englishLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_ENGLISH_DRULO_LANGUAGE_KEY,"Englisch");
				languageBox.addItem(englishLang);
				
				String italianLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_ITALIAN_DRULO_LANGUAGE_KEY,"Italienisch");
				languageBox.addItem(italianLang);
				
				String russianLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_RUSSIAN_DRULO_LANGUAGE_KEY,"Russisch");
				languageBox.addItem(russianLang);	
			
			}
			
	
			// Version 24
			if(this.tmpDrulo.getDruloInfo().getSoftwareVersion() == 24 || this.tmpDrulo.getDruloInfo().getSoftwareVersion() == 34){
			
				String germanLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_GERMAN_DRULO_LANGUAGE_KEY,"Deutsch");
				languageBox.addItem(germanLang);
				
				String frenchLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_FRENCH_DRULO_LANGUAGE_KEY,"Franzoesisch");
				languageBox.addItem(frenchLang);
				
				String slowenLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_SLOWEN_DRULO_LANGUAGE_KEY,"Slowenisch");
				languageBox.addItem(slowenLang);
				
				String englishLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_ENGLISH_DRULO_LANGUAGE_KEY,"Englisch");
				languageBox.addItem(englishLang);
				
				String italianLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_ITALIAN_DRULO_LANGUAGE_KEY,"Italienisch");
				languageBox.addItem(italianLang);
				
				String russianLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_RUSSIAN_DRULO_LANGUAGE_KEY,"Russisch");
				languageBox.addItem(russianLang);	
				
				String coatianLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_COATIAN_DRULO_LANGUAGE_KEY,"Kroatisch");
				languageBox.addItem(coatianLang);		
			}
			
			
			// Version 25
			if(this.tmpDrulo.getDruloInfo().getSoftwareVersion() == 25 || this.tmpDrulo.getDruloInfo().getSoftwareVersion() == 35){
			
				String germanLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_GERMAN_DRULO_LANGUAGE_KEY,"Deutsch");
				languageBox.addItem(germanLang);
				
				String frenchLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_FRENCH_DRULO_LANGUAGE_KEY,"Franzoesisch");
				languageBox.addItem(frenchLang);
				
				String slowenLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_SLOWEN_DRULO_LANGUAGE_KEY,"Slowenisch");
				languageBox.addItem(slowenLang);
				
				String englishLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_ENGLISH_DRULO_LANGUAGE_KEY,"Englisch");
				languageBox.addItem(englishLang);
				
				String italianLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_ITALIAN_DRULO_LANGUAGE_KEY,"Italienisch");
				languageBox.addItem(italianLang);
				
				String russianLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_RUSSIAN_DRULO_LANGUAGE_KEY,"Russisch");
				languageBox.addItem(russianLang);	
				
				String coatianLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_COATIAN_DRULO_LANGUAGE_KEY,"Kroatisch");
				languageBox.addItem(coatianLang);
				
				 String polishLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_PLOLISH_DRULO_LANGUAGE_KEY,"Polnisch");
				 languageBox.addItem(polishLang);
			}
			
			
			// Version 26 - 29 und ab 36
			if((this.tmpDrulo.getDruloInfo().getSoftwareVersion() >= 26 && this.tmpDrulo.getDruloInfo().getSoftwareVersion() < 30) || this.tmpDrulo.getDruloInfo().getSoftwareVersion() >= 36  ){
			
				String germanLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_GERMAN_DRULO_LANGUAGE_KEY,"Deutsch");
				languageBox.addItem(germanLang);
				
				String frenchLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_FRENCH_DRULO_LANGUAGE_KEY,"Franzoesisch");
				languageBox.addItem(frenchLang);
				
				String slowenLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_SLOWEN_DRULO_LANGUAGE_KEY,"Slowenisch");
				languageBox.addItem(slowenLang);
				
				String englishLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_ENGLISH_DRULO_LANGUAGE_KEY,"Englisch");
				languageBox.addItem(englishLang);
				
				String italianLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_ITALIAN_DRULO_LANGUAGE_KEY,"Italienisch");
				languageBox.addItem(italianLang);
				
				String russianLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_RUSSIAN_DRULO_LANGUAGE_KEY,"Russisch");
				languageBox.addItem(russianLang);	
				
				String coatianLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_COATIAN_DRULO_LANGUAGE_KEY,"Kroatisch");
				languageBox.addItem(coatianLang);
				
				 String polishLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_PLOLISH_DRULO_LANGUAGE_KEY,"Polnisch");
				 languageBox.addItem(polishLang);
			}
			
			
			// Schwedisch ab Version 28 bzw. 38
			if((this.tmpDrulo.getDruloInfo().getSoftwareVersion() >= 28 && this.tmpDrulo.getDruloInfo().getSoftwareVersion() < 30) || this.tmpDrulo.getDruloInfo().getSoftwareVersion() >= 38 ){
				
				String swedisLang = LocationTransform.getInstance().getLangValue(GuiDruloLanguage.GUI_SWEDISH_DRULO_LANGUAGE_KEY,"Schwedisch");
				 languageBox.addItem(swedisLang);
				
			}
			
			
		}
		
	}
	
}
