/*
 * Defines an abstract persistent record whose subclasses store five fields: element id, pc version
 * id, BillElementType, property name and value. The static find and create methods go through the
 * data manager by primary key. Each public ...Val accessor wraps one abstract accessor; on any
 * exception it pushes IlMessage 3009 onto the session's message stack. Getters then return null,
 * and setters report the outcome through an ErrorCode.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OptimizedMemory;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class PcDynBillProp extends IlEntity implements Persistent, NonTransactional, java.io.Serializable, UsesCachePermanentObjectCache, ValueMapFilter, OptimizedMemory {
    /**
     * Names ObjName as the primary key attribute of this class.
     */
    public final static String atch$PcDynBillProp$PrimaryKey = "ObjName";
    
    public static mellano.oms.infra.IlEntity find(java.lang.String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(PcDynBillProp.class, pk);
    } // end of find
    
    /**
     * The DataManagerException from create reaches the caller uncaught, unlike the ...Val
     * accessors below.
     */
    public static mellano.oms.infra.IlEntity create(java.lang.String pk) throws mellano.epi.datamanager.DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(PcDynBillProp.class, pk);
    }
    
    public abstract String getelementId();
    
    public abstract void setelementId(String value);
    
    public abstract String getpcVersionId();
    
    public abstract void setpcVersionId(String value);
    
    public abstract mellano.oms.pc.BillElementType getelementType();
    
    public abstract void setelementType(mellano.oms.pc.BillElementType value);
    
    public abstract String getpropertyName();
    
    public abstract void setpropertyName(String value);
    
    public abstract String getvalue();
    
    public abstract void setvalue(String value);
    
    /**
     * A null result means either a stored null or a failure; only the message stack separates
     * them.
     */
    public java.lang.String getElementIdVal() {
        try {
            return getelementId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        
    }
    
    /**
     * Returns ErrorCode.successCN once setelementId returns, and ErrorCode.errorCN after pushing
     * the message, so callers can test the result instead of inspecting the message stack. The
     * other setters in this class behave the same way.
     */
    public ErrorCode setElementIdVal(java.lang.String val) {
        
        try {
            setelementId(val);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        
    }
    
    public java.lang.String getPcVersionIdVal() {
        try {
            return getpcVersionId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        
    }
    
    public ErrorCode setPcVersionIdVal(java.lang.String val) {
        
        try {
            setpcVersionId(val);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        
    }
    
    /**
     * Returns null on failure, just as it would for an unset element type.
     */
    public mellano.oms.pc.BillElementType getElementTypeVal() {
        try {
            return getelementType();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        
    }
    
    public ErrorCode setElementTypeVal(mellano.oms.pc.BillElementType val) {
        
        try {
            setelementType(val);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        
    }
    
    public java.lang.String getPropertyNameVal() {
        try {
            return getpropertyName();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        
    }
    
    public ErrorCode setPropertyNameVal(java.lang.String val) {
        
        try {
            setpropertyName(val);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        
    }
    
    public java.lang.String getValueVal() {
        try {
            return getvalue();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        
    }
    
    /**
     * The value is kept as plain text; nothing here parses or checks it, so any string, null
     * included, goes straight to setvalue.
     */
    public ErrorCode setValueVal(java.lang.String val) {
        
        try {
            setvalue(val);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        
    }
    
}
