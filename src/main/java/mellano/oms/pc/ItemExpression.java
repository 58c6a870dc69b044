/*
 * Holds a persistent expression bound to an item object. The static helpers read instances from
 * the object cache or the data manager by primary key. initContext copies each non-null context
 * value (item, customer, user) into the expression. It then either returns true at once or runs
 * doCasts(true). Any exception is pushed onto the session message stack and reported as false.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.hrm.UserProxy;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;

import java.io.Serializable;

public abstract class ItemExpression extends PcExpression implements Persistent, NonTransactional, Serializable {

	public static final String atch$ItemExpression$NoTransaction = "yes";
	public static final String atch$ItemExpression$PrimaryKey = "ObjName";


	/**
	 * Each call fills a new UniqueList from the object cache, so callers get their own collection.
	 */
	public static ListSet getAllObjects() {
		ListSet retval = new UniqueList();
		Uti.getCachedObjects(ItemExpression.class, retval);
		return retval;
	}
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ItemExpression.class, pk);
	}
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(ItemExpression.class, pk);
	}

	public abstract Object getItem();

	public abstract void setItem(Object item);


	/**
	 * Implemented in ItemExpression in order to set the associated item, customer and user in the expression object
	 */
	@Override
	protected boolean initContext(Object iContextObj, ApCustomerProxy iContextCustomer, Object iAssociationParent,Object iAssociationChild,UserProxy iContextUser) 
	{		
		try{
			
			// Null arguments are skipped, so a value set by an earlier call stays in place instead
			// of being cleared.
			if (iContextObj != null)
				setItem(iContextObj);

			if (iContextCustomer != null)
				setCustomer(iContextCustomer);

			if (iContextUser != null)
				setUser(iContextUser);

			// When getdoMoreCasts() is true, the method returns true without calling doCasts;
			// otherwise the result of doCasts(true) decides success.
			if (getdoMoreCasts())
				return true;
			else
				return doCasts(true);

		} 
		catch(Exception ex) {
			// Failures are not rethrown: message 3009 wraps the exception on the session stack,
			// and the caller only sees false.
			IlMessage msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;							
		}
	}
}
