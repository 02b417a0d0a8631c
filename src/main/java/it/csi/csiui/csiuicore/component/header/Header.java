/*
 * Writes stylesheet link and script tags into the page head, chosen from
 * /WEB-INF/staticResources.xml. The current page name is taken from the request URI. Entries whose
 * page is "all" are emitted, and so is the first entry whose page matches the current page, after
 * which the scan stops. Each resource path is prefixed with the context path unless it is
 * absolute, and the {areaCode} placeholder is replaced with the value that HeaderTag sets.
 */
package it.csi.csiui.csiuicore.component.header;

import com.opensymphony.xwork2.util.ValueStack;

import it.csi.csiui.csiuicore.component.header.exception.HeaderCreationException;
import it.csi.csiui.csiuicore.component.header.parser.File;
import it.csi.csiui.csiuicore.component.header.parser.Files;
import it.csi.csiui.csiuicore.component.header.parser.HeaderFilesParser;
import it.csi.csiui.csiuicore.component.header.parser.Position;
import it.csi.csiui.csiuicore.component.header.parser.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts2.components.Component;
import org.xml.sax.SAXException;

public class Header extends Component {
	
	protected static Logger log = Logger.getLogger(Header.class);	
	/**
	 * Optional multiportal code that replaces {areaCode} in resource paths. When it is blank, the
	 * placeholder stays in the output.
	 */
	protected String areaCode;

	protected HttpServletRequest request;
	
	protected HttpServletResponse response;
	
	// parser condiviso per non rileggere l'xml piu' di una volta
	protected static HeaderFilesParser parser; 


	public Header(ValueStack stack,HttpServletRequest request,HttpServletResponse response) {
		super(stack);
		this.request=request;
		this.response=response;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	
	@Override
	public boolean start(Writer writer) {
		// Any IOException raised while writing is turned into a HeaderCreationException. Parser
		// failures are only logged.
		try{
			print("\n<!-- inserimento risorse extjs -->\n",writer);
			
			
			String url=request.getRequestURI();
			// Takes the last path segment without its extension, so "/app/home.do" gives "home".
			String pagina=url.substring(url.lastIndexOf("/")+1,url.lastIndexOf("."));
			
			InputStream xml = request.getSession().getServletContext().getResourceAsStream("/WEB-INF/staticResources.xml");
			Files files=null;
			
			if(xml!=null){
				try {
					// The parser is built only once, from the stream of the first request that
					// finds the file. It is shared by all Header instances through the static
					// field.
					if (parser==null)
						parser=new HeaderFilesParser(xml);
					files=parser.getFiles();
				} catch (IOException e) {
					log.error("problema sul parser..."+e.getLocalizedMessage(),e);
				} catch (SAXException e) {
					log.error("problema sul parser..."+e.getMessage(),e);
				} catch (Exception e) {
					log.error("problema sul parser..."+e.getMessage(),e);
				} finally {
					xml.close();
				}
			}
			
			// If the file is missing or parsing failed, files is null and only the opening comment
			// has been written.
			if(files!=null){
				List<File> listaFiles=files.getFileVector();
				// Because of the break below, any "all" entries listed after the first entry
				// matching the page are never written.
				for(File file:listaFiles){
					/*
					 * risorse presenti per tutte le pagine
					 * */
					if(file.getPage().equalsIgnoreCase("all")){
						aggiungiRisorsePagina(file, writer, request);
					}
					/*
					 * risorse specifiche per la pagina: ci si ferma alla prima corrispondenza
					 * */
					if(pagina.equalsIgnoreCase(file.getPage())){
						aggiungiRisorsePagina(file, writer, request);
						break;
					}
				}
			}
			return true;
		}catch (IOException e) {
			log.error("Inserimento elementi extjs in header fallito",e.getCause());
			throw new HeaderCreationException("Inserimento elementi extjs in header fallito",e.getCause());
		}
	}
	

	/**
	 * Only resources of type text/css or text/javascript, compared ignoring case, produce output.
	 * Other types are skipped silently.
	 */
	private void aggiungiRisorsePagina(File file, Writer writer, HttpServletRequest request) throws IOException {
		List<Resource> listaRisorse=file.getResourceVector();
		
		for(Resource resource:listaRisorse){
			String tipo = resource.getType();
			
			List<Position> posizioni=resource.getPositionVector();
			
			//css
			if(tipo.equalsIgnoreCase("text/css")){
				aggiungiCss(posizioni, writer, request);
			}
			//js
			if(tipo.equalsIgnoreCase("text/javascript")){
				aggiungiJs(posizioni, writer, request);
			}
		}
	}

	private void aggiungiCss(List<Position> posizioni, Writer writer, HttpServletRequest request) throws IOException {
		for(Position pos:posizioni){
			// With context path "/app", "css/{areaCode}/s.css" and areaCode "to", the result is
			// "/app/css/to/s.css". A path such as "/lib/x.css" is written as it stands.
			String prefix=request.getContextPath() + "/";
			if (pos.getValue().startsWith("/"))
				prefix="";
			print("<link rel=\"stylesheet\" type=\"text/css\" href=\""+
					prefix+replaceMultiportalCodes(pos.getValue())+"\" />\n",
					writer);
		}
	}

	private void aggiungiJs(List<Position> posizioni, Writer writer, HttpServletRequest request) throws IOException {
		for(Position pos:posizioni){
			// The prefix is chosen the same way as in aggiungiCss, so relative paths resolve under
			// the web application context.
			String prefix=request.getContextPath() + "/";
			if (pos.getValue().startsWith("/"))
				prefix="";
			print("<script type=\"text/javascript\" src=\""+
					prefix+replaceMultiportalCodes(pos.getValue())+"\"></script>\n",
					writer);
		}
	}

	private void print(String text, Writer writer) throws IOException {
		writer.append(text);
	}
	
	private String replaceMultiportalCodes(String pos) {
		if(StringUtils.isNotBlank(areaCode)){
			return pos.replace("{areaCode}", areaCode);
		}
		return pos;
	}

}
