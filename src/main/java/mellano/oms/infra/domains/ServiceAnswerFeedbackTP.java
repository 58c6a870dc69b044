/*
 * Domain type, reached through the shared instance def, whose value class is the nested
 * ServiceAnswerFeedback; no constants are predefined.
 */
package mellano.oms.infra.domains;

public class ServiceAnswerFeedbackTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static ServiceAnswerFeedbackTP def = new ServiceAnswerFeedbackTP();

  public static class ServiceAnswerFeedback extends mellano.epi.domains.EncodedStringType.EncodedString {

  } 

  protected Class getValueClass() {
    return ServiceAnswerFeedback.class;
  }

}
