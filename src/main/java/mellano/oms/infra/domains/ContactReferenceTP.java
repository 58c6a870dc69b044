/*
 * Declares the ContactReference domain, which exposes only its shared instance and predefines no
 * named values.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ContactReferenceTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.ContactReferenceTP.ContactReference.class;
	}

	public static class ContactReference extends EncodedStringType.EncodedString {
	}

	public static final ContactReferenceTP def =
		new mellano.oms.infra.domains.ContactReferenceTP();
}
