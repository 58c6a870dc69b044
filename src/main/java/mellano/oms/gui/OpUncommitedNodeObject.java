package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.oqs.AssignmentPool;
import mellano.oms.oqs.TeamAssignmentPool;

import java.util.Collections;
import java.util.List;

/**
 * The object description for OMS NFC Domain Object: OpUncommitedNodeObject.
 * This object holds the description and search method of a user's UncommitedTodo folder.
 */

public abstract class OpUncommitedNodeObject extends OpAbstractNode implements BusinessObject, NonTransactional
{
    // --------------------------------- Constants -----------------------------------------
    public static final String atch$OpUncommitedNodeObject$NoTransaction = "yes";
    public static final String atch$OpUncommitedNodeObject$PrimaryKey = "ObjName";
    /**
     * Keep this text in step with the strGetUncommitedByUser method's name and parameter type if
     * either changes.
     */
    public static final String atch$strGetUncommitedByUser$Signature = "java.lang.String[] strGetUncommitedByUser( java.lang.String)";

    // ------------------------------- Static Finders --------------------------------------

    public static OpAbstractNode find(String pk)
    {
        return (OpAbstractNode) DataManagerFactory.get().findByPrimaryKey(OpUncommitedNodeObject.class, pk);
    }

    public static OpAbstractNode create(String pk) throws DataManagerException
    {
        return (OpAbstractNode) DataManagerFactory.get().create(OpUncommitedNodeObject.class, pk);
    }


    /**
     * This is a fill function for the folder children that are populated upon a folder's askForChildren.
     * @param iUserID  - userID for which the search is performed
     * @param o_attrList  - returned: the attributes of the returned set of Business Objects
     * @return           - set of BOs held by the folder.
     */
    public List getFolderChildren(String iUserID, ListHolder o_attrList)
    {

        try
        {
            // An empty typed set to start with. The user branch passes it through a holder; the
            // team branch replaces it.
            ListSet result = new TypedListSet(AssignmentPool.class);

            // There is no null check on Guiservices.account. A null account falls into the catch
            // and yields an empty list.
            if (Guiservices.account.useTeamOrderPool())
            {
            // The attribute holder is set before the search, so on failure it still names the
            // attributes for the empty result.
            o_attrList.value = new ProtectableList(GuiString.opUncommitedByTeamAtrs);
            result =   new ProtectableListSet( TeamAssignmentPool.getPoolManager().getUncommitedByTeam());
            }
            else
            {
            o_attrList.value = new ProtectableList(GuiString.opUncommitedAtrs);
            ListSetHolder resultH = new ListSetHolder(result);
            AssignmentPool.getUncommitedByUserId( Utils.strCast(iUserID),resultH);
            // The search writes its rows into resultH.value, so the result must be read back from
            // the holder.
            result = new ProtectableListSet( resultH.value);
            }

        return result;
        }catch(Exception e){
            // Failures become message 3009 on the session message stack, and the caller gets an
            // immutable empty list.
            IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
        return Collections.EMPTY_LIST;
        }
    }

    /**
     * Search method.
     * @param attrList The requested attributes to be returned
     * @param guiOpUserID the User ID
     * @return List Returned list. Each element contains only the set of attributes specified.
     */
    public List strGetUncommitedByUserAndAttr(List attrList, String guiOpUserID)
    {
        try{
            ListSet result = new TypedListSet(AssignmentPool.class);

            ListSetHolder resultH = new ListSetHolder(result);
            AssignmentPool.getUncommitedByUserId( Utils.strCast(guiOpUserID),resultH);
            result = new ProtectableListSet( resultH.value);

            // Each returned element keeps only the attributes listed in attrList.
            return Guiservices.ObjArrayToStrArray(result ,attrList);

        }catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }

    }

    /**
     * Search method. Return List of Orders containing only default attrList .
     * @param guiOpUserID The User ID
     * @return List Returned list. Each element contains only the set of attributes specified.
     */
    public List strGetUncommitedByUser(String guiOpUserID)
    {

        try
        {
            // Uses the same per-user attribute list as the non-team branch of getFolderChildren,
            // and never the team pool.
            return strGetUncommitedByUserAndAttr(GuiString.opUncommitedAtrs, guiOpUserID);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

} // end class OpUncommitedNodeObject
