/*
 * Defines the agreement inheritance domain; getValueClass reports the nested AgreementInheritance
 * class as its value type, and no code constants are declared.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* An enumerated value defining the Agreement Inheritance
*/
public class AgreementInheritanceTP extends OmsDomain {
    public static final AgreementInheritanceTP def = new AgreementInheritanceTP();

    public static class AgreementInheritance extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return AgreementInheritance.class;
    }


}
