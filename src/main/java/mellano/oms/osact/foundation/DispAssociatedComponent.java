/*
 * Models, for one catalog relation of a parent component, which product to associate: the current
 * one (option UC), an existing one of this or another customer (UE, UO), or a new one from an
 * offer (PN). A parent instance built by createNewDispAssociated gathers the candidates and hands
 * out child instances through getNextFreeChild, and setIsChildRequiredVal moves those children
 * between FREE_CHILDS and SELECTED_CHILDS. checkDispData validates the choice and re-points
 * ApAssociation versions, and handleProduct then dispatches to the handle methods that create
 * order-action constraints and scheduling dates. Subclasses supply attribute storage through the
 * abstract accessors, and caught exceptions are pushed as an IlMessage on the session message
 * stack instead of being rethrown.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.RequiredTP;
import mellano.oms.infra.domains.dynamic.DynSelectedOptionTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.pc.Relation;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ProdSelectOptionTP;
import mellano.oms.pc.BrowserInput;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.PcruleName;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Queryagent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import mellano.epi.util.UniqueList;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.oem.OmOrderAction;
import java.util.Collection;
import mellano.oms.apcore.ApOwnerReference;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.apcore.ApCustomerReference;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.SourceItem;
import java.util.HashMap;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApOaConstraintList;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.oem.LightConstraint;
import mellano.epi.domains.EncodedStringType;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Validvalue;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApProductBldr;
import mellano.oms.apcore.ApProductBldrHolder;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.oem.OmOrder;
import mellano.ofc.process.ProcessObject;
import mellano.oms.infra.EntityState;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.osact.general.ActivityServices;
import mellano.epi.reflect.Persistent;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.bpaproxy.BxDependency;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.infra.domains.ActionTypeHolder;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.ocs.CancelDependency;
import mellano.oms.ocs.UpdateRendezvousParticipants;
import mellano.oms.ocs.UpdateRendezvousParticipantsHolder;
import mellano.oms.oshooks.OmHooks;
import java.util.Comparator;
import java.util.HashSet;

public abstract class DispAssociatedComponent extends Displayable implements BusinessObject,NonTransactional,OnCreate,ValidValuesCb
{
	public static final String atch$DispAssociatedComponent$NoTransaction = "yes";
	public static final String atch$DispAssociatedComponent$Propagate = "NoTransaction";
	public static final String atch$DispAssociatedComponent$PrimaryKey = "ObjName"; 
 
	//not persistent attributes

	public static boolean isSRDCheckRequired = true;

	/**
	 * Service shared with the owning activity. initDispAttributes stores it here, and it supplies
	 * the activity, the negotiated product, the dependencies manager for light constraints, and
	 * the bookkeeping of used products, removed and added items, and required-constraint keys.
	 */
	protected AssociatedProductsService m_associateProductService;

	public static final String atch$EXISTING_PRODUCTs$ElementType = "mellano.oms.osact.foundation.DispApProduct";

	/**
	 * The flag is static, so every instance in the JVM shares it. When it is false,
	 * isCreateConstraintPermitted skips its service-required-date comparison and succeeds at once.
	 */
	public static boolean getisSRDCheckRequired()
	{
		return isSRDCheckRequired;
	}
	public static void setisSRDCheckRequired(boolean newval)
	{
		isSRDCheckRequired = newval;
	}

	/**
	 * Per-customer cache of existing product rows, keyed by customer id. initDispAttributes
	 * installs an empty HashMap. getExistingProducts and getExistingProductsOfOtherCustomer only
	 * read it here, and both treat a missing key as an empty list.
	 */
	public abstract Map<String,List<DispApProduct>> getcachedResults();
	public abstract void setcachedResults(Map<String,List<DispApProduct>> cachedResults);

	/**
	 * Looks the entity up through the data manager by primary key; the class's PrimaryKey metadata
	 * names ObjName as that key. create below is the matching factory for a new key.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispAssociatedComponent.class, pk);
	}

	/**
	 * Set by checkPrerequisite when a new product from the negotiated product's own offer, under
	 * another root relation, was found. It gates the auto-selection of an option in
	 * getSelectedOptionValidValues and the reshuffling of existing products in
	 * setIsChildRequiredVal.
	 */
	public abstract boolean gethasTodoSort();
	public abstract void sethasTodoSort(boolean hasTodoSort);

	/**
	 * Set by checkPrerequisite and doSortforInOfferProducts from the prerequisite's relation, not
	 * from this component's relation. getSelectedOptionValidValues uses it to auto-select the
	 * first valid value (false) or the second (true).
	 */
	public abstract boolean getisMandatory();
	public abstract void setisMandatory(boolean isMandatory);

	/**
	 * Creates a new persisted instance under the given key through the data manager; onCreate then
	 * resets the working flags.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(DispAssociatedComponent.class, pk);
	}

	/**
	 * Runs when the data manager creates the entity. It resets the working flags so that a reused
	 * class does not carry old state: no prerequisite, no previous item, counters at zero, and UO
	 * offered by default through doAddUO.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		sethasPrerequisit(false);
		sethasNewProdPrerequisit(false);
		setm_previousAssociated(null);
		setdoAddUO(true);
		setcurrentCount(0);
		setcurrentSuspendCount(0);
		setisRestoreInd(false);
		setisRefinment(false);
	}

	/**
	 * Activity that owns this component, taken from the service in initDispAttributes. Its
	 * isApplyPressed and isInRedoMode flags steer checkDispData, createAndAddCurrentDisp and the
	 * handle methods.
	 */
	protected abstract ProductDependenciesActivity getACTIVITY();
	protected abstract void setACTIVITY(ProductDependenciesActivity activity);

	public AssociatedProductsService getAssociateProductService()
	{
		return m_associateProductService;
	}

	public void setAssociateProductService(AssociatedProductsService val)
	{
		m_associateProductService = val;
	}

	/**
	 * Existing products of this component's own customer that a child may still pick with option
	 * UE. A product leaves this set when a child selects it in setIsChildRequiredVal and returns
	 * when the child is freed, so two children do not offer the same product.
	 * getAnyExistingProducts, getExistingProducts and checkPrerequisite rebuild it.
	 */
	protected abstract ListSet getEXISTING_PRODUCTs();
	protected abstract void setEXISTING_PRODUCTs(ListSet EXISTING_PRODUCTs);
	protected abstract DispApProduct setEXISTING_PRODUCTs(int index, DispApProduct val);
	protected abstract boolean addEXISTING_PRODUCTs(DispApProduct newItem);
	protected abstract boolean removeEXISTING_PRODUCTs(DispApProduct newItem);

	/**
	 * Offer rows that may be chosen with option PN. getNewProducts computes and caches them until
	 * initDispAttributes marks the attribute undetermined again, and checkPrerequisite may cut the
	 * set down to the prerequisite offer or clear it.
	 */
	protected abstract ListSet getNEW_PRODUCTs();
	protected abstract void setNEW_PRODUCTs(ListSet NEW_PRODUCTs);
	protected abstract boolean addNEW_PRODUCTs(DispOfferProduct newItem);

	/**
	 * Row for the product now linked through the catalog relation, the subordinate's main item.
	 * For a parent, getCurrent resolves it lazily; for a child, createAndAddCurrentDisp sets it,
	 * and it serves as the UC selection. CURRENT_ASSOCIATION holds the association behind it.
	 */
	protected abstract DispApProduct getCURRENT_ASSOCIATED();
	protected abstract void setCURRENT_ASSOCIATED(DispApProduct val);
	protected abstract ApAssociation getCURRENT_ASSOCIATION();
	protected abstract void setCURRENT_ASSOCIATION(ApAssociation val);
	
	/**
	 * Association that this round's check or handle step created or re-pointed. handleProduct
	 * reports its subordinate as an added item, and handleUseExistingOrOther uses its APId for the
	 * light constraint.
	 */
	protected abstract ApAssociation getNEW_ASSOCIATION();
	protected abstract void setNEW_ASSOCIATION(ApAssociation val);

	/**
	 * Catalog relation this component stands for. Its child is the component definition to
	 * associate, and its minimum, default and maximum quantities and its mandatory flag seed the
	 * quantity fields and the required state.
	 */
	protected abstract Relation getCATALOG_RELATION();
	protected abstract void setCATALOG_RELATION(Relation val);
	/**
	 * 	DESCRIPTION:
	 *				This attribute is FOR INTERNAL USE/MECHANISM only
	 *
	 */
	protected abstract ApItem getPRODUCT();
	protected abstract void setPRODUCT(ApItem val);
	
	/**
	 * Item on which associations of CATALOG_RELATION are read and created. PRODUCT, in contrast,
	 * is the negotiated product whose order action, owner and dates drive the checks.
	 */
	protected abstract ApItem getPARENT_COMPONENT();
	protected abstract void setPARENT_COMPONENT(ApItem val);

	/**
	 * Display names taken from the default names of the relation's parent and child in
	 * initDispAttributes.
	 */
	public abstract String getcomponent();
	public abstract void setcomponent(String newvalue);
	public abstract String getassociatedComponent();
	public abstract void setassociatedComponent(String newvalue);

	public abstract DynServiceTypeTP.DynServiceType getserviceType();
	public abstract void setserviceType(DynServiceTypeTP.DynServiceType newvalue);

	/**
	 * For a parent, whether the relation is to be filled at all; for a child, isRequired combines
	 * it with isChildRequired. initDispAttributes sets it true for a mandatory relation, and
	 * otherwise true only when a current product exists.
	 */
	public abstract boolean getrequired();
	public abstract void setrequired(boolean newvalue);

	/**
	 * UC selects CURRENT_ASSOCIATED, UE selects from EXISTING_PRODUCTs, UO selects from
	 * OTHER_EXISTING_PRODUCTs, and PN selects an offer row from NEW_PRODUCTs. setSelectedOptionVal
	 * keeps the code string in step, and the default option mirrors the auto-selected or UO
	 * choice.
	 */
	public abstract DynSelectedOptionTP.DynSelectedOption getselectedOption();
	public abstract void setselectedOption(DynSelectedOptionTP.DynSelectedOption newvalue);
	public abstract DynSelectedOptionTP.DynSelectedOption getdefaultOption();
	public abstract void setdefaultOption(DynSelectedOptionTP.DynSelectedOption newvalue);

	public abstract String getselectedOptionCode();
	public abstract void setselectedOptionCode(String newvalue);
	public abstract String getdefaultOptionCode();
	public abstract void setdefaultOptionCode(String newvalue);

	/**
	 * Number of instances this row stands for. It is 1 for a kept or existing product, and
	 * connected products times offer quantity for an offer. Under PN it is also the number of
	 * fictitious items checkDispData creates.
	 */
	public abstract int getrequiredQuantity();
	public abstract void setrequiredQuantity(int newvalue);

	public abstract String getproductDescription();
	public abstract void setproductDescription(String newvalue);
	/**
	 * MAN when the relation is mandatory, otherwise OPT. setSelectedOptionsByObjects clears
	 * required only for OPT, and checkAndPrepareICSSelection selects a single existing product for
	 * MAN.
	 */
	public abstract RequiredTP.Required getrequiredInd(); 
	public abstract void setrequiredInd(RequiredTP.Required newvalue);

	/**
	 * Only one of the two selections is read at a time, chosen by selectedOption: PN uses
	 * SELECTED_NEW_PRODUCT, while UE and UO use SELECTED_EXIST_PRODUCT. clearSelectedProduct nulls
	 * the one for the current option.
	 */
	protected abstract DispOfferProduct getSELECTED_NEW_PRODUCT();
	protected abstract void setSELECTED_NEW_PRODUCT(DispOfferProduct val);

	protected abstract DispApProduct getSELECTED_EXIST_PRODUCT();
	protected abstract void setSELECTED_EXIST_PRODUCT(DispApProduct val);

	/**
	 * Copied from the relation by initDispAttributes. getNextFreeChild stops creating children
	 * when currentCount equals maximumQuantity, and requiredNotSelected reports counts outside the
	 * range.
	 */
	public abstract int getminimumQuantity();
	public abstract void setminimumQuantity(int newvalue);
	public abstract int getmaximumQuantity();
	public abstract void setmaximumQuantity(int newvalue);

	protected abstract String getotherCustomerName();
	protected abstract void setotherCustomerName(String newvalue);

	/**
	 * Proxy of the customer chosen for option UO. setOtherCustomerVal fills it together with
	 * m_otherCustomerId and otherCustomerName; getNewProducts skips its cache while it is set.
	 */
	protected abstract ApCustomerProxy getotherCustomer();
	protected abstract void setotherCustomer(ApCustomerProxy newvalue);

	/**
	 * Filled by handleProvideNew, one association per provided item. Once it is non-empty, every
	 * further item gets a fresh association, and its first entry becomes NEW_ASSOCIATION.
	 */
	protected abstract ListSet getCURRENT_ASSOCIATIONs();
	protected abstract void setCURRENT_ASSOCIATIONs(ListSet newvalue);
	protected abstract boolean addCURRENT_ASSOCIATIONs(ApAssociation newItem);

	/**
	 * Set by checkPrerequisite when existing products were arranged for a prerequisite, and
	 * cleared by onCreate and by choosing UO in setSelectedOptionVal. When true,
	 * checkAndPrepareICSSelection auto-selects existing products.
	 */
	protected abstract boolean gethasPrerequisit();
	protected abstract void sethasPrerequisit(boolean newvalue);	
	
	// hasNewProdPrerequisit - means that new associated product has subscription prerequisit
	protected abstract boolean gethasNewProdPrerequisit();
	/**
	 * getNewProducts resets this to false before computing, and only checkPrerequisite sets it
	 * true; it decides whether checkAndPrepareICSSelection auto-selects the first new offer.
	 */
	protected abstract void sethasNewProdPrerequisit(boolean newvalue);

	/**
	 * Subordinate item that was linked before this round's change. checkDispData records it,
	 * handleKnownCurrent and handleProvideNew use it to restore or cancel the old link, and
	 * handleProduct clears it after a successful dispatch.
	 */
	protected abstract ApItem getm_previousAssociated();
	protected abstract void setm_previousAssociated(ApItem newvalue);
	
	/**
	 * When false, getSelectedOptionValidValues leaves UO out of the offered options. onCreate sets
	 * it true, and checkPrerequisite sets it false for a mandatory prerequisite.
	 */
	protected abstract boolean getdoAddUO();
	protected abstract void setdoAddUO(boolean newvalue);
	
	/**
	 * Fictitious items (state FI), created with their associations by checkDispData under PN, one
	 * pair per required instance, and removed by deleteFictitiousItem and
	 * deleteFictitiousAssociation. fictitiousExistingItem and its association hold the single
	 * clone used when an existing item starts after the product.
	 */
	public abstract ListSet getfictitiousItem();

		/**
		 * Attribute handles passed to isDetermined, setUndetermined and setField, so that a
		 * computed empty value can be told apart from one not yet computed.
		 */
		protected static final mellano.epi.reflect.Attribute _EXISTING_PRODUCTs  =
			Attribute.requireAttribute(DispAssociatedComponent.class, "EXISTING_PRODUCTs");
	public static final String atch$NEW_PRODUCTs$ElementType = "mellano.oms.osact.foundation.DispOfferProduct";
	protected static final Attribute _NEW_PRODUCTs = Attribute.requireAttribute(DispAssociatedComponent.class, "NEW_PRODUCTs");
	protected static final Attribute _CURRENT_ASSOCIATED = Attribute.requireAttribute(DispAssociatedComponent.class,"CURRENT_ASSOCIATED");
	
	protected static final mellano.epi.reflect.Attribute _CURRENT_ASSOCIATION =
			Attribute.requireAttribute(DispAssociatedComponent.class, "CURRENT_ASSOCIATION");

	/**   
	 * DESCRIPTION: 
	 *				The ApAssociation Item that should be removed from the UO
	 */
	protected ApAssociation REMOVED_ASSOCIATION;

	public static final mellano.epi.reflect.Attribute _required =
			Utils.requireAttribute(DispAssociatedComponent.class, "required");

	public static final mellano.epi.reflect.Attribute _selectedOption =
			Utils.requireAttribute(DispAssociatedComponent.class, "selectedOption");
	/**
	 * Last UE or UO row returned by getSelectedProduct. handleUnselectedDisp uses it to remove the
	 * association and extra constraint of a product the user deselected, then clears it.
	 */
	protected DispApProduct lastSavedExistProduct;

	public static final mellano.epi.reflect.Attribute _otherCustomerName =
			Utils.requireAttribute(DispAssociatedComponent.class, "otherCustomerName");
	public static final String atch$CURRENT_ASSOCIATIONs$ElementType = "mellano.oms.apcore.ApAssociation";

	public static final mellano.epi.reflect.Attribute _m_previousAssociated =
			Utils.requireAttribute(DispAssociatedComponent.class, "m_previousAssociated");
	public static final String atch$m_validValues$ElementType = "mellano.oms.infra.Validvalue";
	public static final String atch$SELECTED_CHILDS$ElementType = "mellano.oms.osact.foundation.DispAssociatedComponent";
	public static final String atch$FREE_CHILDS$ElementType = "mellano.oms.osact.foundation.DispAssociatedComponent";
	public static final String atch$allCurrentAssociations$ElementType = "mellano.oms.apcore.ApVersion";
	public static final String atch$OTHER_EXISTING_PRODUCTs$ElementType = "mellano.oms.osact.foundation.DispApProduct";

	/**
	 * The Val wrappers turn any exception from the abstract accessor into a pushed IlMessage and a
	 * harmless default (an empty set, false or null), so callers get a value rather than an
	 * exception.
	 */
	public ListSet getfictitiousItemVal()
	{
		try {
			return getfictitiousItem();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	public abstract void setfictitiousItem(ListSet newvalue);
	public abstract boolean addfictitiousItem(ApItem newItem);

	/**
	 * A null item is refused with false before the abstract add runs; otherwise the result is the
	 * add's own. checkDispData relies on this when it adds the current association, which may be
	 * null.
	 */
	public boolean addfictitiousItemVal(ApItem val)
	{
		try {
			if (val == null) {
				return false;
			}
			return addfictitiousItem(val);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public abstract ListSet getfictitiousAssociation();

	/**
	 * Same wrapper pattern for the fictitious associations; an exception yields the shared empty
	 * set.
	 */
	public ListSet getfictitiousAssociationVal()
	{
		try {
			return getfictitiousAssociation();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	public abstract void setfictitiousAssociation(ListSet newvalue);
	public abstract boolean addfictitiousAssociation(ApVersion newItem);

	/**
	 * Null is refused with false, so checkDispData can pass a possibly absent current association
	 * and test the result to learn whether anything was added.
	 */
	public boolean addfictitiousAssociationVal(ApVersion val)
	{
		try {
			if (val == null) {
				return false;
			}
			return addfictitiousAssociation(val);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public abstract ApItem getfictitiousExistingItem();
	public abstract void setfictitiousExistingItem(ApItem newvalue);

	public abstract ApVersion getfictitiousExistingAssociation();
	public abstract void setfictitiousExistingAssociation(ApVersion newvalue);

	public abstract String getserviceId();
	public abstract void setserviceId(String newvalue);

	/**
	 * Cache of the options computed by getSelectedOptionValidValues; a non-empty value is returned
	 * without recomputing.
	 */
	protected abstract ListSet getm_validValues();
	protected abstract void setm_validValues(ListSet newvalue);

	/**
	 * TRUE for the instance built by initDispAttributes and FALSE for children from
	 * getNextFreeChild. A null value is treated as a parent by setSelectedOptionVal and as a child
	 * by isRequired and getCurrent.
	 */
	public abstract Boolean getisParent();
	public abstract void setisParent(Boolean newvalue);

	/**
	 * Children of a parent that carry a choice. setIsChildRequiredVal(true) moves a child here
	 * from FREE_CHILDS, and false moves it back.
	 */
	public abstract ListSet getSELECTED_CHILDS();
	public abstract void setSELECTED_CHILDS(ListSet newvalue);
	public abstract boolean addSELECTED_CHILDS(DispAssociatedComponent newItem);
	public abstract boolean removeSELECTED_CHILDS(DispAssociatedComponent item);

	public abstract ListSet getFREE_CHILDS();
	public abstract void setFREE_CHILDS(ListSet newvalue);
	public abstract boolean addFREE_CHILDS(DispAssociatedComponent newItem);
	public abstract boolean removeFREE_CHILDS(DispAssociatedComponent item);

	/**
	 * Child-level half of isRequired; setIsChildRequiredVal writes it last, after the sets and
	 * product lists are updated.
	 */
	public abstract boolean getisChildRequired();
	public abstract void setisChildRequired(boolean newvalue);

	public abstract int getselectedQuantity();
	public abstract void setselectedQuantity(int newvalue);

	/**
	 * Number of products counted against the relation's quantities. setSelectedOptionsByObjects
	 * and getRestoredCurrentList recompute it, and currentSuspendCount is subtracted from it in
	 * checkDispData's mandatory override.
	 */
	public abstract int getcurrentCount();
	public abstract void setcurrentCount(int newvalue);

	public abstract int getcurrentSuspendCount();
	public abstract void setcurrentSuspendCount(int newvalue);

	/**
	 * Parent instance of a child; it is null for the parent itself, so setIsChildRequiredVal fails
	 * with message 596 when called on a parent.
	 */
	public abstract DispAssociatedComponent getparentDisp();
	public abstract void setparentDisp(DispAssociatedComponent parentDisp);	

	public abstract ListSet getallCurrentAssociations();
	public abstract void setallCurrentAssociations(ListSet newvalue);

	/**
	 * ListObj holders for the rows chosen per kind: current products (UC), existing products (UE,
	 * UO) and offers (PN). initDispAttributes gets each from ListObj.getListObj, and selected rows
	 * point back to them through setHOLDING_SET.
	 */
	public abstract ListObj getSELECTED_CURRENT_PRODUCTS();
	public abstract void setSELECTED_CURRENT_PRODUCTS(ListObj newvalue);

	public abstract ListObj getSELECTED_EXIST_PRODUCTS();
	public abstract void setSELECTED_EXIST_PRODUCTS(ListObj newvalue);

	public abstract ListObj getSELECTED_OFFERS();
	public abstract void setSELECTED_OFFERS(ListObj newvalue);

	/**
	 * Existing products of the other customer for option UO, cached together with
	 * m_otherCustomerId so that a different customer id forces recomputation.
	 */
	protected abstract ListSet getOTHER_EXISTING_PRODUCTs();
	protected abstract void setOTHER_EXISTING_PRODUCTs(ListSet newvalue);

	/**
	 * Lazily resolved customer id of the negotiated product's owner; getCustomerId fills it on
	 * first use.
	 */
	protected abstract String getm_customerId();
	protected abstract void setm_customerId(String newvalue);

	protected abstract String getm_otherCustomerId();
	protected abstract void setm_otherCustomerId(String newvalue);
	
	protected static final mellano.epi.reflect.Attribute _OTHER_EXISTING_PRODUCTs =
			Attribute.requireAttribute(DispAssociatedComponent.class, "OTHER_EXISTING_PRODUCTs");

	/**
	 * Class used by getNextFreeChild to instantiate children through Factory.createEntity, so
	 * children share the configured subclass. The field is static, so setm_className changes it
	 * for every instance.
	 */
	private static String m_className = "mellano.oms.osact.foundation.DispAssociatedComponent";

	public static String getm_className()
	{
		return m_className;
	}

	public static void setm_className(String clsName)
	{
		m_className = clsName;
	}

	public abstract boolean getisRestoreInd();
	public abstract void setisRestoreInd(boolean newvalue);

	/**
	 * Static list of the field names shown for each row, shared by every instance;
	 * getDisplayedFields copies it and appends getCustomFields.
	 */
	public static List dispAtrs = new TypedList(String.class);

	public static List getdispAtrs()
	{
		return dispAtrs;
	}

	/**
	 * Builds a new TypedList and copies the given names into it, so later changes to the caller's
	 * list are not seen; each element must be a String.
	 */
	public static void setdispAtrs(List items)
	{
		dispAtrs = new TypedList(String.class);
		dispAtrs.addAll(items);
	}

	/**
	 * Set by getAllCurrentProducts and getCurrent when no active association existed and the
	 * current products came from suitable associations instead. handleUseCurrent then re-creates
	 * the association for a required row.
	 */
	protected abstract boolean getisRefinment();
	protected abstract void setisRefinment(boolean newvalue);

	/**
	 * Last value computed by getMaxDueDateVal, used by doSortDispList.
	 */
	protected abstract Date getmaxDueDate();
	protected abstract void setmaxDueDate(Date newvalue);

	protected static final Attribute _maxDueDate = Attribute.requireAttribute(DispAssociatedComponent.class, "maxDueDate");
	public static final String atch$getRestoredCurrentList$Signature = "mellano.oms.infra.ErrorCode getRestoredCurrentList( java.lang.String[])";
	public static final String atch$setSelectedOptions$Signature = "mellano.oms.infra.ErrorCode setSelectedOptions( mellano.oms.infra.domains.dynamic.DynSelectedOptionTP$DynSelectedOption, int, java.lang.String[], java.lang.String, java.lang.String[], java.lang.String[], java.lang.String[])";
	public static final String atch$unselectChildDisp$Signature = "mellano.oms.infra.ErrorCode unselectChildDisp( java.lang.String, java.lang.String[], java.lang.String[])";
	public static final String atch$getExistingProductsOfOtherCustomer$Signature = "mellano.oms.osact.foundation.DispApProduct[] getExistingProductsOfOtherCustomer( java.lang.String)";
	public static final String atch$getExistingProducts$Signature = "mellano.oms.osact.foundation.DispApProduct[] getExistingProducts( )";
	public static final String atch$getNewProducts$Signature = "mellano.oms.osact.foundation.DispOfferProduct[] getNewProducts( )";
	public static final String atch$getSelectedOptionValidValues$Signature = "boolean getSelectedOptionValidValues( mellano.oms.infra.Validvalue[], java.lang.String)";

	private boolean selectedOptionValidValuesMustBeEmpty;

	/**
	 * Returns the static child class name, the same value as getm_className.
	 */
	public static String getDispAssocClasName()
	{
		try {
			return m_className;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Wrapper that turns an exception from the abstract getter into a pushed message and null.
	 */
	public ProductDependenciesActivity getACTIVITYVal()
	{
		try {
			return getACTIVITY();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Puts every child that had a current product back on option UC and rebuilds the display
	 * strings of those products. Selected children without a current product are freed, selected
	 * children switched away from UC are reverted, and free children with a current product are
	 * reselected. For example, two free children with current products plus one UE child that had
	 * one give three rows and a currentCount of 3.
	 */
	public ErrorCode getRestoredCurrentList(ListHolder oSelectedProducts)
	{
		try {
			// The caller's list is replaced by a protectable copy before any change; on success it
			// is either overwritten with the rebuilt strings or cleared.
			oSelectedProducts.value = new ProtectableList(oSelectedProducts.value);
			List displayFieldsNames = new TypedList(String.class);
			Iterator selectedItr = getSELECTED_CHILDS().iterator();
			while (selectedItr.hasNext()) {
				DispAssociatedComponent selectedChild = (DispAssociatedComponent) selectedItr.next();
				// A selected child with no current product has nothing to restore, so it is moved
				// back to FREE_CHILDS.
				if (selectedChild.getCURRENT_ASSOCIATED() == null) {
					selectedChild.setIsChildRequiredVal(false);
					continue;
				}
				// A child still on UC is already counted in SELECTED_CURRENT_PRODUCTS; only a
				// child switched to another option has its selection cleared and its current
				// product added again.
				if (selectedChild.getselectedOption() != DynSelectedOptionTP.UC) {
					// this child was selected
					selectedChild.clearSelectedProduct();
					selectedChild.setSelectedOptionVal(DynSelectedOptionTP.UC);
					getSELECTED_CURRENT_PRODUCTS().addprodList(selectedChild.getCURRENT_ASSOCIATED());
				}
			}
			// A free child that still has a current product was deselected earlier; here it is
			// reselected on UC and marked required, which moves it into SELECTED_CHILDS.
			Iterator freeItr = getFREE_CHILDS().iterator();
			while (freeItr.hasNext()) {
				DispAssociatedComponent freeChild = (DispAssociatedComponent) freeItr.next();
				if (freeChild.getCURRENT_ASSOCIATED() != null) {
					freeChild.clearSelectedProduct();
					freeChild.setSelectedOptionVal(DynSelectedOptionTP.UC);
					freeChild.setIsChildRequiredVal(true);
					// The row is linked to freeChild itself, so the quantity read and raised next
					// is the one on RELATED_DISPASSOCIATED, which was just set to freeChild; a
					// child created with quantity 0 goes to 1.
					freeChild.getCURRENT_ASSOCIATED().setRELATED_DISPASSOCIATED(freeChild);
					int requiredQuantity = freeChild.getCURRENT_ASSOCIATED().getRELATED_DISPASSOCIATED().getrequiredQuantity();
					requiredQuantity++;
					freeChild.getCURRENT_ASSOCIATED().getRELATED_DISPASSOCIATED().setrequiredQuantity(requiredQuantity);
					getSELECTED_CURRENT_PRODUCTS().addprodList(freeChild.getCURRENT_ASSOCIATED());
				}
			}
			// The field names of the first row are used for all rows when they are turned into
			// strings, so every row is assumed to show the same fields.
			if (!getSELECTED_CURRENT_PRODUCTS().getprodList().isEmpty()) {
				displayFieldsNames = new ProtectableList(((DispApProduct) getSELECTED_CURRENT_PRODUCTS().getprodList().get(0)).getDisplayedFields());
				oSelectedProducts.value = new ProtectableList(Guiservices.ObjArrayToStrArray(getSELECTED_CURRENT_PRODUCTS().getprodList(), displayFieldsNames));
				setcurrentCount(getSELECTED_CURRENT_PRODUCTS().getprodList().size());
			} else {
				setcurrentCount(0);
				oSelectedProducts.value.clear();
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Returns a child to hold one selection. The last entry of FREE_CHILDS is reused when there is
	 * one; otherwise a new child of class m_className is created, unless currentCount already
	 * equals maximumQuantity, in which case message 764 is pushed and null returned. The child
	 * stays in FREE_CHILDS until setIsChildRequiredVal(true) is called on it.
	 */
	public DispAssociatedComponent getNextFreeChild()
	{
		try {
			int childInd = 0;
			DispAssociatedComponent newChild = null;
			ErrorCode retStatus = null;
			if (!getFREE_CHILDS().isEmpty()) {
				// prefer an existing free child to creating a new one
				childInd = getFREE_CHILDS().size() - 1;
				return (DispAssociatedComponent) getFREE_CHILDS().get(childInd);
			}
			// Only equality with maximumQuantity stops creation here; for example, with a maximum
			// of 2 and a count of 2 no new child is made.
			if (getcurrentCount() == getmaximumQuantity()) {
				IlMessage msg = new IlMessage(764);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			}
			// Factory.createEntity fills the holder; a non-success code pushes message 760 and
			// yields null.
			IlEntityHolder newChildH = new IlEntityHolder(newChild);
			retStatus = Factory.createEntity(m_className, newChildH);
			newChild = (DispAssociatedComponent) newChildH.value;
			if (retStatus != ErrorCode.successCN) {
				IlMessage msg = new IlMessage(760);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			}
			// Uti.copyMem is called with the new child and this parent, and the next lines then
			// reset what must differ for a child: it is not a parent, it points back here, and it
			// starts with no current or selected product and a quantity of 0.
			Uti.copyMem(newChild, this);
			newChild.setisParent(Boolean.FALSE);
			newChild.setparentDisp(this);
			newChild.cleanChangeableAtributes();
			newChild.setrequiredQuantity(0);
			// The child is registered only as free. Until it is marked required, a further call
			// returns this same child again.
			addFREE_CHILDS(newChild);
			return newChild;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Resolves the display names through getSelectedDisps and delegates to
	 * setSelectedOptionsByObjects. An unknown name makes getSelectedDisps return an empty list.
	 */
	public ErrorCode setSelectedOptions(DynSelectedOptionTP.DynSelectedOption iSelectedOption, int iQuantity,
			List iSelectedDispNames, String iOtherCustomer, ListHolder oDispErrors, ListHolder oSelectedOffers,
			ListHolder oSelectedProducts)
	{
		try {
			List selectedDisps = getSelectedDisps(iSelectedDispNames);
			return setSelectedOptionsByObjects(iSelectedOption, iQuantity, selectedDisps, iOtherCustomer, oDispErrors,
					oSelectedOffers, oSelectedProducts);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

/**
 * Foundation of the displayable wrappers of associated components used in the product dependencies activity.
 */
	/*
	 * selects the given displayables (products or offers) into the next free child components.
	 * @param iSelectedOption the selected option
	 * @param iQuantity the required quantity to select
	 * @param iSelectedDisps a List of the selected DispSelectable objects
	 * @param iOtherCustomer a String which contains the Customer ID of the other customer, or null
	 * @return ErrorCode whether the selection was successful
	 * */   
	public ErrorCode setSelectedOptionsByObjects(DynSelectedOptionTP.DynSelectedOption iSelectedOption, int iQuantity, List iSelectedDisps,  
			 String iOtherCustomer, ListHolder oDispErrors, ListHolder oSelectedOffers, ListHolder oSelectedProducts)
	{
	    // Fills one free child per requested unit with the given option and selected row, then
	    // recomputes currentCount. A null option skips the selection and only re-evaluates the
	    // required flag and the count, which is how unselectChildDisp refreshes the totals.
	    try
	    {
			DispAssociatedComponent child = null;
			List selectedDisps = new ArrayList();
			DispSelectable currDispSel = null;
			IlMessage msg = null;
			List allExistingDisp = new ArrayList();
			boolean isProduct = true;
			int loopQuantity = iQuantity;
			ErrorCode retStatus = null;
			int dispInd = 0;
			boolean doNext = false;
			// The count is reset and rebuilt at the end from current products, selected existing
			// products and selected offers, so repeated calls do not accumulate.
			setcurrentCount(0);
		
		//-- get all the current products. used for setting values to the others
			allExistingDisp = getAllCurrentProducts();
		
			if (iSelectedOption != null)
			{
					selectedDisps.addAll(iSelectedDisps);		
					// Every option other than PN selects DispApProduct rows; PN selects
					// DispOfferProduct offers, which take the offer branch further down.
					isProduct = (iSelectedOption != DynSelectedOptionTP.PN)? true : false; 
			//-- selected products
			//-- iterate over the number of required items to select	
					for (; dispInd < loopQuantity; dispInd++) 
					{
						//-- find the next free component. if none, return.
							child = getNextFreeChild();
							// Running out of children, either at the maximum quantity or on a
							// creation failure, stops the loop with message 763.
							if (child == null)
							{
								msg = new IlMessage(763);
								IlSession.getSession().getMessageStack().push(msg);
								return null;
							}
						//-- set the value to the impl
							doNext = false;
							// The option is set on the child before setSelectedProduct, because
							// setSelectedProduct branches on the child's selectedOption to decide
							// which field receives the row.
							retStatus = child.setSelectedOptionVal(iSelectedOption);
							if(retStatus != ErrorCode.successCN)
							{
								msg = new IlMessage(763);
								IlSession.getSession().getMessageStack().push(msg);
								return null;
							}
						//-- find the selected product
							if (isProduct)
							{
								// Row dispInd is taken for unit dispInd, so the selected list must
								// hold at least iQuantity rows.
								currDispSel = (DispSelectable)selectedDisps.get(dispInd);
								if(((DispApProduct)currDispSel).getisPartofCurrentOffer())
								{
									((DispApProduct)currDispSel).setIsSelectedInCurrentOffer(true);
								}
							}
							else
							{
								currDispSel = (DispSelectable)selectedDisps.get(dispInd);
							}
							// The row is linked to the child before setSelectedProduct runs, and
							// linked again after the bookkeeping below.
							currDispSel.setRELATED_DISPASSOCIATED(child);
						//-- perform the set method
							retStatus = child.setSelectedProduct(currDispSel);
							if(retStatus != ErrorCode.successCN)
							{
								return ErrorCode.errorCN;
							}
							
						//-- change what is relevant
							if (!isProduct)	
							{
								currDispSel.setHOLDING_SET(getSELECTED_OFFERS());
								DispOfferProduct dispOffer = (DispOfferProduct) currDispSel;
								
								// For example, if two connect relations of the offer's
								// ProvideNewProducts belong to this relation and the offer
								// quantity is 3, the child's requiredQuantity grows by 2 times 3,
								// which is 6.
								int connectedProductQty = calculateConnectedProductQty(dispOffer);
								child.setrequiredQuantity((child.getrequiredQuantity()) + connectedProductQty * dispOffer.getOfferQuantity());	
								getSELECTED_OFFERS().addofferList(dispOffer);
							}
							else
							{
								// For option UO the other customer is recorded both on the child
								// and on the row, so later reads of other-customer products use
								// that id.
								if(iOtherCustomer != null)
								{
								    child.setOtherCustomerVal(iOtherCustomer);
								    ((DispApProduct)currDispSel).setOtherCustomerIdVal(iOtherCustomer);
								}
								currDispSel.setHOLDING_SET(getSELECTED_EXIST_PRODUCTS());
								getSELECTED_EXIST_PRODUCTS().addprodList((DispApProduct)currDispSel);
								child.setrequiredQuantity(1);
								
							}
							currDispSel.setRELATED_DISPASSOCIATED(child);
							// Marking the child required moves it from FREE_CHILDS to
							// SELECTED_CHILDS, so the next iteration's getNextFreeChild returns a
							// different or new child instead of this one.
							child.setIsChildRequiredVal(true);
							doNext = true;
					}
					setrequired(true);
				}
			else if (getrequiredInd() == RequiredTP.OPT)
			{
				// With no option given, an optional relation whose parent has no selected children
				// is no longer required; a mandatory one keeps its flag.
				if (getSELECTED_CHILDS().isEmpty())
				{
					setrequired(false);
				}
			}
			
			// Any change of selection invalidates the service's earlier rule check.
			getAssociateProductService().setm_isRulesChecked(false);
		
			allExistingDisp.addAll(getSELECTED_EXIST_PRODUCTS().getprodList());
			int currentQuantity;
			// For example, one current product, two selected existing products and an offer
			// contributing 6 connected products give a currentCount of 1 + 2 + 6 = 9.
			if(!getSELECTED_OFFERS().getofferList().isEmpty())
			{
				currentQuantity = calculateConnectedProductQty();
				setcurrentCount(getcurrentCount() + currentQuantity);					
			}
		    
			if(!allExistingDisp.isEmpty())
			{
				setcurrentCount(getcurrentCount() + allExistingDisp.size());			
			}
			return ErrorCode.successCN;
	    }
	    catch (Exception e)
	    {
	       IlMessage msg = new IlMessage(3009, e, true );
	       IlSession.getSession().getMessageStack().push(msg);
	       return ErrorCode.errorCN;
	    }
	}
	

	/**
	 * Counts how many of the offer's new products attach through this component's relation. It
	 * queries offer relations that contain the relation's child for this customer, keeps only
	 * those whose parent is the offer's definition, and sums the connect-relation ids of each
	 * ProvideNewProduct whose root relation is among them. Unlike the no-argument overload, the
	 * product quantity is not applied.
	 */
	private int calculateConnectedProductQty(DispOfferProduct dispOffer)
	{
		int productQty = 0;
		Relation refRel = getCATALOG_RELATIONVal();
		PcCatalogItem childItem = refRel.getCHILDVal();
		ProductOfferDefinition pcOffer = dispOffer.getProductOfferDefinition();
		List childItemList = new ArrayList();
		childItemList.add(childItem.getcId());
		BrowserInput browserInput = BrowserInput.createObject();
		browserInput.setCustomerIdVal(getCustomerId());
		browserInput.setitemType(CatalogItemTypeTP.OF);
		browserInput.setContainingItemsVal(childItemList);
		// The browser input restricts the query to offers (type OF) that contain this relation's
		// child catalog item for the current customer.
		Set<Relation> relations = Queryagent.getRelevantRelationsByBrowserInput(browserInput, null,false);
		//check if the relation belongs to pcOffer
		Iterator iter = relations.iterator();
		// Relations of other offers are removed by identity comparison of the parent with the
		// offer definition.
		while (iter.hasNext())
		{
			Relation rel = (Relation)iter.next();
			if(rel.getPARENT() != pcOffer)
			{
				iter.remove();
			}
		}
		// For example, ProvideNewProducts with root relations r1 (2 connect ids) and r2 (1 id),
		// where only r1 survived the filter, give 2.
		for (ProvideNewProduct newProd : dispOffer.getProvideNewProducts())
		{
			if(relations.contains(newProd.getRootRelation()))
			{
				productQty += newProd.getConnectRelationIDs().size();
			}
		}
		return productQty;
	}
	
	/**
	 * Compares by identity, not equality; a missing SELECTED_OFFERS holder counts as not selected.
	 */
	public boolean offerIsAlreadySelected(DispOfferProduct iSelectedOffer)
	{
	    try
	    {
		    if(getSELECTED_OFFERS() == null)
			{
				return false;
			}
		    Iterator offerIterator = getSELECTED_OFFERS().getofferList().iterator();
		    while(offerIterator.hasNext())
		    {
		    	DispOfferProduct offer = (DispOfferProduct) offerIterator.next();
		    	if(offer == iSelectedOffer)
				{
					return true;
				}
		    }
			return false;
	    }
	    catch (Exception e)
	    {
	       IlMessage msg = new IlMessage(3009, e, true );
	       IlSession.getSession().getMessageStack().push(msg);
	       return false;
	    }
	}
	
	/**
	 * Hook that subclasses may override; returning true here lets handleUseExistingOrOther and
	 * createNewAssociatedItem copy addresses between the parent component and the associated item.
	 */
	public boolean copyAddressIsAllowed()
	{
		return true; 
	}
	
	/**
	 * Unselects the named row and then re-runs setSelectedOptions with a null option and no names,
	 * which only recomputes the required flag and currentCount; the quantity argument is not used
	 * on that path.
	 */
	public ErrorCode unselectChildDisp(String iUnselectedDispName, ListHolder oSelectedOffers, ListHolder oSelectedProducts)
	{
	    try
	    {
		    DispSelectable removedDisp = null;
			List errList = new TypedList(String.class);
			ErrorCode retStat = null;	
			
			// The row is looked up by its display name; an unselect that does not succeed pushes
			// message 381.
			removedDisp = DispSelectable.getDispByName(iUnselectedDispName);
			retStat = removedDisp.unselect();
			if(retStat != ErrorCode.successCN)
			{
			    IlMessage msg = new IlMessage(381);
			    IlSession.getSession().getMessageStack().push(msg);
			    return null;
			}
			
			ListHolder errListH = new ListHolder(errList);
			return setSelectedOptions(null, -2147483647, (List) new TypedList(String.class), null ,errListH, oSelectedOffers, oSelectedProducts);
	    }
	    catch (Exception e)
	    {
	       IlMessage msg = new IlMessage(3009, e, true );
	       IlSession.getSession().getMessageStack().push(msg);
	       return ErrorCode.errorCN;
	    }
	}
	
	/**
	 * Converts display names to selectable rows in order. The conversion is all-or-nothing: the
	 * first unknown name pushes message 381 and returns an empty list.
	 */
	public List getSelectedDisps(List iSelectedDispNames)
	{
	    try
	    {
		    List outDisps = new TypedList(DispSelectable.class);
		    String dn = null;
			DispSelectable disp = null;
			
			Iterator nameIterator = iSelectedDispNames.iterator();
			
			while(nameIterator.hasNext())
			{
				dn = (String) nameIterator.next();
				disp = DispSelectable.getDispByName(Utils.strCast(dn));
				if(disp == null)
				{
				    IlMessage msg = new IlMessage(381);
				    IlSession.getSession().getMessageStack().push(msg);
				    return Collections.EMPTY_LIST;
				}
				else
				{
					outDisps.add(disp);
				}
			}
			return outDisps;
	    }
	    catch (Exception e)
	    {
	       IlMessage msg = new IlMessage(3009, e, true );
	       IlSession.getSession().getMessageStack().push(msg);
	       return Collections.EMPTY_LIST;
	    }
	}
	
/*
 * finds all the current products to show in the drop down menu, including the current associated product
 * note: if no current associated product exists, try to find one from the suitable associations of the relation
 * @return ListSet containing the display objects which represent the current selected products
 * */
	public ListSet getAllCurrentProducts ()
	{ 
	    try
	    {
		    ListSet associations = new TypedListSet(ApVersion.class);
			ListSet retval = new TypedListSet(Object.class);
			ListObj listObj = getSELECTED_CURRENT_PRODUCTS();
			// Once prodList is determined, the stored rows are copied into a new set; callers may
			// add to the result without changing the stored list.
			if (listObj.isDetermined(ListObj._prodList))
			{
				retval.addAll(listObj.getprodList());
				return retval;
			}
			
		//-- depending on the product's start date, switch the context of the parent component
		//-- while reading the associations
			Date contextDate = null;
			Date currentDate = null;
			ApContext oldContext = null;
			DateHolder currentDateH = new DateHolder(currentDate);
			//-- get current date
				DateTime.getCurrentDate(currentDateH );
				currentDate = currentDateH.value;
			// When the negotiated product started before today, the parent is read in the context
			// of the product's provisioning date, or today if there is none; the old context is
			// saved and restored further down.
			if (DateTime.compare(getPRODUCTVal().getStartDateVal(), currentDate)<0)
			{
				if (getPRODUCTVal().getProvisioningDateVal() != null)
				{
					contextDate = getPRODUCTVal().getProvisioningDateVal();
				}
				else
				{
					contextDate =  currentDate;
				}
				oldContext = ApContext.getContext(getPARENT_COMPONENT());
				getPARENT_COMPONENT().setContext(null, contextDate, false);
			}
		//-- get associations by relation to from parent component
			associations = getPARENT_COMPONENT().getRelationInstances(getCATALOG_RELATION(), APStatusTP.AC);
			// For a provide that is part of a move, associations whose next version belongs to the
			// cease part of a move order action are dropped, so only associations that stay are
			// shown.
			if(OaNameGroup.getInstance().isProvidePartOfMoveOA(getPARENT_COMPONENT().getOrderActionVal().getOrderTypeNameVal()))
			{
				for (Iterator assocIterator = associations.iterator(); assocIterator.hasNext();)
		        {
		        	ApAssociation assoc = (ApAssociation)assocIterator.next();
					if(!assoc.isLastVersion() && assoc.getNextVersion().getOrderActionVal() != null && 
							OaNameGroup.getInstance().isCeasePartOfMoveOA(
									assoc.getNextVersion().getOrderActionVal().getOrderTypeNameVal()))
					{
						assocIterator.remove();
					}
				}
			}
			// Each association read under the temporary date, and the parent itself, are returned
			// to the saved context, so later reads use the context they had before.
			if(oldContext != null) 
			{
				oldContext.setFor(getPARENT_COMPONENT());
				Iterator itr = associations.iterator();
				while(itr.hasNext())
				{
					ApAssociation assoc = (ApAssociation) itr.next();
					oldContext.setFor(assoc); 
				}
			}
			// isRefinment is true only when the rows come from suitable associations, not from
			// active relation instances; children copy it and handleUseCurrent acts on it.
			setisRefinment(false);
		//-- if no association exist, try to get the suitable associations of the relation
			if (associations.isEmpty())
			{
				ListSet preRefinedSet = new TypedListSet(Relation.class);
				ListSet refinedSet = new TypedListSet(Relation.class);
				associations = new ProtectableListSet(getPARENT_COMPONENT().getSuitableAssociationsByRelation(getCATALOG_RELATION(), preRefinedSet, refinedSet, null));
				if(!associations.isEmpty())
				{
					//-- set isRefinment
					setisRefinment(true);
				}
			}
			// With no association at all, an empty product list is stored and the shared empty set
			// returned.
			if (associations.isEmpty())
			{
				getSELECTED_CURRENT_PRODUCTS().setprodList(Collections.EMPTY_LIST);
				return EpiCollections.EMPTY_LISTSET;
			}
			//-- set display objects to represent each relation
				setCURRENT_ASSOCIATIONVal((ApAssociation) associations.get(0));
				setallCurrentAssociations(associations);
				ApVersion iAssociation = null;
				// Any failed row aborts with message 381 and an empty result, leaving the rows
				// already added in the stored list.
				for (Iterator associationIterator = associations.iterator(); associationIterator.hasNext();)
				{
					iAssociation = (ApVersion) associationIterator.next(); 
					if(createAndAddCurrentDisp (iAssociation) == ErrorCode.successCN)
					{
						continue;
					}
					else
					{
					    IlMessage msg = new IlMessage(381);
					    IlSession.getSession().getMessageStack().push(msg);
					    return EpiCollections.EMPTY_LISTSET;
					}
				}
		//-- mark restoreInd with the value showing if there are existing products
			setisRestoreInd(!getSELECTED_CURRENT_PRODUCTS().getprodList().isEmpty());
			retval.clear();
			retval.addAll(listObj.getprodList());
			return retval;
	    }
	    catch (Exception e)
	    {
	       IlMessage msg = new IlMessage(3009, e, true );
	       IlSession.getSession().getMessageStack().push(msg);
	       return EpiCollections.EMPTY_LISTSET;
	    }
	}

	
	//*********************************************************************************
	//************************** PROTECTED **************************
	//*********************************************************************************
	 
	
	/*
	 * createAndAddCurrentDisp - creates a display object for the current relation and adds it to getSELECTED_CURRENT_PRODUCTS
	 * @param iAssociation the current ApAssociation
	 * @return ErrorCode whether the creation and addition was successful.
	 * */
	protected ErrorCode createAndAddCurrentDisp (ApVersion iAssociation)
	{
	    try
	    {
		    ApItem child = null;
			ApItem component = null;
			DispApProduct dispChild = null;
			String tmpDescription = null;
			PcruleName ruleName = null;
			ListSet allNotCompliantExpressions = new TypedListSet(PcExpression.class);
			PcExpression notCompliantExpression= null;
			
				ListSet dispExistingProducts = new TypedListSet(DispApProduct.class);
				boolean isFirst = true; 
				DispAssociatedComponent currentChild = null;
				DispApProduct dispFind = null;
			
			
			// The association's subordinate is the component; the row is built for that
			// component's main item.
			component = iAssociation.getSubordinateItem();
			child = component.getMainItem();
			if (child == null)
			{ 
				return ErrorCode.successCN;
			}
			// A non-main component counts only if it is active for the main item's item status;
			// otherwise no row is created.
			if (!component.isMain() && !component.isActiveStatus(child.getItemStatusVal())) 
			{
				return ErrorCode.successCN;
			}
			//-- create the new displayable
				dispChild = DispApProduct.createNewDispProduct(child, component , (PcComponentDefinition)getCATALOG_RELATION().getCHILDVal() , getClassNameOfDispApProduct() , (ApAssociation)iAssociation, getAssociateProductService());
				if (dispChild == null) return null;
			//-- check if product is available
				boolean available =  child.isActiveStatus(child.getFinalStatusVal());
				if (!available)
				{
					dispChild.setRELATED_DISPASSOCIATED(this);
					available = dispChild.checkProductAvailability(false,getPRODUCT());
					dispChild.setRELATED_DISPASSOCIATED(null);
				}
				if (!available) return ErrorCode.successCN;
				
		    //-- calculate the minus button of the displayable
		    calculateMinusButton(dispChild);
				
	
		// try to find if the product is already in the list of existing products
			ListSetHolder existingProductsHolder = new ListSetHolder(getEXISTING_PRODUCTs());
			// findDisp may replace the set held in the holder, so the holder's value is stored
			// back before the match is removed from the existing products.
			dispFind = DispApProduct.findDisp(dispChild, existingProductsHolder);
			setEXISTING_PRODUCTs(existingProductsHolder.value);
			if (dispFind != null)
			{
				removeEXISTING_PRODUCTs(dispFind);
			}
			//-- get an unused associated component and update its attributes
				currentChild = getNextFreeChild();
				// A free child already marked required would mean the sets are out of step, so
				// that case, like a missing child, pushes message 596.
				if (currentChild == null || currentChild.getisChildRequired())
				{
					IlMessage msg = new IlMessage(596);
					IlSession.getSession().getMessageStack().push(msg);
					return null;
				}
				// Marking the child required moves it into SELECTED_CHILDS before its fields are
				// filled, so the next association gets another child.
				currentChild.setIsChildRequiredVal(true);
				currentChild.setCURRENT_ASSOCIATEDVal(dispChild);
				currentChild.setCURRENT_ASSOCIATIONVal((ApAssociation)iAssociation);
				currentChild.setSelectedOptionVal(DynSelectedOptionTP.UC);
				currentChild.setrequiredQuantity(1);
				currentChild.setisRefinment(getisRefinment());
				// The row points to its child, not to the parent, and joins
				// SELECTED_CURRENT_PRODUCTS as its holding set on option UC.
				dispChild.setRELATED_DISPASSOCIATED(currentChild);
				dispChild.initOtherCustomer();
				dispChild.setHOLDING_SET(getSELECTED_CURRENT_PRODUCTS());
				dispChild.setSelectedOptionVal(ProdSelectOptionTP.UC);
				dispChild.setselected(true);
				
			//-- get all the not compliant expressions and the rule description
				allNotCompliantExpressions = new ProtectableListSet(iAssociation.getAllNotCompliantRulesVal());
			
			// Only the first non-compliant expression is reported; its rule name in the default
			// language supplies the description shown on the row, and a missing name or text
			// pushes message 381.
			if (iAssociation.getAllNotCompliantRulesVal() != null && !allNotCompliantExpressions.isEmpty()) 
				{
					notCompliantExpression = (PcExpression)allNotCompliantExpressions.get(0);
					ruleName = notCompliantExpression.getRuleNameOfDefaultLanguage ();
					if (ruleName == null)
					{
						IlMessage msg = new IlMessage(381);
						IlSession.getSession().getMessageStack().push(msg);
						return null;
					}
					tmpDescription = ruleName.getMessageTextVal();
					if (tmpDescription == null)
					{ 
						IlMessage msg = new IlMessage(381);
						IlSession.getSession().getMessageStack().push(msg);
						return null;
					}
					dispChild.setIsRuleNotCompliantVal(true);
					dispChild.setRuleDescriptionVal(tmpDescription);
				}
				if (isFirst)
				{
					isFirst = false;
					setCURRENT_ASSOCIATED(dispChild);
				}
			//-- call checkProductAvailability if the consumer did not press APPLY
				if (!getACTIVITY().isApplyPressed())
				{
					// Availability is checked again for every row while the user has not pressed
					// apply, so the row carries up-to-date availability data.
					dispChild.checkProductAvailability(false,getPRODUCT());
				}
				//-- add to holding set
					getSELECTED_CURRENT_PRODUCTS().addprodList(dispChild);
			// Success is also returned for the skipped cases above, so callers cannot tell a
			// skipped association from an added one.
			return ErrorCode.successCN;
	    }
	    catch (Exception e)
	    {
	       IlMessage msg = new IlMessage(3009, e, true );
	       IlSession.getSession().getMessageStack().push(msg);
	       return ErrorCode.errorCN;
	    }
	}

	/**
	 * Wrapper that turns an exception from the abstract setter into a pushed message.
	 */
	public void setCURRENT_ASSOCIATEDVal(DispApProduct iDispChild)
	{
	    try
	    {
			setCURRENT_ASSOCIATED(iDispChild);
	    }
	    catch (Exception e)
	    {
	       IlMessage msg = new IlMessage(3009, e, true );
	       IlSession.getSession().getMessageStack().push(msg);
	    }
	}

	public void setPRODUCTVal(ApItem iItem)
    {
		try
		{
		    setPRODUCT(iItem);
		}
	    catch (Exception e)
	    {
	       IlMessage msg = new IlMessage(3009, e, true );
	       IlSession.getSession().getMessageStack().push(msg);
	    }
    }

	
	/**
	 * Wrapper returning null after pushing a message when the abstract getter throws.
	 */
	public ApItem getPRODUCTVal()
    {
		try
		{
		
		    return getPRODUCT();
	    }
	    catch (Exception e)
	    {
	       IlMessage msg = new IlMessage(3009, e, true );
	       IlSession.getSession().getMessageStack().push(msg);
	       return null;
	    }
    }

	/**
	 * Called by setIsChildRequiredVal when a child selects or releases an existing product that
	 * belongs to the negotiated product's own offer. Selecting marks the product as chosen in the
	 * current offer; releasing it, when a sort is pending, unselects it and moves it to the front
	 * of the parent's EXISTING_PRODUCTs.
	 */
	private void setNextSelectedInOtherAssociateComponents(boolean iIsRequired)
	{
		ListSet tmpProductSet = new TypedListSet(DispApProduct.class);
		// On selection, nothing happens unless the chosen product is part of the current offer.
		if(iIsRequired) 
		{
			if(!getSELECTED_EXIST_PRODUCT().getisPartofCurrentOffer())
			{
				return;
			}
			getSELECTED_EXIST_PRODUCT().setIsSelectedInCurrentOffer(true);
					ErrorCode retStatus = null;
				ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
				ListSet assocList = new TypedListSet(DispAssociatedComponent.class);
				// The service returns every associated component of the activity; the parent of
				// this child is skipped.
				assocList.addAll(getAssociateProductService().getAssociatedComponents (retStatusH));
				
			ListSet dispExistings = new TypedListSet(DispApProduct.class);
				
			//-- change the 'selected' From getSELECTED_EXIST_PRODUCT to the next in the list
				for(int i=0;i<assocList.size();i++)
				{
					if(!assocList.get(i).equals(getparentDisp()))
					{
						DispAssociatedComponent tmpDispAssoc = (DispAssociatedComponent)assocList.get(i);
						
					// pass on the list and find the next dispApProduct with the same APID as
					// getSELECTED_EXIST_PRODUCT() assuming that the previous one is already unselected.
						for(int j=0;j<dispExistings.size();j++)
						{
							DispApProduct tempApProd = (DispApProduct)dispExistings.get(j);
								if(tempApProd.getAPIdVal().equals(getSELECTED_EXIST_PRODUCT().getAPIdVal()) && tempApProd.getselected())
								{
									tempApProd.setIsSelectedInCurrentOffer(true);
									tempApProd.setselected(false);
									if(tmpDispAssoc.getSELECTED_EXIST_PRODUCT() == null || tmpDispAssoc.getSELECTED_EXIST_PRODUCT().getAPIdVal().equals(getSELECTED_EXIST_PRODUCT().getAPIdVal()))
									{
										if(j+1 < dispExistings.size())
										{
											((DispApProduct)dispExistings.get(j+1)).setselected(true);
											tmpDispAssoc.setSELECTED_EXIST_PRODUCT((DispApProduct)dispExistings.get(j+1));
										}
									}
									tmpDispAssoc.setEXISTING_PRODUCTs(dispExistings);
									break;
								}
						}
					}			
				}
				
			}
			else
			{
				//-- only when a sort is pending
				if(gethasTodoSort())
				{
				
					// check if the getSELECTED_EXIST_PRODUCT is in the current offer's selected products
						if(!getSELECTED_EXIST_PRODUCT().getIsSelectedInCurrentOffer()) return;
					// unselect
						getSELECTED_EXIST_PRODUCT().setselected(false);
						// On release, the row was put back into the parent's list by the caller,
						// so removing it and inserting it at index 0 moves it to the front rather
						// than duplicating it.
						getSELECTED_EXIST_PRODUCT().setIsSelectedInCurrentOffer(false);
					// pull-up this product to the start of the list
						tmpProductSet.addAll(getparentDisp().getEXISTING_PRODUCTs());
						// For example, with a parent list [A, B, X], releasing X gives [X, A, B].
						tmpProductSet.remove(getSELECTED_EXIST_PRODUCT());
						tmpProductSet.add(0,getSELECTED_EXIST_PRODUCT());
						// When the parent has no existing product selected, the first row is
						// marked selected and becomes this child's SELECTED_EXIST_PRODUCT.
						if(	getparentDisp().getSELECTED_EXIST_PRODUCT() == null)
						{
							(	(DispApProduct)	tmpProductSet.get(0)).setselected(true);
							setSELECTED_EXIST_PRODUCT((DispApProduct)	tmpProductSet.get(0));
						}
					// put it in place
						getparentDisp().setEXISTING_PRODUCTs(tmpProductSet);
						// The released child also leaves the parent's SELECTED_CHILDS here.
						getparentDisp().removeSELECTED_CHILDS(this);
							
				}
			}
		
	}



    /**
     * @signature ErrorCode setIsChildRequiredVal(boolean iIsRequired)
     */
    public ErrorCode setIsChildRequiredVal(boolean iIsRequired) {

        // Moves this child between the parent's FREE_CHILDS and SELECTED_CHILDS and keeps the
        // parent's EXISTING_PRODUCTs in step, so a product chosen by one child is not offered by
        // another. The child's own flag is written last, after the sets are updated. Only children
        // can call this; a null parent pushes message 596.
        try {

            if (getparentDisp() == null) {
                IlMessage msg = new IlMessage(596);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }

            if (iIsRequired) {
                // Selecting takes the chosen existing product out of the parent's offered
                // products.
                getparentDisp().addSELECTED_CHILDS(this);
                getparentDisp().removeEXISTING_PRODUCTs(getSELECTED_EXIST_PRODUCT());

                // the selected product belongs to the current offer: move the other associate
                // components on to their next selection
                if (gethasTodoSort() && (getSELECTED_EXIST_PRODUCT() != null) && getSELECTED_EXIST_PRODUCT().getisPartofCurrentOffer()) {
                    setNextSelectedInOtherAssociateComponents(iIsRequired);
                }
                // Removal from FREE_CHILDS is skipped when the set is empty.
                if (!getparentDisp().getFREE_CHILDS().isEmpty()) {
                    getparentDisp().removeFREE_CHILDS(this);
                }

            } else {
                // Releasing puts the child back among the free ones first, so getNextFreeChild can
                // reuse it.
                getparentDisp().addFREE_CHILDS(this);
                if (!getparentDisp().getSELECTED_CHILDS().isEmpty()) {
                    // An existing product returns to the parent's offered products only when it
                    // was chosen with UE; for UO it belongs to another customer and stays out.
                    if (getSELECTED_EXIST_PRODUCT() != null) {
                        getSELECTED_EXIST_PRODUCT().clearAdditionalAttributes();
                        if (getselectedOption() == DynSelectedOptionTP.UE) {
                            getparentDisp().addEXISTING_PRODUCTs(getSELECTED_EXIST_PRODUCT());
                            setNextSelectedInOtherAssociateComponents(iIsRequired);
                        }
                    } else if (getCURRENT_ASSOCIATED() != null) {
                        // A released current product is unselected and returned to the offered
                        // products only when its customer id equals this component's m_customerId.
                        getCURRENT_ASSOCIATED().setselected(false);
                        getCURRENT_ASSOCIATED().clearAdditionalAttributes();
                        if (getCURRENT_ASSOCIATED().getProductVal().getCustomerIdVal().equals(getm_customerId())) {
                            getparentDisp().addEXISTING_PRODUCTs(getCURRENT_ASSOCIATED());
                        }
                    }
                    getparentDisp().removeSELECTED_CHILDS(this);
                }
                // The selection field matching the option is cleared; for UC the current product
                // itself is kept.
                clearSelectedProduct();
            }

            setisChildRequired(iIsRequired);

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public boolean isRequired() {
        // A parent is required when its own flag is set; a child only when both the parent's flag
        // and its own isChildRequired are set. A null isParent takes the child branch, so a parent
        // with no isParent value needs a non-null parentDisp.
        try {
            Boolean isparent = getisParent();
            if ((isparent != null) && isparent) {
                return getrequired();
            } else {
                return getparentDisp().getrequired() && getisChildRequired();
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * @signature ListSet getChildsToCheckAndEdit()
     */
    public ListSet getChildsToCheckAndEdit() {

        // Collects the selected children first and then the free ones into a UniqueList, so a
        // child present in both appears once.
        try {
            ListSet outDisps = new UniqueList();
            outDisps.addAll(getSELECTED_CHILDS());
            if (!getFREE_CHILDS().isEmpty()) {
                outDisps.addAll(getFREE_CHILDS());
            }
            return outDisps;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }


    /**
     * @signature ErrorCode checkDispData()
     */
    public ErrorCode checkDispData() {

        // Validates and applies this child's choice on the ApAssociation objects before handling.
        // A child no longer required removes its association once, a UC choice must have an
        // address and a selection that passes, and UE or UO choices must resolve to an item
        // allowed by the service-required-date check. The association is then re-pointed to the
        // chosen or fictitious item and marked selected, and the hook check and
        // checkCustomizedDispData finish the validation.
        try {

            ApAssociation currAssociation = null;
            ApItem chosenItem = null, parentComponent = null;
            ApItem subItem;

            DispApProduct currentProduct = getCurrent();
            ApItem parentItem;
            OmOrderAction productOA = null;
            DispApProduct dispProduct;
            Relation rel;
            List<String> msgParams = new ArrayList<String>();
            ErrorCode retStatus = null;
            DynSelectedOptionTP.DynSelectedOption selectOption = getselectedOption();

            // a required component restores the association that was removed before
            if (isRequired()) {

                // If this component removed its association earlier and is now required again, the
                // removal is undone: state CA goes back to OR, status CE back to AC, and the
                // marker is cleared.
                currAssociation = getCURRENT_ASSOCIATIONVal();
                if ((currAssociation != null) && (REMOVED_ASSOCIATION != null)) {
                    if (currAssociation.getVersionStateVal() == APStateTP.CA) {
                        currAssociation.setVersionStateVal(APStateTP.OR);
                    }
                    if (currAssociation.getItemStatusVal() == APStatusTP.CE) {
                        currAssociation.setItemStatusVal(APStatusTP.AC);
                    }
                    REMOVED_ASSOCIATION = null;
                }
            }

            if (!isRequired()) {
                currAssociation = getCURRENT_ASSOCIATIONVal();

                if (currAssociation != null) {

                    // The subordinate is remembered as the previous item both through setField and
                    // through the abstract setter, so handleKnownCurrent can later cancel it.
                    setPreviousAssociatedVal(currAssociation.getSubordinateItem());
                    setm_previousAssociated(getPreviousAssociatedVal());
                    // do not remove an already removed association again
                    if (REMOVED_ASSOCIATION == null) {
                        // The association is removed in the negotiated product's order action
                        // context, and REMOVED_ASSOCIATION guards against removing it twice.
                        currAssociation.setOrderActionContext(getPRODUCT().getOrderActionVal());
                        currAssociation.actualRemove();
                        REMOVED_ASSOCIATION = currAssociation;
                    }
                }
                // A child that is not required needs no further checks.
                return ErrorCode.successCN;
            }

            //
            // in UC mode the current product must be valid and selected
            //
            if (selectOption == DynSelectedOptionTP.UC) {
                // UC checks run only while a current product exists and the user has not pressed
                // apply.
                if ((currentProduct != null) && (!getAssociateProductService().getActivity().isApplyPressed())) {

                    // An address mismatch, checked by checkAddress, fails the check and pushes the
                    // row's own error message when it has one.
                    if (checkAddress(currentProduct) != ErrorCode.successCN) {
                        if (currentProduct.geterrorMSG() != null) {
                            IlSession.getSession().getMESSAGE_STACKVal().push(currentProduct.geterrorMSG());
                        }
                        return ErrorCode.errorCN;
                    }

                    if (!currentProduct.getselectedInd()) {
                        // a mandatory relation whose minimum quantity is already reached overrides the error message
                        if ((currentProduct.geterrorMSG() != null) && (getparentDisp().getCATALOG_RELATIONVal().getIsMandatoryVal() == BooleanValTP.TRUE) && ((getparentDisp().getcurrentCount() - getparentDisp().getcurrentSuspendCount()) >= getparentDisp().getminimumQuantity())) {
                            // For example, with a mandatory relation, a current count of 3, 1
                            // suspended and a minimum of 2, 3 - 1 = 2 is enough, so the row is
                            // accepted and its error cleared.
                            currentProduct.setselectedInd(true);
                            currentProduct.seterrorMSG(null);
                            return ErrorCode.successCN;
                        }

                        // The row's error message is pushed as is; when there is none, message 769
                        // with the product name and component service id is pushed as well.
                        IlSession.getSession().getMESSAGE_STACKVal().push(currentProduct.geterrorMSG());
                        if (currentProduct.geterrorMSG() == null) {
                            // required but no selection is made
                            msgParams.add(currentProduct.getproductName());
                            msgParams.add(currentProduct.getComponentServiceIdVal());
                            IlMessage msg = new IlMessage(769, msgParams);
                            IlSession.getSession().getMessageStack().push(msg);
                        }
                        return ErrorCode.errorCN;
                    }
                }
            }

            msgParams.clear();

            // For UE and UO the existing item is resolved up front and the service-required-date
            // rule between the parent's context order action and the item's order action is
            // checked, so a refused choice fails before anything is changed.
            if ((selectOption == DynSelectedOptionTP.UE) || (selectOption == DynSelectedOptionTP.UO)) {
                //
                // get the first selected product
                //

                ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
                chosenItem = associateExistingItem(retStatusH);
                retStatus = retStatusH.value;
                if (retStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return retStatus;
                }
                retStatus = isCreateConstraintPermitted(getPARENT_COMPONENT().getContextOrderAction(),
                        chosenItem.getOrderAction());
                if (retStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    retStatus = ErrorCode.errorCN;
                    return retStatus;
                }
            }


            //determine if it is a redo
            currAssociation = getCURRENT_ASSOCIATIONVal();
            // tempAssoc keeps the association as it was before versioning; only when it was null
            // are leftover fictitious associations deleted below.
            ApVersion tempAssoc = currAssociation;
            // A previously associated item is put back on a changeable version of the association,
            // except in redo mode with more than one required instance, where the previous
            // subordinate is only recorded.
            if ((getm_previousAssociated() != null) && (!getACTIVITY().isInRedoMode() || (getrequiredQuantity() <= 1))) {

                currAssociation = (ApAssociation) currAssociation.getVersionForChange();
                setCURRENT_ASSOCIATIONVal(currAssociation);

                // in redo mode, detach the association from its old subordinate item first
                if ((getACTIVITY().isInRedoMode())) {
                    // In redo mode the association is detached from its old subordinate before
                    // being re-pointed.
                    if (currAssociation.removeAssociationFromSubItem() != ErrorCode.successCN) {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        return ErrorCode.errorCN;
                    }
                }
                retStatus = currAssociation.setSubordinateItem(getm_previousAssociated());
                if (retStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return retStatus;
                }
                currAssociation.setNotCompliantRuleVal(null);
                setNEW_ASSOCIATION(currAssociation);
            } //end of redoMode
            else if (currAssociation != null) {
                setPreviousAssociatedVal(currAssociation.getSubordinateItem());
            }

            // Fictitious associations are deleted only when there was no current association to
            // reuse.
            if (tempAssoc == null) {
                if (getfictitiousAssociation() != null) {
                    deleteFictitiousAssociation();
                }
            }


            // Fictitious items are always deleted here; under PN they are created again below.
            if (getfictitiousItem() != null) {
                deleteFictitiousItem();
            }
            // drop the fictitious existing item; its association is kept when it is the current one
            if (getfictitiousExistingItem() != null) {
                // The fictitious existing association is kept, with only the reference cleared,
                // when it is the current association; otherwise it is deleted before the
                // fictitious existing item.
                if ((currAssociation != null) && (getfictitiousExistingAssociation() != null)) {
                    if (currAssociation == getfictitiousExistingAssociation()) {
                        setfictitiousExistingAssociation(null);
                    }
                    else {
                        deleteFictitiousExistingAssociation();
                    }
                }
                deleteFictitiousExistingItem();
            }

            //
            // process the selected product
            //
            if (getselectedOption() == DynSelectedOptionTP.UC) {

                //
                // get the parent component
                //
                parentComponent = getPARENT_COMPONENTVal();

                // UC needs both the parent component and the current row; either missing pushes
                // message 381.
                if ((parentComponent == null) || (currentProduct == null)) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return ErrorCode.errorCN;
                }

                // The current row's associated item becomes the association's subordinate, and its
                // scheduling date is aligned with the parent component.
                chosenItem = currentProduct.getASSOCIATED_ITEMVal();

                setCURRENT_ASSOCIATIONVal(currAssociation);
                // in redo mode, detach the association from its old subordinate item first
                if (getACTIVITY().isInRedoMode()) {
                    if (currAssociation.removeAssociationFromSubItem() != ErrorCode.successCN) {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        return ErrorCode.errorCN;
                    }
                }
                retStatus = currAssociation.setSubordinateItem(chosenItem);
                if (retStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return retStatus;
                }
                currAssociation.setNotCompliantRuleVal(null);

                //
                // ApController
                //

                retStatus = ApController.setLastSchedulingDateForConfiguration(chosenItem, parentComponent);
                if (retStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return retStatus;
                }
            } else if (isRequired() && (getselectedOption() == DynSelectedOptionTP.UE || getselectedOption() == DynSelectedOptionTP.UO)) {
                //
                // connect the selected item
                //

                ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
                // The existing item is resolved again because the earlier resolution was only a
                // check.
                chosenItem = associateExistingItem(retStatusH);
                retStatus = retStatusH.value;


                if (retStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return retStatus;
                }
                // With a current association, a changeable version of it is re-pointed to the
                // chosen item and becomes NEW_ASSOCIATION.
                if (currAssociation != null) {
                    currAssociation = (ApAssociation) currAssociation.getVersionForChange();
                    setCURRENT_ASSOCIATIONVal(currAssociation);
                    // in redo mode, detach the association from its old subordinate item first
                    if (getACTIVITY().isInRedoMode()) {
                        if (currAssociation.removeAssociationFromSubItem() != ErrorCode.successCN) {
                            IlSession.getSession().getMessageStack().push(new IlMessage(381));
                            return ErrorCode.errorCN;
                        }
                    }
                    retStatus = currAssociation.setSubordinateItem(chosenItem);
                    if (retStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        return retStatus;
                    }

                    //
                    // ApController
                    //
                    currAssociation.setNotCompliantRuleVal(null);

                    setNEW_ASSOCIATION(currAssociation);
                    // then set scheduling date
                    parentComponent = getPARENT_COMPONENTVal();
                    if (parentComponent == null) {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        return ErrorCode.errorCN;
                    }

                    retStatus = ApController.setLastSchedulingDateForConfiguration(chosenItem, parentComponent);
                    if (retStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        return retStatus;
                    }
                } else {
                    //create the new association, if one was not created before

                    //
                    // get the parent component
                    //
                    parentComponent = getPARENT_COMPONENTVal();
                    if (parentComponent == null) {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        return ErrorCode.errorCN;
                    }

                    // Without a current association, NEW_ASSOCIATION from an earlier run is reused
                    // and re-pointed when its subordinate differs; a new one is created only when
                    // none exists, so repeated checks do not pile up associations.
                    if (getNEW_ASSOCIATION() == null) {
                        //if the new Association is not there already so create it
                        retStatusH = new ErrorCodeHolder(retStatus);
                        currAssociation = parentComponent.createNewAssociation(getCATALOG_RELATIONVal(), chosenItem, retStatusH);
                        retStatus = retStatusH.value;

                        if ((currAssociation == null) || (retStatus != ErrorCode.successCN)) {
                            return ErrorCode.errorCN; //error already filled
                        }
                    } else {
                        //reuse the new association, pointing it at the chosen item if it differs
                        if (chosenItem != getNEW_ASSOCIATION().getSubordinateItem()) {

                            currAssociation = getNEW_ASSOCIATION();
                            if (currAssociation.removeAssociationFromSubItem() != ErrorCode.successCN) {
                                IlSession.getSession().getMessageStack().push(new IlMessage(381));
                                return ErrorCode.errorCN;
                            }
                            retStatus = currAssociation.setSubordinateItem(chosenItem);
                            if (retStatus != ErrorCode.successCN) {
                                IlSession.getSession().getMessageStack().push(new IlMessage(381));
                                return retStatus;
                            }
                        } else {
                            currAssociation = getNEW_ASSOCIATION();
                        }
                    }
                    retStatus = ApController.setLastSchedulingDateForConfiguration(chosenItem, parentComponent);
                    if (retStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        return retStatus;
                    }
                    //only if the creation is successfull, set the new association in association
                    if (currAssociation != null) {
                        setNEW_ASSOCIATION(currAssociation);
                    }
                }
                // the chosen item starts after the product: associate a fictitious clone of it instead
                if (ApDatetime.compare(getPRODUCT().getStartDateVal(), chosenItem.getStartDateVal()) < 0) {
                    // When the negotiated product starts before the chosen item, the association
                    // is detached and pointed to a fictitious clone of the item in the product's
                    // order action, recorded as fictitiousExistingItem and association;
                    // handleUseExistingOrOther later points that association at the real item
                    // again.
                    if (currAssociation.removeAssociationFromSubItem() != ErrorCode.successCN) {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        return ErrorCode.errorCN;
                    }
                    retStatusH = new ErrorCodeHolder(retStatus);
                    setfictitiousExistingItem((ApItem) (chosenItem).cloneFictitious(getPRODUCT().getOrderAction(), retStatusH));
                    retStatus = retStatusH.value;
                    getfictitiousExistingItem().setVersionStateVal(APStateTP.FI);
                    currAssociation.setSubordinateItem(getfictitiousExistingItem());
                    setfictitiousExistingAssociation(currAssociation);
                }
                // The association records that it was selected by the user.
                if (currAssociation != null) {
                    // is_selected property is kept on the association
                    currAssociation.setSelectedVal(true);
                }
            }
            else if (isRequired() && (getselectedOption() == DynSelectedOptionTP.PN)) {
                // create a fictitious item and association for each required instance
                boolean isNewAssExist;
                // Under PN one fictitious item in state FI is created per required instance, each
                // on its own association. For example, with a quantity of 2 and no current or new
                // association, the current association (null) is not added, tempAssoc stays null,
                // and a new association is created for each fictitious item.
                for (int i = 0; i < getrequiredQuantity(); i++) {
                    ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
                    addfictitiousItemVal(ApItem.createItem(getCATALOG_RELATIONVal().getCHILDVal(),
                            getPRODUCT().getOrderAction(), retStatusH));
                    // A failed item creation pushes message 381 and stops the loop.
                    retStatus = retStatusH.value;
                    if (retStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        return ErrorCode.errorCN;
                    }
                    ((ApItem) this.getfictitiousItemVal().get(i)).setVersionStateVal(APStateTP.FI);

                    // The current association is offered to the fictitious list first; only when
                    // it was actually added does entry i become the candidate association.
                    if (this.addfictitiousAssociationVal(this.getCURRENT_ASSOCIATIONVal()))
                        tempAssoc = (ApVersion) this.getfictitiousAssociationVal().get(i);

                    //manage the mechanism of fict assoc
                    ApVersion tempNewAssoc = getNEW_ASSOCIATIONVal();
                    isNewAssExist = false;
                    // NEW_ASSOCIATION replaces a missing or different candidate, and isNewAssExist
                    // then forces detaching it from its old subordinate before it is re-pointed.
                    if ((tempAssoc == null) ||
                            (tempAssoc != null && tempNewAssoc != null && tempAssoc != tempNewAssoc)) {
                        //use the new association as the current one
                        tempAssoc = tempNewAssoc;
                        isNewAssExist = true;
                    }

                    // Like the UE path, an existing association is reused only outside redo mode
                    // or for a single instance; otherwise a new one is created for each fictitious
                    // item.
                    if ((tempAssoc != null) && (!getACTIVITY().isInRedoMode() || (getrequiredQuantity() <= 1))) {

                        // A missing changeable version pushes message 14 naming the call and
                        // message 98.
                        tempAssoc = (ApAssociation) tempAssoc.getVersionForChange();
                        if (tempAssoc == null) {
                            msgParams.add("tempAssoc.getVersionForChange()");
                            IlSession.getSession().getMessageStack().push(new IlMessage(14, msgParams));
                            IlSession.getSession().getMessageStack().push(new IlMessage(98));
                            return ErrorCode.errorCN;
                        }

                        if ((getACTIVITY().isInRedoMode() || isNewAssExist)) {
                            //remove first
                            if (((ApAssociation) tempAssoc).removeAssociationFromSubItem() != ErrorCode.successCN) {
                                IlSession.getSession().getMessageStack().push(new IlMessage(381));
                                return ErrorCode.errorCN;
                            }
                        }

                        retStatus = ((ApAssociation) tempAssoc).setSubordinateItem((ApItem) getfictitiousItemVal().get(i));
                        if (retStatus != ErrorCode.successCN) {
                            IlSession.getSession().getMessageStack().push(new IlMessage(381));
                            return retStatus;
                        }
                        tempAssoc.setNotCompliantRuleVal(null);
                        this.addfictitiousAssociationVal(tempAssoc);
                    }
                    else {
                        // get the parent component
                        parentComponent = getPARENT_COMPONENTVal();
                        if (parentComponent == null) {
                            IlSession.getSession().getMessageStack().push(new IlMessage(381));
                            return ErrorCode.errorCN;
                        }
                        //create the association
                        retStatusH = new ErrorCodeHolder(retStatus);
                        // A new association from the parent component to fictitious item i is
                        // added to the fictitious association list.
                        ApAssociation cAssociation = parentComponent.createNewAssociation(
                                getCATALOG_RELATIONVal(), (ApItem) this.getfictitiousItemVal().get(i), retStatusH);
                        retStatus = retStatusH.value;
                        if ((cAssociation == null) || (retStatus != ErrorCode.successCN)) {
                            return ErrorCode.errorCN; //error already filled
                        }
                        this.addfictitiousAssociationVal(cAssociation);
                    }

                    // set the selected to be true for the association and the item
                    ((ApVersion) this.getfictitiousAssociationVal().get(i)).setSelectedVal(true);
                    ((ApVersion) this.getfictitiousItemVal().get(i)).setSelectedVal(true);
                }//end for
            }

            // For every option but PN, the chosen row, the parent component, the product's order
            // action, the sub item and the relation must all exist and the product's
            // checkAssociatedProductHook must accept them; any failure pushes message 381.
            if (getselectedOption() != DynSelectedOptionTP.PN) {
                dispProduct = (DispApProduct) getSelectedProduct();
                if (dispProduct == null) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return ErrorCode.errorCN;
                }
                parentItem = getPARENT_COMPONENTVal();
                if (parentItem == null) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return ErrorCode.errorCN;
                }
                productOA = getPRODUCT().getOrderAction();
                if (productOA == null) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return ErrorCode.errorCN;
                }

                subItem = dispProduct.getAssociatedItem();
                rel = getCATALOG_RELATIONVal();
                if (rel == null) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return ErrorCode.errorCN;
                }

                if (!getPRODUCT().checkAssociatedProductHook(parentItem, productOA, subItem, rel)) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return ErrorCode.errorCN;
                }
            }

            // Subclasses add their own checks through checkCustomizedDispData, which succeeds
            // here.
            return checkCustomizedDispData();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * @signature ErrorCode checkCustomizedDispData()
     */
    public ErrorCode checkCustomizedDispData() {

        // Hook for extra validation at the end of checkDispData; it always succeeds here.
        try {
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * @signature ErrorCode handleCustomizedDispData()
     */
    public ErrorCode handleCustomizedDispData() {
        // Hook called at the end of handleProduct; it always succeeds here.
        try {
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    /**
     * @signature ListSet getExistingProductsOfOtherCustomer(String iCustId)
     */
    public ListSet getExistingProductsOfOtherCustomer(String iCustId) {

        // Returns the existing products of another customer for option UO. The cached set is
        // reused when the same other customer was read before and the attribute is determined;
        // otherwise the rows come from cachedResults for that id. setOtherCustomerVal then records
        // the customer; if it fails, message 761 is pushed and an empty set returned. iCustId must
        // not be null.
        ErrorCode retStatus = null;
        TypedListSet outList = new TypedListSet(DispApProduct.class);

        if ((getm_otherCustomerId() != null) && (iCustId.equals(getm_otherCustomerId())) && (isDetermined(_OTHER_EXISTING_PRODUCTs))) {
            return getOTHER_EXISTING_PRODUCTs();
        }

        List<DispApProduct> cachedProducts = getcachedResults().get(iCustId);
        if (cachedProducts != null) {
            outList.addAll(cachedProducts);
        }

        // setOtherCustomerVal also stores the id, so the next call with the same id takes the
        // cached branch above.
        retStatus = setOtherCustomerVal(iCustId);

        if (retStatus != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(761, new TypedList(String.class),
                    null, null, null, null, 0);
            return EpiCollections.EMPTY_LISTSET;
        }

        setOTHER_EXISTING_PRODUCTs(outList);
        return outList;
    }


	/**FACTORY: creates and initializes a new associated component*/
	public static DispAssociatedComponent createNewDispAssociated(Relation iPcRelation,ApItem iParentComponent, AssociatedProductsService iService, String iClassName, ErrorCodeHolder oStatus){
		// Factory for a parent component: it creates an entity of iClassName, initialises it for
		// the relation and parent item, and loads the current products so that currentCount starts
		// at their number. For example, two active associations give two selected children and a
		// count of 2. A failed initialisation pushes message 381 and returns null.
		try{
			DispAssociatedComponent newDispAssocComponent = null;
			ListSet curProducts = new TypedListSet(DispApProduct.class);
			int  currCnt = 0;

			//***instantiating new associated component***//
			IlEntityHolder newDispAssocComponentH = new IlEntityHolder(newDispAssocComponent);

			oStatus.value = Factory.createEntity(iClassName,  newDispAssocComponentH);
			newDispAssocComponent = (DispAssociatedComponent) newDispAssocComponentH.value;
			
			//***setting catalog relation and parent product***//
			ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
			// initDispAttributes reports through the holder; its code is copied back into oStatus
			// so the caller sees why creation failed.
			newDispAssocComponent.initDispAttributes(iPcRelation, iParentComponent, iService, oStatus_valueH);
            oStatus.value = oStatus_valueH.value;
			if(oStatus.value != ErrorCode.successCN){
				IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
				return null;
			}
			//***setting max quantity***//
			newDispAssocComponent.getmaximumQuantity();				
			//***setting count of current products***//
			curProducts = new ProtectableListSet(newDispAssocComponent.getAllCurrentProducts());
			// The count stays at 0 when there is no current product.
			if (!curProducts.isEmpty()){
				currCnt = curProducts.size();
				newDispAssocComponent.setcurrentCount(currCnt);				
			}

			oStatus.value = ErrorCode.successCN;
			return newDispAssocComponent;
			}catch(Exception e){
				//***unexpected exception***//
                IlMessage msg = new IlMessage(3009, e,true);
                IlSession.getSession().getMessageStack().push(msg);
				return null;
			}
	}

	/**FACTORY: creates a new associated component using the activity's service*/
	public static DispAssociatedComponent createNewDispAssociated(Relation iPcRelation,ApItem iParentComponent, HandleAssociatedProducts iActivity, String iClassName, ErrorCodeHolder oStatus){
		// Convenience overload that takes the service from the activity and delegates.
		try{
			AssociatedProductsService associatedProductsService = 
				iActivity.getAssociatedProductsService();
			DispAssociatedComponent newDispAssocComponent = 
				createNewDispAssociated(iPcRelation, iParentComponent, associatedProductsService, 
			                            iClassName, oStatus);
			return(newDispAssocComponent);
			
		}catch(Exception e){
	        //***unexpected exception***//
	        IlMessage msg = new IlMessage(3009, e,true);
	        IlSession.getSession().getMessageStack().push(msg);
			return null;
		}		
	}

	/**NAME: void cleanChangeableAtributes() */
	public void cleanChangeableAtributes(){
		// Clears the current and selected products and the current association; getNextFreeChild
		// calls this on each new child so it does not inherit the parent's choice.
		try {
			setCURRENT_ASSOCIATED(null);
			setCURRENT_ASSOCIATION(null);
			setSELECTED_EXIST_PRODUCT(null);
			setSELECTED_NEW_PRODUCT(null);
			
		} catch (Exception _e) {
            IlMessage msg = new IlMessage(3009, _e,true);
            IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**NAME: ApAssociation getNEW_ASSOCIATIONVal() */
	public ApAssociation getNEW_ASSOCIATIONVal(){
		try {
			return (getNEW_ASSOCIATION());
			
		}catch (Exception _e) {
			IlMessage msg = new IlMessage(3009, _e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}//End of getNEW_ASSOCIATIONVal()

	/**GET: ApItem getPreviousAssociatedVal() */
	public ApItem getPreviousAssociatedVal() {
		// Wrapper returning null after pushing a message when the getter throws.
		try{
			return getm_previousAssociated();		

		}catch (Exception _e) {
			IlMessage msg = new IlMessage(3009, _e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}//End of getPreviousAssociatedVal()

	/**SET: ErrorCode setPreviousAssociatedVal(ApItem iPrevious) */
	public ErrorCode setPreviousAssociatedVal(ApItem iPrevious) {
		// Writes through setField, so the attribute counts as determined afterwards; the returned
		// code is the setField result.
		try{
			return setField(_m_previousAssociated, iPrevious);		
		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	
	/**NAME: ApAssociation getCURRENT_ASSOCIATIONVal() */
	public ApAssociation getCURRENT_ASSOCIATIONVal(){
		// A child returns its stored association as is. A parent resolves it through getCurrent
		// when it is not yet determined, since resolving the current product also sets the
		// association.
		try {
			Boolean isparent = getisParent();
            if ((isparent != null) && (!isparent.booleanValue()))
            {
    			if (getCURRENT_ASSOCIATION()!=null){
    				return (getCURRENT_ASSOCIATION());
    			}
    			else{
    				return (null);
    			}
            }
            
			if(isDetermined(_CURRENT_ASSOCIATION)){
				return (getCURRENT_ASSOCIATION());
			}
			else{
				// resolving the current product also determines the current association
				getCurrent();
				return getCURRENT_ASSOCIATION();
			}
			
		}catch (Exception _e) {
            IlMessage msg = new IlMessage(3009, _e,true);
            IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}//End of getCURRENT_ASSOCIATIONVal()
	
	/**NAME: ErrorCode setCURRENT_ASSOCIATIONVal(ApAssociation iAssociation) */
	public ErrorCode setCURRENT_ASSOCIATIONVal(ApAssociation iAssociation){
		// Writes through setField so isDetermined reports the association as known from now on.
		try {
			return(setField(_CURRENT_ASSOCIATION, iAssociation));
			
		}catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e,true);
            IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}//End of setCURRENT_ASSOCIATIONVal()
	
	/**GET: String getOtherCustomerNameVal() */
	public String getOtherCustomerNameVal(){
		try {
			return (getotherCustomerName());
			
		}catch (Exception _e) {
            IlMessage msg = new IlMessage(3009, _e,true);
            IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}//End of getOtherCustomerNameVal()
	
	/**NAME: ErrorCode setOtherCustomerNameVal(String iCustomerName) */
	public ErrorCode setOtherCustomerNameVal(String iCustomerName){
		// Writes through setField and returns its code.
		try {
			return(setField(_otherCustomerName, iCustomerName));
			
		}catch (Exception _e) {
            IlMessage msg = new IlMessage(3009, _e,true);
            IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}//End of setOtherCustomerNameVal()
	
	/**NAME: ErrorCode setOtherCustomerVal(String iCustomer) */
	public ErrorCode setOtherCustomerVal(String iCustomer){
		// Records the other customer's id first, then its proxy and its name. The id is stored
		// even when the proxy cannot be found, in which case errorCN is returned.
		try {
			ApCustomerProxy customerProxy = null;
			setm_otherCustomerId(iCustomer);

			// get the other customer proxy
			customerProxy = ApCustomerProxy.getOrCreateCustomerProxy(iCustomer); 
			if (customerProxy == null){
				return (ErrorCode.errorCN);
			}
			
			setotherCustomer(customerProxy);
			
			// get the name and set it
			if (setOtherCustomerNameVal(getotherCustomer().getCustomerName()) != ErrorCode.successCN){
				return (ErrorCode.errorCN);
			}
			
			return (ErrorCode.successCN);
			           
		}catch (Exception _e) {
            IlMessage msg = new IlMessage(3009, _e,true);
            IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}//End of setOtherCustomerVal()

	
	/**NAME: DispApProduct getSelectedExistingProduct() */
	public DispApProduct getSelectedExistingProduct(){
		// Wrapper returning null after pushing a message when the getter throws.
		try{
			return(getSELECTED_EXIST_PRODUCT());
		}catch(Exception e){
            IlMessage msg = new IlMessage(3009, e,true);
            IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}//End of getSelectedExistingProduct()
	
	/**NAME: DispOfferProduct getSelectedNewProduct()*/
	public DispOfferProduct getSelectedNewProduct(){
		// Wrapper returning null after pushing a message when the getter throws.
		try {
			return (getSELECTED_NEW_PRODUCT());
			
		} catch (Exception _e) {
	          IlMessage msg = new IlMessage(3009, _e,true);
	          IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}//End of getSelectedNewProduct()
	
	/**
	 * Calculated fields for PARENT_COMPONENT
	 */

	/**NAME: ApItem getPARENT_COMPONENTVal()*/
	public ApItem getPARENT_COMPONENTVal(){
		try {
			return (getPARENT_COMPONENT());
		}catch (Exception _e) {
            IlMessage msg = new IlMessage(3009, _e,true);
            IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
		
	}
	
		
	/**
	 * Calculated fields for CATALOG_RELATION
	 */

	/**NAME: Relation getCATALOG_RELATIONVal()*/
	public Relation getCATALOG_RELATIONVal() {
		try{
			return (getCATALOG_RELATION());
		}catch (Exception _e) {
            IlMessage msg = new IlMessage(3009, _e,true);
            IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	
	/**SET: ErrorCode setRequiredVal()*/
	public ErrorCode setRequiredVal(boolean iVal){
		// Stores the required flag through setField. When it becomes false, the product of every
		// selected child is unselected, and the description is refreshed in both cases; a failed
		// store pushes message 596.
		try{
			ErrorCode status = null;
			DispSelectable disp = null;
			
			// The boolean is boxed explicitly because setField takes an object.
			status = setField(_required,(iVal ? Boolean.TRUE : Boolean.FALSE));
			
			if (status != ErrorCode.successCN){
				IlMessage msg = new IlMessage(596);
				IlSession.getSession().getMESSAGE_STACK().push(msg);
				return status;
			}
			
			if (!iVal){
				//if it has become optional it must unselect the chosen product
				Iterator _itr_s = getSELECTED_CHILDS().iterator();
				// Each selected child's current selection, whatever its option, is asked to
				// unselect itself.
				while (_itr_s.hasNext()){
					DispAssociatedComponent s = (DispAssociatedComponent) _itr_s.next();
					disp = s.getSelectedProduct();
					if (disp != null){
						disp.unselect();
					}
				}
			}
			
			updateDescription();
			return ErrorCode.successCN;
		}catch(Exception _e){
            IlMessage msg = new IlMessage(3009, _e,true);
            IlSession.getSession().getMessageStack().push(msg);
			return(ErrorCode.errorCN);
		}
	}//end setRequiredVal
	/**SET: ErrorCode setSelectedOptionVal()*/
	public ErrorCode setSelectedOptionVal(DynSelectedOptionTP.DynSelectedOption iSelectedOption){
		// Stores the option through setField and its code string. For a parent (or a null
		// isParent), choosing UO also clears hasPrerequisit and makes UO the default option with
		// code "UO", and the description is refreshed.
		try{
			ErrorCode status = null;
			
			status = setField(_selectedOption,iSelectedOption);
						
			if (status != ErrorCode.successCN){
				IlMessage msg = new IlMessage(596);
				IlSession.getSession().getMESSAGE_STACK().push(msg);
				return status;
			}
			// The code is derived from the stored value, so it matches even when the option was
			// changed by the setField call only.
			setselectedOptionCode(Utils.strCast(getselectedOption()));
			
			Boolean isparent = getisParent();
            if ((isparent == null) || (isparent.booleanValue()))
            {
    				if (iSelectedOption == DynSelectedOptionTP.UO){
    					sethasPrerequisit(false);
    				}
    				
    				updateDescription();
    				
    				if (iSelectedOption == DynSelectedOptionTP.UO){
    					setdefaultOption(DynSelectedOptionTP.UO);
    					setdefaultOptionCode("UO");
    				}
            }
			return ErrorCode.successCN;
			
		}catch(Exception _e){
            IlMessage msg = new IlMessage(3009, _e,true);
            IlSession.getSession().getMessageStack().push(msg);
			return(ErrorCode.errorCN);
		}
	}//end setSelectedOptionVal

	/**NAME: void updateDescription() */
	protected void updateDescription() {
		// productDescription follows the selected row only while the component is required;
		// otherwise, or with no selection, it is null.
		try {
			DispSelectable disp = null;
			
			if (isRequired()){
				disp = getSelectedProduct();
				if (disp!= null){
					setproductDescription(disp.getDescription());			
				}
				else{
					setproductDescription(null);
				}
			}
			else{
				setproductDescription(null);
			}
		}catch (Exception _e) {
            IlMessage msg = new IlMessage(3009, _e,true);
            IlSession.getSession().getMessageStack().push(msg);
		}
	}//End of updateDescription()

	/**NAME: ListSet getExistingProducts() */
	public ListSet getExistingProducts(){
		// Rebuilds EXISTING_PRODUCTs from the per-customer cache for this component's own customer
		// and returns it; a missing cache entry gives an empty set.
		List<DispApProduct> existingProds = getcachedResults().get(getCustomerId());
		if ( existingProds == null ){
			existingProds = new ArrayList<DispApProduct>();
		}
		TypedListSet outList = new TypedListSet(DispApProduct.class);
		outList.addAll(existingProds);
		setEXISTING_PRODUCTs(outList);
		return getEXISTING_PRODUCTs();
	}

	/**NAME: String getCustomerId() */
	public String getCustomerId(){
		// The first non-null result is cached in m_customerId. With no relation or no owner, null
		// is stored, so the next call tries again.
		try{
			String customerId = null;
			//we first check if we have it anywhere
			ApOwnerReference owner = null;
			if( getm_customerId() != null) {
				return getm_customerId();
			}
			
			owner = getPRODUCT().getOwner();
			if ((getCATALOG_RELATION() == null) || ( owner == null)){
				setm_customerId( null);
				return getm_customerId();
			}
				
			// The owner's customer supplies the id; a null customer on a present owner throws,
			// which the catch reports.
			customerId = owner.getCustomer().getCustomerIdVal();
			setm_customerId(customerId);
			return getm_customerId();
			
		} catch (Exception _e) {
			IlMessage msg = new IlMessage(3009, _e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}//getCustomerId()

	/**NAME: ListSet getAnyExistingProducts(String iCustomerId) */
	public ListSet getAnyExistingProducts(String iCustomerId){
		// Builds the existing products of a customer from three queries on the relation, then
		// stores them as EXISTING_PRODUCTs (own customer) or OTHER_EXISTING_PRODUCTs (another one)
		// and returns them sorted. A determined set for the same customer is returned without
		// querying.
		try{
			String customerId = null;
			Date currentDate = ApDatetime.getCurrent();
			Date orderDate = getPRODUCT().getStartDateVal();
			Date futureDate = ApDatetime.maxDate;

			ErrorCode retStatus = null;
			ListSet assignedProducts = new TypedListSet(DispApProduct.class);
			ListSet orderedProducts = new TypedListSet(DispApProduct.class);
			ListSet futureProducts = new TypedListSet(DispApProduct.class);
			// orderModeInd is -1 for order mode PR, and otherwise comes from doCheckCommitOAHook,
			// which also returns -1 here.
			int orderModeInd = Integer.MIN_VALUE+1;
			DispSelectable selected = null;
			
			ListSet outSet = new ProtectableListSet(new TypedListSet(DispApProduct.class), true);
			
			boolean isThisCustomer = true;
			// iCustomerId must not be null; the comparison is against the cached own customer id,
			// which decides the target attribute below.
			isThisCustomer = iCustomerId.equals(getm_customerId());
			
			//we first check if we have it 
			//in either the customer field or the other_product field
			if(isDetermined(_EXISTING_PRODUCTs) && isThisCustomer) {
				return getEXISTING_PRODUCTs();
			}
			
			if (isDetermined(_OTHER_EXISTING_PRODUCTs) && 
				iCustomerId.equals(getm_otherCustomerId())){
				return getOTHER_EXISTING_PRODUCTs();
			}

			customerId = iCustomerId;

			//check if order_mode is not pending replace
			if (getPRODUCT().getOrderModeVal() != DynOrderModeTP.PR){
				orderModeInd = doCheckCommitOAHook(getPRODUCT().getOrderModeVal()); 
			}
			else{
				orderModeInd = -1;
			}
		
			//***current assignment product list***//
			ListSetHolder assignedProductsH = new ListSetHolder(assignedProducts);
			// Assigned products are read at today's date, ordered products at the product's start
			// date, and future ordered products at ApDatetime.maxDate, each against the product's
			// start date as the order date.
			retStatus = DispApProduct.getProductsByCustomerAndRelation(
					customerId, 
					getCATALOG_RELATION(),
					APStateTP.AS, 
					currentDate, 
					orderDate, 
					orderModeInd,
					getAssociateProductService(), 
					assignedProductsH);
			assignedProducts = new ProtectableListSet(assignedProductsH.value);
			
			if(retStatus != ErrorCode.successCN){
				IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}
			
			//***current ordered/replaced product list***//
			ListSetHolder orderedProductsH = new ListSetHolder(orderedProducts);
			retStatus = DispApProduct.getProductsByCustomerAndRelation(
					customerId, 
					getCATALOG_RELATION(),
					APStateTP.OR, 
					orderDate, 
					orderDate, 
					orderModeInd,
					getAssociateProductService(), 
					orderedProductsH);
			orderedProducts = new ProtectableListSet(orderedProductsH.value);
			
			if(retStatus != ErrorCode.successCN){
				IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}
			
			//***future ordered/replaced product list***//
			ListSetHolder futureProductsH = new ListSetHolder(futureProducts);
			retStatus = DispApProduct.getProductsByCustomerAndRelation(
					customerId, 
					getCATALOG_RELATION(),
					APStateTP.OR, 
					futureDate, 
					orderDate, 
					orderModeInd,
					getAssociateProductService(), 
					futureProductsH);
			futureProducts = new ProtectableListSet(futureProductsH.value);
			
			if(retStatus != ErrorCode.successCN){
				IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}
			
			//***removing assigned components from the ordered product list***//
			orderedProductsH = new ListSetHolder(orderedProducts);
			// Components already assigned are removed from the ordered list before the lists are
			// de-duplicated.
			DispApProduct.removeAssingedComponents(orderedProductsH);
			orderedProducts = new ProtectableListSet(orderedProductsH.value);
			
			//for avoiding duplicates in assigned / ordered products
			assignedProductsH = new ListSetHolder(assignedProducts);
			orderedProductsH = new ListSetHolder(orderedProducts);
			// filterProducts is applied to each pair of lists (assigned and ordered, assigned and
			// future, ordered and future), so a product found by more than one query is kept in
			// only one of them.
			DispApProduct.filterProducts(assignedProductsH , orderedProductsH );
			assignedProducts = new ProtectableListSet(assignedProductsH.value);
			orderedProducts = new ProtectableListSet(orderedProductsH.value);
			
			//for avoiding duplicates in assigned / future products
			assignedProductsH = new ListSetHolder(assignedProducts);
			futureProductsH = new ListSetHolder(futureProducts);
			DispApProduct.filterProducts(assignedProductsH , futureProductsH);
			assignedProducts = new ProtectableListSet(assignedProductsH.value);			
			futureProducts = new ProtectableListSet(futureProductsH.value);

			//for avoiding duplicates in future / ordered products
			orderedProductsH = new ListSetHolder(orderedProducts);
			futureProductsH = new ListSetHolder(futureProducts);
			DispApProduct.filterProducts(orderedProductsH , futureProductsH);
			orderedProducts = new ProtectableListSet(orderedProductsH.value);
			futureProducts = new ProtectableListSet(futureProductsH.value);
			
			// The result lists assigned products first, then ordered, then future, before sorting.
			if (!assignedProducts.isEmpty()){
				outSet.addAll(assignedProducts);
			}
			
			if (!orderedProducts.isEmpty()){
				outSet.addAll(orderedProducts);
			}
			
			if (!futureProducts.isEmpty()){
				outSet.addAll(futureProducts);
			}
			
			// Calculated attributes of every row are initialised before the set is stored.
			Iterator _itr_d = outSet.iterator();
			while (_itr_d.hasNext()){
				DispApProduct d = (DispApProduct) _itr_d.next();
				d.initCalculatedAttrs();
			}
	
			if (isThisCustomer){
				setEXISTING_PRODUCTs(outSet);
			}
			else{
				setOTHER_EXISTING_PRODUCTs(outSet);
			}
			
    			// A single candidate whose selectedInd is set is marked selected at once, and the
    			// description refreshed.
    			if (outSet.size() == 1){
    				selected = (DispApProduct)outSet.get(0);
    				if (selected.getselectedInd()){
    					selected.setselected(true);
    					updateDescription();
    				}
    			}
			// The sort runs through a holder and the result is wrapped again; the returned set is
			// the sorted one.
			ListSetHolder outSetH = new ListSetHolder(outSet);
			DispSelectable.sortProducts(outSetH);
			outSet = new ProtectableListSet(outSetH.value);
			return outSet;
		}catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
		}
	}

    /**
     * Returns the offer rows that may be provided new for this relation and caches them. Offer
     * source items contribute applies-to offers; product source items contribute their dominant
     * relations; without source items, the relations containing the child component are used. The
     * relations are filtered, turned into DispOfferProduct rows, kept only when eligible for the
     * owner customer and user, and sorted.
     */
    public ListSet getNewProducts() {
        try {
            ListSet sourceItems = new TypedListSet(SourceItem.class);
            DispOfferProduct dispOfferProduct = null;
            PcProductDefinition product = null;
            ProductOfferDefinition offer = null;
            String userId = null, customerId = null;
            ApCustomerReference owner = null;
            MlCustomer customer = null;
            boolean isEligible = false;
            ListSet pcRelations = new TypedListSet(Relation.class);
            ListSet allPCRelations = new TypedListSet(Relation.class);
            List applieToOfferPCRelations = new ArrayList();
            ListSet filteredPCRelations = new TypedListSet(Relation.class);
            List applieToOffers = new ArrayList();

            // If it called several times in a transaction, check if already calculated
            if (isDetermined(_NEW_PRODUCTs) && getotherCustomer() == null) {
                // It was already calculated, return the calculated value
                return getNEW_PRODUCTs();
            }
            // hasNewProdPrerequisit is reset on each recomputation; only checkPrerequisite sets it
            // again.
            sethasNewProdPrerequisit(false);
            setNEW_PRODUCTs(EpiCollections.EMPTY_LISTSET);
            sourceItems = new ProtectableListSet(getCATALOG_RELATION().getSOURCE_ITEMsVal());
            if (!sourceItems.isEmpty()) {// offer relation
                Iterator sourceIterator = sourceItems.iterator();
                while (sourceIterator.hasNext()) {
                    SourceItem s = (SourceItem)sourceIterator.next();

                    // Offer-type source items are collected; product source items must name a
                    // product with dominant relations, otherwise message 596 is pushed and an
                    // empty set returned.
                    if (s.getItemType() == CatalogItemTypeTP.OF) {
                        offer = (ProductOfferDefinition)s.getAFFECTED_ITEMVal();
                        applieToOffers.add(offer);
                    } else {// forSaleProduct
                        product = (PcProductDefinition)s.getAFFECTED_ITEMVal();
                        if (product == null) {// Produce error message and return an empty list
                            IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
                            return EpiCollections.EMPTY_LISTSET;
                        }

                        pcRelations = new ProtectableListSet(product.getDomRelations());
                        if (pcRelations.isEmpty()) {// Produce error message and return an empty list
                            IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
                            return EpiCollections.EMPTY_LISTSET;
                        }
                    }
                    allPCRelations.addAll(pcRelations);
                }
                // When any offer source exists, the collected relations are replaced by those from
                // filterApplieToOffer for the child's catalog id.
                if (applieToOffers != null && !applieToOffers.isEmpty()) {
                    applieToOfferPCRelations= new ArrayList(filterApplieToOffer(getCATALOG_RELATION().getCHILDVal().getCIdVal(), applieToOffers));
                    allPCRelations.clear();
                    allPCRelations.addAll(applieToOfferPCRelations);
                }
            } else {// Stand alon product
                allPCRelations = new ProtectableListSet(((PcComponentDefinition)getCATALOG_RELATION().getCHILDVal()).getContainingRelation(false));
            }
            // Stand-alone offer relations are filtered, and the rest are filtered again by date
            // validation in context SL.
            filteredPCRelations = new ProtectableListSet(PcProductDefinition.filterStandAlonOfferRelation(allPCRelations));
            ((PcComponentDefinition)getCATALOG_RELATION().getCHILDVal()).filterRelsByDateValidation(filteredPCRelations, null, DateContextTP.SL, BooleanValTP.FALSE);
            Iterator relIterator = filteredPCRelations.iterator();

            while (relIterator.hasNext()) {
                Relation rel = (Relation)relIterator.next();

                // Rows that cannot be created are skipped; a missing owner or customer aborts with
                // message 596 and an empty set.
                dispOfferProduct = DispOfferProduct.createNewDispOfferProducts(rel,getClassNameOfDispOfferProduct());
                if (dispOfferProduct != null) {
                    userId = IlSession.getSession().getUserId();
                    owner = getPRODUCT().getOwner();
                    if (owner == null) {// Produce error message and return an empty list
                        IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
                        return EpiCollections.EMPTY_LISTSET;
                    }
                    customer = owner.getCustomer();
                    if (customer == null) {// Produce error message and return an empty list
                        IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
                        return EpiCollections.EMPTY_LISTSET;
                    }
                    customerId = customer.getCustomerIdVal();
                    isEligible = dispOfferProduct.isOfferEligible(customerId, userId);
                    if (isEligible) {// All the rules are valid for this offer
                        addNEW_PRODUCTs(dispOfferProduct);
                    }
                }
            }
            // The sorted set replaces NEW_PRODUCTs, so later cached calls return it in sorted
            // order.
            ListSetHolder newProductsHolder = new ListSetHolder(new ProtectableListSet(getNEW_PRODUCTs()));

            DispSelectable.sortOffers(newProductsHolder);
            setNEW_PRODUCTs(newProductsHolder.value);
            return this.getNEW_PRODUCTs();
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Lists what can be chosen under the current option: offers for PN, own or other customer's
     * existing products for UE or UO, and just the current row for UC. For UE and UO the required
     * quantity is also reset to the relation's default.
     */
    public ListSet getSelectableProducts() {
        try {
            ListSet selectableProducts = new TypedListSet(DispSelectable.class);

            if (getselectedOption() == DynSelectedOptionTP.PN) {
                selectableProducts = new ProtectableListSet(getNEW_PRODUCTs());
            } else if (getselectedOption() == DynSelectedOptionTP.UE || getselectedOption() == DynSelectedOptionTP.UO) {
                if (getselectedOption() == DynSelectedOptionTP.UE) {
                    selectableProducts = new ProtectableListSet(getEXISTING_PRODUCTs());
                } else {
                    selectableProducts = new ProtectableListSet(getOTHER_EXISTING_PRODUCTs());
                }
                setrequiredQuantity(getCATALOG_RELATION().getDefaultQuantityVal());
            } else if (getselectedOption() == DynSelectedOptionTP.UC) {
                selectableProducts.clear();
                selectableProducts.add(getCURRENT_ASSOCIATED());
            }

            return selectableProducts;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Returns the row selected under the current option. Reading a UE or UO selection also records
     * it in lastSavedExistProduct, which handleUnselectedDisp later relies on; null means no
     * option or an unknown one.
     */
    public DispSelectable getSelectedProduct() {
        try {
            if (getselectedOption() == null) {
                return null; //null - in case that not selected
            }
            if (getselectedOption() == DynSelectedOptionTP.PN) {
                return getSELECTED_NEW_PRODUCT();
            }
            if (getselectedOption() == DynSelectedOptionTP.UE) {
                lastSavedExistProduct = getSELECTED_EXIST_PRODUCT();
                return getSELECTED_EXIST_PRODUCT();
            }
            if (getselectedOption() == DynSelectedOptionTP.UO) {
                lastSavedExistProduct = getSELECTED_EXIST_PRODUCT();
                return getSELECTED_EXIST_PRODUCT();
            }
            if (getselectedOption() == DynSelectedOptionTP.UC) {
                return getCURRENT_ASSOCIATED();
            }
            return null;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Stores the row as the selection for the current option after checks. For non-PN rows,
     * selectAssociatedProductHook must accept it, its main item must exist, and a retroactive (RA)
     * product may not take an ordered item that is not itself RA. For UE and UO, pending order
     * actions are checked and, with forced constraints, an assigned item of another offer may not
     * start after the product.
     */
    public ErrorCode setSelectedProduct(DispSelectable iProduct) {
        try {
            DispApProduct selProduct = null;
            ApItem associateMainItem = null;
            ErrorCode oStatus = null;

            if (getselectedOption() != DynSelectedOptionTP.PN) {
                selProduct = (DispApProduct)iProduct;
                if (!selectAssociatedProductHook(selProduct))
                    return ErrorCode.errorCN;
                associateMainItem = selProduct.getProductVal();
                if (associateMainItem == null) {
                    IlMessage msg =
                        new IlMessage(175);

                    IlSession.getSession().getMessageStack().push(msg);
                    return ErrorCode.errorCN;
                }
                // For example, with the product in mode RA, an item in state OR and mode other
                // than RA is refused with message 1000216.
                if (getPRODUCTVal().getOrderModeVal() == DynOrderModeTP.RA && associateMainItem.getVersionStateVal() ==
                    APStateTP.OR && associateMainItem.getOrderModeVal() != DynOrderModeTP.RA) {
                    IlMessage msg =
                        new IlMessage(1000216);

                    IlSession.getSession().getMessageStack().push(msg);
                    return ErrorCode.errorCN;
                }
                // The row's own option is looked up by the same code as the component's option.
                selProduct.setSelectedOptionVal((ProdSelectOptionTP.ProdSelectOption)ProdSelectOptionTP.def.findByCode(Utils.strCast(getselectedOption())));
            }

            if (getselectedOption() == DynSelectedOptionTP.PN) {
                setSELECTED_NEW_PRODUCT((DispOfferProduct)iProduct);
            } else if (getselectedOption() == DynSelectedOptionTP.UE || getselectedOption() == DynSelectedOptionTP.UO) {
                oStatus = ((DispApProduct)iProduct).checkPendingOAs(true, getPRODUCT());
                if (oStatus == ErrorCode.errorCN) {
                    return oStatus;
                }
                // With forced constraints on, an assigned item from a different offer whose start
                // date is later than the product's start date is refused with message 640 naming
                // its service id.
                if (Ilinitializer.getIsProductDependencies_ForceConstraint() &&
                    associateMainItem.getOffer() != getPRODUCT().getOffer() &&
                    associateMainItem.getVersionStateVal() == APStateTP.AS) {
                    // if the AP belongs to a different offer, its start date must
                    // not be after the start date of the negotiated product
                    IntegerHolder dateCompResHolder = new IntegerHolder();
                    int dateCompRes;
                    List msgParams = new ArrayList();

                    oStatus = DateTime.compareDate(associateMainItem.getStartDateVal(), getPRODUCT().getStartDateVal(), dateCompResHolder);
                    dateCompRes = dateCompResHolder.value;
                    if (dateCompRes > 0) {
                        msgParams.add(associateMainItem.getServiceIdVal());
                        IlMessage msg = new IlMessage(640, msgParams);

                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
                    }
                }

                setSELECTED_EXIST_PRODUCT((DispApProduct)iProduct);
            } else if (getselectedOption() == DynSelectedOptionTP.UC) {
                setCURRENT_ASSOCIATED((DispApProduct)iProduct);
            }
            updateDescription();
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Only PN, UE and UO selections are cleared; a UC selection in CURRENT_ASSOCIATED is left
     * alone.
     */
    public void clearSelectedProduct() {
        try {
            if (getselectedOption() == DynSelectedOptionTP.PN) {
                setSELECTED_NEW_PRODUCT(null);
            } else if (getselectedOption() == DynSelectedOptionTP.UE || getselectedOption() == DynSelectedOptionTP.UO) {
                setSELECTED_EXIST_PRODUCT(null);
            }
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Returns the current product row, resolving it once for a parent. A child only returns what
     * it holds. A parent takes the first active association of the relation, or else the first
     * suitable one (setting isRefinment), and builds a row for its main item when that item is
     * available. Unlike getAllCurrentProducts, no context switch or move filtering is done and
     * only one row is built.
     */
    public DispApProduct getCurrent() {
        try {
            ListSet associations = new TypedListSet(ApVersion.class);
            ApItem child = null;
            ApItem component = null;
            DispApProduct dispChild = null;
            Boolean isparent = getisParent();

            if (isparent != null && !isparent) {
                // not a parent: keep the association that was already set, if any
                   if(getCURRENT_ASSOCIATED()!=null) {
                    return getCURRENT_ASSOCIATED();
                } else {
                    return null;
                }
            }
            if (this.isDetermined(_CURRENT_ASSOCIATED))
            {
                return this.getCURRENT_ASSOCIATED();
            }
            // The stored row is reset before resolving, so an unavailable product leaves it null.
            setCURRENT_ASSOCIATED(null);
            associations = new ProtectableListSet(getPARENT_COMPONENT().getRelationInstances(getCATALOG_RELATION(), APStatusTP.AC));
            setisRefinment(false);
            if (associations.isEmpty()) {
                ListSet preRefinedSet = new TypedListSet(Relation.class);
                ListSet refinedSet = new TypedListSet(Relation.class);

                associations = new ProtectableListSet(getPARENT_COMPONENT().getSuitableAssociationsByRelation(getCATALOG_RELATION(), preRefinedSet, refinedSet,
                                                                                                              null));
                if (!associations.isEmpty()) {
                    setisRefinment(true);
                }
            }
            if (!associations.isEmpty()) {
                this.setCURRENT_ASSOCIATIONVal((ApAssociation)associations.get(0));
                // The first association becomes CURRENT_ASSOCIATION even when no row can be built
                // for it.
                component = this.getCURRENT_ASSOCIATION().getSubordinateItem();
                //in case that the parent is deleted we do not need the child
                child = component.getMainItem();
                if (child != null) {
                    // A non-main component that is inactive for its main item's status gives no
                    // current product.
                    if (!component.isMain() && !component.isActiveStatus(child.getItemStatusVal())) {
                        return null;
                    }
                    boolean available = child.isActiveStatus(child.getFinalStatusVal());

                    dispChild = DispApProduct.createNewDispProduct(child, component, (PcComponentDefinition)getCATALOG_RELATION().getCHILDVal(),getClassNameOfDispApProduct(),
                                                                   this.getCURRENT_ASSOCIATION(), this.getAssociateProductService());
                    if (dispChild == null) {
                        return null;
                    }
                    // a product whose final status is not active is kept only if it is still available
                    if (!available) {
                        // An item whose final status is not active is kept only if
                        // checkProductAvailability, run while the row is linked to this component,
                        // accepts it.
                        dispChild.setRELATED_DISPASSOCIATED(this);
                        available = dispChild.checkProductAvailability(false, getPRODUCT());
                        dispChild.setRELATED_DISPASSOCIATED(null);
                    }
                    if (available) {
                        this.setCURRENT_ASSOCIATED(dispChild);
                        dispChild.setselected(true);
                    }
                }
            }
            return this.getCURRENT_ASSOCIATED();
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Initialises a parent component for a relation and parent item. Caches are reset and marked
     * undetermined, context fields and names are filled, three ListObj holders are obtained,
     * quantities are copied from the relation, the customer id and current product are resolved,
     * and the required state follows the relation's mandatory flag. A missing relation child or
     * product order action ends with a pushed message.
     */
    public ErrorCode initDispAttributes(Relation iPcRelation, ApItem iParentComponent, AssociatedProductsService iService, ErrorCodeHolder oStatus) {
        try {
            PcCatalogItem parent;
            PcCatalogItem child;
            OmOrderAction orderAction;
            DispApProduct current;
            List msgParams = new ArrayList();
            String serviceId;


            parent = iPcRelation.getPARENTVal();
            child = iPcRelation.getCHILDVal();
            if (child == null) {
                IlMessage msg =
                    new IlMessage(596);

                IlSession.getSession().getMessageStack().push(msg);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }
            // Each cached collection is emptied and marked undetermined, so the first read
            // recomputes it.
            this.setNEW_PRODUCTs(EpiCollections.EMPTY_LISTSET);
            this.setUndetermined(_NEW_PRODUCTs);
            this.setEXISTING_PRODUCTs(EpiCollections.EMPTY_LISTSET);
            this.setUndetermined(_EXISTING_PRODUCTs);
            this.setCURRENT_ASSOCIATED(null);
            this.setUndetermined(_CURRENT_ASSOCIATED);
            this.setcachedResults(new HashMap());
            // The service must be set before the activity and product, which are read from it.
            this.setAssociateProductService(iService);
            this.setACTIVITY(iService.getActivity());
            this.setPRODUCT(iService.getNegotiatedProduct());
            this.setCATALOG_RELATION(iPcRelation);
            this.setPARENT_COMPONENT(iParentComponent);
            this.setcomponent(Utils.strCast(parent.getNameByPurpose(null).getNameTextVal()));
            this.setassociatedComponent(Utils.strCast(child.getNameByPurpose(null).getNameTextVal()));
            this.setserviceType(((PcComponentDefinition)child).getCompServiceType());
            // A parent item without a service id gets a fixed placeholder text.
            serviceId = iParentComponent.getServiceIdVal();
            if (serviceId == null) {
                serviceId = "SID undetermined";
            }
            this.setserviceId(serviceId);
            ErrorCodeHolder oStatusHolder = new ErrorCodeHolder(oStatus.value);

            // Each ListObj is checked at once; a failure pushes message 596 and leaves oStatus set
            // to the failing code.
            this.setSELECTED_EXIST_PRODUCTS(ListObj.getListObj(oStatusHolder));
            oStatus.value = oStatusHolder.value;
            if (oStatus.value != ErrorCode.successCN) {
                IlMessage msg =
                    new IlMessage(596);

                IlSession.getSession().getMessageStack().push(msg);
                return null;
            }
            oStatusHolder = new ErrorCodeHolder(oStatus.value);
            this.setSELECTED_CURRENT_PRODUCTS(ListObj.getListObj(oStatusHolder));
            oStatus.value = oStatusHolder.value;
            if (oStatus.value != ErrorCode.successCN) {
                IlMessage msg =
                    new IlMessage(596);

                IlSession.getSession().getMessageStack().push(msg);
                return null;
            }
            oStatusHolder = new ErrorCodeHolder(oStatus.value);
            this.setSELECTED_OFFERS(ListObj.getListObj(oStatusHolder));
            oStatus.value = oStatusHolder.value;
            if (oStatus.value != ErrorCode.successCN) {
                IlMessage msg =
                    new IlMessage(596);

                IlSession.getSession().getMessageStack().push(msg);
                return null;
            }
            this.setminimumQuantity(iPcRelation.getMinimumQuantityVal());
            this.setrequiredQuantity(iPcRelation.getDefaultQuantityVal());
            this.setmaximumQuantity(iPcRelation.getMaximumQuantityVal());
            // The customer id and current product are resolved eagerly; the current product then
            // decides the required flag for an optional relation.
            getCustomerId();
            current = getCurrent();

            if (this.getCATALOG_RELATION().getIsMandatoryVal() == BooleanValTP._1) {
                this.setrequired(true);
                this.setrequiredInd(RequiredTP.MAN);
            } else {
                // An optional relation starts required only when a current product exists, with
                // required indicator OPT.
                this.setrequired(current != null);
                this.setrequiredInd(RequiredTP.OPT);
            }
            orderAction = this.getPRODUCT().getOrderAction();
            if (orderAction == null) {
                msgParams.add(Utils.strCast(this.getPRODUCT()));
                IlMessage msg =
                    new IlMessage(265, msgParams);

                IlSession.getSession().getMessageStack().push(msg);
                return null;
            }
            // These flags mark the instance as a parent; children get their own values in
            // getNextFreeChild and setIsChildRequiredVal.
            this.setisParent(Boolean.TRUE);
            this.setselectedQuantity(0);
            this.setparentDisp(null);
            this.setisChildRequired(false);
            this.setisRestoreInd(false);

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Overload that takes the service from the activity and delegates.
     */
    public ErrorCode initDispAttributes(Relation iPcRelation, ApItem iParentComponent, HandleAssociatedProducts iActivity, ErrorCodeHolder oStatus) {
        try {
            AssociatedProductsService associatedProductsService =
                iActivity.getAssociatedProductsService();
            return initDispAttributes(iPcRelation, iParentComponent, associatedProductsService, oStatus);
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    /**
     * Deals with the product linked before this round. ioCurrentItem receives the previous item or
     * the current row's item. When the old link is being replaced or dropped, the removed item is
     * recorded, a provided order action under the product is cancelled, and the additional
     * constraint is removed. oStopHandle tells handleProduct whether to stop after this step.
     */
    public ErrorCode handleKnownCurrent(DispApProduct iCurrent,
                                      ApItemHolder ioCurrentItem,
                                      BooleanHolder oStopHandle
                                      )  {
      try{
        ApItem               chosenItem=null;
        ErrorCode            oStatus=null;
        boolean              isOAHandled=false;

        // Stopping is the default; only the paths that need further handling set it to false.
        oStopHandle.value = true;
        if (iCurrent == null) {
          //This isn't suppose to happen
          oStopHandle.value = false;
          return ErrorCode.successCN;
        }

        
        if (getm_previousAssociated() != null) {
          ioCurrentItem.value = getm_previousAssociated();
        } else {
          ioCurrentItem.value = iCurrent.getAssociatedItem();
        }
       
        // checking if previous association exist
        if (getm_previousAssociated() != null && (!isRequired() || getselectedOption() != DynSelectedOptionTP.UC)) {
          // For UE, choosing the item already linked, judged by the same main item, changes
          // nothing, and handling stops with success.
          if(getselectedOption() == DynSelectedOptionTP.UE)
          {
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
            chosenItem = associateExistingItem(oStatusH);
            oStatus = oStatusH.value;
            if(ioCurrentItem.value.getMainItem() == chosenItem.getMainItem())//checking that the association was changed
            {
              //there was no change on the association
              return ErrorCode.successCN;
            }
          }


          // The old item is reported to the service as removed before its order action is looked
          // at.
          getAssociateProductService().addm_removedFromItems(getm_previousAssociated());
          List children = getPRODUCT().getOrderAction().getOMORDER_ACTION_CHILDs();
          // The old item's order action is cancelled only when it is a child of the product's
          // order action, is a provide, and the item is in state OR.
          if (children.contains(ioCurrentItem.value.getOrderAction()) &&
              OaNameGroup.getInstance().isProvideOA(ioCurrentItem.value.getOrderAction().getorderTypeName()) &&
              ioCurrentItem.value.getVersionStateVal() == APStateTP.OR) {
            oStatus = cancelProvidedOA(ioCurrentItem.value);
            if (oStatus != ErrorCode.successCN) {
              IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
              return oStatus;
            }
          }
          oStatus = removeAdditionalConstraint(getPRODUCT(),iCurrent);
          if (oStatus != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
            return oStatus;
          }
          isOAHandled = true;
        }
        

        // For a component no longer required, the old item is removed from the parent unless the
        // association was already removed by checkDispData; if so and the order action was handled
        // above, handling stops.
        if (isRequired() == false) {
          if(REMOVED_ASSOCIATION == null){
             oStatus = getPARENT_COMPONENT().removeAssociatedItem(ioCurrentItem.value);
          }
          else if(isOAHandled){
            oStopHandle.value= true;
            return ErrorCode.successCN;
          }
          if (oStatus != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
            return oStatus;
          }
          // When the order action was not handled above, it is cancelled and the additional
          // constraint removed here, and handling stops.
          if (!isOAHandled) {
            oStatus = cancelProvidedOA(ioCurrentItem.value);
            if (oStatus != ErrorCode.successCN) {
              IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
              return oStatus;
            }
            oStatus = removeAdditionalConstraint(getPRODUCT(),iCurrent);
            if (oStatus != ErrorCode.successCN) {
              IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
              return oStatus;
            }
            isOAHandled = true;
            oStopHandle.value= true;
            return ErrorCode.successCN;
          }
        }
        // The remaining cases (required, or not required with the order action already handled)
        // continue to the option-specific handler.
        oStopHandle.value=false;
        return ErrorCode.successCN;
     } catch (Exception e) {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
     }
  }

    
  /**
   * Handles a kept current product (option UC). The chosen item passes the handleChange hook, may
   * get a new association version, and, outside redo mode, gets a light and possibly an old-style
   * constraint unless one already exists or the item is assigned. For a required refinement, the
   * association is re-created to the chosen item. CURRENT_ASSOCIATION ends up as NEW_ASSOCIATION.
   */
  public ErrorCode handleUseCurrent(DispApProduct  iCurrent,
                                    ApItem iCurrentItem,
                                    BooleanHolder oStopHandle)  {
  try {

    ApItem               chosenItem=null;
    String               constraintDescription=null;
    ErrorCode            oStatus=null;
    ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = ActivityNameForConstraintsTP.HA;
    ApItem               prevNegItem=null;
    boolean              isCreateConstraint=true;

    oStopHandle.value=true;

    // The row's suitable item is preferred; the current item serves when there is none.
    chosenItem=iCurrent.getSuitableItemVal();
    if(chosenItem== null)
      chosenItem=iCurrentItem;

    ApItemHolder chosenItemH=new ApItemHolder(chosenItem);
    oStatus=handleChange(chosenItemH);
    chosenItem=chosenItemH.value;
  if (oStatus!=ErrorCode.successCN)
  {
    IlMessage msg = new IlMessage(258);
    IlSession.getSession().getMessageStack().push(msg);
    return oStatus;
  }

    // When the row asks for a new association version, a changeable version is re-pointed to the
    // chosen item and its status made AC; an already AC status instead produces a value-change
    // event on itemStatus.
    if(iCurrent.getm_doCreateNewAssocVersion() == true)
    {
      setCURRENT_ASSOCIATION ( (ApAssociation)getCURRENT_ASSOCIATION().getVersionForChange());
      getCURRENT_ASSOCIATION().setSubordinateItem(chosenItem);
      if(getCURRENT_ASSOCIATION().getItemStatusVal() == APStatusTP.AC)
        getCURRENT_ASSOCIATION().doCreateValueChange("itemStatus");
      else
        getCURRENT_ASSOCIATION().setItemStatusVal(APStatusTP.AC);

    }

    if(!getACTIVITY().isInRedoMode())
    {
      isCreateConstraint=true;
      boolean includeMe = false;
      BooleanHolder includeMeH = new BooleanHolder(includeMe);
      // An assigned item (state AS) needs no new constraint; otherwise its order action is
      // required and compared with earlier constraints.
      if( chosenItem.getVersionStateVal() != APStateTP.AS )
      {

        OmOrderAction chosenItemOA1 = chosenItem.getOrderAction();
        if (chosenItemOA1 == null)
          {
          IlMessage msg = new IlMessage(381);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        prevNegItem=(ApItem)getPARENT_COMPONENT().getPreviousVersionWithProposals();
        ListSetHolder ohs = new ListSetHolder();
        // Previous versions of the parent in state OR, following proposals, contribute all their
        // constrained order actions to one holder; if the chosen item's order action is among
        // them, no new constraint is created.
        while(prevNegItem!=null && prevNegItem.getVersionStateVal()==APStateTP.OR)
        {
           if (prevNegItem.getOrderAction().getAllConstraintedOrderActions(ohs, includeMeH, true) != ErrorCode.successCN)
           {
             IlMessage msg = new IlMessage(381);
             IlSession.getSession().getMessageStack().push(msg);
             return ErrorCode.errorCN;
           }
           prevNegItem= (ApItem) prevNegItem.getPreviousVersionWithProposals();
        }
        for(Iterator _itr_oa = ohs.value.iterator(); _itr_oa.hasNext();)
        {
          OmOrderAction cos = (OmOrderAction)_itr_oa.next();
          if (cos == chosenItemOA1)
          {
            isCreateConstraint = false;
            break;
          }
        }
        
        OmOrderAction caller = getACTIVITY().getOrderAction();
        // An existing light constraint on this association in the activity's order action also
        // suppresses creation.
        LightConstraint lightConstraint = caller.getLightConstraintByAssociation(getCURRENT_ASSOCIATION().getAPId());
        if(lightConstraint != null)
        {
              isCreateConstraint=false;
        }
      } else {
        isCreateConstraint = false;
      }

      List constraints = null;
      ApItem parentComponent = getPARENT_COMPONENT();
      ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
      // Old-style constraints are looked up by the order action types and service types of the
      // current item and the parent, for activity HA.
      constraints = ApOaConstraintList.getMostAppropriateConstraints(
              iCurrentItem.getMainItem().getOrderActionType(),
              parentComponent.getMainItem().getOrderActionType(),
              iCurrentItem.getserviceType(),
              parentComponent.getserviceType(),
              activityName,
              oStatusH);

      boolean isOldStyleConstraintExist = (constraints != null && !constraints.isEmpty());
      // hookForceCreateConstraint lets a subclass force creation even when a constraint exists; it
      // returns false here.
      if(isCreateConstraint ||//no constraint exists yet, or the hook is forcing creation of the constraint
         hookForceCreateConstraint(iCurrentItem.getMainItem().getOrderActionType(),
                                   parentComponent.getMainItem().getOrderActionType(),
                                   iCurrentItem.getserviceType(),
                                   parentComponent.getserviceType(),
                                   activityName,
                                   constraints)
         )
      {
         OmOrderAction dependentOA=getPARENT_COMPONENT().getContextOrderAction();
         OmOrderAction enablingOA=chosenItem.getOrderAction();

         // Creation is refused when the service-required-date check between the parent's context
         // order action and the chosen item's order action fails.
         oStatus = isCreateConstraintPermitted(dependentOA, enablingOA);
         if (oStatus != ErrorCode.successCN)
         {
           IlMessage msg = new IlMessage(381);
           IlSession.getSession().getMessageStack().push(msg);
           oStatus = ErrorCode.errorCN;
           return oStatus;
         }

         boolean isMandatory = getCATALOG_RELATION().getIsMandatoryVal() == BooleanValTP.TRUE;
         // The light constraint is of action AUE and is mandatory when the relation is mandatory.
         if(getAssociateProductService().getDependenciesManager().createLightConstraint(dependentOA,true,enablingOA,false,getCURRENT_ASSOCIATION().getAPId(),chosenItem.getAPId(),null,PerformedActionTypeTP.AUE,isMandatory) != ErrorCode.successCN)
           return ErrorCode.errorCN;

         // When old-style constraints apply, they are created with a generated description, their
         // pair is registered with the service as a key of the form "parentOA+childOA", and the
         // scheduling date is aligned.
         if(isOldStyleConstraintExist)
         {
           constraintDescription = getDescription(getPARENT_COMPONENT(),chosenItem,oStatusH);
           oStatus = oStatusH.value;

           if (oStatus!=ErrorCode.successCN)
           {
             IlMessage msg = new IlMessage(768);
             IlSession.getSession().getMessageStack().push(msg);
             oStatus = ErrorCode.errorCN;
             return oStatus;
           }
           oStatus = ApManager.createConstraintsWithConditions(getPARENT_COMPONENT(),chosenItem,constraintDescription,activityName,true,true);
           if (oStatus!=ErrorCode.successCN)
           {
             IlMessage msg = new IlMessage(381);
             IlSession.getSession().getMessageStack().push(msg);
             return oStatus;
           }

           getAssociateProductService().addRequiredConstraint(Utils.strCast(getPARENT_COMPONENT().getOrderAction()) + "+" + Utils.strCast(chosenItem.getOrderAction()));

           oStatus = ApController.setLastSchedulingDateForConfiguration(chosenItem,getPARENT_COMPONENT());
           if (oStatus!=ErrorCode.successCN)
           {
             IlMessage msg = new IlMessage(381);
             IlSession.getSession().getMessageStack().push(msg);
             return oStatus;
           }
         }

      }//end if(isCreateConstraint)
    }//end if(!getACTIVITY().isInRedoMode())


    // A required refinement has its association re-created: the chosen item is removed from the
    // parent and a new association to it is created and marked selected.
    if(getisRefinment()&&isRequired())
    {
      oStatus=getPARENT_COMPONENT().removeAssociatedItem(chosenItem);
      if (oStatus!=ErrorCode.successCN)
      {
        IlMessage msg = new IlMessage(381);
        IlSession.getSession().getMessageStack().push(msg);
        return oStatus;
      }

      ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
      setCURRENT_ASSOCIATIONVal(getPARENT_COMPONENT().createNewAssociation(getCATALOG_RELATION(), chosenItem, oStatusH));
      oStatus = oStatusH.value;

      if(oStatus!=ErrorCode.successCN)
      {
        IlMessage msg = new IlMessage(381);
        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        return oStatus;
      }
      getCURRENT_ASSOCIATION().setSelectedVal( true);
    }

    // Whatever path was taken, the current association is what later steps treat as new.
    setNEW_ASSOCIATION( getCURRENT_ASSOCIATION());
    oStopHandle.value=false;
    return ErrorCode.successCN;
  } catch (Exception e) {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;

  }

}
 
 /**
  * public method to manipulate execution conditions for creation of constraints
  * @param iDepOAType type of dispending order action for constraint
  * @param iEnabOAType type of enabling order action for constraint
  * @param iDepST type of dispending service type for constraint
  * @param iEnabST type of enabling service type for constraint
  * @param iActivityName type of activity for constraint
  * @param iConstraints list of objepcts returned from ApOaConstraintList.getMostAppropriateConstraints(..)
  * @return true/fales indocation whether or not should wwe create a constraint according to conditions on execution 
  */
 public boolean hookForceCreateConstraint(ActionTypeTP.ActionType iDepOAType, 
                                           ActionTypeTP.ActionType iEnabOAType, 
                                           DynServiceTypeTP.DynServiceType iDepST,
                                           DynServiceTypeTP.DynServiceType iEnabST,
                                           ActivityNameForConstraintsTP.ActivityNameForConstraints iActivityName,
                                           java.util.List iConstraints)
 {
   // Hook for forcing constraint creation; false here, so only isCreateConstraint decides in
   // handleUseCurrent.
   return false;
 }

  /**
   * Default overload that also aligns scheduling dates.
   */
  public ErrorCode handleProvideNew(BooleanHolder oStopHandle){
    return handleProvideNew(oStopHandle,true);
  }

  /*
   * Parameters: oStopHandle - flag to know in Activity stop handle or not   
   *             doSetLastSchedulingDateForCongiguration: a flag to know if activity calls for schedualer
   */
  public ErrorCode handleProvideNew(BooleanHolder oStopHandle, boolean doSetLastSchedulingDateForCongiguration)
   {
    // Handles option PN: creates the new items through createNewAssociatedItem, links each one to
    // the parent through the current or a new association, and creates light and old-style
    // constraints from the parent's context order action to each item's order action.
    // doSetLastSchedulingDateForCongiguration controls both scheduling-date updates.
    try
    {
      ListSet              chosenItems=new TypedListSet(ApItem.class);
      int          count=0;
      int                  i=0;
      String               parentOAId=getPRODUCT().getOrderAction().getOrderUnitIdVal();
      ApItem               currItem=null;
      ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = ActivityNameForConstraintsTP.HA;
      List                 constraints=null;
      ApItem               tmpItem=null;
      ErrorCode            oStatus=null;
      String               constraintDescription = null;


      oStopHandle.value=true;

      // In redo mode with more than one instance, every item gets a new association instead of
      // reusing the current one.
      boolean useNewAssociationInRedoMode = (getACTIVITY().isInRedoMode() && getrequiredQuantity() > 1);
      // Outside that case, a previously associated item is put back on a changeable version of the
      // current association and the fictitious associations list is emptied; otherwise all
      // fictitious associations and items are deleted.
      if(getm_previousAssociated() != null&& !useNewAssociationInRedoMode)
      {
        getCURRENT_ASSOCIATION().setContext(getPRODUCT().getOrderAction(),  null, false);

        setCURRENT_ASSOCIATIONVal( (ApAssociation)getCURRENT_ASSOCIATION().getVersionForChange());

        if(getACTIVITY().isInRedoMode())
        {
          oStatus=getCURRENT_ASSOCIATION().removeAssociationFromSubItem();
          if (oStatus!=ErrorCode.successCN)
          {
            IlMessage msg = new IlMessage(381);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
          }
        }

        oStatus=getCURRENT_ASSOCIATION().setSubordinateItem(getm_previousAssociated());
        if (oStatus!=ErrorCode.successCN)
        {
          IlMessage msg = new IlMessage(381);
          IlSession.getSession().getMessageStack().push(msg);
          return oStatus;
        }
        // reusing the previously associated item - clear the not compliant rule and the fictitious associations
        getCURRENT_ASSOCIATION().setNotCompliantRuleVal(null);
        setfictitiousAssociation(EpiCollections.EMPTY_LISTSET);
        setNEW_ASSOCIATION(getCURRENT_ASSOCIATION());

      }
      else
      {
        deleteFictitiousAssociation();
        deleteFictitiousItem();
      }

      ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
      // An errorCN from item creation pushes message 381; an empty result with another status
      // simply yields no association.
      chosenItems = new ProtectableListSet(createNewAssociatedItem(oStatusH));
      oStatus = oStatusH.value;

      if (oStatus==ErrorCode.errorCN)
      {
        IlMessage msg = new IlMessage(381);
        IlSession.getSession().getMessageStack().push(msg);
        return oStatus;
      }

      count = chosenItems.size();
      for( i=0; i < count; i++){

        currItem = (ApItem)chosenItems.get(i);

        // Each new item's order action records the product order action's order unit id as its
        // parent associate id.
        currItem.getOrderAction().setParentAssociateIdVal(parentOAId);

        // The first item may reuse the current association; once CURRENT_ASSOCIATIONs is
        // non-empty, each later item gets a new one. For example, with three items and a current
        // association: item 0 reuses it, and items 1 and 2 get new associations.
        if(useNewAssociationInRedoMode || getCURRENT_ASSOCIATION() == null || !getCURRENT_ASSOCIATIONs().isEmpty())
        {
          ErrorCodeHolder STATUS_OH = new ErrorCodeHolder(oStatus);
          setCURRENT_ASSOCIATIONVal(getPARENT_COMPONENT().createNewAssociation(getCATALOG_RELATION(),currItem, STATUS_OH));
          oStatus = STATUS_OH.value;

          if(oStatus != ErrorCode.successCN)
          {
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
            return oStatus;
          }

          getCURRENT_ASSOCIATION().setSelectedVal(true);

          addCURRENT_ASSOCIATIONs(getCURRENT_ASSOCIATION());
        }
        else // "ordinary" flow
        {
          // the current association exists - reuse it
          getCURRENT_ASSOCIATION().setContext(getPRODUCT().getOrderAction(),  null, false);

          setCURRENT_ASSOCIATIONVal( (ApAssociation)getCURRENT_ASSOCIATION().getVersionForChange());

          if(getACTIVITY().isInRedoMode())
          {
            oStatus=getCURRENT_ASSOCIATION().removeAssociationFromSubItem();
            if (oStatus!=ErrorCode.successCN)
            {
              IlMessage msg = new IlMessage(381);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
            }
          }

          // Reusing the association re-points it to the item and records it in
          // CURRENT_ASSOCIATIONs as well.
          oStatus=getCURRENT_ASSOCIATION().setSubordinateItem(currItem);
          addCURRENT_ASSOCIATIONs(getCURRENT_ASSOCIATION());
        }


        if(doSetLastSchedulingDateForCongiguration == true)
        {
          oStatus = ApController.setLastSchedulingDateForConfiguration(currItem,getPARENT_COMPONENT());
          if(oStatus != ErrorCode.successCN)
          {
            IlMessage msg = new IlMessage(381);
            IlSession.getSession().getMessageStack().push(msg);
            return oStatus;
          }
        }
      }// end for( i=0; i < count; i++)
      //set the value of NEW_ASSOCIATION to the first new Association created
      if(this.getCURRENT_ASSOCIATIONs() != null && !this.getCURRENT_ASSOCIATIONs().isEmpty())
        setNEW_ASSOCIATION((ApAssociation)this.getCURRENT_ASSOCIATIONs().get(0));

      // When the parent has no context order action, its main item's order action is used, because
      // the constraints below need it.
      if(getPARENT_COMPONENT().getContextOrderAction() == null)
        getPARENT_COMPONENT().setOrderActionContext(getPARENT_COMPONENT().getMainItem().getOrderActionVal());

      for(Iterator it = chosenItems.iterator(); it.hasNext();)
      {
        ApItem l_item = (ApItem)it.next();
        ErrorCodeHolder oStatusH1 = new ErrorCodeHolder(oStatus);
        // The dependent side is the parent's context order action and the enabling side is the
        // item's order action; the service-required-date check must allow the pair.
        OmOrderAction dependentContextOA1 = getPARENT_COMPONENT().getContextOrderAction();
        OmOrderAction enablingOA = l_item.getOrderAction();
        DynServiceTypeTP.DynServiceType dependingServiceType1 = dependentContextOA1.getAPITEM_RELVal().getServiceTypeVal();
        DynServiceTypeTP.DynServiceType enablingServiceType1 = enablingOA.getAPITEM_RELVal().getServiceTypeVal();

        oStatus = isCreateConstraintPermitted(dependentContextOA1, enablingOA);
        if (oStatus != ErrorCode.successCN)
        {
          IlMessage msg = new IlMessage(381);
          IlSession.getSession().getMessageStack().push(msg);
          oStatus = ErrorCode.errorCN;
          return oStatus;
        }

        boolean isMandatory = getCATALOG_RELATION().getIsMandatoryVal() == BooleanValTP.TRUE;
        // The light constraint is of action PRV and records the dependent order action as its
        // creator.
        if(getAssociateProductService().getDependenciesManager().createLightConstraint(dependentContextOA1,true,enablingOA,false,getCURRENT_ASSOCIATION().getAPId(),l_item.getAPId(),dependentContextOA1,PerformedActionTypeTP.PRV,isMandatory) != ErrorCode.successCN)
            return ErrorCode.errorCN;

        constraints = ApOaConstraintList.getMostAppropriateConstraints(dependentContextOA1.getOrderTypeNameVal(),
                                                                       enablingOA.getOrderTypeNameVal(),
                                                                       dependingServiceType1,
                                                                       enablingServiceType1,
                                                                       activityName,
                                                                       oStatusH1);

        boolean isOldStyleConstraintExist = (constraints != null && !constraints.isEmpty());
        // Old-style constraints, when configured, are created and their pair registered with the
        // service, as in handleUseCurrent.
        if(isOldStyleConstraintExist)
        {
          constraintDescription = getDescription(getPARENT_COMPONENT(),l_item,oStatusH1);
          oStatus = oStatusH1.value;

          if (oStatus!=ErrorCode.successCN)
          {
            IlMessage msg = new IlMessage(768);
            IlSession.getSession().getMessageStack().push(msg);
            oStatus = ErrorCode.errorCN;
            return oStatus;
          }
          oStatus = ApManager.createConstraintsWithConditions(getPARENT_COMPONENT(),l_item,constraintDescription,activityName,true,true);
          if (oStatus!=ErrorCode.successCN)
          {
            IlMessage msg = new IlMessage(381);
            IlSession.getSession().getMessageStack().push(msg);
            return oStatus;
          }

          getAssociateProductService().addRequiredConstraint(Utils.strCast(getPARENT_COMPONENT().getOrderAction()) + "+" + Utils.strCast(l_item.getOrderAction()));
        }

        tmpItem = l_item;
        // The item's last scheduling date is forced to the parent's before the optional scheduling
        // update.
        tmpItem.setForcedLastSchedulingDate(getPARENT_COMPONENT().getLastSchedulingDateVal());
        if(doSetLastSchedulingDateForCongiguration == true)
        {
          oStatus = ApController.setLastSchedulingDateForConfiguration(tmpItem,getPARENT_COMPONENT());
          if(oStatus != ErrorCode.successCN)
          {
            IlMessage msg = new IlMessage(381);
            IlSession.getSession().getMessageStack().push(msg);
            return oStatus;
          }
        }
      }
      oStopHandle.value = false;
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

/**
 * <B>Description:</B> This class calculates data related to ApAssociation component properties.
 *
 */

    /**
     * populates some properties with relevant data.
     * @param oStopHandle false on success, true when handling should stop after running this API
     * @stereotype business
     * @semantics update
     */
    public ErrorCode handleUseExistingOrOther(BooleanHolder oStopHandle) {
        // Handles options UE and UO: resolves the existing item, puts it on the fictitious
        // existing association if one was made, and creates a light AUE constraint plus any
        // old-style constraints unless the item is assigned. The additional constraint and
        // scheduling date follow, and the address is copied to the parent when allowed.
        try {

            ApItem chosenItem = null;
            String constraintDescription = null;

            ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = ActivityNameForConstraintsTP.HA;
            ErrorCode oStatus = null;
            // Stopping is the default until every step has succeeded.
            oStopHandle.value = true;
            //get the item....
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
            chosenItem = associateExistingItem(oStatusH);
            oStatus = oStatusH.value;
            boolean isCreateConstraint = true;
            if (oStatus != ErrorCode.successCN) {
                IlMessage msg = new IlMessage(258);
                IlSession.getSession().getMessageStack().push(msg);
                return oStatus;
            } else {
                // The association that checkDispData pointed at a fictitious clone now gets the
                // real item, and the reference is dropped so the association is not deleted as
                // fictitious later.
                if (this.getfictitiousExistingItem() != null) {
                    //this is not use another
                    ((ApAssociation) this.getfictitiousExistingAssociation()).setSubordinateItem(chosenItem);
                    this.setfictitiousExistingAssociation(null);
                }
            }
            // no constraint is created when the chosen item is already AS
            if (chosenItem.getVersionStateVal() == APStateTP.AS) {
                // An item in state AS gets no new constraint.
                isCreateConstraint = false;
            }
            if (isCreateConstraint)
            {
                // The dependent order action is the parent's context order action and the enabling
                // one is the item's; their items' service types are looked up for the constraint
                // search.
                OmOrderAction dependentContextOA = getPARENT_COMPONENT().getContextOrderAction();
                //enabling OA is of the chosenItem
                OmOrderAction enablingOA = chosenItem.getOrderAction();
                //check to see if constraint exists
                DynServiceTypeTP.DynServiceType dependingServiceType = dependentContextOA.getAPITEM_RELVal().getServiceTypeVal();
                DynServiceTypeTP.DynServiceType enablingServiceType = enablingOA.getAPITEM_RELVal().getServiceTypeVal();

                boolean isMandatory = (this.getCATALOG_RELATION().getIsMandatoryVal() ==
                                       BooleanValTP.TRUE);
                // The light constraint uses NEW_ASSOCIATION's APId, so checkDispData must have set
                // NEW_ASSOCIATION before this runs.
                if (this.getAssociateProductService().getDependenciesManager().createLightConstraint(dependentContextOA,
                        true, //following is a mandatory constraint
                        enablingOA, false, //following must be part of basket constraint
                        this.getNEW_ASSOCIATION().getAPId(), chosenItem.getAPId(),
                        null, //relative start
                        PerformedActionTypeTP.AUE, //action UseExisting
                        isMandatory) != ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }
                List constraints = ApOaConstraintList.getMostAppropriateConstraints(dependentContextOA.getOrderTypeNameVal(),
                        enablingOA.getOrderTypeNameVal(), dependingServiceType, enablingServiceType,
                        activityName,
                        oStatusH);

                boolean isOldStyleConstraintExist = ((constraints != null) && (! constraints.isEmpty()));

                if (isOldStyleConstraintExist)
                {
                    oStatusH = new ErrorCodeHolder(oStatus);
                    //generate description
                    constraintDescription = getDescription(this.getPARENT_COMPONENT(), chosenItem, oStatusH);
                    oStatus = oStatusH.value;
                    if (oStatus != ErrorCode.successCN) {
                        IlMessage msg = new IlMessage(768);
                        IlSession.getSession().getMessageStack().push(msg);
                        oStatus = ErrorCode.errorCN;
                        return oStatus;
                    }
                    oStatus = ApManager.createConstraintsWithConditions(this.getPARENT_COMPONENT(), chosenItem,
                            constraintDescription, activityName, true, true);
                    if (oStatus == ErrorCode.successCN) {
                        this.getAssociateProductService().addRequiredConstraint(Utils.strCast(getPARENT_COMPONENT().getOrderAction()) + "+" + Utils.strCast(chosenItem.getOrderAction()));
                    } else {
                        IlMessage msg = new IlMessage(381);
                        IlSession.getSession().getMessageStack().push(msg);
                        return oStatus;
                    }
                }
            }
            // The additional constraint from the selected row's extra order actions is created for
            // both assigned and other items.
            oStatus = createAdditionalConstraint();
            if (oStatus != ErrorCode.successCN) {
                IlMessage msg = new IlMessage(381);
                IlSession.getSession().getMessageStack().push(msg);
                return oStatus;
            }
            // set the last scheduling date of the "Use Existing" product.
            oStatus = ApController.setLastSchedulingDateForConfiguration(chosenItem, this.getPARENT_COMPONENT());
            if (oStatus != ErrorCode.successCN)
            {
                IlMessage msg = new IlMessage(381);
                IlSession.getSession().getMessageStack().push(msg);
                return oStatus;
            }
            // The parent component copies the chosen item's address when copyAddressIsAllowed
            // agrees.
            if (copyAddressIsAllowed()) {
              getPARENT_COMPONENT().copyAddress(chosenItem);
            }
            oStopHandle.value = false;
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,
                                          e,
                                          true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * @stereotype business
     * @semantics update
     */
    public ErrorCode handleProduct() {
        return handleProduct(true);
    }

    /**
     * Entry point after checkDispData. It runs handleKnownCurrent for a current product, handles a
     * deselected optional component through handleUnselectedDisp, reactivates a non-AC
     * association, and dispatches by option. On success it clears the previous item, reports the
     * new association's item as added, and calls the customization hook.
     */
    public ErrorCode handleProduct(boolean doSetLastSchedulingDateForCongiguration) {

        try {
            //collect last disp products
            DispApProduct current = this.getCurrent();

            ApItem currentItem = null;

            ErrorCode oStatus = ErrorCode.successCN;
            boolean stopHandle = false;

            if (current != null) {
                ApItemHolder currentItemH = new ApItemHolder(currentItem);
                BooleanHolder stopHandleH = new BooleanHolder(stopHandle);
                // handleKnownCurrent may stop the whole handling, for example when nothing
                // changed.
                oStatus = this.handleKnownCurrent(current, currentItemH, stopHandleH);
                currentItem = currentItemH.value;
                stopHandle = stopHandleH.value;
                if (oStatus == ErrorCode.errorCN || stopHandle) {
                    return oStatus;
                }
            }

            // With nothing required and no current product, only the cleanup of a deselected
            // product is needed.
            if (!this.isRequired() && (current == null)) {
                return this.handleUnselectedDisp();
            } else {
                // An association whose status is not AC is revived on a changeable version and
                // becomes NEW_ASSOCIATION.
                if ((getCURRENT_ASSOCIATION() != null) &&
                    (this.getCURRENT_ASSOCIATION().getItemStatusVal() !=
                     APStatusTP.AC)) {
                    this.setCURRENT_ASSOCIATIONVal((ApAssociation)
                                                   this.getCURRENT_ASSOCIATION().getVersionForChange());
                    oStatus = getCURRENT_ASSOCIATION().setItemStatusVal(APStatusTP.AC);
                    if (oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(381,
                        new TypedList(String.class), null, null, null, null, 0);
                        return oStatus;
                    }
                    this.setNEW_ASSOCIATION(this.getCURRENT_ASSOCIATION());
                }
                if ((this.getselectedOption() == DynSelectedOptionTP.UC)) {
                    BooleanHolder stopHandleH = new BooleanHolder(stopHandle);
                    oStatus = this.handleUseCurrent(current, currentItem, stopHandleH);
                    stopHandle = stopHandleH.value;
                    if (oStatus == ErrorCode.errorCN || stopHandle) {
                        return oStatus;
                    }
                } else if (this.getselectedOption() == DynSelectedOptionTP.PN) {
                    BooleanHolder stopHandleH = new BooleanHolder(stopHandle);
                    oStatus = this.handleProvideNew(stopHandleH, doSetLastSchedulingDateForCongiguration);
                    stopHandle = stopHandleH.value;
                    if (oStatus == ErrorCode.errorCN || stopHandle) {
                        return oStatus;
                    }
                } else if (this.getselectedOption() == DynSelectedOptionTP.UE || this.getselectedOption() == DynSelectedOptionTP.UO) {
                	BooleanHolder stopHandleH = new BooleanHolder(stopHandle);
                	oStatus = this.handleUseExistingOrOther(stopHandleH);
                	stopHandle = stopHandleH.value;
                	if(oStatus == ErrorCode.errorCN || stopHandle) {
                		return oStatus;
                	}
                }
                // The previous item is forgotten only after a handler succeeded, so a failed run
                // can be repeated with it.
                this.setm_previousAssociated(null);
                  if (this.getNEW_ASSOCIATION() != null) {
                    getAssociateProductService().addm_addToItems(this.getNEW_ASSOCIATION().getSubordinateItem());
                    OmOrderActionHolder oaH = new OmOrderActionHolder();
                    this.getACTIVITY().getOrderAction(oaH);
                    OmOrderAction oa = oaH.value;
                    // When the new association belongs to the activity's own order action, an
                    // itemStatus value-change event is forced on it.
                    if (this.getNEW_ASSOCIATION().getOrderAction() == oa) {
                          // Forcing the association to send valueChange event
                          this.getNEW_ASSOCIATION().doCreateValueChange("itemStatus");
                    }
                }
                return this.handleCustomizedDispData();
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,
                                          e,
                                          true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * @stereotype business
     */
    public ErrorCode handleUnselectedDisp() {
        // Undoes the effects of a deselected existing product: its association is removed from the
        // parent if still present, its additional constraint is removed, and leftover fictitious
        // associations and items are deleted. It depends on lastSavedExistProduct, which
        // getSelectedProduct records.
        try {
            ErrorCode loStatus = ErrorCode.successCN;

            if (this.lastSavedExistProduct != null) {

                ApItem assItem = this.lastSavedExistProduct.getAssociatedItem();
                // The association is removed only when the parent still has one for that item.
                if (this.getPARENT_COMPONENT().getAssociation(assItem) != null) {

                    loStatus = this.getPARENT_COMPONENT().removeAssociatedItem(assItem);
                    if (loStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(381,
                        new TypedList(String.class), null, null, null, null, 0);
                        return loStatus;
                    }
                }
                loStatus = removeAdditionalConstraint(this.getPRODUCT(), lastSavedExistProduct);
                if (loStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(381,
                    new TypedList(String.class), null, null, null, null, 0);
                    return loStatus;
                }
                this.lastSavedExistProduct = null;
            }

            // delete fictitious existing association
            if (this.getfictitiousAssociation() != null) {
                if (this.getfictitiousAssociation().size() > 0) {
                    this.deleteFictitiousAssociation();
                }
            }

            // delete fictitious existing item
            if (this.getfictitiousItem() != null) {
                if (this.getfictitiousItem().size() > 0) {
                    this.deleteFictitiousItem();
                }
            }

            return ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,
                                          e,
                                          true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Hook for changing the associated item; does nothing here.
     * @param io_associated
     * @return ErrorCode success
     * @stereotype business
     * @semantics update
     */
    protected ErrorCode handleChange(ApItemHolder io_associated) {
        // Hook that may replace the associated item through the holder; it leaves it unchanged
        // here.
        try {

            return ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,
                                          e,
                                          true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * ValidValueCB for Selected Option property
     * @param ioValidValues
     * @stereotype business
     * @return boolean
     */
    public boolean getSelectedOptionValidValues(ListSetHolder ioValidValues,
                                                String dummy) {
        // Computes the options offered for selectedOption and caches them in m_validValues. For a
        // provide order action, PN is offered when the child is salable and no pending sort
        // forbids it; for other orders, only when new products exist. UE needs existing products,
        // and UO needs doAddUO. With a pending sort, the first or second value is auto-selected.
        try {
          // ValidValues should be protected list in order to avoid update.
          ioValidValues.value = new ProtectableListSet(ioValidValues.value);
          ListSet existingProducts = new TypedListSet(DispApProduct.class);
          ListSet newProducts = new TypedListSet(DispOfferProduct.class);
          OmOrderAction orderAction = null;
          List msgParams = new TypedList(String.class);
          boolean refComponentIsSalable = true;
          // The selling date comes from the session data; salability is checked only when checks
          // are enabled and the activity is HA.
          OmsSessionData sessionData = (OmsSessionData)
                                       IlSession.getSession().getSessionData();
          Date sellingDate = sessionData.getSalabilityChecksDate();

          // A non-empty cache is returned as is; an empty one is rebuilt on every call.
          if (! this.getm_validValues().isEmpty()) {
             ioValidValues.value = new ProtectableListSet(this.getm_validValues());
             return true;
          }
          //Build valid values array
          this.getCurrent();

          ioValidValues.value.clear(); // valid values were cached. The field must be
          // cleared before trying to set it again, otherwise the list will hold double
          // data on second run.

          orderAction = this.getPRODUCT().getOrderAction();
          // Without a product order action, message 265 is pushed with the product and no values
          // are returned.
          if (orderAction == null) {
              msgParams.add(Utils.strCast(this.getPRODUCT()));
              IlSession.getSession().getMESSAGE_STACKVal().push(265,
                msgParams,
                null, null, null, null, 0);
              return false;
          }

          existingProducts = this.getAnyExistingProducts(this.getCustomerId());
          newProducts = this.getNewProducts();

          // check whether the referenced component is salable on the selling date
          if (ApController.performSalabilityChecks && sessionData.getActivityNameVal() == ActivityNameForConstraintsTP.HA) {
            refComponentIsSalable = this.getCATALOG_RELATIONVal().getCHILDVal().isValidOnDate(DateContextTP.
              SL, sellingDate);
          }

          if(ApController.isProvideOA(orderAction.getOrderTypeNameVal())) {
            // PN is left out when a sort is pending and either there are no new products or an
            // existing-product prerequisite exists without a new-product one. For example, with a
            // sort pending, hasPrerequisit true and hasNewProdPrerequisit false, only UE and UO
            // can be offered.
            if (refComponentIsSalable && ! (gethasTodoSort() && (newProducts.isEmpty() || (gethasPrerequisit() && ! gethasNewProdPrerequisit())))) {
              ioValidValues.value.add(Validvalue.createFromEncodedString(DynSelectedOptionTP.PN));
            }
            if(! existingProducts.isEmpty()) {
              ioValidValues.value.add(Validvalue.createFromEncodedString(DynSelectedOptionTP.UE));
            }
            if (getdoAddUO()) {
              ioValidValues.value.add(Validvalue.createFromEncodedString(DynSelectedOptionTP.UO));
            }
          }
          else { // for non provide orders PN is offered only when there are new products
            // Outside provide orders, PN needs both new products and a salable child.
            if(! newProducts.isEmpty() && refComponentIsSalable) {
              ioValidValues.value.add(Validvalue.createFromEncodedString(DynSelectedOptionTP.PN));
            }
            if(! existingProducts.isEmpty()) {
              ioValidValues.value.add(Validvalue.createFromEncodedString(DynSelectedOptionTP.UE));
            }
            if (getdoAddUO()) {
              ioValidValues.value.add(Validvalue.createFromEncodedString(DynSelectedOptionTP.UO));
            }
            if (newProducts.isEmpty() && existingProducts.isEmpty() && ! getdoAddUO())
              selectedOptionValidValuesMustBeEmpty = true;
            else
              // selectedOptionValidValuesMustBeEmpty should be set to false in case the
              // first run made ValidValues list to be empty but now there are new products
              // or/and Use Other option.
              selectedOptionValidValuesMustBeEmpty = false;
          }

          //Auto-select the selected and default option.
          if(this.gethasTodoSort()) {
            //Preparing the empty list
            ListSet selectedOptionValues = new TypedListSet(Validvalue.class);
            Validvalue selectedOptionValue = null;
            selectedOptionValues = new ProtectableListSet(ioValidValues.value);
            // A pending sort picks a value by position: the first when not mandatory, the second
            // when mandatory; both the option and the default option, with their codes, are set to
            // it.
            if (!this.getisMandatory()) {
              selectedOptionValue = (Validvalue) selectedOptionValues.get(0);
              this.setSelectedOptionVal((DynSelectedOptionTP.DynSelectedOption)selectedOptionValue.getEncoded());
              this.setselectedOptionCode(Utils.strCast(this.getselectedOption()));
              this.setdefaultOption((DynSelectedOptionTP.DynSelectedOption)selectedOptionValue.getEncoded());
              this.setdefaultOptionCode(Utils.strCast(this.getdefaultOption()));
            }
            else {
              selectedOptionValue = (Validvalue) selectedOptionValues.get(1);
              this.setSelectedOptionVal((DynSelectedOptionTP.DynSelectedOption)selectedOptionValue.getEncoded());
              this.setselectedOptionCode(Utils.strCast(this.getselectedOption()));
              this.setdefaultOption((DynSelectedOptionTP.DynSelectedOption)selectedOptionValue.getEncoded());
              this.setdefaultOptionCode(Utils.strCast(this.getdefaultOption()));
            }
          }
          // The computed list is cached, so the next call returns it without querying again.
          this.setm_validValues(ioValidValues.value);
          return true;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,
                                          e,
                                          true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * rule to prevent from user cancelling the added mandatory products
     * @stereotype business
     */
    public ErrorCode requiredNotSelected() {
        // Checks the chosen count against the relation's bounds while a required component is
        // edited and apply has not been pressed. The lower bound is the larger of 1 and
        // minimumQuantity. For example, a minimum of 0 and a count of 0 fail with message 762; a
        // maximum of 2 and a count of 5 fail with message 3134, naming 3 to remove.
        try {
            List<String> msgParams = new ArrayList<String>();
            int reqQuantity = 1; // if the minimum quantity is not set, the required quantity is 1
            int quantityToRemove = 0;


            // Optional components, and any state after apply, pass without checks.
            if (!(this.isRequired() && !this.getACTIVITYVal().isApplyPressed())) {
                return ErrorCode.successCN;
            }

            if (this.getminimumQuantity() > reqQuantity) {
                reqQuantity = this.getminimumQuantity();
            }

            if (this.getcurrentCount() < reqQuantity) {
                msgParams.add(Utils.strCast(reqQuantity));
                msgParams.add(this.getcomponent());
                IlMessage msg = new IlMessage(762,
                                              msgParams);

                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            else if (this.getcurrentCount() > this.getmaximumQuantity()) {
                msgParams.add(this.getcomponent());
                msgParams.add(Utils.strCast(this.getmaximumQuantity()));
                // The excess is currentCount minus maximumQuantity.
                quantityToRemove = this.getcurrentCount() - this.getmaximumQuantity();
                msgParams.add(Utils.strCast(quantityToRemove));
                IlMessage msg = new IlMessage(3134,
                                              msgParams);

                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }

            return ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,
                                          e,
                                          true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Valid-values callback: selectedOption has its own computation, and every other property uses
     * the child catalog item's property values.
     */
    public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName) {
        try {
            if(propertyName.equals("selectedOption")) {
              return getSelectedOptionValidValues(ioValidValues,propertyName);
            } else {
              return getPropertyValidValuesEncodedString(ioValidValues, propertyName);
            }
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Turns the property's DdsValue entries into their encoded strings and de-duplicates them in a
     * UniqueList; the boolean is the lookup's result.
     */
    public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues, String propertyName) {

        List encodedValues = new TypedList(EncodedStringType.EncodedString.class);
        ListSetHolder validValuesH = new ListSetHolder();
        boolean rc = getPropertyValidValues(validValuesH, propertyName);

        for (Iterator _itr_vv = validValuesH.value.iterator(); _itr_vv.hasNext(); ) {
            DdsValue dv = (DdsValue)_itr_vv.next();
            EncodedStringType.EncodedString es = dv.getEncoded();
            encodedValues.add(es);
        }

        // Unique list to disregard duplicated validvalues
        ioValidValues.value = new UniqueList(encodedValues);
        return rc;
    }

    /**
     * Reads the valid values of the named property from the relation's child catalog item. A
     * missing relation, child or property pushes message 596 and returns false.
     */
    public boolean getPropertyValidValues(ListSetHolder ioValidValues, String propertyName) {
        try {
          PcCatalogItem child = null;
          PcItemProperty property = null;
          if (this.getCATALOG_RELATION() == null) {
              IlSession.getSession().getMESSAGE_STACKVal().push(596,
              new TypedList(String.class), null, null, null, null, 0);
              return false;
          }
          child = this.getCATALOG_RELATION().getCHILDVal();
          if (child == null) {
            IlSession.getSession().getMESSAGE_STACKVal().push(596,
            new TypedList(String.class), null, null, null, null, 0);
            return false;
          }
          property = child.getPropertyByName(propertyName);
          if (property == null) {
            IlSession.getSession().getMESSAGE_STACKVal().push(596,
            new TypedList(String.class), null, null, null, null, 0);
            return false;
          }
          // ValidValues should be protected list in order to avoid update.
          ioValidValues.value = new ProtectableListSet(property.getPropertyValidValues());
          return true;
        } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return false;
        }
    }


    public ListSet createNewAssociatedItem(ErrorCodeHolder oStatus)
    {
        try
        {
        	// Creates the items for a PN selection and returns the components to associate. The
        	// offer is provided new or reused from the service, forced products of matching
        	// definitions are reused, missing quantities are built with a product builder and
        	// added to the offers, and then each main item gets its sub-tree and the components
        	// under the ProvideNewProduct connect relations. An empty result with message 258
        	// means nothing could be created.
        	DispOfferProduct selected = getSelectedNewProduct();
        	List<ProvideNewProduct> productDefs = selected.getProvideNewProducts();
        	ProductOfferDefinition offerDef = selected.getProductOfferDefinition();
        	PcProductDefinition negProductDef = getPRODUCT().getProductDefinition();
        	ProductOfferDefinition negOfferDef = (ProductOfferDefinition)getPRODUCT()
        			.getOffer().getCatalogItem();
        	OmOrderAction orderAction = getPRODUCT().getOrderAction();
        	OmOrderAction firstOrderAction = null;
        	ActionTypeTP.ActionType oaType = null;
        	ApVersion tempVersion = null; 
        	
        	ListSet newOffers = new TypedListSet(ApOffer.class);
        	ListSet products = new TypedListSet(ApItem.class);
            PcComponentDefinition child = null;
            ApItem newItem = null;
            ListSet components = new TypedListSet(ApItem.class);
            ApCustomerProxy customerProxy = getPRODUCT().getCustomerProxy();
            // The offer quantity multiplies every per-product quantity below.
            int reqQuantity = selected.getOfferQuantity();
            boolean provideSame = false;
            
            for (ProvideNewProduct product:productDefs) {
            	// provideSame is true when the selected offer is the negotiated product's offer
            	// and one of its products has the negotiated product's definition; a new offer is
            	// then always provided.
            	if (offerDef.getCIdVal().equals(negOfferDef.getCIdVal())
            			&& product.getProductDefinition().getCIdVal().equals(negProductDef.getCIdVal())) {
            		provideSame = true;
            	}
            }
            ListSet allMainItems = new ProtectableListSet(new TypedListSet(ApItem.class), true);
            ApProductBldr apBuilder = null;
            int i = 0;
            
            ListSet outItems = new TypedListSet(ApItem.class);
            HashMap<ApItem, ProvideNewProduct> mainItem2provideNewProduct = new HashMap<>();
            // Outside redo mode, forced products of an already provided offer may be reused; in
            // redo mode only products of an offer provided by this call are reused.
            boolean isNotUseExistingProductInRedoMode = !getACTIVITY().isInRedoMode();
            boolean isProvideNewOfferDone = false;
            if (customerProxy == null)
            {
                IlSession.getSession().getMESSAGE_STACKVal()
                        .push(222, new TypedList(String.class),
                                null, null, null, null, 0);
                return EpiCollections.EMPTY_LISTSET;
            }
            
        	tempVersion = getPRODUCT().getFirstVersion();

        	if (tempVersion == null)
        	{
        		IlSession.getSession().getMESSAGE_STACKVal().push(
        				381, new TypedList(String.class), null,
        				null, null, null, 0);
        		return EpiCollections.EMPTY_LISTSET;
        	}

        	firstOrderAction = tempVersion.getOrderAction();
        	
        	if (firstOrderAction != null)
        	{
        		oaType = firstOrderAction.getOrderTypeNameVal(); 
        	}

            // The sentinel -2147483647 and 0 are both treated as a quantity of 1.
            if (reqQuantity == -2147483647 ||
            		reqQuantity == 0) {
            	reqQuantity = 1;
            }
            // Offers already provided for this definition are reused unless none exist or
            // provideSame applies; a new offer is provided with the required quantity, and any
            // failure pushes message 381.
            newOffers = new ProtectableListSet(getAssociateProductService().getProvidedOffers(offerDef));

            if (newOffers.isEmpty() || provideSame) {                
                ErrorCodeHolder oStatusHolder = new ErrorCodeHolder(oStatus.value);
                newOffers = new ProtectableListSet(ApManager.provideNewOffer(
                        orderAction.getOrderUnitIdVal(), offerDef.getCIdVal(),
                        null, reqQuantity, oStatusHolder, false)); 
                oStatus.value = oStatusHolder.value;
                if (oStatus.value != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(
                            381, new TypedList(String.class),
                            null, null, null, null, 0);
                    return EpiCollections.EMPTY_LISTSET;
                }
                isProvideNewOfferDone = true;
            }
            // Quantities start from the ProvideNewProduct definitions, grouped by root relation
            // id, and are reduced as products are reused or built.
            Map<String, Map<ProvideNewProduct, Integer>> productsQuantitiesMap = 
                    createProductsQuantitiesMap(productDefs);
            Iterator offerIterator = newOffers.iterator();
            
			while (offerIterator.hasNext()) {
				ApOffer o = (ApOffer)offerIterator.next();
				products = new ProtectableListSet(o.getForcedProducts());
                
                Iterator productIterator = products.iterator();
                
                while (productIterator.hasNext()) {
                    ApItem p = (ApItem)productIterator.next();
                    
                    // A forced product is reused for the first matching definition that is unused
                    // in the service and still has quantity left; the break ensures each product
                    // fills at most one unit.
                    for (ProvideNewProduct product : productDefs) {
                        if (p.getProductDefinition() == product
                                .getProductDefinition()
                                && !getAssociateProductService()
                                        .isProductUsed(p)
                                &&  (
                                isNotUseExistingProductInRedoMode
                                  || isProvideNewOfferDone
                                    )) { 
                            
                            String key = product.getRootRelationID();

                            if (productsQuantitiesMap.get(key) != null
                                    && productsQuantitiesMap.get(key).get(product) != null) {
                                allMainItems.add(p);
                                mainItem2provideNewProduct.put(p, product);
                                reduceProductsQuantities(productsQuantitiesMap,
                                        product);
                                break;
                            }
                        }
                    }
                }
            }
            // Definitions with quantity left are built new.
            if (!productsQuantitiesMap.isEmpty()) {
                for (ProvideNewProduct product : productDefs) {
                    if ( getProductQuantity(productsQuantitiesMap, product) < 1) {
                        continue;
                    } 
                    int remainQuantity = getProductQuantity(productsQuantitiesMap, product);
                    int minQuantity = product.getRootRelation().getMinimumQuantityVal() 
                            * reqQuantity;
                    // When nothing of a definition was reused, the remaining quantity is raised to
                    // the relation minimum times the offer quantity; for example, a product
                    // quantity of 1, an offer quantity of 2 and a minimum of 3 give 2, raised to
                    // 6.
                    if (product.getProductQuantity() * reqQuantity == remainQuantity) {
                        remainQuantity = minQuantity > remainQuantity ? minQuantity : remainQuantity;
                    }
                    if (remainQuantity > 0) {
                        i = allMainItems.size();
                        // The builder receives the map's remaining quantity, not the value
                        // adjusted above.
                        int quantity = getProductQuantity(productsQuantitiesMap, product);
                        Relation relation = product.getRootRelation();
                        
                        ApProductBldrHolder apBuilderH = new ApProductBldrHolder(apBuilder);
                        oStatus.value = ApManager.prepareAPBuilder(orderAction, oaType,
                        		product.getProductDefinition(), true, apBuilderH);
                        apBuilder =  apBuilderH.value;
                        // The builder is told not to create the sub-tree; sub-trees are created
                        // per main item further down.
                        apBuilder.setCreateSubTreeVal(false);
                        
                        if (oStatus.value != ErrorCode.successCN) {
                            IlSession
                                .getSession()
                                .getMESSAGE_STACKVal()
                                .push(
                                    381,
                                    new TypedList(String.class),
                                    null,
                                    null, null, null, 0);
                            return EpiCollections.EMPTY_LISTSET;
                        }
                        apBuilder.setRootRelationVal(relation);
                        apBuilder.setCustomerProxyVal(customerProxy);
                        apBuilder.setQuantityVal(quantity);
                        ErrorCodeHolder oStatusHolder = new ErrorCodeHolder(oStatus.value);
                        Iterator iter = ApManager.createProduct(apBuilder,
                                false, oStatusHolder).iterator();
                        
                        while (iter.hasNext()) {
                            ApItem mainComp = (ApItem)iter.next();
                            allMainItems.add(mainComp);
                            mainItem2provideNewProduct.put(mainComp, product);
                        }
                        oStatus.value = oStatusHolder.value;
                        if (oStatus.value != ErrorCode.successCN) {
                            IlSession
                                    .getSession()
                                    .getMESSAGE_STACKVal()
                                    .push(
                                        381,
                                        new TypedList(String.class),
                                        null,
                                        null, null, null, 0);
                            return EpiCollections.EMPTY_LISTSET;
                        }
                        // With several offers, each offer gets the remaining quantity divided by
                        // the offer quantity of the newly built items, taken in order; for
                        // example, 4 items and an offer quantity of 2 give 2 per offer. An add
                        // failure ends the transaction without commit.
                        if (newOffers.size() != 1) {
                            Iterator newOfferIterator = newOffers.iterator();
                            
                            while (newOfferIterator.hasNext()) {
                                ApOffer o = (ApOffer)newOfferIterator.next();
                                
                                for (int j = 0; j < remainQuantity / reqQuantity; j++) {
                                    oStatus.value = o
                                            .addProduct(
                                            		(ApItem)allMainItems.get(i),
                                                    relation);
                                    
                                    if (oStatus.value != ErrorCode.successCN) {
                                        IlSession
                                                .getSession()
                                                .getMESSAGE_STACKVal()
                                                .push(
                                                    381,
                                                    new TypedList(
                                                            String.class),
                                                    null,
                                                    null, null, null, 0); 
                                        IlSession.endTransaction(false);
                                        return EpiCollections.EMPTY_LISTSET;
                                    }
                                    i++;
                                }
                            }
                        } else {
                            // With a single offer, every newly built item is added to it.
                            while (i < allMainItems.size()){
                                oStatus.value = ((ApOffer)newOffers
                                        .get(0)).addProduct((ApItem)allMainItems
                                        .get(i), relation);
                                if (oStatus.value != ErrorCode.successCN) {
                                    IlSession.getSession().getMESSAGE_STACKVal().push(
                                            381, new TypedList(String.class),
                                            null, null, null, null, 0);
                                    return EpiCollections.EMPTY_LISTSET;
                                }
                                i++;
                            }
                        }
                    }
                    // The definition is dropped from the map once handled, so it is not built
                    // twice.
                    removeProduct(productsQuantitiesMap, product);
                }
            }
            
            if (allMainItems.isEmpty()) {
                IlSession.getSession().getMESSAGE_STACKVal().push(
                        258, new TypedList(String.class), null,
                        null, null, null, 0);
                oStatus.value = ErrorCode.errorCN;
                return EpiCollections.EMPTY_LISTSET;
            }
            
            // All main items are marked as used in the service, so later selections do not reuse
            // them.
            getAssociateProductService().addUsedProduct(allMainItems);

            child = (PcComponentDefinition)getCATALOG_RELATION().getCHILDVal();
            
            Iterator iter = allMainItems.iterator();
            
            while (iter.hasNext()) {
                ApItem newProduct = (ApItem)iter.next();
                OmOrderAction productOrderAction = newProduct.getOrderActionVal();
                // Each item works in its own order action's context, and that order action must
                // have an order, otherwise message 258 is pushed.
                newProduct.setOrderActionContext(productOrderAction);
                OmOrder order = productOrderAction.getOrderVal(true);

                if (order == null) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(
                            258, new TypedList(String.class),
                            null, null, null, null, 0);
                    oStatus.value = ErrorCode.errorCN;
                    return EpiCollections.EMPTY_LISTSET;
                }
                // In a retroactive order the item takes the negotiated product's provisioning
                // date.
                if (order.getOrderModeVal() == OmOrder.retroActiveModeCN) {
                    newProduct.setProvisioningDateVal(getPRODUCT().getProvisioningDateVal());
                }
                
                if (copyAddressIsAllowed()) {
                    newProduct.copyAddress(getPARENT_COMPONENT());
                }

                ProvideNewProduct product = mainItem2provideNewProduct.get(newProduct);
                // The mandatory sub-tree is created first, then the optional sub-tree for the
                // listed catalog item types; a failure of either pushes message 258.
                ErrorCode status = newProduct.createItemSubTree(newProduct.getPCRelation(),
                								newProduct.getPreviousRelationVal(),
                								null);

                if (status != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(258));
                    return null;
                }
                
                List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<>();
                
                itemTypes.add(CatalogItemTypeTP.CO);
                itemTypes.add(CatalogItemTypeTP.PP);
                itemTypes.add(CatalogItemTypeTP.CC);
                itemTypes.add(CatalogItemTypeTP.SG);
                itemTypes.add(CatalogItemTypeTP.EG);
                itemTypes.add(CatalogItemTypeTP.RS);
                                          
                status = newProduct.createOptionalSubTree(itemTypes, Collections.EMPTY_LIST,
                			Collections.EMPTY_LIST, Collections.EMPTY_LIST, false,
                			BooleanValTP.TRUE, false);

                if (status != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(258));
                    return null;
                }
                
                newProduct.setSubTreeCreatedVal(true);
                
                // Active connected instances of the relation's child are matched against the
                // ProvideNewProduct's connect relation ids; each id found is crossed off.
                components = new ProtectableListSet(newProduct.getAllSubordinateInstances(
                        child, AssociationTypeTP.CN, APStatusTP.AC));
                
                List<String> relations = new ArrayList<>(product.getConnectRelationIDs());
                if (!components.isEmpty()) {
                    Iterator iterator = components.iterator();
                    
                    while (iterator.hasNext()) {
                        ApItem component = (ApItem)iterator.next();
                        
                        for (String relationID : product.getConnectRelationIDs()) {
                            if (component.getRelationIdVal().equals(relationID)) {
                                outItems.add(component);
                                relations.remove(relationID);
                            }
                        }
                    }
                }

                // Every connect relation id not found is created through createNewSubItem along
                // the path from the main item.
                if (!relations.isEmpty()) {   
                    for (String relationID : relations) {
                        Relation relation = Relation.getRelationByKey(relationID);
                        newItem = createNewSubItem(newProduct, relation);
                        outItems.add(newItem);
                    }
                }
            }
            
            if (outItems.isEmpty() && allMainItems.isEmpty()) {
                IlSession.getSession().getMESSAGE_STACKVal().push(
                        258, new TypedList(String.class), null,
                        null, null, null, 0);
                oStatus.value = ErrorCode.errorCN;
                return EpiCollections.EMPTY_LISTSET;
            }
            oStatus.value = ErrorCode.successCN;
            
            return outItems;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Groups the definitions by root relation id and sums the product quantities of equal
     * definitions. For example, A (root r1, quantity 2) and B (root r1, quantity 1) give {r1: {A:
     * 2, B: 1}}, and A listed twice with 2 each gives {r1: {A: 4}}.
     */
    private Map<String, Map<ProvideNewProduct, Integer>> createProductsQuantitiesMap(List<ProvideNewProduct> productDefs) {
        Map<String,Map<ProvideNewProduct, Integer>> productsQuantitiesMap = 
                new HashMap<>();
        for (ProvideNewProduct product : productDefs) {
        
            String productsQuantitiesMapKey = product.getRootRelationID();

            Map<ProvideNewProduct, Integer> product2quantityMap = productsQuantitiesMap
                    .get(productsQuantitiesMapKey);
            if (product2quantityMap == null) {
                product2quantityMap = new HashMap<>();
                productsQuantitiesMap
                .put(productsQuantitiesMapKey, product2quantityMap);
            }

                    
            int quantity = product.getProductQuantity();
                    
            if (product2quantityMap.get(product) != null) {
                quantity += product2quantityMap.get(product);
            }
            product2quantityMap
            .put(product, quantity);

            productsQuantitiesMap.put(
                    productsQuantitiesMapKey, product2quantityMap);
        }
        return productsQuantitiesMap;
    }

    /**
     * Lowers a definition's quantity by one and removes entries that reach 0, and the root entry
     * once it is empty; for example, {r1: {A: 1}} becomes an empty map.
     */
    private void reduceProductsQuantities(Map<String, Map<ProvideNewProduct, Integer>> productsQuantitiesMap,
            ProvideNewProduct product) {
        String key = product.getRootRelationID();

        if (productsQuantitiesMap != null && !productsQuantitiesMap.isEmpty()) {

            Map<ProvideNewProduct, Integer> product2QuantityMap =
                    productsQuantitiesMap.get(key);
            Integer productQuantity = product2QuantityMap.get(product);
            if (productQuantity != null) {

                int newQuantity = productQuantity.intValue() - 1;
                if (newQuantity == 0) {
                    product2QuantityMap.remove(product);
                    if (product2QuantityMap.isEmpty()) {
                        productsQuantitiesMap.remove(key);
                    }
                }
                else {
                    product2QuantityMap.put(product, newQuantity);
                }
            }
        }
    }

    
    /**
     * Returns the remaining quantity of a definition, or 0 when its root relation or the
     * definition itself has no entry.
     */
    private int getProductQuantity(Map<String, 
            Map<ProvideNewProduct, Integer>> productsQuantitiesMap,
            ProvideNewProduct product) {
        int quantity = 0;
        if (productsQuantitiesMap != null && 
                !productsQuantitiesMap.isEmpty()){
            Map<ProvideNewProduct, Integer> product2quantity =
                    productsQuantitiesMap.get(product.getRootRelationID());
            if (product2quantity != null && !product2quantity.isEmpty()) {
                Integer productQuantity = product2quantity.get(product);
                quantity = productQuantity != null ? productQuantity : 0;
            }
        }
        return quantity;
    } 

    /**
     * Drops a definition and then its root relation entry once that is empty.
     */
    private void removeProduct(Map<String, Map<ProvideNewProduct, Integer>> productsQuantitiesMap,
            ProvideNewProduct product) {
        String key = product.getRootRelationID();
        if (productsQuantitiesMap != null && !productsQuantitiesMap.isEmpty()){
            Map<ProvideNewProduct, Integer> product2Quantity =
                    productsQuantitiesMap.get(key);
            if (product2Quantity != null && !product2Quantity.isEmpty()) {
                product2Quantity.remove(product);
                if (product2Quantity.isEmpty()) {
                    productsQuantitiesMap.remove(key);
                }
            }
        }
    }

    /**
     * Resolves the item to associate for the selected existing row. With no selection, the status
     * is errorCN and null returned; with no associated item, message 758 names the component.
     * Otherwise the item is moved back to the earliest of its consecutive OR, AC versions that are
     * not the first version, and is given its order action as context when it has none.
     */
    public ApItem associateExistingItem(ErrorCodeHolder oStatus)
    {
        try
        {
            ApItem item = null;
            DispApProduct selected = null;

            selected = getSelectedExistingProduct();

            if (selected == null)
            {

                oStatus.value = ErrorCode.errorCN;

                return item;
            }

            item = selected.getAssociatedItem();

            ApItem tempItem = item;
            ApItem matchItem = null;
            ApContext itemContext = null;
            // Outside delivery mode, earlier versions are followed through proposals; in delivery
            // mode, through plain previous versions.
            boolean doGetProposals = !getPRODUCT().isInDeliveryMode();

            if (item == null)
            {

                IlSession.getSession().getMESSAGE_STACKVal().push(
                        758,
                        EpiCollections
                                .singletonTypedList(String.class, selected
                                        .getcomponentName()), null, null, null,
                        null, 0);

                oStatus.value = ErrorCode.errorCN;

                return item;

            }

            /*
             * Walk back through the consecutive ordered, active versions of the item
             * and pick the earliest of them (following versions with proposals
             * unless the product is in delivery mode).
             */
            while (tempItem != null && 
                    !tempItem.isFirstVersion() &&
                    tempItem.getVersionStateVal() == APStateTP.OR && 
                    tempItem.getItemStatusVal() == APStatusTP.AC) {
                // For example, with versions v1 (AS), v2 (OR, AC) and v3 (OR, AC) and v3 selected,
                // the walk visits v3 and v2 and stops at v1, so v2 is used.
                matchItem = tempItem;
                if (doGetProposals) {
                    tempItem = (ApItem)tempItem.getPreviousVersionWithProposals();
                }
                else {
                    tempItem = (ApItem)tempItem.getPreviousVersion();
                }
            }

            if (matchItem != null) {
                item = matchItem;
            }
            itemContext = ApContext.getContext(item);

            // An item without a context gets its own order action as context before it is
            // returned.
            if (itemContext == null)
            {
                item.setOrderActionContext(item.getOrderActionVal());
            }
            
            oStatus.value = ErrorCode.successCN;

            return item;
        }
        catch (Exception e)
        {
            oStatus.value = ErrorCode.errorCN;

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return null;
        }
    }

    /**
     * Finds or creates the sub item for a component definition under a product. The path of
     * connected relations from the main component to the child is computed, then walked: existing
     * active instances are followed and missing ones are created. A missing path pushes message
     * 258; a failed creation pushes message 381.
     */
    public ApItem createNewSubItem(ApItem iProduct, PcComponentDefinition iChild)
    {
        try
        {
            PcComponentDefinition mainComponent = (PcComponentDefinition)iProduct
                    .getCatalogItem();
            Relation rootRelation = iProduct.getRootRelationVal();
            ListSet relationsPath = new TypedListSet(Relation.class);
            ListSet assocs = new TypedListSet(ApVersion.class);

            ApItem currentItem = null;
            ErrorCode oStatus = null;
            ListSetHolder relationsPathH = new ListSetHolder(relationsPath);

            if (!getRelationsPath(mainComponent, iChild, rootRelation, null, relationsPathH))
            {
            	relationsPath = new ProtectableListSet(relationsPathH.value);
                IlSession.getSession().getMESSAGE_STACKVal().push(
                        258, new TypedList(String.class), null,
                        null, null, null, 0);

                return null;

            }

            relationsPath = new ProtectableListSet(relationsPathH.value);
            currentItem = iProduct;

            Iterator relationIterator = relationsPath.iterator();

            while (relationIterator.hasNext())
            {
                Relation r = (Relation)relationIterator.next();
                assocs = new ProtectableListSet(currentItem
                        .getRelationInstances(r, APStatusTP.AC));

                // When several instances exist, the first one is followed.
                if (!assocs.isEmpty())
                {
                    currentItem = ((ApVersion)assocs.get(0))
                            .getSubordinateItem();

                }
                else
                {
                    ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                    currentItem = currentItem.createNewSubordinate(r.getCHILDVal(),
                            oStatusH);

                    oStatus = oStatusH.value;

                    if (oStatus != ErrorCode.successCN)
                    {

                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                381, new TypedList(String.class),
                                null, null, null, null, 0);

                        return null;
                    }
                }
            }

            return currentItem;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return null;
        }
    }

    /**
     * Same walk as the other overload, but the path is computed backwards from a given relation to
     * the product root.
     */
    public ApItem createNewSubItem(ApItem iProduct, Relation relation)
    {
        try
        {
            PcComponentDefinition mainComponent = (PcComponentDefinition)iProduct
                    .getCatalogItem();
            Relation rootRelation = iProduct.getRootRelationVal();
            ListSet relationsPath = new TypedListSet(Relation.class);
            ListSet assocs = new TypedListSet(ApVersion.class);
            ApItem currentItem = null;
            ErrorCode oStatus = null;
            ListSetHolder relationsPathH = new ListSetHolder(relationsPath);

            if (!getRelationsPath(relation, rootRelation, relationsPathH))
            {
            	relationsPath = new ProtectableListSet(relationsPathH.value);
                IlSession.getSession().getMESSAGE_STACKVal().push(
                        258, new TypedList(String.class), null,
                        null, null, null, 0);

                return null;

            }
            relationsPath = new ProtectableListSet(relationsPathH.value);
            currentItem = iProduct;

            Iterator relationIterator = relationsPath.iterator();

            while (relationIterator.hasNext())
            {
                Relation r = (Relation)relationIterator.next();
                assocs = new ProtectableListSet(currentItem
                        .getRelationInstances(r, APStatusTP.AC));

                if (!assocs.isEmpty())
                {
                    currentItem = ((ApVersion)assocs.get(0))
                            .getSubordinateItem();
                }
                else
                {

                    ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                    currentItem = currentItem.createNewSubordinate(r.getCHILDVal(),
                            oStatusH);
                    oStatus = oStatusH.value;

                    if (oStatus != ErrorCode.successCN)
                    {

                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                381, new TypedList(String.class),
                                null, null, null, null, 0);
                        return null;
                    }
                }
            }
            return currentItem;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return null;
        }
    }

        /**
         * Depth-first search for connected (CN) relations leading from iParent to iChild,
         * restricted to the sub-relations relevant under the root and previous relation. On
         * success, ioPath holds the relations from the top down; for example, Main -r1-> X -r2->
         * Target gives [r1, r2]. Reaching the child itself gives an empty path.
         */
        private static boolean getRelationsPath (PcComponentDefinition iParent, 
			                            PcComponentDefinition iChild, 
				                    Relation iRootRelation, 
				                    Relation iPreRelation, 
				                    ListSetHolder ioPath)
        {
        	try{
                   
                    ioPath.value = new ProtectableListSet (ioPath.value);    
                    ListSet subRelations = iParent.getRelevantSubRelations (iRootRelation , iPreRelation);
                    PcCatalogItem child = null;
				
				ListSet path = new TypedListSet(Relation.class);

				if (iParent == iChild) {
					return true;
				}

				Iterator relIterator = subRelations.iterator();
				while (relIterator.hasNext()) {
					Relation r =(Relation) relIterator.next();
					// Non-connected relations and children that are not component definitions are
					// not explored.
					if (r.getAssociationTypeVal() != AssociationTypeTP.CN) {
						continue;
					}

					child = r.getCHILDVal();
					if (!(child instanceof PcComponentDefinition)) {
						continue;
					}

					// check the child
					ListSetHolder pathH = new ListSetHolder (path);
					// The path found below is appended after the relation that led there, so the
					// order runs from parent to child.
					if (getRelationsPath ((PcComponentDefinition) child, iChild, iRootRelation, r, pathH)) {
						path = new ProtectableListSet(pathH.value);
						ioPath.value.add(r);
						if (!path.isEmpty()) {
							ioPath.value.addAll(path);
						}

						return true;
					}

					path = new ProtectableListSet(pathH.value);
				}

				return false;
        	}catch(Exception e){
        		IlMessage  msg = new IlMessage(3009 , e , true);
                IlSession.getSession().getMessageStack().push(msg);
                return false;
        	}
        }

        /**
         * Builds the path by walking previous relations up to the one whose parent is a product
         * (type PR); that root relation is not added, and relations are appended on the way back,
         * from the top down. For example, r3 under Y, r2 under X and r1 under a product give [r2,
         * r3].
         */
        private static boolean getRelationsPath (Relation relation,
                                                 Relation iRootRelation,
                                                 ListSetHolder ioPath)
        {
        	try{
			if (relation == null) {
				return false;
			}

			if (relation.getPARENTVal().getItemTypeVal() == CatalogItemTypeTP.PR) {
				return true;
			}

			Relation rel = relation.getRelevantPreviousRelation(iRootRelation);
			getRelationsPath (rel, iRootRelation, ioPath);
			ioPath.value.add(relation);
			return true;
        	}catch(Exception e){
        		IlMessage  msg = new IlMessage(3009 , e , true);
                IlSession.getSession().getMessageStack().push(msg);
                return false;
        	}
        }    
    
    /**
     * Arranges the lists for a prerequisite offer from the negotiated product's own offer. The
     * prerequisite is moved to the front of NEW_PRODUCTs, and forced products of its definition
     * supply components of this relation's child type. Existing products matching those components
     * by APId are replaced by fresh rows, marked part of the current offer, and placed at the
     * front. The first row becomes the selected existing product.
     */
    private ErrorCode doSortforInOfferProducts(DispOfferProduct dispPrerequisite)
    {
    	try{
    		ApOffer prodOffer = getPRODUCT().getOffer();
            /* This code for the prerequisit in same offer :*/
			ListSet tmpProductSet, toAssociateItems, assocComponents, products, allComponents, tmpOfferSet;
			String checkId;
			ApItem p, toAssociate, c;
			DispApProduct disp, tempdisp;
			PcProductDefinition productDef;
			Relation relation;
			PcComponentDefinition childDef;
			String childId;

			disp              = null;
			tempdisp          = null;
			assocComponents   = new TypedListSet(ApItem.class);
			products          = new UniqueList();
			products          = new TypedListSet(ApItem.class);
			tmpProductSet     = new TypedListSet(DispApProduct.class);
			tmpOfferSet       = new TypedListSet(DispOfferProduct.class);
			toAssociateItems  = new TypedListSet(ApItem.class);
			allComponents     = new TypedListSet(ApItem.class);
			productDef        = null;
			relation          = null;
			checkId           = null;
			childDef          = (PcComponentDefinition)getCATALOG_RELATIONVal().getCHILDVal();
			childId           = childDef.getCIdVal();
                        List msgParams    = new TypedList(String.class);
			ProductOfferDefinition currentOfferDef = (ProductOfferDefinition)prodOffer.getCatalogItem();


			setisMandatory (false);

			// NEW_PRODUCTs is recomputed and the prerequisite, when found, is put first.
			tmpOfferSet.addAll(getNewProducts());
			// put the prerequisite before the other new products
			if (dispPrerequisite != null) {
				relation = dispPrerequisite.getRootRelation();
				boolean removed = tmpOfferSet.remove(dispPrerequisite);
				if (removed) {
					tmpOfferSet.add (0, dispPrerequisite);
				}
			}

			setNEW_PRODUCTs (tmpOfferSet);

			products    = new ProtectableListSet(prodOffer.getForcedProducts());
			productDef  = dispPrerequisite.getProductDefinition();
			// Add all the forced products that are needed by the prerequist.
			// There might be more the one forced product.
			for(Iterator i = products.iterator();i.hasNext();)
			{
				p = (ApItem)i.next();
				if (p.getProductDefinition() == productDef) {
					toAssociateItems.add(p);
				}
			}


				// isMandatory comes from the prerequisite's root relation, not from this
				// component's relation.
				setisMandatory (relation.getIsMandatoryVal() == BooleanValTP._1);         
			//In case that toAssociateItems is not empty then collect the relevant components for disp of 
			//use existing product
			if (!toAssociateItems.isEmpty()) {
				for (Iterator i = toAssociateItems.iterator();i.hasNext();) {
					toAssociate = (ApItem)i.next();
					allComponents.addAll(toAssociate.getAllComponents(APStatusTP.AC));
					allComponents.add(toAssociate);
				}

				// Only components whose catalog item id equals this relation's child id can be
				// associated.
				for (Iterator i = allComponents.iterator();i.hasNext();) {
					c = (ApItem)i.next();
					checkId = c.getCatalogItemIdVal();
					if (checkId.equals(childId)) {
						assocComponents.add(c);
					}
				}


				if(toAssociateItems.isEmpty() && getisMandatory() )
				{
                    msgParams.add(productDef.getNameByPurpose(null).getNameTextVal());
                    IlSession.getSession().getMESSAGE_STACKVal().push(3023, msgParams,  null,null, null, null, 0);
                    
                    return ErrorCode.errorCN;
				}

			}
			
			//Sorting the UO Disp  
			tmpProductSet.addAll(getAnyExistingProducts(getCustomerId()));
			// The existing products for the own customer are fetched, and their count is taken
			// before rows are moved.
			int listSize = tmpProductSet.size();
			for (Iterator i = assocComponents.iterator();i.hasNext();) {
				c = (ApItem)i.next();

				disp = DispApProduct.createNewDispProduct(
					       c.getMainItem(),
					       c,
					       (PcComponentDefinition)getCATALOG_RELATION().getCHILDVal(),
					       getClassNameOfDispApProduct(),
					       null ,
							getAssociateProductService());

				calculateMinusButton (disp);

				for(int i1 = 0; i1 < listSize; i1++)
				{
					tempdisp = (DispApProduct)tmpProductSet.get(i1);

					// A matching existing row is replaced by the new row, which goes to the front
					// and is marked part of the current offer.
					if(tempdisp.getComponentAPIdVal().equals(disp.getComponentAPIdVal()))
					{
						disp.setisPartofCurrentOffer(true);
						tmpProductSet.remove(tempdisp);
						tmpProductSet.add (0, disp);
						++i1;
					}
				}
			}

			// With any existing products, the first row is marked selected and becomes
			// SELECTED_EXIST_PRODUCT.
			if (listSize > 0) {
				((DispApProduct)tmpProductSet.get(0)).setselected(true);
				setSELECTED_EXIST_PRODUCT((DispApProduct)tmpProductSet.get(0));
			}

			setEXISTING_PRODUCTs(tmpProductSet);

			
				return ErrorCode.successCN;
	
    	}catch(Exception e){
    		IlMessage  msg = new IlMessage(3009 , e , true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
    	}
    }
    
    /**
     * Looks for a prerequisite among the new products: an offer row from the negotiated product's
     * own offer under a different root relation. Finding one sets hasTodoSort; when
     * doCheckOnlyRequisiteRoleHook is false or the role is RE, it also sets hasNewProdPrerequisit
     * and stops. Without that flag, a pending sort runs doSortforInOfferProducts. Otherwise the
     * existing and new lists are rebuilt around the prerequisite's forced products.
     */
    protected ErrorCode checkPrerequisite ()
    {
        try{
            ApOffer prodOffer = getPRODUCT().getOffer();
            //This code is for checking protuctPrerequisite in tab of hasUO Offer Products.
            ListSet newProducts = new UniqueList();           
            DispOfferProduct n;
		 DispApProduct current = getCurrent();
            DispOfferProduct dispPrerequisite = null;
        
            ProductOfferDefinition currentOfferDef = (ProductOfferDefinition)prodOffer.getCatalogItem();
            ProductOfferDefinition offerDef = null;
            PcProductDefinition productDef = null;
            Relation relation = null;
            ApItem p;
            ListSet products = new TypedListSet(ApItem.class);
            ListSet toAssociateItems = new TypedListSet(ApItem.class);
            ListSet dispExistings = new ProtectableListSet(new TypedListSet(DispApProduct.class), true);
            DispApProduct disp = null;
            ListSet assocComponents = new TypedListSet(ApItem.class);
            ListSet allComponents = new TypedListSet(ApItem.class);
            PcComponentDefinition childDef = (PcComponentDefinition)getCATALOG_RELATIONVal().getCHILDVal();
            String childId = childDef.getCIdVal();
            String checkId = null;
        
            setisMandatory (false);
            boolean addDispExist=true;
            ListSet tmpProductSet = new TypedListSet(DispApProduct.class);
        
            boolean hasToCleanExisting = false;
            boolean hasToCleanNew = false;
            boolean hasToCleanUO = false;
            
           	sethasTodoSort(false);
			List msgParams = new TypedList(String.class);
        
            newProducts.addAll(getNewProducts());
            for (Iterator i = newProducts.iterator();i.hasNext();) {
                n = (DispOfferProduct)i.next();
                offerDef = n.getProductOfferDefinition();
                // The offers are compared by identity of their definitions; a row under the
                // product's own root relation is not a prerequisite.
                if (offerDef == currentOfferDef && getPRODUCT().getRootRelationVal() != n.getRootRelation()) {
                    sethasTodoSort (true);
                    relation = n.getRootRelation();
                    dispPrerequisite = n;
                    		
                    // With the hook returning true, only a relation of role RE sets
                    // hasNewProdPrerequisit; other matches only set hasTodoSort, and the last such
                    // match is kept.
                    if(!doCheckOnlyRequisiteRoleHook() || relation.getRoleVal() == RoleTP.RE)
                    {
                        sethasNewProdPrerequisit(true);
                        break;
                    }
                }
            }
		
            if (!gethasNewProdPrerequisit()) {
				if (gethasTodoSort()) {
					return doSortforInOfferProducts (dispPrerequisite);
				}

				return ErrorCode.successCN;
			}

            products    = new ProtectableListSet(prodOffer.getForcedProducts());
		 productDef  = dispPrerequisite.getProductDefinition();
        
            // Add all the forced products that are needed by the prerequist.
            // There might be more the one forced product.
            for (Iterator i = products.iterator();i.hasNext();) {
                p = (ApItem)i.next();
                if (p.getProductDefinition() == productDef) {
                    toAssociateItems.add(p);
                }
            }
        
        
            setisMandatory (relation.getIsMandatoryVal() == BooleanValTP._1);         
            //In case that relation is not mandatory and the prerequisit does not exist then no need to 
            // collect any order action.
            if (!getisMandatory() && toAssociateItems.isEmpty()) {
            	// An optional prerequisite with no forced product leaves the prerequisite offer as
            	// the only new product.
            	setNEW_PRODUCTs(EpiCollections.EMPTY_LISTSET);
                addNEW_PRODUCTs(dispPrerequisite);
            }
            else {
                // Otherwise the new products are cleared at the end, UO is removed for a mandatory
                // prerequisite, and hasNewProdPrerequisit is cleared again.
                if (getisMandatory()) {
                    hasToCleanUO = true;
                }

                hasToCleanNew = true;

                sethasNewProdPrerequisit(false);
            
                //Collect the relevant components for disp of use existing product
                for (Iterator i = toAssociateItems.iterator();i.hasNext();) {
                    p = (ApItem)i.next();
                    allComponents.addAll(p.getAllComponents(APStatusTP.AC));
                    allComponents.add(p);
                }
            	
            	for (Iterator i = allComponents.iterator();i.hasNext();) {
                    p = (ApItem)i.next();
                    checkId = p.getCatalogItemIdVal();
                    if (checkId.equals(childId)) {
                        assocComponents.add(p);
                    }
                }
            	
                // If there is a current product, only one associated component
                // and only one component at all --> there is no need to choose
                if (current != null && assocComponents.size() == 1 && allComponents.size() == 1) {
                	// With a current product and exactly one component, which is also the only
                	// component found, there is nothing to choose, so the existing list is cleared
                	// at the end.
                	hasToCleanExisting = true;
                }
                else {
          		if(toAssociateItems.isEmpty() && getisMandatory() )
          		{
                            msgParams.add(productDef.getNameByPurpose(null).getNameTextVal());
                            IlSession.getSession().getMESSAGE_STACKVal().push(3023, msgParams,  null,null, null, null, 0);
                            
                            return ErrorCode.errorCN;
          		}
	                    for (Iterator i = assocComponents.iterator();i.hasNext();) {
	                        p = (ApItem)i.next();
	            
	                        disp = DispApProduct.createNewDispProduct(
	                        p.getMainItem(),
	                        p,
	                        (PcComponentDefinition)getCATALOG_RELATION().getCHILDVal(),
	                        getClassNameOfDispApProduct(),
	                        null,
	                        getAssociateProductService());
	                                
	                        calculateMinusButton (disp);
	
	                        dispExistings.add(disp);
	                    }
	            
				if (dispExistings.isEmpty()) {
					return ErrorCode.successCN;
				}
	                    
				// For a mandatory prerequisite, only the rows of its components are offered, the
				// first is selected, and hasPrerequisit is set.
				if (getisMandatory()) {
					setEXISTING_PRODUCTs (dispExistings);
					sethasPrerequisit (true);
					((DispApProduct) dispExistings.get(0)).setselected(true);
                                        setSELECTED_EXIST_PRODUCT((DispApProduct) dispExistings.get(0));
				}
				else {
					//I must check if the disp product already exist
                                    
					setEXISTING_PRODUCTs(EpiCollections.EMPTY_LISTSET);
					
					// For an optional prerequisite, the cached existing products are reloaded and
					// the rows of its components are put first: a matching cached product is
					// replaced and becomes the selection, while unmatched component rows are added
					// in front with the first one selected.
					setEXISTING_PRODUCTs(getExistingProducts());
				
					for (Iterator i = getEXISTING_PRODUCTs().iterator();i.hasNext();) {
						DispApProduct d = (DispApProduct)i.next();
						for (Iterator m = dispExistings.iterator();m.hasNext();) {
							DispApProduct de = (DispApProduct)m.next();
							if (d.getComponentAPIdVal().equals(de.getComponentAPIdVal())) {
								addDispExist =false;
								tmpProductSet.add(de);
								removeEXISTING_PRODUCTs(d);
								setSELECTED_EXIST_PRODUCT (d);
							}
						}
					}
					
					if (!tmpProductSet.isEmpty()) {
						//In case that the value of add exsist equal to false then I don't have to add the existing UO order unit again.
						((DispApProduct)tmpProductSet.get(0)).setselected(true);
						tmpProductSet.addAll(getEXISTING_PRODUCTs());
					}
					
					if (addDispExist) {
						//In case that the value of add exsist equal to true then I have to add the existing UO of the order unit 
						// to the list of the existing UO and to put the disp product as the first in the list.
						tmpProductSet.addAll(dispExistings);
						tmpProductSet.addAll(getEXISTING_PRODUCTs());
		
						((DispApProduct)dispExistings.get(0)).setselected(true);
                                                setSELECTED_EXIST_PRODUCT((DispApProduct)dispExistings.get(0));
                                        	
					}
                                // The final list is assembled into a new protectable set and
                                // hasPrerequisit is set.
                                setEXISTING_PRODUCTs (EpiCollections.EMPTY_LISTSET);
				ListSet newset = new ProtectableListSet (getEXISTING_PRODUCTs());
				newset.addAll (tmpProductSet);
				setEXISTING_PRODUCTs (newset);
				sethasPrerequisit (true);
                        }
                      }
            
            }
            //Clean the data 
            if (hasToCleanExisting) {
            
                setEXISTING_PRODUCTs(EpiCollections.EMPTY_LISTSET);
                
            }
            
            if (hasToCleanNew) {
                //clean the new products
                setNEW_PRODUCTs(EpiCollections.EMPTY_LISTSET);
            }
            
            if (hasToCleanUO) {
            	setdoAddUO (false);
            }
            
			return ErrorCode.successCN;
					
             }
       catch(Exception e){
           IlMessage  msg =new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
     }
        
        
    }
    
    /**
     * Builds the constraint description between two associated items through ActivityServices;
     * failures are reported through oStatus.
     */
    protected String getDescription (ApItem iParent, ApItem iChild, ErrorCodeHolder oStatus)
    {
    	try{
            return (ActivityServices.getDescriptionBetweenAssociatedItems(iParent, iChild, null, oStatus));
    	}catch(Exception e){
    IlMessage  msg =new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
    	}
    }

    /**
     * Class name used for new DispApProduct rows; subclasses may override it.
     */
    public String getClassNameOfDispApProduct () {
   	 try{
            return DispApProduct.getDispProductClasName();
   	 }catch(Exception e){
   		 IlMessage  msg =new IlMessage(3009, e, true);
 	    	IlSession.getSession().getMessageStack().push(msg);
 	    	return null;
   	 }
   }

    /**
     * Class name used for new DispOfferProduct rows; subclasses may override it.
     */
    public String getClassNameOfDispOfferProduct (){
  	 try{       
            return DispOfferProduct.getDispOfferClasName();
        }catch(Exception e){
        	 IlMessage  msg =new IlMessage(3009, e, true);
   	    IlSession.getSession().getMessageStack().push(msg);
   	    return null;
        }
   }
    
    
      /**
    * Cancels the order actions of the products that are relevant for the current item.
    */
    public ErrorCode cancelProvidedOA (ApItem          iCurrentItem
                                        ){
    	// Cancels order actions tied to an item being dropped. Order actions under the parent's
    	// order unit are read; if the item's order action is one of them or a child of one, and no
    	// required constraint is registered for the pair, constraints are removed for non-assigned
    	// items and the order actions of the item's offer products are collected. Those valid for
    	// cancel are added to the activity's process objects to cancel.
    	try{
            ListSet orderActions = new TypedListSet(OmOrderAction.class);
            ApOffer currentItemOffer = null;
            ListSet products = new TypedListSet(ApItem.class);
            ApItem prod;
            OmOrderAction productOA = null;
            ErrorCode oStatus = ErrorCode.successCN;
            ListSet dummyOAs = new TypedListSet(OmOrderAction.class);
            String   constraintDescription = null;
            ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = ActivityNameForConstraintsTP.HA;
    
            ListSetHolder orderActionsH = new ListSetHolder(orderActions);
            oStatus = OmOrderAction.getAllByParentOrderUnitId (getPARENT_COMPONENT().getOrderAction().getOrderUnitIdVal(),
                                                                orderActionsH,
                                                                false);
            orderActions = new ProtectableListSet (orderActionsH.value);
            if( oStatus != ErrorCode.successCN ) {
            
                    IlMessage  msg =new IlMessage(381);
                    IlSession.getSession().getMessageStack().push(msg);
                    return oStatus;
            
            }
    
            List canceledOAs = new ArrayList();
            //Remove the Constraints of the relation between the parent AP and the current AP that was cancelled.
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
    
            // The description must be obtainable; otherwise message 768 is pushed.
            constraintDescription = getDescription (getPARENT_COMPONENT(), iCurrentItem,oStatusH);
            oStatus = oStatusH.value;
            
            if (oStatus != ErrorCode.successCN ) {
                    IlMessage  msg =new IlMessage(768);
                    IlSession.getSession().getMessageStack().push(msg);
                    oStatus = ErrorCode.errorCN;
                    return oStatus;
            }
            //No orderActions were created
            if (orderActions.isEmpty()) {
                    return oStatus;
            }
    
            if (isRelevantOA (orderActions, iCurrentItem.getOrderAction())) {
                    // A pair registered through addRequiredConstraint keeps its order actions.
                    if (getAssociateProductService().isConstraintRequired(Utils.strCast(getPARENT_COMPONENT().getOrderAction()) + "+" + Utils.strCast(iCurrentItem.getOrderAction()))) {
                            return ErrorCode.successCN;
                    }
                    if (iCurrentItem.getVersionStateVal() != APStateTP.AS){
                            // removeConstraints walks the item's order action and its children and
                            // fills canceledOAs with every order action visited.
                            oStatus = removeConstraints (iCurrentItem.getOrderAction(), getPARENT_COMPONENT().getOrderAction(), 
                                    getPARENT_COMPONENT().getOrderAction(), canceledOAs);
                            if (oStatus != ErrorCode.successCN) {
                                    IlMessage  msg =new IlMessage(381);
                                    IlSession.getSession().getMessageStack().push(msg);
                                    return oStatus;
                            }
                    }
    
                    currentItemOffer = iCurrentItem.getMainItem().getOffer();
            
                    if (currentItemOffer != null) {
                            // The offer's products are read with a temporary context user and the
                            // default context, which is reset right after.
                            ApContext.setUser("retrieveOAForCancel");
                            currentItemOffer.setDefaultContext();
                            products = new ProtectableListSet(currentItemOffer.getProducts());
                            ApContext.resetUser();
                            for (Iterator i = canceledOAs.iterator();i.hasNext();) {
                                            OmOrderAction o = (OmOrderAction)i.next();
                                            products.add(o.getAPITEM_RELVal());
                            }
                
                            if (!products.isEmpty()) {
                    List<ProcessObject> cancelOrderActions = new ArrayList();
                    for (Iterator i = products.iterator(); i.hasNext();) {
                                    prod = (ApItem)i.next();

                                    //In redo mode new products are skipped.
                                    if (getACTIVITYVal().isInRedoMode() && prod.getState() == EntityState.newCN) {
                                            continue;
                                    }
                                    // isNeedToBeCancel excludes the parent component and products
                                    // still kept by sibling components.
                                    if (isNeedToBeCancel(prod,iCurrentItem)) {
                                            productOA = prod.getOrderAction();
                                            ListSetHolder dummyOAsH = new ListSetHolder(dummyOAs);
                                            if (productOA.isValidForCancel(dummyOAsH,false)) {
                                                            cancelOrderActions.add(productOA);     
                                                            dummyOAs = new ProtectableListSet(dummyOAsH.value);
                                                                                            
                                            }
                                            else{
                                                    dummyOAs = new ProtectableListSet(dummyOAsH.value);
                                                    }

                                     }
                             }//for
                                    // Process objects already queued on the activity are kept and
                                    // the new ones are appended.
                                    if(getACTIVITY().getProcessObjectsToCancel() != null){
                                      cancelOrderActions.addAll(getACTIVITY().getProcessObjectsToCancel());
                                    }
                                    if(cancelOrderActions.size() > 0){
                                      getACTIVITY().setProcessObjectsToCancel(cancelOrderActions);
                                    }                        
    
                            }
                            else { //products.isEmpty()
                                    IlMessage  msg =new IlMessage(381);
                                    IlSession.getSession().getMessageStack().push(msg);
                                    return ErrorCode.errorCN;
                            }
                    }
                    else{
                            IlMessage  msg =new IlMessage(381);
                            IlSession.getSession().getMessageStack().push(msg);
                            return ErrorCode.errorCN;
                    }

            }
    
            return oStatus;
    	}catch(Exception e){
    		IlMessage  msg =new IlMessage(3009, e, true);
	    	IlSession.getSession().getMessageStack().push(msg);
	    	return ErrorCode.errorCN;
    	}
    }

    /**
     * Decides whether an offer product's order action should be cancelled with the current item:
     * the item itself yes, the parent component no, a product still shown as a current product by
     * the parent component no, anything else yes. An exception also answers yes.
     */
    private boolean isNeedToBeCancel(ApItem prod, ApItem iCurrentItem) {
        List ls = new TypedList(DispApProduct.class);
        DispAssociatedComponent parentDisp = null;
        try {
            if (prod == iCurrentItem) {
                return true;
            }
            if (prod == getPARENT_COMPONENTVal())
                return false;
            parentDisp = getparentDisp();
            if (parentDisp != null) {
                ls = parentDisp.getSELECTED_CURRENT_PRODUCTS().getprodList();
                for (Iterator _itr = ls.iterator(); _itr.hasNext();) {
                    DispApProduct dAP = (DispApProduct) _itr.next();
                    if (dAP.getAssociatedItem() == prod)
                        return false;
                }
            }
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return true;
        }
    }

    /**
     * Removes the old-style constraints between the parent and a non-assigned product, unless the
     * pair is registered as required, and deletes the AUE light constraint on the current
     * association in that product's order action.
     */
    protected ErrorCode removeConstraintWithNegotiableOA(ApItem constrProduct) {
        String constraintDescription = null;
        ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = ActivityNameForConstraintsTP.HA;
        ErrorCode oStatus = ErrorCode.successCN;
        ErrorCodeHolder oStatusH = new ErrorCodeHolder();
        constraintDescription = getDescription(getPARENT_COMPONENT(), constrProduct, oStatusH);
        if (oStatusH.value != ErrorCode.successCN) {
            IlSession.getSession()
                .getMESSAGE_STACKVal()
                .push(768, new TypedList(String.class), null,
                    null, null, null, 0);
            return ErrorCode.errorCN;
        }
        if (getAssociateProductService().isConstraintRequired(Utils.strCast(getPARENT_COMPONENT().getOrderAction()) +
            "+" + Utils.strCast(constrProduct.getOrderAction()))) {
            return ErrorCode.successCN;
        }
        if (constrProduct.getVersionStateVal() != APStateTP.AS) {
            oStatus = ApManager.removeConstraints(getPARENT_COMPONENT(), constrProduct,
                constraintDescription, activityName);
            if (oStatus != ErrorCode.successCN) {
                IlSession.getSession()
                    .getMESSAGE_STACKVal()
                    .push(381, new TypedList(String.class), null,
                        null, null, null, 0);
                return oStatus;
            }
            ApAssociation assoc = getCURRENT_ASSOCIATION();
            if (assoc != null) {
                OmOrderAction addConstrAssocOA = constrProduct.getOrderAction();
                addConstrAssocOA.getLightConstraintByAssociation(assoc.getAPId());
                LightConstraint lc =
                    addConstrAssocOA.getLightConstraintByAssociation(assoc.getAPId());
                if (lc != null && lc.getPerformedActionVal() == PerformedActionTypeTP.AUE) {
                    lc.deleteConstraint();
                }
            }
        }
        return oStatus;
    }

    /**
     * Hook that, when true, makes checkPrerequisite count only relations of role RE as new-product
     * prerequisites.
     */
    public boolean doCheckOnlyRequisiteRoleHook() {
        return true;
    }

    /**
     * Hook for the order-mode indicator passed to the product queries of getAnyExistingProducts;
     * -1 here, the same value used for order mode PR.
     */
    public int doCheckCommitOAHook(DynOrderModeTP.DynOrderMode iOrderMode) {
        return -1;
    }

    /**
     * Returns a copy of the static field list plus the custom fields, so callers may change the
     * result freely.
     */
    public List getDisplayedFields() {
        try {
            List newVal = null;
            newVal = getCustomFields();
            List allList = new ProtectableList(dispAtrs);
            if (!newVal.isEmpty())
                allList.addAll(newVal);
            return allList;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Hook for extra displayed fields; empty here.
     */
    public List getCustomFields() {
        try {
            return Collections.EMPTY_LIST;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Prepares automatic selections for the component. When children exist, unavailable current
     * products are unselected. Otherwise a new-product prerequisite selects the first new offer
     * with PN, and an existing-product prerequisite selects existing products one at a time with
     * UE. It returns false on any failure.
     */
    public boolean checkAndPrepareICSSelection() {
        try {
            ListSet currChilds = EpiCollections.EMPTY_LISTSET;
            ListSet currAssociated = new TypedListSet(DispApProduct.class);
            int defaultQuantity = -2147483647;
            DispOfferProduct selectedOffer = null;
            List oDispErrors = new TypedList(String.class);
            List oSelectedOffers = new TypedList(String.class);
            List oSelectedProducts = new TypedList(String.class);
            ErrorCode retStatus = null;
            int index = 0;
            List dispList = new TypedList(DispSelectable.class);
            currChilds = new ProtectableListSet(getChildsToCheckAndEdit());
            if (!currChilds.isEmpty()) {
                currAssociated = new ProtectableListSet(getAllCurrentProducts());
                for (Iterator _itr_child = currAssociated.iterator(); _itr_child.hasNext();) {
                    DispApProduct child = (DispApProduct) _itr_child.next();
                    if (!child.getisAvailable()) {
                        retStatus = child.unselect();
                        if (retStatus != ErrorCode.successCN) {
                            return false;
                        }
                    }
                }
                return true;
            } else {
                if (gethasNewProdPrerequisit()) {
                    // The quantity is at least 1 even when requiredQuantity is 0 or negative.
                    defaultQuantity = max(1, getrequiredQuantity());
                    setrequired(true);
                    selectedOffer = (DispOfferProduct) getNEW_PRODUCTs().get(0);
                    dispList.add(selectedOffer);
                    ListHolder oDispErrorsH = new ListHolder(oDispErrors);
                    ListHolder oSelectedOffersH = new ListHolder(oSelectedOffers);
                    ListHolder oSelectedProductsH = new ListHolder(oSelectedProducts);
                    retStatus =
                        setSelectedOptionsByObjects(DynSelectedOptionTP.PN, defaultQuantity,
                            dispList, null, oDispErrorsH, oSelectedOffersH, oSelectedProductsH);
                    oDispErrors = new ProtectableList(oDispErrorsH.value);
                    oSelectedOffers = new ProtectableList(oSelectedOffersH.value);
                    oSelectedProducts = new ProtectableList(oSelectedProductsH.value);
                    if (retStatus != ErrorCode.successCN) {
                        return false;
                    }
                    return true;
                } else {
                    if (gethasPrerequisit()) {
                        // A mandatory component takes exactly one existing product; an optional
                        // one takes max(1, requiredQuantity), for example 3.
                        if (getrequiredInd() == RequiredTP.MAN) {
                            defaultQuantity = 1;
                        } else {
                            defaultQuantity = max(1, getrequiredQuantity());
                        }
                        // A mandatory component with fewer existing products than needed returns
                        // false without selecting.
                        if (getrequiredInd() == RequiredTP.MAN &&
                            getEXISTING_PRODUCTs().size() < defaultQuantity) {
                            return false;
                        }
                        // Each existing product is selected in its own call with quantity 1, so
                        // the row at each index goes to its own child.
                        for (; index < defaultQuantity; index++) {
                            setrequired(true);
                            dispList.clear();
                            dispList.add((DispApProduct) getEXISTING_PRODUCTs().get(index));
                            ListHolder oDispErrorsH = new ListHolder(oDispErrors);
                            ListHolder oSelectedOffersH = new ListHolder(oSelectedOffers);
                            ListHolder oSelectedProductsH = new ListHolder(oSelectedProducts);
                            retStatus =
                                setSelectedOptionsByObjects(DynSelectedOptionTP.UE, 1, dispList,
                                    null, oDispErrorsH, oSelectedOffersH, oSelectedProductsH);
                            oDispErrors = new ProtectableList(oDispErrorsH.value);
                            oSelectedOffers = new ProtectableList(oSelectedOffersH.value);
                            oSelectedProducts = new ProtectableList(oSelectedProductsH.value);
                            if (retStatus != ErrorCode.successCN) {
                                return false;
                            }
                        }
                        return true;
                    } else {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Returns the larger of the two values; equal values return the second.
     */
    private int max(int first, int second) {
        try {
            if (first <= second)
                return second;
            else
                return first;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }

    /**
     * Removes the extra constraint recorded on a row when its product still has a last version and
     * a pending parent order action exists. The row's additional order actions give the associated
     * and parent items, the AUE light constraint of the related component's association is
     * deleted, and the old-style constraints between the two items are removed under activity RD.
     */
    public ErrorCode removeAdditionalConstraint(ApItem iProduct, DispApProduct iDisp) {
        try {
            ErrorCode oStatus = null;
            ApItem addConstrParent = null;
            ApItem addConstrAssoc = null;
            String constraintDescription = null;
            ActivityNameForConstraintsTP.ActivityNameForConstraints activityName =
                ActivityNameForConstraintsTP.RD;
            ApItem associatedProduct = iDisp.getProductVal();
            if (associatedProduct != null && associatedProduct.getLastVersion() != null &&
                iDisp.isExistsParentPendingOA(iProduct, null)) {
                ApContext.setUser("removeAdditionalConstraint");
                // The first additional order action belongs to the associated side, the second to
                // the parent side.
                OmOrderAction addConstrAssocOA =
                    (OmOrderAction) iDisp.getadditionalConstraintedOAs().get(0);
                OmOrderAction addConstrParentOA =
                    (OmOrderAction) iDisp.getadditionalConstraintedOAs().get(1);
                addConstrAssoc = addConstrAssocOA.getAPITEM_RELVal();
                addConstrParent = addConstrParentOA.getAPITEM_RELVal();
                ApAssociation assoc = null;
                DispAssociatedComponent dispAssociatedComponent =
                    iDisp.getRELATED_DISPASSOCIATED();
                if (dispAssociatedComponent != null) {
                    assoc = dispAssociatedComponent.getCURRENT_ASSOCIATION();
                    if (assoc != null) {
                        // delete the light constraint of the related association
                        addConstrAssocOA.getLightConstraintByAssociation(assoc.getAPId());
                        LightConstraint lc =
                            addConstrAssocOA.getLightConstraintByAssociation(assoc.getAPId());
                        if (lc != null &&
                            lc.getPerformedActionVal() == PerformedActionTypeTP.AUE) {
                            lc.deleteConstraint();
                        }
                    }
                    // A related component whose requiredQuantity is 0 is unlinked from the row.
                    if (dispAssociatedComponent.getrequiredQuantity() == 0) {
                        iDisp.setRELATED_DISPASSOCIATED(null);
                    }
                }

                ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                constraintDescription = getDescription(addConstrAssoc, addConstrParent, oStatusH);
                oStatus = oStatusH.value;
                if (oStatus != ErrorCode.successCN) {
                    IlSession.getSession()
                        .getMESSAGE_STACKVal()
                        .push(381, new TypedList(String.class),
                            null, null, null, null, 0);
                    ApContext.resetUser();
                    return oStatus;
                }
                oStatus =
                    ApManager.removeConstraints(addConstrAssoc, addConstrParent,
                        constraintDescription, activityName);
                // The context user is reset before the result is checked, so both success and
                // failure leave it cleared.
                ApContext.resetUser();
                if (oStatus != ErrorCode.successCN) {
                    IlSession.getSession()
                        .getMESSAGE_STACKVal()
                        .push(768, new TypedList(String.class),
                            null, null, null, null, 0);
                    return oStatus;
                }
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Creates the extra constraint recorded on the selected existing row: the
     * service-required-date check must pass, a mandatory-if-the-relation-is light AUE constraint
     * is created between the two order actions, and old-style constraints are added when
     * configured for activity RD.
     */
    public ErrorCode createAdditionalConstraint() {
        try {
            ErrorCode oStatus = null;
            ApItem addConstrParent = null;
            ApItem addConstrAssoc = null;
            DispApProduct selected = getSelectedExistingProduct();
            String constraintDescription = null;
            ActivityNameForConstraintsTP.ActivityNameForConstraints activityName =
                ActivityNameForConstraintsTP.RD;
            // The selected row must exist; rows with no additional order actions need nothing.
            if (!selected.getadditionalConstraintedOAs().isEmpty()) {
                ApContext.setUser("createAdditionalConstraint");
                OmOrderAction dependentContextOA =
                    (OmOrderAction) selected.getadditionalConstraintedOAs().get(0);
                OmOrderAction enablingOA =
                    (OmOrderAction) selected.getadditionalConstraintedOAs().get(1);
                addConstrAssoc = dependentContextOA.getAPITEM_RELVal();
                addConstrParent = enablingOA.getAPITEM_RELVal();
                DynServiceTypeTP.DynServiceType dependingServiceType =
                    addConstrAssoc.getServiceTypeVal();
                DynServiceTypeTP.DynServiceType enablingServiceType =
                    addConstrParent.getServiceTypeVal();
                ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                oStatus = isCreateConstraintPermitted(dependentContextOA, enablingOA);
                if (oStatus != ErrorCode.successCN) {
                    IlMessage msg = new IlMessage(381);
                    IlSession.getSession().getMessageStack().push(msg);
                    ApContext.resetUser();
                    oStatus = ErrorCode.errorCN;
                    return oStatus;
                }
                boolean isMandatory =
                    getCATALOG_RELATION().getIsMandatoryVal() == BooleanValTP.TRUE;
                getAssociateProductService()
                    .getDependenciesManager()
                    .createLightConstraint(dependentContextOA, true, enablingOA, false,
                        getCURRENT_ASSOCIATION().getAPId(), addConstrParent.getAPId(), null,
                        PerformedActionTypeTP.AUE, isMandatory);
                List constraints = ApOaConstraintList.getMostAppropriateConstraints(
                        dependentContextOA.getOrderTypeNameVal(),
                        enablingOA.getOrderTypeNameVal(), dependingServiceType,
                        enablingServiceType, activityName, oStatusH);
                boolean isOldStyleConstraintExist = constraints != null && !constraints.isEmpty();
                if (isOldStyleConstraintExist) {
                    constraintDescription = getDescription(addConstrAssoc, addConstrParent, oStatusH);
                    oStatus = oStatusH.value;
                    if (oStatus != ErrorCode.successCN) {
                        IlMessage msg = new IlMessage(381);
                        IlSession.getSession().getMessageStack().push(msg);
                        ApContext.resetUser();
                        return oStatus;
                    }
                    oStatus =
                        ApManager.createConstraintsWithConditions(addConstrAssoc, addConstrParent,
                            constraintDescription, activityName, true, true);
                }
                // The context user set for this work is reset before the status is checked.
                ApContext.resetUser();
                if (oStatus != ErrorCode.successCN) {
                    IlMessage msg = new IlMessage(381);
                    IlSession.getSession().getMessageStack().push(msg);
                    return oStatus;
                }
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Hook that decides whether a row's minus button is enabled; always enabled here.
     */
    public void calculateMinusButton(DispApProduct disp) {
        try {
            disp.setMinusEnabled(true);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }
    }

    /**
     * Associates one given item as a single selection: a row is built for it, the component
     * becomes required, the other option's list is cleared, and the row is selected with quantity
     * 1. The row is returned on success, and null otherwise.
     */
    public DispApProduct associateSingleProduct(ApItem iItemToAssoc,
            DynSelectedOptionTP.DynSelectedOption iSelectedOption, String iOtherCustomer,
            ErrorCodeHolder oStatus) {
        try {
            DispApProduct newDisp = null;
            List oDispErrors = new TypedList(String.class);
            List oSelectedOffers = new TypedList(String.class);
            List oSelectedProducts = new TypedList(String.class);
            newDisp =
                DispApProduct.createNewDispProduct(iItemToAssoc.getMainItem(), iItemToAssoc,
                    (PcComponentDefinition) getCATALOG_RELATION().getCHILDVal(),
                    getClassNameOfDispApProduct(), null, getAssociateProductService());
            if (newDisp == null) {
                oStatus.value = ErrorCode.errorCN;
                return null;
            }
            setrequired(true);
            cleanOtherOptions(iSelectedOption);
            ListHolder oDispErrorsH = new ListHolder(oDispErrors);
            ListHolder oSelectedOffersH = new ListHolder(oSelectedOffers);
            ListHolder oSelectedProductsH = new ListHolder(oSelectedProducts);
            oStatus.value =
                setSelectedOptionsByObjects(iSelectedOption, 1,
                    EpiCollections.singletonTypedList(DispSelectable.class, newDisp),
                    iOtherCustomer, oDispErrorsH, oSelectedOffersH, oSelectedProductsH);
            oDispErrors = new ProtectableList(oDispErrorsH.value);
            oSelectedOffers = new ProtectableList(oSelectedOffersH.value);
            oSelectedProducts = new ProtectableList(oSelectedProductsH.value);
            if (oStatus.value == ErrorCode.successCN) {
                return newDisp;
            }
            return null;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Choosing UE clears the new products, and choosing PN clears the existing products, so the
     * other list does not offer stale rows.
     */
    public void cleanOtherOptions(DynSelectedOptionTP.DynSelectedOption iSelectedOption) {
        try {
            if (iSelectedOption == DynSelectedOptionTP.UE) {
                setNEW_PRODUCTs(EpiCollections.EMPTY_LISTSET);
            } else if (iSelectedOption == DynSelectedOptionTP.PN) {
                setEXISTING_PRODUCTs(EpiCollections.EMPTY_LISTSET);
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }
    }

    /**
     * Deletes each fictitious association that is persistent: it is detached from its dominant
     * item, its version header is removed, and it is removed. The list is then emptied.
     */
    private void deleteFictitiousAssociation() {
        for (int i = 0; i < getfictitiousAssociation().size(); i++) {
            ApAssociation fictAsso = (ApAssociation) getfictitiousAssociationVal().get(i);
            if (Persistent.class.isInstance(fictAsso)) {
                fictAsso.removeAssociationFromDomItem();
                deleteFictitiousHeader(fictAsso);
                ((Persistent) fictAsso).remove();
            }
        }
        setfictitiousAssociation(EpiCollections.EMPTY_LISTSET);
    }

    private void deleteFictitiousAssociation(ApAssociation exclude) {
        for (int i = 0; i < getfictitiousAssociation().size(); i++) {
            ApAssociation fictAsso = (ApAssociation) getfictitiousAssociationVal().get(i);
            if (fictAsso != exclude && Persistent.class.isInstance(fictAsso)) {
                fictAsso.removeAssociationFromDomItem();
                deleteFictitiousHeader(fictAsso);
                ((Persistent) fictAsso).remove();
            }
        }
        setfictitiousAssociation(EpiCollections.EMPTY_LISTSET);
    }

    /**
     * Deletes each persistent fictitious item together with its version header, then empties the
     * list.
     */
    private void deleteFictitiousItem() {
        for (int i = 0; i < getfictitiousItem().size(); i++) {
            ApItem fictItem = (ApItem) getfictitiousItemVal().get(i);
            if (Persistent.class.isInstance(fictItem)) {
                deleteFictitiousHeader(fictItem);
                ((Persistent) fictItem).remove();
            }
        }
        setfictitiousItem(EpiCollections.EMPTY_LISTSET);
    }

    /**
     * Deletes the single fictitious existing association the same way, then clears the reference.
     */
    private void deleteFictitiousExistingAssociation() {
        ApAssociation fictAsso = (ApAssociation) getfictitiousExistingAssociation();
        if (Persistent.class.isInstance(fictAsso)) {
            fictAsso.removeAssociationFromDomItem();
            deleteFictitiousHeader(fictAsso);
            ((Persistent) fictAsso).remove();
        }
        setfictitiousExistingAssociation(null);
    }

    /**
     * Deletes the fictitious existing item and its header, then clears the reference.
     */
    private void deleteFictitiousExistingItem() {
        ApItem fictItem = getfictitiousExistingItem();
        if (Persistent.class.isInstance(fictItem)) {
            deleteFictitiousHeader(fictItem);
            ((Persistent) fictItem).remove();
        }
        setfictitiousExistingItem(null);
    }

    /**
     * Should be invoked before deleting a fictitious version.
     * Deletes the version header of that version unless the old versioning mechanism is used.
     */
    private void deleteFictitiousHeader(ApVersion v) {
        // Under the old versioning mechanism no header is removed.
        if (!Ilinitializer.isOldVersioningMechanism()) {
            ApVersionHeader vh =
                v.getObjVal().getVersionHeaderByPK(v.getVersionIdVal());
            if (vh != null) {
                vh.removePersistentObject();
            }
        }
    }

	
	/**
	 * Checks that the enabling order action's service required date agrees with the dependent
	 * order action's. The enabling item's pending version, or an assigned item's next version, is
	 * followed forward while the dates are equal. If all were equal and the item is not assigned,
	 * earlier non-assigned versions are compared too. Any difference pushes message 3033 with the
	 * item name, date and reference number.
	 */
	public ErrorCode isCreateConstraintPermitted(OmOrderAction dependentOA, OmOrderAction enablingOA)
	{
		ApItem enablingItem = null, nextVersion = null, prevVersion = null;
		OmOrderAction nextVerOA = null, prevVerOA = null;
		List msgParams = new TypedList(String.class);
		int compResult = 0;
		
		//First check is parameter SRDCheckRequired is on (no need to activate the logic if this parameter is No)		
		if (!getisSRDCheckRequired())			
			return ErrorCode.successCN;
			
		// The check is skipped for PN and when there is no enabling order action.
		if(getselectedOption() == DynSelectedOptionTP.PN)		
			return ErrorCode.successCN;
		
		if(enablingOA == null)		
			return ErrorCode.successCN;
		
		enablingItem = enablingOA.getAPITEM_REL();
		
		if(dependentOA != null)
		{
		// A pending enabling item is checked from itself; an assigned one from its main item's
		// next version with proposals.
		if(enablingItem.getVersionStateVal()!=APStateTP.AS)
			nextVersion = enablingItem; //Pending version is current version of relation
		else
			nextVersion = (ApItem) enablingItem.getMainItem().getNextVersionWithProposals();	
		}
		
		//Find last OA of main item so that we are sure relation is CREATE in this OA
		while (nextVersion != null)
		{						
			nextVerOA = nextVersion.getOrderAction();  

			// For example, a dependent date D1 against a next version dated D1 and a later one
			// dated D2 stops at the second with a non-zero result, so the check fails.
			compResult = DateTime.compareDate(dependentOA.getserviceRequiredDate(), nextVerOA.getserviceRequiredDate());  
			if (compResult != 0) 
				break; 
			
			nextVersion = (ApItem) nextVersion.getMainItem().getNextVersionWithProposals();
		}
		
		if (compResult == 0) 
		{			
			//When relation is invoked from pending version of parent OA then ignore the prev version SRD check. 
			if(enablingItem.getVersionStateVal()==APStateTP.AS)
				return ErrorCode.successCN;
			
			//we arrived to last AS version and did not find the relation, which means that the OA of 
			//the relation is earlier than this. Check date of previous versions
			prevVersion = (ApItem) enablingItem.getMainItem().getPreviousVersionWithProposals();
			// The backward walk stops at the first assigned version or the first differing date.
			while ((prevVersion != null) && (prevVersion.getVersionStateVal() != APStateTP.AS)) 
			{
				prevVerOA = prevVersion.getOrderAction();  				
				compResult = DateTime.compareDate(dependentOA.getserviceRequiredDate(), prevVerOA.getserviceRequiredDate());  

				if (compResult != 0) 
					break;
				prevVersion = (ApItem) prevVersion.getMainItem().getPreviousVersionWithProposals();
			}  
		}

		if (compResult != 0)
		{
			msgParams.add(enablingItem.getNameForMessage());
			msgParams.add(DateTime.toGUIDateFormat(enablingOA.getserviceRequiredDate()));
			msgParams.add(enablingOA.getreferenceNumber());	
			IlSession.getSession().getMESSAGE_STACKVal().push(3033, msgParams, null, null, null, null, 0);
			return ErrorCode.errorCN;
		}
		else
		{
			return ErrorCode.successCN;
		}
	}	
	
	/**
	 * For a parent, the value of the first selected child, or null with none. For a child, null
	 * for PN and for assigned items; for UE, the due date of the existing item's order action.
	 * Other options resolve no item and give null.
	 */
	public Date getMaxDueDateVal(){
		try{
			if(getisParent()){
				ListSet allChildren = getSELECTED_CHILDS();
				if(allChildren.isEmpty()){
					setmaxDueDate(null);
					return null;
				}else{
					setmaxDueDate(((DispAssociatedComponent)allChildren.get(0)).getMaxDueDateVal());
					return getmaxDueDate();
				}
			}else{
				if(getselectedOption()==DynSelectedOptionTP.PN){
					setmaxDueDate(null);
					return null;
				}else{
					ErrorCode retStatus = null;
					ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
					ApItem chosenItem = null;
					if(getselectedOption()==DynSelectedOptionTP.UE){
						chosenItem = associateExistingItem(retStatusH);
					}
					if(chosenItem==null){
						setmaxDueDate(null);
						return null;
					}else{
						if(chosenItem.getVersionStateVal() == APStateTP.AS)
						{
							setmaxDueDate(null);
							return null;
						}
						else
						{
							setmaxDueDate(chosenItem.getOrderAction().getDueDateVal());
							return getmaxDueDate();
						}
					}
				}
			}
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009, e,  true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	/**
	 * Sorts the components by max due date in descending order, negating DateTime.compare, and
	 * writes the result back into the same holder set.
	 */
	public static void doSortDispList(ListSetHolder io_iVSet){
		try{
			List ul = new ArrayList(io_iVSet.value);
			Collections.sort(ul, new Comparator(){

				public int compare(Object o1, Object o2) {
					return (-1)*DateTime.compare(((DispAssociatedComponent)o1).getMaxDueDateVal(), ((DispAssociatedComponent)o2).getMaxDueDateVal());
				}
				
			});
			
			io_iVSet.value.clear();
			io_iVSet.value.addAll(ul);
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009, e,  true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	protected void updateProcessName(ActionTypeHolder oaTypeH)
	{
	    // Order action type PS is mapped to PR in the holder; other types are left as they are.
	    if(oaTypeH.value != null && oaTypeH.value.equals(ActionTypeTP.PS))
	        oaTypeH.setValue(ActionTypeTP.PR);
	}
	
	//returns true if OA oa is inside one of the relevant OAs in 'oas' 
	protected boolean isRelevantOA(List oAs, OmOrderAction oa)
	{
		 // True when the order action is in the list or is a direct child of one of its entries;
		 // deeper descendants are not searched.
		 Iterator itr_oa;
		 
		 if (oAs == null || oAs.isEmpty())  
			return false;
		 
		if (oAs.contains(oa))
			return true;
		
		itr_oa = oAs.iterator();
		while (itr_oa.hasNext())
		{
		   OmOrderAction o = (OmOrderAction)itr_oa.next();
			if ((o.getOMORDER_ACTION_CHILDs() != null) && (o.getOMORDER_ACTION_CHILDs().contains(oa)))
				return true;
		}     
		return false;
	}			
	
	//should remove constraints from order action oa to its childs.
	protected ErrorCode removeConstraints(OmOrderAction oa, OmOrderAction dominantOA, OmOrderAction parentOA, List oasForCancel)
	{
		// Recursively detaches an order action and its children from the reference order actions.
		// Each visited order action is added to oasForCancel, children first. Rendezvous and
		// milestone dependencies of the action must point only at milestones of the dominant or
		// parent order action; these are released, and PRV light constraints toward the parent not
		// created by the action itself are deleted. Failures push messages 768 or 164.
		try
		{
			oasForCancel.add(oa);
			
			//1) go over all childrens and call them recursively. 
			List children = oa.getOMORDER_ACTION_CHILDs();
			if (children != null && !children.isEmpty())
			{
				Iterator itr_oa = children.iterator();
				while (itr_oa.hasNext())
				{
					OmOrderAction o = (OmOrderAction)itr_oa.next();		 
					// Children are processed with no dominant order action and this one as their
					// parent.
					if (removeConstraints(o, null, oa, oasForCancel) != ErrorCode.successCN)
						return ErrorCode.errorCN;
				}
			}
			
			//==starting we deal with this OA==//	
			
			//2) for each milestone of this OA, every dependent milestone must belong to the reference milestones,
			//else error; the dependency to it is cancelled.
			//3) for each rendezvous this OA is part of, if no reference milestone participates return error,
			//else remove this process from the rendezvous and from participant group.
			List ms = new ArrayList(); //only three milestones are statuses we are interested in.
			Map rzs = new HashMap(); 
			ms.add(MilestoneTypeTP.Committed);
			ms.add(MilestoneTypeTP.Completed);
			ms.add(MilestoneTypeTP.Done);
			BxRendezvous rendezvous = null;
			BxMilestoneRs pms;
			MilestoneTypeTP.MilestoneType msType;
			List refOaMS = new ArrayList(); //reference milestones collected from dominant and parent OA
			ListSetHolder dependentMilestonesH;
			ListSet domDependencies;
			int i;
			
			if (dominantOA != null)
				refOaMS.addAll(dominantOA.getOA_MILESTONEsVal());	
			
			//in case that parent OA is different then dominant OA (MODIFY) we need to add parent milestones to search
			if (parentOA != null && parentOA != dominantOA)
				refOaMS.addAll(parentOA.getOA_MILESTONEsVal());
			
			// Without reference milestones nothing else is done for this order action.
			if (refOaMS == null || refOaMS.isEmpty())
				return ErrorCode.successCN;
								
			// Only the first two milestone types in the list are checked for rendezvous.
			for (i=0;i<2;i++)
			{
				rendezvous = oa.checkRendzvousExistsByOA((MilestoneTypeTP.MilestoneType)ms.get(i));
				if (rendezvous != null)
					rzs.put(ms.get(i), rendezvous);  
			}
			
			if (!rzs.isEmpty())  
			{
				//in case that rendezvous exists and none of the reference milestones participates 
				//in the rz then we will have to stop. else, we should remove process from every rendezvous. 
				UpdateRendezvousParticipants ocsUpdateRendezvousObject = null;
				Set keys = rzs.keySet();
				Iterator itr_rn = keys.iterator();
				while (itr_rn.hasNext())
				{
					msType = (MilestoneTypeTP.MilestoneType) itr_rn.next();
					rendezvous = (BxRendezvous)rzs.get(msType);
					boolean isParticipant = false;
					ListSet pmss = rendezvous.getMILESTONEs();	
					if (pmss == null || pmss.isEmpty())  
						continue;   
					
					// A rendezvous with more than one milestone must include a reference
					// milestone; otherwise the action cannot be released and message 768 is
					// pushed.
					if (pmss.size()>1)
					{
						Iterator itr_ms = pmss.iterator();
						while (itr_ms.hasNext())
						{
							pms = (BxMilestoneRs)itr_ms.next();
							isParticipant = false;
	
							if (refOaMS.contains(pms)) 
							{
								isParticipant = true;
								break;	 
							}
						}	
						
						if (!isParticipant) //no such milestone found, so grouping by action is not permitted
						{
							IlSession.getSession().getMESSAGE_STACKVal().push(768, 
									new TypedList(String.class), null, null, null, null, 0);
							return ErrorCode.errorCN;  
						}
					}

					UpdateRendezvousParticipantsHolder ocsUpdateRendezvousObjectH = new UpdateRendezvousParticipantsHolder(ocsUpdateRendezvousObject);
					UpdateRendezvousParticipants.createObject(ocsUpdateRendezvousObjectH);
					ocsUpdateRendezvousObject = ocsUpdateRendezvousObjectH.value;
					
					// The rendezvous is made non-mandatory, and the action is marked ready for
					// that milestone and removed from the participant group.
					rendezvous.setIsMandatoryVal(false); //mark that this rendevous need to complete anyway
					
					if (!ocsUpdateRendezvousObject.addParticipantByOA(oa, msType)) //we need to look for this process and mark it as ready for milestone msType  
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
						return ErrorCode.errorCN; 
					}
					if (!ocsUpdateRendezvousObject.removeParticipantGroup()) //remove this process from the rendezvous group
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
						return ErrorCode.errorCN; 
					}
				}
			}
			
			ListSet oaMilestones = oa.getOA_MILESTONEsVal();
			dependentMilestonesH = new ListSetHolder();
			BxDependency dependency = null;
			Iterator _itr_milestone = oaMilestones.iterator();
			while (_itr_milestone.hasNext()) 
			{
				BxMilestoneRs milestone = (BxMilestoneRs) _itr_milestone.next();
				
				if (milestone.getDependentMilestones(false, dependentMilestonesH, true) == ErrorCode.errorCN)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));    
					return ErrorCode.errorCN;
				} 
							
				if ((dependentMilestonesH.value == null) || (dependentMilestonesH.value.isEmpty()))
					continue;	
					
				// For amended dominant or parent order actions, dependent milestones whose
				// dependency is marked deleted are ignored.
				if ((dominantOA != null && dominantOA.isAmend() == BooleanValTP._1) 
						|| (parentOA != null && parentOA.isAmend() == BooleanValTP._1))
				{
					//Get all dependencies that are related to dominant OA.
					ListSetHolder domDependenciesH = new ListSetHolder();
					milestone.getDEPENDENCYsVal(domDependenciesH);
					domDependencies=domDependenciesH.value;
					BxDependency domDependency;
					Iterator _itr_domDP = domDependencies.iterator();
					while (_itr_domDP.hasNext())
					{
						domDependency = (BxDependency) _itr_domDP.next();
						//For relationships that are disconnected remove the dependent milestones
						if (domDependency.getIsDeletedVal() == BooleanValTP._1)
							dependentMilestonesH.value.remove(BxMilestoneRs.find(domDependency.getDependentMS_IDVal()));
					}
				}
				Iterator itr_ms = dependentMilestonesH.value.iterator();
				while (itr_ms.hasNext())
				{	
					BxMilestoneRs dms = (BxMilestoneRs) itr_ms.next();
				
					// Every remaining dependent milestone must belong to a reference order action;
					// the matching live dependency is made non-mandatory and cancelled.
					if (!refOaMS.contains(dms))
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(768,
									new TypedList(String.class), null, null, null, null, 0);
						return ErrorCode.errorCN;	  
					}
					
					//cancel the dependency between this milestone and the relevant mileston in refOaMS 
					dependency = oa.checkDependencyExistsByOA(milestone.getMilestoneTypeVal(), dms.getOrderActionVal(), dms.getMilestoneTypeVal());
					if (dependency != null && (dependency.getIsDeletedVal() != BooleanValTP._1)) 
					{
						dependency.setIsMandatoryVal(BooleanValTP._0);	
						
						if (!(CancelDependency.doCancelDependency(dependency.getIdVal())))
						{
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
							return ErrorCode.errorCN;
						}
					}
				}
			}
			List<LightConstraint> lightConstraints= oa.getLightConstraintsByOA(parentOA);
			for(LightConstraint lightConstraint:lightConstraints){
				// Only PRV light constraints created by another order unit are deleted.
				if(lightConstraint.getPerformedActionVal() == PerformedActionTypeTP.PRV &&
					!lightConstraint.getCreatedByDependentOAVal().getOrderUnitIdVal().equals(oa.getOrderUnitIdVal()))
						lightConstraint.deleteConstraint();
			}
			return ErrorCode.successCN; 
		} catch (Exception e) {
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
			return ErrorCode.errorCN;
		} 	
	}
	
	/**
	 * Delegates to ProductOfferDefinition to keep the offers that apply to the given catalog id.
	 */
	public List filterApplieToOffer(String cid, List offers)
	{
		return ProductOfferDefinition.filterApplieToOffer(cid, offers);
	}   
	
	/**
	 * Collects the order actions that dropping the item would cancel: its order action and all its
	 * descendants, plus the order actions of its offer's products. An empty set is returned when
	 * the item's order action is not relevant under the parent's order unit.
	 */
	public Set<OmOrderAction> retrieveOAForCancel(ApItem iCurrItem)
	{	
		Set<OmOrderAction> canceledOAs = new HashSet<OmOrderAction>();
	
		OmOrderAction oa = iCurrItem.getOrderActionVal(); 
		ApItem apItem;
		ListSet products = new TypedListSet(ApItem.class);
		ListSet orderActions = new TypedListSet(OmOrderAction.class);
		ListSetHolder orderActionsH = new ListSetHolder(orderActions);
		OmOrderAction.getAllByParentOrderUnitId(getPARENT_COMPONENT().getOrderAction().getOrderUnitIdVal(), orderActionsH, false);
		orderActions=orderActionsH.value;
		
		if (orderActions.isEmpty() || !isRelevantOA(orderActions, iCurrItem.getOrderAction()))  
			return canceledOAs;  
		
		// Descendants are gathered recursively into the same set, so repeats are ignored.
		retrieveAllChildOAs(oa, canceledOAs);
		
		ApOffer currentItemOffer = iCurrItem.getMainItem().getOffer();
		ApContext.setUser("retrieveOAForCancel");
		currentItemOffer.setDefaultContext();
		products = currentItemOffer.getProducts();
		ApContext.resetUser();
		Iterator itr= products.iterator();
		while(itr.hasNext()){
			apItem=(ApItem)itr.next();
			canceledOAs.add(apItem.getOrderActionVal());
		}
		return canceledOAs;
	}
	
	/**
	 * Adds the order action and, recursively, every child order action to the set.
	 */
	public void retrieveAllChildOAs(OmOrderAction oa, Set<OmOrderAction> childsOAs){
		childsOAs.add(oa);
		Iterator itr= oa.getOMORDER_ACTION_CHILDs().iterator();
		while(itr.hasNext()){
			OmOrderAction childOA=(OmOrderAction)itr.next();
			retrieveAllChildOAs(childOA, childsOAs);
		}
	}


	/**
	 * Passes the parent component, the negotiated product's order action, the row's sub item and
	 * the relation to the main item's own hook; setSelectedProduct refuses a row for which this
	 * returns false.
	 */
	public boolean selectAssociatedProductHook(DispApProduct ap)
	{
		ApItem iDomItem = getPARENT_COMPONENTVal();
		ApItem negProduct = getPRODUCTVal();
		OmOrderAction iOA = negProduct.getOrderActionVal();
		Relation rel = getCATALOG_RELATIONVal();
		ApItem mainItem = ap.getProductVal();
		ApItem subItem = ap.getASSOCIATED_ITEMVal();
		return mainItem.selectAssociatedProductHook(iDomItem, iOA, subItem, rel);
	}
	
	/**
	 * Counts the connected products of all selected offers: for each offer, the sum of
	 * connect-relation ids times product quantity, multiplied by the offer quantity. For example,
	 * an offer with products of 2 ids at quantity 1 and 1 id at quantity 3, and offer quantity 2,
	 * gives (2 + 3) times 2, which is 10.
	 */
	private int calculateConnectedProductQty(){
		int currentQuantity=0;
		List<DispOfferProduct> selectedOffers = getSELECTED_OFFERS().getofferList();
		for(DispOfferProduct selectedOffer:selectedOffers){
			int offerQuantity=0;
			for(ProvideNewProduct newProduct:selectedOffer.getProvideNewProducts()){
				offerQuantity+=newProduct.getConnectRelationIDs().size()*newProduct.getProductQuantity();
			}
			currentQuantity+=offerQuantity*selectedOffer.getOfferQuantity();
		}
		return currentQuantity;
	}
	
	/**
	 * A row is refused when its product's address does not suit the negotiated product's and
	 * OmHooks does not allow a cross-address connection. Message 1000427 names the relation, both
	 * products and the row's service id, and the row's selectedInd is cleared.
	 */
	public ErrorCode checkAddress(DispApProduct dispPrd){
		
		ApItem negProduct = getPRODUCTVal();  
		ApItem associatedProduct = dispPrd.getProductVal();
		
		boolean isAddressEqual = OmHooks.isItemsAddressSuitable(negProduct, associatedProduct);
		
		if(!isAddressEqual && !OmHooks.isCrossAddressConnectionAllowed(negProduct, associatedProduct))
		{	
			List msgParams = new TypedList(String.class);
			msgParams.add(getCATALOG_RELATIONVal().getLocalizedName());
			msgParams.add(getPRODUCT().getProductName());
			msgParams.add((dispPrd.getPRODUCT()).getProductName());
			msgParams.add((dispPrd.getPRODUCT()).getserviceId());
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1000427, msgParams.toArray(), true));
			
			
			dispPrd.setselectedInd(false);
			return ErrorCode.errorCN;
		}
		else
			return ErrorCode.successCN;
	}
	
	/**
	 * Splits a replaced association (state OR pointing to a different subordinate than its
	 * previous version) into a removal and a new association. The current version is pointed back
	 * at the old subordinate and removed, and a new association is created from the parent to the
	 * new subordinate. Its AUE and PRV light constraints are then re-created on the new
	 * association and the old ones deleted. Exceptions propagate here; the finally block resets
	 * the context user.
	 */
	public ErrorCode convertReplacedAssociationToCeasedAndNew()
	{
		try
		{
			ApContext.setUser("convertReplacedAssociationToCeasedAndNew");
			ApAssociation current = getCURRENT_ASSOCIATIONVal();
			
			if (current == null || current.getVersionStateVal() != APStateTP.OR)
				return ErrorCode.successCN;
			
			OmOrderAction contextOrderAction = this.getPRODUCT().getOrderActionVal();
			// The association is read in the negotiated product's order action context.
			current.setOrderActionContext(contextOrderAction);
			
			if (current.isWritable() && current.getPreviousVersionWithProposals() != null)
			{
				ApAssociation previous = (ApAssociation)current.getPreviousVersionWithProposals();
				// Subordinates are compared by APId; when they are equal there is nothing to
				// split.
				if (!previous.getSUBORDINATEVal().getAPIdVal().equals(current.getSUBORDINATEVal().getAPIdVal()))
				{
					// A missing version falls back to the subordinate's first version, and a
					// second miss returns errorCN.
					ApItem chosenItem = current.getSubordinateItem();
					if (chosenItem == null)
						chosenItem = (ApItem)(current.getSUBORDINATEVal().getFirstVersion()); //subordinate should be AP object
					if (chosenItem == null)
						return ErrorCode.errorCN;
					
					ApItem removedSubordinate = previous.getSubordinateItem();
					if (removedSubordinate == null)
						removedSubordinate = (ApItem)(previous.getSUBORDINATEVal().getFirstVersion());
					if (removedSubordinate == null)
						return ErrorCode.errorCN;
					
					current.setSubordinateItem(removedSubordinate);
					current.actualRemove();
					// REMOVED_ASSOCIATION is set so that checkDispData can restore the association
					// if the component becomes required again.
					REMOVED_ASSOCIATION = current;
					
					ApItem parentComponent = getPARENT_COMPONENTVal();  
					if (parentComponent == null)
					{
						IlSession.getSession().getMessageStack().push(new IlMessage(381));
						return ErrorCode.errorCN;
					}
					ErrorCodeHolder retStatusH = new ErrorCodeHolder();
					parentComponent.setOrderActionContext(contextOrderAction);
					// The parent creates the new association in the same order action context, and
					// it becomes CURRENT_ASSOCIATION.
					ApAssociation newAssociation = parentComponent.createNewAssociation(this.getCATALOG_RELATIONVal(), chosenItem, retStatusH);
					
					if (newAssociation == null || retStatusH.value != ErrorCode.successCN)
						return ErrorCode.errorCN;
					
					this.setCURRENT_ASSOCIATION(newAssociation);
					List<PerformedActionTypeTP.PerformedActionType> actions = new ArrayList<PerformedActionTypeTP.PerformedActionType>();
					actions.add(PerformedActionTypeTP.AUE);
					actions.add(PerformedActionTypeTP.PRV);
					List<LightConstraint> constraints = contextOrderAction.getLCsByAssociationAndActions(current.getAPIdVal(), actions);
					if(Utils.isNullOrEmpty(constraints))
						return ErrorCode.successCN;
					// Each light constraint keeps its order actions, flags, creator and action;
					// only the association id changes to the new association.
					for(LightConstraint lc:constraints){
						LightConstraint.createConstraint(lc.getFirstOrderActionVal(),
																lc.getIsDependentOnSecondVal(),
																lc.getIsFirstMandatoryVal(),
																lc.getSecondOrderActionVal(),
																lc.getIsDependentOnFirstVal(), 
																lc.getIsSecondMandatoryVal(), 
																newAssociation.getAPIdVal(),
																lc.getCreatedByDependentOAVal(),
																lc.getPerformedActionVal());
						lc.deleteConstraint();
					}
					
				}
			}
			return ErrorCode.successCN;
		}
		finally
		{
			ApContext.resetUser();
		}
	}
}
