package mellano.oms.opi.product;

import mellano.oms.opi.base.OpiExpansion;

/**
 * Expansion part whose single productCharges child lives in a public field that the accessors read
 * and write directly.
 */
public class OpiProductChargesExpansion extends OpiExpansion
{
  public static final String atch$productCharges$XMLElementName = "productCharges";
  public static final String atch$OpiProductChargesExpansion$XMLElementName = "expansion";
  public static final String atch$OpiProductChargesExpansion$DOCTYPE = "@@abstract@@";


  public OpiProductCharges    productCharges;

  /**
   * Get the productCharges.
   * @return productCharges.
   */
  public OpiProductCharges getproductCharges()
  {
    return productCharges;
  }

  /**
   * Sets the productCharges.
   * @param val The val to set.
   */
  public void setproductCharges(OpiProductCharges val)
  {
    productCharges = val;
  }
}
