/*
 * An abstract automatic activity that runs a credit check inside init. initiateActivityAttr
 * resolves the order action, loads the customer by the order action's customer id and creates a
 * new CreditInfo entity. If isCreditcheckRequired then returns false, the activity completes at
 * once with status success. Otherwise activateContract and handleContractResponse run before
 * completeActivity. Their base versions only succeed, so the flow depends on subclass overrides.
 * The customer and credit info are the state passed between steps, and onCreate clears both.
 */
package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.Base;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.osmediation.CreditInfo;
import mellano.oms.osmediation.MlCustomer;

public abstract class CreditCheckBase extends mellano.oms.ahi.AutomaticActivity implements BusinessObject, mellano.oms.ahi.NeedsAssignment, NonTransactional, OnCreate {

   public static final String atch$CreditCheckBase$NoTransaction = "yes";
   
   public static final String atch$CreditCheckBase$PrimaryKey = "ObjName";

   public static IlEntity find(String pk) {
      
      return (IlEntity) DataManagerFactory.get().
         findByPrimaryKey(CreditCheckBase.class,pk);
   }

   public static IlEntity create(String pk) throws DataManagerException {
   
      return (IlEntity) DataManagerFactory.get().
         create(CreditCheckBase.class,pk);
   }
   /**
    * Calls super.onCreate first, then clears both references so a new entity starts with no
    * customer and no credit info.
    */
   @Override
   public void onCreate() {
   
      super.onCreate();
      setm_customer(null);
   setm_creditInfo(null);
   
   }
   protected abstract mellano.oms.osmediation.MlCustomer getm_customer();
   protected abstract void setm_customer(mellano.oms.osmediation.MlCustomer pValue);

   protected abstract mellano.oms.osmediation.CreditInfo getm_creditInfo();
   protected abstract void setm_creditInfo(mellano.oms.osmediation.CreditInfo pValue);

   /**
    * Attribute handles for the two references, used by the public getters and setters through
    * getField and setField.
    */
   public static final Attribute _m_customer = Utils.requireAttribute(CreditCheckBase.class,"m_customer");
   public static final Attribute _m_creditInfo = Utils.requireAttribute(CreditCheckBase.class,"m_creditInfo");

   /**
    * Any exception is pushed as message 3009 and null is returned. The setters below report
    * failures the same way instead of throwing.
    */
   public mellano.oms.osmediation.MlCustomer getCustomer() {
      try {getField(_m_customer);
         return getm_customer();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   public void setCustomer(mellano.oms.osmediation.MlCustomer newval) {
      try {setField(_m_customer,newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }

   public mellano.oms.osmediation.CreditInfo getCreditInfo() {
      try {getField(_m_creditInfo);
         return getm_creditInfo();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   public void setCreditInfo(mellano.oms.osmediation.CreditInfo newval) {
      try {setField(_m_creditInfo,newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }

	 /** 
	  * Activity init function
	  * Call init functions and returns status code.
	  * @return - returns ErrorCode. 
	  */  

	@Override
	protected ErrorCode init(BooleanHolder ioIsToPromptForm,ActivityCompletionStatusHolder oStatus)  {
		try
		{
		 ErrorCode lReturnValue = null;


		 // initiate activity attributes.	
		 lReturnValue = initiateActivityAttr();
		 // Message 47 is pushed with an empty string list. initiateActivityAttr also pushes 47 on
		 // its own failures, so those cases leave the message on the stack twice.
		 if (lReturnValue != ErrorCode.successCN ){
			 IlSession.getSession().getMESSAGE_STACKVal().push(47, new TypedList(String.class),null, null, null, null, 0);
			 return ErrorCode.errorCN;
		}

		// in case credit check not needed.
		if ( ! isCreditcheckRequired() ){
				// The status must be set before completeActivity, which receives oStatus.value
				// rather than the holder.
				oStatus.value =  Base.completionStatusSuccessCN;	
			lReturnValue = completeActivity( oStatus.value);
			if (lReturnValue != ErrorCode.successCN ){
				IlSession.getSession().getMESSAGE_STACKVal().push(47, new TypedList(String.class),null, null, null, null, 0);			
				return ErrorCode.errorCN;
			}		
			return ErrorCode.successCN;
		}

		// activate contract.
		lReturnValue = activateContract();
		// The base activateContract always succeeds, so this branch is reached only through an
		// override.
		if (lReturnValue != ErrorCode.successCN ){
			IlSession.getSession().getMESSAGE_STACKVal().push(47, new TypedList(String.class),null, null, null, null, 0);			
			return ErrorCode.errorCN;
		}

        // handle contract response.
		lReturnValue = handleContractResponse(oStatus);
		// handleContractResponse decides the completion status that completeActivity receives
		// next.
		if (lReturnValue != ErrorCode.successCN ){
			IlSession.getSession().getMESSAGE_STACKVal().push(47, new TypedList(String.class),null, null, null, null, 0);		
			return ErrorCode.errorCN;
		}

       // call complete activity.
       lReturnValue = completeActivity( oStatus.value);
       if (lReturnValue != ErrorCode.successCN ){
       		IlSession.getSession().getMESSAGE_STACKVal().push(47, new TypedList(String.class),null, null, null, null, 0);		
			return ErrorCode.errorCN;
       }

	return ErrorCode.successCN;
        }
		catch( Exception e)
		{
		IlMessage msg = new IlMessage( 3009, e, true);
		IlSession.getSession().getMessageStack().push( msg);
		return mellano.oms.infra.ErrorCode.errorCN;
		}
		}
	
	protected ErrorCode handleContractResponse(ActivityCompletionStatusHolder oStatus){
		try
		{
		 // The base version always reports completion success. An override can map an actual
		 // contract response to another status.
		 oStatus.value =  Base.completionStatusSuccessCN;
		 return ErrorCode.successCN;
		}
		catch( Exception e)
		{
		IlMessage msg = new IlMessage( 3009, e, true);
		IlSession.getSession().getMessageStack().push( msg);
		return mellano.oms.infra.ErrorCode.errorCN;
		}
	

	}


	/**
	 * The base version does nothing and returns successCN.
	 */
	protected ErrorCode activateContract(){
		try
		{
		 return ErrorCode.successCN;
		}
		catch( Exception e)
		{
		IlMessage msg = new IlMessage( 3009, e, true);
		IlSession.getSession().getMessageStack().push( msg);
		return mellano.oms.infra.ErrorCode.errorCN;
		}
	}


	/**
	 * Returning false skips activateContract and handleContractResponse and completes the activity
	 * with status success.
	 */
	protected boolean isCreditcheckRequired()  {
		// by default a credit check is required
		return true;
	}


	protected ErrorCode initiateActivityAttr() {
		try
		{
		   ErrorCode lInitStatus = ErrorCode.errorCN;
		   String lCustomerId = null;

		   // OrderAction 
		   mellano.oms.oem.OmOrderActionHolder orderActionHolder = new mellano.oms.oem.OmOrderActionHolder( getorderActionRef());
		   // The resolved order action is stored even when the lookup fails, unlike in
		   // CreditCardNotification.
		   lInitStatus = getOrderAction( orderActionHolder);
		   setorderActionRef( orderActionHolder.value);

		   // Only errorCN counts as failure here. Any other non-success code falls through to the
		   // customer id lookup.
		   if ( lInitStatus == ErrorCode.errorCN) {
			  IlSession.getSession().getMESSAGE_STACKVal().push(47, new TypedList(String.class),null, null, null, null, 0);	
			  return ErrorCode.errorCN;
		   }

		   // get customer Id
		   lCustomerId = getorderActionRef().getCustomerIdVal();
		   // The customer id comes from the order action. Both a null id here and an unknown
		   // customer below push message 47 and return errorCN.
		   if ( lCustomerId == null) {
			  IlSession.getSession().getMESSAGE_STACKVal().push(47, new TypedList(String.class),null, null, null, null, 0);	
			  return ErrorCode.errorCN;
		   }
		   // get m_customer.
			 setm_customer(MlCustomer.GetCustomerByCustomerId( lCustomerId));
		   if ( getm_customer() == null) {
			  IlSession.getSession().getMESSAGE_STACKVal().push(47, new TypedList(String.class),null, null, null, null, 0);	
			  return ErrorCode.errorCN;
		   }

		   // create credit info.
		   IlEntityHolder creditInfoH = new IlEntityHolder( getm_creditInfo());
		   // The holder is seeded with the current credit info. The status from createEntity
		   // becomes the method result, and the holder's value is stored whether or not creation
		   // succeeded.
		   lInitStatus = Factory.createEntity(CreditInfo.class, creditInfoH);
		   setm_creditInfo((CreditInfo)creditInfoH.value);

		   return lInitStatus;
		}
		catch( Exception e)
		{
		IlMessage msg = new IlMessage( 3009, e, true);
		IlSession.getSession().getMessageStack().push( msg);
		return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

  }
