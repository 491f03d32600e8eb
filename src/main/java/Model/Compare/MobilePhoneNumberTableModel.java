package Model.Compare;

import Model.com.GSM.DruloGsmConnectionInfo;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Model zur Darstellung von GSM-Verbindungsdaten mit Mobilnummer. Diese werden
 * in einer sortierbaren Tabelle zur auswahl angeboten.
 */
public class MobilePhoneNumberTableModel extends AbstractTableModel {

	/** Datenbasis darzustellender Daten */
	private Vector<DruloGsmConnectionInfo> data;

	/** Spaltenbeschriftungen der Tabellenkopfzeile */
	private Object[] headerData;

	/** Vektor von Boolscher Datenhaltung (Checkbox) */
	private Vector<Boolean> boolData;

	/**
	 * Erstellt das Model
	 *  
	 */
	@SuppressWarnings("boxing")
	public MobilePhoneNumberTableModel(Object[] columnData , Vector<DruloGsmConnectionInfo> connectionInfos) {
		// data and boolData are parallel lists indexed by row. Unlike the ZKM model, every row
		// starts checked.
		super();
		this.headerData = columnData;
		this.data = new Vector<DruloGsmConnectionInfo>(connectionInfos.size());
		this.boolData = new Vector<Boolean>(connectionInfos.size());

		Enumeration<DruloGsmConnectionInfo> enumera = connectionInfos.elements();
		Object o;
		while (enumera.hasMoreElements()) {
			o = (Object) (enumera.nextElement());
			if (o instanceof DruloGsmConnectionInfo) {
				// Entries with an empty mobile number are dropped. getMobileNumber must not return
				// null here, or equals throws.
				if(!((DruloGsmConnectionInfo)o).getMobileNumber().equals("")){
					data.add((DruloGsmConnectionInfo) o);
					boolData.add(new Boolean(true));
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

		// Normale Tabellenzellen mit Daten.
		switch (columnIndex) {
		case 0:
			return ((Boolean) this.boolData.get(rowIndex));
		// Columns are 0 check mark, 1 mobile number, 2 location, 3 SIM serial number and 4 last
		// connection time, and RowComparator uses the same numbers.
		case 1:
			return this.data.get(rowIndex).getMobileNumber();
		case 2:
			return this.data.get(rowIndex).getLocationName();
		case 3:
			return this.getSimSerialNumber(this.data.get(rowIndex));
		case 4:
			return this.getLastConnectedDate(this.data.get(rowIndex));
		default:
			return "";
		}
	}

	/**
	 * Returns an empty string when the info or its SIM parameters are missing, so the cell shows
	 * blank.
	 */
	private String getSimSerialNumber(DruloGsmConnectionInfo info) {
		String erg = "";
		if(info != null && info.getGsmSimParameter()!=null){
			erg=info.getGsmSimParameter().getSimSerialNumber();
		}
		return erg;
	}

	/**
	 * Returns an empty string when no connection date is known, otherwise day.month.year with
	 * 24-hour time.
	 */
	private String getLastConnectedDate(DruloGsmConnectionInfo info) {
		String erg = "";
		if(info != null && info.getLastConnectedDate() != null ){
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
			erg = sdf.format(info.getLastConnectedDate());
		}
		return erg;
	}

	/**
	 * Falls eine Zelle eines Models geädert wird, setzt man hier den entspre-
	 * chenden Wert. 
	 */
	public void setValueAt(Object aValue, int rowIndex, int colIndex) {
		// Only column 0 is stored, and aValue must be a non-null Boolean. Removing and then
		// inserting at the same index keeps boolData as long as data. No change event is fired.
		if (colIndex == 0) {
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
	public Vector<DruloGsmConnectionInfo> getSelectedItems() {
		int max = this.getRowCount();
		Vector<DruloGsmConnectionInfo> erg = new Vector<DruloGsmConnectionInfo>(max);
		for (int i = 0; i < max; i++) {
			// The selection follows boolData by row index.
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
	public Vector<DruloGsmConnectionInfo> getUnSelectedItems() {
		int max = this.getRowCount();
		Vector<DruloGsmConnectionInfo> erg = new Vector<DruloGsmConnectionInfo>(max);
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
		Collections.sort(this.data, new RowComparator(spalte));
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
			if(o1 instanceof DruloGsmConnectionInfo && o2 instanceof DruloGsmConnectionInfo){
				// Column numbers match getValueAt. Column 0 and unknown columns compare as equal.
				switch (spalte) {
					case 1:
						return ((DruloGsmConnectionInfo)o1).getMobileNumber().compareTo(((DruloGsmConnectionInfo)o2).getMobileNumber());
					case 2:
						return ((DruloGsmConnectionInfo)o1).getLocationName().compareTo(((DruloGsmConnectionInfo)o2).getLocationName());
					case 3:
						return ((DruloGsmConnectionInfo)o1).getGsmSimParameter().getSimSerialNumber().compareTo(((DruloGsmConnectionInfo)o2).getGsmSimParameter().getSimSerialNumber());
					case 4:
						return ((DruloGsmConnectionInfo)o1).getLastConnectedDate().compareTo(((DruloGsmConnectionInfo)o2).getLastConnectedDate());
					default:
						return 0;
				}	
			}
			return 1;
        } 
    }
}
