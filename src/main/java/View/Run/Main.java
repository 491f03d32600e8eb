/*
 * Builds and shows the main application window. The program name is read from a properties
 * resource on the class path, with a built-in fallback, and a version suffix is added to form the
 * frame title. A MainPanel is created with the frame, set as its content and asked for the menu
 * bar. getInstance is called on LocationTransform and ProgramProperties, and the frame is then
 * shown maximized.
 */
package View.Run;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import View.MainPanel;

import java.awt.Toolkit;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Startet das Hauptprogramm
 * 
 *
 */
public class Main
{

	/**
	 * Standardconstructor
	 */
	private Main()
	{
		// Standardconstructor
	}

	/**
	 * Lädt Adressdaten für Titel-Panel
	 * 
	 * @return die geladenen Eigenschaften
	 */
	private static Properties loadAdressProperties()
	{
		Properties settings = new Properties();
		try
		{
			settings
					.load(Main.class.getClassLoader()
							.getResource(
									"View/GuiInfoPanel/CompanyAdress.properties")
							.openConnection().getInputStream());
		}
		catch (IOException c)
		{
			// An IOException while reading gives null, which getAdressField treats the same as a
			// missing key.
			return null;
		}
		return settings;
	}

	/**
	 * Liest einen Wert der Eigenschaft
	 * 
	 * @param s
	 *            Schlüssel
	 * @param defaultValue
	 *            Standardwert
	 * @return ausgelesener Wert der Eigenschaft
	 */
	private static String getAdressField(String s, String defaultValue)
	{
		// The resource is loaded again on every call. A missing key, or a value that is blank
		// after trimming (for example "   "), gives defaultValue.
		Properties settings = loadAdressProperties();
		if ((settings != null) && (settings.containsKey(s)))
		{
			String help = settings.getProperty(s);
			if (help.trim().equals(""))
				return defaultValue;
			else
				return help;
		}
		else
			return defaultValue;
	}

	/**
	 * @param args
	 *            Parameter über Kommandozeile
	 */
	public static void main(String[] args)
	{
		// If the platform look and feel cannot be set, startup goes on with the look and feel
		// Swing already uses.
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (UnsupportedLookAndFeelException u)
		{
			
		}
		catch (IllegalAccessException e)
		{
			
		}
		catch (InstantiationException e)
		{
			
		}
		catch (ClassNotFoundException e)
		{
		
		}

		JFrame frame = new JFrame();
		String name = getAdressField("MainUnitProgramName", "Drulo Control");
		frame.setTitle(name + " " + "3.0.4.55");

		MainPanel main = new MainPanel(frame);
		LocationTransform.getInstance();
		ProgramProperties.getInstance();

		frame.getContentPane().add(main);
		frame.setJMenuBar(main.getMenueBar());

		frame.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2
				- Toolkit.getDefaultToolkit().getScreenSize().width / 2,
				Toolkit.getDefaultToolkit().getScreenSize().height / 2
						- Toolkit.getDefaultToolkit().getScreenSize().height / 2);
		// 780x550 is the frame's normal size; the maximized state set next makes it fill the
		// screen when shown.
		frame.setSize(780, 550);

		frame.setExtendedState(JFrame.MAXIMIZED_HORIZ
				+ JFrame.MAXIMIZED_VERT);

		frame.setVisible(true);
		
	}
}
