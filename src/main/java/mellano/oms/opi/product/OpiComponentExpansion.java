/*
 * Expansion element holding one OpiComponent in a public field that can be read or written
 * directly or through getcomponent and setcomponent.
 */
package mellano.oms.opi.product;

import mellano.oms.opi.base.OpiExpansion;

public class OpiComponentExpansion extends OpiExpansion
{
	// Element properties - constants
	public static final String atch$component$XMLElementName = "component";
	// XML properties - constants
	public static final String atch$OpiComponentExpansion$XMLElementName = "expansion";
	// DOCTYPE for XML
	public static final String atch$OpiComponentExpansion$DOCTYPE = "@@abstract@@";
	public OpiComponentExpansion(){super();}
	public OpiComponent getcomponent(){return this.component;}
	public void setcomponent(OpiComponent val){this.component = val;}
	public OpiComponent component;
}
