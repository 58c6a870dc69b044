/*
 * Builds, checks and maps a provide-offer request, then ties the resulting order actions back to
 * order action request elements. validateRequest either only checks that each requested offer
 * definition exists (pre-negotiation for ICS on), or also checks that each offer can be sold and
 * that the customer is eligible, collecting the offers that pass. map copies the requested
 * offer/product tree onto the activity's display tree, marking entries required, setting
 * quantities and checking bounds. processOffers runs the ProvideOffer activity and rebuilds the
 * request-element list alongside orderActions by walking the same tree. bindOrderActions then
 * replaces "ref_" placeholder product ids with real ones, and processRequest marks binding done.
 */
package mellano.oms.ics;

import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.xml.XmlElement;
import mellano.oms.ahi.NegotiableActivityHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.omsinterface.AbstractProduct;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.OfferRequest;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.Product;
import mellano.oms.omsinterface.ProductRef;
import mellano.oms.omsinterface.ProductRequest;
import mellano.oms.omsinterface.ProvideOfferRequest;
import mellano.oms.osact.foundation.DispProduct;
import mellano.oms.osact.foundation.ProvideOffer;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.ProductOfferDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ProvideOfferServiceCls extends
   ServiceCls implements ProvideOfferService ,
   ValueMapFilter
{
   /**
    * Names the element class of the list returned by getdispOffers, as a fully qualified class
    * name.
    */
   public static final String atch$dispOffers$ElementType = "mellano.oms.osact.foundation.DispProduct";

   /**
    * Requested offers as DispProduct entries; validateRequest checks them and map uses them as the
    * source roots.
    */
   protected abstract List getdispOffers();
   protected abstract void setdispOffers(List value);

   /**
    * Auxiliary field - used to map to related entities
    */
   private Map entityMap = new java.util.HashMap();

   /**
    * add entities to entityMap
    */
   public void addToEntityMap( final java.util.Map imap )
   {
     // Entries whose keys are already present are overwritten by the incoming map.
     entityMap.putAll( imap );
   }

   /**
    * Returns the map itself, so changes made by callers show up here.
    */
   public java.util.Map getEntityMap()
   {
     return entityMap;
   }

   /**
    * Null means not built yet; built lazily by getOrderActionRequestElements or replaced by
    * initOrderActionBinding, and read directly by bindOrderActions.
    */
   private List orderActionRequestElements = null;
   /**
    * Offer definitions that passed validateRequest; filled only when pre-negotiation is off.
    */
   private ListSet offers = new TypedListSet(ProductOfferDefinition.class);
   /**
    * Order actions in the order initOrderActionBinding walks the display tree, so their positions
    * line up with the request elements added in that walk.
    */
   private List orderActions = new ArrayList();

   public List getOrderActions()
   {
      return orderActions;
   }

   /**
    * Built once from the request's offer tree; later calls return the same list until
    * initOrderActionBinding replaces it.
    */
   public List getOrderActionRequestElements()
   {
      if (orderActionRequestElements == null)
      {
         orderActionRequestElements = new TypedList(
            OrderActionRequest.class);
         ProvideOfferRequest request =
            (ProvideOfferRequest)getRequestElement();
         // This local shadows the offers field; it holds the top-level offer requests of the
         // request element.
         Collection offers = request.getOfferRequest();
         // A request with no offer requests leaves the list empty rather than null.
         if (offers != null)
         {
            addOrderActionRequestElements(offers);
         }
      }
      return orderActionRequestElements;
   }

   public ErrorCode postMapping(Service service)
   {
      // Any failure from the superclass is reported as errorCN, not passed through.
      if (super.postMapping(service) != ErrorCode.successCN)
      {
         return ErrorCode.errorCN;
      }
      // Offers are processed here only when pre-negotiation for ICS is off.
      if( !OmHooks.usePreNegotiationForICS() &&
            processOffers() != ErrorCode.successCN)
      {
         return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
   }

   /**
    * Stops at the first failing offer, pushes one message for it and returns errorCN.
    */
   protected ErrorCode validateRequest()
   {
      if (super.validateRequest() != ErrorCode.successCN)
      {
         return ErrorCode.errorCN;
      }

      if (OmHooks.usePreNegotiationForICS())
      {
         // With pre-negotiation only the existence of each requested offer
         // definition is validated here.
         ProvideOfferRequest request =
            (ProvideOfferRequest)getRequestElement();
         // Only top-level offer requests are checked in this mode; sub-offers are not walked.
         java.util.Iterator iter = request.getOfferRequest().iterator();
         while (iter.hasNext())
         {
            OfferRequest offerRequest =
               (OfferRequest)iter.next();
            CatalogItem item =
               offerRequest.getCatalogItem();
            if (Filter.getOfferDefinition(item) == null)
            {
               IlMessage msg = new IlMessage(3057, getIdentfier(item));
               IlSession.getSession().getMessageStack().push(msg);
               return ErrorCode.errorCN;
            }
         }
         return ErrorCode.successCN;
      }

      // Taken once so every offer is judged against the same date.
      Date currentDate = DateTime.getDate();
      String customerId = getcustomerIdVal();
      // Offers added before a later offer fails stay in the offers set.
      Iterator it = getdispOffers().iterator();
      while (it.hasNext())
      {
         DispProduct disp = (DispProduct)it.next();
         ProductOfferDefinition offer = disp.getOFFER_DEFINITIONVal();

         // An entry with no offer definition gets message 3057 carrying the catalog id, or the
         // name when the id is unknown.
         if (offer == null)
         {
            IlMessage msg = new IlMessage(
               3057, getOfferIdentifier(disp));
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
         }

         // Offers that fail the salability/standalone/rules check at the current date get message
         // 236.
         if (!offer.isSalableAndStndAlonOrHasValidRules(
            currentDate))
         {
            IlMessage msg = new IlMessage(
               236, getOfferIdentifier(disp));
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
         }

         // Message 3055 carries both the customer id and the offer identifier.
         if (!offer.isCustomerEligible(customerId))
         {
            IlMessage msg = new IlMessage(
               3055, customerId, getOfferIdentifier(disp));
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
         }

         // Reached only after all three checks pass.
         offers.add(offer);
      }
      return ErrorCode.successCN;
   }

   /**
    * Returns the live set; it stays empty when pre-negotiation is on, since validateRequest then
    * skips collection.
    */
   public List getCatalogOffers()
   {
       return offers;
   }

   public ErrorCode map(ProvideOffer activity)
   {
      // Roots are mapped with no parent, so each root offer always gets its quantity set.
      return mapOffers(getdispOffers(), activity.getROOT_OFFERS(), null);
   }

   protected ErrorCode processOffers()
   {
      try
      {
         NegotiableActivityHolder h =
            new mellano.oms.ahi.NegotiableActivityHolder();
         // The holder receives the activity that was run; it is read only after a success status.
         ErrorCode status = IcsController.controller.
            runOutOfMapActivity(ProvideOffer.class, this, getorderId(), h);
         if (status != mellano.oms.infra.ErrorCode.successCN)
         {
            // A failure status from the controller is returned unchanged, unlike the errorCN used
            // elsewhere.
            return status;
         }
         ProvideOffer activity = (ProvideOffer)h.value;
         // Replaces the request-element list and extends orderActions from the finished activity.
         initOrderActionBinding(activity);
         return mellano.oms.infra.ErrorCode.successCN;
      }
      catch (Exception e)
      {
         // Any exception becomes message 3009 and errorCN.
         IlMessage msg = new IlMessage(
            3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

   protected ErrorCode bindOrderActions()
   {
      AbstractProduct absProduct = null;
      try
      {
         if (super.bindOrderActions() != ErrorCode.successCN )
         {
            return ErrorCode.errorCN;
         }

         // Step 1:
         // Resolve the "ref_" product ids to real ids and collect all
         // product references.
         Map refMap = new HashMap();
         List refList = new ArrayList();
         // Uses the field directly, so the list must already be built by
         // getOrderActionRequestElements or initOrderActionBinding.
         Iterator it = orderActionRequestElements.iterator();
         while (it.hasNext())
         {
            OrderActionRequest request = (OrderActionRequest) it.next();
            Product product = request.getProduct();
            if (product != null)
            {
               absProduct = getAbstractProduct(product);
               String apId = absProduct.getAPID();
               // A "ref_" id is resolved through the order action of the same request. For
               // example, APID "ref_1" on a request whose order action id is X looks up the order
               // action by unit id X, reads its AP item relation's AP id, say "A7", writes "A7" to
               // the product and its original XML, and records "ref_1" to "A7".
               if (apId.startsWith("ref_"))
               {
                  String refId = apId;
                  OrderAction orderAction = request.getOrderAction();
                  String orderActionId = orderAction.getID();
                  OmOrderActionHolder h = new OmOrderActionHolder();
                  if (OmOrderAction.getOrderActionByUnitId(
                        orderActionId, true, h) != ErrorCode.successCN)
                  {
                     return ErrorCode.errorCN;
                  }
                  OmOrderAction oa = h.value;
                  apId = oa.getAPITEM_RELVal().getAPId();
                  absProduct.setAPID(apId);
                  // Both the parsed product and its original XML element are updated so the two
                  // stay in step.
                  XmlElement origProduct = getOriginalElement(absProduct);
                  Filter.setXmlAtrVal("APID", origProduct, apId);
                  refMap.put(refId, apId);
               }
               // ProductRef extras are collected from every product, whether or not its own id was
               // a placeholder.
               Iterator i = absProduct.getExtraElements().iterator();
               while(i.hasNext())
               {
                  XmlElement e = (XmlElement) i.next();
                  if (e instanceof ProductRef)
                  {
                    refList.add(e);
                  }
               }
            }
         }

         // Step 2:
         // Bind the references
         it = refList.iterator();
         // A second pass is needed because a reference may name a product whose id is only
         // resolved later in the first loop.
         while (it.hasNext())
         {
           ProductRef ref = (ProductRef) it.next();
           String apId = ref.getAPID();
           // References with ordinary ids are left untouched.
           if (apId.startsWith("ref_"))
           {
              String refId = apId;
              apId = (String)refMap.get(refId);
              if (apId == null)
              {
                 // A placeholder that no product in this request defined gives message 3056 with
                 // that placeholder id.
                 IlMessage msg = new IlMessage(3056, refId);
                 IlSession.getSession().getMessageStack().push(msg);
                 return ErrorCode.errorCN;
              }
              else
              {
                 ref.setAPID(apId);
                 XmlElement origRef = getOriginalElement(ref);
                 Filter.setXmlAtrVal("APID", origRef, apId);
              }
           }
         }
         return ErrorCode.successCN;
       }
       catch (Exception e)
       {
           // Any exception, including one from a missing order action or AP item relation, becomes
           // message 3009 and errorCN.
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       }
   }

   private ErrorCode mapOffer(final DispProduct from, final DispProduct to,
                              final DispProduct toParent)
   {
      boolean toIgnoreCatalogDefaults = false;
      int reqQuan = -Integer.MAX_VALUE;
      int quanToSet = -Integer.MAX_VALUE;
      String salesChannel = IlSession.getSession().getSalesChannel();
      if (salesChannel != null)
      {
         toIgnoreCatalogDefaults =
            IcsController.isIgnoreCatalogDefaultsChannel(salesChannel);
      }

      // Every matched target is marked required and bound to the source's offer request.
      to.setIsRequired(true);
      to.bindOfferRequest(from.getofferRequest());

      // Quantity is set only at the root or under a parent not bound to multiple requests.
      if (toParent == null ||
          !toParent.isBoundToMultipleRequests())
      {
         reqQuan = from.getRequiredQuantityVal();
         // -Integer.MAX_VALUE means no quantity was requested, and offers then default to 1; a
         // requested 3 stays 3.
         quanToSet = (reqQuan == -Integer.MAX_VALUE) ? 1: reqQuan;
         to.updateQuantity(quanToSet);
      }
      // Sub-offers are mapped before sub-products, each with this target as parent; either failure
      // stops the mapping.
      if (mapOffers(from.getOffers(), to.getOffers(), to) != ErrorCode.successCN)
      {
         return ErrorCode.errorCN;
      }
      if (mapProducts(from.getProducts(), to.getProducts(), to) != ErrorCode.successCN)
      {
         return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
   }

   private ErrorCode mapProduct(final DispProduct from, final DispProduct to,
                                final DispProduct toParent)
   {
      boolean toIgnoreCatalogDefaults = false;
      int reqQuan = -Integer.MAX_VALUE;
      int quanToSet = -Integer.MAX_VALUE;
      String salesChannel = IlSession.getSession().getSalesChannel();
      if (salesChannel != null)
      {
         toIgnoreCatalogDefaults =
            IcsController.isIgnoreCatalogDefaultsChannel(salesChannel);
      }
      to.setIsRequired(true);
      // Binds the source's product request, where mapOffer binds an offer request.
      to.bindProductRequest(from.getproductRequest());
      if (toParent == null ||
          !toParent.isBoundToMultipleRequests())
      {
         reqQuan = from.getRequiredQuantityVal();
         // With no requested quantity, a product takes its relation's default quantity, or 1 when
         // the session's sales channel is one that ignores catalog defaults. For example, default
         // 2 gives 2, or 1 on such a channel.
         if (reqQuan == -Integer.MAX_VALUE)
         {
            quanToSet = (toIgnoreCatalogDefaults)? 1:
               to.getRelation().getDefaultQuantityVal();
         }
         else
         {
            quanToSet = reqQuan;
         }
         to.updateQuantity(quanToSet);
      }
      // The selected order action type is copied only when the source sets one.
      if (from.getSelectedOATypeVal() != null)
      {
         to.setSelectedOATypeVal(from.getSelectedOATypeVal());
      }

      // Products recurse only into sub-products; sub-offers are not mapped below a product.
      return mapProducts(from.getProducts(), to.getProducts(), to);
   }

   /**
    * Each source entry must find a match in the target list, or message 3057 is pushed. Quantities
    * are then checked for the whole target list, including entries made required earlier.
    */
   private ErrorCode mapOffers(final List from, final List to,
                               final DispProduct toParent)
   {
      Iterator it = from.iterator();
      while (it.hasNext())
      {
         DispProduct fromOffer = (DispProduct)it.next();
         DispProduct toOffer = getMatching(fromOffer, to);
         if (toOffer == null)
         {
            IlMessage msg = new IlMessage(
               3057, getOfferIdentifier(fromOffer));
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
         }
         if (mapOffer(fromOffer, toOffer, toParent) != ErrorCode.successCN)
         {
            return ErrorCode.errorCN;
         }
      }
      if (validateQuantities(to) != ErrorCode.successCN)
      {
         return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
   }

   /**
    * Same as mapOffers for products, but an unmatched source gives message 3058.
    */
   private ErrorCode mapProducts(final List from, final List to,
                                 final DispProduct toParent)
   {
      Iterator it = from.iterator();
      while (it.hasNext())
      {
         DispProduct fromProduct = (DispProduct)it.next();
         DispProduct toProduct = getMatching(fromProduct, to);
         if (toProduct == null)
         {
            IlMessage msg = new IlMessage(
               3058, getProductIdentifier(fromProduct));
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
         }
         if (mapProduct(fromProduct, toProduct, toParent) !=
             ErrorCode.successCN)
         {
            return ErrorCode.errorCN;
         }
      }
      if (validateQuantities(to) != ErrorCode.successCN)
      {
         return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
   }

   /**
    * Matches by object identity of the offer definition or of the product, not by equals; the
    * first match in list order wins, and null means no match.
    */
   private DispProduct getMatching(final DispProduct from, final List toList)
   {
      Iterator it = toList.iterator();
      while (it.hasNext())
      {
         DispProduct to = (DispProduct)it.next();

         //
         // Match offer to offer
         //
         if (from.getOFFER_DEFINITIONVal() != null &&
             from.getOFFER_DEFINITIONVal() == to.getOFFER_DEFINITIONVal())
         {
            return to;
         }

         //
         // Match product to product
         //
         if (from.getProduct() != null &&
             from.getProduct() == to.getProduct())
         {
            return to;
         }

      }
      return null;
   }

   /**
    * Depth-first: nested offer requests are added before the current offer's product requests, and
    * product requests without an order action request are skipped.
    */
   private void addOrderActionRequestElements(Collection offerRequests)
   {
      Iterator it = offerRequests.iterator();
      while (it.hasNext())
      {
         OfferRequest offerRequest = (OfferRequest)it.next();
         Collection subOffers = offerRequest.getOfferRequest();
         if (subOffers != null)
         {
            addOrderActionRequestElements(subOffers);
         }

         Collection subProducts = offerRequest.getProductRequest();
         if (subProducts != null)
         {
            Iterator i = subProducts.iterator();
            while (i.hasNext())
            {
               ProductRequest productRequest = (ProductRequest)i.next();
               OrderActionRequest orderActionRequest =
                  productRequest.getOrderActionRequest();
               if (orderActionRequest != null)
               {
                  orderActionRequestElements.add(orderActionRequest);
               }
            }
         }
      }
   }

   /**
    * One iterator over the activity's order actions is shared across the whole recursive walk, so
    * the walk must visit products in the order those order actions are listed. The request-element
    * list is replaced, but orderActions is appended to.
    */
   private void initOrderActionBinding(ProvideOffer activity)
   {
      Iterator oaIterator = activity.getAllOrderActions().iterator();
      orderActionRequestElements = new TypedList(
            OrderActionRequest.class);
      Iterator it = activity.getROOT_OFFERS().iterator();
      while (it.hasNext())
      {
         initOrderActionBinding((DispProduct)it.next(), oaIterator);
      }
   }

   private void initOrderActionBinding(DispProduct offer,
                                       Iterator oaIterator)
   {
      Iterator it = offer.getProducts().iterator();
      while (it.hasNext())
      {
         DispProduct p = (DispProduct)it.next();
         // Entries not marked required are skipped and consume no order action.
         if (p.getIsRequired())
         {
            if (!(p.getIsOffer()))
            {
               boolean bindToInQuantity = false;
               List productRequests = null;
               // When nothing bound this product, a request is created and added under every offer
               // request bound to the parent offer, so the request tree reflects the selection.
               if (p.getBoundProductRequests().isEmpty())
               {
                  ProductRequest productRequest = createProductRequest(p);
                  p.bindProductRequest(productRequest);
                  Iterator i = offer.getBoundOfferRequests().iterator();
                  while (i.hasNext())
                  {
                     ((OfferRequest)i.next()).addProductRequest(productRequest);
                  }
               }
               productRequests = p.getBoundProductRequests();
               // One bound request consumes one order action. Several bound requests consume one
               // quantity order action, whose children are added instead.
               if (productRequests.size() == 1)
               {
                  orderActions.add(oaIterator.next());
               }
               else
               {
                  bindToInQuantity = true;
                  OmOrderAction quantityOrderAction = (OmOrderAction)
                     oaIterator.next();
                  ListSetHolder childrenH = new ListSetHolder();
                  quantityOrderAction.getOMORDER_ACTION_CHILDsVal(false,
                        childrenH);
                  orderActions.addAll(childrenH.value);
               }
               Iterator i = productRequests.iterator();
               while (i.hasNext())
               {
                  ProductRequest productRequest = (ProductRequest)i.next();
                  OrderActionRequest orderActionRequest =
                     productRequest.getOrderActionRequest();
                  if (orderActionRequest == null)
                  {
                     orderActionRequest = new OrderActionRequest();
                     productRequest.setOrderActionRequest(orderActionRequest);
                  }
                  int num = 1;
                  // With quantity binding, the same element is added once per unit; requests with
                  // quantities "2" and "3" add 5 entries. A non-numeric quantity makes parseInt
                  // throw NumberFormatException.
                  if (bindToInQuantity && productRequest.getquantity() != null)
                  {
                     num = Integer.parseInt(productRequest.getquantity());
                  }
                  for (int j = 0; j < num; j++)
                  {
                     orderActionRequestElements.add(orderActionRequest);
                  }
               }
            }
            else
            {
               // Sub-offers get an offer request when unbound, attached under the parent's offer
               // requests, and are walked recursively with the same iterator.
               if (p.getBoundOfferRequests().isEmpty())
               {
                  OfferRequest offerRequest = createOfferRequest(p);
                  p.bindOfferRequest(offerRequest);
                  Iterator i = offer.getBoundOfferRequests().iterator();
                  while (i.hasNext())
                  {
                     ((OfferRequest)i.next()).addOfferRequest(offerRequest);
                  }
               }
               initOrderActionBinding(p, oaIterator);
            }
         }
      }
   }

   /**
    * Only required entries are checked, with inclusive bounds. For example, min 1, max 3 and
    * required 4 push message 3062 with the catalog name, 1 and 3, and return errorCN.
    */
   private ErrorCode validateQuantities(final List dispList)
   {
      Iterator i = dispList.iterator();
      while (i.hasNext())
      {
         DispProduct disp = (DispProduct)i.next();
         if (disp.getIsRequired())
         {
            int r = disp.getRequiredQuantityVal();
            if (r < disp.getMinimumQuantityVal() ||
                r > disp.getMaximumQuantityVal())
            {
               IlMessage msg = new IlMessage(3062,
                  disp.getCatalogName(),
                  Utils.strCast(disp.getMinimumQuantityVal()),
                  Utils.strCast(disp.getMaximumQuantityVal()));
               IlSession.getSession().getMessageStack().push(msg);
               return ErrorCode.errorCN;
            }
         }
      }
      return ErrorCode.successCN;
   }

   /**
    * Builds a request from the product's catalog id, catalog name and required quantity, with an
    * empty order action request already attached so the binding loop finds one.
    */
   private ProductRequest createProductRequest(DispProduct p)
   {
      ProductRequest  productRequest = new
            ProductRequest();
      CatalogItem catalogItem = new
            CatalogItem();
      catalogItem.setcatalogID(p.getProduct().getCIdVal());
      catalogItem.setname(p.getCatalogName());
      productRequest.setCatalogItem(catalogItem);
      productRequest.setquantity(Integer.toString(
         p.getRequiredQuantityVal()));
      productRequest.setOrderActionRequest(new OrderActionRequest());
      return productRequest;
   }

   /**
    * Like createProductRequest but from the offer definition's catalog id, and with no order
    * action request.
    */
   private OfferRequest createOfferRequest(DispProduct p)
   {
      OfferRequest  offerRequest = new OfferRequest();
      CatalogItem catalogItem = new CatalogItem();
      catalogItem.setcatalogID(
         p.getOFFER_DEFINITIONVal().getCIdVal());
      catalogItem.setname(p.getCatalogName());
      offerRequest.setCatalogItem(catalogItem);
      offerRequest.setquantity(Integer.toString(
         p.getRequiredQuantityVal()));
      return offerRequest;
   }

   private String getOfferIdentifier(DispProduct disp)
   {
      OfferRequest offerRequest = disp.getofferRequest();
      return getIdentfier(offerRequest.getCatalogItem());
   }

   private String getProductIdentifier(DispProduct disp)
   {
      ProductRequest productRequest = disp.getproductRequest();
      return getIdentfier(productRequest.getCatalogItem());
   }

   /**
    * Falls back to the catalog item's name when the catalog id is unknown.
    */
   private String getIdentfier(CatalogItem item)
   {
      String id = item.getcatalogID();
      if (Filter.isUnknown(id))
      {
         id = item.getname();
      }
      return id;
   }

   public ListSet getAllOrderActions() {
      // Until binding is done, callers see an empty set.
      if (isBindingDone()) {
         return super.getAllOrderActions();
      }
      return EpiCollections.EMPTY_LISTSET;
   }

    public ActionTypeTP.ActionType getDefaultActionType()
    {
      return ActionTypeTP.PR;
    }

    public ErrorCode processRequest()
    {
      try
      {
         // The controller's failure status is returned unchanged.
         ErrorCode retStatus = IcsController.controller.process(this, this);
         if (retStatus != ErrorCode.successCN)
         {
            return retStatus;
         }

         // With pre-negotiation on, binding is not done here and the binding-done flag is not set.
         if (!OmHooks.usePreNegotiationForICS())
         {
            if (bindOrderActions() != ErrorCode.successCN)
            {
               return ErrorCode.errorCN;
            }
            // Set only after binding succeeds, which lets getAllOrderActions return the
            // superclass's list.
            setBindingDone(true);
         }

         // The result of updateXML becomes the result of the whole request.
         return updateXML();
      }
      catch (Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
    }
}
