/*
 * Matches each implemented offer in the input array to an offer node by temporary ID. When an
 * offer has a consumer temporary ID and no node, a node is created, and the offer's child products
 * are then applied to the node by UpdateProductsOnOffer. Offer nodes and the customer come from
 * the activity when one is set, otherwise nodes come from the list given through setOfferNodeList.
 * Nodes no input offer matched are removed from that list at the end unless removeOffersNotInInput
 * is off. The first non-success status from node creation or product update ends the loop and is
 * returned, and implOfferArr must be set before execute.
 */
package mellano.oms.cih.mapping.npc;

import mellano.epi.mapping.DataMapperException;
import mellano.epi.util.ListSet;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.npc.OfferNode;
import mellano.oms.osact.foundation.SelectOffersAndProducts;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UpdateImplementedOffers extends InnerServiceBase {

    protected SelectOffersAndProducts activity;
    protected ImplementedOffer implOfferArr[];
    /**
     * When true, offer nodes left unmatched by every input offer are removed from offerNodeList
     * after the loop.
     */
    protected boolean removeOffersNotInInput = true;
    protected MlCustomer customer;
    protected String activityName;
    protected UpdateProductsOnOffer updateProductsOnOffer;
    protected List<OfferNode> offerNodeList;
    protected ActionTypeTP.ActionType oaType = ActionTypeTP.PR;
    /**
     * Nullable and passed unchanged to every UpdateProductsOnOffer instance.
     */
    protected Boolean needsFullConfig = null;
    // activate initiation rules and update configuration are true by default
    protected boolean activateInitiationRules = true;
    protected boolean isToUpdateConfiguration = true;
	protected ProductConfigurationContext partialContext;

    public void setToUpdateConfiguration(boolean isToUpdateConfiguration) {
	this.isToUpdateConfiguration = isToUpdateConfiguration;
    }

    public void setActivateInitiationRules(boolean activateInitiationRules) {
	this.activateInitiationRules = activateInitiationRules;
    }

    public void setActivityName(String val) {
	this.activityName = val;
    }

    public void setActivity(SelectOffersAndProducts activity) {
	this.activity = activity;
    }

    public void setImplOfferArr(ImplementedOffer[] implOfferArr) {
	this.implOfferArr = implOfferArr;
    }

    public List<OfferNode> getOfferNodeList() {
	return offerNodeList;
    }

    public void setOfferNodeList(List<OfferNode> val) {
	offerNodeList = val;
    }

    public void setCustomer(MlCustomer val) {
	this.customer = val;
    }

    public void setRemoveOffersNotInInput(boolean removeOffersNotInInput) {
	this.removeOffersNotInInput = removeOffersNotInInput;
    }

    public ActionTypeTP.ActionType getOaType() {
	return oaType;
    }

    public void setOaType(ActionTypeTP.ActionType oaType) {
	this.oaType = oaType;
    }

    public void setNeedsFullConfig(Boolean needsFullConfig) {
		this.needsFullConfig = needsFullConfig;
	}

    public void setPartialContext(ProductConfigurationContext partialContext) {
		this.partialContext = partialContext;
	}

    @Override
    protected ErrorCode executeImpl() {
		ErrorCode status = ErrorCode.successCN;
		Map<String, OfferNode> offerNodesMapByTmpID = new HashMap<String, OfferNode>();

		// An activity takes precedence and replaces any list set through setOfferNodeList; without
		// either, an empty list is used so the created nodes have somewhere to go.
		if (activity != null) {
			offerNodeList = activity.getOfferNodes();
			customer = activity.getCustomer();
		} else if (offerNodeList == null) {
			offerNodeList = new ArrayList<OfferNode>();
		}
		// If two nodes share a temporary ID, only the later one is put in the map and can be
		// matched.
		for (OfferNode offer : offerNodeList) {
			offerNodesMapByTmpID.put(offer.getTemporaryID(), offer);
		}
		for (int i = 0; i < implOfferArr.length; i++) {
			ImplementedOffer implOffer = implOfferArr[i];
			String tmpOfferID = implOffer.getTemporaryID();
			// An offer without a temporary ID gets a new consumer ID, written back onto the input
			// offer so the created node and later steps use the same ID.
			if (tmpOfferID == null) {
				tmpOfferID = RTNTemporaryID.getNextConsumerID();
				implOffer.setTemporaryID(tmpOfferID);
			}
			// Removing the matched node keeps it from being deleted at the end and prevents a
			// second offer with the same ID from matching it.
			OfferNode offerNode = offerNodesMapByTmpID.remove(tmpOfferID);
			// An unmatched ID that is not a consumer ID is reported by throwing
			// DataMapperException, not by returning a status.
			if (offerNode == null && !RTNTemporaryID.isConsumerID(tmpOfferID))
				throw new DataMapperException("assigned Offer not found" + tmpOfferID);

			// createOfferNodeByImplementedOffer appends the node to offerNodeList before the
			// catalog lookup, so the node stays in the list when errorCN is returned here.
			if (offerNode == null) {
				try {
					offerNode = createOfferNodeByImplementedOffer(implOffer);
				} catch (InvalidUsageException e) {
					return ErrorCode.errorCN;
				}
			}

			// A new UpdateProductsOnOffer is built for each offer and receives this service's
			// settings together with the offer's current child products.
			updateProductsOnOffer = (UpdateProductsOnOffer) Factory.CreateAnon(UpdateProductsOnOffer.class);
			updateProductsOnOffer.setActivity(activity);
			updateProductsOnOffer.setActivityName(activityName);
			updateProductsOnOffer.setMainImplProds(implOffer.getChildImplementedProducts());
			updateProductsOnOffer.setOfferNode(offerNode);
			updateProductsOnOffer.setOaType(getOaType());
			updateProductsOnOffer.setNeedsFullConfig(needsFullConfig);
			updateProductsOnOffer.setActivateInitiationRules(activateInitiationRules);
			updateProductsOnOffer.setToUpdateConfiguration(isToUpdateConfiguration);

			// A customer already set on the node is kept; the service's customer only fills a
			// missing one.
			if (offerNode.getCustomer() == null){
			    offerNode.setCustomer(customer);
			}
			preUpdateProductsOnOfferHook();
			status = updateProductsOnOffer.execute();
			postUpdateProductsOnOfferHook();

			// Hierarchy mapping runs before the status check, so it is applied even when the
			// product update failed.
			if (implOffer.getImplementedOfferHierarchy() != null) {
			    // TODO: make sure we map all needed attributes for hierarchy nodes
			    NPCMappingUtils.mapImplementedOfferHierarchyToBundleHierarchy(implOffer.getImplementedOfferHierarchy(), offerNode);
			}

			if (status != ErrorCode.successCN) {
			    return status;
			}
		}

		// offers that exist in the list but not in the input are not reported as errors;
		// remove nodes that were left in the list
		if (removeOffersNotInInput && !offerNodesMapByTmpID.isEmpty()) {
			// Example: list holds nodes A, B and C, and the input has offer A plus a new consumer
			// offer; B and C are removed, while A and the newly created node stay.
			offerNodeList.removeAll(offerNodesMapByTmpID.values());
		}

		return status;
    }

    /**
     * Creates a node for an unmatched offer and appends it to offerNodeList before filling it. Its
     * catalog offer is looked up, and either the assigned offer is attached or default child
     * products are generated for the offer.
     */
    protected OfferNode createOfferNodeByImplementedOffer(ImplementedOffer implOffer) throws InvalidUsageException {
	OfferNode offerNode = (OfferNode) Factory.CreateAnon(OfferNode.class);
	offerNodeList.add(offerNode);
	offerNode.setTemporaryID(implOffer.getTemporaryID());
	ProductOfferDefinition pcOffer = NPCMappingUtils.findPcOffer(implOffer);
	offerNode.setPcOffer(pcOffer);
	offerNode.setCustomer(customer);
	// With an assigned offer ID, the existing offer is loaded by its master ID at the maximum
	// date, and a missing one throws DataMapperException.
	AssignedOfferID assOffID = implOffer.getAssignedOfferID();
	if (assOffID != null) {

	    String apID = EntityIDBaseAssist.getOMSMasterId(assOffID);
	    ErrorCodeHolder oStatus = new ErrorCodeHolder(null);
	    ApItem apOffer = ApController.getItemByDate(apID, DateTime.getMaxTime(), oStatus);
	    if (apOffer == null)
		throw new DataMapperException("assigned Offer not found" + apID);
	    offerNode.setApOffer((ApOffer) apOffer);
	    // Offer totals are updated from product nodes not in the activity, except when the
	    // activity mode is OPO.
	    if (activity != null && activity.getActivityMode() != AHModeTP.OPO)
		activity.updateOfferTotalsFromProductNodesNotInActivity(offerNode);
	} else if ((implOffer.getChildImplementedProducts() == null || implOffer.getChildImplementedProducts().length == 0)) {
	    // new offer without products: add the default products of the catalog offer
	    ListSet rels = pcOffer.getSubRelations();
	    List<ImplementedProduct> defProdsList = new ArrayList<ImplementedProduct>();
	    for (Iterator it = rels.iterator(); it.hasNext();) {
		Relation rel = (Relation) it.next();
		// Only relations whose child is a product item produce defaults. Example: a product
		// relation with default quantity 2 adds two implemented products, each with its own
		// consumer ID.
		if (rel.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.PR) {
		    for (int i = 0; i < rel.getDefaultQuantityVal(); i++) {
			AvailableProduct availProd = new AvailableProduct();
			availProd.setAvailableProductID(rel.getRelationIdVal());
			ImplementedProduct implProd = createDefaultImplementedProduct(availProd, implOffer);
			defProdsList.add(implProd);
		    }
		}
	    }
	    // Replaces the offer's empty child array, so executeImpl, which reads the children after
	    // this returns, passes the defaults to UpdateProductsOnOffer.
	    implOffer.setChildImplementedProducts(defProdsList.toArray(new ImplementedProduct[defProdsList.size()]));
	}

	return offerNode;
    }

    protected void preUpdateProductsOnOfferHook() {
    }

    protected void postUpdateProductsOnOfferHook() {
    }

    // do not use anymore
    @Deprecated public void preUpdateImplementedOffersHook() {
    }

    // do not use anymore
    @Deprecated public void postUpdateImplementedOffersHook() {
    }

    /**
     * The default product carries only a new consumer temporary ID and the available product; no
     * action or attributes are set.
     */
    protected ImplementedProduct createDefaultImplementedProduct(AvailableProduct avlProd, ImplementedOffer implOffer) {
	ImplementedProduct implProd = new ImplementedProduct();
	implProd.setTemporaryID(RTNTemporaryID.getNextConsumerID());
	implProd.setAvailableProduct(avlProd);
	return implProd;
    }
}
