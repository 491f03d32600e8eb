/*
 * Shows a map of DruloGsmConnectionInfo entries as a five-column table: mobile number, a Boolean
 * read flag, location name, SIM serial number and connected logger number. The constructor keeps
 * the caller's map reference, and every cell lookup rebuilds a Vector from its values(), so row
 * order follows the map's iteration order and map changes appear on the next lookup. Missing data
 * shows as "---".
 */
package View.GuiGsm;

import Model.Language.LocationTransform;
import Model.com.GSM.DruloGsmConnectionInfo;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class MobNumberTabelModel extends AbstractTableModel{

	private HashMap<String, DruloGsmConnectionInfo> telnumbers;

	private Vector<String>  headerDate;

	public MobNumberTabelModel(HashMap<String, DruloGsmConnectionInfo> telnumbers){

		this.telnumbers=telnumbers;
		// The capacity of 3 is only a starting size; the Vector grows to hold all five headers.
		headerDate=new Vector<String>(3);
		buildHeader();

	}

	private void buildHeader(){

		String title;

		title= LocationTransform.getInstance().getLangValue("MobNumberTabelModelColumnOne" ,"Handynummer");
		// Each add uses an index equal to the current size, so the headers are appended in column
		// order 0 to 4.
		headerDate.add(0,title);

		title= LocationTransform.getInstance().getLangValue("MobNumberTabelModelColumnTwo" ,"Auslesen");
		headerDate.add(1,title);

		title= LocationTransform.getInstance().getLangValue("MobNumberTabelModelColumnThree" ,"Standort");
		headerDate.add(2,title);

		title= LocationTransform.getInstance().getLangValue("MobNumberTabelModelColumnFour" ,"Sim-Id");
		headerDate.add(3,title);

		title= LocationTransform.getInstance().getLangValue("MobNumberTabelModelColumnFive" ,"Drucklogger");
		headerDate.add(4,title);

	}

	@Override
	public String getColumnName(int column){

		// A column index beyond the headers gets an empty name instead of an exception.
		if(headerDate != null && column < headerDate.size()){

			return headerDate.get(column);

		} else {

			return "";

		}

	}

	@Override
	public int getColumnCount() {

		return headerDate.size();

	}

	@Override
	public int getRowCount() {

		if(telnumbers!=null){

			return telnumbers.size();

		}else {

			// A null map still reports one row, and every cell of that row is "---".
			return 1;

		}

	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		if(telnumbers!=null){

		    if(columnIndex==0){

		    	// The row index selects a position in values() order, so rowIndex must be below
		    	// the map size; the Vector is built again for every cell.
		    	Object value=(new Vector<DruloGsmConnectionInfo>(telnumbers.values())).elementAt(rowIndex);
		    	if(value instanceof DruloGsmConnectionInfo){

		    		return ((DruloGsmConnectionInfo)value).getMobileNumber();

		    	} else {

		    		return "---";

		    	}

		    } else if(columnIndex==1){

		    	Object value=(new Vector<DruloGsmConnectionInfo>(telnumbers.values())).elementAt(rowIndex);
		    	if(value instanceof DruloGsmConnectionInfo){

		    		// Returns a Boolean to match getColumnClass for column 1, so JTable can show
		    		// the flag as a checkbox.
		    		return new Boolean(((DruloGsmConnectionInfo)value).isAuslesen());

		    	} else {

		    		return "---";

		    	}

		    } else if(columnIndex==2){

		    	Object value=(new Vector<DruloGsmConnectionInfo>(telnumbers.values())).elementAt(rowIndex);
		    	if(value instanceof DruloGsmConnectionInfo){

		    		return ((DruloGsmConnectionInfo)value).getLocationName();

		    	} else {

		    		return "---";

		    	}

		    } else if(columnIndex==3){

		    	Object value=(new Vector<DruloGsmConnectionInfo>(telnumbers.values())).elementAt(rowIndex);
		    	if(value instanceof DruloGsmConnectionInfo){

		    		if(((DruloGsmConnectionInfo)value).getGsmSimParameter()!=null){

		    			return ((DruloGsmConnectionInfo)value).getGsmSimParameter().getSimSerialNumber();

		    		} else {

		    			return "---";

		    		}

		    	} else {

		    		return "---";

		    	}

		    } else if(columnIndex==4){

		    	Object value=(new Vector<DruloGsmConnectionInfo>(telnumbers.values())).elementAt(rowIndex);
		    	if(value instanceof DruloGsmConnectionInfo){

		    		// The logger column depends on a SIM parameter being present, even though the
		    		// number itself comes from the connection info.
		    		if(((DruloGsmConnectionInfo)value).getGsmSimParameter()!=null){

		    			int logger= ((DruloGsmConnectionInfo)value).getConnectedPreassureLogger();

		    			// Only zero and above are shown, for example 5 shows as "5"; -1 or below
		    			// shows as "---".
		    			if(logger > -1) {

		    				try {

		    					return Integer.toString(logger);

		    				} catch(Exception e) {

		    					return "-?-";

		    				}

		    			} else {

		    				return "---";

		    			}

		    		} else {

		    			return "---";

		    		}

		    	} else {

		    		return "---";

		    	}

		    }

		    return "---";

		} else {

			return "---";

		}

	}

	@Override
	public Class<?> getColumnClass(int column) {

		// Only column 1 is Boolean; all others, including any unknown index, are String.
		switch(column){

		case 0:
			return String.class;

		case 1:
			return Boolean.class;

		case 2:
			return String.class;

		case 3:
			return String.class;

		case 4:
			return String.class;

		default:
			return String.class;

		}

	}

}
