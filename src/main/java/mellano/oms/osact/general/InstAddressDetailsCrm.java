/*
 * Adds a site id field and CRM-side address handling to the installation-address details activity.
 * A lookup by address id runs inside its own session transaction. It copies the address into the
 * activity's fields, records the site id and flags the address as changed. A later checkEntityData
 * call therefore runs handleChangedAddress. updateProduct then pushes the address, location and
 * site ids onto the product. Every method catches exceptions, pushes message 3009 onto the session
 * message stack and reports failure through its return value instead of throwing.
 */
package mellano.oms.osact.general;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.QuantitySelection;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.InstAddressTP;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.Location;

import java.util.Iterator;
import java.util.List;

public abstract class  InstAddressDetailsCrm
    extends InstAddressDetails
    implements Persistent, NonTransactional, OnCreate
{

  public final static String atch$InstAddressDetailsCrm$NoTransaction = "yes";
  public final static String atch$InstAddressDetailsCrm$PrimaryKey = "ObjName";

  protected abstract String getsiteId();

  protected abstract void setsiteId(String siteId);

  /**
   * Calls getField with the _siteId attribute before the abstract getter. Any exception pushes
   * 3009 and returns null, so a null result can mean either no site id or a failed read.
   */
  public String getSiteIdVal() {
    try{
      getField(_siteId);

      return getsiteId();
    }catch(Exception e){ 

       IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg); 

                return null;
    }

 }

  /**
   * Writes through setField with the _siteId attribute rather than the abstract setter. On an
   * exception it pushes 3009 and returns errorCN.
   */
  public ErrorCode setSiteIdVal(String newval) {
    try{
      return setField(_siteId, newval);


    }catch(Exception e){
         IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg); 

                return ErrorCode.errorCN;
    }

  }

  /**
   * Resolved once when the class loads; both site id accessors above pass this attribute to
   * getField and setField.
   */
  public static final Attribute _siteId
            = Utils.requireAttribute(InstAddressDetailsCrm.class, "siteId");

  /**
   * The status only becomes success when both checks pass: an address id must be present, and if
   * the address was changed, handleChangedAddress must succeed. Because of the && short-circuit,
   * handleChangedAddress runs only when the changed flag is true.
   */
  public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus) {
   try{
		InstAddressTP.InstAddress lAddressType=getInstAddressTypeVal();

		// Failure is set first so that every early return and the exception path leave the status
		// at failure.
		oStatus.value = Base.completionStatusFailureCN;		
		
		if(!checkIfAddrresAtrsKnown())
		    return ErrorCode.errorCN;

		if(getIsAddressChangedVal() && handleChangedAddress(lAddressType,oStatus)!= ErrorCode.successCN)
			return ErrorCode.errorCN;	
		else
		{

		oStatus.value = Base.completionStatusSuccessCN;
		return ErrorCode.successCN;}
	}
	catch(Exception e){
	IlMessage msg =
                    new IlMessage(
                    3009,
                        e, true);
                IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
                 
	}			
  }	

   /**
    * Wraps doGetAddreessDetailsById in a session transaction, rolling back when the lookup fails
    * and committing otherwise. The returned code reflects both the lookup and the commit.
    */
   public ErrorCode getAddreessDetailsById(String addressId, String locationId, String siteId) {
	boolean startTran = false;
	ErrorCode validateErrorCode = null;
	ErrorCode errorCode = null;

	try{
		// If the transaction cannot start, the lookup is never attempted and startTran stays
		// false, so the finally block does nothing.
		errorCode = IlSession.startTransaction();
		if(errorCode != ErrorCode.successCN)
		    return ErrorCode.errorCN;

		startTran = true;
		validateErrorCode = doGetAddreessDetailsById(addressId, locationId, siteId);
	}
	catch(Exception e){
	IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
		validateErrorCode = ErrorCode.errorCN;
		errorCode = ErrorCode.errorCN;
	}
	finally{
		// roll back when the lookup failed, commit otherwise
		if(startTran)
		{
			// An exception in the try block also sets validateErrorCode to errorCN, so thrown
			// failures roll back as well. The return inside finally makes errorCN the result on
			// this path.
			if(validateErrorCode != ErrorCode.successCN)
			{
				IlSession.endTransaction(false);
				return ErrorCode.errorCN;
			}
			errorCode = IlSession.endTransaction(true);
		}
	}

	// After a successful lookup, errorCode holds the commit result; for example, a lookup that
	// succeeds followed by a failed commit still returns errorCN.
	if(errorCode != ErrorCode.successCN)
	    return ErrorCode.errorCN;

	return ErrorCode.successCN;
  }

   /**
    * Loads the Address by id. A missing address returns errorCN with no message pushed. An address
    * flagged invalid pushes 3022, and a failed copy pushes 859.
    */
   protected ErrorCode doGetAddreessDetailsById(String addressId, String locationId, String siteId) {
   try{
	Address lAddress = Address.getAddressById(addressId);

		if(lAddress==null)
		    return ErrorCode.errorCN;

	    if  ( (lAddress.getInvalidAddressIndVal() ) )
        { 
		    // Invalid address is used. Please try again
		    IlMessage msg = new IlMessage(3022) ;
		    IlSession.getSession().getMESSAGE_STACKVal().push(msg);
		    return ErrorCode.errorCN;
        }   
			
		
		
		if(copyObjToActivity(lAddress)!=ErrorCode.successCN)
		{

		IlMessage msg = new IlMessage(859);
		IlSession.getSession().getMESSAGE_STACKVal().push(msg);
		return ErrorCode.errorCN;
		}
		// These run only after a successful copy. They override the invalid and validation-team
		// flags that copyObjToActivity took from the address with false. They also set the changed
		// flag that checkEntityData relies on.
		setSiteIdVal(siteId);
		setInvalidIndVal(false);
		setIsLocationRetrievedVal(false);
		setIsAddressChangedVal(true);
        setValidationTeamIndVal(false);

		// Runs after the changed flag is set to true, and before the display information is
		// reloaded from the newly copied fields.
		cleanLocationIfAddressChanged();
	       
	    reloadDisplayInfo();	       
		setDisplayFieldInformationVal();
		
		return ErrorCode.successCN;
	}
	catch(Exception e){
	IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
	}
  }

    /**
     * Returns true as soon as an address id is held. Otherwise it pushes 3032 when the address
     * type is sameAsSNCN, or 3031 for any other type, and returns false; an exception also yields
     * false.
     */
    protected boolean checkIfAddrresAtrsKnown() {
      int msgId ;

       try{
           
           if (getAddressIdVal() != null)
              return true;
            
			if(getInstAddressTypeVal() == Address.sameAsSNCN)
			  msgId = 3032;
             else
			  msgId = 3031;
            
          IlMessage msg = new IlMessage(msgId);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg); 
			 return false;   

       }catch(Exception e){
         IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg); 

                return false;

       }

      
   
    }

    /**
     * Fetches a product through getahi() when none is held yet, then writes the address data onto
     * it. The result depends on whether the address is flagged invalid.
     */
    protected ErrorCode updateProduct() {
    
      try{
          List lMsgParams = new TypedList(String.class);
          
   
          if(getproduct() == null ){
	        // The holder starts with getproduct(), which is null inside this branch. getProduct is
	        // expected to fill productHolder.value.
	        ApItemHolder productHolder = new ApItemHolder(getproduct());
			
            if(getahi().getProduct(productHolder) == ErrorCode.errorCN ||
               productHolder.value == null )
              {
                  // Message 153 receives the locale's translation of the product label as its
                  // single parameter.
                  lMsgParams.add(StringTranslationTP.product
                                            .getDecode(IlSession.getSession().getLocale()));
                   IlSession.getSession().getMESSAGE_STACKVal()
                                                 .push(153,lMsgParams, null,
                                                       null, null, null, 0 );      
               
               return ErrorCode.errorCN;  
              }
			setproduct(productHolder.value);
           
    
          }
		  

		

		
		// For a valid address, all three ids are copied. For an invalid address of type otherCN,
		// only the address id is written and the product's location and site ids are left as they
		// were. For any other invalid type, all three are set to null.
		if(!getInvalidIndVal()) {
	        getproduct().setInstallationAddressIdVal(getAddressIdVal());
	        getproduct().setLocationIdVal(getLocationIdVal());
			getproduct().setSiteIDVal(getSiteIdVal());
		   }
		else
          {//when address is invalid  update product with address details  in case is othe cn and erase in otherwise
		
            if(getInstAddressTypeVal() == Address.otherCN )
			{
				getproduct().setInstallationAddressIdVal(getAddressIdVal());
			}	
            else {
				getproduct().setInstallationAddressIdVal(null);
                getproduct().setLocationIdVal(null);
                getproduct().setSiteIDVal(null);
            }
                 
 
         }	
		 

        return ErrorCode.successCN;


     }catch(Exception e){


       IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg); 

                return ErrorCode.errorCN;
    }

  }


  /**
   * The superclass clears its fields first, then the site id is nulled; an exception is only
   * reported, since there is no return value.
   */
  protected void clearActivityFields() {
    try{
      super.clearActivityFields();
      setSiteIdVal(null);
    }catch(Exception e){


       IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg); 

    }

  }


  /**
   * Accepts a Location, an Address or a DispAddress and copies the address fields from a
   * DispAddress view into this activity. For a Location, the location id, floor, unit and block
   * are copied first and its address is used. For any other type, lDispObj stays null, and the
   * resulting exception is reported as 3009 with errorCN returned.
   */
  protected ErrorCode copyObjToActivity(IlEntity iObj) {
   try{
      Address lAddress = null;
      Location lLocation =null;
     
      ListSet selectionGroup = new TypedListSet(QuantitySelection.class);
	  NegotiateInstallationAddress activity = null;

		DispAddress lDispObj =null;
		
        if(iObj==null)
        {
            // Message 22 is pushed with an empty string parameter list.
            IlSession.getSession().getMESSAGE_STACKVal().push(22, 
                                        new TypedList(String.class), null,
                                              null, null, null, 0);      

            return ErrorCode.errorCN;

        }

        if(iObj instanceof mellano.oms.osmediation.Location){
           lLocation = (mellano.oms.osmediation.Location)iObj;
           setLocationIdVal(lLocation.getLocationIdVal());
           setFloorVal(lLocation.getFloorVal());
		   setUnitVal(lLocation.getUnitVal());
		   setBlockVal(lLocation.getBlockVal());
          lAddress = lLocation.getAddressVal();           
           
              if(lAddress == null)
                return ErrorCode.errorCN;

        }

            if(iObj instanceof Address)
            lAddress = (Address) iObj;
			else if(iObj instanceof DispAddress)
			        lDispObj = (DispAddress)iObj;
			
             // A display object is built only when an Address is at hand and no DispAddress was
             // passed in.
             if(lAddress != null && lDispObj == null ){
				lDispObj = DispAddress.createDisp();  
				lDispObj.copyFromAddress(lAddress);
              }
			  // The address id comes from the Address when there is one, otherwise from the
			  // display object.
			  if(lAddress != null  ) 
				  setAddressIdVal(lAddress.getAddressIdVal());
				else
				  setAddressIdVal(lDispObj.getAddressId());

              setAddressStateVal(lDispObj.getAddressState());
              setCountryVal(lDispObj.getCountry());
              setMunicipalityVal(lDispObj.getMunicipality());
              setStreetNameVal(lDispObj.getStreetName());
              setStreetNumberVal(lDispObj.getStreetNumber());
              setPostCodeVal(lDispObj.getPostCode());


			  setRelatedSNVal(lDispObj.getRelatedSN());
			  setpartialReason(lDispObj.getPartialReason());
			  setPartialReasonFreeTextVal(lDispObj.getPartialReasonFreeText());
              setRelatedSNVal(lDispObj.getRelatedSN());
              setInvalidIndVal(lDispObj.getInvalidAddressInd());
              setFixOfficialFlagVal(lDispObj.getFixOfficialInd() );
              setValidationTeamIndVal(lDispObj.getValidationTeamInd() );

        // for quatity activities we need to update all selected addresses	 
	      if(isQuanityConfiguration()){ 
				// For a quantity configuration, each selected entry's activity instance is cast to
				// NegotiateInstallationAddress. The same input object is then copied into its
				// details tab, so every selected activity receives the same address.
				selectionGroup = new ProtectableListSet(getahi().getSelectionGroupVal()); 	                 				 
                Iterator selectionIterator = selectionGroup.iterator(); 
			    
                while(selectionIterator.hasNext()) { 
                        QuantitySelection sg = 
                            (QuantitySelection)selectionIterator.next(); 
                        if(sg.getIsSelectedVal()){  

	                      activity = (NegotiateInstallationAddress)sg.getIqActivityInstanceVal(); 
		                  activity.getDetailsTab().copyObjToActivity(iObj);
                        } 
                } 
	            } 
                
        return ErrorCode.successCN;

   }catch(Exception e){


       IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg); 
                 return ErrorCode.errorCN;

    }


   }


   /**
    * The superclass defaults are applied first, then the site id is reset to null.
    */
   public void setDefaultValues() {
    try{
           super.setDefaultValues();
           setSiteIdVal(null);
    }catch(Exception e){


       IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg); 

    }

  }






}
