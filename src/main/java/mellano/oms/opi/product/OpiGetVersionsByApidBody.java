/*
 * Declares the body element of the getVersionsByApId call, inheriting everything from
 * OpiVersionsBody and adding only element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetVersionsByApidBody for getVersionsByApId method.
 */
public class OpiGetVersionsByApidBody extends OpiVersionsBody {

  public static final String atch$OpiGetVersionsByApidBody$XMLElementName = "body";
  
  public static final String atch$OpiGetVersionsByApidBody$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getVersionsByApId";

}
