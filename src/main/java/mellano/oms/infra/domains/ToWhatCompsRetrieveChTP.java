package mellano.oms.infra.domains;

/**
 * Enumarated type that determines which component do we bring when ever a retrieve action is called  
 * <br>
 */
public class ToWhatCompsRetrieveChTP extends OmsDomain
{
	/**
	 * This domain declares no named constants. Its values are typed as ToWhatCompsRetrieveCh.
	 */
	public static final ToWhatCompsRetrieveChTP def = new ToWhatCompsRetrieveChTP();

	// overrides -----------------------------------------------------
	protected Class getValueClass()
	{
		return ToWhatCompsRetrieveCh.class;
	}

	// Type class -----------------------------------------------------
	public static class ToWhatCompsRetrieveCh extends EncodedString
	{

	}

}
