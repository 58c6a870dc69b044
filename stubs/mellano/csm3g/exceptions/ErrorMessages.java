// Stand-in for the customer management system's client library (outside code, not available): the customer management system's message keys.
package mellano.csm3g.exceptions;

import mellano.jutil.messageHandling.MessageRepository;

public class ErrorMessages {
    public static final MessageRepository INFRA_CUSTOMER_NOT_FOUND = new MessageRepository("INFRA_CUSTOMER_NOT_FOUND");
    public static final MessageRepository INFRA_PAY_CHANNEL_NOT_FOUND = new MessageRepository("INFRA_PAY_CHANNEL_NOT_FOUND");
    public static final MessageRepository INFRA_ACCOUNT_NOT_FOUND = new MessageRepository("INFRA_ACCOUNT_NOT_FOUND");
    public static final MessageRepository INFRA_BILLING_ARRANGEMENT_NOT_FOUND = new MessageRepository("INFRA_BILLING_ARRANGEMENT_NOT_FOUND");
    public static final MessageRepository INFRA_AGREEMENT_NOT_FOUND = new MessageRepository("INFRA_AGREEMENT_NOT_FOUND");
    public static final MessageRepository INFRA_UNIT_NOT_FOUND = new MessageRepository("INFRA_UNIT_NOT_FOUND");

}
