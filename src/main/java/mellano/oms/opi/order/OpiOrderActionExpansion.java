package mellano.oms.opi.order;

import mellano.oms.opi.base.OpiExpansion;

/**
 * Expansion element wrapping a single order action; its doctype is abstract, and it is read and
 * set through the public field or its accessors.
 */
public class OpiOrderActionExpansion extends OpiExpansion {
	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$orderAction$XMLElementName = "orderAction";

	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$OpiOrderActionExpansion$XMLElementName = "expansion";

	//<a-xBeansTag: DOCTYPE="@@abstract@@">
	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$OpiOrderActionExpansion$DOCTYPE = "@@abstract@@";

	//</a-xBeansTag>

	/**
	 * holds the order action.
	 */
	public OpiOrderAction orderAction;

	/**
	 * Gets the orderAction attribute of the OpiOrderActionExpansion object
	 * 
	 * @return the orderAction
	 */
	public OpiOrderAction getorderAction() {
		return this.orderAction;
	}

	/**
	 * Sets the orderAction attribute of the OpiOrderActionExpansion object
	 * 
	 * @param val
	 *            the new orderAction
	 */
	public void setorderAction(OpiOrderAction val) {
		// Stores the value as given, null included.
		this.orderAction = val;
	}
}
