/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the factory of the calendar
 * widgets.
 */
package esac.archive.absi.modules.cl.widgets.calendar.customizer;

import esac.archive.absi.modules.cl.widgets.calendar.components.DateField;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Builds date fields with the date pattern of a properties file (key "date.format", default dd-MM-yyyy).
 */
public class CustomizerFactory {

	private String datePattern;

	/**
	 * Reads the settings. The parser exceptions belong to the framework's signature; a properties file raises
	 * only IOException.
	 */
	public CustomizerFactory(InputStream settings) throws IOException, SAXException,
			ParserConfigurationException {
		Properties properties = new Properties();
		properties.load(settings);
		datePattern = properties.getProperty("date.format", "dd-MM-yyyy");
	}

	public DateField createDateField() {
		return new DateField(new SimpleDateFormat(datePattern));
	}
}
