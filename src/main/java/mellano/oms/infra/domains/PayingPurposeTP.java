/*
 * Names five paying purpose codes, MN, OC, RC, UC and OR, as PayingPurpose constants, each
 * obtained from the singleton def by the matching code and cast to the nested type.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain class of type PayingPurposeTP Used for verfying paying purpose type
 * 
 * 
 * 
 */
public class PayingPurposeTP extends OmsDomain {

	/**
	 * Has to be initialized before the five lookups below, since each of them calls findByCode on
	 * it.
	 */
	public static final PayingPurposeTP def = new PayingPurposeTP();

	protected Class getValueClass() {
		return PayingPurpose.class;
	}

	public static final PayingPurpose MN = (PayingPurpose) def.findByCode("MN");
	public static final PayingPurpose OC = (PayingPurpose) def.findByCode("OC");
	public static final PayingPurpose RC = (PayingPurpose) def.findByCode("RC");
	public static final PayingPurpose UC = (PayingPurpose) def.findByCode("UC");
	public static final PayingPurpose OR = (PayingPurpose) def.findByCode("OR");

	public static class PayingPurpose extends EncodedStringType.EncodedString {
	}

}
