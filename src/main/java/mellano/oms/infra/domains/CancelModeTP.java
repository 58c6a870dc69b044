package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain CancelMode. def must stay above the constants, whose lookups run on it.
 */
public class CancelModeTP extends OmsDomain {

    public static final CancelModeTP def = new CancelModeTP();

    public static final CancelMode D = (CancelMode) def.findByCode("D");
    public static final CancelMode I = (CancelMode) def.findByCode("I");

    protected Class getValueClass() {
        return CancelMode.class;
    }

    public static class CancelMode extends EncodedStringType.EncodedString {
    }
}
