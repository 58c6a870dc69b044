/*
 * Supplies the team's supervised assignments for a tree node's folder view. It takes them from the
 * TeamAssignmentPool manager and wraps them in a ProtectableListSet.
 */
package mellano.oms.gui;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oqs.TeamAssignmentPool;

/**
 * Class OpSupervisedNodeObject
 */
abstract public class OpSupervisedNodeObject extends OpAbstractNode implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional
{
// Attachments
	public static final String atch$OpSupervisedNodeObject$NoTransaction = "yes";
	public static final String atch$OpSupervisedNodeObject$PrimaryKey = "ObjName";

	public static OpAbstractNode find(String pk) {
		return (OpAbstractNode)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(OpSupervisedNodeObject.class,pk);
	}
	public static OpAbstractNode create(String pk) throws mellano.epi.datamanager.DataManagerException {
		return (OpAbstractNode)mellano.epi.datamanager.DataManagerFactory.get().create(OpSupervisedNodeObject.class,pk);
	}
	/**
	 * The iUserID argument is not used. o_attrList is set to the supervised-by-team attributes so
	 * the caller knows which columns to show. An exception pushes an IlMessage onto the session
	 * stack and returns an empty list.
	 */
	public java.util.List getFolderChildren(String iUserID, mellano.epi.util.params.ListHolder o_attrList) {
	   try
	   {
			ListSet result = EpiCollections.EMPTY_LISTSET;
			o_attrList.value = new ProtectableList(GuiString.opSupervisedByTeamAtrs);
			result = new ProtectableListSet(TeamAssignmentPool.getPoolManager().getInSupervisedByTeam());
			return result;
	   }
	   catch (Exception e)
	   {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return java.util.Collections.EMPTY_LIST;
	   }
	}


}
