/*
 * Dialog that shows the software and hardware version of a board, each as a localized caption
 * beside a bold value label. The constructor builds the content through init and logs any failure
 * instead of throwing it, so a partly built dialog can still be returned. Callers then set the two
 * values through the setters, which resize the dialog to fit. Pressing OK or closing the window
 * disposes it.
 */
package View.GuiInfoPanel;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

/**
* Panel zur Anzeige von Hardwareversion und Softwareversion
* der Platinen
*/
public class GuiPlatinenInfo extends JDialog implements ActionListener{
     private JLabel softwareVersiondis;
     private JLabel softwareVersionval;
     private JLabel hardwareVersiondis;
     private JLabel hardwareVersionval;
     /**
     * Button um Informations Fenster zu schlie√üen
     */
     private JButton okButton;
     /**
      * Starting size in pixels, also used to centre the dialog. The pack calls in the setters
      * later replace it.
      */
     private int sizex=200;
     private int sizey=150;

     public GuiPlatinenInfo(Frame frame,String title,boolean model) {
         super(frame,title,model);
         try {
             init();
         }
         catch(Exception e)
         {
             ProgramProperties.getInstance().loggException("GuiPlatinenInfo GuiPlatinenInfo Methode",e);
         }

       }
         
    /**
    * Intialisiere Dialog Komponenten
    * @throws Exception kann Methode register ListenerNicht ausf√ºhren
    */
     private void init()throws Exception
     {
         JPanel panel=null;
         // Value labels use the look-and-feel label font family in bold at 13 point. When the
         // UIManager has no entry for that font, they fall back to Arial.
         Font labelFont=UIManager.getFont("Label.font");
         Font f=null;
         String labelName=null;
         
         if(labelFont!=null)
         {
             f= new Font(labelFont.getFontName(),Font.BOLD,13);
         }
         else
         {
             f= new Font("Arial",Font.BOLD,13);
         }
         
         this.setLayout(new BorderLayout());
         
         panel=new JPanel(new GridBagLayout());
         panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
         // The German text is replaced at once by the caption from the language lookup.
         softwareVersiondis=new JLabel("Softwareversion: ");
         labelName=LocationTransform.getInstance().getLangKey("GuiPlatinenInfoSoftwareLabel");
         softwareVersiondis.setText(labelName);
         softwareVersionval=new JLabel("");
         softwareVersionval.setFont(f);
         
         hardwareVersiondis=new JLabel("Hardwareversion: ");
         labelName=LocationTransform.getInstance().getLangKey("GuiPlatinenInfoHardwareLabel");
         hardwareVersiondis.setText(labelName);
         hardwareVersionval=new JLabel("");
         hardwareVersionval.setFont(f);
                  
         GridBagConstraints c=new GridBagConstraints();
         
         // Each caption and its value share one row. The caption spans 21 grid columns with weight
         // 1, and the value takes the rest of the row with weight 3, so most extra width goes to
         // the value. REMAINDER ends the row, so the next caption starts a new one.
         c.insets=new Insets(20, 30, 0, 3);
         c.weightx=1;
         c.gridwidth=21;
         c.fill=GridBagConstraints.BOTH; 
         panel.add(softwareVersiondis,c);
         
          
         c.insets=new Insets(20, 0, 0, 30);
         c.weightx=3;
         c.gridheight=1;
         c.gridwidth=GridBagConstraints.REMAINDER;
         c.fill=GridBagConstraints.BOTH; 
         panel.add(softwareVersionval,c);
           
         // The constraints object is reused, so every field set earlier carries over. The bottom
         // inset of 20 here separates the second row from the button panel.
         c.insets=new Insets(20, 30, 20, 3);
         c.weightx=1;
         c.gridwidth=21;
         c.fill=GridBagConstraints.BOTH; 
         panel.add(hardwareVersiondis,c);
       
         c.insets=new Insets(20, 0, 20, 30);
         c.weightx=3;
         c.gridheight=1;
         c.gridwidth=GridBagConstraints.REMAINDER;
         c.fill=GridBagConstraints.BOTH; 
         panel.add(hardwareVersionval,c);
                  
         
         JPanel buttonPanel=new JPanel(new FlowLayout(FlowLayout.CENTER));
         okButton=new JButton("OK");
         okButton.addActionListener(this);
         buttonPanel.add(okButton);
         
         this.getContentPane().add(panel,BorderLayout.CENTER);
         this.getContentPane().add(buttonPanel,BorderLayout.SOUTH);
                  
         this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
         this.setSize(sizex,sizey);
         // Centres the window on the screen: on a 1920 by 1080 screen, the 200 by 150 dialog is
         // placed at 860, 465.
         this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width/2-(sizex/2),
                                  Toolkit.getDefaultToolkit().getScreenSize().height/2-(sizey/2));
           this.setResizable(false);
    }
    
    /**
    * Interface ActionListener Methode 
    * Schlie√üen der Information mit OK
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
     * F√ºr das setzen der einzelnen
     * Versionen der Gui Zust√§ndigkeitsbereichen
     */
     public void setSoftwareVersion(float sof)
     {
        // The null check covers a failed init, which leaves the labels null. Float.toString
        // renders 1.5f as 1.5 and 2f as 2.0, and pack then resizes the dialog to the new text.
        if(softwareVersionval!=null)
        {
            softwareVersionval.setText(new Float(sof).toString());
            this.pack();
        }   
     }
     
     /**
     * F√ºr das setzen der einzelnen
     * Versionen der Gui Zust√§ndigkeitsbereichen
     */
     public void setHardwareVersion(float hard)
     {
        // Sets the hardware text the same way (3f shows as 3.0) and repacks the dialog.
        if(softwareVersionval!=null)
        {
            hardwareVersionval.setText(new Float(hard).toString());
            this.pack();
        }   
     }    
}
