package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain PasswordStatus. def must stay above the constants, whose lookups run on it.
 */
public class PasswordStatusTP extends OmsDomain {

    public static final PasswordStatusTP def = new PasswordStatusTP();

    public static final PasswordStatus VA = (PasswordStatus) def.findByCode("VA");

    protected Class getValueClass() {
        return PasswordStatus.class;
    }

    public static class PasswordStatus extends EncodedStringType.EncodedString {
    }
}
