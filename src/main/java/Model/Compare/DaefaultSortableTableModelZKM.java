package Model.Compare;

import Model.com.Drulo.DruloMesurement;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Model eines Tabelle, welche sich nach ZKM Kriterien über die DruloMesurement 
 * Objekte sortieren lässt.
 */
public class DaefaultSortableTableModelZKM extends AbstractTableModel {

	/** Datenbasis darzustellender Daten */
	private Vector<DruloMesurement> data;

	/** Spaltenbeschriftungen der Tabellenkopfzeile */
	private Object[] headerData;

	/** Vektor von Boolscher Datenhaltung (Checkbox) */
	private Vector<Boolean> boolData;

	/**
	 * Erstellt das Model
	 *  
	 */
	public DaefaultSortableTableModelZKM(Object[] columnData , Vector<DruloMesurement> druloMesurements) {
		// data and boolData are parallel lists: entry i of boolData is the check mark of row i.
		// Every row starts unchecked.
		super();
		this.headerData = columnData;
		this.data = new Vector<DruloMesurement>(druloMesurements.size());
		this.boolData = new Vector<Boolean>(druloMesurements.size());

		Enumeration<DruloMesurement> enumera = druloMesurements.elements();
		Object o;
		while (enumera.hasMoreElements()) {
			o = (Object) (enumera.nextElement());
			// Also skips null elements. Entries without store info are dropped so that every row
			// can format its times.
			if (o instanceof DruloMesurement) {
				if((((DruloMesurement) o).getMeasuredStoreInfo() != null )){
					data.add((DruloMesurement) o);
					
					//Boolean auf standard wert setzen
					boolData.add(new Boolean(false));
				}
			}
		}
	} 

	/**
	 * Da die Tabellen Einträge zu sehen sind aber nicht beliebig bearbeitbar
	 * sein sollen, nur die erste Spalte dient zum auswählen.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Names come from the header array. The default letter names are used only for indices beyond
	 * it.
	 */
	public String getColumnName(int column) {

		if (column < headerData.length) {
			return headerData[column].toString();
		}

		return super.getColumnName(column);
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return this.data.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return headerData.length;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Times are shown as day.month.year with 24-hour time. Columns are 0 check mark, 1 start,
		// 2 end, 3 interval and 4 identifier, and RowComparator uses the same numbers.
		String datePattern = "dd.MM.yyyy HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
		// Normale Tabellenzellen mit Daten.
		switch (columnIndex) {
		case 0:
			return ((Boolean) this.boolData.get(rowIndex));
		case 1:
			return sdf.format(this.data.get(rowIndex).getMeasuredStoreInfo().getStartTime());
		case 2:
			return sdf.format(this.data.get(rowIndex).getMeasuredStoreInfo().getEndTime());
		case 3:
			return this.data.get(rowIndex).getMeasuredStoreInfo().getIntervallTime();
		case 4:
			return this.data.get(rowIndex).getIdentifier();
		default:
			return "";
		}
	}


	/**
	 * Falls eine Zelle eines Models geädert wird, setzt man hier den entspre-
	 * chenden Wert. 
	 */
	public void setValueAt(Object aValue, int rowIndex, int colIndex) {
		// Only column 0 is stored, and writes to other columns are ignored. aValue must be a
		// non-null Boolean. No change event is fired, so the caller must redraw the view.
		if (colIndex == 0) {
			// Removing and then inserting at the same index keeps boolData as long as data.
			Boolean bObj = (Boolean) boolData.remove(rowIndex);
			if (((Boolean) aValue).booleanValue()) {
				bObj = new Boolean(true);
			} else {
				bObj = new Boolean(false);
			}
			boolData.add(rowIndex, bObj);
		}
	}

	/**
	 * Liefert alle selektierten Elemente
	 * 
	 * @return selektierte Elemente
	 */
	public Vector<DruloMesurement> getSelectedItems() {
		int max = this.getRowCount();
		Vector<DruloMesurement> erg = new Vector<DruloMesurement>(max);
		for (int i = 0; i < max; i++) {
			// The check mark is read through getValueAt, so it follows the current row order.
			if (((Boolean)this.getValueAt(i, 0)).booleanValue()) {
				erg.add(this.data.get(i));
			}
		}
		return erg;
	}
	
	/**
	 * Liefert alle nicht selektierten Elemente
	 * 
	 * @return nicht selektierte Elemente
	 */
	public Vector<DruloMesurement> getUnSelectedItems() {
		int max = this.getRowCount();
		Vector<DruloMesurement> erg = new Vector<DruloMesurement>(max);
		for (int i = 0; i < max; i++) {
			if (!((Boolean)this.getValueAt(i, 0)).booleanValue()) {
				erg.add(this.data.get(i));
			}
		}
		return erg;
	}
	
	
	
	/**
     * Sortiert die Daten nach der angegebenen Spalte
     * 
     * @param spalte Zu sortierende Spalte
     */
	public void sort(int spalte) {
		// die Haken gehoeren zu den Messungen, nicht zu den Zeilen
		Vector<DruloMesurement> selected = getSelectedItems();
		// Collections.sort is stable, so rows that compare as equal keep their order. This is true
		// of every row for column 0.
		Collections.sort(this.data, new RowComparator(spalte));
		for (int i = 0; i < this.data.size(); i++) {
			// Marks are restored with contains, which uses DruloMesurement.equals, so measurements
			// that are equal get the same mark.
			this.boolData.set(i, Boolean.valueOf(selected.contains(this.data.get(i))));
		}
	}
	
	
	  /**
     * Sortiert die Daten einer Spalte
     */
    private class RowComparator implements Comparator<Object> {
       
    	/** Zu sortierende Spalte */
        private final int spalte;
		
        
        /**
         * Initialisiert eine neue Instanz eines Wrapper-Objektes zum Sortieren
         * 
         * @param spalte zu sortierende Spalte
         */
        public RowComparator(int spalte)	{
			this.spalte = spalte;
		}


        
        /* (non-Javadoc)
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        @SuppressWarnings("boxing")
		public int compare(Object o1, Object o2) {
			if(o1== null && o2 == null){
				return 0;
			}
			if(o1==null){
				return 1;
			}
			if(o1 instanceof DruloMesurement && o2 instanceof DruloMesurement){
				// Switch über Spalten und Einträge des entsprechenen
				// Objektes nach ZKM Vorbild implementiert.
				
				switch (spalte) {
				case 1:
					return ((DruloMesurement)o1).getMeasuredStoreInfo().getStartTime().compareTo(((DruloMesurement)o2).getMeasuredStoreInfo().getStartTime());
				case 2:
					return ((DruloMesurement)o1).getMeasuredStoreInfo().getEndTime().compareTo(((DruloMesurement)o2).getMeasuredStoreInfo().getEndTime());
				case 3:
					return new Integer(((DruloMesurement)o1).getMeasuredStoreInfo().getIntervallTime().getTimeInSeconds()).compareTo(new Integer(((DruloMesurement)o2).getMeasuredStoreInfo().getIntervallTime().getTimeInSeconds()));
				case 4:
					return ((DruloMesurement)o1).getIdentifier().compareTo(((DruloMesurement)o2).getIdentifier());
				default:
					return 0;
				}	
			}
			return 1;
        } 
    }
}
