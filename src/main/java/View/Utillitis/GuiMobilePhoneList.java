/*
 * Selection dialog for GSM connection entries. The given vector is shown in a table backed by a
 * MobilePhoneNumberTableModel, and the accept button copies the model's selected items into a
 * static result that showDialog returns to its caller. The dialog is built, sized, centred and
 * made visible inside the constructor, so with a modal owner the constructor does not return until
 * the dialog is closed. Through showDialog, the cancel button or closing the window yields null.
 */
package View.Utillitis;

import Model.Compare.CompareTable;
import Model.Compare.MobilePhoneNumberTableModel;
import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.com.GSM.DruloGsmConnectionInfo;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Auswahl eines GSM-Mobilfunktransmitters
 * 
 */
public class GuiMobilePhoneList extends JDialog implements ActionListener
{
	private JTable table = null;

	private JPanel buttonPanel = null;

	// Buton schliesst fenster

	private JButton close = null;

	// Button übernimmt die ausgewählten Einträge
	private JButton accept = null;

	/**
	 * Dialog width; jbInit replaces it with the table width after pack.
	 */
	private int sizex = 400;

	/**
	 * Dialog height; it stays 300, and is set to 300 again if reading the table width fails.
	 */
	private int sizey = 300;

	/** Vector wichvhtig um die ausgewählten elemente zuspeichern */
	private static Vector<DruloGsmConnectionInfo> resultVector = null;

	/**
	 * Standardconstructor
	 */
	public GuiMobilePhoneList(Vector<DruloGsmConnectionInfo> vector)
	{
		super();
		// Any exception while building is logged through ProgramProperties rather than thrown, so
		// the caller gets a dialog that may be only partly built.
		try
		{
			jbInit(vector);
		}
		catch (Exception e)
		{
			ProgramProperties.getInstance().loggException(
					"GuiMobilePhoneList GuiMobilePhoneList Methode",
					e);
		}
	}

	/**
	 * Standardconstructor
	 * 
	 * @param owner
	 *            ist das Hauptfenster
	 * @param modal
	 *            modale werte
	 */
	public GuiMobilePhoneList(Vector<DruloGsmConnectionInfo> vector, Frame owner,
			boolean modal)
	{
		super(owner, modal);
		try
		{
			jbInit(vector);
		}
		catch (Exception e)
		{
			ProgramProperties.getInstance().loggException(
					"GuiMobilePhoneList GuiMobilePhoneList Methode",
					e);
		}
	}

	/**
	 * Standardconstructor
	 * 
	 * @param owner
	 *            ist das Hauptfenster
	 * @param modal
	 *            modale werte
	 */
	public GuiMobilePhoneList(Vector<DruloGsmConnectionInfo> vector, Dialog owner,
			boolean modal)
	{
		super(owner, modal);
		try
		{
			jbInit(vector);
		}
		catch (Exception e)
		{
			ProgramProperties.getInstance().loggException(
					"GuiMobilePhoneList GuiMobilePhoneList Methode",
					e);
		}
	}

	/**
	 * Standardconstructor
	 * 
	 * @param owner
	 *            ist das Hauptfenster
	 * @param modalityType
	 *            modale werte
	 */
	public GuiMobilePhoneList(Vector<DruloGsmConnectionInfo> vector, Window owner,
			ModalityType modalityType)
	{
		super(owner, modalityType);
		try
		{
			jbInit(vector);
		}
		catch (Exception e)
		{
			ProgramProperties.getInstance().loggException(
					"GuiMobilePhoneList GuiMobilePhoneList Methode",
					e);
		}
	}

	/**
	 * baut den sichtbaren Teil des Dialoges zusammen
	 * 
	 */
	private void jbInit(Vector<DruloGsmConnectionInfo> vector) throws Exception
	{
		String help = LocationTransform.getInstance().getLangValue(
				"GuiMobilePhoneListFrameText", "GSM-Modemauswahl");
		this.setTitle(help);

		this.setLayout(new BorderLayout());

		// actionPerformed later casts table.getModel() back to MobilePhoneNumberTableModel, so the
		// model passed here must keep that type.
		table = new CompareTable(setTableModel(vector));
		JScrollPane scrollpane = new JScrollPane();
		scrollpane.getViewport().add(table);

		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		help = LocationTransform.getInstance().getLangValue(
				"GuiMobilePhoneListCloseButton", "Abbrechen");
		close = new JButton(help);
		close.addActionListener(this);

		help = LocationTransform.getInstance().getLangValue(
				"GuiMobilePhoneListAcceptButton", "Wählen");
		accept = new JButton(help);
		accept.addActionListener(this);

		buttonPanel.add(accept);
		buttonPanel.add(new JLabel("  "));
		buttonPanel.add(close);

		this.getContentPane().add(scrollpane, BorderLayout.CENTER);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		this.pack();

		try
		{
			// pack lays out the table so its width can be read. Example: a 1920x1080 screen and a
			// 350 pixel table give the location (960-175, 540-150) = (785, 390), and setSize then
			// replaces the packed size with 350x300.
			sizex = (int) table.getSize().getWidth();

		}
		catch (Exception e)
		{
			sizey = 300;
		}
		this.setLocation(
				Toolkit.getDefaultToolkit().getScreenSize().width / 2 - sizex
						/ 2,
				Toolkit.getDefaultToolkit().getScreenSize().height / 2 - sizey
						/ 2);

		this.setSize(sizex, sizey);
		// With a modal owner this call blocks until the dialog is disposed or hidden, which is
		// what lets showDialog read resultVector right after construction.
		this.setVisible(true);
	}

	/**
	 * verarbeitet die Ereignisse der Buttons
	 * 
	 * @param e
	 *            ereignis
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == close)
		{
			// Cancel clears the shared result, so showDialog returns null.
			resultVector = null;
			this.dispose();
		}
		if (e.getSource() == accept)
		{
			// The selection is stored before dispose, because dispose ends the modal wait in
			// showDialog, which then returns this value.
			resultVector = ((MobilePhoneNumberTableModel) table.getModel())
					.getSelectedItems();
			this.dispose();
		}
	}

	/**
	 * 
	 * @return Tabellenmodel
	 */
	private MobilePhoneNumberTableModel setTableModel(
			Vector<DruloGsmConnectionInfo> nummernlist)
	{
		String help = LocationTransform.getInstance().getLangValue(
				"GuiMobilePhoneListNumber", "Nummer");
		String help1 = LocationTransform.getInstance().getLangValue(
				"GuiMobilePhoneListLocation", "Standort");
		String help2 = LocationTransform.getInstance().getLangValue(
				"GuiMobilePhoneListSimID", "SIM");
		String help3 = LocationTransform.getInstance().getLangValue(
				"GuiMobilePhoneListDate", "Datum");
		// Header texts come from the language lookup with German defaults; the first column has an
		// empty header.
		String[] colName =
		{
				"", help, help1, help2, help3 };

		return new MobilePhoneNumberTableModel(colName, nummernlist);
	}

	/**
	 * 
	 * @param owner
	 *            Fenster
	 * @param modal
	 *            modale werte
	 */
	public static Vector<DruloGsmConnectionInfo> showDialog(Vector<DruloGsmConnectionInfo> vector,
			java.awt.Frame owner, boolean modal)
	{
		// The shared result is reset first so that a dialog closed through the window frame, which
		// triggers neither button, returns null. With modal false the constructor returns at once
		// and the result is null.
		resultVector = null;
		new GuiMobilePhoneList(vector, owner, modal);
		return resultVector;
	}
}
