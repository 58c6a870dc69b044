package mellano.oms.infra.domains;

/**
 * Display Offers 
 */
public class DisplayOfferTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DisplayOfferTP def = new DisplayOfferTP();
    /**
     * Display Additional Offers 
     */
    public static final DisplayOffer DA = (DisplayOffer) DisplayOfferTP.def.findByCode("DA");
    /**
     * Display Depleting Offers 
     */
    public static final DisplayOffer DD = (DisplayOffer) DisplayOfferTP.def.findByCode("DD");
    /**
     * Display Eligible Additional Offers 
     */
    public static final DisplayOffer EA = (DisplayOffer) DisplayOfferTP.def.findByCode("EA");
    /**
     * Refund Depleting Offers 
     */
    public static final DisplayOffer RD = (DisplayOffer) DisplayOfferTP.def.findByCode("RD");

    /**
     * Display Offers 
     */
    public static class DisplayOffer
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    /**
     * DA, DD, EA and RD are cast to this class. They depend on def being declared first, since
     * statics initialize in order.
     */
    protected Class getValueClass()
    {
        return DisplayOffer.class;
    }
}
