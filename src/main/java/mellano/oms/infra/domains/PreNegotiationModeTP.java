package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * This domain is list of all the possible modes of pre negotiation.
 */
public class PreNegotiationModeTP extends OmsDomain
{
	/**
	 * Holds an instance of the PreNegotiationMode list.
	 */
	public final static PreNegotiationModeTP def = new PreNegotiationModeTP();

	/**
	 * Returns the PreNegotiationMode class. <code>
	 *  PreNegotiationMode.class </code>
	 *
	 * @return A PreNegotiationMode class type.
	 */
	protected Class getValueClass()
	{
		// PreNegotiationMode is declared below this method, and Java allows the forward reference.
		// No named constants are declared for this list.
		return PreNegotiationMode.class;
	}

	/**
	 * This class is a representation of the PreNegotiationMode.  It defines the
	 * modes that may exist.
	 */
	public static class PreNegotiationMode extends EncodedStringType.EncodedString
	{
	}
}
