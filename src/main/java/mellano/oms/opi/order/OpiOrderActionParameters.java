package mellano.oms.opi.order;

import mellano.oms.opi.base.OpiParameters;

/**
 * Parameters that name one order action, by id or by reference number. Both attributes are
 * IMPLIED, so either or both may be absent. The order-action body passes both to
 * checkExclusiveParameterInTwo before any lookup.
 */
public class OpiOrderActionParameters extends OpiParameters {
	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$orderActionId$XMLAttributeName = "orderUnitId";

	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$orderActionId$XMLAttributeType = "CDATA";

	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$orderActionId$XMLAtrType = "IMPLIED";

	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$orderActionRefNum$XMLAttributeName = "orderActionRefNum";

	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$orderActionRefNum$XMLAttributeType = "CDATA";

	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$orderActionRefNum$XMLAtrType = "IMPLIED";

	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$OpiOrderActionParameters$XMLElementName = "parameters";

	//<a-xBeansTag: DOCTYPE="@@abstract@@">
	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$OpiOrderActionParameters$DOCTYPE = "@@abstract@@";

	//</a-xBeansTag>

	/**
	 * holds the order action id.
	 */
	public String orderActionId;

	/**
	 * holds the order action reference number.
	 */
	public String orderActionRefNum;

	/**
	 * Gets the orderActionId attribute of the OpiOrderActionParameters object
	 * 
	 * @return the orderActionId
	 */
	public String getorderActionId() {
		// In XML this is the orderUnitId attribute, not orderActionId, as its atch constant gives;
		// the order-action body reads it as its orderUnitId.
		return this.orderActionId;
	}

	/**
	 * Sets the orderActionId attribute of the OpiOrderActionParameters object
	 * 
	 * @param val
	 *            the new orderActionId
	 */
	public void setorderActionId(String val) {
		this.orderActionId = val;
	}

	/**
	 * Gets the orderActionRefNum attribute of the OpiOrderActionParameters
	 * object
	 * 
	 * @return the orderActionRefNum
	 */
	public String getorderActionRefNum() {
		return this.orderActionRefNum;
	}

	/**
	 * Sets the orderActionRefNum attribute of the OpiOrderActionParameters
	 * object
	 * 
	 * @param val
	 *            the new orderActionRefNum
	 */
	public void setorderActionRefNum(String val) {
		this.orderActionRefNum = val;
	}

}
