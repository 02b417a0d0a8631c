/*
 * Reads a header description XML stream into a Files tree in one pass, all inside the constructor.
 * Digester rules create a Files for the root, a File for each files/file, a Resource for each
 * resource and a Position for each position, copying XML attributes onto matching bean properties.
 * Set-next rules attach each child to its parent as its element closes, and the root returned by
 * parse is stored for getFiles.
 */
package it.csi.csiui.csiuicore.component.header.parser;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class HeaderFilesParser {

	private Files files;

	public Files getFiles() {
		return files;
	}

	public HeaderFilesParser(InputStream xmlfile) throws IOException, SAXException {
		
		final Digester digester = new Digester();
        digester.setValidating( false );
        // Do not resolve external entities or DTDs
        try {
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException e) {
            // Wrapping lets a parser that rejects one of these features surface through the
            // constructor's declared SAXException.
            throw new SAXException(e);
        }
        digester.addObjectCreate("files", Files.class );
        digester.addSetProperties("files");
        digester.addObjectCreate("files/file", File.class);
        digester.addSetProperties("files/file");
        digester.addObjectCreate("files/file/resource", Resource.class );
        digester.addSetProperties("files/file/resource");
        digester.addSetNext("files/file/resource", "addResourceVector");
        digester.addObjectCreate("files/file/resource/position", Position.class );
        digester.addSetProperties("files/file/resource/position");
        digester.addSetNext("files/file/resource/position", "addPositionVector");
        // Registered after the nested rules, yet it fires only when a file element ends, after its
        // resources are attached.
        digester.addSetNext("files/file", "addFileVector");
        files = (Files)digester.parse(xmlfile);
        
	}	
}
