package mellano.oms.osact.circuit;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.ExecutionMode;
import mellano.oms.ahi.ahsynch.AutomaticSyncActivity;
import mellano.oms.alcore.Cookie;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ISPServiceStatusTP;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.Omisp;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osmediation.OssInterface;
import mellano.oms.osproduct.ApCircuit;
import mellano.oms.osproduct.ApEndPointLocation;
import mellano.oms.osproduct.ApEndPointLocationHolder;

/**
 * <p>The <b>NotifyIsp</b> Activity notifies the ISP, through the
 * <b>OssInterface</b>, about the ISP service of the order action.</p>
 * 
 * <p>It records the ISP attributes in <b>NotifyIsp</b> activity and copies
 * them to the ISP object of the order action and to the end point
 * location.</p>
 * 
 * <p>A rejected request completes the activity at once. An accepted
 * (asynchronic) request starts a retry policy and waits for the response,
 * otherwise the synchronic response is handled immediately.</p>
 */
public abstract class NotifyIsp
    extends AutomaticSyncActivity
    implements Persistent,NonTransactional,OnCreate {
  
  public static final String atch$NotifyIsp$NoTransaction="yes";
  
  /**
   * Names the primary key attribute; find and create take a value for it.
   */
  public static final String atch$NotifyIsp$PrimaryKey="ObjName";
  
  public static IlEntity find(String pk) {
    return (IlEntity) DataManagerFactory.get().
        findByPrimaryKey(NotifyIsp.class, pk);
  }
  
  public static IlEntity create(String pk) throws DataManagerException {
    return (IlEntity) DataManagerFactory.get().create(NotifyIsp.class,pk);
  }
  
  /**
   * super.onCreate runs first, then the fields get their starting values. A null request status
   * matches neither RE nor AC, so until the interface sets one, a response is handled as
   * synchronic.
   */
  public void onCreate() {
   super.onCreate();
   // The field whether the circuit belongs to the group, false by default.
   setm_belongToGroup(false);
   // The field represents the circuit associaed with the activity.
   setm_associatedCircuit(null);
   // Start with no order actions for the notification interface.
   setm_InterfaceOrderActions(EpiCollections.EMPTY_LISTSET);
   // Nulify the field of the reply by notify the ISP.
   setm_RequestStatus(null);
  } 
  
  public abstract String getm_contractNumber();
  public abstract void setm_contractNumber(String p0);
  
  public abstract String getm_ISPLogin();
  public abstract void setm_ISPLogin(String p0);
  
  public abstract String getm_ISPPassword();
  public abstract void setm_ISPPassword(String p0);
  
  public abstract String getm_ISPEmailAddress();
  public abstract void setm_ISPEmailAddress(String p0);
  
  public abstract java.util.Date getm_ISPDateInService();
  public abstract void setm_ISPDateInService(java.util.Date p0);
  
  public abstract String getm_customerId();
  public abstract void setm_customerId(String p0);
  
  public abstract String getm_customerName();
  public abstract void setm_customerName(String p0);
  
  public abstract String getm_oaRefNum();
  public abstract void setm_oaRefNum(String p0);
  
  protected abstract boolean getm_belongToGroup();
  protected abstract void setm_belongToGroup(boolean p0);
  
  protected abstract ApCircuit getm_associatedCircuit();
  protected abstract void setm_associatedCircuit(ApCircuit p0);
  
  protected abstract ListSet getm_InterfaceOrderActions();
  protected abstract void setm_InterfaceOrderActions(ListSet p0);
  protected abstract boolean addm_InterfaceOrderActions(OmOrderAction p1);  
  
  public abstract ISPServiceStatusTP.ISPServiceStatus getm_RequestStatus();
  public abstract void setm_RequestStatus(ISPServiceStatusTP.ISPServiceStatus p0);  
  
  /**
   * Each name matches a getm_/setm_ pair above; the public getters and setters pass these to
   * getField and setField.
   */
  public static final Attribute _m_contractNumber=Utils.requireAttribute(NotifyIsp.class,
      "m_contractNumber");
  public static final Attribute _m_ISPLogin=Utils.requireAttribute(NotifyIsp.class,
      "m_ISPLogin");
  public static final Attribute _m_ISPPassword=Utils.requireAttribute(NotifyIsp.class,
      "m_ISPPassword");
  public static final Attribute _m_ISPEmailAddress=Utils.requireAttribute(NotifyIsp.class,
      "m_ISPEmailAddress");
  public static final Attribute _m_ISPDateInService=Utils.requireAttribute(NotifyIsp.class,
      "m_ISPDateInService");
  public static final Attribute _m_customerId=Utils.requireAttribute(NotifyIsp.class,
      "m_customerId");
  public static final Attribute _m_customerName=Utils.requireAttribute(NotifyIsp.class,
      "m_customerName");
  public static final Attribute _m_oaRefNum=Utils.requireAttribute(NotifyIsp.class,
      "m_oaRefNum");
  public static final Attribute _m_belongToGroup=Utils.requireAttribute(NotifyIsp.class,
      "m_belongToGroup");
  public static final Attribute _m_associatedCircuit=Utils.requireAttribute(NotifyIsp.class,
      "m_associatedCircuit");
  public static final Attribute _m_InterfaceOrderActions=Utils.requireAttribute(NotifyIsp.class,
      "m_InterfaceOrderActions");
  public static final Attribute _m_RequestStatus=Utils.requireAttribute(NotifyIsp.class,
      "m_RequestStatus");
  
  /**
   * Returned by getRetryPolicy, which activateRetryPolicy uses on the first execution; overriding
   * getRetryPolicy selects another policy.
   */
  protected static final String mRetryPolicy="ISP";
  
  /**
   * The code of the completion status used when the request is rejected.
   * */
   protected static final String outputStstusCN=
       "NegotiateISPParams";
  
  /**
   * Element type of m_InterfaceOrderActions, matching the OmOrderAction that
   * addm_InterfaceOrderActions accepts.
   */
  public static final String atch$m_InterfaceOrderActions$ElementType=
      "mellano.oms.oem.OmOrderAction";
  
  /**
   * Get the contract number between the ISP and the Carrier that contains
   * this service.
   *
   */
  public String getContractNumber() {
    // Failures are not thrown. Message 3009 goes on the session message stack and null is
    // returned, so a failed read cannot be told from an unset field by the value alone.
    try {
      getField(_m_contractNumber);
      return getm_contractNumber();
    } catch (Exception e) {
      IlMessage  msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
    
  }
  
  /**
   * Set the contract number between the ISP and the Carrier that contains
   * this service.
   *
   */
  public void setContractNumber(String newval) {
    // A failed write only pushes message 3009; the caller gets neither a return value nor an
    // exception.
    try {
      setField(_m_contractNumber, newval);
    } catch (Exception e) {
      IlMessage  msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  /**
   * Get the user login that identifies the customer to the ISP.
   *
   */
  public String getISPLogin() {
    try {
      getField(_m_ISPLogin);
      return getm_ISPLogin();
    } catch (Exception e) {
      IlMessage  msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }    
  }
  
  /**
   * Set the user login that identifies the customer to the ISP.
   *
   */
  public void setISPLogin(String newval) {
    try {
      setField(_m_ISPLogin, newval);
    } catch (Exception e) {
      IlMessage  msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }    
  }
  
  /**
   * Get the user password that identifies the customer to the ISP.
   *
   */
  public String getISPPassword() {
    try {
      getField(_m_ISPPassword);
      return getm_ISPPassword();
    } catch (Exception e) {
      IlMessage  msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }    
  }
  
  /**
   * Set the user password that identifies the customer to the ISP.
   *
   */
  public void setISPPassword(String newval) {
    try {
      setField(_m_ISPPassword, newval);
    } catch (Exception e) {
      IlMessage  msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }    
  }
  
  /**
   * Get the customer's email address .
   *
   */
  public String getISPEmailAddress() {
    try {
      getField(_m_ISPEmailAddress);
      return getm_ISPEmailAddress();
    } catch (Exception e) {
      IlMessage  msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }    
  }
  
  /**
   * Set the customer's email address.
   *
   */
  public void setISPEmailAddress(String newval) {
    try {
      setField(_m_ISPEmailAddress, newval);
    } catch (Exception e) {
      IlMessage  msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }    
  }
  
  /**
   * Get the date the ISP service is in service.
   *
   */
  public java.util.Date getISPDateInService() {
    try {
      getField(_m_ISPDateInService);
      return getm_ISPDateInService();
    } catch (Exception e) {
      IlMessage  msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }    
  }
  
  /**
   * Set the date the ISP service is in service.
   *
   */
  public void setISPDateInService(java.util.Date newval) {
    try {
      setField(_m_ISPDateInService, newval);
    } catch (Exception e) {
      IlMessage  msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }    
  }
  
  /**
   * <p>The customerId field.</p>
   * 
   */
  public String getCustomerId() {
    try {
      getField(_m_customerId);
      return getm_customerId();
    } catch (Exception e) {
      IlMessage  msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }    
  }
  
  /**
   * <p>This Method change the value of the customerId field.</p>
   * 
   * @param newval this is the new string value of the customerId.
   */
  public void setCustomerId(String newval) {
    try {
      setField(_m_customerId, newval);
    } catch (Exception e) {
      IlMessage  msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }    
  }
  
  /**
   * <p>Get the customerName field.</p>
   * 
   */
  public String getCustomerName() {
    try {
      getField(_m_customerName);
      return getm_customerName();
    } catch (Exception e) {
      IlMessage  msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }    
  }
  
  /**
   * <p>This Method change the value of the customerName field.</p>
   * 
   * @param newval this is the new string value of the customerName.
   */
  public void setCustomerName(String newval) {
    try {
      setField(_m_customerName, newval);
    } catch (Exception e) {
      IlMessage  msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }    
  }
  
  /**
   * <p>The OaRefNum field.</p>
   * 
   */
  public String getOaRefNum() {
    try {
      getField(_m_oaRefNum);
      return getm_oaRefNum();
    } catch (Exception e) {
      IlMessage  msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }   
  }
  
  /**
   * <p>This Method change the value of the OaRefNum field.</p>
   * 
   * @param newval this is the new string value of the OaRefNum.
   */
  public void setOaRefNum(String newval) {
    try {
      setField(_m_oaRefNum, newval);
    } catch (Exception e) {
      IlMessage  msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }    
  }
  
  /**
   * <p>The belongToGroup field, to represents whether the circuit belongs
   * to the group.</p>
   */
  public boolean getBelongToGroup() {
    // Unlike the getters above, this one reads the field without getField, and a failure returns
    // false.
    try {
      return getm_belongToGroup();
    } catch (Exception e) {
      IlMessage  msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }    
  }
  
  /**
   * <p>This Method change the value of the belongToGroup field.</p>
   *
   *@param newval this is the new value of the belongToGroup.
   */
  public void setBelongToGroup(boolean newval) {
    try {
      setm_belongToGroup(newval);
    } catch (Exception e) {
      IlMessage  msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  /**
   * <p>The Get function for the associatedCircuit field.</p>
   */
  public ApCircuit getAssociatedCircuit() {
    try {
      return getm_associatedCircuit();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  /**
   * <p>The Set function for the associatedCircuit field.</p>
   *
   * @param newval this field denote the circuit associated with this activity.
   */
  public void setAssociatedCircuit(ApCircuit newval) {
    try {
      setm_associatedCircuit(newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  /**
   * <p>The get fucntion for the requestStatus field.</p>
   * 
   * <p>The returned value will represents the ISP service status.</p>
   */
  public ISPServiceStatusTP.ISPServiceStatus getRequestStatus() {
    try {
      return getm_RequestStatus();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }  
  
  /**
   * <p>The set function for the requestStatus field.</p>
   *
   *@param  newval this field denote ISP service status.
   */
  public void setRequestStatus(ISPServiceStatusTP.ISPServiceStatus newval) {
    try {
      setm_RequestStatus(newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  /**
   * <b><i>checkIfRejectResponse</i></b> is an internal method that checks the
   * status of the ISP request ,if it is rejected or not. A rejected request
   * completes the activity.
   * 
   * <p>Returns null when the request is not rejected.</p>
   * 
   * @param oStatus;this param returns the activity completion status.
   * @param oIsRejected;this param returns whether the response of notification
   * is reject or not
   */
  protected ErrorCode checkIfRejectResponse(BooleanHolder oIsRejected, 
      ActivityCompletionStatusHolder oStatus) {
    try {
      ErrorCode localStatus=null;
      // Only RE counts as a reject. A null or any other status leaves oStatus untouched, sets the
      // flag to false and returns null.
      if (getm_RequestStatus() == ISPServiceStatusTP.RE) {
        //Set the activity completion status codeName Negotiation Success
        oStatus.value=(ActivityCompletionStatusTP.ActivityCompletionStatus)
            ActivityCompletionStatusTP.def.findByCode(outputStstusCN);
        //complete the activity  
        localStatus=complete(oStatus.value);
        // The reject flag is set even when completing fails, so init still sees a reject; init
        // then returns errorCN because of the returned status.
        oIsRejected.value=true;
        if (localStatus != ErrorCode.successCN) {
              oStatus.value = ActivityCompletionStatusTP.Failure;
              IlSession.getSession().getMESSAGE_STACKVal().push
              (new IlMessage(596));
              return localStatus;
        }
        return ErrorCode.successCN;
      } else {
        oIsRejected.value=false;
        return localStatus;
      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    } 
  }
  
  /**
   * <b><i>callNotifyInterface</i></b> is an internal method that calls the
   * <b>OssInterface</b> to notify the ISP.
   * 
   * <p>The method returns the #ErrorCode# of the interface call.</p>
   * 
   * @param oIsAsyncResponse; this param returns whether the callNotify
   * interafce retrun asynchronic response or not.
   */
  protected ErrorCode callNotifyInterface(BooleanHolder oIsAsyncResponse) { 
    try {
      ErrorCode localStatus=null;
      // Call the interface to notify ISP service status
      localStatus = OssInterface.getOssInstance().
          notifyISP(getm_InterfaceOrderActions(),
          this);
      // Only an AC status sets the flag. Any other status, null included, leaves the value the
      // caller put in the holder, which init sets to false, so the response counts as synchronic.
      if(getm_RequestStatus() == ISPServiceStatusTP.AC){
        oIsAsyncResponse.value=true;
      }
      return localStatus;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  
  /**
   * <b><i>setInterfaceOrderActions</i></b> is an internal method that adds
   * the order action of the current activity to the interface order actions.
   * 
   * <p>The method returns #ErrorCode# object :</p>
   * 
   * <ul>
   * <li>ErrorCode.successCN - if it end up without problem.</li>
   * </ul>
   */
  protected ErrorCode setInterfaceOrderActions() {
    try {
      // add related order action object to the activity order actions   
      addm_InterfaceOrderActions(getorderActionRef());
      // The boolean from addm_InterfaceOrderActions is ignored, so adding an order action that is
      // already in the list still returns successCN.
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }  
  
  /**
   * <b><i>getRetryPolicy</i></b> returns the name of the retry policy.
   */
  protected String getRetryPolicy(){
    return mRetryPolicy;
  }
  
  /**
   * <b><i>activateRetryPolicy</i></b> is an internal method that starts the
   * automatic retry on the first execution, stops it on the last execution
   * and marks the activity as semi final.
   * 
   * <p>The method returns #ErrorCode# object :</p>
   * 
   * <ul>
   * <li>ErrorCode.successCN - if it end up without problem.</li>
   * </ul>
   */
  protected ErrorCode activateRetryPolicy() {
    try {
      ExecutionMode executionMode = null;
      TypedList msgParams=new TypedList(String.class);
      String retryPolicyName = null;
      // The first execution starts the retry policy and the last execution stops it. Every
      // execution, including one that is neither first nor last, marks the activity as semi final.
      // Each failing step pushes message 596 with an empty parameter list and returns errorCN
      // before the later steps run.
      executionMode = getActivityExecutionModeVal();
      // first execution of the activity
      if (executionMode == ExecutionMode.firstTimeCN) {
        retryPolicyName = getRetryPolicy();
        if (startAutomaticRetry(retryPolicyName)!= ErrorCode.successCN) {
          IlSession.getSession().getMESSAGE_STACKVal().push(
              596,msgParams,null,null,null,null,0);
          return ErrorCode.errorCN;
      }
    }
    // last execution of the activity
      if (executionMode == ExecutionMode.lastTimeCN) {
        if (stopAutomaticRetry() != ErrorCode.successCN) {
          IlSession.getSession().getMESSAGE_STACKVal().push(
              596,msgParams,null,null,null,null,0);
          return ErrorCode.errorCN;
        }
      }
        // mark the activity as semi final
        if (markAsSemiFinal()!= ErrorCode.successCN) {
          IlSession.getSession().getMESSAGE_STACKVal().push(
              596,msgParams,null,null,null,null,0);
          return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }catch(Exception e) {
      IlMessage msg=new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;      
    }
  }
  
  /**
   * <b><i>handleSyncronicResponse</i></b> is an internal method that
   * handles the synchronic response from the notification method,
   * which responsible for two operations :<br>
   * 
   * - Filling all the information needed from the NotifyIsp activity.<br>
   * - Completing the activity.
   * 
   * @param oStatus; return activity completion status
   */
  protected ErrorCode handleSyncronicResponse(
      ActivityCompletionStatusHolder oStatus ){
      try {
        ErrorCode localStatus=null;
        localStatus = setISPfromResponse();
        // A copy failure returns errorCN without completing the activity, setting Failure or
        // pushing message 596; init sets Failure when it sees the error.
        if (localStatus != ErrorCode.successCN) {
          return ErrorCode.errorCN;
        }
      // complete the activity
      localStatus = complete(oStatus.value);
        // A failed completion sets Failure and pushes message 596, but returns the code from
        // complete rather than errorCN.
        if (localStatus != ErrorCode.successCN) {
          oStatus.value = ActivityCompletionStatusTP.Failure;
          IlSession.getSession().getMESSAGE_STACKVal().push
                       (new IlMessage(596));
              return localStatus;
        }
        return ErrorCode.successCN;
      } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
  }
  
  /**
   * <b><i>init</i></b> is an internal method that calls the notification
   * interface and handles its response. It calls the internal methods :<br>
   * <ul>
   *   <li>getNegOrderAction
   *   <li>setInterfaceOrderActions
   *   <li>callNotifyInterface
   *   <li>checkIfRejectResponse
   *   <li>activateRetryPolicy
   *   <li>handleSyncronicResponse
   * </ul>
   * 
   * @param ioIsToPromptForm return whether there is a form need to be prompted.
   * @param oStatus return activity completion status
   */
  @Override
  protected ErrorCode init( BooleanHolder ioIsToPromptForm,
      ActivityCompletionStatusHolder oStatus){
    try { 
      //declarations
      TypedList msgParams=new TypedList(String.class);
      ErrorCode localStatus=null;
      boolean isAsyncResponse=false;
      boolean isRejected=false;
      // Get the current activity order action which is valid (included
      // in the activity order action list).
      localStatus = getNegOrderAction();
      // getNegOrderAction refreshes orderActionRef, and setInterfaceOrderActions adds that
      // reference next. Swapping the two would add the reference as it was before the refresh.
      if (localStatus != null && localStatus != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      // connect the activity with the orderActionRef order action
      localStatus =  setInterfaceOrderActions();
      if (localStatus != null && localStatus != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
    // initialize the out parameter to invoke the callNotifyInterface
      //of the OssInterface
      BooleanHolder boolH=new BooleanHolder(isAsyncResponse);
      // Call the notify response interface through the activity
      if(callNotifyInterface(boolH)!=ErrorCode.successCN) {
        // The interface call failed, so the activity is marked Failure; neither the async flag nor
        // the request status is looked at.
        oStatus.value = ActivityCompletionStatusTP.Failure;
        IlSession.getSession().getMESSAGE_STACKVal().push(
            new IlMessage(596));
        return ErrorCode.errorCN;
      }
    // get the value from the out parameter
      isAsyncResponse=boolH.value;
    // initialize the out parameter to invoke the  checkIfRejectResponse
    //of the activity
      boolH.value=isRejected;
     //Upon receiving request status set negotiate appropriate activity
      //completion status.
      localStatus = checkIfRejectResponse(boolH,oStatus );
    // get the value from the out parameter
      isRejected=boolH.value;
      // checkIfRejectResponse returns null, not successCN, when the request is not rejected. The
      // null test is what lets a non-rejected response go on to the async or synchronic branch.
      if (localStatus != null && localStatus != ErrorCode.successCN) {
          return ErrorCode.errorCN; 
      }
      // A rejected request has already been completed inside checkIfRejectResponse. This branch
      // therefore comes before the async one and neither starts the retry policy nor copies the
      // ISP attributes.
      if(isRejected) {
        return ErrorCode.successCN;
      }
      else if(isAsyncResponse) {
        // On this path the activity is not completed; it is marked semi final and left waiting
        // under the retry policy. No message 596 is pushed here because activateRetryPolicy pushes
        // its own.
        localStatus=activateRetryPolicy();
        if (localStatus != null && localStatus != ErrorCode.successCN) {
          oStatus.value = ActivityCompletionStatusTP.Failure;
          return ErrorCode.errorCN;
        }       
      } else {
        // Handler for non asynch interface.
        localStatus=handleSyncronicResponse(oStatus);
      // handleSyncronicResponse completed the activity with the value oStatus carried on entry.
      // checkIfRejectResponse writes oStatus only on a reject, so that is still the caller's
      // value; a failure here replaces it with Failure.
      if(localStatus != null && localStatus != ErrorCode.successCN) {
                oStatus.value = ActivityCompletionStatusTP.Failure;
                return ErrorCode.errorCN;
              }    	  
	  }
      return ErrorCode.successCN;  
    }catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  
  /**
   * <b><i>stopRetryPolicy</i></b> is an internal method that stops the
   * automatic retry, unless this is the first execution of the activity.
   * 
   * <p>The method returns #ErrorCode# object :</p>
   * 
   * <ul>
   * <li>ErrorCode.successCN - if it end up without problem.</li>
   * </ul>
   */
  protected ErrorCode stopRetryPolicy(){
    try {
      TypedList msgParams=new TypedList(String.class);
      // The retry policy is stopped on every execution except the first; on the first execution
      // nothing is called and successCN is returned.
      if(getActivityExecutionModeVal()!= ExecutionMode.firstTimeCN) {
        if (stopAutomaticRetry()!=ErrorCode.successCN) {
          IlSession.getSession().getMESSAGE_STACKVal().push
          (596,msgParams,null,null,null,null,
          0);
        return ErrorCode.errorCN;
        }
      }
      return ErrorCode.successCN;
    } catch (Exception e ){
      IlMessage msg=new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    
  }
  
  /**
   * <b><i>editEntityData</i></b> copies the activity attributes to the ISP
   * object and the end point and stops the retry policy.
   * 
   * @param oStatus return activity completion status.
   */
  @Override
  public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus) {
    try {
      ErrorCode localStatus=null;
      localStatus=setISPfromResponse();
      // A copy failure leaves oStatus as the caller set it; only a failure to stop the retry
      // policy sets Failure.
      if(localStatus!=ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      // The copy comes before the stop, so a failed copy returns while the retry policy is still
      // running.
      localStatus=stopRetryPolicy();
      if(localStatus!=ErrorCode.successCN) {
        oStatus.value = ActivityCompletionStatusTP.Failure;
        return ErrorCode.errorCN;
      }
      oStatus.value = ActivityCompletionStatusTP.Success;
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  
  /**
   * <b><i>getEndPointItem</i></b> is an internal method that returns the
   * B end point of the circuit product of the activity.
   * 
   * @param oEndPoint; returns the end point, left unchanged when the
   * product is not a circuit.
   */
  protected ErrorCode getEndPointItem(ApEndPointLocationHolder oEndPoint) {
    try {
      ApItem product=null;
      ApCircuit apCircuit=null;
      ApItemHolder productH=new ApItemHolder(product);
      getProduct(productH);
      product=productH.value;
      // A missing product is an error with message 60. A product that is not a circuit is not an
      // error; it returns successCN and leaves the holder as the caller filled it.
      if(product==null) {
        IlSession.getSession().getMESSAGE_STACKVal().push(
            new IlMessage(60));
        return ErrorCode.errorCN;
      }
      // only a circuit carries the end point
      if(product instanceof ApCircuit) {
        apCircuit=(ApCircuit)product;
        // Only end point B of the circuit is used.
        oEndPoint.value=apCircuit.getEndPointB();
      }
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  
  /**
   * <b><i>processAsyncResponse</i></b> handles the response that comes
   * asynchronicly from OSS: it passes the response to the
   * <b>OssInterface</b>, copies the ISP attributes and stops the retry
   * policy.
   * 
   * @param response; the response the comes asynchoniclly from OSS.
   * @param io_oStatus; return whether this response from OSS end up with positive result.
   * @param io_completionStatus; return activity completion status.
   */
  public ErrorCode processAsyncResponse(Cookie response,
      BooleanHolder io_oStatus, 
      ActivityCompletionStatusHolder io_completionStatus){
    try {
      TypedList msgParams=new TypedList(String.class);
      ApEndPointLocation endPoint=null;
      ErrorCode localStatus=null;
      //initialize the completion status as false, it is set to true
      //only at the end of a successful process.
      io_oStatus.value=false;
      //initialize the parameter that shall contain the endpoint object
      ApEndPointLocationHolder endPointH=new ApEndPointLocationHolder(endPoint);
      //initialize the out parameter as endpoint item
      localStatus=getEndPointItem(endPointH);
      //update the variable from the holder object
      endPoint=endPointH.value;
      // The end point is looked up before the response is passed on, so a missing product stops
      // processing with message 60 before the interface sees the response.
      if(localStatus!=ErrorCode.successCN) {
          return ErrorCode.errorCN;
      } else {
        // Handle the response notify interface
        if(OssInterface.getOssInstance().notifyISPResponse(
            response.getResponseString(),response.getContextString(),
            this)!=ErrorCode.successCN) {
              return ErrorCode.errorCN;
        } else {
          // Handle the ISP values attributes
          localStatus=setISPfromResponse();
          // setISPfromResponse copies the activity's own attributes, so it runs only after
          // notifyISPResponse has been given this activity together with the response and context
          // strings.
          if(localStatus!=ErrorCode.successCN) {
            return ErrorCode.errorCN;   
          } else {
            // Set the requestResponse
            io_completionStatus.value=ActivityCompletionStatusTP.Success;
          // Stop the retry policy
          localStatus=stopRetryPolicy();
            // io_completionStatus is already Success at this point. If stopping the retry fails,
            // it stays Success while io_oStatus stays false and errorCN is returned.
            if(localStatus!=ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }              
          // Set the process status as positive 
          io_oStatus.value=true;
          }        
        }
      }
      //return the process status.
      return ErrorCode.successCN;
    }catch (Exception e) {
      IlMessage msg=new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }    
  }
  /**
   * <b><i>isADSL1SSserviceType</i></b> is an internal method that returns
   * whether the circuit belongs to the ADSL1 Single Session service
   * type group :
   * <ul>
   * <li>1SS</li>
   * </ul>
   * 
   * @param iApCircuit the circuit to check.
   */
  protected boolean isADSL1SSserviceType(ApCircuit iApCircuit){
    // Any exception, including one from a null circuit, gives false, the same answer as for a
    // circuit outside the 1SS group.
    try {
    //if service type is belong to the ADSL 1 Single session.
      if (!iApCircuit.isBelongToGroup("1SS")){
           return false; 
      } return true;
    } catch (Exception e) {
       IlMessage msg=new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }
  
  /**
   * <b><i>checkServiceTypeSuitability</i></b> is an internal method that checks
   * if the ISP service is ADSL 1 Single Session service type or not, and
   * marks the activity as belonging to the group if it is.
   * 
   * <p>The method return #ErrorCode# object :</p>
   * 
   * <ul>
   *   <li> ErrorCode.successCN if the check end up without problem.</li>
   * </ul>
   */
  private ErrorCode checkServiceTypeSuitability(ApCircuit iApCircuit){
    try {
      //if service type is belong to the ADSL 1 Single session.
        if(isADSL1SSserviceType(iApCircuit)) {
          // Set the belong to group boolean attribute to true .
          setm_belongToGroup(true);
        }
        // The flag is only ever set to true here and never reset, so a true from an earlier call
        // stays.
        return ErrorCode.successCN;
    } catch (Exception e) {
       IlMessage msg=new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }  
  
  /**
   * <b><i>checkMandtoryAttributes</i></b> is an internal method that
   * check if the mandatory attributes contain null value or not.
   * 
   * <ul>
   *   <li> ErrorCode.successCN if all the manadtory attributes filled.
   *   <li> ErrorCode.errorCN if atleast one of the mandatory attributes
   * are without value; one message lists all the missing attributes.
   * </ul>
   */
   protected ErrorCode checkMandtoryAttributes(){
     try {
       //declaration
       String translatedStr = null;
       TypedList msgParams=new TypedList(String.class);
       // Each missing attribute appends a space and its translated name. For example, two missing
       // names A and B give " A B". Only null counts as missing; an empty string passes.
       String errStr="";
       
       // check if contract is null
       if(getm_contractNumber()== null) {
          translatedStr = ApController.getDecodeByValidValue(
                 StringTranslationTP.CNTRNUM);
           errStr+=" "+translatedStr;        
       }
       // check if log in is null
        if(getm_ISPLogin()== null) {
            translatedStr = ApController.getDecodeByValidValue(
            StringTranslationTP.SKNLogin);
            errStr+=" "+translatedStr;
        }
        // check if password is null
        if(getm_ISPPassword()== null) {
            translatedStr = ApController.getDecodeByValidValue(
            StringTranslationTP.SKNPassword);
             errStr+=" "+translatedStr;
        }
        // check if mail is null
        if(getm_ISPEmailAddress()== null) {
            translatedStr = ApController.getDecodeByValidValue(
            StringTranslationTP.SKNmail);
          errStr+=" "+translatedStr; 
        }
        // check if date is null
        if(getm_ISPDateInService()== null) {
            translatedStr = ApController.getDecodeByValidValue(
                    StringTranslationTP.SKNDate);
            errStr+=" "+translatedStr;
        }
        // All missing names go out in a single message 598 with one parameter, not one message per
        // attribute.
        if(!errStr.equals("")) {
          msgParams.add(errStr);
          IlSession.getSession().getMESSAGE_STACKVal().push
         (598,msgParams,null,null,null,null,0);
          return ErrorCode.errorCN;
        } return ErrorCode.successCN;
     }catch(Exception e) {
       IlMessage msg=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(msg);
       return ErrorCode.errorCN;
     }     
   }
   
   /**
    * <b><i>isContractValid</i></b> is internal method that checkes if the
    * contract is valid or not.
    * 
    *@return TRUE always.
    */
   protected boolean isContractValid() {
     // Always true here; checkEntityData calls unvalidContractNumber only when an override returns
     // false.
     return true;
   }
   
   /**
    * <b><i>unvalidContractNumber</i></b> is internal method that reports
    * that the used contract number is unvalid.
    * 
    */
   protected void unvalidContractNumber() {
     try {
       IlSession.getSession().getMESSAGE_STACKVal().push
         (603,new TypedList(String.class),null,null,null,null,0);
     } catch(Exception e) {
       IlMessage msg = new IlMessage(3009, e, true);
       IlSession.getSession().getMessageStack().push(msg);
     }
   }
   
  /**
   * <b><i>checkEntityData</i></b> is an internal method that check the
   * enterity data.
   * 
   * <ul>
   *   <li>ErrorCode.successCN if all the manadtory attributes filled and
   *   the contract is valid.
   *   <li>ErrorCode.errorCN otherwise; the activity is marked by failure
   *   if attributes are found empty.
   * </ul>
   * 
   * @param oStatus return activity completion status.
   * 
   */
  @Override
  public ErrorCode checkEntityData( 
      ActivityCompletionStatusHolder oStatus) {
    try {
      ErrorCode localStatus=null;
      localStatus=checkMandtoryAttributes();
      // Only the mandatory-attribute check marks the activity Failure. An invalid contract pushes
      // message 603 and returns errorCN with oStatus unchanged.
      if(localStatus != ErrorCode.successCN){
        oStatus.value = ActivityCompletionStatusTP.Failure;
        return ErrorCode.errorCN; 
      }
      // check if the contract number is valid or not
      if (!isContractValid()){
        // isContractValid always returns true in this class, so this call is reached only through
        // an override.
        unvalidContractNumber();
        return ErrorCode.errorCN; 
      } return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  
  /**
   * <b><i>initActivityAttr</i></b> is an internal method that initializes
   * the contract number from the end point and the reference number from
   * the order action.
   * 
   * @param iEndPoint;the endpoint object which is the source of the
   * contract number.
   * 
   */
  
  protected ErrorCode initActivityAttr(ApEndPointLocation iEndPoint){
    try {
        // A null end point, which getEndPointItem leaves for a product that is not a circuit, ends
        // in the catch block. The method then returns errorCN with message 3009 and sets neither
        // attribute.
        setContractNumber(iEndPoint.getContractNumber());
        setOaRefNum(getorderActionRef().getReferenceNumberVal());
          return ErrorCode.successCN;
    } catch (Exception e ) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }  
  
  /**
   * <b><i>initNegotiableActivity</i></b> initializes the activity from the
   * end point, the order action and its customer.
   * 
   * <p>The method returns #ErrorCode# object :</p>
   * 
   * <ul>
   * <li>ErrorCode.successCN - if it end up without problem.</li>
   * </ul>
   * 
   * @param ioIsToPromptForm; whether there is a form need to be prompted.
   * @param oStatus;return the completion status.
   */
  @Override
  protected ErrorCode initNegotiableActivity(
    BooleanHolder ioIsToPromptForm,ActivityCompletionStatusHolder oStatus){
    try {
      ApEndPointLocation endPoint=null;
      //initialize the process status as null 
      ErrorCode localStatus=null;
      //set the endpoint location.
      ApEndPointLocationHolder endPointH=new ApEndPointLocationHolder(endPoint);
      //get the endpoint.
      localStatus=getEndPointItem(endPointH);
      // The end point is taken from the holder before the status check. For a product that is not
      // a circuit it stays null and is passed that way to initActivityAttr.
      endPoint=endPointH.value;
      if(localStatus!=ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }else {
        // Update the order action attribute 
        localStatus=getNegOrderAction();
        // getNegOrderAction must run before setCustomerInfo and initActivityAttr, since both read
        // getorderActionRef().
        if(localStatus!=ErrorCode.successCN) {
          return ErrorCode.errorCN;   
        } else {
          // Refill the customer attributes from the order action
          localStatus=setCustomerInfo();
          if(localStatus!=ErrorCode.successCN) {
            return ErrorCode.errorCN;   
          } else {
            // Initialize the activity attributes 
            localStatus=initActivityAttr(endPoint);
          if(localStatus!=ErrorCode.successCN) {
              return ErrorCode.errorCN;     
          }
          return ErrorCode.successCN;
          }
        }     
      }
    } catch (Exception e) {
      IlMessage msg=new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  
  /**
   * <b><i>getSpecificOrderAction</i></b> is internal method that
   * gets the order action of the activity.
   * 
   * <ul>
   * <li> ErrorCode.successCN - if it end up without problem.
   * <li> ErrorCode.errorCN - if the order action cannot be found.
   * </ul>
   * 
   * @param orderActionH; returns the order action object.
   */
  protected ErrorCode getSpecificOrderAction(OmOrderActionHolder orderActionH){
     try {
       //declaration
       StringTranslationTP.StringTranslation stringToTranslate = null;
       String translatedStr = null;
       // Success needs both successCN from getOrderAction and a non-null order action. Either
       // failure pushes message 153, with the translation of StringTranslationTP.ORA as its
       // parameter.
       if(getOrderAction(orderActionH) == ErrorCode.successCN
           && orderActionH.value!=null){ 
         return ErrorCode.successCN;
       }
       else {
         stringToTranslate = StringTranslationTP.ORA;
         translatedStr = ApController.getDecodeByValidValue(stringToTranslate);
         String[]msgParams={translatedStr};
           IlSession.getSession().getMESSAGE_STACKVal().push(
           153,msgParams,null);
          return ErrorCode.errorCN;           
      }
    } catch (Exception e) {
      IlMessage msg=new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }    
  }
  
  /**
   * <b><i>getNegOrderAction</i></b> is internal method that
   * gets the order action of the activity and stores it as the order
   * action reference.
   * 
   * <ul>
   *   <li> ErrorCode.successCN - if it end up without problem.
   * </ul>
   */
  protected ErrorCode getNegOrderAction(){
     try {
       //declaration
       OmOrderActionHolder omOaH=null;
       ErrorCode localStatus=null;
       omOaH=new OmOrderActionHolder(getorderActionRef());
       localStatus = getSpecificOrderAction(omOaH);       
       // The order action reference is overwritten with the holder value even when the lookup
       // fails. After an error, orderActionRef holds whatever getOrderAction left in the holder,
       // possibly null.
       setorderActionRef(omOaH.value);
       if(localStatus!=ErrorCode.successCN ){
         return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg=new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }    
  }
  
  /**
   * <b><i>setCustomerInfo</i></b> is an internal method that set the customer
   * attributes from the customer of the order action that correspond to the
   * current activity.
   * 
   * <ul>
   *   <li>ErrorCode.successCN - if it end up without problem.</li>
   * </ul>
   */  
  protected ErrorCode setCustomerInfo(){
    try {
      //declaration
      String custId=null;
      // The customer id is stored before the customer lookup, so it stays set even if the lookup
      // or the name building then fails. The name is the first name, a space and the last name:
      // first name F and last name L give "F L". A null part appears as the text null, by Java
      // string concatenation.
      MlCustomer mlCustomer=null;
      // Get the customer id from the order action object            
      custId = getorderActionRef().getCustomerIdVal();
      // set the customer id as the we received it
      setCustomerId(custId);
      //get the customer object by Id.
      mlCustomer=MlCustomer.GetCustomerByCustomerId(custId);
      // The customer name is the first name followed by the last name
      setCustomerName(mlCustomer.getFirstNameVal()+" "
          +mlCustomer.getLastNameVal());
      // Return the final status
      return ErrorCode.successCN;
    } catch(Exception e) {
      IlMessage msg=new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  /**
   * <p>The <b>setISPObjInfo</b> is an internal method that set the ISP
   * object atributes of the order action from the activity attributes.</p> 
   *
   * <ul>
   *   <li>ErrorCode.successCN - if it end up without problem.
   * </ul>
   * 
   * @param iOmOA;the order action whose ISP object is updated.
   */
  protected ErrorCode setISPObjInfo(OmOrderAction iOmOA) {
    // Every ISP field on the order action's ISP object is overwritten from the activity, nulls
    // included. The contract number is not copied here; it goes to the end point instead.
    try {
      // initialize the Omisp object
      Omisp lOmisp=null;
      // create the Omisp object if it isn't exist or returns the existing
      //item.
      lOmisp = iOmOA.getOrCreateISP();
          // Update the ISPLogin attribute of the created object
          lOmisp.setISPLogin(getm_ISPLogin());
          // Update ISP Password attributes
          lOmisp.setISPPassword(getm_ISPPassword());
          // Update ISP EmailAddress
          lOmisp.setISPEmailAddress(getm_ISPEmailAddress());
          // Update ISP Date
          lOmisp.setISPDateInService(getm_ISPDateInService());
          return ErrorCode.successCN;
    }catch(Exception e) {
      IlMessage msg=new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  
  /**
   * <p>The <b>setEndPointInfo</b> is an internal method that sets the
   * contract number of the end point from the activity, when the end point
   * has none.</p>
   * 
   * <ul>
   *   <li>ErrorCode.successCN - if it end up without problem.
   * </ul>
   * 
   * @param ioEndPoint;the end point whose contract number is updated.
   */
   protected ErrorCode setEndPointInfo(ApEndPointLocationHolder ioEndPoint) {
      try {
        // ioEndPoint.value must be set; a null end point ends in the catch block and returns
        // errorCN.
        String tempContract=null;
          // Get the contract number from the endpoint , if it's null take it
          // from the NotifyISP activiy.
          tempContract = ioEndPoint.value.getContractNumber();
          // An end point that already has a contract number keeps it, even when the activity holds
          // a different one. Only a null is replaced, and it is replaced by null again if the
          // activity field is null too.
          if(tempContract == null) {
            // Update the contract number of the endpoint by the value filled
            // in the NotifyISP activity
            ioEndPoint.value.setContractNumber(getm_contractNumber());
          }
          return ErrorCode.successCN;   
      }catch(Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
   }
  
  /**
   * <p>The <b>setISPfromResponse</b> is internal method responsible for
   * setting the ISP object of the order action and the contract number of
   * the endpoint from the NotifyISP activity's attributes.</p>
   * 
   * <ul>
   *   <li>ErrorCode.successCN - if it end up without problem.</li>
   *   <li>ErrorCode.errorCN - otherwise.</li>
   * </ul>
   */
   protected ErrorCode setISPfromResponse() {
    try {
      //declaration
      ApEndPointLocation endPoint=null;
      //declaration of local error code that points to the process status
      ErrorCode localStatus=null;
      OmOrderAction omOA=null;
      
      ApEndPointLocationHolder endPointH=new ApEndPointLocationHolder(endPoint);
      // get the endpoint of the circuit
      localStatus=getEndPointItem(endPointH);
      endPoint=endPointH.value;
      // The end point is resolved first, so a missing product fails before the ISP object is
      // touched.
      if(localStatus!=ErrorCode.successCN) {
       return ErrorCode.errorCN;   
      }
      // The holder starts out null, unlike in getNegOrderAction, which seeds it with
      // orderActionRef.
      OmOrderActionHolder omOAH=new OmOrderActionHolder(omOA);  
      // Get specific order action referenced by the activity
      localStatus=getSpecificOrderAction(omOAH);
      omOA=omOAH.value;
      if(localStatus!=ErrorCode.successCN) {
          return ErrorCode.errorCN;
      } else 
      if(localStatus==ErrorCode.successCN) {
        //update/create the ISP object
        localStatus=setISPObjInfo(omOA);
      
        // The ISP object is updated before the end point. If the end point step then fails, the
        // ISP object changes have already been made.
        if(localStatus!=ErrorCode.successCN) {
          return ErrorCode.errorCN;            
        }else {
          //update the contract number attribute at the EP from the
          //NotifyISP activity attribute. 
          localStatus=setEndPointInfo(endPointH);
          endPoint=endPointH.value;
          if(localStatus!=ErrorCode.successCN) {
            return ErrorCode.errorCN;      
          }
        }
      }
     return ErrorCode.successCN; 
    }catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }    
   }
   
   /**
    * <p>The <b>isManuallyCompletionAllowed</b> tells whether the user may
    * complete the activity manually.</p>
    * 
    *@return TRUE always for allowing the user complete the activity.
    */
   protected boolean isManuallyCompletionAllowed() {
     // Always true in this class, so manual completion is never refused here.
     return true;   
   }
   
   /**
    * <b><i>run</i></b> runs the activity of the given step.
    * 
    * @param step the step instance to run.
    */
   public static void run(StepInst step) {
       // Runs the activity of the step through the ActivityManager instance.
       ActivityManager.getInstance().runActivity(step);
   }
}
