/*
 * Lets the user view and edit the additional information for a measurement: customer, district,
 * location, order number, pressure test number, nominal size, material, date and a free text. Each
 * constructor stores the measurement and then builds the dialog. Building loads the matching info
 * record from the database, creating one if the query finds none, then fills the fields and shows
 * the dialog. A key listener caps the text lengths while typing. The accept button writes every
 * field back into the same record in one transaction and closes, while the close button drops the
 * changes.
 */
package View.GuiAddOnInfo;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.com.Drulo.DruloMeasurementProgrammInfo;
import Model.com.Drulo.DruloMesurement;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.jdo.PersistenceManager;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

//Dialog zum verwalten der Zusatzinformationen

public  class GuiAddOnInfoDialog extends JDialog implements KeyListener, ActionListener {
    
    /**
     * Each label is created with German default text, which jbInit at once replaces with the
     * localized text for its language key.
     */
    private JLabel customerNameLabel;
    private JLabel measurementDistrictLabel;
    private JLabel measurementLocationLabel;
    private JLabel infoLable;
    private JLabel orderNumberLabel;
    private JLabel preasureTestNumberLabel;
    private JLabel dateLable;
    private JLabel nominalSizeLabel;
    private JLabel materialLabel;

    
    /**
     * Input fields; each one except the date spinner gets this dialog as key listener, which
     * limits text fields to 30 characters and the info area to 230.
     */
    private JTextField customerName;
    private JTextField measurementDistrict;
    private JTextField measurementLocation;
    private JTextArea infoArea;
    private JTextField orderNumber;
    private JTextField preasureTestNumber;
    private JTextField nominalSize;
    private JTextField material;
    private JSpinner date;

    /**
     * Fixed dialog width and height in pixels, used both for setSize and to center the dialog on
     * the screen.
     */
    private int sizex = 450;
    private int sizey = 480;
    
    private JPanel selectionPanel;
    private JPanel buttonPanel;
    private JButton accept;
    private JButton close;

    /**
     * The measurement being edited; it may be null, in which case no record is loaded and accept
     * only closes the dialog.
     */
    private DruloMesurement measurement;
    /**
     * The database record being edited, loaded in jbInit and written in actionPerformed; it is set
     * only when measurement is not null, which is why both places check measurement first.
     */
    private DruloMeasurementProgrammInfo programmInfo;


    /**
     * Builds a dialog with no owner, title or modality, so it is modeless and this constructor
     * returns as soon as the dialog is shown. An exception while building is logged, not thrown,
     * which can leave a partly built dialog.
     */
    public GuiAddOnInfoDialog(DruloMesurement measurement) throws HeadlessException {
       // The measurement must be stored before jbInit runs, because jbInit reads it to load and
       // show the record.
       this.measurement=measurement;

       try {
         jbInit();
       }catch(Exception e) {
        ProgramProperties.getInstance().loggException("GuiAddOnInfoDialog GuiAddOnInfoDialog Methode", e);
       }
    }
   
    
   /**
    * With modal set to true, the setVisible call at the end of jbInit blocks, so this constructor
    * returns only after the dialog is closed.
    */
   public GuiAddOnInfoDialog(Frame owner, String title, boolean modal, DruloMesurement measurement) throws HeadlessException {
      super(owner, title, modal);
      this.measurement=measurement;

      try {
          jbInit();
      }catch(Exception e) {
       ProgramProperties.getInstance().loggException("GuiAddOnInfoDialog GuiAddOnInfoDialog Methode", e);
      }
    }
    
  
    /**
     * Same as the Frame variant, but owned by another dialog, so it can be opened from a dialog
     * that is itself modal.
     */
    public GuiAddOnInfoDialog(Dialog owner, String title, boolean modal, DruloMesurement measurement) throws HeadlessException {
        super(owner, title, modal);
        this.measurement=measurement;

        try {
            jbInit();
        }catch(Exception e) {
         ProgramProperties.getInstance().loggException("GuiAddOnInfoDialog GuiAddOnInfoDialog Methode", e);
        }
    }
    
    /**
     * Konfiguration der GUI-Elemente
     */
    private void jbInit() throws Exception {
        
        customerNameLabel= new JLabel("Kunde:");
        customerNameLabel.setText(LocationTransform.getInstance().getLangKey("GuiAddOnInfoDialogCustomLabel"));
        customerName= new JTextField();
        // Every limited field needs this listener; a field added without it gets no length limit.
        customerName.addKeyListener(this);
        
        measurementDistrictLabel= new JLabel("Messgebiet:");
        measurementDistrictLabel.setText(LocationTransform.getInstance().getLangKey("GuiAddOnInfoDialogMeasurementDistrictLabel"));
        measurementDistrict= new JTextField();
        measurementDistrict.addKeyListener(this);

        measurementLocationLabel= new JLabel("Messpunkt:");
        measurementLocationLabel.setText(LocationTransform.getInstance().getLangKey("GuiAddOnInfoDialogMeasurementLocationLabel"));
        measurementLocation= new JTextField();
        measurementLocation.addKeyListener(this);
        
        infoLable= new JLabel("Info:");
        infoLable.setText(LocationTransform.getInstance().getLangKey("GuiAddOnInfoDialogInfoLabel"));
        infoArea= new JTextArea();
        // Line and word wrapping keep long text within the width of the scroll pane instead of
        // running off to the side.
        infoArea.setLineWrap(true);
        infoArea.setWrapStyleWord(true);
        infoArea.addKeyListener(this);
    
        
        JScrollPane scrollPane= new JScrollPane(infoArea);
        // The preferred size only sets the starting size; the BOTH fill used below still lets the
        // layout stretch the pane.
        scrollPane.setPreferredSize(new Dimension(100, 60));
        
        orderNumberLabel=new JLabel("Auftragsnummer: ");
        orderNumberLabel.setText(LocationTransform.getInstance().getLangKey("GuiAddOnInfoDialogOrderNumberLabel"));  
        orderNumber=new JTextField();
        orderNumber.addKeyListener(this);
        
        preasureTestNumberLabel= new JLabel("Druckprüfungsnummer: ");
        preasureTestNumberLabel.setText(LocationTransform.getInstance().getLangKey("GuiAddOnInfoDialogPressureNumberLabel"));
        preasureTestNumber=new JTextField();
        preasureTestNumber.addKeyListener(this);
        
        nominalSizeLabel= new JLabel("Nennweite: ");
        nominalSizeLabel.setText(LocationTransform.getInstance().getLangKey("GuiAddOnInfoDialogNormSizeLabel"));
        nominalSize= new JTextField();
        nominalSize.addKeyListener(this);
        
        materialLabel= new JLabel("Material: ");
        materialLabel.setText(LocationTransform.getInstance().getLangKey("GuiAddOnInfoDialogMaterialLabel"));
        material= new JTextField();
        material.addKeyListener(this);
        
       dateLable= new JLabel("Datum: ");
       dateLable.setText(LocationTransform.getInstance().getLangKey("GuiAddOnInfoDialogDateLabel"));
       // SpinnerDateModel starts at the current time, and the editor shows the value as day, month
       // and two-digit year.
       date= new JSpinner(new SpinnerDateModel());
       JSpinner.DateEditor dateeditor= new JSpinner.DateEditor(date, "dd.MM.yy");
       date.setEditor(dateeditor);

        
        selectionPanel= new JPanel(new GridBagLayout());
        // The same constraints object is reused for every component, so values not reset before an
        // add, such as gridheight, carry over from the earlier adds.
        GridBagConstraints con= new GridBagConstraints();
        
        // Labels get a top gap of 20 and a left margin of 30 pixels; fields get the same top gap
        // and a right margin of 30.
        con.insets= new Insets(20,30,0,0);      
        con.weightx=1;
        con.fill= GridBagConstraints.BOTH;     
        selectionPanel.add(customerNameLabel,con);
        
        con.insets= new Insets(20,0,0,30);
        con.weightx=1;
        con.gridheight=1;   
        // REMAINDER makes the field the last cell of its row, so the next label starts a new row
        // and each row holds one label and its field.
        con.gridwidth=GridBagConstraints.REMAINDER;
        con.fill= GridBagConstraints.BOTH;       
        selectionPanel.add(customerName,con);
        
        con.insets= new Insets(20,30,0,0);   
        con.weightx=1;
        // From the second row on, each label spans 21 cells with weight 1 and its field takes the
        // rest of the row with weight 3.
        con.gridwidth=21;
        con.fill= GridBagConstraints.BOTH;       
        selectionPanel.add(measurementDistrictLabel,con);
        
        con.insets= new Insets(20,0,0,30);   
        con.weightx=3;
        con.gridheight=1;
        con.gridwidth=GridBagConstraints.REMAINDER;
        con.fill= GridBagConstraints.BOTH;       
        selectionPanel.add(measurementDistrict,con);
        
        con.insets= new Insets(20,30,0,0);   
        con.weightx=1;
        con.gridwidth=21;
        con.fill= GridBagConstraints.BOTH;       
        selectionPanel.add(measurementLocationLabel,con);
        
        con.insets= new Insets(20,0,0,30);   
        con.weightx=3;
        con.gridheight=1;
        con.gridwidth=GridBagConstraints.REMAINDER;
        con.fill= GridBagConstraints.BOTH;       
        selectionPanel.add(measurementLocation,con);
        
        con.insets= new Insets(20,30,0,0);   
        con.weightx=1;
        con.gridwidth=21;
        con.fill= GridBagConstraints.BOTH;       
        selectionPanel.add(orderNumberLabel,con);
        
        con.insets= new Insets(20,0,0,30);   
        con.weightx=3;
        con.gridheight=1;
        con.gridwidth=GridBagConstraints.REMAINDER;
        con.fill= GridBagConstraints.BOTH;       
        selectionPanel.add(orderNumber,con);
        
        con.insets= new Insets(20,30,0,0);   
        con.weightx=1;
        con.gridwidth=21;
        con.fill= GridBagConstraints.BOTH;       
        selectionPanel.add(preasureTestNumberLabel,con);
        
        con.insets= new Insets(20,0,0,30);   
        con.weightx=3;
        con.gridheight=1;
        con.gridwidth=GridBagConstraints.REMAINDER;
        con.fill= GridBagConstraints.BOTH;       
        selectionPanel.add(preasureTestNumber,con);
        
        con.insets= new Insets(20,30,0,0);   
        con.weightx=1;
        con.gridwidth=21;
        con.fill= GridBagConstraints.BOTH;       
        selectionPanel.add(nominalSizeLabel,con);
        
        con.insets= new Insets(20,0,0,30);   
        con.weightx=3;
        con.gridheight=1;
        con.gridwidth=GridBagConstraints.REMAINDER;
        con.fill= GridBagConstraints.BOTH;       
        selectionPanel.add(nominalSize,con);
        
        con.insets= new Insets(20,30,0,0);   
        con.weightx=1;
        con.gridwidth=21;
        con.fill= GridBagConstraints.BOTH;       
        selectionPanel.add(materialLabel,con);
        
        con.insets= new Insets(20,0,0,30);   
        con.weightx=3;
        con.gridheight=1;
        con.gridwidth=GridBagConstraints.REMAINDER;
        con.fill= GridBagConstraints.BOTH;       
        selectionPanel.add(material,con);       
        
        con.insets= new Insets(20,30,0,0);   
        con.weightx=1;
        con.gridwidth=21;
        con.fill= GridBagConstraints.BOTH;       
        selectionPanel.add(dateLable,con);
        
        con.insets= new Insets(20,0,0,30);   
        con.weightx=3;
        con.gridheight=1;
        con.gridwidth=GridBagConstraints.REMAINDER;
        con.fill= GridBagConstraints.BOTH;       
        selectionPanel.add(date,con);
        
        con.insets= new Insets(20,30,0,0);   
        con.weightx=1;
        con.gridwidth=21;
        con.fill= GridBagConstraints.BOTH;       
        selectionPanel.add(infoLable,con);
        
        con.insets= new Insets(20,0,0,30);   
        con.weightx=3;
        con.gridheight=1;
        con.gridwidth=GridBagConstraints.REMAINDER;
        con.fill= GridBagConstraints.BOTH;       
        // The info area is added inside its scroll pane, not on its own, so it scrolls once its
        // text is taller than the visible area.
        selectionPanel.add(scrollPane,con);
        
        
        buttonPanel= new JPanel(new FlowLayout(FlowLayout.CENTER));

        accept= new JButton("Übernehmen");
        accept.setText(LocationTransform.getInstance().getLangKey("GuiAddOnInfoDialogAcceptButton"));
        accept.addActionListener(this);
        
        close= new JButton("Schließen");
        close.setText(LocationTransform.getInstance().getLangKey("GuiAddOnInfoDialogCloseButton"));
        close.addActionListener(this);
        
        buttonPanel.add(accept);
        buttonPanel.add(close);
        
        // The fields fill the center and the buttons sit centered along the bottom edge.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(selectionPanel,BorderLayout.CENTER);
        getContentPane().add(buttonPanel,BorderLayout.SOUTH);   

        if(measurement!=null) {
           // The record is loaded only after all components exist, because the following lines
           // write its values into them.
           programmInfo=loadProgrammInfoFromDb(measurement);

           customerName.setText(programmInfo.getCustomer());
           measurementDistrict.setText(programmInfo.getDistrict());
           measurementLocation.setText(programmInfo.getLocation());
           orderNumber.setText(programmInfo.getOrderNumber());
           preasureTestNumber.setText(programmInfo.getPreasureTestNumber());
           nominalSize.setText(programmInfo.getNominalSize());
           material.setText(programmInfo.getMaterial());
           
           // A record without a date shows the current date instead, and pressing accept then
           // stores that date.
           if(programmInfo.getDate()!=null) {
         	  date.setValue(programmInfo.getDate());
           }else {
         	   date.setValue(new Date());
           }

           infoArea.setText(programmInfo.getInfo());  
        }
        
        // Disposing on close frees the dialog when the window's own close control is used, just as
        // the close button does.
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(sizex,sizey);
        setResizable(false);
        // Centers the dialog: on a 1920 by 1080 screen the top-left corner lands at 1920/2 - 450/2
        // = 735 and 1080/2 - 480/2 = 300.
        this.setLocation( (Toolkit.getDefaultToolkit().getScreenSize().width) / 2 - sizex / 2, (Toolkit.getDefaultToolkit().getScreenSize().height) / 2 - sizey / 2);

        // Showing the dialog is the last step, so it appears fully built and filled; for a modal
        // dialog this call blocks until it is closed.
        this.setVisible(true);
    }
    

	/**
	 * Left empty; the limit is checked in keyPressed, which runs before the typed character is
	 * inserted.
	 */
	public void keyTyped(KeyEvent event) {	}


	/**
	 * Enforces the length limits by switching editability before the key takes effect, since a
	 * component that is not editable ignores the typed character. Example: a text field holding 30
	 * characters gets a letter key, is made read-only, and the letter is dropped. A backspace
	 * makes it editable again and deletes one character, and the next key then sees 29 and leaves
	 * it editable. A field at 29 accepts one more character, so 30 is the most it can reach by
	 * typing.
	 */
	public void keyPressed(KeyEvent event) {
		
		/* Erlaubte Länge: 30 Zeichen in den Textfeldern, 230 Zeichen im Infofeld.
		 * Bei jedem Tastendruck wird geprüft, ob das Feld die Länge erreicht hat;
		 * dann ist nur noch die Rücktaste erlaubt.
		 */
		
		{
		
		
		// The info area is not a JTextField, so it needs its own check with the larger limit of
		// 230.
		if (event.getSource()==infoArea) {
			if(infoArea.getDocument().getLength()>= 230) {
				infoArea.setEditable(false);	
					
					if(KeyEvent.VK_BACK_SPACE == event.getKeyCode() ) {
						infoArea.setEditable(true);
					}			
			}else {
				
				infoArea.setEditable(true);
			}
			
		}

		
		
		// Covers whichever text field fired the event, as long as it has this listener.
		if(event.getSource()instanceof JTextField) {
			if(( ((JTextField)event.getSource()).getDocument().getLength()>= 30)) {
				
				
				((JTextField)event.getSource()).setEditable(false);	
					
					if(KeyEvent.VK_BACK_SPACE == event.getKeyCode() ) {
						((JTextField)event.getSource()).setEditable(true);
					}			
			}else {
				((JTextField)event.getSource()).setEditable(true);
			}					
		}

          }	
	}


	public void keyReleased(KeyEvent event) {	}



	/**
	 * Close drops all edits. Accept copies every field into the loaded record inside one
	 * transaction, commits, refreshes the persistence manager's objects and closes.
	 */
	public void actionPerformed(ActionEvent event) {
	if(event.getSource()==close) {
		this.dispose();
	}
	
	if(event.getSource()==accept) {
           if(measurement!=null) {
         	  PersistenceManager persist= ProgramProperties.getInstance().getPersistenceManager();
         	  // The setters below run between begin and commit, so all nine values fall inside the
         	  // same transaction.
         	  persist.currentTransaction().begin();
        	  programmInfo.setCustomer(customerName.getText());
        	  programmInfo.setDistrict(measurementDistrict.getText());
        	  programmInfo.setLocation(measurementLocation.getText());
        	  programmInfo.setInfo(infoArea.getText());
        	  programmInfo.setOrderNumber(orderNumber.getText());
        	  programmInfo.setPreasureTestNumber(preasureTestNumber.getText());
        	  // The cast holds because a SpinnerDateModel holds its values as Date objects.
        	  programmInfo.setDate((Date)date.getValue());
        	  programmInfo.setNominalSize(nominalSize.getText());
        	  programmInfo.setMaterial(material.getText());
           persist.currentTransaction().commit();
           persist.refreshAll();
           }
           // The dialog closes after accept whether or not anything was saved.
           this.dispose();       
	}
	}
	
	/**
	 * Finds the info record for the given measurement with a JDO query that compares the
	 * measurement field with an implicit parameter. If the query returns at least one record, the
	 * first one is returned. Otherwise a new record is made for the measurement, persisted in its
	 * own transaction and returned.
	 */
	private DruloMeasurementProgrammInfo loadProgrammInfoFromDb(DruloMesurement mesurement) {
		PersistenceManager persistence= ProgramProperties.getInstance().getPersistenceManager();
		Collection helpCollection;

		// The measurement object itself is passed as the value of the :tt parameter.
		helpCollection=(Collection)persistence.newQuery(DruloMeasurementProgrammInfo.class,"measurement == :tt").execute(mesurement);

		if((helpCollection!=null)&&(helpCollection.isEmpty()==false)) {
			Iterator iterator=helpCollection.iterator();
			if(iterator.hasNext()) {	
				return (DruloMeasurementProgrammInfo)iterator.next();
			}else {	
				persistence.currentTransaction().begin();
				DruloMeasurementProgrammInfo newInfo= new DruloMeasurementProgrammInfo(mesurement);
				persistence.makePersistent(newInfo);
				persistence.currentTransaction().commit();
				return newInfo;
			}

		}else {	
			// Because the record is created and committed here, the first opening of the dialog
			// for a measurement stores an empty record even if the user then closes without
			// accepting.
			persistence.currentTransaction().begin();
			DruloMeasurementProgrammInfo newInfo= new DruloMeasurementProgrammInfo(mesurement);
			persistence.makePersistent(newInfo);
			persistence.currentTransaction().commit();
			return newInfo;
		}	
	}

}
