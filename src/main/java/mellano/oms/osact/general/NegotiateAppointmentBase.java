/*
 * Negotiates a customer appointment through the OSS for a group of synchronized order actions,
 * storing its working state in persistent attributes read and written through abstract accessors.
 * On the synchronous path, init loads the order action and the order actions to synchronize, sends
 * them to the OSS, then branches on the returned appointment status. That status either completes
 * the activity at once, records the OSS due date and screen URL for a manual phase, or marks the
 * activity semi-final with an ASI order-action status to await an answer. On the asynchronous
 * path, processAsyncResponse rebuilds the same state, parses the OSS response, fills and validates
 * the dates, reschedules the order actions, closes the ASI status and completes the activity.
 * Failures are reported as ErrorCode.errorCN, with messages pushed to the session message stack.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.ahsynch.AutomaticSyncActivity;
import mellano.oms.ahi.ahsynch.OrderActionGroup;
import mellano.oms.alcore.Cookie;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.bpaproxy.OmsBpaCase;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AppointmentStatusTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.oem.OmStatus;
import mellano.oms.oem.OmStatusHolder;
import mellano.oms.osact.foundation.FoundationServices;
import mellano.oms.osmediation.OssInterface;
import mellano.oms.rootsetos.RootSetOs;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * This activity is used to set the appointment with the customer through the OSS.
 * Input: List of order actions to synchronize
 * Output: Appointment status 
 */


public abstract class NegotiateAppointmentBase extends AutomaticSyncActivity implements Persistent, NonTransactional, OnCreate
{
    /**
     * Metadata constants read by the persistence layer; the primary-key constant names ObjName,
     * which is the key that find and create pass to the data manager.
     */
    public static final String atch$NegotiateAppointmentBase$NoTransaction = "yes";
    public static final String atch$NegotiateAppointmentBase$PrimaryKey = "ObjName";

    /**
     * Find entity in the database by its primary key.
     * @param ObjName - unique key
     * @return A read-write instance of the retrieved entity.
     */
    public static IlEntity find(String ObjName )
    {
        // Looks the entity up by class and key through the current data manager and casts the
        // result to IlEntity for the caller.
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(NegotiateAppointmentBase.class, ObjName);
    }
    
    /**
     * Create a new entity in the database.
     * @param ObjName - unique key
     * @return A read-write instance of the created entity.
     */
    public static IlEntity create(String ObjName ) throws DataManagerException
    {
        // Unlike most methods here, this does not catch anything: a DataManagerException from the
        // data manager reaches the caller.
        return (IlEntity)DataManagerFactory.get().create(NegotiateAppointmentBase.class, ObjName);
    }

    /**
     * The entity is created.
     */
    @Override
    public void onCreate()
    {
        // The superclass initialization runs first, and then every attribute of this activity is
        // reset to a known default before any step of the flow reads it.
        super.onCreate();
     
        // The shared empty list set is only a starting value: initDefaultValues replaces it with
        // the list returned by getOrderActions before any loop over it runs.
        setm_synchronizedOrderActions(EpiCollections.EMPTY_LISTSET);
     
        setm_isFromProcessAsyncResponse(false);
     
        setm_isLastStep(false);
     
        // A null status matches none of NN, CS or PE, so if handleOSSResponse ran before the OSS
        // set a status it would take its error branch.
        setm_appointmentStatus(null);
     
        setm_expectedCompletionDate((Date)null);
     
        setm_appointmentDate((Date)null);
     
        setm_isMultipleAppointmentFlag(false);
     
        setm_urlAppointmentScreen((String)null);
     
        setm_dueDate((Date)null);
     
        setm_isRequestForAnswer(false);
     
        setm_isChangeAppointmentFlag(false);
     
        setm_isASAP(false);
     
        setm_serviceRequiredDate((Date)null);
     
        setm_creationDate((Date)null);
     
        setm_applicationDate((Date)null);
     
        setm_isCheckEntityData(false);
    
    }

    /**
     * Getter method for m_synchronizedOrderActions
     */
    protected abstract ListSet getm_synchronizedOrderActions();
    
    /**
     * Setter method for m_synchronizedOrderActions
     */
    protected abstract void setm_synchronizedOrderActions(ListSet value);
    
    /**
     * Getter method for m_isFromProcessAsyncResponse
     */
    protected abstract boolean getm_isFromProcessAsyncResponse();
    
    /**
     * Setter method for m_isFromProcessAsyncResponse
     */
    protected abstract void setm_isFromProcessAsyncResponse(boolean value);
    
    /**
     * Getter method for m_isLastStep
     */
    protected abstract boolean getm_isLastStep();
    
    /**
     * Setter method for m_isLastStep
     */
    protected abstract void setm_isLastStep(boolean value);
    
    /**
     * Getter method for m_appointmentStatus
     */
    protected abstract AppointmentStatusTP.AppointmentStatus getm_appointmentStatus();
    
    /**
     * Setter method for m_appointmentStatus
     */
    protected abstract void setm_appointmentStatus(AppointmentStatusTP.AppointmentStatus value);
    
    /**
     * Getter method for m_expectedCompletionDate
     */
    public abstract Date getm_expectedCompletionDate();
    
    /**
     * Setter method for m_expectedCompletionDate
     */
    public abstract void setm_expectedCompletionDate(Date value);
    
    /**
     * Getter method for m_appointmentDate
     */
    public abstract Date getm_appointmentDate();
    
    /**
     * Setter method for m_appointmentDate
     */
    public abstract void setm_appointmentDate(Date value);
    
    /**
     * Getter method for m_isMultipleAppointmentFlag
     */
    public abstract boolean getm_isMultipleAppointmentFlag();
    
    /**
     * Setter method for m_isMultipleAppointmentFlag
     */
    public abstract void setm_isMultipleAppointmentFlag(boolean value);
    
    /**
     * Getter method for m_urlAppointmentScreen
     */
    public abstract String getm_urlAppointmentScreen();
    
    /**
     * Setter method for m_urlAppointmentScreen
     */
    public abstract void setm_urlAppointmentScreen(String value);
    
    /**
     * Getter method for m_dueDate
     */
    public abstract Date getm_dueDate();
    
    /**
     * Setter method for m_dueDate
     */
    public abstract void setm_dueDate(Date value);
    
    /**
     * Getter method for m_isRequestForAnswer
     */
    protected abstract boolean getm_isRequestForAnswer();
    
    /**
     * Setter method for m_isRequestForAnswer
     */
    protected abstract void setm_isRequestForAnswer(boolean value);
    
    /**
     * Getter method for m_isChangeAppointmentFlag
     */
    protected abstract boolean getm_isChangeAppointmentFlag();
    
    /**
     * Setter method for m_isChangeAppointmentFlag
     */
    protected abstract void setm_isChangeAppointmentFlag(boolean value);
    
    /**
     * Getter method for m_isASAP
     */
    public abstract boolean getm_isASAP();
    
    /**
     * Setter method for m_isASAP
     */
    public abstract void setm_isASAP(boolean value);
    
    /**
     * Getter method for m_serviceRequiredDate
     */
    public abstract Date getm_serviceRequiredDate();
    
    /**
     * Setter method for m_serviceRequiredDate
     */
    public abstract void setm_serviceRequiredDate(Date value);
    
    /**
     * Getter method for m_creationDate
     */
    public abstract Date getm_creationDate();
    
    /**
     * Setter method for m_creationDate
     */
    public abstract void setm_creationDate(Date value);
    
    /**
     * Getter method for m_applicationDate
     */
    public abstract Date getm_applicationDate();
    
    /**
     * Setter method for m_applicationDate
     */
    public abstract void setm_applicationDate(Date value);
    
    /**
     * Getter method for m_isCheckEntityData
     */
    public abstract boolean getm_isCheckEntityData();
    
    /**
     * Setter method for m_isCheckEntityData
     */
    public abstract void setm_isCheckEntityData(boolean value);
    
/*
 * Attribute handles 
 */
    public static final Attribute _m_synchronizedOrderActions = Utils.requireAttribute(NegotiateAppointmentBase.class, "m_synchronizedOrderActions");
    public static final Attribute _m_isFromProcessAsyncResponse = Utils.requireAttribute(NegotiateAppointmentBase.class, "m_isFromProcessAsyncResponse");
    public static final Attribute _m_isLastStep = Utils.requireAttribute(NegotiateAppointmentBase.class, "m_isLastStep");
    public static final Attribute _m_appointmentStatus = Utils.requireAttribute(NegotiateAppointmentBase.class, "m_appointmentStatus");
    /**
     * Each handle names one persistent attribute; the public accessors below pass it to getField
     * or setField before reading or after writing the value.
     */
    public static final Attribute _m_expectedCompletionDate = Utils.requireAttribute(NegotiateAppointmentBase.class, "m_expectedCompletionDate");
    public static final Attribute _m_appointmentDate = Utils.requireAttribute(NegotiateAppointmentBase.class, "m_appointmentDate");
    public static final Attribute _m_isMultipleAppointmentFlag = Utils.requireAttribute(NegotiateAppointmentBase.class, "m_isMultipleAppointmentFlag");
    public static final Attribute _m_urlAppointmentScreen = Utils.requireAttribute(NegotiateAppointmentBase.class, "m_urlAppointmentScreen");
    public static final Attribute _m_dueDate = Utils.requireAttribute(NegotiateAppointmentBase.class, "m_dueDate");
    public static final Attribute _m_isRequestForAnswer = Utils.requireAttribute(NegotiateAppointmentBase.class, "m_isRequestForAnswer");
    public static final Attribute _m_isChangeAppointmentFlag = Utils.requireAttribute(NegotiateAppointmentBase.class, "m_isChangeAppointmentFlag");
    public static final Attribute _m_isASAP = Utils.requireAttribute(NegotiateAppointmentBase.class, "m_isASAP");
    public static final Attribute _m_serviceRequiredDate = Utils.requireAttribute(NegotiateAppointmentBase.class, "m_serviceRequiredDate");
    public static final Attribute _m_creationDate = Utils.requireAttribute(NegotiateAppointmentBase.class, "m_creationDate");
    public static final Attribute _m_applicationDate = Utils.requireAttribute(NegotiateAppointmentBase.class, "m_applicationDate");
    public static final Attribute _m_isCheckEntityData = Utils.requireAttribute(NegotiateAppointmentBase.class, "m_isCheckEntityData");
    /**
     * This resolves the same attribute name, m_isLastStep, as _m_isLastStep; determineIsLastStep
     * passes it to isDetermined to decide whether to compute the value at all.
     */
    public static final Attribute _isLastStep = Utils.requireAttribute(NegotiateAppointmentBase.class, "m_isLastStep");

/*
 * Error types handled by handleError
 */
    protected static final int fatalErrorCN = 0;
    /**
     * These ints select a case in handleError's switch, and each case pushes one fixed message
     * number; a value outside the range handled there pushes nothing.
     */
    protected static final int failedToSetSpecificFieldErrorCN = 1;
    protected static final int failedToGetProductErrorCN = 2;
    protected static final int initErrorCN = 3;
    protected static final int dueDateSmallerAppDateErrorCN = 4;
    protected static final int dueDateSmallerOrigDateErrorCN = 5;
    protected static final int appDateIsEmptyErrorCN = 6;
    protected static final int appointmentDateIsEmptyCN = 7;

/*
 * Appointment status - indicates in which phase in the flow we are.
 */
    protected static final AppointmentStatusTP.AppointmentStatus pendingCN = AppointmentStatusTP.PE;
    /**
     * These alias AppointmentStatusTP values; handleOSSResponse compares m_appointmentStatus
     * against the AppointmentStatusTP constants with ==, so they rely on the same shared objects.
     */
    protected static final AppointmentStatusTP.AppointmentStatus notNeededCN = AppointmentStatusTP.NN;
    protected static final AppointmentStatusTP.AppointmentStatus csrNeededCN = AppointmentStatusTP.CS;

/*
 * Element type of the order actions to be synchronized.
 */
    public static final String atch$m_synchronizedOrderActions$ElementType = "mellano.oms.oem.OmOrderAction";

    /**
     * Every public accessor pair below follows one pattern: call getField or setField with the
     * attribute handle, then use the abstract accessor, and on any exception push message 3009
     * carrying the exception instead of throwing.
     */
    public Date getExpectedCompletionDate()
    {
        try
        {
            getField(_m_expectedCompletionDate);
            return getm_expectedCompletionDate();
        }
        catch(Exception e)
        {
            // Because failure returns null, a caller cannot tell an unset date from a failed read
            // by the result alone; the pushed message on the session stack is the only sign.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                        return null;
        }
    }
    
    public void setExpectedCompletionDate(Date newval)
    {
        try
        {
            // Setters return nothing, so a failed write is visible only as message 3009 on the
            // session message stack.
            setField(_m_expectedCompletionDate, newval);
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                    }
    }
    
    /**
     * A null-valued metadata constant tied by name to the AppointmentDate accessors; nothing in
     * this class reads it.
     */
    public static final String atch$AppointmentDate$ExportAsMethod = null;
    
    public Date getAppointmentDate()
    {
        try
        {
            getField(_m_appointmentDate);
            return getm_appointmentDate();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                        return null;
        }
    }
    
    public void setAppointmentDate(Date newval)
    {
        try
        {
            setField(_m_appointmentDate, newval);
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                    }
    }
    
    public boolean getIsMultipleAppointmentFlag()
    {
        try
        {
            getField(_m_isMultipleAppointmentFlag);
            // Boolean getters return false on failure, which is also the default onCreate sets, so
            // a failure and an unset flag look alike to the caller.
            return getm_isMultipleAppointmentFlag();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                        return false;
        }
    }
    
    public void setIsMultipleAppointmentFlag(boolean newval)
    {
        try
        {
            // setField takes an object value, so the primitive is passed as the shared
            // Boolean.TRUE or Boolean.FALSE instance.
            setField(_m_isMultipleAppointmentFlag, newval ? Boolean.TRUE : Boolean.FALSE);
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                    }
    }
    
    public String getUrlAppointmentScreen()
    {
        try
        {
            getField(_m_urlAppointmentScreen);
            return getm_urlAppointmentScreen();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                        return null;
        }
    }
    
    public void setUrlAppointmentScreen(String newval)
    {
        try
        {
            setField(_m_urlAppointmentScreen, newval);
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                    }
    }
    
    /**
     * Another null-valued metadata constant tied by name to the DueDate accessors.
     */
    public static final String atch$DueDate$ExportAsMethod = null;
    
    public Date getDueDate()
    {
        try
        {
            getField(_m_dueDate);
            return getm_dueDate();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                        return null;
        }
    }
    
    public void setDueDate(Date newval)
    {
        try
        {
            setField(_m_dueDate, newval);
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                    }
    }
    
    public boolean getIsRequestForAnswer()
    {
        try
        {
            getField(_m_isRequestForAnswer);
            // The flag is set to true in processAsyncResponse before the OSS response is parsed.
            return getm_isRequestForAnswer();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                        return false;
        }
    }
    
    public void setIsRequestForAnswer(boolean newval)
    {
        try
        {
            setField(_m_isRequestForAnswer, newval ? Boolean.TRUE : Boolean.FALSE);
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                    }
    }
    
    public boolean getIsChangeAppointmentFlag()
    {
        try
        {
            getField(_m_isChangeAppointmentFlag);
            // initIsChangeAppointmentFlag sets this true when any synchronized order action has
            // its amend-due-date indicator set.
            return getm_isChangeAppointmentFlag();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                        return false;
        }
    }
    
    public void setIsChangeAppointmentFlag(boolean newval)
    {
        try
        {
            setField(_m_isChangeAppointmentFlag, newval ? Boolean.TRUE : Boolean.FALSE);
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                    }
    }
    
    public boolean getIsASAP()
    {
        try
        {
            getField(_m_isASAP);
            // fillAttributes copies this from the order action's provisioning info ASAP indicator
            // on every async response.
            return getm_isASAP();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                        return false;
        }
    }
    
    public void setIsASAP(boolean newval)
    {
        try
        {
            setField(_m_isASAP, newval ? Boolean.TRUE : Boolean.FALSE);
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                    }
    }
    
    public Date getServiceRequiredDate()
    {
        try
        {
            getField(_m_serviceRequiredDate);
            return getm_serviceRequiredDate();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                        return null;
        }
    }
    
    public void setServiceRequiredDate(Date newval)
    {
        try
        {
            setField(_m_serviceRequiredDate, newval);
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                    }
    }
    
    public Date getCreationDate()
    {
        try
        {
            getField(_m_creationDate);
            return getm_creationDate();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                        return null;
        }
    }
    
    public void setCreationDate(Date newval)
    {
        try
        {
            setField(_m_creationDate, newval);
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                    }
    }
    
    /**
     * Another null-valued metadata constant tied by name to the ApplicationDate accessors.
     */
    public static final String atch$ApplicationDate$ExportAsMethod = null;
    
    public Date getApplicationDate()
    {
        try
        {
            getField(_m_applicationDate);
            return getm_applicationDate();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                        return null;
        }
    }
    
    public void setApplicationDate(Date newval)
    {
        try
        {
            setField(_m_applicationDate, newval);
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                    }
    }
    
    public boolean getIsCheckEntityData()
    {
        try
        {
            getField(_m_isCheckEntityData);
            // checkEntityData and editEntityData each clear this on entry and set it true only
            // after every step succeeds, so after a failure it stays false.
            return getm_isCheckEntityData();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                        return false;
        }
    }
    
    public void setIsCheckEntityData(boolean newval)
    {
        try
        {
            setField(_m_isCheckEntityData, newval ? Boolean.TRUE : Boolean.FALSE);
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                    }
    }
    
    /**
     * Initialize the Negotiate Appointment activity data:
     * populate the list of synchronized order actions, call the OSS
     * and handle the OSS response.
     */
    @Override
    protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
    {
        try
        {
            // Each step gets fresh holders seeded from the caller's holders, and the values are
            // copied back on both the failure and the success path, so the caller sees whatever
            // the step wrote even when init returns errorCN.
            BooleanHolder ioIsToPromptForm_valueH = new BooleanHolder(ioIsToPromptForm.value);
            ActivityCompletionStatusHolder oStatus_valueH = new ActivityCompletionStatusHolder(oStatus.value);
            if(initDefaultValues(ioIsToPromptForm_valueH, oStatus_valueH) != ErrorCode.successCN) {
                ioIsToPromptForm.value = ioIsToPromptForm_valueH.value;
                oStatus.value = oStatus_valueH.value;
                                return ErrorCode.errorCN;
            }
            ioIsToPromptForm.value = ioIsToPromptForm_valueH.value;
            oStatus.value = oStatus_valueH.value;
            // The OSS request is sent only after initDefaultValues has set orderActionRef and
            // m_synchronizedOrderActions, because prepareService receives that list.
            if(callOSSInterface() != ErrorCode.successCN) {
                                return ErrorCode.errorCN;
            }
            ioIsToPromptForm_valueH = new BooleanHolder(ioIsToPromptForm.value);
            oStatus_valueH = new ActivityCompletionStatusHolder(oStatus.value);
            // The new holders are seeded from the values initDefaultValues just wrote, so
            // handleOSSResponse starts from them; its return value is completeActivity's result
            // for NN and CS, or success for PE.
            if(handleOSSResponse(ioIsToPromptForm_valueH, oStatus_valueH) != ErrorCode.successCN) {
                ioIsToPromptForm.value = ioIsToPromptForm_valueH.value;
                oStatus.value = oStatus_valueH.value;
                                return ErrorCode.errorCN;
            }
            ioIsToPromptForm.value = ioIsToPromptForm_valueH.value;
            oStatus.value = oStatus_valueH.value;
                    }
        catch(Exception e)
        {
            // An exception in any step is turned into message 3009 and errorCN; holder values
            // copied back before the exception stay as they are.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
    
    /**
     * checkEntityData - verify the due date returned by the OSS:
     * it must not be earlier than the application date nor than the
     * original due date of the order action.
     */
    @Override
    public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus)
    {
        try
        {
            ErrorCode lResStatus = null;
            Date lOriginalDueDate = null;
            // This starting value only seeds the IntegerHolder; the comparison result used below
            // is always read back from the holder after compareDate.
            int lCompareStatus = -2147483647;

            // Clearing the flag first means it ends true only when both date checks pass; every
            // early return leaves it false.
            setm_isCheckEntityData(false);

            //verify that the OSS returned a due date
            if(checkOSSResponseData() != ErrorCode.successCN) {
                                return ErrorCode.errorCN;
            }

            //check if the duedate is greater than the application date.
            IntegerHolder lCompareStatusH = new IntegerHolder(lCompareStatus);
            // The code treats a result of -1 as the due date falling before the application date;
            // both dates are persistent attributes, the due date from the OSS response or
            // getMaxDueDate and the application date from fillAttributes.
            lResStatus = DateTime.compareDate(getm_dueDate(), getm_applicationDate(), lCompareStatusH);
            lCompareStatus = lCompareStatusH.value;
            if(lResStatus != ErrorCode.successCN) {
                                // A failure inside compareDate is passed back as compareDate's own
                                // error code, not replaced by errorCN, and no message is pushed
                                // here.
                                return lResStatus;
            }

            // Only -1 is rejected, so a due date equal to or later than the application date
            // passes; a due date before it pushes message 864 through handleError.
            if(lCompareStatus  == -1)
            {
                //set error
                handleError(dueDateSmallerAppDateErrorCN, 0, null);
                                return ErrorCode.errorCN;
            }

            //check if the duedate is greater than the original due date.
            lOriginalDueDate = getorderActionRef().getDueDateVal();
            // The holder is reseeded from the first comparison's result, but the value checked
            // next is the one the second compareDate writes.
            lCompareStatusH = new IntegerHolder(lCompareStatus);
            // The original due date is read from the order action loaded by initDefaultValues, so
            // this check needs initDefaultValues to have run first.
            lResStatus = DateTime.compareDate(getm_dueDate(), lOriginalDueDate, lCompareStatusH);
            lCompareStatus = lCompareStatusH.value;
            if(lResStatus != ErrorCode.successCN)
            {
                                return lResStatus;
            }

            if(lCompareStatus == -1)
            {
                //set error
                handleError(dueDateSmallerOrigDateErrorCN, 0, null);
                                return ErrorCode.errorCN;
            }

            setm_isCheckEntityData(true);
            // The completion status is set only on full success; on any rejection oStatus keeps
            // the value it came in with.
            oStatus.value = Base.completionStatusSuccessCN;
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
    
    /**
     * editEntityData - reschedule the order actions of the Request Delivery group to the new due date
     * and update the provisioning info of the order action with the appointment data.
     */
    @Override
    public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus)
    {
        try
        {
            OrderActionGroup lOaGroup = null;
            // Starting from an empty typed set means that when the order action has no
            // RequestDelivery group, rescheduleAllOAs loops over nothing and succeeds, and only
            // the provisioning info is updated.
            ListSet lOrderActions = new TypedListSet(OmOrderAction.class);
            OmProvisioningInfo lProvisioningInfo = null;

            setm_isCheckEntityData(false);

            //get the full list of oa from the request delivery group of the current oa
            //the rescheduleSingleOA will be call for each oa and will reschdule it.
            lOaGroup = getorderActionRef().getOAGroupByActivityName("mellano.oms.osact.general.RequestDelivery");
            // A group that exists but holds no order actions is a failure, returned without
            // pushing a message.
            if (lOaGroup != null){
                // The group's order actions are wrapped in a ProtectableListSet, so the loop in
                // rescheduleAllOAs iterates that wrapper rather than the group's set directly.
                lOrderActions = new ProtectableListSet(lOaGroup.getOrderActionsVal());
                if (lOrderActions.isEmpty()){
                    return ErrorCode.errorCN;
                }
            }
            // Every order action in the group, not just the synchronized ones, is moved to
            // m_dueDate when its own due date differs.
            if(rescheduleAllOAs(lOrderActions) != ErrorCode.successCN) {
                                return ErrorCode.errorCN;
            }

            //update the provisioning info fields
            lProvisioningInfo = getorderActionRef().getPROVISIONING_INFO();
            // A missing provisioning info record fails the edit after the rescheduling has already
            // been done, with no message pushed.
            if(lProvisioningInfo == null)
            {
                                return ErrorCode.errorCN;
            }
            // The appointment date, expected completion date and multiple-appointment flag copied
            // here come from fillAttributes and the parsed OSS response.
            lProvisioningInfo.setAppointmentDateAndTime(getm_appointmentDate());
            lProvisioningInfo.setEstimatedTargetDate(getm_expectedCompletionDate());
            lProvisioningInfo.setSeveralAppointmentInd(getm_isMultipleAppointmentFlag());
            getorderActionRef().setCancelAllowedVal(CancelAllowedTP.LI);

            // Only the async path sets this flag, and only there was the ASI status created by
            // prepareToAsynchronousCallToExternalSystem, so the synchronous path skips closing it.
            if(getm_isFromProcessAsyncResponse())
            {
                //we are coming back from OSS order calling
                //need to close the oa status ASI (Wait For Answer From OSS)
                if(closeOAStatusOnHold() != ErrorCode.successCN) {
                                        return ErrorCode.errorCN;
                }
            }

            // Success is recorded for each synchronized order action; a failure part way leaves
            // the earlier ones already updated.
            if(setActivityCompletionStatusForSynchronizedOA(ActivityCompletionStatusTP.Success) != ErrorCode.successCN) {
                                return ErrorCode.errorCN;
            }

            setm_isCheckEntityData(true);
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
    
    @Override
    public ErrorCode processAsyncResponse(Cookie response, BooleanHolder io_completeSFActivity, ActivityCompletionStatusHolder io_completionStatus)
    {
        try
        {
            // Set before anything else so editEntityData, called below, closes the ASI status;
            // every failure return leaves the flag true because it is cleared only after
            // editEntityData succeeds.
            setm_isFromProcessAsyncResponse(true);
            io_completeSFActivity.value = false;
            // The completeSFActivity holder is passed in the prompt-form slot of
            // initDefaultValues, which always writes false into it.
            BooleanHolder io_oStatus_valueH = new BooleanHolder(io_completeSFActivity.value);
            ActivityCompletionStatusHolder io_completionStatus_valueH = new ActivityCompletionStatusHolder(io_completionStatus.value);
            if(initDefaultValues(io_oStatus_valueH, io_completionStatus_valueH) != ErrorCode.successCN) {
                io_completeSFActivity.value = io_oStatus_valueH.value;
                io_completionStatus.value = io_completionStatus_valueH.value;
                                return ErrorCode.errorCN;
            }
            io_completeSFActivity.value = io_oStatus_valueH.value;
            io_completionStatus.value = io_completionStatus_valueH.value;

            // The flag is set before prepareServiceResponse, which receives this activity together
            // with the response and context strings from the cookie.
            setm_isRequestForAnswer(true);
            //set the new dueDate from the response
            if(OssInterface.getOssInstance().prepareServiceResponse(response.getResponseString(), response.getContextString(), this) != ErrorCode.successCN)
            {
                                // prepareServiceResponse is the step that puts the OSS data, such
                                // as the new due date, into this activity's attributes.
                                return ErrorCode.errorCN;
            }

            // fillAttributes keeps a due date already set from the response and falls back to the
            // latest due date of the synchronized order actions only when none was returned.
            if(fillAttributes() != ErrorCode.successCN) {
                                return ErrorCode.errorCN;
            }

            //validate and apply the data returned by the OSS
            io_completionStatus_valueH = new ActivityCompletionStatusHolder(io_completionStatus.value);
            // Validation runs before any rescheduling, so a due date earlier than the application
            // date or the original due date stops the flow before any order action changes.
            if(checkEntityData(io_completionStatus_valueH) != ErrorCode.successCN) {
                io_completionStatus.value = io_completionStatus_valueH.value;
                                return ErrorCode.errorCN;
            }
            io_completionStatus.value = io_completionStatus_valueH.value;

            io_completionStatus_valueH = new ActivityCompletionStatusHolder(io_completionStatus.value);
            // editEntityData does not write oStatus, so the status passed to completeActivity is
            // the success value set by checkEntityData.
            if(editEntityData(io_completionStatus_valueH) != ErrorCode.successCN) {
                io_completionStatus.value = io_completionStatus_valueH.value;
                                return ErrorCode.errorCN;
            }
            io_completionStatus.value = io_completionStatus_valueH.value;

            //if everything Ok
            //complete the activity
            setm_isFromProcessAsyncResponse(false);

            // completeSFActivity is left false on the success path too; completion is done here by
            // completeActivity, whose result becomes this method's result.
            io_completeSFActivity.value = false;
            return completeActivity(io_completionStatus.value);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    /** 
     *  Returns the confirmation buttons configuration of the activity form.
     */
    public String getConfirmationButtons()
    {
                // The fixed configuration string is returned as is, with no dependence on the
                // activity state.
                return "2,0,1,1";
    }
    
    /**
     * Allow cotinue to be done as long is the activity is not the last step:
     */
    @Override
    protected boolean updateContinueOA()
    {
        // Continuing is allowed whenever m_isLastStep is false; when it is true, control falls out
        // of the try and the method returns false.
        try
        {
            //allow continue- if this if the not last step
            if(!getm_isLastStep())
                                return true;

            //if in the last step - don't allow to continue.
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // A failure reading the flag also returns false, so an error blocks continuing rather
            // than allowing it.
            return false;
        }
        return false;
    }
    
    /**
     * ShouldBeSynchronized - this function will be called for each OA in the order.
     * A ReservedNumber product is synchronized only in case of NPImport.
     */
    @Override
    public boolean shouldBeSynchronized(OmOrderAction orderAction)
    {
        try
        {
            RootSetOs lOsCaseRootSet;
            ApItem lProduct = null;
            //if this is NP import order (product = ReservedNumber)
            //this activity will be executed before all the other order actions for the order
            lProduct = orderAction.getAPITEM_RELVal();
            // An order action without a product is excluded and message 826 is pushed.
            if(lProduct == null)
            {
                handleError(failedToGetProductErrorCN, 0, null);
                                return false;
            }

            // Only ReservedNumber products get the extra check: such an order action is included
            // only when its case root set exists and is an NP import, and all other products go
            // straight to the superclass rule.
            if(lProduct.isBelongToGroup("ReservedNumber"))
            {
                lOsCaseRootSet = getRootSetOs(orderAction);
                if(lOsCaseRootSet == null)
                    {
                        return false;
                    }

                // For example, a ReservedNumber product in a case that is not an NP import returns
                // false here without consulting the superclass.
                if(!lOsCaseRootSet.isNPImport())
                {
                    return false;
                }
            }

            return super.shouldBeSynchronized(orderAction);
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    /**
     * getRootSetOs - return the RootSetOs object from the order action's case as RootSetOs type.
     */
    protected RootSetOs getRootSetOs(OmOrderAction iOrderAction)
    {
        try
        {
            OmsBpaCase lOaCase = null;
            RootSetOs lOsCaseRootSet = null;
            // A null order action or a case that fails to load both yield null, with no message
            // pushed, and callers treat null as failure.
            if(iOrderAction == null)
                return null;
            lOaCase = iOrderAction.LoadCaseIntoMemory();
            if(lOaCase == null)
                return null;
            // The cast goes through Object; if the root set is not a RootSetOs the
            // ClassCastException is caught below, message 3009 is pushed and null is returned.
            lOsCaseRootSet = (RootSetOs)(Object)lOaCase.getRootSet();
            return lOsCaseRootSet;
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    /**
     * closeOAStatusOnHold - close the OA status ASI (Wait For Answer From OSS)
     */
    protected ErrorCode closeOAStatusOnHold()
    {
        try
        {
            // Closes the ASI status on every synchronized order action, which reverses what
            // prepareToAsynchronousCallToExternalSystem created.
            if(closeOAStatusesForSynchronizedOA(OmOaStatusTP.ASI) != ErrorCode.successCN) {
                                return ErrorCode.errorCN;
            }
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
    
    /**
     * Init the activity data and populate the attribute:
     * 1.m_synchronizedOrderActions - List of synchronized order actions .
     */
    protected ErrorCode initDefaultValues(BooleanHolder oIsToPromptForm, ActivityCompletionStatusHolder oStatus)
    {
        try
        {
            String lAhName = null;
            // The prompt form is always switched off here, and the apply action is disabled for
            // the activity.
            oIsToPromptForm.value = false;
            setIsApplyAllowedVal(false);
            // lAhName stays null, so handleError gets no parameter and the init message carries an
            // empty parameter list.
            lAhName = null;

            // The holder is seeded with the current reference, and the value from getOrderAction
            // is stored back on both failure and success.
            OmOrderActionHolder this_getorderActionRef__H = new OmOrderActionHolder(getorderActionRef());
            if(getOrderAction(this_getorderActionRef__H) != ErrorCode.successCN) {
                setorderActionRef(this_getorderActionRef__H.value);
                // A failure to obtain the order action pushes message 47 and stops before the
                // synchronized list is touched.
                handleError(initErrorCN, 0, lAhName);
                                return ErrorCode.errorCN;
            }
            setorderActionRef(this_getorderActionRef__H.value);
            // getOrderActions fills the holder with the order actions to synchronize; the result
            // replaces the attribute even on failure, and that failure pushes no message of its
            // own.
            ListSetHolder getm_synchronizedOrderActions__H = new ListSetHolder(getm_synchronizedOrderActions());
            if(getOrderActions(getm_synchronizedOrderActions__H) != ErrorCode.successCN) {
                setm_synchronizedOrderActions(getm_synchronizedOrderActions__H.value);
                                return ErrorCode.errorCN;
            }
            setm_synchronizedOrderActions(getm_synchronizedOrderActions__H.value);

            //initialize the change appointment attribute.
            if(initIsChangeAppointmentFlag() != ErrorCode.successCN)
            {
                                return ErrorCode.errorCN;
            }

                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
    
    /**
     * Init change the value of the attibute m_isChangeAppointmentFlag.
     * The value of the attibute will be set to true if there is at least one
     * OA that was amend (move away) from the initial delivery date.
     */
    protected ErrorCode initIsChangeAppointmentFlag()
    {
        try
        {
            boolean lIsAmendDueDate;
            // The loop can only set the flag to true, and stops at the first order action whose
            // amend-due-date indicator is set; it never resets it to false.
            for(Iterator _itr_oa = getm_synchronizedOrderActions().iterator(); _itr_oa.hasNext(); ) {
                OmOrderAction oa = (OmOrderAction)_itr_oa.next();
                // be sure that at least one OA was amend.that means the due date was change.
                lIsAmendDueDate = oa.getAmendDueDateIndVal();
                // For example, with indicators false, true, false the flag becomes true at the
                // second order action; with an empty list or all false it keeps its previous
                // value, false after onCreate.
                if(lIsAmendDueDate )
                {
                    setm_isChangeAppointmentFlag(lIsAmendDueDate);
                    break;
                }
            }
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
    
    /**
     * callOSSInterface - send the synchronized order actions to the OSS.
     */
    protected ErrorCode callOSSInterface()
    {
        try
        {
            ErrorCode returnValue = ErrorCode.errorCN;
            // The list of synchronized order actions goes to the OSS together with this activity
            // passed in two argument positions.
            returnValue = OssInterface.getOssInstance().prepareService(getm_synchronizedOrderActions(), this, this);
            if (returnValue != ErrorCode.successCN)
            {
                // Set proper error code
            }
            // The result of prepareService is returned unchanged, so its error code reaches init
            // as is.
            return returnValue;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * checkOSSResponseData - verify that the OSS returned a due date
     */
    protected ErrorCode checkOSSResponseData()
    {
        try
        {
            // A null due date fails without a message; this is the first check in checkEntityData,
            // so it also stops the date comparisons.
            if(getm_dueDate() == null)
                {
                                return ErrorCode.errorCN;
                }
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
    
    /**
     * handleOSSResponse - handle the response that returned from the OSS:
     * The response from the OSS will include the status of the manual phase / meta data
     * of the phase in the flow.  I.e. the response can be:
     * - manual phase - customer contact is needed
     * - no manual phase is needed
     * - pending - the answer of the OSS is awaited asynchronously
     * in case we have manual phase, the following are saved:
     * 1. the due date
     * 2. screen url
     */
    protected ErrorCode handleOSSResponse(BooleanHolder o_ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
    {
        try
        {
            // The prompt form is switched off in every branch; any status other than NN, CS or PE,
            // including null, reaches the last branch and returns errorCN without a message.
            o_ioIsToPromptForm.value = false;
            //get the the appointment status
            if(getm_appointmentStatus() == AppointmentStatusTP.NN)
            {
                //no manual phase is needed
                if(setActivityCompletionStatusForSynchronizedOA(ActivityCompletionStatusTP.Success) != ErrorCode.successCN) {
                                        // NN path: every synchronized order action is marked
                                        // Success, cancel-allowed is set on the order action, the
                                        // last-step flag is determined, and the activity completes
                                        // at once.
                                        return ErrorCode.errorCN;
                }
                getorderActionRef().setCancelAllowedVal(CancelAllowedTP.LI);
                //determine if this is last step
                determineIsLastStep();
                oStatus.value = Base.completionStatusSuccessCN;
                // The result of completeActivity is the result of this method and therefore of
                // init.
                return completeActivity(oStatus.value);
            }
            else if(getm_appointmentStatus() == AppointmentStatusTP.CS)
            {
                //manual phase is needed
                //save the following field on the root set:
                //1. due date
                //2. screen url
                if(saveOSSInformation() != ErrorCode.successCN) {
                                        // CS path: the OSS due date and screen URL are stored on
                                        // each order action's root set before the referral status
                                        // is set, so a root-set failure stops the flow with no
                                        // status changed.
                                        return ErrorCode.errorCN;
                }

                //referral
                if(setActivityCompletionStatusForSynchronizedOA(ActivityCompletionStatusTP.Referral) != ErrorCode.successCN) {
                                        return ErrorCode.errorCN;
                }
                // A referral is never treated as the last step, so updateContinueOA allows
                // continuing afterwards.
                setm_isLastStep(false);
                oStatus.value = Base.completionStatusReferralCN;
                return completeActivity(oStatus.value);
            }
            else if(getm_appointmentStatus() == AppointmentStatusTP.PE )
            {
                //meaning that we are send request to the OSS
                //we are not waiting for answer.

                if(prepareToAsynchronousCallToExternalSystem() != ErrorCode.successCN) {
                                        // PE path: the activity is marked semi-final and the ASI
                                        // status is created, then success is returned without
                                        // completing, leaving the activity open for
                                        // processAsyncResponse.
                                        return ErrorCode.errorCN;
                }
                return ErrorCode.successCN;
            }
            else
            {
                //error
                                return ErrorCode.errorCN;
            }
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * determineIsLastStep - determine if this is the last step in the process order
     */
    protected void determineIsLastStep()
    {
        // The value is computed only while the attribute is not yet determined; once determined,
        // later calls keep the stored value.
        if(!isDetermined(_isLastStep))
        {
    
            BooleanHolder isLastStepH = new BooleanHolder();
            // checkIfCommitPermitted writes its answer into the holder, and that answer is the
            // last-step value unless the next check overwrites it.
            ApController.checkIfCommitPermitted(getorderActionRef(), isLastStepH);
    
            // Only when commit is permitted is the second check run, with a one-element list
            // holding the current order action; it receives the same holder as its last argument,
            // so it can overwrite the answer.
            if (isLastStepH.value)
            {
                ListSetHolder futureCommittedOAs = new ListSetHolder();
                BooleanHolder isNeededConfirmationH = new BooleanHolder();
    
                ListSet lOrderActions = new TypedListSet(OmOrderAction.class);
                lOrderActions.add(getorderActionRef());
                // The future-committed list and the confirmation flag it fills are not read
                // afterwards; only the last-step holder is kept.
                ApController.checkFutureOAsAndCreateConfirmMessageOfAutoAmend(lOrderActions, true, true, true, futureCommittedOAs, isNeededConfirmationH, isLastStepH);
            }
    
            // The result is stored whether it is true or false.
            setm_isLastStep(isLastStepH.value);
        }
    }
    
    /**
     * setActivityCompletionStatusForSynchronizedOA - set the activity completion status for all the synchronized order actions
     */
    protected ErrorCode setActivityCompletionStatusForSynchronizedOA(ActivityCompletionStatusTP.ActivityCompletionStatus iStatus)
    {
        try
        {
            // Stops at the first order action whose status cannot be set; earlier order actions
            // keep the new status.
            for(Iterator _itr_oa = getm_synchronizedOrderActions().iterator(); _itr_oa.hasNext(); ) {
                OmOrderAction oa = (OmOrderAction)_itr_oa.next();
                // Each status is keyed by the order action's order unit id.
                if(setActivityCompletionStatus(oa.getOrderUnitIdVal(), iStatus) != ErrorCode.successCN) {
                                        return ErrorCode.errorCN;
                }
            }
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
    
    /**
     * createOAStatusesForSynchronizedOA - create the given OA status for all the synchronized order actions
     */
    protected ErrorCode createOAStatusesForSynchronizedOA(OmOaStatusTP.OmOaStatus iStatus)
    {
        try
        {
            // The created status object is kept only in this local variable, which is overwritten
            // on each pass.
            OmStatus lOaStatusObj = null;
            for(Iterator _itr_oa = getm_synchronizedOrderActions().iterator(); _itr_oa.hasNext(); ) {
                OmOrderAction oa = (OmOrderAction)_itr_oa.next();

                OmStatusHolder lOaStatusObjH = new OmStatusHolder(lOaStatusObj);
                // A failure stops the loop; statuses already created for earlier order actions
                // remain.
                if(OmStatus.createOMSTATUS(oa.getOrderUnitIdVal(), iStatus, lOaStatusObjH) != ErrorCode.successCN) {
                    lOaStatusObj = lOaStatusObjH.value;
                                        return ErrorCode.errorCN;
                }
                lOaStatusObj = lOaStatusObjH.value;
            }
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
    
    /**
     * closeOAStatusesForSynchronizedOA - close the given OA status for all the synchronized order actions
     */
    protected ErrorCode closeOAStatusesForSynchronizedOA(OmOaStatusTP.OmOaStatus iStatus)
    {
        try
        {
            for(Iterator _itr_oa = getm_synchronizedOrderActions().iterator(); _itr_oa.hasNext(); ) {
                OmOrderAction oa = (OmOrderAction)_itr_oa.next();

                // Stops at the first failure, leaving ASI open on the order actions not yet
                // reached.
                if(OmStatus.closeOMSTATUS(oa.getOrderUnitIdVal(), iStatus) != ErrorCode.successCN) {
                                        return ErrorCode.errorCN;
                }
            }
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
    
    /**
     * PrepareToAsynchronousCallToExternalSystem - mark the activity as semi final
     * and create the following OA status on the entire list of synchronized OAs:
     * 1. ASI - Wait For Answer From OSS
     */
    protected ErrorCode prepareToAsynchronousCallToExternalSystem()
    {
        try
        {
            // If marking semi-final fails, message 825 is pushed with the parameter
            // "assigmentState" and no ASI status is created.
            if(super.markAsSemiFinal() != ErrorCode.successCN)
            {
                handleError(failedToSetSpecificFieldErrorCN, 0, "assigmentState");
                                return ErrorCode.errorCN;
            }

            // The ASI status is created only after the semi-final marking succeeds, so the two
            // stay in step on success.
            if(createOAStatusesForSynchronizedOA(OmOaStatusTP.ASI) != ErrorCode.successCN) {
                                return ErrorCode.errorCN;
            }
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
    
    /**
     * saveOSSInformation - set the due date and the screen url on the RootSet of each synchronized OA
     */
    protected ErrorCode saveOSSInformation()
    {
        try
        {
            RootSetOs lRootSet = null;
            ListSet lOrderActions = null;
            lOrderActions = getm_synchronizedOrderActions();

            for(Iterator _itr_oa = lOrderActions.iterator(); _itr_oa.hasNext(); ) {
                OmOrderAction oa = (OmOrderAction)_itr_oa.next();

                // Each order action's own case root set is used, so every synchronized order
                // action gets the same due date and URL.
                lRootSet = getRootSetOs(oa);
                if(lRootSet == null)
                {
                                        // A missing root set stops the loop with no message; root
                                        // sets already written keep the new values.
                                        return ErrorCode.errorCN;
                }
                lRootSet.setAppointmentDueDate(getm_dueDate());
                lRootSet.setAppointmentScreenUrl(getm_urlAppointmentScreen());
            }
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
    
    /**
     * readSavedOSSInformation - read the parameters that was set by the saveOSSInformation.
     * calculate the isChange parameter.
     */
    protected ErrorCode readSavedOSSInformation()
    {
        try
        {
            RootSetOs lRootSet = null;
            // Reads back from the current order action's root set the values saveOSSInformation
            // stored during the CS path.
            lRootSet = getRootSetOs(getorderActionRef());
            if(lRootSet == null)
            {
                                return ErrorCode.errorCN;
            }
            //set the due date and the screen url
            setm_dueDate(lRootSet.getAppointmentDueDate());
            setm_urlAppointmentScreen(lRootSet.getAppointmentScreenUrl());

            // The result of initIsChangeAppointmentFlag is ignored, so a failure there does not
            // fail this read.
            initIsChangeAppointmentFlag();
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
    
    /**
     * fillAttributes - fill the activity attributes from the order action: the appointment fields
     * (if the appointment date exists), the dates, the ASAP indicator and, if missing, the due date.
     */
    protected ErrorCode fillAttributes()
    {
        try
        {
            // The provisioning info is not null-checked; a null value raises an exception that is
            // caught below, giving message 3009 and errorCN.
            if(getorderActionRef().getPROVISIONING_INFO().getAppointmentDateAndTime() != null)
            {
                // The appointment and expected completion dates are copied only when the order
                // action already has an appointment date; otherwise the attributes keep their
                // previous values.
                setm_appointmentDate(getorderActionRef().getPROVISIONING_INFO().getAppointmentDateAndTime());
                setm_expectedCompletionDate(getorderActionRef().getPROVISIONING_INFO().getEstimatedTargetDate());
            }
         
            // These three dates and the ASAP indicator are overwritten from the order action on
            // every call.
            setm_serviceRequiredDate(getorderActionRef().getServiceRequiredDateVal());
            setm_applicationDate(getorderActionRef().getApplicationDateVal());
            setm_creationDate(getorderActionRef().getCreationDateVal());
            setm_isASAP(getorderActionRef().getPROVISIONING_INFO().getAsapIndVal());

            // A due date set by the OSS response takes precedence; the maximum over the
            // synchronized order actions is only a fallback.
            if(getm_dueDate() == null)
            {
                //set the m_duedate to be the max due date of the synchronized OAs
                setm_dueDate(getMaxDueDate(getm_synchronizedOrderActions()));
                // The fallback is null, for example, when the synchronized list is empty, and then
                // the method fails without a message.
                if(getm_dueDate() == null)
                {
                                        return ErrorCode.errorCN;
                }
            }
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
    
    /**
     * getMaxDueDate - retrive the maximum due date of the entire list of OAs
     */
    protected Date getMaxDueDate(ListSet iOrderActions)
    {
        try
        {
            Date maxDueDate = null;
            int returnValue;

            // The flag marks the first order action, whose due date seeds the maximum without a
            // comparison.
            boolean firstTimeInd = false;

            for(Iterator _itr_oa = iOrderActions.iterator(); _itr_oa.hasNext(); ) {
                OmOrderAction oa = (OmOrderAction)_itr_oa.next();
                if (firstTimeInd == false)
                {
                    maxDueDate = oa.getDueDateVal();
                    firstTimeInd = true;
                }
                else
                {
                    // A result of -1 is taken as the current maximum being earlier, so it is
                    // replaced; for due dates on days 3, 10 and 7, the maximum goes 3, then 10,
                    // and stays 10.
                    returnValue = DateTime.compare(maxDueDate, oa.getDueDateVal());
                    if(returnValue == -1)
                        maxDueDate = oa.getDueDateVal();
                }
            }
            // An empty list returns null, which fillAttributes treats as failure.
            return maxDueDate;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    /** 
     * rescheduleAllOAs - reschedule each OA in the input OAs list to the new appointment date
     */
    protected ErrorCode rescheduleAllOAs(ListSet iOrderActions)
    {
        try
        {
            Date lOADueDate = null;
            // This starting value only seeds the holder; the value tested is the one compareDate
            // writes.
            int lDateValidationResult = -2147483647;

            for(Iterator _itr_oa = iOrderActions.iterator(); _itr_oa.hasNext(); ) {
                OmOrderAction oa = (OmOrderAction)_itr_oa.next();

                lOADueDate = oa.getDueDateVal();

                IntegerHolder lDateValidationResultH = new IntegerHolder(lDateValidationResult);
                // A failed comparison pushes message 596 through handleError and stops the loop;
                // order actions already rescheduled stay rescheduled.
                if(DateTime.compareDate(getm_dueDate(), lOADueDate, lDateValidationResultH)!=ErrorCode.successCN){
                    lDateValidationResult = lDateValidationResultH.value;
                    handleError(fatalErrorCN, 0, null);
                    //fatal error - High Severity
                                        return ErrorCode.errorCN;
                }
                lDateValidationResult = lDateValidationResultH.value;

                // Order actions whose due date already equals the new date are skipped, so only
                // those that differ are passed to rescheduleSingleOA.
                if (lDateValidationResult != 0)   // the new appointment date differs from the due date of the OA.
                {
                    // rescheduleSingleOA may change the date in the holder, and the result is
                    // written back to m_dueDate, so each later order action is compared with the
                    // date as adjusted by the previous one.
                    DateHolder getm_dueDate__H = new DateHolder(getm_dueDate());
                    if(FoundationServices.getInstance().rescheduleSingleOA(oa, getm_dueDate__H) != ErrorCode.successCN) {
                        // The holder's date is stored even when rescheduling fails.
                        setm_dueDate(getm_dueDate__H.value);
                                                return ErrorCode.errorCN;
                    }
                    setm_dueDate(getm_dueDate__H.value);
                }
            }
                    }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
    
    /**
     * handleError - push the message matching the error type to the session message stack
     */
    protected void handleError(int iErrorType, int iLineNum, String iParam)
    {
        try
        {
            // A null parameter leaves the list empty, so the message is pushed with no parameters.
            List lMsgParams = new TypedList(String.class);
            if(iParam != null)
                 lMsgParams.add(iParam);
            switch(iErrorType)
            {
                case fatalErrorCN:
                    // Every call in this class passes 0 as the line number, which is forwarded
                    // unchanged to the message stack.
                    IlSession.getSession().getMESSAGE_STACKVal().push(596, lMsgParams, null, null, null, null, iLineNum);
                    break;
                case failedToSetSpecificFieldErrorCN:
                    IlSession.getSession().getMESSAGE_STACKVal().push(825, lMsgParams, null, null, null, null, iLineNum);
                    break;
                case failedToGetProductErrorCN:
                    IlSession.getSession().getMESSAGE_STACKVal().push(826, lMsgParams, null, null, null, null, iLineNum);
                    break;
                case initErrorCN:
                    IlSession.getSession().getMESSAGE_STACKVal().push(47, lMsgParams, null, null, null, null, iLineNum);
                    break;
                case dueDateSmallerAppDateErrorCN:
                    IlSession.getSession().getMESSAGE_STACKVal().push(864, lMsgParams, null, null, null, null, iLineNum);
                    break;
                case dueDateSmallerOrigDateErrorCN:
                    IlSession.getSession().getMESSAGE_STACKVal().push(867, lMsgParams, null, null, null, null, iLineNum);
                    break;
                case appDateIsEmptyErrorCN:
                    IlSession.getSession().getMESSAGE_STACKVal().push(865, lMsgParams, null, null, null, null, iLineNum);
                    break;
                case appointmentDateIsEmptyCN:
                    IlSession.getSession().getMESSAGE_STACKVal().push(866, lMsgParams, null, null, null, null, iLineNum);
                    break;
                // Unknown error types push nothing and return silently.
                default:
                    break;
            }
                    }
        catch(Exception e)
        {
            // A failure while pushing the message is itself reported as message 3009, through
            // getMessageStack rather than getMESSAGE_STACKVal.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                    }
    }
    
    public static void run(StepInst step)
    {
        // Static entry point that hands the process step to the ActivityManager singleton, which
        // runs the activity.
        ActivityManager.getInstance().runActivity(step);
    }
    
}
