/*
 * Decides whether an order action is still before its point of no return by calling the OSS
 * interface's queryService with this entity, then reading the point-of-no-return status that query
 * leaves on it. A static map keyed by order action lets repeated checks share one answer. Callers
 * bracket a batch of checks with startCaching and endCaching, and checkPointOfNoReturn reads and
 * fills that map in between.
 */
package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.PONRStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.OssInterface;

import java.util.HashMap;
import java.util.Map;

public abstract class CheckPointOfNoReturn extends IlEntity implements Persistent, NonTransactional {
	/**
	 * The no_transaction_c.
	 */
	public final static java.lang.String atch$CheckPointOfNoReturn$NoTransaction = "yes";

	/**
	 * The primary_key_c.
	 */
	public final static java.lang.String atch$CheckPointOfNoReturn$PrimaryKey = "ObjName";

	
    /**
     * Shared by all instances and threads; changes to the map are made while holding its own lock.
     */
    private static Map resultsCache = new HashMap();
    
    /**
     * refCount counts open startCaching calls for one order action; value stays null until a check
     * for that order action succeeds.
     */
    private static class Result {
    	Boolean value = null;
    	int     refCount = 1;
    }
    
    /**
     * Nested brackets for the same order action share one entry: two startCaching calls leave
     * refCount at 2.
     */
    public static void startCaching(OmOrderAction orderAction) {
        synchronized (resultsCache) {
        	Result res = (Result)resultsCache.get(orderAction);
        	if(res == null) {
        		res = new Result();
        		resultsCache.put(orderAction, res);
        	} else {
        		res.refCount++;
        	}
        }
    }

    /**
     * The entry is dropped only when refCount reaches zero, so start, start, end keeps the cached
     * answer. An endCaching call with no entry does nothing.
     */
    public static void endCaching(OmOrderAction orderAction) {
        synchronized (resultsCache) {
        	Result res = (Result)resultsCache.get(orderAction);
        	if(res != null && --res.refCount == 0) {
        		resultsCache.remove(orderAction);
        	}
        }
    }
	
    /**
     * find method.
     */
    public static IlEntity find (java.lang.String pk) {
        return (IlEntity)DataManagerFactory.get ().findByPrimaryKey (CheckPointOfNoReturn.class, pk);
    }

    /**
     * create method.
     */
    public static IlEntity create (java.lang.String pk) throws DataManagerException {
        return (IlEntity)DataManagerFactory.get ().create (CheckPointOfNoReturn.class, pk);
    }
    
    /**
     * getm_pointOfNoReturn method
     *
     * @return   PONRStatusTP.PONRStatus
     */
    protected abstract mellano.oms.infra.domains.PONRStatusTP.PONRStatus getm_pointOfNoReturn();

    /**
     * setm_pointOfNoReturn method
     *
     * @param    m_pointOfNoReturn
     */
    protected abstract void setm_pointOfNoReturn(mellano.oms.infra.domains.PONRStatusTP.PONRStatus m_pointOfNoReturn);

    /**
     * Checks whether the order action is still before its point of no return.
     *
     * @return    ErrorCode  successful(0): ErrorCode.successCN; error(1): ErrorCode.errorCN
     */
    public ErrorCode checkPointOfNoReturn(OmOrderAction iOrderAction, BooleanHolder oBeforeNoReturn) {
        try {
        	Result res = null;
            synchronized (resultsCache) {
            	res = (Result)resultsCache.get(iOrderAction);
            }
            // A cached answer is returned as success without querying the OSS interface again.
            if(res != null && res.value != null) { // Cache Hit !!!
            	oBeforeNoReturn.value = res.value.booleanValue(); 
            	return ErrorCode.successCN;
            }
            // Cache Miss ........
			ErrorCode retVal = OssInterface.getOssInstance().queryService(iOrderAction, this);
			// set point of no return flag
			if (getm_pointOfNoReturn() == mellano.oms.infra.domains.PONRStatusTP.AP ||
				getm_pointOfNoReturn() == mellano.oms.infra.domains.PONRStatusTP.DF) {
				// Statuses AP and DF mean the point of no return is passed. Any other status,
				// including null, counts as before it.
				oBeforeNoReturn.value = false;
			} else {
				oBeforeNoReturn.value = true;
			}
			// store in cache 
			if(res != null && ErrorCode.successCN.equals(retVal)) {
	            // Stored only if caching had started when the lookup ran and the query succeeded;
	            // otherwise every call queries again.
	            synchronized (resultsCache) {
	            	res.value = oBeforeNoReturn.value?Boolean.TRUE:Boolean.FALSE;
	            }
			}
			// The flag is written even when the query fails; only the return code reports that
			// failure.
			return retVal;
		} catch (Exception e) {
			// Any exception becomes message 3009 on the session stack and errorCN, with the flag
			// left as last set.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
}
