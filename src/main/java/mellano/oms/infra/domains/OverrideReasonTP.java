package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain class of type OverrideReasonTP. Used for determine the override reason
 * of the ordering
 * 
 */
public class OverrideReasonTP extends OmsDomain {

	public static final OverrideReasonTP def = new OverrideReasonTP();

	protected Class getValueClass() {
		return OverrideReason.class;
	}

	/**
	 * Supplies a type name that differs from the class name, so renaming the class does not change
	 * it.
	 */
	protected String getTypeName() {
		return "DynOverrideReason";
	}

	/**
	 * The values of the domain
	 */
	public static final OverrideReason NewCustomer = (OverrideReason) def.findByCode("NC");
	public static final OverrideReason Other = (OverrideReason) def.findByCode("O");
	public static final OverrideReason WinBack = (OverrideReason) def.findByCode("WB");

	public static class OverrideReason extends EncodedStringType.EncodedString {
	}
}
