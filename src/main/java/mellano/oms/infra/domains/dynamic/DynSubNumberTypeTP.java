/*
 * Defines a domain of DynSubNumberType values, exposed through def, with no named codes.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynSubNumberTypeTP extends OmsDynamicDomain {

	public static final DynSubNumberTypeTP def = new DynSubNumberTypeTP();

	
	protected Class getValueClass() {
		return DynSubNumberType.class;
	}


	public static class DynSubNumberType extends EncodedStringType.EncodedString {
	}

	/**
	 * The argument is ignored, and the inherited no-argument iterator is returned.
	 */
	public Iterator iterator(Object domainContext)  {
		return iterator();
	}

}
