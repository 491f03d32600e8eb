package Model.Compare;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Header that reports a click on a column as an ActionEvent. The command is that column's model
 * index, so sorting does not depend on the column order in the view.
 */
public class CompareTableHeader extends JTableHeader implements MouseListener{

	/** Liste der ActionListener */
	private ArrayList<ActionListener> listener = new ArrayList<ActionListener>();


	public CompareTableHeader()	{
		this.addMouseListener(this);
	}
	
	
	
	/**
     * Initialisiert eine neue Instanz eines CompareTableHeader
     * 
     * @param columnModel Spaltenmodell
     */
    public CompareTableHeader(TableColumnModel columnModel) {
        super(columnModel);
        this.addMouseListener(this);
    }
	
    

	/**
     * Fügt einen ActionListener zu der Komponente hinzu
     * 
     * @param l ActionListener der hinzugefügt werden soll
     */
	public void addActionListener(ActionListener l) {
		// Duplicates are kept, so a listener added twice is notified twice. remove drops only one
		// occurrence.
		listener.add(l);
	}

	
	
	/**
	 * Entfernt den ActionListener von der Komponente
	 * 
	 * @param l ActionListener der entfernt werden soll
	 */
	public void removeActionListener(ActionListener l) {
		listener.remove(l);
	}
	
	
	
    /**
     * Feuert ein ActionEvent 
     * 
     * @param column Spaltennummer
     * @param when   Zeitpunkt
     * @param modifier Typ
     */
	@SuppressWarnings("boxing")
	protected void fireActionEvent(int column, long when, int modifier) {
		// The command is the model index in decimal, e.g. "3", which SortTableActionListener reads
		// with Integer.parseInt. The header must already belong to a table.
		fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
				"" + this.getTable().getColumnModel().getColumn(column).getModelIndex()
				, when, modifier));
	}
	
	

    /**
     * Feuert die generisch uebergebene Aktion auf den registrierten ActionListenern
     *
     * @param e uebergebenes Aktionsobjekt
     */
	protected void fireActionEvent(ActionEvent e)	{
		// Listeners run in the order they were added, on the calling thread.
		for (int i = 0; i < listener.size(); i++) {
			((ActionListener) listener.get(i)).actionPerformed(e);
		}
	}

	
	
    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
	public void mouseReleased(MouseEvent e) {
		// Uninteressant
	}

	

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
	public void mouseEntered(MouseEvent e) {
		// Uninteressant
	}

	

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
	public void mouseExited(MouseEvent e) {
		// Uninteressant
	}

	

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
	public void mouseClicked(MouseEvent e) {
		// columnAtPoint yields -1 when the point lies in no column.
		int column = this.columnAtPoint(e.getPoint());
		// Klick neben die letzte Spalte ignorieren
		if (column >= 0) {
			fireActionEvent(column, e.getWhen(), e
					.getModifiers());
		}
	}

	
	
    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
	public void mousePressed(MouseEvent e) {
		// Uninteressant
	}
	
}
