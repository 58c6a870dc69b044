/*
 * Defines a domain whose values are DynSelectedOption instances. Four of them are exposed as
 * constants, each fetched by code from the shared def instance when the class is initialized.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynSelectedOptionTP extends OmsDynamicDomain {

	/**
	 * Must stay above the constants: static fields initialize in textual order, so moving it lower
	 * would leave def null when findByCode runs.
	 */
	public static final DynSelectedOptionTP def = new DynSelectedOptionTP();
	
	/**
	 * SelectedOption : Prefer not to answer
	 * 
	 */
	public static final DynSelectedOption PN = (DynSelectedOption)def.findByCode("PN");
	/**
	 * SelectedOption : Client Introduced
	 * 
	 */
	public static final DynSelectedOption UC = (DynSelectedOption)def.findByCode("UC");
	/**
	 * Each cast runs during class initialization, so a lookup returning another type would throw
	 * ClassCastException there.
	 */
	public static final DynSelectedOption UE = (DynSelectedOption)def.findByCode("UE");
	public static final DynSelectedOption UO = (DynSelectedOption)def.findByCode("UO");

	
	protected Class getValueClass() {
		return DynSelectedOption.class;
	}


	public static class DynSelectedOption extends EncodedStringType.EncodedString {
	}

	public Iterator iterator(Object domainContext)  {
		return iterator();
	}

}
