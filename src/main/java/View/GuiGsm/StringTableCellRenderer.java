/*
 * A table cell renderer that centres the text. It gives the row equal to table.getSelectedRow()
 * the table's selection colours and every other row black on white, ignoring the isSelected
 * argument. Because getSelectedRow returns only one index, in a multi-row selection only that row
 * is highlighted. validate, revalidate and both firePropertyChange overrides do nothing, so
 * rendering a cell starts no layout or property-change work.
 */
package View.GuiGsm;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class StringTableCellRenderer extends DefaultTableCellRenderer{

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected,boolean hasFocus,int row,int column){

    	Component superRender= super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);

        // The cast to JLabel holds because DefaultTableCellRenderer is a JLabel and returns
        // itself.
        if(superRender instanceof JComponent){

        	JLabel ccLabel=(JLabel)superRender;

            ccLabel.setHorizontalAlignment(SwingConstants.CENTER);

            // With a null table the label keeps the colours set by the superclass.
            if(table != null){

            	if(row == table.getSelectedRow()){

            		ccLabel.setBackground(table.getSelectionBackground());
            		ccLabel.setForeground(table.getSelectionForeground());

            	} else {

	                ccLabel.setForeground(Color.black);
	                ccLabel.setBackground(Color.white);

            	}

            }

        }

        return superRender;

    }


    @Override
    public void validate(){

        return;

    }

    @Override
    public void revalidate(){

        return;

    }

    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue){

        return;

    }

    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue){

        return;

    }

}
