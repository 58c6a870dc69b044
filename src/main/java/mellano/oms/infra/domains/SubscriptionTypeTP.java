/*
 * Domain type held in def whose value class is the nested SubscriptionType; it predefines no
 * constants.
 */
package mellano.oms.infra.domains;

public class SubscriptionTypeTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static SubscriptionTypeTP def = new SubscriptionTypeTP();

  public static class SubscriptionType extends mellano.epi.domains.EncodedStringType.EncodedString {

  } 

  protected Class getValueClass() {
    return SubscriptionType.class;
  }


}
