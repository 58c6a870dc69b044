/*
 * Decides, for one activity step, whether a pending-orders form must be shown, and prepares the
 * data it displays. init first runs initActivityAttr, which loads the product, installation
 * address, order action, customer id, order action type, service type and order unit id into this
 * object's attributes; it then runs determineActivityDisplay, which reads those attributes.
 * determineActivityDisplay creates the two tab objects on demand and sets the prompt flag only
 * when at least one of their lists is non-empty. setDispPendingUnitsArray groups order actions
 * into pending units, and getDispOAsAsStrings turns a unit's child order actions into strings for
 * the GUI. The state lives in abstract accessors that a subclass implements; almost every public
 * method catches any exception, pushes message 3009 onto the session stack and returns a default.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.ahi.DisplayBaseHolder;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osmediation.Address;
import mellano.oms.pc.PcCatalogItem;

import java.util.Collections;
import java.util.List;

public abstract class DisplayPendingOrdersGen extends AutomaticActivity
  implements BusinessObject, NeedsAssignment, OnCreate, NonTransactional {

    /**
     * Looks up the stored instance of this class by primary key through the DataManagerFactory's
     * data manager and returns it cast to IlEntity.
     */
    public static IlEntity find(String pk)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DisplayPendingOrdersGen.class, pk);
    }
 
    /**
     * Asks the data manager to create a new instance of this class under the given primary key; a
     * DataManagerException from the data manager reaches the caller unchanged.
     */
    public static IlEntity create(String pk) throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(DisplayPendingOrdersGen.class, pk);
    }
 
      
    

public  
 	final static String atch$DisplayPendingOrdersGen$NoTransaction= "yes";







public  
 	final static String atch$DisplayPendingOrdersGen$PrimaryKey= "ObjName";
  
 





/**
 * Runs the inherited onCreate first and then resets all fourteen attributes declared in this
 * class: the two flash flags to false, isLinkedPendingOrders to BooleanValTP._0, and every other
 * attribute to null.
 */
public void onCreate()
{
  super.onCreate();
  
  		setm_pendingOrderActionsTab(null);	
  		setm_linkedByTsiResourcesTab(null);	
  		setm_customerId(null);	
  		setm_orderActionType(null);	
  		// This attribute holds a BooleanValTP constant rather than a null, so a new object starts
  		// in the "no linked tab" state until showLinkedPendingOrdersTab sets it.
  		setisLinkedPendingOrders(BooleanValTP._0);	
  		setm_installationAddress(null);	
  		setm_installationAddressId(null);	
  		setinstAddressDetails(null);	
  		setserviceType(null);	
  		setm_orderActionId(null);	
  		setisFlashFirstTab(false);	
  		setisFlashSecondTab(false);	
  		setmsgSecondTab(null);	
  		setmsgFirstTab(null);	
	
}


  
  /**
   * The protected and public abstract get/set pairs from here on are implemented by a concrete
   * subclass; the wrapper methods further down and the activity logic read and write state only
   * through them.
   */
  protected abstract PendingOrderActionsTab
    getm_pendingOrderActionsTab();
  
  protected abstract void
    setm_pendingOrderActionsTab(
      PendingOrderActionsTab newValue
    );

    
  
  protected abstract LinkedByTsiResourcesTab
    getm_linkedByTsiResourcesTab();
  
  protected abstract void
    setm_linkedByTsiResourcesTab(
      LinkedByTsiResourcesTab newValue
    );

    
  
  protected abstract String
    getm_customerId();
  
  protected abstract void
    setm_customerId(
      String newValue
    );

    
  
  protected abstract ActionTypeTP.ActionType
    getm_orderActionType();
  
  protected abstract void
    setm_orderActionType(
      ActionTypeTP.ActionType newValue
    );

    
  
  public abstract BooleanValTP.BooleanVal
    getisLinkedPendingOrders();
  
  public abstract void
    setisLinkedPendingOrders(
      BooleanValTP.BooleanVal newValue
    );

    
  
  protected abstract Address
    getm_installationAddress();
  
  protected abstract void
    setm_installationAddress(
      Address newValue
    );

    
  
  protected abstract String
    getm_installationAddressId();
  
  protected abstract void
    setm_installationAddressId(
      String newValue
    );

    
  
  public abstract String
    getinstAddressDetails();
  
  public abstract void
    setinstAddressDetails(
      String newValue
    );

    
  
  public abstract String
    getserviceType();
  
  public abstract void
    setserviceType(
      String newValue
    );

    
  
  protected abstract String
    getm_orderActionId();
  
  protected abstract void
    setm_orderActionId(
      String newValue
    );

    
  
  public abstract boolean
    getisFlashFirstTab();
  
  public abstract void
    setisFlashFirstTab(
      boolean newValue
    );

    
  
  public abstract boolean
    getisFlashSecondTab();
  
  public abstract void
    setisFlashSecondTab(
      boolean newValue
    );

    
  
  public abstract String
    getmsgSecondTab();
  
  public abstract void
    setmsgSecondTab(
      String newValue
    );

    
  
  public abstract String
    getmsgFirstTab();
  
  public abstract void
    setmsgFirstTab(
      String newValue
    );

    

  
  /**
   * Each constant names one attribute of this class by its string, and the wrapper methods pass it
   * to setField or getField; the string must match the attribute name used by the accessor pair
   * above.
   */
  public static final Attribute _m_pendingOrderActionsTab =
    Utils.requireAttribute(DisplayPendingOrdersGen.class, "m_pendingOrderActionsTab");
    
  
  public static final Attribute _m_linkedByTsiResourcesTab =
    Utils.requireAttribute(DisplayPendingOrdersGen.class, "m_linkedByTsiResourcesTab");
    
  
  public static final Attribute _m_customerId =
    Utils.requireAttribute(DisplayPendingOrdersGen.class, "m_customerId");
    
  
  public static final Attribute _m_orderActionType =
    Utils.requireAttribute(DisplayPendingOrdersGen.class, "m_orderActionType");
    
  
  public static final Attribute _isLinkedPendingOrders =
    Utils.requireAttribute(DisplayPendingOrdersGen.class, "isLinkedPendingOrders");
    
  
  public static final Attribute _m_installationAddress =
    Utils.requireAttribute(DisplayPendingOrdersGen.class, "m_installationAddress");
    
  
  public static final Attribute _m_installationAddressId =
    Utils.requireAttribute(DisplayPendingOrdersGen.class, "m_installationAddressId");
    
  
  public static final Attribute _instAddressDetails =
    Utils.requireAttribute(DisplayPendingOrdersGen.class, "instAddressDetails");
    
  
  public static final Attribute _serviceType =
    Utils.requireAttribute(DisplayPendingOrdersGen.class, "serviceType");
    
  
  public static final Attribute _m_orderActionId =
    Utils.requireAttribute(DisplayPendingOrdersGen.class, "m_orderActionId");
    
  
  public static final Attribute _isFlashFirstTab =
    Utils.requireAttribute(DisplayPendingOrdersGen.class, "isFlashFirstTab");
    
  
  public static final Attribute _isFlashSecondTab =
    Utils.requireAttribute(DisplayPendingOrdersGen.class, "isFlashSecondTab");
    
  
  public static final Attribute _msgSecondTab =
    Utils.requireAttribute(DisplayPendingOrdersGen.class, "msgSecondTab");
    
  
  public static final Attribute _msgFirstTab =
    Utils.requireAttribute(DisplayPendingOrdersGen.class, "msgFirstTab");
    


      
  public final static String atch$getDispOAsAsStrings$Signature ="java.lang.String[] getDispOAsAsStrings( java.lang.String, mellano.oms.infra.ErrorCode)";


    /**
     * The public "Val" wrappers below share one pattern: they write through setField or read
     * through getField, and turn any exception into message 3009 on the session message stack
     * instead of throwing.
     */
    public void
    setServiceTypeVal (
      String newVal
    )
    {
      try
      {
        setField(_serviceType, newVal);
      }
      catch (Exception e)
      {
        // The message is built from the caught exception and pushed onto the message stack of the
        // current IlSession; the setter then returns normally, so the caller sees no failure
        // except on that stack.
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
      }
    }
    
    public String
    getServiceTypeVal ()
    {
      try
      {
        // The result of getField is discarded; the value returned comes from the abstract getter,
        // and getField takes part only in that any exception it throws leads to the catch branch.
        getField(_serviceType);
        return getserviceType();
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
        // On failure the caller gets null, which it cannot tell apart from an attribute that was
        // never set.
        return (String)null;
      }
    }

    
    
    public void
    setInstAddressDetailsVal (
      String newVal
    )
    {
      try
      {
        setField(_instAddressDetails, newVal);
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
      }
    }
    
    public String
    getInstAddressDetailsVal ()
    {
      try
      {
        getField(_instAddressDetails);
        return getinstAddressDetails();
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
        return (String)null;
      }
    }

    
    
    public void
    setMsgFirstTabVal (
      String newVal
    )
    {
      try
      {
        setField(_msgFirstTab, newVal);
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
      }
    }
    
    public String
    getMsgFirstTabVal ()
    {
      try
      {
        getField(_msgFirstTab);
        return getmsgFirstTab();
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
        return (String)null;
      }
    }

    
    
    public void
    setMsgSecondTabVal (
      String newVal
    )
    {
      try
      {
        setField(_msgSecondTab, newVal);
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
      }
    }
    
    public String
    getMsgSecondTabVal ()
    {
      try
      {
        getField(_msgSecondTab);
        return getmsgSecondTab();
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
        return (String)null;
      }
    }

    
    
    public void
    setIsFlashSecondTabVal (
      boolean newVal
    )
    {
      try
      {
        // setField receives a boxed Boolean, so the primitive is mapped to Boolean.TRUE or
        // Boolean.FALSE.
        setField(_isFlashSecondTab, (newVal) ? Boolean.TRUE : Boolean.FALSE);
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
      }
    }
    
    public boolean
    getIsFlashSecondTabVal ()
    {
      try
      {
        getField(_isFlashSecondTab);
        return getisFlashSecondTab();
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
        // On failure false is returned, the same value onCreate gives the flag.
        return false;
      }
    }

    
    
    public void
    setIsFlashFirstTabVal (
      boolean newVal
    )
    {
      try
      {
        setField(_isFlashFirstTab, (newVal) ? Boolean.TRUE : Boolean.FALSE);
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
      }
    }
    
    public boolean
    getIsFlashFirstTabVal ()
    {
      try
      {
        getField(_isFlashFirstTab);
        return getisFlashFirstTab();
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
        return false;
      }
    }

    
    public void
    setCustomerId (
      String newVal
    )
    {
      try
      {
        setField(_m_customerId, newVal);
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
      }
    }
    
    public String
    getCustomerId ()
    {
      try
      {
        getField(_m_customerId);
        return getm_customerId();
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
        return (String)null;
      }
    }

    
    
    /**
     * Only a getter is offered for the order action id; the value is written by initActivityAttr
     * through setm_orderActionId.
     */
    public String
    getOrdActionId ()
    {
      try
      {
        getField(_m_orderActionId);
        return getm_orderActionId();
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
        return (String)null;
      }
    }

    
    public void
    setOrderActionType (
      ActionTypeTP.ActionType newVal
    )
    {
      try
      {
        setField(_m_orderActionType, newVal);
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
      }
    }
    
    public ActionTypeTP.ActionType
    getOrderActionType ()
    {
      try
      {
        getField(_m_orderActionType);
        return getm_orderActionType();
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
        return (ActionTypeTP.ActionType)null;
      }
    }

    
    public void
    setInstallationAddressId (
      String newVal
    )
    {
      try
      {
        setField(_m_installationAddressId, newVal);
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
      }
    }
    
    public String
    getInstallationAddressId ()
    {
      try
      {
        getField(_m_installationAddressId);
        return getm_installationAddressId();
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
        return (String)null;
      }
    }


 

    /**
     * Returns the pending-order-actions tab, creating it on first use when iCreate is true; with
     * iCreate false, or when the tab already exists, the stored value is returned as is, which may
     * be null.
     */
    public PendingOrderActionsTab getPendingOrderActionsTab(boolean iCreate)
    {
      try
      {

        if (getm_pendingOrderActionsTab() == null && iCreate) 
        {
          DisplayBaseHolder pendingOrderActionsTabH= new DisplayBaseHolder(getm_pendingOrderActionsTab());
          // DisplayBase.New is given the class name, this owner, the attribute it belongs to and a
          // holder that receives the new object; any result other than successCN counts as
          // failure.
          if (DisplayBase.New("mellano.oms.osact.foundation.PendingOrderActionsTab", this, _m_pendingOrderActionsTab, pendingOrderActionsTabH) != ErrorCode.successCN)
          {
            // On failure whatever the holder holds is still stored in the attribute, yet the
            // caller is given null.
            setm_pendingOrderActionsTab(((PendingOrderActionsTab)(pendingOrderActionsTabH.value)));
            return null;
          }
          setm_pendingOrderActionsTab(((PendingOrderActionsTab)(pendingOrderActionsTabH.value)));
        }
        return getm_pendingOrderActionsTab();
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
        return (PendingOrderActionsTab)null;
      }
    }


 

    /**
     * Works like getPendingOrderActionsTab for the linked-resources tab: lazy creation through
     * DisplayBase.New, the holder's value stored either way, and null returned on failure or
     * exception.
     */
    public LinkedByTsiResourcesTab getLinkedTsiResourcesTab(boolean iCreate)
    {
      try
      {

        if (getm_linkedByTsiResourcesTab() == null && iCreate) 
        {
          DisplayBaseHolder linkedByTsiResourcesTabH= new DisplayBaseHolder(getm_linkedByTsiResourcesTab());
          if (DisplayBase.New("mellano.oms.osact.foundation.LinkedByTsiResourcesTab", this, _m_linkedByTsiResourcesTab, linkedByTsiResourcesTabH) != ErrorCode.successCN)
          {
            setm_linkedByTsiResourcesTab(((LinkedByTsiResourcesTab)(linkedByTsiResourcesTabH.value)));
            return null;
          }
          setm_linkedByTsiResourcesTab(((LinkedByTsiResourcesTab)(linkedByTsiResourcesTabH.value)));
        }
        return getm_linkedByTsiResourcesTab();
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
        return (LinkedByTsiResourcesTab)null;
      }
    }
    
    
  /**
   * Inits this activity and determines whether the form is to be prompted.
   */
  protected ErrorCode
    init(
      BooleanHolder ioIsToPromptForm,
      ActivityCompletionStatusHolder oStatus)
  {
    try
    {
      

      ErrorCode lRetStatus = null;



      // Attribute loading runs first because determineActivityDisplay reads the installation
      // address and order action type that it sets.
      lRetStatus = initActivityAttr();
            
      if (lRetStatus != ErrorCode.successCN)
      {
      	return lRetStatus;  
      }   
      
      // The caller's flag goes in through a fresh holder, and the result is copied back before the
      // status check, so even a failing determineActivityDisplay leaves its latest prompt decision
      // in ioIsToPromptForm.
      BooleanHolder ioIsToPromptFormH= new BooleanHolder(ioIsToPromptForm.value);
      lRetStatus = determineActivityDisplay(ioIsToPromptFormH);
      ioIsToPromptForm.value= ioIsToPromptFormH.value;
           
      if (lRetStatus != ErrorCode.successCN)
      {
      	return lRetStatus;  
      }   
	
      // The apply flag is cleared only when both steps succeed; on any earlier error return it is
      // left untouched.
      setIsApplyAllowedVal(false);
      return lRetStatus;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().
      push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Fills the activity's attributes in a fixed order and stops at the first missing value with
   * errorCN after pushing a message; later steps depend on the product and order action loaded
   * earlier.
   */
  public ErrorCode initActivityAttr ()
  {
    try
    {

      ErrorCode lInitStatus = ErrorCode.successCN;
      PcCatalogItem lCatalogItem  = null;
       
      // getProduct fills the holder, and the result is stored through setproductRef before it is
      // checked, so a null product is stored as well.
      ApItemHolder productRefH= new ApItemHolder(getproductRef());
      lInitStatus = getProduct(productRefH);
      setproductRef(productRefH.value);
     
      // Both an errorCN status and a null product are failures, reported with message 47.
      if ((lInitStatus == ErrorCode.errorCN) ||
        getproductRef() == null)
      {
        IlSession.getSession().getMESSAGE_STACKVal().
          push(47, new TypedList(String.class), 
            null, null, null, null, 0);
        return ErrorCode.errorCN;
      }
               
      // Initialise the installation address
      setm_installationAddressId(getproductRef().getInstallationAddressIdVal());
       
      // Without an installation address id, m_installationAddress and instAddressDetails keep
      // their current values, null after onCreate, which makes determineActivityDisplay skip the
      // form.
      if(getm_installationAddressId() != null)	{
        setm_installationAddress(Address.getAddressById(getm_installationAddressId()));
        StringHolder instAddressDetailsH= new StringHolder(getinstAddressDetails());
        // formatAddress writes the formatted text into the holder, which is then stored as
        // instAddressDetails; if getAddressById returns null, this call throws and the catch below
        // returns errorCN.
        getm_installationAddress().formatAddress(instAddressDetailsH);
        setinstAddressDetails(instAddressDetailsH.value);
      }
  	       
      // The order action is loaded through a holder and stored the same way as the product, and
      // checked the same way too.
      OmOrderActionHolder orderActionRefH= new OmOrderActionHolder(getorderActionRef());
      lInitStatus = getOrderAction(orderActionRefH);
      setorderActionRef(orderActionRefH.value);
      
      if ((lInitStatus == ErrorCode.errorCN) ||
          getorderActionRef() == null)
        {
          IlSession.getSession().getMESSAGE_STACKVal().
            push(47, new TypedList(String.class), 
              null, null, null, null, 0);
          return ErrorCode.errorCN;
        }

      // Customer id, order action type, service type and order unit id are each read and then
      // checked for null; the first two failures push message 47, the last two push message 634.
      setm_customerId(getorderActionRef().getCustomerIdVal());

      if((getm_customerId() ==  null))
        {
          IlSession.getSession().getMESSAGE_STACKVal().
            push(47, new TypedList(String.class), 
              null, null, null, null, 0);
          return ErrorCode.errorCN;
        }  
       		
      // Retrieve and store order action type
      setm_orderActionType(getorderActionRef().getOrderTypeNameVal());

      if((getm_orderActionType() ==  null))
        {
          IlSession.getSession().getMESSAGE_STACKVal().
            push(47, new TypedList(String.class), 
              null, null, null, null, 0);
          return ErrorCode.errorCN;
        } 
        	
      // Retrieve and initialize "Service Type" from the product catalog item
   
       lCatalogItem = getproductRef().getCatalogItem();

       // If getCatalogItem returns null, this dereference throws and the method ends in the catch
       // branch with errorCN and message 3009, not with message 634.
       setserviceType(lCatalogItem.getNameForGUIVal());
       
       if (getserviceType() == null)
       {
          IlSession.getSession().getMESSAGE_STACKVal().
            push(634, new TypedList(String.class), 
              null, null, null, null, 0);
          return ErrorCode.errorCN;
       }

      setm_orderActionId(getorderActionRef().getOrderUnitIdVal());
      if (getm_orderActionId() == null)
      {
          IlSession.getSession().getMESSAGE_STACKVal().
            push(634, new TypedList(String.class), 
              null, null, null, null, 0);
          return ErrorCode.errorCN;
      }
    } 
    catch (Exception e)
    {
      // Any exception from the lookups above ends the method here, so the success return after the
      // catch block is reached only when every check passes.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().
      push(msg);
      return ErrorCode.errorCN;
    }
    return ErrorCode.successCN;
  }
           
  /**
   * Decides whether the form is prompted: with no installation address it returns success with the
   * flag false; otherwise it collects the linked and the pending lists and prompts only if at
   * least one is non-empty.
   */
  public ErrorCode determineActivityDisplay(BooleanHolder ioIsToPromptForm )
  {
    try
    {
      // Both lists start as the shared empty list, so when the linked tab is not shown its list
      // counts as empty in the final check.
      List lPendingOrdersList = Collections.EMPTY_LIST;
      List lLinkedPendingOrdersList = Collections.EMPTY_LIST;
            
      /*
       * If installation address is null, then don't
       * open the GUI
       */
      if((getm_installationAddress() == null))
      {
        // Set prompt for form to false
        ioIsToPromptForm.value = false;
        // The actions is completed successfully
        return ErrorCode.successCN;
      }
           
      /*
       * Show the Linked Pending Orders tab only for C and P 
       * order actions
       */
      if (showLinkedPendingOrdersTab() == true)
      {
        // The getter's return value is ignored; the attribute is checked directly, so a failed
        // creation, which returns null, ends the method with errorCN.
        getLinkedTsiResourcesTab( true);
        if(getm_linkedByTsiResourcesTab() == null)
        {
          return ErrorCode.errorCN;
        }
        

        // Example: an order action type for which showLinkedPendingOrdersTab is true, with two
        // linked orders and zero pending ones, gives a non-empty combined check and the flag is
        // set to true.
        lLinkedPendingOrdersList = getm_linkedByTsiResourcesTab().getDispLinkedPendingOrders(); 
      }

       
      /* Get the list of pending ones */
	   
      getPendingOrderActionsTab( true);
      if(getm_pendingOrderActionsTab() == null)
      {
        return ErrorCode.errorCN;
      }
	
      // The pending tab is always created and queried once the address check passes, whatever the
      // linked-tab decision was.
      lPendingOrdersList = getm_pendingOrderActionsTab().getDispPendingOrders(); 
 
      /*
       * If both the lists are empty, then don't
       * open the GUI
       */
      if(lPendingOrdersList.isEmpty() && lLinkedPendingOrdersList.isEmpty())
      {
        // Set prompt for form to false
        ioIsToPromptForm.value = false;
        // The actions is completed successfully
        return ErrorCode.successCN;
      }
      else
      {
        // Set prompt for form to true
        ioIsToPromptForm.value = true;
          
        return ErrorCode.successCN;
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().
      push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Besides returning the decision, stores it in isLinkedPendingOrders as BooleanValTP._1 or _0,
   * so calling this also changes that attribute.
   */
  protected boolean showLinkedPendingOrdersTab ()
  {
    try
    {
      /*
       * Show the Linked Pending Orders tab only for C and P 
       * order actions
       */
      if(OaNameGroup.
        getInstance().isPureCeaseOA(getm_orderActionType()) == true ||
          OaNameGroup.
            getInstance().isProvideOA(getm_orderActionType()) == true)
      {
        setisLinkedPendingOrders(BooleanValTP._1);
        return true;
      }
      else
      {
        setisLinkedPendingOrders(BooleanValTP._0);
        return false;
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().
      push(msg);
      // If OaNameGroup throws, false is returned and isLinkedPendingOrders keeps its previous
      // value.
      return false;
    }
  }
 

  /**
   * Rebuilds the output list as one DispPendingUnits per run of consecutive order actions sharing
   * an order id, after updating each order action's display attributes; runs are taken in input
   * order, so tmpArray must hold the actions of one order next to each other.
   */
  public ErrorCode setDispPendingUnitsArray(List tmpArray ,ListSetHolder oPendingOrdersArray )
  
  {
    try
    {
      // The holder's list is wrapped in a ProtectableListSet and then cleared, so the output
      // starts empty before units are added.
      oPendingOrdersArray.value = (ListSet)new ProtectableListSet(oPendingOrdersArray.value);
      int oaIndex = -2147483647;
      int numberOfOAs= -2147483647;
      
      DispOrderAction dispOrderAction= null;
      String lOrderId= null;
      DispPendingUnits dispOrder= null;


      oPendingOrdersArray.value.clear();
      // The first element is read before any size check, so an empty tmpArray throws here and the
      // method returns errorCN through the catch branch.
      oaIndex = 0;
      numberOfOAs= tmpArray.size();
      dispOrderAction= (DispOrderAction)tmpArray.get(oaIndex);
      DispOrderActionHolder dispOrderActionH= new DispOrderActionHolder(dispOrderAction);
      // Each order action is updated when it is fetched, before it is added to a unit, so every
      // added action already has its catalog name and service id filled.
      if (updateDispOrderActionAttr(dispOrderActionH ) != ErrorCode.successCN)
      {
        dispOrderAction= dispOrderActionH.value;
        return ErrorCode.errorCN;
      }	
     dispOrderAction= dispOrderActionH.value;
	 
      // Example with order ids A, A, B: unit A receives actions 0 and 1, fetching action 2 ends
      // the inner loop, A is added; unit B then takes action 2, the index reaches 3, the inner
      // loop breaks, B is added and the outer loop ends.
      while (numberOfOAs > oaIndex)
      {
        lOrderId = dispOrderAction.getOrderIdVal();
        if (lOrderId == null)
          return ErrorCode.errorCN;	// Error
			
				
        AnyObjectHolder dispOrderH= new AnyObjectHolder(dispOrder);
        // The pending unit is an existing entity found by the order id as key; a missing one ends
        // the whole build with errorCN, leaving the units added so far in the output.
        IlQuery.getEntityByKey(DispPendingUnits.class, Utils.strCast(lOrderId), dispOrderH);
        dispOrder=(DispPendingUnits) dispOrderH.value;

        if (dispOrder == null)
          return ErrorCode.errorCN;
	
        // Group consecutive order actions of the same order under one pending unit
        while (dispOrderAction.getOrderIdVal().equals(lOrderId))
        {
          // The current order action joins the unit; the index is then advanced and the next
          // action fetched and updated, which also makes it the candidate checked by the inner
          // while condition.
          dispOrder.addToSetOfChildOAs(dispOrderAction);
          if(++oaIndex < numberOfOAs)
          {
            dispOrderAction= (DispOrderAction)tmpArray.get(oaIndex);
            dispOrderActionH= new DispOrderActionHolder(dispOrderAction);
            if (updateDispOrderActionAttr(dispOrderActionH ) != ErrorCode.successCN)
            {
                dispOrderAction= dispOrderActionH.value;
                return ErrorCode.errorCN;
            }	
			dispOrderAction= dispOrderActionH.value;
          }
          else
          {
            // Leaving after the last action also ends the outer loop, because oaIndex now equals
            // numberOfOAs.
            break;   
          }
        }
            
        // A unit is added once per run; if an order id appeared again later, its unit would be
        // looked up and added again.
        oPendingOrdersArray.value.add(dispOrder);
      }
 
      return ErrorCode.successCN;		
    }
    catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().
        push(msg);
        return ErrorCode.errorCN;
    }
  }


  /**
   * Sets the GUI fields of one order action in place: catalogName from the catalog item matching
   * its cid and catalog version, serviceId from its item when one exists, and a blank parent
   * relation in place of NA.
   */
  protected ErrorCode updateDispOrderActionAttr(DispOrderActionHolder ioDispOrderAction)
  {
    try
    {		

      PcCatalogItem catalogItem = null;
      String nameForGui = null;
      ApItem item = null;
     
      catalogItem = PcCatalogItem.getCatalogItemByCidAndVersion(ioDispOrderAction.value.getDispOAcidVal(), ioDispOrderAction.value.getDispOAcatalogVersionIdVal());
      // A missing catalog item returns errorCN without pushing any message, unlike the exception
      // path.
      if (catalogItem == null)
        return ErrorCode.errorCN;

      nameForGui = catalogItem.getNameForGUIVal();
      ioDispOrderAction.value.setCatalogNameVal(nameForGui);
      // When no item is found, serviceId keeps whatever value the order action already had.
      item = ApController.getItemByOAId(ioDispOrderAction.value.getOrderActionIdVal());
      // The item may be null, so check it before use
      if (item != null)
      {
              ioDispOrderAction.value.setServiceIdVal(item.getServiceIdVal());
      }
      /*
       * A relation of "NA" is not shown in the parentRelation column,
       * so set the relation to blank
       */
      if(ioDispOrderAction.value.getParentRelationVal() == OrderActionParentRelationTP.NA)
      {
        ioDispOrderAction.value.setParentRelationVal(null);
      }

     return ErrorCode.successCN	;		
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().
      push(msg);
      return ErrorCode.errorCN;
    }
  }



  // Returns the child order actions of the snapped pending unit as a List
  public List getDispOAsAsStrings(java.lang.String iSnapName ,ErrorCodeHolder oStat )

  {
   // The attribute names below include catalogName, serviceId and parentRelation, the fields that
   // updateDispOrderActionAttr fills or blanks.
   try
   {
	Object obj= null;   
	ErrorCode status= null;
	List listStrArr= new TypedList(String.class);

	  
	ListSet listObjArr= new TypedListSet(DispOrderAction.class);
	List listOfAttrs= new TypedList(String.class);
		  
	// The status starts as errorCN and becomes successCN only after the snap name resolves to an
	// object, so every empty-list return leaves the caller with errorCN.
	oStat.value= ErrorCode.errorCN;
	AnyObjectHolder objH= new AnyObjectHolder(obj);
	// Guiservices resolves the snapped GUI name into the object through a holder; a non-success
	// status or a null object leads to the empty list.
	status = Guiservices.getObjectFromSnapName (iSnapName,objH );
	obj=(Object) objH.value;
    if (status == ErrorCode.successCN && obj != null)
    {
     // The resolved object is cast to DispPendingUnits; any other type throws ClassCastException,
     // which the catch turns into message 3009 and an empty list.
     listObjArr= new ProtectableListSet (((DispPendingUnits) obj).getChildOAVal());
	 // Twelve attribute names are passed in this order, and ObjArrayToStrArray is given this list
	 // together with the child order actions.
	 listOfAttrs.add("orderId");
	 listOfAttrs.add("orderActionId");
	 listOfAttrs.add("orderActionDueDate");
	 listOfAttrs.add("parentRelation");
	 listOfAttrs.add("orderActionTypeName");
	 listOfAttrs.add("referenceNumber");
	 listOfAttrs.add("catalogName");
	 listOfAttrs.add("APId");
     listOfAttrs.add("dispOAcid");
	 listOfAttrs.add("dispOAcatalogVersionId");
         listOfAttrs.add("serviceId");
         listOfAttrs.add("customerId");
       
     oStat.value= ErrorCode.successCN;
     return Guiservices.ObjArrayToStrArray (listObjArr,listOfAttrs);  
    }
    else
    {
	    // The shared Collections.EMPTY_LIST is returned here and in the catch branch.
	    return Collections.EMPTY_LIST;
    }
       
  }
  catch (Exception e)
  {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return Collections.EMPTY_LIST;
  }

  }

/**
 * Runs the activity.
 */
public static void run(StepInst step)
{
    // Hands the step to the ActivityManager singleton; this method does no work of its own on the
    // step.
    ActivityManager.getInstance().runActivity(step);
}

} // End Of Class DisplayPendingOrdersGen
