package mellano.oms.cih.services.orderingactivities;

import mellano.core.CoreRuntimeException;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.builders.ActivityData;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.CreateRuleTreeNode;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.services.MigrateDataHandler;
import mellano.oms.osact.services.MigrateTarget;
import mellano.oms.osact.services.ReplaceOfferUtils;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.oms.exceptions.ExternalSystemException;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.MigrateData;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;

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
	private MultiReplaceOffer activity;
	
	//src Products that should remain as they are.
	private List<NegotiatedProduct> srcProductsUNAction = new ArrayList<NegotiatedProduct>();
	
	private Map<String/*target product key*/,MigrateDataHandler> migrateHandlers = new LinkedHashMap<String, MigrateDataHandler>();
	
	//in old foundation target offers of migrate
	private Set<NegotiatedOffer> onlyMigrateTargetOffers = new HashSet<NegotiatedOffer>();
	
	private Set<NegotiatedProduct> srcProductsToMigrate = new HashSet<NegotiatedProduct>();
	
	protected ErrorCode status = ErrorCode.successCN;

	//Start NPC Foundation ========

	// in new NPC Foundation, this list will substitute `srcProductsUNAction`; 
	protected List<NPCMainNode> srcMainNodesUNAction = new ArrayList<NPCMainNode>();
	
	//in new NPC Foundation, this list will substitute `onlyMigrateTargetOffers`;
	private Set<OfferNode> onlyMigrateTargetOfferNodes = new HashSet<OfferNode>();

	//in new NPC Foundation, this list will substitute srcProductsToMigrate;
	private Set<NPCMainNode> srcMainNodesToMigrate = new HashSet<NPCMainNode>();

	//Finish NPC Foundation ========

	protected void handleMigrateData(MigrateData[] migrateData) throws ExternalSystemException
	{
		for(int i = 0 ; i < migrateData.length ; i++)
		{
			String sourceItemApId = APEnitityIDBaseIDVersionAssist.getAPID(migrateData[i].getSourceProduct().getAssignedProductID());
			
			//we create the handler according to target offer and target product 
			ImplementedOffer implOffer = this.getTargetOffer(migrateData[i]);
			if(implOffer != null)
			{
				MigrateDataHandler handler = getOrCreateMigrateHandler(implOffer);
				//after creating, we add the source item to the migrate pair
				ApItem sourceItem = ApController.getItemByDate(sourceItemApId, mellano.oms.infra.DateTime.getMaxTime(), new ErrorCodeHolder());
				// A null handler means no target product could be found or created for this offer,
				// for example because the target relation has no capacity left.
				if(handler!=null)
				{
					//Creating a MigrateTarget from TargetProduct.
					ImplementedProduct implProd = implOffer.getChildImplementedProducts(0);  
					MigrateTarget migrateTarget = null;
					if (Initializer.isOldNPCFoundation() )
						migrateTarget = createMigrateTarget(implProd, handler.getTargetProduct().getProductRoot());
					else
						migrateTarget = createMigrateTarget(implProd, handler.getTargetMainNode());

					// The target is built from the first child product only, the same product that
					// getProductKey uses to pick the handler.
					handler.addSourceItem(sourceItem, migrateTarget);
				}
				//no handler for the target: remember the main source product as one that remains as it is
				else if(sourceItem.isMain())
				{
					if (Initializer.isOldNPCFoundation() )
						srcProductsUNAction.add(activity.getOrCreateSourceProduct(sourceItemApId));
					else
						srcMainNodesUNAction.add(activity.getOrCreateSourceMainNode(sourceItemApId));
				}
			}
		}

		// Map from NegotiatedOffer to Map of CID of type of relation of products and their remaining capacity available.
		Map<NegotiatedOffer, Map<String, Integer>>productMigratesToNegoOffer = new HashMap<NegotiatedOffer, Map<String, Integer>>();

		// Same as previous, but with OfferNode instead; 
		Map<OfferNode, Map<String, Integer>>productMigratesToOfferNode = new HashMap<OfferNode, Map<String, Integer>>();

		// An explicit iterator is used so that emptied handlers can be removed while the map is
		// walked.
		Iterator<Map.Entry<String, MigrateDataHandler>> iter = migrateHandlers.entrySet().iterator();
		// here we check if migrate data is valid for handler (for example, target offer after replace has capacity that permits all migrate data).
		while( iter.hasNext())
		{
			Map.Entry<String, MigrateDataHandler> entry = iter.next();
			MigrateDataHandler handler = entry.getValue();
			if(handler.verifyHandlerAndRemoveAboveQty()!= ErrorCode.successCN)
			{
				// Once set to error, status stays error; the loop keeps going so every handler is
				// still verified and counted.
				status = ErrorCode.errorCN;
			}	
			if(handler.getMigratePairs().isEmpty()) // nothing left to migrate for this handler
			{
				iter.remove();
			}

			// A handler removed just above has no pairs left, so it adds nothing to the capacity
			// maps.
			if (Initializer.isOldNPCFoundation( ) )
			{
				updateProductLevelQuantity(productMigratesToNegoOffer, handler);
			}
			else
			{
				updateProductLevelQuantity4Node(productMigratesToOfferNode, handler);
			}
		}
		
		// Here we remove handlers that map to products that exceed capacity due to migrated products
		if (Initializer.isOldNPCFoundation( ) )
		{
			removeInvalidProductMigrateHandlers(productMigratesToNegoOffer);
		}
		else
		{
			removeInvalidProductNodeMigrateHandlers(productMigratesToOfferNode);
		}

		//collect the target offers and the source products of the remaining migrate pairs
		for (MigrateDataHandler handler : migrateHandlers.values())
		{
			if (Initializer.isOldNPCFoundation())
			{
				this.onlyMigrateTargetOffers.add(handler.getTargetProduct().getNegotiatedOffer());
			}
			else
			{
				this.onlyMigrateTargetOfferNodes.add(handler.getTargetMainNode().getOfferNode());
			}
			for (List<ApItem> sourceItems : handler.getMigratePairs().values())
			{	
				for (ApItem sourceItem : sourceItems)
				{	
					// This runs for every source item of a surviving pair, before its main product
					// is recorded as migrating.
					this.undoPreviousOperationOnTree(sourceItem.getAPIdVal());
					// Several component items of one main product collapse into a single entry,
					// because the sets hold the main product.
					ApItem sourceProduct = sourceItem.getMainItem();
					if (Initializer.isOldNPCFoundation())
					{

						srcProductsToMigrate.add(this.activity.getOrCreateSourceProduct(sourceProduct.getAPIdVal()));
					}
					else
					{
						srcMainNodesToMigrate.add(this.activity.getOrCreateSourceMainNode(sourceProduct.getAPIdVal()));
					}
				}	
			}
		}

	}

	/**
	 * This method removes all migrate handlers that cannot pass their migrate data to a new target product.
	 * This is due to capacity considerations where the offered capacity will be exceeded due to migrate data.
	 */
	private void removeInvalidProductMigrateHandlers(Map<NegotiatedOffer, Map<String, Integer>> productMigratesToNegoOffer)
	{
		// We remove invalid migrateHandlers
		Iterator<Map.Entry<String, MigrateDataHandler>> iter = migrateHandlers.entrySet().iterator();
		while( iter.hasNext())
		{
			Map.Entry<String, MigrateDataHandler> entry = iter.next();
			MigrateDataHandler handler = entry.getValue();

			NegotiatedProduct targetProduct = handler.getTargetProduct();
			String targetProductCID = targetProduct.getProductRoot().getCatalogItem().getCIdVal();

			NegotiatedOffer targetOffer	= targetProduct.getNegotiatedOffer();					

			// A missing map or missing CID means no pair of this handler was counted against
			// capacity, so the handler is kept.
			Map <String, Integer> prodQuantityMap = productMigratesToNegoOffer.get(targetOffer);
			if(prodQuantityMap!= null && prodQuantityMap.get(targetProductCID)!= null)
			{
				// Each CID starts at the relation's maximum quantity and loses one per counted
				// pair, so a negative value means the migrations exceed it. With a maximum of 2
				// and three pairs, the value is -1.
				if(prodQuantityMap.get(targetProductCID)<0)/*invalid migrate ( plus capacity )*/
				{
					// The target product is taken out of its offer as well as the handler, so it
					// no longer appears among the offer's products.
					targetOffer.getProducts().remove(targetProduct);
					iter.remove();
					/***************error message ****************/

					String targetProdName = targetProduct.getProductRoot().getRelationToFather().getCHILDVal().getNameForGUIVal();
					// The service id is read only when the root has an AP id; a new product
					// reports an empty string.
					String serviceID = targetProduct.getProductRoot().getAPId() == null ? "" : targetProduct.getProductRoot().getItemVal().getserviceId();
					String targetOfferName = targetProduct.getNegotiatedOffer().getPcOffer().getNameForGUIVal();
					String sourceItemName = null;
					List<String> msgParams = new ArrayList<String>();

					// Index 0 is kept for the source item name. Each message inserts the name at
					// the front and removes it again, so the rest of the list is reused for every
					// source item.
					msgParams.add("");  // for source Item , to fill later 
					msgParams.add(targetProdName);
					msgParams.add(serviceID);
					msgParams.add(targetOfferName);

					
					MigrateTarget invalidMigratePairKey = null;
					for(MigrateTarget target : handler.getMigratePairs().keySet())
					{
						// Only the first pair without a target relation is reported, and only its
						// source items are marked unchanged.
						if(target.getTargetRelationID() == null)
						{
							invalidMigratePairKey = target;
							break;
						}
					}
					if(invalidMigratePairKey != null)
					{
						for(ApItem sourceItem : handler.getMigratePairs().get(invalidMigratePairKey))
						{
							sourceItemName = sourceItem.getCatalogItem().getNameForGUIVal(); 
							msgParams.add(0,sourceItemName);
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1000432, msgParams));
							status = ErrorCode.errorCN; 
							msgParams.remove(0);
							// This method runs only on the old foundation, so the source products
							// go to the old-foundation list.
							srcProductsUNAction.add(this.activity.getOrCreateSourceProduct(sourceItem.getAPIdVal()));

						}
					}
				}
			}
		}
	}
	
	/**
	 * Updates the remaining number of products of a given type of a negotiated offer, due to the migration of a product.
	 * This update is done for the current product that has been migrated for the migrate data handler.
	 */
	private void updateProductLevelQuantity(Map<NegotiatedOffer, Map<String, Integer>>productMigratesToNegoOffer, MigrateDataHandler handler)
	{
		// basically we create here quantities map for all products and after we can check if the migrate is valid for each handler. 
        for(Map.Entry<MigrateTarget, List<ApItem>> migratePair : handler.getMigratePairs().entrySet())
        {
            // Only pairs whose target has no relation ID are counted against capacity, once per
            // pair key rather than once per source item.
            if(migratePair.getKey().getTargetRelationID() == null)// only targets without a relation are counted against the capacity
            {
                RuleTreeNode targetFatherRTN = migratePair.getKey().getFatherNode();
                NegotiatedOffer targetOffer = targetFatherRTN.getNegotiatedProduct().getNegotiatedOffer();
                String productCID = targetFatherRTN.getCatalogItem().getcId();
                Map <String, Integer> productQuantityMap = null;
                if(!productMigratesToNegoOffer.containsKey(targetOffer))
                {
                    productQuantityMap = new HashMap<String, Integer>();
                    productMigratesToNegoOffer.put(targetOffer, productQuantityMap);
                }
                else
                {
                    productQuantityMap = productMigratesToNegoOffer.get(targetOffer);

                }
                if(productQuantityMap!=null)
                {
	                if(!productQuantityMap.containsKey(productCID))
	                {
	                	// The maximum quantity is stored as a string and parsed with
	                	// Integer.valueOf. A null or non-numeric value throws
	                	// NumberFormatException.
	                	String maxQuantity = targetFatherRTN.getProductNode().getRelationDefinition().getmaximumQuantity();
	                    productQuantityMap.put(productCID, Integer.valueOf(maxQuantity));
	                }

	                Integer decQuantity = productQuantityMap.get(productCID) - 1;
	                productQuantityMap.put(productCID, decQuantity);
                }

            }
        }
	}


	/**
	 * Searches for a migrate data handler for a given implemented offer.
	 * Creates a new migrateDataHandler if one is missing.
	 * Note that missing target offers are created through getOrCreateTargetOffer.
	 */
	protected MigrateDataHandler getOrCreateMigrateHandler(ImplementedOffer implOffer)
	{
		MigrateDataHandler handler = null;
		NegotiatedProduct targetProduct = null;
		NPCMainNode tgtMainNode = null;
		NegotiatedOffer targetOffer = null;
		OfferNode tgtOfferNode = null;
		
		//get or create the target offer
		if (Initializer.isOldNPCFoundation() )
		{
			
			// The target offer is obtained, or created, even when a handler for this key already
			// exists.
			targetOffer = this.getOrCreateTargetOffer(implOffer);
		}
		else
		{
			tgtOfferNode = this.getOrCreateTargetOfferNode(implOffer);
		}
		
		String targetProductKey = this.getProductKey(implOffer);
		//first check if we already have the handler
		handler = migrateHandlers.get(targetProductKey);
		// When a handler already exists, targetProduct and tgtMainNode stay null, so the existing
		// handler is returned unchanged below.
		if(handler == null)
		{
			ImplementedProduct implProd = implOffer.getChildImplementedProducts(0);
			String apID = EntityIDBaseAssist.getOMSMasterId(implProd.getAssignedProductID());
			String temporaryID = implProd.getTemporaryID();
			
			if( apID != null || temporaryID != null)
			{
				if (Initializer.isOldNPCFoundation() )
				{
					List<NegotiatedProduct> negProds = targetOffer.getProducts();
					for( NegotiatedProduct product : negProds )
					{
						// A match on the assigned product ID comes first. The temporary ID is
						// compared only when there is no assigned product ID.
						if( (apID != null && apID.equals(product.getProductRoot().getAPId())) || 
							(apID == null && temporaryID != null && temporaryID.equals(product.getProductRoot().getTemporaryID())) )
						{
							targetProduct = product;
							break;
						}
					}
					//the product is not in the target offer yet: load it or create it
					if(targetProduct == null)
					{
						//load the configuration of the assigned product
						if(apID != null)
						{
							try
							{
								targetProduct = new NegotiatedProduct();
								ApItem apItem = ApController.getItemByDate(apID, mellano.oms.infra.DateTime.getMaxTime(), new ErrorCodeHolder());
								OmOrderAction oa = null;
								// The item's order action is passed only when the item is in OR
								// state; otherwise the configuration is loaded without one.
								if(apItem.getVersionStateVal() == APStateTP.OR)
								{
									oa = apItem.getOrderActionVal();
								}
								List flags = ProductConfigurationServices.getInstance().createFlagsForExistingConfiguration();
								// The loaded configuration is kept as stored, not updated from the
								// catalog, and initiation rules are switched off for the load.
								flags.add(ProductConfigurationServices.skipUpdateConfigurationByCatalog);
								ActivityData activityData = CreateRuleTreeNode.getInstance().getActivityData(activity);
								activityData.setActivateInitiationRules(false);
								RuleTreeNode ruleTreeNode = CreateRuleTreeNode.getInstance().getAssignedProductConfiguration(oa, apID,
										IlSession.getSession().getSalesChannel(), IlSession.getCorrectLanguage().getCode(), activityData, flags);
								targetProduct.setProductRoot(ruleTreeNode);
								targetOffer.addProduct(targetProduct);
							}
							catch (DynamicProductCreationException e)
							{
								// The checked exception is rethrown as a runtime exception
								// carrying only its message.
								throw new CoreRuntimeException(e.getMessage());
							}
						}
						
						// This runs only when there is no AP ID, since a failed load throws
						// instead of leaving targetProduct null.
						if(targetProduct == null && temporaryID!= null)	
						{
							targetProduct = createTargetProductFromImplProduct(targetOffer, implProd);
						}
					}
					
				}
				else
				{
					List<NPCMainNode> negProds = tgtOfferNode.getProducts();
					for (NPCMainNode product : negProds )
					{
						if( (apID != null && apID.equals(product.getAPId())) || 
							(apID == null && temporaryID != null 
										  && temporaryID.equals(product.getTemporaryID())) )
						{
							tgtMainNode = product;
							break;
						}
					}
					//the product is not in the target offer yet: load it or create it
					if(tgtMainNode == null)
					{
						//load the configuration of the assigned product
						if(apID != null)
						{
							ApItem apItem = ApController.getItemByDate(apID, mellano.oms.infra.DateTime.getMaxTime(), new ErrorCodeHolder());
							OmOrderAction oa = null;
							if(apItem.getVersionStateVal() == APStateTP.OR)
							{
								oa = apItem.getOrderActionVal();
							}
							//Prepare load configuration
							LoadConfiguration loadConfiguration = (LoadConfiguration)Factory.CreateAnon(LoadConfiguration.class);
							loadConfiguration.setActivateInitiationRules(false);
							loadConfiguration.setActivity(this.activity);
							loadConfiguration.setCustomer(this.activity.getCustomer());
							loadConfiguration.setMainItem(apItem);
							loadConfiguration.setOaType(ActionTypeTP.CH);
							loadConfiguration.setOrderAction(oa);
							loadConfiguration.setProduct2OfferRelaiton(apItem.getRootRelationVal());
							loadConfiguration.setQuoteOnLoad(false);
							
							loadConfiguration.execute();
			
							tgtMainNode  = loadConfiguration.getMainNode();
							//add the main node to the target offer node
							tgtOfferNode.addProduct(tgtMainNode);			
						}
						
						if(tgtMainNode == null && temporaryID!= null)	
							tgtMainNode = this.createTargetMainNodeFromImplProduct(tgtOfferNode, implProd);
					}
				}
	
			}
			else //no assigned product and no temporary id: create a new product
			{
				if (Initializer.isOldNPCFoundation() )
					targetProduct = createTargetProductFromImplProduct(targetOffer, implProd);
				else
					tgtMainNode = this.createTargetMainNodeFromImplProduct(tgtOfferNode, implProd);
			}

		}
		
		if (Initializer.isOldNPCFoundation( ))
		{
			if(targetProduct!= null)
			{
				handler = MigrateDataHandler.createMigrateHandler(this.activity,targetProduct);
				migrateHandlers.put(targetProductKey, handler);
				// The back-reference to the offer is set here, because handlers and capacity
				// checks read the offer from the target product.
				targetProduct.setNegotiatedOffer(targetOffer);
			}
		}
		else
			if(tgtMainNode != null)
			{
				handler = MigrateDataHandler.createMigrateHandler(this.activity,tgtMainNode);
				migrateHandlers.put(targetProductKey, handler);
				tgtMainNode.setOfferNode(tgtOfferNode);			
			}
		
		// A null return tells the caller to treat a main source product as unchanged.
		return handler;
		
	}
	
	/**
	 * creates a target product from information from an implemented product
	 */
	private NegotiatedProduct createTargetProductFromImplProduct(NegotiatedOffer targetOffer, ImplementedProduct implProd)
	{
		NegotiatedProduct targetProduct = null;
		OrderingCatalogProduct catProd = implProd.getAvailableProduct().getTopLevelCatalogProduct();
		String productCID = OPCEntityIDBaseAssist.getOPCCatalogID(catProd.getCatalogProductID());
        PcProductDefinition pcProdDef = (PcProductDefinition)PcCatalogItem.getCatalogItemByKey(productCID);
        String relID = implProd.getAvailableProduct().getAvailableProductID();
        Relation relation = null;
        if(relID!= null)
        {
        	// An explicit available-product ID selects the relation directly. Otherwise the
        	// relation is found from the offer to the product definition.
        	relation = Relation.getRelationByKey(relID);
        }
        else
        {
        	relation = targetOffer.getPcOffer().getRelationToProduct(pcProdDef);
        }
        // Remaining capacity for this product type starts at the relation's maximum and is reduced
        // for each product already occupying it.
        int availableQuantity = relation.getMaximumQuantityVal();
        
        //get's current products number:
        List<NegotiatedProduct> providedProductsList = new ArrayList<NegotiatedProduct>();
        for(NegotiatedProduct prod : targetOffer.getProducts())
        {
            if(prod.getProductRoot().getRelationToFather().getchildId().equals(productCID))
            {
                ApItem prodItem = prod.getProductRoot().getItemVal();
                if(prodItem != null)
                {
                    // A product with an item counts only when it is in OR state under one of this
                    // activity's real order actions. Pure provide products are not counted against
                    // capacity.
                    if((prodItem.getVersionStateVal() == APStateTP.OR ) && (this.activity.getRealOAs().contains((prodItem.getOrderActionVal()))) )
                    {
                    	if(!OaNameGroup.getInstance().isPureProvideOA(prod.getActionType()))
                            availableQuantity--;
                        else
                            providedProductsList.add(prod);
                    }
                }
                else
                {
                    // A product with no item yet is new in this negotiation and counts unless it
                    // is a pure provide.
                    if(!OaNameGroup.getInstance().isPureProvideOA(prod.getActionType()))
                        availableQuantity--;
                    else
                        providedProductsList.add(prod);
                }
            }
        }
        
        if(targetOffer.getApOffer() != null)
        {
            Iterator<ApItem> prodIter = targetOffer.getApOffer().getProducts().iterator();
            while(prodIter.hasNext())
            {
                ApItem prodItem = prodIter.next();
                if(prodItem.getProductDefinitionIdVal().equals(productCID))
                {
                    // Stored products of the offer count unless they are OR-state items of this
                    // activity's real order actions, which were already handled in the loop above.
                    if((prodItem.getVersionStateVal() != APStateTP.OR) || !this.activity.getRealOAs().contains(prodItem.getOrderActionVal()) )
                    {
                        availableQuantity--;
                    }
                }
            }
        }
        
        // A new product is created only while capacity remains. For example, a maximum of 2 with
        // one stored product and one non-provide product in the offer leaves 0, and the method
        // returns null.
        if(availableQuantity > 0)
        {
            DynamicProduct newDynProd = ReplaceOfferUtils.createNewDynamicProduct(relation, ActionTypeTP.PR, this.activity);
            targetProduct = ReplaceOfferUtils.addNewDynProdToNewNegOffer(newDynProd, targetOffer, null, activity);
        }
        return targetProduct;
	
	}
	/**
	 * for a given implementedOffer where the child products are added creates key to search for target product in the migrate handlers.
	 * note that only the first product of the implemented offer is used. 
	 */
	private String getProductKey(ImplementedOffer implOffer)
	{
		// The key is the offer part followed by the product part. The offer part is the assigned
		// offer ID, or the catalog offer ID when the offer is not yet assigned.
		String offerKey = EntityIDBaseAssist.getOMSMasterId(implOffer.getAssignedOfferID());
		if(offerKey == null)
			offerKey =  OPCEntityIDBaseAssist.getOPCCatalogID(implOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID());
		ImplementedProduct implProduct = implOffer.getChildImplementedProducts(0);
		String productKey = EntityIDBaseAssist.getOMSMasterId(implProduct.getAssignedProductID());
		if(productKey == null)
			productKey = implProduct.getTemporaryID();
		if(productKey == null)
		{
			// When the product has no child products it gets a fresh RTN temporary ID, so it never
			// shares a handler. Otherwise the catalog product ID is used.
			if (implProduct.getChildImplementedProducts( ) == null)
				productKey = RTNTemporaryID.getNewID( );
			else
				productKey = OPCEntityIDBaseAssist.getOPCCatalogID(implProduct.getAvailableProduct().getCatalogProduct().getCatalogProductID());
		}

		return offerKey + productKey;

	}

}
