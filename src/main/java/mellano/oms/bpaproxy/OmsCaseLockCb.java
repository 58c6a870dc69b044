/*
 * Wraps process-instance locking and loading in static calls that report failure as
 * ErrorCode.errorCN or a null result. Lock, Unlock and the LockAndLoad variants go through the
 * ActivityManager singleton; the step-instance variants first reach the owning root case, then
 * return the step. UnlockCase releases a named OmsLock only after OmsCaseLoading's database unlock
 * succeeds. Each caught exception becomes message 3009 on the current session's message stack.
 */
package mellano.oms.bpaproxy;

import mellano.bpm.ProcInst;
import mellano.bpm.ProcInstManager;
import mellano.bpm.ProcInstManagerFactory;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public class OmsCaseLockCb implements mellano.epi.reflect.NonTransactional{
    // set if we want to do Lock&Load
    public static boolean DoLockAndLoad = true;
	private static final mellano.epi.log.Log _log = mellano.epi.log.LogManagerFactory.get().find(OmsCaseLockCb.class);
    public OmsCaseLockCb() {
    }
    
    public static ErrorCode Lock(OmsBpaCase root) {
    	try{
    		ActivityManager.getInstance().lockProcessInstance(root);
    		return ErrorCode.successCN;
    	}
    	catch(Exception e){
    		IlMessage msg = new IlMessage(3009, e, true);
        	IlSession.getSession().getMessageStack().push(msg);
        	return ErrorCode.errorCN;
    	}
    }
    
    public static ErrorCode Unlock(OmsBpaCase root) {
    	try{
    		ActivityManager.getInstance().unlockProcessInstance(root);
    		return ErrorCode.successCN;
    	}
    	catch(Exception e){
    		IlMessage msg = new IlMessage(3009, e, true);
        	IlSession.getSession().getMessageStack().push(msg);
        	return ErrorCode.errorCN;
    	}
    }
    
    /**
     * If the database unlock reports false, its error text is logged, errorCN returned and the
     * OmsLock left held; the boolean from aLock.Unlock() is not checked.
     */
    public static ErrorCode UnlockCase(OmsLock aLock) {
        try {
            // The lock's primary key is used as the root case id.
            String rootCaseId = aLock.getObjName();
            StringHolder errStrH = new StringHolder();
            if (!OmsCaseLoading.UnlockCaseInDb(rootCaseId, errStrH)) {
                _log.error("Database unlock failed for Case: " + rootCaseId + ". Error: " + errStrH.value);
                return ErrorCode.errorCN;
            }
            aLock.Unlock();
            return ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    /**
     * Passes false to getProcessInstance where LockAndLoad passes true; res only supplies the id
     * when rootCseId is null, and the returned object comes from the lookup, not from res.
     */
    public static OmsBpaCase LoadCase(String rootCseId, OmsBpaCase res) {
        try {
            if (rootCseId == null && res != null) { rootCseId = res.getId(); }
            if (rootCseId == null) { return null; }
            ProcInst procInst = ActivityManager.getInstance().getProcessInstance(rootCseId, false);
       		return (OmsBpaCase)procInst;	
           
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    public static OmsBpaCase LockAndLoad(String rootCseId) {
        try {
            if (rootCseId == null) { 
             return null; 
            }

            ProcInst procInst = ActivityManager.getInstance().getProcessInstance(rootCseId, true);
       		return (OmsBpaCase)procInst;	

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    /**
     * No try block, so a null cse throws NullPointerException to the caller instead of returning
     * null.
     */
    public static OmsBpaCase LockAndLoad(OmsBpaCase cse) {
        return LockAndLoad(cse.getId());
    }
    /**
     * Unlike LockAndLoad(String), passes the id through without a null check.
     */
    public static OmsBpaCase LockAndLoadMaybeNewCase(String rootCseId) {
        try {
            return (OmsBpaCase)ActivityManager.getInstance().getProcessInstance(rootCseId, true);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    /**
     * Locks the root reached through the step's parent and returns the same step object, not a
     * reloaded one, or null if the root was not obtained.
     */
    public static OmsBpaStepInst LockAndLoad(OmsBpaStepInst stepInst) {
        try { 
            OmsBpaCase aCase = (OmsBpaCase)stepInst.getParentProcInst().getRootProcInst(); 
            aCase = LockAndLoad(aCase);
            if (aCase == null) { return null; }
            return stepInst;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    /**
     * A null rootCseId is resolved from the step id by a database query, and a null result or any
     * error text ends the call with null. The step is fetched only after the root case was
     * obtained, so stepInst stays null otherwise.
     */
    public static OmsBpaStepInst LockAndLoad(String rootCseId, String stepInstId) {
        try { 
            OmsBpaStepInst stepInst = null;
            String err = null;
            if (rootCseId == null) { 
                StringHolder errH = new StringHolder();
                rootCseId = OmsCaseLoading.GetRootCaseIdFromStepInstId(stepInstId, errH); 
                err = errH.value;
                if (rootCseId == null || err != null) { return null; } 
            }
            OmsBpaCase cse = LockAndLoad(rootCseId);
            if (cse != null) {
                ProcInstManager procInstMgr = ProcInstManagerFactory.get();
                stepInst = (OmsBpaStepInst)procInstMgr.getStepInst(stepInstId);
            }
            return stepInst;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
}
