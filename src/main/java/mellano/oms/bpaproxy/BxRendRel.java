/*
 * Abstract persistent link between one rendezvous and one milestone, stored under the object name
 * "<rendezvousId>__<milestoneId>". createRendRel finds or creates that entity and records both
 * ids, while deleteRendRel looks up the same name and removes it. Subclasses supply storage
 * through the abstract m_ accessors. The public getters and setters wrap those accessors so that
 * an exception becomes message 3009 on the session stack plus errorCN or null, instead of
 * propagating.
 */
package mellano.oms.bpaproxy;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;

public abstract class BxRendRel extends IlEntity
        implements Persistent
 {

	public static final String atch$BxRendRel$PrimaryKey = "ObjName";

	public static IlEntity find ( String pkValue)
	{

		return (IlEntity) DataManagerFactory.get()
			.findByPrimaryKey( BxRendRel.class, pkValue  );

	}

	public static IlEntity create (String pkValue) throws DataManagerException
	{
		return  (IlEntity) DataManagerFactory.get().create( BxRendRel.class , pkValue);
	}





        protected abstract String getm_rendId();

        protected abstract void setm_rendId(String rendId);


        protected abstract String getm_milestoneId();

        protected abstract void setm_milestoneId(String milestoneId);


	/**
	 * Builds the name from the rendezvous id and milestone id, e.g. 7 and "M1" give "7__M1", then
	 * finds or creates the entity through Factory.findOrCreateEntity. A null argument returns null
	 * without a message. A lookup error or missing entity pushes message 57 and returns null. An
	 * exception is reported and returns null.
	 */
	public static BxRendRel createRendRel (      BxRendezvous            iRendezvous,
						     BxMilestoneRs           iMilestone

                                               ) 
        {
         try {
		BxRendRel	resObj = null;
		String		objName = null;
		
		if (iRendezvous == null ||
                    iMilestone == null)
                        return null;

		objName = iRendezvous.getIdVal() + "__" + iMilestone.getId();
		
		IlEntityHolder resObjH = new IlEntityHolder(resObj);
		ErrorCode retStatus = 
			Factory.findOrCreateEntity(BxRendRel.class,objName,resObjH);
	
		resObj = (BxRendRel)resObjH.value;
		if ((retStatus == ErrorCode.errorCN) || (resObj == null))
                {
                        IlSession.getSession().getMESSAGE_STACKVal()
							.push(57,
                                                EpiCollections
                                                .singletonTypedList(String.class,
                                                null
                                                ),
                                                null,
                                                null,
                                                null,
                                                null,
                                                0);
                        return null;
                }	
		// The ids are written on every call, so a relation that already existed under this name is
		// refreshed as well as a newly created one.
		resObj.setRendezvousId(iRendezvous.getIdVal());
		resObj.setMilestoneId(iMilestone.getId());
	
		return resObj;
	  }
	  catch(Exception e){

                        IlMessage msg = new IlMessage(3009, e, true);
                        IlSession.getSession().getMessageStack().push(msg);

                }

         return null;

	}
	
	/**
	 * Returns true only after removing an existing relation; null arguments, a failed or empty
	 * lookup and any exception all give false, so the result alone does not separate a missing
	 * relation from an error.
	 */
	public static boolean deleteRendRel (      BxRendezvous            iRendezvous,
                                                     BxMilestoneRs           iMilestone

                                               ) 
        {
         try {
		BxRendRel	relation = null;
		String		objName = null;
	
		if (iRendezvous == null ||
		    iMilestone == null)
			return false;

		// Must build the name exactly as createRendRel does, or the lookup misses the stored
		// relation.
		objName = iRendezvous.getIdVal() + "__" + iMilestone.getId(); 
		
		AnyObjectHolder  relationH = new AnyObjectHolder(relation);
		ErrorCode r;
            r = IlQuery.getEntityByKey(BxRendRel.class,
                         objName,
                         relationH );

		if (r != ErrorCode.successCN  ||  relationH.value == null) return false;
		relation = (BxRendRel)relationH.value;

		relation.remove();
		return true;
	  }
	  catch(Exception e){

                        IlMessage msg = new IlMessage(3009, e, true);
                        IlSession.getSession().getMessageStack().push(msg);

                }

         return false;	

	}
		
	/**
	 * Returns successCN after storing the value, or errorCN once a failure in the subclass setter
	 * has been reported.
	 */
	public ErrorCode setRendezvousId(String newval)
        {
         try {

         setm_rendId(newval);
         return ErrorCode.successCN;

          }
          catch(Exception e){

                        IlMessage msg = new IlMessage(3009, e, true);
                        IlSession.getSession().getMessageStack().push(msg);

                }

         return ErrorCode.errorCN;

        }
	
	/**
	 * Never throws; a failure in the subclass getter is reported and yields null.
	 */
	public String getRendezvousId()
        {
         try {

         return getm_rendId();

          }
          catch(Exception e){

                        IlMessage msg = new IlMessage(3009, e, true);
                        IlSession.getSession().getMessageStack().push(msg);

                }

         return null;
        }

	/**
	 * Same reporting pattern as setRendezvousId, applied to the milestone id.
	 */
	public ErrorCode setMilestoneId(String newval)
        {

         try {
         setm_milestoneId(newval);

         return ErrorCode.successCN;  

         }
          catch(Exception e){

                        IlMessage msg = new IlMessage(3009, e, true);
                        IlSession.getSession().getMessageStack().push(msg);

                }

         return ErrorCode.errorCN;

	}

	/**
	 * Same reporting pattern as getRendezvousId, applied to the milestone id.
	 */
	public String getMilestoneId()
        {

         try {

         return getm_milestoneId();
           }
          catch(Exception e){

                        IlMessage msg = new IlMessage(3009, e, true);
                        IlSession.getSession().getMessageStack().push(msg);

                }

         return null;

	}

}
