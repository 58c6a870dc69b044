/*
 * Describes a persisted entity that ties one PcCriteria to a list of DdsValue entries, with static
 * list, find and create helpers over Uti and the DataManagerFactory data manager. Only the
 * criteria link has ...Val wrappers, which record exceptions on the IlSession message stack and
 * return null. The value list is reached only through its abstract accessors, whose errors
 * propagate.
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
import java.util.List;

/**
 * This holds handled methods for entity PcCriteriaInfo
 **/
public abstract class PcCriteriaInfo extends IlEntity implements Persistent,NonTransactional, Serializable, UsesCachePermanentObjectCache
{
	public static final String atch$PcCriteriaInfo$NoTransaction = "yes";

	public static final String atch$PcCriteriaInfo$PrimaryKey = "ObjName";
	public static final String atch$VALUEs$ElementType = "mellano.oms.pc.DdsValue";

	/**
	 * Each call fills a new UniqueList through Uti.getCachedObjects for this class.
	 */
	public static ListSet getAllObjects()
	{
		ListSet retVal = new UniqueList();
		Uti.getCachedObjects(PcCriteriaInfo.class, retVal);
		return retVal;
	}
	public static IlEntity find(String pk)
	{
		return ((IlEntity) DataManagerFactory.get().findByPrimaryKey(PcCriteriaInfo.class, pk));
	}

	public static IlEntity create (String pk) throws DataManagerException
	{
		return ((IlEntity) DataManagerFactory.get().create(PcCriteriaInfo.class, pk));

	}

	public abstract PcCriteria getcriteria( );
	public abstract void setcriteria(PcCriteria aNewval  );

	public abstract List getVALUEs( );
	public abstract void setVALUEs(List aNewval  );
	public abstract boolean addVALUEs(DdsValue aNewval );


	public PcCriteria getCriteriaVal() 
	{
		try {
return getcriteria();		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
			
			return null;
		}
	}

	/**
	 * A failed set leaves only a message on the session stack; nothing is returned or rethrown.
	 */
	public void setCriteriaVal( PcCriteria newval  ) 
	{
		try {
		 setcriteria(newval );
		} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);
		}

	}
}
