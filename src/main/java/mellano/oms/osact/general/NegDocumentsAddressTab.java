package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.RE;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.ahi.Displayable;
import mellano.oms.ahi.QuantitySelection;
import mellano.oms.ahi.SelectionCallback;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.DocAddressTypeTP;
import mellano.oms.infra.domains.DocumentTreatmentTP;
import mellano.oms.infra.domains.InstAddressTP;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.infra.domains.TitleTP;
import mellano.oms.oem.OmDocInfo;
import mellano.oms.oem.OmFilter;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oem.OmStatus;
import mellano.oms.oem.OmStatusHolder;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.AddressHolder;
import mellano.oms.osmediation.Location;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The abstract get/set pairs below are the raw stored properties; the public *Val accessors near
 * the end wrap them with getField and setField and turn exceptions into message 3009, so the
 * address logic in between calls the *Val forms almost everywhere.
 */
public abstract class NegDocumentsAddressTab extends DisplayBase implements Persistent, NonTransactional, OnCreate {
    
    public static final String atch$NegDocumentsAddressTab$NoTransaction = "yes";
    public static final String atch$NegDocumentsAddressTab$PrimaryKey = "ObjName";
    /**
     * Shared by every instance and built once in the static block below; validateEmailAddress is
     * the only method here that matches against it.
     */
    protected static RE emailPT;
    static {
        // If the pattern cannot be built, the exception is printed and rethrown as an unchecked
        // exception, so the class fails to initialize and no instance can be created.
        try {
            emailPT = new RE("^[-A-Za-z0-9._)(]{1,}@[-A-Za-z0-9._)(]{1,}\\.[-A-Za-z0-9._)(]{1,}$");
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Lookup and creation both go through the data manager singleton, keyed by this class and a
     * primary-key string; only create declares DataManagerException, and both results are cast to
     * IlEntity.
     */
    public static IlEntity find (String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(NegDocumentsAddressTab.class, pk);
    }

    public static IlEntity create (String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(NegDocumentsAddressTab.class, pk);
    }



    /**
     * a place to init object attributes
     * @see mellano.epi.reflect.OnCreate#onCreate()
     */
    @Override
    public void onCreate() {
        // The parent's initialization runs first; then every stored reference is set to null and
        // every flag to false, so a new instance starts with no address type, no cached addresses
        // and no activity reference. isAddressChanged, district and ParialReasonDesc are not set
        // here, while setDefaultValues does set isAddressChanged to true.
        super.onCreate();
        setaddressType((DocAddressTypeTP.DocAddressType)null);
        setlastAddress((Address)null);
        setlastLocation((Location)null);
        setofficialAddress((DispAddress)null);
        setinstAddress((DispAddress)null);
        setinstLocation((DispLocation)null);
        setpoBoxAddress((DispAddress)null);
        setotherAddress((DispAddress)null);
        setotherLocation((DispLocation)null);
        setelectronicAddress((DispAddress)null);
        setfaxAddress((DispAddress)null);
        setinvalidAddress((Address)null);
        settempDocAddress((DispAddress)null);
        settempDocLocation((DispLocation)null);
        setstreetName((String)null);
        setpostCode((String)null);
        setstreetNumber((String)null);
        setcountry((String)null);
        setstate((String)null);
        setmunicipality((String)null);
        setunit((String)null);
        setname((String)null);
        setblock((String)null);
        setfloor((String)null);
        setboxNR((String)null);
        setemailAddress((String)null);
        setfaxNumber((String)null);
        setcareOfName((String)null);
        setvalidationTeamInd(false);
        setorderAction((OmOrderAction)null);
        setproduct((ApItem)null);
        setahi((NegotiateDocuments)null);
        setisOpenForValidationTeam(false);
        setisEnableValidateButton(false);
        setisAddressValidate(false);
        setaddressId((String)null);
        setlocationId((String)null);
        setinstAddressId((String)null);
        setinstLocationId((String)null);
        setisInvalid(false);
        setisSNSecret(false);
    }

    /**
     * Each Attribute constant names one persistent property; the *Val accessors pass it to
     * getField before reading the raw property, or to setField instead of calling the raw setter.
     */
    public static final Attribute _addressType = Utils.requireAttribute(NegDocumentsAddressTab.class, "addressType");
    /**
     *  Document address type. Can be installation, official, P.O Box, Fax,
     *  Electronic or other.
     *  <p>
     *  <b>Getter</b><br>
     */
    public abstract DocAddressTypeTP.DocAddressType getaddressType();

    /**
     * @see #getaddressType()
     */
    public abstract void setaddressType(DocAddressTypeTP.DocAddressType addressType);

    /**
     * Address entity most recently produced from the tab fields, by getMostUpdatedMLADDRESSObj or
     * by copyClassAttrToObj when given an Address; edit reads it to fill the document info and to
     * decide whether the address is invalid.
     */
    public static final Attribute _lastAddress = Utils.requireAttribute(NegDocumentsAddressTab.class, "lastAddress");
    protected abstract Address getlastAddress();

    protected abstract void setlastAddress(Address lastAddress);

    /**
     * Location entity most recently built from the block, floor and unit fields;
     * getMostUpdatedMLADDRESSObj passes it to copyToLocation as the starting point for the next
     * build and links the result to the new address.
     */
    public static final Attribute _lastLocation = Utils.requireAttribute(NegDocumentsAddressTab.class, "lastLocation");
    protected abstract Location getlastLocation();

    protected abstract void setlastLocation(Location lastLocation);

    /**
     * Per-type cache: each document address type has its own display address slot, filled by
     * setSpecificAddress and read back by retrieveSpecificAddress, so switching to another type
     * and back restores what had been entered for the first type.
     */
    public static final Attribute _officialAddress = Utils.requireAttribute(NegDocumentsAddressTab.class, "officialAddress");
    protected abstract DispAddress getofficialAddress();

    protected abstract void setofficialAddress(DispAddress officialAddress);

    /**
     * Installation display address; setInstallationAddressAsDefault reuses it when present and
     * otherwise builds it from the saved installation ids through createCurrentAddressDisp.
     */
    public static final Attribute _instAddress = Utils.requireAttribute(NegDocumentsAddressTab.class, "instAddress");
    protected abstract DispAddress getinstAddress();

    protected abstract void setinstAddress(DispAddress instAddress);

    /**
     * Only the installation and other types keep a location cache; setSpecificLocation and
     * retrieveSpecificLocation ignore every other address type.
     */
    public static final Attribute _instLocation = Utils.requireAttribute(NegDocumentsAddressTab.class, "instLocation");
    protected abstract DispLocation getinstLocation();

    protected abstract void setinstLocation(DispLocation instLocation);

    public static final Attribute _poBoxAddress = Utils.requireAttribute(NegDocumentsAddressTab.class, "poBoxAddress");
    protected abstract DispAddress getpoBoxAddress();

    protected abstract void setpoBoxAddress(DispAddress poBoxAddress);

    public static final Attribute _otherAddress = Utils.requireAttribute(NegDocumentsAddressTab.class, "otherAddress");
    protected abstract DispAddress getotherAddress();

    protected abstract void setotherAddress(DispAddress otherAddress);

    public static final Attribute _otherLocation = Utils.requireAttribute(NegDocumentsAddressTab.class, "otherLocation");
    protected abstract DispLocation getotherLocation();

    protected abstract void setotherLocation(DispLocation otherLocation);

    public static final Attribute _electronicAddress = Utils.requireAttribute(NegDocumentsAddressTab.class, "electronicAddress");
    protected abstract DispAddress getelectronicAddress();

    protected abstract void setelectronicAddress(DispAddress electronicAddress);

    public static final Attribute _faxAddress = Utils.requireAttribute(NegDocumentsAddressTab.class, "faxAddress");
    protected abstract DispAddress getfaxAddress();

    protected abstract void setfaxAddress(DispAddress faxAddress);

    /**
     * Filled by getAddressTypeDetails when the document info has no send address and the invalid
     * address id resolves to an address entity; it is not copied back into the tab fields.
     */
    public static final Attribute _invalidAddress = Utils.requireAttribute(NegDocumentsAddressTab.class, "invalidAddress");
    /**
     *  The document address that was found to be invalid.
     */
    protected abstract Address getinvalidAddress();

    protected abstract void setinvalidAddress(Address invalidAddress);

    /**
     * Display address of the type currently shown; setSpecificAddress points it at every address
     * it registers, and copyClassAttrToObj uses it when called with null.
     */
    public static final Attribute _tempDocAddress = Utils.requireAttribute(NegDocumentsAddressTab.class, "tempDocAddress");
    protected abstract DispAddress gettempDocAddress();

    protected abstract void settempDocAddress(DispAddress tempDocAddress);

    /**
     * Display location of the type currently shown; getMostUpdatedMLADDRESSObj refills it from the
     * block, floor and unit fields except for a consolidated order unit.
     */
    public static final Attribute _tempDocLocation = Utils.requireAttribute(NegDocumentsAddressTab.class, "tempDocLocation");
    protected abstract DispLocation gettempDocLocation();

    protected abstract void settempDocLocation(DispLocation tempDocLocation);

    public static final Attribute _streetName = Utils.requireAttribute(NegDocumentsAddressTab.class, "streetName");
    /**
     *  Document address street name.
     *  <p>
     *  <b>Getter</b><br>
     */
    public abstract String getstreetName();

    /**
     * @see #getstreetName()
     */
    public abstract void setstreetName(String streetName);

    public static final Attribute _postCode = Utils.requireAttribute(NegDocumentsAddressTab.class, "postCode");
    /**
     *  Document address post code.
     *  <p>
     *  <b>Getter</b><br>
     */
    public abstract String getpostCode();

    /**
     * @see #getpostCode()
     */
    public abstract void setpostCode(String postCode);

    public static final Attribute _streetNumber = Utils.requireAttribute(NegDocumentsAddressTab.class, "streetNumber");
    /**
     *  Document address street number.
     *  <p>
     *  <b>Getter</b><br>
     */
    public abstract String getstreetNumber();

    /**
     * @see #getstreetNumber()
     */
    public abstract void setstreetNumber(String streetNumber);

    public static final Attribute _country = Utils.requireAttribute(NegDocumentsAddressTab.class, "country");
    /**
     *  Document address country name
     *  <p>
     *  <b>Getter</b><br>
     */
    public abstract String getcountry();

    /**
     * @see #getcountry()
     */
    public abstract void setcountry(String country);

    public static final Attribute _state = Utils.requireAttribute(NegDocumentsAddressTab.class, "state");
    /**
     *  Document address state.
     *  <p>
     *  <b>Getter</b><br>
     */
    public abstract String getstate();

    /**
     * @see #getstate()
     */
    public abstract void setstate(String state);

    public static final Attribute _municipality = Utils.requireAttribute(NegDocumentsAddressTab.class, "municipality");
    /**
     *  Document address municipality
     *  <p>
     *  <b>Getter</b><br>
     */
    public abstract String getmunicipality();

    /**
     * @see #getmunicipality()
     */
    public abstract void setmunicipality(String municipality);

    public static final Attribute _unit = Utils.requireAttribute(NegDocumentsAddressTab.class, "unit");
    /**
     *  Document address unit
     *  <p>
     *  <b>Getter</b><br>
     */
    public abstract String getunit();

    /**
     * @see #getunit()
     */
    public abstract void setunit(String unit);

    /**
     * Written from the display address name by copyObjToClassAttr and back into it by
     * copyClassAttrToObj; clearActivityFields leaves it untouched.
     */
    public static final Attribute _name = Utils.requireAttribute(NegDocumentsAddressTab.class, "name");
    protected abstract String getname();

    protected abstract void setname(String name);

    public static final Attribute _block = Utils.requireAttribute(NegDocumentsAddressTab.class, "block");
    /**
     *  Document address block.
     *  <p>
     *  <b>Getter</b><br>
     */
    public abstract String getblock();

    /**
     * @see #getblock()
     */
    public abstract void setblock(String block);

    public static final Attribute _floor = Utils.requireAttribute(NegDocumentsAddressTab.class, "floor");
    /**
     *  Document address floor
     *  <p>
     *  <b>Getter</b><br>
     */
    public abstract String getfloor();

    /**
     * @see #getfloor()
     */
    public abstract void setfloor(String floor);

    public static final Attribute _boxNR = Utils.requireAttribute(NegDocumentsAddressTab.class, "boxNR");
    /**
     *  Document address po box number.
     *  <p>
     *  <b>Getter</b><br>
     */
    public abstract String getboxNR();

    /**
     * @see #getboxNR()
     */
    public abstract void setboxNR(String boxNR);

    public static final Attribute _emailAddress = Utils.requireAttribute(NegDocumentsAddressTab.class, "emailAddress");
    /**
     *  Document address e-mail address.
     *  <p>
     *  <b>Getter</b><br>
     */
    public abstract String getemailAddress();

    /**
     * @see #getemailAddress()
     */
    public abstract void setemailAddress(String emailAddress);

    public static final Attribute _faxNumber = Utils.requireAttribute(NegDocumentsAddressTab.class, "faxNumber");
    /**
     *  Document address fax number
     *  <p>
     *  <b>Getter</b><br>
     */
    public abstract String getfaxNumber();

    /**
     * @see #getfaxNumber()
     */
    public abstract void setfaxNumber(String faxNumber);

    public static final Attribute _careOfName = Utils.requireAttribute(NegDocumentsAddressTab.class, "careOfName");
    /**
     *  Document address care of name.
     *  <p>
     *  <b>Getter</b><br>
     */
    public abstract String getcareOfName();

    /**
     * @see #getcareOfName()
     */
    public abstract void setcareOfName(String careOfName);

    /**
     * check skips validation while this indicator is set and goes straight to
     * handleInvalidAddress, which clears it again when it completes with referral status.
     */
    public static final Attribute _validationTeamInd = Utils.requireAttribute(NegDocumentsAddressTab.class, "validationTeamInd");
    /**
     *  Indicates that the address is invalid and is sent to the
     *  validation team.
     *  <p>
     *  <b>Getter</b><br>
     */
    public abstract boolean getvalidationTeamInd();

    /**
     * @see #getvalidationTeamInd()
     */
    public abstract void setvalidationTeamInd(boolean validationTeamInd);

    /**
     * Cached order action of the activity, filled by init and lazily by strGetDisplayInfo;
     * handleInvalidAddress reads its order unit id and getHandValidValues its order type name.
     */
    protected abstract OmOrderAction getorderAction();

    protected abstract void setorderAction(OmOrderAction orderAction);

    /**
     * Product whose installation address id and location id seed the address ids in init, and
     * whose connection title and names build the care-of name in retrieveCareOfName.
     */
    protected abstract ApItem getproduct();

    protected abstract void setproduct(ApItem product);

    /**
     *  Activity reference.
     *  <p>
     *  <b>Getter</b><br>
     */
    public abstract NegotiateDocuments getahi();

    /**
     * @see #getahi()
     */
    public abstract void setahi(NegotiateDocuments ahi);

    /**
     * edit clears this flag; handleInvalidAddress refuses to complete when it is set while
     * validationTeamInd is not.
     */
    public static final Attribute _isOpenForValidationTeam = Utils.requireAttribute(NegDocumentsAddressTab.class, "isOpenForValidationTeam");
    /**
     *  this field is set to True if the address is invalid and
     *  left open for the validation team.
     *  <p>
     *  <b>Getter</b><br>
     */
    public abstract boolean getisOpenForValidationTeam();

    /**
     * @see #getisOpenForValidationTeam()
     */
    public abstract void setisOpenForValidationTeam(boolean isOpenForValidationTeam);

    /**
     * Recomputed by setValidateCommandButton; check treats an enabled button as a pending
     * validation even when the address was validated before.
     */
    public static final Attribute _isEnableValidateButton = Utils.requireAttribute(NegDocumentsAddressTab.class, "isEnableValidateButton");
    /**
     *  Documnet address validation flag button
     *  <b>Getter</b><br>
     */
    public abstract boolean getisEnableValidateButton();

    /**
     * @see #getisEnableValidateButton()
     */
    public abstract void setisEnableValidateButton(boolean isEnableValidateButton);

    /**
     * setDefaultValues sets it to true, so the first cleanLocationIfAddressChanged after init
     * clears unit, block and floor; that method then always resets it to false.
     */
    public static final Attribute _isAddressChanged = Utils.requireAttribute(NegDocumentsAddressTab.class, "isAddressChanged");
    /**
     *  Documnet address address changed flag
     */
    public abstract boolean getisAddressChanged();

    /**
     * @see #getisAddressChanged()
     */
    public abstract void setisAddressChanged(boolean isAddressChanged);

    /**
     * Set true only after a successful doValidateAddress and false by clearActivityFields; while
     * it is false, check runs validation unless the validation-team indicator is set.
     */
    public static final Attribute _isAddressValidate = Utils.requireAttribute(NegDocumentsAddressTab.class, "isAddressValidate");
    protected abstract boolean getisAddressValidate();

    protected abstract void setisAddressValidate(boolean isAddressValidate);

    /**
     * Id of the address currently shown; instAddressId and instLocationId keep the product's
     * installation ids so setInstallationAddressAsDefault can restore them after the shown ids
     * have changed.
     */
    public static final Attribute _addressId = Utils.requireAttribute(NegDocumentsAddressTab.class, "addressId");
    protected abstract String getaddressId();

    protected abstract void setaddressId(String addressId);

    public static final Attribute _instAddressId = Utils.requireAttribute(NegDocumentsAddressTab.class, "instAddressId");
    protected abstract String getinstAddressId();

    protected abstract void setinstAddressId(String instAddressId);

    public static final Attribute _instLocationId = Utils.requireAttribute(NegDocumentsAddressTab.class, "instLocationId");
    protected abstract String getinstLocationId();

    protected abstract void setinstLocationId(String instLocationId);

    /**
     * Filled from the display address by copyObjToClassAttr and written back by
     * copyClassAttrToObj; neither setDefaultValues nor clearActivityFields resets it.
     */
    public static final Attribute _district = Utils.requireAttribute(NegDocumentsAddressTab.class, "district");
    protected abstract String getdistrict();

    protected abstract void setdistrict(String district);

    /**
     * Filled from the display address's partial reason free text by copyObjToClassAttr through the
     * raw setter.
     */
    public static final Attribute _ParialReasonDesc = Utils.requireAttribute(NegDocumentsAddressTab.class, "ParialReasonDesc");
    protected abstract String getParialReasonDesc();

    protected abstract void setParialReasonDesc(String parialReasonDesc);

    public static final Attribute _locationId = Utils.requireAttribute(NegDocumentsAddressTab.class, "locationId");
    protected abstract String getlocationId();

    protected abstract void setlocationId(String locationId);

    /**
     * Marks the shown address as failing validation; copyClassAttrToObj copies it into the display
     * address's invalid indicator, and check hands a set flag to handleInvalidAddress.
     */
    public static final Attribute _isInvalid = Utils.requireAttribute(NegDocumentsAddressTab.class, "isInvalid");
    protected abstract boolean getisInvalid();

    protected abstract void setisInvalid(boolean isInvalid);

    public static final Attribute _isSNSecret = Utils.requireAttribute(NegDocumentsAddressTab.class, "isSNSecret");
    protected abstract boolean getisSNSecret();

    protected abstract void setisSNSecret(boolean isSNSecret);

    public static final String atch$getDocAddressTypeValidValues$Signature = "mellano.oms.infra.GuiValidValue[] getDocAddressTypeValidValues( java.lang.String)";
    /**
     * This method will return valid values peculiar for
     * each one of these address type (GuiDocAddressTypeTP)
     *
     * @param iFieldName ListOfValues attribute for the address type field.
     */
    public ListSet getDocAddressTypeValidValues (final String iFieldName) {
        try {
            ListSet lValues = new TypedListSet(GuiValidValue.class);
            ListSet lRetList = new TypedListSet(GuiValidValue.class);
            ListSet lTempList = new TypedListSet(QuantitySelection.class);
            // The document treatment of the activity decides which of the filters below applies to
            // the field's valid values.
            DocumentTreatmentTP.DocumentTreatment lTreat = getahi().getDetailsTab().getDocumentTreatmentVal();

            // In quantity configuration return the valid values common to all selected activities.
            if (isQuanityConfiguration())
            {
                // The parameter is copied into a local so the anonymous callback can capture it;
                // each selected disp handed to the callback is asked for its own list through this
                // same method.
                String name = iFieldName;
                return getCommon(new SelectionCallback()
                {
                    public ListSet get(Displayable disp)
                            {
                                return ((NegDocumentsAddressTab) disp).getDocAddressTypeValidValues(name);
                            }
                },
                                 new Comparator()
                                 {
                                     // Orders valid values by their code string alone, so two
                                     // entries with equal codes compare as equal whatever else
                                     // differs.
                                     public int compare(Object obj1, Object obj2)
                                     {
                                         GuiValidValue v1 = (GuiValidValue) obj1;
                                         GuiValidValue v2 = (GuiValidValue) obj2;

                                         return v1.getcode().compareTo(v2.getcode());
                                     }
                                 });

            }

            // The base list comes from the generic valid values of the field, wrapped in a
            // ProtectableListSet; the post and hand filters remove entries from this list and
            // return it, while the email and fax filter builds a new one.
            lValues = new ProtectableListSet(this.getValidValues(iFieldName));

            // Email and fax treatments keep only their matching entry, post and hand drop entries,
            // and any other treatment returns the base list as it is. Example: treatment emailCN
            // with base values electronic, official and fax gives a list holding only electronic.
            if (lTreat == NegotiateDocuments.emailCN || lTreat == NegotiateDocuments.faxCN)
                lRetList = this.getEmailAndFaxValidValues(lValues, lTreat);
            else if (lTreat == NegotiateDocuments.postCN)
                lRetList = this.getPostValidValues(lValues);
            else if (lTreat == NegotiateDocuments.handCN)
                lRetList = this.getHandValidValues(lValues);
            else
                lRetList = lValues;

            return lRetList;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // Reached only after an exception has been reported; callers receive an empty set rather
        // than null.
        return EpiCollections.EMPTY_LISTSET;
    }

    public static final String atch$strGetDisplayInfo$Signature = "java.lang.String[] strGetDisplayInfo( )";

    @Override
    public List strGetDisplayInfo() {
        try {
            // The consolidated, quantity and inQuantity configurations always reload the display;
            // any other configuration reloads only when the order action's unit type is
            // consolidated. The activity configuration is looked up afresh for each comparison.
            if ((getahi().getActivityConfigVal() != (AssignmentConfigTP.AssignmentConfig) AssignmentConfigTP.def.findByCode(Ilconstant.consolidated.getCode())) &&
                (getahi().getActivityConfigVal() != (AssignmentConfigTP.AssignmentConfig) AssignmentConfigTP.def.findByCode(Ilconstant.quantity.getCode())) &&
                (getahi().getActivityConfigVal() != (AssignmentConfigTP.AssignmentConfig) AssignmentConfigTP.def.findByCode(Ilconstant.inQuantity.getCode()))) {
                if (getorderAction() == null) {
                    // The holder starts with the current null order action and getOrderAction
                    // fills it; the value is cached so later calls skip the lookup.
                    OmOrderActionHolder orderActionH =
                        new OmOrderActionHolder(this.getorderAction());
                    getahi().getOrderAction(orderActionH);
                    this.setorderAction(orderActionH.value);
                }

                if (getorderAction().getOrderUnitTypeVal() == (OrderUnitTypeTP.OrderUnitType) OrderUnitTypeTP.def.findByCode(Ilconstant.consolidated.getCode())) {
                    // Reloading resets the default display state and setDisplayFieldInformationVal
                    // then applies the enabled and mandatory rules of the current address type.
                    this.reloadDisplayInfo();
                    setDisplayFieldInformationVal();
                }
            }
            else {
                this.reloadDisplayInfo();
                this.setDisplayFieldInformationVal();
            }

            // The parent builds the list returned to the GUI from the display state set above.
            return (super.strGetDisplayInfo());
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // After an exception the GUI receives an empty list instead of null.
        return Collections.EMPTY_LIST;
    }


/**
 * Runs the address validation inside its own transaction.
 */
    public ErrorCode validateAddress() {
        // startTran records that a transaction was opened, so the finally block ends one only in
        // that case.
        boolean startTran = false;
        ErrorCode errorCode = null;
        ErrorCode validateErrorCode = null;

        try {
            errorCode = IlSession.startTransaction();
            // If the transaction cannot start, nothing is validated and no transaction is ended.
            if (errorCode != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
            startTran = true;
            // doValidateAddress catches its own exceptions, so its ErrorCode is the only signal
            // for commit or rollback.
            validateErrorCode = doValidateAddress();

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        finally {
            // Commits only when doValidateAddress returned successCN; a failed validation, or an
            // exception that left validateErrorCode null, rolls back. The finally block runs even
            // when the catch has already returned errorCN, so the rollback still happens on
            // exceptions.
            if (startTran) {
                if (validateErrorCode != ErrorCode.successCN) {
                    IlSession.endTransaction (false);
                    errorCode = ErrorCode.errorCN;
                } else {
                    errorCode = IlSession.endTransaction (true);
                }
            }
        }
        // A failed commit also becomes errorCN, so the caller sees successCN only when validation
        // and commit both succeeded.
        if (errorCode != ErrorCode.successCN) {
            return ErrorCode.errorCN;
        } else {
            return ErrorCode.successCN;
        }
    }


    /**
     *  if (validate fail) then
     *  1. the address is marked invalid and sent to the validation team.
     *  2. the display is refreshed and an error is returned.
     * else the address is marked valid and the display is refreshed.
     * @return
     */
    protected ErrorCode doValidateAddress() {
        try {
            ErrorCode lStat = null;
            Address lAddress = null;
            Object lResult = null;
            String lTempId = null;

            // The address is rebuilt from the current tab fields, so validation checks what is on
            // screen rather than any stored entity; this also refreshes lastAddress, addressId
            // and, when location fields are set, lastLocation.
            lAddress = getMostUpdatedMLADDRESSObj();
            AnyObjectHolder lResultH = new AnyObjectHolder(lResult);
            // The validation call receives a null id, the current address type and a holder for a
            // result object, and its ErrorCode decides which branch below runs.
            lStat =lAddress.validateAddress(lTempId, getAddressTypeVal(), lResultH);
            lResult = (Object)lResultH.value;

            // Indicate the address invalidity and that it will be checked by the VT
            if (lStat != ErrorCode.successCN)  {
                // Sets the invalid flag, the validation-team indicator and the
                // open-for-validation-team flag, and marks the temporary display address invalid
                // so that later copies from it keep the invalid state.
                setIsInvalidVal(true);
                setValidationTeamIndVal(true);
                getTempDocAddressVal().setInvalidAddressInd (true);
                setIsOpenForValidationTeamVal(true);
                // reload the display field in order to execute side effect upon the new values of the fiels
                reloadDisplayInfo();
                setDisplayFieldInformationVal();
                // Message 854 goes on the stack and errorCN is returned, which makes
                // validateAddress roll back its transaction and check return errorCN.
                IlSession.getSession().getMESSAGE_STACKVal().push(854, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            // Indicate a valid address
            else {
                // A valid address disables the Validate button and clears the invalid and
                // validation-team flags; setting isAddressValidate keeps check from validating the
                // same address again.
                setValidationTeamIndVal(false);
                setIsAddressValidateVal(true);
                setIsEnableValidateButtonVal(false);
                setIsInvalidVal(false);
                getTempDocAddressVal().setInvalidAddressInd (false);
                setIsOpenForValidationTeamVal(false);

                // reload the display field in order to execute side effect upon the new values of the fiels
                reloadDisplayInfo();
                setDisplayFieldInformationVal();
            }
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    /**
     * Saves the fields of the current address type, clears the tab fields and
     * loads the address of the new address type.
     *
     * @param iAddressType the new value of the address type attribute
     * @return successCN if succeed errorCN otherwise
     */
    public ErrorCode updateAddressType (DocAddressTypeTP.DocAddressType iAddressType)  {
        try {
            // The type shown before the change; it is null on the first call, when there is
            // nothing to save.
            DocAddressTypeTP.DocAddressType lAddressType = getAddressTypeVal();

            if (lAddressType != null)  {
                // Saving must come before clearActivityFields, otherwise the edits made under the
                // old type would be wiped and lost; a failed save pushes message 381 and returns
                // before anything is cleared.
                if (writeRelevantAddress (lAddressType) != ErrorCode.successCN)  {
                    IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
            }

            // Clean the tab fields. They will be populate with the next type of address below.
            clearActivityFields();

            // Getting the relevant address
            if (buildRelevantAddress(iAddressType) != ErrorCode.successCN) {
                // Message 24 names the failing method; by this point the fields have already been
                // cleared and the new type has already been stored.
                IlMessage msg = new IlMessage(24, Uti.GetClassNameFromMem(this) + ".buildRelevantAddress()" );
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }

            // Set the correct enable mode of the 'Validate' command button
            setValidateCommandButton();

            // reload the display field in order to execute side effect upon the new values of the fiels
            reloadDisplayInfo();
            // Applies the enabled and mandatory rules of the new type after the reload above reset
            // the display to its defaults.
            setDisplayFieldInformationVal ();
        } catch (Exception e) {
               IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }


    /**
     * Updates the street name, street number and municipality fields.
     */
    public ErrorCode updateAddressFields(String iStreetName, String iStreetNumber,
                                         String iMunicipality) {
        try {
            // Writes the three fields as given; no validation, no change of the Validate button
            // and no display refresh happen here, so callers must run those steps themselves if
            // needed.
            setMunicipalityVal(iMunicipality);
            setStreetNameVal(iStreetName);
            setStreetNumberVal(iStreetNumber);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    /**
     * Updates the P.O. box number and municipality fields.
     */
    public ErrorCode updatePOBoxAddressFields(String POBoxNumber,
                                         String iMunicipality) {
        try {
            // The municipality goes through setMunicipalityVal while the box number is written
            // with the raw setter setboxNR.
            setMunicipalityVal(iMunicipality);
            setboxNR(POBoxNumber);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    /**
     * Initializes the tab from the activity's order action, product and
     * document information. In quantity configuration nothing more is done.
     * The address type is taken from the document information when set,
     * otherwise it is derived from the document treatment.
     */
    @Override
    public ErrorCode init() {
        try {
            String lCareOfName = null;
            // document information from order action
            OmDocInfo docInfo = null;
            // setDefaultValues also clears the activity reference, so it is set again right after
            // the reset.
            setDefaultValues();
            setahi((NegotiateDocuments)getAhi());

            // In quantity configuration init stops here with success, leaving order action,
            // product and address fields empty.
            if (isQuanityConfiguration())
                return ErrorCode.successCN;

            // Order action and product are fetched through holders that the activity fills; if
            // either is missing init returns errorCN without pushing a message.
            OmOrderActionHolder orderActionH = new OmOrderActionHolder(getorderAction());
            getahi().getOrderAction(orderActionH);
            setorderAction(orderActionH.value);

            ApItemHolder productH = new ApItemHolder(this.getproduct());
            getahi().getProduct(productH);
            setproduct(productH.value);

            if ((getorderAction() == null)  || (getproduct() == null))
                return ErrorCode.errorCN;

            // The product's installation address and location ids become both the shown ids and
            // the saved installation ids that setInstallationAddressAsDefault later restores.
            String addressId = getproduct().getInstallationAddressIdVal();
            String locationId = getproduct().getLocationIdVal();
            setaddressId (addressId);
            setlocationId(locationId);
            setinstAddressId(addressId);
            setinstLocationId(locationId);

            // For an amended order action the parent's document info is copied into the activity's
            // document info before the fields below are read from docInfo.
            docInfo = getahi().getDocInfo();
            // In amend the document info is taken from the parent order action.
            if (getorderAction().getParentRelationVal() == OrderActionParentRelationTP.AM)
                setDocInfoInAmendOA();

            // 1. The careOfName field is taken from the document info, otherwise
            //      from the original connection information.
            // 2. Do the same for email and fax properties.
            if (docInfo != null) {
                setFaxNumberVal (docInfo.getFaxNumberVal());
                setEmailAddressVal (docInfo.getEmailAddressVal());
                lCareOfName     = docInfo.getCareOfNameVal();
            }
            // Example: a document info whose care-of name is null, or no document info at all,
            // falls back to the connection name built by retrieveCareOfName.
            if (lCareOfName == null)
                lCareOfName = retrieveCareOfName();

            setCareOfNameVal(lCareOfName);

            // 3. If the doc info type has value  - set based on it.
            //    Otherwise - by default address type is derived according the
            //    document treatment value.
            if ((docInfo == null) || (docInfo.getDocAddressTypeVal() == null))
                setDefaultAddress();
            else {
                // Any result other than successCN from getAddressTypeDetails makes init return
                // errorCN.
                if (!(getAddressTypeDetails() == ErrorCode.successCN))
                    return ErrorCode.errorCN;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    /**
     * Checks the address according to its type.
     *
     * @param oStatus
     * @return
     */
    public ErrorCode check(ActivityCompletionStatusHolder oStatus) {
        try {
            // past the checks to the relevant address type methods.
            DocAddressTypeTP.DocAddressType lAddressType = getAddressTypeVal();

            // E-Mail and Fax types only treated here.
            if (lAddressType ==  OmDocInfo.electronicCN)
                return checkElectronicAddressType(oStatus);
            else if (lAddressType == OmDocInfo.faxCN)
                return checkFaxAddressType(oStatus);

            // The rest of the address types handled here.
            // If the address was not validated yet and it is not marked for the
            // validation team, validate it now.
            if (((getIsEnableValidateButtonVal()) || (!getIsAddressValidateVal())) && (!getValidationTeamIndVal())) {
                // Validation runs when the Validate button is enabled or the address has not been
                // validated, but never while the validation-team indicator is set. Example: button
                // enabled, already validated, indicator false, so validation runs again. A failed
                // validation makes check return errorCN here, before the invalid-address handling
                // below.
                if (validateAddress() != ErrorCode.successCN)
                    return ErrorCode.errorCN;
            }

            // If the validation team/isInvalid indicator is set - handle the invalid address,
            // otherwise complete successfully.
            if (getIsInvalidVal() || getValidationTeamIndVal()) {
                // Reached when the address is flagged invalid or the indicator is set;
                // handleInvalidAddress then either rejects completion or completes with referral
                // status.
                return handleInvalidAddress(oStatus);
            }
            else {
                // A normal completion also clears the validation-team indicator and reports
                // success through the holder.
                setValidationTeamIndVal(false);
                oStatus.value = Base.completionStatusSuccessCN;
                return ErrorCode.successCN;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    // Writes the current address of the tab into the order action document information.
    public ErrorCode edit() {
        try {
            // the current doc info of the order action
            OmDocInfo lDocInfo = getahi().getDocInfo();

            // the current address of the activity
            mellano.oms.osmediation.Address lAddress = getLastAddressVal();
            // When no address has been built yet, one is rebuilt from the tab fields, which also
            // sets lastAddress and addressId.
            if (lAddress == null)
                lAddress = getMostUpdatedMLADDRESSObj();

            // set the current addressId of the activity regardless its invalid or not.
            if (getaddressId() == null)
                   setAddressIdVal (lAddress.getAddressIdVal());

            // The location id is taken from the last built location only when the tab has none
            // yet.
            Location lLocation = getLastLocationVal();
            if ( (lLocation != null) && (getlocationId() == null) )
                setLocationIdVal(lLocation.getLocationIdVal());

            // do the following ONLY if exist order action document information.
            if (lDocInfo != null) {
                // An invalid address is recorded only as the invalid id with the send id cleared,
                // and a valid one the other way round, so the two ids are never both set.
                if (lAddress.getInvalidAddressIndVal() == true)  {
                    lDocInfo.setInvalidDocAddressIdVal (getaddressId());
                    lDocInfo.setSendAddressIdVal(null);
                }
                else  {
                    lDocInfo.setInvalidDocAddressIdVal(null);
                    // a valid address is the one the documents are sent to
                    lDocInfo.setSendAddressIdVal(getaddressId());
                }

                // and the send one
                lDocInfo.setSendLocationIdVal(this.getlocationId());
                // Type, email, fax number and care-of name are copied from the tab fields whatever
                // the current address type is.
                lDocInfo.setDocAddressTypeVal(getAddressTypeVal());
                lDocInfo.setEmailAddressVal(getEmailAddressVal());
                lDocInfo.setFaxNumberVal(getFaxNumberVal());
                lDocInfo.setCareOfNameVal(getCareOfNameVal());
                // Handle the human readable address within a doc info
                lDocInfo.setaddress(OmFilter.getAddressStrFromAddressObj(lAddress));

            }
            // The open-for-validation-team flag is cleared even when the order action has no
            // document info.
            setIsOpenForValidationTeamVal(false);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    public ErrorCode validateEmailAddress (String newEmail)  {
         try {
            // The value is matched after Utils.strCast, while the original argument is what gets
            // stored; a mismatch returns errorCN without pushing a message, leaving the caller to
            // report it.
            String tmpMailAddress = Utils.strCast(newEmail);

            if (emailPT.match(tmpMailAddress))
                setEmailAddressVal(newEmail);
            else
                return ErrorCode.errorCN;

         } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
         }

         return ErrorCode.successCN;
    }


    /**
     * - Put all the addresses value to null
     * So each time the activity initiated it is guaranteeing that the address
     * of any old type is not set.
     */
    public void setDefaultValues() {
        try {
            // Unlike onCreate this sets isAddressChanged to true, and it leaves lastAddress,
            // lastLocation, instLocation, otherLocation, tempDocLocation, isInvalid, district and
            // ParialReasonDesc as they were.
            setaddressType((DocAddressTypeTP.DocAddressType) null);
            settempDocAddress((DispAddress) null);
            setofficialAddress((DispAddress) null);
            setinstAddress((DispAddress) null);
            setpoBoxAddress((DispAddress) null);
            setotherAddress((DispAddress) null);
            setelectronicAddress((DispAddress) null);
            setfaxAddress((DispAddress) null);
            setstate((String) null);
            setstreetName((String) null);
            setpostCode((String) null);
            setstreetNumber((String) null);
            setcountry((String) null);
            setmunicipality((String) null);
            setunit((String) null);
            setname((String) null);
            setblock((String) null);
            setfloor((String) null);
            setboxNR((String) null);
            setemailAddress((String) null);
            setfaxNumber((String) null);
            setcareOfName((String) null);
            setvalidationTeamInd(false);
            setinvalidAddress((Address) null);
            setorderAction((OmOrderAction) null);
            setproduct((ApItem) null);
            setahi((NegotiateDocuments) null);
            setisOpenForValidationTeam(false);
            setisEnableValidateButton(false);
            setisAddressValidate(false);
            setisAddressChanged(true);

            setaddressId((String) null);
            setlocationId((String) null);

            setinstAddressId((String) null);
            setinstLocationId((String) null);
            setisSNSecret(false);


        }
        catch (Exception e) {
              // Errors are only reported; the method is void, so callers such as init continue
              // after a failed reset.
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
     * Loads the customer's official address into the tab fields.
     * @return
     */
    public ErrorCode getCustomerOfficialAddressDetails()   {
        try {
            // A cached official display address is reused without asking the customer again;
            // copyObjToClassAttr fills the fields, addressId included, from it.
            DispAddress lDispAddress = getOfficialAddressVal();
            mellano.oms.osmediation.Address lOfficialAddress = null;

            // Reuse the official address already held by this tab.
            if (lDispAddress != null)  {
                copyObjToClassAttr(lDispAddress);
                setTempDocAddressVal (lDispAddress);
                return ErrorCode.successCN;
            }

            // Otherwise the customer's official address entity is wrapped in a new display
            // address; message 861 is pushed when the customer has none.
            lOfficialAddress = getahi().getCustomer().getOfficialAddressVal();
            if (lOfficialAddress == null)  {
                IlMessage msg = new IlMessage(861);
                IlSession.getSession().getMESSAGE_STACKVal().push (msg);

                return ErrorCode.errorCN;
            }
            else  {
                lDispAddress = DispAddress.createDisp();
                lDispAddress.copyFromAddress(lOfficialAddress);
                // The fields are filled first, so a failed copy leaves the official cache and the
                // temporary address unchanged.
                if (copyObjToClassAttr (lDispAddress) != ErrorCode.successCN)
                    return ErrorCode.errorCN;

                // The new display address becomes both the official cache and the temporary
                // document address, and its entity's id becomes addressId.
                setOfficialAddressVal (lDispAddress);
                setTempDocAddressVal (lDispAddress);
                setAddressIdVal(lOfficialAddress.getAddressIdVal());
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    /**
     * Enables the 'Validate' command button for other and P.O. box addresses,
     * and for an official address that differs from the installation address.
     * @return
     */
    public ErrorCode setValidateCommandButton() {
        try {
            DocAddressTypeTP.DocAddressType lAddressType = getAddressTypeVal();
            // The button starts disabled and is turned on only by the cases below.
            setIsEnableValidateButtonVal(false);

            // An official type without a cached official address loads it first, which also
            // overwrites the tab fields with the official address.
            if ((lAddressType == OmDocInfo.officialCN) && (getofficialAddress() == null)) {
                if (getCustomerOfficialAddressDetails() != ErrorCode.successCN)
                    return ErrorCode.errorCN;
            }

            // Other and P.O. box addresses are always entered by hand, so they can always be
            // validated.
            if ((lAddressType == OmDocInfo.otherCN) || (lAddressType == OmDocInfo.pOBoxCN)) {
                setIsEnableValidateButtonVal(true);
                return ErrorCode.successCN;
            }

            if (lAddressType == OmDocInfo.officialCN) {
                // Example: official id A1 with installation id A1 leaves the button off;
                // installation id A2, or no installation address at all, turns it on, since equals
                // with null is false.
                String officialId = getOfficialAddressVal().getAddressId();
                String instId = null;
                DispAddress instAddress = getInstAddressVal();
                if (instAddress != null)
                    instId = instAddress.getAddressId();

                if (!officialId.equals(instId)) {
                    setIsEnableValidateButtonVal(true);
                    return ErrorCode.successCN;
                }
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // Reached only after an exception has been reported.
        return ErrorCode.errorCN;
    }

    /**
     * Copies the tab fields into the given address or location object
     * (the temporary document address when null). In consolidated and quantity
     * configuration the same is done for every selected activity.
     * @param iObj
     * @return
     */
    public ErrorCode copyClassAttrToObj (IlEntity iObj) {
        try {
            ListSet lSelectionGroup = new TypedListSet(QuantitySelection.class);
            NegotiateDocuments lActivity = null;
            Address lAddress = null;
            Location lLocation = null;
            DispAddress lDispObj = null;
            DispLocation lDispLocation = null;

            // With null the temporary document address is used; if that is also null no branch
            // below matches and only the selected activities are updated.
            if (iObj == null)
                iObj = getTempDocAddressVal();

            // An Address entity is filled through a display address, the temporary one or a new
            // one, because the copy into the entity goes through DispAddress.copyToAddress.
            if (iObj instanceof Address) {
                lAddress = (Address) iObj;
                lDispObj = getTempDocAddressVal();
                if (lDispObj == null)
                    lDispObj = DispAddress.createDisp();
            }
            else if (iObj instanceof DispAddress)
                lDispObj = (DispAddress) iObj;
            else if (iObj instanceof Location) {
                lLocation = (Location) iObj;
                lDispLocation = getTempDocLocationVal();
                if (lDispLocation == null)
                    lDispLocation = DispLocation.createDisp();
            }
            else if (iObj instanceof DispLocation)
                lDispLocation = (DispLocation) iObj;

            // Every flat field, the invalid and validation-team flags included, goes into the
            // display address; block, floor and unit go only into the display location below.
            if (lDispObj != null) {
                lDispObj.setCountry(getCountryVal());
                lDispObj.setStreetName(getStreetNameVal());
                lDispObj.setPostCode(getPostCodeVal());
                lDispObj.setStreetNumber(getStreetNumberVal());
                lDispObj.setMunicipality(getMunicipalityVal());
                lDispObj.setAddressId(getAddressIdVal());
                lDispObj.setInvalidAddressInd(getIsInvalidVal());
                lDispObj.setPostOfficeBox(getBoxNRVal());
                lDispObj.setDistrict(getDistrictVal());
                lDispObj.setState(getState());
                lDispObj.setName(getname());
                lDispObj.setEmailAddress(getEmailAddressVal());
                lDispObj.setFaxNumber(getFaxNumberVal());
                lDispObj.setCareOfName(getCareOfNameVal());
                lDispObj.setValidationTeamInd(getValidationTeamIndVal());
            }

            // copyToAddress may replace the entity in the holder, so the id and lastAddress are
            // taken from the holder's value.
            if (lAddress != null) {
                AddressHolder lAddressH = new AddressHolder(lAddress);
                lDispObj.copyToAddress(lAddressH);
                lAddress = lAddressH.value;
                setAddressIdVal(lAddress.getAddressIdVal());
                setlastAddress(lAddress);
            }

            // Block, floor and unit are written into the display location, which for a Location
            // argument is the temporary one or a new one.
            if (lDispLocation != null) {
                lDispLocation.setBlock(getBlockVal());
                lDispLocation.setFloor(getFloorVal());
                lDispLocation.setUnit(getUnitVal());
            }

            if (lLocation != null) {
                // copyToLocation returns the location to keep; its id and the entity become
                // locationId and lastLocation.
                lLocation = lDispLocation.copyToLocation(lLocation);
                setLocationIdVal(lLocation.getLocationIdVal());
                setlastLocation(lLocation);
            }

            // In C and Q configurations each selected activity's tab copies its own fields into
            // the same object iObj.
            if (this.getahi().getActivityConfigVal() == AssignmentConfigTP.C ||
                this.getahi().getActivityConfigVal() == AssignmentConfigTP.Q) {
                lSelectionGroup = new ProtectableListSet(this.getahi().getSelectionGroupVal());
                for (Iterator selectionIterator = lSelectionGroup.iterator();
                     selectionIterator.hasNext(); ) {
                    QuantitySelection sg = (QuantitySelection) selectionIterator.next();
                    if (sg.getIsSelectedVal()) {
                        lActivity = (NegotiateDocuments) sg.getIqActivityInstanceVal();
                        lActivity.getAddressTab().copyClassAttrToObj(iObj);
                    }
                }
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * @return true if the order action type belongs to "Provide" or "ProvideSameAs"
     */
    public boolean isProvideOA (ActionTypeTP.ActionType iOaType) {
        try {
            // Each name group is checked with a one-element string list; an exception yields false
            // after message 3009.
            if (OaNameGroup.getInstance().isFromOAType(EpiCollections.singletonTypedList(String.class, "Provide"), iOaType) ||
                OaNameGroup.getInstance().isFromOAType(EpiCollections.singletonTypedList(String.class, "ProvideSameAs"), iOaType))
                return true;

            return false;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    @Override
    protected ErrorCode postInitTab() {
        try {
            // Nothing needs doing after the tab is initialized, so this returns successCN.
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Uses the installation address when an address id exists,
     * otherwise the official address.
     * @return
     */
    protected ErrorCode handleCeaseOA() {
        try {
            String addressId = getAddressIdVal();

            // An existing address id selects the installation type and loads its display objects
            // from the ids; without one the official address is used.
            if (addressId != null) {
                setAddressTypeVal(DocAddressTypeTP.IA);
                if (createCurrentAddressDisp() != ErrorCode.successCN)
                    return ErrorCode.errorCN;
            }
            else if (setOfficialAddressAsDefault() != ErrorCode.successCN)
                return ErrorCode.errorCN;

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Copies the given address or location object into the tab fields.
     * In consolidated and quantity configuration the same is done for every
     * selected activity.
     * @param iObj
     * @return
     */
    protected ErrorCode copyObjToClassAttr (IlEntity iObj) {
        try {
            Address lAddress = null;
            Location lLocation = null;
            ListSet lSelectionGroup = new TypedListSet(QuantitySelection.class);
            NegotiateDocuments lActivity = null;
            DispAddress lDispAddress = null;
            DispLocation lDispLocation = null;

            // A null argument pushes message 22 and fails; unlike copyClassAttrToObj there is no
            // fallback to the temporary address.
            if (iObj == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(22, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            // A Location supplies both its block, floor and unit and its linked address; message
            // 857 is pushed when it has no address.
            if (iObj instanceof Location) {
                lLocation = (Location) iObj;
                lAddress = lLocation.getAddressVal();
                if (lAddress == null) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(857, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
            }
            else if (iObj instanceof Address)
                lAddress = (Address) iObj;
            else if (iObj instanceof DispAddress)
                lDispAddress = (DispAddress) iObj;
            else if (iObj instanceof DispLocation)
                lDispLocation = (DispLocation) iObj;

            // Entity arguments are wrapped in new display objects so that the field copy below
            // only has to handle display types.
            if ((lLocation != null) && (lDispLocation == null))
                lDispLocation = DispLocation.createDisp(lLocation);

            if ((lAddress != null) && (lDispAddress == null)) {
                lDispAddress = DispAddress.createDisp();
                lDispAddress.copyFromAddress(lAddress);
            }

            if (lDispLocation != null) {
                setFloorVal(lDispLocation.getFloor());
                setUnitVal(lDispLocation.getUnit());
                setBlockVal(lDispLocation.getBlock());
            }

            // addressId is overwritten from the display address, so loading another address always
            // changes the id that edit later stores.
            if (lDispAddress != null) {
                setAddressIdVal(lDispAddress.getAddressId());
                setStateVal(lDispAddress.getAddressState());
                setCountryVal(lDispAddress.getCountry());
                setMunicipalityVal(lDispAddress.getMunicipality());
                setStreetNameVal(lDispAddress.getStreetName());
                setStreetNumberVal(lDispAddress.getStreetNumber());
                setPostCodeVal(lDispAddress.getPostCode());
                setNameVal(lDispAddress.getName());
                setBoxNRVal(lDispAddress.getPostOfficeBox());
                setEmailAddressVal(lDispAddress.getEmailAddress());
                setFaxNumberVal(lDispAddress.getFaxNumber());
                setdistrict(lDispAddress.getDistrict());
                setParialReasonDesc(lDispAddress.getPartialReasonFreeText());
                // A null care-of name in the address does not wipe the care-of name already held
                // by the tab.
                if (lDispAddress.getCareOfName() != null)
                    setCareOfNameVal(lDispAddress.getCareOfName());
                setValidationTeamIndVal(lDispAddress.getValidationTeamInd());
            }

            // In C and Q configurations each selected activity's tab loads the same object into
            // its own fields.
            if (this.getahi().getActivityConfigVal() == AssignmentConfigTP.C ||
                this.getahi().getActivityConfigVal() == AssignmentConfigTP.Q) {
                lSelectionGroup = new ProtectableListSet(this.getahi().getSelectionGroupVal());
                for (Iterator selectionIterator = lSelectionGroup.iterator();
                     selectionIterator.hasNext(); ) {
                    QuantitySelection sg = (QuantitySelection) selectionIterator.next();
                    if (sg.getIsSelectedVal()) {
                        lActivity = (NegotiateDocuments) sg.getIqActivityInstanceVal();
                        lActivity.getAddressTab().copyObjToClassAttr(iObj);
                    }
                }
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }


    /**
     * assure the valid values for Activity:
     *      In case of
     *      Document treatment is email -
     *                          materialized mean should be email.
     *      Document treatment is fax
     *                          materialized means should be fax.
     * @param iValues
     * @param iTreat
     * @return
     *
     * @see mellano.oms.infra.domains.GuiDocAddressTypeTP
     */
    protected ListSet getEmailAndFaxValidValues (ListSet iValues, DocumentTreatmentTP.DocumentTreatment iTreat) {
        try {
            ListSet lRetValues = new TypedListSet(GuiValidValue.class);
            // Returns at the first matching code, so the result holds at most one entry. Example:
            // treatment faxCN with values official, fax and electronic gives only fax; with no fax
            // entry the result is empty.
            for (int lCount = 0; lCount < iValues.size(); lCount++) {
                if (((iTreat ==  NegotiateDocuments.emailCN) && (((GuiValidValue) iValues.get(lCount)).getcode().
                        equals(OmDocInfo.electronicCN.getCode()))) ||
                        ((iTreat ==  NegotiateDocuments.faxCN) && (((GuiValidValue) iValues.get(lCount)).getcode().
                        equals(OmDocInfo.faxCN.getCode()))))  {
                    lRetValues.add ((GuiValidValue)iValues.get(lCount));
                    return lRetValues;
                }
            }

            return lRetValues;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return EpiCollections.EMPTY_LISTSET;
    }

    /**
     * In case of post - remove from valid value set email and fax.
     * The installation address is removed in consolidated configuration, or when
     * there is no installation address and the current type is not installation.
     *
     * @param iValues
     * @return
     *
     * @see mellano.oms.infra.domains.GuiDocAddressTypeTP
     */
    protected ListSet getPostValidValues (ListSet iValues) {
        try {
            int lCount = 0;
            // The saved installation address id, not the shown one, decides whether installation
            // may be offered.
            String lId = this.getInstAddressIdVal();
            GuiValidValue gvv = null;
            AssignmentConfigTP.AssignmentConfig assConfig = getahi().getActivityConfigVal();


            // The index advances only when an entry is kept, because a removal shifts the next
            // entry into the current slot. Example: electronic, fax, installation, official in a
            // non-C configuration with an installation id gives installation, official.
            while (lCount < iValues.size()) {
                gvv = ((GuiValidValue) iValues.get(lCount));
                if ((gvv.getcode().equals(OmDocInfo.electronicCN.getCode())) ||
                    (gvv.getcode().equals(OmDocInfo.faxCN.getCode()))) {
                    iValues.remove(gvv);
                }
                else if (gvv.getcode().equals(OmDocInfo.installationCN.getCode()))  {
                    // Installation is dropped in configuration C, or when there is no installation
                    // id and installation is not already the current type.
                    if ((assConfig == AssignmentConfigTP.C) || ((lId == null) && (getAddressTypeVal() != OmDocInfo.installationCN)))
                        iValues.remove(gvv);
                    else
                        lCount++;
                }
                else
                    lCount++;
            }
            // The list passed in is changed in place and returned.
            return (iValues);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return EpiCollections.EMPTY_LISTSET;
    }


    /**
     * In case of hand - remove email, P.O. box and fax.
     * The installation address is kept only when the configuration is not
     * consolidated and there is an address id or the order action is a provide.
     *
     * @param iValues
     * @return
     *
     * @see mellano.oms.infra.domains.GuiDocAddressTypeTP
     */
    protected ListSet getHandValidValues (ListSet iValues) {
        try {
            int lCount = 0;
            // Unlike the post filter this uses the shown address id rather than the saved
            // installation id.
            String lId = this.getAddressIdVal();
            GuiValidValue gvv = null;
            AssignmentConfigTP.AssignmentConfig assConfig = getahi().getActivityConfigVal();

            while (lCount < iValues.size()) {
                gvv = ((GuiValidValue) iValues.get(lCount));
                if ((gvv.getcode().equals(OmDocInfo.electronicCN.getCode())) ||
                    (gvv.getcode().equals(OmDocInfo.pOBoxCN.getCode())) ||
                    (gvv.getcode().equals(OmDocInfo.faxCN.getCode())))   {
                    iValues.remove(gvv);
                }
                else if (((assConfig != AssignmentConfigTP.def.findByCode(Ilconstant.consolidated.getCode())) && ((lId != null) || (isProvideOA(getorderAction().getOrderTypeNameVal())))) ||
                         !gvv.getcode().equals(OmDocInfo.installationCN.getCode())) {
                        // Entries other than installation are always kept; installation is kept
                        // only outside consolidated configuration when an address id exists or the
                        // order action is a provide. Example: consolidated configuration removes
                        // installation even with an address id.
                        lCount++;
                }
                else
                    iValues.remove(gvv);

            }
            return iValues;
        } catch (Exception e) {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
        }

        return EpiCollections.EMPTY_LISTSET;
    }


    /**
     * The document treatment must be E-Mail.
     * if so validate the input of the email address field.
     * otherwise - return error.
     * @param oStatus
     * @return
     */
    protected ErrorCode checkElectronicAddressType (ActivityCompletionStatusHolder oStatus) {
        try {
            List lMsgParams = new TypedList(String.class);
            // The electronic type is allowed only with email treatment; otherwise message 863 is
            // pushed with the translated document treatment label.
            if (this.getahi().getDetailsTab().getDocumentTreatmentVal() != NegotiateDocuments.emailCN) {
                String lTranslatedStr = StringTranslationTP.document_treatment.
                                        getDecode(IlSession.getSession().getLocale());
                lMsgParams.add(lTranslatedStr);
                IlSession.getSession().getMESSAGE_STACKVal().push(863, lMsgParams, null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            else  {
                // A missing email pushes 152 with the translated email label; a value rejected by
                // validateEmailAddress pushes 855.
                if (this.getemailAddress() == null) {
                   String lTranslatedStr = StringTranslationTP.EMail.
                                           getDecode(IlSession.getSession().getLocale());
                   lMsgParams.add(lTranslatedStr);
                   IlSession.getSession().getMESSAGE_STACKVal().push(152, lMsgParams, null, null, null, null, 0);
                   return ErrorCode.errorCN;
                }

                if ( validateEmailAddress(getemailAddress()) != ErrorCode.successCN)  {
                    IlSession.getSession().getMESSAGE_STACKVal().push(855, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }

                // A passing email address completes the activity with success and clears the
                // validation-team indicator, without running address validation.
                setValidationTeamIndVal(false);
                oStatus.value = Base.completionStatusSuccessCN;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }


    /**
     * The document treatment must be Fax.
     * if so validate the input of the fax number field.
     * otherwise - return error.
     * @param oStatus
     * @return
     */
    protected ErrorCode checkFaxAddressType (ActivityCompletionStatusHolder oStatus) {
        try {
            List lMsgParams = new TypedList(String.class);

            // Same sequence as the electronic check: the treatment must be fax (863), a number
            // must exist (152) and Utils.isNumber must accept it (3035); each message carries the
            // translated fax label.
            if (this.getahi().getDetailsTab().getDocumentTreatmentVal() != NegotiateDocuments.faxCN) {
                String lTranslatedStr = StringTranslationTP.fax.getDecode(IlSession.getSession().getLocale());
                lMsgParams.add(lTranslatedStr);
                IlSession.getSession().getMESSAGE_STACKVal().push(863, lMsgParams, null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            else {
                if (this.getfaxNumber() == null) {
                    String lTranslatedStr = StringTranslationTP.fax.getDecode(IlSession.getSession().getLocale());
                    lMsgParams.add(lTranslatedStr);
                    IlSession.getSession().getMESSAGE_STACKVal().push(152, lMsgParams, null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
                if (!Utils.isNumber(Utils.strCast(getfaxNumber()))) {
                    String lTranslatedStr = StringTranslationTP.fax.getDecode(IlSession.getSession().getLocale());
                    lMsgParams.add(lTranslatedStr);
                    IlSession.getSession().getMESSAGE_STACKVal().push(3035, lMsgParams, null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }

                // A passing fax number completes with success and clears the validation-team
                // indicator, again without address validation.
                setValidationTeamIndVal(false);
                oStatus.value = Base.completionStatusSuccessCN;
                return ErrorCode.successCN;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    /**
     * Builds the address (and location, when set) from the tab fields.
     *
     * @return the relevant address for this process
     */
    protected Address getMostUpdatedMLADDRESSObj() {
        try {
            DispAddress lDisp = null;
            DispLocation lLocationDisp = null;

            // For a consolidated order unit the cached temporary address and location are not
            // reused and a new display address is built; for any other unit type the temporary
            // ones are refilled.
            if (this.getAhi().getRepresentativeOrderAction().getOrderUnitTypeVal() != OrderUnitTypeTP.C)  {
                lDisp = getTempDocAddressVal();
                lLocationDisp = getTempDocLocationVal();
            }
            if (lDisp == null)
                    lDisp = DispAddress.createDisp();

            // Writes the tab fields into the display address before its entity is refreshed from
            // it.
            copyClassAttrToObj (lDisp);
            // The display address's own entity is refreshed through a holder; the resulting entity
            // becomes lastAddress and supplies addressId.
            Address lAddress = lDisp.getAddress();
            AddressHolder lAddressH = new AddressHolder(lAddress);
            lDisp.copyToAddress(lAddressH);
            lAddress = lAddressH.value;
            setTempDocAddressVal(lDisp);
            setLastAddressVal(lAddress);
            setAddressIdVal(lAddress.getAddressIdVal());
            // A location is built only when block, floor or unit holds a value, and it is linked
            // to the address just built.
            if (islocationSet()) {
                if (lLocationDisp == null)
                    lLocationDisp = DispLocation.createDisp();

                copyClassAttrToObj (lLocationDisp);
                Location location = lLocationDisp.copyToLocation(getLastLocationVal());
                location.setAddressVal(lAddress);
                setTempDocLocationVal(lLocationDisp);
                setLastLocationVal(location);
                setLocationIdVal(location.getLocationIdVal());
            }
            return lAddress;
        }
        catch(Exception e) {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
        }
        // Null is returned after an exception has been reported.
        return null;
    }

    private boolean islocationSet() {
        // True when any one of block, floor or unit is non-null.
        return getBlockVal() != null || getFloorVal() != null || getUnitVal() != null;
    }


    /**
     * the retrieveCareOfName should return a name of the following structure
     * <title> <FirstName> <LastName>
     *
     * @return
     */
    protected String retrieveCareOfName() {
        try {
            String lConnectionFName = null;
            String lConnectionLName = null;
            String lConnectionUser = null;

            // A null title and the _00 title are both skipped, so the name then starts with the
            // first name.
            TitleTP.Title title = getproduct().getConnectTitleVal();
            if (title != null && title != TitleTP._00)
                lConnectionUser = title.getDecode(IlSession.getSession().getLocale());

            lConnectionFName = getproduct().getConnectFirstNameVal();

            // Names equal to the literal unknown are skipped, and each kept part is joined with
            // one space. Example: a title decoding to T, first name F and last name unknown give T
            // F; with no title and both names unknown the result is null.
            if ((lConnectionFName != null) && (lConnectionFName.compareTo("unknown") != 0)) {
                if (lConnectionUser == null)
                    lConnectionUser = Utils.strCast(lConnectionFName);
                else
                    lConnectionUser = lConnectionUser  + " " + Utils.strCast(lConnectionFName);

            }

            lConnectionLName = getproduct().getConnectLastNameVal();

            if ((lConnectionLName != null) && (lConnectionLName.compareTo("unknown") != 0)) {
                if (lConnectionUser == null)
                    lConnectionUser = Utils.strCast(lConnectionLName);
                else
                    lConnectionUser = lConnectionUser  + " " + Utils.strCast(lConnectionLName);
            }

            return lConnectionUser;
        }
        catch(Exception e) {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Clears the address fields. In consolidated/quantity configuration the
     * fields of every selected activity are cleared too.
     */
    protected void clearActivityFields() {
        try {
            // Name, box number, care-of name, district and the cached display addresses stay as
            // they are; only the fields below are cleared.
            ListSet lSelectionGroup = new TypedListSet(QuantitySelection.class);
            NegotiateDocuments lActivity = null;

            // 1. Clean the fields.
            setAddressIdVal((String)null);
            setLocationIdVal((String)null);
            setStreetNameVal((String)null);
            setMunicipalityVal((String)null);
            setCountryVal((String)null);
            setStateVal((String)null);
            setPostCodeVal((String)null);
            setStreetNumberVal((String)null);
            setUnitVal((String)null);
            setBlockVal((String)null);
            setFloorVal((String)null);
            setIsAddressValidateVal(false);
            setIsInvalidVal(false);
            setEmailAddressVal((String)null);
            setFaxNumberVal((String)null);
            setValidationTeamIndVal(false);
            setIsOpenForValidationTeamVal(false);

            // 2. For each instances assign the above values
            if (this.getahi().getActivityConfigVal() == (AssignmentConfigTP.AssignmentConfig) AssignmentConfigTP.def.findByCode(Ilconstant.consolidated.getCode()) ||
                this.getahi().getActivityConfigVal() == (AssignmentConfigTP.AssignmentConfig) AssignmentConfigTP.def.findByCode(Ilconstant.quantity.getCode())) {
                // Each selected activity clears its own tab the same way, recursing through this
                // method.
                lSelectionGroup =
                        new ProtectableListSet(this.getahi().getSelectionGroupVal());
                    for (Iterator selectionIterator = lSelectionGroup.iterator();
                         selectionIterator.hasNext(); ) {
                        QuantitySelection sg =
                            (QuantitySelection) selectionIterator.next();
                        if (sg.getIsSelectedVal()) {
                            lActivity = (NegotiateDocuments) sg.getIqActivityInstanceVal();
                            lActivity.getAddressTab().clearActivityFields();
                        }
                    }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    /**
     * Sets the address type to official and uses the customer's
     * official address.
     * @return
     */
    protected ErrorCode setOfficialAddressAsDefault() {
            try {
                    // The type is stored before loading, so it stays official even when loading
                    // the customer's address fails.
                    setAddressTypeVal (DocAddressTypeTP.OF);
                    return (getCustomerOfficialAddressDetails());
            } catch (Exception e) {
                    IlMessage msg = new IlMessage(3009, e, true);
                    IlSession.getSession().getMessageStack().push(msg);
            }

            return ErrorCode.errorCN;
    }

    /**
     * Loads the address according to the address type of the document information.
     * @return
     */
    protected ErrorCode getAddressTypeDetails() {
        try {
            DocAddressTypeTP.DocAddressType lAddressType = null;
            Address lInvalidAddress = null;
            String docAddressId=null;
            String invalidDocAddressId=null;

            // The document info must exist; init calls this only when it has a non-null address
            // type.
            OmDocInfo docInfo = getahi().getDocInfo();
            lAddressType = docInfo.getDocAddressTypeVal();
            setAddressTypeVal(lAddressType);

            // no need to perform anything in case of email
            if (lAddressType == OmDocInfo.electronicCN)
                return ErrorCode.successCN;
            else if (lAddressType == OmDocInfo.officialCN) {
                // Official and installation types have their own loaders and skip the send and
                // invalid id handling below.
                return setOfficialAddressAsDefault();
            }
            else if (lAddressType == OmDocInfo.installationCN) {
                return setInstallationAddressAsDefault();
            }

            // For all other address types: use the send address, otherwise the invalid one.
			docAddressId = docInfo.getSendAddressIdVal();
			// Fax, P.O. box and other types use the send address id when present. Otherwise the
			// invalid address id is looked up: if found it is kept as invalidAddress and the
			// address is flagged invalid; if not, message 857 is pushed.
			if(docAddressId != null)
				setAddressIdVal(docAddressId);
            else {
                invalidDocAddressId = docInfo.getInvalidDocAddressIdVal();
                lInvalidAddress =  Address.getAddressById(invalidDocAddressId);
                if (lInvalidAddress == null)  {
                  IlSession.getSession().getMESSAGE_STACKVal().push(857, new TypedList(String.class), null, null, null, null, 0);
                  return null;
                }
                else {
                   setInvalidAddressVal(lInvalidAddress);
                   setIsInvalidVal(true);
                   setAddressIdVal(invalidDocAddressId);
                }
            }
            // The send location id is taken whichever address id was used above.
            setLocationIdVal(docInfo.getSendLocationIdVal());
            
            // create the address
            if (createCurrentAddressDisp() != ErrorCode.successCN)
                return ErrorCode.errorCN;

            // an invalid address is left open for the validation team
            if (getIsInvalidVal()) {
                // A flagged address reopens for the validation team, so check goes to
                // handleInvalidAddress instead of validating.
                setValidationTeamIndVal(true);
                setIsOpenForValidationTeamVal(true);
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }



    /**
     * Clears the location fields (unit/block/floor) if the address changed,
     * then resets the address changed flag.
     */
    protected void cleanLocationIfAddressChanged() {
        try {
            // Unit, block and floor are cleared only while the flag is set; the flag is reset to
            // false in every case.
            if (getIsAddressChangedVal())  {
                setUnitVal(null);
                setBlockVal(null);
                setFloorVal(null);
            }
            setIsAddressChangedVal(false);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    /**
     * Saves the tab fields into the address (and location) of the given type.
     * @param iAddressType
     * @return
     */
    protected ErrorCode writeRelevantAddress (DocAddressTypeTP.DocAddressType iAddressType)  {
        try {
            DispAddress lAddress = null;
            DispLocation lLocation = null;

            // Update the last assigned address {update the relevant location  also}
            lAddress = retrieveSpecificAddress(iAddressType);
            // A type with no cached address yet gets a new display address.
            if (lAddress == null) {
                lAddress = DispAddress.createDisp();
                if (lAddress == null)
                    return ErrorCode.errorCN;
            }

            // First save relevant address
            copyClassAttrToObj(lAddress);
            // setSpecificAddress stores the address in the type's slot and also makes it the
            // temporary document address.
            setSpecificAddress(lAddress, iAddressType);

            if (islocationSet()) {

                lLocation = retrieveSpecificLocation(iAddressType);
                if (lLocation == null)
                    lLocation = DispLocation.createDisp();

                if (lLocation != null)  {
                    copyClassAttrToObj(lLocation);
                }
            }
            // Called even when no location fields are set; a null is then stored, clearing the
            // other or installation location cache.
            setSpecificLocation(lLocation, iAddressType);

            return ErrorCode.successCN;
        } catch (Exception e) {
               IlMessage msg = new IlMessage(3009, e, true);
               IlSession.getSession().getMessageStack().push(msg);
        }

        return ErrorCode.errorCN;
    }

    private void setSpecificLocation(DispLocation location, DocAddressTypeTP.DocAddressType addressType) {
        // Other types have no location slot and the call does nothing for them.
        if (addressType == OmDocInfo.otherCN)
                setOtherLocationVal(location);
        else if (addressType == OmDocInfo.installationCN)
            setInstLocationVal(location);
    }

    protected DispLocation retrieveSpecificLocation (DocAddressTypeTP.DocAddressType iDocAddressType)  {
        try {
                // Null for every type other than installation and other, and after an exception.
                if (iDocAddressType == OmDocInfo.installationCN)
                        return (getInstLocationVal());
                        else if (iDocAddressType == OmDocInfo.otherCN)
                                return (getOtherLocationVal());
        }  catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
        }

        return (null);
    }


    /**
     * By default determine the address type and set the relevant address.
     * This is being performed in case that the address type had not been chosen
     * from the document info block.
     */
    protected void setDefaultAddress()  {
        try {
            // determineAddressTypeAccordingDocTreatment already loads the address through
            // updateAddressType when a type was set; the loaders below run only for installation
            // and official, while electronic and fax need no address.
            determineAddressTypeAccordingDocTreatment();

            DocAddressTypeTP.DocAddressType lAddressType = getAddressTypeVal();
            if (lAddressType == OmDocInfo.installationCN)
                setInstallationAddressAsDefault();
            else if (lAddressType == OmDocInfo.officialCN)
                setOfficialAddressAsDefault();

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
     * Creates the display address (and location) from the current address/location id.
     * @return
     */
    protected ErrorCode createCurrentAddressDisp() {
        try {
            Address lAddress = null;
            DispAddress lDispAddress = null;
            DocAddressTypeTP.DocAddressType addressType = getAddressTypeVal();

            // Without an address type there is no slot to fill, so it succeeds without doing
            // anything.
            if (addressType == null)
                return ErrorCode.successCN;

            // When a location is known, the address is taken from the location.
            String locationId = getLocationIdVal();
            if (locationId != null) {
                // A known location id takes precedence: the location supplies block, floor and
                // unit plus its linked address, and both display objects are stored in the type's
                // slots and as the temporary ones.
                Location location = Location.getLocationById(locationId);

                DispLocation dispLocation = DispLocation.createDisp(location);
                if (copyObjToClassAttr (location) != ErrorCode.successCN)
                    return ErrorCode.errorCN;

                setSpecificLocation (dispLocation, addressType);
                setTempDocLocationVal(dispLocation);

                lAddress = location.getAddressVal();
                lDispAddress = DispAddress.createDisp();
                lDispAddress.copyFromAddress (lAddress);

                setSpecificAddress (lDispAddress, addressType);
                setTempDocAddressVal(lDispAddress);
            }
            // otherwise we have a stand alone address ID
            else  {
                // Otherwise the address is looked up by addressId and copied into a new display
                // address; a failed copy returns errorCN before anything is stored.
                lAddress = Address.getAddressById(getAddressIdVal());
                lDispAddress = DispAddress.createDisp();
                if (lDispAddress.copyFromAddress (lAddress) != ErrorCode.successCN)
                    return ErrorCode.errorCN;

                setSpecificAddress(lDispAddress, addressType);
                setTempDocAddressVal(lDispAddress);
                copyObjToClassAttr (lDispAddress);
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

return ErrorCode.errorCN;
    }

    /**
     *
     * @param iAddressType
     * @return errorCN in  any case of failure successCN otherwise.
     */
    protected ErrorCode buildRelevantAddress (DocAddressTypeTP.DocAddressType iAddressType) {
        try {
            DispAddress lAddress = null;
            DispLocation lLocation = null;

            // The type is stored first so the loaders below and setSpecificAddress work against
            // the new type.
            setAddressTypeVal(iAddressType);
            if (iAddressType == OmDocInfo.officialCN)
                return (getCustomerOfficialAddressDetails());
            else if (iAddressType == OmDocInfo.installationCN) {
                return (setInstallationAddressAsDefault());
            }

            // Only the installation and other types can return a cached location here.
            lLocation = retrieveSpecificLocation (iAddressType);

            // If a location exists for this address type copy it into the tab fields.
            if (lLocation != null) {
                if (copyObjToClassAttr(lLocation) != ErrorCode.successCN)
                    return ErrorCode.errorCN;
                setTempDocLocationVal (lLocation);
            }

            lAddress = retrieveSpecificAddress (iAddressType);

            // if address is null - create the Address and set it to the specific attribute.
            if (lAddress == null) {
                // A type seen for the first time gets an empty display address, so the tab shows
                // blank fields for it.
                lAddress = DispAddress.createDisp();
                if (lAddress == null)
                    return ErrorCode.errorCN;

                setSpecificAddress (lAddress, iAddressType);
            }
            setTempDocAddressVal(lAddress);
            // The result of copying the address into the fields is the result of the whole method.
            return copyObjToClassAttr (lAddress);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }


    /**
     * take the install address and set the current temp address relevant.
     * @return
     */
    protected ErrorCode setInstallationAddressAsDefault () {

        // Apply this for each activity in the quantity grouping
        if (isQuanityConfiguration()) {
            // Has no try/catch, so exceptions reach the caller's handler. In quantity
            // configuration each selected tab restores its own installation ids, while this tab's
            // shown ids are not reset from its saved ones.
            Iterator i = getSelectedInQuantityDisps().iterator();
            while (i.hasNext()) {
                NegDocumentsAddressTab t = (NegDocumentsAddressTab) i.next();
                if (t.setInstallationAddressAsDefault () != ErrorCode.successCN)
                    return ErrorCode.errorCN;
            }
        }
        else {
            // Restores the shown ids from the saved installation ids, undoing any switch to
            // another address.
            setaddressId(getinstAddressId());
            setlocationId(getinstLocationId());
        }

            // Without an address id nothing is loaded and the call still succeeds.
            if (getAddressIdVal() != null)  {
                DispAddress address = getInstAddressVal();
                // The first use builds the display address from the ids; later uses reuse the
                // installation cache and its location, if one is cached.
                if (address == null){
                    if (createCurrentAddressDisp() != ErrorCode.successCN)
                       return ErrorCode.errorCN;
                }
                else  {
                    if (copyObjToClassAttr (address) != ErrorCode.successCN)
                       return ErrorCode.errorCN;

                    setTempDocAddressVal (address);

                    DispLocation location = getInstLocationVal();
                    if (location != null) {
                    if (copyObjToClassAttr(location) != ErrorCode.successCN)
                    return ErrorCode.errorCN;

                    setTempDocLocationVal(location);
                    }
                }
            }

        return ErrorCode.successCN;
    }


    protected DispAddress retrieveSpecificAddress (DocAddressTypeTP.DocAddressType iDocAddressType)  {
        try {
            // Null for a null or unknown type and after an exception.
            if (iDocAddressType == OmDocInfo.officialCN)
                return (getOfficialAddressVal());
            else if (iDocAddressType == OmDocInfo.pOBoxCN)
                return (getPoBoxAddressVal());
            else if (iDocAddressType == OmDocInfo.installationCN)
                    return (getInstAddressVal());
            else if (iDocAddressType == OmDocInfo.otherCN)
                    return (getOtherAddressVal());
            else if (iDocAddressType == OmDocInfo.electronicCN)
                    return (getElectronicAddressVal());
            else if (iDocAddressType == OmDocInfo.faxCN)
                    return (getFaxAddressVal());
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return (null);
    }

    protected void setSpecificAddress (DispAddress iDisp, DocAddressTypeTP.DocAddressType iType)  {
        try {
            // The display address type is found in InstAddressTP by the document type's code.
            iDisp.setAddressType((InstAddressTP.InstAddress) InstAddressTP.def.findByCode(iType.getCode()));
            if (iType == OmDocInfo.otherCN)
               setOtherAddressVal(iDisp);
            else if (iType == OmDocInfo.officialCN)
                   setOfficialAddressVal(iDisp);
            else if (iType == OmDocInfo.pOBoxCN)
                    setPoBoxAddressVal(iDisp);
            else if (iType == OmDocInfo.electronicCN)
                    setElectronicAddressVal(iDisp);
            else if (iType == OmDocInfo.installationCN)
                    setInstAddressVal(iDisp);
            else if (iType == OmDocInfo.faxCN)
                    setFaxAddressVal(iDisp);

           // Every registered address also becomes the temporary document address, even for types
           // not matched above.
           setTempDocAddressVal(iDisp);

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    /**
     * this method handle the case that the address is invalid:
     * the activity completes with referral status and the order action
     * status indicates the invalid address.
     * @param oStatus
     * @return
     */
    protected ErrorCode handleInvalidAddress (ActivityCompletionStatusHolder oStatus)  {
        try {
            OmStatus lOaStatusObj = null;

            // open for the validation team but the indicator not set - return an error
            setValidateCommandButton();
            // The Validate button state is recomputed first. Open for the validation team with the
            // indicator not set gives message 381, a display reload and errorCN.
            if (getIsOpenForValidationTeamVal()&& (!getValidationTeamIndVal())) {
                IlSession.getSession().getMESSAGE_STACKVal().push(381,
                         new TypedList(String.class), null, null, null, null, 0);
                // Reload invalid message
                reloadDisplayInfo();
                setDisplayFieldInformationVal ();
                return ErrorCode.errorCN;
            }
            // Otherwise
            else  {
                // Otherwise completion is referral, the indicator is cleared and an OM status IDA
                // is created for the order action's order unit; a failed status creation returns
                // errorCN before the display reload.
                oStatus.value = Base.completionStatusReferralCN;
                setValidationTeamIndVal(false);


                // Indicate Invalid Address in OA Status.
                OmStatusHolder lOaStatusObjH = new OmStatusHolder(lOaStatusObj);
                if (OmStatus.createOMSTATUS(getorderAction().getOrderUnitIdVal(),
                        OmOaStatusTP.IDA, lOaStatusObjH) != ErrorCode.successCN)  {
                    lOaStatusObj = lOaStatusObjH.value;
                    return ErrorCode.errorCN;
                }
                lOaStatusObj = lOaStatusObjH.value;

                reloadDisplayInfo();
                setDisplayFieldInformationVal ();
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }



    /**
     * based on the document treatment value set the address type of the activity:
     * electronic, fax, installation or official.
     */
    public void determineAddressTypeAccordingDocTreatment() {
        try {
            DocumentTreatmentTP.DocumentTreatment lTreat;
            DocAddressTypeTP.DocAddressType lNewAddressType = null;
            DocAddressTypeTP.DocAddressType lCurrAddressType = null;

            lTreat = getahi().getDetailsTab().getDocumentTreatmentVal();
            String lId = this.getAddressIdVal();


            // Example: post treatment with addressId null gives official, and with an address id
            // gives installation.
            if (lTreat == NegotiateDocuments.emailCN)
                lNewAddressType = OmDocInfo.electronicCN;
            else if (lTreat == NegotiateDocuments.faxCN)
                    lNewAddressType = OmDocInfo.faxCN;
            else if (lId == null)
                    lNewAddressType = OmDocInfo.officialCN;
            else
                    lNewAddressType = OmDocInfo.installationCN;

            lCurrAddressType = getAddressTypeVal();
            // With a type already chosen, updateAddressType saves the old fields and loads the new
            // address; on the first call the type is only stored.
            if (lCurrAddressType != null)
                updateAddressType(lNewAddressType);

            setAddressTypeVal(lNewAddressType);
        }
        catch (Exception e) {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Sets the enabled/mandatory state of the fields according to the address type,
     * and enables the validation team indicator when relevant.
     * @return
     */
    public ErrorCode setDisplayFieldInformationVal () {
        try {
            ErrorCode lStat = ErrorCode.successCN;
            ListSet lTempList = new TypedListSet(QuantitySelection.class);
            NegotiateDocuments lActivity = null;


            DocAddressTypeTP.DocAddressType lAddressType = getAddressTypeVal();
            boolean lIsOpenForValidationTeam = getIsOpenForValidationTeamVal();

            // Installation, official and null types only reload the default display info.
            if (lAddressType == OmDocInfo.otherCN)
                lStat = setDisplayOtherFieldInformation();
            else if (lAddressType == OmDocInfo.pOBoxCN)
                lStat = setDisplayPOBoxFieldInformation();
            else if (lAddressType == OmDocInfo.electronicCN)
                    lStat = setDisplayEmailFieldInformation();
                else if (lAddressType == OmDocInfo.faxCN)
                        lStat = setDisplayFaxFieldInformation();
                else
                    reloadDisplayInfo();

            if (lStat != ErrorCode.successCN)
               return ErrorCode.errorCN;

            // In quantity configuration check if any selected activity is open for the validation team
            if ((getahi().getActivityConfigVal() == AssignmentConfigTP.Q) && (!lIsOpenForValidationTeam))  {
                lTempList = new ProtectableListSet(this.getahi().getSelectionGroupVal());
                for (Iterator selectionIterator = lTempList.iterator();
                     selectionIterator.hasNext(); ) {
                    QuantitySelection sg = (QuantitySelection) selectionIterator.next();
                    if (sg.getIsSelectedVal()) {
                        lActivity = (NegotiateDocuments) sg.getIqActivityInstanceVal();
                        lIsOpenForValidationTeam = lActivity.getAddressTab().getIsOpenForValidationTeamVal();

                        if (lIsOpenForValidationTeam)
                            break;
                    }
                }
            }

            // The indicator field is only ever enabled here, never disabled; the reload above is
            // what resets it.
            if ((lIsOpenForValidationTeam) || (getValidationTeamIndVal()))
                   setEnabled ("validationTeamInd", true);

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return ErrorCode.errorCN;
    }

    protected ErrorCode setDisplayOtherFieldInformation () {
        try {
            // Each display setup method reloads the default display info first and then marks its
            // own fields enabled or mandatory.
            reloadDisplayInfo();
            // Ensure  that the following will be in mandatory state.
            setEnabled ("streetName", true);
            setMandatory ("streetName", true);
            setEnabled ("streetNumber", true);
            setMandatory ("streetNumber", true);
            setEnabled ("municipality", true);
            setMandatory ("municipality", true);
            setEnabled ("country", true);
            setMandatory ("country", true);

            setEnabled ("boxNR", true);
            setEnabled ("unit", true);
            setEnabled ("name", true);
            setEnabled ("block", true);
            setEnabled ("floor", true);

            // state and postCode are always enabled regardless the country of the customer.
            setEnabled ("state", true);
            setEnabled ("postCode", true);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    protected ErrorCode setDisplayPOBoxFieldInformation () {
        try {
            // A P.O. box needs municipality and box number; the post code is offered but optional.
            reloadDisplayInfo();
            setEnabled ("municipality",             true);
            setMandatory ("municipality",             true);
            setEnabled ("postCode",             true);
            setEnabled ("boxNR",                true);
            setMandatory ("boxNR",                true);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    protected ErrorCode setDisplayEmailFieldInformation () {
        try {
            // The email field is the only field this setup marks enabled and mandatory for the
            // electronic type.
            reloadDisplayInfo();
            setEnabled ("emailAddress",       true);
            setMandatory ("emailAddress",       true);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    protected ErrorCode setDisplayFaxFieldInformation () {
        try {
            // The fax number is the only field this setup marks enabled and mandatory for the fax
            // type.
            reloadDisplayInfo();
            setEnabled ("faxNumber",             true);
            setMandatory ("faxNumber",             true);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    //------------------------------------------------------------------------
    // Field accessors
    //------------------------------------------------------------------------

    public Address getLastAddressVal() {
        try {
            // Each accessor calls getField with its Attribute before reading the raw property; on
            // an exception it pushes 3009 and returns null, false or errorCN instead of throwing.
            getField(_lastAddress);
            return getlastAddress();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setLastAddressVal(Address newval) {
        try {
            // The Val setters return the ErrorCode from setField, so callers can detect a rejected
            // write.
            return setField(_lastAddress, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public Location getLastLocationVal() {
        try {
            getField(_lastLocation);
            return getlastLocation();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setLastLocationVal(Location newval) {
        try {
            return setField(_lastLocation, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public Address getInvalidAddressVal() {
        try {
            getField(_invalidAddress);
            return getinvalidAddress();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public void setInvalidAddressVal(Address newval) {
        try {
            setField(_invalidAddress, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public boolean getIsOpenForValidationTeamVal() {
        try {
            getField(_isOpenForValidationTeam);
            return getisOpenForValidationTeam();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    public ErrorCode setIsOpenForValidationTeamVal(boolean newval) {
        try {
            // Boolean flags are passed to setField boxed with Boolean.valueOf.
            return setField(_isOpenForValidationTeam, Boolean.valueOf(newval));
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public boolean getIsEnableValidateButtonVal() {
        try {
            getField(_isEnableValidateButton);
            return getisEnableValidateButton();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    public ErrorCode setIsEnableValidateButtonVal(boolean newval) {
        try {
            return setField(_isEnableValidateButton, Boolean.valueOf(newval));
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public boolean getIsAddressChangedVal() {
        try {
            getField(_isAddressChanged);
            return getisAddressChanged();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    public ErrorCode setIsAddressChangedVal(boolean newval) {
        try {
            return setField(_isAddressChanged, Boolean.valueOf(newval));
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public boolean getIsInvalidVal() {
        try {
            getField(_isInvalid);
            return getisInvalid();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    public String getDistrictVal() {
        try {
            getField(_district);
            return getdistrict();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setIsInvalidVal(boolean newval) {
        try {
            return setField(_isInvalid, Boolean.valueOf(newval));
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public String getCareOfNameVal() {
        try {
            getField(_careOfName);
            return getcareOfName();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setCareOfNameVal(String newval) {
        try {
            return setField(_careOfName, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * The ForGui and ForGUI variants wrap the Val setters and drop their ErrorCode, giving void
     * setters.
     */
    public void setCareOfNameForGui(String newval) {
        try {
            setCareOfNameVal(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getEmailAddressVal() {
        try {
            getField(_emailAddress);
            return getemailAddress();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setEmailAddressVal(String newval) {
        try {
            return setField(_emailAddress, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public void setEmailAddressForGui(String newval) {
        try {
            setEmailAddressVal(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getFaxNumberVal() {
        try {
            getField(_faxNumber);
            return getfaxNumber();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public void setFaxNumberVal(String newval) {
        try {
            // This setter is void, unlike most Val setters, so a failed write is visible only on
            // the message stack.
            setField(_faxNumber, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public DocAddressTypeTP.DocAddressType getAddressTypeVal() {
        try {
            getField(_addressType);
            return getaddressType();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setAddressTypeVal(DocAddressTypeTP.DocAddressType newval) {
        try {
            return setField(_addressType, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public void setAddressTypeForGui(DocAddressTypeTP.DocAddressType newval) {
        try {
            setAddressTypeVal(newval);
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
        }
        return false;
    }

    public ErrorCode setIsAddressValidateVal(boolean newval) {
        try {
            return setField(_isAddressValidate, Boolean.valueOf(newval));
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public DispAddress getTempDocAddressVal() {
        try {
            getField(_tempDocAddress);
            return gettempDocAddress();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setTempDocAddressVal(DispAddress newval) {
        try {
            return setField(_tempDocAddress, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public DispLocation getTempDocLocationVal() {
        try {
            getField(_tempDocLocation);
            return gettempDocLocation();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setTempDocLocationVal(DispLocation newval) {
        try {
            return setField(_tempDocLocation, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public DispAddress getOfficialAddressVal() {
        try {
            getField(_officialAddress);
            return getofficialAddress();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setOfficialAddressVal(DispAddress newval) {
        try {
            return setField(_officialAddress, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public DispAddress getInstAddressVal() {
        try {
            getField(_instAddress);
            return getinstAddress();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setInstAddressVal(DispAddress newval) {
        try {
            return setField(_instAddress, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public DispLocation getInstLocationVal() {
        try {
            getField(_instLocation);
            return getinstLocation();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setInstLocationVal(DispLocation newval) {
        try {
            return setField(_instLocation, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public DispAddress getPoBoxAddressVal() {
        try {
            getField(_poBoxAddress);
            return getpoBoxAddress();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setPoBoxAddressVal(DispAddress newval) {
        try {
            return setField(_poBoxAddress, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public DispAddress getOtherAddressVal() {
        try {
            getField(_otherAddress);
            return getotherAddress();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setOtherAddressVal(DispAddress newval) {
        try {
            return setField(_otherAddress, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public DispLocation getOtherLocationVal() {
        try {
            getField(_otherLocation);
            return getotherLocation();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setOtherLocationVal(DispLocation newval) {
        try {
            return setField(_otherLocation, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public DispAddress getElectronicAddressVal() {
        try {
            getField(_electronicAddress);
            return getelectronicAddress();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setElectronicAddressVal(DispAddress newval) {
        try {
            return setField(_electronicAddress, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public DispAddress getFaxAddressVal() {
        try {
            getField(_faxAddress);
            return getfaxAddress();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setFaxAddressVal(DispAddress newval) {
        try {
            return setField(_faxAddress, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public String getStreetNameVal() {
        try {
            getField(_streetName);
            return getstreetName();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setStreetNameVal(String newval) {
        try {
            return setField(_streetName, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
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
        }
        return null;
    }

    public ErrorCode setPostCodeVal(String newval) {
        try {
            return setField(_postCode, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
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
        }
        return null;
    }

    public ErrorCode setStreetNumberVal(String newval) {
        try {
            return setField(_streetNumber, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public void setStreetNumberForGUI(String newval) {
        try {
            setStreetNumberVal(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getStateVal() {
        try {
            getField(_state);
            return getstate();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setStateVal(String newval) {
        try {
            return setField(_state, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public ErrorCode setParialReasonDescVal(String newval) {
        try {
            return setField(_ParialReasonDesc, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public void setStateForGUI(String newval) {
        try {
            setStateVal(newval);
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
        }
        return null;
    }

    public ErrorCode setMunicipalityVal(String newval) {
        try {
            return setField(_municipality, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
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
        }
        return null;
    }

    public ErrorCode setUnitVal(String newval) {
        try {
            return setField(_unit, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public void setUnitForGUI(String newval) {
        try {
            setUnitVal(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getNameVal() {
        try {
            getField(_name);
            return getname();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setNameVal(String newval) {
        try {
            return setField(_name, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public void setNameForGui(String newval) {
        try {
            setNameVal(newval);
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
        }
        return null;
    }

    public ErrorCode setBlockVal(String newval) {
        try {
            return setField(_block, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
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
        }
        return null;
    }

    public ErrorCode setFloorVal(String newval) {
        try {
            return setField(_floor, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public void setFloorForGUI(String newval) {
        try {
            setFloorVal(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getBoxNRVal() {
        try {
            getField(_boxNR);
            return getboxNR();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setBoxNRVal(String newval) {
        try {
            return setField(_boxNR, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public void setBoxNRForGUI(String newval) {
        try {
            setBoxNRVal(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getCountryVal() {
        try {
            getField(_country);
            return getcountry();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setCountryVal(String newval) {
        try {
            return setField(_country, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public void setCountryForGui(String newval) {
        try {
            setCountryVal(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public boolean getValidationTeamIndVal() {
        try {
            getField(_validationTeamInd);
            return getvalidationTeamInd();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    public ErrorCode setValidationTeamIndVal(boolean newval) {
        try {
            return setField(_validationTeamInd, Boolean.valueOf(newval));
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public void setValidationTeamIndForGui(boolean newval) {
        try {
            setValidationTeamIndVal(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getAddressIdVal() {
        try {
            getField(_addressId);
            return getaddressId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setAddressIdVal(String newval) {
        try {
            return setField(_addressId, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public String getInstAddressIdVal() {
        try {
            getField(_instAddressId);
            return getinstAddressId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setInstAddressIdVal(String newval) {
        try {
            return setField(_instAddressId, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public String getLocationIdVal() {
        try {
            getField(_locationId);
            return getlocationId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setLocationIdVal(String newval) {
        try {
            return setField(_locationId, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public String getInstLocationIdVal() {
        try {
            getField(_instLocationId);
            return getinstLocationId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setInstLocationIdVal(String newval) {
        try {
            return setField(_instLocationId, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public boolean getIsSNSecretVal() {
        try {
            getField(_isSNSecret);
            return getisSNSecret();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    /**
     * Copies the document information of the parent order action into the
     * document information of this activity.
     * @return
     */
    public ErrorCode setDocInfoInAmendOA() {
        // Has no try/catch, so exceptions propagate to the caller.
        OmOrderAction lParentOrderAction = null;
        OmOrderUnitHolder lParentOrderUnitH = new OmOrderUnitHolder(lParentOrderAction);
        OmDocInfo docInfo = getahi().getDocInfo();

        // A parent order unit that cannot be fetched pushes message 153 with the translated
        // document label.
        if (getorderAction().getParentOrderUnit(lParentOrderUnitH) != ErrorCode.successCN) {
            IlMessage msg = new IlMessage(153,
                    StringTranslationTP.disp_document.getDecode(IlSession.getSession().getLocale()));
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            return ErrorCode.errorCN;
        }
        lParentOrderAction = (OmOrderAction) lParentOrderUnitH.value;

        OmDocInfo parentDocInfo = lParentOrderAction.getOA_DOCSVal();
        // The parent's document info overwrites the activity's document info through copyTo.
        if (parentDocInfo.copyTo(docInfo) != ErrorCode.successCN)
            return ErrorCode.errorCN;

        return ErrorCode.successCN;
    }
}
