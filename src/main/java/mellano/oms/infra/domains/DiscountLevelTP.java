/*
 * Domain of discount levels whose shared instance resolves GROUP from code G and SUBSCRIBER from
 * code S during static initialization, so the constant names differ from the stored codes.
 */
package mellano.oms.infra.domains;

/**
 * Discount Level domain 
 */
public class DiscountLevelTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DiscountLevelTP def = new DiscountLevelTP();
    /**
     * Group 
     */
    public static final DiscountLevel GROUP = (DiscountLevel) DiscountLevelTP.def.findByCode("G");
    /**
     * Subscriber 
     */
    public static final DiscountLevel SUBSCRIBER = (DiscountLevel) DiscountLevelTP.def.findByCode("S");

    /**
     * Discount Level domain 
     */
    public static class DiscountLevel
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    /**
     * Returns the nested DiscountLevel class as the value class.
     */
    protected Class getValueClass()
    {
        return DiscountLevel.class;
    }
}
