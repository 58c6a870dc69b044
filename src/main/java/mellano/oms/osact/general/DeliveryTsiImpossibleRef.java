/*
 * Referral activity raised when a delivery cannot be connected, and it refuses completion on every
 * call. initGeneralActivityInformation runs the ReferralBase initialisation and then sets the
 * referral text from the message keyed "TSIImpossibleReferral". checkEntityData pushes message 831
 * and returns errorCN regardless of its argument. Both overrides report failures through the
 * session message stack and ErrorCode instead of exceptions.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;

/**
 Delivery impossible to connect because of exceed limit of TSI 
**/
public abstract class DeliveryTsiImpossibleRef extends ReferralBase implements BusinessObject, NeedsAssignment, NonTransactional
{

   public static final String atch$DeliveryTsiImpossibleRef$NoTransaction = "yes";
   public static final String atch$DeliveryTsiImpossibleRef$PrimaryKey = "ObjName";

   /**
    * Looks up an existing instance by its primary-key string through the data manager.
    */
   public static IlEntity find(String pk)
   {
      return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DeliveryTsiImpossibleRef.class, pk);
   }

   public static IlEntity create(String pk) throws DataManagerException
   {
      return (IlEntity)DataManagerFactory.get().create(DeliveryTsiImpossibleRef.class, pk);
   }

   /**
    * Init general activity data.
    * @return ErrorCode - success or error code.
    */
   @Override
   protected ErrorCode initGeneralActivityInformation() {
      try {
         ErrorCode lReturnValue = ErrorCode.successCN;
         lReturnValue = super.initGeneralActivityInformation();
         // A base-initialisation failure becomes message 47 and errorCN, and the referral text is
         // then left unset.
         if (lReturnValue != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(47));
            return ErrorCode.errorCN;
         }

         this.setm_referralMessage(this.getMessage("TSIImpossibleReferral"));

         return lReturnValue;
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

   /**
    * check before complition
    * @param pStatus ActivityCompletionStatusHolder.
    * @return ErrorCode 
    */
   @Override
   public ErrorCode checkEntityData(ActivityCompletionStatusHolder pStatus) {
      // Each call returns errorCN after pushing message 831; pStatus does not change the outcome.
      try {
         // This activity does not allow Completion, always has to be Cancelled
         IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(831));
         return ErrorCode.errorCN;
      }
      catch (Exception e) {
         // Only reached if pushing the message itself throws; that failure is reported as 3009.
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

/**
 * Static entry point that passes the process step to ActivityManager to run this activity.
 */
public static void run(StepInst param)
{
 ActivityManager.getInstance().runActivity(param);
}

}
