package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain AmendIndicator. def must stay above the constants, whose lookups run on it.
 */
public class AmendIndicatorTP extends OmsDomain {

    public static final AmendIndicatorTP def = new AmendIndicatorTP();

    public static final AmendIndicator AA = (AmendIndicator) def.findByCode("AA");
    public static final AmendIndicator AC = (AmendIndicator) def.findByCode("AC");
    public static final AmendIndicator AR = (AmendIndicator) def.findByCode("AR");
    public static final AmendIndicator AS = (AmendIndicator) def.findByCode("AS");

    protected Class getValueClass() {
        return AmendIndicator.class;
    }

    public static class AmendIndicator extends EncodedStringType.EncodedString {
    }
}
