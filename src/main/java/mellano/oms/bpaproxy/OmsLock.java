/*
 * Named, non-transactional lock object keyed by ObjName and backed by the LockManager. New finds
 * or creates the object for an id, Lock takes a write lock with the current IlSession as owner and
 * Unlock releases it for that same session. Failures push message 3009 and return null or false.
 */
package mellano.oms.bpaproxy;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class OmsLock implements BusinessObject, mellano.epi.reflect.NonTransactional , mellano.epi.reflect.OnCreate{
    public static final String atch$OmsLock$PrimaryKey = "ObjName";
    public abstract String getObjName();
    public abstract void setObjName(String objName) throws mellano.epi.error.ReadOnlyAttributeException;
    public static OmsLock find( String pk) { return (OmsLock)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(OmsLock.class, pk); }
    public static OmsLock create( String pk) throws mellano.epi.datamanager.DataManagerException { return (OmsLock)mellano.epi.datamanager.DataManagerFactory.get().create(OmsLock.class, pk); }
    /**
     * Runs when the DataManager creates the object, starting the dereference flag at false.
     */
    public void onCreate(){
    	// initialize
    	    setDereferenceOnUnlockAtr(false);
    }
    public abstract boolean getDereferenceOnUnlockAtr();
    public abstract void setDereferenceOnUnlockAtr(boolean dereferenceOnUnlock);
    public OmsLock() {
    }
    /**
     * Synchronized so concurrent New calls for one unseen id do not both reach create; a found
     * lock is reused, and the dereference flag is reset to false either way.
     */
    public static synchronized OmsLock New(String id) {
        try {
            DataManager dMgr = DataManagerFactory.get();
            OmsLock aLock = (OmsLock)dMgr.findByPrimaryKey(OmsLock.class, id);
            if (aLock == null) {
                aLock = (OmsLock)dMgr.create(OmsLock.class, id); 
            }
            aLock.setDereferenceOnUnlockAtr(false);
            return aLock;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    public boolean Lock() {
        try {
            
            if (_log.canLogDebug()) {
                _log.debug("OmsLock: about to lock '" + getObjName() + "'");
            }
            LockManager lockMgr = LockManagerFactory.get();
            // Blocks for at most the DataManager wait timeout passed here; any exception returns
            // false with message 3009.
            lockMgr.lock(IlSession.getSession(), this, LockType.writeCN, DataManagerFactory.get().getWaitTimeout());
            if (_log.canLogDebug()) {
                _log.debug("OmsLock: locked '" + getObjName() + "'");
            }
            return true;
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    public boolean Unlock() {
        try {
           
            if (_log.canLogDebug()) {
                _log.debug("OmsLock: about to unlock '" + getObjName() + "'");
            }
            LockManager lockMgr = LockManagerFactory.get();
            // Released for the current session, matching the owner passed to lock in Lock().
            lockMgr.unlock(IlSession.getSession(), this, LockType.writeCN);
            if (_log.canLogDebug()) {
                _log.debug("OmsLock: unlocked '" + getObjName() + "'");
            }
            return true;
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    /**
     * Does the same as Unlock; the dereference attribute is not read here.
     */
    public boolean UnlockAndDereference() {
        return Unlock();
    }
    private static final mellano.epi.log.Log _log = mellano.epi.log.LogManagerFactory.get().find(OmsLock.class);
}
