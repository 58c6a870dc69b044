package mellano.oms.cih.services.orderingactivities;

import mellano.epi.mapping.DataMapper;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.cih.mapping.ReplaceOfferMapper;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.npc.OfferNode;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.services.MigrateDataHandler;
import mellano.oms.osact.services.MigrateInfo;
import mellano.oms.osact.services.ReplaceOfferHandler;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOfferNameRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderaction.lib.ReplaceOfferOrderActionDetails;
import com.mellano.cih.services.orderingactivities.lib.GetReplaceOffersResultsInput;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersAndProductsOperation;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersData;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.processmanager.lib.OrderingProcessInstanceDataObject;
import com.mellano.cih.services.processmanager.lib.StepInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetReplaceOffersResultsService extends ActivityServiceBase
{
      private GetReplaceOffersResultsInput input;
      private MultiReplaceOffer           activity;
      /**
       * Filled by updateReplaceOfferInfoRecursively while building source products, and kept for
       * the life of this service instance.
       */
      private Map<String, Boolean>        srcToMarkUserSelectedAsTrue = new HashMap<String, Boolean>();

      private void oldHandleSrcProductsToMigrate( ProductConfigurationContext prodConfCtx,
                                                  List<StepInstance> allCreateStepInsts,
                                                  StepInstance delegateStepInst, Map contextMap,
                                                  List<ReplaceOffersData> roDataList )
      {
            ReplaceOffersData miData = new ReplaceOffersData();

            /* handle source products */

            List<ImplementedProduct> srcProductsRelatedToMigrate = new ArrayList<ImplementedProduct>();

            Map<String, MigrateInfo> migratedItems = activity.getMigratedSourceItems();

            // The operation is chosen in a fixed order. A product in the migrated-items map is a
            // migrate source even if its action is a cease, cease comes next, and anything else is
            // kept (KP).
            for ( NegotiatedProduct negProd : srcProductsToMigrate )
            {
                  String apId = negProd.getProductRoot().getAPId();

                  NegotiatedOffer transferredOffer = (NegotiatedOffer) activity
                              .getTargetOfferOfProduct()
                              .get( apId );

                  /* include a set of target offers related with source */

                  if ( transferredOffer != null )
                  {
                        // onlyMigrateTargetOffers is a set, so several source products moving into
                        // the same target offer add it once. The target loop below then follows
                        // set order, which is not fixed.
                        onlyMigrateTargetOffers.add( transferredOffer );
                  }

                  MigrateInfo migratedTo = migratedItems.get( apId );

                  ReplaceOffersAndProductsOperation ropOper = null;

                  if ( migratedTo != null )
                  {
                        /* this is source of migrate */

                        ropOper = ReplaceOfferMapper
                                    .getInstance()
                                    .createROOperationForSourceOfMigrate( migratedTo );
                  }
                  else if ( OaNameGroup.getInstance().isCeaseOA( negProd.getActionType() ) )
                  {
                        /* this is cease only */

                        ropOper = ReplaceOfferMapper.createROPOperation( ReplaceOfferOperTP.CE );
                  }
                  else
                  {

                        /* this is pass-by (keep) */

                        ropOper = ReplaceOfferMapper.createROPOperation( ReplaceOfferOperTP.KP );
                  }

                  ReplaceOfferMapper.CreateSourceProductInput input = new ReplaceOfferMapper.CreateSourceProductInput(
                              negProd, activity, getOrderingContext(), prodConfCtx, ropOper );

                  ImplementedProduct srcProd = ReplaceOfferMapper
                              .getInstance()
                              .createSourceProduct( input );

                  /* record into field "srcToMarkUserSelectedAsTrue" */

                  ReplaceOfferMapper.getInstance().updateReplaceOfferInfoRecursively( srcProd,
                                                                                      srcToMarkUserSelectedAsTrue );

                  srcProductsRelatedToMigrate.add( srcProd );

                  // A source product gets its own step instance only when it has no target offer.
                  // Otherwise its step comes from the target offer's products, so it is not
                  // created twice.
                  if ( transferredOffer == null )
                  {
                        /* this is ceased only */

                        allCreateStepInsts.add( createNewStepInstanceForSourceOfMigrate(
                                    srcProd, delegateStepInst ) );
                  } /* otherwise it is owned by the related target offer */
            }

            // The source products array is set only when non-empty, so an empty result leaves the
            // field unset rather than holding a zero-length array.
            if ( !srcProductsRelatedToMigrate.isEmpty() )
            {
                  ImplementedProduct[] srcProdsArr = srcProductsRelatedToMigrate
                              .toArray( new ImplementedProduct[ 0 ] );

                  miData.setSourceProducts( srcProdsArr );
            }

            /* handle target offers */

            List<ImplementedOffer> tgtOffers = new ArrayList<ImplementedOffer>();

            for ( NegotiatedOffer negOffer : onlyMigrateTargetOffers )
            {
                  ImplementedOffer tgtOffer = ReplaceOfferMapper
                              .getInstance()
                              .createImplementedOffer( negOffer, contextMap );

                  // NW or EX depends on the assigned product's version at max time. It is NW only
                  // if that version is in state OR and its order action is one of this activity's
                  // real order actions. Products with no assigned ID, or under a new target offer,
                  // are always NW.
                  for ( ImplementedProduct implProd : tgtOffer.getChildImplementedProducts() )
                  {
                        /* an assigned product of an offer that is not a new target offer */

                        if ( implProd.getAssignedProductID() != null
                                    && !activity.getTargetNewOffers().containsKey(
                                                negOffer.getPcOffer().getCIdVal() ) )
                        {
                              String apID = EntityIDBaseAssist.getOMSMasterId( implProd
                                          .getAssignedProductID() );
                              ApItem mainItem = ApController.getItemByDate( apID, DateTime
                                          .getMaxTime(), new ErrorCodeHolder() );

                              /* recorded by the order action */

                              if ( mainItem.getVersionStateVal() == APStateTP.OR
                                          && activity
                                                      .getRealOAs()
                                                      .contains(
                                                                  mainItem.getOrderActionVal() ) )
                              {
                                    /* new in this order action */

                                    ReplaceOfferMapper.setReplaceOfferOperRecursively( implProd,
                                                                                       ReplaceOfferOperTP.NW );
                              }
                              else
                              {
                                    /* existing */

                                    ReplaceOfferMapper.setReplaceOfferOperRecursively( implProd,
                                                                                       ReplaceOfferOperTP.EX );
                              }
                        }
                        else
                        /* the new product */
                        {
                              ReplaceOfferMapper
                                          .setReplaceOfferOperRecursively(
                                                      implProd,
                                                      ReplaceOfferOperTP.NW );
                        }
                  }

                  /* show standalone offer as catalog offer */

                  List<NegotiatedProduct> otherProds = activity
                              .getOtherProductsOfTargetOffer( negOffer.getOfferApID() );
                  // A null list and an empty list differ. Only an empty list marks the offer as
                  // standalone; null leaves the display flag unchanged.
                  if ( otherProds != null && otherProds.isEmpty() )
                  {
                        /* standalone offer */

                        tgtOffer.setDisplayOfferAsCatalogOffer( true );
                  }

                  tgtOffers.add( tgtOffer );

                  allCreateStepInsts.addAll( createStepInstancesForTargetOffer( tgtOffer,
                                                                                delegateStepInst ) );
            }

            if ( !tgtOffers.isEmpty() )
            {
                  ImplementedOffer[] tgtOfferArr = tgtOffers
                              .toArray( new ImplementedOffer[ 0 ] );

                  miData.setTargetOffers( tgtOfferArr );
            }

            // One ReplaceOffersData is always added, even when it holds neither source products
            // nor target offers.
            roDataList.add( miData );

      }

      /**
       * @param handler
       */
      private void increaseProductQuantitiesToDefault( ReplaceOfferHandler handler )
      {
            List<Relation> subRels = null;
            ApOffer apOffer = null;
            Map<String, Integer> existingAssignedQty = new HashMap<String, Integer>();

            // The old NPC foundation keeps the new offer as a NegotiatedOffer and the new one as
            // an OfferNode; both branches must yield the catalog sub-relations and the assigned
            // offer.
            if ( Initializer.isOldNPCFoundation() )
            {
                  subRels = handler.getNewNegOffer().getPcOffer().getSubRelations();
                  apOffer= handler.getNewNegOffer().getApOffer();
            }
            else
            {
                  subRels = handler.getNewOfferNode().getPcOffer().getSubRelations();
                  apOffer= handler.getNewOfferNode().getApOffer();
            }
            if ( apOffer != null )
               {
                     List<ApItem> prds = apOffer.getProducts();

                 for (ApItem item : prds)
                  {
                     // Products recorded by one of this activity's own order actions are not
                     // counted as existing, so they do not reduce the quantity added up to the
                     // default.
                     if ( item.getVersionStateVal() == APStateTP.OR
                               && activity.getRealOAs().contains( item.getOrderActionVal() ) )
                     {
                           continue;
                     }

                     String productCID = item.getProductDefinition().getCIdVal();
                     if ( !existingAssignedQty.containsKey( productCID ) )
                     {
                           existingAssignedQty.put( productCID, 1 );
                     }
                     else
                     {
                           existingAssignedQty.put(productCID,
                        existingAssignedQty.get( productCID ) + 1 );
                        }
                     }

               }
            // subRels is read with no null check, so both foundation branches must return a
            // relation list. Only relations whose child is a catalog product (PR) are topped up.
            Iterator it = subRels.iterator();
            while(it.hasNext())

            {
                  Relation rel = (Relation) it.next();
                  if ( rel.getCHILD().getItemTypeVal() == CatalogItemTypeTP.PR )
                  {
                        String productCID = rel.getchildId();
                        // The handler's product-to-quantity map may have no entry for a product;
                        // that counts as zero before the already assigned instances are added on.
                        Integer existingQuantity = (Integer) handler.getProductToOfferQuantityMap().get( productCID );
                        if ( existingQuantity == null )
                        {
                              existingQuantity = 0;
                        }
                        if ( existingAssignedQty.containsKey( productCID ) )
                        {
                              existingQuantity += existingAssignedQty.get( productCID );
                        }
                        // Only a shortfall against the catalog default is added, never a
                        // reduction. With default 3, a map quantity of 1 and 1 existing assigned
                        // instance, 1 is added; with 2 and 1, or more, nothing changes.
                        int quantity2Add = rel.getDefaultQuantityVal() - existingQuantity;
                        if ( quantity2Add > 0 )
                        {
                              handler.increaseProductQuantity( productCID, quantity2Add );
                        }
                  }
            }
      }

      private ReplaceOfferOrderActionDetails createReplaceOfferOrderActionDetails4NonChangePart(
                  ImplementedProduct implProd )
      {
            String prodApID = EntityIDBaseAssist.getOMSMasterId( implProd.getAssignedProductID() );

            ReplaceOfferOrderActionDetails roOADetails = null;

            // A product with no assigned ID is new and has no source offer, so null is returned
            // and callers pass null details on.
            if ( prodApID != null )
            /* the source product */
            {
                  roOADetails = new ReplaceOfferOrderActionDetails();

                  String offerApID = null;
                  ProductOfferDefinition srcPcOffer = null;

                  // The source offer lookup must come from the same foundation model that filled
                  // the activity; the offer AP ID and catalog offer are read from it.
                  if ( Initializer.isOldNPCFoundation() )
                  {
                        NegotiatedOffer srcOffer = activity
                                    .getSourceOfferOfSourcePorduct( prodApID );
                        offerApID = srcOffer.getOfferApID();
                        srcPcOffer = srcOffer.getPcOffer();
                  }
                  else
                  {
                        OfferNode srcOffer = activity.getSourceOfferNodeOfSourcePorduct( prodApID );
                        offerApID = srcOffer.getApOffer().getAPIdVal();
                        srcPcOffer = srcOffer.getPcOffer();
                  }

                  AssignedOfferID assOffID = new AssignedOfferID();
                  EntityIDBaseAssist.setOMSMasterId( assOffID, offerApID );
                  roOADetails.setCurrentAssignedOfferID( assOffID );

                  OrderingCatalogOfferNameRVT offerNameRVT = new OrderingCatalogOfferNameRVT(
                              srcPcOffer.getCIdVal(), srcPcOffer.getNameForGUIVal() );
                  roOADetails.setCurrentOfferName( offerNameRVT );
            }

            return roOADetails;
      }

      /*
       * Note: tgtProd should be the target product, not the change part
       */
      private ReplaceOfferOrderActionDetails createReplaceOfferOrderActionDetails4ChangePart(
                  ImplementedProduct tgtProd )
      {
            // Precondition: tgtProd has an assigned product ID. Otherwise the non-change-part
            // details come back null and the setters below fail.
            ReplaceOfferOrderActionDetails roOADetails = createReplaceOfferOrderActionDetails4NonChangePart( tgtProd );

            /* the target product */

            roOADetails.setNewAssignedOfferID( tgtProd
                        .getImplementedTopLevelProductDetails()
                        .getImplementedOffer()
                        .getAssignedOfferID() );

            // The new offer fields describe the offer that owns the target product, while the
            // current offer fields above describe the source offer.
            roOADetails.setNewOfferName( tgtProd
                        .getImplementedTopLevelProductDetails()
                        .getImplementedOffer()
                        .getAvailableOffer()
                        .getCatalogOffer()
                        .getCatalogOfferDetails()
                        .getName() );

            return roOADetails;
      }



      /**
       * Every step instance is built from this delegate, which is mapped from the activity's order
       * action reference.
       */
      private StepInstance createDelegateStepInstance()
      {
            StepInstance delegateStepInst = new StepInstance();

            DataMapper.map( IlSession.getSession(), activity.getorderActionRef(),
                            delegateStepInst );

            OrderingProcessInstanceDataObject opido = (OrderingProcessInstanceDataObject) delegateStepInst
                        .getProcessInstance()
                        .getProcessDataObject();
            /* the delegate carries no order action ID */
            OrderActionHeader delegateOAHeader = opido.getOrderActionHeader();
            delegateOAHeader.setOrderActionID( null );
            return delegateStepInst;
      }



      private List<StepInstance> createStepInstancesForTargetOffer( ImplementedOffer tgtOffer,
                  StepInstance delegateStepInst )
      {
            List<StepInstance> newStepInstsList = new ArrayList<StepInstance>();

            ImplementedProduct[] tgtImplProdsArr = tgtOffer.getChildImplementedProducts();
            if ( tgtImplProdsArr != null )
            {
                  for ( int j = 0; j < tgtImplProdsArr.length; j++ )
                  {
                        ImplementedProduct tgtProd = tgtImplProdsArr[ j ];

                        /* existing product, skipped unless migrate is supported */

                        if ( !activity.isMigrateSupported()
                                    && tgtProd
                                                .getReplaceOfferInfo()
                                                .getSelectedReplaceOfferOperation()
                                                .getValueAsString()
                                                .equals(
                                                            ReplaceOfferOperTP.EX
                                                                        .getCode() ) )
                        {
                              // Without migrate support, products marked existing (EX) get no step
                              // instance. Products with no order action type also get none,
                              // because the check below skips them.
                              continue;
                        }

                        OrderActionTypeRVT oaTypeRVT = tgtProd
                                    .getImplementedTopLevelProductDetails()
                                    .getOrderActionType();

                        if ( oaTypeRVT != null )
                        {
                              ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) ActionTypeTP.def
                                          .findByCode( oaTypeRVT.getValueAsString() );
                              ReplaceOfferOrderActionDetails curRoOADetails = null;
                              // Order action details are filled only for an existing product that
                              // is not recorded by this activity's order actions and that maps to
                              // a target offer. Every other product gets null details.
                              if ( tgtProd.getAssignedProductID() != null )
                              /* only the change part */
                              /*
                               * and only the non owned part (should be created by the related product in
                               * source offer)
                               */
                              {
                                    String apId = EntityIDBaseAssist.getOMSMasterId( tgtProd
                                                .getAssignedProductID() );

                                    ApItem tempApItem = ApController.getItemByDate( apId, DateTime
                                                .getMaxTime(), new ErrorCodeHolder() );
                                    /* not recorded by the order action */
                                    if ( tempApItem.getVersionStateVal() != APStateTP.OR
                                                || !activity.getRealOAs().contains(
                                                            tempApItem.getOrderActionVal() ) )
                                    {
                                          /* existing */
                                          boolean create4ChangePart = false;

                                          // Which product-to-target map is checked depends on the
                                          // foundation. It must match the one used when the source
                                          // products were processed.
                                          if ( Initializer.isOldNPCFoundation() )
                                          {
                                                create4ChangePart = activity
                                                            .getTargetOfferOfProduct()
                                                            .get( apId ) != null;
                                          }
                                          else
                                          {
                                                create4ChangePart = activity
                                                            .getTargetOfferNodeOfProduct()
                                                            .get( apId ) != null;
                                          }
                                          if ( create4ChangePart )
                                          /* it's the change part */
                                          {
                                                curRoOADetails = createReplaceOfferOrderActionDetails4ChangePart( tgtProd );
                                          }
                                    }
                              }

                              StepInstance stepInst = ReplaceOfferMapper
                                          .getInstance()
                                          .createStepInstance( tgtProd, delegateStepInst,
                                                               actionType, curRoOADetails );

                              newStepInstsList.add( stepInst );
                        }
                  }
            }

            return newStepInstsList;
      }

      private List<StepInstance> createNewStepInstansesForCeased(
                  List<ImplementedProduct> srcProdsList, StepInstance delegateStepInst )
      {
            List<StepInstance> newStepInstsList = new ArrayList<StepInstance>();

            for ( ImplementedProduct srcProd : srcProdsList )
            {
                  ReplaceOfferOrderActionDetails curRoOADetails = createReplaceOfferOrderActionDetails4NonChangePart( srcProd );

                  OrderActionTypeRVT oaTypeRVT = srcProd
                              .getImplementedTopLevelProductDetails()
                              .getOrderActionType();

                  // ReplaceOfferCease is the default. The product's own action replaces it when
                  // that action is a cease part of migrate or a pure cease, and always when
                  // migrate is not supported. Every branch assigns the same value, so their order
                  // does not matter.
                  ActionTypeTP.ActionType action = ActionTypeTP.ReplaceOfferCease;
                  if ( oaTypeRVT != null )
                  {
                        ActionTypeTP.ActionType actionOnProd = (ActionTypeTP.ActionType) ActionTypeTP.def
                                    .findByCode( oaTypeRVT.getValueAsString() );

                        if ( OaNameGroup.getInstance().isCeasePartOfMigrateOA( actionOnProd ) )
                              action = actionOnProd;

                        if ( OaNameGroup.getInstance().isPureCeaseOA( actionOnProd ) )
                              action = actionOnProd;

                        if ( !activity.isMigrateSupported() )
                              action = actionOnProd;
                  }

                  // Details are null for products without an assigned product ID.
                  StepInstance stepInst = ReplaceOfferMapper.getInstance().createStepInstance(
                              srcProd, delegateStepInst, action, curRoOADetails );
                  newStepInstsList.add( stepInst );
            }

            return newStepInstsList;
      }


      /**
       * @throws InvalidUsageException
       */
      private void throwInvalidUssageException( int messageID, List params ) throws InvalidUsageException
      {
            // This method always throws. The IlMessage is mapped to a CIH Message with the current
            // session before being wrapped.
            IlMessage msg = new IlMessage( messageID, params );
            Message cihMsg = new Message();
            DataMapper.map( IlSession.getSession(), msg, cihMsg );
            throw new InvalidUsageException( cihMsg );

      }

      /**
       * A LinkedHashMap keeps the handlers in insertion order when iterated.
       */
      private Map<String, MigrateDataHandler> migrateHandlers = new LinkedHashMap<String, MigrateDataHandler>();

      /** the target offers of the source products */
      private Set<NegotiatedOffer> onlyMigrateTargetOffers = new HashSet<NegotiatedOffer>();

      private Set<NegotiatedProduct> srcProductsToMigrate = new HashSet<NegotiatedProduct>();

      private List<NegotiatedProduct>                         sourceToTryMigrate                  = new ArrayList<NegotiatedProduct>();



      /**
       * Starts as success.
       */
      protected ErrorCode status = ErrorCode.successCN;

      protected NegotiatedOffer getOrCreateTargetOffer( ImplementedOffer implOffer )
      {
            String apID = EntityIDBaseAssist.getOMSMasterId( implOffer.getAssignedOfferID() );

            String cid = OPCEntityIDBaseAssist.getOPCCatalogID( implOffer
                        .getAvailableOffer().getCatalogOffer().getCatalogOfferID() );
            NegotiatedOffer targetOffer = null;
            ProductOfferDefinition pcOffer = null;

            if ( apID != null )
            {
                  /* search the created existing offer */
                  targetOffer = (NegotiatedOffer) activity.getTargetExistingOffers().get( apID );

                  if ( targetOffer == null )
                  {
                        // A new target offer kept under the catalog ID is reused only if its offer
                        // AP ID equals the requested one. Otherwise the AP item is loaded and
                        // cached under its AP ID, and the entry under the catalog ID is left as it
                        // was.
                        targetOffer = (NegotiatedOffer) activity.getTargetNewOffers().get( cid );

                        /* check the existing AP's APID */
                        if ( targetOffer == null || !apID.equals( targetOffer.getOfferApID() ) )
                        {
                              /* null any possible duplicate new */

                              targetOffer = null;

                              /* create a new existing offer using AP Controller */

                              ErrorCodeHolder oStatus = new ErrorCodeHolder();
                              // The item is read at max time. The status holder is not checked
                              // afterwards, and the result is cast to ApOffer and used directly.
                              ApOffer apOffer = (ApOffer) ApController.getItemByDate( apID,
                                                                                      DateTime
                                                                                                  .getMaxTime(),
                                                                                      oStatus );

                              /* create negotiated offer */

                              targetOffer = new NegotiatedOffer();
                              targetOffer.setApOffer( apOffer );
                              targetOffer.setOfferApID( apOffer.getAPId() );
                              targetOffer.setTemporaryID( apOffer.getTemporaryIdVal() );
                              pcOffer = (ProductOfferDefinition) apOffer.getCatalogItem();
                              targetOffer.setPcOffer( pcOffer );

                              // Caching by AP ID makes later calls for the same assigned offer
                              // return this same instance.
                              activity.getTargetExistingOffers().put( apID, targetOffer );
                        }
                  }
            }
            else
            {
                  /* search the created new offer */
                  targetOffer = (NegotiatedOffer) activity.getTargetNewOffers().get( cid );
                  // New target offers are keyed by catalog ID, so at most one new offer per
                  // catalog offer exists in the activity.
                  if ( targetOffer == null )
                  {
                        /* create a new target offer using PC catalog */

                        targetOffer = new NegotiatedOffer();
                        // A fresh temporary ID is given only on creation. A cached offer keeps its
                        // own unless the input supplies one below.
                        targetOffer.setTemporaryID( RTNTemporaryID.getNewID() );
                        pcOffer = (ProductOfferDefinition) PcCatalogItem.getCatalogItemByKey( cid );
                        targetOffer.setPcOffer( pcOffer );

                        activity.getTargetNewOffers().put( cid, targetOffer );
                  }
            }

            // A temporary ID in the input always overrides, including on offers taken from the
            // caches.
            if ( implOffer.getTemporaryID() != null )
                  targetOffer.setTemporaryID( implOffer.getTemporaryID() );

            return targetOffer;
      }
}
