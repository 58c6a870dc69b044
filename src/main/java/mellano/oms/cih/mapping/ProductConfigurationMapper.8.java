package mellano.oms.cih.mapping;
import mellano.epi.mapping.DataMapper;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.om.ActionGroups;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.services.ExternalQuotationServices;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.Deposit;
import mellano.oms.omsinterface.DisplayView;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.omsinterface.PropertyDefinitionDisplayView;
import mellano.oms.osact.foundation.SelectOffersAndProducts;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcExpressionHolder;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import com.mellano.cih.services.invoicing.lib.QuoteCustomerOffer;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit;
import com.mellano.cih.services.orderingactivities.lib.ChargeOverrideInformation;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOneTimeCharge;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.OrderingAttributeDisplayInformation;
import com.mellano.cih.services.orderingactivities.lib.OrderingProductDisplayInformation;
import com.mellano.cih.services.orderingactivities.lib.TotalDepositAmount;
import com.mellano.cih.services.orderingactivities.lib.TotalPrices;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeCharge;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductConfigurationMapper {

    /*
     * Validate that quantity of products does not exceed maximum allowed quantity nor less than minimum allowed
     * quantity. returns true if validation passes otherwise false.
     */
    protected boolean validateProductsQuantityInRange(Map<Relation, Integer> productToQuantityHashMap) {
        boolean result = true;
        for (Map.Entry<Relation, Integer> entry : productToQuantityHashMap.entrySet()) {
            Relation relation = entry.getKey();
            int minQuantity = relation.getMinimumQuantityVal();
            int maxQuantity = relation.getMaximumQuantityVal();
            int quantity = entry.getValue().intValue();

            // Bounds are inclusive: with min 1 and max 3, quantities 0 and 4 fail and 1 to 3 pass.
            // The loop keeps going after a failure so that a message is pushed for every
            // out-of-range product.
            if (quantity > maxQuantity || quantity < minQuantity) {
                String prodName = relation.getCHILDVal().getNameForGUIVal();
                // ICS sessions use message 3062 with Integer bounds; other sessions use 1000029
                // with String bounds.
                if (IlSession.getSession().isIcsSession()) {
                    IlMessage msg = new IlMessage(3062, prodName, new Integer(minQuantity),
                            new Integer(maxQuantity));
                    IlSession.getSession().getMessageStack().push(msg);
                    result = false;
                } else {
                    IlMessage msg = new IlMessage(1000029, prodName, String.valueOf(minQuantity),
                            String.valueOf(maxQuantity));
                    IlSession.getSession().getMessageStack().push(msg);
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * return the negotiated offer referenced by apOfferId from the input activity or null if apOfferId is null or does
     * not exist in activity.
     */
    protected NegotiatedOffer getNegotiatedOfferByApID(String apOfferId, SelectOffersAndProducts activity) {
        if (apOfferId == null) {
            return null;
        }

        Collection lstNegotiatedOffers = activity.getNegotiatedOffers();
        for (Iterator iterNegoOffer = lstNegotiatedOffers.iterator(); iterNegoOffer.hasNext();) {
            NegotiatedOffer negOffer = (NegotiatedOffer) iterNegoOffer.next();
            // Returns the first match in the activity's iteration order if several offers share
            // the ID.
            if (negOffer.getOfferApID() != null && apOfferId.equals(negOffer.getOfferApID())) {
                return negOffer;
            }
        }
        return null;
    }

    /**
     * @return true if offer is eligible for the user and customer combination
     */
    public boolean validateOfferEligibility(ProductOfferDefinition pcOffer, String customerId) {
        // Eligibility is checked for the user resolved by OmHooks combined with the given
        // customer.
        String userId = OmHooks.getRelevantUserId();

        PcExpressionHolder expressionHolder = new PcExpressionHolder();
        Map severityMap = new HashMap();
        DisplayOfferTP.DisplayOffer dispOffer = pcOffer.checkEligibilityForUserAndCustomerByType(customerId, userId,
                expressionHolder, severityMap, true);

        // Only the EA and DA results count as eligible; every other display result is rejected.
        return (dispOffer == DisplayOfferTP.EA || dispOffer == DisplayOfferTP.DA);
    }

    /**
     * @return true if the offer can be sold at the current date or if the order mode of the activity's order is RA
     */
    protected boolean validateOfferSellability(ProductOfferDefinition pcOffer, SelectOffersAndProducts activity) {
        // Resolves the order through the activity's order action, which must be set.
        return validateOfferSellability(pcOffer, activity.getorderActionRef().getorder());
    }

    public boolean validateOfferSellability(ProductOfferDefinition pcOffer, OmOrder order) {
        // An order in RA mode passes even when the offer is not salable at the current date.
        return (pcOffer.isSalableOrHasValidTimeLimitedRules(DateTime.getDate()))
                || order.getOrderModeVal() == DynOrderModeTP.RA;
    }

    /**
     * Copies display info from available products onto the main implemented product and its
     * implemented children. Child display info is stored in the same index order as the available
     * children.
     */
    private void setImplementedDisplayInfo4Main(ImplementedProduct mainImplProd) {
        // Main products
        AvailableProduct availProd = mainImplProd.getAvailableProduct();
        mainImplProd.setProductDisplayInformation(availProd.getProductDisplayInformation());

        // Children
        AvailableProduct[] childAvailArr = availProd.getChildAvailableProducts();
        OrderingProductDisplayInformation[] childDisplayInfoArr = new OrderingProductDisplayInformation[childAvailArr.length];
        for (int i = 0; i < childAvailArr.length; i++) {
            AvailableProduct childAvail = childAvailArr[i];
            childDisplayInfoArr[i] = childAvail.getProductDisplayInformation();
        }
        mainImplProd.setChildProductsDisplayInformation(childDisplayInfoArr);

        // Child implemented products
        ImplementedProduct[] childImplProdArr = mainImplProd.getChildImplementedProducts();
        for (int i = 0; i < childImplProdArr.length; i++) {
            ImplementedProduct childImpl = childImplProdArr[i];
            // Every child implemented product must carry an available product.
            childImpl.setProductDisplayInformation(childImpl.getAvailableProduct().getProductDisplayInformation());
        }
    }

    /**
     * Returns display info keyed by relation ID for repository child components only. A value is
     * never null there: a child without an available product counts as changed, so full info is
     * built for it.
     */
    protected HashMap<String, OrderingProductDisplayInformation> getProductDisplayInfo4Children(Component parentCmp,
            AvailableProduct parentAvail) {
        HashMap<String, OrderingProductDisplayInformation> displayInfoMap = new HashMap<String, OrderingProductDisplayInformation>();

        HashMap<String, AvailableProduct> availMap = new HashMap<String, AvailableProduct>();

        // Available children are keyed by available product ID and looked up below by the
        // component's relation ID, so the two IDs must match for a child to reuse its available
        // display info.
        int childAvailableProductsLength = parentAvail.getChildAvailableProducts().length;
        for (int i = 0; i < childAvailableProductsLength; i++) {
            AvailableProduct childAvail = parentAvail.getChildAvailableProducts()[i];
            availMap.put(childAvail.getAvailableProductID(), childAvail);
        }

        for (Iterator it = parentCmp.getComponent().iterator(); it.hasNext();) {
            Component childCmp = (Component) it.next();
            if (ProductConfigurationServices.isRepositoryComponent(childCmp)) {
                AvailableProduct childAvail = (AvailableProduct) availMap.get(childCmp.getrelationID());
                OrderingProductDisplayInformation availableChildDisplayInfo = childAvail != null ? childAvail
                        .getProductDisplayInformation() : null;
                OrderingProductDisplayInformation childDisplayInfo = getIfChangedProductDisplayInfo4Implemented(
                        childCmp, availableChildDisplayInfo);
                if (childDisplayInfo == null) {
                    childDisplayInfo = availableChildDisplayInfo;
                }
                displayInfoMap.put(childCmp.getrelationID(), childDisplayInfo);
            }
        }
        return displayInfoMap;
    }

    protected OrderingProductDisplayInformation getIfChangedProductDisplayInfo4Implemented(Component component,
            OrderingProductDisplayInformation availableDisplayInfo) {
        OrderingProductDisplayInformation displayInfo = null;

        OrderingAttributeDisplayInformation[] availableAttrDisplayInfoArr = (availableDisplayInfo != null ? availableDisplayInfo
                .getAttributesDisplayInformation() : null);
        OrderingAttributeDisplayInformation[] attributeDisplayInfoArr = getIfChangedAttributeDisplayInfoArr4Implemented(
                component.getItemProperty(), availableAttrDisplayInfoArr);

        // A non-null array means at least one attribute differs from its available display info.
        if (attributeDisplayInfoArr != null) {
            displayInfo = new OrderingProductDisplayInformation();
            displayInfo.setAttributesDisplayInformation(attributeDisplayInfoArr);
        }

        DisplayView displayView = component.getCatalogItem().getDisplayView();

        // Product-level info is built when the product's own view changed or any attribute
        // changed. If only the product view changed, the available attribute array is carried over
        // as is, which may be null.
        if (isDisplayViewChangedByRules(component, availableDisplayInfo) || displayInfo != null) {

            if (displayInfo == null) {
                displayInfo = new OrderingProductDisplayInformation();
                displayInfo.setAttributesDisplayInformation(availableAttrDisplayInfoArr);
            }

            // Maps the catalog display view onto the info, then sets mandatory and ID from the
            // relation, so those two values override anything the mapping wrote.
            DataMapper.map(IlSession.getSession(), displayView, displayInfo);
            displayInfo.setMandatory(component.getRelationDefinition().getisMandatoryAsBoolean());
            displayInfo.setAvailableProductID(component.getrelationID());
        }

        return displayInfo;
    }

    private OrderingAttributeDisplayInformation[] getIfChangedAttributeDisplayInfoArr4Implemented(
            Collection itemPropertyList, OrderingAttributeDisplayInformation[] availableDisplayInfoArr) {
        HashMap<String, OrderingAttributeDisplayInformation> availeDisplayInfoMap = new HashMap<String, OrderingAttributeDisplayInformation>();
        if (availableDisplayInfoArr != null) {
            for (int i = 0; i < availableDisplayInfoArr.length; i++) {
                OrderingAttributeDisplayInformation availAttrDI = availableDisplayInfoArr[i];
                availeDisplayInfoMap.put(availAttrDI.getCatalogAttributeID(), availAttrDI);
            }
        }

        HashMap<String, OrderingAttributeDisplayInformation> updatedDisplayInfos = new HashMap<String, OrderingAttributeDisplayInformation>();
        for (Iterator it = itemPropertyList.iterator(); it.hasNext();) {
            ItemProperty itemProperty = (ItemProperty) it.next();
            OrderingAttributeDisplayInformation availAttrDI = (OrderingAttributeDisplayInformation) availeDisplayInfoMap
                    .get(itemProperty.getpropertyID());
            OrderingAttributeDisplayInformation displayInfo = getIfChangedAttributeDisplayInfo4Implemented(
                    itemProperty.getPropertyDefinition(), availAttrDI);
            if (displayInfo != null) {
                updatedDisplayInfos.put(itemProperty.getpropertyID(), displayInfo);
            }
        }

        // Null signals that no attribute changed, so callers keep the available attributes.
        if (!updatedDisplayInfos.isEmpty()) {
            List<OrderingAttributeDisplayInformation> attributeDisplayInfoArr4ImplementedList = new ArrayList<OrderingAttributeDisplayInformation>();
            if (availableDisplayInfoArr != null) {
                // The merged list keeps the available order, with changed entries replacing theirs
                // by catalog attribute ID. Invisible entries are dropped unless
                // doRetrieveInvisible() returns true.
                for (int i = 0; i < availableDisplayInfoArr.length; i++) {
                    OrderingAttributeDisplayInformation availDisplayInfo = availableDisplayInfoArr[i];
                    OrderingAttributeDisplayInformation implDisplayInfo = (OrderingAttributeDisplayInformation) updatedDisplayInfos
                            .remove(availDisplayInfo.getCatalogAttributeID());
                    if (implDisplayInfo == null) {
                        implDisplayInfo = availDisplayInfo;
                    }
                    if (implDisplayInfo.isVisible() || doRetrieveInvisible()) {
                        attributeDisplayInfoArr4ImplementedList.add(implDisplayInfo);
                    }
                }
            }

            // These entries are added regardless of visibility, in HashMap order.
            for (Iterator it = updatedDisplayInfos.values().iterator(); it.hasNext();) {
                OrderingAttributeDisplayInformation implDisplayInfo = (OrderingAttributeDisplayInformation) it.next();
                attributeDisplayInfoArr4ImplementedList.add(implDisplayInfo);
            }

            OrderingAttributeDisplayInformation[] attributeDisplayInfoArr4ImplementedArr = (OrderingAttributeDisplayInformation[]) attributeDisplayInfoArr4ImplementedList
                    .toArray(new OrderingAttributeDisplayInformation[attributeDisplayInfoArr4ImplementedList.size()]);
            return attributeDisplayInfoArr4ImplementedArr;
        } else {
            return null;
        }

    }

    private OrderingAttributeDisplayInformation getIfChangedAttributeDisplayInfo4Implemented(
            PropertyDefinition propertyDefinition, OrderingAttributeDisplayInformation availAttrDI) {
        PropertyDefinitionDisplayView displayView = propertyDefinition.getPropertyDefinitionDisplayView();
        if (isDisplayViewChangedByRules(displayView, availAttrDI)) {
            OrderingAttributeDisplayInformation displayInfo = new OrderingAttributeDisplayInformation();
            // Full display info is built from the rule-updated view whenever mandatory, enabled or
            // visible differs from the available info.
            DataMapper.map(IlSession.getSession(), displayView, displayInfo);
            displayInfo.setCatalogAttributeID(propertyDefinition.getpropertyID());
            return displayInfo;
        } else {
            return null;
        }
    }

    protected boolean isDisplayViewChangedByRules(Component component, OrderingProductDisplayInformation availProdDI) {
        // Missing available info counts as a change, so a full display info is always built in
        // that case.
        if (availProdDI == null) {
            return true;
        }
        DisplayView displayView = component.getCatalogItem().getDisplayView();
        // Only the exact string "True" counts as true; any other value, including null or "true",
        // compares as false.
        return (component.getRelationDefinition().getisMandatoryAsBoolean() != availProdDI.isMandatory()
                || "True".equals(displayView.getenabled()) != availProdDI.isEnabled() || "True".equals(displayView
                .getvisible()) != availProdDI.isVisible());
    }

    protected boolean isDisplayViewChangedByRules(PropertyDefinitionDisplayView displayView,
            OrderingAttributeDisplayInformation availAttrDI) {
        // Missing available info counts as a change, so the attribute always gets its own display
        // info.
        if (availAttrDI == null) {
            return true;
        } else {
            return ("True".equals(displayView.getmandatory()) != availAttrDI.isMandatory()
                    || "True".equals(displayView.getenabled()) != availAttrDI.isEnabled() || "True".equals(displayView
                    .getvisible()) != availAttrDI.isVisible());
        }
    }

	protected ImplementedOneTimeCharge[] createImplementedOneTimeCharges(Component component) {
        ImplementedOneTimeCharge[] oneTimeCharges = null;
        // Null when the component has no charge info. Otherwise mapChargeInfos never returns null,
        // so the result is an array, empty when every charge is a context charge.
        if (component.getChargeInfo() != null) {
            Map<String, List<ChargeInfo>> chargeInfoMap = mapChargeInfos(component.getChargeInfo());
            List<ImplementedOneTimeCharge> lstCharges = createImplementedOneTimeCharges(chargeInfoMap);
            if (lstCharges != null) {
                oneTimeCharges = (ImplementedOneTimeCharge[]) lstCharges
                        .toArray(new ImplementedOneTimeCharge[lstCharges.size()]);
            }
        }
        return oneTimeCharges;
    }

    protected CalculatedDeposit[] createImplementedDeposits(RuleTreeNode treeNode,
            TotalDepositAmount totalDepositAmount) {
        Collection componentDeposits = treeNode.getProductNode().getDeposit();
        List<CalculatedDeposit> lstCalculatedDeposit = new ArrayList<CalculatedDeposit>();
        // Totals are reset and rewritten only when the node has deposits; with none,
        // totalDepositAmount keeps whatever values it already had.
        if (componentDeposits != null && componentDeposits.size() > 0) {
            boolean isOverrideAllowed = isOverrideAllowedOnComponentDeposits(treeNode);
            Iterator itrDe;
            Deposit componentDeposit;
            ChargeInfo ci;
            double calcActual;
            double calcOriginal;
            totalDepositAmount.setActualTotalAmount(0);
            totalDepositAmount.setOriginalTotalAmount(0);
            calcActual = 0;
            calcOriginal = 0;
            for (itrDe = componentDeposits.iterator(); itrDe.hasNext();) {
                componentDeposit = (Deposit) itrDe.next();
                // Deposits being removed contribute neither an entry nor an amount.
                if (ActionGroups.isActionMatch(componentDeposit.getaction(), ItemActionTP.RM)) {
                    continue;
                }
                ci = componentDeposit.getChargeInfo();
                // Only deposits with a positive original price are listed and totalled, e.g.
                // originals of 50, 0 and 20 give an original total of 70 from two entries.
                if (ci != null && ci.getoriginalPriceAsDouble() > 0) {
                    CalculatedDeposit calculatedDeposit = new CalculatedDeposit();
                    calculatedDeposit.setName(componentDeposit.getCatalogItem().getname());
                    calculatedDeposit.setDescription(componentDeposit.getCatalogItem().getdescription());
                    calculatedDeposit.setID(componentDeposit.getbillingID());
                    calculatedDeposit.setOriginalAmount(ci.getoriginalPriceAsDouble());
                    ChargeOverrideInformation overrideInformation = createChargeOverrideInformation(ci);
                    calculatedDeposit.setOverrideInformation(overrideInformation);
                    calculatedDeposit.setOverrideAllowed(isOverrideAllowed);
                    lstCalculatedDeposit.add(calculatedDeposit);
                    calcActual += ci.getactualPriceAsDouble();
                    calcOriginal += ci.getoriginalPriceAsDouble();
                }
            }
            totalDepositAmount.setActualTotalAmount(calcActual);
            totalDepositAmount.setOriginalTotalAmount(calcOriginal);

        }
        CalculatedDeposit[] deposits = (CalculatedDeposit[]) lstCalculatedDeposit
                .toArray(new CalculatedDeposit[lstCalculatedDeposit.size()]);
        return deposits;
    }

    protected boolean isOverrideAllowedOnComponentDeposits(RuleTreeNode treeNode) {
        ApItem item = treeNode.getItemVal();
        OmOrderAction oa = (OmOrderAction) treeNode.getRefParentsMap().get("omOA");

        // && binds tighter than ||, so this is true when there is no item. Otherwise it needs both
        // an "omOA" order action and a deposit-quote relevance for it.
        return item == null || oa != null && item.getService_Indicators().isRelevantForDepositQuote(oa);
    }

    /**
     * Builds one ImplementedOneTimeCharge per catalog ID group; the output order follows the
     * HashMap's value order, which is unspecified. A null map gives null, an empty map an empty
     * list.
     */
    protected List<ImplementedOneTimeCharge> createImplementedOneTimeCharges(Map<String, List<ChargeInfo>> chargeInfoMap) {
        if (chargeInfoMap != null) {

            Collection<List<ChargeInfo>> chargeInfoListCollection = chargeInfoMap.values();

            List<ImplementedOneTimeCharge> lstImplOneTimeCharges = new ArrayList<ImplementedOneTimeCharge>();
            for (List<ChargeInfo> lstChargeInfos : chargeInfoListCollection) {
                ImplementedOneTimeCharge implOneTimeCharge = new ImplementedOneTimeCharge();
                // Never empty: mapChargeInfos creates a group only when adding a charge to it, so
                // every list has at least one element.
                ChargeInfo firstChargeInfo = lstChargeInfos.get(0);

                QuoteCustomerOffer quoteCustomerOffer = new QuoteCustomerOffer();
                TotalPrices totalPrices = getTotalPricesOfChargeList(lstChargeInfos, quoteCustomerOffer);
                OrderingCatalogOneTimeCharge catalogCharge = createOrderingCatalogOneTimeCharge(firstChargeInfo
                        .getCatalogItem());

                // Catalog charge, override information and name come from the first charge of the
                // group only, while the totals cover the whole group.
                ChargeOverrideInformation overrideInformation = createChargeOverrideInformation(firstChargeInfo);

                implOneTimeCharge.setCharges(quoteCustomerOffer.getOneTimeChargeList());
                // calculated total charges (getTotalOC - selling price, getOriginalTotalOC - original price)
                implOneTimeCharge.setTotalCharges(totalPrices.getTotalOC());
                implOneTimeCharge.setOriginalTotalCharges(totalPrices.getOriginalTotalOC());
                
                implOneTimeCharge.setCatalogOneTimeCharge(catalogCharge);
                implOneTimeCharge.setOneTimeChargesOverrideInformation(overrideInformation);
                implOneTimeCharge.setName(catalogCharge.getCatalogOneTimeChargeDetails().getName());

                lstImplOneTimeCharges.add(implOneTimeCharge);

            }
            return lstImplOneTimeCharges;
        } else {
            return null;
        }
    }

    /**
     * Groups charges by catalog ID, skipping context charges. Charges with a null catalog ID share
     * one group under the null key.
     */
    protected Map<String, List<ChargeInfo>> mapChargeInfos(Collection chargeInfos) {
        Map<String, List<ChargeInfo>> chargeInfoMap = new HashMap<String, List<ChargeInfo>>();
        Iterator itrCI = chargeInfos.iterator();

        while (itrCI.hasNext()) {
            ChargeInfo chargeInfo = (ChargeInfo) itrCI.next();
            if (!ExternalQuotationServices.isContextChargeInfo(chargeInfo)) {
                String key = chargeInfo.getcatalogID();
                List<ChargeInfo> lstChargeInfos = (List<ChargeInfo>) chargeInfoMap.get(key);
                if (lstChargeInfos == null) {
                    lstChargeInfos = new ArrayList<ChargeInfo>();
                }
                lstChargeInfos.add(chargeInfo);
                chargeInfoMap.put(key, lstChargeInfos);
            }
        }
        return chargeInfoMap;
    }


}
