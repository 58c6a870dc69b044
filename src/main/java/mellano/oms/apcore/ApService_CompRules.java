package mellano.oms.apcore;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.DisplayDecisionEnum;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.rule_services.rules.RuleAuxInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.apcore.rule_services.rules.RuleInterface;
import mellano.oms.apcore.rule_services.rules.RuleServices;
import mellano.oms.apcore.rule_services.rules.RulesImplementation;
import mellano.oms.apcore.rule_services.rules.RulesParameters;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.infra.domains.PricePlanPromotionalIndTP;
import mellano.oms.infra.domains.QuickActionGroupTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.RuleExpTypeTP;
import mellano.oms.infra.domains.RuleTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.CustomerProxyOs;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.PcruleName;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The compatibility rules feature-specific Service Layer class, extending the core
 * Service Layer class {@link ApService}.
 */
public class ApService_CompRules extends ApService {

    public RuleAuxMethodsInterface getParentVal() {
        return RulesImplementation.getInstance().getParent(parent);
    }

    //----------------------
    // getNewVersionForRuleOnItem
    //----------------------

    /**
     * Returns the item on which to run the actions of a rule expression.
     * <br>
     * &nbsp;&nbsp;&nbsp; 1. If the item is writable or the expression contains no
     * "set", the item itself is returned. <br>
     * &nbsp;&nbsp;&nbsp; 2. Otherwise the version with context order action is
     * returned if it exists. <br>
     * &nbsp;&nbsp;&nbsp; 3. Otherwise the version for change is returned. <br>
     *
     * @param iExpression
     *            The expression to run.
     * @return The item on which to run the expression, null on fatal error.
     */
    public ApItem getNewVersionForRuleOnItem(PcExpression iExpression) {
        // The expression is searched for "set" even for writable items, so a failure in that
        // search also yields null. A read-only item running a "set" expression gets the version
        // with the context order action first, and the version for change only when there is none.
        try {
            boolean foundStr = false;
            String strToFind = "set";
            ApVersion contextVersion = null;

            foundStr = iExpression.findStrInExpression(strToFind);

            if (!parent.isWritable() && foundStr) {
                contextVersion = parent.getVersionWithContextOA();
                if (contextVersion != null) {
                    return (ApItem) contextVersion;
                }
                return (ApItem) parent.getVersionForChange();
            } else {
                return parent;
            }

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }

    }

    //----------------------
    // getNewVersionForRuleOnItemVal
    //----------------------

    /**
     * Wrapper
     *
     * @param iExpression
     *            The expression to run.
     * @return The item on which to run the expression.
     */
    public RuleAuxInterface getNewVersionForRuleOnItemVal(
            PcExpression iExpression) {
        // Delegates to the parent's own method rather than to this class directly.
        return parent.getNewVersionForRuleOnItem(iExpression);
    }

    //----------------------
    // getRelevantRulesFilterByGUIFormName
    //----------------------
    /**
     * Return the relevant rules associated with this ApItem's catalog item, filtered
     * by the given GUI form name. Pushes message 164 and returns an empty collection
     * if this item does not have a catalog item.
     *
     * @param iExpType
     *            The type of the expression - physical or logical.
     * @param iContextRelation
     *            The context Relation
     * @param iRuleType
     *            The rule type
     * @param GUIFormName
     *            The <em>GUI Form Name</em> by which the rules are filtered
     * @return the relevant rules associated with this ApItem's catalog item
     */
    protected ListSet getRelevantRulesFilterByGUIFormName(
            RuleExpTypeTP.RuleExpType iExpType, Relation iContextRelation,
            RuleTypeTP.RuleType iRuleType, String GUIFormName) {
        // Returns the shared empty set both when the item has no catalog item (message 164) and on
        // an exception (message 3009), so callers iterate nothing in either case.
        try {
            PcCatalogItem catalogItem = parent.getCatalogItem();
            if (catalogItem == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(
                        new IlMessage(164));
                return EpiCollections.EMPTY_LISTSET;
            }
            return catalogItem
                    .getRelevantExpressionsFilterByGUIFormName(
                            iContextRelation, iRuleType, iExpType, GUIFormName);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    //----------------------
    // activateCompatibilityRulesRecursivelyFilterByGUIFormName
    //----------------------

    /**
     * Wrapper for
     * {@link ApItem#activateCompatibilityRulesRecursivelyFilterByGUIFormName(List, List, List, boolean, ProductResult, RulesParameters)}
     * with a new product result object.
     *
     * @param iComponentTypes
     *            list of ComponentTypes (TypedList of CatalogItemTypeTP.CatalogItemType)
     * @param iRelationRoles
     *            list of RelationRoles (TypedList of RoleTP.Role)
     * @param iAssociationTypes
     *            list of AssociationTypes (TypedList of AssociationTypeTP.AssociationType)
     * @param iDisplayMsg
     *            if true -> display messages
     * @param rulesParam
     *            the rules parameters object
     * @return the resulting error code
     */
    public ErrorCode activateCompatibilityRulesRecursivelyFilterByGUIFormName(
            List iComponentTypes, List iRelationRoles,
            List iAssociationTypes, boolean iDisplayMsg,
            RulesParameters rulesParam) {
        // A new ProductResult is made on each call, so the caller sees only the error code.
        return parent.activateCompatibilityRulesRecursivelyFilterByGUIFormName(
                iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg,
                new ProductResult(), rulesParam);
    }

    //----------------------
    // activateCompatibilityRulesRecursivelyFilterByGUIFormName
    //----------------------

    /**
     * Builds the rules parameters from the customer, expression type and GUI form
     * name and runs
     * {@link ApItem#activateCompatibilityRulesRecursivelyFilterByGUIFormName(List, List, List, boolean, ProductResult, RulesParameters)}.
     *
     * @param iCustomer
     *            customer profile of customer for which rules should be run
     * @param iComponentTypes
     *            list of ComponentTypes (TypedList of CatalogItemTypeTP.CatalogItemType)
     * @param iRelationRoles
     *            list of RelationRoles (TypedList of RoleTP.Role)
     * @param iAssociationTypes
     *            list of AssociationTypes (TypedList of AssociationTypeTP.AssociationType)
     * @param iDisplayMsg
     *            if true -> display messages
     * @param GUIFormName
     *            the <em>GUI Form Name</em> to filter expressions to be evaluated
     * @param result
     *            the product result object
     * @param iExpType
     *            the type of the expression to be computed
     * @return the resulting error code
     */
    public ErrorCode activateCompatibilityRulesRecursivelyFilterByGUIFormName(
            ApCustomerProxy iCustomer, List iComponentTypes,
            List iRelationRoles, List iAssociationTypes,
            boolean iDisplayMsg, String GUIFormName, ProductResult result,
            RuleExpTypeTP.RuleExpType iExpType) {
        // Customer, expression type and GUI form name are bundled into one rules parameters object
        // for the nested call.
        RulesParameters rulesParam = RulesParameters.createRulesParameters(
                iCustomer, iExpType, GUIFormName);
        return parent.activateCompatibilityRulesRecursivelyFilterByGUIFormName(
                iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg,
                result, rulesParam);
    }

    //----------------------
    // activateCompatibilityRulesRecursivelyFilterByGUIFormName
    //----------------------

    /**
     * Wrapper for
     * {@link RuleServices#activateCompatibilityRulesRecursivelyFilterByGUIFormName}
     * on this item.
     * <p>Fatal errors are pushed into the message stack and result in
     * {@code ErrorCode.errorCN}.
     *
     * @param iComponentTypes
     *            list of ComponentTypes (TypedList of CatalogItemTypeTP.CatalogItemType)
     * @param iRelationRoles
     *            list of RelationRoles (TypedList of RoleTP.Role)
     * @param iAssociationTypes
     *            list of AssociationTypes (TypedList of AssociationTypeTP.AssociationType)
     * @param iDisplayMsg
     *            if true -> display messages
     * @param result
     *            the product result object
     * @param rulesParam
     *            the rules parameters object
     * @return the resulting error code, {@code ErrorCode.errorCN} on fatal error
     */
    public ErrorCode activateCompatibilityRulesRecursivelyFilterByGUIFormName(
            List iComponentTypes, List iRelationRoles,
            List iAssociationTypes, boolean iDisplayMsg,
            ProductResult result,
            RulesParameters rulesParam) {
        try {
            // Exceptions become message 3009 and errorCN.
            return RuleServices.
                    activateCompatibilityRulesRecursivelyFilterByGUIFormName(parent,
                            iComponentTypes, iRelationRoles, iAssociationTypes,
                            iDisplayMsg, result, rulesParam);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Get the main item.
     *
     * @return The main item of this AP item
     */
    public RuleAuxInterface getMainItemVal() {
        return parent.getMainItem();
    }

    /**
     * Wrapper.
     *
     * @param newItem
     *            the item to return
     * @return newItem
     */
    public RuleAuxInterface setItemVal(RuleAuxInterface newItem) {
        // Returns its argument without touching this item.
        return newItem;
    }

    //----------------------
    // getItemVal
    //----------------------

    /**
     * Get the current item on which the rule is running
     *
     * @return The item on which the rule is running.
     */
    public ApItem getItemVal() {
        return parent;
    }

    //----------------------
    // getDominantItemForRule
    //----------------------

    /**
     * Returns the dominant AP Item of this AP Item. Pushes message 164 and returns
     * null for the main item.
     *
     * @return The Dominant AP Item.
     */
    public RuleAuxInterface getDominantItemForRule() {
        // The main item has no dominant, so message 164 is pushed and null returned. Callers must
        // handle null.
        if (parent.getisMainItem()) {
            IlSession.getSession().getMESSAGE_STACKVal().push(
                    new IlMessage(164));
            return null;
        } else {
            return parent.getDominantItem();
        }
    }

    /**
     * Returns the instance id of this Ap. Wrapper for <c>getAPId</c>
     *
     * @return The instance id
     */
    public String getInstanceId() {
        return parent.getAPId();
    }

    //----------------------
    // getSubAssociationsForRules
    //----------------------

    /**
     * Returns the Associations on which this is the Dominant Item.
     * <p>
     * Note that the returned Associations are protect-able. This facilitates
     * execution of methods like <c>iterator()</c>.
     *
     * @return All Associations of any type, role and catalog item type, with
     *         <c>APStatusTP.AC</c> status.
     */
    public ListSet getSubAssociationsForRules() {

        // Empty type, role and catalog item type lists apply no restriction. Only AC associations
        // with this item as dominant are returned.
        return new ProtectableListSet(parent.getAssociations(true,
                new TypedList(AssociationTypeTP.AssociationType.class),
                new TypedList(RoleTP.Role.class), new TypedList(
                        CatalogItemTypeTP.CatalogItemType.class), null,
                APStatusTP.AC));

    }

    //----------------------
    // getRefParentsForRules
    //----------------------

    /**
     * Returns the reference Associations on which this is the Subordinate Item.
     * <p>
     * Note that the returned Associations are protect-able. This facilitates
     * execution of methods like <c>iterator()</c>.
     *
     * @return All Associations of <c>AssociationTypeTP.RE</c> type, any role and
     *         catalog item type, and <c>APStatusTP.AC</c> status.
     */
    public ListSet getRefParentsForRules() {
        // Here this item is the subordinate and only RE associations are returned. The filter
        // receives Boolean.FALSE, where the dominant variant passes null.
        return new ProtectableListSet(parent.getAssociations(false,
                EpiCollections.singletonTypedList(
                        AssociationTypeTP.AssociationType.class,
                        AssociationTypeTP.RE), new TypedList(
                        RoleTP.Role.class), new TypedList(
                        CatalogItemTypeTP.CatalogItemType.class), Boolean.FALSE,
                APStatusTP.AC));

    }

    //----------------------
    // createNewSubordinateForRule
    //----------------------

    /**
     * Create new subordinate according to the given relation. The new instance is
     * selected. For a bulk relation which already has an instance, the bulk
     * quantity of that instance is increased instead.
     *
     * @param r
     *            A <c>Relation</c> instance specifying the template of the new sub
     *            item.
     * @return The created instance.
     */
    public RuleAuxInterface createNewSubordinateForRule(Relation r) {
        // For a bulk relation with an active instance, that instance's version for change gets one
        // more unit and is returned. No new item is created and the selected flag is not touched.
        // Example: quantity 3 becomes 4.
        try {
            boolean isBulk = r.getIsBulkVal();
            ApItem existingBulkSubordinate = null;

            if (isBulk) {
                List existingSubordinates = parent.getRelationInstances(r,
                        APStatusTP.AC);
                if (existingSubordinates != null
                        && !existingSubordinates.isEmpty()) {
                    existingBulkSubordinate = (ApItem) ((ApItem) existingSubordinates.get(0))
                            .getVersionForChange();
                    int bulkQ = existingBulkSubordinate.getBulkQuantityVal();
                    existingBulkSubordinate
                            .setBulkQuantityVal(bulkQ = bulkQ + 1);
                    return existingBulkSubordinate;
                }
            }

            // New items are limited to CO, plus PP when billing is supported.
            ErrorCodeHolder retStatusH = new ErrorCodeHolder();
            List componentTypes = new TypedList(CatalogItemTypeTP.CatalogItemType.class);
            componentTypes.add(CatalogItemTypeTP.CO);
            // price plans are included only when billing is supported
            if (ActivityServices.getm_supportBilling()) {
                componentTypes.add(CatalogItemTypeTP.PP);
            }
            ApItem retItem = parent
                    .createDefaultOptionalSubordinate(
                            r,
                            componentTypes,
                            new TypedList(RoleTP.Role.class),
                            new TypedList(ChargeEventTP.ChargeEvent.class),
                            new TypedList(AssociationTypeTP.AssociationType.class),
                            false, BooleanValTP._1, retStatusH);

            // Any non-success status from creation pushes message 381 and returns null.
            if (retStatusH.value != ErrorCode.successCN) {
                IlSession
                        .getSession()
                        .getMESSAGE_STACKVal()
                        .push(
                                new IlMessage(381));
                return null;
            }
            // Only a newly created item is selected here, and its bulk indicator follows the
            // relation.
            retItem.setSelectedVal(true);
            retItem.setBulkIndicatorVal(isBulk);

            return retItem;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Returns the subordinate item of this Association.
     *
     * @return The subordinate item, null on fatal error.
     */
    public RuleAuxInterface getSubordinateItemExt() {
        try {
            return parent.getSubordinateItem();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * @param dominant
     *            not used
     * @return Short for getType()
     */
    public AssociationTypeTP.AssociationType getTypeVal(RuleInterface dominant) {
        try {
            return parent.getType();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Deselects the first constant or selected subordinate association whose
     * subordinate's catalog item matches the given caption or CID, provided the
     * subordinate is valid for removal.
     *
     * @param iCaption
     *            The Catalog name (or CID) of the component.
     */
    public void removeChildByNameForRule(String iCaption) {
        // Only constant or selected active subordinate associations are considered, and entries
        // with no subordinate or no catalog item are skipped. The first match ends the search. It
        // is deselected if valid for removal; if not, nothing changes and later matches are not
        // tried. The association is deselected, not deleted.
        try {
            ListSet associations = EpiCollections.EMPTY_LISTSET;
            ApItem subordinate = null;
            PcCatalogItem catalogItem = null;
            ApVersion a;
            // Whether CID or caption is compared is read once for the whole loop.
            boolean useIDsInRules = Queryagent.getUseIDsInRules();

            associations = new ProtectableListSet(parent.getAssociations(true,
                    new TypedList(AssociationTypeTP.AssociationType.class),
                    new TypedList(RoleTP.Role.class), new TypedList(
                            CatalogItemTypeTP.CatalogItemType.class), null,
                    APStatusTP.AC));

            Iterator assocIt = associations.iterator();
            while (assocIt.hasNext()) {
                a = (ApVersion) assocIt.next();
                if (a.isConstant() || a.getSelectedVal()) {
                    subordinate = a.getSubordinateItem();
                    if (subordinate == null) {
                        continue;
                    }
                    catalogItem = subordinate.getCatalogItem();
                    if (catalogItem == null) {
                        continue;
                    }
                    if (parent.isCaptionOrCIdChecked(catalogItem, iCaption, useIDsInRules)) {
                        if (!subordinate.isValidForRemoveRule()) {
                            return;
                        }
                        a.setSelectedVal(false);
                        // only the first matching subordinate is handled
                        return;
                    }
                }
            }

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Wrapper.
     *
     * Get the double value of the specified attribute
     *
     * @param iAtrName
     *            Attribute Name
     * @return The double value of the specified attribute.
     */
    public double getDoubleAttributeForRule(String iAtrName) {
        return parent.getDoubleAttribute(iAtrName);
    }

    //----------------------
    // getItemInstance
    //----------------------

    /**
     * Returns the Item Instance representing this Item.
     *
     * @return The item.
     */
    public ApItem getItemInstance() {
        return parent;
    }

    //----------------------
    // addChildByName
    //----------------------

    /**
     * Adds a child item with the given caption.
     *
     * @param iCaption
     *            The caption of required Item.
     */
    public void addChildByName(String iCaption) {
        RulesImplementation.getInstance().addChildByName(parent, iCaption);
    }

    /**
     * Adds a child item of the specified type.
     *
     * @param iTemplate
     *            type of new item to add.
     */
    public void addChildByType(String iTemplate) {
        RulesImplementation.getInstance().addChildByType(parent, iTemplate);
    }

    /**
     * Counts the number of subordinates with the specified name.
     *
     * @param iCaption
     *            The child name / CID.
     * @return The number of the subordinates with this name.
     */
    public int countChildsByName(String iCaption) {
        return RulesImplementation.getInstance()
                .countChildsByName(parent, iCaption);
    }

    /**
     * Counts the number of the customer's Offers with the specified name.
     *
     * @param sCode
     *            The Offer name.
     * @param includeOrdered
     *            if true then ordered offers are counted as well.
     * @return The number of the Offers with this name.
     */
    public int countCustomerOffersByName(String sCode, boolean includeOrdered) {
        return RulesImplementation.getInstance().countCustomerOffersByName(
                parent, sCode, includeOrdered);
    }

    /**
     * Counts the number of the customer's Products with the specified name.
     *
     * @param sCode
     *            The Product name.
     * @param includeOrdered
     *            if true then ordered products are counted as well.
     * @return The number of the Products with this name.
     */
    public int countCustomerProductsByName(String sCode, boolean includeOrdered) {
        return RulesImplementation.getInstance().countCustomerProductsByName(
                parent, sCode, includeOrdered);
    }

    /**
     * Counts the number of the customer's Products of the specified type.
     *
     * @param sTemplate
     *            The Product Template.
     * @param includeOrdered
     *            if true then ordered products are counted as well.
     * @return The number of the Products with this template.
     */
    public int countCustomerProductsByType(String sTemplate,
            boolean includeOrdered) {
        return RulesImplementation.getInstance()
                .countCustomerProductsByType(parent, sTemplate,
                        includeOrdered);
    }

    /**
     * Count all referenced parents with this name.
     *
     * @param iCaption
     *            The name of the parent to look for.
     * @return The number of referenced parents with this name.
     */
    public int countParentsByName(String iCaption) {
        return RulesImplementation.getInstance().countParentsByName(parent,
                iCaption);
    }

    /**
     * Count how many referenced parents exist of the specified type.
     *
     * @param iTemplate
     *            The Product Template.
     * @return The number of the reference parents with this template.
     */
    public int countParentsByType(String iTemplate) {
        return RulesImplementation.getInstance().countParentsByType(parent,
                iTemplate);
    }

    /**
     * Gets a subordinate item by the type name.
     *
     * @param iTemplate
     *            The Product Template
     * @return The child item itself (not a collection) or null when the child does
     *         not exist.
     */
    public RuleAuxMethodsInterface getChildByType(String iTemplate) {
        return RulesImplementation.getInstance().getChildByType(parent,
                iTemplate);
    }

    /**
     * Returns the customer of this item.
     *
     * @return the customer
     */
    public CustomerProxyOs getCustomer() {
        return RulesImplementation.getInstance().getCustomer(parent);
    }

    /**
     * Returns the customer address of this item.
     *
     * @return the customer address
     */
    public Address getCustomerAddress() {
        return RulesImplementation.getInstance().getCustomerAddress(parent);
    }

    /**
     * Returns the installation address of this item.
     *
     * @return the installation address
     */
    public Address getInstallationAddress() {
        return RulesImplementation.getInstance().getInstallationAddress(parent);
    }

    /**
     * Checks whether the order action is an Amend.
     *
     * @return true if Amend - false otherwise
     */
    public boolean getOrderActionIsAmend() {
        return RulesImplementation.getInstance().getOrderActionIsAmend(parent);
    }

    /**
     * Returns the order mode.
     *
     * @return the domain value of the order mode
     */
    public DynOrderModeTP.DynOrderMode getOrderMode() {
        return RulesImplementation.getInstance().getOrderMode(parent);
    }

    /**
     * Get a referenced parent by the caption name.
     *
     * @param iCaption
     *            The Name / CID.
     * @return The referenced parent, null otherwise.
     */
    public RuleAuxMethodsInterface getReferencedParentByName(String iCaption) {
        return RulesImplementation.getInstance().getReferencedParentByName(
                parent, iCaption);
    }

    /**
     * Get a referenced parent of the specified Type.
     *
     * @param iTemplate
     *            The Product Template.
     * @return The referenced parent, null otherwise.
     */
    public RuleAuxMethodsInterface getReferencedParentByType(String iTemplate) {
        return RulesImplementation.getInstance().getReferencedParentByType(
                parent, iTemplate);
    }

    /**
     * Checks whether an item with specified name exists among the subordinates of
     * this item.
     *
     * @param iCaption
     *            The name of the subordinate to look for.
     * @return true when such a subordinate exists
     */
    public boolean hasChildByName(String iCaption) {
        return RulesImplementation.getInstance().hasChildByName(parent,
                iCaption);
    }

    /**
     * Checks whether an item of the specified type exists among the subordinates.
     *
     * @param iTemplate
     *            The Product Template
     * @return true when some subordinate of the specified type exists
     */
    public boolean hasChildByType(String iTemplate) {
        return RulesImplementation.getInstance().hasChildByType(parent,
                iTemplate);
    }

    /**
     * Checks whether a new item with specified name exists among the
     * subordinates of this item.
     *
     * @param iCaption
     *            The name of the subordinate to look for.
     * @return true when such a subordinate exists
     */
    public boolean hasNewChildByName(String iCaption) {
        return RulesImplementation.getInstance().hasNewChildByName(parent,
                iCaption);
    }

    /**
     * Checks whether a new item of specified type exists among the
     * subordinates.
     *
     * @param iTemplate
     *            The Product Template
     * @return true when such a subordinate exists
     */
    public boolean hasNewChildByType(String iTemplate) {
        return RulesImplementation.getInstance().hasNewChildByType(parent,
                iTemplate);
    }

    /**
     * Check if this item has parents with the given name.
     *
     * @param iCaption
     *            The Product name to look for among the parents.
     * @return true if such a parent exists.
     */
    public boolean hasParentsByName(String iCaption) {
        return RulesImplementation.getInstance().hasParentsByName(parent,
                iCaption);
    }

    /**
     * Check if this item has parents of the specified type.
     *
     * @param iTemplate
     *            The Product Template
     * @return true if such a parent exists.
     */
    public boolean hasParentsByType(String iTemplate) {
        return RulesImplementation.getInstance().hasParentsByType(parent,
                iTemplate);
    }

    /**
     * Checks whether an item of the specified type or name was removed from the
     * subordinates.
     *
     * @param byTemplate
     *            If true then the 2nd argument represents the Product Template -
     *            otherwise the catalog name.
     * @param iCaptionTemplate
     *            The Product Template or catalog name.
     * @return true when such a subordinate was removed.
     */

    public boolean isRemovedChildByCondition(boolean byTemplate,
            String iCaptionTemplate) {
        return RulesImplementation.getInstance()
                .isRemovedChildByCondition(parent, byTemplate,
                        iCaptionTemplate);
    }

    /**
     * Checks whether an optional constant subordinate of the specified type or name
     * exists among the selected constant subordinates of the previous version.
     *
     * @param byTemplate
     *            If true then the 2nd argument represents the Product Template -
     *            otherwise the catalog name.
     * @param iCaptionTemplate
     *            The Product Template or catalog name.
     * @param useIDsInRules
     *            Flag indicating whether to compare by CID or caption.
     * @return the result of the check, false if nothing matched or there is no
     *         previous version.
     */
    public boolean isRemovedConstantChildByCondition(boolean byTemplate,
            String iCaptionTemplate, boolean useIDsInRules) {
        // Only the first optional constant subordinate that matches decides the result. Later
        // matches are never examined, and no match gives false.
        boolean b;
        ListSet optionalConstantSubs = new TypedListSet(ApItem.class);
        optionalConstantSubs = new
                ProtectableListSet(parent.getOPTIONAL_CONSTANT_SUBsVal());
        Iterator optIter = optionalConstantSubs.iterator();
        while (optIter.hasNext()) {
            ApItem opt = (ApItem) optIter.next();
            if (byTemplate) {
                // By template, the item's template type is compared. Otherwise its catalog caption
                // or CID is compared, and an item without a catalog item does not match.
                b = opt.isFromTemplateType(iCaptionTemplate);
            } else {
                PcCatalogItem catalogItem = opt.getCatalogItem();
                if (catalogItem == null) {
                    b = false;
                } else {
                    b = parent.isCaptionOrCIdChecked(catalogItem, iCaptionTemplate, useIDsInRules);
                }
            }
            if (b) {
                // The answer is whether the matching subordinate is among the selected constant
                // subordinates of the previous version. Without a previous version it is false.
                ApItem preVersion = (ApItem) parent.getPreviousVersion();
                if (preVersion != null) {
                    ListSet prevSelectedConstantSubs = new TypedListSet(ApItem.class);
                    prevSelectedConstantSubs =
                            new ProtectableListSet(
                                    preVersion.getSELECTED_CONSTANT_SUBsVal());
                    return opt.isConstantExistInList(prevSelectedConstantSubs, false);
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Checks whether an item with specified name was removed from the subordinates.
     *
     * @param iCaption
     *            The name of the subordinate to look for.
     * @return true when such a subordinate was removed.
     */
    public boolean isRemovedChildByName(String iCaption) {
        return RulesImplementation.getInstance().isRemovedChildByName(parent,
                iCaption);
    }

    /**
     * Checks whether an item of the specified type was removed from the
     * subordinates.
     *
     * @param iTemplate
     *            The Product Template.
     * @return true when such a subordinate was removed.
     */
    public boolean isRemovedChildByType(String iTemplate) {
        return RulesImplementation.getInstance().isRemovedChildByType(parent,
                iTemplate);
    }

    /**
     * Removes the child with the given name.
     *
     * @param iCaption
     *            The name of the subordinate to look for.
     */
    public void removeChildByName(String iCaption) {
        RulesImplementation.getInstance().removeChildByName(parent, iCaption);
    }

    /**
     * Removes the child of the given type.
     *
     * @param iTemplate
     *            The product template name to look for among the children.
     */
    public void removeChildByType(String iTemplate) {
        RulesImplementation.getInstance().removeChildByType(parent, iTemplate);
    }

    /**
     * Sums the attribute values of all child items with the specified name.
     *
     * @param iCaption
     *            The name of the subordinate to be looked for.
     * @param iAttribute
     *            The name of the attribute of the subordinate to be summed up.
     * @return The sum of the attribute values.
     */
    public double sumAtrValByChildNameAndAtrName(String iCaption,
            String iAttribute) {
        return RulesImplementation.getInstance()
                .sumAtrValByChildAndAtrName(parent, iCaption,
                iAttribute, false);
    }

    /**
     * Sums the attribute values of all child items with the specified name.
     *
     * @param iCaption
     *            The name of the subordinate to be looked for.
     * @param iAttribute
     *            The name of the attribute of the subordinate to be summed up.
     * @return The sum of the attribute values.
     */
    public double sumAtrValByChildNameAndAtrByName(String iCaption,
            String iAttribute) {
        return RulesImplementation.getInstance()
                .sumAtrValByChildAndAtrName(parent, iCaption,
                iAttribute, false);
    }

    /**
     * Sums the attribute values of all child items of the specified type.
     *
     * @param iTemplate
     *            Product Template to be looked for
     * @param iAttribute
     *            The name of the attribute of the subordinate to be summed up.
     * @return The sum of the attribute values.
     */
    public double sumAtrValByChildTypeAndAtrName(String iTemplate,
            String iAttribute) {
        return RulesImplementation.getInstance()
                .sumAtrValByChildAndAtrName(parent, iTemplate,
                iAttribute, true);
    }

    /**
     * Sums the attribute values of all items matching the given type or name.
     *
     * @param byTemplate
     *            If <code>true</code> then the 2nd argument represents the Product
     *            Template - otherwise the catalog name.
     * @param iCaptionTemplate
     *            The Product Template or catalog name.
     * @param iAttribute
     *            The name of the attribute of the item to be summed up.
     * @param asDominant
     *            If <code>true</code> then the check is performed on subordinates,
     *            otherwise on parents.
     * @return The sum of the attribute values.
     */
    public double sumAtrValByConditionAndAtrName(boolean byTemplate,
            String iCaptionTemplate, String iAttribute, boolean asDominant) {
        return RulesImplementation.getInstance()
                .sumAtrValByConditionAndAtrName(parent, byTemplate,
                        iCaptionTemplate,
                        iAttribute, asDominant);
    }

    /**
     * Sums the attribute values of all parents with the specified name.
     *
     * @param iCaption
     *            The name of the parent product to be looked for.
     * @param iAttribute
     *            The name of the attribute of the parent to be summed up.
     * @return The sum of the attribute values.
     */
    public double sumAtrValByParentNameAndAtrName(String iCaption,
            String iAttribute) {
        return RulesImplementation.getInstance()
                .sumAtrValByParentAndAtrName(parent, iCaption,
                iAttribute, false);
    }

    /**
     * Sums the attribute values of all parents with the specified name.
     *
     * @param iCaption
     *            The name of the parent product to be looked for.
     * @param iAttribute
     *            The name of the attribute of the parent to be summed up.
     * @return The sum of the attribute values.
     */
    public double sumAtrValByParentNameAndAtrByName(String iCaption,
            String iAttribute) {
        return RulesImplementation.getInstance()
                .sumAtrValByParentAndAtrName(parent, iCaption,
                iAttribute, false);
    }

    /**
     * Sums the attribute values of all parents of the specified type.
     *
     * @param iTemplate
     *            The Product Template to be looked for.
     * @param iAttribute
     *            The name of the attribute of the parent to be summed up.
     * @return The sum of the attribute values.
     */
    public double sumAtrValByParentTypeAndAtrName(String iTemplate,
            String iAttribute) {
        return RulesImplementation.getInstance()
                .sumAtrValByParentAndAtrName(parent, iTemplate,
                iAttribute, true);
    }

    /**
     * Count the number of all subordinates of the specified type.
     *
     * @param iTemplate
     *            The Product Template
     * @return The number of the subordinates of this type.
     */
    public int countChildsByType(String iTemplate) {
        return RulesImplementation.getInstance().countChildsByType(parent,
                iTemplate);
    }

    /**
     * Get a subordinate item by the caption name.
     *
     * @param iCaption
     *            The Catalog name of the item to search in the children
     * @return The child item itself (not a collection) or null when the child does
     *         not exist
     */
    public RuleAuxMethodsInterface getChildByName(String iCaption) {
        return RulesImplementation.getInstance().getChildByName(parent,
                iCaption);
    }

    /**
     * Sums the attribute values of all associated items of the specified type over
     * the constant or selected associations.
     *
     * @param iTemplate
     *            The Product Template to be looked for.
     * @param iAttribute
     *            The name of the attribute of the item to be summed up.
     * @param asDominant
     *            If <code>true</code> then the check is performed on subordinates,
     *            otherwise on parents.
     * @return The sum of the attribute values, -2.147483647E09 on fatal error.
     */
    public double sumAtrValByCompTypeAndAtrName(String iTemplate,
            String iAttribute, boolean asDominant) {
        // Sums over constant or selected active associations, taking the subordinate when
        // asDominant is true and the dominant otherwise. Attribute values equal to -2.147483647E09
        // are left out. Example: values 2.5, -2.147483647E09 and 4 sum to 6.5. No match gives 0,
        // and an exception returns -2.147483647E09.
        try {
            ListSet associations = EpiCollections.EMPTY_LISTSET;
            ApItem assocItem = null;
            double sumOfAttributes = 0;
            double val = -2.147483647E09;

            associations = new ProtectableListSet(parent.getAssociations(
                    asDominant,
                    new TypedList(AssociationTypeTP.AssociationType.class),
                    new TypedList(RoleTP.Role.class),
                    new TypedList(CatalogItemTypeTP.CatalogItemType.class),
                    null, APStatusTP.AC));

            Iterator assocIt = associations.iterator();
            while (assocIt.hasNext()) {
                ApVersion a = (ApVersion) assocIt.next();
                if (a.isConstant() || a.getSelectedVal()) {
                    if (asDominant) {
                        assocItem = a.getSubordinateItem();
                    } else {
                        assocItem = a.getDominantItem();
                    }
                    if (assocItem != null
                            && assocItem.isFromTemplateType(iTemplate)) {
                        val = assocItem.getDoubleAttribute(iAttribute);
                        // empty attribute values are skipped
                        if (val != -2.147483647E09) {
                            sumOfAttributes = sumOfAttributes + val;
                        }
                    }
                }
            }
            return sumOfAttributes;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2.147483647E09;
        }
    }

    /**
     * Sums the attribute values of all associated items with the specified name
     * over the constant or selected associations.
     *
     * @param iCaption
     *            The name (or CID) of the product to be looked for.
     * @param iAttribute
     *            The name of the attribute of the item to be summed up.
     * @param asDominant
     *            If <code>true</code> then the check is performed on subordinates,
     *            otherwise on parents.
     * @return The sum of the attribute values, -2.147483647E09 on fatal error.
     */
    public double sumAtrValByCompNameAndAtrName(String iCaption,
            String iAttribute, boolean asDominant) {
        // Same walk as the type variant, but matching by catalog caption or CID. Associated items
        // without a catalog item are skipped.
        try {
            double sumOfAttributes = 0;
            ListSet associations = EpiCollections.EMPTY_LISTSET;
            ApItem assocItem = null;
            PcCatalogItem catalogItem = null;
            boolean useIDsInRules = Queryagent.getUseIDsInRules();

            double val = -2.147483647E09;

            associations = new ProtectableListSet(parent.getAssociations(
                    asDominant,
                    new TypedList(AssociationTypeTP.AssociationType.class),
                    new TypedList(RoleTP.Role.class),
                    new TypedList(CatalogItemTypeTP.CatalogItemType.class),
                    null, APStatusTP.AC));

            Iterator assocIt = associations.iterator();
            while (assocIt.hasNext()) {
                ApVersion a = (ApVersion) assocIt.next();
                if (a.isConstant() || a.getSelectedVal()) {
                    if (asDominant) {
                        assocItem = a.getSubordinateItem();
                    } else {
                        assocItem = a.getDominantItem();
                    }
                    if (assocItem != null) {
                        catalogItem = assocItem.getCatalogItem();
                        if (catalogItem == null) {
                            continue;
                        }
                        if (parent.isCaptionOrCIdChecked(catalogItem, iCaption, useIDsInRules)) {
                            val = assocItem.getDoubleAttribute(iAttribute);
                            // empty attribute values are skipped
                            if (val != -2.147483647E09) {
                                sumOfAttributes = sumOfAttributes + val;
                            }
                        }
                    }
                }
            }
            return sumOfAttributes;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2.147483647E09;
        }
    }

    //----------------------
    // makeAttributeDisabled
    //----------------------
    /**
     * Makes the attribute DISABLED.
     *
     * @param attributeName
     *            Name of the attribute whose display decision to be changed.
     */
    public void makeAttributeDisabled(String attributeName) {
        parent.makeAttributeDisplayDecision(attributeName,
                DisplayDecisionEnum.disabledCN);
    }

    //----------------------
    // makeAttributeHidden
    //----------------------
    /**
     * Makes the attribute HIDDEN.
     *
     * @param attributeName
     *            Name of the attribute whose display decision to be changed.
     */
    public void makeAttributeHidden(String attributeName) {
        parent.makeAttributeDisplayDecision(attributeName,
                DisplayDecisionEnum.hiddenCN);
    }

    //----------------------
    // makeAttributeMandatory
    //----------------------
    /**
     * Makes the attribute MANDATORY.
     *
     * @param attributeName
     *            Name of the attribute whose display decision to be changed.
     */
    public void makeAttributeMandatory(String attributeName) {
        parent.makeAttributeDisplayDecision(attributeName,
                DisplayDecisionEnum.mandatoryCN);
    }

    //----------------------
    // makeAttributeDisplayDecision
    //----------------------
    /**
     * Finds the attribute(s) with the given name and sets the given display decision
     * for all these attributes in the current activity.
     *
     * @param attributeName
     *            Name of the attribute whose display decision should be set.
     * @param decision
     *            The required display decision for this attribute.
     */
    protected void makeAttributeDisplayDecision(String attributeName,
            DisplayDecisionEnum decision) {
        // A name with no matching attribute changes nothing and does not touch the session. Every
        // attribute returned for the name gets the decision, keyed by its object name in the
        // current activity. That activity must be a NegotiableActivity for the cast to succeed.
        List attrList = parent.getSimpleOrComplexAttribute(attributeName);
        if (attrList == null || attrList.isEmpty()) {
            return;
        }
        IlSession session = (IlSession) IlSession.getCurrentSession();
        NegotiableActivity activity = (NegotiableActivity)
                session.getActivityVal();
        for (Iterator it = attrList.iterator(); it.hasNext();) {
            Apattribute attr = (Apattribute) it.next();
            activity.putDisplayDecision(attr.getObjName(), decision);
        }
    }

    //----------------------
    // makeComponentAttributesDisabled
    //----------------------
    /**
     * Makes ALL the attributes of this component DISABLED in the current activity.
     */
    public void makeComponentAttributesDisabled() {
        // Every attribute in the item's list is disabled, keyed by object name, in the current
        // activity.
        List attrsList = parent.getItemAttributeList();
        IlSession session = (IlSession) IlSession.getCurrentSession();
        NegotiableActivity activity = (NegotiableActivity)
                session.getActivityVal();
        for (Iterator iter = attrsList.iterator(); iter.hasNext();) {
            Apattribute attr = (Apattribute) iter.next();
            activity.putDisplayDecision(attr.getObjName(),
                    DisplayDecisionEnum.disabledCN);
        }
    }

    //----------------------
    // makeComponentDisabled
    //----------------------
    /**
     * Makes the component DISABLED.
     */
    public void makeComponentDisabled() {
        parent.makeComponentDisplayDecision(DisplayDecisionEnum.disabledCN);
    }

    //----------------------
    // makeComponentHidden
    //----------------------
    /**
     * Makes the component HIDDEN.
     */
    public void makeComponentHidden() {
        parent.makeComponentDisplayDecision(DisplayDecisionEnum.hiddenCN);
    }

    //----------------------
    // makeComponentMandatory
    //----------------------
    /**
     * Makes the component MANDATORY.
     */
    public void makeComponentMandatory() {
        parent.makeComponentDisplayDecision(DisplayDecisionEnum.mandatoryCN);
    }

    //----------------------
    // makeComponentDisplayDecision
    //----------------------
    /**
     * Sets the given display decision for this component in the current activity.
     *
     * @param decision
     *            The required display decision for this component.
     */
    protected void makeComponentDisplayDecision(DisplayDecisionEnum decision) {
        IlSession session = (IlSession) IlSession.getCurrentSession();
        NegotiableActivity activity = (NegotiableActivity)
                session.getActivityVal();
        // The decision is keyed by this item's object name in the current activity.
        activity.putDisplayDecision(parent.getObjName(), decision);
    }

    //----------------------
    // setAttribute
    //----------------------

    /**
     * Sets the value at the given index of the attribute.
     *
     * @param iAtrName
     *            The Attribute name
     * @param index
     *            The index
     * @param iNewVal
     *            The Attribute value
     */
    public void setAttribute(String iAtrName, int index, Object iNewVal) {
        RulesImplementation.getInstance().setAttribute(parent, iAtrName, index,
                iNewVal);
    }

    //----------------------
    // getComplexAttributeLength
    //----------------------
    /**
     * Return the size of the complex attribute.
     *
     * @param iAtrName
     *            The item complex attribute name
     * @return The size of this complex attribute
     */
    public int getComplexAttributeLength(String iAtrName) {
        return RulesImplementation.getInstance().getComplexAttributeLength(
                parent, iAtrName);
    }

    //----------------------
    // valueExistForComplexAttribute
    //----------------------

    /**
     * Return whether a specific value exists in the supplied complex attribute.
     *
     * @param iAtrName
     *            The item complex attribute name
     * @param value
     *            The value to check for existence
     * @return true if value found, false otherwise.
     */
    public boolean valueExistForComplexAttribute(String iAtrName, String value) {
        return RulesImplementation.getInstance()
                .valueExistForComplexAttribute(parent, iAtrName, value);
    }

    //----------------------
    // countPricePlanByType
    //----------------------

    /**
     * Counts the number of price plan instances meeting the Price Plan Type and
     * Promotional Indicator given as parameters.
     *
     * @param iPlanType
     *            The Price Plan Type criterion to use in the search
     * @param iPromotionIndicator
     *            The Promotional Indicator criterion to use in the search
     * @param iIncludeSubItems
     *            If true the sub items are checked as well.
     * @return The number of price plan instances meeting the input given as parameters.
     */
    public int countPricePlanByType(PlanTypeTP.PlanType iPlanType,
            PricePlanPromotionalIndTP.PricePlanPromotionalInd iPromotionIndicator,
            boolean iIncludeSubItems) {
        return RulesImplementation.getInstance().countPricePlanByType(parent,
                iPlanType,
                iPromotionIndicator, iIncludeSubItems);
    }

    //----------------------
    // countPricePlanByType
    //----------------------

    /**
     * Counts the number of price plan instances meeting the Price Plan Type and
     * Promotional Indicator given as codes.
     *
     * @param iPlanType
     *            The Price Plan Type criterion to use in the search
     * @param iPromotionIndicator
     *            The Promotional Indicator criterion to use in the search
     * @param iIncludeSubItems
     *            If true the sub items are checked as well.
     * @return The number of price plan instances meeting the input given as
     *         parameters.
     */
    public int countPricePlanByType(String iPlanType,
            String iPromotionIndicator, boolean iIncludeSubItems) {
        return RulesImplementation.getInstance().countPricePlanByType(parent,
                iPlanType,
                iPromotionIndicator, iIncludeSubItems);
    }

    /**
     * Checks whether the caption or CID of the given catalog item equals the given
     * value.
     *
     * @param catalogItem
     *            the catalog item to check
     * @param captionCid
     *            the caption or CID to compare with
     * @param useIDsInRules
     *            true to compare with the CID, false to compare with the caption.
     *
     * @return The returned value indicating the comparison result.
     */
    public boolean isCaptionOrCIdChecked(
            PcCatalogItem catalogItem, String captionCid, boolean useIDsInRules) {
        // Exact, case-sensitive comparison. A null captionCid never matches, since equals(null) is
        // false.
        if (useIDsInRules) {
            return catalogItem.getCIdVal().equals(captionCid);
        } else {
            return catalogItem.getCaptionVal().equals(captionCid);
        }
    }

    //*********************************************************************
    //*                        Rules API
    //*********************************************************************

    //----------------------
    // getAllNotCompliantRulesVal
    //----------------------

    /**
     * Get the list of not compliant rules
     *
     * @return The list of not compliant rules.
     */
    public ListSet getAllNotCompliantRulesVal() {
        try {
            // On failure an empty set is returned, so only the 3009 message on the stack tells it
            // apart from having no violations.
            return parent.getallNotCompliantRules();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    //----------------------
    // setAllNotCompliantRulesVal
    //----------------------

    /**
     * Sets the list of not compliant rules to the new value
     *
     * @param newval
     *            The new value of the allNotCompliantRules ListSet
     */
    public void setAllNotCompliantRulesVal(ListSet newval) {
        try {
            parent.setallNotCompliantRules(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    //----------------------
    // addAllNotCompliantRules
    //----------------------

    /**
     * Adds to the list of not compliant rules allNotCompliantRules
     *
     * @param newval
     *            The rules to add
     */
    public void addAllNotCompliantRules(ListSet newval) {
        try {
            // The current rules are copied into a new ProtectableListSet, the new ones are added,
            // and the copy is stored back. The set held by the item is replaced rather than
            // changed in place.
            ListSet rules = new ProtectableListSet(parent
                    .getallNotCompliantRules());
            rules.addAll(newval);
            parent.setallNotCompliantRules(rules);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Creates all optional items/subordinates in specified sub tree (of specified
     * item types and subordinate roles).
     *
     * @param iComponentTypes
     *            A <c>List</c> of component types to add.
     * @param iRelationRoles
     *            A <c>List</c> of Relation roles to follow to look for new
     *            subordinates.
     * @param iChargeEventsList
     *            A <c>List</c> of charge events.
     * @param iAssociationTypes
     *            A <code>List</code> of Association types to follow to look for new
     *            subordinates.
     * @param iOneLevelSubTree
     *            <c>true</c> if only one level subtree has to be created.
     * @param iCreateOptionalItems
     *            Flag to indicate if optional items with optional relations should
     *            be created.
     * @param iForceCreateOptional
     *            Flag to force creation of optional items.
     * @param iIsProvWithChanges
     *            <c>Provide With Changes</c> flag.
     * @param iIsNewParent
     *            true if this item was just created.
     * @param isFromRule
     *            value indicates if function was called from 'Rules'.
     *
     * @return {@link ErrorCode#successCN ErrorCode.successCN} on success, otherwise
     *         the failing status or {@link ErrorCode#errorCN ErrorCode.errorCN}.
     */
    public ErrorCode _createOptionalSubTreeFromRule(List iComponentTypes,
            List iRelationRoles,
            List iChargeEventsList,
            List iAssociationTypes,
            boolean iOneLevelSubTree,
            BooleanValTP.BooleanVal iCreateOptionalItems,
            boolean iForceCreateOptional,
            boolean iIsProvWithChanges,
            boolean iIsNewParent,
            boolean isFromRule) {
        // Works in two stages. First it recurses into the existing active subordinates, unless
        // only one level is wanted. Then it creates the subordinates and charges for relations
        // that have no instance yet. A non-success status pushes message 381 and ends the run. An
        // exception gives message 3009 and errorCN.
        try {
            parent.getPreviousRelationVal();
            ApItem newItem = null;
            ApItem item = null;
            ApVersion a;
            // Charges created during this call are collected here across all relations and
            // quantities, so each doCreateNewCharge call sees the ones made before it.
            ListSet newOptionalCharges = new TypedListSet(
                    ApChargeCode.class);

            // Stays null when iOneLevelSubTree is true, and is passed that way to
            // getDefaultUnassignedRelations.
            ListSet associations = null;
            boolean doCreate = false;
            ErrorCode oStatus = null;

            // With neither component types nor relation roles there is nothing to create, whatever
            // the association types and other flags are.
            if (iComponentTypes.isEmpty() && iRelationRoles.isEmpty()) {
                return ErrorCode.successCN;
            }

            // constant items get no optional subtree
            if (parent.isConstant()) {
                return ErrorCode.successCN;
            }

            if (iIsProvWithChanges && !iIsNewParent) {
                parent.getCompositeItem();
            }

            // handle all subordinates association
            if (!iOneLevelSubTree) {
                // Existing subordinates are handled before new ones are created, and only through
                // ApItem.associationTypeCN associations in AC status.
                associations =
                        parent.getAssociations(true,
                                ApItem.associationTypeCN, Collections.EMPTY_LIST,
                                Collections.EMPTY_LIST, null, APStatusTP.AC);
                Iterator it = associations.iterator();

                while (it.hasNext()) {
                    a = (ApVersion) it.next();

                    item = a.getSubordinateItem();

                    // A subordinate association without its item stops the whole run with message
                    // 178.
                    if (item == null) {
                        IlMessage msg = new IlMessage(178);
                        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                        return ErrorCode.errorCN;
                    }

                    // if constant do nothing
                    if (item.isConstant()) {
                        continue;
                    }

                    if (iIsProvWithChanges) {
                        item.getCompositeItem();
                    }

                    ErrorCodeHolder oStatusH = new ErrorCodeHolder();
                    // The salability check can fail on its own, so its status is tested before the
                    // flag is trusted.
                    boolean isUnSalable = parent.isItemUnSalable(item,
                            oStatusH);
                    oStatus = oStatusH.value;

                    if (oStatus != ErrorCode.successCN) {
                        IlMessage msg = new IlMessage(381);
                        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                        return oStatus;
                    }
                    // Ignore item which is unsalable
                    if (isUnSalable) {
                        continue;
                    }

                    // Existing subordinates recurse through _createOptionalSubTree, not the rule
                    // variant, with false for the new-parent flag because they already existed.
                    oStatus =
                            item._createOptionalSubTree(iComponentTypes,
                                    iRelationRoles,
                                    iChargeEventsList,
                                    iAssociationTypes,
                                    iOneLevelSubTree, iCreateOptionalItems,
                                    iForceCreateOptional,
                                    iIsProvWithChanges, false);
                    if (oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                new IlMessage(381));
                        return oStatus;
                    }

                }
            }

            // create the subordinates of the relations not yet assigned
            ListSet unassignedRelations = new TypedListSet(
                    Relation.class);
            // The two holders act as out parameters. The values are read back from them after the
            // call, because the callee may replace the lists.
            ListSetHolder unassignedRelationsH = new ListSetHolder(
                    unassignedRelations);
            List unassignedQuantityList = new TypedList(Integer.class);
            ListHolder unassignedQuantityListH = new ListHolder(
                    unassignedQuantityList);
            parent.getDefaultUnassignedRelations(iComponentTypes,
                    iRelationRoles, iChargeEventsList,
                    iAssociationTypes, iCreateOptionalItems,
                    iForceCreateOptional, unassignedRelationsH,
                    unassignedQuantityListH, associations,
                    iIsProvWithChanges);

            unassignedRelations = unassignedRelationsH.value;
            unassignedQuantityList = unassignedQuantityListH.value;

            Iterator relIt = unassignedRelations.iterator();
            /*
             * index into the quantity list, parallel to the relations
             */

            int relationsIndex = 0;

            while (relIt.hasNext()) {

                Relation r = (Relation) relIt.next();
                // A reference relation creates nothing here, but its index is still advanced so
                // the next relation reads its own quantity. Example: relations A, a reference and
                // C with quantities 2, 1 and 3 create 2 of A and 3 of C, and the 1 is skipped.
                if (r.getAssociationTypeVal() == AssociationTypeTP.RE) {
                    relationsIndex = relationsIndex + 1;
                    continue;
                }

                // The quantity list runs parallel to the relation set, and its entries are
                // Integers.
                int quantityToCreate =
                        ((Integer) unassignedQuantityList.get(relationsIndex)).intValue();

                // For a bulk relation the loop runs once, because the break at the end stores the
                // full quantity on a single item.
                for (int quantityCounter = 0; quantityCounter <
                        quantityToCreate; quantityCounter++) {
                    // A relation whose child is of type CC yields charges instead of subordinate
                    // items.
                    if (r.getCHILDVal()
                            .getItemTypeVal() ==
                            CatalogItemTypeTP.CC) {
                        ListSet apCharges = parent
                                .getAllAPCharges();

                        ListSetHolder newOptionalChargesH = new ListSetHolder(
                                newOptionalCharges);
                        ErrorCodeHolder oStatusH = new ErrorCodeHolder(
                                oStatus);
                        // doCreateNewCharge decides whether another charge is needed, given the
                        // item's charges and those already created in this call. The holders are
                        // rebuilt from the current values each time and read back afterwards.
                        doCreate =
                                parent.doCreateNewCharge(apCharges, r,
                                        newOptionalChargesH, oStatusH);
                        newOptionalCharges = new ProtectableListSet(
                                newOptionalChargesH.value);
                        oStatus = oStatusH.value;

                        if (doCreate) {
                            newOptionalChargesH = new ListSetHolder(
                                    newOptionalCharges);
                            oStatusH = new ErrorCodeHolder(oStatus);
                            parent
                                    .handleNewChargeCreation(r,
                                            iChargeEventsList,
                                            newOptionalChargesH,
                                            oStatusH);
                            newOptionalCharges = new ProtectableListSet(
                                    newOptionalChargesH.value);
                            oStatus = oStatusH.value;

                        }
                        doCreate = false;

                        // The action type is cleared after every charge pass. Only this status
                        // decides whether the run stops, and it replaces the statuses returned by
                        // the two charge calls.
                        oStatus = parent.clearActionType();
                        if (oStatus != ErrorCode.successCN) {
                            IlSession.getSession().getMESSAGE_STACKVal().push(
                                    new IlMessage(381));
                            return oStatus;
                        }
                    } else {

                        newItem = null;
                        boolean isBulk = r.getIsBulkVal();
                        // For a bulk relation, an existing active instance is reused through its
                        // version for change instead of creating another item.
                        if (isBulk) {
                            List existingItems = parent.getRelationInstances(r, APStatusTP.AC);
                            if (existingItems != null && !existingItems.isEmpty()) {
                                newItem = (ApItem) ((ApItem) existingItems.get(0)).getVersionForChange();
                            }
                        }
                        // A new subordinate is created only for a non-bulk relation, or for a bulk
                        // relation with no active instance. A failure there stops the run with
                        // message 381.
                        if (newItem == null) {
                            ErrorCodeHolder oStatusH = new ErrorCodeHolder(
                                    oStatus);

                            newItem = parent.createNewSubByRelation(r,
                                    oStatusH);
                            oStatus = oStatusH.value;

                            if (oStatus != ErrorCode.successCN) {
                                IlSession.getSession().getMESSAGE_STACKVal().push(
                                        new IlMessage(381));
                                return oStatus;
                            }
                        }

                        newItem.setSelectedVal(true);
                        if (isFromRule) {
                            newItem.setSelectedVal(true);
                        }

                        // A new non-constant item gets its own optional subtree, with the
                        // new-parent flag set to true.
                        if (!iOneLevelSubTree) {
                            if (!newItem.isConstant()) {
                                oStatus =
                                        newItem
                                                ._createOptionalSubTreeFromRule(iComponentTypes,
                                                        iRelationRoles,
                                                        iChargeEventsList,
                                                        iAssociationTypes,
                                                        iOneLevelSubTree,
                                                        iCreateOptionalItems,
                                                        iForceCreateOptional,
                                                        iIsProvWithChanges,
                                                        true, isFromRule);

                                if (oStatus != ErrorCode.successCN) {
                                    IlSession.getSession().getMESSAGE_STACKVal().push(
                                            new IlMessage(381));
                                    return oStatus;
                                }
                            }
                        }
                        // a bulk item holds the whole quantity
                        if (isBulk) {
                            // Example: a bulk relation with quantity 3 gives one item with the
                            // indicator set and quantity 3. A reused bulk instance has its
                            // quantity replaced by 3, not raised by 3.
                            newItem.setBulkIndicatorVal(isBulk);
                            newItem.setBulkQuantityVal(quantityToCreate);
                            break;
                        }
                    }
                }

                // Advanced on every path that does not return, which keeps the index aligned with
                // the quantity list.
                relationsIndex = relationsIndex + 1;
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Creates all optional items/subordinates in specified sub tree (of specified
     * item types and subordinate roles), deriving the provide-with-changes flag
     * from the main item's action type.
     *
     * @param iComponentTypes
     *            A <c>List</c> of component types to add.
     * @param iRelationRoles
     *            A <c>List</c> of Relation roles to follow to look for new
     *            subordinates.
     * @param iChargeEventsList
     *            A <c>List</c> of charge events.
     * @param iAssociationTypes
     *            A <code>List</code> of Association types to follow to look for new
     *            subordinates.
     * @param iOneLevelSubTree
     *            <c>true</c> if only one level subtree has to be created.
     * @param iCreateOptionalItems
     *            Flag to indicate if optional items with optional relations should
     *            be created.
     * @param iForceCreateOptional
     *            Flag to force creation of optional items.
     * @param isFromRule
     *            value indicates if function was called from 'Rules'.
     *
     * @return The following error codes - ErrorCode
     * status can be :
     * <ul>
     * <li>
     * {@link ErrorCode#successCN ErrorCode.successCN}</li>
     * <li>
     * {@link ErrorCode#errorCN ErrorCode.errorCN} </li>
     * <li>
     * another failing status </li>
     * </ul>
     */
    public ErrorCode createOptionalSubTreeFromRule(List iComponentTypes,
            List iRelationRoles, List iChargeEventsList,
            List iAssociationTypes, boolean iOneLevelSubTree,
            BooleanValTP.BooleanVal iCreateOptionalItems,
            boolean iForceCreateOptional, boolean isFromRule) {
        // The provide-with-changes flag is false only when the main item's order action is a
        // provide and the item's effective PC version equals VersionManager.ms_PcVersionId.
        // Examples: a provide on that same version gives false, a provide on another version gives
        // true, and any other action gives true. With no main item the flag stays true. The
        // new-parent flag is always false here.
        ApItem mainItem = getMainItem();
        boolean isProvideOA = false;
        boolean isProvWithChanges = true;
        boolean isNewParent = false;
        if (mainItem != null) {
            // The action type is looked up again by its code in ActionTypeTP.def. A type other
            // than PR can still count as a provide through ApController.isProvideOA.
            ActionTypeTP.ActionType orderActionType =
                    (ActionTypeTP.ActionType) ActionTypeTP.def
                            .findByCode(mainItem.getActionTypeVal().getCode());
            isProvideOA = (orderActionType == ActionTypeTP.PR);
            if (!isProvideOA) {
                isProvideOA = ApController.isProvideOA(orderActionType);
            }
            isProvWithChanges = (parent.getEffectivePCVerVal() !=
                VersionManager.ms_PcVersionId) || !isProvideOA;
        }
        return parent._createOptionalSubTreeFromRule(iComponentTypes, iRelationRoles, iChargeEventsList, iAssociationTypes,
                                iOneLevelSubTree, iCreateOptionalItems, iForceCreateOptional, isProvWithChanges, isNewParent, isFromRule);
    }

    //----------------------
    // activateCompatibilityRules
    //----------------------
    /**
     * Wrapper for <c>activateCompatibilityRulesFilterByGUIFormName</c> without a
     * GUI form name.
     *
     * @param iCustomer
     *            the customer for which rules should be checked
     * @param iDisplayMsg
     *            true to activate the error messages interface.
     * @return the most severe severity
     */
    public ErrorCode activateCompatibilityRules(ApCustomerProxy iCustomer,
            boolean iDisplayMsg) {
        // The GUI form name is passed as null.
        return parent.activateCompatibilityRulesFilterByGUIFormName(iCustomer,
                iDisplayMsg, null);
    }

    //----------------------
    // activateCompatibilityRulesFilterByGUIFormName
    //----------------------
    /**
     * Validates the compatibility rules for a single Ap on its root relation,
     * filtered by the given GUI form name, via
     * <c>checkRulesForCustomerFilterByGUIFormName</c>.
     *
     * @param iCustomer
     *            the customer for which rules should be checked
     * @param iDisplayMsg
     *            true to activate the error messages interface.
     * @param GUIFromName
     *            The <em>GUI Form Name</em> to filter expressions to be evaluated
     * @return the most severe severity, errorCN on fatal error
     */
    public ErrorCode activateCompatibilityRulesFilterByGUIFormName(
            ApCustomerProxy iCustomer, boolean iDisplayMsg, String GUIFromName) {
        // The rule type is always CO, and the rules check is force-reset on every call. The
        // summary message from ApController.pushMessageForRules is pushed only when messages are
        // displayed.
        try {
            Relation rootRelation;
            RuleTypeTP.RuleType ruleType = RuleTypeTP.CO;
            ErrorCode mostSevereSeverity = ErrorCode.successCN;
            rootRelation = parent.getRootRelationVal();
            mostSevereSeverity =
                    parent.checkRulesForCustomerFilterByGUIFormName(null, rootRelation,
                            ruleType, iDisplayMsg,
                            true, GUIFromName);

            if (iDisplayMsg) {
                ApController.pushMessageForRules(mostSevereSeverity);
            }

            return mostSevereSeverity;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    //----------------------
    // activateCompatibilityRulesOnAssociation
    //----------------------
    /**
     * Validates the compatibility rules on a single Association via
     * <c>checkRulesForCustomerOnAssociation</c>.
     *
     * @param iCustomer
     *            the customer for which rules should be checked
     * @param iParentDirection
     *            the direction with which this association may be reached
     * @param iDisplayMsg
     *            true to activate the error messages interface.
     * @return the most severe severity, errorCN on fatal error
     */
    public ErrorCode activateCompatibilityRulesOnAssociation(
            ApCustomerProxy iCustomer, boolean iParentDirection,
            boolean iDisplayMsg) {
        // Like the form-name variant but with no force-reset flag. The association check gets the
        // root relation and the direction flag.
        try {
            Relation rootRelation;
            RuleTypeTP.RuleType ruleType = RuleTypeTP.CO;
            ErrorCode mostSevereSeverity = ErrorCode.successCN;
            rootRelation = parent.getRootRelationVal();
            mostSevereSeverity =
                    parent
                            .checkRulesForCustomerOnAssociation(null, rootRelation, ruleType,
                                    iParentDirection, iDisplayMsg);
            if (iDisplayMsg) {
                ApController.pushMessageForRules(mostSevereSeverity);
            }
            return mostSevereSeverity;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    //----------------------
    // activateCompatibilityRulesRecursively
    //----------------------
    /**
     * Wrapper with a new product result object.
     *
     * @param iCustomer
     *            the customer for which rules should be checked
     * @param iComponentTypes
     *            list of ComponentTypes to fall into
     * @param iRelationRoles
     *            list of RelationRoles to fall into
     * @param iAssociationTypes
     *            list of AssociationTypes
     * @param iDisplayMsg
     *            true to display error messages
     * @return the resulting error code
     */
    public ErrorCode activateCompatibilityRulesRecursively(
            ApCustomerProxy iCustomer, List iComponentTypes,
            List iRelationRoles, List iAssociationTypes, boolean iDisplayMsg) {
        // A fresh ProductResult, so the caller sees only the error code.
        ProductResult result = new ProductResult();

        return parent.activateCompatibilityRulesRecursively(iCustomer,
                iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg, result);

    }

    //----------------------
    // activateCompatibilityRulesRecursively
    //----------------------
    /**
     * Wrapper for <c>activateCompatibilityRulesRecursivelyFilterByGUIFormName</c>
     * without GUI form name and expression type.
     *
     * @param iCustomer
     *            the customer for which rules should be checked
     * @param iComponentTypes
     *            list of ComponentTypes to fall into
     * @param iRelationRoles
     *            list of RelationRoles to fall into
     * @param iAssociationTypes
     *            list of AssociationTypes
     * @param iDisplayMsg
     *            true to display error messages
     * @param result
     *            the product result object
     * @return the resulting error code
     */
    public ErrorCode activateCompatibilityRulesRecursively(
            ApCustomerProxy iCustomer, List iComponentTypes,
            List iRelationRoles, List iAssociationTypes,
            boolean iDisplayMsg, ProductResult result) {
        // Both the GUI form name and the expression type are passed as null.
        return parent.activateCompatibilityRulesRecursivelyFilterByGUIFormName(
                        iCustomer, iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg, null, result, null);
    }

    //----------------------
    // activateCompatibilityRulesRecursivelyFilterByGUIFormName
    //----------------------
    /**
     * Wrapper for {@link #activateCompatibilityRulesRecursivelyFilterByGUIFormName(ApCustomerProxy, List, List,
     * List, boolean, String, ProductResult, RuleExpTypeTP.RuleExpType)} with a new product result object and
     * no expression type.
     *
     * @param iCustomer
     *            the customer for which rules should be checked
     * @param iComponentTypes
     *            list of ComponentTypes to fall into
     * @param iRelationRoles
     *            list of RelationRoles to fall into
     * @param iAssociationTypes
     *            list of AssociationTypes
     * @param iDisplayMsg
     *            true to display error messages
     * @param GUIFormName
     *            The <em>GUI Form Name</em> to filter expressions to be evaluated
     * @return the resulting error code
     */
    public ErrorCode activateCompatibilityRulesRecursivelyFilterByGUIFormName(
            ApCustomerProxy iCustomer, List iComponentTypes,
            List iRelationRoles, List iAssociationTypes,
            boolean iDisplayMsg, String GUIFormName) {
        ProductResult result = new ProductResult();
        // A fresh ProductResult and a null expression type.
        return parent.activateCompatibilityRulesRecursivelyFilterByGUIFormName(iCustomer,
                iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg, GUIFormName, result, null);
    }

    //----------------------
    // checkRulesForCustomer
    //----------------------
    /**
     * Wrapper for <c>checkRulesForCustomerFilterByGUIFormName</c> without a GUI
     * form name.
     *
     * @param iCustomer
     *            the customer for which rules should be checked
     * @param iContextRelation
     *            the context <c>Relation</c>, may be null
     * @param iRuleType
     *            Rule Type value, indicating the rules to apply
     * @param iDisplayMsg
     *            true to display error messages
     * @param iDoForceReset
     *            <b>force</b> the reset of rules checks. Rules are always reset if
     *            the item has no association.
     * @return the most severe severity
     */
    public ErrorCode checkRulesForCustomer(ApCustomerProxy iCustomer,
            Relation iContextRelation, RuleTypeTP.RuleType iRuleType,
            boolean iDisplayMsg, boolean iDoForceReset) {
        // The GUI form name is passed as null.
        return parent.checkRulesForCustomerFilterByGUIFormName(iCustomer, iContextRelation, iRuleType, iDisplayMsg, iDoForceReset, null);
    }

    //----------------------
    // checkRulesForCustomerFilterByGUIFormName
    //----------------------
    /**
     * Wrapper for <c>checkRulesForCustomerFilterByGUIFormNameWithRuleExp</c>
     * without an expression type.
     *
     * @param iCustomer
     *            the customer in which the item is associated
     * @param iContextRelation
     *            the context <c>Relation</c>, may be null
     * @param iRuleType
     *            Rule Type value, indicating the rules to apply
     * @param iDisplayMsg
     *            true to display error messages
     * @param iDoForceReset
     *            <b>force</b> the reset of rules checks. Rules are always reset if
     *            the item has no association.
     * @param GUIFromName
     *            The <em>GUI Form Name</em> to filter expressions to be evaluated
     * @return the most severe severity
     */
    public ErrorCode checkRulesForCustomerFilterByGUIFormName(ApCustomerProxy iCustomer,
            Relation iContextRelation, RuleTypeTP.RuleType iRuleType,
            boolean iDisplayMsg, boolean iDoForceReset, String GUIFromName) {
        // The expression type is passed as null.
        return parent.checkRulesForCustomerFilterByGUIFormNameWithRuleExp(iCustomer, iContextRelation,
                    iRuleType, iDisplayMsg, iDoForceReset, GUIFromName, null);
    }

    //----------------------
    // checkRulesForCustomerFilterByGUIFormNameWithRuleExp
    //----------------------
    /**
     * Evaluates each relevant rule expression of this item:
     * <ol>
     * <li>The relevant expressions are filtered by context relation, rule type,
     * GUI form name and expression type.</li>
     * <li>A failed expression without <c>onSuccess</c> actions is reported and
     * added to the not compliant rules.</li>
     * <li>For a passed expression, its <c>onSuccess</c> actions are evaluated.</li>
     * </ol>
     *
     * @param iCustomer
     *            the customer in which the item is associated
     * @param iContextRelation
     *            the context <c>Relation</c>, may be null
     * @param iRuleType
     *            Rule Type value, indicating the rules to apply
     * @param iDisplayMsg
     *            true to display error messages
     * @param iDoForceReset
     *            <b>force</b> the reset of rules checks. Rules are always reset if
     *            the item has no association.
     * @param GUIFromName
     *            The <em>GUI Form Name</em> to filter expressions to be evaluated
     * @param iExpType
     *            - The expression type to choose to run
     * @return the item's most severe severity, successCN for CE or SU items, errorCN
     *         on fatal error
     */
    public ErrorCode checkRulesForCustomerFilterByGUIFormNameWithRuleExp(ApCustomerProxy iCustomer,
                        Relation iContextRelation, RuleTypeTP.RuleType iRuleType,
                        boolean iDisplayMsg, boolean iDoForceReset, String GUIFromName, RuleExpTypeTP.RuleExpType iExpType) {
        // Evaluates each relevant expression of this item. The value returned is the item's stored
        // severity as built up by recalcSeverity, so severities recorded earlier and not reset are
        // included. Any exception gives message 3009 and errorCN.
        try {
            boolean evaluateResult = true;
            ApItem apitem = null;
            PcruleName pcRuleName = null;
            ErrorCode oStatus = null;
            ErrorCode ruleResult = ErrorCode.successCN;
            ErrorCode mostSevereSeverity = ErrorCode.successCN;
            int messageSeverity = -2147483647;
            IlMessage msg = null;
            IlMessage detailedMsg = null;

            // The reset comes before the status test, so even a CE or SU item has its rules state
            // cleared. An item without an association is always reset, whatever iDoForceReset
            // says.
            if (iDoForceReset || !parent.hasAssociation()) {
                parent.resetRulesCheck();
            }

            // Items in CE or SU final status are not evaluated and report success.
            if ((parent.getFinalStatusVal() == APStatusTP.CE)
                    || (parent.getFinalStatusVal() == APStatusTP.SU)) {
                return ErrorCode.successCN;
            }

            ListSet expressions =
                    parent.getRelevantRulesFilterByGUIFormName(iExpType, iContextRelation, iRuleType,
                                            GUIFromName);
            Iterator exprIt = expressions.iterator();
            while (exprIt.hasNext()) {
                PcExpression e = (PcExpression) exprIt.next();
                // The holder is seeded with the status left by the previous expression, or null
                // for the first one. The status returned by evaluate picks the branch below, while
                // the boolean is the rule's own outcome.
                ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                evaluateResult =
                        e.evaluate(parent, iCustomer, null, null, null,
                                oStatusH);
                oStatus = oStatusH.value;

                if (oStatus == ErrorCode.successCN) {
                    // A false expression is reported only when it has no onSuccess actions. One
                    // that has actions is passed over with no message and is not added to the not
                    // compliant rules.
                    if (!evaluateResult) {
                        if (e.getOnSuccess().isEmpty()) {
                            // Push the corresponding message into the message stack
                            pcRuleName = e.getRuleNameOfDefaultLanguage();
                            // The rule name in the default language supplies the severity and
                            // text. Without it, message 252 with the expression id is pushed
                            // instead.
                            if (pcRuleName != null) {
                                messageSeverity =
                                        pcRuleName.getMessageSeverityVal();
                                if (messageSeverity == -2147483647) {
                                    // no severity defined: display the message text directly
                                    msg =
                                            new IlMessage(
                                                    248,
                                                    pcRuleName
                                                            .getMessageTextVal(),
                                                    e.getIdVal());
                                    // The message is shown directly rather than pushed, so it
                                    // never reaches the message stack and leaves the stored
                                    // severity unchanged.
                                    msg.displayMsg();
                                } else {
                                    // A defined severity is converted and folded into the item's
                                    // stored severity, which is what this method returns at the
                                    // end.
                                    ruleResult =
                                            ApController
                                                    .convertMessageSeverity(messageSeverity);
                                    parent.recalcSeverity(ruleResult);
                                }
                            } else {
                                messageSeverity = -2147483647;
                                msg =
                                        new IlMessage(
                                                252,
                                                e.getIdVal());
                                IlSession.getSession().getMESSAGE_STACKVal()
                                        .push(msg);
                            }
                            // Push message to message stack only when severity is defined
                            if (iDisplayMsg
                                    && messageSeverity != -2147483647) {
                                // Message 247 holds the rule text. Message 275 wraps that text
                                // together with the item's name.
                                msg =
                                        new IlMessage(
                                                247,
                                                pcRuleName);
                                detailedMsg =
                                        new IlMessage(
                                                275,
                                                msg.getMsgText(),
                                                parent.getNameForMessage());
                                // When the hook disallows detailed messages, the plain 247 message
                                // is used instead. Either way it carries the converted severity of
                                // this rule.
                                if (!OmHooks
                                        .isRuleDetailedMessageAllowed()) {
                                    detailedMsg = msg;
                                }
                                detailedMsg.setErrorSeverity(ruleResult);
                                // The hook decides whether the message reaches the stack. The rule
                                // is still recorded as not compliant below either way.
                                if (OmHooks.isToDisplayRuleMessage(pcRuleName)) {
                                    IlSession
                                        .getSession()
                                        .getMESSAGE_STACKVal()
                                        .push(
                                            detailedMsg);
                                }
                            }
                            // Add failed rule to the list of violation rules for item
                            parent.addAllNotCompliantRules(EpiCollections
                                    .singletonTypedListSet(PcExpression.class,
                                            e));
                        }
                        // A false expression never runs its onSuccess actions.
                        continue;
                    }
                    if (!e.getOnSuccess().isEmpty()) {
                        // run the onSuccess actions on the proper item version
                        Iterator onIt = e.getOnSuccess().iterator();
                        while (onIt.hasNext()) {
                            PcExpression o = (PcExpression) onIt.next();
                            // Each action runs on the version chosen for that action. For a "set"
                            // action on a read-only item this is a writable version rather than
                            // this item. A null returned on a fatal error there is passed to
                            // evaluate as is.
                            apitem = parent.getNewVersionForRuleOnItem(o);
                            oStatusH = new ErrorCodeHolder(oStatus);
                            // Only the status is kept. It is not checked inside this loop and
                            // carries into the holder of the next expression.
                            o.evaluate(apitem, iCustomer, null, null, null, oStatusH);
                            oStatus = oStatusH.value;
                        }
                    }
                    // Passed expressions add nothing to the severity.
                    continue;
                }

                // evaluation failed
                if (iDisplayMsg) {
                    // A failed evaluation, as opposed to a false result, is reported by rule name
                    // only when messages are to be displayed.
                    pcRuleName = e.getRuleNameOfDefaultLanguage();
                    if (pcRuleName != null) {
                        msg =
                                new IlMessage(
                                        274,
                                        pcRuleName
                                                .getNameTextVal());
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                msg);
                    }
                }

                mostSevereSeverity =
                        ApController.computeMostSevereSeverity(
                                mostSevereSeverity,
                                ErrorCode.informationalCN);
            }

            // Get combined severity of all rules
            mostSevereSeverity = parent.getMostSevereSeverity();
            return mostSevereSeverity;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    //----------------------
    // checkRulesForCustomerRecursively
    //----------------------
    /**
     * Wrapper for <c>checkRulesForCustomerRecursivelyFilterByFormName</c> without a
     * GUI form name.
     *
     * @param iCustomer
     *            the customer. Null if not available
     * @param iContextRelation
     *            The context <c>Relation</c>.
     * @param iRuleType
     *            Rule Type value, indicating the rules to apply.
     * @param iComponentTypes
     *            list of ComponentTypes to fall into
     * @param iRelationRoles
     *            list of RelationRoles to fall into
     * @param iAssociationTypes
     *            list of AssociationTypes
     * @param iDisplayMsg
     *            true to display error messages
     * @param iCheckDominant
     *            whether the rules of this item itself should be checked
     * @param iOnlyRefAssoc
     *            Recursive run is done only on REF associations-related sub items.
     * @param ioAssociations
     *            The already processed associations, used to prevent an endless
     *            loop.
     * @return the most severe severity
     */
    public ErrorCode checkRulesForCustomerRecursively(
            ApCustomerProxy iCustomer, Relation iContextRelation,
            RuleTypeTP.RuleType iRuleType, List iComponentTypes,
            List iRelationRoles, List iAssociationTypes,
            boolean iDisplayMsg, boolean iCheckDominant,
            boolean iOnlyRefAssoc, ListSetHolder ioAssociations) {
        return parent.checkRulesForCustomerRecursivelyFilterByFormName(iCustomer, iContextRelation,
                        iRuleType, iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg, iCheckDominant, iOnlyRefAssoc,
                        ioAssociations, null);
    }

     /**
     * Wrapper for <c>checkRulesForCustomerRecursivelyFilterByFormNameWithRuleExp</c>
     * without an expression type.
     *
     * @param iCustomer
     *            the customer. Null if not available
     * @param iContextRelation
     *            The context <c>Relation</c>.
     * @param iRuleType
     *            Rule Type value, indicating the rules to apply.
     * @param iComponentTypes
     *            list of ComponentTypes to fall into
     * @param iRelationRoles
     *            list of RelationRoles to fall into
     * @param iAssociationTypes
     *            list of AssociationTypes
     * @param iDisplayMsg
     *            true to display error messages
     * @param iCheckDominant
     *            whether the rules of this item itself should be checked
     * @param iOnlyRefAssoc
     *            Recursive run is done only on REF associations-related sub items.
     * @param ioAssociations
     *            The already processed associations, used to prevent an endless
     *            loop.
     * @param GUIFormName
     *            the GUI form name
     * @return the most severe severity
     */
    public ErrorCode checkRulesForCustomerRecursivelyFilterByFormName(
            ApCustomerProxy iCustomer, Relation iContextRelation,
            RuleTypeTP.RuleType iRuleType, List iComponentTypes,
            List iRelationRoles, List iAssociationTypes,
            boolean iDisplayMsg, boolean iCheckDominant, boolean iOnlyRefAssoc, ListSetHolder ioAssociations, String GUIFormName) {
        return parent.checkRulesForCustomerRecursivelyFilterByFormNameWithRuleExp(iCustomer, iContextRelation,
                    iRuleType, iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg, iCheckDominant, iOnlyRefAssoc,
                    ioAssociations, GUIFormName, null);
    }

    /**
     * Checks the rules of this item, then recursively of the items reached through
     * its subordinate associations and its reference parents.
     *
     * @param iCustomer
     *            the customer. Null if not available
     * @param iContextRelation
     *            The context <c>Relation</c>.
     * @param iRuleType
     *            Rule Type value, indicating the rules to apply.
     * @param iComponentTypes
     *            list of ComponentTypes to fall into
     * @param iRelationRoles
     *            list of RelationRoles to fall into
     * @param iAssociationTypes
     *            list of AssociationTypes
     * @param iDisplayMsg
     *            true to display error messages
     * @param iCheckDominant
     *            whether the rules of this item itself should be checked
     * @param iOnlyRefAssoc
     *            Recursive run is done only on REF associations-related sub items.
     * @param ioAssociations
     *            The already processed associations, used to prevent an endless
     *            loop.
     * @param GUIFormName
     *            the GUI form name
     * @param iExpType
     *            - The expression type to choose to run
     * @return the most severe severity, errorCN on error
     */
    public ErrorCode checkRulesForCustomerRecursivelyFilterByFormNameWithRuleExp(
            ApCustomerProxy iCustomer, Relation iContextRelation, RuleTypeTP.RuleType iRuleType, List iComponentTypes, List iRelationRoles,
            List iAssociationTypes, boolean iDisplayMsg, boolean iCheckDominant, boolean iOnlyRefAssoc, ListSetHolder ioAssociations,
            String GUIFormName, RuleExpTypeTP.RuleExpType iExpType) {

        // Walks the item graph in three stages. First come the item's own rules, then its selected
        // subordinate associations, then the reference associations on which it is the
        // subordinate. Every association visited is added to ioAssociations, which all nested
        // calls share, so each association is handled at most once per run and cycles through
        // reference links end. Any exception ends the walk with message 3009 and errorCN.
        try {

            ErrorCode evaluationResult = ErrorCode.successCN;
            ErrorCode mostSevereSeverity = ErrorCode.successCN;
            boolean asDominant = true;
            boolean parentDirection = true;
            ApVersion a = null;
            ListSet domAssociations = null;
            AssociationTypeTP.AssociationType refRel = AssociationTypeTP.RE;
            List tempRelList = iAssociationTypes;
            ApItem assocItem = null;
            ApItem domItem = null;
            Relation otherRootRelation = null;
            List refRels = Collections.EMPTY_LIST;
            ApItem mainItem = null;
            List lNotActivestatuses = new ArrayList();
            ListHolder lNotActivestatusesH = new ListHolder(lNotActivestatuses);
            OmOrderAction associationOA = null;

            // The not-active statuses come back through a holder, so the list is read from the
            // holder after the call rather than from the local list passed in.
            ApVersion.getNotActiveStatuses(lNotActivestatusesH);
            lNotActivestatuses = lNotActivestatusesH.value;

            // items in a not active status are not checked
            Iterator itr = lNotActivestatuses.iterator();
            // An item whose final status is one of the not-active statuses is skipped entirely and
            // counts as success. That covers its own rules and everything below it.
            while (itr.hasNext()) {
                APStatusTP.APStatus itr_status =
                        (APStatusTP.APStatus) itr.next();
                if (parent.getFinalStatusVal() == itr_status) {
                    return ErrorCode.successCN;
                }
            }

            // Own rules run only when requested, when CO is among the component types, and when
            // the walk is not limited to reference links. The reset is done here, so the nested
            // call passes false for the force-reset flag and does not reset a second time.
            if (iCheckDominant && !iComponentTypes.isEmpty()
                    && iComponentTypes.contains(CatalogItemTypeTP.CO)
                    && !iOnlyRefAssoc) {
                parent.resetRulesCheck();
                evaluationResult =
                        parent
                                .checkRulesForCustomerFilterByGUIFormNameWithRuleExp(iCustomer, iContextRelation,
                                    iRuleType, iDisplayMsg,
                                        false, GUIFormName, iExpType);
                mostSevereSeverity =
                        ApController.computeMostSevereSeverity(
                                mostSevereSeverity, evaluationResult);
            }

            // With all three filter lists empty there is nothing to walk, and the result is
            // successCN rather than the item's own result from above.
            if (iComponentTypes.isEmpty() && iRelationRoles.isEmpty()
                    && iAssociationTypes.isEmpty()) {
                return ErrorCode.successCN;
            }

            // In reference-only mode only RE subordinate associations are fetched. Otherwise the
            // type filter stays the empty list, which applies no restriction by type.
            if (iOnlyRefAssoc) {
                refRel = AssociationTypeTP.RE;
            } else {
                refRel = null;
            }

            if (refRel != null) {
                refRels =
                        EpiCollections
                                .singletonTypedList(
                                        AssociationTypeTP.AssociationType.class,
                                        refRel);
            }

            // handle all subordinates association
            ListSet subAssociations =
                    parent.getAssociations(true, refRels,
                            Collections.EMPTY_LIST, Collections.EMPTY_LIST,
                            null, APStatusTP.AC);
            // The visited set is wrapped before the first add, so the adds below go into a
            // ProtectableListSet. The holder keeps the wrapped set, and each nested call wraps it
            // again before adding.
            ioAssociations.value = new ProtectableListSet(
                    ioAssociations.value);
            Iterator assocIt = subAssociations.iterator();
            while (assocIt.hasNext()) {
                a = (ApVersion) assocIt.next();
                // Only selected associations are followed. One already in the visited set is
                // skipped, so recursion cannot come back through it.
                if (a.getSelectedVal()) {
                    if (ioAssociations.value.contains(a)) {
                        continue;
                    }
                } else {
                    continue;
                }

                assocItem = a.getSubordinateItem();
                // A missing subordinate item is fatal (message 178, errorCN) for any non-RE
                // association. It is also fatal for an RE association whose version state is not
                // CA and whose order action exists and is not in TC status. Since && binds tighter
                // than ||, any other RE association with a missing subordinate is passed over
                // quietly and is not marked as visited.
                if (assocItem == null) {
                    associationOA = a.getOrderAction();
                    if (a.getType() != AssociationTypeTP.RE
                            || a.getVersionStateVal() != APStateTP.CA && associationOA != null
                            && associationOA.getOrderActionStatusVal() != OrderActionStatusTP.TC) {
                        IlMessage msg = new IlMessage(
                                178, a.getAPId(), a.getVersionIdVal());
                        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                        return ErrorCode.errorCN;
                    }

                }
                if (assocItem != null) {
                    // mark as processed to avoid endless recursion
                    ioAssociations.value.add(a);

                    // Marking happens before any rule runs, so a nested call that reaches this
                    // association again through a reference skips it. Associations that pass the
                    // type, role and component filters get their association rules and item rules
                    // checked. Others are only passed through to reach deeper items.
                    if (a.checkAssociationValues(asDominant,
                            iAssociationTypes, iRelationRoles,
                            iComponentTypes, null, APStatusTP.AC) == ErrorCode.successCN) {
                        // Association rules are evaluated in the parent direction, with the
                        // caller's context relation.
                        evaluationResult =
                                a.checkRulesForCustomerOnAssociationWithRuleExp(iCustomer,
                                        iContextRelation,
                                        iRuleType, parentDirection,
                                        iDisplayMsg, iExpType);

                        mostSevereSeverity =
                                ApController.computeMostSevereSeverity(
                                        mostSevereSeverity, evaluationResult);

                        // When the association check returns errorCN, the item behind it is
                        // neither checked nor descended into, and the loop moves on. The errorCN
                        // stays in evaluationResult unless a later association overwrites it.
                        if (evaluationResult == ErrorCode.errorCN) {
                            continue;
                        } else {
                            // For a non-reference link, the subordinate's own rules are checked
                            // here. The recursive call below therefore passes false for
                            // iCheckDominant, so they do not run twice, and false for
                            // iOnlyRefAssoc, so the full subtree is walked.
                            if (a.getType() != AssociationTypeTP.RE) {
                                evaluationResult =
                                        assocItem
                                                .checkRulesForCustomerFilterByGUIFormNameWithRuleExp(iCustomer,
                                                        iContextRelation,
                                                        iRuleType, iDisplayMsg,
                                                        false, GUIFormName, iExpType);
                                mostSevereSeverity =
                                        ApController
                                                .computeMostSevereSeverity(
                                                        mostSevereSeverity,
                                                        evaluationResult);

                                evaluationResult =
                                        assocItem
                                                .checkRulesForCustomerRecursivelyFilterByFormNameWithRuleExp(iCustomer,
                                                        iContextRelation,
                                                        iRuleType,
                                                        iComponentTypes,
                                                        iRelationRoles,
                                                        iAssociationTypes,
                                                        iDisplayMsg, false, false, ioAssociations, GUIFormName, iExpType);
                                mostSevereSeverity =
                                        ApController
                                                .computeMostSevereSeverity(
                                                        mostSevereSeverity,
                                                        evaluationResult);
                            } else {
                                /*
                                 * In case of reference, check the rules recursively from the
                                 * main item of the referenced item, on its root relation.
                                 */
                                otherRootRelation =
                                        assocItem.getRootRelationVal();
                                mainItem = assocItem.getMainItem();
                                // A referenced item without a main item ends the whole walk here.
                                // It returns the severity gathered so far and leaves later
                                // associations unvisited.
                                if (mainItem == null) {
                                    return mostSevereSeverity;
                                }
                                // The referenced product is entered at its main item, with that
                                // item's own root relation as context and with reference-only mode
                                // on. From there, only RE links are followed.
                                evaluationResult =
                                        mainItem
                                                .checkRulesForCustomerRecursivelyFilterByFormNameWithRuleExp(
                                                        iCustomer,
                                                        otherRootRelation,
                                                        iRuleType,
                                                        iComponentTypes,
                                                        iRelationRoles,
                                                        iAssociationTypes,
                                                        iDisplayMsg, false,
                                                        true, ioAssociations,
                                                        GUIFormName, iExpType);
                                mostSevereSeverity =
                                        ApController
                                                .computeMostSevereSeverity(
                                                        mostSevereSeverity,
                                                        evaluationResult);
                            }
                        }
                    } else {
                        // Associations that fail the filters are still descended into when they
                        // are not references, so matching items further down are reached. Their
                        // own rules and association rules are not checked at this level. Reference
                        // links that fail the filters are not followed at all.
                        if (a.getType() != AssociationTypeTP.RE) {
                            evaluationResult =
                                    a.getSubordinateItem()
                                            .checkRulesForCustomerRecursivelyFilterByFormNameWithRuleExp(
                                                    iCustomer,
                                                    iContextRelation,
                                                    iRuleType,
                                                    iComponentTypes,
                                                    iRelationRoles,
                                                    iAssociationTypes,
                                                    iDisplayMsg, false, false,
                                                    ioAssociations, GUIFormName, iExpType);
                            mostSevereSeverity =
                                    ApController.computeMostSevereSeverity(
                                            mostSevereSeverity,
                                            evaluationResult);
                        }
                    }
                }
            }

            // Only the last value written to evaluationResult is tested here. That is the last
            // association's result, or the item's own result when the loop wrote nothing.
            if (evaluationResult == ErrorCode.errorCN) {
                return ErrorCode.errorCN;
            }

            // The dominant side is walked only when no association type filter is given or the
            // filter includes RE.
            if (!tempRelList.isEmpty() && !tempRelList.contains(AssociationTypeTP.RE)) {
                return mostSevereSeverity;
            }

            // handle all dominants association
            domAssociations =
                    parent.getAssociations(false,
                            ApItem.associationTypeRE, Collections.EMPTY_LIST,
                            Collections.EMPTY_LIST, null, APStatusTP.AC);

            // This second loop visits only RE associations on which this item is the subordinate,
            // in AC status.
            Iterator domIt = domAssociations.iterator();
            while (domIt.hasNext()) {
                a = (ApVersion) domIt.next();
                // Associations in CA version state are skipped, as are unselected and already
                // visited ones.
                if (a.getVersionStateVal() != APStateTP.CA && a.getSelectedVal()) {
                    if (ioAssociations.value.contains(a)) {
                        continue;
                    }
                } else {
                    continue;
                }

                domItem = a.getDominantItem();
                // Unlike the subordinate side, a missing dominant item is always fatal here:
                // message 179 and errorCN, with no exception for reference links.
                if (domItem == null) {
                    IlMessage msg =
                            new IlMessage(
                                    179,
                                    a.getAPId(),
                                    a.getVersionIdVal());
                    IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                    return ErrorCode.errorCN;
                }

                // mark as processed to avoid endless recursion
                ioAssociations.value.add(a);

                // The filter is checked from the subordinate side, with RE as the only association
                // type, whatever iAssociationTypes holds.
                if (a.checkAssociationValues(!asDominant,
                        ApItem.associationTypeRE, iRelationRoles,
                        iComponentTypes, null, APStatusTP.AC) == ErrorCode.successCN) {

                    // Association rules on this side use the dominant item's root relation as
                    // context instead of iContextRelation.
                    otherRootRelation = domItem.getRootRelationVal();

                    evaluationResult =
                            a.checkRulesForCustomerOnAssociationWithRuleExp(iCustomer,
                                    otherRootRelation, iRuleType,
                                            parentDirection, iDisplayMsg, iExpType);

                    // On this side an errorCN from the association check or from the recursion
                    // stops the whole walk at once. On the subordinate side it only skips that
                    // association.
                    if (evaluationResult == ErrorCode.errorCN) {
                        return ErrorCode.errorCN;
                    }

                    mostSevereSeverity =
                            ApController.computeMostSevereSeverity(
                                    mostSevereSeverity, evaluationResult);

                    /*
                     * In case of reference, check the rules recursively from the
                     * main item of the referencing item, on its root relation.
                     */
                    mainItem = domItem.getMainItem();
                    // A referencing item without a main item ends the walk and returns the
                    // severity gathered so far, as the subordinate side does.
                    if (mainItem == null) {
                        return mostSevereSeverity;
                    }

                    // Recursion enters the referencing product at its main item, in reference-only
                    // mode, without checking that main item's own rules.
                    evaluationResult =
                            mainItem
                                    .checkRulesForCustomerRecursivelyFilterByFormNameWithRuleExp(iCustomer,
                                            otherRootRelation, iRuleType,
                                            iComponentTypes, iRelationRoles,
                                            iAssociationTypes, iDisplayMsg,
                                            false, true, ioAssociations, GUIFormName, iExpType);
                    if (evaluationResult == ErrorCode.errorCN) {
                        return ErrorCode.errorCN;
                    }
                    mostSevereSeverity =
                            ApController.computeMostSevereSeverity(
                                    mostSevereSeverity, evaluationResult);
                }
            }
            return mostSevereSeverity;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    //----------------------
    // getRelevantRules
    //----------------------
    /**
     * Return the relevant rules associated with this ApItem's catalog item.
     *
     * @param iExpType
     *            The type of the expression - physical or logical.
     * @param iContextRelation
     *            The context Relation.
     * @param iRuleType
     *            The rule type.
     * @return The relevant rules associated with this ApItem's catalog item.
     */
    protected ListSet getRelevantRules(RuleExpTypeTP.RuleExpType iExpType,
            Relation iContextRelation, RuleTypeTP.RuleType iRuleType) {
       // The GUI form name is passed as null.
       return parent.getRelevantRulesFilterByGUIFormName(iExpType, iContextRelation, iRuleType, null);
    }

    /**
     * Returns the other forced products of the main item's offer which have the
     * given Product Definition Id.
     *
     * @param productCID
     *            the Product Definition Id to look for
     * @return List of products that have same Product Definition Id, null if none
     *         or on fatal error
     */
    public List<RuleAuxMethodsInterface> getAllProductsInOfferByName(String productCID){
        // The main item, its offer and the forced products are fetched before the try, so a
        // failure there does not become message 3009.
        ApItem mainItem = getMainItem();
        ApOffer offer =  mainItem.getOffer();
        List<ApItem> products =  offer.getForcedProducts();
        List<RuleAuxMethodsInterface> productsList =  new ArrayList<RuleAuxMethodsInterface>();
        try{
            String mainItemProductCID = null;
            if(Utils.isNotEmpty(products)){
                for(ApItem productMainItem: products){
                    mainItemProductCID = productMainItem.getProductDefinitionIdVal();
                    // Products match by product definition id, and the main item itself is
                    // excluded by reference identity.
                    if(mainItemProductCID.equals(productCID) &&  productMainItem != mainItem){
                        productsList.add(productMainItem);
                    }
                }
            }
            // No match gives null rather than an empty list.
            return productsList.isEmpty() ? null : productsList;
        }
        catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    /**
     * Check if the given code is a Quick Action Code
     *
     * @param code
     *            the code to check
     * @return true if the code is a Quick Action Code 
     */
    public boolean isQuickActionCode(String code){
        return RulesImplementation.getInstance().isQuickActionCode(parent, code);
    }
    
    /**
     * Check if the given code is a Quick Action Group
     *
     * @param group
     *            the code to check
     * @return true if the code is a Quick Action Group 
     */
    public boolean isQuickActionGroup(String group){
        return RulesImplementation.getInstance().isQuickActionGroup(parent, group);
    }
    
    /**
     * Check if the given group is the Quick Action Group
     *
     * @param group
     *            the group to check
     * @return true if the group is the Quick Action Group
     */
    public boolean isQuickActionGroup(QuickActionGroupTP.QuickActionGroup group){
        return RulesImplementation.getInstance().isQuickActionGroup(parent, group);
    }
}
