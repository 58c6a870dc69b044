package mellano.oms.apcore;

/**
 *  Application Constants to be used in different places.
 *
 */
public class Constant {
    /** Custom Attributes delmiter */
    public static final String atrDelimiter = "+";
    /** delimiter for list of custom attributes */
    public static final String atrListDelimiter = ";";
    /**
    * Marks the class as cache managed.
    */
    public static final String atch$Constant$CacheManagedClass = "Yes";
    /**
     * Marks the methods of the class as not needing a transaction.
     */
    public static final String atch$Constant$NoTransaction = "Yes";
}
