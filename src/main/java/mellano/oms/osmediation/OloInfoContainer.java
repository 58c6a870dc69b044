/*
 * Holds the set of all OloInfo entities in one in-memory container, marked non-transactional.
 * loadOLOInformation returns the container already in memory if there is one. Otherwise it creates
 * the container through Factory, runs the MLGetAllOLOs native query and adds each result row. The
 * Val accessors wrap the abstract list-set accessors, reporting exceptions on the session message
 * stack instead of throwing.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Uti;

import java.util.Iterator;
import java.util.List;

public abstract class OloInfoContainer extends IlEntity implements BusinessObject, NonTransactional {

	public  static IlEntity find(String pk) 
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OloInfoContainer.class, pk);
	}
	public  static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(OloInfoContainer.class, pk);
	}
	public OloInfoContainer()
	{
		super();
	}

	public static final String atch$OloInfoContainer$NoTransaction = "yes";
	public static final String atch$OloInfoContainer$PrimaryKey = "ObjName";
	/**
	 * Declares OloInfo as the element type of the OLOInformation list set.
	 */
	public static final String atch$OLOInformation$ElementType="mellano.oms.osmediation.OloInfo";


	protected abstract ListSet getOLOInformation();
	protected abstract void setOLOInformation(ListSet newValue);
	protected abstract boolean addOLOInformation(OloInfo item);


	public 
	ListSet getOLOInformationVal() {

		try {  
			return getOLOInformation();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			// On failure returns EpiCollections.EMPTY_LISTSET rather than null, so callers can
			// iterate the result without a null check.
			return EpiCollections.EMPTY_LISTSET;
		}


	}
	public 
	void setOLOInformationVal(ListSet newval) {

		try {  
			setOLOInformation(newval);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}

	/**
	 * Returns the container held in memory, or creates one and fills it
	 * with all OLOs returned by the MLGetAllOLOs query.
	 */
	public static 
	OloInfoContainer loadOLOInformation() {

		try {
			// The class name is the key for both this lookup and the creation below, so every call
			// targets the same container.
			OloInfoContainer oloInfoContainer = (OloInfoContainer) Uti.isMem(OloInfoContainer.class, OloInfoContainer.class.getName());
			NativeQuery gMLGetAllOLOs = null;
			List rslts = new TypedList(Object.class);

			if (oloInfoContainer == null) 
			{
				IlEntityHolder oloInfoContainerH = new IlEntityHolder();
				if (Factory.createEntity(OloInfoContainer.class, OloInfoContainer.class.getName(), oloInfoContainerH) == ErrorCode.successCN)
				{
					oloInfoContainer = (OloInfoContainer) oloInfoContainerH.value;

					if (oloInfoContainer == null)
					{
						return null;

					}

				}
				else
				{
					// Creation did not succeed, and oloInfoContainer is still null on this path,
					// so null is returned.
					return oloInfoContainer;

				}
			}
			else
			{
				// An existing container is returned as is, without running the query again, so
				// this method reloads OLOs only after the container has been removed from memory.
				return oloInfoContainer;
			}

			// getTheQuery fills the holder by query name; the query object is then read back from
			// its value.
			IlQueryHolder gMLGetAllOLOsH = new IlQueryHolder(gMLGetAllOLOs);
			IlQuery.getTheQuery("MLGetAllOLOs",gMLGetAllOLOsH);
			gMLGetAllOLOs = (NativeQuery) gMLGetAllOLOsH.value;


			// On query failure the newly created container is dropped from memory, so the next call
			// loads again, and null is returned.
			if (gMLGetAllOLOs.executeQuery(rslts) != ErrorCode.successCN)
			{ 
				DataManagerFactory.get().deleteObject(oloInfoContainer);
				return null;
			}

			// Add each OLO returned by the query to the container
			Iterator rslts_itr = rslts.iterator(); 
			while (rslts_itr.hasNext()) 
			{ 
				Object x = rslts_itr.next();
				// Each row is cast to OloInfo; a row of another type throws, which ends in the
				// catch block and a null result.
				OloInfo oloInfo = (OloInfo)x;

				oloInfoContainer.addOLOInformation(oloInfo);
			}

			return oloInfoContainer;

		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}


}
