/*
 * Defines a domain of DynSystemCode values through a singleton def and supplies a fixed type name.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynSystemCodeTP extends OmsDynamicDomain {

	public static final DynSystemCodeTP def = new DynSystemCodeTP();

	
	protected Class getValueClass() {
		return DynSystemCode.class;
	}

	/**
	 * Mirrors the nested class's simple name as a literal, so renaming the class would leave this
	 * string stale.
	 */
	protected String getTypeName() {
		return "DynSystemCode";
	}

	public static class DynSystemCode extends EncodedStringType.EncodedString {
	}

	public Iterator iterator(Object domainContext)  {
		return iterator();
	}

}
