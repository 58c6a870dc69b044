/*
 * Describes a persisted criterion with an id, a code, a domain name and a collection of
 * PcEntityName names, each of which carries a language. getDomain turns the stored domain name
 * into a DdsDynamicDomain. The name lookups filter names by comparing their language code with
 * that of the language IlSession.getCorrectLanguage returns. The ...Val wrappers turn exceptions
 * from the abstract accessors into IlMessage entries on the session message stack, then return
 * null or an empty collection.
 */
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
 * This holds handled methods for entity PcCriteria
 **/
public abstract class PcCriteria extends IlEntity implements Persistent,NonTransactional, Serializable, UsesCachePermanentObjectCache, PcEntityNameInterface
{
	public static final String atch$PcCriteria$NoTransaction = "yes";

	public static final String atch$PcCriteria$PrimaryKey = "ObjName";
	public static final String atch$NAMEs$ElementType = "mellano.oms.pc.PcEntityName";
	public static final String atch$getNAMEsVal$Signature = "mellano.oms.pc.PcEntityName[] getNAMEsVal()";
	public static final String atch$getNameByDefaultLanguage$Signature = "mellano.oms.pc.PcEntityName getNameByDefaultLanguage()";
	public static final String atch$getNameByLanguage$Signature = "mellano.oms.pc.PcEntityName getNameByLanguage()";

	/**
	 * Reads the name through getDomainNameVal, so after a failed read the error is already on the
	 * message stack and null is what DdsDynamicDomain.getOrCreate receives.
	 */
	public DdsDynamicDomain getDomain()
	{
		return DdsDynamicDomain.getOrCreate(getDomainNameVal());
	}

	public static ListSet getAllObjects()
	{
		ListSet retVal = new UniqueList();
		Uti.getCachedObjects(PcCriteria.class, retVal);
		return retVal;
	}
	public static IlEntity find(String pk)
	{
		return ((IlEntity) DataManagerFactory.get().findByPrimaryKey(PcCriteria.class, pk));
	}

	public static IlEntity create (String pk) throws DataManagerException
	{
		return ((IlEntity) DataManagerFactory.get().create(PcCriteria.class, pk));

	}

	public abstract String getcriterionId( );
	public abstract void setcriterionId(String aNewval  );

	public abstract String getcriterionCode( );
	public abstract void setcriterionCode(String aNewval  );

	public abstract String getdomainName( );
	public abstract void setdomainName(String aNewval  );

	public abstract ListSet getNAMEs( );
	public abstract void setNAMEs(ListSet aNewval  );
	protected abstract void trustedSetNAMEs(ListSet aNewval  );
	@Deprecated 
	public abstract boolean addNAMEs(PcEntityName aNewval );

	/**
	 * Writes through trustedSetNAMEs rather than setNAMEs, and has no try/catch, so failures from
	 * that call reach the caller.
	 */
	@Override
	public void setNAMEsVal( ListSet val  ) 
	{
			 trustedSetNAMEs(val);

	}

	protected abstract String getexternalId( );
	protected abstract void setexternalId(String aNewval  );
	public String getExternalIdVal()
	{
		return getexternalId();
	}
	public void setExternalIdVal( String aNewval  )
	{
		setexternalId( aNewval );
	}

	/**
	 * The boolean returned by addNAMEs is dropped, and a failure shows only as a message on the
	 * session stack.
	 */
	@Override
	@Deprecated
	public void addNamesVal(mellano.oms.pc.PcEntityName val  ) 
	{
		try {
			addNAMEs(val );
		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
		}


	}

	public String getCriterionIdVal() 
	{
		try {
return getcriterionId();		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
			
			return null;
		}
	}

	public void setCriterionIdVal( String newval  ) 
	{
		try {
		 setcriterionId(newval );
		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
		}

	}

	public String getCriterionCodeVal() 
	{
		try {
return getcriterionCode();		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
			
			return null;
		}
	}

	public void setCriterionCodeVal( String newval  ) 
	{
		try {
		 setcriterionCode(newval );
		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
		}

	}

	public String getDomainNameVal() 
	{
		try {
return getdomainName();		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
			
			return null;
		}
	}

	public void setDomainNameVal( String newval  ) 
	{
		try {
		 setdomainName(newval );
		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
		}

	}

	// Names in the session's language, or all names when no language is set
	public ListSet getNAMEsVal() 
	{
		// With no session language the names come back unfiltered from getNAMEs. Otherwise only
		// names whose language code equals the session code are copied into a new typed set; with
		// session code "fr" over names in "en", "fr" and "de", just the "fr" one is kept. Any
		// exception, including one raised while reading a name's language, makes the whole call
		// return EpiCollections.EMPTY_LISTSET.
		try {
			LanguageTP.Language language = IlSession.getCorrectLanguage();
			ListSet retVal = new TypedListSet(PcEntityName.class);

			if (language == null)
			{
				return getNAMEs();
			}
			else
			{
				Iterator itr = getNAMEs().iterator();

				while (itr.hasNext())
				{
					PcEntityName name = (PcEntityName) itr.next();

					if (name.getLanguageVal().getCode().equals(language.getCode()))
					{
						retVal.add(name);
					}
				}

				return retVal;
			}

		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
			
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * When the session has no language this returns null, whereas getNAMEsVal returns every name
	 * in that case.
	 */
	public PcEntityName getNameByDefaultLanguage() 
	{
		try {
return getNameByLanguage(IlSession.getCorrectLanguage());		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
			
			return null;
		}
	}

	/**
	 * Returns the first name whose language code matches, so if several names share a code, the
	 * iteration order of getNAMEs decides which is returned. A null language or no match yields
	 * null.
	 */
	public PcEntityName getNameByLanguage(LanguageTP.Language language ) 
	{
		try {
			TypedListSet retVal = new TypedListSet(PcEntityName.class);

			if (language == null)
			{
				return null;
			}
			else
			{
				Iterator itr = getNAMEs().iterator();

				while (itr.hasNext())
				{
					PcEntityName name = (PcEntityName) itr.next();

					if (name.getLanguageVal().getCode().equals(language.getCode()))
					{
						return name;
					}
				}

				return null;
			}

		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
			
			return null;
		}
	}
}
