/*
 * Defines the abstract persistent process-definition catalog entity, whose concrete subclass
 * implements the abstract accessors. Static methods find, create and list cached instances through
 * DataManagerFactory and Uti. The *Val methods wrap the process-map action, process-map name,
 * cancel, global and group-level accessors. Each catches any Exception, pushes an IlMessage with
 * code 3009 onto the session's message stack and returns null or false. The sales channel, line of
 * business and predictable-path accessors are public abstract with no wrapper, so their exceptions
 * reach the caller.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;

import java.io.Serializable;

public abstract class PcProcessDefinition extends PcCatalogItem implements Serializable, Persistent,
		NonTransactional {
	public static final String atch$PcProcessDefinition$NoTransaction = "yes";

	
	
	public static final String atch$PcProcessDefinition$PrimaryKey = "ObjName";

	
	
	/**
	 * Returns a new UniqueList filled by Uti.getCachedObjects with the cached PcProcessDefinition
	 * instances.
	 */
	public static ListSet getAllObjects()
	{
		ListSet retVal = new UniqueList();
		Uti.getCachedObjects(PcProcessDefinition.class, retVal);
		return retVal;
	}

	
	
	/**
	 * Primary-key lookup through the current DataManager, cast to IlEntity; no exception handling
	 * is applied here.
	 */
	public static IlEntity find(String pk)
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(PcProcessDefinition.class, pk);
	}

	
	
	/**
	 * A DataManagerException from create propagates; it is not routed to the message stack.
	 */
	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(PcProcessDefinition.class, pk);
	}

	
	
	public abstract ActionTypeTP.ActionType getprocessMapAction();
	
	
	
	public abstract void setprocessMapAction(ActionTypeTP.ActionType processMapAction);

	
	
	public abstract String getprocessMapName();
	
	

	public abstract void setprocessMapName(String processMapName);

	
	
	public abstract BooleanValTP.BooleanVal getisCancel();
	
	
	
	public abstract void setisCancel(BooleanValTP.BooleanVal isCancel);

	
	
	protected abstract boolean getisGlobal();
	
	

	protected abstract void setisGlobal(boolean isGlobal);

	
	
	public boolean getisGlobalVal()
	{
		try
		{
			return getisGlobal();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// false is both a real value and the failure result, and only the message stack tells them
		// apart.
		return false;
	}

	
	
	public void setisGlobalVal(boolean val)
	{
		try
		{
			setisGlobal(val);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	
	
	protected abstract boolean getisValidForGroupLevelProduct();
	
	
	
	protected abstract void setisValidForGroupLevelProduct(boolean isValidForGroupLevelProduct);

	
	
	public boolean getisValidForGroupLevelProductVal()
	{
		try
		{
			return getisValidForGroupLevelProduct();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

	
	
	public void setisValidForGroupLevelProductVal(boolean val)
	{
		try
		{
			setisValidForGroupLevelProduct(val);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	
	
	public ActionTypeTP.ActionType getProcessMapActionVal()
	{
		try
		{
			return getprocessMapAction();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// null here means either that the accessor itself returned null or that the read failed;
		// only the message stack separates the two.
		return null;
	}

	
	
	public void setProcessMapActionVal(ActionTypeTP.ActionType newval)
	{
		try
		{
			setprocessMapAction(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	
	
	public String getProcessMapNameVal()
	{
		try
		{
			return getprocessMapName();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	
	
	public void setProcessMapNameVal(String newval)
	{
		try
		{
			setprocessMapName(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	
	
	/**
	 * Unlike the isGlobal wrapper this returns a BooleanValTP.BooleanVal object rather than a
	 * primitive, so it can fall back to null on failure.
	 */
	public BooleanValTP.BooleanVal getIsCancelVal()
	{
		try
		{
			return getisCancel();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	
	
	public void setIsCancelVal(BooleanValTP.BooleanVal newval)
	{
		try
		{
			setisCancel(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	
	
	public abstract String getsalesChannel();

	
	
	public abstract void setsalesChannel(String salesChannel);

	
	
	public abstract String getlineOfBusiness();

	
	
	public abstract void setlineOfBusiness(String lineOfBusiness);

	
	
	public abstract boolean gethasPredictablePath();

	
	
	public abstract void sethasPredictablePath(boolean hasPredictablePath);
}
