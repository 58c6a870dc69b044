package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain ChargeCategory.
 */
public class ChargeCategoryTP extends OmsDomain {

    public static final ChargeCategoryTP def = new ChargeCategoryTP();

    protected Class getValueClass() {
        return ChargeCategory.class;
    }

    public static class ChargeCategory extends EncodedStringType.EncodedString {
    }
}
