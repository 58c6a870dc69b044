/*
 * Converts the state of a product-dependencies activity into ordering-activity data types:
 * scheduling info, step instances, updated orders, implemented products, and reference relations
 * with their dependency states. The data comes from the activity's dependencies manager, resolve
 * service and associated-products service. For steps and updated orders, modes MRD, ORD and ARD
 * take the resolve-dependency path, and any other mode handles newly provided and deleted
 * associated products. Reference-relation builders decrement the available quantity on an
 * AvailableReferenceRelation that the caller passes in, so the caller sees the remaining capacity
 * afterwards. Object copying goes through DataMapper with the current IlSession, and coded values
 * become RVTs decoded with the session locale.
 */
package mellano.oms.cih.mapping;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApDependencySolution;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderActionTypeTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.infra.domains.ResolveDependencySeverityTP;
import mellano.oms.infra.domains.dynamic.DynSelectedOptionTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.osact.foundation.DispApProduct;
import mellano.oms.osact.foundation.DispAssociatedComponent;
import mellano.oms.osact.foundation.DispOfferProduct;
import mellano.oms.osact.foundation.DisplayDependingComponent;
import mellano.oms.osact.foundation.DisplayPendingOrder;
import mellano.oms.osact.foundation.DisplayRemovedComponent;
import mellano.oms.osact.foundation.ProductDependenciesActivity;
import mellano.oms.osact.foundation.ProvideNewProduct;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.LocalizedRelation;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;
import mellano.oms.pc.SourceItem;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.assignedproduct.lib.AssignedReferenceRelationID;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOfferNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.ReferenceRelationActionRVT;
import com.mellano.cih.services.oms.rvt.domain.ResolveDependencySeverityRVT;
import com.mellano.cih.services.oms.rvt.referencetable.OrderActionReasonRVT;
import com.mellano.cih.services.order.lib.OrderHeader;
import com.mellano.cih.services.order.lib.UpdatedOrder;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderaction.lib.OrderActionReasonFreeText;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import com.mellano.cih.services.orderingactivities.lib.AssignedReferenceRelation;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.AvailableReferenceRelation;
import com.mellano.cih.services.orderingactivities.lib.DependencyResolution;
import com.mellano.cih.services.orderingactivities.lib.DependencyState;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedReferenceRelation;
import com.mellano.cih.services.orderingactivities.lib.ImplementedTopLevelProductDetails;
import com.mellano.cih.services.orderingactivities.lib.ProductConfigurationSDO;
import com.mellano.cih.services.orderingactivities.lib.ResolveDependencyCancelOption;
import com.mellano.cih.services.orderingactivities.lib.ResolveDependencyOptions;
import com.mellano.cih.services.orderingactivities.lib.SchedulingInfo;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogReferenceRelation;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogReferencedProduct;
import com.mellano.cih.services.processmanager.lib.OrderingProcessInstanceDataObject;
import com.mellano.cih.services.processmanager.lib.ProcessInstance;
import com.mellano.cih.services.processmanager.lib.StepInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Keeps no per-request state apart from the cached singleton, so every result is built from the
 * activity or objects passed in on each call.
 */
public class ProductDependenciesMapper {  
	
	/**
	 * Lazily created shared instance. It is only assigned inside the synchronized getInstance.
	 */
	private static ProductDependenciesMapper m_instance=null;

	/**
	 * The method is synchronized, so two threads making the first call cannot both see null and
	 * create two instances. The instance comes from Factory.CreateAnon rather than a constructor,
	 * and the result is cast back to this class.
	 */
	public static synchronized ProductDependenciesMapper getInstance() 
	{
		if (m_instance == null)
			m_instance = (ProductDependenciesMapper) Factory.CreateAnon(ProductDependenciesMapper.class);
		return m_instance;
	}	
	
		
	/**
	 * Returns an empty SchedulingInfo with no fields set when the activity has no dependencies
	 * manager or the manager has no SRD info for the activity's order action.
	 */
	public SchedulingInfo buildSRDInfoForProductDependencies(ProductDependenciesActivity activity)
	{
		SchedulingInfo srd = new SchedulingInfo();
		DependenciesManager manager = activity.getDependenciesManager();
		if(manager != null)
		{
			// The SRD info is looked up by the activity's order action. The values below are
			// copied from it field by field: approved becomes current, proposed becomes general
			// recommended, min and max bound the range, and the per-action proposal becomes the
			// last-action recommendation.
			DependenciesManager.SrdInfo info = manager.getSrdInfo(activity.getorderActionRef());
			if(info != null)
			{
				// Whether the SRD may be changed is asked of the manager for this order action ID,
				// passing an empty string as the second argument.
				srd.setAllowChangeSRD(manager.isAllowedChangeSRD(activity.getOrderActionIdVal(), ""));
				srd.setCurrentSRD(info.approvedSRD);
				srd.setGeneralRecommendedSRD(info.proposedSRD);
				srd.setMinimumSRD(info.minSRD);
				srd.setMaximumSRD(info.maxSRD);
				srd.setLastActionRecommendedSRD(info.proposedSRDByAction);
								
				// Invoked only after every field, including the last-action recommendation, has
				// been copied into srd. The values returned are the ones present before this call.
				info.cleanLastActionFields();
			}
		}
		
		return srd;
	}

		
	/**
	 * Chooses the step source by the manager's mode. In MRD, ORD and ARD modes the steps come from
	 * resolved dependency solutions. In every other mode they come from newly provided products
	 * followed by deleted subordinates, in that order.
	 */
	public ArrayList<StepInstance> buildStepInstancesForProductDependencies(ProductDependenciesActivity activity)
	{
		ArrayList<StepInstance> stepInstances = new ArrayList<StepInstance>();
		
		if(activity.getDependenciesManager().getMode() == AHModeTP.MRD ||
				activity.getDependenciesManager().getMode() == AHModeTP.ORD || 
				activity.getDependenciesManager().getMode() == AHModeTP.ARD)
		{
			stepInstances.addAll(createStepInstancesForResolveDependencies(activity));
		}
		
		else
		{
			// New-product steps are added before deleted-product steps, so callers that rely on
			// list position see additions first.
			stepInstances.addAll(createStepInstancesForNewProducts(activity));
			stepInstances.addAll(createStepInstancesForDeletedProducts(activity));
		}
		
		return stepInstances;
	}
	
	
	/**
	 * Collects steps in three groups, appended in this order: order actions to be created, pending
	 * order actions to be cancelled, and cancellations being reverted. A solution owned by a
	 * different customer is skipped in every group unless the removal order action is a
	 * change-ownership one.
	 */
	private ArrayList<StepInstance> createStepInstancesForResolveDependencies(ProductDependenciesActivity activity)
	{
		ArrayList<StepInstance> stepInstances = new ArrayList<StepInstance>();
		
		// This list of resolve types is reused. It is cleared and refilled for the cancel query
		// further down.
		ArrayList<ApDependencySolution.ResolveActionType> solTypes = new ArrayList<ApDependencySolution.ResolveActionType>();
		solTypes.add(ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN);
		solTypes.add(ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN);
		ListSet solutions = activity.getResolveDependenciesService().getResolveServiceVal().getResolvedSolutionsByType(solTypes);
		// Computed once from the removal order action's type name. It lifts the same-customer
		// restriction for all three groups.
		boolean isChangeOwnerShipOA = OaNameGroup.getInstance().isChangeOwnershipOA(activity.getResolveDependenciesService().getResolveServiceVal().getRemovalOrderActionVal().getOrderTypeNameVal());
		
		if ((solutions != null) && !solutions.isEmpty())
		{
			Iterator iter = solutions.iterator();
			while (iter.hasNext())
			{
				ApDependencySolution solution = (ApDependencySolution)iter.next();
				// Example: an owner belonging to another customer with isChangeOwnerShipOA false
				// is skipped. The same owner with isChangeOwnerShipOA true gets a step.
				if(!solution.getDispOwnerVal().getIsTheSameCustomer() && !isChangeOwnerShipOA)
					continue;
				
				StepInstance  stepInstance = new StepInstance();
				ProcessInstance processInstance = new ProcessInstance();
				OrderingProcessInstanceDataObject dataObject = new OrderingProcessInstanceDataObject();
								
				OrderActionHeader orderActionHeader = new OrderActionHeader();
				ActionTypeTP.ActionType oaType = solution.getSelectedOrderActionTypeVal();
				// No order action exists yet for a create solution, so the header is built by
				// hand. Its type comes from the solution's selected action type, decoded in the
				// session locale, and its status is always the IN code.
				orderActionHeader.setOrderActionType(new OrderActionTypeRVT(oaType.getCode(), oaType.getDecode(IlSession.getSession().getLocale())));				
				orderActionHeader.setOrderActionStatus(CihOmsIntermediateFilter.orderActionStatusStr2OrderActionStatusRVT(OrderActionStatusTP.IN.getCode()));
				dataObject.setOrderActionHeader(orderActionHeader);
								
				AssignedProductHeader assignedProductHeader = new AssignedProductHeader();
				// The assigned product header describes the depending item's main item, not the
				// item version held by the solution.
				DataMapper.map(IlSession.getSession(), solution.getDependingItemVal().getMainItem(), assignedProductHeader);				
				dataObject.setAssignedProductHeader(assignedProductHeader);		
								
				processInstance.setProcessDataObject(dataObject);
				stepInstance.setProcessInstance(processInstance);
		
				stepInstances.add(stepInstance);
			}
		}
		
		// Second query: solutions that cancel pending orders, including those for associated
		// products and those that also remove constraints.
		solTypes.clear();
		solTypes.add(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderCN);
		solTypes.add(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderForAssociatedProductCN);
		solTypes.add(ApDependencySolution.ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN);
		solutions = activity.getResolveDependenciesService().getResolveServiceVal().getResolvedSolutionsByType(solTypes);
		if ((solutions != null) && !solutions.isEmpty())
		{
			Iterator iter = solutions.iterator();
			while (iter.hasNext())
			{
				ApDependencySolution solution = (ApDependencySolution)iter.next();
				// A cancel step is produced only when the solution's order action belongs to the
				// same order unit as the activity's order and the customer rule above holds.
				// Cancels in other orders are left out.
				if(activity.getOrderIdVal().equals(solution.getOrderActionVal().getorder().getOrderUnitIdVal()) && 
						(solution.getDispOwnerVal().getIsTheSameCustomer() || isChangeOwnerShipOA))
				{	
					StepInstance  stepInstance = new StepInstance();
					
					// DataMapper fills the whole step from the existing order action, including
					// its process instance. The next line depends on that and casts the data
					// object to OrderingProcessInstanceDataObject before marking the process for
					// cancellation.
					DataMapper.map(IlSession.getSession(), solution.getOrderActionVal(), stepInstance);
			
					((OrderingProcessInstanceDataObject)stepInstance.getProcessInstance().getProcessDataObject()).getOrderActionHeader().setCancelProcess(true);
					
					stepInstances.add(stepInstance);
				}
			}
		}
	
		
		// Revert-cancel solutions get a plain mapped step with no cancel flag. The same-customer
		// filter applies as it does for creates.
		List<ApDependencySolution> revertCancelsolutions = activity.getResolveDependenciesService().getResolveServiceVal().getRevertCancelSolutions();
		if ((revertCancelsolutions != null) && !revertCancelsolutions.isEmpty())
		{
			Iterator iter = revertCancelsolutions.iterator();
			while (iter.hasNext())
			{
				ApDependencySolution solution = (ApDependencySolution)iter.next();
				// This uses the same skip rule as the create group. It does not check the order
				// unit, unlike the cancel group.
				if(!solution.getDispOwnerVal().getIsTheSameCustomer() && !isChangeOwnerShipOA)
					continue;
				
				StepInstance  stepInstance = new StepInstance();
				
				DataMapper.map(IlSession.getSession(), solution.getOrderActionVal(), stepInstance);
				
				stepInstances.add(stepInstance);
			}
		}
		return stepInstances;
	}
	
		
	/**
	 * Returns an empty list outside MRD, ORD and ARD modes. Otherwise it groups the order actions
	 * returned by ApResolveService.getNewOAs by their order's unit ID, producing one UpdatedOrder
	 * per order with its order action headers. Example: new order actions A1 and A2 in order X and
	 * B1 in order Y give two UpdatedOrders, X with [A1, A2] and Y with [B1].
	 */
	public ArrayList<UpdatedOrder> buildUpdatedOrdersForProductDependencies(ProductDependenciesActivity activity)
	{
		ArrayList<UpdatedOrder> updatedOrders = new ArrayList<UpdatedOrder>();
		// Keyed by order unit ID. The order header is mapped once, when an order is first seen,
		// and later order actions for that order only add headers.
		HashMap <String, OrderActionHeadersStruct> ordersMap = new HashMap<String, OrderActionHeadersStruct>();
		if(activity.getDependenciesManager().getMode() == AHModeTP.MRD ||
				activity.getDependenciesManager().getMode() == AHModeTP.ORD ||
				activity.getDependenciesManager().getMode() == AHModeTP.ARD)
		{
			// getNewOAs is a static call, so the order actions read here are not taken from this
			// activity.
			ListSet OAs = ApResolveService.getNewOAs();
			if ((OAs != null) && !OAs.isEmpty())
			{
				Iterator iter = OAs.iterator();
				while (iter.hasNext())
				{
					OmOrderAction  oa = (OmOrderAction)iter.next();
					
					// The lookup happens before the put, so a second order action of the same
					// order reuses the existing struct instead of remapping the order header.
					OrderActionHeadersStruct oaHeaders = ordersMap.get(oa.getorder().getOrderUnitIdVal());
					if(oaHeaders == null){
						oaHeaders = new OrderActionHeadersStruct();
						OrderHeader orderHeader = new OrderHeader();
						DataMapper.map(IlSession.getSession(), oa.getorder(), orderHeader);
						oaHeaders.setOrderHeader(orderHeader);
						ordersMap.put(oa.getorder().getOrderUnitIdVal(), oaHeaders);
					}
					
					OrderActionHeader orderActionHeader = new OrderActionHeader();
					DataMapper.map(IlSession.getSession(), oa, orderActionHeader);
					oaHeaders.getOaHeaders().add(orderActionHeader);
				}
			
				// The output follows HashMap key order, which has no defined sequence. Within each
				// order, headers keep the order in which getNewOAs returned them.
				Iterator keyIter = ordersMap.keySet().iterator();
				while(keyIter.hasNext())
				{
					String key = (String)keyIter.next();
					OrderActionHeadersStruct headersStruct = ordersMap.get(key);
					UpdatedOrder updatedOrder = new UpdatedOrder();
					updatedOrder.setOrder(headersStruct.getOrderHeader());
					updatedOrder.setOrderActions(headersStruct.getOaHeaders().toArray(new OrderActionHeader[headersStruct.getOaHeaders().size()]));
					updatedOrders.add(updatedOrder);
				}
			}
		
		}
		
		return updatedOrders;
	}
	
	
	/**
	 * Holder for one order's header and its order action headers while
	 * buildUpdatedOrdersForProductDependencies groups them. It is an inner, non-static class, so
	 * each instance is tied to the mapper instance.
	 */
	private class OrderActionHeadersStruct{		
		private OrderHeader orderHeader;
		private ArrayList<OrderActionHeader> oaHeaders;
		
		
		/**
		 * Creates the list on first access, so callers can add to it without a null check.
		 */
		public ArrayList<OrderActionHeader> getOaHeaders() {
			if(oaHeaders==null)
				oaHeaders = new ArrayList<OrderActionHeader>();
			return oaHeaders;
		}
		public void setOaHeaders(ArrayList<OrderActionHeader> oaHeaders) {
			this.oaHeaders = oaHeaders;
		}
		public OrderHeader getOrderHeader() {
			return orderHeader;
		}
		public void setOrderHeader(OrderHeader orderHeader) {
			this.orderHeader = orderHeader;
		}
		
	}
	
	
	/**
	 * In AAP, OAP and PRP modes the implemented product is built from the associated-products
	 * service's components. In every other mode it is built from the removed components of the
	 * resolve-dependencies service. The initial empty ImplementedProduct is always replaced by the
	 * result of one of the two branches.
	 */
	public ImplementedProduct buildImplProdForProductDependencies(ProductDependenciesActivity activity)
	{
		ImplementedProduct implProd = new ImplementedProduct();		
		ErrorCodeHolder retStatusH = new ErrorCodeHolder();
		
		if(activity.getDependenciesManager().getMode() == AHModeTP.AAP || 
				activity.getDependenciesManager().getMode() == AHModeTP.OAP ||
				activity.getDependenciesManager().getMode() == AHModeTP.PRP
				)
		{
			List<DispAssociatedComponent> dispAssocComps = activity.getDependenciesManager().getAssociatedProductsService().getAssociatedComponents(retStatusH);
		
			implProd = ImplementedProductMapper.getInstance().buildImplProdWithReferenceRelationData(dispAssocComps, activity);
		}
		
		else
		{
			// The whole dependencies manager is passed on in this branch, while the
			// associated-products branch passes the activity.
			List<DisplayRemovedComponent> dispRemovedComps = activity.getDependenciesManager().getResolveDependenciesService().getDISPLAY_REMOVED_COMPONENTs();
			
			implProd = ImplementedProductMapper.getInstance().buildImplProdWithResolveDependenciesData(dispRemovedComps,activity.getDependenciesManager());
		}
		
		return implProd;
	}
	
	
	/**
	 * Builds the implemented relation seen from one side of an existing association. When
	 * isDominant is true the referenced product is the subordinate item, otherwise it is the
	 * dominant item. The relation ID is the association's AP ID and version.
	 */
	public ImplementedReferenceRelation buildImplementedReferenceRelationForAssociation(ApAssociation association, AvailableReferenceRelation ioAvailableRefRel, boolean isDominant, APStatusTP.APStatus status)
	{
		ImplementedReferenceRelation implRefRel = new ImplementedReferenceRelation();
		int availableQuantity = 0;
		ImplementedProduct referencedComp= new  ImplementedProduct();
		AssignedReferenceRelationID associationID = new AssignedReferenceRelationID();
		APEnitityIDBaseIDVersionAssist.setAPMasterID(associationID, association.getAPId(), association.getVersionIdVal());
		
		implRefRel.setAssignedReferenceRelationID(associationID);
		implRefRel.setDominantProduct(isDominant);
		ApItem item = null;
		
		// The dominance flag picks the opposite side, because the relation points at the product
		// on the other end from the caller.
		if(isDominant){
			item = association.getSubordinateItem();
		}
		else{
			item =association.getDominantItem();
		}
		// When the association has no current item on that side, the first version of the other
		// side is used instead. Own context is switched off on it before mapping.
		if(item==null){
			item = isDominant ? (ApItem)association.getSUBORDINATEVal().getFirstVersion() : (ApItem)association.getDOMINANTVal().getFirstVersion();
			item.setOwnContext(false);
		}
	
		DataMapper.map(IlSession.getSession(), item, referencedComp);
		implRefRel.setReferencedProduct(referencedComp);
		
		ImplementedProduct referencedProduct = ImplementedProductMapper.getInstance().buildImplementedProductRecursivelyForAssignedItem(item, referencedComp, status);
		implRefRel.setReferencedProductLocationInHierarchy(referencedProduct);
		
		// Consumes one unit of the caller's available relation, and the returned relation holds
		// that same object. Example: a quantity of 3 becomes 2, and a later call on the same
		// object brings it to 1.
		availableQuantity = ioAvailableRefRel.getAvailableQuantity()-1;
		ioAvailableRefRel.setAvailableQuantity(availableQuantity);
		implRefRel.setAvailableReferenceRelation(ioAvailableRefRel);
		
		return implRefRel;
	}
	
	/**
	 * Static form of the ID built in buildImplementedReferenceRelationForAssociation: master ID
	 * from the association's AP ID plus its version ID.
	 */
	public static AssignedReferenceRelationID getAssignedReferenceRelationID(ApAssociation association)
	{
		AssignedReferenceRelationID associationID = new AssignedReferenceRelationID();
		APEnitityIDBaseIDVersionAssist.setAPMasterID(associationID, association.getAPId(), association.getVersionIdVal());
		return associationID;
	}
	
	/**
	 * The child's selected option decides the result. UE links an existing product and yields one
	 * relation. PN provides new products and yields the list from
	 * buildImplementedReferenceRelationForNewProduct. Any other option yields an empty list.
	 */
	public ArrayList<ImplementedReferenceRelation> buildImplementedReferenceRelationForNewAssociation(DispAssociatedComponent iSelectedChild,AvailableReferenceRelation availableRefRelation, boolean isDominante)
	{
		ArrayList<ImplementedReferenceRelation> implRefRels = new ArrayList<ImplementedReferenceRelation>();
		AssignedReferenceRelationID refRelID = new AssignedReferenceRelationID();
		ImplementedProduct referencedProduct=null;
		
		// Existing-product case. The relation ID is the product's temporary ID. The referenced
		// product is mapped from its associated item, and the hierarchy is built with no
		// referenced component or status. One unit of availableRefRelation is consumed.
		if (iSelectedChild.getselectedOption() == DynSelectedOptionTP.UE)
		{
			ImplementedReferenceRelation implRefRel = new ImplementedReferenceRelation();
			int availableQuantity = 0;
			
			DispApProduct existingPrd = iSelectedChild.getSelectedExistingProduct();
			
			EntityIDBaseAssist.setOMSMasterId(refRelID, existingPrd.getTemporeryID());
			implRefRel.setAssignedReferenceRelationID(refRelID);
	
			ImplementedProduct referencedComponent=new ImplementedProduct();
			DataMapper.map(IlSession.getSession(), existingPrd.getASSOCIATED_ITEMVal(), referencedComponent);
			referencedProduct = ImplementedProductMapper.getInstance().buildImplementedProductRecursivelyForAssignedItem(existingPrd.getASSOCIATED_ITEMVal(),null,null);
			
			implRefRel.setReferencedProduct(referencedComponent);
			implRefRel.setReferencedProductLocationInHierarchy(referencedProduct);
			
			availableQuantity = availableRefRelation.getAvailableQuantity()-1;
			availableRefRelation.setAvailableQuantity(availableQuantity);
			implRefRel.setAvailableReferenceRelation(availableRefRelation);
			
			implRefRel.setDominantProduct(isDominante);
	
			implRefRels.add(implRefRel);
		}
		
		// The PN branch replaces implRefRels instead of adding to it. The customer is the one
		// behind the child's product proxy.
		if (iSelectedChild.getselectedOption() == DynSelectedOptionTP.PN)
		{
			DispOfferProduct newPrd = iSelectedChild.getSelectedNewProduct();
			implRefRels = buildImplementedReferenceRelationForNewProduct(newPrd, iSelectedChild.getPRODUCTVal().getCustomerProxy().getCustomer(), availableRefRelation,true);
			
		}
		
		return implRefRels;
	}
	
	/**
	 * Creates one relation per connect-relation ID, for every unit of every provided product. The
	 * whole set is then repeated for each extra offer instance. Every relation consumes capacity
	 * from availableRefRelation. Repeats reuse the same ImplementedReferenceRelation objects, so
	 * quantityRefRels can hold one instance several times.
	 */
	public ArrayList<ImplementedReferenceRelation> buildImplementedReferenceRelationForNewProduct(DispOfferProduct dispOffer, MlCustomer customer,AvailableReferenceRelation availableRefRelation, boolean isDominante)
	{
		ArrayList<ImplementedReferenceRelation> implRefRels = new ArrayList<ImplementedReferenceRelation>();
		ArrayList<ImplementedReferenceRelation> quantityRefRels = new ArrayList<ImplementedReferenceRelation>();
		ImplementedReferenceRelation implRefRel = new ImplementedReferenceRelation();
		
		List<ProvideNewProduct> newProducts = dispOffer.getProvideNewProducts();
		List<String> containmentRels = null;
		int availableQuantity = 0;
		int numOfContainment = 0 ;
		for(ProvideNewProduct newProduct :newProducts)
		{
			// A product quantity of 0 is treated as 1, and the change is written back to the
			// caller's ProvideNewProduct.
			if(newProduct.getProductQuantity() == 0){
				newProduct.setProductQuantity(1);
			}
			// The inner counter i restarts for each product unit, so every unit takes temporary
			// IDs from index 0 upward. The temporary-ID list must be at least as long as the
			// connect-relation list.
			for (int j=0; j<newProduct.getProductQuantity(); j++){
				containmentRels = newProduct.getConnectRelationIDs();
				numOfContainment +=containmentRels.size(); 
				int i=0;
				for (String containmentRelId : containmentRels)
				{
					Relation containmentRel = Relation.getRelationByKey(containmentRelId);
					implRefRel = new ImplementedReferenceRelation();
					AssignedReferenceRelationID refRelID = new AssignedReferenceRelationID();
					// The relation's ID is the temporary ID matching the position of the connect
					// relation in its list.
					EntityIDBaseAssist.setOMSMasterId(refRelID, newProduct.getTemporeryIDs().get(i++));
					implRefRel.setAssignedReferenceRelationID(refRelID);
					
					// Each relation built here consumes one unit of availableRefRelation, and
					// every relation points at that same object.
					availableQuantity = availableRefRelation.getAvailableQuantity()-1;
					availableRefRelation.setAvailableQuantity(availableQuantity);	
					implRefRel.setDominantProduct(isDominante);
					
					implRefRel.setAvailableReferenceRelation(availableRefRelation);
					
					ImplementedProduct referencedComponent=new ImplementedProduct();
					ImplementedProduct referencedProduct=new ImplementedProduct();
					
					OrderingCatalogProductNameRVT prodNameRVT = CihOmsIntermediateFilter.orderingCatalogProductNameStr2OrderingCatalogProductNameRVT(containmentRel.getCHILD().getnameForGUI());
					referencedComponent.setName(prodNameRVT);
					
					implRefRel.setReferencedProduct(referencedComponent);
					
					referencedProduct=ImplementedProductMapper.getInstance().buildImplemenedProductRecursivelyForNewItem(containmentRel, customer, referencedComponent, newProduct.getRootRelation());
					implRefRel.setReferencedProductLocationInHierarchy(referencedProduct);
					
					implRefRels.add(implRefRel);
				}
			}
		}
		quantityRefRels.addAll(implRefRels);
		// An offer quantity of 0 is likewise written back as 1. Example: one product with quantity
		// 2 and 3 connect relations, offer quantity 2, starting capacity 20. The inner loops build
		// 6 relations, set numOfContainment to 6 and take capacity to 14. The offer loop runs
		// once, taking capacity to 8 and adding the same 6 relations again, so 12 entries are
		// returned.
		if(dispOffer.getOfferQuantity() == 0){
			dispOffer.setOfferQuantity(1);
		}
		//each additional offer instance decreases the available quantity by the number of containment ref-rels
		for(int i=1; i<dispOffer.getOfferQuantity(); i++){
			availableQuantity = availableRefRelation.getAvailableQuantity() - numOfContainment;
			availableRefRelation.setAvailableQuantity(availableQuantity);
			quantityRefRels.addAll(implRefRels);
		}
		// With offer quantity 1 this is just implRefRels. Otherwise the first block is followed by
		// quantity - 1 repeats of it.
		return quantityRefRels;
	}
		
	/**
	 * Builds the offer that new-product steps point to. The available offer is mapped from the
	 * offer definition. Each provided product contributes one child per unit of quantity, and all
	 * children share one top-level-details object carrying the current order action's ID.
	 */
	private ImplementedOffer createImplOfferFromDispoffer(DispOfferProduct dispOffer)
	{
		ImplementedOffer implOffer = new ImplementedOffer();
		
		AvailableOffer availOffer = new AvailableOffer();
		DataMapper.map(IlSession.getSession(), dispOffer.getProductOfferDefinition(), availOffer);
		
		List<ProvideNewProduct> prods = dispOffer.getProvideNewProducts(); 
		
		List<ImplementedProduct> childImplProds = new ArrayList<ImplementedProduct>();
		
		// Assumes the session's current activity is a NegotiableActivity. Any other activity type
		// makes this cast throw ClassCastException.
		OmOrderAction oa = ((NegotiableActivity)IlSession.getSession().getActivityVal()).getorderActionRef();
		OrderActionID oaID = CihOrderActionFilter.filterFunctionGetOrderActionID(oa.getorderUnitId(),oa.getreferenceNumber());

		ImplementedTopLevelProductDetails implTopLevelProductDetails = new ImplementedTopLevelProductDetails();
		implTopLevelProductDetails.setOrderActionID(oaID);
				
		for (ProvideNewProduct newProduct : prods)
		{
			OrderingCatalogProduct catProduct = new OrderingCatalogProduct();
			DataMapper.map(IlSession.getSession(), newProduct.getProductDefinition(), catProduct);
			AvailableProduct availProduct = new AvailableProduct();
			availProduct.setTopLevelCatalogProduct(catProduct);
			// Children of the same product share one AvailableProduct. Example: quantities 1 and 3
			// give four children, three of which share the second product's AvailableProduct.
			for (int i = 0; i < newProduct.getProductQuantity(); i++)
			{
				ImplementedProduct implProd = new ImplementedProduct();
				implProd.setAvailableProduct(availProduct);
				implProd.setImplementedTopLevelProductDetails(implTopLevelProductDetails);
				childImplProds.add(implProd);
			}
		}
		
		implOffer.setAvailableOffer(availOffer);
		// Building the array with length 0 lets toArray allocate an array of the right size.
		implOffer.setChildImplementedProducts(childImplProds.toArray(new ImplementedProduct[0]));
		
		return implOffer;
	}
	
	
	/**
	 * Maps the catalog relation into an available reference relation. It overrides the name and
	 * description from the localized relation with the matching version, attaches the single
	 * referenced product, and sets capacity to the relation's maximum quantity. Cross-customer
	 * permission comes from the OmHooks hook for this relation and the negotiating order action.
	 */
	public AvailableReferenceRelation createAvailableRefRelation(Relation rel, boolean isDominant, OmOrderAction negOA)
	{
		AvailableReferenceRelation availableRefRel = new AvailableReferenceRelation();
		List<LocalizedRelation> locilizedRels = rel.getLOCALIZED_RELATIONsVal();
		OrderingCatalogReferenceRelation catalogRefRel = new OrderingCatalogReferenceRelation();
		DataMapper.map(IlSession.getSession(), rel, catalogRefRel);
		for(LocalizedRelation locilizedRel : locilizedRels)	
		{
			// Every localized entry with the same version ID overwrites name and description, so
			// if several match, the last one in the list wins. If none match, the values from
			// DataMapper stay.
			if(rel.getVersionIdVal()==	locilizedRel.getversionIdVal())
			{
				catalogRefRel.getCatalogReferenceRelationDetails().setName(locilizedRel.getnameTextVal());			
				catalogRefRel.getCatalogReferenceRelationDetails().setDescription(locilizedRel.getdescriptionVal());		
			}
	    }
		
		List<OrderingCatalogReferencedProduct> refrencedPrds = createReferencedProducts(rel);
		catalogRefRel.getCatalogReferenceRelationDetails().setReferencedProducts(refrencedPrds.toArray(new OrderingCatalogReferencedProduct[refrencedPrds.size()]));
		
		availableRefRel.setCatalogReferenceRelation(catalogRefRel);
		
		availableRefRel.setAvailableQuantity(0);		
		
		availableRefRel.setDominateProduct(isDominant);
		
		// The available quantity starts at the catalog maximum. Relation builders in this class
		// decrement it as they consume capacity.
		availableRefRel.setAvailableQuantity(rel.getMaximumQuantityVal());

		// The hook receives the negotiating order action as well as the relation, so the same
		// relation can be allowed across customers in one order action and not in another.
		boolean isCrossCustomerAllowed = OmHooks.isCrossCustomerAssociationAllowed(rel, negOA);
		availableRefRel.setCrossCustomers(isCrossCustomerAllowed);
		
		return availableRefRel;
	}
	
	/**
	 * Uses the same version-matching rule as createAvailableRefRelation, applied to an assigned
	 * relation. The last matching localized entry wins, and nothing is set when none match.
	 */
	public static void populateRelationNameAndDescriptionForAssignedReferenceRelation(Relation rel, AssignedReferenceRelation assRefRel)
	{
		List<LocalizedRelation> locilizedRels = rel.getLOCALIZED_RELATIONsVal();
		for(LocalizedRelation locilizedRel : locilizedRels)	
		{
			if(rel.getVersionIdVal()==	locilizedRel.getversionIdVal())
			{
				assRefRel.setRelationName(locilizedRel.getnameTextVal());			
				assRefRel.setRelationDescription(locilizedRel.getdescriptionVal());		
			}
	    }
	}
	
	
	/**
	 * Appends one implemented relation to implRefRelations and one available relation to
	 * availableRefRels for each depending component of the removed component. Both lists are
	 * caller-owned output lists, so the two receive entries in the same order. Null or empty comps
	 * adds nothing.
	 */
	public void buildRefRelationsForResolveDependency(DisplayRemovedComponent removedComponent, List<DisplayDependingComponent> comps,ArrayList<ImplementedReferenceRelation> implRefRelations, ArrayList<AvailableReferenceRelation> availableRefRels, DependenciesManager dpm)
	{
		if ((comps != null) && !comps.isEmpty())
		{
			for (DisplayDependingComponent dependingComponent : comps)
			{
				ApAssociation association = dependingComponent.getAssociationRef();
				ApContext context = ApContext.getContext(dependingComponent.getDependingItemVal());
				// A depending item without an ApContext is given the removal order action as its
				// context. The association's context is then set from that item version, so the
				// lookups below work on the same version.
				if (context == null)
				{
					//set the context to the same of the removal item
					dependingComponent.getDependingItemVal().setOrderActionContext(removedComponent.getRemovalOrderAction());
					association.setContextByVersion(dependingComponent.getDependingItemVal());
				}
				BooleanHolder bh = new BooleanHolder();
				
				// The dependencies manager fills bh.value with the result of
				// isParentCurrentItemInRelation for this association and the depending item's AP
				// ID.
				dpm.isParentCurrentItemInRelation(association.getAPId(), dependingComponent.getDependingItemVal().getAPId(), bh);
				
				ApResolveService rs = dependingComponent.getResolveServiceVal();
				
				// For a restore removal order action the flag is inverted before it goes into the
				// available relation. Example: bh.value true with a restore order action gives
				// isDominant false.
				boolean isDominant = ApResolveService.isRestoreOA(rs.getRemovalOrderActionVal()) ? (!bh.value):bh.value;
				
				AvailableReferenceRelation availableRefRel = createAvailableRefRelation(association.getPCRelation(), isDominant, dpm.getActivity().getOrderAction());
				
				availableRefRels.add(availableRefRel);
				
				// The implemented relation takes bh.value as returned, not the inverted flag. The
				// product status comes from the component's own actions.
				ImplementedReferenceRelation implementedReferenceRelation = buildImplementedReferenceRelationForAssociation(association , availableRefRel,bh.value, dependingComponent.calculateProductStatusAccordingToActions());
				
				DependencyState state = buildDependencyStateForDependingComp(removedComponent, dependingComponent, dpm);
				implementedReferenceRelation.setDependencyState(state);
				// A depending component already marked removed gets the RM item action, decoded in
				// the session locale, as its performed action.
				if(dependingComponent.isRemoved())
				{
					ReferenceRelationActionRVT removeAction = new ReferenceRelationActionRVT(ItemActionTP.RM.getCode(),ItemActionTP.RM.getDecode(IlSession.getSession().getLocale()));
					implementedReferenceRelation.setPerformedAction(removeAction);
				}
				
				implRefRelations.add(implementedReferenceRelation);
			}
		}
	}


	/**
	 * Builds the dependency state that the user sees for one depending component: its message,
	 * severity, whether revert is allowed, the pending order action if any, the selectable
	 * options, and the resolution already chosen.
	 */
	private DependencyState buildDependencyStateForDependingComp(DisplayRemovedComponent removedComponent, DisplayDependingComponent dependingComponent, DependenciesManager dpm)
	{
		DependencyState state = new DependencyState();
		ErrorCodeHolder oStatus = new ErrorCodeHolder();
		ApDependencySolution proposedSolution = dependingComponent.getProposedSolutionVal(); 
		ApResolveService resolveService = dependingComponent.getResolveServiceVal(oStatus);
		Message description = new Message();
		// Error messages of the proposed solution are joined with no separator. Example: "A" and
		// "B" give "AB". The component's own error message is used only when the proposal has no
		// message collection, and the decode of severity N is the last fallback.
		if(proposedSolution != null && proposedSolution.getErrorMessagesVal()!=null)
		{
			StringBuffer messageText = new StringBuffer();
			Iterator iter = proposedSolution.getErrorMessagesVal().iterator();
			while(iter.hasNext())
			{
				String desc = (String)iter.next();
				messageText.append(desc);
			}
			description.setMessageText(messageText.toString());
		}
		
		else if(dependingComponent!=null && dependingComponent.getErrorMessageVal()!=null)
			{
				description.setMessageText(dependingComponent.getErrorMessageVal());
			}
		
		else
		{
			description.setMessageText(ResolveDependencySeverityTP.N.getDecode(IlSession.getSession().getLocale()));
		}
		state.setDescription(description);
		
		ResolveDependencySeverityTP.ResolveDependencySeverity severity = new ResolveDependencySeverityTP.ResolveDependencySeverity();
		// A component that does not allow continuation is always severity M, whatever the proposal
		// or SRD state.
		if(!dependingComponent.getallowContinue())
		{
			severity = ResolveDependencySeverityTP.M;
		}
		else
		{	
			// The SRD-change recommendation makes the dependency optional unless the user has
			// forced the proposed solution. buildResolveDependencyOptionsForDependingComp reports
			// the same expression as the SRD mismatch.
			boolean isOptionalByRecommendedChangeSRD = dpm.isRecommendedChangeSRD(removedComponent.getRemovalOrderAction()) && (proposedSolution == null || !proposedSolution.isUserForcedSolution());
			// Severity N applies when the dependency is not optional by SRD and either there is no
			// proposal, the resolve is forced, or no CSR selection is needed. In that case any
			// error text is replaced with N's decode. Example: no proposal and no SRD
			// recommendation gives N, while an SRD recommendation with no proposal gives O.
			if(!isOptionalByRecommendedChangeSRD && 
					(proposedSolution == null || resolveService.isResolveForced(dependingComponent) || !proposedSolution.isCSRSelectionNeeded()))
			{
				severity = ResolveDependencySeverityTP.N;
				description.setMessageText(ResolveDependencySeverityTP.N.getDecode(IlSession.getSession().getLocale()));
				state.setDescription(description);
			}
			else
			{
				severity = ResolveDependencySeverityTP.O;
			}
		}
		ResolveDependencySeverityRVT severityRVT = new ResolveDependencySeverityRVT(severity.getCode(), severity.getDecode(IlSession.getSession().getLocale()));
		state.setSeverity(severityRVT);
		
		state.setAllowRevertResolution(dependingComponent.isRevertActionPossible());
		
		// The latest item version including proposals decides the dependent order action. Only a
		// version in state OR gets its order action mapped into the state.
		ApItem depItem = (ApItem)dependingComponent.getDependingItemVal().getMainItem().getLastVersionWithProposals(); 
		if(depItem.getVersionStateVal() == APStateTP.OR)
		{
			OrderActionHeader oa = new OrderActionHeader();
			DataMapper.map(IlSession.getSession(), depItem.getOrderActionVal() , oa);
			state.setDependentOrderAction(oa);
		}

		// Options and resolution are built last and each queries the resolve service on its own,
		// so they reflect the same solutions as the severity above.
		ResolveDependencyOptions resDepOptions = buildResolveDependencyOptionsForDependingComp(removedComponent, dependingComponent, dpm);
		state.setResolveDependencyOptions(resDepOptions);

		DependencyResolution dependencyResolution = buildDependencyResolutionForDependingComp(dependingComponent);
		state.setDependencyResolution(dependencyResolution);

		return state;
	}


	/**
	 * Builds what has already been chosen for one component, from resolved solutions owned by it.
	 * The choices are whether the dependency is ignored, which order actions are cancelled with
	 * what reason, and which order action type applies. Without a resolve service the result has
	 * ignore false, an empty cancel list, a null reason and an empty free-text object.
	 */
	private DependencyResolution buildDependencyResolutionForDependingComp(DisplayDependingComponent dependingComponent)
	{
		DependencyResolution dependencyResolution = new DependencyResolution();
		ErrorCodeHolder oStatus = new ErrorCodeHolder();
		ApResolveService resolveService = dependingComponent.getResolveServiceVal(oStatus);
		boolean ignoreDep = false;
		ArrayList<OrderActionRef> oasRef = new ArrayList<OrderActionRef>();
		OrderActionReasonRVT reasonRVT = null;
		OrderActionReasonFreeText reasonText = new OrderActionReasonFreeText();
		
		// Each solution query below is filtered by compareTo against this component, which is used
		// here as a yes/no ownership test.
		if(resolveService != null)
		{
			List<ApDependencySolution> solutions = resolveService.getResolvedSolutionsByType(Collections.singletonList(ApDependencySolution.ResolveActionType.resolveForcedContinuationCN));
			if ((solutions != null) && !solutions.isEmpty())
			{
				Iterator solutionIter = solutions.iterator();
				while(solutionIter.hasNext())
				{
					ApDependencySolution solution = (ApDependencySolution)solutionIter.next();
					// A single forced-continuation solution owned by this component is enough to
					// mark the dependency ignored. The loop stops at the first match.
					if(solution.getDispOwnerVal().compareTo(dependingComponent))
					{
						ignoreDep = true;
						break;
					}
				}
			}
			ArrayList<ApDependencySolution.ResolveActionType> types = new ArrayList<ApDependencySolution.ResolveActionType>();
			types.add(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderCN);
			types.add(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderForAssociatedProductCN);
			solutions = resolveService.getResolvedSolutionsByType(types);
			
			// order actions to cancel
			if ((solutions != null) && !solutions.isEmpty())
			{
				for (ApDependencySolution solution : solutions)
				{
					// Every owned cancel solution with an order action adds a reference built from
					// that order action's reference number.
					if(solution.getDispOwnerVal().compareTo(dependingComponent))
					{
						OmOrderAction oa = solution.getOrderActionVal();
						if(oa != null)
						{
							OrderActionRef oaRef = new OrderActionRef();
							OrderActionID oaID = new OrderActionID();
							EntityIDBaseAssist.setOMSMasterId(oaID, oa.getReferenceNumberVal());
							oaRef.setOrderActionID(oaID);
							oasRef.add(oaRef);
							
							// Reason code and free text are taken from the first owned cancel
							// solution only. Later ones add references but leave the reason
							// unchanged.
							if(reasonRVT == null)	
						{
								reasonRVT = CihOmsIntermediateFilter.reasonIdToOrderActionReasonRVT(solution.getCancelReasonCode());
								reasonText.setOrderActionReasonFreeText(solution.getCancelUserText());
							}
						}
					}
				}
			}

			// order action type of the created order action
			types.clear();
			types.add(ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN);
			types.add(ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN);
			// The type is chosen in a fixed order. First comes the first owned create solution
			// with a non-null selected type. Without any create solutions, a last saved action of
			// NOA or COA decides. A non-empty create list with no owned match leaves the type
			// unset.
			solutions = resolveService.getResolvedSolutionsByType(types);
			ActionTypeTP.ActionType oaType = null ;
			
			if ((solutions != null) && !solutions.isEmpty())
			{
				for (ApDependencySolution solution : solutions)
				{
					if(solution.getDispOwnerVal().compareTo(dependingComponent))
					{
						oaType = solution.getSelectedOrderActionTypeVal();
						if(oaType != null)
						{
							dependencyResolution.setOrderActionType(new OrderActionTypeRVT(oaType.getCode(),oaType.getDecode(IlSession.getSession().getLocale())));
							break;
						}
					}
				}
			}
			// without a create solution, a global move gives MOVE, otherwise the item's own order action type
			else if(dependingComponent.getLastSavedAction() == PerformedActionTypeTP.NOA )	
				{
					// For NOA, a type is set only when no solution cancels the item's order
					// action. It is MV for a global move, otherwise the item's own order action
					// type name.
					if (!resolveService.isExistSolutionToCancelOA(dependingComponent.getDependingItemVal().getMainItem().getOrderAction()))
					{
						if (dependingComponent.isGlobalMoveOA())
							oaType = ActionTypeTP.MV;
						else
							oaType = dependingComponent.getDependingItemVal().getMainItem().getOrderAction().getOrderTypeNameVal();
						if (oaType != null)
						{
							dependencyResolution.setOrderActionType(new OrderActionTypeRVT(oaType.getCode(),oaType.getDecode(IlSession.getSession().getLocale())));
						}
					}
				}
			else if(dependingComponent.getLastSavedAction() == PerformedActionTypeTP.COA )	
					{
					// COA, the last saved action, shows as a Cancel order action type regardless
					// of the solutions.
					dependencyResolution.setOrderActionType(new OrderActionTypeRVT(OrderActionTypeTP.Cancel.getCode(),OrderActionTypeTP.Cancel.getDecode(IlSession.getSession().getLocale())));
					}
			
			// For a component of another customer, an owned light-constraint solution's order
			// action type overrides any type chosen above.
			if(!dependingComponent.getIsTheSameCustomer())
			{

				solutions = resolveService.getResolvedSolutionsByType(Collections.singletonList(ApDependencySolution.ResolveActionType.resolveCreateLightConstraintCN));
				if ((solutions != null) && !solutions.isEmpty())
				{
					for (ApDependencySolution solution : solutions)
					{
						if(solution.getDispOwnerVal().compareTo(dependingComponent))
						{
							oaType = solution.getOrderActionVal().getOrderTypeNameVal();
							if(oaType != null)
							{
								dependencyResolution.setOrderActionType(new OrderActionTypeRVT(oaType.getCode(),oaType.getDecode(IlSession.getSession().getLocale())));
								break;
							}
						}
					}
				}
			}
		}
		// These setters run whether or not a resolve service was found, so the resolution always
		// carries a boolean, an array, possibly empty, and a free-text object.
		dependencyResolution.setIgnoreDependency(ignoreDep);
		dependencyResolution.setOrderActionsToCancel(oasRef.toArray(new OrderActionRef[oasRef.size()]));
		dependencyResolution.setCancelReason(reasonRVT);
		dependencyResolution.setCancelUserText(reasonText);
		return dependencyResolution;
	}


	/**
	 * Builds the choices offered to the user for one component: order action types, ignore, remove
	 * connection, cancel targets and SRD mismatch. Order action types and a default are offered
	 * only when the proposed solution is a create-order-action kind. Otherwise the type array is
	 * empty and no default is set.
	 */
	private ResolveDependencyOptions buildResolveDependencyOptionsForDependingComp(DisplayRemovedComponent removedComponent, DisplayDependingComponent dependingComponent, DependenciesManager dpm)
	{
		ResolveDependencyOptions resDepOptions = new ResolveDependencyOptions();
		ApDependencySolution proposedSolution = dependingComponent.getProposedSolutionVal(); 
		
		ArrayList<OrderActionTypeRVT> oaTypes = new ArrayList<OrderActionTypeRVT>();
		// Both create kinds count here: a plain create and a create for an associated product.
		if(proposedSolution != null && (proposedSolution.getResolveTypeVal() == ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN 
				||  proposedSolution.getResolveTypeVal() == ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN))
		{
			
			if(!proposedSolution.getProposedOrderActionTypesVal().isEmpty())
			{
				Iterator iter = proposedSolution.getProposedOrderActionTypesVal().iterator();
				while(iter.hasNext())
				{	
					String oaType = (String)iter.next();
					// Empty entries are skipped, so they produce no option.
					if(oaType.length() == 0)
					continue;
					
					// Each entry is split at its first comma into code and decode. Example: "X,Y"
					// gives code "X" and decode "Y", and "X,Y,Z" gives decode "Y,Z". A non-empty
					// entry without a comma makes indexOf return -1, and substring then throws.
					String oaTypeCode = oaType.substring(0, oaType.indexOf(","));
					String oaTypeDecode = oaType.substring(oaType.indexOf(",")+1);
					oaTypes.add(new OrderActionTypeRVT(oaTypeCode, oaTypeDecode));
				}
				
				// The default type comes from the OmHooks hook, given the removal order action's
				// type name and the raw proposed type strings. The default is set only when that
				// list is non-empty.
				ActionTypeTP.ActionType defaultOAType = OmHooks.getProposedDefaultOAType( removedComponent.getRemovalOrderAction().getorderTypeName(), proposedSolution.getProposedOrderActionTypesVal());
				resDepOptions.setDefaultOrderActionType(new OrderActionTypeRVT(defaultOAType.getCode(), defaultOAType.getDecode(IlSession.getSession().getLocale())));
				}
		}
		
		
		resDepOptions.setOrderActionTypes(oaTypes.toArray(new OrderActionTypeRVT[oaTypes.size()]));
		resDepOptions.setAllowIgnoreDependency(dependingComponent.isIgnoreDependencyAllowed());
		resDepOptions.setAllowRemoveConnection(dependingComponent.isRemoveConnectionAllowed());	
		
		ResolveDependencyCancelOption OAsToCancel = buildResolveDependencyCancelOptionForDependingComp(dependingComponent);
		resDepOptions.setOrderActionsToCancel(OAsToCancel);
		
		// This is the same condition that makes the dependency optional in
		// buildDependencyStateForDependingComp: an SRD change is recommended and there is no
		// user-forced proposal.
		resDepOptions.setSRDMismatch(dpm.isRecommendedChangeSRD(removedComponent.getRemovalOrderAction()) && (proposedSolution == null || !proposedSolution.isUserForcedSolution()));

		return resDepOptions;
	}
	
	
	/**
	 * The first pending order that has both a proposed solution and an order action becomes the
	 * order action to cancel, with a full header. Each later one only contributes its ID to the
	 * additional list. Example: pending order actions P1, P2 and P3 give P1 to cancel and [P2, P3]
	 * as additional. With none, the header is null and the array is empty.
	 */
	private ResolveDependencyCancelOption buildResolveDependencyCancelOptionForDependingComp(DisplayDependingComponent dependingComponent)	
	{
		ResolveDependencyCancelOption OAsToCancel = new ResolveDependencyCancelOption();
		ArrayList<OrderActionID> OAsIDs = new ArrayList<OrderActionID>();
		OrderActionHeader problematicOA = null;
		if(dependingComponent.getDISPLAY_PENDING_ORDERsVal() != null && !dependingComponent.getDISPLAY_PENDING_ORDERsVal().isEmpty())
		{
			Iterator iter = dependingComponent.getDISPLAY_PENDING_ORDERsVal().iterator();
			while(iter.hasNext())
			{
				DisplayPendingOrder pendingOrder = (DisplayPendingOrder)iter.next();
				if(pendingOrder.getproposedSolution()!= null){
					OmOrderAction oa = pendingOrder.getproposedSolution().getOrderActionVal();
					if(oa != null)
					{
						OrderActionID oaID = new OrderActionID();
						DataMapper.map(IlSession.getSession(), oa, oaID);
						// problematicOA is null only until the first qualifying order action is
						// seen, which is what splits the first from the rest.
						if(problematicOA == null)
						{
							problematicOA = new OrderActionHeader();
							DataMapper.map(IlSession.getSession(), oa, problematicOA);
						}
						
						else
						{
							OAsIDs.add(oaID);
						}	
					}	
				}
			}
		}
		
		OAsToCancel.setAdditonalOrderActions(OAsIDs.toArray( new OrderActionID[OAsIDs.size()]));
		OAsToCancel.setOrderActionToCancel(problematicOA);
		return OAsToCancel;
	}


	/**
	 * Builds steps for every selected child, of every associated component, whose option is PN.
	 * Per offer unit and per provided product there is one step for each unit of product quantity.
	 * Example: offer quantity 2 with products of quantity 1 and 3 yields 2 × (1 + 3) = 8 steps.
	 */
	public ArrayList<StepInstance> createStepInstancesForNewProducts (ProductDependenciesActivity activity)
	{
		ArrayList<StepInstance> oStepInstances = new ArrayList<StepInstance>();
		
		List<StepInstance> stepInstances = new ArrayList<StepInstance>();
		
		ErrorCodeHolder oStatus = new ErrorCodeHolder();
		ListSet dispAssComps = activity.getDependenciesManager().getAssociatedProductsService().getAssociatedComponents(oStatus);
		Iterator itr = dispAssComps.iterator();
		while(itr.hasNext())
		{
			DispAssociatedComponent dispComp = (DispAssociatedComponent)itr.next();
			Iterator itr_child = dispComp.getSELECTED_CHILDS().iterator();
			while(itr_child.hasNext())	
			{
			DispAssociatedComponent selectedChild = (DispAssociatedComponent)itr_child.next();
			//only newly provided products get step instances
			if(selectedChild.getselectedOption() == DynSelectedOptionTP.PN)
			{
				DispOfferProduct selectedOffer = selectedChild.getSelectedNewProduct();
				// Built once per selected offer, so all steps of that offer share this
				// ImplementedOffer.
				ImplementedOffer implOffer = createImplOfferFromDispoffer(selectedOffer);
				// A loop on offer quantity runs zero times for quantity 0.
				// buildImplementedReferenceRelationForNewProduct rewrites quantity 0 to 1, so the
				// outcome here depends on whether that method ran first on the same offer.
				for (int i = 0; i < selectedOffer.getOfferQuantity(); i++)
				{
					for(ProvideNewProduct newPrd : selectedOffer.getProvideNewProducts())
					{
						// Passing a null order action makes buildStepInstances create one step per
						// unit of this product's quantity.
						stepInstances = buildStepInstances(null, newPrd);
						
						ImplementedProduct implProduct = new ImplementedProduct();
						
						AssignedProductID assignedProductID = new AssignedProductID();
						// The product ID is the product's first temporary ID, so every unit and
						// offer repeat of this product carries the same ID.
						EntityIDBaseAssist.setOMSMasterId(assignedProductID, newPrd.getTemporeryIDs().get(0));
						implProduct.setAssignedProductID(assignedProductID);
					
						ImplementedTopLevelProductDetails implTopLevelProductDetails = new ImplementedTopLevelProductDetails();
						implTopLevelProductDetails.setImplementedOffer(implOffer);
						implProduct.setImplementedTopLevelProductDetails(implTopLevelProductDetails);
						
						ProductConfigurationSDO sdo = new ProductConfigurationSDO();
						sdo.setImplementedProduct(implProduct);
						
						// All steps from one product call share one ProductConfigurationSDO and
						// one ImplementedProduct.
						for (StepInstance stepInstance : stepInstances)
								{
							stepInstance.setStepDataObject(sdo);
								}
						oStepInstances.addAll(stepInstances);
			}
		}
	}
		}
		}
		return oStepInstances;
	}
	
	
	/**
	 * Creates one cancel step for each order action attached to each deleted subordinate item. The
	 * item keys are visited in HashMap order, which has no defined sequence.
	 */
	public ArrayList<StepInstance> createStepInstancesForDeletedProducts (ProductDependenciesActivity activity)
	{
		ArrayList<StepInstance> oStepInstances = new ArrayList<StepInstance>();
		List<StepInstance> stepInstances = new ArrayList<StepInstance>();
		HashMap<ApItem, Set<OmOrderAction>> deletedSubordinates= activity.getDependenciesManager().getAssociatedProductsService().getDeletedSubordinates();
				
		if(deletedSubordinates != null && !deletedSubordinates.isEmpty() )				
		{
			Set <ApItem> deletedItems = deletedSubordinates.keySet();
			Iterator iter;
			// Each item's order action set is iterated directly, so every key must map to a
			// non-null set.
			for (ApItem deletedItem : deletedItems)
			{
				Set <OmOrderAction> canceledOAs= deletedSubordinates.get(deletedItem);
				iter = canceledOAs.iterator();
				while (iter.hasNext())
				{
					OmOrderAction cancelOA = (OmOrderAction)iter.next();
					stepInstances = buildStepInstances(cancelOA, null);
					oStepInstances.addAll(stepInstances);
				}
			}
		}		
		// The deleted subordinates are cleared on the service after they are consumed. This also
		// runs when the map was null or empty.
		activity.getDependenciesManager().getAssociatedProductsService().setDeletedSubordinate(null);
		return oStepInstances;
	}

	
	
	/**
	 * With an existing order action it returns exactly one step, and the product is not used for
	 * the count. Otherwise prd must be non-null, and its quantity gives the step count, with 0
	 * yielding an empty list.
	 */
	public List<StepInstance> buildStepInstances(OmOrderAction oa,ProvideNewProduct prd)
	{
		ArrayList<StepInstance> stepInstances = new ArrayList<StepInstance>();
		StepInstance stepInstance = null;
		// an existing order action yields a single step instance
		if (oa != null)
		{
			stepInstance = createSingleStepInstance(oa, prd);
			stepInstances.add(stepInstance);
						
			return stepInstances;
		}
		
		// Steps for a new product get a null order action, so createSingleStepInstance takes names
		// from the product definition.
		for (int i=0; i<prd.getProductQuantity(); i++){	
			stepInstance = createSingleStepInstance(oa, prd);
			stepInstances.add(stepInstance);
		}
		return stepInstances;
	}	
	
	
	/**
	 * Builds an inactive step whose header always has the PR order action type. An existing order
	 * action gives status CA and its ID, its order unit ID as the process instance ID, and names
	 * from its item relation. A new product gives status IN, no ID, and names from the product
	 * definition and its root relation's parent.
	 */
	public StepInstance createSingleStepInstance(OmOrderAction oa,ProvideNewProduct prd)
	{
		StepInstance stepInstance = new StepInstance();
		ProcessInstance procInstance = new ProcessInstance();
		OrderActionID oaID = new OrderActionID();
		OrderingProcessInstanceDataObject dataObject = new OrderingProcessInstanceDataObject();
		OrderActionHeader oaHeader = new OrderActionHeader();
		OrderActionStatusRVT oaStatusRVT = null;
		AssignedProductHeader assPrdH = new AssignedProductHeader();
		OrderingCatalogOfferNameRVT offerNameRVT = null;
		OrderingCatalogProductNameRVT productNameRVT = null;
		String offerName = null;
		String productName = null;
		// IN is the default status. Only the branch with an order action replaces it with CA.
		oaStatusRVT = CihOmsIntermediateFilter.orderActionStatusStr2OrderActionStatusRVT(OrderActionStatusTP.IN.getCode());
		if(oa != null)
		{	
			DataMapper.map(IlSession.getSession(), oa, oaID);
			oaHeader.setOrderActionID(oaID);
			procInstance.setProcessInstanceID(oa.getOrderUnitIdVal());
			oaStatusRVT = CihOmsIntermediateFilter.orderActionStatusStr2OrderActionStatusRVT(OrderActionStatusTP.CA.getCode());
			productName = oa.getAPITEM_RELVal().getProductDefinition().getNameForGUIVal();
			offerName = oa.getAPITEM_RELVal().getOffer().getCatalogItem().getNameForGUIVal();
		}
		
		else
		{
			productName = prd.getProductDefinition().getNameForGUIVal();
			offerName = prd.getRootRelation().getPARENTVal().getNameForGUIVal();
		}
		//no user actions are exposed for this step's order action
		oaHeader.setAvailableUserActions(null);
		
		// The type is PR for both branches, including steps built for cancelled order actions.
		OrderActionTypeRVT oaTypeRVT = CihOmsIntermediateFilter.actionTypeToOrderActionTypeRVT(ActionTypeTP.PR);
		oaHeader.setOrderActionType(oaTypeRVT);

		oaHeader.setOrderActionStatus(oaStatusRVT);
		dataObject.setOrderActionHeader(oaHeader);
				
		offerNameRVT = CihOmsIntermediateFilter.orderingCatalogOfferNameStr2OrderingCatalogOfferNameRVT(offerName);
		productNameRVT = CihOmsIntermediateFilter.orderingCatalogProductNameStr2OrderingCatalogProductNameRVT(productName);
		 
		assPrdH.setCatalogOfferName(offerNameRVT);
		assPrdH.setName(productNameRVT);

		dataObject.setAssignedProductHeader(assPrdH);
		
		procInstance.setProcessDataObject(dataObject);
		stepInstance.setProcessInstance(procInstance);
		// Every step built here starts inactive.
		stepInstance.setActive(false);
	
		return stepInstance;
	}
	
	
	/**
	 * Always returns a list with exactly one referenced product, identified by the relation's
	 * child ID. Its source items are split into relevant offer IDs and relevant top-level product
	 * IDs.
	 */
	public List<OrderingCatalogReferencedProduct> createReferencedProducts(Relation rel)
	{		
		List<OrderingCatalogReferencedProduct> refrencedProdcuts = new ArrayList<OrderingCatalogReferencedProduct>();
		OrderingCatalogReferencedProduct refPrd = new OrderingCatalogReferencedProduct();
		OrderingCatalogProductID refrencedCompID = new OrderingCatalogProductID();
		EntityIDBaseAssist.setOMSMasterId(refrencedCompID, rel.getchildId());
		refPrd.setCatalogProductID(refrencedCompID);
		
	   	List sourceItems = rel.getSOURCE_ITEMsVal();
    	List<OrderingCatalogProductID> affectedProducts = new ArrayList<OrderingCatalogProductID>();
    	List<OrderingCatalogOfferID> affectedOffers = new ArrayList<OrderingCatalogOfferID>();
    	Iterator iter = sourceItems.iterator();
    	while(iter.hasNext()){
    		SourceItem srcItem = (SourceItem)iter.next(); 
    		PcCatalogItem catalogItem = srcItem.getAFFECTED_ITEMVal();
    		OrderingCatalogProductID affectedItemID = new OrderingCatalogProductID();
    		OrderingCatalogOfferID affectedOfferID = new OrderingCatalogOfferID();
    		// Source items of type OF become offer IDs. Every other item type becomes a product
    		// ID, using the affected catalog item's cId in both cases.
    		if(srcItem.getItemType() ==  CatalogItemTypeTP.OF)
    		{
    			EntityIDBaseAssist.setOMSMasterId(affectedOfferID, catalogItem.getcId());
    			affectedOffers.add(affectedOfferID);
    		}
    		else
    		{
    			EntityIDBaseAssist.setOMSMasterId(affectedItemID, catalogItem.getcId());
    			affectedProducts.add(affectedItemID);
    		}
       	}
    	// Each array is set only when at least one ID of that kind was found, so an absent kind
    	// leaves the field untouched instead of setting an empty array.
    	if(affectedOffers != null && !affectedOffers.isEmpty())	
    	refPrd.setRelevantCatalogOfferIDs(affectedOffers.toArray(new OrderingCatalogOfferID[affectedOffers.size()]));
    	
    	if(affectedProducts != null && !affectedProducts.isEmpty())	
    	refPrd.setRelevantTopLevelCatalogProductIDs(affectedProducts.toArray(new OrderingCatalogProductID[affectedProducts.size()]));
    	// One referenced product is added whether or not any source items exist.
    	refrencedProdcuts.add(refPrd);
		return refrencedProdcuts;
	}	
	
}
