package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain AmendAllowed. def must stay above the constants, whose lookups run on it.
 */
public class AmendAllowedTP extends OmsDomain {

    public static final AmendAllowedTP def = new AmendAllowedTP();

    public static final AmendAllowed AL = (AmendAllowed) def.findByCode("AL");
    public static final AmendAllowed NA = (AmendAllowed) def.findByCode("NA");

    protected Class getValueClass() {
        return AmendAllowed.class;
    }

    public static class AmendAllowed extends EncodedStringType.EncodedString {
    }
}
