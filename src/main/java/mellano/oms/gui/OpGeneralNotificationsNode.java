/*
 * Tree node for the general notifications folder, which is always a leaf. setNodeObject binds it
 * to an OpGeneralNotificationsNodeObject, copies that object's user ID and derives the node key
 * and localized caption from it. getCaptionAndCounter appends a team-wide count to the caption.
 * Subclasses store the user ID through the abstract accessors. All methods report failures as
 * message 3009 instead of throwing.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.oqs.TeamAssignmentPool;

public abstract class OpGeneralNotificationsNode extends TvNode implements BusinessObject,NonTransactional
{

	public static final String atch$OpGeneralNotificationsNode$NoTransaction = "yes";

	public static final String atch$OpGeneralNotificationsNode$PrimaryKey = "ObjName";

	public static TvNode find(String pk)
	{
		return (TvNode) DataManagerFactory.get().findByPrimaryKey(OpGeneralNotificationsNode.class, pk);
	}

	public static TvNode create(String pk) throws DataManagerException
	{
		return (TvNode) DataManagerFactory.get().create(OpGeneralNotificationsNode.class, pk);
	}

	/**
	 * Subclasses store the user ID; setNodeObject fills it from the bound object before building
	 * the key.
	 */
	abstract protected String getuserID();

	abstract protected void setuserID(String userID);

	/**
	 * Any other type returns false and leaves the node untouched. NodeInfo.setInfo runs last,
	 * after the key and caption are in place.
	 */
	public boolean setNodeObject(Object newval)
	{
		try
		{
			IlSession.getCorrectLanguage();
			if (!(newval instanceof OpGeneralNotificationsNodeObject))
			{
				return false;
			}
			OpGeneralNotificationsNodeObject nodeObject = (OpGeneralNotificationsNodeObject) newval;
			setnodeObject(nodeObject);
			setobjectMemRef(Uti.getStrFromMemRef(this));

			setuserID(nodeObject.getUserIDVal());
			// For user ID "u42" the key becomes "GeneralNotification_u42", so each user gets a
			// distinct key.
			setkey("GeneralNotification_" + Utils.strCast(getuserID()));
			// The caption is always the localized string for this ID and does not depend on the
			// user.
			String guiCaption = GuiString.getStringByID(Utils.strCast("1008241"));
				setcaption(Utils.strCast(guiCaption));

			NodeInfo.setInfo(this);

			return true;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * No child nodes.
	 */
	public ListSet getChildren()
	{
		try
		{
			return EpiCollections.EMPTY_LISTSET;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	public void setUserIDVal(String newval)
	{
		try
		{
			setuserID(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public String getUserIDVal()
	{
		try
		{
			return getuserID();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * The count comes from the team pool, not from this node's user; for example a caption
	 * "Notifications" with a count of 5 yields "Notifications (5)". The method returns null on
	 * failure.
	 */
	public String getCaptionAndCounter()
	{
		try
		{
			String counter = Utils.strCast(TeamAssignmentPool.getPoolManager().getCounterGeneralNotificationsByTeam());
			return getcaption() + " ("+counter+")";
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

}
