package mellano.oms.infra.domains;

/**
 * Title: TrueFalse
 * Description: Default Truer or False values
 * Type: String
 * Length: 5
 **/
public class TrueFalseTP extends OmsDomain
{
	/**
	 * Declared first for the False and True lookups. The codes are the words themselves, and
	 * "False" has five characters, the Length in the header.
	 */
	public static final TrueFalseTP def = new TrueFalseTP();

	// Constants

	/** False */
	public static final TrueFalse False = (TrueFalse) def.findByCode( "False" );

	/** True */
	public static final TrueFalse True = (TrueFalse) def.findByCode( "True" );

	// Protected Methods ---------------------------------------------

	/**
	 * Gets the name of the type.
	 *
	 * @return Type name
	 */
	protected String getTypeName()
	{
		return "True/False indicator";
	}

	// overrides -----------------------------------------------------
	protected Class getValueClass()
	{
		return TrueFalse.class;
	}

	// Type class -----------------------------------------------------
	public static class TrueFalse extends EncodedString
	{

	}

}
