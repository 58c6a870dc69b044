package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain class of type OrderingCategoryPurpose. Used for choosing category
 * purpose of an ordering request
 * 
 */
public class OrderingCategoryPurposeTP extends OmsDomain {

	public static final OrderingCategoryPurposeTP def = new OrderingCategoryPurposeTP();

	protected Class getValueClass() {
		return OrderingCategoryPurpose.class;
	}

	/**
	 * Supplies a type name that differs from the class name, so renaming the class does not change
	 * it.
	 */
	protected String getTypeName() {
		return "AbsOrderingCategoryPurpose";
	}

	/**
	 * The values of the domain
	 */
	public static final OrderingCategoryPurpose NA = (OrderingCategoryPurpose) def.findByCode("N");
	/**
	 * Field names do not match the one-letter codes passed to findByCode.
	 */
	public static final OrderingCategoryPurpose CL = (OrderingCategoryPurpose) def.findByCode("C");
	public static final OrderingCategoryPurpose FT = (OrderingCategoryPurpose) def.findByCode("F");

	public static class OrderingCategoryPurpose extends EncodedStringType.EncodedString {
	}
}
