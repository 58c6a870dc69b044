/*
 * Declares the ContactType domain, with only a shared instance and no predefined constants.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ContactTypeTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.ContactTypeTP.ContactType.class;
	}

	public static class ContactType extends EncodedStringType.EncodedString {
	}

	public static final ContactTypeTP def =
		new mellano.oms.infra.domains.ContactTypeTP();
}
