package mellano.oms.infra.domains;

/**
 * Data Trimming Mode. 
 */
public class DataTrimmingModeTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DataTrimmingModeTP def = new DataTrimmingModeTP();
    /**
     * Trimming is not required. 
     */
    public static final DataTrimmingMode NO_TRIM = (DataTrimmingMode) DataTrimmingModeTP.def.findByCode("NO");
    /**
     *  Trim client objects except domains. 
     */
    public static final DataTrimmingMode TRIM_DOMAINS = (DataTrimmingMode) DataTrimmingModeTP.def.findByCode("DOM");
    /**
     * Trim unchanged paths of the client objects.  
     */
    public static final DataTrimmingMode TRIM_UNCHANGED = (DataTrimmingMode) DataTrimmingModeTP.def.findByCode("UCG");
    /**
     * Trim the  complete client objects
     */
    public static final DataTrimmingMode TRIM_ALL = (DataTrimmingMode) DataTrimmingModeTP.def.findByCode("ALL");

    /**
     * Data Trimming Mode. 
     */
    public static class DataTrimmingMode
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    /**
     * The four constants above are cast to this class. They call def.findByCode during class
     * initialization, so def must stay declared before them.
     */
    protected Class getValueClass()
    {
        return DataTrimmingMode.class;
    }
}
