/*
 * Describes a persisted text description: an id, a cId, a LanguageTP language, a PurposeTP
 * purpose, the text itself and an integer version, all held through abstract accessors that a
 * concrete subclass implements. Static helpers list instances through Uti.getCachedObjects and
 * find or create them through the DataManagerFactory data manager by string key. Each field has a
 * public getter and setter pair ending in Val that calls the raw accessor. On any exception, that
 * pair pushes an IlMessage onto the current IlSession message stack and, for getters, returns a
 * default instead of rethrowing.
 */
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
 * This holds handled methods for entity PcDescription
 **/
public abstract class PcDescription extends IlEntity implements Persistent,NonTransactional, Serializable, UsesCachePermanentObjectCache,OptimizedMemory
{
	public static final String atch$PcDescription$NoTransaction = "yes";

	public static final String atch$PcDescription$PrimaryKey = "ObjName";

	public static ListSet getAllObjects()
	{
		ListSet retVal = new UniqueList();
		Uti.getCachedObjects(PcDescription.class, retVal);
		return retVal;
	}
	public static IlEntity find(String pk)
	{
		return ((IlEntity) DataManagerFactory.get().findByPrimaryKey(PcDescription.class, pk));
	}

	public static IlEntity create (String pk) throws DataManagerException
	{
		return ((IlEntity) DataManagerFactory.get().create(PcDescription.class, pk));

	}

	public abstract String getdescriptionId( );
	public abstract void setdescriptionId(String aNewval  );

	public abstract String getcId( );
	public abstract void setcId(String aNewval  );

	public abstract LanguageTP.Language getlanguage( );
	public abstract void setlanguage(LanguageTP.Language aNewval  );

	public abstract PurposeTP.Purpose getdescriptionPurpose( );
	public abstract void setdescriptionPurpose(PurposeTP.Purpose aNewval  );

	public abstract String getdescriptionText( );
	public abstract void setdescriptionText(String aNewval  );

	/**
	 * The raw version accessors are protected, so code outside this package and its subclasses
	 * reaches the version only through getVersionIdVal and setVersionIdVal.
	 */
	protected abstract int getversionId( );
	protected abstract void setversionId(int aNewval  );

	/**
	 * A failed read returns -2147483647, one above Integer.MIN_VALUE, so that number cannot be
	 * told apart from a stored version of the same value.
	 */
	public int getVersionIdVal() 
	{
		try {
return getversionId();		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
			
			return -2147483647;
		}
	}

	public void setVersionIdVal( int newval  ) 
	{
		try {
		 setversionId(newval );
		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
		}

	}

	public String getDescriptionTextVal() 
	{
		try {
return getdescriptionText();		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
			
			return null;
		}
	}

	public void setDescriptionTextVal( String newval  ) 
	{
		try {
		 setdescriptionText(newval );
		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
		}

	}

	/**
	 * A null result can mean either that no language was stored or that the read failed; only the
	 * session message stack tells the two apart.
	 */
	public LanguageTP.Language getLanguageVal() 
	{
		try {
return getlanguage();		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
			
			return null;
		}
	}

	public void setLanguageVal( LanguageTP.Language newval  ) 
	{
		try {
		 setlanguage(newval );
		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
		}

	}

	public PurposeTP.Purpose getDescriptionPurposeVal() 
	{
		try {
return getdescriptionPurpose();		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
			
			return null;
		}
	}

	/**
	 * Setter errors are swallowed after being pushed to the session stack, so a caller must
	 * inspect that stack to learn that the purpose was not stored.
	 */
	public void setDescriptionPurposeVal( PurposeTP.Purpose newval  ) 
	{
		try {
		 setdescriptionPurpose(newval );
		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
		}

	}

	public String getCIdVal() 
	{
		try {
return getcId();		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
			
			return null;
		}
	}

	public void setCIdVal( String newval  ) 
	{
		try {
		 setcId(newval );
		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
		}

	}

	public String getDescriptionIdVal() 
	{
		try {
return getdescriptionId();		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
			
			return null;
		}
	}

	/**
	 * The same swallow-and-record handling applies to the id, and nothing in this class checks the
	 * id for null or duplicates before passing it on.
	 */
	public void setDescriptionIdVal( String newval  ) 
	{
		try {
		 setdescriptionId(newval );
		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
		}

	}
}
