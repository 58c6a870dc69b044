/*
 * Extends the XML converter manager with settings read from the startup map: two Boolean flags, an
 * external-system Locale and an optional billing date pattern. It also adds applier selection for
 * EncodedString attributes. The constructor runs the base setup first, then clears the managed
 * flag on every inherited data store and reads the settings, which the getters and the MBean
 * interface expose. getApplier and getSimpleApplier check their own cases first, fall back to the
 * superclass, and pass this manager to each OMS applier they return.
 */
package mellano.oms.infra.xmldatastore;

import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.xmldatastore.Msg;
import mellano.epi.datamanager.xmldatastore.XmlValueMap;
import mellano.epi.datamanager.xmldatastore.filter.XmlApplier;
import mellano.epi.datamanager.xmldatastore.filter.XmlConverterManager;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerCls;
import mellano.epi.management.ManagementException;
import mellano.epi.reflect.AttributeAccessor;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class OmsXmlConverterManager extends XmlConverterManager implements OmsXmlConverterManagerMBean {
    private static final Log log = LogManagerCls.findLog(OmsXmlConverterManager.class);

    /**
     * Keys looked up in the startupMap given to the constructor; the two flag keys must map to
     * Boolean values and the others to String values, or the casts in the constructor throw
     * ClassCastException.
     */
    protected static final String dtdLanguageCN = "DtdLanguage";
    protected static final String dtdCountryCN = "DtdCountry";
    protected static final String billingParamDateFormatCN = "BillingParamDateFormat";
    protected static final String useDecodesCN = "useDecodes";
    protected static final String useDTDEnumsCN = "useDTDEnums";

    protected final java.util.Locale dtdSystemType;
    protected boolean useDecodes = true;
    protected boolean useDTDEnums = true;
    /**
     * Static, so one value is shared by every instance and the static getter; it stays null until
     * a constructor sees a non-empty pattern, and each later such constructor replaces it.
     */
    protected static SimpleDateFormat billingParamDateFormat = null;

    /**
     * Constructor.
     * @param startupMap startup map
     * @throws mellano.epi.management.ManagementException if internal error occures
     */
    public OmsXmlConverterManager(HashMap startupMap) throws ManagementException {
        super(startupMap);
        // Runs after super(startupMap), so it walks the inherited managedDataStores as the base
        // constructor left them and calls setManagedStore(false) on each store.
        Iterator iter = managedDataStores.iterator();
        while (iter.hasNext()) {
            DataStore ds = (DataStore)iter.next();
            ds.setManagedStore(false);
        }
        // A missing key keeps the field default of true; only an explicit Boolean changes it.
        Boolean useDecodesFlag = (Boolean)startupMap.get(useDecodesCN);
        if (useDecodesFlag != null) {
            useDecodes = useDecodesFlag.booleanValue();
        }
        Boolean useDTDEnumsFlag = (Boolean)startupMap.get(useDTDEnumsCN);
        if (useDTDEnumsFlag != null) {
            useDTDEnums  = useDTDEnumsFlag.booleanValue();
        }
        String langCode = (String)startupMap.get(dtdLanguageCN);
        // A missing language or country falls back to "ml" or "US", and the resulting Locale is
        // what the three Dtd getters report.
        if (langCode == null) { langCode = "ml"; }
        String countryCode = (String)startupMap.get(dtdCountryCN);
        if (countryCode == null) { countryCode = "US"; }
        dtdSystemType = new java.util.Locale(langCode, countryCode);
        String strBillingParamDateFormat = (String) startupMap.get(billingParamDateFormatCN);
        // A null or empty pattern leaves the static format as it was; for example, a blank
        // BillingParamDateFormat on first start keeps it null.
        if (strBillingParamDateFormat != null && strBillingParamDateFormat.length() != 0) {
            billingParamDateFormat = new SimpleDateFormat(strBillingParamDateFormat);
        }
    }

    /**
     * returns default external country code
     * @return defaultDtdCountry String
     */
    public String getDtdCountryCode() {
        return dtdSystemType.getCountry();}

    /**
     * returns default external language with respect to BISL
     * @return defaultDtdLanguage String
     */
    public String getDtdLanguageCode() {
        return dtdSystemType.getLanguage();}

    /**
     * returns OMS BISL external system Java locale.
     * @return   java.util.Locale Locale
     */
    public Locale getDtdExtSystemType() {
      return dtdSystemType;
    }


    public static SimpleDateFormat getBillingParamDateFormat() {
        return billingParamDateFormat;
    }

    /**
     * reports if Code/Decode appliers are used
     * @return boolean
     */
    public boolean usingDecodes() {
        return useDecodes;
    }

    /**
     * reports if Types defined by XSD
     * will be converted to appropriate enums
     * @return boolean
     */
    public boolean usingDTDEnums() {
        return useDTDEnums;
    }

    /**
     * Returns appropriate <code>XmlApplier</code> object for conversion between given types.
     * @param bizClass DM object class.
     * @param intClass XML Object class.
     * @return corresponding <code>XmlApplier</code> or null if not found.
     */
    public XmlApplier getApplier(Class bizClass, Class intClass) {
        if(bizClass == null) throw new EpiIllegalArgumentException(Msg.def.get(21, "bizClass"));
        if(intClass == null) throw new EpiIllegalArgumentException(Msg.def.get(21, "intClass"));
        // Only EncodedString business types get OMS appliers here: a String XML type selects
        // OmsCodeToDecode, a mellano Enum subtype selects OmsEncodedStrToXmlEnum, and any other
        // pairing goes to the superclass.
        if (EncodedStringType.EncodedString.class.isAssignableFrom(bizClass)) {
            if (intClass == String.class) {
                return OmsCodeToDecode.getInstance(this);
            } else if (mellano.epi.reflect.Enum.class.isAssignableFrom(intClass)) {
                return OmsEncodedStrToXmlEnum.getInstance(this);
            }
        }
        return super.getApplier(bizClass, intClass);
    }

    /**
     * Returns simple applier.
     */
    protected XmlApplier getSimpleApplier(AttributeAccessor bizAtrAcc, AttributeAccessor intAtrAcc, XmlValueMap vm) {

        Class intType = intAtrAcc.getType();
        Class dmType = bizAtrAcc.getType();
        // The String-to-String case, which getApplier does not test, is checked first and returns
        // OmsNoOpApplier; the EncodedString dispatch then mirrors getApplier but uses the
        // attribute accessors' types.
        if (intType == String.class && dmType == String.class) {
            return OmsNoOpApplier.getInstance(this);
        } else if (EncodedStringType.EncodedString.class.isAssignableFrom(dmType)) {
            if (intType == String.class) {
                return OmsCodeToDecode.getInstance(this);
            } else if (mellano.epi.reflect.Enum.class.isAssignableFrom(intType)) {
                return OmsEncodedStrToXmlEnum.getInstance(this);
            }
        }
        return super.getSimpleApplier(bizAtrAcc, intAtrAcc, vm);
    }

}
