/*
 * Names the chargeCodeDetails element with a service DOCTYPE; all behaviour comes from OpiDetails.
 */
package mellano.oms.opi.product;

import mellano.oms.opi.base.OpiDetails;

public class OpiChargeCodeDetails extends OpiDetails
{
  public static final String atch$OpiChargeCodeDetails$XMLElementName = "chargeCodeDetails";
  public static final String atch$OpiChargeCodeDetails$DOCTYPE = "service";
}
