package mellano.oms.pc;

import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.pc.db.TBCC_BILL_PARAM;
import mellano.oms.pc.db.TBDYNAMIC_BILL_PROP;
import mellano.oms.pc.db.TBLOCALIZED_RELATION;
import mellano.oms.pc.db.TBOFFER2OFFER_RELATION;
import mellano.oms.pc.db.TBQUICK_ACTION;
import mellano.oms.pc.db.TBQUICK_ACTION_ACTIVITIES;
import mellano.oms.pc.db.TBQUICK_ACTION_LOCALIZED;

import com.mellano.ordering.rules.ProductMatchTypeEnum;
import com.mellano.ordering.rules.db.DISCOUNT_RULE_DESCRIPTION;
import com.mellano.ordering.rules.db.DISCOUNT_RULE_PRODUCTS;
import com.mellano.ordering.rules.db.DISCOUNT_RULE_SOLUTION;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static converters between stored row fields and catalog objects. Composite object names join
 * their key parts with "__", so a key part that itself contains "__" will not split back into the
 * same parts.
 */
public class Pcfilter implements ValueMapFilter
{ 

    public static void iteratorDynamicBillPropToPcItem(String parcId, CatalogItemTypeTP.CatalogItemType paritemType, TBDYNAMIC_BILL_PROP objTBDYNAMIC_BILL_PROP) 
    {        
        objTBDYNAMIC_BILL_PROP.setELEMENT_ID(parcId);
        objTBDYNAMIC_BILL_PROP.setELEMENT_TYPE(paritemType.getCode());          
    }
    
    // BillingParameter
    public static void iteratorDynamicBillPropToBillingParameter(String parid, TBDYNAMIC_BILL_PROP objTBDYNAMIC_BILL_PROP) 
    {
        objTBDYNAMIC_BILL_PROP.setELEMENT_ID(parid);
        objTBDYNAMIC_BILL_PROP.setELEMENT_TYPE(BillingParameter.ITEM_TYPE);          
    }
    
    
    // BillingParameter
    public static void iteratorPcChargeCodeToTbccBillParam (String parcId, int parversionId, TBCC_BILL_PARAM objTBCC_BILL_PARAM) 
    {
        iteratorBillingItemToTbccBillParam(parcId, parversionId,objTBCC_BILL_PARAM);
    }
    public static void iteratorPcPricePlanCodeToTbccBillParam(String parcId, int parversionId, TBCC_BILL_PARAM objTBCC_BILL_PARAM) 
    {        
        iteratorBillingItemToTbccBillParam(parcId, parversionId,objTBCC_BILL_PARAM);
    }
    public static void iteratorBillingItemToTbccBillParam(String parcId, int parversionId, TBCC_BILL_PARAM objTBCC_BILL_PARAM) 
    {       
        objTBCC_BILL_PARAM.setCID(parcId);
        // -2147483647 marks "no version given". A fixed version 10000 is written both in that case
        // and whenever PCInitializer.isBillingParametersSupportVersion is false, so every incoming
        // version is ignored then.
        if ( parversionId == -2147483647 || !PCInitializer.isBillingParametersSupportVersion ) {
            //Default Version
            objTBCC_BILL_PARAM.setPCVERSION_ID( 10000 );    
        } else {
            objTBCC_BILL_PARAM.setPCVERSION_ID( parversionId );    
        }
    }

    // PcProperty
    public static void iteratorDynamicBillPropToPcProperty(String parid, TBDYNAMIC_BILL_PROP objTBDYNAMIC_BILL_PROP) 
    {
        objTBDYNAMIC_BILL_PROP.setELEMENT_ID(parid);
        objTBDYNAMIC_BILL_PROP.setELEMENT_TYPE(PcProperty.ITEM_TYPE);          
    }
    
    public static boolean integerToBool (Integer intVal)
    {
        // Only exactly 1 is true; 0, 2 and null are all false.
        if ( (intVal != null) && (intVal.equals( new Integer(1) ) )) {
            return true;    
        }
        return false;   
    }
    
    public static Integer boolToInteger (boolean boolVal)
    {
        if (boolVal == true) {
            return new Integer(1);
        } 
        return new Integer(0);
    }
      
    public static boolean stringToBoolean (String stringVal)
    {
        // A null string counts as true here, while integerToBool treats null as false; callers
        // that switch between the two change the default.
        if (stringVal == null || stringVal.equals( "1" ))  {
            return true;    
        }
        return false;   
    }
    
    // PcItem2Item relations
    public static void objNameToTBLOCALIZED_RELATION (String objName, TBLOCALIZED_RELATION trgObj) throws Exception 
    {
        try {

            String[] threeKeys = objNameToThreeKeys(objName);
            
            trgObj.setRELATION_ID(threeKeys[0]);
            // A non-numeric version part throws NumberFormatException, which the catch rethrows
            // unchanged.
            trgObj.setPCVERSION_ID( new Integer(threeKeys[1]) );
            trgObj.setLANGUAGE(threeKeys[2]);

        } catch (Exception e) {
            throw  e;
        }
    }
    
    public static String TBLOCALIZED_RELATIONToObjName (String relIdOrc, Integer verIdOrc, String languageOrc)
    {
        // E.g. ("R1", 5, "EN") gives "R1__5__EN", the form objNameToTBLOCALIZED_RELATION reads
        // back.
        return relIdOrc + "__" + Utils.strCast(verIdOrc)+"__"+languageOrc;
    }    

    public static void IteratorToTBLOCALIZED_RELATION(String relId, int versionId, TBLOCALIZED_RELATION trgObj) 
    {
        trgObj.setRELATION_ID(relId);  
        // Same "no version given" marker as in iteratorBillingItemToTbccBillParam, but here it
        // becomes a null version instead of a default.
        if ( versionId == -2147483647 )
        {
            // no version given
            trgObj.setPCVERSION_ID(null);
        }    
        else
        {
            trgObj.setPCVERSION_ID( versionId );
        }    
    }        


    // Offer2Offer
    public static void objNameToTBOFFER2OFFER_RELATION (String objName, TBOFFER2OFFER_RELATION trgObj) throws Exception 
    {
        try {
            
            String[] fourKeys = objNameToFourKeys(objName);
            
            trgObj.setRELATION_ID(fourKeys[0]);
            trgObj.setSOURCE_OFFER_CID(fourKeys[1]);
            trgObj.setTARGET_OFFER_CID(fourKeys[2]);
            trgObj.setPCVERSION_ID(Integer.valueOf(fourKeys[3]));
            

        } catch (Exception e) {
            throw  e;
        }
    }
    
    public static String TBOFFER2OFFER_RELATIONToObjName (String relationID, String sourceOfferCID, String targetOfferCID, Integer pcVersionID)
    {
        // Part order must match objNameToTBOFFER2OFFER_RELATION: relation, source, target,
        // version.
        return relationID+"__"+sourceOfferCID+"__"+targetOfferCID+"__"+Utils.strCast(pcVersionID);
    }    
    
    public static String TBITEM2ITEM_RELATIONToObjName (String sourceCID, Integer srcPcVersionID, String targetCID, Integer trgPcVersionID)
    {
        // E.g. ("A", 1, "B", 2) gives "A__1__B__2".
        return sourceCID+"__"+Utils.strCast(srcPcVersionID)+
            "__"+targetCID+"__"+Utils.strCast(trgPcVersionID);
    }    
            
     public static void pcOfferToOffersToTBLOCALIZED_RELATION(int parversionID, String parrelationID, TBLOCALIZED_RELATION objTBLOCALIZED_RELATION) 
    {
        objTBLOCALIZED_RELATION.setPCVERSION_ID(parversionID);
        objTBLOCALIZED_RELATION.setRELATION_ID(parrelationID);        
    }

     public static CatalogItemTypeTP.CatalogItemType orcCIDToCatalogItemType(String CIDOrc) {
        PcCatalogItem catalogItem = null;
        if (CIDOrc != null) {
            // Any exception from the lookup or from getItemTypeVal is reported as message 3009 on
            // the session stack and turned into a null result instead of being thrown.
            try {
                catalogItem = PcCatalogItem.getCatalogItemByKey(CIDOrc);
                return catalogItem.getItemTypeVal();
            
            } catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
        }
        return null;
    } 
     
     public static boolean setSellableIndDefaultBoolVal(String parIS_SELLABLE, String parITEM_TYPE) 
     {
        
        // A missing sellable flag defaults to true only for offers (type OF); every other case,
        // including a null type, goes through strToBool.
        if (   parIS_SELLABLE == null 
            && parITEM_TYPE != null 
            && parITEM_TYPE.equals(CatalogItemTypeTP.OF.toString())
           ) {
            return true;
        } else {
            return strToBool(parIS_SELLABLE);
        }
    }  
     
     public static String setPurposeDefaultVal(String parPURPOSE, String parTYPE) 
     {
        
        // A missing purpose becomes "N" unless the type is "RT" or null, in which case the null
        // purpose is returned.
        if (   parPURPOSE == null 
                && parTYPE != null 
                && !parTYPE.equals("RT") 
               ) {
                return "N";
            } else {
                return parPURPOSE;
            }
     }
    

    public static void filterDBItemDispPropToPcItemDisplayProp(String parDISPLAY_INFO_XML, PcItemDisplayProp objPcItemDisplayProp)
    {
        objPcItemDisplayProp.setDisplayInfoXml(parDISPLAY_INFO_XML);        
    }
    
    public static void filterRELATED_ACTIVITIESToPcExpression(String parRELATED_ACTIVITIES, PcExpression objPcExpression)
    {
        objPcExpression.setguiFormName(parRELATED_ACTIVITIES);    
        objPcExpression.populateActivitiesMap();
       
    }
    
    public static void filterSALES_CHANNELSToPcExpression(String parSALES_CHANNELS, PcExpression objPcExpression)
    {       
        objPcExpression.setSalesChannels(parSALES_CHANNELS);    
        objPcExpression.populateSalesChannelsMap();
    }
    
    public static void filterVALIDATION_STAGEToPcExpression(String parVALIDATION_STAGE, PcExpression objPcExpression)
    {
        objPcExpression.setValidationStage(parVALIDATION_STAGE);    
        objPcExpression.populateValidationStageMap();
    }
    
    public static String filterQuickActionDisplayAreaType_to_String(QuickActionDisplayAreaType parQuickActionDisplayArea) {
    	return parQuickActionDisplayArea.getValue();
    }
    public static QuickActionDisplayAreaType filterString_to_QuickActionDisplayAreaType(String parQUICK_ACTION_DISPLAY_AREA) {
    	QuickActionDisplayAreaType displayAreaType = new QuickActionDisplayAreaType();
    	displayAreaType.setValue(parQUICK_ACTION_DISPLAY_AREA);
    	return displayAreaType;
    }

    
    /**
     * Parses "name=value" pairs separated by ";", e.g. "a=1;b;c=2=3" gives {a=1, b=null, c=2}.
     * Anything after a second "=" is dropped, a repeated name keeps its last value, and a null
     * input gives an empty map.
     */
    public static Map<String,String> mapActionArgs(String actionArgs) {
        Map<String,String> argsMap = new HashMap<String,String>();
        if(actionArgs!=null) {
            String[] actionArgsCouples = actionArgs.split(";");
            if(actionArgsCouples!=null) {
                for(int i=0;i<actionArgsCouples.length;i++) {
                    String argCouple = actionArgsCouples[i];
                    String[] argsElement = argCouple.split("=");
                    String name = null;
                    String value = null;
                    if(argsElement!=null) {
                        if(argsElement.length>0) {
                            name = argsElement[0];
                        }
                        if(argsElement.length>1) {
                            value = argsElement[1];
                        }
                        argsMap.put(name, value);
                    }
                }
            }
        }
        return argsMap;
    }
    
    public static void quickActionToTwoKeys(String objName, TBQUICK_ACTION trgObj) throws Exception 
    {
        try {
            String[] twoKeys = objNameToTwoKeys(objName);
            
            // Both parts must be integers; otherwise NumberFormatException propagates.
            trgObj.setQUICK_ACTION_ID(new Integer(twoKeys[0]));
            trgObj.setPCVERSION_ID(new Integer(twoKeys[1]));

        } catch (Exception e) {
            throw  e;
        }
    }
       
    public static void quickActionLocalizedToThreeKeys(String objName, TBQUICK_ACTION_LOCALIZED trgObj) throws Exception 
    {
        try {

            String[] threeKeys = objNameToThreeKeys(objName);
            
            trgObj.setQUICK_ACTION_ID(new Integer(threeKeys[0]));
            trgObj.setPCVERSION_ID(new Integer(threeKeys[1]));
            trgObj.setLANGUAGE(threeKeys[2]);

        } catch (Exception e) {
            throw  e;
        }
    }  

    public static String tbquick_actionToObjName(Integer parQUICK_ACTION_ID, Integer parVERSION_ID) 
    {
        // Part order must match quickActionToTwoKeys: action id, then version.
        return Utils.strCast(parQUICK_ACTION_ID)+"__"+Utils.strCast(parVERSION_ID);    
    }
    
    public static String tbquick_actionLocalizedToObjName(Integer parQUICK_ACTION_ID, Integer parVERSION_ID, String parLanguage) 
    {
        // Part order must match quickActionLocalizedToThreeKeys: action id, version, language.
        return Utils.strCast(parQUICK_ACTION_ID)+"__"+Utils.strCast(parVERSION_ID)+"__"+Utils.strCast(parLanguage);    
    }    

    public static void iteratorToTBQUICK_ACTION_ACTIVITIES(int quickActionID, int versionID, TBQUICK_ACTION_ACTIVITIES objACTIVITIES) 
    {
        objACTIVITIES.setQUICK_ACTION_ID(quickActionID);
        objACTIVITIES.setPCVERSION_ID(versionID);
    }
    
    public static void iteratorToTBQUICK_ACTION_ACTIVITIES_LOCALIZED(int quickActionID, int versionID, TBQUICK_ACTION_LOCALIZED objQUICK_ACTION_LOCALIZED) 
    {
        objQUICK_ACTION_LOCALIZED.setQUICK_ACTION_ID(quickActionID);
        objQUICK_ACTION_LOCALIZED.setPCVERSION_ID(versionID);
    }
    
    /**
     * Null input gives null, not an empty set. Duplicates collapse, and "a;;b" yields an
     * empty-string entry.
     */
    public static Set productOfferingIDToListOfOfferIDs(String productOfferingID)
    {
        if(productOfferingID!=null){
            String[] arr = productOfferingID.split(";");
            Set cidsList = new HashSet();
            for(String s: arr){
                cidsList.add(s);
            }
            
            return cidsList;
        }
        
        return null;
    }
    
    public static boolean isKnown(String input) {
        return input != null;
    }
    
    public static ProductMatchTypeEnum charToProductMatchType(String parMATCH_TYPE) {
        if ( parMATCH_TYPE != null  && !parMATCH_TYPE.isEmpty() ) {
            // Names must match an enum constant exactly, or valueOf throws
            // IllegalArgumentException; null or empty input gives null.
            return ProductMatchTypeEnum.valueOf(parMATCH_TYPE);
        }
        
        return null;
    }
    
        public static void ObjNameToDISCOUNT_RULE_DESCRIPTION(String parObjName, DISCOUNT_RULE_DESCRIPTION objDISCOUNT_RULE_DESCRIPTION){
        // A name with fewer than two "__" parts throws ArrayIndexOutOfBoundsException; extra parts
        // are ignored.
        String[] arr = parObjName.split("__");
        
        objDISCOUNT_RULE_DESCRIPTION.setRULE_ID(arr[0]);
        objDISCOUNT_RULE_DESCRIPTION.setLANGUAGE(arr[1]);
    }
        
    public static void ObjNameToDISCOUNT_RULE_PRODUCTS(String parObjName, DISCOUNT_RULE_PRODUCTS objDISCOUNT_RULE_PRODUCTS){
        String[] arr = parObjName.split("__");
        
        objDISCOUNT_RULE_PRODUCTS.setRULE_ID(arr[0]);
        objDISCOUNT_RULE_PRODUCTS.setPRODUCT_CID(arr[1]);
        objDISCOUNT_RULE_PRODUCTS.setOFFERING_CID(arr[2]);
    }
    
    public static void discountSolutionObjName2DB (String parObjName, DISCOUNT_RULE_SOLUTION objDISCOUNT_RULE_SOLUTION) {
        String[] arr = parObjName.split("__");
        
        objDISCOUNT_RULE_SOLUTION.setRULE_ID(arr[0]);
        // The sequence part must be an integer or parseInt throws NumberFormatException.
        objDISCOUNT_RULE_SOLUTION.setDISCOUNT_SEQ(Integer.parseInt(arr[1]));            
    }
    
    public static String discountSolutionDB2ObjName (String parRULE_ID, Integer parDISCOUNT_SEQ) {
        StringBuilder buf = new StringBuilder();
        // E.g. ("R7", 3) gives "R7__3", which discountSolutionObjName2DB splits back. A null
        // argument is appended as the text "null".
        buf.append(parRULE_ID).append("__").append(parDISCOUNT_SEQ);

        return buf.toString();
    }
    
    /**
     * Unlike productOfferingIDToListOfOfferIDs, this keeps order and duplicates and does not
     * accept null input.
     */
    public static List DISCOUNT_CIDSToListOfIDs(String parDISCOUNT_CIDS){
        String[] arr = parDISCOUNT_CIDS.split(";");
        List cidsList = new ArrayList();
        for(String s: arr){
            cidsList.add(s);
        }
        
        return cidsList;
    } 
        
    public static String discount_Rule_ProductToObjName(String parRULE_ID, String parPRODUCT_CID, String parOFFERING_CID){
        return parRULE_ID + "__" + parPRODUCT_CID + "__" + parOFFERING_CID;  
    }
        
     public static String DISCOUNT_RULE_DESCRIPTIONToObjName(String parRULE_ID, String parLANGUAGE){
        return parRULE_ID + "__" + parLANGUAGE;    
    }

}
