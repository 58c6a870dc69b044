/*
 * Holds the directory-listing screen data for one subscription number: caller and listed names, a
 * listed number, four Boolean indicators (restrictel, white pages, operator services, anti-reverse
 * query) and flags for editability and keep-current mode. createNewDisp builds an instance with
 * New. initDisp then stores the product objects and picks one of three set-up paths: first-time,
 * redo or change. These fill the indicators from DirectoryValues lookup entries or the existing
 * ApDirectoryListing, or leave them null in keep-current mode. validateDirectoryRules checks the
 * chosen indicator combination, and copyAttributesFromDisp and populateAttributesInAp copy the
 * values to another instance or to the product listing. Nearly every method catches its own
 * exceptions, pushes message 3009 onto the session message stack and returns null, false or
 * errorCN, so callers must check results rather than expect exceptions.
 */
package mellano.oms.osact.osswitch;

import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApObj;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.infra.domains.SwitchCategoryTP;
import mellano.oms.infra.domains.TitleTP;
import mellano.oms.infra.domains.dynamic.DynPublicityLevelTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.general.ActConstants;
import mellano.oms.osact.general.DirectoryValues;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osproduct.ApDirectoryListing;
import mellano.oms.osproduct.ApSubscriptionNumber;
import mellano.oms.osproduct.ApSwitchedService;

import java.util.List;

/**
 * The stored attributes are abstract get/set pairs that a concrete subclass must supply. The
 * concrete methods here only read and write through them, or through setField for two attributes.
 */
public abstract class DispDirectoryListing extends mellano.oms.osact.general.DispBase
    implements mellano.epi.reflect.BusinessObject,
               mellano.epi.reflect.NonTransactional,
               mellano.epi.reflect.OnCreate {
    public static final java.lang.String atch$DispDirectoryListing$NoTransaction = "yes";
    public static final java.lang.String atch$DispDirectoryListing$PrimaryKey = "ObjName";

    /**
     * Looks the entity up by primary key through the data manager from DataManagerFactory.get(),
     * passing this class literal as the entity type, and casts the result to IlEntity.
     */
    public static mellano.oms.infra.IlEntity find(java.lang.String pk) {
        return (mellano.oms.infra.IlEntity)
            mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(
                    mellano.oms.osact.osswitch.DispDirectoryListing.class, pk);
    }

    /**
     * Creates an entity of this type with the given key through the same data manager. Unlike the
     * instance methods below, this lets DataManagerException reach the caller instead of turning
     * it into a message.
     */
    public static mellano.oms.infra.IlEntity create(java.lang.String pk)
            throws mellano.epi.datamanager.DataManagerException {
        return (mellano.oms.infra.IlEntity)
            mellano.epi.datamanager.DataManagerFactory.get().create(
                    mellano.oms.osact.osswitch.DispDirectoryListing.class, pk);
    }

    /**
     * Runs the parent's creation hook first, then clears the secret indicator so a new object
     * counts as non-secret: isSecret treats null as not secret, and initDisp later copies the real
     * value from the subscription number.
     */
    public void onCreate() {
        super.onCreate();
        setsecretIndicator(null);
    }

    /**
     * The public methods ending in Val wrap these raw accessors with the class's error handling.
     * initDisp and the init paths also call raw setters directly, so an exception there is handled
     * by the calling method's own catch block.
     */
    public abstract String getsubscriptionNum();
    public abstract void setsubscriptionNum(String subscriptionNum);

    public abstract String getlistedName();
    public abstract void setlistedName(String listedName);

    public abstract String getlistedNumber();
    public abstract void setlistedNumber(String listedNumber);

    public abstract String getfirstName();
    public abstract void setfirstName(String firstName);

    public abstract String getlastName();
    public abstract void setlastName(String lastName);

    public abstract mellano.oms.infra.domains.TitleTP.Title getnameTitle();
    public abstract void setnameTitle(mellano.oms.infra.domains.TitleTP.Title nameTitle);

    /**
     * The four indicators are Boolean objects so they can hold null: initDispForChange nulls all
     * four in keep-current mode. The boolean Val getters unbox them, so they throw on null, which
     * their catch turns into message 3009 and false.
     */
    public abstract Boolean getrestrictelInd();
    public abstract void setrestrictelInd(Boolean restrictelInd);

    /**
     * Compared against "Y" by isSecret and initDisp. Cleared by onCreate and copied from the
     * subscription number in initDisp.
     */
    protected abstract String getsecretIndicator();
    protected abstract void setsecretIndicator(String secretIndicator);

    public abstract Boolean getantiReverseQueryInd();
    public abstract void setantiReverseQueryInd(Boolean antiReverseQueryInd);

    public abstract Boolean getwhitePagesInd();
    public abstract void setwhitePagesInd(Boolean whitePagesInd);

    public abstract Boolean getoperatorServicesInd();
    public abstract void setoperatorServicesInd(Boolean operatorServicesInd);

    /**
     * Written by setPublicityLevelVal through setField with the _publicityLevel attribute, not
     * through this setter.
     */
    protected abstract mellano.oms.infra.domains.dynamic.DynPublicityLevelTP.DynPublicityLevel getpublicityLevel();
    protected abstract void setpublicityLevel(mellano.oms.infra.domains.dynamic.DynPublicityLevelTP.DynPublicityLevel publicityLevel);

    protected abstract boolean getadditionalSNsInAddress();
    protected abstract void setadditionalSNsInAddress(boolean additionalSNsInAddress);

    /**
     * Within this class it takes the values "NE" (first-time path), "NO" and "MO" (redo and change
     * paths), always written through setActionTypeVal.
     */
    protected abstract String getactionType();
    protected abstract void setactionType(String actionType);

    protected abstract mellano.oms.osproduct.ApSubscriptionNumber getSN();
    protected abstract void setSN(mellano.oms.osproduct.ApSubscriptionNumber SN);

    protected abstract mellano.oms.osproduct.ApDirectoryListing getm_directory();
    protected abstract void setm_directory(mellano.oms.osproduct.ApDirectoryListing m_directory);

    protected abstract mellano.oms.osproduct.ApFeature getsecretNumberFeature();
    protected abstract void setsecretNumberFeature(mellano.oms.osproduct.ApFeature secretNumberFeature);

    protected abstract mellano.oms.osmediation.MlCustomer getcustomer();
    protected abstract void setcustomer(mellano.oms.osmediation.MlCustomer customer);

    protected abstract mellano.oms.infra.domains.SwitchCategoryTP.SwitchCategory getproductCategory();
    protected abstract void setproductCategory(mellano.oms.infra.domains.SwitchCategoryTP.SwitchCategory productCategory);

    /**
     * Set in initDisp: true only when the category's DirectoryValues entry is editable and the SN
     * is not secret, and forced to true when reservation codes are disabled. isValidForApplyAll
     * refuses targets where it is false.
     */
    public abstract boolean getis_editable();
    public abstract void setis_editable(boolean is_editable);

    /**
     * When true, validateDirectoryRules returns success without building its key, and
     * initDispForChange leaves the four indicators null.
     */
    public abstract boolean getkeepCurrentValue();
    public abstract void setkeepCurrentValue(boolean keepCurrentValue);

    /**
     * Within this class it is set true only by initDispForChange, after isValidForKeepCurrent
     * returned true. The first-time and redo paths, and the non-editable branch of initDisp, set
     * it false.
     */
    public abstract boolean getisEnable_keepCurrentValue();
    public abstract void setisEnable_keepCurrentValue(boolean isEnable_keepCurrentValue);

    public abstract boolean getisEnable_listingName();
    public abstract void setisEnable_listingName(boolean isEnable_listingName);

    /**
     * Holds the result of isEnabledReservationCodes as stored by initDisp.
     */
    public abstract boolean getisEnableReservationCodes();
    public abstract void setisEnableReservationCodes(boolean isEnableReservationCodes);

    /**
     * The DirectoryListing activity passed to initDisp. The init paths read the switched service,
     * redo mode and order action id from it, so initDisp stores it before dispatching to them.
     */
    protected abstract DirectoryListing getm_activity();
    protected abstract void setm_activity(DirectoryListing m_activity);

    /**
     * Resolved once at class initialisation from the attribute name, and passed to the inherited
     * setField by setPublicityLevelVal.
     */
    protected static final mellano.epi.reflect.Attribute _publicityLevel =
        mellano.epi.reflect.Attribute.requireAttribute(
                mellano.oms.osact.osswitch.DispDirectoryListing.class,
                "publicityLevel");

    /**
     * Resolved the same way for actionType and used by setActionTypeVal, which every init path
     * calls to record the action.
     */
    protected static final mellano.epi.reflect.Attribute _actionType =
        mellano.epi.reflect.Attribute.requireAttribute(
                mellano.oms.osact.osswitch.DispDirectoryListing.class,
                "actionType");

    /**
     * Shows the pattern every Val wrapper follows. It calls the raw accessor, and on any exception
     * it wraps the exception in IlMessage 3009 and pushes it onto the current session's message
     * stack. It then returns a neutral value (null here) instead of propagating, so a null result
     * can mean either "unset" or "failed".
     */
    public String getSecretIndicatorVal() {
        try {
            return getsecretIndicator();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * if secret indicator is Y in CoCreate,
     *
     */
    public boolean isSecret() {
        // Returns true only for the exact, case-sensitive string "Y". Null, "N", "y" or any other
        // value gives false, and an exception also gives false after pushing message 3009.
        try {
            if ((getsecretIndicator() == null)
                    || (!getsecretIndicator().equals("Y")))
                return false;
            else
                return true;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Sets the secret indicator.
     *
     */
    public mellano.oms.infra.ErrorCode setSecretIndicatorVal(String val) {
        // Unlike the other setters, which return void, this one reports success or failure as an
        // ErrorCode: successCN after storing, errorCN after pushing 3009.
        try {
            setsecretIndicator(val);
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * A primitive boolean stored flag, so no unboxing is involved here; false is returned only
     * when the accessor itself throws.
     */
    public boolean getIsEnableReservationCodesVal() {
        try {
            return getisEnableReservationCodes();

        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public void setIsEnableReservationCodesVal(boolean val) {
        try {
            setisEnableReservationCodes(val);
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public boolean getIsEnable_listingNameVal() {
        try {
            return getisEnable_listingName();

        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public void setIsEnable_listingNameVal(boolean val) {
        try {
            setisEnable_listingName(val);
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Read by validateDirectoryRules (through the raw getter) and isValidForApplyAll to skip
     * checks and apply-all for instances in keep-current mode.
     */
    public boolean getkeepCurrentValueVal() {
        try {
            return getkeepCurrentValue();

        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }

    }

    /**
     * Set false by the first-time and redo paths and, in the change path, false or true depending
     * on isValidForKeepCurrent and redo mode.
     */
    public void setKeepCurrentValueVal(boolean val) {
        try {
            setkeepCurrentValue(val);
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     *
     * keepCurrentValue option are allowed only for MO SN.( both as and non-as)
     *
     * keepCurrentValue option are not allowed for MO SN if secret is changed to
     * Y.
     */
    public static final java.lang.String atch$IsEnable_keepCurrentValueVal$ExportAsMethod =
        null;

    /**
     * Reports whether the keep-current option may be offered. It is distinct from
     * getkeepCurrentValueVal, which reports whether the option is actually chosen.
     */
    public boolean getIsEnable_keepCurrentValueVal() {
        try {
            return getisEnable_keepCurrentValue();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public void setIsEnable_keepCurrentValueVal(boolean val) {
        try {
            setisEnable_keepCurrentValue(val);
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static final java.lang.String atch$Is_editableVal$ExportAsMethod =
        null;

    /**
     * Combined with the keep-current flag in isValidForApplyAll, which returns false when this is
     * false.
     */
    public boolean getIs_editableVal() {
        try {
            return getis_editable();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public void setIs_editableVal(boolean val) {
        try {
            setis_editable(val);
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Stores the customer whose name fills the listed name in the first-time and change paths when
     * the switched service has no connect name at all.
     */
    public void setCustomerVal(mellano.oms.osmediation.MlCustomer val) {
        try {
            setcustomer(val);
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Returns the SwitchCategory that initDefaultValues turns into a DirectoryValues lookup key
     * and that isEnabledReservationCodes compares with the line category.
     */
    public mellano.oms.infra.domains.SwitchCategoryTP.SwitchCategory getProductCategoryVal() {
        try {
            return getproductCategory();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setProductCategoryVal(
            mellano.oms.infra.domains.SwitchCategoryTP.SwitchCategory val) {
        try {
            setproductCategory(val);
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Plain wrapper around the stored secret-number feature; no other method here reads or writes
     * this attribute.
     */
    public mellano.oms.osproduct.ApFeature getSecretNumberFeatureVal() {
        try {
            return getsecretNumberFeature();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setSecretNumberFeatureVal(
            mellano.oms.osproduct.ApFeature iSecretNumberFeature) {
        try {
            setsecretNumberFeature(iSecretNumberFeature);
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * The listed number is set to null by the first-time and change paths and copied from the
     * directory by initValuesFromDirectory.
     */
    public String getListedNumberVal() {
        try {
            return getlistedNumber();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setListedNumberVal(String val) {
        try {
            setlistedNumber(val);
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * CoCreate LISTEDNAME = Title LastName FirstName
     */
    public String getListedNameVal() {
        // Lazily builds the listed name: when none is stored, it formats one from the stored
        // title, last and first names and saves it. If all three are null, formatListedName yields
        // null, so nothing is saved and the next call tries again. A stored name, even a stale
        // one, is returned unchanged.
        try {
            if (getlistedName() == null) {
                setListedNameVal(getnameTitle(), getlastName(), getfirstName());
            }

            return getlistedName();

        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setListedNameVal(TitleTP.Title title, String lastName, String firstName) {
        try {
            String tmpTitle = null;

            // The title is turned into text in the session locale through getDecode; a null title
            // stays null, and formatListedName replaces it with an empty string.
            if (title != null)
                tmpTitle = title.getDecode(mellano.oms.infra.IlSession.getSession().getLocale());

            // Always overwrites the stored listed name, even with null when all three parts are
            // null. This is how the change path clears it.
            setlistedName(formatListedName(tmpTitle, lastName, firstName));
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Stores the given string as is, without formatting. copyAttributesFromDisp uses it so the
     * target gets the source's exact listed name.
     */
    public void setLISTEDNAMEVal(String val) {
        try {
            setlistedName(val);
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }

    }

    public static final java.lang.String atch$FirstNameVal$ExportAsMethod =
        null;

    /**
     * First and last names are stored separately from the listed name; changing them does not
     * update a listed name that is already stored.
     */
    public String getFirstNameVal() {
        try {
            return getfirstName();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setFirstNameVal(String val) {
        try {
            setfirstName(val);
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static final java.lang.String atch$LastNameVal$ExportAsMethod = null;

    public String getLastNameVal() {
        try {
            return getlastName();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setLastNameVal(String val) {
        try {
            setlastName(val);
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static final java.lang.String atch$NameTitleVal$ExportAsMethod =
        null;

    /**
     * Getter for property nameTitle.
     *
     * @return Value of property nameTitle.
     */
    public TitleTP.Title getNameTitleVal() {
        try {
            return getnameTitle();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Setter for property nameTitle.
     *
     * @param val New value of property nameTitle.
     */
    public void setNameTitleVal(TitleTP.Title val) {
        try {
            setnameTitle(val);
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static final java.lang.String atch$RestrictelIndVal$ExportAsMethod =
        null;

    /**
     * Unboxes the stored Boolean. A null indicator throws, which is caught, pushes message 3009
     * and returns false, so null and false look the same to callers.
     */
    public boolean getRestrictelIndVal() {
        try {
            return getrestrictelInd();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public void setRestrictelIndVal(boolean val) {
        try {
            // Boxes the primitive, so this setter can never store null; only the raw setter used
            // in keep-current mode does that.
            setrestrictelInd(new Boolean(val));
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static final java.lang.String atch$AntiReverseQueryIndVal$ExportAsMethod =
        null;

    public boolean getAntiReverseQueryIndVal() {
        try {
            return getantiReverseQueryInd();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public void setAntiReverseQueryIndVal(boolean val) {
        try {
            setantiReverseQueryInd(new Boolean(val));
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static final java.lang.String atch$WhitePagesIndVal$ExportAsMethod =
        null;

    public boolean getWhitePagesIndVal() {
        try {
            return getwhitePagesInd();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public void setWhitePagesIndVal(boolean val) {
        try {
            setwhitePagesInd(new Boolean(val));
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static final java.lang.String atch$OperatorServicesIndVal$ExportAsMethod =
        null;

    public boolean getOperatorServicesIndVal() {
        try {
            return getoperatorServicesInd();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public void setOperatorServicesIndVal(boolean val) {
        try {
            setoperatorServicesInd(new Boolean(val));
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public DynPublicityLevelTP.DynPublicityLevel getPublicityLevelVal() {
        try {
            return getpublicityLevel();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setPublicityLevelVal(DynPublicityLevelTP.DynPublicityLevel val) {
        try {
            // Writes through the inherited setField with the resolved attribute handle instead of
            // the abstract setter.
            setField(_publicityLevel, val);
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * ActionType is determined while initializing the disp.
     */
    public String getActionTypeVal() {
        try {
            return getactionType();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setActionTypeVal(String val) {
        try {
            // Like setPublicityLevelVal, writes through setField. Later calls overwrite earlier
            // ones, which the change path relies on when it moves from "NO" to "MO".
            setField(_actionType, val);
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
     * Returns the existing product listing given to initDisp. initValuesFromDirectory copies from
     * it and the change path reads its order action.
     */
    public mellano.oms.osproduct.ApDirectoryListing getDirectory() {
        try {
            return getm_directory();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setDirectory(mellano.oms.osproduct.ApDirectoryListing directory) {
        try {
            setm_directory(directory);
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * The subscription number given to initDisp. The init paths read its secret indicator, service
     * id, versions and order action.
     */
    public mellano.oms.osproduct.ApSubscriptionNumber getSNVal() {
        try {
            return getSN();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setSNVal(mellano.oms.osproduct.ApSubscriptionNumber sN) {
        try {
            setSN(sN);
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Getter for property additionalSNsInAddress.
     *
     * @return Value of property additionalSNsInAddress.
     */
    public boolean getAdditionalSNsInAddressVal() {
        // Plain wrapper around a stored primitive flag that no other method here reads.
        try {
            return getadditionalSNsInAddress();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Setter for property additionalSNsInAddress.
     *
     * @param val New value of property additionalSNsInAddress.
     */
    public void setAdditionalSNsInAddressVal(boolean val) {
        try {
            setadditionalSNsInAddress(val);
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }


    public static final java.lang.String atch$SubscriptionNumVal$ExportAsMethod =
        null;


    /**
     * Holds the service id copied from the SN in initDisp. It is used as the parameter of messages
     * 1045, 1046 and 1047 and as the identity test in isValidForApplyAll.
     */
    public String getSubscriptionNumVal() {
        try {
            return getsubscriptionNum();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setSubscriptionNumVal(String val) {
        try {
            setsubscriptionNum(val);
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
    }


    /**
     * Assumed null values are initialized.
     */
    public ErrorCode validateDirectoryRules() {
        // Builds a lookup key from the four indicators and checks it against the DirectoryValues
        // entries. The result is errorCN when the combination is not listed or when the matched
        // entry has the secret publicity level. Each failure pushes exactly one message (1045,
        // 1046 or 1047).
        try {
            List errParams = new TypedList(java.lang.Object.class);
            DirectoryValues resultObj = null;
            List msgParams = new TypedList(java.lang.String.class);
            String validityObj = "VAL_";

            // Must come before the indicator reads: in keep-current mode the change path sets all
            // four indicators to null, and unboxing them below would throw.
            if (getkeepCurrentValue())
                return ErrorCode.successCN;

            // The key is "VAL_" followed by one Y or N per indicator, in the order restrictel,
            // white pages, operator services, anti-reverse query. For example, true, false, true,
            // false gives "VAL_YNYN".
            if (getrestrictelInd())
                validityObj += "Y";
            else
                validityObj += "N";

            if (getwhitePagesInd())
                validityObj += "Y";
            else
                validityObj += "N";

            if (getoperatorServicesInd())
                validityObj += "Y";
            else
                validityObj += "N";


            if (getantiReverseQueryInd())
                validityObj += "Y";
            else
                validityObj += "N";

            // A null result means no DirectoryValues entry exists for this combination, so the
            // combination is not allowed.
            resultObj = (DirectoryValues) Uti.isMem("mellano.oms.osact.general.DirectoryValues",
                    validityObj);

            if (resultObj == null) {
                // isWhitePagesRulesViolated pushes its own, more specific message 1046 when it
                // returns true, so 1045 is pushed only in the other case; either way one message
                // explains the errorCN.
                if (isWhitePagesRulesViolated() == false) {
                    msgParams.add(Utils.strCast(getSubscriptionNumVal()));
                    IlSession.getSession().getMESSAGE_STACKVal().push(1045, msgParams,
                            null, null, null, null, 0);
                }

                return ErrorCode.errorCN;
            }

            // A combination that exists but maps to the secret publicity level is still rejected,
            // with message 1047.
            if (isSecretLevelViolated(
                        resultObj) == true) {
                return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    protected boolean isWhitePagesRulesViolated() {
        try {
            List msgParams = new TypedList(java.lang.String.class);

            // Only white pages set without operator services counts as a violation. For example,
            // white pages true and operator services false pushes 1046 and returns true, while
            // true and true returns false.
            if (!getwhitePagesInd() || getoperatorServicesInd())
                return false;

            msgParams.add(Utils.strCast(getSubscriptionNumVal()));
            IlSession.getSession().getMESSAGE_STACKVal().push(1046,
                    msgParams, null, null, null, null, 0);

            return true;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    protected boolean isSecretLevelViolated(DirectoryValues iResultObj) {
        try {
            List msgParams = new TypedList(java.lang.String.class);

            // Compares the entry's publicity level with DynPublicityLevelTP.SEC by reference, so
            // it relies on the level values being shared constants.
            if (iResultObj.getPublicityLevelVal() != mellano.oms.infra.domains.dynamic.DynPublicityLevelTP.SEC)
                return false;

            msgParams.add(Utils.strCast(getSubscriptionNumVal()));
            IlSession.getSession().getMESSAGE_STACKVal().push(1047,
                    msgParams, null, null, null, null, 0);

            return true;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public ErrorCode copyAttributesFromDisp(
            mellano.oms.osact.osswitch.DispDirectoryListingHolder io_oDisp) {
        try {
            // Copies from this instance into the holder's instance; a holder with no value fails
            // at once with errorCN and no message.
            if (io_oDisp.value == null)
                return ErrorCode.errorCN;

            // Both reads go through getListedNameVal, which can compute and store a listed name on
            // either instance if none was set before.
            String lcName = io_oDisp.value.getListedNameVal();
            String lcTmpName = getListedNameVal();

            io_oDisp.value.setFirstNameVal(getFirstNameVal());
            io_oDisp.value.setLastNameVal(getLastNameVal());
            io_oDisp.value.setNameTitleVal(getNameTitleVal());
            // Copies this instance's listed name as is, so the target's listed name matches the
            // source even if the target would format its own name parts differently.
            io_oDisp.value.setLISTEDNAMEVal(getListedNameVal());
            io_oDisp.value.setListedNumberVal(getListedNumberVal());
            // The indicators pass through the boolean Val getters, so a null indicator on this
            // instance, as in keep-current mode, arrives in the target as false, with a 3009
            // message pushed.
            io_oDisp.value.setRestrictelIndVal(getRestrictelIndVal());
            io_oDisp.value.setAntiReverseQueryIndVal(getAntiReverseQueryIndVal());
            io_oDisp.value.setWhitePagesIndVal(getWhitePagesIndVal());
            io_oDisp.value.setOperatorServicesIndVal(getOperatorServicesIndVal());

            return ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

    }

    public ErrorCode populateAttributesInAp(
            mellano.oms.osproduct.ApDirectoryListingHolder io_oListing) {
        try {
            // Writes into the product listing held by the holder; an empty holder gives errorCN
            // with no message.
            if (io_oListing.value == null)
                return ErrorCode.errorCN;

            io_oListing.value.setFirstNameVal(getFirstNameVal());
            io_oListing.value.setLastNameVal(getLastNameVal());

            // The title constant _00 is written to the product listing as null, the reverse of
            // initValuesFromDirectory, which reads a null title as _00.
            if (getnameTitle() != TitleTP._00)
                io_oListing.value.setNameTitleVal(getnameTitle());
            else
                io_oListing.value.setNameTitleVal(null);

            // Passes the Boolean objects unchanged, so null indicators from keep-current mode
            // reach the product listing as null.
            io_oListing.value.setRestrictelInd(getrestrictelInd());
            io_oListing.value.setAntiReverseQueryInd(getantiReverseQueryInd());
            io_oListing.value.setWhitePagesInd(getwhitePagesInd());
            io_oListing.value.setOperatorServicesInd(getoperatorServicesInd());
            // Uses the raw listed-name getter, so no listed name is formatted here; a null one
            // stays null.
            io_oListing.value.setListedNameVal(getlistedName());
            io_oListing.value.setListedNumberVal(getlistedNumber());

            return ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Initializes the indicators with the default values of the product
     * category, or with the secret values if the SN is secret.
     */
    public ErrorCode initDefaultValues() {
        try {
            DirectoryValues resultObj = null;
            // Sets the four indicators either from the "SECRET" entry (secret SN) or from the
            // DirectoryValues entry keyed by the product category's string form.
            SwitchCategoryTP.SwitchCategory prodCategory = getProductCategoryVal();

            // Secret objects return success after initSecretValues whatever it found, because that
            // method falls back to fixed values.
            if (isSecret() == true) {
                initSecretValues();

                return ErrorCode.successCN;
            }

            // If no entry exists for the category, resultObj is null and the first call below
            // throws. The catch pushes 3009 and returns errorCN, which the init paths then report
            // as message 1050.
            resultObj = (DirectoryValues) Uti.isMem(DirectoryValues.class,
                    Utils.strCast(prodCategory));


            // Each value goes through the boxing setters, so after this all four indicators are
            // non-null.
            setAntiReverseQueryIndVal(resultObj.getAntiReverseQueryIndVal());
            setWhitePagesIndVal(resultObj.getWhitePagesIndVal());
            setOperatorServicesIndVal(resultObj.getOperatorServicesIndVal());
            resultObj.getRestrictelIndVal();
            setRestrictelIndVal(resultObj.getRestrictelIndVal());

            return ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

    }

    protected void initSecretValues() {
        try {
            DirectoryValues resultObj = null;


            // Looks up the entry with key "SECRET" in the DirectoryValues lookup.
            resultObj = (DirectoryValues) Uti.isMem("mellano.oms.osact.general.DirectoryValues",
                    "SECRET");

            // When the entry exists, its four values are copied; the else branch below keeps a
            // secret SN hidden from white pages and operator services even without a stored entry.
            if (resultObj != null) {
                setAntiReverseQueryIndVal(resultObj.getAntiReverseQueryIndVal());
                setWhitePagesIndVal(resultObj.getWhitePagesIndVal());
                setOperatorServicesIndVal(resultObj.getOperatorServicesIndVal());
                setRestrictelIndVal(resultObj.getRestrictelIndVal());
            } else {
                //set default values even if record not found in DB
                setWhitePagesIndVal(false);
                // The fallback combination is white pages false, operator services false,
                // anti-reverse query true, restrictel true.
                setOperatorServicesIndVal(false);
                setAntiReverseQueryIndVal(true);
                setRestrictelIndVal(true);
            }
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }

    }

    public ErrorCode setDisplayFieldInformationVal() {
        try {
            // Stores the answer of isListingNameEnabled in the listing-name flag; this is the last
            // step of createNewDisp.
            setisEnable_listingName(isListingNameEnabled());
            return ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

    }

    public boolean isListingNameEnabled() {
        // Always true here; since the method is public and not final, a subclass may override it
        // to change the flag set by setDisplayFieldInformationVal.
        return true;
    }

    /**
     * Create a New DispDirectoryListing object
     *
     */
    public static DispDirectoryListing New() {
        try {
            List msgParams = new TypedList(java.lang.String.class);
            IlEntityHolder newDispH = new IlEntityHolder();
            // The factory fills the holder and reports success through its ErrorCode, not by
            // throwing.
            ErrorCode status = Factory.createEntity(DispDirectoryListing.class,
                    newDispH);

            // On failure, message 602 is pushed with the class name as its parameter and null is
            // returned; callers such as createNewDisp treat null as failure.
            if (status != ErrorCode.successCN) {                
                msgParams.add("mellano.oms.osact.osswitch.DispDirectoryListing");
                IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams,
                    null, null, null, null, 0);
                return null;
            } else {
                return (DispDirectoryListing) newDispH.value;
            }
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     *
     * Create disp with parameters passed in.
     */
    public static DispDirectoryListing createNewDisp(
            ApDirectoryListing iDirectoryListing, ApSubscriptionNumber iSN,
            MlCustomer iCustomer,
            mellano.oms.infra.domains.SwitchCategoryTP.SwitchCategory iProductCategory,
            DirectoryListing iActivity) {
        try {
            DispDirectoryListing disp = null;

            // The order is required: New supplies the object, initDisp fills its data and picks
            // the set-up path, and only then are the inherited loadDisplayInfo and the
            // display-field flag set.
            disp = DispDirectoryListing.New();

            if (disp == null)
                return null;

            // Any result other than successCN from initDisp makes the whole creation return null;
            // the messages pushed by initDisp stay on the stack.
            if (disp.initDisp(iDirectoryListing, iSN, iCustomer,
                        iProductCategory, iActivity) != ErrorCode.successCN)
                return null;

            disp.loadDisplayInfo();
            disp.setDisplayFieldInformationVal();

            return disp;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     *
     * Init the Displayed object with parameters passed in
     *
     */
    protected ErrorCode initDisp(ApDirectoryListing iDirectoryListing,
            ApSubscriptionNumber iSN, MlCustomer iCustomer,
            mellano.oms.infra.domains.SwitchCategoryTP.SwitchCategory iProductCategory,
            DirectoryListing iActivity) {
        // Stores the activity, SN, catalog item, category, listing, customer and secret indicator
        // first, because the init paths read them back through the raw getters. It then sets the
        // editable and reservation-code flags. Finally it dispatches: the first-time path if the
        // activity's hasToInitDefaultValues check holds, otherwise the redo path if
        // hasToInitDefaultValuesForRedo holds, and the change path in all other cases.
        try {
            List msgParams = new TypedList(java.lang.String.class);
            DirectoryValues directoryValue = null;
            OmOrderAction myActOA = iActivity.getActOrderAction();
            boolean isSNAssigned = iSN.getVersionStateVal() == mellano.oms.infra.domains.APStateTP.AS ;
            iActivity.getSessionLanguageVal();

            // members
            setm_activity(iActivity);
            // read-write values
            setsubscriptionNum(iSN.getServiceIdVal());
            setSN(iSN);
            // Copies the SN's catalog item through the setter inherited from the parent class.
            setCATALOG_ITEMVal(iSN.getCatalogItem());

            // read-only values
            setproductCategory(iProductCategory);
            setm_directory(iDirectoryListing);
            setcustomer(iCustomer);

            // Copied before the editable decision and before initDefaultValues, which tests it
            // through isSecret.
            setsecretIndicator(iSN.getSecretIndicatorVal());

            // The listing-name flag starts true; setDisplayFieldInformationVal later sets it again
            // from isListingNameEnabled.
            setisEnable_listingName(true);

            iDirectoryListing.getRestrictelIndVal();

            // The category entry is needed here only for its editable flag; initDefaultValues
            // looks the same entry up again for its indicator values.
            directoryValue = (DirectoryValues) Uti.isMem(DirectoryValues.class,
                    Utils.strCast(iProductCategory));

            String transStr = null;
            // A missing category entry stops set-up with message 1049, carrying the category's
            // locale-decoded name, before any indicator is touched.
            if (directoryValue == null) {
                transStr = iProductCategory.getDecode(IlSession.getSession()
                                                               .getLocale());
                msgParams.add(Utils.strCast(transStr));
                IlSession.getSession().getMESSAGE_STACKVal().push(1049, msgParams,
                    null, null, null, null, 0);

                return ErrorCode.errorCN;
            }

            // Editable needs both an editable category entry and a non-secret SN, where a null
            // indicator counts as non-secret. In the else branch keep-current is also disabled.
            if ( (directoryValue.getIsEditableVal() == true) &&
                        ((iSN.getSecretIndicatorVal() == null) ||
                        (!iSN.getSecretIndicatorVal().equals("Y"))))
                setis_editable(true);
            else {
                setis_editable(false);
                setisEnable_keepCurrentValue(false);
            }

            // When reservation codes are disabled, that is for the line category, editable is
            // forced to true, overriding a false set just above.
            if (!isEnabledReservationCodes()) {
                setisEnableReservationCodes(false);
                setis_editable(true);
            } else {
                setisEnableReservationCodes(true);
            }

            // Init directory values
            if (iActivity.hasToInitDefaultValues(iDirectoryListing, iSN))
                return initDispForFirstTime();
            else if (iActivity.hasToInitDefaultValuesForRedo(iDirectoryListing,
                        iSN))
                return initDispForRedo();
            else
                return initDispForChange();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Reservation codes are enabled for every product category except line.
     */
    protected boolean isEnabledReservationCodes() {
        try {
            // Compares by reference the current category with the category found by the line
            // constant's code; any other category, including null, gives true.
            return getproductCategory()
                    != (SwitchCategoryTP.SwitchCategory) SwitchCategoryTP.def.findByCode(ActConstants.iLine.getCode());
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    protected ErrorCode initDispForFirstTime() {
        try {
            List msgParams = new TypedList(java.lang.String.class);
            String lastName = null;
            String firstName = null;
            TitleTP.Title titleName = null;
            // Reads the activity's switched service, which supplies the connect name used for the
            // listed name below.
            ApSwitchedService switchService = getm_activity().getSwitchServiceVal();
            getm_activity().getSessionLanguageVal();


            // Init with system default values
            if (initDefaultValues() == ErrorCode.errorCN) {
                msgParams.add(Utils.strCast(getSN().getServiceIdVal()));
                IlSession.getSession().getMESSAGE_STACKVal().push(1050, msgParams,
                    null, null, null, null, 0);

                return ErrorCode.errorCN;
            }

            // The action is "NE" on this path, whatever the secret state.
            setActionTypeVal("NE");

            // Names are filled only for a non-null indicator other than "Y". A secret SN and one
            // with a null indicator both keep their current name fields here.
            if ((getSN().getSecretIndicatorVal() != null) &&
                    (!getSN().getSecretIndicatorVal().equals("Y"))) {
                lastName = switchService.getConnectLastNameVal();
                firstName = switchService.getConnectFirstNameVal();
                titleName = switchService.getConnectTitleVal();

                // If connect name is still null get business name
                if ((lastName == null) && (firstName == null) &&
                        (titleName == null)) {
                    // The customer name is used only when all three connect parts are null; one
                    // non-null part, for example only a last name, keeps the connect name.
                    lastName = getcustomer().getLastNameVal();
                    firstName = getcustomer().getFirstNameVal();
                    titleName = (TitleTP.Title) TitleTP.def.findByCode(
                                getcustomer().getTitleNameVal());
                }

                // The title constant _00 counts as no title in the listed name but is still stored
                // as the name title below.
                if (titleName == TitleTP._00) {
                    setListedNameVal(null, lastName, firstName);
                } else {
                    setListedNameVal(titleName, lastName, firstName);
                }

                setLastNameVal(lastName);
                setFirstNameVal(firstName);
                setNameTitleVal(titleName);
                // The listed number is cleared, so a listing set up for the first time starts
                // without one.
                setlistedNumber(null);
            }

            // Keep-current is neither chosen nor offered on the first-time path.
            setKeepCurrentValueVal(false);
            setIsEnable_keepCurrentValueVal(false);

            return ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    protected ErrorCode initDispForRedo() {
        try {
            List msgParams = new TypedList(java.lang.String.class);
            ApSwitchedService switchService = getm_activity().getSwitchServiceVal();
            getm_activity().getSessionLanguageVal();
            ErrorCode status;


            // The action defaults to "NO"; only the secret branch below changes it to "MO".
            setActionTypeVal("NO");
            setKeepCurrentValueVal(false);
            setIsEnable_keepCurrentValueVal(false);

            // The secret test here compares with the string form of StringTranslationTP.Y, while
            // isSecret and initDisp compare with the literal "Y".
            String secInd = String.valueOf(StringTranslationTP.Y);

            if ( getSN().getSecretIndicatorVal() != null 
                && getSN().getSecretIndicatorVal().equals(secInd) ) {


                // get system default values
                status = initDefaultValues();

                // A failed default lookup is reported as 1050 with the service id, as on the
                // first-time path.
                if (status == ErrorCode.errorCN) {
                    msgParams.add(Utils.strCast(getSN().getServiceIdVal()));
                    IlSession.getSession().getMESSAGE_STACKVal().push(1050, msgParams, null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }

                // A secret SN on redo gets the default, secret, indicators and the action "MO";
                // its name fields are not filled.
                setActionTypeVal("MO");
            } else {
                // A non-secret SN on redo copies indicators and names from the existing listing,
                // keeping the action "NO".
                return initValuesFromDirectory();
            }


            return ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     *
     * Init the Displayed object for a change of an existing SN
     *
     */
    protected ErrorCode initDispForChange() {
        try {
            List msgParams = new TypedList(java.lang.String.class);
            // The previous version may be null, for example for a first version; then the
            // service-id comparison below is skipped.
            ApSubscriptionNumber prevVersion = (ApSubscriptionNumber) getSN().getPreviousVersion();
            TitleTP.Title titleName = null;
            OmOrderAction actOrderAction = getm_activity().getActOrderAction();
            boolean keepCurrent = isValidForKeepCurrent();
            String lcServiceId = null;
            ErrorCode status;

            // Default Action type will be NO change.(for Non MO)
            setActionTypeVal("NO");


            // A changed service id between versions makes the action "MO"; for example a previous
            // id that differs from the current one. A null previous id leaves "NO".
            if (prevVersion != null) {
                lcServiceId = prevVersion.getserviceId();

                if ((lcServiceId != null) &&
                        (!lcServiceId.equals(getSN().getserviceId()))) {
                    setActionTypeVal("MO");
                }
            }

            // All name fields and the listed number are cleared before any branch refills them;
            // setListedNameVal with three nulls stores a null listed name.
            setLastNameVal(null);
            setFirstNameVal(null);
            setNameTitleVal(null);
            setListedNameVal(null, null, null);
            setlistedNumber(null);

            // When keep-current is not allowed, the indicators must be set now: from the directory
            // in redo mode for the same order action, otherwise from the defaults plus a name from
            // the connect name or customer.
            if (keepCurrent == false) {
                setActionTypeVal("MO");
                setKeepCurrentValueVal(false);
                setIsEnable_keepCurrentValueVal(false);

                // If Redo mode, get the value from directory.
                if ((getm_activity().isInRedoMode() == true) &&
                        (getm_directory().getOrderAction().getorderUnitId()
                               .equals(
                             getm_activity().getorderActionId()))) {
                    // Redo for the same order action is detected by comparing the directory's
                    // order unit id with the activity's order action id.
                    status = initValuesFromDirectory();
                } else {
                    // Defaults are set before the name; a failure is kept in status and reported
                    // after the name step with message 1050.
                    status = initDefaultValues();

                    // As on the first-time path, a null indicator or "Y" skips name filling.
                    if ((getSN().getSecretIndicatorVal() != null) &&
                            (!getSN().getSecretIndicatorVal().equals("Y"))) {
                        String lastName = null;
                        String firstName = null;
                        ApSwitchedService switchService = null;
                        switchService = getm_activity()
                                            .getSwitchServiceVal();
                        lastName = switchService.getConnectLastNameVal();
                        firstName = switchService.getConnectFirstNameVal();
                        titleName = switchService.getConnectTitleVal();

                        // If connect name is still null get business name
                        if ((lastName == null) && (firstName == null) &&
                                (titleName == null)) {
                            lastName = getcustomer().getLastNameVal();
                            firstName = getcustomer().getFirstNameVal();
                            titleName = (TitleTP.Title) TitleTP.def.findByCode(
                                        getcustomer().getTitleNameVal());
                        }


                        if (titleName == TitleTP._00) {
                            setListedNameVal(null, lastName, firstName);
                        } else {
                            setListedNameVal(titleName, lastName, firstName);
                        }

                        setLastNameVal(lastName);
                        setFirstNameVal(firstName);
                        setNameTitleVal(titleName);
                        setlistedNumber(null);
                    }
                }

                // Reports 1050 for a failure from either the directory copy or the defaults.
                if (status == ErrorCode.errorCN) {
                    msgParams.add(Utils.strCast(getSN().getServiceIdVal()));
                    IlSession.getSession().getMESSAGE_STACKVal().push(1050, msgParams, null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }

                // When the SN belongs to an order action other than the activity's, compared by
                // reference, set-up ends here. The keep-current and redo handling below then does
                // not run.
                if (getSN().getOrderAction() != actOrderAction) {
                    return ErrorCode.successCN;
                }
            }

            // For keep current value validity is true for prev action
            if (keepCurrent)
                setIsEnable_keepCurrentValueVal(true);

            // Redo mode : set to keep current as false
            // if in redo mode, always get the value from the directory
            if ((getm_activity().isInRedoMode() == true) &&
                    (getm_directory().getOrderAction().getorderUnitId()
                           .equals(getm_activity().getorderActionId()))) {
                // In redo mode for the same order action, keep-current is switched off and the
                // values come from the directory; this can run a second time after the branch
                // above already copied them.
                setKeepCurrentValueVal(false);

                return initValuesFromDirectory();
            }

            /*
             * If keep current option is valid, the indicators are left unset.
             */
            if (keepCurrent) {
                // Keep-current mode leaves all four indicators null, marking them as unchanged;
                // validateDirectoryRules skips them because the flag is set here first.
                setKeepCurrentValueVal(true);

                setantiReverseQueryInd(null);

                setwhitePagesInd(null);

                setoperatorServicesInd(null);

                setrestrictelInd(null);
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     *
     * Returns true if keepcurrentvalue option will allowed for MO
     *
     */
    protected boolean isValidForKeepCurrent() {
        try {
            // A migrated item on the SN rules out keep-current, checked after the first-version
            // test below.
            ApObj migratedObj = getSN().getMIGRATED_ITEMObj();
            ApSubscriptionNumber prevVersion = null;
            boolean isSNAssigned = getSN().getVersionStateVal() == mellano.oms.infra.domains.APStateTP.AS;

            // A first version that is not yet in the assigned (AS) state has no earlier value to
            // keep.
            if (getSN().isFirstVersion() && !isSNAssigned)
                return false;

            if (migratedObj != null)
                return false;

            // The previous version is needed only for the secret-indicator comparison.
            prevVersion = (ApSubscriptionNumber) getSN().getPreviousVersion();

            // secret value is changed.
            if ((prevVersion != null) &&
                    ((getSN().getSecretIndicatorVal() != null) &&
                    (!(getSN().getSecretIndicatorVal().equals(prevVersion.getSecretIndicatorVal()))))) {
                // A changed secret indicator rules out keep-current; for example a previous "N"
                // and a current "Y" gives false. A null current indicator is not compared and
                // passes.
                return false;
            }


            return true;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     *
     * Returns true if Disp is valid for applying info to other Disps.
     *
     */
    public boolean isValidForApplyAll(
            DispDirectoryListingHolder ioFromDisp) {
        // Apply-all targets must be editable, not keeping current values, and not the source
        // itself. A null subscription number here makes equals throw, which returns false after
        // message 3009.
        try {
            // If this disp is not editable or keeps current value, no need of applyAll
            if ((getIs_editableVal() == false) ||
                    (getkeepCurrentValueVal() == true))
                return false;
            else {

                // if it is the current disp,no need to apply the info.
                if (getSubscriptionNumVal().equals(ioFromDisp.value
                                                             .getSubscriptionNumVal())) {
                    // Instances are matched by subscription number, so the source instance is
                    // never overwritten with its own values.
                    return false;
                } else
                    return true;
            }
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }


    /**
     *
     * Returns the listed name formatted as : Title LastName FirstName. name
     * will be null if all 3 params are not set.
     */
    public String formatListedName(String title, String lastName,
            String firstName) {
        // Joins title, last name and first name with single spaces, replacing each null with an
        // empty string, and returns null only when all three are null.
        try {
            String outName = "";
            int count = 0;

            // Count tracks how many parts were null; for example a null title with last name
            // "LAST" and first name "FIRST" gives count 1 and the result " LAST FIRST", with a
            // leading space.
            if (lastName == null) {
                lastName = "";
                count++;
            }

            if (title == null) {
                title = "";
                count++;
            }

            if (firstName == null) {
                firstName = "";
                count++;
            }

            // Only three nulls give null; empty strings passed in count as present, so three empty
            // strings give "  ", two spaces.
            if (count == 3)
                return null;

            // Every result has two separators, so a lone first name "FIRST" becomes "  FIRST".
            outName = title + " " + lastName + " " + firstName;

            return outName;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode initValuesFromDirectory() {
        try {
            Boolean restrictel = null;
            TitleTP.Title titleName = null;
            Boolean antiReverseQueryInd = Boolean.FALSE;
            Boolean whitePagesInd = Boolean.FALSE;
            Boolean operatorServicesInd = Boolean.FALSE;


            // Each indicator copies the listing's value, with null mapped to false, so unlike
            // keep-current mode this path never leaves an indicator null.
            antiReverseQueryInd = getm_directory().getAntiReverseQueryIndVal();

            if (antiReverseQueryInd != null)
                setAntiReverseQueryIndVal(antiReverseQueryInd);
            else
                setAntiReverseQueryIndVal(false);

            whitePagesInd = getm_directory().getWhitePagesIndVal();

            if (whitePagesInd != null)
                setWhitePagesIndVal(whitePagesInd);
            else
                setWhitePagesIndVal(false);

            operatorServicesInd = getm_directory().getOperatorServicesIndVal();

            if (operatorServicesInd != null)
                setOperatorServicesIndVal(operatorServicesInd);
            else
                setOperatorServicesIndVal(false);

            restrictel = getm_directory().getRestrictelIndVal();

            if (restrictel != null)
                setRestrictelIndVal(restrictel);
            else
                setRestrictelIndVal(false);

            // A null title from the listing becomes _00, which populateAttributesInAp turns back
            // into null when values are written to a product listing.
            titleName = getm_directory().getNameTitleVal();

            if (titleName == null)
                titleName = TitleTP._00;

            // Names and the listed number come straight from the listing; the listed name is then
            // rebuilt from the name parts rather than copied.
            setNameTitleVal(titleName);
            setLastNameVal(getm_directory().getLastNameVal());
            setFirstNameVal(getm_directory().getFirstNameVal());
            setlistedNumber(getm_directory().getListedNumberVal());

            // _00 counts as no title when formatting; for example _00 with "LAST" and "FIRST"
            // stores " LAST FIRST".
            if (titleName == TitleTP._00)
                setListedNameVal(null, getm_directory().getLastNameVal(),
                    getm_directory().getFirstNameVal());
            else
                setListedNameVal(titleName, getm_directory().getLastNameVal(),
                    getm_directory().getFirstNameVal());

            return ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
}
