package mellano.oms.gndemo;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;

/**
 * ActivityForDemo is a general purpose activity, used for testing and demo 
 *
 **/

public abstract class ActivityForDemo extends NegotiableActivity
	implements BusinessObject, NeedsAssignment, NonTransactional, OnCreate
{
	// Satisfy JET
	public static final String atch$ActivityForDemo$PrimaryKey = "ObjName";

	/**
	 * The lookup is by the ObjName primary key declared above. The result is cast to IlEntity.
	 */
	public static IlEntity find(String pk) {
	    return (IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.gndemo.ActivityForDemo.class, pk);
	}

	public static IlEntity create(String pk)
		throws mellano.epi.datamanager.DataManagerException {
	    return (IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.gndemo.ActivityForDemo.class, pk);
	};

	abstract protected java.lang.String getindex();
	abstract protected void setindex(java.lang.String value);

	abstract protected java.lang.String getmessage();
	abstract protected void setmessage(java.lang.String value);

	// EndSatisfyJET


	// Log object for this class
	private static final Log _log = LogManagerFactory.get().find(ActivityForDemo.class);

	/**
    * Loads necessary data for the activity.
    *
    */
    public ErrorCode load(BooleanHolder ioIsToPromptForm) {

			// load must run before save and validate, because both compare the index stored here
			// with "0" to pick the first activity.
			setindex(Utils.strCast(getassignmentRef().getAssignmentIdxVal()));
			_log.debug("^^^ load of ActivityForDemo #" + getindex() + " ^^^");

        return ErrorCode.successCN;
    }

	/**
    * Validations before execute activity.
    *
    */
    public ErrorCode check(ActivityCompletionStatusHolder oStatus) {
			_log.debug("^^^ check of ActivityForDemo #" + getindex() + " with data " + getmessage() + " ^^^");
        return ErrorCode.successCN;
    }

	/**
    * Main execution method for the activity.
    *
    */
    public ErrorCode save(ActivityCompletionStatusHolder oStatus) {
			// Only the activity whose index is exactly "0" subscribes. The && short-circuits, so
			// the others never call subscribeOAToSynchronization.
			_log.debug("^^^ save of ActivityForDemo #" + getindex() + " with data " + getmessage() + " ^^^");

			// The first activity subscribes the order action to synchronization
			if (getindex().equals("0") && subscribeOAToSynchronization() != ErrorCode.successCN) {
				// Failed in subscription process
				return ErrorCode.errorCN;
			}

        return ErrorCode.successCN;
    }

	/**
    * Validations after execute activity.
    *
    */
    public ErrorCode validate(ActivityCompletionStatusHolder oStatus) {
			// If both save and validate run for the activity with index "0", it asks for the order
			// action subscription twice.
			_log.debug("^^^ validate of ActivityForDemo #" + getindex() + " with data " + getmessage() + " ^^^");

			// The first activity subscribes the order action to synchronization
			if (getindex().equals("0") && subscribeOAToSynchronization() != ErrorCode.successCN) {
				// Failed in subscription process
				return ErrorCode.errorCN;
			}
        return ErrorCode.successCN;
    }
    
    /**
    * Subscribes the order action to synchronization.
    *
    */
	protected ErrorCode subscribeOAToSynchronization() {
		
		try {			
			// Any non-success result from the synchronization manager becomes errorCN. The caller
			// sees only errorCN or successCN.
			if (mellano.ofc.process.SynchronizationManager.getInstance().subscribeToSynchronization
					(this.getorderActionRef()) != ErrorCode.successCN) {					
					return ErrorCode.errorCN;
				}
			
		} catch (Exception e) {
			// Exceptions are not rethrown. They are pushed as message 3009 onto the session
			// message stack, and the method reports errorCN.
			IlMessage msg = new IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}	
		return ErrorCode.successCN;
	}

}
