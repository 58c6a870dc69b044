/*
 * Declares a domain whose values are instances of the nested CustomerSubType, an EncodedString
 * subclass, with one shared default instance and no named constants.
 */
package mellano.oms.infra.domains;

/**
 * Customer Sub Type 
 */
public class CustomerSubTypeTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final CustomerSubTypeTP def = new CustomerSubTypeTP();

    /**
     * Customer Sub Type 
     */
    public static class CustomerSubType
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    protected Class getValueClass()
    {
        return CustomerSubType.class;
    }
}
