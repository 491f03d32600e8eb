package Model.Utilitie.ChangeDb;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

/**
 * The class:ChangeDatabase perform the converting of the pure data in the database
 * in the character set UTF8.
 * To convert the database the installed mysql server is used. We need to make
 * a backup of the database and reimport it in the same database but with the
 * UTF8 character encoding.
 * This class extends the Thread class, the run method perform the
 * export of the database, the change of the character set in the dump
 * and the reimport of the changed dump.
 */
public class ChangeDatabase extends Thread {

	/**
	 * This text is what mysqldump is told to use and also the pattern openBackupFileAndChange
	 * replaces, so changing it changes both steps; CHARSET_UTF8 likewise feeds the replacement and
	 * the restore.
	 */
	public final static String CHARSET_LATIN = "latin1";
	public final static String CHARSET_UTF8 = "utf8";

	private String latinBackupFilePath;
	private String utf8BackupFilePath;

	private String databaseUser;
	private String databaseUserPassword;
	private String databaseSchema;
	private String mySqlServerPath;

	/**
	 * On any kind of problem or on the end of the change operation
	 * an event will be fired.
	 * An object can implement the ChangeDbErrorInterface interface to be informed about the executed
	 * operation.
	 */
	private ChangeDbErrorInterface viewExceptions;

	/**
	 * Constructor
	 */
	public ChangeDatabase() {
		initBackupFilePaths();
	}

	/**
	 * Constructor
	 * @param fireEvents
	 */
	public ChangeDatabase(ChangeDbErrorInterface fireEvents) {
		initBackupFilePaths();
		this.viewExceptions = fireEvents;
	}

	/**
	 * Constructor
	 * @param name
	 */
	public ChangeDatabase(String name) {
		super(name);
		initBackupFilePaths();
	}

	/**
	 * Constructor
	 * @param group
	 * @param name
	 */
	public ChangeDatabase(ThreadGroup group, String name) {
		super(group, name);
		initBackupFilePaths();
	}

	@Override
	public void run() {
		// Stays false unless all three steps return. It decides whether the dump files are deleted
		// and is what the completion event reports.
		boolean isSuccessfull = false;

		// Settings are checked in the order path, schema, user, and only the first empty one is
		// reported. An empty password is not checked.
		if (mySqlServerPath.trim().equals("")) {
			if (viewExceptions != null) {
				viewExceptions.fireConnectionSettingsException(new Exception(
						"Error, the MySQL installation path is empty!"));
			}
		} else if (databaseSchema.trim().equals("")) {
			if (viewExceptions != null) {
				viewExceptions.fireConnectionSettingsException(
						new Exception(
						"Error, the name of the database scheme is empty!"));
			}
		} else if (databaseUser.trim().equals("")) {
			if (viewExceptions != null) {
				viewExceptions.fireConnectionSettingsException(
						new Exception(
						"Error, no user name or the password for the database is set!"));
			}
		} else {
			// Each step throws on failure, so a failed export never reaches the conversion and a
			// failed conversion never reaches the restore.
			try {
				// 1. Generate the database backup
				generateBackup(mySqlServerPath, databaseUser,
						databaseUserPassword, databaseSchema, latinBackupFilePath);

				// 2. Open the Database and Change the character set to a
				// UTF-8 character set.
				openBackupFileAndChange(latinBackupFilePath,
						utf8BackupFilePath);

				// 3. Restoring the dump, in UTF-8
				restoreDatabaseInUTF8(mySqlServerPath, databaseUser, databaseUserPassword, utf8BackupFilePath);
				isSuccessfull = true;
			} catch (InterruptedException ex) {
				if (viewExceptions != null) {
					viewExceptions.fireInterruptedException(ex);
				}
			} catch (java.io.IOException ex) {
				if (viewExceptions != null) {
					viewExceptions.fireIOException(ex);
				}
			} finally {
				// Delete all the temporary files, keep them when the change failed.
				if (isSuccessfull) {
					clearFiles(latinBackupFilePath, utf8BackupFilePath);
				}
			}
		}

		// Fired in every case, also after a settings error, and always after any error event.
		if (viewExceptions != null) {
			viewExceptions.fireChangeDbCompleted(isSuccessfull);
		}
	}

	/**
	 * Init the function with usable temp files.
	 * Filepath are generated in the home directory of the current user.
	 * in the home directory:
	 * BackupFromDBlatin.txt - Database dump for latin encoding
	 * BackupFromDButf8.txt -  Database dump for UTF-8 encoding
	 */
	private void initBackupFilePaths() {
		// Every instance uses the same two file names in the user's home folder, so two
		// conversions running at once would write to the same dumps.
		String userHomeFolder = System.getProperty("user.home");
		this.latinBackupFilePath = userHomeFolder + File.separator + "BackupFromDBlatin.txt";
		this.utf8BackupFilePath = userHomeFolder + File.separator + "BackupFromDButf8.txt";
		// Empty rather than null, so run() can call trim() and report the missing setting; every
		// constructor calls this method for that reason.
		this.databaseSchema = "";
		this.databaseUser = "";
		this.databaseUserPassword = "";
		this.mySqlServerPath = "";
	}

	/**
	 * Generate a database backup.
	 * this method only will return on succes or on Exception.
	 *
	 * @param mySqlPath this param need to be the path from the installed mysql service.
	 * @param user the database user.
	 * @param pwd password which belongs to the database user passed by user.
	 * @param schema the database schema, the database name which will be backuped.
	 * @param filePath full path and filename for the backup file to create.
	 * @throws java.io.IOException
	 * @throws java.lang.InterruptedException
	 */
	private void generateBackup(String mySqlPath, String user, String pwd,
			String schema, String filePath) throws IOException,
			InterruptedException {
		//each argument is passed on its own, the output is written to the backup file
		//execute mysqldump --default-character-set=latin1
		ProcessBuilder mysqldumpBuilder = new ProcessBuilder(
				mySqlPath.replace("\"", "") + File.separator + "mysqldump",
				"-u" + user,
				"-p" + pwd,
				"--default-character-set=" + CHARSET_LATIN,
				// binaere Spalten (die Messwerte) als Hex, sonst veraendert sie die Zeichensatzumstellung
				"--hex-blob",
				"--databases",
				schema);
		// Any earlier file of that name is overwritten. Quotes added by setMySqlServerPath are
		// stripped above because ProcessBuilder starts the program without a shell.
		mysqldumpBuilder.redirectOutput(new File(filePath));

		// With --databases the dump carries its own CREATE DATABASE and USE statements, which is
		// why the restore is given no schema.
		Process processMySqlDump = mysqldumpBuilder.start();
		// Blocks this thread until mysqldump ends. A nonzero code becomes an IOException, so
		// conversion and restore are skipped and the files are kept.
		int dumpExitCode = processMySqlDump.waitFor();
		if (dumpExitCode != 0) {
			throw new IOException("mysqldump exited with code " + dumpExitCode);
		}
	}

	/**
	 * Open the database backup file and change all the latin1 character
	 * set names to utf8.
	 * This method only will return succesfull on no Exception. A Exception
	 * will be contain the message why it occur.
	 *
	 * @param fromFile full path to the database dump file
	 * @param toFile full path for the file to store the changed database dump file.
	 * @throws java.io.FileNotFoundException
	 * @throws java.io.UnsupportedEncodingException
	 * @throws java.io.IOException
	 */
	private void openBackupFileAndChange(String fromFile, String toFile)
			throws FileNotFoundException, UnsupportedEncodingException, IOException {
		File fle = new File(fromFile);

		// mysqldump schreibt mit --default-character-set=latin1 (bei MySQL: Windows-1252)
		BufferedReader in = new BufferedReader(
				new InputStreamReader(new FileInputStream(fle), "Cp1252"));
		OutputStreamWriter os = new OutputStreamWriter(new FileOutputStream(toFile), "UTF8");
		BufferedWriter out = new BufferedWriter(os);

		String str;
		String replaceString;

		// readLine drops the line terminators, and every line is written back ending in \r\n,
		// whatever the dump used.
		while ((str = in.readLine()) != null) {
			// The pattern has no special regex characters, so every occurrence of latin1 on a line
			// is replaced wherever it stands. Values dumped with --hex-blob are hex digits only
			// and cannot contain it.
			replaceString = str.replaceAll(CHARSET_LATIN, CHARSET_UTF8);
			out.write(replaceString + "\r\n");
		}

		// Closing the writer flushes its buffer. The restore reads this file next, so it must be
		// closed before the method returns.
		in.close();
		out.close();
	}

	/**
	 * Restore an database backup file which has the utf8 character set.
	 * This method only will return succesfull on no Exception. A Exception
	 * will be contain the message why it occur.
	 *
	 * @param mySqlPath The mysql installation path on the operating system
	 * @param user The mysql username with which the backup file will be restored for.
	 * This user has to have the permission to INSERT data into the schema.
	 * @param pwd the password for the user
	 * @param filePathFrom the utf-8 encoded database backup file.
	 * @throws java.io.IOException
	 * @throws java.lang.InterruptedException
	 */
	private void restoreDatabaseInUTF8(String mySqlPath, String user, String pwd, String filePathFrom)
			throws IOException, InterruptedException {

		//Import in Datebase from the UTF-8 backup file.
		//execute mysql --default-character-set=utf8 < path
		ProcessBuilder mysqlBuilder = new ProcessBuilder(
				mySqlPath.replace("\"", "") + File.separator + "mysql",
				"-u" + user,
				"-p" + pwd,
				"--default-character-set=" + CHARSET_UTF8);
		// Feeds the file as standard input, like mysql < file. The statements in the dump select
		// the database themselves.
		mysqlBuilder.redirectInput(new File(filePathFrom));

		Process processMySql = mysqlBuilder.start();
		// As with the dump, a nonzero exit becomes an IOException and the dump files are kept.
		int restoreExitCode = processMySql.waitFor();
		if (restoreExitCode != 0) {
			throw new IOException("mysql exited with code " + restoreExitCode);
		}
	}

	/**
	 * Delete all the temporary files which has been created with the
	 * database dumps.
	 * @param filepath1
	 * @param filepath2
	 */
	private void clearFiles(String filepath1, String filepath2) {
		// Empty paths are skipped, and a file that is already gone is not treated as an error.
		if (!filepath1.trim().equals("")) {
			File file = new File(filepath1);
			if (file.exists()) {
				file.delete();
			}
		}

		if (!filepath2.trim().equals("")) {
			File file = new File(filepath2);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Format the file path, if the path to format contain empty characters,
	 * the part in the path up to the file seperator will be packed in quotation
	 * marks.
	 * @param path  file path where the quotation marks need to be placed where empty characters
	 * in the path ocurred.
	 * @return The path with additional quotation marks. For example:
	 * C:\"BackupFrom DB latin.txt"
	 */
	private String formathPath(String path) {
		// Example with separator "\": C:\Program Files\MySQL\bin becomes C:\"Program
		// Files"\MySQL\bin. An empty path gives "".
		String result = "";
		String seperator = System.getProperty("file.separator");
		// StringTokenizer skips empty tokens, so doubled separators collapse to one and a trailing
		// separator is dropped.
		StringTokenizer st = new StringTokenizer(path, seperator);

		while (st.hasMoreTokens()) {
			String tmp = st.nextToken();
			if (tmp.contains(" ")) {
				if (result.equals("")) {
					result = "\"" + tmp + "\"";
				} else {
					result = result + seperator + "\"" + tmp + "\"";
				}
			} else {
				if (result.equals("")) {
					result = "" + tmp + "";
				} else {
					result = result + seperator + tmp;
				}
			}
		}
		// ein absoluter Pfad (z.B. /usr/bin) bleibt absolut
		if (path.startsWith(seperator)) {
			// Tokenizing loses the leading separator, so it is put back here. For example, /opt/my
			// sql/bin becomes /opt/"my sql"/bin.
			result = seperator + result;
		}
		return result;
	}

	/**
	 * Determine the character encoding of the database.
	 * @param user mysql database user
	 * @param pwd database password
	 * @param databaseScheme the database schema name
	 * @return Returns the character set if an exception occurs the return value
	 * will be a empty String.
	 */
	public String getSchemataCharset(String user, String pwd, String databaseScheme) {
		Connection con = null;
		PreparedStatement st = null;
		StringBuffer sqlString = new StringBuffer(100);
		String charset = "";

		try {
			Class.forName("com.mysql.jdbc.Driver");
			// Always asks the server on localhost. The schema is matched against the COLUMNS table
			// of information_schema.
			con = DriverManager.getConnection("jdbc:mysql://localhost/information_schema", user, pwd);
			sqlString.append("SELECT DISTINCT character_set_name ");
			sqlString.append("FROM `COLUMNS` ");
			sqlString.append("WHERE table_schema = ? and character_set_name is not null ");
			sqlString.append("ORDER BY character_set_name");
			st = con.prepareStatement(sqlString.toString());
			st.setString(1, databaseScheme);

			ResultSet rs = st.executeQuery();
			// Only the first charset in alphabetical order is returned, so a schema with latin1
			// and utf8 columns yields "latin1". A schema without text columns yields "".
			if (rs != null) {
				if (rs.first()) {
					charset = rs.getString(1);
					rs.close();
					st.close();
					con.close();
					return charset;
				} else {
					rs.close();
					st.close();
					con.close();
					return "";
				}
			} else {
				st.close();
				con.close();
				return "";
			}
		} catch (SQLException ex) {
			// "" is returned both on failure and on no result. Only the event tells the two apart.
			if (viewExceptions != null) {
				viewExceptions.fireSQLException(ex);
			}
			return "";
		} catch (ClassNotFoundException ce) {
			if (viewExceptions != null) {
				viewExceptions.fireClassNotFoundException(ce);
			}
			return "";
		}
	}

	/**
	 * Determine if the database has more than five tables.
	 * @param user mysql database user
	 * @param pwd database password
	 * @param databaseScheme the database schema name
	 * @return true of false where true means the database is initialised
	 */
	public boolean isDatabaseInit(String user, String pwd, String databaseScheme) {
		Connection con = null;
		PreparedStatement st = null;
		StringBuffer sqlString = new StringBuffer(100);

		try {
			Class.forName("com.mysql.jdbc.Driver");
			con = DriverManager.getConnection("jdbc:mysql://localhost/information_schema", user, pwd);
			// Gives one row per table that has at least one column, so the row count is the table
			// count.
			sqlString.append("SELECT DISTINCT table_name, table_Schema ");
			sqlString.append("FROM `COLUMNS` ");
			sqlString.append("WHERE table_schema = ? ");
			sqlString.append("ORDER BY table_name");
			st = con.prepareStatement(sqlString.toString());
			st.setString(1, databaseScheme);

			ResultSet rs = st.executeQuery();
			if (rs != null) {
				// last() moves to the final row and getRow() gives its 1-based number, which is
				// the row count. Six or more tables count as initialised.
				if (rs.last()) {
					int position = rs.getRow();
					rs.close();
					st.close();
					con.close();
					if (position > 5) {
						return true;
					} else {
						return false;
					}
				} else {
					rs.close();
					st.close();
					con.close();
					return false;
				}
			} else {
				st.close();
				con.close();
				return false;
			}
		} catch (SQLException ex) {
			// Unlike getSchemataCharset, no event is fired here. A failed connection reads as not
			// initialised.
			return false;
		} catch (ClassNotFoundException ce) {
			if (viewExceptions != null) {
				viewExceptions.fireClassNotFoundException(ce);
			}
			return false;
		}
	}

	/**
	 * Set the database user to allowing any database operations. Make sure that the user to pass
	 * has the permission to get the created backup file.
	 * @param databaseUser username
	 */
	public void setDatabaseUser(String databaseUser) {
		this.databaseUser = databaseUser;
	}

	/**
	 * Set the password for the database user which need to passed to the method setDatabaseUser()
	 * @param databaseUserPassword user password
	 */
	public void setDatabaseUserPassword(String databaseUserPassword) {
		this.databaseUserPassword = databaseUserPassword;
	}

	/**
	 * This method need to be called before peroming the change database operation.
	 * @param databaseSchema the database name of the mysql database which will be changed to UTF-8.
	 */
	public void setDatabaseSchema(String databaseSchema) {
		this.databaseSchema = databaseSchema;
	}

	/**
	 * Set the path for the mysql installation path without a trailing file seperator.
	 * Path parts which contain whitespace additionally will be packed in quotation marks, so the string can
	 * be passed to the runtime.
	 * @param mySqlPath the path where the mysql command line tools like mysql.exe can be executed.
	 */
	public void setMySqlServerPath(String mySqlPath) {
		// The formatted form is stored, so getMySqlServerPath returns the path with quotes added,
		// not the value passed in.
		this.mySqlServerPath = formathPath(mySqlPath);
	}

	public void setViewExceptions(ChangeDbErrorInterface viewExceptions) {
		this.viewExceptions = viewExceptions;
	}

	public String getDatabaseUser() {
		return this.databaseUser;
	}

	public String getDatabaseUserPassword() {
		return this.databaseUserPassword;
	}

	public String getDatabaseSchema() {
		return this.databaseSchema;
	}

	public String getMySqlServerPath() {
		return this.mySqlServerPath;
	}
}
