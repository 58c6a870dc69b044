/*
 * Defines the IsCancel domain: getValueClass names the nested value type, and the constant CA is
 * fetched by code through def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class IsCancelTP extends OmsDomain {

    public static final IsCancelTP def = new IsCancelTP();

    protected Class getValueClass() {
        return IsCancel.class;
    }

    public static final IsCancel CA = (IsCancel) IsCancelTP.def.findByCode("CA");

    public static class IsCancel extends EncodedStringType.EncodedString {
    }
}
