/*
 * Combines the item and component-instance contracts, adding charge-event action calculation, bulk
 * quantity, attribute lookup and temporary ID access.
 */
package mellano.oms.npc;

import mellano.oms.apcore.ComponentInstance;
import mellano.oms.infra.domains.ItemActionTP;

public interface ComponentIfc  extends ItemIfc, ComponentInstance {

	ItemActionTP.ItemAction calculateAction4ChargeEvents();

	int getBulkQuantity();

	String getAttribute(String modifyCatalogChangesSilentCN);

	String getTemporaryID();

}
