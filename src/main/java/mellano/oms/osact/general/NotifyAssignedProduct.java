/*
 * Automatic activity that notifies the CRM interface about the order action's main item. For
 * change-ownership order types it then notifies about the item's previous version as well. run
 * skips the first notification, counting it as success, for a provide that is part of a same-date
 * move and for a subscriber migration. The activity is marked complete only when both steps
 * succeed. Any other result is returned to the caller with the holders left unchanged.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.MoveDateType;
import mellano.oms.osact.foundation.MoveDirection;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.OmsCrmInterface;
import mellano.oms.osproduct.ApTech;

public abstract class NotifyAssignedProduct extends AutomaticActivity
{
	public static IlEntity find(String PK)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(NotifyAssignedProduct.class, PK);
	}
	public static IlEntity create(String PK) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(NotifyAssignedProduct.class, PK);
	}
	public static final String atch$NotifyAssignedProduct$PrimaryKey = "ObjName";
	public ErrorCode run(BooleanHolder complete, ActivityCompletionStatusHolder completionStatus) 
	{
		OmOrderAction orderAction = this. getorderActionRef();
		ApItem apItem = orderAction.getAPITEM_RELVal();
		// Starts as errorCN, but both branches below replace it before it is checked.
		ErrorCode errorCode  = ErrorCode.errorCN;
		boolean invokeInterface = true;
		MoveDateType moveDateType = null;
		// A same-date move provide and a subscriber migration skip the CRM notification
		if (OaNameGroup.getInstance().isProvidePartOfMoveOA(orderAction.getOrderTypeNameVal())){
			// The move date type is read only for the provide part of a move. MoveOnTheSameDate
			// suppresses the notification; any other type still notifies.
			moveDateType = BillingHooks.getMoveType(apItem, MoveDirection.MovedTo);
			if(moveDateType == MoveDateType.MoveOnTheSameDate)
				invokeInterface = false;
		} 
		else if (OaNameGroup.getInstance().isMigrateSubscriberOA(orderAction))
			invokeInterface = false;
		if(invokeInterface)
	        errorCode = OmsCrmInterface.getOmsCrmInstance().notifyAssignedProduct(apItem, orderAction);
		else
			errorCode = ErrorCode.successCN; 
         // The ownership step runs only after the first notification succeeded or was skipped.
         // complete is set only if that step succeeds too.
         if (errorCode == ErrorCode.successCN)
         {
        	 errorCode = notifyPreviousVersionForChangeOwnership();
        	 if (errorCode == ErrorCode.successCN) {
        		 complete.value = true;
        		 completionStatus.value = ActivityCompletionStatusTP.Success;
        	 }
        }
	    return errorCode;		
	}
    
    /**
     * Returns success for order types other than change ownership. Otherwise it notifies about the
     * main item's previous version, using that version's own order action, and returns errorCN
     * when there is no previous version. The context user is set before the lookup and reset on
     * every exit path inside the branch, including the exception path.
     */
    protected ErrorCode notifyPreviousVersionForChangeOwnership() {
    	try {
	    	ErrorCode errorCode = ErrorCode.successCN;
			
			OmOrderAction orderAction = this. getorderActionRef();
			ApItem apItem = orderAction.getAPITEM_RELVal();
	
			if (OmHooks.isChangeOwnershipOaType(orderAction.getOrderTypeNameVal()))
			{
	            //Notify the CRM abstraction about the previous version of the main item
	            ApContext.setUser("NotifyAssignedProduct.notifyPreviousVersionForChangeOwnership");
	            
	            // The cast expects the previous version to be an ApTech; a ClassCastException goes
	            // to the catch block, which resets the user.
	            ApTech previousMainItem = (ApTech)apItem.getPreviousVersion();
	            if (previousMainItem != null)
	            {
	                errorCode = OmsCrmInterface.getOmsCrmInstance().
	                    notifyAssignedProduct(previousMainItem, 
	                    						previousMainItem.getOrderActionVal());
	                ApContext.resetUser();
	            }
	            else
	            {
	            	ApContext.resetUser();
	 
	    			// A change of ownership with no previous version fails without pushing any
	    			// message.
	    			errorCode = ErrorCode.errorCN;
	            }
			}
			return errorCode;
    	}	                            
        catch (Exception ex)
        {        	
        	// Exceptions are reported as message 3009, and the context user is reset so it does
        	// not stay set after a failure.
        	IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            ApContext.resetUser();
    		return ErrorCode.errorCN;
        }         	
    }	
				
	/**
	 * Static entry point for the process step; it passes the step instance to the activity
	 * manager.
	 */
	public static void run(StepInst _inst) 
	{
		 ActivityManager.getInstance().runActivity(_inst);
	}
			
}
