package mellano.oms.infra.domains;

/**
 * Title: UnlockSNStatus
 * Description: Service Number Unlock Status
 **/
public class UnlockSNStatusTP extends OmsDomain
{
	/**
	 * This domain declares no named constants. Its values are typed as UnlockSNStatus.
	 */
	public static final UnlockSNStatusTP def = new UnlockSNStatusTP();

	// overrides -----------------------------------------------------
	protected Class getValueClass()
	{
		return UnlockSNStatus.class;
	}

	// Type class -----------------------------------------------------
	public static class UnlockSNStatus extends EncodedString
	{

	}

}
