package mellano.oms.infra.domains;

/**
 * Donor MSISDN Status Indicator 
 */
public class DimsIndTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DimsIndTP def = new DimsIndTP();

    /**
     * Donor MSISDN Status Indicator 
     */
    public static class DimsInd
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    /**
     * Ties this domain to its nested value class; it has no named constants.
     */
    protected Class getValueClass()
    {
        return DimsInd.class;
    }
}
