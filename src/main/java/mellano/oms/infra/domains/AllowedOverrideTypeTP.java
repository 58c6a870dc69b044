package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* An enumerated value defining the allowed override types
*/
public class AllowedOverrideTypeTP extends OmsDomain {
    public static final AllowedOverrideTypeTP def = new AllowedOverrideTypeTP();

    /**
    * Constants for values defined in this domain
    */
    public static final AllowedOverrideType Waive = (AllowedOverrideType) def.findByCode("W");
    /**
     * These names differ from their codes: Waive is W, Override is O and None is N. findByCode
     * matches the letter, not the field name.
     */
    public static final AllowedOverrideType Override = (AllowedOverrideType) def.findByCode("O");
    public static final AllowedOverrideType None = (AllowedOverrideType) def.findByCode("N");

    public static class AllowedOverrideType extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return AllowedOverrideType.class;
    }


}
