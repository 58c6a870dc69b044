/*
 * Holds the connection contact name (title, first and last name) and a manual TSI indicator with
 * its description and free text, for a display bound to a NegotiateInstallationAddress and stored
 * through the data manager under the primary key ObjName. init resets the fields, binds ahi,
 * fetches the order action and product through holders, then copies the contact name from the
 * product, or from the order action's customer when the product has no address. editEntityData
 * copies the names back onto the product, and setDisplayFieldInformationVal locks the name fields
 * for change or cease order actions. Both depend on init having filled ahi, orderAction and
 * product. Each ...Val accessor pairs getField or setField on a static Attribute with an abstract
 * template accessor. Almost every method catches any Exception, pushes message 3009 onto the
 * session message stack and returns errorCN, null or false.
 */
package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.InfrastructureConflictTP;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.infra.domains.TitleTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.osmediation.MlCustomer;

public abstract class InstAddressAdditionalInfo
    extends DisplayBase implements Persistent, NonTransactional, OnCreate
{
    /**
     * String constants whose names join the atch$ prefix, the class name and a key; the PrimaryKey
     * value matches the pk string taken by find and create.
     */
    public static final String atch$InstAddressAdditionalInfo$NoTransaction = "yes";
    public static final String atch$InstAddressAdditionalInfo$PrimaryKey = "ObjName";

    /**
     * Looks the instance up by primary key through the factory's current data manager and casts
     * the result to IlEntity.
     */
    public static IlEntity find(String pk)
    {
    	return (IlEntity)DataManagerFactory.get().findByPrimaryKey(InstAddressAdditionalInfo.class, pk);
    }

    /**
     * Unlike the other methods here, a DataManagerException from creation is not caught and goes
     * straight to the caller.
     */
    public static IlEntity create(String pk) throws DataManagerException
    {
    	return (IlEntity)DataManagerFactory.get().create(InstAddressAdditionalInfo.class, pk);
    }

    /**
     * Clears every attribute, orderAction and product included, so a fresh instance starts with
     * manualTSIInd false and every reference null.
     */
    @Override
    public void onCreate()
    {
	super.onCreate();
	setconnectionTitle(null);
	setconnectionFName(null);
	setconnectionLName(null);
	setmanualTSIInd(false);
	setmanualTSIIndDesc(null);
	setmanualTSIIndFreeText(null);
        setorderAction( null );
        setproduct( null );
     }

    /**
     * Abstract getter and setter pairs hold the raw values; the ...Val wrappers further down add
     * getField or setField around them.
     */
    public abstract NegotiateInstallationAddress getahi();

    public abstract void setahi(NegotiateInstallationAddress ahi);

    public abstract TitleTP.Title getconnectionTitle();
    public abstract void setconnectionTitle(TitleTP.Title connectionTitle);

    public abstract String getconnectionFName();
    public abstract void setconnectionFName(String connectionFName);

    public abstract String getconnectionLName();
    public abstract void setconnectionLName(String connectionLName);

    public abstract boolean getmanualTSIInd();
    public abstract void setmanualTSIInd(boolean manualTSIInd);

    public abstract InfrastructureConflictTP.InfrastructureConflict getmanualTSIIndDesc();
    public abstract void setmanualTSIIndDesc(InfrastructureConflictTP.InfrastructureConflict manualTSIIndDesc);

    public abstract String getmanualTSIIndFreeText();
    public abstract void setmanualTSIIndFreeText(String manualTSIIndFreeText);

    public abstract OmOrderAction getorderAction();

    public abstract void setorderAction(OmOrderAction orderAction);

    public abstract ApItem getproduct();

    public abstract void setproduct(ApItem product);


    public InstAddressAdditionalInfo()
    {
    }

    /**
     * Attribute handles looked up once by name, when the class is initialised; the Val accessors
     * use them as keys for getField and setField. ahi, orderAction and product have no handle and
     * are only set through their template setters.
     */
    public static final Attribute _connectionTitle = Utils.requireAttribute( InstAddressAdditionalInfo.class, "connectionTitle" );
    public static final Attribute _connectionFName = Utils.requireAttribute( InstAddressAdditionalInfo.class, "connectionFName" );
    public static final Attribute _connectionLName = Utils.requireAttribute( InstAddressAdditionalInfo.class, "connectionLName" );
    public static final Attribute _manualTSIInd = Utils.requireAttribute( InstAddressAdditionalInfo.class, "manualTSIInd" );
    public static final Attribute _manualTSIIndDesc = Utils.requireAttribute( InstAddressAdditionalInfo.class, "manualTSIIndDesc" );
    public static final Attribute _manualTSIIndFreeText = Utils.requireAttribute( InstAddressAdditionalInfo.class, "manualTSIIndFreeText" );



@Override
public ErrorCode init()
	    {try
	      {

	        ErrorCode returnValue = null;
		// Label for message 153, which is pushed when no product can be obtained.
		StringTranslationTP.StringTranslation lStringToTranslate = StringTranslationTP.product;

		// Clears the name and TSI fields before anything is fetched, so a repeated init does not
		// keep old names; orderAction and product are not cleared here.
		setDefaultValues();
		// getAhi is cast to NegotiateInstallationAddress; any other type throws
		// ClassCastException, which the outer catch turns into message 3009 and errorCN.
		setahi((NegotiateInstallationAddress)getAhi());

		// For a quantity configuration, init returns success before orderAction and product are
		// fetched, so they keep whatever value they already had.
		if (isQuanityConfiguration())
		    return ErrorCode.successCN;

		// The holder starts with the current orderAction, and getOrderAction leaves its result in
		// holder.value. The return code of that call is not checked, so only the product fetch can
		// fail here.
		OmOrderActionHolder orderActionHolder = new
			OmOrderActionHolder( getorderAction() );

		getahi().getOrderAction(orderActionHolder);

                setorderAction(orderActionHolder.value);

                ApItemHolder productHolder = new
		    ApItemHolder( getproduct() );

		// Same holder pattern as for the order action, but this return code is kept for the check
		// below.
		returnValue = getahi().getProduct(productHolder);
		setproduct(productHolder.value);

		// Fails when getProduct reports errorCN or leaves product null. It pushes message 153 with
		// the localised product label onto the MESSAGE_STACK value.
		if ((returnValue == ErrorCode.errorCN) || (getproduct() == null))
		{
		IlSession session = IlSession.getSession();
		IlMessage msg = new IlMessage( 153,
		    lStringToTranslate.getDecode(session.getLocale()) );
		session.getMESSAGE_STACKVal().push( msg );
		return ErrorCode.errorCN;
		}

		// The product step comes first; when the product has no address it reads the customer id
		// from the orderAction set just above.
		if(getInfoFromProduct() != ErrorCode.successCN)
		    return ErrorCode.errorCN;

		if(getInfoFromOrderAction() != ErrorCode.successCN)
		    return ErrorCode.errorCN;

		return ErrorCode.successCN;
	   }catch(Exception e){
	      IlMessage msg = new IlMessage(3009,e,
			      true);
	      IlSession.getSession().getMessageStack().push(msg);
	      return ErrorCode.errorCN;
	   }}


 /**
  * Keeps the TSI fields consistent. With the indicator off, description and free text are both
  * cleared. With it on and a description other than OtherCN, only the free text is cleared. Free
  * text survives only when the indicator is true and the description is OtherCN.
  */
 protected void setManualTSIRelatedAttributes()
	    {try
	      {
		if (!getManualTSIIndVal())
		    {
		
			setManualTSIIndDescVal(null);
			setManualTSIIndFreeTextVal(null);
		    }
		else
		    if (getManualTSIIndDescVal() != InfrastructureConflictTP.OtherCN)
			
			    setManualTSIIndFreeTextVal(null);
			
		    
		    
	    }catch(Exception e){
	      IlMessage msg = new IlMessage(3009,e,
			      true);
	      IlSession.getSession().getMessageStack().push(msg);
	    }}


/**
 * Returns true when OaNameGroup puts the action type in the PureCease group or the Change group;
 * each group name is passed as a one-element String list. An exception yields false, so the caller
 * handles the type as neither change nor cease.
 */
public boolean isChangeCeaseOA( ActionTypeTP.ActionType iOaType) 
	    {try
	      {
               if((OaNameGroup.getInstance().isFromOAType(EpiCollections.singletonTypedList(String.class,"PureCease"), iOaType))||
                  (OaNameGroup.getInstance().isFromOAType(EpiCollections.singletonTypedList(String.class,"Change"), iOaType)))
                {
                        return true;
                }
			
		        return false;
				
	    }catch(Exception e){
	      IlMessage msg = new IlMessage(3009,e,
			      true);
	      IlSession.getSession().getMessageStack().push(msg);
	      return false;
	    }}

/**
 * Same test as isChangeCeaseOA, but for the Provide and ProvideSameAs groups; an exception also
 * yields false here.
 */
public boolean isProvideOA( ActionTypeTP.ActionType iOaType) 
	    {try
	      {
               if((OaNameGroup.getInstance().isFromOAType(EpiCollections.singletonTypedList(String.class,"Provide"), iOaType))||
                  (OaNameGroup.getInstance().isFromOAType(EpiCollections.singletonTypedList(String.class,"ProvideSameAs"), iOaType)))
                {
                        return true;
                }
			
		        return false;
				
	    }catch(Exception e){
	      IlMessage msg = new IlMessage(3009,e,
			      true);
	      IlSession.getSession().getMessageStack().push(msg);
	      return false;
	    }}


 /**
  * Chooses where the contact name comes from. A product with an address supplies its connect title
  * and names; otherwise the customer is looked up by the order action's customer id.
  */
 private ErrorCode getInfoFromProduct()
	    {try
	      {
	      MlCustomer l_cust=null;		
		if (getproduct().hasAddress()) 
		    {
			// The || chain short-circuits. If setting the title returns errorCN, first and last
			// name are never set and stay null from setDefaultValues.
			if((setConnectionTitleVal(getproduct().getConnectTitleVal()) == ErrorCode.errorCN) ||
			   (setConnectionFNameVal(getproduct().getConnectFirstNameVal()) == ErrorCode.errorCN)||
			   (setConnectionLNameVal(getproduct().getConnectLastNameVal()) == ErrorCode.errorCN))
                           return ErrorCode.errorCN;
    
		    } 
		else 
		    {
			// A null orderAction or customer makes this throw; the catch then returns errorCN and
			// init fails.
			l_cust = MlCustomer.GetCustomerByCustomerId(getorderAction().getCustomerIdVal());
			if((setConnectionTitleVal(l_cust.gettitleName()) == ErrorCode.errorCN)||
			   (setConnectionFNameVal(l_cust.getFirstNameVal()) == ErrorCode.errorCN)||
			   (setConnectionLNameVal(l_cust.getLastNameVal()) == ErrorCode.errorCN))
			    return ErrorCode.errorCN;
		    }
		return ErrorCode.successCN;
			

	    }catch(Exception e){
	      IlMessage msg = new IlMessage(3009,e,
			      true);
	      IlSession.getSession().getMessageStack().push(msg);
	      return ErrorCode.errorCN;
	    }}


/**
 * Reverse of getInfoFromProduct: writes this object's three names onto the product through its
 * setters, stopping at the first that returns errorCN.
 */
private ErrorCode updateProduct()
	    {try
	      {
                if((getproduct().setConnectTitleVal(getConnectionTitleVal()) == ErrorCode.errorCN) ||
                   (getproduct().setConnectFirstNameVal(getConnectionFNameVal()) == ErrorCode.errorCN)||
                   (getproduct().setConnectLastNameVal(getConnectionLNameVal()) == ErrorCode.errorCN))
                        return ErrorCode.errorCN;
			
		return ErrorCode.successCN;
	    }catch(Exception e){
	      IlMessage msg = new IlMessage(3009,e,
			      true);
	      IlSession.getSession().getMessageStack().push(msg);
	      return ErrorCode.errorCN;
	    }}

private ErrorCode getInfoFromOrderAction()
	    {try
	      {
		OmProvisioningInfo lProvObj = null;
                // Throws when orderAction is null, which the catch reports as errorCN, so init
                // fails.
                lProvObj = getorderAction().getPROVISIONING_INFO();

		return ErrorCode.successCN;
	    }catch(Exception e){
	      IlMessage msg = new IlMessage(3009,e,
			      true);
	      IlSession.getSession().getMessageStack().push(msg);
	      return ErrorCode.errorCN;
	    }}


private ErrorCode updateOrderAction()
	    {try
	      {
		return ErrorCode.successCN;
	    }catch(Exception e){
	      IlMessage msg = new IlMessage(3009,e,
			      true);
	      IlSession.getSession().getMessageStack().push(msg);
	      return ErrorCode.errorCN;
	    }}

/**
 * Updates the order action first and then the product. On failure it pushes message 845 with the
 * localised label of the part that failed, ORA or product, and returns errorCN without trying the
 * next step.
 */
public ErrorCode editEntityData()
	    {try
	      {
		ErrorCode returnValue = null;
		if((returnValue = updateOrderAction()) != ErrorCode.successCN)
		    {
			
			IlSession session = IlSession.getSession();
			IlMessage msg= new IlMessage( 845,
						      StringTranslationTP.ORA.getDecode(session.getLocale())); 
			session.getMESSAGE_STACKVal().push( msg );  			
			return ErrorCode.errorCN;
		    }

		// updateProduct dereferences product, so this needs a successful init; a null product
		// throws inside updateProduct and comes back here as errorCN.
		if((returnValue = updateProduct()) != ErrorCode.successCN)
		    {
			
			IlSession session = IlSession.getSession();
			IlMessage msg= new IlMessage( 845,
						      StringTranslationTP.product.getDecode(session.getLocale())  );  
			session.getMESSAGE_STACKVal().push( msg );  			
			return ErrorCode.errorCN;
		    }

	return ErrorCode.successCN;
   }catch(Exception e){
	      IlMessage msg = new IlMessage(3009,e,
			      true);
	      IlSession.getSession().getMessageStack().push(msg);
	      return ErrorCode.errorCN;
	    }}

/**
 * Only ever disables the three name fields; the TSI fields are never touched, and nothing is
 * enabled again.
 */
public ErrorCode setDisplayFieldInformationVal()
	    {
		try
	      {
		

		if (isQuanityConfiguration())
		    return ErrorCode.successCN;
		// With activity config C the name fields keep their current enablement whatever the order
		// type is.
		if (getahi().getActivityConfigVal() == AssignmentConfigTP.C)
		    return ErrorCode.successCN;
		
			
		// Change and cease order actions lock the contact name. Provide, and every other type,
		// leave the fields as they are.
		if(isChangeCeaseOA(getorderAction().getOrderTypeNameVal()))
		    {
			setEnabled( "connectionTitle", false );
			setEnabled( "connectionFName", false );
			setEnabled( "connectionLName", false );
			return ErrorCode.successCN;
		    }

		return ErrorCode.successCN;
	    }catch(Exception e){
	      IlMessage msg = new IlMessage(3009,e,
			      true);
	      IlSession.getSession().getMessageStack().push(msg);
	      return ErrorCode.errorCN;
	    }}


/**
 * Clears the same fields as onCreate except orderAction and product, through the template setters
 * and not setField.
 */
public void setDefaultValues()
	    {try
	      {
		setmanualTSIInd(false);
		setconnectionTitle(null);
		setconnectionFName(null);
		setconnectionLName(null);
		setmanualTSIIndDesc(null);
		setmanualTSIIndFreeText(null);
	    }catch(Exception e){
	      IlMessage msg = new IlMessage(3009,e,
			      true);
	      IlSession.getSession().getMessageStack().push(msg);
	    }}


	/**
	 * Reads the attribute value.
	 * An error will be pushed to the session message stack if occurred.
	 */

   public TitleTP.Title getConnectionTitleVal()
   {    try {
          // The result of getField is discarded; the value returned comes from the template
          // getter.
          getField(_connectionTitle);

          /************* Calling the template method *************/
          return getconnectionTitle();
        }
            catch(Exception e) {
        
                    IlMessage msg = new IlMessage(3009,e,
                                                    true);
                    IlSession.getSession().getMessageStack().push(msg);
        		  return null;
            }
    }

	/**
	 * Writes a new attribute value.
	 * An error will be returned if occurred.
	 */

   public ErrorCode setConnectionTitleVal( TitleTP.Title newval )
   {      try {
        	  // Returns the ErrorCode from setField unchanged, so callers such as
        	  // getInfoFromProduct can detect a failed write.
        	  return setField(_connectionTitle, newval);
          }
          catch(Exception e) {
              IlMessage msg = new IlMessage(3009,e,
                                            true);
              IlSession.getSession().getMessageStack().push(msg);
        	  return ErrorCode.errorCN;
          }
    }
        
	/**
	 * Writes a new attribute value.
	 * An error will be pushed to the session message stack if occurred.
	 */

   public void setConnectionTitleForGUI( TitleTP.Title newval )
   {     try
	 {
           // The ErrorCode from setConnectionTitleVal is dropped, so a GUI caller sees failures
           // only as messages on the stack.
           setConnectionTitleVal(newval);
         }
	 catch(Exception e) 
	 {
	       IlMessage msg = new IlMessage(3009,e,
					     true);
           IlSession.getSession().getMessageStack().push(msg);
         }
   }
	/**
	 * Reads the attribute value.
	 * An error will be pushed to the session message stack if occurred.
	 */

   public String getConnectionFNameVal()
   {    try {
          // Same read pattern as getConnectionTitleVal; null on exception cannot be told apart
          // from an empty first name.
          getField(_connectionFName);

          /************* Calling the template method *************/
          return getconnectionFName();
        }
            catch(Exception e) {
        
                    IlMessage msg = new IlMessage(3009,e,
                                                    true);
                    IlSession.getSession().getMessageStack().push(msg);
        		  return null;
            }
    }

	/**
	 * Writes a new attribute value.
	 * An error will be returned if occurred.
	 */

   public ErrorCode setConnectionFNameVal( String newval )
   {      try {
        	  // Returned code feeds the || chains in getInfoFromProduct and updateProduct.
        	  return setField(_connectionFName, newval);
          }
          catch(Exception e) {
              IlMessage msg = new IlMessage(3009,e,
                                            true);
              IlSession.getSession().getMessageStack().push(msg);
        	  return ErrorCode.errorCN;
          }
    }
        
	/**
	 * Writes a new attribute value.
	 * An error will be pushed to the session message stack if occurred.
	 */

   public void setConnectionFNameForGUI( String newval )
   {     try
	 {
           // Status is discarded as in the other ForGUI setters.
           setConnectionFNameVal(newval);
         }
	 catch(Exception e) 
	 {
	       IlMessage msg = new IlMessage(3009,e,
					     true);
           IlSession.getSession().getMessageStack().push(msg);
         }
   }
	/**
	 * Reads the attribute value.
	 * An error will be pushed to the session message stack if occurred.
	 */

   public String getConnectionLNameVal()
   {    try {
          // Same read pattern for the last name; null on exception.
          getField(_connectionLName);

          /************* Calling the template method *************/
          return getconnectionLName();
        }
            catch(Exception e) {
        
                    IlMessage msg = new IlMessage(3009,e,
                                                    true);
                    IlSession.getSession().getMessageStack().push(msg);
        		  return null;
            }
    }

	/**
	 * Writes a new attribute value.
	 * An error will be returned if occurred.
	 */

   public ErrorCode setConnectionLNameVal( String newval )
   {      try {
        	  // Last link in both || chains, so it runs only when title and first name were
        	  // written without errorCN.
        	  return setField(_connectionLName, newval);
          }
          catch(Exception e) {
              IlMessage msg = new IlMessage(3009,e,
                                            true);
              IlSession.getSession().getMessageStack().push(msg);
        	  return ErrorCode.errorCN;
          }
    }
        
	/**
	 * Writes a new attribute value.
	 * An error will be pushed to the session message stack if occurred.
	 */

   public void setConnectionLNameForGUI( String newval )
   {     try
	 {
           setConnectionLNameVal(newval);
         }
	 catch(Exception e) 
	 {
	       IlMessage msg = new IlMessage(3009,e,
					     true);
           IlSession.getSession().getMessageStack().push(msg);
         }
   }
	/**
	 * Reads the attribute value.
	 * An error will be pushed to the session message stack if occurred.
	 */

   public boolean getManualTSIIndVal()
   {    try {
          // Returns false on exception, the same as an unset indicator;
          // setManualTSIRelatedAttributes would then clear description and free text.
          getField(_manualTSIInd);

          /************* Calling the template method *************/
          return getmanualTSIInd();
        }
            catch(Exception e) {
        
                    IlMessage msg = new IlMessage(3009,e,
                                                    true);
                    IlSession.getSession().getMessageStack().push(msg);
        		  return false;
            }
    }

	/**
	 * Writes a new attribute value.
	 * An error will be returned if occurred.
	 */

   public ErrorCode setManualTSIIndVal( boolean newval )
   {      try { 
        	  // The primitive is boxed as Boolean.TRUE or Boolean.FALSE before it goes to
        	  // setField.
        	  return setField(_manualTSIInd,newval ? Boolean.TRUE : Boolean.FALSE  );
          }
          catch(Exception e) {
              IlMessage msg = new IlMessage(3009,e,
                                            true);
              IlSession.getSession().getMessageStack().push(msg);
        	  return ErrorCode.errorCN;
          }
    }
        
	/**
	 * Writes a new attribute value.
	 * An error will be pushed to the session message stack if occurred.
	 */

   public void setManualTSIIndForGUI( boolean newval )
   {     try
	 {
           // Writes only the indicator; description and free text are brought in line only when
           // setManualTSIRelatedAttributes runs.
           setManualTSIIndVal(newval);
         }
	 catch(Exception e) 
	 {
	       IlMessage msg = new IlMessage(3009,e,
					     true);
           IlSession.getSession().getMessageStack().push(msg);
         }
   }
	/**
	 * Reads the attribute value.
	 * An error will be pushed to the session message stack if occurred.
	 */

   public InfrastructureConflictTP.InfrastructureConflict getManualTSIIndDescVal()
   {    try {
          // Result is compared with OtherCN in setManualTSIRelatedAttributes; null on exception
          // counts as not OtherCN there.
          getField(_manualTSIIndDesc);

          /************* Calling the template method *************/
          return getmanualTSIIndDesc();
        }
            catch(Exception e) {
        
                    IlMessage msg = new IlMessage(3009,e,
                                                    true);
                    IlSession.getSession().getMessageStack().push(msg);
        		  return null;
            }
    }

	/**
	 * Writes a new attribute value.
	 * An error will be returned if occurred.
	 */

   public ErrorCode setManualTSIIndDescVal( InfrastructureConflictTP.InfrastructureConflict newval )
   {      try {
        	  // A null value is passed to setField as it is, which is how
        	  // setManualTSIRelatedAttributes clears the description.
        	  return setField(_manualTSIIndDesc, newval);
          }
          catch(Exception e) {
              IlMessage msg = new IlMessage(3009,e,
                                            true);
              IlSession.getSession().getMessageStack().push(msg);
        	  return ErrorCode.errorCN;
          }
    }
        
	/**
	 * Writes a new attribute value.
	 * An error will be pushed to the session message stack if occurred.
	 */

   public void setManualTSIIndDescForGUI( InfrastructureConflictTP.InfrastructureConflict newval )
   {     try
	 {
           // Status is discarded; the failure is only visible through the message stack.
           setManualTSIIndDescVal(newval);
         }
	 catch(Exception e) 
	 {
	       IlMessage msg = new IlMessage(3009,e,
					     true);
           IlSession.getSession().getMessageStack().push(msg);
         }
   }
	/**
	 * Reads the attribute value.
	 * An error will be pushed to the session message stack if occurred.
	 */

   public String getManualTSIIndFreeTextVal()
   {    try {
          // Same read pattern; null on exception.
          getField(_manualTSIIndFreeText);

          /************* Calling the template method *************/
          return getmanualTSIIndFreeText();
        }
            catch(Exception e) {
        
                    IlMessage msg = new IlMessage(3009,e,
                                                    true);
                    IlSession.getSession().getMessageStack().push(msg);
        		  return null;
            }
    }

	/**
	 * Writes a new attribute value.
	 * An error will be returned if occurred.
	 */

   public ErrorCode setManualTSIIndFreeTextVal( String newval )
   {      try {
        	  // setManualTSIRelatedAttributes calls this with null to clear the free text whenever
        	  // the description is not OtherCN.
        	  return setField(_manualTSIIndFreeText, newval);
          }
          catch(Exception e) {
              IlMessage msg = new IlMessage(3009,e,
                                            true);
              IlSession.getSession().getMessageStack().push(msg);
        	  return ErrorCode.errorCN;
          }
    }
        
	/**
	 * Writes a new attribute value.
	 * An error will be pushed to the session message stack if occurred.
	 */

   public void setManualTSIIndFreeTextForGUI( String newval )
   {     try
	 {
           // Writing free text here does not check the indicator or description;
           // setManualTSIRelatedAttributes may clear it later.
           setManualTSIIndFreeTextVal(newval);
         }
	 catch(Exception e) 
	 {
	       IlMessage msg = new IlMessage(3009,e,
					     true);
           IlSession.getSession().getMessageStack().push(msg);
         }
   }

}
