package mellano.oms.infra.domains;

/**
 * Title: ValidStatus
 * Description: General True/False domain
 * Type: String
 **/
public class ValidStatusTP extends OmsDomain {

    /**
     * This domain declares no named constants. Its values are typed as ValidStatus.
     */
    public static final ValidStatusTP def = new ValidStatusTP() ;

    // overrides -----------------------------------------------------
    protected Class getValueClass () {
        return
                ValidStatus.class ;
    }

    // Type class -----------------------------------------------------
    public static class ValidStatus
            extends
            EncodedString {

    }

}
