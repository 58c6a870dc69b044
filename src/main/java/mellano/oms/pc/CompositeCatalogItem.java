/*
 * Keeps a catalog item's sub relations to its child items and works out which of them apply in a
 * given context: a root relation, a previous relation, a selection group and, for CO items, the
 * session's sales channel. getSubRelations refreshes the stored relations once after each create
 * or load, driven by the removeDeletedSubRelations flag. getRelevantSubRelations either filters
 * the stored relations in memory or builds a native query in getSubRelationsByNativeQuery. It then
 * narrows the result to the previous relation, sorts it, and stores it in a
 * CacheGetRelevantSubRels entry keyed by the context. getRelevSubRelByParams chains the filterRels
 * methods, each of which removes entries in place. Most public methods catch every exception, push
 * message 3009 onto the session's message stack, and return an empty collection or null instead of
 * throwing.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListHolder;
import mellano.oms.apcore.ApController;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.oshooks.OmHooks;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses own the storage of SUB_RELATIONs and of the removeDeletedSubRelations flag through
 * the abstract accessors below. Every read of relations in this class goes through
 * getSubRelations, so the one-time refresh always runs before any filtering.
 */
public abstract class CompositeCatalogItem extends PcCatalogItem 
        implements Persistent, NonTransactional, OnCreate, OnLoad {

    /**
     * Used only to log errors when a native query cannot run or is called with inconsistent
     * specific versions.
     */
    private static final Log _log = LogManagerFactory.get().find(CompositeCatalogItem.class);

    /**
     * These string constants, named atch$<member>$<key>, describe the class as data: it is marked
     * non-transactional, its primary key attribute is ObjName, and they give the element type of
     * SUB_RELATIONs and the signatures of several public methods.
     */
    public static final String atch$CompositeCatalogItem$NoTransaction = "yes";
    public static final String atch$CompositeCatalogItem$PrimaryKey = "ObjName";
    /**
     * Resolved once when the class loads. changeUndeterminedSubRelationsToUnknown passes it to
     * isDetermined.
     */
    private static final Attribute _SUB_RELATIONs = Utils.requireAttribute(CompositeCatalogItem.class, "SUB_RELATIONs");
    public static final String atch$SUB_RELATIONs$ElementType = "mellano.oms.pc.Relation";
    public static final String atch$getSubRelations$Signature = "mellano.oms.pc.Relation[] getSubRelations( )";
    public static final String atch$getRelatedItems$Signature = "mellano.oms.pc.PcCatalogItem[] getRelatedItems( mellano.oms.infra.domains.CatalogItemTypeTP$CatalogItemType, mellano.oms.infra.domains.AssociationTypeTP$AssociationType, mellano.oms.infra.domains.BooleanValTP$BooleanVal)";
    public static final String atch$getRelevantSubRelations$Signature = "mellano.oms.pc.Relation[] getRelevantSubRelations( mellano.oms.pc.Relation, mellano.oms.pc.Relation)";
    public static final String atch$getRelevantRelatedItems$Signature = "mellano.oms.pc.PcCatalogItem[] getRelevantRelatedItems( mellano.oms.pc.Relation, mellano.oms.pc.Relation, mellano.oms.infra.domains.CatalogItemTypeTP$CatalogItemType[], mellano.oms.infra.domains.BooleanValTP$BooleanVal, mellano.oms.infra.domains.RoleTP$Role, mellano.oms.infra.domains.AssociationTypeTP$AssociationType)";
    public static final String atch$getRelevantSubRelationsForGUI$Signature = "mellano.oms.pc.Relation[] getRelevantSubRelationsForGUI( java.lang.String, java.lang.String)";

	/**
	 * Looks the item up by its ObjName primary key through the data manager and casts the result
	 * to IlEntity.
	 */
	public static IlEntity find(String i_ObjName)   {
		return ((IlEntity) DataManagerFactory.get().findByPrimaryKey(CompositeCatalogItem.class, i_ObjName));
	}

	/**
	 * Creates a new persistent item with the given ObjName. Failures surface as
	 * DataManagerException instead of being pushed onto the message stack.
	 */
	public static IlEntity create(String i_ObjName)
			throws DataManagerException {
		return ((IlEntity) DataManagerFactory.get().create(CompositeCatalogItem.class, i_ObjName));
    }

    /**
     * Setting the flag after the superclass hook makes the first getSubRelations call on a new
     * item refresh its relations.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        setremoveDeletedSubRelations(true);
    }

    /**
     * A loaded item gets the same flag, so the relations read from storage are refreshed before
     * first use.
     */
    @Override
    public void onLoad() {
        super.onLoad();
        setremoveDeletedSubRelations(true);
    }

    /**
     * Raw accessors of the stored relation set. getSubRelations and setSUB_RELATIONsVal are the
     * public paths that wrap them with error handling.
     */
    protected abstract void setSUB_RELATIONs(ListSet SUB_RELATIONs) ;
    protected abstract ListSet getSUB_RELATIONs() ;
    protected abstract void trustedSetSUB_RELATIONs(ListSet SUB_RELATIONs) ;
    @Deprecated
    protected abstract boolean addSUB_RELATIONs(Relation iNewVal) ;

    /**
     * True while the stored relations still need their one-time refresh. getSubRelations clears
     * it.
     */
    public abstract boolean getremoveDeletedSubRelations();
    public abstract void setremoveDeletedSubRelations(boolean i_removeDeletedSubRelations);


	/**
	 * Returns the sub relations. On the first call after create or load it refreshes them, either
	 * by native query or by dropping deleted and zero-quantity relations from the loaded set.
	 * Sessions share catalog items, so one caller at a time refreshes them; the getters of the
	 * sorted lists in PcProductDefinition wait on the same item.
	 */
	public synchronized ListSet getSubRelations() {

        try {
        // Deleted relations are removed once; afterwards the container is returned as is.
        if (getremoveDeletedSubRelations()) {

            // Without data maps, the whole stored set is replaced by the result of
            // getRelationsByNativeQuery(false).
            if (!Queryagent.ms_specificVerUseDataMaps) {

                ListSet relations = getRelationsByNativeQuery(false);

                setSUB_RELATIONs(relations);

            } else {

                // With data maps, the stored relations are wrapped in a new ProtectableListSet and
                // pruned through its iterator. The pruned set is then stored back with
                // setSUB_RELATIONs.
                ListSet relations = new ProtectableListSet(getSUB_RELATIONs());

                java.util.Iterator it = relations.iterator();
                Relation rel;
                
                while (it.hasNext()) {                
                    rel = (Relation) it.next();
                    // Example: a relation with maximum quantity 0 or -1 is dropped even when it is
                    // not deleted, and a relation marked _1 as deleted is dropped whatever its
                    // quantity.
                    if (rel.getIsDeletedVal() == BooleanValTP._1 || rel.getMaximumQuantityVal() <= 0)
                        it.remove();
                }

                setSUB_RELATIONs(relations);
            }

            // PR items also get their relations ordered by sortProductSubRelations. The cast
            // relies on a PR item being a PcProductDefinition.
            if (getItemTypeVal() == CatalogItemTypeTP.PR)
                ((PcProductDefinition)this).sortProductSubRelations(getSUB_RELATIONs(),true);

            // The flag is cleared only after the refresh and sort have succeeded. If they throw,
            // the catch below skips this line and the next call tries again.
            setremoveDeletedSubRelations(false);

        }

        return getSUB_RELATIONs();

		} catch(Exception e){
			// A failure is reported on the session message stack, and callers get EMPTY_LISTSET
			// instead of an exception.
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return EpiCollections.EMPTY_LISTSET;
	}

	/**
	 * Stores the given set directly, without the delete and quantity pruning done by
	 * getSubRelations. Errors are pushed onto the message stack.
	 */
	public void setSUB_RELATIONsVal(ListSet iNewval) {

		try {
			setSUB_RELATIONs(iNewval);

		} catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
    }

    @Deprecated
    public void addToSubRelations(Relation iNewval) {

        try {
            addSUB_RELATIONs(iNewval);

        } catch(Exception e){
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    /**
     * A determined relation list is left as it is. Only an undetermined one is replaced by the
     * shared empty set.
     */
    public void changeUndeterminedSubRelationsToUnknown() {

        try {
            if (!isDetermined(_SUB_RELATIONs))
                setSUB_RELATIONs(EpiCollections.EMPTY_LISTSET); // the complete list of relations won't be added to the pc product

		} catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
    }

    


 	/**
 	 * Collects catalog items linked to this one in both directions: children of its sub relations
 	 * and parents of its dom relations. A null filter argument means no restriction on that
 	 * property. Example: with iIsMandatory null, iAssociationType SH and iCatalogType null, every
 	 * linked item reached through an SH relation is returned.
 	 */
 	public ListSet getRelatedItems(
			CatalogItemTypeTP.CatalogItemType iCatalogType,
		    AssociationTypeTP.AssociationType iAssociationType,
		    BooleanValTP.BooleanVal iIsMandatory)  {
		try {

        ListSet retVal = new TypedListSet(PcCatalogItem.class);
		// The relations are wrapped in a new ProtectableListSet so the date filter below can
		// remove entries from this set.
		ListSet relationSet = new ProtectableListSet(getSubRelations());

		Relation ip=null;
		PcCatalogItem cItem = null;


        // With a null date the filter takes the session's salability date, or now. PR, CO and SG
        // children are checked only on relations whose mandatory flag is _0; PP and CC children
        // are checked whenever the hook allows.
        filterRelsByDateValidation( relationSet, null, DateContextTP.SL, BooleanValTP._0 );

		for (java.util.Iterator _itr_ip = relationSet.iterator();_itr_ip.hasNext();){
			ip = (Relation)_itr_ip.next();
			cItem = ip.getCHILDVal();
			// Relations without a child are skipped instead of adding null to the result.
			if (cItem == null)
				continue;

			if ((iIsMandatory != null && ip.getIsMandatoryVal() != iIsMandatory) ||
			    (iAssociationType != null && ip.getAssociationTypeVal() != iAssociationType) ||
				(iCatalogType != null && cItem.getItemTypeVal() != iCatalogType))
					continue;

           retVal.add(cItem);
		}

        // The second pass runs the same date filter and criteria on getDomRelations, but collects
        // each relation's parent instead of its child.
        relationSet = new ProtectableListSet(getDomRelations());

        filterRelsByDateValidation( relationSet, null, DateContextTP.SL, BooleanValTP._0);

        for (java.util.Iterator _itr_ip = relationSet.iterator(); _itr_ip.hasNext();) {
            ip = (Relation) _itr_ip.next();
            cItem = ip.getPARENTVal();
            if (cItem == null)
                continue;

            if ((iIsMandatory != null && ip.getIsMandatoryVal() != iIsMandatory)
                    || (iAssociationType != null && ip.getAssociationTypeVal() != iAssociationType)
                    || (iCatalogType != null && cItem.getItemTypeVal() != iCatalogType))
                continue;

            retVal.add(cItem);
        }

        return retVal;
    } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
        return EpiCollections.EMPTY_LISTSET;
		}
	
	/**
	 * Convenience form without a selection group. It delegates to the RelationsParameters
	 * overload, which also does the caching.
	 */
	public ListSet getRelevantSubRelations(Relation iRootRelation, Relation iPreviousRelation){

        try {

        RelationsParameters relsParam = RelationsParameters.createRelationsParameters(iRootRelation, iPreviousRelation, null);
        return getRelevantSubRelations(relsParam);

        } catch(Exception e){
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
        return EpiCollections.EMPTY_LISTSET;
	}

    // return an PD's sub relations  which fit the context including refinements and modifications.
    //  apply criteria by selection group if relevant.
    // iRootRelation is the relation which starts the context.
    // iPreviousRelation is a relation which is the endpoint of the context,(none -> most below)
    public ListSet getRelevantSubRelations(RelationsParameters iRelsParam) {

        try {

            Relation relevantRelation = null;
            Relation affectedRelation = null;
            Relation wantedRelation = null;
            boolean addRelation = true;
            boolean rootRelationIsNull = false;
            boolean isSubRelation = true; // always true for this functions
            boolean deleteBusiness = true;
            boolean isDeleted = false;
            String cacheObjName = null;
            PcCatalogItem catalogItemCHILD = null;
            CatalogItemTypeTP.CatalogItemType itemType = null;

            CacheGetRelevantSubRels cacheObj = null;

            int idx = 0;

            String salesChannel = null;

            itemType = getItemTypeVal();
            // OF items and constant items ignore the context completely. They return all sub
            // relations wrapped in a new set, and nothing is cached.
            if (itemType == CatalogItemTypeTP.OF || getIsConstantVal()) {
                return new ProtectableListSet(getSubRelations());
            }

            Relation iRootRelation = iRelsParam.getRootRelation();
            Relation iPreviousRelation = iRelsParam.getPreviousRelation();
            String iSelectionGroupID = iRelsParam.getSelectionGroupID();

            // For a PR the previous relation is always the root relation. So whenever a root is
            // given, the narrowing step further down filters by it.
            if (itemType == CatalogItemTypeTP.PR)
                iPreviousRelation = iRootRelation;

            // rootRelationIsNull records the root as passed in. The PP reset below sets
            // iRootRelation to null but leaves this flag false.
            if (iRootRelation == null) {
                rootRelationIsNull = true;
            } else {
                // When the root relation points at this PP item itself, the PP is treated as
                // having no context: both root and previous relation are cleared.
                if (iRootRelation.getCHILDVal() == this && itemType == CatalogItemTypeTP.PP) {
                    iRootRelation = null;
                    iPreviousRelation = null;
                }

            }

            // the session's sales channel is used only when this item is a CO
            if (getItemTypeVal() == CatalogItemTypeTP.CO)
                salesChannel = IlSession.getSession().getSalesChannel();

            // The cache key is built from this item, root relation, previous relation and
            // selection group, plus the sales channel when there is one.
            if (salesChannel != null) {
                cacheObjName = CacheGetRelevantSubRels.calculateObjName(this, iRootRelation, iPreviousRelation,
                        iSelectionGroupID, salesChannel);
            } else
                cacheObjName = CacheGetRelevantSubRels.calcObjName(this, iRootRelation, iPreviousRelation,
                        iSelectionGroupID);

            // A cache entry that exists but is not ready is kept in cacheObj. The code below then
            // reuses it instead of creating a new one.
            cacheObj = CacheGetRelevantSubRels.find(cacheObjName);

            if (cacheObj != null && cacheObj.isReady())
                return new ProtectableListSet(cacheObj.getRels());

            // if this was not found and if we have sales channel still, we will check if there is none sales channel based cache object
            // in this case we would sort them and put it in the latest format. The none sales channel based object will also be there
            // which would be used for other sales channels.

            if (salesChannel != null) {
                // Fallback for CO items with a sales channel: a ready entry without a channel is
                // re-sorted for this channel and stored under the channel-specific key. The
                // context does not have to be recomputed.
                String cacheObjNameWithNoSC = CacheGetRelevantSubRels.calcObjName(this, iRootRelation,
                        iPreviousRelation, iSelectionGroupID);

                CacheGetRelevantSubRels cacheObjWithNoSC = CacheGetRelevantSubRels
                        .find(cacheObjNameWithNoSC);

                if (cacheObjWithNoSC != null && cacheObjWithNoSC.isReady()) {

                    ListSet relationsList = new ProtectableListSet(cacheObjWithNoSC.getRels());

                    relationsList = (ListSet) sortRelRelations(relationsList, salesChannel);

                    cacheObj = CacheGetRelevantSubRels.createObj(cacheObjName);
                    cacheObj.setRels(relationsList);

                    return new ProtectableListSet(relationsList);

                }

            }

            ListSet retVal;

            // The in-memory path runs when data maps are in use, or when getspecifiedVersionId
            // returns -2147483647 and the obtain mode is not noObtainCN. Every other case takes
            // the native-query branch.
            if (Queryagent.ms_specificVerUseDataMaps
                    || (getspecifiedVersionId() == -2147483647 && Queryagent.ms_obtainMode != ObtainPCModeEnum.noObtainCN)) {

                // getSubRelations has already pruned deleted and zero-quantity relations. An item
                // without any returns the empty set before anything is cached.
                ListSet relations = new ProtectableListSet(getSubRelations());

                if (relations.isEmpty()) {
                    return EpiCollections.EMPTY_LISTSET;
                }
                // Holds the new relations of refinements that do not apply in this context. They
                // are removed from the result after the loop.
                java.util.HashSet unwantedRelations = new java.util.HashSet();

                retVal = new TypedListSet(Relation.class);
                java.util.List returnValAsList = new java.util.ArrayList();

                // Relevance is tested against the root relation and selection group, with the
                // sub-relation flag set to true.
                RelationsParameters relsParamForIsRelevant = RelationsParameters.createRelationsParameters(iRootRelation, isSubRelation,
                        iSelectionGroupID);

                // If the previous relation comes from a CO parent, that parent and its
                // composite-root flag go into the relevance parameters. Other parent types add
                // nothing. The previous relation's parent is assumed to be non-null here.
                if (iPreviousRelation != null) {

                    PcCatalogItem parentItem = iPreviousRelation.getPARENTVal();
                    if (parentItem.getItemTypeVal() == CatalogItemTypeTP.CO) {
                        relsParamForIsRelevant.setParentItem(parentItem);
                        relsParamForIsRelevant.setIsParentCompositeRoot(((PcComponentDefinition) parentItem)
                                .getisCompositRootVal());
                    }

                }

                for (java.util.Iterator relIter = relations.iterator(); relIter.hasNext();) {
                    Relation relation = (Relation) relIter.next();
                    if (relation.isRelevant(relsParamForIsRelevant)) {

                        // A relevant relation is skipped when one of its refinements replaces it in this context;
                        // the other refinement targets are collected and dropped from the result afterwards.
                        relevantRelation = null;
                        ListSet refinedRelations = relation.getREFINED_RELATIONsVal();

                        java.util.Iterator refRelIter = refinedRelations.iterator();

                        while (refRelIter.hasNext()) {

                            RefinedRelation refRel = (RefinedRelation) refRelIter.next();

                            // Three cases per refinement. First case: the refinement belongs to
                            // this root and its new relation is a live, different relation, so
                            // this relation is replaced and skipped. Second case: the new relation
                            // has this relation's id, so this relation is skipped. Third case: the
                            // new relation is marked unwanted. Example: R1 is refined under root X
                            // to R2, and R2 is not deleted. With root X, R1 is skipped; with root
                            // Y, R2 is marked unwanted.
                            if (!rootRelationIsNull && refRel.getROOT_RELATIONVal() == iRootRelation) {
                                wantedRelation = refRel.getNEW_RELATIONVal();
                                if (wantedRelation != null && wantedRelation.getIsDeletedVal() == BooleanValTP.FALSE
                                        && !wantedRelation.getRelationIdVal().equals(relation.getRelationIdVal())) {
                                    addRelation = false;
                                }
                            } else if (refRel.getNEW_RELATIONVal().getRelationIdVal().equals(relation.getRelationIdVal())) {
                                addRelation = false;
                            } else
                                unwantedRelations.add(refRel.getNEW_RELATIONVal());

                        }

                        if (addRelation) {

                            relevantRelation = relation;

                            returnValAsList.add(relevantRelation);
                        }
                        // Reset for the next relation, because a skip decided above must not carry
                        // over.
                        addRelation = true;
                    }
                }

                // A separate pass is needed because a relation can be added before a later
                // relation's refinement marks it unwanted.
                Iterator itr = returnValAsList.iterator();
                while (itr.hasNext()) {
                    Relation relation = (Relation) itr.next();
                    if (unwantedRelations.contains(relation)) {
                        itr.remove();
                    }
                }

                // Business children are pruned only when a root is given and
                // Queryagent.BusItemWithContext is on. deleteBusiness stays true only if the
                // root's parent is a ProductOfferDefinition and prices do not apply in all
                // offerings.
                if (iRootRelation != null && Queryagent.BusItemWithContext) {

                    if (!(iRootRelation.getPARENTVal()instanceof ProductOfferDefinition) || applyPriceInAllOfferings())
                        deleteBusiness = false;

                    if (deleteBusiness == true) {

                        // idx moves forward only when nothing was removed, because remove(idx)
                        // shifts the next relation into idx. Example: [A(CC, root not OF), B(CO)]
                        // loses A, and B is then read at index 0.
                        while (idx < returnValAsList.size()) {

                            Relation rel = (Relation) returnValAsList.get(idx);
                            isDeleted = false;
                            catalogItemCHILD = rel.getCHILDVal();

                            if (catalogItemCHILD != null) {
                                // This overwrites the method-level itemType with the child's type.
                                // That is why it is read again from this item further down.
                                itemType = catalogItemCHILD.getItemTypeVal();
                                if ((itemType != null)
                                        && ((itemType == CatalogItemTypeTP.CC) || (itemType == CatalogItemTypeTP.PP) || (itemType == CatalogItemTypeTP.SA))) {
                                    // CC, PP and SA children are kept only on relations whose root
                                    // item is an OF item.
                                    if (rel.getROOT_ITEMVal().getItemTypeVal() != CatalogItemTypeTP.OF) {
                                        returnValAsList.remove(idx);
                                        isDeleted = true;
                                    }
                                }
                            }
                            if (isDeleted == false)
                                idx++;
                        }

                    }
                }
                retVal.addAll(returnValAsList);

            } else {

                // Native-query path: the database does the context selection, and only the
                // selection group is filtered here.
                retVal = new ProtectableListSet(getSubRelationsByNativeQuery(iRootRelation, iPreviousRelation, itemType));

                // A null selection group keeps everything. Otherwise a relation is kept only when
                // its group id equals the requested one, so relations without a group are dropped.
                if (iSelectionGroupID != null) {

                    Iterator rIter = retVal.iterator();
                    while (rIter.hasNext()) {
                        Relation relation = (Relation) rIter.next();
                        String relSelectionGroupID = relation.getpcSelectionGroupIDVal();
                        if ((relSelectionGroupID == null || (!iSelectionGroupID.equals(relSelectionGroupID))))
                            rIter.remove();
                    }
                }
                // PR results are sorted with the false flag here, while getSubRelations passes
                // true.
                if (getItemTypeVal() == CatalogItemTypeTP.PR)
                    ((PcProductDefinition) this).sortProductSubRelations(retVal, false);
            }

            // Without a previous relation the full result is sorted and cached under cacheObjName.
            // An entry that was found but not ready is reused and filled.
            if (iPreviousRelation == null) {
                if (!retVal.isEmpty()) {
                    List retValAsList = new java.util.ArrayList(retVal);
                    retVal.clear();
                    // Sorting works on an ArrayList copy because sortRelRelations clears and
                    // refills the list it is given.
                    retVal.addAll(sortRelRelations(retValAsList, salesChannel));
                }

                if (cacheObj == null)
                    cacheObj = CacheGetRelevantSubRels.createObj(cacheObjName);

                cacheObj.setRels(retVal);

                return retVal;
            }

            // Read again because the business-pruning loop may have replaced itemType with a
            // child's type.
            itemType = getItemTypeVal();
            // A CO under an offering root matches against the original relation of the previous
            // relation. The previousRelationId values below are compared with that relation's id.
            if (itemType == CatalogItemTypeTP.CO && iPreviousRelation.getROOT_ITEMVal()instanceof ProductOfferDefinition) {
                relevantRelation = iPreviousRelation.getOriginalRelation();
                iPreviousRelation = relevantRelation;

            }

            ListSet tempList = new TypedListSet(Relation.class);
            ListSet retList = new TypedListSet(Relation.class);

            // tempList holds the previous relation. For an SH relation it also holds the affected
            // relation of each of its source items.
            tempList.add(iPreviousRelation);

            if (iPreviousRelation.getAssociationTypeVal() == AssociationTypeTP.SH) {
                ListSet sourceItems = iPreviousRelation.getSOURCE_ITEMsVal();
                Iterator sourceItr = sourceItems.iterator();
                while (sourceItr.hasNext()) {
                    SourceItem source = (SourceItem) sourceItr.next();
                    affectedRelation = source.getAFFECTED_RELATIONVal();
                    tempList.add(affectedRelation);
                }
            }

            Iterator relItr = retVal.iterator();
            while (relItr.hasNext()) {
                Relation r = (Relation) relItr.next();
                Iterator affRelItr = tempList.iterator();
                while (affRelItr.hasNext()) {
                    Relation affectedRel = (Relation) affRelItr.next();
                    // A relation is kept if it has no previousRelationId, or if its
                    // previousRelationId equals the id of any relation in tempList. The break
                    // stops it from being added twice. Example: previous relation P with an SH
                    // source affecting Q keeps r1 (prev P), r2 (prev Q) and r3 (none), and drops
                    // r4 (prev Z).
                    if (r.getpreviousRelationId() == null
                            || affectedRel.getRelationIdVal().equals(r.getpreviousRelationId())) {
                        retList.add(r);
                        break;
                    }
                }

            }

            // The narrowed list is sorted through an ArrayList copy, the same way as the full
            // result above.
            if (!retList.isEmpty()) {
                List retValAsList = new java.util.ArrayList(retList);
                retList.clear();
                retList.addAll(sortRelRelations(retValAsList, salesChannel));

            }

            // The narrowed result is cached under the same context key, which includes the
            // previous relation.
            if (cacheObj == null)
                cacheObj = CacheGetRelevantSubRels.createObj(cacheObjName);
            cacheObj.setRels(retList);

            return retList;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return EpiCollections.EMPTY_LISTSET;

    }

    // This function should be called only incase session has sales channel and you want to sort the relations based on that.
    // or when we are not sure if there is sales channel or not but still would like to sort the relations.
    public List sortRelRelations(List iRetValAsList, String iSalesChannel) {
        try {

            // With a sales channel the list is split in two. Relations that have a sort order for
            // that channel come first, ordered by compareBySortOrder, and the rest follow, ordered
            // by compareByChildItemType.
            if (iSalesChannel != null) {
                List sortBySalesChannelList = new java.util.ArrayList();
                List sortByChildItemType = new java.util.ArrayList();

                Iterator relItr = iRetValAsList.iterator();
                while (relItr.hasNext()) {
                    Relation r = (Relation) relItr.next();
                    Integer sortOrd = null;
                    // A relation without a sort-order map, or whose map has no entry for the
                    // channel, goes into the child-item-type group.
                    java.util.Map mapOrder = r.getsortOrderBySalesChannels();
                    if (mapOrder != null) {
                        sortOrd = (Integer) mapOrder.get(iSalesChannel);
                    }
                    if (sortOrd != null) // sort by sort order if present.
                        sortBySalesChannelList.add(r);
                    else
                        // else child itemtype & object id
                        sortByChildItemType.add(r);
                }
                Collections.sort(sortBySalesChannelList, new Comparator() {

                    public int compare(Object o1, Object o2) {
                        return Relation.compareBySortOrder((Relation) o1, (Relation) o2);
                    }

                });

                Collections.sort(sortByChildItemType, new Comparator() {

                    public int compare(Object o1, Object o2) {
                        return Relation.compareByChildItemType((Relation) o1, (Relation) o2);
                    }

                });

                // The list is cleared and refilled. Example: r1 and r3 have orders 2 and 1 for the
                // channel and r2 has none, so the result is r3, r1, r2.
                iRetValAsList.clear();
                iRetValAsList.addAll(sortBySalesChannelList);
                iRetValAsList.addAll(sortByChildItemType); // now the by child would come later

            } else {
                // Without a channel, every relation is ordered by child item type alone.
                Collections.sort(iRetValAsList, new Comparator() {

                    public int compare(Object o1, Object o2) {
                        return Relation.compareByChildItemType((Relation) o1, (Relation) o2);
                    }

                });
            }

            return iRetValAsList;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return Collections.EMPTY_LIST;
    }

    // The below function returns the relevant refined sub relations.
    // Used to populate the relevant Price Plan.

	public ListSet getRelevRefinedSubRels(Relation iRootRelation, Relation iPreviousRelation){
        try {
            List catalogTypes = new TypedList(CatalogItemTypeTP.CatalogItemType.class);

            RelationsParameters relsParam = RelationsParameters.createRelationsParameters(iRootRelation, iPreviousRelation, null);

            ListSet retVal = new ProtectableListSet(getRelevantSubRelations(relsParam));

            catalogTypes.add(CatalogItemTypeTP.CC);
            catalogTypes.add(CatalogItemTypeTP.PP);
            catalogTypes.add(CatalogItemTypeTP.SA);
            catalogTypes.add(CatalogItemTypeTP.CO);

            filterRelsByItemTypes(retVal, catalogTypes);
            java.util.Iterator it = retVal.iterator();
            while (it.hasNext()) {
                Relation r = (Relation) it.next();

                // a CO child is kept only when the root item of the relation is an Offering
                if (r.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.CO
                        && !(r.getROOT_ITEMVal()instanceof ProductOfferDefinition))
                    it.remove();
            }

            // A null date means the session's salability date or now. Tech relations are checked
            // only when their mandatory flag is _0.
            filterRelsByDateValidation( retVal, null, DateContextTP.SL, BooleanValTP._0 );

            return retVal;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return EpiCollections.EMPTY_LISTSET;
    }
	
	/**
	 * Wraps the child and context into RelationsParameters without a selection group, then
	 * delegates.
	 */
	public Relation getRelevantRelationToItem(PcCatalogItem iChild, Relation iRootRelation, Relation iPreviousRelation) {
        try {
            RelationsParameters relsParam = RelationsParameters.createRelationsParameters(iChild, iRootRelation, iPreviousRelation, null);
            return getRelevantRelationToItem(relsParam);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
	
	/**
	 * Returns the first context-relevant sub relation whose child has the same cId as the given
	 * child. It returns null when no child is given, when nothing matches, or on failure.
	 */
	public Relation getRelevantRelationToItem(RelationsParameters iRelsParam) {

        try {

            PcCatalogItem iChild = iRelsParam.getChildCatItem();
            if (iChild == null)
                return null;
            // The search depends on the caching and sort order of getRelevantSubRelations. If two
            // relations reach the same cId, the one sorted first wins.
            ListSet subRelations = getRelevantSubRelations(iRelsParam);

            Relation r;
            String cId = iChild.getCIdVal();

            for (java.util.Iterator it = subRelations.iterator(); it.hasNext();) {
                r = (Relation) it.next();
                if (r.getCHILDVal().getCIdVal().equals(cId))
                    return r;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
	
	/**
	 * Returns the child items of the context-relevant relations after the given criteria are
	 * applied. iCatalogTypes must be a non-null, modifiable list: when it is empty, CC, PP and SA
	 * are added to the caller's list and stay there.
	 */
	public List getRelevantBusinessItems(Relation iRootRelation, Relation iPreviousRelation,
            List iCatalogTypes, BooleanValTP.BooleanVal iIsMandatory, RoleTP.Role iRole,
            AssociationTypeTP.AssociationType iAssociationType, List iChargeEvents) {
        try {

            // no role or association type given: the lists stay empty, which keeps every relation
            List roles = new TypedList(RoleTP.Role.class);
            if (iRole != null)
                roles.add(iRole);

            List assocTypes = new TypedList(AssociationTypeTP.AssociationType.class);
            if (iAssociationType != null)
                assocTypes.add(iAssociationType);

            // if there are no CatalogItemTypes then put in the values for business relations
            if (iCatalogTypes.isEmpty()) {
                iCatalogTypes.add(CatalogItemTypeTP.CC);
                iCatalogTypes.add(CatalogItemTypeTP.PP);
                iCatalogTypes.add(CatalogItemTypeTP.SA);
            }

            // No selection group is set. Charge events are passed as given, and an empty list
            // means no charge-event filter.
            RelationsParameters relsParam = RelationsParameters.createRelationsParameters(iRootRelation,
                    iPreviousRelation, null, iCatalogTypes, iIsMandatory, roles, iChargeEvents, assocTypes);

            return getRelevantRelatedItems(relsParam);

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return Collections.EMPTY_LIST;

    }

	// Returns the relevant charge codes related by the given charge event.
	public ListSet getRelevantChargesByChargeEvent(Relation iRootRelation, ChargeEventTP.ChargeEvent iChargeEvent, Relation iPreviousRelation) {
        try {

            ListSet retVal = new TypedListSet(PcChargeCode.class);

            List charge_events = new TypedList(ChargeEventTP.ChargeEvent.class);

            List catalogTypes = new TypedList(CatalogItemTypeTP.CatalogItemType.class);

            catalogTypes.add(CatalogItemTypeTP.CC);
            charge_events.add(iChargeEvent);

            RelationsParameters relsParam = RelationsParameters.createRelationsParameters(iRootRelation, iPreviousRelation, null,
                    catalogTypes, null, null, charge_events, null);

            // The items come back as a List and are cast to ListSet. A failure ends in the catch
            // block, which returns the empty set.
            retVal = (ListSet) getRelevantRelatedItems(relsParam);

            return retVal;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return EpiCollections.EMPTY_LISTSET;

    }

	/**
	 * The previous relation is the first argument and the root relation the second. Their order is
	 * swapped when the parameters are built. Role and association type each become a one-element
	 * list.
	 */
	public List getRelevantRelatedItems(Relation iPreviousRelation, Relation iRootRelation,
            List iCatalogTypes, BooleanValTP.BooleanVal iIsMandatory,
			RoleTP.Role iRole, AssociationTypeTP.AssociationType iAssociationType ) {


		try {

			List retVal = new TypedList(PcCatalogItem.class);
			
			
			List roles = new TypedList(RoleTP.Role.class);
			List associationTypes = new TypedList(AssociationTypeTP.AssociationType.class);

			roles.add(iRole); 
			associationTypes.add(iAssociationType);

			// The charge-event and template lists are empty, so those filters do nothing. Date
			// validation uses context SL with mandatory flag _0.
			RelationsParameters relsParam = RelationsParameters.createRelationsParameters(iRootRelation, iPreviousRelation, null,
					iCatalogTypes, iIsMandatory, 
					roles, Collections.EMPTY_LIST, associationTypes, 
					Collections.EMPTY_LIST, null, DateContextTP.SL, BooleanValTP._0);

			retVal = getRelevantRelatedItems(relsParam);

			return retVal;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return Collections.EMPTY_LIST;
        
    }

    /**
     * Same as the positional getRelevantRelatedItems, but with an extra one-element template-name
     * list and a null charge-event list.
     */
    public List getAllRelevantRelatedItems(Relation iPreviousRelation, Relation iRootRelation, List iCatalogTypes,
            BooleanValTP.BooleanVal iIsMandatory, RoleTP.Role iRole, AssociationTypeTP.AssociationType iAssociationType,
            String iTemplateName) {

        try {

            List roles = new TypedList(RoleTP.Role.class);
            roles.add(iRole);

            List assocTypes = new TypedList(AssociationTypeTP.AssociationType.class);
            assocTypes.add(iAssociationType);

            List templateNames = new TypedList(String.class);
            templateNames.add(iTemplateName);

            RelationsParameters relsParam = RelationsParameters.createRelationsParameters(iRootRelation, iPreviousRelation, null,
                    iCatalogTypes, iIsMandatory, roles, null, assocTypes, templateNames, null, DateContextTP.SL,
                    BooleanValTP._0);

            return getRelevantRelatedItems(relsParam);

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * Maps each relation that passes getRelevSubRelByParams to its child, in the order the
     * relations are returned.
     */
    public List getRelevantRelatedItems(RelationsParameters iRelsParam) {
        try {
            List retVal = new TypedList(PcCatalogItem.class);
			ListSet relations = getRelevSubRelByParams(iRelsParam);

			java.util.Iterator it = relations.iterator();
            while(it.hasNext())
            {
                Relation relation = (Relation)it.next(); 
				retVal.add(relation.getCHILDVal());
			}
			return retVal;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return Collections.EMPTY_LIST;
    }

	/**
	 * Root and previous relations arrive as string keys. A null or empty string means no relation;
	 * any other key is resolved or created in memory through Factory.GetOrCreateMem.
	 */
	public ListSet getRelevantSubRelationsForGUI( String iRootRelation, String iPreviousRelation ) {
		try {

			Relation rootRelation = null;
			Relation previousRelation = null;
			ListSet retVal = new TypedListSet(Relation.class);
            
            Date componentsSalabilityTime = null;

			if ( (iRootRelation != null) && !iRootRelation.equals(""))
				rootRelation = (Relation)Factory.GetOrCreateMem(Relation.class,iRootRelation);

			if ( (iPreviousRelation != null) && !iPreviousRelation.equals(""))
				previousRelation = (Relation)Factory.GetOrCreateMem (Relation.class,iPreviousRelation);


            // The salability date is chosen only when checks are on; otherwise it stays null and
            // the date filter does nothing. In migrate/expand and replace-offer-expand flows it
            // comes from the session data. The profile flag is reset, so only one call uses that
            // date, and a missing date falls back to now.
            if ( ApController.performSalabilityChecks ){

                IlSession session = IlSession.getSession();
                
                UpUserProfile userProfile = (UpUserProfile)session.getGuiUserProfileVal();
                OmsSessionData sessionData = (OmsSessionData)session.getSessionData();
                
                // if this is a migrate/expand flow, then get the members' date from the session of the user
                if (userProfile.m_isMigrateExpand){
                    
                    componentsSalabilityTime = sessionData.getSalabilityChecksDate();
                    userProfile.m_isMigrateExpand = false;
                    
                } else if (userProfile.m_isReplaceOfferExpand){
                    componentsSalabilityTime = sessionData.getSalabilityChecksDate();
                    userProfile.m_isReplaceOfferExpand = false;
                }

                if (componentsSalabilityTime == null)
                    componentsSalabilityTime = DateTime.getDate();
            }        

			RelationsParameters relsParam =  RelationsParameters.createRelationsParameters(rootRelation, previousRelation, null,
					componentsSalabilityTime, DateContextTP.SL, BooleanValTP._0);
			// Date validation uses context SL with mandatory flag _0 for tech relations.
			retVal = getRelevSubRelByParams(relsParam);
			Iterator it = retVal.iterator();
			while(it.hasNext())
			{
				Relation r = (Relation)it.next(); 

				PcCatalogItem catalogItemCHILD = r.getCHILDVal();
				CatalogItemTypeTP.CatalogItemType itemType = r.getCHILDVal().getItemTypeVal();
                
				// Items typed PD and GR are hidden from the GUI, and so are PP price plans that
				// are not visible. Every other child is kept.
				if ( ( itemType == CatalogItemTypeTP.PD ) ||
						( itemType == CatalogItemTypeTP.GR ) ||
						( ( itemType == CatalogItemTypeTP.PP ) && !((PcPricePlan)catalogItemCHILD).getisVisible() ) )
					it.remove();
			}
			return retVal;
		}catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return EpiCollections.EMPTY_LISTSET;
	}
	


	/**
	 * Positional form with no template names and no date. Date validation uses context SL with a
	 * null mandatory flag, so every PR, CO and SG relation is date-checked.
	 */
	public ListSet getRelevSubRelByParams(Relation iRootRelation, Relation iPreviousRelation, List iCatalogTypes, 
			BooleanValTP.BooleanVal iIsMandatory, List iRoles, List iChargeEvents, List iAssociationTypes){
        RelationsParameters relsParam = RelationsParameters.createRelationsParameters(iRootRelation,
                        iPreviousRelation, null, iCatalogTypes, iIsMandatory, iRoles, iChargeEvents, iAssociationTypes, Collections
                        .EMPTY_LIST, null, DateContextTP.SL, null);
        return getRelevSubRelByParams(relsParam);
     }

    /**
     * Filters in place, checking only CO children; relations to any other item type are always
     * kept. iRoles must not be null, and an empty list leaves the set unchanged. A CO relation
     * stays when its role code equals the code of any listed role.
     */
    public void filterRelsByRoles(ListSet iRelations, List iRoles) {

		if ((iRoles.isEmpty()) || (iRelations.isEmpty()))
			return;

		java.util.Iterator it = iRelations.iterator();
		while (it.hasNext()) {
			boolean removeRelation = true;
			Relation relation = (Relation) it.next();

			if (relation.getCHILDVal().getItemTypeVal() != CatalogItemTypeTP.CO)
				continue;

			for (java.util.Iterator ir = iRoles.iterator(); ir.hasNext();) {
				RoleTP.Role role = (RoleTP.Role) ir.next();
				if ((relation.getRoleVal().getCode()).compareTo(role.getCode()) == 0){
					removeRelation = false;
					break;
				}
			}
			if (removeRelation)
				it.remove();
		}

		return;
	}

	/**
	 * Keeps a relation only if its association type is one of the listed types, compared by
	 * identity. iAssociationTypes must not be null, and an empty list is a no-op.
	 */
	public void filterRelsByAssociationTypes(ListSet iRelations, List iAssociationTypes) {

		if ((iAssociationTypes.isEmpty()) || (iRelations.isEmpty()))
			return;

		java.util.Iterator it = iRelations.iterator();
		while (it.hasNext()) {

			boolean removeRelation = true;
			Relation relation = (Relation) it.next();

			for (java.util.Iterator i = iAssociationTypes.iterator(); i.hasNext();) {
				AssociationTypeTP.AssociationType associationType = (AssociationTypeTP.AssociationType) i.next();
				if (relation.getAssociationTypeVal() == associationType){
					removeRelation = false;
					break;
				}

			}

			if (removeRelation)
				it.remove();

		}

		return;
	}

	/**
	 * Keeps only relations whose mandatory flag equals iIsMandatory. A null flag or a null set
	 * leaves everything in place.
	 */
	public void filterRelsByMandatory(ListSet iRelations, BooleanValTP.BooleanVal iIsMandatory) {
		if (iIsMandatory == null || iRelations == null)
			return;
		java.util.Iterator it = iRelations.iterator();
		while (it.hasNext()) {
			Relation relation = (Relation) it.next();

			if (relation.getIsMandatoryVal() != iIsMandatory)
				it.remove();
		}

	}

	/**
	 * Stricter than its name suggests: only PP children whose relation enabled flag and price-plan
	 * visible flag both match survive. Relations to any other item type are always removed.
	 */
	public void filterRelsByVisibleEnabled(ListSet iRelations, boolean iIsEnabled, boolean iIsVisible ) {
		if ( (iRelations == null) || iRelations.isEmpty() )
			return;
		java.util.Iterator it = iRelations.iterator();
		while (it.hasNext()) {
			boolean removeRelation = true;
			Relation relation = (Relation)it.next();

			PcCatalogItem catalogItemCHILD = relation.getCHILDVal();
			CatalogItemTypeTP.CatalogItemType itemType = catalogItemCHILD.getItemTypeVal();
			if ( ( relation.getisEnabledVal() == iIsEnabled) &&
					( itemType == CatalogItemTypeTP.PP) &&
					(((PcPricePlan)catalogItemCHILD).getisVisible() == iIsVisible) )
				removeRelation = false;

			if ( removeRelation )
				it.remove();
		}

	}
	
	/**
	 * Keeps a relation only if its child's item type is in iCatalogTypes. Example: with [CC, PP],
	 * a CO child is removed. An empty list is a no-op, and a null list is not allowed.
	 */
	public void filterRelsByItemTypes(ListSet iRelations, List iCatalogTypes) {

		if ((iCatalogTypes.isEmpty()) || (iRelations.isEmpty()))
			return;

		java.util.Iterator it = iRelations.iterator();
		while (it.hasNext()) {
			boolean removeRelation = true;
			Relation relation = (Relation) it.next();

			PcCatalogItem catalogItemCHILD = relation.getCHILDVal();
			CatalogItemTypeTP.CatalogItemType itemType = catalogItemCHILD.getItemTypeVal();

			for (java.util.Iterator i = iCatalogTypes.iterator(); i.hasNext();) {
				CatalogItemTypeTP.CatalogItemType catalogType = (CatalogItemTypeTP.CatalogItemType) i.next();
				if (catalogType == itemType){
					removeRelation = false;
					break;
				}

			}

			if (removeRelation)
				it.remove();

		}

		return;
	}

	/**
	 * Relations that are not ChargeRelations are always kept. A charge relation stays if its child
	 * is a PP with no charge events, or if checkRelationByChargeEvent finds one of the requested
	 * events.
	 */
	public void filterRelsByChargeEvents(ListSet iRelations, List iChargeEvents) {

		if ((iChargeEvents.isEmpty()) || (iRelations.isEmpty()))
			return;

		java.util.Iterator it = iRelations.iterator();

		while (it.hasNext()) {

			boolean removeRelation = true;
			Relation relation = (Relation) it.next();

			if (!(relation instanceof ChargeRelation))
				continue;

			PcCatalogItem catalogItemCHILD = relation.getCHILDVal();
			CatalogItemTypeTP.CatalogItemType itemType = catalogItemCHILD.getItemTypeVal();
			if (((itemType == CatalogItemTypeTP.PP) && !(haveChargeRelation((ChargeRelation) relation)))
					|| (checkRelationByChargeEvent((ChargeRelation) relation, iChargeEvents)))
				removeRelation = false;

			if (removeRelation)
				it.remove();
		}

	}

	/**
	 * PR children are matched on product template name and CO children on implemented component
	 * name. Relations to any other item type are kept. A PR or CO child stays if any listed
	 * template name matches exactly.
	 */
	public void filterRelsByTemplate(ListSet iRelations, List iTemplateNames) {

		if ((iTemplateNames.isEmpty()) || (iRelations.isEmpty()))
			return;

		java.util.Iterator it = iRelations.iterator();
		while (it.hasNext()) {
			boolean removeRelation = true;
			Relation relation = (Relation) it.next();
			PcCatalogItem catalogItemCHILD = relation.getCHILD();
			CatalogItemTypeTP.CatalogItemType itemType = catalogItemCHILD.getItemTypeVal();
			if (((itemType == CatalogItemTypeTP.PR) || (itemType == CatalogItemTypeTP.CO))) {
				for (java.util.Iterator i = iTemplateNames.iterator(); i.hasNext();) {
					String templateName = (String) i.next();
					if (((itemType == CatalogItemTypeTP.PR) && ((((PcProductDefinition) catalogItemCHILD)
							.getProductTemplateNameVal().equals(templateName)))) ||
							(((itemType == CatalogItemTypeTP.CO) && ((((PcComponentDefinition) catalogItemCHILD)
							.getImplementedComponentNameVal()).equals(templateName))))){
						removeRelation = false;
						break;
					}
				}
			} else
				removeRelation = false;
			if (removeRelation)
				it.remove();
		}
	}

    /**
     * filterRelsByDateValidation
     * API to filter the Relations collection which is passed as parameter. 
     * This function excludes the relations passed in the collection in which
     * Child has DateRange set or parent outside this DateRange 
     */
    public void filterRelsByDateValidation(ListSet iRelations, Date iDate, DateContextTP.DateContext iContext, 
        BooleanValTP.BooleanVal iCheckMandatory) {

        // Passes null as the business flag, so every PP and CC relation that the hook approves is
        // date-checked.
        this.filterRelsByDateValidation(iRelations, iDate, iContext, iCheckMandatory, null);
   }

    // The filterRelsByDateValidation() can receive 1 or 2 boolean arguments.
    // In case two are supplied, the first is for technical mandatory relations (like: PD->CC relation) and the 2nd is for Business mandatory relations (like: PP->PD)
    // if only one is supplied, then it is used only for the technical relations (for backward compatibility usages).
    // old usages of this function, which use only the first argument leads to this:
    // The relations are filteres out only when the ( tech relation is fixed AND not suit the date context which is supplied)
    // A null argument means the mandatory flag is not checked, so every relation of that kind is filtered by the date context.
    public void filterRelsByDateValidation(ListSet iRelations, Date iDate, DateContextTP.DateContext iContext,
            BooleanValTP.BooleanVal iCheckMandatoryTechRel, BooleanValTP.BooleanVal iCheckMandatoryBusRel) {

        // Only the emptiness check runs when salability checks are off; with checks off the set is
        // always left unchanged.
        if (iRelations.isEmpty())
            return;

        if (ApController.performSalabilityChecks) {

            // filterTime is resolved lazily, at the first relation that needs checking, and then
            // reused for the rest of the set.
            Date filterTime = iDate;

            java.util.Iterator it = iRelations.iterator();
            while (it.hasNext()) {
                boolean checkRelation = false;
                Relation relation = (Relation) it.next();
                PcCatalogItem catalogItemCHILD = relation.getCHILDVal();
                CatalogItemTypeTP.CatalogItemType itemType = catalogItemCHILD.getItemTypeVal();
                PcCatalogItem catalogSelectionGroup = null;
                
                // the selection group of the relation is validated as well
                if (relation.getpcSelectionGroupID() != null){
                    // The relation's selection group is looked up by key and must also be valid on
                    // the date. This lookup runs before the item-type check.
                    catalogSelectionGroup = PcCatalogItem.getCatalogItemByKey(relation.getpcSelectionGroupID());
                }
                
                if (itemType == null)
                    continue;

                else if (itemType == CatalogItemTypeTP.PR || itemType == CatalogItemTypeTP.CO
                        || itemType == CatalogItemTypeTP.SG) { // here we check the fixed technical relations (PR->PD)

                    // Example: with tech flag _0, a PR relation marked _1 is not checked and
                    // always stays, while one marked _0 is removed if its child is not valid on
                    // the date.
                    if (iCheckMandatoryTechRel == null || relation.getIsMandatoryVal() == iCheckMandatoryTechRel)
                        checkRelation = true;

                } else if ((itemType == CatalogItemTypeTP.PP || itemType == CatalogItemTypeTP.CC)) {

                    // first check the business mandatory flag. (similarly to the technical):
                    if (iCheckMandatoryBusRel == null || relation.getIsMandatoryVal() == iCheckMandatoryBusRel) {

                        // the hook decides whether this price plan relation is checked
                        if ( OmHooks.isCheckSaleablePricePlan(relation) )
                            checkRelation = true;
                    }
                }

                // If and only if we need to check the relation (since it is fixed) -> filter the relations which does not fit the date context
                if (checkRelation) {
                    if (filterTime == null)
                        filterTime = getRelevantFilterTime();

                    // A checked relation is removed unless both its child and, if present, its
                    // selection group are valid in iContext at filterTime.
                    if (!(catalogItemCHILD.isValidOnDate( iContext, filterTime ) && (catalogSelectionGroup == null || catalogSelectionGroup.isValidOnDate( iContext, filterTime ))))
                    it.remove(); 
                }
            }
        }
    }

    /**
     * Uses the session's salability-checks date when set; otherwise the current date from
     * DateTime.
     */
    public Date getRelevantFilterTime() {

        OmsSessionData sessionData = (OmsSessionData) IlSession.getSession().getSessionData();

        Date filterTime = sessionData.getSalabilityChecksDate();

        if (filterTime == null)
            filterTime = DateTime.getDate();

        return filterTime;

    }
	
    /**
     * Positional form that also takes a date, a date context and a mandatory flag for the final
     * date filter.
     */
    public ListSet getRelevSubRelByParamsAndDate(Relation iRootRelation, Relation iPreviousRelation, List iCatalogTypes,
            BooleanValTP.BooleanVal iIsMandatory, List iRoles, List iChargeEvents, List iAssociationTypes,
            List iTemplateNames, Date iDate, DateContextTP.DateContext iContext, BooleanValTP.BooleanVal iCheckMandatory) {
		RelationsParameters relsParam = RelationsParameters.createRelationsParameters(iRootRelation, iPreviousRelation,
				null,iCatalogTypes,iIsMandatory, iRoles, iChargeEvents, iAssociationTypes, iTemplateNames, iDate, iContext, iCheckMandatory);
		return getRelevSubRelByParams(relsParam);
	}

	/**
	 * The filters run in a fixed order on one new set: item type, mandatory, role, association
	 * type, charge event, template, then date. Each filter removes entries in place, and the date
	 * check runs last, on what is left.
	 */
	public ListSet getRelevSubRelByParams(RelationsParameters iRelsParam) {

		ListSet relationSet = new ProtectableListSet(getRelevantSubRelations(iRelsParam));
		
		filterRelsByItemTypes(relationSet, iRelsParam.getCatalogTypes());
		filterRelsByMandatory(relationSet, iRelsParam.getIsMandatory());
		filterRelsByRoles(relationSet, iRelsParam.getRoles());
		filterRelsByAssociationTypes(relationSet, iRelsParam.getAssociationTypes());
		filterRelsByChargeEvents(relationSet, iRelsParam.getChargeEvents());
        filterRelsByTemplate( relationSet, iRelsParam.getTemplateNames() );
        filterRelsByDateValidation( relationSet, iRelsParam.getDate(), iRelsParam.getContext(), iRelsParam.getCheckMandatory() );
		return relationSet;
    }

    /**
     * Only the root, previous relation and date criteria are set. The other filters get their
     * default values from RelationsParameters.
     */
    public ListSet getRelevSubRelByDate(Relation iRootRelation, Relation iPreviousRelation, Date iDate, DateContextTP.DateContext iContext,
            BooleanValTP.BooleanVal iCheckMandatory) {
        RelationsParameters relsParam = RelationsParameters.createRelationsParameters(iRootRelation, iPreviousRelation, null, iDate, iContext, iCheckMandatory);
        return getRelevSubRelByParams(relsParam);
	}

	/**
	 * A null relation gives false and an empty event list gives true. Otherwise each requested
	 * event is looked up in memory under the key "<relationId>__<event>__<versionId>", built from
	 * the original relation; for example, id 10, event E and version 3 give "10__E__3". The first
	 * hit returns true.
	 */
	public boolean checkRelationByChargeEvent(ChargeRelation iChargeRelation, List iChargeEvents){

        try {

            String objName = null;
            PcChargeEvent chargeEvent = null;

            if (iChargeRelation != null) {

                if (iChargeEvents.isEmpty())
                    return true;

                else {

                    ListSet relChargeEvents = iChargeRelation.getCHARGE_EVENTsVal();

                    // A relation without any charge events never matches, whatever events are
                    // requested.
                    if (!(relChargeEvents.isEmpty())) {
                        for (java.util.Iterator itr = iChargeEvents.iterator(); itr.hasNext();) {

                            ChargeEventTP.ChargeEvent iChargeEvent = (ChargeEventTP.ChargeEvent) itr.next();

                            objName = Utils.strCast(iChargeRelation.getOriginalRelation().getRelationIdVal()) + "__"
                                    + Utils.strCast(iChargeEvent) + "__"
                                    + Utils.strCast(iChargeRelation.getOriginalRelation().getVersionIdVal());

                            chargeEvent = (PcChargeEvent) IlQuery.IsMem(PcChargeEvent.class, objName);

                            if (chargeEvent != null)
                                return true;

                        }

                    }
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;

    }
		
	/**
	 * True only when the relation is non-null and has at least one charge event. A null relation
	 * is replaced by an empty typed set, which gives false.
	 */
	public boolean haveChargeRelation(ChargeRelation iChargeRelation){

      try {

        ListSet relChargeEvents;

        if (iChargeRelation != null)
            relChargeEvents = new ProtectableListSet(iChargeRelation.getCHARGE_EVENTsVal());
        else
            relChargeEvents = new TypedListSet(PcChargeEvent.class);
    
        return !(relChargeEvents.isEmpty());

    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
    return false;
}
	// Fetches the sub relations of this item for the given context by a native query.
	public ListSet getSubRelationsByNativeQuery(Relation i_rootRelation,Relation i_previousRelation, CatalogItemTypeTP.CatalogItemType i_itemType) {
		NativeQuery query = null;
		String whereClause = null;
        List objList = new java.util.ArrayList();
		int versionId = -2147483647;		
        String queryName = null;
        
        String rootRelParentCid = null;
        String rootRelParentVerid = null;
        String rootRelChildCid = null;
        String rootRelChildVerid = null;
        boolean productMainCompContext = false;
        // For CO's 
        boolean isCompositeRoot = false;
        boolean isParentCompositeRoot = false;
        String previousRelParentCid = null;
        String previousRelParentVerid = null;

        // The value -2147483647 selects the global version ms_PcVersionId and the
        // PCgetAllRelations query. Any other value uses that specific version, but only when
        // isValidCallOnSpecificVer accepts the inputs.
        versionId = getspecifiedVersionId();
      
        if (versionId == -2147483647) {
            versionId = VersionManager.ms_PcVersionId;
            queryName = "PCgetAllRelations";
        } else {

            // This option should be only for specific version where we can check maxVersionId.
            if (!isValidCallOnSpecificVer(i_rootRelation, i_previousRelation)) {
                _log.error("Invalid call to method  getSubRelationsByNativeQuery() - the specific version of this item "
                        + " and input parameters must be the same.");
                return EpiCollections.EMPTY_LISTSET;
            }

            // The specific version is recorded on the session before the
            // tmpPCRelationByCidAndMaxVersion query is fetched.
            IlSession.getSession().m_CurrentSpecificVersion =  Utils.strCast(versionId);

            queryName = "tmpPCRelationByCidAndMaxVersion";
        }

        IlQueryHolder queryH = new IlQueryHolder();
        // get the temp query
        IlQuery.getTheQuery(queryName, queryH);

        query = (NativeQuery) queryH.value;
        // If the named query cannot be found, an error is logged and the method returns the empty
        // set without querying.
        if (query == null) {
            _log.error("Invalid call to method  getSubRelationsByNativeQuery() - the query:  " + queryName + " not found.");
            return EpiCollections.EMPTY_LISTSET;
        }

        //****************************
        // find root relation parent id & verid and set logical flags
        if ( i_rootRelation != null ){
			// The root relation's parent and child must both be non-null. productMainCompContext
			// is true when the root's parent is not an offering.
			rootRelParentCid = Utils.strCast(i_rootRelation.getPARENTVal().getCIdVal());
			rootRelParentVerid = Utils.strCast(i_rootRelation.getPARENTVal().getVersionIdVal());
			rootRelChildCid = Utils.strCast(i_rootRelation.getCHILDVal().getCIdVal());
            rootRelChildVerid = Utils.strCast(i_rootRelation.getCHILDVal().getVersionIdVal());
            if (!(i_rootRelation.getPARENTVal()instanceof ProductOfferDefinition))
                productMainCompContext = true;
		}

        // For a CO, the composite-root flags decide whose relations count. The previous relation's
        // parent id is kept only when this CO is not a composite root and that parent is one.
        if(i_itemType == CatalogItemTypeTP.CO){
            // Is composite root , MainCO ?
            isCompositeRoot = ((PcComponentDefinition)this).getisCompositRootVal();
            // Next we find if there is a DOM  relation between a main C0 to a none root CO 
            if (!isCompositeRoot  && i_previousRelation != null){
                PcCatalogItem parentItem = i_previousRelation.getPARENTVal();
                if(parentItem.getItemTypeVal() == CatalogItemTypeTP.CO){
                    isParentCompositeRoot = ((PcComponentDefinition)parentItem).getisCompositRootVal();
                    if (isParentCompositeRoot == true){
                        previousRelParentCid = parentItem.getCIdVal();
			            previousRelParentVerid = Utils.strCast(parentItem.getVersionIdVal());
                    }
                }
            }           
        }

        // Context branch, taken when the root hangs under an offering and BusItemWithContext is
        // on. The base part selects live relations of this parent that are rooted at the root's
        // parent and refined under the root relation. The root parent's version is bound to both
        // version placeholders.
        if (i_rootRelation != null && Queryagent.BusItemWithContext && !productMainCompContext) {
                // Structure: A&(B|(C&!D)), when A = ( parent's relations) 
                //                          B = ( root relation parent from refR)
                //                          C = ( itemType==CO&& parent from DOM R)
                //                          D = (childItemType==CO && childRootCid from refR) 
            
                whereClause = " rel1.PARENT_ID = %s AND "
                    + " rel1.IS_DELETED = '0' AND rel1.MAXIMUM_QUANTITY > 0 AND "
                    + "(( rel1.ROOT_CID = %s AND rel1.PCVERSION_ID = %s "
                    + " AND EXISTs ( SELECT '1' FROM TBREFINED_RELATION ref1 WHERE  ref1.RELATION_ID = rel1.RELATION_ID"
                    + " AND ref1.ROOT_RELATION_ID = %s AND ref1.PCVERSION_ID = %s ))";

                query.addParameter(getCIdVal());
                query.addParameter(rootRelParentCid);
                query.addParameter(Integer.valueOf(rootRelParentVerid));
                query.addParameter(i_rootRelation.getRelationIdVal());
                query.addParameter(Integer.valueOf(rootRelParentVerid));
            // For a PR, relations rooted at this item are added unless they are refined under the root relation.
            if (i_itemType == CatalogItemTypeTP.PR) {
            
                // restrict to CO children unless prices of all offerings apply
                String restrictionByChilsItemType =  "rel1.CHILD_ITEM_TYPE = 'CO' AND ";
                
                if (applyPriceInAllOfferings()){
                     restrictionByChilsItemType =  "";
                }

                whereClause = whereClause + " OR "
                        + "("
                        + restrictionByChilsItemType
                        + "rel1.ROOT_CID = %s AND rel1.PCVERSION_ID = %s "
                        + " AND NOT EXISTs ( SELECT '1' FROM TBREFINED_RELATION ref WHERE  ref.REFINED_RELATION_ID = rel1.RELATION_ID AND "
                        + " ref.ROOT_RELATION_ID = %s AND ref.PCVERSION_ID = %s )" + ")" + ")";
                
                query.addParameter(getCIdVal());
                query.addParameter(getVersionIdVal());
                query.addParameter(i_rootRelation.getRelationIdVal());
                query.addParameter(Integer.valueOf(rootRelParentVerid));

            } else if (i_itemType == CatalogItemTypeTP.CO) {

                whereClause = whereClause + " OR " + " ((" + "( rel1.ROOT_CID = %s AND rel1.PCVERSION_ID = %s )";

                if (isParentCompositeRoot){
                    query.addParameter(previousRelParentCid);
                    query.addParameter(Integer.valueOf(previousRelParentVerid));
                }else{
                    query.addParameter(rootRelChildCid);
                    query.addParameter(Integer.valueOf(rootRelChildVerid));
                    // relations rooted at this item are added as well for a composite root or when prices of all offerings apply
                    if ((isCompositeRoot) || (applyPriceInAllOfferings())) {
                    whereClause = whereClause + " OR "
                                        + "(rel1.ROOT_CID = %s AND rel1.PCVERSION_ID = %s )";

                        query.addParameter(getCIdVal());
                        query.addParameter(getVersionIdVal());
                }
                }

                whereClause = whereClause
                        + " ) AND NOT EXISTs ( SELECT '1' FROM TBREFINED_RELATION ref WHERE "
                        + " ref.REFINED_RELATION_ID = rel1.RELATION_ID AND "
                        + " ref.ROOT_RELATION_ID = %s AND ref.PCVERSION_ID = %s )))";

                query.addParameter(i_rootRelation.getRelationIdVal());
                query.addParameter(Integer.valueOf(rootRelParentVerid));

            } else {

                // For a PP, relations rooted at this PP are added only for EG children. Every
                // other type gets only the base part, closed by the trailing parenthesis.
                if (i_itemType == CatalogItemTypeTP.PP){

                whereClause = whereClause + " OR "
                            + "(rel1.ROOT_CID = %s AND rel1.PCVERSION_ID = %s "
                            +
                            // for a PP, only relations to EG items rooted at this PP are added
                            "AND rel1.child_item_type = 'EG')";

                    query.addParameter(getCIdVal());
                    query.addParameter(getVersionIdVal());
                }

                whereClause = whereClause + " )";
            }

        } else {

            // No-context branch: live relations of this parent that are rooted at this item in its
            // own version. This item's cId is bound to both PARENT_ID and ROOT_CID.
            whereClause = " rel1.PARENT_ID = %s AND "
                        + " rel1.IS_DELETED = '0' AND rel1.MAXIMUM_QUANTITY > 0 AND "
                        + "(( rel1.ROOT_CID = %s AND rel1.PCVERSION_ID = %s ";

            query.addParameter(getCIdVal());
            query.addParameter(getCIdVal());
            query.addParameter(getVersionIdVal());

            //****************************
            // case other item_type for instance Offering or PP 
            if (i_itemType != CatalogItemTypeTP.CO) {
                whereClause = whereClause + " )) ";

                //****************************
                // case CO and root relation was sent
            } else if (i_rootRelation != null) {

                // For a CO with a root relation, non-CO children come from this item's own root.
                // CO children must be rooted at the composite-root parent or the root's parent.
                whereClause = whereClause + " AND rel1.CHILD_ITEM_TYPE != 'CO' )" + " OR " + " (rel1.CHILD_ITEM_TYPE = 'CO' AND ("
                        + "( rel1.ROOT_CID = %s AND rel1.PCVERSION_ID = %s ";

                if (isParentCompositeRoot && productMainCompContext) {
                    query.addParameter(previousRelParentCid);
                    query.addParameter(Integer.valueOf(previousRelParentVerid));
                }else{
                    query.addParameter(rootRelParentCid);
                    query.addParameter(Integer.valueOf(rootRelParentVerid));
                }
                
                //****************************
                // add main CO  ONLY in case we are calculating in context of DynamicProd
                if (productMainCompContext) {
                    if (isCompositeRoot) {
                        whereClause = whereClause + " ) OR " + "(rel1.ROOT_CID = %s AND rel1.PCVERSION_ID = %s ";
 
                        query.addParameter(getCIdVal());
                        query.addParameter(getVersionIdVal());
                }
                
                whereClause = whereClause + " ))))";

                } else {
                // Otherwise CO children must either be refined under the root relation, or be
                // rooted at the composite-root parent or the root's child (or at this item, if it
                // is a composite root). In the second case they must not be refined under the root
                // relation.
                whereClause = whereClause 
                        + " AND EXISTs ( SELECT '1' FROM TBREFINED_RELATION ref1 WHERE "
                              + " ref1.RELATION_ID = rel1.RELATION_ID AND "
                        + " ref1.ROOT_RELATION_ID = %s AND ref1.PCVERSION_ID = %s )) "
                        + "OR "
                            + " ( "
                            + "((rel1.ROOT_CID = %s AND rel1.PCVERSION_ID = %s )";

                    query.addParameter(i_rootRelation.getRelationIdVal());
                    query.addParameter(Integer.valueOf(rootRelParentVerid));
                    
                    if (isParentCompositeRoot){
                        query.addParameter(previousRelParentCid);
                        query.addParameter(Integer.valueOf(previousRelParentVerid));
                    } else {
                        query.addParameter(rootRelChildCid);
                        query.addParameter(Integer.valueOf(rootRelChildVerid));
                        
                        if (isCompositeRoot){
                            whereClause = whereClause + " OR (rel1.ROOT_CID = %s AND rel1.PCVERSION_ID = %s )";
                            query.addParameter(getCIdVal());
                            query.addParameter(getVersionIdVal());
                        }
                    }
                    whereClause = whereClause + " )";
                    // relations refined under the root relation are excluded
                    whereClause = whereClause
                        + " AND NOT EXISTs ( SELECT '1' FROM TBREFINED_RELATION ref WHERE "
                        + " ref.REFINED_RELATION_ID = rel1.RELATION_ID AND "
                        + " ref.ROOT_RELATION_ID = %s AND ref.PCVERSION_ID = %s )))))";

                    query.addParameter(i_rootRelation.getRelationIdVal());
                    query.addParameter(Integer.valueOf(rootRelParentVerid));
                }
                // case CO and root relation was not sent
            } else {
                // For a CO without a root relation, CO children are matched by version.
                // PCVERSION_ID must equal the highest version, up to versionId, of the PR item (or
                // CO item, for a composite root) that carries the relation's root cId.
                whereClause = whereClause + "  AND rel1.CHILD_ITEM_TYPE != 'CO' ) OR "
                        + " rel1.CHILD_ITEM_TYPE = 'CO' AND PCVERSION_ID = "
                        + "( SELECT MAX(PCVERSION_ID) FROM TBCATALOG_ITEM WHERE rel1.ROOT_CID = TBCATALOG_ITEM.CID AND "
                        + "(TBCATALOG_ITEM.ITEM_TYPE = 'PR' ";

                if (isCompositeRoot) {
                    whereClause = whereClause + " OR TBCATALOG_ITEM.ITEM_TYPE = 'CO'";
                }                
                whereClause = whereClause + " ) AND TBCATALOG_ITEM.PCVERSION_ID <= %s )) ";

                query.addParameter(versionId);
            }
        }

		query.setwhereClause(whereClause);

        ListHolder listH = new ListHolder(objList);
        Queryagent.executeAndValidateQuery(query, queryName, listH);
        objList = listH.value;

		// createMaxVerObjects is applied to the fetched rows before they are copied into a new
		// TypedListSet. An empty result returns the shared EMPTY_LISTSET.
		createMaxVerObjects(false,objList);

        ListSet retVal;
        if (!objList.isEmpty()) {
			retVal = new TypedListSet(Relation.class);
			retVal.addAll(objList);
		} else {
            retVal = EpiCollections.EMPTY_LISTSET;
		}
		return retVal;
		

	}
	// Fetches the relations refined under a root relation whose parent is an offering.
	public ListSet getRelevantRefByNativeQuery(Relation i_rootRelation,Relation i_previousRelation) {
		NativeQuery query = null;
		String whereClause = null;
        List objList = new java.util.ArrayList();
		int versionId = -2147483647;		
        String queryName = null;
        String rootRelParentCid = null;
		String rootRelParentVerid = null;

        if (i_rootRelation == null || !(i_rootRelation.getPARENTVal()instanceof ProductOfferDefinition))
            return EpiCollections.EMPTY_LISTSET;

        versionId = getspecifiedVersionId();
      
        if (versionId == -2147483647) {
            versionId = VersionManager.ms_PcVersionId;
            queryName = "PCgetAllRelations";
        } else {

            // This option should be only for specific version where we can check maxVersionId.
            if (!isValidCallOnSpecificVer(i_rootRelation, i_previousRelation)) {
                _log.error("Invalid call to method  getRelevantRefByNativeQuery() - the specific version of this  item "
                        + " and input parameters must be the same.");
                return EpiCollections.EMPTY_LISTSET;
            }

            IlSession.getSession().m_CurrentSpecificVersion =  Utils.strCast(versionId);

            queryName = "tmpPCRelationByCidAndMaxVersion";
        }

		//****************************
		// find root relation parent id & verid
        rootRelParentCid = Utils.strCast(i_rootRelation.getPARENTVal().getCIdVal());
		rootRelParentVerid = Utils.strCast(i_rootRelation.getPARENTVal().getVersionIdVal());
       
		
		IlQueryHolder queryH = new IlQueryHolder();						
		IlQuery.getTheQuery(queryName,queryH);
		query = (NativeQuery)queryH.value;
		// A missing query is not logged here. objList stays empty and the method returns the empty
		// set.
		if(query != null) {
			//****************************
			// Where clause
			whereClause = " rel1.PARENT_ID = %s AND " 
                + " rel1.IS_DELETED = '0' AND rel1.MAXIMUM_QUANTITY > 0 AND "
				+ "rel1.ROOT_CID = %s AND rel1.PCVERSION_ID = %s " 
				+ " AND EXISTs ( SELECT '1' FROM TBREFINED_RELATION ref1 WHERE "
				+ " ref1.RELATION_ID = rel1.RELATION_ID AND "
				+ " ref1.ROOT_RELATION_ID = %s AND ref1.PCVERSION_ID = %s )";
			query.setwhereClause(whereClause);
			query.addParameter(getCIdVal());						
			query.addParameter(rootRelParentCid);						
			query.addParameter(Integer.valueOf(rootRelParentVerid));	
			query.addParameter(i_rootRelation.getRelationIdVal());		
			query.addParameter(Integer.valueOf(rootRelParentVerid));
			

            ListHolder listH = new ListHolder(objList);
            Queryagent.executeAndValidateQuery(query, queryName, listH);
            objList = listH.value;
		}
		
		createMaxVerObjects(false,objList);

        ListSet retVal;
        if (!objList.isEmpty()) {
			retVal = new TypedListSet(Relation.class);
			retVal.addAll(objList);
		} else {
            retVal = EpiCollections.EMPTY_LISTSET;
		}
		return retVal;		
	}

    /**
     * Despite the name, nothing is returned: every relation that has a selection group is removed
     * from the given set in place.
     */
    public void getRelationsWithoutSelectionGroup(ListSet iRelations) {
        try {
            java.util.Iterator it = iRelations.iterator();
            while (it.hasNext()) {
                Relation relation = (Relation) it.next();
                if (relation.getpcSelectionGroupIDVal() != null)
                    it.remove();
            }

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
     * Context-relevant sub relations without a selection group, wrapped in a UniqueList and
     * narrowed only by item types and association types. Neither list may be null.
     */
    public ListSet getRelevSubRelByParams(Relation iRootRelation, Relation iPreviousRelation, List iCatalogTypes, List iAssociationTypes) {

		UniqueList relationSet = new UniqueList(getRelevantSubRelations(iRootRelation, iPreviousRelation));	
		filterRelsByItemTypes(relationSet, iCatalogTypes);
		filterRelsByAssociationTypes(relationSet, iAssociationTypes);
		return relationSet;

    }

    /**
     * Cached per instance: null until applyPriceInAllOfferings() first runs, then fixed for the
     * life of the object.
     */
    protected Boolean applyPriceInAllOfferings = null;

    /**
     * Scans the dynamic billing properties for the one named by PCInitializer's identifier. The
     * match is exact and case-sensitive against "true". Example: "true" gives true, while "TRUE"
     * or "yes" give false.
     */
    public boolean applyPriceInAllOfferings() {

        if (applyPriceInAllOfferings == null) {

            List dynBillProps = getDynBillPropsVal();

            Iterator itr =dynBillProps.iterator();
    
            while (itr.hasNext()){
                PcDynBillProp prop = (PcDynBillProp)itr.next();

                if (prop.getpropertyName().equals(PCInitializer.getApplyPriceInAllOfferingIdentifier())){
                    // A matching property with a null value leaves the field null. The loop still
                    // stops there, and the default below then sets false.
                    if (prop.getValueVal() != null)
                        applyPriceInAllOfferings = Boolean.TRUE.toString().equals(prop.getValueVal()) ?Boolean.TRUE : Boolean.FALSE;
                    break;
                }
            }
            if (applyPriceInAllOfferings == null)
                applyPriceInAllOfferings = Boolean.FALSE;
        }
        
        return applyPriceInAllOfferings.booleanValue();
            }

}
