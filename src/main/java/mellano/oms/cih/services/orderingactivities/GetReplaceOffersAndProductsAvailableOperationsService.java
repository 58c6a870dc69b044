/*
 * Computes, for each requested source assigned item, which replace-offer operations (TR, MI, KP,
 * CE, PR, PC) can be offered, and for TR and MI the target locations found by walking offer trees.
 * inputMapping resolves the request into OrderingReplaceOfferProductData entries. executeImpl
 * decides the permitted operation types per item and generates result operations into the shared
 * outputInternal collector. outputMapping turns that collector into the output array and sorts
 * each item's operations. The three steps share instance state and must run in that order;
 * subclasses can change the checks through the protected methods, and OmHooks can replace the
 * default sort or veto MI.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.core.CoreRuntimeException;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.management.services.ApplicationContext;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActionTypeTP.ActionType;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OfferProductReplaceIndicatorTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP.ReplaceOfferOper;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.services.GetROPAvailableOperationsUtils;
import mellano.oms.osact.services.OfferTreeWalker;
import mellano.oms.osact.services.OfferTreeWalker.DepthRestrictor;
import mellano.oms.osact.services.OfferTreeWalker.PathHandler;
import mellano.oms.osact.services.OfferTreeWalker.SearchCondition;
import mellano.oms.osact.services.OfferTreeWalker.TreeNode;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOfferNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import com.mellano.cih.services.oms.rvt.domain.ReplaceOfferOperationRVT;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.GetReplaceOffersAndProductsAvailableOperationsInput;
import com.mellano.cih.services.orderingactivities.lib.GetReplaceOffersAndProductsAvailableOperationsOutput;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferProductData;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferProductResults;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersAndProductsOperation;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelationID;
import com.mellano.cih.services.processmanager.lib.StepContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Activity Service for Get Replace Offers And Products Available Operations.
 */
public class GetReplaceOffersAndProductsAvailableOperationsService extends ActivityServiceBase {
	/**
	 * Set of operations this service can ever offer; getAvailableOperationTypes adds an operation
	 * only when it is in this set, so removing an entry disables that operation entirely.
	 */
	Set<ReplaceOfferOper> allOperations = new HashSet<ReplaceOfferOper>();
	/**
	 * Sort rank per operation code used by OperationComparatorByType; lower ranks come first, so
	 * results list TR, MI, KP, CE, then PR and PC. Every operation code that can reach the output
	 * needs an entry here, because a missing key makes the comparator unbox null.
	 */
	Map<String, Integer> operationOrder = new HashMap<String,Integer>();
	{
		// Instance initializer: it runs for each new service object before the constructor body,
		// so every instance starts with all six operations and the same ranks.
		allOperations.add(ReplaceOfferOperTP.KP);
		allOperations.add(ReplaceOfferOperTP.CE);
		allOperations.add(ReplaceOfferOperTP.TR);
		allOperations.add(ReplaceOfferOperTP.MI);
		allOperations.add(ReplaceOfferOperTP.PR);
		allOperations.add(ReplaceOfferOperTP.PC);

		operationOrder.put(ReplaceOfferOperTP.TR.getCode(), 0); 
		operationOrder.put(ReplaceOfferOperTP.MI.getCode(), 1);
		operationOrder.put(ReplaceOfferOperTP.KP.getCode(), 2);
		operationOrder.put(ReplaceOfferOperTP.CE.getCode(), 3); 
		// PR and PC are ranked 20 and 21, so any code given a rank from 4 to 19 would sort between
		// CE and PR.
		operationOrder.put(ReplaceOfferOperTP.PR.getCode(), 20);
		operationOrder.put(ReplaceOfferOperTP.PC.getCode(), 21);
	}
	
	
	/**
	 * Request object set through the setter; inputMapping rejects it when it or its data array is
	 * null, and getStepContext reads it.
	 */
	protected GetReplaceOffersAndProductsAvailableOperationsInput input;
	protected GetReplaceOffersAndProductsAvailableOperationsOutput output;
	
	//Elements used for internal communication between inputMapping and executeImpl
	protected ApplicationContext applicationContext;
	protected OrderingContext orderingContext;
	protected MaskInfo maskInfo;
	/**
	 * One entry per request element, filled by inputMapping and iterated by executeImpl; it stays
	 * null until inputMapping has run.
	 */
	protected List<OrderingReplaceOfferProductData> inputInternal;
	/**
	 * Collector created once in the constructor, cleared at the start of every executeImpl and
	 * read by outputMapping; addResultOperation and the TR path handler write to it.
	 */
	protected OrderingROPResults outputInternal;
	
    // comparator by operation type
    private OperationComparatorByType compareOperationType;
    
    // comparator by migrate path
    private OperationComparatorByMigratePath compareMigratePath;

	/**
	 * Shared helper from getInstance, used to filter target offers, remove the source's own offer
	 * and merge existing target offers with the activity's precomputed ones.
	 */
	GetROPAvailableOperationsUtils ropUtil;
    
	public GetReplaceOffersAndProductsAvailableOperationsService() {
		super();
		// Built here rather than in inputMapping so that clearResultOperations in executeImpl
		// always has an object to clear.
		outputInternal = new OrderingROPResults();
		compareOperationType = new OperationComparatorByType();
		compareMigratePath = new OperationComparatorByMigratePath();
		ropUtil = GetROPAvailableOperationsUtils.getInstance();
	}    
	
	/**
	 * Set the input of the service.
	 * @param in the service's input element
	 */
	public void setGetReplaceOffersAndProductsAvailableOperationsInput(GetReplaceOffersAndProductsAvailableOperationsInput in) {
		this.input = in;
	}
	
	/**
	 * Get the output of the service.
	 * @return the service's output element
	 */
	public GetReplaceOffersAndProductsAvailableOperationsOutput getGetReplaceOffersAndProductsAvailableOperationsOutput() {
		return output;
	}
	
	@Override
	protected void inputMapping() throws CihBaseException {
		// Only a missing input or a missing data array is rejected up front; an empty array passes
		// and yields no entries, so executeImpl then produces no results.
		if(input==null || input.getReplaceOfferProductData()==null) {
			throw new InvalidUsageException();
		}
		
		inputInternal = new ArrayList<OrderingReplaceOfferProductData>();
		int inputCount = input.getReplaceOfferProductData().length;
		for(int i=0;i<inputCount;i++) {
			try {
				// A DataManagerException while resolving any element is wrapped as
				// InvalidUsageException, so the whole request fails on the first element that
				// cannot be resolved.
				OrderingReplaceOfferProductData odata = createOrderingROPData(input.getReplaceOfferProductData(i));
				if(odata!=null) {
					inputInternal.add(odata);
				}
			}
			catch (DataManagerException e) {
				throw new InvalidUsageException(e);
			}
		}
	}
	
	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		// Starts at success and is raised per item with computeMostSevereSeverity, so one item
		// with no operations makes the result informational while the other items still keep their
		// results.
		ErrorCode ret = ErrorCode.successCN;
		
		//Clear old results so that no results leak from a previous calculation
		clearResultOperations();

		try {
			Set<ReplaceOfferOper> availableOperations=null;

			// Relies on inputMapping having filled inputInternal; the loop variable shadows the
			// input field inside this loop.
			for(OrderingReplaceOfferProductData input : inputInternal)
			{
				// Get the permitted operations.
				availableOperations = getAvailableOperationTypes(input.getSourceItem(),
						input.isComputeOnlyMigrateOperation());

				// generateOperations returns informational when an item gets no operation at all;
				// combining keeps the most severe code seen across all items.
				ret = ApController.computeMostSevereSeverity(ret,
						generateOperations(input, availableOperations));
			}

		}
		catch(DataManagerException e) {
			throw new CihBaseException(e);
		} catch (DynamicProductCreationException e) {
			throw new CihBaseException(e);
		}

		return ret;//Return an error code to signal application messages severity
	}
	
	@Override
	protected Object outputMapping() throws CihBaseException {
		// A new output object is built on every call; its result array stays unset when mapOutput
		// returns null, which happens when no item received any operation.
		output = new GetReplaceOffersAndProductsAvailableOperationsOutput();

		// Set the output array
		if(outputInternal != null)
		{
			ReplaceOfferProductResults[] outputArray = outputInternal.mapOutput();
			// The default sort runs only when
			// OmHooks.sortReplaceOffersAndProductsAvailableOperations returns false, so a hook
			// returning true takes over the ordering of the array.
			if(outputArray != null && !OmHooks.sortReplaceOffersAndProductsAvailableOperations(outputArray)) {
				sortResultsArray(outputArray);
			}
			output.setReplaceOfferProductResults(outputArray);
		}

		//Set the validation feedback to communicate application messages to the user
		output.setValidationFeedback(getValidationFeedback());
		
		//And return output object
		return output;
	}

    /**
     * Sort the operations of each result by operation type and then by migrate path
     * @param results
     *            array of replace offer product results
     */
    private void sortResultsArray(ReplaceOfferProductResults[] results) {
		// Order matters: the type sort first gathers all MI operations into one contiguous block,
		// which sortResultsArrayByMigratePath then locates and sorts on its own.
		for (ReplaceOfferProductResults result : results) {
			sortResultsArrayByOpType(result);
			sortResultsArrayByMigratePath(result);
		}
    }

    /**
     * Sort the operations of a result by operation type
     * @param result
     *            replace offer product result
     */
    private void sortResultsArrayByOpType(ReplaceOfferProductResults result) {

    	// Sorts the array from getAvailableOperations in place; the ranks come from
    	// getAvailableOperationsOrder, so a subclass that changes the ranks changes this order
    	// too.
    	Arrays.sort(result.getAvailableOperations(),
                compareOperationType);
    }
    
    /**
     * Sort the range of migrate operations of a result by migrate path
     * @param result
     *            replace offer product result
     */
    private void sortResultsArrayByMigratePath(ReplaceOfferProductResults result) {
    	
	    	// from becomes the first MI index and to the first non-MI index after it, giving the
	    	// half-open range passed to Arrays.sort. Example: after the type sort, [TR, MI, MI,
	    	// KP] gives from 1 and to 3, so only positions 1 and 2 are reordered.
	    	int from = -1;
	    	int to = -1;
	    	for(int i = 0; i < result.getAvailableOperations().length; i++) {
	    		if(from < 0 && result.getAvailableOperations(i).getOperation().getValueAsString().equals(ReplaceOfferOperTP.MI.getCode())){
	    			from = i;
	    			continue;
	    		}
	    		
	    		// find the end of the migrate operations range
	    		if(from >= 0 && to < 0 && !result.getAvailableOperations(i).getOperation().getValueAsString().equals(ReplaceOfferOperTP.MI.getCode())){
	    			to = i;
	    		}
	    	}
	    	
	    	// When the MI block runs to the end of the array no end index was found, so the range
	    	// ends at the array length; example: [TR, MI, MI] gives from 1 and to 3.
	    	if(from >= 0 && to < 0){
	    		to = result.getAvailableOperations().length;
	    	}
	    	
	    	// Without any MI operation from stays -1 and the array is left as the type sort
	    	// produced it.
	    	if(from >= 0)
	    		Arrays.sort(result.getAvailableOperations(), from, to,
	                compareMigratePath);
    	
    }
	
	//domain methods
	
	
	public void setApItemContext(ApItem ap, ApItem mainItem)
	{
		// The main item, when given, decides the context; otherwise the item's own state is used.
		// Example: a component whose main item is in state AS gets the main item's start date as
		// its context date.
		ApItem source = mainItem;
		if(source == null)
			source = ap;
		
	   // Only states AS and OR set a context; an item whose deciding item is in any other state is
	   // left unchanged.
	   if(APStateTP.AS == source.getVersionStateVal())
	   {
	      ap.setContext(null, source.getStartDateVal(), true);
	   }
	   else if(APStateTP.OR == source.getVersionStateVal())
	   {
	      // For OR the context becomes the order action that the deciding item belongs to.
	      ap.setOrderActionContext(source.getOrderActionVal());
	   }
	}
	
	
	
	//Internal methods
	/**
	 * Get a set of all available operations.
	 * To be called by internal methods instead of using the field directly,
	 * so that customized code can extend the set content.
	 * @return set of all available operations
	 */
	protected Set<ReplaceOfferOper> getAllAvailableOperations() {
		// Returns the live field rather than a copy, so a caller that modifies the set changes it
		// for the rest of this instance's life.
		return allOperations;
	}
	/**
	 * Get a map of operation orders, can be used to sort result array
	 * out of service instead of providing an internal delegate that should
	 * be overriden along with every change of available operations.
	 * @return map of operation code to order
	 */
	protected Map<String, Integer> getAvailableOperationsOrder() {
		// Returns the live map read by OperationComparatorByType; every code that may appear in
		// the output must be a key here.
		return operationOrder;
	}
	/**
	 * Picks the operation types for one source item in one of four regimes: MI only, all six
	 * checks, nothing, or the restricted TR and CE case. An operation is added only when it is in
	 * getAllAvailableOperations and its own check method agrees.
	 */
	protected Set<ReplaceOfferOper> getAvailableOperationTypes(ApItem srcItem, boolean computeOnlyMigrateOperation) {
		Set<ReplaceOfferOper> inputOperations = getAllAvailableOperations();
		Set<ReplaceOfferOper> availableOperations = new HashSet<ReplaceOfferOper>();

		boolean chageSubscriptionGroup = false;

		// The session activity must be a MultiReplaceOffer; its order unit id identifies the order
		// this calculation belongs to and is compared against the item's own order below.
		MultiReplaceOffer activity
		= ((MultiReplaceOffer) IlSession.getSession().getActivityVal());
		String orderID = activity.getorderActionRef().getorder().getOrderUnitIdVal();
		// True when the item's offer products take part in a change-subscription-group order
		// action for this order; this flag selects the regime below.
		chageSubscriptionGroup = srcItem.isChangeSubscriptionGroupOAInOfferProducts(orderID);

		// MI-only mode: MI is offered when it is permitted, there is no change-subscription-group
		// action, checkAvailableOperationMI passes and the additional hook check agrees; otherwise
		// the returned set is empty.
		if(computeOnlyMigrateOperation) {
			if(inputOperations.contains(ReplaceOfferOperTP.MI) 
					&& !chageSubscriptionGroup 
					&& checkAvailableOperationMI(srcItem)) {
				if(OmHooks.isMigrateAllowedByAdditionalCheck(srcItem)){
					availableOperations.add(ReplaceOfferOperTP.MI);
				}
			}
		} 
		else if(!chageSubscriptionGroup) {
			// Normal mode: each of the six operations is evaluated independently, so any
			// combination can result, including none.
			if(inputOperations.contains(ReplaceOfferOperTP.TR)
					&& checkAvailableOperationTR(srcItem)) {
				availableOperations.add(ReplaceOfferOperTP.TR);
			}

			if(inputOperations.contains(ReplaceOfferOperTP.MI)
					&&checkAvailableOperationMI(srcItem)) {
				availableOperations.add(ReplaceOfferOperTP.MI);
			}
			if(inputOperations.contains(ReplaceOfferOperTP.CE)
					&&checkAvailableOperationCE(srcItem)) {
				availableOperations.add(ReplaceOfferOperTP.CE);
			}

			if(inputOperations.contains(ReplaceOfferOperTP.KP)
					&& checkAvailableOperationKP(srcItem)) {
				availableOperations.add(ReplaceOfferOperTP.KP);
			}
			if(inputOperations.contains(ReplaceOfferOperTP.PR)
					&& checkAvailableOperationPR(srcItem)) {
				availableOperations.add(ReplaceOfferOperTP.PR);
			}
			if(inputOperations.contains(ReplaceOfferOperTP.PC)
					&& checkAvailableOperationPC(srcItem)) {
				availableOperations.add(ReplaceOfferOperTP.PC);
			}
		}
		else if(srcItem.getVersionStateVal()==APStateTP.OR &&
				!srcItem.getOrderActionVal().getorder().getOrderUnitIdVal().equals(orderID)) {
			// chageSubscriptionGroup == true here:
			// no operation is offered for an item pending in an order action of another order
		}
		else {
			// chageSubscriptionGroup == true here
			if(inputOperations.contains(ReplaceOfferOperTP.TR)
					&& checkAvailableOperationTR(srcItem)) {
				availableOperations.add(ReplaceOfferOperTP.TR);
			}

			if(inputOperations.contains(ReplaceOfferOperTP.CE)
					&&checkAvailableOperationCE(srcItem)) {
				availableOperations.add(ReplaceOfferOperTP.CE);
			}
		}
		// The returned set is new on every call and may be empty. Example: an item with a
		// change-subscription-group action that is pending in an order action of another order
		// gets an empty set, so generateOperations records no operation for it and returns
		// informational.
		return availableOperations;
	}

	
	/**
	 * Generates result operations for one item and counts them: TR and MI count the target paths
	 * found, every other permitted type counts one. A count of zero pushes an informational
	 * message naming the item's catalog item and returns informational instead of success.
	 */
	private ErrorCode generateOperations(OrderingReplaceOfferProductData sourceData,
			Set<ReplaceOfferOper> availableOperations)
			throws DataManagerException,
			DynamicProductCreationException {
		int opCount = 0;
		ErrorCode ret = ErrorCode.successCN;

		// TR runs before MI: TR works on copies of the target offer maps, while MI later filters
		// the entry's own maps in place.
		if(availableOperations.contains(ReplaceOfferOperTP.TR)) {
			opCount += generateOperationsForTransfer(sourceData);
		}

		if(availableOperations.contains(ReplaceOfferOperTP.MI)) {
			int migratecount=generateOperationsForMigrate(sourceData);

			opCount += migratecount;
		}

		// KP, CE, PR and PC need no tree search; generateOperationsOther adds one entry for each
		// of them that is permitted.
		opCount += generateOperationsOther(sourceData, availableOperations);

		// Example: only TR and MI were permitted and both searches found 0 paths, so opCount stays
		// 0 and the message is pushed.
		if(opCount < 1) {
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1000435, sourceData.getSourceItem().getCatalogItem().getNameForGUIVal()));
			ret = ErrorCode.informationalCN;    
		}
		return ret;
	}
	
	/**
	 * Adds one path-less result entry per permitted KP, CE, PR or PC, in that order, and returns
	 * how many were added, from 0 to 4.
	 */
	private int generateOperationsOther(OrderingReplaceOfferProductData sourceData,
			Set<ReplaceOfferOper> availableOperations) {

		int otherOpCount = 0;

		//Add any operation that should not be calculated here in the next section
		ApItem srcItem = sourceData.getSourceItem();

		if(availableOperations.contains(ReplaceOfferOperTP.KP)) {
			// A null path makes toROPOperation leave the target offer unset for this entry.
			addResultOperation(srcItem, ReplaceOfferOperTP.KP, (List<TreeNode>) null);
			otherOpCount++;
		}
		if(availableOperations.contains(ReplaceOfferOperTP.CE)) {
			addResultOperation(srcItem, ReplaceOfferOperTP.CE, (List<TreeNode>) null);
			otherOpCount++;
		}
		if(availableOperations.contains(ReplaceOfferOperTP.PR)) {
			addResultOperation(srcItem, ReplaceOfferOperTP.PR, (List<TreeNode>) null);
			otherOpCount++;
		}
		if(availableOperations.contains(ReplaceOfferOperTP.PC)) {
			addResultOperation(srcItem, ReplaceOfferOperTP.PC, (List<TreeNode>) null);
			otherOpCount++;
		}
		return otherOpCount;
	}    

	/**
	 * Copies only the map: the offer definitions are the same objects, so removing entries from
	 * the copy leaves the entry's own map intact.
	 */
	private Map<String, ProductOfferDefinition> copyCatalogOffers(Map<String, ProductOfferDefinition> inMap) {
		Map<String, ProductOfferDefinition> ret = new HashMap<String,ProductOfferDefinition>();
		ret.putAll(inMap);
		return ret;
	}

	/**
	 * The map is new but each value list is the same list object as in the input map, so removing
	 * elements from a list reached through the copy also removes them from the original.
	 */
	private Map<String, List<ApOffer>> copyCustomerOffers(Map<String, List<ApOffer>> inMap) {
		Map<String,List<ApOffer>> ret = new HashMap<String,List<ApOffer>>();
		ret.putAll(inMap);
		return ret;
	}
	
	/**
	 * Finds TR targets: product slots without an ap id, in catalog offers or in customer offers,
	 * whose product definition matches the source item's product. Each found slot is recorded both
	 * as a result operation and in foundPathsRaw, whose size is returned as the path count.
	 */
	private int generateOperationsForTransfer(OrderingReplaceOfferProductData sourceData)
		throws DataManagerException {
        ApItem sourceItem = sourceData.getSourceItem();
		
		Map<String, ProductOfferDefinition> filteredCatalogOffers = copyCatalogOffers(sourceData.getTargetCatalogOffers());
		Map<String, List<ApOffer>> filteredCustomerOffers = copyCustomerOffers(sourceData.getTargetCustomerOffers());
		// Filtering acts on the copies built above, so the entry's own target maps reach the later
		// MI search without this filtering.
		ropUtil.filterOffersForReplace(sourceItem, filteredCatalogOffers, filteredCustomerOffers);
		
		List<List<TreeNode>> foundPathsRaw=new ArrayList<List<TreeNode>>();
		OfferTreeWalker.SearchCondition searchConditionForTransfer=new SearchConditionForTransfer(sourceItem.getProductDefinition().getCIdVal());
		OfferTreeWalker.PathHandler createPathForTransfer=new CreatePathForTransfer(sourceItem, foundPathsRaw);
		// Children are expanded only below offer nodes, so matches are looked for at the product
		// level directly under each offer.
		DepthRestrictor limitToProductLevel=new LimitToProductLevel();
		
		// Catalog offers are walked before customer offers, so TR results from catalog offers
		// precede those from customer offers until the output is sorted.
		for (ProductOfferDefinition catOffer : filteredCatalogOffers.values() ) {
			OfferTreeWalker walker=new OfferTreeWalker(catOffer);
			walker.walkTree(searchConditionForTransfer, createPathForTransfer, limitToProductLevel);
		}
		
		// Remove the source item's offer from the customer offers map
		ropUtil.removeOfferByApId(filteredCustomerOffers, sourceItem.getOffer());

		// process customer offers
		for (List<ApOffer> custOffers : filteredCustomerOffers.values() ) {
			for (ApOffer offer : custOffers) {
				OfferTreeWalker walker=new OfferTreeWalker(offer);
				walker.walkTree(searchConditionForTransfer, createPathForTransfer, limitToProductLevel);
			}
		}
		
		// Each matching node yields one path, so an offer with two free slots of the same product
		// counts 2.
		return foundPathsRaw.size();	
	}
	
	/**
	 * Finds MI targets. The product considered is the item's own product definition for a main
	 * item and the main item's otherwise; target cids are the catalog relation targets of the
	 * component, plus the component itself, and of that product. All offer sources are walked with
	 * unrestricted depth and every path kept becomes one MI result.
	 */
	private int generateOperationsForMigrate(OrderingReplaceOfferProductData sourceData)
			throws DynamicProductCreationException {
        ApItem sourceMainItem = sourceData.getMainItem();
        ApItem sourceItem = sourceData.getSourceItem();
		Boolean isMainComponent = sourceItem.isMain();
		PcCatalogItem product=null;
		List<PcCatalogItem> productItemToItemRelations = new ArrayList<PcCatalogItem>();
		List<PcCatalogItem> componentItemToItemRelations = new ArrayList<PcCatalogItem>();
		MultiReplaceOffer activity = ((MultiReplaceOffer) IlSession.getSession().getActivityVal());
		int mergePathCount = 0; //will hold the number of migrate paths found

		if (isMainComponent) {
			product = sourceItem.getProductDefinition();
		} else {
			// For a non-main item the main item must have been resolved, since its product
			// definition supplies the product relations.
			product = sourceMainItem.getProductDefinition();
		}

		PcCatalogItem component = sourceItem.getCatalogItem();
		
		componentItemToItemRelations.addAll(component.getTargetCatalogItems());
		productItemToItemRelations.addAll(product.getTargetCatalogItems());

		if(canProceedWithMigrate(productItemToItemRelations)) {
			
			// The component's own catalog item is always a candidate target, so a location holding
			// the same catalog item can be offered as well.
			if(!componentItemToItemRelations.contains(component)) {
				componentItemToItemRelations.add(component);
			}

			// Unless the hook allows non-sellable targets, products are kept only when they and
			// their main component are sellable, and components only when they are sellable.
			if (!OmHooks.isMigrateAllowedToNonSellableItem()) {
				// Allow migration to sellable products and components only
				filterProductsAndComponentsOnSellability(productItemToItemRelations, componentItemToItemRelations);
			}

			// Unlike TR this filters the entry's own maps in place, so every later read of these
			// maps, including the walks below, sees the filtered content.
			ropUtil.filterOffersForReplace(sourceItem, sourceData.getTargetCatalogOffers(),
			    sourceData.getTargetCustomerOffers());

			// The target cid list joins component relation targets and product relation targets;
			// SearchConditionForMigrate matches a node by its own cid, or by its product
			// definition's cid, against this list.
			List<String> componentCids=this.getAllCidsFromListOfCatalogItem(componentItemToItemRelations);
			List<String> productAndComponentCids=new ArrayList<String>();
			productAndComponentCids.addAll(componentCids);
			for( PcCatalogItem productItem : productItemToItemRelations) {
				productAndComponentCids.add(productItem.getCIdVal());
			}
			
			List<List<TreeNode>> foundPathsRaw = new ArrayList<List<TreeNode>>(); 
			SearchCondition searchConditionForMigrate = new SearchConditionForMigrate(sourceItem, productAndComponentCids, activity);
			PathHandler createPathForMigrate = new CreatePathForMigrate(sourceItem, foundPathsRaw);
			DepthRestrictor doNotRestrictDepth = new DoNotRestrictDepth();

			// filter customer offers first
			List<NegotiatedOffer> negOffers = null;
			List<OfferNode> offerNodes = null;
			// Depending on the foundation, the activity's precomputed targets are taken as
			// NegotiatedOffer or OfferNode objects; both helpers also remove the offers they cover
			// from the target maps.
			if (Initializer.isOldNPCFoundation()) {
				negOffers = filterNegotiatedOffers(sourceData.getTargetCatalogOffers(), sourceData.getTargetCustomerOffers()); 
			}
			else {
				offerNodes = filterOfferNodes(sourceData.getTargetCatalogOffers(), sourceData.getTargetCustomerOffers()); 
			}

			List<NegotiatedOffer> filteredNegotiatedOffers = null;
			List<OfferNode> filteredOfferNodes = null;


			// Walked after the filters above, so catalog offers and customer offers already
			// covered by a precomputed target object are not walked a second time.
			for (ProductOfferDefinition catOffer : sourceData.targetCatalogOffers.values() ) {
				OfferTreeWalker walker=new OfferTreeWalker(catOffer);
				walker.walkTree(searchConditionForMigrate, createPathForMigrate, doNotRestrictDepth);
			}

			for (List<ApOffer> offers : sourceData.targetCustomerOffers.values() ) {
								
				for (ApOffer apOffer : offers) {
					OfferTreeWalker walker=new OfferTreeWalker(apOffer);
					walker.walkTree(searchConditionForMigrate, createPathForMigrate, doNotRestrictDepth);
				}
			}

			if (Initializer.isOldNPCFoundation()) {
				filteredNegotiatedOffers = filterNegotiatedOffersByCatalogProducts(negOffers, productItemToItemRelations);
				for  (NegotiatedOffer negOffer : filteredNegotiatedOffers) {
					OfferTreeWalker walker=new OfferTreeWalker(negOffer);
					walker.walkTree(searchConditionForMigrate, createPathForMigrate, doNotRestrictDepth);
				} 
				
			}
			else {
				filteredOfferNodes = filterOfferNodesByCatalogProducts(offerNodes, productItemToItemRelations);
				for  (OfferNode negOffer : filteredOfferNodes) {
					OfferTreeWalker walker=new OfferTreeWalker(negOffer);
					walker.walkTree(searchConditionForMigrate, createPathForMigrate, doNotRestrictDepth);
				}
			}

			//if we are handling a main component item in a product, we do not want the whole merge path with new temporary products.
			//if we are handling a non-main component, the merge path in the temporary products remains an option as it is possible to move up to any product
			//in the merge path.
			if (isMainComponent)
			{
				// Example: two paths [offer O, temporary product A] and [offer O, another
				// temporary product A] collapse to the first; for a non-main item both stay,
				// because each product in such a path is a possible target.
				removeDuplicateProductTemporaryPaths(foundPathsRaw);
			}

			for(List<TreeNode> rawPath:foundPathsRaw) {
				addResultOperation(sourceItem, ReplaceOfferOperTP.MI, rawPath);
			}
			// The count is taken after de-duplication, so it equals the number of MI results added
			// for this item.
			mergePathCount=foundPathsRaw.size();
		}
		return mergePathCount;
	}

	private boolean canProceedWithMigrate(List<PcCatalogItem> productItemToItemRelations) {
		return true;
	}

	private List<NegotiatedOffer> filterNegotiatedOffersByCatalogProducts(List<NegotiatedOffer> negOffers,
			List<PcCatalogItem> productItemToItemRelations) {
		//TODO - implement this method
		return negOffers;
	}

	private List<OfferNode> filterOfferNodesByCatalogProducts(List<OfferNode> negOffers,
			List<PcCatalogItem> productItemToItemRelations) {
		//TODO - implement this method
		return negOffers;
	}

	
	/**
	 * Among two-node paths with the same offer ap id and the same product cid, the earliest in
	 * list order is kept and each later one is marked; marked paths are skipped in both loops, so
	 * a marked path never marks another.
	 */
	private void removeDuplicateProductTemporaryPaths(List<List<TreeNode>> paths) {
		Set<List<TreeNode>> pathsToRemove=new HashSet<List<TreeNode>>();
		for(List<TreeNode> path:paths) {
			if(pathsToRemove.contains(path))continue;
			for(List<TreeNode> innerPath:paths) {
				if(pathsToRemove.contains(innerPath))continue;
				if(path==innerPath)continue; //only check two different paths.
				if(compareTemporaryProductPaths(path,innerPath)) {
					//this is one of the two paths we are looking for, remove the second of the two (the one that is later on the sequence)
					pathsToRemove.add(innerPath);
				}
			}
		}
		// Removal happens once after the scan, so the list is never changed while it is being
		// iterated.
		paths.removeAll(pathsToRemove);
	}

	/**
	 * Only paths of exactly two nodes, offer and product, are compared; longer paths or paths of
	 * different length never count as duplicates.
	 */
	private boolean compareTemporaryProductPaths(List<TreeNode> path1, List<TreeNode> path2) {
		if(path1.size()!=path2.size())return false;
		if(path1.size()!=2)return false;
		if(path1.get(0).getApId() != path2.get(0).getApId()) return false;  //we want two paths of the same offer
		//the 2nd node is the same product
		return path1.get(1).getCid().equals(path2.get(1).getCid());
	}
	private void removeNewPathsWhereTempPathExists(List<List<TreeNode>> paths) {
		Set<List<TreeNode>> pathsToRemove=new HashSet<List<TreeNode>>();
		for(List<TreeNode> path:paths) {
			if(pathsToRemove.contains(path))continue;
			for(List<TreeNode> innerPath:paths) {
				if(pathsToRemove.contains(innerPath))continue;
				if(path==innerPath)continue; //only check two different paths.
				if(comparePathsRegardlessOfTemporaryId(path,innerPath)) {
					if(!checkIfPathCanStay(path)) {
						pathsToRemove.add(path);
						break;
					}
					if(!checkIfPathCanStay(innerPath))pathsToRemove.add(innerPath);
				}
			}
		}
		paths.removeAll(pathsToRemove);
	}
	/**
	 * Compares two paths by the ap id and cid of each node, ignoring the temporary ids.
	 * example: the two paths:
	 * 
	 * 1
	 *   \
	 *    A'(50)
	 *  _____/
	 *  
	 *  1
	 *   \
	 *    B'(51)
	 *  _____/
	 * 
	 * would match.
	 * 
	 * 
	 * @param path1
	 * @param path2
	 * @return true if all nodes match
	 */
	private boolean comparePathsRegardlessOfTemporaryId(List<TreeNode> path1, List<TreeNode> path2) {
		if(path1.size()!=path2.size())return false;
		int i;
		for(i=0;i<path1.size();i++) {
				if ((path1.get(i).getApId() == path2.get(i).getApId()) && (path1.get(i).getCid() == path2.get(i).getCid())) {
					continue;//this is ok.
				} else {
					break;
				}
		}
		//if a differing node was encountered, the list end was not reached
		return i>=path1.size();
	}
	private boolean checkIfPathCanStay(List<TreeNode> path) {
		return path.get(path.size()-1).getTemporaryId()!=null;
	}

	/**
	 * Removes entries in place through the iterators; product entries are cast to
	 * PcProductDefinition to reach their main component, so every entry in the product list must
	 * be a product definition.
	 */
	private void filterProductsAndComponentsOnSellability(List<PcCatalogItem> productItemToItemRelations, List<PcCatalogItem> componentItemToItemRelations) {
		ProductConfigurationServices ps = ProductConfigurationServices.getInstance();

		Iterator<PcCatalogItem> iter = productItemToItemRelations.iterator();
		while(iter.hasNext()) {
			PcCatalogItem product = iter.next();
			// product is sellable and its main component is sellable
			if (!(ps.isPcCatalogItemSellable(product) && ps.isPcCatalogItemSellable(((PcProductDefinition)product).getMainComponent()))){
				iter.remove();
			}
		}

		iter = componentItemToItemRelations.iterator();
		while(iter.hasNext()) {
			PcCatalogItem component = iter.next();
			// component is sellable
			if (!ps.isPcCatalogItemSellable(component)) {
				iter.remove();
			}
		}

	}
	
	/**
	 * Filter Negotiated Offers
	 * 
	 * @param catalogOffers
	 * @param customerOffers
	 * @return the negotiated offers of the activity matching the given offers
	 * @throws DynamicProductCreationException
	 */
	private List<NegotiatedOffer> filterNegotiatedOffers(Map<String, ProductOfferDefinition> catalogOffers,
			Map<String, List<ApOffer>> customerOffers) throws DynamicProductCreationException {
		// Builds the precomputed negotiated targets from the activity and strips the offers they
		// cover from the given maps. A catalog offer cid that has a new negotiated offer is moved
		// from catalogOffers into the result; an existing negotiated offer is merged with the
		// customer offer of the same ap id, which is then removed from its list.
		MultiReplaceOffer activity = ((MultiReplaceOffer) IlSession.getSession().getActivityVal());
		Map<String,NegotiatedOffer> existingOffers = activity.getTargetExistingOffers();
		Map<String,NegotiatedOffer> newOffers = activity.getTargetNewOffers();	
		List<NegotiatedOffer> ret = new ArrayList<NegotiatedOffer>();

		Iterator<String> catIter = catalogOffers.keySet().iterator();
		while(catIter.hasNext()) {
			String offerCid = catIter.next();

			// Removing through the key set iterator removes the map entry itself, so the later
			// catalog walk skips this offer.
			if (newOffers.containsKey(offerCid)) {
				// Add the previously calculated negotiated offer
				ret.add(newOffers.get(offerCid));

				// Remove the calculated offers from the base
				catIter.remove();
			}
		}

		Iterator<NegotiatedOffer> iter = existingOffers.values().iterator();

		while (iter.hasNext()) {
			NegotiatedOffer negOffer = iter.next();

			// Customer offers are grouped by catalog cid, so the negotiated offer's catalog cid
			// selects the only list that can hold its match.
			if (customerOffers.containsKey(negOffer.getPcOffer().getCIdVal())) {
				List<ApOffer> apList = customerOffers.get(negOffer.getPcOffer().getCIdVal());
				Iterator<ApOffer> apIter = apList.iterator();

				while (apIter.hasNext()) {
					ApOffer apOffer = apIter.next();

					if (apOffer.getAPIdVal().equals(negOffer.getApOffer().getAPIdVal())) {
						NegotiatedOffer mergedOffer = ropUtil.mergeExistingTargetOffer(apOffer, negOffer, activity);
						ret.add(mergedOffer);
						apIter.remove();
						// Stops after the first ap id match, so each existing negotiated offer
						// consumes at most one customer offer.
						break;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Filter Offer Nodes
	 * 
	 * @param catalogOffers
	 * @param customerOffers
	 * @return the offer nodes of the activity matching the given offers
	 * @throws DynamicProductCreationException
	 */
	private List<OfferNode> filterOfferNodes(Map<String, ProductOfferDefinition> catalogOffers,
			Map<String, List<ApOffer>> customerOffers) throws DynamicProductCreationException {
		// Same procedure as filterNegotiatedOffers but for OfferNode objects; an existing node
		// without an assigned offer gets a null ap id, so equals never matches it and it is
		// neither merged nor added.
		MultiReplaceOffer activity = ((MultiReplaceOffer) IlSession.getSession().getActivityVal());
		Map<String,OfferNode> existingOffers = activity.getTargetExistingOfferNodes();
		Map<String,OfferNode> newOffers = activity.getTargetNewOfferNodes();	
		List<OfferNode> ret = new ArrayList<OfferNode>();

		Iterator<String> catIter = catalogOffers.keySet().iterator();
		while(catIter.hasNext()) {
			String offerCid = catIter.next();

			if (newOffers.containsKey(offerCid)) {
				// Add the previously calculated offer node
				ret.add(newOffers.get(offerCid));

				// Remove the calculated offers from the base
				catIter.remove();
			}
		}

		Iterator<OfferNode> iter = existingOffers.values().iterator();

		while (iter.hasNext()) {
			OfferNode negOffer = iter.next();

			if (customerOffers.containsKey(negOffer.getPcOffer().getCIdVal())) {
				List<ApOffer> apList = customerOffers.get(negOffer.getPcOffer().getCIdVal());
				Iterator<ApOffer> apIter = apList.iterator();

				while (apIter.hasNext()) {
					ApOffer apOffer = apIter.next();
					String offerApID = null;
					if (negOffer.getApOffer() != null) {
						offerApID = negOffer.getApOffer().getAPIdVal();
					}
					if (apOffer.getAPIdVal().equals(offerApID)) {
						OfferNode mergedOffer = ropUtil.mergeExistingTargetOffer(apOffer, negOffer, activity);
						ret.add(mergedOffer);
						apIter.remove();
						break;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Resolves one request element: the source item and optional main item by id, the parent
	 * activity and its offer cid, the MI-only flag, catalog offers by cid and version, and
	 * customer offers grouped by catalog cid. An unknown source item raises InvalidUsageException;
	 * an unknown or non-offer catalog item, or an unreadable customer offer, pushes a message and
	 * raises CoreRuntimeException.
	 */
	private OrderingReplaceOfferProductData createOrderingROPData(ReplaceOfferProductData rOPData)
		throws DataManagerException, InvalidUsageException {
		String apId = null;
		String apVersionId = null;
		String apOrderActionId = null;
		ApItem sourceItem = null;
		ReplaceOfferOper parentActivity = null;
		String offerToTransferCid = null;
		Map<String, ProductOfferDefinition> targetCatalogOffers = new HashMap<String, ProductOfferDefinition>();
		Map<String, List<ApOffer>> targetCustomerOffers = new HashMap<String, List<ApOffer>>(); 
		ApItem mainItem = null;
		
        // source item
		apId = APEnitityIDBaseIDVersionAssist.getAPID(rOPData.getSourceItem().getAssignedProductID());
		apVersionId = APEnitityIDBaseIDVersionAssist.getAPVersionID(rOPData.getSourceItem().getAssignedProductID());
		apOrderActionId = EntityIDBaseAssist.getOMSMasterId(rOPData.getSourceItem().getOrderActionID());
        // getApItem pushes its own message when the lookup fails, so only the exception is added
        // here.
        sourceItem = getApItem(apId, apVersionId, apOrderActionId);
        if(sourceItem == null)
            throw new InvalidUsageException();

        // source main item
        AssignedProductRef sourceMainItem = rOPData.getSourceMainItem();
        if(sourceMainItem != null)
        {
    		apId = APEnitityIDBaseIDVersionAssist.getAPID(sourceMainItem.getAssignedProductID());
    		apVersionId = APEnitityIDBaseIDVersionAssist.getAPVersionID(sourceMainItem.getAssignedProductID());
    		apOrderActionId = EntityIDBaseAssist.getOMSMasterId(sourceMainItem.getOrderActionID());
    		// A main item that cannot be found stays null; setApItemContext then falls back to the
    		// source item's own state.
    		mainItem = getApItem(apId, apVersionId, apOrderActionId);
        }
        
        // set the context of the source item from the source main item
        setApItemContext(sourceItem, mainItem);
        
        //parent activity
        if(rOPData.getParentSelectedActivity() != null) {
        	// The parent's operation code is mapped back to its operation, and the parent's target
        	// catalog offer id becomes offerToTransferCid.
        	parentActivity 
        		= (ReplaceOfferOper)ReplaceOfferOperTP.def.findByCode(
        			rOPData.getParentSelectedActivity().getOperation().getValueAsString());
        	//offer to transfer
        	OrderingCatalogOfferID catOffID = rOPData.getParentSelectedActivity().getTargetOffer().getAvailableOffer().getCatalogOffer().getCatalogOfferID();
    		offerToTransferCid = OPCEntityIDBaseAssist.getOPCCatalogID(catOffID);
        }
		boolean computeOnlyMigrateOperation = rOPData.isIsCalculateMigrateOperation();
		
		// target catalog offers
		if (rOPData.getTargetCatalogOffers() != null) {
			for (int i = 0; i < rOPData.getTargetCatalogOffers().length; i++) {
    			OrderingCatalogOfferID catOffID = rOPData.getTargetCatalogOffers(i).getCatalogOfferID();
        		String offerCID = OPCEntityIDBaseAssist.getOPCCatalogID(catOffID);
				PcCatalogItem pcItem = null; 
				if (offerCID != null) {
            		String offerVID = OPCEntityIDBaseAssist.getOPCVersion(catOffID);
            		// A given version string must parse as an int or parseInt throws; without a
            		// version a fixed default value is passed to the lookup.
            		int intOfferVer = offerVID!=null?Integer.parseInt(offerVID):-2147483647;
            		pcItem 
    				= PcCatalogItem.getCatalogItemByCidAndVersion(offerCID, intOfferVer);
				}

				// Anything that is not of item type OF is rejected, which is what makes the cast
				// to ProductOfferDefinition below hold.
				if(pcItem==null
						|| pcItem.getItemTypeVal()!=CatalogItemTypeTP.OF) {
					IlMessage msg= new IlMessage(1000043, offerCID);
	                IlSession.getSession().getMessageStack().push(msg);
					throw new CoreRuntimeException(msg.getMsgText());					
				}
				// Set the catalog offer
				ProductOfferDefinition offerDef = (ProductOfferDefinition)pcItem; 
				// Keyed by cid, so two request entries with the same cid leave only the later
				// definition.
				targetCatalogOffers.put(offerCID, offerDef);
			}
		}
		// customer offers
		if (rOPData.getTargetCustomerOffers() != null) {
			for (int i = 0; i < rOPData.getTargetCustomerOffers().length; i++) {
				// Get the assigned offer id 
				AssignedOfferID offerIdObj = rOPData.getTargetCustomerOffers(i);
				String offerId = APEnitityIDBaseIDVersionAssist.getAPID(offerIdObj);
		        ErrorCodeHolder oErr = new ErrorCodeHolder();
		
		        // Customer offers are read as of the maximum time; a non-success error code is
		        // treated like a missing offer.
		        ApOffer apOffer = (ApOffer) ApController.getItemByDate(offerId,
		            DateTime.getMaxTime(), oErr);
				if (apOffer == null || oErr.value != ErrorCode.successCN) {
					IlMessage msg= new IlMessage(1000193, offerId);
	                IlSession.getSession().getMessageStack().push(msg);
					throw new CoreRuntimeException(msg.getMsgText());					
				}
				
				// Set the offer
				String offerCID = apOffer.getCatalogItemIdVal();
				// Create/Add to the set of offer object with the same CID
				if (targetCustomerOffers.containsKey(offerCID))	{
					// Add to existing set of offers
					targetCustomerOffers.get(offerCID).add(apOffer);
				} else {
					// Create new set of offers
					List<ApOffer> cidOfferItems = new ArrayList<ApOffer>();
					cidOfferItems.add(apOffer);
					targetCustomerOffers.put(offerCID, cidOfferItems); 
				}
			}
		}
		
		OrderingReplaceOfferProductData ret = new OrderingReplaceOfferProductData();
		
		//set the data extracted above in the return object:
		ret.setSourceItem(sourceItem);
		ret.setMainItem(mainItem);
		ret.setParentActivity(parentActivity);
		ret.setOfferToTransferCid(offerToTransferCid);
		ret.setComputeOnlyMigrateOperation(computeOnlyMigrateOperation);
		ret.setTargetCatalogOffers(targetCatalogOffers);
		ret.setTargetCustomerOffers(targetCustomerOffers);
		ret.setNegotiatedOffers(new ArrayList<NegotiatedOffer>());		
		return ret;
	}
	
	/**
	 * Lookup order: ap id with version by primary key; ap id alone by date at the maximum time;
	 * otherwise by order action id. Each failed lookup pushes a message and returns null, and with
	 * no id at all null is returned without a message.
	 */
	private ApItem getApItem(String apId, String apVersionId, String orderActionId) throws DataManagerException {
	
		//if AP version is known the item is looked up by primary key
		if (apId != null)
		{
			if(apVersionId != null) {
				ApItem ret = ApObjItem.queryByPrimaryKey(apId, apVersionId);
				if(ret == null) {
					IlSession.getSession().getMessageStack().push(new IlMessage(1000081, apId, apVersionId));
				}
				return ret;
			}
			else {
				ApItem item = null;
				ErrorCodeHolder errorCode = new ErrorCodeHolder();
				item = ApController.getItemByDate(apId, DateTime.getMaxTime(), errorCode);
				if (item == null) {
					IlSession.getSession().getMessageStack().push(new IlMessage(1000081, apId));
				}
				return item;
			}
		}
		else if(orderActionId != null) {
			ApItem item = null;
			OmOrderAction oa = (OmOrderAction) OmOrderAction.getOrderActionByOUId(orderActionId).get(0);
			if (oa != null) {
				item = ApController.getItemByOA(apId, oa, new ErrorCodeHolder());
			}
			if (item == null) {
				IlSession.getSession().getMessageStack().push(new IlMessage(1000082, orderActionId));
			}
			return item;
		}
		else return null;
		
	}
	
	/**
	 * Add a result to the internal results array.
	 * Note that this stores the actual path object rather than a copy!
	 * Make sure never to modify the actual path you give to this method.
	 * @param sourceItem
	 * @param operationName
	 * @param path
	 */
	private void addResultOperation(ApItem sourceItem, ReplaceOfferOper operationName, List<TreeNode> path)
	{
		outputInternal.addResultOperation(sourceItem, operationName, path);
	}

	/**
	 * Removes all data stored in this object
	 */
	private void clearResultOperations() {
		outputInternal.clear();
	}

	/**
	 * Check where this ApItem is a main item with a pending action 
	 * @return true if this item has a pending action
	 */
	private boolean isPendingAction(ApItem apItem, ReplaceOfferOper operToCheck)
	{
		// Only a main item pending in an order action (state OR) can qualify, and only for PR or
		// PC; any other operation, state or non-main item returns false.
		if(apItem.getVersionStateVal() == APStateTP.OR 
				&& apItem.isMain()) {
			OmOrderAction oa = apItem.getOrderActionVal();

			// PR needs an order action that is part of a replace offer but not one of the
			// activity's real order actions; PC below needs a cease order action type that is
			// likewise not among them.
			if(operToCheck == ReplaceOfferOperTP.PR 
					&& oa != null 
					&& oa.isPartOfReplaceOffer()
					&& ((MultiReplaceOffer) IlSession.getSession().getActivityVal()).getRealOAs() != null
					&& !((MultiReplaceOffer) IlSession.getSession().getActivityVal()).getRealOAs().contains(oa)) {
				return true;
			}
			else if(operToCheck == ReplaceOfferOperTP.PC
					&& oa != null
					&& OaNameGroup.getInstance().isCeaseOA(oa.getOrderTypeNameVal())
					&& ((MultiReplaceOffer) IlSession.getSession().getActivityVal()).getRealOAs() != null
					&& !((MultiReplaceOffer) IlSession.getSession().getActivityVal()).getRealOAs().contains(oa)) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Builds a reference holding only the OMS master id; mapOutput uses it to identify each
	 * result's source item.
	 */
	private AssignedProductRef createAssignedProductRef(String apId) {
		AssignedProductRef ret = new AssignedProductRef();
		AssignedProductID id = new AssignedProductID();
		EntityIDBaseAssist.setOMSMasterId(id, apId);
		ret.setAssignedProductID(id);
		return ret;
	}

	/** 
	 * check if transfer is allowed
	 * 
	 * @return true if the item can be transferred
	 */
	protected boolean checkAvailableOperationTR(ApItem sourceItem) {
		// Decision table: a non-main item never; an item not in state OR always; an OR item in a
		// move order action that marks both product and offer as mandatory to replace is refused;
		// any other OR item is allowed.
		if ( !sourceItem.isMain() ) {
			return false;
		}
		if (sourceItem.getVersionStateVal() != APStateTP.OR) {
			return true;
		}
		if (OaNameGroup.getInstance().isMoveOA(sourceItem.getOrderActionType())
				&& sourceItem.getOrderActionVal().getProductMustBeReplacedVal() == OfferProductReplaceIndicatorTP.Mandatory) {
			// cannot be transferred if offer must be replaced
			if(sourceItem.getOrderActionVal().getOfferMustBeReplacedVal() == OfferProductReplaceIndicatorTP.Mandatory) {
				return false;
			}
			return true;
		}
		return true;
	}    

	/**
	 * check if migrate is allowed
	 * 
	 * @return true if the item can be migrated
	 */
	protected boolean checkAvailableOperationMI(ApItem sourceItem) {
			// Non-main items can always be migrated
			if ( !sourceItem.isMain() ) {
				return true;
			}
			// A main item is refused MI only when it is pending (OR) in a reestablish order
			// action; example: a main item pending in a move order action passes.
			if(sourceItem.getVersionStateVal() != APStateTP.OR) {
				return true;
			}
			if (!OaNameGroup.getInstance().isReestablishOA(sourceItem.getOrderActionType())) {
				return true;
			}
			return false;	
	}

	/*
	 * check if keep is allowed
	 */
	protected boolean checkAvailableOperationKP(ApItem sourceItem) {
		// Keep is allowed only for main items
		if ( !sourceItem.isMain() ) {
			return false;
		}
		// For a main item KP is allowed unless it is pending in a move, reestablish or
		// change-subscription-group order action.
		if(sourceItem.getVersionStateVal() != APStateTP.OR) {
			return true;
		}
		if(OaNameGroup.getInstance().isMoveOA(sourceItem.getOrderActionType())) {
			return false;
		}
		if(OaNameGroup.getInstance().isReestablishOA(sourceItem.getOrderActionType())) {
			return false;
		}
		if (OaNameGroup.getInstance().isChangeSubscriptionGroupOA(sourceItem.getOrderActionType())) {
			return false;
		}
		return true;	
	}

	/**
	 * check if cease is allowed
	 * @param sourceItem
	 * @return
	 */
	protected boolean checkAvailableOperationCE(ApItem sourceItem) {
		// CE additionally requires a CE business process on the product definition, checked before
		// the state; the order action checks that follow are the same as for KP.
		if ( !sourceItem.isMain()  ) {
			return false;
		}
		// Check if a cease business process exists
		if (!checkIfBPAttached(sourceItem,ActionTypeTP.CE)) {
			return false;
		}

		if(sourceItem.getVersionStateVal() != APStateTP.OR) {
			return true;
		}
		
		if(OaNameGroup.getInstance().isMoveOA(sourceItem.getOrderActionType())) {
			return false;
		}
		if(OaNameGroup.getInstance().isReestablishOA(sourceItem.getOrderActionType())) {
			return false;
		}
		if (OaNameGroup.getInstance().isChangeSubscriptionGroupOA(sourceItem.getOrderActionType())) {
			return false;
		}
		return true;	
	}

	/**
	 * @param sourceItem
	 * @return
	 */
	protected boolean checkAvailableOperationPR(ApItem sourceItem) {
		// PR is offered exactly when isPendingAction finds a qualifying pending order action for
		// PR.
		return isPendingAction(sourceItem, ReplaceOfferOperTP.PR);
	}

	/**
	 * @param sourceItem
	 * @return
	 */
	protected boolean checkAvailableOperationPC(ApItem sourceItem) {
		return isPendingAction(sourceItem, ReplaceOfferOperTP.PC);
	}

	private List<String> getAllCidsFromListOfCatalogItem(
			List<PcCatalogItem> catalogItems) {
		// Keeps the input order, including duplicate cids.
		List<String> retList=new ArrayList<String>();
		for ( PcCatalogItem item : catalogItems) {
			retList.add(item.getCIdVal());
		}
		return retList;
	}
	
	/**
	 * Encapsulates required data items for a given source item to perform the calculation for available operations on it.
	 */
    class OrderingReplaceOfferProductData
    {
        /**
         * Filled once by createOrderingROPData; the MI search later changes the target maps in
         * place through the getters.
         */
        private ApItem sourceItem;
        private ApItem mainItem;
        private ReplaceOfferOper parentActivity;
        private boolean computeOnlyMigrateOperation;
        private String offerToTransferCid;
        /**
         * Keyed by catalog offer cid.
         */
        private Map<String, ProductOfferDefinition> targetCatalogOffers;
        /**
         * Keyed by catalog offer cid; each list holds the assigned offers of that cid in request
         * order.
         */
        private Map<String, List<ApOffer>> targetCustomerOffers;
        private List<NegotiatedOffer> negotiatedOffers;

        public OrderingReplaceOfferProductData()
        {
        }

        public void setSourceItem(ApItem sourceItem)
        {
			this.sourceItem = sourceItem;

        }

        public ApItem getSourceItem()
        {
			return sourceItem;
        }

        public void setMainItem(ApItem contextItem)
        {
			mainItem = contextItem;
        }

        public ApItem getMainItem()
        {
			return mainItem;
        }

        public void setParentActivity(ReplaceOfferOper parentActivity)
        {
			this.parentActivity = parentActivity;
        }

        public ReplaceOfferOper getParentActivity()
        {
			return parentActivity;
        }

        public void setComputeOnlyMigrateOperation(boolean computeOnlyMigrateOperation)
        {
			this.computeOnlyMigrateOperation = computeOnlyMigrateOperation;
        }

        public boolean isComputeOnlyMigrateOperation()
        {
			return computeOnlyMigrateOperation;
        }

        public void setOfferToTransferCid(String offerToTransferCid)
        {
			this.offerToTransferCid = offerToTransferCid;
        }

        public String getOfferToTransferCid()
        {
			return offerToTransferCid;
        }

        public void setTargetCatalogOffers(Map<String, ProductOfferDefinition> targetCatalogOffers)
        {
			this.targetCatalogOffers = targetCatalogOffers;
        }

        public Map<String, ProductOfferDefinition> getTargetCatalogOffers()
        {
			return targetCatalogOffers;
        }

        public void setTargetCustomerOffers(Map<String, List<ApOffer>> targetCustomerOffers)
        {
			this.targetCustomerOffers = targetCustomerOffers;
        }

        public Map<String, List<ApOffer>> getTargetCustomerOffers()
        {
			return targetCustomerOffers;
        }

        public void setNegotiatedOffers(List<NegotiatedOffer> negotiatedOffers)
        {
			this.negotiatedOffers = negotiatedOffers;
        }

        public List<NegotiatedOffer> getNegotiatedOffers()
        {
			return negotiatedOffers;
        }
    }
    
	/**
	 * Collects result operations per source item between clearResultOperations and outputMapping.
	 */
	class OrderingROPResults {
		
		/**
		 * A HashMap keyed by ApItem, so the output order of items follows hash iteration rather
		 * than insertion; only the operations within each item are sorted later.
		 */
		public Map<ApItem, List<OrderingROPAvailableOperation>> dataRaw = 
			new HashMap<ApItem, List<OrderingROPAvailableOperation>>();  
		/**
		 * A list is created the first time an item gets a result and keeps insertion order, so an
		 * item's operations appear in generation order until sorted.
		 */
		public void addResultOperation(ApItem key, ReplaceOfferOper oper, List<TreeNode> path) {
			if(!dataRaw.containsKey(key)) {
				dataRaw.put(key, new LinkedList<OrderingROPAvailableOperation>());
			}
			dataRaw.get(key).add(new OrderingROPAvailableOperation(oper,path));
		}
		public void clear() {
			dataRaw.clear();
		}
		public ReplaceOfferProductResults[] mapOutput()
		{
			// Returning null rather than an empty array leaves the output's result array unset.
			if(dataRaw.isEmpty()) {
				return null;
			}
			ReplaceOfferProductResults[] ret = new ReplaceOfferProductResults[dataRaw.size()];
			int i = 0;
			for(ApItem key : dataRaw.keySet()) {
				List<OrderingROPAvailableOperation> ops = dataRaw.get(key);		
				ret[i]=new ReplaceOfferProductResults();
				// Only the item's AP id is carried into the output reference.
				ret[i].setSourceItem(createAssignedProductRef(key.getAPId()));
				
				ReplaceOffersAndProductsOperation[] availOp = new ReplaceOffersAndProductsOperation[ops.size()];
				for(int j = 0; j<ops.size(); j++) {
					availOp[j]=ops.get(j).toROPOperation();
				}
				ret[i].setAvailableOperations(availOp);
				i++;			
			}
			return ret;
		}
	}

	/**
	 * One result entry: an operation and, for TR and MI, the path of tree nodes to the target. The
	 * path is stored by reference, which is why both path handlers pass freshly built lists.
	 */
	class OrderingROPAvailableOperation {
		private ReplaceOfferOper operation;
		private List<TreeNode> pathToNewLocationRaw;
		private String id;

		public OrderingROPAvailableOperation(ReplaceOfferOper op, List<TreeNode> path) {
			this.operation = op;
			this.pathToNewLocationRaw = path;
			// Each entry gets a new id when constructed, so running executeImpl again yields new
			// ids for the same operations.
			this.id = getID();
		}

		public ReplaceOffersAndProductsOperation toROPOperation() {
			ReplaceOffersAndProductsOperation ret = new ReplaceOffersAndProductsOperation();		
			ret.setID(id);
			// The decoded label uses the session locale at mapping time.
			ret.setOperation(new ReplaceOfferOperationRVT(operation.getCode(),operation.getDecode(IlSession.getSession().getLocale())));
			if(pathToNewLocationRaw!=null) {
				ret.setTargetOffer(rawPathToOffer(pathToNewLocationRaw));
			}
			return ret;
		}

		//Mapper methods for toROPOperation()
		private ImplementedOffer rawPathToOffer(List<TreeNode> path) { 
			// Maps a path [offer, product, child, ...] to an ImplementedOffer: node 0 gives the
			// catalog offer and, when set, the assigned offer id; nodes from index 1 on become
			// nested products.
			ImplementedOffer ret = new ImplementedOffer();

			// the first node of the path is the offer
			TreeNode offerNode = path.get(0);
			PcCatalogItem pcItem = PcCatalogItem.getCatalogItemByKey(offerNode.getCid());
			if (offerNode.getApId() != null) {
				AssignedOfferID aOfferID = new AssignedOfferID();
				EntityIDBaseAssist.setOMSMasterId(aOfferID, offerNode.getApId());
				ret.setAssignedOfferID(aOfferID);
			}

			// The first node's catalog item must be a ProductOfferDefinition for this cast to
			// succeed.
			ProductOfferDefinition offerDef = (ProductOfferDefinition)pcItem; 
			AvailableOffer aOffer = new AvailableOffer();
			OrderingCatalogOffer cOffer = new OrderingCatalogOffer();
			OrderingCatalogOfferID cOfferId = new OrderingCatalogOfferID();
			OrderingCatalogOfferDetails cOfferDetails = new OrderingCatalogOfferDetails();
			cOfferId.setCatalogOfferID(offerDef.getCIdVal());
			EntityIDBaseAssist.setOMSMasterId(cOfferId, offerDef.getCIdVal());
			cOfferDetails.setName(new OrderingCatalogOfferNameRVT(offerDef.getNameForGUIVal(), offerDef.getNameForGUIVal()));
			cOffer.setCatalogOfferDetails(cOfferDetails);
			cOffer.setCatalogOfferID(cOfferId);
			aOffer.setCatalogOffer(cOffer);
			ret.setAvailableOffer(aOffer);

			if ( path.size() > 1) {
				TreeNode productNode = path.get(1);
				if ( path.size()  > 1) {
					ret.setChildImplementedProducts(subPathToImpProducts(path,1));
				}
				// The first product's top-level catalog product is the product node's definition
				// and its service id comes from that node. Example: for [O, P, C] the product
				// built from P gets P's definition as top level and the one built from C as its
				// child.
				if (ret.getChildImplementedProducts() != null && ret.getChildImplementedProducts()[0] != null) {

					OrderingCatalogProduct catProduct = new OrderingCatalogProduct();
					OrderingCatalogProductDetails prodDetails = new OrderingCatalogProductDetails();
					OrderingCatalogProductNameRVT prodName = new OrderingCatalogProductNameRVT(
							productNode.getProductDefinition().getNameForGUIVal(),productNode.getProductDefinition().getNameForGUIVal());
					prodDetails.setCatalogProductName(prodName);
					catProduct.setCatalogProductDetails(prodDetails);
					OrderingCatalogProductID catProductId = new OrderingCatalogProductID();
					EntityIDBaseAssist.setOMSMasterId(catProductId
							, productNode.getProductDefinition().getcId());
					catProduct.setCatalogProductID(catProductId);
					ret.getChildImplementedProducts(0).getAvailableProduct().setTopLevelCatalogProduct(catProduct);
					ret.getChildImplementedProducts(0).setServiceID(productNode.getServiceId());
				}	
			}

			return ret;
		}
		/**
		 * Builds a chain of single-element arrays, one level per remaining node. Position 1 takes
		 * its relation id from the node's relation to the offer, deeper positions from the
		 * parent-to-child relation. Recursion stops at the last node, so a path of n nodes yields
		 * n-1 nested levels.
		 */
		private ImplementedProduct[] subPathToImpProducts(List<TreeNode> path, int pos) {
			ImplementedProduct[] ret = new ImplementedProduct[1];
			ret[0] = new ImplementedProduct();
			TreeNode node = path.get(pos);
			if (node.getApId() != null) {
				AssignedProductID prodID = new AssignedProductID();
				EntityIDBaseAssist.setOMSMasterId(prodID, node.getApId());
				ret[0].setAssignedProductID(prodID);
			}
			ret[0].setTemporaryID(node.getTemporaryId());
			AvailableProduct avProduct = new AvailableProduct();
			OrderingCatalogProduct catProduct = new OrderingCatalogProduct();
			OrderingCatalogProductDetails prodDetails = new OrderingCatalogProductDetails();
			OrderingCatalogProductNameRVT prodName = new OrderingCatalogProductNameRVT(
					node.getCatalogItem().getNameForGUIVal(),node.getCatalogItem().getNameForGUIVal());
			prodDetails.setCatalogProductName(prodName);
			catProduct.setCatalogProductDetails(prodDetails);
			OrderingCatalogProductID catProductId = new OrderingCatalogProductID();
			EntityIDBaseAssist.setOMSMasterId(catProductId
					, node.getCid());
			catProduct.setCatalogProductID(catProductId);
			avProduct.setCatalogProduct(catProduct);
			
			OrderingCatalogRelation avProductRelation = new OrderingCatalogRelation();
			OrderingCatalogRelationID avProductRelationId = new OrderingCatalogRelationID();
			if(pos == 1){
			EntityIDBaseAssist.setOMSMasterId(avProductRelationId
					,node.getRelationToOffer().getRelationIdVal());
			}else{
				EntityIDBaseAssist.setOMSMasterId(avProductRelationId
						,node.getParentToChildRel().getRelationIdVal());
			}
		avProductRelation.setCatalogRelationID(avProductRelationId);
		
		
			
			avProduct.setCatalogRelation(avProductRelation);
			ret[0].setAvailableProduct(avProduct);
			if ( pos + 1 < path.size() ) {
				ret[0].setChildImplementedProducts(subPathToImpProducts(path, pos + 1));
			}

			return ret;
		}
		
		private  String getID(){		
			return 	RTNTemporaryID.getNewID();
		}
	}
	
	/**
	 * Accepts a node as an MI target when an existing node is pending in one of the activity's
	 * real order actions and a temporary node is not provisionally taken. A main source's own
	 * product is excluded. For a non-main source, a node that is not a sub-component matches only
	 * by its own cid; otherwise a node matches by its cid or its product definition's cid,
	 * excluding the source component itself.
	 */
	private class SearchConditionForMigrate implements SearchCondition {
		@Override
		public boolean offerTreeWalkerNodeMatches(TreeNode childNode) {

			/* Existing nodes must be pending in one of the activity's order actions */
			if(childNode.getApId()!=null&&
					(!childNode.getApItem().getVersionStateVal().equals(APStateTP.OR) ||
							(!activity.getRealOAs().contains(childNode.getApItem().getOrderActionVal())))) {
				return false;
			}

			if(childNode.getTemporaryId()!=null && childNode.isProvisionallyTaken())
			{
				return false;	
			}
			if(childNode.isProduct()&&sourceItem.isMain()&&
					sourceItem.getProductDefinitionIdVal().equals(childNode.getProductDefinition().getCIdVal())) {
				//skip the product of the source item itself
				return false;
			}
			if((!sourceItem.isMain()) && (!childNode.isSubComponent())) {
				return targetCids.contains(childNode.getCid());
			}
			//skip the source component itself
			if((!sourceItem.isMain()) && childNode.getCid().equals(sourceItem.getCatalogItemIdVal()) && (childNode.getMainItem() == sourceItem.getMainItem())) {
				return false;
			}
			return targetCids.contains(childNode.getCid())
					||
					(childNode.getProductDefinition()!=null && 
					targetCids.contains(childNode.getProductDefinition().getCIdVal()));
		}
		SearchConditionForMigrate(ApItem psourceItem, List<String> ptargetCids, MultiReplaceOffer pactivity) {
			sourceItem=psourceItem;
			targetCids=ptargetCids;
			activity = pactivity;
		}
		private ApItem sourceItem=null;
		private List<String> targetCids=new ArrayList<String>();
		private MultiReplaceOffer activity;
	}
	/**
	 * Records a found MI path after skipping targets whose assigned product at node 1 has final
	 * status CE, or whose context order action is of type PR with no sub tree created. Paths
	 * handed in must have at least two nodes, since node 1 is read.
	 */
	private class CreatePathForMigrate implements PathHandler {
		@Override
		public void handleOfferTreeWalkerFoundNode(List<TreeNode> pathNodes) {
			TreeNode productNode = pathNodes.get(1);
			ApItem assignedProduct = productNode.getApItem();
			if(assignedProduct != null) {
				APStatusTP.APStatus pendingStatus = assignedProduct.getFinalStatusVal();
				OmOrderAction oa = assignedProduct.getContextOrderAction();
				if(pendingStatus == APStatusTP.CE || (oa != null && oa.getOrderTypeNameVal() == ActionTypeTP.PR && !assignedProduct.getSubTreeCreatedVal())){
					return;
				}
			}
		
			//clone the nodes so the stored path does not share the walker's nodes
			List<TreeNode> rawPath=new ArrayList<TreeNode>(pathNodes.size());
			// The stored list is kept by reference in OrderingROPAvailableOperation and read only
			// when outputMapping runs, after the walk has finished.
			for(TreeNode element:pathNodes) {
				rawPath.add(element.clone());
			}
			foundPathsRaw.add(rawPath);
		}
		public CreatePathForMigrate(ApItem psourceItem, List<List<TreeNode>> pfoundPathsRaw) {
			sourceItem=psourceItem;
			foundPathsRaw=pfoundPathsRaw;
		}
		ApItem sourceItem=null;
		private List<List<TreeNode>> foundPathsRaw=null;
	}
	/**
	 * Lets the walker descend into every node, so MI targets are searched at any depth.
	 */
	private class DoNotRestrictDepth implements DepthRestrictor {
		@Override
		public boolean shouldProcessChildren(TreeNode node) {
			return true;
		}		
	}

	/**
	 * Matches only nodes without an ap id whose product definition cid equals the target cid;
	 * nodes without a product definition never match.
	 */
	private class SearchConditionForTransfer implements SearchCondition {
		@Override
		public boolean offerTreeWalkerNodeMatches(TreeNode childNode) {
			/* Only the same Cid and unused (no apid) nodes could match */
			if(childNode.getApId()!=null) {
				return false;
			}
			return 	childNode.getProductDefinition() !=null && 
					targetCid.equals(childNode.getProductDefinition().getCIdVal());
		}
		SearchConditionForTransfer(String ptargetCid) {
			targetCid=ptargetCid;
		}
		private String targetCid=null;
	}
	/**
	 * Each match keeps only a clone of the path's first node, so a TR result names just the target
	 * offer and toROPOperation builds no products for it. Unlike CreatePathForMigrate, the result
	 * is added directly during the walk.
	 */
	private class CreatePathForTransfer implements PathHandler {
		@Override
		public void handleOfferTreeWalkerFoundNode(List<TreeNode> pathNodes) {
			// only the offer node of the found path is kept
			List<TreeNode> rawPath = new ArrayList<TreeNode>(pathNodes.size());
			rawPath.add(pathNodes.get(0).clone());
			foundPathsRaw.add(rawPath);			
			addResultOperation(sourceItem, ReplaceOfferOperTP.TR, rawPath);
		}
		public CreatePathForTransfer(ApItem psourceItem, List<List<TreeNode>> pfoundPathsRaw) {
			sourceItem=psourceItem;
			foundPathsRaw=pfoundPathsRaw;
		}
		ApItem sourceItem=null;
		private List<List<TreeNode>> foundPathsRaw=null;
	}

	/**
	 * Returns true only for offer nodes, so the walker expands an offer's children but not a
	 * product's.
	 */
	private class LimitToProductLevel implements DepthRestrictor {
		@Override
		public boolean shouldProcessChildren(TreeNode node) {
			return node.isOffer();
		}
	}

    /**
     * compare operation by operation type
     *
     */
    private class OperationComparatorByType implements Comparator<ReplaceOffersAndProductsOperation>
    {
		@Override
		public int compare(ReplaceOffersAndProductsOperation o1,
				ReplaceOffersAndProductsOperation o2) {
	        // Subtracts the two ranks; the small fixed ranks cannot overflow. Example: TR (0)
	        // against CE (3) gives -3, so TR sorts first.
	        return getAvailableOperationsOrder().get(o1.getOperation().getValueAsString()).intValue()
	        		- getAvailableOperationsOrder().get(o2.getOperation().getValueAsString()).intValue();
		}
    }

    /**
     * 
     * compare operation by migrate path
     * 
     */
    private class OperationComparatorByMigratePath implements Comparator<ReplaceOffersAndProductsOperation> {

		/**
		 * Used only on the contiguous MI range, where every operation has a target offer. Existing
		 * customer offers come first; ties fall back to comparing catalog offer ids, then product
		 * master ids level by level.
		 */
		@Override
		public int compare(ReplaceOffersAndProductsOperation o1,
				ReplaceOffersAndProductsOperation o2) {
			// Only migrate operations are sorted here
			// Migrates to existing customer offers come first
            if (o1.getTargetOffer().getAssignedOfferID() != null && o2.getTargetOffer().getAssignedOfferID() == null) return -1;
            if (o1.getTargetOffer().getAssignedOfferID() == null && o2.getTargetOffer().getAssignedOfferID() != null) return 1;
            
            // Otherwise sort by the catalog ids along the path
            return sortOperationsByPathNodeCompare(o1.getTargetOffer(), o2.getTargetOffer());
		}

		/**
		 * Example: offers with cids A and B compare by A.compareTo(B); equal cids compare their
		 * first products, then those products' first children, and so on.
		 */
		private int sortOperationsByPathNodeCompare(ImplementedOffer o1,
				ImplementedOffer o2) {

			// sort by catalog offer id, then by the products of the path
			String os1 = o1.getAvailableOffer().getCatalogOffer().getCatalogOfferID().getCatalogOfferID();
			int offerDiff = os1.compareTo(o2.getAvailableOffer().getCatalogOffer().getCatalogOfferID().getCatalogOfferID());
			
			return offerDiff != 0 ? offerDiff : sortOperationsByPathNodeCompare(o1.getChildImplementedProducts(0), o2.getChildImplementedProducts(0));
		}
		private int sortOperationsByPathNodeCompare(ImplementedProduct p1, ImplementedProduct p2) {
			// When all shared levels are equal, the shorter path sorts first, since a missing
			// product ranks lower.
			if(p1==null && p2==null) return 0;
			if (p1 == null) return -1;
			if (p2 == null) return 1;
			
			String os1 = EntityIDBaseAssist.getOMSMasterId(p1.getAvailableProduct().getCatalogProduct().getCatalogProductID());
			int prodDiff = os1.compareTo(EntityIDBaseAssist.getOMSMasterId(p2.getAvailableProduct().getCatalogProduct().getCatalogProductID()));
			
			return prodDiff != 0 ? prodDiff : sortOperationsByPathNodeCompare(p1.getChildImplementedProducts() != null ? p1.getChildImplementedProducts(0) : null,
						p2.getChildImplementedProducts() != null ? p2.getChildImplementedProducts(0) : null);
		}
    }
	@Override
	protected StepContext getStepContext() {
		// Requires the input to have been set before this is called.
		return this.input.getStepContext();
	}	
	/**
	 * Checks whether a business process is attached to the source item's
	 * product definition for the given action type.
	 * 
	 * @return true if a business process exists for the action
	 */
	protected boolean checkIfBPAttached(ApItem sourceItem,ActionType currentActionType) {
		// Returns false when the product definition has no process definition for the action with
		// the zero flag value, or only an empty one; CE availability depends on this result.
		PcProductDefinition productDefinition = null;
		productDefinition = sourceItem.getProductDefinition();
		if (productDefinition.getProcessDefinitionByAction(currentActionType, BooleanValTP._0) == null ||
				productDefinition.getProcessDefinitionByAction(currentActionType, BooleanValTP._0).isEmpty()) {
			return false;
		}
		return true;
	}
}
