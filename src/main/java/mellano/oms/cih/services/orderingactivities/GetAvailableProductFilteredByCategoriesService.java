package mellano.oms.cih.services.orderingactivities;

import mellano.core.CoreRuntimeException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.ofc.process.Activity;
import mellano.ofc.process.SynchronizationManager;
import mellano.oms.apcore.rule_services.om.NegotiatedOfferProductKey;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.bpaproxy.SynchronizationMode;
import mellano.oms.cih.mapping.ProductConfigurationContextMapper;
import mellano.oms.cih.mapping.ProductConfigurationMapper;
import mellano.oms.cih.mapping.npc.CreateAvailableTree;
import mellano.oms.cih.services.base.CihServiceBase;
import mellano.oms.gui.PcCategoryNode;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP.AssociationType;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.NegotiateProductConfigurationSync;
import mellano.oms.osact.foundation.ProductConfigurationActivity;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.ItemCategory;
import mellano.oms.pc.ItemCategory.SearchByCategoriesCondition;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcCategoryFeature;
import mellano.oms.pc.PcCriteria;
import mellano.oms.pc.PcCriteriaInfo;
import mellano.oms.pc.PcFeature;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Pcfilter;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.ValidValue;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.AvailableProductFilteredByCategoriesInput;
import com.mellano.cih.services.orderingactivities.lib.AvailableProductFilteredByCategoriesOutput;
import com.mellano.cih.services.orderingactivities.lib.AvailableProductFilteredByCategoriesSearchCondition;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogCategory;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogCategoryID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogCriterion;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogCriterionID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogCriterionInfo;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogFeature;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogFeatureID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogItemCategory;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricingID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetAvailableProductFilteredByCategoriesService extends CihServiceBase
{
	/** input provided by incoming message */
	protected AvailableProductFilteredByCategoriesInput           availableProductFilteredByCategoriesInput;
	
	/** output for outgoing message */
	protected AvailableProductFilteredByCategoriesOutput          availableProductFilteredByCategoriesOutput;
	
	/** Search conditions (external) */
	protected List<SearchByCategoriesCondition>                   searchConditionsList;
	
	/** Matched Product Categories */
	protected Map<String, List<ItemCategory>>                     matchedItemCategoriesMap = new HashMap<String, List<ItemCategory>>();
	
	/** Matched Product Categories (CIH level) */
	protected Map<String, List<OrderingCatalogItemCategory>>      matchedCihItemCategoriesMap = new HashMap<String, List<OrderingCatalogItemCategory>>();
	
	/** Matched Items Weights Map */
	protected Map<String, Integer>                                matchedItemsWeightMap = new HashMap<String, Integer>();
	
	/** Matched Items Percentage Map */
	protected Map<String, Float>                                  matchedItemsPercentageMap = new HashMap<String, Float>();
	
	/** Search Catalog Categories Map (external) (key is object name of category ID and relation ID) */
	protected Map<String, String>                                 searchCategoriesMap = new HashMap<String, String>();
	
	/** Search Catalog Features (external) (key is feature ID, optionally prefixed by category relation ID) */
	protected Map<String, String>                                 searchFeaturesMap = new HashMap<String, String>();
	
	/** Search Catalog Criterion Values (external) (key is criterion ID and value code, optionally prefixed by category relation ID) */
	protected Map<String, String>                                 searchCriterionValuesMap = new HashMap<String, String>();
	
	/** Weight of each category in external filter (external) (key is catalog category relation ID) */
	protected Map<String, Integer>                                searchCategoriesWeightsMap = new HashMap<String, Integer>();
	
	/** Weight of each feature ID in external filter (external) (key is catalog feature ID) */
	protected Map<String, Integer>                                searchFeaturesWeightsMap = new HashMap<String, Integer>();
	
	/** Weight of each criterion value ID in external filter (external) (key is catalog criterion value) */
	protected Map<String, Integer>                                searchCriterionValuesWeightsMap = new HashMap<String, Integer>();
	
	/** Visited Available Products/Attachements after filter activation */
	protected Map<String, Boolean>                                visitedTreeNodesMap = new HashMap<String, Boolean>();
	
	/** Filter activation identifier */
	protected boolean                                             filterInd = false;
	
	/** Determines if search has to be performed using child categories */
	protected boolean                                             isSearchByChildCategories = true;
	
	/** Total of unique conditions */
	protected int                                                 conditionsTotalCount;
	
	/** Negotiated Product Object (old foundation only) */
	protected NegotiatedProduct                                   negotiatedProduct;
	
	/** Current NPC Activity */
	protected ProductConfigurationActivity                        currentNPCActivity;
	
	/** Input Order Action (external) */
	protected OmOrderAction                                       orderAction;
	
	/** Input Negotiated Offer Product Key (external) */
	protected NegotiatedOfferProductKey                           offerProductKey;
	
	/** Main Node */
	protected NPCMainNode                                         mainNode;
	
	/** Create Available Tree */
	protected CreateAvailableTree                                 createAvailableTree;
	

	/**
	 * getter for available products filtered by categories input object
	 * @return returns the availableProductFilteredByCategoriesInput
	 */
	public AvailableProductFilteredByCategoriesInput getAvailableProductFilteredByCategoriesInput() {
		return availableProductFilteredByCategoriesInput;
	}
	/**
	 * setter for available products filtered by categories input object
	 * @param availableProductFilteredByCategoriesInput the availableProductFilteredByCategoriesInput to set
	 */
	public void setAvailableProductFilteredByCategoriesInput(
			AvailableProductFilteredByCategoriesInput availableProductFilteredByCategoriesInput) {
		this.availableProductFilteredByCategoriesInput = availableProductFilteredByCategoriesInput;
	}

	/**
	 * getter for available products filtered by categories output object
	 * @return returns the availableProductFilteredByCategoriesOutput
	 */
	public AvailableProductFilteredByCategoriesOutput getAvailableProductFilteredByCategoriesOutput() {
		return availableProductFilteredByCategoriesOutput;
	}
	/**
	 * setter for available products filtered by categories output object
	 * @param availableProductFilteredByCategoriesOutput the availableProductFilteredByCategoriesOutput to set
	 */
	public void setAvailableProductFilteredByCategoriesOutput(
			AvailableProductFilteredByCategoriesOutput availableProductFilteredByCategoriesOutput) 
	{
		this.availableProductFilteredByCategoriesOutput = availableProductFilteredByCategoriesOutput;
	}
	
	/**
	 * Map the input object to the internal service fields
	 * @throws CihBaseException 
	 */
	@Override
	protected void inputMapping() throws CihBaseException
	{
		// check if internal filter needs to be applied
		if (availableProductFilteredByCategoriesInput != null)
		{
			// extract inner conditions list
			AvailableProductFilteredByCategoriesSearchCondition[] inputSearchConditions = availableProductFilteredByCategoriesInput.getSearchConditions();
			searchConditionsList = extractSearchConditions(inputSearchConditions);
			
			// check if filter activation is necessary
			if ((searchConditionsList != null) && (searchConditionsList.size() > 0))
			{
				filterInd = true;			
			}
			
			// The order action is resolved before determineCurrentActivity runs below, because
			// that method uses it to look up the synchronized activity.
			orderAction = getOrderAction();
			offerProductKey = getOfferProductKey();
		}
		
		// in case old NPC foundation is used - need to obtain negotiated product object
		if (Initializer.isOldNPCFoundation())
		{
			// On the old foundation currentNPCActivity is still set, inside getNegotiatedProduct,
			// and outputMapping reads it to build the context.
			negotiatedProduct = getNegotiatedProduct();
		}
		else
		{
			// The new foundation needs both currentNPCActivity and mainNode; mainNode is read
			// again by newCreateAvail during output mapping.
			determineCurrentActivity();
			mainNode = currentNPCActivity.getMainNodeByKey(offerProductKey);
		}
	}
	
	/**
	 * Get Order Action from input object
	 * @return Order Action object
	 */
	protected OmOrderAction getOrderAction() throws InvalidUsageException
	{
		OrderActionID oaID = availableProductFilteredByCategoriesInput.getOrderActionID();
		String oaIdStr = (oaID != null) ? EntityIDBaseAssist.getOMSMasterId(oaID) : null;
		return OmOrderAction.findOrderActionByID(oaIdStr);
	}
	
	/**
	 * Get Order Offer Product Key
	 * @return Order Offer Product Key
	 */
	protected NegotiatedOfferProductKey getOfferProductKey() throws InvalidUsageException
	{
		String offerTempId = availableProductFilteredByCategoriesInput.getOfferTempID();
		String productTempId = availableProductFilteredByCategoriesInput.getProductTempID();
		// The key is built even when the temporary IDs are null; both the old and new foundation
		// lookups receive it as given.
		NegotiatedOfferProductKey offerProductKey = (NegotiatedOfferProductKey)Factory.CreateAnon(NegotiatedOfferProductKey.class);
		offerProductKey.setProductTemporaryID(productTempId);
		offerProductKey.setOfferTemporaryID(offerTempId);
		
		return offerProductKey;
	}
	
	/**
	 * Extract conditions from AvailableProductFilteredByCategoriesSearchCondition [] object to a list of 
	 * SearchByCategoriesCondition objects
	 * @param inputSearchConditions array of AvailableProductFilteredByCategoriesSearchCondition objects
	 * @return list of SearchByCategoriesCondition objects
	 */
	protected List<SearchByCategoriesCondition> extractSearchConditions(AvailableProductFilteredByCategoriesSearchCondition[] inputSearchConditions)
	{
		List<SearchByCategoriesCondition> outSearchConditions = null;
		
		// A null array yields null and an empty array yields an empty list. Callers treat both as
		// no filter.
		if (inputSearchConditions != null)
		{
			outSearchConditions = new ArrayList<SearchByCategoriesCondition>();
			
			for (int i=0; i<inputSearchConditions.length; i++)
			{
				AvailableProductFilteredByCategoriesSearchCondition inputCond = inputSearchConditions[i];
				String catIDStr = null;
				String catRelIDStr = null;
				String featIDStr = null;
				String critIDStr = null;
				List<String> critValueCodesStr = null;
				
				OrderingCatalogCategoryID catID = inputCond.getCatalogCategoryID();
				if (catID != null)
				{
					// A catalog category ID carries both the category catalog ID and its relation
					// ID, and both are kept on the condition.
					catIDStr = OPCEntityIDBaseAssist.getOPCCatalogID(catID);
					catRelIDStr = OPCEntityIDBaseAssist.getOPCRelationID(catID);
				}
				
				OrderingCatalogFeatureID featID = inputCond.getCatalogFeatureID();
				if (featID != null)
				{
					featIDStr = OPCEntityIDBaseAssist.getOPCCatalogID(featID);
				}
				
				OrderingCatalogCriterionID critID = inputCond.getCatalogCriterionID();
				if (critID != null)
				{
					critIDStr = OPCEntityIDBaseAssist.getOPCCatalogID(critID);
				}
				
				ValidValue[] critValueCodes = inputCond.getCatalogCriterionValues();
				// Codes that are null are skipped. A condition with no value array keeps a null
				// list rather than an empty one.
				if (critValueCodes != null)
				{
					critValueCodesStr = new ArrayList<String>();
					
					for (int j=0; j<critValueCodes.length; j++)
					{
						ValidValue vv = critValueCodes[j];
						String codeStr = vv.getCode();
						if (codeStr != null)
						{
							critValueCodesStr.add(codeStr);
						}
					}
				}
				
				SearchByCategoriesCondition searchCond = new SearchByCategoriesCondition(
					catIDStr,
					catRelIDStr,
					featIDStr,
					critIDStr,
					critValueCodesStr
				);
				
				outSearchConditions.add(searchCond);
			}
		}
		
		return outSearchConditions;
	}
	
	/**
	 * Perform main service operation
	 */
	@Override
	protected ErrorCode executeImpl() throws CihBaseException
	{
		if (filterInd)
		{
			// process search conditions - add child categories, prepare search maps
			searchConditionsList = processSearchConditions(searchConditionsList);
						
			// get root node from available tree
			Relation rootRel = null;
			
			if(Initializer.isOldNPCFoundation()) {
				RuleTreeNode productRoot = negotiatedProduct.getProductRoot();
				rootRel = productRoot.getRelationToFather();
			} else {
				rootRel = mainNode.getRelationToOffer();
			}	
			PcProductDefinition product = (PcProductDefinition)rootRel.getCHILDVal();
			
			Relation mainRel = product.getRelationToMainComponent();
			
			// get required search conditions
			List<CatalogItemType> itemTypesList = new ArrayList<CatalogItemType>();
			// The search is limited to the CO and PP item types and the CN association type.
			itemTypesList.add(CatalogItemTypeTP.CO);
			itemTypesList.add(CatalogItemTypeTP.PP);
			
			List<AssociationType> associationTypesList = new ArrayList<AssociationType>();
			associationTypesList.add(AssociationTypeTP.CN);
						
			// call Catalog search service
			Map<PcCatalogItem, List<ItemCategory>> matchedItemsMap = new HashMap<PcCatalogItem, List<ItemCategory>>();
			// The results are written into matchedItemsMap rather than returned. Each matched item
			// maps to the item categories through which it matched.
			Queryagent.getSubCatalogItemsMatchedByCategories(
				mainRel,
				rootRel,
				itemTypesList,
				associationTypesList,
				searchConditionsList,
				matchedItemsMap
			);
			
			// copy results to general class collection
			for (Map.Entry<PcCatalogItem, List<ItemCategory>> entry : matchedItemsMap.entrySet())
			{
				PcCatalogItem item = entry.getKey();
				List<ItemCategory> itemCatsList = entry.getValue();
				String cID = item.getCIdVal();
				int versionID = item.getVersionIdVal();
				// The key is catalog ID plus version. It must match getCatalogProductObjName and
				// getCatalogPricingObjName, or matched items are never found when the output tree
				// is marked.
				String objName = Pcfilter.twoKeysToObjName(cID, Integer.toString(versionID));
				matchedItemCategoriesMap.put(objName, itemCatsList);
			}
		}
		
		return ErrorCode.successCN;
	}
	
	/**
	 * Process search conditions - prepare maps for further processing and add child categories if necessary
	 * @param searchConditions list of ItemCategory.SearchByCategoriesCondition objects
	 * @return list of ItemCategory.SearchByCategoriesCondition objects
	 */
	protected List<SearchByCategoriesCondition> processSearchConditions(List<SearchByCategoriesCondition> searchConditions) 
	{
		List<SearchByCategoriesCondition> newSearchConditionsList = null;
		
		if (isSearchByChildCategories)
		{
			newSearchConditionsList = addChildCategoriesToFilter(searchConditions);
		}
		else
		{
			newSearchConditionsList = searchConditions;
		}
		
		// prepare search maps
		prepareSearchMaps(newSearchConditionsList);
		
		// calculate filter weight
		conditionsTotalCount = getUniqueConditionsCount(newSearchConditionsList);
		
		return newSearchConditionsList;
	}
	
	/**
	 * Get Unique Conditions Count from the filter search Conditions list
	 * @param searchConditions list of filter conditions
	 * @return unique conditions count
	 */
	protected int getUniqueConditionsCount(List<SearchByCategoriesCondition> searchConditions)
	{
		Set<String> uniqueCategoryIDsSet = new HashSet<String>();
		Set<String> uniqueFeatureIDsSet = new HashSet<String>();
		Set<String> uniqueCritValueCodesSet = new HashSet<String>();
		
		for (SearchByCategoriesCondition searchCond : searchConditions)
		{
			String catRelIDStr = searchCond.getCategoryRelationId();
			String featIDStr = searchCond.getFeatureId();
			List<String> critValuCodesList = searchCond.getCriterionValueCodes();
			
			if (catRelIDStr != null)
			{
				uniqueCategoryIDsSet.add(catRelIDStr);
			}
			if (featIDStr != null)
			{
				uniqueFeatureIDsSet.add(featIDStr);
			}
			if (critValuCodesList != null)
			{
				for (String critValCode : critValuCodesList)
				{
					uniqueCritValueCodesSet.add(critValCode);
				}
			}
		}
		
		// Each kind is counted once per distinct key: category relation IDs, feature IDs and value
		// codes. A criterion ID given with no value codes adds nothing to the total.
		return uniqueCategoryIDsSet.size() + uniqueFeatureIDsSet.size() + uniqueCritValueCodesSet.size();
	}
	
	/**
	 * Modify conditions list by adding child categories
	 * @param searchConditions list of ItemCategory.SearchByCategoriesCondition objects
	 * @return modified list
	 * @throws CoreRuntimeException 
	 */
	protected List<SearchByCategoriesCondition> addChildCategoriesToFilter(List<SearchByCategoriesCondition> searchConditions) throws CoreRuntimeException
	{
		try
		{
			List<SearchByCategoriesCondition> newConditionsList = new ArrayList<SearchByCategoriesCondition>();
			
			// Only the incoming conditions are expanded; conditions added for children are not
			// expanded again by this loop.
			for (SearchByCategoriesCondition searchCond : searchConditions)
			{
				// The original condition is kept ahead of its expansions. Each child category gets
				// a copy of the parent's feature, criterion and value codes.
				newConditionsList.add(searchCond);
				
				String catRelIDStr = searchCond.getCategoryRelationId();
				
				if (catRelIDStr != null)
				{
					List<String> childList = getChildCategories(catRelIDStr);
					
					if (childList != null)
					{
						for (String childCatObjName : childList)
						{
							// Element 0 is the category ID and element 1 the relation ID, in the
							// order getChildCategories joined them.
							String[] childCatKeys = Pcfilter.objNameToTwoKeys(childCatObjName);
							String childCatIDStr = childCatKeys[0];
							String childCatRelIDStr = childCatKeys[1];
							String featIDStr = searchCond.getFeatureId();
							String critIDStr = searchCond.getCriterionId();
							List<String> critValueCodesStrList = searchCond.getCriterionValueCodes();
							
							SearchByCategoriesCondition newCond = new SearchByCategoriesCondition(
								childCatIDStr,
								childCatRelIDStr,
								featIDStr,
								critIDStr,
								critValueCodesStrList
							);
							
							newConditionsList.add(newCond);
						}
					}
				}
			}
			
			return newConditionsList;
		}
		catch (Exception e)
		{
			// Any failure while expanding categories is rethrown wrapped in CoreRuntimeException.
			throw new CoreRuntimeException(e);
		}
	}
	
	/**
	 * Get child categories list for the input category
	 * @param parentCatRelID parent category relation ID
	 * @return list of child object names
	 */
	protected List<String> getChildCategories(String parentCatRelID)
	{
		List<String> childCategoryObjNamesList = null;
		// A null result yields null, which addChildCategoriesToFilter treats as no children.
		List<PcCategoryNode> subCatNodesList = Queryagent.getSubCategoryNodes(parentCatRelID);
		
		if (subCatNodesList != null)
		{
			childCategoryObjNamesList = new ArrayList<String>();
			
			for (PcCategoryNode catNode : subCatNodesList)
			{
				String childCatIDStr = catNode.getCategoryIdVal();
				String childRelIDStr = catNode.getRelationIdVal();
				String childCatObjName = Pcfilter.twoKeysToObjName(childCatIDStr, childRelIDStr);
				childCategoryObjNamesList.add(childCatObjName);
			}
		}
		
		return childCategoryObjNamesList;
	}
	
	/**
	 * Prepare search maps
	 * @param searchConditions list of ItemCategory.SearchByCategoriesCondition objects
	 */
	protected void prepareSearchMaps(List<SearchByCategoriesCondition> searchConditions)
	{
		if (searchConditions != null)
		{
			// One counter is shared by categories, features and criterion values, starting at 1.
			// It rises only on the first appearance of a key, so it records the order in which
			// distinct conditions first occur across the whole list.
			int index = 1;
			
			for (SearchByCategoriesCondition cond : searchConditions)
			{
				String objName = null;
				
				String catIDStr = cond.getCategoryId();
				String catRelIDStr = cond.getCategoryRelationId();
				// A category is only registered when both its ID and relation ID are present. A
				// condition that names only a feature or criterion adds nothing here.
				if ((catIDStr != null) && (catRelIDStr != null))
				{
					objName = Pcfilter.twoKeysToObjName(catIDStr, catRelIDStr);
					searchCategoriesMap.put(objName, catIDStr);
					
					// Category weights are keyed by relation ID alone. Conditions added for child
					// categories carry their own relation IDs and get their own, later, indexes.
					if (!searchCategoriesWeightsMap.containsKey(catRelIDStr))
					{
						searchCategoriesWeightsMap.put(catRelIDStr, index);
						index++;
					}
				}
				
				String featIDStr = cond.getFeatureId();
				if (featIDStr != null)
				{
					objName = featIDStr;
					// When the condition names a category, the feature key is prefixed with that
					// category's relation ID. The conversion step checks both the prefixed and the
					// bare form.
					if (catRelIDStr != null)
					{
						objName = Pcfilter.twoKeysToObjName(catRelIDStr, objName);
					}
					
					searchFeaturesMap.put(objName, featIDStr);
					
					// Feature weights are keyed by the bare feature ID, without the category
					// prefix. The same feature filtered under two categories shares one weight.
					if (!searchFeaturesWeightsMap.containsKey(featIDStr))
					{
						searchFeaturesWeightsMap.put(featIDStr, index);
						index++;
					}
				}
				
				String critIDStr = cond.getCriterionId();
				if (critIDStr != null)
				{
					List<String> criterionValuesList = cond.getCriterionValueCodes();
					if (criterionValuesList != null)
					{
						for (String critValueCodeStr : criterionValuesList)
						{
							objName = Pcfilter.twoKeysToObjName(critIDStr, critValueCodeStr);
							if (catRelIDStr != null)
							{
								objName = Pcfilter.twoKeysToObjName(catRelIDStr, objName);
							}
							
							searchCriterionValuesMap.put(objName, critValueCodeStr);
							
							// Criterion value weights are keyed by the bare value code. Equal
							// codes under different criteria or categories share one weight.
							if (!searchCriterionValuesWeightsMap.containsKey(critValueCodeStr))
							{
								searchCriterionValuesWeightsMap.put(critValueCodeStr, index);
								index++;
							}
						}
					}
				}
			} // end of conditions loop
			
			// revert weights
			int maxWeight = searchCategoriesWeightsMap.size() +
			                searchFeaturesWeightsMap.size() +
			                searchCriterionValuesMap.size();
			// Each weight is replaced by maxWeight minus its first-seen index, so conditions
			// listed earlier weigh more than later ones. For example, with category relation R1
			// first, feature F1 second and no criterion values, the indexes are 1 and 2, maxWeight
			// is 2, and the weights become 1 and 0.
			for (Map.Entry<String, Integer> entry : searchCategoriesWeightsMap.entrySet())
			{
				index = entry.getValue();
				entry.setValue(maxWeight - index);
			}
			for (Map.Entry<String, Integer> entry : searchFeaturesWeightsMap.entrySet())
			{
				index = entry.getValue();
				entry.setValue(maxWeight - index);
			}
			for (Map.Entry<String, Integer> entry : searchCriterionValuesWeightsMap.entrySet())
			{
				index = entry.getValue();
				entry.setValue(maxWeight - index);
			}
		}
	}
	
	/**
	 * Process matched Items - copy to output objects, get percentage and weight etc.
	 */
	protected void processMatchedItems()
	{
		Set<Map.Entry<String, List<ItemCategory>>> matchedItemsEntrySet = matchedItemCategoriesMap.entrySet();
		
		for (Map.Entry<String, List<ItemCategory>> matchedItemEntry : matchedItemsEntrySet)
		{
			String pcItemObjName = matchedItemEntry.getKey();
			List<ItemCategory> itemCatsList = matchedItemEntry.getValue();
			
			// convert to CIH level and store in our own map
			List<OrderingCatalogItemCategory> matchedCihItemCats = convertMatchedCatalogItemCategories(itemCatsList);
			matchedCihItemCategoriesMap.put(pcItemObjName, matchedCihItemCats);
			
			// variables to be used for further processing
			Set<String> uniqueMatchedCategoriesSet = new HashSet<String>();
			Set<String> uniqueMatchedFeaturesSet = new HashSet<String>();
			Set<String> uniqueMatchedCriterionValuesSet = new HashSet<String>();
			
			// calculate matching percentage - call dedicated method
			// method is written in such way that unique elements are returned
			getMatchedConditionsUnique(
				matchedCihItemCats,
				uniqueMatchedCategoriesSet,
				uniqueMatchedFeaturesSet,
				uniqueMatchedCriterionValuesSet
			);
			float matchedConditionsCount = uniqueMatchedCategoriesSet.size() +
			                               uniqueMatchedFeaturesSet.size() +
			                               uniqueMatchedCriterionValuesSet.size();
			// The percentage counts distinct matched categories, features and value codes against
			// the distinct totals in the filter. For example, a filter with 2 category relations,
			// 1 feature and 1 value code gives a total of 4, and an item matching one category and
			// that value gets 2 / 4 * 100 = 50.
			float matchedPercentage = (matchedConditionsCount / (float)conditionsTotalCount) * 100f;
			matchedItemsPercentageMap.put(pcItemObjName, matchedPercentage);
			
			// calculate Order Item weight - call dedicated method
			int itemMatchingWeigth = getItemMatchingWeight(
				uniqueMatchedCategoriesSet,
				uniqueMatchedFeaturesSet,
				uniqueMatchedCriterionValuesSet
			);
			matchedItemsWeightMap.put(pcItemObjName, itemMatchingWeigth);
		}
	}
	
	/**
	 * Convert matched items objects to CIH level
	 * @param matchedItemCatsList list of ItemCategory object
	 * @return list of ItemCategory objects on CIH level
	 */
	protected List<OrderingCatalogItemCategory> convertMatchedCatalogItemCategories(List<ItemCategory> matchedItemCatsList)
	{
		IlSession session = IlSession.getSession();
		List<OrderingCatalogItemCategory> retCihMatchedItemCatsList = new ArrayList<OrderingCatalogItemCategory>();
		
		for (Iterator<ItemCategory> it = matchedItemCatsList.iterator() ; it.hasNext() ; )
		{
			// variable for category - only one category may be matched
			OrderingCatalogCategory catalogCat = null;
			List<OrderingCatalogFeature> catalogFeatsList;
			List<OrderingCatalogCriterionInfo> catalogCritInfoList;
			
			ItemCategory itemCat = it.next();
			
			// get category - match category
			String catIdStr = itemCat.getCategoryIdVal();
			String catRelIdStr = itemCat.getCategoryRelationIdVal();
			String objName = Pcfilter.twoKeysToObjName(catIdStr, catRelIdStr);
			// The category is reported only when the exact category ID and relation ID pair was
			// searched for.
			if (searchCategoriesMap.containsKey(objName))
			{
				catalogCat = new OrderingCatalogCategory();
				DataMapper.map(session, (Object)itemCat, (Object)catalogCat);
			}
			
			// get features - some may be matched
			catalogFeatsList = new ArrayList<OrderingCatalogFeature>();
			ListSet featsList = itemCat.getCategoryFeaturesVal();
			if (featsList != null)
			{
				for (Iterator it1 = featsList.iterator() ; it1.hasNext() ; )
				{
					PcCategoryFeature catFeat = (PcCategoryFeature)it1.next();
					PcFeature feat = catFeat.getFeatureVal();
					String featIdStr = feat.getFeatureIdVal();
					objName = Pcfilter.twoKeysToObjName(catRelIdStr, featIdStr);
					// A feature matches either when it is searched under this category's relation
					// or when it is searched without a category.
					if (searchFeaturesMap.containsKey(objName) ||
					    searchFeaturesMap.containsKey(featIdStr))
					{
						OrderingCatalogFeature catalogFeat = new OrderingCatalogFeature();
						DataMapper.map(session, (Object)feat, (Object)catalogFeat);
						catalogFeatsList.add(catalogFeat);
					}
				}
			}
			
			// get criterion info - some may be matched
			catalogCritInfoList = new ArrayList<OrderingCatalogCriterionInfo>();
			List critInfoList = itemCat.getCriteriaInfo();
			if (critInfoList != null)
			{
				for (Iterator it1 = critInfoList.iterator() ; it1.hasNext() ; )
				{
					PcCriteriaInfo critInfo = (PcCriteriaInfo)it1.next();
					PcCriteria crit = critInfo.getCriteriaVal();
					String critIdStr = crit.getCriterionIdVal();
					
					// value codes - not all of them may be matched
					List<ValidValue> catalogCritValuesList = null;
					List critValuesList = critInfo.getVALUEs();
					if (critValuesList != null)
					{
						catalogCritValuesList = new ArrayList<ValidValue>();
						
						for (Iterator it2 = critValuesList.iterator() ; it2.hasNext() ; )
						{
							DdsValue val = (DdsValue)it2.next();
							String code = val.getCodeVal();
							objName = Pcfilter.twoKeysToObjName(critIdStr, code);
							String objName1 = Pcfilter.twoKeysToObjName(catRelIdStr, objName);
							// A value code matches if it is searched for this criterion either
							// without a category or under this item's category relation.
							if (searchCriterionValuesMap.containsKey(objName) ||
							    searchCriterionValuesMap.containsKey(objName1))
							{
								ValidValue catalogVal = new ValidValue();
								DataMapper.map(session, (Object)val, (Object)catalogVal);
								catalogCritValuesList.add(catalogVal);
							}
						}
					}
					
					// add to result info only if there are values from this criteria exists
					if ((catalogCritValuesList != null) && (catalogCritValuesList.size() > 0))
					{
						OrderingCatalogCriterion catalogCrit = new OrderingCatalogCriterion();
						DataMapper.map(session, (Object)crit, (Object)catalogCrit);
						
						ValidValue[] catalogCritValuesArray = new ValidValue[catalogCritValuesList.size()];
						catalogCritValuesList.toArray(catalogCritValuesArray);
						
						OrderingCatalogCriterionInfo catalogCritInfo = new OrderingCatalogCriterionInfo();
						catalogCritInfo.setCatalogCriterion(catalogCrit);
						catalogCritInfo.setCatalogCriterionValues(catalogCritValuesArray);
						
						catalogCritInfoList.add(catalogCritInfo);
					}
				}
			}
			
			// add to result collection if is matched either by category either by feature or by criteria
			if ((catalogCat != null) ||
			    (catalogFeatsList.size() > 0) ||
			    (catalogCritInfoList.size() > 0))
			{
				OrderingCatalogItemCategory catalogItemCat = new OrderingCatalogItemCategory();
				
				// category
				if (catalogCat != null)
				{
					catalogItemCat.setCatalogCategory(catalogCat);
				}
				
				// features
				if (catalogFeatsList.size() > 0)
				{
					OrderingCatalogFeature[] catalogFeatsArray = new OrderingCatalogFeature[catalogFeatsList.size()];
					catalogFeatsList.toArray(catalogFeatsArray);
					catalogItemCat.setCatalogFeatures(catalogFeatsArray);
				}
				
				// criterion info
				if (catalogCritInfoList.size() > 0)
				{
					OrderingCatalogCriterionInfo[] catalogCritInfoArray = new OrderingCatalogCriterionInfo[catalogCritInfoList.size()];
					catalogCritInfoList.toArray(catalogCritInfoArray);
					
					catalogItemCat.setCatalogCriteriaInfo(catalogCritInfoArray);
				}
				
				retCihMatchedItemCatsList.add(catalogItemCat);
			}
		}
		
		return retCihMatchedItemCatsList;
	}
	
	/**
	 * Get matched conditions count - accumulate into different collections based on condition type (category, feature or criterion value)
	 * @param matchedItemCatsList - item categories (nested structure)
	 * @param uniqueMatchedCategoriesSet - unique matched categories
	 * @param uniqueMatchedFeaturesSet - unique matched features
	 * @param uniqueMatchedCriterionValuesSet - unique matched criterion values
	 */
	protected void getMatchedConditionsUnique(
		List<OrderingCatalogItemCategory> matchedItemCatsList,
		Set<String> uniqueMatchedCategoriesSet,
		Set<String> uniqueMatchedFeaturesSet,
		Set<String> uniqueMatchedCriterionValuesSet
	)
	{
		// Categories
		if (matchedItemCatsList != null)
		{
			for (OrderingCatalogItemCategory catalogItemCat : matchedItemCatsList)
			{
				if (catalogItemCat.getCatalogCategory() != null)
				{
					// These set entries use the same keys as the weight maps (relation ID, feature
					// catalog ID, value code), which getItemMatchingWeight relies on.
					uniqueMatchedCategoriesSet.add(OPCEntityIDBaseAssist.getOPCRelationID(catalogItemCat.getCatalogCategory().getCatalogCategoryID()));
				}
				
				// Features
				OrderingCatalogFeature[] catalogFeatsArray = catalogItemCat.getCatalogFeatures();
				if (catalogFeatsArray != null)
				{
					for (OrderingCatalogFeature feat : catalogFeatsArray)
					{
						uniqueMatchedFeaturesSet.add(OPCEntityIDBaseAssist.getOPCCatalogID(feat.getCatalogFeatureID()));
					}
				}
				
				// Criterion Values
				OrderingCatalogCriterionInfo[] catalogCritInfoArray = catalogItemCat.getCatalogCriteriaInfo();
				if (catalogCritInfoArray != null)
				{
					for (OrderingCatalogCriterionInfo catalogCritInfo : catalogCritInfoArray)
					{
						ValidValue[] criterionValuesArray = catalogCritInfo.getCatalogCriterionValues();
						if (criterionValuesArray != null)
						{
							for (ValidValue vv : criterionValuesArray)
							{
								uniqueMatchedCriterionValuesSet.add(vv.getCode());
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Get item matching weight
	 * @param uniqueMatchedCategoriesSet - unique matched categories
	 * @param uniqueMatchedFeaturesSet - unique matched features
	 * @param uniqueMatchedCriterionValuesSet - unique matched criterion values
	 * @return item matching weight
	 */
	protected int getItemMatchingWeight(
		Set<String> uniqueMatchedCategoriesSet,
		Set<String> uniqueMatchedFeaturesSet,
		Set<String> uniqueMatchedCriterionValuesSet
	)
	{
		int outMatchingWeight = 0;
		
		// The item weight is the sum of the weights of every distinct condition it matched. For
		// example, with weights R1=1 and F1=0, an item matching both scores 1.
		for (String catRelIDStr : uniqueMatchedCategoriesSet)
		{
			outMatchingWeight = outMatchingWeight + searchCategoriesWeightsMap.get(catRelIDStr);
		}
		
		for (String featIDStr : uniqueMatchedFeaturesSet)
		{
			outMatchingWeight = outMatchingWeight + searchFeaturesWeightsMap.get(featIDStr);
		}
		
		for (String critValueCodeStr : uniqueMatchedCriterionValuesSet)
		{
			outMatchingWeight = outMatchingWeight + searchCriterionValuesWeightsMap.get(critValueCodeStr);
		}
		
		return outMatchingWeight;
	}
	
	
	
	
	
	
	/**
	 * Create and prepare exception message
	 * @param msgId
	 * @param parameters
	 * @return created message
	 */
	protected Message createExceptionMessage(int msgId, Object[] parameters)
	{
		Message message = new Message();
		IlMessage msg = new IlMessage(msgId, parameters, true);
		DataMapper.map(
			IlSession.getSession(),
			(Object)msg,
			(Object)message
		);
		return message;
	}
	
	/**
	 * @return Negotiated Product
	 * @throws InvalidUsageException
	 */
	protected NegotiatedProduct getNegotiatedProduct() throws InvalidUsageException
	{
		determineCurrentActivity();
		return currentNPCActivity.getNegotiatedProductByKey(
			offerProductKey
		);
	}
	
	private void determineCurrentActivity() throws InvalidUsageException
	{
		// get internal session
		IlSession session = IlSession.getSession();
		// get activity and ensure it is Product configuration activity
		Activity activity = session.getActivityVal();
		// Only a product configuration activity can serve this request. Any other activity raises
		// InvalidUsageException with message 1000360.
		if (!(activity instanceof ProductConfigurationActivity))
		{
			Message msg = createExceptionMessage(1000360, null);
			throw new InvalidUsageException(msg.getMessageText());
		}
		
		// determine activity and cast to specific type
		currentNPCActivity = (ProductConfigurationActivity)activity;
		// In single or multi selection synchronization mode the session's activity is replaced by
		// the synchronized activity for this order action.
		if (
			(currentNPCActivity.getStep().getSynchronizationMode() == SynchronizationMode.singleSelectionCN) ||
			(currentNPCActivity.getStep().getSynchronizationMode() == SynchronizationMode.multiSelectionCN)
		)
		{
			currentNPCActivity = (ProductConfigurationActivity)SynchronizationManager.getInstance().getSyncActivityByProcessObject(
				currentNPCActivity,
				orderAction
			);
		}
	}
	
	/**
	 * Build the availableProductFilteredByCategories output object from the service results,
	 * throws CihBaseException in case of a problem
	 */
	@Override
	protected Object outputMapping() throws CihBaseException
	{
		AvailableProduct outAvailableProduct = null;
		if (Initializer.isOldNPCFoundation())
		{
			ProductConfigurationContextMapper contextMapper = ProductConfigurationContextMapper.getInstance();
			ProductConfigurationContext prodConfCtx = contextMapper.getProductNegotiationContextFromActivity(
				currentNPCActivity
			);
			ProductConfigurationMapper productMapper = ProductConfigurationMapper.getInstance();
			outAvailableProduct = productMapper.createExternalAvailableProduct(
				negotiatedProduct,
				prodConfCtx,
				getContext()
			);
		}
		else
		{
			outAvailableProduct = newCreateAvail();
		}
		
		// These steps must run in this order. The matched maps feed the details percentages, the
		// percentages drive visibility, visibility drives removal, and the sort reads the
		// percentages again.
		if (filterInd)
		{
			// process matched Items - copy to output objects
			processMatchedItems();
			
			// process product - set matched conditions etc. recursively
			setMatchedConditionsRecursive(outAvailableProduct);
			
			// process product - set items visibility recursively
			setItemsVisibilityRecursive(outAvailableProduct);
			
			// set visibility to root node
			addVisitedProduct(outAvailableProduct.getCatalogProduct(), true);
			
			// process product - remove not visible items recursively
			removeNotVisibleItemsRecursive(outAvailableProduct);
			
			// sort recursively
			sortProductRec(outAvailableProduct);
		}
		
		availableProductFilteredByCategoriesOutput = new AvailableProductFilteredByCategoriesOutput();
		availableProductFilteredByCategoriesOutput.setAvailableProduct(outAvailableProduct);
		return availableProductFilteredByCategoriesOutput;
	}
	
	/**
	 * Set matching information for product and pricing recursively
	 * @param availableProduct AvailableProduct object
	 */
	protected void setMatchedConditionsRecursive(AvailableProduct availableProduct)
	{
		OrderingCatalogProduct catalogProduct = availableProduct.getCatalogProduct();
		String objName = getCatalogProductObjName(catalogProduct);
		
		// set matched conditions percentage
		Float matchedConditionsPercentage = matchedItemsPercentageMap.get(objName);
		// Unmatched products and price plans still get a percentage of 0 and an empty, never null,
		// matched array. The visibility and sort steps compare that percentage against 0.
		if (matchedConditionsPercentage == null)
		{
			matchedConditionsPercentage = 0f;
		}
		
		// set matched condition items
		List<OrderingCatalogItemCategory> matchedItemCatsList = matchedCihItemCategoriesMap.get(objName); 
		if (matchedItemCatsList == null)
		{
			matchedItemCatsList = new ArrayList<OrderingCatalogItemCategory>();
		}
		OrderingCatalogItemCategory[] matchedItemCatsArray = new OrderingCatalogItemCategory[matchedItemCatsList.size()];
		matchedItemCatsList.toArray(matchedItemCatsArray);
		
		// do set
		catalogProduct.getCatalogProductDetails().setMatchedItemCategories(matchedItemCatsArray);
		catalogProduct.getCatalogProductDetails().setMatchedPercentage(matchedConditionsPercentage);
		
		// set matched conditions percentage for price plans (if exist)
		OrderingCatalogPricing[] catalogPricings = availableProduct.getCatalogPricings();
		if (catalogPricings != null)
		{
			for (OrderingCatalogPricing pricing : catalogPricings)
			{
				objName = getCatalogPricingObjName(pricing);
				
				matchedConditionsPercentage = matchedItemsPercentageMap.get(objName);
				if (matchedConditionsPercentage == null)
				{
					matchedConditionsPercentage = 0f;
				}
				
				matchedItemCatsList = matchedCihItemCategoriesMap.get(objName); 
				if (matchedItemCatsList == null)
				{
					matchedItemCatsList = new ArrayList<OrderingCatalogItemCategory>();
				}
				matchedItemCatsArray = new OrderingCatalogItemCategory[matchedItemCatsList.size()];
				matchedItemCatsList.toArray(matchedItemCatsArray);
				
				// do set
				pricing.getCatalogPricingDetails().setMatchedItemCategories(matchedItemCatsArray);
				pricing.getCatalogPricingDetails().setMatchedPercentage(matchedConditionsPercentage);
			}
		}
		
		// process child products
		AvailableProduct[] childProducts = availableProduct.getChildAvailableProducts();
		if (childProducts != null)
		{
			for (AvailableProduct childProduct : childProducts)
			{
				setMatchedConditionsRecursive(childProduct);
			}
		}
	}
	
	/**
	 * Set visibility for product and pricing recursively
	 * <p>
	 * Example of foundation known and filter behavior (look into "expected visibility" to see the filter expected behavior:
	 * <code>
	 * PC -> PIP1 xxx
	 *    -> PIP2    yyy
	 *    -> PIP3  xxx     
	 * </code>
	 * <p>
	 * Given scenario -> xxx - filter returns this item(s)<br/>
	 * Expected visibility - PC, PIP1, PIP3<br/>
	 * Incorrect visibility - PC, PIP1, PIP3 + C31, C32, C33 (under PIP2)
	 * <p>
	 * if matched percentage > 0: set node + relatives visible (if relative visible - also its relatives)<br/>
	 * if not visible: set node + direct children + any relative mandatory
	 * 
	 * @param availableProduct AvailableProduct object
	 */
	protected void setItemsVisibilityRecursive(AvailableProduct availableProduct)
	{
		// get product object, get pricings list
		OrderingCatalogProduct catalogProduct = availableProduct.getCatalogProduct();
		
		// A matched product makes its whole subtree visible along with the path up to the root,
		// and its children are not walked again. Unmatched products fall through to the child walk
		// below.
		if (catalogProduct.getCatalogProductDetails().getMatchedPercentage() > 0f)
		{
			// if is visible - set node + children (recursive) + all relatives (recursive)
			setSubTreeStateVisibleRecursive(availableProduct, false);
			setDomTreeStateVisibleRecursive(
				availableProduct.getParent()
			);
		}
		else
		{
			// if product was not configured yet - set as not visible
			if (!isCatalogProductInFinalConfiguration(catalogProduct))
			{
				addVisitedProduct(catalogProduct, false);
			}
			
			// and drill through children
			AvailableProduct[] childAvailableProductsArray = availableProduct.getChildAvailableProducts();
			if (childAvailableProductsArray != null)
			{
				for (AvailableProduct childAvaialbleProduct : childAvailableProductsArray)
				{
					setItemsVisibilityRecursive(childAvaialbleProduct);
				}
			}
		}
		
		// set visibility to all price plans of this PC
		OrderingCatalogPricing[] pricePlansArray = availableProduct.getCatalogPricings();
		if (pricePlansArray != null)
		{
			for (OrderingCatalogPricing pricePlan : pricePlansArray)
			{
				// A price plan counts as a hit only if it matched, is enabled for selection and is
				// not mandatory. A hit also makes this product and its ancestors visible.
				if (
					// if has matching percentage and visible - set as visible and make all path up to root visible
					(pricePlan.getCatalogPricingDetails().getMatchedPercentage() > 0f) &&
					(isCatalogPricingVisible(pricePlan))
				)
				{
					addVisitedPricing(pricePlan, true);
					setDomTreeStateVisibleRecursive(availableProduct);
				}
				else if (!isCatalogPricingInFinalConfiguration(pricePlan))
				{
					addVisitedPricing(pricePlan, false);
				}
			}
		}
	}
	
	/**
	 * Set subtree visibility
	 * @param availableProduct product which visibility need to be set
	 * @param onlyMandatoryOnes if set to true, then set only mandatory items visible
	 */
	protected void setSubTreeStateVisibleRecursive(AvailableProduct availableProduct, boolean onlyMandatoryOnes)
	{
		OrderingCatalogProduct catalogProduct = availableProduct.getCatalogProduct();
		// With onlyMandatoryOnes false every node in the subtree is marked visible. With true only
		// mandatory products and price plans are marked, but the walk still descends through
		// non-mandatory children.
		boolean nodeVisible = ((onlyMandatoryOnes && isCatalogProductMandatory(availableProduct)) || (!onlyMandatoryOnes));
		if (nodeVisible)
		{
			addVisitedProduct(catalogProduct, true);
		}
		
		OrderingCatalogPricing[] pricePlansArray = availableProduct.getCatalogPricings();
		if (pricePlansArray != null)
		{
			for (OrderingCatalogPricing pricePlan : pricePlansArray)
			{
				nodeVisible = ((onlyMandatoryOnes && isCatalogPricingMandatory(pricePlan)) || (!onlyMandatoryOnes));
				if (nodeVisible)
				{
					addVisitedPricing(pricePlan, true);
				}
			}
		}
		
		// process child products
		AvailableProduct[] childAvailableProductsArray = availableProduct.getChildAvailableProducts();
		if (childAvailableProductsArray != null)
		{
			for (AvailableProduct childAvaialbleProduct : childAvailableProductsArray)
			{
				setSubTreeStateVisibleRecursive(childAvaialbleProduct, onlyMandatoryOnes);
			}
		}
	}
	
	/**
	 * Set tree visibility
	 * @param availableProduct product which visibility need to be set
	 */
	protected void setDomTreeStateVisibleRecursive(AvailableProduct availableProduct)
	{
		// call only if object exists
		if (availableProduct == null)
		{
			return;
		}
		
		// get object
		OrderingCatalogProduct catalogProduct = availableProduct.getCatalogProduct();
		
		// if was already configured - return (as was already processed)
		if (isCatalogProductInFinalConfiguration(catalogProduct))
		{
			return;
		}
		
		// set visibility
		addVisitedProduct(catalogProduct, true);
		
		// set visibility to all price plans of this PC
		OrderingCatalogPricing[] pricePlansArray = availableProduct.getCatalogPricings();
		if (pricePlansArray != null)
		{
			for (OrderingCatalogPricing pricePlan : pricePlansArray)
			{
				// set visibility only for mandatory pricings
				if (isCatalogPricingMandatory(pricePlan))
				{
					addVisitedPricing(pricePlan, true);
				}
			}
		}
		
		// for all child available products which are mandatory - make all down tree visible
		AvailableProduct[] childAvailableProductsArray = availableProduct.getChildAvailableProducts();
		if (childAvailableProductsArray != null)
		{
			// Each newly visible ancestor also shows its mandatory child products and, below them,
			// only their mandatory items.
			for (AvailableProduct childAvailableProduct : childAvailableProductsArray)
			{
				if (isCatalogProductMandatory(childAvailableProduct))
				{
					setSubTreeStateVisibleRecursive(childAvailableProduct, true);
				}
			}
		}
		
		// call parent to set it's visibility
		setDomTreeStateVisibleRecursive(availableProduct.getParent());
	}
	
	/**
	 * Remove not visible items and set line if changes were made
	 * @param availableProduct AvailableProduct object
	 */
	protected void removeNotVisibleItemsRecursive(AvailableProduct availableProduct)
	{
		OrderingCatalogProduct catalogProduct = availableProduct.getCatalogProduct();
		OrderingCatalogPricing[] pricePlansArray = availableProduct.getCatalogPricings();
		
		if (pricePlansArray != null)
		{
			// remove not visible pricings
			List<OrderingCatalogPricing> newPricingsList = new ArrayList<OrderingCatalogPricing>();
			for (OrderingCatalogPricing pricePlan : pricePlansArray)
			{
				// Only items explicitly marked true survive. Items never visited count as not
				// visible and are dropped too.
				if (isCatalogPricingInFinalConfiguration(pricePlan))
				{
					newPricingsList.add(pricePlan);
				}
			}
			
			// change pricings array - only if changes were made
			if (newPricingsList.size() != pricePlansArray.length)
			{
				OrderingCatalogPricing[] newPricingsArray = new OrderingCatalogPricing[newPricingsList.size()];
				newPricingsList.toArray(newPricingsArray);
				availableProduct.setCatalogPricings(newPricingsArray);
			}
		}
		
		// drill down for available products
		AvailableProduct[] availableProductsArray = availableProduct.getChildAvailableProducts();
		if (availableProductsArray != null)
		{
			// remove not visible price components (available products)
			List<AvailableProduct> newProductsList = new ArrayList<AvailableProduct>();
			for (AvailableProduct childAvailableProduct : availableProductsArray)
			{
				catalogProduct = childAvailableProduct.getCatalogProduct();
				// Recursion only enters kept children, so hidden branches are discarded without
				// being inspected.
				if (isCatalogProductInFinalConfiguration(catalogProduct))
				{
					newProductsList.add(childAvailableProduct);
					
					// propagate down
					removeNotVisibleItemsRecursive(childAvailableProduct);
				}
			}
			
			// change pc's array - only if changes were made
			if (newProductsList.size() != availableProductsArray.length)
			{
				AvailableProduct[] newProductsArray = new AvailableProduct[newProductsList.size()];
				newProductsList.toArray(newProductsArray);
				availableProduct.setChildAvailableProducts(newProductsArray);
			}
		}
	}
	
	/**
	 * Sort the output product, according to requirement:
	 * if matched percentage of items - sort by matched percentage
	 * if matched percentage is same, then sort by calculated weight
	 * @param availableProduct AvailableProduct object
	 */
	protected void sortProductRec(AvailableProduct availableProduct)
	{
		// get price plans
		OrderingCatalogPricing[] pricePlansArray = availableProduct.getCatalogPricings();
		
		if (pricePlansArray != null)
		{
			// copy to temp collection - partitioning
			List<OrderingCatalogPricing> matchingPricingList = new ArrayList<OrderingCatalogPricing>();
			List<OrderingCatalogPricing> nonMatchingPricingList = new ArrayList<OrderingCatalogPricing>();
			for (OrderingCatalogPricing pricePlan : pricePlansArray)
			{
				if (pricePlan.getCatalogPricingDetails().getMatchedPercentage() > 0f)
				{
					matchingPricingList.add(pricePlan);
				}
				else
				{
					nonMatchingPricingList.add(pricePlan);
				}
			}
			
			// sort matching
			Comparator<OrderingCatalogPricing> pricingComparator = new CatalogPricingComparator<OrderingCatalogPricing>();
			// Only matching items are sorted, highest percentage first and then highest weight.
			// Non-matching items are appended afterwards in their original order, because
			// Collections.sort is stable and the two lists are joined after sorting.
			Collections.sort(matchingPricingList, pricingComparator);
			
			// merge matching collection with non matching collection
			matchingPricingList.addAll(nonMatchingPricingList);
			
			// create array and copy
			OrderingCatalogPricing[] newPricePlansArray = new OrderingCatalogPricing[matchingPricingList.size()];
			matchingPricingList.toArray(newPricePlansArray);
			availableProduct.setCatalogPricings(newPricePlansArray);
		}
		
		// get child available products (recursive call for children)
		AvailableProduct[] childAvailableProductsArray = availableProduct.getChildAvailableProducts();
		if (childAvailableProductsArray != null)
		{
			// partition array
			List<AvailableProduct> matchingProductList = new ArrayList<AvailableProduct>();
			List<AvailableProduct> nonMatchingProductList = new ArrayList<AvailableProduct>();
			for (AvailableProduct product : childAvailableProductsArray)
			{
				if (product.getCatalogProduct().getCatalogProductDetails().getMatchedPercentage() > 0f)
				{
					matchingProductList.add(product);
				}
				else
				{
					nonMatchingProductList.add(product);
				}
			}
			
			// sort matching collection
			Comparator<AvailableProduct> productComparator = new AvailableProductComparator<AvailableProduct>();
			Collections.sort(matchingProductList, productComparator);
			
			// merge with non matching collection
			matchingProductList.addAll(nonMatchingProductList);
			
			// create array and copy
			AvailableProduct[] newAvailableProductArray = new AvailableProduct[matchingProductList.size()];
			matchingProductList.toArray(newAvailableProductArray);
			availableProduct.setChildAvailableProducts(newAvailableProductArray);
			
			// call child's recursively
			for (AvailableProduct childProduct : newAvailableProductArray)
			{
				sortProductRec(childProduct);
			}
		}
	}
		
	/**
	 * Comparator implementation for proper sort (instead of simple one based on matching percentage)
	 * in case matched percent are same, then compare according to matching weight
	 *
	 * @param <T> order item type
	 */
	protected class CatalogPricingComparator<T> implements Comparator<T>
	{
		/**
		 * Compare the two objects if first object is less then second it returns negative value 
		 * else positive or zero depending upon values.
		 * 
		 * @param arg0
		 * @param arg1
		 * @return integer value
		 */
		@Override
		public int compare(T arg0, T arg1)
		{
			OrderingCatalogPricing thisPP = (OrderingCatalogPricing)arg0;
			OrderingCatalogPricing otherPP = (OrderingCatalogPricing)arg1;
			
			float thisMatchedPercentage = thisPP.getCatalogPricingDetails().getMatchedPercentage();
			float otherMatchedPercentage = otherPP.getCatalogPricingDetails().getMatchedPercentage();
			
			// if matched percentage are same - compare according to matching weight
			if (thisMatchedPercentage == otherMatchedPercentage)
			{
				String thisObjName = getCatalogPricingObjName(thisPP);
				String otherObjName = getCatalogPricingObjName(otherPP);
				Integer thisMatchWeight = matchedItemsWeightMap.get(thisObjName);
				Integer otherMatchWeight = matchedItemsWeightMap.get(otherObjName);
				return otherMatchWeight - thisMatchWeight;
			}
			// else according to matched percentage
			else
			{
				// Subtracting this from other makes the comparison run in descending order of
				// percentage.
				return (int)(otherMatchedPercentage - thisMatchedPercentage);
			}
		}
	}
	
	/**
	 * Comparator implementation for proper sort (instead of simple one based on matching percentage)
	 * in case matched percent are same, then compare according to matching weight
	 * 
	 * @param <T> available product type
	 */
	protected class AvailableProductComparator<T> implements Comparator<T>
	{
		/**
		 * Compare the two objects if first object is less then second it returns negative value 
		 * else positive or zero depending upon values.
		 * 
		 * @param arg0
		 * @param arg1
		 * @return integer value
		 */
		@Override
		public int compare(T arg0, T arg1)
		{
			AvailableProduct thisAvailableProduct = (AvailableProduct)arg0;
			AvailableProduct otherAvailableProduct = (AvailableProduct)arg1;
			
			OrderingCatalogProduct thisProduct = thisAvailableProduct.getCatalogProduct();
			OrderingCatalogProduct otherProduct = otherAvailableProduct.getCatalogProduct();
			
			float thisMatchedPercentage = thisProduct.getCatalogProductDetails().getMatchedPercentage();
			float otherMatchedPercentage = otherProduct.getCatalogProductDetails().getMatchedPercentage();
			
			// if matched percentage are same - compare according to matching weight
			if (thisMatchedPercentage == otherMatchedPercentage)
			{
				String thisObjName = getCatalogProductObjName(thisProduct);
				String otherObjName = getCatalogProductObjName(otherProduct);
				// Weights are looked up by catalog ID plus version, the same key used when the
				// matched items were stored.
				Integer thisMatchWeight = matchedItemsWeightMap.get(thisObjName);
				Integer otherMatchWeight = matchedItemsWeightMap.get(otherObjName);
				return otherMatchWeight - thisMatchWeight;
			}
			// else according to matched percentage
			else
			{
				return (int)(otherMatchedPercentage - thisMatchedPercentage);
			}
		}
	}
	
	/**
	 * Helper function to return objName for catalog product object
	 * @param catalogProduct catalog product object
	 * @return object name
	 */
	protected String getCatalogProductObjName(OrderingCatalogProduct catalogProduct)
	{
		OrderingCatalogProductID catalogProductID = catalogProduct.getCatalogProductID();
		String cID = OPCEntityIDBaseAssist.getOPCCatalogID(catalogProductID);
		String versionID = OPCEntityIDBaseAssist.getOPCVersion(catalogProductID);
		return Pcfilter.twoKeysToObjName(cID, versionID);
	}
	
	/**
	 * Helper function to return objName for catalog pricing object
	 * @param catalogPricing catalog pricing object
	 * @return object name
	 */
	protected String getCatalogPricingObjName(OrderingCatalogPricing catalogPricing)
	{
		OrderingCatalogPricingID catalogPricingID = catalogPricing.getCatalogPricingID();
		String cID = OPCEntityIDBaseAssist.getOPCCatalogID(catalogPricingID);
		String versionID = OPCEntityIDBaseAssist.getOPCVersion(catalogPricingID);
		return Pcfilter.twoKeysToObjName(cID, versionID);
	}
	
	/**
	 * Check if given product was already included and fixed in final configuration
	 * @param catalogProduct catalog product object
	 * @return true if the given product was already fixed, false otherwise
	 */
	protected boolean isCatalogProductInFinalConfiguration(OrderingCatalogProduct catalogProduct)
	{
		String objName = getCatalogProductObjName(catalogProduct);
		// Products and price plans share one visited map keyed by catalog ID plus version, so the
		// same catalog item appearing twice in the tree shares one visibility state.
		Boolean visibleAfterFilter = visitedTreeNodesMap.get(objName); 
		if (visibleAfterFilter == null)
		{
			visibleAfterFilter = false;
		}
		return visibleAfterFilter;
	}
	
	/**
	 * Check if given pricing was already included and fixed in final configuration
	 * @param catalogPricing catalog pricing object
	 * @return true if the given pricing was already fixed, false otherwise
	 */
	protected boolean isCatalogPricingInFinalConfiguration(OrderingCatalogPricing catalogPricing)
	{
		String objName = getCatalogPricingObjName(catalogPricing);
		Boolean visibleAfterFilter = visitedTreeNodesMap.get(objName); 
		if (visibleAfterFilter == null)
		{
			visibleAfterFilter = false;
		}
		return visibleAfterFilter;
	}
	
	/**
	 * Check if given pricing is visible
	 * @param catalogPricing catalog pricing object
	 * @return true if pricing is visible, false otherwise
	 */
	protected boolean isCatalogPricingVisible(OrderingCatalogPricing catalogPricing)
	{
		boolean enabledForSelection = catalogPricing.getCatalogPricingDetails().isEnabledForSelection();
		boolean mandatory = catalogPricing.getCatalogPricingDetails().isMandatory();
		// A price plan counts as selectable only when it is enabled for selection and is not
		// mandatory.
		return enabledForSelection && (!mandatory);
	}
	
	/**
	 * Add product to visited map
	 * @param catalogProduct catalog product object
	 * @param visibleAfterFilter identifier if item is visible or not
	 */
	protected void addVisitedProduct(OrderingCatalogProduct catalogProduct, Boolean visibleAfterFilter)
	{
		String objName = getCatalogProductObjName(catalogProduct);
		visitedTreeNodesMap.put(objName, visibleAfterFilter);
	}
	
	/**
	 * Add pricing to visited map
	 * @param catalogPricing catalog pricing object
	 * @param visibleAfterFilter identifier if item is visible or not
	 */
	protected void addVisitedPricing(OrderingCatalogPricing catalogPricing, Boolean visibleAfterFilter)
	{
		String objName = getCatalogPricingObjName(catalogPricing);
		visitedTreeNodesMap.put(objName, visibleAfterFilter);
	}
	
	/**
	 * Check if product is mandatory
	 * @param availableProduct AvailableProduct object
	 * @return true if product is mandatory, false otherwise
	 */
	protected boolean isCatalogProductMandatory(AvailableProduct availableProduct)
	{
		return availableProduct.getProductDisplayInformation().isMandatory();
	}
	
	/**
	 * Check if pricing is mandatory
	 * @param catalogPricing catalog pricing object
	 * @return true if pricing is mandatory, false otherwise
	 */
	protected boolean isCatalogPricingMandatory(OrderingCatalogPricing catalogPricing)
	{
		return catalogPricing.getCatalogPricingDetails().isMandatory();
	}
	
	
	
	
	/**
	 * create available tree functionality
	 * @return available product object
	 */
	private AvailableProduct newCreateAvail() {
		createAvailableTree = (CreateAvailableTree)Factory.CreateAnon(CreateAvailableTree.class);
		
		createAvailableTree.setMainAttributesDisplayViewMap(mainNode.getAttributesDisplayView());
		createAvailableTree.setMainChildrenAttributesDisplayViewMap(mainNode.getChildrenAttributesDisplayView());
		createAvailableTree.setMainChildrenDisplayViewMap(mainNode.getChildrenDisplayViewMap());
		createAvailableTree.setMainComponentDisplayView(mainNode.getDisplayView());
		createAvailableTree.setDisplayPropertiesParams(mainNode.getDisplayPropertiesParams());
		
		createAvailableTree.setRelationToAvail(mainNode.getRelationToParent());
		createAvailableTree.setRelationRoles(mainNode.getRelationRoles());
		createAvailableTree.setRelationToOffer(mainNode.getRelationToOffer());
		
		// pass disabled price plans only when the activity provides them
		if (currentNPCActivity instanceof NegotiateProductConfigurationSync) {
			NegotiateProductConfigurationSync npc = (NegotiateProductConfigurationSync)currentNPCActivity;
			createAvailableTree.setRels2DisabledPPs(npc.getRels2DisabledPPs());
		}
		createAvailableTree.setTopLevelOnly(mainNode.isHandleTopLevelOnly());
		
		// The tree must be executed before its output is read, and every setter above must be
		// applied first.
		createAvailableTree.execute();
		
		return createAvailableTree.getOutputAvailProd();
	}

}
