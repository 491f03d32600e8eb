package View.Calendar;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * JTable that draws every cell centered. The constructors only pass their arguments on.
 */
public class ValueMeasureTable extends JTable {

	public ValueMeasureTable() {
		super();
	}

	/**
	 * @param dm
	 */
	public ValueMeasureTable(TableModel dm) {
		super(dm);
	}

	/**
	 * @param dm
	 * @param cm
	 */
	public ValueMeasureTable(TableModel dm, TableColumnModel cm) {
		super(dm, cm);
	}

	/**
	 * @param dm
	 * @param cm
	 * @param sm
	 */
	public ValueMeasureTable(TableModel dm, TableColumnModel cm,
			ListSelectionModel sm) {
		super(dm, cm, sm);
	}

	/**
	 * @param numRows
	 * @param numColumns
	 */
	public ValueMeasureTable(int numRows, int numColumns) {
		super(numRows, numColumns);
	}

	/**
	 * @param rowData
	 * @param columnNames
	 */
	public ValueMeasureTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
	}
	
    // centers the content of every cell
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        // Every renderer component must be a JLabel, as DefaultTableCellRenderer is, or the cast
        // throws. Centering also overrides number columns that are otherwise right-aligned.
        JLabel feld = (JLabel) super.prepareRenderer(renderer, row, column);
        feld.setHorizontalAlignment(JLabel.CENTER);
        return feld;
    }

}
