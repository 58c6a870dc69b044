package mellano.oms.infra.domains;

/**
 * Title: SyncMode
 * Description: Synchronization modes
 * Type: String
 **/
public class SyncModeTP extends OmsDomain
{

	/**
	 * Declared before the constants below. Static fields initialise in text order, so a def placed
	 * after them would still be null when they call findByCode.
	 */
	public static final SyncModeTP def = new SyncModeTP();

	// Constants
	/** Not Synchronized */
	public static final SyncMode NS = (SyncMode) def.findByCode( "NS" );
	/** Sync on demand */
	public static final SyncMode SO = (SyncMode) def.findByCode( "SO" );
	/** Mandatory upfront */
	public static final SyncMode MU = (SyncMode) def.findByCode( "MU" );
	/** Synchronous After */
	public static final SyncMode SA = (SyncMode) def.findByCode( "SA" );

	// overrides -----------------------------------------------------
	protected Class getValueClass()
	{
		// The four constants cast their lookups to SyncMode.
		return SyncMode.class;
	}

	// Type class -----------------------------------------------------
	public static class SyncMode extends EncodedString
	{

	}

}
