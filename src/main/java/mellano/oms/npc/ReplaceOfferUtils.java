package mellano.oms.npc;

import mellano.core.CoreRuntimeException;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReplaceOfferUtils {

	private static ReplaceOfferUtils instance = (ReplaceOfferUtils) Factory.CreateAnon(ReplaceOfferUtils.class);
	
	public static ReplaceOfferUtils getInstace() {
		return instance;
	}

	/**
	 * This method returns an instance of replace Offer Oper.  
	 * if there is any RO operation to take place  on the product (Pending/in process.
	 * 
	 * @param product - MainNodeItem of the product.
	 * @param order - the current order.
	 */
	public ReplaceOfferOperTP.ReplaceOfferOper getPendingReplaceOfferOper(ApItem product, OmOrder order) {
	 
		if (product.getVersionStateVal() == APStateTP.AS) {
			return null;
		}
		// Retrieve the replace offer oper which is stored in the service.
		ReplaceOfferOperTP.ReplaceOfferOper roOper = product.getService_Misc().retrieveROOperForPendingFutureOA(order);

		// if there isn't future oa, check if there are particular oa
		if (roOper == null) {
			roOper = product.getService_Misc().retrieveROOperForPendingParticularOAs(order);	
		} // if
		
		// if there is still no ro operation to take place, check for any 
		// pending/in process order action
		if (roOper == null && order != null)  {
			//get all the order actions in the order
			ListSetHolder oOrderActions = new ListSetHolder();
			ErrorCode status = order.getAllChildren(oOrderActions, false);
                                                
            if (status != ErrorCode.successCN) {
                // A failure to list the order's actions is raised as an unchecked exception rather
                // than returned.
                throw new CoreRuntimeException("failed to retrieve order actions from order");
            }//if

			//get the AP id of the product
			String apID = product.getAPIdVal();
			// Iterate all the order actions.
			for (Iterator it = oOrderActions.value.iterator(); it.hasNext();) {
				//Get each order action
				OmOrderAction oa = (OmOrderAction) it.next();
				// get the products of each order action.
				ApItem otherProduct = oa.getAPITEM_RELVal();
				// check if it belongs to the given main offer.
				if (otherProduct.getAPIdVal().equals(apID)) {
					roOper = checkCurrentOrderActions(product, oa, otherProduct);
					// in case there is some RO action on the current product
					// return it.
					if (roOper != null)
						return roOper;
				} // if
			} // for
		} // if
		return roOper;
	}

	/**
	 * This method check if there is any exclusive RO operation which needs to take place
	 * @param product - the new product (archive/modified).
	 * @param oa - the current order action.
	 * @param otherProduct  - ordered product
	 * 
	 * @return the RO operation, or null if there is none
	 */
	private ReplaceOfferOperTP.ReplaceOfferOper checkCurrentOrderActions(
			ApItem product, OmOrderAction oa, ApItem otherProduct) {
		OrderActionStatusTP.OrderActionStatus orderActionStatus = oa.getOrderActionStatusVal();
		
		// no RO operation for order actions in these statuses
		if ((orderActionStatus == OrderActionStatusTP.BA) || ((orderActionStatus == OrderActionStatusTP.AM))) {
			return null;
		} //if
		if ((orderActionStatus == OrderActionStatusTP.CA) || ((orderActionStatus == OrderActionStatusTP.TC))) {
			return null;
		}
		// Only NE and IN permit replacement; any other remaining status yields PN.
		if (checkOrderActionStatusPermitsReplaceOffer(oa) == false) {
			return ReplaceOfferOperTP.PN;
		}			

		if (oa.isAmend() == BooleanValTP._1) {
			return ReplaceOfferOperTP.PA;
		}
		
		// if there is an order action on a different product instance
		if (product != otherProduct ) {
			return ReplaceOfferOperTP.MOA;
		}
		return null;
	}
	
	/**
	 * This method will check if the order action state permits product replacement.
	 * @param oa - the order action which the method checks it's state.
	 * @return true if the state permits product replacement
	 */
	private boolean  checkOrderActionStatusPermitsReplaceOffer(OmOrderAction oa) {
	
		OrderActionStatusTP.OrderActionStatus orderActionStatus = oa.getOrderActionStatusVal();
		boolean permitRo = true;
		
		if ((orderActionStatus != OrderActionStatusTP.NE && orderActionStatus != OrderActionStatusTP.IN)) {
			permitRo = false;
		}
		return permitRo;
	}	

	public void updateComponents(NPCMainNode prod, List<ReplaceOfferManager.ComponentToUpdate> componentsToUpdate) throws OmsInvalidUsageException {
		Set<String> apIDs = new HashSet<String>();
		//Find all products/components
		for (ReplaceOfferManager.ComponentToUpdate cmp : componentsToUpdate) {
			apIDs.add(cmp.getApID());
		}
		
		Map<String, NPCNode> map = prod.findNodesByApIDs(apIDs);
		// A null map updates nothing and raises no error.
		if(map != null) {//if not - the main node is not in the select main nodes scope
			//Update attribute value according to input params
			for (ReplaceOfferManager.ComponentToUpdate cmp : componentsToUpdate) {
				NPCNode node = map.get(cmp.getApID());
				// A missing or non-component node throws, but entries processed earlier in the
				// loop stay updated.
				if(node != null && node.isComponent()) {
					NPCComponentNode cmpNode = (NPCComponentNode) node;
					//Get Attribute to update
					List<NPCAttribute> attrsList = cmpNode.getAttributesByName(cmp.getAttributeName());
					if (attrsList == null || attrsList.isEmpty()) {
						throw new OmsInvalidUsageException(new IlMessage(1000650, cmp.getApID()));
					}
					// Only the first attribute with the given name is updated.
					NPCAttribute attr = attrsList.get(0);
					//update attribute value
					cmpNode.setNPCAttributeValue(attr, cmp.getAttributeValue());
					cmpNode.setChanged(true);
				} else {
					IlMessage msg = new IlMessage(1000650, cmp.getApID());
					throw new OmsInvalidUsageException(msg);
				}//else
			}//for
		}//if
 	}//updateComponents
}
