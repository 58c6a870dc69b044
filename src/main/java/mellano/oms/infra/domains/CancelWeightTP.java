package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain CancelWeight. def must stay above the constants, whose lookups run on it.
 */
public class CancelWeightTP extends OmsDomain {

    public static final CancelWeightTP def = new CancelWeightTP();

    public static final CancelWeight N = (CancelWeight) def.findByCode("N");

    protected Class getValueClass() {
        return CancelWeight.class;
    }

    public static class CancelWeight extends EncodedStringType.EncodedString {
    }
}
