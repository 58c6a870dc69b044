/*
 * Defines the TSI allocation group status domain, whose shared definition object looks up the
 * three status constants by code and types them as the nested value class.
 */
package mellano.oms.infra.domains;

/**
 * Title: TSIAllocationGroupStatus
 **/
public class TSIAllocationGroupStatusTP extends OmsDomain
{
	/**
	 * Must stay above the constants, since static fields initialise in textual order and each
	 * lookup goes through this instance.
	 */
	public static final TSIAllocationGroupStatusTP def = new TSIAllocationGroupStatusTP();

	// Constants
	/** Active */
	public static final TSIAllocationGroupStatus AC = (TSIAllocationGroupStatus) def.findByCode( "AC" );
	/** Allocated */
	public static final TSIAllocationGroupStatus AL = (TSIAllocationGroupStatus) def.findByCode( "AL" );
	/** Deactivated */
	public static final TSIAllocationGroupStatus DE = (TSIAllocationGroupStatus) def.findByCode( "DE" );

	// overrides -----------------------------------------------------
	protected Class getValueClass()
	{
		return TSIAllocationGroupStatus.class;
	}

	// Type class -----------------------------------------------------
	public static class TSIAllocationGroupStatus extends EncodedString
	{

	}
}
