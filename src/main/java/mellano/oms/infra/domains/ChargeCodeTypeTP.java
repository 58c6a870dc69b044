package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain ChargeCodeType. def must stay above the constants, whose lookups run on it.
 */
public class ChargeCodeTypeTP extends OmsDomain {

    public static final ChargeCodeTypeTP def = new ChargeCodeTypeTP();

    public static final ChargeCodeType OneTime = (ChargeCodeType) def.findByCode("OneTime");
    public static final ChargeCodeType Recurring = (ChargeCodeType) def.findByCode("Recurring");
    public static final ChargeCodeType Usage = (ChargeCodeType) def.findByCode("Usage");

    protected Class getValueClass() {
        return ChargeCodeType.class;
    }

    public static class ChargeCodeType extends EncodedStringType.EncodedString {
    }
}
