package mellano.oms.ocs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.bpaproxy.BxMilestoneController;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.bpaproxy.BxRendezvousHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a list of milestone participants and binds them to a rendezvous or removes them from one.
 * Every method catches exceptions and reports failure by returning false, errorCN or an empty set
 * after pushing an IlMessage, so no exception reaches the caller.
 */
public abstract class UpdateRendezvousParticipants extends IlEntity implements BusinessObject, NonTransactional
{

    public static final String	atch$UpdateRendezvousParticipants$CacheManagedClass	= "Yes";
    /**
     * The class is declared non-transactional. Methods that change data open their own transaction
     * by locking orders and close it with IlSession.endTransaction.
     */
    public static final String	atch$UpdateRendezvousParticipants$NoTransaction	= "Yes";
    public static final String	atch$UpdateRendezvousParticipants$PrimaryKey	= "ObjName";
    /**
     * ElementType names the class stored in m_rendParticipants. The casts to BxMilestoneRs
     * throughout this class rely on it.
     */
    public static final String	atch$m_rendParticipants$ElementType	= "mellano.oms.bpaproxy.BxMilestoneRs";


    /** Finds an entity by it's primary key or a subset of it's keys */
    public static IlEntity find(String pk)
    {
        // The key is matched against ObjName, the primary key declared above.
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(UpdateRendezvousParticipants.class, pk);
    }

    /** Creates a new entity by putting values in the keys */
    public static IlEntity create(String pk) throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(UpdateRendezvousParticipants.class, pk);
    }

    /** Gets the 'multiple' attribute 'm_rendParticipants'. */
    protected abstract ListSet getm_rendParticipants();

    /** Sets the 'multiple' attribute 'm_rendParticipants'. */
    protected abstract void setm_rendParticipants(ListSet p0);

    /** Adds an object to the 'multiple' attribute m_rendParticipants. */
    protected abstract boolean addm_rendParticipants(BxMilestoneRs p0);


    // [OCS.UpdateRendezvousParticipants.getRendParticipantsImpl]

    public ListSet getRendParticipants()
    {
        try {
            return this.getm_rendParticipants();
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 3009,
                                           e, true );
            IlSession.getSession().getMessageStack().push( msg );
        }
        // After an exception an empty set is returned with message 3009 on the stack. An empty
        // result alone does not mean there are no participants.
        return (ListSet)EpiCollections.EMPTY_LISTSET;
    }

    // [OCS.UpdateRendezvousParticipants.getRendParticipantsImpl]


    // [OCS.UpdateRendezvousParticipants.setRendParticipantsImpl]

    public void setRendParticipants(ListSet newval)
    {
        try {
            // An exception here is only pushed on the message stack; the caller gets no return
            // value to check.
            this.setm_rendParticipants( newval );
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 3009,
                                           e, true );
            IlSession.getSession().getMessageStack().push( msg );
        }
    }

    // [OCS.UpdateRendezvousParticipants.setRendParticipantsImpl]


    // [OCS.UpdateRendezvousParticipants.createObjectImpl]

    /** Creates an object of type UpdateRendezvousParticipants. */
    public static boolean createObject(UpdateRendezvousParticipantsHolder oOcsUpdateRendezvous)
    {
        try {
            IlEntityHolder rendezvousParticipantsH = new IlEntityHolder( oOcsUpdateRendezvous.value );
             
            if( Factory.createEntity( UpdateRendezvousParticipants.class, rendezvousParticipantsH ) == ErrorCode.successCN )
            {
                // Success needs both successCN and a non-null entity. A null entity with successCN
                // goes to the failure path below.
                oOcsUpdateRendezvous.value = (UpdateRendezvousParticipants)rendezvousParticipantsH.value;
                if ( oOcsUpdateRendezvous.value != null )
                {
                    return true;
                }
            }
            // On failure the holder still receives whatever the factory left in its own holder,
            // possibly null. Message 456 names this class.
            oOcsUpdateRendezvous.value = (UpdateRendezvousParticipants)rendezvousParticipantsH.value;
            IlMessage msg = new IlMessage( 456,
                                           (List)(EpiCollections.singletonTypedList( String.class,
                                                                                     "mellano.oms.ocs.UpdateRendezvousParticipants" )) );
            IlSession.getSession().getMESSAGE_STACKVal().push( msg );
            return false;
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 3009,
                                           e, true );
            IlSession.getSession().getMessageStack().push( msg );
            return false;
        }
    }

    // [OCS.UpdateRendezvousParticipants.createObjectImpl]


    // [OCS.UpdateRendezvousParticipants.addParticipantImpl]

    /** Adds a milestone to the list of participants */
    public boolean addParticipant(String iMilestoneStepId)
    {
        try
        {
            BxMilestoneRs newRendParticipant = null;
            ErrorCode errStatus;
            errStatus = null;
             
            BxMilestoneRsHolder newRendParticipantH = new BxMilestoneRsHolder( newRendParticipant );
            // Getting milestone from DB
            errStatus =  BxMilestoneRs.getMilestoneByStepInstanceId(iMilestoneStepId,newRendParticipantH);
            newRendParticipant = newRendParticipantH.value;
             
            // Either a null milestone or errorCN fails with 490. Any other status with a non-null
            // milestone is accepted.
            if (newRendParticipant == null || errStatus == ErrorCode.errorCN)
            {
                // push the error:  fail to get milestone for add
                IlMessage msg = new IlMessage( 490,
                                               (List)(EpiCollections.singletonTypedList( String.class,
                                                                                         "milestone" )) );
                IlSession.getSession().getMESSAGE_STACKVal().push( msg );
                return false;
            }
            // adds the new milestone to the list of participants
            addm_rendParticipants(newRendParticipant);
            // True is returned whatever addm_rendParticipants reports.
            return true;
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 3009,
                                           e, true );
            IlSession.getSession().getMessageStack().push( msg );
        }
        return false;
    }

    // [OCS.UpdateRendezvousParticipants.addParticipantImpl]


    // [OCS.UpdateRendezvousParticipants.locksParticipantsOrdersPrivateImpl]

    /**
     * this method locks all participants of the rendezvous.
     * there are 2 iterations: first, according to the participants and second, according to the the order actions
     * (notice: both of them are needed, because the order actions could be the same for several participants -
     * and we need to lock only once)
     */
    private boolean lockParticipantsOrders()
    {
        try
        {
            // Declaring and initializing variables
            OmOrder order = null;
            ListSet ordersToLock = new TypedListSet(OmOrder.class);
            Iterator msIterator;
            Iterator allParticipantsIterator;
            Iterator orderActionIterator;
            OmOrderAction orderAction = null;
            // Milestones, then order actions, then orders are each gathered in a set. An order
            // reached through several milestones or order actions is then passed to the lock only
            // once.
            ListSet orderActionSet = new TypedListSet(OmOrderAction.class);
            BxMilestoneRs ms;
            OmOrderAction oa;
            ListSet allParticipants = new TypedListSet(BxMilestoneRs.class);
            ListSet tempMilestoneSet = new TypedListSet(BxMilestoneRs.class);
            BxRendezvous rendezvous = null;
            // Iterating the participants for the first time
            msIterator = getm_rendParticipants().iterator();
            while (msIterator.hasNext())
            {
                ms = (BxMilestoneRs)msIterator.next();
                // Reset each round so the holder never starts with the previous milestone's
                // rendezvous.
                rendezvous = null;
                tempMilestoneSet.clear();
                // Getting the milestone's rendezvous
                BxRendezvousHolder rendezvousH = new BxRendezvousHolder( rendezvous );

                ms.getRENDEZVOUSVal(rendezvousH);
                rendezvous = rendezvousH.value;
                // Checking if the milestone has a rendezvous
                // if it does then get all the milestones related to this rendezvous
                if (rendezvous != null) {
                    // Getting the participants for this rendezvous
                    tempMilestoneSet = new ProtectableListSet( rendezvous.getMilestonesVal() );
                    // Checking if the set of participant is not empty (if it does then it would be the same as no rendezvous)
                    if (!tempMilestoneSet.isEmpty()) {
                        // Adding the participants into the operational set 
                        allParticipants.addAll(tempMilestoneSet);
                    } else {
                        // If rendezvous has no milestones then we shouldn't delete it!
                        // -- add error ot session
                        IlMessage msg = new IlMessage( 459 );
                        // A rendezvous without milestones fails the whole lock before anything is
                        // locked. Nothing is left open, and the caller only sees false and message
                        // 459.
                        IlSession.getSession().getMESSAGE_STACKVal().push( msg );
                        // -- return  
                        return false;
                    }
                } else {
                    // if there's no rendezvous
                    // then the active milestone is the only one we need to lock
                    allParticipants.add(ms);
                }
            }
            // Iterating and getting the order actions for all of the participants 
            allParticipantsIterator = allParticipants.iterator();
            while (allParticipantsIterator.hasNext())
            {
                ms = (BxMilestoneRs)allParticipantsIterator.next();
                // A participant without a related order action fails the whole lock with 459.
                OmOrderActionHolder orderActionH = new OmOrderActionHolder( orderAction );

                // Getting the relevant order action to lock
                ms.getRelatedOA(orderActionH);
                orderAction = orderActionH.value;
                if (orderAction != null) {
                    // Adding the order action to a set, so we will work just with order actions
                    orderActionSet.add(orderAction);
                    // Reset so the next holder starts empty instead of carrying this order action.
                    orderAction = null;
                } else {
                    // The participant has no related order action
                    // add error ot session
                    IlMessage msg = new IlMessage( 459 );
                    IlSession.getSession().getMESSAGE_STACKVal().push( msg );
                    // return err
                    return false;
                }
            }
            orderActionIterator = orderActionSet.iterator();
            // Now we'll iterate over the order actions and add them by order
            while (orderActionIterator.hasNext())
            {
                oa = (OmOrderAction)orderActionIterator.next();
                order = oa.getOrderVal(false);
                // An order action whose order cannot be obtained fails with 459 before anything is
                // locked.
                if (order != null) {
                    // Adding the order to the set of 
                    ordersToLock.add(order);
                    order = null;
                } else {
                    // either the order does not exists
                    // or we fail to get the order from db for some reason
                    IlMessage msg = new IlMessage( 459 );
                    IlSession.getSession().getMESSAGE_STACKVal().push( msg );

                    return false;
                }
            }
            // Start the transaction - lock all the orders in the set
            if (IlSession.lockAndStartTransaction (ordersToLock) == ErrorCode.errorCN )
            {
                // fail to lock orders

                // push the error: failed to lock orders
                IlMessage msg = new IlMessage( 454 );
                IlSession.getSession().getMESSAGE_STACKVal().push( msg );
                return false;

            } else {

                return true;
            }
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 3009,
                                           e, true );
            IlSession.getSession().getMessageStack().push( msg );
        }
        return false;
    }

    // [OCS.UpdateRendezvousParticipants.locksParticipantsOrdersPrivateImpl]


    // [OCS.UpdateRendezvousParticipants.removeParticipantGroupImpl]

    /** Removes all participants from their rendezvous and deletes rendezvous left empty or reached */
    public boolean removeParticipantGroup()
    {
        try
        {
            // Declaring and initializing variables
            BxRendezvous rendezvous;
            ListSet rendezvousSet;
            ListSetHolder rendezvousSetH;
            rendezvousSet = new TypedListSet(BxRendezvous.class);
            Iterator milestoneIterator;
            BxMilestoneRs milestone;
            rendezvous = null;
            // Locking participants orders 
            if (!lockParticipantsOrders())
            {

                return false;
            }
            // The orders are locked at this point. Every failure below rolls back with
            // endTransaction(false), and it adds 453 only if that rollback fails.
            milestoneIterator = getm_rendParticipants().iterator();
            // Iterating over the participants so we could delete their rendez
            while (milestoneIterator.hasNext())
            {
                milestone = (BxMilestoneRs)milestoneIterator.next();
                // Getting the milestone's rendezvous
                BxRendezvousHolder rendezvousH = new BxRendezvousHolder( rendezvous );

                milestone.getRENDEZVOUSVal(rendezvousH);
                rendezvous = rendezvousH.value;
                // Checking if the milestone has a rendezvous
                if (rendezvous != null) {
                    // A mandatory rendezvous, with getIsMandatoryVal equal to BooleanValTP.TRUE,
                    // blocks removal of the whole group with 563. Any other value lets the
                    // milestone be taken out.
                    if (rendezvous.getIsMandatoryVal() != BooleanValTP.TRUE ) {
                        // A quantity-related participant also takes its in-quantity milestones out
                        // of the rendezvous. Any other participant is removed alone and
                        // reevaluated.
                        if(milestone.isRelatedToQuantityOA()){
                            if(_removeQuantityRelatedFromRendezvous(milestone,rendezvous) != ErrorCode.successCN){
                                if( IlSession.endTransaction( false ) != ErrorCode.successCN ) {
                                    IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 453 ));
                                }
                                return false;
                            }
                        } else {       
                            // remove the milestone from the rendezvous and reevaluate other milestones 
                            if(_removeMilestoneFromRendezvous(milestone,rendezvous ) != ErrorCode.successCN){
                                if( IlSession.endTransaction( false ) != ErrorCode.successCN ) {
                                    IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 453 ));
                                }
                                return false;
                            }
                        }
                        // This runs for every removed participant. For a milestone tied to an
                        // in-quantity order action, it may also drop the matching out-quantity
                        // milestone from that milestone's own rendezvous.
                        if(_checkCorrespondentQuantityOAMilestone(milestone)!= true){
                            if( IlSession.endTransaction( false ) != ErrorCode.successCN ) {
                                IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 453 ));
                            }
                            return false;
                        }

                    } else {
                        // add error ot session
                        IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 563 ));
                        // return err - mandatory cannot be removed
                        if( IlSession.endTransaction( false ) != ErrorCode.successCN ) {
                            IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 453 ));
                        }
                        return false;
                    }
                    // Collected in a set so a rendezvous shared by several participants is
                    // examined once. This happens only after all removals, so it is judged on its
                    // final milestone list.
                    rendezvousSet.add(rendezvous);
                } else {
                    // a participant without a rendezvous cannot be removed from one
                    IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 459 ));
                    if( IlSession.endTransaction( false ) != ErrorCode.successCN ) {
                        IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 453 ));
                    }
                    return false;
                }
            }

            rendezvousSetH = new ListSetHolder( rendezvousSet );
            if( ! _verifyUpdatedRendezvous(  rendezvousSetH ) ){
                 rendezvousSet = new ProtectableListSet(rendezvousSetH.value);
                if( IlSession.endTransaction( false ) != ErrorCode.successCN ) {
                    IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 453 ));
                }
                return false;
            }
            rendezvousSet = new ProtectableListSet(rendezvousSetH.value);
            
            // This commit is reached only after every removal and every deletion of an emptied or
            // reached rendezvous has succeeded. Every earlier false rolled back instead.
            if( IlSession.endTransaction( true  )  != ErrorCode.successCN ) {
                // push error - fail to commit the removal of the participant group
                IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 453 ));
                return false;
            }
            return  true;
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 3009,
                                           e, true );
            IlSession.getSession().getMessageStack().push( msg );
        }
        return false;
    }

    // [OCS.UpdateRendezvousParticipants.removeParticipantGroupImpl]


    // [OCS.UpdateRendezvousParticipants.verifyUpdatedRendezvousPrivateImpl]

    /**
     * Deletes each rendezvous in the set that has no milestones left or is already reached
     */
    private boolean _verifyUpdatedRendezvous( ListSetHolder ioRendezvousSet   ) 
    { 
        try {
            ListSet milestoneSet = new TypedListSet(BxMilestoneRs.class);
            // The set in the holder is only read; the holder value is never replaced here.
            Iterator rendIterator = ioRendezvousSet.value.iterator();
            while(rendIterator.hasNext()){
                BxRendezvous rend = (BxRendezvous)rendIterator.next();
                milestoneSet = new ProtectableListSet( rend.getMilestonesVal() );
                // A rendezvous is kept only if it still has milestones and is not reached. An
                // empty or reached rendezvous is deleted.
                if( ! milestoneSet.isEmpty() && ! rend.isReached()){
                    // the rendezvous still has milestones and isn't reached - keep it
                } else {
                    //delete rendezvous
                    if(rend.deleteRendezvous(true)){
                        milestoneSet.clear();
                    } else {
                        // Stops at the first failed delete, so rendezvous later in the set are not
                        // examined. The caller then rolls back the whole removal.
                        return false;  
                    }
                }
            }

            return true;
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 3009,
                                           e, true );
            IlSession.getSession().getMessageStack().push( msg );
        }
        return false;
    }

    // [OCS.UpdateRendezvousParticipants.verifyUpdatedRendezvousPrivateImpl]


    // [OCS.UpdateRendezvousParticipants.isInRendParticipantsPrivateImpl]

    /**
     * checks if the given milestone is already in rendParticipants
     */
    private boolean _isInRendParticipants(BxMilestoneRs milestone)
    {
        try {
            BxMilestoneRs rendPart;
            Iterator it = getm_rendParticipants().iterator();
            while(it.hasNext()){
                rendPart = (BxMilestoneRs)it.next();
                // Participants are matched by getId, not by object identity. A separately loaded
                // instance of a participant still counts as one.
                if(rendPart.getId().equals(milestone.getId())){
                    return true;
                }
            }
          
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 3009,
                                           e, true );
            IlSession.getSession().getMessageStack().push( msg );
        }
        // False is also returned after an exception. The milestone then looks like a
        // non-participant, and callers will treat it as one.
        return false;
    }

    // [OCS.UpdateRendezvousParticipants.isInRendParticipantsPrivateImpl]


    // [OCS.UpdateRendezvousParticipants.checkCorrespondentQuantityOAMilestonePrivateImpl]

    /**
     *checks if the given milestone is "IN" Quantity milestone then get the corredpondent "Out" Quantity milestone
     * if true,check if the rendezvous realted to "Out" Qunatity milestone contains any milstoens other than his coredspondet "IN" Quantity milestones
     * if LocalMilestonesForRend exists > do nothing, else > update rendezvous 
     *     (remove the "Out" Quantity milestone from that rendezvous )
     */
    private boolean _checkCorrespondentQuantityOAMilestone(BxMilestoneRs milestone)
    {
        // Only milestones tied to an in-quantity order action are affected; all others return true
        // at once. A missing out-quantity counterpart or an empty in-quantity list fails with 459.
        // A failed lookup fails without pushing a message here.
        try {
            // Declaring and initializing variables
            ErrorCode errStatus;
            BxRendezvous quantityMilRend;
            quantityMilRend = null;
            BxMilestoneRs quantityMilestone;
            quantityMilestone = null;
            ListSet inQuantityMilestones;
            ListSetHolder inQuantityMilestonesH;
            BxRendezvous rendezvous;
            Iterator currInQMilestoneIterator;
            BxMilestoneRs currInQMilestone;
            int unknownRendCount;
            int numInQuantityMilestones;
            rendezvous = null;
            inQuantityMilestones = new TypedListSet(BxMilestoneRs.class);
            numInQuantityMilestones = 0;
            unknownRendCount = 0;
            // Checking if this milestone is related to an "in quantity" order action
            if (milestone.isRelatedToInQuantityOA())
            {
                // The milestone is related to an "in quantity" order action
                // Getting the corresponding "out quantity" milestone.
                BxMilestoneRsHolder quantityMilestoneH = new BxMilestoneRsHolder( quantityMilestone );

                errStatus = milestone.getCorrespondentQuantityOAMilestone(quantityMilestoneH
                                              );
                quantityMilestone = quantityMilestoneH.value;
                // The status is checked before the null test. A failed lookup therefore returns
                // false even if a milestone was placed in the holder.
                if (errStatus != ErrorCode.successCN)
                {
                    // unable to get the corresponding "out quantity" milestone
                    return false;
                }
                // Checking if the milestone has a correspondent "out quantity" milestone
                if (quantityMilestone != null)
                {
                    // The "in quantity" order action has a corresponding "out quantity" order action
                    BxRendezvousHolder quantityMilRendH = new BxRendezvousHolder( quantityMilRend );

                    quantityMilestone.getRENDEZVOUSVal(quantityMilRendH);
                    quantityMilRend = quantityMilRendH.value;
                    // Checking if the "out quantity" milestone has a rendezvous
                    if (quantityMilRend != null)
                    {
                        // The "out quantity" milestone has a rendezvous
                        // Getting corresponding "in quantity" milestones
                        inQuantityMilestonesH = new ListSetHolder( inQuantityMilestones );

                        errStatus = quantityMilestone.getCorrespondentInQuantityOAMilestones(inQuantityMilestonesH
                                                                                   );
                        inQuantityMilestones = new ProtectableListSet( inQuantityMilestonesH.value );
                        // Checking if an "out quantity" milestone has any "in ualtity" milestones 
                        if (errStatus == ErrorCode.successCN)
                        {
                            // The "out quantity" milestone has at least one "in quantity" milestone
                            // Checking if the set of "in quantity" milestones is not empty
                            if (!inQuantityMilestones.isEmpty())
                            {
                                // Getting the number of the set of "in quantity" milestones
                                numInQuantityMilestones = inQuantityMilestones.size();
                                // Iterating over the list of milestones to check if any of them is related to a rendezvous
                                currInQMilestoneIterator = inQuantityMilestones.iterator();
                                while (currInQMilestoneIterator.hasNext())
                                {
                                    currInQMilestone = (BxMilestoneRs)currInQMilestoneIterator.next();
                                    rendezvous = null;
                                    // Getting the current "in quantity" milestone's rendezvous
                                    BxRendezvousHolder rendezvousH = new BxRendezvousHolder( rendezvous );

                                    currInQMilestone.getRENDEZVOUSVal(rendezvousH);
                                    rendezvous = rendezvousH.value;
                                    // Cheking if the current "in quantity" milestone has a rendezvous
                                    if (rendezvous == null)
                                    {
                                        // Increasing the count of "in quantity" milestones that aren't related to any rendezvous
                                        unknownRendCount +=1;
                                    }
                                }
                                // Cheking if the following two variables are the same
                                // A counterpart that is itself a participant is removed by the
                                // loop in removeParticipantGroup instead.
                                if (numInQuantityMilestones == unknownRendCount && !_isInRendParticipants(quantityMilestone))
                                {
                                    // The out-quantity milestone leaves its rendezvous only when
                                    // none of its in-quantity milestones still has one. With 3
                                    // in-quantity milestones of which 2 have no rendezvous, 2 != 3
                                    // and it stays. With all 3 free, 3 == 3 and it is removed. The
                                    // milestone passed in was already taken out of its rendezvous
                                    // and reset by the caller.
                                    quantityMilestoneH = new BxMilestoneRsHolder( quantityMilestone );

                                    quantityMilRend.removeMilestone(quantityMilestoneH
                                                                                  );
                                    quantityMilestone = quantityMilestoneH.value;
                                    quantityMilestone.resetRENDEZVOUS();
                                }
                                return true;
                            } else {
                                // If the list of milestones is empty then push error and return error
                                IlMessage msg = new IlMessage( 459 );
                                IlSession.getSession().getMESSAGE_STACKVal().push( msg );
                                return false;
                            }
                        } else {
                            // unable to get in quantity milestones 
                            return false;
                        }
                    }
                    // The "out quantity" milestone has no rendezvous - nothing to update
                    return true;
                } else {
                    // No corresponding "out quantity" milestone was found
                    IlMessage msg = new IlMessage( 459 );
                    IlSession.getSession().getMESSAGE_STACKVal().push( msg );
                    return false;
                }
            } else {
                // return to the calling operation
                return true;
            }
          
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 3009,
                                           e, true );
            IlSession.getSession().getMessageStack().push( msg );
        }
        return false;
    }

    // [OCS.UpdateRendezvousParticipants.checkCorrespondentQuantityOAMilestonePrivateImpl]


    // [OCS.UpdateRendezvousParticipants.addParticipantGroupImpl]

    /**
     * Method address a group of milestones.
     * each group of milestones is associated with an existing rendezvous.
     * this is the stage where milestones are binded to a rendezvous or
     * (in other cases) combining rendezvous or even activating
     * milestone
     * "rendezvousId" - the ID of the rendezvous with which the participant group is associated
     * "iAccordingToRendDueDate" - a boolean that states if the scheduling of the participants dates 
     * should be done by the rendezvous due date or by the maximum due date of the participants
     */
    public boolean addParticipantGroup(String rendezvousId,boolean iAccordingToRendDueDate)
    {
        boolean transactionOpen = false;
        try
        {
            // Declaring and initializing variables
            BxMilestoneRs currInQMilestone;
            ErrorCode errStatus;
            BxRendezvous rendezvousObj;
            BxMilestoneRs milestone;
            BxMilestoneRs ms;
            BxMilestoneRs rendPart;
            OmOrderAction scheduledOA;
            ListSet inQuantityMilestones;
            ListSetHolder inQuantityMilestonesH;
            Iterator currInQMilestoneIterator;
            ListSet rendMilestones;
            Date rendezvousDueDate;
            Date mileDueDate;
            Date biggestDueDate;
            Iterator rendPartIterator;
            ScheduleMilestoneDate scheduleService;
            ListSet milestones;
            Iterator msIterator;
            Iterator currMilestoneIterator;
            BxMilestoneRs currMilestone;
            scheduleService = null;
            rendezvousDueDate = null;
            mileDueDate = null;
            biggestDueDate = null;
            milestone = null;
            rendezvousObj = null;
            scheduledOA = null;
            errStatus = null;
            inQuantityMilestones = new TypedListSet(BxMilestoneRs.class);
            rendMilestones = new TypedListSet(BxMilestoneRs.class);

            milestones = new TypedListSet(BxMilestoneRs.class);
            AnyObjectHolder rendezvousObjH = new AnyObjectHolder( rendezvousObj );

            // Getting the rendezvous object
            errStatus = IlQuery.getEntityByKey( BxRendezvous.class, (Utils.strCast(rendezvousId)), rendezvousObjH  );
            // The rendezvous counts as found only when the holder is non-null and the status is
            // not errorCN. Any other status is accepted.
            rendezvousObj = (BxRendezvous)rendezvousObjH.value;
            // Checking if the operation was successful and the rendezvous object is not null
            if (rendezvousObj != null && errStatus != ErrorCode.errorCN)
            {
                // Iterating over the existing rendezvous participants 

                currMilestoneIterator = getm_rendParticipants().iterator();
                // This first pass runs before any lock is taken, so the failures up to
                // doIsRendezvousAllowed return without endTransaction. It gathers three groups:
                // the participants, the in-quantity milestones of quantity-related participants,
                // and the milestones already in the target rendezvous. doIsRendezvousAllowed then
                // judges every milestone the rendezvous would end up with. An empty participant
                // list skips the loop, and doIsRendezvousAllowed rejects the empty set with 538.
                while (currMilestoneIterator.hasNext())
                {
                    currMilestone = (BxMilestoneRs)currMilestoneIterator.next();
                    // Adding the current milestone to the set of milestones that will be needed to be checked if they have alarms
                    milestones.add(currMilestone);
                    // Cleared per participant so one participant's in-quantity milestones are
                    // never carried over to the next.
                    inQuantityMilestones.clear();
                    // Checking if the current milestone is related to an "out/in quantity" order action
                    if (currMilestone.isRelatedToQuantityOA())
                    {
                        // The current milestone is related to an "out/in quantity" order action

                        inQuantityMilestonesH = new ListSetHolder( inQuantityMilestones );
                        // Getting its corresponding "in quantity" milestones
                        if (currMilestone.getCorrespondentInQuantityOAMilestones(inQuantityMilestonesH)
                                                                                  != ErrorCode.successCN)
                        {
                            // The operation wasn't successful - return the error
                            inQuantityMilestones = new ProtectableListSet( inQuantityMilestonesH.value );;
                            return false;
                        } else {
                            // The operation was successful 
                            inQuantityMilestones = new ProtectableListSet( inQuantityMilestonesH.value );;
                            // Checking if the list of milestone is empty


                            if (inQuantityMilestones.isEmpty())
                            {
                                // The list of "in quantity" milestones is empty - push the error & return the error
                                IlSession.getSession().getMESSAGE_STACKVal().
                                    push(490,
                                         EpiCollections.singletonTypedList( String.class, "in quantity milestones" ),null,null,null,
                                         null,
                                         0);
                                return false;
                            } else {
                                // The list of "in quantity" milestones isn't empty 
                                // Iterating over the list of "in quantity" milestones to put it in the list of participants
                                currInQMilestoneIterator = inQuantityMilestones.iterator();
                                while (currInQMilestoneIterator.hasNext())
                                {
                                    currInQMilestone = (BxMilestoneRs)currInQMilestoneIterator.next();
                                    // Adding the current "in quantity" milestone to the set of milestones that will be needed to be checked if they have alarms
                                    milestones.add(currInQMilestone);
                                }
                            }

                        }
                    }
                    // Setting the set of participants of this rendezvous only once
                    if (rendMilestones.isEmpty())
                    {
                        // Filling up the set of participants (milestones) it takes just one iteration, since we're only doing it once

                        rendMilestones = new ProtectableListSet( rendezvousObj.getMilestonesVal() );
                        // Checking if the set of participants is empty, if it is then push an error

                        if (rendMilestones.isEmpty())
                        {
                            // the set of milestones is empty  - push the error & return the error
                            IlSession.getSession().getMESSAGE_STACKVal().
                                push(490,
                                     EpiCollections.singletonTypedList( String.class, "milestones" ),null,null,null,null,
                                     0);
                            // An existing rendezvous with no milestones is rejected with 490
                            // before anything is locked.
                            return false;
                        } else {
                            // Iterating over the milestones of this rendezvous so we could check if they have alarms
                            msIterator = rendMilestones.iterator();
                            // rendMilestones is filled only while handling the first participant,
                            // because it is non-empty from then on. The step-instance-id test
                            // below therefore skips only a rendezvous milestone matching that
                            // first participant.
                            while (msIterator.hasNext())
                            {
                                ms = (BxMilestoneRs)msIterator.next();
                                // Checking if the current milestone is already taken into account
                                if (!(Utils.strCast(currMilestone.getMsStepInstanceIdVal())).equals(ms.getMsStepInstanceIdVal()))
                                {
                                    // Adding the current milestone to the set of milestones that will be needed to be checked for alarms
                                    milestones.add(ms);
                                }
                            }
                        }
                    }
                }
                // Checking if the milestones may be joined into the rendezvous
                if (!doIsRendezvousAllowed(milestones))
                {
                    // The error is pushed in doIsRendezvousAllowed()

                    return false;
                }
                // Getting the new rendezvous due date

                rendezvousDueDate = rendezvousObj.getDueDateVal();
                // Locking the orders of the participants 
                if (!lockParticipantsOrders())
                {
                    // Failed to lock the participants orders
                    return false;
                } else {
                    transactionOpen = true;
                    // The participants orders are locked 
                    // Iterating over the rendezvous participants 

                    rendPartIterator = getm_rendParticipants().iterator();
                    // The orders are locked from here on. Every failure below must roll back with
                    // endTransaction(false), and it adds 453 only if that rollback itself fails.
                    // The rendezvous due date used for scheduling was read before the lock.
                    while (rendPartIterator.hasNext())
                    {
                        rendPart = (BxMilestoneRs)rendPartIterator.next();
                        // Cleared for each participant because the list filled below is reused
                        // when this same participant is scheduled. It must therefore hold only
                        // this participant's in-quantity milestones.
                        inQuantityMilestones.clear();
                        // Checking if the current rendezvous participant is related to an "out quantity" order action
                        if (rendPart.isRelatedToQuantityOA())
                        {
                            // The current rendezvous participant is  related to an "out quantity" order action
                            // Getting its "in quantity" milestones set

                            inQuantityMilestonesH = new ListSetHolder( inQuantityMilestones );

                            if (rendPart.getCorrespondentInQuantityOAMilestones(inQuantityMilestonesH)
                                                                                      != ErrorCode.successCN)
                            {
                                // The operation didn't succeed - roll back & return error
                                inQuantityMilestones = new ProtectableListSet( inQuantityMilestonesH.value );
                                // return error
                                if (IlSession.endTransaction(false) != ErrorCode.successCN)
                                {
                                    IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 453 ));
                                }
                                return false;
                            } else {
                                // if the list of "in quantity" milestones is empty - push the error and return error
                                inQuantityMilestones = new ProtectableListSet( inQuantityMilestonesH.value );
                                if (inQuantityMilestones.isEmpty())
                                {
                                    // The list of "in quantity" milestones is empty
                                    // push the error & return error
                                    IlSession.getSession().getMESSAGE_STACKVal().
                                        push(490,
                                             EpiCollections.singletonTypedList( String.class, "in quantity milestones" ),null,null,null,
                                             null,
                                             0);
                                    if (IlSession.endTransaction(false) != ErrorCode.successCN)
                                    {
                                        IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 453 ));
                                    }
                                    return false;
                                } else {
                                    // The list of "in quantity" milestones isn't empty
                                    // Iterating over the "in quantity" milestones and putting them in the rendezvous participants list
                                    // if they're already there then skip them


                                    currInQMilestoneIterator = inQuantityMilestones.iterator();
                                    while (currInQMilestoneIterator.hasNext())
                                    {
                                        currInQMilestone = (BxMilestoneRs)currInQMilestoneIterator.next();
                                        // In-quantity milestones that are participants themselves
                                        // are skipped here. They are attached when the outer loop
                                        // reaches them, so this branch never attaches one twice.
                                        if (!_isInRendParticipants(currInQMilestone))
                                        {
                                            milestone = currInQMilestone;
                                            // Adding mileston to rendezvous, this logic should be done on BxRendezvous

                                            BxMilestoneRsHolder milestoneH = new BxMilestoneRsHolder( milestone );

                                            // The link is written on both sides: the rendezvous
                                            // gets the milestone, and the milestone gets the
                                            // rendezvous back through its holder.
                                            rendezvousObj.addMilestone(milestoneH);
                                            milestone = milestoneH.value;
                                            BxRendezvousHolder rendezvousObjH2 = new BxRendezvousHolder( rendezvousObj );

                                            milestone.setRENDEZVOUSVal(rendezvousObjH2);
                                            rendezvousObj = rendezvousObjH2.value;
                                        }
                                    }
                                }

                            }
                        }
                        // Adding the rendezvous participant to the rendezvous
                        milestone = rendPart;
                        // Adding mileston to rendezvous , this logic should be done on BxRendezvous

                        BxMilestoneRsHolder milestoneH = new BxMilestoneRsHolder( milestone );

                        rendezvousObj.addMilestone(milestoneH);
                        milestone = milestoneH.value;
                        BxRendezvousHolder rendezvousObjH2 = new BxRendezvousHolder( rendezvousObj );

                        milestone.setRENDEZVOUSVal(rendezvousObjH2);
                        rendezvousObj = rendezvousObjH2.value;
                        // Getting the DueDate of the current participant of the rendezvous
                        mileDueDate = milestone.getDueDateVal();
                        // Setting the biggest date as the current one if wasn't set before
                        if (biggestDueDate == null)
                        {
                            // biggestDueDate ends as the latest participant due date. For
                            // participants due at D1, D3 and D2, with D1 < D2 < D3, it is D3.
                            // In-quantity milestones attached along the way do not count.
                            biggestDueDate = milestone.getDueDateVal();
                        } else {
                            // checking if the current participant of the rendezvous has a larger date then the current date and setting new date if applicable 
                            if (biggestDueDate.before(milestone.getDueDateVal()))
                            {
                                // Changing the current date to be the date of the current participant
                                biggestDueDate = milestone.getDueDateVal();
                            }
                        }
                        // With iAccordingToRendDueDate, each participant is scheduled from the
                        // rendezvous due date inside this loop. Without it, nothing is scheduled
                        // here, and the rendezvous is rescheduled from biggestDueDate after the
                        // loop.
                        if (iAccordingToRendDueDate)
                        {
                            // Scheduling the milestone according to the rendezvous due date
                            ScheduleMilestoneDateHolder scheduleServiceH = new ScheduleMilestoneDateHolder( scheduleService );

                            // A new ScheduleMilestoneDate is created for each participant. Failing
                            // to create one rolls back with 456 naming that class.
                            if (ScheduleMilestoneDate.createObject(scheduleServiceH) != ErrorCode.successCN)
                            {
                                scheduleService = scheduleServiceH.value;
                                // Push the error
                                IlSession.getSession().getMESSAGE_STACKVal().
                                    push( 456,
                                          EpiCollections.singletonTypedList( String.class, "mellano.oms.ocs.ScheduleMilestoneDate" ),null,
                                          null,
                                          null,
                                          null,
                                          0 );
                                // Returning to the operation with error

                                if (IlSession.endTransaction(false) != ErrorCode.successCN)
                                {
                                    IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 453 ));
                                }
                                return false;
                            } else {
                                // Scheduling all the other milestones related to the order action 
                                scheduleService = scheduleServiceH.value;
                                // For a quantity-related participant, its in-quantity milestones
                                // collected above are scheduled instead of the participant itself.
                                // Otherwise only the participant's own order action milestones are
                                // scheduled.
                                if (milestone.isRelatedToQuantityOA())
                                {
                                    // Iterating over the list of "in quantity" milestones of the corresponding "out quantity" milestone
                                    currInQMilestoneIterator = inQuantityMilestones.iterator();
                                    while (currInQMilestoneIterator.hasNext())
                                    {
                                        currInQMilestone = (BxMilestoneRs)currInQMilestoneIterator.next();
                                        // Scheduling the current "in quantity" milestone
                                        // the last parameter is a boolean - if the func was called from milestone
                                        OmOrderActionHolder scheduledOAH = new OmOrderActionHolder( scheduledOA );

                                        errStatus =  scheduleService.scheduleOAMilestonesFromRendezvous(scheduledOAH
                                                                                                        ,
                                                                                                        currInQMilestone.getMilestoneTypeVal(),
                                                                                                        rendezvousDueDate
                                                                                                        ,currInQMilestone.getOrderActionId() ,true);
                                        scheduledOA = scheduledOAH.value;
                                        if (errStatus != ErrorCode.successCN)
                                        {
                                            // The scheduling failed - roll back & return error
                                            if (IlSession.endTransaction(false) != ErrorCode.successCN)
                                            {
                                                IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 453 ));
                                            }
                                            return false;
                                        }
                                    }
                                } else {
                                    // The milestone is not related to a "out quantity" order action, so we schedule only the milestone
                                    OmOrderActionHolder scheduledOAH = new OmOrderActionHolder( scheduledOA );

                                    errStatus =
                                        scheduleService.scheduleOAMilestonesFromRendezvous(scheduledOAH,milestone.getMilestoneTypeVal
                                                                                           (),
                                                                                           rendezvousDueDate,
                                                                                           milestone.getOrderActionId(),true);
                                    scheduledOA = scheduledOAH.value;
                                    if (errStatus != ErrorCode.successCN)
                                    {
                                        // The scheduling of a milestone failed - roll back & return error
                                        if (IlSession.endTransaction(false) != ErrorCode.successCN)
                                        {
                                            IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 453 ));
                                        }
                                        return false;
                                    }
                                }
                            }
                        }
                    }

                }

            } else {
                // error-> rendezvous not exists
                // push the error: rendezvous's ID doesn't exist
                IlMessage msg = new IlMessage( 451,
                                               (List)(EpiCollections.singletonTypedList( String.class,
                                                                                         rendezvousId )) );
                IlSession.getSession().getMESSAGE_STACKVal().push( msg );
                // No lock has been taken yet, so the unknown id is reported with 451 without
                // calling endTransaction.
                return false;
            }
            // When not scheduled by the rendezvous due date, the biggest participant due date schedules the rendezvous
            if (!iAccordingToRendDueDate)
            {
                // This runs inside the still-open transaction, so its changes are committed or
                // rolled back together with the new participants. On its failure the rollback
                // result is not checked and no 453 is pushed.
                if (!ScheduleRendezvousDate.doScheduleRendezvousDate(rendezvousObj.getIdVal(),biggestDueDate , false))
                {

                    IlSession.endTransaction(false);
                    return false;
                }
            }
            // Committing the transaction
            if (IlSession.endTransaction(true) != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 453 ));
                return false;
            }
            return true;

        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 3009,
                                           e, true );
            IlSession.getSession().getMessageStack().push( msg );
            if (transactionOpen && IlSession.endTransaction(false) != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 453 ));
            }
        }
        return false;
    }

    // [OCS.UpdateRendezvousParticipants.addParticipantGroupImpl]


    // [OCS.UpdateRendezvousParticipants.addParticipantByOAImpl]

    /**
     * Adds a milstone to the list of participants
     * according to the associated OA
     */
    public boolean addParticipantByOA(OmOrderAction orderAction,
                                      MilestoneTypeTP.MilestoneType milestoneType)
    {
        try
        {
            // Declaring and initializing variables
            ListSet milestones;
            String milestoneStepId;
            Iterator msIterator;
            BxMilestoneRs ms;
            milestones = new ProtectableListSet( orderAction.getOA_MILESTONEsVal() );
            // Getting the several milestones related to the order action
            if (milestones.isEmpty())
            {
                // error - we can't add milestone to participants group because the OA doens't have any milestones
                // push the error
                IlMessage msg = new IlMessage( 490,
                                               (List)(EpiCollections.singletonTypedList( String.class, "milestones" )) );
                IlSession.getSession().getMESSAGE_STACKVal().push( msg );
                // An order action without milestones fails with 490 before any lookup.
                return false;
            }
            milestoneStepId = "";
            // Iterating over the milestones to find the one according to the matching milestone type
            msIterator = milestones.iterator();
            // When several milestones share the requested type, the last one in iteration order
            // wins. When none matches, the initial step id is passed on unchanged and the lookup
            // in addParticipant decides.
            while (msIterator.hasNext())
            {
                ms = (BxMilestoneRs)msIterator.next();
                if (ms.getMilestoneTypeVal().equals(milestoneType))
                {
                    // Found a milestone with the corresponding milestone type, so we take it's stepId
                    milestoneStepId = Utils.strCast(ms.getMsStepInstanceIdVal());
                }
            }
            // Adding the milestone found (if any) to the participants

            return addParticipant(milestoneStepId);
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 3009,
                                           e, true );
            IlSession.getSession().getMessageStack().push( msg );
        }
        return false;
    }

    // [OCS.UpdateRendezvousParticipants.addParticipantByOAImpl]


    // [OCS.UpdateRendezvousParticipants.doIsRendezvousAllowedImpl]

    /**
     * if any milestone-in-mileston-set is related to cancelled Order Action, the method returns false.
     * if any milestone-in-mileston-set is reached(status=OK), then returns false.
     * if the milestones are related to different rendezvous, or to a reached rendezvous, the method returns false.
     * if two milestones belong to the same Order Action, the method returns false.
     * if all milestones already belong to the same rendezvous, the method returns false.
     */
    private static boolean doIsRendezvousAllowed(ListSet milestones)
    {
        try {
            BxMilestoneRs milestone ;
            BxMilestoneRs innerMilestone;
            milestone= null;
            innerMilestone= null;
            String finalRendezvousId ;
            finalRendezvousId = null;
            List msgParams;
            msgParams = new TypedList(String.class);
            int numOfMilestonesInRen;
            numOfMilestonesInRen = 0;

            int numOfOuterMS;
            numOfOuterMS = milestones.size();
            BxRendezvous outerMilestoneRend;
            String rendId;
            rendId = null;
            outerMilestoneRend = null;
            int inner;
            // Each milestone must have an active order action, a status other than achieved, and
            // no achieved rendezvous. The first violation pushes its message and returns false, so
            // later milestones are not examined. Milestones are read by index through get(int).
            for (int outer = 0; outer < numOfOuterMS; outer++)
            {
                // Getting the first milestones according to the loop
                milestone =  (BxMilestoneRs) milestones.get(outer);
                // Checking if milestone belongs to an Order Action that was already canceled then there's nothing to process  
                if (!milestone.isActiveOA())
                {
                    // add error ot session
                    IlMessage msg = new IlMessage( 452 );
                    IlSession.getSession().getMESSAGE_STACKVal().push( msg );
                    return false;
                }
                // Checking if the milestone is 'reached'

                if (milestone.getMilestoneStatusVal() == BxMilestoneRs.achievedStatus)
                {
                    // Push the error and return false
                    msgParams.add(milestone.getMilestoneTypeVal());
                    // msgParams is filled only here, right before returning. It holds exactly the
                    // type and order action id of this one milestone.
                    msgParams.add(milestone.getOrderActionId());
                    // push the error
                    IlMessage msg = new IlMessage( 502,
                                                   msgParams );
                    IlSession.getSession().getMESSAGE_STACKVal().push( msg );
                    return false;
                }

                BxRendezvousHolder outerMilestoneRendH = new BxRendezvousHolder( outerMilestoneRend );

                // Getting the rendezvous object associated with the milestone

                milestone.getRENDEZVOUSVal(outerMilestoneRendH);
                outerMilestoneRend = outerMilestoneRendH.value;
                if (outerMilestoneRend != null)
                {
                    // Milestone is related to some rendezvous, so we check if it's rendezvous ID is the same as the
                    // previous milestone - if milestone isn't the first one in the set
                    rendId = outerMilestoneRend.getIdVal();
                    if (rendId != null)
                    {
                        // rendId is non-null here, so equals(null) is false for the first
                        // milestone with a rendezvous, and the null test lets it pass. From then
                        // on every rendezvous must have that same id, or 536 is returned.
                        // Milestones without a rendezvous neither change finalRendezvousId nor add
                        // to the count.
                        if (!rendId.equals(finalRendezvousId) && finalRendezvousId != null)
                        {
                            // Push the error - rendezvous id's are different so that's a problem
                            IlMessage msg = new IlMessage( 536 );
                            IlSession.getSession().getMESSAGE_STACKVal().push( msg );
                            return false;
                        }
                        finalRendezvousId = rendId;
                        numOfMilestonesInRen++;
                    }
                }

                // Checking if any of the milesrone-in-mileston-set is related to reached rendezvous(state = OK)
                if (outerMilestoneRend != null && outerMilestoneRend.isAchieved())
                {
                    // Push the error and return false
                    IlMessage msg = new IlMessage( 537 );
                    IlSession.getSession().getMESSAGE_STACKVal().push( msg );
                    return false;
                }
                // Each milestone is compared with every later one. Two distinct milestones with
                // the same order action id fail with 519. Entries with equal getId are the same
                // milestone and are not compared. With n milestones this makes n(n-1)/2
                // comparisons, e.g. 6 for 4 milestones.
                inner = outer +1;
                while (inner < numOfOuterMS)
                {
                    // running on the all other milestones in the set only to compare that they aren't the same
                    innerMilestone =  (BxMilestoneRs) milestones.get(inner);
                    // In case you compare a milestone with him self
                    if (!(milestone.getId().equals(innerMilestone.getId())) )
                    {
                        // checking if the milestones belongs to the same order action 
                        // if it's not,then continue, if it is, then throw an error
                        if (milestone.getOrderActionId().equals(innerMilestone.getOrderActionId()))
                        {
                            IlMessage msg = new IlMessage( 519,
                                                           (List)(EpiCollections.
                                                                  singletonTypedList( String.class,
                                                                                      "Rendezvous" )) );
                            IlSession.getSession().getMESSAGE_STACKVal().push( msg );
                            return false;
                        }
                    }
                    inner +=1;
                }
            }
            // Rejects a set that already sits entirely in one rendezvous. With 3 milestones all in
            // the same rendezvous, the count is 3 and 538 is pushed. With 2 of the 3 in it, the
            // count is 2 and the set is allowed. An empty set gives 0 == 0 and is rejected as
            // well.
            if (numOfMilestonesInRen == numOfOuterMS)
            {
                // push the error: yuo can't create rendezvous for a set of milestones that belongs to the same rendezvous
                IlMessage msg = new IlMessage( 538 );
                IlSession.getSession().getMESSAGE_STACKVal().push( msg );

                return false;
            }
            return true;
           
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 3009,
                                           e, true );
            IlSession.getSession().getMessageStack().push( msg );
        }
        return false;
    }

    // [OCS.UpdateRendezvousParticipants.doIsRendezvousAllowedImpl]


    // [OCS.UpdateRendezvousParticipants.removeQuantityRelatedFromRendezvousPrivateImpl]

    private ErrorCode _removeQuantityRelatedFromRendezvous(BxMilestoneRs iQuantityMilestone, BxRendezvous iRendezvous){
        try {
            BxMilestoneRs msIQ;
            // The quantity milestone itself is removed and reset without reevaluation. Only the
            // in-quantity milestones removed below are reevaluated, one call each, and they are
            // taken out of this same iRendezvous.
            BxMilestoneRsHolder iQuantityMilestoneH = new BxMilestoneRsHolder( iQuantityMilestone );

            // remove the out quantity milestone from the rendezvous and reevaluate other milestones 
            iRendezvous.removeMilestone(iQuantityMilestoneH);
            iQuantityMilestone = iQuantityMilestoneH.value;
            iQuantityMilestone.resetRENDEZVOUS();
             
            ListSet inQuantityMilestones = new TypedListSet(BxMilestoneRs.class);
            ListSetHolder inQuantityMilestonesH = new ListSetHolder( inQuantityMilestones);
            
            // The quantity milestone is already out of the rendezvous at this point. A failed
            // lookup returns errorCN and relies on the caller to roll back.
            if (iQuantityMilestone.getCorrespondentInQuantityOAMilestones(inQuantityMilestonesH ) != ErrorCode.successCN){
                // unable to get correspondent quantityOA milestones
                return ErrorCode.errorCN;
            }
            inQuantityMilestones = inQuantityMilestonesH.value;
            Iterator itr = inQuantityMilestones.iterator();
            while( itr.hasNext() ) {
                msIQ = (BxMilestoneRs)itr.next();
                // In-quantity milestones that are participants are left alone here. The loop in
                // removeParticipantGroup removes each participant itself.
                if(!_isInRendParticipants( msIQ )){
                    if(_removeMilestoneFromRendezvous( msIQ,iRendezvous ) != ErrorCode.successCN){
                        // unable to remove the correspondent quantityOA milestone from the rendezvous
                        return ErrorCode.errorCN;
                    }
                    
                }
            }
            return ErrorCode.successCN;
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 3009,
                                           e, true );
            IlSession.getSession().getMessageStack().push( msg );
        }
        return ErrorCode.errorCN;
    }

    // [OCS.UpdateRendezvousParticipants.removeQuantityRelatedFromRendezvousPrivateImpl]


    // [OCS.UpdateRendezvousParticipants.removeMilsetoneFromRendezvousPrivateImpl]

    private static ErrorCode _removeMilestoneFromRendezvous(BxMilestoneRs iMilestone, BxRendezvous iRendezvous){
        try {
            // Static, so it uses no participant list. The caller decides which milestones reach
            // it.
            BxMilestoneRsHolder iMilestoneH = new BxMilestoneRsHolder( iMilestone );

            // remove the milestone from the rendezvous and reevaluate other milestones 
            iRendezvous.removeMilestone(iMilestoneH);
            iMilestone = iMilestoneH.value;
            iMilestone.resetRENDEZVOUS();
            // Only the milestone just removed is passed to reevaluation, as a one-element set.
            if( BxMilestoneController.reevaluateMilsetones( EpiCollections.singletonTypedListSet( BxMilestoneRs.class, iMilestone ) ) != ErrorCode.successCN ) {
                // unable to reevaluate milestones 
                return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;
            
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 3009,
                                           e, true );
            IlSession.getSession().getMessageStack().push( msg );
        }
        return ErrorCode.errorCN;
    }

    // [OCS.UpdateRendezvousParticipants.removeMilsetoneFromRendezvousPrivateImpl]


}
