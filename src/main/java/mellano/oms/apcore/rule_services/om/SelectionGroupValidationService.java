/*
 * Checks that the child components of a parent component obey the selection-group rules of their
 * relation definitions. The static validate(Component) fetches the shared instance, which builds a
 * SelectionGroupValidationRequest, and initSelectionGroupsMaps fills it with per-group relation
 * lists and per-relation quantities. Each root group is then walked depth-first: a group whose
 * exclusive indicator is 1 goes to validateMutialExclusive, any other group to validateQuantities.
 * Both count a subgroup as one selection when isSelectionGroupSelected finds implemented relations
 * in it or any of its descendants. The first rule broken ends the walk with an exception carrying
 * a rule message built by ProductConfigurationServices.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.RelationDefinition;
import mellano.oms.omsinterface.RuleMessage;
import mellano.oms.omsinterface.SelectionGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Service responsible for all selection groups validation flows
 *
 */
public class SelectionGroupValidationService {

    /**
     * Shared instance, created on the first getInstance call and returned on every later call.
     */
    private static SelectionGroupValidationService instance = null;

    /**
     * Default constructor.
     */
    public SelectionGroupValidationService() {
    }

    /**
     * Returns the cached instance if there is one; otherwise it builds one through
     * Factory.CreateAnon and keeps it for later calls.
     */
    public static SelectionGroupValidationService getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = (SelectionGroupValidationService) Factory.CreateAnon(SelectionGroupValidationService.class);
        return instance;
    }

    /**
     * Initializes maps and selection groups lists.
     * The same information has part of the request (as maps and lists) is relevant for all sub methods for the selection group validatoions.
     * Instead of changing sub methods signatures and insisting that each one would initailize them by himself
     * we add them as member of the SelectionGroupValidationRequest
     *
     *
     * @param request
     */
    protected void initSelectionGroupsMaps(SelectionGroupValidationRequest request) {
        // The request must already hold the parent component, and its child list is read from it;
        // a null or empty list leaves every map and list empty.
        List<Component> c = (List<Component>) request.getComponent().getComponent();
        boolean hasComponents = (c != null && (!c.isEmpty()));
        List selGroups = new ArrayList();
        List rootSelGroups = new ArrayList(); // List of selection groups without parent
        //map of relation ID to its implemented quantity
        Map implementedRelQuantitiesMap = new HashMap();
        //map of catalog ID of SG to relations which are selected for this SG
        Map selGrImplementedRelationsMap = new HashMap();
        //map of catalog ID of SG to relations
        Map selGrRelationsMap = new HashMap();
        if (hasComponents) {

            // Each child is expected to have a relation definition, and only children whose
            // definition names a selection group are recorded.
            for (Iterator<Component> iterator = c.iterator(); iterator.hasNext();) {
                Component item = iterator.next();
                RelationDefinition rd = item.getRelationDefinition();
                SelectionGroup sg = rd.getSelectionGroup();

                if (sg != null) {
                    // A group is added once per child that points to it, so a group shared by two
                    // children appears twice here, and in the root list as well, where validate
                    // then runs on it twice.
                    selGroups.add(sg);
                    // Add root SGs
                    if (sg.getparentSgID() == null) {
                        rootSelGroups.add(sg);
                    }

                    String sgID = sg.getCatalogItem().getcatalogID();
                    String relID = rd.getrelationId();
                    // Repository components only register the group key with an empty list, so
                    // isSelectionGroupSelected still treats that group as not selected.
                    if (ProductConfigurationServices.isRepositoryComponent(item)) {
                        // For Repository element sgID exists, and it has to be added with empty list
                        if (!selGrImplementedRelationsMap.containsKey(sgID)) {
                            selGrImplementedRelationsMap.put(sgID, new ArrayList());
                        }
                    } else if (ProductConfigurationServices.isActionAdd(item) || ProductConfigurationServices.isActionUpdate(item)
                            || ProductConfigurationServices.isActionNone(item)) {
                        List implRelations = null;
                        if (!selGrImplementedRelationsMap.containsKey(sgID)) {
                            implRelations = new ArrayList();
                            selGrImplementedRelationsMap.put(sgID, implRelations);
                        } else {
                            implRelations = (List) selGrImplementedRelationsMap.get(sgID);
                        }
                        // Support of bulk.
                        // Quantity of Plans is equal to bulk quantity.
                        Integer quant = (Integer) implementedRelQuantitiesMap.get(relID);
                        int realQ = item.getbulkQuantityAsInt();
                        // A bulk quantity of 0 is counted as 1, so a child without bulk still
                        // counts once; for example, bulk 3 counts 3 and bulk 0 counts 1.
                        if (realQ == 0
                        // getBulkQuantity should be greater than 0!!
                        && (item.getbulkQuantityAsInt() <= 0)) {
                            realQ = 1;
                        }

                        // A relation already seen only gets its quantity increased and is not
                        // added to the group list again, so the list holds each relation once; for
                        // example, two children of relation R with bulk 2 and 0 give list [R] and
                        // R mapped to 3.
                        if ((quant != null) && (quant.intValue() > 0)) {
                            implementedRelQuantitiesMap.put(relID, new Integer(quant.intValue() + realQ));
                        } else {
                            implRelations.add(rd);
                            // The rule of counting at least 1 is applied only to the first child
                            // of a relation.
                            if (realQ <= 0) {
                                realQ = 1;
                            }
                            implementedRelQuantitiesMap.put(relID, new Integer(realQ));
                        }
                    }
                    // Every child with a group is appended here whatever its action, one entry per
                    // child, so a relation can appear more than once.
                    List relations = null;
                    if (!selGrRelationsMap.containsKey(sgID)) {
                        relations = new ArrayList();
                        selGrRelationsMap.put(sgID, relations);
                    } else {
                        relations = (List) selGrRelationsMap.get(sgID);
                    }
                    relations.add(rd);
                }
            }
        }
        // New maps are created on each call, so the request reflects only this parent's children.
        request.setImpementedRelationQuantititiesMap(implementedRelQuantitiesMap);
        request.setRootSelectionGroups(rootSelGroups);
        request.setSelectionGroups(selGroups);
        request.setSgImplementedRelationsMap(selGrImplementedRelationsMap);
        request.setSgRelationsMap(selGrRelationsMap);
    }

    /**
     * Returns true if the group itself has a non-empty implemented list or any subgroup at any
     * depth does; it returns as soon as one selected descendant is found. A group with no
     * implemented list and no subgroups gives false.
     */
    protected boolean isSelectionGroupSelected(SelectionGroup sg, Map sgImplementedRelationsMap) {
        boolean res = false;
        String sgID = sg.getCatalogItem().getcatalogID();
        List implRelations = (List) sgImplementedRelationsMap.get(sgID);
        if ((implRelations != null) && !(implRelations.isEmpty())) {
            res = true;
        }
        List subGroups = (List) sg.getSelectionGroup();
        if ((subGroups != null) && !(subGroups.isEmpty())) {
            Iterator iter = subGroups.iterator();
            while (iter.hasNext()) {
                SelectionGroup subSG = (SelectionGroup) iter.next();
                if (isSelectionGroupSelected(subSG, sgImplementedRelationsMap)) {
                    return true;
                }
            }
        }
        return res;
    }

    /**
     * Retrives all selection groups as well all selections relations catalog id for them out of this component descendats (activities)
     *
     * @param parent The component that holds the list of selection relation objects as configured from the catalog on one end, and as selected by the user (to its children) on the other end.
     * @throws mellano.oms.apcore.rule_services.om.SelectionGroupMandatoryElementException
     * @throws mellano.oms.apcore.rule_services.om.SelectionGroupMutualExclusiveException
     * @throws mellano.oms.apcore.rule_services.om.SelectionGroupQuantityConstraintException
     */
    public static void validate(Component parent) throws SelectionGroupMandatoryElementException,
            SelectionGroupMutualExclusiveException, SelectionGroupQuantityConstraintException {
        // Static entry point that runs the validation on the shared instance.
        getInstance().validateSelectionGroups(parent);
    }

    /**
     * Retrives all selection groups as well all selections relations catalog id for them out of this component descendats (activities)
     *
     * @param parent
     * @throws mellano.oms.apcore.rule_services.om.SelectionGroupMandatoryElementException
     * @throws mellano.oms.apcore.rule_services.om.SelectionGroupMutualExclusiveException
     * @throws mellano.oms.apcore.rule_services.om.SelectionGroupQuantityConstraintException
     */
    protected void validateSelectionGroups(Component parent) throws SelectionGroupMandatoryElementException,
            SelectionGroupMutualExclusiveException, SelectionGroupQuantityConstraintException {

        // A fresh request per call keeps each parent's maps separate, even though the service
        // instance is shared.
        SelectionGroupValidationRequest request = new SelectionGroupValidationRequest();
        request.setComponent(parent);
        Component component = parent;

        initSelectionGroupsMaps(request);

        List rootSelectionGroups = request.getRootSelectionGroups();
        // With no root groups there is nothing to check, so the method returns without throwing.
        if (!((rootSelectionGroups != null) && (!rootSelectionGroups.isEmpty()))) {
            return;
        }

        // Validate root selection groups
        Iterator iter = rootSelectionGroups.iterator();
        // Root groups are checked in list order, and the first exception thrown stops the
        // remaining checks.
        while (iter.hasNext()) {
            SelectionGroup sg = (SelectionGroup) iter.next();
            validate(sg, request);
        }
    }

    /**
     * Checks the group with one rule set and then recurses into each subgroup, so every group in
     * the tree is checked, parents before their children.
     */
    protected void validate(SelectionGroup sg, SelectionGroupValidationRequest request)
            throws SelectionGroupMandatoryElementException, SelectionGroupMutualExclusiveException,
            SelectionGroupQuantityConstraintException {

        List subGroups = (List) sg.getSelectionGroup();

        boolean hasSubGroups = ((subGroups != null) && (!subGroups.isEmpty()));

        // Only the value 1 selects the mutual-exclusion check; every other value falls through to
        // the min/max quantity check.
        if (sg.getmExclusiveIndAsInt() == 1) {
            validateMutialExclusive(sg, request);
        } else {
            validateQuantities(sg, request);
        }

        // has subgroups
        if (hasSubGroups) {
            Iterator iter = subGroups.iterator();
            while (iter.hasNext()) {
                SelectionGroup subSG = (SelectionGroup) iter.next();
                validate(subSG, request);
            }
        }
    }

    /**
     * Counts the group's implemented relations plus one for each selected subgroup. A count above
     * 1 throws the exclusive error 1000008, and a count of 0 on a mandatory group throws 1000010.
     * For example, relation R with bulk 5 counts 1 and passes, while R plus one selected subgroup
     * counts 2 and throws.
     */
    protected void validateMutialExclusive(SelectionGroup sg, SelectionGroupValidationRequest request)
            throws SelectionGroupMandatoryElementException, SelectionGroupMutualExclusiveException {

        String sgID = sg.getCatalogItem().getcatalogID();

        List implRelations = (List) request.getSgImplementedRelationsMap().get(sgID);
        boolean hasImplementedRelations = (implRelations != null) && !(implRelations.isEmpty());
        int implQuant = 0;

        // check quantity of implemented relations exclusive ind
        if (hasImplementedRelations) {
            // List size counts distinct relations, so bulk quantities play no part in the
            // exclusive check.
            implQuant = implRelations.size();
            if (implQuant > 1) {

                List params = new ArrayList();
                params.add(sg.getCatalogItem().getname());
                RuleMessage msg = ProductConfigurationServices.getInstance()._createNewRuleMessage(
                        1000008, params, ErrorCode.errorCN);
                throw new SelectionGroupMutualExclusiveException(msg);
            }
        }

        List subGroups = (List) sg.getSelectionGroup();
        boolean hasSubGroups = ((subGroups != null) && (!subGroups.isEmpty()));

        if (hasSubGroups) {
            Iterator iter = subGroups.iterator();
            while (iter.hasNext()) {
                SelectionGroup subSG = (SelectionGroup) iter.next();
                // A selected subgroup adds exactly one, however many relations it holds, and the
                // check throws as soon as the count passes 1.
                if (isSelectionGroupSelected(subSG, request.getSgImplementedRelationsMap())) {
                    implQuant++;
                    // exclusive check
                    if (implQuant > 1) {
                        List params = new ArrayList();
                        params.add(sg.getCatalogItem().getname());
                        RuleMessage msg = ProductConfigurationServices.getInstance()._createNewRuleMessage(
                                1000008, params, ErrorCode.errorCN);
                        throw new SelectionGroupMutualExclusiveException(msg);
                    }
                }

            }
        }
        // Only the value 1 marks the group as mandatory.
        boolean isMandatory = (sg.getmandatoryIndAsInt() == 1);
        // quantity check - no element is in group but group is mandatory!!
        if ((implQuant <= 0) && (isMandatory)) {

            List params = new ArrayList();
            params.add(sg.getCatalogItem().getname());
            RuleMessage msg = ProductConfigurationServices.getInstance()._createNewRuleMessage(
                    1000010, params, ErrorCode.errorCN);
            throw new SelectionGroupMandatoryElementException(msg);
        }
    }

    /**
     * Sums the bulk quantities of the group's implemented relations, adds one for each selected
     * subgroup, and requires the total to lie between minQ and maxQ. For example, with minQ 1 and
     * maxQ 3, relation R at 2 plus one selected subgroup gives 3 and passes, while a second
     * selected subgroup makes 4 and throws 1000009 inside the loop.
     */
    protected void validateQuantities(SelectionGroup sg, SelectionGroupValidationRequest request)
            throws SelectionGroupMandatoryElementException, SelectionGroupQuantityConstraintException {
        int minQ = sg.getminQuantityAsInt();
        int maxQ = sg.getmaxQuantityAsInt();
        String sgID = sg.getCatalogItem().getcatalogID();
        List implRelations = (List) request.getSgImplementedRelationsMap().get(sgID);
        boolean hasImplementedRelations = (implRelations != null) && (!implRelations.isEmpty());
        Map implRelQuantities = null;
        int implQuant = 0;

        if (hasImplementedRelations) {
            implRelQuantities = request.getImpementedRelationQuantititiesMap();
            Iterator iter = implRelations.iterator();
            while (iter.hasNext()) {
                RelationDefinition rd = (RelationDefinition) iter.next();
                String relID = rd.getrelationId();
                // Each relation in an implemented list was given a quantity when the maps were
                // built, so this lookup finds a value; that value is the total over all children
                // of the relation.
                Integer relQuant = (Integer) implRelQuantities.get(relID);
                implQuant += relQuant.intValue();
                // Throws as soon as the running total exceeds the maximum, without reading the
                // remaining relations.
                if (implQuant > maxQ) {
                    List params = new ArrayList();
                    params.add(sg.getCatalogItem().getname());
                    RuleMessage msg = ProductConfigurationServices.getInstance()._createNewRuleMessage(
                            1000009, params, ErrorCode.errorCN);
                    throw new SelectionGroupQuantityConstraintException(msg);
                }
            }

        }

        List subGroups = (List) sg.getSelectionGroup();
        boolean hasSubGroups = ((subGroups != null) && (!subGroups.isEmpty()));

        if (hasSubGroups) {
            Iterator iter = subGroups.iterator();
            while (iter.hasNext()) {
                SelectionGroup subSG = (SelectionGroup) iter.next();
                // is subSG selected? plan groups quantity computed equal
                if (isSelectionGroupSelected(subSG, request.getSgImplementedRelationsMap())) {
                    implQuant++;
                    if (implQuant > maxQ) {
                        List params = new ArrayList();
                        params.add(sg.getCatalogItem().getname());
                        RuleMessage msg = ProductConfigurationServices.getInstance()._createNewRuleMessage(
                                1000009, params, ErrorCode.errorCN);
                        throw new SelectionGroupQuantityConstraintException(msg);
                    }
                }
            }
        }

        // This final range check also catches totals below minQ. When minQ is 1 or more, an empty
        // group fails here with 1000009, so the mandatory error 1000010 below is reached only when
        // minQ is 0 or less.
        if ((implQuant > maxQ) || (implQuant < minQ)) {
            List params = new ArrayList();
            params.add(sg.getCatalogItem().getname());
            RuleMessage msg = ProductConfigurationServices.getInstance()._createNewRuleMessage(
                    1000009, params, ErrorCode.errorCN);
            throw new SelectionGroupQuantityConstraintException(msg);
        } else {
            boolean isMandatory = (sg.getmandatoryIndAsInt() == 1);
            // quantity check - no element is in group but group is mandatory!!
            if ((implQuant == 0) && (isMandatory)) {
                List params = new ArrayList();
                params.add(sg.getCatalogItem().getname());
                RuleMessage msg = ProductConfigurationServices.getInstance()._createNewRuleMessage(
                        1000010, params, ErrorCode.errorCN);
                throw new SelectionGroupMandatoryElementException(msg);
            }

        }
    }

    /**
     * Holds the per-call data that initSelectionGroupsMaps builds and the validation methods read.
     * As a non-static inner class, it needs an enclosing service instance to be created.
     */
    public class SelectionGroupValidationRequest {

        private Component component = null;

        /**
         * One entry per child that has a group, so duplicates are possible.
         */
        private List selectionGroups = null;

        /**
         * Groups whose parent ID is null, one entry per child as well; the validation walk starts
         * from these.
         */
        private List rootSelectionGroups = null;

        /**
         * Maps a relation ID to an Integer holding its summed bulk quantity across implemented
         * children.
         */
        private Map implementedRelationQuantitiesMap = null;

        /**
         * Maps a group's catalog ID to the relation definitions counted as implemented, each
         * relation listed once; repository children leave an empty list here.
         */
        Map sgImplementedRelationsMap = null;

        /**
         * Maps a group's catalog ID to the relation definitions of all its children, one entry per
         * child.
         */
        Map sgRelationsMap = null;

        protected Component getComponent() {
            return component;
        }

        public void setComponent(Component component) {
            this.component = component;
        }

        public Map getSgRelationsMap() {
            return sgRelationsMap;
        }

        public void setSgRelationsMap(Map sgRelationsMap) {
            this.sgRelationsMap = sgRelationsMap;
        }

        public Map getSgImplementedRelationsMap() {
            return sgImplementedRelationsMap;
        }

        public void setSgImplementedRelationsMap(Map sgImplementedRelationsMap) {
            this.sgImplementedRelationsMap = sgImplementedRelationsMap;
        }

        public List getSelectionGroups() {
            return selectionGroups;
        }

        public void setSelectionGroups(List selectionGroups) {
            this.selectionGroups = selectionGroups;
        }

        public List getRootSelectionGroups() {
            return rootSelectionGroups;
        }

        public void setRootSelectionGroups(List rootSelectionGroups) {
            this.rootSelectionGroups = rootSelectionGroups;
        }

        public Map getImpementedRelationQuantititiesMap() {
            return implementedRelationQuantitiesMap;
        }

        public void setImpementedRelationQuantititiesMap(Map implementedRelationQuantitiesMap) {
            this.implementedRelationQuantitiesMap = implementedRelationQuantitiesMap;
        }

    }
}
