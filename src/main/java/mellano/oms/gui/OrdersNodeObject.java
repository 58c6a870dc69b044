/*
 * Serves as the node object behind an OrdersNode, holding a customer ID and querying that
 * customer's orders. queryByCustomerId and strQueryByCustomerId both open the backend orders tree
 * by customer ID with a null order ID, then read the CollapsedTree results back from a holder.
 * strQueryByCustomerId also turns them into strings for the requested attributes through
 * Guiservices.ObjArrayToStrArray. OrdersNode.setNodeObjectVal reads the customer ID through
 * getCustIDVal. Each method catches any exception, pushes message 3009 onto the session message
 * stack and returns null or an empty collection.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oqs.CollapsedTree;

import java.util.Collections;
import java.util.List;

// ----------------------------OrdersNodeObject.java -------------------------------
// Description:
//     Class OrdersNodeObject - this class is used as the NodeObject
//
// ----------------------------------------------------------------------------------
public abstract class OrdersNodeObject implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional
{
    public static final String atch$OrdersNodeObject$NoTransaction = "yes";
    public static final String atch$OrdersNodeObject$PrimaryKey = "ObjName";
    /**
     * Metadata string recording the signature under which queryByCustomerId is described.
     */
    public static final String atch$queryByCustomerId$Signature = "mellano.oms.oqs.CollapsedTree[] queryByCustomerId( )";
    /**
     * Metadata string recording the signature of strQueryByCustomerId, with its attribute list
     * given as a string array.
     */
    public static final String atch$strQueryByCustomerId$Signature = "java.lang.String[] strQueryByCustomerId( java.lang.String[])";

    public abstract String getObjName() ;
    public abstract void setObjName(String newval) throws mellano.epi.error.ReadOnlyAttributeException ;
    /**
     * Looks the object up by its ObjName primary key through the current data manager.
     */
    public static OrdersNodeObject find(String pk)
    {
        return (OrdersNodeObject) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(OrdersNodeObject.class, pk) ;
    }

    /**
     * Creates a new instance under the given key; a DataManagerException reaches the caller.
     */
    public static OrdersNodeObject create(String pk)throws mellano.epi.datamanager.DataManagerException
    {
        return (OrdersNodeObject) mellano.epi.datamanager.DataManagerFactory.get().create(OrdersNodeObject.class, pk) ;
    }


    // ---------------------------- custID() -------------------------------------------------
    // Description:
    //		Property custID.
    // ------------------------------------------------------------------------------------
    /**
     * getter for field 'custID'.
     *
     * @return String
     */
    public abstract String getcustID();

    /**
     * setter for field 'custID'.
     *
     * @param newval
     */
    public abstract void setcustID(String newval);

    // ---------------------------- queryByCustomerId() ------------------------------------------------
    // Description:
    //		queryByCustomerId.
    // ------------------------------------------------------------------------------------

    /**
     * @return Orders Collpased Tree list
     */
    public ListSet queryByCustomerId()
    {
        // Returns the customer's CollapsedTree records wrapped in a ProtectableListSet. If no
        // customer ID is set, null is passed as the customer to openOrdersTree.
        try
        {

            ListSet orders = new TypedListSet(CollapsedTree.class);
            ListSetHolder ordersH = new ListSetHolder(orders);
            // openOrdersTree fills the holder instead of returning a value, so the result is read
            // back from ordersH.value.
            mellano.oms.oqs.CollapsedTree.openOrdersTree(this.getcustID(), null, ordersH);
            orders = new mellano.epi.util.ProtectableListSet(ordersH.value);
            return orders;
        }

        catch (java.lang.Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return EpiCollections.EMPTY_LISTSET;
        }


    }


    // ------------------------- Set_custID ---------------------------------------------
    // Description:
    //		Property Set_custID.
    // ------------------------------------------------------------------------------------
    /**
     * @param newval
     */
    public void Set_custID(String newval)
    {

        // Wraps setcustID so that a failing setter is reported on the message stack instead of
        // being thrown.
        try
        {
            this.setcustID(newval);
        }

        catch (java.lang.Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    /**
     * @param attrList AttrList
     * @return String list
     */
    public List strQueryByCustomerId(List attrList)
    {
        // Fetches the same records as queryByCustomerId; attrList selects which attributes of each
        // order become strings, and any failure gives an empty list.
        try
        {

            ListSet orders = new TypedListSet(CollapsedTree.class);
            ListSetHolder ordersH = new ListSetHolder(orders);
            mellano.oms.oqs.CollapsedTree.openOrdersTree(this.getcustID(), null, ordersH);
            orders = new mellano.epi.util.ProtectableListSet(ordersH.value);

            return Guiservices.ObjArrayToStrArray(orders, attrList);

        }

        catch (java.lang.Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return Collections.EMPTY_LIST;
        }


    }

    // ---------------------------- getCustIDVal -------------------------------------------
    // Description:
    //		Method getCustIDVal, returns the CustId
    // ------------------------------------------------------------------------------------
    /**
     * @return Customer Id
     */
    public String getCustIDVal()
    {
        // Returns null both when no customer ID is stored and when reading it fails.
        try
        {
            return (this.getcustID());
        }

        catch (java.lang.Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return null;
        }
    }

}
