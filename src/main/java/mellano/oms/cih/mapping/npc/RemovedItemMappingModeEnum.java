package mellano.oms.cih.mapping.npc;

/**
 * Modes for mapping removed items.
 * NONE - Removed items are not mapped
 * AS_CEASED - Removed items are mapped as 'ceased'
 * AS_REMOVED - Removed items are mapped as 'removed'
 */

public enum RemovedItemMappingModeEnum {
	NONE,
	/**
	 * Both of these map removed items; they differ only in the status they carry.
	 */
	AS_CEASED,
	AS_REMOVED;
	
}
