/*
 * Declares the customer role domain. Four constants, one with a long code and three with
 * two-letter codes, are resolved through the shared def instance.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class CustomerRoleTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.CustomerRoleTP.CustomerRole.class;
	}

	public static class CustomerRole extends EncodedStringType.EncodedString {
	}

	/**
	 * Declared before the constants so that def is non-null when their initialisers call
	 * findByCode.
	 */
	public static final CustomerRoleTP def =
		new mellano.oms.infra.domains.CustomerRoleTP();

	/**
	 * The cast expects a CustomerRole or null from findByCode. Any other result would raise
	 * ClassCastException during class initialisation.
	 */
	public static final CustomerRole APOWNER_REFERENCE =
		(CustomerRole) def.findByCode("APOWNER_REFERENCE");
	public static final CustomerRole OW =
		(CustomerRole) def.findByCode("OW");
	public static final CustomerRole PA =
		(CustomerRole) def.findByCode("PA");
	public static final CustomerRole US =
		(CustomerRole) def.findByCode("US");
}
