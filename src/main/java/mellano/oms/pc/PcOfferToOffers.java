package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OptimizedMemory;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.ProductOfferingRelationRoleTP;
import mellano.oms.infra.domains.PurposeTP;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract persistent relation between two offers, identified by source and target CIDs, with a
 * role, a deleted flag, a version and descriptions. The plain relation accessors have no catching
 * wrappers, so their exceptions reach the caller.
 */
public abstract class PcOfferToOffers extends IlEntity implements Persistent, NonTransactional, Serializable, OnCreate, UsesCachePermanentObjectCache, OptimizedMemory
{
	public static final String atch$PcOfferToOffers$NoTransaction = "yes";
	public static final String atch$PcOfferToOffers$PrimaryKey = "ObjName";
	public static final String atch$DESCRIPTIONs$ElementType = "mellano.oms.pc.PcDescription";



	static public ListSet getAllObjects()
	{
		ListSet retVal = new UniqueList();

		// Fills a new list from the object cache on every call.
		Uti.getCachedObjects(PcOfferToOffers.class, retVal);

		return retVal;
	}



	static public IlEntity find(final String objectName)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PcOfferToOffers.class,objectName);
	}



	static public IlEntity create(String pReserved) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(PcOfferToOffers.class, pReserved);
	}



	/**
	 * This method is invoked when the object is created
	 */
	@Override
	public void onCreate()
	{
		// Only delegates; keep the super call so the base creation logic still runs.
		super.onCreate();
	}



	public abstract String getrelationID();

	public abstract void setrelationID(String relationID);




	public abstract String getsourceOfferCID();

	public abstract void setsourceOfferCID(String sourceOfferCID);




	public abstract String gettargetOfferCID();

	public abstract void settargetOfferCID(String targetOfferCID);




	public abstract ProductOfferingRelationRoleTP.ProductOfferingRelationRole getrelationRole();

	public abstract void setrelationRole(ProductOfferingRelationRoleTP.ProductOfferingRelationRole relationRole);




	public abstract boolean getisDeleted();

	public abstract void setisDeleted(boolean isDeleted);




	public abstract int getversionID();

	public abstract void setversionID(int versionID);




	public abstract List getDESCRIPTIONs();

	public abstract void setDESCRIPTIONs(List DESCRIPTIONs);




	/**
	 * This method returns offer description object according to purpose. 
	 * If purpose is not supplied, default is returned.
	 * 
	 * @param iPurpose The purpose of the looked for description
	 * @param iLanguage The language of the looked for description
	 * @return  The description object of this offer by the given purpose, or default purpose.
	 */
	public PcDescription getDescriptionByPurposeAndLang(PurposeTP.Purpose iPurpose, LanguageTP.Language iLanguage)
	{
		try
		{
			PcDescription retDesc = null;
			// check purpose
			PurposeTP.Purpose purpose = getCorrectPurpose(iPurpose);
			if(iLanguage == null)
			{
				iLanguage = IlSession.getCorrectLanguage();
			}
			// Language resolution happens twice: here, and again inside getDescriptionsByLanguage
			// when the session has no language.
			List<PcDescription> descs = getDescriptionsByLanguage(iLanguage);
			if (purpose != null)
			{
				for (Iterator descIterator = descs.iterator(); descIterator.hasNext();)
				{
					PcDescription desc = (PcDescription)descIterator.next();
					// Purposes are compared by reference, so only the same domain instance
					// matches.
					if(desc.getDescriptionPurposeVal() == purpose)
					{
						retDesc = desc;
						break;
					}
				}
			}
			// no purpose could be determined
			else
			{
				// take the first descript according to language
				if (descs != null && !descs.isEmpty())
				{
					// Takes the first description in getDESCRIPTIONs order.
					retDesc = descs.get(0);
				}
			}
			// Null when no description has the requested purpose.
			return retDesc;
		}
		catch(Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}



	/**
	 * Get all descriptions in the given language
	 *
	 * @param iLanguage The language of the descriptions; the current language if null
	 * @return The descriptions in the language, or all descriptions if no language is defined
	 */
	public List<PcDescription> getDescriptionsByLanguage(LanguageTP.Language iLanguage)
	{
		try
		{
			List<PcDescription> retDesc = new ArrayList<PcDescription>();
			List<PcDescription> descs = this.getDESCRIPTIONs();
			if(iLanguage == null)
			{
				//Get default language
				iLanguage = IlSession.getCorrectLanguage();
				if(iLanguage == null)
				{
					// With no language at all, every description is returned, and it is the
					// getDESCRIPTIONs result itself rather than a new filtered list.
					return descs;
					// no default defined. Nothing to do
				}
			}
			for(PcDescription desc : descs)
			{
				// Languages are compared by reference here, unlike the code comparison used for
				// names.
				if (desc.getLanguageVal() == iLanguage)
				{
					retDesc.add(desc);
				}
			}
			return retDesc;
		}
		catch(Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// On failure an immutable empty list is returned; adding to it throws
			// UnsupportedOperationException.
			return Collections.EMPTY_LIST;
		}
	}



	/**
	 * This method returns offer description text according to purpose. 
	 * If purpose is not supplied, default is returned.
	 * 
	 * @param iPurpose The purpose of the looked for description text
	 * @param iLanguage The language of the looked for description text
	 * @return  The description text of this offer by the given purpose, or default purpose.
	 */
	public String getDescTextByPurposeAndLang(PurposeTP.Purpose iPurpose, LanguageTP.Language iLanguage)
	{
		try
		{
			PcDescription desc = null;
			String retVal = null;

			// Failures inside are already reported there and yield null, so this method then
			// returns null too.
			desc = this.getDescriptionByPurposeAndLang(iPurpose, iLanguage);
			if (desc != null)
			{
				//Return the Description
				retVal = desc.getDescriptionTextVal();
			}
			return retVal;
		}
		catch(Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}



	/**
	 * This method checks whether a purpose was supplied, if not, it returns default.
	 * 
	 * @param iPurpose The purpose being checked (maybe null)
	 * @return  The purpose to be used, or default purpose.
	 */
	protected PurposeTP.Purpose getCorrectPurpose(PurposeTP.Purpose iPurpose)
	{
		try
		{

			PurposeTP.Purpose purpose = null;
			if(iPurpose != null)
			{
				purpose = iPurpose;
			}
			else
			{
				//Get default purpose
				purpose = (PurposeTP.Purpose)PurposeTP.def.getDefaultValue();
				// Missing default is reported as message 1066 and null is returned, which callers
				// treat as "no purpose".
				if (purpose == null)
				{
					//No default purpose defined
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1066));
				}
			}
			return purpose;
		}
		catch(Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}




}
