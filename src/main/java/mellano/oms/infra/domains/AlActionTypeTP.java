package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* An enumerated value defining the possible AL action types
*/
public class AlActionTypeTP extends OmsDomain {
    /**
     * No named constants exist for this domain. Values are found through def.
     */
    public static final AlActionTypeTP def = new AlActionTypeTP();

    public static class AlActionType extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return AlActionType.class;
    }


}
