package mellano.oms.infra.domains;

/**
 * Title: TaxCode
 * Description: This is used to establish a linkage between the Item in the fulfillment/catalog world and the Item, which is onn which Tax is charged in the order Management System. 
 * Type: String
 **/
public class TaxCodeTP extends OmsDomain
{

	/**
	 * Must precede TX1 and TX2, whose lookups run during static initialisation. Each field name
	 * equals its code.
	 */
	public static final TaxCodeTP def = new TaxCodeTP();

	// Constants
	/** TAXDRP */
	public static final TaxCode TX1 = (TaxCode) def.findByCode( "TX1" );
	/** TAXPUR */
	public static final TaxCode TX2 = (TaxCode) def.findByCode( "TX2" );

	// overrides -----------------------------------------------------
	protected Class getValueClass()
	{
		return TaxCode.class;
	}

	// Type class -----------------------------------------------------
	public static class TaxCode extends EncodedString
	{

	}

}
