package mellano.oms.infra.domains;

/**
 * This domain captures the status of a discount as new or removed. 
 */
public class DiscountStatusTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DiscountStatusTP def = new DiscountStatusTP();
    /**
     * NEW 
     */
    public static final DiscountStatus NEW = (DiscountStatus) DiscountStatusTP.def.findByCode("NEW");
    /**
     * REM 
     */
    public static final DiscountStatus REM = (DiscountStatus) DiscountStatusTP.def.findByCode("REM");
    /**
     * NONE 
     */
    public static final DiscountStatus NONE = (DiscountStatus) DiscountStatusTP.def.findByCode("NONE");

    /**
     * This domain captures the status of a discount as new or removed. 
     */
    public static class DiscountStatus
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    /**
     * NEW, REM and NONE are cast to this class. Their codes equal their field names and are
     * resolved through def during class initialization.
     */
    protected Class getValueClass()
    {
        return DiscountStatus.class;
    }
}
