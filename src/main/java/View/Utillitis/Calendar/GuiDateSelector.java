/*
 * Popup date picker: an undecorated, always-on-top, application-modal dialog with a month grid
 * below year and month navigation rows. actMonth and actYear hold the shown month and are shared
 * by three parts. The navigation handlers change them, and changeTabel rebuilds the table model
 * from them through setCalendar. actionPreformedSelectTabel turns a day value into a Date, passes
 * it to the DateSelectorInterface callback if one is set, and disposes the dialog. The dialog also
 * closes itself when the mouse leaves its screen bounds, and it starts on the current month in the
 * default time zone.
 */
package View.Utillitis.Calendar;

import Model.Properties.ProgramProperties;

import View.Calendar.CalendarTable;
import View.Calendar.SelectTableValueInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class GuiDateSelector extends JDialog implements SelectTableValueInterface, ActionListener  {

	/**
	 * Konstanten
	 */
	private static final int COUNT_UP      = 122130;
	private static final int COUNT_DOWN    = 6756757;
	
	/**
	 * Kalendertablle
	 */
	private CalendarTable       dateTable;
	/**
	 * Anzeigen des jahres und monat nebst den Buttons
	 */
	private JLabel				yearLabel;
	private JLabel				monthLabel;
	private JButton				yearPlus;
	private JButton				yearMinus;
	private JButton				monthPlus;
	private JButton				monthMinus;
	/**
	 * Variablen die die gesetzte locale, Monate, Monat, Jahr enthalten
	 */
	private Vector<String> months;
	/**
	 * Shown month and year. Wrapping the month does not carry into the year, which only changes
	 * through the year buttons.
	 */
	private int actMonth;
	private int actYear;
	private Locale actLocal;
	
	/**
	 * Receives the picked date; when null, picking a day only closes the dialog.
	 */
	private DateSelectorInterface selectedDateInterface;
	
	/**
	 * Setup failures in every constructor are logged, not thrown, so a caller may get a partially
	 * built dialog.
	 */
	public GuiDateSelector()
	{
		try {
			 this.jbInit(new Locale("de","DE"),new Point(0,0));
			 
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiDateSelector GuiDateSelector Methode", e);
		}
	}
	
	public GuiDateSelector(Locale locale, Point point)
	{
		try {
			 this.jbInit(locale,point);
			 
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiDateSelector GuiDateSelector Methode", e);
		}
	}
	
	public GuiDateSelector(Locale locale, Point point, DateSelectorInterface selectedDateInterface)
	{
		try {
			 // Set before jbInit, because jbInit decides from this field whether to show the
			 // dialog at once.
			 this.selectedDateInterface = selectedDateInterface;
			 this.jbInit(locale,point);
			 
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiDateSelector GuiDateSelector Methode", e);
		}
	}
	
	/**
	 * Builds the whole dialog for the current month, places it at the given screen point and shows
	 * it. Navigation buttons are sized from the dialog font: the height is the font height and the
	 * width is eight times the width of "<". Without a font or metrics they stay 50 by 20.
	 */
	private void jbInit(Locale actLocal, Point point) throws Exception
	{
			
			this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			
			 this.actLocal  = actLocal;
		     this.months    = generateMonthDataset(this.actLocal);
			 this.actMonth  = getActualMonth(this.actLocal);
			 this.actYear   = getActualYear(this.actLocal);
			    
			 GregorianCalendar calendar  = new GregorianCalendar(this.actLocal);
		     calendar.setTime(new Date());
			 this.dateTable = new CalendarTable(this.setCalendar(calendar,actLocal),new HashMap<Date,Object>(),this);
			 this.dateTable.setDate(calendar.getTime());
			 this.dateTable.setActualLocale(this.actLocal);
			 this.dateTable.getTableHeader().setVisible(true);
			 this.dateTable.getTableHeader().setReorderingAllowed(false);
			 this.dateTable.getTableHeader().setResizingAllowed(false);
			 this.dateTable.setAutoResizeMode(CalendarTable.AUTO_RESIZE_OFF);
		     // Every column is fixed at 40 pixels, with resizing and reordering disabled.
		     // changeTabel repeats these settings after setting a new model, because a new model
		     // can recreate the table's columns.
		     for(int x=0;x < dateTable.getColumnCount();x++) dateTable.getColumnModel().getColumn(x).setPreferredWidth(40);
		    
			 int buttonHeight = 20;
			 int buttonWidth  = 50;
			 Font font		  = this.getFont();
			 if(font != null)
			 {
				 FontMetrics fm   = this.getFontMetrics(font);
				 if(fm != null)
				 {
					 buttonHeight	  = fm.getHeight();
					 buttonWidth      = fm.stringWidth("<")*8;
				 }
			 }
			 
			 
			 String sActYear = ""+this.actYear;
			 yearLabel   = new JLabel(sActYear,SwingConstants.CENTER);
			 yearLabel.setBorder(BorderFactory.createEtchedBorder());
			 String sActMonth = months.get(actMonth);
			 monthLabel  = new JLabel(sActMonth,SwingConstants.CENTER);
			 monthLabel.setBorder(BorderFactory.createEtchedBorder());
			 yearPlus    = new JButton(">");
			 yearPlus.setPreferredSize(new Dimension(buttonWidth,buttonHeight));
			 yearPlus.setBorderPainted(false);
			 yearPlus.setFocusPainted(false);
			 yearMinus   = new JButton("<");
			 yearMinus.setPreferredSize(new Dimension(buttonWidth,buttonHeight));
			 yearMinus.setBorderPainted(false);
			 yearMinus.setFocusPainted(false);
			 monthPlus   = new JButton(">");
			 monthPlus.setPreferredSize(new Dimension(buttonWidth,buttonHeight));
			 monthPlus.setBorderPainted(false);
			 monthPlus.setFocusPainted(false);
			 monthMinus  = new JButton("<");
			 monthMinus.setPreferredSize(new Dimension(buttonWidth,buttonHeight));
			 monthMinus.setBorderPainted(false);
			 monthMinus.setFocusPainted(false);
			 
			 monthPlus.addActionListener(this);
			 monthMinus.addActionListener(this);
			 yearPlus.addActionListener(this);
			 yearMinus.addActionListener(this);
			 
			 // Two rows, each with a minus button, a label and a plus button: year in row 0, month
			 // in row 1. Only the labels have weight, so extra width goes to them; grid column 1
			 // is never used.
			 JPanel southPanel = new JPanel(new GridBagLayout());
		     GridBagConstraints gridBagConstraints = new GridBagConstraints();
		     gridBagConstraints.weightx = 0;
		     gridBagConstraints.gridx   = 0;
		     gridBagConstraints.gridy   = 0;
		     gridBagConstraints.fill    = GridBagConstraints.BOTH;
		     southPanel.add(yearMinus,gridBagConstraints);
		     
		     gridBagConstraints.weightx = 1;
		     gridBagConstraints.gridx   = 2;
		     gridBagConstraints.gridy   = 0;
		     gridBagConstraints.fill    = GridBagConstraints.BOTH;
		     southPanel.add(yearLabel,gridBagConstraints);
		     
		     
		     gridBagConstraints.weightx = 0;
		     gridBagConstraints.gridx   = 3;
		     gridBagConstraints.gridy   = 0;
		     gridBagConstraints.fill    = GridBagConstraints.BOTH;
		     southPanel.add(yearPlus,gridBagConstraints);
		     
		     gridBagConstraints.weightx = 0;
		     gridBagConstraints.gridx   = 0;
		     gridBagConstraints.gridy   = 1;
		     gridBagConstraints.fill    = GridBagConstraints.BOTH;
		     southPanel.add(monthMinus,gridBagConstraints);
		     
		     gridBagConstraints.weightx = 1;
		     gridBagConstraints.gridx   = 2;
		     gridBagConstraints.gridy   = 1;
		     gridBagConstraints.fill    = GridBagConstraints.BOTH;
		     southPanel.add(monthLabel,gridBagConstraints);
		     
		     
		     gridBagConstraints.weightx = 0;
		     gridBagConstraints.gridx   = 3;
		     gridBagConstraints.gridy   = 1;
		     gridBagConstraints.fill    = GridBagConstraints.BOTH;
		     southPanel.add(monthPlus,gridBagConstraints);
		 		     
		      // The viewport is as wide as the columns (7 × 40 = 280 pixels for a seven-day week)
		      // and 100 pixels high, so rows beyond that height scroll.
		      Dimension size = new Dimension(dateTable.getColumnCount()*40,100);
		      dateTable.setPreferredScrollableViewportSize(size); 
		      dateTable.validate();    
		      JScrollPane scrollPane = new JScrollPane(dateTable);
		      scrollPane.setBorder(BorderFactory.createEmptyBorder());
		      
		      JPanel allPanel = new JPanel();
		      allPanel.setLayout(new BorderLayout());
		      allPanel.setBorder(BorderFactory.createLineBorder(Color.black,2));
		      
		     allPanel.add(southPanel,BorderLayout.NORTH);
		     allPanel.add(scrollPane,BorderLayout.CENTER);
		     
		     // close the popup once the mouse leaves the dialog area
		     allPanel.addMouseListener(new MouseAdapter()
		     {
		    	 public void mouseExited(final MouseEvent ex)
		    	 {
		    		// The panel also receives mouseExited when the pointer moves onto a child such
		    		// as the table. Checking the pointer's screen position against the dialog's
		    		// bounds closes the dialog only when the pointer is really outside it.
		    		Dimension panelSize 	= GuiDateSelector.this.getSize();		    		
		    		Point 	  panelPos    	= GuiDateSelector.this.getLocationOnScreen();
		    		Point     mousePos	 	= ex.getLocationOnScreen();
		    		
		    		if(panelPos != null && mousePos != null && panelSize != null)
		    		{
		    			Rectangle rec = new Rectangle(panelPos,panelSize);
		    			
		    			if(rec.contains(mousePos) == false)
		    			{
		    				// Disposal is deferred to a later event, so the current mouse event
		    				// finishes first.
		    				SwingUtilities.invokeLater(new Runnable()
		    				{
		    					public void run()
		    					{
		    						GuiDateSelector.this.dispose();
		    					}
		    				});
		    			}
		    		}
		    		
		    		ex.consume();
		    	 }
		     });
		     
		     this.setLayout(new BorderLayout());
		     this.getContentPane().add(allPanel,BorderLayout.CENTER);
		     this.setUndecorated(true);
		     this.setAlwaysOnTop(true);
		     this.pack();
		     this.setLocation(point);
		     // With a callback the modal dialog is shown right away, so the constructor blocks
		     // until the dialog closes.
		     if(this.selectedDateInterface != null) this.setVisible(true);
		     else
		     {
		    	 // show after construction so a callback can still be set
		    	 SwingUtilities.invokeLater(new Runnable()
		    	 {
		    		 public void run()
		    		 {
		    			 GuiDateSelector.this.setVisible(true);
		    		 }
		    	 });
		     }
		     
	
	}
	
	/**
	 * Builds a read-only 6×7 model for the month of the given calendar. The column headers are
	 * localized short weekday names, starting at the locale's first day of the week. Day numbers
	 * are two-digit strings such as "01", and cells before the 1st and after the last day stay
	 * null. Example: with Monday as the first day (2) and a month starting on a Wednesday (4), the
	 * offset is 2, so "01" goes to column 2 of row 0.
	 */
	private DefaultTableModel setCalendar(Calendar calendar, Locale actualLocale)
	{
		/**
		 * Default tabll model von java
		 */
		DefaultTableModel defaultModel = new DefaultTableModel()
		{
			public boolean isCellEditable(int row, int col)
			{
				return false;
			}
		};
		
		//aktuelles datum
		Calendar actualCal = (Calendar) calendar.clone();
		//set on the first of month
		actualCal.set(Calendar.DATE,1);
		//get day of first day of month
		int dayOfFirst = actualCal.get(Calendar.DAY_OF_WEEK);
		//calculation of offset
		//all day befor dayOfFirst in the actual month
		int firstOfWeek = actualCal.getFirstDayOfWeek();
		//calculation first day of Month
		int tmpFirstDay = dayOfFirst - firstOfWeek;
		//corrtion of calculation
		if(tmpFirstDay < 0) tmpFirstDay = tmpFirstDay + 7;
		//init shorther writing day of week
		String[] firstRowDaysOfweek =  new String[7]; 
		//init table
		String[][] days = new String[6][7];
		
		//get DateFormatSymbols of the actual locale to write
		DateFormatSymbols format = new DateFormatSymbols(actualLocale); 
		// getShortWeekdays is indexed by the Calendar day constants 1 (Sunday) to 7 (Saturday),
		// and index 0 is unused. The loop below starts at firstOfWeek and wraps from 7 to 1, so a
		// Monday start gives Mon to Sat, then Sun.
		String[] weekDays        = format.getShortWeekdays();
		
		//set day of week headers, starting at the first day of the week
		for(int x=firstOfWeek,i=0;i<7;i++)
		{
			//set day of Week
			firstRowDaysOfweek[i] =  weekDays[x];
			//test the counter
			if(x < 7) x++;
			else x = x-6;
		}
		//switch to next month
		actualCal.add(Calendar.MONTH, 1);
		//first day of next month as end date
		Date endDate   = actualCal.getTime();
		//reset date
		actualCal.add(Calendar.MONTH, -1);
		// startDate is the 1st again; the loop below walks day by day until the 1st of the next
		// month.
		Date startDate = actualCal.getTime();
		int y = 0;
		// x is the column and y the row; x starts at the offset and wraps to the next row at 7.
		// Six rows suffice: the worst case, a 31-day month starting in column 6, fills cells 6 to
		// 36 and ends in row 5.
		for(int x = tmpFirstDay;startDate.before(endDate);x++)
		{
			//init a date format to write the day string
			SimpleDateFormat simpleFormat = new SimpleDateFormat("dd",actualLocale);
			//calculation of panels take y=0...n and x=0..6
			//calculation of in rows 6 rows max
			if(x == 7)
			{
				x = 0;
				y++;
			}
			//write date string
			String days2 = simpleFormat.format(startDate);
			days[y][x] = days2;
			//add + 1 day of date
			actualCal.add(Calendar.DATE, + 1);
			//get nex date value
			startDate = actualCal.getTime();
			
		}
		//set data vektor for table
		defaultModel.setDataVector(days, firstRowDaysOfweek);
		
		//give datamodel back
		return defaultModel;
	}
	
	private Vector<String> generateMonthDataset(Locale actLocale)
	{
		Vector<String> monthds = new Vector<String>();
		GregorianCalendar calendar  = new GregorianCalendar(actLocale);
		DateFormatSymbols format = new DateFormatSymbols(actLocale); 
        String[] months = format.getMonths();
		// Takes only the 12 localized full month names; getMonths can return a 13th, empty entry,
		// which stopping at index 11 skips.
		for(int i = 0; i <= 11; i++)
		{
			calendar.set(Calendar.MONTH, i);
			monthds.add(months[i]);
		}
		return monthds;
	}
	
	/**
	 * Month (0–11) of the current time in the default time zone; getActualYear does the same for
	 * the year.
	 */
	private int getActualMonth(Locale actLocale)
	{
		GregorianCalendar calendar  = new GregorianCalendar(actLocale);
		return calendar.get(Calendar.MONTH);
	}
	
	private int getActualYear(Locale actLocale)
	{
		GregorianCalendar calendar  = new GregorianCalendar(actLocale);
		return calendar.get(Calendar.YEAR);
	}
	
	/**
	 * Steps actMonth by one with wrap-around (forward from December gives January) and returns the
	 * new month name.
	 */
	private String getNewMonth(int count)
	{
		if(count == COUNT_DOWN)
		{
			this.actMonth = this.actMonth - 1; 
			if(this.actMonth < 0) this.actMonth = 11;
			
			return this.months.get(this.actMonth);
		}else if(count == COUNT_UP)
		{
			this.actMonth = this.actMonth + 1; 
			if(this.actMonth > 11) this.actMonth = 0;
			
			return this.months.get(this.actMonth);
		}else
		{
			return "Error!";
		}
	}
	
	/**
	 * Steps actYear by one and returns it as text; there is no upper or lower bound.
	 */
	private String getNewYear(int count)
	{
		if(count == COUNT_DOWN)
		{
			this.actYear = this.actYear - 1; 
			return Integer.toString(this.actYear);
		}else if(count == COUNT_UP)
		{
			this.actYear = this.actYear + 1;
			return Integer.toString(this.actYear);
		}else
		{
			return "Error!";
		}
	}
	
	/**
	 * Rebuilds the grid for actYear and actMonth, keeping today's day of the month where possible.
	 * For example, on the 31st, moving to February 2023 sets the date to the 28th.
	 */
	private void changeTabel()
	{
		GregorianCalendar calendar  = new GregorianCalendar(this.actLocal);
		// keep the day inside the target month so it does not roll over
		int day = calendar.get(Calendar.DATE);
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.YEAR, this.actYear);
		calendar.set(Calendar.MONTH, this.actMonth);
		calendar.set(Calendar.DATE, Math.min(day, calendar.getActualMaximum(Calendar.DATE)));
	    this.dateTable.setModel(setCalendar(calendar,this.actLocal));
	    this.dateTable.getTableHeader().setVisible(true);
	    this.dateTable.getTableHeader().setReorderingAllowed(false);
	    this.dateTable.getTableHeader().setResizingAllowed(false);
	    this.dateTable.setAutoResizeMode(CalendarTable.AUTO_RESIZE_OFF);
	    for(int x=0;x < dateTable.getColumnCount();x++) this.dateTable.getColumnModel().getColumn(x).setPreferredWidth(40);
	    this.dateTable.setDate(calendar.getTime());
	    this.dateTable.updateUI();
	}

	/**
	 * Turns a day value into a Date in actYear and actMonth, keeping the current time of day, and
	 * hands it to the callback. A value that is not a number, including the null of an empty cell,
	 * throws NumberFormatException, and then the dialog just closes without a callback.
	 */
	public void actionPreformedSelectTabel(int row, int column, String value) 
	{
		try 
		{
			int day = Integer.parseInt(value);
			GregorianCalendar calendar  = new GregorianCalendar(this.actLocal);
			calendar.set(Calendar.YEAR, this.actYear);
			calendar.set(Calendar.MONTH, this.actMonth);
			calendar.set(Calendar.DATE,day);
			
			if(this.selectedDateInterface != null) this.selectedDateInterface.addSelectedDate(calendar.getTime());
			
			this.dispose();
		} catch (Exception e) 
		{
			this.dispose();
		}
		
	}

	/**
	 * Each navigation button updates its label first, then rebuilds the table from the changed
	 * actMonth or actYear.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if(e.getSource() == this.monthPlus)
		{
			String newMonth = this.getNewMonth(COUNT_UP);
			this.monthLabel.setText(newMonth);
			this.changeTabel();
		}
		
		if(e.getSource() == this.monthMinus)
		{
			String newMonth = this.getNewMonth(COUNT_DOWN);
			this.monthLabel.setText(newMonth);
			this.changeTabel();
		}
		
		if(e.getSource() == this.yearPlus)
		{
			String newYear = this.getNewYear(COUNT_UP);
			this.yearLabel.setText(newYear);
			this.changeTabel();
		}
		
		if(e.getSource() == this.yearMinus)
		{
			String newYear = this.getNewYear(COUNT_DOWN);
			this.yearLabel.setText(newYear);
			this.changeTabel();
		}
		
		
	}
	
	/**
	 * Lets a dialog built without a callback receive one; it must be set before a day is picked.
	 */
	public void setSelectedDateInterface (DateSelectorInterface selectedDateInterface)
	{
		this.selectedDateInterface = selectedDateInterface;
	}
}
