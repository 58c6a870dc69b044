package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * A list of plan types and their descriptions.
 */
public class PlanTypeTP extends OmsDomain
{

	/**
	 * Adds a new instance to the list of values.
	 */
	static public class PlanType extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the list of plan types.
	 */
	public final static PlanTypeTP def = new PlanTypeTP();

	/**
	 * Adds a plan type of Across Discounts (Overlap Price Plan). AD
	 */
	public final static PlanType AD = (PlanType) def.findByCode("AD");

	/**
	 * Adds a plan type of Base Service. BS
	 */
	public final static PlanType BS = (PlanType) def.findByCode("BS");

	/**
	 * Adds a plan type of Discount. DS
	 */
	public final static PlanType DS = (PlanType) def.findByCode("DS");

	/**
	 * Adds a plan type of Price Plan. PR
	 */
	public final static PlanType PR = (PlanType) def.findByCode("PR");

	/**
	 * Adds a plan type of Equipment. EQ
	 */
	public final static PlanType EQ = (PlanType) def.findByCode("EQ");

	/**
	 * Returns PlanType.class.
	 *
	 * @return The value class for the PlanType.
	 */
	protected Class getValueClass()
	{
		// Must stay the class that AD, BS, DS, PR and EQ are cast to. Those casts run during class
		// initialization, right after def is built.
		return PlanType.class;
	}

	/**
	 * Returns the type name for the class, AbsPlanType.
	 *
	 * @return The type name for PlanType.
	 */
	protected String getTypeName()
	{
		// This differs from the nested class name PlanType, so renaming that class does not change
		// this name.
		return "AbsPlanType";
	}
}
