/*
 * Shows a date as read-only dd.MM.yy text next to a picker button, and lets the user replace it
 * through a popup GuiDateSelector. Pressing the button opens the selector at the button's screen
 * position, with this component as its callback. The selector hands the chosen day back through
 * addSelectedDate, which updates currentDate and the text and then notifies the single registered
 * ChangeListener. Text field and button share a height computed from font metrics, both at
 * construction and in setFont. The locale is only forwarded to the selector; the displayed text
 * always uses the fixed dd.MM.yy pattern.
 */
package View.Utillitis.Calendar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DateCoosingField extends JComponent implements DateSelectorInterface,ActionListener{

	private JTextField 	 txField;  
	private JButton		 button;
	/**
	 * Open selector, if any; cleared by addSelectedDate and by a click on the text field.
	 */
	private GuiDateSelector sel;
	
	private Locale currentLocale;
	private Date 	 currentDate;
	
	/**
	 * Only one listener is kept; adding another replaces the previous one.
	 */
	private ChangeListener changeListener;
	
	/**
	 * Builds both children, sizes them and shows the initial date; both constructors go through
	 * here. Sizing uses the field's own font only if it is at least 16 points, otherwise 16-point
	 * SansSerif metrics, so small fonts never shrink the field. The width is the text width plus
	 * 20 and the height is the font height plus 4.
	 */
	private void jbInit(Locale currentLocale, Date currentDate)
	{
		ClassLoader classLoader = this.getClass().getClassLoader();
		 
	        this.currentLocale = currentLocale;
		   //txField init
		   	txField = new JTextField();      
		    txField.setEditable(false);
		    txField.setBackground(Color.WHITE);
		    txField.setForeground(Color.BLACK);
		    txField.setHorizontalAlignment(SwingConstants.CENTER);
		    txField.addMouseListener(new MouseAdapter()
		    {
		    	@Override
		    	public void mouseClicked(MouseEvent e) {
		    		// A click in the text field closes a selector that is still referenced,
		    		// without taking a date from it.
		    		if(sel != null) 
		    		{
		    			sel.dispose(); 
		    			sel = null;
		    		}
		    		
		    	}
		    });
		   //txField init ende
		    
		   //button init 
		    button = new JButton();
		    button.setIcon(new ImageIcon(classLoader.getResource("images/DatePicker.gif")));
		    button.setHorizontalAlignment(SwingConstants.CENTER);
		   //button init ende
		    
		   //globale variable initalisieren
		   	int 	txWidth     = 20;
		   	int		txHeight    = 22;
		   	this.currentDate    = currentDate;
		   //globale variable initalisieren ende

		   //Textfelder groe√üe und Text berechnen
		   	String sDate = new SimpleDateFormat("dd.MM.yy").format(this.currentDate);
		   	Font   font  = txField.getFont();
		   	if(font != null)
		   	{
		   		if(font.getSize() >= 16)
		   		{
		   			FontMetrics fm = txField.getFontMetrics(font);
		   			// For example, a text width of 70 pixels for the eight-character date gives a
		   			// 90-pixel field.
		   			txWidth		   = fm.stringWidth(sDate) + 20;
		   			txHeight	   = fm.getHeight() + 4;
		   		}else
		   		{
		   			Font tmpFont = new Font("SansSerif",Font.PLAIN,16);
		   			FontMetrics fm = txField.getFontMetrics(tmpFont);
		   			txWidth		   = fm.stringWidth(sDate) + 20;
		   			txHeight	   = fm.getHeight() + 4;
		   		}
		   	}else
		   	{
		   		FontMetrics fm = this.getFontMetrics(new Font("SansSerif",Font.PLAIN,16));
		   		txWidth			= fm.stringWidth(sDate) + 20;
	   			txHeight	    = fm.getHeight() + 4;
		   	}
		   //Textfelder groe√üe und Text berechnen ende
		   	
		   //setLayout
		   	this.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
		   //setLayout ende
		   	
		   //txField settings
		   	txField.setText(sDate);
		   	txField.setPreferredSize(new Dimension(txWidth,txHeight));
		   //txField settings ende
		   	
		   //button settings	
		   	button.setPreferredSize(new Dimension(25,txHeight));
		   	button.addActionListener(this);
		   //button settings ende
		   	
		   //add
		   	this.add(txField);
		   	this.add(button);
		   //add ende
		   	
		   this.validate();
		   this.updateUI();
	}
	
	public DateCoosingField()
	{
		// Defaults to the German locale and the current date and time.
		this.jbInit(new Locale("de","DE"),new Date());
	}
	
	public DateCoosingField(Locale locale, Date date)
	{
		this.jbInit(locale, date);
	}

	/**
	 * Callback from GuiDateSelector. A null date is ignored, leaving the text, the selector
	 * reference and the listener untouched. Otherwise the listener fires after the text has
	 * changed, so it can already read the new getCurrentDate.
	 */
	public void addSelectedDate(Date date) 
	{
		  if(date != null)
		  {
			  this.currentDate = date;
			  String sDate     = new SimpleDateFormat("dd.MM.yy").format(this.currentDate);
			  this.txField.setText(sDate);
			 
			  this.sel = null; 
			  
			  if(this.changeListener != null)
			  {
			  	ChangeEvent e = new ChangeEvent(this);
			  	this.changeListener.stateChanged(e);
			  }
		 }
		
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == this.button)
		{
			Point location = this.button.getLocationOnScreen();
			// With a non-null callback the selector makes itself visible inside its constructor;
			// since it is application-modal, this call returns only after the dialog has closed.
			sel = new GuiDateSelector(this.currentLocale,location,this);
		}
		
	}

	public void setCurrentLocale(Locale currentLocale)
	{
		this.currentLocale = currentLocale;
	}
	
	/**
	 * Unlike addSelectedDate, this updates the text without firing the change listener. The
	 * txField check covers calls made before jbInit has built the field.
	 */
	public void setCurrentDate(Date currentDate)
	{
		this.currentDate = currentDate;
		
		if(this.txField != null)
		{
			String sDate = new SimpleDateFormat("dd.MM.yy").format(this.currentDate);
			this.txField.setText(sDate);
			this.txField.updateUI();
		}
	}
	
	public void addChangeListener(ChangeListener listener)
	{
		this.changeListener = listener;
	}
	
	/**
	 * Clears the slot only if the given listener equals the stored one; otherwise nothing changes.
	 */
	public void removeChangeListener(ChangeListener listener)
	{
		if(this.changeListener != null && this.changeListener.equals(listener))
			this.changeListener = null;
	}
	
	public Locale getCurrentLocale()
	{
		return this.currentLocale;
	}
	
	public Date getCurrentDate()
	{
		return this.currentDate;
	}
	
	@Override
	public void setFont(Font font)
	{
		super.setFont(font);
		
		// txField is null until jbInit has run, so an earlier call only sets the component's own
		// font.
		if(this.txField != null)
		{
			this.txField.setFont(font);
			
			int 	txWidth     = 20;
			int	    txHeight    = 22;
			
			// Fonts of 16 points or more size the field from their own metrics with 10 pixels of
			// padding; smaller fonts fall back to 16-point SansSerif metrics with 20 pixels, as in
			// jbInit. The button is made one pixel lower than the field.
			if(font.getSize() >= 16)
			{
				FontMetrics fm = this.txField.getFontMetrics(font);
				txWidth		   = fm.stringWidth(this.txField.getText()) + 10;
				txHeight	   = fm.getHeight() + 4;
			}else
			{
				FontMetrics fm = this.getFontMetrics(new Font("SansSerif",Font.PLAIN,16));
		   		txWidth		   = fm.stringWidth(this.txField.getText()) + 20;
		   		txHeight	   = fm.getHeight() + 4;
			}
			
			this.txField.setPreferredSize(new Dimension(txWidth,txHeight));
			if(this.button != null) this.button.setPreferredSize(new Dimension(25,txHeight-1));
			
			this.validate();
			this.updateUI();
		}
	}
}
