package mellano.oms.osact.foundation;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApOwnerReference;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynSelectedOptionTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * This is a display object for a component linked to its parent product through a catalog
 * relation. It keeps the existing products of the own customer and of another customer in separate
 * cached fields.
 */
public abstract class DispAssociatedComponent extends Displayable implements BusinessObject, NonTransactional, OnCreate, ValidValuesCb {
	protected static final mellano.epi.reflect.Attribute _EXISTING_PRODUCTs  =
			Attribute.requireAttribute(DispAssociatedComponent.class, "EXISTING_PRODUCTs");
	
	protected static final mellano.epi.reflect.Attribute _CURRENT_ASSOCIATION =
			Attribute.requireAttribute(DispAssociatedComponent.class, "CURRENT_ASSOCIATION");

	public static final mellano.epi.reflect.Attribute _required =
			Utils.requireAttribute(DispAssociatedComponent.class, "required");

	public static final mellano.epi.reflect.Attribute _selectedOption =
			Utils.requireAttribute(DispAssociatedComponent.class, "selectedOption");

	public static final mellano.epi.reflect.Attribute _otherCustomerName =
			Utils.requireAttribute(DispAssociatedComponent.class, "otherCustomerName");

	public static final mellano.epi.reflect.Attribute _m_previousAssociated =
			Utils.requireAttribute(DispAssociatedComponent.class, "m_previousAssociated");
	
	protected static final mellano.epi.reflect.Attribute _OTHER_EXISTING_PRODUCTs =
			Attribute.requireAttribute(DispAssociatedComponent.class, "OTHER_EXISTING_PRODUCTs");

	/**FACTORY: creates and initializes a new associated component*/
	public static DispAssociatedComponent createNewDispAssociated(Relation iPcRelation,ApItem iParentComponent, AssociatedProductsService iService, String iClassName, ErrorCodeHolder oStatus){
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
			// currentCount is set only when current products exist, so an empty list leaves its
			// initial value.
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
		try {
			Boolean isparent = getisParent();
            // A component whose isParent flag is false returns the stored association as is,
            // without resolving it.
            if ((isparent != null) && (!isparent.booleanValue()))
            {
    			if (getCURRENT_ASSOCIATION()!=null){
    				return (getCURRENT_ASSOCIATION());
    			}
    			else{
    				return (null);
    			}
            }
            
			// Parent or unknown isParent: the association is not stored until resolved, and
			// getCurrent() is called only for its side effect of setting CURRENT_ASSOCIATION.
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
		try {
			ApCustomerProxy customerProxy = null;
			// The id is stored before the proxy lookup, so m_otherCustomerId changes even when the
			// lookup fails and errorCN is returned.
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
		try{
			ErrorCode status = null;
			DispSelectable disp = null;
			
			status = setField(_required,(iVal ? Boolean.TRUE : Boolean.FALSE));
			
			if (status != ErrorCode.successCN){
				IlMessage msg = new IlMessage(596);
				IlSession.getSession().getMESSAGE_STACK().push(msg);
				return status;
			}
			
			// Turning required off unselects the chosen product of every selected child. The
			// updateDescription call afterwards then clears the description, because it is kept
			// only while required.
			if (!iVal){
				//if it has become optional it must unselect the chosen product
				Iterator _itr_s = getSELECTED_CHILDS().iterator();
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
		try{
			ErrorCode status = null;
			
			status = setField(_selectedOption,iSelectedOption);
						
			if (status != ErrorCode.successCN){
				IlMessage msg = new IlMessage(596);
				IlSession.getSession().getMESSAGE_STACK().push(msg);
				return status;
			}
			// The code string mirrors the option that was just stored, so both stay in step even
			// for non-parent components.
			setselectedOptionCode(Utils.strCast(getselectedOption()));
			
			Boolean isparent = getisParent();
            // Only parents, or components with an unknown isParent, update prerequisite,
            // description and default. For UO the prerequisite is cleared and UO becomes the
            // default option and code.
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
		try {
			DispSelectable disp = null;
			
			// A description is shown only when the component is required and has a selected
			// product. Every other case stores null.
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
		// This reads cachedResults keyed by the customer id, which may be null. It replaces
		// EXISTING_PRODUCTs with a fresh copy on every call, and an absent entry gives an empty
		// list.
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
		try{
			String customerId = null;
			//we first check if we have it anywhere
			ApOwnerReference owner = null;
			// Only a non-null id is memoized. A null result is recomputed on every call, and a
			// missing product makes getPRODUCT() throw, which the catch turns into null.
			if( getm_customerId() != null) {
				return getm_customerId();
			}
			
			owner = getPRODUCT().getOwner();
			// The owner is read before the relation check, so a product is needed even when the
			// relation is null.
			if ((getCATALOG_RELATION() == null) || ( owner == null)){
				setm_customerId( null);
				return getm_customerId();
			}
				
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
		try{
			String customerId = null;
			// Current date, order start date and maxDate define the three query windows below.
			Date currentDate = ApDatetime.getCurrent();
			Date orderDate = getPRODUCT().getStartDateVal();
			Date futureDate = ApDatetime.maxDate;

			ErrorCode retStatus = null;
			ListSet assignedProducts = new TypedListSet(DispApProduct.class);
			ListSet orderedProducts = new TypedListSet(DispApProduct.class);
			ListSet futureProducts = new TypedListSet(DispApProduct.class);
			// This start value never reaches a query, because both branches below overwrite it. A
			// pending-replace order uses -1, and any other order mode takes the value from
			// doCheckCommitOAHook.
			int orderModeInd = Integer.MIN_VALUE+1;
			DispSelectable selected = null;
			
			ListSet outSet = new ProtectableListSet(new TypedListSet(DispApProduct.class), true);
			
			boolean isThisCustomer = true;
			// A null iCustomerId throws here and the catch returns EMPTY_LISTSET. If m_customerId
			// is still unset, isThisCustomer is false, so the result is cached in
			// OTHER_EXISTING_PRODUCTs instead of EXISTING_PRODUCTs.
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
			// There are three queries with the same customer, relation and mode: assigned products
			// as of now, ordered products as of the order date, and ordered products as of maxDate
			// for future changes. If any query fails, message 596 is pushed and an empty set is
			// returned without touching either cache.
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
			// Assigned components are stripped from the ordered list before the pairwise
			// filtering, so that filtering sees the reduced ordered list.
			DispApProduct.removeAssingedComponents(orderedProductsH);
			orderedProducts = new ProtectableListSet(orderedProductsH.value);
			
			//for avoiding duplicates in assigned / ordered products
			assignedProductsH = new ListSetHolder(assignedProducts);
			orderedProductsH = new ListSetHolder(orderedProducts);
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
			
			if (!assignedProducts.isEmpty()){
				outSet.addAll(assignedProducts);
			}
			
			if (!orderedProducts.isEmpty()){
				outSet.addAll(orderedProducts);
			}
			
			if (!futureProducts.isEmpty()){
				outSet.addAll(futureProducts);
			}
			
			Iterator _itr_d = outSet.iterator();
			while (_itr_d.hasNext()){
				DispApProduct d = (DispApProduct) _itr_d.next();
				d.initCalculatedAttrs();
			}
	
			// The set is cached before the single-product selection and the sort.
			if (isThisCustomer){
				setEXISTING_PRODUCTs(outSet);
			}
			else{
				setOTHER_EXISTING_PRODUCTs(outSet);
			}
			
    			// When exactly one candidate exists and its selectedInd flag is set, it is marked
    			// selected and the description is refreshed at once, with no user choice involved.
    			if (outSet.size() == 1){
    				selected = (DispApProduct)outSet.get(0);
    				if (selected.getselectedInd()){
    					selected.setselected(true);
    					updateDescription();
    				}
    			}
			ListSetHolder outSetH = new ListSetHolder(outSet);
			// Sorting happens last, after caching and selection, on the returned copy.
			DispSelectable.sortProducts(outSetH);
			outSet = new ProtectableListSet(outSetH.value);
			return outSet;
		}catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
		}
	}

}
