/*
 * Defines a domain of DomainType encoded strings, with three constants looked up by code through
 * the shared instance def. It also gives the OmsDomain base a fixed type name.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class DomainTypeTP extends OmsDomain {
	public static final DomainTypeTP def = new DomainTypeTP();
	/**
	 * def is declared above these fields, so it already exists when they are initialized; static
	 * fields initialize in textual order, and moving them above def would call findByCode on null.
	 */
	public static final DomainTypeTP.DomainType DI = (DomainTypeTP.DomainType) def.findByCode("DI");
	public static final DomainTypeTP.DomainType GE = (DomainTypeTP.DomainType) def.findByCode("GE");
	public static final DomainTypeTP.DomainType RA = (DomainTypeTP.DomainType) def.findByCode("RA");

	protected Class getValueClass() {
		return DomainTypeTP.DomainType.class;
	}

	protected String getTypeName() {
		return "AbsDomainType";
	}

	public static class DomainType extends EncodedStringType.EncodedString {
	}
}
