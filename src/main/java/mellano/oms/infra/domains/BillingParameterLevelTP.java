package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain BillingParameterLevel. def must stay above the constants, whose lookups run on it.
 */
public class BillingParameterLevelTP extends OmsDomain {

    public static final BillingParameterLevelTP def = new BillingParameterLevelTP();

    public static final BillingParameterLevel CO = (BillingParameterLevel) def.findByCode("CO");
    public static final BillingParameterLevel SH = (BillingParameterLevel) def.findByCode("SH");

    protected Class getValueClass() {
        return BillingParameterLevel.class;
    }

    public static class BillingParameterLevel extends EncodedStringType.EncodedString {
    }
}
