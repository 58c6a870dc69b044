/*
 * Builds one tracking-application record with code "TTS" for this activity's order action and adds
 * it to the list held in the caller's holder. The record is created while the current transaction
 * is suspended, and the finally block resumes that transaction before the result is used. Any
 * failure pushes message 3009 on the session stack and returns errorCN. The static find and create
 * methods go through the data manager by primary key, and run hands a process step to the activity
 * manager.
 */
package mellano.oms.osact.general;

import mellano.epi.datamanager.Transaction;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmtrackingApplication;

public abstract class NotifyTts extends NotifyTrackingApplication 
        implements mellano.epi.reflect.BusinessObject, mellano.oms.ahi.NeedsAssignment, 
                   mellano.epi.reflect.NonTransactional {

  public static final String atch$NotifyTts$NoTransaction="yes";
  public static final String atch$NotifyTts$PrimaryKey = "ObjName";

  public static IlEntity find(String pk) {
    return (IlEntity)
      mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(NotifyTts.class, pk);
  }

  public static IlEntity create(String pk) throws mellano.epi.datamanager.DataManagerException {
        return (IlEntity)
            mellano.epi.datamanager.DataManagerFactory.get().create(NotifyTts.class, pk);
  }
        @Override
		protected ErrorCode createTrackingApps(ListSetHolder oOmTrackingApps) {
			
			try{
				// Replaces the holder's list with a ProtectableListSet built from it, so the add
				// below goes to that object, and callers must read the list back from the holder.
				oOmTrackingApps.value = new ProtectableListSet(oOmTrackingApps.value);
				
				IlQuery.getDm();
			
				// Suspended here and resumed in the finally block, so the outer transaction is
				// restored even when creation throws and before the catch runs.
				Transaction.suspend();

			
				OmtrackingApplication tTSTrackingApp;
			
				try{		
				 		
					tTSTrackingApp = (OmtrackingApplication)Factory.CreateAnon(OmtrackingApplication.class);
					tTSTrackingApp.setTrackingApplicationCode("TTS");
					tTSTrackingApp.setOrderAction(this.getorderActionRef());
					// Reads the start date from the order action's related item, so a null
					// relation throws here and ends in the catch with errorCN.
					tTSTrackingApp.setProductStartDate(getorderActionRef().getAPITEM_RELVal().getStartDateVal());
					
				}finally{
					Transaction.resume();
				}
				//Addinng the created instance into the ListSetHolder
				oOmTrackingApps.value.add(tTSTrackingApp);
				
				return ErrorCode.successCN;
			}
			catch(Exception e){
				IlMessage msg = new IlMessage(3009,e,true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
			}
		}

    public static void run (mellano.bpm.StepInst step) { 
        mellano.ofc.process.ActivityManager.getInstance().runActivity(step); 
    }
}
