/*
 * Defines a domain of DynServiceUnit values through a singleton def, also supplying an explicit
 * type name.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynServiceUnitTP extends OmsDynamicDomain {

	public static final DynServiceUnitTP def = new DynServiceUnitTP();

	
	protected Class getValueClass() {
		return DynServiceUnit.class;
	}

	/**
	 * Returns the nested value class's simple name as a fixed literal, so renaming that class
	 * would not change this string.
	 */
	protected String getTypeName() {
		return "DynServiceUnit";
	}

	public static class DynServiceUnit extends EncodedStringType.EncodedString {
	}

	public Iterator iterator(Object domainContext)  {
		return iterator();
	}

}
