/*
 * Wraps one component property as the body element of a response. getObjectForComponentProperty
 * casts the inherited parameters to component-property parameters and returns their item only when
 * they are valid. OpiComponentProperty fills an unset property name and id from these same
 * parameters when its parent is this body.
 */
package mellano.oms.opi.pc;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiBody;

/**
 * @xml_element
 * doctype="@@abstract@@"
 */

public class OpiComponentPropertyBody extends OpiBody {
	// definition of componentProperty element
	/* @xml_element */
	public OpiComponentProperty componentProperty;

	public OpiComponentProperty getcomponentProperty() {
		return componentProperty;
	}

	public void setcomponentProperty(OpiComponentProperty val) {
		componentProperty = val;
	}

	public static final String atch$componentProperty$XMLElementName = "componentProperty";
	public static final String atch$OpiComponentPropertyBody$XMLElementName = "body";
	public static final String atch$OpiComponentPropertyBody$DOCTYPE = "@@abstract@@";

	public Object getObjectForComponentProperty(Object obj) {
		try {
			OpiComponentPropertyParameters params =
				(OpiComponentPropertyParameters) getparameters();
			if (!params.isValid())
				return null;
			return params.getItem();
		} catch (Exception e) {
			// On any exception, including a failed cast, message 3009 goes onto the session stack
			// and null is returned.
			IlMessage msg =
				new IlMessage(
					3009,
					e,
					true);
			IlSession.getSession().
				getMessageStack().push(msg);
			return null;
		}
	}

}
