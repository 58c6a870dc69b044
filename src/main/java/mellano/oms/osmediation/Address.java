package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ClassSubstitution;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.DocAddressTypeTP;
import mellano.oms.infra.domains.EAddressTypeTP;
import mellano.oms.infra.domains.InstAddressTP;
import mellano.oms.infra.domains.PartialAddressReasonTP;
import mellano.oms.osact.general.DispAddress;

import java.util.List;

/**
 * address governing class
 */
public abstract class Address extends IlEntity implements Persistent, OnCreate, ValueMapFilter {

    /**
     * Runs on creation: it clears the listed fields, then initEntity assigns the id and the two
     * indicators.
     */
    @Override
	public void onCreate() {
		super.onCreate();
		// Only the fields listed are reset. The address lines, city, timezone, coordinates and
		// electronic address fields are not touched here.
		setaddressId (null);
		setcountry (null);
		setstate (null);
		setdistrict (null);
		setmunicipality (null);
		setpostCode (null);
		setstreet (null);
		setstreetNumber (null);
		setname (null);
		setpostOfficeBox (null);
		setblackListInd (false);
		setinvalidAddressInd (false);
		setpartialReason (null);
		setpartialReasonDescription (null);
		setemailAddress (null);
		setrelatedSN (null);
		setfaxNumber (null);
		
		// This must run after the resets above, or setaddressId(null) would clear the id that
		// initEntity assigns. Its ErrorCode is ignored, so a failure shows only as a 3009 message.
		initEntity();
	}	// onCreate
	/**
	 * Raw persistent accessors. The public *Val methods below wrap them with the error handling.
	 */
	protected abstract String getaddressId();
	protected abstract void setaddressId(String newval);
	protected abstract String getcountry();
	protected abstract void setcountry(String newval);
	protected abstract String getstate();
	protected abstract void setstate(String newval);
	protected abstract String getdistrict();
	protected abstract void setdistrict(String newval);
	protected abstract String getmunicipality();
	protected abstract void setmunicipality(String newval);
	protected abstract String getpostCode();
	protected abstract void setpostCode(String newval);
	protected abstract String getstreet();
	protected abstract void setstreet(String newval);
	protected abstract String getstreetNumber();
	protected abstract void setstreetNumber(String newval);
	protected abstract String getname();
	protected abstract void setname(String newval);
	protected abstract String getpostOfficeBox();
	protected abstract void setpostOfficeBox(String newval);
	protected abstract boolean getblackListInd();
	protected abstract void setblackListInd(boolean newval);
	protected abstract boolean getinvalidAddressInd();
	protected abstract void setinvalidAddressInd(boolean newval);
	protected abstract PartialAddressReasonTP.PartialAddressReason getpartialReason();
	protected abstract void setpartialReason(PartialAddressReasonTP.PartialAddressReason newval);
	protected abstract String getpartialReasonDescription();
	protected abstract void setpartialReasonDescription(String newval);
	protected abstract String getemailAddress();
	protected abstract void setemailAddress(String newval);
	protected abstract String getrelatedSN();
	protected abstract void setrelatedSN(String newval);
	protected abstract String getfaxNumber();
	protected abstract void setfaxNumber(String newval);
	protected abstract String getaddressLine1();
	protected abstract void setaddressLine1(String newval);
	protected abstract String getaddressLine2();
	protected abstract void setaddressLine2(String newval);
	protected abstract String getaddressLine3();
	protected abstract void setaddressLine3(String newval);
	protected abstract String getaddressLine4();
	protected abstract void setaddressLine4(String newval);
	protected abstract String getcity();
	protected abstract void setcity(String newval);
	protected abstract String gettimezone();
	protected abstract void settimezone(String newval);
	protected abstract String getlatitude();
	protected abstract void setlatitude(String newval);
	protected abstract String getlongitude();
	protected abstract void setlongitude(String newval);
	/**
	 * These alias InstAddressTP values so callers can refer to them through Address.
	 */
	public static final InstAddressTP.InstAddress officialCN = InstAddressTP.OF;
	public static final InstAddressTP.InstAddress partialCN = InstAddressTP.PA;
	public static final InstAddressTP.InstAddress sameAsSNCN = InstAddressTP.SN;
	public static final InstAddressTP.InstAddress otherCN = InstAddressTP.OT;
	public static final InstAddressTP.InstAddress installationCN = InstAddressTP.IA;
	
	
	
	/**
	 * Finds an Address by its address id.
	 * 
	 * @param iAddressId the iAddressId
	 * 
	 * @return The Address with the given id or null
	 */
	public static Address getAddressById(String iAddressId)
	{
		try 
		{
			// Any exception ends as null plus a 3009 message, not only a missing record. A null
			// return therefore does not by itself mean the id is unknown.
			return AddressService.getInstance().getAdderessById(iAddressId);
		}
  		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}	// getAddressById

	
	/** 
	 * creates basic address entity
	 * 
	 * @return address object
	 */
	public static Address createAddress() 
	{
    	try
    	{
    		Address lAddress = null;
    		// The address is created by class name through Factory because Address is abstract and
    		// cannot be built with new.
    		lAddress = (Address) Factory.CreateAnonEntity("mellano.oms.osmediation.Address");
			return lAddress;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
    }	// createAddress
	
	
	/**
	 * Finds an Address by its identifying attributes.
	 * 
	 * @param iDisp the iDisp
	 * 
	 * @return The Address matching the identifying attributes or null
	 */
	public static Address queryByIdentifyingAtrs (DispAddress iDisp)
    {

    	try 
    	{
    		return AddressService.getInstance().getAddressByIdentifyingAtrs(iDisp);

    	}
    	catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
    	return null;
    }	// queryByIdentifyingAtrs

	
	/**
	 * init fields (after onCreate)
	 * 
	 * @return SUCCESS or ERROR
	 */
	protected ErrorCode initEntity()
	{
		try
		{
			// The id comes from the entity itself through Utils.strCast, so a fresh Address always
			// starts with an id. setAddressIdVal can replace it later.
			setaddressId(Utils.strCast(this));
			setblackListInd(false);
			setinvalidAddressInd(false);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}	// initEntity
	
	
	/**
	 * get existing or new address (only one address per address id)
	 * 
	 * @param iAddressId the iAddressId
	 * 
	 * @return Address Object
	 */
	public static Address getOrCreateAddressObj(String iAddressId)
	{
		try
		{
			//check if exist, else create
			Address lAddress = getAddressById(iAddressId);
			if(lAddress == null)
			{
				// The new address receives iAddressId in place of the id that initEntity
				// derives. If both the lookup and the creation fail, the result is null.
				lAddress = createAddress();
				if (lAddress != null)
					lAddress.setAddressIdVal(iAddressId);
			}
			return lAddress;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}	// getOrCreateAddressObj

	
	/**
	 * validate address
	 * 
	 * @param iSNid serviceNodeId
	 * @param iAddressType address type
	 * @param io_oResult resolved address
	 * 
	 * @return SUCCESS or ERROR
	 */
	public ErrorCode validateAddress (String iSNid,
                                EncodedStringType.EncodedString iAddressType,
                                AnyObjectHolder io_oResult)
	{    			
		try
		{
			ErrorCode lStatus = null;
			// This typed list is only the initial holder value, and the lookup result replaces it
			// below.
			ListSet lLocations = new TypedListSet(Location.class);
			
			// A failed check has already pushed its own message, so nothing more is reported here.
			if (!checkIfIdentifyingAtrsKnown (iAddressType))
	        {
	        	return ErrorCode.errorCN;
	        }	
	        
	        ListSetHolder lLocationsH = new ListSetHolder(lLocations);
	        // The lock is taken only after the identifying check passes, so a rejected address
	        // returns without locking. lookupAddress receives this entity and runs under the lock.
	        lockInTransaction();
	        lStatus = LocationInterface.getLocInstance().lookupAddress(this, lLocationsH);
	        // The list is read again from the holder because lookupAddress may replace
	        // lLocationsH.value. The TypedListSet built above is only the starting value.
	        lLocations = new ProtectableListSet(lLocationsH.value);
    		// The invalid indicator is read after the lookup, so whatever it holds at this point
    		// rejects the address, including a value set during the lookup. initEntity starts it
    		// at false.
    		if (lStatus != ErrorCode.successCN || this.getInvalidAddressIndVal()) 	
    		{	//Location Interface Failure or invalid address
    			return ErrorCode.errorCN;
    		}
    		// If the lookup returns an empty list, chooseMatchingResult catches the failed get(0)
    		// itself. This method then still returns successCN, io_oResult keeps its old value,
    		// and only a 3009 message on the stack shows what happened.
    		chooseMatchingResult(lLocations, io_oResult);
			return ErrorCode.successCN;
			
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}	// validateAddress

	
	/**
	 * check if identifying atributes known
	 * 
	 * @param iAddressType address type
	 * 
	 * @return true if known or false
	 */
	public boolean checkIfIdentifyingAtrsKnown (EncodedStringType.EncodedString iAddressType)
	{
		boolean isValid = true;
		try
		{
			// Only the PO document type takes this branch, and it needs the P.O box and
			// municipality. Any other type falls to the street-address rules below, and so does
			// null, because instanceof is false for null.
			if ((iAddressType instanceof DocAddressTypeTP.DocAddressType) && (iAddressType == DocAddressTypeTP.PO))
	        {
	            if ((getpostOfficeBox() == null) || (getmunicipality() == null))
	            {
	            	String msgParams = "";
	            	
	            	if(getpostOfficeBox() == null)
	            		msgParams = msgParams+ "P.O Box, ";
	            	
	            	if(getmunicipality() == null)
	            		msgParams = msgParams+ "municipality, ";
	            	
	            	if(!msgParams.equals(""))
	            	{
	            		StringBuffer msgParBuffer = new StringBuffer(msgParams);
	            		// Drops the comma before the trailing space and keeps the space. For
	            		// example, "P.O Box, municipality, " becomes "P.O Box, municipality ".
	            		msgParBuffer.deleteCharAt(msgParBuffer.length()-2);
	            		msgParams = msgParBuffer.toString();
	            	}
	            	
	                // Message 1064 gets one String parameter that names every missing field, so
	                // all gaps appear in a single message.
	                IlSession.getSession().getMESSAGE_STACKVal().push(1064, EpiCollections.singletonTypedList(String.class, msgParams), null, null, null, null, 0);  
	            	isValid = false;
	            }
	            else
	            	isValid = true;
	        }
			else
	        {
				//Check if embedded mode, validattion is not needed
				if(Ilinitializer.getorderingWorkingMode().equals("Embedded"))
				{
					isValid = true;
				}
				else
				{
		            // These four match the attributes in identifyingAtrs, and all must be
		            // non-null. Only null counts as missing, so an empty string passes.
		            if ((getcountry() == null) || (getstreet() == null) || (getmunicipality() == null)
		            || (getstreetNumber() == null))
		            {
		            	String msgParams = "";
		            	
		            	if(getcountry() == null)
		            		msgParams = msgParams+ "country, ";
		            	
		            	if(getstreet() == null)
		            		msgParams = msgParams+ "street, ";
		            		
		            	if(getmunicipality() == null)
		            		msgParams = msgParams+ "municipality, ";
		            	
		            	if(getstreetNumber() == null)
		            		msgParams = msgParams+ "street number, ";
		            	
		            	if(!msgParams.equals(""))
		            	{
		            		//delete the comma before the trailing space
		            		StringBuffer msgParBuffer = new StringBuffer(msgParams);
		            		// For example, "country, street number, " becomes "country, street
		            		// number ".
		            		msgParBuffer.deleteCharAt(msgParBuffer.length()-2);
		            		msgParams = msgParBuffer.toString();
		            	}
		            			//object param is String - single
		            	IlSession.getSession().getMESSAGE_STACKVal().push(1064, EpiCollections.singletonTypedList(String.class, msgParams), null, null, null, null, 0);  
		            	isValid = false;
		            }
		            else
		            	isValid = true;
	           }
	        }
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// Any exception during the check counts as not known, so validateAddress stops before
			// the lookup.
			isValid = false;
		}
		
		return isValid;
	}	// checkIfIdentifyingAtrsKnown

	
	/**
	 * compare address
	 * 
	 * @param iFirstAddress first address
	 * @param iSecondAddress second address
	 * 
	 * @return true if same or false
	 */
	public static boolean compareAddresses(Address iFirstAddress, Address iSecondAddress)
	{
		try
		{
			// A failure returns false, the same result as two addresses that differ.
			return AddressService.getInstance().compareAddresses(iFirstAddress, iSecondAddress);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}	// compareAddresses

	
	/**
	 * Communicating updated Official/Partial address of a customer to CM.
	 * 
	 * @param iCustomer customer
	 * @param ioStatObj	the IlEntity transaction object
	 * 
	 * @return SUCCESS or ERROR
	 */
	public ErrorCode callUpdateOfficialAddressInterface(MlCustomer iCustomer, IlEntity ioStatObj)
	{
		
		try
		{
			// This address is sent along with the customer, and the interface's ErrorCode is
			// passed through unchanged.
			return CmInterface.getCmInstance().updateOfficialAddress(iCustomer, this, ioStatObj);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}	// callUpdateOfficialAddressInterface

	
	/**
	 * choose matched address
	 * 
	 * @param iResultSet address list
	 * @param io_oResult matched address objects
	 */
	protected void chooseMatchingResult(List iResultSet,
        AnyObjectHolder io_oResult)
	{
		try
		{
			// The first entry wins, in whatever order the lookup returned. An empty list throws
			// here and is caught below, leaving io_oResult unchanged.
			io_oResult.value = iResultSet.get(0);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}	// chooseMatchingResult

	
	/**
	 * formatAddress
	 * 
	 * @param oFormat StringHolder
	 */
	public void formatAddress(StringHolder oFormat)
    {
		try
		{
			String lMunicipality = this.getMunicipalityVal();
			String lPostCode = this.getPostCodeVal();
			String lStreetNumber = this.getStreetNumberVal();
			String lStreet= this.getStreetVal();
			String lState= this.getAddressState();
			String lCountry = this.getCountryVal();

			if (lStreet == null)
				lStreet="";
			if (lPostCode == null) 
				lPostCode = "";

			if (lMunicipality == null) 
				lMunicipality = "";

			if (lStreetNumber == null) 
				lStreetNumber = "";
			
			if (lState == null)
				lState="";

			if (lCountry == null)
				lCountry = "";

			// Null values among the six parts become "", so the six parts are always joined
			// by five spaces. For example, street "Main", number "5", country "X" and the rest
			// null give "Main 5    X". A null country prints as blank.
			oFormat.value = lStreet + " " + lStreetNumber + " " + lPostCode + " " + lMunicipality + " " + lState + " "+lCountry;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
    }	// formatAddress
    
    
	
	/**
	 * get addressId
	 * 
	 * return addressId
	 */
	public String getAddressIdVal() 
	{
		// Every *Val accessor follows this pattern. Any exception from the raw accessor is pushed
		// as message 3009 and turned into null, false or errorCN. Callers never see the exception
		// and must check the return value and the message stack.
		try 
		{
			return getaddressId();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}	//getAddressIdVal
	
	
	/**
	 * set addressId
	 * 
	 * @param newval addressId
	 * 
	 * @return SUCCESS or ERROR 
	 */
	public ErrorCode setAddressIdVal(String newval) 
	{
		try 
		{
			setaddressId(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}	//setAddressIdVal
	
	
	/**
	 * get latitude
	 * 
	 * return latitude
	 */	
	public String getLatitudeVal()
    {
		try 
		{
			return getlatitude();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
    }	//getLatitudeVal
	
     
	/**
	 * set Latitude
	 * 
	 * @param newval latitude
	 * 
	 * @return SUCCESS or ERROR 
	 */
    public ErrorCode setLatitudeVal( String newval){
		try 
		{
			setlatitude(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }	//setLatitudeVal
    
    
	/**
	 * get longitude
	 * 
	 * return longitude
	 */
	public String getLongitudeVal()
    {
		try 
		{
			return getlongitude();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
    }	//getLongitudeVal
    
    
	/**
	 * set longitude
	 * 
	 * @param newval longitude
	 * 
	 * @return SUCCESS or ERROR 
	 */
	public ErrorCode setLongitudeVal( String newval)
    {
		try 
		{
			setlongitude(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }	//setLongitudeVal
    
    
	/**
	 * get streetnumber
	 * 
	 * return streetnumber
	 */
    public String getStreetNumberVal()
    {
		try 
		{
			return getstreetNumber();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
    }	//getStreetNumberVal
    
    
	/**
	 * set streetnumber
	 * 
	 * @param newval streetnumber
	 * 
	 * @return SUCCESS or ERROR 
	 */
    public ErrorCode setStreetNumberVal( String newval){
		try 
		{
			setstreetNumber(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }	//setStreetNumberVal
    
    
	/**
	 * get postcode
	 * 
	 * return postcode
	 */    
    public String getPostCodeVal(){
		try 
		{
			return getpostCode();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
    }	//getPostCodeVal
	
    
	/**
	 * set postcode
	 * 
	 * @param newval postcode
	 * 
	 * @return SUCCESS or ERROR 
	 */
	public ErrorCode setPostCodeVal(String newval){
		try 
		{
			setpostCode(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}	//setPostCodeVal

	/**
	 * get country
	 * 
	 * @return country
	 */	
		public String getCountryVal() 
		{
			try 
			{
				return getcountry();
			} 
			catch (Exception e) 
			{
				IlMessage msg = new IlMessage(3009, e, true);
	   			IlSession.getSession().getMessageStack().push(msg);
			}
			return null;
		}	//getCountryVal

	/**
	 * set country
	 * 
	 * @param newval country
	 * 
	 * @return SUCCESS or ERROR 
	 */
		public ErrorCode setCountryVal(String newval) 
		{
			try 
			{
				setcountry(newval);
				return ErrorCode.successCN;
			} 
			catch (Exception e) 
			{
				IlMessage msg = new IlMessage(3009, e, true);
	   			IlSession.getSession().getMessageStack().push(msg);
			}
			return ErrorCode.errorCN;
		}	//setCountryVal
		
		
	/**
	 * get state
	 * 
	 * @return state
	 */	
	public String getAddressState(){
		try 
		{
			return getstate();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}	//getAddressState

	/**
	 * set state
	 * 
	 * @param newval state
	 * 
	 * @return SUCCESS or ERROR 
	 */
	public ErrorCode setAddressState(String newval){
		try 
		{
			setstate(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}	//setAddressState

	/**
	 * get district
	 * 
	 * @return district
	 */    
    public String getDistrictVal(){
		try 
		{
			return getdistrict();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
    }	//getDistrictVal
    
    
	/**
	 * set district
	 * 
	 * @param newval district
	 * 
	 * @return SUCCESS or ERROR 
	 */
    public ErrorCode setDistrictVal( String newval){
		try 
		{
			setdistrict(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }	//setDistrictVal
	
    
	/**
	 * get name
	 * 
	 * @return name
	 */  
	public String getNameVal(){
		try 
		{
			return getname();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}	//getNameVal
	
	
	/**
	 * set name
	 * 
	 * @param newval name
	 * 
	 * @return SUCCESS or ERROR 
	 */
	public ErrorCode setNameVal(String newval){
		try 
		{
			setname(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}	//setNameVal
	
   
	/**
	 * get municipality
	 * 
	 * @return municipality
	 */      
    public String getMunicipalityVal(){
		try 
		{
			return getmunicipality();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
    }	//getMunicipalityVal
    
    
	/**
	 * set municipality
	 * 
	 * @param newval municipality
	 * 
	 * @return SUCCESS or ERROR 
	 */
    public ErrorCode setMunicipalityVal(String newval){
		try 
		{
			setmunicipality(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }	//setMunicipalityVal

    
	/**
	 * get street
	 * 
	 * @return street
	 */      
    public String getStreetVal(){
		try 
		{
			return getstreet();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
    }	//getStreetVal
    
    
	/**
	 * set street
	 * 
	 * @param newval street
	 * 
	 * @return SUCCESS or ERROR 
	 */
    public ErrorCode setStreetVal(String newval){
		try 
		{
			setstreet(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }	//setStreetVal
     

	/**
	 * get postofficebox
	 * 
	 * @return postofficebox
	 */            
    public String getPostOfficeBoxVal(){
		try 
		{
			return getpostOfficeBox();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
    }	//getPostOfficeBoxVal
    
    
	/**
	 * set postofficebox
	 * 
	 * @param newval postofficebox
	 * 
	 * @return SUCCESS or ERROR 
	 */
    public ErrorCode setPostOfficeBoxVal(String newval){
		try 
		{
			setpostOfficeBox(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }	//setPostOfficeBoxVal
    
   
	/**
	 * get invalidaddressInd
	 * 
	 * @return invalidaddressInd
	 */      
    public boolean getInvalidAddressIndVal(){
		// false is also returned when the read fails, so without the message stack it cannot be
		// told apart from a valid address.
		try 
		{
			return getinvalidAddressInd();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
    }	//getInvalidAddressIndVal
    
    
	/**
	 * set invalidaddressInd
	 * 
	 * @param newval invalidaddressInd
	 * 
	 * @return SUCCESS or ERROR 
	 */
    public ErrorCode setInvalidAddressIndVal(boolean newval){
		try 
		{
			setinvalidAddressInd(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }	//setInvalidAddressIndVal
    
    
	/**
	 * get partialReason
	 * 
	 * @return partialReason
	 */    
    public PartialAddressReasonTP.PartialAddressReason getPartialReasonVal(){
		try 
		{
			return getpartialReason();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
    }	//getPartialReasonVal
    
    
	/**
	 * set partialReason
	 * 
	 * @param newval partialReason
	 * 
	 * @return SUCCESS or ERROR 
	 */
    public ErrorCode setPartialReasonVal(PartialAddressReasonTP.PartialAddressReason newval){
		try 
		{
			setpartialReason(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }	//setPartialReasonVal
    
    
	/**
	 * get partialReasonDescription
	 * 
	 * @return partialReasonDescription
	 */      
    public String getPartialReasonDescriptionVal(){
		try 
		{
			return getpartialReasonDescription();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
    }	//getPartialReasonDescriptionVal
    
    
	/**
	 * set partialReasonDescription
	 * 
	 * @param newval partialReasonDescription
	 * 
	 * @return SUCCESS or ERROR 
	 */
    public ErrorCode setPartialReasonDescriptionVal(String newval){
		try 
		{
			setpartialReasonDescription(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }	//setPartialReasonDescriptionVal
    
   
	/**
	 * get emailAddress
	 * 
	 * @return emailAddress
	 */      
    public String getEmailAddressVal(){
		try 
		{
			return getemailAddress();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
    }	//getEmailAddressVal
    
    
	/**
	 * set emailAddress
	 * 
	 * @param newval emailAddress
	 * 
	 * @return SUCCESS or ERROR 
	 */
    public ErrorCode setEmailAddressVal(String newval){
		try 
		{
			setemailAddress(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }	//setEmailAddressVal
    
    
	/**
	 * get relatedSN
	 * 
	 * @return relatedSN
	 */     
    public String getRelatedSNVal(){
		try 
		{
			return getrelatedSN();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
    }	//getRelatedSNVal
    
    
	/**
	 * set relatedSN
	 * 
	 * @param newval relatedSN
	 * 
	 * @return SUCCESS or ERROR 
	 */
    public ErrorCode setRelatedSNVal(String newval){
		try 
		{
			setrelatedSN(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }	//setRelatedSNVal
    
    
	/**
	 * get faxNumber
	 * 
	 * @return faxNumber
	 */     
    public String getFaxNumberVal(){
		try 
		{
			return getfaxNumber();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
    }	//getFaxNumberVal
    
    
	/**
	 * set faxNumber
	 * 
	 * @param newval faxNumber
	 * 
	 * @return SUCCESS or ERROR 
	 */
    public ErrorCode setFaxNumberVal(String newval){
		try 
		{
			setfaxNumber(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }	//setFaxNumberVal
    
   
	/**
	 * get blackListInd
	 * 
	 * @return blackListInd
	 */      
    public boolean getBlackListIndVal(){
		// As with the invalid indicator, false here can also mean the read failed.
		try 
		{
			return getblackListInd();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
    }	//getBlackListIndVal
    
    
	/**
	 * set blackListInd
	 * 
	 * @param newval blackListInd
	 * 
	 * @return SUCCESS or ERROR 
	 */
    public ErrorCode setBlackListIndVal(boolean newval){
		try 
		{
			setblackListInd(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }	//setBlackListIndVal
    
    
	/**
	 * get addressLine1
	 * 
	 * @return addressLine1
	 */     
    public String getAddressLine1Val(){
		try 
		{
			return getaddressLine1();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
    }	//getAddressLine1Val
    
    
	/**
	 * set addressLine1
	 * 
	 * @param newval addressLine1
	 * 
	 * @return SUCCESS or ERROR 
	 */
    public ErrorCode setAddressLine1Val(String newval){
		try 
		{
			setaddressLine1(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }	//setAddressLine1Val
    
    
	/**
	 * get addressLine2
	 * 
	 * @return addressLine2
	 */      
    public String getAddressLine2Val(){
		try 
		{
			return getaddressLine2();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
    }	//getAddressLine2Val
    
    
	/**
	 * set addressLine2
	 * 
	 * @param newval addressLine2
	 * 
	 * @return SUCCESS or ERROR 
	 */
    public ErrorCode setAddressLine2Val(String newval){
		try 
		{
			setaddressLine2(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }	//setAddressLine2Val
    
    
	/**
	 * set addressLine3
	 * 
	 * @param newval addressLine3
	 * 
	 * @return SUCCESS or ERROR 
	 */
    public ErrorCode setAddressLine3Val(String newval){
		try 
		{
			setaddressLine3(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }	//setAddressLine3Val
    
    
	/**
	 * set addressLine4
	 * 
	 * @param newval addressLine4
	 * 
	 * @return SUCCESS or ERROR 
	 */
    public ErrorCode setAddressLine4Val(String newval){
		try 
		{
			setaddressLine4(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }	//setAddressLine4Val
    
    
	/**
	 * get city
	 * 
	 * @return city
	 */     
    public String getCityVal(){
		try 
		{
			return getcity();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
    }	//getCityVal
    
    
	/**
	 * set city
	 * 
	 * @param newval city
	 * 
	 * @return SUCCESS or ERROR 
	 */
    public ErrorCode setCityVal(String newval){
		try 
		{
			setcity(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }	//setCityVal
    
    
	/**
	 * get timezone
	 * 
	 * @return timezone
	 */      
    public String getTimezoneVal(){
		try 
		{
			return gettimezone();
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
    }	//getTimezoneVal
    
    
	/**
	 * set timezone
	 * 
	 * @param newval timezone
	 * 
	 * @return SUCCESS or ERROR 
	 */
    public ErrorCode setTimezoneVal(String newval){
		try 
		{
			settimezone(newval);
			return ErrorCode.successCN;
		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }	//setTimezoneVal
    
    
	/**
	 * get substitute Class
	 * 
	 * @param dummy String
	 * 
	 * @return substitute Class
	 */    
    public static Class getAddressClass(String dummy) 
	{
		try 
		{
			// Returns the substitute class registered under the Address name, or Address.class if
			// the lookup throws.
			return (Class)ClassSubstitution.lookup("mellano.oms.osmediation.Address");
		} 
		catch (Exception e) 
		{
			// Any failure of the substitution lookup falls back to this class rather than pushing
			// a message.
			return (Class)Address.class;
		}
    }	//getAddressClass
	
	
	/**
	 * call get address details interface
	 * 
	 * @param lAddress address to fill
	 * 
	 * @return SUCCESS or ERROR
	 */
	public static ErrorCode callGetAddressInfoInterface(Address lAddress) 
	{		
		try
		{
			// lAddress is passed to the location interface to be filled in place, and its
			// ErrorCode is returned unchanged.
			return LocationInterface.getLocInstance().getAddressById(lAddress);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}	//callGetAddressInfoInterface
	
	   
   
	/**
	 * returnOmsinterfaceAddress returns an address interface object from address
	 * 
	 * @return address interface object
	 */
	public mellano.oms.omsinterface.Address returnOmsinterfaceAddress() 
   {
	   // Only the id, the street-address fields, name and the two indicators are copied.
	   // Coordinates, address lines, city, timezone and contact fields are not. Each getter
	   // catches its own errors, so a failed read leaves null or false in the copy rather than
	   // throwing.
	   mellano.oms.omsinterface.Address address = new mellano.oms.omsinterface.Address();
	   
	   address.setID(this.getAddressIdVal());
	   address.setcountry(this.getCountryVal());
	   address.setdistrict(this.getDistrictVal());
	   address.setstate(this.getAddressState());
	   address.setmunicipality(this.getMunicipalityVal());
	   address.setstreetName(this.getStreetVal());
	   address.setstreetNumber(this.getStreetNumberVal());
	   address.setpostCode(this.getPostCodeVal());
	   address.setpostOfficeBox(this.getPostOfficeBoxVal());
	   address.setname(this.getNameVal());
	   // The two booleans go through InterfaceFilter.BooleanToFlag because the interface object
	   // takes flags, not booleans.
	   address.setblacklistIndicator(InterfaceFilter.BooleanToFlag(this.getBlackListIndVal()));
	   address.setinvalidIndicator(InterfaceFilter.BooleanToFlag(this.getInvalidAddressIndVal()));

	   return address;
   }	// returnOmsinterfaceAddress
	
   
	/**
	 * Unlike the protected accessors above, these are public and have no *Val wrapper, so
	 * exceptions from them are not caught in this class.
	 */
	public abstract String getelectronicAddressID();
	public abstract void setelectronicAddressID(String newval);
	public abstract String getelectronicAddressValue();
	public abstract void setelectronicAddressValue(String newval);
	public abstract EAddressTypeTP.EAddressType getelectronicAddressType();
	public abstract void setelectronicAddressType(EAddressTypeTP.EAddressType newval);

	private static final DataManager dm = DataManagerFactory.get();
	public final static Attribute _serviceId = Attribute.getAttribute(Address.class,"serviceId");
	public final static Attribute _addressId = Attribute.getAttribute(Address.class,"addressId");
	public final static Attribute _country = Attribute.getAttribute(Address.class,"country");
	public final static Attribute _municipality = Attribute.getAttribute(Address.class,"municipality");
	public final static Attribute _street = Attribute.getAttribute(Address.class,"street");
	public final static Attribute _streetNumber = Attribute.getAttribute(Address.class,"streetNumber");
	public final static Attribute _latitude = Attribute.getAttribute(Address.class,"latitude");
	public final static Attribute _longitude = Attribute.getAttribute(Address.class,"longitude");

	/**
	 * The content matches the non-PO check in checkIfIdentifyingAtrsKnown. Changing one without
	 * the other makes the two rules disagree.
	 */
	public static Attribute[] identifyingAtrs = {_country
                                                    ,_municipality
                                                    ,_street
                                                    ,_streetNumber
                                                    };

	public final static String atch$Address$PrimaryKey ="ObjName";

    /**
     * This goes straight to the DataManager without the catch used by getAddressById, so
     * exceptions reach the caller.
     */
    public static IlEntity find(String pk) {
    
    	return (IlEntity) DataManagerFactory.get().findByPrimaryKey(Address.class, pk);
    
    }
    	
    /**
     * DataManagerException is thrown to the caller rather than pushed on the message stack.
     */
    public static IlEntity create(String pk) throws DataManagerException{
    	
    	return (IlEntity) DataManagerFactory.get().create(Address.class, pk);
    
    }
    	


}	// Address
