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
import mellano.oms.osact.foundation.OmsalesChannelRef;

import java.io.Serializable;

/**
 * Abstract persistent entity tying an offer to a marketing parameter with a string value, plus a
 * set of sales channels declared as OmsalesChannelRef. The public Val wrappers push message 3009
 * on the session message stack and return null instead of throwing.
 */
public abstract class PcOfferMarketingParameter extends IlEntity implements Persistent, NonTransactional, Serializable, UsesCachePermanentObjectCache, PcChannelInterface
{
	public static final String atch$PcOfferMarketingParameter$NoTransaction = "yes";
	public static final String atch$PcOfferMarketingParameter$PrimaryKey = "ObjName";
	public static final String atch$CHANNELs$ElementType = "mellano.oms.osact.foundation.OmsalesChannelRef";



	static public ListSet getAllObjects()
	{
		ListSet retVal = new UniqueList();

		Uti.getCachedObjects(PcOfferMarketingParameter.class, retVal);

		return retVal;
	}



	static public IlEntity find(final String objectName)
	{
		// Returns the entity stored under the given ObjName key, cast to IlEntity.
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PcOfferMarketingParameter.class,objectName);
	}



	static public IlEntity create(String pReserved) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(PcOfferMarketingParameter.class, pReserved);
	}



	public abstract String getparameterValue();

	public abstract void setparameterValue(String parameterValue);

	/**
	 * This method returns the value of the property parameterValue
	 */
	public String getParameterValueVal()
	{
		try
		{
			// The parameter value is held as a plain string; a null result can also mean the read
			// failed.
			return this.getparameterValue();
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * This method sets the which using to set parameterValue
	 */
	public void setParameterValueVal(String parameterValue)
	{
		try
		{
			this.setparameterValue(parameterValue);
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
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
			// A failed set is only reported on the message stack; the caller gets no other signal.
			this.setmarketingParameter(marketingParameter);
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}




	public abstract ProductOfferDefinition getoffer();

	public abstract void setoffer(ProductOfferDefinition offer);

	/**
	 * This method returns the value of the property offer
	 */
	public ProductOfferDefinition getOfferVal()
	{
		try
		{
			return this.getoffer();
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * This method sets the which using to set offer
	 */
	public void setOfferVal(ProductOfferDefinition offer)
	{
		try
		{
			this.setoffer(offer);
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}




	/**
	 * This method is the default access method for property CHANNELs
	 * @return The collection of channels
	 */
	public abstract ListSet getCHANNELs();

	/**
	 * This method is the default access method for property CHANNELs
	 */
	public abstract void setCHANNELs(ListSet CHANNELs);

	/**
	 * This method is the restricted access method for property CHANNELs
	 */
	protected abstract void trustedSetCHANNELs(ListSet CHANNELs);

	/**
	 * This method sets the which using to set CHANNELs
	 */
	@Override
	public void setChannelsVal(ListSet CHANNELs)
	{
		try
		{
			// Writes through the restricted setter rather than setCHANNELs; failures are reported,
			// not thrown.
			this.trustedSetCHANNELs(CHANNELs);
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * This method adds the given object <code>object</code>
	 * to the default access collection of the porperty 'CHANNELs'
	 *
	 * @return 'True' if the operation was successful, 'False' otherwise
	 */
	@Deprecated
	public abstract boolean addCHANNELs(OmsalesChannelRef object);

	/**
	 * This method adds the given object <code>object</code>
	 * to the restricted access collection of the porperty 'CHANNELs'
	 */
	@Override
	public void addChannelsVal(OmsalesChannelRef object)
	{
		try
		{
			// Goes through the deprecated addCHANNELs and drops its boolean result, so the caller
			// cannot tell whether the channel was added.
			this.addCHANNELs(object);
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}






}
