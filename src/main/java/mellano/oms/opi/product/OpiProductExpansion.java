package mellano.oms.opi.product;

import mellano.oms.opi.base.OpiExpansion;

/**
 * Expansion part whose single product child lives in a public field that the accessors read and
 * write directly.
 */
public class OpiProductExpansion extends OpiExpansion
{
  public static final String atch$product$XMLElementName = "product";
  public static final String atch$OpiProductExpansion$XMLElementName = "expansion";
  public static final String atch$OpiProductExpansion$DOCTYPE = "@@abstract@@";


  public OpiProduct    product;

  /**
   * Get the product.
   * @return product.
   */
  public OpiProduct getproduct()
  {
    return product;
  }

  /**
   * Sets the product.
   * @param val The val to set.
   */
  public void setproduct(OpiProduct val)
  {
    product = val;
  }
}
