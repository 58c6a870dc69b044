/*
 * Defines a domain of DynSubVanityClass values with a singleton def and no named codes.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynSubVanityClassTP extends OmsDynamicDomain {

	public static final DynSubVanityClassTP def = new DynSubVanityClassTP();

	
	protected Class getValueClass() {
		return DynSubVanityClass.class;
	}


	public static class DynSubVanityClass extends EncodedStringType.EncodedString {
	}

	/**
	 * Forwards to the inherited iterator() and never reads domainContext.
	 */
	public Iterator iterator(Object domainContext)  {
		return iterator();
	}

}
