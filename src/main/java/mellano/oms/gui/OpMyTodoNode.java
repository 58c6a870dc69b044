/*
 * Tree node for the personal to-do folder, always a leaf. setNodeObject binds it to an
 * OpMyTodoNodeObject, copies the user ID and builds the key "MyToDo_<userID>". The caption comes
 * from the account when it supplies one, or otherwise from a localized default.
 * getCaptionAndCounter appends this user's to-do count from the team assignment pool. Errors
 * become message 3009 on the session stack.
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
import mellano.oms.oqs.TeamAssignmentPool;

public abstract class OpMyTodoNode extends TvNode implements BusinessObject,NonTransactional
{

	public static final String atch$OpMyTodoNode$NoTransaction = "yes";

	public static final String atch$OpMyTodoNode$PrimaryKey = "ObjName";

	public static TvNode find(String pk)
	{
		return (TvNode) DataManagerFactory.get().findByPrimaryKey(OpMyTodoNode.class, pk);
	}

	public static TvNode create(String pk) throws DataManagerException
	{
		return (TvNode) DataManagerFactory.get().create(OpMyTodoNode.class, pk);
	}

	abstract protected String getuserID();

	abstract protected void setuserID(String userID);

	/**
	 * Returns false for any object that is not an OpMyTodoNodeObject; the key depends on the user
	 * ID, so the ID is copied before the key is built.
	 */
	public boolean setNodeObject(Object newval)
	{
		try
		{
			if (!(newval instanceof OpMyTodoNodeObject))
			{
				return false;
			}
			OpMyTodoNodeObject nodeObject = (OpMyTodoNodeObject) newval;
			setnodeObject(nodeObject);

			setobjectMemRef(Uti.getStrFromMemRef(this));

			setuserID(nodeObject.getUserIDVal());
			setkey("MyToDo_" + Utils.strCast(getuserID()));
			// With no account the caption keeps whatever value it already had.
			if (Guiservices.account != null)
			{
				StringHolder captionHolder = new StringHolder(getcaption());
				// The holder starts with the current caption. A true return means the account's
				// caption stands; on false, the holder value is applied and then replaced by the
				// localized default.
				if (!Guiservices.account.getNodeCaption(this, captionHolder))
				{
					setcaption(captionHolder.value);

					IlSession.getCorrectLanguage();
					String guiCaption = GuiString.getStringByID(Utils.strCast("18245"));
						setcaption(Utils.strCast(guiCaption));
				}
				else
				{
					setcaption(captionHolder.value);
				}
			}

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
	 * Unlike the notifications node, the counter is per user. User "u42" with 3 items and caption
	 * "My To Do" yields "My To Do (3)"; null is returned on failure.
	 */
	public String getCaptionAndCounter()
	{
		try
		{
			String captionAndCounter = null;
			String counter = Utils.strCast(TeamAssignmentPool.getPoolManager().getCounterMyToDo(Utils.strCast(this.getuserID())));
			captionAndCounter = getcaption() + " ("+counter+")";
			
			return captionAndCounter;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

}
