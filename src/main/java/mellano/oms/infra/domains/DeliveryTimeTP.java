package mellano.oms.infra.domains;

/**
 * Delivery Codes like 08AM-11AM 
 */
public class DeliveryTimeTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DeliveryTimeTP def = new DeliveryTimeTP();

    /**
     * Delivery Codes like 08AM-11AM 
     */
    public static class DeliveryTime
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    /**
     * Ties this domain to its nested value class; codes are not looked up by name here.
     */
    protected Class getValueClass()
    {
        return DeliveryTime.class;
    }
}
