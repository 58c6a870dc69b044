/*
 * Implements the internal credit check step of the credit check flow. activateContract asks the
 * CRM interface to check the customer against the credit info. handleContractResponse then turns
 * the blacklist indicator into the activity's completion status, recording an order action status
 * when the customer is blacklisted. The static find and create methods go through the data manager
 * by primary key, and run hands a workflow step to the activity manager. Failures push message
 * 3009 and return errorCN.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.oem.OmStatus;
import mellano.oms.oem.OmStatusHolder;
import mellano.oms.osmediation.CmInterface;

public abstract class  InternalCreditCheck 
    extends CreditCheckBase
    implements BusinessObject, NeedsAssignment, NonTransactional
{

  
    /**
      * Finds by primary key.
      * @param pk the primary key.
      * @return the found object.
      */
     public static IlEntity find(String  pk)
     {
         return (IlEntity)DataManagerFactory.get().findByPrimaryKey(
                 InternalCreditCheck.class,
             pk);
     };
    /**
      * Creates from primary key.
      * @param pk the primary key.
      * @return the created object.
      * @throws DataManagerException  throws exception when creation
      * of object using primary key fails.
      */
     public static IlEntity create(String  pk) 
        throws DataManagerException
     {
         return (IlEntity)DataManagerFactory.get().create(
                 InternalCreditCheck.class,
             pk);
     };
	 public static final String atch$InternalCreditCheck$NoTransaction = "yes";
     public static final String atch$InternalCreditCheck$PrimaryKey = "ObjName";

  /**
   * Sets the completion status from the blacklist indicator: referral when blacklisted, success
   * otherwise. A blacklisted customer additionally needs a CCI order action status created for the
   * order unit.
   */
  protected  ErrorCode handleContractResponse( ActivityCompletionStatusHolder oStatus) {
   

   
	try{
		OmStatus lOaStatusObj = null;
		OmStatusHolder lOaStatusObjH;

		if(getm_creditInfo().getBlackListIndVal()) {

	       
	      // Blacklisted: refer the order and record an order action status
		  oStatus.value = Base.completionStatusReferralCN;  				    
		  // The holder starts empty; createOMSTATUS is given the order unit id of the order action
		  // and the CCI status type and fills the holder.
		  lOaStatusObjH = new OmStatusHolder(lOaStatusObj);
		  if ( OmStatus.createOMSTATUS(getorderActionRef().getOrderUnitIdVal(), OmOaStatusTP.CCI,lOaStatusObjH) != ErrorCode.successCN)
		  {
			lOaStatusObj = lOaStatusObjH.value;
			// On this failure the completion status has already been set to referral and stays so
			// while errorCN is returned.
			return ErrorCode.errorCN;  
		  }
		  lOaStatusObj = lOaStatusObjH.value;
		} 
		else
			oStatus.value = Base.completionStatusSuccessCN;
		
      return ErrorCode.successCN;
    }catch(Exception e){
    IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
	}
  }

  /**
   * Delegates the whole step to the ActivityManager singleton.
   */
  public static void run(StepInst step) {
      ActivityManager.getInstance().runActivity(step);
  }
    
	
	/**
	 * Only an explicit errorCN from the CRM call stops processing; any other code returned by
	 * internalCreditCheck counts as success.
	 */
	protected  ErrorCode activateContract() {
	try{
		
	// Run the internal credit check in CRM
	    if(CmInterface.getCmInstance().internalCreditCheck(getm_customer(), getm_creditInfo())==ErrorCode.errorCN)
	        return ErrorCode.errorCN; //end of processing  



	
      return ErrorCode.successCN;
    }catch(Exception e){
    IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
	}
  }




}
