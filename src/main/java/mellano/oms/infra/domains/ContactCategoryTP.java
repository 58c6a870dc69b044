/*
 * Declares the ContactCategory domain, which exposes only its shared instance and predefines no
 * named values.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ContactCategoryTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.ContactCategoryTP.ContactCategory.class;
	}

	public static class ContactCategory extends EncodedStringType.EncodedString {
	}

	public static final ContactCategoryTP def =
		new mellano.oms.infra.domains.ContactCategoryTP();
}
