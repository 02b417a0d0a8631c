/*
 * Drives an AjaxifyTag through its lifecycle on mock servlet objects and checks what it writes,
 * with and without the javascriptAbilitato cookie, for the table, button, combo and radio widget
 * types and for a malformed body.
 */
package it.csi.csiui.csiuicore.component.ajaxify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.servlet.http.Cookie;
import javax.servlet.jsp.JspException;

import org.junit.Test;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

public class AjaxifyTagTest {

	/**
	 * One href contains the excluded method name delete, and the form holds a submit button, a
	 * select and a radio, so each widget type has its own element to rewrite.
	 */
	private static final String BODY = "<a href=\"list?page=2\">2</a><a href=\"export\"><b>scarica</b></a><a href=\"delete.do\">x</a>"
			+ "<form><input name=\"go\" type=\"submit\" value=\"Go\"/><select name=\"s\"><option>1</option></select>"
			+ "<input name=\"r\" type=\"radio\" value=\"1\"/></form>";

	/**
	 * Calls follow the JSP order: page context and attributes, doStartTag, body content, then
	 * doEndTag; the result is everything written to the response.
	 */
	private String render(String widgetType, String body, boolean javascript) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		if (javascript)
			request.setCookies(new Cookie("javascriptAbilitato", "true"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		AjaxifyTag tag = new AjaxifyTag();
		tag.setPageContext(new MockPageContext(null, request, response));
		tag.setId("area");
		tag.setWidgetType(widgetType);
		tag.setExcludeMethod("delete");
		tag.doStartTag();
		tag.setBodyContent(new MockBodyContent(body, response));
		tag.doEndTag();
		return response.getContentAsString();
	}

	@Test
	public void tableRewritesOrdinaryLinksOnly() throws Exception {
		String out = render("table", BODY, true);
		assertTrue(out, out.startsWith("<div id=\"area\"><div><a href=\"list?page=2\" onclick=\"fetch(this.href)"));
		// Only the first link gains an onclick; the export and delete.do links and the form
		// controls are expected unchanged, inputs losing their closing slash.
		assertTrue(out, out.contains("<a href=\"export\"><b>scarica</b></a><a href=\"delete.do\">x</a><form><input name=\"go\" type=\"submit\" value=\"Go\">"
				+ "<select name=\"s\"><option>1</option></select><input name=\"r\" type=\"radio\" value=\"1\"></form></div></div>"));
		assertTrue(out, out.endsWith("<script type=\"text/javascript\">document.cookie='javascriptAbilitato=true;path=/';</script>\n"));
	}

	@Test
	public void withoutCookieTheBodyIsUnchanged() throws Exception {
		// The body is expected verbatim, self-closing slashes included, so it is not parsed and
		// reserialized.
		assertTrue(render("table", BODY, false).startsWith("<div id=\"area\">" + BODY + "</div>"));
	}

	@Test
	public void formTypesRewriteTheirOwnElements() throws Exception {
		String[][] cases = { { "button", "name=\"go\" onclick=\"var f" }, { "combo", "name=\"s\" onchange=\"var f" },
				{ "radio", "name=\"r\" onclick=\"var f" } };
		for (String[] c : cases) {
			String out = render(c[0], BODY, true);
			assertTrue(out, out.contains(c[1]));
			// Splitting on fetch( counts occurrences: one fetch gives two pieces, so each type
			// must rewrite exactly one element.
			assertEquals(out, 1, out.split("fetch\\(").length - 1);
		}
	}

	@Test(expected = JspException.class)
	public void malformedBodyFails() throws Exception {
		// The unclosed a element is not well-formed XML, so a JspException is expected.
		render("table", "<a href=\"x\">", true);
	}
}
