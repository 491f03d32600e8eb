/*
 * Lets ResourceBundle.getBundle load language files in both .properties and .xml form from the
 * class loader. getBundle asks getFormats for the order to try, then calls newBundle for each
 * candidate locale and format. A null return means nothing was found there, so the search moves
 * on. A found resource is wrapped in the matching properties or XML bundle class.
 */
package Model.Language.Xml;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class XMLResourceBundleControl extends ResourceBundle.Control {
	private static String XML = "xml";
	private static String PROPERTIES = "properties";

	@Override
	public List<String> getFormats(String baseName) {
		List<String> list = new ArrayList<String>();
		list.add(PROPERTIES);
		list.add(XML);

		return list;
	}
	
	@Override
	public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload) 
			throws IllegalAccessException, InstantiationException, IOException {
		if (baseName == null || locale == null || format == null || loader == null)
			throw new NullPointerException();    
		ResourceBundle bundle = null;

		if (format.equals(XML)) {
			// For example, baseName "lang.Texts" with locale de_DE becomes the resource
			// "lang/Texts_de_DE.xml".
			String bundleName = toBundleName(baseName, locale);
			String resourceName = toResourceName(bundleName, format);
			URL url = loader.getResource(resourceName);
			if (url == null)
				return null;
			URLConnection connection = url.openConnection();
			if (connection == null)
				return null;
			// On reload, cached content is skipped so an edited file is read again.
			if (reload)
				connection.setUseCaches(false);
			InputStream stream = connection.getInputStream();
			if (stream == null)
				return null;
			BufferedInputStream bis = new BufferedInputStream(stream);
			bundle = new XMLResourceBundle(bis);
			bis.close();
		} else if (format.equals(PROPERTIES)) {
			String bundleName = toBundleName(baseName, locale);
			String resourceName = toResourceName(bundleName, format);
			URL url = loader.getResource(resourceName);
			if (url == null)
				return null;
			URLConnection connection = url.openConnection();
			if (connection == null)
				return null;
			if (reload)
				connection.setUseCaches(false);
			InputStream stream = connection.getInputStream();
			if (stream == null)
				return null;
			BufferedInputStream bis = new BufferedInputStream(stream);
			bundle = new PropertiesResourceBundle(bis);
			bis.close();
		} 

		// Stays null for any format other than the two listed, so getBundle keeps searching.
		return bundle;
	}

}
