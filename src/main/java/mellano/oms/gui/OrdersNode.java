/*
 * Builds the tree-view caption node for one customer's orders, and the order nodes under it.
 * setNodeObjectVal takes an OrdersNodeObject, copies its customer ID, and derives the node key and
 * a caption showing the order count and any active tree-view filter. getChildrenObjects fetches
 * CollapsedTree records through a GuiAccount hook or by opening the orders tree by order ID or
 * customer ID. getChildren keeps only those records and getTVNodesFromObjects wraps each in a new
 * OrderNode. Every method catches any exception, pushes message 3009 onto the session message
 * stack and returns an empty collection, false or null.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.oqs.CollapsedTree;
import mellano.oms.oqs.OqsTreeViewFilterBase;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

// ---------------------------- OrdersNode.java -------------------------------
// Description:
//     Class OrdersNode - this class is used for caption for
//     list of orders per customer.
// ---------------------------------------------------------------------------------------
public abstract class OrdersNode extends TvNode implements BusinessObject, NonTransactional
{
    /**
     * Metadata constant that marks the type as running without a transaction, in line with the
     * NonTransactional interface it implements.
     */
    public static final String atch$OrdersNode$NoTransaction = "yes";
    /**
     * Metadata naming ObjName as the primary-key attribute; find and create below take that key as
     * a string.
     */
    public static final String atch$OrdersNode$PrimaryKey = "ObjName";

    /**
     * Looks the node up by primary key through the current data manager and casts the result to
     * TvNode.
     */
    public static TvNode find(String pk)
    {
        return (TvNode) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(OrdersNode.class, pk);
    }

    /**
     * Creates a new instance under the given key; a DataManagerException from the data manager
     * reaches the caller instead of being caught.
     */
    public static TvNode create(String pk) throws mellano.epi.datamanager.DataManagerException
    {
        return (TvNode) mellano.epi.datamanager.DataManagerFactory.get().create(OrdersNode.class, pk);
    }


    // ---------------------------- CustId() -------------------------------------------------
    // Description:
    //		Property CustId.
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

    // ---------------------------- orderID() ------------------------------------------------
    // Description:
    //		Property orderID.
    // ------------------------------------------------------------------------------------
    /**
     * getter for field 'orderID'.
     *
     * @return String
     */
    public abstract String getorderID();

    /**
     * setter for field 'orderID'.
     *
     * @param newval
     */
    public abstract void setorderID(String newval);


    // ---------------------------- getChildren() ---------------------------------------------
    // Description:
    //		Method getChildren, returns OrdersNode childrens.
    // ----------------------------------------------------------------------------------------

    /**
     * @return List of children
     */
    public ListSet getChildren()
    {
        // Keeps only the CollapsedTree entries from getChildrenObjects and converts them to
        // OrderNode tree nodes. getChildrenObjects may clear the stored order ID, so calling this
        // can use up an ID set by setItemId.
        try
        {
            CollapsedTree lChild = null;

            ListSet objOrders = new TypedListSet(CollapsedTree.class);

            // The raw list is copied into a ProtectableList before iterating; if
            // getChildrenObjects failed it returned an empty list, so no children result.
            List lChildren = new ProtectableList(getChildrenObjects());

            Iterator iterator = lChildren.iterator();

            while (iterator.hasNext())
            {

                Object o = iterator.next();
                // Other element types are dropped, so a list holding two CollapsedTree objects and
                // one string yields two child nodes.
                if (o instanceof CollapsedTree)
                {
                    lChild = (CollapsedTree) o;
                    objOrders.add(lChild);
                }

            }

            // Null is passed for both parent key and root ID, and the resulting nodes are wrapped
            // in a ProtectableListSet before being returned.
            return new ProtectableListSet(this.getTVNodesFromObjects(null, null, objOrders));
        }
        catch (java.lang.Exception e)
        {
            // Any failure, including one during conversion, is reported on the session message
            // stack and the node shows no children instead of throwing.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return EpiCollections.EMPTY_LISTSET;
        }
    }

    // ---------------------------- getChildrenObjects() ----------------------------------------
    // Description:
    //		Method getChildrenObjects, returns OrdersNode childrens.
    // ------------------------------------------------------------------------------------------

    /**
     * @return List of objects
     */
    public List getChildrenObjects()
    {
        // GuiAccount is asked first. When getOrderChildren returns true, the holder's value
        // becomes the result and the stored order ID is left as it is; otherwise the backend
        // orders tree is opened.
        try

        {
            String attrOrderId = null;

            ListSet objOrders = new TypedListSet(CollapsedTree.class);

            ListSetHolder objOrdersH = new ListSetHolder(objOrders);

            // The hook gets the customer ID through Utils.strCast, while the customer-wide
            // fallback below passes getCustomerID() directly.
            if (!GuiAccount.getOrderChildren(Utils.strCast(getCustomerID()), objOrdersH))
            {

                attrOrderId = this.getOrderIDVal();
                // An order ID stored through setItemId narrows the query to that single order,
                // with a null customer. With no order ID, the tree is opened for the whole
                // customer and the null order ID is passed along.
                if (attrOrderId != null)
                {

                    // The holder is reset to the empty typed set before openOrdersTree fills it,
                    // since the hook call may have replaced its value.
                    objOrdersH.value = objOrders;

                    //Get the order from the backend.
                    CollapsedTree.openOrdersTree(null, attrOrderId, objOrdersH);
                    // openOrdersTree delivers its result through the holder, so the filled value
                    // is read back from it and wrapped.
                    objOrders = new ProtectableListSet(objOrdersH.value);
                }
                else
                {
                    objOrdersH.value = objOrders;
                    CollapsedTree.openOrdersTree(this.getCustomerID(), attrOrderId, objOrdersH);
                    objOrders = new ProtectableListSet(objOrdersH.value);
                }

                // The order ID is cleared after every backend fetch. For example, after
                // setItemId("O5") the first expansion shows only order O5 and later ones show all
                // of the customer's orders.
                setOrderIDVal(null);
            }

            else
            {
                objOrders = new ProtectableListSet(objOrdersH.value);
            }

            return objOrders;
        }
        catch (java.lang.Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            // On failure the shared immutable empty list is returned after the message is pushed.
            return Collections.EMPTY_LIST;
        }
    }


    // ---------------------------- getTVNodesFromObjects() ----------------------------------------
    // Description:
    //		Method getTVNodesFromObjects, returns the list of TvNode objects that will server as childrens of the passed parent.
    // ----------------------------------------------------------------------------------------------

    /**
     * @param iParentKey ParentKey
     * @param iRootID RootID
     * @param iObjects Objects
     * @return ListSet of TvNodes
     */
    public ListSet getTVNodesFromObjects(String iParentKey, String iRootID, List iObjects)
    {
        // Wraps each CollapsedTree in iObjects in a fresh OrderNode, in iteration order, and skips
        // other elements; an empty input gives an empty TvNode set.
        try
        {

            ListSet objGUITVNode = new TypedListSet(TvNode.class);
            ListSet objOrders = new TypedListSet(CollapsedTree.class);
            ListSet objGuiOrders = new TypedListSet(OrderNode.class);

            OrderNode objOrderNode = null;
            CollapsedTree lChild = null;

            // iObjects must not be null: isEmpty is called on it, and the resulting exception ends
            // in the catch block with an empty result.
            if (!iObjects.isEmpty())
            {

                Iterator iterator = iObjects.iterator();

                //moving 'CollapsedTree' objects from the list 'iObjects' to the list 'objOrders'.
                while (iterator.hasNext())
                {

                    Object o = iterator.next();
                    if (o instanceof CollapsedTree)
                    {
                        lChild = (CollapsedTree) o;
                        objOrders.add(lChild);
                    }

                }

                //back-end to gui transformation (CollapsedTree to OrderNode).
                Iterator orderIterator = objOrders.iterator();

                while (orderIterator.hasNext())
                {
                    CollapsedTree o = (CollapsedTree) orderIterator.next();

                    // Each child is a new anonymous OrderNode created by class name through
                    // Factory.CreateAnon, with the CollapsedTree attached as its node object.
                    objOrderNode = (OrderNode) Factory.CreateAnon(mellano.oms.gui.OrderNode.class.getName());

                    objOrderNode.setNodeObjectVal(o);

                    objGuiOrders.add(objOrderNode);
                }

                // The OrderNode set is copied into a TvNode-typed set to match the declared result
                // of the method.
                objGUITVNode.addAll(objGuiOrders);
            }

            return objGUITVNode;
        }

        catch (java.lang.Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return EpiCollections.EMPTY_LISTSET;
        }
    }


    // ---------------------------- setNodeObjectVal --------------------------------------------
    // Description:
    //		Method setNodeObjectVal sets the object that will serve as the nodeObject.
    // 			This method is used by model utils and you should set in her all attributes needed !
    //
    // ------------------------------------------------------------------------------------------

    /**
     * @param newval
     * @return boolean
     */
    @Override
    public boolean setNodeObjectVal(Object newval)
    {
        // Only an OrdersNodeObject is accepted; anything else, including null, returns false
        // before any attribute of this node changes.
        try
        {
            String guiCaption = null;

            if (!(newval instanceof OrdersNodeObject))
            {
                return false;
            }

            OrdersNodeObject objGUIORDERSNODEOBJECT = (OrdersNodeObject) newval;

            setnodeObject(objGUIORDERSNODEOBJECT);


            String custIdVal = objGUIORDERSNODEOBJECT.getCustIDVal();

            setCustomerID(custIdVal);

            // The order ID is reset so that the first expansion after binding lists all orders of
            // the customer.
            setOrderIDVal(null);

            // Key example: customer ID "C17" gives key "Customer_C17_Orders".
            setkey("Customer_" + Utils.strCast(getCustomerID()) + "_Orders");

            IlSession.getCorrectLanguage();

            //If Account exists, set number of children
            if (mellano.oms.gui.Guiservices.account != null)
            {
                // The caption is set only when Guiservices.account exists. The account's
                // getNodeCaption may supply one through the holder, which starts with the current
                // caption.
                StringHolder captionHolder = new StringHolder(getcaption());

                boolean caption_found = mellano.oms.gui.Guiservices.account.getNodeCaption(this, captionHolder);

                if (!caption_found)
                {
                    // Without an account-supplied caption, the text of GUI string 3000 is followed
                    // by the customer's order count, e.g. "<text> (5)" for five orders.
                    int numChildren = mellano.oms.oqs.CollapsedTree.getCounterOrdersByCustomerId(Utils.strCast(getCustomerID()));

                    guiCaption = GuiString.getStringByID(Utils.strCast("3000"));

                    setcaption(Utils.strCast(guiCaption) + " (" + Utils.strCast(numChildren) + ")");
                }
                else
                {
                    setcaption(captionHolder.value);
                }
            }

            mellano.oms.gui.NodeInfo.setInfo(this);

            // The caption node is marked bold with the flag value "t".
            setisBold("t");

            IlSession session = IlSession.getSession();
            UpUserProfile userProfile = (UpUserProfile) session.getGuiUserProfileVal();
            // The profile is used without a null check; if this throws, the method returns false
            // with key and caption already set.
            if (userProfile.isTreeViewFilterDefinedForCustomer(getCustomerID()) && !userProfile.isTreeViewFilterDisabled(getCustomerID()))
            {
                OqsTreeViewFilterBase filter = userProfile.getTreeViewFilterForCustomer(getCustomerID());
                guiCaption = GuiString.getStringByID(Utils.strCast("3003"));
                String filterNameVal = filter.getFilterNameVal();
                // A named active filter appends " (<text 3003> - <name>)"; a null or empty name
                // appends only " (<text 3003>)".
                if (filterNameVal != null && !filterNameVal.equals(""))
                    setcaption(getcaption() + " (" + Utils.strCast(guiCaption) + " - " + Utils.strCast(filterNameVal) + ")");
                else
                    setcaption(getcaption() + " (" + Utils.strCast(guiCaption) + ")");
            }
            return true;
        }
        catch (java.lang.Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return false;
        }
    }

    // ------------------------- setOrderIDVal ---------------------------------------------
    // Description:
    //		Property setOrderIDVal.
    // ------------------------------------------------------------------------------------
    /**
     * @param newval
     */
    public void setOrderIDVal(String newval)
    {

        // Wraps setorderID so that a failing setter is reported on the message stack instead of
        // being thrown.
        try
        {
            this.setorderID(newval);
        }

        catch (java.lang.Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    // ---------------------------- getOrderIDVal() ------------------------------------------------
    // Description:
    //		Property getOrderIDVal.
    // ------------------------------------------------------------------------------------
    /**
     * @return String
     */
    public String getOrderIDVal()
    {
        // Returns null both when no order ID is stored and when reading it fails.
        try
        {
            return this.getorderID();
        }

        catch (java.lang.Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return null;
        }
    }

    // ------------------------- setCustomerID ---------------------------------------------
    // Description:
    //		Property setCustomerID.
    // ------------------------------------------------------------------------------------
    /**
     * @param newval
     */
    public void setCustomerID(String newval)
    {

        // Wraps setcustID; a failure is reported on the message stack and the old value may
        // remain.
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


    // ---------------------------- getCustomerID() ------------------------------------------------
    // Description:
    //		Property getCustomerID.
    // ------------------------------------------------------------------------------------
    /**
     * @return String
     */
    public String getCustomerID()
    {
        // Returns null both when no customer ID is stored and when reading it fails.
        try
        {
            return this.getcustID();
        }

        catch (java.lang.Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return null;
        }
    }

    /**
     * Stores the item ID as the order ID, which the next backend fetch in getChildrenObjects uses
     * once and then clears.
     */
    public void setItemId(String iItemId)
    {
        this.setOrderIDVal(iItemId);
    }
}
