/*
 * Backs one details tab of an installation address negotiation: it holds editable address and
 * location fields, fills them from the product, the order, the customer or a subscription number,
 * and writes them back to the order action, product and order on save. Fields move through
 * DispAddress dispatchers, one kept per address type, and copyActivityToObj and copyObjToActivity
 * convert between the fields and Address, Location or Connection objects. init loads the order,
 * customer, order action and product that later methods dereference; checkEntityData then sets the
 * completion status and editEntityData persists. In a quantity configuration, changes are repeated
 * on each selected sibling activity's tab.
 */
package mellano.oms.osact.general;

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
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.ahi.QuantitySelection;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.InstAddressTP;
import mellano.oms.infra.domains.NotificationStatusTP;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.PartialAddressReasonTP;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmStatus;
import mellano.oms.oem.OmStatusHolder;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.AddressHolder;
import mellano.oms.osmediation.CmInterface;
import mellano.oms.osmediation.Connection;
import mellano.oms.osmediation.Location;
import mellano.oms.osmediation.LocationHolder;
import mellano.oms.osmediation.LocationInterface;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osproduct.ApSubscriptionNumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The <code>InstAddressDetails</code> is a tab of the <code>NegotiateInstallationAddress</code>
 * activity. It provides a view for installation address and enables the user of
 * application to negotiate installation address in order to create/change installation address.
 */
public abstract class InstAddressDetails extends DisplayBase
        implements Persistent, NonTransactional, OnCreate {
	/**
	 * Descriptor strings in the atch$<name>$<key> form, declaring the class non-transactional with
	 * ObjName as its primary key attribute; no method in this class reads them.
	 */
	public static final String atch$InstAddressDetails$NoTransaction = "yes";
	public static final String atch$InstAddressDetails$PrimaryKey = "ObjName";

	/**
	 * Looks the tab object up through the data manager by primary key and casts the result to
	 * IlEntity; what an unknown key yields depends on the data manager.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(InstAddressDetails.class,pk);
	}
	/**
	 * Creates a new persisted tab object under the given key; unlike the other methods here, a
	 * DataManagerException goes to the caller instead of onto the message stack.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(InstAddressDetails.class,pk);
	}
   
public InstAddressDetails() {
}


/**
 * super.onCreate runs first, then every flag gets a known start value. isAddressChanged starts
 * true, so the first checkEntityData goes through handleChangedAddress. Order, order action,
 * product and customer start null and are only loaded by retrieveRequiredObjects during init, so
 * methods that dereference them need init to have run.
 */
public void onCreate() {
	super.onCreate();
    setupdateOfficialAddressStatus(null);
	setfixOfficialFlag(false);
	setvalidationTeamInd(false);
	setofficialAsInst(false);
	setisPressedRelatedSN(false);
	setisIAavailable(false);
	setisLocationRetrieved(false);
	setisAddressChanged(true);
	setisAddressValidate(false);
	setinvalidInd(false);
	setorder(null);
	setorderAction(null);
	setproduct(null);
	setcustomer(null);
	setrelatedSN(null);
}

/**
 * Abstract property storage follows: each lowercase get/set pair is implemented outside this
 * class, and the capitalised ...Val wrappers further down add getField or setField around them.
 * updateOfficialAddressStatus is reset in onCreate and read by updateOfficialAddress after the
 * customer-management call.
 */
public abstract NotificationStatusTP.NotificationStatus getupdateOfficialAddressStatus();
public abstract void setupdateOfficialAddressStatus(NotificationStatusTP.NotificationStatus newval);

public abstract NegotiateInstallationAddress getahi();
public abstract void setahi(NegotiateInstallationAddress newval);


/**
 * Selected installation address type; it picks which of the five DispAddress slots below is active
 * (see retrieveSpecificAddress) and drives display rules, validation and the completion status.
 */
public abstract InstAddressTP.InstAddress getinstAddressType();
public abstract void setinstAddressType(InstAddressTP.InstAddress newval);


/**
 * handleRedoMode copies this address into the fields when the product has neither a usable
 * location nor an address.
 */
protected abstract Address getinvalidAddress();
protected abstract void setinvalidAddress(Address newval);


/**
 * Last Address produced by getMostUpdatedMLADDRESSObj; editEntityData,
 * doGetLocationDetailsByAddress and updateOfficialAddress reuse it and only rebuild when it is
 * null.
 */
protected abstract Address getlastAddress();
protected abstract void setlastAddress(Address newval);


/**
 * One DispAddress slot per address type. updateAddressType saves the fields being left into the
 * old type's slot and buildRelevantAddress reloads from the new type's slot, so switching types
 * back and forth keeps each type's edits.
 */
protected abstract DispAddress getofficialAddress();
protected abstract void setofficialAddress(DispAddress newval);


protected abstract DispAddress getpartialAddress();
protected abstract void setpartialAddress(DispAddress newval);


protected abstract DispAddress getsameAsSNAddress();
protected abstract void setsameAsSNAddress(DispAddress newval);


protected abstract DispAddress getotherAddress();
protected abstract void setotherAddress(DispAddress newval);


protected abstract DispAddress getinstAddress();
protected abstract void setinstAddress(DispAddress newval);


/**
 * Set when an address arrives as a Connection, for example from a subscription number search;
 * editEntityData passes its id to the order action's provisioning info.
 */
protected abstract Connection gettempConnection();
protected abstract void settempConnection(Connection newval);


/**
 * Subscription number whose address backs the same-as-SN type; relatedSNStore keeps it while
 * another type is selected, see updateSameAsSNAddressAttributes.
 */
public abstract String getrelatedSN();
public abstract void setrelatedSN(String newval);


protected abstract String getrelatedSNStore();
protected abstract void setrelatedSNStore(String newval);


public abstract String getstate();
public abstract void setstate(String newval);


public abstract String getmunicipality();
public abstract void setmunicipality(String newval);


public abstract String getstreetName();
public abstract void setstreetName(String newval);


public abstract String getstreetNumber();
public abstract void setstreetNumber(String newval);


public abstract String getpostCode();
public abstract void setpostCode(String newval);


public abstract String getpostBox();
public abstract void setpostBox(String newval);


public abstract String getdistrict();
public abstract void setdistrict(String newval);


public abstract String getname();
public abstract void setname(String newval);


public abstract String geteMail();
public abstract void seteMail(String newval);


public abstract String getfaxNumber();
public abstract void setfaxNumber(String newval);

/**
 * List of strings per atch$postCodes$ElementType; in this class only setDefaultValues writes it,
 * resetting it to an empty list.
 */
public abstract List getpostCodes();
public abstract void setpostCodes(List newval);

public abstract String getunit();
public abstract void setunit(String newval);


public abstract String getblock();
public abstract void setblock(String newval);


/**
 * Set by init from whether the product belongs to the ReservedNumber group.
 */
public abstract boolean getisReserved();
public abstract void setisReserved(boolean newval);


public abstract String getfloor();
public abstract void setfloor(String newval);


/**
 * Reason and free text matter only for the partial type; the Store pair below keeps them while
 * another type is selected, see updatePartialAddressAttributes.
 */
public abstract PartialAddressReasonTP.PartialAddressReason getpartialReason();
public abstract void setpartialReason(PartialAddressReasonTP.PartialAddressReason newval);

public abstract String getpartialReasonFreeText();
public abstract void setpartialReasonFreeText(String newval);


protected abstract PartialAddressReasonTP.PartialAddressReason getpartialReasonStore();
protected abstract void setpartialReasonStore(PartialAddressReasonTP.PartialAddressReason newval);


protected abstract String getpartialReasonFreeTextStore();
protected abstract void setpartialReasonFreeTextStore(String newval);


/**
 * On the official type, a set flag makes checkAndValidateAddress skip validation and makes
 * editEntityData push the edited address to the customer's official address.
 */
public abstract boolean getfixOfficialFlag();
public abstract void setfixOfficialFlag(boolean newval);


/**
 * DispLocation candidates from the last location lookup; reset to an empty set whenever the type
 * changes or the fields are cleared.
 */
protected abstract ListSet getdispLocations();
protected abstract void setdispLocations(ListSet newval);


/**
 * Send-to-validation choice: with it set, an invalid address completes with a referral status
 * through handleInvalidAddress instead of failing.
 */
public abstract boolean getvalidationTeamInd();
public abstract void setvalidationTeamInd(boolean newval);


 public abstract boolean getofficialAsInst();
 public abstract void setofficialAsInst(boolean newval);


protected abstract boolean getisPressedRelatedSN();
protected abstract void setisPressedRelatedSN(boolean newval);


/**
 * Set true by init when the order action's address type is Address.installationCN.
 */
protected abstract boolean getisIAavailable();
protected abstract void setisIAavailable(boolean newval);


/**
 * True once unit, block and floor came from a chosen lookup result; it controls whether those
 * fields stay editable and whether cleanLocationIfAddressChanged clears them.
 */
public abstract boolean getisLocationRetrieved();
public abstract void setisLocationRetrieved(boolean newval);


/**
 * Marks edits not yet processed; cleanLocationIfAddressChanged resets it after a successful
 * validation or after handleChangedAddress.
 */
protected abstract boolean getisAddressChanged();
protected abstract void setisAddressChanged(boolean newval);


/**
 * Set by doValidateAddress before it validates; on the official type it makes the location fields
 * disabled.
 */
protected abstract boolean getisAddressValidate();
protected abstract void setisAddressValidate(boolean newval);


/**
 * Set when validation rejects the address; while set, editEntityData leaves the order's address id
 * alone and updateProduct leaves the product's location id alone.
 */
protected abstract boolean getinvalidInd();
protected abstract void setinvalidInd(boolean newval);


public abstract String getcountry();
public abstract void setcountry(String newval) ;

//////////////////////////////////////////////////////////////////////////
//                        Relations fields:
//////////////////////////////////////////////////////////////////////////

protected abstract String getaddressId();
protected abstract void setaddressId(String newval);


/**
 * Ids of the current address and location; the copy methods fill them from the loaded object, and
 * editEntityData and updateProduct write them into the product and order.
 */
protected abstract String getlocationId();
protected abstract void setlocationId(String newval);

  
/**
 * Loaded by retrieveRequiredObjects in the order order, customer, order action, product; the
 * customer lookup needs the order's customer id, so that order must hold.
 */
public abstract OmOrder getorder();
 public abstract void setorder(OmOrder newval);

public abstract OmOrderAction getorderAction();
public abstract void setorderAction(OmOrderAction newval);

public abstract ApItem getproduct();
public abstract void setproduct(ApItem newval);

protected abstract MlCustomer getcustomer();
protected abstract void setcustomer(MlCustomer newval);

///////////////////////////////////////////////////////////////////////////

public static final Attribute _instAddressType = Utils.requireAttribute(InstAddressDetails.class, "instAddressType");


/**
 * Attribute handles resolved by name during class initialisation; each name must match a property
 * of the abstract accessors above, and the ...Val wrappers hand them to getField and setField.
 */
public static final Attribute _invalidAddress = Utils.requireAttribute(InstAddressDetails.class, "invalidAddress");


public static final Attribute _lastAddress = Utils.requireAttribute(InstAddressDetails.class, "lastAddress");


public static final Attribute _officialAddress = Utils.requireAttribute(InstAddressDetails.class, "officialAddress");


public static final Attribute _partialAddress = Utils.requireAttribute(InstAddressDetails.class, "partialAddress");


public static final Attribute _sameAsSNAddress = Utils.requireAttribute(InstAddressDetails.class, "sameAsSNAddress");


public static final Attribute _otherAddress = Utils.requireAttribute(InstAddressDetails.class, "otherAddress");


public static final Attribute _instAddress = Utils.requireAttribute(InstAddressDetails.class, "instAddress");


public static final Attribute _tempConnection = Utils.requireAttribute(InstAddressDetails.class, "tempConnection");


public static final Attribute _relatedSN = Utils.requireAttribute(InstAddressDetails.class, "relatedSN");


public static final Attribute _relatedSNStore = Utils.requireAttribute(InstAddressDetails.class, "relatedSNStore");


public static final Attribute _state = Utils.requireAttribute(InstAddressDetails.class, "state");


public static final Attribute _municipality = Utils.requireAttribute(InstAddressDetails.class, "municipality");


public static final Attribute _streetName = Utils.requireAttribute(InstAddressDetails.class, "streetName");


public static final Attribute _streetNumber = Utils.requireAttribute(InstAddressDetails.class, "streetNumber");


public static final Attribute _postCode = Utils.requireAttribute(InstAddressDetails.class, "postCode");


public static final Attribute _postBox = Utils.requireAttribute(InstAddressDetails.class, "postBox");

public static final Attribute _district = Utils.requireAttribute(InstAddressDetails.class, "district");

public static final Attribute _name = Utils.requireAttribute(InstAddressDetails.class, "name");

public static final Attribute _eMail = Utils.requireAttribute(InstAddressDetails.class, "eMail");

public static final Attribute _faxNumber = Utils.requireAttribute(InstAddressDetails.class, "faxNumber");



/**
 * Element type descriptor of the postCodes list; the _unit handle on the next line belongs to the
 * unit property.
 */
public static final String atch$postCodes$ElementType = "java.lang.String";
public static final Attribute _unit = Utils.requireAttribute(InstAddressDetails.class, "unit");


public static final Attribute _block = Utils.requireAttribute(InstAddressDetails.class, "block");


public static final Attribute _isReserved = Utils.requireAttribute(InstAddressDetails.class, "isReserved");


public static final Attribute _floor = Utils.requireAttribute(InstAddressDetails.class, "floor");


public static final Attribute _partialReason = Utils.requireAttribute(InstAddressDetails.class, "partialReason");

public static final Attribute _partialReasonFreeText = Utils.requireAttribute(InstAddressDetails.class, "partialReasonFreeText");

public static final Attribute _partialReasonStore = Utils.requireAttribute(InstAddressDetails.class, "partialReasonStore");


public static final Attribute _partialReasonFreeTextStore = Utils.requireAttribute(InstAddressDetails.class, "partialReasonFreeTextStore");


public static final Attribute _fixOfficialFlag = Utils.requireAttribute(InstAddressDetails.class, "fixOfficialFlag");


/**
 * Element type descriptor for dispLocations, matching the TypedListSet(DispLocation.class) sets
 * the methods store there.
 */
public static final String atch$dispLocations$ElementType = "mellano.oms.osact.general.DispLocation";
public static final Attribute _dispLocations = Utils.requireAttribute(InstAddressDetails.class, "dispLocations");


public static final Attribute _validationTeamInd = Utils.requireAttribute(InstAddressDetails.class, "validationTeamInd");


public static final Attribute _officialAsInst = Utils.requireAttribute(InstAddressDetails.class, "officialAsInst");

/**
 * These two handles come from Attribute.requireAttribute instead of Utils.requireAttribute, and
 * _isIAavailable is protected rather than public.
 */
public static final Attribute _isPressedRelatedSN = Attribute.requireAttribute(InstAddressDetails.class, "isPressedRelatedSN");

protected static final Attribute _isIAavailable = Attribute.requireAttribute(InstAddressDetails.class, "isIAavailable");

public static final Attribute _isLocationRetrieved = Utils.requireAttribute(InstAddressDetails.class, "isLocationRetrieved");


public static final Attribute _isAddressChanged = Utils.requireAttribute(InstAddressDetails.class, "isAddressChanged");


public static final Attribute _isAddressValidate = Utils.requireAttribute(InstAddressDetails.class, "isAddressValidate");


public static final Attribute _invalidInd = Utils.requireAttribute(InstAddressDetails.class, "invalidInd");


public static final Attribute _country = Utils.requireAttribute(InstAddressDetails.class, "country");

public static final Attribute _addressId = Utils.requireAttribute(InstAddressDetails.class, "addressId");
public static final Attribute _locationId = Utils.requireAttribute(InstAddressDetails.class, "locationId");

public static final Attribute _order = Utils.requireAttribute(InstAddressDetails.class, "order");
public static final Attribute _customer = Utils.requireAttribute(InstAddressDetails.class, "customer");
/**
 * Plain Java field, not one of the stored properties: getMostUpdatedMLADDRESSObj sets it and
 * isLocationChanged reads it, so it holds the result of the latest rebuild on this object and is
 * false before any rebuild.
 */
private boolean m_isNewAddress;
/**
 * Signature strings in the atch$ form describing three methods; nothing in this class reads them.
 */
public static final String atch$getLocationDetailsByAddress$Signature = "java.lang.String[] getLocationDetailsByAddress( ErrorCode)";
public static final String atch$strGetDisplayInfo$Signature = "java.lang.String[] strGetDisplayInfo( )";
public static final String atch$setDispLocationsVal$Signature = "ErrorCode setDispLocationsVal( mellano.oms.osact.general.DispLocation[])";

/**
 * Entry point of the tab. It resets the fields, binds the activity, loads the required objects,
 * then picks the address in priority order: redo mode, the address or location the product refers
 * to, and finally the default from the customer. Any exception is pushed on the message stack and
 * reported as errorCN.
 */
public ErrorCode init() {
    try {
    ErrorCode lRetValue = null;
    InstAddressTP.InstAddress lAddressType = null;
    ActionTypeTP.ActionType lOaType = null;
    // reset fields
    setDefaultValues();
    // set the reference to the current activity
    setahi((NegotiateInstallationAddress) getAhi());
    // In a quantity configuration init stops before loading the order or product, so the
    // per-activity methods in that mode rely on the selected siblings' own tabs.
    if(isQuanityConfiguration()){
        return ErrorCode.successCN;
    }
    // Failure here already pushed a message naming the missing object, so init only reports
    // errorCN.
    if(retrieveRequiredObjects()!= ErrorCode.successCN){
        return ErrorCode.errorCN;
    }
	// Safe to dereference: retrieveRequiredObjects returned success only with a non-null order
	// action.
	lOaType = getorderAction().getOrderTypeNameVal();
    // if this is the cease activity
    if(isCeaseOA(lOaType)){
        return ErrorCode.successCN;
    }
    // set some of the values
    setPartialAddressRelatedAttributes();
    // setInstAddressTypeVal ignores null, so when the order action has no type the field stays
    // null from setDefaultValues, and retrieveAddressDetailesAccordingRelatedProduct may then set
    // InstAddressTP.IA.
    setInstAddressTypeVal(getorderAction().getInstAddressTypeVal());
    lAddressType = getInstAddressTypeVal();
    // The two flags follow the type copied from the order action: the installation type sets
    // isIAavailable, the same-as-SN type sets isPressedRelatedSN.
    if(lAddressType == Address.installationCN){
        setIsIAavailableVal(true);
    }
    if(lAddressType == Address.sameAsSNCN){
        setIsPressedRelatedSNVal(true);
    }
    // isReserved mirrors group membership exactly, so it is set false as well as true here.
    if(getproduct().isBelongToGroup("ReservedNumber")){
        setIsReservedVal(true);
    }else{
        setIsReservedVal(false);
    }
    // Redo mode returns before the normal product lookup because handleRedoMode runs that lookup
    // itself and adds the invalid-address fallback.
    if (getahi().isInRedoMode()) {
        return handleRedoMode();
    }
    // try to get the relevant address according to the product
    // return success if we managed to retrieve the address 
    if(retrieveAddressDetailesAccordingRelatedProduct(getproduct()) == ErrorCode.successCN){
        return ErrorCode.successCN;
    }
    // get the default automatic address 
    lRetValue = getDefaultAddress();
    if(lRetValue == ErrorCode.successCN){
        return ErrorCode.successCN;
    }
   // Manage the situation where we coudln't get the address according to the product,
    // or getting the default automatic address
    return ErrorCode.errorCN;
      } catch (Exception e) {
         // Every method in this class handles exceptions the same way: it wraps the exception in
         // an IlMessage, pushes it on the session message stack and returns its failure value
         // instead of throwing.
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Decides whether the tab may complete. oStatus starts at failure, so any early errorCN leaves it
 * there; the steps run partial-reason checks, validation, changed-address handling,
 * invalid-address handling, then the final status.
 */
public ErrorCode checkEntityData(
         ActivityCompletionStatusHolder oStatus) {
      try {
     InstAddressTP.InstAddress lAddressType = getInstAddressTypeVal();
     /* by default -failure */
     oStatus.value = Base.completionStatusFailureCN;
     // check for partial address related attributes
     if(checkPartialAddressRelatedAttributes() != ErrorCode.successCN){
        return ErrorCode.errorCN;
     }
     // if needed , validate the address
     if(checkAndValidateAddress()!= ErrorCode.successCN){
        return ErrorCode.errorCN;
     }
     // handle changes in address and then invalid address situation
     if(getIsAddressChangedVal() && handleChangedAddress(lAddressType,oStatus)!= ErrorCode.successCN ){
        return ErrorCode.errorCN;
     }
     // Because invalidInd was just cleared when the address had changed, this branch sees a set
     // invalidInd only when isAddressChanged was false, as after a failed doValidateAddress; a set
     // validationTeamInd reaches it either way and yields a referral.
     if(getInvalidIndVal() || getValidationTeamIndVal()){
        return handleInvalidAddress(oStatus);
     }
     // Reached only with both flags clear, so the validation choice is reset before reporting
     // success.
     setValidationTeamIndVal(false);
     // set the status to partial info. for partial address
     if(lAddressType == Address.partialCN){
        oStatus.value = ActivityCompletionStatusTP.CompPartialAddr;
        return ErrorCode.successCN;
     }
      oStatus.value = Base.completionStatusSuccessCN;
      return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }




/**
 * Saves the tab. It stores the type on the order action, settles the address id, optionally
 * updates the customer's official address, links the temporary connection, updates the product,
 * fills the order's address id and finally creates or clears the product's location. The order
 * matters: updateProduct writes the location id that isLocationChanged compares afterwards.
 */
public ErrorCode editEntityData() {
      try {
        // sets the current state of the partial address related attributes
        setPartialAddressRelatedAttributes();
        // update address type into the oa
        getorderAction().setInstAddressTypeVal(getInstAddressTypeVal());
        // get the last address, or build it from the activity fields
        Address lAddress = getLastAddressVal();
        // lastAddress is reused when an earlier rebuild stored it; otherwise
        // getMostUpdatedMLADDRESSObj rebuilds it, which also refreshes addressId and
        // m_isNewAddress.
        if (lAddress == null){
            lAddress = getMostUpdatedMLADDRESSObj();
        }
        // An address id already set on the tab is kept; only a missing one is taken from the
        // address.
        if(getaddressId() == null){
        setAddressIdVal(lAddress.getAddressIdVal());
        }
        // Pushing to the customer happens only for the official type with the fix flag set; a
        // failure stops the save before the product is touched.
        if(getinstAddressType()== Address.officialCN && getFixOfficialFlagVal()){
            if(updateOfficialAddress()!= ErrorCode.successCN ){
            return ErrorCode.errorCN;
            }
        }
        // update the location id into the appropriate connection
        Connection lConnection = getTempConnectionVal();
        // A temporary connection exists only when the address came from a Connection, for example
        // a subscription number search; its id is handed to the order action's provisioning info.
        if(lConnection != null){
            getorderAction().getPROVISIONING_INFO().setConnection(lConnection.getConnectionIdVal());
        }
        // update the location id into the product
        if(updateProduct() != ErrorCode.successCN){
            return ErrorCode.errorCN;
        }
        // update installation address to order , if it is empty
        if(!getInvalidIndVal())
        {
          // The order's address id is filled only when still empty and the type is not partial, so
          // a first valid address wins and later activities do not overwrite it.
          String lAddressId = getOrderVal().getAddressIdVal();
          if(lAddressId == null && getInstAddressTypeVal() != Address.partialCN){
              getOrderVal().setAddressIdVal(getAddressIdVal()); 
          }
        }
        // create a new location for the product if the location details changed
        if(isLocationChanged()){
        
        // After updateProduct the product's location id equals the tab's, so isLocationChanged
        // mostly decides on m_isNewAddress or the unit, block and floor values. If any of the
        // three is set, a new Location holding the address and those values is created and linked;
        // otherwise the product's location id is cleared.
        if(isLocationExist()){
        Location location= Location.createLocation();
        location.setAddressVal(lAddress);
        location.setUnitVal(getUnitVal());
        location.setBlockVal(getBlockVal());
        location.setFloorVal(getFloorVal());
        getproduct().setLocationIdVal(location.getLocationIdVal());
        }else{
          getproduct().setLocationIdVal(null);
        }
      }
      return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}

/**
 * True when any of unit, block or floor is non-null; an empty string counts as present because
 * only null is tested.
 */
protected boolean isLocationExist() {
       return (getUnitVal()!=null ||getBlockVal() !=null|| getFloorVal()!= null);
        
 }


/**
 * Decides whether editEntityData must create a new location. It reports a change for a new
 * address, for a product without a location id or whose location is not found, for a tab location
 * id different from the product's, or when unit, block or floor differ from the stored location.
 */
protected boolean isLocationChanged() {
    try {
         String locationId = getproduct().getLocationIdVal();
        Location lOriginalLoc = Location.getLocationById(locationId);
        // m_isNewAddress comes from the last getMostUpdatedMLADDRESSObj call, so a freshly built
        // address with a different id always forces a new location.
        if (m_isNewAddress || lOriginalLoc == null || locationId == null) {
            return true;
        }
        if(! getLocationIdVal().equals(locationId)){
            return true;
        }
        
        // Each field pair goes through valueChanged; for example stored unit "3" against tab unit
        // null reports a change, while null against null does not.
        if (valueChanged(lOriginalLoc.getUnitVal(),getUnitVal()) || 
            valueChanged(lOriginalLoc.getBlockVal(), getBlockVal()) ||
            valueChanged(lOriginalLoc.getFloorVal(), getFloorVal())) {
            return true;
        }
        return false;
        
    } catch (Exception e) {
       IlMessage msg = new IlMessage(3009, e, true);
       IlSession.getSession().getMessageStack().push(msg);
       // On an exception the method reports no change, so editEntityData then keeps the product's
       // location id as written by updateProduct.
       return false;
   }
}


   /**
    * Null-aware inequality: (null, null) gives false, (null, "3") and ("3", null) give true, ("3",
    * "3") gives false and ("3", "4") gives true.
    */
   protected boolean valueChanged(String s1, String s2) {
        return (s1 == null && s2 == null) ? false : (s1 == null || !s1.equals(s2));
    }

/**
 * Switches the tab to another address type. The current fields are first saved into the old type's
 * dispatcher, then cleared, the partial and related-SN values are stashed or restored, and the new
 * type's address is loaded before the type is stored and the display refreshed. Reversing the save
 * and the clear would lose the user's edits.
 */
public ErrorCode updateAddressType(
         InstAddressTP.InstAddress iNewAddressType,
         BooleanHolder io_isLocationRetrieved) {
      try {
     ErrorCode lRetValue = null ;
     InstAddressTP.InstAddress lCurrentAddressType = getInstAddressTypeVal();
     ListSet selectionGroup = new TypedListSet(QuantitySelection.class);
     Iterator sgIterator = null;
     QuantitySelection sg;
     NegotiateInstallationAddress activity = null;
     // Per-type transient state is reset first: temporary connection, location candidates and the
     // send-to-validation choice.
     setTempConnectionVal(null);
     setDispLocationsVal(new TypedListSet(DispLocation.class));
     setValidationTeamIndVal(false);
     // The caller's location flag is stored before writeRelevantAddress because
     // createAndCopyDispObj reads it: with it set and no dispatcher yet, the saved fields go
     // through a temporary Location.
     setIsLocationRetrievedVal(io_isLocationRetrieved.value);
     // In a quantity configuration each selected sibling activity's tab receives the same type
     // change before this tab continues.
     if(isQuanityConfiguration()){
         selectionGroup = new ProtectableListSet(getahi ().getSelectionGroupVal());
         sgIterator =  selectionGroup.iterator();
         while (sgIterator.hasNext()) {
            sg = (QuantitySelection) sgIterator.next();
            if (sg.getIsSelectedVal()) {
               activity = (NegotiateInstallationAddress) sg.getIqActivityInstanceVal();
               activity.getDetailsTab().updateAddressType(iNewAddressType, io_isLocationRetrieved);
            }
         }
     }
     // Saves the fields under the type being left; a failure pushes message 860 and leaves the tab
     // unchanged.
     lRetValue = writeRelevantAddress(lCurrentAddressType);
     if(lRetValue != ErrorCode.successCN) {
        IlSession.getSession().getMESSAGE_STACKVal().push(860, new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN;
     }
     // clear partial fields
     clearActivityFields();
     // set the required status for some attributes
      updatePartialAddressAttributes(iNewAddressType,lCurrentAddressType);
      // For example leaving the partial type stores reason and text and clears them, while leaving
      // the same-as-SN type stores and clears the related SN.
      updateSameAsSNAddressAttributes(iNewAddressType,lCurrentAddressType);
      // build the relevant address according to the new address type
      if(getNewAddress(iNewAddressType) !=  ErrorCode.successCN){
            return ErrorCode.errorCN;
      }
      // The new type is stored only after its address loaded, so a failed load leaves the old type
      // in place.
      setInstAddressTypeVal(iNewAddressType);
      // clearActivityFields reset the location flag before this, so the caller learns the flag as
      // left by loading the new address.
      io_isLocationRetrieved.value = getIsLocationRetrievedVal();
      setIsAddressChangedVal(true);
      // reset the display
      reloadDisplayInfo();
      setDisplayFieldInformationVal();
      return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }




/**
 * Picks the first element of the result set into the holder; an empty list raises an exception
 * that is pushed on the message stack, and the holder keeps its previous value.
 */
protected void chooseMatchingResult(
         List iResultSet,
         AnyObjectHolder io_oResult) {
      try {
         io_oResult.value = iResultSet.get(0);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
}


/**
 * Runs doSearchAddress in its own session transaction. The finally block commits only when the
 * search returned success and rolls back otherwise, also after an exception; the return value of
 * the catch block stands because finally does not return.
 */
protected ErrorCode searchAddress(
         String iSN) {
      boolean startTran = false;
      ErrorCode validateErrorCode = null;
      ErrorCode errorCode = null;     
      try {
      // If the transaction cannot start, nothing is ended, since startTran is still false.
      errorCode = IlSession.startTransaction();
      if(errorCode != ErrorCode.successCN){
            return ErrorCode.errorCN;
      
      }
      startTran = true;
      validateErrorCode = doSearchAddress(iSN);
     
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      } finally {
// validateErrorCode is still null after an exception, so that path always rolls back.
if (startTran){
         if (validateErrorCode != ErrorCode.successCN) {
            IlSession.endTransaction(false);
            errorCode = ErrorCode.errorCN;
         } else {
            errorCode = IlSession.endTransaction(true);
         }
      }
     }
     // A failed commit also turns the result into errorCN.
     if (errorCode != ErrorCode.successCN){
      return ErrorCode.errorCN;   
     }
     return ErrorCode.successCN;
   }




/**
 * Finds the address belonging to a subscription number. The number is looked up by service id and
 * the first match is searched through the location interface; a returned Location is preferred,
 * otherwise the first Connection is copied into the fields.
 */
protected ErrorCode doSearchAddress(
         String iSN) {
     try {
     ErrorCode lStatus = null;
     ApSubscriptionNumber lSN = null;
     Location lLocation = null;
     List lObjs = new ArrayList();
     ListSet lConnections = new TypedListSet(Connection.class);
        // retrieve the SN object
     lStatus = IlQuery.getEntityBySingleAttr(ApSubscriptionNumber.class, ApSubscriptionNumber._serviceId, iSN, lObjs);
     // No match or a failed query pushes message 3036 and stops before the search.
     if(lStatus != ErrorCode.successCN || lObjs.isEmpty()){
         IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(3036 ));
         return ErrorCode.errorCN;
     }
     // Only the first subscription number with this service id is used.
     lSN = (ApSubscriptionNumber) lObjs.get(0);
        // search for the address 

      LocationHolder lLocationH = new LocationHolder(lLocation);
      // The search runs under ApContext user "doSearchAddress" with the subscription number's
      // default context, and the user is reset right after the call returns.
      ListSetHolder lConnectionsH = new ListSetHolder(lConnections);      ApContext.setUser("doSearchAddress"); lSN.setDefaultContext();  lStatus = LocationInterface.getLocInstance().searchAddress(lSN, lLocationH, lConnectionsH); ApContext.resetUser();

      lLocation = lLocationH.value;

      lConnections = new ProtectableListSet(lConnectionsH.value);
     // Fails when the search reports an error or finds neither a location nor a connection.
     if(lStatus != ErrorCode.successCN || (lLocation == null && lConnections.isEmpty())){
         return ErrorCode.errorCN;
     }  
     // copy the location to the activity
     if(lLocation != null ){
         // A location wins over connections; copying a Connection goes through
         // copyConnectionToActivity, which also sets the temporary connection.
         return copyObjToActivity(lLocation);
     }
     // copy the connection to the activity
     return copyObjToActivity((Connection)lConnections.get(0));
     } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Loads the address of another subscription number for the same-as-SN type. A null number pushes
 * message 22; any other type returns errorCN without a message. On success the number is stored,
 * the pressed flag set, the location flag reported back and the display refreshed.
 */
public ErrorCode getRelatedSNAddressType(
         String iSubscriptionNum,
         BooleanHolder o_isLocationRetrieved) {
     try {
     ErrorCode lRetValue = null;
     if(iSubscriptionNum == null) {
         IlSession.getSession().getMESSAGE_STACKVal().push(22, new TypedList(String.class), null, null, null, null, 0);
         return ErrorCode.errorCN;
     }
     // The search only makes sense for the same-as-SN type, so other types fail before any
     // transaction is opened.
     if(getInstAddressTypeVal() != Address.sameAsSNCN){
            return ErrorCode.errorCN;
     }
     // use the search functionality in order to retrieve the relevant address
     lRetValue = searchAddress(iSubscriptionNum);
     if(lRetValue != ErrorCode.successCN){
            return ErrorCode.errorCN;
     }
     // update the activity according to the relevant related object   
     setRelatedSNVal(iSubscriptionNum);
     // The caller gets the tab's current location flag, which the search itself does not change.
     o_isLocationRetrieved.value = getIsLocationRetrievedVal();
     setIsPressedRelatedSNVal(true);
     // refresh display
     reloadDisplayInfo();
     setDisplayFieldInformationVal();
     return ErrorCode.successCN;
     } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Runs doValidateAddress inside its own session transaction, committing only on success and
 * rolling back on failure or exception, with the same pattern as searchAddress.
 */
public ErrorCode validateAddress() {
      boolean startTran = false;
      ErrorCode validateErrorCode = null;
      ErrorCode errorCode = null;     
      try {
      errorCode = IlSession.startTransaction();
      if(errorCode != ErrorCode.successCN){
            return ErrorCode.errorCN;
      
      }
      startTran = true;
      validateErrorCode = doValidateAddress();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      } finally {
if (startTran){
         if (validateErrorCode != ErrorCode.successCN) {
            IlSession.endTransaction(false);
            errorCode = ErrorCode.errorCN;
         } else {
            errorCode = IlSession.endTransaction(true);
         }
      }
     }
     if (errorCode != ErrorCode.successCN){
      return ErrorCode.errorCN;   
     }
     return ErrorCode.successCN;
   }




/**
 * Validates the current address. It rebuilds the address from the fields, asks the Address to
 * validate it for the related SN and type, and marks the tab invalid on failure or when the
 * address carries its invalid flag. On success the validation choice is cleared and stale location
 * fields are dropped.
 */
protected ErrorCode doValidateAddress() {
      try {
     ErrorCode lRetValue = null ;  
     Address lAddress = null ;
     Object lResult = null;
     // get the most updated address object
     lAddress = getMostUpdatedMLADDRESSObj();
     // Set before validating, so the flag stays true even when validation fails, and
     // setOfficialAddressDisplayInformation then disables the location fields.
     setIsAddressValidateVal(true);
      AnyObjectHolder lResultH = new AnyObjectHolder(lResult);
     // The related SN and the current type go to the validation, so the same fields can pass or
     // fail depending on the selected type.
     lRetValue = lAddress.validateAddress(getRelatedSNVal(), getInstAddressTypeVal(), lResultH);
     lResult = lResultH.value;

     //if address is invalid
     if(lRetValue != ErrorCode.successCN || (lAddress.getInvalidAddressIndVal())){
            // invalidInd set with isAddressChanged false means the next checkEntityData skips
            // handleChangedAddress and reaches handleInvalidAddress, which completes with a
            // referral once validationTeamInd is chosen.
            setInvalidIndVal(true);
              // force refresh
            setIsAddressChangedVal(false);
            // Location fields retrieved for the rejected address are no longer treated as
            // retrieved, so they become editable again on refresh.
            setIsLocationRetrievedVal(false);
            reloadDisplayInfo();
            setDisplayFieldInformationVal();
            // enable the validationTeam Indicator
            setEnabled("validationTeamInd", true);
            // Returning errorCN makes validateAddress roll back its transaction.
            IlSession.getSession().getMESSAGE_STACKVal().push(854, new TypedList(String.class), null, null, null, null, 0);
            return ErrorCode.errorCN;
     }
        
           // clean the validation team indicator    
            setValidationTeamIndVal(false);
          // if needed update the location related attributes 
              cleanLocationIfAddressChanged();
             // refresh   
              reloadDisplayInfo();
              // cleanLocationIfAddressChanged above cleared unit, block and floor if the address
              // changed after they were retrieved, and reset invalidInd and isAddressChanged; the
              // refresh shows that state.
              setDisplayFieldInformationVal();
            return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Returns display rows of locations found for the current address, inside its own transaction.
 * Commit or rollback follows oStat, which the inner method sets to success only at its very end;
 * any failure yields an empty list.
 */
public List  getLocationDetailsByAddress(
         ErrorCodeHolder oStat) {
      boolean startTran = false;
      ErrorCode errorCode = null;     
      List lLocations = null;
      try {
      errorCode = IlSession.startTransaction();
      if(errorCode != ErrorCode.successCN){
            return Collections.EMPTY_LIST;
      }
      startTran = true;
      lLocations = doGetLocationDetailsByAddress(oStat);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return Collections.EMPTY_LIST;
      } finally {
if (startTran){
         // oStat starts as errorCN inside doGetLocationDetailsByAddress, so every early return
         // there rolls back.
         if (oStat.value != ErrorCode.successCN) {
            IlSession.endTransaction(false);
            errorCode = ErrorCode.errorCN;
         } else {
            errorCode = IlSession.endTransaction(true);
         }
      }
     }
     if (errorCode != ErrorCode.successCN){
      return Collections.EMPTY_LIST;   
     }
     return lLocations;
   }




/**
 * Looks up locations at the current address, turns them into DispLocation objects stored in
 * dispLocations, and renders each as strings of unit, floor and block for the GUI list.
 */
protected List doGetLocationDetailsByAddress(
         ErrorCodeHolder oStat) {
      try {
      ListSet lDisps = new TypedListSet(DispLocation.class);
      List lListOfAttrs = new TypedList(String.class);
      ListSet lLocationObjs = new TypedListSet(Location.class);
      List lLocations = new TypedList(String.class);
      Address lAddress = null;
      ErrorCode lStatus = null;
      // Failure by default; only the last step flips oStat to success.
      oStat.value = ErrorCode.errorCN;
      // The last built address is reused when present; otherwise the address is rebuilt from the
      // fields, which also updates lastAddress and addressId.
      lAddress = getLastAddressVal();
      if (lAddress == null){
            lAddress = getMostUpdatedMLADDRESSObj();
      }
       
      
      // The location interface fills the holder; the result is wrapped in a new ProtectableListSet
      // before use.
      ListSetHolder lLocationObjsH = new ListSetHolder(lLocationObjs);      lStatus = LocationInterface.getLocInstance().lookupAddress(lAddress, lLocationObjsH); 
      lLocationObjs =  new ProtectableListSet(lLocationObjsH.value);
      
      // No locations found gives an empty list with oStat still errorCN.
      if(lStatus != ErrorCode.successCN || lLocationObjs.isEmpty()){
            return Collections.EMPTY_LIST;
      }
      
      // Builds DispLocation entities from the locations and stores them in dispLocations; any
      // failure yields an empty list.
      ListSetHolder lDispsH = new ListSetHolder(lDisps);      if(createDispLocationAccordingToMLLOCATION(lLocationObjs, lDispsH) != ErrorCode.successCN){
        lDisps = new ProtectableListSet(lDispsH.value);
        return Collections.EMPTY_LIST;
      }
      
      
      lDisps = new ProtectableListSet(lDispsH.value);
      // The column order of each row is unit, floor, block, as given by these attribute names.
      lListOfAttrs.add("m_unit"); 
      lListOfAttrs.add("m_floor");
      lListOfAttrs.add("m_block");
      // Rows are in the order of lDisps, which is the order the lookup returned the locations.
      lLocations = new ProtectableList(Guiservices.ObjArrayToStrArray(lDisps, lListOfAttrs));
      // Only here does oStat become success, which lets getLocationDetailsByAddress commit.
      oStat.value = ErrorCode.successCN;
      return lLocations;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return Collections.EMPTY_LIST;
      }
}


/**
 * Writes unit, block and floor together; the setters' return values are ignored, so successCN
 * comes back unless one throws.
 */
public ErrorCode setLocationFields(
         String iUnit,
         String iBlock,
         String iFloor) {
      try {
     setUnitVal(iUnit);
     setBlockVal(iBlock);
     setFloorVal(iFloor);
      return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Applies the location row chosen in the GUI. The snap name is resolved to an object, which must
 * be a DispLocation; its unit, block and floor are copied into the fields, the location is marked
 * as retrieved, the caller is told, and the display refreshed.
 */
public ErrorCode setDISP_LOCATION(
         String iSnapName,
         BooleanHolder oIsLocationRetrieved) {
      try {
      Object obj = null;
      DispLocation dispObj = null;
      ErrorCode lRetValue = null;
      // A failed lookup or a null object returns errorCN with nothing changed.
      AnyObjectHolder objH = new AnyObjectHolder(obj);        lRetValue = Guiservices.getObjectFromSnapName(iSnapName, objH);  obj = objH.value;
      
      if(lRetValue != ErrorCode.successCN || obj == null){
        return ErrorCode.errorCN;
      }
      

      // An object of another type throws ClassCastException here, which the catch turns into
      // errorCN.
      dispObj = (DispLocation) obj; 
      setLocationFields(dispObj.getUnit(), dispObj.getBlock(), dispObj.getFloor());
      // Marking the location as retrieved disables unit, block and floor on the next display
      // refresh and lets cleanLocationIfAddressChanged clear them if the address later changes.
      setIsLocationRetrievedVal(true);
      oIsLocationRetrieved.value = getIsLocationRetrievedVal();
      // refresh display
      reloadDisplayInfo();
      setDisplayFieldInformationVal();
      return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Resolves a subscription number to the main item of its product, or null with a message on the
 * stack. The number is looked up by service id, its item is fetched as of today in a quantity
 * configuration or as seen by the order action otherwise, and the main item of that result is
 * returned.
 */
protected ApItem getRelatedProduct(
         String iSubscriptionNum) {
     try {
     List anyobjects = new TypedList(Object.class);
     ApItem lApitem = null;
     ApItem lApMain = null;
     String lApitemId = null;
     ErrorCode lRetValue = null;
     List lMsgParams = new TypedList(String.class);
     Date lDate = null;
     // retrieve the main product of the defined SN
    lRetValue = IlQuery.getEntityBySingleAttr(ApSubscriptionNumber.class, ApSubscriptionNumber._serviceId, iSubscriptionNum, anyobjects);
    // No match pushes message 3036 and returns null.
    if(lRetValue != ErrorCode.successCN || anyobjects.isEmpty()){
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(3036 ));
        return null;
    }
    // The first subscription number found is used as an ApItem and only its id is kept for the
    // next lookup.
    lApitem = (ApItem) anyobjects.get(0);
    lApitemId = lApitem.getAPId();
    // retrieve the related product item according to the ao relation 
    if(isQuanityConfiguration()){
        // Quantity configurations have no single order action, so the item is taken by the current
        // date instead.
        DateHolder lDateH = new DateHolder(lDate);             DateTime.getCurrentDate(lDateH);  lDate = lDateH.value;
      ErrorCodeHolder lRetValueH = new ErrorCodeHolder(lRetValue);             lApitem = ApController.getItemByDate(lApitemId, lDate, lRetValueH);lRetValue = lRetValueH.value;
    }else{
      // Otherwise the item version is taken as seen by the activity's order action.
      ErrorCodeHolder lRetValueH = new ErrorCodeHolder(lRetValue);             lApitem = ApController.getItemByOA(lApitemId, getorderAction(), lRetValueH);lRetValue = lRetValueH.value;
    }
    if(lRetValue != ErrorCode.successCN || lApitem == null){
            String lTranslatedStr = StringTranslationTP.product.getDecode(IlSession.getSession().getLocale());
            lMsgParams.add(lTranslatedStr);
            IlSession.getSession().getMESSAGE_STACKVal().push(153, lMsgParams, null, null, null, null, 0);
            return null;
    }
    
    // get the main item in order to use its relation with the relevant objects 
    lApMain = lApitem.getMainItem();
    // A missing main item is reported with the same message 153 as a missing product.
    if(lApMain != null){
        return lApMain;
    }
            String lTranslatedStr = StringTranslationTP.product.getDecode(IlSession.getSession().getLocale());
            lMsgParams.add(lTranslatedStr);
            IlSession.getSession().getMESSAGE_STACKVal().push(153, lMsgParams, null, null, null, null, 0);
            return null;
     } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }

}


/**
 * Wraps a location in a newly created Connection, keeps it as the temporary connection and takes
 * over the location id, so editEntityData will later link that connection.
 */
protected ErrorCode setTempConnectionFromLocation(
         Location iLocation) {
      try {
      Connection lConnection = null;
      // create temporary connection from the location
      lConnection = Connection.createConnection();
      lConnection.setLocationVal(iLocation);
      setTempConnectionVal(lConnection);
      setLocationIdVal(iLocation.getLocationIdVal());
      return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Loads, in order, the order by the activity's order unit id, its customer, the activity's order
 * action and its product. Each missing object pushes message 153 with its translated name and
 * stops; the message parameter list is shared but never holds more than one entry because every
 * failure returns.
 */
protected ErrorCode retrieveRequiredObjects() {
     try {
            
    ErrorCode lRetValue = null;
    List lMsgParams = new TypedList(String.class);
    // get the relevant order by  order unit id
    OmOrderHolder orderH = new OmOrderHolder(getorder());               lRetValue = OmOrder.getOrderByUnitId(getahi().getOrderIdVal(), true, orderH); setorder(orderH.value);
    
    // Both a failed lookup and a null order stop here, before the customer lookup that needs the
    // order.
    if(lRetValue != ErrorCode.successCN || getorder()== null ) {
        lMsgParams.add(StringTranslationTP.order.getDecode(IlSession.getSession().getLocale()));
        IlSession.getSession().getMESSAGE_STACKVal().push(153,lMsgParams,null,null,null,null,0);
        return ErrorCode.errorCN;
    }
    // get the customer
    setcustomer(MlCustomer.GetCustomerByCustomerId(getOrderVal().getCustomerIdVal()));
      // The customer comes from the order's customer id; a null result stops before the order
      // action is read.
      if (getcustomer()== null) {
        lMsgParams.add(StringTranslationTP.customer.getDecode(IlSession.getSession().getLocale()));
        IlSession.getSession().getMESSAGE_STACKVal().push(153,lMsgParams,null,null,null,null,0);
        return ErrorCode.errorCN;
    }
    // get the om order action which assigned to that activity 
    OmOrderActionHolder orderActionH = new OmOrderActionHolder(getorderAction());               lRetValue = getahi().getOrderAction(orderActionH);setorderAction(orderActionH.value);
    // The order action comes from the activity; later steps in init dereference it without checks.
    if(lRetValue != ErrorCode.successCN || getorderAction() == null) {
        lMsgParams.add(StringTranslationTP.ORA.getDecode(IlSession.getSession().getLocale()));
        IlSession.getSession().getMESSAGE_STACKVal().push(153,lMsgParams,null,null,null,null,0);
        return ErrorCode.errorCN;
    }
    // get the allocated product 
    ApItemHolder productH = new ApItemHolder(getproduct());               lRetValue = getahi().getProduct(productH);setproduct(productH.value);
    // Only ErrorCode.errorCN counts as failure for the product, so another non-success code passes
    // when the product is non-null.
    if(lRetValue == ErrorCode.errorCN || getproduct() == null) {
        lMsgParams.add(StringTranslationTP.product.getDecode(IlSession.getSession().getLocale()));
        IlSession.getSession().getMESSAGE_STACKVal().push(153,lMsgParams,null,null,null,null,0);
        return ErrorCode.errorCN;
    }
      return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * True when the order action type belongs to the Cease group of order action names; any exception
 * counts as not cease.
 */
protected boolean isCeaseOA(
         ActionTypeTP.ActionType iOaType) {
      try {  
            if (!(OaNameGroup.getInstance().isFromOAType(EpiCollections.singletonTypedList(String.class, "Cease"), iOaType))) {
                return false;
            }

      return true;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
}


/**
 * Chooses the address for a consolidated order: the order's own address id wins and sets
 * InstAddressTP.IA, a corporate customer gets InstAddressTP.OT with no address loaded, and
 * everyone else gets the official address through setOfficialAddressAsDefault.
 */
protected ErrorCode handleConsolidatedMode(
         ) {
     try {
     String lAddressId = null;
     ErrorCode lRetValue = null;
 
        // get address id from order
     lAddressId = getOrderVal().getAddressIdVal();
     if(lAddressId != null ){
        setInstAddressTypeVal(InstAddressTP.IA);
        lRetValue = getMLADDRESS(lAddressId);
        if(lRetValue != ErrorCode.successCN){
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;

     }
     if(getcustomer().getMarketSegmentVal()== MlCustomer.corporateCN){
            setInstAddressTypeVal(InstAddressTP.OT);
            return ErrorCode.successCN;
        }
      return setOfficialAddressAsDefault();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}

/**
 * Keeps the partial reason fields consistent with the type: other types clear both, the partial
 * type clears the free text unless the reason is OT, and the stored partial dispatcher then
 * receives the current reason and text.
 */
protected void setPartialAddressRelatedAttributes() {
     try { 
        // if the address type isn't partial , clean the relevant partial address attributes
        if(getInstAddressTypeVal() != Address.partialCN){
            // Clearing here is why checkPartialAddressRelatedAttributes can test reason OT without
            // also testing the type.
            setPartialReasonVal(null);
            setPartialReasonFreeTextVal(null);
            return ;
        }
        // if the partial reason isn't other, clean the free text
        if(getPartialReasonVal() != PartialAddressReasonTP.OT){
            // The free text is only kept for reason OT, so switching to another reason drops the
            // text already typed.
            setPartialReasonFreeTextVal(null);
        }
        // update the partial address if it exist
        DispAddress partialAddress = getPartialAddressVal();
        // Only an existing partial dispatcher is updated; none is created here.
        if(partialAddress != null){
            partialAddress.setPartialReason(getPartialReasonVal());
            partialAddress.setPartialReasonFreeText(Utils.strCast(getPartialReasonFreeTextVal()));
        }
        return ;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ;
      }
}


/**
 * Completion checks for the partial fields. With the partial type a null reason pushes message 152
 * naming the reason; a reason of OT with null free text pushes message 152 naming the description.
 * Only null is tested, so an empty text passes.
 */
protected ErrorCode checkPartialAddressRelatedAttributes() {
     try {
    PartialAddressReasonTP.PartialAddressReason lPartialReason = null;
    String lPartialReasonText = null;
    List lMsgParams = new TypedList(String.class);
    lPartialReason = getPartialReasonVal();
    lPartialReasonText = getPartialReasonFreeTextVal();
    // if the partial reason is empty and we're in a partial address
    if(getInstAddressTypeVal()==Address.partialCN && lPartialReason == null){
        lMsgParams.add(StringTranslationTP.reason.getDecode(IlSession.getSession().getLocale()));
        IlSession.getSession().getMESSAGE_STACKVal().push(152,lMsgParams,null,null,null,null,0);
        return ErrorCode.errorCN;
    }
    // if partial reason is other and free text is empty
    if(lPartialReason == PartialAddressReasonTP.OT && lPartialReasonText == null){
        lMsgParams.add(StringTranslationTP.description.getDecode(IlSession.getSession().getLocale()));
        IlSession.getSession().getMESSAGE_STACKVal().push(152,lMsgParams,null,null,null,null,0);
        return ErrorCode.errorCN;
    }
    return ErrorCode.successCN;
     } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Redo mode first tries the product's location or address; if that fails it falls back to the
 * stored invalid address, and if there is none to the default address. A failed copy of the
 * invalid address pushes message 859.
 */
protected ErrorCode handleRedoMode() {
     try {
     Address lInvalidAddress = null;
     // try to get the address according to the related product site
     if(retrieveAddressDetailesAccordingRelatedProduct(getproduct()) != ErrorCode.successCN){
        // if failed , retrieve the invalid address
        lInvalidAddress = getInvalidAddressVal();
        if(lInvalidAddress ==null){
            // if the invalid address doesn't exist, set automatic address
            if(getDefaultAddress() != ErrorCode.successCN){
            return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;
        }
        // copy address from the invalid address
        if(copyObjToActivity( lInvalidAddress)!= ErrorCode.successCN ){
           IlSession.getSession().getMESSAGE_STACKVal().push(859, new TypedList(String.class), null, null, null, null, 0);
           return ErrorCode.errorCN;
        }
     }
    return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Validates only when the type is not partial, send-to-validation is not chosen and the official
 * address is not being fixed; validateAddress opens its own transaction, so validation state is
 * committed before editEntityData runs.
 */
protected ErrorCode checkAndValidateAddress() {
      try {
          // if needed validate the address
          if( getInstAddressTypeVal() != Address.partialCN && !getValidationTeamIndVal() && !getFixOfficialFlagVal() && validateAddress()!= ErrorCode.successCN ){
            return ErrorCode.errorCN;
          }
          return ErrorCode.successCN;
    } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
    }
}


/**
 * Copies the customer's official address into the fields and marks the address as changed; a
 * customer without one pushes message 861, and a failed copy pushes 859.
 */
protected ErrorCode getCustomerOfficialAddressDetails
      () {
      try {
          Address lOfficialAddress = null;
          lOfficialAddress = getCustomerVal().getOfficialAddressVal();
          if(lOfficialAddress == null) {
            IlSession.getSession().getMESSAGE_STACKVal().push(861, new TypedList(String.class), null, null, null, null, 0);
            return ErrorCode.errorCN;
          } 
          // copy the official address obj to the relevant activity  
          if( copyObjToActivity(lOfficialAddress)!= ErrorCode.successCN ){
            IlSession.getSession().getMESSAGE_STACKVal().push(859, new TypedList(String.class), null, null, null, null, 0);
            return ErrorCode.errorCN;
          }
          // set flag for changed address
          setIsAddressChangedVal(true);
          return ErrorCode.successCN;
     } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
     }
}


/**
 * Writes the tab's ids into the product. A product missing at this point is fetched again from the
 * activity. The installation address id is written when the product's version state is FI or
 * OmHooks requires it; the location id is written unless the address is marked invalid.
 */
protected ErrorCode updateProduct() {
     try {
    List lMsgParams = new TypedList(String.class);
    // update the (provisioning) installation address id according to the inst address id
    if(getproduct() == null){
           // Only ErrorCode.errorCN or a null product count as failure, matching the check in
           // retrieveRequiredObjects.
           ApItemHolder productH = new ApItemHolder(getproduct());               if(getahi().getProduct(productH) == ErrorCode.errorCN || productH.value == null ){
            lMsgParams.add(StringTranslationTP.product.getDecode(IlSession.getSession().getLocale()));
            IlSession.getSession().getMESSAGE_STACKVal().push(153,lMsgParams,null,null,null,null,0);
            return ErrorCode.errorCN;
          }
          setproduct(productH.value);
     }
     // For any other version state without the hook's requirement, the product's installation
     // address id is left as it was.
     if(getproduct().getVersionStateVal()== APStateTP.FI || OmHooks.isInstallationAddressRequired(getproduct())){
        getproduct().setInstallationAddressIdVal(getAddressIdVal());
    }
    // update the location id into the product
    if(!getInvalidIndVal()){
        // With invalidInd set the product keeps its previous location id, and editEntityData then
        // compares against that old id.
        getproduct().setLocationIdVal(getLocationIdVal());
    }
    return ErrorCode.successCN;
     } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
     }
}

/**
 * Loads the address the product already refers to, preferring its location over its installation
 * address. lStat starts as errorCN, so a product with neither id returns errorCN without any
 * message.
 */
protected ErrorCode retrieveAddressDetailesAccordingRelatedProduct(
         ApItem iProduct) {
      try {
     String lLocationId = null;
     String lInstallationAddressId = null;
     ErrorCode lStat = ErrorCode.errorCN;
     
     // A location id takes priority because the location also carries unit, block and floor.
     lLocationId = iProduct.getLocationIdVal();
     lInstallationAddressId = iProduct.getInstallationAddressIdVal();
     // check if the relevant product refers to a location entity
     if(lLocationId != null ){
            // getMLLOCATION fills the location id, unit, block, floor and address fields through
            // copyObjToActivity.
            lStat = getMLLOCATION(lLocationId);
     }
     // else if it refers to an address entity
     else if(lInstallationAddressId != null){
        lStat = getMLADDRESS(lInstallationAddressId);
     }
          
     // The type defaults to InstAddressTP.IA only when no type was set yet and the lookup did not
     // fail; an existing type is kept.
     if(getinstAddressType() == null && lStat!= ErrorCode.errorCN){
            setInstAddressTypeVal(InstAddressTP.IA);
     }
     return lStat;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Builds one DispLocation per location, copying floor, unit and block, stores the new set in
 * dispLocations and hands back a copy through the holder. Empty input returns errorCN with the
 * holder emptied.
 */
protected ErrorCode createDispLocationAccordingToMLLOCATION(
         ListSet iObjs,
         ListSetHolder oDisps) {
      try {
         // The holder's set is replaced by a fresh ProtectableListSet before it is cleared, so the
         // set the caller passed in is not emptied.
         oDisps.value = new ProtectableListSet(oDisps.value);
     DispLocation lDispLocation = null;
     ListSet lDispLocations = new ProtectableListSet(getDispLocationsVal());
     Location lLocationObj = null;
     oDisps.value.clear();
     // generate DispLocation objects
    if(iObjs.isEmpty()){
        return ErrorCode.errorCN;
    }
    // Earlier candidates are dropped; only the locations of this lookup remain in dispLocations.
    if(!lDispLocations.isEmpty()){
        setDispLocationsVal(new TypedListSet(DispLocation.class));
        lDispLocations.clear();
    }
    Iterator locIterator = iObjs.iterator();
    Location loc ;
    while (locIterator.hasNext()) {
    loc = (Location) locIterator.next();
    // A failed entity creation returns errorCN midway, leaving dispLocations as it was before the
    // loop.
    IlEntityHolder lDispLocationH = new IlEntityHolder(lDispLocation);        if(Factory.createEntity(DispLocation.class,lDispLocationH) != ErrorCode.successCN){
    return ErrorCode.errorCN;
    }
    lDispLocation = (DispLocation) lDispLocationH.value;
    lDispLocation.setLocation(loc);
    lLocationObj = lDispLocation.getLocation();
    lDispLocation.setFloor(lLocationObj.getFloorVal());
    lDispLocation.setUnit(lLocationObj.getUnitVal());
    lDispLocation.setBlock(lLocationObj.getBlockVal());
    lDispLocations.add(lDispLocation);
    }
    // The stored set and the returned copy hold the same DispLocation objects, in input order.
    setDispLocationsVal(lDispLocations);
      oDisps.value = new ProtectableListSet(lDispLocations);             return ErrorCode.successCN;
     } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}

/**
 * Processes edited address fields during checkEntityData: they are copied into a fresh
 * DispAddress, an invalid address goes through handleInvalidAddress, and
 * cleanLocationIfAddressChanged then drops stale location fields and resets the change and invalid
 * flags.
 */
protected ErrorCode handleChangedAddress(
         InstAddressTP.InstAddress iAddressType,
         ActivityCompletionStatusHolder oStatus) {
      try {
     DispAddress lDispAddress = null;   
         // copy changed address to the relevant address entity
            DispAddressHolder lDispAddressH = new DispAddressHolder(lDispAddress);      createAndCopyDispObj(lDispAddressH);
      lDispAddress = lDispAddressH.value;

      
      // handle special case for invalid address
    if(getInvalidIndVal()){
        // A separate holder carries the status through handleInvalidAddress and is copied back on
        // both outcomes.
        ActivityCompletionStatusHolder oStatus_valueH = new ActivityCompletionStatusHolder(oStatus.value);
        if(handleInvalidAddress(oStatus_valueH)!= ErrorCode.successCN ){
            oStatus.value = oStatus_valueH.value;
            return ErrorCode.errorCN;
        }
        oStatus.value = oStatus_valueH.value;
    }
    // clean the location if needed
    cleanLocationIfAddressChanged();
    return ErrorCode.successCN;

      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Handles an invalid address at completion. Without send-to-validation it pushes message 858,
 * refreshes and fails, leaving the status as set by the caller. With it, the status becomes
 * referral and an OmStatus of type IIA is created for the order action's order unit.
 */
protected ErrorCode handleInvalidAddress(
         ActivityCompletionStatusHolder oStatus) {
      try {
         // The choice is read once, so later changes during this call have no effect on the
         // branch.
         boolean lValidationTeamInd = getValidationTeamIndVal();
        OmStatus lOaStatusObj = null;
         // if the address is invalid and the "send to validation" wasn't pressed
         if(!lValidationTeamInd){
            IlSession.getSession().getMESSAGE_STACKVal().push(858, new TypedList(String.class), null, null, null, null, 0);
            // refresh display
            reloadDisplayInfo();
            setDisplayFieldInformationVal();
            return ErrorCode.errorCN;
         }
       // create the open related OA Status Notification
       oStatus.value = Base.completionStatusReferralCN;
       // The status is already referral when creating the OmStatus fails, so the caller sees
       // referral together with errorCN.
       OmStatusHolder lOaStatusObjH = new OmStatusHolder(lOaStatusObj);             if(OmStatus.createOMSTATUS(getorderAction().getOrderUnitIdVal(),OmOaStatusTP.IIA, lOaStatusObjH) != ErrorCode.successCN){ lOaStatusObj = lOaStatusObjH.value;
       return ErrorCode.errorCN;
       }
         lOaStatusObj = lOaStatusObjH.value;             // refresh display
         reloadDisplayInfo();
         setDisplayFieldInformationVal();
    return ErrorCode.successCN;   
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Pushes the edited official address to the customer. The customer is reloaded by the order
 * action's customer id and the last built address is sent through the customer-management
 * interface, which receives this tab as well. Success needs both a success return and
 * updateOfficialAddressStatus equal to NotificationStatusTP.UP; otherwise message 862 is pushed.
 */
protected ErrorCode updateOfficialAddress
      () {
      try {
     MlCustomer lCust = null;
     Address lAddress = null;
     ErrorCode lStat = null;
     // get the most updated customer
    lCust = MlCustomer.GetCustomerByCustomerId(getorderAction().getCustomerIdVal());
    // get the most updated address
    lAddress = getLastAddressVal();
    // lastAddress is used as is, so editEntityData must have stored it before this call.
    lStat  = CmInterface.getCmInstance().updateOfficialAddress(lCust, lAddress, this);
    if( lStat != ErrorCode.successCN || getupdateOfficialAddressStatus()!= NotificationStatusTP.UP) {
            IlSession.getSession().getMESSAGE_STACKVal().push(862, new TypedList(String.class), null, null, null, null, 0);
            return ErrorCode.errorCN;
      }
    return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Stores or restores the partial reason fields on a type switch. Partial to another type stores
 * reason and text and clears them; another type to another non-partial type changes nothing; any
 * switch to partial restores the stored values, dropping the text unless the reason is OT.
 */
protected void updatePartialAddressAttributes(
         InstAddressTP.InstAddress iNewAddressType,
         InstAddressTP.InstAddress iCurrentAddressType) {
      try {
    // if the new address type differs from partial
    if(iNewAddressType != Address.partialCN){
        // if the current address type was partial 
        if(iCurrentAddressType == Address.partialCN){
            // store partial address related attributes
            setPartialReasonStoreVal(getPartialReasonVal());
            setPartialReasonFreeTextStoreVal(getPartialReasonFreeTextVal());
            setPartialReasonVal(null);
            setPartialReasonFreeTextVal(null);    
        }
        return ;
    }
    // restore partial address attributes
    setPartialReasonVal(getPartialReasonStoreVal());
    // A switch from partial to partial also takes this branch, so the stored values replace the
    // current ones.
    setPartialReasonFreeTextVal(getPartialReasonFreeTextStoreVal());
    // Reads the raw field just restored above; a restored reason other than OT empties the free
    // text again.
    if(getpartialReason()!= PartialAddressReasonTP.OT){
        setPartialReasonFreeTextVal(null);
    }
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
   return;
      }
}


/**
 * Leaving the same-as-SN type stores the related SN and clears it. Every other transition,
 * including between two other types, restores the stored value into relatedSN.
 */
protected void updateSameAsSNAddressAttributes(
         InstAddressTP.InstAddress iNewAddressType,
         InstAddressTP.InstAddress iCurrentAddressType) {
      try {
    /*  if the new address type is different then sameAsSN
        and the current address type is sameAsSN
    */
    if(iNewAddressType != Address.sameAsSNCN && iCurrentAddressType == Address.sameAsSNCN){
        // save related SN index and clean the actual saved value
        setRelatedSNStoreVal(getRelatedSNVal());
        // Clearing it keeps a related SN from travelling into the dispatcher of the new type
        // through copyActivityToObj.
        setRelatedSNVal(null);
        
    }
    else{
        // restore related SN 
       setRelatedSNVal(getRelatedSNStoreVal());
    }
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
}


/**
 * Loads the fields for the new type: the official type without a saved dispatcher reads the
 * customer's official address, and every other case goes through buildRelevantAddress. Failures
 * push 859 or 860 respectively.
 */
protected ErrorCode getNewAddress(
         InstAddressTP.InstAddress iNewAddressType) {
     try {
      DispAddress lAddress = getOfficialAddressVal();
      // if the new address is Official and there's no saved official address, get it from the customer
      if(iNewAddressType== Address.officialCN && lAddress == null){
        ErrorCode lRetValue = getCustomerOfficialAddressDetails
            ();
        if(lRetValue != ErrorCode.successCN){
            IlSession.getSession().getMESSAGE_STACKVal().push(859, new TypedList(String.class), null, null, null, null, 0);
            return ErrorCode.errorCN;
        }
      }
      else{
        // otherwise , retrieve the relevant address or build a new one
        ErrorCode lRetValue = buildRelevantAddress(iNewAddressType); 
        if(lRetValue != ErrorCode.successCN){
            IlSession.getSession().getMESSAGE_STACKVal().push(860, new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN;
        }
      }
    return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Clears the address, location and status fields before a new type is loaded, and repeats this on
 * every selected sibling tab in a quantity configuration. The partial reason, related SN, type,
 * name, e-mail, fax, district and post box are left for the caller to handle.
 */
protected void clearActivityFields() {
      try {
      ListSet selectionGroup = new TypedListSet(QuantitySelection.class);
     Iterator sgIterator = null;
     QuantitySelection sg;
     NegotiateInstallationAddress activity = null;
     // Clearing both ids makes the next load take ids from the new address instead of keeping the
     // old ones.
     setAddressIdVal(null);
     setLocationIdVal(null);
     setFixOfficialFlagVal(false);
     setStreetNameVal(null);
     setMunicipalityVal(null);
     setCountryVal(null);
     setPostCodeVal(null);
     setStreetNumberVal(null);
     setAddressStateVal(null);
     setUnitVal(null);
     setBlockVal(null);
     setFloorVal(null);
     setIsLocationRetrievedVal(false);
     setIsAddressChangedVal(true);
     setIsAddressValidateVal(false);
     setInvalidIndVal(false);
     setTempConnectionVal(null);
     setDispLocationsVal(new TypedListSet(DispLocation.class));
     setValidationTeamIndVal(false);
     // Each selected sibling tab is cleared in the same way.
     if(isQuanityConfiguration()){
         selectionGroup = new ProtectableListSet(getahi().getSelectionGroupVal());
         sgIterator =  selectionGroup.iterator();
         while (sgIterator.hasNext()) {
            sg = (QuantitySelection) sgIterator.next();
            if (sg.getIsSelectedVal()) {
               activity = (NegotiateInstallationAddress) sg.getIqActivityInstanceVal();
               activity.getDetailsTab().clearActivityFields();
            }
         }
     } 
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
}


/**
 * Saves the current fields into the dispatcher of the given type. The official type goes to
 * writeOfficialAddress; any other type reuses or creates its dispatcher and stores it back in its
 * slot. With a null type no slot matches, so nothing is stored.
 */
protected ErrorCode writeRelevantAddress(
         InstAddressTP.InstAddress iInstAddressType) {
     try {
        DispAddress lAddress = null;

        // get relevant address according to its type
         if(iInstAddressType == Address.officialCN){
            return writeOfficialAddress();
        }
         // retrieveSpecificAddress returns null when the slot is empty, and createAndCopyDispObj
         // then creates a dispatcher.
         lAddress = retrieveSpecificAddress(iInstAddressType);
       // copy the activity fields into the address dispatcher
      DispAddressHolder lAddressH = new DispAddressHolder(lAddress);
      createAndCopyDispObj(lAddressH);
      lAddress = lAddressH.value;

      
    
        setSpecificAddress(lAddress, iInstAddressType);
         return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Saves the fields into the official dispatcher, creating one if none is stored, marks it as
 * InstAddressTP.OF and stores it.
 */
protected ErrorCode writeOfficialAddress
      () {
      try {

    DispAddress lAddress = null;
    
    // retrieve the saved customer official address
    lAddress = getOfficialAddressVal();
    // create a new official address if it doesn't exist
    if (lAddress == null){
        // A null from createDisp returns errorCN and leaves the official slot empty.
        lAddress = DispAddress.createDisp();
        if (lAddress == null){
            return ErrorCode.errorCN;
        }
    }
    

    // copy activity attributes to official address
    if(copyActivityToObj(lAddress)!= ErrorCode.successCN){
        return ErrorCode.errorCN;
    }
   
    // set the type of the new active address
    lAddress.setAddressType(InstAddressTP.OF);
    // store the current sets of field
    setOfficialAddressVal(lAddress);
    return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Fills the holder's DispAddress from the fields, creating it when the holder is empty.
 */
protected ErrorCode createAndCopyDispObj(
         DispAddressHolder ioDispAddress) {
      try {
     // Only a newly created dispatcher can take the location route; an existing one is always
     // filled directly.
     if(ioDispAddress.value == null){
            ioDispAddress.value = DispAddress.createDisp();
            // if the location is retrieved
            if(getIsLocationRetrievedVal()){
                // create a new temporary location 
                Location lLocation = Location.createLocation();
                // With a retrieved location the fields are written into a temporary Location
                // first, which also updates its unit, block and floor, and the dispatcher is then
                // filled from that location's address.
                if(lLocation == null){
                    return ErrorCode.errorCN;
                }
                // copy all the active address attributes to location
                if(copyActivityToObj(lLocation) != ErrorCode.successCN){
                    return ErrorCode.errorCN;
                }  
                // This path returns without a direct copyActivityToObj on the dispatcher, so the
                // dispatcher holds only what copyFromAddress took from the location's address.
                ioDispAddress.value.copyFromAddress(lLocation.getAddressVal());
                return ErrorCode.successCN;
                
            }
     }
     return copyActivityToObj(ioDispAddress.value);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Loads the fields for a type. A stored dispatcher is copied into the fields as it is. Otherwise a
 * new one is created, seeded for partial or other types from the order's address when another
 * order action of the order already has an address type, stored in its slot, and then copied into
 * the fields.
 */
protected ErrorCode buildRelevantAddress(
         InstAddressTP.InstAddress iInstAddressType) {
      try {

            // Null for an unknown or empty slot, which leads into the creation branch.
            DispAddress lDisp = retrieveSpecificAddress(iInstAddressType);
            Address lAddress = null;
            String locationId =null;
            String lAddressId= null;
            lAddressId = getOrderVal().getAddressIdVal();
            Location lLocation = null;

        // create new address dispatcher 
        if(lDisp == null){
            // A null from createDisp returns errorCN before anything is stored.
            lDisp = DispAddress.createDisp();
        if(lDisp == null){
            return ErrorCode.errorCN;
        }

            // Seeding is skipped only when the activity configuration is AssignmentConfigTP.C and
            // the order unit is consolidated; either condition alone still allows it.
            if((iInstAddressType == Address.partialCN || iInstAddressType == Address.otherCN) && (getahi().getActivityConfigVal() != AssignmentConfigTP.C 
            || getorder().getOrderUnitTypeVal() !=OmOrderUnit.consolidatedOrderUnitTypeCN))
            {
            // Without an address id on the order there is nothing to seed from, and the new
            // dispatcher stays empty.
            if(lAddressId != null){
            ListSet orderActionSet = new TypedListSet(OmOrderAction.class);
            ListSetHolder orderActionSetH = new ListSetHolder(orderActionSet);    getorder().getAllChildren(orderActionSetH, true);
            orderActionSet = new ProtectableListSet(orderActionSetH.value);
            OmOrderActionHolder dispOAH = new OmOrderActionHolder();
            // The activity's own order action identifies which child order action to skip.
            getAhi().getOrderAction(dispOAH);
                    Iterator oIterator = orderActionSet.iterator();
                    while(oIterator.hasNext()){ 
                        OmOrderAction o = (OmOrderAction) oIterator.next();
                        // Only other order actions count, so the current one never supplies its
                        // own location.
                        if (!o.getorderUnitId().equals(dispOAH.value.getorderUnitId())) {
                            // The first other order action with an address type supplies the
                            // location of its product; the address is always the order's, not that
                            // order action's.
                            if(o.getInstAddressTypeVal() != null){
                                lAddress = Address.getAddressById(lAddressId);
                                locationId = o.getAPITEM_RELVal().getLocationIdVal();
                                lLocation = Location.getLocationById(locationId);
                          break;
                          }
                        } 
                    }
                
                    // copy the order address if it was found through another order action
                    if(lAddress != null){
                        lDisp.copyFromAddress(lAddress);  
                    }


               
                }
                        
                }
                 // set location fields 
            if(locationId != null){
                // Unit, block and floor come from the found location; locationId stays null when
                // no other order action qualified.
                setLocationFields(lLocation.getUnitVal(), lLocation.getBlockVal(), lLocation.getFloorVal());
           }            
                // The new dispatcher is stored under this type so a later switch back reuses it.
                setSpecificAddress(lDisp,iInstAddressType);                  
        }
          
        // set attributes from dispatcher
        return copyObjToActivity(lDisp);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}

// This method initializes all the the entity attributes of the tab
public void setDefaultValues
      () {
        // Reset used by init; unlike onCreate it leaves the order, order action, product and
        // customer untouched and instead clears every address slot, the stored values and the ids.
        // Name, e-mail, fax, district, post box, isReserved and updateOfficialAddressStatus are
        // not reset.
        try{
        setcountry(null);
        setfixOfficialFlag(false);
        setvalidationTeamInd(false);
        setofficialAsInst(false);
        setisPressedRelatedSN(false);
        setisIAavailable(false);
        setisLocationRetrieved(false);
        setisAddressChanged(true);
        setisAddressValidate(false);
        setinvalidInd(false);
        setinvalidAddress(null);
        setinstAddressType(null);
        setrelatedSN(null);
        setrelatedSNStore(null);
        setofficialAddress(null);
        setpartialAddress(null);
        setsameAsSNAddress(null);
        setotherAddress(null);
        setinstAddress(null);
        settempConnection(null);
        setstreetName(null);
        setpostCode(null);
        setpostCodes(Collections.EMPTY_LIST);
        setstreetNumber(null);
        setmunicipality(null);
        setunit(null);
        setblock(null);
        setfloor(null);
        setstate(null);
        setpartialReason(null);
        setpartialReasonFreeText(null);
        setpartialReasonStore(null);
        setpartialReasonFreeTextStore(null);
        setdispLocations(EpiCollections.EMPTY_LISTSET);
        setaddressId(null);
        setlocationId(null);
}catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
}
}

/**
 * Writes the fields into a Location, an Address or a DispAddress. Location and Address targets are
 * written through a new dispatcher and copyToAddress; a Location also receives location id, unit,
 * block and floor and gets the written address set back. In a quantity configuration each selected
 * sibling tab then writes its own fields into the same object, replacing those written here.
 */
public ErrorCode copyActivityToObj(
         IlEntity iObj) {
      try {
     Address lAddress = null;
     Location lLocation = null;
     DispAddress lDispObj = null;
      ListSet selectionGroup = new TypedListSet(QuantitySelection.class);
     Iterator sgIterator = null;
     QuantitySelection sg;
     NegotiateInstallationAddress activity = null;

     
    // A null target pushes message 22 and returns errorCN.
    if(iObj == null){
        IlSession.getSession().getMESSAGE_STACKVal().push(22, new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN;
    }
    // for a location or an address, build a dispatcher to copy the fields through
    if(iObj instanceof Location){
        // For a Location the address written is the one the location currently holds.
        lDispObj = DispAddress.createDisp();
        lLocation = (Location) iObj;
        lLocation.setLocationIdVal(getLocationIdVal());
        lLocation.setUnitVal(getUnitVal());
        lLocation.setBlockVal(getBlockVal());
        lLocation.setFloorVal(getFloorVal());
        lAddress = lLocation.getAddressVal();
        
    }
    else if(iObj instanceof Address){
        // For a bare Address a throw-away dispatcher carries the values into it.
        lDispObj = DispAddress.createDisp();
        lAddress = (Address) iObj ;    
    }       
    else if (iObj instanceof DispAddress){
        // Any other IlEntity leaves lDispObj null, so the next call throws and the catch returns
        // errorCN.
        lDispObj = (DispAddress) iObj;     
    }
    // make the required attributes assignments
    lDispObj.setCountry(getCountryVal());
    lDispObj.setStreetName(getStreetNameVal());
    lDispObj.setPostCode(getPostCodeVal());
    lDispObj.setStreetNumber(getStreetNumberVal());
    lDispObj.setMunicipality(getMunicipalityVal());
    lDispObj.setAddressId(getAddressIdVal());
    lDispObj.setInvalidAddressInd(getInvalidIndVal());
    lDispObj.setFixOfficialInd(getFixOfficialFlagVal());
    lDispObj.setAddressState(getAddressStateVal());
    // The black list indicator is written false every time, whatever it was.
    lDispObj.setBlackListInd(false);
    lDispObj.setPostOfficeBox(getpostBox());
    lDispObj.setDistrict(getDistrictVal());
    lDispObj.setRelatedSN(getRelatedSNVal());
    lDispObj.setPartialReason(getPartialReasonVal());
    lDispObj.setPartialReasonFreeText(getPartialReasonFreeTextVal());
    lDispObj.setValidationTeamInd(getValidationTeamIndVal());
    lDispObj.setFaxNumber(getFaxNumberVal());
    lDispObj.setEmailAddress(geteMail());
    lDispObj.setName(getname());
    if(lAddress != null){
         // copyToAddress works through a holder and may replace the address, so the holder's value
         // is used afterwards.
         AddressHolder lAddressH = new AddressHolder(lAddress);           lDispObj.copyToAddress(lAddressH); lAddress = lAddressH.value;
    }
    if(lLocation != null){
        lLocation.setAddressVal(lAddress);
    }   
    // Siblings receive the same iObj, so on return it holds the values of the last selected
    // sibling that wrote.
    if(isQuanityConfiguration()){      
         selectionGroup = new ProtectableListSet(getahi ().getSelectionGroupVal());
        sgIterator =  selectionGroup.iterator();
        while (sgIterator.hasNext()) {
            sg = (QuantitySelection) sgIterator.next();
            if (sg.getIsSelectedVal()) {
               activity = (NegotiateInstallationAddress) sg.getIqActivityInstanceVal();
               activity.getDetailsTab().copyActivityToObj(iObj);
            }
        } 
    }
      return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Loads the fields from a DispAddress, Address, Location or Connection, then asks each selected
 * sibling tab to do the same in a quantity configuration. Types are checked in that order, and an
 * unsupported type keeps ret at errorCN.
 */
protected ErrorCode copyObjToActivity(
         IlEntity iObj) {
   
      try {
     ErrorCode ret = ErrorCode.errorCN;
   // Each branch ends in updateActivityFromObj, either directly or after unwrapping a Connection
   // to its Location and a Location to its Address.
   if (iObj instanceof DispAddress){
        ret = copyDispToActivity((DispAddress)iObj);
    }
    else if (iObj instanceof Address) {
        ret = copyAddressToActivity((Address) iObj);
    }
    else if (iObj instanceof Location){
        ret = copyLocationToActivity((Location)iObj);
    }
    else if (iObj instanceof Connection){   
    ret = copyConnectionToActivity((Connection)iObj);   
    }  
    
    // A failed copy returns before any sibling is touched.
    if(ret != ErrorCode.successCN){
        return ret;
    }
   // Sibling results are not checked, so one failing sibling does not change this method's result.
   if(isQuanityConfiguration()){    
      ListSet selectionGroup = new ProtectableListSet(getahi ().getSelectionGroupVal());
     Iterator sgIterator =  selectionGroup.iterator();
     QuantitySelection sg;
     NegotiateInstallationAddress activity ;
     while (sgIterator.hasNext()) {
            sg = (QuantitySelection) sgIterator.next();
            if (sg.getIsSelectedVal()) {
               activity = (NegotiateInstallationAddress) sg.getIqActivityInstanceVal();
               activity.getDetailsTab().copyObjToActivity(iObj);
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
 * Keeps the connection as the temporary connection before unwrapping it, so editEntityData later
 * links its id even though only the location's fields are copied.
 */
protected ErrorCode copyConnectionToActivity(
         Connection iConn) {
      try {  
     setTempConnectionVal(iConn);
     return copyLocationToActivity(iConn.getLocationVal());
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Copies the location id, floor, unit and block, then the location's address; a location without
 * an address returns errorCN after the location fields were already set.
 */
protected ErrorCode copyLocationToActivity(
         Location iLocation) {
      try {
    setLocationIdVal(iLocation.getLocationIdVal());
    setFloorVal(iLocation.getFloorVal());
    setUnitVal(iLocation.getUnitVal());
    setBlockVal(iLocation.getBlockVal());
    return copyAddressToActivity(iLocation.getAddressVal());
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * A null address returns errorCN; otherwise the address is wrapped in a new dispatcher so all
 * sources go through updateActivityFromObj.
 */
protected ErrorCode copyAddressToActivity(
         Address iAddress) {
      try {
    if(iAddress == null){
        return ErrorCode.errorCN;
    }
      DispAddress lDispObj = DispAddress.createDisp();
      lDispObj.copyFromAddress(iAddress);
      return updateActivityFromObj(lDispObj);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * A DispAddress is already in the form updateActivityFromObj takes, so it is passed on unchanged.
 */
protected ErrorCode copyDispToActivity(
         DispAddress iDispAddress) {
      try {
     return updateActivityFromObj(iDispAddress);
    
   } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Copies every field the dispatcher carries into the tab, including the invalid, fix-official and
 * validation-team indicators, so loading an address also restores its validation state.
 */
protected ErrorCode updateActivityFromObj(
         DispAddress iDispAddress) {
      try {
     // set the address id
    if(iDispAddress.getm_addressId()  == null ){
        setAddressIdVal(Utils.strCast(iDispAddress));
    }
    else{   
        setAddressIdVal(iDispAddress.getm_addressId());
    }
    // set the attributes values
    setAddressStateVal(iDispAddress.getAddressState());
    setCountryVal(iDispAddress.getCountry());
    setMunicipalityVal(iDispAddress.getMunicipality());
    setStreetNameVal(iDispAddress.getStreetName());
    setStreetNumberVal(iDispAddress.getStreetNumber());
    setPostCodeVal(iDispAddress.getPostCode());
    setPostBoxVal(iDispAddress.getPostOfficeBox());
    setRelatedSNVal(iDispAddress.getRelatedSN());
    setpartialReason(iDispAddress.getPartialReason());
    setPartialReasonFreeTextVal(iDispAddress.getPartialReasonFreeText());
    setRelatedSNVal(iDispAddress.getRelatedSN());
    setdistrict(iDispAddress.getDistrict()); 
    setname(iDispAddress.getName());
    setfaxNumber(iDispAddress.getFaxNumber());
    seteMail(iDispAddress.getEmailAddress());
    // These three flags are overwritten from the dispatcher, so a dispatcher saved while invalid
    // brings invalidInd back with it.
    setInvalidIndVal(iDispAddress.getInvalidAddressInd());
    setFixOfficialFlagVal(iDispAddress.getFixOfficialInd());
    setValidationTeamIndVal(iDispAddress.getValidationTeamInd());
      return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}

/**
 * Checks whether the selected in-quantity activities share one address. Saved addresses are
 * compared as objects and unsaved ids as strings; it fails as soon as two saved addresses differ,
 * two unsaved ids differ, or saved and unsaved ones are mixed. For example ids A, A give true, A,
 * B give false, and saved A with unsaved X gives false.
 */
public boolean allSameAddress() {
    ListSet addrs = new TypedListSet(Address.class);
    List newaddrs = new ArrayList();
    Iterator itrinQ = (Iterator) getactivityObjRef().getInQuantityActivities().iterator();
    while(itrinQ.hasNext()){
         NegotiateInstallationAddress addressActivity = (NegotiateInstallationAddress)  itrinQ.next();
         // Activities with a selection object that is not selected are skipped; activities without
         // one are always counted.
         if(addressActivity.getQuantitySelectionObjVal() != null){
            if(!addressActivity.getQuantitySelectionObjVal().isSelected()){
                continue;
            }
         }
         InstAddressDetails detailsTab = addressActivity.getm_detailsTab();
         String addrId = detailsTab.getaddressId();
         // An id with no stored address counts as an unsaved address and is tracked by id.
         Address addr = Address.getAddressById(addrId);
         // Repeated ids are counted once, so two activities holding the same unsaved id still
         // match.
         if((addr == null) && (!newaddrs.contains(addrId))){
            newaddrs.add(addrId);
            if(newaddrs.size()>1){
            return false;
            }
         }  
         if((addr != null) && (!addrs.contains(addr))){
            addrs.add(addr);
            if(addrs.size()>1){
            return false;
            }  
         } 
         // Saved and unsaved addresses together always mean different addresses.
         if((addrs.size()!=0 && newaddrs.size() !=0)){
            return false;
         }
    }
    return true;
}


      /**
       * Refreshes the field states before the base class renders the tab. In a quantity
       * configuration, and for a consolidated order unit otherwise, the display info is reloaded
       * when the activities do not share one address, and field states are reapplied in both
       * cases.
       */
      public List strGetDisplayInfo(
         ) {
      try {
          List lMsgParams = new TypedList(String.class);
         // Field states are reapplied here whether or not the addresses match; only the reload
         // depends on allSameAddress.
         if(isQuanityConfiguration()){
            if(!allSameAddress()){
                reloadDisplayInfo();
            }
             setDisplayFieldInformationVal();
         }
         else{
            // Without an order action the tab cannot be rendered: message 153 is pushed and an
            // empty list returned.
            if (getorderAction() == null) {
                lMsgParams.add(StringTranslationTP.ORA.getDecode(IlSession.getSession().getLocale()));
                IlSession.getSession().getMESSAGE_STACKVal().push(153,lMsgParams,null,null,null,null,0);
            return Collections.EMPTY_LIST;
            }
         // For non-consolidated order units nothing is refreshed here and the base class renders
         // the tab as it is.
         if (getorderAction().getOrderUnitTypeVal() == OrderUnitTypeTP.C) {
                if(!allSameAddress()){
                    reloadDisplayInfo();            
                }
             setDisplayFieldInformationVal();
         }
    
         }
      // The base class produces the display strings after the field states were set.
      return super.strGetDisplayInfo();
     
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return Collections.EMPTY_LIST;
      }
}


/**
 * Sets which fields are enabled or mandatory for the current type. Quantity configurations without
 * a type, and cease order actions, disable the address fields and return. Otherwise the partial
 * and official types get their own rules, the installation and other types get mandatory street,
 * number, municipality and country, and non-retrieved location fields are enabled for every
 * non-official type.
 */
public ErrorCode setDisplayFieldInformationVal(
         ) {
      try {
         InstAddressTP.InstAddress lAddressType = getInstAddressTypeVal();
         // check if address type is empty
         if(lAddressType == null && isQuanityConfiguration()){
            // With no type chosen yet across the quantity, the address fields stay disabled until
            // a type is picked.
            setEnabled("streetName", false);
            setEnabled("streetNumber", false);
            setEnabled("municipality", false);
            setEnabled("postCode", false);
            setEnabled("state", false);
            setEnabled("country", false);
            setEnabled("partialReason", false);
            return ErrorCode.successCN;
         }
         // The cease check needs the order action, which only non-quantity configurations load in
         // init.
         if(!isQuanityConfiguration()){ 
            // disable the InstAddressType choice list attribute if OA is cease
            if(isCeaseOA(getorderAction().getOrderTypeNameVal())){
                setEnabled("instAddressType", false);
                setMandatory("instAddressType", false); 
                setEnabled("streetName", false);
            setEnabled("streetNumber", false);
            setEnabled("municipality", false);
            setEnabled("postCode", false);
            setEnabled("state", false);
            setEnabled("country", false);
            return ErrorCode.successCN;
            }
         
        // in consolidate case, press the Related SN button every time we open details tab
           if(getinstAddressType() == Address.sameAsSNCN && getorderAction().getOrderUnitTypeVal() == OrderUnitTypeTP.C){
                // The consolidated same-as-SN case marks the related SN as pressed on each
                // display.
                setIsPressedRelatedSNVal(true);
            }
        }
        
         // The partial type also passes through the else branch below, so it gets enabled location
         // fields when none were retrieved, but no mandatory street fields.
         if(lAddressType == Address.partialCN){
            setPartialAddressDisplayInformation();
         }
         if(lAddressType == Address.officialCN){
            setOfficialAddressDisplayInformation();
         }
         // if the address type is not official, make the main address fields mandatory where needed
         else{
            // Only these two types make the street fields mandatory; same-as-SN and partial leave
            // them optional.
            if(lAddressType == Address.installationCN || lAddressType == Address.otherCN){
            setMandatory("streetName", true);
            setMandatory("streetNumber", true);
            setMandatory("municipality", true);
            setMandatory("country", true);
            }
            // Retrieved location fields are left in their current state rather than re-enabled.
            if(!getIsLocationRetrievedVal()){
                setLocationDisplayInformation(true);        
            }
         }
      return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Mirrors the type into the activity when getInstAddressTypeVal, which calls getField first,
 * returns something other than the raw field.
 */
protected ErrorCode postInitTab() {
      try {
      InstAddressTP.InstAddress lAddressType = getInstAddressTypeVal();
      if(lAddressType != getinstAddressType()){
        getahi().setInstAddressTypeVal(lAddressType);
      }
    return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Disables send-to-validation and makes the reason editable and mandatory; the free text is
 * enabled and mandatory only for reason OT and is not disabled here for other reasons.
 */
protected void setPartialAddressDisplayInformation
      () {
      try {
        // disable the validation team indicator and make the partial reason mandatory
         setEnabled("validationTeamInd", false);
        setEnabled("partialReason", true);
        setMandatory("partialReason", true);
        if(getPartialReasonVal() == PartialAddressReasonTP.OT){
            setEnabled("partialReasonFreeText", true);
            setMandatory("partialReasonFreeText", true);
        }
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
}


/**
 * The official type shows the customer's address read-only; only the location fields and the
 * fix-official checkbox may be editable.
 */
protected void setOfficialAddressDisplayInformation() {
      try {
        //    disable address fields
          setEnabled("streetName", false);
        setEnabled("streetNumber", false);
        setEnabled("municipality", false);
        setEnabled("postCode", false);
        setEnabled("state", false);
        setEnabled("country", false);
        setEnabled("partialReason", false);
        // After a validation the location fields are disabled; otherwise they are enabled only
        // when not retrieved, and retrieved ones are left as they are.
        if(getIsAddressValidateVal()){
           setLocationDisplayInformation(false); 
        }
        else if(!getIsLocationRetrievedVal()){
        // enable the location fields
            setLocationDisplayInformation(true);
        }
        // enable the fix official checkbox for the official address 
        setEnabled("fixOfficialFlag", true);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
}


/**
 * Enables or disables unit, block and floor together.
 */
protected void setLocationDisplayInformation(
         boolean isEnabled) {
      try {
        //    enable unit,block,floor
        setEnabled("unit", isEnabled);
        setEnabled("block", isEnabled);
        setEnabled("floor", isEnabled);
        
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
}


/**
 * Chooses the default address: a corporate customer in a task that is not automatic gets
 * InstAddressTP.OT with empty fields, and every other case gets the official address. Automatic
 * means the task's activity category is ActivityCategoryTP.AU.
 */
protected ErrorCode getDefaultAddress
      () {
      try {
      // The corporate rule applies only to manual tasks, so automatic tasks of corporate customers
      // also get the official address.
      boolean isAutomaticExecution = getActivity().getTask().getActivityCategory() == ActivityCategoryTP.AU;
      // check if customer is corporate  
      if(getcustomer().getMarketSegmentVal() == MlCustomer.corporateCN && !(isAutomaticExecution)){
            setInstAddressTypeVal(InstAddressTP.OT);
            return ErrorCode.successCN;
      }
      return setOfficialAddressAsDefault();
     
       } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * The type becomes InstAddressTP.OF before loading, so it stays OF even when loading the
 * customer's address fails and message 859 is pushed.
 */
public ErrorCode setOfficialAddressAsDefault
      () {
      try {
           
            setInstAddressTypeVal(InstAddressTP.OF);
            if(getCustomerOfficialAddressDetails
            () != ErrorCode.successCN){
           IlSession.getSession().getMESSAGE_STACKVal().push(859, new TypedList(String.class), null, null, null, null, 0);
            return ErrorCode.errorCN;
            }
      return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Loads a location by id into the fields. A null id pushes message 22, an unknown id pushes 153
 * with the translated location word, and a failed copy pushes 859.
 */
protected ErrorCode getMLLOCATION(
         String iLocationId) {
      try {  
      Location lLocation = null;
      List lMsgParams = new TypedList(String.class);
      if(iLocationId == null){
        IlSession.getSession().getMESSAGE_STACKVal().push(22, new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN;
      }
      lLocation = Location.getLocationById(iLocationId);
     if(lLocation == null) {
        String lTranslatedStr = StringTranslationTP.location.getDecode(IlSession.getSession().getLocale());
        lMsgParams.add(lTranslatedStr);
        IlSession.getSession().getMESSAGE_STACKVal().push(153, lMsgParams, null, null, null, null, 0);
        return ErrorCode.errorCN;
      }
      
      if(copyObjToActivity(lLocation) != ErrorCode.successCN){
           IlSession.getSession().getMESSAGE_STACKVal().push(859, new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Loads an address by id into the fields, with the same messages as getMLLOCATION: 22 for a null
 * id, 153 naming the address for an unknown id, 859 for a failed copy.
 */
protected ErrorCode getMLADDRESS(
         String iAddressId) {
      try {
      Address lAddress = null;
    
      List lMsgParams = new TypedList(String.class);
      if(iAddressId == null){
         IlMessage msg = new IlMessage(22);
        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        return ErrorCode.errorCN;
      }
      lAddress = Address.getAddressById(iAddressId);
     if(lAddress == null) {
        StringTranslationTP.StringTranslation address = StringTranslationTP.address;
        String lTranslatedStr = address.getDecode(IlSession.getSession().getLocale());
        lMsgParams.add(lTranslatedStr);
         IlMessage msg = new IlMessage(153, lMsgParams);       
        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        return ErrorCode.errorCN;
      }
      
      if(copyObjToActivity(lAddress) != ErrorCode.successCN){
           IlMessage msg = new IlMessage(859);
        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * When the address changed after unit, block and floor were retrieved, those values no longer
 * belong to it, so they are cleared and become editable again. The invalid and changed flags are
 * reset in all cases.
 */
protected ErrorCode cleanLocationIfAddressChanged
      () {
      try {
      // if the address was changed, and the location was retrieved earlier 
    if(getIsAddressChangedVal() && getIsLocationRetrievedVal()){
        setUnitVal(null);
        setBlockVal(null);
        setFloorVal(null);
        setIsLocationRetrievedVal(false);
    }
    // Reset even when nothing was cleared, which is why handleChangedAddress leaves invalidInd
    // false for checkEntityData.
    setInvalidIndVal(false);
    setIsAddressChangedVal(false);
    
      return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
}


/**
 * Maps a type to its dispatcher slot; a null or unmatched type gives null, which callers take as
 * no saved address.
 */
protected DispAddress retrieveSpecificAddress(
         InstAddressTP.InstAddress iInstAddressType) {
      try {
    if(iInstAddressType == Address.otherCN){
        return getOtherAddressVal();
    }
          
    if(iInstAddressType == Address.officialCN){
        return getOfficialAddressVal();
    }
    if(iInstAddressType == Address.sameAsSNCN){
        return getSameAsSNAddressVal();
    }
    if(iInstAddressType ==Address.partialCN){
        return getPartialAddressVal();
    }
    if(iInstAddressType == Address.installationCN){
        return getInstAddressVal();
    }
    return null;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
}


/**
 * Stores a dispatcher in the slot of its type after tagging it with that type; an unmatched type
 * tags it and stores nothing.
 */
protected void setSpecificAddress(
         DispAddress iDisp,
         InstAddressTP.InstAddress iType) {
      try {
            // The tag is written first, so even an unmatched type changes the dispatcher's type.
            iDisp.setAddressType(iType);
        
            if(iType == Address.otherCN){
                setOtherAddressVal(iDisp);
                return;
            }
        
            if(iType == Address.officialCN){
                setOfficialAddressVal(iDisp);
                return;
            }    
            if (iType == Address.sameAsSNCN) {
                setSameAsSNAddressVal(iDisp);
                return;
            }
            if(iType == Address.partialCN){
                setPartialAddressVal(iDisp);
                return;
            }
        
             if(iType == Address.installationCN){
                setInstAddressVal(iDisp);
                return;
            }
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
}


/**
 * Builds the Address that the fields currently describe, stores it as lastAddress, takes its id as
 * addressId and records in m_isNewAddress whether the id changed. The official type without the
 * fix flag uses the customer's stored official address instead of the edited fields.
 */
public Address  getMostUpdatedMLADDRESSObj(
         ) {
      try {
       // retrieve the relevant address dispatcher
     DispAddress lDisp = retrieveSpecificAddress(getInstAddressTypeVal());
     Address lAddress = null;
   
     // copy the relevant values from the activity to object
     if(lDisp == null ){
            // A type without a saved dispatcher gets a throw-away one, which is not stored in any
            // slot.
            lDisp = DispAddress.createDisp();
     }
     // A failed copy returns null without touching lastAddress or addressId.
     if(copyActivityToObj(lDisp)!= ErrorCode.successCN){
        return null;
     }
     
      
     // retrieve the most updated address from the customer
     if(getinstAddressType() == Address.officialCN && (!getFixOfficialFlagVal())){
        // Without the fix flag the customer's official address is taken as is, so edits on the
        // official type do not reach the result.
        lAddress = getCustomerVal().getOfficialAddressVal();
     }
     else{   
    // copy the other address from the dispatcher obj
     lAddress = lDisp.getAddress();
     // The dispatcher's address is filled from the copied fields; the holder may hand back a
     // different object.
     AddressHolder lAddressH = new AddressHolder(lAddress);           lDisp.copyToAddress(lAddressH); lAddress = lAddressH.value;
     }
     // check according to the address id, if it is new or not
     m_isNewAddress= false;
     // Compared before addressId is overwritten below: for example a tab holding A1 and a result
     // with id A2 sets m_isNewAddress, so isLocationChanged then forces a new location.
     if(!lAddress.getAddressIdVal().equals(getAddressIdVal())){
            m_isNewAddress = true;
            
     }
     // Later lookups and saves reuse this stored address until the next rebuild.
     setLastAddressVal(lAddress);
     setAddressIdVal(lAddress.getAddressIdVal());
     return lAddress;
     } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
}



   /**
    * The ...Val getters call getField with the property's Attribute before the raw getter; on an
    * exception they push a message and return null, false or an empty set.
    */
   public Address getInvalidAddressVal() {
      try {
      getField(_invalidAddress);
      return getinvalidAddress();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   /**
    * Some ...Val setters, like this one, call the raw setter without setField and return successCN
    * unless it throws; the others return what setField reports.
    */
   public ErrorCode setInvalidAddressVal(Address newval) {
      try {
      setinvalidAddress(newval);
      return ErrorCode.successCN; 
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   public Address getLastAddressVal() {
      try {
      getField(_lastAddress);
      return getlastAddress();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   public ErrorCode setLastAddressVal(Address newval) {
      try {
      return setField(_lastAddress, newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   public InstAddressTP.InstAddress getInstAddressTypeVal() {
      try {
      getField(_instAddressType);
      return getinstAddressType();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   /**
    * Sets the type and mirrors it into the activity. A null value is ignored and reported as
    * success, so the type cannot be cleared this way; setDefaultValues clears it through the raw
    * setter.
    */
   public ErrorCode setInstAddressTypeVal(InstAddressTP.InstAddress newval) {
      try {
      ErrorCode lStat= null;  
        if(newval != null){
            lStat =  setField(_instAddressType, newval);
            getahi().setInstAddressTypeVal(newval);
            return lStat;
        }
        return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   
   /**
    * The ...ForGUI setters call the matching ...Val setter and discard its status.
    */
   public void setInstAddressTypeForGUI(InstAddressTP.InstAddress newval) {
      try {
      setInstAddressTypeVal(newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
   
   public String getRelatedSNVal() {
      try {
      getField(_relatedSN);
      return getrelatedSN();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   public ErrorCode setRelatedSNVal(String newval) {
      try {
      return setField(_relatedSN, newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   
   public void setRelatedSNForGUI(String newval) {
      try {
      setRelatedSNVal(newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
   
   public String getRelatedSNStoreVal() {
      try {
      getField(_relatedSNStore);
      return getrelatedSNStore();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   public ErrorCode setRelatedSNStoreVal(String newval) {
      try {
      setrelatedSNStore(newval);
      return ErrorCode.successCN; 
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   public DispAddress getOfficialAddressVal() {
      try {
      getField(_officialAddress);
      return getofficialAddress();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   public ErrorCode setOfficialAddressVal(DispAddress newval) {
      try {
      setofficialAddress(newval);
      return ErrorCode.successCN; 
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   public DispAddress getPartialAddressVal() {
      try {
      getField(_partialAddress);
      return getpartialAddress();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   public ErrorCode setPartialAddressVal(DispAddress newval) {
      try {
      setpartialAddress(newval);
      return ErrorCode.successCN; 
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   public DispAddress getSameAsSNAddressVal() {
      try {
      getField(_sameAsSNAddress);
      return getsameAsSNAddress();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   public ErrorCode setSameAsSNAddressVal(DispAddress newval) {
      try {
      setsameAsSNAddress(newval);
      return ErrorCode.successCN; 
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   public DispAddress getOtherAddressVal() {
      try {
      getField(_otherAddress);
      return getotherAddress();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   public ErrorCode setOtherAddressVal(DispAddress newval) {
      try {
      setotherAddress(newval);
      return ErrorCode.successCN; 
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   public DispAddress getInstAddressVal() {
      try {
      getField(_instAddress);
      return getinstAddress();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   public ErrorCode setInstAddressVal(DispAddress newval) {
      try {
      setinstAddress(newval);
      return ErrorCode.successCN; 
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   public String getStreetNameVal() {
      try {
      getField(_streetName);
      return getstreetName();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   public ErrorCode setStreetNameVal(String newval) {
      try {
      return setField(_streetName, newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   
   public void setStreetNameForGUI(String newval) {
      try {
      setStreetNameVal(newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
   
   public String getPostCodeVal() {
      try {
      getField(_postCode);
      return getpostCode();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   public String getDistrictVal() {
      try {
      getField(_district);
      return getdistrict();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   public String geteMailVal() {
      try {
      getField(_eMail);
      return geteMail();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   public String getFaxNumberVal() {
      try {
      getField(_faxNumber);
      return getfaxNumber();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   
   public ErrorCode setPostCodeVal(String newval) {
      try {
      return setField(_postCode, newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   public ErrorCode setPostBoxVal(String newval) {
      try {
      return setField(_postBox, newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   
   public void setPostCodeForGUI(String newval) {
      try {
      setPostCodeVal(newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
   
   public String getStreetNumberVal() {
      try {
      getField(_streetNumber);
      return getstreetNumber();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   public ErrorCode setStreetNumberVal(String newval) {
      try {
      return setField(_streetNumber, newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   
   public void setStreetNumberForGUI(String newval) {
      try {
      setStreetNumberVal(newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
   
   public String getAddressStateVal() {
      try {
      getField(_state);
      return getstate();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   public ErrorCode setAddressStateVal(String newval) {
      try {
      return setField(_state, newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   
   public void setStateForGUI(String newval) {
      try {
      setAddressStateVal(newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
   
   public String getMunicipalityVal() {
      try {
      getField(_municipality);
      return getmunicipality();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   public ErrorCode setMunicipalityVal(String newval) {
      try {
      return setField(_municipality, newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   
   public void setMunicipalityForGUI(String newval) {
      try {
      setMunicipalityVal(newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
   
   public String getUnitVal() {
      try {
      getField(_unit);
      return getunit();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   public ErrorCode setUnitVal(String newval) {
      try {
      return setField(_unit, newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   
   public void setUnitForGUI(String newval) {
      try {
      setUnitVal(newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
   
   public String getBlockVal() {
      try {
      getField(_block);
      return getblock();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   public ErrorCode setBlockVal(String newval) {
      try {
      return setField(_block, newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   
   public void setBlockForGUI(String newval) {
      try {
      setBlockVal(newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
   
   public String getFloorVal() {
      try {
      getField(_floor);
      return getfloor();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   public ErrorCode setFloorVal(String newval) {
      try {
      return setField(_floor, newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   
   public void setFloorForGUI(String newval) {
      try {
      setFloorVal(newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
   
   public Connection getTempConnectionVal() {
      try {
      getField(_tempConnection);
      return gettempConnection();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   public ErrorCode setTempConnectionVal(Connection newval) {
      try {
      return setField(_tempConnection, newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   public PartialAddressReasonTP.PartialAddressReason getPartialReasonVal() {
      try {
      getField(_partialReason);
      return getpartialReason();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   public ErrorCode setPartialReasonVal(PartialAddressReasonTP.PartialAddressReason newval) {
      try {
      return setField(_partialReason, newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   public void setPartialReasonForGUI(PartialAddressReasonTP.PartialAddressReason newval) {
      try {
      setPartialReasonVal(newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
   
   public PartialAddressReasonTP.PartialAddressReason getPartialReasonStoreVal() {
      try {
      getField(_partialReasonStore);
      return getpartialReasonStore();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   public ErrorCode setPartialReasonStoreVal(PartialAddressReasonTP.PartialAddressReason newval) {
      try {
      setpartialReasonStore(newval);
      return ErrorCode.successCN; 
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   public String getPartialReasonFreeTextStoreVal() {
      try {
      getField(_partialReasonFreeTextStore);
      return getpartialReasonFreeTextStore();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   public ErrorCode setPartialReasonFreeTextStoreVal(String newval) {
      try {
      setpartialReasonFreeTextStore(newval);
      return ErrorCode.successCN; 
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   public String getPartialReasonFreeTextVal() {
      try {
      getField(_partialReasonFreeText);
      return getpartialReasonFreeText();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   public ErrorCode setPartialReasonFreeTextVal(String newval) {
      try {
      return setField(_partialReasonFreeText, newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   
   public void setPartialReasonFreeTextForGUI(String newval) {
      try {
      setPartialReasonFreeTextVal(newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
   
   public boolean getFixOfficialFlagVal() {
      try {
      getField(_fixOfficialFlag);
      return getfixOfficialFlag();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
   }
   
   public ErrorCode setFixOfficialFlagVal(boolean newval) {
      try {
      return setField(_fixOfficialFlag, newval ? Boolean.TRUE : Boolean.FALSE);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   
   /**
    * Unchecking the fix-official box while it was checked reloads street, number, municipality,
    * post code, state and country from the customer's official address before the flag is cleared,
    * discarding the edits made under the flag.
    */
   public void setFixOfficialFlagForGUI(boolean newval) {
      try {
       if(!newval && getfixOfficialFlag()){
        setOfficialAddressDetails();
       }

      setFixOfficialFlagVal(newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
   
   /**
    * On an exception the shared empty list set is returned instead of null.
    */
   public ListSet getDispLocationsVal() {
      try {
      getField(_dispLocations);
      return getdispLocations();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return EpiCollections.EMPTY_LISTSET;
      }
   }
   
   public ErrorCode setDispLocationsVal(ListSet newval) {
      try {
      return setField(_dispLocations, newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   public boolean getValidationTeamIndVal() {
      try {
      getField(_validationTeamInd);
      return getvalidationTeamInd();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
   }
   
   public ErrorCode setValidationTeamIndVal(boolean newval) {
      try {
      return setField(_validationTeamInd, newval ? Boolean.TRUE : Boolean.FALSE);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   
   public void setValidationTeamIndForGUI(boolean newval) {
      try {
      setValidationTeamIndVal(newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
   
   public boolean getIsAddressValidateVal() {
      try {
      getField(_isAddressValidate);
      return getisAddressValidate();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
   }
   
   public ErrorCode setIsAddressValidateVal(boolean newval) {
      try {
      return setField(_isAddressValidate, newval ? Boolean.TRUE : Boolean.FALSE);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   

   public boolean getIsPressedRelatedSNVal() {
      try {
      getField(_isPressedRelatedSN);
      return getisPressedRelatedSN();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
   }
   
   public ErrorCode setIsPressedRelatedSNVal(boolean newval) {
      try {
      setisPressedRelatedSN(newval);
      return ErrorCode.successCN; 
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   public boolean getIsIAavailableVal() {
      try {
      getField(_isIAavailable);
      return getisIAavailable();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
   }
   
   public ErrorCode setIsIAavailableVal(boolean newval) {
      try {
      setisIAavailable(newval);
      return ErrorCode.successCN; 
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   public boolean getOfficialAsInstVal() {
      try {
      getField(_officialAsInst);
      return getofficialAsInst();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
   }
   
   public ErrorCode setOfficialAsInstVal(boolean newval) {
      try {
      setofficialAsInst(newval);
      return ErrorCode.successCN; 
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   
   public void setOfficialAsInstForGUI(boolean newval) {
      try {
      setOfficialAsInstVal(newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
   
   public boolean getIsReservedVal() {
      try {
      getField(_isReserved);
      return getisReserved();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
   }
   
   public ErrorCode setIsReservedVal(boolean newval) {
      try {
      return setField(_isReserved, newval ? Boolean.TRUE : Boolean.FALSE);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   public boolean getIsLocationRetrievedVal() {
      try {
      getField(_isLocationRetrieved);
      return getisLocationRetrieved();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
   }
   
   public ErrorCode setIsLocationRetrievedVal(boolean newval) {
      try {
      return setField(_isLocationRetrieved, newval ? Boolean.TRUE : Boolean.FALSE);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   
   public void setIsLocationRetrievedForGUI(boolean newval) {
      try {
      setIsLocationRetrievedVal(newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
   
   public boolean getIsAddressChangedVal() {
      try {
      getField(_isAddressChanged);
      return getisAddressChanged();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
   }
   
   public ErrorCode setIsAddressChangedVal(boolean newval) {
      try {
      return setField(_isAddressChanged, newval ? Boolean.TRUE : Boolean.FALSE);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   
   public boolean getInvalidIndVal() {
      try {
      getField(_invalidInd);
      return getinvalidInd();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
   }
   
   public ErrorCode setInvalidIndVal(boolean newval) {
      try {
      return setField(_invalidInd, newval ? Boolean.TRUE : Boolean.FALSE);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   
   public String getCountryVal() {
      try {
      getField(_country);
      return getcountry();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   public ErrorCode setCountryVal(String newval) {
      try {
      return setField(_country, newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   
   
   public void setCountryForGui(String newval) {
      try {
      setCountryVal(newval);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
   
   //////////////////////////////////////////////////////////////////
   //          get/set  of the Relation attributes:
   //////////////////////////////////////////////////////////////////

   public String getAddressIdVal() {
      try {
          getField(_addressId);
          return getaddressId();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   public ErrorCode setAddressIdVal(String newval) {
       try{
          return setField(_addressId, newval);
       }
       catch(Exception e){
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
      
   }
   public String getLocationIdVal() {
      try {
          getField(_locationId);
          return getlocationId();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   public ErrorCode setLocationIdVal(String newval) {
       try{
          return setField(_locationId, newval);
       }
       catch(Exception e){
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   


   public MlCustomer getCustomerVal() {
      try {
          getField(_customer);
          return getcustomer();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   public ErrorCode setCustomerVal(MlCustomer newval) {
       try{
          setcustomer(newval);
          return ErrorCode.successCN;
       }
       catch(Exception e){
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   

   public OmOrder getOrderVal() {
      try {
          getField(_order);
          return getorder();
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   public ErrorCode setOrderVal(OmOrder newval) {
       try{
          setorder(newval);
          return ErrorCode.successCN;
       }
       catch(Exception e){
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

/**
 * Copies street, number, municipality, post code, state and country from the customer's official
 * address through the raw setters; ids, district, name and contact fields are not touched. A
 * customer without an official address pushes message 861.
 */
protected ErrorCode setOfficialAddressDetails() {
      try {
          Address lOfficialAddress = null;
          lOfficialAddress = getCustomerVal().getOfficialAddressVal();
          if(lOfficialAddress == null) {
           IlMessage msg = new IlMessage(861, new TypedList(String.class), false);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
          } 

          setstreetName(lOfficialAddress.getStreetVal());
          setstreetNumber(lOfficialAddress.getStreetNumberVal());
          setmunicipality(lOfficialAddress.getMunicipalityVal());
          setpostCode(lOfficialAddress.getPostCodeVal());
          setstate(lOfficialAddress.getAddressState());
          setcountry(lOfficialAddress.getCountryVal());
          
          return ErrorCode.successCN;
     } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
     }
}


}
