package mellano.oms.alcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ExternalResponse;
import mellano.ofc.process.ProcessTask;
import mellano.oms.ahi.Base;
import mellano.oms.ics.XmlStore;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.omscontext.Context;
import mellano.oms.osmediation.ServiceReply;

/** Cookie business object */
abstract public class Cookie extends IlEntity implements BusinessObject,
                                                            ExternalResponse {
	/** Primary Key property name for this entity */
	public static final String atch$Cookie$PrimaryKey = "ObjName";
   /**
    * Initialize from the DataManager the Cookie object with the given
    * primary key
    * @param pk The primary key
    * @return IlEntity
    */
	public static IlEntity find(String pk) {
        // Looks up an existing Cookie through the DataManager; the result is cast to IlEntity, not
        // to Cookie.
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(Cookie.class, pk);
	}
	/**
	 * Create new Cookie business object bo with the given arguments
	 * @param pk the primary key
	 * @return The newly created IlEntity object
	 * @throws DataManagerException
	 */
    public static IlEntity create(String pk) throws DataManagerException {
        // Any DataManagerException from the DataManager reaches the caller unhandled.
        return (IlEntity)DataManagerFactory.get().create(Cookie.class, pk);
    }
   /** The class name of the object that is supposed to handle the 'Async Response" */
    public static String asyncResponceClassName = "mellano.oms.ahi.Base";
   /** The method name of the object that is supposed
    * to handle the 'Async Response". */
    public static String asyncResponceMethodName = "processAsyncResponce";

   /** ServiceReply object associated with this Cookie */
    protected ServiceReply replyObj = new ServiceReply();

   /**
    * Returns the ServiceReply object associated with this Cookie
    * @return mellano.oms.osmediation.ServiceReply
    */
    public mellano.oms.osmediation.ServiceReply getServiceReply(){
      return replyObj;
    }
   /**
    * Sets the ServiceReply associated with this Cookie
    * @param reply
    */
    public void setServiceReply(mellano.oms.osmediation.ServiceReply reply){
      this.replyObj = reply;
    }
   /** getstepInstanceId abstract getter */
    abstract protected String getstepInstanceId();
   /** setstepInstanceId abstract setter */
    abstract protected void setstepInstanceId(String stepInstanceId);
   /** getsyncGroupId abstract getter */
    abstract protected String getsyncGroupId();
   /** setsyncGroupId abstract setter */
    abstract protected void setsyncGroupId(String syncGroupId);
   /** getinterfaceName abstract getter */
    abstract protected String getinterfaceName();
   /** setinterfaceName abstract setter */
    abstract protected void setinterfaceName(String interfaceName);
   /** getclassName abstract getter */
    abstract protected String getclassName();
   /** setclassName abstract setter */
    abstract protected void setclassName(String className);
   /** getmethodName abstract getter */
    abstract protected String getmethodName();
   /** setmethodName abstract setter */
    abstract protected void setmethodName(String methodName);
   /** getresponse abstract getter */
    abstract protected java.util.List getresponse();
   /** setresponse abstract setter */
    abstract protected void setresponse(java.util.List response);
   /** getcaseId abstract getter */
    abstract protected String getcaseId();
   /** setcaseId abstract setter */
    abstract protected void setcaseId(String caseId);
   /** getdata abstract getter */
    abstract protected String getdata();
   /** setdata abstract setter */
    abstract protected void setdata(String data);
   /** getdataObject abstract getter */
    abstract protected Object getdataObject();
   /** setdataObject abstract setter */
    abstract protected void setdataObject(Object data);
   /** getcontext abstract getter */
    abstract protected String getcontext();
   /** setcontext abstract setter */
    abstract protected void setcontext(String context);
   /** getxmlStore abstract getter */
    abstract protected XmlStore getxmlStore();
   /** setxmlStore abstract setter */
    abstract protected void setxmlStore(XmlStore xmlStore);
   /** getNotActiveOAs abstract getter */
    abstract protected ListSet getNotActiveOAs();
   /** setNotActiveOAs abstract setter */
    abstract protected void setNotActiveOAs(ListSet not_active_O_As);
   /** getrequestId abstract getter */
    abstract protected String getrequestId();
   /** setrequestId abstract setter */
    abstract protected void setrequestId(String requestId);


  /**getXmlStoreVal*/
  public XmlStore getXmlStoreVal (){
    try{
      return getxmlStore();
    } catch(Exception e){
      // Failures are pushed to the session message stack as message 3009, not thrown. The getter
      // then returns null, so null can mean either "unset" or "failed".
      IlMessage msg = new IlMessage(3009, e ,  true );
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /**setXmlStoreVal*/
  public void setXmlStoreVal (XmlStore xmlStoreValue){
    try{
      setxmlStore(xmlStoreValue);
    } catch(Exception e){
      IlMessage msg = new IlMessage(3009, e ,  true );
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Get class name of Object to be processed
   * @return Class Name
   */
  public String getClassNameVal() {
    try {
      return getclassName();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /**
   * Set class name of Object to be processed
   * @param newval Class Name
   * @return ErrorCode
   */
  public ErrorCode setClassNameVal(String newval) {
    try {
      setclassName(newval);
      // The setters report the outcome as an ErrorCode instead of throwing. The exception itself
      // is only on the message stack.
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Get method name of Object to be processed
   * @return Method Name
   */
  public String getMethodNameVal() {
    try {
      return getmethodName();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /**
   * Set method name of Object to be processed
   * @param newval Method Name
   * @return ErrorCode
   */
  public ErrorCode setMethodNameVal(String newval) {
    try {
      setmethodName(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Get step instance Id of Object to be processed
   * @return step instance Id
   */
  public String getStepInstanceIdVal() {
    try {
      return getstepInstanceId();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /**
   * Set step instance Id of Object to be processed
   * @param newval step instance Id
   * @return ErrorCode
   */
  public ErrorCode setStepInstanceIdVal(String newval) {
    try {
      setstepInstanceId(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Get reponse of Object to be processed
   * @return reponse
   */
  public java.util.List getResponseVal() {
    try {
      return getresponse();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    // On failure this returns the shared immutable empty list, not null. Callers must not add to
    // it.
    return java.util.Collections.EMPTY_LIST;
  }

  /**
   * Set reponse of Object to be processed
   * @param newval reponse
   * @return ErrorCode
   */
  public ErrorCode setResponseVal(java.util.List newval) {
    try {
      setresponse(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Get case Id of Object to be processed
   * @return case Id
   */
  public String getCaseIdVal() {
    try {
      return getcaseId();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /**
   * Set case Id of Object to be processed
   * @param newval case Id
   * @return ErrorCode
   */
  public ErrorCode setCaseIdVal(String newval) {
    try {
      setcaseId(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Get data is a string
   * @return data
   */
  public String getResponseString() {
    try {
      return getdata();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
  /**
   * Set data is a string
   * @param data
   */
  public void setResponseString(String data) {
    try {
      setdata(data);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  /**
   * Get data is an object
   * @return data
   */
  public Object getResponseObject() {
    try {
      Object retval= null;
      // A non-String object wins over the string data. Storing a String later does not clear an
      // earlier object, so the object is still returned.
      if (getdataObject()!=null) {
        retval =  getdataObject();
      }
      else {
        retval = getdata();
      }
      return retval;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
  /**
   * Set data is an object
   * @param data
   */
  public void setResponseObject(Object data) {
    try {
      // Only String values go to the string field. Everything else, null included, goes to the
      // object field.
      if (data instanceof String) {
        setdata( (String) data);
      }
      else {
        setdataObject(data);
      }
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /** getContextString*/
  public String getContextString() {
    try {
      return getcontext();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /** setContextString*/
  public void setContextString(String context) {
    try {
      setcontext(context);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  /** getContextObject*/
  public Object getContextObject() {
    try {
      Object retval= null;
      // Same rule as getResponseObject: a stored Context wins over the context string.
      if (getContextObj()!=null) {
        retval =  getContextObj();
      }
      else {
        retval = getcontext();
      }
      return retval;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /** setContextObject*/
  public void setContextObject(Object context) {
    try {
      if (context instanceof String) {
        setcontext( (String) context);
      }
      else {
        // Any value that is neither a String nor null must be a Context. Otherwise the cast
        // throws, and the exception is reported as 3009.
        setContextObjVal((Context)context);
      }
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }


  /** setContextObjVal*/
  public void setContextObjVal(Context contextObj) {
    setContextObj(contextObj);
  }

  /** getContextObjVal*/
  public Context getContexObjtVal() {
    return getContextObj();
  }

  /** setContextObj*/
  protected abstract void setContextObj(Context contextObj);
  /** getContextObj*/
  protected abstract Context getContextObj();


  /**getNotActiveOAsVal*/
  public mellano.epi.util.ListSet getNotActiveOAsVal (){
    try{
      return getNotActiveOAs();
    } catch(Exception e){
      IlMessage msg = new IlMessage(3009, e ,  true );
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /**setNotActiveOAsVal*/
  public void setNotActiveOAsVal (mellano.epi.util.ListSet i_OAs){
    try{
      setNotActiveOAs(i_OAs);
    } catch(Exception e){
      IlMessage msg = new IlMessage(3009, e ,  true );
      IlSession.getSession().getMessageStack().push(msg);
    }
  }


  /**
   * Perform response. The method which will be called is the one from the
   * interface specified along a step instance
   *
   * @param assignment the process task that call has been performed on
   * @param io_oCompleteSFActivity Holds a Boolean indication whether the
   *                               step instance owner activity should
   *                               complete its execution
   * @param io_completionStatus the value of the status returned by the
   *                            processed activity
   * @return Success: ErrorCode.successCN, Error: ErrorCode.errorCN
   */
  public mellano.oms.infra.ErrorCode performMethod(mellano.oms.ahi.Assignment assignment,
                                                  BooleanHolder io_oCompleteSFActivity,
                                                  ActivityCompletionStatusHolder
                                                  io_completionStatus) {
    try {
      mellano.oms.ahi.Base actContextObj = null;
      boolean usingDefaultMethod = false;
      Object ctxObj = null;
      // If either name is missing, both are replaced by the defaults. The setters store them on
      // the cookie, so later calls see the defaults too.
      if ( (getclassName() == null) || (getmethodName() == null)) {
        setclassName(asyncResponceClassName);
        setmethodName(asyncResponceMethodName);
        usingDefaultMethod = true;
      }

      // Class.forName throws instead of returning null for an unknown class, so that case ends in
      // the catch below as 3009.
      Class pClass = Class.forName(Utils.strCast(getclassName()));
      if (pClass == null) {
        IlSession.getSession().getMESSAGE_STACKVal().push(381,
                                                 new TypedList(String.class),
                                                 null,
                                                 null,
                                                 null,
                                                 null,
                                                 0);
        return ErrorCode.errorCN;
      }

      String methodName = getmethodName();
      java.lang.reflect.Method pFunc = null;
      // getMethods lists public methods, inherited ones included. The first one with a matching
      // name is used, whatever its parameters, so overloads are not told apart.
      java.lang.reflect.Method[] methods = pClass.getMethods();
      for (int i = 0; i < methods.length; i++) {
        if (methods[i].getName().equals(methodName)) {
          pFunc = methods[i];
          break;
        }
      }

      if (pFunc == null) {
        IlSession.getSession().getMESSAGE_STACKVal().push(381,
                                                 new TypedList(String.class),
                                                 null,
                                                 null,
                                                 null,
                                                 null,
                                                 0);
        return ErrorCode.errorCN;
      }
      // A static method is invoked with no target object.
      if (java.lang.reflect.Modifier.isStatic(pFunc.getModifiers())) {
        if (usingDefaultMethod) {
          setclassName(Uti.GetClassNameFromMem(actContextObj));
        }
        ctxObj = null;
      }
      else if (mellano.oms.ahi.Base.class.isAssignableFrom(pClass)) {
        actContextObj = createActivity(assignment);
        if (actContextObj == null) {
          return ErrorCode.errorCN;
        }
        setclassName(Uti.GetClassNameFromMem(actContextObj));
        ctxObj = actContextObj;
      }
      else {
        // Any other class is instantiated by name through the Factory and used as the target.
        IlEntity otherContextObj = null;
        IlEntityHolder otherContextObjH = new IlEntityHolder(otherContextObj);

        if (Factory.createEntity(Utils.strCast(getclassName()), otherContextObjH) !=
            ErrorCode.successCN) {
          IlSession.getSession().getMESSAGE_STACKVal().push(57,
                                                   new TypedList(String.class),
                                                   null,
                                                   null,
                                                   null,
                                                   null,
                                                   0);
          return ErrorCode.errorCN;
        }
        otherContextObj = otherContextObjH.value;
        ctxObj = otherContextObj;
      }

      // The target method must take at least four parameters, in this order: response list holder,
      // step instance id holder, completion flag holder, completion status holder. Any further
      // parameters are passed as null.
      Object[] args = new Object[pFunc.getParameterTypes().length];
      int i = 0;
      if (args.length < 4) {
        IlSession.getSession().getMESSAGE_STACKVal().push(54,
                                                 new TypedList(String.class),
                                                 null,
                                                 null,
                                                 null,
                                                 null,
                                                 0);
        return ErrorCode.errorCN;
      }
      args[i++] = new ListHolder(getresponse());
      args[i++] = new StringHolder(getstepInstanceId());
      // The caller's holders are passed on unchanged, so the invoked method can write its results
      // back to the caller.
      args[i++] = io_oCompleteSFActivity;
      args[i] = io_completionStatus;
      // The invoked method's return value is ignored. Anything it throws arrives wrapped in
      // InvocationTargetException and is reported as 3009.
      pFunc.invoke(ctxObj, args);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  } //performMethod


   /**
    * Performs the routeResponse method on the specified process task
    * @param assignment the process task that call has been performed on
    * @return Success: ErrorCode.successCN, Error: ErrorCode.errorCN
    */
    public mellano.oms.infra.ErrorCode routeResponse( mellano.oms.ahi.Assignment assignment) {
      try {
         // Needs a fresh activity for the assignment, which createActivity also makes the
         // session's activity.
         Base actContextObj = createActivity(assignment);
         if (actContextObj == null) {
            return ErrorCode.errorCN;
         }
         return actContextObj.routeResponse(this);
      }
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
   } //routeResponse


  /**
   * Creates a new Cookie instance for the given activity
   * @param iActivityHandler The new cookie activity handler
   * @param oCookieInstance The new created cookie instance (returned value)
   * @return Value of status code: ErrorCode.successCN: succeeded
   *    ErrorCode.errorCN: failed.
   */
  public static ErrorCode createNewCookieForActivity(Base iActivityHandler,
                                                     CookieHolder oCookieInstance) {
    try {
      ErrorCode errMsg = null;
      String caseId = null;
      String err = null;

      IlEntityHolder valueHolder = new IlEntityHolder(oCookieInstance.value);
      // A null primary key is passed, so the Factory decides the new cookie's name.
      errMsg = Factory.createEntity(Cookie.class,
                                    null,
                                    valueHolder
      );
      oCookieInstance.value = (Cookie)valueHolder.value;

      // Both a failed status and a missing instance count as failure.
      if (errMsg == ErrorCode.errorCN || oCookieInstance.value == null) {
        IlSession.getSession().getMESSAGE_STACKVal().push(57,
                                                 new TypedList(String.class),
                                                 null,
                                                 null,
                                                 null,
                                                 null,
                                                 0);
        return ErrorCode.errorCN;
      }
      oCookieInstance.value.setStepInstanceIdVal(iActivityHandler.
                                                 getStepInstanceIdVal());

      StringHolder errH = new StringHolder(err);
      caseId = mellano.oms.bpaproxy.OmsCaseLoading.GetCaseIdFromStepInstId(Utils.strCast(iActivityHandler.
          getStepInstanceIdVal()), errH);
      err = (String)errH.value;
      // When no case id is found, the method fails without pushing a message. The cookie already
      // created stays in the holder.
      if (caseId == null) {
        return ErrorCode.errorCN;
      }
      oCookieInstance.value.setCaseIdVal(caseId);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }

  /**
  * Creates the activity for the given assignment and makes it the session's activity
  * @param assignment the process task that call has been performed on
  * @return the new activity
  */
  protected mellano.oms.ahi.Base createActivity(mellano.oms.ahi.Assignment assignment) {
    try {
      mellano.oms.ahi.Base actContextObj =
          mellano.oms.ahi.Base.New(assignment);
      if (actContextObj == null) {
        IlSession.getSession().getMESSAGE_STACKVal().push(32,
                                                 new TypedList(String.class),
                                                 null, null,
                                                 null, null, 0);
        return null;
      }
      // The activity is made the session's activity before its execution mode is set.
      IlSession.getSession().setActivityVal(actContextObj);
      actContextObj.setActivityExecutionModeVal();
      return actContextObj;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  } //createActivity

  /**
   * Returns the id of the associated XML store, or NaN when there is none
   * @return The XML id
   */
   public double getXmlId(){
     XmlStore xmlStore = getXmlStoreVal();
     // NaN means "no XML store". Test for it with Double.isNaN, because NaN never equals itself.
     double xmlId = Double.NaN;
     if(xmlStore!=null){
       xmlId = xmlStore.getXML_Id() ;
     }
     return xmlId;
   }


   /**
    * Returns the context object
    * @return The context object
    */
   public Object getContext() {
      return getContextObject();
   }

   /**
    * Returns the response data
    * @return The response data
    */
   public Object getData() {
      return getResponseObject();
   }

   /**
    * Returns the interface name
    * @return The interface name
    */
   public String getInterfaceName() {
      return getinterfaceName();
   }

   /**
    * Returns a list of all the Process Object within the process that were
    * not active once this response was received
    * @return The list of Old Process Objects that were not active
    */
   public java.util.List getNonActiveProcessObjects() {
      // Returns null when the lookup failed.
      return getNotActiveOAsVal();
   }

   /**
    * Returns the request ID
    * @return The request ID
    */
   public String getRequestId() {
      return getrequestId();
   }

   /**
    * Returns the step instance ID
    * @return The step instance ID
    */
   public String getStepInstanceId() {
      return getStepInstanceIdVal();
   }

   /**
    * Returns the synchronization group ID
    * @return The synchronization group ID
    */
   public String getSyncGroupId() {
      return getsyncGroupId();
   }

   /**
    * Returns the XML foundation container associated with this object
    * @return An XML container
    */
   public mellano.ofc.foundation.XmlContainer getXmlContainer() {
      return getXmlStoreVal();
   }

   /**
    * Triggers the user defined process object to handle the response in
    * which this cookie object was initially created
    * @param refToTask The process activity which is owned by the step
    *                  instance specified in the cookie and to which the
    *                  cookie belongs to
    * @param io_oCompleteSFActivity A holder object containing true if the
    *                               step instance is supposed
    *                               to be closed after the performed method
    *                               completes its execution
    * @param io_completionStatus A holder object containing the step instance
    *                            exit status after
    *                            the performed method completes its execution
    * @return Value of status code: <br> ErrorCode.successCN - method activation
    *         was completed successfully<br> ErrorCode.errorCN - The method
    *         activation failed<br>
    */
   public ErrorCode handleResponse(ProcessTask refToTask,
                                   BooleanHolder io_oCompleteSFActivity,
                                   ActivityCompletionStatusHolder io_completionStatus) {
      // The task must be an Assignment; otherwise the ClassCastException reaches the caller.
      return performMethod((mellano.oms.ahi.Assignment) refToTask,
                           io_oCompleteSFActivity, io_completionStatus);
   }

   /**
    * Triggers the Base.routeResponse method activation.
    * @param refToTask The process activity which is owned by the step
    *                  instance specified in the cookie and to which the
    *                  cookie belongs to
    * @return Value of status code: <br> ErrorCode.successCN - method activation
    *         was completed successfully<br> ErrorCode.errorCN - The method
    *         activation failed<br>
    */
   public ErrorCode routeResponse(ProcessTask refToTask) {
      // The task must be an Assignment; otherwise the ClassCastException reaches the caller.
      return routeResponse((mellano.oms.ahi.Assignment) refToTask);
   }

   /**
    * Set the context object
    * @param context The context object
    */
   public void setContext(Object context) {
      setContextObject(context);
   }

   /**
    * Set the response data
    * @param data The response data
    */
   public void setData(Object data) {
      setResponseObject(data);
   }

   /**
    * Sets the interface name
    * @param val The interface name
    */
   public void setInterfaceName(String val) {
      setinterfaceName(val);
   }

   /**
    * Sets a list containing all the Process Object within the process that were
    * not active once this response was received
    * @param inactiveProcessObjects The list of Process Objects that were
    *                               not active once this response was received
    */
   public void setNonActiveProcessObjects(java.util.List inactiveProcessObjects) {
      // The given list is wrapped in a new UniqueList rather than stored as given.
      setNotActiveOAsVal(new mellano.epi.util.UniqueList(inactiveProcessObjects));
   }

   /**
    * Sets the request ID
    * @param id The request ID
    */
   public void setRequestId(String id) {
      setrequestId(id);
   }

   /**
    * Sets the step instance ID
    * @param newval The step instance ID
    */
   public void setStepInstanceId(String newval) {
      setStepInstanceIdVal(newval);
   }

   /**
    * Sets the synchronization group ID
    * @param val The synchronization group ID
    */
   public void setSyncGroupId(String val) {
      setsyncGroupId(val);
   }

   /**
    * Sets the XML foundation container associated with this object
    * @param xmlContainer The XML container
    */
   public void setXmlContainer(mellano.ofc.foundation.XmlContainer xmlContainer) {
      // The cast runs before setXmlStoreVal's try block. A container that is not an XmlStore
      // throws ClassCastException straight to the caller.
      setXmlStoreVal( (XmlStore) xmlContainer);
   }

   /** the name prefix for an element of type 'Responses' */
   final static public String atch$response$ElementType =
       "mellano.oms.alcore.Responses";


}
