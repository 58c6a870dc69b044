/*
 * Defines a domain of DynSubNumberFunction values through the singleton def, with no constants.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynSubNumberFunctionTP extends OmsDynamicDomain {

	public static final DynSubNumberFunctionTP def = new DynSubNumberFunctionTP();

	
	protected Class getValueClass() {
		return DynSubNumberFunction.class;
	}


	public static class DynSubNumberFunction extends EncodedStringType.EncodedString {
	}

	/**
	 * Drops domainContext and returns the inherited iterator(), so the context never affects the
	 * values seen.
	 */
	public Iterator iterator(Object domainContext)  {
		return iterator();
	}

}
