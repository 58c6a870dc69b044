/*
 * Collects the caller's settings for the replace offer activity through plain setters and the
 * ROParamsIfc getters. getRealOAs derives data from the stored order: on each call it builds a new
 * list of the order's order actions that take part in a replace offer. Target products are loaded
 * by default, and migration is off by default.
 */
package mellano.oms.osact.services;

import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.npc.NPCNode;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.MlCustomer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the input params for the replace offer activity.
 */
public class ReplaceOfferParameters implements ROParamsIfc
{
	private MlCustomer customer;
	private boolean isPerformQuote;
	private OmOrder order;
	private List orderActions;
	private Date serviceRequiredDate;
	private ActionTypeTP.ActionType actionType;
	private String reasonID;
	private String reasonText;
	private boolean isLoadTargetProducts = true;
	private boolean migrateSupported = false;
	//Map between product apId and its (NPC) node
	private Map<String, NPCNode> transferredNodesMapROOnlyMode = new HashMap<String, NPCNode>();
	
	@Override
	public Map<String, NPCNode> getTransferredNodesMapROOnlyMode() {
		return transferredNodesMapROOnlyMode;
	}

	public String getReasonID()
	{
		return reasonID;
	}
	public void setReasonID(String reasonID)
	{
		this.reasonID = reasonID;
	}
	public String getReasonText()
	{
		return reasonText;
	}
	public void setReasonText(String reasonText)
	{
		this.reasonText = reasonText;
	}
	
	public void setCustomer (MlCustomer newVal)
	{
		customer = newVal;
	}
	
	@Override
	public MlCustomer getCustomer ()
	{
		return customer;
	}
	
	public void setOrder (OmOrder newVal)
	{
		order = newVal;
	}
	
	@Override
	public OmOrder getOrder ()
	{
		return order;
	}

	public void setOrderActions (List newVal)
	{
		orderActions = newVal;
	}

	@Override
	public List getOrderActions ()
	{
		return orderActions;
	}
	
	public void setServiceRequiredDate (Date newVal)
	{
		serviceRequiredDate = newVal;
	}	

	@Override
	public Date getServiceRequiredDate ()
	{
		return serviceRequiredDate;
	}
	
	public void setPerformQuote (boolean newVal)
	{
		isPerformQuote = newVal;
	}	

	public boolean isPerformQuote ()
	{
		return isPerformQuote;
	}

	public ActionTypeTP.ActionType getActionType() {
		return actionType;
	}

	public void setActionType(ActionTypeTP.ActionType actionType) {
		this.actionType = actionType;
	}

	@Override
	public boolean isLoadTargetProducts()
	{
		return isLoadTargetProducts;
	}

	public void setLoadTargetProducts(boolean isLoadTargetProducts)
	{
		this.isLoadTargetProducts = isLoadTargetProducts;
	}
	
	@Override
	public boolean isMigrateSupported() {
		return migrateSupported;
	}
	
	public void setMigrateSupported(boolean val) {
		migrateSupported = val;
	}
	/**
	 * The result is empty when no order is set or when migration is supported. Otherwise an order
	 * action is kept only if its related item is not fictitious, it is not already listed, and it
	 * has either an order action ID before the replace or a replaced offer ap ID.
	 */
	@Override
	public List<OmOrderAction> getRealOAs()
	{
		List<OmOrderAction> realOAs = new ArrayList<OmOrderAction>();

		if (order != null)
		{
			ListSetHolder orderActions = new ListSetHolder();
			order.getAllChildren(orderActions, true);
			if (!isMigrateSupported()) {
				for (Iterator it = orderActions.value.iterator(); it.hasNext();)
				{
					OmOrderAction oa = (OmOrderAction) it.next();
					// The contains check stops an order action that appears twice among the
					// children from being added twice.
					if (!oa.getAPITEM_RELVal().isFictitious() && (!realOAs.contains(oa)))
					{
						if (ReplaceOfferUtils.getOrderActionIDBeforeReplace(oa) != null || oa.getReplacedOfferApIDVal() != null)
						{
							// order action taking part in a replace offer
							realOAs.add(oa);
						}
					}
				}
			}
		}

		return realOAs;
	}
}
