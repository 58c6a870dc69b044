/*
 * Represents one user's "Uncommited" folder in the GUI tree. setNodeObjectVal binds an
 * OpUncommitedNodeObject, copies its user ID and derives the node's key and caption from it.
 * getChildren returns an empty list set on both of its paths, so the folder has no child nodes.
 * getCaptionAndCounter adds a count to the caption, taken from the team pool or from the per-user
 * assignment pool depending on the account setting. Each method reports failures by pushing
 * message 3009 onto the session's message stack and returning a fallback value instead of
 * throwing. In per-user mode the user ID must be set before getCaptionAndCounter runs, because the
 * count query reads it.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.oqs.AssignmentPool;
import mellano.oms.oqs.TeamAssignmentPool;

/**
 * The object description for OMS NFC Domain Object: OpUncommitedNode.
 * This object is a folder object it provides method for initializing the Uncommited folder.<br><br><b>Attributes:</b>
 * <li>userID - The User ID used in the Uncommited folder.
 */

public abstract class OpUncommitedNode extends TvNode implements BusinessObject, NonTransactional
{
    // --------------------------------- Constants -----------------------------------------
    public static final String atch$OpUncommitedNode$NoTransaction = "yes";
    public static final String atch$OpUncommitedNode$PrimaryKey = "ObjName";



    // ------------------------------- Static Finders --------------------------------------
    public static TvNode find(String pk)
    {
        // The lookup is done for OpUncommitedNode.class but the result is typed as the TvNode
        // base, so callers must cast to reach getUserIDVal or getCaptionAndCounter.
        return (TvNode) DataManagerFactory.get().findByPrimaryKey(OpUncommitedNode.class, pk);
    }

    public static TvNode create(String pk) throws DataManagerException
    {
        return (TvNode) DataManagerFactory.get().create(OpUncommitedNode.class, pk);
    }

    // ------------------------- Attribute Access Methods --------------------------------
    protected abstract String getuserID();
    /**
     * Storage accessors for userID; the public getUserIDVal and setUserIDVal wrappers below go
     * through them and report errors instead of throwing.
     */
    protected abstract void setuserID(String userID);
    // --------------------- Class specific Methods  --------------------------------------

    public boolean setNodeObjectVal(Object newval)
    {
        // bRes becomes true only after every step has finished, so a failure at any later step is
        // logged and still returns false.
        boolean bRes = false;
        try
        {
            // A null or any other type fails this check and returns false before the node's state
            // is touched.
            if (!(newval instanceof OpUncommitedNodeObject))
                return false;

            OpUncommitedNodeObject OpUncommitedNodeObject_ = (OpUncommitedNodeObject)newval;
            setnodeObject( OpUncommitedNodeObject_);

            String strMemRef = Uti.getStrFromMemRef(this);
            setobjectMemRef(strMemRef);
            // The user ID has to be copied before the key is built, because the key is derived
            // from getuserID().
            setuserID( OpUncommitedNodeObject_.getUserIDVal());

            // Example: a user ID of "u42" gives the key "Uncommited_u42".
            String strKey = "Uncommited_" + Utils.strCast(getuserID());
            setkey( strKey);

            // When there is no account, the caption is left as it was.
            if (Guiservices.account != null)
            {
                StringHolder captionHolder  = new  StringHolder(getcaption());
                // A false result means the account supplied no caption, and the final caption then
                // becomes the localized GUI string with ID "1089"; a true result keeps the
                // account's caption.
                if (!Guiservices.account.getNodeCaption(this, captionHolder))
                {
                    setcaption(captionHolder.value);
                    IlSession.getCorrectLanguage();
                    String guiCaption = GuiString.getStringByID(Utils.strCast("1089"));
                    setcaption(Utils.strCast(guiCaption));
                }
                else
                    setcaption(captionHolder.value);
            }

            //initialize miscellaneous node data (like tree attribute)
            NodeInfo.setInfo ( this);

            // Reached only after NodeInfo.setInfo has returned.
            bRes = true;
        }
        catch(Exception e)
        {
                IlMessage msg  = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push( msg);
        }
        return bRes;
    }

    /**
     * Override the getChildren to return empty children list since there are no children under the "Uncommited" folder.
     */
    public ListSet getChildren()
    {
     try{
     ListSet children = null;

            // Both the normal path and the error path return the same shared empty list set.
            children = EpiCollections.EMPTY_LISTSET;

     return children;
     }catch(Exception e)
     {
          IlMessage msg  = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push( msg);
          return EpiCollections.EMPTY_LISTSET;
     }
    }

    public void setUserIDVal(String newval)
    {
        try
        {
            setuserID(newval);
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
            // Returns null on failure, so callers cannot tell a failed read from an unset ID.
            return getuserID();
        }
        catch(Exception e)
        {
             IlMessage msg  = new IlMessage(3009, e, true);
                      IlSession.getSession().getMessageStack().push( msg);
            return null;
        }
    }


    /*
    Returns the caption followed by the number of uncommited
    assignments (for the team or for this user) in parentheses.
    */
    public String getCaptionAndCounter()
    {
        try
        {
            // Example: a caption of "Pending" and a count of 5 give "Pending (5)".
            String captionAndCounter  = null;
            String counter  = null;

            // In team mode the count covers the team's uncommitted assignments and ignores this
            // node's user ID; otherwise it is queried for this node's user.
            if (Guiservices.account.useTeamOrderPool() )
            {
            counter =Utils.strCast(TeamAssignmentPool.getPoolManager().getCounterUncommitedByTeam());
            }
            else
            {
            // try to get counter from DB
            counter =Utils.strCast(AssignmentPool.getCounterUncommitedByUserId(Utils.strCast(getuserID())));
            }

            captionAndCounter = getcaption() + " (" + counter +")";
            return captionAndCounter;
        }
        catch(Exception e)
        {
           IlMessage msg  = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push( msg);
           // On failure the result is null, not the bare caption.
           return null;
        }
     }

} // end class OpUncommitedNode
