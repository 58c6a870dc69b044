package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain SplitType.
 */
public class SplitTypeTP extends OmsDomain {

    public static final SplitTypeTP def = new SplitTypeTP();

    protected Class getValueClass() {
        return SplitType.class;
    }

    public static class SplitType extends EncodedStringType.EncodedString {
    }
}
