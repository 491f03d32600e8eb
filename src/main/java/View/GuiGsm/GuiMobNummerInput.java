/*
 * Shows a small dialog where a mobile number, a location name and a read-out flag are entered or
 * edited, optionally prefilled from a loaded connection info object. On OK it either adds a new
 * connection info to the shared map and the JDO datastore, or updates the entry already stored
 * under that number. The constructors store the map, the loaded object and the editable flag, then
 * call jbInit, which builds the layout, prefills the fields through loadDruloGsmConnectionInfo and
 * shows the window. actionPerformed asks yes/no questions through showQuestionWindow about copying
 * SIM, SMS alert and time slot settings. It uses isSimIdInDatadase so that a SIM serial is not
 * stored twice, and new objects are saved by makeConnectionInfoPersistent.
 */
package View.GuiGsm;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.com.GSM.DruloGsmConnectionInfo;
import Model.com.GSM.GsmAlertParameter;
import Model.com.GSM.GsmSimParameter;
import Model.com.GSM.GsmTimeSlot;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.HashMap;

import javax.jdo.PersistenceManager;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import kodo.query.KodoQuery;

public class GuiMobNummerInput extends JDialog implements ActionListener
{
  /**
   * Caller's map keyed by the phone number with spaces removed; OK adds new entries to it, so the
   * caller sees them after the dialog closes.
   */
  private HashMap<String, DruloGsmConnectionInfo> phonNumObjectList = null;
  
  private JLabel lHandy = null;
  private JLabel lLocationName = null;
  private JLabel lAuslesen = null;
  private JLabel lSimkarte = null;
  private JTextField tfHandyNummer = null;
  private JTextField tfLocationName = null;
  private JLabel lSimkarteValue = null;
  private JCheckBox cbAuslesen = null;

  private JPanel komponentenPanel = null;
  private JPanel footerPan = null;
  
  private JButton okButton = null;
  private JButton closeButton = null;
  
  /**
   * The width and height here are used both for setSize and for centering the dialog on the
   * screen.
   */
  private int sizex=250;
  private int sizey=170;
  private String errorMessage = null;
  
  /**
   * The object whose values prefill the dialog and whose SIM, SMS and slot settings may be copied;
   * it is null in the two short constructors, which give a blank dialog with "----" as SIM id.
   */
  private DruloGsmConnectionInfo loadObject = null;
  private String simKartenId = null;
  
  /**
   * Decides whether the number field can be edited and whether SIM, SMS and slot settings of an
   * existing entry may be overwritten.
   */
  private boolean itemEditable = false;
  
  private String yesOptionString = null;
  private String noOptionString = null;
  
  /**
   * jbInit ends with setVisible(true), so for a modal dialog this constructor blocks until the
   * dialog is disposed; any exception during setup is logged and not rethrown.
   */
  public GuiMobNummerInput(JFrame owner,String title,boolean modal,HashMap<String, DruloGsmConnectionInfo> phonNumObjectList) 
  {
    super(owner,title,modal);
    
    this.phonNumObjectList = phonNumObjectList;
    this.loadObject = null;
    this.itemEditable = false;
    
    try
    {
      jbInit();
    }
    catch (Exception e) 
    {
      ProgramProperties.getInstance().loggException("GuiMobNummerInput GuiMobNummerInput Methode",e);
    }
  }

  /**
   * Same as the frame variant but owned by another dialog, with no object to prefill.
   */
  public GuiMobNummerInput(JDialog owner,String title,boolean modal,HashMap<String, DruloGsmConnectionInfo> phonNumObjectList) 
  {
    super(owner,title,modal);
    
    this.phonNumObjectList = phonNumObjectList;
    this.loadObject = null;
    this.itemEditable = false;
    
    try
    {
      jbInit();
    }
    catch (Exception e) 
    {
      ProgramProperties.getInstance().loggException("GuiMobNummerInput GuiMobNummerInput Methode",e);
    }
  }

  /**
   * The prefill variant: loadObject supplies the field values and itemEditable controls editing
   * and overwriting.
   */
  public GuiMobNummerInput(JFrame owner,String title,boolean modal,HashMap<String, DruloGsmConnectionInfo> phonNumObjectList,DruloGsmConnectionInfo loadObject,boolean itemEditable) 
  {
    super(owner,title,modal);

    this.phonNumObjectList = phonNumObjectList;
    this.loadObject = loadObject;    
    this.itemEditable = itemEditable;
    
    try
    {
      jbInit();
    }
    catch (Exception e) 
    {
      ProgramProperties.getInstance().loggException("GuiMobNummerInput GuiMobNummerInput Methode",e);
    }
  }

  /**
   * Dialog-owned prefill variant; it behaves like the frame-owned one.
   */
  public GuiMobNummerInput(JDialog parent,String title,boolean modal,HashMap<String, DruloGsmConnectionInfo> phonNumObjectList,DruloGsmConnectionInfo loadObject,boolean itemEditable) 
  {
    super(parent,title,modal);

    this.phonNumObjectList = phonNumObjectList;
    this.loadObject = loadObject;
    this.itemEditable = itemEditable;
      
    try
    {
      jbInit();
    }
    catch (Exception e) 
    {
      ProgramProperties.getInstance().loggException("GuiMobNummerInput GuiMobNummerInput Methode",e);
    }
  }

  /**
   * Texts come from LocationTransform with the given fallback; the yes/no strings are read first
   * because showQuestionWindow falls back to them.
   */
  private void jbInit() throws Exception
  {
    yesOptionString = LocationTransform.getInstance().getLangValue("MainPanelResetDruloYes","Yes");
    noOptionString = LocationTransform.getInstance().getLangValue("MainPanelResetDruloNo","No");
    
    this.setLayout(new BorderLayout());

    komponentenPanel = new JPanel(new GridBagLayout());
    footerPan = new JPanel(new FlowLayout(FlowLayout.CENTER));
    
    String componentName = LocationTransform.getInstance().getLangValue("GuiMobNummerInputSimIDLabel","Sim-ID: ");            
    lSimkarte = new JLabel(componentName);
    lSimkarteValue = new JLabel("");
    
    componentName = LocationTransform.getInstance().getLangValue("GuiMobNummerInputHandyLabel","Handynum.: ");
    lHandy = new JLabel(componentName);
    
    componentName = LocationTransform.getInstance().getLangValue("GuiMobNummerInputOkButton","übernehmen");            
    okButton = new JButton(componentName);
    
    componentName = LocationTransform.getInstance().getLangValue("GuiMobNummerInputCloseButton","Schließen");            
    closeButton = new JButton(componentName);
    
    componentName = LocationTransform.getInstance().getLangValue("GuiMobNummerInputAuslesLabel","Auslesen: ");                
    lAuslesen = new JLabel(componentName);
    
    componentName = LocationTransform.getInstance().getLangValue("GuiMobNummerInputOrtLabel","Standort: ");                    
    lLocationName = new JLabel(componentName);
    tfLocationName = new JTextField();
    
    componentName = LocationTransform.getInstance().getLangValue("GuiMobNummerInputYesCheckBox","JA / NEIN");                    
    cbAuslesen = new JCheckBox(componentName);
    
    tfHandyNummer = new JTextField();
    // only digits, backspace and delete are accepted in the phone number field
    tfHandyNummer.addKeyListener(new KeyAdapter()
    {
      // Each typed character is parsed on its own, so only '0' to '9' parse; '+', '-', space or
      // letters beep and are consumed, while backspace and delete pass through.
      public void keyTyped(KeyEvent e)
      {
        try
        {
          int i = Integer.parseInt(""+e.getKeyChar());          
        }
        catch(NumberFormatException nfe)
        {
          if((e.getKeyChar() != KeyEvent.VK_BACK_SPACE) && (e.getKeyChar() != KeyEvent.VK_DELETE))
          {
            Toolkit.getDefaultToolkit().beep();
            e.consume();
          }                    
        }
      }
    });
    // One constraints object is reused; a RELATIVE cell followed by a REMAINDER cell ends each
    // row, giving four label/value rows: SIM id, number, location, read-out.
    GridBagConstraints gbc = new GridBagConstraints();
    
    gbc.insets = new Insets(5,5,0,5);
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.BOTH; 
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    komponentenPanel.add(lSimkarte,gbc);        
    
    gbc.insets = new Insets(5,5,0,5);
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.BOTH; 
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    komponentenPanel.add(lSimkarteValue,gbc);        
    
    gbc.insets = new Insets(5,5,0,5);
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.BOTH; 
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    komponentenPanel.add(lHandy,gbc);
    
    gbc.insets = new Insets(5,5,0,5);
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.BOTH; 
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    komponentenPanel.add(tfHandyNummer,gbc);
    
    gbc.insets = new Insets(5,5,0,5);
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.BOTH; 
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    komponentenPanel.add(lLocationName,gbc);        

    gbc.insets = new Insets(5,5,0,5);
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.BOTH; 
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    komponentenPanel.add(tfLocationName,gbc);

    gbc.insets = new Insets(5,5,0,5);
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.BOTH; 
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    komponentenPanel.add(lAuslesen,gbc);          
    
    gbc.insets = new Insets(5,5,0,5);
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.BOTH; 
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    komponentenPanel.add(cbAuslesen,gbc);
    
    footerPan.add(okButton);
    footerPan.add(closeButton);
    this.add(komponentenPanel, BorderLayout.CENTER);
    this.add(footerPan, BorderLayout.SOUTH);
    
    okButton.addActionListener(this);
    closeButton.addActionListener(this);
    
    // Fields must be filled before setVisible, because a modal setVisible does not return until
    // the dialog closes.
    loadDruloGsmConnectionInfo();
    
    this.setSize(sizex,sizey);
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // Centers the dialog, e.g. on a 1920x1080 screen x = 960 - 125 = 835 and y = 540 - 85 = 455.
    this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width/2-sizex/2,Toolkit.getDefaultToolkit().getScreenSize().height/2-sizey/2);
    this.setVisible(true);
  }

  public void actionPerformed(ActionEvent e)
  {
    if(e.getSource() == okButton)
    {
      // Needs at least 7 characters after trimming; shorter input just closes the dialog without
      // saving anything.
      if(tfHandyNummer.getText().trim().length() > 6)
      {
        if(phonNumObjectList != null)
        {
          // The map key drops inner spaces, e.g. "0171 234567" becomes "0171234567", so numbers
          // typed with and without spaces match.
          String handyNummer = tfHandyNummer.getText().replace(" ","");          
          
          if(!phonNumObjectList.containsKey(handyNummer))
          {      
            boolean auslesen = cbAuslesen.isSelected();
            String locationName = tfLocationName.getText();
            DruloGsmConnectionInfo tmpDruloGsmConnectionInfo = new DruloGsmConnectionInfo(handyNummer, locationName, auslesen);            
            
            // Settings from the loaded object are only copied into a new entry when one was given.
            if(loadObject != null)
            {
              GsmSimParameter gsmSimPara = loadObject.getGsmSimParameter();                            

              String id = "";
              if(gsmSimPara != null)
                id = gsmSimPara.getSimSerialNumber();
              
              // If no stored SIM parameter has this serial, SMS, SIM and all time slots are taken
              // over.
              if(!isSimIdInDatadase(id))
              {
                tmpDruloGsmConnectionInfo.setSmsAlertParameter(loadObject.getSmsAlertParameter());                
                tmpDruloGsmConnectionInfo.setGsmSimParameter(loadObject.getGsmSimParameter());
                GsmTimeSlot[] slots = loadObject.getTimeSlots();
                // Slots are copied index by index, so slot i of the loaded object becomes slot i
                // of the new entry.
                for(int i=0;i<slots.length; i++)
                  tmpDruloGsmConnectionInfo.setTimeSlot(slots[i],i);
              }
              else
              {
                // The serial is already stored, so the SIM parameters are never copied; the user
                // may still take the SMS settings and time slots.
                if(showQuestionWindow(new String[]{yesOptionString,noOptionString},
                                      LocationTransform.getInstance().getLangValue("GuiMobNummerInputMessageOneFrameTex","Kartennummer vorhanden"),
                                      LocationTransform.getInstance().getLangValue("GuiMobNummerInputMessageOne","Achtung die ausgelesene Kartennummer ist in der Datenbank schon vorhande! \nEs können nicht mehrere Telefonnummern mit der selben Kartennummer in der \nDatenbank angelegt werden. Sollen die SMS-Einstellungen und die Zeitfenster-Einstellungen dennoch über nommen werden?")))
                {
                  tmpDruloGsmConnectionInfo.setSmsAlertParameter(loadObject.getSmsAlertParameter());
                  GsmTimeSlot[] slots = loadObject.getTimeSlots();
                  for(int i=0;i<slots.length; i++)
                    tmpDruloGsmConnectionInfo.setTimeSlot(slots[i],i);
                }
              }
            }
            
            // The map entry is added before the object is saved, so the caller's map holds the new
            // object even if persisting fails.
            phonNumObjectList.put(handyNummer,tmpDruloGsmConnectionInfo);
            
            makeConnectionInfoPersistent(tmpDruloGsmConnectionInfo);
          }
          else
          {
            // The number already exists: the stored object is changed inside a transaction, and
            // the changes are written at commit.
            DruloGsmConnectionInfo connectionInfo = phonNumObjectList.get(handyNummer);
            
            if(connectionInfo != null)
            {
              if(showQuestionWindow(new String[]{yesOptionString,noOptionString},
                                    LocationTransform.getInstance().getLangValue("GuiMobNummerInputMessageTwoFrameTex","Telefonnummer vorhanden"),
                                    LocationTransform.getInstance().getLangValue("GuiMobNummerInputMessageTwo","Achtung die angegebene Telefonnummer ist in der Datenbank schon vorhanden! \nSollen die vorhandenen Daten mit den aktuellen Eingabe aktualisiert werden?")))
              {
                PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
                pm.currentTransaction().begin();
                                                
                connectionInfo.setLocationName(tfLocationName.getText());
                connectionInfo.setAuslesen(cbAuslesen.isSelected());
                if(loadObject != null)
                {
                  // Only an editable dialog offers to overwrite the SIM, SMS and slot settings,
                  // each behind its own question and each only when the loaded value is not null.
                  if(itemEditable)
                  {                                                
                    GsmSimParameter gsmSimPara = loadObject.getGsmSimParameter();                    
                    GsmAlertParameter gsmAlrtPara = loadObject.getSmsAlertParameter();
                    GsmTimeSlot[] slots = loadObject.getTimeSlots();
                    
                    if(gsmSimPara != null)
                    {
                      if(showQuestionWindow(new String[]{yesOptionString,noOptionString},
                                            LocationTransform.getInstance().getLangValue("GuiMobNummerInputMessageThreeFrameTex","Karteninformationen"),
                                            LocationTransform.getInstance().getLangValue("GuiMobNummerInputMessageThree","Sollen die ausgelesenen Karteninformationen ebenfalls in der Datenbank aktualisiert werden?")))
                        connectionInfo.setGsmSimParameter(gsmSimPara);
                    }
                    
                    if(gsmAlrtPara != null)
                    {
                      if(showQuestionWindow(new String[]{yesOptionString,noOptionString},
                                            LocationTransform.getInstance().getLangValue("GuiMobNummerInputMessageFourFrameTex","SMS-Einstellungen"),
                                            LocationTransform.getInstance().getLangValue("GuiMobNummerInputMessageFour","Sollen die ausgelesenen SMS-Einstellungen ebenfalls in der Datenbank aktualisiert werden?")))
                        connectionInfo.setSmsAlertParameter(gsmAlrtPara);
                    }
                    
                    if(slots != null)
                    {
                      if(showQuestionWindow(new String[]{yesOptionString,noOptionString},
                                            LocationTransform.getInstance().getLangValue("GuiMobNummerInputMessageFiveFrameTex","Zeitfenstereinstellungen"),
                                            LocationTransform.getInstance().getLangValue("GuiMobNummerInputMessageFive","Sollen die ausgelesenen Zeitfenster ebenfalls in der Datenbank aktualisiert werden?")))
                      {
                        for(int i=0;i<slots.length; i++)
                          connectionInfo.setTimeSlot(slots[i],i);
                      }
                    }
                  }
                }
                     
                // Commit writes the changed fields; refreshAll then reloads the cached persistent
                // objects.
                pm.currentTransaction().commit();
                pm.refreshAll();
              }
            }                        
          }
        }
        
        // After a valid number the dialog always closes, whether the entry was saved, updated,
        // declined or the map was null.
        dispose();
      }
      else if(tfHandyNummer.getText().trim().length() < 7)
        dispose();
      else
        JOptionPane.showMessageDialog(this,errorMessage,"Error",JOptionPane.ERROR_MESSAGE);
    }

    // Closing discards all input; nothing is written to the map or the datastore.
    if(e.getSource() == closeButton)
      dispose();    
  }
  
  /**
   * Saves a new object in its own transaction; after commit, refreshAll reloads the state of the
   * manager's cached objects.
   */
  private void makeConnectionInfoPersistent(DruloGsmConnectionInfo tmpDruloGsmConnectionInfo)
  {    
    PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
    pm.currentTransaction().begin();
    
    pm.makePersistent(tmpDruloGsmConnectionInfo);
    
    pm.currentTransaction().commit();
    pm.refreshAll();
  }
  
  /**
   * Prefills the fields from loadObject; "----" is shown when there is no object, no SIM
   * parameter, or a serial that is blank after trimming.
   */
  private void loadDruloGsmConnectionInfo()
  {
    if(loadObject != null)
    {
      if(loadObject.getGsmSimParameter() != null)
      {
        simKartenId = loadObject.getGsmSimParameter().getSimSerialNumber();      
        lSimkarteValue.setText(simKartenId);
        
        if(lSimkarteValue.getText().trim().equals(""))
          lSimkarteValue.setText("----");
      }
      else
        lSimkarteValue.setText("----");
      
      tfLocationName.setText(loadObject.getLocationName());
      tfHandyNummer.setText(loadObject.getMobileNumber());
      cbAuslesen.setSelected(loadObject.isAuslesen());
      
      // A non-editable dialog locks the number, so an edited record keeps its map key.
      tfHandyNummer.setEditable(itemEditable);
    }
    else
      lSimkarteValue.setText("----");
  } 
  
  /**
   * The given options replace the default yes/no texts only when the array has at least two
   * entries. The second argument becomes the window title and the third the message body. The
   * second option is preselected. Only choosing the first option, index 0 (YES_OPTION), returns
   * true; choosing the second one or closing the window (-1) returns false.
   */
  private boolean showQuestionWindow(String[] optionString,String messageTitle,String messageContent)
  {
    boolean ret = false;
    String yesString = yesOptionString;
    String noString = noOptionString;
    
    if(optionString != null)
    {
      if(optionString.length > 1)
      {
        yesString = optionString[0];
        noString = optionString[1];
      }
    }
    
    String message = messageTitle;
    String title = messageContent;
    Object[] options = {yesString,noString};
    int n = JOptionPane.showOptionDialog(this, title,message,JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE,null,options,options[1]);
    
    if(n == JOptionPane.YES_OPTION)
      ret = true;
    
    return ret;
  }
  
  private boolean isSimIdInDatadase(String simId)
  {
    boolean ret = false;
    
    // JDOQL query over GsmSimParameter matching simSerialNumber against the declared String
    // parameter.
    KodoQuery simParamQuery = (KodoQuery) ProgramProperties.getInstance().getPersistenceManager().newQuery(GsmSimParameter.class,"simSerialNumber == simIdParam");
    simParamQuery.declareParameters("String simIdParam");
    Collection smIdSet = (Collection) simParamQuery.execute(simId);
    
    // True only when at least one stored SIM parameter has this serial.
    if(smIdSet != null)
    {
      if(!smIdSet.isEmpty())        
        ret = true;
    }
    
    // Closing the query with its result frees the resources held by that result collection.
    simParamQuery.close(smIdSet);
    
    return ret;
  }
  
  /**
   * Accepts a text field only when its whole text parses as an int: "123" is true, "12a" beeps and
   * is false, and "49171234567" is false because it is larger than Integer.MAX_VALUE. Any
   * component that is not a text field is rejected.
   */
  private class GInputVerifier extends InputVerifier
  {
    public boolean verify(JComponent input)
    {
      if (input instanceof JTextField)
      {
        JTextField tf = (JTextField)input;

        try
        {
          int num = Integer.parseInt(tf.getText());
          return true;
        }
        catch(NumberFormatException e)
        {
          Toolkit.getDefaultToolkit().beep();
          return false;
        }
      }
      return false;
    }
  }
}
