package mellano.oms.npc;

/**
 * This is an EXTENDED business interface for Product. It extends ProductIfc.
 * 
 *
 */

public interface ProductIfcEx extends ProductIfc {

	

}
