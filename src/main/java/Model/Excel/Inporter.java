/*
 * Reads a CSV file the user picks into a two-dimensional string array. One shared instance keeps a
 * file chooser limited to a csv filter. inportData opens the chooser, parses the whole file with
 * ExcelCSVParser, closes the stream and returns every parsed value.
 */
package Model.Excel;

import com.Ostermiller.util.ExcelCSVParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JFileChooser;

public class Inporter {
	private JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));

	private InputStream inStream;
	private File inputFile;
	private ExcelCSVParser excelParser;
	private static Inporter instance;

	private Inporter() {
		fc.setAcceptAllFileFilterUsed(false);
		ExtensionFileFilter filter = new ExtensionFileFilter("csv", "Export File");
		fc.addChoosableFileFilter(filter);
	}

	public static synchronized Inporter getInstance() {
		if (instance == null) {
			instance = new Inporter();
		}
		return instance;
	}

	/*
	 * Lets the user pick a CSV file and returns all of its parsed values,
	 * or null if the dialog was cancelled.
	 */
	public String[][] inportData() throws IOException {
		// A null parent gives the dialog no owner window; on cancel the method returns null rather
		// than throwing, so callers must check for null.
		int eventId = fc.showOpenDialog(null);

		if (eventId == JFileChooser.APPROVE_OPTION) {
			String path = fc.getSelectedFile().getPath();

			inputFile = new File(path);
			inStream = new FileInputStream(inputFile);

			excelParser = new ExcelCSVParser(inStream);
			String[][] values = excelParser.getAllValues();

			inStream.close();
			return values;
		}
		return (String[][]) null;
	}
}
