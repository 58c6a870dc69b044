package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.LanguageTP;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Abstract persistent entity whose lower-case accessors are supplied by a subclass. The public Val
 * wrappers catch any exception, push it as message 3009 on the session message stack and return
 * null instead of throwing, so callers must check for null.
 */
public abstract class PcMarketingParameter extends IlEntity implements Persistent, NonTransactional, Serializable, UsesCachePermanentObjectCache, PcEntityNameInterface
{
	public static final String atch$PcMarketingParameter$NoTransaction = "yes";
	public static final String atch$PcMarketingParameter$PrimaryKey = "ObjName";
	public static final String atch$NAMEs$ElementType = "mellano.oms.pc.PcEntityName";
	public static final String atch$getNAMEsVal$Signature = "mellano.oms.pc.PcEntityName[] getNAMEsVal()";
	public static final String atch$getNameByDefaultLanguage$Signature = "mellano.oms.pc.PcEntityName getNameByDefaultLanguage()";
	public static final String atch$getNameByLanguage$Signature = "mellano.oms.pc.PcEntityName getNameByLanguage()";



	static public ListSet getAllObjects()
	{
		ListSet retVal = new UniqueList();

		Uti.getCachedObjects(PcMarketingParameter.class, retVal);

		return retVal;
	}



	/**
	 * Looks the entity up by its primary key, which the class constant names as ObjName.
	 */
	static public IlEntity find(final String objectName)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PcMarketingParameter.class,objectName);
	}



	static public IlEntity create(String pReserved) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(PcMarketingParameter.class, pReserved);
	}



	public abstract String getparameterId();

	public abstract void setparameterId(String parameterId);

	/**
	 * This method returns the value of the property parameterId
	 */
	public String getParameterIdVal()
	{
		try
		{
			return this.getparameterId();
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * This method sets the which using to set parameterId
	 */
	public void setParameterIdVal(String parameterId)
	{
		try
		{
			this.setparameterId(parameterId);
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}




	public abstract String getdomainName();

	public abstract void setdomainName(String domainName);

	/**
	 * This method returns the value of the property domainName
	 */
	public String getDomainNameVal()
	{
		try
		{
			return this.getdomainName();
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * This method sets the which using to set domainName
	 */
	public void setDomainNameVal(String domainName)
	{
		try
		{
			this.setdomainName(domainName);
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}




	/**
	 * This method is the default access method for property NAMEs
	 * @return The collection of names
	 */
	public abstract ListSet getNAMEs();

	/**
	 * This method is the default access method for property NAMEs
	 */
	public abstract void setNAMEs(ListSet NAMEs);

	/**
	 * This method is the restricted access method for property NAMEs
	 */
	protected abstract void trustedSetNAMEs(ListSet NAMEs);

	/**
	 * This method returns the names of the property NAMEs in the current language
	 */
	public ListSet getNAMEsVal()
	{
		try
		{
			final LanguageTP.Language language = IlSession.getCorrectLanguage();
			final ListSet retVal = new TypedListSet(PcEntityName.class);

			// With no current language the result is null, while a failure further down yields the
			// empty list, so callers must handle both outcomes.
			if(language == null)
			{
				return null;
			}

			for (Iterator nameItr = this.getNAMEs().iterator(); nameItr.hasNext();)
			{
				final PcEntityName name = (PcEntityName) nameItr.next();

				// Languages are matched by code, not by reference. Every name in that language is
				// kept, so the result can hold several entries. A name without a language throws
				// here and ends in the catch below.
				if(name.getLanguageVal().getCode().equals(language.getCode()))
				{
					retVal.add(name);
				}
			}

			return retVal;
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * This method sets the which using to set NAMEs
	 */
	@Override
	public void setNAMEsVal(ListSet NAMEs)
	{
		// Unlike the other wrappers there is no catch here, so exceptions from the restricted
		// setter reach the caller.
		this.trustedSetNAMEs(NAMEs);
	}

	/**
	 * This method adds the given object <code>object</code>
	 * to the default access collection of the porperty 'NAMEs'
	 *
	 * @return 'True' if the operation was successful, 'False' otherwise
	 */
	@Deprecated
	public abstract boolean addNAMEs(PcEntityName object);

	/**
	 * This method adds the given object <code>object</code>
	 * to the restricted access collection of the porperty 'NAMEs'
	 */
	@Override
	public void addNamesVal(PcEntityName object)
	{
		try
		{
			// Goes through the deprecated addNAMEs and drops its boolean result, so the caller
			// cannot tell whether the name was added.
			this.addNAMEs(object);
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}






	protected abstract String getexternalId();

	protected abstract void setexternalId(String externalId);

	/**
	 * This method returns the value of the property externalId
	 */
	public String getExternalIdVal()
	{
		// No try block here: failures from the protected accessor propagate to the caller.
		return this.getexternalId();
	}

	/**
	 * This method sets the which using to set externalId
	 */
	public void setExternalIdVal(String externalId)
	{
		this.setexternalId(externalId);
	}


	public PcEntityName getNameByDefaultLanguage()
	{
		try
		{
			// Uses the session's current language; a null language gives a null result.
			return (this.getNameByLanguage(IlSession.getCorrectLanguage()));
		}
		catch(Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}



	public PcEntityName getNameByLanguage(final LanguageTP.Language language)
	{
		try
		{
			if(language == null)
			{
				return null;
			}

			for (Iterator nameItr = this.getNAMEs().iterator(); nameItr.hasNext();)
			{
				final PcEntityName name = (PcEntityName) nameItr.next();

				// Returns the first name whose language code matches, in the order getNAMEs()
				// yields them, or null if none does.
				if(name.getLanguageVal().getCode().equals(language.getCode()))
				{
					return name;
				}
			}

			return null;
		}
		catch(Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}



	public DdsDynamicDomain getDomain()
	{
		// A null domain name from a failed getDomainNameVal is passed on unchanged.
		return DdsDynamicDomain.getOrCreate(this.getDomainNameVal());
	}


}
