/*
 * Names the pricePlanDetails XML element; adds nothing to OpiDetails beyond these constants.
 */
package mellano.oms.opi.product;

import mellano.oms.opi.base.OpiDetails;

public class OpiPricePlanDetails extends OpiDetails
{
	public static final String atch$OpiPricePlanDetails$XMLElementName = "pricePlanDetails";
	public static final String atch$OpiPricePlanDetails$DOCTYPE = "service";
}
