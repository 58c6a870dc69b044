package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.SchedulableActivity;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.bpaproxy.FutureRequest;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.ocs.AutoLaunch;

import java.util.Date;
import java.util.List;

/**
 * Holds the activity until a date computed by the subclass. It registers an auto-launch request
 * under operation code REACT for that date.
 */
public abstract class HoldActivityBase extends AutomaticActivity 
	implements SchedulableActivity, 
               AbstractBusinessObject, Persistent, NonTransactional, OnCreate, NeedsAssignment
{
    /**
     *  The name of the primary key attribute
     */
    public static final String atch$HoldActivityBase$PrimaryKey = "ObjName";
    /**
     * The name of the reactivate operation code 
     */
    public static final String operationCodeCN = "REACT";


    /**
     *  Find an object by its Primary Key
     *
     * @param pk
     * @return entity
     */
    static public IlEntity find( String pk )
    {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(HoldActivityBase.class, pk);
    }

    /**
     *  create an object
     *
     * @param pk
     * @return entity
     */
    static public IlEntity create( String pk ) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(HoldActivityBase.class, pk);
    }
    
    /**
     * Calc the hold until date into the holder
     * @param holdUntilDateH
     * @return success/error
     */
    public abstract ErrorCode calcHoldUntilDate(DateHolder holdUntilDateH);
	    
	/**
	 * Register request for auto launch of the activity
	 * @param i_holdUntilDate
	 * @return success/error
	 */
	public ErrorCode registerToAutoLaunch(Date i_holdUntilDate){
	    // The request is tied to this step instance ID. A null FutureRequest means registration
	    // failed.
	    FutureRequest futureRequest = AutoLaunch.registerRequest(i_holdUntilDate, operationCodeCN, this.getStepInstanceIdVal());
	    if(futureRequest == null){
	        return ErrorCode.errorCN;
	    }	   
	    return ErrorCode.successCN;
	}
    
   /**
     * Handle hold date processing
     * @param o_holdIndH
	 * @return success/error
     */
    public ErrorCode handleHoldDate(BooleanHolder o_holdIndH){
        // Reset first, so that every early return reports no hold.
        o_holdIndH.value = false;
        
        // Hold until date
        DateHolder holdUntilDateH = new DateHolder();
        if (this.calcHoldUntilDate(holdUntilDateH) != ErrorCode.successCN){
            return ErrorCode.errorCN;
        }
        // A successful calculation with no date means no hold, and init then completes the
        // activity.
        if (holdUntilDateH.value == null){
            return ErrorCode.successCN;
        }
              
	    // Current date
        DateHolder currentDateH = new DateHolder(); 
        DateTime.getCurrentDate(currentDateH);
        Date currentDate1 = currentDateH.value;
        Date holdUntilDate = holdUntilDateH.value;

        // Holds only when the current date is strictly before the hold date. An equal or past date
        // leads straight to completion.
        if(currentDate1.compareTo(holdUntilDate) < 0){
            o_holdIndH.value = true;

            // Set hold date on the assignment
            getassignmentRef().setHoldUntilDateVal(holdUntilDate);

            // Register request for auto launch of the activity
            if (this.registerToAutoLaunch(holdUntilDate) != ErrorCode.successCN){
                // By this point the hold indicator is true and the assignment hold date is already
                // set.
                return ErrorCode.errorCN;
            }
            
            // Mark as semi-final
            if (this.markAsSemiFinal() != ErrorCode.successCN){
                return ErrorCode.errorCN;
            }
           
        }
        return ErrorCode.successCN;
        
    }
    
    /**
     * Activity init method
     * @param io_IsToPromptForm
     * @param oStatus
	 * @return success/error
     */
    @Override
    protected ErrorCode init(BooleanHolder io_IsToPromptForm, ActivityCompletionStatusHolder oStatus){
        
        // Handle hold date
        BooleanHolder holdIndH = new BooleanHolder();
        if (this.handleHoldDate(holdIndH) != ErrorCode.successCN){
            // The failure status is set before returning, so callers see Failure alongside
            // errorCN.
            oStatus.value = ActivityCompletionStatusTP.Failure;
            return ErrorCode.errorCN;
        }
        
        // On hold
        if (holdIndH.value){
            // While on hold, oStatus is left untouched and completion is left to a later call such
            // as resumeAfterHold.
            return ErrorCode.successCN;
        }
        
        // Reactivation: Complete activity
        oStatus.value = ActivityCompletionStatusTP.Success;
        return this.complete(oStatus.value);       
        
    }
    
    
    /**
     * Resume the activity after hold.
     * 
     * @return success/error
     */
    public ErrorCode resumeAfterHold(){
        
        // Handle rollback on failure, start new transaction:
        int refCount = IlSession.getSession().getRefCounterVal();
        // The counter is read before startTransaction so that rollback applies only when the
        // counter has grown past this value.
        IlSession.startTransaction();
        
        // Complete activity:
        if (this.complete(ActivityCompletionStatusTP.Success) == ErrorCode.errorCN){
            
            // Push error message
            List msgParams = new TypedList(String.class);
            // The message's single parameter is this object's class name.
            msgParams.add( Uti.GetClassNameFromMem( this ) );
            IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 25, msgParams ) );
            
            // Rollback
            if(refCount <  IlSession.getSession().getRefCounterVal()){
                // Ends the transaction with false, discarding its changes.
                IlSession.endTransaction(false);
            }
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
  
}
