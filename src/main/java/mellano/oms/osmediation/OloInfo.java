/*
 * Persistent entity for an OLO record, whose name and id accessors are left abstract and supplied
 * by the persistence layer. Static find and create delegate to the data manager, keyed by a
 * primary key string. The Val getters and compareOlos report exceptions on the current session's
 * message stack and return a sentinel value instead of throwing.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class OloInfo extends IlEntity implements Persistent
{
	public  static IlEntity find(String pk) 
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OloInfo.class, pk);
	}
	public  static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(OloInfo.class, pk);
	}

	public OloInfo()
	{
		super();
	}
	  /**
	   * Constant naming ObjName as the primary-key attribute; find and create take the key value
	   * itself.
	   */
	  public static final String atch$OloInfo$PrimaryKey ="ObjName";
	public abstract String getOLOName();
	public abstract void setOLOName(String newValue);
	public abstract String getOLOId();
	public abstract void setOLOId(String newValue);
	public 
	String getOLONameVal() {
		// Any exception from the abstract getter is pushed onto the session message stack instead
		// of propagating, so a null result can mean either no name or a failed read.
		try {  
			return getOLOName();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	public 
	String getOLOIdVal() {
		try {  
			return getOLOId();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	/**
	 * Compares two OLOs by name; returns -2 if either is missing.
	 */
	public static 
	int compareOlos(OloInfo val1, OloInfo val2)  {

		String decode1, decode2;
		try {

			if (val1 == null || val2 == null || 
					!(val1 instanceof OloInfo) || !(val2 instanceof OloInfo))
			{  
				return -2;

			}
			else {
				decode1 = val1.getOLONameVal();
				decode2 = val2.getOLONameVal();

				// Orders names with String.compareTo; a null name from val1 throws here and ends
				// in the catch below.
				return decode1.compareTo(decode2);	
			}

		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			// Exceptions are reported on the session message stack and signalled by -2147483647
			// rather than by -2.
			return -2147483647;
		}

	}
	}
