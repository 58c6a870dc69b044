package mellano.oms.rootsetos;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.ahsynch.SyncHandler;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.CpeConditionTP;
import mellano.oms.infra.domains.OfferProductReplaceIndicatorTP;
import mellano.oms.infra.domains.OperatorPortingTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.ProvisioningStatusTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.DynAcquisitionTypeTP;
import mellano.oms.infra.domains.dynamic.DynCPEDeliveryMethodTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmDocInfo;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osproduct.ApCpe;
import mellano.oms.osproduct.ApTech;
import mellano.oms.osproduct.ApTechBO;
import mellano.oms.pc.QuickAction;
import mellano.oms.rootset.AlRootSet;
import mellano.oms.rootset.RootSetBase;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Any call to SetVal method of component should be additionally made to root as value may be changed
 * from the root not from component itself
 */
public abstract class RootSetOs extends AlRootSet implements Persistent, OnCreate
{

   /**
    * Looks up a RootSetOs by primary key through the data manager and returns it as RootSetBase.
    */
   public static RootSetBase find(String pk)
   {
       return (RootSetBase) DataManagerFactory.get().findByPrimaryKey(RootSetOs.class, pk);
   }

   /**
    * Creates a persistent RootSetOs keyed by pk. A DataManagerException from the data manager
    * propagates to the caller.
    */
   public static RootSetBase create(String pk) throws DataManagerException
   {
       return (RootSetBase) DataManagerFactory.get().create(RootSetOs.class, pk);
   }

    public static final String guidanceNumber = "GNUM";
    /**
     * Group name tested by is1SSProducts.
     */
    public static final String circuit1SSCN = "1SS";

    public void onCreate() {
       // The parent initialisation runs first. Only these four flags get an explicit false here,
       // and the step ids, dates and other flags are not set.
       super.onCreate();
       setreContactClosed(false);
       setdocReferralFinished(false);
       setCPSInd(false);
       setreContactInd(false);
    }

    protected abstract boolean getreContactClosed();

    protected abstract void setreContactClosed(boolean val);

    protected abstract String getblockSendDocStepId();

    protected abstract void setblockSendDocStepId(String val);

    protected abstract boolean getdocReferralFinished();

    protected abstract void setdocReferralFinished(boolean val);

    protected abstract String getblockedAppointStepId();

    protected abstract void setblockedAppointStepId(String val);

    protected abstract String getblockCloseOAStepId();

    protected abstract void setblockCloseOAStepId(String val);

    protected abstract boolean getCPSInd();

    protected abstract void setCPSInd(boolean val);

    protected abstract String getblockNotifyBillingProvideStepId();

    protected abstract void setblockNotifyBillingProvideStepId(String val);

    protected abstract boolean getreContactInd();

    protected abstract void setreContactInd(boolean val);

    protected abstract boolean getsnAllocOnHoldInd();

    protected abstract void setsnAllocOnHoldInd(boolean val);

    protected abstract Date getm_appointmentDueDate();

    protected abstract void setm_appointmentDueDate(Date val);

    protected abstract String getm_appointmentScreenUrl();

    protected abstract void setm_appointmentScreenUrl(String val);

    protected abstract boolean getnotifyISPInd();

    protected abstract void setnotifyISPInd(boolean val);

    public void setNotifyISPIndVal(boolean newval)
    {
        // Setters in this class write to this root set, while the matching getters read the main
        // root through getMainRootVal. A value set on a component is read back only if it is also
        // set on the main root, as the class comment requires. Exceptions are pushed as message
        // 3009 on the session message stack and are not rethrown.
        try
        {
            setnotifyISPInd(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public boolean getNotifyISPIndVal()
    {
        try
        {
            // Returns false on any failure, which callers cannot tell apart from a stored false.
            return ((RootSetOs) getMainRootVal()).getnotifyISPInd();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public void setReContactClosedVal(boolean newval)
    {
        try
        {
            setreContactClosed(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public boolean getReContactClosedVal()
    {
    	
        try
        {
            return ((RootSetOs) getMainRootVal()).getreContactClosed();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public void setBlockSendDocStepIdVal(String newval)
    {
        try
        {
            setblockSendDocStepId(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getBlockSendDocStepIdVal()
    {
        try
        {
            // Returns null on any failure, the same as an unset step id.
            return ((RootSetOs) getMainRootVal()).getblockSendDocStepId();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setDocReferralFinishedVal(boolean newval)
    {
        try
        {
            setdocReferralFinished(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public boolean getDocReferralFinishedVal()
    {
        try
        {
            return ((RootSetOs) getMainRootVal()).getdocReferralFinished();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public void setBlockedAppointStepIdVal(String newval)
    {
    	
        try
        {
            setblockedAppointStepId(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getBlockedAppointStepIdVal()
    {
        try
        {
            return ((RootSetOs) getMainRootVal()).getblockedAppointStepId();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public boolean getDoAddProductVal()
    {
        try
        {
            // Read from the main root like the other getters. Returns false on failure.
            return ((RootSetOs) getMainRootVal()).getdoAddProduct();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public void setBlockCloseOAStepIdVal(String newval)
    {
        try
        {
            setblockCloseOAStepId(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getBlockCloseOAStepIdVal()
    {
        try
        {
            return ((RootSetOs) getMainRootVal()).getblockCloseOAStepId();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setCPSIndVal(boolean newval)
    {
        try
        {
            setCPSInd(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public boolean getCPSIndVal()
    {
        try
        {
            return ((RootSetOs) getMainRootVal()).getCPSInd();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public void setBlockNotifyBillingProvideStepIdVal(String newval)
    {
        try
        {
            setblockNotifyBillingProvideStepId(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getBlockNotifyBillingProvideStepIdVal()
    {
        try
        {
            return ((RootSetOs) getMainRootVal()).getblockNotifyBillingProvideStepId();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public boolean getReContactIndVal()
    {
        try
        {
            return ((RootSetOs) getMainRootVal()).getreContactInd();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * This is the only setter that reports its outcome. It returns successCN when the value is
     * stored, and errorCN after pushing message 3009.
     */
    public ErrorCode setReContactIndVal(boolean newval)
    {
        try
        {
            setreContactInd(newval);
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    public void setSnAllocOnHoldIndVal(boolean newval)
    {
        try
        {
            setsnAllocOnHoldInd(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public boolean getSnAllocOnHoldIndVal()
    {
        try
        {
            return ((RootSetOs) getMainRootVal()).getsnAllocOnHoldInd();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public Date getAppointmentDueDate()
    {
        try
        {
            return ((RootSetOs) getMainRootVal()).getm_appointmentDueDate();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setAppointmentDueDate(Date newval)
    {
        try
        {
            setm_appointmentDueDate(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getAppointmentScreenUrl()
    {
        try
        {
            return ((RootSetOs) getMainRootVal()).getm_appointmentScreenUrl();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setAppointmentScreenUrl(String newval)
    {
        try
        {
            setm_appointmentScreenUrl(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public ActivityCompletionStatusTP.ActivityCompletionStatus getFromActivityCompletionStatus(OmsBpaStepInst fromStep)
    {
        // Looks up the assignment whose step instance id equals the given step's id, and the first
        // match wins. When none matches, fromStepAssignment stays null, the dereference throws,
        // and the catch pushes message 3009 and returns null.
        try
        {
            ActivityCompletionStatusTP.ActivityCompletionStatus fromActivityCompletionStatus = null;
            ListSet assignments = EpiCollections.EMPTY_LISTSET;
            String stepId = null;
            // Finding the from assignment
            assignments = new ProtectableListSet(getAssignments());
            Assignment fromStepAssignment = null;
            stepId = Utils.strCast(fromStep.getId());
            for (Object _itr_as : assignments) {
                Assignment as = (Assignment) _itr_as;
                // A null step instance id on a scanned assignment throws here and also ends in a
                // null result.
                if (as.getStepInstanceIdVal().equals(stepId))
                {
                    fromStepAssignment = as;
                    break;
                }
            }
            fromActivityCompletionStatus = fromStepAssignment.getCompletionStatusVal();
            // In case of manual step success will be returned
            if (fromActivityCompletionStatus == null)
            {
                fromActivityCompletionStatus = ActivityCompletionStatusTP.Success;
            }
            return fromActivityCompletionStatus;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Return true if the order mode of the order of the root order action is retroactive.
     */
    public boolean isRetroactive()
    {
        try
        {
            OmOrder order = null;
            DynOrderModeTP.DynOrderMode orderMode = null;
            // For batch OAs return false. without it validation will fail.
            if (getorderAction() == null) return false;
            order = getorderAction().getOrderVal(true);
            if (order == null) return false;
            orderMode = order.getOrderModeVal();
            // Only RA counts. A null order mode gives false.
            if (orderMode != DynOrderModeTP.RA)
            {
                return false;
            }
            return true;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * get the portingType from the provisioning info of the order action. It should be
     * OperatorPorting.I, otherwise return false
     */
    public boolean isNPImport()
    {
        try
        {
            OperatorPortingTP.OperatorPorting portingInd = null;
            OmProvisioningInfo omprovisioning = null;
            omprovisioning = getorderAction().getPROVISIONING_INFO();
            portingInd = omprovisioning.getOperatorPortingImportIndVal();
            if (portingInd != OperatorPortingTP.I)
            {
                return false;
            }
            return true;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Check if in the process of Amend order
     *
     * @Return boolean
     */
    public boolean isAmendDueDateOa()
    {
        try
        {
            // There is no batch guard here. A null order action ends in the catch with false.
            if (getorderAction().getAmendDueDateIndVal())
            {
                return true;
            }
            return false;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Get the product Service Type
     *
     * @Return ServiceType.ServiceType the product service type
     */
    public DynServiceTypeTP.DynServiceType getServiceType()
    {
        try
        {
            ApItem item = null;

            // For batch OAs return null. without it validation will fail.
            if (getorderAction() == null) return null;

            // Returns null when the action has no main item.
            item = ApController.getMainItem(getorderAction());
            if (item == null)
            {
                return null;
            }
            return item.getServiceTypeVal();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * The credit card prepayment notification is not displayed.
     *
     * @Return false
     */
    public boolean isCreditCardPrepaymentNotifShouldBeDisplayed()
    {
        return false;
    }

    public boolean isKnownAddressId()
    {
        try
        {
            ApItem item = null;

            // Uses the APITEM_REL item, not the main item from ApController. Any non-null id,
            // including an empty one, counts as known.
            item = getorderAction().getAPITEM_RELVal();
            String addressId = item.getInstallationAddressIdVal();
            if (addressId == null)
                return false;
            else
                return true;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Get PROVISIONING_STATUS of current OA
     *
     * @Return ProvisioningStatus.ProvisioningStatus the PROVISIONING_STATUS of current OA
     */
    public ProvisioningStatusTP.ProvisioningStatus getDeliveryStatus()
    {
        try
        {
            // For batch OAs return DO. without it validation will fail.
            if (getorderAction() == null) return ProvisioningStatusTP.DO;

            // A batch OA yields DO, while an exception yields null, so null comes back only on
            // failure.
            return getorderAction().getPROVISIONING_INFO().getProvisioningStatus();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This rule returns true if the type of the order action of the Root-Set is "Migrate".
     *
     * @Return boolean
     */
    public boolean isMigrateOA()
    {
        try
        {
            ActionTypeTP.ActionType action = getorderAction().getOrderTypeNameVal();

            if (action != null)
            {
                // Only PM counts as Migrate. A null action type gives false.
                if (action == ActionTypeTP.PM)
                {
                    return true;
                }
            }
            return false;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * + This rule blocks the closing of the active plan (AP) until the re-contact active plan is
     * successfully installed. + This rule should be called from the following steps only: -
     * NegotiateAppointment.Appointment (manual step). - NegotiateAppointment.SystemRetry (system
     * step).
     *
     * @Return boolean
     */
    public boolean blockCloseAP(OmsBpaStepInst ioStepInstance)
    {
        // Returning true blocks the closing and false lets it go ahead. Only a
        // NegotiateAppointment or NegotiateAppointmentBase step defers to the sync-step
        // precondition. Any other activity class counts as a commit step and is blocked outright.
        // A null order or any exception marks the step instance handled in the database with this
        // node's name before returning false.
        try
        {
            String oaId = null;
            boolean lReContactClosed = true;
            String stepId = null;
            boolean isCommitOrderActionStep = true;
            OmOrder order = null;
            // For batch OAs return false. without it validation will fail.
            if (getorderAction() == null) return false;

            order = getorderAction().getOrderVal(true);
            if (order == null)
            {
                // The step is marked handled here so that the false result is recorded even though
                // no order could be read.
                ioStepInstance.SetIsHandledInDb(AppServerInfoFactory.get().getNodeName());
                return false;
            }

            ActivityManager mgr = ActivityManager.getInstance();
            String className = mgr.getActivityClassName(ioStepInstance.getStep());
            // This is an exact comparison of the class name, so subclasses and any other activity
            // class take the commit-step branch. A null class name throws and ends in the catch.
            if (className.equals("mellano.oms.osact.general.NegotiateAppointmentBase")
                    || className.equals("mellano.oms.osact.general.NegotiateAppointment"))
                isCommitOrderActionStep = false;

            oaId = getorderAction().getOrderUnitIdVal();
            // - If the "Re-Contact" indicator in the related sales order is not turned on,
            if (order.getCustomerWillReContactIndVal() == false)
            {
                // for simple OA, the OA will be closed only in 'commitOrderAction' step, so block
                // the OA
                if (isCommitOrderActionStep)
                {
                    return true;
                }
                // simple OA block only if the corresponding sync step is not completed
                return SyncHandler.isSyncStepPreconditionCompleted(ioStepInstance);
            }
            // Else the "Re-contact" value is true ->
            else
            {
                /**
                 * + Check if the "Re-Contact closed by the operator" attribute exists in the root
                 * context.
                 */
                stepId = ioStepInstance.getId();
                // The step id is stored before the re-contact flag is read, so it is kept
                // whichever branch follows. The not-closed branch below stores the same id again.
                setBlockedAppointStepIdVal(Utils.strCast(stepId));
                // Read from the main root, not from this root set.
                lReContactClosed = getReContactClosedVal();
                // if the value of the main-root value is true
                if (lReContactClosed)
                {
                    // for simple OA, the OA will be closed only in 'commitOrderAction' step, so
                    // block the OA
                    if (isCommitOrderActionStep)
                    {
                        return true;
                    }
                    // simple OA block only if the corresponding sync step is not completed
                    return SyncHandler.isSyncStepPreconditionCompleted(ioStepInstance);
                }
                else
                {
                    // The same id is written a second time. Returning false here does not block,
                    // because re-contact is on but not yet closed.
                    stepId = ioStepInstance.getId();
                    setBlockedAppointStepIdVal(Utils.strCast(stepId));
                    return false;
                }
            }
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // The step is marked handled on failure as well, so an exception never leaves the step
            // unrecorded.
            ioStepInstance.SetIsHandledInDb(AppServerInfoFactory.get().getNodeName());
            return false;
        }
    }

    /**
     * + This rule blocks the closing of the active plan (AP) until the document is successfully sent
     * to the customer. + This rule should be called only from the following step: -
     * InvoiceCycleManagement.SendDocument (system step).
     *
     * @Return boolean
     */
    public boolean blockSendDocument(OmsBpaStepInst ioStepInstance)
    {
        // A null invalid-document address id blocks and returns true. Otherwise the step id is
        // recorded and false is returned. An exception also returns false, so a failure never
        // blocks.
        try
        {
            String oaId = null;
            String stepId = null;
            String invalidDocAddressId = null;
            OmDocInfo omdocInfo = null;
            RootSetOs mainRootSet = null;
            oaId = getorderAction().getOrderUnitIdVal();
            omdocInfo = getorderAction().getOA_DOCSVal();
            invalidDocAddressId = omdocInfo.getInvalidDocAddressIdVal();
            if (invalidDocAddressId == null)
            {
                // Document was not created, or validation to document sending has failed
                return true;
            }
            // Document has been created but not sent.
            stepId = ioStepInstance.getId();
            // Written through the main root so that getBlockSendDocStepIdVal, which reads the main
            // root, sees it from any component.
            mainRootSet = ((RootSetOs) getMainRootVal());
            mainRootSet.setBlockSendDocStepIdVal(Utils.strCast(stepId));
            return false;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Returns the delivery method of the CPE.
     *
     * @Return CPE delivery method or null
     */
    public DynCPEDeliveryMethodTP.DynCPEDeliveryMethod getCpeDeliveryMethod()
    {
        try
        {
            ApCpe apCpe = null;
            ApItem apItem = null;
            ListSet apitems = new TypedListSet(ApItem.class);

            // For batch OAs return null. without it validation will fail.
            if (getorderAction() == null) return null;

            // The main item is used directly when it belongs to the CPE group; otherwise the first
            // subordinate in role EQ is taken. Either one is cast to ApCpe, so an item of another
            // type throws and the catch returns null.
            apItem = ApController.getMainItem(getorderAction());
            if (!apItem.isBelongToGroup("CPE"))
            {
                apitems = new ProtectableListSet(apItem.getSubordinates(new TypedList(AssociationTypeTP.AssociationType.class),
                                                                        EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.EQ),
                                                                        new TypedList(CatalogItemTypeTP.CatalogItemType.class),
                                                                        null,
                                                                        null));
                if (apitems.isEmpty())
                {
                    // With no EQ subordinate, message 381 is pushed with the main item instead of
                    // 3009, and null is returned.
                    IlMessage msg = new IlMessage(381,
                                                  new TypedList(String.class),
                                                  apItem);
                    IlSession.getSession().getMessageStack().push(msg);
                    return null;
                }
                // Only the first of several EQ subordinates is consulted.
                apCpe = (ApCpe) apitems.get(0);
            }
            else
            {
                apCpe = (ApCpe) apItem;
            }
            return apCpe.getDeliveryMethodVal();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public boolean isAutomaticCommit()
    {
        try
        {
            OmOrder order = null;
            DynOrderModeTP.DynOrderMode orderMode = null;
            // For batch OAs return false. without it validation will fail.
            if (getorderAction() == null) return false;
            order = getorderAction().getOrderVal(true);
            if (order == null) return false;
            orderMode = order.getOrderModeVal();
            // && binds tighter than ||, so this reads as null || (not DE and not RA). Only DE and
            // RA give true.
            if (orderMode == null || orderMode != DynOrderModeTP.DE && orderMode != DynOrderModeTP.RA)
            {
                return false;
            }
            return true;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean is1SSProducts()
    {
        try
        {
            // Uses the same APITEM_REL item. The group tested is circuit1SSCN.
            ApItem item = getorderAction().getAPITEM_RELVal();
            if (!item.isBelongToGroup(circuit1SSCN))
            {
                return false;
            }
            return true;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Get the porting type from provisioning info. The porting type should be one of
     * OperatorPorting.E, OperatorPorting.AI, otherwise return false
     */
    public boolean isExport()
    {
        try
        {
            OperatorPortingTP.OperatorPorting portingInd = null;
            OmProvisioningInfo omprovisioning = null;
            omprovisioning = getorderAction().getPROVISIONING_INFO();
            // Reads the same import indicator as isNPImport. E or AI count as export, and null
            // counts as neither.
            portingInd = omprovisioning.getOperatorPortingImportIndVal();
            if (portingInd == OperatorPortingTP.E || portingInd == OperatorPortingTP.AI)
            {
                return true;
            }
            return false;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * If CPS indicator is ON, it means that CPS service removed for abroad call.
     *
     * @Return boolean
     */
    public boolean isCPSRemoved()
    {
        try
        {
            boolean lCPSInd = false;
            // The value comes from the main root via getCPSIndVal, which reports its own failures
            // and returns false.
            lCPSInd = getCPSIndVal();
            return lCPSInd;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * A directory is required unless the service type of the main root is MAL
     *
     * @Return boolean
     */
    public boolean isDirectoryRequired()
    {
        try
        {
            DynServiceTypeTP.DynServiceType serviceType = null;
            // Takes the service type of the main root. A null service type, for a batch OA or an
            // action without a main item, is not MAL and so gives true.
            serviceType = ((RootSetOs) getMainRootVal()).getServiceType();
            if (serviceType != DynServiceTypeTP.MAL)
                return true;
            else
                return false;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // On failure the answer is true, the opposite of most rules here, so an error keeps
            // the directory required.
            return true;
        }
    }

    /**
     * This rule blocks the closing of the Activity Plan until the initial bill is sent to the
     * customer. This rule should be called only from the following step:
     * CustomerManagement.NotifyBillingProvide (system step). Note: Since prepayment use Billing,
     * the same validation will be B2C and B2M
     *
     * @param ioStepInstance : BpaStepInstance
     * @Return boolean
     */
    public boolean isBlockNotifyBillingProvide(OmsBpaStepInst ioStepInstance)
    {
        //  implemented separately for B2M and B2C
        return true;
    }

    /**
     * Returns the state of CPE. Condition of the retrieved item can be new or used.
     *
     * @Return CpeCondition - CpeCondition property value
     */
    public CpeConditionTP.CpeCondition getCpeCondition()
    {
        try
        {
            ApCpe apCpe = null;
            ApItem apItem = null;
            ListSet apitems = new TypedListSet(ApItem.class);

            // For batch OAs return null. without it validation will fail.
            if (getorderAction() == null) return null;

            // CPE selection is the same as in getCpeDeliveryMethod: the main item if it is in the
            // CPE group, else the first EQ subordinate, with message 381 when there is none.
            apItem = ApController.getMainItem(getorderAction());
            if (!apItem.isBelongToGroup("CPE"))
            {
                apitems = new ProtectableListSet(apItem.getSubordinates(new TypedList(AssociationTypeTP.AssociationType.class),
                                                                        EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.EQ),
                                                                        new TypedList(CatalogItemTypeTP.CatalogItemType.class),
                                                                        null,
                                                                        null));
                if (apitems.isEmpty())
                {
                    IlMessage msg = new IlMessage(381,
                                                  new TypedList(String.class),
                                                  apItem);
                    IlSession.getSession().getMessageStack().push(msg);
                    return null;
                }
                apCpe = (ApCpe) apitems.get(0);
            }
            else
            {
                apCpe = (ApCpe) apItem;
            }
            return apCpe.getCpeConditionVal();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This rule returns true if the cancel for an active plan should be done immediately. The rule
     * reads the Cancel Allowed property value on the related order action.
     *
     * @Return boolean
     */
    public boolean isImmediateCancel()
    {
        // Walks from this order action to its parent. When that parent's relation is AM, it goes
        // one level further up. The Cancel Allowed value of the action reached decides the answer,
        // and a null value counts as immediate. A failed parent lookup at either level gives
        // false.
        try
        {
            OmOrderAction cancelledOrderAction = null;
            CancelAllowedTP.CancelAllowed isCancelAllowed = null;
            // For batch OAs return false. without it validation will fail.
            if (getorderAction() == null) return false;
            // If the status is NP_ABORT we should get the parent of the cancel AM
            OmOrderUnitHolder cancelledOrderActionH = new OmOrderUnitHolder(cancelledOrderAction);
            if (getorderAction().getParentOrderUnit(cancelledOrderActionH) != ErrorCode.successCN)
            {
                cancelledOrderAction = (OmOrderAction) cancelledOrderActionH.value;
                return false;
            }
            cancelledOrderAction = (OmOrderAction) cancelledOrderActionH.value;
            if (cancelledOrderAction.getParentRelationVal() == OrderActionParentRelationTP.AM)
            {
                if (cancelledOrderAction.getParentOrderUnit(cancelledOrderActionH) != ErrorCode.successCN)
                {
                    cancelledOrderAction = (OmOrderAction) cancelledOrderActionH.value;
                    return false;
                }
            }
            cancelledOrderAction = (OmOrderAction) cancelledOrderActionH.value;
            isCancelAllowed = cancelledOrderAction.getCancelAllowedVal();
            // Compared by reference with OmOrderAction.cancelImmediateCN.
            if (isCancelAllowed == null || isCancelAllowed ==  OmOrderAction.cancelImmediateCN)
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
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * CPE sold / CPE purchased.
     *
     * @Return true if the CPE acquisition type is sold
     */
    public boolean isCPESold()
    {
        try
        {
            DynAcquisitionTypeTP.DynAcquisitionType acquisitionType = null;
            ApCpe apCpe = null;
            ApItem apItem = null;
            ListSet apitems = new TypedListSet(ApItem.class);
            // For batch OAs return false. without it validation will fail.  
            if (getorderAction() == null) return false;
            // CPE selection is the same as in getCpeDeliveryMethod. Here an empty subordinate list
            // yields false rather than null.
            apItem = ApController.getMainItem(getorderAction());
            if (!apItem.isBelongToGroup("CPE"))
            {
                apitems = new ProtectableListSet(apItem.getSubordinates(new TypedList(AssociationTypeTP.AssociationType.class),
                                                                        EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.EQ),
                                                                        new TypedList(CatalogItemTypeTP.CatalogItemType.class),
                                                                        null,
                                                                        null));
                if (apitems.isEmpty())
                {
                    IlMessage msg = new IlMessage(381,
                                                  new TypedList(String.class),
                                                  apItem);
                    IlSession.getSession().getMessageStack().push(msg);
                    return false;
                }
                apCpe = (ApCpe) apitems.get(0);
            }
            else
            {
                apCpe = (ApCpe) apItem;
            }
            acquisitionType = apCpe.getAcquisitionTypeVal();
            // Only SO counts as sold. A null acquisition type gives false.
            if (acquisitionType != DynAcquisitionTypeTP.SO)
            {
                return false;
            }
            return true;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Check if the product is under the SwitchService group
     *
     * @return true\false
     */
    public boolean isSwitchedProduct()
    {
        try
        {
            ApItem item = null;
            // There is no batch guard. A null main item gives false. The group name is matched
            // exactly as written.
            item = ApController.getMainItem(getorderAction());
            if (item == null || !item.isBelongToGroup("SwitchService"))
            {
                return false;
            }
            return true;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Check if the product is under the Indialing group
     *
     * @return true\false
     */
    public boolean isSwitchInDiallingProduct()
    {
        try
        {
            ApItem item = null;
            // Same shape as isSwitchedProduct, with the group "Indialing".
            item = ApController.getMainItem(getorderAction());
            if (item == null || !item.isBelongToGroup("Indialing"))
            {
                return false;
            }
            return true;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * @param ioStepInstance
     * @return boolean
     */
    public boolean blockCloseOA(OmsBpaStepInst ioStepInstance)
    {
        //  implemented separately for B2Com and for B2Cst
        return true;
    }
    private static final List reestablishAfterNP = new TypedList(String.class);
    private static final List changeAfterNP = new TypedList(String.class);


    /**
     * Each list holds two group names that are passed together to OaNameGroup.isFromOAType. Both
     * lists are filled once, when the class loads.
     */
    static
    {
        reestablishAfterNP.add("AfterNPAbort");
        reestablishAfterNP.add("Reestablish");

        changeAfterNP.add("AfterNPAbort");
        changeAfterNP.add("Change");
    }

    /**
     * The rule returns true if the type of the root-order-action belongs to one of the
     * following groups:
     * <UL>
     * <LI>"AfterNPAbort.Reestablish"
     * <LI>"AfterNPAbort.Change"
     * </UL>
     * This rules is setting the ilmessage.
     *
     * @return boolean
     */
    public boolean isNPExportAbortFlow()
    {
        try
        {
            OaNameGroup oang = OaNameGroup.getInstance();
            ActionTypeTP.ActionType actType = getorderAction().getOrderTypeNameVal();
            // A null action type gives false without consulting the group tables.
            if (actType != null && (oang.isFromOAType(reestablishAfterNP, actType)
                                    || oang.isFromOAType(changeAfterNP, actType)))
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
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * This rule blocks the closing of the Activity Plan until the initial bill of the OA, along
     * with all its related OAs is sent to the customer. This rule should be called only from the
     * following step: CustomerManagement.NotifyBillingProvide (system step).
     *
     * @param ioStepInstance : BpaStepInstance
     * @Return boolean
     */
    public boolean isBlockNotifyBillingProvidePartOfMove(OmsBpaStepInst ioStepInstance)
    {
        // implemented separately for B2C and B2M
        return true;
    }

    /**
     * This rule blocks the closing of the Activity Plan until the pre-created order's invoice is
     * sent to the customer. This rule should be called only from the following step:
     * CustomerManagement.NotifyBillingProvide (system step). Note: Since prepayment use Billing,
     * the same validation will be B2C and B2M
     *
     * @param ioStepInstance : BpaStepInstance
     * @Return boolean
     */
    public boolean isBlockForBilling(OmsBpaStepInst ioStepInstance)
    {
        // implemented separately for B2C and B2M
        return true;
    }

    /**
     * The base answer is always true.
     */
    public boolean isNegInstAddrRequired()
    {
        // implemented separately for B2C and B2CST
        return true;
    }

    // Loads the main root context into memory when it is not cached yet
    public AlRootSet getMainRootVal()
    {
        AlRootSet retval = getmainRoot();
        if (retval == null)
        {
            retval = (AlRootSet) getOrderActionVal().LoadCaseIntoMemory().getRootContext();
            // Cached, so later calls, including every getter in this class, reuse the main root
            // without loading the case again.
            setmainRoot(retval);
        }
        return retval;
    }

    public boolean isGroupLevel()
    {
        try
        {
            // Any failure, including a missing main item, gives false.
            ApItem mainItem = ApController.getMainItem(getOrderActionVal());
            return mainItem.isGroupLevel();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean isProvisioningRequired()
    {
        try
        {
            // Any failure in reaching the product definition gives false.
            ApItem mainItem = ApController.getMainItem(getOrderActionVal());
            return mainItem.getProductDefinition().getIsProvisioningRequiredVal();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Gets the customer type for current order
     *
     * @return customer type
     */
    public String getCustomerType()
    {
        try
        {
            ApItem mainItem = ApController.getMainItem(getOrderActionVal());
            String customerID = mainItem.getCustomerIdVal();
            String rootCustomerID = mainItem.getOwner().getrootCustomerID();
            // The customer is looked up by the item's customer id together with the root customer
            // id of its owner. A customer that is not found gives null, the same as a failure.
            MlCustomer cust = MlCustomer.GetCustomerByIDs(customerID, rootCustomerID, null, null);

            if (cust == null)
            {
                return null;
            }

            return cust.getCustomerAccountTypeVal();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * @Description return the sales channel of the OA order
     */
    public String getCurrentSalesChannel()
    {
        try
        {
            OmOrder order = getOrderActionVal().getorder();
            // Current and original sales channel both come from the same order object; this one
            // reads getCurrentSalesChannelVal.
            return order.getCurrentSalesChannelVal();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * @Description gets the sales channel that was used for creating the OA. For order modification actions
     * 			the value should be the sales channel for the original parent order
     *
     */
    public String getOriginalSalesChannel()
    {
        try
        {
            OmOrder order = getOrderActionVal().getorder();
            // Reads getSalesChannelVal from the same order that getCurrentSalesChannel uses.
            return order.getSalesChannelVal();

        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public String getUserSalesChannel()
    {
        try
        {
            // Taken from the session, not from the order.
            return IlSession.getSession().getsalesChannel();

        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Checks that the customer of the order is anonymous
     *
     */
    public boolean checkIsAnonymous()
    {
        try
        {
            OmOrderAction orderAction = getOrderActionVal();
            String customerId = orderAction.getorder().getCustomerIdVal();
            // Looked up by customer id alone. If no customer is returned, the dereference throws
            // and the rule reports 3009 and false.
            MlCustomer customer = MlCustomer.GetCustomerByIDs(customerId, null, null, null);
            if (!customer.getisAnonymous())
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Checks that the order is created as anonymous
     *
     */
    public boolean checkIsCreatedAsAnonymous()
    {
        try
        {
            OmOrder order = getOrderActionVal().getorder();
            if (!order.getisCreatedAnonymous())
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Checks in the flag that it needed to configuration in current OA
     *
     */
    public boolean isConfigurationNeeded()
    {
        // There is no catch here, unlike most rules in this class.
        OmOrderAction orderAction = getOrderActionVal();
        return orderAction.isConfigurationNeeded();
    }

    /**
     * If true the flow of OA 'AddProducts ' is as flow of OA 'Add' should be taken under
     * consideration
     *
     */

    public boolean isICS()
    {
        // There is no catch, so failures reach the caller.
        return getOrderActionVal().isICS();
    }

    /**
     * @Description returns true is the OA is created by from batch automatic actions triggered by products dependencies
     * @return boolean
     */

    public boolean isCreatedByProductDependencies()
    {

        try
        {
            return getOrderActionVal().isOACreatedByProductDependencies();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * return true if attribute's value in that component equals by given value. return false if the
     * attribute not exists or its value not equals given value.
     *
     */
    public boolean isAttributeValueEquals(String componentCaption, String iAtrName, String iAttValue)
    {
        List componentList = null;
        ApTech product = null;
        Iterator itr = null;
        ApTechBO item = null;
        boolean isAtrValFound = false;
        try
        {
            // The product itself is appended to its list of active components, so it is checked
            // last. A null componentCaption never matches, so the result is false. Values are
            // compared with equals, which is case-sensitive, and a null iAttValue never matches.
            // An item that is not an ApTech or ApTechBO ends in the catch with false.
            product = (ApTech) getorderAction().getAPITEM_REL();
            componentList = product.getAllComponents(APStatusTP.AC);
            componentList.add(product);

            for (itr = componentList.iterator(); itr.hasNext();)
            {
                item = (ApTechBO) itr.next();
                if ((componentCaption != null) && (componentCaption.equals(item.getCATALOG_ITEM().getcaption())))
                {
                    String atrVal = item.getAttribute(iAtrName);
                    if ((atrVal != null) && (atrVal.equals(iAttValue)))
                    {
                        isAtrValFound = true;
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
        return isAtrValFound;
    }

    /**
     * return true if attribute's value of any of the components equals by given value. return false if the
     * attribute not exists or its value not equals given value in all of the components.
     *
     * @param iAtrName
     * @param iAttValue
     */
    public boolean isAttributeValueEquals(String iAtrName, String iAttValue)
    {
        List componentList = null;
        ApTech product = null;
        Iterator itr = null;
        ApTechBO item = null;
        boolean isAtrValFound = false;
        try
        {
            // Same scan without the caption filter. The first component holding the value stops
            // the search.
            product = (ApTech) getorderAction().getAPITEM_REL();
            componentList = product.getAllComponents(APStatusTP.AC);
            componentList.add(product);

            for (itr = componentList.iterator(); itr.hasNext();)
            {
                item = (ApTechBO) itr.next();

                String atrVal = item.getAttribute(iAtrName);
                if ((atrVal != null) && (atrVal.equals(iAttValue)))
                {
                    isAtrValFound = true;
                    break;
                }


            }
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
        return isAtrValFound;
    }

    /**
     *  @Description returns true if the ordering working mode is "Embedded"
     */
    public boolean isOrderingWorkingModeEmbeded()
    {
        // This is an exact, case-sensitive comparison. There is no catch, so an exception or a
        // null mode reaches the caller.
        return Ilinitializer.getorderingWorkingMode().equals("Embedded");
    }

    /**
     *  @Description return true if 'replaceOffer' indicator of the related OA is set to to "Mandatory"
     */
    public boolean isReplaceOfferRequired()
    {
        // Only Mandatory counts. There is no catch, so failures reach the caller.
        OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator ind = getOrderActionVal().getOfferMustBeReplacedVal();

        return (ind == OfferProductReplaceIndicatorTP.Mandatory);
    }

    /**
     *  @Description returns true if the parent OA of the cancel OA was already sent to provisioning
     */
    public boolean isCancelOAParentSentToProvisioning()
    {
        // Only REQ counts as sent. There is no catch, so an exception from the parent lookup or
        // its provisioning info reaches the caller.
        OmOrderUnitHolder oaHolder = new OmOrderUnitHolder();
        getorderAction().getParentOrderUnit(oaHolder);
        OmOrderAction oa = (OmOrderAction) oaHolder.value;
        ProvisioningStatusTP.ProvisioningStatus provisioningStatus = oa.getPROVISIONING_INFO().getProvisioningStatus();
        if (provisioningStatus == ProvisioningStatusTP.REQ)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns true if offer hierarchy mode is on
     */
    public static boolean isOfferHierarchyMode()
    {
        return Ilinitializer.isOfferHierarchyMode();
    }

    public String getQuickActionGroupCode()
    {
        // Null when the order action has no quick action, which matches isQuickAction returning
        // false.
        QuickAction quickAction = getorderAction().getQuickActionVal();
        if (quickAction != null)
        {
            return quickAction.getGroupCode();
        }
        return null;
    }

    public boolean isQuickAction()
    {
        return getorderAction().getQuickActionVal() != null;
    }

    public String getQuickActionCaption()
    {
        QuickAction quickAction = getorderAction().getQuickActionVal();
        if (quickAction != null)
        {
            return quickAction.getCaption();
        }
        return null;
    }

    /**
     * Returns the replace offer mode. (OAC rule)
     */
    public String getReplaceOfferMode()
    {
        return Ilinitializer.getReplaceOfferMode();
    }

    /**
     * Returns true if discount rules are defined. (OAC rule)
     */
    public boolean isUpdateDiscountActivityRequired()
    {
        return Ilinitializer.hasDiscountRules();
    }

    public static List<String> getResidentialCustomerTypes(){
        return Ilinitializer.getResidentialCustomerTypes();
    }
}
