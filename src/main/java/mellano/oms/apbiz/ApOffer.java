/*
 * Models a persistent offer that groups main products and sub-offers through associations held on
 * its object's sub items. The code creates offers from a catalog offer definition and activates
 * them together with their commitment-term associations and any parent offer still in ordered
 * state. It picks which version of each product belongs to this offer under the current
 * order-action or date context, and pushes start dates and statuses up to parent offers. It counts
 * products per catalog relation to decide whether more products may be added and whether the offer
 * may be cancelled. Several lookups set the shared ApContext user and the version context before
 * reading and reset them afterwards; failures push a session message and return ErrorCode.errorCN,
 * null or an empty set instead of throwing.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.SetHolder;
import mellano.ofc.process.Activity;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.apcore.ApOwnerReference;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OAMenuTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.npc.CreateOrderActionInput;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oshooks.ApPartitionHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract offer version; almost every public method catches any exception, pushes message 3009
 * with the exception onto the session message stack, and returns an error code, null, false or an
 * empty collection instead of rethrowing.
 */
public abstract class ApOffer extends ApOfferOrig implements Persistent {
   /**
    * Static metadata strings for the cache flag, the primary-key field and the getProducts
    * signature; no code in this class reads them.
    */
   public final static String atch$ApOffer$CacheManagedClass = "Yes";
   public final static String atch$ApOffer$PrimaryKey = "ObjName";
   public final static String atch$getProducts$Signature = "mellano.oms.apcore.ApItem[] getProducts()";

   /**
    * Looks up an ApOffer by primary key through the current DataManagerFactory instance and casts
    * the result to IlEntity.
    */
   public static IlEntity find(String pk) {
      return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApOffer.class, pk);
   }

   /**
    * Creates a new ApOffer row with the given primary key; persistence failures surface as
    * DataManagerException rather than as a pushed message.
    */
   public static IlEntity create(String pk) throws DataManagerException {
      return (IlEntity) DataManagerFactory.get().create(ApOffer.class, pk);
   }

   /**
    * Offers report themselves as writable unconditionally.
    */
   public boolean isWritable() {
      return true;
   }

   /**
    * Builds a new offer for a customer: the catalog definition creates the item, then context,
    * start date, customer id, commitment terms, partition key and extra fields are set in that
    * order. Returns null on any failure; oStatus carries the failing status for item,
    * commitment-term and extra-field failures, and is left as it was on a caught exception.
    */
   public static ApOffer createNewOffer(ProductOfferDefinition iOfferDefinition,
                                        OmOrderAction iOrderAction,
                                        ApCustomerProxy iCustomerProxy,
                                        ErrorCodeHolder oStatus) {

      try {
         ApItem newItem = null;
         ApOffer offer = null;
         // The third argument (null) is passed unchanged to ApItem.createNewItem; oStatus is
         // filled by that call and checked right after.
         newItem =
               ApItem.createNewItem(iOfferDefinition, iOrderAction, null, oStatus);
         // A successful status is not enough: if the definition produced an item that is not an
         // ApOffer, message 181 is pushed and null returned as well.
         if ((oStatus.value != ErrorCode.successCN) ||
             !(newItem instanceof ApOffer)) {
            IlSession.getSession().getMESSAGE_STACKVal().push(181,
                                                              new TypedList(String.class),
                                                              iOfferDefinition, null,
                                                              null, null, 0);
            return null;
         }

         // by default, set offer as a child for given customer

         offer = (ApOffer)newItem;
         // The default context is set before any dated field is written, so the later setters act
         // on this new version.
         offer.setDefaultContext();
         // The offer starts at ApDatetime.minDate, making it valid from the earliest date the
         // system knows.
         offer.setStartDateVal(ApDatetime.minDate);
         // Requires iCustomerProxy to resolve to a customer; its id becomes the offer's customer
         // id.
         offer.setCustomerIdVal(iCustomerProxy.getCustomer().getCustomerIdVal());
         // Commitment terms are created only after the customer id is set; a non-success status
         // pushes message 182 and abandons the offer.
         ListSet c = offer.createNewCommitmentTerms(oStatus);
         if (oStatus.value != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(182,
                                                              new TypedList(String.class),
                                                              iOfferDefinition, null,
                                                              null, null, 0);
            return null;
         }
         // Each new commitment term is given the same minDate start as the offer, so the offer and
         // its terms begin together.
         Iterator i = c.iterator();
         while ( i.hasNext()) {
            ApCommitmentTerms x = (ApCommitmentTerms)i.next();
            x.setStartDateVal(ApDatetime.minDate);
         }
         // The partition key is generated from the offer after customer and commitment terms are
         // in place.
         offer.setPartitionKeyVal(ApPartitionHooks.generatePartitionKey(offer));
         // Extension point for subclasses; the base version only sets success. Any other status
         // makes this method return null even though the offer object was already built.
         offer.setAdditionalFields(oStatus);
         if (oStatus.value == ErrorCode.successCN) {
            return offer;
         } else {
            return null;
         }

      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);

         return null;
      }
   }

   /**
    * Default hook used by createNewOffer; it reports success and changes nothing. Subclasses may
    * override it to fill extra fields and report failure through oStatus.
    */
   public void setAdditionalFields(ErrorCodeHolder oStatus)
   {
      oStatus.setValue(ErrorCode.successCN);

      return;
   }

   /** Activate the offer*/
   public ErrorCode assign(Date iDate) {
      try {
         ErrorCode retStatus = null;
         ApItem subordinate = null;
         ApOffer parentOffer = null;

         // The incoming date is replaced by ApDatetime.minDate, so every assign call below uses
         // minDate whatever the caller passed.
         iDate = ApDatetime.minDate;

         // The inherited activation runs first; if it fails, no association or parent is touched
         // and the parent's failing status is returned as is.
         retStatus = super.assign(iDate);
         if (retStatus != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(381,
                                                              new TypedList(String.class),
                                                              null, null, null, null, 0);
            return retStatus;
         }

         // Calls this class's getAssociations override as dominant, restricted to mandatory
         // associations whose item type is CT, so only versions belonging to this offer come back.
         ListSet associations =
            getAssociations(true,
                            new TypedList(AssociationTypeTP.AssociationType.class),
                            new TypedList(RoleTP.Role.class),
                            EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,
                                                              CatalogItemTypeTP.CT),
                            Boolean.TRUE,
                            null);
         if (!associations.isEmpty()) {
            Iterator i = associations.iterator();
            while (i.hasNext()) {
               ApVersion a = (ApVersion)i.next();
               // Each association version is assigned first; when the version is not an item
               // itself, its subordinate item (if any) is assigned afterwards.
               retStatus = a.assign(iDate);
               if (retStatus != ErrorCode.successCN) {
                  IlSession.getSession().getMESSAGE_STACKVal().push(381,
                                                                    new TypedList(String.class),
                                                                    null, null, null,
                                                                    null, 0);
                  return retStatus;
               }
               if (!a.isItem()) {
                  subordinate = a.getSubordinateItem();
                  if (subordinate != null) {
                     retStatus = subordinate.assign(iDate);
                     if (retStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(381,
                                                                          new TypedList(String.class),
                                                                          null, null, null,
                                                                          null, 0);
                        return retStatus;
                     }
                  }
               }
            }
         }
         // The parent is activated only while it is in OR state, which makes activation climb the
         // offer tree recursively. A parent failure returns errorCN rather than the parent's own
         // status.
         parentOffer = getOffer();
         if (parentOffer != null && parentOffer.getVersionStateVal() ==
             APStateTP.OR) {
            retStatus = parentOffer.assign(iDate);
            if (retStatus != ErrorCode.successCN) {
               IlSession.getSession().getMESSAGE_STACKVal().push(381,
                                                                 new TypedList(String.class),
                                                                 null, null, null,
                                                                 null, 0);
               return ErrorCode.errorCN;
            }
         }

         // Reaching here means every assign that ran succeeded, so this is successCN.
         return retStatus;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   /** Get the active main products of the offer */
   public ListSet getProducts() {

      return new UniqueList(this.getProducts(null, APStatusTP.AC, null));
   }

   /**
    * Get the associated products, for specific offer, by product ApId list, and by apId version states
    */
   public List<ApItem> getProducts(List<String> apMainIDs,
                                   APStatusTP.APStatus status,
                                   APStateTP.APState state) {

      List<ApItem> mainProducts = new ArrayList<ApItem>();

      ListSet items = EpiCollections.EMPTY_LISTSET;
      ApItem i = null;
      try {
         OmOrderAction contextOA = null;
         // When the offer is viewed under an order action, the lookup runs as user "getProducts"
         // with the offer's context set to that action's due date; the assigned flag is true only
         // when AS state is asked for.
         contextOA = getContextOrderAction();
         if (contextOA != null) {
            ApContext.setUser("getProducts");
            setContext(null, contextOA.getDueDateVal(), (state == APStateTP.AS));
         }
         // The inner finally resets the user exactly when it was set, even if getSubordinates
         // throws, so the context user never leaks to later calls.
         try {
            items =
                  new ProtectableListSet(this.getSubordinates(associationTypeCN, Collections.EMPTY_LIST,
                                                              CatalogItemTypeTP.catalogItemTypesPR,
                                                              null, status));
         } finally {
            if (contextOA != null) {
               ApContext.resetUser();
            }
         }
         Iterator j = items.iterator();
         while (j.hasNext()) {
            i = (ApItem)j.next();
            if (i.isMain()) {

               // A product that has a moved-to item is skipped, so moved products do not appear
               // twice.
               ApVersion movedTo = i.getService_Move().getMovedToItemVal();
               if (movedTo != null) {
                  continue;
               }

               if ((state == null || state == i.getVersionStateVal()) &&
                   (Utils.isNullOrEmpty(apMainIDs) ||
                    (apMainIDs.contains(i.getAPIdVal())))) {

                  // Each returned product is given a context. A product owned by another order
                  // action whose start date equals the context due date gets a date context at its
                  // own start; otherwise it takes the context order action. Example: due date D,
                  // product under another action starting at D, gives a date context at D;
                  // starting at D+1, it takes the context order action.
                  if (contextOA != null) {
                     if (!contextOA.equals(i.getOrderAction()) &&
                         i.getStartDateVal().compareTo(contextOA.getDueDateVal()) ==
                         0) {
                        i.setContext(null, i.getStartDateVal(),
                                     state == APStateTP.AS);
                     } else {
                        i.setOrderActionContext(contextOA);
                     }
                  }
                  mainProducts.add(i);
               }
            }
         }

         return mainProducts;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);

         return mainProducts;
      }
   }

   /**
    * Same as getLastVersionOfProductsBeforeOfferReplaced(String) without an order ID.
    */
   public List<ApItem> getLastVersionOfProductsBeforeOfferReplaced() {
      return getLastVersionOfProductsBeforeOfferReplaced(null);
   }


   /**
    * Get the last version of the products related to this offer.
    * If a product is ordered under the given order, that version is preferred.
    * For the old versioning mechanism the inherited behaviour is kept.
    */
   public List<ApItem> getLastVersionOfProductsBeforeOfferReplaced(String orderID) {
      return getLastVersionOfProductsBeforeOfferReplaced(orderID, false);
   }


   /**
    * Finds the last version of each product belonging to this offer before
    * the product was taken over by another offer.
    *
    * @param orderID
    * @param isCommitted
    */
   public List<ApItem> getLastVersionOfProductsBeforeOfferReplaced(String orderID,
                                                                   boolean isCommitted) {

      // Under the old versioning mechanism the inherited method is used, and both orderID and
      // isCommitted are ignored.
      if (Ilinitializer.isOldVersioningMechanism()) {
         return super.getLastVersionOfProductsBeforeOfferReplaced();
      }

      List<ApItem> products = new ArrayList<ApItem>();
      ListSet items = this.getSubItems();
      ApObj apObj = null;
      Iterator j = items.iterator();
      while (j.hasNext()) {
         apObj = (ApObj)j.next();
         ListSet versions = apObj.getNonCancelledVersionHeaders();
         ApVersionHeader version = null;
         boolean productFound = false;
         ApVersionHeader product = null;
         ApVersionHeader orderedProduct = null;
         Iterator it = versions.iterator();
         while (it.hasNext()) {
            version = (ApVersionHeader)it.next();
            // version of this offer that is active or not under a migrate order action
            if (version.getDominantApId().equals(this.getAPId()) &&
                ((version.getVersionStateVal() == APStateTP.AS) || 
                 (!OaNameGroup.getInstance().isMigrateOA(version.getOrderActionVal().getOrderTypeNameVal()))))
                  {
               product = version;
               productFound = true;
               // An OR version whose order's unit id equals orderID is remembered separately and
               // wins over the latest pick.
               if ((orderID != null) && (version.getVersionStateVal() == APStateTP.OR) && 
                   (version.getOrderActionVal().getorder().getOrderUnitIdVal().equals(orderID)))
                         {
                  // Product under the given order, so consider this product
                  orderedProduct = version;
               }
            } else if (productFound && ! version.getDominantApId().equals(this.getAPId())) {
               // consider the existence of other Product Ap Id 
                    boolean countVersion = false;
               if (isCommitted) {
                 countVersion = ((ApItem)version.getVersionVal()).isCommitted();
               } else {
                  countVersion = (version.getVersionStateVal() == APStateTP.AS);
               }
               if ( countVersion ) {
                  product = null;
               } else {
                  break;
               }
               }
            }
         
         // prefer the product ordered under the given order
         if (orderedProduct != null) {
            product = orderedProduct;
         }
         if (product != null) {
            ApItem prodVer = (ApItem)product.getVersionVal();
            // if the product is ceased, take the previous version when a next version exists
            if(product.getItemStatusVal() == APStatusTP.CE){
               ApItem nextVer = (ApItem)prodVer.getNextVersion();
               if(nextVer != null){
                  prodVer = (ApItem)prodVer.getPreviousVersion();
               }else{
                  prodVer = null;
               }
            }
            // A missing previous version also leaves the product out.
            if(prodVer != null){
               products.add(prodVer);
            }
         }
      }
      return products;
   }

   /**
    * Returns, for each sub item, the first non-cancelled version header belonging to this offer.
    */
   public ListSet getProductsFirstVersion() {

         if (Ilinitializer.isOldVersioningMechanism()) {
            return super.getProductsFirstVersion();
         }
         OmOrderAction contextOA = null;
         OmOrderUnitHolder contextParentOAH = new OmOrderUnitHolder(null);
         try {
            ListSet products = new TypedListSet(ApVersionHeader.class);
            ApVersionHeader item = null;
            ListSet subordinates = EpiCollections.EMPTY_LISTSET;
            contextOA = getContextOrderAction();
            if (contextOA != null) {
               if (contextOA.getParentRelationVal() == OrderActionParentRelationTP.CA) {
                  contextOA.getParentOrderUnit(contextParentOAH);
                  // The holder is filled by getParentOrderUnit; a null parent leaves contextOA
                  // null, so neither setUser nor resetUser runs.
                  contextOA = (OmOrderAction)contextParentOAH.value;
         }
            }
            if (contextOA != null) {
               // if in context of OA, set conext of user to collect the products
               // according them
               ApContext.setUser("getProductsFirstVersion");
               this.setOrderActionContext(contextOA);
      }
            // Sub items are read from this version's object; each one contributes at most one
            // header.
            Iterator i = ((ApObjItem)this.getObjVal()).getSubItems().iterator();
            ApObjItem obj = null;
            while (i.hasNext()) {
               obj = (ApObjItem)i.next();
               Iterator j =
                  obj.getNonCancelledVersionHeaders().iterator();
               while (j.hasNext()) {
                  item = (ApVersionHeader)j.next();
                  if (item.getDominantApId().equals(this.getAPIdVal())) {
                     products.add(item);
                     // The break keeps only the earliest matching header; sub items with no header
                     // owned by this offer add nothing.
                     break;
                  }
               }
            }

            return products;
         } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return EpiCollections.EMPTY_LISTSET;
         } finally {
            // The finally tests the same contextOA that guarded setUser, so set and reset stay
            // paired.
            if (contextOA != null) {
               // Always reset as set, even in case of exception
               ApContext.resetUser();
      }
         }
   }
   
   /**
    * @see getProductsFirstVersion() 
    */   
   protected ApVersionHeader getFirstVerRelatedToThisOffer (ApObj productObj) {
         // Starts at the product's first version header and steps forward, proposals included,
         // until the dominant ApId equals this offer's. Expects such a header to exist in the
         // chain.
         ApVersionHeader mainItem = productObj.getFirstVersionHeader();
         while (!mainItem.getDominantApId().equals(getAPId())) {
            mainItem = mainItem.getNextVersionHeaderWithProposals();
   }
         return mainItem;
   }

   /** Add given product to the offer as a sub */
   public ErrorCode addProduct(ApItem iProduct, Relation iRelation) {

      try {
         ErrorCode oStatus = ErrorCode.successCN;

         if (iProduct == null || !iProduct.isMain()) {
            IlMessage msg = new IlMessage(164);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
         }

         // The offer's context is aligned with the product's version before the relation and
         // association are read.
         setContextByVersion(iProduct);
         if (iRelation == null) {
            // With no relation given, the product's root relation is used; its PARENT is taken to
            // be the offer definition below.
            iRelation = iProduct.getRootRelationVal();
            if (iRelation == null) {
               IlMessage msg = new IlMessage(164);
               IlSession.getSession().getMessageStack().push(msg);

               return ErrorCode.errorCN;
            }
         }

         ProductOfferDefinition pcOffer =
            (ProductOfferDefinition)iRelation.getPARENTVal();
         if (pcOffer.getisHierarchyBundleVal()) {
            // In a hierarchy bundle the product's own version id becomes its bundle version id;
            // otherwise both bundle fields are cleared.
            iProduct.setBundle_ver_idVal(iProduct.getVersionIdVal());
         } else {
            // not a hierarchy bundle: clear the bundle hierarchy of the product
            iProduct.setBundle_ver_idVal(null);
            iProduct.setapBundleHierarchy(null);
         }


         ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
         createNewAssociation(iRelation, iProduct, oStatusH);

         ApObjItem obj = (ApObjItem)this.getObjVal();
         // The ApId is added to the offer object's main item ids whatever status the association
         // creation reported.
         obj.addMainItemIDs(iProduct.getAPIdVal());

         // A negative partition key counts as unset; the offer's key is copied onto the product
         // and, if it has one, onto its order action's item partition key.
         if (iProduct.getPartitionKeyVal() < 0) {
            iProduct.setPartitionKeyVal(this.getPartitionKeyVal());
            if (iProduct.getOrderActionVal() != null) {
               iProduct.getOrderActionVal().setItemPartitionKeyVal(iProduct.getpartitionKey());
            }
         }

         // Only the association creation status is returned; the steps above run even when it
         // failed.
         oStatus = oStatusH.value;

         return oStatus;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   /** Add given offer to the offer as a sub */
   public ErrorCode addOffer(ApOffer iOffer, Relation iRelation) {

      try {
         ProductOfferDefinition offerDef = null;
         ProductOfferDefinition addOfferDef = null;
         ApAssociation association = null;
         ErrorCode oStatus = ErrorCode.successCN;

         if (iOffer == null) {
            IlMessage msg = new IlMessage(164, new TypedList(String.class));
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
         }

         if (iRelation == null) {
            offerDef = (ProductOfferDefinition)this.getCatalogItem();
            addOfferDef = (ProductOfferDefinition)iOffer.getCatalogItem();
            if ((offerDef == null) || (addOfferDef == null)) {
               IlMessage msg = new IlMessage(164, new TypedList(String.class));
               IlSession.getSession().getMessageStack().push(msg);

               return ErrorCode.errorCN;
            }

            iRelation = offerDef.getRelevantRelationToItem(addOfferDef, null, null);
            if (iRelation == null) {
               IlMessage msg = new IlMessage(164, new TypedList(String.class));
               IlSession.getSession().getMessageStack().push(msg);

               return ErrorCode.errorCN;
            }
         }

         ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);

         association = createNewAssociation(iRelation, iOffer, oStatusH);

         oStatus = oStatusH.value;

         return oStatus;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   /* update start date */
   public ErrorCode updateStartDate(ApItem iChangedItem,
                                    ApVersion iAssociation) {
      try {
         Date newDate = iChangedItem.getStartDateVal();
         ErrorCode retStatus = ErrorCode.successCN;
         IlSession session = IlSession.getSession();
         session.getMESSAGE_STACKVal();
         ApItem subordinate = null;
         ApVersion a = null;
         ListSet associations = new TypedListSet(ApVersion.class);
         ApOwnerReference owner = null;
         ApOffer parentOffer = null;
         ApVersion subassociation = null;

         // Without an association given, the one linking this offer to the changed item is looked
         // up; none found pushes message 176.
         if (iAssociation == null) {
            iAssociation = getAssociation(iChangedItem);
         }
         if (iAssociation != null) {
            if (ApDatetime.compare(iAssociation.getStartDateVal(), newDate) >
                0) {
               retStatus = iAssociation.setStartDateVal(newDate);
               if (retStatus != ErrorCode.successCN) {
                  IlMessage msg = new IlMessage(381, new TypedList(String.class),
                                                this);
                  IlSession.getSession().getMessageStack().push(msg);

                  return ErrorCode.errorCN;
               }
            }
         } else {
            IlMessage msg = new IlMessage(176, new TypedList(String.class));
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
         }

         if (ApDatetime.compare(this.getStartDateVal(), newDate) > 0) {
            retStatus = this.setStartDateVal(newDate);
            if (retStatus != ErrorCode.successCN) {
               IlMessage msg = new IlMessage(381, new TypedList(String.class),
                                             this);
               IlSession.getSession().getMessageStack().push(msg);
               return ErrorCode.errorCN;
            }
         }

         // The same mandatory CT associations used by assign are adjusted, together with any
         // subordinate item of a non-item association.
         associations =
               new ProtectableListSet(getAssociations(true,
                                                      new TypedList(AssociationTypeTP.AssociationType.class),
                                                      new TypedList(RoleTP.Role.class),
                                                      EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,
                                                                                        CatalogItemTypeTP.CT),
                                                      Boolean.TRUE,
                                                      null));
         if (!associations.isEmpty()) {
            Iterator i = associations.iterator();
            while (i.hasNext()) {
               a = (ApVersion)i.next();
               if (ApDatetime.compare(a.getStartDateVal(), newDate) > 0) {
                  retStatus = a.setStartDateVal(newDate);
                  if (retStatus != ErrorCode.successCN) {
                     IlMessage msg = new IlMessage(381,
                                                   new TypedList(String.class),
                                                   this);
                     IlSession.getSession().getMessageStack().push(msg);
                     return ErrorCode.errorCN;
                  }
               }
               if ((!a.isItem())) {
                  subordinate = a.getSubordinateItem();
                  if ((subordinate != null) &&
                      (ApDatetime.compare(subordinate.getStartDateVal(),
                                          newDate) > 0)) {
                     retStatus = subordinate.setStartDateVal(newDate);
                     if (retStatus != ErrorCode.successCN) {
                        IlMessage msg = new IlMessage(381,
                                                      new TypedList(String.class),
                                                      this);
                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
                     }
                  }
               }
            }
         }

         // The owner reference, when present, is pulled back to the new date as well.
         owner = this.getOwner();
         if ((owner != null) && (ApDatetime.compare(owner.getStartDateVal(),
                                                    newDate) > 0)) {
            retStatus = owner.setStartDateVal(newDate);
            if (retStatus != ErrorCode.successCN) {
               IlMessage msg = new IlMessage(381, new TypedList(String.class),
                                             this);
               IlSession.getSession().getMessageStack().push(msg);
               return ErrorCode.errorCN;
            }
         }

         // Without a parent offer the walk ends here with the last status, successCN on this path.
         parentOffer = this.getOffer();
         if (parentOffer == null) {
            return retStatus;
         }

         // The parent is updated with this offer as the changed item; a missing association for
         // this offer, or a parent failure, pushes message 381 and returns errorCN.
         subassociation = this.getAssociation(this);
         if ((subassociation == null) ||
             (parentOffer.updateStartDate(this, subassociation) !=
              ErrorCode.successCN)) {
            IlMessage msg = new IlMessage(381, new TypedList(String.class),
                                          this);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
         }

         return retStatus;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   /**
    * copies all the self fields and also related associated items
    * return copy of the ApItem or null if failed
    */
   public ApVersion clone(OmOrderAction iOrderAction,
                          boolean iCloneCharges,
                          String objType,
                          ErrorCodeHolder oStatus) {

      try {
         ApVersion version = null;


         version =
               super.clone(null, iCloneCharges, "mellano.oms.apcore.ApObjItem", oStatus);

         if (version != null && (version instanceof ApOffer)) {
            ((ApItem)version).resetReferences();
            return version;
         } else {
            return null;
         }
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);

         return null;
      }
   }

   /**
    * Offers build no sub tree here; success is returned without doing anything.
    */
   protected ErrorCode createSubTree(Relation iRootRelation,
                                     Relation iPreRelation) {

         return ErrorCode.successCN;
   }

   /**
    * Setting a main item is a no-op for offers and returns success.
    */
   protected ErrorCode setMainItem(ApObjItem iMainItem) {

      try {
         return ErrorCode.successCN;

      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   /**
    * Marks the mandatory-component flag on this version each time it is called, then returns true.
    */
   public boolean isMandatoryComponent() {

      try {
         // an offer is always a mandatory component
         this.setMandatoryComponentVal(true);
         return true;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);

         return false;
      }
   }

   /**
    * Set the start date of the version; for the first version also the first install date
    */
   public ErrorCode setStartDateVal(Date iDate) {
      try {
         setstartDate(iDate);
         if (isFirstVersion()) {
            getObjVal().setFirstInstallDate(iDate);
         }
         return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   /**
    * Get associations for the offer.
    * For dominant lookups only the versions of the sub items that belong
    * to this offer are returned.
    */
   public ListSet getAssociations(boolean asDominant, List iRelationTypes,
                                  List iRoles, List iItemTypes,
                                  Boolean mandatory, APStatusTP.APStatus iStatus) {

         ListSet associations = new TypedListSet(ApVersion.class);
         ApVersion version = null;
         Date contextDate = null;
         OmOrderAction contextOA = null;
         boolean contextAssigned = false;
         OmOrderAction orderAction =null;
         // The assigned flag is read from the ApContext entry for this offer before any context
         // changes below.
         boolean isAssigned = (ApContext.getContext(this)).getassigned();

         if (!asDominant)
            return super.getAssociations(asDominant, iRelationTypes, iRoles,
                                         iItemTypes, mandatory, iStatus);

         contextOA = getContextOrderAction();
         contextAssigned = isContextAssigned();
         ApObj obj = null;

         ListSet apobjs = getSubItems();
         Iterator objIterator;
         contextDate = getContextDate();
         // Under an order action the context date is raised to its due date when that is later,
         // and the assigned flag is dropped. Example: context date day 5, due date day 8, so day 8
         // is used; due day 3 keeps day 5.
         if (contextOA != null) {
            Date actualDueDate = contextOA.getDueDateVal();
            if (DateTime.compareDate(actualDueDate, contextDate) > 0) {
               contextDate = actualDueDate;
            }
            isAssigned = false;
         }
         //find all main products
         objIterator = apobjs.iterator();
         while (objIterator.hasNext()) {
            obj = (ApObj)objIterator.next();
            // For a CA child action, the version up to the context date including cancelled ones
            // is taken; otherwise the version is chosen by order action, date and assigned flag.
            if ((contextOA != null) &&
                (contextOA.getParentRelationVal() == OrderActionParentRelationTP.CA)) {
               version =
                     obj.getVersionUpToDateIncludingCancelled(contextDate, true);
            } else {
               version =
                     obj.getVersionByContext(contextOA, contextDate, isAssigned, true);
            }

            if (version != null) {
               if (version.checkAssociationValues(asDominant, iRelationTypes,
                                                  iRoles, iItemTypes,
                                                  mandatory,
                                                  iStatus) == ErrorCode.successCN) {
                  orderAction = version.getOrderAction();
                  // An ordered version with an order action is viewed under that action; any other
                  // version receives the offer's context.
                  if (orderAction != null &&
                      version.getVersionStateVal() == APStateTP.OR) {
                     version.setOrderActionContext(orderAction);
                  } else {
                     version.setContext(contextOA, contextDate, contextAssigned);
                  }
                  // Non-main versions are kept as they are; main versions only when their dominant
                  // ApId is this offer's.
                  if (!version.isMain()) {
                     associations.add(version);
                  } else {
                     if (isVersionBelongToThisOffer(version))
                        associations.add(version);
                  }
               } else {
               // Versions failing the filter still receive the offer's context before they are
               // skipped.
               version.setContext(contextOA, contextDate, contextAssigned);
            }
            }
         }
         // Reapplies the offer's context using the raised date and the assigned flag read before
         // the loop.
         setContext(contextOA, contextDate, contextAssigned);
         return associations;
   }

   /**
    * True when the version, viewed as an ApItem, has this offer's ApId as its dominant ApId. Any
    * exception, a failed cast included, pushes message 3009 and gives false.
    */
   private boolean isVersionBelongToThisOffer(ApVersion version) {
      try {
               ApItem item = (ApItem)version;
               if (!item.getDominantApId().equals(this.getAPId()))
                  return false;
               else
                  return true;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);

         return false;
      }
   }

   /**
    * Compares the ApId of the offer attached to the node's offer node with this offer's; a node
    * without an ApOffer gives false.
    */
   private boolean isMainNodeBelongToThisOffer(NPCMainNode mainNode) {
      boolean belongToThisOffer = false;
      OfferNode offerNode = mainNode.getOfferNode();
      if (offerNode.getApOffer() != null) {
         belongToThisOffer =
               offerNode.getApOffer().getAPIdVal().equals(this.getAPIdVal());
      }
      return belongToThisOffer;
   }
   /**
    * This method return the Version Belong To This Offer
    * @param version
    * @return
    */
   private ApVersion getVersionBelongToThisOffer(ApVersion version) {
      try {
               ApItem item = (ApItem)version;
               if (!item.getDominantApId().equals(this.getAPId()) &&
                   item.isCommitted())
                  return null;
               while (item != null &&
                      !item.getDominantApId().equals(this.getAPId()))
                  item = item.getPreviousItem();

               return item;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);

         return null;
      }
   }


   // do not implement the setOrderAction in the APOffer
   protected ErrorCode setOrderAction(OmOrderAction iOrderAction) {

      return (ErrorCode.successCN);
   }

   // any order action is treated as belonging to this offer's products
   public boolean isOAofMyProduct(String iAOId) {
      return true;

   }

   /** Get the products of the offer by version context, falling back to their first version */
   public ListSet getForcedProducts() {

      try {
         ListSet apobjs = EpiCollections.EMPTY_LISTSET;
         ApVersion version = null;
         ListSet products = new TypedListSet(ApItem.class);

         apobjs = getSubItems();
         ApObj obj = null;

         Iterator i = apobjs.iterator();

         while (i.hasNext()) {
            obj = (ApObj) i.next();
            version = obj.getVersionByVersionContext(this);
            if (version != null) {
               products.add(version);
            } else if (version == null) {
               version = obj.getFirstVersion();
               if (version != null) {
                  version.setOwnContext(isContextAssigned());
                  products.add(version);
            }
         }
         }

         return products;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);

         return EpiCollections.EMPTY_LISTSET;
      }
   }


  
   /**
    * This methods sets the offer status according to status of subordinate products and offers
    * 
    * @param iStatus - status that the subordinate product statuses are translated to
    */
   public synchronized ErrorCode setOfferStatus(APStatusTP.APStatus iStatus) {
      try {
         //offer and its parents are ceased if all subordinate statuses are ceased
         //offer and its parents are suspended if no subordinate status is active
         //offer and its parents are activated on activation

         //find all subordinate offers and products

         ApOffer parentOffer = this.getOffer();
         boolean allSubsCeased = true;
         boolean activeSubordinateExists = false;
         List itemTypes =
            new TypedList(CatalogItemTypeTP.CatalogItemType.class);
         itemTypes.add(CatalogItemTypeTP.PR);
         itemTypes.add(CatalogItemTypeTP.OF);
         ListSet subProductsAndOffers =
            this.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,
                                                                   AssociationTypeTP.CN),
                                 new TypedList(RoleTP.Role.class),
                                 itemTypes,
                                 null,
                                 null);

         // single product and no parent offer: take the status directly
         if (subProductsAndOffers.size() == 1 &&
             ((ApItem)subProductsAndOffers.get(0)).getItemType() ==
             CatalogItemTypeTP.PR &&
             parentOffer == null) {
            this.setItemStatusVal(iStatus);
            return ErrorCode.successCN;
         }

         // Activation sets this offer and every ancestor to AC without looking at subordinates.
         if (iStatus == APStatusTP.AC) {
            //all parents are active

            this.setItemStatusVal(iStatus);
            if (parentOffer != null) {
               parentOffer.setOfferStatus(iStatus);
            }
         } else {
            Iterator i = subProductsAndOffers.iterator();
            ApItem subItem = null;
            while (i.hasNext()) {
               subItem = (ApItem)i.next();
               if (subItem.getItemStatusVal() != APStatusTP.CE) {
                  allSubsCeased = false;
               }
               if (subItem.getItemStatusVal() == APStatusTP.AC) {
                  activeSubordinateExists = true;
               }
            }
            // CE is applied only when every subordinate is ceased; SU only when none is active;
            // any other status leaves the offer unchanged. Example: subordinates CE and SU, with
            // CE requested, change nothing; with SU requested, the offer becomes SU.
            if ((iStatus == APStatusTP.CE) && allSubsCeased) {
               this.setItemStatusVal(iStatus);
               if (parentOffer != null) {
                  parentOffer.setOfferStatus(iStatus);
               }
            } else if ((iStatus == APStatusTP.SU) && !activeSubordinateExists) {
               this.setItemStatusVal(iStatus);
               if (parentOffer != null) {
                  parentOffer.setOfferStatus(iStatus);
               }
            }
         }

         return ErrorCode.successCN;

      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   /**
    * return the list of products and quantity of used relations for given product version
    */
   public ErrorCode getProductsAndUsedRelations(ListHolder iProductsH,
                                                SetHolder iRelationQuantitiesH) {

      try {
         ErrorCode res = ErrorCode.successCN;
         Map<Relation, IntegerHolder> relationQuantities =
            new HashMap<Relation, IntegerHolder>();
         Map<Relation, IntegerHolder> relationQuantitiesNotCeased =
            new HashMap<Relation, IntegerHolder>();

         res =
               getProductsAndUsedRelations(iProductsH, relationQuantities, relationQuantitiesNotCeased);
         if (res == ErrorCode.successCN) {
            iRelationQuantitiesH.value = relationQuantities.entrySet();
         }

         return res;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }

   /**
    * return the list of products and quantity of used relations for given product version
    */

   public ErrorCode getProductsAndUsedRelations(ListHolder iProductsH,
                                                Map<Relation, IntegerHolder> iRelationQuantities,
                                                Map<Relation, IntegerHolder> iRelationQuantitiesNotCeased) {

      return getProductsAndUsedRelations(iProductsH, iRelationQuantities,
                                         iRelationQuantitiesNotCeased, false);
   }

   /**
    * return TRUE if product can be added to the offer or FALSE otherwise
    */
   public boolean isPossibleAddProduct(ApItem product) {

      try {
         ErrorCode resCode = ErrorCode.successCN;
         Relation rl = product.getPCRelation();

         if (rl == null) {
            return false;
         }

         List products = null;
         Map relQuantities = new HashMap();
         Map relQuantitiesNotCeased = new HashMap();
         // The holder starts empty; the counting method fills it, but only the quantity maps are
         // read here.
         ListHolder productsH = new ListHolder(products);
         resCode =
               getProductsAndUsedRelations(productsH, relQuantities, relQuantitiesNotCeased);
         if (resCode != ErrorCode.successCN) {
            return false;
         }

         IntegerHolder quantity =
            (IntegerHolder)relQuantitiesNotCeased.get(rl);
         if (quantity == null) {
            return true;
         }
         if (rl.getMaximumQuantityVal() < quantity.value) {
            return false;
         } else {
            return true;
         }

      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);

         return false;
      }
   }

   /**
    * return TRUE if the offer can be cancelled according to the order actions
    * of its products, else return FALSE
    */
   public boolean isCancelOfferAllowed() {
      try {
         ApItem product = null;
         OmOrderAction omOrderAction = null;
         ListSet productList = null;

         productList = getProducts();
         if (getVersionStateVal() == APStateTP.AS) {
            for (Iterator it = productList.iterator(); it.hasNext(); ) {
               product = (ApItem)it.next();
               omOrderAction = product.getOrderAction();
               if (product.getLastVersion().getVersionStateVal() ==
                   APStateTP.OR) {
                  if (omOrderAction == null ||
                      !(OaNameGroup.getInstance().isProvideOA(omOrderAction.getOrderTypeNameVal()) ||
                        (omOrderAction.getOrderTypeNameVal() == ActionTypeTP.ES))) {
                     // invalid omOrderAction
                     return false;
                  }
                  if (!omOrderAction.isCancelAllowed(false)) {
                     // cancel not allowed
                     return false;
                  } else {
                     if (!product.isMandatory()) {
                        OmOrder omOrder = omOrderAction.getorder();
                        ListSetHolder oaListHld = new ListSetHolder();
                        // Collects the child order actions of the product's order; the first
                        // mandatory OR product whose order unit id matches ends the check with
                        // true, otherwise the method returns false.
                        omOrder.getOMORDER_ACTION_CHILDsVal(true, oaListHld);
                        ListSet orderActionsList = oaListHld.value;
                        int listSize = orderActionsList.size();
                        for (int i = 0; i < listSize; i++) {
                           ApItem tempProduct =
                              ((OmOrderAction)orderActionsList.get(i)).getAPITEM_RELVal();
                           if (tempProduct.isMandatory() &&
                               tempProduct.getLastVersion().getVersionStateVal() ==
                               APStateTP.OR &&
                               tempProduct.getOrderActionVal().getorder().getorderUnitId().equals(omOrder.getorderUnitId())) {
                              return true;
                           }
                        }
                        return false;
                     }
                  }
               }
            }
            return true;
         } else {
            for (Iterator it = productList.iterator(); it.hasNext(); ) {
               product = (ApItem)it.next();
               omOrderAction = product.getOrderAction();
               if (!(OaNameGroup.getInstance().isProvideOA(omOrderAction.getOrderTypeNameVal()) &&
                     omOrderAction.isCancelAllowed(false))) {
                  return false;
               }
            }
            return true;
         }
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
      return false;
   }


   /**
    * For an active offer the reestablish rules are checked,
    * otherwise the provide rules for the given order.
    */
   public boolean isCancelOfferAllowedForProvideAndReestablish(OmOrder order) {
      if (getVersionStateVal() == APStateTP.AS) {
         return isCancelOfferAllowedForReestablish(order);
      } else {
         return isCancelOfferAllowedForProvide(order);
      }
   }


   /**
    * return TRUE if every ordered product has a cancellable pure provide or reestablish
    * order action and every other product is ceased
    */
   private boolean isCancelOfferAllowedForReestablish(OmOrder order) {
      ApItem product = null;
      OmOrderAction omOrderAction = null;
      ListSet productList = getProducts();
      OaNameGroup oaNameGroup = OaNameGroup.getInstance();
      for (Iterator it = productList.iterator(); it.hasNext(); ) {
         product = (ApItem)it.next();
         omOrderAction = product.getOrderAction();
         if (product.getVersionStateVal() == APStateTP.OR) {
            if (!((oaNameGroup.isPureProvideOA(omOrderAction.getOrderTypeNameVal()) ||
                   oaNameGroup.isReestablishOA(omOrderAction.getOrderTypeNameVal())) &&
                  omOrderAction.isCancelAllowed(false))) {
               return false;
            }
         } else {
            if (product.getItemStatusVal() != APStatusTP.CE) {
               return false;
            }
         }
      }
      return true;
   }


   /**
    * return TRUE if every order action of the order on this offer is a cancellable pure provide
    */
   private boolean isCancelOfferAllowedForProvide(OmOrder order) {
      ListSetHolder oaListHld = new ListSetHolder();
      order.getAllChildren(oaListHld, true);
      ListSet orderActionsList = oaListHld.value;
      OaNameGroup oaNameGroup = OaNameGroup.getInstance();
      for (Iterator it = orderActionsList.iterator(); it.hasNext(); ) {
         final OmOrderAction orderAction = (OmOrderAction)it.next();
         if (!(oaNameGroup.isPureProvideOA(orderAction.getOrderTypeNameVal()) &&
               orderAction.isCancelAllowed(false))) {
            if (orderAction.getAPITEM_RELVal().getOffer() != null &&
                getAPIdVal().equals(orderAction.getAPITEM_RELVal().getOffer().getAPIdVal())) {
               return false;
            }
         }
      }
      return true;
   }


   /**
    * return valid OA codes for offer according to its products
    * this method returns list of all valid OAs for all products attached to offer
    */
   public List<String> getOfferActionTypes() {

      List<String> iIds = new ArrayList<String>();
      List<String> productATs = new ArrayList<String>();
      ListHolder oValidOrderActionsCodes = new ListHolder();
      ListHolder oValidOrderActionsDecodes = new ListHolder();

      ProvideContextTP.ProvideContext provideContext = null;
      ApItem product = null;

      ListSet productList = getProducts();
      Iterator productIterator = productList.iterator();
      while (productIterator.hasNext()) {
         product = (ApItem)productIterator.next();
         // The id list is cleared and reused for each product, so each ApManager call sees only
         // one id; the output holders are also reused and read right after each call.
         iIds.clear();
         if (product.getVersionStateVal() == APStateTP.OR) {
            provideContext = ProvideContextTP.OR;
            iIds.add(product.getOrderActionIdVal());
         } else {
            provideContext = ProvideContextTP.PR;
            iIds.add(product.getAPId());
         }
         // retrieve valid OA codes for current product
         ApManager.getRelevantOAs(iIds, provideContext, OAMenuTP.AP, oValidOrderActionsCodes, oValidOrderActionsDecodes);
         // filter and add all valid OA codes to return list
         Iterator actionCodeIterator = oValidOrderActionsCodes.value.iterator();
         while (actionCodeIterator.hasNext()) {
            String actionCode = (String)actionCodeIterator.next();
            if (!productATs.contains(actionCode)) {
               productATs.add(actionCode);
            }
      }
      }

      return (productATs);
   }

   /**
    * Checks whether the offer has room for more products than currently selected
    */
   public boolean areProductsAvailableUnderOffer() {
      int totalProductsUnderOffer = 0;
      int selectedProductsUnderOffer = 0;

      // a ceased offer has no available products
      if ((getItemStatusVal() != APStatusTP.CE)) {
         ProductOfferDefinition pcofferdef =
            (ProductOfferDefinition)getCatalogItem();
         List<Relation> relationSet = pcofferdef.getSubRelations();
         for (Relation rel : relationSet) {
            PcCatalogItem pcci = rel.getCHILDVal();
            if (pcci.getItemTypeVal() == CatalogItemTypeTP.PR) {
               totalProductsUnderOffer += rel.getMaximumQuantityVal();
            }
         }

         List<ApItem> products = getProducts();
         selectedProductsUnderOffer = products.size();

         if ((totalProductsUnderOffer - selectedProductsUnderOffer) > 0) {
            return true;
         }
      }
      return false;
   }
   
   /**
    * Returns child relations related to offer.
    * If passed type is not null then returns relations, which have to child itemType = childType
    * else all relations are returned
    * param childType
    * @return map of relations
    */
   public Map<Relation, Relation>getChildRelations(CatalogItemTypeTP.CatalogItemType childType){

      Map<Relation, Relation> resRelations = new HashMap<Relation, Relation>();
      
      List<Relation> relations = ((ProductOfferDefinition)getCatalogItem()).getSubRelations();
      for (Relation rel: relations){
         if(null != childType){
            PcCatalogItem pcci = rel.getCHILDVal();
            if (pcci.getItemTypeVal() != childType ){
               continue;
            }
         }
         resRelations.put(rel, rel);
      }
      return resRelations;
   }
   

  /**
   * 
   * @returns the current offer products in all status
   */
   public ListSet<ApItem> getProductsAllStatus(){

        try {

            CatalogItemTypeTP.CatalogItemType productType = CatalogItemTypeTP.PR;

                 // get all PRs associated with Offer

                 ListSet returnedList =
                    this.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,
                                                                           AssociationTypeTP.CN),
                                         new TypedList(RoleTP.Role.class),
                                         EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,
                                                                           productType),
                                         null,
                                         null);
            return returnedList;

        } catch (Exception e) {
            IlMessage msg =
               new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return EpiCollections.EMPTY_LISTSET;
        }
    }
   
   /**
    * return the list of products and quantity of used relations for given product version
    */
   public ErrorCode getProductsAndUsedRelations(ListHolder iProductsH,
                                                Map<Relation, IntegerHolder> iRelationQuantities,
                                                Map<Relation, IntegerHolder> iRelationQuantitiesNotCeased,
                                                boolean isCeaseOrderAction){
         return getProductsAndUsedRelations(iProductsH, iRelationQuantities,
                                            iRelationQuantitiesNotCeased, isCeaseOrderAction, 
                                            new ArrayList<OmOrderAction>(), null);
   }
   
   /**
    * Same as the full form without a problem-message map, so the cease check below is skipped.
    */
   public ErrorCode getProductsAndUsedRelations(ListHolder iProductsH,
                                                Map<Relation, IntegerHolder> iRelationQuantities,
                                                Map<Relation, IntegerHolder> iRelationQuantitiesNotCeased,
                                                boolean isCeaseOrderAction,
                                                List<OmOrderAction> canceledOAs,
                                                List<ApItem> canceledProducts){
         return getProductsAndUsedRelations(iProductsH, iRelationQuantities,
                                            iRelationQuantitiesNotCeased, isCeaseOrderAction, 
                                            canceledOAs, canceledProducts, null);
   }

   /**
    * return the list of products and quantity of used relations for given product version
    */
   public ErrorCode getProductsAndUsedRelations(ListHolder iProductsH,
                                                Map<Relation, IntegerHolder> iRelationQuantities,
                                                Map<Relation, IntegerHolder> iRelationQuantitiesNotCeased,
                                                boolean isCeaseOrderAction,
                                                List<OmOrderAction> canceledOAs,
                                                List<ApItem> canceledProducts,
                                                Map<Integer, List<OmOrderAction>> oProblemMsgs) {
      try {
         List<ApItem> productList = new ArrayList<ApItem>();
         // products of this offer, used to validate the cancelled order actions
         List<ApItem> offersProductList = new ArrayList<ApItem>();
         ApItem product = null;
         ApObj apObj = null;
         ErrorCode res = ErrorCode.successCN;
         ErrorCodeHolder resH = new ErrorCodeHolder(res);
         List<String> canceledProductsIDs = new ArrayList<String>();


         if (canceledOAs == null) {
            canceledOAs = new ArrayList<OmOrderAction>();
         }
         // Cancelled products are matched by ApId; without any, an empty list is used so the later
         // isEmpty check works.
         if( Utils.isNotEmpty( canceledProducts ) ) {        
            for(ApItem cancelProduct : canceledProducts)
               canceledProductsIDs.add(cancelProduct.getAPIdVal());
         }
         else {
            canceledProducts = new ArrayList<ApItem>();
         }
         
         // The current session's activity may carry inputs for order actions still to be created
         // after save; without one the list stays empty.
         Activity currentActivity = ((IlSession) IlSession.getCurrentSession()).getActivityVal();
         List<CreateOrderActionInput> orderActionToCreate = new ArrayList<CreateOrderActionInput>();
         
         if (currentActivity != null && currentActivity.getInputToCreatePOAfterSave() != null) {
            orderActionToCreate = currentActivity.getInputToCreatePOAfterSave();
         }

         // get all PRs associated with Offer
         Map<Relation, Relation> notUsedProductRelations = this.getChildRelations(CatalogItemTypeTP.PR);
         
         List<ApObj> apObjSubItems = this.getSubItems();

         // collect the main products of this offer and count them per relation
         for (Iterator<ApObj> subItemIterator = apObjSubItems.iterator();
              subItemIterator.hasNext(); ) {
            apObj = subItemIterator.next();
            if(canceledProductsIDs.contains(apObj.getAPIdVal()))
                continue;
            // A sub item matched by a pending order-action input is counted from that input and
            // skips the stored lookup.
            boolean continueProductCheck = handleFutureOA(orderActionToCreate, productList, iRelationQuantities, iRelationQuantitiesNotCeased, notUsedProductRelations, apObj);
            if (continueProductCheck){
            // Takes the item as of ApDatetime.maxDate, that is its latest version; a failing
            // status returns immediately.
            product = ApController.getItemByDate(apObj.getAPIdVal(), ApDatetime.maxDate, resH);
            res = resH.value;
            if (res != ErrorCode.successCN) {
               return res;
            }
            if (product != null && product.isMain()) {
                  if (isVersionBelongToThisOffer(product)) {
                     offersProductList.add(product);
                     // An ordered product is viewed under its own order action, any other under
                     // its own unassigned context, before its relation is read.
                     if (product.getVersionStateVal() == APStateTP.OR) {
                        product.setOrderActionContext(product.getOrderAction());
                     } else {
                        product.setOwnContext(false);
                     }
                     handleRelevantProduct(productList, iRelationQuantities, notUsedProductRelations, product);
                     
                     checkAndHandleActiveProduct(product, canceledOAs ,iRelationQuantitiesNotCeased);
                  } else if(product.getVersionStateVal() == APStateTP.OR &&
                            canceledOAs.contains(product.getOrderAction())){
                     checkAndHandleActiveProduct(product, canceledOAs ,iRelationQuantitiesNotCeased);
                  }
               }
            }
         }
         
         // on cease, check the cancelled order actions of this offer against its mandatory products
         if (isCeaseOrderAction && !canceledOAs.isEmpty() && oProblemMsgs != null) {
            for( OmOrderAction cancelOA  : canceledOAs ) {
               if (getAPIdVal().equals(cancelOA.getAPITEM_RELVal().getDominantApId())) {
                  if (!checkIsOfferPartialCancelValid(offersProductList, cancelOA)) {
                     List<OmOrderAction> oaList = oProblemMsgs.get(1000452);
                     if (oaList == null) {
                        oaList = new ArrayList<OmOrderAction>();
                     }
                     oaList.add(cancelOA);
                     oProblemMsgs.put(1000452, oaList);
                     res = ErrorCode.errorCN;
            }
         }
            }
         }

         // Zero counts for unused PR relations are added only for a plain query: not a cease and
         // no cancelled order actions or products.
         if (!(notUsedProductRelations.isEmpty()) && !isCeaseOrderAction && canceledOAs.isEmpty() && canceledProducts.isEmpty()) {
            for (Relation rel : notUsedProductRelations.keySet()) {
               iRelationQuantities.put(rel, new IntegerHolder(0));
               iRelationQuantitiesNotCeased.put(rel, new IntegerHolder(0));
            }
         }
         iProductsH.value = productList;

         return res;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);

         return ErrorCode.errorCN;
      }
   }
   
   /* Not valid if a product on a mandatory relation has an order action, other than
    * the cancelled one, for a different customer than the cancelled order action
    * */
   private boolean checkIsOfferPartialCancelValid(List<ApItem> iOffersProductList, OmOrderAction iOfferRelatedCancel) {
      boolean result = true;
      String cancelCustomerID = iOfferRelatedCancel.getCustomerIdVal();
      for (ApItem product : iOffersProductList) {
         Relation relation = product.getPCRelation();
         if (relation.getIsMandatoryVal() !=BooleanValTP.Y) {
            continue;
         }
         OmOrderAction productOA = product.getOrderAction();
         if( productOA != null && iOfferRelatedCancel!=productOA && !productOA.getCustomerIdVal().equals(cancelCustomerID) ) {
            result = false;
            break;
         }
      }
      return result;
   }

   /**
    * Adds the product to the result, removes its relation from the unused set, and increments its
    * relation count, starting at 1 when absent.
    */
   protected void handleRelevantProduct(List<ApItem> productList,
                                                Map<Relation, IntegerHolder> iRelationQuantities,
                                                Map<Relation, Relation> notUsedProductRelations, ApItem mainItem) {
        IntegerHolder quantity = null;
        productList.add(mainItem);
        Relation relation = mainItem.getPCRelation();
        notUsedProductRelations.remove(relation);
        quantity = iRelationQuantities.get(relation);
        if (quantity == null) {
           iRelationQuantities.put(relation, new IntegerHolder(1));
        } else {
           quantity.value++;
        }
     }
   
   /**
    * Increments the not-ceased count for the product's relation, starting at 1 when absent.
    */
   protected void handleActiveProduct(Map<Relation, IntegerHolder> iRelationQuantitiesNotCeased,
                                      ApItem mainItem) {
      IntegerHolder quantityNotCeased = null;
      Relation relation = mainItem.getPCRelation();
      quantityNotCeased = iRelationQuantitiesNotCeased.get(relation);
         if (quantityNotCeased == null) {
            iRelationQuantitiesNotCeased.put(relation, new IntegerHolder(1));
         } else {
            quantityNotCeased.value++;
      }
   }
   
   /**
    * Returns false when a pending input's main node item has the sub item's ApId, so the caller
    * skips the stored lookup. The match is counted only if its offer node is this offer, and
    * counted as not ceased unless the input creates a CE action. Inputs without a node or item are
    * skipped. Example: a pending CE input for this offer's product adds 1 to the total count but
    * nothing to the not-ceased count.
    */
   protected boolean handleFutureOA(List<CreateOrderActionInput> orderActionToCreate, List<ApItem> productList, Map<Relation, IntegerHolder> iRelationQuantities, Map<Relation, IntegerHolder> iRelationQuantitiesNotCeased, Map<Relation, Relation> notUsedProductRelations, ApObj apObj){
      boolean continueProductCheck = true;
      for (CreateOrderActionInput createOA : orderActionToCreate) {
         NPCMainNode mainNode = createOA.getMainNode();
         if (mainNode == null) {
            continue;
         }
         ApItem mainItem = mainNode.getItem();
               if (mainItem == null || !mainItem.getAPIdVal().equals(apObj.getAPIdVal())) {
                  continue;
               }
               if (isMainNodeBelongToThisOffer(mainNode)) {
            handleRelevantProduct(productList, iRelationQuantities, notUsedProductRelations, mainItem);
            if (createOA.getOaTypeToCreate() != ActionTypeTP.CE){
               handleActiveProduct(iRelationQuantitiesNotCeased, mainItem);
            }
         }
            continueProductCheck = false;
            break;
         }
      return continueProductCheck;
   }
   

   /**
    * Marks this item type as an offer.
    */
   @Override
   public boolean isOffer() {
      return true;
   }

   /**
    * Reads the hierarchy-bundle flag from this offer's catalog definition; the definition must be
    * a ProductOfferDefinition.
    */
   public boolean isHierarchyBundle() {
      ProductOfferDefinition offerDef =
         (ProductOfferDefinition)getCatalogItem();
      return offerDef.getisHierarchyBundleVal();
   }


   /**
    * A version counts as active when it is AS, or its order action is active and not among the
    * cancelled ones, and its final status is not CE. Otherwise the walk goes back through previous
    * versions owned by this offer and stops at the first AS or active-order-action version, which
    * counts if not ceased. Example: the current version is under a cancelled action and the
    * previous AS version is active, so the previous version is counted.
    */
   private void checkAndHandleActiveProduct(ApItem product, List<OmOrderAction> canceledOAs ,
                                            Map<Relation, IntegerHolder> iRelationQuantitiesNotCeased ) {
      boolean activeProduct = false;
      if (product.getVersionStateVal() == APStateTP.AS ||
          (product.getOrderAction().isActiveOA() &&
           !canceledOAs.contains(product.getOrderAction()))) {
         if (product.getFinalStatusVal() != APStatusTP.CE) {
            activeProduct = true;
         }
      } else {
         product = (ApItem)product.getPreviousVersion();
         while (product != null && isVersionBelongToThisOffer(product)) {
            if (product.getVersionStateVal() == APStateTP.AS ||
                product.getOrderAction().isActiveOA()) {
               if (product.getFinalStatusVal() != APStatusTP.CE) {
                  activeProduct = true;
               }
               break;
            }
            product = (ApItem)product.getPreviousVersion();
         }
      }
      if (activeProduct) {
         // handle active product
         handleActiveProduct(iRelationQuantitiesNotCeased, product);
      }
   }
}
