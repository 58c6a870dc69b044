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

public abstract class DispAssociatedComponent extends Displayable implements BusinessObject,NonTransactional,OnCreate,ValidValuesCb
{
	public static final String atch$DispAssociatedComponent$NoTransaction = "yes";
	public static final String atch$DispAssociatedComponent$Propagate = "NoTransaction";
	public static final String atch$DispAssociatedComponent$PrimaryKey = "ObjName"; 
 
	//not persistent attributes

	public static boolean isSRDCheckRequired = true;

	protected AssociatedProductsService m_associateProductService;

	public static final String atch$EXISTING_PRODUCTs$ElementType = "mellano.oms.osact.foundation.DispApProduct";

	public static boolean getisSRDCheckRequired()
	{
		return isSRDCheckRequired;
	}
	public static void setisSRDCheckRequired(boolean newval)
	{
		isSRDCheckRequired = newval;
	}

	public abstract Map<String,List<DispApProduct>> getcachedResults();
	public abstract void setcachedResults(Map<String,List<DispApProduct>> cachedResults);

	/**
	 * Looks up by primary key on DispAssociatedComponent.class. The key is the ObjName attribute
	 * named in the PrimaryKey constant.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispAssociatedComponent.class, pk);
	}

	public abstract boolean gethasTodoSort();
	public abstract void sethasTodoSort(boolean hasTodoSort);

	public abstract boolean getisMandatory();
	public abstract void setisMandatory(boolean isMandatory);

	/**
	 * Creates through the data manager, so onCreate runs its resets on the new entity. Failures
	 * surface as DataManagerException to the caller.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(DispAssociatedComponent.class, pk);
	}

	/**
	 * Resets the non-persistent working state of a newly created entity. It runs after
	 * super.onCreate so these defaults are the final ones. Counters start at 0 and the add flag
	 * starts true.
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

	protected abstract ListSet getEXISTING_PRODUCTs();
	protected abstract void setEXISTING_PRODUCTs(ListSet EXISTING_PRODUCTs);
	protected abstract DispApProduct setEXISTING_PRODUCTs(int index, DispApProduct val);
	protected abstract boolean addEXISTING_PRODUCTs(DispApProduct newItem);
	protected abstract boolean removeEXISTING_PRODUCTs(DispApProduct newItem);

	protected abstract ListSet getNEW_PRODUCTs();
	protected abstract void setNEW_PRODUCTs(ListSet NEW_PRODUCTs);
	protected abstract boolean addNEW_PRODUCTs(DispOfferProduct newItem);

	protected abstract DispApProduct getCURRENT_ASSOCIATED();
	protected abstract void setCURRENT_ASSOCIATED(DispApProduct val);
	protected abstract ApAssociation getCURRENT_ASSOCIATION();
	protected abstract void setCURRENT_ASSOCIATION(ApAssociation val);
	
	protected abstract ApAssociation getNEW_ASSOCIATION();
	protected abstract void setNEW_ASSOCIATION(ApAssociation val);

	protected abstract Relation getCATALOG_RELATION();
	protected abstract void setCATALOG_RELATION(Relation val);
	/**
	 * 	DESCRIPTION:
	 *				This attribute is FOR INTERNAL USE/MECHANISM only
	 *
	 */
	protected abstract ApItem getPRODUCT();
	protected abstract void setPRODUCT(ApItem val);
	
	protected abstract ApItem getPARENT_COMPONENT();
	protected abstract void setPARENT_COMPONENT(ApItem val);

	public abstract String getcomponent();
	public abstract void setcomponent(String newvalue);
	public abstract String getassociatedComponent();
	public abstract void setassociatedComponent(String newvalue);

	public abstract DynServiceTypeTP.DynServiceType getserviceType();
	public abstract void setserviceType(DynServiceTypeTP.DynServiceType newvalue);

	public abstract boolean getrequired();
	public abstract void setrequired(boolean newvalue);

	public abstract DynSelectedOptionTP.DynSelectedOption getselectedOption();
	public abstract void setselectedOption(DynSelectedOptionTP.DynSelectedOption newvalue);
	public abstract DynSelectedOptionTP.DynSelectedOption getdefaultOption();
	public abstract void setdefaultOption(DynSelectedOptionTP.DynSelectedOption newvalue);

	public abstract String getselectedOptionCode();
	public abstract void setselectedOptionCode(String newvalue);
	public abstract String getdefaultOptionCode();
	public abstract void setdefaultOptionCode(String newvalue);

	public abstract int getrequiredQuantity();
	public abstract void setrequiredQuantity(int newvalue);

	public abstract String getproductDescription();
	public abstract void setproductDescription(String newvalue);
	public abstract RequiredTP.Required getrequiredInd(); 
	public abstract void setrequiredInd(RequiredTP.Required newvalue);

	protected abstract DispOfferProduct getSELECTED_NEW_PRODUCT();
	protected abstract void setSELECTED_NEW_PRODUCT(DispOfferProduct val);

	protected abstract DispApProduct getSELECTED_EXIST_PRODUCT();
	protected abstract void setSELECTED_EXIST_PRODUCT(DispApProduct val);

	public abstract int getminimumQuantity();
	public abstract void setminimumQuantity(int newvalue);
	public abstract int getmaximumQuantity();
	public abstract void setmaximumQuantity(int newvalue);

	protected abstract String getotherCustomerName();
	protected abstract void setotherCustomerName(String newvalue);

	protected abstract ApCustomerProxy getotherCustomer();
	protected abstract void setotherCustomer(ApCustomerProxy newvalue);

	protected abstract ListSet getCURRENT_ASSOCIATIONs();
	protected abstract void setCURRENT_ASSOCIATIONs(ListSet newvalue);
	protected abstract boolean addCURRENT_ASSOCIATIONs(ApAssociation newItem);

	protected abstract boolean gethasPrerequisit();
	protected abstract void sethasPrerequisit(boolean newvalue);	
	
	// hasNewProdPrerequisit - means that new associated product has subscription prerequisit
	protected abstract boolean gethasNewProdPrerequisit();
	protected abstract void sethasNewProdPrerequisit(boolean newvalue);

	protected abstract ApItem getm_previousAssociated();
	protected abstract void setm_previousAssociated(ApItem newvalue);
	
	protected abstract boolean getdoAddUO();
	protected abstract void setdoAddUO(boolean newvalue);
	
	public abstract ListSet getfictitiousItem();

	/**
	 * Resolved once when the class loads. requireAttribute fails class initialisation if the
	 * attribute name does not exist.
	 */
	protected static final Attribute _EXISTING_PRODUCTs = Attribute.requireAttribute(DispAssociatedComponent.class, "EXISTING_PRODUCTs");
	public static final String atch$NEW_PRODUCTs$ElementType = "mellano.oms.osact.foundation.DispOfferProduct";
	protected static final Attribute _NEW_PRODUCTs = Attribute.requireAttribute(DispAssociatedComponent.class, "NEW_PRODUCTs");
	protected static final Attribute _CURRENT_ASSOCIATED = Attribute.requireAttribute(DispAssociatedComponent.class,"CURRENT_ASSOCIATED");
	protected static final Attribute _CURRENT_ASSOCIATION = Attribute.requireAttribute(DispAssociatedComponent.class,"CURRENT_ASSOCIATION");

	/**   
	 * DESCRIPTION: 
	 *				The ApAssociation Item that should be removed from the UO
	 */
	protected ApAssociation REMOVED_ASSOCIATION;
	public static final Attribute _required = Utils.requireAttribute(DispAssociatedComponent.class, "required");
	public static final Attribute _selectedOption = Utils.requireAttribute(DispAssociatedComponent.class, "selectedOption");
	protected DispApProduct lastSavedExistProduct;
	public static final Attribute _otherCustomerName = Utils.requireAttribute(DispAssociatedComponent.class, "otherCustomerName");
	public static final String atch$CURRENT_ASSOCIATIONs$ElementType = "mellano.oms.apcore.ApAssociation";
	public static final Attribute _m_previousAssociated = Utils.requireAttribute(DispAssociatedComponent.class, "m_previousAssociated");
	public static final String atch$m_validValues$ElementType = "mellano.oms.infra.Validvalue";
	public static final String atch$SELECTED_CHILDS$ElementType = "mellano.oms.osact.foundation.DispAssociatedComponent";
	public static final String atch$FREE_CHILDS$ElementType = "mellano.oms.osact.foundation.DispAssociatedComponent";
	public static final String atch$allCurrentAssociations$ElementType = "mellano.oms.apcore.ApVersion";
	public static final String atch$OTHER_EXISTING_PRODUCTs$ElementType = "mellano.oms.osact.foundation.DispApProduct";

	/**
	 * Returns EpiCollections.EMPTY_LISTSET instead of throwing. Any failure is reported as message
	 * 3009 on the session message stack.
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
	 * A null item returns false without calling addfictitiousItem. Exceptions become message 3009
	 * and false.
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
	 * Same contract as getfictitiousItemVal: the empty list plus message 3009 on failure.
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
	 * A null version returns false without calling addfictitiousAssociation. Exceptions become
	 * message 3009 and false.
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

	protected abstract ListSet getm_validValues();
	protected abstract void setm_validValues(ListSet newvalue);

	public abstract Boolean getisParent();
	public abstract void setisParent(Boolean newvalue);

	public abstract ListSet getSELECTED_CHILDS();
	public abstract void setSELECTED_CHILDS(ListSet newvalue);
	public abstract boolean addSELECTED_CHILDS(DispAssociatedComponent newItem);
	public abstract boolean removeSELECTED_CHILDS(DispAssociatedComponent item);

	public abstract ListSet getFREE_CHILDS();
	public abstract void setFREE_CHILDS(ListSet newvalue);
	public abstract boolean addFREE_CHILDS(DispAssociatedComponent newItem);
	public abstract boolean removeFREE_CHILDS(DispAssociatedComponent item);

	public abstract boolean getisChildRequired();
	public abstract void setisChildRequired(boolean newvalue);

	public abstract int getselectedQuantity();
	public abstract void setselectedQuantity(int newvalue);

	public abstract int getcurrentCount();
	public abstract void setcurrentCount(int newvalue);

	public abstract int getcurrentSuspendCount();
	public abstract void setcurrentSuspendCount(int newvalue);

	public abstract DispAssociatedComponent getparentDisp();
	public abstract void setparentDisp(DispAssociatedComponent parentDisp);	

	public abstract ListSet getallCurrentAssociations();
	public abstract void setallCurrentAssociations(ListSet newvalue);

	public abstract ListObj getSELECTED_CURRENT_PRODUCTS();
	public abstract void setSELECTED_CURRENT_PRODUCTS(ListObj newvalue);

	public abstract ListObj getSELECTED_EXIST_PRODUCTS();
	public abstract void setSELECTED_EXIST_PRODUCTS(ListObj newvalue);

	public abstract ListObj getSELECTED_OFFERS();
	public abstract void setSELECTED_OFFERS(ListObj newvalue);

	protected abstract ListSet getOTHER_EXISTING_PRODUCTs();
	protected abstract void setOTHER_EXISTING_PRODUCTs(ListSet newvalue);

	protected abstract String getm_customerId();
	protected abstract void setm_customerId(String newvalue);

	protected abstract String getm_otherCustomerId();
	protected abstract void setm_otherCustomerId(String newvalue);

	protected static final Attribute _OTHER_EXISTING_PRODUCTs = Attribute.requireAttribute(DispAssociatedComponent.class, "OTHER_EXISTING_PRODUCTs");

	/**
	 * Static and shared by all instances. getNextFreeChild uses it as the class name to
	 * instantiate.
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

	public static List dispAtrs = new TypedList(String.class);

	public static List getdispAtrs()
	{
		return dispAtrs;
	}

	/**
	 * Builds a new list rather than keeping the caller's list, so later changes to items do not
	 * reach dispAtrs.
	 */
	public static void setdispAtrs(List items)
	{
		dispAtrs = new TypedList(String.class);
		dispAtrs.addAll(items);
	}

	protected abstract boolean getisRefinment();
	protected abstract void setisRefinment(boolean newvalue);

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
	 * Returns null after pushing message 3009 if getACTIVITY throws. A null result can therefore
	 * mean either an unset activity or a failure.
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
	 * Rebuilds the list of current products shown for this parent from its child displays.
	 * Children without a current associated product are skipped; the others are reset to
	 * DynSelectedOptionTP.UC and their current product is added to SELECTED_CURRENT_PRODUCTS. Any
	 * exception is pushed as message 3009 and errorCN is returned.
	 */
	public ErrorCode getRestoredCurrentList(ListHolder oSelectedProducts)
	{
		try {
			// Wraps the caller's list in a ProtectableList before anything else, so the
			// empty-result branch can clear oSelectedProducts.value.
			oSelectedProducts.value = new ProtectableList(oSelectedProducts.value);
			List displayFieledsNames = new TypedList(String.class);
			Iterator selectedItr = getSELECTED_CHILDS().iterator();
			while (selectedItr.hasNext()) {
				DispAssociatedComponent selectedChild = (DispAssociatedComponent) selectedItr.next();
				// A selected child with no current associated product has nothing to restore. It
				// is only marked as not required.
				if (selectedChild.getCURRENT_ASSOCIATED() == null) {
					selectedChild.setIsChildRequiredVal(false);
					continue;
				}
				// Children already at UC are left alone and are not added to
				// SELECTED_CURRENT_PRODUCTS here.
				if (selectedChild.getselectedOption() != DynSelectedOptionTP.UC) {
					// this child was selected
					selectedChild.clearSelectedProduct();
					selectedChild.setSelectedOptionVal(DynSelectedOptionTP.UC);
					getSELECTED_CURRENT_PRODUCTS().addprodList(selectedChild.getCURRENT_ASSOCIATED());
				}
			}
			Iterator freeItr = getFREE_CHILDS().iterator();
			while (freeItr.hasNext()) {
				DispAssociatedComponent freeChild = (DispAssociatedComponent) freeItr.next();
				// Every free child that has a current product is restored and becomes required.
				if (freeChild.getCURRENT_ASSOCIATED() != null) {
					freeChild.clearSelectedProduct();
					freeChild.setSelectedOptionVal(DynSelectedOptionTP.UC);
					freeChild.setIsChildRequiredVal(true);
					// Points the product back at this free child, so the next three lines change
					// the free child's own requiredQuantity. For example, 0 becomes 1.
					freeChild.getCURRENT_ASSOCIATED().setRELATED_DISPASSOCIATED(freeChild);
					int temp = freeChild.getCURRENT_ASSOCIATED().getRELATED_DISPASSOCIATED().getrequiredQuantity();
					temp++;
					freeChild.getCURRENT_ASSOCIATED().getRELATED_DISPASSOCIATED().setrequiredQuantity(temp);
					getSELECTED_CURRENT_PRODUCTS().addprodList(freeChild.getCURRENT_ASSOCIATED());
				}
			}
			// All rows are rendered with the displayed fields of the first product in the list, so
			// every entry is expected to share that field set.
			if (!getSELECTED_CURRENT_PRODUCTS().getprodList().isEmpty()) {
				displayFieledsNames = new ProtectableList(((DispApProduct) getSELECTED_CURRENT_PRODUCTS().getprodList().get(0)).getDisplayedFields());
				oSelectedProducts.value = new ProtectableList(Guiservices.ObjArrayToStrArray(getSELECTED_CURRENT_PRODUCTS().getprodList(), displayFieledsNames));
				// currentCount is the size of the whole SELECTED_CURRENT_PRODUCTS list, including
				// entries that were in it before this call.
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
	 * Returns a child display that can take one more selection, or null when none can be given. A
	 * null return always comes with a message on the session stack: 764 at the limit, 760 on a
	 * failed create, 3009 on an exception.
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
			// Only an exact match with maximumQuantity stops creation. For example, with a maximum
			// of 3 and currentCount 3, no child is created.
			if (getcurrentCount() == getmaximumQuantity()) {
				IlMessage msg = new IlMessage(764);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			}
			IlEntityHolder newChildH = new IlEntityHolder(newChild);
			// The class created is whatever m_className holds at call time, so setm_className
			// changes the type of every child created afterwards.
			retStatus = Factory.createEntity(m_className, newChildH);
			newChild = (DispAssociatedComponent) newChildH.value;
			if (retStatus != ErrorCode.successCN) {
				IlMessage msg = new IlMessage(760);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			}
			Uti.copyMem(newChild, this);
			// These setters run after Uti.copyMem(newChild, this), so their values win over
			// whatever the copy wrote into the new child. Moving them before the copy could let
			// the parent's values come through.
			newChild.setisParent(Boolean.FALSE);
			newChild.setparentDisp(this);
			newChild.cleanChangeableAtributes();
			newChild.setrequiredQuantity(0);
			// Once it is in FREE_CHILDS, later calls return this same child until it leaves that
			// list.
			addFREE_CHILDS(newChild);
			return newChild;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Resolves the display names to objects first, then delegates to setSelectedOptionsByObjects.
	 * Exceptions from either step become message 3009 and errorCN.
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
}
