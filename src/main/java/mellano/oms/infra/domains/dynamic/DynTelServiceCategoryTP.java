/*
 * Defines a domain of DynTelServiceCategory values, exposed through a singleton def, with no
 * constants.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynTelServiceCategoryTP extends OmsDynamicDomain {

	public static final DynTelServiceCategoryTP def = new DynTelServiceCategoryTP();

	protected Class getValueClass() {
		return DynTelServiceCategory.class;
	}

	public static class DynTelServiceCategory extends EncodedStringType.EncodedString {
	}

	/**
	 * The context parameter is unused, and the inherited iterator() is returned as is.
	 */
	public Iterator iterator(Object domainContext) {
		return iterator();
	}

}
