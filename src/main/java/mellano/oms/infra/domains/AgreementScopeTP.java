/*
 * Defines the agreement scope domain; getValueClass reports the nested AgreementScope class as its
 * value type, and no constants are declared.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* The Agreement Scope
*/
public class AgreementScopeTP extends OmsDomain {
    public static final AgreementScopeTP def = new AgreementScopeTP();

    public static class AgreementScope extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return AgreementScope.class;
    }


}
