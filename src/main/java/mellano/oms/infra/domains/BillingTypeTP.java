package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain BillingType. def must stay above the constants, whose lookups run on it.
 */
public class BillingTypeTP extends OmsDomain {

    public static final BillingTypeTP def = new BillingTypeTP();


    protected Class getValueClass() {
        return BillingType.class;
    }

    public static class BillingType extends EncodedStringType.EncodedString {
    }
}
