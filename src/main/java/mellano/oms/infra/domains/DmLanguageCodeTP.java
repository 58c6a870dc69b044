package mellano.oms.infra.domains;

/**
 * DM List of Languange codes 
 */
public class DmLanguageCodeTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DmLanguageCodeTP def = new DmLanguageCodeTP();

    /**
     * DM List of Languange codes 
     */
    public static class DmLanguageCode
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    /**
     * Ties this domain to its nested value class; no codes are resolved here.
     */
    protected Class getValueClass()
    {
        return DmLanguageCode.class;
    }
}
