package Model.Compare;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Tabelle welche eine CheckBox, zum auswählen, darstellt.
 * Es werden statische Rohdaten mit Messstart,-ende und Intervall
 * dargestellt und sortiert.
 */
public class CompareTable extends JTable{

	/**
	 * Konstruktor mit übergabe des Modells
	 * @param model
	 */
	public CompareTable(DaefaultSortableTableModelZKM model) {
		// Column 0 gets a checkbox editor and renderer. Header clicks go to
		// SortTableActionListener, which sorts by the clicked column.
		super(model);
		JCheckBox checkBox = new JCheckBox();
		DefaultCellEditor anEditor = new DefaultCellEditor(checkBox);
		this.setRowSelectionAllowed(false);
		this.setColumnSelectionAllowed(false);
		this.getColumnModel().getColumn(0).setCellEditor(anEditor);
		this.getColumnModel().getColumn(0).setCellRenderer(new CheckRenderer());
		this.getColumnModel().getColumn(0).setResizable(false);
		// The header must be set before getCompareTableHeader is called below, because that method
		// casts the current header.
		this.setTableHeader(new CompareTableHeader());
		// A header built without arguments has its own empty column model. Without this,
		// columnAtPoint finds no column and clicks never sort.
		this.getTableHeader().setColumnModel(this.getColumnModel());
		this.getTableHeader().setReorderingAllowed(false);
		this.getCompareTableHeader().addActionListener( new SortTableActionListener(this));
		
		// Keeps the widths set by packColumn instead of stretching the columns to the viewport.
		this.setAutoResizeMode(AUTO_RESIZE_OFF);

		// Alle Spalten
		for (int u = 1; u < this.getColumnCount(); u++) {
			this.packColumn(this, u, 10);
		}	
	}

	/**
	 * Konstruktor mit übergabe des Modells
	 * @param model
	 */
	public CompareTable(MobilePhoneNumberTableModel model){
		// Same setup as the other constructor. The model type decides what SortTableActionListener
		// does on a header click.
		super(model);
		JCheckBox checkBox = new JCheckBox();
		DefaultCellEditor anEditor = new DefaultCellEditor(checkBox);
		this.setRowSelectionAllowed(false);
		this.setColumnSelectionAllowed(false);
		this.getColumnModel().getColumn(0).setCellEditor(anEditor);
		this.getColumnModel().getColumn(0).setCellRenderer(new CheckRenderer());
		this.getColumnModel().getColumn(0).setResizable(false);
		this.setTableHeader(new CompareTableHeader());
		this.getTableHeader().setColumnModel(this.getColumnModel());
		this.getTableHeader().setReorderingAllowed(false);
		this.getCompareTableHeader().addActionListener( new SortTableActionListener(this));
		
		this.setAutoResizeMode(AUTO_RESIZE_OFF);

		// Alle Spalten
		for (int u = 1; u < this.getColumnCount(); u++) {
			this.packColumn(this, u, 10);
		}
	}
	
	
	
	/**
	 * Passt eine Tabellenspalte automatisch an ihre Inhalte
	 * an. Dazu wird in der übergebenen Tabelle die angegebene
	 * Spalte ausgemessen, um deren tatsächliche Breite
	 * zu bestimmen.
	 * 
	 * @param table     Tabelle, in der gewünschte Spalte liegt
	 * @param vColIndex Index der Spalte in der Sicht (View) der Tabelle
	 * @param margin    Freiraum zum Rand in dieser Sicht
	 */
	@SuppressWarnings("boxing")
	private void packColumn(JTable table, int vColIndex, int margin) {
	    // Requires a DefaultTableColumnModel, otherwise the cast fails. The width is the widest of
	    // the header and the cells, plus the margin on each side: a widest cell of 80 with margin
	    // 10 gives 100.
	    DefaultTableColumnModel colModel = (DefaultTableColumnModel) table
	            .getColumnModel();
	    TableColumn col = colModel.getColumn(vColIndex);
	    int width = 0;

	    // Breite des Tabellenkopfes erfragen
	    TableCellRenderer h_renderer = col.getHeaderRenderer();

	    if (h_renderer == null) {
	        // Renderer der Kopfzeile holen
	        h_renderer = table.getTableHeader().getDefaultRenderer();
	    }

	    Component h_comp = h_renderer.getTableCellRendererComponent(table, col
	            .getHeaderValue(), false, false, 0, 0);
	    width = h_comp.getPreferredSize().width;

	    // Maximale Breite der einzelnen Zellen ermitteln
	    for (int r = 0; r < table.getRowCount(); r++) {
	        TableCellRenderer renderer = table.getCellRenderer(r, vColIndex);
	        Object val = table.getValueAt(r, vColIndex);

	        Component comp = renderer.getTableCellRendererComponent(table, val,
	                false, false, r, vColIndex);
	        int compWidth = comp.getPreferredSize().width;
	        width = Math.max(width, compWidth);
	    }

	    // Breite der Spalte auf Basis der maximalen Breite der Zellinhalte
	    // sowie des Randes setzen
	    col.setPreferredWidth(width + 2 * margin);
    }
	
	
	/**
	 * Aktiviert/Deaktiviert alle Checkboxe
	 */
	@SuppressWarnings("boxing")
	public void checkAllRows() {
		// Toggles all rows from the state of row 0. If row 0 is checked, every row is cleared;
		// otherwise every row is checked. An empty model changes nothing.
		if(this.getModel() != null ){
			boolean selected = true;
			for (int i = 0; i < this.getModel().getRowCount(); i++) {
				if(i==0){
					// Row 0 must hold a non-null Boolean, since a null here throws when unboxed.
					if((Boolean)this.getModel().getValueAt(0, 0)){
						selected = false;
					}
				}
				
				this.getModel().setValueAt(new Boolean(selected), i, 0);
				
			}
			// The models fire no change event in setValueAt, so the table is redrawn here.
			this.updateUI();
		}
	}
	

	/**
	 * @return Tabellenkopf als CompareTableHeader
	 */
	public CompareTableHeader getCompareTableHeader() {
		// Throws ClassCastException if a header of another type has been set.
		return (CompareTableHeader) this.tableHeader;
	}
	
	/**
     * Zentriert alle Spalten ausser der ersten
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);
        // The other columns use the table's default renderer, a JLabel. A renderer of another type
        // there would fail this cast.
        if (column > 0){
            ((JLabel) component).setHorizontalAlignment(SwingConstants.CENTER);
            JLabel textLabel = (JLabel) component;
            textLabel.setSize(100, 200);
        }
        return component;
    }
    
    
    
    /**
	 * Nur die vorderste Spalte wird mit einer CheckBox dargestellt, alle
	 * anderen Spalten als JLabel.
	 */
	class CheckRenderer extends JCheckBox implements TableCellRenderer {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * javax.swing.table.TableCellRenderer#getTableCellRendererComponent
		 * (javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			if (column == 0) {
				
				// Caps column 0 at the checkbox width plus 23 pixels. This runs every time a cell
				// is drawn.
				table.getColumnModel().getColumn(0).setMaxWidth((int)this.getWidth() + 23);
				
				
				Boolean boo = (Boolean) value;
				// A missing value is shown as unchecked.
				if (boo == null) {
					boo = new Boolean(false);
				}
				if (isSelected) {
					if(boo.booleanValue()){
						boo = new Boolean(false);
						table.setValueAt(boo, row, column);	
					}else{
						boo = new Boolean(true);
						table.setValueAt(boo,row,column);
					}
				}
				if (boo.booleanValue()) {
					this.setSelected(true);
					return this;
				} else {
					this.setSelected(false);
					return this;
				}
			} else {
				JLabel label = new JLabel(value.toString());
				
				return label;
			}
		}
		
	}//end CheckRenderer
}
