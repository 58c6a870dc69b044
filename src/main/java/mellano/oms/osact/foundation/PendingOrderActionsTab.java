/*
 * Backs the pending orders tab of a negotiable activity as a data-manager entity keyed by ObjName.
 * init binds the tab to its owning activity and then fills a list of DispPendingUnits rows by
 * running the AHPendingOrder query with the activity's customer, installation address and order
 * action ids, letting the activity convert the results. The rows can then be read as a list or as
 * string arrays of four attributes. Every method catches exceptions, pushes message 3009 onto the
 * session message stack and returns an empty or error result instead of throwing.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Display logic for the Pending Orders Tab.
 */
public abstract class PendingOrderActionsTab extends DisplayBase implements BusinessObject, NonTransactional, OnCreate
{
public static IlEntity find(String ObjName)
{
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(PendingOrderActionsTab.class, ObjName);
}


/**
 * Unlike the other methods, a failure here is thrown as DataManagerException rather than reported
 * through the message stack.
 */
public static IlEntity create(String ObjName) throws DataManagerException
{
    return (IlEntity) DataManagerFactory.get().create(PendingOrderActionsTab.class, ObjName);
}
@Override
public void onCreate()
{
    // The base display initialisation runs first; the relation then starts as an empty ListSet, so
    // reads before init see no rows.
    super.onCreate();

    // initialize the collection to be of type ListSet
    setm_dispPendingOrders(EpiCollections.EMPTY_LISTSET);
}

// Definitions of DB relations

/**
 * @Relation m_dispPendingOrders (1..N)
 */
protected abstract ListSet getm_dispPendingOrders();

/**
 * @Relation m_dispPendingOrders (0..N)
 */
protected abstract void setm_dispPendingOrders(ListSet obj);

/**
 * @add-method (0..N)
 */
protected abstract boolean  addm_dispPendingOrders(DispPendingUnits disp);


/**
 * @Relation m_ahi (1..1)
 */
protected abstract DisplayPendingOrdersGen getm_ahi();

/**
 * @Relation m_ahi (1..1)
 */
protected abstract void setm_ahi(DisplayPendingOrdersGen obj);


/**
 * @DBAttribute-methods (#getm_dispPendingOrders)
 */
private static final Attribute _m_dispPendingOrders = Utils.requireAttribute(PendingOrderActionsTab.class, "m_dispPendingOrders");
public List getDispPendingOrders()
{
    List aList = Collections.EMPTY_LIST;

    try
    {
        getField(_m_dispPendingOrders);
        aList = (List) getm_dispPendingOrders();
        return aList;
    }
    catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        // On failure the caller gets the immutable Collections.EMPTY_LIST that aList held before
        // the read.
        return aList;
    }
}

/**
 * @DBAttribute-methods (#setm_dispPendingOrders)
 */
public void setDispPendingOrders(List iDispList)
{
    try
    {
        // The relation is cleared first, so this replaces the rows; an empty input leaves none,
        // and a null input fails at isEmpty after the clear and is reported.
        setm_dispPendingOrders(EpiCollections.EMPTY_LISTSET);

        if (!iDispList.isEmpty())
        {
            Iterator iterator = iDispList.iterator();

            while(iterator.hasNext())
            {
                // Every element must be a DispPendingUnits; any other type stops the loop with the
                // rows added so far kept, and the error is reported.
                DispPendingUnits itr = (DispPendingUnits)iterator.next();
                addm_dispPendingOrders(itr);
            }
         }
    }
    catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}

/**
 * @attribute-filter
 */
public static final String atch$m_dispPendingOrders$ElementType = "mellano.oms.osact.foundation.DispPendingUnits";
public static final String atch$getDispPendingUnitsAsStrings$Signature = "java.lang.String[] getDispPendingUnitsAsStrings( )";
public List getDispPendingUnitsAsStrings()
{
    try
    {
        List listOfAttrs = new TypedList(String.class);
        List listOfPendingUnits = Collections.EMPTY_LIST;

        // These four names, in this order, choose which attributes of each pending unit
        // Guiservices.ObjArrayToStrArray turns into strings.
        listOfAttrs.add("orderId");
        listOfAttrs.add("referenceNumber");
        listOfAttrs.add("orderServiceRequiredDate");
        listOfAttrs.add("customerId");

        listOfPendingUnits = new ProtectableList(Guiservices.ObjArrayToStrArray(getm_dispPendingOrders(), listOfAttrs));

        return listOfPendingUnits;
    }
    catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return Collections.EMPTY_LIST;
    }
}

protected ErrorCode initPendingOrdersDisp()
{
    // Receives the raw query results before they are converted into display entities.
    List lTmpPendingOrders = new TypedList(Object.class);
    String lCustomerId = null;
    String lInstallationAddressId = null;
    String lOrderActionId = null;

    try
    {
        lCustomerId = getm_ahi().getCustomerId();
        lInstallationAddressId = getm_ahi().getInstallationAddressId();
        lOrderActionId = getm_ahi().getOrderActionIdVal();

        IlQuery query = null;
        IlQueryHolder queryH = null;
        ListSetHolder dispPendingOrdersHolder = null;


        // Run the query
        queryH = new IlQueryHolder(query);
        // The query is looked up by name through the holder; if it comes back empty, nothing
        // executes and the empty result list leads to the no-rows message.
        IlQuery.getTheQuery("AHPendingOrder", queryH);
        query = queryH.value;

        if (query != null)
        {
            // Parameters are added as customer id, installation address id, order action id;
            // reordering them changes which value each query parameter receives.
            query.addParameter(lCustomerId);
            query.addParameter(lInstallationAddressId);
            query.addParameter(lOrderActionId);
            query.executeQuery(lTmpPendingOrders);
        }

        if (!lTmpPendingOrders.isEmpty())
        {
            //Obtain the collection of display entities
            dispPendingOrdersHolder = new ListSetHolder(getm_dispPendingOrders());

            //Transform back-end to display entities
            if (getm_ahi().setDispPendingUnitsArray(lTmpPendingOrders, dispPendingOrdersHolder) != ErrorCode.successCN)
            {
                // Even when conversion fails, whatever the holder now contains is stored before
                // errorCN is returned, so partially built rows remain.
                setm_dispPendingOrders(dispPendingOrdersHolder.value);
                return ErrorCode.errorCN;
            }

            //update back to group
            setm_dispPendingOrders(dispPendingOrdersHolder.value);
        }
        else
        {
            // With no pending orders, the tab shows the text of message 797 on the first tab and
            // turns on its flash flag instead.
            setTabMessage();
        }

        return ErrorCode.successCN;
    }
    catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
}

protected void setTabMessage()
{
    try
    {
        IlMessage lMsgObj = null;

        lMsgObj = new IlMessage(797);
        getm_ahi().setMsgFirstTabVal(lMsgObj.getMsgText());
        getm_ahi().setIsFlashFirstTabVal(true);
    }
    catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}

@Override
public ErrorCode init()
{
    try
    {
        // m_ahi must be bound before loading, because initPendingOrdersDisp and setTabMessage read
        // everything through getm_ahi; an owning activity that is not a DisplayPendingOrdersGen
        // fails the cast and yields errorCN.
        setm_ahi((DisplayPendingOrdersGen) getAhi());

        if (initPendingOrdersDisp() != ErrorCode.successCN)
        {
            return ErrorCode.errorCN;
        }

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
 * These metadata constants mark the entity as not transactional and name ObjName as the primary
 * key that find and create use.
 */
public static final String atch$PendingOrderActionsTab$NoTransaction = "yes";
public static final String atch$PendingOrderActionsTab$PrimaryKey = "ObjName";
}
