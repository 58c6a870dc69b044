/*
 * Declares the ActivityCompletionStatus domain. The shared def instance resolves each constant by
 * its stored code when the class loads, and getValueClass tells the OmsDomain base which value
 * class the codes produce. Each constant's code is spelled exactly like its field name.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain ActivityCompletionStatus. def must stay above the constants, whose lookups run on it.
 */
public class ActivityCompletionStatusTP extends OmsDomain {

    /**
     * Java runs static initializers top down, so def is built before the lookups below. If def
     * were placed after them, each lookup would see a null def and throw during class loading.
     */
    public static final ActivityCompletionStatusTP def = new ActivityCompletionStatusTP();

    public static final ActivityCompletionStatus Success = (ActivityCompletionStatus) def.findByCode("Success");
    public static final ActivityCompletionStatus Failure = (ActivityCompletionStatus) def.findByCode("Failure");
    public static final ActivityCompletionStatus Referral = (ActivityCompletionStatus) def.findByCode("Referral");
    public static final ActivityCompletionStatus DeliveryWaiting = (ActivityCompletionStatus) def.findByCode("DeliveryWaiting");
    public static final ActivityCompletionStatus FulfillmentComplete = (ActivityCompletionStatus) def.findByCode("FulfillmentComplete");
    public static final ActivityCompletionStatus CompPartialAddr = (ActivityCompletionStatus) def.findByCode("CompPartialAddr");
    public static final ActivityCompletionStatus Resolved = (ActivityCompletionStatus) def.findByCode("Resolved");
    /**
     * Field name and code match exactly, underscores included.
     */
    public static final ActivityCompletionStatus Full_Porting_Inconsistent_Numbers_Referral = (ActivityCompletionStatus) def.findByCode("Full_Porting_Inconsistent_Numbers_Referral");
    public static final ActivityCompletionStatus Authorize = (ActivityCompletionStatus) def.findByCode("Authorize");
    public static final ActivityCompletionStatus QuantityUnassigned = (ActivityCompletionStatus) def.findByCode("QuantityUnassigned");
    public static final ActivityCompletionStatus FulfillmentResend = (ActivityCompletionStatus) def.findByCode("FulfillmentResend");

    /**
     * Names the value class that the casts on the constants above rely on.
     */
    protected Class getValueClass() {
        return ActivityCompletionStatus.class;
    }

    /**
     * This subclass is empty; only its type sets these values apart from other domains' encoded
     * strings.
     */
    public static class ActivityCompletionStatus extends EncodedStringType.EncodedString {
    }
}
