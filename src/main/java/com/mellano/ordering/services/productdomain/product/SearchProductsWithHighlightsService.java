/*
 * Builds the product list shown to one customer. The filter (customer ID, optional line of
 * business, subscription IDs and offering ID) and the return masks are checked and copied into
 * fields in inputMapping. executeImpl runs GetProductsViews on those fields and, only in complete
 * mode, GetQuickActionsForProducts. outputMapping turns each returned view into a
 * ProductPresentation, with its components and attributes sorted into named presentation groups.
 * Names whose catalog version differs from the view's version are collected under a
 * "catalogID__version" key and filled in with one batch lookup before the list is sorted by
 * service ID. Each step reads fields set by the one before it, so they must run in that order.
 */
package com.mellano.ordering.services.productdomain.product;

import mellano.epi.mapping.DataMapper;
import mellano.oms.customerview.AttributeView;
import mellano.oms.customerview.ComponentView;
import mellano.oms.customerview.GetProductsViews;
import mellano.oms.customerview.GetQuickActionsForProducts;
import mellano.oms.customerview.ProductAndComponentsView;
import mellano.oms.customerview.ProductView;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.npc.NPCDisplayViewManager;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.DisplayPropertiesParams;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcName;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.QuickAction;

import com.mellano.informationmodel.customerdomain.customerpriceagreement.Subscription;
import com.mellano.informationmodel.productdomain.product.Product;
import com.mellano.informationmodel.productdomain.product.ProductActivationStatus;
import com.mellano.informationmodel.productdomain.product.ProductInOffering;
import com.mellano.informationmodel.productdomain.product.ProductOfferingInstance;
import com.mellano.informationmodel.productdomain.productspecification.LineOfBusiness;
import com.mellano.ordering.services.base.BusinessServiceBase;
import com.mellano.services.common.EntityNotFoundException;
import com.mellano.services.common.InvalidMaskException;
import com.mellano.services.common.MandatoryParameterMissingException;
import com.mellano.services.productdomain.product.ProductAction;
import com.mellano.services.productdomain.product.ProductFilterInfo;
import com.mellano.services.productdomain.product.ProductPresentation;
import com.mellano.services.productdomain.product.ProductPresentationGroup;
import com.mellano.services.productdomain.product.ProductPresentationItem;
import com.mellano.services.productdomain.product.ProductPresentationItemType;
import com.mellano.services.productdomain.product.SearchProductsWithHighlightsMask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ordering service whose result is read through getProducts after outputMapping has run;
 * setProductFilterInfo and setReturnMasks must be called first, or validateInput rejects the call.
 */
public class SearchProductsWithHighlightsService extends BusinessServiceBase {

  // Inputs
  protected ProductFilterInfo productFilterInfo;
  /**
   * Must hold at least one mask, and all of them must be COMPLETE or all SUMMARY; repeating the
   * same mask is accepted.
   */
  protected SearchProductsWithHighlightsMask[] returnMasks;
  // Output
  protected ProductPresentation[] products;

  // Other Members
  protected IlSession session;
  /**
   * Values copied from productFilterInfo in inputMapping; lineOfBusiness and subscriberIDs stay
   * null when the filter omits them, and they are passed on unchanged to GetProductsViews.
   */
  protected String customerID;
  protected String lineOfBusiness;
  protected List<String> subscriberIDs;
  protected String offerCID;
  /**
   * True only when the masks are COMPLETE; it switches GetProductsViews to full details and turns
   * on the quick-action lookup.
   */
  protected boolean mapFullDetails;
  /**
   * The views returned by GetProductsViews; outputMapping builds one ProductPresentation from each
   * entry.
   */
  protected List<ProductAndComponentsView> productAndComponentsViewsList;

  /**
   * Kept as fields, so the hooks overridden in subclasses can reach the running sub-services
   * before and after execute.
   */
  protected GetProductsViews getProductsViews;
  protected GetQuickActionsForProducts getQuickActions;

  protected NPCDisplayViewManager npcDisplayViewManager;
  protected DisplayPropertiesParams displayPropertiesParams;

  /**
   * Sets product filter info.
   * 
   * @param productFilterInfo the product filter info
   */
  public void setProductFilterInfo(ProductFilterInfo productFilterInfo) {
    this.productFilterInfo = productFilterInfo;
  }

  /**
   * Sets return masks.
   * 
   * @param returnMasks the return masks
   */
  public void setReturnMasks(SearchProductsWithHighlightsMask[] returnMasks) {
    this.returnMasks = returnMasks;
  }

  /**
   * Gets products.
   * 
   * @return the products
   */
  public ProductPresentation[] getProducts() {
    return this.products;
  }

  /**
   * Presentation items whose catalog version did not match, keyed "catalogID__version"; filled
   * while presentations are built and named in updateOutputsWithMissingNames. Several items can
   * wait under one key.
   */
  protected Map<String, List<ProductPresentationItem>> presentationItemsMissingNameByCatalogID =
      new HashMap<String, List<ProductPresentationItem>>();
  /**
   * Same as the map above, but for the top-level Product objects.
   */
  protected Map<String, List<Product>> productsMissingNameByCatalogID =
      new HashMap<String, List<Product>>();

  /**
   * Loaded at the start of outputMapping; createPresentationGroup resolves each group code against
   * it, so it must be set before any group is built.
   */
  protected DdsDynamicDomain dashboardTypeDomain;

  protected static final String PRESENTATION_GROUP_TYPE_DOMAIN = "PresentationGroupType";

  /**
   * Rejects the request before any session or sub-service work. A missing filter, a null or empty
   * customer ID, and a null or empty mask array all raise the same
   * MandatoryParameterMissingException.
   */
  protected void validateInput()
      throws MandatoryParameterMissingException, InvalidMaskException {

    if (productFilterInfo == null) {
      IlMessage msg = new IlMessage(461);
      throw new MandatoryParameterMissingException(msg.getMsgText());
    }

    // The null check on productFilterInfo above must come first, or this call would fail on a null
    // filter.
    if (productFilterInfo.getCustomerID() == null
        || productFilterInfo.getCustomerID().length() == 0) {
      IlMessage msg = new IlMessage(461);
      throw new MandatoryParameterMissingException(msg.getMsgText());
    }

    if (returnMasks == null || returnMasks.length == 0) {
      IlMessage msg = new IlMessage(461);
      throw new MandatoryParameterMissingException(msg.getMsgText());
    }

    validateMasks();
  }

  /**
   * Each mask is matched by value against COMPLETE and SUMMARY. Any other value, or both kinds
   * together, raises InvalidMaskException naming "returnMasks". For example, [COMPLETE, COMPLETE]
   * passes and [COMPLETE, SUMMARY] fails.
   */
  protected void validateMasks() throws InvalidMaskException {
    boolean hasCompleteMask = false;
    boolean hasSummaryMask = false;
    for (SearchProductsWithHighlightsMask mask : returnMasks) {
      if (mask.getValue().equals(SearchProductsWithHighlightsMask.COMPLETE.getValue())) {
        hasCompleteMask = true;
      } else if (mask.getValue().equals(SearchProductsWithHighlightsMask.SUMMARY.getValue())) {
        hasSummaryMask = true;
      } else {
        throw new InvalidMaskException("returnMasks");
      }
    }

    if (hasCompleteMask && hasSummaryMask) {
      throw new InvalidMaskException("returnMasks");
    }
  }

  @Override
  protected void inputMapping() throws Exception {
    // Validation comes first, so the field copies below can read the filter and masks without null
    // checks.
    validateInput();

    session = IlSession.getSession();
    customerID = productFilterInfo.getCustomerID();
    if (productFilterInfo.getLineOfBusiness() != null) {
      lineOfBusiness = productFilterInfo.getLineOfBusiness().getValue();
    }
    // An empty subscription array is treated like a missing one, so subscriberIDs stays null
    // rather than becoming an empty list.
    if (productFilterInfo.getSubscriptionIDs() != null
        && productFilterInfo.getSubscriptionIDs().length > 0) {
      subscriberIDs = Arrays.asList(productFilterInfo.getSubscriptionIDs());
    }
    offerCID = productFilterInfo.getProductOfferingID();

    // After validateMasks every mask has the same value, so the last one assigned decides the
    // result, and that result is the same as the first mask's.
    for (SearchProductsWithHighlightsMask mask : returnMasks) {
      if (mask.getValue().equals(SearchProductsWithHighlightsMask.COMPLETE.getValue())) {
        mapFullDetails = true;
      } else if (mask.getValue().equals(SearchProductsWithHighlightsMask.SUMMARY.getValue())) {
        mapFullDetails = false;
      }
    }
  }

  @Override
  protected ErrorCode executeImpl() throws Exception {
    // Sub-service instance created through Factory and given the fields from inputMapping. The
    // hooks run just before and after execute, so subclasses can adjust its inputs or read its
    // state.
    getProductsViews = (GetProductsViews) Factory.CreateAnon(GetProductsViews.class);

    getProductsViews.setCustomerID(customerID);
    getProductsViews.setLineOfBusiness(lineOfBusiness);
    getProductsViews.setSubscriberIDs(subscriberIDs);
    getProductsViews.setOfferCID(offerCID);
    getProductsViews.setMapFullDetails(mapFullDetails);

    preGetProductsViewsHook();
    getProductsViews.execute();
    postGetProductsViewsHook();

    productAndComponentsViewsList = getProductsViews.getProducts();

    // In summary mode this step is skipped, and the quick-action lists on the views are left as
    // GetProductsViews returned them; later code checks them for null.
    if (mapFullDetails) {
      getQuickActions = (GetQuickActionsForProducts) Factory
          .CreateAnon(GetQuickActionsForProducts.class);

      // Receives the same list object that outputMapping later reads.
      getQuickActions.setProducts(productAndComponentsViewsList);

      preGetQuickActionsHook();
      getQuickActions.execute();
      postGetQuickActionsHook();
    }

    return ErrorCode.successCN;
  }

  @Override
  protected Object outputMapping() throws Exception {
    // Fetched before any presentation is built, because createPresentationGroup, which runs inside
    // createProductPresentation, reads this field.
    dashboardTypeDomain = DdsDynamicDomain.getOrCreate(PRESENTATION_GROUP_TYPE_DOMAIN);

    List<ProductPresentation> productPresentationsList = new ArrayList<ProductPresentation>();

    for (ProductAndComponentsView prod : productAndComponentsViewsList) {
      ProductPresentation productPresentation = createProductPresentation(prod);
      productPresentationsList.add(productPresentation);
    }

    // The batch name lookup is called only when at least one product or item was deferred for a
    // version mismatch.
    if (!productsMissingNameByCatalogID.isEmpty() || !presentationItemsMissingNameByCatalogID.isEmpty()) {
      updateOutputsWithMissingNames();
    }

    // Sorted only after deferred names are filled; ProductPresentationComparator compares only
    // service IDs.
    Collections.sort(productPresentationsList, new ProductPresentationComparator());
    this.products = productPresentationsList
        .toArray(new ProductPresentation[productPresentationsList.size()]);

    // The result is published through the products field and getProducts, not through this return
    // value.
    return null;
  }

  /**
   * Resolves every deferred name with one catalog query in the session's language, instead of one
   * query per product or item.
   */
  private void updateOutputsWithMissingNames() {
    // Keys from both maps go into one list; a key that is in both maps appears in it twice.
    List<String> idAndVerList = new ArrayList<String>();
    idAndVerList.addAll(productsMissingNameByCatalogID.keySet());        
    idAndVerList.addAll(presentationItemsMissingNameByCatalogID.keySet());
     List<PcName> pcNames  =  PcCatalogItem.getNamesByCatalogIDsAndVersions(idAndVerList,
        session.getlanguageCodeStr());
     for (PcName pcName : pcNames) {
      // The key is rebuilt in the same "catalogID__version" shape used when the maps were filled,
      // e.g. catalog ID P1 at version 3 gives "P1__3". Products and presentation items waiting
      // under a key are both named.
      String key = pcName.getCIdVal() + "__" + pcName.getVersionIdVal();
      String name = pcName.getNameTextVal();
      List<Product> productsList = productsMissingNameByCatalogID.get(key);
      if (productsList != null) {
        for (Product p : productsList) {
          p.setName(name );  
        }
      }
      List<ProductPresentationItem> presentationItemsList = presentationItemsMissingNameByCatalogID.get(key);
      if (presentationItemsList != null) {
        for (ProductPresentationItem p : presentationItemsList) {
          p.setName(name);
        }
      }
    }
    
  }

  /**
   * Create product presentation product presentation.
   *
   * @param prodAndComp the prod and comp
   * @return the product presentation
   * @throws Exception the exception
   */
  protected ProductPresentation createProductPresentation(ProductAndComponentsView prodAndComp)
      throws Exception {
    ProductView prodView = prodAndComp.getProduct();
    // Catalog definition of the product's current version; its GUI name is used directly only when
    // that version equals the version shown in the view.
    PcProductDefinition pcProd = (PcProductDefinition) 
        PcCatalogItem.getCatalogItemByKey(prodView.getCatalogID());

    ProductPresentation productPresentation = new ProductPresentation();
    Product pimProd = new Product();
    pimProd.setID(prodView.getApID());
    pimProd.setVersion(prodView.getApVersionID());
    // if the PC version of the product which is matched to the product that is in the offering
    // instance is not the same as the one displayed in the view, we need to match the name in
    // a different way.
    if (pcProd.getVersionIdVal() == prodView.getPcVersion() ){  
      pimProd.setName(pcProd.getNameForGUIVal());
    } else {      
      // On a mismatch the Product gets no name yet; it is queued under, for example, "P1__3" for
      // catalog ID P1 at view version 3, and named in updateOutputsWithMissingNames.
      String key = prodView.getCatalogID() + "__" + prodView.getPcVersion();
      List <Product> list = productsMissingNameByCatalogID.get(key);
      if (list == null) {
         list = new ArrayList<Product>();
         productsMissingNameByCatalogID.put(key, list);
      }
      list.add(pimProd);
    }
    pimProd.setServiceID(prodView.getServiceID());

    // A Subscription holding only the subscriber ID from the view.
    Subscription subscription = new Subscription();
    subscription.setID(prodView.getSubscriberID());
    pimProd.setSubscription(subscription);
    
    ProductActivationStatus productActivationStatus = new ProductActivationStatus();
    // The status keeps its raw code, and its value is decoded for the session locale.
    productActivationStatus.setCode(prodView.getItemStatus().getCode());
    productActivationStatus.setValue(prodView.getItemStatus().getDecode(session.getLocale()));
    pimProd.setActivationStatus(productActivationStatus);

    // The offer name always comes from the offer's catalog item as loaded, with no version check,
    // unlike the product name above.
    ProductOfferDefinition pcOffer =
        (ProductOfferDefinition) PcCatalogItem.getCatalogItemByKey(prodView.getOfferCatalogID());

    ProductOfferingInstance productOfferingInstance = new ProductOfferingInstance();
    productOfferingInstance.setID(prodView.getOfferApID());
    productOfferingInstance.setName(pcOffer.getNameForGUIVal());

    ProductInOffering prodInOffer = new ProductInOffering();
    prodInOffer.setOfferingInstance(productOfferingInstance);

    pimProd.setOfferingInstance(prodInOffer);

    productPresentation.setProduct(pimProd);

    LineOfBusiness lob = new LineOfBusiness();
    lob.setValue(prodView.getLineOfBusiness());
    productPresentation.setLineOfBusiness(lob);

    // Groups are built from the product's components; their order follows HashMap iteration, so it
    // is not fixed.
    List<ProductPresentationGroup> presentationGroups = createPresentationGroups(prodAndComp);

    productPresentation.setGroups(presentationGroups
        .toArray(new ProductPresentationGroup[presentationGroups.size()]));

    // Actions start with the product's own quick actions, sorted by createProductActions.
    List<ProductAction> productActions = new ArrayList<ProductAction>();
    if (prodView.getQuickActions() != null) {
      productActions.addAll(createProductActions(prodView.getQuickActions()));
    }

    // then add the TransientProductActions of the product itself if any
    List<ProductView.TransientProductAction> transientProductActions =
        prodView.getAllTransientProductActions();

    // add the TransientProductActions
    if (transientProductActions != null) {
      for (ProductView.TransientProductAction transientProductAction : transientProductActions) {
        ProductAction pa = new ProductAction();
        pa.setCode(transientProductAction.actionCode);
        pa.setPermissionGroup(transientProductAction.permissionGroup);
        // Transient actions have no ID; only code and permission group are set.
        pa.setID(null);
        // Inserting each one at index 0 puts transient actions before the quick actions and in
        // reverse of their list order; for example, transient [A, B] and quick [Q] give [B, A, Q].
        productActions.add(0, pa);
      }
    }

    productPresentation.setAllowedActions(
        productActions.toArray(new ProductAction[productActions.size()]));

    return productPresentation;
  }

  /**
   * Create product actions list.
   *
   * @param quickActions the quick actions
   * @return the list
   */
  protected List<ProductAction> createProductActions(List<QuickAction> quickActions) {

    // Sorts the caller's list in place, so the view's quick-action list is reordered too.
    sortQuickActions(quickActions);

    List<ProductAction> productActions = new ArrayList<ProductAction>();

    for (QuickAction quickAction : quickActions) {
      ProductAction pa = new ProductAction();
      // Fields of the new ProductAction are filled from the quick action by DataMapper, which is
      // also given the session.
      DataMapper.map(session, quickAction, pa);
      productActions.add(pa);
    }

    return productActions;
  }

  private void sortQuickActions(List<QuickAction> quickActions) {
    QuickActionsDisplayPriorityComparator comparator = new QuickActionsDisplayPriorityComparator();
    Collections.sort(quickActions, comparator);
  }

  /**
   * Create presentation groups list.
   *
   * @param prodAndComp the prod and comp
   * @return the list
   * @throws Exception the exception
   */
  protected List<ProductPresentationGroup> createPresentationGroups(
      ProductAndComponentsView prodAndComp) throws Exception {
    // Shared across all components of the product, so items from different components that name
    // the same presentation group land in one group.
    Map<String, List<ProductPresentationItem>> itemsByGroupName =
        new HashMap<String, List<ProductPresentationItem>>();

    for (ComponentView compView : prodAndComp.getComponentsByApID().values()) {
      // The component's own item is added before its attribute items, so within a group a
      // component's item comes ahead of its attribute items.
      handlePresentationItemForComponent(itemsByGroupName, compView);
      handlePresentationItemsForComponentAttributes(compView, itemsByGroupName);
    }

    List<ProductPresentationGroup> presentationGroups = new ArrayList<ProductPresentationGroup>();
    for (Map.Entry<String, List<ProductPresentationItem>> entry : itemsByGroupName.entrySet()) {
      String groupName = entry.getKey();
      List<ProductPresentationItem> presentationItems = entry.getValue();
      ProductPresentationGroup presentationGroup =
          createPresentationGroup(groupName, presentationItems);
      presentationGroups.add(presentationGroup);
    }

    return presentationGroups;
  }

  private void handlePresentationItemsForComponentAttributes(ComponentView compView,
      Map<String, List<ProductPresentationItem>> itemsByGroupName) {
    // Catalog properties are walked in their catalog order, so properties within a group keep that
    // order.
    PcCatalogItem catItem = PcCatalogItem.getCatalogItemByKey(compView.getCatalogID());
    List<PcItemProperty> itemProps = catItem.getAllItemPropertys();

    Map<String, List<PcItemProperty>> itemPropsByGroup =
        new HashMap<String, List<PcItemProperty>>();
    Map<String, AttributeView> attrsMap = compView.getAttributesMap();
    // A component with no attribute map yields no attribute items; attributes without a
    // presentation group, and catalog properties with no matching attribute, are skipped.
    if (attrsMap != null) {
      for (PcItemProperty itemProp : itemProps) {
        String attrName = itemProp.getPropertyName();
        AttributeView attrView = attrsMap.get(attrName);

        if (attrView != null) {
          String presentationGroup = attrView.getPresentationGroup();

          if (presentationGroup != null) {
            List<PcItemProperty> groupItemProps = itemPropsByGroup.get(presentationGroup);
            if (groupItemProps == null) {
              groupItemProps = new ArrayList<PcItemProperty>();
              itemPropsByGroup.put(presentationGroup, groupItemProps);
            }
            groupItemProps.add(itemProp);
          }
        }
      }
    }

    for (Map.Entry<String, List<PcItemProperty>> entry : itemPropsByGroup.entrySet()) {
      String presentationGroup = entry.getKey();
      List<PcItemProperty> groupItemProps = entry.getValue();

      // Each group of properties becomes exactly one item: a single property gives a simple item
      // and several give one combined item.
      handlePresentationItemForAttributes(itemsByGroupName, groupItemProps, presentationGroup,
          compView);
    }
  }

  /**
   * Create presentation group product presentation group.
   *
   * @param groupName the group name
   * @param presentationItems the presentation items
   * @return the product presentation group
   * @throws EntityNotFoundException the entity not found exception
   */
  protected ProductPresentationGroup createPresentationGroup(String groupName,
      List<ProductPresentationItem> presentationItems) throws EntityNotFoundException {
    // Turns a group code into a GUI-language display name. A code not found in the
    // PresentationGroupType domain raises EntityNotFoundException, which stops the whole output
    // mapping.
    ProductPresentationGroup presentationGroup = new ProductPresentationGroup();
    DdsValue ddsValue = dashboardTypeDomain.getValidValueObjByCode(groupName);
    if (ddsValue == null) {
      IlMessage msg =
          new IlMessage(3097,
              PRESENTATION_GROUP_TYPE_DOMAIN + ":" + groupName, true);
      throw new EntityNotFoundException(msg.getMsgText());
    }

    presentationGroup.setName(ddsValue.getDecode(ExternalSystemTypeTP.GUI,
        session.getlanguageCode()));

    presentationGroup.setItems(presentationItems
        .toArray(new ProductPresentationItem[presentationItems.size()]));

    return presentationGroup;
  }

  private void handlePresentationItemForComponent(
      Map<String, List<ProductPresentationItem>> itemsByGroupName, ComponentView compView) {
    // Components with no presentation group get no item of their own, though their attributes may
    // still produce items.
    String presentationGroup = compView.getPresentationGroup();
    if (presentationGroup != null) {
      List<ProductPresentationItem> presentationItems = itemsByGroupName.get(presentationGroup);
      if (presentationItems == null) {
        presentationItems = new ArrayList<ProductPresentationItem>();
        itemsByGroupName.put(presentationGroup, presentationItems);
      }

      ProductPresentationItem presentationItem = createPresentationItemForComponent(compView);
      presentationItems.add(presentationItem);
    }
  }

  private void handlePresentationItemForAttributes(
      Map<String, List<ProductPresentationItem>> itemsByGroupName,
      List<PcItemProperty> itemProps, String presentationGroup, ComponentView compView) {

    List<ProductPresentationItem> presentationItems = itemsByGroupName.get(presentationGroup);
    if (presentationItems == null) {
      presentationItems = new ArrayList<ProductPresentationItem>();
      itemsByGroupName.put(presentationGroup, presentationItems);
    }

    ProductPresentationItem presentationItem = null;
    // With one property the item is named after that property; with several,
    // createComplexPresentationItemForAttributes names it after the component's catalog item.
    if (itemProps.size() == 1) {
      PcItemProperty itemProp = itemProps.get(0);
      presentationItem = createPresentationItemForAttribute(itemProp, compView);
    } else {
      presentationItem = createComplexPresentationItemForAttributes(itemProps, compView);
    }
    presentationItems.add(presentationItem);
  }

  /**
   * Create presentation item product presentation item.
   *
   * @param compView the comp view
   * @return the product presentation item
   */
  protected ProductPresentationItem createPresentationItemForComponent(ComponentView compView) {
    // Named with the same version rule as the top-level product: a direct GUI name on a match,
    // otherwise queued in presentationItemsMissingNameByCatalogID.
    ProductPresentationItem presentationItem = new ProductPresentationItem();
    PcCatalogItem pcItem = PcCatalogItem.getCatalogItemByKey(compView.getCatalogID());
    // if the PC version of the product which is matched to the product that is in the offering
    // instance is not the same as the one displayed in the view, we need to match the name in
    // a different way.
    if (pcItem.getVersionIdVal() == compView.getPcVersion() ) {
      presentationItem.setName(pcItem.getNameForGUIVal());
    }else{
      String key = compView.getCatalogID() + "__" + compView.getPcVersion();
      List <ProductPresentationItem> list = presentationItemsMissingNameByCatalogID.get(key);
      if (list == null){
        list = new ArrayList<ProductPresentationItem>();
        presentationItemsMissingNameByCatalogID.put(key, list);
      }
      list.add(presentationItem);
    }    
    presentationItem.setType(ProductPresentationItemType.PRODUCT);
    presentationItem.setProductID(compView.getApID());

    ProductActivationStatus activationStatus = new ProductActivationStatus();
    APStatusTP.APStatus status = compView.getItemStatus();
    activationStatus.setCode(status.getCode());
    activationStatus.setValue(status.getDecode(
        session.getLocale()));
    presentationItem.setActivationStatus(activationStatus);

    // allowedActions is left unset when the component has no quick-action list.
    if (compView.getQuickActions() != null) {
      List<ProductAction> productActions = createProductActions(compView.getQuickActions());

      presentationItem.setAllowedActions(
          productActions.toArray(new ProductAction[productActions.size()]));
    }

    return presentationItem;
  }

  /**
   * Create presentation item for attribute product presentation item.
   *
   * @param itemProp the item prop
   * @param compView the comp view
   * @return the product presentation item
   */
  protected ProductPresentationItem createPresentationItemForAttribute(PcItemProperty itemProp,
      ComponentView compView) {
    ProductPresentationItem presentationItem = new ProductPresentationItem();

    // Only needed to decode the value; the item name below is the raw property name.
    DdsDynamicDomain domain = itemProp.getDYNAMIC_DOMAINVal();

    String attrName = itemProp.getPropertyName();
    AttributeView attrView = compView.getAttributesMap().get(attrName);
    String attrVal = attrView.getValue();

    // A null value stays null in the one-element values array. A non-null value is replaced by its
    // GUI decode only when the property's domain is of type DI; other values are shown as stored.
    if (attrVal != null) {
      if (domain.getDomainTypeVal() == DomainTypeTP.DI) {
        DdsValue ddsValue = domain.getABS_DOMAINVal().getValidValueObjByCode(attrVal);

        attrVal = ddsValue.getDecode(ExternalSystemTypeTP.GUI, 
            session.getLanguageCodeVal());
      }
    }

    presentationItem.setName(attrName);

    String[] values = new String[] {attrVal};
    presentationItem.setValues(values);

    presentationItem.setType(ProductPresentationItemType.CHARACTERISTIC_VALUE);
    presentationItem.setProductID(compView.getApID());

    // As for components, allowedActions stays unset when the attribute has no quick-action list.
    if (attrView.getQuickActions() != null) {
      List<ProductAction> productActions = createProductActions(attrView.getQuickActions());

      presentationItem.setAllowedActions(
          productActions.toArray(new ProductAction[productActions.size()]));
    }

    return presentationItem;
  }

  /**
   * Create complex presentation item for attributes product presentation item.
   *
   * @param itemProps the item props
   * @param compView the comp view
   * @return the product presentation item
   */
  protected ProductPresentationItem createComplexPresentationItemForAttributes(
      List<PcItemProperty> itemProps, ComponentView compView) {
    // Combines several attributes of one component that share a presentation group into a single
    // item, named after the component's catalog item rather than any attribute.
    ProductPresentationItem presentationItem = new ProductPresentationItem();

    PcCatalogItem pcItem = PcCatalogItem.getCatalogItemByKey(compView.getCatalogID());
    // if the PC version of the product which is matched to the product that is in the offering
    // instance is not the same as the one displayed in the view, we need to match the name in
    // a different way.
    if (pcItem.getVersionIdVal() == compView.getPcVersion() ) {
      presentationItem.setName(pcItem.getNameForGUIVal());
    }else{
      String key = compView.getCatalogID() + "__" + compView.getPcVersion();
      List <ProductPresentationItem> list = presentationItemsMissingNameByCatalogID.get(key);
      if (list == null){
        list = new ArrayList<ProductPresentationItem>();
        presentationItemsMissingNameByCatalogID.put(key, list);
      }
      list.add(presentationItem);
    }    
    List<String> values = new ArrayList<String>();

    List<ProductAction> productActions = new ArrayList<ProductAction>();
    // Values follow the order of itemProps, which is catalog property order, and each goes through
    // the same null and DI decoding rule as a single attribute. The actions of all attributes are
    // appended in the same order, each attribute's list already sorted.
    for (PcItemProperty itemProp : itemProps) {
      AttributeView attrView = compView.getAttributesMap().get(itemProp.getPropertyName());
      String attrVal = attrView.getValue();

      DdsDynamicDomain domain = itemProp.getDYNAMIC_DOMAINVal();
      if (attrVal != null) {
        if (domain.getDomainTypeVal() == DomainTypeTP.DI) {
          DdsValue ddsValue = domain.getABS_DOMAINVal().getValidValueObjByCode(attrVal);

          attrVal = ddsValue.getDecode(ExternalSystemTypeTP.GUI, 
              session.getLanguageCodeVal());
        }
      }
      values.add(attrVal);

      if (attrView.getQuickActions() != null) {
        List<ProductAction> attrProductActions = createProductActions(attrView.getQuickActions());

        productActions.addAll(attrProductActions);
      }
    }

    presentationItem.setValues(values.toArray(new String[values.size()]));

    presentationItem.setType(ProductPresentationItemType.CHARACTERISTIC_VALUE);
    presentationItem.setProductID(compView.getApID());
    // Unlike the single-attribute case, allowedActions is always set here, to an empty array when
    // no attribute has quick actions.
    presentationItem.setAllowedActions(
        productActions.toArray(new ProductAction[productActions.size()]));

    return presentationItem;
  }

  /**
   * Empty extension points that executeImpl calls around each sub-service execute; subclasses
   * override them to adjust inputs or read results.
   */
  protected void preGetProductsViewsHook() {
    // do nothing - hook for derived classes
  }

  protected void postGetProductsViewsHook() {
    // do nothing - hook for derived classes
  }

  protected void preGetQuickActionsHook() {
    // do nothing - hook for derived classes
  }

  protected void postGetQuickActionsHook() {
    // do nothing - hook for derived classes
  }

  /**
   * Orders quick actions by ascending display priority, e.g. priority 2 before 5, and breaks ties
   * by a case-insensitive comparison of the names in the language from
   * IlSession.getCorrectLanguage.
   */
  private static class QuickActionsDisplayPriorityComparator implements Comparator<QuickAction> {
    public int compare(QuickAction qA1, QuickAction qA2) {
      int dP1 = qA1.getDisplayPriority();
      int dP2 = qA2.getDisplayPriority();

      if (dP1 == dP2) {
        String qA1Name = qA1.getNameByLanguage(IlSession.getCorrectLanguage());
        String qA2Name = qA2.getNameByLanguage(IlSession.getCorrectLanguage());
        return qA1Name.compareToIgnoreCase(qA2Name);
      } else {
        return dP1 - dP2;
      }
    }
  }

  /**
   * Orders presentations by service ID, with null IDs placed after all non-null ones. Non-null IDs
   * use plain string order, so "S10" sorts before "S9".
   */
  private static class ProductPresentationComparator
      implements Comparator<ProductPresentation> {
    public int compare(ProductPresentation arg0, ProductPresentation arg1) {
      String serviceID1 = arg0.getProduct().getServiceID();
      String serviceID2 = arg1.getProduct().getServiceID();

      if (serviceID1 == null) {
        if (serviceID2 == null) {
          return 0;
        } else {
          return 1;
        }
      } else {
        if (serviceID2 == null) {
          return -1;
        }

        return serviceID1.compareTo(serviceID2);
      }
    }
  }
}
