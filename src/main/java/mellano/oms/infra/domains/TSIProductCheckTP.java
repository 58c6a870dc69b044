package mellano.oms.infra.domains;

/**
 * Title: TSIProductCheck
 * Description: What should be checked in TSI product in TP
 **/
public class TSIProductCheckTP extends OmsDomain
{
	/**
	 * Declared before AD, which is looked up through def while the class initialises.
	 */
	public static final TSIProductCheckTP def = new TSIProductCheckTP();

	// Constants
	/** Async Dependants */
	public static final TSIProductCheck AD = (TSIProductCheck) def.findByCode( "AD" );

	// overrides -----------------------------------------------------
	protected Class getValueClass()
	{
		return TSIProductCheck.class;
	}

	// Type class -----------------------------------------------------
	public static class TSIProductCheck extends EncodedString
	{

	}
}
