package mellano.oms.cih.mapping;
import mellano.epi.mapping.DataMapper;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.builders.RuleTreeNodeBuilder;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DisplayView;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PropertyDefinitionDisplayView;
import mellano.oms.omsinterface.RelationDefinition;
import mellano.oms.osact.foundation.ItemUserActionEnum;
import mellano.oms.osact.foundation.ProductConfigurationActivity;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.ChargeOverrideInformation;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.OrderingAttributeDisplayInformation;
import com.mellano.cih.services.orderingactivities.lib.OrderingProductDisplayInformation;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This mapper handles the mapping between om and the ordering activities lib,
 * Bean of type ProductConfigurationServices (OSACT)
 */
public class ProductConfigurationMapper  {

    /**
     * updates Business interaction charge override information
     * @param chargeinfo - OM charge information
     * @param overrideInfo - ChargeOverrideInformation
     * @param isFirstCharge - boolean
     * @param negProd - NegotiatedProduct
     */
    protected void updateChargeInfoWithOverrideInformation(ChargeInfo chargeinfo, ChargeOverrideInformation overrideInfo, boolean isFirstCharge,
                                                           NegotiatedProduct negProd) {
        // Any difference from the incoming amount marks the prices as out of date. This holds even
        // for a non-first charge, which is zeroed below.
        if (chargeinfo.getoverrideAmountAsDouble() != overrideInfo.getOverrideAmount()) {
            negProd.setPricesUpdated(false);
        }
        // Only the first charge carries the override amount and every other charge gets 0, so the
        // amount is applied once. For example, an override of 50 over three charges gives 50, 0,
        // 0.
        if (isFirstCharge) {
            chargeinfo.setoverrideAmountAsDouble(overrideInfo.getOverrideAmount());
        }
        else {
            chargeinfo.setoverrideAmountAsDouble(0);
        }

        chargeinfo.setoverrideReasonFreeText(overrideInfo.getOverrideReasonFreeText());

        String origOverrideAmountCode = chargeinfo.getoverrideAmountType();
        // 	  just to make sure that compare will work if override amount type is null
        if (origOverrideAmountCode == null) {
            // The None code is written both to the local and to the charge info. A missing type
            // then compares equal to an incoming None and does not flag the prices.
            origOverrideAmountCode = OverrideAmountTypeTP.None.getCode();
            chargeinfo.setoverrideAmountType(origOverrideAmountCode);
        }
        // The incoming override amount type is dereferenced without a check, so callers must
        // always supply it.
        String newOverrideAmountCode = overrideInfo.getOverrideAmountType().getValueAsString();
        if (!origOverrideAmountCode.equals(newOverrideAmountCode)) {
            negProd.setPricesUpdated(false);
            // needs to be updated
            chargeinfo.setoverrideAmountType(
                    overrideInfo.getOverrideAmountType().getValueAsString());
        }
        // The reason is copied only when given. Without one, the charge info keeps its current
        // reason.
        if (overrideInfo.getOverrideReason() != null) {
            chargeinfo.setoverrideReason(overrideInfo.getOverrideReason().getValueAsString());
        } else
        {
            overrideInfo.setOverrideReason(null);
        }
    }

    /**
     * answers whether the rule tree node should be added to the product tree
     *  returned to the gui. Charge infos are never added; price plans and
     *  components are filtered by their external creation rules and visibility.
     * @param rtn - RuleTreeNode
     * @return boolean
     */
    protected boolean shouldItemBeAddedByGUI(RuleTreeNode rtn) {
        if (rtn.isChargeInfo()) {
            return false;
        }
        // Price plans are filtered only by their external creation rule and get no separate
        // visibility check.
        if (rtn.isPricePlan()) {
            if (!doCreateExternalPricePlan(rtn, doRetrieveInvisible())) {
                return false;
            }
        }
        if (rtn.isComponent()) {
            boolean doRetrieveInvisible = doRetrieveInvisible();
            if (!doCreateExternalComponent(rtn, doRetrieveInvisible)) {
                return false;
            }

            // Unless invisible items are requested, a component is shown only when visible is
            // exactly "True". Any other value, including null, hides it.
            if (!doRetrieveInvisible) {
                if (!"True".equals(
                        rtn.getProductNode().getCatalogItem().getDisplayView().getvisible())) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Add a component as a child to the the given parent, using referernce
     *  parents map. The relation ID will be the one supported by the parent node
     * @param treeNode - RuleTreeNode
     * @param subImplProd - ImplementedProduct
     * @param activity - ProductConfigurationActivity
     * @param negProd - NegotiatedProduct
     * @throws InvalidUsageException
     */
    protected void addComponent2Parent(RuleTreeNode treeNode, ImplementedProduct subImplProd,
                                       ProductConfigurationActivity activity, NegotiatedProduct negProd) throws InvalidUsageException {
        ProductConfigurationContext prodConfCtx = ProductConfigurationContextMapper.getInstance().getProductNegotiationContextFromActivity(activity);
        addComponent2Parent(treeNode, subImplProd, prodConfCtx, negProd);
    }

    /**
     * Add a component as a child to the the given parent, using referernce
     *  parents map. The relation ID will be the one supported by the parent node
     * @param treeNode - RuleTreeNode
     * @param subImplProd - ImplementedProduct
     * @param prodConfCtx - ProductConfigurationContext
     * @param negProd - NegotiatedProduct
     * @throws InvalidUsageException
     */
    protected void addComponent2Parent(RuleTreeNode treeNode,
                                       ImplementedProduct subImplProd,
                                       ProductConfigurationContext prodConfCtx, NegotiatedProduct negProd) throws
            InvalidUsageException {
        try {
            // The available product ID is used as the relation ID.
            String relationID = subImplProd.getAvailableProduct().getAvailableProductID();
            Relation relation = null;
            RuleTreeNode mainRTN = treeNode.getMainProduct();
            ApItem mainItem = mainRTN.getItemVal();
            // When the main item is on a catalog version other than VersionManager.ms_PcVersionId,
            // the relation is read from that version so the child matches the main item. With no
            // main item, the lookup is by key alone.
            if (mainItem != null
                && mainItem.getEffectivePCVerVal() != VersionManager.ms_PcVersionId) {
                relation = Relation.getRelationByRidAndVid(relationID,
                                                           mainItem.getEffectivePCVerVal());

            } else {
                relation = Relation.getRelationByKey(relationID);
            }
            Map refParentsMap = treeNode.getRefParentsMap();
            Component childCmp = ProductConfigurationServices.addChildWithNewSubTree(
                    treeNode.getProductNode(), relation, refParentsMap, ItemActionTP.AD.getCode());
            // The add action is set on the returned component too, so it is AD whatever the call
            // left there.
            childCmp.setaction(ItemActionTP.AD.getCode());
            // create the child rulenode
            RuleTreeNode childNode = (RuleTreeNode) Factory.CreateAnon(RuleTreeNode.class);
            RuleTreeNodeBuilder builder =
                new RuleTreeNodeBuilder(childCmp, refParentsMap, treeNode, mainRTN);
            builder.setCreateSubTreeUnderNode(true);
            childNode._componentRuleTreeNode(builder);
            updateRuleTreeNode(childNode, subImplProd, prodConfCtx, negProd);
            treeNode.addChild(childNode);
            // Adding a child puts the rules out of sync, so the negotiated product is flagged for
            // a rules rerun.
            negProd.setRulesUpdated(false); // now the rules are out of sync
        }
        catch (Exception e) {
            // Any failure, including runtime exceptions, reaches the caller as
            // InvalidUsageException.
            throw new InvalidUsageException(e);
        }
    }

    /**
     * iterates over the structure and does several things such as validation
     *  and removal of actions
     * @param rtn - RuleTreeNode
     * @param implProd - ImplementedProduct
     * @return boolean
     */
    protected boolean validateInputImplementedProductRecursively(RuleTreeNode rtn,
                                                               ImplementedProduct implProd) {
        // Failures only clear res and validation continues, so all problems in the tree are pushed
        // to the message stack in a single pass.
        boolean res = true;
        // Stays null unless the component is suspended. A null set means every action is allowed.
        Set<ItemUserActionEnum> allowedActions = null;
        Component component = rtn.getProductNode();
        ImplementedProduct[] childImplProdArr = implProd.getChildImplementedProducts();
        // get the actions allowed for suspended components
        if (APStatusTP.SU.getCode().equals(component.getItemDetails().getItemStatusCode())) {
            allowedActions = OmHooks.actionsAllowedForSuspendSubproduct(APStatusTP.SU);
        }
        // handle changes to specific components
        if (implProd.getAction() != null &&
            ItemActionTP.UP.getCode().equals(implProd.getAction().getValueAsString())) {
            // check if this action is allowed
            ItemUserActionEnum updateAction = ItemUserActionEnum.UA;
            if (allowedActions == null || allowedActions.contains(updateAction)) {
                // the only action allowed on modify - is the "implicit" update on the object
                // and this is validated (currently only the attributes are validated)
                boolean attributesValidateForCheckPoint = validateInputImplementedProductAttributes(component, implProd);
                if (attributesValidateForCheckPoint == false) {
                    res = false;
                }
            } else {
                // when the update is not allowed - the implied update is dropped
                implProd.setAction(null);
            }
        }

        // Maps each relation ID to the temporary IDs of its input children. It drives the quantity
        // checks and the required-subproduct check. Duplicate temporary IDs under one relation
        // count once.
        HashMap<String,Set<String>> childImplTmpIDsMapByRelationID = new HashMap<String,Set<String>>();
        HashMap<String,RuleTreeNode> childRTNMapByTmpID = mapRTNComponents4GUI(rtn);
        HashMap<String,Component> childCmpMapByRelationID = mapComponents4GUI(component);
        if (childImplProdArr != null) {
            int len = childImplProdArr.length;
            // to keep track of adding series of child components that are not allowed to be added
            Set<Integer> childImplProdIdxNotAdd = new HashSet<Integer>();
            for (int i = 0; i < len; i++) {
                ImplementedProduct childImpl = childImplProdArr[i];
                String tmpID = childImpl.getTemporaryID();
                String relationIDStr = null;
                // The entry is removed rather than read, so after the loop the map holds only
                // existing child nodes that had no matching input child, which are then treated as
                // removals.
                RuleTreeNode childRtn = childRTNMapByTmpID.remove(tmpID);
                if (childRtn == null) {
                    ItemUserActionEnum addAction = ItemUserActionEnum.ADS;
                    if (allowedActions == null || allowedActions.contains(addAction)) {
                        // this child is not yet in the child nodes - a candidate for an add child action
                        relationIDStr = childImpl.getAvailableProduct().getAvailableProductID();
                        // New children are matched to a catalog component by relation ID, since
                        // there is no lookup by temporary ID.
                        Component childCmp = childCmpMapByRelationID.get(relationIDStr);

                        // since we do not have capabilities of getting child component
                        // by tmp id - if the component not found we try to search it by relation id
                        if (childCmp == null) {
                            // no corresponding temp id or relation exists for the child
                            String prodName = component.getCatalogItem().getname();
                            IlMessage msg =
                                new IlMessage(1000035,
                                              prodName, relationIDStr);
                            IlSession.getSession().getMessageStack().push(msg);
                            res = false;
                            continue; // go on to next child, don't try to validate this corrupt one
                        } else if (!"True".equals(childCmp.getCatalogItem().getDisplayView().getenabled())) {
                            String prodName = component.getCatalogItem().getname();
                            IlMessage msg =
                                new IlMessage(1000227,
                                              prodName);
                            IlSession.getSession().getMessageStack().push(msg);
                            res = false;
                            continue; // go on to next child, don't try to validate this corrupt one
                        } else {
                            // this is needed since childRtn is null and we enter the recursion already here
                            childRtn = RuleTreeNode.createTmp4Component(childCmp);
                        }
                    } else {
                        // when this child is not already added and we do not allow new addition
                        // of child components - the object is added to the problem list
                        String orderingCatalogProductName = component.getCatalogItem().getname();
                        IlMessage msg =
                            new IlMessage(1000341,
                                          orderingCatalogProductName);
                        msg.addMessageRefObject("componentTempID", rtn.getTemporaryID());
                        IlSession.getSession().getMessageStack().push(msg);
                        // A disallowed add only pushes a message and records the index. It does
                        // not set res to false; the child is dropped from the input instead.
                        childImplProdIdxNotAdd.add(i);
                        // there is no child node to validate - the child is dropped below
                        continue;
                    }
                } else {
                    // Existing children are counted under their node's relation, not the relation
                    // ID given in the input.
                    relationIDStr = childRtn.getRelationToFather().getRelationIdVal();
                }
                if (!validateInputImplementedProductRecursively(childRtn, childImpl)) {
                    res = false;
                }
                Set<String> tmpIDsList = childImplTmpIDsMapByRelationID.get(relationIDStr);
                if (tmpIDsList == null) {
                    tmpIDsList = new HashSet<String>();
                    childImplTmpIDsMapByRelationID.put(relationIDStr, tmpIDsList);
                }
                // Only children that reach this point are counted. Children skipped with continue
                // above are left out, so they can trigger a minimum-quantity error below.
                tmpIDsList.add(tmpID);
            }
            if (!childImplProdIdxNotAdd.isEmpty()) {
                // remove the new child components that we are not allowed to add
                ImplementedProduct[] newChildArr = new ImplementedProduct[childImplProdArr.length - childImplProdIdxNotAdd.size()];
                int j = 0;
                for (int i = 0; i < childImplProdArr.length; i++) {
                    if (!childImplProdIdxNotAdd.contains(i)) {
                        newChildArr[j] = childImplProdArr[i];
                        j++;
                    }
                }
                implProd.setChildImplementedProducts(newChildArr);
            }
            // childMap is going to contain also potential children which were deleted
            // so all elements in that hash are going to be marked as to be removed
            if (!childRTNMapByTmpID.isEmpty()) {
                ItemUserActionEnum removeChildAction = ItemUserActionEnum.RMS;
                if (allowedActions != null && allowedActions.contains(removeChildAction)) {
                    String orderingCatalogProductName = component.getCatalogItem().getname();
                    IlMessage msg =
                        new IlMessage(1000341, orderingCatalogProductName);
                    msg.addMessageRefObject("componentTempID", rtn.getTemporaryID());
                    IlSession.getSession().getMessageStack().push(msg);
                } else {
                    // Only suspended children whose removal is not allowed get a message here.
                    // Nothing in this branch sets res to false.
                    for (RuleTreeNode childRtn : childRTNMapByTmpID.values()) {
                        Component childCmp = childRtn.getProductNode();
                        boolean childSuspended = false;
                        if (APStatusTP.SU.getCode().equals(childCmp.getItemDetails().getItemStatusCode())) {
                            childSuspended = true;
                            // Allowed actions are loaded on demand when the parent is not
                            // suspended but this child is, and they stay set for the remaining
                            // children.
                            if (allowedActions == null) {
                                allowedActions = OmHooks.actionsAllowedForSuspendSubproduct(APStatusTP.SU);
                            }
                        }

                        // check if subproduct will be able to be removed on suspend state
                        ItemUserActionEnum removeAction = ItemUserActionEnum.RM;

                        if (childSuspended && !allowedActions.contains(removeAction)) {
                            String orderingCatalogProductName = childCmp.getCatalogItem().getname();
                            IlMessage msg =
                                new IlMessage(1000341,
                                              orderingCatalogProductName);
                            msg.addMessageRefObject("componentTempID", childRtn.getTemporaryID());
                            IlSession.getSession().getMessageStack().push(msg);
                        }
                    }
                }
            }
        }
        //  validation for minimum and maximum child quantities (this is being applied for all subproducts)
        for (Component childCmp : childCmpMapByRelationID.values()) {
            String relationID= childCmp.getrelationID();
            RelationDefinition rel = childCmp.getRelationDefinition();
            Set<String> tmpIDsList = childImplTmpIDsMapByRelationID.get(relationID);
            // A relation with no input children counts as zero.
            int cntVal = tmpIDsList == null ? 0 : tmpIDsList.size();
            Integer minVal = new Integer(rel.getminimumQuantityAsInt());
            Integer maxVal =new Integer(rel.getmaximumQuantityAsInt());
             String compName = childCmp.getCatalogItem().getname();

            // Worked example: with minimum 1 and maximum 3, zero children falls under this check
            // and four children falls under the maximum check below.
            if (minVal > cntVal &&
                // the min and the max may not hold while the product catalog version changes
                !isUnderMinBecasuePCVersionChange(rtn, tmpIDsList, relationID)) {
                // Under the minimum, a mandatory, undeleted, sellable relation is an error even
                // with zero children. Otherwise it is an error only when some but too few children
                // are given, so an optional relation with none passes.
                if (rel.getisMandatoryAsBoolean() &&
                    !childCmp.getCatalogItem().getisDeletedAsBoolean() &&
                    !childCmp.getRelationDefinition().getisDeletedAsBoolean() &&
                    childCmp.getCatalogItem().getisSellableAsBoolean()
                    ) {
                    IlMessage msg =
                        new IlMessage(1000029, compName, String.valueOf(minVal), String.valueOf(maxVal));
                    IlSession.getSession().getMessageStack().push(msg);
                    res = false;
                } else if (cntVal > 0) {
                    IlMessage msg =
                        new IlMessage(1000038, compName, String.valueOf(minVal), String.valueOf(maxVal));
                    IlSession.getSession().getMessageStack().push(msg);
                    res = false;
                }
            }
            // The maximum is checked without the catalog version exception. Mandatory relations
            // report 1000029 and others 1000038.
            if (maxVal < cntVal) {
                IlMessage msg = null;
                if (rel.getisMandatoryAsBoolean()) {
                    msg =
                            new IlMessage(1000029, compName, String.valueOf(minVal), String.valueOf(maxVal));
                } else {
                    msg =new IlMessage(1000038, compName, String.valueOf(minVal), String.valueOf(maxVal));
                }
                IlSession.getSession().getMessageStack().push(msg);
                res = false;
            }
        }

        // Existing child components that are not enabled must appear in the input under their
        // relation with the same temporary ID. This applies only if they are visible or invisible
        // ones were requested.
        List childRTNsList = rtn.getChildrenLinks();
        if (childRTNsList != null && !childRTNsList.isEmpty()) {

            // now verify that all subproducts that have to be there are indeed there
            boolean retrieveInvisible = doRetrieveInvisible();
            for (Iterator it = childRTNsList.iterator(); it.hasNext(); ) {
                RuleTreeNode childRTN = (RuleTreeNode)it.next();
                if (childRTN.isComponent()) {
                    // currently we only enforce adding subproducts that are hidden if the caller
                    // has requested to handle also the invisible subproducts on the object model
                    if (!"True".equals(childRTN.getProductNode().getCatalogItem().getDisplayView().getenabled()) &&
                        ("True".equals(childRTN.getProductNode().getCatalogItem().getDisplayView().getvisible()) ||
                         retrieveInvisible)) {
                        String relID = childRTN.getProductNode().getrelationID();
                        Set<String> tmpIDs = childImplTmpIDsMapByRelationID.get(relID);

                        if (tmpIDs == null || !tmpIDs.contains(childRTN.getTemporaryID())){
                            String prodName = component.getCatalogItem().getname();
                            IlMessage msg =
                                new IlMessage(1000228,
                                              prodName);
                            IlSession.getSession().getMessageStack().push(msg);
                            res = false;
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * create an object of type availableProduct using available product component
     * @param component - ap_instance on object model
     * @param activity - ProductConfigurationActivity
     * @param doCreatePricePlans - boolean
     * @return AvailableProduct
     */
    protected AvailableProduct createAvailableProductTree(Component component,
                                                       ProductConfigurationActivity activity, boolean doCreatePricePlans) {
        ProductConfigurationContext prodConfCtx = ProductConfigurationContextMapper.getInstance().getProductNegotiationContextFromActivity(activity);
        return createAvailableProductTree(component, prodConfCtx, doCreatePricePlans);
    }

    protected AvailableProduct createAvailableProductTree(Component component,
                                                       ProductConfigurationContext prodConfCtx, boolean doCreatePricePlans) {
        boolean doRetrieveInvisible = doRetrieveInvisible();
        AvailableProduct availProd = new AvailableProduct();
        Boolean mapAttributes = (Boolean)DataMapper.getMapContext("mapAttributes");
        Boolean mapTopLevelOnly = (Boolean)DataMapper.getMapContext("mapTopLevelOnly");
        if (mapTopLevelOnly == null)
            mapTopLevelOnly = false;
        // Attributes are mapped by default when the map context gives no flag.
        boolean doRetrieveAttributes = (mapAttributes == null ? true : mapAttributes);
        // Top-level-only mode turns off attributes and price plans for this call and also skips
        // the children below, so the tree stops at one level.
        if (mapTopLevelOnly) {
            doRetrieveAttributes = false;
            doCreatePricePlans = false;
        }
        OrderingCatalogProduct catProd =
            createOrderingCatalogProduct(availProd, component, doCreatePricePlans,doRetrieveAttributes, doRetrieveInvisible);

        OrderingCatalogRelation catRelation = createOrderingCatalogRelation(component);
        availProd.setCatalogProduct(catProd);
        availProd.setCatalogRelation(catRelation);

        availProd.setAvailableProductID(component.getrelationID());

// The labelled block lets a matching role leave the check at once, keeping the product unlocked.
role_check: {
            // With no context, the locked flag is left as the new AvailableProduct has it.
            if (prodConfCtx != null) {
                List<RoleTP.Role> roleList = prodConfCtx.getRoles();
                String cmpRole = component.getRelationDefinition().getrole();
                if (roleList != null && !roleList.isEmpty()) {
                    // start by locking for all roles since specific role list in context
                    availProd.setLocked(true);
                    for (Iterator roleIterator = roleList.iterator(); roleIterator.hasNext(); ) {
                        RoleTP.Role r = (RoleTP.Role)roleIterator.next();
                        if (areStringsEqual(r.getCode(), cmpRole)) {
                            // the component's role is in the list - unlock it
                            availProd.setLocked(false);
                            break role_check;
                        }
                    }
                } else {
                    // role list was empty or null - so we unlock all
                    availProd.setLocked(false);
                }
            }
        }

        //go a level deeper and get childs
        List<AvailableProduct> childAvailProdList = new ArrayList<AvailableProduct>();
        if (!mapTopLevelOnly) {
            for (Iterator it = component.getComponent().iterator(); it.hasNext(); ) {
                Component subComp = (Component)it.next();
                DisplayView dv = subComp.getCatalogItem().getDisplayView();
                // A child is recursed into only if it is shown, or invisible ones were requested,
                // and it is a repository component.
                if (doRetrieveInvisible || "True".equals(dv.getvisible())) {
                    if (ProductConfigurationServices.isRepositoryComponent(subComp)) {
                        AvailableProduct subAvailProd =
                                createAvailableProductTree(subComp, prodConfCtx, doCreatePricePlans);
                        subAvailProd.setParent(availProd);
                        childAvailProdList.add(subAvailProd);
                    }
                }
            }
        }
        // With no children this is an empty array, never null.
        AvailableProduct[] availableProductArr = new AvailableProduct[childAvailProdList.size()];
        availableProductArr = childAvailProdList.toArray(availableProductArr);

        // Sorting with availableProductComparator makes the child order independent of the
        // component iteration order.
        Arrays.sort(availableProductArr, availableProductComparator);
        availProd.setChildAvailableProducts(availableProductArr);
        OrderingProductDisplayInformation productDisplayInfo = createDisplayInfo4Available(component);
        availProd.setProductDisplayInformation(productDisplayInfo);

        return availProd;
    }

    /**
     * generate display information object of type OrderingProductDisplayInformation for product offered in GUI
     * @param component - ap_instance on object model
     * @return - OrderingProductDisplayInformation
     */
    protected OrderingProductDisplayInformation createDisplayInfo4Available(Component component){

        DisplayView catalogItemDisplayView = component.getCatalogItem().getDisplayView();
        OrderingProductDisplayInformation productDisplayInfo = new OrderingProductDisplayInformation();



        // Mandatory and the available product ID are set after the generic mapping, so they
        // override whatever the mapping wrote there.
        DataMapper.map(IlSession.getSession(), catalogItemDisplayView, productDisplayInfo);
        productDisplayInfo.setMandatory(component.getRelationDefinition().getisMandatoryAsBoolean());
        productDisplayInfo.setAvailableProductID(component.getrelationID());

        List<OrderingAttributeDisplayInformation> attributeDisplayInfoList = new ArrayList<OrderingAttributeDisplayInformation>();
        for (Iterator it = component.getItemProperty().iterator(); it.hasNext();) {
            ItemProperty itemProperty = (ItemProperty)it.next();
            PropertyDefinitionDisplayView propertyDisplayView = itemProperty.getPropertyDefinition().getPropertyDefinitionDisplayView();
            // skip invisible attributes unless invisible ones are requested
            if (!"True".equals(propertyDisplayView.getvisible()) && !doRetrieveInvisible()) {
                continue;
            }
            OrderingAttributeDisplayInformation attributeDisplayInfo =
                new OrderingAttributeDisplayInformation();
            DataMapper.map(IlSession.getSession(), propertyDisplayView, attributeDisplayInfo);

            attributeDisplayInfo.setCatalogAttributeID(itemProperty.getpropertyID());

            attributeDisplayInfoList.add(attributeDisplayInfo);
        }
        // With no attributes this is an empty array, never null.
        OrderingAttributeDisplayInformation[] attributeDisplayInfoArr = new OrderingAttributeDisplayInformation[attributeDisplayInfoList.size()];
        attributeDisplayInfoArr = attributeDisplayInfoList.toArray(attributeDisplayInfoArr);
        productDisplayInfo.setAttributesDisplayInformation(attributeDisplayInfoArr);
        return productDisplayInfo;
    }

}
