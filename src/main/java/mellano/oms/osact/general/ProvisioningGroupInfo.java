/*
 * Stores a persisted group of ProvisioningInfo entries plus extra DispTmComp and DispCpeComp
 * components, and turns an activity response into one completion status for the group.
 * ProcessGroupResponse first runs handleGlobalALAP over the extra components, then
 * handleProvisioningInfos over the infos, and returns errorCN as soon as either step fails. The
 * three collections and the group status live behind abstract accessors supplied by the
 * persistence layer, and onCreate gives them empty or null starting values. The concrete methods
 * other than find, create and onCreate catch any exception, push message 3009 onto the session
 * message stack and return a failure value instead of throwing.
 */
package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ProvisioningGroupStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.cpe.DispCpeComp;

import java.util.Iterator;

public abstract class ProvisioningGroupInfo extends IlEntity
	implements Persistent, NonTransactional, OnCreate {
	public static final String atch$ProvisioningGroupInfo$NoTransaction = "yes";
	public static final String atch$ProvisioningGroupInfo$PrimaryKey = "ObjName";
	/**
	 * The element types tell the persistence layer which class each ListSet attribute holds;
	 * handleProvisioningInfos and handleGlobalALAP cast elements to these same classes, so both
	 * must change together.
	 */
	public static final String atch$m_provisioningInfoOAs$ElementType = "mellano.oms.osact.general.ProvisioningInfo";
	public static final String atch$m_groupextraTMs$ElementType = "mellano.oms.osact.general.DispTmComp";
	public static final String atch$m_groupExtraCPEs$ElementType = "mellano.oms.osact.cpe.DispCpeComp";


/**
 * Looks the instance up by its ObjName key through the data manager and returns it as the base
 * IlEntity type, so callers cast the result.
 */
public static IlEntity find(String pk) {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ProvisioningGroupInfo.class, pk);
}

/**
 * Unlike the other methods here, this lets DataManagerException reach the caller.
 */
public static IlEntity create(String pk) throws DataManagerException {
    return (IlEntity) DataManagerFactory.get().create(ProvisioningGroupInfo.class, pk);
}

	/**
	 * Initializes the new instance of ProvisioningGroupInfo
	 */
	public void onCreate() {
		super.onCreate();
		// The collections start as EMPTY_LISTSET rather than null, so the iterations in
		// handleGlobalALAP and handleProvisioningInfos run zero times on a fresh group instead of
		// failing.
		this.setm_provisioningInfoOAs(EpiCollections.EMPTY_LISTSET);
		this.setm_provisioningStatus(null);
		this.setm_groupextraTMs(EpiCollections.EMPTY_LISTSET);
		this.setm_groupExtraCPEs(EpiCollections.EMPTY_LISTSET);
	}

	//attributes		
	protected abstract ListSet getm_provisioningInfoOAs();
	protected abstract void setm_provisioningInfoOAs(ListSet newVal);
	protected abstract mellano.oms.infra.domains.ProvisioningGroupStatusTP.ProvisioningGroupStatus getm_provisioningStatus();
	protected abstract void setm_provisioningStatus(mellano.oms.infra.domains.ProvisioningGroupStatusTP.ProvisioningGroupStatus newVal);
	protected abstract ListSet getm_groupextraTMs();
	protected abstract void setm_groupextraTMs(ListSet  newVal);
	protected abstract ListSet getm_groupExtraCPEs();
	protected abstract void setm_groupExtraCPEs(ListSet  newVal);


	/**
	 * Returns the value of the "Provisioning Info" attribute inside the new Group of flat device infos.
	 * @return	The Provisioning Info, or an empty set if it cannot be obtained.
	 */
	public ListSet getProvisioningInfo() {
		try{
			return this.getm_provisioningInfoOAs();
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// Returning an empty set rather than null lets callers iterate the result without a
			// null check.
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Returns the value of the "Provisioning Status" attribute inside the new Group of flat device infos.
	 * @return	The Provisioning Status, or null if it cannot be obtained.
	 */
	public ProvisioningGroupStatusTP.ProvisioningGroupStatus getProvisioningStatus() {
		try{
			return this.getm_provisioningStatus();
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// Null is returned both on failure and when the status was never set, as onCreate
			// leaves it null.
			return null;
		}
	}

	public ErrorCode ProcessGroupResponse(AutomaticActivity iActivity, ActivityCompletionStatusHolder oStatus){
		try{
			/*
			 * Run the logic of the contained group of flat-device infos. For each of these 
			 * infos call its handleResponse() logic.
			 */
			ErrorCode lReturnValue = handleGlobalALAP();
			
			// handleGlobalALAP absorbs per-component failures, so this branch is taken only when
			// an exception escaped inside it.
			if(lReturnValue != ErrorCode.successCN){
				return ErrorCode.errorCN;
			}
			
			// A separate holder, seeded with the caller's value, receives the per-info result and
			// is copied back in both branches. oStatus then holds the last matching info's status
			// even when a later info fails, or keeps its input value when no info matched.
			ActivityCompletionStatusHolder oStatus_valueH = new ActivityCompletionStatusHolder(oStatus.value);
			lReturnValue = handleProvisioningInfos(iActivity, oStatus_valueH);
			if(lReturnValue != ErrorCode.successCN){
				oStatus.value = oStatus_valueH.value;
				return ErrorCode.errorCN;
			}
			else { /* lReturnValue == successCN */
				oStatus.value = oStatus_valueH.value;
			}
			return ErrorCode.successCN;
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public ErrorCode handleGlobalALAP(){
		try{
			DispTmComp extraTM;
			DispCpeComp extraCPE;
			Iterator _itr_extraTM;
			Iterator _itr_extraCPE;
			ErrorCode returnValue = null;
			
			if(!this.getm_groupextraTMs().isEmpty()){
				for (_itr_extraTM = this.getm_groupextraTMs().iterator(); _itr_extraTM.hasNext();) {
					extraTM = (DispTmComp)_itr_extraTM.next();
					returnValue = this.addTM(extraTM);
					// Only errorCN triggers the exception hook; iteration continues afterwards,
					// and the hook's own return value is ignored.
					if(returnValue == ErrorCode.errorCN){
						this.createTMException();
					}
				}
			}			
			
			if(!this.getm_groupExtraCPEs().isEmpty()){
				for (_itr_extraCPE = this.getm_groupExtraCPEs().iterator(); _itr_extraCPE.hasNext();) {
					extraCPE = (DispCpeComp)_itr_extraCPE.next();
					
					returnValue = this.addCPE(extraCPE);
					
					if(returnValue == ErrorCode.errorCN){
						this.createCpeException();
					}
				}
			}
			
			return ErrorCode.successCN;	
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * The base version accepts every component by returning successCN, so createTMException is
	 * never reached unless a subclass overrides this method.
	 */
	protected ErrorCode addTM(DispTmComp iExtraTM){
		try{
			return ErrorCode.successCN;
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}		
	}
	
	/**
	 * Same contract as addTM: successCN here means createCpeException is not called for this
	 * component.
	 */
	protected ErrorCode addCPE(DispCpeComp iCPE){
		try{
			return ErrorCode.successCN;
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	protected ErrorCode createCpeException(){
		try{
			return ErrorCode.successCN;
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	protected ErrorCode createTMException(){
		try{
			return ErrorCode.successCN;
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	protected ErrorCode handleProvisioningInfos(AutomaticActivity iActivity, ActivityCompletionStatusHolder oStatus){
		try{
			ProvisioningInfo isEq;
			Iterator _itr_info;
			ActivityCompletionStatusTP.ActivityCompletionStatus pInfoStatus;
			ActivityCompletionStatusHolder pInfoStatusH;
			ErrorCode lReturnValue;
			OmOrderActionHolder orderActionH;
			OmOrderAction orderAction1;
			
			for (_itr_info = getm_provisioningInfoOAs().iterator(); _itr_info.hasNext();) {
				isEq = (ProvisioningInfo)_itr_info.next();

				// A fresh holder for each info keeps one info's status from carrying over to the
				// next.
				pInfoStatusH = new ActivityCompletionStatusHolder();
				lReturnValue = isEq.handleResponse(iActivity, pInfoStatusH);
				// The first failing info ends the loop, so infos after it are not called, and
				// oStatus is not updated from the failing one.
				if(lReturnValue != ErrorCode.successCN){
					pInfoStatus = pInfoStatusH.value;
					return ErrorCode.errorCN;
				}
				else{ /* lReturnValue == successCN */
					pInfoStatus = pInfoStatusH.value;
					
					orderActionH = new OmOrderActionHolder();					
					iActivity.getOrderAction(orderActionH);
					orderAction1 = orderActionH.value;
					
					// The order actions are compared by reference identity. Only an info holding
					// the very same order action object as the activity writes oStatus, and a
					// later match overwrites an earlier one.
					if(orderAction1 ==  isEq.getOrderAction()){
						oStatus.value = pInfoStatus;
					}
				}
			}
			return ErrorCode.successCN;
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
}
