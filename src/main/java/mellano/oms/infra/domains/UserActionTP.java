package mellano.oms.infra.domains;

/**
 * Type: char(1)
 */
public class UserActionTP extends OmsDomain {
    /**
     * Declared before the five constants, which look up one-character codes through it. The field
     * names differ from the codes: Reevaluate is "E" and ConfigureBundle is "B".
     */
    public static final UserActionTP def = new UserActionTP () ;

    //  Constants

    public static final UserAction Replace = (UserAction) def.findByCode ( "R" );
    /** the user decide to ignore the imei results*/
    public static final UserAction Ignore = (UserAction) def.findByCode ( "I" );
    /**the user decide to ignore the imei results*/
    public static final UserAction Continue = (UserAction) def.findByCode ( "C" );
    /**the user enter new imei (from SRV-S)*/
    public static final UserAction Reevaluate = (UserAction) def.findByCode ( "E" );
    /**the user decide to proceed to UVS and configure Anywhere*/
    public static final UserAction ConfigureBundle = (UserAction) def.findByCode ( "B" );

    // overrides -----------------------------------------------------
    @Override
    protected Class getValueClass() {
        return UserAction.class;
    }

    // Type class -----------------------------------------------------
    public static class UserAction extends EncodedString
    {

    }


}
