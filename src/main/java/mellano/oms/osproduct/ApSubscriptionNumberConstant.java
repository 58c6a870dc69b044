package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

/**
 * Subscription number variant marked NonTransactional, with the no-transaction flag set to "yes".
 * It keeps the same "ObjName" primary key attribute.
 */
public abstract class ApSubscriptionNumberConstant
	extends ApSubscriptionNumber
	implements BusinessObject,
		NonTransactional
{
  public static final String atch$ApSubscriptionNumberConstant$NoTransaction = "yes";
  public static final String atch$ApSubscriptionNumberConstant$PrimaryKey = "ObjName";

/** Finds the ApSubscriptionNumberConstant with the given primary key in the data store, and returns it. */ 
 	public static IlEntity find (String pk)
	{
		// Looks up by key against this class, not the parent class.
		return (IlEntity) (DataManagerFactory.get().findByPrimaryKey(ApSubscriptionNumberConstant.class, pk));
 	}

/** Creates a new ApSubscriptionNumberConstant in the data store.  Use this method to create a new ApSubscriptionNumberConstant.  DO NOT USE 
    the <code>new</code> operator. 
    @param pk	The primary key for the new ApSubscriptionNumberConstant instance.  This primary key must be unique. */ 
 	public static IlEntity create (String pk) throws DataManagerException
	{
		return (IlEntity)(DataManagerFactory.get().create(ApSubscriptionNumberConstant.class,pk));
 	}

}
