/*
 * Shows a month as a grid of day-number strings, with empty cells for days outside the month. Days
 * of the shown month that appear as keys in the shared date map are drawn bold blue, the selected
 * day light gray, and the Sunday column red once setActualLocale has run. setDate must run before
 * painting, because the highlight test builds its dates from showingDate. A mouse release on a
 * filled cell reports row, column and text to the SelectTableValueInterface; a release on an empty
 * cell restores the last selection recorded while painting.
 */
package View.Calendar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

@SuppressWarnings("serial")
public class CalendarTable extends JTable {

	private HashMap<Date, Object> map;
	private Date showingDate;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
	private SimpleDateFormat isDateValueSetFormat = new SimpleDateFormat("dd.MM.yyyy");
	private SelectTableValueInterface selectObject;
	/**
	 * Last selected non-empty cell, as recorded by prepareRenderer; the mouse handler moves the
	 * selection back here when an empty cell is clicked.
	 */
	private SelectedField selField;
	private Locale actLocal;
	/**
	 * Column index that shows Sunday, or -1 until setActualLocale computes it; -1 matches no
	 * column, so no red text is drawn.
	 */
	private int sundyColume;
	
	
	public CalendarTable(HashMap<Date, Object> map, SelectTableValueInterface selectObject) {
		super();
		
		this.map = map;
		this.selectObject = selectObject;
		
		addMouseListener(getMouseAdapter(this));
		setCellSelectionEnabled(true);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setShowGrid(false);
		
		actLocal = null;
		
		sundyColume = -1; 
	}

	public CalendarTable(TableModel model, HashMap<Date, Object> map, SelectTableValueInterface selectObject) {
		super(model);
		this.map = map;
		this.selectObject = selectObject;
		
		addMouseListener(getMouseAdapter(this));
        setCellSelectionEnabled(true);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setShowGrid(false);

		actLocal = null;
		sundyColume = -1; 
	}

	
	/**
	 * Builds a date from showingDate's month and year with the cell's day number, then returns
	 * true when any map key falls on that same day, month and year. The time of day is ignored,
	 * and the cell text must parse as an integer.
	 */
	private boolean isDateValueSet(String value) {
		
		boolean found = false;
		
		if (value != null) {
			Calendar cal = new GregorianCalendar();
			cal.setTime(showingDate);
			cal.set(Calendar.DAY_OF_MONTH, new Integer(value).intValue());
			
			Date[] vardate = map.keySet().toArray(new Date[0]);
			
			for (Date date : vardate) {
				
				if (isDateValueSetFormat.format(date).equals(isDateValueSetFormat.format(cal.getTime()))) {
					found = true;
				}
			}
			return found;
		} 
		
		return found;
	}

	private MouseAdapter getMouseAdapter(final JTable table) {
		
		return new MouseAdapter() {
			
			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.getComponent() == table) {
					int row = getSelectedRow();
					int col = getSelectedColumn();
					
					if (getValueAt(row, col) != null ) {
						String value = (String) getValueAt(row, col);
						
						if (selectObject != null) {
							selectObject.actionPreformedSelectTabel(row, col, value);
						}
					} else {
						// An empty cell was released on, so the selection goes back to the last
						// painted selected cell, if one has been recorded.
						if (selField != null) {
							clearSelection();
							changeSelection(selField.getRow(), selField.getColumn(), false, false);							
						}
					}

				}
			}
		};
	}
	
	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int colIndex) {
		
		JLabel component = (JLabel)super.prepareRenderer(renderer, rowIndex, colIndex);
		boolean isSelect = isRowSelected(rowIndex) && isColumnSelected(colIndex);
        
		if (getValueAt(rowIndex, colIndex) == null) {
	        component.setBackground( Color.white );
	        component.setBorder(BorderFactory.createLineBorder(Color.white));
			
		} else {
	        if (isSelect) {
	            component.setBackground(Color.lightGray );
	            selField = new SelectedField(rowIndex, colIndex);
	            component.setBorder(BorderFactory.createLineBorder(Color.lightGray));
	        }
	        else {
	            component.setBackground( Color.white );
	            component.setBorder(BorderFactory.createLineBorder(Color.white));
	        }
			
	        if (isDateValueSet((String)getValueAt(rowIndex, colIndex))) {
	            component.setFont(new Font("Arial", Font.BOLD, 12));
		        component.setForeground(Color.BLUE);
	        } else {
	            component.setFont(new Font("Arial", Font.PLAIN, 12));
		        component.setForeground(Color.black);
	        }
	        
			component.setHorizontalAlignment(SwingConstants.CENTER);
			
			// Sunday colouring comes after the blue highlight, so a Sunday that has an entry is
			// drawn red and bold.
			if (actLocal != null) {
				if (colIndex == sundyColume) {
					component.setForeground(Color.RED);
				}
			}
		}
		
        return component;
    }  

	/**
	 * Selects the cell whose text equals the two-digit day of showDate, for example "05" for the
	 * fifth. The break only leaves the row loop, so the scan goes on through the later columns.
	 */
	public void setDate(Date showDate) {

		showingDate = showDate;
		clearSelection();
		
		for (int col = 0; col < getColumnCount(); col++) {
			for (int row = 0; row < getRowCount(); row++) {
				String value = (String)getValueAt(row, col);
				
				if (dateFormat.format(showingDate).equals(value)) {
					changeSelection(row, col, false, false);
					break;
				}
			}
		}
	}
	
	/**
	 * Finds Sunday's column by walking weekday numbers, where 1 is Sunday and 7 is Saturday, from
	 * the locale's first day of week. Each short name is compared with the Sunday name at index 1.
	 * With Monday first, day runs 2 to 7 and reaches 1 at i = 6, so sundyColume is 6; with Sunday
	 * first it is 0. A null locale leaves the earlier settings unchanged.
	 */
	public void setActualLocale(Locale newLocale) {
		if (newLocale != null) {
			actLocal = newLocale;
			
			Calendar cal = new GregorianCalendar(actLocal);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			
			int dayOfWeek = cal.getFirstDayOfWeek();
			
			DateFormatSymbols symbols = new DateFormatSymbols(actLocal);
			String weekdays[] = symbols.getShortWeekdays();
			int day = dayOfWeek;
			
			for (int i = 0; i < 7; i++) {
				
				if (weekdays[1].equals(weekdays[day])) {
					sundyColume = i;
					break;
				}
				
				if (day < 7) {
					day++;
				} else {
					// Wraps Saturday (7) back to Sunday (1).
					day -= 6;
				}
			}
		}
	}
	
	private class SelectedField {
		
		private int row = -1;
		private int column = -1;

		/**
		 * @param row
		 * @param column
		 */
		SelectedField(int row, int column) {
			this.row = row;
			this.column = column;
		}

		/**
		 * @return the row
		 */
		public int getRow() {
			return row;
		}

		/**
		 * @return the column
		 */
		public int getColumn() {
			return column;
		}
	}
	
}
