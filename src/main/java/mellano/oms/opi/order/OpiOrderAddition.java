package mellano.oms.opi.order;

import mellano.oms.opi.base.OpiDetails;

/**
 * Order-addition details; defines only its XML element name and service doctype.
 */
public class OpiOrderAddition extends OpiDetails {
	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$OpiOrderAddition$XMLElementName = "orderAddition";

	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$OpiOrderAddition$DOCTYPE = "service";


}
