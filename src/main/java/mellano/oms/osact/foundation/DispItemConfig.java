/*
 * Builds and maintains one node of a product-configuration display tree. Each node wraps a
 * subordinate item (an ApItem, either a component or a price plan) together with its catalog data,
 * the relation it came from, its child nodes and its option relations. A node is filled by
 * initDispItem or initDisplay when the tree is built, which copies catalog data, resolves the
 * previous relation and association, computes attributes and applies the activity's display
 * decisions. Rule checks run compatibility rules on the item, then traverseTreeForRules walks the
 * tree to refresh severities and rule texts, drop deselected associations and add nodes for newly
 * selected subordinates. In a quantity configuration, many readers and writers loop over
 * getSelectedInQuantityDisps, and suspend or resume changes the status of the item and its
 * subordinates, then refreshes their nodes found through m_dispChildrenMap.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.MessageStack;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.act.AbstractDisplayAttribute;
import mellano.ofc.act.AbstractDisplayNode;
import mellano.ofc.act.AbstractDisplayOption;
import mellano.ofc.act.DispAttribute;
import mellano.ofc.act.DisplayFactory;
import mellano.ofc.act.DisplayManager;
import mellano.ofc.act.DisplayNode;
import mellano.ofc.act.DisplayOption;
import mellano.ofc.process.Negotiable;
import mellano.oms.ahi.DisplayDecisionEnum;
import mellano.oms.ahi.Displayable;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApCustomerReference;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.rule_services.rules.RulesParameters;
import mellano.oms.gui.GuiString;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AbsADAmendModeTP;
import mellano.oms.infra.domains.AbsADRedoModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.PceComponentDefaultTabTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.infra.domains.dynamic.DynADOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.DisplayPropertiesParams;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.PcruleName;
import mellano.oms.pc.Relation;
import mellano.oms.pc.SourceItem;
import mellano.oms.pc.VersionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract node whose persistent fields are reached only through the abstract getm_/setm_
 * accessors, so a concrete subclass supplies storage. Most public getters catch every exception,
 * push message 3009 wrapping it onto the session message stack, and return a neutral value (null,
 * false, empty set or ErrorCode.errorCN) instead of throwing.
 */
public abstract class DispItemConfig extends AbstractDisplayNode 
		 implements Persistent, NonTransactional, OnCreate, ValidValuesCb 
{
	/**
	 * Built once for the class; getRulesTextAndSeverity inserts its text, followed by the instance
	 * sequence number, into every rule line of a quantity instance.
	 */
	private static final IlMessage newMsg =
        new IlMessage (801);
	/**
	 * Class-level settings written as strings under the atch$<owner>$<key> naming pattern; the
	 * third one names ObjName as primary key, whose value find and create take.
	 */
	public static final String atch$DispItemConfig$NoTransaction = "yes";
    public static final String atch$DispItemConfig$Propagate = "NoTransaction";
	public static final String atch$DispItemConfig$PrimaryKey = "ObjName";
    /**
     * Attribute handles are resolved once per class by requireAttribute and then passed to
     * getField, setField and the display-set helpers instead of the raw field name.
     */
    protected static final Attribute _m_isGridDisp = 
		Attribute.requireAttribute(
		                mellano.oms.osact.foundation.DispItemConfig.class, 
						"m_isGridDisp");
    
	/**
	 * Looks the node up in the data manager by primary key; the caller casts the returned entity
	 * to DispItemConfig.
	 */
	public static IlEntity find (String pk) 
    { 
		return 
			(IlEntity)
			DataManagerFactory.get().findByPrimaryKey(
			                     mellano.oms.osact.foundation.DispItemConfig.class, pk);
    }

	/**
	 * Unlike most methods here, creation failures are not caught: DataManagerException reaches the
	 * caller.
	 */
	public static IlEntity create (String pk) throws DataManagerException 
	{
		return 
			(IlEntity)
			DataManagerFactory.get().create(
			            mellano.oms.osact.foundation.DispItemConfig.class, pk);
	}

	/**
	 * Base defaults are set first so the values below override anything the base assigns to the
	 * same fields.
	 */
	public void onCreate()
	{
		super.onCreate();

		setm_isRootItem(false);
		setm_sharedDisps(EpiCollections.EMPTY_LISTSET);
		
		setm_isDeleted(false);
		// The children map is a plain field, not a persistent accessor, so this is the only place
		// it gets a value; initDispItem and handleSubComponents dereference it on the parent, so a
		// node must pass through onCreate before it can act as a parent.
		m_dispChildrenMap = new HashMap();
		
		//defaults for runtime values
		sethandledShared(false);
	}
    
	protected abstract boolean getm_isRelationsSorted();
	protected abstract void setm_isRelationsSorted(boolean val);
	
	protected abstract int getm_relationSequence();
	protected abstract void setm_relationSequence(int val);
	
	/**
	 * The option-facing names used by the base display node map onto the relation sort flag and
	 * relation sequence fields, so sorting relations and sorting options are the same state.
	 */
	public boolean areOptionSorted() { return getm_isRelationsSorted(); }
	
	public int getOptionSequence() { return getm_relationSequence(); }
    
	public void setOptionSequence(int newVal) { setm_relationSequence(newVal); }
	
	public void setOptionsSortedVal(boolean areSorted) { setm_isRelationsSorted(areSorted); }
	
	/**
	 * Reused list: getAllChildrenDisps clears and refills the same instance on each call, so a
	 * caller that kept an earlier result sees its content replaced.
	 */
	private List m_allChildrenDisps = null;
	
	/**
	 * One-shot flag set by doCreateDispForSubObject on the parent when the next child belongs to a
	 * hidden relation; initDispItem of that child reads it and clears it, so it marks only the
	 * very next child built under this parent.
	 */
	private boolean markSubAsDeleted = false;
	
	private void markSubAsDeleted()
	{
		markSubAsDeleted = true;
	}

	/**
	 * Holds the DispRelation options for non-price-plan relations; price-plan relations live
	 * separately in m_pricePlanRelations, and getDispRelByRelation and getAtrToHoldDisp choose
	 * between the two by the child's item type.
	 */
	protected abstract mellano.epi.util.ListSet getm_subRelations();
	protected abstract void setm_subRelations(mellano.epi.util.ListSet val);
	protected static final Attribute _m_subRelations = 
		Attribute.requireAttribute(
		                mellano.oms.osact.foundation.DispItemConfig.class, 
						"m_subRelations");
	public static final String atch$m_subRelations$ElementType = "mellano.oms.osact.foundation.DispRelation";
	
	public static final String atch$m_childPricePlans$ElementType = "mellano.oms.osact.foundation.DispItemConfig";
	
	private void unMarkSubAsDeleted()
	{
		markSubAsDeleted = false;
	}
	
	private boolean isSubMarkedAsDeleted()
	{
		return markSubAsDeleted;
	}

	public abstract mellano.oms.osact.foundation.DispItemConfig getm_parentDisp();
	public abstract void setm_parentDisp(mellano.oms.osact.foundation.DispItemConfig val);

	/**
	 * The cast makes a parent that is not a DispItemConfig fail with ClassCastException.
	 */
	public void setParent(DisplayNode newParent) {
		setm_parentDisp((DispItemConfig)newParent);
	}
	
    protected abstract mellano.oms.osact.foundation.DispRelation getm_domRelation();
	protected abstract void setm_domRelation(mellano.oms.osact.foundation.DispRelation val);
	
	/**
	 * The option under the parent that this node implements; initDispItem sets it from the
	 * DispRelation it was built for.
	 */
	public mellano.ofc.act.DisplayOption getParentOptionDisp() { 
		return getm_domRelation(); 
	}
    
	public void setParentOptionDisp(mellano.ofc.act.DisplayOption parentOption) { 
		setm_domRelation((DispRelation)parentOption); 
	}
    
    protected abstract mellano.oms.apcore.ApItem getm_component();
	protected abstract void setm_component(mellano.oms.apcore.ApItem val);
	
    protected abstract mellano.oms.apcore.ApVersion getm_domAssociation();
	protected abstract void setm_domAssociation(mellano.oms.apcore.ApVersion val);
	
	public abstract mellano.oms.infra.domains.AssociationTypeTP.AssociationType getm_associationType();
	public abstract void setm_associationType(mellano.oms.infra.domains.AssociationTypeTP.AssociationType val);

	protected abstract mellano.oms.pc.PcCatalogItem getm_catalogItem();
	protected abstract void setm_catalogItem(mellano.oms.pc.PcCatalogItem val);
	
	public abstract java.lang.String getm_catalogItemId();
	public abstract void setm_catalogItemId(java.lang.String val);
    
    public String getmCatalogItemId() {
        return getm_catalogItemId();
    }
    
    public abstract mellano.epi.util.ListSet getm_childPricePlans();
	public abstract void setm_childPricePlans(mellano.epi.util.ListSet val);
	
	protected abstract mellano.epi.util.ListSet getm_pricePlanRelations();
	protected abstract void setm_pricePlanRelations(mellano.epi.util.ListSet val);
	
	protected abstract boolean getm_isRootItem();
	protected abstract void setm_isRootItem(boolean val);
	
	protected abstract boolean gethandledShared();
	protected abstract void sethandledShared(boolean val);
	
	protected abstract boolean getm_isRelMandatory();
    protected abstract void setm_isRelMandatory(boolean val);
    
    public abstract java.lang.String getm_serviceId();
	public abstract void setm_serviceId(java.lang.String val);
    
    public abstract mellano.oms.infra.domains.dynamic.DynServiceTypeTP.DynServiceType getserviceType();
	public abstract void setserviceType(mellano.oms.infra.domains.dynamic.DynServiceTypeTP.DynServiceType val);
	
	protected abstract mellano.oms.pc.Relation getm_rootRelation();
	protected abstract void setm_rootRelation(mellano.oms.pc.Relation val);
	
    protected abstract mellano.oms.pc.Relation getm_prevRelation();
	protected abstract void setm_prevRelation(mellano.oms.pc.Relation val);
	
	protected static final Attribute _m_childPricePlans = 
		Attribute.requireAttribute(
		                mellano.oms.osact.foundation.DispItemConfig.class, 
						"m_childPricePlans");
	public static final String atch$m_pricePlanRelations$ElementType = 
                "mellano.oms.osact.foundation.DispRelation";
    
    protected static final Attribute _m_pricePlanRelations = 
        Attribute.requireAttribute(
                        mellano.oms.osact.foundation.DispItemConfig.class, "m_pricePlanRelations");
    
	protected static final Attribute _m_serviceId = 
         Attribute.requireAttribute(
                         mellano.oms.osact.foundation.DispItemConfig.class, "m_serviceId");
    
	/**
	 * Static, so the attribute-name list is shared by every node; the setter builds a new typed
	 * list and copies the items in, so later changes to the caller's list do not reach it.
	 * getDisplaySubOptionAtrs returns this list.
	 */
	public static List m_relationAtrs = new TypedList(java.lang.String.class);
	public static List getm_relationAtrs() { return m_relationAtrs; }
	public static void setm_relationAtrs(List items) { 
		m_relationAtrs = new TypedList(java.lang.String.class);
		m_relationAtrs.addAll(items); 
	}

    /**
     * Attribute names used by Guiservices.ObjArrayToStrArray to turn price-plan relations into
     * string rows in getItemPricePlans and getItemPricePlanRelations.
     */
    public static List m_pricePlanRelationAtrs = new TypedList(java.lang.String.class);
	public static List getm_pricePlanRelationAtrs() { return m_pricePlanRelationAtrs; }
	public static void setm_pricePlanRelationAtrs(List items) { 
		m_pricePlanRelationAtrs = new TypedList(java.lang.String.class);
		m_pricePlanRelationAtrs.addAll(items); 
	}
    
    /**
     * Attribute names used to turn child nodes into string rows, and returned by
     * getDisplayNodeAtrs for the base tree code.
     */
    public static List m_compAtrs = new TypedList(java.lang.String.class);
	public static List getm_compAtrs() { return m_compAtrs; }
	public static void setm_compAtrs(List items) { 
		m_compAtrs = new TypedList(java.lang.String.class);
		m_compAtrs.addAll(items); 
	}
	
	public abstract mellano.oms.infra.domains.APStatusTP.APStatus getm_itemStatus();
	public abstract void setm_itemStatus(mellano.oms.infra.domains.APStatusTP.APStatus val);

	protected abstract mellano.oms.osact.foundation.NegotiateProductConfiguration getm_activity();
    protected abstract void setm_activity(mellano.oms.osact.foundation.NegotiateProductConfiguration val);
	
	public abstract java.lang.String getm_nodeState();
	public abstract void setm_nodeState(java.lang.String val);
    
    protected abstract mellano.epi.util.ListSet getm_allNotCompliantRules();
	protected abstract void setm_allNotCompliantRules(mellano.epi.util.ListSet val);
	protected abstract boolean addm_allNotCompliantRules(PcExpression newVal);
    
    public abstract mellano.oms.infra.ErrorCode getm_mostSevereSeverity();
	public abstract void setm_mostSevereSeverity(mellano.oms.infra.ErrorCode val);

	public abstract java.util.List getm_rulesTextAndSeverity();
	public abstract void setm_rulesTextAndSeverity(java.util.List val);
	public abstract boolean addm_rulesTextAndSeverity(java.lang.String newVal);

	public abstract mellano.epi.util.ListSet getm_sharedDisps();
	public abstract void setm_sharedDisps(mellano.epi.util.ListSet val);
	public abstract boolean addm_sharedDisps(DispItemConfig newVal);
    
	public abstract mellano.epi.util.ListSet getm_sharedRelations();
	public abstract void setm_sharedRelations(mellano.epi.util.ListSet val);
	public abstract boolean addm_sharedRelations(Relation newVal);

	protected abstract boolean getm_isChildPricePlansSorted();
	protected abstract void setm_isChildPricePlansSorted(boolean val);
	
	protected abstract boolean getm_isPricePlanRelationsSorted();
	protected abstract void setm_isPricePlanRelationsSorted(boolean val);

	protected static final Attribute _m_nodeState = 
		Attribute.requireAttribute(
		                mellano.oms.osact.foundation.DispItemConfig.class, 
						"m_nodeState");
	public static final String atch$m_allNotCompliantRules$ElementType = 
		"mellano.oms.pc.PcExpression";
	public static final String atch$m_rulesTextAndSeverity$ElementType = 
		"java.lang.String";
	public static final String atch$m_sharedDisps$ElementType = 
		"mellano.oms.osact.foundation.DispItemConfig";
	public static final String atch$m_sharedRelations$ElementType = 
		"mellano.oms.pc.Relation";
	protected static final Attribute _m_sharedRelations = 
		Attribute.requireAttribute(
		                mellano.oms.osact.foundation.DispItemConfig.class, 
						"m_sharedRelations");

	/**
	 * Returns the stored relation list as is; sortOptions is what reorders it.
	 */
	public ListSet getOptionDisps() 
	{
		return getm_subRelations();
	}
	
	public void setOptionDisps(ListSet newOptionDisps) { 
		setm_subRelations(newOptionDisps); 
	}
	
    /**
     * getField is called through the attribute handle before the typed getter reads the value, and
     * its own return value is discarded; any failure pushes message 3009 and yields false. The
     * other getIs* readers below follow the same pattern.
     */
    public boolean getIsEnabled() {
		try {
			getField(_m_isEnabled);
			return getm_isEnabled(); 
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
    }
    public void setIsEnabled(boolean newval) {
		try {
			// The flag is written through setField as a boxed Boolean rather than the typed
			// setter.
			setField(_m_isEnabled,newval?Boolean.TRUE:Boolean.FALSE);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
    }
    
	public abstract boolean getm_isDeleted();
	public abstract void setm_isDeleted(boolean val);
	public abstract String getm_compSnapName();
	public abstract void setm_compSnapName(String val);
	public abstract boolean getm_isGridDisp();
	public abstract void setm_isGridDisp(boolean val);
    
    protected abstract mellano.epi.util.ListSet getm_documents();
    protected abstract void setm_documents(mellano.epi.util.ListSet val);

    public abstract String getm_billingID();
    public abstract void setm_billingID(String val);
    
    public abstract List getm_dispBillingCharges();
	public abstract void setm_dispBillingCharges(List val);

	public abstract Date getm_effectiveDate();
	public abstract void setm_effectiveDate(Date val);
    public abstract java.lang.String getm_payChannelID();
	public abstract void setm_payChannelID(java.lang.String val);
	public abstract java.lang.String getm_payChannelDescription();
	public abstract void setm_payChannelDescription(java.lang.String val);    
    
    public abstract Boolean getm_isPCNVisible();
	public abstract void setm_isPCNVisible(Boolean val);
	
	public abstract java.lang.String getm_itemType();
	public abstract void setm_itemType(java.lang.String val);

	protected static final Attribute _m_isDeleted = 
		Attribute.requireAttribute(
		                mellano.oms.osact.foundation.DispItemConfig.class, 
						"m_isDeleted");
	public static final String atch$m_documents$ElementType = 
		"mellano.oms.pc.PcDocument";
	protected static final Attribute _m_itemType = 
		Attribute.requireAttribute(
		                mellano.oms.osact.foundation.DispItemConfig.class, 
						"m_itemType");
    
    /**
     * Maps a child item's APId to the child node; initDispItem fills the parent's map,
     * handleSubComponents uses it to avoid building a second node for the same item, and
     * dispChildrenMapContainsItem searches it recursively.
     */
    protected Map m_dispChildrenMap;
    
    // Payer channel interfaces
    
    public java.util.Date getEffectiveDateVal() {
        // Payer-channel accessors are thin wrappers over the persistent fields; initDispPCNitem
        // fills them for a price-plan node.
        return getm_effectiveDate();
    }
    public void setEffectiveDateVal(java.util.Date val) {
		setm_effectiveDate(val);
    }
    
    public java.lang.String getPayChannelIDVal() {
        return getm_payChannelID();
    }
	public void setPayChannelIDVal(java.lang.String val) {
		setm_payChannelID(val);
	}
    
	public java.lang.String getPayChannelDescriptionVal() {
		return getm_payChannelDescription();
	}
	public void setPayChannelDescriptionVal(java.lang.String val) {
		setm_payChannelDescription(val);
	}
    
    public Boolean getIsPCNVisibleVal() {
		return getm_isPCNVisible();
	}
	public void setIsPCNVisibleVal(Boolean val) {
		setm_isPCNVisible(val);
	}

	public abstract java.lang.String getm_parentName();
	public abstract void setm_parentName(java.lang.String val);
    
    
	public abstract java.lang.String getm_childName();
	public abstract void setm_childName(java.lang.String val);
    
    public abstract int getm_defaultTabPerComponent();
	public abstract void setm_defaultTabPerComponent(int val);

	public abstract java.lang.String getm_parentIconName();
	public abstract void setm_parentIconName(java.lang.String val);
    
    public abstract java.lang.String getpricePlanType();
	public abstract void setpricePlanType(java.lang.String val);

	protected static final Attribute _m_defaultTabPerComponent = 
		Attribute.requireAttribute(
		                mellano.oms.osact.foundation.DispItemConfig.class, 
						"m_defaultTabPerComponent");
						
	// Negotiable Interface API
	public String getDisplayInfoXml() {
		try {
			// Returns the display XML stored by getDisplayMetaData; getValueFromDisplayInfoXml
			// reads single properties from it.
			return getm_dispXML();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	protected boolean calculateRelationVisibility(DisplayOption dispRel) {
		// Overload taking the general option type only applies the base visibility rule; a call
		// whose argument has static type DispRelation goes to the stricter overload at the end of
		// the class.
		return super.calculateOptionVisibility(dispRel);
	}
	
	public void sortRelations() {
		try {
			// Failures while sorting are reported on the message stack and the relation order
			// stays as it was.
			sortOptions();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

    /**
     * The visibility of this component
     */
    public boolean getIsVisible()
    {
		try {
			getField(_m_isVisible);
			return getm_isVisible(); 
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
    }
    /**
     * The visibility of this component
     */
    public void setIsVisible(boolean newval)
    {
		try {
			setField(_m_isVisible,newval?Boolean.TRUE:Boolean.FALSE);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
    }

    public boolean getIsEnabledForChange()
    {
		try {
			getField(_m_isEnabledForChange);
			return getm_isEnabledForChange(); 
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
    }
    public void setIsEnabledForChange(boolean newval)
    {
		try {
			setField(_m_isEnabledForChange,newval?Boolean.TRUE:Boolean.FALSE);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
    }
    
	public abstract boolean getm_isTabsModeEnabled();
	public abstract void setm_isTabsModeEnabled(boolean val);
	
	protected static final Attribute _m_isTabsModeEnabled = 
		Attribute.requireAttribute(
		                mellano.oms.osact.foundation.DispItemConfig.class, 
						"m_isTabsModeEnabled");
	
	public boolean getIsTabsModeEnabled() {
		try {
			getField(_m_isTabsModeEnabled);
			return getm_isTabsModeEnabled(); 
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
    }
    public void setIsTabsModeEnabled(boolean newval) {
		try {
			setField(_m_isTabsModeEnabled,newval?Boolean.TRUE:Boolean.FALSE);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
    }

	public abstract mellano.oms.infra.domains.APStatusTP.APStatus getm_dispComponentStatus();
	public abstract void setm_dispComponentStatus(mellano.oms.infra.domains.APStatusTP.APStatus val);
	
	protected static final Attribute _m_dispComponentStatus = 
		Attribute.requireAttribute(
		                mellano.oms.osact.foundation.DispItemConfig.class, 
						"m_dispComponentStatus");
	public static final String atch$getChildDisps$Signature = "mellano.oms.osact.foundation.DispItemConfig[] getChildDisps( )";
	public static final String atch$getChildPricePlans$Signature = "mellano.oms.osact.foundation.DispItemConfig[] getChildPricePlans( )";
	public static final String atch$getAllChildrenDisps$Signature = "mellano.oms.osact.foundation.DispItemConfig[] getAllChildrenDisps( )";
    public static final String atch$getDocuments$Signature = 
		"mellano.oms.pc.PcDocument[] getDocuments( )";

	public static final String atch$getItemConfiguration$Signature = 
        "mellano.oms.infra.ErrorCode getItemConfiguration( java.lang.String[], java.lang.String[], java.lang.String[])";
	public static final String atch$getItemPricePlans$Signature = 
		"mellano.oms.infra.ErrorCode getItemConfiguration( java.lang.String[], java.lang.String[], java.lang.String[])";
	public static final String atch$getItemPricePlanRelationsGUI$Signature = 
		"mellano.oms.infra.ErrorCode getItemPricePlanRelationsGUI( java.lang.String[], java.lang.String[])";
	public static final String atch$doRemoveAssociation$Signature = 
        "mellano.oms.infra.ErrorCode doRemoveAssociation( java.lang.String[], java.lang.String[], java.lang.String[])";
    public static final String atch$getItemAttributes$Signature = 
		 "mellano.oms.osact.foundation.DispItemAttribute[] getItemAttributes( mellano.oms.infra.ErrorCode)";
    public static final String atch$checkRulesRecursively$Signature = 
			"mellano.oms.infra.ErrorCode checkRulesRecursively( java.lang.String[], java.lang.String[], java.lang.String[])";
	public static final String atch$getSameGroupByServiceType$Signature = 
		"mellano.oms.osact.foundation.DispItemConfig[] getSameGroupByServiceType( )";
	public static final String atch$getGroupAttributes$Signature = 
		"mellano.oms.osact.foundation.DispItemAttribute[] getGroupAttributes( )";
	public static final String atch$suspendComponent$Signature = 
		"mellano.oms.infra.ErrorCode suspendComponent()";
	public static final String atch$resumeComponent$Signature = 
		"mellano.oms.infra.ErrorCode resumeComponent()";
	
	/**
	 * Null on failure, so callers must allow for a missing status.
	 */
	public APStatusTP.APStatus getDispComponentStatus() {
		try {
			 getField(_m_dispComponentStatus);
			return getm_dispComponentStatus(); 
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
    }
	 
	public void setDispComponentStatus(APStatusTP.APStatus newval) {
		try {
			setField(_m_dispComponentStatus,newval);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	/**
	 * Builds a standalone node for a price plan without a tree key: Factory.CreateAnon creates it,
	 * the shared item fields are filled first and the price-plan fields only when that step
	 * succeeded. Any failed step pushes message 760 and the method returns null, so callers never
	 * receive a half-filled node.
	 */
	public static DispItemConfig createDispItemByApPrice(ApPricePlan pricePlan, LanguageTP.Language language) 
    {
		try {
			ApItem iItem = (ApItem) pricePlan;
			
			DispItemConfig newDisp = (DispItemConfig) 
							Factory.CreateAnon(DispItemConfig.class); 
			
			ErrorCode retStatus = newDisp.initDispItemByApItem(iItem, language);
			// The item status is copied before the success check, but a failed node is dropped
			// below anyway.
			newDisp.setm_itemStatus(pricePlan.getItemStatusVal());
			if (retStatus == ErrorCode.successCN) { 
				retStatus = newDisp.initDispPCNitem(pricePlan);
			}
			if (retStatus != ErrorCode.successCN) { 
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(760));
				newDisp = null;
			}
			return newDisp;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
    }
	
	protected ErrorCode initDispItemByApItem(ApItem iItem, LanguageTP.Language language) {
		try {
            // A null language falls back to the language IlSession.getCorrectLanguage picks for
            // the session.
            if (language == null) {
                language = IlSession.getCorrectLanguage();
            }
            setm_component(iItem);
            
            PcCatalogItem product = iItem.getCatalogItem();
            setm_catalogItem(product);
            setm_catalogItemId(product.getCIdVal());
            // Names and descriptions are read with a null purpose, the same as every other name
            // lookup in this class.
            setm_compName(Utils.strCast(product.getNameByPurpose(null).getNameTextVal()));
            setm_componentDescription(product.getDescTextByPurposeAndLang(null, language));
            setm_serviceId(iItem.getServiceIdVal());
            // Only component definitions carry a service type, so the cast is guarded by the
            // item-type check.
            if(product.getitemType() == CatalogItemTypeTP.CO)
                setserviceType(((PcComponentDefinition)product).getServiceType());
            setm_documents(product.getDocumentsByLanguage(language));
            
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * initDispPCNitem
     *
     * @param priceplan ApPrice
     * @return ErrorCode
     */
    protected ErrorCode initDispPCNitem(ApPricePlan priceplan)
    {
		try {
			// A catalog item that is not a price plan fails the cast, which the catch turns into
			// ErrorCode.errorCN.
			PcPricePlan pcPrice = (PcPricePlan) priceplan.getCatalogItem();

			setm_childName(getm_compName());

			// The plan type is decoded in the session locale and GUI string 2321 is appended
			// directly, with no separator, only for promoted plans.
			String sType = pcPrice.getPricePlanTypeVal().getDecode(
					IlSession.getSession().getLocale());
			String sPromotional = "";
			if (pcPrice.getisPromote())
			{
					sPromotional = GuiString.getStringByID("2321");
			}
			setpricePlanType(sType + sPromotional);

		 	setEffectiveDateVal(BillingHooks.getEffectiveDate(priceplan));
                
 			// Payers are filtered by the plan's own item status; the first non-null one supplies
 			// the pay channel ID from its BAN and, cast to a customer reference, the description,
 			// and the break ignores the rest. With no payers both fields stay unset.
 			List payers = priceplan.getAssignedPayersByStatus(priceplan.getItemStatusVal());

			//get PayChannel details
			Iterator itr = payers.iterator();
			while (itr.hasNext()) 
			{
                ApPayerReference payer = (ApPayerReference) itr.next();
                if (payer != null) 
				{
					setPayChannelIDVal(payer.getBanVal());
					ApCustomerReference cust = (ApCustomerReference) payer;
					setPayChannelDescriptionVal(cust.getNameVal());
					break;
		  		}
			}        

			// get Parent details
			ApItem parentApItem = priceplan.getDominantItem();      
			if (parentApItem != null) 
			{
				PcCatalogItem parentComp = parentApItem.getCatalogItem();
				if (parentComp != null) 
				{
					setm_parentName(Utils.strCast(parentComp.getNameByPurpose(null).getNameTextVal()));
					setm_parentIconName(Utils.strCast(parentComp.getitemType().getCode())); 
				}
			}
            setIsPCNVisibleVal(Boolean.TRUE);
			return ErrorCode.successCN;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
    }
    
	public AssociationTypeTP.AssociationType getAssociationType() {
		try {
			return getm_associationType() ;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

    public Relation getPrevRelation() {
		try {
			return getm_prevRelation();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	
	
    /**
     * Get the name of the component.
     *
     * @return Name of the component.
     */
	public String getComponentName() {
		try {
			return getm_compName();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
    
    public boolean getIsGridDisp() {
		try {
			getField(_m_isGridDisp);
			return getm_isGridDisp();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
    }
	
	public String getCompSnapName() {
		try {
			return getm_compSnapName();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public boolean getIsDeleted() {
		try {
			getField(_m_isDeleted);
			return getm_isDeleted();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

    /**
     * Get the component description.
     *
     * @return Description of the component.
     */
	public String getComponentDescription() {
		try {
			return getm_componentDescription();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
    public DisplayNode getParent() {
		try {
			return getm_parentDisp();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
    /**
     * Get a list of all the enumerated rules that were activated on this
     * component with possible severity.
     *
     * @form-web /net/pa/post
     * @return list of severities
     */
	public List getRulesTextAndSeverity()
    {
		try {
			ListSet inQuantityDisps = getSelectedInQuantityDisps();
			String ruleText = null;
			String additionalText = null;
			// A large negative value is used throughout this class as a "not set" sentinel.
			int i = 0, quantityIndex = -2147483647;
			// Only quantity configurations rebuild the list; otherwise the stored list written by
			// formatRuleText during traverseTreeForRules is returned unchanged.
			if (isQuanityConfiguration()) {
				setm_rulesTextAndSeverity(Collections.EMPTY_LIST);
				for (Iterator quantityIter = inQuantityDisps.iterator(); quantityIter.hasNext();) {
					Displayable q = (Displayable)quantityIter.next();
					quantityIndex = ((DispItemConfig)q).getQuantitySelectionObjVal().getSequenceNumber();
					if (((DispItemConfig)q).getm_rulesTextAndSeverity().isEmpty() == false) {
						for (i = 0; i < ((DispItemConfig)q).getm_rulesTextAndSeverity().size(); i++) {
							additionalText = newMsg.getMsgText() + quantityIndex +" : ";
							ruleText = (String)((DispItemConfig)q).getm_rulesTextAndSeverity().get(i);
							StringHolder ruleTextH = new StringHolder(ruleText);
							// The prefix goes after the first severity separator. Example:
							// instance sequence 2 with entry "4|~|Too many lines" becomes "4|~|" +
							// the prefix message text + "2 : Too many lines", so the severity
							// stays first.
							Ilstring.replaceFirst(ruleTextH, "|~|", "|~|" + additionalText);
							ruleText = ruleTextH.value;
							addm_rulesTextAndSeverity(ruleText);
						}
					}
				}
			}
			return getm_rulesTextAndSeverity();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
    }

    /**
     * Get the highest severity for all the result of the rules activated on this
     * component.
     *
     * @return ErrorCode - The highest severity for this component.
     * @form-web /net/pa/post
     * 
     */
	public ErrorCode getMostSevereSeverity()
    {
		try {
			ListSet inQuantityDisps = getSelectedInQuantityDisps();
			// For a quantity configuration the severity is rebuilt from success by folding every
			// selected instance's severity through computeMostSevereSeverity.
			if (isQuanityConfiguration()) {
				setm_mostSevereSeverity(ErrorCode.successCN);
				for (Iterator i = inQuantityDisps.iterator(); i.hasNext();) {
					Displayable q = (Displayable)i.next();
					setm_mostSevereSeverity(
					ApController.computeMostSevereSeverity(
					getm_mostSevereSeverity(), 
					((DispItemConfig)q).getm_mostSevereSeverity()));
				}
				// When instances differ, the subtree is folded in as well;
				// computeMostSeverFromSubTree starts from the value just stored, so the instance
				// result is extended rather than lost.
				if (isCommon() == false) {
					setm_mostSevereSeverity(computeMostSeverFromSubTree());
				}
			}
			return getm_mostSevereSeverity();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
    }

	/**
	 * Depth-first fold over child nodes: the running value starts at this node's stored severity,
	 * absorbs each child's selected instances, is stored on that child, then absorbs the child's
	 * own subtree. The running value carries across siblings, so each child receives the worst
	 * value seen so far, including earlier siblings.
	 */
	public ErrorCode computeMostSeverFromSubTree() {
		try {
			ListSet inQuantityDisps = new TypedListSet(Displayable.class); 
			ErrorCode mostSevere = getm_mostSevereSeverity();

            for (Iterator itr = getm_childDisps().iterator(); itr.hasNext();) {

                DispItemConfig c = (DispItemConfig) itr.next();
                inQuantityDisps = new ProtectableListSet(c.getSelectedInQuantityDisps());
			    for (Iterator i = inQuantityDisps.iterator(); i.hasNext();) {
                    Displayable q = (Displayable)i.next();
					mostSevere = 
					ApController.computeMostSevereSeverity(mostSevere, 
					((DispItemConfig)q).getm_mostSevereSeverity());
				}
                c.setm_mostSevereSeverity(mostSevere);
			    mostSevere = ApController.computeMostSevereSeverity(mostSevere, c.computeMostSeverFromSubTree());
			}
			return mostSevere;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
    /**
     * Gets the item status of the componnet node.
     *
     * @return the item status
     * 
     */
	public APStatusTP.APStatus getItemStatus() {
		try {
			return getm_itemStatus();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
    
    /**
     * Gets the service type of the componnet node.
     *
     * @return ServiceType
     * 
     */
	public DynServiceTypeTP.DynServiceType getServiceTypeVal() {
		try {
			return getserviceType();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	public String getServiceId() {
		try {
			getField(_m_serviceId);
			return getm_serviceId();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
    
    /**
     * Gets whether the componnet node is mandatory.
     *
     * @return true if mandatory
     * 
     */
	public boolean getIsMandatory() {
		try {
			getField(_m_isMandatory);
			return getm_isMandatory();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	
	public String getNodeState() {
		try {
			getField(_m_nodeState);
			return getm_nodeState();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	public int getRelationSequence() {
		try {
			return getm_relationSequence();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			// On failure the "not set" sentinel is returned, so callers must not use it as a real
			// sequence.
			return -2147483647;
		}
	}

	public String getItemType() {
		try {
			getField(_m_itemType);
			return getm_itemType();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public boolean isEnabled() {
		try {
			// The enabled flag is recomputed from the activity's relation roles before it is read;
			// in a quantity configuration each selected instance is updated, but the value
			// returned is still this node's own flag.
			if (isQuanityConfiguration()) {
				ListSet inQuantityDisps = getSelectedInQuantityDisps();
				for (Iterator quantityIter = inQuantityDisps.iterator(); quantityIter.hasNext();) {
					Displayable q = (Displayable)quantityIter.next();
					((DispItemConfig)q).setIsEnabled(
					((DispItemConfig)q).isRelationEnabled(((DispItemConfig)q).getm_prevRelation()));
				}
			}
			else {
				setIsEnabled(isRelationEnabled(getm_prevRelation()));
			}
			getField(_m_isEnabled);
			return getm_isEnabled();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public boolean isRelationEnabled(Relation iRelation) {
		try {
			// An activity with no relation roles puts no limit, so every relation counts as
			// enabled.
			NegotiableActivity activity = (NegotiableActivity)getactivityObjRef();
			List actRoles = activity.getRelationRolesVal();
			if (actRoles.isEmpty()) {
				return true;
			}

			// Roles are turned into strings and the relation's role is matched by string, so two
			// roles with the same string form count as equal.
			List tempList = new ProtectableList(actRoles);
			List strRoleList = new TypedList(java.lang.String.class);
			for (Iterator objIter = tempList.iterator(); objIter.hasNext();) {
				mellano.oms.infra.domains.RoleTP.Role role = 
				(mellano.oms.infra.domains.RoleTP.Role)objIter.next();
				strRoleList.add(Utils.strCast(role));
			}
			return Uti.strInList(Utils.strCast(iRelation.getRoleVal()), strRoleList);

		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	
	public ListSet getChildDisps() {
		try {			
			// Returns the base children unchanged; the quantity branch exists only for its side
			// effect of marking the activity's configuration as uncommon when any child is
			// selected in some instances but not all.
			ListSet children = super.getChildren();
			if (isQuanityConfiguration()) {
				ListSetHolder partlySelectedH = new ListSetHolder();
				ListSetHolder notSelectedH = new ListSetHolder();
            	getCommonlySelectedFromSet(getm_childDisps(),
					partlySelectedH , notSelectedH);
				if (partlySelectedH.value.isEmpty() == false) {
					NegotiateProductConfiguration quantityActivity =
						(NegotiateProductConfiguration)getActivityObjRefVal();
					quantityActivity.setConfigurationUnCommon(true);
				}
			}
			return children;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}
    
    public void sortChildren() {
		try {			
			List childDispsLst = new ArrayList(getm_childDisps());
			
			// Zero or one child needs no ordering, but the sorted flag is still set so callers see
			// a sorted list.
			if(childDispsLst.size() == 0 || childDispsLst.size() == 1) {
				super.setChildrenSortedVal(true);
				return;
			}
			
			// The sales-channel ordering applies only in Standalone working mode; in any other
			// mode salesChannel stays null and the name sort is used.
			String salesChannel = null;
			if(Ilinitializer.getorderingWorkingMode().equals("Standalone")) {
				salesChannel = IlSession.getSession().getSalesChannel();
			}

			// Children whose previous relation has a sort order for the session's sales channel
			// come first, ordered by that value, and the rest follow by component name. Example: A
			// with order 2, B with none, C with order 1 gives C, A, B.
			if(salesChannel != null) {
					
					List sortByDisplayNameList = new ArrayList();
					List sortBySalesChannelList = new ArrayList();
					
					Iterator childDispsItr = childDispsLst.iterator();
					while (childDispsItr.hasNext()) {
						DispItemConfig dispItem = (DispItemConfig)childDispsItr.next();
						Integer sortOrd = null;
						Map mapOrder = dispItem.getPreviousRelationVal().getsortOrderBySalesChannels();
						if (mapOrder != null)
							sortOrd = (Integer) mapOrder.get(salesChannel);
                        
						if (sortOrd != null) 
							sortBySalesChannelList.add(dispItem);
                        
						else 
							sortByDisplayNameList.add(dispItem);
					}

					Collections.sort(sortBySalesChannelList, new Comparator()
					{
						public int compare(Object o1, Object o2) {
							return sortDispBySalesChannel((DispItemConfig)o1,(DispItemConfig)o2);
						}
					});
					
					Collections.sort(sortByDisplayNameList, new Comparator()
					{
						public int compare(Object o1, Object o2) {
							return sortDispByDisplayName((DispItemConfig)o1,(DispItemConfig)o2);
						}
					});
					
					childDispsLst.clear();
					childDispsLst.addAll(sortBySalesChannelList);
					childDispsLst.addAll(sortByDisplayNameList);
			}
			else {
				Collections.sort(childDispsLst, new Comparator()
				{
					public int compare(Object o1, Object o2) {
						return sortDispByDisplayName((DispItemConfig)o1,(DispItemConfig)o2);
					}
				});
			}
			// The sorted list replaces the children as a UniqueList, and the flag records that no
			// further sort is needed.
			super.setChildren(new UniqueList(childDispsLst));
			super.setChildrenSortedVal(true);

		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public void sortOptions()
    {
		try {
  
			// Same two-group ordering as sortChildren, applied to option relations: the
			// sales-channel order is taken from each relation's item relation, and the remaining
			// ones are ordered by child name.
			List subRelations = new ArrayList(getOptionDisps());
			
			if(subRelations.size() == 0 || subRelations.size() == 1) {
				setOptionsSortedVal(true);
				return;
			}
			
			String salesChannel = null;
			if(Ilinitializer.getorderingWorkingMode().equals("Standalone")) {
				salesChannel = IlSession.getSession().getSalesChannel();
			}

			if(salesChannel != null) {
					
					List sortByDisplayNameList = new ArrayList();
					List sortBySalesChannelList = new ArrayList();
					
					Iterator subRelItr = subRelations.iterator();
					while (subRelItr.hasNext()) {
						DispRelation dispRel = (DispRelation)subRelItr.next();
						Integer sortOrd = null;
						Map mapOrder = dispRel.getItemRelation().getsortOrderBySalesChannels();
						if (mapOrder != null)
							sortOrd = (Integer) mapOrder.get(salesChannel);
                        
						if (sortOrd != null) 
							sortBySalesChannelList.add(dispRel);
                        
						else 
							sortByDisplayNameList.add(dispRel);
					}

					Collections.sort(sortBySalesChannelList, new Comparator()
					{
						public int compare(Object o1, Object o2) {
							return DispRelation.sortDispBySalesChannel((DispRelation)o1,(DispRelation)o2);
						}
					});
					
					Collections.sort(sortByDisplayNameList, new Comparator()
					{
						public int compare(Object o1, Object o2) {
							return AbstractDisplayOption.sortDispByChildName((DispRelation)o1,(DispRelation)o2);
						}
					});
					
					subRelations.clear();
					subRelations.addAll(sortBySalesChannelList);
					subRelations.addAll(sortByDisplayNameList);
			}
			else {
				Collections.sort(subRelations, new Comparator()
				{
					public int compare(Object o1, Object o2) {
						return AbstractDisplayOption.sortDispByChildName((DispRelation)o1,(DispRelation)o2);
					}
				});
			}
			// Stored back through setOptionDisps, which writes m_subRelations.
			setOptionDisps(new UniqueList(subRelations));
			setOptionsSortedVal(true);
        } catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public Relation getPreviousRelationVal() {
		// In a quantity configuration the previous relation comes from the first selected
		// instance, so all instances are assumed to share it.
		if (isQuanityConfiguration()) {
			return ((DispItemConfig)
			getSelectedInQuantityDisps().get(0)).getm_prevRelation();
		}
		return getm_prevRelation();
	}

    /**
     * Orders two nodes by their previous relations' sort order through
     * Relation.compareBySortOrder.
     */
    public static int sortDispBySalesChannel(DispItemConfig d1, DispItemConfig d2) {
		Relation r1 = d1.getPreviousRelationVal();
        Relation r2 = d2.getPreviousRelationVal();
		return Relation.compareBySortOrder(r1,r2);
    }

	public ListSet getChildPricePlans() {
		try {
            
            // In a quantity configuration a new set is built on each call: nothing when the
            // instances differ, otherwise the commonly selected plans plus the partly selected
            // ones, in which case the activity is marked uncommon. The set is sorted by name and
            // the stored list is left untouched.
            if (isQuanityConfiguration()) {
				if (isCommon() == false) {
					return EpiCollections.EMPTY_LISTSET;
				}
                ListSet selectedSet = new TypedListSet(Displayable.class);
                ListSet partlySelected = new TypedListSet(Displayable.class); 
                ListSet notSelected = new TypedListSet(Displayable.class); 
                ListSet displaySet = new TypedListSet(DispItemConfig.class); 
				NegotiateProductConfiguration quantityActivity =
					(NegotiateProductConfiguration)getActivityObjRefVal();
                
				ListSetHolder partlySelectedH = new ListSetHolder(partlySelected);
				ListSetHolder notSelectedH = new ListSetHolder(notSelected);
				selectedSet = getCommonlySelectedFromSet(getm_childPricePlans(), partlySelectedH, notSelectedH);
                partlySelected = partlySelectedH.value;
				if (partlySelected.isEmpty() == false) {
					quantityActivity.setConfigurationUnCommon(true);
                    selectedSet.addAll(partlySelected);
				}
				for (Iterator selectedIter = selectedSet.iterator(); selectedIter.hasNext();) {
					Displayable s = (Displayable)selectedIter.next();
                    displaySet.add((DispItemConfig)s);
				}
                List displaySetLst = new ArrayList(displaySet);
                Collections.sort(displaySetLst , new Comparator()
                    {
                        public int compare(Object o1, Object o2)
                        {
                            return sortDispByDisplayName((DispItemConfig)o1,(DispItemConfig)o2);
                        }
                    });
                displaySet.clear();
                displaySet.addAll(displaySetLst);

                // This sets the child sorted flag, not the price-plan sorted flag checked below.
                setm_isChildSorted(true);
                return displaySet;
			}
            // Outside quantity mode the stored plans are sorted once and the sorted list is kept,
            // so later calls skip the sort.
            if (getm_isChildPricePlansSorted() == false) {
                sortChildPricePlans();
            }

			return getm_childPricePlans();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

    public void sortChildPricePlans() {
        try {
            List childDispsLst = new ArrayList(getm_childPricePlans());
            Collections.sort(childDispsLst , new Comparator()
            {
                public int compare(Object o1, Object o2)
                {
                    return sortDispByDisplayName((DispItemConfig)o1,(DispItemConfig)o2);
                }
            });
            setm_childPricePlans(new UniqueList(childDispsLst));
            setm_isChildPricePlansSorted(true);
        } catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
    }

	public List getAllChildrenDisps() {

        try {
            if (m_allChildrenDisps == null) {
                m_allChildrenDisps = new ArrayList();
            }
            else if (m_allChildrenDisps.isEmpty() == false) {
                m_allChildrenDisps.clear();
            }
            // Child nodes come first, then price plans, each in the order its own getter returns.
            m_allChildrenDisps.addAll(getChildDisps());

            ListSet priceplans = getChildPricePlans();
            if (priceplans.isEmpty() == false) {
                m_allChildrenDisps.addAll(priceplans);
            }
		    return m_allChildrenDisps;
        }
		catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST; 
		}
    }
    
	public static int sortDispByDisplayName(DispItemConfig d1, DispItemConfig d2) {
		try {
            // String.compareTo is case-sensitive; a failure such as a null name pushes message
            // 3009 and returns the negative sentinel, which the sort reads as "first argument
            // smaller".
            return d1.getm_compName().compareTo(d2.getm_compName());
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return -2147483647; 
		}
    }

    public ApItem getComponent() {
		try {
			return getm_component();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
        }
    }
 	/**
 	 * Callback used by ValidValuesCb: hands back the component's valid values for the property as
 	 * encoded strings.
 	 */
 	public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName) {
 		try {
 			return getPropertyValidValuesEncodedString(ioValidValues, propertyName);
 		} catch(Exception e) {
 			IlMessage msg = new IlMessage(3009,e,true);
 			IlSession.getSession().getIlMessageStack().push(msg);
 			return false;
 		} 		
 	}	
	
	public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues, String propertyName)
	{
		// No catch here: failures reach getValidValuesCb, which reports them. The holder always
		// receives a fresh UniqueList even when the lookup returned false, and the component's
		// result code is passed back.
		List encodedValues = new TypedList(mellano.epi.domains.EncodedStringType.EncodedString.class);
		ListSetHolder validValuesH = new ListSetHolder();
		boolean rc = getPropertyValidValues(validValuesH, propertyName);
		for (Iterator validValuesIter = validValuesH.value.iterator(); validValuesIter.hasNext();) {
			DdsValue dv = (DdsValue)validValuesIter.next();
			EncodedStringType.EncodedString es = dv.getEncoded();
			encodedValues.add(es);
		}
		
		ioValidValues.value = new UniqueList(encodedValues);	
		return rc;
	}
	
    public boolean getPropertyValidValues(ListSetHolder ioValidValues, String propertyName)
    {
		try {
			// Delegates to the component; a missing component raises NullPointerException, which
			// becomes false.
			return getm_component().getPropertyValidValues(ioValidValues, propertyName);

		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
    }

    public void setServiceId(String iServiceId) {
		try {
			setm_serviceId(iServiceId);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
    }
	
	public ListSet getDocuments() 
	{ 
		try {
			return getm_documents(); 
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET; 
		}
	} 

    public static DispItemConfig createNewDispItem(ApItem iItem, 
	                                               ApVersion iAssociation, 
												   DispItemConfig iParentDisp, 
                                                   DispRelation iDispRelation, 
                                                   NegotiateProductConfiguration iActivity,
                                                   Displayable owningDisp,
                                                   Attribute dispAtr,
                                                   int iRelSequence)
	{
		try {
			DispItemConfig newDisp = null;
			ApItem parentItem = null;
			String key = null;
			String relID = null;
			// Price plans are stored under _m_childPricePlans whatever store the caller passes;
			// other items go to dispAtr.
			boolean isPricePlan = (iItem.getItemType() == CatalogItemTypeTP.PP) ? true : false;	
			Attribute itemsStore= null;
			int pcVer = -2147483647;
			ApItem mainItem = iItem.getMainItem();
			if (mainItem != null)
				pcVer = mainItem.getEffectivePCVerVal();
			// When the main item's effective catalog version differs from the current one, catalog
			// items for that version are loaded first (or the composite item fetched, depending on
			// the controller flag) so the tree is built against the item's own version.
			if((pcVer != -2147483647) && (pcVer != VersionManager.ms_PcVersionId))
			{
				if(ApController.getCreateVersionForCECompVal())
					iItem.initPCItems(pcVer);
				else
					iItem.getCompositeItem();
			}
			if (iParentDisp != null)
				parentItem = iParentDisp.getComponent();
			// A constant subordinate is keyed by the catalog relation id between the parent and
			// the child's catalog item, with no sequence suffix.
			if (iItem.isConstant() && parentItem != null)
			{
				PcCatalogItem childVersion = iItem.getCatalogItem();

				Relation curRelation = parentItem.getCatalogRelation(
				                              childVersion, 
										      parentItem.getPreviousRelationVal());
				key = curRelation.getRelationIdVal();
			}
			else
			{
				// Otherwise the relation id comes from the item, or from the parent's association
				// to it. The sentinel sequence lets createKey pick the next free number; any other
				// value is used directly, e.g. relation R7 with sequence 3 gives R7_3.
				relID = iItem.getRelationIdVal(); 
				if (relID == null)
					relID = parentItem.getAssociation(iItem).getRelationIdVal();
				if(iRelSequence == -2147483647)
					key = createKey(iParentDisp, relID);
				else key = relID + "_" + iRelSequence;
			}
			if(isPricePlan == false)
				itemsStore = dispAtr;
			else itemsStore = _m_childPricePlans;

			// The display manager builds the node and its whole subtree through the
			// product-configuration factory, storing the node under the chosen attribute and key;
			// children are then sorted once so the new subtree starts ordered.
			newDisp = (DispItemConfig) DisplayManager.getInstance().createTree(owningDisp, iItem,
				                                      ProductConfigurationFactory.getInstance(),
				                                      itemsStore, key);
			newDisp.sortChildren();
			return newDisp;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
    }
	
	/**
	 * Hook: this implementation always allows creation and reports success;
	 * doCreateDispForSubObject stops when the status is not success.
	 */
	public boolean isDispCreationRequired(DispRelation curDispRel,
                                          ApItem subItem,
                                          ApVersion subAssoc,
                                          ErrorCodeHolder oStatusH)
    {
        oStatusH.value = ErrorCode.successCN;
        return true;
    }
    
	/**
	 * Without a parent the bare relation id is the key. Otherwise the number after the first
	 * underscore of every sibling key with the same relation id is read and the highest plus one
	 * is used: siblings R7_0 and R7_2 give R7_3, and no siblings give R7_0 because maxNum starts
	 * at -1. A key that does not parse makes the method return null.
	 */
	private static String createKey(DispItemConfig parentDisp, String relId) {
		try {
			if(parentDisp == null)
				return Utils.strCast(relId);
			int seqNum;
			int num;
			int maxNum = -1;
			for (Iterator childIter = parentDisp.getm_childDisps().iterator(); 
                childIter.hasNext();) {
                DispItemConfig m = (DispItemConfig)childIter.next();
				if(m.getDomPCRelation().getRelationIdVal().equals(relId)) {
					String key = m.getbaseKey();
					if(key != null) {
						num = Integer.parseInt(key.split("_")[1]);
						if(num > maxNum)
							maxNum = num;
					}
				}
			}
			seqNum = maxNum + 1;
			return relId + "_" + seqNum;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null; 
        }
    }
	
	public ErrorCode initDispItem(ApItem iItem, 
	                              ApVersion iAssociation, 
								  DispItemConfig iParentDisp, 
                                  DispRelation iDispRelation, 
                                  NegotiateProductConfiguration iActivity, int lastSeqNumber) {
		try {
			ErrorCode retStatus = ErrorCode.successCN;
			
			LanguageTP.Language language = iActivity.getLanguage();
			PcCatalogItem pcItem = null;
            // Read before any field changes so the quantity parent can receive read-only copies
            // near the end.
            DispItemConfig quantityDisp = (DispItemConfig)getParentQuantityDispVal();
			
			setm_domAssociation(iAssociation);
			setm_parentDisp(iParentDisp);

			if (iParentDisp != null)
			{
				// The node is registered in the parent's APId map before anything else, so
				// handleSubComponents and status changes can find it even if later steps fail.
				String mapKey = iItem.getAPId();
				iParentDisp.m_dispChildrenMap.put(mapKey, this);
                if (iItem.getItemType() == CatalogItemTypeTP.PP )
                {
                 	// Price-plan nodes are added to the parent's price-plan set under their base
                 	// key here, in addition to wherever the tree builder stored them.
                 	Displayable.addDisp(this, iParentDisp, _m_childPricePlans , getBaseKeyVal());
             	}
				// The parent's one-shot flag from doCreateDispForSubObject marks this child as
				// deleted: not mandatory, disabled, description suffixed; clearing the flag keeps
				// it from affecting the next child.
				if (iParentDisp.isSubMarkedAsDeleted())
				{
					setm_isDeleted(true);
					setm_isMandatory(false);
					setIsEnabled(false);
					updateDeletedDescription();
					iParentDisp.unMarkSubAsDeleted();
				}
			}
			setm_activity(iActivity);
			setm_component(iItem);
			pcItem = iItem.getCatalogItem();
			setm_itemType(pcItem.getItemTypeVal().getCode());
				
			// The previous relation comes from the implemented DispRelation when there is one; a
			// constant item is selected on the parent's component and takes the parent's catalog
			// relation; anything else is treated as the root and uses the item's own previous
			// relation.
			if (iDispRelation != null)
			{
				setm_domRelation(iDispRelation);
				setm_prevRelation(iDispRelation.getItemRelation());
			}
			else
			{
				if (getm_component().isConstant())
				{
					DispItemConfig ic = getm_parentDisp();
					ic.getm_component().setSelectedConstantSub(getm_component());
					setm_prevRelation(ic.getComponent().getCatalogRelation(getm_component().getCatalogItem(), ic.getPrevRelation()));
				}
				else
				{
					setm_isRootItem(true);
					setm_prevRelation(iItem.getPreviousRelationVal());
				}
			}

			// Without a previous relation, message 760 is pushed and null is returned rather than
			// an error code; callers that compare with successCN treat it as a failure.
			if (getm_prevRelation() == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(760));
				return null;
			}
			
			// The "Default Tab" property text is decoded in the session locale to a domain value,
			// whose string form is parsed as the tab number; a parse failure ends in the catch.
			String defaultCompTabStr = getValueFromDisplayInfoXml("Default Tab");
            if(defaultCompTabStr != null) {
                PceComponentDefaultTabTP.PceComponentDefaultTab defaultTab = (PceComponentDefaultTabTP.PceComponentDefaultTab) PceComponentDefaultTabTP.def.findByDecode(
					IlSession.getSession().getLocale(), defaultCompTabStr);
                setm_defaultTabPerComponent(Integer.parseInt(Utils.strCast(defaultTab)));
            }
				
			setm_component(iItem);
			
			setm_domAssociation(iAssociation);
			// The relation counts as mandatory only when its flag equals BooleanValTP._1.
			setm_isRelMandatory((getm_prevRelation().getIsMandatoryVal() == BooleanValTP._1 ? true : false));   
			
			// With a dominant association its type is copied and the association is marked
			// selected; without one the node is treated as contained.
			if (getm_domAssociation() != null)
			{
				setm_associationType(getm_domAssociation().getType());
				getm_domAssociation().setSelectedVal(true);
			}
			else
				setm_associationType(AssociationTypeTP.CN);
			
			setm_catalogItem(getm_component().getCatalogItem());
						
			setm_catalogItemId(getm_catalogItem().getCIdVal());
			setm_compName(Utils.strCast(getm_catalogItem().getNameByPurpose(null).getNameTextVal()));
			
			setm_componentDescription(getm_catalogItem().getDescTextByPurposeAndLang(null, language));
			setm_serviceId(getm_component().getServiceIdVal());
			// Service type, tabs mode and display status only apply to component definitions.
			if(pcItem.getitemType() == CatalogItemTypeTP.CO)
			{
				setserviceType(((PcComponentDefinition)getm_catalogItem()).getServiceType());
				//get is Tabs Mode Enabled 
				setIsTabsModeEnabled(OmHooks.isTabsModeEnabled(iItem, iItem.getItemStatusVal(), getm_activity().getOrderAction()));
				setDispComponentStatus(iItem.getItemStatusVal());
			}			
			
			setm_rootRelation(getRootRelation());
			setm_mostSevereSeverity(ErrorCode.successCN);
			// The snapshot name is the string form of this node, which populateReadOnlyFields also
			// uses as its "already populated" marker on the quantity node.
			setm_compSnapName(Utils.strCast(this));
			setIsEnabled(isEnabled());
			
			// Shared nodes compute their shared relations up front and let the activity link them
			// with their shared brothers, which updateSharedAtr later refreshes.
			if(isShared()) {
				getSharedRelations();
				getm_activity().updateSharedBrothers(this);
			}
            setm_documents(getm_catalogItem().getDocumentsByLanguage(getm_activity().getLanguage()));
            if (quantityDisp != null ){
                populateReadOnlyFields(quantityDisp, lastSeqNumber);
            }
            
			// The attribute step reports through the holder; a non-success result pushes message
			// 381 and fails the whole init.
			ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
			setm_attributes(calculateItemAttributes(iActivity, retStatusH));
			retStatus = retStatusH.value;
			if (retStatus != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				return ErrorCode.errorCN;
			}
			//set isEnabled, isVisible and these kind of things according to the decisions.
			updateConfigurationFromRules();
			
			return ErrorCode.successCN;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	public Relation getRootRelation() {
		try {
			// The cached value wins; a non-root node returns its parent's root relation without
			// caching it, and only the top node reads and stores the component's root relation.
			if(getm_rootRelation() != null) {
				return getm_rootRelation();
			}
			if(getm_parentDisp() != null) {
				return getm_parentDisp().getRootRelation();
			}
			
			setm_rootRelation(getm_component().getRootRelationVal());
			return getm_rootRelation();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public DispRelation getDispRelByRelation(Relation iRelation) {
		try {
			Iterator itr = null;
			// Price-plan children are searched among price-plan relations, everything else among
			// sub relations, matching on relation id; null when none match.
			if (iRelation.getCHILDVal().getItemTypeVal() != CatalogItemTypeTP.PP) {
				itr = getm_subRelations().iterator();
			}
			else {
				itr = getm_pricePlanRelations().iterator();
			}
			while (itr.hasNext()) {
				DispRelation dr = (DispRelation) itr.next();
				if (dr.getItemRelation().getRelationIdVal().equals(
							iRelation.getRelationIdVal())) {
					return dr;
				}
			}
            return null;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	public void addDispRelation(DispRelation iNewRelation) {
		try {
			//set Relations as not sorted
			setm_isRelationsSorted(false);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public ErrorCode getItemConfiguration(ListHolder oExistingComp, 
	                                      ListHolder oRelations, 
                                          ListHolder oRulesMessages) 
    {
		try {
			// Delegates to the base, which fills the three holders with string rows for child
			// nodes, relations and rule messages.
			return super.getConfigurationAsStr(oExistingComp, oRelations, oRulesMessages);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
    public ListSet getVisibleRelations()
    {
		try {
			return super.getVisibleOptionsDisps();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
    }
	
	
	public ErrorCode getItemPricePlans(ListHolder oExistingComp, ListHolder oRelations, ListHolder oRulesMessages) {
		
		try {
			ListSet visRelations = getVisiblePricePlanRelations();
			ListSet visChildDisps = new TypedListSet(DispItemConfig.class);
	
			// In a quantity configuration the rows come from the merged set built by
			// getChildPricePlans; otherwise the sorted plans are written back to the stored list
			// before serialising.
			if (isQuanityConfiguration()) {
				visChildDisps = new ProtectableListSet(getChildPricePlans());
				for (Iterator relIter = visRelations.iterator(); relIter.hasNext();) {
					DispRelation r = (DispRelation)relIter.next();
					int maxQuant = r.getRemainingQuantity();
					boolean isVisible = r.isVisible();
					boolean isSelected = r.isSelected();
				}
				// Mandatory and enabled fields are read through getField on each child before
				// serialising, as the getIs* readers do.
				for (Iterator childIter = visChildDisps.iterator(); childIter.hasNext();) {
					DispItemConfig c = (DispItemConfig)childIter.next();
					c.getField(_m_isMandatory);
					c.getField(_m_isEnabled);
				}
	
				oExistingComp.value = new ProtectableList(Guiservices.ObjArrayToStrArray(visChildDisps, m_compAtrs));
			}
			else {
				setm_childPricePlans(getChildPricePlans());
				oExistingComp.value = new ProtectableList(Guiservices.ObjArrayToStrArray(getm_childPricePlans(), m_compAtrs));
			}
			// Relations and rule messages are serialised the same way in both branches.
			oRelations.value = new ProtectableList(Guiservices.ObjArrayToStrArray(visRelations, m_pricePlanRelationAtrs));
			oRulesMessages.value = new ProtectableList(getRulesTextAndSeverity());
			return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		
	}
    
    public ErrorCode getItemPricePlanRelations(ListHolder oRelations, ListHolder oRulesMessages) 
    {
		try {
			ListSet visRelations = getVisiblePricePlanRelations();
			
			if (isQuanityConfiguration()) {
				for (Iterator relIter = visRelations.iterator(); relIter.hasNext();) {
					DispRelation r = (DispRelation)relIter.next();
					int maxQuant = r.getRemainingQuantity();
					boolean isVisible = r.isVisible();
					boolean isSelected = r.isSelected();
				}
			}
		
			oRelations.value = new ProtectableList(Guiservices.ObjArrayToStrArray(visRelations, m_pricePlanRelationAtrs));
			oRulesMessages.value = new ProtectableList(getRulesTextAndSeverity());
			return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
    }
    
    public ErrorCode getItemPricePlanRelationsGUI(ListHolder oRelations, ListHolder oRulesMessages) 
	{
		try {
			ErrorCode res = ErrorCode.successCN;
			NegotiateProductConfiguration act = (NegotiateProductConfiguration)getActivityObjRefVal();
			// Asks the activity to run edit rules if needed before building the relation rows.
			res = act.doActivateEditRulesIfNeeded();
			return getItemPricePlanRelations(oRelations, oRulesMessages);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
    }
	
	public ListSet getVisiblePricePlanRelations() {
		try {
			ListSet visRelations = new TypedListSet(DispRelation.class);

			// In a quantity configuration a commonly selected relation is shown when any of its
			// per-instance relations is visible; partly selected relations are not included.
			if (isQuanityConfiguration()) {

				ListSet partlySelected = new TypedListSet(Displayable.class); 
				ListSet notSelected = new TypedListSet(Displayable.class); 
				ListSet selectedSet = new TypedListSet(Displayable.class); 
				ListSet relInQuantityDisps = new TypedListSet(Displayable.class); 
				ListSetHolder partlySelectedH = new ListSetHolder(partlySelected);
				ListSetHolder notSelectedH = new ListSetHolder(notSelected);
				selectedSet = new ProtectableListSet(
					getCommonlySelectedFromSet(getm_pricePlanRelations(),
					partlySelectedH, notSelectedH));
				partlySelected = new ProtectableListSet(partlySelectedH.value);
				notSelected = new ProtectableListSet(notSelectedH.value);
				for (Iterator selectedIter = selectedSet.iterator(); selectedIter.hasNext();) {
					Displayable s = (Displayable)selectedIter.next();
					relInQuantityDisps = ((DispRelation)s).getSelectedInQuantityDisps();
					for (Iterator quantityIter = relInQuantityDisps.iterator(); quantityIter.hasNext();) {
						Displayable iq = (Displayable)quantityIter.next();
						if (((DispRelation)iq).isVisible()) {
							visRelations.add((DispRelation)s);
							break;
						}
					}
				}
				// The stored relations are also re-sorted by child name here and marked sorted, so
				// getPricePlanRelations does not sort them again.
				List subRelations = new ArrayList(getm_pricePlanRelations());
				Collections.sort(subRelations, new Comparator()
				{
					public int compare(Object o1, Object o2)
					{
						return DispRelation.sortDispByChildName((DispRelation)o1,(DispRelation)o2);
					}
				});
				ListSet tmpList = new ProtectableListSet(
				new TypedListSet(DispRelation.class));
				tmpList.addAll(subRelations);
				setm_pricePlanRelations(tmpList);
				setm_isPricePlanRelationsSorted(true);
			}
			else {
				// Outside quantity mode the lazily sorted list is stored back and filtered on each
				// relation's own visibility.
				setm_pricePlanRelations(getPricePlanRelations());
				for (Iterator relIter = getm_pricePlanRelations().iterator(); relIter.hasNext();) {
					DispRelation r = (DispRelation)relIter.next();
					if (r.isVisible()) {
						visRelations.add(r);
					}
				}
			}

			return visRelations;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}
	
	protected ErrorCode implementRelation(int iQuantity,
										  int iRelSequence, 
										  DispRelation iRelationToSub) {
		try {
			int i = 0;
			ErrorCode retStatus = null;
			ApItem newSubItem = null;
			ApVersion subAssoc = null;
			Relation relTosub = iRelationToSub.getItemRelation();
			DispItemConfig subDisp = null;
			List associationTypes = new TypedList(AssociationTypeTP.AssociationType.class);
			associationTypes.add(AssociationTypeTP.CN);
			associationTypes.add(AssociationTypeTP.SH);
			NegotiateProductConfiguration act = getm_activity();
			// The product structure is flagged as changed before any item is created, so it stays
			// set even when a later step fails.
			act.setm_isProductStructureChanged(true);
			for (;i < iQuantity; i++ ) {
				ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
				// Creates a default optional subordinate on the relation with contained or shared
				// association types and empty role and charge-event filters; a non-success status
				// stops the loop with errorCN, and items made in earlier iterations are kept.
				newSubItem = getm_component().createDefaultOptionalSubordinate(
						relTosub, 
						getm_activity().getm_itemTypesForApItemCreation(), 
						new TypedList(mellano.oms.infra.domains.RoleTP.Role.class),
						new TypedList(mellano.oms.infra.domains.ChargeEventTP.ChargeEvent.class),
						associationTypes, 
						false, 
						BooleanValTP._1, 
						retStatusH);
				retStatus = retStatusH.value;
				if (retStatus != ErrorCode.successCN) {
					return ErrorCode.errorCN;
				}
				// When billing is supported and the activity has no mode, the associated business
				// items of the new subordinate are selected as well.
				if (act.getm_isBillingSupported() == true && 
					act.getm_activityMode() == null) {
					retStatus = act.selectAssociatedItems(newSubItem, 
						act.getm_businessItemTypes());
					if (retStatus != ErrorCode.successCN) {
						return ErrorCode.errorCN; 
					}
				}
				subDisp = createNewDispItem(newSubItem, subAssoc, this, iRelationToSub, 
					getm_activity(), this, _m_childDisps, iRelSequence);
                // Each new node takes the next sequence number, so quantity 2 from sequence 4
                // produces keys relId_4 and relId_5.
                iRelSequence ++;
				if (subDisp == null) {
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(760));
					return null;
				}
				// Fills per-attribute display info for the newly created subtree before the next
				// item is made.
				subDisp.getDispInfoForNewComponent();
			}
			return ErrorCode.successCN;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	public ErrorCode doImplementPricingRelations(boolean isRootLevel,
                                                 int iQuantity,
	                                             int iRelSequence, 
												 DispRelation iRelationToSub,
	                                             ListHolder oRelations, 
                                                 ListHolder oRulesMessages) 
    {
		try {
			ErrorCode bStatus = implementRelation(iQuantity, iRelSequence, iRelationToSub);
			if (bStatus == ErrorCode.successCN) {
				// The root level reads the relation rows from the activity, a lower level reads
				// them from this node.
				if (isRootLevel) {
					NegotiateProductConfiguration act = (NegotiateProductConfiguration)getActivityObjRefVal();
					act.getItemPricePlanRelations(oRelations, oRulesMessages);
				}
				else {
					bStatus = getItemPricePlanRelations(oRelations, oRulesMessages);
				}
			}
			return bStatus;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
    }
	
	public ErrorCode doImplementRelations(int iQuantity, 
	                                      int iRelSequence, 
                                          DispRelation iRelationToSub,
	                                      ListHolder oExistingComp, 
                                          ListHolder oRelations, 
                                          ListHolder oRulesMessages) 
	{
		// Implements the relation, then rebuilds the full configuration rows only when
		// implementation succeeded.
		ErrorCode bStatus = implementRelation(iQuantity, iRelSequence, iRelationToSub);
		if (bStatus == ErrorCode.successCN) {
			bStatus = getItemConfiguration(oExistingComp, oRelations, oRulesMessages);
		}
		return bStatus;
	}
	
	public void getDispInfoForNewComponent() {
		try {
						
			// The action type comes from the charge event of the first version of the parent's
			// main item, mapped to an action type by the same code.
			ApItem mainItem = getm_parentDisp().getm_component().getMainItem();
			ChargeEventTP.ChargeEvent chargeEvent = 
									mainItem.getFirstVersionInterface().getActionTypeVal();
			ActionTypeTP.ActionType actType = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(chargeEvent.getCode());
            
            // Any action type that the hook does not accept as a provide type is replaced with PR.
            if(OmHooks.isProvideOaType(actType) == false )
                actType = ActionTypeTP.PR;
			
			
			Iterator attrIter = getm_attributes().iterator();
			while (attrIter.hasNext()) {
                DispItemAttribute atr = (DispItemAttribute)attrIter.next();
				atr.getDispInfoForNewComponent(actType);
			}
			
			// Recurses into child nodes so the whole new subtree gets the same treatment;
			// price-plan children are not visited here.
			Iterator childIter = getm_childDisps().iterator();
			while (childIter.hasNext()) {
                ((DispItemConfig)childIter.next()).getDispInfoForNewComponent();
			}
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public ErrorCode doRemoveAssociation(ListHolder oExistingParentComp, 
	                                     ListHolder oParentRelations, 
                                         ListHolder oRulesMessages) {
		try {
			// The node is removed from the display manager first, then the parent rebuilds its
			// rows, so the returned rows no longer include this node.
			DisplayManager.getInstance().removeChild(this);
            return ((DispItemConfig)getParent()).getConfigurationAsStr(oExistingParentComp, oParentRelations, oRulesMessages);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Removal used when rules deselect an association: the node leaves the tree and its relation,
	 * the item is unselected on the parent or its association deselected, and every price-plan
	 * relation in its subtree is dropped from the activity.
	 */
	private void doRemoveAssociationOnly()
	{
		try {
			getm_activity().setm_isProductStructureChanged(true);
			DispItemConfig parent = getm_parentDisp();
			ApItem parentItem = parent.getm_component();
			DisplayManager.getInstance().removeChild(this);
			if (getm_domRelation() != null) {
				getm_domRelation().removeImplDisp(this);
			}
			if (getm_component().isConstant()) {
				parentItem.unselectConstantSub(getm_component());
			}
			else {
				getm_domAssociation().setSelectedVal(false);
			}
			List ppRelationToRemove = getAllPpRelations(null);
			if ((ppRelationToRemove != null) && (ppRelationToRemove.isEmpty() == false)) {
				NegotiateProductConfiguration act = getm_activity();
				getm_activity().getm_pricePlanRelations();
				Iterator itRemove = ppRelationToRemove.iterator();
				while (itRemove.hasNext()) {
					DispRelation dr = (DispRelation)itRemove.next();
					NegotiateProductConfiguration.removeDispFromSet(act, NegotiateProductConfiguration._m_pricePlanRelations, dr);
				}
			}

		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
    
	/**
	 * Collects price-plan relations in pre-order into one list shared by the recursion; a null
	 * argument starts a new list.
	 */
	protected List getAllPpRelations(List ioRelations) {
		if (ioRelations == null) {
			ioRelations = new ArrayList();
		}

		List ppRelations = getm_pricePlanRelations();
		if ((ppRelations != null)  && (ppRelations.isEmpty() == false))  {
			ioRelations.addAll(ppRelations);
		}
		
		List children = getm_childDisps();
		if ((children != null) && (children.isEmpty() == false)) {
			Iterator it = children.iterator();
			while(it.hasNext()) {
				DispItemConfig child = (DispItemConfig)it.next();
				ioRelations = child.getAllPpRelations(ioRelations);
			}
		}
		
		return ioRelations;
	}
    
	public void unselectChild(DispItemConfig iChild) 
	{
		try {
			Attribute childrenStore = null;
            
			// The store is chosen by the child's catalog item type, mirroring where
			// createNewDispItem placed it.
			if(iChild.getm_catalogItem().getItemTypeVal() != CatalogItemTypeTP.PP){
				childrenStore = _m_childDisps;
			}
			else{
				childrenStore =  _m_childPricePlans;
			}
				
			AbstractDisplayNode.removeDispFromSet(this, childrenStore, iChild);
        }catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
    
	public mellano.oms.pc.Relation getDomPCRelation() 
	{
		try {
			// The dominant catalog relation is the stored previous relation.
			return getm_prevRelation();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
    public ListSet calculateItemAttributes(NegotiateProductConfiguration iActivity, ErrorCodeHolder oStatus)
    {
		try {
			// Returns the existing attributes and leaves the status holder unchanged, so
			// initDispItem sees the status it passed in.
			return getm_attributes();
        } catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
        }
    }

    public ListSet getItemAttributes(ErrorCodeHolder oStatus)
    {
		try {
			return getm_attributes();
        } catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
        }
    }

	public ErrorCode checkRulesRecursively(ListHolder oExistingComp, 
    									   ListHolder oRelations, 
    									   ListHolder oRulesMessages) 
	{
		try {
			ListSet inQuantityDisps = getSelectedInQuantityDisps();
			ErrorCode retStatus = ErrorCode.successCN;
			ErrorCodeHolder mandStatusH = new ErrorCodeHolder(retStatus);
			// Each selected instance is checked separately, and the first mandatory failure
			// refreshes the output rows, pushes message 778 and returns errorCN.
			if (isQuanityConfiguration()) {
				for (Iterator quantityIter = inQuantityDisps.iterator(); quantityIter.hasNext();) {
					DispItemConfig iq = (DispItemConfig)quantityIter.next();
					retStatus = checkProductRulesRecursively(iq, mandStatusH);
					if(mandStatusH.value != ErrorCode.successCN)
					{
						getItemConfiguration(oExistingComp, oRelations, oRulesMessages);
						IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(778));
						return ErrorCode.errorCN;
					}
				}
			}
			else {
				retStatus = checkProductRulesRecursively(this, mandStatusH);
				if(mandStatusH.value != ErrorCode.successCN)
				{
					getItemConfiguration(oExistingComp, oRelations, oRulesMessages);
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(778));
					return ErrorCode.errorCN;
				}
			}
			// On success the message stack is cleared before the configuration rows are rebuilt.
			IlSession.getSession().getMESSAGE_STACKVal().clear();
			return getItemConfiguration(oExistingComp, oRelations, oRulesMessages);

		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	public ErrorCode checkProductRulesRecursively(DispItemConfig i_dispItemConfig, 
    											ErrorCodeHolder o_mandStatus) 
	{

		
		ErrorCode retStatus = ErrorCode.successCN;
		ErrorCode ruletStatus = ErrorCode.successCN;
		NegotiateProductConfiguration act = i_dispItemConfig.getm_activity();
		RulesParameters rulesParam = null;
		try {
			//Decide what to do only on the rules depending on mode
			if (act.getm_isGetQuoteVisible() && 
				act.getm_activityMode() != null && 
				act.getm_activityMode().equals(AHModeTP.OPN.getCode())) {
				//Only for the openModule, for Rules at Completion stage - only of Compability
				rulesParam = RulesParameters.createRulesParameters(act.getGUIFormNamesVal(),
																   ValidationStageTP.COMPLETION);
				retStatus = i_dispItemConfig.getm_component().activateCompatibilityRulesRecursivelyFilterByGUIFormName(
																act.getItemTypesVal(),
																act.getRelationRolesVal(),
																act.getAssociationTypesVal(),
																true,
																rulesParam);
			}
			else {
				//Regular flow for non openModule/ in openModule - for BMC stage
				rulesParam = RulesParameters.createRulesParameters(act.getGUIFormNamesVal(),
																   ValidationStageTP.COMPLETE_BMC);
				// Otherwise rules run at the COMPLETE_BMC stage first; only a success or
				// informational result goes on to update the tree and check mandatory attributes.
				ruletStatus = i_dispItemConfig.getm_component().activateCompatibilityRulesRecursivelyFilterByGUIFormName(
																act.getItemTypesVal(),
																act.getRelationRolesVal(),
																act.getAssociationTypesVal(),
																true,
																rulesParam);
				if (ruletStatus == ErrorCode.successCN || ruletStatus == ErrorCode.informationalCN) {
					//update the display tree with the rules		
					i_dispItemConfig.traverseTreeForRules();
					IlSession.getSession().getMESSAGE_STACKVal().clear();
		
					i_dispItemConfig.checkMandatoryAtrs(o_mandStatus);

					// A mandatory-attribute failure returns the BMC status early and the caller
					// learns of it through o_mandStatus; the completion stage and final tree pass
					// are skipped.
					if(o_mandStatus.value != ErrorCode.successCN)
						return ruletStatus;
	
					//Run the rules at Completion stage
					List validStage = new ArrayList(1);
					validStage.add(ValidationStageTP.COMPLETION);
					// The same parameters are reused with their stage list replaced by COMPLETION
					// only.
					rulesParam.setValidationStage(validStage);
					
					retStatus = i_dispItemConfig.getm_component().activateCompatibilityRulesRecursivelyFilterByGUIFormName(
					act.getItemTypesVal(),
					act.getRelationRolesVal(),
					act.getAssociationTypesVal(),
					true,
					rulesParam);
					if (retStatus == ErrorCode.successCN) {
						// A successful completion pass keeps the BMC result, so an informational
						// status from the first pass is not lost.
						retStatus = ruletStatus; //on success at Completion stage keep the status from the BMC stage
					}
				}
			}

			//update the display tree with the rules		
			i_dispItemConfig.traverseTreeForRules();
			return retStatus;

		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	public void traverseTreeForRules() {
		try {

			ErrorCode assocSeverity = null;
			ErrorCode itemSeverity = null;
			// A dominant association that rules have deselected removes this node, lowers the
			// mandatory quantity of its relation keyed by the component's ObjName, and stops: the
			// subtree below is not visited.
			if ((getm_domAssociation() != null) && (getm_domAssociation().getSelectedVal() == false)) {
				doRemoveAssociationOnly();
				String pk = getm_component().getObjName();
				DispRelation domRelDisp = getm_domRelation();
				domRelDisp.updateMandatoryQuantity(false, pk);
				return;
			}
			
			// A shared node takes the worse of the association's and the item's severity and joins
			// both lists of non-compliant rules; other nodes take the item's values only.
			if ((isShared()) ) {
				assocSeverity = getm_domAssociation().getMostSevereSeverity();
				itemSeverity = getm_component().getMostSevereSeverity();
		    	setm_mostSevereSeverity(
		    			ApController.computeMostSevereSeverity(assocSeverity, itemSeverity));
		    	setm_allNotCompliantRules(getm_component().getAllNotCompliantRulesVal());
		    	ListSet notCompRules = getm_domAssociation().getAllNotCompliantRulesVal();
		    	for (Iterator ruleIter=notCompRules.iterator();ruleIter.hasNext();) {
		    		PcExpression r = (PcExpression)ruleIter.next();
		    		addm_allNotCompliantRules(r);
		    	}
			}
			else { //not shared
				setm_mostSevereSeverity(getm_component().getMostSevereSeverity());
				getParentQuantityDispVal();
				setm_allNotCompliantRules(getm_component().getAllNotCompliantRulesVal());
			}

			// The rule text list is reset here and rebuilt by formatRuleText below, one line per
			// non-compliant rule.
			setm_rulesTextAndSeverity(Collections.EMPTY_LIST);

			// A forced refresh picks up the item version seen by the current order action and
			// re-applies display decisions.
			updateDispByNewVersion(null, true);
			//Clean the sharedDisps list
			if (isShared()) {
				// The handled-shared flags are cleared on this node and its brothers so the next
				// traversal can propagate again.
				sethandledShared(false);
				clearHandledSharedFlag();
			}
										
			for (Iterator ruleIter=getm_allNotCompliantRules().iterator();ruleIter.hasNext();) {
				PcExpression r = (PcExpression)ruleIter.next();
				formatRuleText(r);
			}
			
			// A service id equal to "unknown" is stored as null, any other value copied from the
			// component.
			if ("unknown".equals(getm_component().getServiceIdVal())) {
				setm_serviceId(null);
			}
			else {
				setm_serviceId(getm_component().getServiceIdVal());
			}
			
			// Nodes for newly selected subordinates are added before the recursion, so they are
			// visited in the same pass.
			handleSubComponents();
			Iterator childIter = getm_childDisps().iterator();
			while (childIter.hasNext()) {
				DispItemConfig ch = (DispItemConfig) childIter.next();
				ch.traverseTreeForRules();
			}
			// Price-plan children are visited after the other children.
			Iterator pricePlanIter = getm_childPricePlans().iterator();
			while (pricePlanIter.hasNext()) {
				DispItemConfig ch = (DispItemConfig) pricePlanIter.next();
				ch.traverseTreeForRules();
			}		
            return;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}
	public void clearHandledSharedFlag() {
		// In a quantity configuration the shared brothers of every selected instance are reset,
		// otherwise only this node's brothers.
		ListSet inQuantityDisps = getSelectedInQuantityDisps();
		if (isQuanityConfiguration()) {
			for (Iterator quantityIter = inQuantityDisps.iterator(); quantityIter.hasNext();) {
				Displayable iq = (Displayable)quantityIter.next();
				for (Iterator sharedIter = 
				      ((DispItemConfig)(iq)).getm_sharedDisps().iterator();
					 sharedIter.hasNext();) {
					DispItemConfig si = (DispItemConfig)sharedIter.next();
					si.sethandledShared(false);
				}
			}
		}
		else {
			for (Iterator sharedIter = getm_sharedDisps().iterator();
				 sharedIter.hasNext();)	{
				DispItemConfig si = (DispItemConfig)sharedIter.next();
				si.sethandledShared(false);
			}
		}
	}
    public void handleSubComponents() {
		try {
			DispRelation curDispRel = null;
			
			List associationTypes = new TypedList(AssociationTypeTP.AssociationType.class);
			associationTypes.add(AssociationTypeTP.CN);
			associationTypes.add(AssociationTypeTP.SH);
			
			ListSet subAssocs = EpiCollections.EMPTY_LISTSET;
			ApItem subItem = null;	
			Relation curRelation = null;
			DispItemConfig subDisp = null;
			
			// Considers only active contained or shared associations of the item types the
			// activity uses for display creation.
			subAssocs = new ProtectableListSet(
				getm_component().getAssociations(true, associationTypes, 
				new TypedList(RoleTP.Role.class), 
				getm_activity().getm_itemTypesForDispCreation(), 
				null, APStatusTP.AC));
		
			for (Iterator assocIter = subAssocs.iterator(); assocIter.hasNext(); ) {
				ApVersion subAssoc = (ApVersion)assocIter.next();
				//Don't traverse a constant
				if (subAssoc.isConstant() == true) {
					continue;
				}
				//If it is not selected - don't handle it
				if(subAssoc.getSelectedVal() == false)
					continue;

				curRelation = subAssoc.getPCRelation();
				// A missing catalog relation, missing DispRelation or missing subordinate ends the
				// whole loop, not just the current association.
				if (curRelation == null) {
					return;
				}
			    PcCatalogItem relChild = curRelation.getCHILDVal();
				// skip price plan that not visible
			    if ( relChild.getItemTypeVal() == CatalogItemTypeTP.PP ){
					if (((PcPricePlan) relChild).getisVisible() == false ) {
						continue;
				   	}
			    }
				 
				curDispRel = getDispRelByRelation(curRelation);
				if (curDispRel == null) {
					return;
				}
								
				subItem = subAssoc.getSubordinateItem();
				// if invalid association - don't display disp for it.
			   	if (subItem == null) {
					return;
                }
                // A node exists when the APId map has an entry that is still among the child nodes
                // or price plans, so an entry left behind by a removed node does not block a
                // rebuild.
                String mapKey = subItem.getAPId();
                Object mappedDisp = m_dispChildrenMap.get(mapKey);
                boolean isChildDispExist = mappedDisp != null &&
                    (getm_childDisps().contains(mappedDisp) || getm_childPricePlans().contains(mappedDisp));
                
                if (isChildDispExist == false)
                {	
					// Sequence 0 is passed, so the key is the relation id with "_0" and createKey
					// is not consulted; price plans are redirected to the price-plan store inside
					// createNewDispItem.
					subDisp = createNewDispItem(subItem, subAssoc, this, curDispRel, 
					                            getm_activity(), this, _m_childDisps, 0);
					if (subDisp == null)
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(760));
						return;
					}
					subDisp.getDispInfoForNewComponent();
				}
			}
            return;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}
	
    protected void formatRuleText(PcExpression iExpression){
		try {
			PcruleName pcRuleName = null;
			int messageSeverity = -2147483647;
			String msgText = null;
			String outStr = "";
			IlMessage msg = null;
			List msgParams = new TypedList(java.lang.String.class);
			
			// The text comes from the rule name in the default language; without one, message 252
			// is built with the expression id as its parameter.
			pcRuleName = iExpression.getRuleNameOfDefaultLanguage();
			
			if (pcRuleName != null) {
				msgText = Utils.strCast(pcRuleName.getMessageTextVal());
			} else {
				msgParams.add(iExpression.getIdVal());
				msg = new IlMessage(252,msgParams,false);	
				msgText = msg.getMsgText();
			}
			if (msgText == null) {
				msgText = "";
			}
			if (pcRuleName != null) {
				messageSeverity = pcRuleName.getMessageSeverityVal();
			}
			// Missing severity defaults to 4. Example: severity 2 and text "Too many lines" gives
			// "2|~|Too many lines"; no rule name gives "4|~|" plus the message text.
			if (messageSeverity == -2147483647) {
				messageSeverity = 4;
			}

			outStr = Utils.strCast(messageSeverity) + "|~|";
			outStr += msgText;
			addm_rulesTextAndSeverity(outStr);
			
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			
		}
	}
	
    public boolean isContained() {
		try {
			// Contained and shared are decided only by the stored association type; a null type
			// makes both false.
			return getm_associationType() == AssociationTypeTP.CN ? true : false;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	
    public boolean isShared() {
		try {
			return getm_associationType() == AssociationTypeTP.SH ? true : false;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

    public void updateDispByNewVersion(ApItem iNewItemVersion, boolean iDoForceRefresh) {
		try {
			
			ApItem newVersion = iNewItemVersion;
			ApVersion newAssocVersion = null;

			// Without an explicit version, the version seen by the current order action's context
			// is used.
			if (newVersion == null) 
				newVersion = (ApItem)getm_component().getVersionWithContextOA();
			
			// When no newer version exists, or the same one without forcing, only a non-contained
			// node refreshes its association; shared propagation runs at most once per traversal
			// because of the handledShared flag.
			if ((newVersion == null) || (iDoForceRefresh == false && getm_component() == newVersion))  {
				
				if(isContained() == false) {
					//check if requires refresh
					newAssocVersion = getm_domAssociation().getVersionWithContextOA();
					if (newAssocVersion != null) 
						setm_domAssociation(newAssocVersion);
					if(isShared() && !gethandledShared()) {
						sethandledShared(true);
						updateSharedAtr();
					}
				}
				return;
			}
			// get version with the correct context 
			if (iDoForceRefresh || getm_component() != newVersion) {
				// Attributes are moved to the new version before the node switches component.
				for (Iterator attrIter = getm_attributes().iterator(); attrIter.hasNext();) {
					DispItemAttribute atr = (DispItemAttribute)attrIter.next();
					
					atr.updateAttributeByNewVersion(newVersion);
				}
			}

			setm_component(newVersion);
			setm_catalogItem(newVersion.getCatalogItem());
			// A non-contained node refreshes its association separately; a contained non-root node
			// uses the new item version itself as its association.
			if(isContained() == false) {
				newAssocVersion = getm_domAssociation().getVersionWithContextOA();
				if (newAssocVersion != null) 
					setm_domAssociation(newAssocVersion);
			}
			else if (getm_isRootItem() == false)
				setm_domAssociation(newVersion);
				
				// The flag is set before propagating because updateSharedAtr refreshes each
				// brother with force, and a brother would otherwise call back into this node
				// without end.
				if(isShared() && !gethandledShared()) {
						sethandledShared(true);
						updateSharedAtr();
				}
			// Display decisions are re-applied for the new version.
			updateConfigurationFromRules();
			
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public void updateSharedAtr() {
		try {
			for (Iterator sharedIter = getm_sharedDisps().iterator(); 
				 sharedIter.hasNext();) {
				DispItemConfig si = (DispItemConfig)sharedIter.next();
				// Each shared brother is forced onto this node's current item version.
				si.updateDispByNewVersion(getm_component(), true);
			}
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public void updateBySharedDisp(DispItemConfig iSharedBrother)	{
		try {
			addm_sharedDisps(iSharedBrother);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public ListSet getSharedRelations() {
		try {
			ListSet sourceItems = new TypedListSet(SourceItem.class);
			// Computed once: once the attribute is determined, the stored list is returned;
			// otherwise the affected relation of every source item on the previous relation is
			// added.
			if (isDetermined(_m_sharedRelations) == true) {
				return getm_sharedRelations();
			}
			sourceItems = new ProtectableListSet(getm_prevRelation().getSOURCE_ITEMsVal());
			for (Iterator sourceIter = sourceItems.iterator(); sourceIter.hasNext();) {
				SourceItem si = (SourceItem)sourceIter.next();
				addm_sharedRelations(si.getAFFECTED_RELATIONVal());
			}
			return getm_sharedRelations();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}
	
	public ListSet getSameGroupByServiceType() {
		try {
			ListSet outSet = new TypedListSet(DispItemConfig.class);
			ListSet allBrothers = new TypedListSet(Displayable.class); 
			ListSet partlySelected = new TypedListSet(Displayable.class); 
			ListSet notSelected = new TypedListSet(Displayable.class); 
			
			// A root node forms a group with itself alone.
			if (getm_parentDisp() == null) {
				return EpiCollections.singletonListSet(this);
			}	
			// In a quantity configuration siblings are the commonly selected children plus partly
			// selected ones, whose attribute values are cleared first because they differ between
			// instances.
			if (isQuanityConfiguration()) {
				ListSetHolder partlySelectedH = new ListSetHolder(partlySelected);
				ListSetHolder notSelectedH = new ListSetHolder(notSelected);
				allBrothers = new ProtectableListSet(getCommonlySelectedFromSet(
				getm_parentDisp().getm_childDisps(), partlySelectedH, notSelectedH));
				partlySelected = new ProtectableListSet(partlySelectedH.value);
				notSelected = new ProtectableListSet(notSelectedH.value);
				if (partlySelected.isEmpty() == false) {
					for (Iterator partlyIter = partlySelected.iterator(); partlyIter.hasNext();) {
						Displayable p = (Displayable)partlyIter.next();
						((DispItemConfig)p).clearAttributesValues();
					}					
					allBrothers.addAll(partlySelected);
				}
			}
			else {
				allBrothers = new ProtectableListSet(getm_parentDisp().getm_childDisps());
			}
			for (Iterator brotherIter = allBrothers.iterator();
				 brotherIter.hasNext();) {
				Displayable c = (Displayable)brotherIter.next();
				// Only grid nodes with the same service type object as this node are kept, which
				// includes this node when it qualifies itself.
				if (((DispItemConfig)c).getm_isGridDisp() && 
						((DispItemConfig)c).getserviceType() == getserviceType()) {
					outSet.add((DispItemConfig)c);
				}
			}
			return outSet;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}
	
	public ListSet getGroupAttributes() {
		try {
			ListSet allComps = getSameGroupByServiceType();
			ListSet allAtrs = new TypedListSet(DispAttribute.class);
			for (Iterator compIter = allComps.iterator(); compIter.hasNext();) {
				AbstractDisplayNode c = (AbstractDisplayNode)compIter.next();
				// Attributes of all group members are merged and sorted with sortDisps; the sorted
				// list replaces the set as a UniqueList.
				allAtrs.addAll(c.getattributes());
			}
			
			if (allAtrs.isEmpty() == false) {
				List allAtrsList = new ArrayList(allAtrs);
	
				Collections.sort(allAtrsList,new Comparator(){
					public int compare( Object obj1, Object obj2 ) {
						return ((AbstractDisplayAttribute)obj1).sortDisps(
						                                                  (AbstractDisplayAttribute)obj1,
																		  (AbstractDisplayAttribute)obj2);
					}
				});
				allAtrs = new UniqueList(allAtrsList);
				
			}
			return allAtrs;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}
	

	public ListSet getSubRelations()
	{
		try {
			// Reads the option list through the base class value accessor.
			return super.getOptionDispsVal();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}


	public ListSet getPricePlanRelations()
	{
		try {
			// Sorted on first access only; the flag keeps later calls from sorting again.
			if (getm_isPricePlanRelationsSorted() == false) {
				sortPricePlanRelations();
			}
			return getm_pricePlanRelations();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	
	public void sortPricePlanRelations() {
		try {
			List subRelations = new ArrayList(getm_pricePlanRelations());
			Collections.sort(subRelations, new Comparator()
			{
				public int compare(Object o1, Object o2)
				{
					return DispRelation.sortDispByChildName((DispRelation)o1,(DispRelation)o2);
				}
			});
			// The sorted list is copied into a new protectable typed set before it is stored, so
			// the stored set keeps its typed element check.
			ListSet tmpList = new ProtectableListSet(
			new TypedListSet(DispRelation.class));
			tmpList.addAll(subRelations);
			setm_pricePlanRelations(tmpList);
			setm_isPricePlanRelationsSorted(true);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public void updateDeletedDescription() {
		try {
			// Message 776 is appended on a new line, or used alone when there is no description.
			IlMessage msg = new IlMessage(776);
			String msgText = msg.getMsgText();

			if(getm_componentDescription() != null) {
				setm_componentDescription(getm_componentDescription() + "\n" + msgText);
			} 
            else {
				setm_componentDescription(msgText);
			}
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
    
    public void populateReadOnlyFields(DispItemConfig quantityDisp, int relSequence) {
		try {
			Displayable parentQuantityDisp = null;
			// The quantity node is linked to the parent's quantity node when it has no parent yet;
			// a root uses its own quantity parent.
			if (getm_parentDisp() != null) {
				parentQuantityDisp = getm_parentDisp().getParentQuantityDispVal();
                if (quantityDisp.getm_parentDisp() == null)
                {
                    quantityDisp.setm_parentDisp((DispItemConfig)parentQuantityDisp);
                }
			}
            else {
                parentQuantityDisp = getParentQuantityDispVal();
            }
            // The quantity parent's sequence moves past used numbers: parent 3 with relSequence 3
            // becomes 4, relSequence 5 raises it to 5, and relSequence 2 leaves it at 3.
            if (relSequence == ((DispItemConfig)parentQuantityDisp).getm_relationSequence()) {
                ((DispItemConfig)parentQuantityDisp).setm_relationSequence(++relSequence);
            }
            if (relSequence > ((DispItemConfig)parentQuantityDisp).getm_relationSequence()) {
                ((DispItemConfig)parentQuantityDisp).setm_relationSequence(relSequence);
            }

			// A non-null snapshot name marks a quantity node already filled by an earlier
			// instance, so only the first instance copies its read-only fields.
			if (quantityDisp.getm_compSnapName() != null) {
				//this is not the first sub to populate
				return;
			}
			quantityDisp.setm_compSnapName(Utils.strCast(quantityDisp));
			quantityDisp.setm_isGridDisp(getm_isGridDisp());
			quantityDisp.setm_compName(getm_compName());
			quantityDisp.setm_associationType(getm_associationType());
			quantityDisp.setm_componentDescription(getm_componentDescription());
			quantityDisp.setm_itemStatus(getm_itemStatus());
			quantityDisp.setserviceType(getserviceType());
			quantityDisp.setm_isRelMandatory(getm_isMandatory()); 
			quantityDisp.setm_documents(getm_documents());
			quantityDisp.setm_catalogItemId(getm_catalogItemId());
			quantityDisp.setm_catalogItem(getm_catalogItem());
			quantityDisp.setm_dispXML(getm_dispXML());
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
    }
    
    public DispRelation getDomRelation() {
		return getm_domRelation();
	}
	/**
	 * Reads one property from the stored display XML.
	 */
	private String getValueFromDisplayInfoXml(String propertyName) {
		String str = getDisplayInfoXml();
		return getPropertyValueFromXml(str, propertyName);
	}
	/**
	 * Plain text search, not XML parsing: the exact text <Property Name="X" Value=" must appear,
	 * and the value runs to the next double quote. Example: <Property Name="Visible"
	 * Value="false"/> gives "false". Other attribute order or spacing gives null, and entities are
	 * not decoded.
	 */
	private String getPropertyValueFromXml(String xmlStr, String propertyName) {
		if (xmlStr != null) {
			String pattern = "<Property Name=\"" + propertyName + "\" Value=\"";
			int idx = xmlStr.indexOf(pattern);
			if (idx > -1) {
				String afterPattern = xmlStr.substring(idx + pattern.length());
				return afterPattern.substring(0, afterPattern.indexOf("\""));
			}
		}
		return null;
	}
    /**
     * Y or N codes for the domain lookups in getItemDisplayProperty.
     */
    public static String booleanToADdomain(boolean iBoolVal)
	{
		return iBoolVal ? "Y" : "N";
	}
	protected boolean calculateRelationVisibility(DispRelation dispRel) {
		boolean isChildVisible = false, isChildEnabled = false;
		// Base visibility, the relation's own visibility, and the parent's visibility,
		// change-enabled flag and role check must all hold; any failure returns false before the
		// child is examined.
		boolean superCalcVisibily = super.calculateOptionVisibility(dispRel) ;
		DispItemConfig parentDisp = (DispItemConfig)dispRel.getParent();
		Relation relation = dispRel.getItemRelation();
		NegotiateProductConfiguration iActivity = parentDisp.getm_activity();
					
		boolean isParentVisible = (dispRel.isVisible() && parentDisp.getm_isVisible() &&
		                           parentDisp.getm_isEnabledForChange() &&
 								   parentDisp.isRelationEnabled(relation));
		if (isParentVisible == false) {
			return isParentVisible;
		}
        
        List childrenDisps = dispRel.getImplementedItems();
        // With no implemented child, the catalog display properties decide, and a missing Visible
        // or Enabled counts as true; otherwise the first implemented child's flags are used.
        if ((childrenDisps == null) || (childrenDisps.size() == 0)) {
            String strXML = getItemDisplayProperty(relation, parentDisp, iActivity);
            String visibleStr = getPropertyValueFromXml(strXML, "Visible");
			if ((visibleStr == null) || (visibleStr.equalsIgnoreCase("true") == true)) {
				isChildVisible = true;
			}
			else {
                isChildVisible = false;
            }
            String enabledStr = getPropertyValueFromXml(strXML, "Enabled");
			if ((enabledStr == null) || (enabledStr.equalsIgnoreCase("true") == true)) {
				isChildEnabled = true;
			}
			else {
				isChildEnabled = false;
            }
            
        }
        else {
            isChildVisible = ((DispItemConfig)childrenDisps.get(0)).getIsVisible();
            isChildEnabled = ((DispItemConfig)childrenDisps.get(0)).getIsEnabledForChange();
        }
			
        // Non-short-circuit & on booleans; every operand is already computed, so the result equals
        // the logical AND.
        return (superCalcVisibily & isParentVisible & isChildEnabled & isChildVisible) ;
	}
    
    private String getItemDisplayProperty(Relation relation, 
                                           DispItemConfig parentDisp,
                                          NegotiateProductConfiguration iActivity) {

        OmOrderAction curOA = iActivity.getOrderAction();
        OmOrder curOrder = curOA.getorder();
        ActionTypeTP.ActionType actType = curOA.getOrderTypeNameVal();
        AbsADRedoModeTP.AbsADRedoMode redoMode = null;
        AbsADAmendModeTP.AbsADAmendMode amendMode = null;
        DynADOrderModeTP.DynADOrderMode orderMode = null;
        // Redo mode and amend mode are looked up by Y or N code, amend being Y when the order
        // action's parent relation is AM; order mode uses the order's own mode code.
        redoMode = (AbsADRedoModeTP.AbsADRedoMode)AbsADRedoModeTP.def.findByCode(booleanToADdomain(iActivity.isInRedoMode()));

        amendMode = (AbsADAmendModeTP.AbsADAmendMode)AbsADAmendModeTP.def.findByCode(booleanToADdomain((curOA.getParentRelationVal() == OrderActionParentRelationTP.AM)));
        
        orderMode = (DynADOrderModeTP.DynADOrderMode)DynADOrderModeTP.def.findByCode(curOrder.getOrderModeVal().getCode());
        PcCatalogItem pcItem = relation.getCHILD(); 
        DisplayPropertiesParams dispPropParam = DisplayPropertiesParams.createDispPropParams(actType, redoMode,amendMode, orderMode, iActivity.getGUIFormNamesVal());
        // The relation returns the display property XML for its child item under these parameters.
        return relation.getRelevantItemDispProperty(pcItem, dispPropParam);
    
    }
	public Attribute getAtrToHoldDisp(Object object) {
		
		Attribute atrStore = null;

		// Items go to child nodes or price plans, relations to sub relations or price-plan
		// relations by the child's type, properties to attributes; any other object gets null.
		if (object instanceof ApItem) {
			ApItem thisItem = (ApItem)object;
			
			boolean isPricePlan = (thisItem.getItemType() == CatalogItemTypeTP.PP ? true : false);	
			
			if(isPricePlan == false)
				atrStore = _m_childDisps;
			else atrStore = _m_childPricePlans;
		}
		else if (object instanceof Relation) {
            PcCatalogItem pcItem = null;
			Relation thisRelation = (Relation)object;

            pcItem = thisRelation.getCHILDVal();
            if(pcItem.getItemTypeVal() != CatalogItemTypeTP.PP)
				atrStore = _m_subRelations;
            else atrStore = _m_pricePlanRelations;
		}
        else if (object instanceof PcItemProperty) {
            return _m_attributes;
        }
		return atrStore;
	}
	public String getKeyForQuantity(Object object) {
		// Relations and properties are keyed by their ids; items get the same key as
		// createNewDispItem builds for a sentinel sequence.
		if (object instanceof Relation) {
			return Utils.strCast(((Relation)object).getRelationIdVal());
		}
		if (object instanceof PcItemProperty) {
			return Utils.strCast(((PcItemProperty)object).getPropertyIdVal());
		}

		ApItem parentItem = getComponent();
		ApItem childItem = (ApItem)object;
		String key, relID = null;
		if (childItem.isConstant() && parentItem != null)
		{
			PcCatalogItem childVersion = childItem.getCatalogItem();

			Relation curRelation = parentItem.getCatalogRelation(
			                              childVersion, 
									      parentItem.getPreviousRelationVal());
			key = curRelation.getRelationIdVal();
		}
		else
		{
			relID = childItem.getRelationIdVal(); 
			if (relID == null)
				relID = parentItem.getAssociation(childItem).getRelationIdVal();
			key = createKey(this, relID);
		}
		return key;
	}
	public ErrorCode initDisplay(Object object) 
	{
		ApVersion domAssociation = null;
		DispItemConfig parentDisp = null;
		DispRelation domRelation = null;
		NegotiateProductConfiguration relatedActivity = 
			(NegotiateProductConfiguration)getActivityObjRefVal();
		// Zero is passed to initDispItem as the last sequence number.
		int relationSequence = 0;
		ApItem relatedItem = (ApItem)object;
		parentDisp = getm_parentDisp();
		// could be null or parent disp
			
		domRelation = getDomRelation();
		// could be null or valid relation
			
		if (relatedItem.isConstant()){ 
			// A constant item is selected on this node's component; otherwise a contained relation
			// makes the item itself the association and other types look it up on the component.
			getm_component().setSelectedConstantSub(relatedItem);
		} 
		else if (domRelation != null){
			if( domRelation.getItemRelation().getAssociationTypeVal() == AssociationTypeTP.CN)
				domAssociation = (ApVersion) relatedItem;
			else domAssociation = getm_component().getAssociation(relatedItem);
		}
		
		// calls init disp
		if (initDispItem(relatedItem, domAssociation, parentDisp, domRelation, 
			      relatedActivity, relationSequence) != ErrorCode.successCN)  
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(760));
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}
	public ListSet getOptionsObjects() 
	{
		ListSet subOptionalNodes = new TypedListSet(Object.class);
		ErrorCode retStatus = null;
		ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
		NegotiateProductConfiguration activity  = (NegotiateProductConfiguration)getActivityObjRefVal();			


		List itemTypesForProductLevel = new ArrayList();
		itemTypesForProductLevel.add(CatalogItemTypeTP.PP);

		List associationTypes = new TypedList(AssociationTypeTP.AssociationType.class);
		associationTypes.add(AssociationTypeTP.CN);
		associationTypes.add(AssociationTypeTP.SH);

		List relevantRelations;	
				
		PcPricePlan pcPricePlan = null;
		PcCatalogItem pcItem = null;
		// A main component with the quote visible also offers price-plan relations from the root
		// relation.
		if (activity.getm_isGetQuoteVisible() && getm_component().isMain()) {
			relevantRelations = 
				getm_component().getRelevantRelationsForProduct(getm_rootRelation(),
				getm_rootRelation(),
				itemTypesForProductLevel,
				null,
				new TypedList(mellano.oms.infra.domains.RoleTP.Role.class),
				new TypedList(mellano.oms.infra.domains.ChargeEventTP.ChargeEvent.class),
				associationTypes,
				retStatusH);
			// Either relation lookup failing pushes message 760 and returns null rather than a
			// partial set.
			if  (retStatusH.value != ErrorCode.successCN) 
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(760));
				return null;
			}
			subOptionalNodes.addAll(relevantRelations);
		}				
		List sRelations =
		getm_component().getRelevantRelationsForComponent(getm_rootRelation(),
		getm_prevRelation(),
		activity.getm_itemTypesForDispCreation(),
		null,
		new TypedList(mellano.oms.infra.domains.RoleTP.Role.class),
		new TypedList(mellano.oms.infra.domains.ChargeEventTP.ChargeEvent.class),
		associationTypes,
		retStatusH);

		retStatus = retStatusH.value;
		if (retStatus != ErrorCode.successCN)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(760));
			return null;
		}
		subOptionalNodes.addAll(sRelations);
		
		// Price-plan relations whose plan is not visible are removed through the iterator while
		// walking the set.
		for (Iterator relIter=subOptionalNodes.iterator();relIter.hasNext();)
		{				
			Relation r = (Relation)relIter.next();
			pcItem = r.getCHILDVal();
			if ((pcItem).getItemTypeVal() == CatalogItemTypeTP.PP)
			{
				pcPricePlan  = (PcPricePlan) pcItem;
				if (pcPricePlan.getisVisible() == false)
				{
					relIter.remove();
				}
			}
		}				
		return subOptionalNodes;
	}

	/**
	 * Decides whether a node is built for the subordinate, and on the way makes sure a
	 * DispRelation exists for its catalog relation, adjusting it for items that cannot be sold.
	 */
	public boolean doCreateDispForSubObject(Object subObject) {
		Relation curRelation = null;
		PcCatalogItem pcItem = null;
		PcPricePlan pcPricePlan = null;
		ApVersion subVersion = (ApVersion)subObject;
		ApItem subItem = null;	
		DispRelation curDispRel = null;
		ApItem parentItem = getComponent(); 
		ErrorCode oStatus = null;
		ErrorCodeHolder retStatusH = new ErrorCodeHolder(oStatus);
		boolean isUnSalable = false;
		boolean isToCreateDisp = true;
		OmsSessionData sessionData = (OmsSessionData)IlSession.getSession().getSessionData();
		Date sellingDate = sessionData.getSalabilityChecksDate(); 
		Attribute relationsStore= null;

		// A constant version finds its relation through the parent item, others take their own
		// catalog relation; no relation pushes message 760 and refuses.
		if (subVersion.isConstant()) {
			curRelation = parentItem.getRelationToSubordinateItem((ApItem)subVersion,getm_rootRelation() ,getm_prevRelation());
		}
		else {
			curRelation = subVersion.getPCRelation();
		}
		if (curRelation == null) {
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(760));
			return false;
		}
		pcItem = curRelation.getCHILDVal();
		if ((pcItem).getItemTypeVal() == CatalogItemTypeTP.PP)
		{
			pcPricePlan  = (PcPricePlan) pcItem;
			if (pcPricePlan.getisVisible() == false)
			{
				return false;
			}
		}
								
		boolean doAddPPRelationToActivity = false;
		curDispRel = getDispRelByRelation(curRelation);
										
		subItem = subVersion.getSubordinateItem();
		// if invalid association - don't display disp for it.
		if (subItem == null) {
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(760));
			return false;
		}
		
		// When salability checks are on, an item not valid for sale on the session's selling date
		// is flagged; a writable first version of such an item is not shown at all.
		if (ApController.performSalabilityChecks) {
		   	isUnSalable = subItem.getCatalogItem().isValidOnDate(DateContextTP.SL, sellingDate) == false;
			if (isUnSalable && subItem.isWritable() && subItem.isFirstVersion()) {
				return false;
			}
		}
				
		// No existing DispRelation means the relation is hidden: one is created here. An unsalable
		// item gets an optional relation with max and remaining quantity 1 and minimum 0;
		// otherwise the relation is made invisible and the next child is marked deleted.
		if (curDispRel == null) {
			// Handle child that not supposed to be seen by relation visibility.
			if (curRelation.getCHILDVal().getItemTypeVal() != CatalogItemTypeTP.PP) {
					relationsStore = _m_subRelations;
			}
			else {
					relationsStore = _m_pricePlanRelations;
					doAddPPRelationToActivity = true;
			}
			curDispRel = DispRelation.createNewDisp(curRelation, this, 
							false, this, relationsStore);
			if (curDispRel == null) {
				 IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(760));
				 return false;
			}
			if (isUnSalable) {
				curDispRel.setMandatoryVal(false);
				curDispRel.setMaxQuantity(1);
				curDispRel.setRemainingQuantity(1);
				curDispRel.setMinQuantity(0);
			}
			else {
				markSubAsDeleted();
				curDispRel.setVisible(false);
			}
		} 			
		else if (isUnSalable) {
			curDispRel.setMaxQuantity(curDispRel.getMaxQuantity() + 1);
			curDispRel.setRemainingQuantity(1);
		}
		else if (curDispRel.isVisible() == false)
		{
			markSubAsDeleted();
		}
					  
		isToCreateDisp = isDispCreationRequired(curDispRel, subItem, subVersion, retStatusH);
		if  (retStatusH.value != ErrorCode.successCN) 
		{
			IlMessage msg = new IlMessage(381);
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
			return false;
		}
		
		if (isToCreateDisp == true) {

			// Price-plan relations created above are added to the activity's price-plan set, keyed
			// by relation id plus this node's sequence suffix when it belongs to a quantity node.
			if (doAddPPRelationToActivity == true) {
				String relationSequence = getParentQuantityDispVal() != null ? 
					getRelSequenceFromKey(getBaseKeyVal()) : "";
				Displayable.addDisp(curDispRel, 
					(NegotiateProductConfiguration)getActivityObjRefVal(), 
					NegotiateProductConfiguration._m_pricePlanRelations,
					Utils.strCast(curRelation.getRelationIdVal() + relationSequence));
				if (curDispRel.getParentQuantityDispVal() != null) {
					curDispRel.populateReadOnlyFields(
						(DispRelation)curDispRel.getParentQuantityDispVal());
				}
			}
			retStatusH = new ErrorCodeHolder();
			// Salability is checked again through the parent item, and the node is built only when
			// creation is required and the item is salable.
			isUnSalable = parentItem.isItemUnSalable(subItem, retStatusH);
			oStatus = retStatusH.value;
			if  (oStatus != ErrorCode.successCN) 
			{
				IlMessage msg = new IlMessage(381);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return false;
			}
		}
				 
		return (isToCreateDisp && !isUnSalable);
	}
	
	/**
	 * Returns the suffix from the first underscore on, underscore included: "R7_2" gives "_2".
	 */
	private String getRelSequenceFromKey(String containerKey) {
		int indexofUnderscore = containerKey.indexOf("_");
		return containerKey.substring(indexofUnderscore);
	}
	
	public String getDisplayMetaData(Object object) {

		Relation relation = getm_prevRelation();	
							
		// The display XML is fetched for the previous relation under the parent and stored before
		// the flags are read from it.
		setm_dispXML(getItemDisplayProperty(relation, (DispItemConfig)getParent(), 
			 (NegotiateProductConfiguration)getActivityObjRefVal()));
            
			String visibleStr = getValueFromDisplayInfoXml("Visible");
			// A root is always visible; any other node is hidden only when Visible is present and
			// not "true".
			if ((getm_isRootItem() == false) && (visibleStr != null) &&
				(visibleStr.equalsIgnoreCase("true") == false)) {
				setVisibleVal(false);
			}
			else {
				setVisibleVal(true);
			}
			// Enabled for change unless Enabled is present and not "true".
			String enabledStr = getValueFromDisplayInfoXml("Enabled");
			if ((enabledStr == null) || (enabledStr.equalsIgnoreCase("true") == true)) {
				setIsEnabledForChange(true);
			}
			else {
				setIsEnabledForChange(false);
			}
			// Only a visible non-root node takes the relation's act-as-group setting as its grid
			// flag.
			if ((getm_isRootItem() == false) && (getm_isVisible())) {
				setm_isGridDisp(relation.getIsActAsGroupDisp());
			}
		return getm_dispXML();
}
    
	public ListSet getChildrenObjects() 
	{

		NegotiateProductConfiguration thisActivity = 
		(NegotiateProductConfiguration)getActivityObjRefVal();

		List associationTypes = new TypedList(AssociationTypeTP.AssociationType.class);
		associationTypes.add(AssociationTypeTP.CN);
		associationTypes.add(AssociationTypeTP.SH);
			
		// Children are the active contained or shared associations of the component for the
		// activity's display item types.
		return new ProtectableListSet(getm_component().getAssociations(true, associationTypes, 
		new TypedList(mellano.oms.infra.domains.RoleTP.Role.class), 
		thisActivity.getm_itemTypesForDispCreation(),
		null, APStatusTP.AC));
	}

	public void removeChild() 
	{
		try {
			// The base removal runs first, then the parent drops this node from the store matching
			// its item type.
			super.removeChild();
			getm_parentDisp().unselectChild(this);
			getm_activity().setm_isProductStructureChanged(true);
			ApItem parentItem = getm_parentDisp().getm_component();
			// A constant subordinate is unselected on the parent item, others have their
			// association deselected.
			if (getm_component().isConstant()) { 
				parentItem.unselectConstantSub(getm_component());
			}
			else {
				getm_domAssociation().setSelectedVal(false);
			}
			// Every price-plan relation in the removed subtree is also removed from the activity's
			// set.
			List ppRelationToRemove = getAllPpRelations(null);
			if ((ppRelationToRemove != null) && (ppRelationToRemove.isEmpty() == false)) {
				NegotiateProductConfiguration act = getm_activity();
				Iterator itRemove = ppRelationToRemove.iterator();
				while (itRemove.hasNext()) {
					DispRelation dr = (DispRelation)itRemove.next();
			        Displayable.removeDispFromSet(act, NegotiateProductConfiguration._m_pricePlanRelations, dr);
				}
			}
        } catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	protected void setConfigurationUnCommon(Negotiable activity, boolean newVal)
	{
		try {
			((NegotiateProductConfiguration)activity).setConfigurationUnCommon(newVal);
        } catch(Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	

	public List getFormattedMessages()
	{
		return getRulesTextAndSeverity();
	}

	protected boolean isValidForGroup(Displayable c) {
			// Same grouping test as getSameGroupByServiceType: grid nodes with the same service
			// type.
			return ((DispItemConfig)c).getm_isGridDisp() && 
				((DispItemConfig)c).getserviceType() == getserviceType();
	}
    
	public void setRemovable(boolean iIsRemovable)
	{
		// A deleted node is only made non-mandatory instead of taking the requested removable
		// value.
		if (getIsDeleted() == true) {
			setMandatoryVal(false);
		}
		else {
			super.setRemovable(iIsRemovable);
		}
	}

	public DisplayOption getDisplayOptionByObj(Object childObject) { 
		ApItem thisVersion = (ApItem)childObject;
		Relation thisRelation = null;
		// The option is found by the catalog relation, looked up through the component for
		// constants; no relation pushes message 760 and returns null.
		if (thisVersion.isConstant()) {
			thisRelation = getm_component().getRelationToSubordinateItem(thisVersion,getm_rootRelation() ,getm_prevRelation());
		}
		else {
			thisRelation = thisVersion.getPCRelation();
		}

		if (thisRelation == null) {
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(760));
			return null;
		}
	    return getDispRelByRelation(thisRelation); 
    }
	
	/**
	 * The component item is this node's user object, and setUserObject writes the same field.
	 */
	public Object getUserObject() {
		return getm_component();
	}

	/**
	 * Children and options are always derived from the component, so these setters ignore their
	 * argument.
	 */
	public void setChildrenObjects(ListSet childrenObjs) { }
	public void setOptionsObjects(ListSet newOptionsObjects) { }
	public void setUserObject(Object object) {
		setm_component((ApItem)object);
	}
	public DisplayFactory getDisplayFactory() {
		return ProductConfigurationFactory.getInstance();
	}
	
	public List getDisplayNodeAtrs() {
		return getm_compAtrs();
	}
	public List getDisplaySubOptionAtrs() {
		return getm_relationAtrs();
	}
	public ListSet getAttributesObjects(Object dataObj) {
		return  ((ApItem)dataObj).getPropertiesList();
	}
	/**
	 * Description and name use the same null purpose as initDispItem; the description uses the
	 * session's chosen language.
	 */
	public String getDescription(Object userObj) {
		return ((ApItem)userObj).getCatalogItem().getDescTextByPurposeAndLang(null, IlSession.getCorrectLanguage());
	}
	public String getName(Object userObj) {
		return ((ApItem)userObj).getCatalogItem().getNameByPurpose(null).getNameTextVal();
	}
    public Object getNewChildObjectForOption(DisplayOption option) 
    {
		List associationTypes = new TypedList(AssociationTypeTP.AssociationType.class);
		ErrorCode retStatus = null;
		associationTypes.add(AssociationTypeTP.CN);
		associationTypes.add(AssociationTypeTP.SH);
		ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
		NegotiateProductConfiguration act = getm_activity();
		ApItem newSubItem = null;
		ApVersion subAssoc = null;
		act.setm_isProductStructureChanged(true);
		// Creates the item for the chosen option's relation as implementRelation does.
		newSubItem = getm_component().createDefaultOptionalSubordinate(
				(Relation) option.getUserObject(), 
				getm_activity().getm_itemTypesForApItemCreation(), 
				new TypedList(mellano.oms.infra.domains.RoleTP.Role.class),
				new TypedList(mellano.oms.infra.domains.ChargeEventTP.ChargeEvent.class),
				associationTypes, 
				false, 
				BooleanValTP._1, 
				retStatusH);
		retStatus = retStatusH.value;
		// Failures return ErrorCode.errorCN instead of an item, so callers must check the type of
		// the result.
		if (retStatus != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}
		if (act.getm_isBillingSupported() == true && 
			act.getm_activityMode() == null) {
			retStatus = act.selectAssociatedItems(newSubItem, 
				act.getm_businessItemTypes());
			if (retStatus != ErrorCode.successCN) {
				return ErrorCode.errorCN; 
			}
		}
		// A constant item is selected on the component; the association computed for other items
		// is not returned.
		if (newSubItem.isConstant()) { 
			getm_component().setSelectedConstantSub(newSubItem);
		}
		else if( ((Relation) option.getUserObject()).getAssociationTypeVal() == AssociationTypeTP.CN){
			subAssoc = (ApVersion) newSubItem;
		} 
		else {
			subAssoc = getm_component().getAssociation(newSubItem);
		}
		
		return newSubItem;
	}
	
	public boolean canOverrideOptionDispsListOnSubTreeCreation() {
		// The base is told never to replace this node's option list while building a subtree.
		return false;
	}

	protected void updateConfigurationFromRules() {

		NegotiateProductConfiguration activity = getm_activity();
		String pk = getm_component().getObjName();
		// Decisions are looked up by the component's ObjName; none means nothing changes.
		List decisions = (List) activity.getDisplayDecision(pk);
		if ((decisions == null) || (decisions.isEmpty() == true)) {
			return;
		}
		for (Iterator iter = decisions.iterator(); iter.hasNext();) {
			int decision = ((DisplayDecisionEnum)iter.next()).getValue();
			switch(decision) {
			// Decision 0 disables change on the node and each attribute, 1 hides the node, and 2
			// makes it mandatory and updates the mandatory quantity and flag of its dominant
			// relation. Any other value throws AssertionException, which is not caught here.
			case 0:
				setIsEnabledForChange(false);
				setAttributesAsDisabled();
				break;
			case 1: 
				setIsVisible(false);	
				break;
			case 2: 
				setm_isMandatory(true);	
				DispRelation domRelDisp = getm_domRelation();
				domRelDisp.updateMandatoryQuantity(true, pk);
				domRelDisp.setMandatoryVal(true);
				break;
			default:
				throw new AssertionException("Unknown display decision");
			}
		}
	}
	
	protected void setAttributesAsDisabled() {

		// Each attribute node is disabled one by one.
		List attrDispList = getm_attributes();
		for (Iterator iter = attrDispList.iterator(); iter.hasNext();) {
			DispItemAttribute attrDisp = (DispItemAttribute)iter.next();
			attrDisp.setAttributeDisabled();
		}
	}
		
    public ErrorCode suspendComponent() {
    	
	    ApItem comp = null;
		ErrorCode errorCode = null;
		
		// In a quantity configuration each selected instance's item is suspended and the first
		// error is returned; with no selected instances the result stays null.
		if (isQuanityConfiguration()) {
			ListSet inQuantityDisps = getSelectedInQuantityDisps();
			for (Iterator quantityIter = inQuantityDisps.iterator(); quantityIter.hasNext();) {
	    		Displayable iq = (Displayable)quantityIter.next();
	    		comp = ((DispItemConfig)iq).getm_component();
	    		errorCode = changeStatusItem(comp,APStatusTP.SU);
	    		if(((Object) errorCode).equals(ErrorCode.errorCN)) {
	    			return errorCode;
	    		}
	    	}
		}
		else {
			comp = getm_component();
			errorCode = changeStatusItem(comp,APStatusTP.SU);
		}
		return errorCode;
    }
    
    public ErrorCode resumeComponent() {
	    ApItem comp = null;
		ErrorCode errorCode = null;
		
		// Resume follows the same loop with the active status.
		if (isQuanityConfiguration()) {
			ListSet inQuantityDisps = getSelectedInQuantityDisps();
			for (Iterator quantityIter = inQuantityDisps.iterator(); quantityIter.hasNext();) {
				Displayable iq = (Displayable)quantityIter.next();
				comp = ((DispItemConfig)iq).getm_component();
				errorCode = changeStatusItem(comp,APStatusTP.AC);
				if(((Object) errorCode).equals(ErrorCode.errorCN)) {
					return errorCode;
				}
			}
		}
		else {
			comp = getm_component();
			errorCode = changeStatusItem(comp,APStatusTP.AC);
		}

		return errorCode;
    }
    
    private ErrorCode changeStatusItem(ApItem comp, APStatusTP.APStatus status) {
    	
	     boolean isChangeAllowed = true;
	     IlMessage msg = null;
    	 // Suspension needs both the hook's permission and a check that a mandatory component
    	 // keeps its minimum; resume needs only the hook. Any other status is allowed.
    	 if( ((Object) status).equals(APStatusTP.SU)) { //check if suspend is allowed
 		 	if ((isChangeAllowed = OmHooks.isSuspendCompAllowed(comp)) == true) {
 		 		if ((isChangeAllowed = isSuspendAllowedOnMandatoryComponent(comp)) == false) {
 		 			msg = new IlMessage(1000464);
 		 		}
 		 	}
 		 	else {
 		 		msg = new IlMessage(100003);
 			}
 		}
 		else if(((Object) status).equals(APStatusTP.AC)) { //check if resume is allowed
    		isChangeAllowed = OmHooks.isResumeCompAllowed(comp);
    		if (isChangeAllowed == false) {
    			msg = new IlMessage(1000465);
    		}
 		}
    	
	    // On refusal the top of the stack is popped and pushed back, and the new message is added
	    // only when its id differs, so repeated calls over several instances push it once.
	    if (isChangeAllowed == false) { 
	    	MessageStack msgStack = IlSession.getSession().getMessageStack();
	    	IlMessage msgLast = (IlMessage) msgStack.pop();
	    	if (msgLast != null) {
	    		msgStack.push(msgLast);
	    		if (msgLast.getMsgId() != msg.getMsgId()) {
	    			msgStack.push(msg);
	    		}
	    	}
	    	else {
	    		msgStack.push(msg);
	    	}
		    	
	    	return ErrorCode.errorCN;
	    }
    		
	    // The status change runs on this node's own component and its subordinates.
	    changeItemAndSubItemsStatus(status);		
		return ErrorCode.successCN;
		

    }
	public void changeItemAndSubItemsStatus(APStatusTP.APStatus iStatus)
    {
        try {
            ApItem comp = getm_component();
			OmOrderAction oa = null;
			OmOrderActionHolder oah = new OmOrderActionHolder(oa);
			((NegotiableActivity)getActivityObjRefVal()).getOrderAction(oah);
			oa = oah.value;
			
			ErrorCodeHolder oStatus = new ErrorCodeHolder(ErrorCode.successCN);
			// Nothing else happens when the item returns no new version.
			ApItem newItemVersion = (ApItem) comp.changeItemStatusInConfiguration(iStatus, oa, oStatus);
			
            if(newItemVersion != null ) {

				// The node is refreshed with the new version without forcing, then tab mode and
				// display status follow the new status.
				updateDispByNewVersion(newItemVersion, false);
				setIsTabsModeEnabled(OmHooks.isTabsModeEnabled(comp, iStatus, oa));
				setDispComponentStatus(iStatus);

				DispItemConfig subDisp = null;
				ApItem subComp = null;
                ApItem subItem = null;

				List assTypesCN_SH = Collections.unmodifiableList(Arrays.asList(new AssociationTypeTP.AssociationType[]{AssociationTypeTP.CN,AssociationTypeTP.SH}));

				// Subordinates of the item and of each of its components, with contained or shared
				// associations and the new status, are collected and filtered by the hook before
				// each one is changed.
				ListSet allSubordinates = comp.getSubordinates(assTypesCN_SH, 
																 Collections.EMPTY_LIST, 
																 Collections.EMPTY_LIST, 
																 null, 
																 iStatus);

				ListSet allComponents = comp.getAllComponents(iStatus);
				if(allComponents != null && !allComponents.isEmpty())
				{			
					OmHooks.filterSubCompList(allComponents, comp, iStatus, oa);
					for(Iterator comp_it = allComponents.iterator(); comp_it.hasNext();)
					{
						subComp = (ApItem)comp_it.next();
						
						allSubordinates.addAll(subComp.getSubordinates(assTypesCN_SH, 
																		 Collections.EMPTY_LIST, 
																		 Collections.EMPTY_LIST, 
																		 null, 
																		 iStatus));
					}		
				}
				
				OmHooks.filterSubCompList(allSubordinates, comp, iStatus, oa);
				if (allSubordinates != null && !allSubordinates.isEmpty())
				{
					for(Iterator sub_it = allSubordinates.iterator(); sub_it.hasNext();)
					{
						subItem = (ApItem)sub_it.next();
						newItemVersion = (ApItem) subItem.changeItemStatusInConfiguration(iStatus, oa,oStatus );
						if(newItemVersion != null )
						{
							// The node for a subordinate is found by APId in this node's map or
							// any descendant's; subordinates with no node are changed without a
							// display refresh.
							subDisp = dispChildrenMapContainsItem(m_dispChildrenMap, subItem.getAPId());
							//Avoid iterating on trees of root disps of disconnected sub configurations
							if(subDisp != null) 
							{
								subDisp.updateDispByNewVersion(newItemVersion, false);
								// Only component items refresh tab mode and display status.
								if (subItem.getCatalogItem().getitemType() == CatalogItemTypeTP.CO) 
								{
									subDisp.setIsTabsModeEnabled(OmHooks.isTabsModeEnabled(subItem, iStatus, oa));
									subDisp.setDispComponentStatus(iStatus);
								}
							}
						}
					}
				}
			}
            
        } catch (Exception e) {
            IlMessage msg=new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
	
	private DispItemConfig dispChildrenMapContainsItem(Map dispChildrenMap, String APId) {
		
		DispItemConfig matchingChild=null;
		DispItemConfig subDisp=null;
		
		// A direct key hit returns at once; otherwise each child's map is searched depth-first and
		// the first match wins. A null or empty map gives null.
		if (dispChildrenMap!=null && dispChildrenMap.isEmpty()==false) {
			
			if (dispChildrenMap.containsKey(APId)==true) {
				return (DispItemConfig) dispChildrenMap.get(APId);
			}
			else {
				for (Iterator iter=dispChildrenMap.values().iterator();iter.hasNext();) {
					subDisp=(DispItemConfig) iter.next();
					matchingChild=dispChildrenMapContainsItem(subDisp.m_dispChildrenMap, APId);
					if (matchingChild != null) {
						return matchingChild;
					}
				}
			}
		}
		return null;
	}
	
	private boolean isSuspendAllowedOnMandatoryComponent(ApItem comp) {
		boolean isSuspendAllowed = true;
		ListSet subItems;
		int childCount = 0;
			
		Relation relation = null;
		
		ListSet rel = ((PcComponentDefinition)comp.getCatalogItem()).getRELATIONsVal();
		
		// The component's relation is found among its catalog definition's relations by relation
		// id.
		for (Iterator itr = rel.iterator(); itr.hasNext();) {
			Relation candidate = ((Relation)itr.next());
			if (comp.getRelationIdVal().equals(candidate.getRelationIdVal())) {
				relation = candidate;
				break;
			}
		}
		// For a mandatory relation, active contained component siblings under the parent with the
		// same catalog id are counted; equal to the minimum quantity means no suspend. Example:
		// minimum 1 with one active sibling refuses, two active allow it.
		if (relation != null && relation.getIsMandatoryVal() == BooleanValTP._1) {
			subItems = comp.getParent().getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN), 
					new TypedList(mellano.oms.infra.domains.RoleTP.Role.class), 
					EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.CO), 
					null, 
					APStatusTP.AC);
			ApItem childComp;
			for (Iterator childIter = subItems.iterator(); childIter.hasNext(); ) {
				childComp = (ApItem) childIter.next();
				if ((childComp.getCatalogItemIdVal().equals(comp.getCatalogItemIdVal())) && 
					(childComp.getItemStatusVal() == APStatusTP.AC)) {
					childCount ++;
				}
			}
			if (childCount == relation.getMinimumQuantityVal())
				isSuspendAllowed = false;
		}
			
		return isSuspendAllowed;
	}

}
