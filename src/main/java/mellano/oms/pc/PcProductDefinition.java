package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeHolder;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.osact.foundation.OmsalesChannelRef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class PcProductDefinition extends CompositeCatalogItem implements Persistent, NonTransactional, Serializable, OnCreate {

	public static final String atch$PcProductDefinition$NoTransaction = "yes";
	public static final String atch$PcProductDefinition$PrimaryKey = "ObjName";

	private static final Log LOG = LogManagerFactory.get().find(PcProductDefinition.class);

	public static ListSet getAllObjects() {
		// UniqueList keeps each cached object once.
		ListSet retVal = new UniqueList();
		Uti.getCachedObjects(PcProductDefinition.class, retVal);
		return retVal;
	}

	/**
	 * Finds an existing entity by its primary key.
	 *
	 * @param pk
	 *            The explicitly specified primary key.
	 */
	public static IlEntity find(final java.lang.String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(PcProductDefinition.class, pk);
	}

	/**
	 * Creates a new entity with an explicitly specified primary key.
	 *
	 * @param pk
	 *            The explicit primary key to use for the newly created entity.
	 * @throws DataManagerException
	 *             if the entity cannot be created.
	 */
	public static IlEntity create(final java.lang.String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(PcProductDefinition.class, pk);
	}

	/**
	 * Initializes the internal relation lists and the relation to the main component.
	 */
	@Override
	public void onCreate() {
		// New objects start with empty relation lists and no main relation, matching the state
		// after a sort with nothing in it.
		super.onCreate();
		setm_PROCES_RELs(EpiCollections.EMPTY_LISTSET);
		setm_PROCES_ITEMs(EpiCollections.EMPTY_LISTSET);
		setm_BUS_ITEM_RELs(EpiCollections.EMPTY_LISTSET);
		setm_relToMain(null);
	}

	/**
	 * @return The value of productTemplateName
	 */
	public abstract String getproductTemplateName();

	/**
	 * Set the value of the primitive property productTemplateName
	 */
	public abstract void setproductTemplateName(java.lang.String productTemplateName);

	/**
	 * @return The value of productTemplateId
	 */
	public abstract String getproductTemplateId();

	/**
	 * Set the value of the primitive property productTemplateId
	 */
	public abstract void setproductTemplateId(java.lang.String productTemplateId);

	public static final String atch$m_PROCES_RELs$ElementType = "mellano.oms.pc.Relation";

	/**
	 * Internal list of the process relations of the product definition.
	 * 
	 * @return The value of m_PROCES_RELs
	 * @see #getPROCES_RELs()
	 */
	protected abstract ListSet getm_PROCES_RELs();

	protected abstract void setm_PROCES_RELs(ListSet value);

	protected void setm_PROCES_RELsVal(final ListSet val) {
		trustedSetm_PROCES_RELs(val);
	}

	protected abstract void trustedSetm_PROCES_RELs(ListSet value);

	/**
	 * Adds the given item as a member of the m_PROCES_RELs internal list.
	 *
	 * @param value
	 *            The entity to add to the internal list.
	 * @deprecated Aimed for internal use only
	 */
	@Deprecated
	protected abstract boolean addm_PROCES_RELs(Relation value);

	public static final Attribute _m_PROCES_RELs = Utils.requireAttribute(PcProductDefinition.class, "m_PROCES_RELs");

	public static final String atch$m_PROCES_ITEMs$ElementType = "mellano.oms.pc.PcProcessDefinition";

	/**
	 * Internal list of the process definitions of the product definition.
	 * 
	 * @return The value of m_PROCES_ITEMs
	 * @see #getPROCES_ITEMs()
	 */
	protected abstract ListSet getm_PROCES_ITEMs();

	protected abstract void setm_PROCES_ITEMs(ListSet value);

	protected void setm_PROCES_ITEMsVal(final ListSet val) {
		trustedSetm_PROCES_ITEMs(val);
	}

	protected abstract void trustedSetm_PROCES_ITEMs(ListSet value);

	/**
	 * Adds the given item as a member of the m_PROCES_ITEMs internal list.
	 *
	 * @param value
	 *            The entity to add to the internal list.
	 * @deprecated Aimed for internal use only
	 */
	@Deprecated
	protected abstract boolean addm_PROCES_ITEMs(PcProcessDefinition value);

	public static final Attribute _m_PROCES_ITEMs = Utils.requireAttribute(PcProductDefinition.class, "m_PROCES_ITEMs");

	public static final String atch$m_BUS_ITEM_RELs$ElementType = "mellano.oms.pc.Relation";

	/**
	 * Internal list of the business item relations of the product definition - all relations except the relations to processes and the relation to the main
	 * component.
	 * 
	 * @return The value of m_BUS_ITEM_RELs
	 * @see #getBUS_ITEM_RELs()
	 */
	protected abstract ListSet getm_BUS_ITEM_RELs();

	protected abstract void setm_BUS_ITEM_RELs(ListSet value);

	protected abstract void trustedSetm_BUS_ITEM_RELs(ListSet value);

	protected void setm_BUS_ITEM_RELsVal(final ListSet val) {
		trustedSetm_BUS_ITEM_RELs(val);
	}

	/**
	 * Adds the given item as a member of the m_BUS_ITEM_RELs internal list.
	 *
	 * @param value
	 *            The entity to add to the internal list.
	 * @deprecated Aimed for internal use only
	 */
	@Deprecated
	protected abstract boolean addm_BUS_ITEM_RELs(Relation value);

	public static final Attribute _m_BUS_ITEM_RELs = Utils.requireAttribute(PcProductDefinition.class, "m_BUS_ITEM_RELs");

	public static final Attribute _m_relToMain = Utils.requireAttribute(PcProductDefinition.class, "m_relToMain");

	/**
	 * Relation to the main component of the product definition.
	 * 
	 * @return The value of m_relToMain
	 * @see #getRelationToMainComponent()
	 */
	protected abstract Relation getm_relToMain();

	/**
	 * Set the value of m_relToMain.
	 */
	protected abstract void setm_relToMain(Relation m_relToMain);

	public static final String atch$CHANNELs$ElementType = "mellano.oms.osact.foundation.OmsalesChannelRef";

	/**
	 * Sales channels in which the object can be used.
	 * 
	 * @return The value of CHANNELs
	 */
	public abstract ListSet getCHANNELs();

	public abstract void setCHANNELs(ListSet CHANNELs);

	public abstract boolean addCHANNELs(OmsalesChannelRef newCHANNELs);

	public ListSet getChannelsVal() {
		// Like the other Val accessors here, any exception is pushed onto the session message
		// stack, and a neutral value is returned instead of throwing.
		try {
			return getCHANNELs();
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Indicates if the global process definitions are used instead of the product's own ones.
	 * 
	 * @return The value of useGlobalProcessesDef
	 * @see #getuseGlobalProcessesDefVal()
	 */
	protected abstract boolean getuseGlobalProcessesDef();

	/**
	 * Set the value of the primitive property useGlobalProcessesDef
	 * 
	 * @see #setuseGlobalProcessesDefVal(boolean )
	 */
	protected abstract void setuseGlobalProcessesDef(boolean useGlobalProcessesDef);

	/**
	 * Returns the value of the primitive property useGlobalProcessesDef
	 * 
	 * @see #getuseGlobalProcessesDef()
	 */
	public boolean getuseGlobalProcessesDefVal() {
		try {
			return getuseGlobalProcessesDef();
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Sets the value of the primitive property useGlobalProcessesDef
	 * 
	 * @see #setuseGlobalProcessesDef(boolean )
	 */
	public void setuseGlobalProcessesDefVal(boolean val) {
		try {
			setuseGlobalProcessesDef(val);
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * The product definition level.
	 * 
	 * @return The value of productLevel
	 * @see #getproductLevelVal()
	 */
	protected abstract ProductLevelTP.ProductLevel getproductLevel();

	/**
	 * Set the value of the primitive property productLevel
	 * 
	 * @see #setproductLevelVal(ProductLevelTP.ProductLevel )
	 */
	protected abstract void setproductLevel(ProductLevelTP.ProductLevel productLevel);

	/**
	 * Returns the value of the primitive property productLevel
	 * 
	 * @see #getproductLevel()
	 */
	public ProductLevelTP.ProductLevel getproductLevelVal() {
		try {
			return getproductLevel();
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Sets the value of the primitive property productLevel
	 * 
	 * @see #setproductLevel(ProductLevelTP.ProductLevel )
	 */
	public void setproductLevelVal(ProductLevelTP.ProductLevel val) {
		try {
			setproductLevel(val);
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * @return The value of isProvisioningRequired
	 * @see #getIsProvisioningRequiredVal()
	 */
	protected abstract boolean getisProvisioningRequired();

	/**
	 * Set the value of the primitive property isProvisioningRequired
	 * 
	 * @see #setIsProvisioningRequiredVal(boolean )
	 */
	protected abstract void setisProvisioningRequired(boolean isProvisioningRequired);

	/**
	 * Returns the value of the primitive property isProvisioningRequired
	 * 
	 * @see #getisProvisioningRequired()
	 */
	public boolean getIsProvisioningRequiredVal() {
		return getisProvisioningRequired();
	}

	/**
	 * Sets the value of the primitive property isProvisioningRequired
	 * 
	 * @see #setisProvisioningRequired(boolean )
	 */
	protected void setIsProvisioningRequiredVal(boolean val) {
		setisProvisioningRequired(val);
	}

	/**
	 * The classification category of the product definition.
	 * 
	 * @return The value of classificationCategory
	 * @see #setClassificationCategory(PcCategory )
	 */
	public abstract PcCategory getClassificationCategory();

	/**
	 * Set the value of the classificationCategory
	 */
	public abstract void setClassificationCategory(PcCategory classificationCategory);

	public String getLineOfBusiness() {
		// Null when no classification category is set.
		PcCategory cat = getClassificationCategory();
		if (cat != null)
			return cat.getLineOfBusiness();
		return null;
	}

	/**
	 * Returns the list of PcProcessDefinition that corresponds to the specified action and 'isCancel', with or without sales channel handling. If
	 * 'iProcessMapAction' is null, process items are returned regardless of the action.
	 */
	public ListSet getProcessDefinitionByAction(ActionTypeTP.ActionType iProcessMapAction, Date date, BooleanValTP.BooleanVal iIsCancel) {
		try {
			// The channel mode is a global switch. With channels on, the two-argument overload is
			// used, which considers all process items whatever their channels. With channels off,
			// only relations without channels count.
			if (!Ilinitializer.isWorkingWithChannel)
				return getProcessDefinitionByActionNoChannel(iProcessMapAction, iIsCancel);
			else
				return getProcessDefinitionByAction(iProcessMapAction, iIsCancel);
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Returns the list of PcProcessDefinition that corresponds to the specified action and 'isCancel'. If 'iProcessMapAction' is null, process items are
	 * returned regardless of the action.
	 */
	public ListSet getProcessDefinitionByAction(ActionTypeTP.ActionType iProcessMapAction, BooleanValTP.BooleanVal iIsCancel) {
		try {
			BooleanValTP.BooleanVal isCancel;
			// A null cancel indication is treated as FALSE. Cancel and action values are compared
			// by reference (==), not with equals.
			if (iIsCancel == null) {
				isCancel = BooleanValTP.FALSE;
			} else {
				isCancel = iIsCancel;
			}
			ListSet retVal = new TypedListSet(PcProcessDefinition.class);
			PcProcessDefinition processDef;
			ListSet processes;
			// With global process definitions enabled, the product's own process items are ignored
			// completely.
			if (getuseGlobalProcessesDefVal() == false) {
				processes = getPROCES_ITEMs();
			} else {
				processes = getGlobalProcessDefinition();
			}
			Iterator itr = processes.iterator();
			for (; itr.hasNext();) {
				processDef = (PcProcessDefinition) itr.next();
				if (processDef.getIsCancelVal() == isCancel) {
					if (iProcessMapAction == null || processDef.getProcessMapActionVal() == iProcessMapAction) {
						retVal.add(processDef);
					}
				}
			}
			return retVal;
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	public ListSet getProcessDefinitionByAction(ActionTypeTP.ActionType iProcessMapAction, BooleanValTP.BooleanVal iIsCancel, OmsalesChannelRef salesChannel) {
		try {
			BooleanValTP.BooleanVal isCancel;
			if (iIsCancel == null) {
				isCancel = BooleanValTP.FALSE;
			} else {
				isCancel = iIsCancel;
			}
			ListSet retVal = new TypedListSet(PcProcessDefinition.class);
			PcProcessDefinition processDef;
			ListSet processes;
			// This overload always reads the product's own process items and does not look at
			// useGlobalProcessesDef.
			processes = getPROCES_ITEMs(salesChannel);
			Iterator itr = processes.iterator();
			for (; itr.hasNext();) {
				processDef = (PcProcessDefinition) itr.next();
				if (processDef.getIsCancelVal() == isCancel) {
					if (iProcessMapAction == null || processDef.getProcessMapActionVal() == iProcessMapAction) {
						retVal.add(processDef);
					}
				}
			}
			return retVal;
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Returns the list of PcProcessDefinition that corresponds to the specified action and 'isCancel', considering only process relations without sales
	 * channels. If 'iProcessMapAction' is null, process items are returned regardless of the action.
	 */
	public ListSet getProcessDefinitionByActionNoChannel(ActionTypeTP.ActionType iProcessMapAction, BooleanValTP.BooleanVal iIsCancel) {
		try {
			BooleanValTP.BooleanVal isCancel;
			if (iIsCancel == null) {
				isCancel = BooleanValTP.FALSE;
			} else {
				isCancel = iIsCancel;
			}
			ListSet retVal = new TypedListSet(PcProcessDefinition.class);
			PcProcessDefinition processDef;
			ListSet processes;
			if (getuseGlobalProcessesDefVal() == false) {
				processes = getPROCES_ITEMsNoChannel();
			} else {
				processes = getGlobalProcessDefinition();
			}
			Iterator itr = processes.iterator();
			for (; itr.hasNext();) {
				processDef = (PcProcessDefinition) itr.next();
				if (processDef.getIsCancelVal() == isCancel) {
					if (iProcessMapAction == null || processDef.getProcessMapActionVal() == iProcessMapAction) {
						retVal.add(processDef);
					}
				}
			}
			return retVal;
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Returns the main component of the product definition.
	 */
	public PcCatalogItem getMainComponent() {
		try {
			Relation relation = null;
			PcCatalogItem cItem = null;
			relation = getRelationToMainComponent();
			if (relation != null) {
				cItem = relation.getCHILDVal();
			}
			return cItem;
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Returns the relation to the main component.
	 */
	public synchronized Relation getRelationToMainComponent() {
		try {
			int versionId = getSpecifiedVersionIdVal();
			int versFromDB = -2147483647;
			String cId = getCIdVal();
			String whereClause = null;
			final String queryName = "tmpPCRelationByCidAndMaxVersion";
			NativeQuery query = null;
			// The relation is loaded only while the attribute is not yet determined. Later calls
			// return the cached m_relToMain without running the query again.
			if (!isDetermined(_m_relToMain)) {
				// A specified version equal to this value takes the getSubRelations path instead
				// of the versioned query. The same value seeds versFromDB before any row is read.
				if (versionId != -2147483647) {
					// Selects the relations from a product ('PR') to a component ('CO') whose
					// parent is this item's CID, keeping only the root version with the highest
					// PCVERSION_ID not above versionId. cId and versionId are appended into the
					// SQL text as they are.
					whereClause = new StringBuilder().append(" rel1.PARENT_ITEM_TYPE='PR' AND rel1.CHILD_ITEM_TYPE='CO' AND ").append(" rel1.PARENT_ID = '").append(cId).append("' AND")
							.append(" PCVERSION_ID=").append("( SELECT MAX(PCVERSION_ID) FROM TBCATALOG_ITEM WHERE ").append("rel1.ROOT_CID = TBCATALOG_ITEM.CID AND ")
							.append(" TBCATALOG_ITEM.PCVERSION_ID <= ").append(versionId).append(") ").toString();
					IlQueryHolder queryH = new IlQueryHolder();
					IlQuery.getTheQuery(queryName, queryH);
					query = (NativeQuery) (queryH.value);
					query.setwhereClause(whereClause);
					List objList = new ArrayList();
					query.executeQuery(objList);
					// An empty result is logged and cached as a null relation, and null is
					// returned to the caller.
					if (objList == null || objList.isEmpty()) {
						LOG.error("PcProductDefinition:getRelationToMainComponent -Invalid record in DB, relation to main component where parent_id = " + cId + ", pcversion_id <= " + versionId + " can't be found");
						setm_relToMain(null);
						return null;
					}
					Iterator itr = objList.iterator();
					Relation rel;
					// Every returned row overwrites m_relToMain, so when the query returns several
					// rows the last one read becomes the relation to the main component. Each row
					// also records its version under a key such as relation id "R7" with version
					// 12 giving "R7__12".
					for (; itr.hasNext();) {
						rel = (Relation) itr.next();
						setm_relToMain(rel);
						rel.setSpecifiedVersionIdVal(versionId);
						String maxVerKey = rel.getRelationIdVal() + "__" + Utils.strCast(versionId);
						versFromDB = rel.getVersionIdVal();
						mellano.oms.pc.Queryagent.putRelationMaxVersion(maxVerKey, versFromDB);
					}
				} else {
					getSubRelations();
				}
			}
			return getm_relToMain();
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Returns the product template name with all spaces replaced by "_", converted to upper case and prefixed with "AP".
	 */
	public String getProductTemplateNameVal() {
		try {
			String tempname = null;
			tempname = Utils.strCast(getproductTemplateName());
			final StringHolder tempnameH = new StringHolder(tempname);
			// replaceFirst returns -1 once no space is left, so the loop replaces every space. For
			// example, "gold plan x" becomes "gold_plan_x", then "GOLD_PLAN_X" whatever the
			// session locale, then "APGOLD_PLAN_X".
			while (Ilstring.replaceFirst(tempnameH, " ", "_") != -1) {
				tempname = tempnameH.value;
			}
			tempname = tempnameH.value;
			tempname = tempname.toUpperCase(Locale.ROOT);
			tempname = "AP" + tempname;
			return Utils.strCast(tempname);
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Returns the product template id.
	 */
	public String getProductTemplatId() {
		try {
			return getproductTemplateId();
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Returns the product template name as stored.
	 */
	public String getProductTemplateNameSimple() {
		try {
			return getproductTemplateName();
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Sets the product template name.
	 */
	public void setProductTemplateNameVal(String newVal) {
		try {
			setproductTemplateName(newVal);
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Filters the list of relations to keep just those from an offer that is salable and stand alone or has valid rules.
	 */
	public static ListSet filterStandAlonOfferRelation(ListSet relations) {
		try {
			Relation relation;
			ListSet returnSet = new TypedListSet(Relation.class);
			ProductOfferDefinition tempOffer;
			// The date is read once, so every relation is judged against the same moment. Only
			// parents of type OF that pass isSalableAndStndAlonOrHasValidRules are kept.
			Date date = DateTime.getDate();
			Iterator itr = relations.iterator();
			for (; itr.hasNext();) {
				relation = (Relation) itr.next();
				if (relation.getPARENTVal().getItemTypeVal() == CatalogItemTypeTP.OF) {
					tempOffer = (ProductOfferDefinition) relation.getPARENTVal();
					if (tempOffer.isSalableAndStndAlonOrHasValidRules(date)) {
						returnSet.add(relation);
					}
				}
			}
			return returnSet;
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Finds the first relation that leads to a component.
	 */
	protected Relation findRelationToComponent(List<Relation> relations) {
		Relation res = null;
		if (relations != null) {
			// Null entries are skipped, and the first relation whose child is a component wins. A
			// null list gives null.
			for (Relation rel : relations) {
				if (rel != null && rel.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.CO) {
					res = rel;
					break;
				}
			}
		}
		return res;
	}

	/**
	 * Sorts the product relations into process relations, process items, business item relations and the relation to the main component.
	 */
	public void sortProductSubRelations(ListSet prodRels, boolean sortBus) {
		// With sortBus, all four holders are cleared before refilling, so nothing from an earlier
		// sort survives. A process definition relation goes into both the relation list and the
		// item list. UniqueList drops duplicates.
		if (sortBus) {
			setm_PROCES_RELs(EpiCollections.EMPTY_LISTSET);
			setm_PROCES_ITEMs(EpiCollections.EMPTY_LISTSET);
			setm_BUS_ITEM_RELs(EpiCollections.EMPTY_LISTSET);
			setm_relToMain(null);
			ListSet processRelsLst = new UniqueList();
			ListSet processItemsLst = new UniqueList();
			ListSet busItemRelsLst = new UniqueList();
			List<Relation> relations = prodRels;
			CatalogItemTypeTP.CatalogItemType itemType;
			for (Relation r : relations) {
				itemType = r.getCHILDVal().getItemTypeVal();
				if (itemType == CatalogItemTypeTP.PD) {
					processRelsLst.add(r);
					processItemsLst.add((PcProcessDefinition) r.getCHILDVal());
				} else if (itemType != CatalogItemTypeTP.CO) {
					busItemRelsLst.add(r);
				} else {
					// Each component relation overwrites the previous one, so the last component
					// relation in prodRels becomes the main one.
					setm_relToMain(r);
				}
			}
			// The lists are stored through the trustedSet path, not through the plain setters used
			// for the reset above.
			setm_PROCES_RELsVal(processRelsLst);
			setm_PROCES_ITEMsVal(processItemsLst);
			setm_BUS_ITEM_RELsVal(busItemRelsLst);
		} else {
			if (isDetermined(_m_relToMain)) {
				return;
			}
			setm_relToMain(findRelationToComponent(prodRels));
		}
	}

	/**
	 * Returns the list of pr-> pd relations, after populating m_PROCES_RELs.
	 */
	public synchronized ListSet getPROCES_RELs() {
		// Each of these getters loads the sub relations once while its attribute is undetermined,
		// then returns the cached internal list.
		try {
			if (!isDetermined(_m_PROCES_RELs)) {
				getSubRelations();
			}
			return getm_PROCES_RELs();

		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Returns the list of process definitions, after populating m_PROCES_ITEMs.
	 */
	public synchronized ListSet getPROCES_ITEMs() {
		try {

			if (!isDetermined(_m_PROCES_ITEMs)) {
				getSubRelations();
			}

			return getm_PROCES_ITEMs();
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Returns the list of business item relations, after populating m_BUS_ITEM_RELs.
	 */
	public synchronized ListSet getBUS_ITEM_RELs() {
		try {

			if (!isDetermined(_m_BUS_ITEM_RELs)) {
				getSubRelations();
			}

			return getm_BUS_ITEM_RELs();
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Returns the process definitions of the product definition filtered by the given actions and cancel indication. An empty action list does not
	 * filter by action; a null cancel indication does not filter by cancel.
	 */
	public ListSet getProcessDefinitionByActions(List iProcessMapActions, BooleanValTP.BooleanVal iIsCancel) {

		try {

			ListSet retVal = new TypedListSet(PcProcessDefinition.class);

			ActionTypeTP.ActionType processMapActionType = null;

			ListSet processes;

			if (getuseGlobalProcessesDefVal() == false) {
				processes = getPROCES_ITEMs();
			} else {
				processes = getGlobalProcessDefinition();
			}

			// With no cancel filter and no actions, the process list is returned as obtained, not
			// as a filtered copy in a new TypedListSet. A null action list throws here and ends in
			// the empty list from the catch block.
			if (iIsCancel == null && iProcessMapActions.isEmpty()) {
				return processes;
			}

			Iterator itr = processes.iterator();

			PcProcessDefinition p;
			Iterator mItr;
			for (; itr.hasNext();) {
				p = (PcProcessDefinition) itr.next();

				if (iIsCancel != null) {

					if (p.getIsCancelVal() == iIsCancel) {

						if (iProcessMapActions.isEmpty()) {
							retVal.add(p);
							continue;
						}
						processMapActionType = p.getProcessMapActionVal();

						mItr = iProcessMapActions.iterator();
						ActionTypeTP.ActionType proMap;
						for (; mItr.hasNext();) {
							proMap = (ActionTypeTP.ActionType) mItr.next();
							if (processMapActionType == proMap) {
								retVal.add(p);
								break;
							}

						}
					}
				} else {
					processMapActionType = p.getProcessMapActionVal();
					mItr = iProcessMapActions.iterator();
					ActionTypeTP.ActionType proMap;
					for (; mItr.hasNext();) {
						proMap = (ActionTypeTP.ActionType) mItr.next();
						if (processMapActionType == proMap) {
							retVal.add(p);
							break;
						}
					}

				}
			}
			return retVal;

		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}

	}

	/**
	 * Determines the suitable OA type for execution from the given OA type, the default type and the list of valid actions. Succeeds if the OA type
	 * exists in the non-cancel process definitions of the product and in the valid actions; otherwise, if the default type does, the default type is
	 * set into ioOaType. In all other cases an error is returned.
	 **/
	public ErrorCode getSuitableOAType(ActionTypeHolder ioOaType, ActionTypeTP.ActionType iDefaultProvideType, List iValidActions)

	{

		try {

			ActionTypeTP.ActionType processMapActionType = null;

			boolean defaultExist = false;

			List actionTypes = new TypedList(ActionTypeTP.ActionType.class);

			// Fails at once when no valid actions are given, or when neither a requested nor a
			// default type exists. On these early failures ioOaType is left unchanged.
			if (iValidActions.isEmpty() || (ioOaType.value == null && iDefaultProvideType == null)) {
				return ErrorCode.errorCN;
			}

			// A missing requested type is replaced by the default. Both entries of actionTypes are
			// then the same, so only the default can match.
			if (ioOaType.value == null) {
				ioOaType.value = iDefaultProvideType;
			}

			actionTypes.add(ioOaType.value);

			actionTypes.add(iDefaultProvideType);

			ListSet processes = getProcessDefinitionByActions(actionTypes, BooleanValTP.FALSE);

			// No non-cancel process for either type clears ioOaType before failing.
			if (processes.isEmpty()) {
				ioOaType.value = null;
				return ErrorCode.errorCN;
			}

			Iterator itr = processes.iterator();
			PcProcessDefinition process;
			Iterator aItr;
			ActionTypeTP.ActionType action;
			// A match on the requested type returns as soon as it is found, even if the default
			// was seen earlier. The default is only remembered. For example, with requested A,
			// default B and valid actions [B], a process for B makes the result B and success.
			for (; itr.hasNext();) {
				process = (PcProcessDefinition) itr.next();
				processMapActionType = process.getProcessMapActionVal();

				aItr = iValidActions.iterator();
				for (; aItr.hasNext();) {
					action = (ActionTypeTP.ActionType) aItr.next();
					if (action == processMapActionType && action == ioOaType.value)
						return ErrorCode.successCN;
					if (!defaultExist && action == processMapActionType && action == iDefaultProvideType) {
						defaultExist = true;
					}
				}

			}
			// On the final failure ioOaType keeps the value it had after the null replacement
			// above.
			if (defaultExist) {
				ioOaType.value = iDefaultProvideType;
				return ErrorCode.successCN;
			} else
				return ErrorCode.errorCN;

		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}

	public String getTemplateName_translated() {
		MdProductTmplLanguage tmplNameLang = null;
		String objName = null;
		LanguageTP.Language m_Language = IlSession.getCorrectLanguage();
		// The key is the template id, "__" and the session's language. GetOrCreateMem makes an
		// entry when none exists.
		objName = getproductTemplateId() + "__" + Utils.strCast(m_Language);
		// Get template name from extension entity
		tmplNameLang = (MdProductTmplLanguage) Factory.GetOrCreateMem(MdProductTmplLanguage.class, objName);
		return tmplNameLang.getNameText();
	}

	/**
	 * Returns the process definitions whose relations match the given sales channel.
	 */
	public ListSet getPROCES_ITEMs(OmsalesChannelRef salesChannel) {
		ListSet allRelations = getPROCES_RELs();
		ListSet result = new TypedListSet(PcProcessDefinition.class);
		// A null sales channel gives an empty result, even for relations that have no channels.
		if (allRelations == null || salesChannel == null)
			return result;

		Relation currRel;
		ListSet relationChannels;
		boolean matches;

		for (final Iterator itRel = allRelations.iterator(); itRel.hasNext();) {
			currRel = (Relation) itRel.next();
			relationChannels = currRel.getCHANNELs();
			matches = false;

			if (salesChannel != null && relationChannels != null && !relationChannels.isEmpty()) {
				OmsalesChannelRef currChannel;
				for (final Iterator itChannel = relationChannels.iterator(); itChannel.hasNext();) {
					currChannel = (OmsalesChannelRef) itChannel.next();
					// Channels are matched by sales channel code with equals, not by object
					// identity.
					if (currChannel.getSalesChannelCode().equals(salesChannel.getSalesChannelCode())) {
						matches = true;
						break;
					}
				}
			} else {
				matches = true; // relations without channels apply to every channel
			}

			if (matches) {
				result.add((PcProcessDefinition) currRel.getCHILDVal());
			}
		}

		return result;
	}

	
	public ListSet getPROCES_ITEMsNoChannel() {
		ListSet allRelations = getPROCES_RELs();
		ListSet result = new TypedListSet(PcProcessDefinition.class);
		if (allRelations == null)
			return result;

		Relation currRel;
		ListSet relationChannels;

		for (final Iterator itRel = allRelations.iterator(); itRel.hasNext();) {
			currRel = (Relation) itRel.next();
			relationChannels = currRel.getCHANNELs();

			// Only relations with a null or empty channel list are kept.
			if (relationChannels == null || relationChannels.isEmpty()) {
				result.add((PcProcessDefinition) currRel.getCHILDVal());
			}
		}

		return result;
	}

	private static ListSet getGlobalProcessDefinition() {
		try {
			// A new UniqueList is built on every call, so callers do not share one result list.
			return new UniqueList(mellano.oms.pc.Queryagent.getPCQueryAgentObject().getglobalProcessDefinitionsVal());
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	public List getSalesChannelsByProcess(PcProcessDefinition process) {
		List channels = new ArrayList();
		// Reads the internal list directly, so no sub relations are loaded if it has not been
		// populated yet. The process is matched by reference. Channels from several matching
		// relations are all appended, duplicates included.
		final ListSet relations = getm_PROCES_RELs();
		if (relations != null && !relations.isEmpty()) {
			PcProcessDefinition pr_def;
			Relation pr;
			for (Iterator itr_proc = relations.iterator(); itr_proc.hasNext();) {
				pr = (Relation) itr_proc.next();
				pr_def = (PcProcessDefinition) pr.getCHILD();
				if (pr_def == process) {
					if (pr.getCHANNELs() != null && !pr.getCHANNELs().isEmpty()) {
						channels.addAll(pr.getCHANNELs());
					}
				}
			}
		}
		return channels;
	}

	@Override
	public PcCatalogItem getOfferOfSellableItem() {

		Relation rel;
		List<Relation> domRels;
		PcCatalogItem parent;
		PcCatalogItem offer = null;

		domRels = this.getDomRelations();
		if ((domRels == null) || (domRels.isEmpty())) {
			return offer; // null !
		}

		// Returns the parent of the first dominant relation that is both non-sellable and an
		// offer. It returns null when there is none or there are no dominant relations.
		for (java.util.Iterator itDom = domRels.iterator(); itDom.hasNext();) {

			rel = (Relation) itDom.next();

			parent = rel.getPARENTVal();

			if (!parent.getSellableIndVal()) {
				if (parent.getItemTypeVal() == CatalogItemTypeTP.OF) {
					offer = parent;
					break;
				}
			}
		}

		return offer;
	}

	protected PcCatalogItem getSellableItem(Relation rootRelation) {

		PcCatalogItem sellableItem = null;
		// A sellable item returns itself. Otherwise the first sellable component child among the
		// relevant sub relations is returned, or null.
		if (this.getSellableIndVal())
			return this;
		if (sellableItem == null) {
			RelationsParameters relParam = RelationsParameters.createRelationsParameters(rootRelation, true, null);
			List<Relation> subRelations = getRelevantSubRelations(relParam);
			if (subRelations != null) {
				for (Relation rel : subRelations) {
					PcCatalogItem child = rel.getCHILDVal();
					if (child.getItemTypeVal() == CatalogItemTypeTP.CO) {
						if (child.getSellableIndVal())
							return child;
					}
				}
			}
		}
		return sellableItem;
	}

}
