/*
 * Backs an order-entry activity. It keeps an editable copy of an OmOrder's main fields, validates
 * them and writes them back, and manages the projects (order groups) that an order can be filed
 * under. setOrderProperties must run first, or preMapping for a service call. It loads the order
 * by id or builds a new one for a customer, copies its values into the m_ fields and builds the
 * remark and contact tabs. checkEntityData then validates those fields, and editEntityData saves
 * projects, copies the fields back into the OmOrder and applies remarks, contacts and provisioning
 * info. Project lists are cached per instance, while the default project and project creation are
 * shared across instances under the static creatorMonitor lock. Almost every method turns an
 * exception into message 3009 on the session message stack and returns a failure value, so callers
 * must test the returned ErrorCode.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.lock.Lock;
import mellano.epi.lock.LockContractException;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.lock.Lockable;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.alcore.ConsolidatedStep;
import mellano.oms.alcore.Notifier;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.ics.Service;
import mellano.oms.infra.DatabaseNameService;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CrossCustomersHolder;
import mellano.oms.infra.domains.CrossCustomersTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmObj;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderGroup;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.oem.OmRemark;
import mellano.oms.osmancust.OmOrderAddition;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osorder.OmOaContact;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class CreateNewOrder extends OrderUnitServices 
                                     implements BusinessObject,NeedsAssignment,
                                                OnCreate,
                                                ValidValuesCb {

  public static final String atch$CreateNewOrder$PrimaryKey = "ObjName"; 
  /**
   * Looks up an existing instance through the shared data manager by its string primary key and
   * returns it as an IlEntity; this lookup does not catch exceptions.
   */
  public static IlEntity find(String pk) {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(CreateNewOrder.class,pk);
  }
  /**
   * Unlike almost every other method here, creation lets DataManagerException reach the caller
   * instead of turning it into a session message.
   */
  public static IlEntity create(String pk) throws DataManagerException {
    return (IlEntity) DataManagerFactory.get().create(CreateNewOrder.class,pk);
  }
  /**
   * Runs the inherited creation logic first and then forces the order unit type to R, so every new
   * instance starts as type R. setOrderProperties later replaces it with whatever type its caller
   * passes.
   */
  public void onCreate() { 
    super.onCreate();
    setm_orderUnitType(OrderUnitTypeTP.R);
  }


    // Fields, associations, and aggregations
    public static final Attribute _m_omOrder = Utils.requireAttribute(CreateNewOrder.class, "m_omOrder");
    /**
     * Each abstract get/set pair below is storage that a concrete subclass must supply. It is
     * paired with a static Attribute descriptor, which the exported accessors near the end pass to
     * getField and setField. Internal logic calls the getm_/setm_ methods directly.
     */
    protected abstract OmOrder getm_omOrder();
    protected abstract void setm_omOrder(OmOrder m_omOrder);
    public    static final Attribute _m_priority = Utils.requireAttribute(CreateNewOrder.class, "m_priority");
    public abstract int getm_priority();
    public abstract void setm_priority(int m_priority);
    public    static final Attribute _m_contactId = Utils.requireAttribute(CreateNewOrder.class, "m_contactId");
    protected abstract String getm_contactId();
    protected abstract void setm_contactId(String m_contactId);
    public    static final Attribute _m_organizationOwnerId = Utils.requireAttribute(CreateNewOrder.class, "m_organizationOwnerId");
    protected abstract String getm_organizationOwnerId();
    protected abstract void setm_organizationOwnerId(String m_organizationOwnerId);
    public    static final Attribute _m_orderUnitType = Utils.requireAttribute(CreateNewOrder.class, "m_orderUnitType");
    protected abstract OrderUnitTypeTP.OrderUnitType getm_orderUnitType();
    protected abstract void setm_orderUnitType(OrderUnitTypeTP.OrderUnitType m_orderUnitType);
    public    static final Attribute _m_orderReference = Utils.requireAttribute(CreateNewOrder.class, "m_orderReference");
    public abstract String getm_orderReference();
    public abstract void setm_orderReference(String m_orderReference);
    public    static final Attribute _m_orderMode = Utils.requireAttribute(CreateNewOrder.class, "m_orderMode");
    public abstract mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode getm_orderMode();
    public abstract void setm_orderMode(mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode m_orderMode);
    public    static final Attribute _m_orderStatus = Utils.requireAttribute(CreateNewOrder.class, "m_orderStatus");
    public abstract OrderStatusTP.OrderStatus getm_orderStatus();
    public abstract void setm_orderStatus(OrderStatusTP.OrderStatus m_orderStatus);
    public    static final Attribute _m_operatorPortingIndicator = Utils.requireAttribute(CreateNewOrder.class, "m_operatorPortingIndicator");
    public abstract boolean getm_operatorPortingIndicator();
    public abstract void setm_operatorPortingIndicator(boolean m_operatorPortingIndicator);
    public    static final Attribute _m_NPRId = Utils.requireAttribute(CreateNewOrder.class, "m_NPRId");
    public abstract String getm_NPRId();
    public abstract void setm_NPRId(String m_NPRId);
    public    static final Attribute _m_projectObj = Utils.requireAttribute(CreateNewOrder.class, "m_projectObj");
    protected abstract DispProject getm_projectObj();
    protected abstract void setm_projectObj(DispProject m_projectObj);
    public    static final Attribute _m_projectID = Utils.requireAttribute(CreateNewOrder.class, "m_projectID");
    public abstract String getm_projectID();
    public abstract void setm_projectID(String m_projectID);
    public    static final Attribute _m_projectName = Utils.requireAttribute(CreateNewOrder.class, "m_projectName");
    public abstract String getm_projectName();
    public abstract void setm_projectName(String m_projectName);
    public    static final Attribute _m_projectsRelatedToCustomer = Utils.requireAttribute(CreateNewOrder.class, "m_projectsRelatedToCustomer");
    /**
     * Per-instance cache of the current customer's projects. It is filled lazily by
     * loadCustomerRelatedProjects and checkUniqueProjectName when empty, grows through
     * addNewProject, and is saved one project at a time by updateProjects.
     */
    protected abstract mellano.epi.util.ListSet getm_projectsRelatedToCustomer();
    protected abstract void setm_projectsRelatedToCustomer(mellano.epi.util.ListSet m_projectsRelatedToCustomer);
    protected abstract boolean addm_projectsRelatedToCustomer(final DispProject value);

    public static  final Attribute _m_generalProjects = Utils.requireAttribute(CreateNewOrder.class, "m_generalProjects");
    
  /**
   * Per-instance cache of the projects that are not tied to a customer; it is filled and saved the
   * same way as the customer list, and addNewProject appends to it when the cross-customer flag is
   * not customerProjectCN.
   */
  protected abstract ListSet getm_generalProjects();
  
  protected abstract void setm_generalProjects(ListSet newValue);
  
  protected abstract boolean addm_generalProjects(final DispProject first);	
    
    public    static final Attribute _m_projectDescription = Utils.requireAttribute(CreateNewOrder.class, "m_projectDescription");
    protected abstract String getm_projectDescription();
    protected abstract void setm_projectDescription(String m_projectDescription);
    public    static final Attribute _m_proposalName = Utils.requireAttribute(CreateNewOrder.class, "m_proposalName");
    public abstract String getm_proposalName();
    public abstract void setm_proposalName(String m_proposalName);
    public    static final Attribute _m_proposalExpiryDate = Utils.requireAttribute(CreateNewOrder.class, "m_proposalExpiryDate");
    public abstract Date getm_proposalExpiryDate();
    public abstract void setm_proposalExpiryDate(Date m_proposalExpiryDate);
    /**
     * Holds the expiry date offered to the user as a default; initProposalDefaultExpiryDate sets
     * it and leaves m_proposalExpiryDate itself untouched.
     */
    public abstract Date getm_defaultProposalExpiryDate();
    public abstract void setm_defaultProposalExpiryDate(Date m_defaultProposalExpiryDate);
    public    static final Attribute _m_opportunityId = Utils.requireAttribute(CreateNewOrder.class, "m_opportunityId");
    public abstract String getm_opportunityId();
    public abstract void setm_opportunityId(String m_opportunityId);
    /**
     * Descriptor for the remarks tab; initRemarks passes it to RemarksTab.New so that the tab is
     * bound to this entity under that attribute.
     */
    public    static final Attribute _m_remarksServicesObj = Utils.requireAttribute(CreateNewOrder.class, "m_remarksServicesObj");
    
    /**
     * Descriptor for the contacts tab, handed to ContactsTab.New in initContacts in the same way
     * as the remarks descriptor.
     */
    public static final Attribute _m_contactsServicesObj =
        Utils.requireAttribute(CreateNewOrder.class, "m_contactsServicesObj");

    /**
     * Dealer code and root customer id are copied from the order in setOrderProperties, but
     * setOrderValues writes them back only when they are non-null, so clearing them here never
     * clears the order.
     */
    public static final Attribute _m_dealerCode = Utils.requireAttribute(CreateNewOrder.class, "m_dealerCode");
    public static final Attribute _m_rootCustomerId = Utils.requireAttribute(CreateNewOrder.class, "m_rootCustomerId");

    public abstract String getm_dealerCode();
    public abstract void setm_dealerCode(String newval);
    public abstract String getm_rootCustomerId();
    public abstract void setm_rootCustomerId(String newval);

  
    /**
     * String form of the cross-customer flag that marks a customer-specific project; addNewProject
     * and checkUniqueProjectName compare Utils.strCast of the flag against it to choose the
     * customer list or the general list.
     */
    private static final String customerProjectCN = "0";
 /**
  * One shared Lockable for all instances. Its LockManager write lock serializes project creation
  * in addNewProject and creation of the default project, and getDefaultProject also synchronizes
  * on the same object.
  */
 private static final Lockable creatorMonitor = new CreatorMonitor();
 /** This field represents the general-purpose default project in the application.
   *  It is shared by every order in the application.
   *  The getter method is getDefaultProject().
   *  It is set by the method getDefaultProject().
   *  Access to this field must be protected by locking creatorMonitor
   */
 private static DispProject defaultProject = null;
 
 /**
  * Defaults for fields that new orders and the shared default project receive: a single-space
  * proposal name, customer id, project name and description.
  */
 private static final String defaultProposalNameCN = " ";
 private static final String defaultCustomerIdCN = " ";
 private static final String defaultProjectNameCN = " ";
 private static final String defaultProjectDescCN = " ";
 /**
  * Project id given to the shared default project that getDefaultProject builds; setOrderValues
  * files orders with no chosen project under it.
  */
 private static final String defaultProjectIdCN = "1";
 private static final BooleanValTP.BooleanVal booleanTrueCN = BooleanValTP._1;
 /**
  * Error type codes passed to handleError, which switches on them to choose the message number to
  * push; they must stay distinct for that switch to compile and route correctly.
  */
 private static final int getActServicesObjErrorCN = 0;
 private static final int getCustomerTypeErrorCN = 1;
 private static final int mandatoryFieldErrorCN = 2;
 private static final int emptyFieldErrorCN = 3;
 private static final int proposalExpirationDateErrorCN = 4;
 private static final int getNewProjIdErrorCN = 5;
 private static final int missingProjectNameErrorCN = 6;
 private static final int projectNameNotUniqueErrorCN = 7;
 private static final int addRemarkErrorCN = 8;
 private static final int compareDateErrorCN = 9;
 private static final int compareSRDAndApplicationDatesErrorCN = 10;
 private static final int externalRefUniquenessErrorCN = 11;
 
 /**
  * Number of days added to the current date for the default proposal expiry; with 14, an order
  * opened on the 1st gets a default expiry date on the 15th. It is public, static and mutable, so
  * a change affects every instance.
  */
 public static int defaultExpiryDateInterval = 14;
 
 public static int getdefaultExpiryDateInterval()
 {return defaultExpiryDateInterval;}
 
 public static void setdefaultExpiryDateInterval(int newVal)
 {defaultExpiryDateInterval = newVal;}
    
  /**
   * Element type and signature strings kept as constants named after the members they describe:
   * the element class of each project list and the array-returning signatures of the valid-values
   * and project-loading methods.
   */
  public static final String atch$m_projectsRelatedToCustomer$ElementType = "mellano.oms.osact.foundation.DispProject";

  public static final String atch$m_generalProjects$ElementType = "mellano.oms.osact.foundation.DispProject";

  public static final String atch$getOrderModeValidValues$Signature = "boolean getOrderModeValidValues( mellano.oms.infra.Validvalue[], java.lang.String)";

  public static final String atch$loadCustomerRelatedProjects$Signature = "mellano.oms.osact.foundation.DispProject[] loadCustomerRelatedProjects( java.lang.String)";

  public static final String atch$loadGeneralProjects$Signature = "mellano.oms.osact.foundation.DispProject[] loadGeneralProjects( )";
  
  /**
   * Always returns false.
   */
  public boolean getisSkipByGuiVal(){return false;}


    

    /**
     * Adjusts which GUI fields are enabled or mandatory from the current field values. It is
     * called at the end of setOrderProperties and again whenever setOrderModeVal changes the mode,
     * so leaving proposal mode immediately discards any proposal name and expiry date already
     * entered.
     */
    public ErrorCode setDisplayFieldInformationVal() {
        try{            
            
            // Order modes are compared by reference against the shared constant, so the mode must
            // be the same constant instance that OmOrder exposes.
            if(getm_orderMode()==OmOrder.proposalModeCN){
				
				setEnabled("m_proposalName",true);
				setMandatory("m_proposalName",true);
				setEnabled("m_proposalExpiryDate",true);
				setMandatory("m_proposalExpiryDate",true);
						
                				
			}else{
				setm_proposalName(null);
                setm_proposalExpiryDate(null);
			}
			
			// When the customer will re-contact, the re-contact period fields open and ASAP and
			// SRD are locked, because the re-contact data takes their place;
			// checkCustRecontactRequiredData later derives the SRD from it.
			if(getCustomerWillReContactInd()){
				setEnabled("m_RecontactInMonth",true);
				setEnabled("m_RecontactInYear",true);
				setEnabled("m_RecontactPeriod",true);
               setEnabled("m_ASAPIndicator", false);
               setEnabled("m_serviceRequiredDate", false);					
			}
			
			// This block runs after the one above on purpose: ASAP, retroactive or proposal mode
			// must win, so the re-contact fields end up disabled even when the indicator is set,
			// while ASAP and SRD stay as the previous block left them.
			if(disableCustomerReContact()){
				setEnabled("m_willCustomerRecontact",false);
				setEnabled("m_RecontactInMonth",false);
				setEnabled("m_RecontactInYear",false);
				setEnabled("m_RecontactPeriod",false);
			}
            
            // NPRId is only ever enabled here; with the porting indicator off this method leaves
            // its enabled state as it was.
            if(getm_operatorPortingIndicator()){
                setEnabled("m_NPRId",true);
            }
            return ErrorCode.successCN;
            
        }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
      }   
    }


	/**
	 * Validates the edited fields in a fixed order and stops at the first failure: application
	 * date, application date against order mode, re-contact data, SRD, proposal data, then
	 * contacts. Only the application-date failure writes oStatus; the other failures return an
	 * error and leave oStatus as the caller set it. As a side effect, the proposal expiry date is
	 * pushed into the OmOrder, or cleared there, before the contacts are checked.
	 */
	public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus) {
        try{     
                    
            // Local holder filled by handleApplicationDateError; its value is copied to oStatus
            // only on the application-date failure path.
            ActivityCompletionStatusHolder completionStatusH = new ActivityCompletionStatusHolder();            
            //check application date
            if (validateApplicationDate (getm_applicationDate()) != ErrorCode.successCN){
                handleApplicationDateError (completionStatusH);
                ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus = completionStatusH.value;
                oStatus.value = completionStatus;
                return ErrorCode.errorCN;
            }    
            // check retro active   
            if(validateAppDateVsOrderMode(getm_orderMode()) != ErrorCode.successCN){
                return ErrorCode.errorCN;
            }

            //check Re-Contact Date & data
            if(getCustomerWillReContactInd()){
                if(checkCustRecontactRequiredData() != ErrorCode.successCN){
                    return ErrorCode.errorCN;
                }
            }
            
            // check SRD
            if(validateSRD() != ErrorCode.successCN){
                return ErrorCode.errorCN;
            }                   

            // check proposal
            if(getm_orderMode()==OmOrder.proposalModeCN){
                if(checkProposalRequiredData() != ErrorCode.successCN){
                    return ErrorCode.errorCN;
                }
                // Written to the order here during validation; setOrderValues writes the same
                // field again when the entity is saved.
                getm_omOrder().setProposalExpiryDateVal(getm_proposalExpiryDate());
            }
            else{
                getm_omOrder().setProposalExpiryDateVal(null);
            }
            
        if (validateContacts() != ErrorCode.successCN){
             return ErrorCode.errorCN;
        }
        oStatus.value = Base.completionStatusSuccessCN;
        
        return ErrorCode.successCN;
    }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
      }
    }


	/**
	 * Saves the edited order. updateProjects runs first because saving a project can give it a new
	 * id, and setOrderValues must copy the up-to-date m_projectID into the order's group id.
	 * Consolidated assignments are added after the order type is written back, then remarks,
	 * contacts, provisioning info and the addition hook follow. The order notification is sent
	 * only after all of these succeed and only when Ilinitializer.performNotification is on.
	 */
	public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus) {
        try{        
            
            if(updateProjects() != ErrorCode.successCN){
                return ErrorCode.errorCN;
            }
            
            if(setOrderValues() != ErrorCode.successCN){
                return ErrorCode.errorCN;
            }

            // setOrderValues has just copied m_orderUnitType into the order, so this effectively
            // tests the entity's own type.
            if(getm_omOrder().getOrderUnitTypeVal() == OmOrderUnit.consolidatedOrderUnitTypeCN){
                if(addConsolidatedAssignments() != ErrorCode.successCN){
                    return ErrorCode.errorCN;
                }
            }

            if(updateOrderRemarks() != ErrorCode.successCN){
                return ErrorCode.errorCN;
            }
            
            if(updateOrderContacts() != ErrorCode.successCN){
                return ErrorCode.errorCN;
            }
            
            // These two return nothing: a failure inside them only pushes a message and does not
            // stop the method from reporting success.
            setProvisioningInfoValues();
            setOrderAdditionValues();
                                                
          oStatus.value = Base.completionStatusSuccessCN;
          if(Ilinitializer.performNotification) {
            Notifier.getInstance().sendOrderNotification(getorderId());
          }
          
          return ErrorCode.successCN;
      }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
      }
    }


	/**
	 * Performs no work and reports success; the try block only keeps the class's usual error
	 * shape.
	 */
	public ErrorCode doIcsBatch() {
        try{
            return ErrorCode.successCN;
        }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
      }
    }


    /**
     * Returns a fixed comma-separated string of four flags for the confirmation buttons.
     */
    public String getConfirmationButtons() {
        return "1,0,1,1";
    }


    /**
     * The sales channel field gets its list from getSalesChannelValues; any other field name is
     * resolved through Domain.getGUIValidValues with this entity as context. An exception yields
     * the shared empty list set. A null field name throws here and so also yields the empty set.
     */
    public ListSet getValidValues(String iFieldName) {
        try{            
            if (iFieldName.equals("m_salesChannel")){
                return getSalesChannelValues();
            }else{
              return Domain.getGUIValidValues(iFieldName,this); 
            }
        }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return EpiCollections.EMPTY_LISTSET;
        }
    }


	/**
	 * Callback form of valid values: only m_orderMode is answered here, and every other property
	 * goes to the superclass. A false return means the list could not be produced.
	 */
	public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName) {
        try{            
            if (propertyName.equals("m_orderMode"))
            {
                return getOrderModeValidValues(ioValidValues,propertyName);
            }
            else{
                return super.getValidValuesCb(ioValidValues,propertyName);
            }
        }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getIlMessageStack().push(msg);
          return false;
        }
    }


	/**
	 * Wraps the list already in the holder in a new ProtectableListSet and appends every valid
	 * value of the dynamic order-mode domain to it, so values supplied by the caller stay in
	 * front. The second parameter is not used.
	 */
	public boolean getOrderModeValidValues(ListSetHolder ioValidValues, String dummy) {
        try{            
            
            ioValidValues.value = new ProtectableListSet(ioValidValues.value);
            ioValidValues.value.addAll(DynOrderModeTP.def.getValidValues());
            
            return true;
            
        }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }    
    
    
      /**
       * Renames or re-describes a cached project that is looked up by id in the customer list or
       * the general list, as iIsCustomerRelated selects. An unknown id is not an error: nothing
       * changes and success is returned. Changes stay on the in-memory project until
       * updateProjects saves it. A rename passes iProjId so that the uniqueness check reads the
       * project's stored cross-customer flag. A null iName counts as a change and fails there with
       * the missing-name error.
       */
      public ErrorCode editProject (String iProjId, boolean iIsCustomerRelated, String iName, String iDescription) {
        try{            
            // First locate the project.            
            ListSet lProjects = new TypedListSet(DispProject.class);
            DispProject lCurrentProj = null;
            if (iIsCustomerRelated)
                lProjects = new ProtectableListSet(getm_projectsRelatedToCustomer());
            else
                lProjects = new ProtectableListSet(getm_generalProjects());
            for(Iterator projIterator = lProjects.iterator(); projIterator.hasNext();)
            { DispProject proj = (DispProject) projIterator.next();
              if (proj.getProjectId().equals(iProjId))
              { 
                  lCurrentProj = proj;   
                  break;
              }
            }// End of "Looking for the project in the list" for loop    
                            
            if (lCurrentProj != null)
            { // Checking if the project name has changed
              // Only an actual name change triggers the uniqueness check, so keeping a project's
              // current name never collides with itself.
              if ( !(lCurrentProj.getProjectName().equals(iName)) )
              { if ( checkUniqueProjectName(iName, lCurrentProj.getIsCrossCustomer(), iProjId) != ErrorCode.successCN)
                  return ErrorCode.errorCN;
                lCurrentProj.setProjectName(iName);                
              }// end of "check if the project name changed"
              // The description is set when none exists yet or when it differs, so a null current
              // description is replaced even by a null argument.
              if ( lCurrentProj.getProjectDescription() == null || 
                   !(lCurrentProj.getProjectDescription().equals(iDescription)) )
              {    lCurrentProj.setProjectDescription(iDescription);}
            }// End of "checking if we found the project"   

          return ErrorCode.successCN;
      
        } catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
    } 

	/**
	 * Creates a new, unsaved project and adds it to the matching cached list; updateProjects
	 * persists it later. The whole uniqueness check and creation run under the creatorMonitor
	 * write lock, waiting at most the data manager's wait timeout. Two callers that take this lock
	 * therefore cannot both pass the check for the same name.
	 */
	public ErrorCode addNewProject (String newName, String newDescription, CrossCustomersTP.CrossCustomers isCrossCustomers) 
	{        
	    try {
            // Lock project creation, then check that the project name is unique among its siblings
            LockManager lm = LockManagerFactory.get();
            IlSession sess = IlSession.getSession();
            // The lock is taken outside the inner try, so the finally block unlocks only after the
            // lock was actually acquired; if lock throws, the outer catch reports the error.
            lm.lock(sess, creatorMonitor, LockType.writeCN, DataManagerFactory.get().getWaitTimeout());
	    
            try {
                if ( checkUniqueProjectName(newName, isCrossCustomers, null ) != ErrorCode.successCN ) {
                    return ErrorCode.errorCN;
                }
               
                // Create a new group object through the Disp Project class
                String newGroupId = getNewProjectId();
                if (newGroupId == null){
                    return ErrorCode.errorCN;
                }
                DispProject newOrderGroup = DispProject.createDisp(newGroupId);
                if (newOrderGroup == null){
                    return ErrorCode.errorCN;
                }
            
                // Initialize the group fields
                newOrderGroup.setProjectName(newName);
                if (newDescription != null)
                {   
                    newOrderGroup.setProjectDescription(newDescription);
                }
                newOrderGroup.setIsCrossCustomer(isCrossCustomers);
                // Example: a flag whose string form is "0" makes a customer project owned by the
                // current m_customerId; any other value makes a general project with the blank
                // customer id.
                if ( Utils.strCast(isCrossCustomers).compareTo(customerProjectCN) == 0 )
                {  // new group is customer-related
                    newOrderGroup.setCustomerId(getm_customerId());
                    addm_projectsRelatedToCustomer(newOrderGroup);
                }
                else
                {   // this is a general project for all customers.
                    newOrderGroup.setCustomerId(defaultCustomerIdCN);
                    addm_generalProjects(newOrderGroup);            
                 }
            } finally {
                // Runs on every exit from the inner block, including the early error returns, so
                // the shared lock is never left held.
                lm.unlock(sess, creatorMonitor, LockType.writeCN);
            }  
        return ErrorCode.successCN;
        }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN; 
        }
    }

    /**
     * Fails when iNewName is null or when any project in the relevant list already has exactly
     * that name (a case-sensitive equals after Utils.strCast). The relevant list is the cached
     * customer list or the general list, loaded on first use if empty. Because the check reads the
     * cache, names of new projects that addNewProject created but nothing has saved yet also
     * count. A duplicate pushes message 720 with the name as its single parameter.
     */
    public ErrorCode checkUniqueProjectName( String iNewName, CrossCustomersTP.CrossCustomers ioIsCrossCustomers, String iProjectID )
    {
        try{    
            ListSet relevantProjects = new TypedListSet(DispProject.class);
            DispProject proj;
            List msgParams = new TypedList(String.class);
            ErrorCode execStatus = null;
            if (iNewName == null){
                handleError(missingProjectNameErrorCN,0, new TypedList(String.class));
                return ErrorCode.errorCN;                
            }
            // With an existing project id, the flag stored for that project replaces the passed
            // one. The parameter is only a local copy, so the refreshed flag steers the list
            // choice below and is not returned to the caller.
            if (iProjectID!=null) {
                CrossCustomersHolder ioIsCrossCustomersH = new CrossCustomersHolder(ioIsCrossCustomers); 
                if(DispProject.getIsProjCrossCustomers(iProjectID, ioIsCrossCustomersH) != ErrorCode.successCN){
                    ioIsCrossCustomers=ioIsCrossCustomersH.value;
                    return ErrorCode.errorCN;
                }
                ioIsCrossCustomers=ioIsCrossCustomersH.value;
            }
            // check either the customer-specific projects
            // or the existing general projects.
            if ( Utils.strCast(ioIsCrossCustomers).compareTo(customerProjectCN) == 0 )
            {   if(getm_projectsRelatedToCustomer().isEmpty()){
                    ErrorCodeHolder execStatusH = new ErrorCodeHolder(execStatus); 
                    setm_projectsRelatedToCustomer (DispProject.getCustomerProjects(getm_customerId(), execStatusH));
                    execStatus=execStatusH.value;
                    if(execStatus != ErrorCode.successCN){
                        return ErrorCode.errorCN;
                    }
                }
                relevantProjects = new ProtectableListSet(getm_projectsRelatedToCustomer());                                                                    
            }
            else{
                // Same lazy load for the general projects, with the same abort on a failed load.
                if(getm_generalProjects().isEmpty()){
                    ErrorCodeHolder execStatusH = new ErrorCodeHolder(execStatus); 
                    setm_generalProjects(DispProject.getGeneralProjects(execStatusH));
                    execStatus=execStatusH.value;
                    if(execStatus != ErrorCode.successCN){
                        return ErrorCode.errorCN;
                    }
                }
                relevantProjects = new ProtectableListSet(getm_generalProjects());                
            }
            for (Iterator projIterator = relevantProjects.iterator(); projIterator.hasNext();) {
                proj = (DispProject) projIterator.next();
                if (Utils.strCast(proj.getProjectName()).equals(iNewName)) {
                    msgParams.add(Utils.strCast(iNewName));
                    handleError(projectNameNotUniqueErrorCN,0, msgParams);
                    return ErrorCode.errorCN;                    
                }
            }//end of for
            return ErrorCode.successCN;                
        } catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN; 
        }        
    }


    /**
     * Returns the cached customer projects, querying DispProject.getCustomerProjects only when the
     * attribute is not yet determined or the list is empty. customerId is used only for that
     * query: a non-empty cache is returned as is, whatever customer is asked for. A failed query
     * returns the shared empty set and leaves the cache unchanged.
     */
    public ListSet loadCustomerRelatedProjects(String customerId) {
        try {
            ListSet lProjects = new TypedListSet(DispProject.class);            
            ErrorCode execStatus = null;
            if(!isDetermined(_m_projectsRelatedToCustomer) ||getm_projectsRelatedToCustomer().isEmpty()){
                ErrorCodeHolder execStatusH = new ErrorCodeHolder(execStatus); 
                lProjects = new ProtectableListSet(DispProject.getCustomerProjects(customerId, execStatusH));
                execStatus = execStatusH.value;            
                if(execStatus != ErrorCode.successCN){
                    return EpiCollections.EMPTY_LISTSET;
                }   
                setm_projectsRelatedToCustomer(lProjects);
            }  
            return getm_projectsRelatedToCustomer();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }


	/**
	 * Returns the cached general projects, querying DispProject.getGeneralProjects only when the
	 * attribute is undetermined or the list is empty. A failed query returns the shared empty set
	 * without touching the cache.
	 */
	public ListSet loadGeneralProjects() { 
        try {
            ListSet lProjects = new TypedListSet(DispProject.class);
            ErrorCode execStatus = null;
            if(!isDetermined(_m_generalProjects) ||getm_generalProjects().isEmpty()){
                ErrorCodeHolder execStatusH = new ErrorCodeHolder(execStatus); 
                lProjects = new ProtectableListSet(DispProject.getGeneralProjects(execStatusH));
                execStatus = execStatusH.value;            
                if(execStatus != ErrorCode.successCN){
                    return EpiCollections.EMPTY_LISTSET;
                }
                setm_generalProjects(lProjects);
            }
            return getm_generalProjects();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }




	/**
	 * Main entry point that prepares the entity. A null iOrderId creates a new order for
	 * iCustomerId, and any other id loads that order. Each order attribute is copied into its m_
	 * field, and then the init steps run in a fixed order, stopping at the first failure. The
	 * result is the display-flag update at the end. initOrderObj must come first because every
	 * later step reads getm_omOrder().
	 */
	public ErrorCode setOrderProperties(String iOrderId, String iCustomerId, OrderUnitTypeTP.OrderUnitType iOrderUnitType){
        try{
            
            if(initOrderObj(iOrderId,iCustomerId) != ErrorCode.successCN)
            {    return ErrorCode.errorCN;   }
            
            // The unit type comes from the caller, not from the loaded order; setOrderValues later
            // writes this value over the order's own type.
            setm_orderUnitType(iOrderUnitType);
            setorderId(getm_omOrder().getOrderUnitIdVal());
            setm_orderMode(getm_omOrder().getOrderModeVal());
            setm_orderReference(getm_omOrder().getReferenceNumberVal());
            setm_priority(getm_omOrder().getPriorityVal());
            setm_proposalName(getm_omOrder().getProposalNameVal());
            setm_proposalExpiryDate(getm_omOrder().getProposalExpiryDateVal());
            setm_opportunityId(getm_omOrder().getOpportunityIdVal());            
            setm_contactId(getm_omOrder().getContactIdVal());
            setm_orderStatus(getm_omOrder().getOrderStatusVal());
            setm_custOrderRef(getm_omOrder().getCustOrderReferenceVal());
            setm_applicationDate(getm_omOrder().getApplicationDateVal());
            setm_serviceRequiredDate(getm_omOrder().getServiceRequiredDateVal());
            setm_organizationOwnerId(getm_omOrder().getOrganizationOwnerIdVal());
            setm_customerId(getm_omOrder().getCustomerIdVal());
            // A new order has a null group id, so m_projectID starts null, and setOrderValues then
            // files the order under the shared default project unless a project is chosen.
            setm_projectID(getm_omOrder().getGroupIdVal());
            setm_projectName(getm_omOrder().getProjectNameVal());
            setm_operatorPortingIndicator(getm_omOrder().getOperatorPortingIndicatorVal());
            setm_extReferenceNum(getm_omOrder().getExtReferenceNumVal());
            setm_dealerCode(getm_omOrder().getdealerCodeVal());
            setm_rootCustomerId(getm_omOrder().getrootCustomerIdVal());

            if (initCreationDate() != ErrorCode.successCN){
                return ErrorCode.errorCN;
            }
            
            if (initSalesChannel() !=ErrorCode.successCN){
                return ErrorCode.errorCN;
            }   
            

            if(initRecontactInfo() !=ErrorCode.successCN){
                return ErrorCode.errorCN;
            }
            
            if(initProvisioningInfo() !=ErrorCode.successCN){
                return ErrorCode.errorCN;
            } 
                                             	
            // Uses the caller's customer id rather than the order's, so with a null iCustomerId no
            // customer name is loaded even for an existing order.
            if(initCustomerInfo(iCustomerId) !=ErrorCode.successCN){
                return ErrorCode.errorCN;
            }
            
            if(initRemarks() !=ErrorCode.successCN){
                return ErrorCode.errorCN;
            }       
            
            if(initContacts() !=ErrorCode.successCN){
                return ErrorCode.errorCN;
            }       
                         
            // Must follow the copy of the proposal expiry date above, because it reads that field
            // to decide whether a default is needed.
            if (initProposalDefaultExpiryDate() != ErrorCode.successCN){
                return ErrorCode.errorCN;
            }
            
            // Display info is reloaded before the field flags are set, and the flag update's
            // result becomes this method's result.
            reloadDisplayInfo();
            return setDisplayFieldInformationVal();        
        }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


	/**
	 * Fills the holder with the current date through getCurrentDate; the default SRD is simply
	 * today.
	 */
	public ErrorCode getDefaultSRD(DateHolder oSRDdate) {
        try{
            // get current date.
            getCurrentDate(oSRDdate);
            // default SRD date = Today's date.
            return ErrorCode.successCN;
        }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    /**
     * Clears the global remarks flag and asks for the form to be shown; oStatus is not touched on
     * either path.
     */
    protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus) {
        try{
            
            setglobalRemarksFlag(false);
            
            ioIsToPromptForm.value = true;
                    
            return ErrorCode.successCN;
        }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


	/**
	 * Computes the default expiry date offered to the user. With no proposal expiry date it is
	 * today plus defaultExpiryDateInterval days, so today plus 14 with the standard interval.
	 * Otherwise it is the existing expiry date. Only m_defaultProposalExpiryDate is set; the
	 * proposal expiry date itself is left alone.
	 */
	protected ErrorCode initProposalDefaultExpiryDate(){
        try{    
            Date dDefaultDate = null;
            if(getProposalExpiryDateVal() == null){                                                
                DateHolder dDefaultDateH = new DateHolder(dDefaultDate);
                getCurrentDate (dDefaultDateH);            
                dDefaultDate = dDefaultDateH.value;
                // DateTime.addDays moves the holder's date in place, so the holder, not
                // dDefaultDate, carries the shifted value that is stored next.
                if(DateTime.addDays (dDefaultDateH, getdefaultExpiryDateInterval()) != ErrorCode.successCN){
                    return ErrorCode.errorCN;
                }
                setm_defaultProposalExpiryDate(dDefaultDateH.value);
            }
            else{
                setm_defaultProposalExpiryDate(getProposalExpiryDateVal());
            }         
                                                                                
            return ErrorCode.successCN;
        }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


	/**
	 * Builds a brand-new OmOrder for iCustomerId with a freshly allocated order unit id and
	 * default values. A null customer id or a null new id fails before any object is created. The
	 * order unit id, source order and reference number all derive from that one id.
	 */
	protected ErrorCode initializeOMOrderMember (String iCustomerId, Date iCurrentDate){
        try{
            ErrorCode retStat = null;

            if (iCustomerId == null){
                return ErrorCode.errorCN;
            }
            ErrorCodeHolder retStatH = new ErrorCodeHolder(retStat);
            String newId = OmObj.getNewOrderUnitId(retStatH);
            retStat = retStatH.value;
            if (newId == null){
                    return ErrorCode.errorCN;
            }
            // The order is created by class name through Factory.New; a null result is treated as
            // failure.
            setm_omOrder((OmOrder) Factory.New("mellano.oms.oem.OmOrder",Utils.strCast(newId)));
            if (getm_omOrder() == null){
                return ErrorCode.errorCN;
            }                 
            OmOrderHolder omOrderHolder = new OmOrderHolder(getm_omOrder());
            // The addition is created through a holder that carries the order, and the holder's
            // value then becomes this entity's order. The setters below therefore act on whatever
            // order object the addition step left in it.
            OmOrderAddition.createNewOrderAddition(newId, omOrderHolder);
            setm_omOrder(omOrderHolder.value);
            getm_omOrder().setPROVISIONING_INFO(OmProvisioningInfo.createProvisioningInfoObj(newId));
            getm_omOrder().setIsActiveVal(BooleanValTP._1);

            getm_omOrder().setOrderUnitIdVal(newId);
            getm_omOrder().setSourceOrderVal(newId);
            getm_omOrder().setCustomerIdVal(iCustomerId);
            getm_omOrder().setGroupIdVal(null);
            getm_omOrder().setOrganizationOwnerIdVal(IlSession.getSession().getUserId());
            // Example: new id "1001" gives reference number "1001A".
            String sRefNum = getm_omOrder().getOrderUnitIdVal() + "A";
            getm_omOrder().setReferenceNumberVal(sRefNum);
            getm_omOrder().setContactIdVal(null);
            // A new order starts with both the application date and the SRD set to the same
            // current date, which validateSRD accepts as not earlier.
            getm_omOrder().setApplicationDateVal(iCurrentDate);            
            getm_omOrder().setServiceRequiredDateVal(iCurrentDate);

            getm_omOrder().setOrderModeVal(DynOrderModeTP.DE);
            getm_omOrder().setProposalNameVal(defaultProposalNameCN);
            getm_omOrder().setOrderStatusVal(OrderStatusTP.IN); 
            getm_omOrder().setrootCustomerIdVal(null);
            getm_omOrder().setdealerCodeVal(null);
            return ErrorCode.successCN;
        }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


	/**
	 * With an order id, loads that order and fails when the lookup reports an error or yields no
	 * order; without one, builds a new order dated today for iCustomerId.
	 */
	protected ErrorCode initOrderObj(String iOrderId,String iCustomerId){    
        try{
            ErrorCode retStat;
            Date dCurrentDate = null;
            if (iOrderId  != null){
                OmOrderHolder omOrderHolder = new OmOrderHolder(getm_omOrder());          
                retStat = OmOrder.getOrderByUnitId(iOrderId, false, omOrderHolder);
                setm_omOrder(omOrderHolder.value);
                if (getm_omOrder() == null || retStat != ErrorCode.successCN){
                    return ErrorCode.errorCN;
                }
            }
            else{
                DateHolder dCurrentDateH = new DateHolder(dCurrentDate);    
                getCurrentDate(dCurrentDateH);
                dCurrentDate = dCurrentDateH.value;
               if (initializeOMOrderMember(iCustomerId, dCurrentDate) != ErrorCode.successCN){
                    return ErrorCode.errorCN;
                }
            }
            return ErrorCode.successCN;
        }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


	/**
	 * Keeps the order's stored creation date when it has one and otherwise uses today.
	 * setOrderValues writes the date back only when the order had none, so a stored creation date
	 * is never overwritten.
	 */
	protected ErrorCode initCreationDate(){
        try{
            Date tempDate = getm_omOrder().getCreationDateVal();
            if (tempDate  != null){
                setm_creationDate(tempDate);
            }
            else{
               DateHolder creationDateHolder  = new DateHolder(getm_creationDate());
               getCurrentDate(creationDateHolder);                              
               setm_creationDate(creationDateHolder.value); 
            } 
            return ErrorCode.successCN;   
        }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }                
    }

  
	/**
	 * Takes the order's sales channel and falls back to OmsalesChannelRef's default when the order
	 * has none.
	 */
	protected ErrorCode initSalesChannel(){
        try{
            setm_salesChannel(getm_omOrder().getSalesChannelVal()); 
            if (getm_salesChannel() == null){
                setm_salesChannel(OmsalesChannelRef.getDefaultSalesChannel());
            }
            return ErrorCode.successCN;   
        }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }                
    }

  
	/**
	 * Copies the re-contact fields from the order and fetches the default re-contact year. The
	 * holder's year is stored even when that fetch fails, before the error is returned.
	 */
	protected ErrorCode initRecontactInfo(){
        try{
            setm_RecontactInYear(getm_omOrder().getRecontact_in_yearVal());
            setm_RecontactPeriod(getm_omOrder().getRecontactPeriodVal());
            setm_RecontactInMonth(getm_omOrder().getRecontact_in_monthVal());
            setm_willCustomerRecontact(new Boolean(getm_omOrder().getCustomerWillReContactIndVal()));            
            IntegerHolder defaultRecontactYearHolder = new IntegerHolder(getm_defaultRecontactYear());
            if(getDefaultRecontactYearValue(defaultRecontactYearHolder) != ErrorCode.successCN){
                setm_defaultRecontactYear(defaultRecontactYearHolder.value);
                return ErrorCode.errorCN;
            }
            setm_defaultRecontactYear(defaultRecontactYearHolder.value);     
            // An order whose re-contact year equals -2147483647 gets the default year instead; any
            // other stored year is kept as is.
            if (getm_RecontactInYear() == -2147483647){
                setm_RecontactInYear(getm_defaultRecontactYear());
            }
            return ErrorCode.successCN;   
        }catch (Exception e){
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }            
    }

  
	/**
	 * Without provisioning info on the order, the ASAP and NPR id fields keep whatever values they
	 * already had.
	 */
	protected ErrorCode initProvisioningInfo(){
        try{
            //* Init Provisioning Info
            OmProvisioningInfo lProvInfo = getm_omOrder().getPROVISIONING_INFO();
            
            if (lProvInfo != null){
                setm_ASAPIndicator(lProvInfo.getAsapIndVal());
                setm_NPRId(lProvInfo.getNPRIdVal());
            } 
            return ErrorCode.successCN; 
          }catch (Exception e){
               IlMessage msg = new IlMessage(3009, e, true);
               IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } 


    }
  
   
	/**
	 * A null id or an unknown customer is not an error: the customer name is simply left unset.
	 */
	protected ErrorCode initCustomerInfo(String iCustomerId){
        try{
            if (iCustomerId != null){
                MlCustomer lCustomer = MlCustomer.GetCustomerByCustomerId(iCustomerId);
                if (lCustomer != null){
                    setm_customerName(lCustomer.getCustomerNameVal());
                }
             }
             return ErrorCode.successCN; 
          }catch (Exception e){
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } 


    }
  
	/**
	 * Builds the remarks tab over the order's remarks and bound to this entity, then shows its
	 * getRemarksVal(false) list. updateOrderRemarks later reads getRemarksVal(true) from the same
	 * tab object, so this tab must exist before a save.
	 */
	protected ErrorCode initRemarks(){
        try{
            ListSet lOrderRemarks = EpiCollections.EMPTY_LISTSET;
            lOrderRemarks = new ProtectableListSet(getm_omOrder().getOMREMARKsVal());
            setm_remarksServicesObj(RemarksTab.New(this, _m_remarksServicesObj, lOrderRemarks));
            setm_dispRemarks (getm_remarksServicesObj().getRemarksVal(false));
            return ErrorCode.successCN;
        } catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
 
    /**
     * Builds the contacts tab over the order's contacts, bound through _m_contactsServicesObj, and
     * shows its getContactsVal(false) list as the order unit contacts.
     */
    protected ErrorCode initContacts(){
        try {
            ListSet lOrderContacts = EpiCollections.EMPTY_LISTSET;
            lOrderContacts = new ProtectableListSet(getm_omOrder().getOrderUnitContacts());
            setm_contactsServicesObj(ContactsTab.New(this, _m_contactsServicesObj, lOrderContacts));
            setm_orderUnitContacts (getm_contactsServicesObj().getContactsVal(false));
            return ErrorCode.successCN;
        } catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }    

    
    /**
     * True when ASAP is set or the mode is retroactive or proposal. An exception yields false, so
     * the re-contact fields keep whatever enabled state they had.
     */
    protected boolean disableCustomerReContact(){
	
      try{
      	if(getAsSoonAsPossibleInd()){
      		return true;
      	}
      	if(getOrderModeVal() == OmOrder.retroActiveModeCN || getOrderModeVal() == OmOrder.proposalModeCN){
      		return true;
      	}
      	return false;
      }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return false;
      }
	}


	/**
	 * Validates each contact that is not marked deleted and stops at the first failure; an empty
	 * contact list passes.
	 */
	protected ErrorCode validateContacts() {
        try {
           for(Iterator contactIterator = getm_orderUnitContacts().iterator(); contactIterator.hasNext();) {
                DispContact contact = (DispContact) contactIterator.next();
                if(!contact.getIsDeleted()){
                    if(contact.validateData() != ErrorCode.successCN){
                        return ErrorCode.errorCN;
                    }
                }    
           }
           return ErrorCode.successCN;
        } catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

	/**
	 * Checks the SRD against the application date. A null SRD is rejected with the translated SRD
	 * label. A failed comparison pushes the compare-date error. A negative result from
	 * compareDate(SRD, application date), such as -1, is rejected with both labels as parameters,
	 * while 0 or any positive result continues. isSRDInLimit then applies the range check and may
	 * change the application date through its holder.
	 */
	protected ErrorCode validateSRD(){	
        try{
            List msgParams = new TypedList(String.class);
            int compareResult = -2147483647;    
            StringTranslationTP.StringTranslation stringToTranslate = null;
            String translatedStr = null;    
            boolean isRetroactive = false;        
            if (getm_serviceRequiredDate() == null){    
                stringToTranslate = StringTranslationTP.SRD;
                translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
                msgParams.add(translatedStr);
                handleError(emptyFieldErrorCN,0,msgParams);
                return ErrorCode.errorCN;
            }
    
            IntegerHolder compareResultH = new IntegerHolder(compareResult);
     
          if(DateTime.compareDate (getm_serviceRequiredDate(),getm_applicationDate(),compareResultH) != ErrorCode.successCN){
                compareResult = compareResultH.value;
                handleError(compareDateErrorCN,0,new TypedList(String.class));
                return ErrorCode.errorCN;
            }

          compareResult = compareResultH.value;
          if ( compareResult < 0){
                stringToTranslate = StringTranslationTP.SRD;
                translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
                msgParams.add(translatedStr);
                stringToTranslate = StringTranslationTP.AD;
                translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
                msgParams.add(translatedStr);
                handleError(compareSRDAndApplicationDatesErrorCN,0,msgParams);                
                return ErrorCode.errorCN;
            }
    
            isRetroactive = false;
            DateHolder applicationDateHolder = new DateHolder(getm_applicationDate());
            if(isSRDInLimit (getm_serviceRequiredDate(), applicationDateHolder, false, isRetroactive) != ErrorCode.successCN){  
				// The possibly changed application date is stored on both the failure and the
				// success path, so it always reflects what isSRDInLimit returned.
				setm_applicationDate(applicationDateHolder.value);  	         	
					
                return ErrorCode.errorCN;
            }
            setm_applicationDate(applicationDateHolder.value);  	         	
				
            return ErrorCode.successCN;
            
        } catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

	/**
	 * In proposal mode the name and the expiry date are required, checked in that order so that
	 * only the first missing one is reported with its translated label. The expiry must then
	 * compare strictly later than now: a comparison result of 0 or less, for example 0 for an
	 * expiry equal to now, pushes the expiration error.
	 */
	protected ErrorCode checkProposalRequiredData(){
        try{
            List msgParams = new TypedList(String.class);
            int compareStatus = 0;
            StringTranslationTP.StringTranslation stringToTranslate = null;
            String translatedStr = null;
            if (getm_proposalName() == null){
                stringToTranslate = StringTranslationTP.PN;
                translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
                msgParams.add(translatedStr);
                handleError(emptyFieldErrorCN,0,msgParams);
                return ErrorCode.errorCN;
            }
            if (getm_proposalExpiryDate() == null){
                stringToTranslate = StringTranslationTP.PED;
                translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
                msgParams.add(translatedStr);
                handleError(emptyFieldErrorCN,0,msgParams);
                return ErrorCode.errorCN;
            }
            IntegerHolder compareStatusH = new IntegerHolder(compareStatus);
            if (compareToCurrentDateTime(getm_proposalExpiryDate(), compareStatusH) != ErrorCode.successCN){
                compareStatus = compareStatusH.value;
                return ErrorCode.errorCN;
            }
            compareStatus = compareStatusH.value;
            if (compareStatus <= 0){
                handleError(proposalExpirationDateErrorCN,0,new TypedList(String.class));
                return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;
        }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


	/**
	 * Draws the next id from the "GroupIdService" name service. On a null id it pushes the
	 * project-id error and returns null, which addNewProject treats as failure.
	 */
	protected String getNewProjectId(){ 
        try{
            String newGroupId = Utils.strCast(DatabaseNameService.find("GroupIdService").getNextId());
            if (newGroupId != null){
                return newGroupId;
            }            
            handleError(getNewProjIdErrorCN,0,new TypedList(String.class));
            return null;           
        }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
            return null;
        }                
    }


	/**
	 * Fills the minimum and maximum SRD the GUI may offer for the given application date. The
	 * bounds are delegated to FoundationServices with the order reloaded by id and a retroactive
	 * flag taken from the order mode. The bounds and the cease-date maximum are copied back on
	 * both the success and the failure path.
	 */
	protected ErrorCode getMinMaxSRDdateForGui(DateHolder oMinSRDdate, DateHolder oMaxSRDdate, Date iApplicationDate)  {
        try{        
            boolean lIsRetroactive = false;
            OmOrder lObjOrder= null;    
            FoundationServices lObjFoundServices = null;
            if (getm_orderMode() == OmOrder.retroActiveModeCN){
                lIsRetroactive = true;
            }
            OmOrderHolder lObjOrderH = new OmOrderHolder (lObjOrder);        
            OmOrder.getOrderByUnitId(getorderId(), true, lObjOrderH );            
            lObjOrder=lObjOrderH.value;
            lObjFoundServices = FoundationServices.getInstance();
            if(lObjFoundServices == null){
                handleError(getActServicesObjErrorCN,0, new TypedList(String.class));
                return ErrorCode.errorCN;
            }
            DateHolder oMinSRDdate_valueH = new DateHolder (oMinSRDdate.value);
            DateHolder oMaxSRDdate_valueH = new DateHolder (oMaxSRDdate.value);
            DateHolder maxSRDdateForCeaseHolder  = new DateHolder(getm_maxSRDdateForCease());
            if(lObjFoundServices.getMinMaxSRDdate(oMinSRDdate_valueH, oMaxSRDdate_valueH, maxSRDdateForCeaseHolder, lObjOrder, iApplicationDate, lIsRetroactive) != ErrorCode.successCN){   
                oMinSRDdate.value = oMinSRDdate_valueH.value;
                oMaxSRDdate.value = oMaxSRDdate_valueH.value;
                setm_maxSRDdateForCease(maxSRDdateForCeaseHolder.value); 
              return ErrorCode.errorCN;            
            }
            oMinSRDdate.value = oMinSRDdate_valueH.value;
            oMaxSRDdate.value = oMaxSRDdate_valueH.value;
            setm_maxSRDdateForCease(maxSRDdateForCeaseHolder.value);             
            return ErrorCode.successCN;
        }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


	/**
	 * Saves every cached project, customer list first and then general list, against the current
	 * order id, and stops at the first failed save; earlier saves stay done. The project id is
	 * re-read after saveProject, so when saving gives a project a new id and that project was the
	 * order's selection, m_projectID and m_projectName move to the saved values.
	 */
	protected ErrorCode updateProjects(){
        try{                                  
            String oldProjId = null;
            // Update projects related to customer
            if(!getm_projectsRelatedToCustomer().isEmpty()){
                for(Iterator projIterator = getm_projectsRelatedToCustomer().iterator(); projIterator.hasNext();) {
                    DispProject proj = (DispProject)projIterator.next();
                    oldProjId = proj.getProjectId();
                    if(proj.saveProject (getorderId()) != ErrorCode.successCN){
                        return ErrorCode.errorCN;
                    }
                    if(getm_projectID() != null && getm_projectID().equals(oldProjId)){
                        setm_projectID(proj.getProjectId());                        
                        setm_projectName (proj.getProjectName());
                    }
                } // end of projects related to customer update.        
                // we need to refresh the list ...after update and save
                setm_projectsRelatedToCustomer(loadCustomerRelatedProjects(getm_customerId()));
            } 

            // An empty general list is skipped entirely, just as an empty customer list is above.
            if(!getm_generalProjects().isEmpty()){
                for(Iterator projIterator = getm_generalProjects().iterator(); projIterator.hasNext();) {
                    DispProject proj = (DispProject)projIterator.next();
                    oldProjId = proj.getProjectId();
                    if(proj.saveProject (getorderId()) != ErrorCode.successCN){
                        return ErrorCode.errorCN;
                    }
                    if(getm_projectID() !=null){
                        if(getm_projectID().equals(oldProjId)){
                            setm_projectID(proj.getProjectId());
                            setm_projectName (proj.getProjectName());
                        }
                    }    
                }
                // we need to refresh the list after update and save
                setm_generalProjects(loadGeneralProjects());            
            }  
            return ErrorCode.successCN;
        }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


	/**
	 * Applies the tab's remark edits to the order, one displayed remark at a time, and stops at
	 * the first failure. A remark with no backing order remark that is not deleted is added with
	 * element type O and linked back. A backed remark marked deleted is deleted, and one marked
	 * updated is updated; deletion wins when both flags are set. An unbacked remark marked deleted
	 * needs no change.
	 */
	protected ErrorCode updateOrderRemarks(){
        try{
            OmRemark resultOrderRemark = null;
            ElementTypeTP.ElementType elementType = ElementTypeTP.O;

            ListSet dispRemarks = EpiCollections.EMPTY_LISTSET;
            dispRemarks = new ProtectableListSet(getm_remarksServicesObj().getRemarksVal(true));
            if (dispRemarks.isEmpty()){
                return ErrorCode.successCN;            
            }
    
            for(Iterator dispRemarkIterator = dispRemarks.iterator(); dispRemarkIterator.hasNext();) {
                DispRemark dispRemark = (DispRemark)dispRemarkIterator.next();
                resultOrderRemark =  dispRemark.getRemarkObjVal();
                if ((resultOrderRemark==null) && (dispRemark.getIsDeletedVal() != BooleanValTP._1)){
                    resultOrderRemark = getm_omOrder().addRemark(dispRemark.getTypeVal(), dispRemark.getDescriptionVal(), dispRemark.getRemarkIdVal(),elementType);
                    if (resultOrderRemark == null){
                        handleError(addRemarkErrorCN,0,new TypedList(String.class));
                        return ErrorCode.errorCN;
                     }
                     dispRemark.setRemarkObjVal(resultOrderRemark);
                }
                else if (resultOrderRemark != null){
                   if (dispRemark.getIsDeletedVal() == BooleanValTP._1){
                       // Only an explicit errorCN counts as failure for delete and update; any
                       // other returned code lets the loop continue.
                       if (getm_omOrder().deleteRemarks(EpiCollections.singletonTypedList(String.class,dispRemark.getDispRemarkIdVal())) == ErrorCode.errorCN ){
                              return ErrorCode.errorCN;            
                      }
                   }
                   else if (dispRemark.getIsUpdatedVal() == BooleanValTP._1){
                      if (getm_omOrder().updateRemark(dispRemark.getDispRemarkIdVal(),dispRemark.getTypeVal(),dispRemark.getDescriptionVal()) == ErrorCode.errorCN ){
                              return ErrorCode.errorCN;            
                      }
                   }           
                }
            }//end of for         
            return ErrorCode.successCN;
        }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    } 
 
    /**
     * Passes every order unit contact returned by the inherited getAllOrderUnitContacts to
     * updateContact against this order, stopping at the first failure.
     */
    protected ErrorCode updateOrderContacts(){
        try{
            ListSet dispContacts = getAllOrderUnitContacts();            
            for(Iterator contactIterator = dispContacts.iterator(); contactIterator.hasNext();) {
                DispContact c = (DispContact) contactIterator.next();
                if(c.updateContact(getm_omOrder())!= ErrorCode.successCN){
                   return ErrorCode.errorCN;   
                }
            }
            return ErrorCode.successCN;
        }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
    }
        
 
	/**
	 * Maps an error type code to a message number and pushes it on the session MESSAGE_STACK with
	 * the line number. Codes with no case push nothing. Several cases ignore msgParams and push an
	 * empty list; only the mandatory-field, empty-field, name-not-unique and SRD/application-date
	 * cases forward the caller's parameters. Every call in this class passes 0 as the line number.
	 */
	protected void handleError(int errorType,int lineNum,List msgParams) {
        try{
            switch(errorType){
              case   getCustomerTypeErrorCN:
                   IlSession.getSession().getMESSAGE_STACKVal().push(596,new TypedList(String.class),null,null,null,null,lineNum);
                   break ;                              
              case  mandatoryFieldErrorCN:
                   IlSession.getSession().getMESSAGE_STACKVal().push(779,msgParams,null,null,null,null,lineNum);
                   break ;             
                  
              case  emptyFieldErrorCN:
                   IlSession.getSession().getMESSAGE_STACKVal().push(490,msgParams,null,null,null,null,lineNum);
                   break ;                  
                   
              case  proposalExpirationDateErrorCN:
                   IlSession.getSession().getMESSAGE_STACKVal().push(753,new TypedList(String.class),null,null,null,null,lineNum);
                   break ;
                   
              case  getNewProjIdErrorCN:
                   IlSession.getSession().getMESSAGE_STACKVal().push(723,new TypedList(String.class),null,null,null,null,lineNum);
                   break ;
                   
              case  missingProjectNameErrorCN:
                   IlSession.getSession().getMESSAGE_STACKVal().push(726,new TypedList(String.class),null,null,null,null,lineNum);
                   break ;                  
                   
              case  projectNameNotUniqueErrorCN:
                   IlSession.getSession().getMESSAGE_STACKVal().push(720,msgParams,null,null,null,null,lineNum);
                   break ;                  
                    
              case  addRemarkErrorCN:
                   IlSession.getSession().getMESSAGE_STACKVal().push(473,new TypedList(String.class),null,null,null,null,lineNum);
                   break ;  
              case  compareDateErrorCN:
                   IlSession.getSession().getMESSAGE_STACKVal().push(596,new TypedList(String.class),null,null,null,null,lineNum);
                   break ;       
              case  compareSRDAndApplicationDatesErrorCN:
                   IlSession.getSession().getMESSAGE_STACKVal().push(786,msgParams,null,null,null,null,lineNum);
                   break ;
              case  externalRefUniquenessErrorCN:
                   IlSession.getSession().getMESSAGE_STACKVal().push(794,new TypedList(String.class),null,null,null,null,lineNum);
                   break ;
                   
                                                                                                                                                
            }
        }catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

	/**
	 * Marks the completion status as failure only when an application date is present; with a null
	 * date it returns and leaves the holder unchanged.
	 */
	protected void handleApplicationDateError(ActivityCompletionStatusHolder oCompletionStatus){
        try{
            if (getm_applicationDate() == null){
                setm_applicationDate(null);
                return ;
            }
            oCompletionStatus.value = Base.completionStatusFailureCN;
        }catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

	/**
	 * With re-contact selected, the SRD is mandatory and is reported with the mandatory-field
	 * message, not the empty-field message that validateSRD uses. getCustomerRecontactDate may
	 * then rewrite the SRD through its holder, and the value is stored on both paths.
	 */
	protected ErrorCode checkCustRecontactRequiredData(){
        try{
            List msgParams = new TypedList(String.class);
            StringTranslationTP.StringTranslation stringToTranslate = null;
            String translatedStr = null;
            if (getm_serviceRequiredDate() == null){
                stringToTranslate = StringTranslationTP.SRD;
                translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
                msgParams.add(translatedStr);
                handleError(mandatoryFieldErrorCN,0,msgParams);
                return ErrorCode.errorCN;
            }  
            DateHolder serviceRequiredDateHolder = new DateHolder(getm_serviceRequiredDate());
            if(getCustomerRecontactDate(serviceRequiredDateHolder, false) != ErrorCode.successCN){
                setm_serviceRequiredDate(serviceRequiredDateHolder.value);
                return ErrorCode.errorCN;
            }
           setm_serviceRequiredDate(serviceRequiredDateHolder.value);
            return ErrorCode.successCN;
        }catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    /**
     * Lazily builds the one default project that every instance shares. A cheap check runs under
     * the monitor, and if no project exists the creatorMonitor write lock is taken and the field
     * checked again. Two callers racing past the first check therefore build only one project. It
     * is created in memory with id "1", blank name, description and customer, and the
     * cross-customer flag _1; nothing here saves it.
     */
    protected ErrorCode getDefaultProject(DispProjectHolder oDefaultProject) 
    {
        try {
            boolean isSet = false;
            synchronized (creatorMonitor) {
                if (defaultProject != null) {
                    isSet = true;
                }
            }
            if (isSet == false) {
                LockManager lm = LockManagerFactory.get();
                IlSession sess = IlSession.getSession();
                lm.lock(sess, creatorMonitor, LockType.writeCN, DataManagerFactory.get().getWaitTimeout());

                try {
                    // if this was set by another thread before the lock was acquired, use that value
                    synchronized (creatorMonitor) {
                        if (defaultProject == null) {
                            String defaultProjID = defaultProjectIdCN;
                            DispProject prj = DispProject.createDisp(defaultProjID);
                            if (prj == null) {
                                return ErrorCode.errorCN;
                            }
                            prj.setProjectName(defaultProjectNameCN);
                            prj.setProjectDescription(defaultProjectDescCN);
                            prj.setCustomerId(defaultCustomerIdCN);
                            prj.setIsCrossCustomer(CrossCustomersTP._1);
                            prj.setProjectId(defaultProjID);
                            defaultProject = prj;
                        }
                    }
                } finally {
                    lm.unlock(sess, creatorMonitor, LockType.writeCN);
                }
            }
            // Hands out the static instance itself, so every order reads the same project object.
            oDefaultProject.value = defaultProject;
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }     



 /** Updates the OmOrder instance of this entity.
   * Sets only attributes that appear in the main GUI.
   */    
    protected ErrorCode setOrderValues()
    {    
        // Copies each edited field into the OmOrder. With no project chosen, the order's group id
        // becomes the shared default project's id and the project name is not written. The local
        // defaultProject only holds what getDefaultProject returns.
        try{
            DispProject defaultProject = null;
            // Captured before any write, so the creation-date check at the end sees whether the
            // order originally had a date.
            Date lOrigCreationDate = getm_omOrder().getCreationDateVal();
            // Main order data.
            getm_omOrder().setOrderUnitTypeVal(getm_orderUnitType());
            getm_omOrder().setOrderModeVal(getm_orderMode());
            getm_omOrder().setReferenceNumberVal(getm_orderReference());
            getm_omOrder().setPriorityVal(getm_priority());
            getm_omOrder().setProposalNameVal(getm_proposalName());
            getm_omOrder().setProposalExpiryDateVal(getm_proposalExpiryDate());
            getm_omOrder().setOpportunityIdVal(getm_opportunityId());                        
            getm_omOrder().setContactIdVal(getm_contactId());            
            getm_omOrder().setOrderStatusVal(getm_orderStatus());
            getm_omOrder().setCustOrderReferenceVal(getm_custOrderRef());
            getm_omOrder().setApplicationDateVal(getm_applicationDate());
            getm_omOrder().setServiceRequiredDateVal(getm_serviceRequiredDate());
                        
            if (getm_projectID() != null){
                getm_omOrder().setGroupIdVal(getm_projectID());
                getm_omOrder().setprojectName(getm_projectName());
            }
            else{
                DispProjectHolder defaultProjectH = new DispProjectHolder(defaultProject);
                if(getDefaultProject(defaultProjectH) != ErrorCode.successCN){
                    defaultProject = defaultProjectH.value;
                    return ErrorCode.errorCN;
                }
                defaultProject = defaultProjectH.value;
                getm_omOrder().setGroupIdVal(defaultProject.getProjectId());               
            }
            
            getm_omOrder().setOperatorPortingIndicatorVal(getm_operatorPortingIndicator());
            // The NPR id fills the external reference only when none is set: NPR "X" with no
            // reference gives "X", while an existing reference "Y" stays.
            if(getm_NPRId() != null && getm_extReferenceNum() == null){
                setm_extReferenceNum(getm_NPRId());
            }
            getm_omOrder().setExtReferenceNumVal(getm_extReferenceNum());
               
            // Sales channel, dealer code and root customer id are written only when non-null, so a
            // null here keeps the order's current value.
            if ( getm_salesChannel() != null){
                getm_omOrder().setSalesChannelVal(getm_salesChannel());                
            }

            if (getm_dealerCode() !=null){
                getm_omOrder().setdealerCodeVal(getm_dealerCode());                
            }
            
            if (getm_rootCustomerId() !=null){
                getm_omOrder().setrootCustomerIdVal(getm_rootCustomerId());                
            }            
            
            getm_omOrder().setCustomerWillReContactIndVal(getm_willCustomerRecontact());
            getm_omOrder().setRecontactPeriodVal(getm_RecontactPeriod());
            getm_omOrder().setRecontact_in_monthVal(getm_RecontactInMonth());
            getm_omOrder().setRecontact_in_yearVal(getm_RecontactInYear());            

            if (lOrigCreationDate == null){
                getm_omOrder().setCreationDateVal(getm_creationDate());
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


 /** Sets the provisioning info attributes of an OmOrder instance
  */ 
    protected void setProvisioningInfoValues() {
        // Writes ASAP and NPR id into the order's provisioning info, creating the info under the
        // order's unit id first if it has none. With no order it does nothing.
        try {
            OmProvisioningInfo lProvInfo = null;
                        
            if (getm_omOrder() != null ){                        
                lProvInfo = getm_omOrder().getPROVISIONING_INFO();
                if (lProvInfo == null){
                    lProvInfo = OmProvisioningInfo.createProvisioningInfoObj(getm_omOrder().getOrderUnitIdVal() );
                    getm_omOrder().setPROVISIONING_INFO(lProvInfo);
                }
                if (lProvInfo != null){
                    lProvInfo.setAsapIndVal(getm_ASAPIndicator());
                    lProvInfo.setNPRIdVal(getm_NPRId());
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

 
    /**
     * Does nothing here; editEntityData calls it after the provisioning info is written, and a
     * subclass can override it to fill order-addition fields.
     */
    protected void setOrderAdditionValues(){
       
    }

  // Returns the set of actual contacts (OmOaContact instances) related with the order.
  protected ListSet getContactSetFromDispSet() {
    // Collects the contact object behind every displayed contact, including ones marked deleted,
    // into a set typed for OmOaContact.
    try {
        ListSet lContacts = new TypedListSet(OmOaContact.class);
        for (Iterator contactIterator = getm_orderUnitContacts().iterator();contactIterator.hasNext();) {
        DispContact contact = (DispContact) contactIterator.next();    
        lContacts.add(contact.getContactObj());
        }                               
        return lContacts;
    }catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    } 
  }


  /** Adds the consolidated assignments to this entity
    * These assignments are used in consolidated processing and they
    * are created for each step in the set ConsolidatedStep.steps
    */
	protected ErrorCode addConsolidatedAssignments() {
        // Creates one consolidated task per step in ConsolidatedStep.steps through the
        // ActivityManager and attaches each to the order. A null task stops the loop with an
        // error, and the assignments already attached stay on the order.
        try {
            ActivityManager mgr = ActivityManager.getInstance();
            for (Iterator stepIterator = ConsolidatedStep.steps.iterator(); stepIterator.hasNext();) {
                ConsolidatedStep step = (ConsolidatedStep) stepIterator.next();
                Assignment assignment = (Assignment) mgr.createConsolidatedTask(getm_omOrder(), step);
                if (assignment == null) {
                    return ErrorCode.errorCN;
                }
                getm_omOrder().addConsolidatedAssignment(assignment);
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * Queries orders that share this entity's external reference number and, for each one, the
     * orders with its unit id. It fails with the uniqueness error as soon as any of those is
     * active.
     */
    protected ErrorCode checkExtRefNumUnique() {
        try {
            List ordersListByUnitId = new TypedList(Object.class);
            List ordersListByExtRef = new TypedList(Object.class);
            OmOrderUnit orderUnitObj = null;
            OmOrderUnit orderObj = null;
            IlQuery.getEntityBySingleAttr(OmOrder.class,Utils.requireAttribute(OmOrder.class, "extReferenceNum"), getm_extReferenceNum(), ordersListByExtRef);
            for (Iterator orderIterator = ordersListByExtRef.iterator(); orderIterator.hasNext();) {
                Object order = orderIterator.next();
                orderObj = (OmOrderUnit) order;
                IlQuery.getEntityBySingleAttr(OmOrder.class,Utils.requireAttribute(OmOrder.class, "orderUnitId"), orderObj.getOrderUnitIdVal(), ordersListByUnitId);
                for (Iterator orderUnitIterator = ordersListByUnitId.iterator(); orderUnitIterator.hasNext();) {
                    Object orderUnit = orderUnitIterator.next();
                    orderUnitObj = (OmOrderUnit) orderUnit;
                    if (orderUnitObj.getIsActiveVal() == BooleanValTP._1){
                        handleError(externalRefUniquenessErrorCN,0,new TypedList(String.class));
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
    * Returns fixed resource keys for the activity's display name and description rather than
    * readable text.
    */
   public String getActDisplayNameVal()
   { return ("ACTIVITY_DISP_NAME_acActOrderProp");}

   public String getActDescriptionVal()
	{ return("ACTIVITY_DESCRIPTION_acActOrderProp"); }


  /**
   * The exported accessors from here on go through getField or setField with the attribute
   * descriptor before or instead of the abstract storage. On an exception they return a neutral
   * value: null, false, the empty list set or -2147483647.
   */
  public String getOrderReferenceVal() {
    try {
      getField(_m_orderReference);
      return getm_orderReference();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }      
  }

  static public final String atch$OrderReferenceVal$ExportAsMethod=null;  
  public void setOrderReferenceVal(java.lang.String newval) {
    try {
      setField(_m_orderReference,newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }      
  }


  public DynOrderModeTP.DynOrderMode getOrderModeVal() {
    try {
      getField(_m_orderMode);
      return getm_orderMode();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }      
  }

  static public final String atch$OrderModeVal$ExportAsMethod=null;  
  /**
   * Besides storing the mode, this reloads display info and reapplies the field flags, so leaving
   * proposal mode clears the proposal name and expiry date at once.
   */
  public void setOrderModeVal(mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode newval) {
    try {
      setField(_m_orderMode,newval);
        reloadDisplayInfo();
        setDisplayFieldInformationVal();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }      
  }


  public OrderStatusTP.OrderStatus getOrderStatusVal() {
    try {
      getField(_m_orderStatus);
      return getm_orderStatus();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }      
  }

  static public final String atch$OrderStatusVal$ExportAsMethod=null;  
  public void setOrderStatusVal(OrderStatusTP.OrderStatus newval) {
    try {
      setField(_m_orderStatus,newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }      
  }

  public boolean getOperatorPortingInd() {
    try {
      getField(_m_operatorPortingIndicator);
      return getm_operatorPortingIndicator();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }      
  }  
  
  public void setOperatorPortingInd(boolean newval) {
    try {
      // setField takes an object, so the flag is passed as Boolean.TRUE or Boolean.FALSE.
      setField(_m_operatorPortingIndicator,newval?Boolean.TRUE:Boolean.FALSE);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }      
  }

  static public final String atch$NPRId$ExportAsMethod=null;  
  public String getNPRId() {
    try {
      getField(_m_NPRId);
      return getm_NPRId();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }      
  }  
  
  public void setNPRId(java.lang.String newval) {
    try {
      setField(_m_NPRId,newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }      
  }

  
  static public final String atch$ProposalNameVal$ExportAsMethod=null;  
  public java.lang.String getProposalNameVal() {
    try {
      getField(_m_proposalName);
      return getm_proposalName();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }      
  }
  
  public void setProposalNameVal(java.lang.String newval) {
    try {
      setField(_m_proposalName,newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }      
  }


  static public final String atch$ProposalExpiryDateVal$ExportAsMethod=null;  
  public java.util.Date getProposalExpiryDateVal() {
    try {
      getField(_m_proposalExpiryDate);
      return getm_proposalExpiryDate();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }      
  }
  
  public void setProposalExpiryDateVal(java.util.Date newval) {
    try {
      setField(_m_proposalExpiryDate,newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }      
  }

  static public final String atch$ProjectName$ExportAsMethod=null;  
  public java.lang.String getProjectName() {
    try {
      getField(_m_projectName);
      return getm_projectName();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }      
  }
  
  public void setProjectName(java.lang.String newval) {
    try {
      setField(_m_projectName,newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }      
  }

  public java.lang.String getProjectDescription() {
    try {
      getField(_m_projectDescription);
      return getm_projectDescription();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }      
  }
  
  public void setProjectDescription(java.lang.String newval) {
    try {
      setField(_m_projectDescription,newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }      
  }


  static public final String atch$ProjectsRelatedToCustomer$ExportAsMethod=null;  
  public mellano.epi.util.ListSet getProjectsRelatedToCustomer() {
    try {
      getField(_m_projectsRelatedToCustomer);
      return getm_projectsRelatedToCustomer();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }      
  }
  public static final String atch$getProjectsRelatedToCustomer$Signature
    = "mellano.oms.osact.foundation.DispProject[] getProjectsRelatedToCustomer( )";

  public void setProjectsRelatedToCustomer(mellano.epi.util.ListSet newval) {
    try {
      setField(_m_projectsRelatedToCustomer,newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }      
  }
  
  static public final String atch$GeneralProjects$ExportAsMethod=null;  
  public ListSet getGeneralProjects() {
    try {
      getField(_m_generalProjects);
      return getm_generalProjects();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }      
  }
  public static final String atch$getGeneralProjects$Signature
    = "mellano.oms.osact.foundation.DispProject[] getGeneralProjects( )";

  public void setGeneralProjects(ListSet newval) {
    try {
      setField(_m_generalProjects,newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }      
  }
  
  public mellano.oms.osact.foundation.DispProject getProjectObj() {
    try {
      getField(_m_projectObj);
      return getm_projectObj();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }      
  }
  
  public void setProjectObj(mellano.oms.osact.foundation.DispProject newval) {
    try {
      setField(_m_projectObj,newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }      
  }

  static public final String atch$PriorityVal$ExportAsMethod=null;  
  public int getPriorityVal() {
    try {
      getField(_m_priority);
      return getm_priority();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      // Failure returns -2147483647 rather than 0.
      return -2147483647;
    }      
  }

  
  public void setPriorityVal(int newval) {
    try {
      // The int is boxed before setField, like the boolean setter above.
      setField(_m_priority,new Integer(newval));
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }      
  }

  static public final String atch$ProjectId$ExportAsMethod=null;  
  public java.lang.String getProjectId()
  {    
    try {
      getField(_m_projectID);
        return getm_projectID();
      } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }      
  }
  
  /**
   * Changes only the entity's selected project; setOrderValues copies it into the order's group id
   * when the order is saved.
   */
  public void setProjectId(java.lang.String newval)
  {    
    try {
      setField(_m_projectID,newval);     
      } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }      
  }

  static public final String atch$ContactIdVal$ExportAsMethod=null;  
  public java.lang.String getContactIdVal() {
    try {
      getField(_m_contactId);
      return getm_contactId();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }      
  }
  
  public void setContactIdVal(java.lang.String newval) {
    try {
      setField(_m_contactId,newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }      
  }

  static public final String atch$OpportunityIdVal$ExportAsMethod=null;
  public java.lang.String getOpportunityIdVal()
  {
    try
    {
      getField(_m_opportunityId);
      return getm_opportunityId();
    }
    catch(Exception ex)
    {
      IlMessage msg = new IlMessage(3009, ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setOpportunityIdVal(java.lang.String iOpportunityId)
  {
    try
    {
      setField(_m_opportunityId,iOpportunityId);
    }
    catch(Exception ex)
    {
      IlMessage msg = new IlMessage(3009, ex, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  public String getDealerCodeVal() {
    try {
      getField(_m_dealerCode);
      return getm_dealerCode();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }      
  }
  
  public void setDealerCodeVal(String newval) {
    try {
      setField(_m_dealerCode,newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }      
  }

  public String getRootCustomerIdVal() {
    try {
      getField(_m_rootCustomerId);
      return getm_rootCustomerId();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }      
  }
  
  public void setRootCustomerIdVal(String newval) {
    try {
      setField(_m_rootCustomerId,newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }      
  }

    /**
     * Service entry point. An order in the service means that order is loaded by its unit id, and
     * no order means a new one is created. A customer is required: a null customer raises
     * AssertionException, which the catch turns into an error return. Every path uses unit type R.
     */
    public ErrorCode preMapping(Service service)
    {
      try
      {
        String orderId = null;
        String customerId = null;
      
        OmOrder order = service.getOrder();
        MlCustomer customer = service.getCustomer();

        if(order != null)
        {
          /*
           * An existing order passes its id; a new order passes no order id.
           */
          orderId = order.getOrderUnitIdVal();
        }
        if(customer == null)
        {
          throw new AssertionException("Customer is null");
        }
        customerId = customer.getCustomerIdVal();
        return setOrderProperties(orderId, customerId,OrderUnitTypeTP.R);
      }
      catch(Exception exception)
      {
          IlMessage msg = new IlMessage(3009, exception, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
      }
    }


    /**
     * Resolves the service's project and then normalizes the proposal fields. Neither step catches
     * exceptions, so an exception from project handling reaches this method's caller.
     */
    public ErrorCode postMapping(Service service)
    {
    if (handleProjectForICS() != ErrorCode.successCN) {
      return ErrorCode.errorCN;
    }
    
      if (handleOrderModeForICS() != ErrorCode.successCN) {
          return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
    }

    public OmOrder getOrder()
    {
      // Returns the order directly, without a getField call.
      return getm_omOrder();
    }

    /**
     * Resolves the ICS project against an existing order group, by id or
     * else by name, checks that the project belongs to the order's customer,
     * sets the cross-customer flag, fills missing project fields from the
     * group (or assigns a new id when no group exists) and saves the project.
     */
    protected ErrorCode handleProjectForICS()
    {
        DispProject project = getm_projectObj();
        // No project object means there is nothing to resolve, which counts as success.
        if (project == null) {
            return ErrorCode.successCN;
        }
        OmOrderGroup oaGroup = null;
        String projectId = project.getProjectId();
        String projectName = project.getProjectName();
        String projectDescription = project.getProjectDescription();

        // A given id must name an existing group (message 793 otherwise). Without an id a name is
        // required (message 3071), and a name that matches no group leaves oaGroup null, so a new
        // project is created.
        if (projectId != null) {
            oaGroup = OmOrderGroup.getOrderGroupByGroupId(projectId);
            if (oaGroup == null) {
                IlMessage msg = new IlMessage(793, projectId);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            } 
        } else {
            if (projectName == null) {
                IlMessage msg = new IlMessage(3071);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            oaGroup = OmOrderGroup.getOrderGroupByName(projectName);
        }

        // When an existing group is found, its owner
        // determines the project's customer.
        String projectCustomerId = project.getCustomerId();
        if (oaGroup != null) {
            String groupCustomerId = oaGroup.getCustomerIDVal();
            if(!doesCustomerOwnProject(groupCustomerId, projectCustomerId, project))
            {
              return ErrorCode.errorCN;
            }
            // A group that is not cross-customer passes its owner on as the project's customer. A
            // cross-customer group gives null, which doesNotConflict with any order customer in
            // the check below.
            if (oaGroup.getCrossCustomersVal() == CrossCustomersTP._0) {
                projectCustomerId = groupCustomerId;
            } else {
                projectCustomerId = null;
            }
        }

        
        // Example: a group owned by C1 and not cross-customer, used for an order whose customer is
        // C2, fails here with message 3070.
        if(!doesCustomerOwnProject(projectCustomerId, getCustomerId(), project))
        {
          return ErrorCode.errorCN;
        }

        // set project crossCustomer flag
        if (projectCustomerId != null) {
            project.setIsCrossCustomer(CrossCustomersTP._0);
        } else {
            project.setIsCrossCustomer(CrossCustomersTP._1);
        }
        
        // Fields sent with the project win over the group's, and the group only fills the gaps; a
        // project with no matching group gets a freshly drawn id.
        if (oaGroup != null) {
            if (projectId == null) {
                project.setProjectId(oaGroup.getGroupIdVal());
            }
            if (projectName == null) {
                project.setProjectName(oaGroup.getNameVal());
            }
            if (projectDescription == null) {
                project.setProjectDescription(oaGroup.getDescriptionVal());
            }
        } else {
            project.setProjectId(getNewProjectId());
        }

        // The project is saved against the order's unit id, and its final id, name and description
        // are copied into the entity fields so that setOrderValues files the order under it.
        if (project.saveProject(getOrder().getOrderUnitIdVal()) != ErrorCode.successCN) {
            return ErrorCode.errorCN;
        }
        setm_projectID(project.getProjectId());
        setm_projectName(project.getProjectName());
        setm_projectDescription(project.getProjectDescription());
        return ErrorCode.successCN;
    }

    protected ErrorCode handleOrderModeForICS() {
        // Any mode other than PR drops the proposal name and expiry date; this step always reports
        // success.
        if (getm_orderMode() != DynOrderModeTP.PR) {
            setm_proposalName(null);
            setm_proposalExpiryDate(null);
        }
        return ErrorCode.successCN;
    }

    /**
     * Assumes a null customer id matches anything
     */
    private static boolean doesCustomerOwnProject(String projectCustomerId, String customerId, DispProject project)
    {
        // A mismatch needs both ids present and different. It then pushes message 3070 with the
        // customer id and the project's id or name. For example, C1 against C2 fails, while C1
        // against null passes.
        if(projectCustomerId != null &&  customerId != null && !projectCustomerId.equals(customerId))
        {
            IlMessage msg = new IlMessage(3070,customerId,getProjectIdentifier(project));
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
        return true;
    }

    private static String getProjectIdentifier(DispProject project)
    {
        // Falls back from id to name to an empty string, so the message always has a non-null
        // identifier.
        String id = project.getProjectId();
        if(id == null)
        {
            id = project.getProjectName();
        }
        if(id == null)
        {
            id = "";
        }
        return id;
    }

    /**
     * Lock target behind creatorMonitor. Its lock key is marshalled from the class name, so every
     * instance maps to the same key. A marshalling failure is printed and rethrown as
     * LockContractException, and because the static creatorMonitor field builds the only instance,
     * that failure surfaces during class initialization.
     */
    private static class CreatorMonitor implements Lockable, NonTransactional {

        /**
         * Computed once in the constructor and handed out by getMarshalledKey.
         */
        private byte[] marshalledKey;
        /**
         * Created from the lock manager after the key is ready; it is transient, so it is not part
         * of the object's serialized form.
         */
        private final transient Lock lock;

        private CreatorMonitor() {
            LockManager mng = LockManagerFactory.get();
            try {
                marshalledKey = mng.marshalKey(this, getClass().getName());
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new LockContractException("new CreatorMonitor()", ex);
            }
            lock = mng.createLock(this);
        }

        public Lock getLock() {
            return lock;
        }

        public byte[] getMarshalledKey() {
            return marshalledKey;
        }

    }

}
