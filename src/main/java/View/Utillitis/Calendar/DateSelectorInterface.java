package View.Utillitis.Calendar;

import java.util.Date;

/**
 * Callback through which GuiDateSelector hands the picked date to its owner.
 */
public interface DateSelectorInterface {

	/**
	 * Interface f√ºr <code>GuiDateSelector</code>
	 * @param date
	 */
	public void addSelectedDate(Date date);
}
