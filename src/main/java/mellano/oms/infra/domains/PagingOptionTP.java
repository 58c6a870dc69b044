/*
 * Defines the paging option domain with a single named constant, Q, looked up by code from the
 * singleton def when the class initializes.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain class of type PagingOptionTP.
 * 
 */
public class PagingOptionTP extends OmsDomain {

	public static final PagingOptionTP def = new PagingOptionTP();

	protected Class getValueClass() {
		return PagingOption.class;
	}

	public static final PagingOption Q = (PagingOption) def.findByCode("Q");

	public static class PagingOption extends EncodedStringType.EncodedString {
	}
}
