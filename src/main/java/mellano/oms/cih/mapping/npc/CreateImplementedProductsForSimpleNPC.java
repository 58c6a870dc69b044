/*
 * Turns a set of NPC component nodes into an array of ImplementedProduct records. executeImpl
 * reads the session and the sales channel's visibility flag, then maps each node in turn. For each
 * node it builds an AvailableProduct from copies of cached catalog objects, copies statuses and
 * IDs, and sums charges and deposits from the node and its children. Last it builds the
 * attributes, which are matched against the catalog attributes built earlier for the same product.
 * componentNodes must be set before the service executes, and the result is read afterwards
 * through getImplementedProducts.
 */
package mellano.oms.cih.mapping.npc;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.npc.NPCAttribute;
import mellano.oms.npc.NPCAttributeDisplayView;
import mellano.oms.npc.NPCComponentDisplayView;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.ValidValue;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import com.mellano.cih.services.oms.rvt.domain.AssignedProductStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.AssignedProductSubStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.DerivedStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.ImplementedProductActionRVT;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedAttribute;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.OrderingAttributeDisplayInformation;
import com.mellano.cih.services.orderingactivities.lib.OrderingProductDisplayInformation;
import com.mellano.cih.services.orderingactivities.lib.TotalDepositAmount;
import com.mellano.cih.services.orderingactivities.lib.TotalPrices;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingAttributeDataTypeDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttribute;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every mapping step reads the instance fields, and each run of executeImpl overwrites session,
 * retrieveInvisible and implementedProducts.
 */
public class CreateImplementedProductsForSimpleNPC extends InnerServiceBase {

	protected IlSession session;
	
	/**
	 * When true, attributes whose display view is hidden are still included in the catalog
	 * attributes, the display information and the implemented attributes. When false, only visible
	 * ones are included.
	 */
	protected boolean retrieveInvisible;
	
	/**
	 * Stays null until executeImpl has run. After that it holds one entry per component node.
	 */
	protected ImplementedProduct[] implementedProducts;
	
	/**
	 * Must be set before execution, because mapImplementedProducts iterates it directly and a null
	 * set throws NullPointerException there.
	 */
	protected Set<NPCComponentNode> componentNodes;
	
	protected Map<NPCComponentNode, Set<NPCAttribute>> attributesInvolvedInQAs;
	
	protected Map<String, Integer> attrDisplayOrderByID;

	public void setComponentNodes(Set<NPCComponentNode> componentNodes) {
		this.componentNodes = componentNodes;
	}

	public void setAttributesInvolvedInQAs(Map<NPCComponentNode, Set<NPCAttribute>> attributesInvolvedInQAs) {
		this.attributesInvolvedInQAs = attributesInvolvedInQAs;
	}

	public ImplementedProduct[] getImplementedProducts() {
		return implementedProducts;
	}

	@Override
	protected ErrorCode executeImpl() {
		// The session is fetched on each run; its locale drives every status decode, and it is
		// passed to the cache and DataMapper calls.
		this.session = IlSession.getSession();
		this.retrieveInvisible = SalesChannelBehaviorRef.isRetrieveInvisibleConfiguration(this.session.getsalesChannel());
		mapImplementedProducts();
		// Success is returned unconditionally; any failure in the mapping surfaces as an exception
		// rather than an error code.
		return ErrorCode.successCN;
	}
	
	protected void mapImplementedProducts() {
		// The output follows the set's iteration order, and an empty set yields an empty array
		// rather than null.
		List<ImplementedProduct> implProdsList = new ArrayList<ImplementedProduct>();
		for (NPCComponentNode cmpNode : componentNodes) {
			ImplementedProduct implProd = mapImplementedProduct(cmpNode);
			implProdsList.add(implProd);
		}
		this.implementedProducts = implProdsList.toArray(new ImplementedProduct[implProdsList.size()]);
	}
	
	protected ImplementedProduct mapImplementedProduct(NPCComponentNode cmpNode) {
		ImplementedProduct implProd = new ImplementedProduct();
		
		// The available product is built first because its display information is reused below,
		// its product name may be patched for reference items, and createImplementedAttribute
		// looks up its catalog attributes.
		AvailableProduct availableProduct = createAvailableProduct(cmpNode);
			
		implProd.setAvailableProduct(availableProduct);
			
		implProd.setProductDisplayInformation(availableProduct.getProductDisplayInformation());
				
		implProd.setProductStatus(new AssignedProductStatusRVT(
			cmpNode.getItemStatus().getCode(), cmpNode.getItemStatus().getDecode(session.getLocale())));
		
		// The action is always NONE for products produced here.
		ItemActionTP.ItemAction itemAction = ItemActionTP.NONE;
		implProd.setAction(new ImplementedProductActionRVT(
			itemAction.getCode(), itemAction.getDecode(session.getLocale())));
		
		// The sub-status, derived status and assigned product ID are optional and stay unset when
		// the node lacks them.
		if (cmpNode.getItemSubStatus() != null) {
			implProd.setProductSubStatus(new AssignedProductSubStatusRVT(
					cmpNode.getItemSubStatus().getCode(), cmpNode.getItemSubStatus().getDecode(session.getLocale())));
		}
		
		implProd.setDerivedFrom(cmpNode.getDerivedFrom());
		
		if (cmpNode.getDerivedStatus() != null) {
			implProd.setDerivedStatus(new DerivedStatusRVT(
				cmpNode.getDerivedStatus().getCode(), cmpNode.getDerivedStatus().getDecode(session.getLocale())));
		}
		
		if (cmpNode.getAPId() != null) {
			AssignedProductID assProdID = new AssignedProductID(); 
			EntityIDBaseAssist.setOMSMasterId(assProdID, cmpNode.getAPId());
			implProd.setAssignedProductID(assProdID);
		}
		
		// The catalog item is taken from the child of the main node's relation to the offer, or
		// from the child of the relation to its parent. When that child is null it falls back to
		// the node's own catalog item, or to the item's catalog item for a non-main node.
		PcCatalogItem catItem = null;
		if (cmpNode.isMain()) {
			catItem = ((NPCMainNode) cmpNode).getRelationToOffer().getCHILDVal();
			if (catItem == null) {
				catItem = cmpNode.getCatalogItem();
			}
		} else {
			catItem = cmpNode.getRelationToParent().getCHILDVal();
			if (catItem == null) {
				catItem = cmpNode.getItem().getCatalogItem();
			}
		}
		
		// For a reference catalog item, the first value of the equipment attribute is used as a
		// catalog key. The product name is then replaced by that item's GUI name. A missing
		// attribute, a null value or an unknown key leaves the catalog name unchanged.
		if (catItem.isReferenceCatalogItem()) {
			List<NPCAttribute> equipmentIDAttr = cmpNode.getAttributesByName(PCInitializer.getEquipmentAttributeIdentifier());
			if (equipmentIDAttr != null && !equipmentIDAttr.isEmpty()) {
				String equipmentCID = equipmentIDAttr.get(0).getSelectedValue();
				if (equipmentCID != null) {
					PcCatalogItem equipmentItem = PcCatalogItem.getCatalogItemByKey(equipmentCID);
					if (equipmentItem != null) {
						// The catalog product details were cloned in createAvailableProduct, so
						// this rename changes only this product's copy and not the cached entry.
						String nameForGUI = equipmentItem.getNameForGUIVal();
						// set the actual product name
						availableProduct.getCatalogProduct().getCatalogProductDetails()
							.setCatalogProductName(new OrderingCatalogProductNameRVT(equipmentCID,nameForGUI));
					}
				}
			}
		}
		
		implProd.setCreatedInCurrentOrderAction(cmpNode.isNewItemInOA());
		
		implProd.setServiceID(cmpNode.getServiceID());
		
		implProd.setTemporaryID(cmpNode.getTemporaryID());
		
		implProd.setTotalPrices(this.mapTotalPrices(cmpNode, implProd));
		
		implProd.setTotalDepositAmount(this.mapTotalDepositAmoun(cmpNode, implProd));
		
		// Attributes come last because createImplementedAttribute reads the catalog attributes
		// from implProd's available product, which is set above.
		implProd.setImplementedAttributes(this.mapAttributes(cmpNode, implProd));
		
		return implProd;
	}

	/**
	 * Sums the node's own charges plus those of its direct children that are not components. Child
	 * components are skipped, so their charges are not rolled into this product's totals.
	 */
	protected TotalPrices mapTotalPrices(NPCComponentNode cmpNode, ImplementedProduct implProd) {
		TotalPrices totalPrices = new TotalPrices();
			
		addChargeInfosAmountToTotals(cmpNode.getChargeInfos(), totalPrices);

		for (NPCNode childNode : cmpNode.getChildren()) {
			if (!childNode.isComponent()) {
				addChargeInfosAmountToTotals(childNode.getChargeInfos(), totalPrices);
			}
		}

		return totalPrices;
	}
	
	/**
	 * Only direct children flagged as deposits count, and the node's own charges are ignored. For
	 * example, deposit children with original prices 50 and 30 give an original total of 80.
	 */
	protected TotalDepositAmount mapTotalDepositAmoun(NPCComponentNode cmpNode, ImplementedProduct implProd) {
		TotalDepositAmount totalDepositAmount = new TotalDepositAmount();

		for (NPCNode childNode : cmpNode.getChildren()) {
			if (childNode.isDeposit()) {
				addDepositChargeInfosAmountToTotals(childNode.getChargeInfos(), totalDepositAmount);
			}
		}
		
		return totalDepositAmount;
	}

	protected ImplementedAttribute[] mapAttributes(NPCComponentNode cmpNode,
		ImplementedProduct implProd) {
		List<ImplementedAttribute> implAttrsList = new ArrayList<ImplementedAttribute>();
		// The sorted order of the attributes is kept, and each attribute passes through
		// isAttributeForDisplay using the display view found under its property name.
		for (NPCAttribute npcAttr : cmpNode.getSortedAttributes()) {
			NPCAttributeDisplayView attrDV = cmpNode.getAttributeDisplayView(npcAttr.getPcItemProperty().getPropertyName());
			if (this.isAttributeForDisplay(cmpNode, npcAttr, attrDV)) {
				ImplementedAttribute implAttr = createImplementedAttribute(npcAttr, implProd);		
				implAttrsList.add(implAttr);
			}
		}
		return implAttrsList.toArray(new ImplementedAttribute[implAttrsList.size()]);
	}

	/**
	 * This hook keeps an attribute when its view is visible or when invisible configuration is
	 * retrieved. The node and attribute are passed so that overriding classes can decide per
	 * attribute.
	 */
	protected boolean isAttributeForDisplay(NPCComponentNode cmpNode, NPCAttribute npcAttr, NPCAttributeDisplayView attrDV) {
		return attrDV.isVisible() || this.retrieveInvisible;
	}
	
	protected AvailableProduct createAvailableProduct(NPCComponentNode componentNode) {
		OrderingCatalogProduct catProd = null;
		AvailableProduct availProd = new AvailableProduct();
		Relation rel = null;
		// A main node uses its relation to the offer and any other node uses its relation to its
		// parent. That relation's ID becomes the available product ID, and its child supplies the
		// catalog item.
		if (componentNode.isMain()) {
			rel = componentNode.getMainNode().getRelationToOffer();
		} else {
			rel = componentNode.getRelationToParent();
		}
		availProd.setAvailableProductID(rel.getRelationIdVal());
		PcCatalogItem catItem = rel.getCHILDVal();
		if (catItem == null) {
			catItem = componentNode.getCatalogItem();
		}
		catProd = (OrderingCatalogProduct) CatalogCIHCache.getCIHObject(session, catItem, OrderingCatalogProduct.class);
		// copy the cached object before modifying it
		catProd = (OrderingCatalogProduct) catProd.clone();
		// The details are cloned too, because setSellable here and the name change in
		// mapImplementedProduct write into the details object.
		catProd.setCatalogProductDetails((OrderingCatalogProductDetails) catProd.getCatalogProductDetails().clone());
		
		catProd.getCatalogProductDetails().setSellable(
			ProductConfigurationServices.getInstance().isPcCatalogItemSellable(catItem, rel)
		);
		
		availProd.setCatalogProduct(catProd);
		OrderingCatalogProductDetails catProdDet = availProd.getCatalogProduct().getCatalogProductDetails();
		// The attribute list comes from the node's own catalog item, not from catItem, and is
		// filtered by the same visibility rule used for display information.
		ListSet itemProps = componentNode.getCatalogItem().getAllItemPropertys();
		Map<String, NPCAttributeDisplayView> attrDVMap = componentNode.getAttributesDisplayView();
		List<OrderingCatalogAttribute> catAttrList = new ArrayList<OrderingCatalogAttribute>();
		for (Iterator it = itemProps.iterator(); it.hasNext(); ) {
			PcItemProperty ip = (PcItemProperty) it.next();
			String attrName = ip.getPropertyName();
			
			NPCAttributeDisplayView attrDV = attrDVMap.get(attrName);
			if (!(attrDV.isVisible() || this.retrieveInvisible)) continue;
			
			OrderingCatalogAttribute catAttr = (OrderingCatalogAttribute) CatalogCIHCache.getCIHObject(session, ip, OrderingCatalogAttribute.class);
			// copy the cached object before using it
			catAttr = (OrderingCatalogAttribute) catAttr.clone();
			catAttrList.add(catAttr);
		}
		// This can be an empty array when no attribute passes the visibility filter.
		catProdDet.setCatalogAttributes(catAttrList.toArray(new OrderingCatalogAttribute[catAttrList.size()]));
		OrderingProductDisplayInformation prodDI = this.createProductDisplayInformation(componentNode, rel);
		availProd.setProductDisplayInformation(prodDI);

		return availProd;
	}


	/**
	 * Maps the component display view, then one attribute display entry for each display view that
	 * passes the visibility rule, in the map's iteration order.
	 */
	private OrderingProductDisplayInformation createProductDisplayInformation(NPCComponentNode componentNode, Relation rel) {
		NPCComponentDisplayView cmpDV = componentNode.getDisplayView();
		OrderingProductDisplayInformation prodDI = new OrderingProductDisplayInformation();
		DataMapper.map(session, cmpDV, prodDI);
		// This is set after DataMapper.map, so the final value is the relation's ID whatever the
		// mapper wrote.
		prodDI.setAvailableProductID(rel.getRelationIdVal());
		
		List<OrderingAttributeDisplayInformation> attrDIList = new ArrayList<OrderingAttributeDisplayInformation>();
		Map<String, NPCAttributeDisplayView> attrDVMap = componentNode.getAttributesDisplayView();
		for (Map.Entry<String, NPCAttributeDisplayView> entry : attrDVMap.entrySet()) {
			NPCAttributeDisplayView attrDV = entry.getValue();
			if (!(attrDV.isVisible() || this.retrieveInvisible)) continue;
			
			OrderingAttributeDisplayInformation attrDI = new OrderingAttributeDisplayInformation();
			DataMapper.map(session, attrDV, attrDI);
			attrDIList.add(attrDI);
		}
		prodDI.setAttributesDisplayInformation(attrDIList.toArray(new OrderingAttributeDisplayInformation[attrDIList.size()]));
		
		return prodDI;
	}

	
	private void addChargeInfosAmountToTotals(List<ChargeInfo> chargeInfoList,
			TotalPrices totalPrices) {
		for (ChargeInfo ci : chargeInfoList) {
			addSingleChargeInfoAmountToTotals(ci, totalPrices);
		}
	}

	/**
	 * One-time charges add to the OC totals and recurring charges add to the RC totals. Any other
	 * charge type is ignored. The discount, tax and prorated setters write back the current
	 * values, leaving those totals unchanged.
	 */
	protected void addSingleChargeInfoAmountToTotals(ChargeInfo ci, TotalPrices totalPrices) {
		if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode())) {

			totalPrices.setOriginalTotalOC(totalPrices.getOriginalTotalOC() + ci.getoriginalPriceAsDouble());
			totalPrices.setTotalOC(totalPrices.getTotalOC() + ci.getactualPriceAsDouble());
			totalPrices.setDiscountTotalOC(totalPrices.getDiscountTotalOC());
			totalPrices.setTaxTotalOC(totalPrices.getTaxTotalOC());

			// A fixed-amount override adds original minus actual. For example, an original price
			// of 100 and an actual price of 80 add 20 to the OC override total.
			if (OverrideAmountTypeTP.FixAmount.getCode().equals(ci.getoverrideAmountType())) {
				double chargeOverride = ci.getoriginalPriceAsDouble() - ci.getactualPriceAsDouble();
				totalPrices.setOverrideTotalOC(totalPrices.getOverrideTotalOC() + chargeOverride);
			}

		} else if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.Recurring.getCode())) {
			totalPrices.setOriginalTotalRC(totalPrices.getOriginalTotalRC() + ci.getoriginalPriceAsDouble());
			totalPrices.setTotalRC(totalPrices.getTotalRC() + ci.getactualPriceAsDouble());
			totalPrices.setDiscountTotalRC(totalPrices.getDiscountTotalRC());
			totalPrices.setTaxTotalRC(totalPrices.getTaxTotalRC());
			totalPrices.setProratedDiscountTotalRC(totalPrices.getProratedDiscountTotalRC());
			totalPrices.setProratedTaxTotalRC(totalPrices.getProratedTaxTotalRC());
			totalPrices.setProratedTotalRC(totalPrices.getProratedTotalRC());
		}
	}

	protected ImplementedAttribute createImplementedAttribute(NPCAttribute npcAttr, ImplementedProduct implProd) {
		ImplementedAttribute implAttr = new ImplementedAttribute();
		
		// The attribute is matched by ID against the catalog attributes built for this product. If
		// none matches, a fresh catalog attribute is mapped from the item property.
		OrderingCatalogAttribute[] catAttrArr = implProd.getAvailableProduct()
			.getCatalogProduct().getCatalogProductDetails().getCatalogAttributes(); 
		for (OrderingCatalogAttribute catAttr : catAttrArr) {
			if (catAttr.getCatalogAttributeID().equals(npcAttr.getPcItemProperty().getPropertyIdVal())) {
				implAttr.setCatalogAttribute(catAttr);
				break;
			}
		}
		if (implAttr.getCatalogAttribute() == null) {
			OrderingCatalogAttribute catAttr = new OrderingCatalogAttribute();
			DataMapper.map(session, npcAttr.getPcItemProperty(), catAttr);
			implAttr.setCatalogAttribute(catAttr);
		}
		
		String selectedValue = npcAttr.getSelectedValue();
		implAttr.setSelectedValue(selectedValue);

		DdsDynamicDomain domain = npcAttr.getPcItemProperty().getDYNAMIC_DOMAINVal();
		
		// This applies only to a DI domain with a selected value. If that value is no longer a
		// valid value, or is hidden, a fresh catalog attribute is built with the selected value's
		// ValidValue appended. That way the value shown as selected also appears in the
		// attribute's list of valid values.
		if (domain.getDomainTypeVal() == DomainTypeTP.DI && selectedValue != null) {

			boolean vvMissing = !domain.hasValidValue(selectedValue);
			DdsValue ddsVal = domain.getABS_DOMAINVal().getValidValueObjByCode(selectedValue);
			boolean vvInvisible = !domain.getDynamicDomain().isVisible(ddsVal.getEncoded());
			
			if (vvMissing || vvInvisible) {
				OrderingCatalogAttribute catAttr = new OrderingCatalogAttribute();
				DataMapper.map(session, npcAttr.getPcItemProperty(), catAttr);
				OrderingAttributeDataTypeDetails attrDataTypeDets = catAttr.getCatalogAttributeDetails().getAttributeDataType().getAttributeDataTypeDetails();
				// The values are copied into an ArrayList because Arrays.asList returns a
				// fixed-size list that cannot take the added value.
				List<ValidValue> vvList = new ArrayList<ValidValue>(Arrays.asList(attrDataTypeDets.getValidValues()));
				ValidValue vv = new ValidValue();
				DataMapper.map(session, ddsVal, vv);
				vvList.add(vv);
				attrDataTypeDets.setValidValues(vvList.toArray(new ValidValue[vvList.size()]));
				implAttr.setCatalogAttribute(catAttr);
			}
		}
		
		return implAttr;
	}
	
	/**
	 * Every charge info is added whatever its charge type, to both the original and the actual
	 * total.
	 */
	private void addDepositChargeInfosAmountToTotals(List<ChargeInfo> chargeInfoList,
			TotalDepositAmount totalDepositAmount) {
		for (ChargeInfo ci : chargeInfoList) {
			totalDepositAmount.setOriginalTotalAmount(totalDepositAmount.getOriginalTotalAmount() + ci.getoriginalPriceAsDouble());
			totalDepositAmount.setActualTotalAmount(totalDepositAmount.getActualTotalAmount() + ci.getactualPriceAsDouble());
		}
	}

}
