/*
 * An activity for an order action that loads the installation address of the order item, copies
 * its fields into its own editable attributes, and tracks whether any of them has been edited. On
 * init or initNegotiableActivity, doInitActivity refreshes the order action reference. It then
 * calls getAddressDetails, which loads the Address and copies it into the activity through
 * writeAttrFromObjToObj. At completion, checkEntityData runs validateAddress when the change flag
 * is set. validateAddress rebuilds an Address from the activity fields via DispAddress, validates
 * it, and copies the result back. No method throws: each catches every exception, pushes message
 * 3009 onto the session message stack and returns ErrorCode.errorCN, null, false or -2147483647
 * instead.
 */
package mellano.oms.osact.general;

import mellano.epi.reflect.Attribute;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.AddressHolder;

/**
 * The class is abstract because its persistent attribute accessors are declared abstract below and
 * must be implemented by a subclass. The public wrapper methods add change tracking and error
 * reporting on top of those accessors.
 */
public abstract class ResolveInvalidAddress extends mellano.oms.ahi.AutomaticActivity implements mellano.epi.reflect.BusinessObject, mellano.oms.ahi.NeedsAssignment, mellano.epi.reflect.NonTransactional, mellano.epi.reflect.OnCreate
{
    public static final String atch$ResolveInvalidAddress$NoTransaction = "yes";
    public static final String atch$ResolveInvalidAddress$PrimaryKey = "ObjName";

    /**
     * Looks the activity up by primary key through the data manager and casts the result to
     * IlEntity.
     */
    public static IlEntity find(java.lang.String pk)
    {
        return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(ResolveInvalidAddress.class, pk);
    }

    /**
     * Creates and registers a new activity under the given primary key. Data manager failures
     * propagate as DataManagerException, unlike the other methods, which catch everything.
     */
    public static IlEntity create(java.lang.String pk) throws mellano.epi.datamanager.DataManagerException
    {
        return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(ResolveInvalidAddress.class, pk);
    }

    /**
     * Runs the inherited initialisation first, then nulls the stored address and all seven address
     * fields. messageNumber and m_isAddressChanged are not touched here; doInitActivity and
     * getAddressDetails set them.
     */
    public void onCreate()
    {
        super.onCreate();
        setinvalidAddress(null);
        setstreetName(null);
        setpostCode(null);
        setcountryName(null);
        setmunicipality(null);
        setpostOfficeBox(null);
        setstate(null);
        setstreetNumber(null);
    }


    /**
     * Raw accessors implemented by the subclass. The public *Val wrappers call getField/setField
     * with the matching Attribute around them. doInitActivity, getAddressDetails and
     * checkEntityData call the raw forms directly, which bypasses change tracking and the 3009
     * error handling.
     */
    protected abstract mellano.oms.osmediation.Address getinvalidAddress();
    protected abstract void setinvalidAddress(mellano.oms.osmediation.Address invalidAddress);

    public abstract java.lang.String getstreetName();
    public abstract void setstreetName(java.lang.String streetName);

    public abstract java.lang.String getpostCode();
    public abstract void setpostCode(java.lang.String postCode);

    public abstract java.lang.String getcountryName();
    public abstract void setcountryName(java.lang.String countryName);

    public abstract java.lang.String getmunicipality();
    public abstract void setmunicipality(java.lang.String municipality);

    public abstract java.lang.String getpostOfficeBox();
    public abstract void setpostOfficeBox(java.lang.String postOfficeBox);

    public abstract java.lang.String getstate();
    public abstract void setstate(java.lang.String state);

    public abstract java.lang.String getstreetNumber();
    public abstract void setstreetNumber(java.lang.String streetNumber);

    protected abstract int getmessageNumber();
    protected abstract void setmessageNumber(int messageNumber);

    protected abstract boolean getm_isAddressChanged();
    protected abstract void setm_isAddressChanged(boolean isAddressChanged);

    /**
     * Attribute descriptors resolved once at class load by name. They are passed to getField and
     * setField, so each name must match the corresponding accessor pair above.
     */
    public static final Attribute _invalidAddress = Utils.requireAttribute(ResolveInvalidAddress.class, "invalidAddress");
    public static final Attribute _streetName = Utils.requireAttribute(ResolveInvalidAddress.class, "streetName");
    public static final Attribute _postCode = Utils.requireAttribute(ResolveInvalidAddress.class, "postCode");
    public static final Attribute _countryName = Utils.requireAttribute(ResolveInvalidAddress.class, "countryName");
    public static final Attribute _municipality = Utils.requireAttribute(ResolveInvalidAddress.class, "municipality");
    public static final Attribute _postOfficeBox = Utils.requireAttribute(ResolveInvalidAddress.class, "postOfficeBox");
    public static final Attribute _state = Utils.requireAttribute(ResolveInvalidAddress.class, "state");
    public static final Attribute _streetNumber = Utils.requireAttribute(ResolveInvalidAddress.class, "streetNumber");
    public static final Attribute _messageNumber = Utils.requireAttribute(ResolveInvalidAddress.class, "messageNumber");
    public static final Attribute _m_isAddressChanged = Utils.requireAttribute(ResolveInvalidAddress.class, "m_isAddressChanged");

    //--------------------------------------------------------------------
    //Function:

    //	getAddressState - Accessor for the address state of the activity
    //--------------------------------------------------------------------
    public String getAddressState()
    {
        // getField is called for the state attribute before the raw getter is read. If anything
        // throws, 3009 is pushed and null is returned, so null means either "no state" or "read
        // failed".
        try{
            getField(_state) ;
            return getstate();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    //--------------------------------------------------------------------
    //Function:

    //	setAddressState - Mutator for the address state of the activity
    //--------------------------------------------------------------------
    public ErrorCode setAddressState(String newval)
    {
        try{
            // The change flag is raised only when Ilstring.compare reports a difference between
            // the stored and new values. For example, "NY" to "NY" leaves the flag as it was,
            // while "NY" to "CA" sets it. The flag is set before setField, so it stays true even
            // if the write then fails.
            if (!Ilstring.compare(getAddressState(), newval))
            {
                setIsAddressChanged(true);
            }
            return setField(_state, newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    //--------------------------------------------------------------------
    //Function:

    //	getStreetNumberVal - Accessor for the street number of the activity
    //--------------------------------------------------------------------
    public String getStreetNumberVal()
    {
        // Same pattern as getAddressState: getField, then the raw getter, with null on failure.
        try{
            getField(_streetNumber) ;
            return getstreetNumber();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    //--------------------------------------------------------------------
    //Function:

    //	setStreetNumberVal - Mutator for the street number of the activity
    //--------------------------------------------------------------------
    public ErrorCode setStreetNumberVal(String newval)
    {
        try{
            // Flags the address as changed only when the street number actually differs, then
            // writes it through setField and returns setField's code.
            if (!Ilstring.compare(getStreetNumberVal(), newval))
            {
                setIsAddressChanged(true);
            }
            return setField(_streetNumber, newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * A failed read returns false, which callers such as validateAddress and checkEntityData treat
     * the same as "not changed".
     */
    public boolean getIsAddressChanged(){
        {
            try{
                getField(_m_isAddressChanged);
                return getm_isAddressChanged();
            }
            catch (Exception e)
            {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
            return false;
        }
    };

    public ErrorCode setIsAddressChanged(boolean newval){
        try{
            // The boolean is boxed for setField. The method returns successCN whenever no
            // exception occurs, without looking at what setField returned.
            setField(_m_isAddressChanged, newval?Boolean.TRUE:Boolean.FALSE);
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Returns the stored Address, or null if it was never set or the read failed. validateAddress
     * dereferences this result without a null check, so a null ends in the 3009 catch there.
     */
    public mellano.oms.osmediation.Address getInvalidAddressVal(){
        try{
            getField(_invalidAddress) ;
            return getinvalidAddress();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    };

    /**
     * Replacing the whole Address does not touch the change flag; only the field setters raise it.
     */
    public ErrorCode setInvalidAddressVal(mellano.oms.osmediation.Address newval){
        try{
            return setField(_invalidAddress, newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    };

    public java.lang.String getStreetNameVal(){
        try{
            getField(_streetName) ;
            return getstreetName();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    };

    /**
     * Whether the flag is raised depends solely on comparing the stored and new street names.
     */
    public ErrorCode setStreetNameVal(java.lang.String newval, boolean isAddressChangFlag){
        try{
            if (!Ilstring.compare(getStreetNameVal(), newval))
            {
                setIsAddressChanged(true);
            }
            return setField(_streetName, newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    };

    public java.lang.String getPostCodeVal(){
        try{
            getField(_postCode) ;
            return getpostCode();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    };

    /**
     * Same compare-then-write pattern for the post code. A changed value raises the flag before
     * setField runs.
     */
    public ErrorCode setPostCodeVal(java.lang.String newval, boolean isAddressChangFlag){
        try{
            if (!Ilstring.compare(getPostCodeVal(), newval))
            {
                setIsAddressChanged(true);
            }
            return setField(_postCode, newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    };

    public java.lang.String getMunicipalityVal(){
        try{
            getField(_municipality) ;
            return getmunicipality();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    };

    /**
     * Same compare-then-write pattern for the municipality.
     */
    public ErrorCode setMunicipalityVal(java.lang.String newval, boolean isAddressChangFlag){
        try{
            if (!Ilstring.compare(getMunicipalityVal(), newval))
            {
                setIsAddressChanged(true);
            }
            return setField(_municipality, newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    };

    public java.lang.String getCountryNameVal(){
        try{
            getField(_countryName) ;
            return getcountryName();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    };

    /**
     * Same compare-then-write pattern for the country name. It is the target of
     * writeAttrFromObjToActivity, where the Address country maps to countryName.
     */
    public ErrorCode setCountryNameVal(java.lang.String newval){
        try{
            if (!Ilstring.compare(getCountryNameVal(), newval))
            {
                setIsAddressChanged(true);
            }
            return setField(_countryName, newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    };

    /**
     * Void wrapper around setCountryNameVal that drops the returned ErrorCode. Failures are
     * visible only on the message stack.
     */
    public void setCountryNameForGUI(java.lang.String newval){
        try{
            setCountryNameVal(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    };

    public java.lang.String getPostOfficeBoxVal(){
        try{
            getField(_postOfficeBox);
            return getpostOfficeBox();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    };

    /**
     * Same compare-then-write pattern for the post office box.
     */
    public ErrorCode setPostOfficeBoxVal(java.lang.String newval){
        try{
            if (!Ilstring.compare(getPostOfficeBoxVal(), newval))
            {
                setIsAddressChanged(true);
            }
            return setField(_postOfficeBox, newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    };

    /**
     * Void wrapper around setPostOfficeBoxVal that discards its ErrorCode.
     */
    public void setPostOfficeBoxForGUI(java.lang.String newval){
        try{
            setPostOfficeBoxVal(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    };

    /**
     * messageNumber is a small state value read by checkEntityData, where 1 forces a failure and 2
     * allows an override.
     */
    public int getMessageNumberVal(){
        try{
            getField(_messageNumber) ;
            return getmessageNumber();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // On failure it returns -2147483647, the same value the rest of the class stores to reset
        // messageNumber. A failed read is therefore indistinguishable from "reset".
        return -2147483647;
    };

    public ErrorCode setMessageNumberVal(int newval){
        try{
            return setField(_messageNumber, new Integer(newval));
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    };

    /**
     * Unconditionally returns true.
     */
    public boolean lockBeforeInit()
    {
        return true;
    }

    /**
     * Builds a new Address entity through Factory.createEntity, passing it through an
     * IlEntityHolder and copying the result back into the caller's AddressHolder. A non-success
     * code or a null entity pushes message 602 with the class name as its parameter and returns
     * errorCN. Otherwise the new address becomes the activity's invalidAddress, which does not
     * raise the change flag.
     */
    protected ErrorCode createInvalidAddressObj(AddressHolder oInvalidAddress)
    {
        try
        {
            ErrorCode retValue = ErrorCode.errorCN;
            java.util.List msgParams = new mellano.epi.util.TypedList(java.lang.String.class);
            IlEntityHolder oInvalidAddress_valueH = new IlEntityHolder(oInvalidAddress.value); retValue = Factory.createEntity(Address.class,oInvalidAddress_valueH); oInvalidAddress.value = (Address)oInvalidAddress_valueH.value;
            if(retValue != ErrorCode.successCN || oInvalidAddress.value == null)
            {
                msgParams.add("mellano.oms.osmediation.Address");
                IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null,null,null,null,0 );
                return ErrorCode.errorCN;
            }
            setInvalidAddressVal(oInvalidAddress.value);
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * init and initNegotiableActivity both delegate unchanged to doInitActivity and add only the
     * 3009 catch.
     */
    protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
    {
        try
        {
            return doInitActivity(ioIsToPromptForm,oStatus);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    protected ErrorCode initNegotiableActivity(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
    {
        try
        {
            return doInitActivity(ioIsToPromptForm, oStatus);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**--------------------------------------------------------------------
     * Function:
     *  doInitActivity
     * Description:
     * @param ioIsToPromptForm     - Calculates the need for online interaction for the form
     * @param oStatus        - The completion status of the activity
     * @return ErrorCode
     *--------------------------------------------------------------------
     */
    public ErrorCode doInitActivity(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
    {
        try{
            ErrorCode retValue = ErrorCode.errorCN;
            // Pessimistic defaults are set first (no form prompt, Failure status, messageNumber
            // reset), so any early return leaves the caller with a failed, non-prompting result.
            ioIsToPromptForm.value = false;
            oStatus.value = ActivityCompletionStatusTP.Failure;
            setmessageNumber(-2147483647);

            // The current order action reference is passed through a holder to getOrderAction, and
            // whatever it leaves in the holder is stored back as orderActionRef.
            mellano.oms.oem.OmOrderActionHolder getorderActionRef__H = new mellano.oms.oem.OmOrderActionHolder(getorderActionRef());            getOrderAction(getorderActionRef__H);            setorderActionRef(getorderActionRef__H.value);
            // Only errorCN aborts; getAddressDetails has already pushed its own message for a
            // missing address.
            if (getAddressDetails() == ErrorCode.errorCN)
            {
                return ErrorCode.errorCN;
            }
            // Reached only after the address loaded. The form is then prompted and the status
            // switches to Success.
            ioIsToPromptForm.value = true;
            oStatus.value = ActivityCompletionStatusTP.Success;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    /**
     * Follows the order action to its ApItem, reads the installation address id and loads that
     * Address by id. A null address pushes message 387 with the parameter "invalidAddress" and
     * returns errorCN. A null order action or ApItem throws and ends in the 3009 catch.
     */
    protected ErrorCode getAddressDetails()
    {
        try{
            java.util.List messageParam = new mellano.epi.util.TypedList(java.lang.String.class);
            String invalidAddressId = null;
            ResolveInvalidAddress activity = this;
            ApItem apItem = getorderActionRef().getAPITEM_RELVal();
            invalidAddressId = apItem.getInstallationAddressIdVal();
            setinvalidAddress(Address.getAddressById(invalidAddressId));
            if(getinvalidAddress()==null)
            {
                messageParam.clear();
                messageParam.add("invalidAddress");
                IlSession.getSession().getMESSAGE_STACKVal().push(387, messageParam, null,null,null,null,0 );
                return ErrorCode.errorCN;
            }
            // The flag is cleared before the copy below. The copy then runs through the
            // change-tracking setters, so any field whose loaded value differs from what the
            // activity held raises the flag again.
            setIsAddressChanged(false);
            // The loaded address is marked invalid until validateAddress succeeds. checkEntityData
            // blocks completion while this indicator is true.
            getinvalidAddress().setInvalidAddressIndVal(true);
            // Because the source is an Address rather than the activity, writeAttrFromObjToObj
            // takes its Address-to-activity branch. The activity is changed in place, so
            // reassigning the local activity has no further effect.
            IlEntityHolder activityH = new IlEntityHolder(activity);            writeAttrFromObjToObj(getinvalidAddress(),activityH);            activity = (ResolveInvalidAddress)activityH.value;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    /**
     * Returns the address type used for validation of this activity
     * @return - Always null
     */
    protected mellano.epi.domains.EncodedStringType.EncodedString getAddressType()
    {
       	// The returned value is passed as the address type to Address.validateAddress in
       	// validateAddress. Because the method is protected and non-final, a subclass can supply a
       	// different type.
       	return null;
    }

    public ErrorCode validateAddress(BooleanHolder oIsContractErr)
    {
        try
        {
            // messageNumber is reset on every validation attempt, before either branch runs.
            setMessageNumberVal(-2147483647);
            Address address = null;
		    // When a field was edited, a DispAddress is filled from the activity fields and copied
		    // into a new Address through an AddressHolder. That new Address replaces the stored
		    // one, and the flag is cleared. Otherwise the previously loaded Address is revalidated
		    // as it is.
		    if (getIsAddressChanged())
		    {
                DispAddress disp = DispAddress.createDisp();
                if (writeToDisp(disp) != ErrorCode.successCN)
                {
                    return ErrorCode.errorCN;
                }
                AddressHolder addressH = new AddressHolder(); if (disp.copyToAddress(addressH) != ErrorCode.successCN)
                {
                    return ErrorCode.errorCN;
                }
                address = addressH.value;
                setInvalidAddressVal(address);
                setIsAddressChanged(false);
            }
            else
            {
                address = getInvalidAddressVal();
                        }

            AnyObjectHolder resultH = new AnyObjectHolder();
            // Validation gets null as its first argument and getAddressType() as the type. Any
            // code other than successCN counts as failure.
            ErrorCode returnValue = address.validateAddress(null, getAddressType(), resultH);
		    if (returnValue != ErrorCode.successCN){
			    // On failure the indicator stays or becomes true and message 877 is pushed with no
			    // parameters.
			    address.setInvalidAddressIndVal(true);
                IlSession.getSession().getMESSAGE_STACKVal().push(877, new TypedList(String.class), null,null,null,null,0);
                return ErrorCode.errorCN;
		    }
		    // On success the indicator is cleared and the address fields are copied back into this
		    // activity. The setters compare each value, so fields that come back unchanged leave
		    // the change flag false.
		    address.setInvalidAddressIndVal(false);
                    IlEntityHolder activityH = new IlEntityHolder(this);
                    writeAttrFromObjToObj(address, activityH);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    /**
     * Copies the seven activity fields into the DispAddress, with streetName going to
     * setStreetName and countryName to setCountry. It returns successCN whatever the setters do.
     */
    protected ErrorCode writeToDisp(DispAddress disp)
    {
        disp.setStreetName(getStreetNameVal());
        disp.setPostCode(getPostCodeVal());
        disp.setMunicipality(getMunicipalityVal());
        disp.setCountry(getCountryNameVal());
        disp.setPostOfficeBox(getPostOfficeBoxVal());
        disp.setAddressState(getAddressState());
        disp.setStreetNumber(getStreetNumberVal());
        return ErrorCode.successCN;
    }

    /**
     * Copies Address fields into the activity held by ioActivity. Street maps to streetName and
     * country to countryName. Each setter does its own compare-and-flag step, and their return
     * codes are ignored.
     */
    protected ErrorCode writeAttrFromObjToActivity(Address iInvalidAddress,ResolveInvalidAddressHolder ioActivity)
    {
        try
        {
            ioActivity.value.setStreetNameVal(iInvalidAddress.getStreetVal(), false);
            ioActivity.value.setPostCodeVal(iInvalidAddress.getPostCodeVal(), false);
            ioActivity.value.setMunicipalityVal(iInvalidAddress.getMunicipalityVal(), false);
            ioActivity.value.setCountryNameVal(iInvalidAddress.getCountryVal());            ioActivity.value.setPostOfficeBoxVal(iInvalidAddress.getPostOfficeBoxVal());
            ioActivity.value.setAddressState(iInvalidAddress.getAddressState());
            ioActivity.value.setStreetNumberVal(iInvalidAddress.getStreetNumberVal());
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;

    }
     /**
      * Copies the activity fields into the Address in the holder, mapping streetName to street and
      * countryName to country. It mutates that Address in place, and the setter return codes are
      * ignored.
      */
     protected ErrorCode writeAttrFromActivityToObj(ResolveInvalidAddress iActivity, AddressHolder ioInvalidAddress)
    {
        try
        {
            ioInvalidAddress.value.setStreetVal(iActivity.getStreetNameVal());
            ioInvalidAddress.value.setPostCodeVal(iActivity.getPostCodeVal());
            ioInvalidAddress.value.setMunicipalityVal(iActivity.getMunicipalityVal());
            ioInvalidAddress.value.setCountryVal(iActivity.getCountryNameVal());
            ioInvalidAddress.value.setPostOfficeBoxVal(iActivity.getPostOfficeBoxVal());
            ioInvalidAddress.value.setAddressState(iActivity.getAddressState());
            ioInvalidAddress.value.setStreetNumberVal(iActivity.getStreetNumberVal());
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    /**
     * The direction is chosen by the runtime type of iFromObj. If iFromObj is a
     * ResolveInvalidAddress, data flows activity to Address (ioToObj must hold an Address).
     * Otherwise iFromObj is cast to Address and ioToObj must hold the activity. Any other type
     * fails its cast and ends in the 3009 catch. ioToObj.value is never reassigned, so results
     * reach the caller only through in-place mutation.
     */
    protected ErrorCode writeAttrFromObjToObj(IlEntity iFromObj, IlEntityHolder ioToObj)
    {
        try
        {
            ResolveInvalidAddress activity = null;
            Address invalidAddress = null;
            if (iFromObj instanceof ResolveInvalidAddress)
            {
                activity = (ResolveInvalidAddress)iFromObj;
                invalidAddress = (Address)ioToObj.value;
                AddressHolder invalidAddressH = new AddressHolder(invalidAddress); writeAttrFromActivityToObj(activity, invalidAddressH);invalidAddress = invalidAddressH.value;
            }
            else
            {
                activity = (ResolveInvalidAddress)ioToObj.value;
                invalidAddress = (Address)iFromObj;
                ResolveInvalidAddressHolder activityH = new ResolveInvalidAddressHolder(activity); writeAttrFromObjToActivity(invalidAddress, activityH);activity = activityH.value;
            }
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    /*
     * Checks the data consistency of the activity before it is completed.
     */

    public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus)
    {
        try
        {
            ErrorCode retValue = null;

            // Failure is the default, and every early return below leaves it in place.
            oStatus.value = ActivityCompletionStatusTP.Failure;

            // A messageNumber of 1 is consumed (reset) and blocks completion without pushing a
            // message.
            if (getMessageNumberVal() == 1)
            {
                setMessageNumberVal(-2147483647);
                return ErrorCode.errorCN;
            }

            // Unvalidated edits are validated before completion. A validation error has already
            // pushed its own message.
            if (getIsAddressChanged()){
                BooleanHolder lIsContractErrH = new BooleanHolder();
                retValue = validateAddress(lIsContractErrH);
                if (retValue != ErrorCode.successCN)
                {
                    return ErrorCode.errorCN;
                }
            }
            // The raw getter is used here, so a null address throws and ends in the 3009 catch.
            // While the address is still marked invalid, completion is allowed only when
            // isApplyPressed() is true and messageNumber is 2, which is then reset. In every other
            // case message 870 is pushed and errorCN is returned.
            if (getinvalidAddress().getInvalidAddressIndVal() == true){
                if (isApplyPressed() && getMessageNumberVal() == 2){
                    setMessageNumberVal(-2147483647);
                    return ErrorCode.successCN;
                }
                else{
                    IlSession.getSession().getMESSAGE_STACKVal().push(870, new TypedList(String.class), null,null,null,null,0);
                    return ErrorCode.errorCN;
                }
            }
            oStatus.value = ActivityCompletionStatusTP.Success;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }


    /**
     * This function updates the activity level address to new values
     *  This method provides API to update the existing activity level address fields to new address value.
     * @param streetNumber Street Number
     * @param street  Street Name
     * @param zip Zip Code
     * @param country Country of Address
     * @param state State of the address
     * @param municipality Municipality of Address
     * @param postOfficeBox Post Box of Address
     * @return ErrorCode Error Code
     */
    public ErrorCode updateActivityFields(String street,String zip,String country,String state,String municipality,String postOfficeBox, String streetNumber){
        // Each setter compares and raises the change flag on its own, so passing the current
        // values leaves the flag untouched. The setters' return codes are ignored, so the result
        // is successCN unless an exception escapes.
        try{
            setMunicipalityVal(municipality, true);
            setStreetNameVal(street, true);
            setPostCodeVal(zip, true);
            setAddressState(state);
            setCountryNameVal(country);
            setPostOfficeBoxVal(postOfficeBox);
            setStreetNumberVal(streetNumber);

        }catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
}
