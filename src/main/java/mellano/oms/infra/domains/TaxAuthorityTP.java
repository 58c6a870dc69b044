package mellano.oms.infra.domains;

/**
 * Title: TaxAuthority
 * Description: The TaxAuthority List on which a particular Tax-Rate is applicable. 
 **/
public class TaxAuthorityTP extends OmsDomain
{

	/**
	 * Declared first because COUNTRY is looked up through it. The code is the full word "COUNTRY".
	 */
	public static final TaxAuthorityTP def = new TaxAuthorityTP();

	// Constants
	/** Countrywide */
	public static final TaxAuthority COUNTRY = (TaxAuthority) def.findByCode( "COUNTRY" );

	// overrides -----------------------------------------------------
	protected Class getValueClass()
	{
		return TaxAuthority.class;
	}

	// Type class -----------------------------------------------------
	public static class TaxAuthority extends EncodedString
	{

	}

}
