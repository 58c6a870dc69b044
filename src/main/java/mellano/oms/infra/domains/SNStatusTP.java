package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class SNStatusTP extends OmsDomain
{
	
	/**
	 * Must precede the six status constants, which call findByCode on it during static
	 * initialization. Moving it below them leaves def null at that point.
	 */
	public static final SNStatusTP def = new SNStatusTP();
	
	/** **
	 * The state of the serial number where the logic to instruct the Supply Node to take action regarding the serial number hasn't or not yet been performed. Used in: Allocated
	 */
	public static final SNStatus AL = (SNStatus)def.findByCode("AL");
	
	/**
	 * Successful replacement of FS serial number w/UCID, Server Serial - updated in Sales LC Flow - SA only Used in Replace Device Deposit
	 */
	public static final SNStatus RE = (SNStatus)def.findByCode("RE");
	
	/**
	 * Unsuccessful replacement of Serial number
	 */
	public static final SNStatus RJ = (SNStatus)def.findByCode("RJ");
	
	/**
	 * The state of a serial number where it existed in the SN table but hasn't been used before for an allocation process-attempt yet. Used in: Not Used6
	 */
	public static final SNStatus UN = (SNStatus)def.findByCode("UN");
	
	/**
	 * The state of a serial number when it has been extracted by the Supply Node SAP system into its DB (and the non SAP system hasn't taken action to the SAP related tables to delete it yet).
	 * Used in: Validated
	 */
	public static final SNStatus VA = (SNStatus)def.findByCode("VA");
	
	/**
	 * The state of a serial number when it has been begin extracted by the Supply Node SAP system into its DB. Used in: Validation Begun
	 */
	public static final SNStatus VB = (SNStatus)def.findByCode("VB");
	
	
	/**
	 * Empty subclass that each status constant is cast to. The cast throws ClassCastException if
	 * the value found has another type.
	 */
	public static class SNStatus extends EncodedStringType.EncodedString
	{
		
	}
	
	
	protected Class getValueClass() {
		return SNStatus.class;
	}
}
