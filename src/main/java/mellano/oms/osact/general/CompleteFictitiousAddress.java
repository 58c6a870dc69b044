/*
 * An automatic workflow activity that completes a product's partially defined installation address
 * through the location mediation interface. init loads the product and its partial address
 * (initActivityAtr), sends them to the interface (callLocationInterface), and passes the outcome
 * to handleLocationResponse. That method branches on the persisted partial-address status. For AC
 * it marks the activity semi-final to wait for a later reply. For any other status it copies
 * location and address IDs onto the product and sets complete mode, so init completes the activity
 * with success. processAsyncResponse handles the later reply: it reloads the same data, hands the
 * cookie's response and context strings to the interface, and reuses handleLocationResponse.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.Base;
import mellano.oms.alcore.Cookie;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.InstAddressTP;
import mellano.oms.infra.domains.NotificationStatusTP;
import mellano.oms.infra.domains.PartialAddressReasonTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.AddressHolder;
import mellano.oms.osmediation.Location;
import mellano.oms.osmediation.LocationHolder;
import mellano.oms.osmediation.LocationInterface;

/**
 * 
 * An activity that calls the Location interface to complete the partial address
 * of the product.
 */

public abstract class CompleteFictitiousAddress extends AutomaticActivity implements Persistent, 
                                                                                     NonTransactional,
                                                                                     OnCreate 
{
   public static final String atch$CompleteFictitiousAddress$NoTransaction = "yes";
   public static final String atch$CompleteFictitiousAddress$PrimaryKey = "ObjName";
   
   /**
    * Find.
    * 
    * @param pk Primary key.
    */
   public static IlEntity find(String pk)
   {
      // Looks the activity up through the data manager singleton by class and primary key; the
      // result is cast to IlEntity.
      return (IlEntity)DataManagerFactory.get().findByPrimaryKey(
                          CompleteFictitiousAddress.class, pk
                          );
   }
   
   /**
    * CreateWithPk.
    * 
    * @param pk Primary key.
    */
   public static IlEntity create(String pk) throws DataManagerException
   {
      // Unlike the other methods here, this one does not catch anything, so a DataManagerException
      // reaches the caller.
      return (IlEntity)DataManagerFactory.get().create(
                          CompleteFictitiousAddress.class, pk
                          );
   }
   
   public void onCreate()
   {
      // Base initialisation runs first, then the persisted state is reset so a new activity starts
      // with no location, no address and complete mode off.
      super.onCreate();
      setm_partialAddressStatus(null);
      setm_partialAddress(null);
      setm_completeMode(false);
      // m_reason and m_textReason are left alone here; initActivityAtr fills them from the partial
      // address on every run.
      setm_location(null);
   } 
   
    // Member: m_partialAddressStatus

    protected abstract NotificationStatusTP.NotificationStatus getm_partialAddressStatus();
    /**
     * The raw abstract accessors are what the activity logic below uses directly; the public
     * wrappers further down add a getField or setField call on the matching Attribute first.
     */
    protected abstract void setm_partialAddressStatus(NotificationStatusTP.NotificationStatus value);
    
    // Member: m_reason

    protected abstract PartialAddressReasonTP.PartialAddressReason getm_reason();
    protected abstract void setm_reason(PartialAddressReasonTP.PartialAddressReason value);
    
    // Member: m_textReason

    protected abstract String getm_textReason();
    protected abstract void setm_textReason(String value);
    
    // Member: m_partialAddress

    protected abstract Address getm_partialAddress();
    protected abstract void setm_partialAddress(Address value);
    
    // Member: m_completeMode

    protected abstract boolean getm_completeMode();
    protected abstract void setm_completeMode(boolean value);
    
    // Member: m_location

    protected abstract Location getm_location();
    protected abstract void setm_location(Location value);

    /**
     * Attribute descriptors are resolved by name when the class loads, so each string must match
     * the member name used by its m_ accessor pair.
     */
    public static final Attribute _m_partialAddressStatus = Utils.requireAttribute(CompleteFictitiousAddress.class, "m_partialAddressStatus");
    public static final Attribute _m_reason = Utils.requireAttribute(CompleteFictitiousAddress.class, "m_reason");
    public static final Attribute _m_textReason = Utils.requireAttribute(CompleteFictitiousAddress.class, "m_textReason");
    public static final Attribute _m_partialAddress = Utils.requireAttribute(CompleteFictitiousAddress.class, "m_partialAddress");
    public static final Attribute _m_completeMode = Utils.requireAttribute(CompleteFictitiousAddress.class, "m_completeMode");
    public static final Attribute _m_location = Utils.requireAttribute(CompleteFictitiousAddress.class, "m_location");

    public Location getLocation()
    {
        
        // getField on the descriptor is called before the raw accessor is read. Any exception
        // pushes message 3009 on the session stack and yields null, so a null result can mean
        // either no location or a failure.
        try {
            getField(_m_location);
            return getm_location();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return (Location)null; 
        }
    }

    public void setLocation(Location newval)
    {
        
        try {
            // Errors are not returned to the caller; they only appear as a 3009 message on the
            // session message stack.
            setField(_m_location, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public boolean getCompleteMode()
    {
        
        try {
            getField(_m_completeMode);
            return getm_completeMode();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // On failure false is returned, which cannot be told apart from a stored false without
            // checking the message stack.
            return false; 
        }
    }

    public void setCompleteMode(boolean newval)
    {
        
        try {
            // The primitive is boxed because setField takes an object value.
            setField(_m_completeMode, new Boolean(newval));
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public Address getPartialAddress()
    {
        
        try {
            getField(_m_partialAddress);
            return getm_partialAddress();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return (Address)null; 
        }
    }

    public void setPartialAddress(Address newval)
    {
        
        try {
            setField(_m_partialAddress, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Reads the m_textReason member, which initActivityAtr copies from the partial address's
     * reason description.
     */
    public String getTtextReason()
    {
        
        try {
            getField(_m_textReason);
            return getm_textReason();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return (String)null; 
        }
    }

    public void setTtextReason(String newval)
    {
        
        try {
            setField(_m_textReason, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public PartialAddressReasonTP.PartialAddressReason getReason()
    {
        
        try {
            getField(_m_reason);
            return getm_reason();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return (PartialAddressReasonTP.PartialAddressReason)null; 
        }
    }

    public void setReason(PartialAddressReasonTP.PartialAddressReason newval)
    {
        
        try {
            setField(_m_reason, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public NotificationStatusTP.NotificationStatus getPartialAddressStatus()
    {
        
        try {
            getField(_m_partialAddressStatus);
            return getm_partialAddressStatus();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // The status read here is the one handleLocationResponse tests against AC to choose
            // the asynchronous branch.
            return (NotificationStatusTP.NotificationStatus)null; 
        }
    }

    public void setPartialAddressStatus(NotificationStatusTP.NotificationStatus newval)
    {
        
        try {
            setField(_m_partialAddressStatus, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }  
    
/**
     * Calls the Location Mediation Interface with the partial address and handles its response.
     * If the response was handled synchronously, the activity is completed.
     */
    protected ErrorCode init( BooleanHolder ioIsToPromptForm
                            , ActivityCompletionStatusHolder oStatus )
    {
        try {
            ErrorCode lReturnValue = null;
         
            // Failure is written first, so every early return leaves the caller with a failure
            // status. This method never changes oStatus afterwards; success is reported through
            // completeActivity instead.
            oStatus.value = Base.completionStatusFailureCN;
    
            // Get Product, Address and reason data.
            lReturnValue = initActivityAtr();
            // Each stage is checked against successCN only, so any other code from a stage is
            // turned into errorCN and the remaining stages are skipped.
            if( lReturnValue != ErrorCode.successCN )
                return ErrorCode.errorCN;
    
            // Perform the call to the location interface to get location details based on the address details.
            lReturnValue = callLocationInterface();
            if( lReturnValue != ErrorCode.successCN )
                return ErrorCode.errorCN;
    
            // Handle response from the LocationInterface.
            lReturnValue = handleLocationResponse();
            if( lReturnValue != ErrorCode.successCN )
                return ErrorCode.errorCN;
    
            // The operation succeeded and we can complete the activity.
            if(getm_completeMode())
            {
                lReturnValue = completeActivity(ActivityCompletionStatusTP.Success);
            }
    
            // The result is the completeActivity code when the activity was completed, otherwise
            // successCN from handleLocationResponse.
            return lReturnValue;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN; 
        }
    }

/**
    * Get the asynchronous response and set the location and address data.
    */
   public ErrorCode processAsyncResponse( Cookie response , BooleanHolder io_oStatus , ActivityCompletionStatusHolder ioCompletionStatus )
   {
      try {
         ErrorCode lReturnValue = null;
         // Both outputs are preset to "not done" and failure, so every error return below reports
         // an unfinished, failed response.
         io_oStatus.value = false;
   
         ioCompletionStatus.value = Base.completionStatusFailureCN;
   
         // Get Product, Address and reason data.
         lReturnValue = initActivityAtr();
         if(lReturnValue != ErrorCode.successCN)
         {
            return ErrorCode.errorCN;
         }
   
         // Set Location
         LocationHolder locationHolder = new LocationHolder(getm_location());
   
         // Set Address
         AddressHolder partialAddressHolder = new AddressHolder(getm_partialAddress());
   
          // Pass the response to the location interface to get location details based on the address details.
         lReturnValue = LocationInterface.getLocInstance().completePartialAddressResponse(  response.getResponseString(),
                                                                                          response.getContextString(),
                                                                                          locationHolder,
                                                                                          partialAddressHolder);
         // The holder values are written back before the return code is checked, so whatever the
         // interface put in them is kept even when it reports an error.
         setm_location(locationHolder.value);
         setm_partialAddress(partialAddressHolder.value);
         
         if(lReturnValue != ErrorCode.successCN)
         {
            return ErrorCode.errorCN;
         }
   
         // Handle the response from the external location.
         lReturnValue = handleLocationResponse();
         if(lReturnValue != ErrorCode.successCN)
         {
            return ErrorCode.errorCN;
         }
   
         // The activity handled the response and can be completed.
         io_oStatus.value = true;
         ioCompletionStatus.value = Base.completionStatusSuccessCN;
         return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN; 
      }
   }

   
     /**
     * Handle Asynchronous response notification is AC.
     * Prepare for response which will come asynchronously.
     */
    protected ErrorCode handleAsynchResponse()
    {
        try {
            // The activity is left semi-final to wait for the reply; the code from markAsSemiFinal
            // is returned unchanged.
            return markAsSemiFinal();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN; 
        }
    }
    
   /**
     * Handle a synchronous response from the Location Interface.
     * Get values from the returned location and set them to the product attributes.
     */
    protected ErrorCode handleSynchResponse()
    {
        try {
            // With no location returned, nothing is copied and the method still reports success.
            if(getm_location() != null)
            {
                // Set the location Id on the product.
                String lLocationId = getm_location().getLocationIdVal();
                // A null ID leaves the product's existing location ID as it was rather than
                // clearing it.
                if(lLocationId != null)
                {
                    getproductRef().setLocationIdVal(lLocationId);
                }
    
                // Set the address Id on the product.
                String lAddressId = getm_location().getAddressVal().getAddressIdVal();
                if(lAddressId != null)
                {
                    // This overwrites the partial address ID that initActivityAtr read, so the
                    // product then points at the completed address.
                    getproductRef().setInstallationAddressIdVal(lAddressId);
                }
    
                // The order action's installation address type is set to IA whenever a location
                // exists, even if both IDs above were null.
                getorderActionRef().setInstAddressTypeVal(InstAddressTP.IA);
            }
    
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN; 
        }
    }
   
   
    /**
     * Handle the response from the location interface.
     * For AC it should wait for an asynchronous response.
     * For other statuses the response is handled synchronously and the activity is marked for completion.
     */
    protected ErrorCode handleLocationResponse()
    {
        try {
            ErrorCode lRetVal;
    
            // if the location information is sent Asynchronously handle it by waiting for the asynch response.
            if(getm_partialAddressStatus() == NotificationStatusTP.AC)
            {
                lRetVal = handleAsynchResponse();
            }
            else
            {
                // the response was sent synchronously. Process the sync response and mark the activity
                // to be completed.
                lRetVal = handleSynchResponse();
                // Complete mode is set even when handleSynchResponse returned errorCN. init checks
                // that error first and returns before it reads the flag.
                setm_completeMode(true);
            }
    
            return lRetVal;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN; 
        }
    }
   
     /**
     * Call the Location Interface adapter to complete the partially defined address.
     */
    protected ErrorCode callLocationInterface()
    {
        try {
            // The errorCN default is always replaced by the interface's return code unless an
            // exception occurs first.
            ErrorCode lReturnValue = ErrorCode.errorCN;
    
            // Set Location
            LocationHolder locationHolder = new LocationHolder(getm_location());
    
            // Set Address
            AddressHolder partialAddressHolder = new AddressHolder(getm_partialAddress());
    
            // Perform the call to the location interface to get location details based on the address details.
            lReturnValue = LocationInterface.getLocInstance().completePartialAddress(getm_partialAddress(),
                                                                                     this,
                                                                                     this,
                                                                                     locationHolder,
                                                                                     partialAddressHolder);
    
            // Holder values are stored back regardless of the return code, so the persisted
            // location and address reflect the interface's output even on failure.
            setm_location(locationHolder.value);
            setm_partialAddress(partialAddressHolder.value);
    
    
            return lReturnValue;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN; 
        }
    }

    /**
     * Get required data and save it to instance attributes.
     */
  protected ErrorCode initActivityAtr()
  {
     try {
         // Each failure below pushes message 47 and returns errorCN. The cases are: no product, no
         // installation address ID on the product, and no address found for that ID.
         ErrorCode lInitStatus = ErrorCode.successCN;
      
         // Get Product
         ApItemHolder productHolder = new ApItemHolder(getproductRef());
         lInitStatus = getProduct(productHolder);
         setproductRef(productHolder.value);
         // A success code with a null product is still treated as a failure.
         if(lInitStatus == ErrorCode.errorCN || getproductRef() == null)
         {
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage( 47 ));
            return ErrorCode.errorCN;
         }
      
         //Get partial address ID and address.
         String lPartialAddressId = getproductRef().getInstallationAddressIdVal();
         if(lPartialAddressId == null)
         {
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage( 47 ));
            return ErrorCode.errorCN;
         }
   
                    
         // The address is looked up by the ID stored on the product, so the product must already
         // refer to a saved partial address.
         setm_partialAddress(Address.getAddressById(lPartialAddressId));
         if( getm_partialAddress() == null)
         {
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage( 47 ));
            return ErrorCode.errorCN;
         }
   
         //Save input partial address reason description.
         setm_reason(getm_partialAddress().getPartialReasonVal());
         setm_textReason(getm_partialAddress().getPartialReasonDescriptionVal());
         
         
    
         return ErrorCode.successCN;
     } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN; 
     }
  }
  
  /**
    * Default run() method, called by activity manager.
    * @param step Step.
    */
    public static void run(StepInst step)
    {
     // Entry point for the workflow step; it hands the step to the activity manager singleton,
     // which drives the activity's callbacks.
     ActivityManager.getInstance().runActivity(step);
    }
    
    
    /**
     * Get all the orderActions related to the activity that need to be locked.
     * For configuration I the parent of the current order action is added.
     */
        protected ErrorCode getOrderActionsToLock(ListSetHolder io_setOA)
    {
        try {
            // The base class collects its order actions first; if that fails, nothing is added
            // here.
            if(super.getOrderActionsToLock(io_setOA) != ErrorCode.successCN)
            {
                return ErrorCode.errorCN;
            }
    
            // Only for assignment configuration I, the parent of the current order action is also
            // locked. The parent is cast to OmOrderAction, so for this configuration the current
            // order action must have one of that type.
            if(getActivityConfigVal() == AssignmentConfigTP.I)
            {
                OmOrderAction currentOA = getorderActionRef();
                OmOrderAction quantityOA = (OmOrderAction)currentOA.getParent();
        
                io_setOA.value.add(quantityOA);
            }
    
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN; 
        }
    }
	
}
