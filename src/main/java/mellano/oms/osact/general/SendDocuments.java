/*
 * Gathers the document-delivery data for an order action, hands this activity to the document
 * management system and then completes the activity. init first runs initDefaultValues, which
 * loads the order action and its document info and fills the address, fax or email, letter flag,
 * documents, customer, language and treatment attributes. It then calls
 * initInstallationAddressAndLocation, which may use doCircuitPrimaryChecks to align a circuit's
 * address with its switch service, and it records the circuit product or, via populateSNs, the
 * subscription numbers. Only after that does init call callNotifyDocumentManagementSystem and
 * completeActivity. State lives in the abstract accessor pairs, whose storage is supplied outside
 * this class. Each step reports failure by returning ErrorCode.errorCN, and each caught exception
 * is turned into message 3009 on the session message stack.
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
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.Base;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DocumentTreatmentTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.NotificationStatusTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmDocInfo;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.DocumentInterface;
import mellano.oms.osmediation.Location;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osproduct.ApCircuit;
import mellano.oms.osproduct.ApSwitchSrvInDialling;
import mellano.oms.osproduct.ApSwitchedService;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract persistent activity: the data manager creates and finds instances by class, and
 * onCreate supplies the attribute defaults when a new instance is created.
 */
public abstract class SendDocuments extends AutomaticActivity implements Persistent, NonTransactional, OnCreate
 {
	//Constants for persistence attributes  ---------------------------------------------
    /**
     * No-transaction constant
     */
    public final static String atch$SendDocuments$NoTransaction = "yes";
    /**
     * Primary key constant
     */
    public final static String atch$SendDocuments$PrimaryKey = "ObjName";
	//----------------------------------------------------------------------------------

    // static lookup methods
	 static public IlEntity find(String pk) {
		// Looks the activity up through the data manager by its primary key value, the ObjName
		// attribute named by the constant above, and returns it as an IlEntity.
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(SendDocuments.class,pk);
	}
	 static public IlEntity create(String pk) throws DataManagerException {
		// The class is abstract, so the instance comes from the data manager; a failed creation
		// surfaces as DataManagerException.
		return (IlEntity) DataManagerFactory.get().create(SendDocuments.class,pk);
	}


    // default attribute values on creation

    @Override
    public void onCreate() {
		// The base class defaults are set first, and the attribute defaults below are layered on
		// top of them.
		super.onCreate();
    setm_faxNumber(null);
    setm_customer(null);
    setm_installationAddressLocation(null);
    setm_installationAddress(null);
    setm_documentAddress(null);
    setm_documentLocation(null);
    // Collection attributes start as empty constants rather than null, so they can be read before
    // initDefaultValues replaces them.
    setm_documents(EpiCollections.EMPTY_LISTSET);
    setm_circuteProduct(null);
    // The letter flag starts true and the treatment starts as PO; initDefaultValues overwrites
    // both from the order action's document info.
    setm_sendLetterInd(true);
    setm_documentTreatment(DocumentTreatmentTP.PO);
    setm_docLanguage(null);
    setm_acknowledgment(null);
    setm_documentsInfo(null);
    setm_msgParams(Collections.EMPTY_LIST);
    setm_serviceSns(Collections.EMPTY_LIST);
	}

// attribute accessors

  protected abstract String getm_faxNumber();
  protected abstract void setm_faxNumber(String faxNumber);
  protected abstract MlCustomer getm_customer();
  protected abstract void setm_customer(MlCustomer customer);
  protected abstract Location getm_installationAddressLocation();
  protected abstract void setm_installationAddressLocation(Location installationAddressLocation);
  protected abstract Address getm_installationAddress();
  protected abstract void setm_installationAddress(Address installationAddress);
  protected abstract Address getm_documentAddress();
  protected abstract void setm_documentAddress(Address documentAddress);
  protected abstract Location getm_documentLocation();
  protected abstract void setm_documentLocation(Location documentLocation);
  protected abstract ListSet getm_documents();
  protected abstract void setm_documents(ListSet documents);
  protected abstract List getm_serviceSns(); 
  protected abstract void setm_serviceSns(List serviceSns); 
  protected abstract ApCircuit getm_circuteProduct();
  protected abstract void setm_circuteProduct(ApCircuit circuteProduct);
  protected abstract String getm_emailAddress();
  protected abstract void setm_emailAddress(String emailAddress);
  protected abstract boolean getm_sendLetterInd();
  protected abstract void setm_sendLetterInd(boolean sendLetterInd);
  protected abstract DocumentTreatmentTP.DocumentTreatment getm_documentTreatment();
  protected abstract void setm_documentTreatment(DocumentTreatmentTP.DocumentTreatment documentTreatment);
  protected abstract LanguageTP.Language getm_docLanguage();
  protected abstract void setm_docLanguage(LanguageTP.Language docLanguage);
  protected abstract NotificationStatusTP.NotificationStatus getm_acknowledgment();
  protected abstract void setm_acknowledgment(NotificationStatusTP.NotificationStatus acknowledgment);
  protected abstract OmDocInfo getm_documentsInfo();
  protected abstract void setm_documentsInfo(OmDocInfo documentsInfo);
  protected abstract List getm_msgParams();
  protected abstract void setm_msgParams(List msgParams);
  /**
   * Appends one string to the message-parameter list, which is then passed whole as the arguments
   * of stack messages 29 and 47.
   */
  protected abstract boolean addm_msgParams(String item);
   //Attributes Description  --------------------------------------------------------
  public final static Attribute _m_faxNumber =  Utils.requireAttribute(SendDocuments.class, "m_faxNumber");
  public final static Attribute _m_customer =  Utils.requireAttribute(SendDocuments.class, "m_customer");
  public final static Attribute _m_installationAddressLocation =  Utils.requireAttribute(SendDocuments.class, "m_installationAddressLocation");
  public final static Attribute _m_installationAddress =  Utils.requireAttribute(SendDocuments.class, "m_installationAddress");
  public final static Attribute _m_documentAddress =  Utils.requireAttribute(SendDocuments.class, "m_documentAddress");
  public final static Attribute _m_documents =  Utils.requireAttribute(SendDocuments.class, "m_documents");
  public final static Attribute _m_circuteProduct =  Utils.requireAttribute(SendDocuments.class, "m_circuteProduct");
  public final static Attribute _m_emailAddress =  Utils.requireAttribute(SendDocuments.class, "m_emailAddress");
  public final static Attribute _m_sendLetterInd =  Utils.requireAttribute(SendDocuments.class, "m_sendLetterInd");
  public final static Attribute _m_documentTreatment =  Utils.requireAttribute(SendDocuments.class, "m_documentTreatment");
  public final static Attribute _m_docLanguage =  Utils.requireAttribute(SendDocuments.class, "m_docLanguage");
  public final static Attribute _m_acknowledgment =  Utils.requireAttribute(SendDocuments.class, "m_acknowledgment");
  public final static Attribute _m_documentsInfo =  Utils.requireAttribute(SendDocuments.class, "m_documentsInfo");
  public final static Attribute _m_msgParams =  Utils.requireAttribute(SendDocuments.class, "m_msgParams");
  public final static Attribute _m_serviceSns =  Utils.requireAttribute(SendDocuments.class, "m_serviceSns");
  /**
   * Element type of attribute m_documents
   */
  public  final static String atch$m_documents$ElementType = "mellano.oms.oem.OmOrderActionDoc";
  /**
   * Element type of attribute m_serviceSns
   */
  public  final static String atch$m_serviceSns$ElementType = "mellano.oms.osproduct.ApSubscriptionNumber";
  /**
   * Element type of attribute m_msgParams
   */
  public  final static String atch$m_msgParams$ElementType = "java.lang.String";

//declare extending methods --------------------------------------------------

/**
*
* Method: init()
*
* init default values, notify the document management system
* and complete the activity
*/
@Override
protected ErrorCode init(BooleanHolder ioIsToPromptForm, 
     ActivityCompletionStatusHolder oStatus) {


      try {
         // The caller's values are copied into fresh holders for initDefaultValues, and they are
         // copied back on both the failure path and the success path, so the caller sees whatever
         // was set before a failure.
         BooleanHolder ioIsToPromptForm_valueH = new BooleanHolder(ioIsToPromptForm.value);

         ActivityCompletionStatusHolder oStatus_valueH = new ActivityCompletionStatusHolder(oStatus.value);


			if ( (initDefaultValues(ioIsToPromptForm_valueH,oStatus_valueH)) != ErrorCode.successCN) {
          ioIsToPromptForm.value = ioIsToPromptForm_valueH.value;
          oStatus.value = oStatus_valueH.value;
          return ErrorCode.errorCN;
      }
       ioIsToPromptForm.value = ioIsToPromptForm_valueH.value;
       oStatus.value = oStatus_valueH.value;
      // This runs only after every default has been loaded successfully; a failed notification
      // returns an error without completing the activity.
      if (callNotifyDocumentManagementSystem() != ErrorCode.successCN) {
			  return  ErrorCode.errorCN;
      }

	//an acknowledged notification suspends the assignment with a Failure outcome
	if (getm_acknowledgment()==NotificationStatusTP.AC)
	{
		// The acknowledgment is checked only after the notification returns, and an AC value
		// suspends the assignment and replaces the status with Failure before completion.
		setAssignmentState(AssignmentStateTP.SU);
		oStatus.value = ActivityCompletionStatusTP.Failure;
	}

	 // Otherwise the status passed on is the one initDefaultValues set,
	 // Base.completionStatusSuccessCN.
	 if (completeActivity(oStatus.value) != ErrorCode.successCN) {
	    return ErrorCode.errorCN;
		}


         return ErrorCode.successCN;
      
      } 
      
      
      catch (Exception e) {
      
		  	// Any exception thrown by the steps above is wrapped in message 3009 with the
		  	// exception and pushed on the session stack, and init returns an error instead of
		  	// propagating it.
		  	IlMessage msg = new IlMessage(3009, e,true);  
		  	IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
      }
    }
    
  protected ErrorCode callNotifyDocumentManagementSystem() {
		try {
			// Passes this activity as both arguments, and any result other than success becomes
			// errorCN; a thrown exception also becomes message 3009 and errorCN.
			if (!(DocumentInterface.getDocInstance().notifyDocumentManagementSystem(this,this) == ErrorCode.successCN))
			{
				return ErrorCode.errorCN;
			}
      return ErrorCode.successCN;
    }catch (Exception e) {
		  	IlMessage msg = new IlMessage(3009, e,true);  
		  	IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;  
    }
  }

  ///////////////////////////////////////
  // Body of method initDefaultValues
  ////////////////////////////////////////
  protected ErrorCode initDefaultValues(
        BooleanHolder oIsToPromptForm, 
        ActivityCompletionStatusHolder oStatus) {
    
    try {
      String lDocumentAddressId = null; 
      String lDocumentLocationId = null; 
      String tempIdentifier = null;

      // The outputs are fixed first, so the form is never prompted and the status is success
      // unless init later overrides it.
      oIsToPromptForm.value = false;
      oStatus.value = Base.completionStatusSuccessCN;
      
      // The list now holds [null, orderActionId] for message 29. Later failures append further
      // pairs, such as [null, "installationAddressId"], so message 47 can receive four entries.
      addm_msgParams(null);
      addm_msgParams(Utils.strCast(getorderActionId()));
      //assign order action object to the DS
      OmOrderActionHolder orderActionHolder = new OmOrderActionHolder(getorderActionRef());

      // getOrderAction fills the holder, and the reference is stored back on both paths, so a
      // partial result stays visible after a failure.
      if (getOrderAction (orderActionHolder) != ErrorCode.successCN) {
              setorderActionRef(orderActionHolder.value);
              IlSession.getSession().getMESSAGE_STACKVal().push(
              29, getm_msgParams(), null, null,
              null, null, 0);
              return  ErrorCode.errorCN;
      }

      setorderActionRef(orderActionHolder.value);
      // The document info comes from the order action, and a missing value fails without pushing
      // any message.
      setm_documentsInfo(getorderActionRef().getOA_DOCSVal());
      if (getm_documentsInfo() == null) {
        return ErrorCode.errorCN;
      }
      // The document location is looked up only when a send address id exists. A missing address
      // is an error, but a missing location is tolerated.
      lDocumentAddressId = getm_documentsInfo().getSendAddressIdVal();    
      if (lDocumentAddressId != null) { 
	   setm_documentAddress(Address.getAddressById(lDocumentAddressId));
	   if (getm_documentAddress() == null) {
		  return ErrorCode.errorCN;
	}
	lDocumentLocationId = getm_documentsInfo().getSendLocationIdVal();
	if (lDocumentLocationId != null) {    
	  setm_documentLocation(Location.getLocationById(lDocumentLocationId));
	}

      }
      // The fax number takes precedence, and the email address is read only when there is no fax;
      // if neither is present, both attributes keep their previous values.
      tempIdentifier = getm_documentsInfo().getFaxNumberVal();
      if (tempIdentifier != null) {
          setm_faxNumber(tempIdentifier);
      }
      else {
        tempIdentifier = getm_documentsInfo().getemailAddress();    
        if (tempIdentifier != null) {
          setm_emailAddress(tempIdentifier);
        }
      }
      boolean sendLetterInd = getm_documentsInfo().getSendLetterIndVal();
      setm_sendLetterInd(sendLetterInd);

      setm_documents(getm_documentsInfo().getOA_DOCsVal());
      //assign product object to the DS

	 ApItemHolder productHolder = new ApItemHolder(getproductRef());
	 // Mirrors the order-action step: getProduct fills the holder, and the product reference is
	 // stored back whether the call succeeds or fails.
	 if (getProduct(productHolder) != ErrorCode.successCN) {
		setproductRef(productHolder.value);
		// Message 381 takes no parameters, so an empty String-typed list is passed.
		IlSession.getSession().getMESSAGE_STACKVal().push(
																 381,
																 new TypedList(String.class), null, null, null,
																 null, 0);
		return ErrorCode.errorCN;
	 }
	 setproductRef(productHolder.value);
      // The customer is resolved from the product's customer id, and a lookup that returns null
      // fails the step.
      setm_customer(MlCustomer.GetCustomerByCustomerId(getproductRef().getCustomerIdVal()));

      if (getm_customer() == null) {
        return ErrorCode.errorCN;
      }
      // With at least one document, the language is the document info's default language; with
      // none, it falls back to the customer's official language.
      if (!getm_documents().isEmpty() && getm_documents().size()>0) {
	    setm_docLanguage(getm_documentsInfo().getDefaultDocLanguageVal());
      }      
      else {
        setm_docLanguage(getm_customer().getOfficialLanguageVal());
      }
      setm_documentTreatment(getm_documentsInfo().getDocumentTreatmentVal());
      
      // The installation address must resolve before the product-type handling below runs.
      if ( initInstallationAddressAndLocation() != ErrorCode.successCN){
         return ErrorCode.errorCN;
       }
		//
		// get product fixed SNs
		// and circuit product
		//
		if (getproductRef() instanceof ApCircuit)
		{
			// A circuit product is kept whole, and a switched service has its subscription numbers
			// copied; any other product type leaves both attributes at their creation defaults.
			setm_circuteProduct((ApCircuit)getproductRef());
		}
		else if (getproductRef() instanceof ApSwitchedService) {
			if (populateSNs() != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
		}
      return  ErrorCode.successCN;
    } catch (Exception e) {
  	  IlMessage msg = new IlMessage(3009, e,true);  
  	  IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN; 
    } 
   }
	// populate the subscription numbers of the switched service product
	protected ErrorCode populateSNs()
	{
		try {
			List productSNs = Collections.EMPTY_LIST;
			// The in-dialling type is tested first, and any other product reaching here is cast to
			// ApSwitchedService; both branches read getSNs.
			if (getproductRef() instanceof ApSwitchSrvInDialling) {
				ApSwitchSrvInDialling inDiallingProd = null;
				inDiallingProd = (ApSwitchSrvInDialling) getproductRef();
				//create a copy and don't change the set got from the product
				productSNs =  new ProtectableList(inDiallingProd.getSNs());
			}
			else { //ApSwitchedService
				ApSwitchedService swProd = null;
				swProd = (ApSwitchedService) getproductRef();
				//create a copy and don't change the set got from the product
				productSNs =  new ProtectableList(swProd.getSNs());
			}
			// The copied list replaces the creation default in m_serviceSns.
			setm_serviceSns(productSNs);
		return ErrorCode.successCN;
		}
		catch (Exception e) {
  	  IlMessage msg = new IlMessage(3009, e,true);  
  	  IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN; 
		}
	}

  ///////////////////////////////////////
  // initialize Installation Address And Location
  ////////////////////////////////////////
  protected ErrorCode initInstallationAddressAndLocation() {
    try {
      // The order is consulted only when the product has no installation address id of its own.
      if (getproductRef().getInstallationAddressIdVal() == null) {
		  OmOrderHolder omOrderH = new OmOrderHolder();
		  // If the order cannot be loaded, message 47 is pushed naming "installationAddressId" as
		  // the missing item.
		  if (getOrder(omOrderH) != ErrorCode.successCN) {
			addm_msgParams(null);
			addm_msgParams("installationAddressId");//installationAddressId was not found
		                               IlSession.getSession().getMESSAGE_STACKVal().push(
                              47, getm_msgParams(),
                              null, null, null, null, 0);
			return  ErrorCode.errorCN;
		  } else {
			  OmOrder omOrder = omOrderH.value;
			  // Only an RA-mode order for a product in the Circuit group but not the SDSL group
			  // gets a second chance through doCircuitPrimaryChecks. Every other branch pushes
			  // message 47 and fails.
			  if (omOrder.getorderMode()==DynOrderModeTP.RA) {
				  if (getproductRef().isBelongToGroup("Circuit")==true && getproductRef().isBelongToGroup("SDSL")==false) {
					  // When the checks succeed, execution falls through to the lookup below,
					  // which rereads the product's installation address id after the checks have
					  // run.
					  if (doCircuitPrimaryChecks() != ErrorCode.successCN) {
                    //PutErrorOnCollectedStack
						addm_msgParams(null);
						addm_msgParams("installationAddressId");//installationAddressId was not found
		                               IlSession.getSession().getMESSAGE_STACKVal().push(
                              47, getm_msgParams(),
                              null, null, null, null, 0);
					    return  ErrorCode.errorCN;
                    }
				  } else {
                    //PutErrorOnCollectedStack
					addm_msgParams(null);
					addm_msgParams("installationAddressId");//installationAddressId was not found
		                               IlSession.getSession().getMESSAGE_STACKVal().push(
                              47, getm_msgParams(),
                              null, null, null, null, 0);
                     return  ErrorCode.errorCN;
                  }
			  } else {
                    //PutErrorOnCollectedStack
				addm_msgParams(null);
				addm_msgParams("installationAddressId");//installationAddressId was not found
		                               IlSession.getSession().getMESSAGE_STACKVal().push(
                              47, getm_msgParams(),
                              null, null, null, null, 0);
                return  ErrorCode.errorCN;
              }
		  }

	  }
	  // The address is fetched by the product's id, and a null result pushes message 47 naming
	  // "installationAddress".
	  setm_installationAddress(Address.getAddressById(getproductRef().getInstallationAddressIdVal()));
      if (getm_installationAddress() == null) {
                    //PutErrorOnCollectedStack
		addm_msgParams(null);
		addm_msgParams("installationAddress");//installationAddress was not found
		IlSession.getSession().getMESSAGE_STACKVal().push(
                              47, getm_msgParams(),
                              null, null, null, null, 0);
        return  ErrorCode.errorCN;
      }
	  // The installation location is optional; without a location id, the attribute keeps its
	  // previous value.
	  String lInstallationAddressLocationId = getproductRef().getLocationIdVal();
	  if (lInstallationAddressLocationId != null) { 
		 setm_installationAddressLocation(Location.getLocationById(lInstallationAddressLocationId));
		}      
		
		return  ErrorCode.successCN;
    } catch (Exception e) {
  	  IlMessage msg = new IlMessage(3009, e,true);  
  	  IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN; 
    } 
  }

  ///////////////////////////////////////
  // align the circuit address with its associated switch service
  ////////////////////////////////////////
  protected ErrorCode doCircuitPrimaryChecks() {
    try {
      ApItem associatedSwitch = null;

	  //find the associated switch service among the active subordinates
	  ErrorCode retStatus = null;
	  // Collects the product's active subordinates with association type RE, catalog type CO and
	  // an empty role list, and copies them into a ProtectableListSet.
	  ListSet allAssocs =  new ProtectableListSet(getproductRef().getSubordinates(
                                EpiCollections.singletonTypedList( 
                                         AssociationTypeTP.AssociationType.class, 
                                         AssociationTypeTP.RE),
                                new TypedList(RoleTP.Role.class),
                                EpiCollections.singletonTypedList( 
                                         CatalogItemTypeTP.CatalogItemType.class, 
                                         CatalogItemTypeTP.CO),
                                null,
                                APStatusTP.AC));
	  // The first subordinate in the SwitchService group wins, and any later matches are ignored.
	  for (Iterator iterator = allAssocs.iterator();iterator.hasNext();)
	  {
		ApItem item = (ApItem)iterator.next();
		if (item.isBelongToGroup("SwitchService"))
		{
		  associatedSwitch = item;
		  break;                    
		}
	  }

	  if (associatedSwitch == null)
	  {
		// Message 853 is pushed when no associated switch service is found.
		IlSession.getSession().getMESSAGE_STACKVal().push(
                              853,
                              new TypedList(String.class), null, null, null,
                              null, 0);
        return  ErrorCode.errorCN;
	  }

	  
	//   get switch service address
	ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
	// getAddressHook returns the address string and reports its status through the holder.
	String assocAddress = associatedSwitch.getAddressHook(retStatusH);
	retStatus = retStatusH.value;

	// A switch service without an address is handled like a missing switch: message 853 and an
	// error.
	if (assocAddress == null) {
		IlSession.getSession().getMESSAGE_STACKVal().push(
                              853,
                              new TypedList(String.class), null, null, null,
                              null, 0);
      return  ErrorCode.errorCN;
	}

	//   get circuit address
	retStatusH = new ErrorCodeHolder(retStatus);
	String circAddress = getproductRef().getAddressHook(retStatusH);
	retStatus = retStatusH.value;

	  //copy the associated switch's address when the circuit address is missing or differs



	if (circAddress == null ||(!circAddress.equals(assocAddress))){
      // The circuit takes the switch's address when its own is null or differs. For example, a
      // circuit "A2" with switch "A1" copies A1, while a circuit and switch both at "A1" are left
      // unchanged.
      getproductRef().copyAddress(associatedSwitch);
	}
      return  ErrorCode.successCN;
    } catch (Exception e) {
  	  IlMessage msg = new IlMessage(3009, e,true);  
  	  IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN; 
    } 
  }

  public static  void run(StepInst step) {
     // Static entry point: the step is handed to the ActivityManager singleton to run.
     ActivityManager.getInstance().runActivity(step);
  }

    /**
     * By returning 'true' this method specifies that this object is always locked prior to calling
     * the 'init()' method.
     */
    @Override
    public boolean lockBeforeInit() {
        // Always true, so the activity is locked before init reads and writes its attributes.
        return true;
    }
}
