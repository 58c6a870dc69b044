package mellano.oms.osproduct;

import mellano.epi.datamanager.ValueMap;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApFilter;
import mellano.oms.apcore.db.TBAP_ITEM;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValHolder;
import mellano.oms.infra.domains.dynamic.DynBlockSizeTP;
import mellano.oms.osproduct.db.TBAP_CIRCUIT;
import mellano.oms.osproduct.db.TBAP_CPE;
import mellano.oms.osproduct.db.TBAP_DIR_SERVICE;
import mellano.oms.osproduct.db.TBAP_ENDPOINT;
import mellano.oms.osproduct.db.TBAP_FEATURE;
import mellano.oms.osproduct.db.TBAP_HUNTING_ASSOC;
import mellano.oms.osproduct.db.TBAP_HUNTING_GROUP;
import mellano.oms.osproduct.db.TBAP_SN;
import mellano.oms.osproduct.db.TBAP_SW_SERVICE;
import mellano.oms.osproduct.db.TBAP_SW_SRV_INDL;
import mellano.oms.osproduct.db.TBAP_TECH;
import mellano.oms.osproduct.db.TBAP_TM_FEATURE;
import mellano.oms.osproduct.db.TBDIRECTORY_RULES;

import java.util.StringTokenizer;

/**
 * Non-generated value map filters of the OS product.
 */
public class OsProductFilter implements ValueMapFilter {
    /**
     * Shared logger; YesNotoBoolean uses it to report codes it does not recognize.
     */
    public static final Log log = LogManagerFactory.get().find(OsProductFilter.class);

    public static int languageToMessageLanguageTP(ValueMap vmap, StringHolder io_language1Orc, StringHolder io_language2Orc, StringHolder io_language3Orc, StringHolder io_language4Orc, ListHolder o_messageLanguage){
        throw new AssertionException("Function mellano.oms.osproduct.OsProductFilter.languageToMessageLanguageTP() is not migrated yet");
    }

    public static int MessageLanguageTPTolanguage(ValueMap vmap, ListHolder io_messageLanguage, StringHolder o_language1Orc, StringHolder o_language2Orc, StringHolder o_language3Orc, StringHolder o_language4Orc){
        throw new AssertionException("Function mellano.oms.osproduct.OsProductFilter.MessageLanguageTPTolanguage() is not migrated yet");
    }


    /**
     * Convert the Orc value ("1" or "0") to a Boolean.
     *
     * @param io_orcInd the Orc indicator value
     * @return TRUE for "1", FALSE for "0", otherwise null
     */
    public static Boolean tbExtendedMsgIndToObjInd(String io_orcInd){
        // Any exception is pushed onto the session message stack as message 3009, and the method
        // then returns null. A caller therefore gets the same result for a failure as for an
        // unrecognized code.
        try {
            Boolean o_objectBoolean;
            // The null checks run before equals, so a null input maps to null instead of throwing.
            // Only exactly "0" and "1" are mapped: " 1", "true" or "Y" also give null.
            if ((io_orcInd != null) && io_orcInd.equals("0"))
                o_objectBoolean = Boolean.FALSE;
            else if ((io_orcInd != null) && io_orcInd.equals("1"))
                o_objectBoolean = Boolean.TRUE;
            else
                o_objectBoolean = null;
            return o_objectBoolean;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Convert a Boolean to the Orc value ("1" or "0").
     *
     * @param io_isExtended the Boolean value
     * @return "1" for true, "0" for false, otherwise null.
     * See doc at tbExtendedMsgIndToObjInd.
     */
    public static String ObjExtendedIndToDbInd(Boolean io_isExtended) {
        try {
            String o_extendedMsgIndOrc;
            // The null check runs before unboxing, so a null Boolean gives null instead of
            // throwing. This keeps the mapping the reverse of tbExtendedMsgIndToObjInd.
            if ((io_isExtended != null) && io_isExtended)
                o_extendedMsgIndOrc = "1";
            else if ((io_isExtended != null) && !io_isExtended)
                o_extendedMsgIndOrc = "0";
            else
                o_extendedMsgIndOrc = null;
            return o_extendedMsgIndOrc;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public static int booleanTPtoYesNo(ValueMap vmap, BooleanValHolder io_siteInd, StringHolder o_siteXml){
        throw new AssertionException("Function mellano.oms.osproduct.OsProductFilter.booleanTPtoYesNo() is not migrated yet");
    }

    

    /**
     * Return the TBDIRECTORY_RULES object name that is example: "VAL_YNNN"
     * If the category other than VAL return the category value
     * @param io_antiReverseQueryOrc the 'anti_reverse_query' attribute in TBDIRECTORY_RULES
     * @param io_whitePagesOrc the 'white_pages' attribute in TBDIRECTORY_RULES
     * @param io_operatorServicesOrc the 'operator_services' attribute in TBDIRECTORY_RULES
     * @param io_restrictelIndOrc the 'restrictel_ind' attribute in TBDIRECTORY_RULES
     * @param io_categoryOrc the 'category' attribute in TBDIRECTORY_RULES
     * @return the TBDIRECTORY_RULES object name
     */
    public static String directoryReservationCodesToObjName(String io_antiReverseQueryOrc, String io_whitePagesOrc,
            String io_operatorServicesOrc, String io_restrictelIndOrc, String io_categoryOrc) {
        try {
            String o_objName;
            // Only category "VAL" gets the indicators appended, in the order restrictel, white
            // pages, operator services, anti-reverse query, which is not the parameter order.
            // Example: restrictel "Y" and the other three "N" give "VAL_YNNN". Java writes a null
            // indicator as the text "null", so the name then no longer has the 8-character form
            // that dirValObjNameToRuleAtrsFilter expects. Any other category, including null, is
            // returned unchanged.
            if ((io_categoryOrc != null) && io_categoryOrc.equals("VAL"))
                o_objName = io_categoryOrc + "_" + io_restrictelIndOrc + io_whitePagesOrc +
                            io_operatorServicesOrc + io_antiReverseQueryOrc;
            else
                o_objName = io_categoryOrc;
            return o_objName;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Fill-in the attributes values according to the TBDIRECTORY_RULES object name
     * @param objName the object name that is example: "VAL_YNNN"
     * @param ruleObj the TBDIRECTORY_RULES object. This is an output arg
     */
    public static void dirValObjNameToRuleAtrsFilter(String objName, TBDIRECTORY_RULES ruleObj) {
        try {
            // A null name leaves ruleObj untouched.
            if (objName == null)
                return;
            
            String category = null;
            /*this is the prefix of the TBDIRECTORY_RULES_OBJECT which indicate the category*/            
            StringTokenizer st = new StringTokenizer(objName, "_");
            // An empty name, or one made only of "_", gives no token. The category then stays null
            // and the whole name is written to CATEGORY.
            if (st.hasMoreTokens()) {
                category = st.nextToken();
            }
            
            String restrictelInd=null, whitePagesInd=null, opServicesInd=null, antiReverseInd=null;
            // The first token must be exactly "VAL": "VALX_YNNN" has first token "VALX" and is
            // stored whole as CATEGORY. For any non-VAL name, underscores included, the whole name
            // becomes CATEGORY and the four indicators are not set.
            if ((category != null) && category.equals("VAL")){
                 //the attribute values are coded by the 4 chars after the "VAL_" prefix
                if (objName.length() != 8) {
                    IlMessage msg = new IlMessage(396, "objName=" + objName);
                    IlSession.getSession().getMessageStack().push(msg);
                    return;
                }
                // Positions 4 to 7 follow the order in which directoryReservationCodesToObjName
                // writes them. Example: "VAL_YNNN" gives restrictel "Y" and white pages, operator
                // services and anti-reverse query "N".
                restrictelInd = objName.substring(4, 5);
                whitePagesInd = objName.substring(5, 6);
                opServicesInd = objName.substring(6, 7);
                antiReverseInd = objName.substring(7, 8);
                
                // The setters run only after the length check, so a rejected name never leaves
                // ruleObj partly filled.
                ruleObj.setCATEGORY(category);
                ruleObj.setRESTRICTEL_IND(restrictelInd);
                ruleObj.setWHITE_PAGES(whitePagesInd);
                ruleObj.setOPERATOR_SERVICES(opServicesInd);
                ruleObj.setANTI_REVERSE_QUERY(antiReverseInd);
            }
            else
                ruleObj.setCATEGORY(objName);
            
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Translate the Orc value Y/N to boolean Y-->true, N-->false. In case of X (not applicable) it returns false
     * @param io_yesNoOrc
     * @return the appropriate boolean value
     */
    public static boolean YesNotoBoolean(String io_yesNoOrc){
        try {
            // Null, "N" and "X" all give false, so false cannot tell "no" apart from "not
            // applicable" or a missing value. The comparison is case-sensitive: "y" goes to the
            // unrecognized branch.
            if (io_yesNoOrc == null)
                return false;
            
            if (io_yesNoOrc.equals("N"))
                return false;
            else if  (io_yesNoOrc.equals("Y"))
                return true;
            // X - Not applicable.
            else if  (io_yesNoOrc.equals("X"))
                return false;
            else
            {
                // An unrecognized value is only logged, not pushed onto the message stack, and it
                // still returns false.
                log.error("OsProductFilter.YesNotoBoolean(): io_yesNoOrc (" + io_yesNoOrc + ") is not recognized");
                return false;
            }
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    public static int cpeCondByDataObjName(ValueMap vmap, StringHolder io_customerTypeOrc, StringHolder io_deliveryMethodOrc, StringHolder io_cpeConditionOrc, StringHolder io_chargeOptionValueOrc, StringHolder io_isLegalDateOrc, StringHolder io_isRetroactiveOrc, StringHolder o_objName){
        throw new AssertionException("Function mellano.oms.osproduct.OsProductFilter.cpeCondByDataObjName() is not migrated yet");
    }

    /**
     * Element 0 of the split object name becomes AP_ID and element 1 becomes AP_VERSION_ID. If the
     * split or a setter throws, message 3009 is pushed and trgObj can be left with AP_ID set but
     * AP_VERSION_ID not. Each overload below repeats this for its own table type.
     */
    public static void objNameToApId_VersionId(String objName, TBAP_DIR_SERVICE trgObj) {
        try {
            String[] twoKeys = ApFilter.objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static void objNameToApId_VersionId(String objName, TBAP_SN trgObj) {
        try {
            String[] twoKeys = ApFilter.objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static void objNameToApId_VersionId(String objName, TBAP_SW_SERVICE trgObj) {
        try {
            String[] twoKeys = ApFilter.objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static void objNameToApId_VersionId(String objName, TBAP_FEATURE trgObj) {
        try {
            String[] twoKeys = ApFilter.objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static void objNameToApId_VersionId(String objName, TBAP_TECH trgObj) {
        try {
            String[] twoKeys = ApFilter.objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * The overload reports a failed split on the message stack instead of throwing. The partition
     * key is therefore still set even when AP_ID or AP_VERSION_ID were not.
     */
    public static void objNameAndPartitionKeyToTBAP_TECH(String parObjName, int parPartitionKeyVal, TBAP_TECH trgObj)
            throws Exception {
        objNameToApId_VersionId(parObjName, trgObj);

        trgObj.setPARTITION_KEY(parPartitionKeyVal);
    }

    public static void objNameToApId_VersionId(String objName, TBAP_CIRCUIT trgObj) {
        try {
            String[] twoKeys = ApFilter.objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static void objNameToApId_VersionId(String objName, TBAP_ENDPOINT trgObj) {
        try {
            String[] twoKeys = ApFilter.objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static void objNameToApId_VersionId(String objName, TBAP_ITEM trgObj) {
        try {
            String[] twoKeys = ApFilter.objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static void objNameToApId_VersionId(String objName, TBAP_CPE trgObj) {
        try {
            String[] twoKeys = ApFilter.objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static void objNameToApId_VersionId(String objName, TBAP_HUNTING_ASSOC trgObj) {
        try {
            String[] twoKeys = ApFilter.objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static void objNameToApId_VersionId(String objName, TBAP_HUNTING_GROUP trgObj) {
        try {
            String[] twoKeys = ApFilter.objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static void objNameToApId_VersionId(String objName, TBAP_SW_SRV_INDL trgObj) {
        try {
            String[] twoKeys = ApFilter.objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static void objNameToApId_VersionId(String objName, TBAP_TM_FEATURE trgObj) {

        try {
            String[] twoKeys = ApFilter.objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
     * Convert an encoded string (an ORC attribute generated static domain)
     * to the appropriate Interger value.
     * Note that the encodedString will be either {@link mellano.epi.domains.EncodedStringType.EncodedString}
     * or its a domain extending it, so in both cases 'getCode' is supported,
     * which is a string representing the Integer value.
     * @param encodedString EncodedString (or extending domain) to be converted
     * @return a Java {@link java.lang.Integer} object, or null of the given parameter is null.
     */
    public static Integer EncodedStringToInteger(EncodedStringType.EncodedString encodedString) {
        // A null input returns null without pushing a message, unlike a non-numeric code.
        if (encodedString == null)
            return null;
        try {
            // The code must be a decimal integer text, e.g. "64" gives 64. A non-numeric code, or
            // one outside int range, pushes 3009 and returns null. Only NumberFormatException is
            // caught here; other exceptions propagate.
            return Integer.valueOf(encodedString.getCode());
        }
        catch (java.lang.NumberFormatException e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Convert a the ORC attribute: {@link mellano.oms.infra.domains.dynamic.DynBlockSizeTP.DynBlockSize}
     * to the appropriate Interger value.
     *
     * @see EncodedStringToInteger
     *
     * @param parblockSize {@link mellano.oms.infra.domains.dynamic.DynBlockSizeTP.DynBlockSize} to be converted
     * @return a Java {@link java.lang.Integer} object, or null of the given parameter is null.
     */
    public static Integer DynBlockSizeToInteger(DynBlockSizeTP.DynBlockSize parblockSize) {
        // DynBlockSize is passed on as an EncodedString, so the same null and parse rules apply.
        return EncodedStringToInteger(parblockSize);
    }

    /**
     * Convert an Integer object to Orc Encoded String (static domain)
     * This method is generic and expect an Integer Object and an Encoded String 'dummy' domain,
     * to look up the Enum value according to the Integer input value.
     * For example, for {@link mellano.oms.infra.domains.dynamic.DynBlockSizeTP} the call is:
     *       IntegerToEncodedString(iObj, DynBlockSizeTP.def) <br>
     *
     * @param iObj Integer Object
     * @param eStringType the domain type to look the value up in
     * @return an Enum object which is from the type of the given EncodedString
     * parameter, or null of the given provided Integer is null, or eStringType
     * is null.
     */
    public static EncodedStringType.EncodedString IntegerToEncodedString(Integer iObj,
                                                                         EncodedStringType eStringType) {

        // Input integer or enum-base type can not be null.
        if (iObj == null)
            return null;
        if (eStringType == null)
            return null;
        // The lookup uses the plain decimal text of the value, e.g. 64 becomes "64". A code stored
        // with leading zeros or a sign would not match.
        String sObj = String.valueOf(iObj.intValue());
        return eStringType.findByCode(sObj);
    }

    /**
     * Convert an Integer object to {@link mellano.oms.infra.domains.dynamic.DynBlockSizeTP.DynBlockSize}
     * static Enum domain. See IntegerToEncodedString for more details.
     *
     * @param iObj Integer Object
     * @return {@link mellano.oms.infra.domains.dynamic.DynBlockSizeTP.DynBlockSize}
     * @see IntegerToEncodedString
     */
    public static DynBlockSizeTP.DynBlockSize IntegerToDynBlockSize(Integer iObj) {
        // A null result from the lookup passes through the cast unchanged.
        return (DynBlockSizeTP.DynBlockSize)OsProductFilter.IntegerToEncodedString(iObj,
                                                                                DynBlockSizeTP.def);
    }

}
