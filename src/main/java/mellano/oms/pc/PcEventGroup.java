/*
 * Defines an abstract persistent catalog item, a CompositeCatalogItem that adds a payment category
 * and a primary flag stored by subclasses. The static getAllObjects, find and create methods reach
 * instances through the object cache and the data manager. The abstract accessors are protected,
 * so outside code reads and writes the two fields through the public ...Val wrappers. Those
 * wrappers push IlMessage 3009 onto the session's message stack on any exception.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;

public abstract class PcEventGroup extends CompositeCatalogItem implements Persistent, NonTransactional, java.io.Serializable {
    public final static String atch$PcEventGroup$NoTransaction = "yes";
    
    public final static String atch$PcEventGroup$PrimaryKey = "ObjName";
    
    /**
     * Each call gathers the cached PcEventGroup objects into a new UniqueList.
     */
    public static ListSet /* <PcEventGroup> */ getAllObjects() {
        ListSet /* <PcEventGroup> */ retVal = new UniqueList();
        Uti.getCachedObjects(PcEventGroup.class, retVal);
        return retVal;
    }
    
    public static mellano.oms.infra.IlEntity find(java.lang.String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(PcEventGroup.class, pk);
    }
    
    public static mellano.oms.infra.IlEntity create(java.lang.String pk) throws mellano.epi.datamanager.DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(PcEventGroup.class, pk);
    }
    
    protected abstract mellano.oms.infra.domains.PaymentCategoryTP.PaymentCategory getpaymentCategory();
    
    protected abstract void setpaymentCategory(mellano.oms.infra.domains.PaymentCategoryTP.PaymentCategory value);
    
    protected abstract boolean getisPrimary();
    
    protected abstract void setisPrimary(boolean value);
    
    /**
     * Returns null on failure, just as for an unset payment category.
     */
    public mellano.oms.infra.domains.PaymentCategoryTP.PaymentCategory getpaymentCategoryVal() {
        try {
            return getpaymentCategory();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        
    }
    
    /**
     * Returns normally whether or not setpaymentCategory threw, so callers must check the message
     * stack to detect a failed write.
     */
    public void setpaymentCategoryVal(mellano.oms.infra.domains.PaymentCategoryTP.PaymentCategory val) {
        try {
            setpaymentCategory(val);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * A failure returns false, the same as a stored false, so only the message stack tells them
     * apart.
     */
    public boolean getisPrimaryVal() {
        try {
            return getisPrimary();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    public void setisPrimaryVal(boolean val) {
        try {
            setisPrimary(val);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    
}
