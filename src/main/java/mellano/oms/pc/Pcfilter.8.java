package mellano.oms.pc;

import mellano.epi.datamanager.DataMap;
import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.apcore.ApFilter;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.EntityTypeClassNameTP;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.pc.db.TBCATEGORY_CRITERIA;
import mellano.oms.pc.db.TBCATEGORY_TO_CATEGORY;
import mellano.oms.pc.db.TBDOCUMENT;
import mellano.oms.pc.db.TBDYNAMIC_BILL_PROP;
import mellano.oms.pc.db.TBENTITY_CHANNEL;
import mellano.oms.pc.db.TBENTITY_NAME;
import mellano.oms.pc.db.TBEVENT_GROUP;
import mellano.oms.pc.db.TBITEM_DISPLAY_PROP;
import mellano.oms.pc.db.TBOFFER_MARKETING_PARAMETER;
import mellano.oms.pc.db.TBRESOURCE;
import mellano.oms.pc.db.TBSELECTION_GROUP;
import java.util.Locale;


/**
 * Static converters between catalog domain objects and their table row objects, plus builders and
 * parsers for the "__"-joined object names that DataMap uses as lookup keys.
 */
public class Pcfilter implements ValueMapFilter {

    public static void channelIdToDocument(String parCHANNEL_CODE,
                                           PcDocument objPcDocument){
        //initialize
        OmsalesChannelRef channel = null;
        //populate
        if(null != parCHANNEL_CODE)
            channel =
                    OmsalesChannelRef.getChannelObj(parCHANNEL_CODE);

        // A null code, or a code that getChannelObj does not resolve, adds nothing.
        if(null != channel){
            objPcDocument.addChannelsVal(channel);
        }
    }

    public static void channelIdToPcCategory(String parCHANNEL_CODE,
                                             PcCategory objPcCategory){
        //initialize
        OmsalesChannelRef channel = null;
        //populate
        if(null != parCHANNEL_CODE)
            channel =
                    OmsalesChannelRef.getChannelObj(parCHANNEL_CODE);

        // Same rule as for documents: only a resolved channel is added.
        if(null != channel){
            objPcCategory.addCHANNELs(channel);
        }
    }

    public static void channelIdToPcOfferMarketingParameter(String parCHANNEL_CODE,
                                                            PcOfferMarketingParameter objPcOfferMarketingParameter){
        //initialize
        OmsalesChannelRef channel = null;
        //populate
        if(null != parCHANNEL_CODE)
            channel =
                    OmsalesChannelRef.getChannelObj(parCHANNEL_CODE);

        // Same rule: only a resolved channel is added.
        if(null != channel){
            objPcOfferMarketingParameter.addCHANNELs(channel);
        }
    }

    public static void categoryFeaturesToCategory(String parCATEGORY_FEATURE_ID,
                                                  PcCategory objPcCategory){
        //initialize
        PcCategoryFeature catFeature = null;
        //populate
        if(null != parCATEGORY_FEATURE_ID)
            catFeature = getCategoryFeatureObj(parCATEGORY_FEATURE_ID);

        // Only a feature that resolves from a non-null id is added.
        if(null != catFeature){
            objPcCategory.addCATEGORY_FEATUREs(catFeature);
        }
    }

    public static void categoryCriteriaToCategory(String parCRITERION_ID,
                                                  PcCategory objPcCategory){
        //initialize
        PcCategoryCriteria catCriteria = null;
        //populate
        if(null != parCRITERION_ID)
            catCriteria = getCategoryCriteriaObj(parCRITERION_ID);

        // Only a criterion that resolves from a non-null id is added.
        if(null != catCriteria){
            objPcCategory.addCATEGORY_CRITERIONS(catCriteria);
        }
    }

    public static void subCategoriesToCategory(String parCATEGORY_ID,
                                               PcCategory objPcCategory){
        //initialize
        PcCategory category = null;
        //populate
        if(null != parCATEGORY_ID)
            category = getCategoryObj(parCATEGORY_ID);

        // Only a category that resolves from a non-null id is added as a sub-category.
        if(null != category){
            objPcCategory.addSUB_CATEGORIES(category);
        }
    }

    public static void rootCategoriesToCategory(String parCATEGORY_RELATION_ID,
                                                PcCategory objPcCategory) {
        //initialize
        PcCategoryToCategory catToCat = null;
        //populate
        if(null != parCATEGORY_RELATION_ID)
            catToCat = getCategoryToCategoryObj(parCATEGORY_RELATION_ID);

        // Only a relation that resolves from a non-null id is added.
        if(null != catToCat){
            objPcCategory.addCATEGORY_RELATIONs(catToCat);
        }
    }

    public static void iteratorProductOfferDefinitionToTBENTITY_CHANNEL(String cId,
                                                                        Class iClass,
                                                                        int versionId,
                                                                        TBENTITY_CHANNEL objTBENTITY_CHANNEL) {
        // The entity type is looked up by the name of the direct superclass, not iClass itself, so
        // the class passed in must directly extend the class registered in EntityTypeClassNameTP.
        instanceToTBENTITYCHANNEL(objTBENTITY_CHANNEL,cId,versionId,iClass.getSuperclass().getName());
    }

    public static void iteratorPcProductDefinitionToTBENTITY_CHANNEL(String cId,
                                                                     Class iclass,
                                                                     int versionId,
                                                                     TBENTITY_CHANNEL objTBENTITY_CHANNEL) {
        instanceToTBENTITYCHANNEL(objTBENTITY_CHANNEL,cId,versionId,iclass.getSuperclass().getName());
    }

    public static void iteratorPcComponentDefinitionToTBENTITY_CHANNEL(String cId,
                                                                       Class iclass,
                                                                       int versionId,
                                                                       TBENTITY_CHANNEL objTBENTITY_CHANNEL) {
        instanceToTBENTITYCHANNEL(objTBENTITY_CHANNEL,cId,versionId,iclass.getSuperclass().getName());
    }

    public static void iteratorRelationToTBENTITY_CHANNEL(Relation relation,
                                                          TBENTITY_CHANNEL objTBENTITY_CHANNEL) {
        // The type comes from the relation's superclass, in the same way as for catalog items.
        instanceToTBENTITYCHANNEL(objTBENTITY_CHANNEL,
                                  relation.getRelationIdVal(),
                                  relation.getversionId(),
                                  relation.getClass().getSuperclass().getName());
    }

    public static void iteratorPcMarketingParameterToCategoryAttrName(PcMarketingParameter marketingParameter,
                                                                     TBENTITY_NAME objTBENTITY_NAME) {
        instanceToTBENTITY_NAME(objTBENTITY_NAME,
                                marketingParameter.getParameterIdVal(),
                                marketingParameter.getClass().getSuperclass().getName());

    }

    public static void iteratorPcFeatureToCategoryAttrName(PcFeature feature,
                                                           TBENTITY_NAME objTBENTITY_NAME) {
        instanceToTBENTITY_NAME(objTBENTITY_NAME,
                                feature.getFeatureIdVal(),
                                feature.getClass().getSuperclass().getName());


    }

    public static void iteratorEntityChannelToTBDOCUMENT(PcDocument document,
                                                         TBENTITY_CHANNEL objTBENTITY_CHANNEL) {
        instanceToTBENTITYCHANNEL(objTBENTITY_CHANNEL,
                                  document.getdocumentId(),
                                  document.getversionId(),
                                  document.getClass().getSuperclass().getName());

    }

    public static void iteratorEntityChannelToTBOFFER_MARKETING_PARAMETER(PcOfferMarketingParameter offerMarketingParameter,
                                                                          TBENTITY_CHANNEL objTBENTITY_CHANNEL) {
        // The row is keyed by the owning offer's cId and version, while the entity type comes from
        // the marketing parameter's superclass.
        instanceToTBENTITYCHANNEL(objTBENTITY_CHANNEL,
                                  offerMarketingParameter.getOfferVal().getcId(),
                                  offerMarketingParameter.getOfferVal().getVersionIdVal(),
                                  offerMarketingParameter.getClass().getSuperclass().getName());

    }

    public static void iteratorPcCriteriaToCategoryAttrName(PcCriteria criteria,
                                                            TBENTITY_NAME objTBENTITY_NAME) {
        instanceToTBENTITY_NAME(objTBENTITY_NAME,
                                criteria.getcriterionId(),
                                criteria.getClass().getSuperclass().getName());

    }

    public static void iteratorPcCategoryToCategoryAttrName(PcCategory category,
                                                            TBENTITY_NAME objTBENTITY_NAME) {
        instanceToTBENTITY_NAME(objTBENTITY_NAME,
                                category.getcategoryId(),
                                category.getClass().getSuperclass().getName());

    }

    private static void instanceToTBENTITY_NAME(TBENTITY_NAME obj,
                                                String Id,
                                                String className){
        //initialize
        String code = EntityTypeClassNameTP.def.findByDecode(Locale.ENGLISH, className).getCode();

        obj.setENTITY_ID(Id);
        obj.setENTITY_TYPE(code);
    }

    private static void instanceToTBENTITYCHANNEL(TBENTITY_CHANNEL obj,
                                                  String id,
                                                  int  versionId,
                                                  String className){
        //initialize
        String code = EntityTypeClassNameTP.def.findByDecode(Locale.ENGLISH, className).getCode();

        obj.setENTITY_ID(id);
        obj.setENTITY_TYPE(code);
        // Entity version is stored boxed, and every int is accepted.
        obj.setENTITY_VERSION_ID(new Integer(versionId));
    }

    public static String marketingParameterToParameterId(PcMarketingParameter parmarketingParameter){
        return parmarketingParameter.getParameterIdVal();
    }

    public static void offerIdToCIDandVersionId(ProductOfferDefinition paroffer,
                                                TBOFFER_MARKETING_PARAMETER objTBOFFER_MARKETING_PARAMETER) {
        objTBOFFER_MARKETING_PARAMETER.setOFFER_ID(paroffer.getcId());
        objTBOFFER_MARKETING_PARAMETER.setVERSION_ID(new Integer(paroffer.getVersionIdVal()));
    }

    public static ProductOfferDefinition offerIdAndVersionIdToProductOfferDefinition(String parOFFER_ID,
                                                                                     Integer parVERSION_ID){
        Object probj = ApFilter.calculateCatalogItem(parOFFER_ID,
                                                parVERSION_ID);
          // Throws ClassCastException if the calculated catalog item is not a
          // ProductOfferDefinition.
          return (ProductOfferDefinition) probj;
    }

    public static String itemCategoryCriteriaToObjName(String parCATEGORY_RELATION_ID,
                                                      String parCATEGORY_CRITERION_ID,
                                                      String parCID,
                                                      Integer parVERSION_ID){
        // Null parts appear as the text "null" in the key, by Java string concatenation. Example:
        // "R1", "K2", "X9", 3 gives "R1__K2__X9__3".
        return parCATEGORY_RELATION_ID + "__" +
                parCATEGORY_CRITERION_ID + "__" +
                parCID + "__" +
                parVERSION_ID;
    }

    public static String itemCategoryFeatureToObjName(String parCATEGORY_RELATION_ID,
                                                     String parCATEGORY_FEATURE_ID,
                                                     String parCID,
                                                     Integer parVERSION_ID){
        // Same layout as the criteria key, with the feature id in second place.
        return parCATEGORY_RELATION_ID + "__" +
                parCATEGORY_FEATURE_ID + "__" +
                parCID + "__" +
                parVERSION_ID;
    }

    public static String entityToChannel(String parENTITY_ID,
                                         Integer parENTITY_VERSION_ID,
                                         String parENTITY_TYPE,
                                         String parCHANNEL_CODE){
        // The order here (id, version, type, channel) must stay in step with
        // objNameToEntityChannel, which reads the parts back by position 0 to 3.
        return parENTITY_ID + "__" +
                parENTITY_VERSION_ID + "__" +
                parENTITY_TYPE + "__" +
                parCHANNEL_CODE;
    }

    public static void objNameToEntityChannel(String parObjName,
                                              TBENTITY_CHANNEL objTBENTITY_CHANNEL) throws Exception {
        try {
            String[] fourKeys = objNameToFourKeys(parObjName);
            objTBENTITY_CHANNEL.setENTITY_ID(fourKeys[0]);
            // A non-numeric version part throws NumberFormatException here, after ENTITY_ID has
            // already been set, so the row can be left partly filled.
            objTBENTITY_CHANNEL.setENTITY_VERSION_ID(new Integer(fourKeys[1]));
            objTBENTITY_CHANNEL.setENTITY_TYPE(fourKeys[2]);
            objTBENTITY_CHANNEL.setCHANNEL_CODE(fourKeys[3]);
        } catch (Exception e){
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // The failure is both recorded on the message stack and rethrown, so callers see it
            // twice.
            throw e;
        }
    }

    public static void objNameToOfferMarketingParameter(String parObjName,
                                                        TBOFFER_MARKETING_PARAMETER objTBOFFER_MARKETING_PARAMETER) throws Exception{
        try {
            String[] fourKeys = objNameToFourKeys(parObjName);
            objTBOFFER_MARKETING_PARAMETER.setOFFER_ID(fourKeys[0]);
            // Part 1 must parse as an integer. Parts 0, 2 and 3 are stored as plain strings.
            objTBOFFER_MARKETING_PARAMETER.setVERSION_ID(new Integer(fourKeys[1]));
            objTBOFFER_MARKETING_PARAMETER.setPARAMETER_ID(fourKeys[2]);
            objTBOFFER_MARKETING_PARAMETER.setPARAMETER_VALUE(fourKeys[3]);
        } catch (Exception e){
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    public static void iteratorC2CToPcCategory(String parcategoryId,
                                               String parRootId,
                                               TBCATEGORY_TO_CATEGORY objTBCATEGORY_TO_CATEGORY) {
        objTBCATEGORY_TO_CATEGORY.setPARENT_ID(parcategoryId);
        objTBCATEGORY_TO_CATEGORY.setROOT_ID(parRootId);
    }

    public static ItemCategory
    itemCategoryToCategory(String parCID,String parCATEGORY_ID,Integer parPCVERSION_ID,
                           String parCATEGORY_RELATION_ID){
        String objName = null;
        // The result is discarded, and ms_PcVersionId is read again right after, so this call
        // matters only through its effect on that static field while it still holds 0.
        if (VersionManager.ms_PcVersionId==0){
            VersionManager.getPCVersionManager().getCurrentVersionIdVal();
        }
        int currentPcVersion = VersionManager.ms_PcVersionId;
        // A requested version newer than the current catalog version, or any missing key part,
        // yields null without touching the database.
        if (parPCVERSION_ID == null || parPCVERSION_ID.intValue() > currentPcVersion || parCATEGORY_ID == null || parCID == null || parCATEGORY_RELATION_ID == null){
            return null;
        }
        try{
            PcCatalogItem catalogItem = PcCatalogItem.getCatalogItemByKey(parCID);
            // The version must match the catalog item's own version exactly, so an older requested
            // version also gives null.
            if(catalogItem == null || catalogItem.getversionId() != parPCVERSION_ID.intValue()){
                return null;
            }
            // The key order is category, cId, version, relation, which differs from the parameter
            // order. Example: category "C1", cId "X9", version 3, relation "R2" gives
            // "C1__X9__3__R2".
            objName =
            parCATEGORY_ID + "__" +
            parCID + "__" +
            parPCVERSION_ID + "__" +
            parCATEGORY_RELATION_ID;
            return (ItemCategory) DataMap.findOrLoad(ItemCategory.class, objName);
        }   catch (Exception e){
                IlMessage msg =
                    new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
        return null;
    }

    /**
     * Unlike the entity-channel and offer-parameter parsers, this one records a failure and
     * returns normally, so the caller cannot tell that the fields were not set.
     */
    public static void objNameToTBCATEGORY_CRITERIA(String parObjName,TBCATEGORY_CRITERIA objTBCATEGORY_CRITERIA){
        try {
            String[] twoKeys = objNameToTwoKeys(parObjName);
            objTBCATEGORY_CRITERIA.setCATEGORY_CRITERION_ID(twoKeys[0]);
            objTBCATEGORY_CRITERIA.setVALUE_CODE(twoKeys[1]);
        } catch (Exception e){
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static void categoryCriteriaToPcCategory(String parCATEGORY_CRITERION_ID,
                                                    PcCategory objPcCategory){
        //initialize
        PcCategoryCriteria catCriteria = null;
        //populate
        if(null != parCATEGORY_CRITERION_ID){
            try {
                String objName = parCATEGORY_CRITERION_ID;
                // The criterion id alone is the object name used for the lookup.
                catCriteria = (PcCategoryCriteria)DataMap.findOrLoad(PcCategoryCriteria.class,
                                                                     objName);
            }   catch (Exception e){
                    IlMessage msg =
                        new IlMessage(3009, e, true);
                    IlSession.getSession().getMessageStack().push(msg);
                }
            // After a failed lookup catCriteria is still null, so nothing is added.
            if(null != catCriteria){
                objPcCategory.addCATEGORY_CRITERIONS(catCriteria);
            }
        }
    }


    public static void iteratorFromPcCatalogItemToTBITEM_DISPLAY_PROPs(String parcId,
                                                                 int parversionId,
                                                                 TBITEM_DISPLAY_PROP trgObj){
            //Set object properties
            trgObj.setRELATION_ID("-1");
            // Rows built from a catalog item alone get the fixed string "-1" as relation and
            // property ids. Only version and child id come from the item.
            trgObj.setPCVERSION_ID(new Integer(parversionId));
            trgObj.setPROPERTY_ID("-1");
            trgObj.setCHILD_ID(Utils.strCast(parcId));
    }

    public static void setDISPLAY_ITEM_PROPsOnPcCatalogItem(String relationIdOrc,
                                                        Integer pcVersionIdOrc,
                                                        String propIdOrc,
                                                        String refTypeOrc,
                                                        String oaTypeOrc,
                                                        String amendModeOrc,
                                                        String redoModeOrc,
                                                        String childIdOrc,
                                                        String orderModeOrc, String channelIdOrc, PcCatalogItem trgObj){
        // All ten parts are required. If any one is null, no display property is added.
        if(relationIdOrc != null && pcVersionIdOrc != null &&
            propIdOrc != null && refTypeOrc != null && oaTypeOrc != null &&
            amendModeOrc != null && redoModeOrc != null && childIdOrc != null && orderModeOrc != null && channelIdOrc != null){
            //Initialize
            PcItemDisplayProp itemDispProp = null;
            String objName = null;
            //Create object name for retrieving the property.
            String delim = "__";
            StringBuffer objNameBuf = new StringBuffer();
            // The key order is relation, child, version, property, ref type, order mode, OA type,
            // amend mode, redo mode, channel. This is not the parameter order. Example:
            // "R1__X9__3__P2__T__O__A__M__D__CH".
            objNameBuf.append(relationIdOrc).append(delim);
            objNameBuf.append(childIdOrc).append(delim);
            objNameBuf.append(pcVersionIdOrc).append(delim);
            objNameBuf.append(propIdOrc).append(delim);
            objNameBuf.append(refTypeOrc).append(delim);
            objNameBuf.append(orderModeOrc).append(delim);
            objNameBuf.append(oaTypeOrc).append(delim);
            objNameBuf.append(amendModeOrc).append(delim);
            objNameBuf.append(redoModeOrc).append(delim);
            objNameBuf.append(channelIdOrc);
            objName = objNameBuf.toString();
            //Retrieve property from db
            try {
                itemDispProp =
                    (PcItemDisplayProp)DataMap.findOrLoad(PcItemDisplayProp.class,
                                                          objName);
            } catch (Exception e) {
                IlMessage msg =
                    new IlMessage(3009,
                                  e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
            //Set property
            trgObj.addm_displayProps(itemDispProp);
        }
    }

    public static void setHyperLinkOnPCDocuments(String hyperLinkOrc, String isUrlOrc, PcDocument objPcDocument){
        //Initialize
        boolean isUrl = strToBool(isUrlOrc);
        //Populate
        if (isUrl){
            // The stored relative link is made absolute by prefixing the documents path.
            // setHyperLinkOnTBDOCUMENT reverses this. Example: path "/docs/" and link "a.pdf" give
            // "/docs/a.pdf".
            objPcDocument.setHyperlinkVal(Ilinitializer.getDocumentsAbsolutePath() + hyperLinkOrc);
           }
        else{
            objPcDocument.setHyperlinkVal(hyperLinkOrc);
        }
        // The flag is stored as parsed, whichever branch was taken.
        objPcDocument.setIsUrlVal(isUrl);
    }

    public static void setHyperLinkOnTBDOCUMENT(String hyperlink, boolean isUrl, TBDOCUMENT objTBDOCUMENT){
        if (isUrl){
            String path = Ilinitializer.getDocumentsAbsolutePath();
            // The path is searched anywhere in the link. Everything up to and including its first
            // occurrence is dropped, and a link without it is stored unchanged.
            int indx = hyperlink.indexOf(path);
            if (indx > -1){
                hyperlink = hyperlink.substring(indx + path.length());
               }
        }
        objTBDOCUMENT.setHYPERLINK(hyperlink);
    }

    public static void eventGroupToThreeKeys(String objName, TBEVENT_GROUP trgObj) throws Exception{
        try {
            // Parts 0 and 1 become CID and version, and part 1 must be an integer. Failures are
            // rethrown without a message being pushed.
            String[] twoKeys = objNameToThreeKeys(objName);
            trgObj.setCID(twoKeys[0]);
            trgObj.setPCVERSION_ID(new Integer(twoKeys[1]));
        } catch (Exception e){
            throw e;
        }
    }

    public static String tbevent_groupToObjName(String cIdOrc, Integer verIdOrc){
        return createObjNameWithVerMgr(cIdOrc, verIdOrc);
    }

    public static void resourceToTwoKeys(String objName, TBRESOURCE trgObj) throws Exception{
        try {
            // Two-part names fill CID and version, and part 1 must be an integer.
            String[] twoKeys = objNameToTwoKeys(objName);
            trgObj.setCID(twoKeys[0]);
            trgObj.setPCVERSION_ID(new Integer(twoKeys[1]));
        } catch (Exception e){
            throw e;
        }
    }

    public static void resourceToThreeKeys(String objName, TBRESOURCE trgObj) throws Exception{
        try {
            // Three-part names fill the same two fields from parts 0 and 1.
            String[] twoKeys = objNameToThreeKeys(objName);
            trgObj.setCID(twoKeys[0]);
            trgObj.setPCVERSION_ID(new Integer(twoKeys[1]));
        } catch (Exception e){
            throw e;
        }
    }

    public static String tbresourceToObjName(String cIdOrc, Integer verIdOrc){
        return createObjNameWithVerMgr(cIdOrc, verIdOrc);
    }


    public static void selectionGroupToThreeKeys(String objName, TBSELECTION_GROUP trgObj) throws Exception{
        try {
            // Parts 0 and 1 become CID and version, and part 1 must be an integer.
            String[] threeKeys = objNameToThreeKeys(objName);
            trgObj.setCID(threeKeys[0]);
            trgObj.setPCVERSION_ID(new Integer(threeKeys[1]));
        } catch (Exception e){
            throw e;
        }
    }

    public static String tbselection_groupToObjName(String parCID, Integer parPCVERSION_ID){
        return createObjNameWithVerMgr(parCID, parPCVERSION_ID);
    }

    public static void iteratorSubSelectionGrouptoPcSelectionGroup(String parentCid,
                                                                 int parentVersionId,
                                                                 TBSELECTION_GROUP objTBSELECTION_GROUP){

            objTBSELECTION_GROUP.setPARENT_ID(parentCid);
        // Only this exact value maps to a null PARENT_VERSION. Any other int, including
        // Integer.MIN_VALUE, is stored as given.
        if(parentVersionId == -2147483647)
            objTBSELECTION_GROUP.setPARENT_VERSION(null);
        else
            objTBSELECTION_GROUP.setPARENT_VERSION(new Integer(parentVersionId));
    }

    public static void iteratorSubSelectionGrouptoProductOfferDefinition(String parcId,
                                                                 int parversionId,
                                                                 TBSELECTION_GROUP objTBSELECTION_GROUP){

            objTBSELECTION_GROUP.setPARENT_ID(parcId);
        // Same rule as for sub-selection groups: only this exact value becomes a null
        // PARENT_VERSION.
        if(parversionId == -2147483647)
            objTBSELECTION_GROUP.setPARENT_VERSION(null);
        else
            objTBSELECTION_GROUP.setPARENT_VERSION(new Integer(parversionId));
    }

    public static String dynamicBillPropToObjName(String parELEMENT_ID,
                                                  String parELEMENT_TYPE,
                                                  String parPROPERTY_NAME,
                                                  Integer parPCVERSION_ID){
        // The key order is element id, element type, property name, version, which is not the
        // order of the parameter names. Example: "X9", "PO", "P1", 3 gives "X9__PO__P1__3".
        return parELEMENT_ID + "__" +
                parELEMENT_TYPE + "__" +
                parPROPERTY_NAME + "__" +
                parPCVERSION_ID;
    }

    public static void iteratorDynamicBillPropToPcCatalogItem(String parcId,
                                                              CatalogItemTypeTP.CatalogItemType paritemType,
                                                              int parversionId,
                                                              TBDYNAMIC_BILL_PROP objTBDYNAMIC_BILL_PROP){

            objTBDYNAMIC_BILL_PROP.setELEMENT_ID(parcId);
            // For catalog items the element type is the code of the item type, so paritemType must
            // not be null.
            objTBDYNAMIC_BILL_PROP.setELEMENT_TYPE(paritemType.getCode());
            objTBDYNAMIC_BILL_PROP.setPCVERSION_ID(new Integer(parversionId));
    }

    public static void iteratorDynamicBillPropToRelation(String parrelationId,
                                                         int parversionId,
                                                         TBDYNAMIC_BILL_PROP objTBDYNAMIC_BILL_PROP){

            objTBDYNAMIC_BILL_PROP.setELEMENT_ID(parrelationId);
            objTBDYNAMIC_BILL_PROP.setPCVERSION_ID(new Integer(parversionId));
            // Relations always get the fixed element type "RE", unlike catalog items, whose type
            // comes from their item type.
            objTBDYNAMIC_BILL_PROP.setELEMENT_TYPE("RE");
    }

}
