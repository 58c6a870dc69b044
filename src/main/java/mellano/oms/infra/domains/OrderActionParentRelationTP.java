package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain class of type OrderActionParentRelationTP. Used for checking
 * relationship between a parent order action and all associated order actions
 */
public class OrderActionParentRelationTP extends OmsDomain {

	/**
	 * Must stay above the constants below, because they call def while the class initializes, and
	 * def would still be null there.
	 */
	public static final OrderActionParentRelationTP def = new OrderActionParentRelationTP();

	protected Class getValueClass() {
		return OrderActionParentRelation.class;
	}

	/**
	 * The values of the domain
	 */
	public static final OrderActionParentRelation AM = (OrderActionParentRelation) def.findByCode("AM");
	public static final OrderActionParentRelation CA = (OrderActionParentRelation) def.findByCode("CA");
	public static final OrderActionParentRelation NA = (OrderActionParentRelation) def.findByCode("NA");

	public static class OrderActionParentRelation extends EncodedStringType.EncodedString {
	}
}
