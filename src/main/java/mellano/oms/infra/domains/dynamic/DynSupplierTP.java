/*
 * Defines a domain of DynSupplier values through a singleton def, with a fixed type name and no
 * constants.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynSupplierTP extends OmsDynamicDomain {

	public static final DynSupplierTP def = new DynSupplierTP();

	
	protected Class getValueClass() {
		return DynSupplier.class;
	}

	/**
	 * Returns a hard-coded copy of the nested class's simple name, which is not updated if the
	 * class is renamed.
	 */
	protected String getTypeName() {
		return "DynSupplier";
	}

	public static class DynSupplier extends EncodedStringType.EncodedString {
	}

	public Iterator iterator(Object domainContext)  {
		return iterator();
	}

}
