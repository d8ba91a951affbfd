/*
 * Turns an XML string into a DOM Document, logging the error and returning null when parsing
 * fails.
 */
package ww.narwhal.mysteryfindit;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import android.util.Log;

public class XMLParser {

	/**
	 * Parses the server's XML answer; null when it cannot be parsed.
	 */
	public Document getDomElement(String xml) {
		Document doc = null;
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			InputSource is = new InputSource();
			// The string is handed over as a character stream, so the parser reads characters
			// rather than bytes.
			is.setCharacterStream(new StringReader(xml));
			doc = db.parse(is);
		} catch (Exception e) {
			Log.e("MySteryFindIt", "XMLParser: " + e);
		}
		return doc;
	}
}
