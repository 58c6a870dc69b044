/*
 * Declares the ContactCustomer domain, which exposes only its shared instance and predefines no
 * named values.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ContactCustomerTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.ContactCustomerTP.ContactCustomer.class;
	}

	public static class ContactCustomer extends EncodedStringType.EncodedString {
	}

	public static final ContactCustomerTP def =
		new mellano.oms.infra.domains.ContactCustomerTP();
}
