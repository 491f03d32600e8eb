/*
 * Swing dialog that shows the PIN stored in a GsmSimParameter, lets the user type a new PIN of up
 * to four digits, and shows a status text derived from the parameter's SIM error code. Every
 * constructor stores the parameter and then calls jbInit, which builds the layout and ends by
 * filling the fields from that parameter. On commit, the PIN is written into the parameter, the
 * progress bar is started, and the phone writer, if one is set, is started with the write-PIN
 * command and the parameter. After that the dialog closes. The progress bar must be supplied
 * through setProcessBar before a commit can succeed.
 */
package View.GuiGsm;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.com.GSM.GsmSimParameter;
import Model.com.GSM.IO.MobilePhoneWriter;

import View.Utillitis.ProcessingBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * <p>Titel: GuiGsmPinQuestion</p>
 * <p>Beschreibung: Dialog zur Eingabe der SIM-PIN.</p>
 */

public class GuiGsmPinQuestion extends JDialog  implements ActionListener {
  private JPanel centerPanel;
  private JPanel footerPanel;

  private JLabel pinLabel;
  private JTextField pinTextfield;

  private JButton closeButton;
  private JButton commitButton;

  private JLabel errorLabel;
  private JTextArea errorTextLabel;

  /**
   * A null parameter leaves the field and the commit button disabled (see loadGsmSimParameter).
   */
  private GsmSimParameter simParameter = null;
  private MobilePhoneWriter phoneWriter = null;
  private ProcessingBar processBar = null;

  /**
   * Used both for the fixed dialog size and for centering it on the screen in jbInit.
   */
  private int sizex = 300;
  private int sizey = 200;

  /**
   * Each constructor stores the parameter before calling jbInit, because jbInit ends by reading it
   * in loadGsmSimParameter. An exception during setup is logged, not rethrown, so the caller still
   * gets a dialog, possibly only partly built.
   */
  public GuiGsmPinQuestion(GsmSimParameter simParameter) {
    try {
      // Init
      this.simParameter = simParameter;

      // JBuilder Init
      jbInit();
    } catch(Exception e) {
      ProgramProperties.getInstance().loggException("GuiGsmPinQuestion GuiGsmPinQuestion Methode",e);
    }
  }

  public GuiGsmPinQuestion(Frame frame,GsmSimParameter simParameter) {
    super(frame);
    try {
      // Init
      this.simParameter = simParameter;

      // JBuilder Init
      jbInit();
    } catch(Exception e) {
      ProgramProperties.getInstance().loggException("GuiGsmPinQuestion GuiGsmPinQuestion Methode",e);
    }
  }


  public GuiGsmPinQuestion(Frame frame, boolean modal,GsmSimParameter simParameter) {
    super(frame, modal);
    try {
      // Init
      this.simParameter = simParameter;

      // JBuilder Init
      jbInit();
    } catch(Exception e) {
      ProgramProperties.getInstance().loggException("GuiGsmPinQuestion GuiGsmPinQuestion Methode",e);
    }
  }


  public GuiGsmPinQuestion(Dialog dialog,GsmSimParameter simParameter) {
    super(dialog);
    try {
      // Init
      this.simParameter = simParameter;

      // JBuilder Init
      jbInit();
    } catch(Exception e) {
      ProgramProperties.getInstance().loggException("GuiGsmPinQuestion GuiGsmPinQuestion Methode",e);
    }
  }


  public GuiGsmPinQuestion(Dialog dialog, boolean modal,GsmSimParameter simParameter) {
    super(dialog, modal);
    try {
      // Init
      this.simParameter = simParameter;

      // JBuilder Init
      jbInit();
    } catch(Exception e) {
      ProgramProperties.getInstance().loggException("GuiGsmPinQuestion GuiGsmPinQuestion Methode",e);
    }
  }

  public GuiGsmPinQuestion(Window window,GsmSimParameter simParameter) {
    super(window);
    try {
      // Init
      this.simParameter = simParameter;

      // JBuilder Init
      jbInit();
    } catch(Exception e) {
      ProgramProperties.getInstance().loggException("GuiGsmPinQuestion GuiGsmPinQuestion Methode",e);
    }
  }


  /**
   * Same setup as the other constructors; only the owner and modality handed to JDialog differ.
   */
  public GuiGsmPinQuestion(Window window, Dialog.ModalityType modalityType,GsmSimParameter simParameter) {
    super(window, modalityType);
    try {
      // Init
      this.simParameter = simParameter;

      // JBuilder Init
      jbInit();
    } catch(Exception e) {
      ProgramProperties.getInstance().loggException("GuiGsmPinQuestion GuiGsmPinQuestion Methode",e);
    }
  }


  /**
   * Builds the centre grid (PIN row and status row) and the button footer, sets a fixed size and
   * screen-centred position, then loads values from simParameter.
   */
  private void jbInit() throws Exception {
    //Construct Center
    centerPanel = new JPanel(new GridBagLayout());
    String pinStr = LocationTransform.getInstance().getLangValue("GuiGsmPinQuestionPinLabel", "Pin: ");
    pinLabel = new JLabel(pinStr);
    Font fontDummy = pinLabel.getFont();
    pinLabel.setFont(new Font(fontDummy.getFontName(), Font.BOLD, 15));
    pinTextfield = new JTextField();
    Font fontDummy2 = pinTextfield.getFont();
    pinTextfield.setFont(new Font(fontDummy2.getFontName(), Font.BOLD, 15));
    // Filters typed characters. The length test sees the text before the new character is
    // inserted, so with "123" a typed '4' is accepted, giving four digits. With "1234", every
    // typed character beeps and is consumed.
    pinTextfield.addKeyListener(new KeyAdapter() {
                                public void keyTyped(KeyEvent e) {
                                  if(pinTextfield.getText().length()<4)
                                  {
                                    try {
                                      // Parsing the single character succeeds only for a digit.
                                      // Any other character, for example 'a', falls into the
                                      // catch.
                                      Integer.parseInt(""+e.getKeyChar());
                                    } catch (NumberFormatException ex) {
                                      // Backspace and delete pass through while fewer than four
                                      // characters are present, so they are not answered with a
                                      // beep.
                                      if ( (e.getKeyChar() != KeyEvent.VK_BACK_SPACE) &&
                                          (e.getKeyChar() != KeyEvent.VK_DELETE)) {
                                        Toolkit.getDefaultToolkit().beep();
                                        e.consume();
                                      }
                                    }
                                  }
                                  else
                                  {
                                    Toolkit.getDefaultToolkit().beep();
                                    e.consume();
                                  }
                                }
                              });

    String errorStr = LocationTransform.getInstance().getLangValue("GuiGsmPinQuestionSimState", "SIM-Status: ");
    errorLabel = new JLabel(errorStr);
    // A non-editable, word-wrapping text area is used so that long status texts wrap. It takes the
    // label's font and background, and its selection colours equal its normal colours, so it reads
    // like a label.
    errorTextLabel = new JTextArea("");
    errorTextLabel.setLineWrap(true);
    errorTextLabel.setWrapStyleWord(true);
    errorTextLabel.setEditable(false);
    errorTextLabel.setFont(errorLabel.getFont());
    errorTextLabel.setBackground(errorLabel.getBackground());
    errorTextLabel.setSelectedTextColor(errorLabel.getForeground());
    errorTextLabel.setSelectionColor(errorLabel.getBackground());
    // One constraints object is reused for every cell, so each setting stays in force until it is
    // overwritten. Row 0 holds the label, the field and a spacer; row 1 holds the status label and
    // text.
    GridBagConstraints cons = new GridBagConstraints();
    cons.insets = new Insets(10, 10, 0, 0);
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.gridx = 0;
    cons.gridy = 0;
    centerPanel.add(pinLabel, cons);

    cons.insets = new Insets(10, 0, 0, 0);
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.weightx = 0.2;
    cons.gridx = 1;
    cons.gridy = 0;
    centerPanel.add(pinTextfield, cons);

    cons.insets = new Insets(10, 0, 0, 10);
    cons.weightx = 0.5;
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.gridx = 2;
    cons.gridy = 0;
    // The empty spacer in column 2 has weightx 0.5 against the field's 0.2, so it takes more of
    // the spare width and keeps the PIN field narrow.
    centerPanel.add(new JLabel(" "), cons);

    cons.insets = new Insets(20, 10, 10, 0);
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.weightx = 1;
    cons.gridx = 0;
    cons.gridy = 1;
    centerPanel.add(errorLabel, cons);

    cons.insets = new Insets(20, 0, 10, 10);
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.weightx = 0.2;
    // The status text spans columns 1 and 2, using the width of both the field and the spacer.
    cons.gridwidth = 2;
    cons.gridx = 1;
    cons.gridy = 1;
    centerPanel.add(errorTextLabel, cons);

    // Construct Footer
    footerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    String close = LocationTransform.getInstance().getLangValue("GuiGsmPinQuestionCloseButton", "Schließen");
    closeButton = new JButton(close);
    String commit = LocationTransform.getInstance().getLangValue("GuiGsmPinQuestionCommitButton", "Übernehmen");
    commitButton = new JButton(commit);
    footerPanel.add(commitButton);
    footerPanel.add(closeButton);

    closeButton.addActionListener(this);
    commitButton.addActionListener(this);

    // Construct Paneel
    this.setLayout(new BorderLayout());
    // JDialog forwards setLayout to its content pane, so both panels go into a BorderLayout.
    this.getContentPane().add(centerPanel,BorderLayout.CENTER);
    this.getContentPane().add(footerPanel,BorderLayout.SOUTH);

    // Frame Properties
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.setSize(sizex, sizey);
    this.setResizable(false);
    // Centres the dialog. For a 1920x1080 screen the location is (960-150, 540-100) = (810, 440).
    this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - sizex / 2,
                     Toolkit.getDefaultToolkit().getScreenSize().height / 2 - sizey / 2);

    // Load Values
    loadGsmSimParameter();
  }


  /* <p>Titel: actionPerformed</p>
   * <p>Beschreibung: Action Listener</p>
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e)
  {
    // Close Button
    if(e.getSource()==closeButton)
    {
      // The two button checks are separate ifs; only one can match, because the sources differ.
      dispose();
    }

    // Commit Button mit expliziter Prüfung
    if(e.getSource()==commitButton &&
       simParameter!=null &&
       !pinTextfield.getText().trim().equalsIgnoreCase(""))
    {
      // Runs only with a parameter present and a field that is not blank after trimming. For
      // example, "   " is ignored, but the stored text is the untrimmed field text.
      simParameter.setPin(pinTextfield.getText());
      simParameter.setPinActive(true);

      // Set Progress Bar
      String labelString = LocationTransform.getInstance().getLangValue("GuiGsmPinQuestionPinTestLabel", "Pin wird an das Modem gesendet und getestet.");
      // processBar is used without a null check here, so setProcessBar must have been called
      // first.
      processBar.setLabel(labelString);
      processBar.start();

      // Without a writer, the PIN is only stored in the parameter and nothing is sent; the dialog
      // still closes.
      if(phoneWriter!=null)
      {
        // Command and transfer object are set before start, so the writer runs the write-PIN
        // command on this parameter.
        phoneWriter.setActionCommand(MobilePhoneWriter.MOB_PHON_COMMAND_WRITE_PIN_CODE);
        phoneWriter.setTransferObject(simParameter);
        phoneWriter.start();
      }
      // The dialog closes right after the writer is started; it does not wait for or show the
      // result.
      dispose();
    }
  }

  /*
   * <p>Titel: loadGsmSimParameter</p>
   * <p>Beschreibung: Lade die GSM-Sim-Parameter</p>
   */
  private void loadGsmSimParameter()
  {
    // Colours the PIN label green when a PIN is marked active, red otherwise. It then shows the
    // stored PIN and the status text for the SIM error code.
    if(simParameter!=null)
    {
        if(simParameter.isPinActive())
          pinLabel.setForeground(Color.GREEN);
        else
          pinLabel.setForeground(Color.RED);
        pinTextfield.setText(simParameter.getPin());
        // The byte code is widened to int for getErrorStateString; the same value drives the
        // disable check below.
        byte status = simParameter.getSimError();
        errorTextLabel.setText(getErrorStateString(status));

        // Deaktiviere Felder bei PUK, permanenter Sperre, PIN2 oder PUK2
        if(status == 12 ||
           status == 13 ||
           status == 17 ||
           status == 18)
        {
          commitButton.setEnabled(false);
          pinTextfield.setEnabled(false);
        }
    }
    else
    {
      // With no parameter there is nothing to store a PIN into, so input is blocked as well.
      commitButton.setEnabled(false);
      pinTextfield.setEnabled(false);
    }
  }

  /**
   * The writer is only used on commit; when it stays null, commit sends nothing.
   */
  public void setPhoneWriter(MobilePhoneWriter phoneWriter) {
    this.phoneWriter = phoneWriter;
  }

  /**
   * Must be set before the user commits, since actionPerformed calls it unconditionally.
   */
  public void setProcessBar(ProcessingBar processBar) {
    this.processBar = processBar;
  }

  public MobilePhoneWriter getPhoneWriter() {
    return phoneWriter;
  }

  public ProcessingBar getProcessBar() {
    return processBar;
  }

  /*
   * <p>Titel: getErrorStateString</p>
   * <p>Beschreibung: Liefert den Text zum SIM-Fehlercode</p>
   */
  private String getErrorStateString(int param)
  {
    // Codes without a case, such as 3, 4 or 6, keep this text, which is not looked up for the
    // current language.
    String ret = "error code unknown";
    // Each known code looks up a language text by key "GuiGsmPinQuestionSimError" plus the code,
    // falling back to the German default shown.
    switch(param)
    {
      // PIN OK
      case 1 :
      {
        ret = LocationTransform.getInstance().getLangValue("GuiGsmPinQuestionSimError1", "PIN OK");
        break;
      }
      // PIN nicht geprüft
      case 2 :
      {
        ret = LocationTransform.getInstance().getLangValue("GuiGsmPinQuestionSimError2", "PIN nicht geprüft");
        break;
      }
      // Spannungseinbruch auf der Platine
      case 5 :
      {
        ret = LocationTransform.getInstance().getLangValue("GuiGsmPinQuestionSimError5", "Spannungseinbruch auf der Platine");
        break;
      }
      // PIN auf Simkarte aktiviert, aber noch keinen PIN eingegeben
      case 8 :
      {
        ret = LocationTransform.getInstance().getLangValue("GuiGsmPinQuestionSimError8", "PIN auf Simkarte aktiviert, aber noch keinen PIN eingegeben");
        break;
      }
      // PIN auf Simkarte nicht aktiviert, aber Pin noch im Speicher
      case 9 :
      {
        ret = LocationTransform.getInstance().getLangValue("GuiGsmPinQuestionSimError9", "PIN auf Simkarte nicht aktiviert, aber Pin noch im Speicher");
        break;
      }
      // Simkarte nicht vorhanden
      case 10 :
      {
        ret = LocationTransform.getInstance().getLangValue("GuiGsmPinQuestionSimError10", "Simkarte nicht vorhanden");
        break;
      }
      // PIN muss eigegeben werden
      case 11 :
      {
        ret = LocationTransform.getInstance().getLangValue("GuiGsmPinQuestionSimError11", "PIN muss eigegeben werden");
        break;
      }
      // PUK ist notwendig
      case 12 :
      {
        ret = LocationTransform.getInstance().getLangValue("GuiGsmPinQuestionSimError12", "PUK ist notwendig");
        break;
      }
      // Simkarte ist permanent blokiert
      case 13 :
      {
        ret = LocationTransform.getInstance().getLangValue("GuiGsmPinQuestionSimError13", "Simkarte ist permanent blokiert");
        break;
      }
      // PIN2 ist notwendig
      case 17 :
      {
        ret = LocationTransform.getInstance().getLangValue("GuiGsmPinQuestionSimError17", "PIN2 ist notwendig");
        break;
      }
      // PUK2 ist notwendig
      case 18 :
      {
        ret = LocationTransform.getInstance().getLangValue("GuiGsmPinQuestionSimError18", "PUK2 ist notwendig");
        break;
      }
      default :
      {
        break;
      }

    }
    // Always non-null: either a looked-up text or the unknown-code default.
    return ret;
  }


}
