/*
 * Domain of OfferCategory values with no named constants, so values come only from lookups on the
 * shared def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class OfferCategoryTP extends OmsDomain {
    public static final OfferCategoryTP def = new OfferCategoryTP();

    protected Class getValueClass() {
        return mellano.oms.infra.domains.OfferCategoryTP.OfferCategory.class;
    }
    public static class OfferCategory extends EncodedStringType.EncodedString { }

}
