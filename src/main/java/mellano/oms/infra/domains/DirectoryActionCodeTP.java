package mellano.oms.infra.domains;

/**
 * Used for directory listing of organization domain. 
 */
public class DirectoryActionCodeTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DirectoryActionCodeTP def = new DirectoryActionCodeTP();
    /**
     * DIR File Status 
     */
    public static final DirectoryActionCode CL = (DirectoryActionCode) DirectoryActionCodeTP.def.findByCode("CL");
    /**
     * Change Operator's Time Zone 
     */
    public static final DirectoryActionCode CO = (DirectoryActionCode) DirectoryActionCodeTP.def.findByCode("CO");
    /**
     * Change Subscriber Language Preferences 
     */
    public static final DirectoryActionCode CP = (DirectoryActionCode) DirectoryActionCodeTP.def.findByCode("CP");
    /**
     * Internal, locally assigned MSISDN 
     */
    public static final DirectoryActionCode ML = (DirectoryActionCode) DirectoryActionCodeTP.def.findByCode("ML");
    /**
     * Supports multiple listings for a single subscriber 
     */
    public static final DirectoryActionCode MS = (DirectoryActionCode) DirectoryActionCodeTP.def.findByCode("MS");
    /**
     * Change Subscriber Number 
     */
    public static final DirectoryActionCode change_subscription_number = (DirectoryActionCode) DirectoryActionCodeTP.def.findByCode("CSN");

    /**
     * Used for directory listing of organization domain. 
     */
    public static class DirectoryActionCode
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    /**
     * Constant names need not match codes: change_subscription_number is looked up by "CSN". All
     * six constants are cast to this class and need def declared before them.
     */
    protected Class getValueClass()
    {
        return DirectoryActionCode.class;
    }
}
