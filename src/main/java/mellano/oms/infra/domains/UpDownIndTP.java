package mellano.oms.infra.domains;

/**
 * Title: UpDownInd
 * Description: Used to indicate whether it is an increase or decrease in quantity or level.
 **/
public class UpDownIndTP extends OmsDomain
{
	/**
	 * This domain declares no named constants. Its values are typed as UpDownInd.
	 */
	public static final UpDownIndTP def = new UpDownIndTP();

	// overrides -----------------------------------------------------
	protected Class getValueClass()
	{
		return UpDownInd.class;
	}

	// Type class -----------------------------------------------------
	public static class UpDownInd extends EncodedString
	{

	}

}
