/*
 * Domain of NumberType code values with no named constants, so callers reach values only through
 * the shared def instance.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class NumberTypeTP extends OmsDomain {
    public static final NumberTypeTP def = new NumberTypeTP();

    protected Class getValueClass() {
        return mellano.oms.infra.domains.NumberTypeTP.NumberType.class;
    }
    public static class NumberType extends EncodedStringType.EncodedString { }

}
