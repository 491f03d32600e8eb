/*
 * Writes tabular data to a CSV file the user picks, and formats measurement values with localized
 * unit labels. One shared instance holds a file chooser limited to a csv filter. exportData shows
 * a save dialog, forces a .csv suffix, opens a UTF-8 writer and passes it to printData. printData
 * writes the header block, a blank line, one line per row string, another blank line and then the
 * footer. The formatting methods choose a conversion and a unit label from the chart unit code,
 * using the locale number format from LocationTransform.
 */
package Model.Excel;

import Model.Language.LocationTransform;
import View.GuiDruloControl.DruloMeasurementInfo.JChartPanel;

import com.Ostermiller.util.ExcelCSVPrinter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class Exporter {
	private JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));

	private File outputFile;
	private ExcelCSVPrinter excelPrinter;
	private static Exporter instance;

	private Exporter() {
		fc.setAcceptAllFileFilterUsed(false);
		ExtensionFileFilter filter = new ExtensionFileFilter("csv", "Export File");
		fc.addChoosableFileFilter(filter);
	}

	/**
	 * Creates the single instance lazily; synchronized so concurrent first calls cannot build two
	 * instances.
	 */
	public static synchronized Exporter getInstance() {
		if (instance == null) {
			instance = new Exporter();
		}
		return instance;
	}

	public void exportData(String[][] header, Vector<String> rows, String[][] footer) throws FileNotFoundException, IOException {
		// A fresh empty panel is the dialog parent; unless the user approves, no file is touched
		// and the method simply returns.
		int eventId = fc.showSaveDialog(new JPanel());

		if (eventId == JFileChooser.APPROVE_OPTION) {
			String path = fc.getSelectedFile().getPath();

			// The suffix is appended only when missing, so "data" becomes "data.csv" while
			// "data.csv" stays as it is.
			if (!path.endsWith(".csv")) {
				path = path + ".csv";
			}

			outputFile = new File(path);
			try {
				OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(outputFile), "UTF-8");
				excelPrinter = new ExcelCSVPrinter(writer);
				printData(excelPrinter, header, rows, footer);
				writer.close();
			} catch (FileNotFoundException e) {
				throw new FileNotFoundException(e.getMessage());
			} catch (IOException e) {
				throw new IOException(e.getMessage());
			}
		}
	}

	private void printData(ExcelCSVPrinter printer, String[][] header, Vector<String> rows, String[][] footer) {
		// A null header skips both the header and its blank separator; the rows are still followed
		// by a blank line and the footer.
		if (header != null) {
			printer.println(header);
			printer.println("");
		}
		for (String row : rows) {
			printer.println(row);
		}
		printer.println("");
		printer.println(footer);
	}

	public String getMeasurementValueForExport(int unit, double value, double density, boolean withUnit) {
		String langValue;
		String value1 = "";
		String label = "";
		NumberFormat nuberFormat = LocationTransform.getInstance().getNuberFormat();
		switch (unit) {
		case JChartPanel.CHART_SCALE_PREASSURE: // bar
			// Divides by 1000, so 2500 is printed as 2.5 in locale format, followed by the Bar
			// label.
			value = value / 1000;
			value1 = nuberFormat.format(value);
			if (withUnit) {
				langValue = LocationTransform.getInstance().getLangValue("ExporterChartUnitBar", "Bar");
				value1 = value1 + " " + langValue;
			}
			break;
		case JChartPanel.CHART_SCALE_HEIGHT: // m
			// Height is value*100/(density*g), so density must be nonzero; doubling density halves
			// the printed height.
			value = value * 100 / (density * JChartPanel.ACCELERATION_OF_GRAVITY);
			value1 = nuberFormat.format(value);
			if (withUnit) {
				langValue = LocationTransform.getInstance().getLangValue("ExporterChartUnitMeter", "m");
				value1 = value1 + " " + langValue;
			}
			break;
		default:
			value1 = nuberFormat.format(value);
			if (withUnit) {
				langValue = LocationTransform.getInstance().getLangValue("ExporterChartUnitMilliBar", "mBar");
				value1 = value1 + " " + langValue;
			}
		}

		return value1;
	}

	/**
	 * Returns only the localized label, the same one getMeasurementValueForExport appends for that
	 * unit code.
	 */
	public String getValueUnitFromChart(int unit) {
		String value = "";
		switch (unit) {
		case JChartPanel.CHART_SCALE_PREASSURE:
			value = LocationTransform.getInstance().getLangValue("ExporterChartUnitBar", "Bar");
			break;
		case JChartPanel.CHART_SCALE_HEIGHT:
			value = LocationTransform.getInstance().getLangValue("ExporterChartUnitMeter", "m");
			break;
		default:
			value = LocationTransform.getInstance().getLangValue("ExporterChartUnitMilliBar", "mBar");
		}
		return value;
	}
}
