/*
 * Declares the parameters element of the getVersionsByApId call, inheriting everything from
 * OpiVersionsParameters and adding only its element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetVersionsByApidParameters for getVersionsByApId method.
 */
public class OpiGetVersionsByApidParameters extends OpiVersionsParameters {

  public static final String atch$OpiGetVersionsByApidParameters$XMLElementName = "parameters";
  
  public static final String atch$OpiGetVersionsByApidParameters$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getVersionsByApId";

}
