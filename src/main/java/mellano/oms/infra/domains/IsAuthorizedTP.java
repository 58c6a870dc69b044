/*
 * Defines the IsAuthorized domain with two predefined values, AU and NA, each looked up by code
 * from def as the class initializes.
 */
package mellano.oms.infra.domains;

public class IsAuthorizedTP extends OmsDomain {

    public static final IsAuthorizedTP def = new IsAuthorizedTP();

    public static class IsAuthorized extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    public static final IsAuthorized AU = (IsAuthorized) def.findByCode("AU"
    );

    public static final IsAuthorized NA = (IsAuthorized) def.findByCode("NA"
    );

    protected Class getValueClass() {
        return IsAuthorized.class;
    }
}
