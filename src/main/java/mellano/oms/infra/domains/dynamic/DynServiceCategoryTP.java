/*
 * Defines a domain of DynServiceCategory values, reachable through the singleton def, with no
 * named constants.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynServiceCategoryTP extends OmsDynamicDomain {

	public static final DynServiceCategoryTP def = new DynServiceCategoryTP();

	
	protected Class getValueClass() {
		return DynServiceCategory.class;
	}


	public static class DynServiceCategory extends EncodedStringType.EncodedString {
	}

	/**
	 * Ignores domainContext and returns the inherited no-argument iterator, so the result does not
	 * depend on the context.
	 */
	public Iterator iterator(Object domainContext)  {
		return iterator();
	}

}
