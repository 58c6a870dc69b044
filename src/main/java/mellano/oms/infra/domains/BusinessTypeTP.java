package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain BusinessType. def must stay above the constants, whose lookups run on it.
 */
public class BusinessTypeTP extends OmsDomain {

    public static final BusinessTypeTP def = new BusinessTypeTP();


    protected Class getValueClass() {
        return BusinessType.class;
    }

    public static class BusinessType extends EncodedStringType.EncodedString {
    }
}
