/*
 * Defines the IsSuccess domain with one predefined value, S, which is looked up through the
 * singleton def after def itself is built.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class IsSuccessTP extends OmsDomain {

    public static final IsSuccessTP def = new IsSuccessTP();

    protected Class getValueClass() {
        return IsSuccess.class;
    }

    public static final IsSuccess S = (IsSuccess) IsSuccessTP.def.findByCode("S");

    public static class IsSuccess extends EncodedStringType.EncodedString {
    }
}
