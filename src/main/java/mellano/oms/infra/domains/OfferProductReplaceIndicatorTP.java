/*
 * Domain of OfferProductReplaceIndicator values whose five constants give readable names to short
 * codes, resolved once through the shared def at class load.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class OfferProductReplaceIndicatorTP extends OmsDomain {
    public static final OfferProductReplaceIndicatorTP def = new OfferProductReplaceIndicatorTP();

    /**
     * Field names differ from their codes here, so search by the code string rather than the field
     * name, for example "NA" for NotAllowed and "N" for NoIssue.
     */
    public static final OfferProductReplaceIndicator Mandatory = (OfferProductReplaceIndicator) def.findByCode("M");
    public static final OfferProductReplaceIndicator Optional = (OfferProductReplaceIndicator) def.findByCode("O");
    public static final OfferProductReplaceIndicator Ignore = (OfferProductReplaceIndicator) def.findByCode("I");
    public static final OfferProductReplaceIndicator NoIssue = (OfferProductReplaceIndicator) def.findByCode("N");
    public static final OfferProductReplaceIndicator NotAllowed = (OfferProductReplaceIndicator) def.findByCode("NA");

    protected Class getValueClass() {
        return mellano.oms.infra.domains.OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator.class;
    }
    public static class OfferProductReplaceIndicator extends EncodedStringType.EncodedString { }

}
