/*
 * Declares the body element of the getSubComponents call, inheriting everything from
 * OpiComponentByDateBody and adding only element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetSubComponentsBody for getSubComponents method.
 */
public class OpiGetSubComponentsBody extends OpiComponentByDateBody {

  public static final String atch$OpiGetSubComponentsBody$XMLElementName = "body";
  
  public static final String atch$OpiGetSubComponentsBody$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getSubComponents";

}
