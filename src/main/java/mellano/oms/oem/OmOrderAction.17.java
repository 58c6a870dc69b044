package mellano.oms.oem;
import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.IllegalValueException;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessObjectGroup;
import mellano.ofc.process.SynchronizationManager;
import mellano.oms.ahi.ahsynch.Criteria;
import mellano.oms.ahi.ahsynch.SyncGroup;
import mellano.oms.ahi.ahsynch.SyncHandler;
import mellano.oms.ahi.ahsynch.SyncStep;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.bpaproxy.BxDependency;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.bpaproxy.OmsBpaBusProc;
import mellano.oms.bpaproxy.OmsBpaCase;
import mellano.oms.ics.IcsController;
import mellano.oms.ics.Service;
import mellano.oms.ics.ServiceLoader;
import mellano.oms.ics.XmlStore;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.MilestoneTypeHolder;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Most methods here catch every exception, push message 3009 onto the session message stack and
 * return errorCN, null, false or an empty set instead of throwing. Callers must check the result.
 * returnFromTmpSynchronization, markCancelledSyncs, setICSService, refreshICSService and setParent
 * have no catch, so their exceptions reach the caller.
 */
public abstract class OmOrderAction extends OmOrderUnit implements ProcessObject, Persistent, OnCreate, OnLoad {
    private Service icsService;

    /**
     * <p> Function retrieves the dominant order actions linked to a specific order action</p>
     *
     * @param iMilestoneType - iMilestoneType
     * @param domOAsH        - domOAsH
     * @return <CODE> ErrorCode</CODE> - ErrorCode
     */
    public ErrorCode getDominantOrderActionsByMilestoneType(MilestoneTypeTP.MilestoneType iMilestoneType, ListSetHolder domOAsH,
                                                            MilestoneTypeHolder MSTypeH)

    {
        try {
            BxMilestoneRs milestone = null;
            BxMilestoneRs dominantMilestone = null;
            ListSet dependencies = new TypedListSet(BxDependency.class);
            OmOrderAction orderAction = null;

            BxMilestoneRsHolder milestoneH = new BxMilestoneRsHolder(milestone);
            // Returns errorCN both when the lookup fails and when this order action has no
            // milestone of the requested type.
            if (getOAMilestoneByType(iMilestoneType, milestoneH) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            milestone = milestoneH.value;
            if (milestone == null) {
                return ErrorCode.errorCN;
            }

            ListSetHolder depsH = new ListSetHolder(dependencies);
            if (milestone.getDominantDependencies(depsH) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
            dependencies = depsH.value;

            Iterator _itr_dep = dependencies.iterator();
            while (_itr_dep.hasNext()) {
                BxDependency dep = (BxDependency) _itr_dep.next();
                // Dependencies whose isDeleted flag is anything but FALSE are skipped.
                if (dep.getisDeleted() == BooleanValTP.FALSE) {
                    dominantMilestone = BxMilestoneRs.getByMilestoneId(dep.getDominantMS_IDVal());
                    if (dominantMilestone != null) {
                        // MSTypeH is overwritten for every dominant milestone found, so it ends up
                        // with the type of the last one, even if that milestone's order action is
                        // filtered out below.
                        MSTypeH.value = dominantMilestone.getMilestoneTypeVal();
                        orderAction = dominantMilestone.getOrderActionVal();
                        // Order actions with configuration Q or status CA are left out.
                        // domOAsH.value must already hold a list; matches are appended to it and
                        // it is never cleared.
                        if (orderAction.getConfigOAVal() != ConfigurationTP.Q && orderAction.getStatus() != OrderActionStatusTP.CA) {
                            domOAsH.value.add(orderAction);
                        }
                    }
                }
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * <p>Function to create and add a new tracking_app object</p>
     *
     * @param iTrackingApplication - iTrackingApplication
     * @param iTrackingType        - iTrackingType
     * @param iOrderAction         - iOrderAction
     * @param iMainTrackingApplication
     * @return <CODE> ErrorCode</CODE> - ErrorCode
     */
    public ErrorCode addTrackingApplication(String iTrackingApplication, String iTrackingType, OmOrderAction iOrderAction, BooleanValTP.BooleanVal iMainTrackingApplication)
    {
        try {
            ErrorCode retVal;
            if (iTrackingApplication == null) {
                return ErrorCode.errorCN;
            }
            // Only one main tracking application is kept. If a main one already exists, its
            // parameters are updated instead of adding a second one.
            if (iMainTrackingApplication == OmtrackingApplication.mainTrackingCN) {
                OmtrackingApplication existsMainTrackingApp = findMainTrackingApp();
                if (existsMainTrackingApp != null) {
                    //main tracking application exists - update its parameters
                    existsMainTrackingApp.updateMainTrackingParameters(iTrackingApplication, "OA");
                    retVal = updateRelatedTrackingApplication(iTrackingApplication, iTrackingType, iMainTrackingApplication);
                    return ErrorCode.successCN;
                }
            }
            //no main tracking application - create it and update the related tracking application
            OmtrackingApplication newTrackingApp = (OmtrackingApplication) Factory.CreateAnonEntity("mellano.oms.oem.OmtrackingApplication");
            retVal = newTrackingApp.populateAttr(iTrackingApplication, "OA", getorderUnitId(), iMainTrackingApplication, "NA", this);
            if (retVal != ErrorCode.successCN) {
                return retVal;
            }
            addm_trackingApp(newTrackingApp);
            retVal = updateRelatedTrackingApplication(iTrackingApplication, iTrackingType, iMainTrackingApplication);
            return retVal;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * find the applicative object of the tracking application marked as main.
     *
     * @return the instance of <code>OmtrackingApplication</code> that is marked as main.
     */
    public OmtrackingApplication findMainTrackingApp() {
        try {
            OmtrackingApplication trackingApp = null;
            Iterator _itr_ta = getm_trackingApp().iterator();
            while (_itr_ta.hasNext()) {
                OmtrackingApplication ta = (OmtrackingApplication) _itr_ta.next();
                if (ta.isMain()) {
                    trackingApp = ta;
                    break;
                }
            }
            return trackingApp;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Update the related trackingApplication. i.e. create and add the trackingApplication
     * to the related applicative object (Item)or any other proper related applicative object.
     *
     * @param iTrackingApplication - iTrackingApplication
     * @param iTrackingType        - iTrackingType
     * @param iMainTrackingApplication- iMainTrackingApplication
     * @return <code>ErrorCode</code> with the code of success or error
     */
    protected ErrorCode updateRelatedTrackingApplication(String iTrackingApplication, String iTrackingType, BooleanValTP.BooleanVal iMainTrackingApplication) {
        try {
            String objectName = null;
            ApItem item = null;
            LanguageCodeTP.LanguageCode sessionLanguage = IlSession.getSession().getLanguageCodeVal();
            // The lookup key is the application name, two underscores, then the session language.
            // For example, "ABC" gives "ABC__" followed by the language's string form, so the same
            // application is looked up separately per language.
            objectName = (Utils.strCast(iTrackingApplication) + "__" + Utils.strCast(sessionLanguage));
            OmtrackingRef omRef = (OmtrackingRef) Uti.isMem(OmtrackingRef.class, objectName);
            // The in-memory lookup is tried first. Only on a miss are the valid values loaded and
            // find called.
            if (omRef == null) {
                OmtrackingRef.getTrackingApplicationValidValues();
                omRef = (OmtrackingRef) OmtrackingRef.find(objectName);
            }
            if (omRef == null) {
                return ErrorCode.errorCN;
            }
            String tAppType = omRef.getTrackingApplicationType();
            // The related item gets the application only when the reference type or the passed
            // type is "TR". If there is no related item, the call fails inside the try and errorCN
            // is returned.
            if (((tAppType != null) && (tAppType.equals("TR"))) ||
                    ((iTrackingType != null) && iTrackingType.equals("TR"))) {

                item = getAPITEM_RELVal();
                item.addTrackingApplication(iTrackingApplication, this, iMainTrackingApplication);
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * <p>Function retrieves an xml text</p>
     *
     * @param oXmlFileName  - oXmlFileName
     * @param oXmlFileText  - oXmlFileText
     * @return <CODE> ErrorCode</CODE> - ErrorCode
     */
    public ErrorCode getXMLDetails(StringHolder oXmlFileName, StringHolder oXmlFileText) {
        try {
            Service service = getICSService();
            // With no bound service this returns success and leaves both holders unchanged. A
            // service without an XmlStore gives errorCN through the assertion.
            if (service != null) {
                XmlStore xmlStore = service.getXmlStore();
                if (xmlStore != null) {
                    oXmlFileName.value = Utils.strCast(xmlStore.getxmlExternalId());
                    oXmlFileText.value = xmlStore.getXMLContentAsString();
                } else
                    throw new AssertionException("xmlStore not found");
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;

        }
    }

    public Omisp getOrCreateISP() {
        try {
            // Created once, keyed by this order unit's id, and given that id as its order action
            // id. Later calls return the same object.
            if (getm_ISP() == null) {
                IlEntityHolder getm_ISP__H = new IlEntityHolder(getm_ISP());
                Factory.createEntity(Omisp.class, Utils.strCast(getOrderUnitIdVal()), getm_ISP__H);
                setm_ISP((Omisp) getm_ISP__H.value);
                getm_ISP().setOrderActionId(getOrderUnitIdVal());
            }
            return getm_ISP();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public Date getProvisioningDate() {
        try {
            ApItem lProduct = null;
            lProduct = this.getAPITEM_RELVal();
            // The stored date is refreshed from the related item on every call. Without an item,
            // the last stored value is returned.
            if (lProduct != null) {
                setm_provisioningDate(lProduct.getProvisioningDateVal());
            }
            return this.getm_provisioningDate();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public boolean isICS() {
        try {
            // An order action counts as ICS only when its owner role equals IcsController.role. A
            // null role gives false.
            return ((this.getownerRole() != null) && (this.getownerRole().equals(IcsController.role)));
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public List getSyncActivityNames() {
        try {
            if (getactivityNames().isEmpty()) {
                // The names are cached on the order action. An empty list triggers a reload from
                // the case's business process, so a process with no sync activities is queried
                // again on every call.
                OmsBpaCase objCase = LoadCaseIntoMemory();
                if (objCase != null) {
                    setactivityNames(((OmsBpaBusProc) (Object) objCase.getBusProc()).getSyncActivityNames());
                }
            }
            return getactivityNames();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // On error the shared immutable empty list is returned, so callers must not add to it.
            return Collections.EMPTY_LIST;
        }
    }


    /**
     * This method is call provisioning-synchronization method on the order action.
     *
     * @return - ErrorCode, is the error code.
     */
    public ErrorCode sendToTmpSynchronization() {
        try {
            return SynchronizationManager.getInstance().sendToTmpSynchronization(this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This method is call provisioning-synchronization return method on the order action.
     *
     * @return - ErrorCode, is the error code.
     */
    public ErrorCode returnFromTmpSynchronization() {
        // No catch here; exceptions from the synchronization manager reach the caller.
        return SynchronizationManager.getInstance().returnFromTmpSynchronization(this);
    }

    public String getStepInstanceIdByActivityName(String logicalName) {
        try {
            StepInst stepInst = SynchronizationManager.getInstance().getSynchronizedStepInst(this, logicalName);
            // Null when no synchronized step carries this logical name.
            if (stepInst == null)
                return null;
            return stepInst.getId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Unbinds this object(i.e. process-object connector ) from its synchronizations or
     * condition that are waiting for a final status of this object. This method is used
     * in the process of cancellations.
     *
     * @return - ErrorCode
     */
    public ErrorCode removeFromSynchronization() {

        try {
            return SyncHandler.removeFromSynchronization(this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    /**
     * scan for synchronized stepsInst and remove steps only with specified logical name
     *
     * @param logicalName - logicalName
     * @return <CODE> ErrorCode</CODE> - ErrorCode
     */
    public ErrorCode removeActivityFromSynchronization(String logicalName) {
        try {
            String stepInstId = null;
            SyncStep syncStep = null;
            ErrorCode returnStatus = ErrorCode.errorCN;
            // A null logical name, or no synchronized step with that name, gives errorCN. A step
            // with no SyncStep entity gives success, because there is nothing to release.
            if (logicalName != null) {
                StepInst stepInst = SynchronizationManager.getInstance().getSynchronizedStepInst(this, logicalName);
                if (stepInst != null) {
                    stepInstId = stepInst.getId();
                } else {
                    stepInstId = null;
                }
                if (stepInstId == null) {
                    return returnStatus;
                }
                AnyObjectHolder syncStepH = new AnyObjectHolder(syncStep);
                IlQuery.getEntityByKey(SyncStep.class, Utils.strCast(stepInstId), syncStepH);
                syncStep = (SyncStep) syncStepH.value;
                if (syncStep != null) {
                    returnStatus = (SyncHandler.releaseStepFromSynchronization(syncStep, null));
                } else {
                    returnStatus = ErrorCode.successCN;
                }
            }
            return returnStatus;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This methods complements the subscription of the parent OA to the implicity-provisioning-synchronization mechanism,
     * to the same implicity-provisioning-synchronization mechanism that is bound to the child OAs.
     *
     * @return - the <code>ErrorCode</code>
     */
    public ErrorCode subscribeChildOAs() {
        try {
            ListSet childOAs = new TypedListSet(OmOrderAction.class);
            List msgParams = new TypedList(java.lang.String.class);
            ConfigurationTP.Configuration configOA = null;
            ListSetHolder childOAsH = new ListSetHolder(childOAs);
            getOMORDER_ACTION_CHILDsVal(true, childOAsH);
            // The children are copied into a new set before iterating.
            childOAs = new ProtectableListSet(childOAsH.value);
            Iterator _itr_oa = childOAs.iterator();
            while (_itr_oa.hasNext()) {
                OmOrderAction oa = (OmOrderAction) _itr_oa.next();
                configOA = oa.getConfigOAVal();
                // Children with configuration Q are not subscribed themselves; their own children
                // are handled recursively instead.
                if (configOA == ConfigurationTP.Q) {
                    oa.subscribeChildOAs();
                    continue;
                }

                // Stops at the first failed subscription and pushes message 5 naming that order
                // action. Children subscribed before it stay subscribed.
                if (SyncHandler.subscribeToSynchronization(oa) == ErrorCode.errorCN) {
                    msgParams.add(Utils.strCast(oa));
                    IlSession.getSession().getMESSAGE_STACKVal().push(5, msgParams, null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    /**
     * adds a criteria to the list of criteria
     *
     * @param criteria - criteria
     */
    public void addCriteria(Criteria criteria) {
        try {
            addcriterias(criteria);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * add syncGroups to the order action
     *
     * @param newSyncGroups - newSyncGroups
     */
    public void addSyncGroups(ListSet newSyncGroups) {
        try {
            // A new set is built from the current groups and then stored back, instead of adding
            // to the set returned by getsyncGroups.
            ListSet ls = new ProtectableListSet(getsyncGroups());
            ls.addAll(newSyncGroups);
            setsyncGroups(ls);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * delete a syncGroup from the order action
     *
     * @param syncGroup - syncGroup
     */
    public void deleteSyncGroup(SyncGroup syncGroup) {
        try {
            removesyncGroups(syncGroup);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * delete all the existing syncGroups of the orderAction
     */
    public void deleteSyncGroups() {
        try {
            // Replaces the groups with the shared empty set constant rather than removing them one
            // by one.
            setsyncGroups(EpiCollections.EMPTY_LISTSET);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    /**
     * On error this returns -2147483647 (Integer.MIN_VALUE + 1), so a failed comparison sorts obj1
     * before obj2.
     */
    static int compareByStartDate(Object obj1, Object obj2) {
        try {
            Date date1 = ((OmStatus) obj1).getStartDateVal();
            Date date2 = ((OmStatus) obj2).getStartDateVal();
            return DateTime.compare(date1, date2);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }

    /**
     * compares two order actions' due dates.
     *
     * @param oa1 - oa1
     * @param oa2 - oa2
     * @return int - Returns a negative integer, zero, or a positive integer as
     * this object is less than, equal to, or greater than the specified object.
     */
    public static int compareByDueDate(OmOrderAction oa1, OmOrderAction oa2) {
        try {
            Date date1 = oa1.getDueDateVal();
            Date date2 = oa2.getDueDateVal();
            // Same convention as compareByStartDate: -2147483647 on error.
            int result = ApDatetime.compare(date1, date2);
            return result;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }


    /*-------------------------------------------------------------------------
	//Comparator using OrderItem’s quantity number
	------------------------------------------------------------------------*/
    public static int compareByQuantitySequenceNum(OmOrderAction oa1, OmOrderAction oa2) {
        // Sorts in descending quantity sequence. For example, sequence 2 against 5 gives 1, so oa1
        // is placed after oa2. If either order action is not inQuantity, the result is 0 and their
        // order is left as it is.
        try {
            int sortOrder = 0;
            if ((oa1.getConfigOAVal() == mellano.oms.infra.Ilconstant.inQuantity) &&
                    (oa2.getConfigOAVal() == mellano.oms.infra.Ilconstant.inQuantity)) {
                int quantitySeq1 = oa1.getQuantitySequenceNumber();
                int quantitySeq2 = oa2.getQuantitySequenceNumber();
                if (quantitySeq1 < quantitySeq2) sortOrder = 1;
                else if (quantitySeq1 > quantitySeq2) sortOrder = -1;
            }
            return sortOrder;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }


    /**
     * mark all the canceled Synchronizations: This method sets the attribute is_canceled of all the SyncSteps that are filtered
     * by the filtering order (filtering by Automation level or filtering by Work Order)
     * Remark: The isCancel attribute is bound logically to the Automation level and the Work Order that are passed in this method (and represented in the filtering order).
     * Explanation: This attribute is used only within a <code>stepEnter</code> method of a specific
     * WF activity , in which an ord action should be bound to the <code>stepInstruction</code> returned from th call to <code>addToSynchronization</code>. This attribute is added to
     * the <code>stepInstruction</code>, only if it is true.
     *
     * @param isCancel - is Cancel Step.
     * @return the error Code.
     */
    public ErrorCode markCancelledSyncs(boolean isCancel) {
        // No catch here either; the manager's result and exceptions are passed through unchanged.
        return SynchronizationManager.getInstance().markCancelledSyncs(this, isCancel);

    }

    /**
     * Returns not deleted attachments
     *
     * @return ListSet of OmAttachment objects.
     */
    public ListSet getAttachmentsVal() {

        try {
            ListSet retVal = new TypedListSet(OmAttachment.class);
            Iterator _itr_iter = this.getattachments().iterator();
            while (_itr_iter.hasNext()) {
                OmAttachment iter = (OmAttachment) _itr_iter.next();
                // Only attachments whose isDeleted is FALSE are collected. The result is a new
                // set, so changing it does not change this order action's attachments.
                if (iter.getIsDeletedVal() == BooleanValTP.FALSE) {
                    retVal.add(iter);
                }
            }
            return retVal;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Binds the current Order Action to the specified ICS service
     */
    public void setICSService(Service service) {
        // The binding is one-time. Binding again once incomingXmlId is known throws an
        // AssertionException. The service must be non-null and have an XmlStore.
        if (!Uti.unknown(getincomingXmlId()))
            throw new AssertionException("ICS Service already bound to this order action");

        icsService = service;
        // The XML id is stored, so getICSService can reload the service after this object is
        // loaded again without the cached field.
        setincomingXmlId(service.getXmlStore().getXML_Id());
        setorganizationOwnerId(IcsController.getOrganizationOwnerId());
    }

    public Service getICSService() {
        try {
            // Loaded lazily. It stays null while incomingXmlId is unknown.
            if (icsService == null && !Uti.unknown(getincomingXmlId())) {
                icsService = ServiceLoader.getInstance().loadService(this);
            }

            return icsService;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * loads the Service object linked to the specified XmlStore object
     */

    public void refreshICSService(XmlStore xmlStore) throws DataStoreException, IllegalValueException {
        // Unlike setICSService, there is no already-bound check: any earlier binding and XML id
        // are replaced.
        Service icsService = ServiceLoader.getInstance().loadService(xmlStore);
        this.icsService = icsService;
        setincomingXmlId(icsService.getXmlStore().getXML_Id());
        setorganizationOwnerId(IcsController.getOrganizationOwnerId());
    }

    public String getParentRelationCode() {
        try {
            // With no parent relation the call fails, pushes a message and returns null.
            return getparentRelation().getCode();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * copy the OA_DOCS data of this order action to the target order action.
     *
     * @param target - target order action
     * @return label of ErrorCode
     */
    public ErrorCode duplicateDocumentInfoTo(OmOrderAction target) {
        ErrorCode ret = null;
        OmDocInfo oldDocInfo = null;
        OmDocInfo newDocInfo = null;
        try {
            // When this order action has no document info, the target is left unchanged and
            // success is returned.
            if (this.getOA_DOCSVal() != null) {
                oldDocInfo = this.getOA_DOCSVal();
                newDocInfo = target.getOA_DOCSVal();
                if (oldDocInfo == null) {
                    return ErrorCode.errorCN;
                }
                // Copies onto the target's existing document info object, which is then set back
                // on the target.
                ret = oldDocInfo.copyTo(newDocInfo);
                if (ret != ErrorCode.successCN) {
                    return ret;
                }
                target.setOA_DOCSVal(newDocInfo);
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * copy the not deleted attachments of this order action to the target order action.
     *
     * @param target - target order action
     * @return label of ErrorCode
     */
    public ErrorCode duplicateAttachmentsTo(OmOrderAction target) {
        ErrorCode ret = ErrorCode.successCN;
        OmAttachment newAttachment = null;
        Iterator itr = null;
        try {
            // Deleted attachments are not copied. If an error occurs mid-loop, copies already
            // added to the target stay there.
            itr = this.getAttachmentsVal().iterator();
            while (itr.hasNext()) {
                OmAttachment attachment = (OmAttachment) itr.next();
                newAttachment = attachment.createDuplication();
                target.addattachments(newAttachment);
            }

            return ret;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Returns the remarks of the related item that belong to this order action.
     *
     * @return the remarks, null when there is no related item
     **/
    public ListSet getOAItemRemarks() {

        try {
            ListSet prRemarks = null;
            ApItem apItem = this.getAPITEM_RELVal();
            if (apItem != null) {
                prRemarks = apItem.getREMARKs();
                String orderActionID = this.getOrderUnitIdVal();
                Iterator it = prRemarks.iterator();
                while (it.hasNext()) {
                    OmRemark r = (OmRemark) it.next();
                    // Keeps only remarks whose order action id equals this order action's id.
                    // Remarks with no id are removed.
                    if (r.getOaIdVal() == null || !r.getOaIdVal().equals(orderActionID)) {
                        it.remove();
                    }
                }
            }
            return prRemarks;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public void setParent(ProcessObjectGroup parent) {
        setParentOrderUnitIdVal(parent.getId());
        // Only an OmOrder parent is also set as the order and marks this action as main. Other
        // groups set only the parent id.
        if (parent instanceof OmOrder) {
            setorder((OmOrder) parent);
            setIsMainVal(BooleanValTP._1);
        }
    }
}
