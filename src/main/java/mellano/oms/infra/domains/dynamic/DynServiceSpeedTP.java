/*
 * Defines a domain of DynServiceSpeed values with a singleton def and no named constants.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynServiceSpeedTP extends OmsDynamicDomain {

	public static final DynServiceSpeedTP def = new DynServiceSpeedTP();

	
	protected Class getValueClass() {
		return DynServiceSpeed.class;
	}


	public static class DynServiceSpeed extends EncodedStringType.EncodedString {
	}

	/**
	 * The context is unused; the call just forwards to the inherited iterator() with no arguments.
	 */
	public Iterator iterator(Object domainContext)  {
		return iterator();
	}

}
