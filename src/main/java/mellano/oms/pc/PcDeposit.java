/*
 * Adds a set of BillingParameter entries to PcCatalogItem, held through abstract accessors that a
 * concrete subclass implements, plus static list, find and create helpers over Uti and the data
 * manager. The ...Val wrappers read or replace the whole set and turn any exception into an
 * IlMessage on the IlSession message stack.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;

import java.io.Serializable;

/**
 * This holds handled methods for entity PcDeposit
 **/
public abstract class PcDeposit extends PcCatalogItem implements Persistent,NonTransactional, Serializable,MapBillingItemInfc
{
	public static final String atch$PcDeposit$NoTransaction = "yes";

	public static final String atch$PcDeposit$PrimaryKey = "ObjName";
	public static final String atch$BillingParameters$ElementType = "mellano.oms.pc.BillingParameter";

	public static ListSet getAllObjects()
	{
		ListSet retVal = new UniqueList();
		Uti.getCachedObjects(PcDeposit.class, retVal);
		return retVal;
	}
	public static IlEntity find(String pk)
	{
		return ((IlEntity) DataManagerFactory.get().findByPrimaryKey(PcDeposit.class, pk));
	}

	public static IlEntity create (String pk) throws DataManagerException
	{
		return ((IlEntity) DataManagerFactory.get().create(PcDeposit.class, pk));

	}

	public abstract ListSet getBillingParameters( );
	public abstract void setBillingParameters(ListSet aNewval  );
	public abstract boolean addBillingParameters(BillingParameter aNewval );

	public static final String atch$BillingParametersVal$ExportAsMethod = null;
	public static final String atch$getBillingParametersVal$Signature = "mellano.oms.pc.BillingParameter[] getBillingParametersVal( )";

	/**
	 * Replaces the whole set through setBillingParameters; an exception is recorded on the session
	 * message stack and is not rethrown.
	 */
	public void setBillingParametersVal(ListSet  aNewval )
	{
		try {
		setBillingParameters(aNewval );
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);


			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Returns EpiCollections.EMPTY_LISTSET rather than null on failure, so callers can iterate the
	 * result without a null check.
	 */
	@Override
	public  ListSet getBillingParametersVal( )
	{
		try {
			return getBillingParameters();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);


			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}
}
