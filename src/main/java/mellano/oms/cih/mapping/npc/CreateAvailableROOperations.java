/*
 * Builds the list of replace-offer operations offered for one source product within a
 * MultiReplaceOffer activity. Callers set the activity, main node, target offer nodes and the
 * select and must-replace flags, then run the service. executeImpl takes the current session and
 * calls the population step between two empty hooks meant for subclasses. The population step
 * derives flags from the activity, the main item and the order actions of the current order. It
 * then appends, in this order, one TR operation per target offer, a KP, a CE or CA, and a UN, each
 * only when its conditions hold; results are read with getAvailableOpers.
 */
package mellano.oms.cih.mapping.npc;

import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.cih.mapping.CihAssignedProductFilter;
import mellano.oms.cih.mapping.CihOmsIntermediateFilter;
import mellano.oms.cih.mapping.CihOrderingProductCatalogFilter;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCUtils;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;

import com.mellano.cih.services.oms.rvt.domain.ReplaceOfferOperationRVT;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersAndProductsOperation;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CreateAvailableROOperations extends InnerServiceBase
{
    protected  MultiReplaceOffer activity;
    protected  NPCMainNode mainNode;
    /**
     * Starts as an empty list; if a caller sets it to null, no TR operations are produced.
     */
    protected  List<OfferNode> availableTargetOfferNodes = new ArrayList<OfferNode>();
    /**
     * Assigned only in executeImpl; createReplaceOfferOperationRVT reads its locale, so the create
     * helpers only work once execution has started.
     */
    protected  IlSession session;
    protected  boolean isSelect = false;
    protected  boolean isMustReplace = false;
    /**
     * Accumulates across runs: executeImpl never clears it, so executing the same instance twice
     * appends a second set of operations.
     */
    protected  List<ReplaceOffersAndProductsOperation> availableOpers = new ArrayList<ReplaceOffersAndProductsOperation>();
    
	protected  ReplaceOfferOperationRVT createReplaceOfferOperationRVT( 
			  ReplaceOfferOperTP.ReplaceOfferOper roOper)
	{ 
	    return new ReplaceOfferOperationRVT(roOper.getCode(), roOper.getDecode(session.getLocale()));
	} 
	
	
	/**
	 * @param activity the activity to set
	 */
	public  void setActivity(MultiReplaceOffer activity)
	{
		this.activity = activity;
	}


	/**
	 * @param availableTargetOfferNodes the availableTargetOfferNodes to set
	 */
	public  void setAvailableTargetOfferNodes(List<OfferNode> availableTargetOfferNodes)
	{
		this.availableTargetOfferNodes = availableTargetOfferNodes;
	}


	/**
	 * @param isSelect the isSelect to set
	 */
	public  void setSelect(boolean isSelect)
	{
		this.isSelect = isSelect;
	}


	/**
	 * @param mainNode the mainNode to set
	 */
	public  void setMainNode(NPCMainNode mainNode)
	{
		this.mainNode = mainNode;
	}


	/**
	 * @param isMustReplace the isMustReplace to set
	 */
	public  void setMustReplace(boolean isMustReplace)
	{
		this.isMustReplace = isMustReplace;
	}


	/**
	 * @return the availableOpers
	 */
	public  List<ReplaceOffersAndProductsOperation> getAvailableOpers()
	{
		return availableOpers;
	}


	@Override  
	protected  ErrorCode executeImpl() 
	{
		// Every operation decode below uses this session's locale, so it is fetched before
		// population begins.
		session = IlSession.getSession();
		prePopulateAvailableOperationsForSourceProductHook();
		populateAvailableOperationsForSourceProduct();
		postPopulateAvailableOperationsForSourceProductHook();
		
		return ErrorCode.successCN;
	}
	
	/**
	 * Reads mainNode and activity directly, so both must be set before execution. With two target
	 * offers, no flags raised, isMustReplace and isSelect false, and a pure provide action, the
	 * result is TR, TR, KP, CA.
	 */
	protected void populateAvailableOperationsForSourceProduct() {
		Locale local = session.getLocale();
		ApItem mainItem = mainNode.getItem();
		OmOrder order = null;
		if (activity != null){
			order = activity.getorderActionRef().getorder();
		}
		
        boolean hasPendingFutureOrParticualrOA = false;
        boolean hasProductsInMoreThanOneOA = false;

        // The pending-future check runs only for a main item whose version state is OR; otherwise
        // the flag stays false.
        if ((activity != null) && (mainItem != null) && (mainItem.getVersionStateVal() == APStateTP.OR)) {
            hasPendingFutureOrParticualrOA = mainItem.getService_Misc().hasPendingFutureOrParticularOAs(order);
        }

        if (NPCUtils.getInstance().isLoadForMultipleProduct(activity.getProductsInMoreThanOneOA(), mainNode.getAPId())) {
            hasProductsInMoreThanOneOA = true;
        }

        boolean isExistingProductOfTargetOfferNode = false;
        // True when the main node's assigned offer appears among the activity's existing target
        // offers, keyed by AP id.
        if ((mainNode.getOfferNode().getApOffer() != null) && (activity.getTargetExistingOfferNodes().containsKey(mainNode.getOfferNode().getApOffer().getAPId()))) {
            isExistingProductOfTargetOfferNode = true;
        }
        
        boolean isCease = false;
        boolean isChangeOwnership = false;
        boolean isReestablish = false;
        OmOrderAction orderActionInCurrentOrder = null;
        // Scans the order's child order actions for those on the main item's AP id; if several
        // match, the flags and orderActionInCurrentOrder come from the last one in iteration
        // order.
        if ((order != null) && (mainItem != null)) {
            String apID = mainItem.getAPIdVal();
            ListSetHolder oOrderActions = new ListSetHolder();
            order.getAllChildren(oOrderActions, false);
            Iterator it = oOrderActions.value.iterator();
            while (it.hasNext()) {
                OmOrderAction oa = (OmOrderAction) it.next();
                if (oa.getAPITEM_RELVal().getAPIdVal().equals(apID)) {
                    orderActionInCurrentOrder = oa;
                    isCease = OaNameGroup.getInstance().isPureCeaseOA(orderActionInCurrentOrder.getOrderTypeNameVal());
                    isChangeOwnership = OaNameGroup.getInstance().isChangeOwnershipOA(orderActionInCurrentOrder.getOrderTypeNameVal());
                    isReestablish = OaNameGroup.getInstance().isReestablishOA(orderActionInCurrentOrder.getOrderTypeNameVal());	
                }
            }
        }

        // TR is blocked when the product already belongs to a target offer or when a pending or
        // multi-action conflict exists.
        if ((availableTargetOfferNodes != null) && (!isExistingProductOfTargetOfferNode) && (!hasPendingFutureOrParticualrOA) && (!hasProductsInMoreThanOneOA)) {
            for (OfferNode offerNode : availableTargetOfferNodes) {
                ReplaceOffersAndProductsOperation availableOperation = createROPOperation(ReplaceOfferOperTP.TR, offerNode);
                availableOpers.add(availableOperation);
            }
        }

        // is it The NW OA in Ph change from one offer to itself?
        boolean keepAllowed = ((orderActionInCurrentOrder != null) && (mainNode.getOaType().equals(ActionTypeTP.ReplaceOfferParent) && (orderActionInCurrentOrder.getOrderUnitIdVal().equals(orderActionInCurrentOrder.getOrderActionIDBeforeReplaceOfferVal()))));
		        
        // KP is offered in three cases: no must-replace, cease or conflict flag; a product of an
        // existing target offer that is not being ceased; or keepAllowed, which needs a matching
        // order action, a main node of type ReplaceOfferParent, and that action's order unit id
        // equal to its id before replace offer. At most one KP is added.
        if (((!isMustReplace) && (!isCease) && (!hasPendingFutureOrParticualrOA) && (!hasProductsInMoreThanOneOA))
                || (isExistingProductOfTargetOfferNode && !isCease)
                || keepAllowed) {
        	ReplaceOffersAndProductsOperation keepOper = new ReplaceOffersAndProductsOperation();
        	keepOper.setOperation(new ReplaceOfferOperationRVT(ReplaceOfferOperTP.KP.getCode(),
        			ReplaceOfferOperTP.KP.getDecode(local)));
        	availableOpers.add(keepOper);
        }

        // Exactly one of CE or CA is added when the product is outside the existing target offers
        // or is being ceased, and no ownership change, reestablish or conflict applies.
        if (((!isExistingProductOfTargetOfferNode) || (isCease))
                && (!isChangeOwnership)
                && (!isReestablish)
                && (!hasPendingFutureOrParticualrOA) && (!hasProductsInMoreThanOneOA)) {
            // CE is chosen only when the main node's action is not a pure provide and the product
            // definition has a CE process; otherwise CA, so a pure provide action always gets CA
            // here.
            if ((!OaNameGroup.getInstance().isPureProvideOA(mainNode.getOrderActionType()))
                    && (checkIfBPAttached(mainNode.getItemVal(), ActionTypeTP.CE))) {
            	ReplaceOffersAndProductsOperation ceaseOper = new ReplaceOffersAndProductsOperation();
            	ceaseOper.setOperation(new ReplaceOfferOperationRVT(ReplaceOfferOperTP.CE.getCode(),
            			ReplaceOfferOperTP.CE.getDecode(local)));
                availableOpers.add(ceaseOper);
            }
            else {
            	ReplaceOffersAndProductsOperation cancelOper = new ReplaceOffersAndProductsOperation();
            	cancelOper.setOperation(new ReplaceOfferOperationRVT(ReplaceOfferOperTP.CA.getCode(),
            			ReplaceOfferOperTP.CA.getDecode(local)));
                availableOpers.add(cancelOper);
            }
        }
	
        // UN is appended last, so with isSelect it is always the final entry.
        if (isSelect) {
            ReplaceOfferOperTP.ReplaceOfferOper roOper = ReplaceOfferOperTP.UN;
            ReplaceOfferOperationRVT selectedROOPerRVT = new ReplaceOfferOperationRVT(roOper.getCode(), roOper.getDecode(local));
            ReplaceOffersAndProductsOperation selectUNROPOper = new ReplaceOffersAndProductsOperation();
            selectUNROPOper.setOperation(selectedROOPerRVT);
            availableOpers.add(selectUNROPOper);
        }
	}

	/**
	 * A node with no assigned offer gives a null AP id; a null node gives all nulls, which yields
	 * an operation with no target offer.
	 */
	protected ReplaceOffersAndProductsOperation createROPOperation(
			ReplaceOfferOperTP.ReplaceOfferOper roOper, OfferNode tgtOffer) {
		ProductOfferDefinition pcOffer = null;
		String offerApID = null;
		String offerTmpID = null;
		if (tgtOffer != null){
			pcOffer = tgtOffer.getPcOffer();
			if (tgtOffer.getApOffer() != null) {
				offerApID = tgtOffer.getApOffer().getAPIdVal();
			}
			offerTmpID = tgtOffer.getTemporaryID();
		}
		return createROPOperation(roOper, pcOffer, offerApID, offerTmpID);
	}

	protected ReplaceOffersAndProductsOperation createROPOperation(
			ReplaceOfferOperTP.ReplaceOfferOper roOper, ProductOfferDefinition pcOffer,
			String offerApID, String offerTmpID) {
		ImplementedOffer implOffer = null;
		// A target offer is built only when a catalog offer definition exists; otherwise the
		// operation carries a null target offer.
		if (pcOffer != null){
			implOffer = new ImplementedOffer();
			String offerName = pcOffer.getNameForGUIVal();
			
			AvailableOffer availOffer = new AvailableOffer();
			OrderingCatalogOffer catOffer = new OrderingCatalogOffer();
			OrderingCatalogOfferDetails catDetails = new OrderingCatalogOfferDetails();
		
			catDetails.setName(CihOmsIntermediateFilter
					.orderingCatalogOfferNameStr2OrderingCatalogOfferNameRVT(offerName));
			// The catalog offer id is composed from the definition's CId, version id and external
			// id.
			catOffer.setCatalogOfferID(CihOrderingProductCatalogFilter
					.cidVersionAndExternalID2OrderingCatalogOfferID(pcOffer.getCIdVal(), pcOffer.getVersionIdVal(), pcOffer.getExternalIdVal()));
			catOffer.setCatalogOfferDetails(catDetails);
		
			availOffer.setCatalogOffer(catOffer);

			implOffer.setAvailableOffer(availOffer);
			implOffer.setTemporaryID(offerTmpID);
			implOffer.setAssignedOfferID(CihAssignedProductFilter
					.apid2AssignedOfferID(offerApID));
		}
		ReplaceOfferOperationRVT roRVT = createReplaceOfferOperationRVT(roOper);
		
		ReplaceOffersAndProductsOperation ropOperation = new ReplaceOffersAndProductsOperation();
		ropOperation.setOperation(roRVT);
		ropOperation.setTargetOffer(implOffer);
		
		return ropOperation;
	}

	/**
	 * Returns true only when the item's product definition gives a non-null, non-empty process
	 * definition for the action with the BooleanValTP._0 flag; the item must have a product
	 * definition or this throws.
	 */
	protected boolean checkIfBPAttached(ApItem sourceItem,
			ActionTypeTP.ActionType currentActionType) {
		PcProductDefinition productDefinition = null;
        productDefinition = sourceItem.getProductDefinition();
        if ((productDefinition.getProcessDefinitionByAction(currentActionType, BooleanValTP._0) != null)
                && (!productDefinition.getProcessDefinitionByAction(currentActionType, BooleanValTP._0).isEmpty())) {
            return true;
        }
		return false;
	}
	
	/**
	 * Runs before population, so an override can adjust fields or seed availableOpers.
	 */
	protected void prePopulateAvailableOperationsForSourceProductHook(){
		
	}
	
	/**
	 * Runs after population, with availableOpers already filled, so an override can inspect or
	 * change the final list.
	 */
	protected void postPopulateAvailableOperationsForSourceProductHook(){
		
	}
}
