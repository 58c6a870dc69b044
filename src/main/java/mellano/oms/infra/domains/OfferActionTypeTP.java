/*
 * Domain of OfferActionType values whose single constant, CE, is looked up once through the shared
 * def when the class initialises.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class OfferActionTypeTP extends OmsDomain {
    public static final OfferActionTypeTP def = new OfferActionTypeTP();

    public static final OfferActionType CE = (OfferActionType) def.findByCode("CE");

    protected Class getValueClass() {
        return OfferActionType.class;
    }
    public static class OfferActionType extends EncodedStringType.EncodedString { }

}
