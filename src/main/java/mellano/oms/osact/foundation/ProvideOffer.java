/*
 * Models a provide-offer activity that turns chosen catalog offers into root offer displays
 * (DispProduct) and then into offers on an order unit. The usual flow starts in init, which binds
 * unless root displays already exist. bind resolves the order unit and then either adds one
 * display per catalog offer id or, in add-to-offer mode, finds the top-most offer above an
 * existing item and adds a display for it. checkEntityData then validates every root display and
 * records in hasActivityChanged whether anything changed; editEntityData reads that flag, so it
 * must follow checkEntityData on the same instance. It either cancels an empty order or creates
 * the offers and, when auto-launch is set, moves every resulting order action to follow-up. Most
 * methods catch any exception, push message 3009 on the session message stack and return errorCN,
 * null or an empty collection instead of throwing.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.OaStateTransition;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.customizeproxies.ApCustomerProxyHolder;
import mellano.oms.gui.Guiservices;
import mellano.oms.ics.ProvideOfferService;
import mellano.oms.ics.Service;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeHolder;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osmancust.ImplLib;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract activity whose persisted attributes are reached through the abstract getm_ and setm_
 * accessors below, each paired with an Attribute constant; a concrete subclass supplies the
 * storage behind them.
 */
public abstract class ProvideOffer extends NegotiableActivity implements BusinessObject,NeedsAssignment,OnCreate{
	public ProvideOffer() {
	}

	public static final String atch$ProvideOffer$PrimaryKey = "ObjName";

	/**
	 * Looks up a stored ProvideOffer by primary key through the data manager and returns it as an
	 * IlEntity.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ProvideOffer.class, pk);
	}

	/**
	 * Unlike most methods here, a DataManagerException from the data manager is not caught but
	 * reaches the caller.
	 */
	public static IlEntity create(String pk)
		throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(ProvideOffer.class, pk);
	}

	/**
	 * After base initialisation, clears the map, add-mode and auto-launch flags, so a new activity
	 * starts in provide-offer mode; bind, doBindIn_AddProductToOfferMode and doIcsBatch may set
	 * them later.
	 */
	public void onCreate() {
		super.onCreate();
		this.setm_isInitiatedFromMap(false);
		this.setm_isAddMode(false);
		this.setm_isAutoLaunch(false);
	}

   /**
    * Root offer displays built by addRootOffers; init treats a non-empty set as proof that binding
    * already happened.
    */
   protected abstract ListSet getm_rootOfferDisps();


    protected abstract void setm_rootOfferDisps(ListSet value);


    protected abstract boolean addm_rootOfferDisps(DispProduct value);

    /**
     * Order unit resolved by bind or setSellingDate; its customer id feeds getCustomerProxy, and
     * it is the unit handed to cancellEmptyOrder.
     */
    protected abstract OmOrderUnit getm_orderUnit();


    protected abstract void setm_orderUnit(OmOrderUnit value);


    /**
     * True when orderActionRef was already set when init ran; it selects the bind path in init and
     * relaxes the checks in checkEntityData and obtainIsToPromptFormFlag.
     */
    protected abstract boolean getm_isInitiatedFromMap();


    protected abstract void setm_isInitiatedFromMap(boolean value);


    /**
     * Top-most offer found above the main item in add-to-offer mode; obtainIsToPromptFormFlag puts
     * its catalog name into error message 235.
     */
    protected abstract ApOffer getm_existingOffer();


    protected abstract void setm_existingOffer(ApOffer value);


    /**
     * Set by addRootOffers when any formatted display asks for display; it gates the prompt form
     * and the add-to-offer validation.
     */
    protected abstract boolean getm_displayFlag();


    protected abstract void setm_displayFlag(boolean value);


    /**
     * Action type given to bind; createRootOffers passes it to every root display.
     */
    protected abstract ActionTypeTP.ActionType getm_actionType();


    protected abstract void setm_actionType(ActionTypeTP.ActionType value);


	/**
	 * Attribute descriptors resolved by name for the persisted fields; the public *Val and
	 * IsAddMode accessors go through getField and setField with these.
	 */
	public static final Attribute _m_rootOfferDisps = Utils.requireAttribute(ProvideOffer.class, "m_rootOfferDisps");
	public static final Attribute _m_orderUnit = Utils.requireAttribute(ProvideOffer.class, "m_orderUnit");
	public static final Attribute _m_isInitiatedFromMap = Utils.requireAttribute(ProvideOffer.class, "m_isInitiatedFromMap");
	public static final Attribute _m_existingOffer = Utils.requireAttribute(ProvideOffer.class, "m_existingOffer");
	public static final Attribute _m_displayFlag = Utils.requireAttribute(ProvideOffer.class, "m_displayFlag");
	public static final Attribute _m_actionType = Utils.requireAttribute(ProvideOffer.class, "m_actionType");
	public static final Attribute _m_isAddMode = Utils.requireAttribute(ProvideOffer.class, "m_isAddMode");
	public static final Attribute _m_isAutoLaunch = Utils.requireAttribute(ProvideOffer.class, "m_isAutoLaunch");

	//Error type codes
	protected static final int invalidOperationErrorCN = 0;
	/**
	 * handleError maps each of these codes to one message number; any other value pushes no
	 * message at all.
	 */
	protected static final int failedToProvideProductErrorCN = 1;
	protected static final int genEmptyErrorCN = 2;
	protected static final int cantAddProductsToOfferErrorCN = 3;
	protected static final int failedToGetCatalogItemErrorCN = 4;
	protected static final int failedToRunCurrentMethodErrorCN = 5;

	/**
	 * Static and shared by all instances: the action type preMapping uses when binding outside a
	 * map.
	 */
	public static ActionTypeTP.ActionType defaultActionType = ActionTypeTP.PR;

	/**
	 * Plain field with no Attribute descriptor; checkRootOffers recomputes it on every call, so
	 * before checkEntityData runs on this instance it keeps its initial false.
	 */
	private boolean hasActivityChanged = false;
	public static final String atch$m_rootOfferDisps$ElementType = "mellano.oms.osact.foundation.DispProduct";
	/**
	 * Static and shared; it stays null until initDefaultValues replaces null with FALSE, and
	 * obtainIsToPromptFormFlag unboxes it, so a null value there throws and is reported as message
	 * 3009.
	 */
	public static Boolean ms_displayProvideOffersDialog = null;
	public static Boolean getms_displayProvideOffersDialog()
		{ return ms_displayProvideOffersDialog; }

	public static void setms_displayProvideOffersDialog( Boolean newval)
		{ms_displayProvideOffersDialog = newval; }

	/**
	* represents whether the activity is in an add mode. 	
	*/
	public abstract boolean getm_isAddMode();

	public abstract void setm_isAddMode(boolean value);

	/**
	* Specifies whether the Provide Offer activity has been auto launched
	*/
	protected abstract boolean getm_isAutoLaunch();

	protected abstract void setm_isAutoLaunch(boolean value);

	/**
		* indicates whether a sub tree is created.
		*/
	public abstract boolean getm_isCreateSubTree();

	public abstract void setm_isCreateSubTree(boolean value);

	public static final String atch$ROOT_OFFERS$ExportAsMethod = null;
	public static final String atch$getROOT_OFFERS$Signature = "mellano.oms.osact.foundation.DispProduct[] getROOT_OFFERS( )";
	public static final String atch$bind$Signature = "mellano.oms.infra.ErrorCode bind( java.lang.String, java.lang.String, java.lang.String[], mellano.oms.infra.domains.ActionTypeTP$ActionType, boolean, mellano.oms.infra.domains.ProvideContextTP$ProvideContext)";
	public static final String atch$getAllOrderActions$Signature = "mellano.oms.oem.OmOrderAction[] getAllOrderActions( )";
	public static final String atch$strGetOrderActions$Signature = "java.lang.String[] strGetOrderActions( )";
	/**
	 * The public accessors wrap each call so that any exception becomes message 3009 on the
	 * session message stack; getters then fall back to an empty set, null or false.
	 */
	public void setROOT_OFFERS ( ListSet newVal) {try {setm_rootOfferDisps(newVal);}catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg); }}
	public ListSet getROOT_OFFERS ()	{ try {return getm_rootOfferDisps();}catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg);} return EpiCollections.EMPTY_LISTSET; }
	/**
	 * getField is called for the attribute and its result is discarded; the value returned comes
	 * from the abstract getter.
	 */
	public OmOrderUnit getORDER_UNITVal() {try {getField(_m_orderUnit); return getm_orderUnit();}catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg);} return null; }

	public void setORDER_UNITVal(OmOrderUnit newval) {try {setField(_m_orderUnit, newval); }catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg);}}

	public boolean getDisplayFlagVal() {try {getField(_m_displayFlag); return getm_displayFlag();}catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg);} return false; }

	/**
	 * The boolean is passed to setField as Boolean.TRUE or Boolean.FALSE.
	 */
	public void setDisplayFlagVal(boolean newval) {try {setField(_m_displayFlag, newval ? Boolean.TRUE : Boolean.FALSE); }catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg);}}

	/**
	 * Unlike the other getters, no getField call comes before the read.
	 */
	public ActionTypeTP.ActionType getActionTypeVal() {try {return getm_actionType();}catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg);} return null; }

	public void setActionTypeVal(ActionTypeTP.ActionType newval) {try {setField(_m_actionType, newval); }catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg);}}

	public boolean getIsAddMode() {try {getField(_m_isAddMode); return getm_isAddMode();}catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg);} return false; }

	public void setIsAddMode(boolean newval) {try {setField(_m_isAddMode, newval ? Boolean.TRUE : Boolean.FALSE); }catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg);}}

	/**
	 * Sets defaults, then returns at once when root displays exist; otherwise it either binds from
	 * the referenced order action or only decides whether to prompt, and finally disables apply.
	 */
	protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
	{try {
		// Local copies of the holders receive the callees' writes, and each branch below copies
		// the prompt value back to the caller's holder before returning.
		BooleanHolder ioIsToPromptForm_valueH = new BooleanHolder(ioIsToPromptForm.value); 
		ActivityCompletionStatusHolder oStatus_valueH = new ActivityCompletionStatusHolder(oStatus.value); 
		this.initDefaultValues(ioIsToPromptForm_valueH,oStatus_valueH);
		ioIsToPromptForm.value = ioIsToPromptForm_valueH.value; 
		oStatus.value = oStatus_valueH.value; 
		// TODO: check weather the following line has to be moved to the base or not
		setglobalRemarksFlag(false);
		// root offers already exist, no need to bind
		if(!this.getm_rootOfferDisps().isEmpty()) { //waiting state
			return ErrorCode.successCN;
		}
		// Must run before the branch below, because it derives the map flag from whether
		// orderActionRef is set.
		this.initIsInitiatedFromMapFlag();
		
		if (this.getm_isInitiatedFromMap()){
			ActionTypeTP.ActionType oaType = null;
			ActionTypeHolder oaTypeH = new ActionTypeHolder(ActionTypeTP.PR); 
			// The referenced order action's product definition picks a suitable action type,
			// starting from PR and limited to the actions available in status IN; if that fails,
			// message 258 is pushed and init fails.
			PcProductDefinition productDef = getorderActionRef().getAPITEM_RELVal().getProductDefinition();
			if (productDef.getSuitableOAType(oaTypeH,ActionTypeTP.PR, OaStateTransition.getAvailableActionsStatic(APStatusTP.IN)) != ErrorCode.successCN){
				oaType = oaTypeH.value; 
				IlSession.getSession().getMESSAGE_STACKVal().push(258,new TypedList(String.class),null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			oaType = oaTypeH.value; 				
			ioIsToPromptForm_valueH = new BooleanHolder(ioIsToPromptForm.value); 
			// Binds with the order action's own id as the item, its parent order unit as the
			// order, no offer ids and context OA, so bind takes the add-to-offer path.
			if(this.bind(this.getOrderActionIdVal(), 
					this.getorderActionRef().getParentOrderUnitIdVal(), 
					new TypedList(String.class), 
					oaType, 
					ioIsToPromptForm_valueH, 
					ProvideContextTP.OA)!= ErrorCode.successCN) {
				ioIsToPromptForm.value = ioIsToPromptForm_valueH.value; 
				this.handleError(invalidOperationErrorCN,0, null);
				return ErrorCode.errorCN;
			}else{
				ioIsToPromptForm.value = ioIsToPromptForm_valueH.value; 
			}
		} 
		else {
			// Outside a map no binding happens here; in context PC obtainIsToPromptFormFlag never
			// takes its error branch, so this path fails only when an exception occurs.
			if(this.obtainIsToPromptFormFlag(ioIsToPromptForm_valueH,ProvideContextTP.PC) != ErrorCode.successCN){
				ioIsToPromptForm.value = ioIsToPromptForm_valueH.value; 
				return ErrorCode.errorCN;
			}else{
				ioIsToPromptForm.value = ioIsToPromptForm_valueH.value; 
			}		
		}		
		 
	    // Apply is disabled on both paths that reach this point.
	    this.setIsApplyAllowedVal(false);
		return ErrorCode.successCN;

	}catch (Exception e){
		IlMessage msg = new IlMessage(3009,e,true); 
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
	}

	//checkEntityData
	public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus)
	{try{
		oStatus.value =  Base.completionStatusSuccessCN; 

		// checkRootOffers also recomputes hasActivityChanged, which the next test and
		// editEntityData read.
		if(this.checkRootOffers()!= ErrorCode.successCN)
			return ErrorCode.errorCN;

		// Example: add mode, not from a map, and every root display reports no change, so
		// hasActivityChanged stays false and the check fails with 1185. The same case started from
		// a map passes.
		if(!this.hasActivityChanged && this.getm_isAddMode() && !this.getm_isInitiatedFromMap() ){
			IlMessage msg = new IlMessage( 1185);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
		
	}catch (Exception e){
		IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
	}

	//editEntityData
	public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus){
		try {
			ApCustomerProxy lCustomerProxy=null;
			oStatus.value =  Base.completionStatusSuccessCN; 
		
			// case of no order action created & no offer has been changed
			if (!this.hasActivityChanged && this.getm_isAddMode()) {
				this.setcommitTranFlag(true);
				ApManager.cancellEmptyOrder(this.getm_orderUnit());
				return ErrorCode.successCN;
			}
		
			// bring Customer proxy
			ApCustomerProxyHolder lCustomerProxyH = new ApCustomerProxyHolder(lCustomerProxy); 
			// The proxy is read back from the holder in both branches.
			if(this.getCustomerProxy(lCustomerProxyH) != ErrorCode.successCN) {
				lCustomerProxy = lCustomerProxyH.value; 
				return ErrorCode.errorCN;
			}else{
				lCustomerProxy = lCustomerProxyH.value; 
			}
		
			// Offers are created first; doAutoLaunchOperations works on the order actions
			// collected from the root displays, so it runs only after createRootOffers succeeds.
			if(this.createRootOffers(lCustomerProxy)!= ErrorCode.successCN) 
				return ErrorCode.errorCN;
			// Because of short-circuit evaluation, doAutoLaunchOperations runs only when the
			// auto-launch flag is set, for example by doIcsBatch.
			if(this.getm_isAutoLaunch() && this.doAutoLaunchOperations()!= ErrorCode.successCN)
				return ErrorCode.errorCN;
			return ErrorCode.successCN;
		
		}catch (Exception e){ 
			IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg); 
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Picks a resource key by add mode; it returns null only when reading the flag throws.
	 */
	public String getActDescriptionVal(){
		try {
			if (!this.getm_isAddMode())
				return "ACTIVITY_DESCRIPTION_ProvideOffer";
			else
				return "ACTIVITY_DESCRIPTION_AddProductToOffer";
		}catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg); }
		return null;
	}	

	/**
	 * When the base cancel fails, message 381 is pushed and the order is left alone; otherwise the
	 * commit flag is set and the order unit goes to cancellEmptyOrder.
	 */
	public ErrorCode cancelActivity() {
	try {
		if(super.cancelActivity() != ErrorCode.successCN) {
			this.handleError(genEmptyErrorCN,0, null);
			return ErrorCode.errorCN;
		}
		
		this.setcommitTranFlag(true);
		ApManager.cancellEmptyOrder(this.getm_orderUnit());
		return ErrorCode.successCN;
	}catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg);
	} return ErrorCode.errorCN;
	}

	/**
	 * Fixed four-value button configuration that does not depend on the activity's state.
	 */
	public String getConfirmationButtons(){

		// TODO define this column for the screen
		return "0,0,1,1";
	}

	/**
	 * Copies the session ICS library's auto-launch setting into this activity; it only ever sets
	 * the flag to true and never clears it.
	 */
	public ErrorCode doIcsBatch(){
		try {
			IlSession session = IlSession.getSession();
			OmsSessionData sessionData = (OmsSessionData)session.getSessionData();
			ImplLib implLibObj = sessionData.getIcsImplLibObjVal();
			
			if (implLibObj.getIsAutoLaunch())
				this.setm_isAutoLaunch(true);
			
			return ErrorCode.successCN;
		}catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg); }
		return ErrorCode.errorCN;
	}

	/**
	 * Delegates to getAllOrderActions and falls back to an empty set if an exception escapes.
	 */
	protected ListSet getNewOrderActions(){
		try {
			return this.getAllOrderActions();
		}catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg); }
		return EpiCollections.EMPTY_LISTSET;
	}

	public String getActDisplayNameVal(){
		try {
			if (!this.getm_isAddMode())
				return "ACTIVITY_DISP_NAME_ProvideOffer";
			else 
				return "ACTIVITY_DISP_NAME_AddProductToOffer";
		}catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg); }
		return null;
	}

	/**
	 * Looks the display up by id with IlQuery.IsMem; a null id returns null without a query.
	 */
	public DispProduct getDispByDispId(String iDispId) {
		try{
			if(iDispId == null) {
				return null;
			}
			return (DispProduct)IlQuery.IsMem(DispProduct.class, iDispId);
		}catch(Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg); 
		}
		return null;
	}
	
	/**
	 * Sets the prompt flag to true and the status to success; the static dialog setting becomes
	 * FALSE only when still null, so a value set earlier through setms_displayProvideOffersDialog
	 * is kept.
	 */
	protected void initDefaultValues(BooleanHolder oIsToPromptForm, ActivityCompletionStatusHolder oStatus){
		try{
			oIsToPromptForm.value = true;
			oStatus.value = Base.completionStatusSuccessCN;
			if(ms_displayProvideOffersDialog == null)
				ms_displayProvideOffersDialog = Boolean.FALSE;
			return;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	/**
	 * Recomputed on every call from orderActionRef; init calls it only when no root displays exist
	 * yet.
	 */
	protected void initIsInitiatedFromMapFlag(){
		try{
			// initiated from map when an order action ref is already set
			if( this.getorderActionRef() != null) 
				this.setm_isInitiatedFromMap(true);
			else
				this.setm_isInitiatedFromMap(false);
			return;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	/**
	 * Clears hasActivityChanged, then sets it when any root display reports a change. It stops at
	 * the first errorCN, so the flag then reflects only the displays checked so far. Example:
	 * three displays where only the second reports a change give true.
	 */
	protected ErrorCode checkRootOffers(){
		BooleanHolder hasChangedH = new BooleanHolder(false);
		this.hasActivityChanged = false;
		
		try{
		for(Iterator it = getm_rootOfferDisps().iterator(); it.hasNext();){
				DispProduct rootOffer = (DispProduct)it.next();
				// Cleared for each display, so one display's true result cannot be mistaken for
				// the next display's.
				hasChangedH.value = false;
				if((rootOffer.checkOfferWithProducts(hasChangedH))==ErrorCode.errorCN)
					return ErrorCode.errorCN;
				if(hasChangedH.value)
					this.hasActivityChanged = true;
			}
			return ErrorCode.successCN;  
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}
	
	/**
	 * Gets or creates the proxy for the order unit's customer id; a null proxy pushes message 182
	 * and fails.
	 */
	protected ErrorCode getCustomerProxy(ApCustomerProxyHolder oCustomerProxy){
		try{
			oCustomerProxy.value = ApCustomerProxy.getOrCreateCustomerProxy(this.getm_orderUnit().getCustomerIdVal());
			if(oCustomerProxy.value==null){
				this.handleError(failedToProvideProductErrorCN,0,null);
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}	
	
	/**
	 * For each root display, picks the order unit, creates the offer with its products at root
	 * factor 1, and for a consolidated order unit also updates the shopping basket order actions.
	 */
	protected ErrorCode createRootOffers(ApCustomerProxy iCustomerProxy){
		try{
			OrderUnitTypeTP.OrderUnitType lOrderUnitType = null;
			// The factor stays 1 and is passed unchanged to every root display.
			int lRootFactor = 1;
			
			for(Iterator it = getm_rootOfferDisps().iterator(); it.hasNext();){
				DispProduct rootOffer = (DispProduct)it.next();
				OmOrderHolder orderH = new OmOrderHolder();  
				OmOrderUnit omUnit = null;
			      // getOrder is called anew for each display; its holder value wins, and
			      // m_orderUnit is used only when it leaves the holder null.
			      this.getOrder(orderH);
			      if(orderH.value != null){
			          omUnit = orderH.value; 
			      }
			      else{
			          omUnit = this.getm_orderUnit();
			      }           		
				
				//TODO: check weather priceOffer is needed as oparam
				if(rootOffer.createOfferWithProducts(null, iCustomerProxy, this.getorderActionRef(), this.getm_actionType(), omUnit, lRootFactor ) == ErrorCode.errorCN)
					return ErrorCode.errorCN;
				if(this.getorderActionRef() != null){  
					lOrderUnitType = this.getorderActionRef().getOrderUnitTypeVal();
					// The test uses the referenced order action's order unit type, so for a given
					// activity the basket update applies to every root display or to none.
					if(lOrderUnitType == OmOrderUnit.consolidatedOrderUnitTypeCN){
						rootOffer.updateOAsForShoppingBakset(this.getorderActionRef());
					}
				}
			}
			return ErrorCode.successCN;  
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}
	
	/**
	 * Sets status FU on every order action gathered from the root displays; it stops at the first
	 * exception.
	 */
	protected ErrorCode doAutoLaunchOperations(){
		try{
			ListSet lOrderActions = EpiCollections.EMPTY_LISTSET;
			// The collected set is wrapped in a ProtectableListSet before it is iterated.
			lOrderActions = new ProtectableListSet(this.getAllOrderActions());
			for(Iterator it = lOrderActions.iterator(); it.hasNext();){
				OmOrderAction oa = (OmOrderAction)it.next();
				// put requests in follow up state
				oa.setOrderActionStatusVal(OrderActionStatusTP.FU);				
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}
	
	/**
	 * Stores the action type, resolves the order unit by id and fails with message 164 when it is
	 * missing. A null or PC context takes provide-offer mode with the given offer ids; any other
	 * context takes add-to-offer mode with iItemId. Finally it decides the prompt flag and
	 * disables apply.
	 */
	public ErrorCode bind(String iItemId,String iOrderId, List iOfferListIds, ActionTypeTP.ActionType iOaType, BooleanHolder ioIsToPromptForm, ProvideContextTP.ProvideContext iObjectsContext)
	{try {
		ErrorCode status = null; 
		boolean lIsGetActive = false;
		// The action type is stored before the lookup, so it stays set even when the lookup fails.
		this.setm_actionType(iOaType);
		OmOrderUnitHolder getm_orderUnit__H = new OmOrderUnitHolder(this.getm_orderUnit());
		// The lookup asks for a non-active unit; the holder's result replaces m_orderUnit even
		// when the status is not success.
		status = OmOrderUnit.getOrderUnitByUnitId(iOrderId,lIsGetActive,getm_orderUnit__H); 
		this.setm_orderUnit(getm_orderUnit__H.value);
		if(status != ErrorCode.successCN  || this.getm_orderUnit() == null) {
			this.handleError(invalidOperationErrorCN,0, null);
			return ErrorCode.errorCN;
		}
		
		// Example: preMapping passes a null context, so it goes to provide-offer mode; init from a
		// map passes OA, so it goes to add-to-offer mode.
		if (iObjectsContext != ProvideContextTP.PC && iObjectsContext != null){
			if(this.doBindIn_AddProductToOfferMode(iItemId, iOaType, iObjectsContext) != ErrorCode.successCN)
				return ErrorCode.errorCN;
		}else
		{
			if(this.doBindIn_ProvideOfferMode(iOfferListIds, null, iOaType) != ErrorCode.successCN)
				return ErrorCode.errorCN;				
		}
		
		BooleanHolder ioIsToPromptForm_valueH = new BooleanHolder(ioIsToPromptForm.value); 
		// The same context drives the prompt decision; in a non-PC, non-null context with the
		// display flag false and no map, this fails, and in context PR it also cancels the empty
		// order.
		if(this.obtainIsToPromptFormFlag(ioIsToPromptForm_valueH,iObjectsContext)!= ErrorCode.successCN){
			ioIsToPromptForm.value = ioIsToPromptForm_valueH.value; 
			return ErrorCode.errorCN;
		}else{
			ioIsToPromptForm.value = ioIsToPromptForm_valueH.value; 
		}
		this.setIsApplyAllowedVal(false);
		return ErrorCode.successCN;
	}catch (Exception e){ 
		IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg); 
	} 
	return ErrorCode.errorCN;  
	}
	
	/**
	 * iExistingOfferDisp is not used; null is passed on, so each offer id gives a new display with
	 * no existing offer.
	 */
	protected ErrorCode doBindIn_ProvideOfferMode(List  iOfferListIds, ApOffer iExistingOfferDisp, ActionTypeTP.ActionType iOaType) {
		try {
			return this.addRootOffers(iOfferListIds, null, iOaType);
		}catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg); }
		return ErrorCode.errorCN;
	}

	/**
	 * Switches to add mode, resolves the main item either from an order action (context OA) or as
	 * an assigned item, walks up to its top-most offer and adds one root display for that offer.
	 */
	protected ErrorCode doBindIn_AddProductToOfferMode(String  iItemId, ActionTypeTP.ActionType iOaType, ProvideContextTP.ProvideContext iObjectsContext)
	{
		try {
		boolean lIsGetActive = false;
		ErrorCode lStatus = null; 
		OmOrderUnit lOrderUnit = null;
		ApOffer lTempOffer = null; 
		ApItem lMainItem = null;
		ApOffer lMainOffer = null; 		
		Date lCurrentDate = ApDatetime.getCurrent();
		ListSet lChildOAs = new TypedListSet(OmOrderAction.class);
		
		// set Add mode
		this.setm_isAddMode( true);	
		this.setisOriginalName(false);
		
		// handle OfferFlag
		if (iObjectsContext == ProvideContextTP.OA){
			if(!this.getm_isInitiatedFromMap()){ 
				OmOrderUnitHolder lOrderUnitH = new OmOrderUnitHolder(lOrderUnit); 
				lStatus = OmOrderUnit.getOrderUnitByUnitId(iItemId, lIsGetActive, lOrderUnitH); 
				lOrderUnit = lOrderUnitH.value;
				if(lOrderUnit == null ){
					this.handleError(invalidOperationErrorCN,0, null);
					return ErrorCode.errorCN;
				}
				// The cast requires the unit to be an OmOrderAction. When its config is
				// Ilconstant.quantity, its child order actions are fetched and the first one
				// becomes the reference.
				if(((OmOrderAction) lOrderUnit).getConfigOAVal() == Ilconstant.quantity){
					ListSetHolder lChildOAsH = new ListSetHolder(lChildOAs); 
					lOrderUnit.getOMORDER_ACTION_CHILDsVal(true, lChildOAsH); 
					// With an empty child set, get(0) below throws, which is reported as message
					// 3009.
					lChildOAs = new ProtectableListSet(lChildOAsH.value);
					//Handle case of one and only one child
					this.setorderActionRef((OmOrderAction) lChildOAs.get(0));
				}else{
					this.setorderActionRef((OmOrderAction) lOrderUnit);
				}
			}
			lMainItem = ApController.getMainItem(getorderActionRef());
		}else{
			// In other contexts iItemId names an assigned item, looked up at the current date; a
			// failed lookup pushes message 381.
			ErrorCodeHolder lStatusH = new ErrorCodeHolder(lStatus); 
			lMainItem = ApController.getAssignedItem(iItemId,lCurrentDate,lStatusH );
			lStatus = lStatusH.value;
			if (lStatus != ErrorCode.successCN){
				this.handleError(genEmptyErrorCN,0, null);
				return ErrorCode.errorCN;
			}
		}		
		
		// find the top-most offer above the main ap item
		lMainOffer = lMainItem.getOffer();
		while(lMainOffer != null){
			lTempOffer = lMainOffer;
			lMainOffer = lMainOffer.getOffer();
		}
		
		this.setm_existingOffer(lTempOffer);
		// An empty id list with an existing offer makes addRootOffers use that offer's catalog id,
		// so exactly one display is created and linked to it.
		if(this.addRootOffers(new TypedList(String.class), lTempOffer, iOaType) != ErrorCode.successCN)
			return ErrorCode.errorCN;

		return ErrorCode.successCN;
		}catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg); }
		return ErrorCode.errorCN;
	}
	
	/**
	 * Decides whether the form is shown and fails for an add-to-offer request that has nothing to
	 * display.
	 */
	protected ErrorCode obtainIsToPromptFormFlag(BooleanHolder ioIsToPromptForm, ProvideContextTP.ProvideContext iObjectsContext )
	{
		try {
			String lOfferName = null ;
			// When the dialog setting is TRUE and the context is PC, the form is always shown; in
			// every other case it is shown only when the display flag is set and ApManager accepts
			// this order action for add-to-offer in context OA. Example: setting FALSE, flag true
			// and accepted, so the form is shown.
			if (this.ms_displayProvideOffersDialog){
				if(iObjectsContext == ProvideContextTP.PC)
					ioIsToPromptForm.value = true;
				else
					ioIsToPromptForm.value = this.getm_displayFlag() && ApManager.isValidForAddToOffer(this.getOrderActionIdVal(),ProvideContextTP.OA) ;
			}else
				ioIsToPromptForm.value =  this.getm_displayFlag() &&  ApManager.isValidForAddToOffer(this.getOrderActionIdVal(), ProvideContextTP.OA) ;
			
			// Null and PC contexts never fail here; otherwise, with no display flag and no map,
			// message 235 carries the existing offer's name, or no name when there is no existing
			// offer.
			if(!this.getm_displayFlag() && iObjectsContext != null && iObjectsContext != ProvideContextTP.PC && !this.getm_isInitiatedFromMap()){
				ApOffer lOffer = this.getm_existingOffer();
				if(lOffer != null){
					lOfferName = Utils.strCast(lOffer.getCatalogItem().getNameByPurpose(null).getNameTextVal());
				}
				else
					lOfferName = null;
				this.handleError(cantAddProductsToOfferErrorCN,0,lOfferName);
				if(iObjectsContext == ProvideContextTP.PR)
					ApManager.cancellEmptyOrder(this.getm_orderUnit());
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		}catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg); }
		return ErrorCode.errorCN;
	}


	/**
	 * Creates one DispProduct per catalog offer id, links it back to this activity and adds it to
	 * the root displays; it also derives the display flag from the formatted displays.
	 */
	public ErrorCode addRootOffers(List  iOfferListIds, ApOffer iExistingOffer, ActionTypeTP.ActionType iOaType)
	{try {
		iOfferListIds = new ProtectableList(iOfferListIds);
		DispProduct lNewOfferDisp = null; 
		ErrorCode lStatus = null; 
		String lCatalogItemId = null ;
		PcCatalogItem lCatalogItem = null;
		ProductOfferDefinition lOfferDefinition = null; 
		boolean lDisplayFlag = false;   
		
		// An empty list needs an existing offer, whose catalog item id becomes the single id; a
		// missing catalog item pushes 254 and a missing id pushes 258.
		if (iOfferListIds.isEmpty()) {
			if (iExistingOffer == null) {
				List msgParams = new TypedList(String.class);
				msgParams.add(" iExistingOffer "); //TODO: get it from translate with $values
				IlSession.getSession().getMESSAGE_STACKVal().push(338,msgParams, null, null, null, null, 0);
				IlSession.getSession().getMESSAGE_STACKVal().push(98,new TypedList(String.class),null, null, null, null, 0);
				return ErrorCode.errorCN;	
			}
			// else case we should always add the catalog item id of the source product offer for generalizating behaviour
			lCatalogItem = iExistingOffer.getCatalogItem();
			if(lCatalogItem == null){
				this.handleError(failedToGetCatalogItemErrorCN,0, null);
				return ErrorCode.errorCN;
			}
			lCatalogItemId = lCatalogItem.getCIdVal();
			if(lCatalogItemId == null){
				this.handleError(failedToRunCurrentMethodErrorCN,0, null);
				return ErrorCode.errorCN;
			}
			iOfferListIds.add(lCatalogItemId);
		}

		// The flag is cleared once and then only ever raised. Example: of three offers only the
		// second asks for display, so the final flag is true.
		this.setm_displayFlag(false);
		for (Iterator it = iOfferListIds.iterator(); it.hasNext();) {
			String offer = (String)it.next();
			// Each id must resolve to a catalog item, which is cast to ProductOfferDefinition;
			// when it fails partway, the displays already added stay in the root set.
			lOfferDefinition = (ProductOfferDefinition)PcCatalogItem.getCatalogItemByKey(offer);
			if(lOfferDefinition == null){
				this.handleError(invalidOperationErrorCN,0, null);
				return ErrorCode.errorCN;
			}		
			IlEntityHolder lNewOfferDispH = new IlEntityHolder(lNewOfferDisp);
			// A new DispProduct entity comes from the factory; a failed status pushes message 164.
			lStatus = 	Factory.createEntity(DispProduct.class, lNewOfferDispH);
			lNewOfferDisp=(DispProduct)lNewOfferDispH.value;
			if(lStatus != ErrorCode.successCN) {
				this.handleError(invalidOperationErrorCN,0, null);
				return ErrorCode.errorCN;
			}
			BooleanHolder lDisplayFlagH = new BooleanHolder(lDisplayFlag);
			ErrorCodeHolder lStatusH = new ErrorCodeHolder(lStatus); 
			// The new display is formatted from the definition, the existing offer and the action
			// type; the holders return its display wish and its status.
			lNewOfferDisp.formatNewDispProduct(lNewOfferDisp, lOfferDefinition, null, lDisplayFlagH, iExistingOffer,iOaType,lStatusH);
			lDisplayFlag = lDisplayFlagH.value;
			lStatus = lStatusH.value; 
			if(lStatus != ErrorCode.successCN) {
				this.handleError(invalidOperationErrorCN,0, null);
				return ErrorCode.errorCN;
			}else{
				if(lDisplayFlag)
					this.setm_displayFlag(lDisplayFlag);
			}
			
			// The back-link is set before the display joins the root set, so every root display
			// refers to this activity.
			lNewOfferDisp.setm_rootProvideOffer(this);		
			this.addm_rootOfferDisps(lNewOfferDisp);
		}		
		
		return ErrorCode.successCN;
		
	}catch (Exception e){ 
		IlMessage msg = new IlMessage(3009,e,true); 
		IlSession.getSession().getMessageStack().push(msg);		
		return ErrorCode.errorCN;
	}
	}

	//getDISPPRODUCTbyId()
	public DispProduct getDISPPRODUCTbyId(String iSnapNameOfDispProduct, ErrorCodeHolder oStatus ) 
	{try {
		Object lObj = null; 
		DispProduct lDispProduct = null ;
		AnyObjectHolder lObjH = new AnyObjectHolder(lObj); 
		oStatus.value = Guiservices.getObjectFromSnapName(iSnapNameOfDispProduct, lObjH); 
		lObj = lObjH.value; 
		if(oStatus.value != ErrorCode.successCN || lObj == null ) {
			this.handleError(failedToRunCurrentMethodErrorCN,0, null);
			oStatus.value = ErrorCode.errorCN;
			return null;
		}
		lDispProduct = (DispProduct)lObj;
		return lDispProduct;

	}catch (Exception e){ 
		IlMessage msg = new IlMessage(3009,e,true); 
		IlSession.getSession().getMessageStack().push(msg);		
	} 
	return null;
	}

	/**
	 * The lookup status is not used; a null result adds message 164 to whatever the lookup pushed.
	 */
	public DispProduct getROOT_OFFER (String iDispId)
	{
		try {
		ErrorCodeHolder lStatusH = new ErrorCodeHolder(); 
		DispProduct lRootOffer = getDISPPRODUCTbyId(Utils.strCast(iDispId), lStatusH); 
		if (lRootOffer != null)	return lRootOffer;
		this.handleError(invalidOperationErrorCN,0, null);
		return null;
		}catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg);
		} return null;
	}

	/**
	 * When getROOT_OFFER returns null, the chained call throws; the exception is reported as
	 * message 3009 and the fixed value -2147483647 is returned. The max and min getters below
	 * behave the same way.
	 */
	public int getRootRequiredQuantity(String iDispId)
	{
		try { 
		return this.getROOT_OFFER(iDispId).getRequiredQuantityVal();
		}catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg);
		} return -2147483647;
	}

	/**
	 * When the display is not found, the exception from the chained call is reported and nothing
	 * is changed; the other setters below behave the same way.
	 */
	public void setRootRequiredQuantity(int newval,String iDispId)
	{
		try {
		this.getROOT_OFFER(iDispId).setRequiredQuantityVal(newval); 
		}catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg);
		} 
	}

	public int getRootMaximumQuantity(String iDispId)
	{
		try {
		return this.getROOT_OFFER(iDispId).getMaximumQuantityVal();
		} catch (Exception e){IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg);
		} return -2147483647;
	}

	public void setRootMaximumQuantity(int iNewval,String iDispId)
	{
		try { 
		this.getROOT_OFFER(iDispId).setMaximumQuantityVal(iNewval); 
		} catch (Exception e){IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg); 
		} 
	}

	public int getRootMinimumQuantity(String iDispId)
	{
		try { 
		return this.getROOT_OFFER(iDispId).getMinimumQuantityVal(); 
		} catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg);
		} return -2147483647;
	}

	public void setRootMinimumQuantity(int iNewval,String iDispId)
	{
		try { 
		this.getROOT_OFFER(iDispId).setMinimumQuantityVal(iNewval); 
		} catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg); 
		} 
	}

	/**
	 * Gathers the order actions of every root display into one set, in root display order.
	 */
	public ListSet getAllOrderActions()	{
		try {
			ListSet lOAset = new TypedListSet(OmOrderAction.class); 
			for(Iterator it = getm_rootOfferDisps().iterator(); it.hasNext();)
			{
				DispProduct rootOffer = (DispProduct)it.next();
				lOAset.addAll(rootOffer.getOAs());
			}
			return lOAset;
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg);
		} return EpiCollections.EMPTY_LISTSET;
	}

	/**
	 * Maps each order action from getAllOrderActions to its order unit id string.
	 */
	public List strGetOrderActions( ) {
		try {
			List lOrderActionsList = new TypedList(String.class); 
			ListSet lOrderActions = this.getAllOrderActions();
			for (Iterator it = lOrderActions.iterator(); it.hasNext();) {
				OmOrderAction o = (OmOrderAction)it.next();
				lOrderActionsList.add(o.getOrderUnitIdVal());
			}
		
			return lOrderActionsList;
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg);
		} return Collections.EMPTY_LIST;
	}

	/**
	 * Pushes the message number for the error type, with iParam as the only parameter when it is
	 * non-null; every caller in this class passes 0 as the line number.
	 */
	protected void handleError(int iErrorType, int iLineNum, String iParam )
	{try {
		List lMsgParams = new TypedList(String.class);

		if (iParam!= null)
			lMsgParams.add(iParam);
			
		switch (iErrorType) {
			case invalidOperationErrorCN :
				IlSession.getSession().getMESSAGE_STACKVal().push(164,lMsgParams,null, null, null, null, iLineNum);
				break;
			case failedToProvideProductErrorCN:
				IlSession.getSession().getMESSAGE_STACKVal().push(182,lMsgParams,null, null, null, null, iLineNum);
				break;
			case genEmptyErrorCN:
				IlSession.getSession().getMESSAGE_STACKVal().push(381,lMsgParams,null, null, null, null, iLineNum);
				break;
			case cantAddProductsToOfferErrorCN:
				IlSession.getSession().getMESSAGE_STACKVal().push(235,lMsgParams,null, null, null, null, iLineNum);
				break;
			case failedToGetCatalogItemErrorCN:
				IlSession.getSession().getMESSAGE_STACKVal().push(254,lMsgParams,null, null, null, null, iLineNum);
				break;
			case failedToRunCurrentMethodErrorCN:
				IlSession.getSession().getMESSAGE_STACKVal().push(258,lMsgParams,null, null, null, null, iLineNum);
				break;
		}	
		
	}catch (Exception e){ IlMessage msg = new IlMessage(3009,e,true); IlSession.getSession().getMessageStack().push(msg); }
	}

	/**
	 * Only when salability checks are on: loads the order unit from getorderId if none is set yet,
	 * then sets its selling date on the session; with neither a unit nor an order id it does
	 * nothing.
	 */
	public void setSellingDate() {
		try {
			IlSession currentSession = IlSession.getSession();
			OmsSessionData sessionData = (OmsSessionData)currentSession.getSessionData();
			ErrorCode status = null;
			if(ApController.performSalabilityChecks) {
				if(this.getm_orderUnit() == null){
					// nothing to load without an order id
					if (this.getorderId() == null)
						return;
					OmOrderUnitHolder getm_orderUnit__H = new OmOrderUnitHolder(this.getm_orderUnit());
					status = OmOrderUnit.getOrderUnitByUnitId(this.getorderId(), false, getm_orderUnit__H);
					this.setm_orderUnit(getm_orderUnit__H.value);
				}
				if (this.getm_orderUnit() != null) {
					this.getm_orderUnit().setSellingDateOnSession();
					return;	
				}
			}
		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Inside a map it defers to the base class. Outside a map it requires a ProvideOfferService,
	 * collects the catalog ids of its offers and binds to the service's order with no item, the
	 * default action type, a new holder and a null context.
	 */
	public ErrorCode preMapping(Service service) {
		try {
			if (!this.getisOutOfMap())
				return super.preMapping(service);
			
			// The wrong service type, or a null order below, throws; the handler turns that into
			// message 3009 and errorCN.
			if (!(service instanceof ProvideOfferService)) {
				throw new IllegalArgumentException("Invalid service object");
			}
			
			ProvideOfferService provideService = (ProvideOfferService)service;
			List offers = provideService.getCatalogOffers();
			List offerIDs = new ArrayList();
			for (Iterator it = offers.iterator(); it.hasNext();) {
				//Collect received offer ids
				ProductOfferDefinition offer = (ProductOfferDefinition)it.next();
				offerIDs.add(offer.getCIdVal());
			}
			
			OmOrder order = service.getOrder();
			if (order == null) {
				throw new AssertionException("Order is null");
			}
			String orderId = order.getOrderUnitIdVal();
			return this.bind(null, orderId, offerIDs, defaultActionType, new BooleanHolder(), null);
		}catch (Exception e){ 
			IlMessage msg = new IlMessage(3009,e,true); 
			IlSession.getSession().getMessageStack().push(msg);		
		} 
	return ErrorCode.errorCN;
	}
	
	/**
	 * Outside a map, the provide-offer service maps this activity; a service of any other type
	 * fails through the exception handler.
	 */
	public ErrorCode map(Service service) { 
		try {
			//If not outOfMap use super mapping
			if( !this.getisOutOfMap() )
				return super.map(service);
			
			if( !(service instanceof ProvideOfferService) )
				throw new IllegalArgumentException("Invalid service object");
			
			ProvideOfferService provideService = (ProvideOfferService)service;
			return provideService.map(this);		
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}	
		
	/**
	 * Hands the workflow step to the shared ActivityManager instance to run.
	 */
	public static void run(StepInst step) {
		ActivityManager.getInstance().runActivity(step);
	}
	
	/**
	 * Public entry point to createRootOffers.
	 */
	public ErrorCode createOffers(ApCustomerProxy proxy) {
		return createRootOffers(proxy);
	}



}
