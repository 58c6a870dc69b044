package mellano.oms.infra.domains;

/**
 * Title: TsiAllocationStatus
 * Description: The Allocation Status of TSI 
 * Type: String
 **/
public class TsiAllocationStatusTP extends OmsDomain
{
	/**
	 * Declared ahead of the six constants, which look up their codes through it during static
	 * initialisation.
	 */
	public static final TsiAllocationStatusTP def = new TsiAllocationStatusTP();

	// Constants
	/** Item allocated */
	public static final TsiAllocationStatus IM = (TsiAllocationStatus) def.findByCode( "IM" );
	/** To Be checked in TSI */
	public static final TsiAllocationStatus NC = (TsiAllocationStatus) def.findByCode( "NC" );
	/** Item returned */
	public static final TsiAllocationStatus RE = (TsiAllocationStatus) def.findByCode( "RE" );
	/** Item Allocation Request TSI Failed  */
	public static final TsiAllocationStatus RA = (TsiAllocationStatus) def.findByCode( "RA" );
	/** To Be Checked TSI Confirmed */
	public static final TsiAllocationStatus TC = (TsiAllocationStatus) def.findByCode( "TC" );
	/** To Be checked  TSI Indicated */
	public static final TsiAllocationStatus TI = (TsiAllocationStatus) def.findByCode( "TI" );

	// overrides -----------------------------------------------------
	protected Class getValueClass()
	{
		// All six lookups are cast to TsiAllocationStatus, and each field name equals its
		// two-letter code.
		return TsiAllocationStatus.class;
	}

	// Type class -----------------------------------------------------
	public static class TsiAllocationStatus extends EncodedString
	{

	}

}
