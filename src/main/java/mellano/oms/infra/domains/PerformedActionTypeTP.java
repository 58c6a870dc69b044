package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * A list of types of actions that may be performed.
 */
public class PerformedActionTypeTP extends OmsDomain
{
	/**
	 * Adds a new instance of a PerformedActionType to the list of values.
	 */
	static public class PerformedActionType extends EncodedStringType.EncodedString
	{
	}

	/**
	 * Used to access the PerformedActionType list.
	 */
	public final static PerformedActionTypeTP def = new PerformedActionTypeTP();

	/**
	 * Adds a COA object to the value list.
	 */
	public final static PerformedActionType COA = (PerformedActionType)
		def.findByCode("COA");

	/**
	 * Adds a NOA object to the value list.
	 */
	public final static PerformedActionType NOA = (PerformedActionType)
		def.findByCode("NOA");

	/**
	 * Adds a RUE object.
	 */
	public final static PerformedActionType RUE = (PerformedActionType)
		def.findByCode("RUE");

	/**
	 * Adds a AUE object to the value list.
	 */
	public final static PerformedActionType AUE = (PerformedActionType)
		def.findByCode("AUE");

	/**
	 * Adds a DST object to the value list.
	 */
	public final static PerformedActionType DST = (PerformedActionType)
		def.findByCode("DST");

	/**
	 * Adds a PRV object to the value list.
	 */
	public final static PerformedActionType PRV = (PerformedActionType)
		def.findByCode("PRV");

	/**
	 * Adds a REM object to the value list.
	 */
	public final static PerformedActionType REM = (PerformedActionType)
		def.findByCode("REM");

	/**
	 * Adds a IGN object to the value list.
	 */
	public final static PerformedActionType IGN = (PerformedActionType)
		def.findByCode("IGN");

	/**
	 * Adds a NOP object to the value list.
	 */
	public final static PerformedActionType NOP = (PerformedActionType)
		def.findByCode("NOP");

	/**
	 * Returns PerformedActionType.class as the value class for the TPI.
	 *
	 * @return The value class cast of a PerformedActionType.
	 */
	protected Class getValueClass()
	{
		// Each constant above casts its findByCode result to PerformedActionType, so keep this
		// return in step with those casts. The nine constants are set in textual order after def
		// is built. If one were moved above def, findByCode would be called on null.
		return PerformedActionType.class;
	}
}
