/*
 * Holds one component property, under the element name componentProperty, inside an element named
 * expansion, with the same abstract doctype marker as the matching body class.
 */
package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiExpansion;

/**
 * @xml_element
 * doctype="@@abstract@@"
 */

public class OpiComponentPropertyExpansion extends OpiExpansion {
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
	public static final String atch$OpiComponentPropertyExpansion$XMLElementName = "expansion";
	public static final String atch$OpiComponentPropertyExpansion$DOCTYPE = "@@abstract@@";
}
