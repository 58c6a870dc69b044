/*
 * Holds one component definition, under the element name componentDefinition, inside an element
 * named expansion; the field is public, so callers can set it directly as well as through the
 * setter.
 */
package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiExpansion;

/**
 * @xml_element
 * doctype="@@abstract@@"
 */

public class OpiComponentDefinitionExpansion extends OpiExpansion {
	// definition of componentDefinition element
	/* @xml_element */
	public OpiComponentDefinition componentDefinition;

	public OpiComponentDefinition getcomponentDefinition() {
		return componentDefinition;
	}

	public void setcomponentDefinition(OpiComponentDefinition val) {
		componentDefinition = val;
	}

	public static final String atch$componentDefinition$XMLElementName = "componentDefinition";
	public static final String atch$OpiComponentDefinitionExpansion$XMLElementName = "expansion";
	public static final String atch$OpiComponentDefinitionExpansion$DOCTYPE = "@@abstract@@";
}
