/*
 * Builds the order pool tree view for a user, holding an OpUserNode bound to an OpUserNodeObject
 * that carries the user ID. The node is taken from Guiservices.account when an account is present
 * and its getNode lookup succeeds; otherwise a new one is created through Factory. The finished
 * view is stored on the session's GUI user profile and returned, or null is returned after the
 * error is pushed on the message stack.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class TvOrderPool extends TreeView implements BusinessObject, NonTransactional {
    // attributes
    public static final String atch$TvOrderPool$NoTransaction  = "yes";
    /**
     * Class attributes in the atch$Class$Attribute form: NoTransaction is "yes" and the primary
     * key is ObjName.
     */
    public static final String atch$TvOrderPool$PrimaryKey     = "ObjName";

    // constructors
    public static TreeView find(String key) {
        return (TreeView) DataManagerFactory.get().findByPrimaryKey(TvOrderPool.class, key);
    }
    public static TreeView create(String key) throws DataManagerException {
        return (TreeView) DataManagerFactory.get().create(TvOrderPool.class, key);
    }

    // methods
    public static TvOrderPool getOPByUserId(String sUserId)
    {
        try
        {
            TvOrderPool objOrderPoolTV = (TvOrderPool)Factory.CreateAnon("mellano.oms.gui.TvOrderPool");

            IlSession session = IlSession.getSession();
            UpUserProfile userProfile = (UpUserProfile)session.getGuiUserProfileVal();

            OpUserNode objOPUserNode=null;
            String nodeObjType = "mellano.oms.gui.OpUserNode";
            // The node object is created up front but receives the user ID only after the node has
            // been chosen.
            OpUserNodeObject objUserOP = (OpUserNodeObject)Factory.CreateAnon("mellano.oms.gui.OpUserNodeObject");

            if (Guiservices.account != null)
            {
                // The holder starts with null, since no node is chosen yet; a true result from
                // getNode means the holder's value is used as the node.
                AnyObjectHolder objOPUserNodeH = new AnyObjectHolder(objOPUserNode);

                if(!Guiservices.account.getNode(nodeObjType, objOPUserNodeH))
                    objOPUserNode = (OpUserNode)Factory.CreateAnon("mellano.oms.gui.OpUserNode");
                else
                    objOPUserNode = (OpUserNode)objOPUserNodeH.value;
            }
            else
                objOPUserNode = (OpUserNode)Factory.CreateAnon("mellano.oms.gui.OpUserNode");

            // Whichever node was chosen, the account's or a new one, is bound to this user's node
            // object before it joins the view.
            objUserOP.setUserIDVal(sUserId);
            objOPUserNode.setNodeObjectVal(objUserOP);
            objOrderPoolTV.addnodes(objOPUserNode);

            // The view is stored on the profile before it is returned, so both refer to the same
            // instance.
            userProfile.setTvOrderPoolVal(objOrderPoolTV);

            return objOrderPoolTV;

        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
}
