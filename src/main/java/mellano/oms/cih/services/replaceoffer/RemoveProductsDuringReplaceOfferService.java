package mellano.oms.cih.services.replaceoffer;

import mellano.core.CoreRuntimeException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.oms.rvt.domain.ImplementedProductActionRVT;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.replaceoffer.lib.RemoveProductsDuringReplaceOfferInput;
import com.mellano.cih.services.replaceoffer.lib.RemoveProductsDuringReplaceOfferOutput;
import com.mellano.cih.services.replaceoffer.lib.ReplaceOfferInputBase;
import com.mellano.cih.services.replaceoffer.lib.ReplaceOfferOutputBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Removes products from the offers during a replace offer flow.
 */
public class RemoveProductsDuringReplaceOfferService extends ReplaceOfferServiceBase
{
    /**
     * Input and output data for the service
     */
    protected RemoveProductsDuringReplaceOfferInput removeProductsDuringReplaceOfferInput;

    protected RemoveProductsDuringReplaceOfferOutput removeProductsDuringReplaceOfferOutput;

    /**
     * Stores the source products that should be removed
     */
    protected List<ApItem> productsToRemove;

    /**
     * Stores the source products that currently have an open change ownership OA.
     * The service applies no changes while such products exist
     */
    protected List<ApItem> productsInChangeOwnership;

    /**
     * Stores the new target products that should be removed, with the target offer of each
     */
    protected Map<NPCMainNode, OfferNode> newProductsToRemove;

    /**
     * public default constructor
     */
    public RemoveProductsDuringReplaceOfferService()
    {
    }

    /**
     * getRemoveProductsDuringReplaceOfferOutput
     *
     * @return RemoveProductsDuringReplaceOfferOutput
     */
    public RemoveProductsDuringReplaceOfferOutput getRemoveProductsDuringReplaceOfferOutput()
    {
        return removeProductsDuringReplaceOfferOutput;
    }

    /**
     * setRemoveProductsDuringReplaceOfferInput
     *
     * @param removeProductsDuringReplaceOfferInput
     */
    public void setRemoveProductsDuringReplaceOfferInput(RemoveProductsDuringReplaceOfferInput removeProductsDuringReplaceOfferInput)
    {
        this.removeProductsDuringReplaceOfferInput = removeProductsDuringReplaceOfferInput;
    }

    /**
     * getReplaceOfferInputBase
     *
     * @return ReplaceOfferInputBase
     */
    protected ReplaceOfferInputBase getReplaceOfferInputBase()
    {
        return removeProductsDuringReplaceOfferInput;
    }

    /**
     * getReplaceOfferOutputBase
     *
     * @return ReplaceOfferOutputBase
     */
    protected ReplaceOfferOutputBase getReplaceOfferOutputBase()
    {
        return removeProductsDuringReplaceOfferOutput;
    }


    /**
     * inputMapping
     */
    protected void inputMapping() throws CihBaseException
    {
        super.inputMapping();

        // Both lists are rebuilt on every input mapping, so a reused instance starts empty;
        // executeImpl and outputMapping read them without null checks.
        productsToRemove = new ArrayList<ApItem>();
        productsInChangeOwnership = new ArrayList<ApItem>();
        newProductsToRemove = new HashMap<NPCMainNode, OfferNode>();

        // now try to determine which source products will be removed, and which of them are new or modified
        Map<String, ApItem> apItemByApID = new HashMap<String, ApItem>();
        // With no order, the map stays empty and every assigned product is fetched by AP ID below,
        // so none can be flagged as in change ownership.
        if (replaceOfferManager.getOrder() != null)
        {
            ListSetHolder oOrderActions = new ListSetHolder();
            ErrorCode status = replaceOfferManager.getOrder().getAllChildren(oOrderActions, false);
            // Any status other than successCN aborts here instead of continuing with a partial map
            // of order action items.
            if (status != ErrorCode.successCN)
            {
                throw new CoreRuntimeException("failed to retrieve order actions from order");
            }
            for (Iterator it = oOrderActions.value.iterator(); it.hasNext();)
            {
                OmOrderAction oa = (OmOrderAction) it.next();
                ApItem prod = oa.getAPITEM_RELVal();
                // Keyed by AP ID; if two order actions refer to the same AP ID, the later one in
                // the iteration wins.
                apItemByApID.put(prod.getAPIdVal(), prod);
            }
        }

        for (ImplementedProduct implProd : removeProductsDuringReplaceOfferInput.getProductsToRemove())
        {
            AssignedProductID assProdID = implProd.getAssignedProductID();
            // A null assigned product ID marks a product that exists only in a target offer; it is
            // detached from that offer in executeImpl and never reaches productsToRemove.
            if (assProdID == null)
            {
                // a product without an assigned product ID is a new product in one of the target offers
                String availID = implProd.getAvailableProduct().getAvailableProductID();
                // try to remove this product from the target offer with the given temporary ID
                ImplementedOffer implOffer = implProd.getImplementedTopLevelProductDetails().getImplementedOffer();
                String offerTmpID = implProd.getImplementedTopLevelProductDetails().getImplementedOffer().getTemporaryID();
                OrderingCatalogOfferID catOfferID = implOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID();
                String offerCID = EntityIDBaseAssist.getOMSMasterId(catOfferID);
                // The lookup has two levels, first by the catalog offer's OMS master ID and then
                // by the offer's temporary ID; a miss at either level is an InvalidUsageException.
                Map<String, OfferNode> offersByTmpID = replaceOfferManager.getAllTargetOffersByCIDAndTmpID().get(offerCID);
                if (offersByTmpID == null)
                {
                    throw new InvalidUsageException("target offer with cid " + offerCID + " doesn't exist");
                }
                OfferNode offer = offersByTmpID.get(offerTmpID);
                if (offer == null)
                {
                    throw new InvalidUsageException("target offer with temporary ID " + offerTmpID + " doesn't exist");
                }
                // iterate over main nodes of this offer, and try to find one that has no item and a relation to offer with the ID
                boolean found = false;
                // Only nodes with no item qualify. The first match not yet selected is recorded for
                // removal, and the loop stops so one input removes at most one node.
                for (Iterator<NPCMainNode> it = offer.getProducts().iterator(); it.hasNext();)
                {
                    NPCMainNode mainNode = it.next();
                    if (mainNode.getItem() != null || newProductsToRemove.containsKey(mainNode))
                    {
                        continue;
                    }
                    if (mainNode.getRelationToOffer().getRelationIdVal().equals(availID))
                    {
                        found = true;
                        newProductsToRemove.put(mainNode, offer);
                        break;
                    }
                }
                if (!found)
                {
                    throw new InvalidUsageException("there is no new product with relation ID " + availID + " in offer with temporary ID " + offerTmpID);
                }
            }
            else
            {
                String apID = EntityIDBaseAssist.getOMSMasterId(assProdID);

                ApItem prod = apItemByApID.get(apID);
                // Products not referenced by this order's actions are read at the maximum date and
                // must be main products, or the request is rejected.
                if (prod == null)
                {
                    ErrorCodeHolder oStatus = new ErrorCodeHolder();
                    prod = ApController.getItemByDate(apID, DateTime.getMaxTime(), oStatus);
                    if (prod == null || oStatus.value != ErrorCode.successCN || !prod.isMain())
                    {
                        throw new InvalidUsageException("no such product with AP ID " + apID);
                    }
                }
                else
                {
                    // check if the OA that discussed this product is ChangeOwnership or ChangeSubscriptionGroup
                    ActionTypeTP.ActionType oaType = prod.getOrderActionVal().getOrderTypeNameVal();
                    // Flagged products are still added to productsToRemove, but any flag makes
                    // executeImpl skip all changes. Only products found in this order's actions
                    // can be flagged.
                    if (OaNameGroup.getInstance().isChangeOwnershipOA(oaType)
                            || OaNameGroup.getInstance().isChangeSubscriptionGroupOA(oaType))
                    {
                        productsInChangeOwnership.add(prod);
                    }
                }
                productsToRemove.add(prod);
            }
        }
    }

    /**
     * executeImpl
     *
     * @return ErrorCode
     */
    protected ErrorCode executeImpl() throws CihBaseException
    {
        // All or nothing: one flagged product blocks the removal of every requested product, and
        // outputMapping reports it instead of the offer output.
        if (!productsInChangeOwnership.isEmpty())
        {
            // products in change ownership - no changes are applied
            return ErrorCode.successCN;
        }

        // remove the new products from their target offers
        for (Map.Entry<NPCMainNode, OfferNode> entry : newProductsToRemove.entrySet())
        {
            OfferNode offer = entry.getValue();
            offer.getProducts().remove(entry.getKey());
            involvedOfferNodes.add(offer);
        }

        // now iterate over the products that need to be removed, remove them from the target offers,
        // if they belong to any, and load them, if they are not loaded yet
        for (ApItem product : productsToRemove)
        {
            String apID = product.getAPIdVal();

            // put this product in the list of products to remove for the scope of this session
            replaceOfferManager.getProductsToRemove().put(apID, product);

            // now remove it from the target offer
            NPCMainNode mainNode = replaceOfferManager.getAllTargetMainNodes().get(apID);
            // No target node means the product is in no target offer; it is still loaded as a
            // source product below.
            if (mainNode != null)
            {
                OfferNode offer = mainNode.getOfferNode();
                offer.removeProduct(mainNode);
                involvedOfferNodes.add(offer);

                // Dropping the AP ID from the target map keeps later lookups in this session from
                // finding the detached node.
                replaceOfferManager.getAllTargetMainNodes().remove(apID);
            }

            // now check if we already loaded this product as a candidate to be replaced
            NPCMainNode sourceMainNode = replaceOfferManager.getAllSourceMainNodes().get(apID);
            if (sourceMainNode == null)
            {
                OmOrderAction thisOA = null;
                // The product's order action is passed only when the product is in state OR and
                // that action belongs to the current order; otherwise loadProduct gets null.
                if (product.getVersionStateVal() == APStateTP.OR)
                {
                    thisOA = product.getOrderActionVal();
                    if (thisOA.getorder() != replaceOfferManager.getOrder())
                    {
                        // the OA belongs to another order, so the product is loaded without it
                        thisOA = null;
                    }
                }
                sourceMainNode = loadProduct(product, thisOA);
            }
            // Added whether it was just loaded or was already present, so every removed product is
            // mapped in the output.
            involvedSourceProducts.add(sourceMainNode);
        }

        // Reached only when products were actually processed, never on the change ownership path.
        onAfterExecute();

        return ErrorCode.successCN;
    }

    /**
     * outputMapping
     *
     * @return Object
     */
    protected Object outputMapping() throws CihBaseException
    {
        removeProductsDuringReplaceOfferOutput = new RemoveProductsDuringReplaceOfferOutput();

        if (!productsInChangeOwnership.isEmpty())
        {
            IlMessage msg = null;
            // One product gives message 1000646 with no argument. Several give 1000647 with a
            // comma-separated list of names, each followed by its service ID in parentheses when
            // that ID is not null, e.g. "A (S1), B".
            if (productsInChangeOwnership.size() == 1)
            {
                msg = new IlMessage(1000646);
            }
            else
            {
                StringBuffer buf = new StringBuffer();
                boolean isFirst = true;
                for (ApItem prod : productsInChangeOwnership)
                {
                    if (!isFirst)
                    {
                        buf.append(", ");
                    }
                    buf.append(prod.getProductDefinition().getNameForGUIVal());
                    String serviceID = prod.getServiceIdVal();
                    if (serviceID != null)
                    {
                        buf.append(" (");
                        buf.append(serviceID);
                        buf.append(")");
                    }
                    isFirst = false;
                }
                msg = new IlMessage(1000647, buf.toString());
            }
            Message cihMsg = new Message();
            DataMapper.map(session, msg, cihMsg);

            removeProductsDuringReplaceOfferOutput.setMessages(new Message[] { cihMsg });

            // The output then carries only the message; the base output mapping is skipped.
            return null;
        }

        return super.outputMapping();
    }

    /**
     * Marks the source product as removed.
     */
    protected void additionalSourceProductMapping(NPCMainNode sourceProduct, ImplementedProduct implProd)
    {
        // Every mapped source product is marked RM, whatever action it had before.
        implProd.setAction(new ImplementedProductActionRVT(ItemActionTP.RM.getCode()));
    }
}
