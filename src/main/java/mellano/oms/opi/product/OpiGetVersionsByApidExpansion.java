/*
 * Declares the expansion element of the getVersionsByApId call, inheriting everything from
 * OpiVersionsExpansion and adding only its element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetVersionsByApidExpansion for getVersionsByApId method.
 */
public class OpiGetVersionsByApidExpansion extends OpiVersionsExpansion {

  public static final String atch$OpiGetVersionsByApidExpansion$XMLElementName = "expansion";
  
  public static final String atch$OpiGetVersionsByApidExpansion$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getVersionsByApId";

}
