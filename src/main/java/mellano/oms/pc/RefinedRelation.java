package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OptimizedMemory;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;

import java.io.Serializable;

/**
 * Links a root, a refined and a new Relation under version ids. Instances live in the permanent
 * object cache and are marked non-transactional, both by interface and by the NoTransaction
 * constant.
 */
public abstract class RefinedRelation extends IlEntity implements Persistent, NonTransactional, Serializable, OnCreate, UsesCachePermanentObjectCache, OptimizedMemory
{
    public static final String atch$RefinedRelation$NoTransaction = "yes";
    public static final String atch$RefinedRelation$PrimaryKey = "ObjName";

    /**
    * Return a set of all 'RefinedRelation' objects.
    */
    public static ListSet getAllObjects()
    {
        // A fresh list is filled from the permanent object cache on each call, as in
        // PcruleName.getAllObjects.
        ListSet retVal = new UniqueList();
        Uti.getCachedObjects(RefinedRelation.class, retVal);
        return retVal;
    }


    public static IlEntity find(String pk)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(RefinedRelation.class, pk);
    }

    /**
    * Create an entity with a specified primary key.
    */
    public static IlEntity create(String pk)
        throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(RefinedRelation.class, pk);
    }

    /**
    * Set initial values for entity attributes.
    */
    @Override
    public void onCreate()
    {
        // The base entity's creation step runs before the defaults below are applied.
        super.onCreate();
        // The starting value is the same -2147483647 that getSpecifiedVersionIdVal returns on
        // failure, so a never-set specified version and a failed read look alike.
        setspecifiedVersionId(-2147483647);
        // A new instance has no root relation id until setRootRelationIdVal is called.
        setrootRelationId(null);
    }


    /** Released abstract method for  ROOT_RELATION. See {@link #getROOT_RELATION ROOT_RELATION } for details */
    protected abstract Relation getROOT_RELATION();

    /** Released abstract method for  ROOT_RELATION. See {@link #getROOT_RELATION  ROOT_RELATION } for details */
    protected abstract void setROOT_RELATION(Relation val);

    /** Released abstract method for REFINED_RELATION. See {@link #getREFINED_RELATION REFINED_RELATION} for details */
    protected abstract Relation getREFINED_RELATION();

    /** Released abstract method for  REFINED_RELATION. See {@link #getREFINED_RELATION REFINED_RELATION} for details */
    protected abstract void setREFINED_RELATION(Relation val);

    /** Released abstract method for NEW_RELATION. See {@link #getNEW_RELATION NEW_RELATION} for details */
    protected abstract Relation getNEW_RELATION();

    /** Released abstract method for  NEW_RELATION. See {@link #getNEW_RELATION NEW_RELATION} for details */
    protected abstract void setNEW_RELATION(Relation val);

    /** Released abstract method for versionId. See {@link #getversionId getversionId} for details */
    protected abstract int getversionId();

    /** Released abstract method for versionId. See {@link #getversionId getversionId} for details */
    protected abstract void setversionId(int val);

    /** Released abstract method for specifiedVersionId. See {@link #getspecifiedVersionId getspecifiedVersionId} for details */
    protected abstract int getspecifiedVersionId();

    /** Released abstract method for specifiedVersionId. See {@link #getspecifiedVersionId getspecifiedVersionId} for details */
    protected abstract void setspecifiedVersionId(int val);

    /** Released abstract method for rootRelationId. See {@link #getrootRelationId getrootRelationId} for details */
    protected abstract String getrootRelationId();

    /** Released abstract method for rootRelationId. See {@link #getrootRelationId getrootRelationId} for details */
    protected abstract void setrootRelationId(String val);

    /**
    * Return value of rootRelationId attribute of this 'RefinedRelation' entity.
    */
    public String getRootRelationIdVal()
    {
        // An exception here is not rethrown; it is pushed as message 3009 onto the session message
        // stack and null is returned. All *Val accessors in this class do the same.
        try
        {
            return getrootRelationId();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }


    /**
    * Defined attributes for rootRelationId attribute
    * @param newval [String] for value to set to 'rootRelationId' attribute
    */
    public void setRootRelationIdVal(String newval)
    {
        try
        {
            setrootRelationId(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
    * Return value of ROOT_RELATION attribute of this 'RefinedRelation' entity.
    */
    public Relation getROOT_RELATIONVal()
    {
        // The root relation id string and the ROOT_RELATION object are set separately, and nothing
        // here keeps the two in step.
        try
        {
            return getROOT_RELATION();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
    * Return value of REFINED_RELATION attribute of this 'RefinedRelation' entity.
    */
    public Relation getREFINED_RELATIONVal()
    {
        try
        {
            return this.getREFINED_RELATION();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
    * Return value of NEW_RELATION attribute of this 'RefinedRelation' entity.
    */
    public Relation getNEW_RELATIONVal()
    {
        try
        {
            return getNEW_RELATION();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
    * Defined attribute for NEW_RELATION member.
    * @param newval [Relation] for value to set to corresponding 'NEW_RELATION' member attribute.
    */
    public void setNEW_RELATIONVal(Relation newval)
    {
        try
        {
            setNEW_RELATION(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
    * Defined attribute for REFINED_RELATION member.
    * @param newval [Relation] for value to set to corresponding 'REFINED_RELATION' member attribute.
    */
    public void setREFINED_RELATIONVal(Relation newval)
    {
        try
        {
            this.setREFINED_RELATION(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
    * Return value of version ID attribute of this 'RefinedRelation' entity.
    * @return int, value of 'PC Versionid' value of the corresponding entity
    */
    public int getVersionIdVal()
    {
        try
        {
            return getversionId();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // This -2147483647 failure value is Integer.MIN_VALUE + 1, because an int result cannot be
        // null.
        return -2147483647;
    }

    /**
    * Defined attribute for ROOT_RELATION member.
    * @param newval [Relation] for value to set to corresponding 'ROOT_RELATION' member attribute.
    */
    public void setROOT_RELATIONVal(Relation newval)
    {
        try
        {
            setROOT_RELATION(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
    * Defined attribute for value to set for 'PC Versionid'.
    * @param newval [int] for value to set to corresponding 'PC Versionid' memer attribute.
    */
    public void setVersionIdVal(int newval)
    {
        try
        {
            setversionId(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
    * Return value of specifiedVersionId attribute of this 'RefinedRelation' entity.
    */
    public int getSpecifiedVersionIdVal()
    {
        try
        {
            return getspecifiedVersionId();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // This is the same failure value as getVersionIdVal and the onCreate default.
        return -2147483647;
    }

    /**
    * Set value for specifiedVersionId.
    */
    public void setSpecifiedVersionIdVal(int specVersionId)
    {
        try
        {
            // A failed set leaves no sign for the caller except the message pushed on the session
            // stack.
            setspecifiedVersionId(specVersionId);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
}
