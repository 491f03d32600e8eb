/*
 * Sorts a table when a header column is clicked: the event's action command holds the column's
 * model index, which is parsed and passed to the model's sort, then the table is redrawn. Only the
 * two sortable models are handled; any other model is ignored.
 */
package Model.Compare;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

public class SortTableActionListener implements ActionListener{

	/** Zu sortierene Tabelle */
	private final JTable tabelle;
	
	
	/**
	 * Initialisiert einen neuen ActionListener zum Sortieren einer Tabelle
	 * 
	 * @param tabelle Tabelle, welche zu sortieren ist
	 */
	public SortTableActionListener(JTable tabelle) {
		super();
		this.tabelle = tabelle;
	}

	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		if (this.tabelle.getModel() instanceof DaefaultSortableTableModelZKM) {
			((DaefaultSortableTableModelZKM) this.tabelle.getModel()).sort(Integer.parseInt(e.getActionCommand()));
			this.tabelle.updateUI();
		} else if (this.tabelle.getModel() instanceof MobilePhoneNumberTableModel) {
			int spalte = Integer.parseInt(e.getActionCommand());
			// Column 0 holds the checkboxes, so clicking its header toggles all rows instead of
			// sorting.
			if(spalte > 0){
				((MobilePhoneNumberTableModel) this.tabelle.getModel()).sort(spalte);
				this.tabelle.updateUI();
			}else if(this.tabelle!= null && (this.tabelle instanceof CompareTable)){
				((CompareTable)this.tabelle).checkAllRows();	
			}
		}
	}

}
