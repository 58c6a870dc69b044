/*
 * An SLADetails element with no behaviour of its own: everything comes from OpiDetails, and only
 * the element name and service DOCTYPE are set here.
 */
package mellano.oms.opi.product;

import mellano.oms.opi.base.OpiDetails;

public class OpiSladetails extends OpiDetails
{
      public static final String atch$OpiSladetails$XMLElementName                   = "SLADetails";
      public static final String atch$OpiSladetails$DOCTYPE                   = "service";

  public OpiSladetails()
  {
  }
}
