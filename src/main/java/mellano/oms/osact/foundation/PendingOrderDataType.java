/*
 * Holds one pending order action as a persistent, non-transactional entity: order and order-action
 * ids, creation date, action type name, service ID, status and status code, product id and
 * version, and a display product name. Static find and create go through the data manager, keyed
 * by this class and a primary key string. Each attribute has a protected abstract getter and
 * setter and a public ...Val wrapper for callers. The wrappers turn any exception into an
 * IlMessage 3009 on the current session's message stack. A failed read then returns null and a
 * failed write is dropped, so callers must check that stack to tell failure from success.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.dynamic.DynOrderActionNameTP;

/**
 * Concrete subclasses supply the protected attribute accessors; outside code reaches attributes
 * only through the public ...Val wrappers below.
 */
public abstract class PendingOrderDataType
extends IlEntity
        implements BusinessObject,
        NonTransactional,
        Persistent
{

    /**
     * Returns the Proxy instance of this entity, having the given primary key
     * @return IlEntity Proxy instance from DM
     */

    public static IlEntity find(String pk)
    {
        // The cast is unchecked: whatever the data manager returns for this class and key is
        // handed back as an IlEntity.
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PendingOrderDataType.class, pk);
    }

    /**
     * Returns a new instance of this entity, having the given primary key
     * @return IlEntity Proxy instance from DM
     */

    public static IlEntity create(String pk) throws DataManagerException
    {
        // Unlike the ...Val wrappers, a DataManagerException here is not put on the message stack;
        // it goes straight to the caller.
        return (IlEntity)DataManagerFactory.get().create(PendingOrderDataType.class, pk);
    }

    /** Primary key attribute of Pending Order Data entities. */
    public static final String atch$PendingOrderDataType$PrimaryKey = "ObjName";

    /**
     * Attribute marker paired with the NonTransactional interface this class implements.
     */
    public static final String atch$PendingOrderDataType$NoTransaction= "yes";

    /**
     * Accessors are protected so that all outside reads and writes pass through the
     * exception-catching ...Val wrappers below.
     */
    protected abstract String getorderId();
    protected abstract void setorderId(String value);

    protected abstract String getorderActionId();
    protected abstract void setorderActionId(String value);

    /**
     * The creation date is kept as a plain String; nothing in this class checks or parses its
     * format.
     */
    protected abstract String getorderActionCreationDate();
    protected abstract void setorderActionCreationDate(String value);

    /**
     * The action type and status are typed domain values, while the status code beside them is a
     * free String.
     */
    protected abstract DynOrderActionNameTP.DynOrderActionName getorderActionTypeName();
    protected abstract void setorderActionTypeName(DynOrderActionNameTP.DynOrderActionName value);

    protected abstract String getServiceID();
    protected abstract void setServiceID(String value);

    /**
     * Status and status code are stored as separate attributes, and no code here keeps them
     * consistent with each other.
     */
    protected abstract OrderActionStatusTP.OrderActionStatus getOAStatus();
    protected abstract void setOAStatus(OrderActionStatusTP.OrderActionStatus value);

    protected abstract String getOAStatusCode();
    protected abstract void setOAStatusCode(String value);

    protected abstract String getProductId();
    protected abstract void setProductId(String value);

    protected abstract String getProductVerId();
    protected abstract void setProductVerId(String value);

    protected abstract String getProductNameForGUI();
    protected abstract void setProductNameForGUI(String value);


    /**
     * Every getter wrapper below follows this pattern: delegate to the abstract getter, and on any
     * exception report it and return null.
     */
    public String getorderIdVal()
    {
        try
        {
            return getorderId();
        }
        catch (Exception e)
        {
            // The message wraps the caught exception and goes onto the session stack instead of
            // being thrown, so the caller keeps running.
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            // A null here cannot be told apart from an attribute that is really null without
            // looking at the session message stack.
            return null;
        }
    }

    public String getorderActionIdVal()
    {
        try
        {
            return getorderActionId();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public String getorderActionCreationDateVal()
    {
        try
        {
            return getorderActionCreationDate();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    /**
     * Returns null both when no type name is set and when reading it fails.
     */
    public DynOrderActionNameTP.DynOrderActionName getorderActionTypeNameVal()
    {
        try
        {
            return getorderActionTypeName();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    public String getServiceIDVal()
    {
        try
        {
            return getServiceID();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * As with the other getters, a failed status read yields null rather than an exception.
     */
    public OrderActionStatusTP.OrderActionStatus getOAStatusVal()
    {
        try
        {
            return getOAStatus();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public String getOAStatusCodeVal()
    {
        try
        {
            return getOAStatusCode();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public String getProductIdVal()
    {
        try
        {
            return getProductId();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public String getProductVerIdVal()
    {
        try
        {
            return getProductVerId();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Last getter wrapper, same error handling as the rest.
     */
    public String getProductNameForGUIVal()
    {
        try
        {
            return getProductNameForGUI();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }



    /**
     * Every setter wrapper below follows this pattern: delegate to the abstract setter, and on
     * failure push message 3009 and return normally. The caller then cannot assume the value was
     * stored.
     */
    public void setorderIdVal(String val)
    {
        try
        {
            setorderId(val);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public void setorderActionIdVal(String val){
        try
        {
            setorderActionId(val);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public void setorderActionCreationDateVal(String val) {
        try
        {
            setorderActionCreationDate(val);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
     * Passing null is forwarded unchanged; whether it is accepted depends on the concrete setter.
     */
    public void setorderActionTypeNameVal(DynOrderActionNameTP.DynOrderActionName val) {
        try
        {
            setorderActionTypeName(val);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    public void setServiceIDVal(String val) {
        try
        {
            setServiceID(val);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
     * Updating the status does not touch the separate status code; callers set both when both
     * change.
     */
    public void setOAStatusVal(OrderActionStatusTP.OrderActionStatus val) {
        try
        {
            setOAStatus(val);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    public void setOAStatusCodeVal(String val) {
        try
        {
            setOAStatusCode(val);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    public void setProductIdVal(String val) {
        try
        {
            setProductId(val);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    public void setProductVerIdVal(String val) {
        try
        {
            setProductVerId(val);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
     * Last setter wrapper; a failure leaves the display name as it was and only adds a message to
     * the stack.
     */
    public void setProductNameForGUIVal(String val) {
        try
        {
            setProductNameForGUI(val);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

}
