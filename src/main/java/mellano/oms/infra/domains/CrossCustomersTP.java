/*
 * Declares the CrossCustomers domain. It has two constants with numeric codes, which are prefixed
 * with an underscore because identifiers cannot start with a digit.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class CrossCustomersTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.CrossCustomersTP.CrossCustomers.class;
	}

	public static class CrossCustomers extends EncodedStringType.EncodedString {
	}

	/**
	 * Must stay above _0 and _1, which call findByCode on it during static initialisation.
	 */
	public static final CrossCustomersTP def =
		new mellano.oms.infra.domains.CrossCustomersTP();

	public static final CrossCustomers _0 =
		(CrossCustomers) def.findByCode("0");
	public static final CrossCustomers _1 =
		(CrossCustomers) def.findByCode("1");
}
