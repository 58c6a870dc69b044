/*
 * Abstract persistent tab entity holding a tab name and a caption, looked up or created through
 * the data manager by its ObjName key. Each accessor wrapper catches any exception, pushes a
 * message with code 3009 onto the session's message stack, and returns null or errorCN instead of
 * throwing. setTabCaptionVal derives the caption from the tab name, so it only has an effect after
 * the name is set. getNewDisplayTab builds a fresh instance through Factory.
 */
package mellano.oms.apqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.TypedList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APTabNameTP;

/* Business object DisplayedTab */
public abstract class DisplayedTab extends QsEntity implements BusinessObject, NonTransactional 
{
	public static IlEntity find(String ObjName)
	{
	        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DisplayedTab.class, ObjName);
	}


	public static IlEntity create(String ObjName) throws DataManagerException
	{
	        return (IlEntity) DataManagerFactory.get().create(DisplayedTab.class, ObjName);
	}

public static final String atch$DisplayedTab$NoTransaction = "yes" ;
	public static final String atch$DisplayedTab$PrimaryKey = "ObjName" ;
	public abstract APTabNameTP.APTabName gettabName() ;
	public abstract void settabName(APTabNameTP.APTabName newval) ;

	public abstract String getTabCaption() ;
	public abstract void setTabCaption(String newval) ;

	/**
	 * A null result may mean either an unset name or a failed read; the message stack tells the
	 * two apart.
	 */
	public APTabNameTP.APTabName getTabNameVal()
	{
		try
		{
			return gettabName() ;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setTabNameVal (APTabNameTP.APTabName newval)
	{
		try
		{
			settabName(newval) ;
			return ErrorCode.successCN ;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public void setTabCaptionVal ()
	{
		try
		{
			// With no tab name, the caption keeps its previous value.
			if(gettabName()!=null)
				setTabCaption( Utils.strCast(gettabName()) );
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(msg);
		}
	}
public String Get_TabCaption()
	{
		try
		{
			return getTabCaption() ;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(msg);
			return null;
		}
	}
	
	public static DisplayedTab getNewDisplayTab(ErrorCodeHolder oStatus) 
	{
		try
		{
				DisplayedTab dispTab = null;
				// The holder starts empty; Factory.createEntity writes the new entity into it and
				// its status into oStatus.
				IlEntityHolder dispTabH = new IlEntityHolder(dispTab);
				oStatus.value = Factory.createEntity(DisplayedTab.class, dispTabH );
				dispTab= (DisplayedTab) dispTabH.value; 
				// Success needs both a successCN status and a non-null entity; otherwise message
				// 164 is pushed and null is returned, so callers should check the return value,
				// not only oStatus.
				if (oStatus.value == ErrorCode.successCN && dispTab != null)
				{
					return dispTab;
				}
				((IlSession)IlSession.getSession()).getMESSAGE_STACKVal().push(
					 164, new TypedList(String.class), null, null, null, null, 0);
				return null;
			}
			catch (Exception e)
			{
				IlMessage msg = new IlMessage(3009, e, true);
				((IlSession)IlSession.getSession()).getMessageStack().push(msg);
				return null;
			}
	}
}
