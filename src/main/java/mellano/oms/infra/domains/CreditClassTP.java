/*
 * Declares the CreditClass domain, with only a shared instance and no predefined constants.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class CreditClassTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.CreditClassTP.CreditClass.class;
	}

	public static class CreditClass extends EncodedStringType.EncodedString {
	}

	public static final CreditClassTP def =
		new mellano.oms.infra.domains.CreditClassTP();
}
