package mellano.oms.infra;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.ofc.process.Activity;
import mellano.oms.stuckorders.services.StuckOrdersCls;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/** A Message handler for DbMessage.
 *  Persists the IlMessage if:
 *		 1) We are in an activity context (as opposed to a process context).
 *		 2) stepInstanceId is not null or empty.
 *		 3) Message is not connector exception.
 */
public class DbMessageHandler implements MessageHandler{

	public static final int MAX_MSG_TEXT_LENGTH = 500;
	public static final int ACTIVITY_INDEX = 4;
	public static final String EXCPTION_CAUGHT = "exceptionCaught";

	private final static Log log = LogManagerFactory.get().find(DbMessageHandler.class);

	/**
	 * Every failed check below logs or returns quietly. Nothing is thrown back to whoever raised
	 * the message.
	 */
	public void displayMsg(IlMessage msg)
	{
		/* If one of the following asserts will be evaluated to (false) it won't really help in Any Case,
		 * So we will just return without trying to Insert/Update the DbMessage
		 */
		if(msg == null){
			log.error("Message are null ");
			return;
		}

		int msgId = msg.getMessageDefinition().getMsgId();

		/* Canot create DBMessage object in connector error*/
		/*Exception on set , if the current activity in Exception Queue handle wont be notified of the SetError */
		if (msgId != 1000506 && isConnectorException( msg)){
			return;
		}

		Activity activity = null;
		DbMessage dbMessageObj = null ;
		EpiSessionContext session = null;

		if (EpiSessionContext.isSessionSet()){
			session =  EpiSessionContext.getCurrentSession();
			if (session instanceof IlSession){
				activity = ((IlSession)session).getActivityVal();
			}

			// Without an activity in the session, only message 1000510 goes on. It takes the
			// Activity from parameter 4 (ACTIVITY_INDEX).
			if(activity == null){
				if (msgId != 1000510) {
					log.error("Activity is null ");
					return;
				}
				List paramList = msg.getMsgParam();
				if (paramList != null && !paramList.isEmpty() )
					activity = (Activity)paramList.get(ACTIVITY_INDEX);
				if (activity == null) {
					log.error("Activity is null ");
					return;
				}
			}

			boolean isNewObj = true;
			AnyObjectHolder aoH = new AnyObjectHolder(dbMessageObj);
			String objName = null;
			ErrorCode errorCode;

			// Caught exceptions use the fixed code "exceptionCaught", so each step keeps one such
			// row that later ones overwrite.
			if (msgId == 1000510)
				objName = IlFilter.twoKeysToObjName( activity.getStepInstanceId(), EXCPTION_CAUGHT);
			else
				objName = IlFilter.twoKeysToObjName( activity.getStepInstanceId(), msg.getMsgCode() != null ? msg.getMsgCode() : msg.getMsgName());


			//Find existing or create new db message
			errorCode = IlQuery.getEntityByKey(DbMessage.class, objName, aoH);
			// Success with a null value means no row exists yet, so a new entity is created under
			// the same key.
			if(errorCode == ErrorCode.successCN) {
				dbMessageObj = (DbMessage) aoH.value;
				if (dbMessageObj != null) {
					isNewObj = false;					
				}
				else {
					IlEntityHolder dbMessageObjHolder =  new IlEntityHolder();
					errorCode = Factory.createEntity(DbMessage.class, objName, dbMessageObjHolder) ; 
					if (errorCode != ErrorCode.successCN) {
						log.error("Cannot create or find DBMessage object with primary key :"+objName);
				   		return;
					}
					dbMessageObj = (DbMessage)dbMessageObjHolder.value;
					isNewObj = true;
				}
			}
			else {
				log.error("Cannot create or find DBMessage object with primary key :"+objName);
				return;
			}


			//activity.getStepInstanceId() or ((IlSession)session).getlastAvailableStepInstanceId()
			//if all the above is not available no point storing db messages....
			String stepInstanceId = null;
			// May differ from the step id in the key, since it falls back to the session's last
			// available step instance id.
			if(activity.getStepInstanceId() != null){
				stepInstanceId = activity.getStepInstanceId();
			}
			else{
				stepInstanceId = ((IlSession)session).getlastAvailableStepInstanceId();
			}
			if(stepInstanceId == null || stepInstanceId.length() == 0)
				return;

			//This method takes the dbMessageObj and changes its attributes regarding the currently used (msg, session , activity)
			fillDbMessage(msg, dbMessageObj, stepInstanceId, activity);

			DataManager dm = DataManagerFactory.get();
			boolean isSuspendedInCurrentMethod = false;
			// Suspends only if not already suspended, and resumes only what was suspended here, so
			// an outer suspension stays in place.
			if (!Transaction.isSuspended()){ //Keep the DbMessage write out of the current transaction
				Transaction.suspend();
				isSuspendedInCurrentMethod = true;
			}
			try {
				if (isNewObj ) {
					dm.insertObject(dbMessageObj);
				}
				else {
					// An existing message has all DbMessage attributes rewritten, not just the
					// changed ones.
					Attribute[] atrs = Attribute.getAttributes(DbMessage.class);
					dm.updateAttributes(dbMessageObj, atrs);
				}
			} catch(Exception e){
				// Write failures are logged only and never reach the caller.
				log.error("Failed to update/insert db message object: " + dbMessageObj);
				return;
			} finally {
				if (isSuspendedInCurrentMethod){ //Resume only what was suspended here
					Transaction.resume();
				}
			}

		 }
		 else{
			log.error("Session is null ");
		 }
	}

	protected void fillDbMessage(IlMessage msg, DbMessage dbMessageObj, String stepInstanceId, Activity activity){
		//construct DbMessage to insert/update
		dbMessageObj.setStepInstanceId(stepInstanceId);
		if (msg.getMsgId() == 1000510) {
		   	dbMessageObj.setMsgCode(EXCPTION_CAUGHT);
	    }
		else if (msg.getMsgCode() == null ){
			dbMessageObj.setMsgCode(msg.getMsgName());
		}
		else
			dbMessageObj.setMsgCode(msg.getMsgCode());

		String msgText = msg.localize(Locale.getDefault());
		// Truncated to MAX_MSG_TEXT_LENGTH characters, e.g. a 620-character text keeps its first
		// 500.
		if (msgText.length() > MAX_MSG_TEXT_LENGTH)
			msgText = msgText.substring(0, MAX_MSG_TEXT_LENGTH);
	   	dbMessageObj.setMsgText(msgText);

		//setting the last thrown exception msg stack trace
		int i = 0;

		List paramList = msg.getMsgParam() ;
    	if(paramList != null && !paramList.isEmpty()){
			int paramListSize = paramList.size();
			i = findIlThrowableInfo(paramList);
			if (i < 0)
				return;
			IlMessage.IlThrowableInfo t = (IlMessage.IlThrowableInfo)paramList.get(i);

	    	dbMessageObj.setExpClassName(t.getClassName());
    		// The stack trace and the extra fields below are stored only when StuckOrdersCls
    		// allows it.
    		if(StuckOrdersCls.shouldStoreErrorStackTrace(activity, msg)){
    			dbMessageObj.setMsgStackTrace(t.getStackTrace());
				// For 1000506/1000510 with the throwable info first, parameters are laid out as
				// throwable, interface name, request parameter, then an optional step instance id.
				if(i == 0){
					int msgId = msg.getMessageDefinition().getMsgId();
					if(1000506 == msgId || 1000510 == msgId){
				    	dbMessageObj.setInterfaceName((String)paramList.get(++i));
				    	dbMessageObj.setRequestParam((Serializable)paramList.get(++i));
				    	// A step id parameter present after the request parameter overrides the
				    	// step id set above, e.g. with 5 parameters i is 2 and 2 < 4.
				    	if(i < paramListSize - 1)
				    		dbMessageObj.setStepInstanceId((String)paramList.get(++i));
					}
				}
			}
		}
    }

	/**
	 * This method iterate the parameters of the IlMessage to find instance of IlThrowableInfo
	*/
	protected int findIlThrowableInfo(List<Object> params){
		int res = -1;

		if(params != null){
	    	int i = 0;
	        for(Object obj : params){
	        	// Matches only objects whose class is exactly IlThrowableInfo or a supertype of
	        	// it, so subclass instances are not found.
	        	if((obj != null) && (obj.getClass().isAssignableFrom(IlMessage.IlThrowableInfo.class))){
				    return i;
				}
				i++;
	        }
		}
		// -1 when no parameter is throwable info.
		return res;
	}

	protected boolean isConnectorException(IlMessage msg){
		boolean res = false;
		List parms = msg.getMsgParam();
		if(parms == null || parms.isEmpty()){
			return res;
		}

		int i = findIlThrowableInfo(parms);

		// Counts as a connector exception only when the throwable info is the first parameter.
		if(i == 0){
			res = ((IlMessage.IlThrowableInfo)parms.get(i)).isConnectorException();
		}

		return res;
	}
}
