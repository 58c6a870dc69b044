/*
 * Converts between the flat column values of AP, order and catalog rows and the in-memory objects
 * built from them, in both directions. Composite object names are made by joining keys with "__"
 * and split back with shared precompiled patterns, which callers lock while they read match
 * groups. Attribute lists are packed and unpacked with a field delimiter and a list delimiter,
 * both read once when the class loads. The loaders fetch objects through DataMap.findOrLoad and
 * attach versions or version headers to their owning object, choosing the path by
 * Ilinitializer.isOldVersioningMechanism. They give collection attributes an empty ListSet when no
 * row determined them. Errors are reported as an IlMessage on the session's message stack; some
 * methods then rethrow, and others return null or stop.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.ValueMap;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.RE;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApDiscountInfo;
import mellano.oms.apbiz.ApObjChargeInfo;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.ApTaxInfo;
import mellano.oms.apbiz.OrderTmpDiscount;
import mellano.oms.apbiz.db.ORDER_TMP_DISCOUNT;
import mellano.oms.apbiz.db.TBAP_CHARGE_CODE;
import mellano.oms.apbiz.db.TBAP_CHARGE_INFO;
import mellano.oms.apbiz.db.TBAP_COMMITMENT_TERM;
import mellano.oms.apbiz.db.TBAP_DEPOSIT;
import mellano.oms.apbiz.db.TBAP_DESC_DISCOUNT_INFO;
import mellano.oms.apbiz.db.TBAP_DISCOUNT_INFO;
import mellano.oms.apbiz.db.TBAP_PRICE_PLAN;
import mellano.oms.apbiz.db.TBAP_RESOURCE;
import mellano.oms.apbiz.db.TBAP_TAX_INFO;
import mellano.oms.apcore.db.SERVICE_ID_PARTITION;
import mellano.oms.apcore.db.TBACTION_VALID;
import mellano.oms.apcore.db.TBAP_ASSOCIATION;
import mellano.oms.apcore.db.TBAP_ATTACHMENT;
import mellano.oms.apcore.db.TBAP_BUNDLE_HIERARCHY;
import mellano.oms.apcore.db.TBAP_CUSTOMER_REF;
import mellano.oms.apcore.db.TBAP_ITEM;
import mellano.oms.apcore.db.TBAP_OBJ;
import mellano.oms.apcore.db.TBAP_PARTITION_KEYS;
import mellano.oms.apcore.db.TBAP_UNION;
import mellano.oms.apcore.db.TBOA_MENUS;
import mellano.oms.apcore.db.TBOA_STATE_TRANSITION;
import mellano.oms.apqs.db.APQS_COLLAPSED_TREE_INTERMEDIATE;
import mellano.oms.gndemo.Aos;
import mellano.oms.gndemo.Dalisting;
import mellano.oms.gndemo.Routing;
import mellano.oms.gndemo.TelephoneNumber;
import mellano.oms.gndemo.TollfreeService;
import mellano.oms.gndemo.db.TBAP_AOS;
import mellano.oms.gndemo.db.TBAP_DA_LISTING;
import mellano.oms.gndemo.db.TBAP_PHONE_NUMBER;
import mellano.oms.gndemo.db.TBAP_ROUTING;
import mellano.oms.gndemo.db.TBAP_STFS;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.AbsDelimitersTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.TaxParentItemTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmFilter;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmRemark;
import mellano.oms.oem.OmtrackingApplication;
import mellano.oms.oem.db.TBATTACHMENT;
import mellano.oms.oem.db.TBORDER_ACTION;
import mellano.oms.oem.db.TBORDER_ACTION_DOC;
import mellano.oms.oem.db.TBREMARK;
import mellano.oms.oem.db.TBTRACKING_APP;
import mellano.oms.osmediation.Contact;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osproduct.ApTech;
import mellano.oms.pc.MdComponentName;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcCatalogItemHolder;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Pcfilter;
import mellano.oms.pc.Relation;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Holds no instance state: every member shown is static. The compiled patterns, the two delimiters
 * and the cached main-item class below are shared by all threads that call into it.
 */
public class ApFilter implements ValueMapFilter
{
    /**
     * Catalog template id that getMainItemClass hands to MdComponentName.getAPComponentNameById to
     * get the Java class name of the main item.
     */
    private final static String TEMPLATE_ID_FOR_MAIN_COMP = "701";

    /**
     * Used only by Str_TBAP_ITEMToCls, which logs an unresolvable class name at info level.
     */
    private static final Log log = LogManagerFactory.get().find(ApFilter.class);
    /**
     * The greedy groups make the split fall at the last "__", so "x__y__2" yields "x__y" and "2".
     * An AP id may therefore contain "__", but a version id may not if the name is to round-trip
     * through twoKeysToObjName.
     */
    private static final String objectName2Keys = "^(.*)__(.*)$";
    /**
     * With three greedy groups the extra separators go to the first key: "a__b__c__d" yields
     * "a__b", "c" and "d".
     */
    private static final String objectName3Keys = "^(.*)__(.*)__(.*)$";
    private static final String objectName4Keys = "^(.*)__(.*)__(.*)__(.*)$";
    /**
     * Each RE keeps the groups of its last match, and getParen reads them back. For that reason
     * every use shown wraps match and the following getParen calls in a synchronized block on the
     * same pattern object; threads interleaving there would read each other's groups.
     */
    static RE objectName2KeysPT = null;
    static RE objectName3KeysPT = null;
    static RE objectName4KeysPT = null;
    /**
     * Set once in the static initializer. listSetOfAtrToReader writes attribute lists with these
     * values and the attribute-list loaders split with them, so the packed text and the parser
     * agree. The value-change loaders read the same decodes again on each call instead of using
     * these fields.
     */
    private final static String fieldDelimiter;
    private final static String listDelimiter;
    /**
     * Resolved lazily by getMainItemClass. The volatile flag makes a finished resolution visible
     * to other threads, and the flag is set only after Class.forName has succeeded.
     */
    private static Class mainItemCls = null;
    private static volatile boolean mainItemClsDetermined = false;
    /**
     * Length limit used by elementAdditionalPartition2ELEMENT_ADD_PARTION: a string of 4000
     * characters is stored, while one of 4001 characters is replaced by null.
     */
    private static int elemAddPartitionMaxSize = 4000;

    /**
     * Exposes the length limit to subclasses and to the package without letting them change it.
     */
    protected static int getElemAddPartitionMaxSize() {
        return elemAddPartitionMaxSize;
    }

    /**
     * Runs once at class load. A pattern that fails to compile is reported as a message and left
     * null; after that, the synchronized blocks that lock on it throw NullPointerException. The
     * delimiters are read outside the try, so a failure there aborts class initialization with
     * ExceptionInInitializerError.
     */
    static
    {
        try
        {
            objectName2KeysPT = new RE(objectName2Keys);
            objectName3KeysPT = new RE(objectName3Keys);
            objectName4KeysPT = new RE(objectName4Keys);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }
        fieldDelimiter = ApController.getDecodeByValidValue(AbsDelimitersTP.atrFields);
        listDelimiter = ApController.getDecodeByValidValue(AbsDelimitersTP.atrList);
    }

    /**
     * Builds the composite key used for versions and headers: ("A7", "3") gives "A7__3". A null
     * part raises AssertionException, which is reported on the session message stack and rethrown;
     * objNameToTwoKeys splits the result back.
     */
    public static  String twoKeysToObjName (String io_apIdOrc,String io_apVersionIdOrc)throws Exception
    {
        try
        {
            if (io_apIdOrc == null || io_apVersionIdOrc == null)
            {
                throw new AssertionException("apId and/or apVersion is null");
            }

            return
                io_apIdOrc +
                "__" +
                io_apVersionIdOrc;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    public static int ItemDefIdToCATALOG_ITEM(
        ValueMap vmap,
        StringHolder io_itemDefIdOrc,
        PcCatalogItemHolder o_catalogItem)
    {
      throw new AssertionException("Function mellano.oms.apcore.ApFilter.ItemDefIdToCATALOG_ITEM() is not migrated yet");
    }

    /**
     * Joins the same way as twoKeysToObjName, but a null part yields null instead of an exception,
     * so ("ACT", "NEW") gives "ACT__NEW" and ("ACT", null) gives null.
     */
    public static String stateAndActionToObjectName (String io_stateOrc,String io_actionOrc)
    {
        String ret = null;
        if (io_stateOrc != null && io_actionOrc != null)
        {
            ret = io_stateOrc + "__" + io_actionOrc;
        }
        return ret;

    }


    /**
     * Core id-to-object lookup that most loaders below reuse. DataMap.findOrLoad is keyed by the
     * raw id, and the id is then stamped on the object with setAPIdFromDb. A null id or class
     * returns null without a lookup. Any failure, including a ClassCastException when objType is
     * not an ApObj, is reported and becomes a null return.
     */
    public static ApObj APIdToAPOBJ(String io_objIdOrc, Class objType)
    {
        ApObj rtn = null;
        try
        {
            if (io_objIdOrc != null && objType != null)
            {
                rtn = (ApObj)DataMap.findOrLoad(objType, io_objIdOrc);
                if(rtn != null)
                    rtn.setAPIdFromDb(io_objIdOrc);

            }
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return rtn;
    }

    /**
     * @deprecated call apIdToApObjItemBO instead
     */
    @Deprecated
	public static ApObjItem apIdToApObjItem (String objIdOrc)
    {
        return (ApObjItem)APIdToAPOBJ(objIdOrc, ApObjItem.class);
    }

    /**
     * This and the typed variants around it differ only in the class handed to APIdToAPOBJ. A null
     * result passes through the cast unchanged, so callers still have to test for null.
     */
    public static ApObjItemBO apIdToApObjItemBO (String objIdOrc)
    {
        return (ApObjItemBO)APIdToAPOBJ(objIdOrc, ApObjItemBO.class);
    }

    public static ApObj aPIdToAPOBJITEM(String io_objIdOrc)
    {
      return APIdToAPOBJ(io_objIdOrc,ApObjItem.class);
    }

    public static ApObj aPIdToAPOBJASSOCIATION(String io_objIdOrc)
    {
      return aPIdToAPOBJ(io_objIdOrc,ApObjAssociation.class);
    }

    public static ApObj aPIdToAPOBJCUSTOMERREF(String apId) {

        return APIdToAPOBJ(apId,ApObjCustomerRef.class);

    }

    public static ApObj aPIdToAPCHARGEINFO(String apId) {

        return APIdToAPOBJ(apId,ApObjChargeInfo.class);

    }

    /**
     * Write-side inverse of the lookups above: a null object gives a null id instead of an
     * exception.
     */
    public static String aPOBJtoAPId(ApObj apObj) {
        String  returnValue= null;
        if(apObj != null)
            returnValue = apObj.getAPIdVal();
        return returnValue;
    }

    public static void idToObjAndVersion (String apId, String versionId, String className, String objClassName, ApObjHolder o_obj, ApVersionHolder o_version) {

        throw new AssertionException("Function mellano.oms.apcore.ApFilter.IdToObjAndVersion() is not migrated yet");
    }

    public static void IdToObjAndVersion (String apId, String versionId, String className, String objClassName, ApObjHolder o_obj, ApVersionHolder o_version) {

        throw new AssertionException("Function mellano.oms.apcore.ApFilter.IdToObjAndVersion() is not migrated yet");
    }

    /**
     * Handles one customer-reference row per call and files the loaded reference under the role
     * its entity type maps to. Owner is tested first, then payer, then user. A class assignable to
     * none of the three is loaded and versioned but not attached to trgObj.
     */
    public static void idToCustomerRefs (
        String io_apIdOrc,
        String io_apVersionIdOrc,
        String io_entityTypeOrc, ApObjItem trgObj)
        {
        ApObjCustomerRef currObj=null;
        try
        {
            if(io_apIdOrc !=null && io_apVersionIdOrc != null && io_entityTypeOrc != null){
                currObj= (ApObjCustomerRef)aPIdToAPOBJ (io_apIdOrc,ApObjCustomerRef.class);
                if (currObj != null){
                    // strToCustRefCls returns null when the entity type cannot be mapped. The
                    // isAssignableFrom tests below then throw NullPointerException, which the
                    // catch reports, and the role defaults further down are skipped for that call.
                    Class versionCls = strToCustRefCls(io_entityTypeOrc);
                    associateObjWithVersion_for_idToCustRef(currObj, io_apVersionIdOrc, versionCls);
                    if ((ApOwnerReference.class).isAssignableFrom(versionCls)) {
                        trgObj.setOWNER(currObj);
                    }
                    else if ((ApPayerReference.class).isAssignableFrom(versionCls)){
                        trgObj.addPAYERs(currObj);
                    }
                    else if ((ApUserReference.class).isAssignableFrom(versionCls)) {
                        trgObj.addUSERs(currObj);
                    }
                }
            }

            // The defaults run on every successful call, with or without a row. An item with no
            // customer-reference rows therefore ends with OWNER null and empty USERs and PAYERs
            // instead of leaving them undetermined. Values set by earlier rows are left as they
            // are.
            Attribute atr_OWNER = Attribute.getAttribute(ApObjItem.class,"OWNER");
            if (!trgObj.isDetermined(atr_OWNER)) trgObj.setOWNER(null);
            Attribute atr_USERs = Attribute.getAttribute(ApObjItem.class,"USERs");
            if (!trgObj.isDetermined(atr_USERs)) trgObj.setUSERs(EpiCollections.EMPTY_LISTSET);
            Attribute atr_PAYERs = Attribute.getAttribute(ApObjItem.class,"PAYERs");
            if (!trgObj.isDetermined(atr_PAYERs)) trgObj.setPAYERs(EpiCollections.EMPTY_LISTSET);

        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }
    }

    /**
     * Adds one subordinate item per call. The object class comes from the entity type through
     * apIDAndEntityTypeToAPOBJItem, and the version class through Str_TBAP_ITEMToCls. The sub item
     * is added only when the object lookup returns non-null.
     */
    public static void idToItems (
        String io_apIdOrc,
        String io_apVersionIdOrc,
        String io_entityTypeOrc, ApObjItem trgObj)
        {
        try
        {
          if(io_apIdOrc !=null && io_apVersionIdOrc != null && io_entityTypeOrc != null)
          {
                ApObjItem obj = (ApObjItem)apIDAndEntityTypeToAPOBJItem (io_apIdOrc,io_entityTypeOrc);
                if (obj != null)
                {
                    Class versionCls = Str_TBAP_ITEMToCls(io_entityTypeOrc);
                    associateObjWithVersion(obj, io_apVersionIdOrc,versionCls);
                    trgObj.addSUB_ITEMs(obj);
                }
          }
          // Makes SUB_ITEMs determined even when no row supplied an item, so later reads see an
          // empty set rather than triggering another load of an undetermined attribute.
          if (!trgObj.isDetermined(ApObjItem._SUB_ITEMs)) trgObj.setSUB_ITEMs(EpiCollections.EMPTY_LISTSET);

        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage (3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Follows the same row-at-a-time pattern as idToItems for charge information: it loads the
     * ApObjChargeInfo, attaches the version named by the row and adds it to CHARGE_INFOs.
     * CHARGE_INFOs is then set to an empty set if it is still undetermined.
     */
    public static void idToChargeInfos(
	       String io_apIdOrc,
	       String io_apVersionIdOrc,
	       String io_entityTypeOrc,
		   ApObjItem trgObj){
        try {
          if (io_apIdOrc != null && io_apVersionIdOrc != null && io_entityTypeOrc != null) {
                ApObjChargeInfo obj = (ApObjChargeInfo)aPIdToAPOBJ(io_apIdOrc,ApObjChargeInfo.class);
                if (obj != null) {
                    Class versionCls = entTypeToApChargeInfoClass(io_entityTypeOrc);
                    associateObjWithVersion(obj,io_apVersionIdOrc, versionCls);
                    trgObj.addCHARGE_INFOs(obj);
                }
          }
          Attribute atr_CHARGE_INFOs = Attribute.getAttribute(ApObjItem.class,"CHARGE_INFOs");
          if (!trgObj.isDetermined(atr_CHARGE_INFOs)) trgObj.setCHARGE_INFOs(EpiCollections.EMPTY_LISTSET);
        } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Maps a missing amount to 0: null or NaN gives 0, and any other value is returned unboxed, so
     * 12.5 gives 12.5. The early null test is what keeps the final unboxing from throwing
     * NullPointerException.
     */
    public static double setZeroWhenNullOrEmpty (Double parOVERRIDE_AMOUNT) {
        try
        {
            if (parOVERRIDE_AMOUNT == null || Double.isNaN(parOVERRIDE_AMOUNT)) return 0;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return parOVERRIDE_AMOUNT;
    }

    /**
     * Both association variants share idToAssociations_NonVoid and differ only in which collection
     * receives the result. When any key is null the helper returns null, and that null is still
     * passed to the add method. The empty default below applies only if the set is still
     * undetermined afterwards.
     */
    public static void idToAssociations_SUB_ASSOCIATIONs (
        String io_apIdOrc,
        String io_apVersionIdOrc,
        String io_entityTypeOrc, ApObjItem trgObj
    ) {
        ApObjAssociation obj = idToAssociations_NonVoid(
                io_apIdOrc, io_apVersionIdOrc, io_entityTypeOrc);
        trgObj.addSUB_ASSOCIATIONs(obj);
        Attribute atr = Attribute.getAttribute(ApObjItem.class,"SUB_ASSOCIATIONs");
        if (!trgObj.isDetermined(atr))
        {
            trgObj.setSUB_ASSOCIATIONs(EpiCollections.EMPTY_LISTSET);
        }
    }

    /**
     * Dominant-side counterpart of the method above: the same lookup, with the result added to
     * DOM_ASSOCIATIONs.
     */
    public static void idToAssociations_DOM_ASSOCIATIONs (
        String io_apIdOrc,
        String io_apVersionIdOrc,
        String io_entityTypeOrc, ApObjItem trgObj
    ) {
        ApObjAssociation obj = idToAssociations_NonVoid(
                io_apIdOrc, io_apVersionIdOrc, io_entityTypeOrc);
        trgObj.addDOM_ASSOCIATIONs(obj);
        Attribute atr = Attribute.getAttribute(ApObjItem.class,"DOM_ASSOCIATIONs");
        if (!trgObj.isDetermined(atr))
        {
            trgObj.setDOM_ASSOCIATIONs(EpiCollections.EMPTY_LISTSET);
        }
    }

    /**
     * Returns the association even when attaching its version failed. The lookup result is
     * assigned before entTypeToApAssctnClass and associateObjWithVersion run, and their exceptions
     * are only reported.
     */
    private static ApObjAssociation idToAssociations_NonVoid (
        String io_apIdOrc,
        String io_apVersionIdOrc,
        String io_entityTypeOrc)
    {
            ApObjAssociation rtnObj = null;
        if(io_apIdOrc !=null && io_apVersionIdOrc != null && io_entityTypeOrc != null) {
      try
      {
                rtnObj = (ApObjAssociation)aPIdToAPOBJ(io_apIdOrc,ApObjAssociation.class);
                Class versionCls = entTypeToApAssctnClass(io_entityTypeOrc);
                associateObjWithVersion(rtnObj,io_apVersionIdOrc, versionCls);
            }
            catch(Exception e)
            {
                IlMessage msg = new IlMessage (3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
        }
            return rtnObj;
    }

    /**
     * Returns only a catalog item that is a PcProductDefinition. Any other catalog type under the
     * same key, an unknown key or a null id gives null. Lookup failures are reported and rethrown.
     */
    public static PcProductDefinition
        prodDefIdToPCPRODUCTDEFINITION (
            String io_productDefIdOrc
        )
        throws Exception
    {
        PcProductDefinition o_productDefinition = null;
        try
        {
         PcCatalogItem catalogItem = null;
         if (io_productDefIdOrc != null)
         {
            catalogItem = PcCatalogItem.getCatalogItemByKey(io_productDefIdOrc);
            if (catalogItem != null && catalogItem instanceof PcProductDefinition)
            {
                 o_productDefinition = (PcProductDefinition) catalogItem;
            }
         }
         return o_productDefinition;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    /**
     * Null-tolerant inverse that returns the catalog id of the definition.
     */
    public static String pCPRODUCTDEFINITIONtoProductDefId(
        PcProductDefinition io_productDefinition
        )
    {
        String o_productDefIdOrc = null;
        if (io_productDefinition != null)  o_productDefIdOrc = io_productDefinition.getcId();
        return o_productDefIdOrc;
    }

    /**
     * Loads the order action by its id and records the id on it. Any exception, including the one
     * caused by a null lookup result, is reported, and the method returns whatever had been
     * assigned, possibly null.
     */
    public static OmOrderAction orderActionIdToOMORDERACTION(String
      io_orderActionIdOrc){
      OmOrderAction rtn = null;
      if(io_orderActionIdOrc != null){
       try{
            rtn = (OmOrderAction)DataMap.findOrLoad(OmOrderAction.class, io_orderActionIdOrc);
            rtn.setOrderUnitIdFromDB(io_orderActionIdOrc);
         }
         catch(Exception e)
         {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
         }
      }
      return rtn;
    }

    public static String omOrderActiontoOrderActionId(OmOrderAction orderAction)
    {
  	    String id = null;
        if(orderAction != null) id = orderAction.getorderUnitId();
        return id;
    }

    /**
     * The five short overloads serve different row types and forward to the full form below,
     * passing null for the columns their row type lacks; a missing MAIN_IND later reads as false
     * through stringToBool. Here the item id fills the dominant-id slot.
     */
    public static void idToVersions(String parAP_ID,String parAP_VERSION_ID,String parENTITY_TYPE,String parORDER_MODE,String parSTATE,String parAP_ITEM_ID, java.sql.Timestamp parEND_DATE, String parORDER_ACTION_ID, java.sql.Timestamp parSTART_DATE, String parSTATUS,ApObjCustomerRef objApObjCustomerRef)
    {
        idToVersions(parAP_ID, parAP_VERSION_ID, parENTITY_TYPE, parORDER_MODE, parSTATE, parAP_ITEM_ID, null, parEND_DATE, null, null, parORDER_ACTION_ID, null, parSTART_DATE, parSTATUS, null, null, null, objApObjCustomerRef);
    }

    /**
     * The argument order differs from the neighbouring overloads: end date, order action, start
     * date and status come before the item id, which again fills the dominant-id slot. Callers
     * must follow this exact signature.
     */
    public static void idToVersions(String parAP_ID,String parAP_VERSION_ID,String parENTITY_TYPE,String parORDER_MODE,String parSTATE,java.sql.Timestamp parEND_DATE,String parORDER_ACTION_ID, java.sql.Timestamp parSTART_DATE,String parSTATUS, String parAP_ITEM_ID,ApObjChargeInfo objApObjChargeInfo)
    {
        idToVersions(parAP_ID, parAP_VERSION_ID, parENTITY_TYPE, parORDER_MODE, parSTATE, parAP_ITEM_ID,null, parEND_DATE, null, null, parORDER_ACTION_ID, null, parSTART_DATE, parSTATUS, null, null, null, objApObjChargeInfo);
    }

    /**
     * Association rows are the only ones here that supply both a dominant and a subordinate id to
     * the full loader.
     */
    public static void idToVersions(String parAP_ID,String parAP_VERSION_ID,String parENTITY_TYPE,String parORDER_MODE,String parSTATE,String parAP_ID_DOMINANT, String parAP_ID_SUBORDINATE, java.sql.Timestamp parEND_DATE, String parORDER_ACTION_ID, java.sql.Timestamp parSTART_DATE, String parSTATUS, ApObjAssociation objApObjAssociation)
    {
        idToVersions(parAP_ID, parAP_VERSION_ID, parENTITY_TYPE, parORDER_MODE, parSTATE, parAP_ID_DOMINANT, parAP_ID_SUBORDINATE, parEND_DATE, null, null, parORDER_ACTION_ID, null, parSTART_DATE, parSTATUS, null, null, null, objApObjAssociation);
    }

    /**
     * Attachment rows use the same argument layout as customer-reference rows, with the item id in
     * the dominant-id slot.
     */
    public static void idToVersions(String parAP_ID,String parAP_VERSION_ID,String parENTITY_TYPE,String parORDER_MODE,String parSTATE,String parAP_ITEM_ID, java.sql.Timestamp parEND_DATE, String parORDER_ACTION_ID, java.sql.Timestamp parSTART_DATE,String parSTATUS,ApObjAttachment objApObjAttachment)
    {
        idToVersions(parAP_ID, parAP_VERSION_ID, parENTITY_TYPE, parORDER_MODE, parSTATE, parAP_ITEM_ID, null, parEND_DATE, null, null, parORDER_ACTION_ID, null, parSTART_DATE, parSTATUS, null, null, null, objApObjAttachment);
    }

    /**
     * Item rows fill every column of the full loader except the subordinate id.
     */
    public static void idToVersions(String parAP_ID,String parAP_VERSION_ID,String parENTITY_TYPE,String parORDER_MODE,String parSTATE,String parAP_ID_DOMINANT,java.sql.Timestamp parEND_DATE,java.sql.Timestamp parLAST_SCHED_DATE,String parMAIN_IND,String parORDER_ACTION_ID,java.sql.Timestamp parPROV_DATE,java.sql.Timestamp parSTART_DATE,String parSTATUS,String parACTION_TYPE,String parSERVICE_TYPE,String parMAIN_ITEM_ID,ApObjItem objApObjItem)
    {
        idToVersions(parAP_ID, parAP_VERSION_ID, parENTITY_TYPE, parORDER_MODE, parSTATE, parAP_ID_DOMINANT, null, parEND_DATE, parLAST_SCHED_DATE, parMAIN_IND, parORDER_ACTION_ID, parPROV_DATE, parSTART_DATE, parSTATUS, parACTION_TYPE, parSERVICE_TYPE, parMAIN_ITEM_ID, objApObjItem);
    }

    /**
     * Rebuilds the column values from an in-memory header and feeds them through the same loader.
     * Dates become Timestamps and domain values become their codes. Order mode, last scheduling
     * date, provisioning date, action type and service type are null-checked; end date, start
     * date, version state and item status are not, so a null there throws to the caller. Main is
     * encoded as "1" or "0" to match stringToBool.
     */
    public static void idToVersions(ApItemHeader item){
        idToVersions(
            item.getAPIdVal(),
            item.getVersionIdVal(),
            item.getEntityTypeVal(),
            item.getOrderModeVal() == null ? null : item.getOrderModeVal().getCode(),
            item.getVersionStateVal().getCode(),
            item.getDominantApId(),
            null,
            new java.sql.Timestamp(item.getEndDateVal().getTime()),
            item.getlastSchedulingDate() == null ? null : new java.sql.Timestamp(item.getlastSchedulingDate().getTime()),
            item.isMain() ? "1" : "0",
            item.getOrderActionIdVal(),
            item.getprovisioningDate() == null ? null : new java.sql.Timestamp(item.getprovisioningDate().getTime()),
            new java.sql.Timestamp(item.getStartDateVal().getTime()),
            item.getItemStatusVal().getCode(),
            item.getActionTypeVal() == null ? null : item.getActionTypeVal().getCode(),
            item.getServiceTypeVal() == null ? null : item.getServiceTypeVal().getCode(),
            item.getMainApIDVal(),
            item.getObjVal()
            );
    }

    /**
     * Works like the header variant but for a full item version. It uses getClassName as the
     * entity type and sends null as the main item id for offers; for other items it sends the id
     * of the item's main item object.
     */
    public static void idToVersions(ApItem item)
    {
        try{


            idToVersions(
                item.getAPIdVal(),
                item.getVersionIdVal(),
                item.getClassName(),
                item.getOrderModeVal() == null ? null : item.getOrderModeVal().getCode(),
                item.getVersionStateVal().getCode(),
                item.getDominantApId(),
                null,
                new java.sql.Timestamp(item.getEndDateVal().getTime()),
                item.getlastSchedulingDate() == null ? null : new java.sql.Timestamp(item.getlastSchedulingDate().getTime()),
                item.isMain() ? "1" : "0",
                item.getOrderActionIdVal(),
                item.getprovisioningDate() == null ? null : new java.sql.Timestamp(item.getprovisioningDate().getTime()),
                new java.sql.Timestamp(item.getStartDateVal().getTime()),
                item.getItemStatusVal().getCode(),
                item.getActionTypeVal() == null ? null : item.getActionTypeVal().getCode(),
                item.getServiceTypeVal() == null ? null : item.getServiceTypeVal().getCode(),
                (item.isOffer()) ? null : item.getMAIN_ITEMObj().getAPIdVal(),
                item.getObjVal()
                );
          }
          catch(Exception e){
            item.getitemStatus();
          }

    }

    /**
     * Full loader for one version row. It first makes sure the three version collections are
     * determined, then either delegates to the old mechanism or builds a version header keyed by
     * apId__versionId and adds it to objApObj. Either the header alone is initialized from the raw
     * columns, or the full version object is loaded, filled and used to initialize the header.
     * Failures are reported, not thrown.
     */
    public static void idToVersions(String parAP_ID,String parAP_VERSION_ID,String parENTITY_TYPE,String parORDER_MODE,String parSTATE,String parAP_ID_DOMINANT,String parAP_ID_SUBORDINATE,java.sql.Timestamp parEND_DATE,java.sql.Timestamp parLAST_SCHED_DATE,String parMAIN_IND,String parORDER_ACTION_ID,java.sql.Timestamp parPROV_DATE,java.sql.Timestamp parSTART_DATE,String parSTATUS,String parACTION_TYPE,String parSERVICE_TYPE,String parMAIN_ITEM_ID,ApObj objApObj)
    {
        // Runs before the mechanism switch so that both paths leave VERSIONs, CANCELED_VERSIONs
        // and ALL_VERSIONs determined, and empty if no row ever arrives.
        if(!((Persistent)objApObj).isDetermined(ApObj._VERSIONs))
            objApObj.setVERSIONs(EpiCollections.EMPTY_LISTSET);
        Attribute atr_CANCELED_VERSIONs = Attribute.getAttribute(ApObj.class,"CANCELED_VERSIONs");
        if(!((Persistent)objApObj).isDetermined(atr_CANCELED_VERSIONs))
            objApObj.setCANCELED_VERSIONs(EpiCollections.EMPTY_LISTSET);
        if(!((Persistent)objApObj).isDetermined(ApObj._ALL_VERSIONs))
            objApObj.setALL_VERSIONs(EpiCollections.EMPTY_LISTSET);

        // Old mechanism: the six-argument loader attaches a plain ApVersion using only the ids,
        // entity type, order mode and state, ignoring the dates and the other columns.
        if (Ilinitializer.isOldVersioningMechanism())
        {//old versioning mechanism
            idToVersions(parAP_ID, parAP_VERSION_ID, parENTITY_TYPE, parORDER_MODE, parSTATE, objApObj);
            return;
        }

      	try  {
	    	    ApVersion version = null;
	    	    // A row missing any of the three keys adds nothing, but the collection defaults
	    	    // above still apply to it.
	    	    if (parAP_ID != null && parAP_VERSION_ID != null && parENTITY_TYPE != null) {
		    	    Class versionCls = strToApCls(parENTITY_TYPE);
		    	    if (versionCls != null) {
                        // The header class follows the owning object's class, not the row's entity
                        // type, whereas versionCls comes from the entity type through strToApCls.
                        Class headerClass = ApVersionHeader.getHeaderClassByCorrespondingClass(objApObj.getClass());
                        String pk = twoKeysToObjName(parAP_ID,  parAP_VERSION_ID);
    		    	    ApVersionHeader header = (ApVersionHeader) DataMap.findOrLoad(headerClass, pk);
    		    	    // A null from Uti.isMem means no version object with this key is in memory
    		    	    // yet. Only then can the header-only path run, and only when
    		    	    // isRelevantVersion is false for the row's state and end date. A version
    		    	    // already in memory always goes through the full path below.
    		    	    if (Uti.isMem(versionCls, pk) == null &&
                            !header.isRelevantVersion((APStateTP.APState) APStateTP.def.findByCode(parSTATE), parEND_DATE))
                        {
				    	    //create version header object
                            java.util.Date endDate = new java.util.Date(parEND_DATE.getTime());
                            // parEND_DATE and parSTART_DATE are dereferenced without a null test
                            // on both paths. A row lacking either ends in the catch with a
                            // reported NullPointerException; the scheduling and provisioning dates
                            // may be null.
                            java.util.Date startDate = new java.util.Date(parSTART_DATE.getTime());
                            java.util.Date lastSchedDate = (parLAST_SCHED_DATE == null)? null: new java.util.Date(parLAST_SCHED_DATE.getTime());
                            java.util.Date provDate = (parPROV_DATE == null)? null : new java.util.Date(parPROV_DATE.getTime());

                            header.init( parAP_ID, parAP_VERSION_ID, parENTITY_TYPE,
                                parORDER_MODE, parSTATE, lastSchedDate, provDate,
                                startDate, parSTATUS, endDate,
                                parMAIN_IND, parAP_ID_DOMINANT, parORDER_ACTION_ID,
                                parAP_ID_SUBORDINATE, parACTION_TYPE, parSERVICE_TYPE,
                                parMAIN_ITEM_ID, objApObj);
		    	        }
		    	        else {//create version object
                            // Full path: the version object is loaded under the same key, and its
                            // fields are filled from the row before header.init(version) runs.
                            version = (ApVersion) DataMap.findOrLoad(versionCls, pk);
                            version.setVersionIdVal(parAP_VERSION_ID);

			    	        // A null order-mode or state code is stored as null rather than looked
			    	        // up in its domain.
			    	        if (parORDER_MODE != null) version.setOrderModeFromFilter((DynOrderModeTP.DynOrderMode) DynOrderModeTP.def.findByCode(parORDER_MODE));
			    	        else version.setOrderModeFromFilter(null);

			    	        if (parSTATE != null) version.setversionState((APStateTP.APState) APStateTP.def.findByCode(parSTATE));
			    	        else  version.setversionState(null);

                            java.util.Date endDate = new java.util.Date(parEND_DATE.getTime());
                            java.util.Date startDate = new java.util.Date(parSTART_DATE.getTime());
                            java.util.Date lastSchedDate = (parLAST_SCHED_DATE == null)? null: new java.util.Date(parLAST_SCHED_DATE.getTime());

                            version.setendDate(endDate);
                            version.setstartDate(startDate);
                            version.setlastSchedulingDate(lastSchedDate);

			    	       // Only a MAIN_IND of "1" marks the version as main. The flag is only
			    	       // ever set to true here, so a version already in memory keeps a true
			    	       // value set earlier.
			    	       boolean isMain = stringToBool(parMAIN_IND);
                          if (isMain) ((ApItem)version).setisMainItem(true);

                            version.setObjfromDB(objApObj);
                            header.init(version);
                        }

                            // A header the object already holds is not added again, so re-reading
                            // the same row adds no duplicate version.
                            if(!objApObj.getVersionHeaders().contains(header)){
                                // The count stays -1 for objects that are not ApObjItem. That
                                // fails the > 1 test below and sends them straight to the
                                // one-argument add.
                                int allVersionsInDBCount = -1;
                                if (objApObj instanceof ApObjItem){
                                    boolean isMain = stringToBool(parMAIN_IND);
                                    allVersionsInDBCount = objApObj.getAllVersionsInDBCount(false, isMain);
                                }
				    	        // Batches the adds for an item with several stored versions. With
				    	        // 3 stored versions and the counter at 0, the first row computes 1
				    	        // and the second 2. Both pass 3 > count and take the two-argument
				    	        // add with false, bumping the counter. The third row computes 3,
				    	        // fails 3 > 3 and takes the one-argument add, which also resets
				    	        // the stored count and the counter to 0.
				    	        int currVersionsCount = objApObj.getCurrLoadingVersionCount()+1;
                                if (allVersionsInDBCount>1 &&
                                    allVersionsInDBCount>currVersionsCount &&
                                    allVersionsInDBCount>=objApObj.getAllVersionsSize()){
				    	            objApObj.setCurrLoadingVersionCount(currVersionsCount);
                                    objApObj.addVersionFromDB(header,false);
                                }
                                else {
                                    objApObj.addVersionFromDB(header);
                                    objApObj.resetAllVersionsInDBCount();
                                    objApObj.setCurrLoadingVersionCount(0);
                                }
                            }
		    	    }
		    }
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Old-mechanism loader. It loads the ApVersion under apId__versionId, fills the version id,
     * order mode and state, binds the version to trgObj and adds it directly, with no header. The
     * collection defaults run first, so they hold even when a key is null.
     */
    public static void idToVersions (
        String io_apIdOrc,
        String io_apVersionIdOrc,
        String io_entityTypeOrc,
        String io_ordermode,
        String io_versionstate, ApObj trgObj)
	{
        try {
            ApVersion version = null;
            // add empty ListSet if needed
            Attribute atr_CANCELED_VERSIONs = Attribute.getAttribute(ApObj.class,"CANCELED_VERSIONs");
            if (!trgObj.isDetermined(ApObj._VERSIONs)) trgObj.setVERSIONs(EpiCollections.EMPTY_LISTSET);
            if (!trgObj.isDetermined(atr_CANCELED_VERSIONs))  trgObj.setCANCELED_VERSIONs(EpiCollections.EMPTY_LISTSET);
            if (!trgObj.isDetermined(ApObj._ALL_VERSIONs))    trgObj.setALL_VERSIONs(EpiCollections.EMPTY_LISTSET);
          if ((io_apIdOrc != null) && (io_apVersionIdOrc != null)  && (io_entityTypeOrc != null))
          {
            Class versionCls = strToApCls(io_entityTypeOrc);
            if(versionCls != null){
                      version = (ApVersion) DataMap.findOrLoad(versionCls,twoKeysToObjName(io_apIdOrc,io_apVersionIdOrc));
                    if(version != null){
                        version.setVersionIdVal(io_apVersionIdOrc);

						  if (io_ordermode != null) version.setOrderModeFromFilter((DynOrderModeTP.DynOrderMode) DynOrderModeTP.def.findByCode(io_ordermode));
						  else
                            version.setOrderModeFromFilter(null);

						  if (io_versionstate != null) version.setversionState((APStateTP.APState) APStateTP.def.findByCode(io_versionstate));
						  else version.setversionState(null);

                      version.setObjfromDB(trgObj);

                      trgObj.addVersionFromDB(version);
                    }
            }
          }
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

	}

    /**
     * A null id gives null without a lookup. Lookup failures are reported and rethrown, the same
     * handling as customerIdtoCUSTOMER below.
     */
    public static Contact contactIdtoCONTACT(String io_contactIdOrc) throws Exception
    {
        Contact o_contactRef = null;
        try
        {
         if (io_contactIdOrc != null)
         {
            o_contactRef = Contact.getContactByContactId(io_contactIdOrc);
         }
         return o_contactRef;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    /**
     * Null-tolerant inverse; since the null test comes first, the catch can only be reached
     * through getcontactId itself.
     */
    public static String cONTACTtoContactId(Contact io_contactRef) throws Exception
    {
        String o_contactId = null;
        try
        {
            if (io_contactRef == null) {
               o_contactId = null;
            } else {
               o_contactId = io_contactRef.getcontactId();
            }
            return o_contactId;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    public static MlCustomer customerIdtoCUSTOMER(String io_customerIdOrc) throws Exception
    {
        MlCustomer o_customer = null;
        try
        {
         if (io_customerIdOrc != null)
         {
            o_customer = MlCustomer.GetCustomerByCustomerId(io_customerIdOrc);
         }
         return o_customer;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    /**
     * A customer whose id equals the root id is looked up with a null root. So ("C1", "C1") calls
     * GetCustomerByIDs("C1", null, null, null), while ("C2", "C1") passes both ids. A null
     * customer id returns null without a lookup.
     */
    public static MlCustomer customerIdAndRootCustomerIdtoCUSTOMER(String customerId, String rootCustomerId) throws Exception
    {
        MlCustomer o_customer = null;
        try
        {
         if (customerId != null)
         {
            if (customerId.equals(rootCustomerId))
                rootCustomerId = null;
            o_customer = MlCustomer.GetCustomerByIDs(customerId, rootCustomerId, null, null);
         }
         return o_customer;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

   public static String cUSTOMERtoCustomerId(MlCustomer io_customerRef)
   {
       String o_customerIdOrc = null;
        if(io_customerRef != null) o_customerIdOrc = io_customerRef.getcustomerId();
        return o_customerIdOrc;
    }

    /**
     * Splits a two-part object name while holding the shared pattern's lock, and returns a fresh
     * two-element array on every call. A name without "__" leaves both entries null rather than
     * failing, and "x__y__2" gives "x__y" and "2". Pattern errors are reported and rethrown.
     */
    public static String[] objNameToTwoKeys(String io_objName) throws Exception
	{
	    String [] twoKeys = new String[]{null, null};
	       try
	       {
	           synchronized (objectName2KeysPT)
	           {
	           if (objectName2KeysPT.match(io_objName))
	           {
	               twoKeys[0] = objectName2KeysPT.getParen(1);
	               twoKeys[1] = objectName2KeysPT.getParen(2);
	           }
	           }

	           return twoKeys;
	       }
	       catch(Exception e)
	       {
	           IlMessage msg = new IlMessage (3009, e, true);
	           IlSession.getSession().getMessageStack().push(msg);
	           throw e;
	       }
	}
	/**
	 * Three-part version with the same no-match behaviour: a name containing only one "__" leaves
	 * all three entries null.
	 */
	public static String[] objNameToThreeKeys(String io_objName) throws Exception
	{
	    String [] threeKeys = new String[]{null, null, null};
	       try
	       {
	           synchronized (objectName3KeysPT)
	           {
	           if (objectName3KeysPT.match(io_objName))
	           {
	               threeKeys[0] = objectName3KeysPT.getParen(1);
	               threeKeys[1] = objectName3KeysPT.getParen(2);
	               threeKeys[2] = objectName3KeysPT.getParen(3);
	           }
	           }

	           return threeKeys;
	       }
	       catch(Exception e)
	       {
	           IlMessage msg = new IlMessage (3009, e, true);
	           IlSession.getSession().getMessageStack().push(msg);
	           throw e;
	       }
	}




    /**
     * STATE takes the first key and ACTION the second. An unmatched name writes null into both
     * fields instead of leaving them unchanged.
     */
    public static  void objectNameToStateANdAction (String io_objName,TBOA_STATE_TRANSITION trgObj) throws Exception
    {
        try
        {
            String [] twoKeys =  objNameToTwoKeys(io_objName);
            trgObj.setSTATE(twoKeys[0]);
            trgObj.setACTION(twoKeys[1]);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    public static  int ApIdAndApVersionIdToVERSIONsetInAPITEM (
        ValueMap vmap,
        StringHolder io_apIdOrc,
        StringHolder io_apVersionIdOrc,
        ListSetHolder o_versions,
        int index)
    {

      throw new AssertionException("Function mellano.oms.apcore.ApFilter.ApIdAndApVersionIdToVERSIONsetInAPITEM() is not migrated yet");
    }

    public static  int ApIdAndApVersionIdToVERSIONsetInAPCUSTOMER_REF (
        ValueMap vmap,
        StringHolder io_apIdOrc,
        StringHolder io_apVersionIdOrc,
        ListSetHolder o_versions,
        int index)
    {

        throw new AssertionException("Function mellano.oms.apcore.ApFilter.ApIdAndApVersionIdToVERSIONsetInAPCUSTOMER_REF() is not migrated yet");
    }
    public static  int ApIdAndApVersionIdToAPVERSION (
        ValueMap vmap,
        StringHolder io_apIdOrc,
        StringHolder io_apVersionIdOrc,
        ApVersionHolder o_version,
        String apobjType)
    {

      throw new AssertionException("Function mellano.oms.apcore.ApFilter.ApIdAndApVersionIdToAPVERSION() is not migrated yet");
    }

   /**
    * Loads the owning object through the given class and asks it for the version with that id. Any
    * null argument or a missing object gives null.
    */
   public static ApVersion apIdAndApVersionIdToAPVERSION(String ap_id_orc, String ap_version_id_orc, Class apObjType)
   {
	    ApVersion rtn = null;
	    if(ap_id_orc != null && ap_version_id_orc != null && apObjType !=null)
	    {
	        ApObj apObj = aPIdToAPOBJ(ap_id_orc, apObjType);
	        if(apObj != null) rtn = apObj.getVersion(ap_version_id_orc);
	    }
	    return rtn;
	}

   /**
    * Narrows the result to ApItem. A version of another kind gives null rather than a
    * ClassCastException, and failures are reported and also give null.
    */
   public static ApItem apIdAndApVersionIdToAPVERSIONinAPITEM(String ap_id_orc, String ap_version_id_orc)
   {
       try {
             ApVersion rtn = apIdAndApVersionIdToAPVERSION(ap_id_orc, ap_version_id_orc,ApObjItem.class);
             if(rtn ==null || !(rtn instanceof ApItem)) return null ;
             return (ApItem)rtn;
       }
       catch (Exception e) {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
       }
   }

/**
 * When the main-item class resolves, the object is first loaded by primary key, and null is
 * returned unless it reports additional partition keys. Both branches then fetch the version
 * through ApObjItem.queryByPrimaryKey. A missing object throws inside the try and comes back as
 * null after the error is reported.
 */
public static ApItem apIdAndApVersionIdToMainItem(String ap_id_orc, String ap_version_id_orc)
{
    try{
       Class mainItemCls = getMainItemClass();
        ApItem mainItem;
        if (mainItemCls != null) {
            //determine the additional partition keys of the ap_id_orc
            Integer [] keys = null;
            ApObjItem obj = (ApObjItem)ApObjItem.getApObjItemByPrimaryKey(ap_id_orc);
            if ((keys=obj.getElementAdditionalPartitionKeys()) == null)
                return null;
            mainItem = ApObjItem.queryByPrimaryKey(ap_id_orc, ap_version_id_orc);
        }
        else
            mainItem = ApObjItem.queryByPrimaryKey(ap_id_orc, ap_version_id_orc);
    return mainItem;
    }
    catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}

   /**
    * With a partition key, the main item is loaded straight from DataMap under the main-item class
    * and apId__versionId, then given the key. A null key falls back to the two-argument lookup
    * above.
    */
   public static ApItem apIdAndApVersionIdToMainItem(String parAP_ID, String parAP_VERSION_ID, Integer parITEM_PARTITION_KEY)
   {
      if (parITEM_PARTITION_KEY == null) return apIdAndApVersionIdToMainItem(parAP_ID, parAP_VERSION_ID);
      try{
           Class mainItemCls = getMainItemClass();
            ApItem mainItem;
            if (mainItemCls != null) {
                mainItem=(ApItem)DataMap.findOrLoad(mainItemCls,parAP_ID + "__" + parAP_VERSION_ID);
                mainItem.setpartitionKey(parITEM_PARTITION_KEY);
            }
            else
                mainItem = ApObjItem.queryByPrimaryKey(parAP_ID, parAP_VERSION_ID);

        return mainItem;
      }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
      }


    /**
     * Resolves the class once per JVM. If Class.forName fails, the ClassNotFoundException is
     * wrapped in a RuntimeException and the flag stays false, so the next call tries again. The
     * callers above catch it and return null.
     */
    private static Class getMainItemClass() {
        if (!mainItemClsDetermined) {
            String className = MdComponentName.getAPComponentNameById(TEMPLATE_ID_FOR_MAIN_COMP);
            try {
                mainItemCls = Class.forName(className);
            } catch (ClassNotFoundException cnfe) {
                throw new RuntimeException(cnfe);
            }
        }
        mainItemClsDetermined = true;
        return mainItemCls;
    }

    /**
     * Copies the version's AP id, version id and partition key into the order action row, with
     * String.valueOf giving the text form of the two ids. A null version leaves the row untouched,
     * and failures are only reported.
     */
    public static void aPVERSIONToApIdAndApVersionId(ApVersion io_version,TBORDER_ACTION trgObj)
    {
       try
       {
           if (io_version != null)
           {
                String apId =String.valueOf(io_version.getAPId());
                String apVersionId =String.valueOf(io_version.getVersionIdVal());
                trgObj.setAP_ID(apId);
                trgObj.setAP_VERSION_ID(apVersionId);
                trgObj.setITEM_PARTITION_KEY(io_version.getpartitionKey());
           }
       }
       catch(Exception e)
       {
           IlMessage msg = new IlMessage (3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
       }
    }

    /**
     * Remarks on an AP element are typed "P". The attachment overload further down uses the same
     * type, while tracking rows use "AP".
     */
    public static void aPIdtoElementIdandElementType (String io_aPId, TBREMARK trgObj)
   {
        trgObj.setELEMENT_TYPE("P");
        trgObj.setELEMENT_ID(io_aPId);
   }

    /**
     * Only the exact string "1" is true; "0", "true", " 1" and null are all false. boolToString
     * gives the inverse, "1" or "0".
     */
    public static boolean stringToBool(String strVal)
{
        if (strVal != null && strVal.equals("1"))
            return true;
        else
            return false;

    }

    public static String boolToString(boolean boolVal)
    {
        String retVal = null;
        if (boolVal)
            retVal = "1";
        else
            retVal = "0";
        return retVal;
    }

    /**
     * Mirror of stateAndActionToObjectName for menu rows; objectNameToMenuAndAction splits the
     * name back.
     */
    public static String menuAndActionToObjectName (String io_menuNameOrc, String io_actionTypeOrc)
    {
        String ret = null;
        if (io_menuNameOrc != null && io_actionTypeOrc != null)
        {
            ret = io_menuNameOrc + "__" + io_actionTypeOrc;
        }
        return ret;

    }

    /**
     * Parses inline under the two-key pattern's lock instead of going through objNameToTwoKeys. An
     * unmatched name leaves both row fields unchanged, unlike objectNameToStateANdAction, which
     * writes nulls.
     */
    public static  void objectNameToMenuAndAction (String io_objName,TBOA_MENUS trgObj) throws Exception
    {

        try
        {

          synchronized (objectName2KeysPT)
          {
          if (objectName2KeysPT.match(io_objName))
          {
             trgObj.setMENU_NAME(objectName2KeysPT.getParen(1));
             trgObj.setACTION_TYPE(objectName2KeysPT.getParen(2));
          }
          }
        }
        catch(Exception e)
        {
          IlMessage msg = new IlMessage (3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          throw e;
        }
    }

    public static  int AllChangedAttributeToValueChangesApobjItem(
        ValueMap vmap,
        StringHolder io_apIdOrc,
        StringHolder io_apVersionIdOrc,
        StringHolder io_entityTypeOrc,
        StringHolder io_allChangedOrc,
        ListSetHolder o_valueChanges,
        int index)
    {

        throw new AssertionException("Function mellano.oms.apcore.ApFilter.AllChangedAttributeToValueChangesApobjItem() is not migrated yet");
    }

    /**
     * Associations go through the generic loader, which picks the header path or the old-mechanism
     * path.
     */
    public static void allChangedAttributeToValueChangesApobjAssociation(
        String io_apIdOrc,
        String io_apVersionIdOrc,
        String io_entityTypeOrc,
        String io_allChangedOrc,
        ApObjAssociation trgObj) throws Exception
        {
      allChangedAttributeToValueChanges(
          io_apIdOrc,
          io_apVersionIdOrc,
          io_entityTypeOrc,
          io_allChangedOrc, trgObj);
    }


    public static  int AllChangedAttributeToValueChangesApobjCustomerRef(
        ValueMap vmap,
        StringHolder io_apIdOrc,
        StringHolder io_apVersionIdOrc,
        StringHolder io_entityTypeOrc,
        StringHolder io_allChangedOrc,
        ListSetHolder o_valueChanges,
        int index)
    {

        throw new AssertionException("Function mellano.oms.apcore.ApFilter.AllChangedAttributeToValueChangesApobjCustomerRef() is not migrated yet");
    }

    /**
     * New-mechanism loader for the packed list of changed attributes. Writing L for the list
     * delimiter and F for the field delimiter, "COLOR F S L SPEED F D F X" yields a change for
     * COLOR with context "I", and one for SPEED marked dynamic with context "X". Each change is
     * keyed apId__name, so one ApValueChange is shared by every version of the object and collects
     * each version header loaded under apId__versionId.
     */
    public static void allChangedAttributeToValueChangesInHeader(String io_apIdOrc, String io_apVersionIdOrc, String io_entityTypeOrc, String io_allChangedOrc, ApObj trgObj)
    {
        try
        {
            // Empty input or a missing id returns before anything is touched, so unlike the
            // old-mechanism path this method does not default VALUE_CHANGEs.
            if(io_allChangedOrc == null
                   || io_allChangedOrc.equals("")
               || io_apIdOrc == null
               || io_apVersionIdOrc == null)
                   return;

            List allChangedAttributes = brakeBySep(
                   io_allChangedOrc,
                   ApController.getDecodeByValidValue(AbsDelimitersTP.atrList));
            List  atrNameAndType=Collections.EMPTY_LIST;
            String fieldDelimiter = ApController.getDecodeByValidValue(AbsDelimitersTP.atrFields);
            if(!allChangedAttributes.isEmpty()){
                String versionKey = io_apIdOrc + "__" + io_apVersionIdOrc;
                // An entity type with no header class raises a RuntimeException that the catch
                // reports, leaving VALUE_CHANGEs as it was.
                Class headerClass = ApVersionHeader.getHeaderClassByCorrespondingClass(io_entityTypeOrc);
                if (headerClass == null)
                    throw new RuntimeException("Header for class " + io_entityTypeOrc + " not found");
                Object version = DataMap.findOrLoad(headerClass, versionKey);
                // When VALUE_CHANGEs is already determined, its changes seed a new UniqueList; the
                // loop adds to that list, and it replaces the attribute after the loop.
                ListSet valueChanges = trgObj.isDetermined(ApObj._VALUE_CHANGEs) ?
                    (ListSet)new UniqueList(trgObj.getVALUE_CHANGEs()):
                    (ListSet)new UniqueList();

                 Iterator attIt= allChangedAttributes.iterator();
                 while(attIt.hasNext())
                 {
                       String att =(String) attIt.next();
                      atrNameAndType = brakeBySep(att,fieldDelimiter);
                     int numMembers =atrNameAndType.size();
                       String atrName = null;
                       String atrType = null;
                       String atrContext = null;
                      // When the field split yields no parts, the raw entry is used as the
                      // attribute name, and the type and context stay null.
                      if(numMembers> 0) atrName = (String)atrNameAndType.get(0);
                      else atrName = att;
                      if(numMembers>1)  atrType = (String)atrNameAndType.get(1);
                      if(numMembers>2)  atrContext = (String)atrNameAndType.get(2);
                      String key = io_apIdOrc + "__" + atrName;
                      ApValueChange valChange = (ApValueChange) DataMap.findOrLoad(ApValueChange.class, key);
                      valChange.setAttributeNameVal(atrName);
                      valChange.setOBJ(trgObj);
                      valChange.addVersionForDataMap(version);
                      // Only type "D" sets the dynamic flag; any other type leaves the flag as it
                      // is. A shared change marked dynamic by one version therefore stays dynamic.
                      if(atrType != null && atrType.equals("D")) valChange.setIsDynamicVal(true);
                      if (atrContext != null) valChange.setAtrContextVal(atrContext);
                      else valChange.setAtrContextVal("I");
                      valueChanges.add(valChange);
                 }
                 trgObj.setVALUE_CHANGEs(valueChanges);
               }
           }
        catch(Exception e)
        {
           IlMessage msg = new IlMessage (3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Dispatcher and old-mechanism loader for changed attributes. Under the new mechanism it hands
     * over to the header variant and returns. Otherwise each entry reuses a change already in
     * trgObj's VALUE_CHANGEs, or fetches one with ApValueChange.getValueChange, binds it and adds
     * it. Entries for which neither exists are skipped. Each surviving change is then given the
     * version loaded through IlQuery under apId__versionId.
     */
    public static void allChangedAttributeToValueChanges(
        String io_apIdOrc,
        String io_apVersionIdOrc,
        String io_entityTypeOrc,
        String io_allChangedOrc, ApObj trgObj) {
        if (!Ilinitializer.isOldVersioningMechanism()) {
            allChangedAttributeToValueChangesInHeader(io_apIdOrc, io_apVersionIdOrc, io_entityTypeOrc, io_allChangedOrc, trgObj);
            return;
        }
        try {
            if(io_allChangedOrc != null && !io_allChangedOrc.equals("") && io_apIdOrc != null && io_apVersionIdOrc != null) {
                List allChangedAttributes = brakeBySep(io_allChangedOrc, ApController.getDecodeByValidValue(AbsDelimitersTP.atrList));
                List  atrNameAndType=Collections.EMPTY_LIST;
                String fieldDelimiter = ApController.getDecodeByValidValue(AbsDelimitersTP.atrFields);
                if(allChangedAttributes.isEmpty())
                    return;
                String versionKey = io_apIdOrc + "__" + io_apVersionIdOrc;
                ApVersion version = null;
                // IlQuery hands back the entity through a holder, so the version is read from
                // versionH.value after the call rather than from the local passed in.
                AnyObjectHolder  versionH = new AnyObjectHolder(version);
                Class versionCls = Str_TBAP_ITEMToCls(io_entityTypeOrc);
                IlQuery.getEntityByKey(versionCls,versionKey, versionH);
                version = (ApVersion)versionH.value;
                Iterator attIt= allChangedAttributes.iterator();
                while(attIt.hasNext()){
                    String att =(String) attIt.next();
                    atrNameAndType = brakeBySep(att,fieldDelimiter);
                    int numMembers =atrNameAndType.size();
                    String atrName = null;
                    String atrType = null;
                    String atrContext = null;
                    if(numMembers> 0) atrName = (String)atrNameAndType.get(0);
                    else atrName = att;
                    if(numMembers>1)  atrType = (String)atrNameAndType.get(1);
                    if(numMembers>2)  atrContext = (String)atrNameAndType.get(2);
                    String key = io_apIdOrc + "__" + atrName;
                    // Changes already on trgObj are reused before ApValueChange is asked, which
                    // keeps one object per apId__name across all versions loaded for the same
                    // object.
                    ApValueChange valChange = valChangeInListByKey(key,trgObj.getVALUE_CHANGEs());
                    if(valChange == null) {
                        valChange = ApValueChange.getValueChange(io_apIdOrc,atrName);
                        if(valChange != null) {
                                valChange.setAttributeNameVal(atrName);
                                // A new change is bound to the object DataMap holds for trgObj's
                                // class and this id, and is then added to trgObj's own
                                // VALUE_CHANGEs.
                                ApObj obj = (ApObj)DataMap.findOrLoad(trgObj.getClass(),io_apIdOrc);
                                valChange.setOBJ(obj);
                                trgObj.addVALUE_CHANGEs(valChange);
                        }
                    }
                    if(valChange != null){
                        valChange.addVersionForDataMap(version);
                        if(atrType != null && atrType.equals("D")) valChange.setIsDynamicVal(true);
                        if (atrContext != null) valChange.setAtrContextVal(atrContext);
                        else valChange.setAtrContextVal("I");
                    }
                }
            }
            // Unlike the header path, the old path defaults VALUE_CHANGEs to an empty set on every
            // call, empty input included.
            Attribute atr_VALUE_CHANGEs = Attribute.getAttribute(ApObj.class,"VALUE_CHANGEs");
            if (!trgObj.isDetermined(atr_VALUE_CHANGEs)) trgObj.setVALUE_CHANGEs(EpiCollections.EMPTY_LISTSET);
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    /**
     * find ApValueChange in listValueChanges with objName=key
     * @param key - objName
     * @return the matching value change, or null
     */
    public static ApValueChange valChangeInListByKey(String key, ListSet valueChanges ) {
        if(key == null || valueChanges == null || valueChanges.isEmpty())
            return null;

         for (Iterator valChIt = valueChanges.iterator();valChIt.hasNext();)
             {ApValueChange valCh = (ApValueChange) valChIt.next();
                 if(valCh.getObjName().equals(key)) return valCh;
             }
             return null;
    }

    /**
     * Splits on a literal separator: the \Q...\E quoting stops characters such as '|' or '.' from
     * acting as regex syntax. String.split keeps interior empty parts and drops trailing ones, so
     * with ';' the input "a;;b" gives a, "", b, and "a;b;" gives a, b. Null or empty input returns
     * an empty list, and a failure is reported and returns Collections.EMPTY_LIST.
     */
    public static List brakeBySep(String longStr, String separator) {
        List strList = new ProtectableList(new TypedList(String.class));
        if(longStr == null || longStr.length() == 0)
            return strList;
        try
        {
            String newSeparator="\\Q"+separator+"\\E";
            String[] strArr=longStr.split(newSeparator);
            for(int i=0;i<strArr.length;i++)
                strList.add(strArr[i]);
            return strList;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Rebuilds the selected constant subordinates from a list-delimited string of names, creating
     * one constant ApItem per non-empty name. The trailing delimiter written by
     * selectedConstantSubToConstantSubordinates is dropped by String.split, and the empty-name
     * test skips interior empty parts.
     */
    public static void constantSubordinatesToSelectedConstantSubs (
         String constantSubordinatesOrc,ApItem objApItem
     )
     {
        ApItem constantComp = null;
    	ErrorCode oStatus = null;
        if (constantSubordinatesOrc != null && !constantSubordinatesOrc.equals(""))
    	{
           List constantSubordinates = brakeBySep(
               constantSubordinatesOrc,
               ApController.getDecodeByValidValue(AbsDelimitersTP.atrList));
    	   ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
           Iterator compItr = constantSubordinates.iterator();
           while (compItr.hasNext())
           {
               String comp = (String) compItr.next();
               if (!comp.equals("")){
                    constantComp =  ApItem.createConstantSubordinateByName("mellano.oms.apcore.ApItem", comp,oStatusH);
                    objApItem.addSELECTED_CONSTANT_SUBs(constantComp);
                }
           }
         }
       // Makes SELECTED_CONSTANT_SUBs determined even for a null or empty input string.
       if(!objApItem.isDetermined(ApItem._SELECTED_CONSTANT_SUBs)) objApItem.setSELECTED_CONSTANT_SUBs(EpiCollections.EMPTY_LISTSET);
     }

    /**
     * Packs the selected subordinates by appending each item's string form followed by the list
     * delimiter, the last item included, so items A and B give "A L B L". An empty set gives an
     * empty string, never null, while a null set throws NullPointerException.
     */
    public static String selectedConstantSubToConstantSubordinates (
         ListSet selectedConstantSubs
     )
    {
         String retVal = null;
         StringBuffer retValBuff =  new StringBuffer();
         if(selectedConstantSubs.size() > 0)
         {
             retVal = "";
             Iterator itemItr = selectedConstantSubs.iterator();
             while(itemItr.hasNext())
             {
                ApItem item = (ApItem) itemItr.next();
                retValBuff.append(Utils.strCast(item) + ApController.getDecodeByValidValue(AbsDelimitersTP.atrList));
             }
         }
         retVal = retValBuff.toString();
         return retVal;
    }


    public static void m_itemAtrsTOatrs_List(ListSet io_mItemAtrs,boolean io_mIsAtrUpdated,TBAP_ITEM trgObj)
    {
        // The packed text comes from listSetOfAtrToReader; an empty or null set writes an empty
        // string.
        trgObj.setITEM_ATRS_LIST(listSetOfAtrToReader(io_mItemAtrs));
    }

    /**
     * Unpacks the packed item attributes into Apattribute objects on trgObj. The version named by
     * apId__versionId is loaded and bound to its object first, so every attribute can point at it.
     * Writing L and F for the delimiters, "COLOR F red L SIZE F L START F v F DT" gives COLOR =
     * red, SIZE with a null value because split drops the empty trailing part, and START as a date
     * attribute holding v.
     */
    public static void Atrs_ListTOattributeSet(String io_itemAtrsListOrc,String io_apVersionIdOrc,String io_apIdOrc,String io_entityTypeOrc,ApItem trgObj)
    {
        try{

            List dynamicAtrs =Collections.EMPTY_LIST;
            List atrsInfo  = Collections.EMPTY_LIST;
            ApVersion thisVersion = null;
            String versionKey = null;
            Apattribute atrFromDB = null;
            String atrValue = null;
            int numMembers = -2147483647;
            ApObj obj = null;

            obj = apIDAndEntityTypeToAPOBJItem(io_apIdOrc,io_entityTypeOrc);
			versionKey = twoKeysToObjName(io_apIdOrc,io_apVersionIdOrc);
            Class entCls = Str_TBAP_ITEMToCls(io_entityTypeOrc);

            if(entCls != null){

            thisVersion = (ApVersion) DataMap.findOrLoad(entCls, versionKey);
            thisVersion.setObjfromDB(obj);
            thisVersion.setVersionIdVal(io_apVersionIdOrc);

            }

            if(io_itemAtrsListOrc != null)
            {
                // Clearing m_itemAtrs first means a non-null list replaces the attributes the item
                // held. A null list leaves them in place, and only the empty default below
                // applies.
                trgObj.setm_itemAtrs(null);
                String str_itemAtrsListOrc = io_itemAtrsListOrc;
                if(str_itemAtrsListOrc != null)
                {
                    dynamicAtrs= brakeBySep(str_itemAtrsListOrc,listDelimiter);
                    Iterator atrIt= dynamicAtrs.iterator();
                    while(atrIt.hasNext())
                    {
                        atrValue = null;
                        String atr =(String) atrIt.next();
                        atrsInfo = brakeBySep(atr,fieldDelimiter);
                        // The name is read before the size check, so an entry that splits into
                        // nothing throws IndexOutOfBoundsException here, ending the loop in the
                        // catch.
                        atrFromDB =  Apattribute.createAtrObj(
                            io_apIdOrc,
                            io_apVersionIdOrc,
                            (String)atrsInfo.get(0),
                            "I");
                        atrFromDB.setItem(thisVersion);
                        numMembers = atrsInfo.size();
                        if(numMembers > 0) atrFromDB.setName((String)atrsInfo.get(0));
                        if(numMembers > 1) atrValue = (String)atrsInfo.get(1);
                        // Any entry with three or more fields is treated as a date, the third
                        // field being the DT marker written by listSetOfAtrToReader. The relation
                        // loader below requires exactly three fields.
                        if(numMembers > 2) atrFromDB.setIsDateAtr();
                        else if(atr.endsWith(fieldDelimiter + fieldDelimiter + "DT"))
                                 {
                                     atrFromDB.setIsDateAtr();
                                     atrValue = null;
                                 }
                        atrFromDB.setValue(atrValue);
                        trgObj.addm_itemAtrs(atrFromDB);
                    }
                 }
            }
            Attribute atr_mItemAtrs = Attribute.getAttribute(ApItem.class,"m_itemAtrs");
            if(!trgObj.isDetermined(atr_mItemAtrs))
                 trgObj.setm_itemAtrs(EpiCollections.EMPTY_LISTSET);

            // The update flag is cleared on the normal path whether or not a list was given, so
            // freshly loaded attributes start with the flag false.
            trgObj.setm_isAtrUpdated(false);
        }
        catch(Exception e){
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }


    public static void m_relationAtrsTOatrsRelation_List(ListSet io_mRelationAtrs,boolean io_mIsRelAtrUpdated,TBAP_ASSOCIATION trgObj)
    {
        // Both overloads pack relation attributes with the same format as item attributes, one for
        // association rows and one for item rows.
        trgObj.setRELATION_ATRS_LIST(listSetOfAtrToReader(io_mRelationAtrs));
    }

    public static void m_relationAtrsTOatrsRelation_List(ListSet io_mRelationAtrs,boolean io_mIsRelAtrUpdated,TBAP_ITEM trgObj)
    {
        trgObj.setRELATION_ATRS_LIST(listSetOfAtrToReader(io_mRelationAtrs));
    }

    public static void AtrsRelation_ListTOattributeSetInAPASSOCIATION(String io_relationAtrsListOrc,String io_apVersionIdOrc,String io_apIdOrc,String io_entityTypeOrc,ApAssociation trgObj)
    {
        // The association wrapper fixes the object class to ApObjAssociation for the shared
        // loader.
        AtrsRelation_ListTOattributeSet(io_relationAtrsListOrc, io_apVersionIdOrc, io_apIdOrc, io_entityTypeOrc, trgObj,ApObjAssociation.class);
    }

    public static void AtrsRelation_ListTOattributeSetInAPITEM(String io_relationAtrsListOrc,String io_apVersionIdOrc,String io_apIdOrc,String io_entityTypeOrc,ApItem trgObj)
    {
            // The owning object is found from the item's own class name, not from
            // io_entityTypeOrc, and its class is passed on. A lookup returning null throws
            // NullPointerException here, outside any try.
            ApObj obj = apIDAndEntityTypeToAPOBJItem(io_apIdOrc,trgObj.getClassName());
            AtrsRelation_ListTOattributeSet(io_relationAtrsListOrc, io_apVersionIdOrc, io_apIdOrc, io_entityTypeOrc, trgObj, obj.getClass());
    }

    /**
     * Shared relation-attribute loader for items and associations. The version class comes from
     * Str_TBAP_ITEMToCls for items and from entTypeToApAssctnClass otherwise. When it cannot be
     * resolved, the method returns at once, before the flag is cleared or m_relationAtrs is
     * defaulted. Attributes get context "R", and existing relation attributes are not cleared
     * first, unlike in the item loader.
     */
    public static void AtrsRelation_ListTOattributeSet(String io_readerAtr,String io_apVersionIdOrc,String io_apIdOrc,String io_entityTypeOrc,ApVersion trgObj, Class apObjCls)
    {
        try{
            List dynamicAtrs =Collections.EMPTY_LIST;
            List atrsInfo  = Collections.EMPTY_LIST;
            ApVersion thisVersion = null;
            String versionKey = null;
            Apattribute atrFromDB = null;
            String atrValue = null;
            int numMembers = -2147483647;
            ApObj obj = null;

            obj = APIdToAPOBJ (io_apIdOrc,apObjCls);
            versionKey = twoKeysToObjName(io_apIdOrc,io_apVersionIdOrc);

            Class versionCls = null;
            boolean isApItem = true;
            if(trgObj instanceof ApItem){
                versionCls = Str_TBAP_ITEMToCls(io_entityTypeOrc);
            }
            else
            {
                versionCls = entTypeToApAssctnClass(io_entityTypeOrc);
                isApItem = false;
            }

            if(versionCls != null){
            thisVersion = (ApVersion) DataMap.findOrLoad(versionCls, versionKey);
            thisVersion.setObjfromDB(obj);
            thisVersion.setVersionIdVal(io_apVersionIdOrc);
            }
            else return;

            if(io_readerAtr != null)
            {
                String str_readerAtr = io_readerAtr;
                if(str_readerAtr != null)
                {
                    dynamicAtrs= brakeBySep(str_readerAtr,listDelimiter);
                    Iterator atrIt= dynamicAtrs.iterator();
                    while(atrIt.hasNext())
                    {
                        atrValue = null;
                        String atr =(String) atrIt.next();
                        atrsInfo = brakeBySep(atr,fieldDelimiter);
                        atrFromDB =  Apattribute.createAtrObj(
                            io_apIdOrc,
                            io_apVersionIdOrc,
                            (String)atrsInfo.get(0),
                            "R");
                        atrFromDB.setItem(thisVersion);
                        numMembers = atrsInfo.size();
                        if(numMembers > 0) atrFromDB.setName((String)atrsInfo.get(0));
                        if(numMembers > 1) atrValue = (String)atrsInfo.get(1);
                        // Exactly three fields marks a date here: "NAME F v F DT" is a date, while
                        // an entry with four fields is kept as a plain value.
                        if(numMembers == 3) atrFromDB.setIsDateAtr();
                        else if(atr.endsWith(fieldDelimiter + fieldDelimiter + "DT"))
                        {
                            atrFromDB.setIsDateAtr();
                            atrValue = null;
                        }
                        atrFromDB.setValue(atrValue);
                        if(isApItem)
                            ((ApItem)trgObj).addm_relationAtrs(atrFromDB);
                        else
                            ((ApAssociation) trgObj).addm_relationAtrs(atrFromDB);
                    }
                }
            }
            Class trgObjCls = ApItem.class;
            if(!isApItem)
                trgObjCls = ApAssociation.class;

            Attribute atr_mRelAtrs = Attribute.getAttribute(trgObjCls,"m_relationAtrs");
            if(isApItem){
                ((ApItem)trgObj).setm_isRelAtrUpdated(false);
                if(!((Persistent)trgObj).isDetermined(atr_mRelAtrs))
                    ((ApItem)trgObj).setm_relationAtrs(EpiCollections.EMPTY_LISTSET);
            }
            else{
                ((ApAssociation)trgObj).setm_isRelAtrUpdated(false);
                if(!((Persistent)trgObj).isDetermined(atr_mRelAtrs))
                    ((ApAssociation)trgObj).setm_relationAtrs(EpiCollections.EMPTY_LISTSET);
                }

        }
        catch(Exception e){
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
     * Attaches the version with the given id to obj; the new mechanism delegates to
     * associateObjWithVersionHeader. Under the old one, when ALL_VERSIONs is undetermined, every
     * version from getAllVersions is first bound back to obj. The requested version is then loaded
     * by apId__versionId, bound, and added only while obj is not sorted. A lookup failure is
     * reported and attaches nothing.
     */
    public static void associateObjWithVersion(ApObj obj,String io_apVersionIdOrc,Class clsFromEntityTypeOrc) throws Exception {

        if (!Ilinitializer.isOldVersioningMechanism())  {
            associateObjWithVersionHeader(obj, io_apVersionIdOrc, clsFromEntityTypeOrc);
            return;
        }

        if(obj!=null && io_apVersionIdOrc != null && clsFromEntityTypeOrc != null){
		   ApVersion version = null;
		   if(!obj.isDetermined(ApObj._ALL_VERSIONs)) {
			 for(Iterator itr= obj.getAllVersions().iterator(); itr.hasNext(); ) {
				  ApVersion ver = (ApVersion) itr.next();
				  ver.setObjfromDB(obj);

			  }
		   }
		 try {
			 version = (ApVersion) DataMap.findOrLoad( clsFromEntityTypeOrc,twoKeysToObjName(obj.getAPId(),io_apVersionIdOrc));
		   }
		   catch(Exception e) {
			   IlMessage msg = new IlMessage (3009, e, true);
			   IlSession.getSession().getMessageStack().push(msg);
		   }

         if(version!= null) {
		   version.setObjfromDB(obj);
		 }

		 if(version != null && ! obj.isObjSorted()) {
			 obj.addVersionFromDB(version);
		 }

      }
    }

    /**
     * Header-mechanism counterpart. A header already in memory for apId__versionId counts as
     * attached: version stays null and nothing is added. Otherwise the version is loaded and given
     * the partition key obj reports for that version id. It then initializes a header found or
     * created under the header class, which is added unless obj is sorted. An entity class with no
     * header class raises a ClassNotFoundException that is reported.
     */
    public static void associateObjWithVersionHeader(ApObj obj,String io_apVersionIdOrc, Class clsFromEntityTypeOrc) throws Exception {
        ApVersionHeader vh = null;

        if(obj!=null && io_apVersionIdOrc != null && clsFromEntityTypeOrc != null){
		    ApVersion version = null;
		    Attribute _ALL_VERSIONs = Attribute.requireAttribute(ApObj.class, "ALL_VERSIONs");
            if(!obj.isDetermined(_ALL_VERSIONs)) {
                for(Iterator itr= obj.getAllVersionHeaders().iterator(); itr.hasNext(); ) {
				    ApVersionHeader ver = (ApVersionHeader) itr.next();
				    ver.setObjfromDB(obj);
                }
            }
		    try {
                String key = twoKeysToObjName(obj.getAPId(),io_apVersionIdOrc);
                Class cls = ApVersionHeader.getHeaderClassByCorrespondingClass(clsFromEntityTypeOrc);
                if (cls == null)
                    throw new ClassNotFoundException(clsFromEntityTypeOrc.getName());
                vh = (ApVersionHeader)Uti.isMem(cls, key);
                if (vh == null) {
                    version = (ApVersion) DataMap.findOrLoad(clsFromEntityTypeOrc, key);
                    int pk = obj.getPartitionKeyByVersion(io_apVersionIdOrc);
                    version.setpartitionKey(pk);
                    vh = ApVersionHeader.findOrCreateByClass(obj.getAPId(),io_apVersionIdOrc,cls);
                    vh.init(version);
                }
            }
		    catch(Exception e){
			    IlMessage msg = new IlMessage (3009, e, true);
			    IlSession.getSession().getMessageStack().push(msg);
		    }

		    if(version!= null) {
			    version.setObjfromDB(obj);
                if (!obj.isObjSorted())
			        obj.addVersionFromDB(vh);
            }
        }
    }

    public static void associateObjWithVersion_for_idToCustRef(ApObj obj,String io_apVersionIdOrc,Class clsFromEntityTypeOrc) throws Exception {
        associateObjWithVersion(obj,io_apVersionIdOrc, clsFromEntityTypeOrc);
    }

    @Deprecated
    private static ApObj aPIdToAPOBJ(String io_objIdOrc, Class objType)
    {
      return APIdToAPOBJ(io_objIdOrc,objType);
    }

    /**
     * Resolves the object class from the version entity type, loads the object, marks VERSIONs
     * undetermined, then calls getVersionHeaders and discards the list, so only the call's effect
     * on obj matters. A class that cannot be resolved leaves obj null, and the next line throws
     * NullPointerException.
     */
    public static ApObj apIDtoApObjAndToVersions(String apID, String entityType)
    {
        Class clsObj = ApVersionHeader.getObjClassByCorrespondingVersionClass(entityType);
        ApObj obj = aPIdToAPOBJ(apID, clsObj);
        obj.setUndetermined(ApObj._VERSIONs);
        obj.getVersionHeaders();
        return obj;
    }

    public static String apAssctnClassToEntType(Class cls)
    {
        return classToEntType(cls);
    }

    public static Class entTypeToApChargeInfoClass(String ent_type) throws Exception
    {
        return entTypeToClass(ent_type);
    }

    public static String ApChargeInfoClassToEntType(Class cls)
    {
        return classToEntType(cls);
    }

    public static Class entTypeToApAssctnClass(String ent_type) throws Exception
    {
        return entTypeToClass(ent_type);
    }

	  /**
	   * All the ClassToEntType and entTypeTo...Class pairs in this class reduce to this method and
	   * entTypeToClass. The spelling of the entity type depends on Ilinitializer.useClassicNames.
	   */
	  public static String classToEntType(Class cls)
    {
        String entTypeVal = null;
        if (cls != null)
        {
          entTypeVal = classNameToEntType(cls.getName());
        }
        return entTypeVal;
  }

	  /**
	   * A name that maps to null gives a null class. With classic names off, the entity type must
	   * already be a fully qualified Java class name, or Class.forName throws
	   * ClassNotFoundException to the caller.
	   */
	  public static Class entTypeToClass(String entTypeOrc) throws Exception
    {
		String javaName = entTypeToClassName(entTypeOrc);
        return javaName != null ? Class.forName(javaName) : null;
	  }

    /**
     * In classic mode the classic name comes from Uti.getSnapClassName; otherwise Uti.getClassName
     * derives it. A null class name gives null in both modes.
     */
    public static String classNameToEntType(String className) {
        return className != null ? Ilinitializer.useClassicNames ?
            getClassicFromJava(className) : Uti.getClassName(className) : null;
    }

    /**
     * With classic names on, a null entity type throws ClassNotFoundException from
     * getJavaFromClassic. With them off, the input is returned as is, null included.
     */
    public static String entTypeToClassName(String entType) throws Exception {
        String javaName = null;
        if (Ilinitializer.useClassicNames)
        {
            javaName = getJavaFromClassic(entType);
        }
        else
        {
            javaName = entType;
        }
        return javaName;
    }

    /**
     * Exception-free wrappers around the classic-name conversions: any failure, including an
     * unknown name, becomes null.
     */
    public static String getClassicNameFromJavaName(String clsName) {
        try {
            return clsName == null ? null : getClassicFromJava(clsName);
        }
        catch (Exception e) {
            return null;
        }
    }

    public static String getJavaNameFromClassicName(String clsName) {
        try {
            return clsName == null ? null : getJavaFromClassic(clsName);
        }
        catch (Exception e) {
            return null;
        }
    }

    private static String getClassicFromJava(String javaName) {
        if (javaName != null) {
            String classicName = Uti.getSnapClassName(javaName);
            if (classicName != null)
                return classicName;
        }
        return null;
    }

    private static String getJavaFromClassic(String classicName) throws Exception
    {
        if (classicName == null)
        {
            throw new ClassNotFoundException();
        }
        else
        {
            try
            {
                String javaName = Uti.getJavaClassName(classicName);
                return javaName == null ? null : javaName;
            }
            catch (Exception e)
            {
                throw e;
            }
        }

    }

    /**
     * Unlike getJavaFromClassic, this falls back to the input: a name with no mapping comes back
     * unchanged, so the result need not name a loadable class. A null name throws
     * ClassNotFoundException.
     */
    public static String getPotentialJavaFromClassic(String name) throws Exception
    {
        if (name == null)
        {
            throw new ClassNotFoundException();
        }
        else
        {
            try
            {
             StringHolder javaNameH = new StringHolder();
             if(!Uti.hasJavaClassName(name,javaNameH))
                   return name;
             else return javaNameH.value;
            }
            catch (Exception e)
            {
                throw e;
            }
        }
    }

   /**
    * Both generators ignore their arguments and return a fresh IdGen.uniqueId(), so the names
    * carry nothing of the ids or dates passed in.
    */
   public static String CreateUniqueName2(String apId, java.sql.Timestamp versionDate)
   {
        return IdGen.uniqueId();
   }


   public static String CreateUniqueName4(String comp_ap_id,
    String comp_ap_version_id,
    String main_ap_id,
    String main_ap_version_id)
   {
        return IdGen.uniqueId();
   }

   public static  void objNameToApId_VersionDate (String objName,APQS_COLLAPSED_TREE_INTERMEDIATE trgObj) throws Exception
   {
      // Throws a plain Exception on every call.
      throw new Exception("ApFilter.objNameToApId_VersionDate is never expected to be called.\n");
   }

    /**
     * Splitters like this one, which only rethrow, add no second report because objNameToTwoKeys
     * has already reported the failure. The variants that also push a message report each failure
     * twice.
     */
    public static  void chargeCodeObjNameToTwoKeys (String objName, TBAP_CHARGE_CODE trgObj) throws Exception {
        try
        {
            String [] twoKeys =  objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    /**
     * The AP id gets the first key and the version id the second, following the split at the last
     * "__".
     */
    public static  void objNameToAP_ID_n_AP_VERSION_ID (String objName, TBAP_CUSTOMER_REF trgObj) throws Exception {
        try
        {
            String [] twoKeys =  objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    public static  void objNameToAP_ID_n_AP_VERSION_ID (String objName, TBAP_ASSOCIATION trgObj) throws Exception {
        try
        {
            String [] twoKeys =  objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

  public static  void objNameToAP_ID_n_AP_VERSION_ID (String objName, TBAP_CHARGE_INFO trgObj) throws Exception {
      try
      {
          String [] twoKeys =  objNameToTwoKeys(objName);
          trgObj.setAP_ID(twoKeys[0]);
          trgObj.setAP_VERSION_ID(twoKeys[1]);
      }
      catch(Exception e)
      {
          IlMessage msg = new IlMessage (3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          throw e;
      }
  }

  /**
   * Here the first key is the document id and the second the order unit id, so the name must have
   * been built in that order.
   */
  public static  void objNameToTbOrderActionDoc (String objName, TBORDER_ACTION_DOC trgObj) throws Exception {
        try
        {
            String [] twoKeys =  objNameToTwoKeys(objName);
            trgObj.setDOCUMENT_ID(twoKeys[0]);
            trgObj.setORDER_UNIT_ID(twoKeys[1]);
        }
        catch(Exception e)
        {
            throw e;
        }
    }


    public static  void objNameToIdAndVersionId(String objName, TBAP_ITEM apItemOrc) throws Exception
    {
        try
        {
            String[] twoKeys = objNameToTwoKeys(objName);
            apItemOrc.setAP_ID(twoKeys[0]);
            apItemOrc.setAP_VERSION_ID(twoKeys[1]);
        }
        catch (Exception e)
        {
            throw e;
        }
    }

  /**
   * The demo-table variants below repeat the same split for their own row types and, like
   * objNameToIdAndVersionId, rethrow without a second report.
   */
  public static  void objNameToIdAndVersionId_TBAP_AOS(String objName, TBAP_AOS trgObj) throws Exception
    {
        try
        {
            String[] twoKeys = objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    public static  void objNameToIdAndVersionId_TBAP_DA_LISTING(String objName, TBAP_DA_LISTING trgObj) throws Exception
    {
        try {
            String[] twoKeys = objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    public static  void objNameToIdAndVersionId_TBAP_PHONE_NUMBER(String objName, TBAP_PHONE_NUMBER trgObj) throws Exception
    {
        try {
            String[] twoKeys = objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    public static  void objNameToIdAndVersionId_TBAP_ROUTING(String objName, TBAP_ROUTING trgObj) throws Exception
    {
        try {
            String[] twoKeys = objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    public static  void objNameToIdAndVersionId_TBAP_STFS(String objName, TBAP_STFS trgObj) throws Exception
    {
        try {
            String[] twoKeys = objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * The price-plan, deposit and commitment-term splitters follow the same rule: AP id first and
     * version id second, with failures rethrown as already reported.
     */
    public static  void pricePlanObjNameToTwoKeys (String objName, TBAP_PRICE_PLAN trgObj) throws Exception {
    try
    {
        String [] twoKeys =  objNameToTwoKeys(objName);

        trgObj.setAP_ID(twoKeys[0]);
        trgObj.setAP_VERSION_ID(twoKeys[1]);
    }
    catch(Exception e)
    {
        throw e;
    }
}

   public static  void depositObjNameToTwoKeys (String objName, TBAP_DEPOSIT trgObj) throws Exception {
        try
        {
            String [] twoKeys =  objNameToTwoKeys(objName);

            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

   public static  void commTermObjNameToTwoKeys (String objName, TBAP_COMMITMENT_TERM trgObj) throws Exception {
        try
        {
            String [] twoKeys =  objNameToTwoKeys(objName);

            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    /**
     * A null entity type selects the base ApCustomerReference class, so rows without a type still
     * load. An unmappable type gives null, which strToApCls treats as a signal to try its next
     * rule.
     */
    public static Class strToCustRefCls(String ent_type) {
        if (ent_type == null) {
            return ApCustomerReference.class;
        }
        Class retCls = null;
        try {
            retCls = entTypeToClass(ent_type);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return retCls;
    }

    public static String custRefClsToStr(Class cls) {
       return classToEntType(cls);
    }

    /**
     * Maps an item class to its table entity name by testing assignability in a fixed order. The
     * first matching test wins, so a class assignable to both a specific class and ApItem gets the
     * specific name. Any class that matches nothing gives null, and a new specific type has to be
     * tested before ApItem.
     */
    public static String clsToStr_TBAP_ITEM(Class cls)
    {
      String clsName = null;
      if (cls != null)
      {
        if (Aos.class.isAssignableFrom(cls))
           clsName = "APAOS";
        else if (Dalisting.class.isAssignableFrom(cls))
        clsName = "APDALISTING";
        else if (Routing.class.isAssignableFrom(cls))
        clsName = "APROUTING";
        else if (TelephoneNumber.class.isAssignableFrom(cls))
        clsName = "APTELEPHONENUMBER";
        else if (TollfreeService.class.isAssignableFrom(cls))
        clsName = "APTOLLFREESERVICE";
        else if (ApTech.class.isAssignableFrom(cls))
        clsName = "APTECH";
        else if (ApChargeCode.class.isAssignableFrom(cls))
        clsName = "APCHARGE_CODE";
        else if (ApOffer.class.isAssignableFrom(cls))
        clsName = "APOFFER";
        else if (ApItem.class.isAssignableFrom(cls))
        clsName = "APITEM";
      }
      return clsName;
    }

   /**
    * Resolves a table entity name to a class through Uti.getJavaClassName. An unknown class is
    * logged at info level and gives null instead of an exception, which lets strToApCls move on to
    * its next rule.
    */
   public static Class Str_TBAP_ITEMToCls(String str)
   {
    if (str == null)
      return null;
    final String jcls = Uti.getJavaClassName(str);
        try
        {
            return Class.forName(jcls);
        }
        catch (ClassNotFoundException cnfe)
        {
            log.info(cnfe.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Tries three rules in order: item entity name, then customer-reference entity name, then the
     * literal "APASSOCIATION" for ApAssociation; anything else gives null. A name that throws in
     * the customer-reference rule leaves a reported message even when the association rule then
     * matches.
     */
    public static Class strToApCls(String str)
    {
	    Class cls = null;
	    if (str == null)
		return null;
	    if ((cls = Str_TBAP_ITEMToCls(str)) == null)
		if ((cls = strToCustRefCls(str)) == null)
	    if (str.equals("APASSOCIATION"))
			    return ApAssociation.class;
	    else
			    return null;
	    return cls;
    }

    /**
     * Copies the whole reader into a string five characters at a time until read returns -1. The
     * reader is not closed, so the caller keeps that duty; null gives null.
     */
    public static String readerToString(Reader reader) throws IOException
    {
       if(reader == null) return null;
       StringBuffer buf = new StringBuffer();
       char[] cbuf = new char[5];
       int read;
       while((read = reader.read(cbuf)) != -1)
           buf.append(cbuf, 0, read);
       return buf.toString();
   }

   /**
    * Wraps text for character-stream columns; null stays null.
    */
   public static Reader stringToReader(String str)
   {
       if(str == null) return null;
       return new StringReader(str);
   }

   /**
    * Packer for the item and relation attribute loaders. Each attribute is written as name F
    * value, and dates as name F date F DT, joined by L with no trailing delimiter; a null value
    * writes just name F. For COLOR = red and a date START holding v the result is "COLOR F red L
    * START F v F DT". Null or empty input gives an empty string, and a reported failure gives
    * null.
    */
   private static String listSetOfAtrToReader(ListSet atrListSet)
   {
        StringBuffer buffer=new StringBuffer();
        try
        {
            if (atrListSet != null && !atrListSet.isEmpty())
            {
                Iterator itemAtrIt=atrListSet.iterator();
                while(itemAtrIt.hasNext())
                {
                    Apattribute itemAtr=(Apattribute)itemAtrIt.next();
                    buffer.append(itemAtr.getName());
                    buffer.append(fieldDelimiter);
                    if(itemAtr.isDateAtr())
                    {
                        String newVal = itemAtr.getDateAsString();
                        if(newVal != null)
                            buffer.append(newVal);
                        buffer.append(fieldDelimiter);
                        buffer.append("DT");
                    }
                    else
                    {
                        Object newval = itemAtr.getValue();
                        if(newval != null)
                           buffer.append(newval.toString());
                    }
                    if(itemAtrIt.hasNext())
                        buffer.append(listDelimiter);
                }
            }
            return buffer.toString();
        }
        catch (Exception e)
        {
            IlMessage msg=new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
   }

    /**
     * Adds one remark per call and skips remarks flagged as deleted. The empty REMARKs default is
     * applied only on the null-id path; a call with both ids never sets it.
     */
    public static void RemarkIdToOMREMARKs(
    String io_remarkIdOrc,
    String io_elementIdOrc, ApObj trgObj)
    {
      try {
         if(io_remarkIdOrc==null || io_elementIdOrc==null)
         {
             Attribute atr_remarks = Attribute.getAttribute(ApObj.class,"REMARKs");
             if (!trgObj.isDetermined(atr_remarks)) trgObj.setREMARKs(EpiCollections.EMPTY_LISTSET);
             return;
         }
        OmRemark remark = OmFilter.remarkIdToRemarkObj(io_remarkIdOrc, io_elementIdOrc);
        if (remark != null)
        {
            // Compared by identity with BooleanValTP.TRUE, so only that shared constant marks a
            // remark as deleted.
            if(remark.getIsDeletedVal()!=BooleanValTP.TRUE)
                trgObj.addREMARKs(remark);
        }
       }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
     * List form of the same rule: remarks flagged as deleted are dropped, and a null or empty list
     * only applies the default.
     */
    public static void RemarkListToRemarks(
            ListSet remarks, ApObj trgObj){
     try {
              if (remarks ==  null|| remarks.isEmpty()){
              Attribute atr_remarks = Attribute.getAttribute(ApObj.class,"REMARKs");
              if (!trgObj.isDetermined(atr_remarks)) trgObj.setREMARKs(EpiCollections.EMPTY_LISTSET);
               return;
              }

             for(Iterator it = remarks.iterator(); it.hasNext();){

              OmRemark remark = (OmRemark) it.next();
              if (remark.getIsDeletedVal()!=BooleanValTP.TRUE)
                trgObj.addREMARKs(remark);
          }

      }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /** Returns the order action only when the state is neither "AS" nor "CA"; otherwise null.
    */
    public static OmOrderAction OrderActionIdAndStateToOMORDER_ACTION(String io_orderActionIdOrc, String io_stateOrc)
    {
        // A lookup failure is reported and also yields null, as does a null id or state.
        try
        {
            OmOrderAction orderAction = null;
            if(io_orderActionIdOrc != null && io_stateOrc != null && !(io_stateOrc.equals("AS")|| io_stateOrc.equals("CA")))
                {
                    orderAction = (OmOrderAction)DataMap.findOrLoad(OmOrderAction.class, io_orderActionIdOrc);
                    orderAction.setOrderUnitIdFromDB(io_orderActionIdOrc);
                }
            else orderAction = null;
        return orderAction;
        }
        catch(Exception e)
        {
           IlMessage msg = new IlMessage (3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
        }
    }

    /**
     * Four-key name for action-validity rows: ("E", "A", "C", "O") gives "E__A__C__O", and any
     * null part gives null. The overload below splits the name back through
     * Pcfilter.objNameToFourKeys.
     */
    public static String
        EntityTypeAndActActionAndCompActionAndOATypeToObjectName (
            String io_entityTypeOrc,
            String io_currentActionNameOrc,
            String io_componentActionNameOrc,
            String io_currentOrderActionNameOrc
        )
    {
	    String o_objName = null;

        if ((io_entityTypeOrc != null) &&
            (io_currentActionNameOrc != null) &&
            (io_componentActionNameOrc != null) &&
            (io_currentOrderActionNameOrc != null))
	    {
		    o_objName =
			io_entityTypeOrc +
			"__" +
			io_currentActionNameOrc +
			"__" +
			io_componentActionNameOrc +
			"__" +
			io_currentOrderActionNameOrc;
	    }
	    return o_objName;
    }

    public static void
        EntityTypeAndActActionAndCompActionAndOATypeToObjectName(
            String io_objName,
            TBACTION_VALID trgObj
        ) throws Exception
    {
        try
        {
	        String[] keys = Pcfilter.objNameToFourKeys(io_objName);
	        trgObj.setENTITY_TYPE(keys[0]);
	        trgObj.setCURRENT_ACTION_NAME(keys[1]);
	        trgObj.setCOMPONENT_ACTION_NAME(keys[2]);
	        trgObj.setCURRENT_ORDER_ACTION(keys[3]);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    /**
     * Tracking rows record the element as the text form of the AP id, with type "AP". A null
     * object throws inside the try and is only reported, leaving the row unfilled.
     */
    public static void apItemToTBTracking_app(
        ApObj io_obj,
        TBTRACKING_APP trgObj
    )
    {
        try
        {
            trgObj.setELEMENT_ID(Utils.strCast(io_obj.getAPIdVal()));
            trgObj.setELEMENT_TYPE("AP");
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * A null tracking id applies the empty default and returns. Otherwise the tracking application
     * is loaded and added. If the lookup throws, the failure is reported, trackApp stays null, and
     * it is passed to addm_trackingApp as is.
     */
    public static void OMTtrackingToOrderAction(String parTRACKING_ID, ApItem trgObj){
        try
        {
            OmtrackingApplication trackApp = null;
            if (parTRACKING_ID == null && !trgObj.isDetermined(ApItem._m_trackingApp))
                trgObj.setm_trackingApp(EpiCollections.EMPTY_LISTSET);
            if (parTRACKING_ID == null) return;
            try
            {
                trackApp = (OmtrackingApplication)DataMap.findOrLoad(OmtrackingApplication.class, parTRACKING_ID);
            }
            catch(Exception e)
            {
                IlMessage msg = new IlMessage (3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }

            trgObj.addm_trackingApp(trackApp);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }

    }
    public static void aPIdtoElementIdandElementType (String io_aPId, TBATTACHMENT trgObj)
   {
    trgObj.setELEMENT_TYPE("P");
        trgObj.setELEMENT_ID(io_aPId);
   }
   public static  void objNameToAP_ID_n_AP_VERSION_ID (String objName, TBAP_ATTACHMENT trgObj) throws Exception {
        try
        {
            String [] twoKeys =  objNameToTwoKeys(objName);
            trgObj.setAP_ID(twoKeys[0]);
            trgObj.setAP_VERSION_ID(twoKeys[1]);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

  /**
   * Adds one attachment object per call without a null test on the lookup result. The empty
   * default applies when no row added an attachment.
   */
  public static void idToAttachments(String io_apIdOrc, ApObjItem trgObj) {
    ApObjAttachment attObj=null;
    if(io_apIdOrc!=null) {
            attObj=(ApObjAttachment)aPIdToAPOBJ (io_apIdOrc, ApObjAttachment.class);
            trgObj.addAP_ATTACHMENTs(attObj);
        }
    Attribute atr = Attribute.getAttribute(ApObjItem.class,"AP_ATTACHMENTs");
      if(!trgObj.isDetermined(atr))
          trgObj.setAP_ATTACHMENTs(EpiCollections.EMPTY_LISTSET);
  }

  public static ApObj aPIdToAPOBJATTACHMENT(String apId) {

            return aPIdToAPOBJ(apId,ApObjAttachment.class);

        }

  /**
   * A null version gives null; otherwise the Integer is unboxed into calculateCatalogItem.
   */
  public static PcCatalogItem catalogItemIdAndItemDefVerToCatalogItem(String itemId, Integer itemVer){
    if (itemVer == null)
        return null;
    return calculateCatalogItem(itemId, itemVer);

  }

  public static PcCatalogItem calculateCatalogItem(
        String itemId,
        int itemVer){
      // Returns null for a null id, for the id "GLPRCOMP" and for a version of -2147483647. Every
      // other pair is looked up in the catalog by id and version.
      if(itemId == null ||
         itemId.equals("GLPRCOMP") ||
         itemVer == -2147483647)
         return null;
      return PcCatalogItem.getCatalogItemByCidAndVersion(itemId,itemVer);
  }

    /**
     * Set form of brakeBySep with the same literal-separator and trailing-empty rules. Parts go
     * into a UniqueList, and on failure the partly filled set is returned after the error is
     * reported.
     */
    public static Set brakeBySepSet(String longStr, String separator) {
        Set strSet = new UniqueList();
        if(longStr == null || longStr.length() == 0)
            return strSet;
        try
        {
            String newSeparator="\\Q"+separator+"\\E";
            String[] strArr=longStr.split(newSeparator);
            for(int i=0;i<strArr.length;i++)
                strSet.add(strArr[i]);
            return strSet;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return strSet;
        }
    }

    /**
     * Only an Integer equal to 1 is true; null, 0 and 2 are false. boolToInteger gives the
     * inverse, 1 or 0.
     */
    public static boolean integerToBool(Integer intVal){
        if(intVal != null && intVal.equals(new Integer(1)))
            return true;
        else return false;
      }

    public static Integer boolToInteger(boolean boolVal){
      Integer intVal;
      if (boolVal)
         intVal = new Integer(1);
      else
         intVal = new Integer(0);
         return intVal;
      }

    /**
     * A split failure prints the stack trace and returns with the row untouched, instead of
     * reporting on the message stack or rethrowing like the other splitters.
     */
    public static void apResourceObjNameToTwoKeys(String objName,
                                                  TBAP_RESOURCE trgObj) {
        String[] twoKeys = null;
        try {
            twoKeys = objNameToTwoKeys(objName);
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
        trgObj.setAP_ID(twoKeys[0]);
        trgObj.setAP_VERSION_ID(twoKeys[1]);
    }

    /**
     * Returns true as soon as any version is in state OR. The old mechanism scans every version in
     * ALL_VERSIONs, while the header mechanism scans only the non-cancelled headers.
     */
    public static boolean fillHasPendingOrders(ApItem ap) {
        if (!Ilinitializer.isOldVersioningMechanism())
            return fillHasPendingOrdersHeader(ap);

        ListSet versions = ap.getObjVal().getAllVersions();
        for (int i=0; i<versions.size(); i++) {
            ApVersion version = (ApVersion) versions.get(i);
            if (version.getVersionStateVal() == APStateTP.OR) return true;
        }

        return false;
    }

    public static boolean fillHasPendingOrdersHeader(ApItem ap) {
        ListSet versions = ap.getObjVal().getNonCancelledVersionHeaders();
        for (int i=0; i<versions.size(); i++) {
            ApVersionHeader version = (ApVersionHeader) versions.get(i);
            if (version.getVersionStateVal() == APStateTP.OR) return true;
        }

        return false;
    }

    /**
     * Turns a stored attribute value into display text; null or the literal "unknown" gives null.
     * Ordinary attributes are decoded through the attribute's code table, and date attributes are
     * converted from AP to GUI date format. In both cases the raw code is kept when the conversion
     * returns null, so an unlisted code "X7" displays as "X7".
     */
    public static String decodeAttributeValue(Apattribute apAttr) {
        String decode = null;
        String code = Utils.strCast(apAttr.getValue());
        boolean knownCode = (code != null && !code.equals("unknown"));
        if (!apAttr.isDateAtr() && knownCode) {
            decode = apAttr.getDecodeOfAttributeCode(code);
            if (decode == null) decode = code;
        }
        else if (knownCode) {
            decode = Apattribute.convertDateFromApToGUIFormat(code);
            if (decode == null) decode = code;
        }
        return decode;
    }

    /**
     * Reads the catalog property id behind the attribute; an attribute without an item property
     * throws NullPointerException.
     */
    public static String apattribute2CatalogAttributeID(Apattribute attr) {
        PcItemProperty itemProp = attr.getItemProperty();
        return itemProp.getPropertyIdVal();
    }

    /**
     * Four-part counterpart of twoKeysToObjName: component id and version, then main id and
     * version, joined by "__". Any null part raises an AssertionException that is reported and
     * rethrown.
     */
    public static String fourKeysToObjName(String comp_ap_id,
                                           String comp_ap_version_id,
                                           String main_ap_id,
                                           String main_ap_version_id) throws
        Exception {
        try {
            if (comp_ap_id == null ||
                comp_ap_version_id == null ||
                main_ap_id == null ||
                main_ap_version_id == null) {
                throw new
                    AssertionException(
                        "one apId and/or apVersion is null");
            }

            return comp_ap_id +
                "__" +
                comp_ap_version_id +
                "__" +
                main_ap_id + "__" + main_ap_version_id;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    /**
     * Resolves the old AP id of a moved product to the main item's last version. The lookup is
     * done at DateTime.getMaxTime(), and the result is null unless the status is successCN and the
     * item is main.
     */
    public static ApItem movedApPrevID2OldProudct(String oldApID) {
        ErrorCodeHolder oStatus = new ErrorCodeHolder();
        ApItem oldProd = ApController.getItemByDate(oldApID,DateTime.getMaxTime(),
                                           oStatus);
        if (oldProd != null && oStatus.value == ErrorCode.successCN && oldProd.isMain())
            return (ApItem) oldProd.getLastVersion();
        return null;
    }


    /**
     * Same lookup as above for the new AP id, but it returns the item's first version.
     */
    public static ApItem movedApNewID2NewProudct(String newApID) {
        ErrorCodeHolder oStatus = new ErrorCodeHolder();
        ApItem newProd = ApController.getItemByDate(newApID,DateTime.getMaxTime(),
                                              oStatus);
        if (newProd != null && oStatus.value == ErrorCode.successCN && newProd.isMain())
            return (ApItem) newProd.getFirstVersion();
        return null;
    }

    /**
     * Converts through the timestamp's string form and DateTime.fromOracleTime rather than through
     * getTime; null in gives null out.
     */
    public static java.util.Date timeStampToDate(java.sql.Timestamp timeStamp){
      return (timeStamp != null)?DateTime.fromOracleTime(timeStamp.toString()):timeStamp;
    }

    /**
     * Header class for an entity type; failures are reported and give null.
     */
    public static Class strToApHeaderCls(String ent_type) {
        try {
            return ApVersionHeader.getHeaderClassByCorrespondingClass(ent_type);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Same lookup, except that a null type selects ApItemHeader.
     */
    public static Class strToApItemHeaderCls(String ent_type) {
        if (ent_type == null) {
            return ApItemHeader.class;
        }
        try {
            return ApVersionHeader.getHeaderClassByCorrespondingClass(ent_type);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Sets the state from its code and marks the version selected unless the state is CA; the
     * association overload below applies the same rule.
     */
    public static void apVersionStateToVersionAndSelected( String apVersionStateOrc,  ApItem domObj ){
        domObj.setversionState((APStateTP.APState)APStateTP.def.findByCode(apVersionStateOrc));

		if( domObj.getVersionStateVal() == APStateTP.CA )
			domObj.setSelectedVal( false );
		else
            domObj.setSelectedVal( true );
    }

    public static void apVersionStateToVersionAndSelected( String apVersionStateOrc,  ApAssociation domObj ){
        domObj.setversionState((APStateTP.APState)APStateTP.def.findByCode(apVersionStateOrc));

		if( domObj.getVersionStateVal() == APStateTP.CA )
			domObj.setSelectedVal( false );
		else
            domObj.setSelectedVal( true );
    }


	public static String versionStateandSelectedToAPVersionState( APStateTP.APState verState, boolean sel )
	{
			// Write direction of the pair above: only the state's code is stored, since reading it
			// back derives the selection from the state. A null state throws NullPointerException.
			return verState.getCode();
	}

     public static String ApDescriptiveDiscountInfoClassToEntType(Class cls)
{
    return classToEntType(cls);
}

    public static Class entTypeToApDescriptiveDiscountInfoClass(String ent_type) throws Exception
    {
        return entTypeToClass(ent_type);
    }

    /**
     * The parent columns take the item's AP id and version id, matching
     * versionIDAndApObjApIDToTBAP_DESC_DISCOUNT_INFO below, which writes the same columns from
     * plain ids.
     */
    public static void ApItemToTBAP_DESC_DISCOUNT_INFO(ApItem i_parparent,TBAP_DESC_DISCOUNT_INFO io_objTBAP_DESC_DISCOUNT_INFO)
{
    io_objTBAP_DESC_DISCOUNT_INFO.setPARENT_ID(i_parparent.getAPIdVal());
    io_objTBAP_DESC_DISCOUNT_INFO.setPARENT_VERSION_ID(i_parparent.getVersionIdVal());
}

public static void versionIDAndApObjApIDToTBAP_DESC_DISCOUNT_INFO(String i_parversionId,String i_APId,TBAP_DESC_DISCOUNT_INFO io_objTBAP_DESC_DISCOUNT_INFO)
{
    io_objTBAP_DESC_DISCOUNT_INFO.setPARENT_ID(i_APId);
    io_objTBAP_DESC_DISCOUNT_INFO.setPARENT_VERSION_ID(i_parversionId);
}

public static String ApDiscountInfoClassToEntType(Class cls)
{
    return classToEntType(cls);
}

public static Class entTypeToApDiscountInfoClass(String ent_type) throws Exception
{
    return entTypeToClass(ent_type);
}

public static void versionIDAndApObjApIDToTBAP_DISCOUNT_INFO(String i_versionId,String i_APId,TBAP_DISCOUNT_INFO io_objTBAP_DISCOUNT_INFO)
{
    io_objTBAP_DISCOUNT_INFO.setPARENT_ID(i_APId);
    io_objTBAP_DISCOUNT_INFO.setPARENT_VERSION_ID(i_versionId);
}

/**
 * Loads the charge-info object and returns its version with the given id. A null object throws
 * NullPointerException to the caller, and TBAP_DISCOUNT_INFOToApChargeInfo inherits that
 * behaviour.
 */
public static ApChargeInfo apIdAndVersionIdToApChargeInfo(String i_apID,String i_versionID)
{
    ApObj obj = (ApObjChargeInfo)aPIdToAPOBJ(i_apID, ApObjChargeInfo.class);
    return (ApChargeInfo)obj.getVersion(i_versionID);
}

public static ApChargeInfo TBAP_DISCOUNT_INFOToApChargeInfo(TBAP_DISCOUNT_INFO i_versionID)
{
    return apIdAndVersionIdToApChargeInfo(i_versionID.getPARENT_ID(), i_versionID.getPARENT_VERSION_ID());

}


public static void ApChargeInfoToTBAP_DESC_DISCOUNT_INFO(ApChargeInfo i_parparent,TBAP_DISCOUNT_INFO io_objTBAP_DISCOUNT_INFO)
{
    io_objTBAP_DISCOUNT_INFO.setPARENT_ID(i_parparent.getAPIdVal());
    io_objTBAP_DISCOUNT_INFO.setPARENT_VERSION_ID(i_parparent.getVersionIdVal());
}

 /**
  * Discount parents are written with type DISCOUNT and the discount id only; i_parcls plays no
  * part in the row.
  */
 public static void ApDiscountInfoToparentTBAP_TAX_INFO(String i_pardiscountId,Class i_parcls,TBAP_TAX_INFO io_objTBAP_TAX_INFO)
{
    io_objTBAP_TAX_INFO.setPARENT_ID(i_pardiscountId);
    io_objTBAP_TAX_INFO.setPARENT_TYPE(TaxParentItemTypeTP.DISCOUNT.getCode());
}

/**
 * Charge parents carry both the AP id and the version id, with type CHARGE.
 */
public static void ApChargeInfoToparentTBAP_TAX_INFO(String i_APId,String i_parversionId,Class i_parcls,TBAP_TAX_INFO io_objTBAP_TAX_INFO)
{
    io_objTBAP_TAX_INFO.setPARENT_ID(i_APId);
    io_objTBAP_TAX_INFO.setPARENT_VERSION_ID(i_parversionId);
    io_objTBAP_TAX_INFO.setPARENT_TYPE(TaxParentItemTypeTP.CHARGE.getCode());

}
public static Class entTypeToApTaxInfoClass(String ent_type) throws Exception
{
    return entTypeToClass(ent_type);
}

public static String ApTaxInfoClassToEntType(Class cls)
{
    return classToEntType(cls);
}

/**
 * Write side of the tax parent link. CHARGE parents store the AP id and version id, and DISCOUNT
 * parents store the discount id with a null version. Any other parent type sets only PARENT_TYPE
 * and leaves the id columns as they were.
 */
public static void taxParentToTBAP_TAX_INFO(TaxParentItemTypeTP.TaxParentItemType i_parparentItemType,Taxable i_parparentItem,TBAP_TAX_INFO io_objTBAP_TAX_INFO){
  io_objTBAP_TAX_INFO.setPARENT_TYPE(i_parparentItemType.getCode());
  if(TaxParentItemTypeTP.CHARGE == i_parparentItemType){
    ApChargeInfo charge = (ApChargeInfo)i_parparentItem;
    io_objTBAP_TAX_INFO.setPARENT_ID(charge.getAPId());
    io_objTBAP_TAX_INFO.setPARENT_VERSION_ID(charge.getVersionIdVal());
  }else if(TaxParentItemTypeTP.DISCOUNT == i_parparentItemType){
    ApDiscountInfo discount = (ApDiscountInfo)i_parparentItem;
    io_objTBAP_TAX_INFO.setPARENT_ID(discount.getDiscountIDVal());
    io_objTBAP_TAX_INFO.setPARENT_VERSION_ID(null);
  }
}

/**
 * Read side: the stored type code picks the loader, charge by id and version, discount by id. An
 * unmatched code leaves the parent null, while the type is still set from the code.
 */
public static void TBAP_TAX_INFOTotaxParent(String i_parPARENT_TYPE,String i_parPARENT_ID,String i_parPARENT_VERSION_ID,ApTaxInfo io_objApTaxInfo){
  Taxable parent = null;
  io_objApTaxInfo.setParentItemTypeVal((TaxParentItemTypeTP.TaxParentItemType)TaxParentItemTypeTP.def.findByCode(i_parPARENT_TYPE));
  if (TaxParentItemTypeTP.CHARGE.getCode().equals(i_parPARENT_TYPE))
  {
    parent = apIdAndVersionIdToApChargeInfo(i_parPARENT_ID, i_parPARENT_VERSION_ID);
  }else if(TaxParentItemTypeTP.DISCOUNT.getCode().equals(i_parPARENT_TYPE)){
    parent = idToApDiscountInfo(i_parPARENT_ID);
  }
  io_objApTaxInfo.setParentItemVal(parent);
}

  /**
   * Loads a discount by its id. A DataMapException is reported and gives null; other exceptions
   * propagate.
   */
  private static ApDiscountInfo idToApDiscountInfo(String i_IdOrc){
    ApDiscountInfo rtn=null;
    if(null != i_IdOrc){
      try {
        rtn = (ApDiscountInfo)DataMap.findOrLoad(ApDiscountInfo.class,i_IdOrc);
      }
      catch (DataMapException dex) {
        IlMessage msg = new IlMessage (3009, dex, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    }
    return rtn;
  }


public static void DomGroupPathToDomGroupTree(String parDOM_GROUP_PATH, ApItem objApItem)
{
    if (parDOM_GROUP_PATH == null)
         return;

}

/**
 * Fills the key columns from the object name and adds the partition key. The deposit, charge-code
 * and resource variants below do the same split inline.
 */
public static void objNameAndPartitionKeyToTBAP_ITEM(String parObjName, int parPartitionKeyVal, TBAP_ITEM objTBAP_ITEM) throws Exception
{
         objNameToIdAndVersionId(parObjName,objTBAP_ITEM);
         objTBAP_ITEM.setPARTITION_KEY(parPartitionKeyVal);
}

public static void objNameAndPartitionKeyToTBAP_PRICE_PLAN(String parObjName, int parPartitionKeyVal, TBAP_PRICE_PLAN objTBAP_PRICE_PLAN) throws Exception
{
         pricePlanObjNameToTwoKeys(parObjName, objTBAP_PRICE_PLAN);
         objTBAP_PRICE_PLAN.setPARTITION_KEY(parPartitionKeyVal);
}

 public static void objNameAndPartitionKeyToTBAP_DEPOSIT(String parObjName, int parPartitionKeyVal, TBAP_DEPOSIT objTBAP_DEPOSIT) throws Exception
{
    String [] twoKeys =  objNameToTwoKeys(parObjName);
    objTBAP_DEPOSIT.setAP_ID(twoKeys[0]);
    objTBAP_DEPOSIT.setAP_VERSION_ID(twoKeys[1]);
    objTBAP_DEPOSIT.setPARTITION_KEY(parPartitionKeyVal);
}

public static void objNameAndPartitionKeyToTBAP_CHARGE_CODE(String parObjName, int parPartitionKeyVal, TBAP_CHARGE_CODE objTBAP_CHARGE_CODE) throws Exception
{
     String [] twoKeys =  objNameToTwoKeys(parObjName);
     objTBAP_CHARGE_CODE.setAP_ID(twoKeys[0]);
     objTBAP_CHARGE_CODE.setAP_VERSION_ID(twoKeys[1]);
     objTBAP_CHARGE_CODE.setPARTITION_KEY(parPartitionKeyVal);
}

public static void objNameAndPartitionKeyToTBAP_RESOURCE(String parObjName, int parPartitionKeyVal, TBAP_RESOURCE objTBAP_RESOURCE) throws Exception
{
     String [] twoKeys =  objNameToTwoKeys(parObjName);
     objTBAP_RESOURCE.setAP_ID(twoKeys[0]);
     objTBAP_RESOURCE.setAP_VERSION_ID(twoKeys[1]);
     objTBAP_RESOURCE.setPARTITION_KEY(parPartitionKeyVal);
}

/**
 * Links an item to its dominant object. Without a catalog relation id, the object is loaded by
 * primary key and set only if found. With one, the relation is looked up by key and then by id and
 * version; if both fail, DOM_ITEM is cleared and AssertionException is thrown. A CO parent that is
 * a grouping component leaves DOM_ITEM as it was.
 */
public static void apIdDominantToAPOBJITEM(String domItemId, String pcRelationID, Integer pcRelationVerID, ApItem objApItem) {
    if (domItemId == null)
        return;
    ApObj domItemObj = null;
    if (pcRelationID == null) {
        domItemObj = ApObjItem.getApObjItemByPrimaryKey(domItemId);
        if (domItemObj != null)
            objApItem.setDOM_ITEM((ApObjItemBO)domItemObj);
        return;
    }
    Relation relation = Relation.getRelationByKey(pcRelationID);
    if (relation == null) {
        relation = Relation.getRelationByRidAndVid(pcRelationID, pcRelationVerID);
        if (relation == null) {
    objApItem.setDOM_ITEM(null);
    throw new AssertionException("item hold invalid catalog relation ID: "+pcRelationID);
        }
    }
    CatalogItemTypeTP.CatalogItemType domType = relation.getPARENT().getitemType();
    // The parent's catalog type picks the object class, with PR resolved through the CO code, so
    // PR and CO parents load the same object class.
    Class domItemClass = typeToObjClass(domType == CatalogItemTypeTP.PR?CatalogItemTypeTP.CO.getCode():domType.getCode());
    domItemObj = APIdToAPOBJ(domItemId,domItemClass);
    if ((domType == CatalogItemTypeTP.CO)&&
      ((PcComponentDefinition)relation.getPARENTVal()).getisGrouping())
      return;
    objApItem.setDOM_ITEM((ApObjItemBO)domItemObj);
}

/**
 * Produces the same name as twoKeysToObjName, and io_partitionKey does not appear in it: ("A7",
 * "3", 5) gives "A7__3".
 */
public static  String two_Keys_Plus_Partition_ToObjName (String io_apIdOrc,String io_apVersionIdOrc, Integer io_partitionKey)throws Exception
    {
        try
        {
            if (io_apIdOrc == null || io_apVersionIdOrc == null)
            {
                throw new AssertionException("apId and/or apVersion is null");
            }

            return
                io_apIdOrc +
                "__" +
                io_apVersionIdOrc;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    /**
     * Maps a catalog item type code to the object class that ApClassName names. An unknown code
     * gives null, and a class that cannot be loaded is reported and gives null.
     */
    public static Class typeToObjClass(String entTypeOrc) {
        String javaName = ApClassName.getAPObjNameByType(entTypeOrc);
        if (javaName != null) {
            try {
                return Class.forName(javaName);
            } catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
        }
        return null;
    }

    /**
     * Loads the object under the class for type CO; apIDToMacroLock below returns the same object
     * typed as Persistent.
     */
    public static ApObj aPIdToAPOBJMAIN_ITEM(String io_objIdOrc) {
        return APIdToAPOBJ(io_objIdOrc, typeToObjClass(CatalogItemTypeTP.CO.getCode()));
    }

    public static Persistent apIDToMacroLock(String i_ApIdOrc){
        return (Persistent)aPIdToAPOBJMAIN_ITEM(i_ApIdOrc);
    }

    public static void apObjToTBAP_PRICE_PLAN(ApObj parOBJ, TBAP_PRICE_PLAN objTBAP_PRICE_PLAN){
        objTBAP_PRICE_PLAN.setAP_ID(parOBJ.getAPIdVal());
    }

    public static void apObtToTBAP_ITEM(ApObj parOBJ, TBAP_ITEM objTBAP_ITEM){
       objTBAP_ITEM.setAP_ID(parOBJ.getAPIdVal());
    }

    /**
     * Loads the object for an AP id, using the object class ApClassName maps from an implemented
     * entity name, and stamps the id on it. A null argument or an unmapped name gives null, and
     * lookup failures are reported and give null.
     */
    public static ApObj apIDAndEntityTypeToAPOBJItem(String parAP_ID,String parENTITY_TYPE) {
        ApObj rtn = null;
        try {
            if (parAP_ID == null || parENTITY_TYPE == null) return rtn;
            String objClassName = ApClassName.getAPObjNameByImplementedName(parENTITY_TYPE);
            if (objClassName != null) {
                rtn = (ApObj)DataMap.findOrLoad(Class.forName(objClassName), parAP_ID);
                if (rtn != null)
                    rtn.setAPIdFromDb(parAP_ID);
                return rtn;
            }
           else return null;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return rtn;
    }

    public static void objNameToTBAP_PARTITION_KEYs(String objName, TBAP_PARTITION_KEYS objTBAP_PARTITION_KEYS) throws Exception
    {
      String[] twoKeys = objNameToTwoKeys(objName);
      objTBAP_PARTITION_KEYS.setAP_ID(twoKeys[0]);
      objTBAP_PARTITION_KEYS.setAP_VERSION_ID(twoKeys[1]);
    }

    /**
     * The offer catalog id and version are written only for main items that have an offer; other
     * items leave both columns as they were.
     */
    public static void apItemToCatalogOfferDetails(ApItem parmyObj, ApObjItemBO parDOM_ITEM, TBAP_ITEM objTBAP_ITEM){
      if (parmyObj.isMain()) {
        ApOffer offer= parmyObj.getOffer();
        if (offer!=null) {
          objTBAP_ITEM.setOFFER_DEF_ID(offer.getCatalogItem().getCIdVal());
          objTBAP_ITEM.setOFFER_DEF_VER(offer.getCatalogItem().getVersionIdVal());
        }
      }
    }

    /**
     * The four migrated-item writers each copy the linked object's AP id into their column and
     * leave the column untouched when the link is null.
     */
    public static void ApObjMigratedItemToTBAP_PRICE_PLAN(ApObjItemBO parMIGRATED_ITEM,TBAP_PRICE_PLAN objTBAP_PRICE_PLAN) {
  	   if(parMIGRATED_ITEM != null){
		   objTBAP_PRICE_PLAN.setMIGRATED_PROD_ID(parMIGRATED_ITEM.getAPIdVal());
	   }
    }

    public static void ApObjMigratedToItemToTBAP_PRICE_PLAN(ApObjItemBO parMIGRATED_TO_ITEM,TBAP_PRICE_PLAN objTBAP_PRICE_PLAN) {
  	   if(parMIGRATED_TO_ITEM != null){
		   objTBAP_PRICE_PLAN.setMIGRATED_TO_ITEM( parMIGRATED_TO_ITEM.getAPIdVal());
	   }
    }

    public static void ApObjMigratedItemToTBAP_ITEM(ApObjItemBO parMIGRATED_ITEM,TBAP_ITEM objTBAP_ITEM) {
  	   if(parMIGRATED_ITEM != null){
		   objTBAP_ITEM.setMIGRATED_PROD_ID(parMIGRATED_ITEM.getAPIdVal());
	   }
    }

    public static void ApObjMigratedToItemToTBAP_ITEM(ApObjItemBO parMIGRATED_TO_ITEM,TBAP_ITEM objTBAP_ITEM) {
  	   if(parMIGRATED_TO_ITEM != null){
		   objTBAP_ITEM.setMIGRATED_TO_ITEM( parMIGRATED_TO_ITEM.getAPIdVal());
	   }
    }

    /**
     * Goes straight to ApObjItem.getApObjItemByPrimaryKey, without the setAPIdFromDb step that
     * APIdToAPOBJ performs.
     */
    public static ApObj aPIdToAPOBJByQuery(String io_objIdOrc)
    {
      return ApObjItem.getApObjItemByPrimaryKey(io_objIdOrc);
    }

    /**
     * Splits at the last "__", so a service id may itself contain "__": "S__1__7" gives service
     * "S__1" and partition 7. A name without "__" makes lastIndexOf return -1 and substring throw
     * StringIndexOutOfBoundsException, and a non-numeric tail throws NumberFormatException.
     */
    public static void objName2SERVICE_ID_PARTITION( String parObjName, SERVICE_ID_PARTITION objSERVICE_ID_PARTITION){
      int indexOfDelimiter = parObjName.lastIndexOf("__");
      String serviceId = parObjName.substring(0, indexOfDelimiter);
      String partition_key = parObjName.substring(indexOfDelimiter+2, parObjName.length());
      objSERVICE_ID_PARTITION.setSERVICE_ID(serviceId);
      objSERVICE_ID_PARTITION.setPARTITION_KEY(Integer.parseInt(partition_key));
    }

/**
 * Reverse of the split above; a null partition key is concatenated as the text "null".
 */
public static String serviceIDAndPartition2ObjName(String parSERVICE_ID, Integer parPARTITION_KEY){
  return parSERVICE_ID + "__" + parPARTITION_KEY;
}

/**
 * Joins the ids with commas in the set's iteration order, with no trailing comma. An empty set
 * gives an empty string, and a null set throws NullPointerException.
 */
public static String offerObjMainItemIDs2DB(Set<String> parMainItemIDs){
	StringBuilder buf = new StringBuilder();
	boolean isFirst = true;
    for (String s : parMainItemIDs) {
		if (!isFirst) buf.append(",");
		buf.append(s);
		isFirst = false;
	}
	return buf.toString();
}

/**
 * Reverse split on commas into a HashSet, so order is not kept and duplicates collapse: "a,b,a"
 * gives {a, b}. Null or empty input gives null, not an empty set.
 */
public static Set<String> offerObjMainItemIDsClass(String parMAIN_ITEM_IDS){
	Set<String> set = null;
	if (parMAIN_ITEM_IDS != null && parMAIN_ITEM_IDS.length() > 0) {
		String[] arr = parMAIN_ITEM_IDS.split(",");
		set = new HashSet<String>();
		for (String s : arr) {
			set.add(s);
		}
	}
	return set;
}

/**
 * Sets the dominant id and partition key on the item row; apIdAndElementPartitionKey2SubItems does
 * the same for union rows.
 */
public static void apIdAndElementPartitionKey2Obj(String parAPId, int parelementPartitionKey, TBAP_ITEM objTBAP_ITEM){
  objTBAP_ITEM.setAP_ID_DOMINANT(parAPId);
  objTBAP_ITEM.setPARTITION_KEY(parelementPartitionKey);

}

/**
 * Parses inline under the two-key pattern's lock; an unmatched name leaves both bundle fields
 * unchanged.
 */
public static void objNameToTBApBundleHierarchy(String parObjName, TBAP_BUNDLE_HIERARCHY objTBAP_BUNDLE_HIERARCHY)throws Exception
{
  try
  {
    synchronized (objectName2KeysPT)
    {
    if (objectName2KeysPT.match(parObjName))
    {
      objTBAP_BUNDLE_HIERARCHY.setMAIN_ITEM_ID(objectName2KeysPT.getParen(1));
      objTBAP_BUNDLE_HIERARCHY.setMAIN_VERSION_ID(objectName2KeysPT.getParen(2));
    }
    }
  }
  catch(Exception e)
  {
    IlMessage msg = new IlMessage (3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    throw e;
  }
}

/**
 * Null-tolerant reverse of the bundle split: either part null gives null.
 */
public static String tbApBundleHierarchyToObjName(String parMAIN_ITEM_ID,String parMAIN_VERSION_ID){
  if (parMAIN_VERSION_ID != null && parMAIN_ITEM_ID != null)
    return parMAIN_ITEM_ID + "__" + parMAIN_VERSION_ID;
  return null;
}

/**
 * Follows item property, dynamic domain and data type down to the type code; any missing link
 * throws NullPointerException.
 */
public static String mapDataTypeCode(Apattribute parmyObj){
  return parmyObj.getm_itemProperty().getDYNAMIC_DOMAIN().getdataType().getCode();
}


public static void apIdAndElementPartitionKey2SubItems(String parAPId, int parelementPartitionKey, TBAP_UNION objTBAP_UNION){
  objTBAP_UNION.setAP_ID_DOMINANT(parAPId);
  objTBAP_UNION.setPARTITION_KEY(parelementPartitionKey);

}

   public static void elementAdditionalPartition2ELEMENT_ADD_PARTION(String parelementadditionalPartitionKeys, TBAP_OBJ objTBAP_OBJ){
       // Strings longer than the limit are stored as null and anything else is stored as is, so a
       // null input writes null and a 4000-character string is kept.
       if(parelementadditionalPartitionKeys != null && parelementadditionalPartitionKeys.length() > elemAddPartitionMaxSize)
          objTBAP_OBJ.setELEM_ADD_PARTITION(null);
      else objTBAP_OBJ.setELEM_ADD_PARTITION(parelementadditionalPartitionKeys);
   }




   /**
    * Splits on every "__", so exactly four parts are expected: "O1__M1__P1__D1" fills order, main
    * item, parent AP id and discount catalog id, in that order. Fewer parts throw
    * ArrayIndexOutOfBoundsException, and an id containing "__" shifts the later fields.
    */
   public static void objName2ORDER_TMP_DISCOUNT(String parObjName, ORDER_TMP_DISCOUNT objORDER_TMP_DISCOUNT){
     String[] arr = parObjName.split("__");
     objORDER_TMP_DISCOUNT.setORDER_ID(arr[0]);
     objORDER_TMP_DISCOUNT.setMAIN_ITEM_ID(arr[1]);
     objORDER_TMP_DISCOUNT.setPARENT_AP_ID(arr[2]);
     objORDER_TMP_DISCOUNT.setDISCOUNT_CATALOG_ID(arr[3]);
 }

public static String ORDER_TMP_DISCOUNT2ObjName(
   String parORDER_ID,
   String parMAIN_ITEM_ID,
   String parPARENT_AP_ID,
   String parDISCOUNT_CATALOG_ID){
    // Name building is left to OrderTmpDiscount.buildObjName.
    return OrderTmpDiscount.buildObjName(parORDER_ID, parMAIN_ITEM_ID, parPARENT_AP_ID, parDISCOUNT_CATALOG_ID);
}

    /**
     * Unlike boolToString, false gives null rather than "0"; stringToBool reads both null and "0"
     * as false.
     */
    public static String boolToStringNull(boolean boolVal)
    {
        String retVal = null;
        if (boolVal)
            retVal = "1";
        return retVal;
    }
}
