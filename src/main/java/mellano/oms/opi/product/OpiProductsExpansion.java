package mellano.oms.opi.product;

import mellano.oms.opi.base.OpiExpansion;

/**
 * Expansion part whose single products child lives in a public field that the accessors read and
 * write directly.
 */
public class OpiProductsExpansion extends OpiExpansion
{
  public static final String atch$products$XMLElementName = "products";
  public static final String atch$OpiProductsExpansion$XMLElementName = "expansion";
  public static final String atch$OpiProductsExpansion$DOCTYPE = "@@abstract@@";


  public OpiProducts    products;

  /**
   * Get the products.
   * @return products.
   */
  public OpiProducts getproducts()
  {
    return products;
  }

  /**
   * Sets the products.
   * @param val The val to set.
   */
  public void setproducts(OpiProducts val)
  {
    products = val;
  }
}
