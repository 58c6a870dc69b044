package mellano.oms.ocs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.bpaproxy.BpaProxyObj;
import mellano.oms.bpaproxy.BxDependency;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.bpaproxy.BxRendezvousHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Collects the inputs for one rendezvous: participant milestones, the mandatory flag, a
 * description and an optional due date. doCreateRendezvous turns these into a BxRendezvous. The
 * attached meta constants mark the class as cache managed and non-transactional, keyed by ObjName.
 */
public abstract class CreateRendezvous extends IlEntity implements BusinessObject, NonTransactional, OnCreate
{
    public CreateRendezvous()
    {
    }

// Attached Meta Features:
    public static final String atch$CreateRendezvous$CacheManagedClass = "Yes";
    public static final String atch$CreateRendezvous$NoTransaction = "Yes";
    public static final String atch$CreateRendezvous$PrimaryKey = "ObjName";
    public static final String atch$rendParticipants$ElementType = "mellano.oms.bpaproxy.BxMilestoneRs";
    public static final String atch$isRendezvousAllowed$Signature = "boolean isRendezvousAllowed( java.lang.String[])";

    /**
     * Looks up a record by the ObjName primary key declared in the meta constants.
     */
    public static IlEntity find(String pk)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(CreateRendezvous.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(CreateRendezvous.class, pk);

    }

    /**
     * Called when record is created. This method can be used to initialize newly created record.
     *
     * @group lifecycle
     */
    @Override
    public void onCreate()
    {
        // Defaults for a new record are no participants, mandatory, no description and no due
        // date. With no due date, the target date is taken from the participants.
        super.onCreate();
        setrendParticipants(EpiCollections.EMPTY_LISTSET);
        setisMandatory(true);
        setdescription(null);
        setrendDueDate(null);
    }

    protected abstract mellano.epi.util.ListSet getrendParticipants();

    protected abstract void setrendParticipants(mellano.epi.util.ListSet iRendParticipants);

    protected abstract boolean addrendParticipants(mellano.oms.bpaproxy.BxMilestoneRs iMilestone);

    protected abstract boolean getisMandatory();

    protected abstract void setisMandatory(boolean iMandatory);

    protected abstract String getdescription();

    protected abstract void setdescription(String iDescription);

    public abstract java.util.Date getrendDueDate();

    public abstract void setrendDueDate(java.util.Date iRendDueDate);

    /**
     * Method:		doCreateRendezvous
     * Description:	Creates a rendezvous instance using the provided details.
     * @param  oRenezvousId id of rendezvous that was created.
     * @return true    If Rendezvous was scheduled successfully.
     *         false   otherwise.
     */
    public boolean doCreateRendezvous(StringHolder oRenezvousId)
    {
        // The checks, the order ids and the target date are gathered before anything is locked.
        // The transaction opens only with the lock, so every failure after that point must end it
        // with false before returning.
        try
        {
            BxRendezvous rendezvousObj = null;
            List ordersToLock = new TypedList(String.class);
            ErrorCode errStatus = null;
            String newId = null;
            java.util.Iterator msIter = null;
            Date targetDueDate = null;

            // An empty participant list, or a participant already in a rendezvous, stops here
            // before any lock is taken. This also ensures _getTargetDueDate has a first
            // participant to read.
            if (!canCreateRendezvous())
            {
                return false;
            }
            ordersToLock = new ProtectableList(_getParticipantsOrderIds());
            if (ordersToLock.isEmpty())
            {
                return false;
            }
            // Read before the transaction starts. If the lookup fails, null comes back and is
            // passed unchanged to the scheduler below.
            targetDueDate = _getTargetDueDate();

            // Locks every participant's order. If this fails, no transaction is open, so the
            // method returns without ending one.
            if (IlSession.lockAndStartTransaction((String[])
                    ordersToLock.toArray(new String[ordersToLock.size()])) ==
                    ErrorCode.errorCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(454,
                        new TypedList(String.class), null, null, null, null, 0);
                return false;
            }

            ErrorCodeHolder errStatusH = new ErrorCodeHolder(errStatus);
            newId = BpaProxyObj.getNewId(errStatusH);
            errStatus = errStatusH.value;

            IlEntityHolder rendezvousObjH = new IlEntityHolder(rendezvousObj);
            errStatus = Factory.createEntity(BxRendezvous.class,
                    Utils.strCast(newId), rendezvousObjH);
            rendezvousObj = (BxRendezvous)rendezvousObjH.value;

            // A null entity and an error status both count as failure. The transaction is rolled
            // back, and message 453 is added only when that rollback itself fails.
            if ((rendezvousObj == null) || (errStatus == ErrorCode.errorCN))
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(559,
                        new TypedList(String.class), null, null, null, null, 0);
                if (IlSession.endTransaction(false) != ErrorCode.successCN)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(453,
                            new TypedList(String.class), null, null, null, null,
                            0);
                }
                return false;
            }
            // The out parameter is set before the remaining steps. After a later false return it
            // still holds the id of the rolled-back rendezvous, so callers must read it only when
            // true is returned.
            oRenezvousId.value = Utils.strCast(rendezvousObj); //set the out parameter

            // The id attribute is the entity's own string form, the same value handed back to the
            // caller.
            rendezvousObj.setIdVal(Utils.strCast(rendezvousObj));
            rendezvousObj.setRendDescriptionVal(getdescription());
            rendezvousObj.setIsMandatoryVal(getisMandatory());
            rendezvousObj.setAchievementDateVal(null);
            rendezvousObj.setReachingDateVal(null);
            rendezvousObj.setIsDeletedVal(BooleanValTP.FALSE);
            msIter = getrendParticipants().iterator();

            // Each milestone is linked in both directions: first into the rendezvous's milestone
            // list, then through its own RENDEZVOUS reference. The holders carry back whatever
            // object the call leaves in them, so rendezvousObj may be replaced on each pass.
            while (msIter.hasNext())
            {
                BxMilestoneRs ms = (BxMilestoneRs)msIter.next();
                // the milestone is added to the rendezvous before the rendezvous is set on the milestone
                BxMilestoneRs milestone = ms;
                BxMilestoneRsHolder milestoneH = new BxMilestoneRsHolder(milestone);
                rendezvousObj.addMilestone(milestoneH);
                milestone = milestoneH.value;
                BxRendezvousHolder rendezvousObjH2 = new BxRendezvousHolder(rendezvousObj);
                ms.setRENDEZVOUSVal(rendezvousObjH2);
                rendezvousObj = rendezvousObjH2.value;
            }
            // rendezvous milestones should not depend on each other
            removeNeedlessDependency(getrendParticipants());

            // Scheduling uses the id set above and the target due date computed before locking. A
            // false result pushes 559 and rolls the transaction back.
            if (!ScheduleRendezvousDate.doScheduleRendezvousDate(rendezvousObj
                    .getIdVal(), targetDueDate, true))
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(559,
                        new TypedList(String.class), null, null, null, null, 0);
                if (IlSession.endTransaction(false) != ErrorCode.successCN)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(453,
                            new TypedList(String.class), null, null, null, null,
                            0);
                }
                return false;
            }
            // Commits the transaction. A failed commit pushes 453 and returns false.
            if (IlSession.endTransaction(true) != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(453,
                        new TypedList(String.class), null, null, null, null, 0);
                return false;
            }
            return true;
        }
        catch (Exception e)
        {
            // An exception can be thrown before the lock is taken, so the transaction is ended
            // only when one is active.
            if (IlSession.getSession().getTransaction().isActive())
            {
                IlSession.endTransaction(false);
            }
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * For each milestone in the list, cancels every one of its dependencies in which it is either
     * the dependent or the dominant milestone and the milestone at the other end is also in the list.
     */
    private static void removeNeedlessDependency(java.util.List l)
    {
        java.util.Iterator iter = l.iterator();
        while (iter.hasNext())
        {
            BxMilestoneRs ms = (BxMilestoneRs)iter.next();
            String msID = ms.getId();
            java.util.List dependencies = ms.getDEPENDENCYs();
            java.util.Iterator dependencyIter = dependencies.iterator();
            while (dependencyIter.hasNext())
            {
                BxDependency bxd = (BxDependency)dependencyIter.next();
                String id1 = bxd.getDependentMS_IDVal();
                String id2 = bxd.getDominantMS_IDVal();
                String dependencyId = bxd.getid();
                // One end must match this milestone's id and the other end must be another
                // milestone in the list for the dependency to be cancelled.
                if ((id1.equals(msID) && isParticipantId(l, id2)) ||
                        (id2.equals(msID) && isParticipantId(l, id1)))
                {
                    CancelDependency.doCancelDependency(dependencyId);
                }
            }
        }
    }

    private static boolean isParticipantId(java.util.List l, String id)
    {
        java.util.Iterator iter = l.iterator();
        while (iter.hasNext())
        {
            if (((BxMilestoneRs)iter.next()).getId().equals(id))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Method:		_getParticipantsOrderIds
     * Description:	Collects the order unit ids of all participants.
     * @return  list of all participant order's unit ids.
     */
    public List _getParticipantsOrderIds()
    {
        // Returns one order unit id per participant, in participant order. Participants on the
        // same order produce the same id more than once. On any exception, message 3009 is pushed
        // and an empty list is returned.
        try
        {
            List ordersToLock = new TypedList(String.class);
            OmOrderAction orderAction = null;
            java.util.Iterator msIter = getrendParticipants().iterator();

            while (msIter.hasNext())
            {
                BxMilestoneRs ms = (BxMilestoneRs)msIter.next();
                OmOrderActionHolder orderActionH =
                        new OmOrderActionHolder(orderAction);
                OmOrderAction.getOrderActionByUnitId(ms.getOrderActionId(), false, orderActionH);
                orderAction = orderActionH.value;
                // If the lookup leaves no order action, this call throws and control passes to the
                // catch block.
                ordersToLock.add(orderAction.getOrderVal(false).
                        getOrderUnitIdVal());
            }

            return ordersToLock;
        }
        catch (Exception e)
        {
            // Allows the framework to handle unknown exceptions
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Method:		_getTargetDueDate
     * Description:	Returns the rendezvous due date if set, otherwise the latest participant due date.
     * @return the target due date, or null on failure.
     */
    public Date _getTargetDueDate()
    {
        // An explicit rendezvous due date takes priority. Otherwise the result is the latest
        // participant due date. For example, participants due on the 3rd, 9th and 5th give the
        // 9th. Only a strictly later date replaces the current one, so equal dates keep the first.
        // With no participants, get(0) throws, 3009 is pushed and null is returned.
        try
        {
            int compareStatus = 0;
            Date tmpDueDate = null, biggestDueDate = null, targetDueDate = null;

            if (getrendDueDate() != null)
            {
                targetDueDate = getrendDueDate();
            }
            else
            {

                biggestDueDate = ((BxMilestoneRs)getrendParticipants().get(0))
                    .getDueDateVal();
                java.util.Iterator msIter = getrendParticipants().iterator();
                while (msIter.hasNext())
                {
                    BxMilestoneRs ms = (BxMilestoneRs)msIter.next();
                    tmpDueDate = ms.getDueDateVal();
                    IntegerHolder compareStatusH = new IntegerHolder(
                            compareStatus);
                    DateTime.compareDateTime(tmpDueDate, biggestDueDate,
                            compareStatusH);
                    compareStatus = compareStatusH.value;
                    if (compareStatus == 1) //compareStatus = 1 means tmpDueDate has a later date
                    {
                        biggestDueDate = tmpDueDate;
                    }
                }
                targetDueDate = biggestDueDate;
            }
            return targetDueDate;

        }
        catch (Exception e)
        {
            // Allows the framework to handle unknown exceptions
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Method:		canCreateRendezvous
     * Description:	Verifies If Rendezvous can be created from the information provided
     * @return true if there are participants and none of them is already in a rendezvous,
     *         false otherwise.
     */
    public boolean canCreateRendezvous()
    {
        // Returns true only when the list is non-empty and no participant already belongs to a
        // rendezvous. The first such participant found pushes 471 with its step instance id.
        try
        {
            BxRendezvous rendezvous = null;
            BxMilestoneRs currMilestone = null;

            if (getrendParticipants().size() < 1)
            {
                return false;
            }
            Iterator currMilestoneIter = getrendParticipants().iterator();
            while (currMilestoneIter.hasNext())
            {
                currMilestone = (BxMilestoneRs)currMilestoneIter.next();
                // The holder is seeded with the previous loop value. That value is always null
                // here, because a non-null one returns immediately.
                BxRendezvousHolder rendezvousH = new BxRendezvousHolder(
                        rendezvous);
                currMilestone.getRENDEZVOUSVal(rendezvousH);
                rendezvous = rendezvousH.value;
                if (rendezvous != null)
                {
                    IlSession
                            .getSession()
                            .getMESSAGE_STACKVal()
                            .push(
                                    471,
                                    EpiCollections
                                            .singletonTypedList(
                                                    String.class,
                                                    currMilestone
                                                            .getMsStepInstanceIdVal()),
                                    null, null, null, null, 0);
                    return false;
                }
            }

            return true;

        }
        catch (Exception e)
        {
            // Allows the framework to handle unknown exceptions
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }

    }

    /**
     * Method:		createObject
     * Description:	Creates an object of type CreateRendezvous with the provided parameters
     * @param  iIsMandatory Rendezvous mandatory attribute
     * @param  iDesc        Rendezvous description
     * @return true         if object was created successfully.
     *         false        If the operation has failed.
     */
    public static boolean createObject(boolean iIsMandatory, String iDesc,
                                       CreateRendezvousHolder oOcsCreateRendezvous)
    {
        // Creates the entity with a generated key. A non-success status and a null result both
        // push 456 with this class's name. Only the mandatory flag and the description are set
        // here; participants and due date keep the onCreate defaults. oOcsCreateRendezvous is
        // filled only when true is returned.
        try
        {
            CreateRendezvous createRend = null;

            IlEntityHolder createRendH = new IlEntityHolder(createRend);
            if (Factory.createEntity(CreateRendezvous.class, createRendH) !=
                    ErrorCode.successCN)
            {
                createRend = (CreateRendezvous)createRendH.value;
                IlSession.getSession().getMESSAGE_STACKVal().push(456,
                        EpiCollections.singletonTypedList(String.class,
                        "mellano.oms.ocs.CreateRendezvous"), null, null, null, null,
                        0);
                return false;
            }
            createRend = (CreateRendezvous)createRendH.value;
            if (createRend == null)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(456,
                        EpiCollections.singletonTypedList(String.class,
                        "mellano.oms.ocs.CreateRendezvous"), null, null, null, null,
                        0);
                return false;
            }
            createRend.setisMandatory(iIsMandatory);
            createRend.setdescription(iDesc);
            oOcsCreateRendezvous.value = createRend;
            return true;
        }
        catch (Exception e)
        {
            // Allows the framework to handle unknown exceptions
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Method:       addParticipant
     * Description:  Adds milestone to participants list
     *
     * @param stepMSId   stepMSId of milestone
     * @return true      Milestone retrieved.
     *         false     otherwise.
     */
    public boolean addParticipant(String stepMSId)
    {
        // Adds the milestone found by step instance id. When that milestone is tied to a quantity
        // order action, its correspondent in-quantity milestones are added as well.
        try
        {
            BxMilestoneRs newRendParticipant = null;
            ListSet inQuantityMilestones = new TypedListSet(BxMilestoneRs.class);
            BxMilestoneRsHolder newRendParticipantH = new BxMilestoneRsHolder(
                    newRendParticipant);
            ErrorCode resStatus = BxMilestoneRs.getMilestoneByStepInstanceId(
                    stepMSId, newRendParticipantH);
            newRendParticipant = newRendParticipantH.value;
            if ((newRendParticipant == null) || (resStatus == ErrorCode.errorCN))
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(490,
                        EpiCollections.singletonTypedList(String.class,
                        "milestone"), null, null, null, null, 0);
                return false;
            }

            // The milestone is added before the in-quantity lookup. If that lookup fails, false is
            // returned but this milestone remains in the participant list.
            addrendParticipants(newRendParticipant);

            if (!newRendParticipant.isRelatedToQuantityOA())
            {
                return true;
            }

            ListSetHolder inQuantityMilestonesH = new ListSetHolder(
                    inQuantityMilestones);
            if (newRendParticipant.getCorrespondentInQuantityOAMilestones(
                    inQuantityMilestonesH) == ErrorCode.successCN)
            {
                inQuantityMilestones = new ProtectableListSet(inQuantityMilestonesH.value);
                // An empty in-quantity set is reported with message 490 but still returns true.
                // getAllInvolvedMilestones rejects the same case.
                if (inQuantityMilestones.isEmpty())
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(490,
                            EpiCollections.singletonTypedList(String.class,
                            "In Quantity milestones"), null, null, null, null,
                            0);
                }
                java.util.Iterator inQMilestoneIter = inQuantityMilestones
                        .iterator();
                while (inQMilestoneIter.hasNext())
                {
                    BxMilestoneRs inQMilestone = (BxMilestoneRs)inQMilestoneIter.next();
                    addrendParticipants(inQMilestone);
                }
            }
            else
            {
                inQuantityMilestones = new ProtectableListSet(inQuantityMilestonesH.value);
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            // Allows the framework to handle unknown exceptions
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;

        }
    }

    /**
     * Method:       addParticipantByOA
     * Description:  Adds milestone to participants list
     *
     * @param io_orderAction      order action the milestone belongs to
     * @param milestoneType       type of milestone
     * @return true      Milestone retrieved.
     *         false     otherwise.
     */
    public boolean addParticipantByOA(OmOrderActionHolder io_orderAction,
                                      MilestoneTypeTP.MilestoneType milestoneType)
    {
        // Scans all milestones of the order action. When several match the type, the last match
        // wins. When none match, null is passed on to addParticipant.
        try
        {
            BxMilestoneRs ms = null;
            String milestoneStepId = null;

            ListSet milestones = (io_orderAction.value).getOA_MILESTONEsVal();
            Iterator msIter = milestones.iterator();

            while (msIter.hasNext())
            {
                ms = (BxMilestoneRs)msIter.next();
                // Compared through Object.equals between the milestone's type value and the
                // requested type.
                if (((Object)ms.getMilestoneTypeVal()).equals(milestoneType))
                {
                    milestoneStepId = Utils.strCast(ms
                            .getMsStepInstanceIdVal());
                }
            }
            return addParticipant(milestoneStepId);
        }
        catch (Exception e)
        {
            // Allows the framework to handle unknown exceptions
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;

        }

    }

    /**
     * Indicates if the rendezvous is to be created according to the given milestones list
     *
     * @param iRenMSList       Milestones list of rendezvous
     * @return true If Rendezvous can be created
     * @return false if Rendzvous cannot be created
     *
     * @group rendezvous_validation_methods
     */
    public static boolean isRendezvousAllowed(List iRenMSList)
    {
        // iRenMSList holds step instance id strings. They are first expanded to milestones, then
        // validated with the active order action check switched on.
        try
        {
            ListSet milestones = new TypedListSet(BxMilestoneRs.class);
            ListSetHolder milestonesH = new ListSetHolder(milestones);
            // If expansion fails, no further validation is run.
            if (!getAllInvolvedMilestones(iRenMSList, milestonesH))
            {
                milestones = new ProtectableListSet(milestonesH.value);
                return false;
            }
            milestones = new ProtectableListSet(milestonesH.value);

            if (doIsRendezvousAllowed(milestones, true))
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        catch (Exception e)
        {
            // Allows the framework to handle unknown exceptions
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Brings all milestones that should take part in the rendezvous according to iRenMSList
     *
     * @param iRenMSList           Milestones list of milestone ids
     * @param o_milestones         List of Milestones that are involved in rendezvous
     *
     * @return true If operation succeeded
     * @return false otherwise
     */
    private static boolean getAllInvolvedMilestones(List iRenMSList,
                                                    ListSetHolder o_milestones)
    {
        // The caller's set is wrapped, and additions go into the wrapper now held by o_milestones.
        // For each id, a lookup error returns false without adding a message here. A null
        // milestone pushes 490. A quantity order action whose in-quantity lookup fails or comes
        // back empty also returns false. Milestones gathered before a failure stay in
        // o_milestones.
        try
        {
            o_milestones.value = new ProtectableListSet(o_milestones.value);
            BxMilestoneRs currMilestone = null;
            ListSet inQuantityMilestones = new TypedListSet(BxMilestoneRs.class);
            int numberOfSIIDs = 0;

            numberOfSIIDs = iRenMSList.size();

            //Iterate on iRenMSList
            for (int count = 0; count
            < numberOfSIIDs; count++)
            {
                BxMilestoneRsHolder currMilestoneH = new BxMilestoneRsHolder(
                        currMilestone);
                // Each element is cast to String. Any other element type throws
                // ClassCastException, which is handled by the catch block below.
                if (BxMilestoneRs.getMilestoneByStepInstanceId(
                        (String)iRenMSList.get(count), currMilestoneH) == ErrorCode.errorCN)
                {
                    currMilestone = currMilestoneH.value;
                    return false;
                }
                currMilestone = currMilestoneH.value;
                if (currMilestone == null)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(490,
                            EpiCollections.singletonTypedList(String.class,
                            "milestone"), null, null, null, null, 0);
                    return false;
                }
                o_milestones.value.add(currMilestone);

                //To get in Quantity milestones
                if (currMilestone.isRelatedToQuantityOA())
                {
                    ListSetHolder inQuantityMilestonesH = new ListSetHolder(
                            inQuantityMilestones);
                    if (currMilestone.getCorrespondentInQuantityOAMilestones(
                            inQuantityMilestonesH) != ErrorCode.successCN)
                    {
                        inQuantityMilestones = new ProtectableListSet(inQuantityMilestonesH.value);
                        return false;
                    }
                    inQuantityMilestones = new ProtectableListSet(inQuantityMilestonesH.value);
                    if (inQuantityMilestones.isEmpty())
                    {
                        IlSession
                                .getSession()
                                .getMESSAGE_STACKVal()
                                .push(
                                        490,
                                        EpiCollections
                                                .singletonTypedList(
                                                        String.class,
                                                        "in quantity milestones"),
                                        null, null, null, null, 0);
                        return false;
                    }
                    o_milestones.value.addAll(inQuantityMilestones);
                }

            }
            return true;

        }
        catch (Exception e)
        {
            // Allows the framework to handle unknown exceptions
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;

        }

    }

    /**
     * Accessor that wraps exceptions. On failure it pushes 3009 and reports false, the same value
     * a non-mandatory rendezvous returns.
     */
    public boolean Get_isMandatory()
    {
        try
        {
            return getisMandatory();
        }
        catch (Exception e)
        {
            // Allows the framework to handle unknown exceptions
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Setter that wraps exceptions. A failure pushes 3009 instead of propagating to the caller.
     */
    public void Set_isMandatory(boolean newval)
    {
        try
        {
            setisMandatory(newval);
        }
        catch (Exception e)
        {
            // Allows the framework to handle unknown exceptions
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Setter that wraps exceptions. A failure pushes 3009 instead of propagating to the caller.
     */
    public void setRendDueDateVal(java.util.Date iNewVal)
    {
        try
        {
            setrendDueDate(iNewVal);
        }
        catch (Exception e)
        {
            // Allows the framework to handle unknown exceptions
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
     * Checks if a Resume Rendezvous can be created for a suspended rendezvous.
     * The rendezvous must have at least two milestones, pass the regular rendezvous validations
     * (without the active order action check), all participant milestones must have exactly the same
     * due date, and at most one of them may belong to a non active order action.
     * @param io_suspendedRend       rendezvous to resume
     * @return true If Resume Rendezvous can be created.
     * @return false if Resume Rendzvous cannot be created.
     **/
    public static boolean isResumeRendezvousAllowed(BxRendezvousHolder io_suspendedRend)
    {
        // The milestones are read from the suspended rendezvous itself rather than from this
        // record's participants.
        try
        {
            Date rendDueDate = null, msDueDate = null;
            BxMilestoneRs ms = null;
            Iterator msIter = null;
            int compStatus = 0;

            int countNotActive = 0;

            ListSet milestones = new ProtectableListSet((io_suspendedRend.value).getMilestonesVal());

            // Fewer than two milestones are rejected before the regular validations run. Those
            // validations run with the active order action check off, because inactive order
            // actions are counted separately below.
            if (milestones.isEmpty() || (milestones.size() < 2))
            {
                return false;
            }

            //do all regular Rendezvous validations.
            if (!doIsRendezvousAllowed(milestones, false))
            {
                return false;
            }

            //check that all the participating milestones have the same due dates
            rendDueDate = ((BxMilestoneRs)milestones.get(0)).getDueDateVal();
            // Every due date is compared with the first milestone's using compareDate. Any
            // difference, or a failed comparison, rejects the resume.
            msIter = milestones.iterator();
            while (msIter.hasNext())
            {
                ms = (BxMilestoneRs)msIter.next();
                msDueDate = ms
                        .getDueDateVal();
                IntegerHolder compStatusH = new IntegerHolder(
                        compStatus);
                if (DateTime.compareDate(rendDueDate,
                        msDueDate, compStatusH) !=
                        ErrorCode.successCN)
                {
                    compStatus = compStatusH.value;
                    return false;
                }
                compStatus = compStatusH.value;
                if (compStatus != 0) //compStatus == 0 means they're equal
                {
                    return false;
                }

                // For example, three milestones with one inactive order action pass. Two inactive
                // order actions fail at the count check below.
                if (!(ms.isActiveOA()))
                {
                    countNotActive++;
                }
            }

            if (countNotActive > 1)
            {
                return false;
            }

            return true;
        }

        catch (Exception e)
        {
            // Allows the framework to handle unknown exceptions
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }

    }

    /**
     * Helper method to isRendezvousAllowed
     * @param milestones rendezvous milestones to check.
     * @param checkActiveOA true - isRendezvousAllowed, false - isResumeRendezvousAllowed
     * @return true   rendezvous is Allowed.
     *         false  rendezvous is not Allowed.
     */
    private static boolean doIsRendezvousAllowed(ListSet milestones,
                                                 boolean checkActiveOA)
    {
        // Each milestone is checked in list order. When checkActiveOA is set, its order action
        // must be active (452). It must not be achieved (502, with the type decoded in the session
        // locale and the order action id). It must have no rendezvous attached (471). No later
        // milestone with a different id may share its order action (519). The first failure
        // returns false.
        try
        {
            // msgParams is shared across the checks. Every check that adds to it returns right
            // away, so it never holds more than one entry.
            List msgParams = new TypedList(String.class);
            BxMilestoneRs outerMilestone = null, innerMilestone = null;
            BxRendezvous outerMilestoneRend = null; //=null for RendezvousGetter

            int outer, inner;
            int numOfOuterMS = milestones.size();

            for (outer = 0; outer
                    < numOfOuterMS; outer++)
            {

                outerMilestone = (BxMilestoneRs)milestones.get(outer);

                //check validation 2
                if ((checkActiveOA) && !(outerMilestone.isActiveOA()))
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(452,
                            new TypedList(String.class), null, null, null, null,
                            0);
                    return false;
                }

                if ((outerMilestone.getMilestoneStatusVal()) ==
                        BxMilestoneRs.achievedStatus)
                {
                    IlSession session = IlSession.getSession();
                    String milestoneType = outerMilestone.getMilestoneTypeVal().getDecode(session.getLocale());
                    String oaId = outerMilestone.getOrderActionId();
                    IlMessage msg = new IlMessage(502, milestoneType,oaId);
                    session.getMESSAGE_STACKVal().push(msg);
                    return false;
                }

                //check validation 3
                BxRendezvousHolder outerMilestoneRendH = new BxRendezvousHolder(
                    outerMilestoneRend);
                // The holder is seeded with the previous loop value. That value is always null
                // here, because a non-null one returns immediately.
                outerMilestone.getRENDEZVOUSVal(outerMilestoneRendH);
                outerMilestoneRend = outerMilestoneRendH.value;
                if (outerMilestoneRend != null) //outerMilestoneRend != null means that this ms already has a rend attached to it
                {
                    msgParams.add(outerMilestone.getMsStepInstanceIdVal());
                    IlSession.getSession().getMESSAGE_STACKVal().push(471,
                            msgParams, null, null, null, null, 0);
                    return false;
                }

                //Check validation 1
                for (inner = outer
                + 1; inner
                < numOfOuterMS; inner++)
                {

                    innerMilestone = (BxMilestoneRs)milestones.get(inner);
                    // The inner loop starts after outer, so each pair is compared once: four
                    // milestones give six comparisons. The same milestone appearing twice is not
                    // flagged; only distinct milestones on one order action are.
                    if (!(outerMilestone.getId().equals(innerMilestone.getId())) &&
                            (outerMilestone.getOrderActionId().equals(
                            innerMilestone.getOrderActionId())))
                    {
                        msgParams.add("Rendezvous");
                        IlSession.getSession().getMESSAGE_STACKVal().push(519,
                                msgParams, null, null, null, null, 0);
                        return false;
                    }
                }
            }
            return true;
        }
        catch (Exception e)
        {
            // Allows the framework to handle unknown exceptions
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }




}
