package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.QuantitySelection;
import mellano.oms.apcore.ApObj;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.InstAddressTP;
import mellano.oms.infra.domains.OperatorPortingTP;
import mellano.oms.infra.domains.SNStatusTP;
import mellano.oms.infra.domains.dynamic.DynSubscriptionTypeTP;
import mellano.oms.infra.domains.dynamic.DynVanityClassTP;
import mellano.oms.osact.general.DispAddress;
import mellano.oms.osact.general.InstAddressDetails;
import mellano.oms.osact.general.NegotiateInstallationAddress;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.AddressHolder;
import mellano.oms.osmediation.Location;
import mellano.oms.osmediation.LocationHolder;
import mellano.oms.osmediation.LocationInterface;
import mellano.oms.osproduct.ApSubscriptionNumber;

import java.util.Iterator;

/**
 * The implementation of the InstAddressDetails entity class for
 * default installation address.Holds installation address details
 */
public abstract class InstAddressDetailsImpl
                                     extends InstAddressDetails 
                                   	 implements BusinessObject , OnCreate{

    //===========================================================================
    // CMI methods.
    //===========================================================================
    
    /** Name of the primary key attribute of the class. */

	public static final String atch$InstAddressDetailsImpl$PrimaryKey
  		 = "ObjName";
    

    /**
     * For fetching an InstAddressDetailsImpl object from the database
     * 
     * @param pk The primary key 
     * @return The fetched object or null
     */
    public static IlEntity find(final String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
                              InstAddressDetailsImpl.class, pk);
    }

    

    /**
     * for creation of InstAddressDetailsImpl object when needed to be committed to the database
     * @param pk The primary key
     * @return the new object
     * @throws DataManagerException in case the creation failed
     */
    public static IlEntity create(final String pk) 
                                          throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(
                               InstAddressDetailsImpl.class, pk);
    }

	/** 
	 * This method is invoked immediately after object creation. 
     * The method lets a developer perform logic once the object is 
     * real and addressable. The object is fully initialized when this 
     * method is invoked.
	 */
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after the base creation logic so the additional tab starts empty;
        // retrieveAddressDetailAccordingToSN and copyActivityToObj set it from the negotiation
        // activity before they use it.
        this.setaddTab(null);
    }

	//===========================================================================
	// Abstract ER attribute accessors.
	//===========================================================================
	    
			    
    // 1:1 relationships.
	protected abstract InstAddressAdditionalInfoImpl getaddTab();
	protected abstract void setaddTab(InstAddressAdditionalInfoImpl addTab);
    
    //===========================================================================
	// public service methods.
	//===========================================================================
	/**
	 * This method retrieves Address details according to 
	 * iSubscriptionNum. 
	 * If it succeeds it initializes the attributes values.
	 * 
	 * <H2> pre-conditions: </H2>
	 *	1. iSubscriptionNum  is not NULL
	 *	2. The address type is InstAddressTP.sameAsSN
	 *   
	 * @param iSubscriptionNum the subscriber number (given in the user input)
	 * @param o_isLocationRetrieved TRUE if location was found, FALSE otherwise
	 * 
	 * @return ErrorCode.successCN or ErrorCode.errorCN.
	 */
	@Override
	public ErrorCode getRelatedSNAddressType(
                String iSubscriptionNum,
                BooleanHolder o_isLocationRetrieved){
		try {
	    	// 22		%1 - mandatory parameter is missing 
			ErrorCode lReturnValue = ErrorCode.errorCN;
	    	
	    	// precondition 1
	    	if (iSubscriptionNum == null ){
                // Unlike precondition 2, a missing number pushes a message before returning.
                IlSession.getSession().getMESSAGE_STACKVal().push(
                                    22, 
                                    new TypedList(String.class),
                                    null,null,null,null,0);
				return ErrorCode.errorCN;
	    	}
	    	// precondition 2
	    	if (getInstAddressTypeVal() != Address.sameAsSNCN){
	    		// A wrong address type returns errorCN without pushing any message.
	    		return ErrorCode.errorCN;
	    	}
	    	// step 3: search the location according to the subscription number;
			// if the search is successful the location data is copied
			// into the attributes.
	    	lReturnValue = retrieveAddressDetailAccordingToSN(iSubscriptionNum);
	    	// Any non-success status from the search collapses to errorCN. Everything after this
	    	// runs only on success; a null o_isLocationRetrieved throws after the related number
	    	// is already stored, and the catch then returns errorCN.
	    	if(lReturnValue != ErrorCode.successCN){
	    		return ErrorCode.errorCN;
	    	}
	    	// keep the related subscription number
	    	this.setRelatedSNVal(iSubscriptionNum);
			// assign an paramater output (for action requirement)
			o_isLocationRetrieved.value=getIsLocationRetrievedVal();
	    	// mark that we have pressed on related sn related button.
	    	this.setIsPressedRelatedSNVal(true);
	    	// reload the volatiles according to the asked type.
	    	this.reloadDisplayInfo();
	    	this.setDisplayFieldInformationVal();					    			    	
	    	return ErrorCode.successCN;
		} catch ( Exception lExp ) {
			IlMessage lMessage = new IlMessage(3009,
								               lExp, true);
			IlSession.getSession().getMessageStack().push( lMessage );
			return ErrorCode.errorCN;
		}
	}
	
	//===========================================================================
	// protected methods
	//===========================================================================
	    
	// ---------------------------------------------------------------------------
	// This method retrieves Address details according to 
	// iSubscriptionNum, using a mock subscription number built for the search.
	// If it succeeds it copies the location into the attributes and
	// assigns the address to the additional tab.
	// iSubscriptionNum  is not NULL
	// Returns ErrorCode.successCN on success, ErrorCode.errorCN on failure,
	// or the search result when no location was found.
	// ---------------------------------------------------------------------------
	protected ErrorCode retrieveAddressDetailAccordingToSN(
                  final String iSubscriptionNum
                  ){
		try {
			ErrorCode lStat = null;
			TypedList  lParamList = null;
            
            // Suspend the transaction while the mock entities are built.
            Transaction.suspend();
			// The mock subscription number and its AP object are built while the transaction is
			// suspended; the inner finally resumes it on every exit, including the early return
			// below.
			ApSubscriptionNumber tmpSn = null;
			try
			{
			    // create the service that is sent to 
				// LocationInterface.getLocInstance().searchAddress(...) .
			
			    IlEntityHolder tmpSnH = new IlEntityHolder(tmpSn);
				// The returned status is not what decides failure; the null check on the holder
				// values below does.
				lStat = Factory.createEntity (ApSubscriptionNumber.class,tmpSnH);
				tmpSn = (ApSubscriptionNumber)tmpSnH.value;
				
				ApObj          tmpObj = null;
				IlEntityHolder tmpObjH = new IlEntityHolder(tmpObj);
				lStat = Factory.createEntity( ApObj.class,tmpObjH );
				tmpObj = (ApObj)tmpObjH.value;
	
				if( (tmpSn == null) || (tmpObj == null))
				{
                    IlSession.getSession().getMESSAGE_STACKVal().push(
                                    456, 
                                    new TypedList(String.class),
                                    IlQuery.getDm(),null,null,null,0);
					return ErrorCode.errorCN;
				}
				
				// Fill in Required fields
				IlEntity.setClassAttrToUnknown(tmpSn);
				IlEntity.setClassAttrToUnknown(tmpObj);
				
				// set mock AP id = 00
				tmpObj.setAPIdVal( "00" );
				
				tmpSn.setObjfromDB( tmpObj );
				
				tmpSn.setVersionIdVal( "00"); // Mock version is "00"
				tmpSn.setSubscriptionTypeVal(DynSubscriptionTypeTP.RNU);
				tmpSn.setVanityClassVal(DynVanityClassTP.RN);
				tmpSn.setPortingIndVal(OperatorPortingTP.N);
				tmpSn.setValidationStatusVal(SNStatusTP.UN);
                // Only the service id carries real input; every other field is a fixed value for
                // the search.
                tmpSn.setServiceIdVal( iSubscriptionNum);
	        }
	        finally
	        {
	            Transaction.resume();
	        }
			
			// Search for the location according to the SV.
			Location       location = null;
			LocationHolder locationH = new LocationHolder(location);
            ListSet        conns = null;
            ListSetHolder  connsH = new ListSetHolder(conns);
            
			// The search runs after the transaction has been resumed.
			lStat = LocationInterface.getLocInstance().searchAddress(tmpSn, 
                                                                     locationH,
                                                                     connsH);
	        location = locationH.value;
            conns   = new ProtectableListSet(connsH.value);
            
			/*
			 * The location may be retrieved as null (without an error)
			 * when no address was found.
			 */
			if(lStat == ErrorCode.successCN && location != null)
			{
				// The location is copied into the attributes before the additional tab is filled;
				// a failed copy returns errorCN and leaves the additional tab untouched.
				ErrorCode lCopyObjToActivityStat =copyObjToActivity(location);
				// see if the copying from location succeeded.
				// if not - error message is issued.
				if (lCopyObjToActivityStat != ErrorCode.successCN){
                    IlSession.getSession().getMESSAGE_STACKVal().push(
                                         859, 
                                         new TypedList(String.class),
                                         null,null,null,null,0);
                	return ErrorCode.errorCN;					
				}
                // A non-USA address fails this cast; the catch then returns errorCN even though
                // the attributes were already copied from the location.
                UsaAddress address = (UsaAddress)location.getAddressVal();    
               
                // The additional tab is taken from the negotiation activity on each call. A null
                // address passed on makes assignFromMlObj look one up by the installation address
                // type instead.
                this.setaddTab(
                          (InstAddressAdditionalInfoImpl)getahi().getAdditionalTab());
                getaddTab().assignFromMlObj(address);
                
				return ErrorCode.successCN;
			}
			else
			{// address doesn't exist 
				lParamList = new TypedList(String.class);
				// The number is split into three message parameters; each start position is the
				// previous start plus its length of 3 (1, 4, 7), and the last piece uses -1 as its
				// length.
				lParamList.add(Ilstring.middle(Utils.strCast(iSubscriptionNum),1,3));
				lParamList.add(Ilstring.middle(Utils.strCast(iSubscriptionNum),4,3));
				lParamList.add(Ilstring.middle(Utils.strCast(iSubscriptionNum),7,-1));
                IlSession.getSession().getMESSAGE_STACKVal().push(
                            1124,  
                            lParamList,
                            null,null,null,null,0);
				// The search status is returned unchanged. When the search succeeded but found no
				// location, this is successCN, so a caller checking only for successCN proceeds as
				// if the address were found.
				return lStat;
			}
		} catch (Exception lExp) {
            /* Every java call may throw the general checked Exception.
             * Handling it as system failure.
             */
            IlMessage lMessage = new IlMessage(3009, 
								               lExp, true);
            IlSession.getSession().getMessageStack().push(lMessage);
            return ErrorCode.errorCN;
		}finally
		{
		    // Resumes only if still suspended, so an exit that already passed through the inner
		    // finally does not resume a second time.
		    if(Transaction.isSuspended())
		        Transaction.resume();
		}
	}
	    
	//---------------------------------------------------------------------------
	// This method is responsible for updating SameAsSN related attribute 
	// values according to the address type change.
	// When the address type changes from SameAsSN to another type:
	//						the related SN is kept in a store and reset.
	// Otherwise:
	//						the SameAsSN address is reset.
	// -------------------------------------------------------------
	@Override
	protected void updateSameAsSNAddressAttributes(
            					final InstAddressTP.InstAddress iNewAddressType,
                                final InstAddressTP.InstAddress iCurrentAddressType
	            ) {
		// Only a switch away from SameAsSN moves the related number into the store. Every other
		// combination, including a switch to SameAsSN or between two other types, clears the
		// SameAsSN address and keeps the related number.
		try {
			// new address is not SameAsSN while the current one is
			if ((iNewAddressType != Address.sameAsSNCN)&&
				(iCurrentAddressType == Address.sameAsSNCN)){
                
				// step1 : store the related SN -move its value into a store 
				// to be kept while switching different instAddress types
				this.setRelatedSNStoreVal(this.getRelatedSNVal());
				// step2 : reset the related SN.
	            this.setRelatedSNVal(null);
                
			}
			else{
				// reset the SameAsSN address.
				this.setSameAsSNAddressVal(null);			
			}
		} catch ( Exception lExp ) {
			IlMessage lMessage = new IlMessage(3009,
								               lExp, true);
			IlSession.getSession().getMessageStack().push( lMessage );
		}
	}
	    
	//===========================================================================
	// Overriding methods
	//===========================================================================
	     
	/**
     * This methods override InstAddressDetails method to reset the additional tab on success
     * @param iNewAddressType desired new InstAddressTP.InstAddress 
	 * @param io_isLocationRetrieved TRUE if location was found, FALSE otherwise
	 */     
	@Override
	public ErrorCode updateAddressType(
		          						  final InstAddressTP.InstAddress iNewAddressType,
							              BooleanHolder io_isLocationRetrieved){

		try {
			ErrorCode lReturnValue = super.updateAddressType(iNewAddressType, 
                                                         io_isLocationRetrieved);
			// The additional tab is cleared only after the base update succeeds; on failure it
			// keeps its current value.
			if(lReturnValue == ErrorCode.successCN){
				NegotiateInstallationAddress lNegAddress = getahi();
				lNegAddress.setAdditionalTab(null);
			}
			return lReturnValue;
		} catch ( Exception lExp ) {
			IlMessage lMessage = new IlMessage(3009,
								               lExp, true);
			IlSession.getSession().getMessageStack().push( lMessage );
			return ErrorCode.errorCN;
		}
	}

	/**
	 * This method copies all info from InstAddressDetails into Location and
	 * addtab into Address
	 * 
	 * @param iObj - the Location, Address or DispAddress object that should be updated
	 * 
	 * @return errorCode 
	 */
	@Override
	public ErrorCode copyActivityToObj(final IlEntity iObj){
		try {
			Address            lAddress = null;
            Location           lLocation = null;
            DispAddress        lDispObj = null;
            ListSet            selectionGroup = new TypedListSet(QuantitySelection.class);
            NegotiateInstallationAddress activity = null;

			// A null target pushes a message and returns before anything is copied.
			if( iObj == null )
		    {
                // Missing parameter
                IlSession.getSession().getMESSAGE_STACKVal().push(
                                     22, 
                                     new TypedList(String.class),
                                     null,null,null,null,0 );
			    
		        return ErrorCode.errorCN;
		    }
            
            // convert copied addressable object to location and/or address
            if( iObj instanceof Location )
            {
                // The address is taken from the location itself; if the location has none, only
                // the disp is filled and the location is left without an address.
                lLocation = (Location) iObj;
				lLocation.setLocationIdVal( this.getLocationIdVal() );
				lLocation.setUnitVal( this.getUnitVal() );
				lLocation.setBlockVal( this.getBlockVal() );
				lLocation.setFloorVal( this.getFloorVal() );
				
				lAddress = lLocation.getAddressVal();
				lDispObj = DispAddress.createDisp();
            }
            else if( iObj instanceof Address )
            {
                lDispObj = DispAddress.createDisp();
                
                lAddress =(Address)iObj;
            }
            else if( iObj instanceof DispAddress )
            {
                // Address and Location targets get a fresh disp, while a DispAddress target is
                // filled in place. For any other target class lDispObj stays null, the first
                // setter below throws, and the catch returns errorCN.
                lDispObj = ((DispAddress)iObj);
            }
            
            // copy data to disp
            
            // Address data - from volatile objects of activity to disp.
            lDispObj.setCountry( this.getCountryVal());
			
            lDispObj.setStreetName( this.getStreetNameVal());
            
            lDispObj.setPostCode( this.getPostCodeVal());
			
            lDispObj.setStreetNumber( this.getStreetNumberVal());
			
            lDispObj.setMunicipality( this.getMunicipalityVal());
			
            lDispObj.setAddressId( this.getAddressIdVal());
			
            lDispObj.setInvalidAddressInd(this.getInvalidIndVal());
			
            lDispObj.setFixOfficialInd(this.getFixOfficialFlagVal());
			
            // The black-list indicator and post office box are always reset rather than copied
            // from the activity.
            lDispObj.setBlackListInd(false);
			
            lDispObj.setPostOfficeBox(null);
            
			lDispObj.setDistrict(this.getDistrictVal());
			
			lDispObj.setState(this.getState());
			
			lDispObj.setFaxNumber(this.getFaxNumberVal());
			
			lDispObj.setRelatedSN(this.getRelatedSNVal());
			
			lDispObj.setPartialReason(this.getPartialReasonVal());
			lDispObj.setPartialReasonFreeText(
					                        Utils.strCast( 
					                                       this.getPartialReasonFreeTextVal()));
			
            lDispObj.setValidationTeamInd(this.getValidationTeamIndVal());
            
			
			// set the additional tab obj
			this.setaddTab((InstAddressAdditionalInfoImpl)
					 	   getahi().getAdditionalTab());
			
			// get the addtab
			InstAddressAdditionalInfoImpl addInfo = getaddTab();
			// convert disp obj to disp USA
			DispUsaAddress usDisp = (DispUsaAddress) lDispObj;		
			// assign the from activity to disp all the data.
			usDisp.setm_npa(addInfo.getNpa());
			// The disp must be a DispUsaAddress; the cast above throws otherwise and the catch
			// returns errorCN. A failed read on the additional tab does not stop the copy: its
			// getter pushes a message and its fallback (null, or Integer.MIN_VALUE + 1 for
			// distance) is written.
			usDisp.setm_nxx(addInfo.getNxx());
			usDisp.setm_distance(addInfo.getDistance());
			usDisp.setm_ocn(addInfo.getOcn());
			usDisp.setm_clli(addInfo.getClli());
			usDisp.setm_lata(addInfo.getLata());
			
			// Address data - from Disp data to Address obj.
			if ( lAddress != null )
            {
				AddressHolder lAddressH = new AddressHolder(lAddress);
						
				// The disp is fully filled before this call, so it reads every field set above.
				// The holder's value is read back because it may now refer to another object.
				lDispObj.copyToAddress(lAddressH);
				lAddress = lAddressH.value;
			}
			
			if(lLocation != null){
				// The possibly replaced address is attached back to the location.
				lLocation.setAddressVal(lAddress);
			}
		    // copy the negBlade data to all blades if it is in quantatiy configuration
		    if (isQuanityConfiguration()){
				// Each selected instance copies into the same iObj, so values written by an
				// earlier instance are overwritten by a later one and the last selected instance
				// wins.
				selectionGroup = new ProtectableListSet(getahi().getSelectionGroupVal());
	        
				Iterator sgIterator = selectionGroup.iterator();
				while(sgIterator.hasNext()){
					QuantitySelection sg= (QuantitySelection) sgIterator.next();
					if (sg.getIsSelectedVal()){
						activity=
				            ((NegotiateInstallationAddress )sg.getIqActivityInstanceVal());
						activity.getDetailsTab().copyActivityToObj(iObj);
					}
					
				}
		    }
		} catch ( Exception lExp ) {
			IlMessage lMessage = new IlMessage(3009,
								               lExp, true);
			IlSession.getSession().getMessageStack().push( lMessage );
			return ErrorCode.errorCN;
		}

		return ErrorCode.successCN;
	}
}// mellano.oms.gn_demo.InstAddressDetailsImpl
