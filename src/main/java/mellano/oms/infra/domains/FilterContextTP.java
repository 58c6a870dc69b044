/*
 * Defines a domain of FilterContext encoded strings, with the shared instance def and two
 * constants.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class FilterContextTP extends OmsDomain {
	public static final FilterContextTP def = new FilterContextTP();
	/**
	 * Resolved through def during class initialization, so def must stay declared first; the code
	 * strings match the field names.
	 */
	public static final FilterContextTP.FilterContext AP = (FilterContextTP.FilterContext) def
			.findByCode("AP");
	public static final FilterContextTP.FilterContext ORD = (FilterContextTP.FilterContext) def
			.findByCode("ORD");

	protected Class getValueClass() {
		return FilterContextTP.FilterContext.class;
	}

	public static class FilterContext extends EncodedStringType.EncodedString {
	}
}
