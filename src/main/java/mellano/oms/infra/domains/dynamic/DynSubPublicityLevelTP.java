/*
 * Defines a domain of DynSubPublicityLevel values through a singleton def, with no constants
 * declared.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynSubPublicityLevelTP extends OmsDynamicDomain {

	public static final DynSubPublicityLevelTP def = new DynSubPublicityLevelTP();

	
	protected Class getValueClass() {
		return DynSubPublicityLevel.class;
	}


	public static class DynSubPublicityLevel extends EncodedStringType.EncodedString {
	}

	/**
	 * Context-independent: the argument is discarded and the inherited iterator() is returned.
	 */
	public Iterator iterator(Object domainContext)  {
		return iterator();
	}

}
