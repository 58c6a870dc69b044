/*
 * Describes a persisted contact record whose string fields and integer version are held through
 * abstract accessors that a concrete subclass must implement. Static helpers list, look up and
 * create instances through Uti and the DataManagerFactory data manager, using a string primary
 * key. The public ...Val getters and setters wrap the raw accessors. When a raw call throws, they
 * push an IlMessage built from the exception onto the current IlSession message stack and return a
 * default value instead of rethrowing.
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

/**
 * This holds handled methods for entity PcContact
 **/
public abstract class PcContact extends IlEntity implements Persistent,NonTransactional, Serializable, UsesCachePermanentObjectCache
{
	public static final String atch$PcContact$NoTransaction = "yes";

	public static final String atch$PcContact$PrimaryKey = "ObjName";

	/**
	 * Builds a new UniqueList on every call and lets Uti.getCachedObjects fill it for PcContact,
	 * so the result holds whatever Uti supplies at that moment.
	 */
	public static ListSet getAllObjects()
	{
		ListSet retVal = new UniqueList();
		Uti.getCachedObjects(PcContact.class, retVal);
		return retVal;
	}
	/**
	 * Delegates to the shared data manager's primary key lookup; the cast requires the data
	 * manager to hand back an IlEntity or null.
	 */
	public static IlEntity find(String pk)
	{
		return ((IlEntity) DataManagerFactory.get().findByPrimaryKey(PcContact.class, pk));
	}

	/**
	 * Unlike the ...Val wrappers, a DataManagerException from the data manager is not caught here
	 * and reaches the caller.
	 */
	public static IlEntity create (String pk) throws DataManagerException
	{
		return ((IlEntity) DataManagerFactory.get().create(PcContact.class, pk));

	}

	public abstract String getcontactId( );
	public abstract void setcontactId(String aNewval  );

	public abstract String getcontactName( );
	public abstract void setcontactName(String aNewval  );

	public abstract String getrole( );
	public abstract void setrole(String aNewval  );

	public abstract String getphone( );
	public abstract void setphone(String aNewval  );

	public abstract String getfax( );
	public abstract void setfax(String aNewval  );

	public abstract String getemail( );
	public abstract void setemail(String aNewval  );

	public abstract String getmobile( );
	public abstract void setmobile(String aNewval  );

	public abstract int getversionId( );
	public abstract void setversionId(int aNewval  );


	protected abstract String getexternalId( );
	protected abstract void setexternalId(String aNewval  );
	/**
	 * The external id wrappers have no try/catch, so an exception from the abstract accessor
	 * reaches the caller.
	 */
	public String getExternalIdVal()
	{
		return getexternalId();
	}
	public void setExternalIdVal( String aNewval  )
	{
		setexternalId( aNewval );
	}

	/**
	 * After recording the error, this returns -2147483647, one above Integer.MIN_VALUE, so a
	 * stored version of that same number cannot be told apart from a failed read.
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

	public String getContactIdVal() 
	{
		try {
return getcontactId();		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
			
			return null;
		}
	}

	public String getContactNameVal() 
	{
		try {
return getcontactName();		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
			
			return null;
		}
	}

	public String getRoleVal() 
	{
		try {
return getrole();		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
			
			return null;
		}
	}

	public String getPhoneVal() 
	{
		try {
return getphone();		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
			
			return null;
		}
	}

	public String getFaxVal() 
	{
		try {
return getfax();		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
			
			return null;
		}
	}

	public String getEmailVal() 
	{
		try {
return getemail();		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
			
			return null;
		}
	}

	public String getMobileVal() 
	{
		try {
return getmobile();		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
			
			return null;
		}
	}

	/**
	 * Errors from the raw setter are recorded on the session message stack and swallowed, so
	 * nothing returned tells the caller whether the value was stored.
	 */
	public void setContactIdVal( String newval  ) 
	{
		try {
		 setcontactId(newval );
		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
		}

	}
}
