/*
 * Declares only getters, through which an implementation supplies the order, its order actions and
 * real order actions, the customer, the migrate and target-load flags, a service required date and
 * a string-keyed map of transferred nodes.
 */
package mellano.oms.osact.services;

import mellano.oms.npc.NPCNode;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.MlCustomer;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 
 * mellano.oms.osact.services
 *
 * ROParamsIfc.java
 *
 * This interface defines the params provided to Logical Synchronization use cases:
 */
public interface ROParamsIfc
{
	public List getOrderActions();
	public OmOrder getOrder();
	public MlCustomer getCustomer();
	public boolean isMigrateSupported();
	
	public boolean isLoadTargetProducts();
	public Date getServiceRequiredDate();
	
	public Map<String,NPCNode> getTransferredNodesMapROOnlyMode();
	
	public List<OmOrderAction> getRealOAs();

};
