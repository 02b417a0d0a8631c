/*
 * Base for JSP body tags that write their body inside a div with the tag id, after a subclass's
 * processContent has transformed it, and then add a script that sets the javascriptAbilitato
 * cookie. Subclasses can parse the body with getDocument and use the rewrite methods to give links
 * and form controls handlers that reload only this div. widgetType and excludeMethod are only
 * stored here, for subclasses to read.
 */
package it.csi.csiui.csiuicore.component.ajaxify;

import java.io.IOException;
import java.io.StringReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Area (div) il cui contenuto viene elaborato da processContent e ricaricato via AJAX.
 */
public abstract class DivAreaTag extends BodyTagSupport {

	private static final long serialVersionUID = -2380795066435513470L;

	private String widgetType;

	private String excludeMethod;

	public String getWidgetType() {
		return widgetType;
	}

	public void setWidgetType(String widgetType) {
		this.widgetType = widgetType;
	}

	public String getExcludeMethod() {
		return excludeMethod;
	}

	public void setExcludeMethod(String excludeMethod) {
		this.excludeMethod = excludeMethod;
	}

	/**
	 * Clears both attributes so a reused tag instance does not keep values from an earlier use.
	 */
	public void releaseTag() {
		widgetType = null;
		excludeMethod = null;
	}

	@Override
	public void release() {
		super.release();
		releaseTag();
	}

	protected abstract String processContent(String content) throws JspException;

	@Override
	public int doEndTag() throws JspException {
		// A tag with an empty body has no body content, so processContent then receives an empty
		// string.
		String body = bodyContent == null ? "" : bodyContent.getString();
		try {
			// il cookie dice alle richieste seguenti che il browser esegue javascript
			pageContext.getOut().write("<div id=\"" + getId() + "\">" + processContent(body) + "</div>\n"
					+ "<script type=\"text/javascript\">document.cookie='javascriptAbilitato=true;path=/';</script>\n");
		} catch (IOException e) {
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}

	protected HttpServletRequest getHttpServletRequest() {
		return (HttpServletRequest) pageContext.getRequest();
	}

	/**
	 * Returns null for blank content; malformed markup and parser setup or read failures all
	 * surface as SAXException.
	 */
	protected Document getDocument(String content) throws SAXException {
		if (StringUtils.isBlank(content))
			return null;
		try {
			// The wrapping div becomes the document root and stays in it, so serializing the whole
			// document gives the content back inside an extra div.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// il corpo puo' avere piu' elementi radice: lo si racchiude in un div
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader("<div>" + content + "</div>")));
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		} catch (IOException e) {
			throw new SAXException(e);
		}
	}

	/*
	 * carica nell'area la risposta (una pagina intera): il contenuto del suo elemento con lo stesso id, o tutta la risposta
	 * */
	private static String load(String id, String request) {
		// request is pasted in as fetch's argument list, so it must be JavaScript; load("area",
		// "this.href") fetches the link target and shows the inner HTML of the response's element
		// with id area, or the whole response text if there is none.
		return "fetch(" + request + ").then(r=>r.text()).then(t=>{var n=new DOMParser().parseFromString(t,'text/html')"
				+ ".getElementById('" + id + "');document.getElementById('" + id + "').innerHTML=n?n.innerHTML:t});";
	}

	private static String post(String id, String field) {
		// FormData comes from the form of the element the handler runs on; field runs before the
		// form is posted, URL-encoded, to its action.
		return "var f=new FormData(this.form);" + field
				+ load(id, "this.form.action,{method:'POST',body:new URLSearchParams(f)}");
	}

	protected void rewriteLink(Element a, String id) {
		// return false keeps the browser from also following the link.
		a.setAttribute("onclick", load(id, "this.href") + "return false;");
	}

	protected void rewriteSubmit(Element input, String id) {
		// The button's name and value are appended because FormData built from a form leaves out
		// submit buttons.
		input.setAttribute("onclick", post(id, "f.append(this.name,this.value);") + "return false;");
	}

	/**
	 * The node must be an Element or the cast fails.
	 */
	protected void rewriteSubmitCombo(Node select, String id) {
		((Element) select).setAttribute("onchange", post(id, ""));
	}

	protected void rewriteSubmitRadio(Element input, String id) {
		input.setAttribute("onclick", post(id, ""));
	}
}
