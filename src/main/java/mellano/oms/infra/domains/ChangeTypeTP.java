package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain ChangeType. def must stay above the constants, whose lookups run on it.
 */
public class ChangeTypeTP extends OmsDomain {

    public static final ChangeTypeTP def = new ChangeTypeTP();

    public static final ChangeType RE = (ChangeType) def.findByCode("RE");

    protected Class getValueClass() {
        return ChangeType.class;
    }

    public static class ChangeType extends EncodedStringType.EncodedString {
    }
}
