/*
 * Declares one callback that receives a table row, column and string value.
 */
package View.Calendar;

public interface SelectTableValueInterface {
	
	public void actionPreformedSelectTabel(int row,int column, String dataValue);

}
