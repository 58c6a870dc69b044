/*
 * Maps each withdraw-cancel status of the domain to a numeric message id. The six constants are
 * looked up by code from def when the class initializes, and determinMessageID compares its
 * argument against them in turn.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class WithdrawCancelStatusTP
  extends OmsDomain
{
    public static final WithdrawCancelStatusTP def = new WithdrawCancelStatusTP();

    public static class WithdrawCancelStatus
      extends EncodedStringType.EncodedString
    {
    }

    /**
     * These are initialized after def in textual order; moving them above def would make
     * findByCode run on a null reference.
     */
    public static final WithdrawCancelStatus ALLOWED = (WithdrawCancelStatus) WithdrawCancelStatusTP.def.findByCode("ALLOW");
    public static final WithdrawCancelStatus NOT_UNDER_CANCELLATION_PROCESS = (WithdrawCancelStatus) WithdrawCancelStatusTP.def.findByCode("PROC");
    public static final WithdrawCancelStatus AFTER_POINT_OF_NO_RETURN = (WithdrawCancelStatus) WithdrawCancelStatusTP.def.findByCode("PONR");
    public static final WithdrawCancelStatus ALREADY_CANCELLED = (WithdrawCancelStatus) WithdrawCancelStatusTP.def.findByCode("CAN");
    public static final WithdrawCancelStatus OFFER_ALREADY_ASSIGNED = (WithdrawCancelStatus) WithdrawCancelStatusTP.def.findByCode("ASS");
    public static final WithdrawCancelStatus NOT_ALLOWED_BY_SALES_CHANNEL = (WithdrawCancelStatus) WithdrawCancelStatusTP.def.findByCode("NASC");

    /**
     * Compares by reference, so the argument must be the very object findByCode returned. For
     * example, the value for code PONR yields 1000106, and a status matching none of the six
     * yields null.
     */
    public Integer determinMessageID(WithdrawCancelStatus withdrawCancelStatus) {
      if (withdrawCancelStatus == ALLOWED)
        return new Integer(1000103);
      else if (withdrawCancelStatus == NOT_UNDER_CANCELLATION_PROCESS)
        return new Integer(1000105);
      else if (withdrawCancelStatus == AFTER_POINT_OF_NO_RETURN)
        return new Integer(1000106);
      else if (withdrawCancelStatus == ALREADY_CANCELLED)
        return new Integer(1000107);
      else if (withdrawCancelStatus == OFFER_ALREADY_ASSIGNED)
        return new Integer(1000109);
      else if (withdrawCancelStatus == NOT_ALLOWED_BY_SALES_CHANNEL)
        return new Integer(3066);
      return null;
    }

  protected Class getValueClass() {
    return WithdrawCancelStatus.class;
  }
}
