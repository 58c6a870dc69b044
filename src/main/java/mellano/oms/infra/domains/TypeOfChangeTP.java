package mellano.oms.infra.domains;

/**
 * Class: TypeOfChangeTP
 * Description:Contract type of change
 */
public class TypeOfChangeTP extends OmsDomain
{

	/**
	 * This domain declares no named constants. Its values are typed as TypeOfChange.
	 */
	public static final TypeOfChangeTP def = new TypeOfChangeTP();

	// overrides -----------------------------------------------------

	protected Class getValueClass()
	{
		return TypeOfChange.class;
	}

	// Type class -----------------------------------------------------
	public static class TypeOfChange extends EncodedString
	{

	}

}
