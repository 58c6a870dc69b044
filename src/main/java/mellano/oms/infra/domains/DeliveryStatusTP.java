/*
 * Domain of DeliveryStatus values with one shared default instance; getValueClass returns the
 * nested DeliveryStatus class, and no codes are looked up in advance.
 */
package mellano.oms.infra.domains;

/**
 * Delivery Status 
 */
public class DeliveryStatusTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DeliveryStatusTP def = new DeliveryStatusTP();

    /**
     * Delivery Status 
     */
    public static class DeliveryStatus
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    protected Class getValueClass()
    {
        return DeliveryStatus.class;
    }
}
