package mellano.oms.infra.domains;

/**
 * Used for directory listing of organization domain. 
 */
public class DirectoryListingTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DirectoryListingTP def = new DirectoryListingTP();
    /**
     * Greetings 
     */
    public static final DirectoryListing Greetings = (DirectoryListing) DirectoryListingTP.def.findByCode("Greetings");
    /**
     * Have a Nice Day 
     */
    public static final DirectoryListing Have_A_Nice_Day = (DirectoryListing) DirectoryListingTP.def.findByCode("Have_A_Nice_Day");
    /**
     * Hi There 
     */
    public static final DirectoryListing Hi_There = (DirectoryListing) DirectoryListingTP.def.findByCode("Hi_There");
    /**
     * How Are You Today 
     */
    public static final DirectoryListing How_Are_You_Today = (DirectoryListing) DirectoryListingTP.def.findByCode("How_Are_You_Today");

    /**
     * Used for directory listing of organization domain. 
     */
    public static class DirectoryListing
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    /**
     * Each constant's code equals its field name. All four are cast to this class during static
     * initialization, after def exists.
     */
    protected Class getValueClass()
    {
        return DirectoryListing.class;
    }
}
