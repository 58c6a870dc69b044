/*
 * Abstract persistent entity that ties one marketing parameter to a list of DdsValue objects.
 * Static helpers either read the object cache or go through the data manager by primary key.
 * Concrete persistence code supplies the abstract raw accessors. The Val wrappers call those
 * accessors and turn any exception into message 3009 on the session message stack instead of
 * throwing.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;

import java.io.Serializable;
import java.util.List;

public abstract class PcMarketingParameterInfo extends IlEntity implements Persistent, NonTransactional, Serializable, UsesCachePermanentObjectCache
{
	public static final String atch$PcMarketingParameterInfo$NoTransaction = "yes";
	public static final String atch$PcMarketingParameterInfo$PrimaryKey = "ObjName";
	/**
	 * Names the element class of the VALUEs list, matching the parameter type of addVALUEs.
	 */
	public static final String atch$VALUEs$ElementType = "mellano.oms.pc.DdsValue";


	static public ListSet getAllObjects()
	{
		// A new list is built on each call and then filled from the object cache.
		ListSet retVal = new UniqueList();

		Uti.getCachedObjects(PcMarketingParameterInfo.class, retVal);

		return retVal;
	}



	static public IlEntity find(final String objectName)
	{
		// The lookup key is the ObjName primary key declared above.
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PcMarketingParameterInfo.class,objectName);
	}



	static public IlEntity create(String pReserved) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(PcMarketingParameterInfo.class, pReserved);
	}



	public abstract PcMarketingParameter getmarketingParameter();

	public abstract void setmarketingParameter(PcMarketingParameter marketingParameter);

	/**
	 * This method returns the value of the property marketingParameter
	 */
	public PcMarketingParameter getMarketingParameterVal()
	{
		try
		{
			return this.getmarketingParameter();
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// A null result can mean either a failure or an unset reference, so callers must check
			// the message stack to tell them apart.
			return null;
		}
	}

	/**
	 * This method sets the which using to set marketingParameter
	 */
	public void setMarketingParameterVal(PcMarketingParameter marketingParameter)
	{
		try
		{
			this.setmarketingParameter(marketingParameter);
		}
		catch (Exception e)
		{
			// The failure is not rethrown, so the caller only learns of it through the pushed
			// message.
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}


	public abstract List getVALUEs();

	public abstract void setVALUEs(List VALUEs);

	public abstract boolean addVALUEs(DdsValue object);







}
