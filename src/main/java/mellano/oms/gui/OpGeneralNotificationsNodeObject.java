/*
 * Supplies the rows for the general notifications folder. Every user sees the same team-wide list
 * from the team assignment pool, described by the opGeneralNotificationsByTeamAtrs columns.
 * Failures push message 3009 and yield an empty list.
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
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oqs.TeamAssignmentPool;

import java.util.Collections;
import java.util.List;

public abstract class OpGeneralNotificationsNodeObject extends OpAbstractNode implements BusinessObject,NonTransactional
{

	public static final String atch$OpGeneralNotificationsNodeObject$NoTransaction = "yes";

	public static final String atch$OpGeneralNotificationsNodeObject$PrimaryKey = "ObjName";

	public static OpAbstractNode find(String pk)
	{
		return (OpAbstractNode) DataManagerFactory.get().findByPrimaryKey(OpGeneralNotificationsNodeObject.class, pk);
	}

	public static OpAbstractNode create(String pk) throws DataManagerException
	{
		return (OpAbstractNode) DataManagerFactory.get().create(OpGeneralNotificationsNodeObject.class, pk);
	}

	/**
	 * iUserID is ignored: the rows depend only on the team pool. o_attrList is set before the pool
	 * is queried, so it can remain set even when the pool call fails.
	 */
	public List getFolderChildren(String iUserID, ListHolder o_attrList)
	{
		try
		{
			ListSet result = EpiCollections.EMPTY_LISTSET;

			o_attrList.value = new ProtectableList(GuiString.opGeneralNotificationsByTeamAtrs);
			result = new ProtectableListSet(TeamAssignmentPool.getPoolManager().getGeneralNotificationsByTeam());

			return result;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}

}
