/*
 * Prepares a fulfillment order for a group of order actions (OAs) and sends it to the fulfillment
 * interface. calculateRelevantOAs narrows the relevant OAs to one delivery group and drops those
 * that need no provisioning. updateProducts sets each OA's provisioning status from its product
 * diff, decides through isNeedWaitIndependentOA which OAs must wait for other OAs, and publishes
 * the diff, ancestor and dependency maps to DataMapper. filterProducts and createSubscribeMessages
 * read the per-OA wait decisions that isNeedWaitIndependentOA caches in OAsDependencyResults, so
 * they reflect only OAs evaluated before they run. invokeInterface then sends the relevant OAs and
 * either asks for a retry or records a failure.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.error.AssertionException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.async.lib.SubscribeInput;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseStepInst;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.SynchronizableSingleInst;
import mellano.ofc.process.SynchronizedProcessObjectGroup;
import mellano.oms.ahi.ahsynch.Criteria;
import mellano.oms.ahi.ahsynch.OrderActionGroup;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApFilter;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AmendAllowedTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.ProvisioningStatusTP;
import mellano.oms.oem.LightConstraint;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.AlHook;
import mellano.oms.osmediation.FulfillmentInterface;
import mellano.oms.osproduct.IItemDiff;
import mellano.oms.osproduct.ItemDiff_Fulfillment;
import mellano.oms.osproduct.ProductDiff;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This activity performs the necessary steps in order to send messages to the Service Manager in order to place orders for each relevant OA
 */
public abstract class RequestOrderFulfillment extends AbstractExternalInterfaceActivity implements SynchronizableSingleInst 
{
	public static final String atch$RequestOrderFulfillment$PrimaryKey = "ObjName";

	/**
	 * Retry policy id handed to setRetryPolicyID when the fulfillment interface reports that the
	 * call should be retried.
	 */
	protected static final String retryPolicy = "RequestFulfillment";
	protected static final String retryPlicyFailed = "Retry policy failed";

	/**
	 * Keys under which updateProducts stores its maps in the DataMapper context.
	 */
	public static final String FULFILLMET_CONFIGURATION_MAP = "configurationMap";
	public static final String FULFILLMENT_ANCESTOR_MAP = "ancestorMap";
	public static final String FULFILLMENT_REFERENCED_PRODUCTS_MAP = "referensedProductsMap";
	
	private static final String errorExecutingInFulFillment = "The call to Fulfillment service did not complete successfully";
    
  	/**
  	 * Failure text used by calculateRelevantOAs when two relevant OAs belong to different delivery
  	 * groups.
  	 */
  	private static final String errorDeliveryGroupIsNotSame = "DeliveryGroup of OA's should be same";
	/**
	 * Returned by getMessageType and stamped on every subscribe input built in
	 * createSubscribeMessages.
	 */
	private static final String msgTypeCN = "NotifyFulfillmentOrderMessage";
	private static final String notImplCN = "Not Implemented";
 	/**
 	 * System code passed to AlHook.isProvisioningRequired in every provisioning check, and put
 	 * into the context map under FULFILLMENT_SYSTEM_STRING.
 	 */
 	public static final String ASMSCN      = "SOM";	
 	public static final String FULFILLMENT_SYSTEM_STRING   = "fulfillmentString";	
    /**
     * Cache of dependency decisions per dependent OA. A key mapped to null marks an OA whose
     * evaluation is still in progress, which isNeedWaitIndependentOA uses to break cycles. Entries
     * stay for the life of this instance.
     */
    protected HashMap<OmOrderAction,OADependencyResult> OAsDependencyResults =  new HashMap<OmOrderAction,OADependencyResult>();
    /**
     * Maps a provisioning status to whether a dependent OA must wait on an independent OA outside
     * this synchronized group; filled lazily on first use and shared by all instances.
     */
    protected static HashMap<ProvisioningStatusTP.ProvisioningStatus, Boolean> waitOnStatuses_otherSyncGroup;
    

    /**
     * Outcome for one dependent OA: isNeedWait stays null until decided, and indep_OAs lists the
     * independent OAs it references without having to wait on them.
     */
    public class OADependencyResult {
		Boolean isNeedWait = null;
		List<OmOrderAction> indep_OAs = new ArrayList<OmOrderAction>();
		public Boolean getIsNeedWait() {
			return isNeedWait;
		}
		public void setIsNeedWait(Boolean isNeedWait) {
			this.isNeedWait = isNeedWait;
		}
		public List<OmOrderAction> getIndependentOAs() {
			return indep_OAs;
		}
		public void addIndependentOA(OmOrderAction independentOA) {
			this.indep_OAs.add(independentOA);
		}
	}

	/**
	 * Hands the step to the ActivityManager, which runs the activity bound to it.
	 */
	public static void run(StepInst step)
	{
		ActivityManager.getInstance().runActivity(step);
	}
	
	public String getMessageType()
	{
		return msgTypeCN;
	}
	
	/**
	 * Calculates the relevant OAs , creating delivery group and adding an additional  condition to the existing one - DeliveryGroup of all OAs 
	 * should be same
	 */
	@Override
	protected ErrorCode calculateRelevantOAs()
	{
		String curDeliveryGroup = null;
		String prvDeliveryGroup = null;
		boolean notRelevantOA   = false;
		
		// The base class fills the relevant OA list first; the loop below only filters it.
		super.calculateRelevantOAs();
	
		// Delivery group creation is skipped only when the activity runs in all-selection sync
		// mode and already has a sync group id.
		if(!isInAllSelectionSyncMode() || getSyncGroupId() == null)
		{
			/* DeliveryGroup of all OAs should be the same */ 
			createDeliveryGroup(getOrderAction());
 		}

		
		// The first OA sets the baseline group; each later OA is compared with the one before it.
		// For example, groups A, A, B fail on the third OA, after the first two were already
		// checked and possibly set to NR.
		Iterator<OmOrderAction> it = getRelevantOAs().iterator();
		while (it.hasNext())
		{
			notRelevantOA                      = false; 
			OmOrderAction oa                   = it.next();
			curDeliveryGroup                   = oa.getOA_GROUPVal().getId();
			
			if ( prvDeliveryGroup != null && !curDeliveryGroup.equals(prvDeliveryGroup))
		    {
		    	createActivityFailedException(errorDeliveryGroupIsNotSame);
				return ErrorCode.errorCN;
		    }
			PcProductDefinition pcProd = oa.getAPITEM_RELVal().getProductDefinition();

            // An OA whose product needs no provisioning by this system is marked NR and removed
            // below.
            if(!AlHook.isProvisioningRequired(pcProd, ASMSCN) ){
      	
            	notRelevantOA = true;

            }
            else if (oa.getParentRelationVal() != null && 
                    (oa.getParentRelationVal() == OrderActionParentRelationTP.AM || oa.getParentRelationVal() == OrderActionParentRelationTP.CA)){
                    	// Amendments and cancellations are matched to an ancestor OA already
                    	// analyzed by fulfillment. Ancestors found here are kept in ancestorOAs,
                    	// which updateProducts uses both in its send test and in the context map.
                    	OmOrderAction ancestorOA = null;
                    	ancestorOA = AlHook.getAncestorOaAnalyzedByFulfillment(oa);                     		
                  if(ancestorOA == null && oa.isCancel() == BooleanValTP.TRUE){
                	  //a cancelled OA without an ancestor analyzed by fulfillment is not relevant
                	  notRelevantOA = true;
                  }
                  else if(ancestorOA != null){
                      ancestorOAs.put(oa,ancestorOA);
                  }
            } 
            
            // Removal goes through the iterator so the list can shrink while it is being walked.
            if (notRelevantOA){
                oa.getPROVISIONING_INFO().setProvisioningStatus(ProvisioningStatusTP.NR);;
            	it.remove();
            }
            // Updated for removed OAs too, so a dropped OA's group is still compared with the next
            // one.
            prvDeliveryGroup = curDeliveryGroup;
        }
		
		return ErrorCode.successCN;
	}
	
	@Override
	protected IItemDiff getItemDiffImplementorInstance(OmOrderAction orderAction) {
		// Cancelled OAs get no diff implementor; null is returned for them.
		if(orderAction.isCancel() == BooleanValTP.TRUE)
			return null;
		
		ItemDiff_Fulfillment itemDiffInstance = (ItemDiff_Fulfillment)Factory.CreateAnon(ItemDiff_Fulfillment.class);
		itemDiffInstance.setOa(orderAction);
		return itemDiffInstance;
	}
	
	/**
	 * Updates the Context Mapper with diff information needed for each OA in this synchronized group
	 */
	@Override
	protected void updateProducts()
	{
		boolean shouldSentToProvisioning = false;
		Map contextMap = new HashMap();
		// The system string is always present, so the context map is never empty and
		// setMapContexts at the end always runs.
		contextMap.put(FULFILLMENT_SYSTEM_STRING, ASMSCN);
		
		if(!productsConfigurationDiff.isEmpty())
		{
			for (Map.Entry<OmOrderAction,ProductDiff> entry : productsConfigurationDiff.entrySet()) 
			{

	            // A changed relevant diff is always sent. An unchanged relevant diff is sent only
	            // when isAmend is not _0 and, if isAmend is _1, the OA also has an entry in
	            // ancestorOAs.
	            ProductDiff productDiff = entry.getValue();
	            OmOrderAction orderAction = entry.getKey();
				
				//Checks if product is relevant and either changed, or an unchanged amendment that should still be sent
				if( productDiff.isRelevant() && (productDiff.isChanged() || orderAction.isAmend() != BooleanValTP._0)
					&& (productDiff.isChanged() || orderAction.isAmend() != BooleanValTP._1 || ancestorOAs.get(orderAction) != null)
			    ) {
					orderAction.getPROVISIONING_INFO().setProvisioningStatus(ProvisioningStatusTP.REQ);
					// OAs whose cancel flag is NA keep their cancel and amend flags; all others
					// become CH and AL.
					if (orderAction.getCancelAllowedVal() != CancelAllowedTP.NA){
						orderAction.setCancelAllowedVal(CancelAllowedTP.CH);
						orderAction.setAmendAllowedIndVal(AmendAllowedTP.AL);
					}
					shouldSentToProvisioning = true;
				}
	            //relevant product that should not be sent to provisioning                
				else{
					// The diff is also marked not relevant, so the configuration map handed on
					// below shows it as excluded.
					orderAction.getPROVISIONING_INFO().setProvisioningStatus(ProvisioningStatusTP.NR);
					productDiff.setRelevant(false);
				}

			}
		}
		
		// This step must follow the status loop above, because only OAs already set to REQ are
		// tested for waiting. An OA found to depend on a still-pending independent OA is moved to
		// WAIT.
		if(AlHook.isProductDependenciesCheckRequired(this))
		{
			List<OmOrderAction> dependentOA = getRelevantOAs();
			if(!dependentOA.isEmpty())
			{
				for(OmOrderAction orderAction : dependentOA)
				{
					if(orderAction.getPROVISIONING_INFO().getProvisioningStatus() == ProvisioningStatusTP.REQ)
					{
						if(isNeedWaitIndependentOA(orderAction))
						{
							orderAction.getPROVISIONING_INFO().setProvisioningStatus(ProvisioningStatusTP.WAIT);
							
						}
					}
				}
				
				// Copies every cached result, including those for OAs reached only through
				// recursion, into a map from dependent OA to the independent OAs it references
				// without waiting.
				Set<Map.Entry<OmOrderAction,OADependencyResult>> dependentOAsSet = OAsDependencyResults.entrySet();
				HashMap<OmOrderAction,List<OmOrderAction>> independentOAs = new HashMap<OmOrderAction,List<OmOrderAction>>();          	
				
				Iterator<Map.Entry<OmOrderAction,OADependencyResult>> iter_depOA = dependentOAsSet.iterator();
	
				while (iter_depOA.hasNext())
				{
					Map.Entry<OmOrderAction,OADependencyResult> entry = iter_depOA.next();
					independentOAs.put(entry.getKey(), entry.getValue().getIndependentOAs());              		
				} 
				
				
				contextMap.put(FULFILLMENT_REFERENCED_PRODUCTS_MAP, independentOAs);
			}
		}
		
		// The configuration map is published only when at least one OA was set to REQ.
		if(shouldSentToProvisioning)
			contextMap.put(FULFILLMET_CONFIGURATION_MAP, productsConfigurationDiff);
		
		if(ancestorOAs != null)
		{
			contextMap.put(FULFILLMENT_ANCESTOR_MAP, ancestorOAs);
		}

		if(!contextMap.isEmpty())
			DataMapper.setMapContexts(contextMap);
	}

	@Override
	protected void filterProducts() {
		// After base filtering, OAs whose cached decision is to wait are taken out of relevantOAs,
		// so they are not sent with this request.
		super.filterProducts();
		if(AlHook.isProductDependenciesCheckRequired(this)){
        	Set<Map.Entry<OmOrderAction,OADependencyResult>> dependentOAsSet = OAsDependencyResults.entrySet();
              	
        	Iterator<Map.Entry<OmOrderAction,OADependencyResult>> iter_depOA = dependentOAsSet.iterator();
    		
    		while (iter_depOA.hasNext()){
    			Map.Entry<OmOrderAction,OADependencyResult> entry = iter_depOA.next();
    			// A null decision counts as no wait.
    			if(entry.getValue().isNeedWait != null && entry.getValue().isNeedWait)
    				relevantOAs.remove(entry.getKey());
    		}
		}
	}
		
	/**
	 * Sends Create Service Order request to the Interface
	 */
	@Override
	protected ErrorCode invokeInterface()
	{
		try
		{
			ErrorCode status = ErrorCode.successCN;
			// The holder lets the interface report back whether a failed call should be retried;
			// it starts from the current isRetryNeeded value.
			BooleanHolder isNeedToRetry = new BooleanHolder();
			isNeedToRetry.value = isRetryNeeded;
			
			status = FulfillmentInterface.getFulfillmentInterface().requestFulfillmentOrderService(getRelevantOAs(), isNeedToRetry);
			
			if(status != ErrorCode.successCN)
			{
				// A retryable failure switches on the retry policy instead of failing the
				// activity; a non-retryable one raises the activity failure. Either way the error
				// status is returned.
				if(isNeedToRetry.value)
				{
					isRetryNeeded = true;
					setRetryPolicyID(retryPolicy);
				}
				else
				{
					createActivityFailedException(errorExecutingInFulFillment);
				}
			}
			
			return status;
		}
		catch(Exception e)
		{
			// Any exception from the interface fails the activity, pushes message 3009 with the
			// exception onto the session message stack, and returns errorCN.
			createActivityFailedException(errorExecutingInFulFillment);
			IlMessage msg = new IlMessage(3009, e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Creates a list of {@link SubscribeInput}, which includes all OAs of synchronized group.
	 */
	@Override
	protected List<SubscribeInput> createSubscribeMessages()
	{

		// One subscribe input for each relevant OA, plus one for each OA whose cached decision is
		// to wait, so waiting OAs still get subscriptions after filterProducts removed them.
		List<SubscribeInput> SubscribeInputList = new ArrayList<SubscribeInput>();
		
		for(OmOrderAction oa : getRelevantOAs())
		{
			SubscribeInput subscInput = createAndInitSubscribeMessageInput(oa);
			subscInput.setMsgType(getMessageType());
			SubscribeInputList.add(subscInput);
		}
		
		if(AlHook.isProductDependenciesCheckRequired(this))
		{
			Set<Map.Entry<OmOrderAction,OADependencyResult>> dependentOAsSet = OAsDependencyResults.entrySet();
	        Iterator<Map.Entry<OmOrderAction,OADependencyResult>> iter_depOA = dependentOAsSet.iterator();
	
	        while (iter_depOA.hasNext())
	        {
	        	Map.Entry<OmOrderAction,OADependencyResult> entry = iter_depOA.next();
	        	if(entry.getValue().isNeedWait != null && entry.getValue().isNeedWait )
	        	{
	        		
	        		SubscribeInput subscInput = createAndInitSubscribeMessageInput(entry.getKey());
	        		subscInput.setMsgType(getMessageType());
	        		SubscribeInputList.add(subscInput);

	        	}
	        }
		}
		return  SubscribeInputList;
	}
		
	
	/**
	 * Calculate the criteria for this PO based on the ASMS fields (plus optional order id) and the Delivery group
	 */	
	@Override
	public String calculateCriteria(ProcessObject processObject)
	{
		OmOrderAction orderAction = (OmOrderAction)processObject;
		
        // Returns null when the service required date or the installation address is missing, so
        // no criteria are formed for that OA.
        String criteria = null;
        Date srd = orderAction.getServiceRequiredDateVal();
        String instalAddressId = orderAction.getAPITEM_RELVal().getInstallationAddressIdVal();

        if((srd == null)||(instalAddressId == null))
        	return criteria;
        else
        {
            boolean isProvReq = orderAction.getAPITEM_RELVal().getProductDefinition().getIsProvisioningRequiredVal();
            
            // The parts are joined with "%": required date, address, provisioning-required flag,
            // the order unit id when Criteria.includeOrderId is set, and finally the delivery
            // group part. Because the address is known to be non-null here, the delivery group
            // part is the address itself, for example "<date>%A1%<flag>%A1".
            if(Criteria.includeOrderId){
                criteria =  	Utils.strCast(srd)
                				+ "%" + Utils.strCast(instalAddressId)
                				+ "%" + ApFilter.boolToString(isProvReq)
                				+ "%" + Utils.strCast(orderAction.getorder().getorderUnitId());
            }
            else{
            	criteria =  	Utils.strCast(srd)+ "%" + Utils.strCast(instalAddressId)
            					+ "%" + ApFilter.boolToString(isProvReq);
            }
            
            String deliveryGroupCriteria = calculateDeliveryGroupCriteria(processObject);
                 if(deliveryGroupCriteria != null)
            	criteria +=  "%" + deliveryGroupCriteria;
                 else
                	 criteria +=  "%" + orderAction.getOrderUnitIdVal();
            	
            return criteria;  
        }		
	}
	
	public String calculateDeliveryGroupCriteria(ProcessObject processObject)
	{
		// Returns the installation address id, or the OA's order unit id when there is no address.
		String criteriaStr = "";
		OmOrderAction orderAction = (OmOrderAction)processObject;
		String instalAddressId = orderAction.getAPITEM_RELVal().getInstallationAddressIdVal();

        if (instalAddressId == null){ 
        	return orderAction.getorderUnitId();
        }
        else{
        	criteriaStr +=   instalAddressId;
        	return criteriaStr;
        }
	}
	
	/**
	 * Create delivery group from criteria retrieved earlier and adding OA as a child to the group
	 */
	public void createDeliveryGroup(OmOrderAction oa)
	{
		// The criteria come from the activity's own order action, not from the oa argument; the
		// argument is the OA that gets added to the group.
		String deliveryCriteria = calculateDeliveryGroupCriteria(getOrderAction());
		
        // Groups are keyed by the activity class name of this step together with the delivery
        // criteria.
        BaseStepInst stepInstance = getStepInstance(false);   
        String activityName = ActivityManager.getInstance().getActivityClassName(stepInstance.getStep());

        SynchronizedProcessObjectGroup poGroup = OrderActionGroup.getOrCreateGroup(activityName, deliveryCriteria); 
        // A null group raises an AssertionException and leaves the OA unattached.
        if(poGroup == null)
        	throw new AssertionException("Failed to create synchronized group for " + activityName);
        poGroup.addChild(oa);    	
	}
	/**
	 * 
	 * @param dependentOA
	 * @return true if this dependent OA has an independent OA which requires fulfillment
	 * and was not sent to the Fulfillment system yet, so the dependent OA has to wait
	 */
	protected boolean isNeedWaitIndependentOA(OmOrderAction dependentOA) {
			
			// Returns a cached decision only when one has been made. A null entry (evaluation in
			// progress) or an undecided result falls through and is evaluated again.
			if (OAsDependencyResults.containsKey(dependentOA) && OAsDependencyResults.get(dependentOA) != null && OAsDependencyResults.get(dependentOA).getIsNeedWait() != null) {
				return OAsDependencyResults.get(dependentOA).getIsNeedWait();
			}
			
			// A null map means the OA has no independent OAs, so the decision is no wait and it is
			// cached.
			Map<OmOrderAction, List<LightConstraint>> map = dependentOA.getIndependentOAsByActionGroup(null);
			
			
			if(map == null)
			{
				OADependencyResult result = new OADependencyResult();
				result.setIsNeedWait(false);
				OAsDependencyResults.put(dependentOA, result);
				return false;
			}
				
			
			// Removals made through this entry set's iterators take entries out of the map itself,
			// and the final emptiness check reads what remains.
			Set<Map.Entry<OmOrderAction,List<LightConstraint>>> independentOAsSet = map.entrySet();          	
			
			Iterator<Map.Entry<OmOrderAction,List<LightConstraint>>> iter_indpOA  = independentOAsSet.iterator();
			
			// skip independent OAs that are currently being evaluated (cycle guard)
			while (iter_indpOA.hasNext()) {
				// Drops independent OAs that are being evaluated higher up the recursion, so the
				// recursive call below cannot loop back to them.
				Map.Entry<OmOrderAction,List<LightConstraint>> indpOAEntry = iter_indpOA.next();
				if (OAsDependencyResults.containsKey(indpOAEntry.getKey()) && OAsDependencyResults.get(indpOAEntry.getKey()) == null) {
					iter_indpOA.remove();
				}
			} 
			// Marks this OA as in progress before any recursion, which is what the check above
			// tests for.
			OAsDependencyResults.put(dependentOA, null);
						
			// Collects error codes from the association lookups; it is not examined afterwards.
			ErrorCodeHolder errorCodeH = new ErrorCodeHolder();
			Iterator<Map.Entry<OmOrderAction,List<LightConstraint>>> iter_indpOA1  = independentOAsSet.iterator();
			while (iter_indpOA1.hasNext()) {
				Map.Entry<OmOrderAction,List<LightConstraint>> indpOAEntry = iter_indpOA1.next();
				
				// An independent OA is kept only if its own product needs provisioning and at
				// least one of its constraints resolves to an association whose relation matters
				// to fulfillment and whose dominant and subordinate items both need provisioning.
				// If every constraint resolves to no association, the OA is dropped.
				if(!AlHook.isProvisioningRequired(indpOAEntry.getKey().getAPITEM_RELVal().getProductDefinition(),ASMSCN)) {
					iter_indpOA1.remove();
					continue;	
				}
				
				boolean removeFlag = true;
				
				for(LightConstraint constr : indpOAEntry.getValue()) {
					
					ApAssociation association = (ApAssociation)ApController.getEntityByContext(
							constr.getAssApIdVal(),
							dependentOA,
							null, 
							false, 
							false,
							"mellano.oms.apcore.ApObjAssociation",
							errorCodeH);
					
					if (association == null ) {
						continue;
					}
					
					Relation relation = association.getRelationVal();
					PcCatalogItem dominant = association.getDominantItem().getCATALOG_ITEM();
					PcCatalogItem subordinate = association.getSubordinateItem().getCATALOG_ITEM();
					
					if(!AlHook.isRelationInterestForFulfillment(relation)) {
						continue;
					}

					if (!AlHook.isProvisioningRequired(dominant, ASMSCN)) {
						continue;
					}
					
					if (!AlHook.isProvisioningRequired(subordinate, ASMSCN)) {
						continue;
					}
					
					removeFlag = false;
					break;
				}
				
				if (removeFlag)
					iter_indpOA1.remove();
			}
			
			// Second pass over the survivors: NR OAs are dropped, OAs outside this synchronized
			// group are judged by their status alone, and OAs inside the group are judged by WAIT
			// or REQ. The first independent OA that forces a wait returns true and replaces any
			// independent OAs recorded so far with a fresh waiting result.
			iter_indpOA1 = independentOAsSet.iterator();
			
			while (iter_indpOA1.hasNext())
			{
				Map.Entry<OmOrderAction,List<LightConstraint>> indpOAEntry = iter_indpOA1.next();
				
				ProvisioningStatusTP.ProvisioningStatus prStatus = indpOAEntry.getKey().getPROVISIONING_INFO().getProvisioningStatus();
			
				if(prStatus!=null && prStatus == ProvisioningStatusTP.NR)
				{
					iter_indpOA1.remove();
					continue;
				}
				
				if(!getSynchronizedProcessObjects().contains(indpOAEntry.getKey()))
				{
					// Statuses that the shared table maps to true force a wait; any other status
					// records the OA as referenced but not waited on.
					if(!isNeedWaitOAinOtherSincGroup(prStatus))
					{
						populateOAsDependencyResults(dependentOA, indpOAEntry.getKey());
						iter_indpOA1.remove();
						continue;
					}
					else
					{
						OADependencyResult result = new OADependencyResult();
						result.setIsNeedWait(true);
						OAsDependencyResults.put(dependentOA, result);
						return true; 
					}
				}
				
				if(prStatus == ProvisioningStatusTP.WAIT)
				{
					OADependencyResult result = new OADependencyResult();
					result.setIsNeedWait(true);
					OAsDependencyResults.put(dependentOA, result);
					return true;
				}
				else if( prStatus == ProvisioningStatusTP.REQ)
				{
					// Recursion makes the rule transitive: a REQ independent OA forces a wait only
					// if it must itself wait on one of its own independent OAs.
					if(!isNeedWaitIndependentOA(indpOAEntry.getKey()))
					{
						populateOAsDependencyResults(dependentOA, indpOAEntry.getKey());
						iter_indpOA1.remove();
						continue;
					}
					else
					{
						OADependencyResult result = new OADependencyResult();
						result.setIsNeedWait(true);
						OAsDependencyResults.put(dependentOA, result);
						return true;
					}

				}
			}
			
			// Both branches return false. They keep any result already built by
			// populateOAsDependencyResults, so its list of referenced independent OAs survives.
			// Independent OAs in the group with a status other than NR, WAIT or REQ stay in the
			// set but do not force a wait.
			if(independentOAsSet.isEmpty())
			{
				if (OAsDependencyResults.get(dependentOA) == null)
				{
					OADependencyResult result =  new OADependencyResult();
					result.setIsNeedWait(false);
					OAsDependencyResults.put(dependentOA, result);
				}
				else
				{
					OAsDependencyResults.get(dependentOA).setIsNeedWait(false);
				}
				return false;
			}
			else
			{
				if (OAsDependencyResults.get(dependentOA) == null)
					OAsDependencyResults.put(dependentOA, new OADependencyResult());
				OAsDependencyResults.get(dependentOA).setIsNeedWait(false);
				return false;
			}
	}
	/**
	 * Appends the independent OA to the dependent's result; a missing or in-progress (null) entry
	 * is replaced by a new result, which clears the in-progress marker.
	 */
	protected void populateOAsDependencyResults(OmOrderAction dependentOA,
												OmOrderAction independentOA) {
		if(OAsDependencyResults.get(dependentOA)== null )
		{
			OADependencyResult result =  new OADependencyResult();
			result.addIndependentOA(independentOA);
			OAsDependencyResults.put(dependentOA, result);
		}
		else
		{
			OAsDependencyResults.get(dependentOA).addIndependentOA(independentOA);
		}
		
	}
	/**
	 * Looks up the status in the shared table, which is fetched from AlHook once. A status that is
	 * missing from the table, including a null status, means no wait.
	 */
	protected static boolean isNeedWaitOAinOtherSincGroup(ProvisioningStatusTP.ProvisioningStatus prStatus)
	{
		if(waitOnStatuses_otherSyncGroup == null)
			waitOnStatuses_otherSyncGroup = AlHook.getAllowedProvisioningStatuses();
		
		Boolean isNeedWait = waitOnStatuses_otherSyncGroup.get(prStatus);
		
		return isNeedWait !=null ? isNeedWait : false;
	}

}
