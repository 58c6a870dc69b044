package mellano.oms.cih.mapping;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.OverrideReasonTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.osact.foundation.ItemUserActionEnum;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.Relation;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.rvt.catalog.description.OrderingCatalogOneTimeChargeDescriptionRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOneTimeChargeNameRVT;
import com.mellano.cih.services.oms.rvt.domain.AllowedOverrideTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.OverrideAmountTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.OverrideReasonRVT;
import com.mellano.cih.services.oms.rvt.enums.ProductConfigurationAvailableActionRVT;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.ChargeOverrideInformation;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttribute;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeCharge;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeChargeDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeChargeID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductDetails;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ProductConfigurationMapper {

	/**
	 * Builds the override data for a charge. A null charge yields only the allowed override type
	 * None, with every other field left unset.
	 */
	protected ChargeOverrideInformation createChargeOverrideInformation(ChargeInfo chargeInfo)
	{
		ChargeOverrideInformation chargeOverrideInformation = new ChargeOverrideInformation();
		Locale locale = IlSession.getSession().getLocale();
		String code = null;
		String decode = null;
		if (chargeInfo == null)
		{
			code = AllowedOverrideTypeTP.None.getCode();
			decode = AllowedOverrideTypeTP.None.getDecode(locale);
			chargeOverrideInformation.setAllowedOverrideType(new AllowedOverrideTypeRVT(code, decode));
		}
		else
		{
			//allowedOverrideType
			code = chargeInfo.getallowedOverrideType();
			AllowedOverrideTypeTP.AllowedOverrideType allowedOverrideType = 
					(AllowedOverrideTypeTP.AllowedOverrideType)AllowedOverrideTypeTP.def.findByCode(code);
			decode = allowedOverrideType.getDecode(locale);
			chargeOverrideInformation.setAllowedOverrideType(new AllowedOverrideTypeRVT(code, decode));

			//overrideAmountType
			code = chargeInfo.getoverrideAmountType();
			// A missing amount type falls back to None, whereas a missing reason below leaves the
			// reason unset.
			if (code == null)
				code = OverrideAmountTypeTP.None.getCode();
			OverrideAmountTypeTP.OverrideAmountType overrideAmountType = 
					(OverrideAmountTypeTP.OverrideAmountType)OverrideAmountTypeTP.def.findByCode(code);
			decode = overrideAmountType.getDecode(locale);
			chargeOverrideInformation.setOverrideAmountType(new OverrideAmountTypeRVT(code, decode));

			//overrideReason
			code = chargeInfo.getoverrideReason();
			if (code != null) // OverrideReason may be not provided
			{
				OverrideReasonTP.OverrideReason overrideReason = 
						(OverrideReasonTP.OverrideReason)OverrideReasonTP.def.findByCode(code);
				decode = overrideReason.getDecode(locale);
				chargeOverrideInformation.setOverrideReason(new OverrideReasonRVT(code, decode));
			}
			
			//overrideAmount
			chargeOverrideInformation.setOverrideAmount(chargeInfo.getoverrideAmountAsDouble());
			
			//overrideReasonFreeText
			chargeOverrideInformation.setOverrideReasonFreeText(chargeInfo.getoverrideReasonFreeText());
		}
		
		return chargeOverrideInformation;
	}
	
	protected OrderingCatalogOneTimeCharge createOrderingCatalogOneTimeCharge(CatalogItem oneTimeCatalogItem)
	{
		OrderingCatalogOneTimeCharge catalogOneTimeCharge = new OrderingCatalogOneTimeCharge();
		
		String id   = oneTimeCatalogItem.getcatalogID();
		String ver  = oneTimeCatalogItem.getversionID();
		String name = oneTimeCatalogItem.getname();
		String desc = oneTimeCatalogItem.getdescription();
		
		OrderingCatalogOneTimeChargeID chargeID = new OrderingCatalogOneTimeChargeID();
		// The master ID combines the catalog ID and the version, while the name and description
		// RVTs are keyed by the catalog ID alone.
		OPCEntityIDBaseAssist.setOPCMasterID(chargeID,id, ver);
		
		OrderingCatalogOneTimeChargeDetails details = new OrderingCatalogOneTimeChargeDetails();
		OrderingCatalogOneTimeChargeNameRVT nameRVT = new OrderingCatalogOneTimeChargeNameRVT(id, name);
		OrderingCatalogOneTimeChargeDescriptionRVT descriptionRVT = new OrderingCatalogOneTimeChargeDescriptionRVT(id, desc);
		details.setName(nameRVT);
		details.setDescription(descriptionRVT);
		
		catalogOneTimeCharge.setCatalogOneTimeChargeID(chargeID);
		catalogOneTimeCharge.setCatalogOneTimeChargeDetails(details);
			
		return catalogOneTimeCharge;
	}

	private RuleTreeNode getNewEquivalentRTNChild(RuleTreeNode parent, ImplementedProduct childImpl)
	{
		String cihRelationID = childImpl.getAvailableProduct().getAvailableProductID();
		
		Iterator it = parent.getChildrenLinks().iterator();
		while(it.hasNext())
		{
			RuleTreeNode childNode = (RuleTreeNode)it.next();
			String rtnRelationID = childNode.getRelationToFather().getRelationIdVal();
			if (rtnRelationID.equals(cihRelationID))
			{
				String rtnTmpID = childNode.getTemporaryID();
				// Only children with a provider temporary ID qualify, and the first such child in
				// link order is returned.
				if (RTNTemporaryID.isProviderID(rtnTmpID))
				{
					return childNode;
				}
			}		
		}
		return null;
	}
	
	private OrderingCatalogAttribute getCatalogAttribute(AvailableProduct availProd, String propertyID)
	{
		int len = availProd.getCatalogProduct().getCatalogProductDetails().getCatalogAttributes().length;
		for (int i = 0; i < len; i++)
		{
			OrderingCatalogAttribute catAttr = availProd.getCatalogProduct().getCatalogProductDetails().getCatalogAttributes()[i];
			if (catAttr.getCatalogAttributeID().equals(propertyID))
				return catAttr;
		}
		return null;
	}
	
	private AvailableProduct getSuitableAvailableProductUnderParent(AvailableProduct parent, String relationID, String pcVerID)
	{
		int len = parent.getChildAvailableProducts().length;
		for (int i = 0; i < len; i++)
		{
			AvailableProduct avail = parent.getChildAvailableProducts()[i];
			String cihRelationID = avail.getAvailableProductID();
			// The first child whose available product ID equals the relation ID is returned.
			if (cihRelationID.equals(relationID))
				return avail;
		}
		
		return null;
	}
	
	private void getAllCatalogAttributesRecursively(AvailableProduct availProd, List<OrderingCatalogAttribute> catalogAttrList)
	{
		OrderingCatalogProductDetails catProdDetails = availProd.getCatalogProduct().getCatalogProductDetails();
		OrderingCatalogAttribute[] catalogAttributeArr = catProdDetails.getCatalogAttributes();
		// A null or empty attribute or child array is skipped. Traversal is depth-first with the
		// parent's attributes first, and duplicates are kept.
		if (catalogAttributeArr != null && catalogAttributeArr.length > 0)
		{
			for (int i = 0; i < catalogAttributeArr.length; i++)
			{
				OrderingCatalogAttribute param = catalogAttributeArr[i];
				catalogAttrList.add(param);
			}
		}
		
		AvailableProduct[] childAvailableProducts = availProd.getChildAvailableProducts();
		if (childAvailableProducts != null && childAvailableProducts.length > 0)
		{
			for (int i = 0; i < childAvailableProducts.length; i++)
			{
				AvailableProduct childAvail = childAvailableProducts[i];
				getAllCatalogAttributesRecursively(childAvail, catalogAttrList);
			}			
		}
	}

	private Map<Relation, Integer> initProductQuantityByRelationMap(NegotiatedOffer negOffer) {
		Map<Relation, Integer> productToQuantityHashMap = new HashMap<Relation, Integer>();

		// init the map with all product relations of the offer, each with quantity zero
		ListSet  relations2Products =  negOffer.getPcOffer().getSubRelations();
		Iterator itr = relations2Products.iterator();
		while (itr.hasNext()) {
			Relation relation = (Relation) itr.next();
			if (relation.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.PR)
				productToQuantityHashMap.put(relation, 0);
		}

		ApOffer apOffer = negOffer.getApOffer();
		if (apOffer != null) {
			// Products already in the negotiation are excluded, so the counts cover only existing
			// products not being negotiated. Example: relations A and B, three products under A,
			// one negotiated, gives A=2 and B=0.
			Set<String> negProdsApIDs = new HashSet<String>();
			List<NegotiatedProduct> negProdList = negOffer.getProducts();
			if (negProdList != null && !negProdList.isEmpty()) {
				for (NegotiatedProduct negProd: negProdList) {
					String apID = negProd.getProductRoot().getAPId();
					if (apID != null)
					negProdsApIDs.add(apID);
				}
			}
	
			try
			{
				// The user is swapped only around reading the products, and the finally block
				// restores it even if setContext or getProducts throws.
				ApContext.setUser("getAllProductsInOffer");
				apOffer.setContext(null, DateTime.getMaxTime(), false);
				
				ListSet products = apOffer.getProducts();
				Iterator it = products.iterator();
				while (it.hasNext())
				{
					ApItem prod = (ApItem)it.next();
					if (!negProdsApIDs.contains(prod.getAPId())) {
						Relation rel = prod.getRootRelationVal();
						// Every product returned by the offer must have its root relation among
						// the product relations seeded above, because get() on an unseeded
						// relation yields null and the unboxing fails.
						int quantity = productToQuantityHashMap.get(rel).intValue();
						quantity++;
						productToQuantityHashMap.put(rel, quantity);
					}
				}
			} finally {
				ApContext.resetUser();
			}
		}
		return productToQuantityHashMap;
	}
	
	private HashMap<String, Component> mapComponents4GUI(Component parent) {
		
		boolean doRetrieveInvisible = doRetrieveInvisible();	
		
		HashMap<String, Component> cmpMap = new HashMap<String, Component>();
		
		Iterator it = parent.getComponent().iterator();
		while(it.hasNext()) {
			Component cmp = (Component)it.next();
			// Visibility must be exactly "True", so "true" counts as hidden unless invisible items
			// are retrieved. A later component with the same relation ID replaces the earlier one.
			if (ProductConfigurationServices.isRepositoryComponent(cmp) &&
					(doRetrieveInvisible || "True".equals(cmp.getCatalogItem().getDisplayView().getvisible())))
				cmpMap.put(cmp.getrelationID(), cmp);
		}
		
		return cmpMap;
	}
	
	private HashMap<String, RuleTreeNode> mapRTNComponents4GUI(RuleTreeNode parent)
	{
		boolean doRetrieveInvisible = doRetrieveInvisible();
		HashMap<String, RuleTreeNode> cmpMap = new HashMap<String, RuleTreeNode>();
		
		if (parent.getChildrenLinks() == null || parent.getChildrenLinks().isEmpty())
			return cmpMap;
		
		Iterator it = parent.getChildrenLinks().iterator();
		while(it.hasNext())
		{
			RuleTreeNode rtn = (RuleTreeNode)it.next();
			if (rtn.isComponent())
			{
				Component cmp = rtn.getProductNode();
				// Keyed by temporary ID, so several components under one relation stay separate
				// entries.
				if (doRetrieveInvisible || "True".equals(cmp.getCatalogItem().getDisplayView().getvisible()))
					cmpMap.put(rtn.getTemporaryID(), rtn);
			}
		}
		
		return cmpMap;
	}
	
	private HashMap<String, ItemProperty> mapAttritubtesByID(Component component)
	{
		boolean doRetrieveInvisible = doRetrieveInvisible();	
		HashMap<String, ItemProperty> attrMap = new HashMap<String, ItemProperty>();

		Iterator it = component.getItemProperty().iterator();
		while(it.hasNext()) {
			ItemProperty ip = (ItemProperty)it.next();
			if (doRetrieveInvisible ||
					"True".equals(ip.getPropertyDefinition().getPropertyDefinitionDisplayView().getvisible()))
				attrMap.put(ip.getpropertyID(), ip);
		}
		
		return attrMap;
	}
	
	private boolean areStringsEqual(String str1, String str2)
	{
		// Null, "" and "unknown" all count as the same empty value. For example (null, "unknown")
		// is true, ("x", "x") is true and ("x", null) is false.
		if (((str1 == null || str1.equals("") || str1.equals("unknown")) && 
			(str2 == null || str2.equals("") || str2.equals("unknown"))) || 
			(str1 != null && str2 != null && str1.equals(str2)))
			return true;
		
		return false;
	}
	
	/**
	 * Returns true when no child component with the given relation ID remains outside tmpIDsList,
	 * including when there are no children at all. A null tmpIDsList means any matching child
	 * counts.
	 */
	private boolean isUnderMinBecasuePCVersionChange(RuleTreeNode rtn, Set<String> tmpIDsList, String relationID)
	{
		List childRTNs = rtn.getChildrenLinks();
		if (childRTNs == null || childRTNs.isEmpty())
			return true;
		
		Iterator it = childRTNs.iterator();
		while(it.hasNext())
		{
			RuleTreeNode child = (RuleTreeNode)it.next();
			if (child.isComponent() &&
				child.getProductNode().getrelationID().equals(relationID) &&
				(tmpIDsList == null || !tmpIDsList.contains(child.getTemporaryID())))
			{
				return false;
			}
		}		
		
		return true;
	}
		
	protected void updateRestrictedActions(RuleTreeNode treeNode, ImplementedProduct implProd, OmOrderAction currentOrderAction)
	{
		
		List<ProductConfigurationAvailableActionRVT>  retrictedActions = new ArrayList<ProductConfigurationAvailableActionRVT>();
				
		// A suspended node restricts every action the hook does not allow, except resume, which
		// depends only on the tree node. An active node always restricts resume, and restricts
		// suspend when either the catalog or the tree node forbids it. Any other status sets no
		// restricted actions on this node, but its children are still visited.
		if (treeNode.getItemStatusVal() == APStatusTP.SU)
		{
			Set<ItemUserActionEnum> actionsAllowedforSuspendSubproductSet = OmHooks.actionsAllowedForSuspendSubproduct(APStatusTP.SU);
			
			ItemUserActionEnum[] itemUserActionEnumAllValues = ItemUserActionEnum.values();
			for (int i = 0; i < itemUserActionEnumAllValues.length; i++) 
			{
				// Resume is handled as a special case: its availability is taken from the RTN
				if (itemUserActionEnumAllValues[i].compareTo(ItemUserActionEnum.RS) == 0) 
				{
					boolean custIsResumeAllowed = treeNode.isResumeAllowed();
					
					if(!custIsResumeAllowed) 
					{
						updateRestrictedAction (itemUserActionEnumAllValues[i], retrictedActions);
					}
					continue;
				}
				if (!(actionsAllowedforSuspendSubproductSet.contains(itemUserActionEnumAllValues[i]))) {
					updateRestrictedAction (itemUserActionEnumAllValues[i], retrictedActions);
				}			
			}
			implProd.setRestrictedActions(retrictedActions.toArray(new ProductConfigurationAvailableActionRVT[retrictedActions.size()]));
		}
		else if (treeNode.getItemStatusVal() == APStatusTP.AC)
		{
			boolean custIsSuspendAllowed = true;
			AvailableProduct availProduct = implProd.getAvailableProduct();
			boolean catalogAllowSuspend = availProduct.getCatalogProduct().getCatalogProductDetails().isAllowSuspend();
			
			if(!catalogAllowSuspend) 
			{
				custIsSuspendAllowed = false;
			}
			
			// The tree node's own check is consulted only when the catalog allows suspend.
			if(catalogAllowSuspend) 
			{
				custIsSuspendAllowed = treeNode.isSuspendAllowed(currentOrderAction);
			}
			
			
			if(!custIsSuspendAllowed) 
			{
				updateRestrictedAction (ItemUserActionEnum.SU, retrictedActions);
			}
			
			updateRestrictedAction (ItemUserActionEnum.RS, retrictedActions);
			implProd.setRestrictedActions(retrictedActions.toArray(new ProductConfigurationAvailableActionRVT[retrictedActions.size()]));		
							
		}
		// Mutual recursion with updateRestrictedActionsRecursively walks the whole tree, one level
		// per call pair.
		updateRestrictedActionsRecursively(treeNode, implProd, currentOrderAction);
	}
		
	
	private void updateRestrictedAction(ItemUserActionEnum itemUserAction, 
			List<ProductConfigurationAvailableActionRVT>  iRetrictedActions) 
	{
		// The enum constant's name becomes the action code.
		ProductConfigurationAvailableActionRVT productConfigurationAvailableAction = new ProductConfigurationAvailableActionRVT(itemUserAction.name());
		iRetrictedActions.add(productConfigurationAvailableAction);
	}
	

	protected void updateRestrictedActionsRecursively(RuleTreeNode treeNode, ImplementedProduct implProd, OmOrderAction currentOrderAction)
	{
		List ruleTreeNodeChildren = treeNode.getChildrenLinks();
		HashMap<String, ImplementedProduct> childImplementedProductMap = new HashMap<String, ImplementedProduct>();
		
		ImplementedProduct childImplementedProduct = null;
		ImplementedProduct[] childrenImplementedProduct = implProd.getChildImplementedProducts();
		
		// Children are paired by temporary ID. A tree child with no matching implemented product
		// is skipped, and a duplicate temporary ID keeps the last implemented product.
		for (int i=0; i < childrenImplementedProduct.length; i++) 
		{
			childImplementedProduct = childrenImplementedProduct[i];
			String temporaryId = childImplementedProduct.getTemporaryID();
			childImplementedProductMap.put(temporaryId, childImplementedProduct);
		}
		
		Iterator _itr_c = ruleTreeNodeChildren.iterator();
		while (_itr_c.hasNext()) 
		{
			RuleTreeNode ruleTreeNodeChild = (RuleTreeNode) _itr_c.next();
			if (ruleTreeNodeChild.isComponent())
			{
				String tempIDKey = ruleTreeNodeChild.getTemporaryID();
				ImplementedProduct localImplementedProduct = childImplementedProductMap.get(tempIDKey);
				if (localImplementedProduct != null)
				{
					updateRestrictedActions(ruleTreeNodeChild, localImplementedProduct, currentOrderAction);
				}
			}
		}
		
	}
	
	public AvailableProduct createExternalAvailableProduct(NegotiatedProduct negProd, ProductConfigurationContext prodConfCtx, OrderingContext ordContext)
	{
		RuleTreeNode mainItem = negProd.getProductRoot();
		DynamicProduct dynProd = (DynamicProduct)mainItem.getProductNode();
			
		boolean doCreatePricePlans = doCreatePricingInformation();
		
		AvailableProduct availProd = createAvailableProductTree(dynProd, prodConfCtx, doCreatePricePlans);
		
		// set top level catalog product:
		OrderingCatalogProduct topLevelProduct = new OrderingCatalogProduct();
		// The top-level catalog product is attached before the special-available pass, so that
		// pass runs on the complete tree.
		DataMapper.map(IlSession.getSession(), dynProd.getProductDefinition(), topLevelProduct);
		
		availProd.setTopLevelCatalogProduct(topLevelProduct);
		
		updateSpecialAvailablesRecursively(availProd);
		
		return availProd;
	}
	
	
}
