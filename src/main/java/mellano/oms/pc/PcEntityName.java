/*
 * Defines an abstract persistent record whose subclasses store five fields: entity id, entity
 * type, language, name and description. The static getAllObjects, find and create methods reach
 * instances through the object cache and the data manager. Each public ...Val accessor wraps one
 * abstract accessor, and any exception becomes IlMessage 3009 pushed onto the session's message
 * stack. Getters then return null, and setters return normally.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;

public abstract class PcEntityName extends IlEntity implements Persistent, NonTransactional, java.io.Serializable, UsesCachePermanentObjectCache {
    public final static String atch$PcEntityName$NoTransaction = "yes";
    
    public final static String atch$PcEntityName$PrimaryKey = "ObjName";
    
    /**
     * Each call fills and returns a new UniqueList, so repeated calls never share a list object.
     */
    public static ListSet /* <PcEntityName> */ getAllObjects() {
        ListSet /* <PcEntityName> */ retVal = new UniqueList();
        Uti.getCachedObjects(PcEntityName.class, retVal);
        return retVal;
    }
    
    public static mellano.oms.infra.IlEntity find(java.lang.String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(PcEntityName.class, pk);
    }
    
    /**
     * Creation failures surface as DataManagerException to the caller instead of going onto the
     * message stack.
     */
    public static mellano.oms.infra.IlEntity create(java.lang.String pk) throws mellano.epi.datamanager.DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(PcEntityName.class, pk);
    }
    
    public abstract String getentityId();
    
    public abstract void setentityId(String value);
    
    public abstract String getentityType();
    
    public abstract void setentityType(String value);
    
    public abstract mellano.oms.infra.domains.LanguageTP.Language getlanguage();
    
    public abstract void setlanguage(mellano.oms.infra.domains.LanguageTP.Language value);
    
    public abstract String getName();
    
    public abstract void setName(String value);
    
    public abstract String getdescription();
    
    public abstract void setdescription(String value);
    
    /**
     * Reads entityId; no getEntityIdVal exists, so this pair is the wrapped access to entityId.
     */
    public java.lang.String getCategoryAttrIdVal() {
        try {
            return getentityId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    /**
     * Writes entityId through setentityId, pushing a 3009 message if that call throws.
     */
    public void setCategoryAttrIdVal(java.lang.String newval) {
        try {
            setentityId(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    public java.lang.String getEntityTypeVal() {
        try {
            return getentityType();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    public void setEntityTypeVal(java.lang.String newval) {
        try {
            setentityType(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * Returns null on failure, which looks the same as an entity with no language set.
     */
    public mellano.oms.infra.domains.LanguageTP.Language getLanguageVal() {
        try {
            return getlanguage();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    public void setLanguageVal(mellano.oms.infra.domains.LanguageTP.Language newval) {
        try {
            setlanguage(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    public java.lang.String getNameVal() {
        try {
            return getName();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    public void setNameVal(java.lang.String newval) {
        try {
            setName(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * Reads description; a null result can mean a stored null or a failure, and only the message
     * stack tells them apart.
     */
    public java.lang.String getDescriprionVal() {
        try {
            return getdescription();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    /**
     * Writes description; the caller gets no result either way and has to check the message stack
     * to learn of a failure.
     */
    public void setDescriprionVal(java.lang.String newval) {
        try {
            setdescription(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
}
