package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain Authorisation. def must stay above the constants, whose lookups run on it.
 */
public class AuthorisationTP extends OmsDomain {

    public static final AuthorisationTP def = new AuthorisationTP();


    protected Class getValueClass() {
        return Authorisation.class;
    }

    public static class Authorisation extends EncodedStringType.EncodedString {
    }
}
