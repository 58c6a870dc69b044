/*
 * Thin entry points that turn long positional argument lists into builder or input objects and
 * hand them to the ProductConfigurationServices, ProductTreeServices, CreateItemServices or
 * ProductTuningServices singletons, which do the actual work. Overloads mostly chain downward,
 * each filling its missing arguments with defaults such as null maps, null offer IDs, false flags
 * or a retrieveAll of true, until one overload builds the request object and delegates. The class
 * holds no fields, and each call looks up the singleton it needs through getInstance. Two
 * child-adding overloads turn any exception into a session message and return null instead of
 * throwing.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.epi.util.TypedList;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.builders.CreateExistingTreeRecursivelyBuilder;
import mellano.oms.apcore.rule_services.builders.CreateTreeRecursivelyBuilder;
import mellano.oms.apcore.rule_services.builders.ExistingProductTreeConfigurationBuilder;
import mellano.oms.apcore.rule_services.builders.NewProductTreeConfigurationBuilder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DisplayView;
import mellano.oms.omsinterface.Domain;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ItemDetails;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.OfferDefinition;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ProductDefinition;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.omsinterface.PropertyDefinitionDisplayView;
import mellano.oms.omsinterface.RelationDefinition;
import mellano.oms.omsinterface.ValidValue;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Several instance methods call getInstance() rather than using this, so their work runs on the
 * ProductConfigurationServices singleton whichever object receives the call.
 */
public class ProductConfigurationServicesDeprecated {
   

    /**
     * Returns the ProductConfigurationServices singleton, not an object of this class, so every
     * static wrapper below calls its underscore method on that singleton.
     */
    public static ProductConfigurationServices getInstance() {
        return ProductConfigurationServices.getInstance();
    }


    /**
     * Shortest form: retrieveAll is fixed at true, refParents, anotherRefParents, salesChannel and
     * flags are all null, and existingTrees is passed through as the eighth argument of the
     * ten-argument overload.
     */
    public static ProductResult createExistingProductTreeConfiguration(String apId, ActionTypeTP.ActionType oaType, String iCustomerId, Date iRequiredDate, Map existingTrees) {
        return getInstance()._createExistingProductTreeConfiguration(true, apId, oaType, iCustomerId, iRequiredDate, null, null, existingTrees, null, null);
    }

 /**
  * The caller chooses retrieveAll, refParents and salesChannel, while anotherRefParents and flags
  * stay null.
  */
 public static ProductResult createExistingProductTreeConfiguration(boolean retrieveAll, String apId,
            ActionTypeTP.ActionType oaType, String iCustomerId, Date iRequiredDate,   Map refParents, Map existingTrees, String salesChannel) {
      return getInstance()._createExistingProductTreeConfiguration(retrieveAll, apId, oaType, iCustomerId, iRequiredDate, refParents, null, existingTrees, salesChannel,null);
    }

    /**
     * Behaves the same as calling the ten-argument overload with flags set to null; the suffix in
     * the name adds no behaviour of its own.
     */
    public ProductResult _createExistingProductTreeConfiguration_New
                                   (boolean retrieveAll, String apId,
                                     ActionTypeTP.ActionType oaType, String iCustomerId, Date iRequiredDate,
                                       Map refParents, Map  anotherRefParents, Map existingTrees, String salesChannel) {
      return _createExistingProductTreeConfiguration(retrieveAll, apId, oaType, iCustomerId,iRequiredDate, refParents, anotherRefParents, existingTrees, salesChannel,null);


    }

    /**
     * Constructor arguments cover the action item ID, action type, reference parents, flags and
     * sales channel, and the remaining options are set through chained setters before
     * ProductTreeServices builds the tree.
     */
    public ProductResult _createExistingProductTreeConfiguration
                                   (boolean retrieveAll, String apId,
                                     ActionTypeTP.ActionType oaType,
                                     String iCustomerId, Date iRequiredDate, Map refParents,
                                     Map  anotherRefParents, Map existingTrees,
                                     String salesChannel,List flags) {
        // The constructor takes flags before salesChannel, which is the reverse of the method's
        // parameter order, so keep the two in step when editing.
        ExistingProductTreeConfigurationBuilder builder = new ExistingProductTreeConfigurationBuilder( apId, oaType,refParents,flags,salesChannel);
        builder.setRetrieveAll(retrieveAll).
                setCustomerId(iCustomerId).
                setRequiredDate(iRequiredDate).
                setAnotherRefParents(anotherRefParents).
                setExistingTrees(existingTrees);
        return ProductTreeServices.getInstance().createExistingProductTreeConfiguration(builder);
    }


    /**
     * Defaults retrieveAll to true and both refParents and anotherRefParents to null, then passes
     * the offer and product catalog IDs through unchanged.
     */
    public static ProductResult createNewProductTreeConfiguration(String offerCatalogId, String productCatalogId,
            ActionTypeTP.ActionType oaType, Map existingTrees,String salesChannel) {
        return getInstance()._createNewProductTreeConfiguration(true,offerCatalogId,productCatalogId,oaType,null,null,existingTrees,salesChannel);
    }

    /**
     * Like the shorter overload, but the caller supplies retrieveAll and refParents, and
     * anotherRefParents is still null.
     */
    public static ProductResult createNewProductTreeConfiguration(boolean retrieveAll, String offerCatalogId, String productCatalogId,
                                                                  ActionTypeTP.ActionType oaType,Map refParents, Map existingTrees, String salesChannel) {
        return getInstance()._createNewProductTreeConfiguration(retrieveAll,offerCatalogId,productCatalogId,oaType,refParents,null,existingTrees,salesChannel);
    }

    /**
     * Adds expand=false and continues down the chain.
     */
    public ProductResult _createNewProductTreeConfiguration(boolean retrieveAll, String offerCatalogId, String productCatalogId,
                                       ActionTypeTP.ActionType oaType,Map refParents, Map anotherRefParents, Map existingTrees, String salesChannel) {
        return _createNewProductTreeConfiguration(retrieveAll,offerCatalogId,productCatalogId,oaType,refParents, anotherRefParents,existingTrees,salesChannel,false);
    }

    /**
     * Adds isAddOnOffer=false, so a call entering at any shorter overload never builds an add-on
     * offer tree.
     */
    public ProductResult _createNewProductTreeConfiguration(
            boolean retrieveAll, String offerCatalogId, String productCatalogId, ActionTypeTP.ActionType oaType,
            Map refParents, Map anotherRefParents, Map existingTrees, String salesChannel, boolean expand) {
        return _createNewProductTreeConfiguration(retrieveAll,offerCatalogId,
                productCatalogId,oaType,refParents, anotherRefParents,existingTrees,salesChannel,expand,false);
    }

    /**
     * Every call that arrives here also gets setCreateNonDefaultComponents(true). Only the builder
     * overload below lets a caller leave that option unset.
     */
    public ProductResult _createNewProductTreeConfiguration(
            boolean retrieveAll, String offerCatalogId, String productCatalogId, ActionTypeTP.ActionType oaType,
            Map refParents, Map anotherRefParents, Map existingTrees, String salesChannel, boolean expand,
            boolean isAddOnOffer) {
        NewProductTreeConfigurationBuilder builder =
                new NewProductTreeConfigurationBuilder(offerCatalogId, productCatalogId, oaType, refParents, salesChannel);
        builder.setRetrieveAll(retrieveAll).
                setAnotherRefParents(anotherRefParents).
                setExistingTrees(existingTrees).
                setExpand(expand).
                setAddOnOffer(isAddOnOffer).
                setCreateNonDefaultComponents(true);
        return _createNewProductTreeConfiguration(builder);
    }

    /**
     * Takes a builder the caller has already configured and skips all the defaults the other
     * overloads apply.
     */
    public ProductResult _createNewProductTreeConfiguration(NewProductTreeConfigurationBuilder builder) {
        return ProductTreeServices.getInstance().createNewProductTreeConfiguration(builder);
    }


    /**
     * The action is passed as a string here. Expand and add-on are not set and keep whatever
     * defaults the builder has, while non-default components are switched on.
     */
    protected void _createTreeRecursively(Component iComp, Map refParents, Map existingTrees,
                                         Map holdDomRef, Map holdSubRef,  String oaType){
        CreateTreeRecursivelyBuilder builder=  new CreateTreeRecursivelyBuilder(iComp,refParents,existingTrees,holdDomRef,holdSubRef);
        builder.setAction(oaType).setCreateNonDefaultComponents(true);
        _createTreeRecursively(builder);
    }

    /**
     * The add-on flag is derived from the component: it is true when
     * iComp.getAdOnOfferDefinition() is non-null and false otherwise. A null iComp therefore
     * throws before any tree is built.
     */
    protected void _createTreeRecursively(Component iComp, Map refParents, Map existingTrees,
                                          Map holdDomRef, Map holdSubRef,  String oaType,boolean expand){
        CreateTreeRecursivelyBuilder builder=
                new CreateTreeRecursivelyBuilder(iComp, refParents, existingTrees, holdDomRef, holdSubRef);
        builder.setAction(oaType).setExpand(expand).setAddOnOffer(iComp.getAdOnOfferDefinition() != null).setCreateNonDefaultComponents(true);
        _createTreeRecursively(builder);
    }

    /**
     * Same as the previous overload, except that the caller states isAddOnOffer directly instead
     * of having it read from the component.
     */
    protected void _createTreeRecursively(Component iComp, Map refParents, Map existingTrees,
                                          Map holdDomRef, Map holdSubRef,  String oaType,boolean expand, boolean isAddOnOffer){
        CreateTreeRecursivelyBuilder builder=
                new CreateTreeRecursivelyBuilder(iComp, refParents, existingTrees, holdDomRef, holdSubRef);
        builder.setAction(oaType).setExpand(expand).setAddOnOffer(isAddOnOffer).setCreateNonDefaultComponents(true);
        _createTreeRecursively(builder);
    }

    /**
     * Returns nothing. Whatever ProductTreeServices builds is not handed back through this method.
     */
    protected void _createTreeRecursively(CreateTreeRecursivelyBuilder builder){
        ProductTreeServices.getInstance().createTreeRecursively(builder);
    }

    /**
     * The offer ID is read through omsTree.getMainItem().getOffer(), so omsTree, its main item and
     * that offer must all be non-null or this throws.
     */
    protected void _createTreeRecursively(Component component,
                                                  ApItem omsTree, Map refParents, Map existingTrees,
                                                  Map holdDomRef, Map holdSubRef,
                                                  boolean expand) {
        String offerID = omsTree.getMainItem().getOffer().getCatalogItemIdVal();
        _createTreeRecursively (component,omsTree,  refParents,  existingTrees,
                                holdDomRef, holdSubRef,expand,offerID);
    }

    /**
     * Builds an existing-tree builder, as opposed to a new-tree builder. The hold maps and the
     * offer ID are applied by setters after construction because the constructor does not take
     * them.
     */
    protected void _createTreeRecursively(Component component,
                                                  ApItem omsTree, Map refParents, Map existingTrees,
                                                  Map holdDomRef, Map holdSubRef,
                                                  boolean expand, String offerID) {
        CreateExistingTreeRecursivelyBuilder builder = new CreateExistingTreeRecursivelyBuilder(component,omsTree,refParents,existingTrees,expand);
        builder.setHoldDomRef(holdDomRef).setHoldSubRef(holdSubRef).setOfferID(offerID);
        ProductTreeServices.getInstance().createExistingTreeRecursively(builder);
    }

    /**
     * Delegates with refParents set to null.
     */
    public DynamicProduct _createDynamicProduct(String cid, int versionId, String assignedItemID, String relationId,
                                                int relVersionId, String oaType, String customerId, ApItem ap,
                                                String orderActionId,String salesChannel) {
        return _createDynamicProduct(cid, versionId, assignedItemID, relationId,
                relVersionId, oaType, customerId, ap, orderActionId, salesChannel, null);
    }
    /**
     * assignedItemID becomes the input's AP ID, oaType becomes the context action type and ap
     * becomes the main item. cid, the versions, relationId and refParents go into the constructor.
     */
    public DynamicProduct _createDynamicProduct(String cid, int versionId, String assignedItemID, String relationId,
                                                int relVersionId, String oaType, String customerId, ApItem ap,
                                                String orderActionId,String salesChannel, Map refParents) {
        CreateItemServices.CreateDynamicProductInput input =
                new CreateItemServices.CreateDynamicProductInput(cid, versionId, relationId, relVersionId,refParents);
        input.setApID(assignedItemID).setContextOAType(oaType).setCustomerID(customerId).setMainItem(ap).
                setOrderActionID(orderActionId).setSalesChannel(salesChannel);
        return CreateItemServices.getInstance().createDynamicProduct(input);
    }


    /**
     * Delegates with offerID set to null.
     */
    public void _createAbstractProductItemType(String cid, int versionId, String assignedItemID,
                                               String relationId, int relVersionId, Map values,
                                               Date requiredDate, Component component, Map refParents) {
        _createAbstractProductItemType(cid, versionId, assignedItemID,
                relationId, relVersionId, values,
                requiredDate, component, refParents, null);
    }

    /**
     * Returns nothing. The component argument is passed to initAbstractProductItemType alongside
     * the input, not stored in it, and requiredDate and values travel inside the input.
     */
    public void _createAbstractProductItemType(String cid, int versionId, String assignedItemID,
                                               String relationId, int relVersionId, Map values,
                                               Date requiredDate, Component component,Map refParents,
                                               String offerID) {
        CreateItemServices.CreateComponentInput input = new CreateItemServices.CreateComponentInput(cid, versionId,
                relationId, relVersionId,refParents);
        input.setAttributeValues(values).setOfferID(offerID).setApID(assignedItemID).
                setRequiredDate(requiredDate);
        CreateItemServices.getInstance().initAbstractProductItemType(input, component);
    }

    /**
     * Chains with offerID=null and then requiredDate=null.
     */
    public Component _createComponent(String cid, int versionId,
                                      String assignedItemId, Component parent, String relationId,
                                      int relVersionId, Map refParents,
                                      Map values,
                                      boolean isMain) {
        return _createComponent(cid, versionId,
                assignedItemId, parent, relationId,
                relVersionId, refParents,
                values,
                isMain,null);
    }

    /**
     * Supplies an offer ID but still leaves requiredDate as null.
     */
    public Component _createComponent(String cid, int versionId,
                                      String assignedItemId, Component parent, String relationId,
                                      int relVersionId, Map refParents,
                                      Map values,
                                      boolean isMain, String offerID) {
        return _createComponent(cid, versionId,
                assignedItemId, parent, relationId,
                relVersionId, refParents,
                values,
                isMain,offerID,null);
    }

    /**
     * Full form: the parent, the attribute values, the main-item flag, the offer ID, the AP ID and
     * the required date are all set on one CreateComponentInput before createComponent runs.
     */
    public Component _createComponent(String cid, int versionId,
                                      String assignedItemId, Component parent, String relationId,
                                      int relVersionId, Map refParents,
                                      Map values,
                                      boolean isMain, String offerID, Date requiredDate) {
        CreateItemServices.CreateComponentInput input =
                new CreateItemServices.CreateComponentInput(cid, versionId, relationId, relVersionId, refParents);
        input.setParent(parent).setAttributeValues(values).setMain(isMain).setOfferID(offerID).setApID(assignedItemId).
        setRequiredDate(requiredDate);
        return CreateItemServices.getInstance().createComponent(input);
    }


    /**
     * The price plan input carries the catalog and relation keys plus refParents. Only the AP ID
     * and the required date are set afterwards.
     */
    public PricePlan _createPricePlan(String cid, int versionId, String assignedItemId, String relationId,
                                      int relVersionId, Map refParents, Date iRequiredDate) {

        CreateItemServices.CreatePricePlanInput input =
                new CreateItemServices.CreatePricePlanInput(cid, versionId, relationId, relVersionId, refParents);
        input.setApID(assignedItemId).setRequiredDate(iRequiredDate);
        return CreateItemServices.getInstance().createPricePlan(input);

    }

    /**
     * The charge info keeps the ApChargeInfo and the associated ID given by the caller, on top of
     * the catalog and relation keys.
     */
    public ChargeInfo _createChargeInfo(String catalogId, int catalogVerId, ApChargeInfo ci,
                                        String relationId, int relationVerId, String associatedId,Map refParents
                                       ) {

        CreateItemServices.CreateChargeInfoInput input =
                new CreateItemServices.CreateChargeInfoInput(catalogId, catalogVerId, relationId, relationVerId, refParents);
        input.setApChargeInfo(ci).setAssociatedID(associatedId);
         return CreateItemServices.getInstance().createChargeInfo(input);
    }


    /**
     * Builds the definition from the catalog property ip plus the relation key and action type,
     * with no value and no reference parents.
     */
    public PropertyDefinition _createPropertyDefinition(PcItemProperty ip, String relationId,
                                                        int relationVerId, String oaType) {
        CreateItemServices.CreatePropertyDefinitionInput input =
                new CreateItemServices.CreatePropertyDefinitionInput(ip, relationId,relationVerId, oaType);
        return CreateItemServices.getInstance().createPropertyDefinition(input);
    }

    /**
     * Unlike the definition variant, this input also carries a concrete value and the refParents
     * map.
     */
    public ItemProperty _createItemProperty(PcItemProperty ip, String value,
                                            String relationId,int relationVerId, String oaType, Map refParents) {
        CreateItemServices.CreateItemPropertyInput input =
                new CreateItemServices.CreateItemPropertyInput(ip, relationId, relationVerId, oaType);
        input.setValue(value).setRefParentsMap(refParents);
         return CreateItemServices.getInstance().createItemProperty(input);
    }

    /**
     * activityName is passed into the display-view input together with the relation key and action
     * type.
     */
    public PropertyDefinitionDisplayView _createPropertyDefinitionDisplayView(PcItemProperty o,
                                                                   String relationId, int relationVerId, String oaType,
                                                                   String activityName) {
        CreateItemServices.CreatePropertyDisplayViewInput input =
                new CreateItemServices.CreatePropertyDisplayViewInput(o, relationId, relationVerId, oaType, activityName);
          return CreateItemServices.getInstance().createPropertyDefinitionDisplayView(input);
    }


    /**
     * Dispatches on the runtime type of o. A PcItemProperty gets a property display view, and
     * anything else is cast to PcCatalogItem, so any other type throws ClassCastException. A null
     * o fails the instanceof test and reaches the item input as a null catalog item.
     */
    public DisplayView _createDisplayView(Object o,String relationId, int relationVerId, String oaType, String activityName) {
        if (o instanceof PcItemProperty)
            return _createPropertyDefinitionDisplayView((PcItemProperty) o, relationId, relationVerId, oaType, activityName);
        CreateItemServices.CreateItemDisplayViewInput input = new CreateItemServices.CreateItemDisplayViewInput((PcCatalogItem)o, relationId, relationVerId, oaType, activityName);
         return CreateItemServices.getInstance().createItemDisplayView(input);
    }

    /**
     * Builds the catalog item from an already loaded PcCatalogItem.
     */
    public CatalogItem _createCatalogItem(PcCatalogItem pc_ci, String relationId, int relationVerId, String oaType) {
        CreateItemServices.CreateCatalogItemInput input =
                new CreateItemServices.CreateCatalogItemInput(pc_ci, relationId, relationVerId, oaType);
        return CreateItemServices.getInstance().createCatalogItem(input);
    }

    /**
     * Delegates with refParents set to null.
     */
    public CatalogItem _createCatalogItem(String catalogItemId, int versionId, String relationId, int relationVerId, String oaType) {
        return _createCatalogItem(catalogItemId, versionId, relationId, relationVerId, oaType,null);
    }

    public CatalogItem _createCatalogItem(String catalogItemId, int versionId, String relationId, int relationVerId, String oaType, Map refParents) {
        // Looks the catalog item up by its ID through the singleton, using refParents, and then
        // continues as the PcCatalogItem overload does.
        PcCatalogItem pc_ci = getInstance().getCatalogItemByKey(catalogItemId,refParents);
         return _createCatalogItem(pc_ci, relationId, relationVerId, oaType);
    }


    /**
     * Delegates with refParents set to null.
     */
    public ProductDefinition _createProductDefinition(String catalogItemId, int versionId, String relationId, int relationVerId, String oaType) {
        return _createProductDefinition(catalogItemId, versionId, relationId, relationVerId, oaType,null);
    }

    /**
     * oaType is set on the input after construction because the constructor takes only the catalog
     * and relation keys and refParents.
     */
    public ProductDefinition _createProductDefinition(String catalogItemId, int versionId, String relationId, int relationVerId, String oaType,Map refParents) {
        CreateItemServices.CreateProductDefinitionInput input = new CreateItemServices.CreateProductDefinitionInput(catalogItemId, versionId, relationId, relationVerId, refParents);
        input.setOaType(oaType);
        return CreateItemServices.getInstance().createProductDefinition(input);
    }

    /**
     * With no main item, date or map, the relation definition is built from the relation type ID
     * and version alone.
     */
    public RelationDefinition _createRelationDefinition(String relationITypeId, int relationITypeVersionId) {
        return _createRelationDefinition(relationITypeId, relationITypeVersionId,
                null, null, null);
    }

    public RelationDefinition _createRelationDefinition(String relationITypeId, int relationITypeVersionId,
                                                        ApItem mainItem, Date date, Map map) {
        CreateItemServices.CreateRelationInput input =
                new CreateItemServices.CreateRelationInput(relationITypeId, relationITypeVersionId, mainItem, date, map);
        return CreateItemServices.getInstance().createRelationDefinition(input);
    }

    /**
     * Delegates with refparent set to null.
     */
    public OfferDefinition _createOfferDefinition(String relationITypeId, int relationITypeVersionId, String oaType) {
        return _createOfferDefinition(relationITypeId, relationITypeVersionId, oaType, null);
    }

    /**
     * Delegates with refparent set to null.
     */
    public OfferDefinition _createOfferDefinition(ApItem appMainItem, String oaType) {
        return _createOfferDefinition(appMainItem, oaType, null);
    }

    /**
     * A null appMainItem yields null without any lookup. Otherwise the relation ID and catalog
     * relation version are read from the item.
     */
    public OfferDefinition _createOfferDefinition(ApItem appMainItem, String oaType, Map refparent) {
        if (appMainItem != null) {
            return _createOfferDefinition(appMainItem.getRelationIdVal(), appMainItem.getPcRelationVerVal(), oaType, refparent);
        }
        return null;
    }

    /**
     * All four arguments go into the input constructor, and the result comes straight from
     * createOfferDefinition.
     */
    public OfferDefinition _createOfferDefinition(String relationITypeId, int relationITypeVersionId, String oaType, Map refparent) {
        CreateItemServices.CreateOfferDefinitionInput input =
                new CreateItemServices.CreateOfferDefinitionInput(relationITypeId, relationITypeVersionId, oaType, refparent);
         return CreateItemServices.getInstance().createOfferDefinition(input);
    }

    /**
     * Builds properties without caller-supplied attribute values, so only oaType is added to the
     * input.
     */
    public List _createItemProperties(String oitId, int oitVersionId,
                                      String relationITypeId,int relationVersionID,String oaType,
                                      Map refParents) {
        CreateItemServices.CreateItemPropertiesInput input =
                new CreateItemServices.CreateItemPropertiesInput(oitId, oitVersionId, relationITypeId,relationVersionID, refParents);
        input.setOaType(oaType);
        return CreateItemServices.getInstance().createItemProperties(input);
    }

    /**
     * Same as the overload above, plus the caller's values map set as attribute values.
     */
    public List _createItemProperties(String oitId, int oitVersionId, Map values,
                                      String relationITypeId,int relationVersionID,String oaType,
                                      Map refParents) {
        CreateItemServices.CreateItemPropertiesInput input =
                new CreateItemServices.CreateItemPropertiesInput(oitId, oitVersionId, relationITypeId,relationVersionID, refParents);
        input.setOaType(oaType);
        input.setAttributeValues(values);
        return CreateItemServices.getInstance().createItemProperties(input);
    }


    /**
     * Delegates with isAdOnOffer set to false.
     */
    protected DynamicProduct _createNewProductNodes(ApItem iSpecItem, String offercatalogId,
                                                    String productCatalogId, ActionTypeTP.ActionType op, Map refParents,
                                                    Map existingTrees, Map holdDomRef, Map holdSubRef, String salesChannel) {
        return _createNewProductNodes(iSpecItem, offercatalogId,
                 productCatalogId, op, refParents,
                 existingTrees, holdDomRef, holdSubRef, salesChannel, false);
    }

    /**
     * The product catalog IDs, action, refParents and sales channel go into the constructor. The
     * AP product, existing trees, hold maps and add-on flag are set afterwards.
     */
    protected DynamicProduct _createNewProductNodes(ApItem iSpecItem, String offercatalogId,
                                                    String productCatalogId,
                                                    ActionTypeTP.ActionType op, Map refParents,
                                                    Map existingTrees, Map holdDomRef,
                                                    Map holdSubRef, String salesChannel,
                                                    boolean isAdOnOffer) {
        CreateItemServices.CreateNewProductMainNodesInput input =
                new CreateItemServices.CreateNewProductMainNodesInput(offercatalogId, productCatalogId, op, refParents, salesChannel);
        input.setApProduct(iSpecItem).setExistingTrees(existingTrees).setHoldDomRef(holdDomRef).setHoldSubRef(holdSubRef).setAdOnOffer(isAdOnOffer);
        return CreateItemServices.getInstance().createNewProductMainNodes(input);
    }


    /**
     * The child catalog item is taken from relation.getCHILD(). Because that call sits inside the
     * try, a null relation is also caught. Any exception pushes message 3009, wrapping the
     * exception, onto the session message stack and returns null.
     */
    public Component _addChild(Component node, Relation relation, ApItem actionItem, Map refParents,
                                   Map existingTrees, Map holdDomRef, Map holdSubRef) {
        try {
            return _addChild(node, relation, relation.getCHILD(),actionItem, refParents,
                                existingTrees, holdDomRef,holdSubRef);
                            } 
        catch(Exception ex) {
                IlMessage msgStack = new IlMessage(3009, ex,true);
                IlSession.getSession().getMessageStack().push(msgStack);
                return null;
            }
    }
    /**
     * Passes a null relation, so the relation key can come only from actionItem. Exceptions are
     * caught the same way and reported as message 3009 with a null result.
     */
    protected Component _addChild(Component node, PcCatalogItem refProduct, ApItem actionItem,
                                Map refParents, Map existingTrees, Map holdDomRef, Map holdSubRef) {
         try {
            return _addChild(node, null, refProduct, actionItem, refParents, existingTrees, holdDomRef, holdSubRef);
         }
         catch(Exception ex) {
            IlMessage msgStack = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msgStack);
            return null;
        }
    }

    /**
     * Delegates with offerID set to null. This overload has no try block, so exceptions reach the
     * caller.
     */
    protected Component _addChild(Component node, Relation relation, PcCatalogItem refProduct, ApItem actionItem,
                                   Map refParents, Map existingTrees, Map holdDomRef, Map holdSubRef) {
        return _addChild(node , relation , refProduct , actionItem , refParents, existingTrees,
                                    holdDomRef, holdSubRef , null);
    }


    /**
     * Resolves the relation key and the catalog key separately before building the input.
     */
    public Component _addChild(Component node, Relation lRelation, PcCatalogItem refProduct,
                               ApItem actionItem, Map refParents, Map existingTrees, Map holdDomRef,
                               Map holdSubRef,String offerID) {
        String relationId = null;
        int pcRelationVerId = 0;
        String PcCatalogId = null;
        int pcCatalogVersionId = 0;
        // actionItem takes precedence over lRelation for the relation key. For example, when
        // actionItem is null and lRelation is given, the ID and version come from lRelation. When
        // both are null, relationId stays null and the version stays 0.
        if (actionItem != null) {
            relationId = actionItem.getRelationIdVal();
            pcRelationVerId = actionItem.getPcRelationVerVal();
        } else if(lRelation != null) {
            relationId = lRelation.getRelationIdVal();
            pcRelationVerId = lRelation.getVersionIdVal();
        }
        // With no refProduct, the catalog ID stays null and its version stays 0, and these are
        // passed on as they are.
        if(refProduct!= null) {
           PcCatalogId = refProduct.getcId();
           pcCatalogVersionId = refProduct.getVersionIdVal();
        }
        ProductTreeServices.AddChildComponentInput input =
                new ProductTreeServices.AddChildComponentInput(PcCatalogId,pcCatalogVersionId, relationId, pcRelationVerId,refParents);
         input.setParent(node).setItem(actionItem).setExistingTrees(existingTrees).setHoldDomRef(holdDomRef).setHoldSubRef(holdSubRef).setOfferID(offerID);
        return ProductTreeServices.getInstance().addChildComponent(input);
    }


       /**
        * Builds attachments for the main item and returns them as a TypedList.
        */
       public TypedList _createAttachment(ApItem mainItem) {
        return CreateItemServices.getInstance().createProductAttachments(mainItem);
    }

        /**
         * Builds remarks for the main item and returns them as a TypedList.
         */
        public TypedList _createRemark(ApItem mainItem) {
        return CreateItemServices.getInstance().createProductRemark(mainItem);
    }

    public List _createDocuments(PcCatalogItem pcCatalogItem) {
        return CreateItemServices.getInstance().createDocuments(pcCatalogItem);
    }

    public ItemDetails _createItemDetails(ApItem item) {
        return CreateItemServices.getInstance().createItemDetails(item);
    }

    /**
     * Builds item details from a status alone rather than from an item.
     */
    public ItemDetails _createItemDetails(APStatusTP.APStatus status) {
        return CreateItemServices.getInstance().createItemDetails(status);
    }
       public Domain _createDomain(PcItemProperty ip) {
        return CreateItemServices.getInstance().createDomain(ip);
    }

    public List _createValidValues(DdsDynamicDomain ddomain) {
        return CreateItemServices.getInstance().createValidValues(ddomain);
    }
    public ValidValue _createValidValue(DdsValue value) {
        return CreateItemServices.getInstance().createValidValue(value);
    }

    /**
     * Static entry that forwards every argument unchanged to the nine-argument instance overload
     * on the singleton.
     */
    public static ProductResult validateConfiguration(boolean retrieveAll, DynamicProduct eCareNode, String activityName, Date iRequiredDate,
                                                      List relationRoles, ActionTypeTP.ActionType oaType, Map map,Map existingTrees, String salesChannel) {
        return getInstance()._validateConfiguration(retrieveAll, eCareNode, activityName,iRequiredDate,
                                                      relationRoles, oaType, map,existingTrees, salesChannel);
    }


    /**
     * Delegates with existingTrees set to null.
     */
    public ProductResult _validateConfiguration(boolean retrieveAll, DynamicProduct eCareNode, String activityName, Date iRequiredDate,
                                          List relationRoles, ActionTypeTP.ActionType oaType, Map map, String salesChannel) {
    return getInstance()._validateConfiguration(retrieveAll,eCareNode,activityName,iRequiredDate,relationRoles,oaType,map,null,salesChannel);
    }

 /**
  * Supplies the singleton's default flags and fixes the second boolean argument at false before
  * delegating.
  */
 public ProductResult _validateConfiguration(boolean retrieveAll, DynamicProduct eCareNode, String activityName, Date iRequiredDate,
                                          List relationRoles, ActionTypeTP.ActionType oaType, Map map,Map existingTrees, String salesChannel) {
        List flags = getInstance().getDefaultFlags();
        return getInstance()._validateConfiguration(retrieveAll,false,eCareNode,activityName,iRequiredDate,relationRoles,oaType,map,existingTrees,salesChannel,flags);
    }

    protected ErrorCode _getCorrectedDynamicProduct(boolean retrieveAll, DynamicProduct eCareNode,
                                String customerId, Date iRequiredDate, Map eCareRefParents,
                                ProductResult result, String salesChannel, Map existingTrees){
        List flags = getInstance().getDefaultFlags();
        // Appends checkRules to the list returned by getDefaultFlags, so the correction runs with
        // the default flags plus that one.
        flags.add(ProductConfigurationServices.checkRules);
         return getInstance()._getCorrectedDynamicProduct(retrieveAll,false, eCareNode,customerId,
         iRequiredDate, eCareRefParents,result, salesChannel,existingTrees,flags);

    }

    /**
     * Starts from an empty flag list and adds completeMandatoryPricePlans only when correctParams
     * is true. With correctParams false, checkNodePricePlans receives no flags at all.
     */
    protected ErrorCode _checkNodePricePlans(Component eCareComp, Component omsComp, ProductResult pr, boolean correctParams){
        List flags = new ArrayList();
      if(correctParams)
          flags.add(getInstance().completeMandatoryPricePlans);

        return ProductTuningServices.getInstance().checkNodePricePlans(eCareComp, omsComp, pr,flags);
    }


    /**
     * Always asks for failOnMandatoryPropMissingValue and passes false as the fifth argument.
     */
    protected ErrorCode _checkNodeItemProps(Component eCareComp, Component omsComp, ProductResult pr){
        List flags = new ArrayList();
        flags.add(ProductConfigurationServices.failOnMandatoryPropMissingValue);
        return getInstance()._checkNodeItemProps(eCareComp,omsComp,pr,flags,false);

    }
    /**
     * Same check, but the caller's flags replace the single default flag, and the fifth argument
     * is still false.
     */
    protected ErrorCode _checkNodeItemProps(Component eCareComp, Component omsComp, ProductResult pr, List flags){
      return getInstance()._checkNodeItemProps(eCareComp,omsComp,pr,flags,false);
    }


    /**
     * Defaults the action type to the literal "CH" and refParents to null.
     */
    protected ErrorCode _setCatalogInformationByRelationId(Component component, String relationIId, boolean product){
      return getInstance()._setCatalogInformationByRelationId(component,relationIId,product,"CH", null);
    }

    /**
     * Keeps the "CH" default for the action type but passes the caller's refParents through.
     */
    protected ErrorCode _setCatalogInformationByRelationId(Component component, String relationIId, boolean product, Map refParents){
        return getInstance()._setCatalogInformationByRelationId(component,relationIId,product,"CH", refParents);
    }

    /**
     * The caller names the action type, and refParents stays null.
     */
    protected ErrorCode _setCatalogInformationByRelationId(Component component, String relationIId, boolean product, String oaType){
        return getInstance()._setCatalogInformationByRelationId(component,relationIId,product,oaType, null);
    }


    /**
     * Delegates with offerId set to null.
     */
    public Relation _getRootRelation(DynamicProduct existingDynamicProduct, Map refParent){
        return getInstance()._getRootRelation(existingDynamicProduct,null,refParent);
    }

 /**
  * Both offerId and refParent are null.
  */
 public Relation _getRootRelation(DynamicProduct existingDynamicProduct){
        return getInstance()._getRootRelation(existingDynamicProduct,null,null);
    }

    /**
     * Delegates with refParent set to null.
     */
    public Relation _getRootRelation(DynamicProduct existingDynamicProduct, String offerId){
        return getInstance()._getRootRelation(existingDynamicProduct,offerId,null);
    }


    protected ErrorCode _correctProductNodeRecursively(Component eCareNode, Component omsNode, boolean retrieveAll,
                           ProductResult productResult, Map eCareRefParents){
        // A new empty map is created for each call, so no tree built by an earlier call is offered
        // to this correction. The defaults here are the default flags and false as the fourth
        // argument.
        Map existingTrees = new HashMap();
        List flags = getInstance().getDefaultFlags();
        return getInstance()._correctProductNodeRecursively(eCareNode, omsNode, retrieveAll, false, productResult, eCareRefParents, existingTrees, flags);

    }

}
