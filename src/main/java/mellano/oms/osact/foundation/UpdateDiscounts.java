/*
 * Re-evaluates discount rules when an order action's workflow reaches this step, and turns the
 * outcome into a notify-discount order for each affected customer. run resolves the customer that
 * owns the main item, then asks checkIfNeedToExecuteRules whether another active order action of
 * the same order already completed this step. If none has, it collects the previous owners of
 * active change-ownership order actions and write-locks a DiscountsLock per customer in ascending
 * numeric order. For each customer it then calls executeRules, analyseRulesResults and
 * createNotifyDiscountOrder in that order, and each stage reads what the one before stored in the
 * fields.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.Step;
import mellano.bpm.StepInst;
import mellano.epi.lock.LockException;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseProcInst;
import mellano.ofc.process.SynchronizableSingleInst;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApOwnerReference;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.bpaproxy.OmsBpaBusProc;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.customerview.GetOrderedProductsViews;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.npc.ProductIfc;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.MlCustomer;

import com.mellano.ordering.rules.AnalyseDiscountRulesResults;
import com.mellano.ordering.rules.CreateNotifyDiscountOrder;
import com.mellano.ordering.rules.DiscountsLock;
import com.mellano.ordering.rules.ExecuteDiscountRules;
import com.mellano.ordering.rules.RequiredDiscount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class UpdateDiscounts extends AutomaticActivity implements SynchronizableSingleInst
{
    private static final Log _log = LogManagerFactory.get().find(UpdateDiscounts.class);

	/**
	 * Discounts the rules ask to add; replaced by executeRules on every customer pass and read by
	 * the analysis.
	 */
	protected List<RequiredDiscount> itemsToAdd = new ArrayList<RequiredDiscount>();
	
	/**
	 * Priority maps taken from the rule run and passed unchanged to the analysis.
	 */
	protected Map<String, Integer> highestPriorityForGroup = new HashMap<String, Integer>();

	protected Map<String, Map<String, Integer>> highestPriorityForAddress = new HashMap<String, Map<String, Integer>>();

	/**
	 * Products the rules evaluated, shared by the analysis and the notify order.
	 */
	protected List<ProductIfc> products;

	/**
	 * Helpers of the latest pass, created anew for each customer; createNotifyDiscountOrder reads
	 * the analysis helper, so it must already be set.
	 */
	protected ExecuteDiscountRules executeDiscountRules;

	protected AnalyseDiscountRulesResults analyseDiscountRulesResults;

	protected CreateNotifyDiscountOrder createNotifyDiscountOrder;

	protected Map<String, Map<String, List<RequiredDiscount>>> requiredDiscountsForGroup = new HashMap<String, Map<String, List<RequiredDiscount>>>();
	
	/**
	 * Customer of the current pass: set by initActivityAttr, switched to each source customer
	 * inside run, and restored to the owner after the loop.
	 */
	private MlCustomer customer;

	/**
	 * Returns the discounts to be added in the OrderAction's item.
	 * 
	 * @return the itemsToAdd.
	 */
	protected List<RequiredDiscount> getItemsToAdd()
	{
		return itemsToAdd;
	}

	/**
	 * Sets the discounts to be added in the OrderAction's item.
	 * 
	 * @param itemsToAdd
	 *            The itemsToAdd to set.
	 */
	protected void setItemsToAdd(List<RequiredDiscount> itemsToAdd)
	{
		this.itemsToAdd = itemsToAdd;
	}

	@Override
	public ErrorCode run(BooleanHolder oCompleteActivity, ActivityCompletionStatusHolder oCompletionStatus)
	{
		ErrorCode oStatus = ErrorCode.successCN;
		// Failure is the default, so every early error return reports a failed activity.
		oCompletionStatus.value = ActivityCompletionStatusTP.Failure;

		if (initActivityAttr() != ErrorCode.successCN)
			return ErrorCode.errorCN;

		// When another active order action already completed this step, no rules run and the
		// activity simply completes.
		if(checkIfNeedToExecuteRules())
		{	
			List<String> allCustomers = new ArrayList<String>();	
			String targetCustomer = this.customer.getCustomerIdVal();
			MlCustomer targetCust = this.customer;
			List<String> sourceCustomers = new ArrayList<String>();
			Map<String,String> rootCustIDByCustID = new HashMap<String,String>();
			
			ListSetHolder oOrderActions = new ListSetHolder();

			getorderActionRef().getorder().getAllChildren(oOrderActions, false);

			Iterator it = oOrderActions.value.iterator();
			
			while (it.hasNext()) 
			{
				OmOrderAction oa = (OmOrderAction) it.next();
				
				//ParentID + Customer

				OrderActionStatusTP.OrderActionStatus oaStatus = oa.getOrderActionStatusVal();

				// Only active change-ownership order actions count: quote configurations,
				// fictitious items and the statuses FI, FU, BA, AM, TC and CA are left out.
				if (OaNameGroup.getInstance().isChangeOwnershipOA(oa.getOrderTypeNameVal())
						&& oa.getConfigOAVal() != ConfigurationTP.Q && !oa.getAPITEM_REL().isFictitious()
						&& oaStatus != OrderActionStatusTP.FI && oaStatus != OrderActionStatusTP.FU
						&& oaStatus != OrderActionStatusTP.BA && oaStatus != OrderActionStatusTP.AM
						&& oaStatus != OrderActionStatusTP.TC && oaStatus != OrderActionStatusTP.CA)
				{
					// The item's previous version names the customer who owned the product before
					// the change; its root customer ID is kept to load that customer later.
					ApItem prevItem = oa.getAPITEM_REL().getPreviousItemWithHistoryList();
					
					String customrID = prevItem.getCustomerIdVal();
					sourceCustomers.add(customrID);
					rootCustIDByCustID.put(customrID, prevItem.getRootCustomerID());
				}
			}
			if (!sourceCustomers.isEmpty())
			{	
				List<Integer> allCustomersAsInt = new ArrayList<Integer>();
				// The HashSet drops duplicates and adds the owner. The IDs are then sorted as
				// integers, so {"100", "20", "3"} becomes 3, 20, 100 where string order would give
				// 100, 20, 3. A non-numeric ID makes Integer.valueOf throw.
				HashSet<String> allCustomersHashSet = new HashSet<String>(sourceCustomers);
				allCustomersHashSet.add(targetCustomer);
				
				for (String customer : allCustomersHashSet)
				{
					allCustomersAsInt.add(Integer.valueOf(customer));
				}
				Collections.sort(allCustomersAsInt);
				
				for (Integer customer : allCustomersAsInt)
				{
					allCustomers.add(String.valueOf(customer));
				}
				
				// Locks are taken in this sorted order, so runs touching the same customers
				// acquire them in the same sequence.
				if(lockingCustomers(allCustomers) == ErrorCode.errorCN)
					return ErrorCode.errorCN;				
			}
			else
			{
				allCustomers.add(targetCustomer);
				if(lockingCustomers(allCustomers) == ErrorCode.errorCN)
					return ErrorCode.errorCN;
			}
			
			for (String customer : allCustomers)
			{
				// Source customers are loaded from their ID and recorded root ID; the owner reuses
				// the object saved before the loop.
				if (!(customer.equals(targetCustomer))) 
				{
					String rootCustID = rootCustIDByCustID.get(customer);
					this.customer =	MlCustomer.GetCustomerByIDs(customer, rootCustID, null, null);						
				}	
				else
				{
					this.customer = targetCust;						
				}	
				
				// Each pass overwrites the previous pass's results; a failed notify order stops
				// the remaining customers.
				executeRules();
				
				analyseRulesResults();

				if (createNotifyDiscountOrder() != ErrorCode.successCN)
					return ErrorCode.errorCN;			
			}	
			this.customer = targetCust;			
		}

		oCompleteActivity.value = true;
		oCompletionStatus.value = ActivityCompletionStatusTP.Success;

		oStatus = markOtherSyncStepComplete(oCompleteActivity, oCompletionStatus);
		return oStatus;
	}

	/**
	 * In synchronized mode, marks this step as successfully completed for each synchronized order
	 * action. The first failing update ends the loop and its code is returned, while earlier ones
	 * stay marked; outside that mode it returns success at once.
	 */
	public ErrorCode markOtherSyncStepComplete(BooleanHolder oCompleteActivity, ActivityCompletionStatusHolder oCompletionStatus)
	{
		if (isInAllSelectionSyncMode()) 
		{
			Iterator iter = getSynchronizedProcessObjects().iterator();
			while (iter.hasNext()) 
			{
				OmOrderAction oa = (OmOrderAction) iter.next();
				ErrorCode res = setSyncStepCompletionStatus(oa.getOrderUnitIdVal(), ActivityCompletionStatusTP.Success);
				if (res != ErrorCode.successCN) 
				{
					return res;
				}
			}
		}
		return ErrorCode.successCN;
	}
	
	/**
	 * Check if we are running in a group process
	 * 
	 */
	protected boolean isInAllSelectionSyncMode()
	{
		return isMarkedAsSynchronized() && (this instanceof SynchronizableSingleInst);
	}
	
	/**
	 * Takes a write lock with timeout 300000 on each customer's in-memory DiscountsLock, found or
	 * created by customer ID, and registers it with the session. A LockException returns an error
	 * at once, and locks already taken stay registered.
	 */
	private ErrorCode lockingCustomers(List<String> customers)
	{
		LockManager lm = LockManagerFactory.get();
		EpiSessionContext session = EpiSessionContext.getCurrentSession();
		
		for (String customer : customers)
		{
			try
			{
				DiscountsLock discountLock = (DiscountsLock) Factory.GetOrCreateMem(DiscountsLock.class, customer);
				lm.lock(session, discountLock, LockType.writeCN, 300000);
				IlSession.getSession().addLockedObject(discountLock);
			}
			catch (LockException e)
			{
				return ErrorCode.errorCN;	 					
			}  	
		}
		return ErrorCode.successCN;
	}
	
	/**
	 * Returns false as soon as another order action of the order is active, has this step in its
	 * business process, and has already completed it. Inactive order actions, judged by the same
	 * rules as in run, and those whose process lacks the step are skipped.
	 */
	protected boolean checkIfNeedToExecuteRules()
	{
		OmOrder order = getorderActionRef().getorder();

		ListSetHolder oOrderActions = new ListSetHolder();

		order.getAllChildren(oOrderActions, true);

		List<OmOrderAction> allOrderActions = new ArrayList<OmOrderAction>(oOrderActions.value);
		Iterator<OmOrderAction> it = allOrderActions.iterator();
		while (it.hasNext()) 
		{
			OmOrderAction oa = it.next();
			OrderActionStatusTP.OrderActionStatus oaStatus = oa.getOrderActionStatusVal();

			if (oa.getConfigOAVal() == ConfigurationTP.Q || oa.getAPITEM_RELVal().isFictitious()
					|| oaStatus == OrderActionStatusTP.FI || oaStatus == OrderActionStatusTP.FU
					|| oaStatus == OrderActionStatusTP.BA || oaStatus == OrderActionStatusTP.AM
					|| oaStatus == OrderActionStatusTP.TC || oaStatus == OrderActionStatusTP.CA) 
			{
				it.remove();
			} 
			else if (!oa.getOrderUnitIdVal().equals(getOrderActionIdVal()))
			{
				// A missing process instance is logged and treated as a process without this step.
				BaseProcInst procInst = ActivityManager.getInstance().getProcessInstance(oa.getcaseId(), false);
				boolean hasUpdateDiscountStep = false;
				if(procInst != null){
					hasUpdateDiscountStep = isBPContainsUpdateDiscountStep(procInst);
				}else{
					//Something is wrong!
					_log.error("During UpdateDiscount.checkIfNeedToExecuteRules(), There was a probelm to retrive the buissnes process of order action: "+oa.getOrderUnitIdVal());
				}
				if (!hasUpdateDiscountStep)
				{
					it.remove();
					continue;
				}
				else
				{
					if (DidUpdateDiscountAllreadyCompletedInOtherOa(oa))
					{
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Matches on logical name alone: only OmsBpaStep entries whose name equals the current step's
	 * logical name count, and a null name never matches.
	 */
	protected boolean isBPContainsUpdateDiscountStep(BaseProcInst procInst)
	{
		OmsBpaBusProc businessProcess = (OmsBpaBusProc)procInst.getBusProc();
		boolean hasUpdateDiscountStep = false;
		
		Step[] steps = businessProcess.getAllSteps();

		for (final Step step : steps) 
		{
			if (step instanceof OmsBpaStep) 
			{
				OmsBpaStep omsBpaStep = (OmsBpaStep) step;
				String LogicalName = omsBpaStep.getLogicalName();
				if (LogicalName != null && LogicalName.equals(this.getStep().getLogicalName()))
				{
					hasUpdateDiscountStep = true;
					break;
				}
			}
		}
		return hasUpdateDiscountStep;
	}
	
	/**
	 * Looks up the other order action's assignment by this assignment's display-name code. Without
	 * one, completion means that order action has status DO; otherwise the assignment must be in
	 * state CO.
	 */
	protected boolean DidUpdateDiscountAllreadyCompletedInOtherOa(OmOrderAction oa)
	{
		Assignment assignment = null;
		AssignmentHolder assignmentH = new AssignmentHolder(assignment);
		oa.getAssignmentByName(getassignmentRef().getDisplayNameVal().getCode(), assignmentH);
		assignment = assignmentH.value;
		if (assignment == null)
		{
			return (oa.getOrderActionStatusVal() == OrderActionStatusTP.DO); 
		}

		if (!assignment.getAssignmentState().equals(AssignmentStateTP.CO))
		{
			return false;
		}
		return true;
	}

	/**
	 * Runs the rules for the current customer and order, looking only at ASSIGNED product views.
	 * The pre hook sees the configured helper before execution, and the post hook sees its results
	 * before they are copied into the fields.
	 */
	protected void executeRules()
	{
		executeDiscountRules = (ExecuteDiscountRules) Factory.CreateAnon(ExecuteDiscountRules.class);
		executeDiscountRules.setCustomer(customer);
		executeDiscountRules.setOrder(getorderActionRef().getOrderVal(false));
		executeDiscountRules.setProductViewStateCriteria(GetOrderedProductsViews.ProductViewStateCriteria.ASSIGNED);
		preExecuteDiscountRulesHook();
		executeDiscountRules.execute();
		postExecuteDiscountRulesHook();
		itemsToAdd = executeDiscountRules.getDiscountsToAdd();
		products = executeDiscountRules.getProducts();
		highestPriorityForGroup = executeDiscountRules.getHighestPriorityForGroup();
		highestPriorityForAddress = executeDiscountRules.getHighestPriorityForAddress();
		requiredDiscountsForGroup = executeDiscountRules.getRequiredDiscountsForGroup();
	}

	/**
	 * Feeds the outputs stored by executeRules, plus the current order, into a new analysis. It
	 * returns success in every case, and run ignores the value.
	 */
	private ErrorCode analyseRulesResults()
	{
		analyseDiscountRulesResults = (AnalyseDiscountRulesResults) Factory.CreateAnon(AnalyseDiscountRulesResults.class);
		analyseDiscountRulesResults.setCustomer(customer);
		analyseDiscountRulesResults.setProducts(this.products);
		analyseDiscountRulesResults.setItemsToAdd(this.itemsToAdd);
		analyseDiscountRulesResults.setHighestPriorityForGroup(this.highestPriorityForGroup);
		analyseDiscountRulesResults.setHighestPriorityForAddress(this.highestPriorityForAddress);
		analyseDiscountRulesResults.setRequiredDiscountsForGroup(this.requiredDiscountsForGroup);
		analyseDiscountRulesResults.setCurrentOrder(getorderActionRef().getOrderVal(false));
		preAnalyseDiscountRulesResultsHook();
		analyseDiscountRulesResults.execute();
		postAnalyseDiscountRulesResultsHook();

		return ErrorCode.successCN;
	}

	/**
	 * Builds the notify order from the products and from the per-product discounts to add and
	 * remove computed by the analysis. The returned status is that of execute, and the post hook
	 * runs whatever it was.
	 */
	private ErrorCode createNotifyDiscountOrder()
	{
		ErrorCode status = ErrorCode.successCN;

		IlSession.getSession().setSalesChannel(IlSession.getSession().getSalesChannel());
		createNotifyDiscountOrder = (CreateNotifyDiscountOrder) Factory.CreateAnon(CreateNotifyDiscountOrder.class);
		createNotifyDiscountOrder.setProducts(products);
		createNotifyDiscountOrder.setDiscountsToAddForProduct(analyseDiscountRulesResults.getDiscountsToAddForProduct());
		createNotifyDiscountOrder.setDiscountsToRemoveForProduct(analyseDiscountRulesResults.getDiscountsToRemoveForProduct());
		createNotifyDiscountOrder.setCustomer(customer);
		createNotifyDiscountOrder.setExecutedOrder(getorderActionRef().getorder());
		createNotifyDiscountOrder.setExecutedOrderAction(getorderActionRef());
		preCreateNotifyDiscountOrderHook();
		status = createNotifyDiscountOrder.execute();
		postCreateNotifyDiscountOrderHook();

		return status;
	}

	/**
	 * Stores the order action's main item as productRef and takes the customer from that item's
	 * owner; any exception becomes message 3009 and an error code.
	 */
	protected ErrorCode initActivityAttr()
	{
		try
		{
			ErrorCode initStatus = ErrorCode.successCN;
			// Gets the Main Item (represent the product instance) from the
			// current Order Action
			setproductRef(ApController.getMainItem(getOrderAction()));

			// Gets the owner reference
			ApOwnerReference ownerReference = getproductRef().getOwner();

			customer = ownerReference.getCustomer();
			return initStatus;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * register activity
	 */
	public static void run(StepInst step)
	{
		// Entry point for the workflow step: the activity manager runs this activity for the given
		// step instance.
		ActivityManager.getInstance().runActivity(step);
	}
	// End of Operations implementation

	// extension hooks for subclasses
	protected void preAnalyseDiscountRulesResultsHook()
	{

	}

	/**
	 * Runs after the analysis executes and before createNotifyDiscountOrder reads its per-product
	 * results, so an override can still change them.
	 */
	protected void postAnalyseDiscountRulesResultsHook()
	{

	}

	protected void preExecuteDiscountRulesHook()
	{

	}

	protected void postExecuteDiscountRulesHook()
	{

	}

	/**
	 * Runs after every input of the notify order is set and before it executes.
	 */
	protected void preCreateNotifyDiscountOrderHook()
	{

	}

	protected void postCreateNotifyDiscountOrderHook()
	{

	}
}
