package Model.Excel;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * Dateifilter fuer den JFileChooser: zeigt Verzeichnisse und alle Dateien
 * mit der angegebenen Endung (ohne Beachtung der Gross-/Kleinschreibung).
 */
public class ExtensionFileFilter extends FileFilter {

	/** Endung mit fuehrendem Punkt, klein geschrieben, z.B. ".csv" */
	private String extension;

	/** Beschreibung, die der Dateidialog anzeigt */
	private String description;

	/**
	 * @param extension Dateiendung mit oder ohne Punkt, z.B. "csv"
	 * @param description Beschreibung fuer den Dateidialog
	 */
	public ExtensionFileFilter(String extension, String description) {
		String ext = extension.trim().toLowerCase(Locale.ENGLISH);
		if (!ext.startsWith(".")) {
			ext = "." + ext;
		}
		this.extension = ext;
		this.description = description;
	}

	@Override
	public boolean accept(File file) {
		if (file == null) {
			return false;
		}
		if (file.isDirectory()) {
			return true;
		}
		return file.getName().toLowerCase(Locale.ENGLISH).endsWith(this.extension);
	}

	@Override
	public String getDescription() {
		return this.description;
	}
}
