/*
 * Builds an NPCMainNode for one product from inputs set through the setters, then runs a chain of
 * optional steps on it and reports a combined status. executeImpl fills a missing item and order
 * from the order action, initializes the node, and may upgrade its catalog versions. Unless
 * topLevelOnly is set, it then runs initiation rules and quick actions, special-case handling,
 * inheritance, quoting and a deposit check. Each step is created through Factory and surrounded by
 * empty protected pre/post hooks that subclasses can override. Callers read results afterwards
 * through getMainNode, getBillingExecutionStatus and the quick-action getters.
 */
package mellano.oms.npc;

import mellano.epi.domains.EncodedStringType;
import mellano.ofc.process.SynchronizableSingleInst;
import mellano.ofc.process.SynchronizationManager;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.ApItem;
import mellano.oms.customerview.QuickActionActivityExecuter;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.ProductConfigurationActivity;
import mellano.oms.osact.services.ProductConfigurationActivityServices;
import mellano.oms.osact.services.quickaction.QuickActionExecutionInput;
import mellano.oms.osact.services.quickaction.QuickActionExecutionOutput;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;

import java.util.Map;
import java.util.Set;

public class LoadConfiguration extends InnerServiceBase
{


	/* inputs */
	protected ProductConfigurationActivity activity;
	/**
	 * When set, it fills mainItem and order only if those were not set explicitly, and it enables
	 * quick actions, the billing date for quoting and the deposit check.
	 */
	protected OmOrderAction orderAction;
	/**
	 * When true, executeImpl returns right after node init and the optional catalog upgrade,
	 * skipping rules, quick actions, special cases, inheritance, quoting and the deposit check.
	 */
	protected boolean topLevelOnly = false;
	protected MlCustomer customer;
	protected ActionTypeTP.ActionType oaType;
	/**
	 * Required input: executeImpl reads its child without a null check and casts it to
	 * PcProductDefinition.
	 */
	protected Relation product2OfferRelaiton;
	protected OmOrder order;
	protected boolean quoteOnLoad = true;
	protected boolean activateInitiationRules = true;
	protected String activityName;
	protected ApItem mainItem;
	protected boolean checkIrrelevantDeposit = true;
	protected boolean retrieveTemopraryNodes = true;
	/**
	 * Takes effect only when isUpgradeConfigurationRequired also finds no order action, a main
	 * item with a changed catalog version, and both OmHooks checks true for oaType.
	 */
	protected boolean upgradeConfigurationByCatalogChanges  = false; 
	/**
	 * During an upgrade both display-view flags are withheld from init and applied only after
	 * init, before the upgrade step runs.
	 */
	protected boolean initializeAttributeDisplayView = true;
	protected boolean initializeComponentDisplayView = true;
	protected boolean initializeAttributes = true;
	protected boolean runInheritance = true;
	protected boolean activateQuotationRules = true;

	/* outputs */
	protected NPCMainNode mainNode;
	/**
	 * Stays false unless an order action is set and checkIrrelevantDeposit is true.
	 */
	protected boolean irrelevantDepositForAmendExists;
	
    /**
     * Derived after quoting by populateBillingExecutionStatus from the quote step's billing
     * exception holder.
     */
    public static enum BillingExecutionStatus {SUCCESS, FAILURE, NOEXECUTION};
    
	/* executers */
	protected QuoteProductForAllModes quoteProduct;
    protected CheckRules checkRules;
    protected HandleSpecialCaseOnProduct handleSpecialCaseOnProduct;
    protected RunProductInheritance runProductInheritance;
    protected UpgradeCatalogVersionOnConfiguration upgradeCatalogConfiguration;
    /**
     * Remains null when quoting is skipped, either by quoteOnLoad being false or by topLevelOnly.
     */
    protected BillingExecutionStatus billingExecutionStatus;
    
    /**
     * These three are assigned only when quick actions run and return successCN; otherwise they
     * keep their earlier values, null on a fresh instance.
     */
    protected Set<NPCComponentNode> activeComponentsInvolvedInQuickActions;
    protected Set<NPCComponentNode> removedComponentsInvolvedInQuickActions;
    protected Map<NPCComponentNode, Set<NPCAttribute>> activeAttributesInvolvedInQAsByComponent;
  
	
	/**
	 * @return the activeComponentsInvolvedInQuickActions
	 */
	public Set<NPCComponentNode> getActiveComponentsInvolvedInQuickActions()
	{
		return activeComponentsInvolvedInQuickActions;
	}


	/**
	 * @return the removedComponentsInvolvedInQuickActions
	 */
	public Set<NPCComponentNode> getRemovedComponentsInvolvedInQuickActions()
	{
		return removedComponentsInvolvedInQuickActions;
	}


	/**
	 * @return the activeAttributesInvolvedInQAsByComponent
	 */
	public Map<NPCComponentNode, Set<NPCAttribute>> getActiveAttributesInvolvedInQAsByComponent()
	{
		return activeAttributesInvolvedInQAsByComponent;
	}


	public void setCheckIrrelevantDeposit(boolean val)
	{
		checkIrrelevantDeposit = val;
	}


	public void setMainItem(ApItem mainItem)
	{
		this.mainItem = mainItem;
	}


	/**
	 * A new node is created on each execute, so this returns the node from the latest run.
	 */
	public NPCMainNode getMainNode()
	{
		return mainNode;
	}


	/**
	 * @return the irrelevantDepositForAmendExists
	 */
	public boolean isIrrelevantDepositForAmendExists()
	{
		return irrelevantDepositForAmendExists;
	}


	/**
	 * @param activity The activity to set.
	 */
	public void setActivity(ProductConfigurationActivity activity)
	{
		this.activity = activity;
	}

	
	/**
	 * @param orderAction The orderAction to set.
	 */
	public void setOrderAction(OmOrderAction orderAction)
	{
		this.orderAction = orderAction;
	}


	/**
	 * @param topLevelOnly The topLevelOnly to set.
	 */
	public void setTopLevelOnly(boolean topLevelOnly)
	{
		this.topLevelOnly = topLevelOnly;
	}

	
	/**
	 * @param customer The customer to set.
	 */
	public void setCustomer(MlCustomer customer)
	{
		this.customer = customer;
	}

	
	/**
	 * @param oaType The oaType to set.
	 */
	public void setOaType(ActionTypeTP.ActionType oaType)
	{
		this.oaType = oaType;
	}


	/**
	 * @param product2CampaignRelaiton The product2OfferRelaiton to set.
	 */
	public void setProduct2OfferRelaiton(Relation product2CampaignRelaiton)
	{
		this.product2OfferRelaiton = product2CampaignRelaiton;
	}


	/**
	 * @param order The order to set.
	 */
	public void setOrder(OmOrder order)
	{
		this.order = order;
	}

	
	public void setQuoteOnLoad(boolean b)
	{
		quoteOnLoad = b;
	}
	
	/**
	 * @param activateInitiationRules The activateInitiationRules to set.
	 */
	public void setActivateInitiationRules(boolean activateInitiationRules)
	{
		this.activateInitiationRules = activateInitiationRules;
	}

    /**
     * @param activityName The activityName to set.
     */
    public void setActivityName(String activityName)
    {
        this.activityName = activityName;
    }
    
	/**
	 * @param retrieveTemopraryNodes The retrieveTemopraryNodes to set.
	 */
	public void setRetrieveTemopraryNodes(boolean retrieveTemopraryNodes)
	{
		this.retrieveTemopraryNodes = retrieveTemopraryNodes;
	}

	/**
	 * set this to false to skip initializing the attributes' display view.
	 * by default this is true.
	 * @param isAttributeDisplayed 
	 */
	public void setInitializeAttributeDisplayView(boolean isAttributeDisplayed){
		this.initializeAttributeDisplayView = isAttributeDisplayed;
	}
	
	/**
	 * set this to false to skip initializing the components' display view.
	 * by default this is true.
	 * @param initializeComponentDisplayView 
	 */
	public void setInitializeComponentDisplayView(boolean initializeComponentDisplayView){
		this.initializeComponentDisplayView = initializeComponentDisplayView;
	}
	
	public void setInitializeAttributes(boolean initializeAttributes)
	{
		this.initializeAttributes = initializeAttributes;
	}

	public void setRunInheritance(boolean runInheritance)
	{
		this.runInheritance = runInheritance;
	}
	
	public void setUpgradeConfigurationByCatalogChanges(boolean upgradeConfigurationByCatalogChanges)
	{
		this.upgradeConfigurationByCatalogChanges = upgradeConfigurationByCatalogChanges;
	}
	
	public void setActivateQuotationRules(boolean activateQuotationRules)
	{
		this.activateQuotationRules = activateQuotationRules;
	}

	/* (non-Javadoc)
	 * @see mellano.oms.infra.InnerServiceBase#executeImpl()
	 */
	protected ErrorCode executeImpl()
	{
		ErrorCode status;
		status = ErrorCode.successCN;
		
		// A fresh node on every call means a second execute discards the node built by the first.
		mainNode = (NPCMainNode) Factory.CreateAnon(NPCMainNode.class);
		
		// Explicitly set values win; the order action only supplies the item and order when they
		// are still null.
		if (orderAction != null) {
			if(mainItem == null){
				mainItem = orderAction.getAPITEM_RELVal();
			}
			if(order == null){
				order = orderAction.getorder();
			}
		}
		/* item to load */
		if(mainItem != null && !mainItem.isFictitious()){
			mainNode.setItem(mainItem);
			mainNode.setOrderAction(orderAction);
		}
		
		// An explicit activityName takes precedence over the activity's logical name.
		if(activityName == null && activity != null){
			activityName = activity.getLogicalName();
		}
		mainNode.setActivityName(activityName);
		
		mainNode.setMlCustomer(customer);


		mainNode.setOaType(oaType);
		mainNode.setRelationToOffer(product2OfferRelaiton);

		//loading the parent (i.e: the offer) from the ap tree for a product
		PcProductDefinition pcProd = (PcProductDefinition)product2OfferRelaiton.getCHILDVal();
		// The parent relation is taken from the product definition's relation to its main
		// component, not from the offer relation itself.
		Relation prod2MainRelation = pcProd.getRelationToMainComponent();
		mainNode.setRelationToParent(prod2MainRelation);
		if(activity != null){
			mainNode.setRelationRoles(activity.getRelationRolesVal());
		}
		mainNode.setHandleTopLevelOnly(topLevelOnly);
		mainNode.setInitializeAttributes(initializeAttributes);
		// Computed once before init and reused after it, so the display views turned off here are
		// the same ones restored later.
		boolean isUpgradeConfigurationRequired = isUpgradeConfigurationRequired();
		if(isUpgradeConfigurationRequired){
			//disable it for upgrade configuration as we will apply the default display values after upgrading the configuration
			mainNode.setInitializeComponentDisplayView(false);
			mainNode.setInitializeAttributeDisplayView(false);
			
		}else{
			//set to the provide value
			mainNode.setInitializeComponentDisplayView(initializeComponentDisplayView);
			mainNode.setInitializeAttributeDisplayView(initializeAttributeDisplayView);
			
		}
		preInitMainNodeHook();
		
		// Init runs with the display-view flags chosen above; the hooks on either side see the
		// node before and after init.
		mainNode.init();
		
		postInitMainNodeHook();
		
		if(isUpgradeConfigurationRequired){
			//set to the provide value
			mainNode.setInitializeComponentDisplayView(initializeComponentDisplayView);
			mainNode.setInitializeAttributeDisplayView(initializeAttributeDisplayView);
			
			// The upgrade step gets the node after its display-view flags are restored, so the
			// upgrade and its post hook work with the caller's values.
			upgradeCatalogConfiguration = (UpgradeCatalogVersionOnConfiguration) Factory.CreateAnon(UpgradeCatalogVersionOnConfiguration.class);
			upgradeCatalogConfiguration.setMainNode(mainNode);
			preUpgradeCatalogConfiguration();
			
			status = upgradeCatalogConfiguration.execute();
			// Only errorCN aborts; any other status is returned directly under topLevelOnly, or is
			// replaced by whatever later step reassigns status.
			if (status == ErrorCode.errorCN)
			{
				return status;
			}
			//hook for applying default display values after upgrading the configuration
			postUpgradeCatalogConfiguration();
			
		}
		
		if (!this.topLevelOnly)
		{
			// Initiation rules need both the flag and the hook, whose default asks OmHooks whether
			// rules apply to this action type.
			if(activateInitiationRules && isRulesCheckRequiredInitNPCHook(oaType)){
				checkRules = (CheckRules) Factory.CreateAnon(CheckRules.class); 
				checkRules.setMainNode(mainNode);
				checkRules.setValidationStage(ValidationStageTP.INITIATION);
				checkRules.setRetrieveTemopraryNodes(retrieveTemopraryNodes);
				preCheckRuleHook();
				// The rules result is not captured, so rule failures do not change status here.
				checkRules.execute();
				postCheckRuleHook();
				
				
				// Quick actions and the device step need both an activity and an order action.
				if(activity != null && orderAction != null){
					ProductConfigurationActivity specificActivity = null;
					// A synchronizable activity is swapped for the instance bound to this node's
					// order action; if that lookup yields null, quick actions and the device step
					// are skipped.
					if(activity instanceof SynchronizableSingleInst){
						specificActivity =(ProductConfigurationActivity) SynchronizationManager.getInstance().getSyncActivityByProcessObject(activity,mainNode.getOrderAction());
					}else{
						specificActivity=activity;
					}
					if(specificActivity != null){
						QuickActionExecutionInput input = (QuickActionExecutionInput) Factory.CreateAnon(QuickActionExecutionInput.class);
						QuickActionExecutionOutput output=null;
						input.setMainNode(mainNode);
						output=QuickActionActivityExecuter.getInstance().executeQuickActivities(specificActivity,input);
						status = output.getStatus();
						// A quick-action failure is not returned here but recorded on the
						// activity, and merged into the result at the end of executeImpl.
						if(status != ErrorCode.successCN)
						{
					      ((NegotiableActivity)activity).setQuickActionExecutionStatus(status);		 
						}else{
							this.activeComponentsInvolvedInQuickActions=output.getActiveComponents();
							this.removedComponentsInvolvedInQuickActions=output.getRemovedComponents();
							this.activeAttributesInvolvedInQAsByComponent=output.getActiveAttributesInvolvedInQAsByComponent();
						}
						// The device step runs whatever the quick-action outcome, and any
						// non-success status from it returns immediately, unlike the errorCN-only
						// checks elsewhere.
						AddOrUpdateDevice addDevice = (AddOrUpdateDevice) Factory.CreateAnon(AddOrUpdateDevice.class); 		
						addDevice.setMainNode(mainNode);
						addDevice.setActivity(activity);
						status = addDevice.execute();
						if(status != ErrorCode.successCN)
						{
							return status;
						}
					}
				}    
				
			}
			
			// Runs whenever topLevelOnly is false; its status is ignored, and only its
			// disabled-price-plan relations are copied to the node.
			handleSpecialCaseOnProduct =(HandleSpecialCaseOnProduct) Factory.CreateAnon(HandleSpecialCaseOnProduct.class); 
			handleSpecialCaseOnProduct.setMainNode(mainNode);
			preHandleSpecialCaseOnProductHook();
			handleSpecialCaseOnProduct.execute();
			postHandleSpecialCaseOnProductHook();
			mainNode.setRels2DisabledPPs(handleSpecialCaseOnProduct.getRels2DisabledPPs());
			
			
			
			
			if(runInheritance){
				
	        	runProductInheritance = (RunProductInheritance)Factory.CreateAnon(RunProductInheritance.class);
				runProductInheritance.setActivity(activity);
				runProductInheritance.setMainNode(mainNode);
				preRunProductInheritanceHook();
				// The post hook runs before the status check, so it also sees a failed inheritance
				// run.
				status = runProductInheritance.execute();
				postRunProductInheritanceHook();
				if (status == ErrorCode.errorCN)
				{
					return status;
				}
			}
			
			// The quote result replaces status without an error check, so a failed quote still
			// continues to the deposit check.
			if(quoteOnLoad){
				quoteProduct = (QuoteProductForAllModes)Factory.CreateAnon(QuoteProductForAllModes.class);
				quoteProduct.setAddress(null);
				// Date source is chosen by what is present: order action gives the billing date,
				// otherwise the activity's order action gives the service required date, and with
				// neither no date is set.
				if(orderAction != null){
					//when there is an order action, the billing date is fetched from it
					quoteProduct.setBillingDate(BillingHooks.getBillingDate(orderAction));
				}else if(activity != null){
					quoteProduct.setServiceRequiredDate(activity.getorderActionRef().getServiceRequiredDateVal());
				}
				// Reads the currency from the customer set on the node above, so a customer must
				// be supplied when quoting.
				quoteProduct.setCurrency(mainNode.getMlCustomer().getCurrencyVal());
				quoteProduct.setMainNode(mainNode);
				quoteProduct.setOrder(order);
				quoteProduct.setActivateQuotationRules(activateQuotationRules);
				preQuoteProductHook();
				status = quoteProduct.execute();
				postQuoteProductHook();
				populateBillingExecutionStatus();
			}
			
			// A found deposit sets status to informationalCN, replacing whatever the quote step
			// returned.
			if(orderAction != null && checkIrrelevantDeposit){
				irrelevantDepositForAmendExists = ProductConfigurationActivityServices.getInstance().checkForIrrelevantDeposit(orderAction);
				if(irrelevantDepositForAmendExists){
					status = ErrorCode.informationalCN;				
				}
			}
			
		}
		// When an activity exists it must be a NegotiableActivity, and the result combines status
		// with the quick-action status recorded on it.
		if(activity != null){
			return ErrorCode.computeMostSevereSeverity(status,
					 ((NegotiableActivity)activity).getQuickActionExecutionStatus());	
							
		}else{
			return status;
		}
	}

	/**
	 * The default asks OmHooks per action type; subclasses can override to force or suppress
	 * initiation rules.
	 */
	protected boolean isRulesCheckRequiredInitNPCHook(EncodedStringType.EncodedString oaType)
	{
		return OmHooks.isRulesCheckRequired(oaType);
	}

	protected void preRunProductInheritanceHook()
	{
		
	}

	protected void postRunProductInheritanceHook()
	{
		
	}


	protected void preHandleSpecialCaseOnProductHook()
	{
		
	}

	protected void postHandleSpecialCaseOnProductHook()
	{
		
	}

	
	/**
	 * True only when the upgrade flag is set, a main item exists, no order action is set, the
	 * item's effective catalog version differs from VersionManager.ms_PcVersionId, and both
	 * OmHooks checks pass for oaType; with an order action it is always false.
	 */
	private boolean isUpgradeConfigurationRequired()
	{
		if(!this.upgradeConfigurationByCatalogChanges)
		{
			return false;
		}
		// for new configurations we will automatically loads with the latest and up to date 
		// catalog versions (no need to upgrade the catalog versions) 
		if(mainItem != null && orderAction == null){
			boolean isVersionChanged = mainItem.getEffectivePCVerVal() != VersionManager.ms_PcVersionId;
			boolean isCreateNewSubVersions = OmHooks.isCreateNewSubVersions(oaType);
			boolean isCreateWithNewCatVersion = OmHooks.isUseLastPCVersion(oaType);

			if(isVersionChanged && isCreateNewSubVersions &&  isCreateWithNewCatVersion){

				return true; 
			}

		}
		return false;
	}


	protected void preInitMainNodeHook()
	{
		
	}

	protected void postInitMainNodeHook()
	{
		
	}

	protected void preCheckRuleHook()
	{
		
	}

	protected void postCheckRuleHook()
	{
		
	}


    protected void preQuoteProductHook()
    {
    	
    }

    protected void postQuoteProductHook()
    {
    	
    }
    /**
     * Null until a quote has run; see populateBillingExecutionStatus for the mapping.
     */
    public BillingExecutionStatus getBillingExecutionStatus()
    {
    	return billingExecutionStatus;
    }
    
    /**
     * Must run after quoteProduct.execute: no holder means NOEXECUTION, a holder with a value
     * means FAILURE, and a holder whose value is null means SUCCESS.
     */
    protected void populateBillingExecutionStatus(){
    	ObjectHolder billingExceptionHolder = quoteProduct.getBillingExceptionHolder();
    	if(billingExceptionHolder == null){
    		billingExecutionStatus  = BillingExecutionStatus.NOEXECUTION;
    	}else if(billingExceptionHolder.value != null){ 
    		billingExecutionStatus  = BillingExecutionStatus.FAILURE;
    	}else{ 
    		billingExecutionStatus  = BillingExecutionStatus.SUCCESS;
    	}
    }

    protected void preUpgradeCatalogConfiguration()
    {
    	
    }

    protected void postUpgradeCatalogConfiguration()
    {
    	
    }

}
