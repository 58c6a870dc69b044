/*
 * Tree view holding a node for each customer the current GUI user has opened. getCustomerTV builds
 * a new view and registers it on the session's user profile; addCustomer and removeCustomer then
 * edit that view's node list, matching CustomerNode entries by customer ID. Adding a customer who
 * is already open only refreshes the caption, while a new one is loaded through MlCustomer, bound
 * to a CustomerNode and added, and then the profile's AP and ORD tree view filters for that
 * customer are cleared. Failures come back as false or null, with either a text in the caller's
 * StringHolder or a message on the session stack.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.osmediation.MlCustomer;

import java.util.Iterator;

public abstract class TvCustomer extends TreeView implements BusinessObject, NonTransactional {
    // attributes
    public static final String atch$TvCustomer$NoTransaction  = "yes";
    /**
     * Class attributes in the atch$Class$Attribute form: NoTransaction is "yes" and the primary
     * key is ObjName.
     */
    public static final String atch$TvCustomer$PrimaryKey     = "ObjName";

    // constructors
    public static TreeView find(String key) {
        // The cast throws ClassCastException if the stored object is not a TreeView.
        return (TreeView) DataManagerFactory.get().findByPrimaryKey(TvCustomer.class, key);
    }
    public static TreeView create(String key) throws DataManagerException {
        return (TreeView) DataManagerFactory.get().create(TvCustomer.class, key);
    }

    // methods
    public static TvCustomer getCustomerTV()
    {
        try
        {
            // The view is built by Factory.CreateAnon from the class name rather than through
            // create(key), so no caller-chosen primary key is involved.
            TvCustomer objCustomerTV = (TvCustomer)Factory.CreateAnon("mellano.oms.gui.TvCustomer");

            UpUserProfile userProfile = (UpUserProfile)IlSession.getSession().getGuiUserProfileVal();

            objCustomerTV.settreeViewID("1");
            // The tree view ID is fixed to "1", and the view is stored on the profile before it is
            // returned, so the profile and the caller hold the same instance.
            userProfile.setTvCustomerVal(objCustomerTV);

            return objCustomerTV;



        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // Null signals failure; the cause is on the session's message stack.
            return null;
        }

    }

    public boolean addCustomer(String iSCustID, StringHolder oErrorMsg)
    {
        try
        {
            CustomerNode objtemp=null;
            MlCustomer tmpCustomer = null;
            String custName = null;

            UpUserProfile userProfile = (UpUserProfile)IlSession.getSession().getGuiUserProfileVal();

            //check if the specified customer is already open
            for(java.util.Iterator _itr_n = getnodes().iterator(); _itr_n.hasNext(); )
            {
                TvNode n = (TvNode)_itr_n.next();
                if(n instanceof CustomerNode)
                {
                    objtemp = (CustomerNode)n;
                    // A node matches only if its customer ID is non-null and equal to iSCustID;
                    // the first match has its caption refreshed from the customer's current name,
                    // and true is returned without loading or adding anything.
                    if(objtemp.getCustIdVal() != null && objtemp.getCustIdVal().equals(iSCustID))
                    {
                        tmpCustomer = (MlCustomer)objtemp.getNodeObjectVal();
                        custName = Utils.strCast(tmpCustomer.getCustomerNameVal());
                        objtemp.setCaptionVal(custName);
                        return true;
                    }
                }
            }

            // Reached only when the customer is not open yet; a null result is the single case
            // reported through oErrorMsg, and if oErrorMsg itself is null the assignment throws
            // and the catch returns false instead.
            MlCustomer objCustomer = MlCustomer.GetCustomerByCustomerId(iSCustID);

            if(objCustomer == null)
            {
                oErrorMsg.value = "Error: Find Customer failed";
                return false;
            }

            CustomerNode objCustomerNode = (CustomerNode)Factory.CreateAnon("mellano.oms.gui.CustomerNode");
            // The node is filled from the customer, then tagged with a string form of its own
            // memory reference, and only then added to the view.
            objCustomerNode.setNodeObjectVal(objCustomer);
            objCustomerNode.setObjectMemRefVal(Uti.getStrFromMemRef(objCustomerNode));
            addnodes(objCustomerNode);

            // Both filters for this customer are reset only when the customer is newly opened, not
            // when it was already open.
            userProfile.clearTreeViewFilterForCustomerAP(iSCustID);
            userProfile.clearTreeViewFilterForCustomerORD(iSCustID);

            return true;

        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }


    public boolean removeCustomer(String iSCustID, StringHolder oErrorMsg)
    {
        try
        {
            CustomerNode objtemp=null;

            // The first CustomerNode with a non-null ID equal to iSCustID is removed and the
            // method returns at once, so the iterator is not advanced after removenodes changes
            // the node list.
            for(Iterator _itr_n = getnodes().iterator(); _itr_n.hasNext(); )
            {
                TvNode n = (TvNode)_itr_n.next();
                if(n instanceof CustomerNode)
                {
                    objtemp = (CustomerNode)n;
                    String customerId = objtemp.getCustIdVal();
                    if(customerId != null && customerId.equals(iSCustID))
                    {
                        removenodes(n);
                        return true;
                    }
                }
            }

            // Reached only when no node matched; this reason goes into the StringHolder, while
            // exceptions go to the message stack instead.
            oErrorMsg.value = "Error: Customer is not open";
            return false;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

}
