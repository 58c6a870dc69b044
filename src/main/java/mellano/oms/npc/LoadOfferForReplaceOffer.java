/*
 * Builds an OfferNode for an offer being replaced, adding one NPCMainNode per product loaded by
 * LoadProductForReplaceOffer. For an existing offer it walks each product's last version before
 * the replacement, drops those whose order action is a cease that is part of a move, and picks
 * either that version or its next one. Each chosen item is loaded, and products whose order action
 * is a reestablish action in the current order also get their resources reestablished. For a new
 * offer only the node with its temporary ID and catalog offer is built.
 */
package mellano.oms.npc;

import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.rmconnector.RMServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadOfferForReplaceOffer extends InnerServiceBase
{

	/* inputs */

	protected ApOffer apOffer;
	protected boolean isNewOffer;
	protected  MultiReplaceOffer activity;
	/**
	 * Defaults to an empty list; if set to null, a product's next version is never substituted.
	 */
	protected List<OmOrderAction> realOAs = Collections.emptyList(); 
	protected MlCustomer customer;
	protected OfferNode offerNode;
	protected String activityName;


	/* executers */
	protected LoadProductForReplaceOffer loadProductForReplaceOffer;
	/**
	 * Used only when no activity is set, both for the loader and for the current-order comparison.
	 */
	private OmOrder order;
	protected ReestablishProductResources reestablishProductResources;

	public OmOrder getOrder() {
		return order;
	}

	public void setOrder(OmOrder order) {
		this.order = order;
	}


	/**
	 * set apOffer to be loaded
	 * @param apOffer
	 */
	public void setApOffer(ApOffer apOffer)
	{
		this.apOffer = apOffer;
	}

	/**
	 * @param isNewOffer The isNewOffer to set.
	 */
	public void setNewOffer(boolean isNewOffer)
	{
		this.isNewOffer = isNewOffer;
	}

	/**
	 * @param activity The activity to set.
	 */
	public void setActivity(MultiReplaceOffer activity)
	{
		this.activity = activity;
	}

	/**
	 * @param customer The customer to set.
	 */
	public void setCustomer(MlCustomer customer)
	{
		this.customer = customer;
	}

	/**
	 * @param activityName The activityName to set.
	 */
	public void setActivityName(String activityName)
	{
		this.activityName = activityName;
	}
	/**
	 * @param realOAs the real order actions; a product's next version in one of them is not loaded
	 */
	public void setRealOAs(List<OmOrderAction> realOAs)
	{
		this.realOAs =  realOAs;
	}

	public OfferNode getOfferNode()
	{
		return offerNode;
	}

	protected  ErrorCode executeImpl()
	{
		ErrorCode status;
		String orderID = null;
		status = ErrorCode.successCN;

		offerNode = (OfferNode) Factory.CreateAnon(OfferNode.class);
		offerNode.setApOffer(apOffer);
		// An existing temporary ID is reused; otherwise a new one is generated.
		if(apOffer.getTemporaryIdVal() == null){
			offerNode.setTemporaryID(RTNTemporaryID.getNewID());
		}else{
			offerNode.setTemporaryID(apOffer.getTemporaryIdVal());
		}

		ProductOfferDefinition pcOffer = (ProductOfferDefinition)apOffer.getCatalogItem();
		offerNode.setPcOffer(pcOffer);
		// The order ID is only known through an activity, and narrows the product list when that
		// activity does not support migration.
		if(activity != null) {
			orderID = activity.getOrderAction().getorder().getOrderUnitIdVal();
		}
		
		if(!isNewOffer){
			List<ApItem> products = new ArrayList<ApItem>();
			if(activity != null && !activity.isMigrateSupported()) {
				products = apOffer.getLastVersionOfProductsBeforeOfferReplaced(orderID);
			}else {
				products = apOffer.getLastVersionOfProductsBeforeOfferReplaced();
			}
			for (ApItem apItem : products)
			{
				
				OmOrderAction omOa = apItem.getOrderActionVal();
				if( omOa != null && OaNameGroup.getInstance().isCeasePartOfMoveOA(omOa.getOrderTypeNameVal())){
					// cease should not be considered 
					continue;
				}
										
				ApItem nextVer = (ApItem)apItem.getNextVersion();
				if(nextVer != null){
					boolean setApItemToNextVer = true;
					// With a non-migrating activity, an item whose order action belongs to the
					// current order keeps its current version.
					if(activity != null && !activity.isMigrateSupported() && activity.isOAContainedInCurrentOrder(apItem.getOrderActionVal())) {
						setApItemToNextVer = false;
					}
					
					// A next version in state AS skips the product unless that version is ceased,
					// in which case the current version, not the next, is loaded.
					if(nextVer.getVersionStateVal() == APStateTP.AS){
						if(nextVer.getItemStatusVal() != APStatusTP.CE){
							// skip unless the next version is ceased
							continue;
						}
					}else{						
						// Otherwise the next version is loaded unless its order action is one of
						// realOAs; for example, a next version under an action in realOAs leaves
						// the current version to be loaded.
						if(realOAs != null && !realOAs.contains(nextVer.getOrderActionVal()) && setApItemToNextVer){	
							apItem = nextVer;
						}
					}
				}
					
				loadProductForReplaceOffer = 
					(LoadProductForReplaceOffer) Factory.CreateAnon(LoadProductForReplaceOffer.class);
				// The loader gets its order context from the activity when present, else from the
				// explicit order.
				if(activity != null) {
					loadProductForReplaceOffer.setActivity(activity);
				}else {
					loadProductForReplaceOffer.setOrder(order);
				}
				loadProductForReplaceOffer.setApItem(apItem);
				loadProductForReplaceOffer.setCustomer(customer);
				loadProductForReplaceOffer.setNewOffer(isNewOffer);
				loadProductForReplaceOffer.setRealOAs(realOAs);
				loadProductForReplaceOffer.setActivityName(activityName);
				preLoadProductForReplaceOffer();
				status = loadProductForReplaceOffer.execute();
				postLoadProductForReplaceOffer();
				// Only errorCN stops the loop; any other status is carried on but replaced by the
				// next step's result.
				if (status == ErrorCode.errorCN)
				{
					return status;
				}

				NPCMainNode mainNode = loadProductForReplaceOffer.getMainNode();
				offerNode.addProduct(mainNode);
				
				OmOrderAction orderAction = mainNode.getOrderActionVal();
				OmOrder theOrder = order;
				if(activity != null) {
					theOrder = activity.getOrderAction().getorder();
				}
				// The order is compared by identity, so only the same order object counts as this
				// order.
				boolean isOaInThisOrder = orderAction != null && orderAction.getorder() == theOrder;
				boolean isReestablishOA = isOaInThisOrder && OaNameGroup.getInstance().isReestablishOA(orderAction.getOrderTypeNameVal());
				
				if(isReestablishOA){
					reestablishProductResources = (ReestablishProductResources)Factory.CreateAnon(ReestablishProductResources.class);
					reestablishProductResources.setMainNode(mainNode);
					reestablishProductResources.setActivity(activity);
					reestablishProductResources.setResourceTypesToHandle(RMServices.getHandleResourcesTypes());
					preReestablishProductResourcesHook();
					status = reestablishProductResources.execute();
					postReestablishProductResourcesHook();

					if (status == ErrorCode.errorCN)
					{
						return status;
					}
					
				}
			}
		}
		// Returns the status of the last step run, or successCN for a new offer or an empty
		// product list.
		return status;
	}

	protected void preLoadProductForReplaceOffer()
	{
		
	}

	protected void postLoadProductForReplaceOffer()
	{
		
	}

	protected void postReestablishProductResourcesHook()
	{
		
	}

	protected void preReestablishProductResourcesHook()
	{
		
	}

}
