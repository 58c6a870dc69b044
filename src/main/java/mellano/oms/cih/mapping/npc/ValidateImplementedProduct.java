package mellano.oms.cih.mapping.npc;

import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.ics.MappingContext;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.npc.NPCAttribute;
import mellano.oms.npc.NPCChargeCodeNode;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCDepositNode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.NPCPricePlanNode;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.osact.foundation.ItemUserActionEnum;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.orderingactivities.lib.ActivityOneTimeChargesInformation;
import com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit;
import com.mellano.cih.services.orderingactivities.lib.ChargeOverrideInformation;
import com.mellano.cih.services.orderingactivities.lib.ImplementedAttribute;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOneTimeCharge;
import com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeChargeID;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Validates an input implemented product tree against the component graph: child matching,
 * attribute values, relation quantities, disabled components and price overrides. Messages go to
 * the session message stack.
 */
public class ValidateImplementedProduct extends InnerServiceBase{
	
	protected NPCMainNode mainNode;
	protected ImplementedProduct mainImpl;
	protected IlSession session;
	protected boolean createPricingInfo;
	protected boolean retrieveInvisible;
	private boolean isOverrideViolated = false;
	private boolean performOverridePricesCheck;
		
	public void setMainImpl(ImplementedProduct mainImpl) {
		this.mainImpl = mainImpl;
	}
	public void setMainNode(NPCMainNode mainNode) {
		this.mainNode = mainNode;		
	}
	
	protected ErrorCode executeImpl() {
		ErrorCode status = ErrorCode.successCN;
		session = IlSession.getSession();
		createPricingInfo = SalesChannelBehaviorRef.doReturnPricingInfo(session.getsalesChannel());
		retrieveInvisible = SalesChannelBehaviorRef.isRetrieveInvisibleConfiguration(session.getsalesChannel());
		performOverridePricesCheck = performOverridePricesCheck();	
		if(!validateInputImplementedProductRecursively(mainNode,mainImpl))
			status = ErrorCode.errorCN;			
		return status;
	}		
	
	/**
	 * Returns false if this node or any descendant fails validation. Some rejected input is
	 * dropped or reported without failing the result.
	 */
	protected boolean validateInputImplementedProductRecursively(NPCComponentNode cmpNode,ImplementedProduct implProd){
		boolean res = true;
		Set<ItemUserActionEnum> allowedActions = null;
		ImplementedProduct[] childImplProdArr = implProd.getChildImplementedProducts();
		// A null allowed-actions set means the node is not suspended and no action is restricted.
		if(APStatusTP.SU == cmpNode.getItemStatus()){
			allowedActions = OmHooks.actionsAllowedForSuspendSubproduct(APStatusTP.SU, cmpNode.getOrderActionType());
		}
		// For a suspended node where update is not allowed, the update action is cleared without
		// error, and its attributes are not validated.
		if(implProd.getAction() != null && ItemActionTP.UP.getCode().equals(implProd.getAction().getValueAsString())){
			ItemUserActionEnum updateAction = ItemUserActionEnum.UA;
			if(allowedActions != null && !allowedActions.contains(updateAction)){
				implProd.setAction(null);
			}
			else if(!validateInputImplementedProductAttributes(cmpNode, implProd)){
				res = false;
			}
		}
		/* For each implemented product, check if the appropriate catalog item matches (relation, attributes).
		 For that we build a mapping of relationID to all tmpIDs of components per relationID - childImplTmpIDsMapByRelationID,
		 used afterwards in the next phases of validation. */
		Map<String,Set<String>> childImplTmpIDsMapByRelationID = new HashMap<String,Set<String>>();
		Map<String,NPCComponentNode> childNPCCmpMapByTmpID = mapComponentNodes4GUI(cmpNode);
		Map<String,Relation> childRelsByRelationID = mapSubCmpRels4GUI(cmpNode);
		Map<String,ImplementedProduct> childImplByCmpTempId = new HashMap<String,ImplementedProduct>();
		/* run on each child and try to find the component whose display view is suited for it*/
		if(childImplProdArr != null){
			int len = childImplProdArr.length;
			Set<Integer> childImplProdIdxNotAdd = new HashSet<Integer>();	/*used for missing sub product*/
			Set<String> childImplTmpIDs = new HashSet<String>();
			for( ImplementedProduct childImpl : childImplProdArr ){
				// All input temporary IDs are collected before matching, so the fallback match
				// below cannot claim a component whose ID another input child names directly.
				childImplTmpIDs.add(childImpl.getTemporaryID());
			}
			for( int i=0; i<len; i++ ){
				ImplementedProduct childImpl = childImplProdArr[i];
				// try to get the component by its temporaryID
				String relationIDStr =null;
				NPCComponentNode childCmpNode = getCorrespondingComponent(childNPCCmpMapByTmpID, childImpl,childImplTmpIDs);
				String tmpID = childImpl.getTemporaryID();
				
				if( childCmpNode == null ){
					ItemUserActionEnum addAction = ItemUserActionEnum.ADS;
					// The disallowed add is dropped from the input and a message is pushed, but
					// the result is not failed.
					if( allowedActions != null && !allowedActions.contains(addAction) ){
						String orderingCatalogProductName = cmpNode.getRelationToParent().getCHILDVal().getNameForGUIVal();
						IlMessage msg = new IlMessage(1000341, orderingCatalogProductName);
						msg.addMessageRefObject("componentTempID", cmpNode.getTemporaryID());
						IlSession.getSession().getMessageStack().push(msg);
						childImplProdIdxNotAdd.add(i);
					}
					else{
						relationIDStr = childImpl.getAvailableProduct().getAvailableProductID();	
						Relation rel = childRelsByRelationID.get(relationIDStr);
						if(rel == null){ 
							String prodName = cmpNode.getRelationToParent().getCHILDVal().getNameForGUIVal();
							//the product added is not one of our optional/default components
							IlMessage msg = new IlMessage(1000035, prodName, relationIDStr);
							IlSession.getSession().getMessageStack().push(msg);
							res = false;
							// Continuing skips the recursion and the relation count, so this child
							// does not count toward any minimum.
							continue;
						}
						if (isDisabledComponentValidationNeeded(cmpNode, implProd)) {
							if (!cmpNode.getDisplayViewForChild(rel).isEnabled()){
								String prodName = cmpNode.getRelationToParent().getCHILDVal().getNameForGUIVal();
								IlMessage msg = new IlMessage(1000227, prodName);
								IlSession.getSession().getMessageStack().push(msg);
								res = false;
								continue;								
							}
						}
						// A temporary node lets the added child be validated recursively against
						// its catalog item.
						childCmpNode = createTmpCompNode(rel, cmpNode);		/*for validating added product - we will use tmp comp node (not exist yet in graph)*/
					}					
				}	
				else{		//	component was found
                    relationIDStr = childCmpNode.getRelationToParent().getRelationIdVal();
				}
								
				// This is keyed by the component's temporary ID, which equals the input's ID after
				// a fallback match.
				childImplByCmpTempId.put( childCmpNode.getTemporaryID(), childImpl  );

				// validate child implemented product against its component node & add data to the relevant data structures
				if(!validateInputImplementedProductRecursively(childCmpNode,childImpl))
					res = false;
				Set<String> tmpIDsList = childImplTmpIDsMapByRelationID.get(relationIDStr);
				if(tmpIDsList == null){
					tmpIDsList = new HashSet<String>();
					childImplTmpIDsMapByRelationID.put(relationIDStr,tmpIDsList);
				}
				tmpIDsList.add(tmpID);
			}
			
			/*1. remove sub product that wasn't add (missing sub product) from child implemented product */
			if(!childImplProdIdxNotAdd.isEmpty()){
				// The new array holds only the kept children, in their original order.
				ImplementedProduct[] newChildArr = new ImplementedProduct[childImplProdArr.length - childImplProdIdxNotAdd.size()];
				int j=0;
				for( int i=0; i<childImplProdArr.length; i++ ){
					if(!childImplProdIdxNotAdd.contains(i)){
						newChildArr[j]=childImplProdArr[i];
						j++;
					}
				}
				implProd.setChildImplementedProducts(newChildArr);		
			}
			
			// Phase 2:
			// Now we need to make sure that we didn't missed a component in the processed catalog item
			// - no component was left out of our grasp !
			if( !childNPCCmpMapByTmpID.isEmpty() ){		/*if there are children that were not part of the implemented product*/						
				ItemUserActionEnum removeChildAction = ItemUserActionEnum.RMS;
				if( allowedActions != null && !allowedActions.contains(removeChildAction) ){
					String orderingCatalogProductName = cmpNode.getRelationToParent().getCHILDVal().getNameForGUIVal();
					IlMessage msg = new IlMessage(1000341, orderingCatalogProductName);
					msg.addMessageRefObject("componentTempID", cmpNode.getTemporaryID());
					// This message does not change the result.
					IlSession.getSession().getMessageStack().push(msg);
				}
				else{
					for(NPCComponentNode childCmpNode: childNPCCmpMapByTmpID.values()){
						boolean childSuspended = false;
						if(APStatusTP.SU == childCmpNode.getItemStatus()){
							childSuspended = true;
							// If the parent is not suspended, the set is taken from the first
							// suspended child and reused for later ones.
							if(allowedActions == null){
								allowedActions = OmHooks.actionsAllowedForSuspendSubproduct(APStatusTP.SU, childCmpNode.getOrderActionType());
							}
						}
						ItemUserActionEnum removeAction = ItemUserActionEnum.RM;
						if( childSuspended && !allowedActions.contains(removeAction) ){	// If the sub product was SU, but remove is not allowed for SU, push error message
							String orderingCatalogProductName = childCmpNode.getRelationToParent().getCHILDVal().getNameForGUIVal();
							IlMessage msg = new IlMessage(1000341, orderingCatalogProductName);
							msg.addMessageRefObject("componentTempID", childCmpNode.getTemporaryID());
							IlSession.getSession().getMessageStack().push(msg);
						}
					}
				}
			}			
		}
		
		// Phase 3:
		// Now we are left with the most simple job - verify the correctness of component/relation relationship - the number of the child components
		// in the implemented product is lower/equals to the relation's maximum and  higher/equals to the relation's minimum
		for( Relation rel: childRelsByRelationID.values() ){
			// get the child implemented product tmpIDs set
			Set<String> tmpIDsList = childImplTmpIDsMapByRelationID.get(rel.getRelationIdVal());
			// if tmpIDsList is null then 0 instances were found
			int cntVal = tmpIDsList == null ? 0 : tmpIDsList.size();
			
			int minVal = rel.getMinimumQuantityVal();
			int maxVal = rel.getMaximumQuantityVal();
			String compName = rel.getCHILDVal().getNameForGUIVal();			
			// skip the quantity verification for swap order actions
			if(session.isIcsSession()){
				// The swap check is repeated for every relation; for a swap order action every
				// quantity check is skipped.
				MappingContext mappingContext = (MappingContext) session.getMappingContext();
				String xmlContent = mappingContext.getService().getXmlStore().getXMLContentAsString();
				if(OmHooks.isSwapOA(xmlContent)){
					continue;
				}
			}				

			// Being under the minimum is tolerated when every existing child of this relation
			// appears in the input, or when the relation has no existing children. For example,
			// min 2 with the one existing child sent gives no error.
			if( minVal>cntVal && !isUnderMinBecasuePCVersionChange(cmpNode, tmpIDsList, rel.getRelationIdVal())){
				// Only a mandatory, undeleted and sellable child turns a shortfall into error
				// 1000029. Otherwise a shortfall is reported only when some instances were sent,
				// so an optional relation with zero instances passes.
				if( cmpNode.getDisplayViewForChild(rel).isMandatory() && rel.getCHILDVal().getIsDeletedVal() == BooleanValTP.FALSE && rel.getIsDeletedVal() == BooleanValTP.FALSE && ProductConfigurationServices.getInstance().isPcCatalogItemSellable(rel.getCHILDVal(), rel)){
					IlMessage msg = new IlMessage(1000029, compName, String.valueOf(minVal), String.valueOf(maxVal));
					IlSession.getSession().getMessageStack().push(msg);
					res = false;
				} else if(cntVal > 0){		
					IlMessage msg = new IlMessage(1000038, compName, String.valueOf(minVal), String.valueOf(maxVal));
					IlSession.getSession().getMessageStack().push(msg);
					res = false;
				}				 
			}
			// Exceeding the maximum is always an error; only the message number depends on whether
			// the child is mandatory.
			if( maxVal<cntVal ){
				IlMessage msg = null;
				if(cmpNode.getDisplayViewForChild(rel).isMandatory())
					msg = new IlMessage(1000029, compName, String.valueOf(minVal), String.valueOf(maxVal));
				else 
					msg = new IlMessage(1000038, compName, String.valueOf(minVal), String.valueOf(maxVal));
				IlSession.getSession().getMessageStack().push(msg);
				res = false;
			}
		}
				
		/*Phase 5:
         Now we are left with a check for nested children which are disabled and are not in the implProd component list
        - in this case an error is pushed */
		for (NPCNode childNode : cmpNode.getChildren()) {
			if (childNode.isComponent()) {
				NPCComponentNode childCmpNode = (NPCComponentNode) childNode;
				ImplementedProduct childImpl = childImplByCmpTempId.get(childCmpNode.getTemporaryID());
				if (isDisabledComponentValidationNeeded(childCmpNode, childImpl) 
						&& !childCmpNode.getDisplayView().isEnabled()
						&& (childCmpNode.getDisplayView().isVisible() || retrieveInvisible)) {
					String relID = childNode.getRelationToParent().getRelationIdVal();
					Set<String> tmpIDs = childImplTmpIDsMapByRelationID.get(relID);
					// A disabled child that is visible (or retrieved anyway) must be present in
					// the input; leaving it out fails with 1000228.
					if (tmpIDs == null || !tmpIDs.contains(childCmpNode.getTemporaryID())) {
						String prodName = cmpNode.getRelationToParent().getCHILDVal().getNameForGUIVal();
						IlMessage msg = new IlMessage(1000228, prodName);
						IlSession.getSession().getMessageStack().push(msg);
						res = false;
					}
				}
			}
		}
		
		//Phase 6: Validate override prices
		if (!validateIfPricesWereOverridden(cmpNode, implProd)){
			res = false;				
		}			 
			
		return res;
	}
	
	protected boolean validateInputImplementedProductAttributes(NPCComponentNode cmpNode, ImplementedProduct implProd){
		ImplementedAttribute[] implAttrArr = implProd.getImplementedAttributes();
		
		// map the component's pc attributes by ID; each attribute matched by an
		// implemented attribute is removed from the map
		
		Map<String,NPCAttribute> attrMap = mapAttritubtesByID(cmpNode);
		
		if(implAttrArr != null){
			String prodName = cmpNode.getRelationToParent().getCHILDVal().getNameForGUIVal(); 
			int len = implAttrArr.length;
			for( int i=0; i<len; i++ ){
				ImplementedAttribute implAttr = implAttrArr[i];
				
				String attrID = implAttr.getCatalogAttribute().getCatalogAttributeID();
				
				
				// get corresponding pc attr from the map by id
				NPCAttribute attr = attrMap.remove(attrID);
				
				
				// if attr is null the attribute is obsolete or not available
				// on this component, so the ordering input is not valid
				if( attr == null ){

					// error - attribute obsolete or can not be manipulated
					// on component / product level
					IlMessage msg = new IlMessage(1000039, attrID, prodName);
					IlSession.getSession().getMessageStack().push(msg);
					return false;
				}

				PcItemProperty ip = attr.getPcItemProperty();
				String attrName = ip.getPropertyName();
				String attrVal = implAttr.getSelectedValue();
				
				if( !isValueValid(attrVal, attr) ){		
					
					IlMessage msg = new IlMessage(1000037, attrName, attrVal);				
					IlSession.getSession().getMessageStack().push(msg);
					return false;
				}
				// Do not try and modify a constant value - get the error message that stops you!
				// We test this only if the selected value differs from the current value
				if ((ip.getIsConstantVal() == BooleanValTP._1)
					&& (attrVal != null && attrVal.length() !=0)
					&& !attrVal.equals(attr.getSelectedValue())) {
					String serviceID = cmpNode.getServiceID();
					if (serviceID == null){
						serviceID = "";
					}
					List<String> params = new ArrayList<String>();
					params.add(attrName);
					params.add(prodName);
					params.add(serviceID);
					IlMessage msg = new IlMessage(1000226, params);
					IlSession.getSession().getMessageStack().push(msg);
					return false;
				}

			}
		}
		return true;
	}

	protected boolean isValueValid(String cihCode, DdsDynamicDomain domain) {
		// An empty or null value is always valid.
		if( cihCode == null || cihCode.length() == 0 )
			return true;
		
		// test domain type
		DomainTypeTP.DomainType domainType = domain.getDomainTypeVal();
		if( domainType == DomainTypeTP.GE ){
			return validateGeneralDomain(domain, cihCode);
		}
		else if( domainType == DomainTypeTP.DI){
			return validateDisrecteDomain(domain, cihCode);
		}
		else if(domainType == DomainTypeTP.RA){
			return validateRangeDomain(domain, cihCode);
		}
		// Any domain type other than general, discrete or range is rejected.
		return false;
	}
	
	protected boolean isValueValid( String cihCode, NPCAttribute npcAttr){
		
		// An unchanged value is accepted without a domain check, even if it no longer fits the
		// domain.
		if( cihCode == null || cihCode.length() == 0 || cihCode.equals(npcAttr.getSelectedValue()) )
			return true;
		
		DdsDynamicDomain domain = getDomain4AttributeValueValidation(npcAttr);
		return isValueValid(cihCode, domain);
	}
	
	protected DdsDynamicDomain getDomain4AttributeValueValidation(NPCAttribute attr) {
		return attr.getPcItemProperty().getDYNAMIC_DOMAINVal();
	}	
	
	protected boolean validateRangeDomain(DdsDynamicDomain domain, String cihCode) {
		// disect the code value
		double selectedVal;
		try{
			selectedVal = Double.parseDouble(cihCode);
		}
		catch(NumberFormatException e){
			return false;
		}
		
		Iterator it = domain.getDdsValues().iterator();
		while(it.hasNext()){
			DdsValue vv = (DdsValue)it.next();
			double min = vv.getMinVal();
			double max = vv.getMaxVal();
			if(selectedVal>=min && selectedVal<=max)
				return true;
		}
		return false;
	}
	
	protected boolean validateDisrecteDomain(DdsDynamicDomain domain, String cihCode) {
		Iterator it = domain.getDdsValues().iterator();
		while(it.hasNext()){
			DdsValue vv = (DdsValue)it.next();
			if(vv.getcode().equals(cihCode))
				return true;
		}
		return false;
	}
	
	protected boolean validateGeneralDomain(DdsDynamicDomain domain, String cihCode) {
		// retrieve data type
		DdsDataTypeTP.DdsDataType domainDataType = domain.getDataTypeVal();
		// data size
		int domainDataSize = domain.getDataSizeVal();

		if( domainDataType == DdsDataTypeTP.CH ){
			// For example, a size of 5 rejects "abcdef".
			if( cihCode.length() > domainDataSize )
				return false;
		}
		else if( domainDataType == DdsDataTypeTP.NU ){
			try{
				// This uses the int range, so "1.5" and "3000000000" are both rejected.
				Integer.parseInt(cihCode);
			}
			catch(NumberFormatException e){
				return false;
			}
		}
		else if( domainDataType == DdsDataTypeTP.DB ){
			try{
				Double.parseDouble(cihCode);
			}
			catch(NumberFormatException e){
				return false;
			}
		}
		else if( domainDataType == DdsDataTypeTP.DT ){
			try{
				// Parsing is against the GUI date format taken from the session.
				// SimpleDateFormat.parse(String) need not consume the whole string.
				SimpleDateFormat dateFormat = IlSession.getSession().getSimpleDateFormat(Ilinitializer.getGUIDateFormat());
				dateFormat.parse(cihCode);
			}
			catch(IllegalArgumentException e){
				return false;
			}
			catch(ParseException e){
				return false;
			}
		}
		else if( domainDataType == DdsDataTypeTP.BL ){
			// Only the exact strings "true" and "false" pass; "TRUE" is rejected.
			if (!cihCode.equals(Boolean.TRUE.toString()) && !cihCode.equals(Boolean.FALSE.toString()))
				return false;
		}
		
		return true;
	}

	private Map<String,NPCAttribute> mapAttritubtesByID(NPCComponentNode cmpNode){
		HashMap<String,NPCAttribute> attrMap = new HashMap<String,NPCAttribute>();
		for( NPCAttribute attr : cmpNode.getSortedAttributes() ){
			// Unless invisible items are retrieved, hidden attributes are left out of the map, so
			// input that sets them fails with 1000039.
			if(!retrieveInvisible)
				if(!cmpNode.getAttributeDisplayView(attr.getPcItemProperty().getPropertyName()).isVisible())
					continue;
			attrMap.put(attr.getPcItemProperty().getPropertyIdVal(), attr);
		}
		return attrMap;
	}
	
	private Map<String, NPCComponentNode> mapComponentNodes4GUI(NPCComponentNode parent){
		Map<String, NPCComponentNode> cmpMap = new HashMap<String, NPCComponentNode>();
		for( NPCNode childNode : parent.getChildren() ) {
			
			if (childNode.isComponent()) {
				NPCComponentNode childCmpNode = (NPCComponentNode) childNode;
				// A hidden existing component is left out of the map, so input naming it is
				// handled as an added product.
				if (!retrieveInvisible){
					if(!childCmpNode.getDisplayView().isVisible())
						continue;
				}
				cmpMap.put(childCmpNode.getTemporaryID(), childCmpNode);
			}				
		}
		return cmpMap;
	}

	/**
	 * Create a temp component node under a given place in the graph - for the time of validation only !
	 * @param rel
	 * @param parentCmpNode
	 * @return the temporary component node
	 */
	private NPCComponentNode createTmpCompNode(Relation rel,NPCComponentNode parentCmpNode){
		NPCComponentNode tmp = (NPCComponentNode)Factory.CreateAnon( NPCComponentNode.class );
		tmp.setRelationToParent(rel);
		tmp.setParent(parentCmpNode);
		tmp.setMainNode(mainNode);
		tmp.init();
		return tmp;
	}

	private Map<String,Relation> mapSubCmpRels4GUI(NPCComponentNode cmpNode) {
		List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
		itemTypes.add(CatalogItemTypeTP.CO);
		List<Relation> subRels = cmpNode.getRelevantRelations(null, itemTypes);
		Map<String,Relation> relsMap = new HashMap<String,Relation>();
		for( Relation rel : subRels ){
			if(!retrieveInvisible){
				// Hidden relations are left out, so their min/max is not checked, and adding a
				// child through one fails with 1000035.
				if(!cmpNode.getDisplayViewForChild(rel).isVisible())
					continue;
			}
			relsMap.put(rel.getRelationIdVal(), rel);
		}		
		return relsMap;
	}

	/**
	 * Returns false if a child component of the given relation is missing from the given tmpIDs list, true otherwise
	 * @param cmpNode
	 * @param tmpIDsList
	 * @param relationID
	 * @return
	 */
	private boolean isUnderMinBecasuePCVersionChange(NPCComponentNode cmpNode, Set<String> tmpIDsList,String relationID){
		// Returns true when the relation has no existing child components.
		for( NPCNode childNode : cmpNode.getChildren() ) {			
			if (childNode.isComponent()) {
				NPCComponentNode childCmpNode = (NPCComponentNode) childNode;
				if(childCmpNode.getRelationToParent().getRelationIdVal().equals(relationID)){
					if(tmpIDsList == null || !tmpIDsList.contains(childCmpNode.getTemporaryID()))
							return false;
				}
			}				
		}
		return true;
	}
	
	private NPCComponentNode getCorrespondingComponent(Map<String, NPCComponentNode> childNPCCmpMapByTmpID, ImplementedProduct childImpl,Set<String> childImplTmpIDs){
		String tmpID = childImpl.getTemporaryID();
		// Removing the match from the map is what drives Phase 2: whatever is still in the map
		// after the child loop is an existing component that the input did not list.
		NPCComponentNode cmpNode = childNPCCmpMapByTmpID.remove(tmpID);
		if(cmpNode == null){
			String relID = childImpl.getAvailableProduct().getAvailableProductID();
			for(NPCComponentNode cmp : childNPCCmpMapByTmpID.values()){
				PcComponentDefinition pcCmp = (PcComponentDefinition)cmp.getCatalogItem();
				// The fallback matches an unclaimed component of the same relation when both sides
				// are new (no item, no assigned product ID), or when it is a grouping component
				// with the same assigned product ID.
				if (((cmp.getItem() == null && childImpl.getAssignedProductID()==null) || (pcCmp.getisGrouping() && isSameApID(cmp, childImpl)) ) &&			
					(cmp.getRelationToParent().getRelationIdVal().equals(relID)) &&
					!childImplTmpIDs.contains(cmp.getTemporaryID())){
					cmpNode = cmp;
					break;
				}
			}
			if (cmpNode != null){
				childNPCCmpMapByTmpID.remove(cmpNode.getTemporaryID());
				// On a fallback match the component takes the input's temporary ID, so later
				// lookups by the component's ID (childImplByCmpTempId, the Phase 5 check) see the
				// input's ID.
				cmpNode.setTemporaryID(childImpl.getTemporaryID());
			}
			return cmpNode;
		}
		return cmpNode;
	}

	private boolean isSameApID(NPCComponentNode cmp ,ImplementedProduct childImpl){
		String apID = cmp.getAPId();
		String cihApID = null;
		AssignedProductID assProdID = childImpl.getAssignedProductID();
		if (assProdID != null){
			cihApID = EntityIDBaseAssist.getOMSMasterId(assProdID);
		}		
		if (Utils.strCast(apID).equals(Utils.strCast(cihApID))){
			return true;
		}
		return false;
	}
	
	/**
	 * Indicates whether validation of disabled components is needed.
	 */
	protected boolean isDisabledComponentValidationNeeded(NPCComponentNode compNode) {
		return isDisabledComponentValidationNeeded(compNode, null);
	}
	
	/**
	 * Indicates whether validation of disabled components is needed. Always true here.
	 * @param compNode
	 * @param implProd
	 */
	protected boolean isDisabledComponentValidationNeeded(NPCComponentNode compNode,ImplementedProduct implProd) {
		return true;
	}
	
	private boolean checkIsPPUpdated(NPCComponentNode cmpNode,ImplementedProduct implProd){
		return false;
	}


	protected boolean validateIfPricesWereOverridden(
			NPCComponentNode cmpNode, ImplementedProduct implProd) {
		
		// Once a violation is recorded, later nodes start from false and skip their own checks.
		// The checks run in order (charge codes, price plans, deposits) and stop at the first
		// override found.
		boolean result = !isOverrideViolated;
		if (performOverridePricesCheck) {
			if (result){
				result = isImplementedChargeCodesOverridden(cmpNode, implProd);
				
				if (result) {
					result = isImplementedPricePlansOverridden(cmpNode, implProd);
	
					if (result) {
						result = isDepositChargeInfoOverridden(cmpNode, implProd);
					}
				}
			}
			
			// The violation flag is sticky for the whole run. Children are recursed before their
			// parent reaches Phase 6, so by the time the main node gets here every descendant has
			// already been checked, and a violation anywhere fails the main node.
			isOverrideViolated = !result || isOverrideViolated;
			
			// Only the main node pushes the override message, so it appears once per run, whether
			// the violation was in a descendant or in the activity-level charge.
			if(cmpNode.isMain() && (isOverrideViolated || !isContextChargeOverridden())){	
				IlMessage msg = new IlMessage(1000637);
				IlSession.getSession().getMessageStack().push(msg);
				result = false;
			}
		}

		return result;
	}

	protected boolean isImplementedPricePlansOverridden(NPCComponentNode parentCmp,
			ImplementedProduct parentImplProd) {

		Map<String, NPCPricePlanNode> ppNodeByRelID = new HashMap<String, NPCPricePlanNode>();
		// map all nested price plans by relation ID to compare each one with the
		// matching implemented PP
		for (NPCNode child : parentCmp.getChildren()){
			if (child.isPricePlan()) {
					NPCPricePlanNode ppNode = (NPCPricePlanNode) child;
					ppNodeByRelID.put(ppNode.getRelationToParent()
								.getRelationIdVal(), ppNode);
			}
		}
		
		ImplementedPricingReference[]  implPPsArr = parentImplProd.getImplementedPricings();
		
		if(implPPsArr != null && implPPsArr.length > 0){
			// Each price plan node is removed once it is matched, so a second input pricing for
			// the same relation is not compared again.
			for (int i = 0; implPPsArr != null && i < implPPsArr.length; ++i) {
				ImplementedPricingReference implPP = implPPsArr[i];
				String relID = OPCEntityIDBaseAssist.getOPCRelationID(implPP.getCatalogPricing().getCatalogPricingID());
				NPCPricePlanNode ppNode = ppNodeByRelID.remove(relID);
				if (ppNode != null) {
					ChargeOverrideInformation overrideInformation = implPP.getOneTimeChargesOverrideInformation();
					if (!ppNode.getChargeInfos().isEmpty()) {
						// check if one of the PP charge info was overridden
						for (ChargeInfo ci : ppNode.getChargeInfos()){
							if (checkIfChargeInfoIsOverridden(ci, overrideInformation)){
								return false;
							}
						}
					}
				}
			}
		}

		return true;
	}
	
	protected boolean isImplementedChargeCodesOverridden(NPCComponentNode cmpNode,
			ImplementedProduct implProd) {

			//no need to check for renamed PC items - just run on CC nodes and check if overridden
			Map<String, NPCChargeCodeNode> ccNodeMap = new HashMap<String, NPCChargeCodeNode>();	

			for (NPCNode childNode : cmpNode.getChildren()) {
				if (childNode.isChargeCode()) {
					NPCChargeCodeNode ccNode = (NPCChargeCodeNode) childNode;
					// Charge code nodes are keyed by the catalog ID of their child item, which is
					// what the input charge ID resolves to.
					ccNodeMap.put(childNode.getRelationToParent().getCHILDVal()
							.getCIdVal(), ccNode);									
				}
			}

			ImplementedOneTimeCharge[] oneTimeCharges = implProd.getImplementedOneTimeCharges();
			ChargeOverrideInformation overrideInfo = null;
			
			for (int i = 0; oneTimeCharges != null && i < oneTimeCharges.length; ++i) {
				overrideInfo = oneTimeCharges[i].getOneTimeChargesOverrideInformation();
				OrderingCatalogOneTimeChargeID chargeID = oneTimeCharges[i].getCatalogOneTimeCharge().getCatalogOneTimeChargeID();
				String strChargeID = OPCEntityIDBaseAssist.getOPCCatalogID(chargeID);
				
				NPCChargeCodeNode ccNode = ccNodeMap.get(strChargeID);
				if (ccNode != null) {			
					List<ChargeInfo> lstChargeInfo = ccNode.getChargeInfos();
					for (ChargeInfo ci : lstChargeInfo) {
						if (checkIfChargeInfoIsOverridden(ci, overrideInfo)) {
							return false;
						}
					}				
				}
			}

		return true;
	}
	
	protected boolean isDepositChargeInfoOverridden(NPCComponentNode cmpNode, ImplementedProduct implProd){
		if (cmpNode.isRelevantForDepositQuote()){
		CalculatedDeposit[] calculatedDeposit = implProd.getCalculatedDeposits();
		ChargeOverrideInformation overrideInfo = null;
		for (int i = 0; calculatedDeposit != null && i < calculatedDeposit.length; ++i) {
			overrideInfo = calculatedDeposit[i].getOverrideInformation();
			
			ChargeInfo ci = findDepositChargeInfo(cmpNode, calculatedDeposit[i].getID());
			if (ci != null && checkIfChargeInfoIsOverridden(ci, overrideInfo)){
				return false;
			}
		}
		}
		return true;
	}

	private ChargeInfo findDepositChargeInfo(NPCComponentNode cmpNode,
			String depositID) {
		ChargeInfo ci = null;
		boolean depositIdFound = false;
		for (NPCNode childNode : cmpNode.getChildren()) {
			if (childNode.isDeposit()) {
				NPCDepositNode depNode = (NPCDepositNode) childNode;
				if (depNode.getDepositID().equals(depositID)){
					depositIdFound = true;
					if (!depNode.getChargeInfos().isEmpty()) {
						ci = childNode.getChargeInfos().get(0);
						// Only the first charge info of the matching deposit is compared.
						break; //only the first charge info is used for deposits
					}
				}
			}
			if (depositIdFound){
				break;
			}
		}
		return ci;
	}

	/**
	 * Checks if the provided charge info was overridden by the given override info.
	 * For one time charges the override amounts are compared; for other charges
	 * (deposits) the override amount types are compared.
	 * @param chargeinfo
	 * @param overrideInfo
	 * @return true if the charge info differs from the override info
	 */
	protected boolean checkIfChargeInfoIsOverridden(ChargeInfo chargeinfo, ChargeOverrideInformation overrideInfo) {
		boolean result = false;
		if (chargeinfo.getchargeCodeType().equals(
				ChargeCodeTypeTP.OneTime.getCode())) {
			if (overrideInfo == null){
				result = false;
			}
			else {
				// Amounts are compared with exact double inequality. A one-time charge with no
				// override information counts as not overridden.
				result = chargeinfo.getoverrideAmountAsDouble() != overrideInfo
						.getOverrideAmount();
			}
		} else {
			//deposit
			if (overrideInfo == null || overrideInfo.getOverrideAmountType() == null){
				return result;
			}
			// A deposit with no override type on record counts as None, so sending None for it is
			// no change.
			String origOverrideAmountCode =  chargeinfo.getoverrideAmountType()==null ? OverrideAmountTypeTP.None.getCode() : chargeinfo.getoverrideAmountType();
			String newOverrideAmountCode = overrideInfo.getOverrideAmountType().getValueAsString();
			
			if (!origOverrideAmountCode.equals(newOverrideAmountCode)){
	            result =  true;
			}
		}
		return result;
	}

	protected boolean isContextChargeOverridden() {
		// Returns false if the activity-level one-time charge differs from any charge info on the
		// main node.
		if (mainImpl.getImplementedTopLevelProductDetails() != null) {
			ActivityOneTimeChargesInformation chargesInformation = mainImpl.getImplementedTopLevelProductDetails().getActivityOneTimeCharges();
			if (chargesInformation != null && chargesInformation.getActivityOneTimeChargeInformation() != null){
				ChargeOverrideInformation overrideInfo = chargesInformation.getActivityOneTimeChargeInformation();
				for(ChargeInfo ci : mainNode.getChargeInfos()){
					if (checkIfChargeInfoIsOverridden(ci, overrideInfo)){
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Checks if overridden prices validation should be performed.
	 * It is needed when pricing info is returned and the user is not
	 * privileged to override prices.
	 * @return
	 */
	protected boolean performOverridePricesCheck(){
		// The check runs only when pricing info is returned and the user is not privileged to
		// override prices.
		return createPricingInfo && (!OmHooks.isPrivilegedForOverridePrices());
	}
}
