package mellano.oms.cih.mapping;

import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.XmlAttribute;
import mellano.epi.xml.XmlElement;
import mellano.ofc.process.Activity;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.api.services.ExternalQuotationServices;
import mellano.oms.ics.Filter;
import mellano.oms.ics.IcsController;
import mellano.oms.ics.MappingContext;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;
import mellano.oms.infra.XmlMessageInfo;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.OverrideReasonTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.AbstractProduct;
import mellano.oms.omsinterface.AbstractProductItem;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Domain;
import mellano.oms.omsinterface.OfferRequest;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ProductRef;
import mellano.oms.omsinterface.ProductRequest;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.PcProperty;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.oms.rvt.domain.ImplementedProductActionRVT;
import com.mellano.cih.services.oms.rvt.domain.OverrideAmountTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.OverrideReasonRVT;
import com.mellano.cih.services.orderingactivities.lib.ActivityOneTimeChargesInformation;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.ChargeOverrideInformation;
import com.mellano.cih.services.orderingactivities.lib.ImplementedAttribute;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOneTimeCharge;
import com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedTopLevelProductDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttribute;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeChargeID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IcsProductConfigurationMapper
{

    private static IcsProductConfigurationMapper instance;

    // --------------------------------------------------------------------------------

    public static class UpdateProductIO {

    	/**
    	 * Carries the current node and the per-request flags through updateProductRecursively. The
    	 * product and item are repointed at each child during recursion, while the action map is
    	 * shared by the whole tree. toIgnoreCatalogDefaults stays false until set.
    	 */
    	ImplementedProduct implProduct;
        AbstractProductItem absProductItem;
        boolean toIgnoreCatalogDefaults;
        boolean isIcsSession;
        Map<ItemActionTP.ItemAction, List<String>> oActionOnTemporaryIDMap;

    	public UpdateProductIO(
    			ImplementedProduct iImplProduct,
    			AbstractProductItem iAbsProductItem,
    			boolean iIsIcsSession) {

    		implProduct = iImplProduct;
    		absProductItem = iAbsProductItem;
    		isIcsSession = iIsIcsSession;
    		// One map serves all levels of one recursion; suspend and resume actions append
    		// temporary IDs to it.
    		oActionOnTemporaryIDMap = new HashMap<ItemActionTP.ItemAction, List<String>>();
    	}

		public AbstractProductItem getAbsProductItem()
		{
			return absProductItem;
		}

		public void setAbsProductItem(AbstractProductItem val)
		{
			this.absProductItem = val;
		}

		public Map<ItemActionTP.ItemAction, List<String>> getActionOnTemporaryIDMap()
		{
			return oActionOnTemporaryIDMap;
		}

		public void setActionOnTemporaryIDMap(
				Map<ItemActionTP.ItemAction, List<String>> val)
		{
			this.oActionOnTemporaryIDMap = val;
		}

		public ImplementedProduct getImplProduct()
		{
			return implProduct;
		}

		public void setImplProduct(ImplementedProduct val)
		{
			this.implProduct = val;
		}

		public boolean isIcsSession()
		{
			return isIcsSession;
		}

		public void setIcsSession(boolean val)
		{
			this.isIcsSession = val;
		}

		public boolean isToIgnoreCatalogDefaults()
		{
			return toIgnoreCatalogDefaults;
		}

		public void setToIgnoreCatalogDefaults(boolean val)
		{
			this.toIgnoreCatalogDefaults = val;
		}


    }


	/**
     * This method returns the singleton instance of this class.
     *
     */
    public static synchronized IcsProductConfigurationMapper getInstance()
    {
        // The instance is created lazily under the class lock. Creation goes through Factory
        // rather than new, and the cast requires Factory to return this class or a subclass.
        if(instance == null)
        {
            instance = (IcsProductConfigurationMapper) Factory
                    .CreateAnon(IcsProductConfigurationMapper.class);
        }
        return instance;
    }

    /**
     * This method creates a new ImplementedProduct object under a given parent, for a given Abstract product item
     * (representing a new child) and returns it.
     *
     * @param absProductItem
     *            abstract product which represents the ICS product item we want to create
     * @param parentProduct
     *            parent for the new ImplementedProduct
     * @return the new ImplementedProduct object created, or null if none was created. A product is not created when
     *         no matching available product is found, or when quantity limitations in the catalog were not met.
     * @throws IllegalValueException
     */
    public ImplementedProduct createImplementedProductChild(
            AbstractProductItem absProductItem, ImplementedProduct parentProduct)
            throws IllegalValueException
    {
        IlSession session = IlSession.getSession();
        AvailableProduct[] childAvailProds = parentProduct
                .getAvailableProduct().getChildAvailableProducts();
        AvailableProduct ap = null;

        String relationId = absProductItem.getrelationID();
        String caption = absProductItem.getcaption();


        // if this is not a dynamic component, look if the XML tag name equals to the catalog product code
        String xmlName = Filter.getName(absProductItem);
        // Filter.getName must not return null, because compareTo dereferences it before the null
        // check in the loop. Dynamic components (tag "Component") are never matched by tag name.
        boolean isDynamicComponent = xmlName.compareTo("Component") == 0;


        for (int i = 0; i < childAvailProds.length; i++)
        {
            String implRelationID = OPCEntityIDBaseAssist
                    .getOPCCatalogID(childAvailProds[i]
                            .getCatalogRelation()
                            .getCatalogRelationID());

            String implCaption = childAvailProds[i]
                    .getCatalogProduct()
                    .getCatalogProductDetails()
                    .getCatalogProductCode();


            // Match keys are tried in the order relationID, caption, tag name. Only the first key
            // present on the item is used, even if it matches nothing.
            if (relationId != null)
            {
                if (relationId.equals(implRelationID))
                {
                    ap = childAvailProds[i];
                    break;
                }
            }
            else if (caption != null)
            {
                if (caption.equals(implCaption))
                {
                    ap = childAvailProds[i];
                    break;
                }
            } // not a dynamic component and matches in name to another product
            else if (!isDynamicComponent && xmlName != null && xmlName.equals(implCaption))
            {
                ap = childAvailProds[i];
                break;
            }
        }

        // Message 3060 is pushed in every session; only ICS sessions turn it into an exception.
        if (ap == null)
        {
            // relation not found in the catalog
            IlMessage msg = new IlMessage(
                    3060,
                    Filter.getIdentifier(absProductItem));
            session.getMESSAGE_STACK().push(msg);
            if (session.isIcsSession())
                throw new IllegalValueException(msg.getMsgText());
            return null;
        }

        OrderingCatalogRelation relation = ap.getCatalogRelation();
        // The count reads the parent's stored child array. Children added earlier in the same
        // updateProductRecursively pass are held only in its local childList until the end, so
        // they are not counted here. Example: min 0, max 2 and two children already stored for
        // this relation give quantity 3, which fails unless the request is a swap.
        int quantity = getChildRelationCount(parentProduct, relation) + 1;
        int min = relation.getCatalogRelationDetails().getMinimumQuantity();
        int max = relation.getCatalogRelationDetails().getMaximumQuantity();
        String XMLContent = ((MappingContext)IlSession.getSession().getMappingContext()).getService().getXmlStore().getXMLContentAsString();
        // A swap order action bypasses the min/max check. Whether it is a swap is judged from the
        // whole XML content of the current service.
        if (min <= quantity && quantity <= max || OmHooks .isSwapOA(XMLContent))
        {
            // The new node is not attached to parentProduct's child array; the caller adds it.
            return createImplementedProductNode(ap, parentProduct);
        }
        // quantity constraint not met
        IlMessage msg = new IlMessage(
                3068,
                Filter.getIdentifier(absProductItem));
        session.getMESSAGE_STACK().push(msg);
        if (session.isIcsSession())
            throw new IllegalValueException(msg.getMsgText());
        return null;
    }

    /**
     * Creating a new ImplementedProduct node based on AvailableProduct, including its default children and its
     * default or mandatory price plans.
     */
    private ImplementedProduct createImplementedProductNode(
            AvailableProduct childAvailableProduct,
            ImplementedProduct parentProduct)
    {
        ImplementedProduct childImplemented = new ImplementedProduct();
        childImplemented.setAvailableProduct(childAvailableProduct);
        childImplemented.setParentImplementedProduct(parentProduct);
        // Each node, including every default descendant, gets its own consumer temporary ID.
        // updateProductRecursively later builds "ref_" IDs from it.
        childImplemented.setTemporaryID(RTNTemporaryID.getNextConsumerID());
        OrderingCatalogAttribute[] pcImplAttrs = childAvailableProduct
                .getCatalogProduct()
                .getCatalogProductDetails()
                .getCatalogAttributes();
        ImplementedAttribute[] implAttrs = new ImplementedAttribute[pcImplAttrs.length];
        for (int i = 0; i < pcImplAttrs.length; i++)
        {
            implAttrs[i] = new ImplementedAttribute();
            implAttrs[i].setCatalogAttribute(pcImplAttrs[i]);
            String vv = pcImplAttrs[i]
                    .getCatalogAttributeDetails()
                    .getDefaultValue();
            // Attributes without a catalog default are left with no selected value.
            if (vv != null)
                implAttrs[i].setSelectedValue(Filter.filterUnknown(vv));
        }
        childImplemented.setImplementedAttributes(implAttrs);
        childImplemented.setAction(new ImplementedProductActionRVT(
        		ItemActionTP.AD.getCode()));

        // updateProductRecursively uses this flag to decide whether a child may be reused for AD,
        // or pruned when catalog defaults are ignored.
        childImplemented.setCreatedInCurrentOrderAction(true);

        AvailableProduct[] childAvailableProducts = childAvailableProduct
                .getChildAvailableProducts();
        List<ImplementedProduct> implChilds = new ArrayList<ImplementedProduct>();
        for (int i = 0; i < childAvailableProducts.length; i++)
        {
            int defQuantity = childAvailableProducts[i]
                    .getCatalogRelation()
                    .getCatalogRelationDetails()
                    .getDefaultQuantity();
            // A default quantity of 0 creates nothing; 2 creates two separate subtrees with
            // distinct temporary IDs. Recursion follows the catalog down to its leaves.
            for (int j = 0; j < defQuantity; j++)
            {
                implChilds
                        .add(createImplementedProductNode(
                                childAvailableProducts[i],
                                childImplemented));
            }
        }
        childImplemented.setChildImplementedProducts((ImplementedProduct[])implChilds.toArray(new ImplementedProduct[0]));
        OrderingCatalogPricing[] childPricePlans = childAvailableProduct
                .getCatalogPricings();
        // With no catalog pricings, the implemented pricings stay unset rather than empty.
        if (childPricePlans != null)
        {
            List<ImplementedPricingReference> implPricePlans = new ArrayList<ImplementedPricingReference>();
            // attach the price plans that are set by the catalog as default or mandatory
            for (int i = 0; i < childPricePlans.length; i++)
            {
                if (childPricePlans[i].getCatalogPricingDetails().isDefault() || childPricePlans[i].getCatalogPricingDetails().isMandatory())
                {
                    ImplementedPricingReference pricingRef = new ImplementedPricingReference();
                    pricingRef.setCatalogPricing(childPricePlans[i]);
                    pricingRef.setAction(new ImplementedProductActionRVT(ItemActionTP.AD.getCode()));
                	
                    // A default or mandatory plan starts with an override built from no charge
                    // info.
                    pricingRef.setOneTimeChargesOverrideInformation(ProductConfigurationMapper.getInstance().createChargeOverrideInformation(null));
                    implPricePlans.add(pricingRef);
                }
            }
            childImplemented.setImplementedPricings((ImplementedPricingReference[])implPricePlans.toArray(new ImplementedPricingReference[0]));
        }
        return childImplemented;
    }

	/**
	 * Maps an item status to the action that brings a product into it: SU to suspend, AC to resume
	 * (RS). Any other status, including null, yields null, and no action is recorded.
	 */
	private ItemActionTP.ItemAction status2Action(APStatusTP.APStatus status)
	{
		if (status == APStatusTP.SU)
		{
			return ItemActionTP.SU;
		}
		else if (status == APStatusTP.AC)
		{
			return ItemActionTP.RS;
		}
		else
		{
			return null;
		}
	}


    /**
     * This method updates an ImplementedProduct object using the given absProductItem. The update includes the product
     * attributes and hierarchy changes.
     *
     * @param implProduct
     *            ImplementedProduct to update
     * @param absProductItem
     *            Abstract product from which to get data
     * @param toIgnoreCatalogDefaults
     * @param isIcsSession
     *            True if this is an Ics session
     * @throws IllegalValueException
     */
    public ErrorCode updateProductRecursively(
            ImplementedProduct implProduct,
            AbstractProductItem absProductItem,
            boolean toIgnoreCatalogDefaults,
            boolean isIcsSession) throws DataStoreException,
            IllegalValueException
    {
    	UpdateProductIO updateProductIO =
    		new UpdateProductIO(implProduct, absProductItem, isIcsSession);


    	// The flag is passed in by the caller here. The UpdateProductIO entry point derives it
    	// from the sales channel instead.
    	updateProductIO.setToIgnoreCatalogDefaults(toIgnoreCatalogDefaults);

    	Map<String, String> refIds = new HashMap<String, String>();
    	List<ProductRef> refList = new ArrayList<ProductRef>();
    	ErrorCode mappingStatus = updateProductRecursively(updateProductIO, refIds, refList);
    	// This runs after the full recursion, so a reference may point to a component that appears
    	// later in the request.
    	Filter.replaceIds(refIds,refList);
    	return mappingStatus;

    }

    // ---------------------------------------------------------------------------------

    public ErrorCode updateProductRecursively(
    		UpdateProductIO updateProductIO,
    		Map<String, String > refIds,
    		List<ProductRef> refList) throws DataStoreException, IllegalValueException
    {
    	ImplementedProduct implProduct = updateProductIO.getImplProduct();
    	AbstractProductItem absProductItem = updateProductIO.getAbsProductItem();
    	boolean toIgnoreCatalogDefaults = updateProductIO.isToIgnoreCatalogDefaults();
    	boolean isIcsSession = updateProductIO.isIcsSession();

        ErrorCode mappingStatus = ErrorCode.successCN;

        // tmpChildList is the pool of existing children not yet claimed by a component. Each match
        // is removed from it, so two components cannot bind to the same product. childList is what
        // gets stored on the product at the end.
        List<ImplementedProduct> tmpChildList = new ArrayList<ImplementedProduct>();
        ImplementedProduct[] childProducts = implProduct
                .getChildImplementedProducts();
        if (childProducts != null)
        {
            for (int i = 0; i < childProducts.length; i++)
            {
                tmpChildList.add(childProducts[i]);
            }
        }
        // childList is the final list of children that will be under implProduct
        // (for now - without the new products from absProductItem)
        List<ImplementedProduct> childList = new ArrayList<ImplementedProduct>(tmpChildList);

        if (absProductItem != null)
        {
            ItemActionTP.ItemAction itemAction;

            itemAction =
            	(ItemActionTP.ItemAction)
                Filter.decodeToCode(absProductItem.getaction(), ItemActionTP.ItemAction.class);

            // update attributes and record suspend / resume status unless the action is NONE
			if (itemAction != ItemActionTP.NONE)
			{
				// This replaces the initial success; updateAttributes in this class always reports
				// success.
				mappingStatus = updateAttributes(implProduct, absProductItem,
						isIcsSession);

				if (absProductItem.getItemDetails() != null
						&& absProductItem.getItemDetails().getItemStatusCode() != null)

				{
					// An unknown status code maps to null in status2Action and records nothing.
					APStatusTP.APStatus status =
						(APStatusTP.APStatus)
						APStatusTP.def.findByCode(absProductItem.getItemDetails().getItemStatusCode());


					ItemActionTP.ItemAction suspendResumeAction = status2Action(status);
					if (suspendResumeAction != null)
					{
						// Temporary IDs are grouped per action in a map shared across the whole
						// recursion. The caller gets every suspended or resumed product of the
						// tree in one place.
						List<String> tmpIDsList = updateProductIO.getActionOnTemporaryIDMap().get(suspendResumeAction);
						if (tmpIDsList == null)
						{
							tmpIDsList = new ArrayList<String>();
							updateProductIO.getActionOnTemporaryIDMap().put(suspendResumeAction, tmpIDsList);
						}
						tmpIDsList.add(implProduct.getTemporaryID());
					}
				}

			}

            // Price plans are processed before child components, and also for items whose action
            // is NONE. Only the pricing switch on ProductConfigurationMapper gates this step.
            if (ProductConfigurationMapper.getInstance().doCreatePricingInformation() && updatePricePlanInfo(implProduct,
                    absProductItem, toIgnoreCatalogDefaults, isIcsSession) != ErrorCode.successCN)
            {
                mappingStatus = ErrorCode.errorCN;
            }

            // the members of this Tag are all the children of the implProduct
            // node beside the pricing attachment (updated before)
            TypedCollection components = absProductItem.getExtraElements();

            for (Iterator i = components.iterator(); i.hasNext();)
            {
                IlMessage msg = null;
                Object o = i.next();
                if (o instanceof ProductRef)
                {
                	// ProductRef elements are only collected here. The caller rewrites them
                	// through refIds after the whole tree has been processed.
                	refList.add((ProductRef) o);
                	continue;
                }

                AbstractProductItem comp = (AbstractProductItem) o;
                try
                {
                    String actionStr = comp.getaction();

                    ItemActionTP.ItemAction action =
                    	(ItemActionTP.ItemAction)
                        Filter.decodeToCode(actionStr, ItemActionTP.ItemAction.class);

                    // A component without an action asks determineActionType, which in this class
                    // always answers UP.
                    if(isActionNull(action))
                    {
                        action = determineActionType(IlSession.getSession(), toIgnoreCatalogDefaults, comp, tmpChildList);
                    }

                    if (action == ItemActionTP.AD)
                    {
                        ImplementedProduct childProduct = null;
                        // when ignoring catalog defaults, try to reuse an existing child product
                        if (toIgnoreCatalogDefaults)
                        {

                            // Only a child created in this order action is reused. A match to a
                            // product that existed before falls through, and a new child is
                            // created.
                            childProduct = findImplProduct(comp, tmpChildList);
                        }
                        // reuse a child product that was created in the current order action
                        if (childProduct != null && childProduct.isCreatedInCurrentOrderAction())
                        {
                            // Claiming the catalog-default child keeps it from being pruned at the
                            // end. It is already in childList, so it is not added again.
                            tmpChildList.remove(childProduct);
                        }
                        else

                        {
                            // A null result means the match or quantity check failed and a message
                            // was pushed, so the component is skipped. In ICS sessions the call
                            // throws instead.
                            childProduct = createImplementedProductChild(
                                    comp, implProduct);
                            if (childProduct == null)
                            {
                                mappingStatus = ErrorCode.errorCN;
                                continue;
                            }
                            else
                                childList.add(childProduct);
                        }
                    	// Handle temporary ID...
                    	if (comp.getAPID() != null && comp.getAPID().startsWith("ref_"))
                    	{
                    		// A placeholder APID starting with "ref_" is replaced by "ref_" plus
                    		// the child's temporary ID. For example, "ref_A" on a child whose
                    		// temporary ID is 17 becomes "ref_17". The pair goes into refIds so
                    		// ProductRef elements can be rewritten by Filter.replaceIds once the
                    		// whole tree is done, including references to components that appear
                    		// later.
                    		String temporaryRefID = "ref_" + childProduct.getTemporaryID();
                     		refIds.put(comp.getAPID(), temporaryRefID);
                     		comp.setAPID(temporaryRefID);
                     		XmlElement origProduct =  Filter.getOriginalElement(comp);
                     		// The original XML element is updated as well, so the stored XML
                     		// carries the new ID alongside the mapped object.
                     		Filter.setXmlAtrVal("APID", origProduct, temporaryRefID);
                    	}

                        // updateProductIO is shared by the whole recursion. It is repointed at the
                        // child here and never restored, so after the top-level call returns it
                        // refers to the last node visited. This loop still works on the right
                        // parent only because implProduct, absProductItem and both flags were
                        // copied into locals at method entry.
                        updateProductIO.setImplProduct(childProduct);
                        updateProductIO.setAbsProductItem(comp);

                        if (updateProductRecursively(updateProductIO, refIds, refList) != ErrorCode.successCN)
                        {
                            mappingStatus = ErrorCode.errorCN;
                        }
                        continue;
                    }
                    ImplementedProduct childProduct = findImplProduct(comp, tmpChildList);

                    // NONE leaves its match in tmpChildList, so with catalog defaults ignored a
                    // match created in this order action is still pruned at the end.
                    // findImplProduct runs first, so an ambiguous caption still throws for a NONE
                    // component.
                    if(action == ItemActionTP.NONE)
                    {
                    	continue;
                    }


                    if (childProduct == null)
                    {
                        mappingStatus = ErrorCode.errorCN;
                        // unidentified product specification
                        msg = new IlMessage(
                                3060,
                                Filter.getIdentifier(comp));
                        IlSession.getSession().getMessageStack().push(msg);
                        if (isIcsSession)
                            throw new DataStoreException(msg.getMsgText());
                        
                        continue; 
                    }
                    tmpChildList.remove(childProduct);
           
                    // Handle temporary ID...
                    if (comp.getAPID() != null && comp.getAPID().startsWith("ref_"))
                    {
                    	String temporaryRefID = "ref_" + childProduct.getTemporaryID();
                     	refIds.put(comp.getAPID(), temporaryRefID);
                     	comp.setAPID(temporaryRefID);
                     	XmlElement origProduct =  Filter.getOriginalElement(comp);
                     	Filter.setXmlAtrVal("APID", origProduct, temporaryRefID);
                    }

                    // Deleted or non-sellable catalog entries are not recursed into, and the child
                    // stays in childList unchanged. For UP this is reported as error 3060.
                    if (action == ItemActionTP.UP
                    		        || action == ItemActionTP.NONE)
                    {
                        boolean isDeleted = childProduct.getAvailableProduct()
                                .getCatalogProduct()
                                .getCatalogProductDetails()
                                .isDeleted()
                                || childProduct
                                        .getAvailableProduct()
                                        .getCatalogRelation()
                                        .getCatalogRelationDetails()
                                        .isDeleted();
                        boolean isSellable = childProduct.getAvailableProduct()
                                .getCatalogProduct()
                                .getCatalogProductDetails()
                                .isSellable();
                        // if the available product / relation is not deleted
                        if (!isDeleted && isSellable)
                        {
                            updateProductIO.setImplProduct(childProduct);
                            updateProductIO.setAbsProductItem(comp);
                            if (updateProductRecursively(updateProductIO, refIds, refList) != ErrorCode.successCN)
                            {
                                mappingStatus = ErrorCode.errorCN;
                            }
                        }
                        else if (action == ItemActionTP.UP)
                        {
                            mappingStatus = ErrorCode.errorCN;
                            msg = new IlMessage(
                                    3060,
                                    Filter.getIdentifier(comp));
                            IlSession.getSession().getMessageStack().push(msg);
                            if (isIcsSession)
                                throw new DataStoreException(msg.getMsgText());
                        }

                    }
                    else if (action == ItemActionTP.RM)
                    {
                        // RM only drops the child from childList. It was already removed from
                        // tmpChildList above, so the final pruning does not touch it.
                        childList.remove(childProduct);
                    }
                } // try
                catch (IllegalValueException e)
                {
                    mappingStatus = ErrorCode.errorCN;
                    if (isIcsSession)
                        throw e;
                }
            }
        } // if (absProductItem != null) {

        // With catalog defaults ignored, children created in this order action (catalog defaults)
        // that no component claimed are dropped, so only what the request names survives. Children
        // that existed before this order action are kept unless an RM removed them.
        if (toIgnoreCatalogDefaults)
        {
            for (ImplementedProduct tmpProduct : tmpChildList)
            {
                if (!tmpProduct.isCreatedInCurrentOrderAction()) continue;
                childList.remove(tmpProduct);
            }
        }

        implProduct.setChildImplementedProducts((ImplementedProduct[])childList.toArray(new ImplementedProduct[0]));


        return mappingStatus;
    }

    // ------------------------------------------------------------------------------------------------------------

    public boolean isActionNull(ItemActionTP.ItemAction action)
    {
    	// ItemActionTP.NULL is handled like a missing action.
    	if (action == null || action == ItemActionTP.NULL)
    	{
    		return true;
    	}

    	return false;
    }

    /**
     * Returns true if the child component may be removed from parent product. The child must not exist in a quantity of
     * lower than the minimum after removal, regardless of whether the relation is an independent or a dependent
     * relation.
     *
     * @param parent
     *            Parent implemented product
     * @param child
     *            Child implemented product
     * @return true if the child component may be removed from parent product, false otherwise.
     */
    private boolean isComponentRemovable(
            ImplementedProduct parent,
            ImplementedProduct child)
    {
        OrderingCatalogRelation relation = child.getAvailableProduct()
                .getCatalogRelation();
        // Counts siblings of the same relation as if this one were removed. Example: min 1 with
        // one child gives quantity 0, so the child is not removable.
        int quantity = getChildRelationCount(parent, relation) - 1;
        int min = relation.getCatalogRelationDetails().getMinimumQuantity();
        int max = relation.getCatalogRelationDetails().getMaximumQuantity();
        return min <= quantity && quantity <= max;
    }

    /**
     * @param product
     * @param relation
     * @return The quantity of connections to implemented product from the given relation
     */
    private int getChildRelationCount(
            ImplementedProduct product,
            OrderingCatalogRelation relation)
    {
        // Children are matched to the relation by catalog ID only. A missing child array counts as
        // zero.
        String relationID = OPCEntityIDBaseAssist.getOPCCatalogID(relation
                .getCatalogRelationID());
        ImplementedProduct[] childProducts = product
                .getChildImplementedProducts();
        int childProductCount = 0;
        if (childProducts != null)
        {
            childProductCount = childProducts.length;
        }
        int quantity = 0;
        for (int i = 0; i < childProductCount; i++)
        {
            String childRelationID = OPCEntityIDBaseAssist
                    .getOPCCatalogID(childProducts[i]
                            .getAvailableProduct()
                            .getCatalogRelation()
                            .getCatalogRelationID());
            if (childRelationID.equals(relationID))
            {
                quantity++;
            }
        }
        return quantity;
    }

    /**
     * This method updates the one time charge overrides for an ImplmentedProduct object using the given absProductItem.
     *
     * @param implProduct
     *            ImplementedProduct to update
     * @param absProduct
     *            Abstract product item from which to get data
     * @throws DataStoreException
     */
    private ErrorCode updateChargeInfos(
            ImplementedProduct implProduct,
            AbstractProductItem absProduct,
            boolean isIcsSession) throws DataStoreException
    {
        ErrorCode mappingStatus = ErrorCode.successCN;
        TypedCollection chargeInfos = absProduct.getChargeInfo();

        List<ImplementedOneTimeCharge> tmpChargeInfoRefList = new ArrayList<ImplementedOneTimeCharge>();
        ChargeInfo ci = null;

        ImplementedOneTimeCharge[] chargeRefs = implProduct
                .getImplementedOneTimeCharges();
        if (chargeRefs != null)
        {
            for (int i = 0; i < chargeRefs.length; i++)
                tmpChargeInfoRefList.add(chargeRefs[i]);
        }

        ImplementedOneTimeCharge chargeRef;
        for (Iterator iter = chargeInfos.iterator(); iter.hasNext();)
        {
            IlMessage msg = null;
            chargeRef = null;
            ci = (ChargeInfo) iter.next();


            // A charge info without an associate item ID gets a fresh UID; this writes into the
            // request object.
            if (ci.getassociateItemId() == null) ci.setassociateItemId(ExternalQuotationServices.getInstance().createUID());

            // Context charge infos are skipped here; updateContextCharges handles them.
            if (!ExternalQuotationServices.isContextChargeInfo(ci))
            {
                chargeRef = findImplCharge(ci, tmpChargeInfoRefList);
                // No matching one-time charge is error 1000132. ICS sessions throw; others skip
                // this charge info.
                if (chargeRef == null)
                {
                     mappingStatus = ErrorCode.errorCN;
                    msg = new IlMessage(
                            1000132,
                            getIdentifier(ci));
                    IlSession.getSession().getMessageStack().push(msg);
                    if (isIcsSession)
                        throw new DataStoreException(msg.getMsgText());

                    continue;
                }
                // Removing the match stops a second charge info from claiming the same one-time
                // charge.
                tmpChargeInfoRefList.remove(chargeRef);

                if (overrideChargeInfo(ci, chargeRef
                        .getOneTimeChargesOverrideInformation(), isIcsSession) != ErrorCode.successCN)
                {
                      mappingStatus = ErrorCode.errorCN;
                }
            }
        }
        return mappingStatus;
    }

    /**
     * Finds the implemented one time charge whose catalog id matches the given charge info.
     *
     * @param ci
     * @param tmpChargeInfoRefList
     * @return the matching charge, or null if none matches
     */
    private ImplementedOneTimeCharge findImplCharge(
            ChargeInfo ci,
            List<ImplementedOneTimeCharge> tmpChargeInfoRefList)
    {
        // The charge info's own catalog ID wins over its catalog item's. With neither present,
        // nothing matches and null is returned.
        String cid = Filter.filterUnknown(ci.getcatalogID());
        if (cid == null &&
        		ci.getCatalogItem() != null)
        {
            cid = Filter.filterUnknown(ci.getCatalogItem().getcatalogID());
        }

        for (ImplementedOneTimeCharge child : tmpChargeInfoRefList)
        {
            if (cid != null)
            {
                OrderingCatalogOneTimeChargeID chargeID = child.getCatalogOneTimeCharge()
                        .getCatalogOneTimeChargeID();
                String strChargeID = OPCEntityIDBaseAssist.getOPCCatalogID(chargeID);

                if (strChargeID.equals(cid))
                {
                    return child;
                }
            }
        }

        return null;
    }

    /**
     * This method updates the price plan information for an ImplmentedProduct object using the given absProductItem.
     *
     * @param implProduct
     *            ImplementedProduct to update
     * @param absProduct
     *            Abstract product item from which to get data
     * @param toIgnoreCatalogDefaults
     * @param isIcsSession
     *            True if this is an ICS session
     * @throws DataStoreException
     */
    protected ErrorCode updatePricePlanInfo(
            ImplementedProduct implProduct,
            AbstractProductItem absProduct,
            boolean toIgnoreCatalogDefaults,
            boolean isIcsSession) throws DataStoreException
    {
        ErrorCode mappingStatus = ErrorCode.successCN;
        TypedCollection pricePlans = absProduct.getPricePlan();
        List<ImplementedPricingReference> tmpPricingRefList = new ArrayList<ImplementedPricingReference>();
        ImplementedPricingReference[] childPricingRefs = implProduct
                .getImplementedPricings();
        if (childPricingRefs != null)
        {
            for (int i = 0; i < childPricingRefs.length; i++)
                tmpPricingRefList.add(childPricingRefs[i]);
        }
        List<ImplementedPricingReference> childPricingRefList = new ArrayList<ImplementedPricingReference>(tmpPricingRefList);

        Iterator iter = pricePlans.iterator();
        while (iter.hasNext())
        {
            ImplementedPricingReference childPricingRef = null;
            PricePlan pp = (PricePlan) iter.next();
            String actionStr = pp.getaction();
            IlMessage msg = null;

            ItemActionTP.ItemAction action =
            	(ItemActionTP.ItemAction) Filter.decodeToCode(actionStr, ItemActionTP.ItemAction.class);
            // A missing, NULL or NONE action is handled as UP, so every plan listed without AD
            // must match an existing one.
            if(isActionNull(action) || action == ItemActionTP.NONE)
            {
            	action = ItemActionTP.UP;
            }

            if (action == ItemActionTP.AD)
            {
                // With catalog defaults ignored, an AD that matches an existing plan claims it
                // instead of adding a duplicate. This also keeps the plan from being pruned below.
                if (toIgnoreCatalogDefaults)
                {
                    childPricingRef = findImplPricingReference(pp,
                            tmpPricingRefList);
                }
                if (childPricingRef == null)
                {
                    try
                    {
                        // Creation failures arrive as DataStoreException. Non-ICS sessions record
                        // the error and skip this plan.
                        childPricingRef = createImplementedPricingRef(pp,
                                implProduct);
                    }
                    catch (DataStoreException e)
                    {
                           mappingStatus = ErrorCode.errorCN;
                        if (isIcsSession) throw e;
                        else childPricingRef = null;
                    }
                    if (childPricingRef == null)
                    {
                        mappingStatus = ErrorCode.errorCN;
                        continue;
                    }
                    childPricingRefList.add(childPricingRef); // Pricing Reference add here...
                }
                else
                {
                    tmpPricingRefList.remove(childPricingRef);
                }

            }
            else
            {
                // Any action other than AD needs an existing plan; otherwise it is error 1000131.
                childPricingRef = findImplPricingReference(pp, tmpPricingRefList);
                if (childPricingRef == null)
                {
                    mappingStatus = ErrorCode.errorCN;
                    // no price plan relation for update
                    msg = new IlMessage(
                            1000131,
                            getIdentifier(pp));
                    IlSession.getSession().getMessageStack().push(msg);
                    if (isIcsSession)
                        throw new DataStoreException(msg.getMsgText());
                    continue;
                }

                tmpPricingRefList.remove(childPricingRef);
                // UP only marks the plan as seen and changes no plan fields here. Every other
                // action removes the plan, unless the catalog makes it mandatory (1000174).
                if (action != ItemActionTP.UP)
                {
                    if (childPricingRef.getCatalogPricing()
                            .getCatalogPricingDetails()
                            .isMandatory())
                    {
                        mappingStatus = ErrorCode.errorCN;
                        // mandatory price plan cannot be removed
                        msg = new IlMessage(
                                1000174,
                                getIdentifier(pp));
                        IlSession.getSession().getMessageStack().push(msg);
                        if (isIcsSession)
                            throw new DataStoreException(msg.getMsgText());
                        continue;
                    }
                    childPricingRefList.remove(childPricingRef);
                }
            }
        }

        // With catalog defaults ignored, optional plans that are new in this order action and not
        // named in the request are dropped. A new mandatory plan that is not named is kept but
        // still reported as error 1000174, so the request must list it.
        if (toIgnoreCatalogDefaults)
        {
            for (ImplementedPricingReference pricingRef : tmpPricingRefList)
            {
            	// Plans assigned before this order action are always kept.
            	if(!isNewItem(pricingRef)) continue;
            	if (!pricingRef.getCatalogPricing().getCatalogPricingDetails().isMandatory())
            	{
                	childPricingRefList.remove(pricingRef);
                }
                else {
               	    mappingStatus = ErrorCode.errorCN;
                    IlMessage msg = new IlMessage(
                                1000174,
                                OPCEntityIDBaseAssist.getOPCCatalogID(pricingRef.getCatalogPricing().getCatalogPricingID()));
                    IlSession.getSession().getMessageStack().push(msg);
                    if (isIcsSession)
                            throw new DataStoreException(msg.getMsgText());

                }
            }
        }

        // The list is stored only at the end, so lookups above still see the plans as they were on
        // entry.
        implProduct.setImplementedPricings((ImplementedPricingReference[])childPricingRefList.toArray(new ImplementedPricingReference[0]));

        return mappingStatus;
    }

    /**
     * Returns true if the pricing reference has no assigned pricing id, or if its assigned item is new in the
     * current order action.
     *
     * @param pricingRef
     * @return true if the pricing reference is a new item
     */
    private boolean isNewItem(ImplementedPricingReference pricingRef) {
    	  // No assigned pricing ID means the reference was created in this request, so it counts
    	  // as new. With an ID, it is new only if the order action's item says so. No activity, or
    	  // a failed lookup, yields false, which keeps the plan.
    	  if (pricingRef != null && pricingRef.getAssignedPricingID()!=null){
    		    String iItemId=APEnitityIDBaseIDVersionAssist.getAPID(pricingRef.getAssignedPricingID());
    		    boolean isNewItem = false;
    		 	Activity activity = IlSession.getSession().getActivityVal();
    		       if(activity != null){
    		            OmOrderAction iOrderAction = (OmOrderAction) activity.getProcessObject();
    		            ApItem item = null;
    		            ErrorCodeHolder oStatus = new ErrorCodeHolder();
    		            item = ApController.getItemByContext(iItemId, iOrderAction, null, false, false, oStatus);
    		            if(oStatus.value == ErrorCode.successCN){
    		                isNewItem = item.isNewItem();
    		            }
    		       }
    	    	return isNewItem;
    	  	}
    	    return true;
    	}

	/**
     * This method overrides the one time charge of the given pricing reference using the first one time charge info
     * in the given collection.
     *
     * @param childPricingRef
     *            ImplementedPricingReference to update
     * @param chargeInfos
     *            charge infos from which to get data
     * @param isIcsSession
     *            True if this is an ICS session
     * @throws DataStoreException
     */
    private ErrorCode overridePricePlanCharges(
            ImplementedPricingReference childPricingRef,
            TypedCollection chargeInfos,
            boolean isIcsSession) throws DataStoreException
    {
        Iterator iter = chargeInfos.iterator();
        while (iter.hasNext())
        {
            ChargeInfo chargeInfo = (ChargeInfo) iter.next();
            // Only the first one-time charge info is applied; later ones and other charge types
            // are ignored.
            if (ChargeCodeTypeTP.OneTime.getCode()
                    .equals(chargeInfo.getchargeCodeType()))
            {
	            //if one time charge, override it
	            ChargeOverrideInformation overrideInfo = childPricingRef
	                    .getOneTimeChargesOverrideInformation();
	            return overrideChargeInfo(chargeInfo, overrideInfo, isIcsSession);
            }
        }
        return ErrorCode.successCN; // no one time charge, nothing to do
    }

    /**
     * This method responsible for overriding the implemented product charges.
     *
     * @param chargeInfo
     *            ChargeInfo object from which to get override data
     * @param overrideChargeInfo
     *            charge override information to update
     * @param isIcsSession
     *            True if this is an ICS session
     * @throws DataStoreException
     */
    private ErrorCode overrideChargeInfo(
            ChargeInfo chargeInfo,
            ChargeOverrideInformation overrideChargeInfo,
            boolean isIcsSession) throws DataStoreException
    {
        Locale locale = IlSession.getSession().getLocale();
        String code = null;
        String decode = null;
        IlMessage msg = null;
        String allowedOverrideType = Filter.filterUnknown(chargeInfo.getallowedOverrideType());
        // A missing or None allowed override type leaves the override untouched and is not an
        // error.
        if (allowedOverrideType == null || allowedOverrideType.equals(AllowedOverrideTypeTP.None.getCode()))
        {
            // no allow override, do not update and return
            return ErrorCode.successCN;
        }

        try
        {
            String quoteAllowedOverrideType = overrideChargeInfo.getAllowedOverrideType().getValueAsString();
            // The requested override type must equal the one already on the override information;
            // a mismatch is error 1000132.
            if (!allowedOverrideType.equals(quoteAllowedOverrideType))
            {
                msg = new IlMessage(
                        1000132,
                        getIdentifier(chargeInfo));
                IlSession.getSession().getMessageStack().push(msg);
                throw new DataStoreException(msg.getMsgText());
            }
            String overrideAmountType = Filter.filterUnknown(chargeInfo.getoverrideAmountType());
            if (overrideAmountType != null)
            {
                // Fields are written as they are validated. A bad reason code therefore fails
                // after the amount type and amount are already set.
                OverrideAmountTypeTP.OverrideAmountType overrideTypeTP = (OverrideAmountTypeTP.OverrideAmountType) OverrideAmountTypeTP.def.findByCode(overrideAmountType);
                if (overrideTypeTP == null)
                {
                    msg = new IlMessage(
                            1000132,
                            getIdentifier(chargeInfo));
                    IlSession.getSession().getMessageStack().push(msg);
                    throw new DataStoreException(msg.getMsgText());
                }
                code = overrideTypeTP.getCode();
                decode = overrideTypeTP.getDecode(locale);
                overrideChargeInfo.setOverrideAmountType(new OverrideAmountTypeRVT(code, decode));
            }
            // The amount is set even when no amount type is given.
            overrideChargeInfo.setOverrideAmount(chargeInfo.getoverrideAmountAsDouble());
            String reason = chargeInfo.getoverrideReason();
            if (reason != null)
            {
                OverrideReasonTP.OverrideReason reasonTP = (OverrideReasonTP.OverrideReason) OverrideReasonTP.def.findByCode(reason);
                if (reasonTP == null)
                {

                    msg = new IlMessage(
                            1000132,
                            getIdentifier(chargeInfo));
                    IlSession.getSession().getMessageStack().push(msg);
                    throw new DataStoreException(msg.getMsgText());
                }
                code = reasonTP.getCode();
                decode = reasonTP.getDecode(locale);
                OverrideReasonRVT reasonRVT = new OverrideReasonRVT(code, decode);
                overrideChargeInfo.setOverrideReason(reasonRVT);
            }
            overrideChargeInfo.setOverrideReasonFreeText(chargeInfo.getoverrideReasonFreeText());
        }
        catch (DataStoreException e)
        {
            // All failures above are raised as DataStoreException so that one place decides the
            // outcome: ICS rethrows, others get errorCN.
            if (isIcsSession)
                throw e;
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    /**
     * This method creates a new pricing reference under the given implProduct for the given price plan.
     *
     * @param pp
     *            Price plan from which to get data
     * @param implProduct
     *            ImplementedProduct the price plan is added to
     * @return the new ImplementedPricingReference
     * @throws DataStoreException
     *             if the price plan cannot be identified or is already attached to the product
     */
    private ImplementedPricingReference createImplementedPricingRef(
            PricePlan pp,
            ImplementedProduct implProduct) throws DataStoreException
    {
        String relationID = pp.getrelationId();
        String cid = pp.getcatalogID();

        // The catalog ID comes from the plan, then its catalog item, then the child of the catalog
        // relation named by relationId. The last source is written back into the plan so later
        // steps read it.
        if (cid == null && pp.getCatalogItem() != null)
        {

            cid = pp.getCatalogItem().getcatalogID();
        }
        if (cid == null)
        {
            Relation rel = Relation.getRelationByKey(relationID);
            if (rel == null)
            {
                IlMessage msg = new IlMessage(
                        1000131,
                        getIdentifier(pp));
                IlSession.getSession().getMessageStack().push(msg);
                throw new DataStoreException(msg.getMsgText());
            }
            cid = rel.getchildId();
            pp.setcatalogID(cid);
        }

        // The duplicate check reads the product's stored pricings. Plans added earlier in the same
        // updatePricePlanInfo pass are held only in its local list, so they are not seen here.
        if (!isPricePlanAvailabletoAdd(implProduct, cid))
        {
            // price plan already belongs to the product
            IlMessage msg = new IlMessage(
                    1000175,
                    getIdentifier(pp));
            IlSession.getSession().getMessageStack().push(msg);
            throw new DataStoreException(msg.getMsgText());
        }
        // The plan is completed in place with a catalog item and a price plan type before
        // DataMapper.map, so the mapped reference carries them.
        if (pp.getCatalogItem() == null)
        {
            pp.setCatalogItem(new CatalogItem());
            pp.getCatalogItem().setcatalogID(cid);
        }
        if (pp.getpricePlanType() == null)
        {
            // The catalog item must be a price plan; the cast and getpricePlanType depend on it.
            PcPricePlan catalogPP = (PcPricePlan) PcPricePlan.getCatalogItemByKey(pp.getcatalogID());
            pp.setpricePlanType(catalogPP.getpricePlanType().getCode());
        }

        ImplementedPricingReference implPP = new ImplementedPricingReference();

        DataMapper.map(IlSession.getSession(), pp, implPP);
        OrderingCatalogPricing[] catPPArr =
            implProduct.getAvailableProduct().getCatalogPricings();
        // The catalog pricing is linked by catalog ID. With no match it stays unset.
        for (int i = 0; i < catPPArr.length; i++)
        {
            OrderingCatalogPricing catPP = catPPArr[i];
            String ppCID = OPCEntityIDBaseAssist.getOPCCatalogID(catPP.getCatalogPricingID());
            if (ppCID.equals(pp.getcatalogID()))
            {
                implPP.setCatalogPricing(catPP);

                break;
            }
        }
        // set the charge info override fields from the price plan's one-time charge info, if any
        ChargeInfo ci = null;

        // find one-time charge if exists
        for (Iterator it = pp.getChargeInfo().iterator(); it.hasNext(); )
        {
            ci = (ChargeInfo) it.next();
            // Every charge info must have a charge code type, because equals is called on it. The
            // first one-time charge wins, and ci is reset to null when none is found.
            if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode()))
                break;
            else ci = null;
        }

        implPP.setOneTimeChargesOverrideInformation(ProductConfigurationMapper.getInstance().createChargeOverrideInformation(ci));

        return implPP;
    }

    /**
     * Returns true if no price plan with the given catalog id is already attached to the given implProduct.
     *
     * @param implProduct
     *            ImplementedProduct to check
     * @param cid
     *            catalog id of the price plan
     * @return true if the price plan may be added
     */
    private boolean isPricePlanAvailabletoAdd(
            ImplementedProduct implProduct,
            String cid)
    {
        //for add PP operation, need to make sure that it will not exists

        ImplementedPricingReference[] childPricingArr =
            implProduct.getImplementedPricings();
        int childPricingArrCount = 0;
        if (childPricingArr != null)
        {
            childPricingArrCount = childPricingArr.length;
        }
        for (int i = 0; i < childPricingArrCount; i++)
        {
            String pricingCID = OPCEntityIDBaseAssist
                    .getOPCCatalogID(childPricingArr[i]
                            .getCatalogPricing()
                            .getCatalogPricingID());
            if (pricingCID.equals(cid))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * This method removes all non-mandatory relations in the given implementedProduct and recursively in its child
     * products.
     *
     * @param implProduct
     *            Root ImplementedProduct
     */
    public void removeImplProductDefaults(ImplementedProduct implProduct)
    {
        if (implProduct != null)
        {
            ImplementedProduct[] childProducts = implProduct
                    .getChildImplementedProducts();
            if (childProducts == null || childProducts.length == 0) { return; }

            List<ImplementedProduct> mandatoryChilds = new ArrayList<ImplementedProduct>();
            for (int i = 0; i < childProducts.length; i++)
            {
                String implRelID = OPCEntityIDBaseAssist
                        .getOPCCatalogID(childProducts[i]
                                .getAvailableProduct()
                                .getCatalogRelation()
                                .getCatalogRelationID());
                // Every child's relation must resolve, since r is dereferenced without a check.
                // Mandatory children are kept and pruned recursively; non-mandatory children
                // are dropped.
                Relation r = Relation.getRelationByKey(implRelID);
                if (r.getIsMandatoryVal() == BooleanValTP.TRUE)
                {
                    mandatoryChilds.add(childProducts[i]);
                    removeImplProductDefaults(childProducts[i]);
                }
            }
            implProduct.setChildImplementedProducts((ImplementedProduct[])mandatoryChilds.toArray(new ImplementedProduct[0]));
        }
    }

    /**
     * This method updates an ImplementedProduct object using the given absProductItem. The update includes the product
     * attributes.
     *
     * @param implProduct
     *            ImplementedProduct to update
     * @param absProduct
     *            Abstract product from which to get data
     * @param isIcsSession
     *            True if this is an ICS session
     * @throws DataStoreException
     */
    protected ErrorCode updateAttributes(
            ImplementedProduct implProduct,
            AbstractProductItem absProduct,
            boolean isIcsSession) throws DataStoreException
    {
        ErrorCode mappingStatus = ErrorCode.successCN;
        List xmlAtrs = absProduct.getExtraAttributes();
        if (xmlAtrs == null || xmlAtrs.isEmpty()) { return mappingStatus; }

        String cid =
            OPCEntityIDBaseAssist.getOPCCatalogID(implProduct
                    .getAvailableProduct()
                    .getCatalogProduct()
                    .getCatalogProductID());
        String vid =
            OPCEntityIDBaseAssist.getOPCVersion(implProduct
                    .getAvailableProduct()
                    .getCatalogProduct()
                    .getCatalogProductID());

        // Builds the PcItemProperty key "<attributeID>__<catalogID>__<version>". For example,
        // attribute A1 on product P5 version 2 gives "A1__P5__2".
        String objNameSfx = "__" + cid + "__" + Utils.strCast(vid);

        ImplementedAttribute[] toAttr = implProduct.getImplementedAttributes();
        Map<String, ImplementedAttribute> toAttrMap =
            new HashMap<String, ImplementedAttribute>();
        Map<String, Domain> domainMap = new HashMap<String, Domain>();

        // The product must have an implemented attribute array; its length is read without a null
        // check.
        for (int i = 0; i < toAttr.length; i++)
        {
            String objName =
                toAttr[i].getCatalogAttribute().getCatalogAttributeID()
                        + objNameSfx;
            PcItemProperty itemProp = (PcItemProperty) DataMap
                    .findOrLoad(PcItemProperty.class, objName);
            PcProperty prop = itemProp.getPROPERTYVal();
            String name = prop.getPropertyNameVal();
            Domain domain = ProductConfigurationServices.getInstance()
                    ._createDomain(itemProp);
            // Names are cleaned the same way on both sides, so XML attribute names match catalog
            // property names.
            name = Ilstring.removeIllegalChars(name, false);
            toAttrMap.put(name, toAttr[i]);
            domainMap.put(name, domain);
        }

        ItemActionTP.ItemAction action = ItemActionTP.NONE;
        for (Iterator iter = xmlAtrs.iterator(); iter.hasNext();)
        {
            XmlAttribute xmlAtr = (XmlAttribute) iter.next();
            String atrName = xmlAtr.getName();
            atrName =
                Ilstring.removeIllegalChars(
                        atrName,
                        false);
            // remove rather than get: a second XML attribute with the same cleaned name finds
            // nothing and is ignored. Names with no catalog property are ignored too.
            ImplementedAttribute toItemProp = toAttrMap
                    .remove(
                            atrName);
            Domain domain = domainMap.get(
                    atrName);

            if (toItemProp != null)
            {
                String xmlVal = xmlAtr.getValue();
                // only update when the value differs from the current one
                if (!xmlVal.equals(toItemProp.getSelectedValue()))
                {
                    // The comparison above uses the raw XML value, so a date is compared before it
                    // is converted to GUI format.
                    if (domain
                            .getdataTypeCode()
                            .equals(DdsDataTypeTP.DT.getCode()))
                        xmlVal =
                            ProductConfigurationServices.getInstance()
                                    ._convertXMLDateToGUIFormat(xmlVal);

                    toItemProp.setSelectedValue(xmlVal);
                    action = ItemActionTP.UP;
                }
            }
        }
        // This overwrites whatever action the product already had, including the AD set by
        // createImplementedProductNode. A newly added child whose request carries attributes
        // therefore ends with UP or NONE. An item with no extra attributes returns early above and
        // keeps its action.
        implProduct.setAction(new ImplementedProductActionRVT(action.getCode()));

        return mappingStatus;
    }

    /**
     * This method is resposible for finding implemented product element using a given <code>AbstractProductItem</code>
     * object.
     *
     * @param absProductItem
     *            abstract product item object
     * @param implProducts
     *            List of implemented product in which the implemented product should be searched
     * @return ImplemetedProduct found, or null if failed or if not found.
     * @throws DataStoreException
     */
    private ImplementedProduct findImplProduct(
            AbstractProductItem absProductItem,
            List<ImplementedProduct> implProducts)
            throws DataStoreException, IllegalValueException
    {
        // Keys are tried in the order APID, service ID, relation ID, caption, tag name. Only the
        // first one present is used, for every candidate.
        String apId = Filter.filterUnknown(absProductItem.getAPID());
        String serviceId = Filter.filterUnknown(absProductItem.getserviceID());

        String relationId = Filter.filterUnknown(absProductItem.getrelationID());
        String caption = Filter.filterUnknown(absProductItem.getcaption());

        ImplementedProduct childByCaption = null;

        // if this is not a dynamic component, look if the XML tag name equals to the catalog product code
        String xmlName = Filter.getName(absProductItem);
        boolean isDynamicComponent = xmlName.compareTo("Component") == 0;

        // implProducts must not be null; an empty list returns null.
        for (Iterator i = implProducts.iterator(); i.hasNext();)
        {
            ImplementedProduct child = (ImplementedProduct) i.next();

            if (apId != null)
            { //find product by assigned product identifier
            	if (apId.equals(APEnitityIDBaseIDVersionAssist.getAPID(child.getAssignedProductID())))
            	{
            		return child;
            	}
            }
            else if(serviceId!=null){//find by service identifier
            	String sid = child.getServiceID();
            	if(sid!=null && sid.equals(serviceId)){
            		return child;
            	}
            } else if (relationId != null)
            { //find product by relationId

                String implRelID = OPCEntityIDBaseAssist
                        .getOPCCatalogID(child.getAvailableProduct()
                                .getCatalogRelation()
                                .getCatalogRelationID());
                if (relationId.equals(implRelID))
                {
                    return child;
                }
            }
            else if (caption != null)
            {
                String implCaption = child
                        .getAvailableProduct()
                        .getCatalogProduct()
                        .getCatalogProductDetails()
                        .getCatalogProductCode();

                // A caption must identify exactly one child; a second match throws 100001 in every
                // session type. The match is returned only after the whole list has been scanned.
                if (caption.equals(implCaption))
                {
                    if (childByCaption != null)
                    {
                        // ambiguous product by caption
                        IlMessage msg = new IlMessage(
                                100001,
                                caption);
                        IlSession.getSession().getMessageStack().push(msg);
                        throw new DataStoreException(XmlMessageInfo.localize(msg));
                    }
                    childByCaption = child;

                }
                if (childByCaption != null && !i.hasNext())
                    return childByCaption;
            }
            else if (!isDynamicComponent && xmlName != null)
            {
                String implName = child
                        .getAvailableProduct()
                        .getCatalogProduct()
                        .getCatalogProductDetails()
                        .getCatalogProductCode();

                if (implName != null && implName.equals(xmlName))
                    return child;

            }
        }
        return null;
    }

    /**
     * This method is resposible for finding an implemented pricing reference using a given <code>PricePlan</code>
     * object.
     *
     * @param pricePlan
     *            price plan object
     * @param implPricings
     *            List of implemented pricing references in which the pricing reference should be searched
     * @return ImplementedPricingReference found, or null if not found.
     */
    private ImplementedPricingReference findImplPricingReference(
            PricePlan pricePlan,
            List<ImplementedPricingReference> implPricings)
    {
        // Keys are tried in the order assigned pricing ID, relation ID, catalog ID, price plan
        // code. Only the first one present is used.
        String apId = Filter.filterUnknown(pricePlan.getapID());

        String relationId = Filter.filterUnknown(pricePlan.getrelationId());
        String cid = Filter.filterUnknown(pricePlan.getcatalogID());

        if (cid == null && pricePlan.getCatalogItem() != null)
        {
            cid = Filter.filterUnknown(pricePlan.getCatalogItem()
                            .getcatalogID());
        }
        String code = Filter.filterUnknown(pricePlan.getpricePlanCode());

        for (ImplementedPricingReference child : implPricings)
        {
            if (apId != null)
            { //find pricePlan by assigned pricing id
                if (apId.equals(APEnitityIDBaseIDVersionAssist.getAPID(child.getAssignedPricingID()))) return child;
            }
            else if (relationId != null)
            { //find pricePlan by relationId
                String implRelID = OPCEntityIDBaseAssist.getOPCRelationID(child.getCatalogPricing()
                                        .getCatalogPricingID());

                if (relationId.equals(implRelID))
                {
                    return child;
                }
            }
            else if (cid != null)
            { //find pricePlan by cid

                String implCid = OPCEntityIDBaseAssist.getOPCCatalogID(child.getCatalogPricing()
                                        .getCatalogPricingID());

                if (cid.equals(implCid))
                {
                    return child;
                }
            }
            else if (code != null)
            {
                // The code is compared with the inner ID string of the catalog pricing ID.
                String implCode = child.getCatalogPricing()
                                        .getCatalogPricingID()
                                        .getCatalogPricingID();

                if (code.equals(implCode))
                {
                    return child;
                }
            }
        }
        return null;
    }

    /*************************************************************************************************
     * This method adds product requests for the offer's product relations that are not present in the request, and
     * sets the quantity of requested products that have none. When catalog defaults are ignored, only mandatory
     * relations are added.
     *
     * @param offerRequest
     * @return successCN, or errorCN if the catalog item is not an offer.
     * @throws DataMapException
     ************************************************************************************************/
    public ErrorCode handleCatalogDefaultForOffer(OfferRequest offerRequest) throws DataMapException
    {
        String salesChannel = IlSession.getSession().getSalesChannel();
        // Here the flag comes from IcsController, whereas updateImplementedProduct asks OmHooks. A
        // missing sales channel means catalog defaults apply.
        boolean toIgnoreCatalogDefaults =
            salesChannel != null
                    ? IcsController.isIgnoreCatalogDefaultsChannel(salesChannel)
                    : false;

        TypedCollection fromProds = offerRequest.getProductRequest();
        CatalogItem item = offerRequest.getCatalogItem();

        ProductOfferDefinition offerDef = Filter.getOfferDefinition(item);

        // A non-offer item is reported as 3057 and returned as errorCN without throwing, in every
        // session type.
        if (offerDef == null)
        {
            // offer request on a non-offer item
            IlMessage msg = new IlMessage(
                    3057,
                    IcsCIHFilter.getIdentfier(item));
            IlSession session = IlSession.getSession();
            session.getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }

        List productRelations = offerDef.getSubRelations();
        TypedList newProductRequests = new TypedList(ProductRequest.class);

        // Iterate over the productRelations...
        for (Iterator iter = productRelations.iterator(); iter.hasNext();)
        {
            boolean productExisits = false;

            Relation productRel = (Relation) iter.next();
            PcCatalogItem pcItem = productRel.getCHILD();

            // Example: a default quantity of 3 gives 3 normally, and 1 when defaults are ignored.
            int quantity = toIgnoreCatalogDefaults ? 1 : productRel.getDefaultQuantityVal();

            // Only product relations are handled; other child item types are skipped.
            if (pcItem.getItemTypeVal().equals(CatalogItemTypeTP.PR))
            // it's a product relation
            {
                for (Iterator fromIter = fromProds.iterator(); fromIter.hasNext();)
                {
                    ProductRequest fromProd = (ProductRequest) fromIter.next();
                    // Requests are matched to the relation by identity of the catalog definition
                    // object.
                    if (Filter.getProductDefinition(fromProd.getCatalogItem()) != pcItem) continue;

                    // the product is in the request without a quantity, so set the quantity
                    if (fromProd.getquantityAsInt() <= 0) fromProd.setquantityAsInt(quantity);

                    productExisits = true;
                    break;
                }

                /*  In case the product doesn't exist in the request */
                boolean isMandatory = (productRel.getIsMandatoryVal() == BooleanValTP.TRUE);
                // A relation already covered by a request is never duplicated. A missing one is
                // added unless defaults are ignored and the relation is optional.
                if (!productExisits && (!toIgnoreCatalogDefaults || isMandatory))
                {
                    ProductRequest productReq = new ProductRequest();
                    productReq.setCatalogItem(IcsCIHFilter.getCatalogItemBasicElement(pcItem));
                    productReq.setquantityAsInt(quantity);
                    newProductRequests.add(productReq);
                }
            }
        } //for
        // New requests are appended only after the loop, because fromProds is iterated inside it.
        fromProds.addAll(newProductRequests); // adding all new products we created
        return ErrorCode.successCN;
    }

    /**
     * Returns the identifier (usually catalog id) used for the given absProductItem object.
     *
     * @param absProductItem
     *            Object to get identifier for
     * @return the identifier (usually catalog id) used for the given absProductItem object.
     */
    private String getIdentifier(AbstractProductItem absProductItem)
    {
        return Filter.getIdentifier(absProductItem);
    }

    /**
     * This method updates the context one time charge information of for an implemented product.
     *
     * @param implProduct
     *            ImplmentedProduct object
     * @param absProduct
     *            AbstractProduct object from which to get data
     * @param isIcsSession
     *            true if this is an ICS session
     * @throws DataStoreException
     */
    public ErrorCode updateContextCharges(
            ImplementedProduct implProduct,
            AbstractProduct absProduct,
            boolean isIcsSession) throws DataStoreException
    {
        TypedCollection chargeInfos = absProduct.getChargeInfo();
        if (chargeInfos == null || chargeInfos.isEmpty()) { return ErrorCode.successCN; }
        // Top-level details with activity one-time charge information are required whenever charge
        // infos are present.
        ImplementedTopLevelProductDetails implTopLevelProd = implProduct
                .getImplementedTopLevelProductDetails();
        ActivityOneTimeChargesInformation contextOCCharge = implTopLevelProd
                .getActivityOneTimeCharges();
        ChargeOverrideInformation overrideInfo = contextOCCharge
                .getActivityOneTimeChargeInformation();
        for (Iterator iter = chargeInfos.iterator(); iter.hasNext();)
        {
            ChargeInfo ci = (ChargeInfo) iter.next();

            if (ci.getassociateItemId() == null) ci.setassociateItemId(ExternalQuotationServices.getInstance().createUID());

            // Only the first context charge info is applied, and the method returns with its
            // result; later ones are ignored.
            if (ExternalQuotationServices.isContextChargeInfo(ci))
                return overrideChargeInfo(ci, overrideInfo, isIcsSession);

        }
        return ErrorCode.successCN;
    }

    /**
     * Returns the identifier used for a given charge info
     *
     * @param ci
     *            Charge info object
     * @return The identifier used for a given charge info
     */
    private String getIdentifier(ChargeInfo ci)
    {
        String cid = Filter.filterUnknown(ci.getcatalogID());
        if (cid != null) { return cid; }
        CatalogItem item = ci.getCatalogItem();
        return item != null ? item.getcatalogID() : null;
    }

    /**
     * Returns the identifier used for a given price plan
     *
     * @param pp
     *            Price plan object
     * @return The identifier used for a given price plan
     */
    private String getIdentifier(PricePlan pp)
    {
    	// Order of precedence: APID, relation ID, plan code, catalog ID, catalog item ID.
    	String apId = Filter.filterUnknown(pp.getapID());
    	if (apId != null) { return apId; }

        String relationId = Filter.filterUnknown(pp.getrelationId());
        if (relationId != null) { return relationId; }

        String caption = Filter.filterUnknown(pp.getpricePlanCode());
        if (caption != null) { return caption; }

        String cid = Filter.filterUnknown(pp.getcatalogID());
        if (cid != null) { return cid; }

        CatalogItem item = pp.getCatalogItem();
        return item != null ? item.getcatalogID() : null;
    }

    /**
     * This method updates the one time charge overrides and price plan charge overrides for an ImplmentedProduct object
     * using the given absProductItem. It will navigate recursively to the whole subtree that starts from implProduct
     * and absProductItem.
     *
     * @param absProductItem
     *            AbstractProductItem from which to get data
     * @param implementedProduct
     *            implmentedProduct to update
     * @param isIcsSession
     *            True if this is an ICS session
     * @throws IllegalValueException
     * @throws DataStoreException
     */
    public ErrorCode updateImplementedCharges(
            AbstractProductItem absProductItem,
            ImplementedProduct implementedProduct,
            boolean isIcsSession) throws DataStoreException, IllegalValueException
    {
        List<ImplementedProduct> tmpChildList = null;
        ErrorCode mappingStatus = ErrorCode.successCN;
        // Direct one-time charges go first, then price plan charges, then the children in request
        // order. A failure in one step does not stop the others.
        mappingStatus = updateChargeInfos(implementedProduct, absProductItem, isIcsSession);
        if (updatePricePlanCharges(implementedProduct, absProductItem, isIcsSession) != ErrorCode.successCN)
        {
            mappingStatus = ErrorCode.errorCN;
        }


        ImplementedProduct[] childProducts = implementedProduct
                .getChildImplementedProducts();
        // tmpChildList stays null when the product has no child array, and findImplProduct
        // iterates it. Components here therefore need the child array to exist.
        if (childProducts != null)
        {
            tmpChildList = new ArrayList<ImplementedProduct>();
            for (int i = 0; i < childProducts.length; i++)
            {
                tmpChildList.add(childProducts[i]);
            }
        }
        // the members of this Tag are all the children of the implProduct
        // node beside the pricing attachment
        TypedCollection components = absProductItem.getExtraElements();
        for (Iterator i = components.iterator(); i.hasNext();)
        {
            Object o = i.next();
            if (o instanceof ProductRef) continue;
            AbstractProductItem comp = (AbstractProductItem) o;
            // find child implemented product
            ImplementedProduct childProduct =
                findImplProduct(comp, tmpChildList);
            // Each component must resolve to a child. The result is passed on as the product to
            // update without a null check.
            if (updateImplementedCharges(comp, childProduct, isIcsSession) != ErrorCode.successCN)
            {
                mappingStatus = ErrorCode.errorCN;

            }
        }
        return mappingStatus;
    }

    /**
     * This method updates the charge Info of price plans for an ImplmentedProduct object using the given
     * absProductItem.
     *
     * @param implementedProduct
     *            ImplementedProduct to update
     * @param absProductItem
     *            AbstractProductItem from which to get data
     * @param isIcsSession
     *            True if this is an ICS session
     * @throws DataStoreException
     */
    private ErrorCode updatePricePlanCharges(ImplementedProduct implementedProduct,
            AbstractProductItem absProductItem,
            boolean isIcsSession) throws DataStoreException
    {
        TypedCollection pricePlans = absProductItem.getPricePlan();
        ErrorCode mappingStatus = ErrorCode.successCN;
        // getPricePlan must not return null. Plans that match no existing pricing are skipped
        // silently.
        if (pricePlans.isEmpty()) { return mappingStatus; }
        List<ImplementedPricingReference> tmpPricingRefList = null;
        ImplementedPricingReference[] childPricingRefs =
            implementedProduct.getImplementedPricings();
        if (childPricingRefs != null)
        {
            tmpPricingRefList = new ArrayList<ImplementedPricingReference>();
            for (int i = 0; i < childPricingRefs.length; i++)
                tmpPricingRefList.add(
                        childPricingRefs[i]);
        }

        ImplementedPricingReference childPricingRef;
        for (Iterator iter = pricePlans.iterator(); iter.hasNext();)
        {
            PricePlan pp = (PricePlan) iter.next();
            // tmpPricingRefList is null when the product has no pricing array, so listed plans
            // then require pricings to exist.
            childPricingRef = findImplPricingReference(pp, tmpPricingRefList);
            if (childPricingRef != null)
            {
                if(overridePricePlanCharges(childPricingRef, pp.getChargeInfo(), isIcsSession) != ErrorCode.successCN) {
                    mappingStatus = ErrorCode.errorCN;
                }
            }
        }
        return mappingStatus;
    }

    // ---------------------------------------------------------------------------------

    public ErrorCode updateImplementedProduct(
    		AbstractProduct absProduct,
    		ImplementedProduct implProduct,
    		boolean isIcsSession)
    		throws
    		DataStoreException,
    		IllegalValueException,
    		CihBaseException
    {

    	UpdateProductIO updateProductIO = new UpdateProductIO(
    			implProduct,
    			absProduct,
    			isIcsSession);

    	return updateImplementedProduct(updateProductIO);


    }

    public ErrorCode updateImplementedProduct(
    		UpdateProductIO updateProductIO
    		) throws DataStoreException, IllegalValueException,
            CihBaseException
    {
        IlSession currSession = IlSession.getSession();
        String salesChannel = currSession.getSalesChannel();
        boolean toIgnoreCatalogDefaults = false;

        ErrorCode mappingStatus = ErrorCode.successCN;

        // A missing sales channel keeps catalog defaults. This overwrites any flag already set on
        // updateProductIO.
        if (salesChannel != null)
        {
            toIgnoreCatalogDefaults =
                OmHooks.getIgnoreCatalogDefaults(salesChannel);
        }
        updateProductIO.setToIgnoreCatalogDefaults(toIgnoreCatalogDefaults);

        Map<String, String> refIds = new HashMap<String, String>();
    	List<ProductRef> refList = new ArrayList<ProductRef>();
        mappingStatus = updateProductRecursively(
        		updateProductIO,
        		refIds,
        		refList);
    	// This runs after the full recursion for the same reason as in the other entry point:
    	// references to later components must already have their new IDs.
    	Filter.replaceIds(refIds,refList);

        return mappingStatus;
    }

    /**
     * This method updates the context charges and the implemented charges of an ImplmentedProduct object using the
     * given absProduct.
     *
     * @param implementedProduct
     *            ImplementedProduct to update
     * @param absProduct
     *            AbstractProduct from which to get data
     * @param isIcsSession
     *            True if this is an ICS session
     * @throws CihBaseException
     * @throws DataStoreException
     * @throws IllegalValueException
     */
    public ErrorCode updateImplemetedProductPricing(
            ImplementedProduct implementedProduct,
            AbstractProduct absProduct, boolean isIcsSession) throws DataStoreException, IllegalValueException, CihBaseException
    {
        ErrorCode mappingStatus = ErrorCode.successCN;

        // A null product means there is nothing to apply, and it counts as success.
        if (absProduct == null)  return mappingStatus;

        // Context charges are applied first, then the product tree; both run even if the first
        // fails.
        if (updateContextCharges(implementedProduct, absProduct, isIcsSession) != ErrorCode.successCN)
        {
            mappingStatus = ErrorCode.errorCN;
        }

        if (updateImplementedCharges(absProduct, implementedProduct, isIcsSession) != ErrorCode.successCN)
        {
            mappingStatus = ErrorCode.errorCN;
        }
        return mappingStatus;
    }

    /**
     * This method returns if the product contains a charge info (price plan / context charge).
     *
     * @param absProductItem
     *            Abstract product
     * @return True if the product contains a charge info (price plan / context charge).
     */
    public boolean productHasChargeInfos(AbstractProductItem absProductItem)
    {
        // Searches the item, its price plans and all descendant components; the first charge info
        // found returns true.
        TypedCollection chargeInfos = absProductItem.getChargeInfo();
        if (!chargeInfos.isEmpty()) return true;
        TypedCollection pps = absProductItem.getPricePlan();
        if (!pps.isEmpty())
        {
            for (Iterator iter = pps.iterator(); iter.hasNext();)
            {
                PricePlan pp = (PricePlan) iter.next();
                chargeInfos = pp.getChargeInfo();
                if (!chargeInfos.isEmpty())
                    return true;
            }
        }
        for (Iterator iter = absProductItem.getExtraElements().iterator(); iter.hasNext();)
        {
            Object o = iter.next();
            if (o instanceof ProductRef)
          	   continue;

            AbstractProductItem comp = (AbstractProductItem) o;
            if (productHasChargeInfos(comp))
                return true;
        }
        return false;
    }

    /**
     * Determines the action to use for a component that has no action. Defaults to update.
     *
     * @param session
     * @param toIgnoreCatalogDefaults
     * @param absProductItem
     * @param implProducts
     * @return the resultant action type.
     */
    protected ItemActionTP.ItemAction determineActionType(
            IlSession session,
            boolean toIgnoreCatalogDefaults,
            AbstractProductItem absProductItem,
            List<ImplementedProduct> implProducts) throws DataStoreException,
            IllegalValueException
    {
        // This is a protected hook. This implementation ignores its arguments and always chooses
        // UP.
        return ItemActionTP.UP;
    }


}
