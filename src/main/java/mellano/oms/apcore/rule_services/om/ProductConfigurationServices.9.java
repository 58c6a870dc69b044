package mellano.oms.apcore.rule_services.om;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.ProcessingException;
import mellano.oms.api.services.DynamicProductTrimmingManager;
import mellano.oms.epiholders.XmlElementHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.DataTrimmingModeTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DisplayView;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.DynamicProperty;
import mellano.oms.omsinterface.GetNegotiatedAssignedProductResponse;
import mellano.oms.omsinterface.GetNegotiatedProductResponse;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.omsinterface.PropertyDefinitionDisplayView;
import mellano.oms.omsinterface.RuleMessage;
import mellano.oms.omsinterface.RuleMessageParam;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcDynBillProp;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductConfigurationServices extends ProductConfigurationServicesDeprecated implements ProductConfigurationConstants
{
    protected IlMessage _createIlMessage (RuleMessage rm)
    {
        IlMessage msg = null;
        String msgId = rm.getinstanceId();
        // A null instance id gives a null message. A non-numeric id throws NumberFormatException.
        if (msgId != null) {
            int id = Integer.parseInt(msgId);
            List ilParams = null;

            List params = (List) rm.getRuleMessageParam();
            // A null or empty parameter list uses the constructor without parameters.
            if (params != null && !params.isEmpty())
            {
                ilParams = new ArrayList();
                for (Iterator it = params.iterator(); it.hasNext();)
                {
                    RuleMessageParam pr = (RuleMessageParam) it.next();
                    ilParams.add(rm.getVirtualName());
                }
                msg = new IlMessage(id, ilParams);

            }
            else
                msg = new IlMessage(id);
        }
        return msg;
    }
    /**
     * helper - create map of add context parents
     *
     * @param inputDP       -
     * @param oaType        -
     * @param lng           -
     * @return           -
     * @throws ProcessingException                -
     */
    public Map createRefParentsMap (DynamicProduct inputDP, ActionTypeTP.ActionType oaType, String lng) throws ProcessingException
    {

        // "Product" and "MainComponent" both start as the input product, before _handleParents
        // walks the main component.
        Map refParents = _createMapAndSetLanguage(lng);
        refParents.put("Product", inputDP);
        refParents.put("MainComponent", inputDP);
        refParents.put("oaType", oaType);

        // The catalog item is read by plain key here, whether or not PRODUCT_INPUT_PC_VERSION is
        // set.
        PcProductDefinition pd = (PcProductDefinition) PcCatalogItem.getCatalogItemByKey(inputDP.getProductDefinition().getCatalogItem().getcatalogID());
        Relation relToMainComponent = pd.getRelationToMainComponent();
        refParents.put("relToMC", relToMainComponent);

        _handleParents(_getMainComponent(inputDP), refParents);
        return refParents;
    }

    /**
     * returns all components of the BT tree with help of recirsion
     *
     * @param parent tree root
     * @return list of components
     */
    public static List getAllComponentList(Component parent)
    {
        // getInstance runs before each recursion level, because _getAllComponentList recurses
        // through this public method.
        ProductConfigurationServices.getInstance();
        return _getAllComponentList(parent);
    }

    /**
     * recrsion routine
     * @param parent container
     * @return list of components
     */
    protected static List _getAllComponentList(Component parent)
    {
        // Null input gives null, not an empty list. Otherwise the result is in pre-order, for
        // example root, child A, A's children, then child B.
        if (parent == null)
            return null;

        List res = new ArrayList();

        res.add(parent);

        TypedCollection childList = parent.getComponent();

        if (childList == null || childList.isEmpty())
            return res;

        Iterator iter_c = childList.iterator();

        while (iter_c.hasNext())
        {
            res.addAll(getAllComponentList((Component) iter_c.next()));
        }

        return res;
    }
    protected boolean setTemporaryNodeAsAdded(Component repChild,List flags){
        // A node converts if it has a positive default quantity and convertTempNodesToSelected is
        // set, or if it is mandatory and convertMandatoryTempNodesToSelected is set.
        boolean isConvert = ((repChild.getRelationDefinition().getdefaultQuantityAsInt() > 0 && flags.contains(convertTempNodesToSelected))
                ||(repChild.getRelationDefinition().getisMandatoryAsBoolean() && flags.contains(convertMandatoryTempNodesToSelected)));
        if(!Ilinitializer.fullQuotationMode && !isConvert)
            return false;
        repChild.setaction(ItemActionTP.AD.getCode());
        addMissedMandatoryPricePlans(repChild);
        if(isConvert)
            repChild.setinstanceId(repChild.getinstanceId().substring("Temporary_".length()));
        return true;
    }
    public void removeTemporaryNodes(RuleTreeNode parentRtn){
        if(parentRtn == null || parentRtn.getChildrenLinks() == null || parentRtn.getChildrenLinks().isEmpty())
            return;
        // Removal uses the iterator, so the child link list can shrink during the loop. The
        // component is detached from the parent product node as well. Removed nodes and repository
        // components are not searched further.
        for(Iterator itr_child = parentRtn.getChildrenLinks().iterator();itr_child.hasNext();){
            RuleTreeNode rtn = (RuleTreeNode) itr_child.next();
            if(rtn.isComponent() && isTemporaryComponent(rtn.getProductNode())){
                parentRtn.getProductNode().removeComponent(rtn.getProductNode());
                itr_child.remove();
            }else if (!isRepositoryComponent(rtn.getProductNode())){
                removeTemporaryNodes(rtn);
            }
        }
    }
    /**
     * Add 'orphan' nodes and substructures to the BT tree, according to extended sequence
     *
     * @param parentFrom - second Bt tree container
     * @param parentTo BT tree container
     * @param refParents context
     *
     * @throws IOException                -
     * @throws ClassNotFoundException  -
     */
    public void addLostNodes(Component parentFrom, RuleTreeNode parentTo, Map refParents) throws IOException, ClassNotFoundException{
        if (parentFrom == null || parentTo == null || parentFrom.getComponent() == null || parentFrom.getComponent().isEmpty() || refParents == null)
            return;
        // Each orphan either matches an existing child, and its subtree is merged into that child,
        // or it is attached as a new temporary node. Repository elements are never carried over.
        for (Iterator itr_child = parentFrom.getComponent().iterator();itr_child.hasNext();){
            Component lostComp = (Component) itr_child.next();
            if(!_isRepositoryElement(lostComp)){
                RuleTreeNode s = getSuitableChild(parentTo,lostComp);
                if(s != null)
                    addLostNodes(lostComp, s, refParents);
                else{   
                    // The prefix is added at most once, so a component that is already temporary
                    // is not renamed to "Temporary_Temporary_...".
                    if(!isTemporaryComponent(lostComp)){
                        lostComp.setinstanceId("Temporary_" + lostComp.getinstanceId());
                    }
                    // The rule tree node and the product tree must both grow, so the component is
                    // added to the product node and the new node is linked as a child. The same
                    // Component object is attached, not a copy of it.
                    RuleTreeNode node = (RuleTreeNode) Factory.CreateAnon(RuleTreeNode.class);
                    node._ruleTreeNode(lostComp, refParents, parentTo, parentTo.getMainProduct(), null);
                    parentTo.getProductNode().addComponent(lostComp);
                    parentTo.addChild(node);
                }
            }
        }

    }

    /**
     * finds the child node matching by assignment or relationId
     *
     * @param parent -
     * @param child  -
     * @return matching child node or null
     */
    private RuleTreeNode getSuitableChild(RuleTreeNode parent, Component child)
    {
        // An assigned child (assigned == 1) is matched by APID first. Otherwise, or if that lookup
        // finds nothing, the first child with an equal relation id wins. relationId must not be
        // null, because compareTo is called with it.
        if(parent == null || child == null || parent.getChildrenLinks() == null)
            return null;
        if (child.getassignedAsInt() == 1)
        {
            RuleTreeNode assigned = parent.findComponentNode(child.getAPID(), false);
            if (assigned != null)
                return assigned;
        }

        String relationId = child.getrelationID();

        for (Iterator _itr = parent.getChildrenLinks().iterator(); _itr.hasNext();)
        {
            RuleTreeNode p = (RuleTreeNode) _itr.next();
            if (_getRelationId(p.getProductNode()).compareTo(relationId) == 0)
            {
                return p;
            }
        }
        return null;
    }

    /**
     * Add 'orphan' nodes and substructures to the BT tree, according to extended sequence
     * @param parentFrom - second Bt tree container
     * @param parentTo BT tree container
     * @throws IOException                -
     * @throws ClassNotFoundException  -
     */
    public void addLostNodes(Component parentFrom, Component parentTo) throws IOException, ClassNotFoundException{
        if (parentFrom == null || parentTo == null || parentFrom.getComponent() == null || parentFrom.getComponent().isEmpty())
            return;
        for (Iterator itr_child = parentFrom.getComponent().iterator();itr_child.hasNext();){
            Component lostComp = (Component) itr_child.next();
            if(!_isRepositoryElement(lostComp)){
                Component s = getSuitableChild(parentTo,lostComp);
                if(s != null)
                    addLostNodes(lostComp, s);
                else{
                    // Same prefixing rule as the RuleTreeNode variant: a component is renamed only
                    // if it is not already temporary.
                    if(!isTemporaryComponent(lostComp)){
                        lostComp.setinstanceId("Temporary_" + lostComp.getinstanceId());
                    }
                    parentTo.addComponent(lostComp);
                }
            }
        }
    }

    /**
     * finds the child component matching by assignment or relationId
     * @param parent -
     * @param child  -
     * @return matching child component or null
     */
    private Component getSuitableChild(Component parent, Component child){
        if(parent == null || child == null || parent.getComponent() == null)
            return null;
        if (child.getassignedAsInt() == 1)
        {
            Component assigned = _findComponentNode(parent, child.getAPID(), false);
            if (assigned != null)
                return assigned;
        }

        String relationId = child.getrelationID();

        for (Iterator _itr = parent.getComponent().iterator(); _itr.hasNext();)
        {
            Component p = (Component) _itr.next();
            if (_getRelationId(p).compareTo(relationId) == 0)
            {
                return p;
            }
        }
        return null;
    }
    /**
     * Whether the flags ask for temporary nodes to be converted to added ones.
     *
     * @param flags -
     * @return -
     */
    public boolean isConvertTemporaryToAdded(List flags){
        // convertAllTempNodesToNotSelected counts only in full quotation mode. The other two flags
        // count in any mode.
        return (flags.contains(convertTempNodesToSelected) || flags.contains(convertMandatoryTempNodesToSelected)
                || (Ilinitializer.fullQuotationMode && flags.contains(convertAllTempNodesToNotSelected)));
    }

    /**
     * Searches for the temporary child node with same relationId
     *
     * @param parent parent node
     * @param relationId - child node relationId
     * @param recursively - recursivelly search
     * @return temporaryNode or null
     */
    public Component findTemporaryNodeByRelationId(Component parent, String relationId, boolean recursively){
        TypedList comps = (TypedList) parent.getComponent();
        if(comps == null || comps.isEmpty())
            return null;
        Component tempChild = null;
        for (Iterator itr_c = comps.iterator(); itr_c.hasNext();){
            tempChild = (Component) itr_c.next();
            // Depth-first search: each child is tested before its subtree, so the first match in
            // pre-order is returned. parent must not be null, and every child needs a non-null
            // relation id.
            if (tempChild.getrelationID().equals(relationId) && isTemporaryComponent(tempChild))
                return tempChild;
            if(recursively){
                tempChild = findTemporaryNodeByRelationId(tempChild, relationId, recursively);
                if(tempChild != null)
                    return tempChild;
            }

        }
        return null;

    }
    /**
     * Price Plan patch
     *
     * @param comp - BT component
     */
    public void addMissedMandatoryPricePlans(Component comp){
        try{
            // The component is checked against a serialized clone of itself. Any exception is
            // swallowed and the ProductResult is thrown away, so callers always go on, whether or
            // not price plans were added.
            _checkNodePricePlans(comp, (Component) CloneConfiguration.cloneSerializable(comp), new ProductResult(), true);
        }catch(Exception e){
            //do nothing
        }
    }

    /**
    * Wraps a PcDynBillProp as a DynamicProperty.
    *
    * @param pcDynBillProp
    * @return  -
    */
    protected DynamicProperty _createDynamicProperty(PcDynBillProp pcDynBillProp){
        DynamicProperty dynProp = new DynamicProperty();
        dynProp.setname(pcDynBillProp.getPropertyNameVal());
        dynProp.setvalue(pcDynBillProp.getValueVal());
        return dynProp;
    }
    /**
     * PcDynBillProp wrapper
     * @param dynBillProps - list of PcDynBillProps
     * @return DynamicProperty list
     */
    protected TypedList _createDynamicProperties(List dynBillProps){
        // Never returns null. Null or empty input gives an empty list.
        TypedList dynPropList = new TypedList(DynamicProperty.class);
        if(dynBillProps != null && !dynBillProps.isEmpty()){
            for (Iterator it = dynBillProps.iterator(); it.hasNext();){
                PcDynBillProp pcDynBillProp = (PcDynBillProp) it.next();
                DynamicProperty dynProp = _createDynamicProperty(pcDynBillProp);
                dynPropList.add(dynProp);
            }
            return dynPropList;
        }
        return dynPropList;
    }

    /**
     * @return flags list
     */
    public List createFlagsForDefaultConfiguration(){
        // Default configuration converts temporary nodes that have a positive default quantity,
        // through convertTempNodesToSelected.
        List flags = new ArrayList();
        flags.add(completeMandatoryComponents);
        flags.add(completeMandatoryPricePlans);
        flags.add(checkPricePlans);
        flags.add(checkAssociatedProducts);
        flags.add(checkforBrokenDependencies);
        flags.add(completeDefaultOptionalPricePlans);
        flags.add(dontAddNonDefaultComponents);
        flags.add(convertTempNodesToSelected);
        return flags;
    }
    /**
     * @return flags list
     */
    public List createFlagsForExistingConfiguration(){
        List flags = new ArrayList();
        // An existing configuration converts only mandatory temporary nodes.
        flags.add(convertMandatoryTempNodesToSelected);
        return flags;
    }
    public int getCatalogItemVersion(String cId, Map refParents){

        int itemVersion;
        if(refParents != null && refParents.containsKey("PRODUCT_INPUT_PC_VERSION"))
        {
            // PRODUCT_INPUT_PC_VERSION must hold an Integer when present. Any other type throws
            // ClassCastException.
            itemVersion = ((Integer) refParents.get("PRODUCT_INPUT_PC_VERSION")).intValue();
        }
        else
        {
            itemVersion = PcCatalogItem.getCatalogItemByKey(cId).getVersionIdVal();
        }
        return itemVersion;
    }

    public PcCatalogItem getCatalogItemByKey(String cId, Map refParents)
    {
        PcCatalogItem pcItem = null;
        if(refParents != null && refParents.containsKey("PRODUCT_INPUT_PC_VERSION"))
        {
            int prodPCVersion = ((Integer) refParents.get("PRODUCT_INPUT_PC_VERSION")).intValue();
            // The versioned lookup falls back to the plain key lookup when it returns null.
            pcItem = PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(cId, -2147483647, prodPCVersion);
        }
        if(pcItem == null){
            pcItem = PcCatalogItem.getCatalogItemByKey(cId);
        }
        return pcItem;
    }

    public Relation getRelationByKey(String relId, Map refParents)
    {
        Relation relation = null;
        if(refParents != null && refParents.containsKey("PRODUCT_INPUT_PC_VERSION"))
        {
            int prodPCVersion = ((Integer) refParents.get("PRODUCT_INPUT_PC_VERSION")).intValue();
            // Unlike getCatalogItemByKey, a null from the versioned lookup is returned as is, with
            // no fallback.
            relation = Relation.getRelationByRidDBVidAndSpecificVid(relId, -2147483647, prodPCVersion);
        }
        else
        {
            relation = Relation.getRelationByKey(relId);
        }
        return relation;
    }

    /**
     * Search for the temporary component in parent node
     *
     * @param parent   - parent component
     * @param relationId - search relationId
     * @return Component if found or null if not
     */
    protected Component _findTemporaryNode(Component parent, String relationId)
    {
        if (parent == null || relationId == null)
        {
            return null;
        }
        for (Iterator _itr = _getSubComponents(parent).iterator(); _itr.hasNext();)
        {
            Component p = (Component) _itr.next();
            // Only direct children are searched, and a temporary child is returned only if its
            // relation id is equal.
            if (isTemporaryComponent(p) && _getRelationId(p).compareTo(relationId) == 0) {
                return p;
            }
        }
        return null;
    }

    /**
     * Search and remove children with help of relationId
     *
     * @param parent   - parent component
     * @param relationId - search relationId
     * @return number of removed nodes
     */
    protected int _removeAllTemporaryNodes(Component parent, String relationId)
    {
        int count = 0;
        if (parent == null || relationId == null)
        {
            return count;
        }
        // Removal goes through the iterator, so the loop does not hit a
        // ConcurrentModificationException. Only direct children are searched.
        for (Iterator _itr = _getSubComponents(parent).iterator(); _itr.hasNext();)
        {
            Component p = (Component) _itr.next();
            if (isTemporaryComponent(p) && _getRelationId(p).compareTo(relationId) == 0) {
                count++;
                _itr.remove();
            }
        }
        return count;
    }

    /**
     * Gets the active-only indicator; true when none is stored.
     */
    protected boolean _getActiveOnlyIndicator()
    {
        Map generalStorage = getGeneralStorage();
        // Defaults to true when nothing is stored. A stored value must be a Boolean.
        if (generalStorage.containsKey("ActiveOnlyIndicator"))
        {
            return ((Boolean) generalStorage.get("ActiveOnlyIndicator")).booleanValue();
        }
        else
            return true;
    }

    /**
     * Sets the active-only indicator.
     */
    protected void _setActiveOnlyIndicator(boolean newVal)
    {
        Map generalStorage = getGeneralStorage();
        // Kept in general storage, so _getActiveOnlyIndicator returns it until it is overwritten.
        generalStorage.put("ActiveOnlyIndicator", new Boolean(newVal));
    }

    /**
     * Resolves the trimming mode by code; no code means no trimming.
     *
     * @param code -
     * @return -
     * @throws ProcessingException -
     */
    public DataTrimmingModeTP.DataTrimmingMode determinDataTrimmingMode(String code) throws ProcessingException
    {
        DataTrimmingModeTP.DataTrimmingMode dataTrimmingMode;
        // Null or "" means NO_TRIM. An unknown code throws instead of creating a new mode.
        if (code != null && !code.equals(""))
        {
            dataTrimmingMode = (DataTrimmingModeTP.DataTrimmingMode) DataTrimmingModeTP.def.findByCodeNoAutoCreate(code);
            if (dataTrimmingMode == null)
            {
                throw new ProcessingException("Invalid DataTrimmingMode - " + code);
            }
        }
        else
        {
            dataTrimmingMode = DataTrimmingModeTP.NO_TRIM;
        }
        return dataTrimmingMode;
    }

    /**
     * Trims the product holder according to the given mode.
     *
     * @param productHolder  -
     * @param mode - -
     * @throws ProcessingException  -
     */
    public void performTrimming(XmlElementHolder productHolder, DataTrimmingModeTP.DataTrimmingMode mode) throws ProcessingException
    {
        // NO_TRIM is compared by identity and returns before the trimming manager is touched.
        if (mode == DataTrimmingModeTP.NO_TRIM)
            return;
        DynamicProductTrimmingManager manager = DynamicProductTrimmingManager.getInstance();
        // A false result from the manager is turned into a ProcessingException, so a trim never
        // fails silently.
        if(!manager.performTrimming(productHolder, mode))
        {
            throw new ProcessingException("Trimming failed.");
        }

    }

    protected DisplayView getOrCreateBasicDisplayView(Object o, String relationId, int relVersionId, String contextOAType)
    {
        if (o instanceof PcItemProperty)
        {
            return getOrCreateBasicPropertyDefinitionDisplayView((PcItemProperty) o, relationId, relVersionId, contextOAType);
        }

        DisplayView dv = null;

        // if the display view exist - use it

        dv = _getDisplayView(o, contextOAType, null, relationId);
        if (dv != null)
        {
            return dv;
        }

        // if no display view exist - create one!

            return _createDisplayView(o, relationId, relVersionId, contextOAType, null);

    }

    public DisplayView getOrCreateDisplayView(Object o, String relationId, int relVersionId, String contextOAType)
    {
      try {

        if (o instanceof PcItemProperty)
        {
          return getOrCreatePropertyDefinitionDisplayView((PcItemProperty) o, relationId, relVersionId, contextOAType);
        }

        String activityName = getActivityName();
        DisplayView dv = null;

        // if the display view exist - use it

        dv = _getDisplayView(o, contextOAType, activityName, relationId);
        if (dv != null) {
          return dv;
        }

        // if no display view exist - create one!

        return _createDisplayView(o, relationId, relVersionId, contextOAType, activityName);

      } catch (Exception e) {
        // Any failure is reported as message 3009 on the session message stack, and null is
        // returned, so callers must handle a null view.
        IlMessage msg = new IlMessage(3009, e, true);

        IlSession.getSession().getMessageStack().push(msg);

        return null;
      }

    }


    protected boolean isDisplayViewChanged(DisplayView dvForCheck, Object o, Relation rel, ActionTypeTP.ActionType actionType)
    {
       if (dvForCheck instanceof PropertyDefinitionDisplayView && o instanceof PcItemProperty)
       {
           return isPropertyDefinitionDisplayViewChanged((PropertyDefinitionDisplayView)dvForCheck, (PcItemProperty)o ,rel,actionType);
       }

       DisplayView basicDV = null;
       // create the current display view from configuration rule
       basicDV = getOrCreateBasicDisplayView(o,rel.getRelationIdVal(),rel.getVersionIdVal(),actionType.getCode());

       // comparison of "expected" display view with configuration display view from model level:
       if (basicDV.getdisplayOrderAsInt()==dvForCheck.getdisplayOrderAsInt() &&
        basicDV.getenabled().equals(dvForCheck.getenabled()) &&
        basicDV.getvisible().equals(dvForCheck.getvisible()) &&
        basicDV.getmandatory().equals(dvForCheck.getmandatory()))

        return false;

       return true;
    }

    public DisplayView _createDisplayView(Object o, String relationId, int relVersionId, String contextOAType)
    {
      try {

        // Delegates to getOrCreateDisplayView, so an existing view may be returned instead of a
        // new one. Failures end up as message 3009 and null, just as they do there.
        return getOrCreateDisplayView(o, relationId, relVersionId, contextOAType);

      } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);

        IlSession.getSession().getMessageStack().push(msg);

        return null;
      }

    }

    public boolean isPcCatalogItemSellable(PcCatalogItem pcItem)
    {
        OmsSessionData sessionData = (OmsSessionData) IlSession.getSession().getSessionData();
        // Sellability is judged on the session's salability checks date, not on the current date.
        Date sellingDate = sessionData.getSalabilityChecksDate();
        boolean isSellable = pcItem.isValidOnDate(DateContextTP.SL, sellingDate);
        return isSellable;
    }

    public boolean isPcCatalogItemSellable(PcCatalogItem pcItem,Relation rel)
    {
       // rel is not used. The result is the same as the one-argument overload.
       return isPcCatalogItemSellable(pcItem);
    }


    /**
     * No-op hook, called around rule checks so that an override can add data to the response.
     */
    protected void preCheckRulesPopulateInfoOnResponse(Map refParents, GetNegotiatedAssignedProductResponse response)
    {
        //nothing to do here
    }

    protected void postCheckRulesPopulateInfoOnResponse(Map refParents, GetNegotiatedAssignedProductResponse response)
    {
        //nothing to do here
    }

    protected void preCheckRulesPopulateInfoOnResponse(Map refParents, GetNegotiatedProductResponse response)
    {
        //nothing to do here
    }

    protected void postCheckRulesPopulateInfoOnResponse(Map refParents, GetNegotiatedProductResponse response)
    {
        //nothing to do here
    }

    /**
     * Parameter holder. Setters return this so calls can be chained.
     */
    public static class ProductConfigurationBaseInput {
        protected Component firstNode;
        protected Component secondNode;
        protected ProductResult result;
        protected Map refParents;
        protected Map existingTrees;
        protected String salesChannel;
        protected List flags;

        boolean retrieveAll;

        boolean collectAllMessages;
        String customerId;
        Date requiredDate;

        /**
         * Sets only the tree, result and context fields. flags, salesChannel, customerId,
         * requiredDate and the two booleans keep their defaults until set.
         */
        protected void baseInitAttributes(Component firstNode, Component secondNode, ProductResult result, Map refParents, Map existingTrees)
        {
            this.firstNode = firstNode;
            this.secondNode = secondNode;
            this.result = result;
            this.refParents = refParents;
            this.existingTrees = existingTrees;
        }
        public ProductConfigurationBaseInput(Component firstNode, Component secondNode, ProductResult result, Map refParents, Map existingTrees){
            baseInitAttributes(firstNode, secondNode, result, refParents, existingTrees);
        }
        public ProductConfigurationBaseInput(){}

        public Map getExistingTrees()
        {
            return existingTrees;
        }
        public ProductConfigurationBaseInput setExistingTrees(Map existingTrees)
        {
            this.existingTrees = existingTrees;
            return this;
        }
        public Component getFirstNode()
        {
            return firstNode;
        }
        public ProductConfigurationBaseInput setFirstNode(Component firstNode)
        {
            this.firstNode = firstNode;
            return this;
        }
        public List getFlags()
        {
            return flags;
        }
        public ProductConfigurationBaseInput setFlags(List flags)
        {
            this.flags = flags;
            return this;
        }
        public Map getRefParents()
        {
            return refParents;
        }
        public ProductConfigurationBaseInput setRefParents(Map refParents)
        {
            this.refParents = refParents;
            return this;
        }
        public ProductResult getResult()
        {
            return result;
        }
        public ProductConfigurationBaseInput setResult(ProductResult result)
        {
            this.result = result;
            return this;
        }
        public String getSalesChannel()
        {
            return salesChannel;
        }
        public ProductConfigurationBaseInput setSalesChannel(String salesChannel)
        {
            this.salesChannel = salesChannel;
            return this;
        }
        public Component getSecondNode()
        {
            return secondNode;
        }
        public ProductConfigurationBaseInput setSecondNode(Component secondNode)
        {
            this.secondNode = secondNode;
            return this;
        }

        public boolean isCollectAllMessages() {
            return collectAllMessages;
        }

        public ProductConfigurationBaseInput setCollectAllMessages(boolean collectAllMessages) {
            this.collectAllMessages = collectAllMessages;
            return this;
        }

        public String getCustomerId() {
            return customerId;
        }

        public ProductConfigurationBaseInput setCustomerId(String customerId) {
            this.customerId = customerId;
            return this;
        }

        public Date getRequiredDate() {
            return requiredDate;
        }

        public ProductConfigurationBaseInput setRequiredDate(Date requiredDate) {
            this.requiredDate = requiredDate;
            return this;
        }

        public boolean isRetrieveAll() {
            return retrieveAll;
        }

        public ProductConfigurationBaseInput setRetrieveAll(boolean retrieveAll) {
            this.retrieveAll = retrieveAll;
            return this;
        }
    }

}
