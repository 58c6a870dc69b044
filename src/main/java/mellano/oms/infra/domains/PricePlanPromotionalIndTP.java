package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * List of price plan promotion classes and their descriptions.
 */
public class PricePlanPromotionalIndTP extends OmsDomain
{

	/**
	 * Adds a new instance of a PricePlanPromotionalInd to the list of
	 * values.
	 */
	static public class PricePlanPromotionalInd extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the PricePlanPromotionalInd list.
	 */
	public final static PricePlanPromotionalIndTP def = 
		new PricePlanPromotionalIndTP();

	/**
	 * Adds a promotional service of Promotional Service Indicator Flag.
	 * PR
	 */
	public final static PricePlanPromotionalInd PR = 
		(PricePlanPromotionalInd) def.findByCode("PR");

	/**
	 * Adds a non promotional service of Non Promotional Service
	 * Indicator Flag. NP
	 */
	public final static PricePlanPromotionalInd NP = 
		(PricePlanPromotionalInd) def.findByCode("NP");

	/**
	 * Adds a combo promotional service of Duple Promotional Service
	 * Indicator Flag. AL
	 */
	public final static PricePlanPromotionalInd AL = 
		(PricePlanPromotionalInd) def.findByCode("AL");

	/**
	 * Returns PricePlanPromotionalInd.class.
	 *
	 * @return The value class for this TPI.
	 */
	protected Class getValueClass()
	{
		// Must stay the class that PR, NP and AL are cast to. This PR is a separate field from
		// PlanTypeTP.PR even though both use code "PR".
		return PricePlanPromotionalInd.class;
	}

	/**
	 * Returns AbsPricePlanPromotionalInd
	 *
	 * @return The type name AbsPricePlanPromotionalInd.
	 */
	protected String getTypeName()
	{
		// Abs-prefixed like PlanTypeTP and ProductLevelTP, so it differs from the nested class
		// name PricePlanPromotionalInd.
		return "AbsPricePlanPromotionalInd";
	}
}
