/*
 * Defines the paging option code domain type and its singleton def, but declares no named
 * constants.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain class of type PagingOptionCd.
 * 
 */
public class PagingOptionCdTP extends OmsDomain {

	public static final PagingOptionCdTP def = new PagingOptionCdTP();

	protected Class getValueClass() {

		return PagingOptionCd.class;
	}

	public static class PagingOptionCd extends EncodedStringType.EncodedString {
	}
}
