package mellano.oms.osact.general;

import mellano.core.mapping.Mappable;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.oms.ahi.Displayable;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.InstAddressTP;
import mellano.oms.infra.domains.PartialAddressReasonTP;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.AddressHolder;

/**
 * <BOClassName>DispAddress</BOClassName>
 */
public abstract class DispAddress extends Displayable implements
		BusinessObject, OnCreate, NonTransactional, Mappable {

	public static final String atch$DispAddress$PrimaryKey 
	= "ObjName";
	public static final String atch$locations$ImplementationClass
	= "ArrayList";

	/**
	 * Looks up a persisted DispAddress by primary key. Failures are not caught here, unlike in the
	 * accessors below, so they reach the caller.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispAddress.class, pk);
	}

	/**
	 * Any DataManagerException propagates to the caller. Nothing is pushed to the session message
	 * stack, unlike the wrapped accessors.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(DispAddress.class, pk);
	}

	/**
	 * initialize default value of the needed attributes
	 * 
	 */
	@Override
	public void onCreate() {
		// The parent's initialisation runs first, so the defaults below are applied last. The four
		// indicators start as false and the four free-text fields as null. Every other attribute,
		// including the address fields and the linked Address, keeps its default.
		super.onCreate();
		setm_blackListInd(false);
		setm_invalidAddressInd(false);
		setm_fixOfficialInd(false);
		setm_emailAddress(null);
		setm_careOfName(null);
		setm_faxNumber(null);
		setm_relatedSN(null);
		setm_validationTeamInd(false);
	}

	protected abstract String getm_addressId();
	protected abstract void setm_addressId(String iValue);
	protected abstract InstAddressTP.InstAddress getm_addressType();
	protected abstract void setm_addressType(InstAddressTP.InstAddress iValue);
	protected abstract String getm_country();
	protected abstract void setm_country(String iValue);
	protected abstract String getm_state();
	protected abstract void setm_state(String iValue);
	protected abstract String getm_district();
	protected abstract void setm_district(String iValue);
	protected abstract String getm_municipality();
	protected abstract void setm_municipality(String iValue);
	protected abstract String getm_streetName();
	protected abstract void setm_streetName(String iValue);
	protected abstract String getm_streetNumber();
	protected abstract void setm_streetNumber(String iValue);
	protected abstract String getm_postCode();
	protected abstract void setm_postCode(String iValue);
	protected abstract String getm_name();
	protected abstract void setm_name(String iValue);
	protected abstract String getm_postOfficeBox();
	protected abstract void setm_postOfficeBox(String iValue);
	protected abstract PartialAddressReasonTP.PartialAddressReason getm_partialReason();
	protected abstract void setm_partialReason(PartialAddressReasonTP.PartialAddressReason iValue);
	protected abstract String getm_partialReasonFreeText();
	protected abstract void setm_partialReasonFreeText(String iValue);
	protected abstract boolean getm_blackListInd();
	protected abstract void setm_blackListInd(boolean iValue);
	protected abstract boolean getm_invalidAddressInd();
	protected abstract void setm_invalidAddressInd(boolean iValue);
	protected abstract boolean getm_fixOfficialInd();
	protected abstract void setm_fixOfficialInd(boolean iValue);
	protected abstract String getm_emailAddress();
	protected abstract void setm_emailAddress(String iValue);
	protected abstract String getm_careOfName();
	protected abstract void setm_careOfName(String iValue);
	protected abstract String getm_faxNumber();
	protected abstract void setm_faxNumber(String iValue);
	protected abstract String getm_relatedSN();
	protected abstract void setm_relatedSN(String iValue);
	protected abstract boolean getm_validationTeamInd();
	protected abstract void setm_validationTeamInd(boolean iValue);
	protected abstract Address getm_address();
	protected abstract void setm_address(Address iValue);
	protected abstract ListSet getlocations();
	protected abstract void setlocations(ListSet iValue);

	/**
	 * Each handle is resolved by name from this class. The string must match the attribute behind
	 * the getm_/setm_ pair with the same suffix, because every public setter writes through
	 * setField with these handles.
	 */
	public static final Attribute _m_addressId = Utils.requireAttribute(
			DispAddress.class, "m_addressId");
	public static final Attribute _m_addressType = Utils.requireAttribute(
			DispAddress.class, "m_addressType");
	public static final Attribute _m_country = Utils.requireAttribute(
			DispAddress.class, "m_country");
	public static final Attribute _m_state = Utils.requireAttribute(
			DispAddress.class, "m_state");
	public static final Attribute _m_district = Utils.requireAttribute(
			DispAddress.class, "m_district");
	public static final Attribute _m_streetName = Utils.requireAttribute(
			DispAddress.class, "m_streetName");
	public static final Attribute _m_municipality = Utils.requireAttribute(
			DispAddress.class, "m_municipality");
	public static final Attribute _m_streetNumber = Utils.requireAttribute(
			DispAddress.class, "m_streetNumber");
	public static final Attribute _m_postCode = Utils.requireAttribute(
			DispAddress.class, "m_postCode");
	public static final Attribute _m_name = Utils.requireAttribute(
			DispAddress.class, "m_name");
	public static final Attribute _m_postOfficeBox = Utils.requireAttribute(
			DispAddress.class, "m_postOfficeBox");
	public static final Attribute _m_partialReason = Utils.requireAttribute(
			DispAddress.class, "m_partialReason");
	public static final Attribute _m_partialReasonFreeText = Utils
	.requireAttribute(DispAddress.class, "m_partialReasonFreeText");
	public static final Attribute _m_blackListInd = Utils.requireAttribute(
			DispAddress.class, "m_blackListInd");
	public static final Attribute _m_invalidAddressInd = Utils
	.requireAttribute(DispAddress.class, "m_invalidAddressInd");
	public static final Attribute _m_fixOfficialInd = Utils.requireAttribute(
			DispAddress.class, "m_fixOfficialInd");
	public static final Attribute _m_emailAddress = Utils.requireAttribute(
			DispAddress.class, "m_emailAddress");
	public static final Attribute _m_careOfName = Utils.requireAttribute(
			DispAddress.class, "m_careOfName");
	public static final Attribute _m_faxNumber = Utils.requireAttribute(
			DispAddress.class, "m_faxNumber");
	public static final Attribute _m_relatedSN = Utils.requireAttribute(
			DispAddress.class, "m_relatedSN");
	public static final Attribute _m_validationTeamInd = Utils
	.requireAttribute(DispAddress.class, "m_validationTeamInd");
	public static final Attribute _m_address = Utils.requireAttribute(
			DispAddress.class, "m_address");

	/** 
	 * Creates a new anonymous DispAddress object.
	 * <br/><Br/>
	 * @return DispAddress, or null if it could not be created
	 */
	public static DispAddress createDisp() {
		// Both failure paths return null after pushing a message. Message 602 is pushed when the
		// factory yields nothing, and 3009 when it throws. Callers must test for null and read the
		// message stack for the cause.
		try {
			DispAddress lNewDisp = null;
			{
				// The object is created anonymously, without a primary key, unlike create and
				// createDispMatchObj.
				lNewDisp = (DispAddress) Factory.CreateAnon(DispAddress.class);
				}
			if (lNewDisp != null) {
				return lNewDisp;
			} else {
				IlMessage msg = new IlMessage(602, DispAddress.class);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/** 
	 * Address Holder is passed as a parameter so the found / created Address can be handed back.
    The routine looks for an existing Address object that matches the identifying attributes
    of this DispAddress. If no Address object was found, it creates a new one.
    The details of this DispAddress (country, municipality, street, street number, post office box,
    name, district, invalid address indicator, partial reason and description, email address,
    fax number, post code, state and related SN) are copied to the Address. If the Address has
    no AddressId, it gets the string form of this DispAddress.
    The found / created Address is then linked to this DispAddress and placed in the holder.
	 * 
	 * @param oAddress AddressHolder used as placholder to hold a copy of address.
	 * @return ErrorCode.successCN in case of success, other wise ErrorCode.errorCN
	 */
	public ErrorCode copyToAddress(AddressHolder oAddress) {
		// If oAddress is null, reading oAddress.value throws. That exception is caught below,
		// message 3009 is pushed and errorCN is returned.
		try {
			Address lAddress = null;
			String lAddressId = null;
			{
				// A matching Address is searched for first, so an existing one is reused and
				// updated. A new Address is created only when the search finds none.
				oAddress.value = Address.queryByIdentifyingAtrs(this);
				}
			if (oAddress.value == null) 
			{
				lAddress = Address.createAddress();
				// On this path the holder is left holding null and no message is pushed here. Any
				// message comes from createAddress itself.
				if (lAddress == null) 
				{
					
					return ErrorCode.errorCN;
				}
				oAddress.value = lAddress;
			}

			// The || chain stops at the first setter that returns errorCN. Fields before it have
			// already been written to the Address in the holder. That partly updated Address stays
			// in the holder but is not linked to this DispAddress, because setAddress is only
			// reached after the whole chain succeeds.
			if((oAddress.value.setCountryVal(this.getCountry())== ErrorCode.errorCN)
					||(oAddress.value.setMunicipalityVal(this.getMunicipality())== ErrorCode.errorCN)     
					||  (oAddress.value.setStreetVal(this.getStreetName())== ErrorCode.errorCN)
					|| (oAddress.value.setStreetNumberVal(this.getStreetNumber())== ErrorCode.errorCN)
					|| (oAddress.value.setPostOfficeBoxVal(this.getPostOfficeBox())== ErrorCode.errorCN)
					|| (oAddress.value.setNameVal(this.getName())== ErrorCode.errorCN )
					|| (oAddress.value.setDistrictVal(this.getDistrict())== ErrorCode.errorCN )
					|| (oAddress.value.setInvalidAddressIndVal(this.getInvalidAddressInd()) == ErrorCode.errorCN)
					|| (oAddress.value.setPartialReasonVal(this.getPartialReason()) == ErrorCode.errorCN)
					|| (oAddress.value.setPartialReasonDescriptionVal(this.getPartialReasonFreeText()) == ErrorCode.errorCN)
					|| (oAddress.value.setEmailAddressVal(this.getEmailAddress()) == ErrorCode.errorCN)
					|| (oAddress.value.setFaxNumberVal(this.getFaxNumber()) == ErrorCode.errorCN)
					|| (oAddress.value.setPostCodeVal(this.getPostCode()) == ErrorCode.errorCN)
					|| (oAddress.value.setAddressState(this.getAddressState()) == ErrorCode.errorCN)
					|| (oAddress.value.setRelatedSNVal(this.getRelatedSN()) == ErrorCode.errorCN))
			{

				return ErrorCode.errorCN;
			}
			String localState = this.getAddressState(); 
			if (localState != null)
			{
				oAddress.value.setAddressState(localState);
			}
			// AddressId cannot be null
			lAddressId = oAddress.value.getAddressIdVal();
			// An identifier the Address already carries is kept. Only an Address without one gets
			// this DispAddress's string form, so a reused Address never has its ID replaced.
			if(lAddressId == null)
			{
				oAddress.value.setAddressIdVal(Utils.strCast(this));
			}

			// The link is made only after every field has been copied. The same Address is then
			// referenced both by the holder and by this DispAddress.
			setAddress(oAddress.value);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}

	/** 
	 * Copies the details of the given Address object into this DispAddress,
	 * resets the fix official indicator and the care-of name, and links the Address.
	 * If iAddress is null, a message is pushed and ErrorCode.errorCN is returned.
	 * @param iAddress Address
	 * @return ErrorCode.successCN in case of success, other wise ErrorCode.errorCN
	 */


	public ErrorCode copyFromAddress(Address iAddress) {
		try {

			// A null source changes no field. It pushes message 22 on the session stack and
			// returns errorCN.
			if (iAddress == null) {

				IlSession.getSession().getMESSAGE_STACKVal().push(22, new TypedList(
						String.class), null, null, null, null, 0); 
				return ErrorCode.errorCN;
			} else {
				// The || chain stops at the first setter returning errorCN, leaving earlier fields
				// already overwritten. The fix official indicator and the care-of name are cleared
				// rather than copied, so values from an earlier address do not carry over. The
				// link to iAddress is set near the end, after the address fields have been copied.
				// The state is written last.
				if((setAddressId(iAddress.getAddressIdVal()) == ErrorCode.errorCN)
						|| (setCountry (iAddress.getCountryVal()) == ErrorCode.errorCN)
						|| (setMunicipality(iAddress.getMunicipalityVal()) == ErrorCode.errorCN)
						|| (setStreetName(iAddress.getStreetVal()) == ErrorCode.errorCN) 
						|| (setStreetNumber((iAddress.getStreetNumberVal())) == ErrorCode.errorCN)
						|| (setPostOfficeBox((iAddress.getPostOfficeBoxVal())) == ErrorCode.errorCN)
						|| (setPartialReason (iAddress.getPartialReasonVal()) == ErrorCode.errorCN)
						|| (setPartialReasonFreeText(iAddress.getPartialReasonDescriptionVal()) == ErrorCode.errorCN)
						|| (setPostCode(iAddress.getPostCodeVal()) == ErrorCode.errorCN)
						|| (setDistrict(iAddress.getDistrictVal()) == ErrorCode.errorCN)
						|| (setRelatedSN(iAddress.getRelatedSNVal()) == ErrorCode.errorCN)
						|| (setEmailAddress(iAddress.getEmailAddressVal()) == ErrorCode.errorCN)
						|| (setFaxNumber(iAddress.getFaxNumberVal()) == ErrorCode.errorCN)
						|| (setName(iAddress.getNameVal()) == ErrorCode.errorCN) 
						|| (setFixOfficialInd(false) == ErrorCode.errorCN) 
						|| (setCareOfName(null) == ErrorCode.errorCN)
						|| (setAddress(iAddress) == ErrorCode.errorCN)
						|| (setAddressState(iAddress.getAddressState()) == ErrorCode.errorCN))
				{
					return ErrorCode.errorCN;

				} 
				return ErrorCode.successCN;
			}

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}


	/**
	 * Creates a new DispAddress Object and copy its contents from 
	 * given Address Object.
	 * 
	 * @param iAddressObj
	 * @param iAddressType
	 * @return the created DisPAddress object
	 */
	public static DispAddress createDispMatchObj( Address iAddressObj,
			InstAddressTP.InstAddress iAddressType) {
		try {
			DispAddress lNewDisp = null;

			// A null source yields null without pushing any message. Callers cannot tell this case
			// from a failure by looking at the stack.
			if(iAddressObj == null)
			{
				return null;
			}
			// The new object is keyed by the string form of the given Address. If the factory
			// returns null, the next line throws. The catch below then pushes message 3009 and
			// returns null.
			lNewDisp = (DispAddress) Factory.New("mellano.oms.osact.general.DispAddress",Utils.strCast(iAddressObj));
			// The ErrorCode of each setter here is not checked. A setter that reports errorCN does
			// not stop creation, and the object is still returned.
			lNewDisp.setAddressType(iAddressType);
			lNewDisp.setAddress(iAddressObj);

			// Only this subset of fields is taken from the Address. The ID, name, district, email,
			// fax and related SN are not copied here, unlike in copyFromAddress.
			lNewDisp.setCountry(iAddressObj.getCountryVal());
			lNewDisp.setAddressState(iAddressObj.getAddressState());
			lNewDisp.setMunicipality(iAddressObj.getMunicipalityVal());
			lNewDisp.setStreetName(iAddressObj.getStreetVal());
			lNewDisp.setStreetNumber(iAddressObj.getStreetNumberVal());
			lNewDisp.setPostCode(iAddressObj.getPostCodeVal());
			lNewDisp.setPostOfficeBox(iAddressObj.getPostOfficeBoxVal());
			lNewDisp.setPartialReason(iAddressObj.getPartialReasonVal());
			lNewDisp.setPartialReasonFreeText(iAddressObj.getPartialReasonDescriptionVal());
			lNewDisp.setAddressState(iAddressObj.getAddressState());
			// The hook runs after all copying, so an override sees the filled-in fields and can
			// replace them. An exception thrown by the hook is caught below and makes this method
			// return null.
			lNewDisp.customInit(iAddressObj, iAddressType);
			return lNewDisp;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}
	
	/**
	 * Can be overridden to implement custom logic
	 *
	 * @param iAddressObj
	 * @param iAddressType
	 */
	public void customInit(Address iAddressObj, InstAddressTP.InstAddress iAddressType){
		//OVERRIDE IF NEEDED
	}


	/**
	 * @return String m_addressId
	 */
	public String getAddressId() {
		try {
			// All getters follow one rule. An exception is turned into message 3009 on the session
			// stack and a null result. A null therefore means either an unset attribute or a
			// failed read, and the stack tells which.
			return getm_addressId();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Setter method of m_addressId attribute
	 * @param String newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setAddressId(String newval) {
		try {
			// All setters return the ErrorCode from setField. An exception instead pushes message
			// 3009 and yields errorCN, so callers can chain setters with || as the copy methods
			// do.
			return setField(_m_addressId, newval);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @return InstAddressTP.InstAddress m_addressType
	 */
	public InstAddressTP.InstAddress getAddressType() {
		try {
			return getm_addressType();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Setter method of m_addressType attribute
	 * @param InstAddressTP.InstAddress newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setAddressType( InstAddressTP.InstAddress newval) {
		try {
			return setField(_m_addressType, newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @return String m_country
	 */
	public String getCountry() {
		try {
			return getm_country();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Setter method of m_country attribute
	 * @param String newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setCountry(String newval) {
		try {
			return setField(_m_country, newval);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @return String m_state
	 */
	public String getAddressState() {
		try {
			// The state accessors use the name AddressState but read and write m_state through
			// _m_state.
			return getm_state();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Setter method of m_state attribute
	 * @param String newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setAddressState(String newval) {
		try {
			return setField(_m_state, newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @return String m_district
	 */
	public String getDistrict() {
		try {
			return getm_district();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Setter method of m_district attribute
	 * @param String newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setDistrict(String newval) {
		try {
			return setField(_m_district, newval);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @return String m_municipality
	 */
	public String getMunicipality() {
		try {
			return getm_municipality();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Setter method of m_municipality attribute
	 * @param String newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setMunicipality(String newval) {
		try {
			return setField(_m_municipality, newval);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @return String m_streetName
	 */
	public String getStreetName() {
		try {
			return getm_streetName();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Setter method of m_streetName attribute
	 * @param String newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setStreetName(String newval) {
		try {
			return setField(_m_streetName, newval);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @return String m_streetNumber
	 */
	public String getStreetNumber() {
		try {
			return getm_streetNumber();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Setter method of m_streetNumber attribute
	 * @param String newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setStreetNumber(String newval) {
		try {
			return setField(_m_streetNumber, newval);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @return String m_postCode
	 */
	public String getPostCode() {
		try {
			return getm_postCode();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Setter method of m_postCode attribute
	 * @param String newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setPostCode(String newval) {
		try {
			return setField(_m_postCode, newval);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @return String m_name
	 */
	public String getName() {
		try {
			return getm_name();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Setter method of m_name attribute
	 * @param String newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setName(String newval) {
		try {
			return setField(_m_name, newval);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @return String m_postOfficeBox
	 */
	public String getPostOfficeBox() {
		try {
			return getm_postOfficeBox();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Setter method of m_postOfficeBox attribute
	 * @param String newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setPostOfficeBox(String newval) {
		try {
			return setField(_m_postOfficeBox, newval);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @return PartialAddressReasonTP.PartialAddressReason m_partialReason
	 */
	public PartialAddressReasonTP.PartialAddressReason getPartialReason() {
		try {
			return getm_partialReason();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Setter method of m_partialReason attribute
	 * @param PartialAddressReasonTP.PartialAddressReason newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setPartialReason( PartialAddressReasonTP.PartialAddressReason newval) {
		try {
			return setField(_m_partialReason, newval);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @return String m_partialReasonFreeText
	 */
	public String getPartialReasonFreeText() {
		try {
			return getm_partialReasonFreeText();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Setter method of m_partialReasonFreeText attribute
	 * @param String newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setPartialReasonFreeText(String newval) {
		try {
			return setField(_m_partialReasonFreeText, newval);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @return boolean m_blackListInd
	 */
	public boolean getBlackListInd() {
		try {
			// A failed read also returns false, the same value as an unset indicator. The message
			// stack is the only way to tell the two apart.
			return getm_blackListInd();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Setter method of m_blackListInd attribute
	 * @param boolean newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setBlackListInd(boolean newval) {
		try {
			// setField takes an object, so the primitive is passed as one of the shared Boolean
			// constants.
			return setField(_m_blackListInd, newval ? Boolean.TRUE : Boolean.FALSE);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @return boolean m_invalidAddressInd
	 */
	public boolean getInvalidAddressInd() {
		try {
			return getm_invalidAddressInd();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Setter method of m_invalidAddressInd attribute
	 * @param boolean newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setInvalidAddressInd(boolean newval) {
		try {
			return setField(_m_invalidAddressInd, newval ? Boolean.TRUE : Boolean.FALSE);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @return boolean m_fixOfficialInd
	 */
	public boolean getFixOfficialInd() {
		try {
			return getm_fixOfficialInd();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Setter method of m_fixOfficialInd attribute
	 * @param boolean newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setFixOfficialInd( boolean newval) {
		try {
			return setField(_m_fixOfficialInd, newval ? Boolean.TRUE : Boolean.FALSE);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @return String m_emailAddress
	 */
	public String getEmailAddress() {
		try {
			return getm_emailAddress();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Setter method of m_emailAddress attribute
	 * @param String newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setEmailAddress(String newval) {
		try {
			return setField(_m_emailAddress, newval);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @return String m_careOfName
	 */
	public String getCareOfName() {
		try {
			return getm_careOfName();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Setter method of m_careOfName attribute
	 * @param String newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setCareOfName(String newval) {
		try {
			return setField(_m_careOfName, newval);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @return String m_faxNumber
	 */
	public String getFaxNumber() {
		try {
			return getm_faxNumber();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Setter method of m_faxNumber attribute
	 * @param String newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setFaxNumber(String newval) {
		try {
			return setField(_m_faxNumber, newval);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @return String m_relatedSN
	 */
	public String getRelatedSN() {
		try {
			return getm_relatedSN();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * @return boolean m_validationTeamInd
	 */
	public boolean getValidationTeamInd() {
		try {
			getField(_m_validationTeamInd);
			return getm_validationTeamInd();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Setter method of m_validationTeamInd attribute
	 * @param boolean newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setValidationTeamInd(boolean newval) {
		try {
			return setField(_m_validationTeamInd, newval ? Boolean.TRUE : Boolean.FALSE);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Setter method of m_relatedSN attribute
	 * @param String newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setRelatedSN(String newval) {
		try {
			return setField(_m_relatedSN, newval);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @return Address
	 */
	public Address getAddress() {
		try {
			return getm_address();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Setter method of m_address attribute
	 * @param Address newval
	 * @return ErrorCode - errorCN  or  successCN
	 */
	public ErrorCode setAddress(Address newval) {
		try {
			// This link is written by copyToAddress and copyFromAddress after their field copies,
			// and by createDispMatchObj before its copies.
			return setField(_m_address, newval);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

}
