package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain BooleanVal. def must stay above the constants, whose lookups run on it.
 */
public class BooleanValTP extends OmsDomain {

    public static final BooleanValTP def = new BooleanValTP();

    /** The code uses TRUE and _1, FALSE and _0 for the same stored values. */
    public static final BooleanVal TRUE = (BooleanVal) def.findByCode("1");
    public static final BooleanVal FALSE = (BooleanVal) def.findByCode("0");
    public static final BooleanVal T = (BooleanVal) def.findByCode("T");
    public static final BooleanVal F = (BooleanVal) def.findByCode("F");
    public static final BooleanVal Y = (BooleanVal) def.findByCode("Y");
    public static final BooleanVal _0 = (BooleanVal) def.findByCode("0");
    public static final BooleanVal _1 = (BooleanVal) def.findByCode("1");

    protected Class getValueClass() {
        return BooleanVal.class;
    }

    public static class BooleanVal extends EncodedStringType.EncodedString {
    }
}
