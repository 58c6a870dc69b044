/*
 * Declares the "orderActionAddition" element type that OpiOrderAction.putElement casts values to,
 * adding only name and doctype constants.
 */
package mellano.oms.opi.order;

import mellano.oms.opi.base.OpiDetails;

public class OpiOrderActionAddition extends OpiDetails {

  /**
   * Matches OpiOrderAction's orderActionAddition element name.
   */
  public static final String atch$OpiOrderActionAddition$XMLElementName = "orderActionAddition";
  public static final String atch$OpiOrderActionAddition$DOCTYPE ="service";
}
