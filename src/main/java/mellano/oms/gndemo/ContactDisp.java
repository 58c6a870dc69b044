/*
 * Display entity holding a contact's name, phone, fax and email through abstract m_ accessors that
 * a concrete subclass supplies. Each public getter and setter wraps one accessor so that no
 * exception escapes. On failure it pushes message 3009 on the session message stack; getters then
 * return null and setters return errorCN. Instances are found and created through the data manager
 * by primary key.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class ContactDisp extends DisplayBase
                       implements
                        BusinessObject,
    NonTransactional
{
    /**
     * Same marker pair as CheckNwResourcesImpl: a no-transaction flag and ObjName as the primary
     * key name.
     */
    public final static String atch$ContactDisp$NoTransaction = "Yes";
    public final static String atch$ContactDisp$PrimaryKey = "ObjName";

    /**
     * Returns whatever the data manager finds for this class and key, cast to IlEntity.
     */
    public static IlEntity find(String pk)
    {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
            ContactDisp.class, pk);
    }

    /**
     * Data manager failures reach the caller as DataManagerException, unlike the accessors below,
     * which never throw.
     */
    public static IlEntity create(String pk) throws DataManagerException
    {
        return (IlEntity) DataManagerFactory.get().create(ContactDisp.class,
            pk);
    }

    /**
     * Abstract storage accessors; the public methods below are their only callers here.
     */
    protected abstract String getm_phoneNumber();

    protected abstract void setm_phoneNumber(String phoneNumber);

    protected abstract String getm_faxNumber();

    protected abstract void setm_faxNumber(String faxNumber);

    protected abstract String getm_email();

    protected abstract void setm_email(String email);

    protected abstract String getm_contactName();

    protected abstract void setm_contactName(String contactName);

    public String getContactName()
    {
        // A null result can mean a stored null or a failure; only the message stack tells them
        // apart.
        try
        {
            return getm_contactName();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setContactName(String newval)
    {
        // Returns successCN only if the abstract setter returned normally.
        try
        {
            setm_contactName(newval);
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Same wrapping as getContactName, for the fax number.
     */
    public String getFaxNumber()
    {
        try
        {
            return getm_faxNumber();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setFaxNumber(String newval)
    {
        try
        {
            setm_faxNumber(newval);
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Same wrapping as getContactName, for the phone number.
     */
    public String getPhoneNumber()
    {
        try
        {
            return getm_phoneNumber();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setPhoneNumber(String newval)
    {
        try
        {
            setm_phoneNumber(newval);
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Same wrapping as getContactName, for the email address.
     */
    public String getEmail()
    {
        try
        {
            return getm_email();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setEmail(String newval)
    {
        try
        {
            setm_email(newval);
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
}
