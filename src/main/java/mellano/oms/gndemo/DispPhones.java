/*
 * Backs a display form for a toll-free service: a toll-free number, a responsible-organization
 * flag, an expiration date, a vanity class and a list of POTS numbers kept as one XML string. init
 * reaches the TollfreeService product through the SetProductConfiguration activity and calls
 * setAttributes, which fills the form from the product, turning its POTS phones into XML with
 * convertObjToXML. checkPhones validates the form. updatePhones writes it back:
 * removeUnlistedPhones drops product phones missing from the XML, then writePOTS parses the XML
 * and reuses or creates phone items. The methods catch exceptions, push message 3009 on the
 * session message stack and return an error value or null instead of throwing.
 */
package mellano.oms.gndemo;

import mellano.epi.xml.Processor;
import mellano.oms.gndemo.xmlpots.PotsList;
import mellano.oms.gndemo.xmlpots.PotsNumber;

public abstract class DispPhones extends mellano.oms.ahi.DisplayBase implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.OnCreate 
{
	/**
	 * Names the primary-key attribute; find and create pass the key value together with this class
	 * to the data manager.
	 */
	public static final String atch$DispPhones$PrimaryKey = "ObjName";
	/**
	 * Looks the entity up through the data manager returned by DataManagerFactory.get(), keyed by
	 * this class and the given key, and casts the result to IlEntity.
	 */
	public static mellano.oms.infra.IlEntity find(java.lang.String pk) 
	{
		return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.gndemo.DispPhones.class, pk);
	}
	
	/**
	 * Unlike the instance methods below, failures here are not caught: a DataManagerException
	 * reaches the caller.
	 */
	public static mellano.oms.infra.IlEntity create(java.lang.String pk)  throws mellano.epi.datamanager.DataManagerException 
	{
		return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.gndemo.DispPhones.class, pk);
	}
	@Override
	public void onCreate() 
	{ 
		// Base initialization runs first, then all five attributes are cleared; the resulting null
		// m_isRespChanged is what setAttributes later reads as the first load of the form.
		super.onCreate();
		this.setm_tollFreeNumber(null);
		this.setm_isRespChanged(null);
		this.setm_expDate(null);
		this.setm_xmlPotsNumbers(null);
		this.setm_vanityClass(null);
	}
	public abstract java.lang.String getm_tollFreeNumber();
	public abstract void setm_tollFreeNumber(java.lang.String value);
	public abstract java.lang.Boolean getm_isRespChanged();
	public abstract void setm_isRespChanged(java.lang.Boolean value);
	public abstract java.util.Date getm_expDate();
	public abstract void setm_expDate(java.util.Date value);
	public abstract java.lang.String getm_xmlPotsNumbers();
	public abstract void setm_xmlPotsNumbers(java.lang.String value);
	public abstract mellano.oms.infra.domains.NumberVanityClassTP.NumberVanityClass getm_vanityClass();
	public abstract void setm_vanityClass(mellano.oms.infra.domains.NumberVanityClassTP.NumberVanityClass value);
	/**
	 * Descriptors are resolved once, when the class loads, from attribute name strings; these
	 * strings must stay equal to the names passed to setEnabled in setDisplayFieldInformationVal.
	 */
	public static final mellano.epi.reflect.Attribute _m_tollFreeNumber = mellano.oms.infra.Utils.requireAttribute(mellano.oms.gndemo.DispPhones.class, "m_tollFreeNumber");
	public static final mellano.epi.reflect.Attribute _m_isRespChanged = mellano.oms.infra.Utils.requireAttribute(mellano.oms.gndemo.DispPhones.class, "m_isRespChanged");
	public static final mellano.epi.reflect.Attribute _m_expDate = mellano.oms.infra.Utils.requireAttribute(mellano.oms.gndemo.DispPhones.class, "m_expDate");
	public static final mellano.epi.reflect.Attribute _m_xmlPotsNumbers = mellano.oms.infra.Utils.requireAttribute(mellano.oms.gndemo.DispPhones.class, "m_xmlPotsNumbers");
	public static final mellano.epi.reflect.Attribute _m_vanityClass = mellano.oms.infra.Utils.requireAttribute(mellano.oms.gndemo.DispPhones.class, "m_vanityClass");

    /**
     * The getField result is discarded; the returned value comes from the abstract accessor, and
     * an exception from either call is turned into message 3009 and a null result.
     */
    public java.lang.String getTollFreeNumber() {
        try {
            
            // Getting a logical attribute: m_tollFreeNumber, as is
            this.getField(_m_tollFreeNumber);
            return this.getm_tollFreeNumber();
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Unboxes the stored Boolean, so while it is still null (as after onCreate) the
     * NullPointerException is caught and false is returned; callers cannot tell an unset flag from
     * false.
     */
    public boolean getIsRespChanged() {
        try {
            
            // Getting a logical attribute: m_isRespChanged, as is
            this.getField(_m_isRespChanged);
            return this.getm_isRespChanged().booleanValue();
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Follows the same getField-then-accessor pattern, returning null on any exception.
     */
    public java.util.Date getExpDate() {
        try {
            
            // Getting a logical attribute: m_expDate, as is
            this.getField(_m_expDate);
            return this.getm_expDate();
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Same pattern as the other getters; a null result means either no vanity class or a caught
     * failure.
     */
    public mellano.oms.infra.domains.NumberVanityClassTP.NumberVanityClass getVanityClass() {
        try {
            
            // Getting a logical attribute: m_vanityClass, as is
            this.getField(_m_vanityClass);
            return this.getm_vanityClass();
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Returns the raw XML text; convertXMLtoObj turns it into a PotsList when the numbers are
     * needed.
     */
    public java.lang.String getXmlPotsNumbers() {
        try {
            
            // Getting a logical attribute: m_xmlPotsNumbers, as is
            this.getField(_m_xmlPotsNumbers);
            return this.getm_xmlPotsNumbers();
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Returns whatever ErrorCode setField reports; only an exception maps to errorCN here.
     */
    public mellano.oms.infra.ErrorCode setTollFreeNumber(java.lang.String newval) {
        try {
            
            // Setting a logical attribute: m_tollFreeNumber, as is
            return this.setField(_m_tollFreeNumber, newval);
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * The primitive is boxed into the shared Boolean constants before being handed to setField.
     */
    public mellano.oms.infra.ErrorCode setIsRespChanged(boolean newval) {
        try {
            
            // Setting a logical attribute: m_isRespChanged, as is
            return this.setField(_m_isRespChanged, newval?Boolean.TRUE:Boolean.FALSE);
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * Stores the date through setField; a null date is passed through as is.
     */
    public mellano.oms.infra.ErrorCode setExpDate(java.util.Date newval) {
        try {
            
            // Setting a logical attribute: m_expDate, as is
            return this.setField(_m_expDate, newval);
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * Passes the vanity class through setField and returns its ErrorCode.
     */
    public mellano.oms.infra.ErrorCode setVanityClass(mellano.oms.infra.domains.NumberVanityClassTP.NumberVanityClass newval) {
        try {
            
            // Setting a logical attribute: m_vanityClass, as is
            return this.setField(_m_vanityClass, newval);
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * Writes the accessor directly instead of going through setField, so success is reported
     * whenever the accessor does not throw.
     */
    public mellano.oms.infra.ErrorCode setXmlPotsNumbers(java.lang.String newval) {
        try {
            
            // Setting a logical attribute: m_xmlPotsNumbers, as is
            this.setm_xmlPotsNumbers(newval);
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * Loads the form from the product of the owning activity; each missing link pushes message 316
     * with a label naming it and returns errorCN before setAttributes runs.
     */
    @Override
    public mellano.oms.infra.ErrorCode init() {
        try {
            SetProductConfiguration activity = null;
            TollfreeService product = null;
            // If getAhi returns some other activity type the cast throws, and the catch below
            // reports message 3009.
            activity = (SetProductConfiguration)this.getAhi();
            if (activity == null) {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(316, mellano.epi.util.EpiCollections.singletonTypedList(String.class, "Main Activity"), null, null, null, null, 0);
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            product = activity.getProduct();
            if (product == null) {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(316, mellano.epi.util.EpiCollections.singletonTypedList(String.class, "Product"), null, null, null, null, 0);
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            this.setAttributes(product);
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * Enables the number, flag and date fields by attribute name; the vanity class and the POTS
     * XML are not touched.
     */
    public mellano.oms.infra.ErrorCode setDisplayFieldInformationVal() {
        try {
            
            
            // Method invocation: setEnabled, with parameters (2)
            this.setEnabled("m_tollFreeNumber", true);
            
            // Method invocation: setEnabled, with parameters (2)
            this.setEnabled("m_isRespChanged", true);
            
            // Method invocation: setEnabled, with parameters (2)
            this.setEnabled("m_expDate", true);
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * Checks run in a fixed order and the first failure pushes one message and returns errorCN:
     * number, flag, POTS, then the date only when the flag is false. For example, flag FALSE with
     * a null date pushes 314 "Expiration Date"; flag TRUE skips both date checks.
     */
    public mellano.oms.infra.ErrorCode checkPhones(final TollfreeService iProduct) {
        try {
            
            java.util.List msgParams = new mellano.epi.util.TypedList(String.class);
            
            // Checking for NotNull value for: m_tollFreeNumber, mandatory
            if (this.getm_tollFreeNumber() == null) {
                // Message 314 takes the field label directly; no parameter list is pushed with it.
                mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(314, "Toll Free Number");
                msgParams.add("Toll Free Number");
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            
            // Checking for NotNull value for: m_isRespChanged, mandatory
            if (this.getm_isRespChanged() == null) {
                mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(314, "Responsible Organization");
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            if (this.areValidPOTS() == mellano.oms.infra.ErrorCode.errorCN) {
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            // Safe to unbox here because the null case returned above.
            if (!this.getm_isRespChanged().booleanValue()) {
                // Checking for NotNull value for: m_expDate, mandatory
                if (this.getm_expDate() == null) {
                    mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(314, "Expiration Date");
                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                    return mellano.oms.infra.ErrorCode.errorCN;
                }
                
                // Function call: isValidDate
                if (!isValidDate(this.getm_expDate())) {
                    return mellano.oms.infra.ErrorCode.errorCN;
                }
            }
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    private boolean isValidDate(final java.util.Date checkedDate) {
        // every date is accepted
        return true;
    }

    private mellano.oms.infra.ErrorCode areValidPOTS() {
        try {
            // no POTS validation is performed
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * Walks activity, product, order action and order type; true only for the PR or PS action
     * types. A missing link pushes 316 and returns false, so false also covers a failed lookup.
     */
    public boolean isInProvide() {
        try {
            
            mellano.oms.oem.OmOrderAction orderAction = null;
            mellano.oms.infra.domains.ActionTypeTP.ActionType orderType = null;
            TollfreeService product = null;
            SetProductConfiguration activity = null;
            activity = (SetProductConfiguration)this.getAhi();
            if (activity == null) {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(316, mellano.epi.util.EpiCollections.singletonTypedList(String.class, "Main Activity"), null, null, null, null, 0);
                return false;
            }
            product = activity.getProduct();
            if (product == null) {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(316, mellano.epi.util.EpiCollections.singletonTypedList(String.class, "Product"), null, null, null, null, 0);
                return false;
            }
            orderAction = product.getOrderAction();
            if (orderAction == null) {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(316, mellano.epi.util.EpiCollections.singletonTypedList(String.class, "Order Action"), null, null, null, null, 0);
                return false;
            }
            orderType = orderAction.getOrderTypeNameVal();
            // A null order type reuses the "Order Action" label, so both this and the check above
            // show the same message text.
            if (orderType == null) {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(316, mellano.epi.util.EpiCollections.singletonTypedList(String.class, "Order Action"), null, null, null, null, 0);
                return false;
            }
            if (orderType == mellano.oms.infra.domains.ActionTypeTP.PR || orderType == mellano.oms.infra.domains.ActionTypeTP.PS) {
                return true;
            }
            return false;
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Each step gets a fresh holder seeded with the current product, and its result is copied back
     * only on success, so on failure io_product keeps the value from the last successful step.
     */
    public mellano.oms.infra.ErrorCode updatePhones(mellano.oms.gndemo.TollfreeServiceHolder io_product) {
        try {
            mellano.oms.oem.OmOrderAction orderAction = null;
            mellano.oms.infra.domains.ActionTypeTP.ActionType orderType = null;
            orderAction = io_product.value.getOrderAction();
            if (orderAction == null) {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(316, mellano.epi.util.EpiCollections.singletonTypedList(String.class, "Order Action"), null, null, null, null, 0);
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            orderType = orderAction.getOrderTypeNameVal();
            if (orderType == null) {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(316, mellano.epi.util.EpiCollections.singletonTypedList(String.class, "Order Action"), null, null, null, null, 0);
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            if (orderType == mellano.oms.infra.domains.ActionTypeTP.CH) {
            }
            // Stored Method call: removeUnlistedPhones
            final mellano.oms.gndemo.TollfreeServiceHolder productHolder = new mellano.oms.gndemo.TollfreeServiceHolder(io_product.value);
            // Removal runs before writing so that item reuse works on what is left. Example:
            // product phones 111 and 222, XML listing 222 and 333; removal drops 111, then
            // writePOTS rewrites the remaining item as 222 and creates one item for 333.
            if (removeUnlistedPhones(productHolder) != mellano.oms.infra.ErrorCode.successCN) {
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            io_product.value = productHolder.value;
            // Stored Method call: writePOTS
            final mellano.oms.gndemo.TollfreeServiceHolder productHolder_2 = new mellano.oms.gndemo.TollfreeServiceHolder(io_product.value);
            if (writePOTS(productHolder_2) != mellano.oms.infra.ErrorCode.successCN) {
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            io_product.value = productHolder_2.value;
            // m_isRespChanged must be non-null here, as checkPhones requires; otherwise unboxing
            // throws after the phone changes above were applied, and the catch returns errorCN.
            io_product.value.setIsRespChangedVal(this.getm_isRespChanged().booleanValue());
            io_product.value.setExpirationDateVal(this.getm_expDate());
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * Sets the product's TFN item to the form number with type code "TFN", then maps each XML
     * number in order onto the product's POTS items with type code "EXT".
     */
    private mellano.oms.infra.ErrorCode writePOTS(mellano.oms.gndemo.TollfreeServiceHolder io_product) {
        try {
            TelephoneNumber phonePOTS = null;
            mellano.epi.util.ListSet apPOTSset = new mellano.epi.util.TypedListSet(TelephoneNumber.class);
            PotsList potsListObj = null;
            java.util.List msgParams = new mellano.epi.util.TypedList(String.class);
            int currentPOTS = 0;
            int apPOTScount = 0;
            // Create TFN Phone
            phonePOTS = io_product.value.getTFN();
            // The TFN item must already exist on the product; it is not created here, and a
            // missing one pushes 316 and stops the write.
            if (phonePOTS == null) {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(316, mellano.epi.util.EpiCollections.singletonTypedList(String.class, "Default TFN Object"), null, null, null, null, 0);
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            phonePOTS.setTelephoneNumberVal(mellano.oms.infra.Utils.strCast(this.getm_tollFreeNumber()));
            // The number type is looked up by code at every call; a code unknown to the domain
            // would give a null type.
            phonePOTS.setNumberTypeVal((mellano.oms.infra.domains.TelNumberTypeTP.TelNumberType)mellano.oms.infra.domains.TelNumberTypeTP.def.findByCode("TFN"));
            // Create POTS Stuff
            // Convert XML to Nmumber list
            potsListObj = convertXMLtoObj(this.getm_xmlPotsNumbers());
            // convertXMLtoObj returns null both on a parse error and when the root element is not
            // a PotsList; this step adds the 316 message for either case.
            if (potsListObj == null) {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(316, mellano.epi.util.EpiCollections.singletonTypedList(String.class, "POTS XML Object List"), null, null, null, null, 0);
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            // existing POTS items are reused in order, further ones are created
            apPOTSset = new mellano.epi.util.ProtectableListSet(io_product.value.getPOTSs());
            apPOTScount = apPOTSset.size();
            currentPOTS = 0;
            java.util.Iterator potsIterator = potsListObj.getPotsNumber().iterator();
            while (potsIterator.hasNext()) {
                PotsNumber potsNumber = (PotsNumber)potsIterator.next();
                if (currentPOTS < apPOTScount) {
                    TelephoneNumber numObj = (TelephoneNumber)apPOTSset.get(currentPOTS);
                    // The number is written on the version returned for change, not on the listed
                    // item itself; a null version pushes 394 with the class name and "AP PHONE".
                    phonePOTS = (TelephoneNumber)numObj.getVersionForChange();
                    if (phonePOTS == null) {
                        msgParams.clear();
                        msgParams.add("mellano.oms.gndemo.TelephoneNumber");
                        msgParams.add("AP PHONE");
                        mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(394, msgParams, null, null, null, null, 0);
                        return mellano.oms.infra.ErrorCode.errorCN;
                    }
                } else {
                    // The holder is seeded with the previous phone object and receives the new
                    // sub-component created with role AS.
                    final mellano.oms.apcore.ApItemHolder phonePOTSH = new mellano.oms.apcore.ApItemHolder(phonePOTS);
                    if (io_product.value.createNewSubComponent("mellano.oms.gndemo.TelephoneNumber", mellano.oms.infra.domains.RoleTP.AS, phonePOTSH) != mellano.oms.infra.ErrorCode.successCN) {
                        phonePOTS = (TelephoneNumber)phonePOTSH.value;
                        // Creation failure reports message 315 labelled "TF Phone" and stops;
                        // items written earlier in this loop keep their new values.
                        mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(315, mellano.epi.util.EpiCollections.singletonTypedList(String.class, "TF Phone"), null, null, null, null, 0);
                        return mellano.oms.infra.ErrorCode.errorCN;
                    }
                    phonePOTS = (TelephoneNumber)phonePOTSH.value;
                }
                phonePOTS.setNumberTypeVal((mellano.oms.infra.domains.TelNumberTypeTP.TelNumberType)mellano.oms.infra.domains.TelNumberTypeTP.def.findByCode("EXT"));
                // Type and number are written in the same way whether the item was reused or newly
                // created.
                phonePOTS.setTelephoneNumberVal(potsNumber.getvalue());
                currentPOTS++;
            }
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * A plain substring search over the XML text, not a per-number match: "88" is found inside
     * value="888" and gives a non-negative position.
     */
    public int findTNinDisp(final String iTnToFind) {
        try {
            
            // ========================================================================================
            // rough check whether the TN occurs in the POTS XML
            // returned values: -1 -- TN not found, >=0 -- starting position of TN
            // ========================================================================================
            return mellano.oms.infra.Utils.strCast(this.getm_xmlPotsNumbers()).indexOf(mellano.oms.infra.Utils.strCast(iTnToFind));
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            // An exception returns -2147483647 rather than -1, so removeUnlistedPhones treats that
            // phone as listed and keeps it.
            return -2147483647;
        }
    }

    /**
     * Returns the first POTS phone whose number equals the given one by String.compareTo, or null
     * when none matches or the set is empty.
     */
    private TelephoneNumber findTNinAP(final mellano.oms.gndemo.TollfreeServiceHolder ioProduct, final String iFnToFind) {
        try {
            
            // ********************************************************************************
            // This function finds the first POT phone with the given number in the product
            // ********************************************************************************
            TelephoneNumber phonePOT = null;
            mellano.epi.util.ListSet apPOTSset = mellano.epi.util.EpiCollections.EMPTY_LISTSET;
            apPOTSset = new mellano.epi.util.ProtectableListSet( ioProduct.value.getPOTSs());
            if (apPOTSset.isEmpty()) {
                // An empty POTS set pushes message 316 with the "Default TFN Object" label before
                // returning null.
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(316, mellano.epi.util.EpiCollections.singletonTypedList(String.class, "Default TFN Object"), null, null, null, null, 0);
                return phonePOT;
            }
            java.util.Iterator potsIterator = apPOTSset.iterator();
            while (potsIterator.hasNext()) {
                TelephoneNumber phone = (TelephoneNumber)potsIterator.next();
                
                // compare to compare contents
                if (mellano.oms.infra.Utils.strCast(phone.getTelephoneNumberVal()).compareTo(mellano.oms.infra.Utils.strCast(iFnToFind)) == 0) {
                    phonePOT = phone;
                    return phonePOT;
                }
            }
            return phonePOT;
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Drops every numbered POTS phone whose number findTNinDisp cannot locate in the form XML.
     */
    private mellano.oms.infra.ErrorCode removeUnlistedPhones(final mellano.oms.gndemo.TollfreeServiceHolder ioProduct) {
        try {
            mellano.epi.util.ListSet apPOTSset = mellano.epi.util.EpiCollections.EMPTY_LISTSET;
            String tnNumber = null;
            // iterate over a copy so items can be removed during the loop
            apPOTSset = new mellano.epi.util.ProtectableListSet(ioProduct.value.getPOTSs());
            java.util.Iterator potsIterator = apPOTSset.iterator();
            while (potsIterator.hasNext()) {
                TelephoneNumber phone = (TelephoneNumber)potsIterator.next();
                tnNumber = phone.getTelephoneNumberVal();
                // phones without a number are kept; numbered ones not in the display are removed
                if (tnNumber != null && findTNinDisp(tnNumber) == -1) {
                    // A failed removal pushes 381 and stops the loop; phones removed before it
                    // stay removed.
                    if (ioProduct.value.removeAssociatedItem(phone) != mellano.oms.infra.ErrorCode.successCN) {
                        mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(381, mellano.epi.util.EpiCollections.singletonTypedList(String.class, "AP PHONE"), null, null, null, null, 0);
                        return mellano.oms.infra.ErrorCode.errorCN;
                    }
                }
            }
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * Parses the XML with a new Processor on each call, returning the PotsList root or null.
     */
    public PotsList convertXMLtoObj(final String xmlStr) {
        try {
            Processor xmlParser = new Processor(false);
            PotsList potsListObj = null;
            try {
                // Grammars are initialized before each parse, so this method does not depend on
                // earlier setup by its callers.
                TollfreeService.initGrammars();
                Object rootObj = xmlParser.process(new java.io.StringReader(mellano.oms.infra.Utils.strCast(xmlStr)));
                // check if this is the right class of objects
                if(rootObj instanceof PotsList) {
                    potsListObj = (PotsList) rootObj;
                }
            } catch (mellano.epi.xml.DatFormatException e) {
                // Only a format error is reported as 318; any other exception falls through to the
                // outer catch and message 3009.
                mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(318, "Phones Configuration Activity");
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return null;
            }
            
            return potsListObj;
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Builds the XML by string concatenation, replacing whatever the holder held before.
     */
    public mellano.oms.infra.ErrorCode convertObjToXML(final TollfreeService product, final mellano.epi.util.params.StringHolder io_xmlStr) {
        try {
            String tnNumber = null;
            // Convert from Object to XML
            final java.util.List listPOTS = new mellano.epi.util.ProtectableList(product.getPOTSs());
            // If an exception occurs midway, the holder keeps the partly built string and errorCN
            // is returned.
            io_xmlStr.value = "<PotsList>";
            java.util.Iterator phoneIterator = listPOTS.iterator();
            while (phoneIterator.hasNext()) {
                TelephoneNumber phone = (TelephoneNumber)phoneIterator.next();
                tnNumber = phone.getTelephoneNumberVal();
                // A phone without a number is skipped; the numbered phones before and after it are
                // still written.
                if (tnNumber == null) {
                    // Example: phones 111, null, 222 give <PotsList><PotsNumber
                    // value="111"/><PotsNumber value="222"/></PotsList>; a product with no POTS
                    // gives <PotsList></PotsList>.
                    continue;
                }
                io_xmlStr.value += "<PotsNumber value=" + '"' + tnNumber + '"' + "/>";
            }
            io_xmlStr.value += "</PotsList>";
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * Fills all five attributes through the abstract accessors, bypassing setField, with fixed
     * sample values.
     */
    public mellano.oms.infra.ErrorCode createTestRecord() {
        try {
            // start of 1970 in the local time zone
            final java.util.Calendar cal = new java.util.GregorianCalendar(1970, java.util.Calendar.JANUARY, 1);
            // Calendar.add carries the large seconds offset over into the minute, hour, day, month
            // and year fields.
            cal.add(java.util.Calendar.SECOND, 20020412);
            this.setm_isRespChanged(Boolean.FALSE);
            this.setm_expDate(cal.getTime());
            this.setm_tollFreeNumber("1 800 STLOUIS");
            this.setm_vanityClass(mellano.oms.infra.domains.NumberVanityClassTP.VAN);
            // Five numbers in the format convertXMLtoObj parses; on a product with no POTS items,
            // writePOTS would create five EXT phones from them.
            this.setm_xmlPotsNumbers("<PotsList><PotsNumber value=\"999\"/><PotsNumber value=\"888\"/><PotsNumber value=\"777\"/><PotsNumber value=\"666\"/><PotsNumber value=\"555\"/></PotsList>");
            
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * Copies product values into the form; init calls it after finding the product.
     */
    public void setAttributes(final TollfreeService product) {
        try {
            String tnNumber = null;
            // Getting the TF number
            
            TelephoneNumber phonePOTS = null;
            // A product without a TFN item makes the next line throw; the catch pushes 3009 and
            // the form keeps its earlier values.
            phonePOTS = product.getTFN();
            tnNumber = phonePOTS.getTelephoneNumberVal();
            // A TFN item without a number leaves the form's toll-free number unchanged rather than
            // clearing it.
            if (tnNumber != null) {
                setm_tollFreeNumber(tnNumber);
            }
            // The holder is seeded with the current XML, but convertObjToXML overwrites it, so the
            // form always ends up with the product's list.
            final mellano.epi.util.params.StringHolder xmlPotsNumbersHolder = new mellano.epi.util.params.StringHolder(this.getm_xmlPotsNumbers());
            // Stored Method call: convertObjToXML
            convertObjToXML(product, xmlPotsNumbersHolder);
            this.setm_xmlPotsNumbers(xmlPotsNumbersHolder.value);
            // Reading expiration date: today only on the first load of a product that holds none
            if (this.getm_isRespChanged() == null && product.getExpirationDateVal() == null) {
                this.setm_expDate(mellano.oms.infra.DateTime.getDate());
            } else {
                this.setm_expDate(product.getExpirationDateVal());
            }
            
            // Loading Respo Org flag
            this.setm_isRespChanged(product.getIsRespChangedVal() ? Boolean.TRUE : Boolean.FALSE);
            return;
        } catch (java.lang.Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return;
        }
    }

}
