/*
 * Defines a domain of DynServiceRate values, exposed only through the singleton def, with no
 * predefined codes.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynServiceRateTP extends OmsDynamicDomain {

	public static final DynServiceRateTP def = new DynServiceRateTP();

	
	protected Class getValueClass() {
		return DynServiceRate.class;
	}


	public static class DynServiceRate extends EncodedStringType.EncodedString {
	}

	/**
	 * Discards the context argument and delegates to the inherited iterator(), so every caller
	 * gets the same iteration.
	 */
	public Iterator iterator(Object domainContext)  {
		return iterator();
	}

}
