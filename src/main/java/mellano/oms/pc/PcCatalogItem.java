/*
 * Models a versioned catalog item as an abstract persistent entity: a concrete subclass stores the
 * attributes, and this class adds lookup, filtering and lazy loading of rules, relations,
 * properties, names, descriptions, documents and dates. Most ...Val wrappers catch any exception,
 * push an IlMessage on the session message stack and return an empty set, null, false or the
 * -2147483647 "no version" sentinel. Lazy lists are guarded by flags that onCreate and onLoad
 * reset, or by isDetermined checks. Static finders turn a cid into a cid__version object name
 * through the Queryagent max-version cache, check memory, then run named queries that keep, per
 * cid, the highest PCVERSION_ID not above the working or specific version.
 */
package mellano.oms.pc;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.OptimizedMemory;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApClassName;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.rule_services.rules.RulesParameters;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.PurposeTP;
import mellano.oms.infra.domains.RuleExpTypeTP;
import mellano.oms.infra.domains.RuleTypeTP;
import mellano.oms.infra.domains.dynamic.DynRelatedActivitiesIndForRulesTP;
import mellano.oms.osact.foundation.OmsalesChannelRef;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Base class of every catalog item.
 *	 */

public abstract class PcCatalogItem extends IlEntity implements Persistent, NonTransactional,
                        java.io.Serializable, OnCreate, OnLoad, UsesCachePermanentObjectCache, RulesContainerInterface, OptimizedMemory
{
    /**
     * Common table expression that keeps one row per cid: ROW_NUMBER numbers each cid's rows by
     * pcversion_id descending among rows with pcversion_id at most the %s parameter, and rn = 1
     * keeps the newest. For cid C with versions 3, 5 and 8 and a parameter of 6, only version 5
     * survives. The same text also appears inline in getRelationsByNativeQuery, so a change here
     * does not reach that query.
     */
    public static final String WITH_CATALOG_BY_MAX = "WITH tbcatalog_max AS (SELECT * FROM (SELECT cid, pcversion_id, "+
	                        "ROW_NUMBER () OVER (PARTITION BY cid ORDER BY pcversion_id DESC) rn "+
	                        "FROM tbcatalog_item WHERE pcversion_id <= %s) "+
	                        "WHERE rn = 1)";
    /**
     * Join condition meant to pair with WITH_CATALOG_BY_MAX: keeps relations that are not deleted,
     * have a positive maximum quantity, and whose version equals the newest allowed version of
     * their root cid.
     */
    public static final String WHERE_CATALOG_BY_MAX = " rel1.is_deleted = '0' AND rel1.maximum_quantity > 0 AND "+
				            "rel1.pcversion_id = tbcatalog_max.pcversion_id AND rel1.root_cid = tbcatalog_max.cid";

    /**
     * Optimizer hint that drives the join from the tbcatalog_max rows into rel1 with nested loops.
     */
    public static final String HINT_CATALOG_BY_MAX  = " leading (tbcatalog_max rel1) use_nl (tbcatalog_max rel1)";
    /**
     * Class logger for the warnings and errors raised by the lookups below.
     */
    private static final mellano.epi.log.Log _log = (mellano.epi.log.Log) mellano.epi.log.LogManagerFactory.get().find(mellano.oms.pc.PcCatalogItem.class);

    /**
     * The atch$ constants carry metadata as static strings in the form atch$Member$Key; nothing in
     * this class reads them.
     */
    public static final String atch$PcCatalogItem$NoTransaction = "yes";
    public static final String atch$PcCatalogItem$PrimaryKey = "ObjName";
    /**
     * Attribute handle passed to isDetermined by changeUndeterminedRelationsToUnknown;
     * Utils.requireAttribute resolves it once when the class loads.
     */
    private static final Attribute _RELATIONs = Utils.requireAttribute(PcCatalogItem.class, "RELATIONs");
    public static final String atch$CONTACTs$ElementType = "mellano.oms.pc.PcContact";
    public static final String atch$NAMEs$ElementType = "mellano.oms.pc.PcName";
    public static final String atch$DESCRIPTIONs$ElementType = "mellano.oms.pc.PcDescription";
    public static final String atch$DOCUMENTs$ElementType = "mellano.oms.pc.PcDocument";
    public static final String atch$DATEs$ElementType = "mellano.oms.pc.Dates";
    public static final String atch$ITEM_CATEGORYs$ElementType = "mellano.oms.pc.ItemCategory";
    public static final String atch$PcCATEGORY_SET$ElementType = "mellano.oms.pc.PcCategory";

    /**
     * Fills a new UniqueList with every PcCatalogItem currently held in the object cache; it does
     * not query the database.
     */
    public static ListSet getAllObjects()                            	{ ListSet retVal = new UniqueList(); Uti.getCachedObjects(mellano.oms.pc.PcCatalogItem.class, retVal);	return retVal; }
    /**
     * Primary-key lookup through the data manager; the result is cast to IlEntity, so callers cast
     * again to PcCatalogItem.
     */
    public static IlEntity find(String pk) 							{ return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.pc.PcCatalogItem.class, pk); }
    /**
     * Creates a new entity with the given primary key; DataManagerException from the data manager
     * is passed to the caller.
     */
    public static IlEntity create(String pk) throws mellano.epi.datamanager.DataManagerException     { return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.pc.PcCatalogItem.class, pk);   }
    /**
     * Sets max, previous and specified version ids to the -2147483647 sentinel so later code
     * treats them as unset, and arms the lazy flags: the first getDomRelations reloads relations,
     * the first getExpressionsVal loads rules, and the first getSOURCE_ITEMsVal filters source
     * items.
     */
    public void onCreate()                                          { super.onCreate(); setmaxVersionId(-2147483647); setprevVersionId(-2147483647); setremoveDeletedRelations(true); setspecifiedVersionId(-2147483647);setSortedExpressions(false); setisDeterminedSourceItem(false);	}
    /**
     * Resets only the lazy flags; a loaded item keeps its version ids as loaded, while relations,
     * rules and source items are rebuilt on first access.
     */
    public void onLoad()                                            { setremoveDeletedRelations(true); setSortedExpressions(false); setisDeterminedSourceItem(false); }

	/**
	 * Returns the stored relations as they are, without the deleted and zero-quantity filtering
	 * that getDomRelations applies.
	 */
	public ListSet getRELATIONsVal() { return getRELATIONs(); }

	// Abstract Attributes
	public abstract String getcId();
	/**
	 * Abstract accessors; the concrete subclass provides the storage. Public callers normally go
	 * through the ...Val wrappers further down, which add exception handling and in some cases
	 * filtering.
	 */
	public abstract void setcId(String newval);
	public abstract mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType getitemType();
	public abstract void setitemType(mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType newval);
	public abstract String getstrItemType();
	public abstract void setstrItemType(String newval);
	public abstract String getcaption();
	public abstract void setcaption(String newval);
	public abstract mellano.oms.infra.domains.EditStateTP.EditState getdefinitionState();
	public abstract void setdefinitionState(mellano.oms.infra.domains.EditStateTP.EditState newval);
	public abstract String getcreatedBy();
	public abstract void setcreatedBy(String newval);
	public abstract java.util.Date getcreationDate();
	public abstract void setcreationDate(java.util.Date newval);
	public abstract String getlastModifiedBy();
	public abstract void setlastModifiedBy(String newval);
	public abstract java.util.Date getlastModificationDate();
	public abstract void setlastModificationDate(java.util.Date newval);
	public abstract String getcheckedOutBy();
	public abstract void setcheckedOutBy(String newval);
	protected abstract mellano.oms.infra.domains.BooleanValTP.BooleanVal getisDeleted();
	protected abstract void setisDeleted(mellano.oms.infra.domains.BooleanValTP.BooleanVal newval);
	public abstract String getcheckedOutFor();
	public abstract void setcheckedOutFor(String newval);
	protected abstract int getversionId();
	protected abstract void setversionId(int versionId);
	protected abstract int getmaxVersionId();                   // maximum catalog item version id in DB.. for internal use only
	protected abstract void setmaxVersionId(int maxVersionId);
	protected abstract int getprevVersionId();                   // catalog item version id in DB prior to this PC version
	protected abstract void setprevVersionId(int prevVersionId);
	public abstract boolean getisConstant();
	public abstract void setisConstant(boolean newval);

    protected abstract String getadditionalReference();
	protected abstract void setadditionalReference(String newval);

	/**
	 * When true, the next getDomRelations call rebuilds the relation set; it then clears the flag
	 * so later calls return the stored set.
	 */
	public abstract boolean getremoveDeletedRelations();
	public abstract void setremoveDeletedRelations(boolean newval);
    /**
     * -2147483647 means no specific version; any other value sends rule, relation and catalog-item
     * loading down the specific-version query paths and cache keys.
     */
    public abstract int getspecifiedVersionId();
    public abstract void setspecifiedVersionId(int newval);

    public abstract ListSet getCONTACTs();
    public abstract void setCONTACTs(ListSet newval);
    protected abstract void trustedSetCONTACTs(ListSet newval);
    /**@deprecated*/
    public abstract boolean addCONTACTs(mellano.oms.pc.PcContact b);

    /**
     * Routes through trustedSetCONTACTs rather than setCONTACTs; the same pattern is used by the
     * documents, dates and item-category ...Val setters below.
     */
    public void setCONTACTsVal(ListSet val) { trustedSetCONTACTs(val); }

    public abstract ListSet getNAMEs();
    public abstract void setNAMEs(ListSet newval);
    protected abstract void trustedSetNAMEs(ListSet newval);
    /**@deprecated*/
    public abstract boolean addNAMEs(mellano.oms.pc.PcName b);

    public abstract ListSet getDESCRIPTIONs();
    public abstract void setDESCRIPTIONs(ListSet newval);
    protected abstract void trustedSetDESCRIPTIONs(ListSet newval);
    /**@deprecated*/
    public abstract boolean addDESCRIPTIONs(mellano.oms.pc.PcDescription b);

    public abstract ListSet getDOCUMENTs();
    public abstract void setDOCUMENTs(ListSet newval);
    protected abstract void trustedSetDOCUMENTs(ListSet newval);
    /**@deprecated*/
    public abstract boolean addDOCUMENTs(mellano.oms.pc.PcDocument b);

    public void setDOCUMENTsVal(ListSet val) { trustedSetDOCUMENTs(val); }

    public abstract ListSet getDATEs();
    public abstract void setDATEs(ListSet newval);
    protected abstract void trustedSetDATEs(ListSet newval);
    /**@deprecated*/
    public abstract boolean addDATEs(mellano.oms.pc.Dates b);

    public void setDATEsVal(ListSet val) { trustedSetDATEs(val); }

    public abstract ListSet getITEM_CATEGORYs();
    public abstract void setITEM_CATEGORYs(ListSet newval);
    protected abstract void trustedSetITEM_CATEGORYs(ListSet newval);
    /**@deprecated*/
    public abstract boolean addITEM_CATEGORYs(mellano.oms.pc.ItemCategory b);

    public void setITEM_CATEGORYsVal(ListSet val) { trustedSetITEM_CATEGORYs(val); }

    public abstract ListSet getPcCATEGORY_SET();
    public abstract void setPcCATEGORY_SET(ListSet newval);

    public abstract ListSet getSOURCE_ITEMs();
    public abstract void setSOURCE_ITEMs(ListSet newval);
    protected abstract void trustedSetSOURCE_ITEMs(ListSet newval);
    /**@deprecated*/
    public abstract boolean addSOURCE_ITEMs(mellano.oms.pc.SourceItem b);
    public abstract boolean removeSOURCE_ITEMs(mellano.oms.pc.SourceItem b);

    /**
     * Raw relation storage; getDomRelations replaces its content with the filtered relation set
     * the first time it runs after create or load.
     */
    protected abstract mellano.epi.util.ListSet getRELATIONs();
    protected abstract void setRELATIONs(mellano.epi.util.ListSet newval);
    protected abstract void trustedSetRELATIONs(mellano.epi.util.ListSet newval);
    /**@deprecated*/
    protected abstract boolean addRELATIONs(mellano.oms.pc.Relation b);

    public abstract ListSet getITEM_PROPERTYs();
    public abstract void setITEM_PROPERTYs(ListSet newval);
    protected abstract void trustedSetITEM_PROPERTYs(ListSet newval);
    /**@deprecated*/
    public abstract boolean addITEM_PROPERTYs(mellano.oms.pc.PcItemProperty b);

    public abstract ListSet getm_ITEM_DYN_PROPERTYs();
    public abstract void setm_ITEM_DYN_PROPERTYs(ListSet newval);
    protected abstract void trustedSetm_ITEM_DYN_PROPERTYs(ListSet newval);
    /**@deprecated*/
    public abstract boolean addm_ITEM_DYN_PROPERTYs(mellano.oms.pc.PcItemProperty b);

    public abstract ListSet getEXPRESSIONs();
    public abstract void setEXPRESSIONs(ListSet newval);
    protected abstract void trustedSetEXPRESSIONs(ListSet newval);
    public abstract boolean addEXPRESSIONs(mellano.oms.pc.ItemExpression b);
    /**
     * SortedExpressions marks that EXPRESSIONs already holds the loaded and ordered rule set;
     * getExpressionsVal and setLoadedExpressions set it, onCreate and onLoad clear it.
     */
    protected abstract boolean getSortedExpressions();
    public abstract void setSortedExpressions(boolean newval);
    /**
     * Marks that SH-type source items were already removed by getSOURCE_ITEMsVal.
     */
    protected abstract boolean getisDeterminedSourceItem();
    protected abstract void setisDeterminedSourceItem(boolean newval);

    // ----- Hidden Attributes Available only for internal use -----
    public abstract String getnameForGUI();
    public abstract void setnameForGUI(String newval);

    // ----- Independent Attributes Not related to any database relation
    public abstract java.util.List getm_maxVerDisplayProps();
    /**
     * Cached display properties of the highest relevant version, filled by
     * getmaxVerDisplayPropsVal while the attribute is still undetermined.
     */
    public abstract void setm_maxVerDisplayProps(java.util.List newval);
    public abstract boolean addm_maxVerDisplayProps(mellano.oms.pc.PcItemDisplayProp b);

    /**
     * Attribute handle used by getPcCATEGORY_ListSetVal to decide whether the category set still
     * has to be built from the item categories.
     */
    public static final Attribute _PcCATEGORY_SET = Utils.requireAttribute(PcCatalogItem.class, "PcCATEGORY_SET");
    public static final String atch$SOURCE_ITEMs$ElementType = "mellano.oms.pc.SourceItem";
    public static final String atch$RELATIONs$ElementType = "mellano.oms.pc.Relation";
    public static final String atch$ITEM_PROPERTYs$ElementType = "mellano.oms.pc.PcItemProperty";
    public static final String atch$m_ITEM_DYN_PROPERTYs$ElementType = "mellano.oms.pc.PcItemProperty";
    public static final String atch$EXPRESSIONs$ElementType = "mellano.oms.pc.ItemExpression";
    /**
     * Attribute handle used by getDocumentsByLanguage to decide whether documents must first be
     * loaded by sales channel.
     */
    private static final Attribute _DOCUMENTs = Utils.requireAttribute(PcCatalogItem.class, "DOCUMENTs");
    // sales channel filter added to the rules query, built in the static initializer
    private static String regex;
    /**
     * Attribute handle for the cached max-version display properties checked in
     * getmaxVerDisplayPropsVal.
     */
    public static final Attribute _m_maxVerDisplayProps = Utils.requireAttribute(PcCatalogItem.class, "m_maxVerDisplayProps");
    public static final String atch$m_displayProps$ElementType = "mellano.oms.pc.PcItemDisplayProp";
    /**
     * Method signature strings in the atch$ metadata form; they describe the array-returning views
     * of the methods named in them.
     */
    public static final String atch$getItemPropertiesList$Signature = "mellano.oms.pc.PcItemProperty[] getItemPropertiesList( )";
    public static final String atch$getValidValuesOfProperty$Signature = "mellano.oms.infra.Validvalue[] getValidValuesOfProperty( java.lang.String)";
    public static final String atch$getContainingItems$Signature = "mellano.oms.pc.PcCatalogItem[] getContainingItems( )";
    public static final String atch$getCONTACTsVal$Signature = "mellano.oms.pc.PcContact[] getCONTACTsVal()";
    public static final String atch$getNAMEsVal$Signature = "mellano.oms.pc.PcName[] getNAMEsVal()";
    public static final String atch$getAllDOCUMENTs$Signature = "mellano.oms.pc.PcDocument[] getAllDOCUMENTs()";
    public static final String atch$getDATEsVal$Signature = "mellano.oms.pc.Dates[] getDATEsVal()";
    public static final String atch$getITEM_CATEGORYsVal$Signature = "mellano.oms.pc.ItemCategory[] getITEM_CATEGORYsVal()";
    public static final String atch$getPcCATEGORY_ListSetVal$Signature = "mellano.oms.pc.PcCategory[] getPcCATEGORY_ListSetVal()";
    public static final String atch$SOURCE_ITEMsVal$ExportAsMethod = null;
    public static final String atch$getSOURCE_ITEMsVal$Signature = "mellano.oms.pc.SourceItem[] getSOURCE_ITEMsVal( )";
    public static final String atch$getDomRelations$Signature = "mellano.oms.pc.Relation[] getDomRelations( )";
    public static final String atch$ITEM_PROPERTYsVal$ExportAsMethod = null;
    public static final String atch$getITEM_PROPERTYsVal$Signature = "mellano.oms.pc.PcItemProperty[] getITEM_PROPERTYsVal( )";
    public static final String atch$getRelevantDomRelations$Signature = "mellano.oms.pc.Relation[] getRelevantDomRelations( mellano.oms.pc.Relation)";
    public static final String atch$getContactListByRole$Signature = "mellano.oms.pc.PcContact[] getContactListByRole( java.lang.String)";
    public static final String atch$getDESCRIPTIONsVal$Signature = "mellano.oms.pc.PcDescription[] getDESCRIPTIONsVal()";
    public static final String atch$getDOCUMENTsVal$Signature = "mellano.oms.pc.PcDocument[] getDOCUMENTsVal()";
    public static final String atch$getChargeEvents$Signature = "mellano.oms.pc.PcChargeEvent[] getChargeEvents( java.lang.String)";

    /**
     * Returns display properties of the highest version of this cid known to Queryagent, computing
     * them once. If this item is already that version its own props are used; otherwise the
     * max-version item is found by object name and its props are copied, falling back to this
     * item's props when that lookup returns null. Example: this item is version 5 and the cache
     * holds 7 for its cid, so the object name for (cid, 7) is looked up and that item's display
     * props become the cached value.
     */
    public java.util.List getmaxVerDisplayPropsVal()
    {
	try
	{
	    if (!isDetermined(_m_maxVerDisplayProps))
	    {
		// Falls back to this item's version when the cache has no entry for the cid, in which case
		// the branch below uses this item's own props.
		int maxRelevantPcVersion = getMaxRelevantPcVersion();
		if (maxRelevantPcVersion == getversionId()) //getm_displayProps() represent the max version
		{
		    setm_maxVerDisplayProps(getm_displayProps());
		} else {
		    //getm_displayProps() do not represent the max version
		    //we need to get a PcCatalogItem with the relevant max version and set its display properties
		    String maxRelevantPcVersionCompObjName = Pcfilter.createObjNameWithVerMgr (getcId(), new Integer(maxRelevantPcVersion));
		    // find goes through the data manager by primary key; a null result is logged and
		    // handled in the else branch.
		    PcCatalogItem maxRelevantPcVersionItem = (PcCatalogItem) find(maxRelevantPcVersionCompObjName);
		    if (maxRelevantPcVersionItem != null)
		    {
			setm_maxVerDisplayProps(maxRelevantPcVersionItem.getm_displayProps());
		    } else {
			_log.warning("PcCatalogItem.getmaxVerDisplayPropsVal() - failed to retrieve PcCatalogItem for objName = " + maxRelevantPcVersionCompObjName);
			setm_maxVerDisplayProps(getm_displayProps());
		    }
		}
	    }
	    // Any exception in the lookup chain is caught below, so callers get an empty list rather
	    // than an exception.
	    return(getm_maxVerDisplayProps());
	} catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	    return java.util.Collections.EMPTY_LIST;
	}
    }

    public abstract java.util.List getm_displayProps();
    public abstract void setm_displayProps(java.util.List newval);
    protected abstract void trustedSetm_displayProps(java.util.List newval);
    /**@deprecated*/
    public abstract boolean addm_displayProps(mellano.oms.pc.PcItemDisplayProp b);

    /**
     * Plain accessor wrapper; an exception is pushed as a message and an empty list returned.
     */
    public java.util.List getDisplayPropsVal()
    {
	try
	{
	    return(getm_displayProps());
	} catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	    return java.util.Collections.EMPTY_LIST;
	}
    }

    /**
     * Failures are pushed onto the session message stack; the caller receives no indication.
     */
    public void setDisplayPropsVal(java.util.List val)
    {
	try
	{
	    setm_displayProps(val);
	} catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	}
    }

    protected abstract void setsellableInd(boolean newval);
    protected abstract boolean getsellableInd();

    /**
     * Public wrappers over the protected sellable indicator accessors, without exception handling.
     */
    public void setSellableIndVal(boolean value) { this.setsellableInd(value); }
    public boolean getSellableIndVal() { return this.getsellableInd(); }

    protected abstract java.lang.String getexternalId();
    protected abstract void setexternalId(java.lang.String newval);

    /**
     * Public wrappers over the protected external id accessors, without exception handling.
     */
    public java.lang.String getExternalIdVal() { return this.getexternalId(); }
    public void setExternalIdVal(java.lang.String value) { this.setexternalId(value); }

    /**
     * Returns this item's rules, loading and ordering them once. Only OF and CO items have rules:
     * for them, unless Queryagent.ms_specificVerUseDataMaps is set, the rules are read by
     * getRulesByNativeQuery, then ordered by _sortExpression; any other type gets an empty set.
     * The flag is checked before and again inside the lock, so concurrent callers load at most
     * once per item and later callers skip the lock.
     */
    public ListSet getExpressionsVal()
    {
	try
	{
	    ListSet sortExp = null;
	    mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType itemType = null;
	    if(!getSortedExpressions()) {
		itemType = getItemTypeVal();
		if ((itemType==mellano.oms.infra.domains.CatalogItemTypeTP.OF) ||  // ProductOffer case
		    (itemType==mellano.oms.infra.domains.CatalogItemTypeTP.CO))  //PcComponent case
		{
		    // Second check under the item's monitor: a thread that waited here finds the flag
		    // already set by the first loader and does not reload.
		    synchronized(this)
		    {
			if(!getSortedExpressions()) {
			    // With ms_specificVerUseDataMaps set, the rules already in EXPRESSIONs are kept
			    // and only sorted.
			    if(!Queryagent.ms_specificVerUseDataMaps)
			    {
				trustedSetEXPRESSIONs(getRulesByNativeQuery(itemType));
			    } // end if specific version
			    // An empty set is left as it is; _sortExpression is only called on a non-empty
			    // list.
			    if(!getEXPRESSIONs().isEmpty())
			    {
				sortExp = _sortExpression(getEXPRESSIONs());
				trustedSetEXPRESSIONs(sortExp);
			    }// end if exp list is empty.
			    // Set only after EXPRESSIONs holds the sorted list, so a reader that sees the flag
			    // true outside the lock gets the final set.
			    setSortedExpressions(true);
			}// end if sorted
		    }
		} else { //end if productOffer or PComponent
		    // Non-OF and non-CO items get an empty rule set and are marked sorted so this branch
		    // runs once.
		    setEXPRESSIONs(EpiCollections.EMPTY_LISTSET);
		    setSortedExpressions(true);
		}
	    }// end if not sorted
	    return getEXPRESSIONs();
	} catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	    return EpiCollections.EMPTY_LISTSET;
	}
    }

    /**
     * Accepts rules already loaded elsewhere, orders them like getExpressionsVal and marks them
     * sorted, so a later getExpressionsVal does not query the database.
     */
    public void setLoadedExpressions(java.util.List<ItemExpression> iExprsList) {

	ListSet sortedExprs = _sortExpression(iExprsList);
	trustedSetEXPRESSIONs(sortedExprs);
	setSortedExpressions(true);
    }

    /**
     * Orders rules into three groups, each sorted with PcExpression.sortExpression: rules whose
     * context item is of type OF, then rules with any other context item, then rules of type EL
     * and rules with no context item. EL rules also have their on-success list emptied. Example:
     * input [r1 no context, r2 context OF, r3 context CO] comes out as [r2, r3, r1]. A failure
     * pushes a message and yields an empty set.
     */
    private ListSet _sortExpression(List<ItemExpression> iExprsToSort)
    {
	ListSet retval = new UniqueList();
	try
	{
	    java.util.List<ItemExpression> offerExp = new java.util.ArrayList<ItemExpression>();
	    java.util.List<ItemExpression> productExp  = new java.util.ArrayList<ItemExpression>();
	    java.util.List<ItemExpression> thisExp = new java.util.ArrayList<ItemExpression>();
	    java.util.List<ItemExpression> retvalList = new java.util.ArrayList<ItemExpression>();

	    PcCatalogItem contextItem = null;
	    for (ItemExpression exp: iExprsToSort)
	    {
		// EL rules go to the last group whatever their context item, with their on-success actions
		// cleared on the object itself.
		if(exp.getRuleTypeVal() == RuleTypeTP.EL ){
		    exp.setOnSuccess(EpiCollections.EMPTY_LISTSET);
		    thisExp.add(exp);
		    continue;
		}
		// A rule without a context item belongs to the item itself and is placed in the last
		// group.
		contextItem = exp.getCONTEXT_ITEMVal();
		if(contextItem == null){
		    thisExp.add(exp);
		    continue;
		}
		CatalogItemTypeTP.CatalogItemType itemType = contextItem.getItemTypeVal();

		// Only an OF context goes first; every other context type shares the second group.
		if(itemType == CatalogItemTypeTP.OF )
		    offerExp.add(exp);
		else
		    productExp.add(exp);
	    }
	    // The groups are concatenated in this fixed order; later rule evaluation depends on
	    // offer-context rules preceding product-context and own rules.
	    if(!iExprsToSort.isEmpty()){
		retvalList.addAll(_sortSetOfExpression(offerExp));
		retvalList.addAll(_sortSetOfExpression(productExp));
		retvalList.addAll(_sortSetOfExpression(thisExp));
	    }
	    // Wrapping in a UniqueList keeps the order built above.
	    retval = new UniqueList(retvalList);
	    return retval;
	}catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return EpiCollections.EMPTY_LISTSET;
	}
    }

    // Sorts the given expressions in place by PcExpression.sortExpression
    private java.util.List<ItemExpression> _sortSetOfExpression(List<ItemExpression> i_exprsToSort)
    {

	// Sorts the given list in place and returns the same list; the comparator casts each element
	// to PcExpression, so a non-PcExpression element raises ClassCastException, which
	// _sortExpression catches.
	if(!i_exprsToSort.isEmpty())
	    Collections.sort(i_exprsToSort, new Comparator(){
		@Override public int compare(Object o1, Object o2)
		{
		    return PcExpression.sortExpression((PcExpression)o1, (PcExpression)o2);
		}
	    });

	return i_exprsToSort;
    }

    /**
     * Removes, in place through the iterator, every rule whose rule type differs from i_rule_type;
     * a null type leaves the set unchanged.
     */
    protected void _filterByRuleType(ListSet io_expSet, mellano.oms.infra.domains.RuleTypeTP.RuleType i_rule_type) {
	// ----Delete Expressions that are not from the required type
	if (i_rule_type != null) {
	    Iterator it = io_expSet.iterator();
	    PcExpression exp = null;
	    while (it.hasNext()) {
		exp = (PcExpression)it.next();
		if (exp.getRuleTypeVal() != i_rule_type) {
		    it.remove();
		}
	    }
	}
    }

    /**
     * Filters in place by rule shape: for CO only rules with empty on-success and on-failure lists
     * stay; for AS only rules with at least one of the two non-empty stay. Example: a rule with
     * one on-success action is dropped for CO and kept for AS. Any other type, including null,
     * leaves the set unchanged.
     */
    private void _filterByExpType(ListSet io_expSet, mellano.oms.infra.domains.RuleExpTypeTP.RuleExpType i_exp_type){
	// ----Deleting Expressions that are not from the required type
	if (i_exp_type == RuleExpTypeTP.CO) {
	    Iterator it = io_expSet.iterator();
	    PcExpression exp = null;
	    while (it.hasNext()) {
		exp = (PcExpression)it.next();
		if (!exp.getOnSuccess().isEmpty() || !exp.getOnFailure().isEmpty()) {
		    it.remove();
		}
	    }
	} else if (i_exp_type == RuleExpTypeTP.AS) {
	    Iterator it = io_expSet.iterator();
	    PcExpression exp = null;
	    while (it.hasNext()) {
		exp = (PcExpression)it.next();
		if (exp.getOnSuccess().isEmpty() && exp.getOnFailure().isEmpty()) {
		    it.remove();
		}
	    }

	    // ----------------------------------------------------
	    // Other expression types are not filtered
	    // -----------------------------------------------------
	}
    }

    /**
     * Filters rules in place by a GUI form name. A rule's guiFormName is a semicolon-separated
     * list; the form name counts as listed when it equals the whole string, starts it as "X;",
     * ends it as ";X" or appears inside as ";X;". A null or blank form name, or a null set,
     * removes nothing.
     */
    private void _filterByGUIFormName(ListSet io_expSet, String GUIFormName)
    /*
    A - all forms
    E - all forms except the listed ones
    S - only the listed forms
    */
    {
	if (GUIFormName!=null && GUIFormName.trim().length() > 0 && io_expSet != null){
	    Iterator it = io_expSet.iterator();
	    PcExpression exp       = null;
	    DynRelatedActivitiesIndForRulesTP.DynRelatedActivitiesIndForRules ind = null;
	    String expGUIFormName  = null;

	    // Example: for guiFormName "F1;F2;F3" and form "F2" only the ";F2;" test matches; for
	    // "F1;F2" the ";F2" suffix matches; for plain "F2" equality matches.
	    while (it.hasNext()) {
		exp = (PcExpression)it.next();
		expGUIFormName = exp.getguiFormName();
		ind = exp.getrelatedActivitiesIndForRules();
		// A rules apply to every form, so they are always kept.
		if (ind == DynRelatedActivitiesIndForRulesTP.A){
		} else if (ind == DynRelatedActivitiesIndForRulesTP.E) {
		    // for Exception list we remove if gui is in list
		    if(expGUIFormName!=null && expGUIFormName.length()!=0) {
			expGUIFormName = expGUIFormName.trim();
			GUIFormName = GUIFormName.trim();
			// E rules are kept unless the form is in their list; an E rule with no list is kept.
			if(expGUIFormName.endsWith(";" + GUIFormName)==true ||
			expGUIFormName.startsWith(GUIFormName + ";")==true ||
			expGUIFormName.indexOf(";" + GUIFormName +";")>-1  ||
			expGUIFormName.equals(GUIFormName))
			    it.remove();
		    }
		}else if (ind == DynRelatedActivitiesIndForRulesTP.S) {
		    // for Inclusion list we remove if gui is not in the list
		    if(expGUIFormName==null || expGUIFormName.length()==0)
			it.remove();
		    else{
			// S rules are kept only when the form is in their list; an S rule with a null or empty
			// list is removed above.
			if(expGUIFormName.indexOf(";" + GUIFormName + ";")==-1 &&
			expGUIFormName.startsWith(GUIFormName + ";")==false &&
			expGUIFormName.endsWith(";" + GUIFormName)==false &&
			expGUIFormName.equals(GUIFormName)==false)
			    it.remove();
		    }
		}
	    }
	}
    }

    /**
     * Convenience overload that applies no GUI form filter.
     */
    public ListSet getRelevantExpressions(Relation i_context_relation, RuleTypeTP.RuleType i_rule_type, RuleExpTypeTP.RuleExpType i_exp_type)
    {
	return getRelevantExpressionsFilterByGUIFormName(i_context_relation, i_rule_type, i_exp_type, null);
    }

    /**
     * Packs the arguments into RulesParameters and delegates, so every filter is applied by
     * RulesParameters.filterRules.
     */
    public ListSet getRelevantExpressionsFilterByGUIFormName(Relation i_context_relation, RuleTypeTP.RuleType i_rule_type, RuleExpTypeTP.RuleExpType i_exp_type, String GUIFormName)
    {
	RulesParameters rulesParam = RulesParameters.createRulesParameters(i_context_relation,
	         i_rule_type,
			 i_exp_type,
			 GUIFormName,
			 null);

	return getRelevantExpressionsFilterByGUIFormName(rulesParam);
    }

    /**
     * Picks the rules relevant to a context relation, then applies rulesParam's filters. Only a CO
     * item with a context relation uses the per-relation CacheGetRelevantRules object; any other
     * case returns all of this item's rules. Cached rules are reused once the cache object is
     * ready; otherwise they are derived either from this item's loaded rules or by a native query,
     * and stored in the cache unless the rule manager is in rule update mode.
     */
    public ListSet getRelevantExpressionsFilterByGUIFormName(RulesParameters rulesParam)
    {
	ListSet retVal=null;
	String cacheObjName=null;
	CacheGetRelevantRules cacheObj = null;
	Relation contextRelation = rulesParam.getContextRelation();

	// ----- If context_relation is null then return this.Expressions -----
	if (contextRelation != null && getItemTypeVal()==CatalogItemTypeTP.CO) {
	    // The cache is used only for component rules
	    // case 1: no specific version and obtain mode, or rule update mode
	    if(( getspecifiedVersionId() == -2147483647 && Queryagent.ms_obtainMode != ObtainPCModeEnum.noObtainCN) ||
		RuleManager.isRuleUpdateMode())
	    {
		// Case 1 loads all rules first so an item with no rules returns at once without touching
		// the cache; in rule update mode the cache is neither read nor written.
		retVal = getExpressionsVal();
		if(null == retVal || retVal.isEmpty()) return EpiCollections.EMPTY_LISTSET;
		if(!RuleManager.isRuleUpdateMode())
		{
		    cacheObjName = CacheGetRelevantRules.calcObjName(this, contextRelation);
		    cacheObj = CacheGetRelevantRules.find(cacheObjName);
		}
	    }
	    // case 2: a specific version is given, or the obtain mode is noObtainCN
	    else {
		// Case 2 relies on the cache or the native query below and does not load the full rule set
		// first.
		cacheObjName = CacheGetRelevantRules.calcObjName(this, contextRelation);
		cacheObj = CacheGetRelevantRules.find(cacheObjName);
	    }

	    // The cache object is keyed by this item and the context relation, so each relation gets
	    // its own list.
	    if(cacheObj != null && cacheObj.isReady()) {
		retVal = new ProtectableListSet(cacheObj.getRules());
	    }
	    else
	    {
		// In-memory path: keeps rules with no context item, or whose context item is the same
		// object as the relation's parent or child. Example: for a relation with parent P and
		// child C, a rule whose context is another item X is dropped.
		if(( getspecifiedVersionId() == -2147483647 && Queryagent.ms_obtainMode != ObtainPCModeEnum.noObtainCN) || Queryagent.ms_specificVerUseDataMaps)
		{
		    retVal = new ProtectableListSet(getExpressionsVal());
		    if(null == retVal || retVal.isEmpty()) return EpiCollections.EMPTY_LISTSET;
		    // ----- keep only expressions without a context item or whose context item is
		    // ----- the parent or the child of the context relation
		    PcCatalogItem context_item_parent = contextRelation.getPARENTVal();
		    PcCatalogItem context_item_child = contextRelation.getCHILDVal();
		    PcCatalogItem exp_context_item = null;
		    Iterator it = retVal.iterator();
		    while (it.hasNext()) {
			exp_context_item = ((ItemExpression)it.next()).getCONTEXT_ITEMVal();
			// Identity comparison: the context item must be the very object the relation returns
			// as parent or child.
			if (exp_context_item != null && (exp_context_item != context_item_parent && exp_context_item != context_item_child))
			    it.remove();
		    }	// end while it
		} else {
		    // Database path for a specific version or the noObtainCN mode; the query already
		    // restricts rules to the relation's contexts, so only ordering is applied here.
		    retVal = getRelevantRulesByNativeQuery(contextRelation);
		    retVal = _sortExpression(retVal);
		}// end if specific version
		// ----- Update cache -----
		if(!RuleManager.isRuleUpdateMode())
		{
		    // if we didn't creat the cache obj
		    if(cacheObj == null)
			cacheObj = CacheGetRelevantRules.createObj(cacheObjName);
		    // The cache object is created on first miss and receives the derived list, so the next
		    // call for this relation finds it ready.
		    cacheObj.setRules(retVal);
		}
	    } // end if cache_not_ready
	} else { // else for (context_relation==null || item is not a component)
	    retVal = new ProtectableListSet(getExpressionsVal());
	}
	// filterRules receives the set built above and narrows it by the rule type, expression type
	// and GUI form kept in rulesParam.
	rulesParam.filterRules(retVal);

	return retVal;
    }

	/**
	 * Reads from the database this item's active rules at its own version with no context, plus
	 * rules whose context is an item of the relation at that item's version. The %s placeholders
	 * are filled by addParameter in call order, so the parameter calls must follow the order in
	 * which the clause text is appended. Returns a set of PcExpression, or an empty set when
	 * nothing is found or the input is invalid.
	 */
	public ListSet getRelevantRulesByNativeQuery(Relation i_context_relation)
	{
	    NativeQuery query          = null;
	    StringBuilder whereClause	   = new StringBuilder();

	    List objList                = new ArrayList();
	    int versionId = -2147483647;
	    String queryName = "PCEXPRESSIONByKey";

	    String rootRelParentCid   = null;
	    String rootRelParentVerid = null;
	    String rootRelChildCid    = null;
	    String rootRelChildVerid  = null;

	    IlQueryHolder h = new IlQueryHolder();
	    IlQuery.getTheQuery(queryName, h);
	    query = (NativeQuery)h.value;

	    if (i_context_relation == null) {
		_log.error("Invalid call to method getRelevantRulesByNativeQuery() - the input parameters i_context_relation is null.");
		return EpiCollections.EMPTY_LISTSET;
	    }

	    // With a specific version set, the relation must carry the same specific version,
	    // otherwise no rules are returned.
	    if (getspecifiedVersionId() != -2147483647 && !isValidCallOnSpecificVer(i_context_relation, null)) {
		_log.error("Invalid call to method  getRelevantRulesByNativeQuery() - the specific version of this item  and input parameters must be the same.");
		return EpiCollections.EMPTY_LISTSET;
	    }

	    versionId = getVersionIdVal();
	    // Placeholders here: REFID takes the cid, PCVERSION_ID takes this item's version.
	    whereClause.append(" IS_ACTIVE != '0' AND REFID = %s AND REF_TYPE = 'IT' AND (( PCVERSION_ID = %s AND CONTEXT IS NULL ) OR  ");
	    query.addParameter(getCIdVal());
		query.addParameter(versionId);

	    // ----- if the relation parent is not an offer only the parent context is used,
	    // ----- otherwise both the child and the parent contexts are used
	    if(!(i_context_relation.getPARENTVal() instanceof ProductOfferDefinition))
	    {
		rootRelParentCid = Utils.strCast(i_context_relation.getPARENTVal().getCIdVal());
		rootRelParentVerid = Utils.strCast(i_context_relation.getPARENTVal().getVersionIdVal());
		whereClause.append(" ( CONTEXT = %s AND PCVERSION_ID = %s))");
		query.addParameter(rootRelParentCid);
		query.addParameter(Integer.valueOf(rootRelParentVerid));
	    } else {
		// Parent is a ProductOfferDefinition: both the child and the parent are accepted as
		// context, each at its own version, giving four context parameters after the cid and
		// version.
		rootRelChildCid = Utils.strCast(i_context_relation.getCHILD().getCIdVal());
		rootRelChildVerid = Utils.strCast(i_context_relation.getCHILD().getVersionIdVal());
		whereClause.append( " ( CONTEXT = %s AND PCVERSION_ID = %s) OR ");
		query.addParameter(rootRelChildCid);
		query.addParameter(Integer.valueOf(rootRelChildVerid));


		rootRelParentCid = Utils.strCast(i_context_relation.getPARENT().getCIdVal());
			rootRelParentVerid = Utils.strCast(i_context_relation.getPARENT().getVersionIdVal());

		whereClause.append( " ( CONTEXT = %s AND PCVERSION_ID = %s)) ");
		query.addParameter(rootRelParentCid);
		query.addParameter(Integer.valueOf(rootRelParentVerid));
	    }

	    if (query != null) {
		// The finished where clause is set only now because the branches above appended its
		// context part.
		query.setwhereClause(whereClause.toString());
		ListHolder listH = new ListHolder(objList);
		Queryagent.executeAndValidateQuery(query, queryName, listH);
		objList = listH.value;
	    }
	    ListSet retVal;
	    if (!objList.isEmpty()) {
		retVal = new TypedListSet(mellano.oms.pc.PcExpression.class);
		retVal.addAll(objList);
	    } else {
		retVal = EpiCollections.EMPTY_LISTSET;
	    }

	    return retVal;
	}

	/**
	 * Loads catalog items at the working version according to Queryagent.ms_loadPCitemsMode and
	 * registers each one's version as its max version. fullCN and maxVersionCN load every
	 * non-deleted item at its newest version not above the working version; salableItemsCN uses
	 * getWhereClauseForAllSalModeItems with a full-scan parallel hint. Any other mode runs no
	 * query, leaves ioStatus unchanged and registers nothing; a missing named query does the same.
	 */
	public static void getCatalogItemsForInitialization(ErrorCodeHolder ioStatus) {
	    NativeQuery query          = null;
	    List objList                = Collections.EMPTY_LIST;
	    int  versionId              = VersionManager.ms_PcVersionId;
	    LoadPCModeEnum pcMode = Queryagent.ms_loadPCitemsMode;
	    String whereClause = null;
	    // Correlated subquery: for each row, only the highest PCVERSION_ID of the same CID not
	    // above the working version passes. With versions 2, 6 and 9 of a cid and a working
	    // version of 7, version 6 is loaded.
	    String wcGetAllItemsMaxMode = "( item.IS_DELETED = '0' AND  ( PCVERSION_ID = ( SELECT MAX(PCVERSION_ID) FROM TBCATALOG_ITEM WHERE item.CID = "+
		"TBCATALOG_ITEM.CID AND TBCATALOG_ITEM.PCVERSION_ID <= "+versionId+") ) )";
	    PcCatalogItem ci = null;
	    Iterator ciItr = null;

	    IlQueryHolder queryH = new IlQueryHolder(query);
	    IlQuery.getTheQuery("PCcatalogItemsByParameters", queryH);
	    query = (NativeQuery)queryH.value;

	    if (query!= null) {
		objList = new TypedList(Object.class);
		if (pcMode == LoadPCModeEnum.fullCN || pcMode == LoadPCModeEnum.maxVersionCN){
		    whereClause = wcGetAllItemsMaxMode;
		    query.setwhereClause(whereClause);
		    ioStatus.value = query.executeQuery(objList);
		} else if (pcMode == LoadPCModeEnum.salableItemsCN){
		    whereClause = getWhereClauseForAllSalModeItems(versionId);
		    query.sethint("full(item) parallel(item,4)");
		    query.setwhereClause(whereClause);
		    ioStatus.value = query.executeQuery(objList);
	    	}

	    	// Each loaded row is by construction the max version of its cid, so its version is
	    	// stored both in the Queryagent cache used by getCatalogItemByKey and on the item, and
	    	// the previous version is reset to the sentinel.
	    	ciItr = objList.iterator();
	    	while (ciItr.hasNext()) {
		    ci = (PcCatalogItem)ciItr.next();
		    int maxVersionId = ci.getVersionIdVal();
		    Queryagent.putCatalogItemMaxVersion(ci.getCIdVal(), maxVersionId);
		    ci.setMaxVersionIdVal(maxVersionId);
		    ci.setPrevVersionIdVal(-2147483647);
		} // end while
	    }
	}
	/**
	 * Delegates with iOnlySalableOffers false; an exception becomes a pushed message and an empty
	 * set.
	 */
	public static ListSet getCatalogItemsByNamePattern(CatalogItemTypeTP.CatalogItemType iItemType, String iName, LanguageTP.Language iLanguage, ErrorCodeHolder oStatus){
	    try {
		return getCatalogItemsByNamePattern(iItemType,iName,iLanguage,oStatus,false);
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

	/**
	 * Builds the where clause for the name-pattern query. An item type adds an ITEM_TYPE test, and
	 * for OF with iOnlySalableOffers also requires a stand-alone offer row and an SL date range
	 * around the requested date. A name adds an EXISTS on TBNAME in the given or session language,
	 * with "*" turned into "%" and quotes doubled. Example: "*box*" becomes LIKE '%box%'. Every
	 * branch ends with AND, so the closing non-deleted and max-version test always follows and the
	 * final ")))" closes the opening "(".
	 */
	public static String getCatalogItemsByNamePatternWhereClause(CatalogItemTypeTP.CatalogItemType iItemType, String iName, LanguageTP.Language iLanguage, boolean iOnlySalableOffers){
	    int versionId               = VersionManager.ms_PcVersionId;
	    StringBuffer whereClause = new StringBuffer();
	    String tmpName = null;
	    String SYSDATE = DateTime.getStartOfRequestedDateToOracle(null);

	    whereClause.append("(");

	    if (iItemType != null){
		    whereClause.append("(ITEM_TYPE='").append(iItemType).append("') AND ");

	      // Both EXISTS tests use the item's own CID and PCVERSION_ID, so the offer flag and the
	      // date range are those of the same version.
	      if (iOnlySalableOffers && iItemType==CatalogItemTypeTP.OF){
		  whereClause.append(" EXISTs (SELECT '1' FROM TBOFFER offer where item.CID=offer.cid and item.PCVERSION_ID=offer.PCVERSION_ID AND ");
		  whereClause.append("  offer.IS_STAND_ALONE = '1') and EXISTs (SELECT '1' FROM TBDATE dat WHERE ");
		  whereClause.append("dat.cid=item.CID and dat.PCVERSION_ID=item.PCVERSION_ID  and ").append(SYSDATE).append(" <=  dat.UNTIL_DATE and ").append(SYSDATE).append(" >= dat.FROM_DATE ");
		  whereClause.append("AND  dat.CONTEXT='SL') AND ");
		}
	    }

	    if (iName != null){
		if (iLanguage==null) iLanguage = IlSession.getCorrectLanguage();
		// Wildcards are translated before quotes are doubled; both replacements work on the same
		// holder.
		tmpName = Utils.strCast(iName);
		StringHolder tmpNameH = new StringHolder(tmpName);
		Utils.replaceAll(tmpNameH, "*","%");
		tmpName = tmpNameH.value;
		Utils.replaceAll(tmpNameH, "'", "''");
		tmpName = tmpNameH.value;
		iName = tmpName;
		whereClause.append(" EXISTs (SELECT n.CID FROM TBNAME n WHERE n.NAME_TEXT LIKE '").append(tmpName).append("' AND n.LANGUAGE = '").append(iLanguage);
		whereClause.append("' AND n.CID = item.CID AND n.PCVERSION_ID = item.PCVERSION_ID ) AND ");
	    }

	    // The newest version not above the working version is selected per CID, as in
	    // getCatalogItemsForInitialization.
	    whereClause.append("(item.IS_DELETED = '0')  AND (PCVERSION_ID=(SELECT MAX(PCVERSION_ID)FROM TBCATALOG_ITEM ");
	    whereClause.append("WHERE item.CID = TBCATALOG_ITEM.CID AND TBCATALOG_ITEM.PCVERSION_ID <= ");
	    whereClause.append(versionId).append(")))");

	    return whereClause.toString();
	}


	/**
	 * Returns the cids of non-deleted items of the listed types whose name in the given language
	 * matches iName, grouped by item type. The statement uses JDBC placeholders bound in order:
	 * one per item type, then the upper-cased name, then the language code, then the version with
	 * setInt at the final index. Example: types [OF, PR] bind OF, PR, name and language to 1 to 4
	 * and the version to 5. Unless includeExpiredOffers is set, each cid is resolved with
	 * getCatalogItemByKey and skipped when not found or not valid today in the SL context,
	 * whatever its type.
	 */
	public static Map<CatalogItemTypeTP.CatalogItemType, List<String>> getCatalogItemsCidsByNamePattern(List<CatalogItemTypeTP.CatalogItemType> iItemTypes, String iName, LanguageTP.Language iLanguage, boolean includeExpiredOffers){
	    DataStore store = (DataStore)DataStore.find("GEN_DS");
	    JdbcConnector jdbc = null;
	    Connection conn = null;
	    StringBuilder sqlStatement = new StringBuilder("SELECT item.ITEM_TYPE, item.cid FROM TBCATALOG_ITEM item WHERE ");
	    ArrayList<String> params = new ArrayList<String>();
	    ResultSet resSet = null;
	    HashMap<CatalogItemTypeTP.CatalogItemType, List<String>> retVal = new HashMap<CatalogItemTypeTP.CatalogItemType, List<String>>();
	    PreparedStatement preparedStatement = null;

	    try {
		jdbc = (JdbcConnector)store.getConnector();
		conn = jdbc.getConnection();


		sqlStatement.append("((");
		for (Iterator<CatalogItemTypeTP.CatalogItemType> itrItemTypes = iItemTypes.iterator(); itrItemTypes.hasNext();) {
		    CatalogItemTypeTP.CatalogItemType iItemType = itrItemTypes.next();
		    sqlStatement.append("(ITEM_TYPE= ? ) ");
		    params.add(iItemType.getCode());
		    if (itrItemTypes.hasNext()) {
			sqlStatement.append("OR ");
		    }
		}
		// Both sides are upper-cased, so the LIKE ignores case; wildcards must already be in SQL
		// form since no "*" translation is done here.
		iName = iName.toUpperCase();
		int versionId = VersionManager.ms_PcVersionId;
		sqlStatement.append(") AND EXISTs (SELECT n.CID FROM TBNAME n WHERE UPPER(n.NAME_TEXT) LIKE ? ");
		sqlStatement.append("AND n.LANGUAGE = ? ");
		sqlStatement.append("AND n.CID = item.CID AND n.PCVERSION_ID = item.PCVERSION_ID ) AND ");
		sqlStatement.append(" (item.IS_DELETED = '0')  AND (PCVERSION_ID= ");
		// The hint asks for a descending scan of tbcatalog_item_5ix and rownum = 1 takes the first
		// row that scan yields as the version for the item.
		sqlStatement.append("(SELECT /*+ index_desc(tbcatalog_item, tbcatalog_item_5ix) */ " +
			"PCVERSION_ID FROM TBCATALOG_ITEM " +
			"WHERE item.CID = TBCATALOG_ITEM.CID AND " +
			"TBCATALOG_ITEM.PCVERSION_ID <= ? ");
		sqlStatement.append(" AND rownum = 1)))");
		params.add(iName);
		params.add(iLanguage.getCode());

		preparedStatement = conn.prepareStatement(sqlStatement.toString());
		int i = 1 ;
		for (String param:params){
		    preparedStatement.setString(i++, param);
		}
		// i has already advanced past the last string parameter, so the version fills the last
		// placeholder.
		preparedStatement.setInt(i, versionId);
		resSet = preparedStatement.executeQuery();

	       while (resSet != null && resSet.next()) {

		   CatalogItemTypeTP.CatalogItemType key = (CatalogItemTypeTP.CatalogItemType)CatalogItemTypeTP.def.findByCode(resSet.getString(1));
		   String cid = resSet.getString(2);

		   PcCatalogItem pcCatalogItem = PcCatalogItem.getCatalogItemByKey(cid);

		   if(!includeExpiredOffers && (pcCatalogItem == null || !pcCatalogItem.isValidOnDate(DateContextTP.SL, null))){

		       continue;
		   }

		   // Lists are created per item type on first use; the map holds only types that produced
		   // at least one cid.
		   List<String> value = retVal.get(key);
		   if (value == null) {
		       value = new ArrayList<String>();
		   }
		   value.add(resSet.getString(2));
		   retVal.put(key, value);


	       }
	    } catch (SQLException e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
	    } finally  {
		try {
		    if (null != preparedStatement)
			preparedStatement.close();
		} catch (Exception ef)
		{
		        IlMessage msg = new IlMessage(1000507, "Prepared Statement", ef, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		try {
		    if (null != resSet)
			resSet.close();
		} catch (Exception ef)
		{
		        IlMessage msg = new IlMessage(1000507, "ResultSet", ef, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		try {
		    if (conn != null && !conn.isClosed()) {
			AppServerInfoFactory.get().cleanupConnection(conn);
			conn.close();
		    } // end if

		} catch (Exception e) {
		    IlMessage msg = new IlMessage(3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		}

	    }

	    return retVal;
	}


	/**
	 * By default expired offers are not returned.
	 */
	public static Map<CatalogItemTypeTP.CatalogItemType, List<String>> getCatalogItemsCidsByNamePattern(List<CatalogItemTypeTP.CatalogItemType> iItemTypes, String iName, LanguageTP.Language iLanguage){
	    // Calls the full form with includeExpiredOffers false.
	    return getCatalogItemsCidsByNamePattern(iItemTypes, iName, iLanguage,false);
	}




	/**
	 * Runs the PCcatalogItemsByNamePattern query with the clause from
	 * getCatalogItemsByNamePatternWhereClause and returns the items sorted by
	 * Queryagent.compareItemsByNameForGUI in the session language. When the named query is not
	 * found, oStatus is left as it was and an empty set is returned.
	 */
	public static ListSet getCatalogItemsByNamePattern(CatalogItemTypeTP.CatalogItemType iItemType, String iName, LanguageTP.Language iLanguage, ErrorCodeHolder oStatus, boolean iOnlySalableOffers){
	    try{
		ListSet retVal = new TypedListSet(PcCatalogItem.class); // ListSet
		IlQuery query              = null;
		List objList                = new TypedList(Object.class);
		IlQueryHolder queryH = new IlQueryHolder();
		IlQuery.getTheQuery("PCcatalogItemsByNamePattern", queryH);
		query = (IlQuery)queryH.value;

		if (query!= null){

		    query.setwhereClause(getCatalogItemsByNamePatternWhereClause(iItemType, iName, iLanguage, iOnlySalableOffers));
		    oStatus.value = query.executeQuery(objList);
		}

		if (!objList.isEmpty()){
		    // Sorting works on a copy so the query's list is not reordered; the sorted elements
		    // are then added to the typed result set.
		    List ul = new java.util.ArrayList(objList);

		    //Sorting the items by name
		    Collections.sort(ul, new Comparator() {
			public int compare(Object o1, Object o2){
			    return Queryagent.compareItemsByNameForGUI((PcCatalogItem)o1, (PcCatalogItem)o2, IlSession.getCorrectLanguage());
			}});

		    //end of sorting
		    retVal.addAll(ul);
		}

		return retVal;
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}


	/**
	 * Same behaviour as getITEM_PROPERTYsVal: properties are initialised with initProperties
	 * before the first return, while the attribute is still undetermined.
	 */
	public mellano.epi.util.ListSet getItemPropertiesList()
	{
	    // check if the item properties are determined, if not we need to call init properties
	    // as one of the Attributes is hidden we do it manually.


	    try{
		Attribute atr = (Attribute)Utils.requireAttribute(getClass(), "ITEM_PROPERTYs");
		if(!isDetermined(atr))
		{
		    initProperties();
		}
		return getITEM_PROPERTYs();
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

	// ----------------------------------------------------------------------------------------------------
	// Function:     PcCatalogItem::getValidValuesOfProperty
	// Description:  This function returns the list of validValues for a given property of this catalog item
	//               The property can be static or dynamic.
	// Input:        iPropertyName - name of property
	// Output:       Always returns a list - if no validValues are available an empty list is returned
	//-----------------------------------------------------------------------------------------------------
	public ListSet getValidValuesOfProperty(String iPropertyName){
	    // Searches static properties first, then dynamic ones, through getAllItemPropertys; the
	    // first name match wins, so a static property hides a dynamic one of the same name. No
	    // match yields an empty Validvalue set.
	    try {

		ListSet allItemProp = getAllItemPropertys();
		PcItemProperty ip;
		Iterator itr = allItemProp.iterator();

		while (itr.hasNext()){
		    ip = (PcItemProperty) itr.next();
		    if (ip.getPROPERTYVal().getPropertyNameVal().equals(iPropertyName)){
			return ip.getPropertyValidValues();
		    }
		}
		return new TypedListSet(mellano.oms.infra.Validvalue.class);
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

	/**
	 * Searches only the dynamic properties and does not call initProperties.
	 */
	public ListSet getValidValuesOfDynProperty(String iPropertyName){
	    try{
		PcItemProperty ip;
		Iterator itr = getm_ITEM_DYN_PROPERTYs().iterator();

		while (itr.hasNext()){
		    ip = (PcItemProperty) itr.next();
		    if (ip.getPROPERTYVal().getPropertyNameVal().equals(iPropertyName)){
			return ip.getPropertyValidValues();
		    }
		}
		return new TypedListSet(mellano.oms.infra.Validvalue.class);
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

	/**
	 * Searches only the static properties, which getITEM_PROPERTYsVal initialises on first access.
	 */
	public ListSet getValidValuesOfStaticProperty(String iPropertyName){
	    try{
		PcItemProperty ip;
		ListSet itemPropertys = getITEM_PROPERTYsVal();
		Iterator itr = itemPropertys.iterator();

		while (itr.hasNext()) {
		    ip = (PcItemProperty) itr.next();

		    if (ip.getPROPERTYVal().getPropertyNameVal().equals(iPropertyName)) {
			return ip.getPropertyValidValues();
		    }
		}
		return new TypedListSet(mellano.oms.infra.Validvalue.class);
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

	// ----------------------------------------------------------------------------------------------------
	// Function:     PcCatalogItem::getDefaultValueOfProperty
	// Description:  This function returns the default value for a given property of this catalog item
	//               The property can be static or dynamic.
	// Input:        iPropertyName - name of property
	// Output:       The default value
	//-----------------------------------------------------------------------------------------------------
	public java.lang.String getDefaultValueOfProperty(String iPropertyName){
	    // Takes the first property with the given name, static before dynamic, and returns its
	    // default value passed through Utils.strCast; null when no property matches or its default
	    // is null.
	    try{
		java.lang.String retVal = null;
		String defValue = null;
		ListSet allItemProp = getAllItemPropertys();
		PcItemProperty ip;
		Iterator itr = allItemProp.iterator();

		while (itr.hasNext()) {
		    ip = (PcItemProperty) itr.next();

		    if (ip.getPROPERTYVal().getPropertyNameVal().equals(iPropertyName)) {
			defValue = ip.getDefaultValueVal();
			if(defValue!=null)
			    retVal =  Utils.strCast(defValue);
			break;
		    }
		}

		return retVal;
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}



	/**
	 * Dynamic properties only; the first name match returns its default through Utils.strCast, and
	 * no match returns null.
	 */
	public java.lang.String getDefaultValueOfDynProperty(String iPropertyName){
	    try{
		String defValue = null;
		ListSet props = getm_ITEM_DYN_PROPERTYs();
		Iterator itr = props.iterator();
		PcItemProperty ip;

		while (itr.hasNext()) {
		    ip = (PcItemProperty) itr.next();
		    if (ip.getPROPERTYVal().getPropertyNameVal().equals(iPropertyName)) {
			defValue = ip.getDefaultValueVal();
			return Utils.strCast(defValue);
		    }
		}

		return null;
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}

	/**
	 * Static properties only, initialised through getITEM_PROPERTYsVal; the first name match
	 * returns its default through Utils.strCast.
	 */
	public java.lang.String getDefaultValueOfStaticProperty(String iPropertyName){
	    try{
		String defValue = null;
		ListSet itemPropertys = getITEM_PROPERTYsVal();
		Iterator itr = itemPropertys.iterator();
		PcItemProperty ip;

		while (itr.hasNext()){
		    ip = (PcItemProperty) itr.next();
		    if (ip.getPROPERTYVal().getPropertyNameVal().equals(iPropertyName)){
			defValue = ip.getDefaultValueVal();
			return Utils.strCast(defValue);
		    }
		}

		return null;
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}


	/**
	 * Collects the parent of each relation returned by getDomRelations, so only non-deleted
	 * relations with a positive maximum quantity count; relations with a null parent are skipped.
	 */
	public ListSet getContainingItems()
	{
	    try{
		ListSet retVal = new TypedListSet(PcCatalogItem.class);
		PcCatalogItem cItem = null;
		ListSet relations = getDomRelations();
		Iterator itr = relations.iterator();
		Relation ip;

		while (itr.hasNext()) {
		    ip = (Relation) itr.next();
		    cItem = ip.getPARENTVal();
		    if (cItem != null)
			retVal.add(cItem);
		}

		return retVal;
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

	// This function returns the additional reference of the item
	public java.lang.String getAdditionalReferenceVal()
	{
	    try
	    {
		return (getadditionalReference());
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}

	// This function returns the version id of the item
	public int getVersionIdVal()
	{
	    // On failure the sentinel -2147483647 is returned, which callers comparing against it
	    // treat as an unset version.
	    try
	    {
		return (getversionId());
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return -2147483647;
	    }
	}

	// This function returns the maximum version id of the item
	public int getMaxVersionIdVal()
	{
	    try
	    {
		return (getmaxVersionId());
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return -2147483647;
	    }
	}

	/**
	 * Written by getCatalogItemsForInitialization with the version loaded as the newest one.
	 */
	public void setMaxVersionIdVal(int tempVersionId)
	{
	    try
	    {
		setmaxVersionId(tempVersionId);
	    }
	    catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	    }
	}

	/**
	 * Returns the sentinel on failure, the same value onCreate stores.
	 */
	public int getPrevVersionIdVal()
	{
	    try
	    {
		return (getprevVersionId());
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return -2147483647;
	    }
	}

	// This function sets the prevVersionIdVal
	public void setPrevVersionIdVal(int tempVersionId)
	{
	    try
	    {
		setprevVersionId(tempVersionId);
	    }
	    catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	    }
	}

	// This function returns the "specified" version of GIVEN catalog item.
	// If the version is defined for this entity - we will always return the specified version
	// else it will return the default value -2147483647
	public int getSpecifiedVersionIdVal()
	{
		// Unlike the neighbouring wrappers this call has no try/catch, so an exception reaches the
		// caller.
		return (getspecifiedVersionId());
	}

	// This function will set the "specified" version of GIVEN catalog item.
	// This parameter declares for which version we look for pc objects.
	public void setSpecifiedVersionIdVal(int specVersionId)
	{
	    try
	    {
		setspecifiedVersionId(specVersionId);
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	    }
	}


	// This function returns TRUE if the item is logically deleted else returns False
	public mellano.oms.infra.domains.BooleanValTP.BooleanVal getIsDeletedVal()
	{
	    // A null result on failure equals neither TRUE nor FALSE: getCatalogItemByKey, which tests
	    // for TRUE, keeps such an item, while getCatalogItemByCidDBVidAndSpecificVid, which tests
	    // for FALSE, drops it.
	    try
	    {
		return (getisDeleted());
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}



	// This function returns the value of CID field in catalog item entity.
	public String getCIdVal()
	{
	    try
	    {
		return (getcId());
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}

	// This function returns the value of ITEM_TYPE field in catalog item entity.
	public CatalogItemTypeTP.CatalogItemType getItemTypeVal()
	{
	    try
	    {
		return (getitemType());
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}

	// This function returns the value of ITEM_TYPE field in catalog item entity in string.
	public String strGetItemType()
	{
	    try
	    {
		// Returns the item type through Utils.strCast, for callers that need the string form.
		return Utils.strCast(getitemType());
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}

	// This function returns the caption of the item.
	public java.lang.String getCaptionVal()
	{
	    try
	    {
		return (getcaption());
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}

	// This function returns the editState status.
	public mellano.oms.infra.domains.EditStateTP.EditState getDefinitionStateVal()
	{
	    try
	    {
		return (getdefinitionState());
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}

	// This function returns the created By field.
	public java.lang.String getCreatedByVal()
	{
	    try
	    {
		return (getcreatedBy());
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}

	// This function returns the creation date field.
	public java.util.Date getCreationDateVal()
	{
	    try
	    {
		return (getcreationDate());
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}

	// This function returns the "last modified by" field.
	public java.lang.String getLastModifiedByVal()
	{
	    try
	    {
		return (getlastModifiedBy());
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}

	// This function returns the modification date.
	public java.util.Date getLastModificationDateVal()
	{
	    try
	    {
		return (getlastModificationDate());
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}


	public java.lang.String getCheckedOutByVal()
	{
	    try
	    {
		return (getcheckedOutBy());
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}

	public java.lang.String getCheckedOutForVal()
	{
	    try
	    {
		return (getcheckedOutFor());
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}

	public ListSet getCONTACTsVal()
	{
	    try
	    {
		return getCONTACTs();
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

	/**
	 * Keeps names whose language is the session's language, compared by identity; without a
	 * session language the stored name list is returned as it is.
	 */
	public ListSet getNAMEsVal()
	{
	    try
	    {
		LanguageTP.Language language = IlSession.getCorrectLanguage();
		PcName name;
		ListSet retVal = new TypedListSet(PcName.class);
		if(language == null)
		    return getNAMEs();
		Iterator nameItr = getNAMEs().iterator();

		while (nameItr.hasNext()) {
		    name = (PcName) nameItr.next();
		    if (name.getLanguageVal() == language)
			retVal.add(name);
		}
		return retVal;
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

	/**
	 * Same result as getDOCUMENTsVal: documents filtered by session language and sales channel.
	 */
	public ListSet getAllDOCUMENTs()
	{
	    try
	    {
		return getDOCUMENTsVal();
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

	public ListSet getDATEsVal()
	{
	    try
	    {
		return getDATEs();
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

	public ListSet getITEM_CATEGORYsVal()
	{
	    try
	    {
		return getITEM_CATEGORYs();
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

	// This function returns the categories of the item categories of this item
	public ListSet getPcCATEGORY_ListSetVal() {
	    // Builds the category set once: starting from the stored PcCATEGORY_SET, it adds the
	    // CATEGORY of every non-null item category and stores the result. Later calls, once the
	    // attribute counts as determined, return the stored set.
	    try {
		if (!isDetermined(_PcCATEGORY_SET)) {
        	    ListSet pcObjSet = new ProtectableListSet(getPcCATEGORY_SET());
		    ListSet pcItemCatObjSet = new ProtectableListSet(getITEM_CATEGORYs());
	    	    Iterator it = pcItemCatObjSet.iterator();
		    while (it.hasNext()) {
			ItemCategory itemCat = (ItemCategory)it.next();
			if (itemCat != null) {
			    PcCategory cat = itemCat.getCATEGORYVal();
			    pcObjSet.add(cat);
			}
		    }
		    setPcCATEGORY_SET(pcObjSet);
		}
		return getPcCATEGORY_SET();
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

	// Get SourceItems and remove those whose relation association type is SH
	public ListSet getSOURCE_ITEMsVal()
	{
	    try
	    {
		int idx = 0;
		// Removes SH-type source items once. The index advances only when nothing is removed,
		// because a removal shifts later elements down. Example: [A(SH), B, C(SH)] removes A at
		// index 0, keeps B and moves to index 1, then removes C, leaving [B].
		if(!getisDeterminedSourceItem())
		{
		    while(idx<getSOURCE_ITEMs().size())
		    {
			SourceItem srcItem = (SourceItem) getSOURCE_ITEMs().get(idx);
			if(srcItem.getRELATIONVal().getAssociationTypeVal() == AssociationTypeTP.SH)
			{
			    removeSOURCE_ITEMs(srcItem);
			}
			else 	idx++;
		    }
		    // Set after the pass so later calls skip the scan; onCreate and onLoad clear it.
		    setisDeterminedSourceItem(true);
		}
		return (getSOURCE_ITEMs());
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

	public void setSOURCE_ITEMsVal(ListSet newVal)
	{
	    try
	    {
		setSOURCE_ITEMs(newVal);

	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	    }
	}

// This is an internal method!
// Use this method to access the relations of the given catalog item.
// It returns only relations that are not deleted and whose maximum quantity is positive
	public ListSet getDomRelations()
	{
	    // Returns only relations that are not deleted and have a positive maximum quantity. On the
	    // first call after create or load it either reloads them through
	    // getRelationsByNativeQuery(true), whose query already applies both tests, or, with
	    // ms_specificVerUseDataMaps, filters the stored relations in memory.
	    try
	    {
		ListSet relations = null;
		if(getremoveDeletedRelations())
		{
		    if(!Queryagent.ms_specificVerUseDataMaps)
		    {
				setRELATIONs(getRelationsByNativeQuery(true));
		    } else {
		       relations = new ProtectableListSet(getRELATIONs());
      			Relation rel = null;
         Iterator it = relations.iterator();
         while(it.hasNext()) {
          rel = (Relation)it.next();
          // A relation is kept only when it is not marked _1 and its maximum quantity is above
          // zero; every other relation is removed.
          if(rel.getIsDeletedVal() != BooleanValTP._1 && rel.getMaximumQuantityVal() > 0) continue;
          it.remove();
         }
		       setRELATIONs(relations);
		    }
		    // Cleared so later calls return the stored set without another query.
		    setremoveDeletedRelations(false);
		}
		return getRELATIONs();
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

	public ListSet getITEM_PROPERTYsVal()
	{
	    // check if the item properties are determined, if not we need to call init properties
	    // as one of the Attributes is hidden we do it manually.
	    try
	    {
		// The attribute is resolved against the runtime class, so a subclass's own ITEM_PROPERTYs
		// attribute is the one checked.
		Attribute atr = (Attribute)Utils.requireAttribute(this.getClass(), "ITEM_PROPERTYs");
		if(!isDetermined(atr))
		{
		    initProperties();
		}
		return getITEM_PROPERTYs();
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

	public void setITEM_PROPERTYsVal(ListSet newVal)
	{
	    try
	    {
		setITEM_PROPERTYs(newVal);
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	    }
	}

	/**
	 * Returns the dynamic properties without the initProperties step that static properties get.
	 */
	public ListSet getITEM_DYN_PROPERTYs(){
	    try{
		return getm_ITEM_DYN_PROPERTYs();
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

	public void setITEM_DYN_PROPERTYs(ListSet newVal){
	    try{
		setm_ITEM_DYN_PROPERTYs(newVal);
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	    }
	}

	// returns a unified list of static and dynamic properties
	public ListSet getAllItemPropertys(){
	    // Static properties come first, initialised through getITEM_PROPERTYsVal, followed by the
	    // dynamic ones; the lookups by name rely on this order.
	    try{
		ListSet retVal = new TypedListSet(PcItemProperty.class);
		ListSet staticPropertys = getITEM_PROPERTYsVal();
		retVal.addAll(staticPropertys);
		retVal.addAll(getm_ITEM_DYN_PROPERTYs());

		return retVal;
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

	// ----------------------------------------------------------------------------------------------------
	// Function:     PcCatalogItem::getPropertyByName
	// Description:  This function returns a specific property - the property is searched for by property
	//               name. static or dynamic.
	// Input:        iPropertyName - name of property
	// Output:       PcItemProperty - null if property wasn't found.
	//-----------------------------------------------------------------------------------------------------
	public PcItemProperty getPropertyByName(String iPropertyName){
	    // First match across static then dynamic properties; null when none matches.
	    try{
		ListSet allItemProp = getAllItemPropertys();
		PcItemProperty ip;
		Iterator itr = allItemProp.iterator();

		while (itr.hasNext()) {
		    ip = (PcItemProperty) itr.next();
		    if (ip.getPROPERTYVal().getPropertyNameVal().equals(iPropertyName)) {
			return ip;
		    }
		}

		return null;
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}

	/**
	 * Static-only lookup; null when no static property has the name.
	 */
	public PcItemProperty getStaticPropertyByName(String iPropertyName){
	    try{
		ListSet itemPropertys = getITEM_PROPERTYsVal();
		Iterator itr = itemPropertys.iterator();
		PcItemProperty ip;

		while (itr.hasNext()) {
		    ip = (PcItemProperty) itr.next();
		    if (ip.getPROPERTYVal().getPropertyNameVal().equals(iPropertyName)) {
			return ip;
		    }
		}
		return null;
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}



	/**
	 * Dynamic-only lookup; null when no dynamic property has the name.
	 */
	public PcItemProperty getDynPropertyByName(String iPropertyName){
	    try{
		PcItemProperty ip;
		Iterator itr  = getm_ITEM_DYN_PROPERTYs().iterator();
		while (itr.hasNext()) {
		    ip = (PcItemProperty)itr.next();
		    if (ip.getPROPERTYVal().getPropertyNameVal().equals(iPropertyName)) {
			return ip;
		    }
		}

		return null;
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}





	/**
	 * Stores the given set directly; the filtering of getDomRelations runs only while
	 * removeDeletedRelations is true.
	 */
	public void setRELATIONsVal(ListSet iRelations)
	{
	    try
	    {
		setRELATIONs(iRelations);
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	    }
	}


	// This function adds a relation to the catalog item relations list
	public void addToRelations(Relation iNewval)
	{
	    // Appends a relation through the deprecated addRELATIONs; the result is not checked.
	    try
	    {
		addRELATIONs(iNewval);
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	    }
	}

	/**
	 * If RELATIONs has not been determined yet, stores the empty set in its place; a determined
	 * set is left as it is.
	 */
	public void changeUndeterminedRelationsToUnknown()
	{
	    try
	    {
		if (!isDetermined(_RELATIONs)) {
		    setRELATIONs(EpiCollections.EMPTY_LISTSET);
		}
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	    }
	}



	public void setCIdVal(String newval)
	{
	    try
	    {
		setcId(newval);
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	    }
	}

	public void setCaptionVal(String newval)
	{
	    try
	    {
		// The caption passes through Utils.strCast before storage.
		setcaption(Utils.strCast(newval));
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	    }
	}

	// Sets the value of the item type by its code
	public void setItemTypeVal(String newval)
	{
	    // Resolves the code through CatalogItemTypeTP.def.findByCode and stores whatever that
	    // returns.
	    try
	    {
		CatalogItemTypeTP.CatalogItemType cType;
		cType = (CatalogItemTypeTP.CatalogItemType)CatalogItemTypeTP.def.findByCode(newval);
		setitemType(cType);
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	    }
	}

	// This function returns the dates of the given context that are valid on the target date
	public ListSet getDatesByContextOnDate(DateContextTP.DateContext iDateContext, java.util.Date iTargetDate)
	{
	    // Returns dates of the given context whose range contains the target date, inclusive at
	    // both ends. Without a target date, the session's salability-checks date is used when
	    // ApController.performSalabilityChecks is on and it is set, otherwise the current date. A
	    // compareDate result of -1 is taken as earlier: for a range from day 10 to day 20, days 10
	    // and 20 are kept and day 21 is not.
	    try
	    {
		ListSet retVal = new TypedListSet(Dates.class);
		java.util.Date targetDate = null;
		IlSession session = IlSession.getSession();
		OmsSessionData sessionData = (OmsSessionData)session.getSessionData();

		// without a target date, the salability checks date or the current date is used
		if(iTargetDate==null)
		{
		    if(ApController.performSalabilityChecks){
			targetDate = sessionData.getSalabilityChecksDate();
		    }

		    if (targetDate==null){
			targetDate = DateTime.getDate();
		    }
		}
		else targetDate = iTargetDate;

		Iterator it = getDATEs().iterator();
		Dates ip;

		while(it.hasNext()) {
		    ip = (Dates)it.next();
		    if(ip.getDateContextVal()==iDateContext && (DateTime.compareDate(targetDate,ip.getFromDateVal())!=-1 && DateTime.compareDate(ip.getUntilDateVal(),targetDate)!=-1))
			retVal.add(ip);
		} // end while

		return retVal;
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}


	// This function looks for catalog item by given cId
	public static PcCatalogItem getCatalogItemByKey(String iCId)
	{

	    // Resolves a cid to its newest version: the version comes from the Queryagent max-version
	    // cache, or stays the sentinel, in which case getCatalogItemByCidAndVersion builds the
	    // name from the current version string. A found item's version is cached when none was,
	    // and an item marked deleted yields null with a warning. A null cid pushes an error with
	    // only the cid part filled.
	    try
	    {
		int dBmaxVersionId          = -2147483647;
 		PcCatalogItem tmpCatalogItem = null;

		if (iCId != null) {
		    Integer maxVer = Queryagent.getCatalogItemMaxVersion(iCId) ;
		    if (maxVer != null) {
			dBmaxVersionId = maxVer.intValue();
		    }
		    tmpCatalogItem = PcCatalogItem.getCatalogItemByCidAndVersion(iCId, dBmaxVersionId);
		    if(tmpCatalogItem != null)
		    {
			if (maxVer == null){
			    Queryagent.putCatalogItemMaxVersion(iCId, tmpCatalogItem.getVersionIdVal());
			}

			if(tmpCatalogItem.getIsDeletedVal() == mellano.oms.infra.domains.BooleanValTP.TRUE) {
   	    		    _log.warning("PcCatalogItem:getCatalogItemByKey: CatalogItem " + tmpCatalogItem.getObjName() + " is deleted in database");
			    tmpCatalogItem = null;
    		       }
		    }
		} else {
		    pushErrorMsg(iCId, -2147483647, -2147483647, 1);
		}
		return tmpCatalogItem;
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}


	// This function looks for catalog item by cId and its version.
	// If the version parameter equals the "default" value (-2147483647), the current version of the
	// version manager is used
	public static PcCatalogItem getCatalogItemByCidAndVersion(String iCId, int iDBversionId)
	{
	    // Builds the object name and hands it to getCatalogItemByObjectName. Example: cid "C100"
	    // with version 7 gives "C100__7"; with the sentinel it gives "C100" followed by
	    // VersionManager.ms_currentVersionIdString.
	    try
	    {
		PcCatalogItem tmpCatalogItem = null;
		String objName = null;

		if (iCId != null) {
		    if (iDBversionId != -2147483647) {
			objName = iCId + "__" + Utils.strCast(iDBversionId);
		    } else {
			objName = iCId + VersionManager.ms_currentVersionIdString;
		    }
		    tmpCatalogItem = getCatalogItemByObjectName(objName);
		} else {
		    pushErrorMsg(iCId, iDBversionId, -2147483647, 2);
		}
		return tmpCatalogItem;
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}

	// This function looks for catalog item by given cId and max version plus an additional version.
	// It will be called in case an additional version will be set for the entities
	public static PcCatalogItem getCatalogItemByCidDBVidAndSpecificVid(String iCId, int iDBversionId, int iSpecificVersionId)
	{
	    // Without a specific version this falls back to getCatalogItemByKey or
	    // getCatalogItemByCidAndVersion. With one, the object name is "cid__dbVersion__specific"
	    // when the cache holds a max version for "cid__specific", else "cid__specific__specific";
	    // an in-memory object with that name is reused, and otherwise TempPCCatalogItemByKey is
	    // run. Example: cid C1, specific 12, cached 9 gives "C1__9__12". Only items whose deleted
	    // flag is FALSE are returned.
	    try
	    {
		PcCatalogItem tmpCatalogItem = null;
		List objList                = new TypedList(Object.class);
		IlQuery query = null;
		String objName = null;
		Object existObj = null;
		int  versFromDB             = -2147483647;
		int  managerId              = -2147483647;
		managerId = VersionManager.ms_PcVersionId;

		if (iCId != null) {
		    if (iSpecificVersionId == -2147483647) {
			if (iDBversionId == -2147483647) {
			    tmpCatalogItem = getCatalogItemByKey(iCId);
			} else {
			    tmpCatalogItem = getCatalogItemByCidAndVersion(iCId, iDBversionId);
			}
		    } else {
			objName = Utils.strCast(iCId + "__" + Utils.strCast(iSpecificVersionId) + "__" + "PCItem");

			String maxVerKey = iCId + "__" + Utils.strCast(iSpecificVersionId);
			Integer maxVer = Queryagent.getCatalogItemMaxVersion(maxVerKey);
			if(maxVer != null) {
			    versFromDB = maxVer.intValue();
			    objName = iCId + "__" + versFromDB + "__" + Utils.strCast(iSpecificVersionId);
			    existObj = (PcCatalogItem) Uti.isMem("mellano.oms.pc.PcCatalogItem", objName);
			} //end if
			else {
			    objName = iCId + "__" + Utils.strCast(iSpecificVersionId) + "__" + Utils.strCast(iSpecificVersionId);
			    existObj = (PcCatalogItem) Uti.isMem("mellano.oms.pc.PcCatalogItem", objName);
			}
			if (existObj != null) {
			    tmpCatalogItem = (PcCatalogItem)existObj;
			} //end if
			else {

			    IlQueryHolder queryH = new IlQueryHolder(query);
			    IlQuery.getTheQuery("TempPCCatalogItemByKey", queryH);
			    query = (IlQuery)queryH.value;

			    if (query != null) {

				// The session's m_CurrentSpecificVersion is set before the query runs, and the cid
				// is bound twice followed by the specific version.
				IlSession.getSession().m_CurrentSpecificVersion = Utils.strCast(iSpecificVersionId);
				StringHolder strH = new StringHolder(iCId);

				query.addParameter(strH);
				query.addParameter(strH);

				IntegerHolder intH = new IntegerHolder(iSpecificVersionId);
				query.addParameter(intH);

				query.executeQuery(objList);
				if (!objList.isEmpty()) {
				    tmpCatalogItem = (PcCatalogItem)objList.get(0);
				    // The found row's version is cached under "cid__specific" so the next call
				    // builds the three-part name and can find the item in memory.
				    maxVerKey = iCId + "__" + Utils.strCast(iSpecificVersionId);
					versFromDB = tmpCatalogItem.getVersionIdVal();
				    Queryagent.putCatalogItemMaxVersion(maxVerKey, versFromDB);
				    // Items at the working version keep the sentinel as specified version; only
				    // other specific versions are stamped on the item.
				    if(iSpecificVersionId !=managerId)
					tmpCatalogItem.setSpecifiedVersionIdVal(iSpecificVersionId);
				}
			    }
			}// end if exist in mem
		    }// end if specific version
		}
		if (tmpCatalogItem != null)  {
		    if (tmpCatalogItem.getIsDeletedVal() == mellano.oms.infra.domains.BooleanValTP.FALSE) {
			return tmpCatalogItem;
		    } //end if
		    else {
			_log.warning("PcCatalogItem:getCatalogItemByCidDBVidAndSpecificVid: CatalogItem " + tmpCatalogItem.getObjName() + " is deleted in database");
			return null;
		    }
		} else {
		    pushErrorMsg(iCId, iDBversionId, iSpecificVersionId, 3);
		    return null;
		}
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}



	/**
	 * Builds a "not found" text and pushes it as a message carrying a PCDataIntegrityException.
	 * ParamNum sets how many fields are reported: 1 the cid only, 2 adds the DB version, 3 also
	 * the specific version. A null cid or a sentinel version is reported as an input that is Null.
	 */
	private static void pushErrorMsg(String iCId, int iDBversionId, int iSpecificVersionId, int ParamNum)
	{
	    StringBuilder errorMsgDetails = new StringBuilder();
	    errorMsgDetails.append("Catalog Item with the following details not found in the data base table -  TBCATALOG_ITEM :  CID = ");
	    if (iCId != null) {
		errorMsgDetails.append(iCId);
	    } else{
		errorMsgDetails.append(" Input iCId is Null ");
	    }

	    if (ParamNum > 1) {
		if (iDBversionId != -2147483647) {
		    errorMsgDetails.append(" , iDBversionId =  ").append(iDBversionId);
		} else{
		    errorMsgDetails.append(" , Input iDBversionId is Null ");
		}
	    }

	    if (ParamNum > 2) {
		if (iSpecificVersionId != -2147483647) {
		    errorMsgDetails.append(" , iSpecificVersionId =  ").append(iSpecificVersionId);
		} else{
		    errorMsgDetails.append(" , Input iSpecificVersionId is Null ");
		}
	    }

	    Exception e = new PCDataIntegrityException(errorMsgDetails.toString());
	    IlMessage msg = new IlMessage(1070, e, true);
	    IlSession.getSession().getMESSAGE_STACKVal().push(msg);

	}


	// This function will return the relations relevant to the given root relation
	public ListSet getRelevantDomRelations(Relation iRootRelation)
	{
	    // Returns the dom relations that are relevant under iRootRelation, applying refinements. A
	    // relation is left out when one of its refined relations belongs to this root and has a
	    // non-deleted new relation; the new relations of all other refinements are collected and
	    // removed from the result at the end. With a null root no refinement counts as belonging,
	    // so every refined new relation is removed.
	    try
	    {
		ListSet retVal = new TypedListSet(Relation.class);
		Relation relevantRelation = null;
		ListSet unwantedRelations = new TypedListSet(Relation.class);
		boolean addRelation = true;
		boolean rootRelationIsNull = false;
		boolean isSubRelation = false;
		Relation wantedRelation = null;
		ListSet relations = getDomRelations();

		if (iRootRelation == null) {
		    rootRelationIsNull = true;
		}

		Iterator itr = relations.iterator();

		while (itr.hasNext()) {
		    Relation relation = (Relation) itr.next();
		    // relation.isRelevant always receives false as its sub-relation flag here.
		    if (relation.isRelevant(iRootRelation, isSubRelation)) {
			relevantRelation = null;

			ListSet refinedRelations = relation.getREFINED_RELATIONsVal();
			Iterator rItr = refinedRelations.iterator();
			while (rItr.hasNext()) {
			    RefinedRelation refinedRelation = (RefinedRelation)rItr.next();
			    if (!rootRelationIsNull && refinedRelation.getROOT_RELATIONVal() == iRootRelation) {
				wantedRelation = refinedRelation.getNEW_RELATIONVal();
				if (wantedRelation != null && wantedRelation.getIsDeletedVal() == BooleanValTP.FALSE) {
				    addRelation = false;
				}
			    } else {
				unwantedRelations.add(refinedRelation.getNEW_RELATIONVal());
			    }
			}

			if (addRelation) {
			    relevantRelation = relation;
			    retVal.add(relevantRelation);
			}

			// Reset for the next relation, since a refinement found above turns it off.
			addRelation = true;
		    } // end if is relevant
		}//end while relations

		// Removal runs after the whole scan, so an unwanted relation is removed even if it was
		// added before the refinement naming it was seen.
		Relation unwantedRelation;
		Iterator wItr = unwantedRelations.iterator();
		while (wItr.hasNext()) {
		    unwantedRelation=(Relation)wItr.next();
		    retVal.remove(unwantedRelation);
		}

		return retVal;
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}


	/**
	 * Keeps contacts whose role equals the given role; the match is case-sensitive.
	 */
	public ListSet getContactListByRole(String role)
	{
	    try
	    {
		ListSet retVal = new TypedListSet(PcContact.class);
		Iterator itr = getCONTACTs().iterator();
		PcContact contact;

		while (itr.hasNext()) {
		    contact = (PcContact)itr.next();
		    if (contact.getRoleVal().equals(role)) {
			retVal.add(contact);
		    }
		}

		return retVal;
	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

	/**
	 * Without a context every stored date range must contain the date, so an item with no dates is
	 * valid; with a context, only the first date of that context decides, and no such date means
	 * invalid. Example: with SL from day 1 to day 30 and day 31 given, the result is false. A null
	 * date means today.
	 */
	public boolean isValidOnDate(DateContextTP.DateContext iContext, java.util.Date iDate)
	{
	    try
	    {
		ListSet dates = getDATEs();
		Dates d      = null;
		Date date   = null;
		Iterator it;

		if(iDate == null)
		    date = DateTime.getDate();
		else
		    date = iDate;

		if (iContext == null) {
		    it = dates.iterator();

		    while(it.hasNext()) {
			d = (Dates)it.next();
			if(DateTime.compareDate(date,d.getFromDateVal()) == -1 || DateTime.compareDate(d.getUntilDateVal(),date) == -1) {
			    return false;
			}
		    }

		    return true;
		}
		else {
		    it = dates.iterator();

		    while(it.hasNext()){
			d = (Dates) it.next();
			if(iContext==d.getDateContextVal()){
			    if(DateTime.compareDate(date,d.getFromDateVal()) == -1 || DateTime.compareDate(d.getUntilDateVal(),date) == -1)
				return false;
			    else
				return true;
			}
		    }
		    return false;
		}
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return false;
	    }
	}

	/**
	 * Resolves the purpose with getCorrectPurpose, so a null input becomes the domain default;
	 * returns the first name in the session language with that purpose. If no purpose can be
	 * resolved, the first name in the list is returned.
	 */
	public PcName getNameByPurpose(mellano.oms.infra.domains.PurposeTP.Purpose iPurpose) {
	    try {
		mellano.oms.infra.domains.PurposeTP.Purpose purpose = getCorrectPurpose(iPurpose);
		PcName retName = null;
		PcName name = null;
		ListSet myNames = getNAMEsVal();

		if(purpose != null) {
		    Iterator nameItr = myNames.iterator();
		    while (nameItr.hasNext()) {
			name = (PcName)nameItr.next();
			if(name.getNamePurposeVal() == purpose) {
			    retName = name;
			    break;
			}
		    }
		}
		else {
		    retName = (PcName)myNames.get(0);
		}

		return retName;
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}

	/**
	 * Same as getDescriptionsByLanguage(null): descriptions in the session language.
	 */
	public ListSet getDESCRIPTIONsVal() {
	    try {
		return getDescriptionsByLanguage(null);
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

	/**
	 * Keeps descriptions in the given language, or in the session language when none is given;
	 * with neither, the stored list is returned unfiltered.
	 */
	public ListSet getDescriptionsByLanguage(LanguageTP.Language iLanguage) {
	    try {
		ListSet retDesc = new TypedListSet(PcDescription.class);
		PcDescription desc;
		ListSet descs = getDESCRIPTIONs();
		if(iLanguage == null) {
		    iLanguage = IlSession.getCorrectLanguage();
		    if(iLanguage == null)
			return descs;
		}

		Iterator itr = descs.iterator();
		while (itr.hasNext()){
		    desc = (PcDescription)itr.next();
		    if(desc.getLanguageVal() == iLanguage) {
			retDesc.add(desc);
		    }
		} // end while

		return retDesc;
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

    /**
     * Narrows descriptions to a language, the session's when none is given, then returns the first
     * with the resolved purpose; with no resolvable purpose it takes the first description in that
     * language.
     */
    public PcDescription getDescriptionByPurposeAndLang(PurposeTP.Purpose iPurpose, LanguageTP.Language iLanguage) {
	    try {
		PcDescription retDesc = null;
		ListSet descs = new TypedListSet(PcDescription.class); //ListSet
		PcDescription desc=null;
		PurposeTP.Purpose purpose = getCorrectPurpose(iPurpose);

		if(iLanguage == null) iLanguage =
		    IlSession.getCorrectLanguage();

		descs = getDescriptionsByLanguage(iLanguage);
		if(purpose != null) {
		    Iterator itr = descs.iterator();
		    while (itr.hasNext()){
			desc = (PcDescription)itr.next();
			if(desc.getDescriptionPurposeVal() == purpose) {
			    retDesc = desc;
			    break;
			}
		    } // end while
		}
		else {
		    retDesc = (PcDescription)descs.get(0);
		}
		return retDesc;
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}

	/**
	 * Text of the description chosen by getDescriptionByPurposeAndLang, or null when none is
	 * found.
	 */
	public java.lang.String getDescTextByPurposeAndLang(PurposeTP.Purpose iPurpose, LanguageTP.Language iLanguage)
	{
	    try {
		PcDescription desc = null;
		String retVal = null;

		desc = getDescriptionByPurposeAndLang(iPurpose, iLanguage);

		if(desc != null)
		    retVal = desc.getDescriptionTextVal();

		return retVal;
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}

    /**
     * Delegates to getDocumentsByLanguage with the session language.
     */
    public ListSet getDOCUMENTsVal()
    {
	    try{
          return getDocumentsByLanguage(null);
	    }catch (Exception e)
	    {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
    }

	// Returns the documents in the given (or current) language that match the session sales channel.
	// If the documents are not determined yet and sales channels are configured, they are loaded by sales channel.
	public ListSet getDocumentsByLanguage(LanguageTP.Language iLanguage) {
	    // Loads documents by sales channel on first use when Queryagent.channelCodes is not empty,
	    // then keeps those in the given or session language that match the session's sales
	    // channel. A document matches when channels are not in use, the session has no channel,
	    // the document lists no channels, or one of its channel codes equals the session's. With
	    // no language at all the whole list is returned without the channel test.
	    try {
		ListSet retDoc = new TypedListSet(PcDocument.class);
		String salesChannels = Queryagent.channelCodes;
		ListSet documentList = null;

		if (!isDetermined(_DOCUMENTs)) {
		    if(salesChannels.length() != 0) {
			setDOCUMENTs((ListSet)getDocumentsBySalesChannel(salesChannels));
		    }
		    documentList = getDOCUMENTs();
		} else
		    documentList = getDOCUMENTs();

		PcDocument doc;

		if(iLanguage == null) {
		    iLanguage = IlSession.getCorrectLanguage();
		    if(iLanguage == null)
			return documentList;
		}

		Iterator itr = documentList.iterator();
		while (itr.hasNext()) {
		    doc = (PcDocument)itr.next();
		    java.util.List channels = doc.getCHANNELs();
		    boolean matches =false;
		    String salesChannel = null;
		    if (Ilinitializer.isWorkingWithChannel)
			salesChannel = IlSession.getSession().getSalesChannel();

		    if (salesChannel == null || channels == null || channels.isEmpty())
			matches = true;
		    else {
			Iterator itChannel = channels.iterator();
			while(itChannel.hasNext()) {
			    OmsalesChannelRef currChannel = (OmsalesChannelRef)itChannel.next();
			    if (currChannel != null && currChannel.getSalesChannelCode().equals(salesChannel)) {
				matches = true;
				break;
			    }
			}
		    }
		    if(doc.getLanguageVal() == iLanguage && matches) {
			retDoc.add(doc);
		    }
		} // end while

		return retDoc;
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}


	/**
	 * Reads this item's documents linked to one of the given channels. salesChannels is inserted
	 * verbatim inside IN (...), so it must already be a comma-separated SQL list; the two %s
	 * placeholders take the version then the cid, in that order. Without the named query an empty
	 * list is returned.
	 */
	public List getDocumentsBySalesChannel(String salesChannels) {
	    NativeQuery query          = null;
	    String whereClause          = null;
	    List objList                 = Collections.EMPTY_LIST;

	    IlQueryHolder queryH = new IlQueryHolder(query);
	    String queryName = "PCgetDocsForCachedItems";
	    IlQuery.getTheQuery(queryName, queryH);
	    query = (NativeQuery)queryH.value;

	    if (query != null) {
		whereClause = "doc1.PCVERSION_ID=%s AND doc1.CID =%s AND EXISTS (SELECT '1' FROM TBENTITY_CHANNEL " +
		"WHERE ENTITY_ID = doc1.DOCUMENT_ID AND ENTITY_TYPE='DC' AND CHANNEL_CODE";
		whereClause = whereClause + " IN (" + salesChannels + ")) ";
		query.addParameter(Integer.valueOf(getVersionIdVal()));
		query.addParameter(getCIdVal());
		ListHolder objListH = new ListHolder(objList);
		query.setwhereClause(whereClause);

		Queryagent.executeAndValidateQuery(query, queryName, objListH);
		objList = objListH.value;
	    }else
	    {
		return objList;
	    }

	    return objList;
	}

	/**
	 * Documents in the given or session language, narrowed to the resolved purpose; when no
	 * purpose can be resolved every document in that language is returned.
	 */
	public ListSet getDocumentByPurposeAndLang(PurposeTP.Purpose iPurpose, LanguageTP.Language iLanguage) {
	    try {
		ListSet retDoc = new TypedListSet(PcDocument.class);
		ListSet myDocs = new TypedListSet(PcDocument.class);
		PcDocument doc = null;
		Iterator itr; // for list
		mellano.oms.infra.domains.PurposeTP.Purpose purpose = getCorrectPurpose(iPurpose);

		if(iLanguage == null)
		    iLanguage = IlSession.getCorrectLanguage();

		myDocs = new ProtectableListSet(getDocumentsByLanguage(iLanguage));
		if(purpose == null) {
		    retDoc = new ProtectableListSet(myDocs);
		}
		else {
		    itr = myDocs.iterator();
		    while (itr.hasNext()){
			doc = (PcDocument)itr.next();
			if(doc.getDocumentPurposeVal() == purpose)
			    retDoc.add(doc);
		    } // end while
		}
		return retDoc;
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

	/**
	 * Returns the given purpose, or the PurposeTP domain default when it is null; when there is no
	 * default either, a message is pushed and null returned.
	 */
	protected mellano.oms.infra.domains.PurposeTP.Purpose getCorrectPurpose(mellano.oms.infra.domains.PurposeTP.Purpose iPurpose)
	{
	    try {
		mellano.oms.infra.domains.PurposeTP.Purpose purpose = null;
		if(iPurpose != null)
		    purpose = iPurpose;
		else
		{
		    purpose = (mellano.oms.infra.domains.PurposeTP.Purpose)mellano.oms.infra.domains.PurposeTP.def.getDefaultValue();
		    if(purpose == null) {
			IlMessage msg = new IlMessage(1066);
			mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(msg);
		    }
		}
		return purpose;
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}


	/**
	 * Compares each name's language in string form with iLanguage and returns the first match's
	 * text; this method has no try/catch, and returns null when nothing matches.
	 */
	public java.lang.String getPCItemName(String iLanguage)
	{
	    String retName = null;
	    Iterator it    = getNAMEs().iterator();
	    PcName name;
	    while(it.hasNext())
	    {
		name = (PcName)it.next();
		if(Utils.strCast(name.getLanguageVal()).equals(iLanguage))
		{
		    retName = Utils.strCast(name.getNameTextVal());
		    break;
		}
	    }// end while
	    return retName;
	}


	/**
	 * Uses the session language; see the overload below.
	 */
	public java.lang.String getNameForGUIVal()
	{
	    try {
		return getNameForGUIVal(IlSession.getCorrectLanguage());
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}


	/**
	 * With a language, returns the first name text in that language, or null. Without one, uses
	 * the name chosen by getNameByPurpose(null). The result, including null, is stored in
	 * nameForGUI before it is returned.
	 */
	public java.lang.String getNameForGUIVal(LanguageTP.Language iLanguage)
	{
	    try {
		String retName = null;
		Iterator itr;
		PcName name;
		PcName tmpName = null;

		if(iLanguage != null) {
		    itr=getNAMEs().iterator();
		    while (itr.hasNext()) {
			name = (PcName)itr.next();
			if (name.getLanguageVal() == iLanguage) {
			    retName = Utils.strCast(name.getNameTextVal());
			    break;
			}
		    }
		}
		else {
		    tmpName = getNameByPurpose(null);
		    retName = Utils.strCast(tmpName.getNameTextVal());
		}

		setnameForGUI(retName);
		return retName;
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}



	/**
	 * Gives each static property the implementation class of this item: the class name comes from
	 * getAPClassName and is loaded with Class.forName, then every property's init receives it. An
	 * empty property list does nothing; a missing or unloadable class pushes a message and leaves
	 * all properties uninitialised.
	 */
	public void initProperties()
	{
	    try
	    {
		String className = null;
		PcItemProperty p;
		ListSet itemPropList = getITEM_PROPERTYs();


		if(!itemPropList.isEmpty())
		{

		    className = getAPClassName();
		    if(className == null)
		    {
			IlMessage msg = new IlMessage(1079);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		    }
		    Class cls;
		    try {
			cls = Class.forName(className);
		    } catch(Exception e) {
			IlMessage msg = new IlMessage(1079);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		    }
		    Iterator ipItr = itemPropList.iterator();
		    while (ipItr.hasNext())
		    {
			p = (PcItemProperty)ipItr.next();
			p.init(cls);
		    }
		}

	    }catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	    }
	}

	/**
	 * For CO items the class name is the implemented component name of the PcComponentDefinition;
	 * every other type is mapped by ApClassName.getAPComponentNameByType.
	 */
	public String getAPClassName()
	{
	    // return the right AP classname for a given oms catalogItem
	    try {
		CatalogItemTypeTP.CatalogItemType itemType = getItemTypeVal();
		String className = null;

		if(itemType == CatalogItemTypeTP.CO)
		    className = Utils.strCast(((PcComponentDefinition)this).getImplementedComponentNameVal());
		else
		    className = ApClassName.getAPComponentNameByType(itemType);

		return className;

	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}

	public boolean getIsConstantVal()
	{
	    try {
		return getisConstant();
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return false;
	    }
	}

	public void setIsConstantVal(boolean newval)
	{
	    try {
		setisConstant(newval);
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	    }
	}

	/**
	 * Appends the current version string to objName and looks for an in-memory item first.
	 * Otherwise the name is split into cid and version with Pcfilter.objectName3KeysPT and
	 * PCCatalogItemByKey runs with the cid twice and the version. When no item is found, an error
	 * is logged and pushed with the cid and version parsed, or null and the sentinel if parsing
	 * failed.
	 */
	public static PcCatalogItem getCatalogItemByObjectName(String objName)
	{
	    try {
		PcCatalogItem catalogItem = null;
		List objList                  = Collections.EMPTY_LIST;
		IlQuery query                = null;
		String cid                    = null;
		int pcVersion                 = -2147483647;

		if (objName != null) {
		    objName = objName + VersionManager.ms_currentVersionIdString;
		    catalogItem = (PcCatalogItem) Uti.isMem("mellano.oms.pc.PcCatalogItem", objName);
		    if (catalogItem == null) {
			IlQueryHolder queryH = new IlQueryHolder(query);
			IlQuery.getTheQuery("PCCatalogItemByKey", queryH);
			query = (IlQuery)queryH.value;

			// match and getParen both work on state held in the shared pattern object, so they run
			// together under its lock.
			synchronized (Pcfilter.objectName3KeysPT) {
			if (Pcfilter.objectName3KeysPT.match(objName)){
			    cid = Pcfilter.objectName3KeysPT.getParen(1);
			    String tmpStr = Pcfilter.objectName3KeysPT.getParen(2);
			    if (tmpStr == null) {
				pcVersion = -2147483647;
			    } else{
				pcVersion = Integer.valueOf(tmpStr).intValue();
			    }
			}
			}

			// The query runs only when a cid and a version were parsed; otherwise catalogItem
			// stays null and the error path below runs.
			if (query != null && cid != null && pcVersion != -2147483647) {
			    StringHolder cidH = new StringHolder(cid);
			    IntegerHolder pcVersionH = new IntegerHolder(pcVersion);
			    query.addParameter(cidH);
			    query.addParameter(cidH);
			    query.addParameter(pcVersionH);

			    objList = new TypedList(Object.class);
			    query.executeQuery(objList);

			    if (!objList.isEmpty()) {
				catalogItem = (PcCatalogItem)objList.get(0);
			    }//end if
			}//end if
		    }//end if
		}//end if
		if (catalogItem == null) {
		    _log.error("PCCatalogItem:getCatalogItemByObjectName() - Catalog item is null :: For Object Name: " + objName + ", pcVersion :" + pcVersion + ",cid :" + cid);
		    pushErrorMsg(cid, pcVersion, -2147483647, 2);
		}
		return catalogItem;

	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}

	// This function returns the charge events of the given charge relation when its child is this item.
	public mellano.epi.util.ListSet getChargeEvents(String iRelationName)
	{
	    try {
		ChargeRelation relationName = null;
		ListSet chargeEventSet = new TypedListSet(PcChargeEvent.class);
		ListSet chargeEvents = null;
		if (iRelationName != null && !iRelationName.equals("")){
		    relationName = (ChargeRelation)Uti.getOrCreateMem("mellano.oms.pc.ChargeRelation", iRelationName);
		}
		if(relationName != null && relationName.getCHILDVal().getCIdVal().equals(getCIdVal())) {
		    chargeEvents = new TypedListSet(PcChargeEvent.class, relationName.getCHARGE_EVENTsVal());

		    if(Ilinitializer.getSortDomainValidValues()){
			chargeEvents = Utils.sort(chargeEvents, new java.util.Comparator(){
			    public int compare(Object obj1, Object obj2){
				return PcChargeEvent.compareChargeEvents((PcChargeEvent)obj1, (PcChargeEvent)obj2);
			    } // end compare
			});
		    }
		    chargeEventSet = new ProtectableListSet(chargeEvents);
		}
		return chargeEventSet;
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}

	// Where clause for the salable items: offers, and items that are children of relations
	// reachable from an offer through up to four relation levels
	public static String getWhereClauseForAllSalModeItems(int iVersionId)
	{
	    try {
		return "item.IS_DELETED = '0' AND( PCVERSION_ID = ( SELECT MAX(PCVERSION_ID) FROM TBCATALOG_ITEM WHERE item.CID  = " +
		"TBCATALOG_ITEM.CID and   TBCATALOG_ITEM.PCVERSION_ID <= "+Utils.strCast(iVersionId)+") )  and " +
		"(" +
		"(item.ITEM_TYPE='OF' )" +
		"OR   " +
		"EXISTs (SELECT /*+index(rel1,tbrelation_2ix) */'1' FROM TBRELATION rel1 WHERE  rel1.IS_DELETED='0' AND rel1.CHILD_ID=item.CID AND " +
		"PCVERSION_ID=(SELECT MAX( PCVERSION_ID) FROM TBCATALOG_ITEM WHERE TBCATALOG_ITEM.CID=rel1.ROOT_CID AND " +
		"PCVERSION_ID<="+Utils.strCast(iVersionId)+") AND  " +
		"(  " +
		"(rel1.PARENT_ITEM_TYPE  ='OF' AND  rel1.CHILD_ITEM_TYPE<>'OF' ) " +
		"OR " +
		"EXISTs (SELECT /*+index(rel2,tbrelation_2ix) */'1' FROM TBRELATION rel2 WHERE  rel2.CHILD_ID = rel1.ROOT_CID AND " +
		"rel2.IS_DELETED = '0' AND " +
		"PCVERSION_ID=(SELECT MAX( PCVERSION_ID) FROM TBCATALOG_ITEM WHERE TBCATALOG_ITEM.CID=rel2.ROOT_CID AND " +
		"PCVERSION_ID<="+Utils.strCast(iVersionId)+")  AND " +
		"(   " +
		"( rel2.PARENT_ITEM_TYPE='OF' AND " +
			"rel2.CHILD_ITEM_TYPE  <> 'OF' ) " +
		"OR " +
		"EXISTs (SELECT /*+index(rel3,tbrelation_2ix) */ '1' FROM TBRELATION rel3 WHERE  rel3.CHILD_ID=rel2.ROOT_CID AND " +
		"rel3.IS_DELETED='0' AND " +
		"PCVERSION_ID=(SELECT MAX( PCVERSION_ID) FROM TBCATALOG_ITEM WHERE TBCATALOG_ITEM.CID=rel3.ROOT_CID AND " +
		"PCVERSION_ID<="+Utils.strCast(iVersionId)+")  AND " +
		"(   " +
		"(rel3.CHILD_ITEM_TYPE = 'PR' ) " +
		"OR " +
		"EXISTs (SELECT /*+index(rel4,tbrelation_2ix) */ '1' FROM TBRELATION rel4 WHERE  rel4.CHILD_ITEM_TYPE='PR' AND " +
		"rel4.CHILD_ID=rel3.ROOT_CID AND " +
		"rel4.IS_DELETED='0' AND " +
		"PCVERSION_ID=(SELECT MAX( PCVERSION_ID) FROM TBCATALOG_ITEM WHERE TBCATALOG_ITEM.CID=rel4.ROOT_CID AND " +
		"PCVERSION_ID<="+Utils.strCast(iVersionId)+") ) ))))))) ";
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}


	// The where clause filters the relevant relations and takes the latest version for each relation root CID.
	// ---- Input: true: get relation TO child; false: get relation TO parent.
	public ListSet getRelationsByNativeQuery(boolean i_relToChild)
	{
	    // Reads relations in which this item is the child (true) or the parent (false), keeping,
	    // per root cid, only the newest version not above the specified or working version, and
	    // only non-deleted relations with a positive maximum quantity. A specific version uses the
	    // tmpPCRelationByCidAndMaxVersion query and sets the session's m_CurrentSpecificVersion.
	    // The results are then passed to createMaxVerObjects before being returned.
	    NativeQuery query          = null;
	    StringBuilder whereClauseBuilder	  = new StringBuilder();
	    String queryName = null;
	    List objList                = new ArrayList();
	    int  versionId              = -2147483647;

	    versionId = getspecifiedVersionId();
	    if (versionId== -2147483647) {
		versionId = VersionManager.ms_PcVersionId;
		queryName = "PCgetAllRelations";
	    } else {
		IlSession.getSession().m_CurrentSpecificVersion = Utils.strCast(versionId);
		queryName = "tmpPCRelationByCidAndMaxVersion";
	    }

	    if(i_relToChild) whereClauseBuilder.append(" rel1.CHILD_ID = %s AND ");
	    else whereClauseBuilder.append(" rel1.PARENT_ID = %s AND ");

	    whereClauseBuilder.append(" rel1.is_deleted = '0' AND rel1.maximum_quantity > 0 AND rel1.pcversion_id = tbcatalog_max.pcversion_id AND rel1.root_cid = tbcatalog_max.cid");

	    IlQueryHolder queryH = new IlQueryHolder(query);
	    IlQuery.getTheQuery(queryName, queryH);
	    query = (NativeQuery)queryH.value;

	    if (query != null) {
		// The where clause has one %s for the cid, and the WITH text has one for the version bound
		// separately through addWithParameter.
		query.setwhereClause(whereClauseBuilder.toString());
		query.addParameter(getCIdVal());
	   	query.setWith("WITH tbcatalog_max AS (SELECT * FROM (SELECT cid, pcversion_id, "+
				    "ROW_NUMBER () OVER (PARTITION BY cid ORDER BY pcversion_id DESC) rn "+
				    "FROM tbcatalog_item WHERE pcversion_id <= %s) "+
				    "WHERE rn = 1)");

		query.addWithParameter(Integer.valueOf(versionId));
		// The CTE name is registered as a table so the where clause can refer to tbcatalog_max.
		query.addTableName("tbcatalog_max");

		query.sethint(" leading (tbcatalog_max rel1) use_nl (tbcatalog_max rel1)");

		ListHolder h = new ListHolder(objList);
		Queryagent.executeAndValidateQuery(query, queryName, h);
		objList = h.value;
	    }

	    // Runs even when the query was not found, in which case the list is empty and nothing is
	    // registered.
	    createMaxVerObjects(i_relToChild, objList);

	    ListSet retVal;
	    if (!objList.isEmpty()) {
	      retVal = new TypedListSet(Relation.class);
	      retVal.addAll(objList);
	    } else{
	      retVal = EpiCollections.EMPTY_LISTSET;
	    }

	    return retVal;
	}

	/**
	 * Passes when each non-null relation argument carries this item's specified version; a
	 * mismatch is logged at info level and returns false. Null arguments are not checked.
	 */
	protected boolean isValidCallOnSpecificVer(Relation i_rootRelation, Relation i_previousRelation) {
	    if ((i_rootRelation!=null && i_rootRelation.getSpecifiedVersionIdVal() != getspecifiedVersionId()) ||
		(i_previousRelation!=null && i_previousRelation.getSpecifiedVersionIdVal() != getspecifiedVersionId())) {
		    _log.info("Invalid call on specific version - the specific version of input root " +
		    " relation and input previous relation must be the same as this item specific version.    Details: input root relation specific version id = "+
		    (i_rootRelation==null?"null":String.valueOf(i_rootRelation.getSpecifiedVersionIdVal()))+" , root relation object = "+i_rootRelation+" , input previous relation specific version id = "+
		    (i_previousRelation==null?"null":String.valueOf(i_previousRelation.getSpecifiedVersionIdVal()))+" , previous relation object = "+i_previousRelation+" ,  this specific version id - "+
		    getspecifiedVersionId()+" , this item object - "+this+" .");
		return false;
    }
		return true;
	}


	// ---- Input: true: get relation TO child; false: get relation TO parent.
	protected void createMaxVerObjects(boolean i_relToChild, List i_relSet) {

	    // register the max version for all the relations
	    Relation relation = null;
	    // Registers each relation's version as its max version: keyed by relation id, or by
	    // "relationId__specific" when this item has a specific version. In the specific case the
	    // relation is also stamped with that version and wired to this item as child or parent,
	    // and as root item when its parent id equals its root id.
	    String maxVerKey = null;
	    int  versFromDB = -2147483647;
	    for ( Iterator it = i_relSet.iterator( );  it.hasNext( );) {
		relation = (Relation)it.next();
		if (getspecifiedVersionId()!=-2147483647) {
		    maxVerKey = relation.getRelationIdVal() + "__"+Utils.strCast(getspecifiedVersionId());
		    relation.setSpecifiedVersionIdVal(getspecifiedVersionId());
		    if(i_relToChild) relation.setCHILDVal(this);
		    else {
			relation.setPARENTVal(this);
			if (relation.getparentId().equals(relation.getrootId())) {
			    relation.setROOT_ITEMVal(this);
			}
		    }
		}
		else   maxVerKey = relation.getRelationIdVal();

		versFromDB  = relation.getVersionIdVal();
		Queryagent.putRelationMaxVersion(maxVerKey, versFromDB);
	    }
	} // end createMaxVerObjects



    // ----------------------------------------------------------------------------------------
    // Function:     PcCatalogItem::getRulesByNativeQuery
    // Description:  This function gets the relevant rules of the given catalog item
    //				    from the data base: the item's own rules and, for non offers, the rules
    //				of the context items in the relevant version.
    // Returns:      retVal
    //-----------------------------------------------------------------------------------------
	public ListSet getRulesByNativeQuery(CatalogItemTypeTP.CatalogItemType i_itemType)
	{
	    // Reads this item's active rules: those without a context at this item's DB version, and
	    // for non-OF items also rules whose context is an item at that item's newest version not
	    // above the specified or working version. The static sales-channel filter is appended.
	    // Placeholders are bound in order: cid, item version, then the system version for non-OF
	    // items only. Example: a CO item C at version 3 with working version 10 binds C, 3, 10; an
	    // OF item binds only C, 3.
	    NativeQuery query          = null;
	    String whereClause          = null;
	    List objList                = new ArrayList();
	    int  sysVersionId           = -2147483647;
	    int  itemVersionId          = -2147483647;
	    String queryName = "PCEXPRESSIONByKey";
	    itemVersionId = getVersionIdVal(); // DB version
	    sysVersionId = getspecifiedVersionId();
	    if (sysVersionId == -2147483647) {
		sysVersionId = VersionManager.ms_PcVersionId;
	    }

	    whereClause = " IS_ACTIVE != '0' AND REFID = %s AND REF_TYPE = 'IT' AND (( PCVERSION_ID = %s AND CONTEXT IS NULL ) "; //(1)
	    if(i_itemType == CatalogItemTypeTP.OF)  { // Offer rules
		whereClause = whereClause + " ) ";
	     }else {
		 // ---- Rules with a context, in the latest version of the context item
		 whereClause = whereClause + " OR  ( CONTEXT IS NOT NULL\tAND PCVERSION_ID = ( SELECT MAX(PCVERSION_ID) FROM TBCATALOG_ITEM WHERE " +
			                                          "CONTEXT = TBCATALOG_ITEM.CID AND  TBCATALOG_ITEM.PCVERSION_ID <= %s))) "; // (2)
	    }
	    // sales channels filter
	    whereClause = whereClause + regex;

	    IlQueryHolder queryH = new IlQueryHolder(query);
	    IlQuery.getTheQuery(queryName, queryH);
	    query = (NativeQuery)queryH.value;


	    if (query != null) {
		query.setwhereClause(whereClause);
		query.addParameter(getCIdVal());
		query.addParameter(Integer.valueOf(itemVersionId));
		if (i_itemType != CatalogItemTypeTP.OF) {
		    query.addParameter(Integer.valueOf(sysVersionId));
		}
		ListHolder h = new ListHolder(objList);
		Queryagent.executeAndValidateQuery(query, queryName, h);
		objList = h.value;

	    }
		ListSet retVal;

	    if (!objList.isEmpty()) {
		retVal = new TypedListSet(PcExpression.class); //ListSet
		retVal.addAll(objList);
	    } else{
		retVal = EpiCollections.EMPTY_LISTSET;
	    }

	  return retVal;
	}




	/**
	 * Plain field, not among the abstract persistent attributes; the accessors below are
	 * synchronized on the item.
	 */
	private String xmlName = null;
	public static final String atch$getDispCategoryList$Signature = "mellano.oms.pc.DispCategory[] getDispCategoryList()";
	public static final String atch$dynBillProps$ElementType = "mellano.oms.pc.PcDynBillProp";

	public synchronized  java.lang.String getXmlName() {
	    return xmlName;
	}

	public synchronized  void setXmlName(java.lang.String name) {
	    xmlName=name;
	}



	/**
	 * Flattens the display categories that DispCategory.createDispsByPcCategory produces for each
	 * of this item's categories, in category order.
	 */
	public java.util.List getDispCategoryList() {
	    try {
		java.util.List allDispCategories = new java.util.ArrayList();
		ListSet pcCategories = getPcCATEGORY_ListSetVal(); //get all pccategory of PCitem

		Iterator it = pcCategories.iterator();
		while (it.hasNext()) {
		    PcCategory pcCat = (PcCategory)it.next();
		    java.util.List dispCategories = DispCategory.createDispsByPcCategory(pcCat);
		    allDispCategories.addAll(dispCategories);
		}
		return allDispCategories;
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }
	}



	/**
	 * This function calculates and returns the promote/discount period according to its frequency.
	 *@param promoteInterval - promoteInterval code.
	 *@param promoteDuration - promoteDuration.
	 *@return String that presents the period of time according to input params
	 */
	public static java.lang.String getPromotionPeriodCommon(String promoteInterval, int promoteDuration)
	{
	    // Formats a promotion period as "<duration> <interval text>". A duration of exactly 1
	    // decodes the interval code as a SingleChargeFrequency, any other duration as a
	    // MultiChargeFrequency, each in the session locale. Example: duration 3 with code X gives
	    // "3 " followed by the decode of X in MultiChargeFrequency. An unknown code fails in
	    // getDecode, which the catch turns into null.
	    try {
		java.lang.String strpromotionPeriod = null;
		String promoteIntervalDecode = null;
		if (promoteDuration==1){
		    mellano.oms.infra.domains.SingleChargeFrequencyTP.SingleChargeFrequency ccf = (mellano.oms.infra.domains.SingleChargeFrequencyTP.SingleChargeFrequency)mellano.oms.infra.domains.SingleChargeFrequencyTP.findByCode(mellano.oms.infra.domains.SingleChargeFrequencyTP.SingleChargeFrequency.class, promoteInterval);
		    promoteIntervalDecode = ccf.getDecode(IlSession.getSession().getLocale());
		}else{
		    mellano.oms.infra.domains.MultiChargeFrequencyTP.MultiChargeFrequency mcf = (mellano.oms.infra.domains.MultiChargeFrequencyTP.MultiChargeFrequency)mellano.oms.infra.domains.MultiChargeFrequencyTP.findByCode(mellano.oms.infra.domains.MultiChargeFrequencyTP.MultiChargeFrequency.class, promoteInterval);
		    promoteIntervalDecode = mcf.getDecode(IlSession.getSession().getLocale());
		}

		strpromotionPeriod = String.valueOf(promoteDuration) + " " + promoteIntervalDecode;
		return strpromotionPeriod;
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}

	public abstract java.util.List getdynBillProps();
	public abstract void setdynBillProps( java.util.List newval);

	/**
	 * Returns null rather than an empty list on failure, so callers iterating the result must
	 * check for null.
	 */
	public java.util.List getDynBillPropsVal() {
	    try{
		return getdynBillProps();
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}
	/**
	 * Reports the outcome as ErrorCode.successCN or errorCN in addition to the pushed message.
	 */
	public mellano.oms.infra.ErrorCode setDynBillPropsVal(java.util.List val) {
	    try {
		setdynBillProps(val);
		return mellano.oms.infra.ErrorCode.successCN;
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return mellano.oms.infra.ErrorCode.errorCN;
	    }
	}

	public abstract boolean adddynBillProps(mellano.oms.pc.PcDynBillProp b);
	public abstract boolean removedynBillProps(mellano.oms.pc.PcDynBillProp b);

	/**
	 * Returns null at this level.
	 */
	public PcCatalogItem getOfferOfSellableItem(){
	    return null;
	}

	/**
	 * Returns the item categories matching at least one search condition; the inner break stops at
	 * the first match so a category is added once. An empty condition list gives an empty list; a
	 * null item-category list gives null.
	 */
	public java.util.List<ItemCategory> getMatchedItemCategories(java.util.List<ItemCategory.SearchByCategoriesCondition> searchConditionsList)
	{
		java.util.List<ItemCategory> returnList = null;
		java.util.List itemCatsList = getITEM_CATEGORYsVal();
		if ((itemCatsList != null)){
			returnList = new java.util.ArrayList<ItemCategory>();
			ItemCategory itemCat;
			for(Iterator it = itemCatsList.iterator(); it.hasNext(); ){
				itemCat = (ItemCategory)it.next();
				for (ItemCategory.SearchByCategoriesCondition searchCondition : searchConditionsList){
					if(itemCat.isMatchingSearchCondition(searchCondition)){
						returnList.add(itemCat);
						break;
					}
				}

			}
		}
		return 	returnList;
	}

	/**
	 * Lazily filled target list; volatile so a list assigned by one thread is seen complete by
	 * others. Concurrent first calls may each build a list, and the last assignment is kept.
	 */
	volatile java.util.List<PcCatalogItem> targetItemsList = null;
	private static final String GET_TARGET_ITEMS_BY_SOURCE_KEY_AND_WORKING_VERSION =  "GetTargetItemsBySourceKeyAndWorkingVersion";

	/**
	 * Builds the target items once: GetTargetItemsBySourceKeyAndWorkingVersion runs with this cid,
	 * this version and the working version, and each returned relation's target cid is resolved
	 * with getCatalogItemByKey, skipping targets not found or deleted. A failing query pushes a
	 * message and still proceeds with whatever list it has.
	 */
	public java.util.List<PcCatalogItem> getTargetCatalogItems(){
	    if (targetItemsList == null){
		java.util.List<PcCatalogItem> newTargetItems = new java.util.ArrayList<PcCatalogItem>();

		IlQueryHolder targetItemQueryH = new IlQueryHolder() ;
		if (IlQuery.getTheQuery(GET_TARGET_ITEMS_BY_SOURCE_KEY_AND_WORKING_VERSION, targetItemQueryH) !=  ErrorCode.successCN)
		    {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(725, GET_TARGET_ITEMS_BY_SOURCE_KEY_AND_WORKING_VERSION);
			IlSession.getSession().getMessageStack().push(msg);
		    }

		NativeQuery targetItemQuery = (NativeQuery)targetItemQueryH.value;
		java.lang.String srcOfferCID = getCIdVal();
		Integer versionId = getVersionIdVal();
		targetItemQuery.addParameter(srcOfferCID);
		targetItemQuery.addParameter(versionId);
		targetItemQuery.addParameter(VersionManager.ms_PcVersionId);

		java.util.List<PcItemToItemRelation> targetItems2ItemsList = new java.util.ArrayList<PcItemToItemRelation>();

		 if(targetItemQuery.executeQuery(targetItems2ItemsList) != ErrorCode.successCN){
		    mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(725, GET_TARGET_ITEMS_BY_SOURCE_KEY_AND_WORKING_VERSION);
		    IlSession.getSession().getMessageStack().push(msg);
		  }

		PcCatalogItem targetItem = null;
		for (PcItemToItemRelation i2iRel:targetItems2ItemsList){
		    targetItem = PcCatalogItem.getCatalogItemByKey(i2iRel.getTargetCIDVal());
		    if (targetItem != null){
			newTargetItems.add(targetItem);
		    }
		}
		targetItemsList = newTargetItems;

	    }
	    return targetItemsList;
	}

	/**
	 * Membership test against getTargetCatalogItems; a null candidate is never related.
	 */
	public boolean isRelatedTo(PcCatalogItem possibleTarget){
	    java.util.List<PcCatalogItem> targetsList = getTargetCatalogItems();
	    if (possibleTarget != null && targetsList.contains(possibleTarget))	return true;
	    else return false;

	}

    	/**
    	 * First date of the given context, or null when the context is null or absent.
    	 */
    	public Dates getDatesByContext(DateContextTP.DateContext iContext)
    	{
    	    if (iContext == null) return null;
	    ListSet dates = getDATEs();
	    Dates d;
	    Iterator it;


	    it = dates.iterator();

	    while(it.hasNext()){
		d = (Dates) it.next();
		if(iContext==d.getDateContextVal()){
		    return d;
		}
	    }
	    return null;
	}

	/**
	  * This function returns the list of documents associated with at least one of the given channels.
	  */
	public ListSet getDocumments4Channels(java.util.List paramChannelsCodes)
	{
	    // Documents from getDOCUMENTsVal that share at least one channel code with the given list;
	    // an empty code list returns no documents.
	    ListSet docs4Channels = new UniqueList();
	    PcDocument doc;

	    ListSet documents = getDOCUMENTsVal();

	    if (documents == null) return docs4Channels;

	    for(Iterator itr_doc = documents.iterator(); itr_doc.hasNext();){
	      doc =	(PcDocument)itr_doc.next();
	      if(containsAtLeastOneSalesChannelsCode(doc.getChannelsCodesVal(),paramChannelsCodes))
	         docs4Channels.add(doc);
	    }

	    return docs4Channels;
	}


	/**
	 * True as soon as any element of second is found in first; an empty second list gives false.
	 */
	private static boolean containsAtLeastOneSalesChannelsCode(java.util.List first, java.util.List second)
	{
	    boolean result=false;
	    String toCheck;
	    for (Iterator itSecond = second.iterator(); itSecond.hasNext();) {
		toCheck = (String)itSecond.next();
		if (first.contains(toCheck))     {
		    result=true;
		    break;
		}
	    }
	    return result;
	}

		/**
		*
		*	This method returns the highest relevant version of the pcCatalogItem.
		*	If no max version is registered for the cid, the version of this item is returned.
		*
		*/
	private int getMaxRelevantPcVersion() {
		// Reads the cached max version for the cid and falls back to this item's version, with a
		// warning, when none is cached.
		int maxRelevantPcVersion = this.getversionId();
		String objName = Utils.strCast(getCIdVal() + "__" + "PCItem");
		Integer maxVer = Queryagent.getCatalogItemMaxVersion (getCIdVal());
		if (maxVer != null) {
			maxRelevantPcVersion = maxVer.intValue();
		} else {
			_log.warning("PcCatalogItem.getMaxRelevantPcVersion() - failed to retrieve ItemMaxVer for objName = " + objName);
		}
		return maxRelevantPcVersion;
	}


	/**
	 * Cached result of isReferenceCatalogItem; null means not yet computed.
	 */
	protected Boolean isReferenceCatalogItem = null;
	/**
	 * Prefix for the multi-column IN list built by getNamesByCatalogIDsAndVersions.
	 */
	private static final String CID_PCVERSION_IN_EXP = " AND (CID, PCVERSION_ID) IN (";

	static {
	    // Builds the sales-channel filter used by getRulesByNativeQuery: a rule passes when
	    // SALES_CHANNELS_IND is A, or it is S and one configured code appears in sales_channels at
	    // the start, middle or end of the comma list or as the whole value. Example: codes [X1,
	    // X2] give one group of four tests per code joined by OR. With no configured codes the
	    // filter stays empty.
	    regex = "";
	    List channelCodes = PCInitializer.getSalesChannelToLoad();
	    if (channelCodes != null && !channelCodes.isEmpty()) {
		regex = regex + " AND (SALES_CHANNELS_IND = 'A' OR (SALES_CHANNELS_IND = 'S' AND (";
		Iterator channelItr = channelCodes.iterator();
		while (channelItr.hasNext()) {
		    String code = (String) channelItr.next();
		    regex = regex + "((REGEXP_LIKE (sales_channels, '^" + code + ",') OR REGEXP_LIKE (sales_channels, ',"
			    + code + ",') OR REGEXP_LIKE (sales_channels, '," + code + "$') OR sales_channels = '" + code
			    + "'))";
		    if (channelItr.hasNext()) {
			regex = regex + " OR ";
		    }
		}
		regex = regex + "))) ";
	    }
	}

	// The result is computed once from the dynamic bill property that identifies reference items
	public boolean isReferenceCatalogItem(){
	    // Looks for the first dynamic bill property named by
	    // PCInitializer.getReferenceCatalogItemIdentifier; the item is a reference item when that
	    // property's value is among the equipment indicator valid values. The loop stops at that
	    // first named property even when its value is null, and any result not set becomes FALSE,
	    // so the scan runs once per item.
	    if (isReferenceCatalogItem == null){
		for (PcDynBillProp prop : (List<PcDynBillProp>) getDynBillPropsVal()){
		    if (!prop.getpropertyName().equals(PCInitializer.getReferenceCatalogItemIdentifier())){
			continue;
		    }
		    if (prop.getValueVal() != null){
			isReferenceCatalogItem = PCInitializer.getEquipmentIndicatorValidValues().contains(prop.getValueVal());
		    }
		    break;
		}
		if (isReferenceCatalogItem == null){
		    isReferenceCatalogItem = Boolean.FALSE;
		}
	    }
	    return isReferenceCatalogItem;

	}

	/**
	 * Returns the value of the first property with the given name and a non-empty value; later
	 * properties with the same name are not considered, and null means none qualified.
	 */
	public String getDynBillPropValueByName(String propertyName){
	    for (Iterator it = this.getDynBillPropsVal().iterator();it.hasNext();){
		PcDynBillProp  prop = (PcDynBillProp )it.next();
		if (prop.getPropertyNameVal().equals(propertyName) && Utils.isNotEmpty(prop.getValueVal())){
		    return prop.getValueVal();
		}
	    }
	    return null;
    }

	/**
	 * Reads names for (cid, version) pairs given as "cid__version" strings. The language is bound
	 * first, then each pair adds "(%s,%s)" to an IN list appended to the query's own where clause,
	 * binding cid then version. Example: ["C1__4", "C2__9"] appends " AND (CID, PCVERSION_ID) IN
	 * ((%s,%s),(%s,%s))" with parameters language, C1, 4, C2, 9.
	 */
	public static List<PcName> getNamesByCatalogIDsAndVersions(List<String> idAndVerList, String language){
		IlQueryHolder queryH = new IlQueryHolder();
		IlQuery.getTheQuery("GetNamesByCatalogIDsAndVersions", queryH);
		IlQuery query= queryH.value;
		query.addParameter(language);

		boolean isFirst = true;
		StringBuilder buf = new StringBuilder(CID_PCVERSION_IN_EXP);
		for (String idAndVer : idAndVerList) {
			String[] arr = idAndVer.split("__");
			if (!isFirst){
				buf.append(",");
			}
			buf.append("(%s,%s)");
			query.addParameter(arr[0]);
			query.addParameter(arr[1]);
			isFirst = false;


		}
		buf.append(")");
		String whereClause = query.getwhereClause() + buf.toString();
		query.setwhereClause(whereClause);

		List<PcName> pcNames = new ArrayList<PcName>();
		query.executeQuery(pcNames);

		return pcNames;


	}




}
