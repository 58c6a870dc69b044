package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.osact.general.InstAddressAdditionalInfo;
import mellano.oms.osact.general.InstAddressDetails;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.Location;

/**
 * Implementation for the InstAddressAdditionalInfo entity class for an 
 * installation address. Holds installation address additional information 
 */
public abstract class InstAddressAdditionalInfoImpl extends 
                                     InstAddressAdditionalInfo 
                                   	 implements BusinessObject, OnCreate {
                                                           
    //===========================================================================
    // CMI methods.
    //===========================================================================
    
    /** Name of the primary key attribute of the class. */

	public static final String atch$InstAddressAdditionalInfoImpl$PrimaryKey
  		 = "ObjName";
    

    /**
     * For fetching an InstAddressAdditionalInfoImpl object from the database
     * 
     * @param pk The primary key 
     * @return The fetched object or null
     */
    public static IlEntity find(final String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
                              InstAddressAdditionalInfoImpl.class, pk);
    }

    

    /**
     * for creation of InstAddressAdditionalInfoImpl object when needed to be committed to the database
     * @param pk The primary key of the new object
     * @return the new object
     * @throws DataManagerException in case the creation failed
     */
    public static IlEntity create(final String pk) 
                                          throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(
                               InstAddressAdditionalInfoImpl.class, pk);
    }

	/** 
	 * This method is invoked immediately after object creation. 
     * The method lets a developer perform logic once the object is 
     * real and addressable. The object is fully initialized when this 
     * method is invoked.
	 */
    @Override
    public void onCreate() {
        // Runs after the base creation logic so the details tab starts empty; init() sets it once
        // the base initialization has succeeded.
        super.onCreate();
        this.setdetailTab(null);
    }

    //===========================================================================
    // Abstract ER attribute accessors.
    //===========================================================================

    // 1:1 relationships.
    protected abstract InstAddressDetails getdetailTab();
    protected abstract void setdetailTab(InstAddressDetails detailTab);
    
    // Entity attributes.
    public abstract String getm_npa();
    protected abstract void setm_npa(String npa);

    public abstract String getm_nxx();
    protected abstract void setm_nxx(String nxx);

    public abstract int getm_distance();
    protected abstract void setm_distance(int dist);

    public abstract String getm_ocn();
    protected abstract void setm_ocn(String ocn);

    public abstract String getm_clli();
    protected abstract void setm_clli(String clli);

    public abstract String getm_lata();
    protected abstract void setm_lata(String lata);

    //===========================================================================
    // Attribute definitions
    //===========================================================================

    public static final Attribute _m_npa =
                                   Utils.requireAttribute(
							       InstAddressAdditionalInfoImpl.class, "m_npa");
	
    public static final Attribute _m_nxx =
								   Utils.requireAttribute(
                                   InstAddressAdditionalInfoImpl.class, "m_nxx");
	
    public static final Attribute _m_distance =
                                   Utils.requireAttribute(
                                   InstAddressAdditionalInfoImpl.class, 
                                   "m_distance");
	
    public static final Attribute _m_ocn =
								   Utils.requireAttribute(
								   InstAddressAdditionalInfoImpl.class, "m_ocn");
    
    public static final Attribute _m_clli =
                                   Utils.requireAttribute(
							       InstAddressAdditionalInfoImpl.class, "m_clli");
    
    public static final Attribute _m_lata =
								   Utils.requireAttribute(
								   InstAddressAdditionalInfoImpl.class, "m_lata");
	/**
	 * getter implementation for attribute npa
	 * @return the value 
	 */
	public String getNpa() {
		try {
			// Every attribute getter follows this pattern: any exception is pushed on the session
			// message stack and a fallback is returned, so a null result means either an unset
			// value or a failed read.
			getField(_m_npa);
			return getm_npa();
		} catch ( Exception lExp ) {
			IlMessage lMessage = new IlMessage(3009,
				       lExp, true);
			IlSession.getSession().getMessageStack().push( lMessage );
		}
		return null;
	}
	
	/**
	 * getter implementation for attribute nxx
	 * @return the value 
	 */
	public String getNxx() {
		try {
			getField(_m_nxx);
			return getm_nxx();
		} catch ( Exception lExp ) {
			IlMessage lMessage = new IlMessage(3009,
				       lExp, true);
			IlSession.getSession().getMessageStack().push( lMessage );
		}
		return null;
	}
	
	/**
	 * getter implementation for attribute distance
	 * @return the value 
	 */
	public int getDistance() {
		try {
			getField(_m_distance);
			return getm_distance();
		} catch ( Exception lExp ) {
			IlMessage lMessage = new IlMessage(3009,
				       lExp, true);
			IlSession.getSession().getMessageStack().push( lMessage );
		}
		// Integer.MIN_VALUE + 1, the same value setDefaultValues assigns, so a failed read cannot
		// be told apart from a distance that was never set.
		return  -2147483647;
	}
	
	/**
	 * getter implementation for attribute ocn
	 * @return the value 
	 */
	public String getOcn() {
		try {
			getField(_m_ocn);
			return getm_ocn();
		} catch ( Exception lExp ) {
			IlMessage lMessage = new IlMessage(3009,
				                               lExp, true);
			IlSession.getSession().getMessageStack().push( lMessage );
		}
		return null;
	}
	
	/**
	 * getter implementation for attribute clli
	 * @return the value 
	 */
	public String getClli() {
		try {
			getField(_m_clli);
			return getm_clli();
		} catch ( Exception lExp ) {
			IlMessage lMessage = new IlMessage(3009,
				                               lExp, true);
			IlSession.getSession().getMessageStack().push( lMessage );
		}
		return null;
	}
	
	/**
	 * getter implementation for attribute lata
	 * @return the value 
	 */
	public String getLata() {
		try {
			getField(_m_lata);
			return getm_lata();
		} catch ( Exception lExp ) {
			IlMessage lMessage = new IlMessage(3009,
				                               lExp, true);
			IlSession.getSession().getMessageStack().push( lMessage );
		}
		return null;
	}

	
	/**
	 * Initialize method.
	 * After the base initialization succeeds, takes the last address of the
	 * details tab and assigns its data to this entity (see assignFromMlObj).
	 * @return the result of the base initialization, or error on exception
	 */
	@Override
	public ErrorCode init(){
		try {
			// call super init first.
			ErrorCode lReturnValue = super.init();
			UsaAddress lUsaAddress = null;
			
			// Only a successful base initialization loads the tab; any other code is returned with
			// the additional fields untouched. The details tab is set before assignFromMlObj
			// because that method's official and sameAsSN lookups read it.
			if(lReturnValue == ErrorCode.successCN){
				// set the detail tab
	    		this.setdetailTab(getahi().getDetailsTab());
	    		// get address from detail tab.
	    		lUsaAddress = (UsaAddress) getdetailTab().getLastAddressVal();
	    		// assign the usa address data to the activity data.
	    		assignFromMlObj(lUsaAddress);
			}
			return lReturnValue;
		} catch ( Exception lExp ) {
			IlMessage lMessage = new IlMessage(3009,
				                               lExp, true);
			IlSession.getSession().getMessageStack().push( lMessage );
			return ErrorCode.errorCN; // for System Failure
		}
	}

	/**
	 * setDefaultValues method - setting the data added in this class and
	 * the data inherited from class InstAddressAdditionalInfo
	 * to their default values.
	 */
	@Override
	public void setDefaultValues(){
		try {
   			// Own attributes are reset before the base class; if one of these setters throws,
   			// super.setDefaultValues() is skipped and only the message is pushed.
   			this.setm_npa(null);
   			this.setm_nxx(null);
   			// Integer.MIN_VALUE + 1, matching the fallback returned by getDistance().
   			this.setm_distance(-2147483647);
   			this.setm_ocn(null);
   			this.setm_clli(null);
   			this.setm_lata(null);

	   		super.setDefaultValues();
      } catch (Exception lExp ) {
            /* Every java call may throw the general checked Exception.
             * Handling it as system failure.
             */
            IlMessage lMessage = new IlMessage(3009, 
						                       lExp, true);
            IlSession.getSession().getMessageStack().push(lMessage);
            
        }
	}
	

	/**
	 * This method assigns all UsaAddress object 
	 * values into current InsAddressAdditionalInfo entity.
	 * If no address is given, it is looked up according to the address type.
	 * @param iAddr the Address from which data should be assigned
	 */
	public void assignFromMlObj(UsaAddress iAddr){
		try {
			String lAddressId = null;
			// look up the address according to the address type
			if(iAddr == null){
				Location    lLocation            = null;
				Address     lAddress             = null;
				// installation
				if(getahi().getInstAddressTypeVal() == Address.installationCN){
					ErrorCode lStat = ErrorCode.errorCN;
					ApItemHolder lProduct = new ApItemHolder();
		            lStat = getahi().getProduct(lProduct);
					
					// get the Location Id from the Product
			        String lLocationId = 
					           lProduct.value.getLocationIdVal();
			        // get the installation address if the location id is empty.
			        String lInstallationAddressId = 
			                lProduct.value.getInstallationAddressIdVal();
			         
			        // A location id takes precedence: when it is set but no location is found, the
			        // method returns without trying the installation address id.
			        if( lLocationId != null)
			        {
			            // Get the Location on the Product
			            lLocation = Location.getLocationById(lLocationId);
			            if(lLocation == null){		            	
			                return;
			            }
			            // The location's address is cast to UsaAddress; any other address class
			            // throws and is reported by the catch below.
			            iAddr = (UsaAddress)lLocation.getAddressVal();
			        }
			        else if(lInstallationAddressId != null){
			        	lAddress = Address.getAddressById(lInstallationAddressId);
			            if(lAddress == null){
			                // Address was not found
			            	return;
			            }
			            iAddr = (UsaAddress)lAddress;
			        }
				}
				// official
				else if (getahi().getInstAddressTypeVal() == Address.officialCN){
			        // get address from customer
			        iAddr = (UsaAddress) getdetailTab().getCustomerVal().getOfficialAddressVal();
				}
				// sameasSN
				else if (getahi().getInstAddressTypeVal() == Address.sameAsSNCN){
					// get the address that service detail address retrieved earlier.
					lAddressId = getdetailTab().getAddressIdVal(); 
					iAddr = (UsaAddress)Address.getAddressById(lAddressId);
				}
				else{ // any other address type
					// Other address types leave every field unchanged.
					return;
				}

			}

			// assign values
    			
   			this.setm_npa(iAddr.getNpa());
   			// If no address was resolved above, iAddr is still null and the first read throws, so
   			// the catch pushes the message and no field changes. Fields are copied one at a time;
   			// a failure part way leaves the fields already copied with their new values.
   			this.setm_nxx(iAddr.getNxx());
   			this.setm_distance(iAddr.getDistance());
   			this.setm_ocn(iAddr.getOcn());
   			this.setm_clli(iAddr.getClli());
   			this.setm_lata(iAddr.getLata());
			
		} catch ( Exception lExp ) {
			IlMessage lMessage = new IlMessage(3009,
				                               lExp, true);
			IlSession.getSession().getMessageStack().push( lMessage );
		}
	}

}// mellano.oms.gndemo.InstAddressAdditionalInfoImpl
