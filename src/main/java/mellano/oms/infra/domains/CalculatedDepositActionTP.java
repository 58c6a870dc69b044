package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain CalculatedDepositAction. def must stay above the constants, whose lookups run on it.
 */
public class CalculatedDepositActionTP extends OmsDomain {

    public static final CalculatedDepositActionTP def = new CalculatedDepositActionTP();

    public static final CalculatedDepositAction AD = (CalculatedDepositAction) def.findByCode("AD");
    public static final CalculatedDepositAction CRM = (CalculatedDepositAction) def.findByCode("CRM");
    public static final CalculatedDepositAction RM = (CalculatedDepositAction) def.findByCode("RM");

    protected Class getValueClass() {
        return CalculatedDepositAction.class;
    }

    public static class CalculatedDepositAction extends EncodedStringType.EncodedString {
    }
}
