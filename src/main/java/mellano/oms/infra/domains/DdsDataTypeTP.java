package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain DdsDataType. def must stay above the constants, whose lookups run on it.
 */
public class DdsDataTypeTP extends OmsDomain {

    public static final DdsDataTypeTP def = new DdsDataTypeTP();

    public static final DdsDataType BL = (DdsDataType) def.findByCode("BL");
    public static final DdsDataType CH = (DdsDataType) def.findByCode("CH");
    public static final DdsDataType DB = (DdsDataType) def.findByCode("DB");
    public static final DdsDataType DT = (DdsDataType) def.findByCode("DT");
    public static final DdsDataType NU = (DdsDataType) def.findByCode("NU");

    protected Class getValueClass() {
        return DdsDataType.class;
    }

    public static class DdsDataType extends EncodedStringType.EncodedString {
    }
}
