package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain LastStep. def must stay above the constants, whose lookups run on it.
 */
public class LastStepTP extends OmsDomain {

    public static final LastStepTP def = new LastStepTP();

    public static final LastStep GF = (LastStep) def.findByCode("GF");

    protected Class getValueClass() {
        return LastStep.class;
    }

    public static class LastStep extends EncodedStringType.EncodedString {
    }
}
