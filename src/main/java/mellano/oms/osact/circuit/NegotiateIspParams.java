/*
 * Backs a workflow activity that negotiates the ISP and contract number for a circuit endpoint.
 * initActivitiAttributes loads the order action and its Omisp record into this entity, derives the
 * order action type, defaults the ISP-details flag and may copy a contract number from a migrated
 * circuit. setDisplayFieldInformationVal enables form fields by product group and action type, and
 * checkEntityData validates 1SS products. updateEntityAttributes builds a temporary DispEndpoint,
 * compares it with m_endPoint and writes the values back to the endpoint and the Omisp. The cached
 * fields m_orderAction, m_orderActionType and m_migratedProduct are filled lazily and shared by
 * these steps, and errors are pushed onto the session message stack.
 */
package mellano.oms.osact.circuit;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.YesNoTP;
import mellano.oms.infra.domains.dynamic.DynISPTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.Omisp;
import mellano.oms.osproduct.ApCircuit;
import mellano.oms.osproduct.ApEndPointLocation;

import java.util.List;

/**
 * Business Object class of entity NegotiateIspParams.
 */
public abstract class NegotiateIspParams extends 
		PopulateEndPointB
	implements 
		BusinessObject, NeedsAssignment, NonTransactional,
	  	OnCreate {
	public static final String atch$NegotiateIspParams$NoTransaction = "yes";
	public static final String atch$NegotiateIspParams$PrimaryKey = "ObjName";

	/**
	 * Looks the entity up by primary key through the data manager from DataManagerFactory and
	 * casts the result to IlEntity.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(NegotiateIspParams.class, pk);
	}

	/**
	 * Creates a new entity under the given key; data-manager failures reach the caller as
	 * DataManagerException.
	 */
	public static IlEntity create(String pk)
			throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(NegotiateIspParams.class, pk);
	}

	@Override
	public void onCreate() {
		// The superclass initialisation runs first. A null contract number means "not entered" to
		// doSetContractNumber and checkISPDetails, and the mandatory flag stays false until
		// setDisplayFor1SSServiceType raises it.
		super.onCreate();
		this.setm_contractNumber(null);
		this.setm_isContNumMandatory(false);
	}

	public abstract DynISPTP.DynISP    getisp();
	public abstract void        setisp (DynISPTP.DynISP newval);
	
	public abstract String 	getm_contractNumber();
	public abstract void 	setm_contractNumber(String newval);
	
	public abstract YesNoTP.YesNo 	getm_ISPDetails();
	public abstract void 	setm_ISPDetails(YesNoTP.YesNo newval);
	
	public abstract String 	getm_errorCode();
	public abstract void 	setm_errorCode(String newval);
	
	protected abstract ActionTypeTP.ActionType getm_orderActionType();
	protected abstract void setm_orderActionType(ActionTypeTP.ActionType newval);
	
	
	protected abstract ApCircuit 	getm_migratedProduct();
	protected abstract void 	setm_migratedProduct(ApCircuit newval);
	
	protected abstract OmOrderAction 	getm_orderAction();
	protected abstract void 	setm_orderAction(OmOrderAction newval);
	
	public abstract boolean 	getm_isContNumMandatory();
	public abstract void 	setm_isContNumMandatory(boolean newval);
	

  /**
   * These Attribute handles are resolved once when the class loads, so each name must match a
   * declared attribute. The setField and getField wrappers near the end of the class use them.
   */
  public static final Attribute _isp = Utils.requireAttribute(NegotiateIspParams.class, "isp");
  public static final Attribute _m_contractNumber = Utils.requireAttribute(NegotiateIspParams.class, "m_contractNumber");
  public static final Attribute _m_ISPDetails = Utils.requireAttribute(NegotiateIspParams.class, "m_ISPDetails");
  public static final Attribute _m_errorCode = Utils.requireAttribute(NegotiateIspParams.class, "m_errorCode");
  public static final Attribute _m_orderActionType = Utils.requireAttribute(NegotiateIspParams.class, "m_orderActionType");
  public static final Attribute _m_migratedProduct = Utils.requireAttribute(NegotiateIspParams.class, "m_migratedProduct");
  public static final Attribute _m_orderAction = Utils.requireAttribute(NegotiateIspParams.class, "m_orderAction");
  public static final Attribute _m_isContNumMandatory = Utils.requireAttribute(NegotiateIspParams.class, "m_isContNumMandatory");
  

	/**
	 * Fills the holder through getProduct. It fails with message 60 and an empty parameter list
	 * when getProduct reports errorCN or leaves the holder empty. An exception pushes message 3009
	 * and also returns errorCN.
	 */
	protected ErrorCode getRelatedProduct(ApItemHolder oProduct)
	{
	    try 
	    {
	        if(this.getProduct(oProduct) == ErrorCode.errorCN || oProduct.value == null)
	        {
	            IlSession.getSession().getMESSAGE_STACKVal().push(60, new TypedList(String.class), null, null, null, null, 0);
	            return ErrorCode.errorCN;
	        }
	        
	        return ErrorCode.successCN;
	    }
	    
	    catch (Exception e) 
	    {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
	    }
	}
	
	
	/**
	 * Loads the order action on first use and caches it in m_orderAction. It then copies the Omisp
	 * status, ISP details and ISP into this entity, so the form opens with the values already
	 * stored. It returns errorCN when no order action can be found.
	 */
	protected ErrorCode initAttributes()
	{
	    try 
	    {
	        Omisp lOmisp=null;
	        if(this.getm_orderAction()== null)
	        {
	            // The holder is seeded with the current value, which is null on this branch, and
	            // getOrderAction fills it.
	            OmOrderActionHolder orderActionH= new OmOrderActionHolder(this.getm_orderAction());
	            this.getOrderAction(orderActionH);
	            this.setm_orderAction(orderActionH.value);
	            if(this.getm_orderAction()== null)
	                        return ErrorCode.errorCN;
	                    }
	        
	        // getOrCreateISP is used so that a first visit still gets an Omisp to read from.
	        lOmisp = this.getm_orderAction().getOrCreateISP();
				
	        this.setm_errorCode(lOmisp.getISPStatus());
	        this.setm_ISPDetails(lOmisp.getISPDetails());
	        this.setisp(lOmisp.getISP());
	        
	        return ErrorCode.successCN;
	    }
	    
	    catch (Exception e) 
	    {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
	    }
	}
	
	
	/**
	 * Decides the default for the ISP-details flag. It answers yes for Provide and Reestablish
	 * actions and for actions that match the Provide/Migrate group list. It answers false when the
	 * type is still null, so initOrderActionType must run first.
	 */
	protected boolean isSetISPDetailsToYes()
	{
	    try 
	    {
	        ActionTypeTP.ActionType actType=this.getm_orderActionType();
	        if(actType==null)
	            return false;
			OaNameGroup oang=OaNameGroup.getInstance();
			if(oang.isProvideOA(actType) ||
			        oang.isReestablishOA(actType))
				return true;
			else{
					List oaGroupNames = new TypedList(String.class);
            		oaGroupNames.add("Provide");
            		oaGroupNames.add("Migrate");
					return oang.isFromOAType(oaGroupNames,actType);
				}
	    }
	    
	    catch (Exception e) 
	    {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
	        return false;
	    }
	}
	
	/**
	 * Sets a default only when nothing was loaded from the Omisp, so a stored Y, N or A choice
	 * survives re-entry. It writes through setISPDetails, and any exception is pushed as 3009
	 * without being returned.
	 */
	protected void doSetIspDetails()
	{  
	    try 
	    {
	    
	        if(this.getm_ISPDetails()==null)
	        {
	                    if(isSetISPDetailsToYes())
					        this.setISPDetails(YesNoTP.Y);
	                    else
	                        this.setISPDetails(YesNoTP.N);
				 } 
	    }
	    
	    catch (Exception e) 
	    {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
	    }
	}

	/**
	 * Asks OaNameGroup whether the action type matches the list "Provide", "Migrate". The same
	 * list is built in isSetISPDetailsToYes, setDisplayFor1SSServiceType and checkISPDetails, so
	 * those lists must be changed together.
	 */
	protected boolean isProvidePartOfMigrate() {
		try {
			List oaGroupNames = new TypedList(String.class);
			oaGroupNames.add("Provide");
			oaGroupNames.add("Migrate");
			OaNameGroup oang = OaNameGroup.getInstance();
			if (oang.isFromOAType(oaGroupNames,
					this.getm_orderActionType()) == false)
				return false;
			else
				return true;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}


	/**
	 * Checks membership in product group "1SS". A null product throws inside the try, so the
	 * caller gets false and message 3009 is pushed.
	 */
	protected boolean isADSL1SSserviceType(ApItem iProduct) {
		try {
			if (iProduct.isBelongToGroup("1SS") == false)
				return false;
			else
				return true;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Same test as isADSL1SSserviceType, but for group "POP".
	 */
	protected boolean isADSLPOPserviceType(ApItem iProduct) {
		try {
			if (iProduct.isBelongToGroup("POP") == false)
				return false;
			else
				return true;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	
	/**
	 * A contract number on the endpoint takes priority, even a null one. The migrated circuit is
	 * consulted only when the value is still null and the action matches the Provide/Migrate list.
	 * Example: the endpoint has no contract number and the migrated 1SS circuit's endpoint B holds
	 * "C1", so m_contractNumber becomes "C1". Failure to resolve the migrated item is passed back
	 * as its ErrorCode.
	 */
	protected ErrorCode doSetContractNumber() {
		try {
			ErrorCode stat = null;

			if (this.getm_endPoint() != null)
				this.setm_contractNumber(this.getm_endPoint()
						.getContractNumber());

			if (this.getm_contractNumber() == null) {
				if (this.isProvidePartOfMigrate()) {
					stat = this.getMigratedItem();
					if (stat != ErrorCode.successCN)
						return stat;

					if (this.isADSL1SSserviceType(this.getm_migratedProduct()))
						this.setm_contractNumber(this.getm_migratedProduct()
								.getEndPointB().getContractNumber());
				}
			}
			return ErrorCode.successCN;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * The order of steps matters. initAttributes caches m_orderAction, which initOrderActionType
	 * reuses. doSetIspDetails and doSetContractNumber both read m_orderActionType. doSetIspDetails
	 * returns nothing, so its problems do not stop the sequence.
	 */
	@Override
	protected ErrorCode initActivitiAttributes() {
		try {
			ErrorCode stat = null;

			stat = this.initAttributes();
			if (stat != ErrorCode.successCN)
				return stat;
			stat = this.initOrderActionType();
			if (stat != ErrorCode.successCN)
				return stat;
			this.doSetIspDetails();
			stat = this.doSetContractNumber();
			if (stat != ErrorCode.successCN)
				return stat;
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

/**
 * Creates a DispEndpoint through Factory by class name and stores it in tempEndpoint, seeding the
 * holder with the current value. On failure it stores whatever the holder holds and pushes message
 * 602 with the class name as parameter. On success it copies the negotiated ISP and contract
 * number onto the temporary endpoint so that updateISpEntity can compare against it.
 */
protected ErrorCode createTempISP() {
	try {
		List msgParams = new TypedList(String.class);		
		
		 {
			IlEntityHolder tempEndpointH=new IlEntityHolder(
				gettempEndpoint());
			
			if (Factory.createEntity(
					"mellano.oms.osact.circuit.DispEndpoint",
					tempEndpointH) != ErrorCode.successCN) {
	
				this.settempEndpoint((DispEndpoint) tempEndpointH.value);
				
				msgParams.add("mellano.oms.osact.circuit.DispEndpoint");
				IlSession.getSession().getMESSAGE_STACKVal().push(602,
						msgParams, null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			
			this.settempEndpoint((DispEndpoint) tempEndpointH.value);
			
			this.gettempEndpoint().setIspVal(this.getisp());
			this.gettempEndpoint().setContractNumber(this.getm_contractNumber());
			return ErrorCode.successCN;
		} 
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

/**
 * Applies the negotiated values. The endpoint is replaced by its change version and updated only
 * when compareChanges against tempEndpoint reports true. The Omisp of the cached order action
 * receives the ISP details and ISP in every case that reaches that line. Exceptions are pushed as
 * 3009 and are not returned.
 */
protected void updateISpEntity() {
	try {
		OmOrderAction orderAction = null;

		OmOrderActionHolder orderActionH = new OmOrderActionHolder(
																   orderAction);
		this.getOrderAction(orderActionH);
		orderAction = orderActionH.value;

		if (this.getm_endPoint().compareChanges(
				this.gettempEndpoint())) {
			// Persist m_endPoint with changes.
			this.setm_endPoint((
								 ApEndPointLocation) this.getm_endPoint()
							   .getVersionForChange());

			this.getm_endPoint().setIspVal(
					this.getisp());
			this.getm_endPoint().setContractNumber(
					this.getm_contractNumber());

		}
		// Get the order action's Omisp, creating it if missing
		Omisp lOmisp=   this.getm_orderAction().getOrCreateISP();
		
					lOmisp.setISPDetails(this.getm_ISPDetails());
					lOmisp.setISP(this.getisp());								   
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}

/**
 * createTempISP must run first because updateISpEntity compares against tempEndpoint. oStatus
 * becomes Failure only when createTempISP fails. updateISpEntity reports through the message
 * stack, so the status is Success even if it pushed an error. On an exception oStatus is left
 * unchanged.
 */
@Override
protected ErrorCode updateEntityAttributes(
										   ActivityCompletionStatusHolder oStatus) {
	try {
		ErrorCode stat = null;
		stat = this.createTempISP();
		if (stat != ErrorCode.successCN) {
			oStatus.value = ActivityCompletionStatusTP.Failure;
			return stat;
		}
		this.updateISpEntity();
		oStatus.value = ActivityCompletionStatusTP.Success;
		return ErrorCode.successCN;
	
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

/**
 * Three independent checks, which can all apply to one action type. Provide makes the contract
 * mandatory and enables contract number and ISP details. A match on the Provide/Migrate list makes
 * the contract mandatory and enables ISP details, and enables the contract number only when the
 * migrated product is not 1SS, because doSetContractNumber copies it in that case. Reestablish
 * enables only ISP details.
 */
protected void setDisplayFor1SSServiceType(ApItem iProduct) {
	try {
		ErrorCode stat = null;
		List oaGroupNames = new TypedList(String.class);
		oaGroupNames.add("Provide");
		oaGroupNames.add("Migrate");
		ActionTypeTP.ActionType orderActionType = null;
		orderActionType = this.getOrderActionType();
		OaNameGroup oang = OaNameGroup.getInstance();
		if (oang.isProvideOA(orderActionType)) {
			this.setIsContNumMandatory(true);
			this.setEnabled("m_contractNumber", true);
			this.setEnabled("m_ISPDetails", true);
		}

		if (oang.isFromOAType(oaGroupNames,orderActionType)) {
			this.setIsContNumMandatory(true);
			stat = this.getMigratedItem();
			
			if (!isADSL1SSserviceType(this.getm_migratedProduct()))
				this.setEnabled("m_contractNumber", true);
			this.setEnabled("m_ISPDetails", true);
		}

		if (oang.isReestablishOA(orderActionType)) {
			this.setEnabled("m_ISPDetails", true);

		}
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}

/**
 * Returns errorCN when no related product is found. A product outside group 1SS gets only the isp
 * field enabled, and a 1SS product gets the action-type rules of setDisplayFor1SSServiceType.
 */
@Override
public ErrorCode setDisplayFieldInformationVal() {
	try {
		ApItem product =null;
		ErrorCode stat = null;

		ApItemHolder productH = new ApItemHolder(product);
		stat = this.getRelatedProduct(productH);
		product = productH.value;
		if (stat != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}
		if (!isADSL1SSserviceType(product))
			this.setEnabled("isp", true);
		else
		this.setDisplayFor1SSServiceType(product);
		return ErrorCode.successCN;
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}

	}
	
	/**
	 * The rules are checked in order and the first match wins. Details A push message 604. Details
	 * N on a Provide action with no contract push 603. Details N on a Provide/Migrate match with
	 * no contract and a migrated product outside 1SS also push 603. Example: Provide, N, contract
	 * null gives 603 and errorCN. Details Y always pass.
	 */
	protected ErrorCode checkISPDetails()
	{
	    try 
	    {
	        List list;
	        list = new TypedList(String.class);
	        List oaGroupNames = new TypedList(String.class);
			oaGroupNames.add("Provide");
			oaGroupNames.add("Migrate");
	        
	
		if (this.getm_ISPDetails() == YesNoTP.A) {
				IlSession.getSession().getMESSAGE_STACKVal()
						.push(604,list,null,null,null,null,0);
				return ErrorCode.errorCN;
			}
		if ((this.getm_ISPDetails() == YesNoTP.N) &&
				OaNameGroup.getInstance().isProvideOA(this.getm_orderActionType())
				&& (this.getm_contractNumber() == null)
					) {
					IlSession.getSession().getMESSAGE_STACKVal().push(603,list,
							null, null, null, null, 0);
					return ErrorCode.errorCN;
		}
			if ((this.getm_ISPDetails() == YesNoTP.N) && 
					OaNameGroup.getInstance().isFromOAType(oaGroupNames,this.getm_orderActionType())
					&& (this.getm_contractNumber() == null) &&
 				(!this.isADSL1SSserviceType(this.getm_migratedProduct()))
					) {
				IlSession.getSession().getMESSAGE_STACKVal().push(603,list,
																  null, null, null, null, 0);
				return ErrorCode.errorCN;
		}
			return ErrorCode.successCN;
	    } 
	
	    catch (Exception e) 
	    {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
	    }
	}

	/*
	 * No contract validation is performed; every contract is considered valid.
	 */
	protected boolean isContractValid()
	{
		return true;
	}
	
	/**
	 * Pushes message 603, the same message checkISPDetails uses for a missing contract, with an
	 * empty parameter list.
	 */
	protected void unvalidContractNumber()
	{
	    List list;
	    try 
	    {
	        list = new TypedList(String.class);
	        
	        IlSession.getSession().getMESSAGE_STACKVal().push(603,list,null, null, null, null, 0);
	    } 
	
	    catch (Exception e) 
	    {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
	
	    }
	}

/**
 * Only products in group 1SS are validated, and every other product passes. For 1SS products,
 * checkISPDetails runs before the contract-validity check.
 */
protected ErrorCode checkADSl1SSserviceType() {
	try {
		ErrorCode stat = null;
		ApItem product =null;
		
		ApItemHolder productH = new ApItemHolder(product);
		stat = this.getRelatedProduct(productH);
		product = productH.value;
		
		if (stat != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}
		if (isADSL1SSserviceType(product)) {
			stat = this.checkISPDetails();
			if (stat != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
			if (!this.isContractValid()) {
				this.unvalidContractNumber();
				return ErrorCode.errorCN;
			}

		}
		return ErrorCode.successCN;
	}

	catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

/**
 * Maps the result of checkADSl1SSserviceType onto oStatus. An exception leaves oStatus untouched
 * and returns errorCN.
 */
@Override
public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus) {
	try {
		ErrorCode stat = null;
		stat = this.checkADSl1SSserviceType();
		if (stat != ErrorCode.successCN) {
			oStatus.value = ActivityCompletionStatusTP.Failure;
			return ErrorCode.errorCN;
		}
		oStatus.value = ActivityCompletionStatusTP.Success;
		return ErrorCode.successCN;
	}

	catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

	/**
	 * Takes the product of the first child order action. When that product is an ApCircuit, its
	 * endpoint B becomes m_endPoint. A missing order action throws inside the try, so message 3009
	 * is pushed and m_endPoint keeps its previous value.
	 */
	public void setDefaultValues() 
	{
	    try
	    {	
			OmOrderAction orderAction=null;
			ApItem product=null;
			ListSet childrenOAs = new TypedListSet(OmOrderAction.class);
			ApCircuit apCircuit=null;
		
		
			OmOrderActionHolder orderActionH= new OmOrderActionHolder(orderAction);
			this.getOrderAction(orderActionH);
			orderAction=orderActionH.value;
			
			 ListSetHolder childrenOAsH= new ListSetHolder(childrenOAs);
			// The children are collected into the holder and then wrapped in a ProtectableListSet
			// before indexing.
			orderAction.getAllChildren(childrenOAsH,true);
			childrenOAs=new ProtectableListSet(childrenOAsH.value);
			
			product=((OmOrderAction)childrenOAs.get(0)).getAPITEM_RELVal();
			if(product instanceof ApCircuit)
			{
				apCircuit = (ApCircuit) product;
				this.setm_endPoint(apCircuit.getEndPointB());
				
			}
				
	}
  catch (Exception e) 
  {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
  }
	
	
	}
	
	public static final String atch$ErrorCode$ExportAsMethod = null;
	
	/**
	 * Writes through setField with the Attribute handle instead of the abstract setter. Exceptions
	 * become message 3009 and are not rethrown.
	 */
	public void setErrorCode(String newval)
	{
		try {		

			this.setField(_m_errorCode, newval);
		
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}	
		
	
	/**
	 * Calls getField first, then returns the value from the abstract getter. It returns null after
	 * pushing 3009 when either step throws.
	 */
	public String getErrorCode()
	{
		try {

			this.getField(_m_errorCode);
			return this.getm_errorCode();
		
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}; 
	
	public static final String atch$IspVal$ExportAsMethod = null;
	
	public void setIspVal(DynISPTP.DynISP newval)
	{
		try {		

			this.setField(_isp, newval);
		
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}	
		
	
	public DynISPTP.DynISP getIspVal()
	{
		try {

			this.getField(_isp);
			return this.getisp();
		
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}; 
	
	public static final String atch$ContractNumber$ExportAsMethod = null;
	
	public void setContractNumber(String newval)
	{
		try {		

			this.setField(_m_contractNumber, newval);
		
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}	
		
	
	public String getContractNumber()
	{
		try {

			this.getField(_m_contractNumber);
			return this.getm_contractNumber();
		
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}; 
	
	
	/**
	 * Unlike the other setters here, reports the outcome as an ErrorCode instead of only pushing a
	 * message.
	 */
	public ErrorCode setOrderActionType(ActionTypeTP.ActionType newval)
	{
		try {		

			this.setField(_m_orderActionType, newval);
		return ErrorCode.successCN; 
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}	

		public ActionTypeTP.ActionType getOrderActionType()
	{
		try {

			this.getField(_m_orderActionType);
			return this.getm_orderActionType();
		
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}; 
	
	public static final String atch$ISPDetails$ExportAsMethod = null;
	
	public void setISPDetails(YesNoTP.YesNo newval)
	{
		try {		

			this.setField(_m_ISPDetails, newval);
		
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}	
		
	
	public YesNoTP.YesNo getISPDetails()
	{
		try {

			this.getField(_m_ISPDetails);
			return this.getm_ISPDetails();
		
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}; 
	
	/**
	 * setField takes an object, so the flag is boxed before it is passed.
	 */
	public void setIsContNumMandatory(boolean newval)
	{
		try {		

			this.setField(_m_isContNumMandatory, new Boolean(newval));
		
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}	
		
	/**
	 * On an exception it returns false, so a failed read looks like "not mandatory".
	 */
	public boolean getIsContNumMandatory()
	{
		try {

			this.getField(_m_isContNumMandatory);
			return this.getm_isContNumMandatory();
		
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}; 
	
	/**
	 * Fills m_orderActionType only when it is still null. It reuses the order action cached by
	 * initAttributes when present, otherwise resolves it the same way. It returns errorCN when
	 * there is no order action.
	 */
	protected ErrorCode initOrderActionType() {
		try {
			if (this.getm_orderActionType() == null) {
				if (this.getm_orderAction() == null) {
					OmOrderActionHolder orderActionH = new OmOrderActionHolder(
							this.getm_orderAction());
					this.getOrderAction(orderActionH);
					this.setm_orderAction(orderActionH.value);
					if (this.getm_orderAction() == null)
						return ErrorCode.errorCN;
				}

				this.setm_orderActionType(this.getm_orderAction()
						.getOrderTypeNameVal());
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Resolves the migrated circuit once and caches it in m_migratedProduct. A missing product
	 * pushes message 60, and a product with no migrated item pushes 601. A migrated item that is
	 * not an ApCircuit fails the cast, which is caught as 3009 and returns errorCN.
	 */
	protected ErrorCode getMigratedItem() {
	try {
		ApItem product=null;
		if (this.getm_migratedProduct() == null) {
			ApItemHolder productH = new ApItemHolder(product);

			if (getProduct(productH) == ErrorCode.errorCN
					|| productH.value == null) {
				product = productH.value;
				IlSession.getSession().getMESSAGE_STACKVal().push(60,
						new TypedList(String.class), null,
						null, null, null, 0);
				return ErrorCode.errorCN;
			}

			product = productH.value;
			this.setm_migratedProduct((ApCircuit) product
					.getMIGRATED_ITEMVal());
			
			if (this.getm_migratedProduct() == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(601,
						new TypedList(String.class), null,
						null, null, null, 0);
				return ErrorCode.errorCN;
			}
		}
		return ErrorCode.successCN;
	} 
	
	catch (Exception e)
	{
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
	}

	/**
	 * Hands the workflow step to the ActivityManager singleton, which runs the activity.
	 */
	public static void run(StepInst step) {
		ActivityManager.getInstance().runActivity(step);
	}

}
