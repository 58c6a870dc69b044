package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OptimizedMemory;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.RuleRefTypeTP;

import java.io.Serializable;

/**
 * <B>PcruleName</B> entity of the PC component: the name, description and message of a rule.
 * Instances are held in the permanent object cache; use {@link PcruleName#getAllObjects() getAllObjects}
 * to retrieve all of them.
*/
public abstract class PcruleName extends IlEntity implements Persistent, Serializable, UsesCachePermanentObjectCache, NonTransactional, OptimizedMemory
{
    /** Primary key attribute name. */
    public static final String atch$PcruleName$PrimaryKey = "ObjName";

    /**
    * Return a set of all 'PcruleName' objects.
    */
    public static ListSet getAllObjects()
    {
        // A new list is built on every call and filled in place by Uti.getCachedObjects from the
        // permanent object cache, so each caller gets its own ListSet.
        ListSet retVal = new UniqueList();

        Uti.getCachedObjects(PcruleName.class, retVal);

        return retVal;
    }

    /**
    * Find an entity with a specified primary key.
    */
    public static IlEntity find(String pk)
    {
        // The result is typed as IlEntity, so callers must cast it to PcruleName to reach the rule
        // accessors.
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PcruleName.class, pk);
    }

    /**
    * Create an entity with a specified primary key.
    */
    public static IlEntity create(String pk)
        throws DataManagerException
    {
        // Failures reach the caller as DataManagerException, unlike the *Val accessors below,
        // which never throw.
        return (IlEntity)DataManagerFactory.get().create(PcruleName.class, pk);
    }

    /** Released abstract method for group id. See {@link #getgroupId getgroupId} for details */
    protected abstract String getgroupId();

    /** Released abstract method for group id. See {@link #getgroupId getgroupId} for details */
    protected abstract void setgroupId(String val);

    /** Released abstract method for language. See {@link #getlanguage getlanguage} for details */
    protected abstract LanguageTP.Language getlanguage();

    /** Released abstract method for language. See {@link #getlanguage getlanguage} for details */
    protected abstract void setlanguage(LanguageTP.Language val);

    /** Released abstract method for name. See {@link #getnameText getnameText} for details */
    protected abstract String getnameText();

    /** Released abstract method for name. See {@link #getnameText getnameText} for details */
    protected abstract void setnameText(String val);

    /** Released abstract method for description. See {@link #getdescription getdescription} for details */
    protected abstract String getdescription();

    /** Released abstract method for description. See {@link #getdescription getdescription} for details */
    protected abstract void setdescription(String val);

    /** Released abstract method for versionId. See {@link #getversionId getversionId} for details */
    protected abstract int getversionId();

    /** Released abstract method for versionId. See {@link #getversionId getversionId} for details */
    protected abstract void setversionId(int val);

     /** Released abstract method for message. See {@link #getmessageText getmessageText} for details */
    protected abstract String getmessageText();

    /** Released abstract method for message. See {@link #getmessageText getmessageText} for details */
    protected abstract void setmessageText(String val);

    /**
    * Return value of message.
    */
    public String getMessageTextVal()
    {
        // Every *Val accessor works this way: an exception from the abstract accessor is not
        // rethrown but pushed as message 3009 onto the current session's message stack. Callers
        // must check that stack to tell a failure from a stored null.
        try
        {
            return getmessageText();
        }
        catch (Exception e)
        {
            // The true flag and the exception itself go into the message, so the original cause
            // stays on the stack for the caller.
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /** Released abstract method for channelCode. See {@link #getchannelCode getchannelCode} for details */
    protected abstract String getchannelCode();

    /** Released abstract method for channelCode. See {@link #getchannelCode getchannelCode} for details */
    protected abstract void setchannelCode(String val);

    /** Released abstract method for Message Type. See {@link #getMessageType getMessageType} for details */
    protected abstract RuleRefTypeTP.RuleRefType getMessageType();

    /** Released abstract method for Message Type. See {@link #getMessageType getMessageType} for details */
    protected abstract void setMessageType(RuleRefTypeTP.RuleRefType val);

    /** Released abstract method for Message Severity. See {@link #getMessageSeverity getMessageSeverity} for details */
    protected abstract int getMessageSeverity();

    /** Released abstract method for Message Severity. See {@link #getMessageSeverity getMessageSeverity} for details */
    protected abstract void setMessageSeverity(int val);

    /**
    * Return value of MessageType
    */
    public RuleRefTypeTP.RuleRefType getMessageTypeVal()
    {
        // On failure this returns null, the same value as an unset message type.
        try
        {
            return getMessageType();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
    * Set value for MessageType
    */
    public void setMessageTypeVal(RuleRefTypeTP.RuleRefType newval)
    {
        try
        {
            // The setter gives no sign of failure to the caller; only the message pushed on the
            // session stack records it.
            setMessageType(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    /**
    * Return value of Message Severity.
    */
    public int getMessageSeverityVal()
    {
        try
        {
            return getMessageSeverity();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // -2147483647 is Integer.MIN_VALUE + 1 and is the failure value, because an int cannot be
        // null; a stored severity equal to it cannot be told apart from a failed read.
        return -2147483647;
    }

    /**
    * Set value for Message Severity.
    */
    public void setMessageSeverityVal(int newval)
    {
        try
        {
            setMessageSeverity(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
    * Return value of Group Id attribute of this 'RuleName' entity.
    * @return String, the Group ID to which the corresponding rule belong<BR>
    */
    public String getGroupIdVal()
    {
        // A null result means either no group id or a failed read; check the session message stack
        // to know which.
        try
        {
            return getgroupId();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
    * Defined attributes for groupId attribute
    * @param newval [String] for value to set to 'GroupId' attribute<BR>
    */
    public void setGroupIdVal(String newval)
    {
        try
        {
            setgroupId(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
    * Return value of version ID attribute of this 'RuleName' entity.
    * @return int, value of 'PC Versionid' value of the corresponding entity<BR>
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
        // This is the same -2147483647 failure value as getMessageSeverityVal, so a stored version
        // id of that value looks like a failure.
        return -2147483647;
    }

    /**
    * Defined attribute for value to set for 'PC Versionid'.
    * @param newval [int] for value to set to corresponding 'PC Versionid' memer attribute<BR>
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
    * Return value of 'Language' member attribute of the corresponding 'RuleName' entity.
    */
    public LanguageTP.Language getLanguageVal()
    {
        // On failure this returns null, so callers that need a language must handle null
        // themselves.
        try
        {
            return getlanguage();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
    * Defined attribute for 'Language' member.
    * @param newval [Language] for value to set to corresponding 'Language' member attribute<BR>
    */
    public void setLanguageVal(LanguageTP.Language newval)
    {
        try
        {
            setlanguage(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
    * Return value of 'Rule Name' member attribute of the corresponding 'RuleName' entity.
    */
    public String getNameTextVal()
    {
        // This class has public getters but no public setters for name, description and message
        // text; those change only through the protected abstract setters.
        try
        {
            return getnameText();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
    * Return value of 'Rule Description' member attribute of the corresponding 'RuleName' entity.
    */
    public String getDescriptionVal()
    {
        try
        {
            return getdescription();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
}
