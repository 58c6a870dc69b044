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
public class GetReplaceOffersResultsService extends ActivityServiceBase {

	/**
	 * Insertion order is kept so migrate handlers execute in the order they were added.
	 */
	private Map<String , MigrateDataHandler> migrateHandlers =new LinkedHashMap<String, MigrateDataHandler>();
	private Set<NegotiatedOffer> onlyMigrateTargetOffers = new HashSet<NegotiatedOffer>();
    protected ErrorCode status = ErrorCode.successCN;
    private Set<OfferNode> onlyMigrateTargetOfferNodes = new HashSet<OfferNode>();
    
    /**
     * Built from either a NegotiatedProduct or an NPCMainNode. The other field stays null.
     */
    public class ProductToReplace {
    	
    	private NegotiatedProduct product;
    	private NPCMainNode mainNode;
    	private String action;
    	
    	public ProductToReplace(NegotiatedProduct iProduct, String iAction){
    		product= iProduct;
    		action= iAction;
    	}

    	public ProductToReplace(NPCMainNode iMainNode, String iAction){
    		mainNode= iMainNode;
    		action= iAction;
    	}

    	public String getAction(){
    		return action;
    	}
    	
    	public void setAction(String val){
    		action = val;
    	}
    	
    	public NegotiatedProduct getProduct(){
    		return product;
    	}
    	
    	public NPCMainNode getMainNode(){
    		return mainNode;
    	}

    }
    
    private GetReplaceOffersResultsInput input;
    private GetReplaceOffersResultsOutput replaceOfferOutput;
    private MultiReplaceOffer activity;
    
	protected boolean incremental;
	protected boolean incrementalProductActionSet;
	
	// Quantity still available for a product within an offer
	public class OfferAvailableQuantityForProduct {
		private NegotiatedOffer negotiatedOffer;
		private OfferNode offerNode;
		private String productCID;
		private int availableQuantity4Product;
		
		public OfferAvailableQuantityForProduct(NegotiatedOffer iNegotiatedOffer, String iProductCID , int iAvailableQuantity4Product){
			negotiatedOffer = iNegotiatedOffer;
			productCID = iProductCID;
			availableQuantity4Product = iAvailableQuantity4Product;
		}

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


	public void setGetReplaceOffersResultsInput(GetReplaceOffersResultsInput in){
		input = in;
	}

	public GetReplaceOffersResultsInput getGetReplaceOffersResultsInput(){
		return input;
	}

	public GetReplaceOffersResultsOutput getGetReplaceOffersResultsOutput(){
		return replaceOfferOutput;
	}


    /**
     * HashMap, so handlers execute in no defined order.
     */
    private Map<String, ReplaceOfferHandler> handlersMap  = new HashMap<String, ReplaceOfferHandler>();

	protected MultiReplaceOffer getActivity() {
		return activity;
	}

	protected Map<String, ReplaceOfferHandler> getHandlersMap() {
		return handlersMap;
	}

	protected void setHandlersMap(Map<String, ReplaceOfferHandler> handlersMapIn) {
		handlersMap = handlersMapIn;
	}
    
    private List<NegotiatedProduct> srcProductsUNAction = new ArrayList<NegotiatedProduct>();
    private List<NegotiatedProduct> srcProducts2Cease = new ArrayList<NegotiatedProduct>();
    private List<NegotiatedProduct> srcProducts2Keep = new ArrayList<NegotiatedProduct>();
    private Map<String, Boolean> srcToMarkUserSelectedAsTrue = new HashMap<String, Boolean>();
    private Map<MigrateData, NegotiatedProduct> migrateIfQuantityValid = new HashMap<MigrateData, NegotiatedProduct>();
    private Map<OfferNode, Relation> offerNodesAffectedByUndo = new HashMap<OfferNode, Relation>();
    private Map<NegotiatedOffer, Relation> offersAffectedByUndo = new HashMap<NegotiatedOffer, Relation>();
  
    private Map<String,ActionTypeTP.ActionType> ceasedItemIdsBlockedForTransfer = new HashMap<String,ActionTypeTP.ActionType>();
	private boolean isAttemptedTransferOnBlockedCeasedItems;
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

	protected ReplaceOfferHandler getOrCreateHandler(NegotiatedOffer tgtOffer) {
		// The key depends on whether the offer is one of the new target offers, so one offer
		// object can map to two different handlers.
		boolean isNewOffer = activity.getTargetNewOffers().containsValue(tgtOffer);
		String key = ReplaceOfferHandler.getOfferKey(tgtOffer, isNewOffer);
		ReplaceOfferHandler handler = handlersMap.get(key);
	    if (handler == null) {
	      handler = ReplaceOfferHandler.createNewHandler(activity);
	      // The current offer starts as an empty NegotiatedOffer.
	      handler.setCurrentNegOffer(new NegotiatedOffer());
	      handler.setNewNegOffer(tgtOffer);
	      handlersMap.put(key,handler);
	      // Once a handler exists for the offer, it no longer counts as a migrate-only target, so
	      // createDefaultProductQtys will not run for it.
	      onlyMigrateTargetOffers.remove(tgtOffer);
	    }
	    return handler;
	}


	
	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		// The NPC foundation type selects between the NegotiatedOffer flow and the OfferNode flow.
		// The same switch appears throughout input mapping.
		if (Initializer.isOldNPCFoundation()){
			return executeImplOld();
		}
		else{
			return executeImplNew();
		}
	}
	
	private ErrorCode executeImplOld() throws CihBaseException {
	    List<ObjectHolder> oBillingExceptionHList = new ArrayList<ObjectHolder>();
		for(ReplaceOfferHandler handler : handlersMap.values()){
			// incremental: drop the first not yet assigned product of the new offer that matches the product to transfer
			if (incremental && handler.getCurProdApIDs2Transfer() != null && handler.getCurProdApIDs2Transfer().size() > 0){
				// Only the first AP ID to transfer is matched. The loop breaks after removing one
				// unassigned product, because an AP ID of null means the product is not yet
				// assigned.
				String prodCID = (String)handler.getCurProdApIDs2Transfer().get(0);
				Iterator<NegotiatedProduct> it = handler.getNewNegOffer().getProducts().iterator();
				while (it.hasNext()){
					NegotiatedProduct negProd = it.next();
					if (negProd.getProductRoot().getAPId() == null && negProd.getProductRoot().getRelationToFather().getchildId().equals(prodCID)){
						it.remove();
						break;
					}
				}
				
			}
			// Only a target offer that has no AP ID yet gets default quantities. Non-incremental
			// calls always get them. Incremental calls get them only with a product action, an
			// empty product list and exactly one transferred item.
			if (handler.getNewNegOffer().getOfferApID() == null){
				boolean increaseQs2Def = false;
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
			// Keeps the most severe status across all handlers. A failing handler does not stop
			// the others from running.
			status = ApController.computeMostSevereSeverity(status, handler.execute(oBillingExceptionHList));
			//update all products to move to desired offer if had transition.
			NegotiatedOffer tgtOffer = handler.getNewNegOffer();
			// Records, for each transferred AP ID, the target offer it ended up in after the
			// handler ran.
			for (NegotiatedProduct negProd : tgtOffer.getProducts()){
				String apID = negProd.getProductRoot().getAPId();
				if (apID != null && handler.getCurProdApIDs2Transfer().contains(apID)){
					activity.getTargetOfferOfProduct().put(apID, tgtOffer);
				}
			}
		}
	
		for(MigrateDataHandler migrateHandler : migrateHandlers.values()){
			status = ApController.computeMostSevereSeverity(status, migrateHandler.execute(oBillingExceptionHList));
		}
		
		for (NegotiatedOffer negOffer : onlyMigrateTargetOffers){
			//handle increase qty in case where only target offer
			createDefaultProductQtys (negOffer, oBillingExceptionHList);
		}

		// Billing errors from all handlers and migrators are raised together as one exception.
		// Their messages are appended back to back. The status computed above is then discarded.
		if ( !oBillingExceptionHList.isEmpty() ){
			StringBuffer buf = new StringBuffer();
			for (ObjectHolder billExcH : oBillingExceptionHList){
				Throwable e = (Throwable)(billExcH.value);
				buf.append(e.getMessage());				
			}
			throw new ExternalSystemException(buf.toString());
		}
		
		boolean isIntegrityKept = activity.isKeptOffersIntegrity();
		// Broken offer integrity overrides any status from the handlers.
		if (!isIntegrityKept) status = ErrorCode.errorCN;
		else if (activity.isNoChangePart()) {
			// issue warning:
			StringBuffer buf = new StringBuffer();
			boolean isFirst = true;
			// Builds a list of ceased products separated by ", ", with a service ID in brackets
			// when one is present, for example "A(12), B".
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
			// With no ceased products there is no warning. Otherwise the message is pushed and
			// status becomes confirmationCN, replacing any earlier severity.
			if (buf.length() > 0) {
				String s = buf.toString();
				IlMessage msg = new IlMessage(1000407, s);
	            IlSession.getSession().getMessageStack().push(msg);
	            status = ErrorCode.confirmationCN;
			}
		}
 
		return status;
	}
	

	
	@Override
	protected void inputMapping() throws CihBaseException{
		final Activity act = IlSession.getSession().getActivityVal();
		// The session activity must be a MultiReplaceOffer, and null is rejected as well.
		if( act == null || !(act instanceof MultiReplaceOffer) ) {
		    throw new InvalidUsageException();
		}
		activity = (MultiReplaceOffer)act;
		if (input == null) {
			throw new InvalidUsageException();
		}
		// Runs before the revert check, so blocked ceased items are marked even when reverting to
		// the original offer.
		if(!(activity.isMigrateSupported())){	
			markCeassedItmsBlckedFrmTrnsferAndRvrtToOrig();
		}
		//if only back to original offer
		if (input.isBackToOriginalOffer()){
			inputMappingForRevertToOriginal ();
			return;
		}
		
		incremental = input.isIncremental();
		
		ReplaceOffersData[] roDataArr =  input.getReplaceOffersData();
		MigrateData[] migrateData = input.getMigrateData();
		
		if (migrateData != null) {
			// Every migrate source is marked user-selected before validation, so the marks stay
			// even when InvalidUsageException is thrown below.
			for (int i=0; i < migrateData.length; i++) {
				String sourceItemApId = APEnitityIDBaseIDVersionAssist.getAPID ( migrateData[i].getSourceProduct().getAssignedProductID() );
	    		getSrcToMarkUserSelectedAsTrue().put(sourceItemApId,Boolean.TRUE);
			}
		}
		
	    // At least one of replace-offer data or migrate data must be non-empty.
	    if( ( roDataArr == null || roDataArr.length == 0 ) && (migrateData == null || migrateData.length==0)){
	    	throw new InvalidUsageException();
	    }
	    if(incremental){
	    	if (migrateData != null) {
	    		// In incremental mode migrate data must be exactly one entry and replace-offer
	    		// data must be absent. A non-null empty array is rejected too.
	    		if (roDataArr != null || migrateData.length != 1) {
	    			throw new InvalidUsageException();
	    		}
		    } else {
			    // migrateData is null on this branch, so the check above guarantees roDataArr is
			    // non-null and non-empty. Only its length is checked here.
			    if (roDataArr.length != 1){
                	throw new InvalidUsageException();
    		    }
			    if (roDataArr[0].getSourceProducts() != null && roDataArr[0].getSourceProducts().length > 1) {
	            	throw new InvalidUsageException();
			    }
			    if ( getTargetOffers( roDataArr[0] ) != null && getTargetOffers( roDataArr[0] ).length > 1 ) {
	            	throw new InvalidUsageException();
			    }
				// Exactly one source product means an incremental product action with default
				// quantities. Zero source products means a pure target offer quantity change.
				if ( roDataArr[0].getSourceProducts() != null && roDataArr[0].getSourceProducts().length == 1 ) {
				    //incremental with action and default qty
					incrementalProductActionSet = true;
				}
    		}
	    }
	    else if(!activity.isMigrateSupported()){
	    	for(String ceasedItmsApIDITR : ceasedItemIdsBlockedForTransfer.keySet()){
				         // Every blocked ceased item must be present in getAllSourceMainNodes as
				         // an NPCMainNode.
				         activity.getProducts2Cease().put(ceasedItmsApIDITR, ((NPCMainNode)activity.getAllSourceMainNodes().get(ceasedItmsApIDITR)).getItemVal());
	        }
	    } else {
	    	// Only a non-incremental call in migrate mode restarts the activity. Incremental calls
	    	// build on the state left by earlier calls.
	    	activity.restart();	    	
	    }
		// The list of items to migrate is cleared on every call, incremental or not.
		activity.getCurrentItemsToMigrate().clear();
		
		if (!activity.isMigrateSupported()){
			// RO-only mode cannot run from migrate data alone.
			if (roDataArr == null){
				throw new InvalidUsageException("ROData is NULL for ROOnly mode");
			}
			inputMappingROOnlyMode ( roDataArr ); 
			//mark the ceased items which blocked for transfer
		    for(String ceasedItmsApIDITR : ceasedItemIdsBlockedForTransfer.keySet()){
			         activity.getProducts2Cease().put(ceasedItmsApIDITR, ((NPCMainNode)activity.getAllSourceMainNodes().get(ceasedItmsApIDITR)).getItemVal());
		    }
		}
		else {
		
			inputMappingMigrateMode(roDataArr, migrateData); 
		}
	}
	
	protected void inputMappingForRevertToOriginal (){
		// Restores nodes from the source products of every entry and does nothing else.
		for ( ReplaceOffersData roDataITR : input.getReplaceOffersData() ) {
			updateNodesFromImplProduct ( roDataITR.getSourceProducts() );
		}
	}
	
	
	protected void inputMappingMigrateMode (ReplaceOffersData[] roDataArr, MigrateData[] migrateData) throws ExternalSystemException, InvalidUsageException, CihBaseException {

		// Migrate data is handled before any replace-offer data.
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
			        // At most one entry may have several target offers. It is deferred so that all
			        // single-target entries are mapped first.
			        if ( getTargetOffers(roData).length > 1) {
				        if (complexROData != null) {
    				        throw new InvalidUsageException("Cant have more than one entry with more than one target offers");
				        }
			            complexROData=roData;
				    } else {
				    	if (Initializer.isOldNPCFoundation()){
				    		List<NegotiatedOffer> tgtOffers = mapInputReplaceOfferData (roData);
				    		// In incremental mode the validation allows at most one target offer,
				    		// so get(0) is the only one.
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
		    	findMigrateOptionsBySystemResolve (complexROData);
		    }
		}
		// Runs only after all entries are mapped and migrate options are resolved.
		doMigrateIfQuantityAllowed();
		
		// Invalid handlers are removed first, so only surviving handlers take offers out of the
		// migrate-only sets.
		removeInvalidReplaceOfferHandlers();
		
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
		
	    List<ObjectHolder> oBillingExceptionHList = new ArrayList<ObjectHolder>();
	    if (Initializer.isOldNPCFoundation()){
			// drop the undo relations of offers that already have a handler or are a migrate target
			for (ReplaceOfferHandler handler : handlersMap.values()){
				offersAffectedByUndo.remove(handler.getNewNegOffer());
			}
			for (MigrateDataHandler migrator : migrateHandlers.values()){
				offersAffectedByUndo.remove( migrator.getTargetProduct().getNegotiatedOffer() );
			}
			for ( Map.Entry<NegotiatedOffer, Relation> entry : offersAffectedByUndo.entrySet() ) {
				ReplaceOfferHandler handler = getOrCreateHandler ( entry.getKey() );
				status = handler.addNewProduct2Offer(entry.getValue(), activity.getorderActionRef(), oBillingExceptionHList);
			}
	    }
	    else{
	    	for (ReplaceOfferHandler handler : handlersMap.values()){
				offerNodesAffectedByUndo.remove(handler.getNewOfferNode());
			}
			for (MigrateDataHandler migrator : migrateHandlers.values()){
				offerNodesAffectedByUndo.remove( migrator.getTargetMainNode().getOfferNode() );
			}
			// In the new foundation this work is done through the quantity-increase handlers.
			createHandlerToIncreaseQty (oBillingExceptionHList);
	    }
	    
	    if ( !oBillingExceptionHList.isEmpty() ){
			StringBuffer buf = new StringBuffer();
			for (ObjectHolder billExcH : oBillingExceptionHList){
				Throwable e = (Throwable)(billExcH.value);
				buf.append(e.getMessage());				
			}
			throw new ExternalSystemException(buf.toString());
		}
	}
	
	protected void inputMappingROOnlyMode (ReplaceOffersData[] roDataArr ) throws ExternalSystemException, InvalidUsageException, CihBaseException {

		ReplaceOffersData complexROData = null;
		for (ReplaceOffersData roData : roDataArr){
		    if ( getTargetOffers(roData) == null ||  getTargetOffers(roData).length == 0 ){
			    // RO-only mode resolves no migrate options and has no migrate handlers to exclude.
			    handleKeepedAndCeasedProductsROOnlyMode(roData.getSourceProducts());
		    } else {
		        if ( getTargetOffers(roData).length > 1) {
			        if (complexROData != null) {
				        throw new InvalidUsageException("Cant have more than one entry with more than one target offers");
			        }
		            complexROData=roData;
			    } else {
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

	

}
