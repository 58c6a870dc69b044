/*
 * Defines the customer type domain: a shared default instance plus the nested CustomerType value
 * class, which getValueClass returns as its value class.
 */
package mellano.oms.infra.domains;

/**
 * Customer Types 
 */
public class CustomerTypeTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final CustomerTypeTP def = new CustomerTypeTP();

    /**
     * Customer Types 
     */
    public static class CustomerType
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    protected Class getValueClass()
    {
        return CustomerType.class;
    }
}
