/*
 * Runs a customer re-contact step on an order action in three phases that share state:
 * initNegotiableActivity, then checkEntityData, then editEntityData. initNegotiableActivity loads
 * the order action, its order unit ID and root set, and stores the root set in m_mainRootSet; the
 * later phases read both, so they need it to have run first. If the root set's re-contact
 * indicator is set and today is past the due date plus numOfDays, the form is skipped and
 * checkEntityData completes with referral status. Otherwise the user edits the SRD and due date,
 * which editEntityData writes back after closing the OM status.
 */
package mellano.oms.osact.general;

import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.bpaproxy.OmsCaseLockCb;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmStatus;
import mellano.oms.oem.OmorderActionReason;
import mellano.oms.osact.foundation.UpdateOrderActionAttributes;
import mellano.oms.rootset.AlRootSet;
import mellano.oms.rootset.AlRootSetHolder;
import mellano.oms.rootsetos.RootSetOs;

import java.util.Date;
import java.util.List;

public abstract class CustomerReContactReferral extends UpdateOrderActionAttributes
    implements BusinessObject,
        NeedsAssignment,
        NonTransactional,
        OnCreate {

    @Override
    public void onCreate() {
        super.onCreate();
        // Uses the raw abstract setter rather than setMainRootSet, so the root set link starts
        // empty until initNegotiableActivity fills it.
        setm_mainRootSet(null);
    }

    /** Finds the entity by its primary key. */
    public static IlEntity find(String pk) {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(CustomerReContactReferral.class, pk);
    }

    /** Creates the entity with the given primary key. */
    public static IlEntity create(String pk) throws DataManagerException {
        IlEntity ae = null;
        ae =
                (IlEntity)DataManagerFactory.get().create(CustomerReContactReferral.class, pk);
        return ae;
    }

    /** Re-Contact reason description. */
    protected abstract String getm_reasonDescription();

    /** Re-Contact reason description. */
    protected abstract void setm_reasonDescription(String newval);

    /** Coop to the main RootSet. */
    protected abstract RootSetOs getm_mainRootSet();

    /** Coop to the main RootSet. */
    protected abstract void setm_mainRootSet(RootSetOs newval);

    /**
     * Attribute descriptors, resolved once during class initialization, that the public accessors
     * pass to getField and setField.
     */
    public static final Attribute _m_reasonDescription =
        Utils.requireAttribute(CustomerReContactReferral.class, "m_reasonDescription");

    public static final Attribute _m_mainRootSet =
        Utils.requireAttribute(CustomerReContactReferral.class, "m_mainRootSet");

    public static final String atch$CustomerReContactReferral$NoTransaction = "yes";
    public static final String atch$CustomerReContactReferral$PrimaryKey = "ObjName";

    /** Days added to the order action due date before a re-contact case is referred. */
    public static int numOfDays = 15;

    public static int getnumOfDays() {
        return numOfDays;
    }

    public static void setnumOfDays(int newval) {
        numOfDays = newval;
    }

    /**
     * Prepares the form, or skips it for a late re-contact case. Outputs start as "no form,
     * failure" and become "form, success" only on the final path; every error path pushes a
     * message and returns before that.
     */
    @Override
    protected ErrorCode initNegotiableActivity(
        BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus) {
        ErrorCode lStat = null;
        AlRootSet lRootSet = null;
        Date lFinalDueDate = null;

        try {
            // default: do not prompt the form unless told otherwise
            ioIsToPromptForm.value = false;

            // assume this service is in failure status unless told otherwise
            oStatus.value = Base.completionStatusFailureCN;

            // get the order action
            OmOrderActionHolder orderActionRefH = new OmOrderActionHolder(getorderActionRef());
            // The holder carries the looked-up order action back, and it is stored even when the
            // lookup fails.
            lStat = getOrderAction(orderActionRefH);
            setorderActionRef(orderActionRefH.value);
            // Either a non-success status or a null order action pushes message 81 and returns the
            // lookup status unchanged.
            if (lStat != ErrorCode.successCN || getorderActionRef() == null) {
                // Error: Failed to get the order action for the current activity
                IlSession.getSession()
                    .getMESSAGE_STACKVal()
                    .push(81, new TypedList(String.class), null, null, null, null, 0);
                return lStat;
            }

            // get OUID from the order action
            setOrderUnitID(getorderActionRef().getOrderUnitIdVal());

            // getting root set
            AlRootSetHolder lRootSetH = new AlRootSetHolder(lRootSet);
            lStat = getRootSet(lRootSetH);
            lRootSet = lRootSetH.value;
            // Unlike the order-action failure, this path returns errorCN rather than the lookup
            // status.
            if (lStat != ErrorCode.successCN) {
                // Error: Failed to get root-set for the OUID
                IlSession.getSession()
                    .getMESSAGE_STACKVal()
                    .push(142, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            // keep the root set coop
            setMainRootSet((RootSetOs) lRootSet);

            // skip the form for a re-contact case that is past the due date plus numOfDays
            lFinalDueDate = getorderActionRef().getDueDateVal();
            DateHolder lFinalDueDateH = new DateHolder(lFinalDueDate);
            // addDays updates the holder in place, so the shifted date is read back from it. For
            // example, with a due date on day 1 and numOfDays 15, the threshold is day 16.
            DateTime.addDays(lFinalDueDateH, getnumOfDays());
            lFinalDueDate = lFinalDueDateH.value;

            if (getm_mainRootSet() != null && getm_mainRootSet().getReContactIndVal()) {
                // after is strict, so the form is skipped only once the current date is later than
                // the threshold, for example on day 17 and not on day 16.
                if (DateTime.getDate().after(lFinalDueDate)) {
                    // Copies the stored due date and SRD into the activity fields and returns
                    // success without prompting, leaving oStatus at the failure value set above.
                    setDueDateVal(getorderActionRef().getDueDateVal());
                    setSRD(getorderActionRef().getServiceRequiredDateVal());
                    return ErrorCode.successCN;
                }
            }

            // call super for initNegotiableActivity
            BooleanHolder ioIsToPromptFormH = new BooleanHolder(ioIsToPromptForm.value);
            ActivityCompletionStatusHolder oStatusH =
                new ActivityCompletionStatusHolder(oStatus.value);
            if (super.initNegotiableActivity(ioIsToPromptFormH, oStatusH) != ErrorCode.successCN) {
                // assign output variables from temp holder
                ioIsToPromptForm.value = ioIsToPromptFormH.value;
                oStatus.value = oStatusH.value;
                return ErrorCode.errorCN;
            }
            // assign output variables from temp holder
            ioIsToPromptForm.value = ioIsToPromptFormH.value;
            oStatus.value = oStatusH.value;

            // default the value of IsRecontactForm status
            setIsRecontactForm(true);

            // default the value for Customer_will_re_contact_ind
            setCustomerWillReContactInd(false);

            // assign Re-Contact reason description from the order action reason
            if (setReasonDescription(getOrderActionReason()) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            // set the required value and status
            ioIsToPromptForm.value = true;
            oStatus.value = Base.completionStatusSuccessCN;

            return ErrorCode.successCN;
        } catch (Exception ex) {
            // Any exception pushes message 3009 carrying the exception. The output holders keep
            // whatever they were last assigned.
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Validates the user's input before editing. It assumes initNegotiableActivity already set
     * orderActionRef, since a null reference here throws and is reported through the catch.
     */
    @Override
    public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus) {
        OmsBpaStepInst lStepInst = null;
        String lBlockCloseApStepId = null;
        Date lServiceRequiredDate = null;
        List lMsgParams = new TypedList(String.class);
        String translatedStr = null;
        StringTranslationTP.StringTranslation stringToTranslate = null;
        Date lFinalDueDate = null;
        boolean lInTransaction = false;

        try {
            // refer a re-contact case that is past the due date plus numOfDays
            lFinalDueDate = getorderActionRef().getDueDateVal();
            DateHolder lFinalDueDateH = new DateHolder(lFinalDueDate);
            DateTime.addDays(lFinalDueDateH, getnumOfDays());
            lFinalDueDate = lFinalDueDateH.value;

            // The same due-date threshold as in initNegotiableActivity. It is checked before the
            // SRD, so a late re-contact case is referred even when no SRD is present. A null root
            // set skips this check and is caught below.
            if (getm_mainRootSet() != null && getm_mainRootSet().getReContactIndVal()) {
                if (DateTime.getDate().after(lFinalDueDate))
                {
                    // complete with referral status
                    oStatus.value = Base.completionStatusReferralCN;
                    // Referral here returns successCN, whereas an invalid SRD below pairs referral
                    // with errorCN.
                    return ErrorCode.successCN;
                }
            }

            //check SRD is present
            lServiceRequiredDate = getSRD();
            if (lServiceRequiredDate == null) {
                //SRD is missing
                stringToTranslate = StringTranslationTP.SRD;
                // The SRD label is translated into the current session's locale and passed as the
                // single parameter of message 152.
                translatedStr =
                        stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
                lMsgParams.add(translatedStr);
                IlSession.getSession()
                        .getMESSAGE_STACKVal()
                        .push(152, lMsgParams, null, null, null, null, 0);
                oStatus.value = Base.completionStatusFailureCN;
                return ErrorCode.errorCN;
            }

            // An SRD that is present but fails isValidSRD sends the case to referral, but still
            // returns an error.
            if (!isValidSRD()) {
                oStatus.value = Base.completionStatusReferralCN;
                return ErrorCode.errorCN;
            }

            // Uses message 142, the same one initNegotiableActivity pushes when the root set
            // cannot be loaded.
            if (getm_mainRootSet() == null) {
                IlSession.getSession()
                    .getMESSAGE_STACKVal()
                    .push(142, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            //set ReContactClosed to be true
            getm_mainRootSet().setReContactClosedVal(true);

            //get BlockedAppointStepId if present
            lBlockCloseApStepId = getm_mainRootSet().getBlockedAppointStepIdVal();
            // A transaction is opened only when the root set records a blocked appointment step;
            // otherwise the method goes straight to success.
            if (lBlockCloseApStepId != null) {
                if (IlSession.startTransaction() != ErrorCode.successCN) {
                    // Error: Failed to start transaction
                    oStatus.value = Base.completionStatusFailureCN;
                    return ErrorCode.errorCN;
                }
                // Tells the catch block that an exception must roll back the open transaction.
                lInTransaction = true;

                // Lock the existing step
                lStepInst = OmsCaseLockCb.LockAndLoad(null, lBlockCloseApStepId);
                // A null result counts as a failed lock: the transaction is rolled back and the
                // flag is cleared first, so the catch does not end it a second time.
                if (lStepInst == null) {
                    // Error: Failed to lock StepInst
                    lInTransaction = false;
                    IlSession.endTransaction(false);
                    oStatus.value = Base.completionStatusFailureCN;
                    return ErrorCode.errorCN;
                }

                // Make the blocked step available
                List stepToCheck = new TypedList(OmsBpaStepInst.class);
                List availSteps = new TypedList(OmsBpaStepInst.class);

                stepToCheck.add(lStepInst);

                // Passes a one-element list holding the locked step; availSteps receives the steps
                // made available.
                ProcInstManagerFactory.get().makeStepInstsAvail(stepToCheck, availSteps);

                // The flag is cleared before the commit, so an exception thrown during the commit
                // does not trigger a rollback call in the catch.
                lInTransaction = false;
                if (IlSession.endTransaction(true) != ErrorCode.successCN) {
                    // Error: Failed to end transaction
                    oStatus.value = Base.completionStatusFailureCN;
                    return ErrorCode.errorCN;
                }
            }

            // set the status to success
            oStatus.value = Base.completionStatusSuccessCN;

            return ErrorCode.successCN;
        } catch (Exception ex) {
            // Rolls back only while a transaction opened above is still marked as pending.
            if (lInTransaction) {
                IlSession.endTransaction(false);
            }
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Applies the user's new SRD and due date to the order action, rescheduling it first when the
     * comparison result is 1, and then closes the OM status.
     */
    @Override
    public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus) {
        Date lServiceRequiredDate = null;
        Date lDueDate = null;
        // A placeholder that compareDateTime overwrites through the holder before it is read.
        int compareStatus = -2147483647;
        ErrorCode lStat = null;

        try {
            //will obtain the new SRD and DD from user
            lServiceRequiredDate = getSRD();
            lDueDate = getDueDateVal();

            //check whether the user moved the due date later
            IntegerHolder compareStatusH = new IntegerHolder(compareStatus);
            lStat =
                    DateTime.compareDateTime(
                            lDueDate,
                            getorderActionRef().getDueDateVal(),
                            compareStatusH
                    );
            compareStatus = compareStatusH.value;
            if (lStat != ErrorCode.successCN) {
                return lStat;
            }

            // Only a comparison result of 1 triggers rescheduling; any other result leaves the
            // schedule alone and just stores the dates.
            if (compareStatus == 1) {
                //due date updated by the user: reschedule the order action
                lStat =
                        ActivityServices.getInstance()
                                .rescheduleOrderAction(getorderActionRef(), lDueDate);
                // A failed reschedule returns before either date is written, so the order action
                // keeps its old values.
                if (lStat != ErrorCode.successCN) {
                    return lStat;
                }
            }

            //Updating the new SRD and DD.
            getorderActionRef().setServiceRequiredDateVal(lServiceRequiredDate);
            getorderActionRef().setDueDateVal(lDueDate);

            // make OM Status as Closed
            if (OmStatus.closeOMSTATUS(getOrderUnitID(), OmOaStatusTP.CR) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            //set oStatus to be success
            if (oStatus.value == null) {
                oStatus.value = Base.completionStatusSuccessCN;
            }

            return ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /** Returns the reason text of this order action's reason, or null if there is none. */
    public String getOrderActionReason() {
        OmorderActionReason lOaReason = null;
        LanguageTP.Language lLanguage = null;
        // The lookup key joins reason id, action type and language with underscores. For example,
        // reason R1, type X and language L give the key R1_X_L.
        String lReasonObjName = "";

        try {
            //get Language
            lLanguage = IlSession.getCorrectLanguage();
            // Returns before building the key, so no query runs when there is no reason id.
            if (getm_orderActionReasonId() == null) {
                return null;
            }

            //Get Order Action Reason for this Order Action
            lReasonObjName =
                    Utils.strCast(getm_orderActionReasonId())
                            + "_"
                            + Utils.strCast(getm_orderActionType())
                            + "_"
                            + Utils.strCast(lLanguage);

            AnyObjectHolder lOaReasonH = new AnyObjectHolder(lOaReason);
            // A non-success lookup and a missing entity both return null, the same value an
            // exception produces.
            if (IlQuery
                    .getEntityByKey(OmorderActionReason.class, lReasonObjName, lOaReasonH)
                            != ErrorCode.successCN) {
                lOaReason = (OmorderActionReason) lOaReasonH.value;
                return null;
            }
            lOaReason = (OmorderActionReason) lOaReasonH.value;

            if (lOaReason == null) {
                return null;
            }

            return lOaReason.getOrderActionReason();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    @Override
    public ErrorCode setDisplayFieldInformationVal() {
        try {
            // Wraps the superclass call so that an exception becomes message 3009 and errorCN
            // instead of propagating.
            return super.setDisplayFieldInformationVal();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /** Gets the Re-Contact reason description. */
    public String getReasonDescription() {
        try {
            // getField runs on the descriptor before the raw getter is read; its result is
            // discarded.
            getField(_m_reasonDescription);
            return getm_reasonDescription();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /** Sets the Re-Contact reason description. */
    public ErrorCode setReasonDescription(String newval) {
        try {
            // Writes through the attribute descriptor, unlike onCreate's direct setter, and
            // returns setField's status.
            return setField(_m_reasonDescription, newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /** Sets the Re-Contact reason description from the GUI. */
    public void setReasonDescriptionForGui(String newval) {
        try {
            // The status from setReasonDescription is discarded, so a failed set goes unreported
            // to the GUI caller.
            setReasonDescription(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /** Gets the coop to the main RootSet. */
    public RootSetOs getMainRootSet() {
        try {
            // Same pattern as getReasonDescription: getField runs first, then the raw link is
            // returned, or null on an exception.
            getField(_m_mainRootSet);

            return getm_mainRootSet();

        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /** Sets the coop to the main RootSet. */
    public ErrorCode setMainRootSet(RootSetOs newval) {
        try {
            // initNegotiableActivity calls this and ignores the returned status.
            return setField(_m_mainRootSet, newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public static void run(StepInst step) {
        // Delegates running the given step to the shared ActivityManager instance.
        ActivityManager.getInstance().runActivity(step);
    }

}
