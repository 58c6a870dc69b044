package mellano.oms.infra.domains;

/**
 * Map between customer Types and DA customer Segments. 
 */
public class DmCustomerTypeTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DmCustomerTypeTP def = new DmCustomerTypeTP();

    /**
     * Map between customer Types and DA customer Segments. 
     */
    public static class DmCustomerType
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    /**
     * Ties this domain to its nested value class; it has no named constants.
     */
    protected Class getValueClass()
    {
        return DmCustomerType.class;
    }
}
