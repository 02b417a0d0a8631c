/*
 * When the request carries a cookie named javascriptAbilitato (name matched ignoring case),
 * processContent parses the tag body into a DOM, lets rewriteAnchors rewrite links, submit
 * buttons, selects or radio inputs according to the widget type, and serializes the tree back to a
 * string. Without that cookie, or when getDocument yields null, the body is returned unchanged.
 * Parsing and serialization errors are wrapped in JspException.
 */
package it.csi.csiui.csiuicore.component.ajaxify;

import javax.servlet.http.Cookie;
import javax.servlet.jsp.JspException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class AjaxifyTag extends DivAreaTag {

	private static final long serialVersionUID = 657986373996336335L;

	public AjaxifyTag() {
		super();
	}

	@Override
	public void releaseTag() {
		super.releaseTag();
	}

	/**
	 * Follows only first children down the tree. For example, <a><span>scarica pdf</span></a>
	 * gives "scarica pdf". It returns "" when there are no children or the first child is neither
	 * Text nor Element, such as a comment.
	 */
	private String findFirstTextChildNodeValue(Element e) {
		if (e.getChildNodes() != null && e.getChildNodes().getLength()>0) {
			Node n=e.getFirstChild();
			if (n instanceof Text) {
				return n.getNodeValue();
			} else if (n instanceof Element) {
				return findFirstTextChildNodeValue((Element)n);
			} else {
				return "";
			}
		}
		return "";
	}
	
	private void rewriteAnchors(Document document) {
		// Widget types are compared ignoring case. Table, tab, wizard and tree all share the same
		// anchor rewriting, and each rewrite receives the tag id returned by getId().
		if (getWidgetType().equalsIgnoreCase("table") ||
			getWidgetType().equalsIgnoreCase("tab") ||
			getWidgetType().equalsIgnoreCase("wizard")||
			getWidgetType().equalsIgnoreCase("tree")) {
			NodeList links = document.getElementsByTagName("a");
			for (int i=0; i<links.getLength(); i++) {
				Element link = (Element) links.item(i);
				String testoLink=findFirstTextChildNodeValue(link);
				// getAttribute returns an empty string, not null, when href is absent, so contains
				// below is always called on a non-null value.
				String hrefUri=link.getAttribute("href");
				// i link di download e quelli verso il metodo escluso non vengono riscritti
				if(testoLink.contains("scarica")||hrefUri.contains(getExcludeMethod())){
					
				} else {
				rewriteLink(link, getId());
				}
			}
		}
		// Only inputs with type exactly "submit" are rewritten. Other buttons and inputs are left
		// as they are.
		if (getWidgetType().equalsIgnoreCase("button")) {
			NodeList inputs = document.getElementsByTagName("input");
			for (int i=0; i<inputs.getLength(); i++) {
				Element currInput = (Element) inputs.item(i);
				String inputType=currInput.getAttribute("type");
				if ("submit".equals(inputType)) {
					rewriteSubmit(currInput,getId());
				}
			}
		}
		
		if (getWidgetType().equalsIgnoreCase("combo")) {
			// Every select in the body is rewritten, whatever its attributes.
			NodeList selects = document.getElementsByTagName("select");
			for (int i=0; i<selects.getLength(); i++) {
				Node select = selects.item(i);
				rewriteSubmitCombo(select, getId());
			}
		}
		if (getWidgetType().equalsIgnoreCase("radio")) {
			NodeList inputs = document.getElementsByTagName("input");
			for (int i=0; i<inputs.getLength(); i++) {
				Element currInput = (Element) inputs.item(i);
				String inputType=currInput.getAttribute("type");
				if ("radio".equals(inputType)) {
					rewriteSubmitRadio(currInput,getId());
				}
			}
		}
	}

	@Override
	protected String processContent(String content) throws JspException {
		try {
			boolean javascriptAbilitato=false;
			Cookie[] cookies = getHttpServletRequest().getCookies();
	        if (cookies != null) {
	            for (Cookie cookie : cookies) {
	                String nome = cookie.getName();
	                // Confronta il nome del cookie
	                if (nome.equalsIgnoreCase("javascriptAbilitato")) {
	                    javascriptAbilitato=true;
	                    break;
	                }
	            }
	        }
			// Leaving the markup untouched keeps plain links and forms working when the client has
			// not declared JavaScript support through the cookie.
			if (!javascriptAbilitato)
				return content;
			Document doc=getDocument(content);
			if (doc==null)
				return content;
			rewriteAnchors(doc);
			return XMLUtils.toString(doc);
		} catch (SAXException e) {
			throw new JspException(e);
		} catch (TransformerException e) {
			throw new JspException(e);
		}
	}

}
