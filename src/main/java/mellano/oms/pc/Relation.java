package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.EpiRuntimeException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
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
import mellano.oms.apcore.rule_services.rules.RulesParameters;
import mellano.oms.customizeproxies.RelationExpression;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AbsADAmendModeTP;
import mellano.oms.infra.domains.AbsADRedoModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.RuleExpTypeTP;
import mellano.oms.infra.domains.RuleTypeTP;
import mellano.oms.infra.domains.dynamic.DynADOrderModeTP;
import mellano.oms.osact.foundation.OmsalesChannelRef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Relation extends IlEntity implements Persistent, NonTransactional, Serializable, OnCreate, UsesCachePermanentObjectCache, PcChannelInterface, RulesContainerInterface, OptimizedMemory{

	public static final String atch$Relation$NoTransaction = "yes";
	public static final String atch$Relation$PrimaryKey = "ObjName";

	/**
	 * Attribute handles resolved once at class load through Utils.requireAttribute; getPARENTVal,
	 * getCHILDVal and getROOT_ITEMVal pass them to isDetermined to decide whether the reference
	 * still has to be fetched from its stored id.
	 */
	private static final Attribute _PARENT = Utils.requireAttribute(Relation.class, "PARENT");

	private static final Attribute _CHILD = Utils.requireAttribute(Relation.class, "CHILD");

	private static final Attribute _ROOT_ITEM = Utils.requireAttribute(Relation.class, "ROOT_ITEM");

	// cache of display properties by lookup key; NULL_DISPLAY_PROP marks keys known to have no match
	private static Map<String,PcItemDisplayProp> keys = new ConcurrentHashMap<String,PcItemDisplayProp> ();
	/**
	 * Shared miss marker for the keys cache, created by init as a temporary PcItemDisplayProp and
	 * compared by identity. init must run before any display-property lookup: while this is still
	 * null, a missing cache entry (null) equals it, so the candidate search is skipped and the
	 * lookup returns null without trying any name.
	 */
	private static PcItemDisplayProp NULL_DISPLAY_PROP;

	/**
	 * Common table expression that keeps, for each catalog item cid, only the row with the highest
	 * pcversion_id not above the bound: ROW_NUMBER ranks each cid's versions newest first and rn =
	 * 1 keeps the top one. getRelations replaces every %s with VersionManager.ms_PcVersionId; for
	 * one cid with versions 3, 5 and 8 and a bound of 6, tmp holds the version 5 row.
	 */
	private static String WITH_TEMP_CLAUSE = 	"WITH tmp AS "
			+ "(SELECT * "
			+ "FROM (SELECT /*+ index_ffs (tbcatalog_item tbcatalog_item_pk) */ "
			+ "cid, pcversion_id, "
			+ "ROW_NUMBER () OVER "
			+ "(PARTITION BY cid ORDER BY pcversion_id DESC) rn "
			+ "FROM tbcatalog_item "
			+ "WHERE pcversion_id < = %s) "
			+ "WHERE rn = 1)"; 

	/**
	 * Optimizer hint text for the maxVersionCN load: result caching for the query, tmp as the
	 * leading table, and a hash join between tmp and rel1.
	 */
	private static String RESULT_CACHE_HINT= " RESULT_CACHE "+
			"leading (tmp rel1) " +
			"use_hash (tmp rel1)";

	/**
	 * Where clause for the maxVersionCN load; getRelations replaces %s with 0 for is_deleted. The
	 * join on root_cid and pcversion_id keeps only relations stored under their root item's newest
	 * version within the bound, so each relation comes from that single version.
	 */
	private static String WHERE_CLAUSE_FOR_PCGetAllRelations =				   "rel1.is_deleted = %s "
			+ "AND rel1.root_cid = tmp.cid "
			+ "AND rel1.pcversion_id = tmp.pcversion_id";

	/**
	 * Returns the class-wide static cache, so an entry written while one relation is searched is
	 * seen by every other relation that builds the same lookup key.
	 */
	private Map<String,PcItemDisplayProp> keysMap(){
		return keys;
	}

	/**
	 * Creates NULL_DISPLAY_PROP. A DataManagerException is logged and rethrown as
	 * EpiRuntimeException, so the caller sees the failure instead of continuing with a null
	 * marker.
	 */
	static void init(){
		try{
			NULL_DISPLAY_PROP=(PcItemDisplayProp)DataManagerFactory.get().createTemporary(PcItemDisplayProp.class);
		}
		catch (DataManagerException e) { 
			log.error(e.getLocalizedMessage(), e); 
			throw new EpiRuntimeException(e.getLocalizedMessage(), e); 
		}
	}

	/**
	 * init refers to log although it is declared further down; this works because init is a
	 * method, and log is assigned during class initialisation before any call to init can run.
	 */
	private static Log log = LogManagerFactory.get().find(Relation.class);

	/**
	 * Element class names of the collection attributes, kept as plain strings.
	 */
	public static final String atch$SOURCE_ITEMs$ElementType = "mellano.oms.pc.SourceItem";
	public static final String atch$RELATION_PROPERTYs$ElementType = "mellano.oms.pc.RelationProperty";
	public static final String atch$m_RELATION_DYN_PROPERTYs$ElementType = "mellano.oms.pc.RelationProperty";

	/**
	* returns all Relation objects
	*/
	public static ListSet getAllObjects()
	{
		// Uti.getCachedObjects fills the UniqueList with every cached object of Relation or of any
		// of its subclasses.
		ListSet retVal = new UniqueList();
		Uti.getCachedObjects(Relation.class, retVal);

		// we should get only class Relation objects
		// while the cache is returning derived objects too
		Iterator it = retVal.iterator();
		while(it.hasNext())
		{
			Object obj = it.next();
			// Relation is abstract, so every cached object belongs to a subclass; objects whose
			// class extends Relation directly are kept and objects whose class extends a further
			// subclass are removed. getAllFamilyObjects returns the same cache contents without
			// this filter.
			if(obj.getClass().getSuperclass() != Relation.class)
				it.remove();
		}
		return(retVal);
	}

	/**
	* returns all Relation family objects (including subclasses)
	*/
	public static ListSet getAllFamilyObjects()
	{
		ListSet retVal = new UniqueList();
		Uti.getCachedObjects(Relation.class, retVal);
		return(retVal);
	}

	/**
	 * Finds a Relation object by its primary key (object name).
	 *
	 * @param pk
	 * @return IlEntity ( Relation )
	 */
	public static IlEntity find(String pk) {
		// Looks the relation up by primary key through the data manager; the result is typed as
		// IlEntity, so callers cast it to Relation themselves.
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(Relation.class, pk);
	}

	/**
	  * Creates a new persistent Relation object with the given primary key.
	  *
	  * @param pk
	  * @return IlEntity ( Relation )
	  */
	public static IlEntity create(String pk) 
		throws DataManagerException {
		// Unlike most methods in this class, a DataManagerException here is passed to the caller
		// instead of being turned into a message on the session stack.
		return (IlEntity) DataManagerFactory.get().create(Relation.class, pk); 
	 }

	/**
	 * Runs after the framework creates an instance; super.onCreate comes first. The max, previous
	 * and specified version ids start at -2147483647, which the version lookups treat as unset and
	 * pushErrorMsg reports as Null. SortedExpressions and removeDeletedRefine start false, so
	 * getExpressionsVal and getREFINED_RELATIONsVal load their lists on first use.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		setmaxVersionId(-2147483647);
		setprevVersionId(-2147483647);
		setInParentsOAscope(false);
		setSortedExpressions(false);
		setspecifiedVersionId(-2147483647);
		setremoveDeletedRefine(false);//initialize variable for method getREFINED_RELATIONsVal
		setm_undeteminePreRelation(null);
	}

	/**
	* return relation id
	*/
	protected abstract String getrelationId();

	/**
	* set relation id
	*/
	protected abstract void setrelationId(String val);

	/**
	* return relation start date-time
	*/
	protected abstract Date getfromDate();

	/**
	* set relation start date-time
	*/
	protected abstract void setfromDate(Date val);

	/**
	* return relation end date-time
	*/
	protected abstract Date getuntilDate();

	/**
	* set relation end date-time
	*/
	protected abstract void setuntilDate(Date val);

	/**
	* return role
	*/
	protected abstract RoleTP.Role getrole();

	/**
	* set role
	*/
	protected abstract void setrole(RoleTP.Role val);

	/**
	* return if relation is mandatory
	*/
	protected abstract BooleanValTP.BooleanVal getisMandatory();

	/**
	* set if relation is mandatory
	*/
	protected abstract void setisMandatory(BooleanValTP.BooleanVal val);

	/**
	* return relation assossiation type
	*/
	protected abstract AssociationTypeTP.AssociationType getassociationType();

	/**
	* set relation assossiation type
	*/
	protected abstract void setassociationType(AssociationTypeTP.AssociationType val);

	/**
	* return relation minimum quantity
	*/
	protected abstract int getminimumQuantity();

	/**
	* set relation minimum quantity
	*/
	protected abstract void setminimumQuantity(int val);

	/**
	* return relation default quantity
	*/
	protected abstract int getdefaultQuantity();

	/**
	* set relation default quantity
	*/
	protected abstract void setdefaultQuantity(int val);

	/**
	* return relation maximum quantity
	*/
	protected abstract int getmaximumQuantity();

	/**
	* set relation maximum quantity
	*/
	protected abstract void setmaximumQuantity(int val);

	/**
	* return relation name
	*/
	protected abstract String getrelationName();

	/**
	* set relation name
	*/
	protected abstract void setrelationName(String val);

	/**
	* return relation additional reference string
	*/
	protected abstract String getadditionalReference();

	/**
	* set relation additional reference string
	*/
	protected abstract void setadditionalReference(String val);

	/**
	* return the referenced item as child
	*/
	public abstract PcCatalogItem getCHILD();

	/**
	* set the referenced childs catalog item
	*/
	public abstract void setCHILD(PcCatalogItem val);

	/**
	* return the referenced parent item
	*/
	public abstract PcCatalogItem getPARENT();

	/**
	* set the referenced parent catalog item
	*/
	public abstract void setPARENT(PcCatalogItem val);

	/**
	* return if the relation is enabled
	*/
	public abstract BooleanValTP.BooleanVal getisEnabled();

	/**
	* set if the relation is enabled
	*/
	public abstract void setisEnabled(BooleanValTP.BooleanVal val);

	/**
	* return list of source item
	*/
	public abstract ListSet getSOURCE_ITEMs();

	/**
	* set list of source item
	*/
	public abstract void setSOURCE_ITEMs(ListSet val);

	/**
	 * Each list attribute has a public setter and a trustedSet variant; the *Val setters below
	 * call the trustedSet variant. How the two differ is decided by the implementing subclass.
	 */
	protected abstract void trustedSetSOURCE_ITEMs(ListSet val);
	
	@Deprecated
	public abstract boolean addSOURCE_ITEMs(SourceItem val);

	public void setSOURCE_ITEMsVal(ListSet val){
		trustedSetSOURCE_ITEMs(val);
	}

	public abstract ListSet getRELATION_PROPERTYs();

	public abstract void setRELATION_PROPERTYs(ListSet val);

	protected abstract void trustedSetRELATION_PROPERTYs(ListSet val);

	public void setRELATION_PROPERTYsVal(ListSet val) {
		trustedSetRELATION_PROPERTYs(val);
	}
	
	@Deprecated
	public abstract boolean addRELATION_PROPERTYs(RelationProperty val);

	public abstract ListSet getm_RELATION_DYN_PROPERTYs();

	public abstract void setm_RELATION_DYN_PROPERTYs(ListSet val);

	protected abstract void trustedSetm_RELATION_DYN_PROPERTYs(ListSet val);

	public void setm_RELATION_DYN_PROPERTYsVal(ListSet val) {
		trustedSetm_RELATION_DYN_PROPERTYs(val);
	}
	
	@Deprecated
	public abstract boolean addm_RELATION_DYN_PROPERTYs(RelationProperty val);

	protected abstract PcCatalogItem getROOT_ITEM();

	protected abstract void setROOT_ITEM(PcCatalogItem val);

	protected abstract Relation getPREVIOUS_RELATION();

	protected abstract void setPREVIOUS_RELATION(Relation val);

	public abstract ListSet getREFINED_RELATIONs();

	public abstract void setREFINED_RELATIONs(ListSet val);

	protected abstract void trustedSetREFINED_RELATIONs(ListSet val);

	@Deprecated
	public abstract boolean addREFINED_RELATIONs(RefinedRelation val);

	/**
	 * Handle for PREVIOUS_RELATION, checked by getPREVIOUS_RELATIONVal before it resolves the
	 * previous relation from previousRelationId.
	 */
	public static final Attribute _PREVIOUS_RELATION = Utils.requireAttribute(Relation.class, "PREVIOUS_RELATION");
	public static final String atch$REFINED_RELATIONs$ElementType = "mellano.oms.pc.RefinedRelation";

	public void setREFINED_RELATIONsVal(ListSet val) {
		trustedSetREFINED_RELATIONs(val);
	}

	public abstract Relation getORIGINAL_RELATION();

	public abstract void setORIGINAL_RELATION(Relation val);

	protected abstract int getversionId();

	protected abstract void setversionId(int val);

	/**
	 * maxVersionId and prevVersionId are filled by getRelations and createRelMaxVerObject: every
	 * loaded version of a relation id gets the newest loaded version number as its max, and a
	 * version followed by an older one gets that older version number as its previous.
	 */
	protected abstract int getmaxVersionId();

	protected abstract void setmaxVersionId(int val);

	protected abstract int getprevVersionId();

	protected abstract void setprevVersionId(int val);

	protected abstract BooleanValTP.BooleanVal getdoesExist();

	protected abstract void setdoesExist(BooleanValTP.BooleanVal val);

	protected abstract BooleanValTP.BooleanVal getisDeleted();

	protected abstract void setisDeleted(BooleanValTP.BooleanVal val);

	protected abstract boolean getisBulk();

	protected abstract void setisBulk(boolean val);

	protected abstract boolean getInParentsOAscope();

	protected abstract void setInParentsOAscope(boolean val);

	protected abstract boolean getisConstant();

	protected abstract void setisConstant(boolean val);

	/**
	 * Set once getExpressionsVal has loaded and sorted the expressions, so later calls return
	 * EXPRESSIONs without querying; onCreate clears it.
	 */
	protected abstract boolean getSortedExpressions();

	@Override
	public abstract void setSortedExpressions(boolean val);

	/**
	 * When not -2147483647, the lazy reference getters resolve parent, child, root item and
	 * previous relation at this catalog version instead of the latest one;
	 * getRelationByRidDBVidAndSpecificVid sets it on relations it loads for a non-current version.
	 */
	protected abstract int getspecifiedVersionId();

	protected abstract void setspecifiedVersionId(int val);

	/**
	 * Becomes true after getREFINED_RELATIONsVal has pruned or loaded the refined relations once;
	 * onCreate starts it false.
	 */
	protected abstract boolean getremoveDeletedRefine();

	protected abstract void setremoveDeletedRefine(boolean val);

	public abstract ListSet getEXPRESSIONs();

	@Override
	public abstract void setEXPRESSIONs(ListSet val);

	public abstract boolean addEXPRESSIONs(RelationExpression val);

	public abstract String getm_undeteminePreRelation();

	public abstract void setm_undeteminePreRelation(String val);

	public abstract ListSet getm_REL_DISPLAY_ITEM_PROPs();

	public abstract void setm_REL_DISPLAY_ITEM_PROPs(ListSet val);

	protected abstract void trustedSetm_REL_DISPLAY_ITEM_PROPs(ListSet val);

	/**
	 * Handle for REFINED_RELATIONs, checked by getREFINED_RELATIONsVal to decide whether to prune
	 * the loaded set or to query it.
	 */
	public static final Attribute _REFINED_RELATIONs = Utils.requireAttribute(Relation.class, "REFINED_RELATIONs");
	public static final String atch$EXPRESSIONs$ElementType = "mellano.oms.customizeproxies.RelationExpression";
	public static final String atch$m_REL_DISPLAY_ITEM_PROPs$ElementType = "mellano.oms.pc.PcItemDisplayProp";
	public static final String atch$m_REL_DISPLAY_RELATION_PROPs$ElementType = "mellano.oms.pc.PcItemDisplayProp";

	public void setm_REL_DISPLAY_ITEM_PROPsVal(ListSet val) {
		trustedSetm_REL_DISPLAY_ITEM_PROPs(val);
	}
	
	@Deprecated
	public abstract boolean addm_REL_DISPLAY_ITEM_PROPs(PcItemDisplayProp val);
    
	public abstract ListSet getm_REL_DISPLAY_RELATION_PROPs();

	public abstract void setm_REL_DISPLAY_RELATION_PROPs(ListSet val);

	protected abstract void trustedSetm_REL_DISPLAY_RELATION_PROPs(ListSet val);

	public void setm_REL_DISPLAY_RELATION_PROPsVal(ListSet val) {
		trustedSetm_REL_DISPLAY_RELATION_PROPs(val);
	}
	
	@Deprecated
	public abstract boolean addm_REL_DISPLAY_RELATION_PROPs(PcItemDisplayProp val);

	protected abstract boolean getm_isActAsGroupDisp();

	protected abstract void setm_isActAsGroupDisp(boolean val);

	public abstract String getpreviousRelationId();

	public abstract void setpreviousRelationId(String val);

	public abstract String getchildId();

	public abstract void setchildId(String val);

	public abstract String getparentId();

	public abstract void setparentId(String val);

	public abstract String getrootId();

	public abstract void setrootId(String val);

	protected abstract BooleanValTP.BooleanVal getIsExplicitRefined();

	protected abstract void setIsExplicitRefined(BooleanValTP.BooleanVal val);

	/**
	 * Map from sales channel to Integer sort order, read by compareBySortOrder with the session's
	 * sales channel as key. It is a plain field, not one of the abstract stored attributes.
	 */
	public HashMap sortOrderBySalesChannels = new HashMap();
	public static final String atch$sortOrderSTRINGs$ElementType = "java.lang.String";
	public static final String atch$CHANNELs$ElementType = "mellano.oms.osact.foundation.OmsalesChannelRef";
	public static final String atch$getChannelByChannelId$Signature = "mellano.oms.pc.OmsalesChannelRef  getChannelByChannelId()";
	/**
	 * Selection group object cached by getPcSelectionGroupVal after the first lookup by
	 * pcSelectionGroupID; kept only in this field.
	 */
	private PcSelectionGroup pcSelectionGroup;
	public static final String atch$LOCALIZED_RELATIONs$ElementType = "mellano.oms.pc.LocalizedRelation";

	/**
	 * Reads the original relation's map, not this relation's. getsortOrderSTRINGs is called on the
	 * original first and its result is not used here.
	 */
	public HashMap getsortOrderBySalesChannels()
	{
		this.getOriginalRelation().getsortOrderSTRINGs();
		return getOriginalRelation().sortOrderBySalesChannels;
	}

	/**
	 * A null map also clears sortOrderSTRINGs. The map is stored on this relation, while
	 * getsortOrderBySalesChannels reads the original relation's map, so a value set here is read
	 * back only when this relation is its own original.
	 */
	public void setsortOrderBySalesChannels(HashMap val)
	{
		 if(val == null)
		 {
			 setsortOrderSTRINGs(null);
		 }
		 sortOrderBySalesChannels = val;
	}

	public abstract ListSet getsortOrderSTRINGs();

	public abstract void setsortOrderSTRINGs(ListSet val);

	public abstract boolean addsortOrderSTRINGs(String val);

	public abstract ListSet getCHANNELs();

	public abstract void setCHANNELs(ListSet val);
	
	protected abstract void trustedSetCHANNELs(ListSet val);

	@Deprecated
	public abstract boolean addCHANNELs(OmsalesChannelRef val);

	@Override
	public void setChannelsVal(ListSet val) {
		trustedSetCHANNELs(val);
	}
	
	/**
	 * An exception from addCHANNELs is not thrown to the caller; it becomes message 3009 on the
	 * session message stack, the pattern repeated by every *Val wrapper below.
	 */
	@Override
	@Deprecated
	public void addChannelsVal(OmsalesChannelRef val) {
		try
		{
			this.addCHANNELs(val);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public ListSet getCHANNELsVal() {
		return this.getCHANNELs();
	}
		
	/**
	 * Linear scan of CHANNELs that returns the first channel whose code equals salesChannelCode
	 * (compareTo returning 0). A null code or no match gives null; an exception during the scan,
	 * such as a channel whose code is null, is reported as message 3009 and also gives null.
	 */
	public OmsalesChannelRef getChannelByChannelCode(String salesChannelCode)
	{
		try {
			if (salesChannelCode == null) {
				return null;
			}
			
			// iterate on all the relation channels
			Iterator channelItr = this.getCHANNELs().iterator();
			while (channelItr.hasNext()) {
				
				OmsalesChannelRef channel = (OmsalesChannelRef) channelItr.next();
				// Compare each channel code into salesChannelCode 
				if (channel.getm_salesChannelCode().compareTo(salesChannelCode) == 0) {
					
					// found channel with the same code
					return channel;
				}
			} 
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	protected abstract boolean getisAddOn();

	protected abstract void setisAddOn(boolean val);

	public boolean getIsAddOnVal()
	{
		return getisAddOn();
	}
				
	public void setIsAddOnVal(boolean val)
	{
		setisAddOn(val);
	}

	protected abstract String getrelationExternalId();

	protected abstract void setrelationExternalId(String val);

	public String getRelationExternalIdVal()
	{
		return getrelationExternalId();
	}

	public void setRelationExternalIdVal(String val)
	{
		setrelationExternalId(val);
	}

	protected abstract boolean getuseAsServiceId();

	protected abstract void setuseAsServiceId(boolean val);

	public boolean getUseAsServiceIdVal()
	{
		return getuseAsServiceId();
	}

	public void setUseAsServiceIdVal(boolean val)
	{
		setuseAsServiceId(val);
	}

	protected abstract boolean getprimaryIdentifier();

	protected abstract void setprimaryIdentifier(boolean val);

	/**
	 * false is returned both for a stored false and after a failure, which then leaves message
	 * 3009 on the stack.
	 */
	public boolean getPrimaryIdentifierVal()
	{
		try {
			return getprimaryIdentifier();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

	public void setPrimaryIdentifierVal(boolean val)
	{
		try {
			setprimaryIdentifier(val);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	protected abstract int getdisplaySequence();

	protected abstract void setdisplaySequence(int val);

	protected abstract int getpromotionDuration();

	protected abstract void setpromotionDuration(int val);

	protected abstract String getpromotionInterval();

	protected abstract void setpromotionInterval(String val);

	protected abstract Date getpromotionCutDate();

	protected abstract void setpromotionCutDate(Date val);

	protected abstract String getpcSelectionGroupID();

	protected abstract void setpcSelectionGroupID(String val);

	protected PcSelectionGroup getPcSelectionGroup()
	{
		return pcSelectionGroup;
	}
	 
	protected void setPcSelectionGroup(PcSelectionGroup val)
	{
		pcSelectionGroup=val;
	}

	/**
	 * Resolves the selection group once: with a non-null id the item is loaded by key, cast to
	 * PcSelectionGroup and kept in pcSelectionGroup, after which the field is returned without
	 * looking at the id again. setpcSelectionGroupIDVal does not clear the field. A null id gives
	 * null and caches nothing; a failed cast is reported as message 3009 and gives null.
	 */
	public PcSelectionGroup getPcSelectionGroupVal()
	{
		try {
			PcSelectionGroup sel = getPcSelectionGroup();
			if (sel == null) {
				String cid = getpcSelectionGroupIDVal();
				if (cid != null) {
					sel = (PcSelectionGroup)PcCatalogItem.getCatalogItemByKey(cid);
					setPcSelectionGroup(sel);
				}
			}
			return sel;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public String getpcSelectionGroupIDVal()
	{
		try {
			return getpcSelectionGroupID();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public void setpcSelectionGroupIDVal(String val)
	{
		try {
			setpcSelectionGroupID(val);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Integer getters here return -2147483647 after a failure, the same value used elsewhere as
	 * the unset marker, so only the message stack tells a failure from an unset value.
	 */
	public int getDisplaySequenceVal()
	{
		try {
			return getdisplaySequence();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return -2147483647;
	}

	public void setDisplaySequenceVal(int val)
	{
		try {
			setdisplaySequence(val);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public int getpromotionDurationVal()
	{
		try {
			return getpromotionDuration();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return -2147483647;
	}

	public void setpromotionDurationVal(int val)
	{
		try {
			setpromotionDuration(val);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public String getpromotionIntervalVal()
	{
		try {
			return getpromotionInterval();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public void setpromotionIntervalVal(String val)
	{
		try {
			setpromotionInterval(val);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public Date getpromotionCutDateVal()
	{
		try {
			return getpromotionCutDate();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public void setpromotionCutDateVal(Date val)
	{
		try {
			setpromotionCutDate(val);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public abstract List getLOCALIZED_RELATIONs();

	public abstract void setLOCALIZED_RELATIONs(List val);

	public abstract boolean addLOCALIZED_RELATIONs(LocalizedRelation val);

	/**
	 * Reads the original relation's list, while setLOCALIZED_RELATIONsVal writes this relation's
	 * own list.
	 */
	public List getLOCALIZED_RELATIONsVal(){
		return this.getOriginalRelation().getLOCALIZED_RELATIONs();
	}

	public void setLOCALIZED_RELATIONsVal(List val){
		this.setLOCALIZED_RELATIONs(val);
	}

	/**
	 * Returns the first localized entry whose language value equals language.getCode(), or null
	 * when none matches; entries come from the original relation. There is no try block here, so a
	 * null language reaches the caller as an exception.
	 */
	public LocalizedRelation getLocalizedRelationData(LanguageTP.Language language){ 
		List localizedRelations = this.getLOCALIZED_RELATIONsVal();
		Iterator iter = localizedRelations.iterator();
		while (iter.hasNext()) {
			LocalizedRelation lRel = (LocalizedRelation)iter.next();	
			if(lRel.getlanguageVal().equals(language.getCode())){
				return lRel; 
			}
		}
		return null;
	} 

	/**
	 * Uses the session's language from IlSession.getCorrectLanguage().
	 */
	public LocalizedRelation getLocalizedRelationData(){ 
		LanguageTP.Language language = IlSession.getCorrectLanguage(); 
		return getLocalizedRelationData(language);
	}

	/**
	 * Name text of the matching localized entry, or null when the language has no entry.
	 */
	public String getLocalizedName(LanguageTP.Language language){
		LocalizedRelation lRel = this.getLocalizedRelationData(language);
		if(lRel != null){
			return lRel.getnameTextVal();
		}
		return null;
	}

	public String getLocalizedName(){
		LanguageTP.Language language = IlSession.getCorrectLanguage(); 
		return getLocalizedName(language);
	}
	
	/**
	 * Description text of the matching localized entry, or null when the language has no entry.
	 */
	public String getLocalizedDescription(LanguageTP.Language language){
		LocalizedRelation lRel = this.getLocalizedRelationData(language);
		if(lRel != null){
			return lRel.getdescriptionVal();
		}
		return null;
	}

	public String getLocalizedDescription(){
		LanguageTP.Language language = IlSession.getCorrectLanguage(); 
		return getLocalizedDescription(language);
	}
	
	/**
	 * Resolves parent and root item at this relation's specified version; used for relations
	 * loaded for a non-current catalog version. Each reference is fetched only when its attribute
	 * is undetermined or still null, and a missing id is logged at info level instead of failing.
	 */
	public void fillAndVerifyRelationReferenceAttributes()
	{
		try {
			Class cls = this.getClass();
			// The attribute handle is taken from the runtime class. The parent is looked up by
			// parentId with -2147483647 as database version and the specified version as the
			// specific version.
			Attribute atr = Utils.requireAttribute(cls,"PARENT");
			if(!(isDetermined(atr)) || (getPARENT() == null))
			{
				//parent item identified by parentId & specific version id
				if(this.getparentId() != null)
					setPARENT(PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(getparentId(),-2147483647,
							getspecifiedVersionId()));
				else
					log.info("No parent item found for specific version of relation: "+ Utils.strCast(this.getrelationId()) +
							", specific version id: " + Utils.strCast(this.getspecifiedVersionId()) + ".");
			}
			atr = Utils.requireAttribute(cls,"ROOT_ITEM");
			if(!(isDetermined(atr)) || (getROOT_ITEM() == null))
			{
				//root item identified by rootId & specific version id
				if(this.getrootId() != null)
				{
					// When root and parent share an id, the parent resolved just above is reused
					// as root item instead of a second lookup, which is why the parent block must
					// run first.
					if((this.getparentId()!=null) && (this.getparentId().equals(this.getrootId())))
						this.setROOT_ITEM(this.getPARENT());
					else
					{
						setROOT_ITEM(PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(getrootId(),-2147483647,
								getspecifiedVersionId()));
					}
				}
				else
					log.info("No root item found for specific version of relation: "+ Utils.strCast(this.getrelationId()) +
							", specific version id: " + Utils.strCast(this.getspecifiedVersionId()) + ".");
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
   
	/**
	 * Works the other way round from fillAndVerifyRelationReferenceAttributes: when parentId
	 * equals rootId, PARENT is copied from ROOT_ITEM, so ROOT_ITEM must already be set. Otherwise
	 * the parent is looked up at the specified version. PARENT is overwritten without checking
	 * isDetermined, and ROOT_ITEM and CHILD are left untouched.
	 */
	public void fillSpecificRelationReferenceFields()
	{
		try {
			//parent item ref is identified by parentId & specific version id
			if(this.getparentId() != null)
				if((this.getrootId()!=null) && (this.getparentId().equals(this.getrootId())))
					this.setPARENT(this.getROOT_ITEM());
				else
					setPARENT(PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(getparentId(),-2147483647,getspecifiedVersionId()));
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
    
	/**
	 * Resolves child, parent and root item at the latest version by key, overwriting what was set.
	 * The root reuses the parent when their ids match, so the parent must be resolved first. Only
	 * a missing root id is logged, with VersionManager.ms_PcVersionId in the text.
	 */
	public void fillRelationReferenceFields()
	{
		try {
			if(this.getchildId() != null)
			{
				this.setCHILD(PcCatalogItem.getCatalogItemByKey(getchildId()));
			}
			if(this.getparentId() != null)
			{
				this.setPARENT(PcCatalogItem.getCatalogItemByKey(getparentId()));
			}
			if(this.getrootId() != null)
			{
				if((this.getparentId()!=null) && (this.getparentId().equals(this.getrootId())))
					this.setROOT_ITEM(this.getPARENT());
				else
				{
					this.setROOT_ITEM(PcCatalogItem.getCatalogItemByKey(getrootId()));
				}
			}
			else
				log.info("No root item found for relation: "+ Utils.strCast(this.getrelationId()) +
						", max version id: " + Utils.strCast(VersionManager.ms_PcVersionId) + ".");
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public boolean getIsActAsGroupDisp() 
	{
		try{
			return this.getm_isActAsGroupDisp();
		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}
		
	public void setIsActAsGroupDisp(boolean newval)
	{
		try{
			this.setm_isActAsGroupDisp(newval);
		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}	
	
	/**
	 * Item display properties always come from the original relation, so a refining relation
	 * shares them.
	 */
	public ListSet getItemDispProps()
	{
		try{
			return this.getOriginalRelation().getm_REL_DISPLAY_ITEM_PROPs();
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
		return EpiCollections.EMPTY_LISTSET;
	}
        
	public ListSet getRelDispProps()
	{
		try{
			return this.getOriginalRelation().getm_REL_DISPLAY_RELATION_PROPs();
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
		return EpiCollections.EMPTY_LISTSET;
	}

	/**
	 * Collects into a new typed set every item display property of the original relation whose
	 * property id equals propertyId. An entry with a null property id throws inside the loop,
	 * which is reported as message 3009 and yields the shared empty ListSet.
	 */
	public ListSet getDispItemPropsByPropId(String propertyId)
	{
		try{
			ListSet dispPropSet = new TypedListSet(PcItemDisplayProp.class);
			ListSet iProps = this.getOriginalRelation().getm_REL_DISPLAY_ITEM_PROPs();
			Iterator itr = iProps.iterator();
			while (itr.hasNext()){
				PcItemDisplayProp dispProp = (PcItemDisplayProp) itr.next();
				if((dispProp.getPropertyId()).equals(propertyId)){
					dispPropSet.add(dispProp);
				}
			}
			return dispPropSet;
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
		return EpiCollections.EMPTY_LISTSET;
	}

	/**
	 * Same filter as getDispItemPropsByPropId, applied to the relation display properties of the
	 * original relation.
	 */
	public ListSet getDispRelationPropsByPropId(String propertyId)
	{
		try{
			ListSet dispPropSet = new TypedListSet(PcItemDisplayProp.class);
			ListSet relProps = this.getOriginalRelation().getm_REL_DISPLAY_RELATION_PROPs();
			Iterator itr = relProps.iterator();
			while (itr.hasNext()){
				PcItemDisplayProp dispProp = (PcItemDisplayProp) itr.next();
				if((dispProp.getPropertyId()).equals(propertyId)){
					dispPropSet.add(dispProp);
				}
			}
			return dispPropSet;
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
		return EpiCollections.EMPTY_LISTSET;
	}

	/**
	 * Builds the candidate display property object names, from the most specific to the most generic,
	 * by replacing order mode, order action type, amend mode, redo mode, channel and activity
	 * with their "all" values.
	 */
	private List getKeys(String objNameFirstPart, String inputOA, String inputAmend,
			String inputRedo,String inputOrderMode,String activityName)
	{
		// Building blocks of a candidate name, which has the form objNameFirstPart + orderMode +
		// '__' + OA + '__' + amend + '__' + redo + '__' + channel + '__' + activity. '__A'
		// replaces a separator plus an order action type, amend, redo or channel value with the
		// wildcard 'A'; 'AL' replaces the order mode; '__AL' replaces the separator plus activity.
		String separator = "__";
		String sepall = "__A";
		String longSepall = "__AL";
		String all = "AL";
		String shortAll = "A";
		// A dimension whose input is already its wildcard gets no generalised variants, since they
		// would repeat existing names. The channel starts as default and counts as non-default
		// only when channels are in use and the session gives a channel other than 'A'.
		boolean isDefaultInputOA = false;
		boolean isDefaultAmedMode = false;
		boolean isDefaultRedoMode = false;
		boolean isDefaultInputOrderMode = false;
		boolean isDefaultChannel = true;
		boolean isAllActivities = false;
		int initialCapacity = 75;
		String channelId = shortAll;
		// With channels in use, a null session channel keeps 'A'; any other session value replaces
		// it in every name built below.
		if(Ilinitializer.isWorkingWithChannel){
			String sessionChannelId = IlSession.getSession().getSalesChannelForActivityDesigner();
			//Getting the channel id from the session if set, else the default sales channel.
			if(sessionChannelId != null){ 
				channelId = sessionChannelId;
			}
			if(!channelId.equals(shortAll)){ 
				isDefaultChannel = false;
			}
		}
		// The inputs are compared with equals, so none of them may be null; callers pass values
		// converted with Utils.strCast.
		if (inputOA.equals(shortAll)){
			isDefaultInputOA = true;
		}
		if (inputAmend.equals(shortAll)){
			isDefaultAmedMode = true;
		}
		if (inputRedo.equals(shortAll)){
			isDefaultRedoMode = true;
		}
		if (inputOrderMode.equals(all)){
			isDefaultInputOrderMode = true;
		}
		if(activityName.equals(all)){
			isAllActivities = true;
		}

		// Each non-default dimension doubles the list. Names come in binary counting order with
		// order action type as the lowest bit, then amend, redo, order mode, channel and activity
		// as the highest, so k non-default dimensions give 2^k names and at most 64. Lower bits
		// are generalised first: a name with only the order action type wildcarded is tried before
		// one with only the amend mode wildcarded.
		List res = new ArrayList(64);
		// Exact name first. With objNameFirstPart 'R__C__5__-1__PR__', order mode 'M', OA 'O',
		// amend 'E', redo 'D', channel 'A' and activity 'F', it is
		// 'R__C__5__-1__PR__M__O__E__D__A__F'.
		res.add(
				new StringBuffer(initialCapacity)
				.append(objNameFirstPart)
				.append(inputOrderMode)
				.append(separator)
				.append(inputOA)
				.append(separator)
				.append(inputAmend)
				.append(separator)
				.append(inputRedo)
				.append(separator)
				.append(channelId)
				.append(separator)
				.append(activityName)
				.toString()
				);

		// OA wildcard: sepall takes the place of separator + inputOA, giving
		// 'R__C__5__-1__PR__M__A__E__D__A__F' for the example above.
		if(!isDefaultInputOA)
		{
			res.add(
					new StringBuffer(initialCapacity)
					.append(objNameFirstPart)
					.append(inputOrderMode)
					.append(sepall)
					.append(separator)
					.append(inputAmend)
					.append(separator)
					.append(inputRedo)
					.append(separator)
					.append(channelId)
					.append(separator)
					.append(activityName)
					.toString()
					);
		}
		// Amend wildcard, then amend together with OA; from here on the nested ifs give every
		// combination of the lower dimensions under each new one.
		if(!isDefaultAmedMode)
		{
			res.add(
					new StringBuffer(initialCapacity)
					.append(objNameFirstPart)
					.append(inputOrderMode)
					.append(separator)
					.append(inputOA)
					.append(sepall)
					.append(separator)
					.append(inputRedo)
					.append(separator)
					.append(channelId)
					.append(separator)
					.append(activityName)
					.toString()
					);
			if(!isDefaultInputOA)
			{
				res.add(
						new StringBuffer(initialCapacity)
						.append(objNameFirstPart)
						.append(inputOrderMode)
						.append(sepall)
						.append(sepall)
						.append(separator)
						.append(inputRedo)
						.append(separator)
						.append(channelId)
						.append(separator)
						.append(activityName)
						.toString()
						);
			}
		}
		// Redo wildcard, followed by its combinations with OA, amend, and both, which are four
		// names when all three are non-default.
		if(!isDefaultRedoMode)
		{
			res.add(
					new StringBuffer(initialCapacity)
					.append(objNameFirstPart)
					.append(inputOrderMode)
					.append(separator)
					.append(inputOA)
					.append(separator)
					.append(inputAmend)
					.append(sepall)
					.append(separator)
					.append(channelId)
					.append(separator)
					.append(activityName)
					.toString()
					);
			if(!isDefaultInputOA)
			{
				res.add(
						new StringBuffer(initialCapacity)
						.append(objNameFirstPart)
						.append(inputOrderMode)
						.append(sepall)
						.append(separator)
						.append(inputAmend)
						.append(sepall)
						.append(separator)
						.append(channelId)
						.append(separator)
						.append(activityName)
						.toString()
						);
			}
			if(!isDefaultAmedMode)
			{
				res.add(
						new StringBuffer(initialCapacity)
						.append(objNameFirstPart)
						.append(inputOrderMode)
						.append(separator)
						.append(inputOA)
						.append(sepall)
						.append(sepall)
						.append(separator)
						.append(channelId)
						.append(separator)
						.append(activityName)
						.toString()
						);
				if(!isDefaultInputOA)
				{
					res.add(
							new StringBuffer(initialCapacity)
							.append(objNameFirstPart)
							.append(inputOrderMode)
							.append(sepall)
							.append(sepall)
							.append(sepall)
							.append(separator)
							.append(channelId)
							.append(separator)
							.append(activityName)
							.toString()
							);
				}
			}
		}
		// Order mode replaced by 'AL' and combined with every subset of the OA, amend and redo
		// wildcards: eight names when all three are non-default.
		if(!isDefaultInputOrderMode)
		{
			res.add(
					new StringBuffer(initialCapacity)
					.append(objNameFirstPart)
					.append(all)
					.append(separator)
					.append(inputOA)
					.append(separator)
					.append(inputAmend)
					.append(separator)
					.append(inputRedo)
					.append(separator)
					.append(channelId)
					.append(separator)
					.append(activityName)
					.toString()
					);
			if(!isDefaultInputOA)
			{
				res.add(
						new StringBuffer(initialCapacity)
						.append(objNameFirstPart)
						.append(all)
						.append(sepall)
						.append(separator)
						.append(inputAmend)
						.append(separator)
						.append(inputRedo)
						.append(separator)
						.append(channelId)
						.append(separator)
						.append(activityName)
						.toString()
						);
			}
			if(!isDefaultAmedMode)
			{
				res.add(
						new StringBuffer(initialCapacity)
						.append(objNameFirstPart)
						.append(all)
						.append(separator)
						.append(inputOA)
						.append(sepall)
						.append(separator)
						.append(inputRedo)
						.append(separator)
						.append(channelId)
						.append(separator)
						.append(activityName)
						.toString()
						);
				if(!isDefaultInputOA)
				{
					res.add(
							new StringBuffer(initialCapacity)
							.append(objNameFirstPart)
							.append(all)
							.append(sepall)
							.append(sepall)
							.append(separator)
							.append(inputRedo)
							.append(separator)
							.append(channelId)
							.append(separator)
							.append(activityName)
							.toString()
							);
				}
			}
			if(!isDefaultRedoMode)
			{
				res.add(
						new StringBuffer(initialCapacity)
						.append(objNameFirstPart)
						.append(all)
						.append(separator)
						.append(inputOA)
						.append(separator)
						.append(inputAmend)
						.append(sepall)
						.append(separator)
						.append(channelId)
						.append(separator)
						.append(activityName)
						.toString()
						);
				if(!isDefaultInputOA)
				{
					res.add(
							new StringBuffer(initialCapacity)
							.append(objNameFirstPart)
							.append(all)
							.append(sepall)
							.append(separator)
							.append(inputAmend)
							.append(sepall)
							.append(separator)
							.append(channelId)
							.append(separator)
							.append(activityName)
							.toString()
							);
				}
				if(!isDefaultAmedMode)
				{
					res.add(
							new StringBuffer(initialCapacity)
							.append(objNameFirstPart)
							.append(all)   // master order mode
							.append(separator)
							.append(inputOA)
							.append(sepall)
							.append(sepall)
							.append(separator)
							.append(channelId)
							.append(separator)
							.append(activityName)
							.toString()
							);
					if(!isDefaultInputOA)
					{
						res.add(
								new StringBuffer(initialCapacity)
								.append(objNameFirstPart)
								.append(all)
								.append(sepall)
								.append(sepall)
								.append(sepall)
								.append(separator)
								.append(channelId)
								.append(separator)
								.append(activityName)
								.toString()
								);
					}
				}
			}
		}

		// Channel replaced by '__A' after inputRedo, repeating the pattern of all the names above
		// with the channel wildcarded; skipped when the channel is already 'A' or channels are not
		// in use.
		if(!isDefaultChannel)
		{
			res.add(
					new StringBuffer(initialCapacity)
					.append(objNameFirstPart)
					.append(inputOrderMode)
					.append(separator)
					.append(inputOA)
					.append(separator)
					.append(inputAmend)
					.append(separator)
					.append(inputRedo)
					.append(sepall)// channel
					.append(separator)
					.append(activityName)
					.toString()
					);
			
			if(!isDefaultInputOA)
			{
				res.add(
						new StringBuffer(initialCapacity)
						.append(objNameFirstPart)
						.append(inputOrderMode)
						.append(sepall)
						.append(separator)
						.append(inputAmend)
						.append(separator)
						.append(inputRedo)
						.append(sepall)// channel
						.append(separator)
						.append(activityName)
						.toString()
						);
			}
			if(!isDefaultAmedMode)
			{
				res.add(
						new StringBuffer(initialCapacity)
						.append(objNameFirstPart)
						.append(inputOrderMode)
						.append(separator)
						.append(inputOA)
						.append(sepall)
						.append(separator)
						.append(inputRedo)
						.append(sepall)// channel
						.append(separator)
						.append(activityName)
						.toString()
						);
				if(!isDefaultInputOA)
				{
					res.add(
							new StringBuffer(initialCapacity)
							.append(objNameFirstPart)
							.append(inputOrderMode)
							.append(sepall)
							.append(sepall)
							.append(separator)
							.append(inputRedo)
							.append(sepall)// channel
							.append(separator)
							.append(activityName)
							.toString()
							);
				}
			}
			if(!isDefaultRedoMode)
			{
				res.add(
						new StringBuffer(initialCapacity)
						.append(objNameFirstPart)
						.append(inputOrderMode)
						.append(separator)
						.append(inputOA)
						.append(separator)
						.append(inputAmend)
						.append(sepall)
						.append(sepall)// channel
						.append(separator)
						.append(activityName)
						.toString()
						);
				if(!isDefaultInputOA)
				{
					res.add(
							new StringBuffer(initialCapacity)
							.append(objNameFirstPart)
							.append(inputOrderMode)
							.append(sepall)
							.append(separator)
							.append(inputAmend)
							.append(sepall)
							.append(sepall)// channel
							.append(separator)
							.append(activityName)
							.toString()
							);
				}
				if(!isDefaultAmedMode)
				{
					res.add(
							new StringBuffer(initialCapacity)
							.append(objNameFirstPart)
							.append(inputOrderMode)
							.append(separator)
							.append(inputOA)
							.append(sepall)
							.append(sepall)
							.append(sepall)// channel
							.append(separator)
							.append(activityName)
							.toString()
							);
					if(!isDefaultInputOA)
					{
						res.add(
								new StringBuffer(initialCapacity)
								.append(objNameFirstPart)
								.append(inputOrderMode)
								.append(sepall)
								.append(sepall)
								.append(sepall)
								.append(sepall)// channel
								.append(separator)
								.append(activityName)
								.toString()
								);
					}
				}
			}
			if(!isDefaultInputOrderMode)
			{
				res.add(
						new StringBuffer(initialCapacity)
						.append(objNameFirstPart)
						.append(all)
						.append(separator)
						.append(inputOA)
						.append(separator)
						.append(inputAmend)
						.append(separator)
						.append(inputRedo)
						.append(sepall)// channel
						.append(separator)
						.append(activityName)
						.toString()
						);
				if(!isDefaultInputOA)
				{
					res.add(
							new StringBuffer(initialCapacity)
							.append(objNameFirstPart)
							.append(all)
							.append(sepall)
							.append(separator)
							.append(inputAmend)
							.append(separator)
							.append(inputRedo)
							.append(sepall)// channel
							.append(separator)
							.append(activityName)
							.toString()
							);
				}
				if(!isDefaultAmedMode)
				{
					res.add(
							new StringBuffer(initialCapacity)
							.append(objNameFirstPart)
							.append(all)
							.append(separator)
							.append(inputOA)
							.append(sepall)
							.append(separator)
							.append(inputRedo)
							.append(sepall)// channel
							.append(separator)
							.append(activityName)
							.toString()
							);
					if(!isDefaultInputOA)
					{
						res.add(
								new StringBuffer(initialCapacity)
								.append(objNameFirstPart)
								.append(all)
								.append(sepall)
								.append(sepall)
								.append(separator)
								.append(inputRedo)
								.append(sepall)// channel
								.append(separator)
								.append(activityName)
								.toString()
								);
					}
				}
				if(!isDefaultRedoMode)
				{
					res.add(
							new StringBuffer(initialCapacity)
							.append(objNameFirstPart)
							.append(all)
							.append(separator)
							.append(inputOA)
							.append(separator)
							.append(inputAmend)
							.append(sepall)
							.append(sepall)// channel
							.append(separator)
							.append(activityName)
							.toString()
							);
					if(!isDefaultInputOA)
					{
						res.add(
								new StringBuffer(initialCapacity)
								.append(objNameFirstPart)
								.append(all)
								.append(sepall)
								.append(separator)
								.append(inputAmend)
								.append(sepall)
								.append(sepall)// channel
								.append(separator)
								.append(activityName)
								.toString()
								);
					}
					if(!isDefaultAmedMode)
					{
						res.add(
								new StringBuffer(initialCapacity)
								.append(objNameFirstPart)
								.append(all)
								.append(separator)
								.append(inputOA)
								.append(sepall)
								.append(sepall)
								.append(sepall)// channel
								.append(separator)
								.append(activityName)
								.toString()
								);
						if(!isDefaultInputOA)
						{
							res.add(
									new StringBuffer(initialCapacity)
									.append(objNameFirstPart)
									.append(all)
									.append(sepall)
									.append(sepall)
									.append(sepall)
									.append(sepall)// channel
									.append(separator)
									.append(activityName)
									.toString()
									);
						}
					}
				}
			}
		}

		// activityName is not "AL"
		if(!isAllActivities)
		{
			// Activity replaced by '__AL' after channelId, again over every combination of OA,
			// amend, redo and order mode.
			res.add(
					new StringBuffer(initialCapacity)
					.append(objNameFirstPart)
					.append(inputOrderMode)
					.append(separator)
					.append(inputOA)
					.append(separator)
					.append(inputAmend)
					.append(separator)
					.append(inputRedo)
					.append(separator)
					.append(channelId)
					.append(longSepall) // activity
					.toString()
					);
			if(!isDefaultInputOA)
			{
				res.add(
						new StringBuffer(initialCapacity)
						.append(objNameFirstPart)
						.append(inputOrderMode)
						.append(sepall)
						.append(separator)
						.append(inputAmend)
						.append(separator)
						.append(inputRedo)
						.append(separator)
						.append(channelId)
						.append(longSepall) // activity
						.toString()
						);
			}
			if(!isDefaultAmedMode)
			{
				res.add(
						new StringBuffer(initialCapacity)
						.append(objNameFirstPart)
						.append(inputOrderMode)
						.append(separator)
						.append(inputOA)
						.append(sepall)
						.append(separator)
						.append(inputRedo)
						.append(separator)
						.append(channelId)
						.append(longSepall) // activity
						.toString());
				if(!isDefaultInputOA)
				{
					res.add(
							new StringBuffer(initialCapacity)
							.append(objNameFirstPart)
							.append(inputOrderMode)
							.append(sepall)
							.append(sepall)
							.append(separator)
							.append(inputRedo)
							.append(separator)
							.append(channelId)
							.append(longSepall) // activity
							.toString()
							);
				}
			}
			if(!isDefaultRedoMode)
			{
				res.add(
						new StringBuffer(initialCapacity)
						.append(objNameFirstPart)
						.append(inputOrderMode)
						.append(separator)
						.append(inputOA)
						.append(separator)
						.append(inputAmend)
						.append(sepall)
						.append(separator)
						.append(channelId)
						.append(longSepall)//activity
						.toString()
						);
				if(!isDefaultInputOA)
				{
					res.add(
							new StringBuffer(initialCapacity)
							.append(objNameFirstPart)
							.append(inputOrderMode)
							.append(sepall)
							.append(separator)
							.append(inputAmend)
							.append(sepall)
							.append(separator)
							.append(channelId)
							.append(longSepall)//activity
							.toString()
							);
				}
				if(!isDefaultAmedMode)
				{
					res.add(
							new StringBuffer(initialCapacity)
							.append(objNameFirstPart)
							.append(inputOrderMode)
							.append(separator)
							.append(inputOA)
							.append(sepall)
							.append(sepall)
							.append(separator)
							.append(channelId)
							.append(longSepall)//activity
							.toString()
							);
					if(!isDefaultInputOA)
					{
						res.add(
								new StringBuffer(initialCapacity)
								.append(objNameFirstPart)
								.append(inputOrderMode)
								.append(sepall)
								.append(sepall)
								.append(sepall)
								.append(separator)
								.append(channelId)
								.append(longSepall)//activity
								.toString()
								);
					}
				}
			}
			if(!isDefaultInputOrderMode)
			{
				res.add(
						new StringBuffer(initialCapacity)
						.append(objNameFirstPart)
						.append(all)
						.append(separator)
						.append(inputOA)
						.append(separator)
						.append(inputAmend)
						.append(separator)
						.append(inputRedo)
						.append(separator)
						.append(channelId)
						.append(longSepall)//activity
						.toString()
						);
				if(!isDefaultInputOA)
				{
					res.add(
							new StringBuffer(initialCapacity)
							.append(objNameFirstPart)
							.append(all)
							.append(sepall)
							.append(separator)
							.append(inputAmend)
							.append(separator)
							.append(inputRedo)
							.append(separator)
							.append(channelId)
							.append(longSepall)//activity
							.toString()
							);
				}
				if(!isDefaultAmedMode)
				{
					res.add(
							new StringBuffer(initialCapacity)
							.append(objNameFirstPart)
							.append(all)
							.append(separator)
							.append(inputOA)
							.append(sepall)
							.append(separator)
							.append(inputRedo)
							.append(separator)
							.append(channelId)
							.append(longSepall)//activity
							.toString()
							);
					if(!isDefaultInputOA)
					{
						res.add(
								new StringBuffer(initialCapacity)
								.append(objNameFirstPart)
								.append(all)
								.append(sepall)
								.append(sepall)
								.append(separator)
								.append(inputRedo)
								.append(separator)
								.append(channelId)
								.append(longSepall)//activity
								.toString()
								);
					}
				}
				if(!isDefaultRedoMode)
				{
					res.add(
							new StringBuffer(initialCapacity)
							.append(objNameFirstPart)
							.append(all)
							.append(separator)
							.append(inputOA)
							.append(separator)
							.append(inputAmend)
							.append(sepall)
							.append(separator)
							.append(channelId)
							.append(longSepall)//activity
							.toString()
							);
					if(!isDefaultInputOA)
					{
						res.add(
								new StringBuffer(initialCapacity)
								.append(objNameFirstPart)
								.append(all)
								.append(sepall)
								.append(separator)
								.append(inputAmend)
								.append(sepall)
								.append(separator)
								.append(channelId)
								.append(longSepall)//activity
								.toString()
								);
					}
					if(!isDefaultAmedMode)
					{
						res.add(
								new StringBuffer(initialCapacity)
								.append(objNameFirstPart)
								.append(all)
								.append(separator)
								.append(inputOA)
								.append(sepall)
								.append(sepall)
								.append(separator)
								.append(channelId)
								.append(longSepall)//activity
								.toString()
								);
						if(!isDefaultInputOA)
						{
							res.add(
									new StringBuffer(initialCapacity)
									.append(objNameFirstPart)
									.append(all)
									.append(sepall)
									.append(sepall)
									.append(sepall)
									.append(separator)
									.append(channelId)
									.append(longSepall)//activity
									.toString()
									);
						}
					}
				}
			}

			// channelId not default
			if(!isDefaultChannel)
			{
				// Both channel and activity wildcarded. When all six dimensions are non-default,
				// the last name added is objNameFirstPart + 'AL__A__A__A__A__AL', the same generic
				// tail that getProductDefaultDispProp looks up directly.
				res.add(
						new StringBuffer(initialCapacity)
						.append(objNameFirstPart)
						.append(inputOrderMode)
						.append(separator)
						.append(inputOA)
						.append(separator)
						.append(inputAmend)
						.append(separator)
						.append(inputRedo)
						.append(sepall)// channel
						.append(longSepall) // activity
						.toString()
						);
				if(!isDefaultInputOA)
				{
					res.add(
							new StringBuffer(initialCapacity)
							.append(objNameFirstPart)
							.append(inputOrderMode)
							.append(sepall)
							.append(separator)
							.append(inputAmend)
							.append(separator)
							.append(inputRedo)
							.append(sepall)// channel
							.append(longSepall)   // activity
							.toString()
							);
				}
				if(!isDefaultAmedMode)
				{
					res.add(
							new StringBuffer(initialCapacity)
							.append(objNameFirstPart)
							.append(inputOrderMode)
							.append(separator)
							.append(inputOA)
							.append(sepall)
							.append(separator)
							.append(inputRedo)
							.append(sepall)// channel
							.append(longSepall) // activity
							.toString()
							);
					if(!isDefaultInputOA)
					{
						res.add(
								new StringBuffer(initialCapacity)
								.append(objNameFirstPart)
								.append(inputOrderMode)
								.append(sepall)
								.append(sepall)
								.append(separator)
								.append(inputRedo)
								.append(sepall)// channel
								.append(longSepall)   // activity
								.toString()
								);
					}
				}
				if(!isDefaultRedoMode)
				{
					res.add(
							new StringBuffer(initialCapacity)
							.append(objNameFirstPart)
							.append(inputOrderMode)
							.append(separator)
							.append(inputOA)
							.append(separator)
							.append(inputAmend)
							.append(sepall)
							.append(sepall)// channel
							.append(longSepall) // activity
							.toString()
							);
					if(!isDefaultInputOA)
					{
						res.add(
								new StringBuffer(initialCapacity)
								.append(objNameFirstPart)
								.append(inputOrderMode)
								.append(sepall)
								.append(separator)
								.append(inputAmend)
								.append(sepall)
								.append(sepall)// channel
								.append(longSepall) // activity
								.toString()
								);
					}
					if(!isDefaultAmedMode)
					{
						res.add(
								new StringBuffer(initialCapacity)
								.append(objNameFirstPart)
								.append(inputOrderMode)
								.append(separator)
								.append(inputOA)
								.append(sepall)
								.append(sepall)
								.append(sepall)// channel
								.append(longSepall) // activity
								.toString()
								);
						if(!isDefaultInputOA)
						{
							res.add(
									new StringBuffer(initialCapacity)
									.append(objNameFirstPart)
									.append(inputOrderMode)
									.append(sepall)
									.append(sepall)
									.append(sepall)
									.append(sepall)// channel
									.append(longSepall) // activity
									.toString()
									);
						}
					}
				}
				if(!isDefaultInputOrderMode)
				{
					res.add(
							new StringBuffer(initialCapacity)
							.append(objNameFirstPart)
							.append(all)
							.append(separator)
							.append(inputOA)
							.append(separator)
							.append(inputAmend)
							.append(separator)
							.append(inputRedo)
							.append(sepall)// channel
							.append(longSepall) // activity
							.toString()
							);
					if(!isDefaultInputOA)
					{
						res.add(
								new StringBuffer(initialCapacity)
								.append(objNameFirstPart)
								.append(all)
								.append(sepall)
								.append(separator)
								.append(inputAmend)
								.append(separator)
								.append(inputRedo)
								.append(sepall)// channel
								.append(longSepall) // activity
								.toString()
								);
					}
					if(!isDefaultAmedMode)
					{
						res.add(
								new StringBuffer(initialCapacity)
								.append(objNameFirstPart)
								.append(all)
								.append(separator)
								.append(inputOA)
								.append(sepall)
								.append(separator)
								.append(inputRedo)
								.append(sepall)// channel
								.append(longSepall) // activity
								.toString()
								);
						if(!isDefaultInputOA)
						{
							res.add(
									new StringBuffer(initialCapacity)
									.append(objNameFirstPart)
									.append(all)
									.append(sepall)
									.append(sepall)
									.append(separator)
									.append(inputRedo)
									.append(sepall)// channel
									.append(longSepall) // activity
									.toString()
									);
						}
					}
					if(!isDefaultRedoMode)
					{
						res.add(
								new StringBuffer(initialCapacity)
								.append(objNameFirstPart)
								.append(all)
								.append(separator)
								.append(inputOA)
								.append(separator)
								.append(inputAmend)
								.append(sepall)
								.append(sepall)// channel
								.append(longSepall) // activity
								.toString()
								);
						if(!isDefaultInputOA)
						{
							res.add(
									new StringBuffer(initialCapacity)
									.append(objNameFirstPart)
									.append(all)
									.append(sepall)
									.append(separator)
									.append(inputAmend)
									.append(sepall)
									.append(sepall)// channel
									.append(longSepall) // activity
									.toString()
									);
						}
						if(!isDefaultAmedMode)
						{
							res.add(
									new StringBuffer(initialCapacity)
									.append(objNameFirstPart)
									.append(all)
									.append(separator)
									.append(inputOA)
									.append(sepall)
									.append(sepall)
									.append(sepall)// channel
									.append(longSepall) // activity
									.toString()
									);
							if(!isDefaultInputOA)
							{
								res.add(
										new StringBuffer(initialCapacity)
										.append(objNameFirstPart)
										.append(all)
										.append(sepall)
										.append(sepall)
										.append(sepall)
										.append(sepall)// channel
										.append(longSepall) // activity
										.toString()
										);
							}
						}
					}
				}
			}
		}
		// The caller searches the names in list order and stops at the first that
		// PcItemDisplayProp.find resolves, so list order sets precedence.
		return res;
	}
        
	/**
	 * Delegates with order mode DynADOrderModeTP.AL; that overload builds the params with 'AL' as
	 * the GUI form name, which getKeys treats as all activities.
	 */
	public String getRelevantItemDispProps(PcItemProperty iItemProp,
			ActionTypeTP.ActionType iOAtype,
			AbsADRedoModeTP.AbsADRedoMode iRedoMode,
			AbsADAmendModeTP.AbsADAmendMode iAmendMode)
	{
		return getRelevantItemDispProperty(iItemProp, iOAtype,
				iRedoMode, iAmendMode, DynADOrderModeTP.AL);
	}

	/**
	 * Wraps the separate mode values into a DisplayPropertiesParams with 'AL' as GUI form name and
	 * continues with the params form.
	 */
	public String getRelevantItemDispProperty(Object item, ActionTypeTP.ActionType iOAtype,
			AbsADRedoModeTP.AbsADRedoMode iRedoMode,
			AbsADAmendModeTP.AbsADAmendMode iAmendMode,
			DynADOrderModeTP.DynADOrderMode iOrderMode)
	{
		DisplayPropertiesParams dispPropParam = DisplayPropertiesParams
				.createDispPropParams(iOAtype, iRedoMode,
						iAmendMode, iOrderMode, "AL");
		return getRelevantItemDispProperty(item, dispPropParam);
	}

	/**
	 * Takes the max-version choice from the params' own getUseMaxVersion flag.
	 */
	public String getRelevantItemDispProperty(Object i_item, DisplayPropertiesParams i_dispPropParam)
	{
		return getRelevantItemDispProperty(i_item, i_dispPropParam, i_dispPropParam.getUseMaxVersion());
	}

	/**
	 * When useMaxRelevantPcVerForDisplayProperty is true, the component display properties of the
	 * item's maximum version are used.
	 */
	public String getRelevantItemDispProperty( Object i_item, DisplayPropertiesParams i_dispPropParam, 
			boolean useMaxRelevantPcVerForDisplayProperty)
	{
		try {
			List dispPropProductContext = null;
			List dispPropComponentContext = null;
			String retval = null;
			String objNameFirstPart = null;
			String propId = null;
			String compId = null;
			String versionId = null;
			String inputAmend = null;
			String inputRedo = null;
			String inputOA = null;
			PcItemDisplayProp foundObj = null;
			String separator = "__";
			String inputOrderMode = null;
			// Product context: display properties attached to the original relation. Component
			// context: those of the item itself, taken from its maximum version or its current one
			// depending on the flag.
			dispPropProductContext = getItemDispProps();
			// Only PcItemProperty and PcCatalogItem items are handled; any other type, including
			// null, returns null. A catalog item uses '-1' as property id, so its names differ
			// from those of its properties.
			if(i_item instanceof PcItemProperty) {           
				if(useMaxRelevantPcVerForDisplayProperty) {
					dispPropComponentContext = ((PcItemProperty)i_item).getmaxVerDisplayPropsVal();
				}
				else {
					dispPropComponentContext = ((PcItemProperty)i_item).getDisplayProp();
				}
				propId = Utils.strCast(((PcItemProperty)i_item).getPropertyIdVal());
				compId = Utils.strCast(((PcItemProperty)i_item).getCIdVal());
				versionId = Utils.strCast(((PcItemProperty)i_item).getVersionIdVal());
			}
			else if (i_item instanceof PcCatalogItem){
				if(useMaxRelevantPcVerForDisplayProperty) {
					dispPropComponentContext = ((PcCatalogItem)i_item).getmaxVerDisplayPropsVal();                    
				}
				else {
					dispPropComponentContext = ((PcCatalogItem)i_item).getDisplayPropsVal();
				}
				propId = "-1";
				compId = Utils.strCast(((PcCatalogItem) i_item).getCIdVal());
				versionId = Utils.strCast(((PcCatalogItem) i_item).getVersionIdVal());
			}
			else
			{
				return null;
			}

			// Nothing to search when neither context has display properties.
			if (dispPropProductContext.isEmpty() && dispPropComponentContext.isEmpty())
			{
				return null;
			}
			// When it is required to use max relevant version id for the display
			// property and the component has display property on its maximum version id.
			if(!dispPropComponentContext.isEmpty() && useMaxRelevantPcVerForDisplayProperty) {
				PcItemDisplayProp dispProp = (PcItemDisplayProp)dispPropComponentContext.get(0);
				if(dispProp!=null) {
					versionId = Utils.strCast(dispProp.getVersionId());
				}
			}
			// Channel part of the cache key. With channels in use it is the session value as
			// given; a null value stays null here, while getKeys falls back to 'A' for the names
			// it builds.
			String channelId = "A";
			if(Ilinitializer.isWorkingWithChannel){
				channelId = IlSession.getSession().getSalesChannelForActivityDesigner();
			}
			
			// Check valid input
			if (i_item != null && i_dispPropParam.validateParameters())
			{
				inputAmend = Utils.strCast(i_dispPropParam.getAmendMode());
				inputRedo = Utils.strCast(i_dispPropParam.getRedoMode());
				inputOA = Utils.strCast(i_dispPropParam.getOrderActionType());
				inputOrderMode = Utils.strCast(i_dispPropParam.getOrderMode());
				if (!dispPropProductContext.isEmpty()) {
					// Product name prefix: original relation id, item cid, original relation
					// version, property id and 'PR', each followed by '__'.
					objNameFirstPart = getOriginalRelation().getrelationId() +
							separator +
							compId +
							separator +
							Utils.strCast(getOriginalRelation().getversionId()) +
							separator +
							propId +
							separator +
							"PR" +
							separator ;
					StringBuffer tmpStr = new StringBuffer();
					// The cache key joins channel, prefix, the four mode values and the GUI form
					// name without separators; the same key stores either the found property or
					// the miss marker.
					String keyLookup = tmpStr.append(channelId).append(objNameFirstPart).append(inputOA).append(inputAmend).
							append(inputRedo).append(inputOrderMode).append(i_dispPropParam.getGuiFormName()).toString();
					PcItemDisplayProp displayPropCached = keysMap().get(keyLookup);
					// Three cache states: the miss marker means this exact request was already
					// searched without a match, so the product search is skipped; a cached
					// property returns its XML at once; no entry means the getKeys candidates are
					// tried in order, and the first found or the marker is stored.
					if ( displayPropCached!=NULL_DISPLAY_PROP )
					{   
						if( displayPropCached!=null)
						{
							return displayPropCached.getDisplayInfoXml();
						}
						List outPutKey=getKeys(objNameFirstPart,inputOA,inputAmend,inputRedo,
								inputOrderMode,i_dispPropParam.getGuiFormName());
						if(!outPutKey.isEmpty())
						{
							for(final Iterator _itr_d = outPutKey.iterator(); _itr_d.hasNext();)
							{
								final String d = (String) _itr_d.next();
								foundObj = PcItemDisplayProp.find(d);
								if(foundObj != null)
								{
									keysMap().put( keyLookup, foundObj );
									return foundObj.getDisplayInfoXml();
								}
							}
						}
						// A product miss, fresh or cached, does not return; the method goes on to
						// the component context below.
						keysMap().put( keyLookup, NULL_DISPLAY_PROP );
					}
				}
				if (!dispPropComponentContext.isEmpty()) {
					// Component names start with '-1' in place of a relation id and use the item's
					// version (or the max display property's version) and 'CO', so they do not
					// depend on which relation asks.
					objNameFirstPart = "-1" +
							separator +
							compId +
							separator +
							versionId +
							separator +
							propId +
							separator +
							"CO" +
							separator;
					StringBuffer tmpStr = new StringBuffer();
					String keyLookup = tmpStr.append(channelId).append(objNameFirstPart).append(inputOA).append(inputAmend).
							append(inputRedo).append(inputOrderMode).append(i_dispPropParam.getGuiFormName()).toString();
					PcItemDisplayProp displayPropCached = keysMap().get(keyLookup);
					if ( displayPropCached!=NULL_DISPLAY_PROP )
					{
						if( displayPropCached!=null)
						{
							return displayPropCached.getDisplayInfoXml();
						}
						List outPutKey=getKeys(objNameFirstPart,inputOA,inputAmend,inputRedo,
								inputOrderMode,i_dispPropParam.getGuiFormName());
						if (!outPutKey.isEmpty()) {
							for(final Iterator _itr_d = outPutKey.iterator(); _itr_d.hasNext();)
							{
								final String d = (String) _itr_d.next();
								foundObj = PcItemDisplayProp.find(d);
								if(foundObj != null)
								{
									keysMap().put( keyLookup, foundObj );
									return foundObj.getDisplayInfoXml();
								}
							}
						}
						keysMap().put(keyLookup,NULL_DISPLAY_PROP);
					}
				}
				// Reached when neither context matched; retval is still null.
				return retval;
			}
			else{
				IlSession.getSession().getMESSAGE_STACKVal().push(
						new IlMessage(398)
						);
				return retval;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}   
                
	/**
	 * Delegates with order mode DynADOrderModeTP.AL.
	 */
	public String getRelevantRelDispProps(RelationProperty iRelProp,
			ActionTypeTP.ActionType iOAtype,
			AbsADRedoModeTP.AbsADRedoMode iRedoMode,
			AbsADAmendModeTP.AbsADAmendMode iAmendMode)
	{
		return getRelevantRelDispProperty(iRelProp, iOAtype,
				iRedoMode, iAmendMode, DynADOrderModeTP.AL);
	}

	/**
	 * Wraps the mode values into a DisplayPropertiesParams with 'AL' as GUI form name.
	 */
	public String getRelevantRelDispProperty(RelationProperty iRelProp,
			ActionTypeTP.ActionType iOAtype,
			AbsADRedoModeTP.AbsADRedoMode iRedoMode,
			AbsADAmendModeTP.AbsADAmendMode iAmendMode,
			DynADOrderModeTP.DynADOrderMode iOrderMode)
	{
		DisplayPropertiesParams dispPropParam = DisplayPropertiesParams
				.createDispPropParams(iOAtype, iRedoMode,
						iAmendMode, iOrderMode, "AL");
		return getRelevantRelDispProperty(iRelProp, dispPropParam);
	}

	/**
	 * Relation-property variant: only names built on the original relation with 'RE' and this
	 * relation's child cid are searched, with the same cache and miss marker as the item lookup.
	 * With no relation display properties it returns null at once, before the params are checked.
	 */
	public String getRelevantRelDispProperty(RelationProperty iRelProp, DisplayPropertiesParams i_dispPropParam)
	{
		try {
			ListSet relDispProp = EpiCollections.EMPTY_LISTSET;
			String retval = null;
			String objNameFirstPart = null;
			String propId = null;
			String compId = null;
			String separator = "__";
			String inputAmend = null;
			String inputRedo = null;
			String inputOA = null;
			String inputOrderMode = null;
			PcItemDisplayProp foundObj = null;
			// Check exist properties
			relDispProp = new ProtectableListSet( getRelDispProps());
			if ( relDispProp.isEmpty() )
			{
				return null;
			}
			// Check valid input
			if ( iRelProp != null && i_dispPropParam.validateParameters() )
			{
				// Build the start of the key
				// <relationId>__<childId>__<version>__<propertyId>__RE__...
				propId = Utils.strCast(iRelProp.getPropertyIdVal());
				// The child comes from getCHILDVal; an unresolved child makes getCIdVal throw,
				// which is reported as message 3009 with null returned.
				compId = Utils.strCast(getCHILDVal().getCIdVal());
				objNameFirstPart = getOriginalRelation().getrelationId() +
						separator +
						compId +
						separator +
						Utils.strCast(getOriginalRelation().getversionId()) +
						separator +
						propId +
						separator +
						"RE" +
						separator ;

				inputAmend = Utils.strCast( i_dispPropParam.getAmendMode());
				inputRedo = Utils.strCast( i_dispPropParam.getRedoMode());
				inputOA = Utils.strCast( i_dispPropParam.getOrderActionType());
				inputOrderMode = Utils.strCast( i_dispPropParam.getOrderMode());
				// As in the item lookup, with channels in use the session channel is used as given
				// in the cache key.
				String channelId = "A";
				if(Ilinitializer.isWorkingWithChannel){
					channelId = IlSession.getSession().getSalesChannelForActivityDesigner();
				}
				StringBuffer tmpStr = new StringBuffer();
				String keyLookup = tmpStr.append(channelId).append(objNameFirstPart).append(inputOA).append(inputAmend).
						append(inputRedo).append(inputOrderMode).append(i_dispPropParam.getGuiFormName()).toString();
				PcItemDisplayProp displayPropCached = keysMap().get(keyLookup);
				// The same three cache states as in getRelevantItemDispProperty: marker skips the
				// search, a cached property answers at once, no entry triggers the ordered search
				// over getKeys.
				if ( displayPropCached!=NULL_DISPLAY_PROP )
				{
					if(displayPropCached!=null)
					{
						return displayPropCached.getDisplayInfoXml();
					}
					List outPutKey=getKeys(objNameFirstPart,inputOA,inputAmend,inputRedo,
							inputOrderMode,i_dispPropParam.getGuiFormName());
					if (!outPutKey.isEmpty()) {
						for(final Iterator itr = outPutKey.iterator(); itr.hasNext();)
						{
							final String d = (String) itr.next();
							foundObj = PcItemDisplayProp.find(d);
							if(foundObj != null)
							{
								keysMap().put( keyLookup, foundObj );
								return foundObj.getDisplayInfoXml();
							}
						}
					}
					keysMap().put(keyLookup,NULL_DISPLAY_PROP);
				}
				return retval;
			}
			else{
				IlSession.getSession().getMESSAGE_STACKVal().push(
						new IlMessage(398)
						);
				return retval;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
        
	/**
	 * Looks up only the fully generic name for a property, without the cache or getKeys: first the
	 * product name built on the original relation, then the component name with '-1' and the
	 * property's version. A null property pushes message 398; no display properties in either
	 * context, or no match, gives null.
	 */
	public String getProductDefaultDispProp(PcItemProperty iItemProp)
	{
		ListSet dispPropProductContext = null;
		ListSet dispPropComponentContext = null;
		String compId = null;
		String propVersion = null ;
		String retval = null;
		String objName = null;
		String propId = null;
		Object existObj = null;
		java.lang.StringBuffer objNameBuf;
		
		String separator = "__";
		String sepall = "__A";
		String defaultOrderMode = "AL";
		String fullSepall = "__AL";
		// Fully wildcarded tail: order mode 'AL', four '__A' for OA, amend, redo and channel, then
		// '__AL' for activity, giving 'AL__A__A__A__A__AL'.
		String commonStr = defaultOrderMode + 
				sepall +
				sepall +
				sepall +
				sepall +
				fullSepall;

		try {
			if (iItemProp == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
						new IlMessage(398));
				return null;
			}
			dispPropProductContext = getItemDispProps();
			dispPropComponentContext = iItemProp.getDisplayProp();
			if (dispPropProductContext.isEmpty()
					&& dispPropComponentContext.isEmpty()) {
				return null;
			}
			compId = Utils.strCast(iItemProp.getCIdVal());
			propId = Utils.strCast(iItemProp.getPropertyIdVal());
			if (!dispPropProductContext.isEmpty()) {
				objNameBuf = new java.lang.StringBuffer();
				objNameBuf.append(getOriginalRelation().getRelationIdVal()).append(separator);
				objNameBuf.append(compId).append(separator);
				objNameBuf.append(getOriginalRelation().getversionId()).append(separator);
				objNameBuf.append(propId).append(separator);
				objNameBuf.append("PR").append(separator);
				objNameBuf.append(commonStr);
				objName = objNameBuf.toString();
				existObj = PcItemDisplayProp.find(objName);
				if (existObj != null) {
					retval = ((PcItemDisplayProp) existObj).getDisplayInfoXml();
					return retval;
				}
			}
			// The component lookup is tried only when the product name did not match or no product
			// display properties exist.
			if (dispPropComponentContext.isEmpty()) {
				return null;
			}
			propVersion = Utils.strCast(iItemProp.getVersionIdVal());
			objNameBuf = new java.lang.StringBuffer();
			objNameBuf.append("-1").append(separator);
			objNameBuf.append(compId).append(separator);
			objNameBuf.append(propVersion).append(separator);
			objNameBuf.append(propId).append(separator);
			objNameBuf.append("CO").append(separator);
			objNameBuf.append(commonStr);
			objName = objNameBuf.toString();
			existObj = PcItemDisplayProp.find(objName);
			if (existObj == null) {
				return null;
			}
			retval = ((PcItemDisplayProp) existObj).getDisplayInfoXml();
			return retval;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Returns the relation this one refines when ORIGINAL_RELATION is set, otherwise this. Getters
	 * that read through it make a refining relation report the original's values. null is returned
	 * only when reading ORIGINAL_RELATION throws, after message 3009.
	 */
	public Relation getOriginalRelation()
	{
		try
		{
			if(getORIGINAL_RELATION() == null)
			{
				return this;
			}
			return getORIGINAL_RELATION();
		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
		return null;
	}

	/**
	 * Reads the original relation's flag; only BooleanValTP.TRUE, compared by identity, gives
	 * true, so null or any other value gives false.
	 */
	public boolean getisEnabledVal() 
	{
		try {
			Relation originalRelation = this.getOriginalRelation();
			BooleanValTP.BooleanVal returnValue = originalRelation.getisEnabled();
			if ( returnValue != BooleanValTP.TRUE  )
			{
				return false;
			}
			else{
				return true;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}	

	/**
	 * Loads once per instance: while SortedExpressions is false it queries this relation's rules,
	 * sorts them with PcExpression.sortExpression and stores them, then for a root item that is a
	 * ProductOfferDefinition appends the original relation's expressions. The flag is set
	 * afterwards even when nothing was found, so later calls just return EXPRESSIONs.
	 */
	@Override
	public ListSet getExpressionsVal() 
	{
		try {
			Relation originalRelation = null;
			
			if(!getSortedExpressions())
			{
				// originalRelation stays null for any other root item type, so only relations
				// rooted at a ProductOfferDefinition take over the original's expressions.
				if(getROOT_ITEMVal() instanceof ProductOfferDefinition)
					originalRelation = getOriginalRelation();
				// Get all the expressions related to this relation
				List ul = new ArrayList(getRulesByNativeQuery());
				// An empty query result leaves EXPRESSIONs as it was.
				if(!ul.isEmpty())
				{
					Collections.sort(ul, new Comparator()
					{
						@Override
						public int compare( Object o1, Object o2 )
						{
							return PcExpression.sortExpression((PcExpression)o1,(PcExpression)o2);
						}
					});
					ListSet expressions = new TypedListSet(PcExpression.class);
					expressions.addAll(ul);
					setEXPRESSIONs(expressions);
				}
				// Add all Original Relation's expressions to the current Relation
				if(originalRelation!=null && this!=originalRelation) {
					ListSet originalExpressions = originalRelation.getExpressionsVal();
					if(!originalExpressions.isEmpty()) {
						ListSet exprList = new ProtectableListSet(getEXPRESSIONs());
						exprList.addAll(originalExpressions);
						setEXPRESSIONs(exprList); 
					}
				}
				// The expressions are retrieved for this relation
				setSortedExpressions(true);
			}
			return getEXPRESSIONs();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return EpiCollections.EMPTY_LISTSET;
	}

	/**
	 * Fetches, through the 'PCEXPRESSIONByKey' native query, the expressions with REF_TYPE 'RE'
	 * for this relation id at this relation's own version, leaving out rows whose IS_ACTIVE is
	 * '0'. The two %s markers take the parameters in the order added: relation id, then version. A
	 * missing query or no rows gives the shared empty ListSet.
	 */
	protected ListSet getRulesByNativeQuery()
	{
		NativeQuery query = null;
		String whereClause = null;
		List objList = new ArrayList();
		int sysVersionId = -2147483647;
		int itemVersionId = -2147483647;
		String queryName = "PCEXPRESSIONByKey";
		itemVersionId = this.getVersionIdVal();
		sysVersionId= this.getspecifiedVersionId();
		if( sysVersionId == -2147483647)
		{
			sysVersionId = VersionManager.ms_PcVersionId;
		}
		whereClause ="REFID = %s AND REF_TYPE = 'RE' AND PCVERSION_ID =  %s AND IS_ACTIVE != '0'";
		final IlQueryHolder queryH = new IlQueryHolder(query);
		IlQuery.getTheQuery(queryName, queryH);
		query = (NativeQuery) queryH.value;
		if ( query != null )
		{
			query.setwhereClause(whereClause);
			final ListHolder h = new ListHolder(objList);
			query.addParameter(this.getRelationIdVal());
			query.addParameter(itemVersionId);
			Queryagent.executeAndValidateQuery(query,queryName,h);
			objList = (List)h.value;
		}
		ListSet retVal = EpiCollections.EMPTY_LISTSET;
		if( !objList.isEmpty())
		{
			retVal = new TypedListSet(PcExpression.class);
			retVal.addAll(objList);
		}
		return retVal;
	}

	public ListSet getRelevantExpressions(Relation iContextRelation, 
			RuleTypeTP.RuleType iRuleType, 
			RuleExpTypeTP.RuleExpType iExpType)
	{
		// Builds RulesParameters from the context relation, rule type and expression type, with
		// the remaining two arguments null.
		RulesParameters rulesParam = RulesParameters.createRulesParameters(iContextRelation,iRuleType,iExpType, null, null);
		return getRelevantExpressions(rulesParam);
	}
        
	/**
	 * Filters this relation's expressions by context relation and rule type, then lets
	 * rulesParam.filterRules prune the resulting set further.
	 */
	public ListSet getRelevantExpressions(RulesParameters rulesParam) 
	{
		try {
			boolean ruleTypeNull = false;
			boolean ruleInCompositeContext = false; 
			Relation relevantRel = this;
			
			ListSet tempList = getExpressionsVal();
			if( tempList == null || tempList.isEmpty() )
			{
				return EpiCollections.EMPTY_LISTSET;
			}
			ListSet interTempList = new TypedListSet(RelationExpression.class);
			if(rulesParam.getRuleType() == null) {
				// The rule is not constrained relative to its type
				ruleTypeNull = true;
			}
			// With a context relation each expression is checked one by one; without one, only the
			// rule-type branches below apply.
			if ( rulesParam.getContextRelation() != null ) {
				Iterator itr = tempList.iterator();
				while ( itr.hasNext() ) {
					RelationExpression exp = (RelationExpression)itr.next();
					PcCatalogItem expContextItem = exp.getCONTEXT_ITEMVal();  
					
					// Reset for each expression so a previous match does not carry over.
					ruleInCompositeContext = false;
					// Determine whether the rule's context item is a composite root component.
					if(expContextItem != null && ((Object) expContextItem.getItemTypeVal()).equals(CatalogItemTypeTP.CO)
							&& ((PcComponentDefinition)expContextItem).getisCompositRootVal())
					{
						// Get the original relation of current item.
						relevantRel = getOriginalRelation();
						// Check whether the current rule's context item is same as the original relation's root item.
						if(expContextItem.getcId().equals(relevantRel.getROOT_ITEMVal().getcId())){
							// Current rule is defined on the composite root item.
							ruleInCompositeContext = true;
						}
					}
					// Skip the rule if its context is not relevant and it is not defined on the composite root,
					// or if the rule type is determined and differs from the expression rule type
					if ( expContextItem != null && !isRelevant(rulesParam.getContextRelation(), true) && !ruleInCompositeContext
							|| !ruleTypeNull && exp.getRuleType() != rulesParam.getRuleType() ) {
						continue;
					}
					interTempList.add( exp );
				}
			}
			else if (ruleTypeNull)
			{
				// No filter needed: a copy of all the expressions.
				interTempList = new ProtectableListSet(tempList);
			}
			else
			{
				Iterator eItr = tempList.iterator();
				while ( eItr.hasNext() ) {
					RelationExpression exp = (RelationExpression)eItr.next();
					if ( exp.getRuleTypeVal() == rulesParam.getRuleType() )
					{
						interTempList.add(exp);
					}
				}
			}
			rulesParam.filterRules(interTempList);
			return interTempList;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return EpiCollections.EMPTY_LISTSET;
	}

	/**
	 * Wraps the two values into RelationsParameters with no selection group and checks relevance
	 * with them.
	 */
	public boolean isRelevant(Relation iRootRelation, 
			boolean iIsSubRelation)
	{
		try{
			RelationsParameters relsParam = RelationsParameters.createRelationsParameters(iRootRelation, iIsSubRelation, null);
			return isRelevant(relsParam);
		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}	
        
	/**
	 * No selection group and no root relation: relevant. A given selection group must equal this
	 * relation's group id, and is enough if no root relation was given. Otherwise this relation's
	 * root item must be the root relation's parent or child, compared by identity; as a sub
	 * relation it may also be this relation's own parent or, for a composite root parent, the
	 * given parent item.
	 */
	public boolean isRelevant(RelationsParameters iRelsParams)
	{
		try {
			Relation iRootRelation = iRelsParams.getRootRelation();
			boolean iIsSubRelation = iRelsParams.getIsSubRelation();
			String iSelectionGroupID = iRelsParams.getSelectionGroupID();
			PcCatalogItem parentItem = iRelsParams.getParentItem();
			boolean isParentCompositeRoot = iRelsParams.getIsParentCompositeRoot();
			// All relations are relevant in a context where a selection group
			// or root relation is not passed to the method
			if (iSelectionGroupID == null && iRootRelation == null)
			{
				return true;
			}
			if (iSelectionGroupID != null)
			{
				String thisSelectionGroupID = getpcSelectionGroupIDVal();
				if (thisSelectionGroupID == null ||
						! thisSelectionGroupID.equals(iSelectionGroupID))
				{
					return false;
				}
				if (iRootRelation == null)
				{
					return true;
				}
			}
			
			// Check if belonged to the iRootRelation root item
			PcCatalogItem rootItem = getROOT_ITEMVal();
			if (rootItem == null)
			{
				return false;
			}
			PcCatalogItem rootParent = iRootRelation.getPARENTVal();
			PcCatalogItem rootChild = iRootRelation.getCHILDVal();
			if (!iIsSubRelation)
			{
				// Example: with a root relation from P to C, a relation rooted at C is relevant
				// either way; one rooted at X qualifies only as a sub relation whose own parent is
				// X, or whose given composite-root parent item is X.
				return (rootItem == rootChild || rootItem == rootParent);
			}
			return (rootItem == getPARENTVal() || rootItem == rootChild || 
					rootItem == rootParent || (isParentCompositeRoot && rootItem == parentItem));
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}
        
	/**
	 * true for constant relations; otherwise only for a mandatory (TRUE) relation of association
	 * type CN or SH whose child is a CO item. The association type comes from the original
	 * relation and the mandatory flag from getRelevantRelation.
	 */
	public boolean autoCreate()
	{
		try {
			if (getIsConstantVal())
			{
				return true;
			}
			return ((getAssociationTypeVal() == AssociationTypeTP.CN ||
					getAssociationTypeVal() == AssociationTypeTP.SH) &&
					getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.CO &&
					getIsMandatoryVal() == BooleanValTP.TRUE);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}
		
	/**
	 * Accepts only association type CN, but with createBusinessComp also PP, EG and RS children
	 * besides CO; the relation must still be mandatory. Constant relations always give true.
	 */
	public boolean autoCreateTypes(boolean createBusinessComp)
	{
		try {
			if (getIsConstantVal())
			{
				return true;
			}
			boolean createInd = false;
			CatalogItemTypeTP.CatalogItemType itemType = getCHILDVal().getItemTypeVal();

			if (createBusinessComp && (itemType == CatalogItemTypeTP.PP ||
					itemType == CatalogItemTypeTP.EG ||
					itemType == CatalogItemTypeTP.RS))
			{
				createInd = true;
			}

			return (getAssociationTypeVal() == AssociationTypeTP.CN &&
					(itemType == CatalogItemTypeTP.CO || createInd) &&
					getIsMandatoryVal() == BooleanValTP.TRUE);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

	/**
	 * Constant relations never need the check; otherwise it is needed for CN or SH relations with
	 * a CO child, whatever the mandatory flag.
	 */
	public boolean isNeedToCheckQuantityDecrease()
	{
		try {
			if (getIsConstantVal())
			{
				return false;
			}
			return ((getAssociationTypeVal() == AssociationTypeTP.CN ||
					getAssociationTypeVal() == AssociationTypeTP.SH) &&
					getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.CO);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}
		
	/**
	 * Returns the first property whose name matches, searching static properties before dynamic
	 * ones because getAllRelationPropertys adds them in that order; null when none matches.
	 */
	public RelationProperty getPropertyByName(String iPropertyName){
		try {
			RelationProperty retVal = null;
			ListSet allRelProp = getAllRelationPropertys();
			
			Iterator itr = allRelProp.iterator();
			while(itr.hasNext()){
				RelationProperty ip = (RelationProperty) itr.next();
				if (ip.getPROPERTYVal().getPropertyNameVal().equals(iPropertyName)){
					retVal = ip;
					break;
				}
			}
			return retVal;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
        
	/**
	 * Same name search over the dynamic properties only.
	 */
	public RelationProperty getDynPropertyByName(String iPropertyName){
		try {
			RelationProperty retVal = null;
			ListSet dynProps = getm_RELATION_DYN_PROPERTYs();
			
			Iterator itr = dynProps.iterator();
			while(itr.hasNext()){
				RelationProperty ip = (RelationProperty) itr.next();
				if (ip.getPROPERTYVal().getPropertyNameVal().equals(iPropertyName)){
					retVal = ip;
					break;
				}
			}
			return retVal;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
        
	/**
	 * Same name search over the static properties only.
	 */
	public RelationProperty getStaticPropertyByName(String iPropertyName){
		try {
			RelationProperty retVal = null;
			ListSet relProps = getRELATION_PROPERTYs();
			
			Iterator itr = relProps.iterator();
			while(itr.hasNext()){
				RelationProperty ip = (RelationProperty) itr.next();
				if (ip.getPROPERTYVal().getPropertyNameVal().equals(iPropertyName)){
					retVal = ip;
					break;
				}
			}
			return retVal;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
	
	/**
	 * Resolves the parent only while its attribute is undetermined and parentId is set: at the
	 * specified version when one is set, otherwise at the latest version by key. Otherwise the
	 * stored parent is returned as is.
	 */
	public PcCatalogItem getPARENTVal()
	{
		try
		{
			if(   ! isDetermined(_PARENT)	   )
			{
				if ( getparentId() != null)
				{
					if (getspecifiedVersionId() != -2147483647)
					{
						this.setPARENT(PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(getparentId(),-2147483647, 
								getspecifiedVersionId()));
					}
					else
					{
						this.setPARENT(PcCatalogItem.getCatalogItemByKey(getparentId()));
					}
				}
			}
			return this.getPARENT();
		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public void setPARENTVal(PcCatalogItem  newVal)
	{
		try{
			this.setPARENT(newVal);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public static final String atch$CHILDVal$ExportAsMethod = null;
	public static final String atch$getRELATION_PROPERTYsVal$Signature = "mellano.oms.pc.RelationProperty[] getRELATION_PROPERTYsVal( )";
	public static final String atch$getSOURCE_ITEMsVal$Signature = "mellano.oms.pc.SourceItem[] getSOURCE_ITEMsVal( )";
        
	public void setCHILDVal(PcCatalogItem newVal)
	{
		try{
			this.setCHILD(newVal);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Reads the original relation's association type, while setAssociationTypeVal writes this
	 * relation's own value.
	 */
	public AssociationTypeTP.AssociationType getAssociationTypeVal()
	{
		try {
			Relation originalRelation = null;
			originalRelation = this.getOriginalRelation();
			return originalRelation.getassociationType();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
        
	public void setAssociationTypeVal(AssociationTypeTP.AssociationType newval)
	{
		try {
			this.setassociationType(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
        
	public Date getFromDateVal()
	{
		try {
			return this.getfromDate();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
        
	public void setFromDateVal(Date newval)
	{
		try {
			this.setfromDate(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public Date getUntilDateVal()
	{
		try {
			return this.getuntilDate();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
        
	public void setUntilDateVal(Date newval)
	{
		try {
			this.setuntilDate(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public String getRelationNameVal()
	{
		try {
			return this.getrelationName();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
        
	public void setRelationNameVal(String newval)
	{
		try {
			this.setrelationName(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
        
	public  String getRelationIdVal()
	{
		try {
			return  this.getrelationId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
        
	/**
	 * Quantities and the mandatory flag are read from getRelevantRelation, which may be the
	 * original relation for a relation that only refines rules.
	 */
	public int getDefaultQuantityVal() 
	{
		try {
			Relation relevantRelation = null;
			relevantRelation = getRelevantRelation(this);
			return relevantRelation.getdefaultQuantity();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return -2147483647;
	}
        
	public void setDefaultQuantityVal(int newval)
	{
		try {
			this.setdefaultQuantity(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
        
	public int getMinimumQuantityVal() 
	{
		try {
			Relation relevantRelation = null;
			relevantRelation = getRelevantRelation(this);
			return relevantRelation.getminimumQuantity();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return -2147483647;
	}
        
	public void setMinimumQuantityVal(int newval)
	{
		try {
			this.setminimumQuantity(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
        
	public int getMaximumQuantityVal() 
	{
		try {
			Relation relevantRelation = null;
			relevantRelation = getRelevantRelation(this);
			return relevantRelation.getmaximumQuantity();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return -2147483647;
	}
        
	public void setMaximumQuantityVal(int newval)
	{
		try {
			this.setmaximumQuantity(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Role is read from the original relation, while setRoleVal writes this relation's own value.
	 */
	public RoleTP.Role getRoleVal()
	{
		try {
			Relation originalRelation = null;
			originalRelation = this.getOriginalRelation();
			return originalRelation.getrole();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
        
	public void setRoleVal(RoleTP.Role newval)
	{
		try {
			this.setrole(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	/**
	 * Same lazy resolution as getPARENTVal, for the child item from childId.
	 */
	public PcCatalogItem getCHILDVal()
	{
		try
		{
			if(   ! isDetermined(_CHILD)	   )
			{
				if ( getchildId() != null)
				{
					if (getspecifiedVersionId() != -2147483647)
					{
						this.setCHILD(PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(getchildId(),-2147483647, 
								getspecifiedVersionId()));
					}
					else
					{
						this.setCHILD(PcCatalogItem.getCatalogItemByKey(getchildId()));
					}
				}
			}
			return this.getCHILD();
		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public ListSet getRELATION_PROPERTYsVal()
	{
		try {
			return getRELATION_PROPERTYs();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return EpiCollections.EMPTY_LISTSET;
	}

	public ListSet getRELATION_DYN_PROPERTYs()
	{
		try {
			return getm_RELATION_DYN_PROPERTYs();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return EpiCollections.EMPTY_LISTSET;
	}

	/**
	 * Static properties first, then dynamic ones, in a new typed set.
	 */
	public ListSet getAllRelationPropertys()
	{
		try {
			ListSet retVal = new TypedListSet(RelationProperty.class);
			retVal.addAll(getRELATION_PROPERTYs());
			retVal.addAll(getm_RELATION_DYN_PROPERTYs());
			return retVal;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return EpiCollections.EMPTY_LISTSET;
	}

	/**
	 * Source items come from the original relation.
	 */
	public ListSet getSOURCE_ITEMsVal()
	{
		try {
			return getOriginalRelation().getSOURCE_ITEMs();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return EpiCollections.EMPTY_LISTSET;
	}

	public BooleanValTP.BooleanVal getIsMandatoryVal()
	{
		try {
			Relation relevantRelation = null;
			relevantRelation = getRelevantRelation(this);
			return relevantRelation.getisMandatory();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public void setIsMandatoryVal(BooleanValTP.BooleanVal newval)
	{
		try {
			this.setisMandatory(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public BooleanValTP.BooleanVal getIsDeletedVal()
	{
		try {
			return this.getisDeleted();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public void setIsDeletedVal(BooleanValTP.BooleanVal newval)
	{
		try {
			this.setisDeleted(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public void setIsExplicitRefinedVal(BooleanValTP.BooleanVal newval)
	{
		try {
			this.setIsExplicitRefined(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public BooleanValTP.BooleanVal getIsExplicitRefinedVal()
	{
		try {
			return this.getIsExplicitRefined();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public boolean getIsBulkVal()
	{
		try {
			return this.getisBulk();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

	public void setIsBulkVal(boolean newval)
	{
		try {
			this.setisBulk(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public boolean getInParentsOAscopeVal()
	{
		try {
			return this.getInParentsOAscope();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

	public void setInParentsOAscopeVal(boolean newval)
	{
		try {
			this.setInParentsOAscope(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public void setRelationIdVal(String newval)
	{
		try {
			this.setrelationId(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Loads relations for VersionManager.ms_PcVersionId in the mode set in
	 * Queryagent.ms_loadPCitemsMode, writing the query status into ioStatus. A missing query
	 * returns an empty list and leaves ioStatus untouched; an unknown mode runs no query and
	 * returns an empty list.
	 */
	public static List getRelations(ErrorCodeHolder ioStatus)
	{
		NativeQuery query = null;
		List objList = Collections.EMPTY_LIST;
		Relation tempRel = null;
		int versionId = VersionManager.ms_PcVersionId;
		String whereClause = null;
		LoadPCModeEnum pcMode = Queryagent.ms_loadPCitemsMode;
		String wcGetRelationsFullMode = "PCVERSION_ID <= " + versionId;
		IlQueryHolder queryH = new IlQueryHolder(query);
		IlQuery.getTheQuery("PCgetAllRelations", queryH);
		query = (NativeQuery) queryH.value;
		if (query != null)
		{
			objList = new ArrayList();
			// fullCN loads every version up to the bound, ordered by relation id and then newest
			// version first, the order createRelMaxVerObject needs.
			if (pcMode == LoadPCModeEnum.fullCN)
			{
				whereClause = wcGetRelationsFullMode;
				query.setorderBy("RELATION_ID DESC,PCVERSION_ID DESC");
				query.setwhereClause(whereClause);
				ioStatus.value = query.executeQuery(objList);
			}
			else if (pcMode == LoadPCModeEnum.maxVersionCN)
			{
				query.setWith(WITH_TEMP_CLAUSE.replace("%s", String.valueOf(versionId)));
				query.addTableName("tmp");
				query.setwhereClause(WHERE_CLAUSE_FOR_PCGetAllRelations.replace("%s", String.valueOf(0)));
				query.sethint(RESULT_CACHE_HINT);
				query.setUseBindVariables(false);
				ioStatus.value = query.executeQuery(objList);
			}
			else if (pcMode == LoadPCModeEnum.salableItemsCN)
			{
				whereClause = getWhereClauseForAllSalModeRelations(versionId);
				query.setwhereClause(whereClause);
				ioStatus.value = query.executeQuery(objList);
			}
		}
		if (!objList.isEmpty())
		{
			if (pcMode == LoadPCModeEnum.fullCN)
			{
				// all versions were loaded; keep the maximal version of each relation
				tempRel = (Relation) objList.get(0);
				ListHolder objListH = new ListHolder(objList);
				tempRel.createRelMaxVerObject(objListH);
				objList = objListH.value;
			}
			else
			{
				// In the other modes each row is already the newest version, so its own version is
				// recorded as max in Queryagent and on the relation, and no previous version is
				// set.
				Iterator rpItr = objList.iterator();
				while (rpItr.hasNext())
				{
					Relation rp = (Relation) rpItr.next();
					int maxVersionId = rp.getVersionIdVal();
					Queryagent.putRelationMaxVersion(rp.getRelationIdVal(), maxVersionId);
					rp.setMaxVersionIdVal(maxVersionId);
					rp.setPrevVersionIdVal(-2147483647);
				}
			}
		}
		return objList;
	}

	/**
	 * Expects the relations ordered by relation id and descending version; keeps only the
	 * non deleted maximal versions and sets the max and previous version ids of every relation.
	 */
	private void createRelMaxVerObject(ListHolder io_objList)
	{
		// Uses no state of the relation it is invoked on; getRelations calls it on the first
		// element only to reach it.
		try {
			Relation tempRel = null;
			int maxVersionId = -2147483647;
			int prevVersionId = -2147483647;
			ListSet retVal = new TypedListSet(Relation.class);
			if (io_objList.value.isEmpty())
			{
				return;
			}
			// Trace for rows R2 v7, R2 v5, R1 v3: R2 v7 opens a group with max 7; R2 v5 gives R2
			// v7 previous 5 and becomes current; R1 v3 closes R2 v5 with max 7 and no previous,
			// then opens its own group. The result holds R2 v7 and R1 v3.
			Iterator itr = io_objList.value.iterator();
			while (itr.hasNext())
			{
				Relation rp = (Relation) itr.next();
				if (tempRel != null)
				{
					if (rp.getRelationIdVal().equals(tempRel.getRelationIdVal()))
					{
						// an older version of the same relation
						tempRel.setMaxVersionIdVal(maxVersionId);
						prevVersionId = rp.getVersionIdVal();
						tempRel.setPrevVersionIdVal(prevVersionId);
						tempRel = rp;
						continue;
					}
					tempRel.setMaxVersionIdVal(maxVersionId);
					tempRel.setPrevVersionIdVal(-2147483647);
				}
				tempRel = rp;
				maxVersionId = tempRel.getVersionIdVal();
				// Only the first row of each relation id, its newest version, can be added, so a
				// relation whose newest version is deleted is dropped entirely instead of falling
				// back to an older version.
				if (tempRel.getIsDeletedVal() == BooleanValTP.FALSE)
				{
					retVal.add(tempRel);
				}
				Queryagent.putRelationMaxVersion(tempRel.getRelationIdVal(), maxVersionId);
			}
			// Closes the last group, which the loop leaves open.
			tempRel.setMaxVersionIdVal(maxVersionId);
			tempRel.setPrevVersionIdVal(-2147483647);
			// The caller's list is replaced by the filtered set through the holder.
			io_objList.value = retVal;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Finds the newest non-deleted version of a relation. With a max version cached in Queryagent
	 * it checks memory under that version and otherwise loads from the database; without one it
	 * loads and records the loaded version. A deleted result gives null; a null id pushes message
	 * 1070 describing the id only.
	 */
	public static Relation getRelationByKey(String iRelationId)
	{
		try {
			String objName = null;
			Relation tmpPCRelation = null;
			if (iRelationId != null)
			{
				objName = iRelationId + "__PCRelation";
				Integer maxVer = Queryagent.getRelationMaxVersion(iRelationId);
				if (maxVer != null)
				{
					int dBmaxVersionId = maxVer;
					// Memory name: relation id, '__', the cached max version, then
					// VersionManager.ms_currentVersionIdString.
					objName = iRelationId + "__" + Utils.strCast(dBmaxVersionId)
							+ VersionManager.ms_currentVersionIdString;
					tmpPCRelation = (Relation) Uti.isMem("mellano.oms.pc.Relation", objName);
					if (tmpPCRelation != null)
					{
						if (tmpPCRelation.getIsDeletedVal() == BooleanValTP.TRUE)
						{
							tmpPCRelation = null;
						}
					}
					else
					{
						// Not in memory: load with -2147483647, which getRelationByRidAndVid turns
						// into a lookup at the manager's current version.
						tmpPCRelation = getRelationByRidAndVid(iRelationId, -2147483647);
						if (tmpPCRelation != null && tmpPCRelation.getIsDeletedVal() == BooleanValTP.TRUE)
						{
							tmpPCRelation = null;
						}
					}
				}
				else
				{
					// No cached max version yet: load, then record the loaded version as max for
					// later calls, even when that version turns out to be deleted.
					tmpPCRelation = getRelationByRidAndVid(iRelationId, -2147483647);
					if (tmpPCRelation != null)
					{
						objName = Utils.strCast(iRelationId + "__PCRelation");
						Queryagent.putRelationMaxVersion(iRelationId, tmpPCRelation.getVersionIdVal());
						if (tmpPCRelation.getIsDeletedVal() == BooleanValTP.TRUE)
						{
							log.warning("Relation:getRelationByKey: relation " + tmpPCRelation.getObjName()
									+ " is deleted in database");
							tmpPCRelation = null;
						}
					}
				}
			}
			else
			{
				pushErrorMsg(iRelationId, -2147483647, -2147483647, 1);
			}
			return tmpPCRelation;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Returns a relation for a given database version, or for the manager's current version when
	 * -2147483647 is passed. Two memory names are tried before the query; when nothing is found an
	 * error is logged and message 1070 is pushed with id and version.
	 */
	public static Relation getRelationByRidAndVid(String iRelationId, int iDBversionId)
	{
		try {
			IlQuery query = null;
			List objList = Collections.EMPTY_LIST;
			Relation tmpRelation = null;
			String objName = null;
			Object existObj = null;
			int managerId = VersionManager.ms_PcVersionId;
			if (iRelationId != null)
			{
				if (iDBversionId != -2147483647)
				{
					// First memory name uses VersionManager.ms_currentVersionIdString as suffix;
					// the second repeats the database version, as 'id__v__v'.
					objName = iRelationId + "__" + Utils.strCast(iDBversionId)
							+ VersionManager.ms_currentVersionIdString;
					existObj = (Relation) Uti.isMem("mellano.oms.pc.Relation", objName);
					if (existObj != null)
					{
						tmpRelation = (Relation) existObj;
					}
					else
					{
						objName = iRelationId + "__" + Utils.strCast(iDBversionId) + "__" + Utils.strCast(iDBversionId);
						existObj = (Relation) Uti.isMem("mellano.oms.pc.Relation", objName);
						if (existObj != null)
						{
							tmpRelation = (Relation) existObj;
						}
						else
						{
							IlQueryHolder queryH = new IlQueryHolder(query);
							IlQuery.getTheQuery("PCRelationByCidAndMaxVersion", queryH);
							query = queryH.value;
							if (query != null)
							{
								// The query takes the relation id twice and then a version; the
								// same StringHolder is added for both id parameters.
								StringHolder iRelationIdH = new StringHolder(iRelationId);
								query.addParameter(iRelationIdH);
								iRelationIdH.value = iRelationId;
								query.addParameter(iRelationIdH);
								IntegerHolder iDBversionIdH = new IntegerHolder(iDBversionId);
								query.addParameter(iDBversionIdH);
								objList = new TypedList(Object.class);
								query.executeQuery(objList);
								if (!objList.isEmpty())
								{
									tmpRelation = (Relation) objList.get(0);
								}
							}
						}
					}
				}
				else
				{
					// Current-version memory name: relation id followed by
					// ms_currentVersionIdString twice.
					objName = iRelationId + VersionManager.ms_currentVersionIdString
							+ VersionManager.ms_currentVersionIdString;
					existObj = (Relation) Uti.isMem("mellano.oms.pc.Relation", objName);
					if (existObj != null)
					{
						tmpRelation = (Relation) existObj;
					}
					else
					{
						IlQueryHolder queryH = new IlQueryHolder(query);
						IlQuery.getTheQuery("PCRelationByCidAndMaxVersion", queryH);
						query = queryH.value;
						if (query != null)
						{
							StringHolder iRelationIdH = new StringHolder(iRelationId);
							query.addParameter(iRelationIdH);
							iRelationIdH.value = iRelationId;
							query.addParameter(iRelationIdH);
							IntegerHolder managerIdH = new IntegerHolder(managerId);
							query.addParameter(managerIdH);
							objList = new TypedList(Object.class);
							query.executeQuery(objList);
						}
						if (!objList.isEmpty())
						{
							tmpRelation = (Relation) objList.get(0);
						}
					}
				}
			}
			if (tmpRelation != null)
			{
				return tmpRelation;
			}
			log.error(" Invalid call to method Relation.getRelationByRidAndVid(), no record in TBRELATION for input : relation ID: "
					+ iRelationId + " , version ID = " + iDBversionId);
			pushErrorMsg(iRelationId, iDBversionId, -2147483647, 2);
			return null;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Returns a relation as it was at a specific catalog version. With no specific version it
	 * delegates to getRelationByKey or getRelationByRidAndVid depending on whether a database
	 * version was given. A deleted result is logged as a warning and gives null without an error
	 * message; nothing found pushes message 1070 with all three inputs.
	 */
	public static Relation getRelationByRidDBVidAndSpecificVid(String iRelationId, int iDBversionId,
			int iSpecificVersionId)
	{
		try {
			Relation tmpRelation = null;
			List objList = new ArrayList();
			IlQuery query = null;
			String objName = null;
			Object existObj = null;
			int versFromDB = -2147483647;
			int managerId = -2147483647;
			managerId = VersionManager.ms_PcVersionId;
			if (iRelationId != null)
			{
				if (iSpecificVersionId == -2147483647)
				{
					if (iDBversionId == -2147483647)
					{
						tmpRelation = getRelationByKey(iRelationId);
						return tmpRelation;
					}
					tmpRelation = getRelationByRidAndVid(iRelationId, iDBversionId);
					return tmpRelation;
				}
				objName = Utils.strCast(iRelationId + "__" + Utils.strCast(iSpecificVersionId) + "__PCRelation");
				// Max versions for a specific version are cached in Queryagent under
				// 'relationId__specificVersion', apart from the plain relation id entries
				// getRelationByKey uses.
				String maxVerKey = iRelationId + "__" + Utils.strCast(iSpecificVersionId);
				Integer maxVer = Queryagent.getRelationMaxVersion(maxVerKey);
				if (maxVer != null)
				{
					versFromDB = maxVer;
					// Memory name 'id__dbVersion__specificVersion' when the max is known, else
					// 'id__spec__spec'.
					objName = iRelationId + "__" + versFromDB + "__" + Utils.strCast(iSpecificVersionId);
					existObj = (Relation) Uti.isMem("mellano.oms.pc.Relation", objName);
				}
				else
				{
					objName = iRelationId + "__" + Utils.strCast(iSpecificVersionId) + "__"
							+ Utils.strCast(iSpecificVersionId);
					existObj = Uti.isMem(Relation.class, objName);
				}
				if (existObj != null)
				{
					tmpRelation = (Relation) existObj;
				}
				else
				{
					IlQueryHolder queryH = new IlQueryHolder(query);
					IlQuery.getTheQuery("tmpPCRelationByCidAndMaxVersion", queryH);
					query = queryH.value;
					if (query != null)
					{
						query.addParameter(iRelationId);
						query.addParameter(iRelationId);
						query.addParameter(iSpecificVersionId);
						query.executeQuery(objList);
						if (!objList.isEmpty())
						{
							tmpRelation = (Relation) objList.get(0);
							objName = Utils.strCast(iRelationId + "__" + Utils.strCast(iSpecificVersionId)
									+ "__PCRelation");
							maxVerKey = iRelationId + "__" + Utils.strCast(iSpecificVersionId);
							versFromDB = tmpRelation.getVersionIdVal();
							Queryagent.putRelationMaxVersion(maxVerKey, versFromDB);
							// Only relations loaded from the database for a version other than the
							// manager's current one get the specific version stamped and their
							// references resolved at that version; relations found in memory are
							// returned as they are.
							if (iSpecificVersionId != managerId)
							{
								tmpRelation.setSpecifiedVersionIdVal(iSpecificVersionId);
								if (tmpRelation.getIsDeletedVal() == BooleanValTP.FALSE)
								{
									tmpRelation.fillAndVerifyRelationReferenceAttributes();
								}
							}
						}
					}
				}
			}
			if (tmpRelation != null)
			{
				if (tmpRelation.getIsDeletedVal() == BooleanValTP.FALSE)
				{
					return tmpRelation;
				}
				log.warning("Relation:getRelationByRidDBVidAndSpecificVid: relation " + tmpRelation.getObjName()
						+ " is deleted in database");
				return null;
			}
			pushErrorMsg(iRelationId, iDBversionId, iSpecificVersionId, 3);
			return null;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Builds the not-found text and pushes it as message 1070 wrapped in a
	 * PCDataIntegrityException.
	 */
	private static void pushErrorMsg(String iRelationId, int iDBversionId, int iSpecificVersionId, int ParamNum)
	{
		StringBuilder errorMsgDetails = new StringBuilder();
		errorMsgDetails.append("Relation with the following details not found in the data base table - TBRELATION :  relation ID = ");
		if (iRelationId != null)
		{
			errorMsgDetails.append(iRelationId);
		}
		else
		{
			errorMsgDetails.append(" Input iRelationId is Null ");
		}
		// ParamNum selects how many inputs are described: 1 gives the id only, 2 adds the database
		// version, 3 adds the specific version; a version of -2147483647 is printed as Null.
		if (ParamNum > 1)
		{
			if (iDBversionId != -2147483647)
			{
				errorMsgDetails.append(" , iDBversionId =  ").append(iDBversionId);
			}
			else
			{
				errorMsgDetails.append(" , Input iDBversionId is Null ");
			}
		}
		if (ParamNum > 2)
		{
			if (iSpecificVersionId != -2147483647)
			{
				errorMsgDetails.append(" , iSpecificVersionId =  ").append(iSpecificVersionId);
			}
			else
			{
				errorMsgDetails.append(" , Input iSpecificVersionId is Null ");
			}
		}
		Exception e = new PCDataIntegrityException(errorMsgDetails.toString());
		IlMessage msg = new IlMessage(1070, e, true);
		IlSession.getSession().getMESSAGE_STACKVal().push(msg);
	}

	public static final String atch$ROOT_ITEMVal$ExportAsMethod = null;
	
	/**
	 * Same lazy resolution as getPARENTVal, for the root item from rootId.
	 */
	public PcCatalogItem getROOT_ITEMVal()
	{
		try
		{
			if(   ! isDetermined( _ROOT_ITEM )	   ) {
				if ( getrootId() != null) {
					if (getspecifiedVersionId() !=  -2147483647) {
						setROOT_ITEM(PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(getrootId(), 
								-2147483647, getspecifiedVersionId()));
					}
					else {
						setROOT_ITEM(PcCatalogItem.getCatalogItemByKey(getrootId()));
					}
				}
			}
			return getROOT_ITEM();
		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public void setROOT_ITEMVal(PcCatalogItem newVal) 
	{
		try {
			setROOT_ITEM(newVal);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public static final String atch$PREVIOUS_RELATIONVal$ExportAsMethod = null;
	public static final String atch$getREFINED_RELATIONsVal$Signature = "mellano.oms.pc.RefinedRelation[] getREFINED_RELATIONsVal( )";
	public static final String atch$dynBillProps$ElementType = "mellano.oms.pc.PcDynBillProp";
	
	/**
	 * Resolves the previous relation while its attribute is undetermined, through the relation
	 * lookups rather than catalog items: at the specified version when one is set, else the newest
	 * version. With no previousRelationId it stores null.
	 */
	public Relation getPREVIOUS_RELATIONVal()
	{
		try
		{
			if(   ! isDetermined(_PREVIOUS_RELATION)   )
			{
				if ( getpreviousRelationId() != null)
				{
					if (getspecifiedVersionId() != -2147483647)
					{
						setPREVIOUS_RELATION(getRelationByRidDBVidAndSpecificVid(getpreviousRelationId(),-2147483647,
								getspecifiedVersionId()));
					}
					else
					{
						setPREVIOUS_RELATION(getRelationByKey(getpreviousRelationId()));
					}
				}
				else
				{
					setPREVIOUS_RELATION(null);
				}
			}
			return getPREVIOUS_RELATION();
		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
    
	public void setPREVIOUS_RELATIONVal(Relation newVal)
	{
		try {
			setPREVIOUS_RELATION(newVal);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
    
	/**
	 * Returns the previous relation; for a composite relation without one and with a root
	 * relation, it falls back to the first relevant domain relation of the parent whose child is a
	 * CO item, and then to the first composite domain relation of the parent for which
	 * isRelevantDomRelationsRecursive holds.
	 */
	public Relation getRelevantPreviousRelation(Relation rootRelation)
	{
		try
		{
			Relation retValue = getPREVIOUS_RELATIONVal();
			if (retValue == null && isCompositeRelation() && rootRelation!=null) {
				// When there is no previous relation, look for the relevant domain relations
				// on the parent item
				List<Relation> domRelations = getPARENTVal().getRelevantDomRelations(rootRelation);
				for (Relation domRel : domRelations) {
					if (domRel.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.CO) {
						retValue = domRel;
						break;
					}
				}
				if (retValue==null){
					// Check the relevant dom relations recursively.
					List<Relation> compositeDomRelations = getPARENTVal().getDomRelations();
					for (Iterator<Relation> compositeIterator = compositeDomRelations.iterator(); compositeIterator.hasNext();) {
						Relation compDomRel = compositeIterator.next();
						if (compDomRel.isCompositeRelation() && compDomRel.isRelevantDomRelationsRecursive(rootRelation)){
							retValue = compDomRel;
							return retValue;
						}
					}
				}
			}
			return retValue;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
    
	/**
	 * Only a CO parent can qualify. It is true when the parent has a relevant domain relation with
	 * a CO child; otherwise, if a previous relation exists, the answer is that relation's answer;
	 * only without one are the parent's composite domain relations checked recursively.
	 */
	public boolean isRelevantDomRelationsRecursive(Relation rootRelation)
	{
		if (this.getPARENTVal().getItemTypeVal() == CatalogItemTypeTP.CO){
			List<Relation> domRelations = getPARENTVal().getRelevantDomRelations(rootRelation);
			for (Relation domRel : domRelations) {
				if (domRel.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.CO) {
					return true;
				}
			}
			Relation previousRelation = getPREVIOUS_RELATIONVal();
			if (previousRelation!=null)
			{
				return previousRelation.isRelevantDomRelationsRecursive(rootRelation);
			}
			List<Relation> compositeDomRelations = getPARENTVal().getDomRelations();
			for (Iterator<Relation> compositeIterator = compositeDomRelations.iterator(); compositeIterator.hasNext();) {
				Relation compDomRel = compositeIterator.next();
				if (compDomRel.isCompositeRelation() && compDomRel.isRelevantDomRelationsRecursive(rootRelation)){
					return true;
				}
			}
		}
		return false;
	}
    
	/**
	 * true when the root item is a CO component flagged as composite root; the first
	 * getROOT_ITEMVal call resolves the root, and the later calls return the stored item.
	 */
	public boolean isCompositeRelation()
	{
		if ((getROOT_ITEMVal() != null && getROOT_ITEMVal().getItemTypeVal() == CatalogItemTypeTP.CO 
				&& ((PcComponentDefinition) getROOT_ITEMVal()).getisCompositRootVal())){
			return true;    
		}    
		return false;
	}
    
	/**
	 * Loads refined relations with the 'PCgetRefinedRelationsForCachedRelations' query at the
	 * specified version, or at the manager's version when none is set. The refined relation id
	 * condition is put in front of the query's existing where clause, so its %s takes the first
	 * parameter, the relation id, and the version follows.
	 */
	public ListSet getRefinedByNativeQuery()
	{
		NativeQuery query = null;
		String whereClause = null;
		List objList = new ArrayList();
		int versionId = -2147483647;
		String queryName = "PCgetRefinedRelationsForCachedRelations";
		versionId = this.getspecifiedVersionId();
		if( versionId == -2147483647)
		{
			versionId = VersionManager.ms_PcVersionId;
		}
		whereClause =" refined.REFINED_RELATION_ID = %s AND ";
		final IlQueryHolder queryH = new IlQueryHolder(query);
		IlQuery.getTheQuery(queryName, queryH);
		query = (NativeQuery) queryH.value;
		if ( query != null )
		{
			String tempWhereClause = query.getwhereClause();
			query.setwhereClause(whereClause + tempWhereClause);
			query.addParameter(this.getRelationIdVal());
			query.addParameter(versionId);
			ListHolder h = new ListHolder(objList);
			Queryagent.executeAndValidateQuery(query,queryName,h);
			objList = (List)h.value;
		}
		ListSet retVal;
		if( !objList.isEmpty())
		{
			retVal = new TypedListSet(RefinedRelation.class);
			retVal.addAll(objList);
		}
		else
		{
			retVal = EpiCollections.EMPTY_LISTSET;
		}
		return retVal;
	}

	/**
	 * Loads or prunes the refined relations once per instance, guarded by removeDeletedRefine,
	 * then returns the attribute.
	 */
	public ListSet getREFINED_RELATIONsVal()
	{
		try
		{
			ListSet refinedSet = null;
			Relation newRelation = null;
			Relation rootRelation = null;
			Relation refineRelation = null;
			//Removing the deleted refined relations, if there exist links to deleted relations.
			//getremoveDeletedRefine() is a state holder for refined relations and is initialized in onCreate method.
			//after removing the references to deleted relations, removeDeletedRefine is set to true.
			if(!getremoveDeletedRefine()) {
				// When specific-version data maps are used or the attribute is already determined,
				// the loaded set is pruned; otherwise it is replaced by the query result.
				if ( Queryagent.ms_specificVerUseDataMaps || isDetermined( _REFINED_RELATIONs)  ){
					if(!getREFINED_RELATIONs().isEmpty()){
						refinedSet = new ProtectableListSet(getREFINED_RELATIONs());
						Iterator it = refinedSet.iterator();
						while (it.hasNext()){
							RefinedRelation r = (RefinedRelation)it.next();
							newRelation = r.getNEW_RELATIONVal();
							rootRelation = r.getROOT_RELATIONVal();
							refineRelation = r.getREFINED_RELATIONVal();
							// A link missing its new, root or refined relation, or whose new
							// relation is deleted (BooleanValTP._1), is removed from the copy,
							// which then replaces the attribute.
							if( newRelation == null   || rootRelation == null || refineRelation == null ){
								it.remove();
							}
							else if(newRelation.getIsDeletedVal()==BooleanValTP._1){
								it.remove();
							}
						}
						setREFINED_RELATIONs(refinedSet);
					}
				}
				else {
					setREFINED_RELATIONs(getRefinedByNativeQuery());
				}
				// Set even when nothing was pruned or loaded, so the work happens only once.
				setremoveDeletedRefine(true);
			}
			return getREFINED_RELATIONs();
		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return EpiCollections.EMPTY_LISTSET;
	}

	public BooleanValTP.BooleanVal getDoesExistVal()
	{
		try {
			return getdoesExist();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public void setDoesExistVal(BooleanValTP.BooleanVal newval)
	{
		try {
			setdoesExist(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public int getVersionIdVal()
	{
		try {
			return getversionId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return -2147483647;
	}

	public void setVersionIdVal(int newval)
	{
		try {
			setversionId(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public int getMaxVersionIdVal()
	{
		try {
			return getmaxVersionId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return -2147483647;
	}

	public void setMaxVersionIdVal(int tempVersionId)
	{
		try {
			setmaxVersionId(tempVersionId);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public int getPrevVersionIdVal()
	{
		try {
			return getprevVersionId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return -2147483647;
	}

	public void setPrevVersionIdVal(int tempVersionId)
	{
		try {
			setprevVersionId(tempVersionId);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public int getSpecifiedVersionIdVal()
	{
		try {
			return getspecifiedVersionId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return -2147483647;
	}

	public void setSpecifiedVersionIdVal(int specVersionId)
	{
		try {
			setspecifiedVersionId(specVersionId);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	/**
	 * Compares the children's item type codes as strings. After a failure it returns -2147483647,
	 * which a sort reads as less than.
	 */
	public static int compareByChildItemType(Relation rel1, Relation rel2)
	{
		try {
			return 	( rel1.getCHILDVal().getItemTypeVal().getCode() ).compareTo( rel2.getCHILDVal().getItemTypeVal().getCode() );
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return -2147483647;
	}

	/**
	 * Orders by the sort order each relation's original map gives for the session's sales channel.
	 * Relations with no order for the channel go after those with one: orders 2 and none give -1,
	 * none and 2 give 1, none and none give 0, and 2 and 5 compare as Integers.
	 */
	public static int compareBySortOrder(Relation rel1, Relation rel2)
	{
		try {
			String salesChannel = IlSession.getSession().getSalesChannel();
			Integer sortOrder1 = null;
			Integer sortOrder2 = null;

			Map mapOrder1 = rel1.getsortOrderBySalesChannels();
			Map mapOrder2 = rel2.getsortOrderBySalesChannels();
			if(mapOrder1 != null)
				sortOrder1 = (Integer)mapOrder1.get(salesChannel);
			if(mapOrder2 != null)
				sortOrder2 = (Integer)mapOrder2.get(salesChannel);

			if (sortOrder1 == null && sortOrder2 == null)
				return 0;
			if (sortOrder1 == null)
				return 1;
			if (sortOrder2 == null)
				return -1;

			return sortOrder1.compareTo(sortOrder2);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return -2147483647;
	}

	/**
	 * A null relation sorts first; rel1 is checked before rel2, so two nulls give -1. Equal sort
	 * orders fall back to comparing the children's captions when both children exist. There is no
	 * try block, so a null caption reaches the caller as an exception.
	 */
	public static int compareBySortOrderAndCaption(Relation rel1, Relation rel2)
	{
		if (rel1 ==null)
			return -1;
		if (rel2 ==null)
			return 1;

		int retVal = compareBySortOrder(rel1,rel2);
		if (retVal != 0)
			return retVal;
		if (rel1.getCHILDVal()!= null && rel2.getCHILDVal()!=null)
		{
			String caption1 = rel1.getCHILDVal().getCaptionVal();
			String caption2 = rel2.getCHILDVal().getCaptionVal();
			retVal = caption1.compareTo(caption2);
		}
		return retVal;
	}

	/**
	 * Null types push message 398 and a missing parent or child pushes message 1070, each
	 * returning false; a type mismatch returns false with no message. Types are compared by
	 * identity.
	 */
	public boolean isValidParentAndChildTypes(CatalogItemTypeTP.CatalogItemType iParentType, CatalogItemTypeTP.CatalogItemType iChildType, ErrorCode oStatus)
	{
		try {
			PcCatalogItem catalogItem = null;
			CatalogItemTypeTP.CatalogItemType itemType = null;

			if (iParentType == null || iChildType == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(398));
				return false;
			}

			// Checking parent of the relation.
			catalogItem = this.getPARENTVal();
			if (catalogItem == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1070));
				return false;
			}
			itemType = catalogItem.getItemTypeVal();
			if (itemType != iParentType)
				return false;

			// Checking child of the relation.
			catalogItem = this.getCHILDVal();
			if (catalogItem == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1070));
				return false;
			}
			itemType = catalogItem.getItemTypeVal();
			if (itemType != iChildType)
				return false;

			return true;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}
	
	public String getAdditionalReferenceVal()
	{
		try {
			return getadditionalReference();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public void setAdditionalReferenceVal(String newval)
	{
		try {
			setadditionalReference(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
    
	public boolean getIsConstantVal()
	{
		try {
			return getisConstant();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

	public void setIsConstantVal(boolean newval)
	{
		try {
			setisConstant(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
   
	/**
	 * Where clause for salable-items mode: rel1 must be undeleted and stored under its root item's
	 * newest catalog version not above iVersionId. An undeleted rel2 at its own such version must
	 * either have rel1's root as parent with parent type 'OF', or have it as child with an 'OF'
	 * parent and a non-'OF' child, or be reached through rel3 and rel4 chains that end at a 'PR'
	 * child.
	 */
	public static String getWhereClauseForAllSalModeRelations(int iVersionId)
	{
		try {
			StringBuilder whereClause = new StringBuilder(1500);
			whereClause.append("rel1.IS_DELETED = '0' AND ");
			whereClause.append("PCVERSION_ID=(SELECT MAX( PCVERSION_ID) FROM TBCATALOG_ITEM WHERE TBCATALOG_ITEM.CID=rel1.ROOT_CID AND ");
			whereClause.append("PCVERSION_ID<=").append( Utils.strCast(iVersionId)).append(") AND  ");
			whereClause.append("EXISTs (SELECT '1' FROM TBRELATION rel2 WHERE rel2.IS_DELETED='0' AND ");
			whereClause.append("PCVERSION_ID=(SELECT MAX( PCVERSION_ID) FROM TBCATALOG_ITEM WHERE TBCATALOG_ITEM.CID=rel2.ROOT_CID AND ");
			whereClause.append("PCVERSION_ID<=").append( Utils.strCast(iVersionId)).append(") AND ");
			whereClause.append("( ");
			whereClause.append("(rel2.PARENT_ID=rel1.ROOT_CID AND ");
			whereClause.append("rel2.PARENT_ITEM_TYPE='OF' ) ");
			whereClause.append("OR ");
			whereClause.append("( ");
			whereClause.append("rel2.CHILD_ID=rel1.ROOT_CID AND ");
			whereClause.append("( ");
			whereClause.append("(rel2.PARENT_ITEM_TYPE  ='OF' AND ");
			whereClause.append("rel2.CHILD_ITEM_TYPE<>'OF' ) ");
			whereClause.append("OR ");
			whereClause.append("( ");
			whereClause.append("EXISTs (SELECT /*+index(rel3,tbrelation_2ix) */  '1' FROM TBRELATION rel3 WHERE rel3.CHILD_ID=rel2.ROOT_CID AND ");
			whereClause.append("rel3.IS_DELETED='0' AND ");
			whereClause.append("PCVERSION_ID=(SELECT MAX( PCVERSION_ID) FROM TBCATALOG_ITEM WHERE TBCATALOG_ITEM.CID=rel3.ROOT_CID AND ");
			whereClause.append("PCVERSION_ID<=").append( Utils.strCast(iVersionId)).append(") AND ");
			whereClause.append("( ");
			whereClause.append("(rel3.CHILD_ITEM_TYPE='PR' ) ");
			whereClause.append("OR ");
			whereClause.append("(  ");
			whereClause.append("EXISTs (SELECT /*+index(rel4,tbrelation_2ix) */ '1' FROM TBRELATION rel4 WHERE rel4.CHILD_ITEM_TYPE='PR' AND ");
			whereClause.append("rel4.CHILD_ID=rel3.ROOT_CID AND ");
			whereClause.append("rel4.IS_DELETED='0' AND ");
			whereClause.append("PCVERSION_ID=(SELECT MAX( PCVERSION_ID) FROM TBCATALOG_ITEM WHERE TBCATALOG_ITEM.CID=rel4.ROOT_CID AND ");
			whereClause.append("PCVERSION_ID<=").append( Utils.strCast(iVersionId)).append(") ) )) )))))) ");
			return whereClause.toString();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
    
	/**
	 * For a relation that only refines rules (isExplicitRefined FALSE), returns the original
	 * relation when its id differs; if the original has the same id or cannot be found, this is
	 * logged and the context relation itself is returned. Any other flag value returns the context
	 * relation.
	 */
	private Relation getRelevantRelation(Relation iContextRelation)
	{
		Relation originalRelation = null;
		if ( iContextRelation.getIsExplicitRefinedVal() == BooleanValTP.FALSE )
		{
			originalRelation = getOriginalRelation();
			if (originalRelation!=null)
			{
				if (iContextRelation.getRelationIdVal().compareTo(originalRelation.getrelationId())!=0)
				{
					return originalRelation;
				}
				else
				{
					log.info("The recieved relation describes rules refinement only (isExplicitRefined is 0) but" +
							" the original relation found holds the same ID. Object Name is: "+Utils.strCast(iContextRelation));
					return iContextRelation;
				}
			}
			else
			{
				log.info("The recieved relation describes rules refinement only (isExplicitRefined is 0) but" +
						" the original relation was not found. Object Name is: "+Utils.strCast(iContextRelation));
				return iContextRelation;
			}
		}
		return iContextRelation;
	}

	/**
	 * Returns null when no interval is stored; otherwise interval and duration are turned into
	 * text by PcCatalogItem.getPromotionPeriodCommon.
	 */
	public String getPromotionPeriod() 
	{
		try {
			String promotionPeriod = null;
			String promoteInterval = this.getpromotionInterval();
			if (promoteInterval != null) {
				int promoteDuration = this.getpromotionDuration();
				promotionPeriod = PcCatalogItem.getPromotionPeriodCommon(promoteInterval, promoteDuration);
			}
			return promotionPeriod;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
	
	public abstract List getdynBillProps();
	
	public abstract void setdynBillProps(final List v);
	
	public List getDynBillPropsVal(){
		try {
			return  this.getdynBillProps();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
	
	/**
	 * Reports the outcome as ErrorCode.successCN, or ErrorCode.errorCN after pushing message 3009.
	 */
	public ErrorCode setDynBillPropsVal(final List v){
		try {
			this.setdynBillProps(v);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}
	
	public abstract boolean adddynBillProps(final PcDynBillProp o);
	
	public abstract boolean removedynBillProps(final PcDynBillProp o);

	/**
	 * true only when the root item type is OF and either no child types are given or the child's
	 * type is one of them. There is no try block, so a missing root or child item reaches the
	 * caller as an exception.
	 */
	public static boolean isRefinedRelation(Relation r,List<CatalogItemTypeTP.CatalogItemType> itemTypes){
		if (r.getROOT_ITEMVal().getItemTypeVal() != CatalogItemTypeTP.OF)
			return false;
		if (itemTypes.isEmpty())
			return true;
		for (CatalogItemTypeTP.CatalogItemType itemType : itemTypes){
			if (r.getCHILDVal().getItemTypeVal() == itemType)
				return true;
		}
		return false;
	}
}
