/*
 * Wraps a Properties table loaded from a key=value stream as a ResourceBundle, so lookups and key
 * listing read straight from that table.
 */
package Model.Language.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

class PropertiesResourceBundle extends ResourceBundle {
	private Properties props;
	
	PropertiesResourceBundle(InputStream stream) throws IOException {
		props = new Properties();
		props.load(stream);
	}
	
	@Override
	protected Object handleGetObject(String key) {
		// A missing key yields null, which lets ResourceBundle fall back to the parent bundle.
		return props.getProperty(key);
	}

	@Override
	public Enumeration<String> getKeys() {
		return Collections.enumeration(props.stringPropertyNames()); 
	}
}
