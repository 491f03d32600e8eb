/*
 * About dialog that shows the program version and the company's contact details. init loads a
 * properties file from the classpath first, because the address and contact labels are filled from
 * it through getAdressField. That method falls back to an empty default when the file, the key or
 * the value is missing or blank. Captions come from the language lookup. A double click on the
 * version caption opens a nested modal dialog holding a JarManifestReader, and a click on the web
 * label opens the system browser on that label's text.
 */
package View.GuiInfoPanel;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import View.Utillitis.JarManifestReader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

/**
* Panel zur Anzeige wichtiger Daten 
* des Programms
*/
public class GuiProgrammInfoPanel extends JDialog implements ActionListener{
     private JLabel programmVersiondis;
     private JLabel programmVersionval;
     private JLabel firmadis;
     private JLabel contact;
     private JLabel contact2;
     private JLabel adressLine1;
     private JLabel adressLine2;
     private JLabel adressLine3;
     private JLabel contactLine1;
     private JLabel contactLine2;
     
     /**
     * Button um Informations Fenster zu schlieﬂen
     */
     private JButton okButton;
     /**
      * Starting size and basis for centring. The final pack in init replaces the size with one
      * that fits the content, but the location is still computed from these values.
      */
     private int sizex=340;
     private int sizey=270;
     /**
      * Null after a failed load. getAdressField treats that the same as a missing key.
      */
     private Properties adressProperties;
     /**
      * Kept so the anonymous mouse listener can give its nested dialog this frame as parent,
      * through getOwnerDialog.
      */
     private Frame owner;
     
     /**
     * Name und Pfad der Datei aus der man den 
     * Namen und die Adresse der Firma ausliest 
     */
     public static final String COMPANY_ADRESS_FILE="View/GuiInfoPanel/CompanyAdress.properties";
     
     /**
     * Version des kompletten Programm 
     */
     public static final String PROGRAMM_VERSION="3.0.4.55";

     public GuiProgrammInfoPanel(Frame owner,String title,boolean model) {
         super(owner,title,model);
         try {
             // Stored before init runs, so the field is already set when the listeners that read
             // it are created.
             this.owner=owner;
             init();
         }
         catch(Exception e)
         {
             ProgramProperties.getInstance().loggException("GuiProgrammInfoPanel GuiProgrammInfoPanel Methode",e);
         }

       }
         
    /**
    * Intialisiere Dialog Komponenten
    * @throws Exception kann Methode register ListenerNicht ausf√ºhren
    */
     private void init()throws Exception
     {
         Font labelFont=UIManager.getFont("Label.font");
         Font f=null;
         Font f2=null;
         
         String labelName=null;
         
         
         // Bold is used for captions and plain for values, both at 13 point. Arial is the fallback
         // when the look-and-feel has no label font.
         if(labelFont!=null)
         {
             f= new Font(labelFont.getFontName(),Font.BOLD,13);
             f2 = new Font(labelFont.getFontName(),Font.PLAIN,13);
         }
         else
         {
             f= new Font("Arial",Font.BOLD,13);
             f2 = new Font("Arial",Font.PLAIN,13);
         }
         
         // Must run before the labels are built, because the address labels read adressProperties
         // when they are created.
         loadAdressProperties();
        
         this.setLayout(new BorderLayout());
         
         JPanel panel=new JPanel(new GridBagLayout());
         panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
         
         programmVersiondis=new JLabel("Programmversion: ");
         labelName=LocationTransform.getInstance().getLangKey("GuiProgrammInfoPanelVersion");
         programmVersiondis.setText(labelName);
         programmVersiondis.setFont(f);
         programmVersiondis.addMouseListener(new MouseAdapter(){
             public void mouseClicked(MouseEvent e)
             {
                 super.mouseClicked(e);
                 // Reacts only to a double click, so a single click on the caption does nothing.
                 if((e.getSource()==programmVersiondis)&&(e.getClickCount()==2))
                 {
                     // The nested dialog is modal with the owner frame as parent, so setVisible
                     // below blocks until it is closed. The reader component receives the dialog
                     // itself.
                     JDialog data=new JDialog(getOwnerDialog(),true);
                     data.getContentPane().add(new JarManifestReader(data));
                     data.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                     // Packs once to measure the natural size, raises the width to at least 300
                     // pixels, then packs again with that preferred size. A natural width of 240
                     // becomes 300, while 410 stays 410. The dialog is centred using the adjusted
                     // width and the measured height.
                     data.pack();
                     int width=data.getWidth();
                     
                     if(width<300)
                     {
                         width=300;
                     }
                     
                     int height=data.getHeight();
                     
                     data.setPreferredSize(new Dimension(width,height));
                     data.pack();
                    
                     data.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width/2-(width/2),
                     Toolkit.getDefaultToolkit().getScreenSize().height/2-(height/2));
                     data.setVisible(true);
                 }
             }
         });
         
         programmVersionval=new JLabel(PROGRAMM_VERSION);
         programmVersionval.setFont(f2);
         
         firmadis=new JLabel("Firma: ");
         labelName=LocationTransform.getInstance().getLangKey("GuiProgrammInfoPanelCompany");
         firmadis.setText(labelName);
         firmadis.setFont(f);
         
         labelName=getAdressField("GuiProgrammInfoPanelCompany","");
         adressLine1=new JLabel(labelName);
         adressLine1.setFont(f2);
         
         labelName=getAdressField("GuiProgrammInfoPanelStreet","");
         adressLine2=new JLabel(labelName);
         adressLine2.setFont(f2);
         
         // Joins zip code and place with a space. When both are missing, the label holds a single
         // space.
         labelName=getAdressField("GuiProgrammInfoPanelZipCode","");
         labelName=labelName+" ";
         labelName=labelName+getAdressField("GuiProgrammInfoPanelPlace","");
         adressLine3=new JLabel(labelName);
         adressLine3.setFont(f2);
         
         contact=new JLabel("Telefon: ");
         labelName=LocationTransform.getInstance().getLangKey("GuiProgrammInfoPanelPhone");
         contact.setText(labelName);
         contact.setFont(f);
         
         labelName=getAdressField("GuiProgrammInfoPanelPhone","");
         contactLine1=new JLabel(labelName);
         contactLine1.setFont(f2);
         
         // Unlike the other captions, this one keeps its fixed text and does not use the language
         // lookup.
         contact2=new JLabel("Internet: ");
         contact2.setFont(f);
         
         labelName=getAdressField("GuiProgrammInfoPanelInternet","");
         contactLine2=new JLabel(labelName);
         contactLine2.setFont(f2);
         // Blue text, together with the cursor change below, makes the label look like a link.
         contactLine2.setForeground(Color.BLUE);
         contactLine2.addMouseListener(new MouseAdapter()
         {
            public void mouseClicked(MouseEvent e)
            {
                   super.mouseClicked(e);
                  // Opens whatever text the label currently holds, so an empty Internet entry
                  // still starts a browser call.
                  openBrowser(contactLine2.getText());
            }
            
            public void mouseEntered(MouseEvent e)
            {
                super.mouseEntered(e);
                // setCursor belongs to the enclosing dialog, not the label. The hand cursor
                // therefore applies to the whole dialog while the pointer is over the label.
                setCursor(new Cursor(Cursor.HAND_CURSOR));
            }
            
            public void mouseExited(MouseEvent e)
            {
               super.mouseExited(e);
               setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
         });
         
         // Same two-column grid as the board dialog: a caption and a value on each row. Empty
         // JLabels fill the caption column beside the second and third address lines.
         GridBagConstraints c=new GridBagConstraints();
         
         c.insets=new Insets(10, 20, 0, 3);
         c.weightx=1;
         c.gridwidth=21;
         c.fill=GridBagConstraints.BOTH; 
         panel.add(programmVersiondis,c);
         
          
         c.insets=new Insets(10, 0, 0, 20);
         c.weightx=3;
         c.gridheight=1;
         c.gridwidth=GridBagConstraints.REMAINDER;
         c.fill=GridBagConstraints.BOTH; 
         panel.add(programmVersionval,c);
           
         c.insets=new Insets(20, 20, 4, 3);
         c.weightx=1;
         c.gridwidth=21;
         c.fill=GridBagConstraints.BOTH; 
         panel.add(firmadis,c);
       
         c.insets=new Insets(20, 0, 4, 20);
         c.weightx=3;
         c.gridheight=1;
         c.gridwidth=GridBagConstraints.REMAINDER;
         c.fill=GridBagConstraints.BOTH; 
         panel.add(adressLine1,c);
         
         c.insets=new Insets(2, 20, 0, 3);
         c.weightx=1;
         c.gridwidth=21;
         c.fill=GridBagConstraints.BOTH; 
         panel.add(new JLabel(),c);
         
         c.insets=new Insets(2, 0, 0, 20);
         c.weightx=3;
         c.gridheight=1;
         c.gridwidth=GridBagConstraints.REMAINDER;
         c.fill=GridBagConstraints.BOTH; 
         panel.add(adressLine2,c);
         
         c.insets=new Insets(2, 20, 0, 3);
         c.weightx=1;
         c.gridwidth=21;
         c.fill=GridBagConstraints.BOTH; 
         panel.add(new JLabel(),c);
         
         c.insets=new Insets(2, 0, 0, 20);
         c.weightx=3;
         c.gridheight=1;
         c.gridwidth=GridBagConstraints.REMAINDER;
         c.fill=GridBagConstraints.BOTH; 
         panel.add(adressLine3,c);
         
         c.insets=new Insets(15, 20, 4, 3);
         c.weightx=1;
         c.gridwidth=21;
         c.fill=GridBagConstraints.BOTH; 
         panel.add(contact,c);
       
         c.insets=new Insets(15, 0, 4, 20);
         c.weightx=3;
         c.gridheight=1;
         c.gridwidth=GridBagConstraints.REMAINDER;
         c.fill=GridBagConstraints.BOTH; 
         panel.add(contactLine1,c);
         
         c.insets=new Insets(2, 20, 10, 3);
         c.weightx=1;
         c.gridwidth=21;
         c.fill=GridBagConstraints.BOTH; 
         panel.add(contact2,c);
         
         c.insets=new Insets(2, 0, 10, 20);
         c.weightx=3;
         c.gridheight=1;
         c.gridwidth=GridBagConstraints.REMAINDER;
         c.fill=GridBagConstraints.BOTH; 
         panel.add(contactLine2,c);
         
         
                           
         JPanel buttonPanel=new JPanel(new FlowLayout(FlowLayout.CENTER));
         okButton=new JButton("OK");
         okButton.addActionListener(this);
         buttonPanel.add(okButton);
         
         this.getContentPane().add(panel,BorderLayout.CENTER);
         this.getContentPane().add(buttonPanel,BorderLayout.SOUTH);
                  

         this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
         this.setSize(sizex,sizey);
         this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width/2-(sizex/2),
         Toolkit.getDefaultToolkit().getScreenSize().height/2-(sizey/2));
         this.setResizable(false);
         // pack after setSize replaces the fixed 340 by 270 size with the preferred size. The
         // location above was still computed from the fixed size.
         this.pack();
    }
    
    /**
    * Interface ActionListener Methode 
    * Schlieﬂen der Information mit OK
    * @param e ActionEvent
    */
     public void actionPerformed(ActionEvent e) {
         if(e.getSource()==okButton)
         {
             this.removeAll();
             this.dispose();
         }
      }
      
	/**
     * Laden der Properties Datei in MemberVariable
     */
     private void loadAdressProperties()
     {
       adressProperties=new Properties();
       try{
            // Read through the connection of the resource URL. An IOException sets
            // adressProperties to null, so every address field then falls back to its default.
            InputStream in=getClass().getClassLoader().getResource(COMPANY_ADRESS_FILE).openConnection().getInputStream();
             adressProperties.load(in);
           
        }
        catch(IOException e)
        {
            adressProperties=null;
            ProgramProperties.getInstance().loggException("GuiProgrammInfoPanel loadAdressProperties Methode",e);
        }
        
     }
     
    /**
     * Methode um aus der Properties einen Wert auszulesen
     * @param key Key des Wertes
     * @param dwert Defaultwert 
     */
     private String getAdressField(String key,String dwert)
     {
         String S="";
         // Returns dwert when the properties are absent, the key is missing, or the value is blank
         // after trimming. A value of only spaces yields dwert, while a value that is not blank is
         // returned untrimmed.
         if((adressProperties!=null)&&(adressProperties.containsKey(key)))
         {
             S=adressProperties.getProperty(key);
             
             if(S.trim().equals(""))
             {
                 S=dwert;
             }      
         }
         else
         {
             S=dwert;
         }
         return S;
         
      }
         
     private void openBrowser(String site)
     {
      
          try{
              Desktop des=Desktop.getDesktop();
              URI u=new URI("http://"+site+"/");
              des.browse(u);
              }
          catch(IOException e)
          {
              ProgramProperties.getInstance().loggException("GuiProgrammInfoPanel openBrowser Methode",e);
          }
          catch(URISyntaxException e)
          {
              ProgramProperties.getInstance().loggException("GuiProgrammInfoPanel openBrowser Methode",e);
          }
    }
    
   /**
    * @return Gibt das
    * Owner Dialog dieses Fenster zur√ºck
    */
    private Frame getOwnerDialog()
    {
      // Returns the frame passed to the constructor, which may be null if the caller passed none.
      return owner;
    }
}
