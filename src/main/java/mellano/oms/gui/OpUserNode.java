/*
 * Represents one user's folder in the GUI tree and builds that folder's child nodes on demand.
 * setNodeObjectVal binds an OpUserNodeObject, copies its user ID and derives the key "User_<id>"
 * and a caption. getChildren adds up to three children in a fixed order: a "My To Do" node (team
 * pool only), the "My" folder, then either a "Supervised" node (team pool with a supervised team)
 * or a "Role" node. Each child object receives this node's user ID, so the ID must be set through
 * setNodeObjectVal or setUserIDVal before getChildren is called. Errors push message 3009 onto the
 * session's message stack, and the method returns a fallback value.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;

/**
 * The object description for OMS NFC Domain Object: OpUserNode.
 * This object is a folder object for a specific user.<br><br><b>Attributes:</b>
 * <li>userID - User Id for this folder.
 */

public abstract class OpUserNode extends TvNode implements BusinessObject, NonTransactional
{
    // --------------------------------- Constants -----------------------------------------
    public static final String atch$OpUserNode$NoTransaction = "yes";
    public static final String atch$OpUserNode$PrimaryKey = "ObjName";

    // ------------------------------- Static Finders --------------------------------------

    public static TvNode find(String pk)
    {
        // The result is typed as the TvNode base; callers cast to OpUserNode to reach the user ID
        // accessors.
        return (TvNode) DataManagerFactory.get().findByPrimaryKey(OpUserNode.class, pk);
    }

    public static TvNode create(String pk) throws DataManagerException
    {
        return (TvNode) DataManagerFactory.get().create(OpUserNode.class, pk);
    }

    // ------------------------- Attribute Access Methods --------------------------------
    protected abstract String getuserID();
    /**
     * Storage accessors for userID; the public wrappers getUserIDVal and setUserIDVal route
     * through them.
     */
    protected abstract void setuserID(String userID);

    // --------------------- Class specific Methods  --------------------------------------

    /**
     * This method receives the folder business object and sets it to the nodeobject attribute of this node.
     * @param newval - the folder business object to be set.
     * @return - true if the OpUserNodeObject was successfully set, otherwise false.
     */

    public boolean setNodeObjectVal(Object newval)
    {
        // bRes stays false unless every step below completes; any exception is logged and the
        // method returns false.
        boolean bRes = false;
        try
        {
            // A null or any other type returns false and leaves the node unchanged.
            if (!(newval instanceof OpUserNodeObject))
                return false;

            OpUserNodeObject OpUserNodeObject_ = (OpUserNodeObject)newval;
            setnodeObject( OpUserNodeObject_);

            String strMemRef = Uti.getStrFromMemRef(this);
            setobjectMemRef(strMemRef);
            // The user ID is copied first because the key on the next lines is built from it.
            setuserID( OpUserNodeObject_.getUserIDVal());

            // Example: a user ID of "u42" gives the key "User_u42".
            String strKey = "User_" + Utils.strCast(getuserID());
            setkey(strKey);

            if (Guiservices.account != null)
            {
                StringHolder captionHolder  = new  StringHolder(getcaption());
            // If the account supplies no caption (false), the caption becomes the user ID itself;
            // otherwise the account's caption is kept.
            if (!Guiservices.account.getNodeCaption(this, captionHolder))
            {
                setcaption( captionHolder.value);
                setcaption( Utils.strCast(getuserID()));
            }
            else
                setcaption( captionHolder.value);
            }

        //initialize miscellaneous node data (like tree attribute)
        NodeInfo.setInfo ( this);

            // Set only after NodeInfo.setInfo has returned.
            bRes = true;
        }
        catch(Exception e)
        {
            IlMessage msg  = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push( msg);
        }
        return bRes;
    }

    public ListSet getChildren()
    {
        try
        {
            // Children are added in the order My To Do, My folder, then Supervised or Role.
            ListSet objGUITVNode = new TypedListSet(TvNode.class);
            // "My" folder with all it's children lists
            OpMyfolderNode oMyFolderNode = null;
            String nodeObjType = "mellano.oms.gui.OpMyfolderNode";
            // The My folder object is always created here, while the node for it may later come
            // from the account.
            OpMyfolderNodeObject oMyFolderNodeObject = (OpMyfolderNodeObject) Factory.CreateAnon(
                                                            "mellano.oms.gui.OpMyfolderNodeObject");

            // "Role" subtree node and object
            OpRoleNode oRoleNode = null;
            OpRoleNodeObject oRoleNodeObject = null;

            // "MyToDo" node and object
            OpMyTodoNode oMyToDoNode = null;
            OpMyTodoNodeObject oMyToDoNodeObject  = null;

            // "Supervised " node and subtree object
            OpSupervisedNode oSupervisedNode = null;
            OpSupervisedNodeObject oSupervisedNodeObject = null;
            String supervisedTeam = null;

            // The session is read once here and used later to find the supervised team.
            IlSession oSession = IlSession.getSession();

            // create "My To Do" subtree , only when the Team Pool is used
            if (Guiservices.account.useTeamOrderPool() )
            {
                // Unlike the My and Role children, the To Do and Supervised nodes are bound with
                // setNodeObject instead of setNodeObjectVal.
                oMyToDoNode = (OpMyTodoNode ) Factory.CreateAnon("mellano.oms.gui.OpMyTodoNode");
                oMyToDoNodeObject = (OpMyTodoNodeObject ) Factory.CreateAnon("mellano.oms.gui.OpMyTodoNodeObject");
                oMyToDoNodeObject.setUserIDVal(getUserIDVal());
                       oMyToDoNode.setNodeObject(oMyToDoNodeObject);
                objGUITVNode.add(oMyToDoNode);

            }

            // add the "My" folder (children defined in the MyFolderNodeObject...)
            if (Guiservices.account != null)
            {
                // The account may return an existing My folder node through the holder; a false
                // result means it has none, and a new node is created from the class name.
                AnyObjectHolder oMyFolderNodeH = new  AnyObjectHolder(oMyFolderNode);
                if (!Guiservices.account.getNode(nodeObjType, oMyFolderNodeH))
                    oMyFolderNode = (OpMyfolderNode)Factory.CreateAnon(nodeObjType.toString());
                else
                oMyFolderNode = (OpMyfolderNode) oMyFolderNodeH.value;
            }

            // The user ID is passed to the child object before binding, so the My folder is built
            // for the same user as this node.
            oMyFolderNodeObject.setUserIDVal( getuserID());
              oMyFolderNode.setNodeObjectVal( oMyFolderNodeObject);
            objGUITVNode.add(oMyFolderNode);


            // add "Supervised" subtree when using Team Pool (if a team is supervised), otherwise "Role" subtree
            if (Guiservices.account.useTeamOrderPool() )
            {
                // With no supervised team, no node fills this slot. Team mode then yields 2
                // children (To Do and My) instead of 3; per-user mode always yields 2 (My and
                // Role).
                supervisedTeam = oSession.getSupervisedTeam();
                if (supervisedTeam !=null)
                {
                    oSupervisedNode = (OpSupervisedNode) Factory.CreateAnon("mellano.oms.gui.OpSupervisedNode");
                    oSupervisedNodeObject = (OpSupervisedNodeObject) Factory.CreateAnon("mellano.oms.gui.OpSupervisedNodeObject");
                    oSupervisedNodeObject.setUserIDVal(getUserIDVal());
                       oSupervisedNode.setNodeObject(oSupervisedNodeObject);
                    objGUITVNode.add(oSupervisedNode);

                }

            }
            else
            {
                // Per-user mode takes the Role subtree in place of To Do and Supervised, and binds
                // it with setNodeObjectVal like the My folder.
                oRoleNode = (OpRoleNode) Factory.CreateAnon("mellano.oms.gui.OpRoleNode");
                oRoleNodeObject = (OpRoleNodeObject ) Factory.CreateAnon("mellano.oms.gui.OpRoleNodeObject");
                oRoleNodeObject.setUserIDVal( getuserID());
                oRoleNode.setNodeObjectVal( oRoleNodeObject);
                objGUITVNode.add(oRoleNode);
            }

            return objGUITVNode;

        }
        catch(Exception e)
        {
            IlMessage msg  = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push( msg);
            // Any failure drops the whole list, including children already built, and returns the
            // shared empty list set.
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public void setUserIDVal( String  newval)
    {
        try
        {
            setuserID( newval);
        }
        catch(Exception e)
        {
             IlMessage msg  = new IlMessage(3009, e, true);
                      IlSession.getSession().getMessageStack().push( msg);
        }
    }

    public String getUserIDVal()
    {
        try
        {
            return getuserID();
        }
        catch(Exception e)
        {
             IlMessage msg  = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push( msg);
            // Returns null on failure, the same value a caller sees for an unset ID.
            return null;
        }
    }

} // end class OpUserNode
