/*
 * Declares the ContactRole domain, with only a shared instance and no predefined constants.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ContactRoleTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.ContactRoleTP.ContactRole.class;
	}

	public static class ContactRole extends EncodedStringType.EncodedString {
	}

	public static final ContactRoleTP def =
		new mellano.oms.infra.domains.ContactRoleTP();
}
