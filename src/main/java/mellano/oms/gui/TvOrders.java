/*
 * Builds a customer's orders tree view by adding two root nodes: an OrdersNode over an
 * OrdersNodeObject and an AssignedProductsNode over an AssignedProductsNodeObject, each given the
 * customer ID. The view is stored on the session's GUI user profile before it is returned.
 * getRootsItems exposes the view's nodes as a ProtectableListSet. Errors in either method are
 * pushed on the session's message stack and mapped to null or the empty list set.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;

public abstract class TvOrders extends TreeView implements BusinessObject, NonTransactional {
    // attributes
    public static final String atch$TvOrders$NoTransaction               = "yes";
    /**
     * Class attributes in the atch$Class$Attribute form: NoTransaction is "yes" and the primary
     * key is ObjName.
     */
    public static final String atch$TvOrders$PrimaryKey                  = "ObjName";
    /**
     * Attribute constant holding a signature text for getRootsItems, in the same atch$ naming
     * form.
     */
    public static final String atch$getRootsItems$Signature              = "mellano.oms.gui.TvNode[] getRootsItems( )";

    // constructors
    public static TreeView find(String key) {
        // Throws ClassCastException if the object found under the key is not a TreeView.
        return (TreeView) DataManagerFactory.get().findByPrimaryKey(TvOrders.class, key);
    }
    public static TreeView create(String key) throws DataManagerException {
        return (TreeView) DataManagerFactory.get().create(TvOrders.class, key);
    }


    // methods

    public static TvOrders getTVByCustID(String iCustId)
    {
        try{
            TvOrders objGuiTVOrders = (TvOrders)Factory.CreateAnon("mellano.oms.gui.TvOrders");
            OrdersNode objOrderNode = (OrdersNode)Factory.CreateAnon("mellano.oms.gui.OrdersNode");
            // The orders node holds the customer ID itself and gets the fixed key "Orders1", and
            // its node object carries the same ID.
            objOrderNode.setcustID(iCustId);
            objOrderNode.setKeyVal("Orders1");
            OrdersNodeObject objOrders = (OrdersNodeObject)Factory.CreateAnon("mellano.oms.gui.OrdersNodeObject");
            objOrders.Set_custID(iCustId);
            // The node is tagged with a string form of its own memory reference before its node
            // object is bound.
            objOrderNode.setObjectMemRefVal(Uti.getStrFromMemRef(objOrderNode));
            objOrderNode.setNodeObjectVal(objOrders);
            objGuiTVOrders.addnodes(objOrderNode);

            // The assigned-products node gets no key or customer ID of its own; only its node
            // object carries the customer ID.
            AssignedProductsNode objAPNode = (AssignedProductsNode)Factory.CreateAnon("mellano.oms.gui.AssignedProductsNode");
            AssignedProductsNodeObject objAssignedProducts  = (AssignedProductsNodeObject)Factory.CreateAnon("mellano.oms.gui.AssignedProductsNodeObject");
            objAssignedProducts.setCustIDVal(iCustId);
            objAPNode.setObjectMemRefVal(Uti.getStrFromMemRef(objAPNode));
            objAPNode.setNodeObjectVal(objAssignedProducts);
            objGuiTVOrders.addnodes(objAPNode);


            UpUserProfile guiUp = (UpUserProfile)IlSession.getSession().getGuiUserProfileVal();
            // The profile keeps this instance, so the next call for another customer replaces it
            // with a new view.
            guiUp.setTvOrdersVal(objGuiTVOrders);
            return objGuiTVOrders;

        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // Null is returned on failure after the error is pushed, so callers must check for it.
            return null;
        }
    }

    public ListSet getRootsItems()
    {
        try{

            // The view's nodes are returned wrapped in a new ProtectableListSet, not as the
            // getnodes() collection itself.
            return new ProtectableListSet(getnodes());
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // On failure the shared empty list set is returned, so by the return value alone an
            // error looks like a view with no roots.
            return EpiCollections.EMPTY_LISTSET;
        }
    }

}
