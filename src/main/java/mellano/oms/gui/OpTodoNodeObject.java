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
 * The object description for OMS NFC Domain Object: OpTodoNodeObject.
 * This object holds the description and search method of a user's ToDo folder.
 */

public abstract class OpTodoNodeObject extends OpAbstractNode implements BusinessObject, NonTransactional
{
    // --------------------------------- Constants -----------------------------------------
    public static final String atch$OpTodoNodeObject$NoTransaction = "yes";
    public static final String atch$OpTodoNodeObject$PrimaryKey = "ObjName";
    /**
     * Keep this text in step with the strGetToDoByUser method's name and parameter type if either
     * changes.
     */
    public static final String atch$strGetToDoByUser$Signature = "java.lang.String[] strGetToDoByUser( java.lang.String)";

    // ------------------------------- Static Finders --------------------------------------

    public static OpAbstractNode find(String pk)
    {
        return (OpAbstractNode) DataManagerFactory.get().findByPrimaryKey(OpTodoNodeObject.class, pk);
    }

    public static OpAbstractNode create(String pk) throws DataManagerException
    {
        return (OpAbstractNode) DataManagerFactory.get().create(OpTodoNodeObject.class, pk);
    }

    /**
     * This is a fill function for the folder children that are populated upon a folder's askForChildren.
     * @param iUserID  - userID for which the search is performed
     * @param o_attrList  - returned: the attributes of the returned set of Business Objects
     * @return  listset -  set of BOs held by the folder.
     */
    public List getFolderChildren(String iUserID, ListHolder o_attrList)
    {

        try
        {
            // An empty typed set to start with. The user branch hands it to the lookup through a
            // holder; the team branch replaces it.
            ListSet result = new TypedListSet(AssignmentPool.class);
        // Guiservices.account is read without a null check. A null account ends in the catch below
        // and yields an empty list.
        if (Guiservices.account.useTeamOrderPool())
        {
            // The attribute holder is filled before the lookup. If the lookup throws, the caller
            // still gets the attribute names along with the empty result.
            o_attrList.value = new ProtectableList(GuiString.opToDoByTeamAtrs);
            result = new ProtectableListSet( TeamAssignmentPool.getPoolManager().getToDoByTeam());
        }
        else
        {
            o_attrList.value = new ProtectableList(GuiString.opToDoByUserAtrs);
            ListSetHolder resultH = new ListSetHolder(result);
            // The lookup returns its rows through resultH.value, not as a return value, so the
            // result is read back from the holder.
            AssignmentPool.getToDoByUserId( Utils.strCast(iUserID),resultH);
            result = new ProtectableListSet( resultH.value);
        }
      return result;
        }catch(Exception e)
        {
            // Failures are reported as message 3009 on the session message stack rather than
            // thrown. The caller only sees an empty list.
            IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            // Collections.EMPTY_LIST is immutable, so callers must not add to what this method
            // returns.
            return Collections.EMPTY_LIST;
      }
    }

    /**
     * Search method.
     * @param attrList The requested attributes to be returned
     * @param guiOpUserID the User ID
     * @return List Returned list. Each element contains only the set of attributes specified.
     */
    public List strGetToDoByUserAndAttr(List attrList, String guiOpUserID)
    {
        try{
            ListSet result = new TypedListSet(AssignmentPool.class);

            ListSetHolder resultH = new ListSetHolder(result);
            AssignmentPool.getToDoByUserId( Utils.strCast(guiOpUserID),resultH);
            result = new ProtectableListSet( resultH.value);

           // Reduces each business object to just the attributes named in attrList.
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
    public List strGetToDoByUser(String guiOpUserID)
    {
        try{
            // This always uses the per-user attribute list and per-user search; it has no
            // team-pool branch, unlike getFolderChildren.
            return strGetToDoByUserAndAttr(GuiString.opToDoByUserAtrs, guiOpUserID);
        }catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
         }
    }

} // end class OpTodoNodeObject
