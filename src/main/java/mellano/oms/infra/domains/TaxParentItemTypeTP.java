package mellano.oms.infra.domains;

/**
 * Title: TaxParentItemType
 * Description: Tax parent item type
 * [charge / discount]
 * Type: String
 **/
public class TaxParentItemTypeTP extends OmsDomain
{
	/**
	 * Declared first for the lookups below. The field names differ from the codes: CHARGE is "CH"
	 * and DISCOUNT is "DS".
	 */
	public static final TaxParentItemTypeTP def = new TaxParentItemTypeTP();

	// Constants .
	/** Charge */
	public static final TaxParentItemType CHARGE = (TaxParentItemType) def.findByCode( "CH" );

	/** Discount */
	public static final TaxParentItemType DISCOUNT = (TaxParentItemType) def.findByCode( "DS" );

	// overrides -----------------------------------------------------
	protected Class getValueClass()
	{
		return TaxParentItemType.class;
	}

	// Type class -----------------------------------------------------
	public static class TaxParentItemType extends EncodedString
	{

	}

}
