/*
 * Acts as the root node of a product configuration tree: it holds the order-action context (order
 * action, action type, redo flag, customer, relation to the offer) that the component nodes
 * beneath it read. init turns that context into DisplayPropertiesParams before delegating to the
 * component-node init, so the setters for redo, order action, action type and activity name must
 * be called first. createApItem builds only the main ApItem, and save extends the inherited save
 * by removing registered dynamic attributes, flagging the subtree as created, syncing the
 * installation address and rebuilding descriptive discounts. Billing charges and affecting GLP
 * items are loaded lazily on first request and cached in fields. The rulesUpdated and
 * pricesUpdated flags work as a pair: clearing rulesUpdated also clears pricesUpdated, and
 * markQuoteDone sets pricesUpdated only while rulesUpdated is true.
 */
package mellano.oms.npc;

import mellano.epi.mapping.DataMapper;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApDescriptiveDiscountInfo;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApProductBldr;
import mellano.oms.apcore.ApProductBldrHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.ObtainApChargeInfos;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.apcore.rule_services.rules.RuleAuxInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.apcore.rule_services.rules.RuleInfoGeneral;
import mellano.oms.apcore.rule_services.rules.RulesImplementation;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AbsADAmendModeTP;
import mellano.oms.infra.domains.AbsADRedoModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.DynADOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.DescriptiveDiscount;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.oshooks.ApPartitionHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.DisplayPropertiesParams;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Main node of the tree; isMain always returns true and getInstanceForRules returns the node
 * itself.
 */
public class NPCMainNode extends NPCComponentNode implements ExProductIfc{
    /**
     * Root relation whose child is the product definition (cast to PcProductDefinition in
     * createApItem and getLineOfBusiness); its childId is the top-level catalog ID and its
     * parentId the offer catalog ID, so it must be set before those methods run.
     */
    private Relation relationToOffer;
    /**
     * May be null; init then uses amend mode "N" and order mode DE, and getOrderActionID and
     * getOrderID return null.
     */
    private OmOrderAction orderAction;
    private DisplayPropertiesParams displayPropertiesParams;
    private boolean isRedo;
    private ActionTypeTP.ActionType oaType;
    private String activityName;
    private MlCustomer mlCustomer;
    /**
     * Starts as an empty TotalCharges rather than null, so callers can read it before any rating
     * has run.
     */
    private TotalCharges productTotalCharges = new TotalCharges();
    private double depositActualTotalAmount;
    private double depositOriginalTotalAmount;
    private boolean rulesUpdated;
    private boolean pricesUpdated;
    private List<RoleTP.Role> relationRoles;
    private boolean handleTopLevelOnly = false;
    private OfferNode offerNode;
    /**
     * Returned live by getGlpComponents, so callers fill and read this same map.
     */
    private Map<String, ApItem> glpComponents = new HashMap<String, ApItem>();
    private List<DescriptiveDiscount> descriptiveDiscount = new ArrayList<DescriptiveDiscount>();
    /**
     * Name of the stored query that getAffectingGLPS looks up, and the argument of message 725
     * when the lookup or execution fails.
     */
    private static final String GET_AFFECTING = "getAffecting";
    private Set<String> rels2DisabledPPs;
    /**
     * Null means not yet loaded; once getAffectingGLPS assigns it, even to an empty list, later
     * calls return it without querying again.
     */
    private List<ApItem> affectingGLPList = null;
    /**
     * Derived in init from the action type; true when OaNameGroup classifies it as a move or a
     * migrate action.
     */
    private boolean isMoveOrMigrate = false;
    private boolean skipSaveChargesInfo = false;
    /**
     * Taken from the item in init and initByApItem, and written back to the item by save when set
     * and different.
     */
    private String installationAddressID;
    /**
	 * Used to hold information on resources that require handling (reserve or release) for each node in the tree (main and component under it),
	 */
    	private boolean isResourceSuccesfullyHandledForThisNode = false;
    
    /**
     * Companion to the flag above, kept per node and only read or written through its accessors
     * here.
     */
    private boolean isResourceOnceHandledForThisNode = false;
	/**
	 * @return the isResourceOnceHandledForThisNode
	 */
	public boolean isResourceOnceHandledForThisNode() {
		return isResourceOnceHandledForThisNode;
	}

	/**
	 * @param isResourceOnceHandledForThisNode the isResourceOnceHandledForThisNode to set
	 */
	public void setResourceOnceHandledForThisNode(
			boolean isResourceOnceHandledForThisNode) {
		this.isResourceOnceHandledForThisNode = isResourceOnceHandledForThisNode;
	}

	public boolean isResourceSuccesfullyHandledForThisNode() {
		return isResourceSuccesfullyHandledForThisNode;
	}

	public void setResourceSuccesfullyHandledForThisNode(boolean isResourceHandledForThisNode) {
		this.isResourceSuccesfullyHandledForThisNode = isResourceHandledForThisNode;
	}

	public boolean isSkipSaveChargesInfo() {
		return skipSaveChargesInfo;
	}

	public void setSkipSaveChargesInfo(boolean skipSaveChargesInfo) {
		this.skipSaveChargesInfo = skipSaveChargesInfo;
	}

	/**
	 * These three display and attribute initialization flags default to true and are only changed
	 * through their setters.
	 */
	private boolean initializeAttributeDisplayView = true;
    
    private boolean initializeComponentDisplayView = true;
    private boolean initializeAttributes = true;

    /**
     * Catalog IDs of dynamic attributes to remove from the order action on save; stays null until
     * the first registration.
     */
    private List<String> dynamicAttributesToRemove = null;
    
    /**
     * Charge infos grouped by dominant AP ID; null until getItemBillingCharges first finds a main
     * item whose subtree is created.
     */
    private Map<String, List<ApChargeInfo>> apChargeInfosByItemID;
  
    public void addDynamicAttributesToRemove(String preselectedCatalogID){
    	// Allocated lazily; duplicate IDs are kept, so the same attribute is removed once per
    	// registration during save.
    	if (dynamicAttributesToRemove == null){
    		dynamicAttributesToRemove = new ArrayList<String>();
    	}
		dynamicAttributesToRemove.add(preselectedCatalogID);
    }
    /**
     * @return the relationToOffer
     */
    @Override
    public Relation getRelationToOffer() {
        return relationToOffer;
    }

    /**
     * @param relationToOffer the relationToOffer to set
     */
    public void setRelationToOffer(Relation relationToOffer) {
        this.relationToOffer = relationToOffer;
    }

    /**
     * @return the orderAction
     */
    public OmOrderAction getOrderAction() {
        return orderAction;
    }

    /**
     * @return the orderMode
     */
    @Override
    public DynOrderModeTP.DynOrderMode getOrderMode(){
        DynOrderModeTP.DynOrderMode orderMode = null;
        try {
	        // Throws a NullPointerException if called before init, because displayPropertiesParams
	        // is only built there.
	        DynADOrderModeTP.DynADOrderMode dispPropOrderMode =  getDisplayPropertiesParams().getOrderMode();
	        // Reverses the conversion done in init, looking up the DynOrderMode that has the same
	        // code as the display-property order mode.
	        orderMode =  (DynOrderModeTP.DynOrderMode)DynOrderModeTP.def.findByCode(dispPropOrderMode.getCode());
	        return orderMode;
        } finally {
        	// Runs even when the lookup throws; orderMode is then still null, and null is what
        	// gets stored as the rule information.
        	if (RulesImplementation.isDisplayRuleMessages()) {
	        	List<Object> inpArg = new ArrayList<Object>();
	        	inpArg.add(this);
	        	RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getOrderMode", orderMode, inpArg);
        	}
        }
    }

    /**
     * @param orderAction the orderAction to set
     */
    public void setOrderAction(OmOrderAction orderAction) {
        this.orderAction = orderAction;
    }

    /**
     * @return the activityName
     */
    public String getActivityName() {
        return activityName;
    }

    /**
     * @param activityName the activityName to set
     */
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * @return the displayPropertiesParams
     */
    public DisplayPropertiesParams getDisplayPropertiesParams() {
        return displayPropertiesParams;
    }

    /**
     * @param displayPropertiesParams the displayPropertiesParams to set
     */
    public void setDisplayPropertiesParams(DisplayPropertiesParams displayPropertiesParams) {
        this.displayPropertiesParams = displayPropertiesParams;
    }

    /**
     * @return the isRedo
     */
    public boolean isRedo() {
        return isRedo;
    }
    
    
    
    public boolean isMoveOrMigrate() {
		return isMoveOrMigrate;
	}

	/**
     * @param isRedo the isRedo to set
     */
    public void setRedo(boolean isRedo) {
        this.isRedo = isRedo;
    }

    /**
     * @return the oaType
     */
    @Override
    public ActionTypeTP.ActionType getOaType() {
        return oaType;
    }

    /**
     * @param oaType the oaType to set
     */
    public void setOaType(ActionTypeTP.ActionType oaType) {
        this.oaType = oaType;
    }

    /**
     * @return the mlCustomer
     */
    @Override
    public MlCustomer getMlCustomer() {
        return mlCustomer;
    }

    /**
     * @param mlCustomer the mlCustomer to set
     */
    public void setMlCustomer(MlCustomer mlCustomer) {
        this.mlCustomer = mlCustomer;
    }

    /**
     * @return the depositActualTotalAmount
     */
    @Override
    public double getDepositActualTotalAmount() {
        return depositActualTotalAmount;
    }

    /**
     * @param depositActualTotalAmount the depositActualTotalAmount to set
     */
    @Override
    public void setDepositActualTotalAmount(double depositActualTotalAmount) {
        this.depositActualTotalAmount = depositActualTotalAmount;
    }

    /**
     * @return the depositOriginalTotalAmount
     */
    @Override
    public double getDepositOriginalTotalAmount() {
        return depositOriginalTotalAmount;
    }

    /**
     * @param depositOriginalTotalAmount the depositOriginalTotalAmount to set
     */
    @Override
    public void setDepositOriginalTotalAmount(double depositOriginalTotalAmount) {
        this.depositOriginalTotalAmount = depositOriginalTotalAmount;
    }

    @Override
    public TotalCharges getProductTotalCharges() {
        return productTotalCharges;
    }

    @Override
    public void setProductTotalCharges(TotalCharges productTotalCharges) {
        this.productTotalCharges = productTotalCharges;
    }

    public boolean isRulesUpdated() {
        return rulesUpdated;
    }

    public void setRulesUpdated(boolean rulesUpdated) {
        this.rulesUpdated = rulesUpdated;
        // Clearing the rules flag invalidates prices as well, because prices computed from the old
        // rule results no longer apply.
        if (!rulesUpdated) {
            pricesUpdated = false;
        }
    }

    /**
     * Indicates whether the data in this NPCMainNode TREE was used in the calculation of prices, i.e. the rating service was executed with the data here.
     */
    public boolean isPricesUpdated() {
        return pricesUpdated;
    }

    /**
     * Marks whether the data in this TREE was used in the calculation of prices, i.e. the rating service was executed with the data here.
     */
    public void setPricesUpdated(boolean pricesUpdated) {
        this.pricesUpdated = pricesUpdated;
    }

    /**
     * @return the relationRoles
     */
    public List<RoleTP.Role> getRelationRoles() {
        // A null list is replaced with the immutable empty list and kept, so callers must not add
        // to the returned list.
        if (relationRoles == null) {
            relationRoles = Collections.emptyList();
        }
		return relationRoles;
    }

    /**
     * @param relationRoles the relationRoles to set
     */
    public void setRelationRoles(List<RoleTP.Role> relationRoles) {
        this.relationRoles = relationRoles;
    }

    /**
     * @return the handleTopLevelOnly
     */
    public boolean isHandleTopLevelOnly() {
        return handleTopLevelOnly;
    }

    /**
     * @param handleTopLevelOnly the handleTopLevelOnly to set
     */
    public void setHandleTopLevelOnly(boolean handleTopLevelOnly) {
        this.handleTopLevelOnly = handleTopLevelOnly;
    }

    /**
     * @return offerNode
     */
    public OfferNode getOfferNode() {
        return offerNode;
    }
    
    /**
     * @param offerNode
     */
    public void setOfferNode(OfferNode offerNode) {
        this.offerNode = offerNode;
    }
    
    /**
     * @return map of component ID to ApItem of the GLP components under this main item
     */
    public Map<String, ApItem> getGlpComponents() {
        return glpComponents;
    }
	
	@Override
	public boolean isInitializeAttributeDisplayView() {
		return initializeAttributeDisplayView;
	}
	
	public void setInitializeAttributeDisplayView(boolean isAttributeDisplayed) {
		this.initializeAttributeDisplayView = isAttributeDisplayed;
	}

	public boolean isInitializeComponentDisplayView() {
		return initializeComponentDisplayView;
	}

	public void setInitializeComponentDisplayView(
			boolean initializeComponentDisplayView) {
		this.initializeComponentDisplayView = initializeComponentDisplayView;
	}

	public boolean isInitializeAttributes() {
		return initializeAttributes;
	}
	
	public void setInitializeAttributes(boolean initializeAttributes) {
		this.initializeAttributes = initializeAttributes;
	}
	
	@Override
	public List<DescriptiveDiscount> getDescriptiveDiscount() {
		return descriptiveDiscount;
	}

	@Override
	public void setDescriptiveDiscount(
			List<DescriptiveDiscount> descriptiveDiscount) {
		this.descriptiveDiscount = descriptiveDiscount;
	}

	private void initChargeInfos() {
		// Collects the charge infos for the main item only, with obtainAll turned off.
		ObtainApChargeInfos obtainApChargeInfos = new ObtainApChargeInfos();
		obtainApChargeInfos.setMainItem(getItem());
		obtainApChargeInfos.setObtainAll(false);
		obtainApChargeInfos.execute();
		apChargeInfosByItemID = new HashMap<String, List<ApChargeInfo>>();
		for (ApChargeInfo apCharge:obtainApChargeInfos.getChargeInfos()) {
			// Keeps only the charges for which ApVersion.before, comparing charge and main item,
			// gives zero or less; the others are dropped.
			if (ApVersion.before(apCharge, getItem()) <=0) {
				// Groups the charges by dominant AP ID; for example charges c1 and c2 on AP "A"
				// and c3 on AP "B" give {A:[c1,c2], B:[c3]}.
				String apID = apCharge.getDominantApId();
				List<ApChargeInfo> list = apChargeInfosByItemID.get(apID);
				if (list==null) {
					list = new ArrayList<ApChargeInfo>();
					apChargeInfosByItemID.put(apID, list);
				} 
				list.add(apCharge);
			}
		}
	}
	
    @Override
    public void init() {
        // Registers this node as the main node before the display properties and the inherited
        // init are set up.
        setMainNode(this);
        /* Initialize display properties */
        displayPropertiesParams = new DisplayPropertiesParams();
        // The boolean redo flag is mapped to the domain codes "Y" and "N".
        AbsADRedoModeTP.AbsADRedoMode redoMode = (AbsADRedoModeTP.AbsADRedoMode)AbsADRedoModeTP.def.findByCode(isRedo?"Y":"N");
        AbsADAmendModeTP.AbsADAmendMode amendMode = null;
        DynOrderModeTP.DynOrderMode orderMode = null;
        // Amend mode is "Y" only when the order action's parent relation is AM; with no order
        // action, amend is "N" and order mode is DE.
        if (orderAction != null) {
            amendMode =
                    (AbsADAmendModeTP.AbsADAmendMode)AbsADAmendModeTP.def.findByCode(orderAction.getParentRelationVal() == OrderActionParentRelationTP.AM ? "Y" : "N");
            orderMode = orderAction.getorder().getOrderModeVal();
        } else {
            amendMode =
                    (AbsADAmendModeTP.AbsADAmendMode)AbsADAmendModeTP.def.findByCode("N");
            orderMode = DynOrderModeTP.DE;
        }
        displayPropertiesParams.setRedoMode(redoMode);
        displayPropertiesParams.setAmendMode(amendMode);
        displayPropertiesParams.setOrderActionType(oaType);
        // Stores the order mode as the display-property domain value with the same code;
        // getOrderMode later converts it back.
        displayPropertiesParams.setOrderMode((DynADOrderModeTP.DynADOrderMode)DynADOrderModeTP.def.findByCode(orderMode.getCode()));
        displayPropertiesParams.setGuiFormName(activityName);
        OaNameGroup oaNameGroup = OaNameGroup.getInstance();
        isMoveOrMigrate = oaNameGroup.isMoveOA(oaType)|| oaNameGroup.isMigrateOA(oaType);
    	// The display properties and the move-or-migrate flag are set before the inherited init
    	// runs.
    	super.init();
    	// The item can still be null at this point, so the installation address is captured only
    	// when an item exists.
    	if (getItem() != null){
    		installationAddressID = getItem().getInstallationAddressIdVal();
    	}

    }


	/* (non-Javadoc)
	 * @see mellano.oms.npc.NPCComponentNode#initByApItem()
	 */
	@Override
	protected void initByApItem() {
		super.initByApItem();

		// Copies the item's stored descriptive discounts into the editable list unless only the
		// top level is handled; createDescriptiveDiscountInfo assumes this non-null check has
		// passed.
		if(!isHandleTopLevelOnly() && getItem().getDescriptiveDiscountsVal() != null){
			createDescriptiveDiscountInfo();
		}
		installationAddressID = getItem().getInstallationAddressIdVal();
		

	}

	public void saveConfiguration() throws ApItemCreationException {
		long startTime = System.currentTimeMillis();
		try {
			// If save throws, skipSaveChargesInfo keeps its value, but the finally block still
			// measures and may log the elapsed time.
			save();
			setSkipSaveChargesInfo(false);
		} finally {
			// Logs only when performance logging is enabled and the elapsed time passes the
			// logger's own threshold check.
			if (plog.canLogPerformance()) {
				long elapsedTime = System.currentTimeMillis() - startTime;
				if (plog.canLogPerformance(elapsedTime)) {
					StringBuffer sb = new StringBuffer();
					sb.append(" |@CM: ");
					sb.append(this.getClass().getSimpleName() + "::saveConfiguration");
					plog.performance(elapsedTime, sb.toString());
				}
			}
		}

	}

	@Override
	protected ErrorCode createApItem() {
    	ErrorCodeHolder statusH = new ErrorCodeHolder();
        
        ApProductBldrHolder apBuilderH = new ApProductBldrHolder(null);
        // Prepares a builder for this action type and for the product definition taken from the
        // child of the relation to the offer.
        ApManager.prepareAPBuilder(null, getOaType(), (PcProductDefinition)getRelationToOffer().getCHILDVal(), true, apBuilderH);
        ApProductBldr apBuilder = apBuilderH.value;
        apBuilder.setRootRelationVal(getRelationToOffer());
		// Gets the customer proxy for the current customer ID, creating one if needed, so
		// getMlCustomer must be set beforehand.
		ApCustomerProxy customerProxy = ApCustomerProxy.getOrCreateCustomerProxy(getMlCustomer().getCustomerIdVal());
        apBuilder.setCustomerProxyVal(customerProxy);
        apBuilder.setQuantityVal(1);
        // Only the main item is created here; the subtree is not built by the builder.
        apBuilder.setCreateSubTreeVal(false);
        ApItem subordinate = ApItem.createNewMainItem(apBuilder, statusH , false);
        // On failure the error code is returned and the node's item is left unchanged.
        if (statusH.value != ErrorCode.successCN) {
            return statusH.value;
        }
        setItem(subordinate);
		return statusH.value;
    }
    
    /* (non-Javadoc)
	 * @see mellano.oms.npc.NPCComponentNode#save()
	 */
	@Override
	protected void save() throws ApItemCreationException {
    	// The inherited save runs first, so the item exists before the main-level fields below are
    	// written to it.
    	super.save();
    	/**
    	 * Remove the dynamic attributes registered for removal
    	 */
    	if ((dynamicAttributesToRemove != null ) && 
    		(!dynamicAttributesToRemove.isEmpty())) {
	    	// Each registered attribute is removed from the order action; the list is not cleared
	    	// afterwards, so a second save removes the same attributes again.
	    	for (String attr : dynamicAttributesToRemove){
	    		getOrderActionVal().removeDynamicAttribute(attr);
	    		
	    	}
    	}
		// Marks the subtree as created unless only the top level is handled; getItemBillingCharges
		// loads charges only once this flag is true.
		if (!isHandleTopLevelOnly()) {
	        getItem().setSubTreeCreatedVal(true);
	    }
		// Compares by reference; when the item's root relation is not this exact Relation object,
		// the forced root relation is cleared.
		if (getItem().getRootRelationVal() != getRelationToOffer())
		{
			getItem().setRootRelationForced(null);
		} 
		// Writes the address back only when one is set and it differs from the item's current
		// value.
		if ((getInstallationAddressID()!= null )&&
				 (!getInstallationAddressID().equals(getItem().getInstallationAddressIdVal()))) {
			getItem().setInstallationAddressIdVal(getInstallationAddressID());
		}
		// Create Descriptive Discount for item
		createDescriptiveDiscount();
	}

	protected void createDescriptiveDiscount(){
		// Every existing descriptive discount info on the item is removed before new ones are
		// built from the node's list.
		List oldDescriptiveDiscount  = getItemVal().getDescriptiveDiscountsVal();		
		if(oldDescriptiveDiscount != null ){
			Iterator it = oldDescriptiveDiscount.iterator();
			while(it.hasNext()){
			ApDescriptiveDiscountInfo apDescDiscInfo = (ApDescriptiveDiscountInfo)it.next();
			apDescDiscInfo.remove();
			}
		}
		
		// When the node's list is null the old infos are still removed, but the item's list is not
		// replaced.
		if(getDescriptiveDiscount() != null){
			List<ApDescriptiveDiscountInfo> apDescDiscInfos = new ArrayList<ApDescriptiveDiscountInfo>();
			Iterator it = getDescriptiveDiscount().iterator();
			while(it.hasNext()){
				DescriptiveDiscount descDiscInfo = (DescriptiveDiscount)it.next();
				ApDescriptiveDiscountInfo apDescDiscInfo = ApDescriptiveDiscountInfo.createNewApDescriptiveDiscountInfo(descDiscInfo, this);
				apDescDiscInfos.add(apDescDiscInfo);
			}
		
		getItemVal().setDescriptiveDiscountsVal(apDescDiscInfos);
		}
	}
		


	/* (non-Javadoc)
	 * @see mellano.oms.npc.NPCComponentNode#createChargeInfo(mellano.oms.apbiz.ApChargeInfo)
	 */
	@Override
	protected ChargeInfo createChargeInfo(ApChargeInfo apChargeInfo) {
		ChargeInfo ci = super.createChargeInfo(apChargeInfo);
		// Charge infos built at the main node always carry "0" as their associated item ID.
		ci.setassociateItemId("0");
		return ci;
	}

	@Override
	public boolean isMain() {
		return true;
	}
	

    @Override
    public RuleAuxInterface getDominantItemForRule() {
        // The main node has no dominant item, so rules receive null here.
        return null;
    }

    @Override
    public Relation getPCRelation() {
        return getRelationToOffer();
    }
    
    /* (non-Javadoc)
	 * @see mellano.oms.npc.NPCComponentNode#setItemStatus(mellano.oms.infra.domains.APStatusTP.APStatus)
	 */
	@Override
	public void setItemStatus(APStatusTP.APStatus itemStatus) {
		super.setItemStatus(itemStatus);
		// For any status other than AC, if there is no item or the item's status still differs
		// from the requested one after the inherited update, the whole tree from this node is set
		// to AC.
		if (itemStatus != APStatusTP.AC) {
        	if (getItem() == null || getItem().getItemStatusVal() != itemStatus) {
        		setStatusRecursively(this, APStatusTP.AC);
        		
        	}
        }
	}
	/**
	 * @return the rels2DisabledPPs
	 */
	public Set<String> getRels2DisabledPPs() {
		return rels2DisabledPPs;
	}
	/**
	 * @param rels2DisabledPPs the rels2DisabledPPs to set
	 */
	public void setRels2DisabledPPs(Set<String> rels2DisabledPPs) {
		this.rels2DisabledPPs = rels2DisabledPPs;
	}

    protected void createDescriptiveDiscountInfo() {    	
    	List<DescriptiveDiscount> descDiscList = new ArrayList<DescriptiveDiscount>();
    	// Calls getDescriptiveDiscountsVal without a null check; initByApItem checks it before
    	// calling this method.
    	for(ApDescriptiveDiscountInfo apDescDisc : this.getItem().getDescriptiveDiscountsVal()){
			DescriptiveDiscount descDisc = new DescriptiveDiscount();
			// Only the component and plan descriptions are copied into each DescriptiveDiscount.
			descDisc.setdiscountComponentDescription(apDescDisc.getDiscountComponentDescriptionVal());
			descDisc.setdiscountPlanDescription(apDescDisc.getDiscountPlanDescriptionVal());
			descDiscList.add(descDisc);
    	}
    	this.setDescriptiveDiscount(descDiscList);
	}
    /**
     * Get a list of affecting GlP items for this model
     * @return List of ApItem that are GlpItems (main,parent in hierarchy are unknown)
     */
    @Override
    public List<ApItem> getAffectingGLPS(){
    	// Cached result; there is no reset of affectingGLPList in this class, so the query runs at
    	// most once per node.
    	if (affectingGLPList != null) {
    		return affectingGLPList;
    	} 
    	// Anonymous customers get the immutable empty list without running the query.
    	if (mlCustomer.getisAnonymous()) {
    		affectingGLPList = Collections.EMPTY_LIST;
    		return affectingGLPList;
    	}
    	IlQueryHolder affectingGLPQueryH = new IlQueryHolder();
        // The partition key is generated from this node and used below to narrow the query when it
        // is not empty.
        String partitionKey = String.valueOf(ApPartitionHooks.generatePartitionKey(this));

    	// A failed lookup pushes message 725 onto the session message stack instead of throwing,
    	// and execution carries on.
    	if (IlQuery.getTheQuery(GET_AFFECTING, affectingGLPQueryH) != ErrorCode.successCN)
    	{
    		IlMessage msg = new IlMessage(725, GET_AFFECTING);
    	    	IlSession.getSession().getMessageStack().push(msg);
    	}
    	NativeQuery affectingGLPQuery = (NativeQuery)affectingGLPQueryH.value;
    	String customerId = mlCustomer.getCustomerIdVal();
    	// Parameters are added in placeholder order: customer ID, adjusted max date, then the
    	// partition key only when the where clause gains its extra %s.
    	affectingGLPQuery.addParameter(customerId);
    	affectingGLPQuery.addParameter(ApDatetime.adjustedMaxDate);
    	// The partition filter is appended to the stored where clause and its value added as the
    	// last parameter.
    	if (!Utils.isNullOrEmpty(partitionKey)){
    		String whereClause = affectingGLPQuery.getwhereClause();
    		whereClause+= " and TBAP_ITEM.PARTITION_KEY = %s";
    		affectingGLPQuery.setwhereClause(whereClause);
    		affectingGLPQuery.addParameter(partitionKey);
        }	
        List<ApItem> possibleGLPItems = new ArrayList<ApItem>();
        // A failed execution also pushes message 725, and the list is built from whatever rows
        // were returned.
        if (affectingGLPQuery.executeQuery(possibleGLPItems) != ErrorCode.successCN)
        {
        	IlMessage msg = new IlMessage(725, GET_AFFECTING);
        	IlSession.getSession().getMessageStack().push(msg);
        }
        // A new mutable list is cached even when no rows came back, so an empty result is not
        // queried again.
        affectingGLPList = new ArrayList<ApItem>();
        if (!possibleGLPItems.isEmpty()){ 
        	affectingGLPList.addAll(possibleGLPItems);
        }

        return affectingGLPList;
    }

	@Override
	public OrderAction createOrderAction(OmOrder order, Date serviceRequiredDate) {
		OmOrderAction oa = getOrderAction();
		OrderAction dynOA = new OrderAction();
		IlSession session = IlSession.getSession();
		// With an existing order action its fields are mapped into the new OrderAction; otherwise
		// one is built from the action type, the given date or the current date, and the order's
		// or session's sales channel.
		if (oa != null){
			DataMapper.map(session, oa, dynOA);
		} else {
			dynOA.setorderActionType(getOaType().getCode());
	        if (serviceRequiredDate != null) {
	        	dynOA.setserviceRequiredDateAsDate(serviceRequiredDate);
	        } else {
	        	dynOA.setserviceRequiredDateAsDate(DateTime.getDate());
	        }
			// Without an order, no order ID or order mode is set and the sales channel comes from
			// the session.
			if (order != null) {
				dynOA.setorderID(order.getOrderUnitIdVal());
				dynOA.setsalesChannel(order.getSalesChannelVal());
				dynOA.setorderMode(order.getOrderModeVal().getCode()); 
			} else {
				dynOA.setsalesChannel(session.getSalesChannel());
			}
		}
		return dynOA;

	}

	@Override
	public final RuleAuxMethodsInterface getInstanceForRules() {
		return this;
	}

	@Override
	public String getTopLevelCatalogID() {
		return relationToOffer.getchildId();
	}

	@Override
	public List<ItemIfc> getAllProductItems() {
		// Appends this main node after its children to the list returned by getAllChildren.
		List<ItemIfc> l = getAllChildren();
		l.add(this);
		return l;
	}

	@Override
	public List getAllChildren(){
		return super.getAllChildren();
	}
	
	@Override
	public List getAllRemovedChildren(){
		return super.getAllRemovedChildren();
	}




	@Override
	public String getOrderActionID() {
		if (orderAction != null){
			return orderAction.getOrderUnitIdVal();
		} else {
			return null;
		}
		
	}

	@Override
	public String getSubscriberID() {
		String subscriberID = null;
		// The subscriber ID comes from the node's item, or else from the item related to the order
		// action; it is null when neither exists.
		ApItem mainItem = getItem();
		if (mainItem != null) {
			subscriberID = mainItem.getsubscriberIDVal();
		} else if (getOrderAction() != null) {
			mainItem = getOrderAction().getAPITEM_RELVal();
			if (mainItem != null) {
				subscriberID = mainItem.getsubscriberIDVal();
			}
		}
		return subscriberID;
	}
	
    @Override
    public List<ApChargeInfo> getItemBillingCharges(ItemIfc item) {
    	List<ApChargeInfo> list = null;
    	// Loads the charge map only when the main item exists and its subtree is created;
    	// otherwise the map stays null and each later call checks again.
    	if (apChargeInfosByItemID == null) {
    		if ((getItem() != null)&&(getItem().getSubTreeCreatedVal())) {
    			initChargeInfos();
    		}
    	}
    	// An item with no ApItem, or a node whose map is not yet built, gets an empty result.
    	if ((apChargeInfosByItemID != null) && (item.getApItem() != null)) {
    		list = apChargeInfosByItemID.get(item.getAPId());
    	}
    	if (list == null) {
    		// Returns the immutable empty list, so callers must not add to it.
    		list = Collections.EMPTY_LIST;
    	}
    	return list;
    }

	@Override
	public void markQuoteDone() {
		// Prices count as up to date only if the rules were updated; otherwise the call has no
		// effect.
		if (rulesUpdated) {
			setPricesUpdated(true);
		}		
	}
	
	@Override
	public String getInstallationAddressID() {
		return installationAddressID;
	} 
	public void setInstallationAddressID(String installationAddressID) {
		this.installationAddressID = installationAddressID;
	} 
	
	 @Override
	    public String getOfferCatalogID() {
	        // The offer catalog ID is the relation's parent ID, while getTopLevelCatalogID returns
	        // its child ID.
	        return relationToOffer.getparentId();
	    }
	 
	 @Override
	    public String getOrderID() {
		 if (orderAction != null){
			 return orderAction.getorder().getOrderUnitIdVal();
		 } else {
			 return null;
		 }
		
	    }
	
	@Override
	public List<PricePlanIfc> getAllPricePlans() {
		return super.getAllPricePlans();
	}
	
	@Override
	public String getLineOfBusiness() {
		PcProductDefinition pcProd = (PcProductDefinition)getRelationToOffer().getCHILDVal();
		return pcProd.getLineOfBusiness();
	}
	@Override 
	public String getOffersAPID() {
		// Returns a dominant AP ID only for a main ApItem; otherwise, or with no item, returns
		// null.
		if ((getApItem() != null)&&(getApItem().isMain())) {
			return getApItem().getDominantApId();
		}
		return null;
	}
    
}
