/*
 * Domain type for SecretNumber values; NS and SEC are looked up by code through def when the class
 * initializes.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class SecretNumberTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static SecretNumberTP def = new SecretNumberTP();

  /**
   * If findByCode returns an object of another class, this cast throws and class initialization
   * fails.
   */
  public final static SecretNumber NS = (SecretNumber) def.findByCode ("NS");
  public final static SecretNumber SEC = (SecretNumber) def.findByCode ("SEC");

  public static class SecretNumber extends EncodedStringType.EncodedString {
  } 
  
  protected Class getValueClass() {
    return SecretNumber.class;
  }

}
