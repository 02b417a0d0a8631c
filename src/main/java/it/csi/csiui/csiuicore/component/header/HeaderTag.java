/*
 * A JSP tag that creates a fresh Header component for each use and passes it the areaCode
 * attribute.
 */
package it.csi.csiui.csiuicore.component.header;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ComponentTagSupport;

public class HeaderTag extends ComponentTagSupport {
	
private static final long serialVersionUID = 6266464568313610564L;
	
	protected String areaCode;
	
	@Override
	public Component getBean(ValueStack stack, HttpServletRequest req, HttpServletResponse res) {
		return new Header(stack,req,res);
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	
	@Override
	protected void populateParams() {
		super.populateParams();
		// The cast always works because getBean creates the component as a Header.
		// super.populateParams runs first so the base parameters are set before areaCode.
		Header header = (Header) component;
		header.setAreaCode(this.areaCode);

	}

}
