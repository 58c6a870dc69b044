/*
 * Declares the contact method domain. Three two-letter codes are resolved into constants through
 * the shared instance once it exists.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ContactMethodTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.ContactMethodTP.ContactMethod.class;
	}

	public static class ContactMethod extends EncodedStringType.EncodedString {
	}

	/**
	 * Must precede EM, MO and PH, since static fields initialise in source order.
	 */
	public static final ContactMethodTP def =
		new mellano.oms.infra.domains.ContactMethodTP();

	public static final ContactMethod EM =
		(ContactMethod) def.findByCode("EM");
	public static final ContactMethod MO =
		(ContactMethod) def.findByCode("MO");
	public static final ContactMethod PH =
		(ContactMethod) def.findByCode("PH");
}
