package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain NegotiationMode. def must stay above the constants, whose lookups run on it.
 */
public class NegotiationModeTP extends OmsDomain {

    public static final NegotiationModeTP def = new NegotiationModeTP();

    public static final NegotiationMode M = (NegotiationMode) def.findByCode("M");
    public static final NegotiationMode W = (NegotiationMode) def.findByCode("W");

    protected Class getValueClass() {
        return NegotiationMode.class;
    }

    public static class NegotiationMode extends EncodedStringType.EncodedString {
    }
}
