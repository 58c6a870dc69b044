package mellano.oms.customerview;

import mellano.oms.apcore.OaStateTransition;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.npc.CalculateCandidatesForReplace;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.QuickAction;
import mellano.oms.pc.QuickActionDisplayAreaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetQuickActionsForProducts extends GetQuickActionsBase {
    private static final String QUICK_ACTION_DISPLAY_AREA_COND = " AND QUICK_ACTION_DISPLAY_AREA in (%s, %s, %s)";
    /**
     * The parenthesis is left open on purpose; addQueryFilters appends ", %s" for each further
     * catalog ID and then closes it.
     */
    private static final String PRODUCT_CIDS_COND = " AND AFFECTED_PRODUCT in (%s";

    // delimiter between the entries of a quick action display path
    private static final String argsListDelimiter = ";";

    // these constants used for transient Product action
    protected static final String changePlanAction = "CHANGE_PLAN";
    protected static final String upgradeDeviceAction = "UPGRADE_DEVICE";
    protected static final String replaceOfferPermissionGroup = "ReplaceOffer";

    // Input ProductViews
    protected List<ProductAndComponentsView> products;

    public void setProducts(List<ProductAndComponentsView> products) {
        this.products = products;
    }

    @Override
    protected ErrorCode executeImpl() {
        // validate input products
        if (products == null || products.isEmpty())
            return null;

        List<QuickAction> quickActionsList = retrieveQuickActions();

        filterAndPopulateQA(quickActionsList);

        return ErrorCode.successCN;
    }

    /**
     * This method filters the quick actions which match the given product
     * itemviews and adds them to the product, component or attribute views.
     * 
     * @param quickActionsList
     */
    protected void filterAndPopulateQA(List<QuickAction> quickActionsList) {
        List<QuickAction> filteredQAList = filterQuickActionsByBasicConditions(quickActionsList);

        QuickActionActivityExecuter activityExecuter = QuickActionActivityExecuter
                .getInstance();

        // Groups the quick actions by affected product catalog ID. Products with the same catalog
        // ID share one list.
        Map<String, List<QuickAction>> quickActionByProductID = new HashMap<String, List<QuickAction>>();

        for (QuickAction quickAction : filteredQAList) {
            String productID = quickAction.getAffectedProduct();
            List<QuickAction> QAList = quickActionByProductID.get(productID);
            if (QAList == null) {
                QAList = new ArrayList<QuickAction>();
                quickActionByProductID.put(productID, QAList);
            }
            QAList.add(quickAction);
        }

        for (ProductAndComponentsView pv : products) {
            String catalogID = pv.getProduct().getCatalogID();

            Set<String> validActionsSet = new HashSet<String>();
            // Only quick actions whose order action type is allowed in the product's current
            // status are considered further.
            APStatusTP.APStatus status = pv.getProduct().getItemStatus();
            List validActions = OaStateTransition.getAvailableActionsStatic(
                    status);
            Iterator validActionsItr = validActions.iterator();
            while (validActionsItr.hasNext()) {
                ActionTypeTP.ActionType action = (ActionTypeTP.ActionType) validActionsItr.next();
                validActionsSet.add(action.getCode());
            }

            Map<String, ComponentView> componentMap = pv
                    .getComponentsByApID();

            // Runs before the check for quick actions, so products with no matching quick actions
            // still get their transient actions.
            populateTransientProductActions(pv, validActionsSet);

            List<QuickAction> QAforProduct = quickActionByProductID
                    .get(catalogID);

            if (QAforProduct == null) {
                continue;
            }

            // iterate over actions for this product
            for (QuickAction QA : QAforProduct) {
                // check for valid OA Types and proceed if relevant
                if (!isQuickActionValidForOAType(QA, validActionsSet))
                    continue;
                // filter QA by conditions. Evaluate "Product" char condition
                // section.
                Map<String, List<String>> condMap = QA.getConditions();

                if (condMap != null && !condMap.isEmpty()) {

                    // fetch char map for product item
                    Map<String, String> productCharMap = getProductCharMap(
                            pv);

                    if (!isQuickActionValidByConditions(productCharMap,
                            QA.getConditions())) {
                        continue;
                    }

                }

                // figure out display path for this QA and to which product/comp
                // it needs to go

                QuickActionDisplayAreaType displayArea = QA
                        .getQuickActionDisplayArea();

                // One input per quick action and product. In the component and attribute branches
                // its apID, and its attribute name, are overwritten on each pass.
                QuickActivityValidationInput input = (QuickActivityValidationInput) Factory
                        .CreateAnon(QuickActivityValidationInput.class);
                input.setProductView(pv);
                input.setQuickAction(QA);

                if (displayArea.getValue()
                        .equals(QuickActionDisplayAreaType.PR_AREA.getValue())) {
                    // for PR area, there is no need for current cID, or apID.
                    if (!activityExecuter.isQuickActionValid(QA, input))
                        continue;
                    // Product-area actions attach to the product itself, so no component path is
                    // resolved.
                    pv.getProduct().addQuickAction(QA);
                } else if (displayArea.getValue()
                        .equals(QuickActionDisplayAreaType.CO_AREA.getValue())) {
                    // The display path lists catalog IDs from the top ancestor down to the target
                    // component. For example, "P1;C1;C2" selects C2 components whose dominant
                    // parent is C1 and whose grandparent is P1.
                    String[] compPathCids = QA.getDisplayPath().split(
                            argsListDelimiter);

                    List<ComponentView> requiredComps = getComponentViewByPath(
                            componentMap, compPathCids);

                    if (requiredComps == null || requiredComps.isEmpty()) {
                        continue;
                    }

                    for (ComponentView component : requiredComps) {

                        // pass the quick action to the checker with the
                        // component apID.

                        input.setApID(component.getApID());
                        if (!activityExecuter.isQuickActionValid(QA, input))
                            continue;

                        component.addQuickAction(QA);
                    }
                } else if (displayArea.getValue()
                        .equals(QuickActionDisplayAreaType.ATTR_AREA.getValue())) {
                    String[] attrPathCids = QA.getDisplayPath().split(
                            argsListDelimiter);
                    List<ComponentView> requiredComps;

                    // The last entry is the property ID. "P1;C1;PROP" resolves components by
                    // "P1;C1". A path of one or two entries, such as "P1;PROP", uses the main
                    // product's component, looked up by the product apID.
                    if (attrPathCids.length > 2) {
                        // if length is more than 2, we just need to cut the
                        // prop id from the array and take the rest
                        String[] compPathCids = new String[attrPathCids.length
                                - 1];
                        System.arraycopy(attrPathCids, 0, compPathCids, 0,
                                attrPathCids.length - 1);

                        requiredComps = getComponentViewByPath(componentMap,
                                compPathCids);

                    } else {
                        String productApID = pv.getProduct().getApID();
                        ComponentView mainComp = componentMap.get(productApID);
                        requiredComps = new ArrayList();
                        requiredComps.add(mainComp);
                    }
                    if (requiredComps == null || requiredComps.isEmpty()) {
                        continue;
                    }

                    // the last entry of the path is the property id
                    String propID = attrPathCids[attrPathCids.length - 1];

                    for (ComponentView component : requiredComps) {
                        input.setApID(component.getApID());
                        // Also stores the attribute name on the input, so it must run before
                        // isQuickActionValid reads the input.
                        AttributeView requiredAttr = getAttributeViewByID(
                                component, propID, input);
                        if (requiredAttr != null) {
                            // pass the quick action to the checker with the
                            // component apID.
                            if (activityExecuter.isQuickActionValid(QA, input)) {
                                requiredAttr.addQuickAction(QA);
                            }
                        }
                    }
                } // end QA for attribute
            } // end QA for loop

        }
    }

    protected void populateTransientProductActions(
            ProductAndComponentsView pv, Set<String> validActionsSet) {
        // Transient plan and device actions are added only in "OutOfProcess" replace offer mode,
        // and only when "RO" is an action allowed in the product's status.
        boolean outOfProcessMode = Ilinitializer.getReplaceOfferMode()
                .equals("OutOfProcess");
        if (outOfProcessMode
                && validActionsSet.contains("RO")) {
            CalculateCandidatesForReplace calculateCandidatesForReplace = (CalculateCandidatesForReplace) Factory
                    .CreateAnon(CalculateCandidatesForReplace.class);
            PcProductDefinition pcProdDef = (PcProductDefinition) PcCatalogItem
                    .getCatalogItemByKey(pv.getProduct().getCatalogID());
            calculateCandidatesForReplace.setProductDefinition(pcProdDef);
            ProductOfferDefinition pcOffer = (ProductOfferDefinition) PcCatalogItem
                    .getCatalogItemByKey(
                            pv.getProduct().getOfferCatalogID());
            calculateCandidatesForReplace
                    .setProductOfferDefinition(pcOffer);
            calculateCandidatesForReplace.execute();
            List<ProductOfferDefinition> targetOffers = calculateCandidatesForReplace
                    .getTargetOffers();

            // Transient actions are set only when at least one replacement target offer exists.
            if (targetOffers.size() > 0) {
                if (outOfProcessMode) {
                    // add transient product action
                    List<ProductView.TransientProductAction> transientProductActions = new ArrayList<ProductView.TransientProductAction>(
                            2);
                    ProductView.TransientProductAction tpaChangePlan = (ProductView.TransientProductAction) Factory
                            .CreateAnon(ProductView.TransientProductAction.class);
                    tpaChangePlan.actionCode = changePlanAction;
                    tpaChangePlan.permissionGroup = replaceOfferPermissionGroup;
                    transientProductActions.add(tpaChangePlan);

                    // besides change plan action,in this case add device action
                    if (PCInitializer.getLineOfBusinessContainsDevice()
                            .contains(pcProdDef.getLineOfBusiness())) {
                        ProductView.TransientProductAction tpaUpgradeDevice = (ProductView.TransientProductAction) Factory
                                .CreateAnon(
                                        ProductView.TransientProductAction.class);
                        tpaUpgradeDevice.actionCode = upgradeDeviceAction;
                        tpaUpgradeDevice.permissionGroup = replaceOfferPermissionGroup;
                        transientProductActions.add(tpaUpgradeDevice);
                    }
                    pv.getProduct().setTransientProductActions(
                            transientProductActions);
                }
            }
        }
    }

    /**
     * Finds the catalog property with the given ID, then looks up the component attribute by that
     * property's name. Returns null when no property matches. The result is also null when the
     * component has no attribute under that name.
     */
    private AttributeView getAttributeViewByID(ComponentView currentComp,
            String propID, QuickActivityValidationInput input) {
        PcCatalogItem catItem = PcCatalogItem.getCatalogItemByKey(
                currentComp.getCatalogID());

        List<PcItemProperty> itemProps = catItem.getAllItemPropertys();
        for (PcItemProperty itemProp : itemProps) {
            if (itemProp.getPropertyIdVal().equals(propID)) {
                // also record the attribute name for the validation input
                input.setAttributeName(itemProp.getPropertyName());
                return currentComp.getAttributesMap()
                        .get(itemProp.getPropertyName());
            }
        }
        return null;
    }

    /**
     * Walks up the dominant apID chain from the given index down to index 0. Each ancestor's
     * catalog ID must equal the path entry at its index, and each apID in the chain is looked up
     * in componentMap.
     */
    private boolean isValidPath(Map<String, ComponentView> componentMap,
            String[] compPathCids, int currentInd, String currentApID) {
        if (currentInd < 0) // the whole path was checked, it's a match
            return true;
        // get the component associated with this apId
        ComponentView cmpView = componentMap.get(currentApID);
        // check if compCid is equal to this component
        if (cmpView == null
                || !compPathCids[currentInd].equals(cmpView.getCatalogID())) {
            // we have come to an invalid path, the parents tree isn't match the
            // given path
            return false;
        }
        // get parent AP
        return isValidPath(componentMap, compPathCids, currentInd - 1,
                cmpView.getDominantApID());
    }

    /**
     * Returns the components whose catalog ID matches the last path entry and whose ancestors
     * match the earlier entries. A component without a dominant apID never matches, and a
     * one-entry path always gives an empty list.
     */
    private List<ComponentView> getComponentViewByPath(
            Map<String, ComponentView> componentMap,
            String[] compPathCids) {
        // assuming all the componentViews are under the same main product
        List<ComponentView> matchingComponents = new ArrayList<ComponentView>();
        // find if there is any component which catalogID is matching to the
        // last compCID
        int currentInd = compPathCids.length - 1;
        for (ComponentView comp : componentMap.values()) {
            if (compPathCids[currentInd].equals(comp.getCatalogID())) {
                // we found a matching comp catItem, check if his parents will
                // be the same as given cids
                String currentApID = comp.getDominantApID();
                if (currentInd > 0 && currentApID != null) {
                    if (isValidPath(componentMap, compPathCids, currentInd - 1,
                            currentApID)) {
                        matchingComponents.add(comp);
                    }
                }
            }
        }
        return matchingComponents;
    }

    /**
     * Returns an empty map here, so quick action conditions are evaluated against no product
     * characteristics unless a subclass overrides this.
     */
    protected Map<String, String> getProductCharMap(ProductAndComponentsView pv) {
        return new HashMap<String, String>();
    }

    /**
     * Checks whether the order action type of the given quick action is one
     * of the valid actions of the product.
     * 
     * @param quickAction : the quick action to check the oa type
     * @param validActionsSet : codes of the actions available for the product
     * @return true if the quick action's oa type is valid
     */
    protected boolean isQuickActionValidForOAType(QuickAction quickAction,
            Set<String> validActionsSet) {
        ActionTypeTP.ActionType OAType = quickAction.getOrderActionType();

        if (validActionsSet.contains(OAType.getCode())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds the affected products filtering condition
     * 
     * @param query
     */
    @Override
    protected void addQueryFilters(IlQuery query) {
        // The set removes duplicate catalog IDs, so products sharing one get a single placeholder
        // and parameter.
        Set<String> productCatalogIDs = new HashSet<String>();
        for (ProductAndComponentsView pv : products) {
            String catalogID = pv.getProduct().getCatalogID();
            productCatalogIDs.add(catalogID);
        }
        StringBuilder buf = new StringBuilder();
        buf.append(PRODUCT_CIDS_COND);
        boolean isFirst = true;

        // One %s per distinct ID. For IDs {A, B, C} this builds " AND AFFECTED_PRODUCT in (%s, %s,
        // %s)" and adds three parameters.
        for (String catalogID : productCatalogIDs) {
            if (isFirst) {
                isFirst = false;
            } else {
                buf.append(", %s");
            }
            query.addParameter(catalogID);
        }
        buf.append(")");

        // add the affected products condition to the query
        String whereClause = query.getwhereClause();
        whereClause += buf.toString();

        // add the Quick action display area condition
        whereClause += QUICK_ACTION_DISPLAY_AREA_COND;

        // add the parameter for the product display
        query.addParameter(QuickActionDisplayAreaType.PR_AREA.getValue());
        query.addParameter(QuickActionDisplayAreaType.CO_AREA.getValue());
        query.addParameter(QuickActionDisplayAreaType.ATTR_AREA.getValue());

        query.setwhereClause(whereClause);
    }

}
