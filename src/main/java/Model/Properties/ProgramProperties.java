/*
 * Holds the program's settings as one lazily created Properties object backed by a file under the
 * user's home directory, and uses those settings to configure JDO persistence and a file-based
 * logger. The private constructor loads the file and fills in default database connection settings
 * when the file is empty or holds only a language entry. It then forces the dictionary and
 * connection URL to fixed values. If loading fails, it creates the folders and an empty file,
 * writes the defaults and saves them. getPersistenceManager hands this object itself to JDOHelper
 * as the factory configuration.
 */
package Model.Properties;

import Model.Language.LocationTransform;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.swing.JOptionPane;

public class ProgramProperties extends Properties {

	private static String userHome = System.getProperty("user.home");
	private static String fileSeparator = System.getProperty("file.separator");
	private static String companyFolder = "ExampleCompany";
	private static String druloFolder = "Drulo";
	/**
	 * Resolves to home folder, company folder, then program folder; generateFile creates these
	 * levels one at a time because mkdir creates only a single missing directory.
	 */
	private static String workingDirectory = userHome + fileSeparator
			+ companyFolder + fileSeparator + druloFolder;
	private static String fileName = workingDirectory + fileSeparator
			+ "Drulo.properties";

	private PersistenceManager persistenceManager;
	private Logger logger = Logger.getLogger("Logging");
	/**
	 * Created on the first getInstance call; stays null if the constructor threw.
	 */
	private static ProgramProperties instance;

	private ProgramProperties() throws IOException {
		try {
			load(new FileInputStream(fileName));
			if (this.isEmpty()) {
				this.fillPropertie();
			}
			// A file whose single key is Language is treated as unconfigured and gets the
			// defaults; any other one-key file is kept as loaded.
			if (this.size() == 1) {
				if (this.containsKey("Language")) {
					this.fillPropertie();
				}
			}

			// The license key lives in memory only, because saveProperties removes it before
			// storing, so it has to be set again after every load.
			this.setProperty("kodo.LicenseKey",
					"LICENSE-KEY-PLACEHOLDER");

			// Runs after the defaults, so even a user-edited file ends up with the fixed
			// dictionary and URL in memory.
			this.updateOldProperties();
		} catch (IOException ex) {
			// Any IOException while loading, for example a missing file, leads here: the folders
			// and an empty file are created and reloaded (no keys), the defaults are set and
			// written out.
			generateFile();

			load(new FileInputStream(fileName));

			setProperty("javax.jdo.option.ConnectionUserName", "exampleuser");
			setProperty("kodo.LicenseKey",
					"LICENSE-KEY-PLACEHOLDER");
			setProperty("kodo.InverseManager", "true");
			setProperty("javax.jdo.option.ConnectionDriverName",
					"com.mysql.jdbc.Driver");
			setProperty("javax.jdo.option.ConnectionPassword", "PASSWORD-PLACEHOLDER");
			setProperty("kodo.jdbc.DBDictionary",
					"Model.Utilitie.FastMySqlDictionary");
			setProperty(
					"javax.jdo.option.ConnectionURL",
					"jdbc:mysql://localhost/drulo?autoReconnect=true&useUnicode=true&characterEncoding=UTF-8");
			setProperty("kodo.jdbc.ForeignKeyConstraints", "true");
			setProperty("javax.jdo.PersistenceManagerFactoryClass",
					"kodo.jdbc.runtime.JDBCPersistenceManagerFactory");

			this.saveProperties();

			this.setProperty("kodo.LicenseKey",
					"LICENSE-KEY-PLACEHOLDER");
		}

	}

	private void fillPropertie() {
		setProperty("javax.jdo.option.ConnectionUserName", "exampleuser");
		setProperty("kodo.InverseManager", "true");
		setProperty("javax.jdo.option.ConnectionDriverName",
				"com.mysql.jdbc.Driver");
		setProperty("javax.jdo.option.ConnectionPassword", "PASSWORD-PLACEHOLDER");
		setProperty("kodo.jdbc.DBDictionary",
				"Model.Utilitie.FastMySqlDictionary");
		setProperty(
				"javax.jdo.option.ConnectionURL",
				"jdbc:mysql://localhost/drulo?autoReconnect=true&useUnicode=true&characterEncoding=UTF-8");
		setProperty("kodo.jdbc.ForeignKeyConstraints", "true");

		setProperty("javax.jdo.PersistenceManagerFactoryClass",
				"kodo.jdbc.runtime.JDBCPersistenceManagerFactory");

	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. If the constructor
	 * throws, a localized error dialog is shown and null is returned; instance stays null, so the
	 * next call tries again.
	 */
	public synchronized static ProgramProperties getInstance() {

		if (instance == null) {
			try {
				instance = new ProgramProperties();
			} catch (java.io.IOException ex) {
				JOptionPane.showMessageDialog(null, LocationTransform
						.getInstance().getLangValue(
								"ProgramPropertiesCreateFileFailMessage",
								"Fehler!"), LocationTransform.getInstance()
						.getLangValue("ProgramPropertiesCreateFileFailFrameText",
								"Achtung!"), JOptionPane.ERROR_MESSAGE);
			}
		}

		return instance;
	}

	/**
	 * Removes the license key before writing so it never reaches the file, then puts it back so
	 * the in-memory settings still work for persistence.
	 */
	public void saveProperties() throws IOException {
		this.remove("kodo.LicenseKey");
		store(new FileOutputStream(fileName), "-- Drulo Programm --");
		this.setProperty("kodo.LicenseKey",
				"LICENSE-KEY-PLACEHOLDER");
	}

	/**
	 * The file is written from the current contents, which are empty when this is called from the
	 * constructor.
	 */
	private void generateFile() throws IOException {
		File file = null;

		file = new File(userHome + fileSeparator + companyFolder);
		if (!file.exists()) {
			file.mkdir();
		}
		file = new File(userHome + fileSeparator + companyFolder
				+ fileSeparator + druloFolder);
		if (!file.exists()) {
			file.mkdir();
		}

		file = new File(workingDirectory);
		file.mkdir();

		file = null;

		store(new FileOutputStream(fileName), "-- Drulo Programm --");
	}

	/**
	 * Overwrites the dictionary class and connection URL whether they are missing or different, so
	 * afterwards both keys hold the fixed values; other keys are untouched. The change stays in
	 * memory until saveProperties is called.
	 */
	private void updateOldProperties() {
		if (!containsKey("kodo.jdbc.DBDictionary")) {
			this.setProperty("kodo.jdbc.DBDictionary",
					"Model.Utilitie.FastMySqlDictionary");
		} else {
			if (!getProperty("kodo.jdbc.DBDictionary").equals(
					"Model.Utilitie.FastMySqlDictionary")) {
				this.setProperty("kodo.jdbc.DBDictionary",
						"Model.Utilitie.FastMySqlDictionary");
			}
		}

		if (!containsKey("javax.jdo.option.ConnectionURL")) {
			this
					.setProperty("javax.jdo.option.ConnectionURL",
							"jdbc:mysql://localhost/drulo?autoReconnect=true&useUnicode=true&characterEncoding=UTF-8");
		} else {
			if (!getProperty("javax.jdo.option.ConnectionURL").equals(
					"jdbc:mysql://localhost/drulo?autoReconnect=true&useUnicode=true&characterEncoding=UTF-8")) {
				this
						.setProperty("javax.jdo.option.ConnectionURL",
								"jdbc:mysql://localhost/drulo?autoReconnect=true&useUnicode=true&characterEncoding=UTF-8");
			}
		}
	}

	public String getWorkingDirectory() {
		return workingDirectory;
	}

	/**
	 * Reuses the cached manager until it is closed, then builds a new one from a factory
	 * configured by this Properties object, so changed settings take effect only on the next
	 * rebuild. Multithreaded mode is set on every call, reused manager included.
	 */
	public PersistenceManager getPersistenceManager() {
		if (persistenceManager == null || persistenceManager.isClosed()) {
			PersistenceManagerFactory pmf = JDOHelper
					.getPersistenceManagerFactory(this);
			persistenceManager = pmf.getPersistenceManager();
		}
		persistenceManager.setMultithreaded(true);

		return persistenceManager;
	}

	public String getFileSepperator() {
		return fileSeparator;
	}

	/**
	 * Adds a file handler only while the named logger has none, and returns null if the log file
	 * cannot be created or opened. Later calls return the same logger without adding handlers.
	 */
	public Logger getLogger() {
		FileHandler fh = null;

		boolean fileOK = false;
		if (logger.getHandlers().length == 0) {
			File logfile = new File(workingDirectory + "log.xml");
			if (!logfile.exists()) {
				try {
					// A failing createNewFile leaves fileOK false, so the method returns null
					// instead of throwing.
					fileOK = logfile.createNewFile();
				} catch (IOException ioex) {
				}

			} else {
				fileOK = true;
			}

			if (fileOK) {
				try {
					fh = new FileHandler(workingDirectory + "log.xml");
				} catch (SecurityException e) {
					return null;
				} catch (IOException e) {
					return null;
				}
				logger.addHandler(fh);
				logger.setLevel(Level.ALL);
				return logger;
			} else {
				return null;
			}
		} else {
			logger.setLevel(Level.ALL);
			return logger;
		}
	}

	/**
	 * The message is dropped when no logger can be obtained.
	 */
	public void loggException(String message, Exception ex) {
		Logger logger = this.getLogger();

		if (logger != null) {
			logger.log(Level.ALL, message, ex);
		}
	}
}
