package mellano.oms.osact.foundation;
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
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApProductBldr;
import mellano.oms.apcore.ApProductBldrHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract displayable that builds or picks the items to associate with the current product. It
 * either provides new offers and products, or picks an existing item. Subclasses supply the
 * selected product, the related services and the catalog relation.
 */
public abstract class DispAssociatedComponent extends Displayable implements BusinessObject, NonTransactional, OnCreate,
        ValidValuesCb {

    /**
     * Provides the products of the selected offer and returns the connected sub-components found
     * or created under them. Failures before the sub-tree step return the empty set and push a
     * message. Failures while building a sub-tree return null, so callers must handle both.
     */
    public ListSet createNewAssociatedItem(ErrorCodeHolder oStatus)
    {
        try
        {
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
            int reqQuantity = selected.getOfferQuantity();
            boolean provideSame = false;
            
            // Set when the selected offer and one of its products match the offer and product
            // being negotiated. In that case a new offer is always provided below instead of
            // reusing one.
            for (ProvideNewProduct product:productDefs) {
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
            // In redo mode, forced products of reused offers are not matched. Only forced products
            // of an offer provided in this call may be matched.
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

            // Both -2147483647 and 0 count as one. reqQuantity is therefore never zero when it is
            // later used as a multiplier and divisor.
            if (reqQuantity == -2147483647 ||
            		reqQuantity == 0) {
            	reqQuantity = 1;
            }
            newOffers = new ProtectableListSet(getAssociateProductService().getProvidedOffers(offerDef));

            // A fresh offer is provided when the service has none for this definition, or when
            // provideSame is set. The flag set at the end of this block lets redo mode match its
            // forced products.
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
            // Key is the root relation ID, value is the outstanding count per ProvideNewProduct.
            // Matching and creation below consume these counts.
            Map<String, Map<ProvideNewProduct, Integer>> productsQuantitiesMap = 
                    createProductsQuantitiesMap(productDefs);
            Iterator offerIterator = newOffers.iterator();
            
			while (offerIterator.hasNext()) {
				ApOffer o = (ApOffer)offerIterator.next();
				products = new ProtectableListSet(o.getForcedProducts());
                
                Iterator productIterator = products.iterator();
                
                while (productIterator.hasNext()) {
                    ApItem p = (ApItem)productIterator.next();
                    
                    for (ProvideNewProduct product : productDefs) {
                        // Definitions are compared by reference. A forced product is taken only if
                        // the service does not already mark it as used.
                        if (p.getProductDefinition() == product
                                .getProductDefinition()
                                && !getAssociateProductService()
                                        .isProductUsed(p)
                                &&  (
                                isNotUseExistingProductInRedoMode
                                  || isProvideNewOfferDone
                                    )) { 
                            
                            String key = product.getRootRelationID();

                            // Only products with an outstanding count are matched. The break makes
                            // each forced product satisfy at most one ProvideNewProduct.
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
            // An empty map means the forced products covered every requested quantity, so nothing
            // needs to be created.
            if (!productsQuantitiesMap.isEmpty()) {
                for (ProvideNewProduct product : productDefs) {
                    // Covers products fully matched above and duplicates already handled, because
                    // removeProduct runs after each pass.
                    if ( getProductQuantity(productsQuantitiesMap, product) < 1) {
                        continue;
                    } 
                    int remainQuantity = getProductQuantity(productsQuantitiesMap, product);
                    int minQuantity = product.getRootRelation().getMinimumQuantityVal() 
                            * reqQuantity;
                    // Nothing was matched for this product. Raise the count to the relation
                    // minimum times reqQuantity. Example: quantity 1, reqQuantity 2, minimum 3
                    // gives 2, raised to 6. The builder still gets the map count; remainQuantity
                    // only decides whether to build and how many items each offer takes.
                    if (product.getProductQuantity() * reqQuantity == remainQuantity) {
                        remainQuantity = minQuantity > remainQuantity ? minQuantity : remainQuantity;
                    }
                    if (remainQuantity > 0) {
                        // Index of the first item created in this pass. The attach loops below
                        // then touch only new items, never forced products matched earlier.
                        i = allMainItems.size();
                        int quantity = getProductQuantity(productsQuantitiesMap, product);
                        Relation relation = product.getRootRelation();
                        
                        ApProductBldrHolder apBuilderH = new ApProductBldrHolder(apBuilder);
                        // The sub-tree is not built by the builder. It is built per item further
                        // down, after the order-action context, provisioning date and address are
                        // set.
                        oStatus.value = ApManager.prepareAPBuilder(orderAction, oaType,
                        		product.getProductDefinition(), true, apBuilderH);
                        apBuilder =  apBuilderH.value;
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
                        // With several offers, each offer takes remainQuantity / reqQuantity
                        // consecutive new items. Example: remainQuantity 4, reqQuantity 2 and two
                        // offers give items i..i+1 to the first offer and i+2..i+3 to the second.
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
                                        // Only this failure also ends the session transaction with
                                        // false before returning.
                                        IlSession.endTransaction(false);
                                        return EpiCollections.EMPTY_LISTSET;
                                    }
                                    i++;
                                }
                            }
                        } else {
                            // With exactly one offer, every item created in this pass is attached
                            // to it.
                            while (i < allMainItems.size()){
                                oStatus.value = ((ApOffer)newOffers
                                        .get(0)).addProduct((ApItem)allMainItems
                                        .get(i), relation);
                                i++;
                            }
                        }
                    }
                    // Drops the product's entry whatever count is left, so a repeated
                    // ProvideNewProduct in productDefs is skipped on later passes.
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
            
            // Registers the main items with the same service whose isProductUsed check filters
            // forced products above.
            getAssociateProductService().addUsedProduct(allMainItems);

            child = (PcComponentDefinition)getCATALOG_RELATION().getCHILDVal();
            
            Iterator iter = allMainItems.iterator();
            
            while (iter.hasNext()) {
                ApItem newProduct = (ApItem)iter.next();
                OmOrderAction productOrderAction = newProduct.getOrderActionVal();
                // The sub-tree and address calls below run in the product's own order-action
                // context.
                newProduct.setOrderActionContext(productOrderAction);
                OmOrder order = productOrderAction.getOrderVal(true);

                if (order == null) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(
                            258, new TypedList(String.class),
                            null, null, null, null, 0);
                    oStatus.value = ErrorCode.errorCN;
                    return EpiCollections.EMPTY_LISTSET;
                }
                // Retroactive orders take the provisioning date of the negotiated product.
                if (order.getOrderModeVal() == OmOrder.retroActiveModeCN) {
                    newProduct.setProvisioningDateVal(getPRODUCT().getProvisioningDateVal());
                }
                
                if (copyAddressIsAllowed()) {
                    newProduct.copyAddress(getPARENT_COMPONENT());
                }

                // Every main item was mapped when it was matched or created, so the lookup finds
                // its connect relations.
                ProvideNewProduct product = mainItem2provideNewProduct.get(newProduct);
                ErrorCode status = newProduct.createItemSubTree(newProduct.getPCRelation(),
                								newProduct.getPreviousRelationVal(),
                								null);

                if (status != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(258));
                    return null;
                }
                
                // Optional sub-tree types built under each new product.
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
                
                components = new ProtectableListSet(newProduct.getAllSubordinateInstances(
                        child, AssociationTypeTP.CN, APStatusTP.AC));
                
                // Working copy of the connect relation IDs. Each one already present as an active
                // component is removed once. The rest get a new sub-item created below.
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
     * Groups requested quantities by root relation ID. Equal ProvideNewProduct entries add up.
     * Example: two equal entries with quantities 2 and 3 under root relation R give {R: {p: 5}}.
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
     * Takes one from the product's count. At zero the entry is removed, and the root relation key
     * is removed once it holds no entries. An empty outer map therefore means nothing is
     * outstanding. Callers only call this after checking that the key and product are present.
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
     * Outstanding count for the product, or 0 when its root relation or the product has no entry.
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
     * Removes the product's entry regardless of its remaining count. It also removes the root
     * relation key once that key has no entries left.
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
     * Returns the selected existing item, stepped back to its earliest version that is ordered and
     * active. Returns null with errorCN when nothing is selected, when the selection has no item,
     * or on an exception.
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
            // Delivery mode follows plain previous versions. Otherwise previous versions with
            // proposals are followed.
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
                matchItem = tempItem;
                if (doGetProposals) {
                    tempItem = (ApItem)tempItem.getPreviousVersionWithProposals();
                }
                else {
                    tempItem = (ApItem)tempItem.getPreviousVersion();
                }
            }

            // If the selected item itself fails the loop test, it is returned unchanged.
            if (matchItem != null) {
                item = matchItem;
            }
            itemContext = ApContext.getContext(item);

            // Gives the item its own order-action context when it has none.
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
     * Walks the relation path from the product's component to iChild. At each step it reuses the
     * first active instance, or else creates a new subordinate. Returns the last item, or null
     * after pushing a message when no path exists or creation fails.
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

            // relationsPath is refilled from the holder, which getRelationsPath fills.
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

                // When several active instances exist, only the first one is followed.
                if (!assocs.isEmpty())
                {
                    currentItem = ((ApVersion)assocs.get(0))
                            .getSubordinateItem();

                }
                else
                {
                    // The status starts as null and is set by createNewSubordinate.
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
     * Same walk as the component overload, with the path taken from the target relation and the
     * product's root relation.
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

}
