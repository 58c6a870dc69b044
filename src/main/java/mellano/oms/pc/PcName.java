package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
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
import mellano.oms.infra.domains.PurposeTP;

import java.io.Serializable;

/**
 * Abstract persistent entity for a single name, with its language, purpose, text and version. The
 * lower-case accessors are supplied by a subclass. The public Val wrappers never throw: they push
 * message 3009 on the session message stack and return null, or a sentinel for the int version.
 */
public abstract class PcName extends IlEntity implements Persistent, NonTransactional, Serializable, UsesCachePermanentObjectCache, OptimizedMemory
{
	public static final String atch$PcName$NoTransaction = "yes";
	public static final String atch$PcName$PrimaryKey = "ObjName";



	static public ListSet getAllObjects()
	{
		ListSet retVal = new UniqueList();

		// Fills a new list from the object cache on every call, so callers may change it freely.
		Uti.getCachedObjects(PcName.class, retVal);

		return retVal;
	}



	static public IlEntity find(final String objectName)
	{
		// Returns the entity stored under the given ObjName key, cast to IlEntity.
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PcName.class,objectName);
	}



	static public IlEntity create(String pReserved) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(PcName.class, pReserved);
	}



	public abstract String getnameId();

	public abstract void setnameId(String nameId);

	/**
	 * This method returns the value of the property nameId
	 */
	public String getNameIdVal()
	{
		try
		{
			return this.getnameId();
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * This method sets the which using to set nameId
	 */
	public void setNameIdVal(String nameId)
	{
		try
		{
			// A failed set is only reported on the message stack; the caller gets no other signal.
			this.setnameId(nameId);
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}




	public abstract String getcId();

	public abstract void setcId(String cId);

	/**
	 * This method returns the value of the property cId
	 */
	public String getCIdVal()
	{
		try
		{
			return this.getcId();
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * This method sets the which using to set cId
	 */
	public void setCIdVal(String cId)
	{
		try
		{
			this.setcId(cId);
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}




	public abstract LanguageTP.Language getlanguage();

	public abstract void setlanguage(LanguageTP.Language language);

	/**
	 * This method returns the value of the property language
	 */
	public LanguageTP.Language getLanguageVal()
	{
		try
		{
			// A null result can mean either that no language is set or that reading it failed.
			return this.getlanguage();
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * This method sets the which using to set language
	 */
	public void setLanguageVal(LanguageTP.Language language)
	{
		try
		{
			this.setlanguage(language);
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}




	public abstract PurposeTP.Purpose getnamePurpose();

	public abstract void setnamePurpose(PurposeTP.Purpose namePurpose);

	/**
	 * This method returns the value of the property namePurpose
	 */
	public PurposeTP.Purpose getNamePurposeVal()
	{
		try
		{
			return this.getnamePurpose();
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * This method sets the which using to set namePurpose
	 */
	public void setNamePurposeVal(PurposeTP.Purpose namePurpose)
	{
		try
		{
			this.setnamePurpose(namePurpose);
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}




	public abstract String getnameText();

	public abstract void setnameText(String nameText);

	/**
	 * This method returns the value of the property nameText
	 */
	public String getNameTextVal()
	{
		try
		{
			return this.getnameText();
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * This method sets the which using to set nameText
	 */
	public void setNameTextVal(String nameText)
	{
		try
		{
			this.setnameText(nameText);
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}




	/**
	 * The versionId accessors are protected, so outside code reads and writes it only through the
	 * Val wrappers.
	 */
	protected abstract int getversionId();

	protected abstract void setversionId(int versionId);

	/**
	 * This method returns the value of the property versionId
	 */
	public int getVersionIdVal()
	{
		try
		{
			return this.getversionId();
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// Failure sentinel, Integer.MIN_VALUE + 1 = -2147483647. Callers can only detect a
			// failure by comparing against this value, so it should not be stored as a real
			// version.
			return Integer.MIN_VALUE + 1;
		}
	}

	/**
	 * This method sets the which using to set versionId
	 */
	public void setVersionIdVal(int versionId)
	{
		try
		{
			this.setversionId(versionId);
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}






}
