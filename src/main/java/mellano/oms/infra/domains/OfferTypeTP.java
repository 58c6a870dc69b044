/*
 * Domain of OfferType values with no named constants, reached only through the shared def
 * instance.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class OfferTypeTP extends OmsDomain {
    public static final OfferTypeTP def = new OfferTypeTP();

    protected Class getValueClass() {
        return mellano.oms.infra.domains.OfferTypeTP.OfferType.class;
    }
    public static class OfferType extends EncodedStringType.EncodedString { }

}
