/*
 * Supplies the role's to-do assignments for a tree node, either as pool objects for a folder view
 * or as string rows for given attributes. Both paths call AssignmentPool.getToDoByRole through a
 * ListSetHolder seeded with an empty TypedListSet of AssignmentPool and wrap the filled value in a
 * ProtectableListSet. strGetToDoByRole reuses the attribute variant with
 * GuiString.opToDoByRoleAtrs, the same set that getFolderChildren reports. Exceptions become an
 * IlMessage on the session stack and an empty list.
 */
package mellano.oms.gui;

import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/**
 * Class OpRoleNodeObject
 */
abstract public class OpRoleNodeObject extends OpAbstractNode
    implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional {
// Attachments
    public static final String atch$OpRoleNodeObject$NoTransaction =
        "yes";
    public static final String atch$OpRoleNodeObject$PrimaryKey =
        "ObjName";
    public static final String atch$strGetToDoByRoleAndAttr$Signature =
        "java.lang.String[] strGetToDoByRoleAndAttr( java.lang.String[])";
    public static final String atch$strGetToDoByRole$Signature =
        "java.lang.String[] strGetToDoByRole( )";

    /**
     * Looks up an instance of this class by primary key through the data manager.
     */
    public static OpAbstractNode find(String pk) {
        return (OpAbstractNode) mellano.epi.datamanager.DataManagerFactory.get().
        findByPrimaryKey(OpRoleNodeObject.class, pk);
    }

    public static OpAbstractNode create(String pk) throws mellano.epi.datamanager.DataManagerException {
        return (OpAbstractNode) mellano.epi.datamanager.DataManagerFactory.get().
            create(OpRoleNodeObject.class, pk);
    }

    /**
     * The iUserID argument is not used, so the result is always the role-wide to-do list.
     * o_attrList is set to the role to-do attributes before the query runs, so it is filled even
     * if the query then fails.
     */
    public java.util.List getFolderChildren(String iUserID, mellano.epi.util.params.ListHolder o_attrList) {
        try
        {
            mellano.epi.util.ListSet result = new mellano.epi.util.TypedListSet(mellano.oms.oqs.AssignmentPool.class);
            o_attrList.value = new ProtectableList(GuiString.opToDoByRoleAtrs);
            mellano.epi.util.params.ListSetHolder resultH = new mellano.epi.util.params.ListSetHolder(result);
            mellano.oms.oqs.AssignmentPool.getToDoByRole(resultH);
            result = new ProtectableListSet(resultH.value);
            return result;
        } catch (Exception e)
        {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return java.util.Collections.EMPTY_LIST;
        }
    }
    /**
     * Each pool object becomes a row of strings for the attributes named in attrList, via
     * Guiservices.ObjArrayToStrArray.
     */
    public java.util.List strGetToDoByRoleAndAttr (java.util.List attrList)
    {
        try
        {
            mellano.epi.util.ListSet result = new mellano.epi.util.TypedListSet(mellano.oms.oqs.AssignmentPool.class);
            mellano.epi.util.params.ListSetHolder resultH = new mellano.epi.util.params.ListSetHolder(result);
            mellano.oms.oqs.AssignmentPool.getToDoByRole(resultH);
            result = new ProtectableListSet(resultH.value);
            return Guiservices.ObjArrayToStrArray(result, attrList);
        } catch (Exception e)
        {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return java.util.Collections.EMPTY_LIST;
        }
    }

    /**
     * The rows use the same attribute set as the folder view.
     */
    public java.util.List strGetToDoByRole()
    {
        try
        {
            return strGetToDoByRoleAndAttr(GuiString.opToDoByRoleAtrs);
        } catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return java.util.Collections.EMPTY_LIST;
        }
    }
}
