package mellano.oms.osact.osswitch;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.alcore.Cookie;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.IsSuccessTP;
import mellano.oms.infra.domains.NpImportStatusTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.general.ActConstants;
import mellano.oms.osmediation.NpInterface;
import mellano.oms.osorder.OaNpImport;
import mellano.oms.osorder.OaNpImportHolder;
import mellano.oms.osorder.OmOaContact;
import mellano.oms.osproduct.ApHuntingGroup;
import mellano.oms.osproduct.ApRange;
import mellano.oms.osproduct.ApSubscriptionNumber;
import mellano.oms.osproduct.ApSwitchSrvInDialling;
import mellano.oms.osproduct.ApSwitchedService;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * This class is responsible for portability of numbers or ranges belonging to 
 * SA. AskNpImport calls the NP interface to request the import and handles
 * its asynchronous response. If the response contains a reject, the status
 * of the activity will be set to referral.
 * 
 */

public abstract class AskNpImport extends AutomaticActivity implements Persistent {
    /**
     * Entities are keyed by ObjName, which is the primary key named below.
     */
    public static IlEntity find(String ObjName) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
                AskNpImport.class, ObjName);
    }

    public static IlEntity create(String ObjName)
            throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(AskNpImport.class,
                ObjName);
    }

    public final static String atch$AskNpImport$PrimaryKey = "ObjName";

    /** Table for EPI persistent entity "AskNpImport" attribute m_requestNumber. */
    protected abstract int getm_requestNumber();

    /**
     * This value is compared with the NP import record's last request number to tell replies to
     * older requests apart.
     */
    protected abstract void setm_requestNumber(int val);

    public final static Attribute _m_requestNumber = Utils.requireAttribute(
            AskNpImport.class, "m_requestNumber");

    /** Table for EPI persistent entity "AskNpImport" attribute m_orderAction. */
    protected abstract OmOrderAction getm_orderAction();

    protected abstract void setm_orderAction(OmOrderAction val);

    public final static Attribute _m_orderAction = Utils.requireAttribute(
            AskNpImport.class, "m_orderAction");

    /** Table for EPI persistent entity "AskNpImport" attribute m_product. */
    protected abstract ApItem getm_product();

    protected abstract void setm_product(ApItem val);

    public final static Attribute _m_product = Utils.requireAttribute(
            AskNpImport.class, "m_product");

    /** Table for EPI persistent entity "AskNpImport" attribute m_SNs. */
    protected abstract ListSet getm_SNs();

    protected abstract void setm_SNs(ListSet val);

    protected abstract boolean addm_SNs(ApSubscriptionNumber val);

    public final static Attribute _m_SNs = Utils.requireAttribute(
            AskNpImport.class, "m_SNs");

    /** Table for EPI persistent entity "AskNpImport" attribute m_ranges. */
    protected abstract ListSet getm_ranges();

    protected abstract void setm_ranges(ListSet val);

    protected abstract boolean addm_ranges(ApRange val);

    public final static Attribute _m_ranges = Utils.requireAttribute(
            AskNpImport.class, "m_ranges");

    /** Table for EPI persistent entity "AskNpImport" attribute oaNPImport. */
    public abstract OaNpImport getoaNPImport();

    public abstract void setoaNPImport(OaNpImport val);

    public final static Attribute _oaNPImport = Utils.requireAttribute(
            AskNpImport.class, "oaNPImport");

    /** Table for EPI persistent entity "AskNpImport" attribute m_contact. */
    protected abstract ListSet getm_contact();

    protected abstract void setm_contact(ListSet val);

    protected abstract boolean addm_contact(OmOaContact val);

    public final static Attribute _m_contact = Utils.requireAttribute(
            AskNpImport.class, "m_contact");

    /** Table for EPI persistent entity "AskNpImport" attribute rejectType. */
    public abstract NpImportStatusTP.NpImportStatus getrejectType();

    public abstract void setrejectType(NpImportStatusTP.NpImportStatus val);

    public final static Attribute _rejectType = Utils.requireAttribute(
            AskNpImport.class, "rejectType");

    /** Table for EPI persistent entity "AskNpImport" attribute isSuccess. */
    public abstract IsSuccessTP.IsSuccess getisSuccess();

    public abstract void setisSuccess(IsSuccessTP.IsSuccess val);

    public final static Attribute _isSuccess = Utils.requireAttribute(
            AskNpImport.class, "isSuccess");

    /** Table for EPI persistent entity "AskNpImport" attribute rejectMessage. */
    public abstract String getrejectMessage();

    public abstract void setrejectMessage(String val);

    public final static Attribute _rejectMessage = Utils.requireAttribute(
            AskNpImport.class, "rejectMessage");

    /** Table for EPI persistent entity "AskNpImport" attribute rejectCode. */
    public abstract String getrejectCode();

    public abstract void setrejectCode(String val);

    public final static Attribute _rejectCode = Utils.requireAttribute(
            AskNpImport.class, "rejectCode");

    // Element types of the collection attributes
    public final static String atch$m_SNs$ElementType = "mellano.oms.osproduct.ApSubscriptionNumber";
    public final static String atch$m_ranges$ElementType = "mellano.oms.osproduct.ApRange";
    public final static String atch$m_contact$ElementType = "mellano.oms.osorder.OmOaContact";

    /**
     * @param response 
     *            a cookie
     * @param io_oStatus
     *            a holder of a boolean
     * @param ioCompletionStatus
     *            a holder of a process status
     * @return errorCN or successCN
     */
public ErrorCode processAsyncResponse(Cookie response, BooleanHolder io_oStatus, ActivityCompletionStatusHolder ioCompletionStatus) {
	try{



		List msgParams=new TypedList(String.class);
		ErrorCode retValue=null;
		// Any result other than successCN returns errorCN straight away. In that case neither
		// io_oStatus nor ioCompletionStatus is changed.
		retValue=NpInterface.getNpInstance().proposeNPResponse(response.getResponseString(), response.getContextString(), this);
		if(retValue!=ErrorCode.successCN) return ErrorCode.errorCN; 
		OmOrderActionHolder orderActionHolder=new OmOrderActionHolder(getm_orderAction());
		retValue=this.getOrderActionAttr(orderActionHolder);
		if(retValue==ErrorCode.errorCN){
			setm_orderAction(orderActionHolder.value);
			IlSession.getSession().getMESSAGE_STACKVal().push(842,new TypedList(String.class),null,null,null,null,0);
			ioCompletionStatus.value=ActivityCompletionStatusTP.Failure;
			io_oStatus.value=false;
			return ErrorCode.errorCN;
		}else setm_orderAction(orderActionHolder.value);
		ActivityCompletionStatusHolder completionStatusHolder=new ActivityCompletionStatusHolder(ioCompletionStatus.value);
		// The reply is treated as one for an earlier request when this activity's request number
		// differs from the last request number stored on the NP import record. Such a reply is
		// only marked semi-final and reported as Success, and its reject data is not copied. The
		// check is skipped when no NP import record is attached yet.
		if(getoaNPImport() != null && getm_requestNumber() != getoaNPImport().getLastRequestNumberVal()){
			ErrorCode retVal=markAsSemiFinal();
			if(retVal!=ErrorCode.successCN){
				ioCompletionStatus.value = ActivityCompletionStatusTP.Failure;
				io_oStatus.value = false;
				return ErrorCode.errorCN;
			} 
			ioCompletionStatus.value=ActivityCompletionStatusTP.Success;
			io_oStatus.value = true; 
			return ErrorCode.successCN;
		}
		// Attaches or creates the NP import record, then stamps it with the order unit id and with
		// m_requestNumber as its last request number. Processing continues whatever it returns.
		// The status it leaves is copied out, but every branch below overwrites it.
		this.checkNumberProtionAlloc(completionStatusHolder);
		ioCompletionStatus.value=completionStatusHolder.value;
		// A reject type other than OK moves type, code and message onto the NP import record and
		// ends in Referral. This is still a successful call, so io_oStatus is true and successCN
		// is returned.
		if(getrejectType() !=  NpImportStatusTP.OK){
			getoaNPImport().setRejectTypeVal(getrejectType());
			getoaNPImport().setRejectCodeVal(getrejectCode());
			getoaNPImport().setRejectMessageVal(getrejectMessage()); 
			ioCompletionStatus.value = ActivityCompletionStatusTP.Referral; 
			io_oStatus.value = true; 
			return ErrorCode.successCN;
		}//end if
		else{ 
			ioCompletionStatus.value = ActivityCompletionStatusTP.Success;
			io_oStatus.value = true;
			return ErrorCode.successCN;
		}//end else
	}//end try
	catch(Exception e){
		// Any exception, including a null record or order action, becomes message 3009 with
		// errorCN. The status holders keep whatever was last assigned.
		IlMessage nmessage= new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(nmessage);   
		return ErrorCode.errorCN;
	}//end catch 
}//end proc

    /**
     * @return ErrorCode errorCN or successCN
     *              
     * 
     * Initalize the following attributes: m_orderAction, m_product,
     * m_requestNumber, oaNPImport, m_SNs, m_ranges, m_contact
     */
    protected ErrorCode initAttributes() {
    try {
    	
    	OmOrderActionHolder orderActionHolder = new OmOrderActionHolder(
    																	getm_orderAction());
    	// The order action has to be loaded first, because the amendment check, the NP import
    	// lookup and the contact lookup all read it.
    	if (getOrderActionAttr(orderActionHolder) == ErrorCode.errorCN) {
    		setm_orderAction(orderActionHolder.value);
    		return ErrorCode.errorCN;
    	} else {
    		setm_orderAction(orderActionHolder.value);
    	}

    	
    	// This may complete the activity with Success. The steps below still run in either case.
    	handleAmendOA(getm_orderAction()); // complete at once if this amends an order unit with the same dates
    	// get product.
    	ApItemHolder productHolder = new ApItemHolder(getm_product());
    	if (getProductAttr(productHolder) == ErrorCode.errorCN) {
    		setm_product(productHolder.value);
    		return ErrorCode.errorCN;
    	} else {
    		setm_product(productHolder.value);
    	}

    	ErrorCode stat = null;
    	stat = getNPImportAndSetRequestNumber();
    	// Only successCN continues. Any other status, null included, is treated as an error.
    	if (stat == ErrorCode.errorCN) {
    		return ErrorCode.errorCN;
    	} else if (stat == ErrorCode.successCN) {
    	} else {
    		return ErrorCode.errorCN;
    	}

    	if (fillContractAttr() == ErrorCode.errorCN) return ErrorCode.errorCN;
    	
    	return ErrorCode.successCN;

    } // end try
    catch (Exception e) {
    	IlMessage nmessage = new IlMessage(3009, e, true);
    	IlSession.getSession().getMessageStack().push(nmessage);
    	return ErrorCode.errorCN;
    } // end catch
    } // end proc    
    
    /**
     *@return ErrorCode errorCN or successCN
     *              
     * 
     * Initalize the following attributes: m_SNs, m_ranges, m_contact
     */
    protected ErrorCode fillContractAttr() {
	try {
		ErrorCode stat=null;
		String id = null;
		OmOaContact contact = null;
		
		// Numbers and ranges are collected from m_product.
		stat=getSNAndRanges(getm_product());
		if (stat == ErrorCode.errorCN) return ErrorCode.errorCN;
		
		id = getm_orderAction().getContactIdVal();
		AnyObjectHolder contactH=new AnyObjectHolder(contact);
		// The contact is looked up by the order action's contact id. If the lookup fails, nothing
		// is added to m_contact.
		stat = (ErrorCode)IlQuery.getEntityByKey (OmOaContact.class,Utils.strCast(id),contactH);
		if (stat == ErrorCode.errorCN) {
			contact = (OmOaContact) contactH.value;
			return ErrorCode.errorCN; 
		}
		contact = (OmOaContact) contactH.value;
		addm_contact(  contact ); //inserting into m_contact value of contact

return ErrorCode.successCN;
	} // end try
	catch (Exception e) {
		IlMessage nmessage = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(nmessage);
		return ErrorCode.errorCN;
	} // end catch
	
} // end proc

    /**
     * @param iOrderAction
     *              the order action
     * @return ErrorCode errorCN or successCN
     *              
     */
    protected ErrorCode handleAmendOA(OmOrderAction iOrderAction){
    try{
    	OrderActionParentRelationTP.OrderActionParentRelation oAParentRelation=null;
    	OmOrderUnit parentOA=null;
    	Date oAServiceRequiredDate=null;
    	Date parentOUServiceRequiredDate=null;
    	Date oADueDate=null;
    	Date parentOUDueDate=null;
    	ErrorCode stat=null;
    	
    	//Check The OU parent relation is AM
	oAParentRelation=getm_orderAction().getParentRelationVal();
	if(oAParentRelation==OrderActionParentRelationTP.AM){
		OmOrderUnitHolder parentOAH=new OmOrderUnitHolder(parentOA);
		getm_orderAction().getParentOrderUnit(parentOAH);
		 parentOA=parentOAH.value;
		 oAServiceRequiredDate=getm_orderAction().getServiceRequiredDateVal();
		 parentOUServiceRequiredDate=parentOA.getServiceRequiredDateVal();
		 oADueDate=getm_orderAction().getDueDateVal();
		 // The parent order unit is cast to an order action to read its due date. Any other kind
		 // of parent throws and is caught below.
		 parentOUDueDate=((OmOrderAction)parentOA).getDueDateVal();
		 // Completion is skipped when either the service required date or the due date differs
		 // from the parent's. If both match, the activity is completed with Success at
		 // once. A null date on this order action throws, and the catch turns that into errorCN.
		 if(!oAServiceRequiredDate.equals(parentOUServiceRequiredDate) ||
		    !oADueDate.equals(parentOUDueDate)){
		 	return ErrorCode.successCN ;
		 }else {
		 	stat=complete(ActivityCompletionStatusTP.Success);
		 	if(stat != ErrorCode.successCN) return ErrorCode.errorCN;
		 	else return ErrorCode.successCN ;
		 }//end else			
	}else{
		return ErrorCode.successCN ;
	}//end else
    }//end try
    catch(Exception e){
    	IlMessage nmessage= new IlMessage(3009,e,true);
	    IlSession.getSession().getMessageStack().push(nmessage);
	    return ErrorCode.errorCN;
    }//end catch    
}//end proc

    /**
     * @param orderActionHolder
     *            	Order Action holder
     * @return ErrorCode errorCN or successCN
     * 
     * Initalize the following attribute: m_orderAction
     */
    protected ErrorCode getOrderActionAttr(OmOrderActionHolder orderActionHolder) {
    try {
    	ErrorCode stat = null;
    	// A fresh holder is used, so the caller's holder receives whatever getOrderAction left,
    	// even on failure. Failure pushes message 842.
    	OmOrderActionHolder valueHolder = new OmOrderActionHolder(orderActionHolder.value);
    	stat = getOrderAction(valueHolder);
    	orderActionHolder.value = valueHolder.value;
		if (stat != ErrorCode.successCN) {
			IlSession.getSession().getMESSAGE_STACKVal().push(842,
					new TypedList(String.class), null, null, null, null, 0);
			return ErrorCode.errorCN;
		}
		else return ErrorCode.successCN;
	} // end try
	catch (Exception e) {
		IlMessage nmessage= new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(nmessage);
		return ErrorCode.errorCN;
		} // end catch
    } // end proc


    
    
    /**
     * 
     * @param productHolder
     * 							product holder
     * @return ErrorCode errorCN or successCN
     * 
     * Initalize the following attribute: m_product
     */
    protected ErrorCode getProductAttr(ApItemHolder productHolder) {
    try {
		ErrorCode stat = null;
		// The caller's holder receives the product even on failure. Failure pushes message 826.
		ApItemHolder valueHolder = new ApItemHolder(productHolder.value);
		stat = getProduct(valueHolder);
		productHolder.value = valueHolder.value;
		if (stat != ErrorCode.successCN) {
			IlSession.getSession().getMESSAGE_STACKVal().push(826,	new TypedList(String.class), null, null, null, null, 0);
			return ErrorCode.errorCN;
		}
		else return ErrorCode.successCN;
	} // end try
	catch (Exception e) {
		IlMessage nmessage= new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(nmessage);
		return ErrorCode.errorCN;
		} // end catch
    } // end proc
    
    
    /**
     * @return ErrorCode errorCN or successCN
     * 
     * Initalize the following attributes: oaNPImport, m_requestNumber
     */
    protected ErrorCode getNPImportAndSetRequestNumber(){
    	try{

    		ErrorCode stat=null;
    		OaNpImportHolder oaNPImportHolder=new OaNpImportHolder(getoaNPImport());
    		// The NP import record is looked up by the order action's order unit id. A null result
    		// only means no earlier request exists and is not an error.
    		stat=OaNpImport.retrieveRejectedInformation(getm_orderAction().getOrderUnitIdVal(),oaNPImportHolder);
    		setoaNPImport(oaNPImportHolder.value);
    		if(stat!=ErrorCode.successCN)return ErrorCode.errorCN; 
    		// The first request for an order unit gets number 1, and later ones get the stored
    		// last number plus one, which is stamped on the record at once so that a reply to an
    		// earlier request is seen as stale. For example, a stored last number of 3 gives request 4.
    		if (getoaNPImport()==null) setm_requestNumber(1);
    		else {
    			setm_requestNumber(getoaNPImport().getLastRequestNumberVal()+1);
    			getoaNPImport().setLastRequestNumberVal(getm_requestNumber());
    		}
    		return ErrorCode.successCN; 
    	}//end try
    	catch(Exception e){
    		IlMessage nmessage= new IlMessage(3009, e,true);
    		IlSession.getSession().getMessageStack().push(nmessage);   
    		return ErrorCode.errorCN;
    	}//end catch 
    }//end proc

    /**
     * @return ErrorCode errorCN or successCN  
     */
    protected ErrorCode callNPInterface() {
    	try{
    		ListSet msgParams=new TypedListSet(IlEntity.class); 
    		// Only errorCN counts as failure. Any other result, null included, is reported as
    		// successCN.
    		if(NpInterface.getNpInstance().requestNPImport(this,this) == ErrorCode.errorCN) return ErrorCode.errorCN;
    		else return ErrorCode.successCN;
    	}//end try
    	catch(Exception e){
    		IlMessage nmessage= new IlMessage(3009, e,true);
    		IlSession.getSession().getMessageStack().push(nmessage);   
    		return ErrorCode.errorCN;
    	}//end catch		    	
    }//end proc 

    /**
     * @param ioIsToPromptForm
     *            	a holder of a boolean
     * @param oStatus
     *            	a holder of a process status
     * @return ErrorCode errorCN or successCN
     *              
     * 
     */
    public ErrorCode init(BooleanHolder ioIsToPromptForm,ActivityCompletionStatusHolder oStatus){
    try{
    	// The order is fixed: attributes first, then the NP request, then the semi-final mark. If
    	// either of the first two fails, oStatus is left untouched.
    	if (initAttributes() == ErrorCode.errorCN) return ErrorCode.errorCN;
    	if(callNPInterface() == ErrorCode.errorCN){ 
    	    return  ErrorCode.errorCN;
    	}
    	if(markAsSemiFinal() != ErrorCode.successCN){
    		oStatus.value = ActivityCompletionStatusTP.Failure;
    		return  ErrorCode.errorCN;
    	}
    	else{
    		// Success is reported only after markAsSemiFinal succeeds. A failure there sets
    		// Failure.
    		oStatus.value = ActivityCompletionStatusTP.Success;
    		return ErrorCode.successCN;
    	}
    	
    }//end try
    catch(Exception e){
	    IlMessage nmessage= new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(nmessage);   
		return ErrorCode.errorCN;
    }//end catch 
    } //end proc
    
    /**
     * @param oStatus
     * 					process status
     * @return ErrorCode errorCN or successCN
     *              
     */
    public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus){
    try{
    	// No check is made here, so entity data is always accepted with Success.
    	oStatus.value=ActivityCompletionStatusTP.Success;
    }//end try
    catch(Exception e){
	    IlMessage nmessage= new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(nmessage);   
		return ErrorCode.errorCN;
    }//end catch
	return ErrorCode.successCN;
}//end proc

public boolean isManuallyCompletionAllowed(){
    // Manual completion is always allowed.
    return true;
}//end proc

    /**
     * @param oStatus
     *            holder of a process status
     * @return successCN or errorCN
     * 
     * 
     */
    protected ErrorCode checkNumberProtionAlloc(ActivityCompletionStatusHolder oStatus) {
    try{
	OaNpImport oaNPImportFromDB=null;
	ErrorCode stat=null;
    List msgParams=new TypedList(String.class);
	
	// An NP import record already attached to this activity is reused. Otherwise the one stored
	// for the order unit is used, and a new one is created only if none is stored.
	if (getoaNPImport() ==null) {
	    OaNpImportHolder oaNPImportFromDBHolder = new OaNpImportHolder(oaNPImportFromDB);
	    stat = OaNpImport.retrieveRejectedInformation(
								    getm_orderAction().getOrderUnitIdVal(), oaNPImportFromDBHolder);
	    oaNPImportFromDB = oaNPImportFromDBHolder.value;
        if (stat != ErrorCode.successCN){
            oStatus.value = ActivityCompletionStatusTP.Failure;	    
            return ErrorCode.errorCN;
        }
	    if (oaNPImportFromDB != null)setoaNPImport(oaNPImportFromDB);
	    if (oaNPImportFromDB == null) {
		
            IlEntityHolder oaNPImportHolder = new IlEntityHolder(getoaNPImport());
            stat = Factory.createEntity("mellano.oms.osorder.OaNpImport", oaNPImportHolder);
                if(stat != ErrorCode.successCN){
                    setoaNPImport((OaNpImport)oaNPImportHolder.value);
                    msgParams.add("mellano.oms.osorder.OaNpImport");
                    // Message 602 names the entity class that could not be created.
                    IlSession.getSession().getMESSAGE_STACKVal().push(602,msgParams,null,null,null,null,0);
                    oStatus.value  = ActivityCompletionStatusTP.Failure; 
        		    return ErrorCode.errorCN;
                }//end if
                else setoaNPImport((OaNpImport)oaNPImportHolder.value);
            }
        }//end if
        // After this the record's last request number always equals this activity's request
        // number.
        getoaNPImport().setOrderActionIdVal( getm_orderAction().getOrderUnitIdVal());
	getoaNPImport().setLastRequestNumberVal(getm_requestNumber());   
	// On success oStatus keeps the value the caller passed in.
	return ErrorCode.successCN;    	   
   }//end try
   catch(Exception e){
	    IlMessage nmessage= new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(nmessage);   
		return ErrorCode.errorCN;
    }//end catch
}//end proc

public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus){
	try{
		OmOrderActionHolder orderActionHolder=new OmOrderActionHolder(getm_orderAction());
		getOrderActionAttr(orderActionHolder);
		setm_orderAction(orderActionHolder.value);
		ActivityCompletionStatusHolder statusHolder =new ActivityCompletionStatusHolder(oStatus.value);
		checkNumberProtionAlloc(statusHolder);
		oStatus.value=statusHolder.value;
		// This follows the same reject mapping as the asynchronous response: any reject type other
		// than OK gives Referral, and OK gives Success. The call returns successCN unless an
		// exception occurs.
		if(getrejectType() !=  NpImportStatusTP.OK){
            getoaNPImport().setRejectTypeVal(getrejectType());
            getoaNPImport().setRejectCodeVal(getrejectCode());
            getoaNPImport().setRejectMessageVal(getrejectMessage()); 
            oStatus.value = ActivityCompletionStatusTP.Referral;    //If referral done 
        }
        else oStatus.value = ActivityCompletionStatusTP.Success; //If the activity was negotiated and now needs to be Exit With Success   
        return ErrorCode.successCN;    	   
}//end try
catch(Exception e){
	IlMessage nmessage= new IlMessage(3009, e,true);
	IlSession.getSession().getMessageStack().push(nmessage);   
	return ErrorCode.errorCN;
}//end catch
 }//end proc

/***************************** Gui Accessor Section Start *********************************/

public final static String atch$IsSuccessVal$ExportAsMethod = null;

public void setIsSuccessVal(IsSuccessTP.IsSuccess newval){
    try{
        setisSuccess(newval);
    }//end try
    catch (Exception e){
        IlMessage nmessage=new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(nmessage);
    }//end catch	
}//end proc

/**
 * These GUI getters return null when the underlying read throws. The setters push message 3009 and
 * leave the value unchanged.
 */
public mellano.oms.infra.domains.IsSuccessTP.IsSuccess getIsSuccessVal(){
    try{
        return getisSuccess(); 
    }//end try
    catch(Exception e){
        IlMessage nmessage=new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(nmessage);
        return null;
    }//end catch
}//end proc

public final static String atch$RejectMessageVal$ExportAsMethod = null;

public void setRejectMessageVal(String newval){
    try{
        // Only the reject message passes through Utils.strCast before it is stored.
        setrejectMessage(Utils.strCast(newval));
    }//end try
    catch (Exception e){
        IlMessage nmessage=new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(nmessage);
    }//end catch	
}//end proc

public java.lang.String getRejectMessageVal(){
    try{
        return getrejectMessage(); 
    }//end try
    catch(Exception e){
        IlMessage nmessage=new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(nmessage);
        return null;
    }//end catch
}//end proc

public final static String atch$RejectCodeVal$ExportAsMethod = null;

public void setRejectCodeVal(String newval){
    try{
        setrejectCode(newval);
    }//end try
    catch (Exception e){
        IlMessage nmessage=new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(nmessage);
    }//end catch	
}//end proc

public java.lang.String getRejectCodeVal(){
    try{
        return getrejectCode(); 
    }//end try
    catch(Exception e){
        IlMessage nmessage=new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(nmessage);
        return null;
    }//end catch
}//end proc

public final static String atch$RejectTypeVal$ExportAsMethod = null;

public void setRejectTypeVal(NpImportStatusTP.NpImportStatus newval){
    try{
        setrejectType(newval);
    }//end try
    catch (Exception e){
        IlMessage nmessage=new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(nmessage);
    }//end catch	
}//end proc

public mellano.oms.infra.domains.NpImportStatusTP.NpImportStatus getRejectTypeVal(){
    try{
        return getrejectType(); 
    }//end try
    catch(Exception e){
        IlMessage nmessage=new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(nmessage);
        return null;
    }//end catch
}//end proc

//**************************************************************************************
// runtime methods section
//**************************************************************************************

public static void run(StepInst step) {
		
		// Run the instance directly
		ActivityManager.getInstance().runActivity(step);
	}

public ListSet getValidValues(String iFieldName){
	try{
        ListSet validValues=new ProtectableListSet(EpiCollections.EMPTY_LISTSET);
        OrderActionParentRelationTP.OrderActionParentRelation oAParentRelation=null;
        validValues=new ProtectableListSet(Domain.getGUIValidValues(iFieldName, this));
        OmOrderActionHolder orderActionHolder=new OmOrderActionHolder(getm_orderAction());
        getOrderActionAttr(orderActionHolder);
        setm_orderAction(orderActionHolder.value);
        oAParentRelation=getm_orderAction().getParentRelationVal();
        // the "TR" value is only offered for amendments
        if((oAParentRelation==null)||((oAParentRelation != null) && (oAParentRelation!=OrderActionParentRelationTP.AM))){
            for(java.util.Iterator iterator=validValues.iterator();iterator.hasNext();){
                GuiValidValue vv=(GuiValidValue)iterator.next();
                // Only the first "TR" entry is removed. The loop stops right after removing it, so
                // the iterator is never advanced over the changed set.
                if(vv.getcode().equals("TR")){
                   	validValues.remove(vv);
                    break;
                }//end if
            	}//end for
        	}//end if
        return validValues;
    } // end try
    catch (Exception e){
        IlMessage nmessage=new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(nmessage);
        // On any exception the GUI gets an empty list instead of a partial one.
        return EpiCollections.EMPTY_LISTSET;
    } // end catch
    } // end proc

/**
 * @param iProduct
 *            					the product
 * @return ErrorCode errorCN or successCN
 * 
 */
public ErrorCode getSNAndRanges(ApItem iProduct) {
	try {
		ApSwitchSrvInDialling inDialling = null;
		ApSwitchedService switchService = null;
		ApHuntingGroup huntingGroup = null;
		ListSet apRanges = new TypedListSet(ApRange.class);
		ListSet apSNs = new TypedListSet(ApSubscriptionNumber.class);
		ListSet groupMembers = new TypedListSet(ApSwitchedService.class);
		ListSet subNumbers = new TypedListSet(ApSubscriptionNumber.class);
		
		// An in-dialling product contributes only ranges and returns here, so it never reaches the
		// hunting-group step.
		if (getm_product() instanceof ApSwitchSrvInDialling) { // check if the
			// product is SwitchSrvInDialling
			inDialling = (ApSwitchSrvInDialling) getm_product();
			apRanges = new ProtectableListSet(new UniqueList(inDialling
					.getRanges()));
			for (Iterator iter = apRanges.iterator(); iter.hasNext();) {

				ApRange range = (ApRange) iter.next();
				// A number or range is kept only if its porting indicator is not notPorted, it is
				// a first version, and its version state is OR.
				if (range.getPortingIndVal() != ActConstants.notPorted) {
					if ((range.isFirstVersion()) && (range.getVersionStateVal() == APStateTP.OR)) {
						addm_ranges(range);
					} // end if
				} // end if
			} // end for
			return ErrorCode.successCN;
		} // end if
		else if (getm_product() instanceof ApSwitchedService) {
			switchService = (ApSwitchedService) getm_product();
			apSNs = new ProtectableListSet(new UniqueList(switchService.getSNs()));
			for (Iterator iter = apSNs.iterator(); iter.hasNext();) {
				ApSubscriptionNumber sn = (ApSubscriptionNumber) iter.next();
				if (sn.getPortingIndVal() != ActConstants.notPorted) {
					if ((sn.isFirstVersion()) && (sn.getVersionStateVal() == APStateTP.OR)) {
						addm_SNs(sn);
					} // end if
				} // end if
			} // end for
		} // end else if

		// A hunting group merges its members' numbers into apSNs, which already holds the
		// product's own numbers if it also matched as a switched service. The same filter is then
		// applied to the merged set.
		if (getm_product() instanceof ApHuntingGroup) {
			huntingGroup = (ApHuntingGroup) getm_product();
			groupMembers = new ProtectableListSet(huntingGroup.getGroupMembers());
			for (Iterator iterator = groupMembers.iterator(); iterator.hasNext();) {
				ApSwitchedService gm = (ApSwitchedService) iterator.next();
				subNumbers = new ProtectableListSet(new UniqueList(gm.getSNs()));
				apSNs.addAll(subNumbers);
			} // end for
			for (Iterator iter = apSNs.iterator(); iter.hasNext();) {
				ApSubscriptionNumber sn = (ApSubscriptionNumber) iter.next();
				if (sn.getPortingIndVal() != ActConstants.notPorted) {
					if ((sn.isFirstVersion()) && (sn.getVersionStateVal() == APStateTP.OR)) {
						addm_SNs(sn);
					} // end if
				} // end if
			} // end for
		} // end if
		return ErrorCode.successCN;
	} // end try
	catch (Exception e) {
		IlMessage nmessage = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(nmessage);
		return ErrorCode.errorCN;
	} // end catch
} // end proc

//overriding super.initNegotiableActivity
protected ErrorCode initNegotiableActivity(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus){ 
try {
    ErrorCode stat=null;
    OmOrderActionHolder orderActionHolder;
    //get the order Action
    orderActionHolder = new OmOrderActionHolder(getm_orderAction());
    stat=getOrderAction(orderActionHolder);
    setm_orderAction(orderActionHolder.value);
    if(stat !=ErrorCode.successCN) {
        IlSession.getSession().getMESSAGE_STACKVal().push(842,
        new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN;
    }//end if
    // The flags are reset to S and OK, so a reject from an earlier reply does not lead
    // editEntityData to Referral unless the form sets a new reject type.
    setisSuccess(IsSuccessTP.S);
    setrejectType(NpImportStatusTP.OK);
    return ErrorCode.successCN;
}//end try
catch (Exception e) {
    IlMessage nmessage = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(nmessage);
    return ErrorCode.errorCN;
}//end catch
}//end proc
}
