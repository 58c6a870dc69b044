/*
 * Defines the agreement tab error domain; getValueClass reports the nested AgreementTabError class
 * as its value type, with no constants declared.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* The Agreement Tab Error
*/
public class AgreementTabErrorTP extends OmsDomain {
    public static final AgreementTabErrorTP def = new AgreementTabErrorTP();

    public static class AgreementTabError extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return AgreementTabError.class;
    }


}
