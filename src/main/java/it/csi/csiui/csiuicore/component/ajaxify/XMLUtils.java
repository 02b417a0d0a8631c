/*
 * Serializes a DOM document to a string with the HTML output method, for writing a parsed and
 * rewritten body back into a page.
 */
package it.csi.csiui.csiuicore.component.ajaxify;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class XMLUtils {

	/*
	 * il documento scritto come html: senza dichiarazione xml e con gli elementi vuoti chiusi (<td></td>)
	 * */
	public static String toString(Document doc) throws TransformerException {
		// A new transformer is made on each call and its TransformerException reaches the caller;
		// an input parsed from <input .../> comes out as <input ...>, as the tests expect.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.METHOD, "html");
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.setOutputProperty(OutputKeys.INDENT, "no");
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(doc), new StreamResult(writer));
		return writer.toString();
	}
}
