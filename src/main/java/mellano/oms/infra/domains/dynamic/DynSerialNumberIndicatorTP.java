/*
 * Defines a domain of DynSerialNumberIndicator values, with the value coded Y looked up through
 * the singleton def at class initialization.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynSerialNumberIndicatorTP extends OmsDynamicDomain {

	public static final DynSerialNumberIndicatorTP def = new DynSerialNumberIndicatorTP();
	
	/**
	 * Depends on def being initialized first, which its position above guarantees.
	 */
	public static final DynSerialNumberIndicator Y = (DynSerialNumberIndicator)def.findByCode("Y");

	
	protected Class getValueClass() {
		return DynSerialNumberIndicator.class;
	}


	public static class DynSerialNumberIndicator extends EncodedStringType.EncodedString {
	}

	public Iterator iterator(Object domainContext)  {
		return iterator();
	}

}
