/*
 * Defines the persistent dependency-resolution activity, declaring its stored attributes as
 * abstract accessor pairs and forwarding nearly all behaviour to the object that
 * getResolveDependenciesService returns. Every public and protected forwarder wraps the call in
 * the same way. On any exception it pushes an IlMessage with code 3009 and the exception onto the
 * current session's message stack, and, where a value is expected, it returns a fallback such as
 * ErrorCode.errorCN, false, null or an empty ListSet instead of throwing. onCreate resets the
 * continue flags and clears both resolve-service slots when the entity is first built. The
 * class-name string is static, so changing it affects every instance.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmOrderAction;

public abstract class ResolveDependencies extends ProductDependenciesActivity
       implements BusinessObject, NeedsAssignment, NonTransactional, OnCreate {
   public static final String atch$ResolveDependencies$NoTransaction = "Yes";
   public static final String atch$ResolveDependencies$PrimaryKey = 
   "ObjName";


   public static IlEntity 
   find(String pk) { 
       // The class literal selects this entity type, and the result is cast to IlEntity. create
       // below does the same for a new key and declares DataManagerException.
       return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ResolveDependencies.class, pk); 
   }
   
   
   public static IlEntity 
   create(String pk) throws DataManagerException { 
       return (IlEntity) DataManagerFactory.get().create(ResolveDependencies.class, pk); 
   }

   public void onCreate() {
      // The superclass setup runs first, so the values set below override anything it assigns to
      // the same attributes.
      super.onCreate();
	  // A new activity starts with continuing neither requested nor enabled and with no resolve
	  // service or backup attached. canCompleteFlag, serviceType, serviceId and productName are
	  // not reset here.
	  setdoContinue(false);
	  setisContinueEnabled(false);
	  setresolveService(null);
	  setrsBackup(null);
	}

   public abstract DynServiceTypeTP.DynServiceType
   getserviceType();
   
   public abstract void
   setserviceType(DynServiceTypeTP.DynServiceType serviceType);
   
   public abstract String
   getserviceId();
   
   public abstract void
   setserviceId(String serviceId);
   
   /**
    * These are abstract, so a concrete subclass supplies the storage behind each attribute pair.
    */
   public abstract boolean
   getcanCompleteFlag();
   
   public abstract void
   setcanCompleteFlag(boolean canCompleteFlag);
   
   public abstract boolean
   getdoContinue();
   
   public abstract void
   setdoContinue(boolean doContinue);
   
   public abstract boolean
   getisContinueEnabled();
   
   public abstract void
   setisContinueEnabled(boolean isContinueEnabled);
   
   /**
    * Returns the value of the ofc (OFStructField) resolveService attribute. Display
    * name is Resolve service.
    * 
    * @return Returns a ApResolveService
    **/
   protected abstract ApResolveService
   getresolveService();
   
   /**
    * Sets the value of the ofc (OFStructField) resolveService attribute. Display
    * name is Resolve service.
    * 
    * @param resolveService
    *           Required value. Type must be ApResolveService.
    **/
   protected abstract void
   setresolveService(ApResolveService resolveService);
   
   /**
    * Returns the value of the ofc (OFStructField) rsBackup attribute. Display
    * name is Rs backup.
    * 
    * @return Returns a ApResolveService
    **/
   protected abstract ApResolveService
   getrsBackup();
   
   /**
    * Sets the value of the ofc (OFStructField) rsBackup attribute. Display name
    * is Rs backup.
    * 
    * @param rsBackup
    *           Required value. Type must be ApResolveService.
    **/
   protected abstract void
   setrsBackup(ApResolveService rsBackup);
   
   public abstract String
   getproductName();
   
   public abstract void
   setproductName(String productName);
   
   protected abstract IlSession
   getm_session();
   
   protected abstract void
   setm_session(IlSession m_session);
   
   protected abstract ApItem
   getm_product();
   
   protected abstract void
   setm_product(ApItem m_product);
   
   /**
    * Static one-to-one accessor to obtain a typed reference to the attribute
    * named "serviceType".
    **/
   public static final Attribute _serviceType = Utils.requireAttribute(ResolveDependencies.class, "serviceType");
   /**
    * Static one-to-one accessor to obtain a typed reference to the attribute
    * named "serviceId".
    **/
   public static final Attribute _serviceId = Utils.requireAttribute(ResolveDependencies.class, "serviceId");
   /**
    * Static one-to-one accessor to obtain a typed reference to the attribute
    * named "canCompleteFlag".
    **/
   public static final Attribute _canCompleteFlag = Utils.requireAttribute(ResolveDependencies.class, "canCompleteFlag");
   /**
    * Static one-to-one accessor to obtain a typed reference to the attribute
    * named "doContinue".
    **/
   public static final Attribute _doContinue = Utils.requireAttribute(ResolveDependencies.class, "doContinue");
   /**
    * Static one-to-one accessor to obtain a typed reference to the attribute
    * named "isContinueEnabled".
    **/
   public static final Attribute _isContinueEnabled = Utils.requireAttribute(ResolveDependencies.class, "isContinueEnabled");
   /**
    * Static one-to-one accessor to obtain a typed reference to the attribute
    * named "resolveService".
    **/
   public static final Attribute _resolveService = Utils.requireAttribute(ResolveDependencies.class, "resolveService");
   /**
    * Static one-to-one accessor to obtain a typed reference to the attribute
    * named "rsBackup".
    **/
   public static final Attribute _rsBackup = Utils.requireAttribute(ResolveDependencies.class, "rsBackup");
   /**
    * Static one-to-one accessor to obtain a typed reference to the attribute
    * named "productName".
    **/
   public static final Attribute _productName = Utils.requireAttribute(ResolveDependencies.class, "productName");
   /**
    * Static one-to-one accessor to obtain a typed reference to the attribute
    * named "m_session".
    **/
   public static final Attribute _m_session = Utils.requireAttribute(ResolveDependencies.class, "m_session");
   /**
    * Static one-to-one accessor to obtain a typed reference to the attribute
    * named "m_product".
    **/
   public static final Attribute _m_product = Utils.requireAttribute(ResolveDependencies.class, "m_product");
   
   protected static OmOrderAction removalOrderAction;
   
   /**
    * The field is static and mutable through setm_className, so one value is shared by every
    * instance and reported by getClassName. It starts as the ApResolveService class name.
    */
   private static String m_className = "mellano.oms.apcore.ApResolveService";
   
   public static String
   getm_className()
   {
      return m_className;
   }
   
   public static void
   setm_className(String newVal)
   {
      // The change takes effect for every instance, including ones already created, because
      // getClassName reads the field on each call.
      m_className = newVal;
   }
   
   public boolean
   lockBeforeInit()
   {
      // The BC instance is locked before the init() of the ol panel is invoked
      return true;
   }

   protected ErrorCode
   init(BooleanHolder ioIsToPromptForm,
        ActivityCompletionStatusHolder oStatus)
   {
      // Runs the service init
      try
      {
         // The service call does the work. This wrapper only turns an exception into a session
         // message plus errorCN, so callers check the returned code rather than catching.
         return getResolveDependenciesService().init(ioIsToPromptForm,oStatus);
      }
      catch (Exception e)
      {
         // The message carries code 3009, the caught exception and the flag true, the same three
         // values every handler in this class uses.
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
         return ErrorCode.errorCN;
      }
   }

   protected ErrorCode
   initNegotiableActivity(BooleanHolder ioIsToPromptForm,
                          ActivityCompletionStatusHolder oStatus)
   {
      try
      {
         // This calls the service's doInitActivity, the same call that doInitActivity below makes,
         // so both entry points behave alike.
         return getResolveDependenciesService().
            doInitActivity(ioIsToPromptForm,oStatus);
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
         return ErrorCode.errorCN;
      }
      
   }

   protected ErrorCode
   initProductAttributes()
   {
      try
      {
         // No holders are passed, so the returned ErrorCode is the only result the caller sees.
         return getResolveDependenciesService().initProductAttributes();
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
         return ErrorCode.errorCN;
      }
      
   }

   protected ErrorCode
   initAttributes()
   {
      try
      {
         // initAttributes and initSessionAttributes follow the same wrapping, and this class does
         // not call any of the init steps itself, so their order is set by whoever invokes them.
         return getResolveDependenciesService().initAttributes();
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
         return ErrorCode.errorCN;
      }
      
   }

   protected ErrorCode
   initSessionAttributes()
   {
      try
      {
         return getResolveDependenciesService().initSessionAttributes();
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
         return ErrorCode.errorCN;
      }
      
   }

   protected ErrorCode
   createAndHandleResolveService(BooleanHolder isToPromptFormH,
                                 ActivityCompletionStatusHolder oStatusH)
   {
      try
      {
         // The dependencies manager comes from the inherited getDependenciesManager and is passed
         // to the service between the two holders.
         return getResolveDependenciesService().createAndHandleResolveService
            (isToPromptFormH,getDependenciesManager(),oStatusH);
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
         return ErrorCode.errorCN;
      }
   }

   protected ErrorCode
   doInitActivity(BooleanHolder isToPromptFormH,
                  ActivityCompletionStatusHolder oStatusH)
   {
      try
      {
         // The holders are handed to the service unchanged. After an exception this wrapper leaves
         // them as they were and returns errorCN.
         return getResolveDependenciesService().doInitActivity(isToPromptFormH,oStatusH);
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
         return ErrorCode.errorCN;
      }
      
   }
   
   /**
    * This reads the static field, so every instance reports the same name, and a setm_className
    * call changes it for all of them.
    */
   public String getClassName()
   {
      return m_className;
   }

   protected boolean
   isContinueEnabledHook(OmOrderAction iOrderAction)
   {
      try
      {
         return getResolveDependenciesService().isContinueEnabledHook(iOrderAction);
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
         // A failure reports false, so an exception in the service leaves continuing disabled
         // rather than enabled.
         return false;
      }
   }

   public ErrorCode
   checkEntityData(ActivityCompletionStatusHolder oStatus)
   {
      try
      {
         // oStatus passes straight to the service. On failure the wrapper does not set it and
         // returns errorCN, so the returned code is the reliable signal.
         return getResolveDependenciesService().checkEntityData(oStatus);
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
         return ErrorCode.errorCN;
      }
   }

   public ErrorCode
   editEntityData(ActivityCompletionStatusHolder oStatus)
   {
      ErrorCode rc = ErrorCode.successCN;
      try
      {
         return getResolveDependenciesService().editEntityData(oStatus);
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
         return ErrorCode.errorCN;
      }
   }

   protected ErrorCode
   doResolveDependency(ActivityCompletionStatusHolder oStatus)
   {
      try
      {
         // The resolution itself happens in the service. errorCN here can mean either that the
         // service reported an error or that it threw.
         return getResolveDependenciesService().doResolveDependency(oStatus);
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
         return ErrorCode.errorCN;
      }
      
   }
   
   public ErrorCode
   cancelActivity()
   {
      try
      {
         // A failed cancellation is reported as errorCN. This wrapper does not undo any work the
         // service did before it threw.
         return getResolveDependenciesService().cancelActivity();
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
         return ErrorCode.errorCN;
      }
   }

   public void
   doRefresh(ErrorCodeHolder oStatus)
   {
      try
      {
         // The method returns nothing, so after a failure the pushed message is the only signal,
         // and this wrapper does not write oStatus in that case.
         getResolveDependenciesService().doRefresh(oStatus);
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
      }
   }
   public static final String atch$CanCompleteFlagVal$ExportAsMethod = 
   null;
   public void setCanCompleteFlagVal (boolean newval) {
       try
      {
         // The value goes to the service, not to this class's setcanCompleteFlag accessor. A
         // failure drops the value with only the message as trace.
         getResolveDependenciesService().setCanCompleteFlagVal (newval);
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
      }
   }
   public boolean getCanCompleteFlagVal () {
       try
      {
         return  getResolveDependenciesService().getCanCompleteFlagVal ();
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
	 // On failure this returns false, which the caller cannot tell apart from a genuine false.
	 return false;
      }
   }
   public OmOrderAction getRemovalOrderAction () {
       try
      {
         return  getResolveDependenciesService().getRemovalOrderAction ();
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
	 // On failure this returns null, so callers must cope with a missing order action.
	 return null;
      }
   }
   public static final String atch$getDISPLAY_REMOVED_COMPONENTs$Signature = 
   "mellano.oms.osact.foundation.DisplayRemovedComponent[] getDISPLAY_REMOVED_COMPONENTs( )";
   public ListSet getDISPLAY_REMOVED_COMPONENTs () {
       try
      {
         return  getResolveDependenciesService().getDISPLAY_REMOVED_COMPONENTs ();
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
	 // A failure yields the shared empty ListSet rather than null, so callers can iterate the
	 // result without a null check.
	 return EpiCollections.EMPTY_LISTSET;
      }
   }
   public DynServiceTypeTP.DynServiceType getServiceTypeVal () {
       try
      {
         return  getResolveDependenciesService().getServiceTypeVal ();
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
	 // On failure this returns null, as getServiceIdVal and getProductNameVal also do.
	 return null;
      }
   }
   public ErrorCode setServiceTypeVal (DynServiceTypeTP.DynServiceType newval) {
       try
      {
         return  getResolveDependenciesService().setServiceTypeVal (newval);
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
         return ErrorCode.errorCN;
      }
   }
   public String getServiceIdVal () {
       try
      {
         return  getResolveDependenciesService().getServiceIdVal ();
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
	 return null;
      }
   }
   /**
    * Unlike the boolean setters, the service-type and service-id setters return the service's
    * ErrorCode, so the caller can see a rejected value.
    */
   public ErrorCode setServiceIdVal (String newval) {
       try
      {
         return  getResolveDependenciesService().setServiceIdVal (newval);
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
	 return ErrorCode.errorCN;
      }
   }
   public void setDoContinueVal (boolean newval) {
       try
      {
         // This is void like setCanCompleteFlagVal and setIsContinueEnabledVal, so the caller
         // learns of a failure only through the message stack.
         getResolveDependenciesService().setDoContinueVal (newval);
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
      }
   }
   public boolean getDoContinueVal () {
       try
      {
         return  getResolveDependenciesService().getDoContinueVal ();
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
	 return false;
      }
   }
   public void setIsContinueEnabledVal (boolean newval) {
       try
      {
         getResolveDependenciesService().setIsContinueEnabledVal (newval);
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
      }
   }
   public boolean getIsContinueEnabledVal () {
       try
      {
         // On failure this returns false, the same value onCreate stores in this activity's
         // isContinueEnabled attribute.
         return  getResolveDependenciesService().getIsContinueEnabledVal ();
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
	 return false;
      }
   }
   public ApResolveService getResolveServiceVal () {
       try
      {
         // Unlike the other forwarders, this calls the service's getresolveService rather than a
         // Val method, and it never reads this activity's own resolveService attribute.
         return getResolveDependenciesService().getresolveService ();
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
	 return null;
      }
   }
   public String getProductNameVal () {
       try
      {
         // The name comes from the service, not from this activity's productName attribute read
         // through getproductName.
         return  getResolveDependenciesService().getProductNameVal ();
      }
      catch (Exception e)
      {
         IlMessage newMsg = new IlMessage(3009
            ,(Throwable) e,true);
         IlSession.getSession().getMessageStack().push(newMsg);
	 return null;
      }
   }
   
   private boolean isAllowContinue () {
       // This is not wrapped in try/catch, so an exception here propagates to the caller instead
       // of becoming a session message.
       return getResolveDependenciesService().isAllowContinue ();
   }
   
   private ErrorCode resolveOptionalRelations () {
       // As with isAllowContinue, any exception propagates unhandled, and the ErrorCode comes
       // straight from the service.
       return getResolveDependenciesService().resolveOptionalRelations ();
   }
   
   public static void run (StepInst step)
   {
       // This static entry point hands the step to the instance returned by
       // ActivityManager.getInstance(). It does not touch any ResolveDependencies instance
       // directly.
       ActivityManager.getInstance().runActivity(step);
   }  
}
