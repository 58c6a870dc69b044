package mellano.oms.infra.domains;

/**
 * Title: TaxType
 * Description: Type of Tax like Excise, Sales etc. 
 * Type: String
 **/
public class TaxTypeTP extends OmsDomain
{

	/**
	 * Declared before VAT, which looks up its code through def while the class initialises.
	 */
	public static final TaxTypeTP def = new TaxTypeTP();

	// Constants
	/** Value Added Tax */

	public static final TaxType VAT = (TaxType) def.findByCode( "VAT" );

	// overrides -----------------------------------------------------
	protected Class getValueClass()
	{
		return TaxType.class;
	}

	// Type class -----------------------------------------------------
	public static class TaxType extends EncodedString
	{

	}

}
