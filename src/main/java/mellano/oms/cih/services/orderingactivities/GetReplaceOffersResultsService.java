/*
 * Runs the replace-offer results step of the current MultiReplaceOffer activity: it reads the
 * request, decides what happens to each source product, executes the change and maps the outcome
 * back. inputMapping checks the input, then either reverts to the original offers or, in RO-only
 * or migrate mode, sorts source products into transfer, keep, cease, cancel, migrate and
 * unactioned sets while creating one ReplaceOfferHandler per target offer and one
 * MigrateDataHandler per migrate target. executeImpl runs those handlers in the NegotiatedOffer
 * model or the NPC node model, as Initializer.isOldNPCFoundation() selects, and folds each result
 * into the shared status. outputMapping builds ReplaceOffersData and StepInstance arrays from the
 * same fields, so inputMapping must run first.
 */
package mellano.oms.cih.services.orderingactivities;
import mellano.ofc.process.Activity;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.services.MigrateDataHandler;
import mellano.oms.osact.services.ReplaceOfferHandler;
import mellano.oms.pc.Relation;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.oms.exceptions.ExternalSystemException;
import com.mellano.cih.services.orderingactivities.lib.GetReplaceOffersResultsInput;
import com.mellano.cih.services.orderingactivities.lib.GetReplaceOffersResultsOutput;
import com.mellano.cih.services.orderingactivities.lib.MigrateData;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.cih.mapping.ReplaceOfferMapper;
import mellano.oms.cih.mapping.npc.UpdateImplementedProduct;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.services.ForbiddenActionOnBlockedCeasedItems;
import mellano.oms.osact.services.RevertToOriginalProduct;
import mellano.oms.oshooks.OmHooks;
import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import mellano.oms.apcore.OaStateTransition;
import mellano.oms.cih.mapping.MessageServicesUtil;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.osact.services.ReplaceOfferUtils;
import com.mellano.cih.common.datatypes.MultiLineMessage;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferInfo;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersAndProductsOperation;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import mellano.epi.util.ListSet;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ProductOfferingRelationRoleTP;
import mellano.oms.pc.PcOfferToOffers;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.cih.mapping.ProductConfigurationContextMapper;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.domains.OrderActionOperationTP;
import com.mellano.cih.common.datatypes.OrderActionUserAction;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.ReplaceOfferOperationRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.processmanager.lib.OrderingProcessInstanceDataObject;
import com.mellano.cih.services.processmanager.lib.StepInstance;
import java.util.Locale;
import mellano.oms.cih.mapping.npc.CreateAvailableROOperations;
import mellano.oms.cih.mapping.npc.CreateTargetROOffer;
import mellano.oms.infra.domains.OfferProductReplaceIndicatorTP;
import mellano.oms.npc.NPCUtils;
import com.mellano.cih.services.orderaction.lib.ReplaceOfferOrderActionDetails;
import mellano.epi.mapping.DataMapper;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.osact.services.MigrateInfo;
import mellano.oms.pc.PcCatalogItem;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOfferNameRVT;
import mellano.core.CoreRuntimeException;
import mellano.oms.apcore.rule_services.builders.ActivityData;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.CreateRuleTreeNode;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.osact.services.MigrateTarget;
import mellano.oms.pc.PcProductDefinition;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import mellano.oms.apcore.rule_services.builders.RuleTreeNodeBuilder;
import mellano.oms.cih.mapping.CihAssignedProductFilter;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.omsinterface.Component;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.orderingactivities.lib.GetReplaceOffersAndProductsAvailableOperationsInput;
import com.mellano.cih.services.orderingactivities.lib.GetReplaceOffersAndProductsAvailableOperationsOutput;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferProductData;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferProductResults;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import mellano.oms.cih.mapping.npc.CalculateReplaceOfferTargets;
import mellano.oms.cih.mapping.npc.CreateSourceROProduct;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.osact.services.RevertToOriginalOffer;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCManager;
import mellano.oms.npc.NPCNode;
import com.mellano.cih.services.processmanager.lib.StepContext;

// This file is an excerpt of a larger class. It covers the service's input mapping and
// execution flow: reading replace-offer and migrate data, handling kept and ceased products,
// creating and running offer handlers, and reporting billing errors.
// Members from other parts of the class that this code uses:
//   private void handleKeepedAndCeasedProductsROOnlyMode(ImplementedProduct[] implProdsArr) throws ExternalSystemException, InvalidUsageException
//   private List<OfferNode> mapInputReplaceOfferData2NodesROOnlyMode(ReplaceOffersData roData) throws ExternalSystemException, InvalidUsageException
//   protected void markCeassedItmsBlckedFrmTrnsferAndRvrtToOrig()
//   private void createHandlerToIncreaseQty(List<ObjectHolder> oBillingExceptionHList)
//   private void removeInvalidReplaceOfferHandlers()
//   private void updateNodesFromImplProduct(ImplementedProduct[] sourceProductsArr)
//   protected ImplementedOffer[] getTargetOffers(ReplaceOffersData roData)
//   protected void handleKeepedAndCeasedProducts(ImplementedProduct[] implProdsArr) throws ExternalSystemException, InvalidUsageException
//   protected List<NegotiatedOffer> mapInputReplaceOfferData(ReplaceOffersData roData) throws ExternalSystemException, InvalidUsageException
//   private void handleTargetOfferQuantityChange(NegotiatedOffer tgtOffer) throws InvalidUsageException, ExternalSystemException
//   private void increaseProductQuantitiesToDefault(ReplaceOfferHandler handler)
//   protected void handleMigrateData(MigrateData[] migrateData) throws ExternalSystemException
//   protected void findMigrateOptionsBySystemResolve(ReplaceOffersData roData) throws CihBaseException
//   private void doMigrateIfQuantityAllowed() throws CihBaseException
//   private void createDefaultProductQtys(NegotiatedOffer negOffer, List<ObjectHolder> oBillingExceptionHList)
//   public Map<String, Boolean> getSrcToMarkUserSelectedAsTrue()
//   private ErrorCode executeImplNew() throws CihBaseException
//   protected List<OfferNode> mapInputReplaceOfferData2Nodes(ReplaceOffersData roData) throws ExternalSystemException, InvalidUsageException
//   protected void handleTargetOfferQuantityChange(OfferNode tgtOffer) throws InvalidUsageException, ExternalSystemException
@SuppressWarnings("PMD.TooManyFields")
public class GetReplaceOffersResultsService extends ActivityServiceBase {

	/**
	 * Migrate handlers keyed by getProductKey, which is the offer APID or catalog ID followed by
	 * the product APID, temporary ID or catalog ID. The LinkedHashMap keeps creation order, and
	 * that is the order in which executeImplOld and executeImplNew run the handlers and
	 * outputMappingMigrateMode reads them.
	 */
	private Map<String , MigrateDataHandler> migrateHandlers =new LinkedHashMap<String, MigrateDataHandler>();
	/**
	 * Old-model target offers that receive migrated products but have no ReplaceOfferHandler.
	 * getOrCreateHandler drops an offer from this set once it gets a handler, and executeImplOld
	 * fills the default product quantities of whatever offers remain.
	 */
	private Set<NegotiatedOffer> onlyMigrateTargetOffers = new HashSet<NegotiatedOffer>();
    /**
     * Shared result of the whole service. executeImpl folds handler results in with
     * computeMostSevereSeverity, while the mapping and resolve methods set errorCN,
     * informationalCN or confirmationCN directly, and a few assign a handler's return value as is.
     */
    protected ErrorCode status = ErrorCode.successCN;
  
  /**
   * Holds all target offer nodes that are used only for migration.
   */
  private java.util.Set<mellano.oms.npc.OfferNode> onlyMigrateTargetOfferNodes = new HashSet<OfferNode>();
    
    	
	/**
	 * Pairs one source product with the action chosen for it. The NegotiatedProduct constructor is
	 * used by the old model and the NPCMainNode constructor by the node model, so only one of
	 * product and mainNode is set. The action is null, the UN operation code, "apID__cid" for an
	 * existing target offer or "cid" for a new one, as mapInputSourceProducts builds it.
	 */
	public class ProductToReplace  {
		
		public ProductToReplace(NegotiatedProduct iProduct, String iAction)  {
			product = iProduct; 
			action = iAction;
		}
		
		public ProductToReplace(NPCMainNode iMainNode, String iAction)  {
			mainNode = iMainNode; 
			action = iAction;
		}
		

		private NegotiatedProduct product ;
		private NPCMainNode mainNode;
		
		public String getAction() {
			return action;
		}

		/**
		 * Both relate-by-action methods set the action to null when its key matches none of the
		 * target offers, which leaves the product to system resolve.
		 */
		public void setAction(String val) {
			this.action = val;
		}

		private String action ;

		public NegotiatedProduct getProduct() {
			return product;
		}
		
		public NPCMainNode getMainNode()  {
			return mainNode;
		}
	}
    
    private GetReplaceOffersResultsInput input;
    private GetReplaceOffersResultsOutput replaceOfferOutput;
    /**
     * Set by inputMapping from the session activity; almost every other method reads it, so
     * nothing here works before inputMapping has run.
     */
    private MultiReplaceOffer activity;
    
	/**
	 * Copied from the input by inputMapping; it changes what getTargetOffers and getTargetOffer
	 * return and several top-up and undo rules.
	 */
	protected boolean incremental;
	/**
	 * True when an incremental replace-offers entry carries exactly one source product, which the
	 * code treats as a product action with default quantities.
	 */
	protected boolean incrementalProductActionSet = false;
	
	// Quantity still available for a product within an offer
	public class OfferAvailableQuantityForProduct {
		private NegotiatedOffer negotiatedOffer;
		private OfferNode offerNode;
		private String productCID;
		/**
		 * Places still free for the product in the offer: the relation's maximum quantity minus
		 * the products already counted, as the mapTargetOffers4ProductsByProductCID methods
		 * compute it; those methods create an entry only when the value is above zero.
		 */
		private int availableQuantity4Product;
		
		/**
		 * Old-model constructor; offerNode stays null, so callers in that model read
		 * getNegotiatedOffer.
		 */
		public OfferAvailableQuantityForProduct(NegotiatedOffer iNegotiatedOffer, String iProductCID , int iAvailableQuantity4Product){
			negotiatedOffer = iNegotiatedOffer;
			productCID = iProductCID;
			availableQuantity4Product = iAvailableQuantity4Product;
		}

		/**
		 * Node-model constructor; negotiatedOffer stays null, and mapSrcProds2CandidateTgtOffers
		 * reads getOfferNode in that model.
		 */
		public OfferAvailableQuantityForProduct(OfferNode iOfferNode, String iProductCID , int iAvailableQuantity4Product){
			offerNode = iOfferNode;
			productCID = iProductCID;
			availableQuantity4Product = iAvailableQuantity4Product;
		}
	
		public int getAvailableQuantity4Product(){
			return availableQuantity4Product;
		}
		
		public NegotiatedOffer getNegotiatedOffer(){
			return negotiatedOffer;
		}
		
	    public String getProductCID(){
	    	return productCID;
	    }
	    
	    public OfferNode getOfferNode(){
	    	return offerNode;
	    }
	}


	/**
	 * Must be called with a non-null input before inputMapping, which throws InvalidUsageException
	 * when the input is missing.
	 */
	public void setGetReplaceOffersResultsInput(GetReplaceOffersResultsInput in){
		input = in;
	}

	public GetReplaceOffersResultsInput getGetReplaceOffersResultsInput(){
		return input;
	}

	/**
	 * Null until outputMapping has built the output.
	 */
	public GetReplaceOffersResultsOutput getGetReplaceOffersResultsOutput(){
		return replaceOfferOutput;
	}


    /**
     * One ReplaceOfferHandler per target offer, keyed by ReplaceOfferHandler.getOfferKey with a
     * flag telling whether the offer is a new one. removeInvalidReplaceOfferHandlers and
     * removeMainNodeFromPrevTargetOfferROOnlyMode delete entries; the execute and output methods
     * iterate over what is left.
     */
    private Map<String, ReplaceOfferHandler> handlersMap  = new HashMap<String, ReplaceOfferHandler>();

	protected MultiReplaceOffer getActivity() {
		return activity;
	}

	protected Map<String, ReplaceOfferHandler> getHandlersMap() {
		return handlersMap;
	}

	/**
	 * Replaces the map object itself, so handlers created in the old map before the call are no
	 * longer seen by executeImpl or outputMapping.
	 */
	protected void setHandlersMap(Map<String, ReplaceOfferHandler> handlersMapIn) {
		handlersMap = handlersMapIn;
	}
    
    /**
     * Old-model source products that end with no action; outputMappingMigrateMode reports them
     * with the UN operation.
     */
    private List<NegotiatedProduct> srcProductsUNAction = new ArrayList<NegotiatedProduct>();
    /**
     * Old-model sources ceased by the user; outputMappingMigrateMode reports those not being
     * migrated with the CE operation and creates cease step instances for them.
     */
    private List<NegotiatedProduct> srcProducts2Cease = new ArrayList<NegotiatedProduct>();
    /**
     * Old-model sources that stay as they are; they are reported with KP unless they are being
     * migrated.
     */
    private List<NegotiatedProduct> srcProducts2Keep = new ArrayList<NegotiatedProduct>();
    /**
     * APIDs of migrate sources from the input, each mapped to TRUE; the migrate output methods
     * pass this map to updateReplaceOfferInfoRecursively.
     */
    private Map<String, Boolean> srcToMarkUserSelectedAsTrue = new HashMap<String, Boolean>();
    /**
     * Old-model migrate candidates found by oldFindMigrateOptionsBySystemResolve, keyed by the
     * MigrateData built for them; doMigrateIfQuantityAllowed either migrates them or marks their
     * product unactioned.
     */
    private Map<MigrateData, NegotiatedProduct> migrateIfQuantityValid = new HashMap<MigrateData, NegotiatedProduct>();
	
	/**
	 * Node-model target offers that lost a product through an undo, with the relation that product
	 * held to the offer. createHandlerToIncreaseQty uses the relation for its mandatory-minimum
	 * check, and getOrCreateTargetOfferNode may reuse an emptied offer from here.
	 */
	private Map<OfferNode, mellano.oms.pc.Relation> offerNodesAffectedByUndo = new HashMap<OfferNode, mellano.oms.pc.Relation>();
    /**
     * Old-model counterpart of offerNodesAffectedByUndo; inputMappingMigrateMode adds one product
     * on the stored relation for each entry that no handler or migrator already covers.
     */
    private Map<NegotiatedOffer, Relation> offersAffectedByUndo = new HashMap<NegotiatedOffer, Relation>();
  
    /**
     * APID of each ceased source item whose original order action blocks transfer, mapped to that
     * action's type, with move types stored as MV. markCeassedItmsBlckedFrmTrnsferAndRvrtToOrig
     * fills it in RO-only mode, and executeImplNew passes it to RevertToOriginalOffer.
     */
    private Map<String,ActionTypeTP.ActionType> ceasedItemIdsBlockedForTransfer = new HashMap<String,ActionTypeTP.ActionType>();
	/**
	 * Set when the input asks to transfer one of the blocked ceased items; executeImplNew then
	 * ends with errorCN.
	 */
	private boolean isAttemptedTransferOnBlockedCeasedItems;
	/**
	 * APIDs of the input source products in a non-incremental RO-only run, recorded by
	 * mapInputReplaceOfferData2NodesROOnlyMode; sources outside this set are undone there and
	 * reported separately by outputMappingROOnlyMode.
	 */
	private Set<String> sourceProductsAPIDs;
	
	protected Map<String, ActionTypeTP.ActionType> getCeasedItemIdsBlockedForTransfer() {
		return ceasedItemIdsBlockedForTransfer;
	}

	protected void setAttemptedTransferOnBlockedCeasedItems(boolean isAttemptedTransferOnBlockedCeasedItems) {
		this.isAttemptedTransferOnBlockedCeasedItems = isAttemptedTransferOnBlockedCeasedItems;
	}

	protected boolean isAttemptedTransferOnBlockedCeasedItems() {
		return isAttemptedTransferOnBlockedCeasedItems;
	}

	/**
	 * Returns the handler for an old-model target offer, creating it on first use. A new handler
	 * gets an empty NegotiatedOffer as its current offer, where the source products it takes are
	 * collected, and tgtOffer as its new offer. Because the offer now has a handler it is removed
	 * from onlyMigrateTargetOffers.
	 */
	protected ReplaceOfferHandler getOrCreateHandler(NegotiatedOffer tgtOffer) {
		// The key differs for new and existing offers, so membership in getTargetNewOffers has to
		// be tested before the key is built.
		boolean isNewOffer = activity.getTargetNewOffers().containsValue(tgtOffer);
		String key = ReplaceOfferHandler.getOfferKey(tgtOffer, isNewOffer);
		ReplaceOfferHandler handler = handlersMap.get(key);
	    if (handler == null) {
	      handler = ReplaceOfferHandler.createNewHandler(activity);
	      handler.setCurrentNegOffer(new NegotiatedOffer());
	      handler.setNewNegOffer(tgtOffer);
	      handlersMap.put(key,handler);
	      onlyMigrateTargetOffers.remove(tgtOffer);
	    }
	    return handler;
	}


	
	/**
	 * Chooses the execution path by foundation model; both paths run the handlers and lists that
	 * inputMapping prepared.
	 */
	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		if (Initializer.isOldNPCFoundation()){
			return executeImplOld();
		}
		else{
			return executeImplNew();
		}
	}
	
	/**
	 * Old-model execution. Runs every replace handler, then every migrate handler, then fills
	 * default quantities of migrate-only offers, collecting billing exceptions in one list. Any
	 * collected exception aborts with a single ExternalSystemException; otherwise status becomes
	 * errorCN when offer integrity is broken, or confirmationCN when a run without change part
	 * ceases products.
	 */
	private ErrorCode executeImplOld() throws CihBaseException {
	    // Each ObjectHolder in this list carries a Throwable in its value field, which is how the
	    // loop before the throw reads it.
	    List<ObjectHolder> oBillingExceptionHList = new ArrayList<ObjectHolder>();
		for(ReplaceOfferHandler handler : handlersMap.values()){
			// incremental: drop the first not yet assigned product of the new offer that matches the product to transfer
			if (incremental && handler.getCurProdApIDs2Transfer() != null && handler.getCurProdApIDs2Transfer().size() > 0){
				String prodCID = handler.getCurProdApIDs2Transfer().get(0);
				Iterator<NegotiatedProduct> it = handler.getNewNegOffer().getProducts().iterator();
				while (it.hasNext()){
					NegotiatedProduct negProd = it.next();
					// A product root without an APID has not been assigned yet, so only a product
					// added to the new offer during this activity can be dropped, and the loop
					// stops at the first match.
					if (negProd.getProductRoot().getAPId() == null && negProd.getProductRoot().getRelationToFather().getchildId().equals(prodCID)){
						it.remove();
						break;
					}
				}
				
			}
			// Only new offers, which have no offer APID, are topped up to the catalog default
			// quantities.
			if (handler.getNewNegOffer().getOfferApID() == null){
				boolean increaseQs2Def = false;
				// Non-incremental runs top up in every case. An incremental run tops up only when
				// a product action was set, the new offer has no products left and exactly one
				// item is transferred.
				if ( !incremental ) {
					increaseQs2Def = true;
				}
				else if ( incrementalProductActionSet && 
						( handler.getNewNegOffer().getProducts() == null || handler.getNewNegOffer().getProducts().isEmpty()) &&
						handler.getTransferredItems() != null && handler.getTransferredItems().size() == 1 ){
					increaseQs2Def = true;
				}
				if ( increaseQs2Def ){
					increaseProductQuantitiesToDefault (handler);
				}
			}
			// computeMostSevereSeverity keeps the worse of the current status and the handler's
			// result, so one failing handler is not masked by later successes. Billing failures
			// are only collected here and are thrown after all handlers have run.
			status = ApController.computeMostSevereSeverity(status, handler.execute(oBillingExceptionHList));
			//update all products to move to desired offer if had transition.
			NegotiatedOffer tgtOffer = handler.getNewNegOffer();
			// Points each transferred product's APID at the offer it now belongs to;
			// removeProductFromPrevTargetOffer reads this mapping to undo the transfer on a later
			// call.
			for (NegotiatedProduct negProd : tgtOffer.getProducts()){
				String apID = negProd.getProductRoot().getAPId();
				if (apID != null && handler.getCurProdApIDs2Transfer().contains(apID)){
					activity.getTargetOfferOfProduct().put(apID, tgtOffer);
				}
			}
		}
	
		// Migrate handlers run only after all replace handlers have finished, sharing the same
		// billing exception list.
		for(MigrateDataHandler migrateHandler : migrateHandlers.values()){
			status = ApController.computeMostSevereSeverity(status, migrateHandler.execute(oBillingExceptionHList));
		}
		
		// getOrCreateHandler has removed the offers that also got a replace handler, so defaults
		// are added here only to offers reached by migration alone.
		for (NegotiatedOffer negOffer : onlyMigrateTargetOffers){
			//handle increase qty in case where only target offer
			createDefaultProductQtys (negOffer, oBillingExceptionHList);
		}

		// Messages are concatenated with no separator; for example exceptions with messages "A"
		// and "B" give "AB".
		if ( !oBillingExceptionHList.isEmpty() ){
			StringBuffer buf = new StringBuffer();
			for (ObjectHolder billExcH : oBillingExceptionHList){
				Throwable e = (Throwable)(billExcH.value);
				buf.append(e.getMessage());				
			}
			throw new ExternalSystemException(buf.toString());
		}
		
		// Broken offer integrity overrides every other status with errorCN, including confirmation
		// or informational results.
		boolean isIntegrityKept = activity.isKeptOffersIntegrity();
		if (!isIntegrityKept) status = ErrorCode.errorCN;
		else if (activity.isNoChangePart()) {
			// issue warning:
			StringBuffer buf = new StringBuffer();
			boolean isFirst = true;
			// Builds a comma-separated list of the ceased products, each followed by its service
			// ID in brackets when it has one, for example "Phone(123), Router".
			for (ApItem prod : activity.getProducts2Cease().values()) {
				if (!isFirst) {buf.append(", ");}
				else isFirst = false;
				buf.append(prod.getProductName());
				String serviceID = prod.getServiceIdVal();
				if(serviceID != null && serviceID.length() > 0){
					buf.append("(");
					buf.append(serviceID);
					buf.append(")");
				}
			}
			// The confirmation message and status are raised only when at least one product name
			// was added.
			if (buf.length() > 0) {
				String s = buf.toString();
				IlMessage msg = new IlMessage(1000407, s);
	            IlSession.getSession().getMessageStack().push(msg);
	            status = ErrorCode.confirmationCN;
			}
		}
 
		return status;
	}
	

	
	/**
	 * Validates the request and prepares all handler and source-product state that executeImpl and
	 * outputMapping use. The session activity must be a MultiReplaceOffer and the input must be
	 * set; otherwise InvalidUsageException is thrown before any state changes.
	 */
	@Override
	protected void inputMapping() throws CihBaseException{
		final Activity act = IlSession.getSession().getActivityVal();
		if( act == null || !(act instanceof MultiReplaceOffer) ) {
		    throw new InvalidUsageException();
		}
		activity = (MultiReplaceOffer)act;
		if (input == null) {
			throw new InvalidUsageException();
		}
		// In RO-only mode the blocked ceased items are recorded first, since the revert path and
		// the input mapping below both read ceasedItemIdsBlockedForTransfer.
		if(!(activity.isMigrateSupported())){	
			markCeassedItmsBlckedFrmTrnsferAndRvrtToOrig();
		}
		//if only back to original offer
		if (input.isBackToOriginalOffer()){
			// The revert path reads only the source products; the incremental flag and the migrate
			// data are not consulted.
			inputMappingForRevertToOriginal ();
			return;
		}
		
		incremental = input.isIncremental();
		
		ReplaceOffersData[] roDataArr =  input.getReplaceOffersData();
		MigrateData[] migrateData = input.getMigrateData();
		
		// Each migrate source is flagged as user-selected before validation, so the flags are set
		// even when the checks below throw.
		if (migrateData != null) {
			for (int i=0; i < migrateData.length; i++) {
				String sourceItemApId = APEnitityIDBaseIDVersionAssist.getAPID ( migrateData[i].getSourceProduct().getAssignedProductID() );
	    		getSrcToMarkUserSelectedAsTrue().put(sourceItemApId,Boolean.TRUE);
			}
		}
		
	    // At least one replace-offers entry or one migrate entry is required; two empty or missing
	    // arrays are rejected.
	    if( ( roDataArr == null || roDataArr.length == 0 ) && (migrateData == null || migrateData.length==0)){
	    	throw new InvalidUsageException();
	    }
	    // Incremental input must be a single change: either exactly one migrate entry and no
	    // replace-offers data, or exactly one replace-offers entry with at most one source product
	    // and at most one target offer.
	    if(incremental){
	    	if (migrateData != null) {
	    		if (roDataArr != null || migrateData.length != 1) {
	    			throw new InvalidUsageException();
	    		}
		    } else {
			    if (roDataArr.length != 1){
                	throw new InvalidUsageException();
    		    }
			    if (roDataArr[0].getSourceProducts() != null && roDataArr[0].getSourceProducts().length > 1) {
	            	throw new InvalidUsageException();
			    }
			    if ( getTargetOffers( roDataArr[0] ) != null && getTargetOffers( roDataArr[0] ).length > 1 ) {
	            	throw new InvalidUsageException();
			    }
				// An incremental entry with exactly one source product is a product action;
				// incrementalProductActionSet then changes how handlers remove and top up
				// products.
				if ( roDataArr[0].getSourceProducts() != null && roDataArr[0].getSourceProducts().length == 1 ) {
				    //incremental with action and default qty
					incrementalProductActionSet = true;
				}
    		}
	    }
	    else if(!activity.isMigrateSupported()){
	    	// Non-incremental RO-only run: the blocked ceased items are put into the cease map so
	    	// they stay ceased.
	    	for(String ceasedItmsApIDITR : ceasedItemIdsBlockedForTransfer.keySet()){
				         activity.getProducts2Cease().put(ceasedItmsApIDITR, activity.getAllSourceMainNodes().get(ceasedItmsApIDITR).getItemVal());
	        }
	    } else {
	    	// Non-incremental migrate run: the activity is restarted before the full input is
	    	// mapped onto it.
	    	activity.restart();	    	
	    }
		// Items queued for migration by an earlier call are discarded before this input is mapped.
		activity.getCurrentItemsToMigrate().clear();
		
		if (!activity.isMigrateSupported()){
			// RO-only mode has no migrate path, so replace-offers data is mandatory there.
			if (roDataArr == null){
				throw new InvalidUsageException("ROData is NULL for ROOnly mode");
			}
			inputMappingROOnlyMode ( roDataArr ); 
			//mark the ceased items which blocked for transfer
		    for(String ceasedItmsApIDITR : ceasedItemIdsBlockedForTransfer.keySet()){
			         // Blocked ceased items are put into the cease map again after mapping, since
			         // the RO-only undo steps inside the mapping remove items from that map.
			         activity.getProducts2Cease().put(ceasedItmsApIDITR, activity.getAllSourceMainNodes().get(ceasedItmsApIDITR).getItemVal());
		    }
		}
		else {
		
			inputMappingMigrateMode(roDataArr, migrateData); 
		}
	}
	
	/**
	 * Revert path: refreshes the source nodes from each entry's source products.
	 * getReplaceOffersData must not be null here, since it is iterated directly.
	 */
	protected void inputMappingForRevertToOriginal (){
		for ( ReplaceOffersData roDataITR : input.getReplaceOffersData() ) {
			updateNodesFromImplProduct ( roDataITR.getSourceProducts() );
		}
	}
	
	
	/**
	 * Migrate-mode mapping. Migrate entries are handled first, then every replace-offers entry; an
	 * entry with several target offers is mapped last, and at most one such entry is allowed.
	 * Afterwards migrate candidates are checked against capacity, failed handlers are removed,
	 * offers with a handler leave the migrate-only sets, and offers that lost products through
	 * undo get products added back.
	 */
	protected void inputMappingMigrateMode (ReplaceOffersData[] roDataArr, MigrateData[] migrateData) throws ExternalSystemException, InvalidUsageException, CihBaseException {

		if (migrateData != null) {
			handleMigrateData (migrateData);
		}
		if (roDataArr != null) {
		    ReplaceOffersData complexROData = null;
			for (ReplaceOffersData roData : roDataArr){
			    // An entry without target offers only keeps or ceases its source products.
			    if ( getTargetOffers(roData) == null ||  getTargetOffers(roData).length == 0 ){
				    handleKeepedAndCeasedProducts(roData.getSourceProducts());
			    } else {
			        if ( getTargetOffers(roData).length > 1) {
				        // A second entry with several target offers is rejected.
				        if (complexROData != null) {
    				        throw new InvalidUsageException("Cant have more than one entry with more than one target offers");
				        }
			            complexROData=roData;
				    } else {
				    	if (Initializer.isOldNPCFoundation()){
				    		List<NegotiatedOffer> tgtOffers = mapInputReplaceOfferData (roData);
				    		// Incremental entry with a target offer but no source products is a
				    		// quantity change on that single offer; tgtOffers holds exactly one
				    		// element because the entry has exactly one target.
				    		if (incremental && roData.getSourceProducts() == null){
				    			handleTargetOfferQuantityChange (tgtOffers.get(0));
				    		}
				    	}
				    	else{
				    		List<OfferNode> tgtOffers = mapInputReplaceOfferData2Nodes (roData);
				    		if (incremental && roData.getSourceProducts() == null){
				    			handleTargetOfferQuantityChange (tgtOffers.get(0));
				    		}
				    	}
				    	
				    	// System resolve may leave source products in sourceToTryMigrate or
				    	// sourceNodeToTryMigrate; they are looked up here against this entry's
				    	// target offers.
				    	findMigrateOptionsBySystemResolve (roData);
				    }
				}
			}
			// complex case. Map it at the end:
			if (complexROData != null) {
		    	if (Initializer.isOldNPCFoundation()){
		    		mapInputReplaceOfferData (complexROData);
		    	}
		    	else{
		    		mapInputReplaceOfferData2Nodes (complexROData);
		    	}
		    	// The deferred multi-target entry also gets its migrate options resolved.
		    	findMigrateOptionsBySystemResolve (complexROData);
		    }
		}
		// Runs after all entries, so that the candidates found for every entry are grouped and
		// counted together against each target relation.
		doMigrateIfQuantityAllowed();
		
		// Handlers that ended in error are dropped before execution, and their sources become
		// unactioned.
		removeInvalidReplaceOfferHandlers();
		
		// An offer that keeps a replace handler is executed by that handler, so it is no longer
		// treated as migrate-only.
		for(ReplaceOfferHandler handler : handlersMap.values()){
			if (Initializer.isOldNPCFoundation()){
				if (onlyMigrateTargetOffers.contains(handler.getNewNegOffer())){
					onlyMigrateTargetOffers.remove(handler.getNewNegOffer());
				}
			}
			else{
				if (onlyMigrateTargetOfferNodes.contains(handler.getNewOfferNode())){
					onlyMigrateTargetOfferNodes.remove(handler.getNewOfferNode());
				}
			}
			
		}
		
	    // Billing exceptions from adding products back are gathered here and thrown together
	    // below.
	    List<ObjectHolder> oBillingExceptionHList = new ArrayList<ObjectHolder>();
	    if (Initializer.isOldNPCFoundation()){
			// drop the undo relations of offers that already have a handler or are a migrate target
			for (ReplaceOfferHandler handler : handlersMap.values()){
				offersAffectedByUndo.remove(handler.getNewNegOffer());
			}
			for (MigrateDataHandler migrator : migrateHandlers.values()){
				offersAffectedByUndo.remove( migrator.getTargetProduct().getNegotiatedOffer() );
			}
			// For each remaining offer, one product is added on the stored relation through the
			// offer's handler, created if needed; status takes the last call's result.
			for ( Map.Entry<NegotiatedOffer, Relation> entry : offersAffectedByUndo.entrySet() ) {
				ReplaceOfferHandler handler = getOrCreateHandler ( entry.getKey() );
				status = handler.addNewProduct2Offer(entry.getValue(), activity.getorderActionRef(), oBillingExceptionHList);
			}
	    }
	    else{
	    	// Node model: the same exclusions, after which createHandlerToIncreaseQty re-adds only
	    	// products whose mandatory minimum is no longer met.
	    	for (ReplaceOfferHandler handler : handlersMap.values()){
				offerNodesAffectedByUndo.remove(handler.getNewOfferNode());
			}
			for (MigrateDataHandler migrator : migrateHandlers.values()){
				offerNodesAffectedByUndo.remove( migrator.getTargetMainNode().getOfferNode() );
			}
			createHandlerToIncreaseQty (oBillingExceptionHList);
	    }
	    
	    // Any billing exception aborts the mapping with one ExternalSystemException built from all
	    // messages.
	    if ( !oBillingExceptionHList.isEmpty() ){
			StringBuffer buf = new StringBuffer();
			for (ObjectHolder billExcH : oBillingExceptionHList){
				Throwable e = (Throwable)(billExcH.value);
				buf.append(e.getMessage());				
			}
			throw new ExternalSystemException(buf.toString());
		}
	}
	
	/**
	 * RO-only mapping: like inputMappingMigrateMode without migrate data, capacity checks or
	 * handler cleanup. Entries without targets have their products kept, ceased or cancelled,
	 * single-target entries are mapped at once and a multi-target entry last; then offers that
	 * lost mandatory products through undo get them back.
	 */
	protected void inputMappingROOnlyMode (ReplaceOffersData[] roDataArr ) throws ExternalSystemException, InvalidUsageException, CihBaseException {

		ReplaceOffersData complexROData = null;
		for (ReplaceOffersData roData : roDataArr){
		    if ( getTargetOffers(roData) == null ||  getTargetOffers(roData).length == 0 ){
			    handleKeepedAndCeasedProductsROOnlyMode(roData.getSourceProducts());
		    } else {
		        if ( getTargetOffers(roData).length > 1) {
			        if (complexROData != null) {
				        throw new InvalidUsageException("Cant have more than one entry with more than one target offers");
			        }
		            complexROData=roData;
			    } else {
			    	// An incremental entry without source products is a quantity change on its
			    	// only target offer.
			    	List<OfferNode> tgtOffers = mapInputReplaceOfferData2NodesROOnlyMode (roData);
			    	if (incremental && roData.getSourceProducts() == null){
			    		handleTargetOfferQuantityChange (tgtOffers.get(0));
			    	}
			    }
			}
		}
		// complex case. Map it at the end:
		if (complexROData != null) {
	    	mapInputReplaceOfferData2NodesROOnlyMode (complexROData);
	    }
		
	    List<ObjectHolder> oBillingExceptionHList = new ArrayList<ObjectHolder>();
		// Offers that already have a handler are left out of the undo top-up.
		for (ReplaceOfferHandler handler : handlersMap.values()){
			offerNodesAffectedByUndo.remove(handler.getNewOfferNode());
		}
		createHandlerToIncreaseQty (oBillingExceptionHList);
	    
	    if ( !oBillingExceptionHList.isEmpty() ){
			StringBuffer buf = new StringBuffer();
			for (ObjectHolder billExcH : oBillingExceptionHList){
				Throwable e = (Throwable)(billExcH.value);
				buf.append(e.getMessage());				
			}
			throw new ExternalSystemException(buf.toString());
		}
	}

	


  
  
  /**
   * Node-model source products left without action; the output methods report them with the UN
   * operation.
   */
  protected java.util.List<mellano.oms.npc.NPCMainNode> srcMainNodesUNAction = new ArrayList<NPCMainNode>();
  
  /**
   * Node-model sources to cease; they are reported with CE and given cease step instances.
   */
  protected java.util.List<mellano.oms.npc.NPCMainNode> srcMainNodes2Cease = new ArrayList<NPCMainNode>();
  
  /**
   * Sources to cancel, filled in RO-only mode and reported with CA.
   */
  protected java.util.List<mellano.oms.npc.NPCMainNode> srcMainNodes2Cancel = new ArrayList<NPCMainNode>();
  
  /**
   * Sources kept as they are, reported with KP, or with a pending or MOA operation in RO-only
   * output.
   */
  protected java.util.List<mellano.oms.npc.NPCMainNode> srcMainNodes2Keep = new ArrayList<NPCMainNode>();
  
  
  /**
   * Reverts kept, ceased and cancelled source products to their original
   * configuration and records the chosen operation on their main nodes.
   */
  private void handleKeepedAndCeasedProductsROOnlyMode(ImplementedProduct[] implProdsArr) throws ExternalSystemException, InvalidUsageException
  {
    NPCMainNode currentPrdNode = null, mainNode = null;
    //we're bringing back things to original "as read", but current node may be already defined with operation
    RevertToOriginalProduct revertToOriginalProduct = (RevertToOriginalProduct) Factory.CreateAnon(RevertToOriginalProduct.class);
    revertToOriginalProduct.setMroActivity(activity);
    //first, update source nodes with relation data
    updateNodesFromImplProduct(implProdsArr);
    //now, map the input to original products, to be able to use whatever can be used
    mapInputSourceProducts(implProdsArr);


    // Only CE, KP and CA operations are handled here; products with any other operation are left
    // untouched.
    for(int i=0; i < implProdsArr.length; i++)
      {
        ImplementedProduct implProd = implProdsArr[i];
        String roOper = ReplaceOfferMapper.getReplaceOfferOperation(implProd);
        if (ReplaceOfferOperTP.CE.getCode().equals(roOper) || ReplaceOfferOperTP.KP.getCode().equals(roOper) ||
            ReplaceOfferOperTP.CA.getCode().equals(roOper))
          {
            String apID = EntityIDBaseAssist.getOMSMasterId(implProd.getAssignedProductID());
            // The latest configuration node is removed from the map; when one existed it is
            // reverted onto the original main node, whose item status is saved before and restored
            // after, so the revert leaves that status unchanged.
            currentPrdNode = activity.getLatestConfigMap().remove(apID);
            mainNode = activity.getSourceMainNode(apID);
            //check if at all there's something to undo, and if yes, undo it
            if (currentPrdNode != null) {
              APStatusTP.APStatus prevStatus = mainNode.getItemStatus();
              revertToOriginalProduct.setCurrentPrdNode(currentPrdNode);
              revertToOriginalProduct.setOrignalPrdNode(mainNode);
              revertToOriginalProduct.execute();
              mainNode.setItemStatus(prevStatus);
            }

            if (ReplaceOfferOperTP.CE.getCode().equals(roOper)) {
              // When the node has an order action, the item related to that action is ceased
              // rather than the node's own item.
              if (mainNode.getOrderActionVal() != null) {
                activity.getProducts2Cease().put(apID, mainNode.getOrderActionVal().getAPITEM_RELVal());
              }
              else
                activity.getProducts2Cease().put(apID, mainNode.getItem());
              srcMainNodes2Cease.add(mainNode);
              // CE and CA set the node's order action type; KP leaves the node as reverted.
              mainNode.setOaType(ActionTypeTP.CE);
            }
            else if (ReplaceOfferOperTP.CA.getCode().equals(roOper)) {
              activity.getProducts2Cancel().put(apID, mainNode.getItem());
              srcMainNodes2Cancel.add(mainNode);
              mainNode.setOaType(ActionTypeTP.CA);
            }
            else if (ReplaceOfferOperTP.KP.getCode().equals(roOper)) {
              srcMainNodes2Keep.add(mainNode);
            }
            // Any product handled here has an explicit choice, so it leaves the unselected list.
            removeFromSrcUnselectedMainNodes(mainNode.getAPId());
          }
      }
  }


  protected Set<String> getSourceProductsAPIDs()
  {
    return sourceProductsAPIDs;
  }

  /**
   * RO-only mapping of one replace-offers entry onto target offer nodes. Source products blocked
   * from transfer are dropped with an error message, and the rest refresh their nodes and are
   * grouped by product catalog ID. In a non-incremental run earlier operations on sources outside
   * the input are undone and the activity restarted. Then sources are related to targets by user
   * action and by system resolve. Returns the target offer nodes, or null when the entry has none.
   */
  private List<OfferNode> mapInputReplaceOfferData2NodesROOnlyMode(ReplaceOffersData roData) throws ExternalSystemException, InvalidUsageException
  {
    List<OfferNode> targetOffers = null;
    ImplementedOffer[] targetOffersArr = getTargetOffers(roData);
    ImplementedProduct[] sourceProductsArr = roData.getSourceProducts();
    Map<String, List<ProductToReplace>> sourceProdsByCID = null;
    // If there are source products, we will do more than handle target offers
    if (sourceProductsArr != null && sourceProductsArr.length > 0)
      {

        //remove source products that are ceased and blocked from transfer
        List<ImplementedProduct> srcImplProds = new ArrayList<ImplementedProduct>();
        for (ImplementedProduct implProdITR : sourceProductsArr)
          {
            String srcApID = EntityIDBaseAssist.getOMSMasterId(implProdITR.getAssignedProductID());
            // Asking to transfer an item recorded in ceasedItemIdsBlockedForTransfer is not thrown
            // as an input error: the item is skipped, an error message is pushed, and the flag
            // later makes executeImplNew return errorCN.
            if (ceasedItemIdsBlockedForTransfer.containsKey(srcApID))
              {
                isAttemptedTransferOnBlockedCeasedItems = true;
                ActionTypeTP.ActionType origOAType = ceasedItemIdsBlockedForTransfer.get(srcApID);
                ApItem ceasedItem = activity.getProducts2Cease().get(srcApID);

                StringBuilder prodName = new StringBuilder();
                prodName.append(ceasedItem.getProductName());

                String serviceID = ceasedItem.getServiceIdVal();
                if (serviceID != null && serviceID.length() > 0)
                  {
                    prodName.append("(");
                    prodName.append(serviceID);
                    prodName.append(")");
                  }

                // The message gets the product name with its service ID in brackets, the TRANSFER
                // action and the original order action type decoded in the session locale.
                IlMessage msg = new IlMessage(1000474, prodName.toString(),
                                              ForbiddenActionOnBlockedCeasedItems.TRANSFER.toString(),
                                              origOAType.getDecode(IlSession.getSession().getLocale()));
                //add error message
                (IlSession.getSession()).getMESSAGE_STACKVal().push(msg);
              }
            else
              {
                srcImplProds.add(implProdITR);
              }
          }
        // The filtered list replaces the input array, so every step below sees only transferable
        // products.
        sourceProductsArr = new ImplementedProduct[srcImplProds.size()];
        srcImplProds.toArray(sourceProductsArr);

        updateNodesFromImplProduct(sourceProductsArr);
        sourceProdsByCID = this.mapInputSourceProducts(sourceProductsArr);
        // The set of input APIDs is kept only for non-incremental runs, where it drives the undo
        // below and the output of untouched sources.
        if (!incremental) sourceProductsAPIDs = populateInputSourceProductsAPIDs(sourceProductsArr);
      }

    // in case of non-incremental running, previous operations on source products
    // that are not in the input are undone
    if (!incremental)
      {
        // When the set has not been recorded, an empty one is used, so every source product of the
        // activity gets undone.
        if (sourceProductsAPIDs == null) sourceProductsAPIDs = new HashSet<String>();
        for (NPCMainNode srcProd : activity.getAllSourceMainNodes().values())
          {
            if (!sourceProductsAPIDs.contains(srcProd.getAPId()))
              undoPreviousOperationOnTreeROOnlyMode(srcProd.getAPId());
          }

        // The activity is restarted after the undo and before any target offer is related.
        activity.restart();
      }

    //now handle target offers
    if (targetOffersArr != null && targetOffersArr.length > 0)
      {
        // Without source products only the target offer nodes are fetched or created. With them,
        // source offers can serve as targets and products are related first by user action and
        // then by system resolve; the second pass sees only the products the first one left in the
        // map.
        if (sourceProdsByCID != null)
          {
            targetOffers = getOrCreateTargetOfferNodesROOnlyMode(targetOffersArr, sourceProdsByCID);
            relateSourceProductsToTargetOfferNodesByAction(sourceProdsByCID, targetOffers);
            relateSourceProductsToTargetOfferNodesBySystemResolveROOnlyMode(sourceProdsByCID, targetOffers);
          }
        else
          targetOffers = getOrCreateInputTargetOfferNodes(targetOffersArr);
      }
    return targetOffers;
  }
  
  /**
   * RO-only preparation: for every item in the cease map whose main node has a cease order action
   * that replaced an earlier order action, loads that earlier action; when
   * OmHooks.blockTransferOnCeaseForOrderActionType accepts its type, the item is recorded with
   * that type, any move type stored as MV. Each ceased item is looked up among the activity's
   * source main nodes.
   */
  protected void markCeassedItmsBlckedFrmTrnsferAndRvrtToOrig()
  {
      //record ceased items whose original order action blocks transfer
      for (ApItem ceasedItemITR : activity.getProducts2Cease().values())
      {
          NPCMainNode mainNode = activity.getAllSourceMainNodes().get(ceasedItemITR.getAPIdVal());
          if (mainNode.getOrderActionVal() != null) {
              if (OaNameGroup.getInstance().isCeaseOA(mainNode.getOrderActionVal().getorderTypeName())
                      && mainNode.getOrderActionVal().getOrderActionIDBeforeReplaceOfferVal() != null)
              {
                  OmOrderAction originalOA = OmOrderAction.getOrderActionByUnitId(mainNode.getOrderActionVal()
                          .getOrderActionIDBeforeReplaceOfferVal());
                  ActionTypeTP.ActionType origOAType = originalOA.getOrderTypeNameVal();
                  if (OmHooks.blockTransferOnCeaseForOrderActionType(origOAType))
                  {
                      if (OaNameGroup.getInstance().isMoveOA(origOAType)) origOAType = ActionTypeTP.MV;
                      ceasedItemIdsBlockedForTransfer.put(mainNode.getAPId(), origOAType);
                  }
              }
          }
      }
  }

  /**
   * Collects the OMS master APID of each given product; duplicates collapse in the set.
   */
  protected Set<String> populateInputSourceProductsAPIDs(ImplementedProduct[] sourceProductsArr)
  {
    Set<String> sourceAPIDs = new HashSet<String>();
    for(ImplementedProduct implProd : sourceProductsArr)
      {
        String apID = EntityIDBaseAssist.getOMSMasterId(implProd.getAssignedProductID());
        sourceAPIDs.add(apID);
      }
    return sourceAPIDs;
  }
  
  /**
   * Node-model top-up after undo. For each offer that lost a product on a mandatory relation,
   * counts the remaining products on that same relation object and, below the relation minimum,
   * adds one product through the offer's handler; an offer with no products left gets none. For
   * example, minimum 2 with one remaining product adds one. A handler is created for every
   * affected offer, even when nothing is added.
   */
  private void createHandlerToIncreaseQty(List<ObjectHolder> oBillingExceptionHList){
    for (Map.Entry<OfferNode, Relation> entry : offerNodesAffectedByUndo.entrySet()) {
      OfferNode targetOffer = entry.getKey();
      ReplaceOfferHandler handler = getOrCreateHandler(targetOffer);
      Relation offer2ProductRel = entry.getValue();
      if (offer2ProductRel.getIsMandatoryVal() == BooleanValTP.TRUE){
        int cnt = 0;
        for(NPCMainNode negProd : targetOffer.getProducts()){
          if (offer2ProductRel == negProd.getRelationToOffer()){
            cnt++;
          }
        }
        if (cnt < offer2ProductRel.getMinimumQuantityVal()){
          handler.setNewOfferNode( targetOffer );
          if (!targetOffer.getProducts().isEmpty())
          status = handler.addNewProduct2Offer(offer2ProductRel, activity.getorderActionRef(), oBillingExceptionHList );
        }
      }
    }
  }
  
  
  /**
   * Removes each handler that is in error after mapping. Its source products become unactioned
   * with a message naming each product and its offer, status becomes errorCN, and when its new
   * offer also holds a migrate target product that offer is kept as migrate-only, so it is still
   * executed and output.
   */
  private void removeInvalidReplaceOfferHandlers(){
    List<NegotiatedProduct> targetProductList = null;
    List<NPCMainNode> targetMainNodeList = null;
    if (Initializer.isOldNPCFoundation()){
      targetProductList = new ArrayList<NegotiatedProduct>();
      for (MigrateDataHandler migrator : migrateHandlers.values()){
        targetProductList.add(migrator.getTargetProduct());
      }
    }
    else {
      targetMainNodeList = new ArrayList<NPCMainNode>();
      for (MigrateDataHandler migrator : migrateHandlers.values()){
        targetMainNodeList.add( migrator.getTargetMainNode());
      }
    }
    
    
   // Removal through the iterator keeps the loop valid while entries are deleted from handlersMap.
   Iterator<Map.Entry<String, ReplaceOfferHandler>> roHandlerIter = handlersMap.entrySet().iterator();
   while ( roHandlerIter.hasNext() ){
      Map.Entry<String, ReplaceOfferHandler> handlerEntry = roHandlerIter.next();
      
      if (handlerEntry.getValue().isError()){
        ReplaceOfferHandler handler = handlerEntry.getValue();
        boolean isUsedByMDH = false;
        if (Initializer.isOldNPCFoundation())
        {
        for(NegotiatedProduct prod : handler.getNewNegOffer().getProducts()){
          if (targetProductList.contains(prod)){
            isUsedByMDH = true;
            break;
          }
        }
        if (isUsedByMDH) onlyMigrateTargetOffers.add(handler.getNewNegOffer());
        //source products of the failed handler are left without action
        srcProductsUNAction.addAll(handler.getCurrentNegOffer().getProducts());
        for(NegotiatedProduct np : handler.getCurrentNegOffer().getProducts()) {
          List<String> params = new ArrayList<String>();
          params.add(np.getProductRoot().getRelationToFather().getCHILDVal().getNameForGUIVal());
          params.add(np.getProductRoot().getRelationToFather().getPARENTVal().getNameForGUIVal());

          IlMessage msg = new IlMessage(1000446, params);
          IlSession.getCurrentSession().getMessageStack().push(msg);
        }
        }
        else {
          for(NPCMainNode prod : handler.getNewOfferNode().getProducts()){
            if (targetMainNodeList.contains(prod)){
              isUsedByMDH = true;
              break;
            }
          }
          if (isUsedByMDH) onlyMigrateTargetOfferNodes.add(handler.getNewOfferNode());
          //source main nodes of the failed handler are left without action
          srcMainNodesUNAction.addAll(handler.getCurrentOfferNode().getProducts());
          for(NPCMainNode np : handler.getCurrentOfferNode().getProducts()) {
            List<String> params = new ArrayList<String>();
            params.add(np.getRelationToOffer().getCHILDVal().getNameForGUIVal());
            params.add(np.getRelationToOffer().getPARENTVal().getNameForGUIVal());

            IlMessage msg = new IlMessage(1000446, params);
            IlSession.getCurrentSession().getMessageStack().push(msg);
          }
        }
        status = ErrorCode.errorCN;
        roHandlerIter.remove();
      }
    }
  }
  
  /**
   * Refreshes the node of each given source product from its ImplementedProduct through
   * UpdateImplementedProduct, using the latest configuration node or, once reverted, the original
   * source node. The update runs when the product's top-level order action belongs to the same
   * order as the activity's order action, or, without such an order action, when the product
   * already has a target offer node. A null array does nothing.
   */
  private void updateNodesFromImplProduct(ImplementedProduct[] sourceProductsArr){
    if (sourceProductsArr != null)
      {
        for (ImplementedProduct implProd : sourceProductsArr)
        {
            String apID = EntityIDBaseAssist.getOMSMasterId(implProd.getAssignedProductID());
            NPCMainNode mainNode =  activity.getLatestConfigMap().get(apID);
            //may be already reverted back. use original config then
            if (mainNode == null) {
              mainNode = activity.getSourceMainNode(apID);
            }
            //here checking that the product main impl has been created in the flow of the current order
            if (implProd.getImplementedTopLevelProductDetails() != null && implProd.getImplementedTopLevelProductDetails().getOrderActionID() != null) {
              String implProdOAID = EntityIDBaseAssist.getOMSMasterId(implProd.getImplementedTopLevelProductDetails().getOrderActionID());
              String implProdOrderID = OmOrderAction.getOrderActionByUnitId(implProdOAID).getorder().getId();
              if ( activity.getorderActionRef().getorder().getId().equals(implProdOrderID) ) {
                UpdateImplementedProduct updateImplementedProduct =
                    (UpdateImplementedProduct) Factory.CreateAnon(UpdateImplementedProduct.class);
                updateImplementedProduct.setMainImpl(implProd);
                updateImplementedProduct.setMainNode(mainNode);
                // status takes the last update's result.
                status = updateImplementedProduct.execute();
              }
            }
            else if (activity.getTargetOfferNodeOfProduct().containsKey(apID)) {
              UpdateImplementedProduct updateImplementedProduct =
                  (UpdateImplementedProduct) Factory.CreateAnon(UpdateImplementedProduct.class);
              updateImplementedProduct.setMainImpl(implProd);
              updateImplementedProduct.setMainNode(mainNode);
              status = updateImplementedProduct.execute();
            }            
            
        }
      }
  }


  /**
   * 
   * @param apID the source item being tested, not product main node
   * @return the removed main node, or null if it was not found or a mandatory product could not be added
   */
  public NPCMainNode removeMainNodeFromPrevTargetOffer(String apID, List<ObjectHolder> oBillingExceptionHList){
    // Node-model undo of a transfer. The APID is removed from getTargetOfferNodeOfProduct first,
    // so the product no longer counts as transferred even when it is not found in the offer.
    OfferNode targetOffer = activity.getTargetOfferNodeOfProduct().remove(apID);
    NPCMainNode foundProduct = null;
    if ( targetOffer != null ) {
      for(NPCMainNode negProd : targetOffer.getProducts()){
        if (apID.equals(negProd.getAPId())) {
          foundProduct = negProd;
          break;
        }
      }
      if (foundProduct != null)
        targetOffer.getProducts().remove(foundProduct);
      // The offer still has transfers when any remaining product carries a change-part,
      // change-subscription-group or change order action type, or is itself a source product of
      // the activity; otherwise all its remaining products are dropped.
      boolean isOfferWithoutTransfers = true;
      for(NPCMainNode negProd : targetOffer.getProducts()){
        if (OaNameGroup.getInstance().isChangePartOfReplaceOfferOA( negProd.getOaType() ) ||
            OaNameGroup.getInstance().isChangeSubscriptionGroupOA( negProd.getOaType() ) ||
            OaNameGroup.getInstance().isChangeOA( negProd.getOaType() )) {
          isOfferWithoutTransfers = false;
        }
        if (negProd.getAPId() != null && activity.getAllSourceMainNodes().containsKey( negProd.getAPId() )) {
          isOfferWithoutTransfers = false;
        }
      }
      if ( isOfferWithoutTransfers ) {
        //no product left in the offer is changed or comes from the source
        targetOffer.getProducts().clear();
      }
      // An empty offer is unregistered: existing offers by their APID, new offers by their catalog
      // ID.
      if (targetOffer.getProducts().isEmpty()) {
        if (targetOffer.getApOffer() != null)
          activity.getTargetExistingOfferNodes().remove( targetOffer.getApOffer().getAPIdVal() );
        else
          activity.getTargetNewOfferNodes().remove( targetOffer.getPcOffer().getCIdVal() );
      }
      else if (targetOffer.getApOffer() == null && foundProduct != null) //checking only new offers
      {
        //need to check there are no issues with leftovers mandatory
        Relation offer2ProductRel = foundProduct.getRelationToOffer();
        // Only a new offer is checked: if the removed product was on a mandatory relation and
        // fewer than the relation minimum remain, one product is added back through the offer's
        // handler; for example, minimum 1 with none left adds one.
        if (offer2ProductRel.getIsMandatoryVal() == BooleanValTP.TRUE){
          int cnt = 0;
          for(NPCMainNode negProd : targetOffer.getProducts()){
            if (offer2ProductRel == negProd.getRelationToOffer()){
              cnt++;
            }
          }
          if (cnt < offer2ProductRel.getMinimumQuantityVal()){
            ReplaceOfferHandler handler = getOrCreateHandler(targetOffer);
            handler.setNewOfferNode(targetOffer);
            ErrorCode status = handler.addNewProduct2Offer(offer2ProductRel, activity.getorderActionRef(), oBillingExceptionHList);
            // A failed add returns null even though the product has already been removed from the
            // offer.
            if (status != ErrorCode.successCN) return null;
          }
        }
      }
    }
    return foundProduct;
  }

   /**
    * Old-model sources whose items are in migrate pairs. mapInputSourceProducts leaves them out of
    * relating unless they carry a real action, and relateSourceProductsToTargetOffersByAction
    * removes a product that the user sends to a target offer.
    */
   private Set<NegotiatedProduct> srcProductsToMigrate = new HashSet<NegotiatedProduct>();
   /**
    * Node-model counterpart of srcProductsToMigrate, filled by handleMigrateData and read by the
    * node-model output.
    */
   private Set<NPCMainNode> srcMainNodesToMigrate = new HashSet<NPCMainNode>();
   
   /**
    * Old-model counterpart of removeMainNodeFromPrevTargetOffer. Here only a
    * change-part-of-replace-offer action type keeps the offer's other products, and the mandatory
    * check compares the product roots' relations to the offer by reference.
    */
   public NegotiatedProduct removeProductFromPrevTargetOffer(String apID, List<ObjectHolder> oBillingExceptionHList)
   {
      NegotiatedOffer targetOffer = activity.getTargetOfferOfProduct().remove(apID);
      NegotiatedProduct foundProduct = null;
      if (targetOffer != null) {
         for (NegotiatedProduct negProd : targetOffer.getProducts()) {
            if (apID.equals(negProd.getProductRoot().getAPId())) {
               foundProduct = negProd;
               break;
            }
         }
         if (foundProduct != null) {
            targetOffer.getProducts().remove(foundProduct);
         }
         boolean isOfferWithoutTransfers = true;
         for(NegotiatedProduct negProd : targetOffer.getProducts()){             
            if(OaNameGroup.getInstance().isChangePartOfReplaceOfferOA(negProd.getActionType())){
               isOfferWithoutTransfers = false;
            }
         }
         if (isOfferWithoutTransfers)
         {
            //Replace Offer with no product transfers but only add / change 
            //Replace Offer disassociate the offer node and the items
            targetOffer.getProducts().clear();
         }
         if (targetOffer.getProducts().isEmpty()) {
            if (targetOffer.getOfferApID() != null) {
               activity.getTargetExistingOffers().remove(targetOffer.getOfferApID());
            } else {
                activity.getTargetNewOffers().remove(targetOffer.getPcOffer().getCIdVal());
            }
         } else {
            //check that all mandatory products are still satisfied
            if (targetOffer.getOfferApID() == null && foundProduct != null) {
               Relation offer2ProductRel = foundProduct.getProductRoot().getRelationToFather();
               if (offer2ProductRel.getIsMandatoryVal() == BooleanValTP.TRUE) {
                  int cnt = 0;
                  for (NegotiatedProduct negProd : targetOffer.getProducts()) {
                     if (offer2ProductRel == negProd.getProductRoot().getRelationToFather()) {
                        cnt++;
                     }
                  }
                  if (cnt < offer2ProductRel.getMinimumQuantityVal()) {
                      ReplaceOfferHandler handler = getOrCreateHandler(targetOffer);
                      handler.setNewNegOffer(targetOffer);
                      ErrorCode status = handler.addNewProduct2Offer(offer2ProductRel, activity.getorderActionRef(), oBillingExceptionHList);
                      if (status != ErrorCode.successCN) {
                          return null;
                      }
                  }
               }
            }
         }
      }
      return foundProduct;
   }
   
    /**
     * Target offers of one entry. In an incremental run with source products they are taken from
     * each source's selected operation, skipping sources without one; two sources with targets
     * give two offers, which inputMapping rejects for incremental input. Otherwise the entry's own
     * target offers are returned, which may be null.
     */
    protected ImplementedOffer[] getTargetOffers(ReplaceOffersData roData) {
        List<ImplementedOffer> targetOffer = new ArrayList<ImplementedOffer>();
        if (incremental && roData.getSourceProducts() != null) {
            for (ImplementedProduct implProd : roData.getSourceProducts()) {
                if (implProd.getReplaceOfferInfo().getSelectedReplaceOfferAndProductOperation().getTargetOffer() != null) {
                    targetOffer.add(implProd.getReplaceOfferInfo().getSelectedReplaceOfferAndProductOperation().getTargetOffer());
                }
            }
            return targetOffer.toArray(new ImplementedOffer[targetOffer.size()]);
        } else {
            return roData.getTargetOffers();
        }
    }

    /**
     * Target offer of a migrate entry: in incremental runs the one chosen on the source product,
     * otherwise the entry's own.
     */
    private ImplementedOffer getTargetOffer(MigrateData migrateData) {
        if (incremental) {
            return migrateData.getSourceProduct().getReplaceOfferInfo().getSelectedReplaceOfferAndProductOperation().getTargetOffer();
        } else {
            return migrateData.getTargetOffer();
        }
    }
    
   /**
    * Collects one message per existing target offer that is also a source offer of the activity
    * and throws them together as one InvalidUsageException; with no overlap it returns normally.
    */
   private void validateSourceOfferIsNotTargetOffer() throws InvalidUsageException {
      java.util.List<IlMessage> ilmessages = new java.util.ArrayList<IlMessage>();
      for (String tgtOfferApID : activity.getTargetExistingOffers().keySet()) {
         NegotiatedOffer negOffer = activity.getSourceOffers().get(tgtOfferApID);
         if (negOffer != null) {
            IlMessage msg = new IlMessage(1000401, negOffer.getPcOffer().getNameForGUIVal());
            ilmessages.add(msg);
         }
      }
      if (!ilmessages.isEmpty()) {
         MultiLineMessage multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(ilmessages);
         throw new InvalidUsageException(multiMsg);
      }
   }

   /**
    * Go over implemented products and build internal structure for ReplaceOffer - all cease
    * and keep products
    */
   protected void handleKeepedAndCeasedProducts(ImplementedProduct[] implProdsArr) throws ExternalSystemException, InvalidUsageException {
      // Grouping the products also undoes any earlier operation on each of them and adds missing
      // source offers; the returned map itself is not used here.
      mapInputSourceProducts(implProdsArr);
      for (int i = 0; i < implProdsArr.length; i++) {
         ImplementedProduct implProd = implProdsArr[i];
         String roOper = ReplaceOfferMapper.getReplaceOfferOperation(implProd);
         // Only CE and KP are handled; other operations are left for the relating steps.
         if (ReplaceOfferOperTP.CE.getCode().equals(roOper) || ReplaceOfferOperTP.KP.getCode().equals(roOper)) {
            String apID = EntityIDBaseAssist.getOMSMasterId(implProd.getAssignedProductID());
            if (Initializer.isOldNPCFoundation()) {
               NegotiatedProduct negProd = activity.getSourceProduct(apID);
               if (ReplaceOfferOperTP.CE.getCode().equals(roOper)) {
                  activity.getProducts2Cease().put(apID, negProd.getProductRoot().getItemVal());
                  srcProducts2Cease.add(negProd);
                  negProd.setActionType(ActionTypeTP.ReplaceOfferCease);
               }
               else if (ReplaceOfferOperTP.KP.getCode().equals(roOper)) {
                  srcProducts2Keep.add(negProd);
               }
               activity.getSrcProductsUnselectedAction().remove(negProd);
            } else {            	
               NPCMainNode mainNode = activity.getSourceMainNode(apID);
               if (ReplaceOfferOperTP.CE.getCode().equals(roOper)) {
                  activity.getProducts2Cease().put(apID, mainNode.getItem());
                  srcMainNodes2Cease.add(mainNode);
                  // In migrate mode the node gets the replace-offer cease type, in RO-only mode a
                  // plain cease.
                  if(activity.isMigrateSupported()){
                      mainNode.setOaType(ActionTypeTP.ReplaceOfferCease);
                  }
                  else{
                      mainNode.setOaType(ActionTypeTP.CE);
                  }
               }
               else if (ReplaceOfferOperTP.KP.getCode().equals(roOper)) {
                  srcMainNodes2Keep.add(mainNode);       
               }
               // A kept or ceased product is no longer awaiting a user choice.
               activity.getSrcMainNodesUnselectedAction().remove(mainNode);
            }
         }
      }
   }
   
   /**
    * Old-model mapping of one entry: groups the source products, fetches or creates the target
    * offers and relates the products first by user action, then by system resolve. Returns null
    * when the entry has no target offers.
    */
   protected List<NegotiatedOffer> mapInputReplaceOfferData(ReplaceOffersData roData)
           throws ExternalSystemException , InvalidUsageException {
      List<NegotiatedOffer> targetOffers = null;
      ImplementedOffer[] targetOffersArr = getTargetOffers(roData); 
      ImplementedProduct[] sourceProductsArr = roData.getSourceProducts();
      Map<String,List<ProductToReplace>> sourceProdsByCID = null;
      if(sourceProductsArr!=null && sourceProductsArr.length>0){
         sourceProdsByCID = mapInputSourceProducts(sourceProductsArr);
      }
      if(targetOffersArr!=null && targetOffersArr.length>0){
         targetOffers = getOrCreateInputTargetOffers(targetOffersArr);
         if(sourceProdsByCID!=null){
            relateSourceProductsToTargetOffersByAction(sourceProdsByCID,targetOffers);
            relateSourceProductsToTargetOffersBySystemResolve(sourceProdsByCID,targetOffers);
         }
      }
      return targetOffers;
   }
   
    /**
     * Groups source products by product catalog ID, the child ID of their relation to the offer.
     * For each product it first undoes any earlier operation, then finds the source product or
     * main node, adding its source offer when missing, and derives the action from the selected
     * operation. No operation or no target gives the UN code; otherwise "offerAPID__offerCID" for
     * an existing target offer or "offerCID" for a new one, e.g. "O1__C9" or "C9".
     */
    protected Map<String,List<ProductToReplace>> mapInputSourceProducts(ImplementedProduct[] sourceProductsArr)
            throws ExternalSystemException, InvalidUsageException {
       Map<String,List<ProductToReplace>> sourceProdsByCID = new HashMap<String,List<ProductToReplace>>(); 
       //For each input source product to replace
       for (final ImplementedProduct implProd : sourceProductsArr) {
          String apID = EntityIDBaseAssist.getOMSMasterId(implProd.getAssignedProductID());
          NegotiatedProduct negProd = null;
          NPCMainNode mainNode = null; 
           // Undo runs before the lookup, so the product is read in its restored state.
           if(!activity.isMigrateSupported()){
               undoPreviousOperationOnTreeROOnlyMode(apID);
           }
           else{
               undoPreviousOperationOnTree(apID);
           }
          if (Initializer.isOldNPCFoundation()) {
             negProd = activity.getSourceProduct(apID);
             if (negProd == null) {
                try {
                   negProd = activity.addSourceOffer4Product(apID);
                }
                catch(OmsInvalidUsageException e) {
                   throw new InvalidUsageException(e.getMessage());
                }
             }
          }
          else {
              // In RO-only mode a product still sitting in a target offer is moved back: it leaves
              // that offer and takes the source offer, relation and order action type of its
              // original node.
              if(!activity.isMigrateSupported()){
                  //In RO only mode the product may already sit in a target offer,
                  //move it back to its source offer.
                   mainNode = activity.getLatestConfigMap().get(apID);
                   NPCMainNode origMainNode = activity.getSourceMainNode(apID);
                   if(null != mainNode){
                       OfferNode targetOffer = mainNode.getOfferNode();
                       targetOffer.removeProduct(mainNode);                      
                       mainNode.setOfferNode(origMainNode.getOfferNode());
                       mainNode.setRelationToOffer(origMainNode.getRelationToOffer());                      
                       mainNode.setOaType(origMainNode.getOaType());
                   }
                   else{
                       mainNode = origMainNode;
                   }
              }
              else{
                  mainNode = activity.getSourceMainNode(apID);
              }
             // A product missing from the activity has its source offer loaded; the OMS usage
             // exception is rethrown as the service's InvalidUsageException with the same message.
             if (mainNode == null) {
                try {
                   mainNode = activity.addSourceOfferNode4Product(apID);
                }
                catch(OmsInvalidUsageException e) {
                   throw new InvalidUsageException(e.getMessage());
                }
             }
          }
          String action = null;
            ReplaceOfferInfo roi = implProd.getReplaceOfferInfo();
            if (roi != null && roi.getSelectedReplaceOfferAndProductOperation() != null) {
                ReplaceOffersAndProductsOperation ropOper = roi.getSelectedReplaceOfferAndProductOperation();
                ImplementedOffer implOffer = ropOper.getTargetOffer();
                // A missing target offer, a missing operation or an explicit UN operation all mean
                // no action.
                if ((implOffer == null) || (ropOper.getOperation() == null)
                        || ropOper.getOperation().getValueAsString().equals(ReplaceOfferOperTP.UN.getCode())) {
                    action = ReplaceOfferOperTP.UN.getCode();
                } else {
                   // The offer APID is null for a new target offer, which is then keyed by its
                   // catalog ID alone.
                   String offerApId = EntityIDBaseAssist.getOMSMasterId(implOffer.getAssignedOfferID());
                   String offerCid = OPCEntityIDBaseAssist.getOPCCatalogID(implOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID());
                   if (offerApId != null) {
                       action = offerApId + "__" + offerCid;
                   } else {
                       action = offerCid;
                   } 
               }
            } 
          if (Initializer.isOldNPCFoundation()) {
             // A product already chosen for migration is grouped only when the user gave it a real
             // target action.
             if (!this.srcProductsToMigrate.contains(negProd) || (action != null && !action.equals(ReplaceOfferOperTP.UN.getCode()))) {
                 //Relate source product to its target offers/action
                 String cid = negProd.getProductRoot().getRelationToFather().getchildId();
                 List<ProductToReplace> sourceProds = sourceProdsByCID.get(cid);
                 if (sourceProds == null) {
                     sourceProds = new ArrayList<ProductToReplace>();
                     sourceProdsByCID.put(cid, sourceProds);
                 }
                 ProductToReplace ptr = new ProductToReplace(negProd, action);
                 sourceProds.add(ptr);
             }
          }
          else {
             if (!this.srcMainNodesToMigrate.contains(mainNode) || (action != null && !action.equals(ReplaceOfferOperTP.UN.getCode()))) {
                 //Relate source product to its target offers/action
                 String cid = mainNode.getRelationToOffer().getchildId();
                 List<ProductToReplace> sourceProds = sourceProdsByCID.get(cid);
                 if (sourceProds == null) {
                     sourceProds = new ArrayList<ProductToReplace>();
                     sourceProdsByCID.put(cid, sourceProds);
                 }
                 ProductToReplace ptr = new ProductToReplace(mainNode, action);
                 sourceProds.add(ptr);
             }   
          }
       }
       return sourceProdsByCID;
    }
      
    /**
     * RO-only undo of whatever an earlier call did to one source item. A transferred item is taken
     * out of its target offer and its source node gets back the order action type it had before
     * the replace offer; a ceased or cancelled item leaves that map and gets its type back.
     * Finally a source with no item or a fictitious one is reset to ReplaceOfferParent, and the
     * item status is recomputed from the restored type.
     */
    private void undoPreviousOperationOnTreeROOnlyMode(String sourceItemApId) throws ExternalSystemException {
        if(activity.getTargetOfferNodeOfProduct().containsKey(sourceItemApId)){
            OfferNode affectedTargetOffer = activity.getTargetOfferNodeOfProduct().get(sourceItemApId);
            // The relation is read before removal, because removal takes the product out of the
            // offer.
            Relation offerToProdRel = null;
            for (NPCMainNode negProd : affectedTargetOffer.getProducts()) {
                if (sourceItemApId.equals(negProd.getAPId())) {
                    offerToProdRel = negProd.getRelationToOffer();
                    break;
                }
             }
            List<ObjectHolder> oBillingExceptionHList = new ArrayList<ObjectHolder>();
            //Remove product and copy transition information in order to map input replace offer to
            //an existing tree
            NPCMainNode removedProduct                      = removeMainNodeFromPrevTargetOfferROOnlyMode(sourceItemApId, oBillingExceptionHList);
            NPCMainNode sourceCopyOfRemovedProduct          = activity.getSourceMainNode(sourceItemApId);
            OmOrderAction currentOA = removedProduct.getOrderActionVal();
            // ID of the order action that existed before the replace offer, if there was one.
            String oaBeforeRO = (currentOA != null ? ReplaceOfferUtils.getOrderActionIDBeforeReplace(currentOA) : null);
            // No earlier action: keep the current action and its type, or fall back to
            // ReplaceOfferParent with no action.
            if(oaBeforeRO == null){
               if (currentOA != null) {
                  sourceCopyOfRemovedProduct.setOaType(currentOA.getOrderTypeNameVal());
                  sourceCopyOfRemovedProduct.setOrderAction(removedProduct.getOrderActionVal());
               }
               else {
                  sourceCopyOfRemovedProduct.setOaType(ActionTypeTP.ReplaceOfferParent);
                  sourceCopyOfRemovedProduct.setOrderAction(null);
               }
            }
            else if(oaBeforeRO.equals(currentOA.getOrderUnitIdVal())){
                // The earlier action is the current one itself, so the product returns to its
                // plain replace-offer parent state.
                sourceCopyOfRemovedProduct.setOaType(ActionTypeTP.ReplaceOfferParent);
                sourceCopyOfRemovedProduct.setOrderAction(removedProduct.getOrderActionVal());
            }
            else{
                // Otherwise the type of the earlier action is restored while the current action
                // stays attached.
                OmOrderAction cancelledOA = OmOrderAction.getOrderActionByUnitId(oaBeforeRO);
                sourceCopyOfRemovedProduct.setOaType(cancelledOA.getOrderTypeNameVal());
                sourceCopyOfRemovedProduct.setOrderAction(removedProduct.getOrderActionVal());
            }
            //Remember the affected target offer and its relation to the product
            if(incremental){
                // Only incremental runs record the affected offer for the mandatory top-up.
                offerNodesAffectedByUndo.put(affectedTargetOffer, offerToProdRel);
            }
            // The removed node and all its descendants stop counting as transferred items.
            removeFromTransferredItems(removedProduct);
            if (!oBillingExceptionHList.isEmpty()) {
                StringBuffer buf = new StringBuffer();
                for (ObjectHolder billExcH : oBillingExceptionHList) {
                    Throwable e = ((Throwable) billExcH.value);
                    buf.append(e.getMessage());
                }
                throw new ExternalSystemException(buf.toString());
            }
        }
        else if(activity.getProducts2Cease().containsKey(sourceItemApId)){
            activity.getProducts2Cease().remove(sourceItemApId);
            NPCMainNode srcProduct = activity.getSourceMainNode(sourceItemApId);
            if(srcProduct.getOrderAction() != null){
               OmOrderAction currentOA = srcProduct.getOrderActionVal();
               String oaBeforeRO = (currentOA != null ? ReplaceOfferUtils.getOrderActionIDBeforeReplace(currentOA) : null);
               if(oaBeforeRO == null){
                  if (currentOA != null) {
                     srcProduct.setOaType(currentOA.getOrderTypeNameVal());
                  }
                  else {
                     srcProduct.setOaType(ActionTypeTP.ReplaceOfferParent);
                  }
               }
               else if(oaBeforeRO.equals(currentOA.getOrderUnitIdVal())){
                   srcProduct.setOaType(ActionTypeTP.ReplaceOfferParent);
               }
               else{
                   OmOrderAction cancelledOA = OmOrderAction.getOrderActionByUnitId(oaBeforeRO);
                   srcProduct.setOaType(cancelledOA.getOrderTypeNameVal());
               }
            }
            else{
               srcProduct.setOaType(ActionTypeTP.ReplaceOfferParent);
            }
        }
        else if(activity.getProducts2Cancel().containsKey(sourceItemApId)){
           // A cancelled item gets its type back only when it has a current order action that did
           // not replace an earlier one.
           activity.getProducts2Cancel().remove(sourceItemApId);
           NPCMainNode srcProduct = activity.getSourceMainNode(sourceItemApId);
           if(srcProduct.getOrderAction() != null){
              OmOrderAction currentOA = srcProduct.getOrderActionVal();
              String oaBeforeRO = (currentOA != null ? ReplaceOfferUtils.getOrderActionIDBeforeReplace(currentOA) : null);
              if(oaBeforeRO == null && currentOA != null){
                 srcProduct.setOaType(currentOA.getOrderTypeNameVal());
              }
           }
        }
        NPCMainNode srcProduct = activity.getSourceMainNode(sourceItemApId);
        if (srcProduct != null && (srcProduct.getItemVal() == null || srcProduct.getItemVal().isFictitious())) {
            srcProduct.setOaType(ActionTypeTP.ReplaceOfferParent);
            srcProduct.setOrderAction(null);
        }
        //Recompute the item status from the restored order action type
        if (srcProduct != null) {
           // getNextState maps the final status and the restored type to a new status; a null
           // result leaves the status unchanged.
           APStatusTP.APStatus newStatus = OaStateTransition.getOaStateTransition().getNextState(srcProduct.getFinalStatusVal(), null, srcProduct.getOaType());
           if(newStatus != null) {
              srcProduct.setItemStatus(newStatus);
           }
        }
    }

	/**
	 * Old-model sources that system resolve could not place in a target offer;
	 * oldFindMigrateOptionsBySystemResolve asks for migrate options for each of them.
	 */
	private List<NegotiatedProduct> sourceToTryMigrate = new ArrayList<NegotiatedProduct>();
	
	
	/**
	 * RO-only removal of a transferred product from its target offer. Unlike
	 * removeMainNodeFromPrevTargetOffer, the offer counts as having transfers only when another
	 * product's APID is in getTransferredItemNodes, and an offer that is also a source offer is
	 * not cleared. Returns the removed node, or null when a mandatory product could not be added
	 * back.
	 */
	private NPCMainNode  removeMainNodeFromPrevTargetOfferROOnlyMode(
				String apID, List<ObjectHolder> oBillingExceptionHList)  {
		OfferNode targetOffer = activity.getTargetOfferNodeOfProduct().remove(apID);
		NPCMainNode foundProduct = null;
		if (targetOffer != null) {
			boolean isOfferWithoutTransfers = true;
			for (NPCMainNode negProd: targetOffer.getProducts()){
				if (apID.equals(negProd.getAPId())) {
					foundProduct = negProd;
					continue;
				}
				if (negProd.getAPId() != null) {
					if (activity.getTransferredItemNodes().containsKey(negProd.getAPId())) {
						isOfferWithoutTransfers = false;
					}				
				}
			}
			
			// A target offer that is also one of the activity's source offers keeps its remaining
			// products.
			boolean preExistingOffer = false;
			if (targetOffer.getApOffer() != null) {  //if offer existed before the activity
				if (activity.getSourceOfferNodes().containsKey(targetOffer.getApOffer().getAPIdVal())) {
					preExistingOffer = true;
				}				
			}
			
			if (foundProduct != null) {
				targetOffer.getProducts().remove(foundProduct);
			}
		
			if (isOfferWithoutTransfers && !preExistingOffer) {//this was the start of this offer, so since we are removing all products transfers, 
													   // we need to remove also it from handlersMap
				targetOffer.getProducts().clear();  // clear exist products, cause all of them are transfers
				// The handler key is built as for a new offer, the form getOrCreateHandler uses
				// for offers registered in getTargetNewOfferNodes.
				String key = ReplaceOfferHandler.getOfferKey(targetOffer, true); 
				handlersMap.remove(key);
			} 
				
			if (targetOffer.getProducts().isEmpty()) {  // no products at all - need to remove the offer
			 
				// An offer with an assigned offer may still be registered as new, so it is removed
				// from the existing map when present there and otherwise from the new map by
				// catalog ID.
				if (targetOffer.getApOffer() != null) {
					// OldNodes
						if ((activity.getTargetExistingOfferNodes().containsKey(targetOffer.getApOffer().getAPIdVal())))
							activity.getTargetExistingOfferNodes().remove(targetOffer.getApOffer().getAPIdVal()); 
						else
							activity.getTargetNewOfferNodes().remove(targetOffer.getPcOffer().getCIdVal());
				} 
				else {		//New Nodes
						activity.getTargetNewOfferNodes().remove(targetOffer.getPcOffer().getCIdVal());
				}
			} 
			else  if (targetOffer.getApOffer()==null){ // new offer that still has products - restore the mandatory product relation if needed
				Relation offer2ProductRel =  foundProduct.getRelationToOffer();
				if (offer2ProductRel.getIsMandatoryVal() == BooleanValTP.TRUE) {// check if we removed "mandatory relation product" and need to add it again
					int cnt = 0;
					for (NPCMainNode negProd: targetOffer.getProducts()){
						if (offer2ProductRel == negProd.getRelationToOffer()) {
							cnt++;
						}				
					}
					if (cnt < offer2ProductRel.getMinimumQuantityVal()){ // fewer products than the relation's minimum
						ReplaceOfferHandler handler = getOrCreateHandler(targetOffer);
						handler.setNewOfferNode(targetOffer);  //set offer node 
						ErrorCode status = handler.addNewProduct2Offer(offer2ProductRel,  activity.getorderActionRef(), oBillingExceptionHList);
						if (status != ErrorCode.successCN){
							return null;
						}
					}
				}			
			} 
		}
		return foundProduct;
	}

	/**
	 * Fetches or creates an old-model target offer for each input offer, keeping input order.
	 */
	protected List<NegotiatedOffer> getOrCreateInputTargetOffers(ImplementedOffer[] targetOffersArr) {
		List<NegotiatedOffer> targetNegOffers = new ArrayList<NegotiatedOffer>();
		for (ImplementedOffer implOffer : targetOffersArr) {
			NegotiatedOffer targetOffer = getOrCreateTargetOffer(implOffer); 
			targetNegOffers.add(targetOffer);				
		}
		return targetNegOffers;
	}

	//Uses the first target offer of the first replace offers data.
	//For each product relation(family), need to check that the quantity after the replace (update/delete) will be as required by the relation.
	//When the quantity drops, provided products are detached from the offer; when it grows, the handler increases the product quantity.
	private void handleTargetOfferQuantityChange(NegotiatedOffer tgtOffer) throws InvalidUsageException, ExternalSystemException  {
		// Counts, per offer-to-product relation ID, the products the offer has now and the
		// products the input asks for, then for each relation reports quantities outside the
		// relation's limits, detaches provided products when the quantity drops and asks the
		// handler for more when it rises.
		ReplaceOfferHandler handler = getOrCreateHandler(tgtOffer);
		// The requested quantities come from the first target offer of the first entry;
		// incremental input has exactly one entry with one target offer, the same one the caller
		// passes as tgtOffer.
		ImplementedOffer implOffer = getTargetOffers(input.getReplaceOffersData()[0])[0];
		Map<String, Integer> existingCounts = new HashMap<String, Integer>();
		Map<String, List<NegotiatedProduct>> providedNodes = new HashMap<String, List<NegotiatedProduct>>();
		Map<String, Integer> newCounts = new HashMap<String, Integer>();
		List<String> encItems = new ArrayList<String>();
		
		//First, classify the existing offer's product by counting them per product relation(family),and capture new/update nodes that are providing a service
		if (tgtOffer.getApOffer() != null) {
			// Every product of the assigned offer is counted under its root relation, and its APID
			// is noted so the loop below does not count it again.
			for (Iterator<ApItem> prodIter = tgtOffer.getApOffer().getProducts().iterator(); prodIter.hasNext();) {
				ApItem prodItem = prodIter.next();
				Relation relToOffer = prodItem.getRootRelationVal();
				String relID = relToOffer.getRelationIdVal();
				if (!existingCounts.containsKey(relID))  {
					existingCounts.put(relID, 0);
				}
				if (!providedNodes.containsKey(relID))  {
					providedNodes.put(relID, new ArrayList<NegotiatedProduct>());
				}
				
				existingCounts.put(relID,  existingCounts.get(relID) + 1);
				encItems.add(prodItem.getAPIdVal());
			}
		}

		for (NegotiatedProduct negProd : tgtOffer.getProducts()) {
			// Negotiated products are counted under the relation of their product root.
			String relID = negProd.getProductRoot().getRelationToFather().getRelationIdVal();
			if (!providedNodes.containsKey(relID))  {
				providedNodes.put(relID, new ArrayList<NegotiatedProduct>());
			}
			//A product whose item is already in the offer was counted above; it is only treated as provided when a pure provide order action of this activity created it.
			ApItem prodItem = negProd.getProductRoot().getItemVal();
			if ( prodItem!=null && encItems.contains(prodItem.getAPIdVal())) {
				if (prodItem.getVersionStateVal() == APStateTP.OR && activity.getRealOAs().contains(prodItem.getOrderActionVal()) && OaNameGroup.getInstance().isPureProvideOA(prodItem.getOrderActionVal().getorderTypeName())) {
					providedNodes.get(relID).add(negProd);		
				}
				continue;
			}
						
			if (!existingCounts.containsKey(relID))  {
				existingCounts.put(relID, 0);
			}
			existingCounts.put(relID,  existingCounts.get(relID) + 1);
			
			//If this is a pure provide action - add this product to the potentially provided. 
			if (OaNameGroup.getInstance().isPureProvideOA(negProd.getActionType())) {
				providedNodes.get(relID).add(negProd);		
			}
			
		}
		
		//Resolve the new quantity for each product relation.
		ImplementedProduct [] implProdsArr = implOffer.getChildImplementedProducts();	
		for (int i=0; i < implProdsArr.length; i++){
			ImplementedProduct implProd = implProdsArr[i];	
			// The input's available product ID is used as the relation ID, so both count maps
			// share keys.
			String relID = implProd.getAvailableProduct().getAvailableProductID();
			if (!newCounts.containsKey(relID))  {
				newCounts.put(relID, 0);
			}
			newCounts.put(relID,  newCounts.get(relID) + 1);
		}
		
		//For each product relation(family), check that  the new quantity is confined by that relation . 
		Set<String> allIds = new HashSet<String>(existingCounts.keySet());
		allIds.addAll(newCounts.keySet());
		for (String relID : allIds) {
			int oldQuantity = existingCounts.containsKey(relID) ? existingCounts.get(relID) : 0;
			int newQuantity = newCounts.containsKey(relID) ? newCounts.get(relID) : 0;
		
			Relation rel = Relation.getRelationByKey(relID);
			// A new quantity outside [minimum, maximum] pushes a message with the product name and
			// both limits and sets errorCN; the quantity is still adjusted below.
			if (rel.getMaximumQuantityVal() < newQuantity || rel.getMinimumQuantityVal() > newQuantity) {
				List<String> params = new ArrayList<String>();
				params.add(rel.getCHILDVal().getNameForGUIVal());
				params.add(String.valueOf(rel.getMinimumQuantityVal()) );
				params.add(String.valueOf(rel.getMaximumQuantityVal()) );
				IlMessage msg = new IlMessage(1000400, params);
				status = ErrorCode.errorCN;
				IlSession.getCurrentSession().getMessageStack().push(msg);
			}
			
			// Example: old 3 and new 1 give delta -2, so two provided products must be available
			// to detach; with only one, a message naming product and offer is pushed and status
			// becomes errorCN.
			int delta = newQuantity - oldQuantity;
			if (delta < 0) {
				if (!providedNodes.containsKey(relID) || providedNodes.get(relID).size() + delta <0) {
					List<String> params = new ArrayList<String>();
					params.add(rel.getCHILDVal().getNameForGUIVal());
					params.add(rel.getPARENTVal().getNameForGUIVal());
					IlMessage msg = new IlMessage(1000446,params);
					IlSession.getCurrentSession().getMessageStack().push(msg);
					status = ErrorCode.errorCN;
					continue;
				}
				
				//Detach provided products until the quantity drops by delta.
				for (int i  = 0; i + delta < 0; i++) {	
					// Detachment takes provided products in the order they were collected and
					// removes each from its own offer's product list.
					NegotiatedProduct productToDetach = providedNodes.get(relID).remove(0);
					productToDetach.getNegotiatedOffer().getProducts().remove(productToDetach);  
				}	
			}

			
			else if (delta > 0) {
				// The handler receives the new total quantity, not the delta; going from 1 to 3
				// passes 3.
				handler.increaseProductQuantity(rel.getchildId(), newQuantity);
			}			
		}
		
	}
	
	/*
	 * For every source product, need to check if we can transfer to one of the target offers according to the action chosen on the source product.
	 */
	protected void relateSourceProductsToTargetOffersByAction(
			Map<String, List<ProductToReplace>> sourceProdsByCID,
			List<NegotiatedOffer> targetOffers) {
		// Handles products whose user action names a target offer. A matched product is recorded
		// for transfer in that offer's handler, leaves the unselected and to-migrate sets, and is
		// removed from the map so system resolve does not place it again. A key with no matching
		// offer clears the action, leaving the product to system resolve.
		for (Map.Entry<String, List<ProductToReplace>> entry : sourceProdsByCID.entrySet()) {
			String cid = entry.getKey();
			List<ProductToReplace> ptrList = entry.getValue();
			for (Iterator<ProductToReplace> it = ptrList.iterator(); it.hasNext();) {
				ProductToReplace ptr = it.next(); 
				String action = ptr.getAction();
				if (action == null || action.equals(ReplaceOfferOperTP.UN.getCode())) {
					continue;
				}
				
				NegotiatedOffer targetOffer = getTargetOfferByKey(targetOffers, action);
				if (targetOffer != null) {
					ReplaceOfferHandler handler = getOrCreateHandler(targetOffer);
					handler.getCurProdApIDs2Transfer().add(ptr.getProduct().getProductRoot().getAPId()); 
					
					activity.getSrcProductsUnselectedAction().remove(ptr.getProduct());
					
	        		// addProduct may re-point the product to the handler's current offer, so the
	        		// original offer is saved and restored to keep the link to the source offer.
	        		NegotiatedOffer origOffer = ptr.getProduct().getNegotiatedOffer();
	        		handler.getCurrentNegOffer().addProduct(ptr.getProduct());
	        		ptr.getProduct().setNegotiatedOffer(origOffer);

	        		srcProductsToMigrate.remove(ptr.getProduct());

	        		
					//In case there is a need to replace as part of the offer, if there is a product of the same family selected , remove it.
				 	if (incrementalProductActionSet ) {
						    for (Iterator<NegotiatedProduct> tgtIt = handler.getNewNegOffer().getProducts().iterator(); tgtIt.hasNext();) {
								NegotiatedProduct tgtProd = tgtIt.next();
								if (tgtProd.getActionType() == ActionTypeTP.PR ) {
					        		if (tgtProd.getProductRoot().getRelationToFather().getchildId().equals(cid)) {
					        			tgtIt.remove();
					        			break;
					        		}
						        }
				       } 
				 	}
				    	
					// The transfer check is called with true here and with false in system
					// resolve; the quantity requested for the product's catalog ID grows by one
					// whatever its result.
					handler.tryToTransferOrSetErrorOptionally(cid, 1, true);
					handler.increaseProductQuantity(cid, 1);
					
					it.remove();
				}
				
				else {
					ptr.setAction(null);
				}
			}
		}
	}
	/**
	 * Builds two views of where each source product may move. A target offer is a candidate when
	 * its catalog ID is named by any offer-to-offers relation of the source product's catalog
	 * offer, in any role; the offer the product already belongs to is skipped. oCandOffers4Prod
	 * gets an entry, possibly empty, for every product, and oRelevantProds4CanOffer lists the
	 * products competing for each candidate.
	 */
	private void mapSrcProds2CandidateTgtOffers(List<ProductToReplace> srcProds, 
			List<OfferAvailableQuantityForProduct> candidateTgtOffers,
			Map<ProductToReplace, List<OfferAvailableQuantityForProduct>> oCandOffers4Prod,
			Map<OfferAvailableQuantityForProduct, List<ProductToReplace>> oRelevantProds4CanOffer) {
		
		for (ProductToReplace ptr : srcProds) {
			oCandOffers4Prod.put(ptr, new ArrayList<OfferAvailableQuantityForProduct>());
			
			ProductOfferDefinition pcSrcOffer = null;
			if (Initializer.isOldNPCFoundation()) { 
			 pcSrcOffer = (ProductOfferDefinition)ptr.getProduct().getProductRoot().getRelationToFather().getPARENTVal();
			} else { 
			 pcSrcOffer = (ProductOfferDefinition)ptr.getMainNode().getRelationToOffer().getPARENTVal();
			}

			Map<ProductOfferingRelationRoleTP.ProductOfferingRelationRole, List<PcOfferToOffers>> offerRelations = pcSrcOffer.mapPcOfferToOffersByRoles();
			
			for (List<PcOfferToOffers> relsList: offerRelations.values()) {
				for (PcOfferToOffers rel : relsList) {
					String tgtOfferCID = rel.gettargetOfferCID();
					
					for (OfferAvailableQuantityForProduct oaqfp : candidateTgtOffers) {
						ProductOfferDefinition pcOffer = null;
						if (Initializer.isOldNPCFoundation()) { 
							pcOffer = oaqfp.getNegotiatedOffer().getPcOffer();
							// The old model compares offer APIDs, so the source offer is expected
							// to have one.
							if (ptr.getProduct().getNegotiatedOffer().getOfferApID().equals(oaqfp.getNegotiatedOffer().getOfferApID())){
								continue;
							}
						} else { 
							pcOffer = oaqfp.getOfferNode().getPcOffer();
							ApOffer apOffer = oaqfp.getOfferNode().getApOffer(); 
							// skip the offer the product already belongs to
							if ((apOffer != null) && (ptr.getMainNode().getOfferNode().getApOffer().getAPIdVal()).equals(oaqfp.getOfferNode().getApOffer().getAPIdVal())) {						
								continue;
							}
						}
						if (pcOffer.getCIdVal().equals(tgtOfferCID)){
							List<OfferAvailableQuantityForProduct>  candOffers = oCandOffers4Prod.get(ptr);
							candOffers.add(oaqfp);
							
							List<ProductToReplace>  ptrs = oRelevantProds4CanOffer.get(oaqfp);
							if (ptrs == null) {
								ptrs = new ArrayList<ProductToReplace>();
								oRelevantProds4CanOffer.put(oaqfp, ptrs);
							}
							ptrs.add(ptr); 
						}
					}
				}				
			}
		}
	}

	/*
	 * For every source product, need to check if we can transfer to one of the target offers according to roles and quantity. 
	 */
	protected void relateSourceProductsToTargetOffersBySystemResolve(
			Map<String, List<ProductToReplace>> sourceProdsByCID,
			List<NegotiatedOffer> targetOffers) {
		// Places source products left after the user-action pass. A product is transferred only
		// when it has exactly one candidate offer and all products bound to that offer fit its
		// free quantity; with 2 free places and 3 competitors none of them moves. Products with no
		// candidates go to sourceToTryMigrate, and those whose candidates could not be used become
		// unactioned.
		Map<String, List<OfferAvailableQuantityForProduct>> tgtOffers4Products = mapTargetOffers4ProductsByProductCID(targetOffers);
		
		for (Iterator<Map.Entry<String, List<ProductToReplace>>> it = sourceProdsByCID.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, List<ProductToReplace>> entry = it.next();
			String productCID = entry.getKey();
			List<ProductToReplace> prods2Replace = entry.getValue();

			List<OfferAvailableQuantityForProduct> candidateOffers = tgtOffers4Products.get(productCID);
			// No target offer has room for this product catalog ID, so all its products are tried
			// for migration.
			if ((candidateOffers == null) || candidateOffers.isEmpty()) {
				for (ProductToReplace ptr : prods2Replace){
					sourceToTryMigrate.add(ptr.getProduct());
				}
				continue;
			}

			Map<ProductToReplace, List<OfferAvailableQuantityForProduct>> candOffers4Prod = new HashMap<ProductToReplace, List<OfferAvailableQuantityForProduct>>(); 
			Map<OfferAvailableQuantityForProduct, List<ProductToReplace>> relevantProds4CanOffer = new HashMap<OfferAvailableQuantityForProduct, List<ProductToReplace>>();
			
			mapSrcProds2CandidateTgtOffers(prods2Replace, candidateOffers, candOffers4Prod, relevantProds4CanOffer);
			
			for (Map.Entry<ProductToReplace, List<OfferAvailableQuantityForProduct>> entry2 : candOffers4Prod.entrySet()) {
				boolean isProductTransferred = false;
				ProductToReplace ptr = entry2.getKey();
				List<OfferAvailableQuantityForProduct> oaqfpList = entry2.getValue();
				if (oaqfpList.size() == 1) {
					OfferAvailableQuantityForProduct oaqfp = oaqfpList.get(0);
					List<ProductToReplace> ptrList = relevantProds4CanOffer.get(oaqfp);
					// The whole group of products bound to the offer must fit its free quantity,
					// not only this product.
					if (ptrList.size() <= oaqfp.getAvailableQuantity4Product()) {
						isProductTransferred = true;
						NegotiatedOffer tgtOffer = oaqfp.getNegotiatedOffer();
						ReplaceOfferHandler handler = getOrCreateHandler(tgtOffer);
						
						// A handler already in error is not used; a refused transfer sends the
						// product to migration instead, and it still counts as transferred below
						// so it is not marked unactioned.
						if (!handler.isError() && handler.tryToTransferOrSetErrorOptionally(productCID, 1, false)) {
							handler.getCurProdApIDs2Transfer().add(ptr.getProduct().getProductRoot().getAPId());
							activity.getSrcProductsUnselectedAction().remove(ptr.getProduct());
			        		NegotiatedOffer origOffer = ptr.getProduct().getNegotiatedOffer();
			        		handler.getCurrentNegOffer().addProduct(ptr.getProduct());
			        		ptr.getProduct().setNegotiatedOffer(origOffer);
						
			        		handler.increaseProductQuantity(productCID, 1);	
						} else {  //unsuccessful product transfer - need to try migrate it not in the middle of existed action.
							sourceToTryMigrate.add(ptr.getProduct());
						}
					}
				} else if (oaqfpList.size() == 0){
					sourceToTryMigrate.add(ptr.getProduct());
				}
				
				// Products that had candidates but were not transferred, because of several
				// candidates or too little room, are left for the user.
				if (!isProductTransferred && !oaqfpList.isEmpty())  { //there are offers without free places or something unexpected happened to the offer
					srcProductsUNAction.add(ptr.getProduct());
					activity.getSrcProductsUnselectedAction().add(ptr.getProduct());

				}
			}
		}
	}

	private Map<String, List<OfferAvailableQuantityForProduct>> mapTargetOffers4ProductsByProductCID(
			List<NegotiatedOffer> targetOffers) {
		// Lists, per product catalog ID, each target offer that can still take that product and
		// how many. For every product-type sub-relation of the offer's catalog definition, free
		// places are the maximum quantity minus the products already counted; maximum 3 with 1
		// present gives 2. Offers with no free place are left out, so a missing key means no offer
		// has room.
		Map<String, List<OfferAvailableQuantityForProduct>> tgtOffers4Products = new HashMap<String, List<OfferAvailableQuantityForProduct>>();

		for (NegotiatedOffer  tgtOffer : targetOffers){
			ListSet rels = tgtOffer.getPcOffer().getSubRelations();
			for (Iterator it = rels.iterator(); it.hasNext(); ) {
			    Relation r = (Relation)it.next();	
			    if (r.getCHILD().getItemTypeVal() == CatalogItemTypeTP.PR) {
				    String prodCID = r.getchildId();
				    int maxQ = r.getMaximumQuantityVal();
					int existingQ = calcExistingProductQuantityInOffer(tgtOffer,prodCID);
					int availQ = maxQ - existingQ;
				    if (availQ > 0) {
						List<OfferAvailableQuantityForProduct> tgtOffers4Prod = tgtOffers4Products.get(prodCID);
						if (tgtOffers4Prod == null) {
							tgtOffers4Prod = new ArrayList<OfferAvailableQuantityForProduct>();
							tgtOffers4Products.put(prodCID, tgtOffers4Prod);
						}
						
						OfferAvailableQuantityForProduct paq4p = new OfferAvailableQuantityForProduct(tgtOffer, prodCID, availQ);
						tgtOffers4Prod.add(paq4p);
				    }				    	
			    }
			}				
		}
		
		return tgtOffers4Products;
	}

	private int calcExistingProductQuantityInOffer(NegotiatedOffer negOffer, String prodCID) {
		// Counts products of the given catalog ID in both the assigned offer and the negotiated
		// product list.
		int retVal = 0;  
		
		ApOffer apOffer = negOffer.getApOffer();
		if (apOffer != null) {
		    ListSet prods = apOffer.getProducts();
	
		    for (Iterator it=prods.iterator(); it.hasNext(); ) {
				ApItem prod = (ApItem)it.next();
				if (prod.getProductDefinitionIdVal().equals(prodCID)){
					retVal++;
				}
			}
		}
		
		for (NegotiatedProduct negProd : negOffer.getProducts()) {
			if (negProd.getProductRoot().getRelationToFather().getchildId().equals(prodCID)){
				retVal++;
			}
		}
	
	 return retVal;
	}

/**
 * ReplaceOffer extension service.
 */

	protected IlSession session;

	/**
	 * getTargetOfferByKey
	 * 
	 * @param targetOffers
	 * @param key
	 * @return Target Negotiated Offer Else null
	 */
	@SuppressWarnings("unused")
	private NegotiatedOffer getTargetOfferByKey(List<NegotiatedOffer> targetOffers, String key) {
		
		// Finds the target offer for an action key. "apID__cid" matches an offer with that APID
		// and "cid" a new offer without APID with that catalog ID. An offer whose products with
		// items are all ordered by this activity's real order actions also matches, as a resumed
		// new offer, even when its key differs; offers without products skip that test. The first
		// offer in list order that passes either test is returned.
		String apId = null;
        String cId = null;

        // Example: "O1__C9" splits into APID O1 and catalog ID C9; "C9" gives the catalog ID only.
        String[] s = key.split("__");
        if (s.length > 1) {
            apId = s[0];
            cId = s[1];
        } else {
            cId = s[0];
        }
        for (NegotiatedOffer negOffer: targetOffers) {
            if (apId != null) {
                if (apId.equals(negOffer.getOfferApID())) {
                    return negOffer;
                }
            } else if (negOffer.getOfferApID() == null) {
            	if(cId.equals(negOffer.getPcOffer().getCIdVal())) {
            		return negOffer;
            	}
            }
            if (negOffer.getProducts() == null || negOffer.getProducts().isEmpty()) {
                continue;
            }

            boolean isResumedNewOffer = true;
            for (NegotiatedProduct negProd: negOffer.getProducts()) {
                if (negProd.getProductRoot() == null || negProd.getProductRoot().getItemVal() == null) {
                    continue;
                }
                ApItem prodItem = negProd.getProductRoot().getItemVal();
                if (prodItem.getVersionStateVal() == APStateTP.OR && activity.getRealOAs().contains(prodItem.getOrderActionVal())) {
                    continue;
                }
                isResumedNewOffer = false;
            }
            if (isResumedNewOffer) {
                return negOffer;
            }
        }
        return null;
	}

	/**
	 * Call activity mapping and output mapping of the super class.
	 * 
	 */
	@Override
	protected Object outputMapping() throws CihBaseException {
		
		// session must be set before the mapping methods below, which read its locale when
		// labelling operations.
		this.session = IlSession.getSession();

		// Context handed to the old-model ReplaceOfferMapper calls and to the migrate output.
		Map contextMap = new HashMap();
		contextMap.put("ordering_context", getOrderingContext());
		contextMap.put("activity", activity);
		contextMap.put("migratedItems", activity.getMigratedSourceItems());
		contextMap.put("mapOATypeForProduct", Boolean.TRUE);

		List<ReplaceOffersData> roDataList = new ArrayList<>();
		List<StepInstance> allCreateStepInsts = new ArrayList<>();

		// ----------- Output Mapping ----------------------------

		if (!activity.isMigrateSupported()) {

			if (input.isBackToOriginalOffer()) {
				outputMappingRevertToOriginal(contextMap, roDataList, allCreateStepInsts);
			} else {
				outputMappingROOnlyMode(contextMap, roDataList, allCreateStepInsts);

				// Only the RO-only result restricts user actions on untouched source products.
				updateStepInstForNonReplaced(allCreateStepInsts);

			}

		} else {

			outputMappingMigrateMode(contextMap, roDataList, allCreateStepInsts);
		}

		if (!activity.getProductsInMoreThanOneOA().isEmpty()) {

			outputMappingForProductsInMoreThanOneOA(allCreateStepInsts);
		}

		// CF is disabled on every created step instance, after the per-product rules above.
		for (StepInstance createStepInst : allCreateStepInsts) {

			OrderingProcessInstanceDataObject opido = (OrderingProcessInstanceDataObject) createStepInst.getProcessInstance().getProcessDataObject();
			OrderActionHeader oaHeader = opido.getOrderActionHeader();

			disableAvailableUserAction(oaHeader, OrderActionOperationTP.CF);

		}

		ReplaceOffersData[] roDataArr = roDataList.toArray(new ReplaceOffersData[roDataList.size()]);
		StepInstance[] stepInsts = allCreateStepInsts.toArray(new StepInstance[allCreateStepInsts.size()]);

		// ----------- Output Mapping ----------------------------

		replaceOfferOutput = new GetReplaceOffersResultsOutput();

		// super.outputMapping runs after replaceOfferOutput exists and before its fields are set.
		super.outputMapping();
		replaceOfferOutput.setReplaceOffersData(roDataArr);

		replaceOfferOutput.setOrderActions(stepInsts);
		replaceOfferOutput.setValidationFeedback(getValidationFeedback());

		// Child products are filtered before the output is published with setOutput and returned.
		filterOutput(replaceOfferOutput);

		setOutput(replaceOfferOutput);
		return replaceOfferOutput;
	}

	// ---------- OMS NPC Expert ---------------------------------------------------------------------------------------------

	protected void updateStepInstForNonReplaced(List<StepInstance> allCreateStepInsts) {

		// For step instances of source products that are neither transferred, ceased nor
		// cancelled, disables CF when their order action is a pure provide, and CF and CO
		// otherwise. Steps of products outside the activity's source nodes are left as they are.
		for (StepInstance stepInst : allCreateStepInsts) {

			OrderingProcessInstanceDataObject opido = (OrderingProcessInstanceDataObject) stepInst.getProcessInstance().getProcessDataObject();

			String apId = EntityIDBaseAssist.getOMSMasterId(opido.getAssignedProductHeader().getAssignedProductID());

			if (activity.getTransferredItemNodes().containsKey(apId) || activity.getProducts2Cease().containsKey(apId)
					|| activity.getProducts2Cancel().containsKey(apId) || !getActivity().getAllSourceMainNodes().keySet().contains(apId)) {

				continue;
			}

			OrderActionTypeRVT oaType = opido.getOrderActionHeader().getOrderActionType();
			// The step's order action type code is turned back into an ActionTypeTP value to test
			// its group.
			ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) ActionTypeTP.findByCode(ActionTypeTP.ActionType.class, oaType.getValueAsString());
			if (OaNameGroup.getInstance().isPureProvideOA(actionType)) {

				for (OrderActionUserAction userAction : opido.getOrderActionHeader().getAvailableUserActions()) {
					if (userAction.getAction().getValueAsString().equals(OrderActionOperationTP.CF.getCode())) {
						userAction.setAllowed(false);
					}
				}
			} else {

				for (OrderActionUserAction userAction : opido.getOrderActionHeader().getAvailableUserActions()) {
					if (userAction.getAction().getValueAsString().equals(OrderActionOperationTP.CF.getCode())
							|| userAction.getAction().getValueAsString().equals(OrderActionOperationTP.CO.getCode())) {

						userAction.setAllowed(false);
					}
				}
			}

		}
	}


	/**
	 * Adds an MOA source product and a kept step instance for each product in more than one order
	 * action, then one more for each input source product with such an APID. All of them share one
	 * delegate step and one selected MOA operation object.
	 */
	protected void outputMappingForProductsInMoreThanOneOA(List<StepInstance> allCreateStepInsts) {

		ArrayList<String> replacedAPIDs = new ArrayList<>();

		StepInstance delegateStepInst = createDelegateStepInstance();

		ReplaceOfferOperTP.ReplaceOfferOper roOper = ReplaceOfferOperTP.MOA;
		ReplaceOfferOperationRVT selectedROOPerRVT = new ReplaceOfferOperationRVT(roOper.getCode(), roOper.getDecode(session.getLocale()));

		ReplaceOffersAndProductsOperation selectedROPOper = new ReplaceOffersAndProductsOperation();
		selectedROPOper.setOperation(selectedROOPerRVT);

		for (NPCMainNode negProd : activity.getProductsInMoreThanOneOA().values()) {

			List<ReplaceOffersAndProductsOperation> avaiableOpers = getAvailableOpersForSrcProduct(negProd, false, false);

			ImplementedProduct srcProd = createSourceProduct(negProd, selectedROPOper, avaiableOpers, false);

			StepInstance stepInst = createStepInstancesForKeptWithOA(delegateStepInst, srcProd);

			allCreateStepInsts.add(stepInst);

			replacedAPIDs.add(negProd.getAPId());

		}

		// Missing replace-offers data or source products are treated as empty arrays.
		for (ReplaceOffersData roData : input.getReplaceOffersData() != null ? input.getReplaceOffersData() : new ReplaceOffersData[0]) {

			for (ImplementedProduct implProd : roData.getSourceProducts() != null ? roData.getSourceProducts() : new ImplementedProduct[0]) {

				String srcImplProdAPID = EntityIDBaseAssist.getMasterId(implProd.getAssignedProductID());

				if (replacedAPIDs.contains(srcImplProdAPID)) {

					List<ReplaceOffersAndProductsOperation> avaiableOpers = getAvailableOpersForSrcProduct(activity.getSourceMainNode(srcImplProdAPID), false, false);

					ImplementedProduct srcProd = createSourceProduct(activity.getSourceMainNode(srcImplProdAPID), selectedROPOper, avaiableOpers, false);
					StepInstance stepInst = createStepInstancesForKeptWithOA(delegateStepInst, srcProd);

					allCreateStepInsts.add(stepInst);
				}

			}
		}

	}

	/**
	 * Migrate-mode output. One ReplaceOffersData per replace handler holds its transferred sources
	 * and target offer with step instances; a further entry holds ceased, unactioned and kept
	 * sources; migration sources and migrate-only offers go to a last entry. Step instances are
	 * created for sources under a move order action, for target offer products and for ceased
	 * products.
	 */
	protected void outputMappingMigrateMode(@SuppressWarnings("rawtypes") Map contextMap, List<ReplaceOffersData> roDataList, List<StepInstance> allCreateStepInsts) {

		StepInstance delegateStepInst = createDelegateStepInstance();
		// Order action per source APID, used to spot sources ordered under a move order action.
		Map<String, OmOrderAction> oaByApID = ReplaceOfferUtils.getOrderActionsByApIDMap(activity);
		// create ReplaceOfferData for each handler
		Set<NegotiatedProduct> allImpactedProducts = new HashSet<>();
		// Products touched by migrate handlers; sources that appear under a replace handler are
		// removed from these sets below.
		Set<NPCMainNode> allImpactedMainNodes = new HashSet<>();
		for (MigrateDataHandler handler : migrateHandlers.values()) {

			if (Initializer.isOldNPCFoundation()) {

				allImpactedProducts.addAll(handler.getImpactedProducts());

			} else {

				allImpactedMainNodes.addAll(handler.getImpactedMainNodes());

			}
		}

		for (ReplaceOfferHandler handler : handlersMap.values()) {
			ReplaceOffersData roData = new ReplaceOffersData();

			List<ImplementedProduct> srcProds = null;

			if (Initializer.isOldNPCFoundation()) {

				srcProds = ReplaceOfferMapper.getInstance().createSourceProducts(handler, contextMap);

			} else {

				srcProds = new ArrayList<>();

				// Node model: each source in the handler's current offer is reported as
				// transferred to the offer it now maps to.
				for (NPCMainNode mainNode : handler.getCurrentOfferNode().getProducts()) {

					OfferNode tgtOffer = activity.getTargetOfferNodeOfProduct().get(mainNode.getAPId());
					ReplaceOffersAndProductsOperation selectedROPOper = createROPOperation(ReplaceOfferOperTP.TR, tgtOffer);
					ImplementedProduct srcProd = createSourceProduct(mainNode, selectedROPOper);

					srcProds.add(srcProd);
				}
			}

			ImplementedProduct[] srcProdsArr = srcProds.toArray(new ImplementedProduct[srcProds.size()]);

			roData.setSourceProducts(srcProdsArr);

			for (ImplementedProduct srcProduct : srcProdsArr) {

				String apID = EntityIDBaseAssist.getOMSMasterId(srcProduct.getAssignedProductID());

				ApItem srcItem = ApController.getItemByDate(apID, DateTime.getMaxTime(), new ErrorCodeHolder());

				// A source ordered under a move order action gets a move-cease step instead of
				// leaving the impacted set.
				if (srcItem.getVersionStateVal() == APStateTP.OR && oaByApID.containsKey(apID) && OaNameGroup.getInstance().isMoveOA(oaByApID.get(apID).getOrderTypeNameVal())) {

					allCreateStepInsts.add(ReplaceOfferMapper.getInstance().createStepInstance(srcProduct, delegateStepInst, OmHooks.getMoveCeaseOA(false), null));

				} else {
					if (Initializer.isOldNPCFoundation()) {

						NegotiatedProduct negProd = activity.getSourceProduct(apID);

						allImpactedProducts.remove(negProd);

					} else {

						NPCMainNode mainNode = activity.getSourceMainNode(apID);

						allImpactedMainNodes.remove(mainNode);

					}

				}

			}

			Set<String> aboveQuantityRelations = null;
			ImplementedOffer tgtOffer = null;
			if (Initializer.isOldNPCFoundation()) {

				NegotiatedOffer tgtNegOffer = handler.getNewNegOffer();

				aboveQuantityRelations = activity.getTargetOfferAboveQuantityRelations(tgtNegOffer);

				tgtOffer = ReplaceOfferMapper.getInstance().createTargetOffer(handler, contextMap, aboveQuantityRelations);
				List<NegotiatedProduct> otherProds = activity.getOtherProductsOfTargetOffer(tgtNegOffer.getOfferApID());

				// A target offer whose other-product list is empty, not missing, is shown as a
				// catalog offer.
				if (otherProds != null && otherProds.isEmpty()) {

					tgtOffer.setDisplayOfferAsCatalogOffer(true);

				}

			} else {

				OfferNode tgtOfferNode = handler.getNewOfferNode();

				if (tgtOfferNode != null) {

					aboveQuantityRelations = activity.getTargetOfferAboveQuantityRelations(tgtOfferNode);
					tgtOffer = mapImplOfferFromOfferNode(tgtOfferNode, aboveQuantityRelations, handler);

					if (!activity.isMigrateSupported()) {

						tgtOffer.setDisplayOfferAsCatalogOffer(true);
					}

				}
			}

			if (tgtOffer != null) {

				ImplementedOffer[] tgtOffersArr = new ImplementedOffer[1];
				tgtOffersArr[0] = tgtOffer;
				roData.setTargetOffers(tgtOffersArr);

				// Each handler's target offer products get their step instances here.
				allCreateStepInsts.addAll(createStepInstancesForTargetOffer(tgtOffer, delegateStepInst));

			}

			roDataList.add(roData);
		}

		// Other products that not related to target offers. Create ReplaceOffersData with source products only
		List<ImplementedProduct> srcProductsUnrelatedToTargets = new ArrayList<>();
		Locale local = IlSession.getSession().getLocale();

		// The product configuration context is derived once from the activity and reused for every
		// old-model source product.
		ProductConfigurationContext prodConfCtx = ProductConfigurationContextMapper.getInstance().getProductNegotiationContextFromActivity(activity);

		sourceToTryMigrate.addAll(allImpactedProducts);

		if (Initializer.isOldNPCFoundation()) {

			// Ceased sources are reported only when they are not also being migrated.
			for (NegotiatedProduct negProd : srcProducts2Cease) {

				if (!srcProductsToMigrate.contains(negProd)) {
					ReplaceOfferOperationRVT selectedROOPer = new ReplaceOfferOperationRVT(ReplaceOfferOperTP.CE.getCode(), ReplaceOfferOperTP.CE.getDecode(local));
					ReplaceOfferMapper.CreateSourceProductInput input = new ReplaceOfferMapper.CreateSourceProductInput(negProd, activity, getOrderingContext(), prodConfCtx, selectedROOPer);
					ImplementedProduct srcProd = ReplaceOfferMapper.getInstance().createSourceProduct(input);
					srcProductsUnrelatedToTargets.add(srcProd);
				}

			}

			// Cease step instances are made from the list while it holds only ceased products; UN
			// and KP products appended next get none.
			allCreateStepInsts.addAll(createNewStepInstansesForCeased(srcProductsUnrelatedToTargets, delegateStepInst));

			for (NegotiatedProduct negProd : srcProductsUNAction) {
				ReplaceOfferOperationRVT selectedROOPer = new ReplaceOfferOperationRVT(ReplaceOfferOperTP.UN.getCode(), ReplaceOfferOperTP.UN.getDecode(local));
				ReplaceOfferMapper.CreateSourceProductInput input = new ReplaceOfferMapper.CreateSourceProductInput(negProd, activity, getOrderingContext(), prodConfCtx, selectedROOPer);
				ImplementedProduct srcProd = ReplaceOfferMapper.getInstance().createSourceProduct(input);
				srcProductsUnrelatedToTargets.add(srcProd);
			}

			for (NegotiatedProduct negProd : srcProducts2Keep) {

				if (!srcProductsToMigrate.contains(negProd)) {

					ReplaceOfferOperationRVT selectedROOPer = new ReplaceOfferOperationRVT(ReplaceOfferOperTP.KP.getCode(), ReplaceOfferOperTP.KP.getDecode(local));
					ReplaceOfferMapper.CreateSourceProductInput input = new ReplaceOfferMapper.CreateSourceProductInput(negProd, activity, getOrderingContext(), prodConfCtx, selectedROOPer);
					ImplementedProduct srcProd = ReplaceOfferMapper.getInstance().createSourceProduct(input);
					srcProductsUnrelatedToTargets.add(srcProd);
				}

			}

		} else {

			for (NPCMainNode negProd : srcMainNodes2Cease) {

				if (!srcMainNodesToMigrate.contains(negProd)) {

					ImplementedProduct srcProd = createSourceProduct(negProd, ReplaceOfferOperTP.CE);

					srcProductsUnrelatedToTargets.add(srcProd);
				}

			}

			// As in the old model, only the ceased products get step instances.
			allCreateStepInsts.addAll(createNewStepInstansesForCeased(srcProductsUnrelatedToTargets, delegateStepInst));

			for (NPCMainNode negProd : srcMainNodesUNAction) {

				ImplementedProduct srcProd = createSourceProduct(negProd, ReplaceOfferOperTP.UN);
				srcProductsUnrelatedToTargets.add(srcProd);
			}

			for (NPCMainNode negProd : srcMainNodes2Keep) {

				if (!srcMainNodesToMigrate.contains(negProd)) {

					ImplementedProduct srcProd = createSourceProduct(negProd, ReplaceOfferOperTP.KP);
					srcProductsUnrelatedToTargets.add(srcProd);
				}

			}
		}

		// Sources outside any target offer share one entry, added only when there is at least one.
		if (!srcProductsUnrelatedToTargets.isEmpty()) {

			ReplaceOffersData roData = new ReplaceOffersData();
			roData.setSourceProducts(srcProductsUnrelatedToTargets.toArray(new ImplementedProduct[srcProductsUnrelatedToTargets.size()]));
			roDataList.add(roData);

		}

		// The migrate entry is built only when something is being migrated or a migrate-only offer
		// exists.
		if (Initializer.isOldNPCFoundation()) {

			if (!srcProductsToMigrate.isEmpty() || !this.onlyMigrateTargetOffers.isEmpty()) {

				oldHandleSrcProductsToMigrate(prodConfCtx, allCreateStepInsts, delegateStepInst, contextMap, roDataList);

			}
		} else {

			if (!srcMainNodesToMigrate.isEmpty() || !onlyMigrateTargetOfferNodes.isEmpty()) {

				newHandleSrcMainNodesToMigrate(allCreateStepInsts, delegateStepInst, roDataList);

			}

		}
	}

   /**
    * Available target offer nodes per source node, as computed by CalculateReplaceOfferTargets in
    * RO-only system resolve; getAvailableOpersForSrcProduct reads it, so nodes missing from it get
    * a null list.
    */
   private Map<NPCMainNode, List<OfferNode>> srcNodes2AvailableTargetsMap = new HashMap<NPCMainNode, List<OfferNode>>();
   
   /**
    * RO-only output. A must-replace flag is built per product, then one entry per handler reports
    * its sources as transferred, with their available operations, and its target offer shown as a
    * catalog offer. Ceased and cancelled sources get cease step instances, unactioned and kept
    * sources get steps when they carry their own order action, and in a non-incremental run
    * sources outside the input whose order action is in the current order get steps too.
    */
   protected void outputMappingROOnlyMode(Map contextMap, List<ReplaceOffersData> roDataList, List<StepInstance> allCreateStepInsts) {
	   StepInstance delegateStepInst = createDelegateStepInstance();
	   ReplaceOfferUtils.getOrderActionsByApIDMap(activity);
	   Set<NegotiatedProduct> allImpactedProducts = new HashSet<NegotiatedProduct>();
	   Set<NPCMainNode> allImpactedMainNodes = new HashSet<NPCMainNode>();
	   
	   Map<String, Boolean> mustReplaceIndMap = new HashMap<String, Boolean>();
	   // A product is must-replace when its own entry says Mandatory or it belongs to a source
	   // offer whose entry says Mandatory; the offer rule writes true and is applied second, so it
	   // wins.
	   for(MultiReplaceOffer.MustReplaceProductsEntry entry: activity.getMustReplaceProducts()) {
		   mustReplaceIndMap.put(entry.getApItemId(), entry.getMustBeReplacedInd() == OfferProductReplaceIndicatorTP.Mandatory);
	   }

	   for(MultiReplaceOffer.MustReplaceOffersEntry offerEntry: activity.getMustReplaceOffers()) {	   
		   String mustReplaceOfferApID = offerEntry.getApItemId();
		   if (offerEntry.getMustBeReplacedInd() == OfferProductReplaceIndicatorTP.Mandatory) {
			   OfferNode offer = activity.getSourceOfferNodes().get(mustReplaceOfferApID);
			   if (offer != null) {
				   for (NPCMainNode node: offer.getProducts()) {
					   mustReplaceIndMap.put(node.getAPId(), true);
				   }
			   }
		   }
	   }
	   for (ReplaceOfferHandler handler: handlersMap.values()) {
		   ReplaceOffersData roData = new ReplaceOffersData();
		   List<ImplementedProduct> srcProds = null;
		   srcProds = new ArrayList<ImplementedProduct>();
		   for (NPCMainNode mainNode: handler.getCurrentOfferNode().getProducts()) {
			   
			   OfferNode tgtOffer = activity.getTargetOfferNodeOfProduct().get(mainNode.getAPId());
			   ReplaceOffersAndProductsOperation selectedROPOper = createROPOperation(ReplaceOfferOperTP.TR, tgtOffer);			   
			   
			   boolean mustReplace = false;			   
			   if (mustReplaceIndMap.get(mainNode.getAPId()) != null) {
				   mustReplace = mustReplaceIndMap.get(mainNode.getAPId()).booleanValue();
			   } else {
				   mustReplace = false;
			   }
			   
			   List<ReplaceOffersAndProductsOperation> avaiableOpers = getAvailableOpersForSrcProduct(mainNode, mustReplace, false);

			   // The source product is built from the original node, not the one now placed in the
			   // target offer.
			   NPCMainNode originalNode = activity.getSourceMainNode(mainNode.getAPId());
			   ImplementedProduct srcProd = createSourceProduct(originalNode, selectedROPOper, avaiableOpers, false);
			   srcProds.add(srcProd);
		   }
		   ImplementedProduct[] srcProdsArr = srcProds.toArray(new ImplementedProduct[srcProds.size()]);
		   roData.setSourceProducts(srcProdsArr);
		   for (ImplementedProduct srcProduct: srcProdsArr) {
   			   String apID = EntityIDBaseAssist.getOMSMasterId(srcProduct.getAssignedProductID());
   			   ApController.getItemByDate(apID, DateTime.getMaxTime(), new ErrorCodeHolder());
   			   
   			   if (Initializer.isOldNPCFoundation()) {
   				   NegotiatedProduct negProd = activity.getSourceProduct(apID);
   				   allImpactedProducts.remove(negProd);
   			   } else {
   				   NPCMainNode mainNode = activity.getSourceMainNode(apID);
   				   allImpactedMainNodes.remove(mainNode);
   			   }
		   }

		   Set<String> aboveQuantityRelations = null;		   
		   ImplementedOffer tgtOffer = null;
		   OfferNode tgtOfferNode = handler.getNewOfferNode();
		   if (tgtOfferNode != null) {
			   
			   aboveQuantityRelations = activity.getTargetOfferAboveQuantityRelations(tgtOfferNode);
			   tgtOffer = mapImplOfferFromOfferNode(tgtOfferNode, aboveQuantityRelations, handler);
			   tgtOffer.setDisplayOfferAsCatalogOffer(true);		   
		   }
		   
		   if (tgtOffer != null) {
			   ImplementedOffer[] tgtOffersArr = new ImplementedOffer[1];
			   tgtOffersArr[0] = tgtOffer;
			   roData.setTargetOffers(tgtOffersArr); 
			   // Each handler's target offer products get their step instances here.
			   allCreateStepInsts.addAll(createStepInstancesForTargetOffer(tgtOffer, delegateStepInst));
		   }
		   roDataList.add(roData);
	   }
	   List<ImplementedProduct> srcProductsUnrelatedToTargets = new ArrayList<ImplementedProduct>();
	   for(NPCMainNode negProd: srcMainNodes2Cease) {
		   ImplementedProduct srcProd = createSourceProduct(negProd, ReplaceOfferOperTP.CE);
		   srcProductsUnrelatedToTargets.add(srcProd);
	   }
	   // Cancelled sources are reported with CA and, like ceased ones, get cease step instances.
	   for(NPCMainNode negProd: srcMainNodes2Cancel) {
		   ImplementedProduct srcProd = createSourceProduct(negProd, ReplaceOfferOperTP.CA);
		   srcProductsUnrelatedToTargets.add(srcProd);
	   }
	   allCreateStepInsts.addAll(createNewStepInstansesForCeased(srcProductsUnrelatedToTargets, delegateStepInst));
	   for(NPCMainNode mainNode: srcMainNodesUNAction) {

		   ReplaceOfferOperTP.ReplaceOfferOper roOper = ReplaceOfferOperTP.UN;
		   ReplaceOfferOperationRVT selectedROOPerRVT = new ReplaceOfferOperationRVT(roOper.getCode(), roOper.getDecode(session.getLocale()));
		   ReplaceOffersAndProductsOperation selectedROPOper = new ReplaceOffersAndProductsOperation();
		   selectedROPOper.setOperation(selectedROOPerRVT);
		   
		   boolean mustReplace = false;			   
		   if (mustReplaceIndMap.get(mainNode.getAPId()) != null) {
			   mustReplace = mustReplaceIndMap.get(mainNode.getAPId()).booleanValue();
		   } else {
			   mustReplace = false;
		   }
		   // Unactioned products are built with isSelect true when their available operations are
		   // computed.
		   List<ReplaceOffersAndProductsOperation> avaiableOpers = getAvailableOpersForSrcProduct(mainNode, mustReplace, true);
		   ImplementedProduct srcProd = createSourceProduct(mainNode, selectedROPOper, avaiableOpers, false);
		   srcProductsUnrelatedToTargets.add(srcProd);
		   // A step instance is made only for products with an order action of their own, not the
		   // plain ReplaceOfferParent type.
		   if (mainNode.getOaType() != ActionTypeTP.ReplaceOfferParent) {
			   StepInstance stepInst = createStepInstancesForKeptWithOA(delegateStepInst, srcProd);
			   allCreateStepInsts.add(stepInst);
		   }
	   }	   
	   for(NPCMainNode negProd: srcMainNodes2Keep) {
		   
		   boolean isStepInstanceNeeded = true;
		   
		   ReplaceOfferOperTP.ReplaceOfferOper roOper = ReplaceOfferOperTP.KP;
		   boolean hasProductsInMoreThanOneOA = NPCUtils.getInstance().isLoadForMultipleProduct(activity.getProductsInMoreThanOneOA(), negProd.getAPId());
		   ApItem mainItem = negProd.getItem();
		   // Only an ordered (OR) main item is checked for a pending future order action, whose
		   // operation then replaces KP.
		   if (mainItem != null && mainItem.getVersionStateVal() == APStateTP.OR) {
			   
			   boolean hasPendingFutureOA = false;
			   ReplaceOfferOperTP.ReplaceOfferOper pendingOper = mainItem.getService_Misc().retrieveROOperForPendingFutureOrParticularOAs(activity.getorderActionRef().getorder());
			   if (pendingOper != null) {
				   roOper = pendingOper;
				   hasPendingFutureOA = true;
			   }
			   
			   // A pending action outside the current order means no output entry and no step for
			   // this product.
			   if (hasPendingFutureOA && negProd.getOrderActionVal() != null && !activity.isOAContainedInCurrentOrder(negProd.getOrderActionVal())) {
				   isStepInstanceNeeded = false;
			   }
			   // Products in more than one order action are left to
			   // outputMappingForProductsInMoreThanOneOA.
			   if (hasProductsInMoreThanOneOA){
				   roOper = ReplaceOfferOperTP.MOA;
				   isStepInstanceNeeded = false;				   
			   }
		   }
		   
		   if (isStepInstanceNeeded) {
			   ReplaceOfferOperationRVT selectedROOPerRVT = new ReplaceOfferOperationRVT(roOper.getCode(), roOper.getDecode(session.getLocale()));
			   ReplaceOffersAndProductsOperation selectedROPOper = new ReplaceOffersAndProductsOperation();
			   selectedROPOper.setOperation(selectedROOPerRVT);
			   List<ReplaceOffersAndProductsOperation> avaiableOpers = getAvailableOpersForSrcProduct(negProd, false, false);
			   ImplementedProduct srcProd = createSourceProduct(negProd, selectedROPOper, avaiableOpers, false);
			   srcProductsUnrelatedToTargets.add(srcProd);
			   if (negProd.getOaType() != ActionTypeTP.ReplaceOfferParent) {
				   StepInstance stepInst = createStepInstancesForKeptWithOA(delegateStepInst, srcProd);
				   allCreateStepInsts.add(stepInst);
			   }
		   }
	   }	   
	   if (!srcProductsUnrelatedToTargets.isEmpty()) {
		   ReplaceOffersData roData = new ReplaceOffersData();
		   roData.setSourceProducts(srcProductsUnrelatedToTargets.toArray(new ImplementedProduct[srcProductsUnrelatedToTargets.size()]));
		   roDataList.add(roData);
	   }

	   // Non-incremental run: sources that were not in the input but whose order action is in the
	   // current order get a step; sourceProductsAPIDs comes from
	   // mapInputReplaceOfferData2NodesROOnlyMode. The product built here is used only for the
	   // step and is not added to any entry.
	   if (!incremental) {
		   Set<String> activityAllSourceMainNode = new HashSet<String>(activity.getAllSourceMainNodes().keySet());
		   activityAllSourceMainNode.removeAll(sourceProductsAPIDs);			   
		   for (String apID: activityAllSourceMainNode) {
			   NPCMainNode mainNode = activity.getAllSourceMainNodes().get(apID);
			   
			   if (activity.isOAContainedInCurrentOrder(mainNode.getOrderAction())) {
				   ImplementedProduct srcProd = createSourceProduct(mainNode, null, null, true);
				   if (mainNode.getOaType() != ActionTypeTP.ReplaceOfferParent) {
					   StepInstance stepInst = createStepInstancesForKeptWithOA(delegateStepInst, srcProd);
					   allCreateStepInsts.add(stepInst);
				   }
			   }
		   }	   			   		   
	   }
   }
   
   /**
    * Revert output: every source node is listed with empty replace-offer info in one entry, and
    * those with their own order action also get a step instance.
    */
   protected void outputMappingRevertToOriginal(Map contextMap, List<ReplaceOffersData> roDataList,
		List<StepInstance> allCreateStepInsts) {
	   StepInstance delegateStepInst = createDelegateStepInstance(); 
	   List<ImplementedProduct> srcProds = new ArrayList<ImplementedProduct>();
	   for (NPCMainNode srcNode : activity.getAllSourceMainNodes().values()) {
		   
		   ImplementedProduct srcProd = createSourceProduct(srcNode, null, null, true);
		   srcProds.add(srcProd);
		   if (srcNode.getOaType() != ActionTypeTP.ReplaceOfferParent) {
			   StepInstance stepInst = createStepInstancesForKeptWithOA(delegateStepInst, srcProd);
			   allCreateStepInsts.add(stepInst);
		   }
	   }
	   ReplaceOffersData roData = new ReplaceOffersData();
	   roData.setSourceProducts(srcProds.toArray(new ImplementedProduct[srcProds.size()]));
	   roDataList.add(roData);
   }
   

   /**
    * Step instance for a source kept with its own order action. The action is CH unless the
    * product reports a type: a replace-offer cease type becomes CE, other replace-offer types stay
    * CH, and any other type is used as is.
    */
   private StepInstance createStepInstancesForKeptWithOA(StepInstance delegateStepInst, ImplementedProduct srcProd) {
	   ReplaceOfferOrderActionDetails curRoOADetails = createReplaceOfferOrderActionDetails4NonChangePart(srcProd);   		    
	   OrderActionTypeRVT oaTypeRVT = srcProd.getImplementedTopLevelProductDetails().getOrderActionType();
	   ActionTypeTP.ActionType action = ActionTypeTP.CH;
	   if (oaTypeRVT != null) {
		   ActionTypeTP.ActionType actionOnProd = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(oaTypeRVT.getValueAsString());		   
		   if (OaNameGroup.getInstance().isReplaceOfferOA(actionOnProd)) {
			   if (OaNameGroup.getInstance().isCeaseOA(actionOnProd)) {
				   action = ActionTypeTP.CE;			   
			   }
		   } else {
			   action = actionOnProd;
		   }
	   }
	   return ReplaceOfferMapper.getInstance().createStepInstance(srcProd, delegateStepInst, action, curRoOADetails);
   }
   
   /**
    * Incremental runs return no operation list. Otherwise CreateAvailableROOperations computes the
    * operations from the node's available target offers, with the two hooks around execute for
    * subclasses.
    */
   protected List<ReplaceOffersAndProductsOperation> getAvailableOpersForSrcProduct(NPCMainNode mainNode, boolean isMustReplace, boolean isSelect) {		
		if (incremental) {
			return null;
		}		
		List<OfferNode> availableTargetOfferNodes = srcNodes2AvailableTargetsMap.get(mainNode);
		CreateAvailableROOperations createAvailableROOperations = (CreateAvailableROOperations)	Factory.CreateAnon(CreateAvailableROOperations.class);	
		createAvailableROOperations.setActivity(activity);
		createAvailableROOperations.setAvailableTargetOfferNodes(availableTargetOfferNodes);
		createAvailableROOperations.setMainNode(mainNode);
		createAvailableROOperations.setMustReplace(isMustReplace);		
		createAvailableROOperations.setSelect(isSelect);		
		preCreateAvailableROOperationsHook();
		createAvailableROOperations.execute();
		postCreateAvailableROOperationsHook();
	
		return createAvailableROOperations.getAvailableOpers();	  
   }


   /**
    * Maps a target offer node to an ImplementedOffer through CreateTargetROOffer, and marks it to
    * be shown as a catalog offer when the activity returns an empty list of other main nodes for
    * it. handler and aboveQuantityRelations may be null, as the migrate output passes them.
    */
   private ImplementedOffer mapImplOfferFromOfferNode(OfferNode tgtOfferNode, Set<String> aboveQuantityRelations, ReplaceOfferHandler handler) {
	   
	   CreateTargetROOffer createTargetROOffer = (CreateTargetROOffer)Factory.CreateAnon(CreateTargetROOffer.class);
	   createTargetROOffer.setActivity(activity);
	   createTargetROOffer.setOfferNode(tgtOfferNode);
	   createTargetROOffer.setOrdContext(getOrderingContext());
	   createTargetROOffer.setAboveQuantityRelations(aboveQuantityRelations);
	   
	   createTargetROOffer.setHandler(handler);
	   createTargetROOffer.execute();
	   
	   ImplementedOffer tgtOffer = createTargetROOffer.getImplOffer();
	   String offerApID = null;
	   if (tgtOfferNode.getApOffer() != null) {
		   offerApID = tgtOfferNode.getApOffer().getAPIdVal();
	   }
	   List<NPCMainNode> otherMainNodes = activity.getOtherMainNodesOfTargetOffer(offerApID);	   
	   if(otherMainNodes != null && otherMainNodes.isEmpty()){
		   tgtOffer.setDisplayOfferAsCatalogOffer(true);
	   }   
	   return tgtOffer;

   }

   /**
    * Runs both recursive filters on every source product and every target offer child product of
    * the output; null arrays are skipped.
    */
   private void filterOutput(GetReplaceOffersResultsOutput replaceOfferOutput) {
		if (replaceOfferOutput.getReplaceOffersData() != null) {
			for (ReplaceOffersData roData : replaceOfferOutput.getReplaceOffersData()) {
				if (roData.getSourceProducts() != null) {
					for (ImplementedProduct implProd : roData.getSourceProducts()) {
						ReplaceOfferMapper.getInstance().filterRecursivelyChildImplementedProducts(implProd);
						ReplaceOfferMapper.getInstance().filterRecursivelyRemovedChildImplementedProducts(implProd);
					}
				}
				if (roData.getTargetOffers() != null) {
					for (ImplementedOffer implOffer : roData.getTargetOffers()) {
						if (implOffer.getChildImplementedProducts() != null) {
							for (ImplementedProduct implProd : implOffer.getChildImplementedProducts()) {
								ReplaceOfferMapper.getInstance().filterRecursivelyChildImplementedProducts(implProd);
								ReplaceOfferMapper.getInstance().filterRecursivelyRemovedChildImplementedProducts(implProd);
							}
						}
					}
				}
			}
		}
   }

      /**
       * Old-model migrate entry. Each migrating source is given a migrate, CE or KP operation and,
       * unless it was transferred, a migrate step instance; the target offer of a transferred one
       * becomes migrate-only. Then every migrate-only offer is mapped with its child products
       * marked NW or EX, shown as a catalog offer when standalone, and given step instances. The
       * entry is added even when empty.
       */
      private void oldHandleSrcProductsToMigrate( ProductConfigurationContext prodConfCtx,
                                                  List<StepInstance> allCreateStepInsts,
                                                  StepInstance delegateStepInst, Map contextMap,
                                                  List<ReplaceOffersData> roDataList )
      {
            ReplaceOffersData miData = new ReplaceOffersData();

            /* handle source products */

            List<ImplementedProduct> srcProductsRelatedToMigrate = new ArrayList<ImplementedProduct>();

            Map<String, MigrateInfo> migratedItems = activity.getMigratedSourceItems();

            for ( NegotiatedProduct negProd : srcProductsToMigrate )
            {
                  String apId = negProd.getProductRoot().getAPId();

                  NegotiatedOffer transferredOffer = activity
                              .getTargetOfferOfProduct()
                              .get( apId );

                  /* include a set of target offers related with source */

                  if ( transferredOffer != null )
                  {
                        // Offers added here are mapped by the target offer loop below, which reads
                        // the same set.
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

                  if ( transferredOffer == null )
                  {
                        /* this is ceased only */

                        allCreateStepInsts.add( createNewStepInstanceForSourceOfMigrate(
                                    srcProd, delegateStepInst ) );
                  } /* otherwise it is owned by the related target offer */
            }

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

                  // In an existing target offer, a product is NW when ordered by this activity's
                  // own order actions and EX otherwise; products of new target offers or without
                  // an APID are NW.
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
                  if ( otherProds != null && otherProds.isEmpty() )
                  {
                        /* standalone offer */

                        tgtOffer.setDisplayOfferAsCatalogOffer( true );
                  }

                  tgtOffers.add( tgtOffer );

                  // Step instances are created for every migrate-only offer, one per child product
                  // with an order action type.
                  allCreateStepInsts.addAll( createStepInstancesForTargetOffer( tgtOffer,
                                                                                delegateStepInst ) );
            }

            if ( !tgtOffers.isEmpty() )
            {
                  ImplementedOffer[] tgtOfferArr = tgtOffers
                              .toArray( new ImplementedOffer[ 0 ] );

                  miData.setTargetOffers( tgtOfferArr );
            }

            roDataList.add( miData );

      }

      /**
       * @param handler
       */
      private void increaseProductQuantitiesToDefault( ReplaceOfferHandler handler )
      {
            // Tops a new target offer up to the catalog default quantities. For each product
            // sub-relation, the quantity already there is the handler's requested quantity plus
            // the assigned offer's products of that catalog ID not ordered by this activity, and
            // the shortfall to the default is requested. Example: default 3, handler 1 and one
            // assigned product request 1 more; at or above the default nothing is added.
            List<Relation> subRels = null;
            ApOffer apOffer = null;
            Map<String, Integer> existingAssignedQty = new HashMap<String, Integer>();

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
                     // Products ordered by this activity's own order actions are not counted here.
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
            Iterator it = subRels.iterator();
            while(it.hasNext())

            {
                  Relation rel = (Relation) it.next();
                  if ( rel.getCHILD().getItemTypeVal() == CatalogItemTypeTP.PR )
                  {
                        String productCID = rel.getchildId();
                        // The handler's map holds the quantity already requested per product
                        // catalog ID; a missing entry means zero.
                        Integer existingQuantity = handler.getProductToOfferQuantityMap().get( productCID );
                        if ( existingQuantity == null )
                        {
                              existingQuantity = 0;
                        }
                        if ( existingAssignedQty.containsKey( productCID ) )
                        {
                              existingQuantity += existingAssignedQty.get( productCID );
                        }
                        int quantity2Add = rel.getDefaultQuantityVal() - existingQuantity;
                        if ( quantity2Add > 0 )
                        {
                              handler.increaseProductQuantity( productCID, quantity2Add );
                        }
                  }
            }
      }

      /**
       * Builds order action details naming the source product's current offer: its APID and its
       * catalog ID with display name. Returns null for a product without an APID.
       */
      private ReplaceOfferOrderActionDetails createReplaceOfferOrderActionDetails4NonChangePart(
                  ImplementedProduct implProd )
      {
            String prodApID = EntityIDBaseAssist.getOMSMasterId( implProd.getAssignedProductID() );

            ReplaceOfferOrderActionDetails roOADetails = null;

            if ( prodApID != null )
            /* the source product */
            {
                  roOADetails = new ReplaceOfferOrderActionDetails();

                  String offerApID = null;
                  ProductOfferDefinition srcPcOffer = null;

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
                        // The node model reads the source offer's APID, so the offer must be
                        // assigned.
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
            // Adds the new offer ID and name, read from the target product's implemented offer, to
            // the current-offer details; the product must have an APID, since the details object
            // is null otherwise.
            ReplaceOfferOrderActionDetails roOADetails = createReplaceOfferOrderActionDetails4NonChangePart( tgtProd );

            /* the target product */

            roOADetails.setNewAssignedOfferID( tgtProd
                        .getImplementedTopLevelProductDetails()
                        .getImplementedOffer()
                        .getAssignedOfferID() );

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
       * Builds the template step instance by mapping the activity's order action into it and then
       * clearing the order action ID.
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



      /**
       * Creates one step instance per child product of a target offer that has an order action
       * type; in RO-only mode EX products are skipped. Change-part details are added for an
       * assigned product not ordered by this activity's order actions that is recorded as moved to
       * a target offer.
       */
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

      /**
       * Cease step instances for source products. The action is the replace-offer cease unless the
       * product's own order action type is a migrate cease or a pure cease; in RO-only mode the
       * product's type is used whenever it has one.
       */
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
            // Converts the message into a CIH Message in the session and throws it as
            // InvalidUsageException; the method never returns normally.
            IlMessage msg = new IlMessage( messageID, params );
            Message cihMsg = new Message();
            DataMapper.map( IlSession.getSession(), msg, cihMsg );
            throw new InvalidUsageException( cihMsg );

      }

      /**
       * Fetches or creates the old-model target offer for an input offer. With an APID it looks in
       * the existing offers, then among new offers for one with the same APID, and otherwise loads
       * the assigned offer at the latest date and registers a new NegotiatedOffer for it. Without
       * an APID it looks up or creates a new offer by catalog ID. The input's temporary ID, when
       * set, overrides the offer's.
       */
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
                  targetOffer = activity.getTargetExistingOffers().get( apID );

                  if ( targetOffer == null )
                  {
                        // An offer registered as new under the catalog ID is reused only when it
                        // carries this same APID.
                        targetOffer = activity.getTargetNewOffers().get( cid );

                        /* check the existing AP's APID */
                        if ( targetOffer == null || !apID.equals( targetOffer.getOfferApID() ) )
                        {
                              /* null any possible duplicate new */

                              targetOffer = null;

                              /* create a new existing offer using AP Controller */

                              ErrorCodeHolder oStatus = new ErrorCodeHolder();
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

                              activity.getTargetExistingOffers().put( apID, targetOffer );
                        }
                  }
            }
            else
            {
                  /* search the created new offer */
                  targetOffer = activity.getTargetNewOffers().get( cid );
                  if ( targetOffer == null )
                  {
                        /* create a new target offer using PC catalog */

                        targetOffer = new NegotiatedOffer();
                        // A new offer gets a fresh temporary ID, which the input's temporary ID
                        // may replace below.
                        targetOffer.setTemporaryID( RTNTemporaryID.getNewID() );
                        pcOffer = (ProductOfferDefinition) PcCatalogItem.getCatalogItemByKey( cid );
                        targetOffer.setPcOffer( pcOffer );

                        activity.getTargetNewOffers().put( cid, targetOffer );
                  }
            }

            if ( implOffer.getTemporaryID() != null )
                  targetOffer.setTemporaryID( implOffer.getTemporaryID() );

            return targetOffer;
      }

	//Finish NPC Foundation ========

	protected void handleMigrateData(MigrateData[] migrateData) throws ExternalSystemException
	{
		// Turns migrate entries into MigrateDataHandler pairs. Each source item is added to the
		// handler of its target product; a main source with no usable handler becomes unactioned.
		// Handlers are then verified, emptied ones dropped and targets that would exceed their
		// relation's maximum removed with errors; for the survivors the target offer is marked
		// migrate-only, earlier operations on each source item are undone and the source product
		// is recorded as migrating.
		for(int i = 0 ; i < migrateData.length ; i++)
		{
			String sourceItemApId = APEnitityIDBaseIDVersionAssist.getAPID(migrateData[i].getSourceProduct().getAssignedProductID());
			
			//we create the handler according to target offer and target product 
			ImplementedOffer implOffer = this.getTargetOffer(migrateData[i]);
			// An entry without a target offer is ignored.
			if(implOffer != null)
			{
				MigrateDataHandler handler = getOrCreateMigrateHandler(implOffer);
				//after creating, we add the source item to the migrate pair
				ApItem sourceItem = ApController.getItemByDate(sourceItemApId, mellano.oms.infra.DateTime.getMaxTime(), new ErrorCodeHolder());
				// Only the first child product of the target offer is used as the migrate target.
				if(handler!=null)
				{
					//Creating a MigrateTarget from TargetProduct.
					ImplementedProduct implProd = implOffer.getChildImplementedProducts(0);  
					MigrateTarget migrateTarget = null;
					if (Initializer.isOldNPCFoundation() )
						migrateTarget = createMigrateTarget(implProd, handler.getTargetProduct().getProductRoot());
					else
						migrateTarget = createMigrateTarget(implProd, handler.getTargetMainNode());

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

		Iterator<Map.Entry<String, MigrateDataHandler>> iter = migrateHandlers.entrySet().iterator();
		// here we check if migrate data is valid for handler (for example, target offer after replace has capacity that permits all migrate data).
		while( iter.hasNext())
		{
			Map.Entry<String, MigrateDataHandler> entry = iter.next();
			MigrateDataHandler handler = entry.getValue();
			// A failed verification sets errorCN, but the handler is still processed below.
			if(handler.verifyHandlerAndRemoveAboveQty()!= ErrorCode.successCN)
			{
				status = ErrorCode.errorCN;
			}	
			// A handler with no pairs left is removed; having no pairs, it adds nothing to the
			// capacity count below.
			if(handler.getMigratePairs().isEmpty()) // nothing left to migrate for this handler
			{
				iter.remove();
			}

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
					// Undo runs before the product is recorded, so any earlier transfer or cease
					// of the item is reversed first.
					this.undoPreviousOperationOnTree(sourceItem.getAPIdVal());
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
		// A handler is removed when the remaining capacity counted for its target product's
		// catalog ID in its offer is below zero. The target product is taken out of its offer, and
		// each source item of the pair with no target relation, a migrate onto the product root,
		// gets a message with source, target product, service ID and offer names, sets errorCN and
		// becomes unactioned.
		while( iter.hasNext())
		{
			Map.Entry<String, MigrateDataHandler> entry = iter.next();
			MigrateDataHandler handler = entry.getValue();

			NegotiatedProduct targetProduct = handler.getTargetProduct();
			String targetProductCID = targetProduct.getProductRoot().getCatalogItem().getCIdVal();

			NegotiatedOffer targetOffer	= targetProduct.getNegotiatedOffer();					

			Map <String, Integer> prodQuantityMap = productMigratesToNegoOffer.get(targetOffer);
			if(prodQuantityMap!= null && prodQuantityMap.get(targetProductCID)!= null)
			{
				if(prodQuantityMap.get(targetProductCID)<0)/*invalid migrate ( plus capacity )*/
				{
					targetOffer.getProducts().remove(targetProduct);
					iter.remove();
					/***************error message ****************/

					String targetProdName = targetProduct.getProductRoot().getRelationToFather().getCHILDVal().getNameForGUIVal();
					// An unassigned target product gets an empty service ID.
					String serviceID = targetProduct.getProductRoot().getAPId() == null ? "" : targetProduct.getProductRoot().getItemVal().getserviceId();
					String targetOfferName = targetProduct.getNegotiatedOffer().getPcOffer().getNameForGUIVal();
					String sourceItemName = null;
					List<String> msgParams = new ArrayList<String>();

					// Slot 0 is filled with each source name in turn and removed after the message
					// is pushed, so one list serves every source item.
					msgParams.add("");  // for source Item , to fill later 
					msgParams.add(targetProdName);
					msgParams.add(serviceID);
					msgParams.add(targetOfferName);

					
					MigrateTarget invalidMigratePairKey = null;
					for(MigrateTarget target : handler.getMigratePairs().keySet())
					{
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
            // Only pairs migrating onto the product root, with no target relation, use up
            // capacity. The first pair for an offer and catalog ID starts the count at the
            // relation's maximum, and every pair subtracts one; maximum 2 with three such pairs
            // leaves -1, which removeInvalidProductMigrateHandlers rejects. The count drops once
            // per pair, whatever the number of source items in it.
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
	                	// The maximum is held as a String and parsed with Integer.valueOf, which
	                	// throws NumberFormatException for a non-numeric value.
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
		// The target offer is resolved first, so it exists even when a handler is already cached
		// under the product key.
		MigrateDataHandler handler = null;
		NegotiatedProduct targetProduct = null;
		NPCMainNode tgtMainNode = null;
		NegotiatedOffer targetOffer = null;
		OfferNode tgtOfferNode = null;
		
		//get or create the target offer
		if (Initializer.isOldNPCFoundation() )
		{
			
			targetOffer = this.getOrCreateTargetOffer(implOffer);
		}
		else
		{
			tgtOfferNode = this.getOrCreateTargetOfferNode(implOffer);
		}
		
		String targetProductKey = this.getProductKey(implOffer);
		//first check if we already have the handler
		handler = migrateHandlers.get(targetProductKey);
		// On a cache miss the target product is looked up in the offer by APID or, for an
		// unassigned one, by temporary ID; a missing assigned product is loaded from its current
		// configuration, and a product with neither ID is created from the catalog. A handler is
		// created and cached only when a target product results, so null can be returned.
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
						// An assigned product matches by APID; an unassigned one only by temporary
						// ID.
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
								if(apItem.getVersionStateVal() == APStateTP.OR)
								{
									oa = apItem.getOrderActionVal();
								}
								// The configuration is loaded without catalog updates or
								// initiation rules, and with the product's order action only when
								// its item is ordered (OR).
								List flags = ProductConfigurationServices.getInstance().createFlagsForExistingConfiguration();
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
								// A failure building the configuration is rethrown unchecked with
								// its message.
								throw new CoreRuntimeException(e.getMessage());
							}
						}
						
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
							// The node's relation to the offer comes from the item's root
							// relation.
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
				// The product is tied to its target offer after the handler is created.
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
		
		return handler;
		
	}
	
	/**
	 * creates a target product from information from an implemented product
	 */
	private NegotiatedProduct createTargetProductFromImplProduct(NegotiatedOffer targetOffer, ImplementedProduct implProd)
	{
		// Creates a new product in the target offer when its relation still has a free place. Free
		// places start at the relation maximum and drop for each negotiated product of the same
		// catalog ID that is not a pure provide, and for each assigned product not ordered by this
		// activity. Example: maximum 2 with one assigned product and one new pure provide leaves
		// 1, so a product is created; with no place left null is returned.
		NegotiatedProduct targetProduct = null;
		OrderingCatalogProduct catProd = implProd.getAvailableProduct().getTopLevelCatalogProduct();
		String productCID = OPCEntityIDBaseAssist.getOPCCatalogID(catProd.getCatalogProductID());
        PcProductDefinition pcProdDef = (PcProductDefinition)PcCatalogItem.getCatalogItemByKey(productCID);
        String relID = implProd.getAvailableProduct().getAvailableProductID();
        Relation relation = null;
        // The input's available product ID names the relation; without it, the offer's relation to
        // the product definition is used.
        if(relID!= null)
        {
        	relation = Relation.getRelationByKey(relID);
        }
        else
        {
        	relation = targetOffer.getPcOffer().getRelationToProduct(pcProdDef);
        }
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
                    if((prodItem.getVersionStateVal() != APStateTP.OR) || !this.activity.getRealOAs().contains(prodItem.getOrderActionVal()) )
                    {
                        availableQuantity--;
                    }
                }
            }
        }
        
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
		// The key is the offer APID, or its catalog ID, followed by the first child product's
		// APID, temporary ID or, for a product with children, its catalog ID. A product with
		// neither ID and no children gets a fresh temporary ID, so each such call builds a
		// distinct key. Example: offer O1 and product P7 give "O1P7".
		String offerKey = EntityIDBaseAssist.getOMSMasterId(implOffer.getAssignedOfferID());
		if(offerKey == null)
			offerKey =  OPCEntityIDBaseAssist.getOPCCatalogID(implOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID());
		ImplementedProduct implProduct = implOffer.getChildImplementedProducts(0);
		String productKey = EntityIDBaseAssist.getOMSMasterId(implProduct.getAssignedProductID());
		if(productKey == null)
			productKey = implProduct.getTemporaryID();
		if(productKey == null)
		{
			if (implProduct.getChildImplementedProducts( ) == null)
				productKey = RTNTemporaryID.getNewID( );
			else
				productKey = OPCEntityIDBaseAssist.getOPCCatalogID(implProduct.getAvailableProduct().getCatalogProduct().getCatalogProductID());
		}

		return offerKey + productKey;

	}

	/**
	 * Node-model migrate candidates found by newFindMigrateOptionsBySystemResolve, checked against
	 * capacity by doMigrateIfQuantityAllowed.
	 */
	private Map<MigrateData, NPCMainNode> migrateNodeIfQuantityValid = new HashMap<MigrateData, NPCMainNode>();

	// Follows the chain of first child products of the target below the given node, reusing matching
	// tree nodes or adding new ones, and returns the father node and relation to migrate into.
	private MigrateTarget createMigrateTarget(ImplementedProduct tarProd, RuleTreeNode node) {
		// Walks the chain of first children down to the first product with no children. At each
		// level a component under father matching by APID, temporary ID or catalog ID is reused,
		// otherwise a new component sub-tree is added. Example: product P with child C1 whose
		// child C2 is a leaf gives C1's node as father and C2's relation. Without children the
		// node itself is returned with a null relation, which marks a migrate onto the product
		// root.
		MigrateTarget migrateTarget = new MigrateTarget();
		RuleTreeNode father = node;
		ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
		boolean isMatchFound = false;
		if (tarProd.getChildImplementedProducts() != null) {
			ImplementedProduct implProd = tarProd.getChildImplementedProducts()[0];
			while (implProd.getChildImplementedProducts() != null) {
				String apID = EntityIDBaseAssist.getOMSMasterId(implProd.getAssignedProductID());
				String temporaryID = implProd.getTemporaryID();
				String cid = OPCEntityIDBaseAssist.getOPCCatalogID(implProd.getAvailableProduct().getCatalogProduct()
						.getCatalogProductID());
				isMatchFound = false;
				Iterator iter = father.getChildrenLinks().iterator();
				while (iter.hasNext()) {
					RuleTreeNode child = (RuleTreeNode) iter.next();
					if (child.isComponent()
							&& ((apID != null && apID.equals(child.getAPId()))
									|| (child.getAPId() == null && temporaryID != null && temporaryID.equals(child.getTemporaryID()))
									|| (child.getAPId() == null && cid != null && cid.equals(child.getCatalogItem().getCIdVal())))) {
						father = child;
						isMatchFound = true;
						break;
					}
				}
				if (!isMatchFound) {
					// no existing node matches, create the component and its sub tree
					String relationID = OPCEntityIDBaseAssist.getOPCCatalogID(implProd.getAvailableProduct()
							.getCatalogRelation().getCatalogRelationID());
					Relation relation = Relation.getRelationByKey(relationID);
					Map refParentsMap = father.getRefParentsMap();
					// A new component is added with the AD item action and wrapped in a
					// RuleTreeNode built together with its sub-tree.
					Component child = pcs._addChildWithNewSubTree(father.getProductNode(), relation, refParentsMap,
							ItemActionTP.AD.getCode());
					RuleTreeNode childNode = (RuleTreeNode) Factory.CreateAnon(RuleTreeNode.class);
					RuleTreeNodeBuilder builder = new RuleTreeNodeBuilder(child, refParentsMap, father,
							father.getMainProduct());
					builder.setCreateSubTreeUnderNode(true);
					childNode._componentRuleTreeNode(builder);
					father.addChild(childNode);
					father = childNode;
				}
				implProd = implProd.getChildImplementedProducts()[0];
			}
			migrateTarget.setFatherNode(father);
			String relationID = OPCEntityIDBaseAssist.getOPCCatalogID(implProd.getAvailableProduct().getCatalogRelation()
					.getCatalogRelationID());
			migrateTarget.setTargetRelationID(relationID);
			return migrateTarget;
		}
		migrateTarget.setFatherNode(node);
		migrateTarget.setTargetRelationID(null);
		return migrateTarget;
	}

	/**
	 * Undoes any earlier migrate, transfer or cease of one source item so it can be mapped again.
	 * In the node model, an undone migrate records its target offer for the mandatory top-up when
	 * that offer is no longer migrate-only and the input is incremental, and an undone transfer
	 * records the offer it left in every run. The source then returns to ReplaceOfferParent with
	 * no order action; in RO-only mode only when it has no item or a fictitious one.
	 */
	public void undoPreviousOperationOnTree(String sourceItemApId) throws ExternalSystemException {
		if (Initializer.isOldNPCFoundation()) {
			List<NegotiatedProduct> targetProdList = new ArrayList<NegotiatedProduct>();
			for (MigrateDataHandler mdh : migrateHandlers.values()) {
				targetProdList.add(mdh.getTargetProduct());
			}
			// Migrate undo is attempted only when the activity has migrated items.
			if (!activity.getMigratedSourceItems().isEmpty()) {
				MigrateDataHandler.undoMigrate(sourceItemApId, activity, onlyMigrateTargetOffers, targetProdList);
			}
			if (activity.getTargetOfferOfProduct().containsKey(sourceItemApId)) {
				List<ObjectHolder> oBillingExceptionHList = new ArrayList<ObjectHolder>();
				NegotiatedProduct removedProduct = removeProductFromPrevTargetOffer(sourceItemApId, oBillingExceptionHList);
				removeFromTransferredItems(removedProduct.getProductRoot());
				removedProduct.setTargetOrderAction(null); // on undo we will remove the OA
				if (!oBillingExceptionHList.isEmpty()) {
					StringBuffer buf = new StringBuffer();
					for (ObjectHolder billExcH : oBillingExceptionHList) {
						Throwable e = (Throwable) billExcH.value;
						buf.append(e.getMessage());
					}
					throw new ExternalSystemException(buf.toString());
				}
			}
			activity.getProducts2Cease().remove(sourceItemApId);

			NegotiatedProduct srcProduct = activity.getSourceProduct(sourceItemApId);
			if (srcProduct != null) {
				srcProduct.setActionType(ActionTypeTP.ReplaceOfferParent);
				// on undo we will remove the OA
				srcProduct.setTargetOrderAction(null);
			}
		} else {
			List<NPCMainNode> targetProdList = new ArrayList<NPCMainNode>();
			for (MigrateDataHandler mdh : migrateHandlers.values()) {
				targetProdList.add(mdh.getTargetMainNode());
			}
			if (!activity.getMigratedSourceItems().isEmpty()) {
				OfferNode targetOfferNode = null;
				Relation relationToOffer = null;
				if (activity.getMigratedSourceItems().get(sourceItemApId) != null) {
					// The target offer and relation are captured before undoMigrateNew changes the
					// migrate state.
					targetOfferNode = activity.getMigratedSourceItems().get(sourceItemApId).getTargetMainNode().getOfferNode();
					relationToOffer = activity.getMigratedSourceItems().get(sourceItemApId).getTargetMainNode().getRelationToOffer();
				}
				MigrateDataHandler.undoMigrateNew(sourceItemApId, activity, onlyMigrateTargetOfferNodes, targetProdList);

				if (targetOfferNode != null && !onlyMigrateTargetOfferNodes.contains(targetOfferNode) && input.isIncremental()) {
					offerNodesAffectedByUndo.put(targetOfferNode, relationToOffer);
				}
			}
			if (activity.getTargetOfferNodeOfProduct().containsKey(sourceItemApId)) {
				OfferNode affectedTargetOffer = activity.getTargetOfferNodeOfProduct().get(sourceItemApId);
				Relation offerToProdRel = null;
				for (NPCMainNode negProd : affectedTargetOffer.getProducts()) {
					if (sourceItemApId.equals(negProd.getAPId())) {
						offerToProdRel = negProd.getRelationToOffer();
						break;
					}
				}
				List<ObjectHolder> oBillingExceptionHList = new ArrayList<ObjectHolder>();
				NPCMainNode removedProduct = removeMainNodeFromPrevTargetOffer(sourceItemApId, oBillingExceptionHList);
				offerNodesAffectedByUndo.put(affectedTargetOffer, offerToProdRel);
				removeFromTransferredItems(removedProduct);
				removedProduct.setOrderAction(null); // on undo we will remove the OA
				if (!oBillingExceptionHList.isEmpty()) {
					StringBuffer buf = new StringBuffer();
					for (ObjectHolder billExcH : oBillingExceptionHList) {
						Throwable e = (Throwable) billExcH.value;
						buf.append(e.getMessage());
					}
					throw new ExternalSystemException(buf.toString());
				}
			}
			activity.getProducts2Cease().remove(sourceItemApId);

			NPCMainNode srcProduct = activity.getSourceMainNode(sourceItemApId);
			if (!activity.isMigrateSupported()) {
				if (srcProduct != null && (srcProduct.getItemVal() == null || srcProduct.getItemVal().isFictitious())) {
					srcProduct.setOaType(ActionTypeTP.ReplaceOfferParent);
					// on undo we will remove the OA
					srcProduct.setOrderAction(null);
				}
			} else if (srcProduct != null) {
				srcProduct.setOaType(ActionTypeTP.ReplaceOfferParent);
				// on undo we will remove the OA
				srcProduct.setOrderAction(null);
			}
		}
	}

	/**
	 * Removes the node's APID and those of all its descendants from the transferred items, depth
	 * first.
	 */
	private void removeFromTransferredItems(RuleTreeNode productRootRTN) {
		if (productRootRTN.getAPId() != null) {
			activity.getTransferredItems().remove(productRootRTN.getAPId());
		}
		Iterator iter = productRootRTN.getChildrenLinks().iterator();
		while (iter.hasNext()) {
			RuleTreeNode childRTN = (RuleTreeNode) iter.next();
			removeFromTransferredItems(childRTN);
		}
	}

	protected void findMigrateOptionsBySystemResolve(ReplaceOffersData roData) throws CihBaseException {
		if (Initializer.isOldNPCFoundation()) {
			oldFindMigrateOptionsBySystemResolve(roData);
		} else {
			newFindMigrateOptionsBySystemResolve(roData);
		}
	}

	/**
	 * Asks GetReplaceOffersAndProductsAvailableOperationsService, with migrate calculation on,
	 * what each source in sourceToTryMigrate can do against this entry's target offers. A single
	 * operation whose target product has no children becomes a migrate candidate; several
	 * operations make the product unactioned; no result keeps it, or reports it when it is under a
	 * move order action. Reestablish sources are only reported. Nothing happens when the list is
	 * empty or status is already errorCN.
	 */
	private void oldFindMigrateOptionsBySystemResolve(ReplaceOffersData roData) throws CihBaseException {
		if (sourceToTryMigrate.isEmpty() || status == ErrorCode.errorCN) {
			return;
		}

		GetReplaceOffersAndProductsAvailableOperationsService availableOpsService = (GetReplaceOffersAndProductsAvailableOperationsService) Factory
				.CreateAnon(GetReplaceOffersAndProductsAvailableOperationsService.class);

		availableOpsService.setApplicationContext(getApplicationContext());
		availableOpsService.setOrderingContext(getOrderingContext());
		availableOpsService.setMaskInfo(getMaskInfo());

		for (NegotiatedProduct sourceProduct : sourceToTryMigrate) {
			ActionTypeTP.ActionType sourceOATYpe = null;
			if (sourceProduct.getTargetOrderAction() != null) {
				sourceOATYpe = sourceProduct.getTargetOrderAction().getOrderTypeNameVal();
				if (OaNameGroup.getInstance().isReestablishOA(sourceOATYpe)) {
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1000435, sourceProduct.getProductRoot().getItemVal().getProductName()));
					// An informational status never replaces an error.
					if (status != ErrorCode.errorCN) {
						status = ErrorCode.informationalCN;
					}
					continue;
				}
			}
			// The request covers this one source and the current entry's target offers.
			GetReplaceOffersAndProductsAvailableOperationsInput serviceInput = createAvailableOperationsInput(sourceProduct.getProductRoot().getItemVal(), getTargetOffers(roData));
			availableOpsService.setGetReplaceOffersAndProductsAvailableOperationsInput(serviceInput);
			availableOpsService.execute();
			GetReplaceOffersAndProductsAvailableOperationsOutput output = availableOpsService.getGetReplaceOffersAndProductsAvailableOperationsOutput();

			// check if we have migrate
			if (output.getReplaceOfferProductResults() != null) {
				ReplaceOfferProductResults result = output.getReplaceOfferProductResults()[0];

				// if migrate is the only available operation
				if (result.getAvailableOperations().length == 1) {
					ImplementedOffer tgtOffer = result.getAvailableOperations()[0].getTargetOffer();

					// only migrate to a root product is supported
					if (tgtOffer.getChildImplementedProducts()[0].getChildImplementedProducts() == null) {
						// set in map
						MigrateData migrateData = new MigrateData();
						ImplementedProduct srcProduct = new ImplementedProduct();
						srcProduct.setAssignedProductID(result.getSourceItem().getAssignedProductID());
						migrateData.setSourceProduct(srcProduct);
						migrateData.setTargetOffer(result.getAvailableOperations()[0].getTargetOffer());
						// The candidate is kept for doMigrateIfQuantityAllowed rather than
						// migrated at once.
						migrateIfQuantityValid.put(migrateData, sourceProduct);
					}
				} else {
					// another operations exists, can't decide to which offer to move the product
					// add it to un-action move list
					srcProductsUNAction.add(sourceProduct);
				}
			} else {
				// product was not migrated
				if (OaNameGroup.getInstance().isMoveOA(sourceOATYpe)) {
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1000435, sourceProduct.getProductRoot().getItemVal().getProductName()));
					if (status != ErrorCode.errorCN) {
						status = ErrorCode.informationalCN;
					}
				} else {
					// source product need to stay as is (no move or migrate was performed)
					srcProducts2Keep.add(sourceProduct);
				}
			}
		}
	}

	/**
	 * Migrates system-resolve candidates only where the target relation has room for all of them.
	 * Candidates are grouped by target offer key and available product ID, e.g. "K^R1". In each
	 * group, when the group size is at most the relation maximum minus the products already in the
	 * offer, every candidate goes to handleMigrateData; otherwise every candidate becomes
	 * unactioned. Example: maximum 3 with 2 present and a group of 2 leaves both unactioned.
	 */
	private void doMigrateIfQuantityAllowed() throws CihBaseException {
		// create a map of key (targetOffer + target available product) -> list of migrateDatas
		Map<String, List<MigrateData>> map = new HashMap<String, List<MigrateData>>();
		Set<MigrateData> set = null;
		if (Initializer.isOldNPCFoundation()) {
			set = migrateIfQuantityValid.keySet();
		} else {
			set = migrateNodeIfQuantityValid.keySet();
		}
		for (MigrateData migrateData : set) {
			ImplementedOffer tgtOffer = this.getTargetOffer(migrateData);

			String offerKey = ReplaceOfferMapper.getReplaceOfferKey(tgtOffer);
			String availID = tgtOffer.getChildImplementedProducts()[0].getAvailableProduct().getAvailableProductID();
			String opKey = offerKey + "^" + availID;

			List<MigrateData> list = map.get(opKey);
			if (list == null) {
				list = new ArrayList<MigrateData>();
				map.put(opKey, list);
			}
			list.add(migrateData);
		}
		// Iterate over map
		for (Map.Entry<String, List<MigrateData>> entry : map.entrySet()) {
			List<MigrateData> migrateDataList = entry.getValue();
			// The first entry stands for its group, since all entries in it share the target offer
			// and available product.
			MigrateData migrateData = migrateDataList.get(0);

			ImplementedOffer tgtOffer = getTargetOffer(migrateData);
			NegotiatedOffer negOffer = null;
			OfferNode offerNode = null;
			if (Initializer.isOldNPCFoundation()) {
				negOffer = this.getOrCreateTargetOffer(tgtOffer);
			} else {
				offerNode = this.getOrCreateTargetOfferNode(tgtOffer);
			}

			String availID = EntityIDBaseAssist.getOMSMasterId(tgtOffer.getChildImplementedProducts()[0].getAvailableProduct().getCatalogRelation()
					.getCatalogRelationID());
			Relation rel = Relation.getRelationByKey(availID);
			String productCID = rel.getchildId();

			// find number of products under relation
			int existingQuantity;
			if (Initializer.isOldNPCFoundation()) {
				existingQuantity = calcExistingProductQuantityInOffer(negOffer, productCID);

			} else {
				existingQuantity = calcExistingProductQuantityInOffer(offerNode, productCID);
			}

			// check if quantity is allowed
			boolean migrateValidByQuantity = migrateDataList.size() <= (rel.getMaximumQuantityVal() - existingQuantity);

			for (MigrateData md : migrateDataList) {
				if (migrateValidByQuantity) {
					// Each candidate is migrated through a one-element array, so
					// handleMigrateData's verification and capacity checks run per call.
					this.handleMigrateData(new MigrateData[] { md });
				} else {
					// move to unactioned list
					if (Initializer.isOldNPCFoundation()) {
						srcProductsUNAction.add(migrateIfQuantityValid.get(md));
					} else {
						srcMainNodesUNAction.add(migrateNodeIfQuantityValid.get(md));
					}
				}
			}
		}
	}

	/**
	 * Builds a single-product request for the available operations service: the source item by
	 * APID and version with migrate calculation enabled, and the target offers split into assigned
	 * offer IDs and catalog offers; an empty group is not set.
	 */
	private GetReplaceOffersAndProductsAvailableOperationsInput createAvailableOperationsInput(ApItem sourceItem, ImplementedOffer[] offers) {

		GetReplaceOffersAndProductsAvailableOperationsInput input = new GetReplaceOffersAndProductsAvailableOperationsInput();

		// prepare input for each involved offer
		ReplaceOfferProductData productData = new ReplaceOfferProductData();
		productData.setIsCalculateMigrateOperation(true);

		AssignedProductRef sourceAssignedProductRef = new AssignedProductRef();
		sourceAssignedProductRef.setAssignedProductID(CihAssignedProductFilter.apIDVersion2AssignedProductID(sourceItem.getAPIdVal(), sourceItem.getVersionIdVal()));
		productData.setSourceItem(sourceAssignedProductRef);

		List<AssignedOfferID> listOfExistingOffers = new ArrayList<AssignedOfferID>();
		List<OrderingCatalogOffer> listOfCatalogOffers = new ArrayList<OrderingCatalogOffer>();

		// iterate on all target offers and put them in right lists
		for (ImplementedOffer targetOffer : offers) {
			if (targetOffer.getAssignedOfferID() != null) {
				listOfExistingOffers.add(targetOffer.getAssignedOfferID());
			} else {
				listOfCatalogOffers.add(targetOffer.getAvailableOffer().getCatalogOffer());
			}
		}

		// set target offers
		if (listOfExistingOffers.size() != 0) {
			productData.setTargetCustomerOffers(listOfExistingOffers.toArray(new AssignedOfferID[listOfExistingOffers.size()]));
		}

		if (listOfCatalogOffers.size() != 0) {
			productData.setTargetCatalogOffers(listOfCatalogOffers.toArray(new OrderingCatalogOffer[listOfCatalogOffers.size()]));
		}

		input.setReplaceOfferProductData(new ReplaceOfferProductData[] { productData });

		return input;
	}

    /**
     * Mutable remaining quantity for one offer-to-product relation, used by both
     * createDefaultProductQtys methods.
     */
    public class RelationQuantity {
        private String productCID;
        private Relation rootRelation;
        private int quantity;

        public RelationQuantity(Relation rel, String cid, int qty) {
            this.rootRelation = rel;
            this.quantity = qty;
            this.productCID = cid;
        }

        public Relation getRootRelation() {
            return rootRelation;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int qty) {
            this.quantity = qty;
        }

        public String getProductCID() {
            return productCID;
        }

    }

/**
 * This class translates the replace_offers_data input, calculating the outcomes. - CalculateReplaceOfferTargets
 * is a FO that associates the source products with the available targets.
 */

	
	/**
	 *  This method completes the negotiated offer products by default quantity
	 */
	@SuppressWarnings("deprecation")
	private void createDefaultProductQtys(NegotiatedOffer negOffer, List<ObjectHolder> oBillingExceptionHList) {
		// Starts each product sub-relation at its default quantity, then subtracts one for each
		// negotiated product on the relation, each migrate target product outside this offer, and
		// each assigned product not already counted and not ordered by this activity; a relation
		// reaching zero is dropped. Example: default 3 with one negotiated and one assigned
		// product leaves 1 to create.
		Map<String, RelationQuantity> productToOfferQuantityMap = new HashMap<String, RelationQuantity>();
		Iterator it = negOffer.getPcOffer().getSubRelations().iterator();
		while (it.hasNext()) {
			Relation rel = (Relation) it.next();
			if (rel.getCHILD().getItemTypeVal() == CatalogItemTypeTP.PR) {
				String productCID = rel.getchildId();
				productToOfferQuantityMap.put(
										rel.getRelationIdVal(),
										new RelationQuantity(rel, productCID, rel.getDefaultQuantityVal()));

			}
		}
		RelationQuantity rq = null;
		// decrease of negotiated products
		// In this list we save the AP items (product related to ap)
		List<ApItem> apItemsofNegProds = new ArrayList<ApItem>();

		for (NegotiatedProduct negProd : negOffer.getProducts()) {
			negProd.getProductRoot().getRelationToFather().getchildId();
			java.lang.String relID = negProd.getProductRoot().getRelationToFather().getRelationIdVal();
			if (negProd.getProductRoot().getItemVal() != null)  {
				apItemsofNegProds.add(negProd.getProductRoot().getItemVal());
			}
			Integer qty = (rq=productToOfferQuantityMap.get(relID))!=null ? rq.getQuantity() : null;
			if (qty != null) {
				qty -- ;
				if (qty > 0) {
					rq.quantity = qty;
				} else {
					productToOfferQuantityMap.remove(relID);
				}
			}
		}
		// decrease of migrated source products
		for (MigrateDataHandler handler : migrateHandlers.values()) {
			NegotiatedProduct tgtPrdct = handler.getTargetProduct();
			// A migrate target already in the offer was counted with the negotiated products.
			if (!negOffer.getProducts().contains(tgtPrdct)) {
				tgtPrdct.getProductRoot().getRelationToFather().getchildId();
				java.lang.String relID = tgtPrdct.getProductRoot().getRelationToFather().getRelationIdVal();
				Integer qty = (rq=productToOfferQuantityMap.get(relID))!=null ? rq.getQuantity() : null;
				if (qty != null) {
					qty -- ;
					if (qty > 0) {
						rq.quantity = qty;
					} else {
						productToOfferQuantityMap.remove(relID);
					}
				}
			}
		}
		// decrease of related AP-Items that are not already counted as negotiated products
		if (negOffer.getApOffer() != null) {
			for (Object apItemObj : negOffer.getApOffer().getProducts()) {
				ApItem apItem = (ApItem)apItemObj;
				if (!apItemsofNegProds.contains(apItem)) {
					// ignore ordered ap items whose order action is one of the real OAs of the activity
					if (apItem.getVersionStateVal() != APStateTP.OR || !activity.getRealOAs().contains(apItem.getOrderActionVal())) {
						String relID = apItem.getRootRelationVal().getRelationIdVal();
						Integer qty = (rq=productToOfferQuantityMap.get(relID))!=null ? rq.getQuantity() : null;
						if (qty != null) {
							qty -- ;
							if (qty > 0) {
								rq.quantity = qty;
							} else {
								productToOfferQuantityMap.remove(relID);
							}
						}
					}
				}
			}
		}

		// create Negotiated product
		List oas = activity.getSynchronizedProcessObjects();
		// The first synchronized process object is copied as a delegate order action with its ID
		// cleared; at least one such object must exist.
		OrderAction delegateOA = new OrderAction();
		DataMapper.map(IlSession.getSession(), oas.get(0), delegateOA);
		delegateOA.setID(null);
		
		for (Map.Entry<String, RelationQuantity> entry : productToOfferQuantityMap.entrySet()) {
			java.lang.String relID = entry.getKey();
			rq = entry.getValue();
			PcProductDefinition pcProd = (PcProductDefinition) PcCatalogItem.getCatalogItemByKey(rq.getProductCID());			
			Relation relation = Relation.getRelationByKey(relID);
			int quantity = rq.getQuantity();
			NegotiatedProduct delegateNegProd = null;
			for (int i=0 ; i < quantity; i++){
				DynamicProduct newDynProd = null;
				// The first product of a relation is created, given the PR action and prepared
				// with the delegate order action; further units are clones of it added to the same
				// offer.
				if (delegateNegProd == null) {
					newDynProd = ReplaceOfferUtils.createNewDynamicProduct(
							relation, ActionTypeTP.PR, activity);
					// add dynamic product to offer
					delegateNegProd = ReplaceOfferUtils.addNewDynProdToNewNegOffer(
							newDynProd, negOffer, 
							null, activity);
					delegateNegProd.setActionType(ActionTypeTP.PR);
					// prepare new product
					ReplaceOfferUtils.prepareNewNegProduct(delegateNegProd, delegateOA, oBillingExceptionHList, activity);
				} else {
					delegateNegProd = ReplaceOfferUtils.cloneNegotiatedProductAndAddToOffer(
								delegateNegProd,
								negOffer, 
								activity);
				}
			}
		}

	}

	/**
	 * This method creates a step instance for a source product whose action is migrate
	 * @param srcProd
	 * @param delegateStepInst
	 * @return StepInstance
	 */
	private StepInstance createNewStepInstanceForSourceOfMigrate(ImplementedProduct srcProd, StepInstance delegateStepInst) {
		// Returns null unless the source product's order action type is a migrate type; the
		// product must report an order action type.
		ReplaceOfferOrderActionDetails curRoOADetails =  createReplaceOfferOrderActionDetails4NonChangePart(srcProd);
		ActionTypeTP.ActionType action = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(srcProd.getImplementedTopLevelProductDetails().getOrderActionType().getValueAsString());
		// add step instance
		if (!OaNameGroup.getInstance().isMigrateOA(action)) {
			return null;
		}
		return ReplaceOfferMapper.getInstance().createStepInstance(
								srcProd,
								delegateStepInst,
								action,
								curRoOADetails);
	}

	/**
	 * Returns the live map, so callers see and can change the same flags the output uses.
	 */
	public Map<String, Boolean> getSrcToMarkUserSelectedAsTrue() {
		return srcToMarkUserSelectedAsTrue;
	}
	/**
	 * Node-model sources that system resolve could not place; newFindMigrateOptionsBySystemResolve
	 * asks for migrate options for each.
	 */
	private List<NPCMainNode> sourceNodeToTryMigrate = new ArrayList<NPCMainNode>();

	/**
	 * Holds the last CreateSourceROProduct run by the createSourceProduct methods.
	 */
	protected CreateSourceROProduct createSourceROProduct;

	/**
	* This method creates a new handler or returns one from map, by the key of tgtOffer
	* @param tgtOffer
	* @return ReplaceOfferHandler
	*/

	protected ReplaceOfferHandler getOrCreateHandler(OfferNode tgtOffer) {
		// Node-model twin of the other getOrCreateHandler: a new handler gets a fresh OfferNode to
		// collect source products and tgtOffer as its new offer, and the offer leaves
		// onlyMigrateTargetOfferNodes.
		boolean isNewOffer = activity.getTargetNewOfferNodes().containsValue(tgtOffer);	
		String key = ReplaceOfferHandler.getOfferKey(tgtOffer, isNewOffer);
		ReplaceOfferHandler handler = handlersMap.get(key);
		if (handler == null) {
			handler = ReplaceOfferHandler.createNewHandler(activity);
			OfferNode on = (OfferNode)mellano.oms.infra.Factory.CreateAnon(OfferNode.class);
			handler.setCurrentOfferNode(on);
			handler.setNewOfferNode(tgtOffer);
			handlersMap.put(key, handler);
			onlyMigrateTargetOfferNodes.remove(tgtOffer);
		}
		return handler;
	}
	
	/**
	 * Node-model execution. The revert path runs RevertToOriginalOffer with the blocked ceased
	 * items. Otherwise replace handlers run, then migrate handlers; migrate-only offers without a
	 * migrated product are dropped and the rest get default quantities; billing exceptions abort
	 * together; then integrity, ceased-product confirmation and blocked-transfer checks settle the
	 * status.
	 */
	private ErrorCode executeImplNew() throws CihBaseException  {	
		if (input.isBackToOriginalOffer()) {
			RevertToOriginalOffer revertToOrigOff = (RevertToOriginalOffer)mellano.oms.infra.Factory.CreateAnon(RevertToOriginalOffer.class);
			revertToOrigOff.setMroActivity(activity);
			revertToOrigOff.setCeasedItemIdsBlockedForTransfer(ceasedItemIdsBlockedForTransfer);
			status = revertToOrigOff.execute(); 
		}  else {
			List<ObjectHolder> oBillingExceptionHList = new ArrayList<ObjectHolder>();
			for (ReplaceOfferHandler handler : handlersMap.values()) {
				if (handler.getNewOfferNode().getApOffer() == null) {
					boolean increaseQs2Def = false;
					if (!incremental) {
						increaseQs2Def = true;
					} else if (incrementalProductActionSet) {
						// In incremental product-action runs, only a new offer with no products
						// and exactly one product to transfer is topped up.
						if ((handler.getNewOfferNode().getProducts() == null || handler.getNewOfferNode().getProducts().isEmpty()) &&
								(handler.getCurProdApIDs2Transfer() != null && handler.getCurProdApIDs2Transfer().size() == 1)) {
							increaseQs2Def = true;
						}
					}
					// Subclasses may change the decision through increaseQs2DefHook.
					increaseQs2Def = increaseQs2DefHook(increaseQs2Def);
					if (increaseQs2Def) {
						increaseProductQuantitiesToDefault(handler);
					}
				}
				status = ApController.computeMostSevereSeverity(status, handler.execute(oBillingExceptionHList));
				OfferNode tgtOffer = handler.getNewOfferNode();
				for (NPCMainNode negProd : tgtOffer.getProducts()) {
					java.lang.String apID = negProd.getAPId();
					// The mapping lets a later undo find the offer each transferred product moved
					// to.
					if (apID != null && handler.getCurProdApIDs2Transfer().contains(apID)) {
						activity.getTargetOfferNodeOfProduct().put(apID, tgtOffer);
					}
				}
			}
			// now execute migrate data
			for (MigrateDataHandler migrateHandler : migrateHandlers.values()) {
				status = ApController.computeMostSevereSeverity(status, migrateHandler.execute(oBillingExceptionHList));
			}
			// keep only the migrate-only offers that really hold a migrated product
			for (Iterator<OfferNode> iter = onlyMigrateTargetOfferNodes.iterator(); iter.hasNext();) {
				OfferNode negOffer = iter.next();
				boolean found = false;
				for (NPCMainNode negProd : negOffer.getProducts()) {
					// Only a product with a migrate order action type counts as migrated.
					if (OaNameGroup.getInstance().isMigrateOA(negProd.getOaType())) {
						found = true;
						break;
					}
				}
				if (!found) {
					iter.remove();
				}
			}
			// complete the remaining migrate-only offers with their default product quantities
			for (OfferNode negOffer : onlyMigrateTargetOfferNodes) {
				createDefaultProductQtys(negOffer, oBillingExceptionHList);
			}
			if (!oBillingExceptionHList.isEmpty()) {
				StringBuffer buf = new StringBuffer();

				for (ObjectHolder billExcH : oBillingExceptionHList) {
					Throwable e = (Throwable)billExcH.value;
					buf.append(e.getMessage());
				}
				throw new ExternalSystemException(buf.toString());
			}

			// an offer integrity failure is an error; otherwise, with no change part, ask to confirm the ceased products
			boolean isIntegrityKept = activity.isKeptOffersIntegrity();
			if (!isIntegrityKept) {
				status = ErrorCode.errorCN;
			} else if (activity.isNoChangePart()) {
				StringBuffer buf = new StringBuffer();
				boolean isFirst = true;
				// One confirmation message is pushed per ceased product that is not blocked for
				// transfer, each referring to that product's order action; blocked items are left
				// out here.
				for (ApItem prod : activity.getProducts2Cease().values()) {
					// if it is blocked for transfer, then don't raise the message for it
					if (!ceasedItemIdsBlockedForTransfer.containsKey(prod.getAPIdVal())) { 
						if(!isFirst) {
							buf.append(", ");
						} else {
							isFirst = false;
						}
						buf.append(prod.getProductName());
						String serviceID = prod.getServiceIdVal();
						if (serviceID != null && serviceID.length()> 0) {
							buf.append("(");
							buf.append(serviceID);
							buf.append(")");
						}
					}
					if (buf.length() > 0) {
						IlMessage msg = new IlMessage(1000407, buf.toString());
						msg.addMessageRefObject("processObject", prod.getOrderActionVal());
						IlSession.getSession().getMessageStack().push(msg);
						buf = new StringBuffer();
						status = ErrorCode.confirmationCN;
					}
				}
			}
			// Any attempted transfer of a blocked ceased item ends the run with errorCN, whatever
			// was set above.
			if (isAttemptedTransferOnBlockedCeasedItems) {
				status = ErrorCode.errorCN;
			}
		}
		return status;
	}

	/**
	 * Hook for anonymous override
     * @param increaseQs2Def boolean
     * @return boolean
	 */
    protected boolean increaseQs2DefHook(boolean increaseQs2Def) {
         // Returns the decision unchanged.
         return increaseQs2Def;
    }

	/**
	 * Node-model mapping of one entry: groups its source products, fetches or creates the target
	 * offer nodes and relates the products first by user action, then by system resolve. Returns
	 * null when the entry has no target offers.
	 */
	protected List<OfferNode> mapInputReplaceOfferData2Nodes(ReplaceOffersData roData) throws ExternalSystemException, InvalidUsageException {
		List<OfferNode> targetOffers = null;
		// Initialize parameters
		ImplementedOffer[] targetOffersArr = getTargetOffers(roData);
		ImplementedProduct[] sourceProductsArr = roData.getSourceProducts();
		Map<String, List<ProductToReplace>> sourceProdsByCID = null;	
		if (sourceProductsArr != null &&  sourceProductsArr.length > 0) {
			sourceProdsByCID = mapInputSourceProducts(sourceProductsArr);
		}
		
		if (targetOffersArr != null &&  targetOffersArr.length > 0) {
			targetOffers = getOrCreateInputTargetOfferNodes(targetOffersArr);
			if (sourceProdsByCID != null) {
				relateSourceProductsToTargetOfferNodesByAction(sourceProdsByCID, targetOffers);
				relateSourceProductsToTargetOfferNodesBySystemResolve(sourceProdsByCID, targetOffers);
			}
		}
		return targetOffers;
	}
	/**
		Runs CalculateReplaceOfferTargets with system resolve on the source products, and then transfers,
		leaves for the user, migrates, ceases, cancels or keeps each source product by its available targets.
	 */
	protected void relateSourceProductsToTargetOfferNodesBySystemResolveROOnlyMode(Map<String, List<ProductToReplace>> sourceProdsByCID, List<OfferNode> targetOffers) {	
		// Sources are keyed by APID, so a product listed twice is resolved once.
		Map<String, NPCMainNode> sourceProductsMap = new HashMap<String, NPCMainNode>();
		
		// collect the source main nodes by AP id
		for(List<ProductToReplace> ptrs : sourceProdsByCID.values()) {
			for(ProductToReplace ptr : ptrs) {
				sourceProductsMap.put(ptr.getMainNode().getAPId(), ptr.getMainNode());
			}
		}
		CalculateReplaceOfferTargets  calculateReplaceOfferTargets = (CalculateReplaceOfferTargets)mellano.oms.infra.Factory.CreateAnon(CalculateReplaceOfferTargets.class);
		calculateReplaceOfferTargets.setSourceProducts(sourceProductsMap.values());
		calculateReplaceOfferTargets.setTargetOffers(targetOffers);
		calculateReplaceOfferTargets.setPerformSystemResolve(true);	
		calculateReplaceOfferTargets.setMroActivity(activity);
		preCalculateReplaceOfferTargetsHook();
		calculateReplaceOfferTargets.execute();
		postCalculateReplaceOfferTargetsHook();
		// The available targets are kept for getAvailableOpersForSrcProduct in the output.
		srcNodes2AvailableTargetsMap = calculateReplaceOfferTargets.getSrcNodes2AvailableTargetsMap();

		Map<NPCMainNode, OfferNode> systemResolvedTargets = calculateReplaceOfferTargets.getSystemResolvedTargetOffers();
		// Preparing list of Products, which are mandatory to replace or mandatory not to replace.
		Map<java.lang.String, Boolean> mustReplaceIndMap = new HashMap<java.lang.String, Boolean>();
		// Must-replace flags are built as in outputMappingROOnlyMode.
		for (MultiReplaceOffer.MustReplaceProductsEntry entry : activity.getMustReplaceProducts()) {
			mustReplaceIndMap.put(entry.getApItemId(),(entry.getMustBeReplacedInd() == OfferProductReplaceIndicatorTP.Mandatory));
		}
		for (MultiReplaceOffer.MustReplaceOffersEntry offerEntry : activity.getMustReplaceOffers()) {
			java.lang.String mustReplaceOfferApID = offerEntry.getApItemId();
			if (offerEntry.getMustBeReplacedInd() == OfferProductReplaceIndicatorTP.Mandatory) {
				OfferNode offer = activity.getSourceOfferNodes().get(mustReplaceOfferApID);
				if (offer != null) {
					for(NPCMainNode node : offer.getProducts()) {
						mustReplaceIndMap.put(node.getAPId(), true);
					}
				}			
			}
		}
		// if one-one then execute from here assign 
		for (Map.Entry<NPCMainNode, List<OfferNode>> entry : srcNodes2AvailableTargetsMap.entrySet()) {
			NPCMainNode sourceProduct = entry.getKey();
			List<OfferNode> availableTargets = entry.getValue();
			// if target are one to one
			if (availableTargets.size() == 1) {
				// transfer it to the system resolved target
               if (systemResolvedTargets.containsKey(sourceProduct)) {
                    OfferNode tgtOffer = systemResolvedTargets.get(sourceProduct);
                    // The handler quantity is counted under the catalog ID of the parent of the
                    // node's relation.
                    java.lang.String productCID = sourceProduct.getRelationToParent().getPARENTVal().getCIdVal();
                    ReplaceOfferHandler handler = getOrCreateHandler(tgtOffer);
                    // A refused transfer leaves the product where it is, with no list change.
                    if (!handler.isError() && handler.tryToTransferOrSetErrorOptionally(productCID, 1, false)) {
                        handler.getCurProdApIDs2Transfer().add(sourceProduct.getAPId());
				// now remove it from srcMainnodesUnselectedAction (if there),
                        // because once it passed the systemresolve, it can't be unselected
                        removeFromSrcUnselectedMainNodes(sourceProduct.getAPId());
                        // backup offer node of the source product, since addProduct may change it
                        OfferNode origOffer = sourceProduct.getOfferNode();
                        handler.getCurrentOfferNode().addProduct(sourceProduct);
                        sourceProduct.setOfferNode(origOffer);
                        handler.increaseProductQuantity(productCID,1);
                    }
                } else {   
					// With one target that system resolve did not choose, the item's own order
					// action decides between unactioned and cease.
					checkChangeSubscriptionAction(sourceProduct);
				}
			// if multiple possible, then add to action list.
			} else if (availableTargets.size() > 1) {
				// Several possible targets are left for the user to choose.
				srcMainNodesUNAction.add(sourceProduct);
				activity.getSrcMainNodesUnselectedAction().add(sourceProduct);
			} else if (availableTargets.isEmpty()) {
				// No target: a migratable product that must be replaced is ceased, or cancelled
				// when it is under a provide or reestablish order action, and otherwise kept; a
				// product that may not be migrated goes through checkChangeSubscriptionAction.
				if(doTryMigrateBySystemResolve(sourceProduct)) {
					if (mustReplaceIndMap.get(sourceProduct.getAPId()) != null && mustReplaceIndMap.get(sourceProduct.getAPId())) {
						// mandatory to replace with no target: cease it, or cancel it when it is in provide or reestablish
							if (!OaNameGroup.getInstance().isProvideOA(sourceProduct.getOrderActionType()) && !OaNameGroup.getInstance().isReestablishOA(sourceProduct.getOrderActionType())) {
								srcMainNodes2Cease.add(sourceProduct);
								sourceProduct.setOaType(ActionTypeTP.CE);
								activity.getProducts2Cease().put(sourceProduct.getAPId(), sourceProduct.getItem());
							} else {
								activity.getProducts2Cancel().put(sourceProduct.getAPId(), sourceProduct.getItem());
								srcMainNodes2Cancel.add(sourceProduct);
								sourceProduct.setOaType(ActionTypeTP.CA);
							}
					} else {
						srcMainNodes2Keep.add(sourceProduct);
					}
				} else {
					checkChangeSubscriptionAction(sourceProduct);
				}
			}
		}
	}

	
	
	/**
	 * Removes the first unselected node with the given APID and returns it, or null when there is
	 * none.
	 */
	protected NPCMainNode removeFromSrcUnselectedMainNodes(String productApid) {
		NPCMainNode removedNode = null;
		Iterator<NPCMainNode> iter = activity.getSrcMainNodesUnselectedAction().iterator();
		while (iter.hasNext()){
			NPCMainNode element = iter.next();
			if(element.getAPId().equals(productApid)){
				removedNode = element;
				iter.remove();
				break;
			}
		}
		return removedNode;
	}	
	
	/**
	 * A product whose item has a non-change-subscription order action becomes unactioned; one with
	 * no order action or a change-subscription one is ceased.
	 */
	private void checkChangeSubscriptionAction(NPCMainNode mainNode) {
		ActionTypeTP.ActionType actionType = mainNode.getItem().getOrderActionType();
		if(actionType != null && !OaNameGroup.getInstance().isChangeSubscriptionGroupOA(actionType)){
			srcMainNodesUNAction.add(mainNode);
			activity.getSrcMainNodesUnselectedAction().add(mainNode);
		} else {
			srcMainNodes2Cease.add(mainNode);
			activity.getProducts2Cease().put(mainNode.getAPId(), mainNode.getItem());
		}		
	}
	
	
	/**
	 * RO-only target selection. For each input target offer, a source offer with the same catalog
	 * ID can serve as target when offerIsValidTarget accepts it: its source products with no
	 * action or UN are kept instead of transferred, drop out of the grouping and leave the
	 * unselected list. Offers not found among the sources are fetched or created. Reused source
	 * offers are registered as existing targets by APID and listed first.
	 */
	private List<OfferNode> getOrCreateTargetOfferNodesROOnlyMode(ImplementedOffer[] targetOffersArr, Map<String, List<ProductToReplace>> sourceProdsByCID) {		
		Set<OfferNode> srcOffersToBeUsedAsTargets = new HashSet<OfferNode>();	
		List<ImplementedOffer> targetOffersNotInSource = new ArrayList<ImplementedOffer>();
		Map<String,OfferNode> matchedCIDOfferNodeMap = new HashMap<String,OfferNode>();
		for (ImplementedOffer targetOffer : targetOffersArr) {
			//check whether the target offer already exists in the source
			String offerCid = targetOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID().getCatalogOfferID();
			boolean targetOfferFoundInSource = false;
			for(List<ProductToReplace> srcPTRs : sourceProdsByCID.values()){
				Iterator<ProductToReplace> srcPTRItr = srcPTRs.iterator();
				while(srcPTRItr.hasNext()){ //go over the ptr list
					ProductToReplace srcPTR = srcPTRItr.next();	
					String srcOfferCid = srcPTR.getMainNode().getRelationToOffer().getparentId();
					OfferNode offerNodeOfProduct = srcPTR.getMainNode().getOfferNode();					
					//the following check is required when multiple target offers are provided
					if(!matchedCIDOfferNodeMap.containsKey(srcOfferCid)){
						if(offerIsValidTarget(offerNodeOfProduct)){
							matchedCIDOfferNodeMap.put(srcOfferCid, offerNodeOfProduct);	
						}
					}
					//the following check is used in case source products are a part of target offers, but target offer is different from source one
					//if the product offers in src and target are the same then keep PR action -> there is no need to transfer new product from source, and it's only required to keep the source product.
					if(matchedCIDOfferNodeMap.get(srcOfferCid) == offerNodeOfProduct){	
						if(srcOfferCid.equals(offerCid)){
							if(srcPTR.getAction() == null || ReplaceOfferOperTP.UN.getCode().equals(srcPTR.getAction())) { //additional check for UN option that there is no overwrite of selected by user option
								srcOffersToBeUsedAsTargets.add(offerNodeOfProduct);
								srcMainNodes2Keep.add(srcPTR.getMainNode());										
								removeFromSrcUnselectedMainNodes(srcPTR.getMainNode().getAPId());
								srcPTRItr.remove();						
								targetOfferFoundInSource = true;
							}
						}
					}
				}
			}
			if (!targetOfferFoundInSource) {
				targetOffersNotInSource.add(targetOffer);
			}
		}
		
		for (OfferNode additionalTargetOffers : srcOffersToBeUsedAsTargets) {
			// Reused source offers are keyed by their APID, so they must be assigned offers.
			activity.getTargetExistingOfferNodes().put(additionalTargetOffers.getApOffer().getAPIdVal(), additionalTargetOffers);
		}		
		
		List<OfferNode> mergedTargetOfferNodes = new ArrayList<OfferNode>();
		mergedTargetOfferNodes.addAll(srcOffersToBeUsedAsTargets);
		mergedTargetOfferNodes.addAll(getOrCreateInputTargetOfferNodes(targetOffersNotInSource.toArray(new ImplementedOffer[targetOffersNotInSource.size()])));
		
		return mergedTargetOfferNodes;
	}


	/**
	 * A source offer may be a target only if it is not marked Mandatory in the must-replace offers
	 * and all its products use the latest catalog version, compared by instance identity.
	 */
	private boolean offerIsValidTarget(OfferNode offerNodeOfProduct) {
		//look at must replace offers for offer node product
		for(MultiReplaceOffer.MustReplaceOffersEntry offerEntry : activity.getMustReplaceOffers()) {	
			String mustReplaceOfferApID = offerEntry.getApItemId();
			boolean mustReplaceOffer = offerEntry.getMustBeReplacedInd() == OfferProductReplaceIndicatorTP.Mandatory;
			if(mustReplaceOffer && offerNodeOfProduct.getApOffer().getAPIdVal().equals(mustReplaceOfferApID)) {
				return false;
			} 		
		}
		for (NPCMainNode product : offerNodeOfProduct.getProducts()) { //check if some of offer nodes products have newer versions
			PcCatalogItem currVersion = product.getCatalogItem();
			PcCatalogItem latestVersion = PcCatalogItem.getCatalogItemByKey(currVersion.getCIdVal());
			if (currVersion != latestVersion) {
				return false;
			}				
		}
		return true;
	}

	


	/**
	 * Get or create target offer nodes for the given input target offers.
	 *
	 * @param targetOffersArr
	 *            target offers structure
	 * @return target offer nodes
	 */
	protected List<OfferNode> getOrCreateInputTargetOfferNodes(ImplementedOffer[] targetOffersArr) {
		// Fetches or creates a target offer node for each input offer, keeping input order.
		List<OfferNode> targetNegOffers = new ArrayList<OfferNode>();
		for (ImplementedOffer implOffer : targetOffersArr) {
			OfferNode targetOffer = getOrCreateTargetOfferNode(implOffer);
			targetNegOffers.add(targetOffer);
		}
		return targetNegOffers;
	}

	/**
	 * Compare target offer's product quantities with the input and adjust them to the input.
	 *
	 * @param tgtOffer
	 * @throws InvalidUsageException
	 * @throws ExternalSystemException
	 */
	protected void handleTargetOfferQuantityChange(OfferNode tgtOffer) throws InvalidUsageException, ExternalSystemException {
		// Works like the old-model method with node rules. Assigned offer products are counted
		// under the catalog relation to their definition. A negotiated product counts as new when
		// it has no item or its item is not in the assigned offer; a transferred source product
		// counted that way is never detachable. A pure-provide node of the assigned offer ordered
		// by this activity can be detached.
		ReplaceOfferHandler handler = getOrCreateHandler(tgtOffer);
		ImplementedOffer implOffer = getTargetOffers(input.getReplaceOffersData()[0])[0];
		Map<String, Integer> existingCounts = new HashMap<String, Integer>();
		Map<String, List<NPCMainNode>> providedNodes = new HashMap<String, List<NPCMainNode>>();
		Map<String, Integer> newCounts = new HashMap<String, Integer>();
	

		List<String> encItems = new ArrayList<String>();
		if(tgtOffer.getApOffer() != null){ //target offer was already ordered
			Iterator<ApItem> prodIter = tgtOffer.getApOffer().getProducts().iterator();

			while(prodIter.hasNext()){
				ApItem prodItem = prodIter.next();
				Relation relToOffer = tgtOffer.getPcOffer().getRelationToProduct(prodItem.getProductDefinition());
				String relID = relToOffer.getRelationIdVal();
				if(!existingCounts.containsKey(relID)){
					existingCounts.put(relID, 0);
				}
				if(!providedNodes.containsKey(relID)){
					providedNodes.put(relID, new ArrayList<NPCMainNode>());
				}						
				existingCounts.put(relID, existingCounts.get(relID)+1);
				encItems.add(prodItem.getAPIdVal());
			}

		}
		for(NPCMainNode negProd : tgtOffer.getProducts()){
			String relID = negProd.getRelationToOffer().getRelationIdVal();
			boolean isTransferredProvide = negProd.getItem() != null? activity.getSourceMainNode(negProd.getItem().getAPIdVal()) != null : false; //is transferred products need to be excluded from existing quantity to enable provision of new products
			if(!providedNodes.containsKey(relID)){
				providedNodes.put(relID, new ArrayList<NPCMainNode>());
			}						
			if(isTransferredProvide || negProd.getItem() == null || !encItems.contains(negProd.getItem().getAPIdVal())){ //provided product is also exists in offer 
				if(!existingCounts.containsKey(relID)){
					existingCounts.put(relID, 0);
				}
				if(negProd.getItem() == null || !encItems.contains(negProd.getItemVal().getAPIdVal())){	//this is a new product
					existingCounts.put(relID, existingCounts.get(relID)+1);
					if(!isTransferredProvide){ //this is a new provided product (and not product from source offer)
						if(OaNameGroup.getInstance().isPureProvideOA(negProd.getOaType())){
							providedNodes.get(relID).add(negProd);
						}
					}
				}
			} else { //this is a provided product from existing offer. We should take it as a part of existing offer. check if it should be returned in alternate flow (if there are no more providers we should return it to original state)
				ApItem prodItem = negProd.getItem();
				if(prodItem.getVersionStateVal() == APStateTP.OR && activity.getRealOAs().contains(prodItem.getOrderActionVal()) && OaNameGroup.getInstance().isPureProvideOA(prodItem.getOrderActionVal().getorderTypeName())){
					providedNodes.get(relID).add(negProd);
				}
			}

		}

		ImplementedProduct[] implProdsArr = implOffer.getChildImplementedProducts();
		// A target offer without child products asks for zero of every relation.
		if(implProdsArr != null){
			for(int i = 0; i < implProdsArr.length; i++){
				ImplementedProduct implProd = implProdsArr[i];
				String relID = implProd.getAvailableProduct().getAvailableProductID();
				if(!newCounts.containsKey(relID)){
					newCounts.put(relID, 0);
				}
				newCounts.put(relID, newCounts.get(relID)+1);
			}
		}

		Set<String> allIds = new HashSet<String>(existingCounts.keySet());
		allIds.addAll(newCounts.keySet());
		for(String relID : allIds) {
			int oldQuantity = existingCounts.containsKey(relID)?existingCounts.get(relID):0;
			int newQuantity = newCounts.containsKey(relID)?newCounts.get(relID):0;
			Relation rel = Relation.getRelationByKey(relID);
			if(rel.getMaximumQuantityVal() < newQuantity || rel.getMinimumQuantityVal() > newQuantity){
				List<String> params = new ArrayList<String>();
				params.add(rel.getCHILDVal().getNameForGUIVal());
				params.add(String.valueOf(rel.getMinimumQuantityVal()));
				params.add(String.valueOf(rel.getMaximumQuantityVal()));
				IlMessage msg = new IlMessage(1000400, params);
				status = ErrorCode.errorCN;
				IlSession.getCurrentSession().getMessageStack().push(msg);
			}
			int delta = newQuantity - oldQuantity;
			if(delta<0){
				int removed = 0;
				// Example: old 3 and new 2 give delta -1; one provided product is detached if
				// there is one, otherwise a message names product and offer and status becomes
				// errorCN.
				if(providedNodes.containsKey(relID) && providedNodes.get(relID).size()+delta >= 0) {

					while(removed + delta < 0){
						NPCMainNode productToDetach = providedNodes.get(relID).remove(0);
						// Each detached node is removed from its own offer node's product list.
						productToDetach.getOfferNode().getProducts().remove(productToDetach);
						removed++;
					}
				} else {
					List<String> params = new ArrayList<String>();
					params.add(rel.getCHILDVal().getNameForGUIVal());
					params.add(rel.getPARENTVal().getNameForGUIVal());
					IlMessage msg = new IlMessage(1000446, params);
					IlSession.getCurrentSession().getMessageStack().push(msg);
					status = ErrorCode.errorCN;
				}
			}else if(delta > 0){
				// The handler gets the new total, e.g. 4 when going from 2 to 4.
				handler.increaseProductQuantity(rel.getchildId(), newQuantity);
			}
		}

	}
	/**
	 * Relate source products to target offer nodes
	 *
	 * @param sourceProdsByCID
	 *            map, mapping products CID to source product wrappers
	 * @param targetOffers
	 *            list of target offer nodes
	 */
	protected void relateSourceProductsToTargetOfferNodesByAction(
			Map<String, List<ProductToReplace>> sourceProdsByCID,
			List<OfferNode> targetOffers) {
		// Node-model version of relateSourceProductsToTargetOffersByAction with the same rules:
		// matched products are recorded for transfer and leave the map, unmatched keys clear the
		// action.
		for (Map.Entry<String, List<ProductToReplace>> entry : sourceProdsByCID.entrySet()) {
			String cid = entry.getKey();
			List<ProductToReplace> ptrList = entry.getValue();
			Iterator<ProductToReplace> it = ptrList.iterator();
			while (it.hasNext()) {
				ProductToReplace ptr = it.next();
				String action = ptr.getAction();
				if ( (action != null) && !action.equals(ReplaceOfferOperTP.UN.getCode())) {
					OfferNode targetOffer = getTargetOfferNodeByKey(targetOffers, action);					
					if (targetOffer != null) {

						// Get the handler of the target offer node
						ReplaceOfferHandler handler = getOrCreateHandler(targetOffer);

						// Extract the main node
						NPCMainNode mainNode = ptr.getMainNode();

						// Add the product to be transferred
						handler.getCurProdApIDs2Transfer().add(mainNode.getAPId());

						// Remove the product from list of unselected main nodes
						removeFromSrcUnselectedMainNodes(mainNode.getAPId());

						// Store the original source offer node, then add the main node
						// to the target offer node
						OfferNode origOffer = mainNode.getOfferNode();
						// addProduct may re-point the node, so its source offer is restored
						// afterwards.
						handler.getCurrentOfferNode().addProduct(mainNode);
						mainNode.setOfferNode(origOffer);

						srcMainNodesToMigrate.remove(mainNode);

						if(incrementalProductActionSet){
							//remove target product from new nodes
							for (Iterator<NPCMainNode> tgtIt = handler.getNewOfferNode().getProducts().iterator(); tgtIt.hasNext();) {
								NPCMainNode tgtProd = tgtIt.next();
								// With a product action, one provided PR node of the same catalog
								// ID is removed from the new offer before the transfer is
								// requested.
								if (tgtProd.getOaType() == ActionTypeTP.PR && tgtProd.getRelationToParent().getchildId().equals(cid)) {
									 tgtIt.remove();
									 break;
								}
							}
						}
						
						// Try to transfer the product
						handler.tryToTransferOrSetErrorOptionally(cid, 1, true);
						handler.increaseProductQuantity(cid, 1);

						// Remove the product from list of products by CID
						it.remove();
					} else {
						ptr.setAction(null);
					}
				}
			}
		}
	}
	
	

	
	/**
	 * Node-model system resolve. A product transfers only with exactly one candidate offer whose
	 * free quantity covers all products bound to it. When no transfer happens, a product that may
	 * not be migrated is ceased unless its item is under a change-subscription order action, and
	 * one that may be migrated is queued in sourceNodeToTryMigrate. Products with several
	 * candidates, or whose only offer is too full, become unactioned.
	 */
	protected void relateSourceProductsToTargetOfferNodesBySystemResolve(Map<String, List<ProductToReplace>> sourceProdsByCID,
			List<OfferNode> targetOffers) {
		
		Map<String,List<OfferAvailableQuantityForProduct>> tgtOffers4Products = mapTargetOfferNodes4ProductsByProductCID(targetOffers);

		
		for(Iterator<Map.Entry<String, List<ProductToReplace>>> it = sourceProdsByCID.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, List<ProductToReplace>> entry = it.next();
			String productCID = entry.getKey();
			List<ProductToReplace> prods2Replace = entry.getValue();
			
			List<OfferAvailableQuantityForProduct> candidateOffers = tgtOffers4Products.get(productCID);
			if(candidateOffers == null || candidateOffers.isEmpty()){
				// don't have any candidate offers for current product cid, thus cannot transfer any product with this cid.
				for(ProductToReplace ptr : prods2Replace){
					NPCMainNode mainNode = ptr.getMainNode();
					if(!doTryMigrateBySystemResolve(mainNode)){
						ActionTypeTP.ActionType actionType = mainNode.getItem().getOrderActionType();
						if(actionType == null || !OaNameGroup.getInstance().isChangeSubscriptionGroupOA(actionType)){
							srcMainNodes2Cease.add(mainNode);
							activity.getProducts2Cease().put(mainNode.getAPId(), mainNode.getItem());
						}
					} else {
						sourceNodeToTryMigrate.add(ptr.getMainNode());
					}
					
				}				
				continue;
			}
			Map<ProductToReplace,List<OfferAvailableQuantityForProduct>> candOffers4Prod = new HashMap<ProductToReplace, List<OfferAvailableQuantityForProduct>>();
			Map<OfferAvailableQuantityForProduct,List<ProductToReplace>> relevantProds4CanOffer = new HashMap<OfferAvailableQuantityForProduct,List<ProductToReplace>>();
			mapSrcProds2CandidateTgtOffers(prods2Replace, candidateOffers, candOffers4Prod, relevantProds4CanOffer);
			
			/* Transfer products having a single relevant offer, as long as the number of
			 * products bound to the offer does not exceed the offer capacity */
			for(Map.Entry<ProductToReplace,List<OfferAvailableQuantityForProduct>> entry2 : candOffers4Prod.entrySet()){
				boolean isProductTransferred = false;
				ProductToReplace ptr = entry2.getKey();
				NPCMainNode mainNode = ptr.getMainNode();
				List<OfferAvailableQuantityForProduct> oaqfpList = entry2.getValue(); 
				if(oaqfpList.size()==1){

					OfferAvailableQuantityForProduct oaqfp = oaqfpList.get(0);
					List<ProductToReplace> ptrList = relevantProds4CanOffer.get(oaqfp);
		
					// Bound products cannot exceed capacity 
					if(ptrList.size() <= oaqfp.getAvailableQuantity4Product()){		
						isProductTransferred = true;
						OfferNode tgtOffer =  oaqfp.getOfferNode();
						ReplaceOfferHandler handler = getOrCreateHandler(tgtOffer);
						if(!handler.isError() && handler.tryToTransferOrSetErrorOptionally(productCID, 1, false)){					   					
							isProductTransferred = true;
													
							// Add product to products to be transferred and remove 
							// product from list of unselected main nodes
							handler.getCurProdApIDs2Transfer().add(mainNode.getAPId());		
	
							activity.getSrcMainNodesUnselectedAction().remove(mainNode);

							// Store source offer node and add the main node to the target
							// offer node
							OfferNode origOffer = mainNode.getOfferNode();
							handler.getCurrentOfferNode().addProduct(mainNode);
							mainNode.setOfferNode(origOffer);
							
							handler.increaseProductQuantity(productCID, 1);
						
						} else if(!doTryMigrateBySystemResolve(mainNode)){
							ActionTypeTP.ActionType actionType = mainNode.getItem().getOrderActionType();
							if(actionType == null || !OaNameGroup.getInstance().isChangeSubscriptionGroupOA(actionType)){
								srcMainNodes2Cease.add(mainNode);
								activity.getProducts2Cease().put(mainNode.getAPId(), mainNode.getItem());
							}
						} else {
							sourceNodeToTryMigrate.add(mainNode);
						}
					}

				} else if(oaqfpList.size()==0){ //don't have any candidates for PR. we need to migrate source subscription to new one
					if(!doTryMigrateBySystemResolve(mainNode)){
						ActionTypeTP.ActionType actionType = mainNode.getItem().getOrderActionType();
						if(actionType == null || !OaNameGroup.getInstance().isChangeSubscriptionGroupOA(actionType)){
							srcMainNodes2Cease.add(mainNode);
							activity.getProducts2Cease().put(mainNode.getAPId(), mainNode.getItem());
						}
					} else {
						sourceNodeToTryMigrate.add(mainNode);
					}

				}
				if(!isProductTransferred){
					if(!oaqfpList.isEmpty()){
						srcMainNodesUNAction.add(mainNode);
						activity.getSrcMainNodesUnselectedAction().add(mainNode);
					}
				} 
			}
		}
	}

	
	/**
	 * Decides whether a source may be migrated by system resolve. It may when its item has no
	 * change-subscription order action among the offer's products in this order. Otherwise it may
	 * not; when its own order action is a change-subscription one, a message is pushed and status
	 * raised to informational unless it is already errorCN.
	 */
	private boolean doTryMigrateBySystemResolve(NPCMainNode mainNode) {
		//check if the product has a change subscription action for products in the offer. If yes - it should not be migrated.
		if(mainNode.getItem().isChangeSubscriptionGroupOAInOfferProducts(activity.getorderActionRef().getorder().getOrderUnitIdVal())){
			ApItem mainItem = mainNode.getItem();
			OmOrderAction orderaction = mainItem.getOrderActionVal();
			if(orderaction != null && OaNameGroup.getInstance().isChangeSubscriptionGroupOA(orderaction.getOrderTypeNameVal())){
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1000435, mainItem.getProductName()));													
				if (status != ErrorCode.errorCN) {
					status = ErrorCode.informationalCN;
				}
			} else {
				return false;
			}
		} else {
			return true;
		}
		return false;
	}
	
	/**
	 * Node-model version of mapTargetOffers4ProductsByProductCID with the same free-place rule.
	 */
	private Map<String,List<OfferAvailableQuantityForProduct>> mapTargetOfferNodes4ProductsByProductCID(List<OfferNode> targetOffers) {
		
		Map<String,List<OfferAvailableQuantityForProduct>> tgtOffers4Products = new HashMap<String, List<OfferAvailableQuantityForProduct>>();
		for(OfferNode tgtOffer: targetOffers){
			ListSet rels = tgtOffer.getPcOffer().getSubRelations(); 
			for(Iterator it = rels.iterator(); it.hasNext();){
				Relation r = (Relation)it.next();
				if(r.getCHILD().getItemTypeVal()==CatalogItemTypeTP.PR){
					String prodCID = r.getchildId();
					int maxQ = r.getMaximumQuantityVal();
					int existingQ = calcExistingProductQuantityInOffer(tgtOffer, prodCID);
			        int availQ = maxQ - existingQ;							
			        if(availQ > 0){		
			        	List<OfferAvailableQuantityForProduct> tgtOffers4Prod = tgtOffers4Products.get(prodCID);
			        	if(tgtOffers4Prod==null){
							tgtOffers4Prod = new ArrayList<OfferAvailableQuantityForProduct>();
							tgtOffers4Products.put(prodCID, tgtOffers4Prod);	        		
			        	}
						OfferAvailableQuantityForProduct paq4p = new OfferAvailableQuantityForProduct( tgtOffer, prodCID, availQ);
						tgtOffers4Prod.add(paq4p);
					}
				}
			}
		}
		return tgtOffers4Products;
	}

	
	/**
	 * calculate the existing product quantity in offer
	 */
	private int calcExistingProductQuantityInOffer(OfferNode negOffer, String prodCID){
		// Counts products of the catalog ID in the assigned offer and among the offer's nodes.
		int retVal = 0;
		
		//calculate the number from Ap Offer
		ApOffer apOffer = negOffer.getApOffer();
		if(apOffer != null){
			ListSet prods = apOffer.getProducts();
			for (Iterator it = prods.iterator(); it.hasNext();) 
			{
				ApItem prod = (ApItem) it.next();
				if(prod.getProductDefinitionIdVal().equals(prodCID)){
					retVal ++;
				}
			}
		}
		
		//add of number from current products in target offer.
		for(NPCMainNode negProd : negOffer.getProducts()){
			if(negProd.getRelationToOffer().getchildId().equals(prodCID)){
				retVal ++;
			}
		}
		
		return retVal;
	}

    /**
	 * Returns the target offer matching the key ("apID__cid" or "cid"), or an offer
	 * whose product nodes all belong to the current order actions, or null.
	 */
	private OfferNode getTargetOfferNodeByKey(List<OfferNode> targetOffers, String key) {
		// Same matching as getTargetOfferByKey; products without items are ignored by the
		// resumed-offer test, and the first offer in list order that passes either test is
		// returned.
		String apID = null;
 		String cid = null;
 		
 		// "O1__C9" gives APID O1 and catalog ID C9; "C9" gives only the catalog ID, which matches
 		// only offers without an assigned offer.
 		String[] parts = key.split("__");
		if (parts.length>1) {
			apID = parts[0];
			cid = parts[1];
		}
		else cid = parts[0];
		
		for (OfferNode negOffer : targetOffers) {
			
			if (apID != null) {
				if (negOffer.getApOffer()!=null &&  apID.equals(negOffer.getApOffer().getAPIdVal()))
					return negOffer;
			}
			else {
				if (negOffer.getApOffer()==null &&  cid.equals(negOffer.getPcOffer().getCIdVal()))
					return negOffer;
			}
				
			// An offer whose product nodes are all in OR state within the current order actions is taken as a resumed new offer
 			if(negOffer.getProducts() != null && !negOffer.getProducts().isEmpty())
			{
 				boolean isResumedNewOffer = true;
 				for(NPCMainNode negProd : negOffer.getProducts() )
 				{
 					if(negProd.getItem() != null)
 					{
 						ApItem prodItem = negProd.getItem();
 						if(!(prodItem.getVersionStateVal() == APStateTP.OR && activity.getRealOAs().contains(prodItem.getOrderActionVal())))
 						{
 							isResumedNewOffer = false;
 						}
 					}
 				}
 				if(isResumedNewOffer)
 					return negOffer;
			}
		}

		return null;
	}	
	
	/**
	 * Fetches or creates the target offer node. With an APID it behaves like
	 * getOrCreateTargetOffer. Without one it looks for a new offer by catalog ID, then in RO-only
	 * mode for an existing target with the input's temporary ID, then for an emptied offer
	 * affected by undo with that catalog ID, which is registered as new again; only then is a node
	 * created with a fresh temporary ID.
	 */
	protected OfferNode getOrCreateTargetOfferNode(ImplementedOffer implOffer) {
		String apID = EntityIDBaseAssist.getOMSMasterId(implOffer.getAssignedOfferID());
		String cid = OPCEntityIDBaseAssist.getOPCCatalogID(implOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID());
		
		OfferNode targetOffer = null;
		ProductOfferDefinition pcOffer = null;
		
		if (apID != null) {
			targetOffer = activity.getTargetExistingOfferNodes().get(apID) ;
			if(targetOffer == null)
			{
				targetOffer = activity.getTargetNewOfferNodes().get(cid);
				// A new offer under the same catalog ID counts only if it is assigned to this
				// APID.
				if(targetOffer==null || targetOffer.getApOffer() == null || !apID.equals(targetOffer.getApOffer().getAPIdVal()))
				{
					targetOffer = null;
					ErrorCodeHolder oStatus = new ErrorCodeHolder();
					ApOffer apOffer = (ApOffer)ApController.getItemByDate(apID, DateTime.getMaxTime(), oStatus);
					targetOffer = (OfferNode) Factory.CreateAnon(OfferNode.class);
					targetOffer.setApOffer(apOffer);
					targetOffer.setTemporaryID(apOffer.getTemporaryIdVal());
					targetOffer.setCustomer(activity.getCustomer());
					pcOffer = (ProductOfferDefinition)apOffer.getCatalogItem();
					targetOffer.setPcOffer(pcOffer);
					activity.getTargetExistingOfferNodes().put(apID, targetOffer);
				}
			}
		}
		else 
		{	targetOffer = activity.getTargetNewOfferNodes().get(cid) ;
			
			if (!activity.getisMigrateSupported() && targetOffer == null) { // match an existing target offer by temporary ID only when migration is not supported
				
				String implOfferTempID = implOffer.getTemporaryID();  
				
				if (implOfferTempID != null)
					for (OfferNode offer : activity.getTargetExistingOfferNodes().values())
						if (implOfferTempID.equals(offer.getTemporaryID())) {
							targetOffer = offer;
							break;
						}
			}
			
			if (targetOffer==null) {
				for (OfferNode offer : offerNodesAffectedByUndo.keySet())
					if (offer.getProducts().isEmpty() && offer.getPcOffer().getCIdVal().equals(cid)) {
						targetOffer = offer;
						activity.getTargetNewOfferNodes().put(cid, offer);
						break;
					}
			}
			
			if (targetOffer == null)
			{
				targetOffer = (OfferNode) Factory.CreateAnon(OfferNode.class);
				targetOffer.setTemporaryID(RTNTemporaryID.getNewID());
				pcOffer = (ProductOfferDefinition) PcCatalogItem.getCatalogItemByKey(cid);
				targetOffer.setPcOffer(pcOffer);			
				targetOffer.setCustomer(activity.getCustomer());        			               	
				activity.getTargetNewOfferNodes().put(cid, targetOffer);
			}			
		}
		
		// The input's temporary ID overrides the node's.
		if (implOffer.getTemporaryID()!=null) 
			targetOffer.setTemporaryID(implOffer.getTemporaryID());
		
		return targetOffer;
	}
	
	/**
	 * Removes the migrate handlers whose target product quantity in the target offer
	 * became negative, and reports an error for each of their source items.
	 */
	private void removeInvalidProductNodeMigrateHandlers( Map< OfferNode, Map<String, Integer> > productMigratesToNegoOffer)
	{
		// for target product node is created by negotiation, we should remove all the migrate pairs which cause quantity is negative.
		Iterator<Map.Entry<String, MigrateDataHandler>> iter = migrateHandlers.entrySet().iterator(); 
		// Node-model twin of removeInvalidProductMigrateHandlers: a handler whose target catalog
		// ID count in its offer fell below zero is removed together with its target node, and each
		// root-migrate source item is reported and becomes unactioned.
		while (iter.hasNext()) {
			
			Map.Entry<String, MigrateDataHandler> entry = iter.next();
			MigrateDataHandler handler = entry.getValue();
			NPCMainNode targetProduct = handler.getTargetMainNode();  
			String targetProductCID = targetProduct.getRelationToParent().getchildId();
		
			OfferNode targetOffer = targetProduct.getOfferNode();
			Map<String, Integer> prodQuantityMap = productMigratesToNegoOffer.get(targetOffer);
		
			if(prodQuantityMap != null)
			{
				Integer quantity =  prodQuantityMap.get(targetProductCID);
				if(quantity != null && quantity < 0)
				{
					targetOffer.getProducts().remove(targetProduct);
					
					iter.remove();
					
					String targetProdName = targetProduct.getRelationToOffer().getCHILDVal().getNameForGUIVal();
					String serviceID = targetProduct.getAPId() == null ? "" : targetProduct.getItem().getServiceIdVal();
					String targetOfferName = targetProduct.getOfferNode().getPcOffer().getNameForGUIVal();
					
					String sourceItemName = null;
					List<String> msgParams = new ArrayList<String>();
					msgParams.add("");
					msgParams.add(targetProdName);
					msgParams.add(serviceID);
					msgParams.add(targetOfferName);
				
					MigrateTarget  invalidMigratePairKey = null;
					for(MigrateTarget target : handler.getMigratePairs().keySet())
					{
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
							msgParams.add(0, sourceItemName);
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1000432, msgParams));
						
							status = ErrorCode.errorCN;
						
							msgParams.remove(0);
						
							// found invalid nodes.
							srcMainNodesUNAction.add(activity.getOrCreateSourceMainNode(sourceItem.getAPIdVal()));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Prepare the data used for check the invalid product relate sources more than targets.
	 * 
	 * @param productMigratesToNegoOffer
	 * @param handler
	 */
	private void updateProductLevelQuantity4Node( Map< OfferNode, Map<String, Integer> > productMigratesToNegoOffer, MigrateDataHandler handler)
	{
		//Deal with all the migrate product match pairs Created by Negotiation in current handler
		for(Map.Entry<MigrateTarget, List<ApItem>> migratePair : handler.getMigratePairs().entrySet())
		{
			// Root-level pairs start at the maximum of the parent node's relation to its offer and
			// count down one per pair, as in updateProductLevelQuantity.
			if(migratePair.getKey().getTargetRelationID() == null)
			{
				// The pair's parent node is cast to a main node here.
				NPCMainNode targetFatherRTN = (NPCMainNode)migratePair.getKey().getParentNode();
				OfferNode targetOffer = targetFatherRTN.getMainNode().getOfferNode();  
				String productCID = targetFatherRTN.getRelationToParent().getchildId();
				Map<String, Integer> productQuantityMap = null;
				if(!productMigratesToNegoOffer.containsKey(targetOffer))	//create a map	
				{
					productQuantityMap = new HashMap<String, Integer>();
					productMigratesToNegoOffer.put(targetOffer, productQuantityMap);		
				}
				else
				{
					productQuantityMap = productMigratesToNegoOffer.get(targetOffer);
				}
				
				if(productQuantityMap != null)	
				{
					if(!productQuantityMap.containsKey(productCID))
					{
						int maxQuantity = targetFatherRTN.getRelationToOffer().getMaximumQuantityVal();
						productQuantityMap.put(productCID, maxQuantity); 
					}
					int decQuantity = productQuantityMap.get(productCID) -1;  
					productQuantityMap.put(productCID, decQuantity);
				}
			}
		}	
	}
	
	/**
	 * Node-only variant of getOrCreateMigrateHandler. A cached handler is returned as is.
	 * Otherwise the target node is found in the offer by APID or temporary ID, loaded from the
	 * assigned product, or created from the catalog, and a handler is created and cached for it.
	 */
	protected MigrateDataHandler getOrCreateMigrateHandler4Node(ImplementedOffer implOffer) 
	{		
		MigrateDataHandler handler = null;
		NPCMainNode targetProduct = null;
		
		OfferNode targetOffer = getOrCreateTargetOfferNode(implOffer);
		
		String targetProductKey = getProductKey(implOffer);
		handler = migrateHandlers.get(targetProductKey);
		if(handler == null) {						
			ImplementedProduct implProd = implOffer.getChildImplementedProducts(0);
			
  			String apID = EntityIDBaseAssist.getOMSMasterId(implProd.getAssignedProductID());
			String temporaryID = implProd.getTemporaryID();
			
			if(apID != null || temporaryID != null)
			{	
        		List<NPCMainNode> negProds = targetOffer.getProducts();
				for(NPCMainNode product : negProds) {
		
					if ( (apID != null && apID.equals(product.getAPId())) || (apID == null && temporaryID != null && temporaryID.equals(product.getTemporaryID())) ) {
						targetProduct = product;
						break;
					}				
				}
                
                if (targetProduct==null) {
                	if (apID!=null) {
                		ApItem apItem = ApController.getItemByDate(apID, DateTime.getMaxTime(), new ErrorCodeHolder());
                		OmOrderAction oa = null;
                		if (apItem.getVersionStateVal()==APStateTP.OR)
                		   oa = apItem.getOrderActionVal();
                		LoadConfiguration loadConfiguration = (LoadConfiguration)Factory.CreateAnon(LoadConfiguration.class);
        				loadConfiguration.setActivateInitiationRules(false);
        				loadConfiguration.setActivity(activity);
        				loadConfiguration.setCustomer(activity.getCustomer());// not sure if needed
        				loadConfiguration.setOaType(ActionTypeTP.CH);
        				loadConfiguration.setOrder(null);
        				loadConfiguration.setOrderAction(oa);
        				loadConfiguration.setMainItem(apItem);
        				// The relation comes from the item's relation ID and catalog relation
        				// version.
        				Relation product2OfferRelaiton = Relation.getRelationByRidAndVid(apItem.getRelationIdVal(), apItem.getPcRelationVerVal());
        				loadConfiguration.setProduct2OfferRelaiton(product2OfferRelaiton );
        				loadConfiguration.setQuoteOnLoad(false);
        				loadConfiguration.execute();
        				targetProduct = loadConfiguration.getMainNode();
        				targetOffer.addProduct(targetProduct);
                	}
                	if (temporaryID!=null)
                		targetProduct = createTargetMainNodeFromImplProduct(targetOffer, implProd);                
                }		                		
			}
			else
			{
				targetProduct = createTargetMainNodeFromImplProduct(targetOffer, implProd);
			}
			
			// Create the migration handler and cache it.			
			handler = MigrateDataHandler.createMigrateHandler(activity, targetProduct);
			migrateHandlers.put(targetProductKey, handler);
			
            targetProduct.setOfferNode(targetOffer);
		}
		
		return handler;
	}
	
    /**
     * Creates a new main node in the target offer when the relation to the product still has a
     * free place, loading it with the PR type, initiation rules and the activity's order; returns
     * null when full. Free places start at the maximum and drop for every same-catalog node except
     * pure provides that have no item or whose item is ordered by this activity, and for every
     * assigned product not ordered by this activity.
     */
    private NPCMainNode createTargetMainNodeFromImplProduct(OfferNode targetOffer, ImplementedProduct implProd) {
    	NPCMainNode targetProduct = null;
    	OrderingCatalogProduct catProd = implProd.getAvailableProduct().getTopLevelCatalogProduct();
		String productCID = OPCEntityIDBaseAssist.getOPCCatalogID(catProd.getCatalogProductID());
		
		
		PcProductDefinition pcProdDef = (PcProductDefinition)PcCatalogItem.getCatalogItemByKey(productCID);       			      					
		Relation relation = targetOffer.getPcOffer().getRelationToProduct(pcProdDef);
		
		int availableQuantity = relation.getMaximumQuantityVal();
		List<NPCMainNode> providedProductsList = new ArrayList<NPCMainNode>();
		for(NPCMainNode prod : targetOffer.getProducts()) 
		{
			if(prod.getRelationToOffer().getchildId().equals(productCID))
			{
				ApItem prodItem = prod.getItemVal();															
				if(prodItem != null)
				{  
					if(prodItem.getVersionStateVal() == APStateTP.OR && activity.getRealOAs().contains(prodItem.getOrderActionVal()))
					{
						if(!OaNameGroup.getInstance().isPureProvideOA(prod.getOaType()))
						{
							availableQuantity--;
						}
						else
						{
							providedProductsList.add(prod);
						}
					}
					else
					{
						availableQuantity--;
					}
				}
				else if(!OaNameGroup.getInstance().isPureProvideOA(prod.getOaType()))
				{
					availableQuantity--;
				}
				else
				{
					providedProductsList.add(prod);
				}
			}
		}

		if(targetOffer.getApOffer() != null)
		{
			for(Iterator<ApItem> prodIter = targetOffer.getApOffer().getProducts().iterator(); prodIter.hasNext(); )
			{
				ApItem prodItem = prodIter.next();
				if(prodItem.getProductDefinitionIdVal().equals(productCID) && 
									(prodItem.getVersionStateVal() != APStateTP.OR || 
										(activity.getRealOAs().contains(prodItem.getOrderActionVal()) == false)))
				{
					availableQuantity--;
				}
			}
		}						

		if (availableQuantity > 0) {							
			// create PR
			
 			LoadConfiguration loadConfiguration = (LoadConfiguration)Factory.CreateAnon(LoadConfiguration.class);
			loadConfiguration.setActivateInitiationRules(false);
			loadConfiguration.setActivity(activity);
			loadConfiguration.setCustomer(activity.getCustomer());
			loadConfiguration.setOaType(ActionTypeTP.PR);
			loadConfiguration.setOrder(activity.getorderActionRef().getorder());
			loadConfiguration.setProduct2OfferRelaiton(relation );
			loadConfiguration.setQuoteOnLoad(false);
			loadConfiguration.setActivateInitiationRules(true);
			loadConfiguration.execute();
			targetProduct = loadConfiguration.getMainNode();
			targetOffer.addProduct(targetProduct);
							
		}
		
		return targetProduct;
    }

	/**
	 * Node-model version of createMigrateTarget: follows the first-child chain below node, reusing
	 * a matching component by APID, temporary ID or catalog ID or creating a node of the
	 * relation's child type, and returns the last father with the leaf's relation ID; a product
	 * without children gives node itself with a null relation.
	 */
	private MigrateTarget createMigrateTarget(ImplementedProduct tarProd, NPCNode node) {
		MigrateTarget migrateTarget = new MigrateTarget();
		// drill down the impl product structure

		NPCNode father = node;
		boolean isMatchFound = false;
		
		if(tarProd.getChildImplementedProducts() != null)
		{
			tarProd = tarProd.getChildImplementedProducts()[0];
		
			while (tarProd .getChildImplementedProducts()!=null) {
				
				ImplementedProduct implProd = tarProd;
				String apID = EntityIDBaseAssist.getOMSMasterId(implProd.getAssignedProductID());
				String temporaryID = implProd.getTemporaryID();
				String cid = OPCEntityIDBaseAssist.getOPCCatalogID(implProd.getAvailableProduct().getCatalogProduct().getCatalogProductID());
				
				isMatchFound = false;
					
				for (NPCNode child : father.getChildren()) {
					if (!child.isComponent()) 
						continue;
				
					NPCComponentNode childCmp = (NPCComponentNode)child;
					
					if ( (apID != null && apID.equals(childCmp.getAPId())) || 
						 (childCmp.getAPId() == null && temporaryID != null && temporaryID.equals(childCmp.getTemporaryID())) ||
						 (childCmp.getAPId() == null && cid != null && cid.equals(childCmp.getRelationToParent().getchildId())) ) {
						father = childCmp;
						isMatchFound = true;
						break;
					}
					
				}
				
				if (!isMatchFound) {
					String relationID = OPCEntityIDBaseAssist.getOPCCatalogID(implProd.getAvailableProduct().getCatalogRelation().getCatalogRelationID());
					Relation relation = Relation.getRelationByKey(relationID);
					// The node class comes from NPCManager by the relation child's item type; the
					// node is attached to father and initialised before the walk continues below
					// it.
					NPCNode childNode = (NPCNode)Factory.CreateAnon(NPCManager.getNpcNodeClassByType(relation.getCHILDVal().getItemTypeVal()));
					childNode.setRelationToParent(relation);
					childNode.setParent(father);
					childNode.setMainNode(father.getMainNode());
					childNode.init();
					father.addChild(childNode);
					father = childNode;
				}				
			
				tarProd = implProd.getChildImplementedProducts()[0];
				
			}
			
			migrateTarget.setParentNode(father);
			
			String relationID = OPCEntityIDBaseAssist.getOPCCatalogID(tarProd.getAvailableProduct().getCatalogRelation().getCatalogRelationID());
			migrateTarget.setTargetRelationID(relationID);
		}
		else
		{
			migrateTarget.setParentNode(node);
			migrateTarget.setTargetRelationID(null);
		}
		
		return migrateTarget;
	}

	/**
	 * Removes the node and its descendants from the transferred item nodes. In RO-only mode it
	 * also clears their entries in the RO-only transfer map: a component by its temporary ID, a
	 * price plan by its parent component's temporary ID followed by its catalog ID.
	 */
	private void removeFromTransferredItems(NPCNode productNode) {
		if (productNode.getAPId()!=null) 
			 activity.getTransferredItemNodes().remove(productNode.getAPId());
		if(!activity.isMigrateSupported())
		{
			if(productNode.isComponent())
			{
				NPCComponentNode cmpNode = (NPCComponentNode)productNode;
				activity.getTransferredNodesMapROOnlyMode().remove(cmpNode.getTemporaryID());
			}
			else if(productNode.isPricePlan())
			{
				activity.getTransferredNodesMapROOnlyMode().remove(((NPCComponentNode)productNode.getParent()).getTemporaryID() + productNode.getCatalogItem().getCIdVal());
			}
		}
		for (NPCNode childNode : productNode.getChildren())
			removeFromTransferredItems(childNode);
	}

    /**
     * Node-model twin of oldFindMigrateOptionsBySystemResolve over sourceNodeToTryMigrate, with
     * candidates stored in migrateNodeIfQuantityValid; it runs only when there is something to try
     * and status is not errorCN.
     */
    @SuppressWarnings("unchecked")
    protected void newFindMigrateOptionsBySystemResolve(ReplaceOffersData roData) throws CihBaseException {

        if (!sourceNodeToTryMigrate.isEmpty() && status != ErrorCode.errorCN) {
            GetReplaceOffersAndProductsAvailableOperationsService availableOpsService = (GetReplaceOffersAndProductsAvailableOperationsService) Factory
                    .CreateAnon(GetReplaceOffersAndProductsAvailableOperationsService.class);
            availableOpsService.setApplicationContext(getApplicationContext());
            availableOpsService.setOrderingContext(getOrderingContext());
            availableOpsService.setMaskInfo(getMaskInfo());

            for (NPCMainNode sourceProduct : sourceNodeToTryMigrate) {
                // check if this is a reestablish or move
                ActionTypeTP.ActionType sourceOATYpe = null;
                if (sourceProduct.getOrderAction() != null) {
                    sourceOATYpe = sourceProduct.getOrderAction().getOrderTypeNameVal();
                    if (OaNameGroup.getInstance().isReestablishOA(sourceOATYpe)) {
                        IlSession.getSession().getMESSAGE_STACKVal()
                                .push(new IlMessage(1000435, sourceProduct.getItem().getProductName()));
                        if (status != ErrorCode.errorCN) {
                            status = ErrorCode.informationalCN;
                        }
                        continue;
                    }
                }

                GetReplaceOffersAndProductsAvailableOperationsInput serviceInput = createAvailableOperationsInput(
                        sourceProduct.getItem(), getTargetOffers(roData));
                availableOpsService.setGetReplaceOffersAndProductsAvailableOperationsInput(serviceInput);
                availableOpsService.execute();

                GetReplaceOffersAndProductsAvailableOperationsOutput output = availableOpsService
                        .getGetReplaceOffersAndProductsAvailableOperationsOutput();

                if (output.getReplaceOfferProductResults() != null) {
                    ReplaceOfferProductResults result = output.getReplaceOfferProductResults()[0];
                    if (result.getAvailableOperations().length == 1) {
                        ImplementedOffer tgtOffer = result.getAvailableOperations()[0].getTargetOffer();
                        if (tgtOffer.getChildImplementedProducts()[0].getChildImplementedProducts() == null) {
                            // no connection to the tgt offer
                            MigrateData migrateData = new MigrateData();
                            ImplementedProduct srcProduct = new ImplementedProduct();
                            srcProduct.setAssignedProductID(result.getSourceItem().getAssignedProductID());
                            migrateData.setSourceProduct(srcProduct);
                            migrateData.setTargetOffer(result.getAvailableOperations()[0].getTargetOffer());
                            migrateNodeIfQuantityValid.put(migrateData, sourceProduct);
                        }
                    } else {
                        // keep the product as is
                        srcMainNodesUNAction.add(sourceProduct);
                    }
                } else {
                    // keepOa - no pair
                    if (OaNameGroup.getInstance().isMoveOA(sourceOATYpe)) {
                        IlSession.getSession().getMESSAGE_STACKVal()
                                .push(new IlMessage(1000435, sourceProduct.getItem().getProductName()));
                        if (status != ErrorCode.errorCN) {
                            status = ErrorCode.informationalCN;
                        }
                    } else {
                        // keep the source OA
                        srcMainNodes2Keep.add(sourceProduct);
                    }
                }
            }
        }
    }

    /**
     * Counts the default product quantities of the offer's relations that are not
     * yet covered by negotiated, migrated or active products, and loads a new
     * product for each remaining quantity.
     */
    @SuppressWarnings("unchecked")
    private void createDefaultProductQtys(OfferNode negOffer, List<ObjectHolder> oBillingExceptionHList) {
        // Each product sub-relation starts at its default quantity; the loops below take away what
        // the offer already has, and a relation reaching zero is dropped.
        Map<String, RelationQuantity> productToOfferQuantityMap = new HashMap<String, RelationQuantity>();

        for (Iterator it = negOffer.getPcOffer().getSubRelations().iterator(); it.hasNext();) {
            Relation rel = (Relation) it.next();
            if (rel.getCHILD().getItemTypeVal() == CatalogItemTypeTP.PR) {
                String productCID = rel.getchildId();

                productToOfferQuantityMap.put(rel.getRelationIdVal(),
                        new RelationQuantity(rel, productCID, rel.getDefaultQuantityVal()));
            }
        }

        RelationQuantity rq = null;
        // remove the ones which are already selected by negotiation
        // this is the source of negotiated products
        List<ApItem> apItemsofNegProds = new ArrayList<ApItem>();
        for (NPCMainNode negProd : negOffer.getProducts()) {
            Integer qty = null;
            String relID = negProd.getRelationToOffer().getRelationIdVal();
            if (negProd.getItem() != null) {
                apItemsofNegProds.add(negProd.getItem());
            }
            qty = ((rq = productToOfferQuantityMap.get(relID)) != null ? rq.getQuantity() : null);
            if (qty != null) {
                qty -= 1;
                if (qty > 0) {
                    rq.quantity = qty;
                } else {
                    productToOfferQuantityMap.remove(relID);
                }
            }
        }

        // handle migrate products
        for (MigrateDataHandler handler : migrateHandlers.values()) {
            NPCMainNode tgtPrdct = handler.getTargetMainNode();
            // in case of system resolve a transfer product can be related to main web too
            // it should not be regarded twice!
            if (negOffer.getProducts().contains(tgtPrdct)) {
                continue;
            }
            String relID = tgtPrdct.getRelationToOffer().getRelationIdVal();

            Integer qty = ((rq = productToOfferQuantityMap.get(relID)) != null ? rq.getQuantity() : null);
            if (qty != null) {
                qty -= 1;
                if (qty > 0) {
                    rq.quantity = qty;
                } else {
                    productToOfferQuantityMap.remove(relID);
                }
            }
        }
        // subtract from the relations all the ones which are in the AP offer either in
        // CA
        // or SS
        // This is the source of actve products from AP
        if (negOffer.getApOffer() != null) {
            for (Object apItemObj : negOffer.getApOffer().getProducts()) {
                ApItem apItem = (ApItem) apItemObj;
                if (!apItemsofNegProds.contains(apItem)) {
                    if ((apItem.getVersionStateVal() != APStateTP.OR
                            || !activity.getRealOAs().contains(apItem.getOrderActionVal()))) {
                        String relID = apItem.getRootRelationVal().getRelationIdVal();
                        Integer qty = ((rq = productToOfferQuantityMap.get(relID)) != null ? rq.getQuantity() : null);

                        if (qty != null) {
                            qty -= 1;
                            if (qty > 0) {
                                rq.quantity = qty;
                            } else {
                                productToOfferQuantityMap.remove(relID);
                            }
                        }
                    }
                }
            }
        }
        List oas = this.activity.getSynchronizedProcessObjects();
        OrderAction delegateOA = new OrderAction();
        DataMapper.map(IlSession.getSession(), oas.get(0), delegateOA);
        delegateOA.setID(null);
        // build the products for all remaining quantities
        for (Map.Entry<String, RelationQuantity> entry : productToOfferQuantityMap.entrySet()) {
            String relID = entry.getKey();
            rq = entry.getValue();
            PcProductDefinition pcProd = (PcProductDefinition) PcCatalogItem
                    .getCatalogItemByKey(rq.getProductCID());
            Relation relation = Relation.getRelationByKey(relID);
            int quantity = rq.getQuantity();
            NPCMainNode newProd = null;
            // Each remaining unit is loaded as a separate PR main node with initiation rules and
            // quoting, then added to the offer.
            for (int i = 0; i < quantity; i++) {
                LoadConfiguration loadConfiguration = (LoadConfiguration) Factory.CreateAnon(LoadConfiguration.class);
                loadConfiguration.setActivateInitiationRules(true);
                loadConfiguration.setActivity(this.activity);
                loadConfiguration.setCustomer(this.activity.getCustomer());
                loadConfiguration.setOaType(ActionTypeTP.PR);
                loadConfiguration.setOrder(this.activity.getorderActionRef().getorder());
                loadConfiguration.setProduct2OfferRelaiton(relation);
                loadConfiguration.setQuoteOnLoad(true);
                loadConfiguration.execute();
                newProd = loadConfiguration.getMainNode();
                negOffer.addProduct(newProd);
            }
        }

    }

    /**
     * Wraps the operation in a selected-operation object labelled in the session locale; session
     * must already be set by outputMapping.
     */
    protected ImplementedProduct createSourceProduct(NPCMainNode mainNode, ReplaceOfferOperTP.ReplaceOfferOper roOper) {
        ReplaceOfferOperationRVT selectedROOPerRVT = new ReplaceOfferOperationRVT(roOper.getCode(),
                roOper.getDecode(session.getLocale()));
        ReplaceOffersAndProductsOperation selectedROPOper = new ReplaceOffersAndProductsOperation();
        selectedROPOper.setOperation(selectedROOPerRVT);
        return createSourceProduct(mainNode, selectedROPOper);
    }

    /**
     * The selected operation is also appended to availableOpers, which must be a non-null,
     * modifiable list.
     */
    private ImplementedProduct createSourceProduct(NPCMainNode mainNode, ReplaceOfferOperTP.ReplaceOfferOper roOper,
            List<ReplaceOffersAndProductsOperation> availableOpers) {
        ReplaceOfferOperationRVT selectedROOPerRVT = new ReplaceOfferOperationRVT(roOper.getCode(),
                roOper.getDecode(session.getLocale()));
        ReplaceOffersAndProductsOperation selectedROPOper = new ReplaceOffersAndProductsOperation();
        selectedROPOper.setOperation(selectedROOPerRVT);
        // the selected operation is also one of the available ones
        availableOpers.add(selectedROPOper);
        return createSourceProduct(mainNode, selectedROPOper, availableOpers, false);
    }

    /**
     * Builds an ImplementedProduct for the node with CreateSourceROProduct, leaving available
     * operations unset.
     */
    private ImplementedProduct createSourceProduct(NPCMainNode mainNode,
            ReplaceOffersAndProductsOperation selectedROPOper) {
        createSourceROProduct = (CreateSourceROProduct) Factory.CreateAnon(CreateSourceROProduct.class);
        createSourceROProduct.setActivity(activity);
        createSourceROProduct.setMainNode(mainNode);
        createSourceROProduct.setOrdContext(getOrderingContext());
        createSourceROProduct.setSelectedROPOper(selectedROPOper);
        createSourceROProduct.execute();
        return createSourceROProduct.getSrcProd();
    }

    /**
     * Same as the two-argument form but also passes the available operations; the instance is kept
     * in createSourceROProduct.
     */
    private ImplementedProduct createSourceProduct(NPCMainNode mainNode,
            ReplaceOffersAndProductsOperation selectedROPOper, List<ReplaceOffersAndProductsOperation> availableROOpers,
            boolean isCreateEmptyROInfo) {
        createSourceROProduct = (CreateSourceROProduct) Factory.CreateAnon(CreateSourceROProduct.class);
        createSourceROProduct.setActivity(activity);
        createSourceROProduct.setMainNode(mainNode);
        createSourceROProduct.setOrdContext(getOrderingContext());
        createSourceROProduct.setSelectedROPOper(selectedROPOper);
        createSourceROProduct.setAvailableROOpers(availableROOpers);
        createSourceROProduct.execute();
        return createSourceROProduct.getSrcProd();
    }

    /**
     * Node-model migrate entry. Each migrating source gets a migrate, CE, TR or KP operation and,
     * when not transferred and under a migrate order action, a step instance. In incremental runs
     * the offer of a transferred source becomes migrate-only unless a replace handler owns it.
     * Every migrate-only offer is then mapped with its step instances. The entry is added even
     * when empty.
     */
    private void newHandleSrcMainNodesToMigrate(List<StepInstance> allCreateStepInsts, StepInstance delegateStepInst,
            List<ReplaceOffersData> roDataList) {
        ReplaceOffersData miData = new ReplaceOffersData();
        // handle products to migrate
        List<ImplementedProduct> srcProductsRelatedToMigrate = new ArrayList<ImplementedProduct>();

        Map<String, MigrateInfo> migratedItems = activity.getMigratedSourceItems();

        for (NPCMainNode negProd : srcMainNodesToMigrate) {
            String apId = negProd.getAPId();
            OfferNode transferredOffer = activity.getTargetOfferNodeOfProduct().get(apId);

            if (incremental && transferredOffer != null) {
                boolean offerHandledByTransfer = false;
                for (ReplaceOfferHandler replaceHandler : handlersMap.values()) {
                    if (replaceHandler.getNewOfferNode() == transferredOffer) {
                        offerHandledByTransfer = true;
                        break;
                    }
                }

                if (!offerHandledByTransfer) {
                    onlyMigrateTargetOfferNodes.add(transferredOffer);
                }

            }

            MigrateInfo migratedTo = migratedItems.get(apId);
            ReplaceOffersAndProductsOperation ropOper = null;

            if (migratedTo != null) {
                // operation for a migrated source
                ropOper = ReplaceOfferMapper.getInstance().createROOperationForSourceOfMigrate(migratedTo);
            } else if (OaNameGroup.getInstance().isCeaseOA(negProd.getOaType())) {
                ropOper = ReplaceOfferMapper.createROPOperation(ReplaceOfferOperTP.CE);
            } else if (activity.getTransferredItemNodes().containsKey(apId)) {
                OfferNode tgtOffer = activity.getTargetOfferNodeOfProduct().get(negProd.getAPId());
                ropOper = this.createROPOperation(ReplaceOfferOperTP.TR, tgtOffer);
            } else {
                ropOper = ReplaceOfferMapper.createROPOperation(ReplaceOfferOperTP.KP);
            }

            // use the factory to create implemented product
            ImplementedProduct srcProd = createSourceProduct(negProd, ropOper);

            ReplaceOfferMapper.getInstance().updateReplaceOfferInfoRecursively(srcProd, srcToMarkUserSelectedAsTrue);

            srcProductsRelatedToMigrate.add(srcProd);

            if (transferredOffer == null) {

                // create internal step instance for the migrate
                StepInstance inst = createNewStepInstanceForSourceOfMigrate(srcProd, delegateStepInst);
                // createNewStepInstanceForSourceOfMigrate returns null for non-migrate types, so
                // only migrate steps are added.
                if (inst != null) {
                    allCreateStepInsts.add(inst);
                }
            }
        }

        if (!srcProductsRelatedToMigrate.isEmpty()) {
            ImplementedProduct[] srcProdsArr = srcProductsRelatedToMigrate
                    .toArray(new ImplementedProduct[srcProductsRelatedToMigrate.size()]);

            miData.setSourceProducts(srcProdsArr);
        }

        // add target offers to migrate data collection
        List<ImplementedOffer> tgtOffers = new ArrayList<ImplementedOffer>();

        for (OfferNode negOffer : onlyMigrateTargetOfferNodes) {
            ImplementedOffer tgtOffer = mapImplOfferFromOfferNode(negOffer, null, null);
            tgtOffers.add(tgtOffer);
            // create steps for the new target of the migrate
            allCreateStepInsts.addAll(createStepInstancesForTargetOffer(tgtOffer, delegateStepInst));
        }

        if (!tgtOffers.isEmpty()) {
            ImplementedOffer[] tgtOfferArr = tgtOffers.toArray(new ImplementedOffer[tgtOffers.size()]);
            miData.setTargetOffers(tgtOfferArr);
        }

        roDataList.add(miData);
    }

    /**
     * Builds the operation for a target offer node from its catalog definition, APID when
     * assigned, and temporary ID; a null node leaves all three null.
     */
    private ReplaceOffersAndProductsOperation createROPOperation(ReplaceOfferOperTP.ReplaceOfferOper roOper,
            OfferNode tgtOffer) {
        ProductOfferDefinition pcOffer = null;
        String offerApID = null;
        String offerTmpID = null;

        if (tgtOffer != null) {
            pcOffer = tgtOffer.getPcOffer();

            if (tgtOffer.getApOffer() != null) {
                offerApID = tgtOffer.getApOffer().getAPIdVal();
            }

            offerTmpID = tgtOffer.getTemporaryID();
        }

        return ReplaceOfferMapper.createROPOperation(roOper, pcOffer, offerApID, offerTmpID);

    }

    /**
     * The step context comes from the input, so the input must be set.
     */
    @Override
    protected StepContext getStepContext() {
        return this.input.getStepContext();
    }

    /**
     * Empty hook for subclasses, called just before CreateAvailableROOperations executes.
     */
    protected void preCreateAvailableROOperationsHook() {

    }

    /**
     * Empty hook for subclasses, called just after CreateAvailableROOperations executes.
     */
    protected void postCreateAvailableROOperationsHook() {

    }

    /**
     * Empty hook for subclasses, called just before CalculateReplaceOfferTargets executes.
     */
    protected void preCalculateReplaceOfferTargetsHook() {

    }

    /**
     * Empty hook for subclasses, called just after CalculateReplaceOfferTargets executes.
     */
    protected void postCalculateReplaceOfferTargetsHook() {

    }

    /**
     * Disallows every user action on the header whose code matches the given operation; a null
     * header or action array is ignored.
     */
    private void disableAvailableUserAction(OrderActionHeader iOaHeader,
            OrderActionOperationTP.OrderActionOperation orderActionOperation) {
        if (iOaHeader == null) {
            return;
        }
        OrderActionUserAction[] availableUserActions = iOaHeader.getAvailableUserActions();
        if (availableUserActions == null) {
            return;
        }
        for (int i = 0; i < availableUserActions.length; i++) {
            if (availableUserActions[i].getAction().getValueAsString().equals(orderActionOperation.getCode())) {
                availableUserActions[i].setAllowed(false);
            }
        }
    }
}
