/*
 * Defines the agreement level domain; getValueClass reports the nested AgreementLevel class as its
 * value type, with no code constants declared.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* An enumerated value defining the Agreement Level
*/
public class AgreementLevelTP extends OmsDomain {
    public static final AgreementLevelTP def = new AgreementLevelTP();

    public static class AgreementLevel extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return AgreementLevel.class;
    }


}
