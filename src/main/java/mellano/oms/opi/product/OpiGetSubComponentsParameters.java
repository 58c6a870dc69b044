/*
 * Declares the parameters element of the getSubComponents call, inheriting everything from
 * OpiItemByDateParameters and adding only its element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetSubComponentsParameters for getSubComponents method.
 */
public class OpiGetSubComponentsParameters extends OpiItemByDateParameters {

  public static final String atch$OpiGetSubComponentsParameters$XMLElementName = "parameters";
  
  public static final String atch$OpiGetSubComponentsParameters$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getSubComponents";

}
