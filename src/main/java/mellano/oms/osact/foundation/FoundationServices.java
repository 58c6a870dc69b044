/*
 * Date-window, rescheduling and order-check services for order actions. A single shared instance
 * comes from getInstance. getMinMaxSRDdate derives the earliest and latest allowed
 * service-required dates, and the maximum is widened by the static delay period set through
 * setm_maxDelayPeriod. The rescheduling methods either move an existing Completed rendezvous or
 * build new milestones through a ScheduleMilestoneDate entity;
 * rescheduleOrderActionCreatedByChange joins both parts by checking the date against the window
 * first. Most methods return ErrorCode or boolean rather than throwing: failures push a numbered
 * message onto the session message stack, and a caught exception is wrapped as message 3009.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.MarketSegmentHolder;
import mellano.oms.infra.domains.MarketSegmentTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.infra.exceptions.OmsCreateRequestFailedException;
import mellano.oms.ocs.ScheduleMilestoneDate;
import mellano.oms.ocs.ScheduleRendezvousDate;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcCatalogItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract entity used through one anonymous instance; its marker interfaces and the atch$
 * constants declare it non-transactional and keyed by ObjName.
 */
public abstract class FoundationServices extends IlEntity implements BusinessObject, NonTransactional {

    private static final mellano.epi.log.Log log = mellano.epi.log.LogManagerFactory.get()
            .find(FoundationServices.class);
    /**
     * Attribute markers read by the data layer: no transaction, and ObjName as primary key.
     */
    public static final String atch$FoundationServices$NoTransaction = "yes";
    public static final String atch$FoundationServices$PrimaryKey =
            "ObjName";

    /**
     * Looks up a persisted instance by primary key through the shared data manager; the result is
     * cast to IlEntity.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(FoundationServices.class, pk);
    }

    /**
     * Creates a new persisted instance under the given key; data-layer failures surface as
     * DataManagerException rather than as an ErrorCode.
     */
    public static IlEntity create(String pk) throws mellano.epi.datamanager.DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(FoundationServices.class, pk);
    }

    /**
     * Error kinds passed to handleError; their values 0 to 3 are the switch cases there.
     */
    private static final int getCurrentDateErrorCN = 0;
    private static final int applicationDateErrorCN = 1;
    private static final int calcMaxSRDErrorCN = 2;
    private static final int datesCompareErrorCN = 3;
    //****************GetInstance****************
    private static volatile FoundationServices foundationServiceObj = null;
    /**
     * Number of months added to the application date to get the maximum SRD. It is static, so one
     * setting applies to every caller, and when it is null getMaxDelayPeriod treats it as zero.
     */
    public static Integer m_maxDelayPeriod;

    /**
     * Synchronized, with a second null check, so that threads racing past the unsynchronized check
     * in getInstance still create only one instance; the volatile field publishes it.
     */
    private synchronized static void createFoundationServiceObj() {
        if (foundationServiceObj == null) {
            foundationServiceObj = (FoundationServices) mellano.oms.infra.Factory.CreateAnon(FoundationServices.class);
        }
    }

    /**
     * Lazy accessor for the shared instance. If creation throws, it pushes message 3009 and
     * returns null, so callers must allow for null.
     */
    public static FoundationServices getInstance() {
        try {
            if (foundationServiceObj == null)
                createFoundationServiceObj();
            return foundationServiceObj;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    } //GetInstance()

    //****************GetCustomerType****************
    public ErrorCode getCustomerType(String customerId, MarketSegmentHolder oCustomerType) {
        // Looks up the customer and copies its market segment into the holder; an unknown customer
        // id returns errorCN and leaves the holder untouched.
        try {
            MlCustomer iCustomer = MlCustomer.GetCustomerByCustomerId(customerId);
            if (iCustomer == null)
                return ErrorCode.errorCN;

            oCustomerType.value = iCustomer.getMarketSegmentVal();
            return ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    } //GetCustomerType()

    //****************getMinMaxSRDdate****************
    public ErrorCode getMinMaxSRDdate(
            DateHolder oMinSRDdate,
            DateHolder oMaxSRDdate,
            DateHolder oMaxSRDdateForCease,
            OmOrderUnit iOrderAction,
            Date iApplicationDate,
            boolean iIsRetroactive,
            MarketSegmentTP.MarketSegment customerType) {
        // Forwards every argument except the customer type, which plays no part in the computed
        // window.
        return getMinMaxSRDdate(oMinSRDdate, oMaxSRDdate,
                oMaxSRDdateForCease, iOrderAction, iApplicationDate, iIsRetroactive);
    }

    /**
     * Fills oMinSRDdate and oMaxSRDdate; oMaxSRDdateForCease is not assigned here. The min starts
     * from the current date. For a retroactive request on an order action, the min becomes the
     * later of the application date and the start of the currently assigned (or first) item
     * version. The max is the application date plus the delay period in months, and it is raised
     * to the min when the min is later. Any step that fails pushes a message and returns errorCN.
     */
    public ErrorCode getMinMaxSRDdate(
            DateHolder oMinSRDdate,
            DateHolder oMaxSRDdate,
            DateHolder oMaxSRDdateForCease,
            OmOrderUnit iOrderAction,
            Date iApplicationDate,
            boolean iIsRetroactive) {
        try {
            java.util.Date tmpDate =
                    null;
            java.util.Date currentDate =
                    null;
            String projectId = null;
            OmOrderAction oa = null;
            OmOrder order = null;
            // Sentinel meaning no comparison has been made yet; compareDate overwrites it through
            // the holder.
            int compareResult = -2147483647;
            DateHolder tmpDateH = new DateHolder();
            ErrorCode funcStatus = ErrorCode.successCN; // holds the return value of the api calls
//Get current date
            DateHolder currentDateH = new DateHolder(currentDate);
            // The current date is only the starting min; it remains the min only when the call is
            // retroactive but iOrderAction is not an OmOrderAction.
            if (DateTime.getCurrentDate(currentDateH) != ErrorCode.successCN) {
                currentDate = currentDateH.value;
                handleError(getCurrentDateErrorCN, 0, (new TypedList(String.class)));
                funcStatus = ErrorCode.errorCN;
                return funcStatus;
            }
            currentDate = currentDateH.value;
//Initialize Min date
            tmpDate = currentDate;
            // When iIsRetroactive is false, the min is the application date itself, so a null
            // application date throws and is reported through the catch as message 3009.
            if (iIsRetroactive) {
                // In retroactive mode a missing application date cannot be checked quietly, so it
                // is reported as applicationDateErrorCN before any lookup.
                if (iApplicationDate == null) {
                    List errParams =
                            new TypedList(String.class);
                    handleError(applicationDateErrorCN, 0, errParams);
                    funcStatus = ErrorCode.errorCN;
                    return funcStatus;
                }
                // Only order actions have an item version history; an OmOrder, or any other unit,
                // keeps the current date as its min.
                if (iOrderAction instanceof OmOrderAction) {
                    Date prevVersionStartDate = null;
                    OmOrderAction orderAction = (OmOrderAction) iOrderAction;
                    ErrorCodeHolder resH = new ErrorCodeHolder();
                    ApItem currentItem = orderAction.getAPITEM_REL();
                    String itemId = currentItem.getAPIdVal();
                    // The assigned item is looked up by the item's AP id; a lookup failure returns
                    // its own error code without pushing a message here.
                    ApItem prevVersion = ApController.getCurrentlyAssignedItem(itemId, resH);
                    if (resH.value != ErrorCode.successCN) {
                        return resH.value;
                    }
                    ActionTypeTP.ActionType orderActionType = orderAction.getOrderTypeNameVal();
                    // With no assigned version, non-provide actions fall back to the first
                    // version's start date. A provide action with no assigned version has no
                    // earlier date, so its min becomes the application date.
                    if (prevVersion == null && !OmHooks.isProvideOaType(orderActionType)) {
                        ApVersion firstVersion = currentItem.getFirstVersion();
                        prevVersionStartDate = (firstVersion != null ? firstVersion.getStartDateVal() : null);
                    } else if (prevVersion != null) {
                        prevVersionStartDate = prevVersion.getStartDateVal();
                    }
                    // Example: application date 1 March, version start 10 March. If compareDate
                    // reports a positive result for this pair, the min is 10 March; otherwise it
                    // is 1 March. The dates are cloned so later changes to the holders cannot
                    // alter the inputs.
                    if (prevVersionStartDate != null) {
                        IntegerHolder compareResultH = new IntegerHolder(compareResult);
                        funcStatus = DateTime.compareDate(prevVersionStartDate, iApplicationDate, compareResultH);
                        compareResult = compareResultH.value;
                        if (funcStatus != ErrorCode.successCN) {
                            handleError(datesCompareErrorCN, 0, (new TypedList(String.class)));
                            funcStatus = ErrorCode.errorCN;
                            return funcStatus;
                        }
                        if (compareResult > 0)
                            tmpDate = (java.util.Date) prevVersionStartDate.clone();
                        else
                            tmpDate = (java.util.Date) iApplicationDate.clone();
                    } else {
                        tmpDate = (java.util.Date) iApplicationDate.clone();
                    }
                }
            } else {
                // Non-retroactive path: the min is a copy of the application date.
                tmpDate = (java.util.Date) iApplicationDate.clone();
            }
//Set Min date that is already valid
            oMinSRDdate.value = tmpDate;
//set valid app date object for the calculation
            if (iApplicationDate != null)
                tmpDate = (java.util.Date) iApplicationDate.clone();
//Get project Id
            if (iOrderAction != null) {
                // The project id comes from the action's parent order, or directly from an
                // OmOrder. It is passed to getMaxDelayPeriod, which ignores it and uses the static
                // period.
                if (iOrderAction instanceof OmOrderAction) {
                    oa = (OmOrderAction) iOrderAction;
                    projectId = oa.getOrderVal(false).getGroupIdVal();
                } else if (iOrderAction instanceof OmOrder) {
                    order = (OmOrder) iOrderAction;
                    projectId = order.getGroupIdVal();
                }
            }
//Set Max date
            tmpDateH.value = tmpDate;
            // Example: application date 15 January with a delay period of 6 gives a max of 15
            // July. A null period adds 0 months, so the max equals the application date.
            if (DateTime.addMonths(tmpDateH, getMaxDelayPeriod(projectId)) != ErrorCode.successCN) {
                handleError(calcMaxSRDErrorCN, 0, (new TypedList(String.class)));
                funcStatus = ErrorCode.errorCN;
                return funcStatus;
            }
            tmpDate = tmpDateH.value;
            oMaxSRDdate.value = tmpDate;
//Check if Min date is within Max date
            IntegerHolder compareResultH = new IntegerHolder(compareResult);
            funcStatus = DateTime.compareDate(oMinSRDdate.value, oMaxSRDdate.value, compareResultH);
            compareResult = compareResultH.value;
            if (funcStatus != ErrorCode.successCN) {
                handleError(datesCompareErrorCN, 0, (new TypedList(String.class)));
                funcStatus = ErrorCode.errorCN;
                return funcStatus;
            }
            // Keeps max at least min. Example: min 1 August (a later version start) against a max
            // of 15 July gives a positive result, so the max becomes 1 August and the window
            // shrinks to that single day.
            if (compareResult > 0)
                oMaxSRDdate.value = oMinSRDdate.value;
            return ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    } //getMinMaxSRDdate()
//****************rescheduleCommitedMilestones***************

    public ErrorCode rescheduleCommitedMilestones(OmOrderAction iOrderAction, Date iNewDueDate) {
        // Finds the first milestone of the committed type among the action's milestones and moves
        // its due date to iNewDueDate. If none is committed, nothing is scheduled and success is
        // returned.
        try {
            ListSet lOaMilestones = EpiCollections.EMPTY_LISTSET;
            ScheduleMilestoneDate lMilestoneDate = null;
            BxMilestoneRs lCommitMilestone = null;
            IlEntityHolder lMilestoneDateH = null;
            OmOrderActionHolder iOrderActionH = null;
            BxMilestoneRsHolder lCommitMilestoneH = null;
//Get oa's Milestones
            lOaMilestones = new ProtectableListSet(iOrderAction.getOA_MILESTONEsVal());
//Get ScheduleMilestoneDate Object
            lMilestoneDateH = new IlEntityHolder(lMilestoneDate);
            // The scheduling entity is created before the loop, so a creation failure returns
            // errorCN (message 596) even when the action has no committed milestone.
            if (Factory.createEntity(ScheduleMilestoneDate.class, lMilestoneDateH) != ErrorCode.successCN) {
                lMilestoneDate = (ScheduleMilestoneDate) lMilestoneDateH.value;
                IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);

                return ErrorCode.errorCN;
            }
            lMilestoneDate = (ScheduleMilestoneDate) lMilestoneDateH.value;
//Get Commited Milestone
            Iterator milestoneIterator = lOaMilestones.iterator();
            // Milestones that are not of the committed type are skipped.
            while (milestoneIterator.hasNext()) {

                BxMilestoneRs ms = (BxMilestoneRs) milestoneIterator.next();
                if (!(ms.getMilestoneTypeVal() == BxMilestoneRs.commitedMilestoneTypeCN)) {
                    continue;
                }
                lCommitMilestone = ms;
                iOrderActionH = new OmOrderActionHolder(iOrderAction);
                lCommitMilestoneH = new BxMilestoneRsHolder(lCommitMilestone);
//Reschedule Commited Milestone Due Date
                if (lMilestoneDate.scheduleMilestoneDueDate(iOrderActionH, lCommitMilestoneH, iNewDueDate) != ErrorCode.successCN) {
                    // Holder values are read back because scheduleMilestoneDueDate may replace the
                    // action or milestone it was given.
                    iOrderAction = iOrderActionH.value;
                    lCommitMilestone = lCommitMilestoneH.value;
                    IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
                iOrderAction = iOrderActionH.value;
                lCommitMilestone = lCommitMilestoneH.value;
                // Only the first committed milestone is rescheduled; any later ones keep their
                // dates.
                break;
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    } //rescheduleCommitedMilestones()


    //****************rescheduleOrderAction***************
    public ErrorCode rescheduleOrderAction(OmOrderAction iOrderAction, Date iDueDate) {
        // Two paths: if the action already has a Completed rendezvous, that rendezvous is moved,
        // along with the milestones after it. Otherwise the Completed milestones are scheduled
        // from scratch to iDueDate. The action's own due date is not set here.
        try {
            BxRendezvous lCompletedRndvx = null;
            OaNameGroup oaNamesServices = null;
            oaNamesServices = OaNameGroup.getInstance();
            ActionTypeTP.ActionType lOaType = iOrderAction.getOrderTypeNameVal();
            lCompletedRndvx = iOrderAction.checkRendzvousExistsByOA(MilestoneTypeTP.Completed);
            if (lCompletedRndvx == null) {
                //Call scheduleOAMilestones
                OmOrderActionHolder iOrderActionH = new OmOrderActionHolder(iOrderAction);
                if (scheduleOAMilestones(iDueDate, MilestoneTypeTP.Completed, iOrderActionH) != ErrorCode.successCN) {
                    iOrderAction = iOrderActionH.value;
                    return ErrorCode.errorCN;
                }
                iOrderAction = iOrderActionH.value;
            } else {
                // Passing true asks the rendezvous scheduler to move the next milestone as well.
                if (!doScheduleRendezvousDateImpl(lCompletedRndvx.getIdVal(), iDueDate, true))
                    return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    } //rescheduleOrderAction()

    //****************scheduleOAMilestones***************

    public ErrorCode scheduleOAMilestones(Date iNewDueDate, MilestoneTypeTP.MilestoneType iMilestoneType, OmOrderActionHolder ioOrderAction) {
        // Creates a fresh ScheduleMilestoneDate for each call and schedules milestones of the
        // given type up to iNewDueDate. The possibly replaced order action is written back into
        // ioOrderAction on both success and failure.
        try {
            ScheduleMilestoneDate lMilestoneDate = null;
            IlEntityHolder lMilestoneDateH = new IlEntityHolder(lMilestoneDate);
            if (Factory.createEntity(ScheduleMilestoneDate.class, lMilestoneDateH) != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);

                return ErrorCode.errorCN;
            }
            lMilestoneDate = (ScheduleMilestoneDate) lMilestoneDateH.value;
            // A separate holder is passed so the callee gets its own holder. The result is copied
            // back to the caller's holder in both branches below.
            OmOrderActionHolder orderActionValueH =
                    new OmOrderActionHolder(ioOrderAction.value);
            if (lMilestoneDate.scheduleOAMilestones(orderActionValueH, iMilestoneType, iNewDueDate, null, null, true) != ErrorCode.successCN) {
                ioOrderAction.value = orderActionValueH.value;
                return ErrorCode.errorCN;
            }
            ioOrderAction.value = orderActionValueH.value;
            return ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    } //scheduleOAMilestones()
//****************doScheduleRendezvousDate***************

    public boolean doScheduleRendezvousDateImpl(String iRendezvousId, Date iDueDate, boolean iMoveNextMilestone) {
        // Boolean wrapper over the static rendezvous scheduler; an exception becomes message 3009
        // and false, so callers cannot tell a thrown failure from a scheduler that returned false.
        try {
            return ScheduleRendezvousDate.doScheduleRendezvousDate(iRendezvousId, iDueDate, iMoveNextMilestone);
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    } //doScheduleRendezvousDate()

    /**
     * Returns the catalog default of the named property for the product's catalog item. It returns
     * null for a null product, and also returns null, with message 3009, if the item has no
     * catalog item or the lookup throws.
     */
    public String getPropertyValue(ApItem iProduct, String iPropertyName) {
        try {
            PcCatalogItem catalogItem = null;
            String defaultPropValue =
                    null;
            if (iProduct == null)
                return null;
            catalogItem = iProduct.getCatalogItem();
            defaultPropValue = catalogItem.getDefaultValueOfProperty(iPropertyName);
            return defaultPropValue;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    } //getPropertyValue

    /**
     * True when the product belongs to the Circuit or SwitchService group. A null product throws
     * inside the try, so the method reports message 3009 and returns false.
     */
    public boolean isProductCIRCUITorSW(ApItem iProduct) {
        try {
            if (iProduct.isBelongToGroup("Circuit") ||
                    iProduct.isBelongToGroup("SwitchService"))
                return true;
            return false;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    } //isProductCIRCUITorSW

    //****************HandleError****************
    protected void handleError(int errorType, int lineNum, List msgParams) {
        try {
            // Each known error kind pushes message 596 with an empty parameter list and the given
            // line number. An error kind outside 0 to 3 falls through the switch and pushes
            // nothing.
            switch (errorType) {
                case calcMaxSRDErrorCN:
                    IlSession.getSession().getMESSAGE_STACKVal().push
                            (596, new TypedList(String.class), null, null, null, null, lineNum);
                    return;
                case datesCompareErrorCN:
                    IlSession.getSession().getMESSAGE_STACKVal().push
                            (596, new TypedList(String.class), null, null, null, null, lineNum);
                    return;
                case applicationDateErrorCN:
                case getCurrentDateErrorCN:
                    IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, lineNum);
                    return;
            }

        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    } //HandleError()
        //****************GetMaxDelayPeriod****************

    protected int getMaxDelayPeriod(MarketSegmentTP.MarketSegment customerType, String projectId) {
        // The customer type is not used; the result depends only on the static delay period.
        return getMaxDelayPeriod(projectId);
    } //getMaxDelayPeriod()

    /**
     * Returns the static delay period in months, or 0 when it is unset. The projectId argument is
     * not consulted.
     */
    protected int getMaxDelayPeriod(String projectId) {
        try {
            Integer maxDelayPeriod = getm_maxDelayPeriod();
            if (maxDelayPeriod == null) {
                return 0;
            }
            return maxDelayPeriod.intValue();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            // Returned only if reading the period throws. Callers use it as a month count, so
            // addMonths would then receive a large negative value.
            return -2147483647;
        }
    } //getMaxDelayPeriod()
//\***************** ValidateMoveDueDate *****************

    protected ErrorCode validateMoveDueDate(OmOrderAction iOrderAction, Date iDueDate) {
        // Checks a proposed due date against the related move order actions. A move-cease action
        // must not be due after its parent's due date, and a move-provide action must not be due
        // before the due date of the move-cease child of its parent. Actions that are not moves
        // pass unchecked.
        try {
            int lCompareResult = -2147483647;

// Get parent OA
            OmOrderAction lParentOA = null;
            Date lParentDueDate = null;
            Date lChildDueDate = null;
            List lMsgParams = new TypedList(String.class);
            OmOrderUnitHolder lParentOAH =
                    new OmOrderUnitHolder(lParentOA);

            ListSet lChildOAs = new TypedListSet(OmOrderAction.class);
            OaNameGroup lOANamesServicesObj = OaNameGroup.getInstance();
            StringTranslationTP.StringTranslation stringToTranslate = null;
            String translatedStr = null;

            // The parent lookup must succeed before any comparison; a failure pushes message 596
            // and returns errorCN.
            if (iOrderAction.getParentOrderUnit(lParentOAH) != ErrorCode.successCN) {
                lParentOA = (OmOrderAction) lParentOAH.value;

                IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            lParentOA = (OmOrderAction) lParentOAH.value;

            ActionTypeTP.ActionType lOAType = iOrderAction.getOrderTypeNameVal();
            // Only move actions are constrained; any other action type goes straight to the
            // success return.
            if (lOANamesServicesObj.isMoveOA(lOAType)) {
// if OA is move and cease
                if (lOANamesServicesObj.isCeaseOA(lOAType)) {
                    // Compares the parent's due date with the proposed date. A negative result
                    // rejects the date with message 488, whose parameters are the translated CDD
                    // and PMDD strings followed by the CDD string again.
                    lParentDueDate = lParentOA.getDueDateVal();
                    IntegerHolder lCompareResultH = new IntegerHolder(lCompareResult);
                    if (DateTime.compareDate(lParentDueDate, iDueDate, lCompareResultH) != ErrorCode.successCN) {
                        lCompareResult = lCompareResultH.value;
                        IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }

                    lCompareResult = lCompareResultH.value;
                    if (lCompareResult < 0) {
// Get cease SRD translated string
                        stringToTranslate = StringTranslationTP.CDD;
                        String lCeaseSrdStrTrans = Domain.getDecodeByValidValue(stringToTranslate);
                        lMsgParams.add(lCeaseSrdStrTrans);
// Get move due date translated string
                        stringToTranslate = StringTranslationTP.PMDD;
                        translatedStr = Domain.getDecodeByValidValue(stringToTranslate);
                        lMsgParams.add(translatedStr);
                        lMsgParams.add(lCeaseSrdStrTrans);
                        IlSession.getSession().getMESSAGE_STACKVal().push(488, lMsgParams, null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }
                }
// If the Move is a provide
                else if (lOANamesServicesObj.isProvideOA(lOAType)) {
                    // For a move-provide, the parent's children are loaded. An empty child set is
                    // reported as errorCN without pushing a message.
                    ListSetHolder lChildOAsH = new ListSetHolder(lChildOAs);
                    lParentOA.getOMORDER_ACTION_CHILDsVal(false, lChildOAsH);
                    lChildOAs = new ProtectableListSet(lChildOAsH.value);
                    if (lChildOAs.isEmpty())
                        return ErrorCode.errorCN;
// Get cease order action
                    Iterator childIterator = lChildOAs.iterator();
                    // Takes the due date of the first child that is both a move and a cease. Other
                    // children are skipped, and if none matches, lChildDueDate stays null when
                    // passed to compareDate.
                    while (childIterator.hasNext()) {

                        OmOrderAction child = (OmOrderAction) childIterator.next();
                        ActionTypeTP.ActionType lChildOAType = child.getOrderTypeNameVal();
                        if (!(lOANamesServicesObj.isMoveOA(lChildOAType) && lOANamesServicesObj.isCeaseOA(lChildOAType)))
                            continue;
                        lChildDueDate = child.getDueDateVal();
                        break;
                    }
                    // Here the proposed date is the first argument, the reverse of the cease
                    // branch; a negative result rejects it with message 488. In this branch the
                    // third message parameter is the PMDD string rather than the CDD string.
                    IntegerHolder lCompareResultH = new IntegerHolder(lCompareResult);
                    if (DateTime.compareDate(iDueDate, lChildDueDate, lCompareResultH) != ErrorCode.successCN) {
                        lCompareResult = lCompareResultH.value;
                        IlSession.getSession().getMESSAGE_STACKVal().push(596,
                                new TypedList(String.class), null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }
                    lCompareResult = lCompareResultH.value;
                    if (lCompareResult < 0) {
// Get cease SRD translated string
                        stringToTranslate = StringTranslationTP.CDD;
                        String lCeaseSrdStrTrans = Domain.getDecodeByValidValue(stringToTranslate);
                        lMsgParams.add(lCeaseSrdStrTrans);
// Get move due date translated string
                        stringToTranslate = StringTranslationTP.PMDD;
                        translatedStr = Domain.getDecodeByValidValue(stringToTranslate);
                        lMsgParams.add(translatedStr);
                        lMsgParams.add(translatedStr);
                        IlSession.getSession().getMESSAGE_STACKVal().push(488,
                                lMsgParams, null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }

                }
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    } //validateMoveDueDate
    //***************** RescheduleSingleOa *****************

    public ErrorCode rescheduleSingleOA(OmOrderAction iOrderAction, DateHolder ioDueDate) {
        // Reschedules one action to the date in ioDueDate. Both inputs are checked first, and each
        // missing one is reported with message 398 and the parameter name. With no Completed
        // rendezvous, milestones are scheduled and the action's due date is then set. With one,
        // only the rendezvous is moved.
        try {
            ErrorCode lResStatus = null;
            BxRendezvous lTmpRend = null;
            java.util.List lMsgParams = new TypedList(String.class);
//Validate Parameters
            if (iOrderAction == null) {
                lMsgParams.add("i_orderAction");
                IlSession.getSession().getMESSAGE_STACKVal().push(398, lMsgParams, null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            // A null ioDueDate holder itself, as opposed to a null value, throws here and is
            // reported as message 3009.
            if (ioDueDate.value == null) {
                lMsgParams.add("io_dueDate");
                IlSession.getSession().getMESSAGE_STACKVal().push(398, lMsgParams, null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
//Check if rendezvous exists
            lTmpRend = iOrderAction.checkRendzvousExistsByOA(MilestoneTypeTP.Completed);
            // The Completed rendezvous decides the path, as in rescheduleOrderAction; this method
            // also logs the reference number and date when scheduling fails.
            if (lTmpRend == null) {
                OmOrderActionHolder iOrderActionH = new OmOrderActionHolder(iOrderAction);
                //Call function scheduleOAMilestones
                lResStatus = scheduleOAMilestones(ioDueDate.value, MilestoneTypeTP.Completed, iOrderActionH);
                iOrderAction = iOrderActionH.value;
                if (lResStatus != ErrorCode.successCN) {
                    log.error("FoundationServices.rescheduleSingleOA: Reschedule orderAction [" + iOrderAction.getReferenceNumberVal() +
                            "] failed to schedule Completed Milestone with due date [" + ioDueDate.value + "]");
                    return ErrorCode.errorCN;
                }
                // The due date is written only after milestones were scheduled. A failure to set
                // it is reported as message 825 with the parameter "Due Date", while the already
                // scheduled milestones stay in place.
                lResStatus = iOrderAction.setDueDateVal(ioDueDate.value);

                if (lResStatus != ErrorCode.successCN) {
                    lMsgParams.add("Due Date");
                    IlSession.getSession().getMESSAGE_STACKVal().push(825, lMsgParams, null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
            }
            else {
                // In the rendezvous path the action's due date is not set here.
                if (!doScheduleRendezvousDateImpl(lTmpRend.getIdVal(), ioDueDate.value, true))
                    return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    } //rescheduleSingleOA()

    /**
     * Resolves the order by unit id and returns its own change-mode check. A null id returns false
     * without a message, and an order that is not found pushes message 611.
     */
    public static boolean doIsValidForChangeMode(String iOrderId) {
        OmOrder iOrder =
                null;
        OmOrderHolder iOrderHolder = new OmOrderHolder(iOrder);
        try {
            if (iOrderId == null) return false;
            ErrorCode retStat = OmOrder.getOrderByUnitId(iOrderId, false, iOrderHolder);

            iOrder = iOrderHolder.value;
            if (iOrder == null || retStat != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(611, new TypedList(String.class), null, null, null, null, 0);
                return false;
            }
            return iOrder.doIsValidForChangeMode();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Same lookup and failure handling as doIsValidForChangeMode, but returns the order's
     * duplicate-order check.
     */
    public static boolean doIsValidForDuplicateOrder(String iOrderId) {
        OmOrder iOrder =
                null;
        OmOrderHolder iOrderHolder = new OmOrderHolder(iOrder);
        try {
            if (iOrderId == null) return false;
            ErrorCode retStat = OmOrder.getOrderByUnitId(iOrderId, false, iOrderHolder);

            iOrder = iOrderHolder.value;
            if (iOrder == null || retStat != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(611, new TypedList(String.class), null, null, null, null, 0);
                return false;
            }
            return iOrder.doIsValidForDuplicateOrder();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * @return the m_maxDelayPeriod
     */
    public static Integer getm_maxDelayPeriod() {
        return m_maxDelayPeriod;
    }

    /**
     * @param m_maxDelayPeriod the m_maxDelayPeriod to set
     */
    public static void setm_maxDelayPeriod(Integer m_maxDelayPeriod) {
        // Changes the delay period for every later call to getMinMaxSRDdate, because the field is
        // static.
        FoundationServices.m_maxDelayPeriod = m_maxDelayPeriod;
    }

    /**
     * Decides whether a deposit may be cancelled. It must be tied to no order, or its order's
     * actions must all be cancelled, and no other order using the same deposit may be in status
     * IN, SB, TC, EX or DO. Unlike the other methods, it has no catch, so exceptions reach the
     * caller.
     */
    public boolean isToCancelCustomerDeposit(CalculatedDeposit customerDeposit) {
        OmOrder order = null;
        // A deposit with no order id, or no deposit at all, counts as cancellable.
        if (customerDeposit == null || customerDeposit.getorderID() == null)
            return true;

        OmOrderHolder orderH = new OmOrderHolder(null);
        ErrorCode status = OmOrder.getOrderByUnitId(customerDeposit.getorderID(), false, orderH);
        // An order that cannot be loaded blocks cancellation, the opposite of the missing-id case
        // above.
        if ((status != ErrorCode.successCN) || (orderH.value == null))
            return false;
        order = orderH.value;

        ListSetHolder io_setOA = new ListSetHolder();
        // Children are loaded into a holder. A null holder value skips the action check entirely,
        // so the deposit can still be cancelled.
        if (order.getAllChildren(io_setOA, false) != ErrorCode.successCN)
            return false;

        if (io_setOA.value != null) {
            Iterator oaIterator = io_setOA.value.iterator();
            while (oaIterator.hasNext()) {

                OmOrderAction oa = (OmOrderAction) oaIterator.next();
                OrderActionStatusTP.OrderActionStatus oaStatus = oa.getOrderActionStatusVal();
                // An action blocks cancellation only if it is neither flagged as a cancel nor in
                // status CA, TC or DC. Example: a non-cancel action in status DC passes, but one
                // in any other status returns false at once.
                if ((oa.isCancel() != BooleanValTP.TRUE) &&
                        (oaStatus != OrderActionStatusTP.CA && oaStatus != OrderActionStatusTP.TC &&
                                oaStatus != OrderActionStatusTP.DC)) {
                    return false;
                }
            }
        }

        // Other orders sharing the deposit are compared with the loaded order by identity. Any one
        // of them in status IN, SB, TC, EX or DO keeps the deposit.
        List<OmOrder> allOrdersUsingCustomerDeposit = getAllOrdersUsingCustomerDeposit(customerDeposit.getdepositID());
        for (OmOrder o : allOrdersUsingCustomerDeposit) {
            if ((o != order)
                    && (o.getOrderStatusVal() == OrderStatusTP.IN || o.getOrderStatusVal() == OrderStatusTP.SB
                    || o.getOrderStatusVal() == OrderStatusTP.TC || o.getOrderStatusVal() == OrderStatusTP.EX
                    || o.getOrderStatusVal() == OrderStatusTP.DO)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Queries orders whose depositID attribute equals the given id. requireAttribute resolves the
     * attribute first, and the query fills a new list that is returned even when nothing matches.
     */
    public static List<OmOrder> getAllOrdersUsingCustomerDeposit(String depositID) {
        Attribute depositIdAttribute = Utils.requireAttribute(OmOrder.class, "depositID");
        List<OmOrder> getAllOrdersUsingCustomerDeposit = new ArrayList<>();
        IlQuery.getEntityBySingleAttr(OmOrder.class, depositIdAttribute, depositID, getAllOrdersUsingCustomerDeposit);
        return getAllOrdersUsingCustomerDeposit;
    }

    /**
     * Loads each id in order and reschedules it to serviceRequiredDate, returning the actions in
     * input order. A missing action throws with message 1000168, and actions handled before it
     * keep their changes.
     */
    public List<OmOrderAction> rescheduleOrderActionCreatedByChange(List<String> oaIDs, Date serviceRequiredDate)
            throws OmsCreateRequestFailedException {
        List<OmOrderAction> createdOAs = new ArrayList<OmOrderAction>();
        for (String oaID : oaIDs) {
            OmOrderActionHolder orderActionHolder = new OmOrderActionHolder();
            // The lookup's ErrorCode is ignored; only a null holder value counts as not found.
            OmOrderAction.getOrderActionByUnitId(oaID, false, orderActionHolder);
            OmOrderAction oa = orderActionHolder.value;
            if (oa == null) {
                IlMessage msg = new IlMessage(1000168);
                throw new OmsCreateRequestFailedException(msg.getMsgText());
            }

            // Any failure inside the single-action overload throws out of this loop as well.
            rescheduleOrderActionCreatedByChange(oa, serviceRequiredDate);
            createdOAs.add(oa);
        }
        return createdOAs;
    }

    /**
     * Stores the new SRD, recomputes the allowed window through OmHooks, and reschedules only when
     * min <= SRD <= max. Example: window 1 to 31 March with an SRD of 15 March reschedules, while
     * 5 April is stored but not rescheduled. A window calculation failure throws with message 567,
     * and a reschedule failure with message 496.
     */
    public void rescheduleOrderActionCreatedByChange(OmOrderAction oa, Date serviceRequiredDate)
            throws OmsCreateRequestFailedException {
        // A null date skips both storing and rescheduling, but the retroactive application-date
        // update below still runs.
        if (serviceRequiredDate != null) {
            oa.setServiceRequiredDateVal(serviceRequiredDate);

            DateHolder minSRD = new DateHolder();
            DateHolder maxSRD = new DateHolder();
            if (OmHooks.getMinMaxSRD(minSRD, maxSRD, oa.getApplicationDateVal(), oa) != ErrorCode.successCN) {
                IlMessage msg = new IlMessage(567);
                throw new OmsCreateRequestFailedException(msg.getMsgText());
            }

            // Both bounds must be present; if either is null, no reschedule happens and no error
            // is raised.
            if ((minSRD.value != null) && (DateTime.compareDate(minSRD.value, serviceRequiredDate) <= 0)
                    && (maxSRD.value != null) && (DateTime.compareDate(maxSRD.value, serviceRequiredDate) >= 0)) {
                if (rescheduleOrderAction(oa, serviceRequiredDate) != ErrorCode.successCN) {
                    IlMessage msg = new IlMessage(496);
                    throw new OmsCreateRequestFailedException(msg.getMsgText());
                }
            }
        }
        // Runs on every path that does not throw, including a null SRD or an SRD outside the
        // window.
        oa.updateApplicationDateForRetroactive();
    }
}
