/*
 * Computes the catalog offers that a product's offer could be replaced with and stores them in
 * targetOffers, which is a new list on each run. When a product is set, several checks can end the
 * run early with an empty list: a pending replace operation in the order, a product definition
 * that is missing or not valid today, or a suspended product with no allowed change transition. If
 * OmHooks restricts the order action type to offer-to-offer moves, the candidates come from the
 * source offer's RO role relations, and the source offer itself is added. Otherwise, or when the
 * source offer has no RO relations, the candidates are the parent offers of the product
 * definition's dominant relations. Without a product, pcProdDef and pcSrcOffer come only from the
 * setters.
 */
package mellano.oms.npc;

import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.OaStateTransition;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.ProductOfferingRelationRoleTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcOfferToOffers;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Calculates the offers a product can be replaced to.
 * <br>No candidates are returned if another replace operation is pending
 * for the product.
 *
 */
public class CalculateCandidatesForReplace extends InnerServiceBase
{
    /**
     * May be replaced during executeImpl by its previous item or its moved-from item, so after a
     * run it can differ from the value that was set.
     */
    protected ApItem product;

    /**
     * Overwritten with the catalog's definition whenever a product is set.
     */
    protected PcProductDefinition pcProdDef;

    /**
     * Replaced by the product's offer and then by the catalog entry with the same id, so the
     * setter's value only matters when there is no product.
     */
    protected ProductOfferDefinition pcSrcOffer;

    protected OmOrder order;
    
    protected List<ProductOfferDefinition> targetOffers;

    /**
     * @return The list of target offers
     */
    public List<ProductOfferDefinition> getTargetOffers()
    {
        return targetOffers;
    }

    /**
     * @param product The product to set.
     */
    public void setProduct(ApItem product)
    {
        this.product = product;
    }

    /**
     * @param pcProdDef The product definition.
     */
    public void setProductDefinition(PcProductDefinition pcProdDef)
    {
        this.pcProdDef = pcProdDef;
    }

    /**
     * @param pcSrcOffer The pcSrcOffer to set.
     */
    public void setProductOfferDefinition(ProductOfferDefinition pcSrcOffer)
    {
        this.pcSrcOffer = pcSrcOffer;
    }

    /**
     * @param order The order to set.
     */
    public void setOrder(OmOrder order)
    {
        this.order = order;
    }

    @Override
    protected ErrorCode executeImpl()
    {
        OmOrderAction orderAction = null;
        ActionTypeTP.ActionType oaType = null;
        // Reset before any early return, so an aborted run leaves an empty list rather than the
        // previous results.
        targetOffers  = new ArrayList<ProductOfferDefinition>(); 
        
        if (product != null)
        {
            
            if (ReplaceOfferUtils.getInstace().getPendingReplaceOfferOper(product, order) != null)
            {
                return ErrorCode.successCN;
            }

            pcProdDef = (PcProductDefinition) PcCatalogItem
                    .getCatalogItemByKey(
                            product.getProductDefinitionIdVal());

            if (pcProdDef == null)
            {
                return ErrorCode.successCN;
            }

            // Validity is checked in the SL date context against the current date.
            if (!pcProdDef.isValidOnDate(DateContextTP.SL, DateTime.getDate()))
            {
                return ErrorCode.successCN;
            }

            // The order action and its type are taken only when the product version is in OR state
            // and belongs to this order. Otherwise both stay null, and that null is passed to the
            // suspend check and to OmHooks.
            if (product.getVersionStateVal() == APStateTP.OR
                    && product.getOrderActionVal().getorder() == order)
            {
                orderAction = product.getOrderActionVal();
                oaType = orderAction.getOrderTypeNameVal();
            }

            // A suspended product yields no candidates unless the state transition table gives a
            // next state from SU for a CH action.
            if (isCheckStateTransitionForSuspend(oaType))
            {
                if (OaStateTransition.getOaStateTransition()
                        .getNextState(APStatusTP.SU, null, ActionTypeTP.CH) == null)
                {
                    return ErrorCode.successCN;
                }
            }
        }

        // Chooses between the RO relation path and the dominant relation path; it can be set back
        // to false below when no RO relations exist.
        boolean isOffer2Offer = OmHooks.isOfferToOfferRestricted(oaType);

        if (isOffer2Offer)
        {
            // when the order action replaces the offer, take the source offer
            // from the previous version of the product
            if ( orderAction != null &&
                orderAction.getReplacedOfferApIDVal() != null)
            {
                // The previous version is preferred. The moved-from item is used only when there
                // is no previous version and the action is a provide part of a move; otherwise the
                // product is unchanged.
                if ( product.getPreviousItem() != null)
                {
                    product = product.getPreviousItem();
                }
                else if ( OaNameGroup.getInstance().isProvidePartOfMoveOA(orderAction.getOrderTypeNameVal()))
                {
                    // no previous item: use the item the product was moved from
                    product = (ApItem)product.getService_Move().getMovedFromItemVal();
                }
            }

            if (product != null)
            {
                ApOffer sourceOffer = product.getOffer();
                pcSrcOffer = (ProductOfferDefinition) sourceOffer
                    .getCatalogItem();
            }
            
            // look the source offer up in the catalog
            PcCatalogItem pcSrcOffer2 = PcCatalogItem.getCatalogItemByKey(pcSrcOffer.getCIdVal());
            
            boolean pcOfferExistInEffectiveCatalog = false; 
            if (pcSrcOffer2 != null)
            {
                pcSrcOffer = (ProductOfferDefinition)pcSrcOffer2;
                pcOfferExistInEffectiveCatalog = true;
            }

            Map<ProductOfferingRelationRoleTP.ProductOfferingRelationRole, List<PcOfferToOffers>> offerRelationsMap = pcSrcOffer
                    .mapPcOfferToOffersByRoles();
                        
            List<PcOfferToOffers> offerRelations = offerRelationsMap.get(ProductOfferingRelationRoleTP.RO);
            
            // With no RO relations, the code falls through to the dominant relation path below.
            if(offerRelations == null || offerRelations.isEmpty())
            {
                isOffer2Offer = false;
            }
            else
            {
                
                for (PcOfferToOffers rel : offerRelations)
                {
                    String tgtOfferCID = rel.gettargetOfferCID();
    
                    ProductOfferDefinition pcOffer = (ProductOfferDefinition) PcCatalogItem
                            .getCatalogItemByKey(tgtOfferCID);
    
                    if (pcOffer != null)
                    {
                        // A target offer is kept only if it exists in the catalog and has a
                        // relation to this product definition.
                        if (pcOffer.getRelationToProduct(pcProdDef) != null)
                        {
                            targetOffers.add(pcOffer);
                        }
                    }
                }

                // The source offer is appended so the current offer stays a choice, but only when
                // it was found in the catalog and is not already listed.
                if ( pcOfferExistInEffectiveCatalog && ! targetOffers.contains(pcSrcOffer2))
                {
                    targetOffers.add(pcSrcOffer);
                }
            }
        }

        if (!isOffer2Offer)
        {
            // Each dominant relation whose parent catalog item is of type OF adds that parent as a
            // candidate.
            List dominantRels = pcProdDef.getDomRelations();

            Iterator it = dominantRels.iterator();
            while (it.hasNext())
            {
                Relation r = (Relation) it.next();
                PcCatalogItem catItem = r.getPARENTVal();
                if (catItem.getItemTypeVal() == CatalogItemTypeTP.OF)
                {
                    ProductOfferDefinition pcOffer = (ProductOfferDefinition) catItem;
                    targetOffers.add(pcOffer);
                }
            }
        }

        return ErrorCode.successCN;
    }

    /**
     * Returns false for a suspend order action. Returns true when the product's final status is
     * SU, or when it is CE and the previous version's final status is SU. Example: a cancelled
     * product whose previous version was suspended returns true, and a state transition check
     * follows.
     */
    private boolean isCheckStateTransitionForSuspend(ActionTypeTP.ActionType oaType)
    {
        // for replace suspend to active case only
        
        if (oaType != null && OaNameGroup.getInstance().isSuspendOA(oaType))
        {
            return false;
        }
        
        APStatusTP.APStatus curStatus = product.getFinalStatusVal();
        
        if ( curStatus == APStatusTP.SU)
        {
            return true;
        }
        
        if ( curStatus == APStatusTP.CE)
        {
            curStatus = product.getPreviousItem().getFinalStatusVal();

            if ( curStatus == APStatusTP.SU)
            {
                return true;
            }
        }
        
        
        return false;
    }
}
