/*
 * Renders a HeaderTag for different request pages in a Struts test context under context path /ctx
 * and compares the written resource tags exactly. It also checks that a resource stream opened on
 * a later render is closed.
 */
package it.csi.csiui.csiuicore.component.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.struts2.StrutsJUnit4TestCase;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

public class HeaderTagTest extends StrutsJUnit4TestCase<Object> {

	/**
	 * request, response and pageContext come from the Struts test base class; the page name
	 * becomes the request URI under /ctx.
	 */
	private String render(String page, String areaCode) throws Exception {
		request.setContextPath("/ctx");
		request.setRequestURI("/ctx/" + page);
		HeaderTag tag = new HeaderTag();
		tag.setPageContext(pageContext);
		tag.setAreaCode(areaCode);
		tag.doStartTag();
		tag.doEndTag();
		return response.getContentAsString();
	}

	@Test
	public void writesAllAndTheFirstEntryOfThePage() throws Exception {
		assertEquals("\n<!-- inserimento risorse extjs -->\n"
				+ "<link rel=\"stylesheet\" type=\"text/css\" href=\"/ctx/css/to/all.css\" />\n"
				+ "<script type=\"text/javascript\" src=\"/cdn/index.js\"></script>\n", render("index.jsp", "to"));
	}

	@Test
	public void anotherPageGetsOnlyAllWithAreaCodeAsWritten() throws Exception {
		// With no area code the {areaCode} placeholder is written as is, and other.jsp gets only
		// the all.css link.
		assertEquals("\n<!-- inserimento risorse extjs -->\n"
				+ "<link rel=\"stylesheet\" type=\"text/css\" href=\"/ctx/css/{areaCode}/all.css\" />\n", render("other.jsp", null));
	}

	@Test
	public void closesStaticResourcesXmlAlsoWhenTheParserIsKept() throws Exception {
		render("index.jsp", "to");
		// An array element lets the anonymous class record the close, since captured locals must
		// be effectively final.
		final boolean[] closed = {false};
		request.setSession(new MockHttpSession(new MockServletContext() {
			@Override
			public InputStream getResourceAsStream(String path) {
				// servletContext is the test's own context, so the wrapper reads the real resource
				// and only records the close.
				return new FilterInputStream(servletContext.getResourceAsStream(path)) {
					@Override
					public void close() throws IOException {
						closed[0] = true;
						super.close();
					}
				};
			}
		}));
		// The first render ran before the session swap, so this one is expected to read through
		// the new session's context and close the stream.
		render("index.jsp", "to");
		assertTrue(closed[0]);
	}
}
