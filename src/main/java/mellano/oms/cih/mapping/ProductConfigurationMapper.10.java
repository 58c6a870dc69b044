package mellano.oms.cih.mapping;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.oms.apcore.rule_services.om.CreateItemServices;
import mellano.oms.cih.mapping.npc.CatalogCIHCache;
import mellano.oms.cih.mapping.npc.CreateAvailableTree;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AbsADAmendModeTP;
import mellano.oms.infra.domains.AbsADRedoModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.dynamic.DynADOrderModeTP;
import mellano.oms.omsinterface.DisplayView;
import mellano.oms.omsinterface.PropertyDefinitionDisplayView;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.DisplayPropertiesParams;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationsParameters;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.OrderingAttributeDisplayInformation;
import com.mellano.cih.services.orderingactivities.lib.OrderingProductDisplayInformation;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttribute;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductConfigurationMapper  {
	/**
	 * Defaults exclude expired offers, use expansion level 1 and leave buildAllProducts off.
	 * buildAllProducts has no accessor, so only the six-argument constructor sets it.
	 */
	public static class BuildAvailableOfferInput{
		private ProductOfferDefinition pcOffer;
		private boolean includeExpiredOffers = false;
		private int expansionLevel = 1;
		private Set<Relation> offersToProductsRelationWithFullConfiguration;
		private List<AvailableProduct> availableProductsWithFullConfiguration;
		private boolean buildAllProducts = false;

		public BuildAvailableOfferInput(ProductOfferDefinition pcOffer) {
			this.pcOffer = pcOffer;
		}
		
		public BuildAvailableOfferInput(ProductOfferDefinition pcOffer,
										boolean includeExpiredOffers, 
										int expansionLevel,  
										Set<Relation> offersToProductsRelationWithFullConfiguration, 
										List<AvailableProduct> availableProductsWithFullConfiguration) {
			this.pcOffer = pcOffer;
			this.includeExpiredOffers = includeExpiredOffers;
			this.expansionLevel = expansionLevel;
			this.offersToProductsRelationWithFullConfiguration = offersToProductsRelationWithFullConfiguration;
			this.availableProductsWithFullConfiguration = availableProductsWithFullConfiguration;
		}
		public BuildAvailableOfferInput (ProductOfferDefinition pcOffer,
										boolean includeExpiredOffers, 
										int expansionLevel,  
										Set<Relation> offersToProductsRelationWithFullConfiguration, 
										List<AvailableProduct> availableProductsWithFullConfiguration,
										boolean buildAllProducts) {
			this.pcOffer = pcOffer;
			this.includeExpiredOffers = includeExpiredOffers;
			this.expansionLevel = expansionLevel;
			this.offersToProductsRelationWithFullConfiguration = offersToProductsRelationWithFullConfiguration;
			this.availableProductsWithFullConfiguration = availableProductsWithFullConfiguration;
			this.buildAllProducts = buildAllProducts;
		}

		public List<AvailableProduct> getAvailableProductsWithFullConfiguration() {
			return availableProductsWithFullConfiguration;
		}

		public void setAvailableProductsWithFullConfiguration(List<AvailableProduct> availableProductsWithFullConfiguration) {
			this.availableProductsWithFullConfiguration = availableProductsWithFullConfiguration;
		}

		public int getExpansionLevel() {
			return expansionLevel;
		}

		public void setExpansionLevel(int expansionLevel) {
			this.expansionLevel = expansionLevel;
		}

		public boolean isIncludeExpiredOffers() {
			return includeExpiredOffers;
		}

		public void setIncludeExpiredOffers(boolean includeExpiredOffers) {
			this.includeExpiredOffers = includeExpiredOffers;
		}

		public Set<Relation> getOffersToProductsRelationWithFullConfiguration() {
			return offersToProductsRelationWithFullConfiguration;
		}

		public void setOffersToProductsRelationWithFullConfiguration(Set<Relation> offersToProductsRelationWithFullConfiguration) {
			this.offersToProductsRelationWithFullConfiguration = offersToProductsRelationWithFullConfiguration;
		}

		public ProductOfferDefinition getPcOffer() {
			return pcOffer;
		}

		public void setPcOffer(ProductOfferDefinition pcOffer) {
			this.pcOffer = pcOffer;
		}
		
	}
	
	/**
	 * Maps the offer, optionally drops products not valid for sale, then replaces selected
	 * products with fully built trees. Returns null when no products remain.
	 */
	public AvailableOffer createAvailableOffer(BuildAvailableOfferInput input) {
		AvailableOffer availableOffer = new AvailableOffer();
		ProductOfferDefinition pcOffer = input.getPcOffer();
		boolean includeExpiredOffers = input.isIncludeExpiredOffers();
		int expansionLevel = input.getExpansionLevel();
		Set<Relation> offersToProductsRelationWithFullConfiguration = input.getOffersToProductsRelationWithFullConfiguration();
		List<AvailableProduct> availableProductsWithFullConfiguration = input.getAvailableProductsWithFullConfiguration();

		DataMapper.map(IlSession.getSession(), pcOffer, availableOffer);
		AvailableProduct[] products = availableOffer.getChildAvailableProducts();
		// Entries are keyed by available product ID, but every later lookup and removal uses the
		// offer-to-product relation ID. A product is found only where the two match, as
		// buildAvailableProductFromProductDefinition arranges. With duplicate IDs, the last
		// product wins.
		Map<String, AvailableProduct> relIDToAvailProd = new HashMap<String, AvailableProduct>();
		if (products != null) {
			for (AvailableProduct product : products) {
				relIDToAvailProd.put(product.getAvailableProductID(), product);
			}
		}
		// Drop products whose definition or main component is not valid for sale
		if (!includeExpiredOffers){
			ListSet childRels = pcOffer.getSubRelations();
			Iterator it = childRels.iterator();
			while (it.hasNext()) {
				Relation rel = (Relation) it.next();
				PcCatalogItem childItem = rel.getCHILD();
				// Expired products are removed and skipped first, so the main-component check
				// below runs only for products still valid for sale.
				if (childItem.getitemType() == CatalogItemTypeTP.PR && !childItem.isValidOnDate(DateContextTP.SL, null)){
					relIDToAvailProd.remove(rel.getRelationIdVal());
					continue;
				}
				if (childItem.getitemType() == CatalogItemTypeTP.PR){
					PcProductDefinition	product = (PcProductDefinition) childItem;
					Relation relToMainCmp = product.getRelationToMainComponent();
					if (!relToMainCmp.getCHILDVal().isValidOnDate(DateContextTP.SL, null)) {
						relIDToAvailProd.remove(rel.getRelationIdVal());
					}
				}
			}

			// The array is rebuilt from HashMap values, so the order of the mapped products is not
			// kept. It is re-read so that the emptiness check below sees the filtered array.
			Collection<AvailableProduct> productsList = relIDToAvailProd.values();
			availableOffer.setChildAvailableProducts(productsList.toArray(new AvailableProduct[productsList.size()]));
			products = availableOffer.getChildAvailableProducts();
		}
		
		// Null is returned both when the offer maps no child products and when the filter removed
		// them all. Callers must handle null.
		if (products != null && products.length != 0){
			ListSet childRels = pcOffer.getSubRelations();
			// Built once and shared by every tree created in the loop below.
			DisplayPropertiesParams dpp = new DisplayPropertiesParams();
			dpp.setAmendMode((AbsADAmendModeTP.AbsADAmendMode)AbsADAmendModeTP.def.findByCode("N"));
			dpp.setRedoMode((AbsADRedoModeTP.AbsADRedoMode)AbsADRedoModeTP.def.findByCode("N"));
			
			dpp.setGuiFormName("SelectOffersAndProducts");
			dpp.setOrderActionType(ActionTypeTP.PR);
			dpp.setOrderMode(DynADOrderModeTP.DE);
			Iterator it = childRels.iterator();
			while (it.hasNext()) {
				Relation rel = (Relation) it.next();
				PcCatalogItem childItem = rel.getCHILDVal();
				// Build the full available tree for products that need their full configuration
				if (childItem.getitemType() == CatalogItemTypeTP.PR && (expansionLevel > 1 || input.buildAllProducts || (offersToProductsRelationWithFullConfiguration!=null && offersToProductsRelationWithFullConfiguration.contains(rel)))){
					AvailableProduct availProd = relIDToAvailProd.get(rel.getRelationIdVal());
					// Products missing from the map are skipped here, so anything dropped by the
					// sale-date filter is never expanded.
					if (availProd != null) {
						CreateAvailableTree createAvailableTree = (CreateAvailableTree) Factory.CreateAnon(CreateAvailableTree.class);
						createAvailableTree.setMapAttributes(false);
						createAvailableTree.setRelationToOffer(rel);
						PcProductDefinition pcProd = (PcProductDefinition) childItem;
						createAvailableTree.setRelationToAvail(pcProd.getRelationToMainComponent());
						createAvailableTree.setMapDisplayInfo(false);
						createAvailableTree.setDisplayPropertiesParams(dpp);
						createAvailableTree.execute();
						AvailableProduct avail = createAvailableTree.getOutputAvailProd();
						// The fully built tree replaces the shallow entry under the same key, so
						// the final array carries it in place of the mapped one.
						relIDToAvailProd.put(rel.getRelationIdVal(), avail);
						if (availableProductsWithFullConfiguration == null) {
							availableProductsWithFullConfiguration = new ArrayList<AvailableProduct>();
						}
						availableProductsWithFullConfiguration.add(availProd);
					}
				}
			}
	
				// The final array again follows HashMap order, not catalog order.
				Collection<AvailableProduct> productsList = relIDToAvailProd.values();
				availableOffer.setChildAvailableProducts(productsList.toArray(new AvailableProduct[productsList.size()]));
					
				return availableOffer;
		}else{
			return null;
		}
			
	}
	
	/**
	 * Carries the item to build, the relation that reaches it and the shared relation parameters
	 * through each level of recursion.
	 */
	public static class BuildAvailableProductFromCatalogInput{
		private CompositeCatalogItem itemDefenition;
		private Relation parentRelation;
		private RelationsParameters relationsParameters;

		public BuildAvailableProductFromCatalogInput(
				CompositeCatalogItem itemDefenition, Relation parentRelation,
				RelationsParameters relationsParameters) {
			super();
			this.itemDefenition = itemDefenition;
			this.parentRelation = parentRelation;
			this.relationsParameters = relationsParameters;
		}
		public CompositeCatalogItem getItemDefenition() {
			return itemDefenition;
		}
		public void setItemDefenition(CompositeCatalogItem itemDefenition) {
			this.itemDefenition = itemDefenition;
		}
		public Relation getParentRelation() {
			return parentRelation;
		}
		public void setParentRelation(Relation parentRelation) {
			this.parentRelation = parentRelation;
		}
		public RelationsParameters getRelationsParameters() {
			return relationsParameters;
		}
		public void setRelationsParameters(RelationsParameters relationsParameters) {
			this.relationsParameters = relationsParameters;
		}
	}
	
	/**
	 * With the mapAllCatalogInfo flag set, the full component tree is built under the main
	 * component. Without it, or when that component is hidden, an empty product is used. Either
	 * way it gets the top-level catalog product, the offer relation and that relation's ID.
	 */
	public AvailableProduct buildAvailableProductFromProductDefinition(PcProductDefinition prodDef, Relation relToOffer){
		IlSession session = IlSession.getSession();
		AvailableProduct availProd = null;
		// A missing flag is treated as false. The null check also avoids unboxing a null.
		Boolean mapAllCatalogInfo = (Boolean) DataMapper.getMapContext("mapAllCatalogInfo");
		if (mapAllCatalogInfo != null && mapAllCatalogInfo){
			Relation relToMainCmp = prodDef.getRelationToMainComponent();
			CompositeCatalogItem mainComponent = (CompositeCatalogItem) relToMainCmp.getCHILDVal();
			RelationsParameters relParams = new RelationsParameters();
			// All levels share these parameters, with the offer relation as root, when choosing
			// relevant sub-relations.
			relParams.setRootRelation(relToOffer);
			BuildAvailableProductFromCatalogInput buildAvailableProductInput = 
					new BuildAvailableProductFromCatalogInput(mainComponent, relToMainCmp, relParams);
			availProd = buildAvailableProductFromCatalogRecursively(buildAvailableProductInput);
		}
		if (availProd == null) {
			availProd = new AvailableProduct();
		}

		OrderingCatalogProduct topLevel = (OrderingCatalogProduct) CatalogCIHCache.getCIHObject(session, prodDef,OrderingCatalogProduct.class);
		OrderingCatalogRelation catRel =(OrderingCatalogRelation) CatalogCIHCache.getCIHObject(session, relToOffer,OrderingCatalogRelation.class);
		availProd.setTopLevelCatalogProduct(topLevel);
		availProd.setCatalogRelation(catRel);
		availProd.setAvailableProductID(relToOffer.getRelationIdVal());
		return availProd;
	}

	
	/**
	 * Returns null when the item is not visible and invisible items are not requested. The caller
	 * then drops the whole subtree. Only component children are recursed into, and recursion ends
	 * at components with no component children.
	 */
	public AvailableProduct buildAvailableProductFromCatalogRecursively(BuildAvailableProductFromCatalogInput buildAvailableProductFromCatalogInput){
		IlSession session = IlSession.getSession();
		CompositeCatalogItem itemDef = buildAvailableProductFromCatalogInput.getItemDefenition();
		Relation parentRelation = buildAvailableProductFromCatalogInput.getParentRelation();
		RelationsParameters relationsParameters = buildAvailableProductFromCatalogInput.getRelationsParameters();
		String relationId = parentRelation.getRelationIdVal();
		int relVersionId = parentRelation.getVersionIdVal();
		// The map context must hold "actionType" before this runs, since its code is read for
		// every attribute below.
		ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) DataMapper.getMapContext(
				"actionType");

		boolean doRetrieveInvisible = doRetrieveInvisible();

		AvailableProduct availProd = null;
		OrderingProductDisplayInformation productDisplayInformation = createProductDisplayInfo4Available(itemDef, parentRelation);
		if (productDisplayInformation.isVisible() || doRetrieveInvisible) {
			availProd = new AvailableProduct();
			ListSet childRels = itemDef.getRelevantSubRelations(relationsParameters);
			List<AvailableProduct> availProdList = new ArrayList<AvailableProduct>();
			Iterator it = childRels.iterator();
			while (it.hasNext()) {
				Relation rel = (Relation) it.next();
				PcCatalogItem childItem = rel.getCHILD();
				if( childItem.getitemType()==CatalogItemTypeTP.CO){
					PcComponentDefinition compDef = (PcComponentDefinition) childItem;
					BuildAvailableProductFromCatalogInput buildAvailableProductInput = 
							new BuildAvailableProductFromCatalogInput(compDef, rel, relationsParameters);
					AvailableProduct childAvailProd = buildAvailableProductFromCatalogRecursively(buildAvailableProductInput);
					
					// The recursive call leaves the catalog relation and ID unset, so the parent
					// fills them from the relation that links the child.
					if (childAvailProd != null){
						OrderingCatalogRelation catRel = new OrderingCatalogRelation();
						DataMapper.map(session, rel, catRel);
						childAvailProd.setCatalogRelation(catRel);
						childAvailProd.setAvailableProductID(rel.getRelationIdVal());
						availProdList.add(childAvailProd);

					}
				}
			}
			// An empty array, never null, when no component child survives.
			availProd.setChildAvailableProducts(availProdList
					.toArray(new AvailableProduct[availProdList.size()]));
			List props = itemDef.getAllItemPropertys();
			List<OrderingCatalogAttribute> availAttribList = new ArrayList<OrderingCatalogAttribute>();
			List<OrderingAttributeDisplayInformation> attributeDisplayInfoList = new ArrayList<OrderingAttributeDisplayInformation>();
			Iterator itr = props.iterator();
	
			while (itr.hasNext()) {
				PcItemProperty iprop = (PcItemProperty) itr.next();
	
				PropertyDefinitionDisplayView propertyDisplayView;
			
				propertyDisplayView = CreateItemServices.getInstance().createPropertyDefinitionDisplayView(new CreateItemServices.CreatePropertyDisplayViewInput(iprop, relationId, relVersionId, actionType.getCode(), null));
				// Only visible attributes are mapped, unless invisible ones are requested too
				if ( ("True".equals(propertyDisplayView.getvisible()) ) || doRetrieveInvisible) {
					OrderingAttributeDisplayInformation attributeDisplayInfo 
						= new OrderingAttributeDisplayInformation();
					DataMapper.map(IlSession.getSession(), propertyDisplayView, attributeDisplayInfo);
					attributeDisplayInfo.setCatalogAttributeID(iprop.getPropertyIdVal());
					attributeDisplayInfoList.add(attributeDisplayInfo);
	
					OrderingCatalogAttribute catAttr = new OrderingCatalogAttribute();
					DataMapper.map(IlSession.getSession(), iprop, catAttr);
					availAttribList.add(catAttr);
				}
			}
			OrderingAttributeDisplayInformation[] attributeDisplayInfoArr = attributeDisplayInfoList.toArray(new OrderingAttributeDisplayInformation[attributeDisplayInfoList.size()]);
			productDisplayInformation.setAttributesDisplayInformation(
					attributeDisplayInfoArr);
	
			availProd.setProductDisplayInformation(productDisplayInformation);
			OrderingCatalogProduct catalogProduct = new OrderingCatalogProduct();
			DataMapper.map(session, itemDef, catalogProduct);
			catalogProduct.getCatalogProductDetails().setCatalogAttributes(availAttribList.toArray(new OrderingCatalogAttribute[availAttribList.size()]));
			availProd.setCatalogProduct(catalogProduct);
		}
		return availProd;
	}
	
	/**
	 * Enabled and visible are true only for the exact string "True". Mandatory comes from the
	 * relation's flag, and the ID is the relation ID.
	 */
	protected OrderingProductDisplayInformation createProductDisplayInfo4Available(
			CompositeCatalogItem itemDef, 
			Relation relToItem) {
		String relationId = relToItem.getRelationIdVal();
		doRetrieveInvisible();
		int relVersionId = relToItem.getVersionIdVal();
		// As in the recursive builder, "actionType" must be in the map context, or the call below
		// cannot read its code.
		ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) DataMapper.getMapContext(
				"actionType");
				
		
		DisplayView catalogItemDisplayView = CreateItemServices.getInstance().createItemDisplayView(new CreateItemServices.CreateItemDisplayViewInput(itemDef, relationId, relVersionId, actionType.getCode(), null));
	
		OrderingProductDisplayInformation productDisplayInfo = new OrderingProductDisplayInformation();
		productDisplayInfo.setEnabled("True".equals(catalogItemDisplayView.getenabled()));
		productDisplayInfo.setVisible("True".equals(catalogItemDisplayView.getvisible()));
		productDisplayInfo.setMandatory(BooleanValTP.TRUE.equals(relToItem.getIsMandatoryVal()));
		productDisplayInfo.setAvailableProductID(relationId);
		return productDisplayInfo;
	}
}
