package mellano.oms.infra.domains;

/**
 * Title: SystemOACancelReason
 * Type: Enum(String (1))
 **/
public class SystemOACancelReasonTP extends OmsDomain
{
	/**
	 * Must stay above the seven constants. Static fields initialise in text order, and a later def
	 * would still be null when they call findByCode.
	 */
	public static final SystemOACancelReasonTP def = new SystemOACancelReasonTP();

	// Constants
	/** Cancelled by Account Hierarchy */
	public static final SystemOACancelReason A = (SystemOACancelReason) def.findByCode( "A" );
	/** Cancelled by billing cycle Change */
	public static final SystemOACancelReason C = (SystemOACancelReason) def.findByCode( "C" );
	/** Cancelled by Distributor change of Order */
	public static final SystemOACancelReason D = (SystemOACancelReason) def.findByCode( "D" );
	/** Manual cancel */
	public static final SystemOACancelReason M = (SystemOACancelReason) def.findByCode( "M" );
	/** Cancelled by Partial Payment */
	public static final SystemOACancelReason P = (SystemOACancelReason) def.findByCode( "P" );
	/** Cancelled by Routing rule change */
	public static final SystemOACancelReason R = (SystemOACancelReason) def.findByCode( "R" );
	/** Cancelled by Complex Bill types */
	public static final SystemOACancelReason S = (SystemOACancelReason) def.findByCode( "S" );

	// overrides -----------------------------------------------------
	protected Class getValueClass()
	{
		// Every code here is one character, matching the Enum(String (1)) header. The lookups are
		// cast to this class.
		return SystemOACancelReason.class;
	}

	// Type class -----------------------------------------------------
	public static class SystemOACancelReason extends EncodedString
	{

	}
}
