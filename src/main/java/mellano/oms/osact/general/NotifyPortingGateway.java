/*
 * Automatic activity that sends this activity's order action and its order to the OSS interface's
 * porting gateway notification, each in a one-element set. run marks the activity complete with
 * success only when that call returns successCN; otherwise it returns the code and leaves the
 * holders alone. CallOSSInterface turns any exception into message 3009 and errorCN. A static run
 * entry point hands a process step to the activity manager.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmtrackingApplication;
import mellano.oms.osmediation.OssInterface;

public abstract class NotifyPortingGateway extends AutomaticActivity
{
	public static IlEntity find(String PK)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(NotifyPortingGateway.class, PK);
	}
	public static IlEntity create(String PK) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(NotifyPortingGateway.class, PK);
	}
	public static final String atch$NotifyPortingGateway$PrimaryKey = "ObjName";
	
	public static final String notifyPortingGatewayCN = "NotifyPortingGateway";
	    
	public ErrorCode run(BooleanHolder complete, ActivityCompletionStatusHolder completionStatus)
	{
	    // Each set gets exactly one element: this activity's order action and that action's order.
	    ListSet orderActions = new TypedListSet(OmOrderAction.class);
	    ListSet orders = new TypedListSet(OmOrder.class);
	    ErrorCode returnValue = ErrorCode.errorCN;
	
	    orderActions.add(this.getorderActionRef());
	    orders.add(this.getorderActionRef().getorder());
	   
	    // On a non-success result, complete and completionStatus are left untouched and the code
	    // goes back to the caller.
	    returnValue = CallOSSInterface(orderActions, orders);
	    
	    if (returnValue == ErrorCode.successCN) {
	   		 complete.value = true;
	   		 completionStatus.value = ActivityCompletionStatusTP.Success;
	   	}
	   	
	    return returnValue;
		 
	}
	
	protected ErrorCode CallOSSInterface(ListSet orderActions, ListSet orders)
	{
		try {
			ErrorCode returnValue = ErrorCode.errorCN;
			// Passes an empty tracking application set, plus this activity itself as the last
			// argument, along with the two sets.
			returnValue = OssInterface.getOssInstance().notifyPortingGateway(orderActions, orders, 
					 new TypedListSet(OmtrackingApplication.class), this);
		
			return returnValue;
			
		} catch (Exception ex) {
			//NotifyPortingGateway activity step failed exception
			IlMessage msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		
	}
	
	/**
	 * Static entry point for the process step; it passes the step instance to the activity manager
	 * to run the activity.
	 */
	public static void run(StepInst _inst) 
	{
		 ActivityManager.getInstance().runActivity(_inst);
	}
}
