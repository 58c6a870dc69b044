/*
 * Adapts the CheckCpeCondition activity to a CPE penalty referral. It sets the referral indicator,
 * skips loading condition rules and leaves the charge resolution step empty. Outside redo mode it
 * defaults the penalty resolution to CRG, and it always turns off apply. Checking requires a legal
 * return date unless the CPE condition is MIS. Editing copies the condition, other-CPE value and
 * return date onto a changeable version of the CPE, and valid values for penaltyResolution drop
 * the BEND entry. The static run hands a workflow step to the ActivityManager singleton.
 */
package mellano.oms.osact.cpe;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.infra.Domain;
import mellano.oms.infra.DomainHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.CpeConditionTP;
import mellano.oms.infra.domains.PenaltyResolutionTP;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osproduct.ApCpe;

import java.util.Iterator;

public abstract class CpePenaltyReferral extends CheckCpeCondition implements BusinessObject, NeedsAssignment {

    /** The primary key ObjName! */
    public static final String atch$CpePenaltyReferral$PrimaryKey = "ObjName";
    /**
     * Signature metadata for the overridden getValidValues.
     */
    public static final String atch$getValidValues$Signature = "mellano.oms.infra.GuiValidValue[] getValidValues( java.lang.String)";
    public CpePenaltyReferral() {
    }
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(CpePenaltyReferral.class, pk);
    }

    public static IlEntity create(String pk)
        throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(CpePenaltyReferral.class, pk);
    }

    /**
     * Copies the caller's holder values into fresh holders, runs the parent initialisation and
     * copies the results back. The parent's returned status is not checked, so this returns
     * successCN unless an exception is thrown. Redo mode keeps the penalty resolution already set,
     * and apply is disabled in both modes.
     */
    @Override
    protected ErrorCode initNegotiableActivity(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus) {
        try{
                
        BooleanHolder isToPromptFormHolder = new BooleanHolder(ioIsToPromptForm.value);
        ActivityCompletionStatusHolder statusHolder = new ActivityCompletionStatusHolder(oStatus.value);
        super.initNegotiableActivity(isToPromptFormHolder, statusHolder);
        ioIsToPromptForm.value = isToPromptFormHolder.value;
        oStatus.value = statusHolder.value;
        if (!isInRedoMode())
        {
            setPenaltyResolutionVal(PenaltyResolutionTP.CRG);
        }
        setIsApplyAllowedVal(false);
        return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Marks the activity as a penalty referral by setting the referral flag to true.
     */
    @Override
    protected void setCpeReferralIndicator() {
        try{
                
        setis_cpePenaltyReferal(true);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            ;
        }
    }

    /**
     * Reports success without loading any CpeCondRules, so this activity runs with no condition
     * rules from that step.
     */
    @Override
    protected ErrorCode loadCPEConditionRules() {
        try{
                
        return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Empty override: the charge-driven penalty resolution the parent may apply is not set here.
     */
    @Override
    protected void setPenaltyResolutionForCharge() {
    }

    /**
     * The otherCpe field is editable only when the condition is OTR; every other condition, null
     * included, disables it.
     */
    @Override
    public ErrorCode setDisplayFieldInformationVal() {
        try{
                
        if (getCpeConditionVal() == CpeConditionTP.OTR)
        {
            setEnabled("otherCpe", true);
        }
        else
        {
            setEnabled("otherCpe", false);
        }
        return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Starts from Success and switches oStatus to Failure on the first failed check. For MIS no
     * date check is made. Otherwise a missing return date gives message 620, and a date rejected
     * by checkReturn_Date gives message 625. For example, condition OTR with no return date sets
     * Failure, reports 620 and returns errorCN.
     */
    @Override
    public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus) {
        try{
                
        ErrorCode isLegalDate = null;
        String messageText = null;
        getPenaltyResolutionVal();
        CpeConditionTP.CpeCondition tempCpeCondition = getCpeConditionVal();
        getDeliveryMethodVal();
        oStatus.value = ActivityCompletionStatusTP.Success;
        //check if return date exist
        java.util.Date tempReturnDate = getReturnDateVal();
        //Don't check return date for missing CPE condition
        if (tempCpeCondition != CpeConditionTP.MIS)
        {
            if (tempReturnDate == null)
            {
                // In automatic mode the message text goes to reportAutoModeExceptionWithText
                // instead of the session stack.
                if (getautomaticMode())
                {
                    messageText = (new IlMessage(620, new TypedList(String.class))).getMsgText();
                    ActivityServices.reportAutoModeExceptionWithText(messageText);
                }
                else
                {
                    IlMessage msg = new IlMessage(620, new TypedList(String.class));
                    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
                }
                oStatus.value = ActivityCompletionStatusTP.Failure;
                return ErrorCode.errorCN;
            }
            // Check if the CPE return date is legal
            isLegalDate = checkReturn_Date(getReturnDateVal());
            if (isLegalDate != ErrorCode.successCN)
            {
                if (getautomaticMode())
                {
                    messageText = (new IlMessage(625, new TypedList(String.class))).getMsgText();
                    ActivityServices.reportAutoModeExceptionWithText(messageText);
                }
                else
                {
                    IlMessage msg = new IlMessage(625, new TypedList(String.class));
                    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
                }
                oStatus.value = ActivityCompletionStatusTP.Failure;
                return ErrorCode.errorCN;
            }
        }
        return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Updates the CPE only when isCpeChanged is true. Otherwise it succeeds with no change. When
     * the CPE cannot supply a version for change, it sets oStatus to Failure and returns errorCN.
     */
    @Override
    public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus) {
        try{
                
        ApCpe tempCpe = null;
        MlCustomer customer = null;
        //get customer
        customer = getCpeVal().getOwner().getCustomer();
        //update Eqp.cpe condition
        boolean indCpeChanged = isCpeChanged();
        if (indCpeChanged)
        {
            tempCpe = getCpeVal();
            tempCpe = (ApCpe)tempCpe.getVersionForChange();
            if (tempCpe == null)
            {
                oStatus.value = ActivityCompletionStatusTP.Failure;
                return ErrorCode.errorCN;
            }
            // Writes onto the version returned by getVersionForChange, not onto the instance from
            // getCpeVal.
            tempCpe.setCpeConditionVal(getCpeConditionVal());
            tempCpe.setOtherCpeVal(getOtherCpeVal());
            tempCpe.setCpeReturnDateVal(getReturnDateVal());
        }
        getPenaltyResolutionVal();
        return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Starts from the parent's list for any field. For penaltyResolution only, it drops every
     * entry whose code is BEND. Removal goes through the iterator so the loop can keep going over
     * the same list. A null field name throws, which ends in message 3009 and an empty list.
     */
    @Override
    public mellano.epi.util.ListSet getValidValues(String iFieldName) {
        try{
                
        ListSet validValues = new ProtectableListSet(super.getValidValues(iFieldName));
        if (iFieldName.equals("penaltyResolution"))
        {
            for (Iterator validValueIterator = validValues.iterator(); validValueIterator.hasNext(); ) {
                GuiValidValue vv = (GuiValidValue)validValueIterator.next();
                if (vv.getcode().equals("BEND"))
                {
                    validValueIterator.remove();
                }
            }
        }
        return validValues;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Maps a field of this class to its domain. It returns null when the field has no domain name,
     * when the name is empty, when the lookup by name fails, or on any exception. oHint is neither
     * read nor set.
     */
    private Domain getDomainByClassField(String iFieldName, IntegerHolder oHint) {
        try{
                
        Domain domainObj = null;
        String domainName = null;
        domainName = Domain.DMN_GetDomainNameFromClassField(this, iFieldName);
        if ((domainName == null) || (domainName.compareTo("") == 0))
        {
            return null;
        }
        DomainHolder domainObjH = new DomainHolder(domainObj);
        if (!Domain.getDomainByName(domainName, domainObjH))
        {
            domainObj=domainObjH.value;
            return null;
        }
        domainObj=domainObjH.value;
        return domainObj;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    @Override
    public java.lang.String getConfirmationButtons() {
        return "2,0,1,1";
    }

    /**
     * Static entry point that passes the workflow step to the ActivityManager singleton to run.
     */
    public static void run(StepInst step){
        ActivityManager.getInstance().runActivity(step);
    }

}
