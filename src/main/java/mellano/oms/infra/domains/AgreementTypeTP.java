/*
 * Defines the agreement type domain; getValueClass reports the nested AgreementType class as its
 * value type, and no code constants are declared.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* An enumerated value defining the Agreement Type
*/
public class AgreementTypeTP extends OmsDomain {
    public static final AgreementTypeTP def = new AgreementTypeTP();

    public static class AgreementType extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return AgreementType.class;
    }


}
