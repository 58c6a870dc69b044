/*
 * Validates and runs replace-offer requests for the ReplaceOfferActivity held in the current
 * session, then maps the results back. inputMapping must run first, because it sets the activity,
 * order, handlers and cease list that the later phases read. For each request it looks up and
 * restarts a handler and checks the new catalog offer and the requested product quantities. It
 * then sorts the current product instances into cease or transfer lists. executeImpl runs each
 * handler, and outputMapping turns each handler into ReplaceOfferData with step instances for new,
 * changed and ceased products.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.ofc.process.Activity;
import mellano.oms.cih.mapping.ProductConfigurationMapper;
import mellano.oms.cih.mapping.ReplaceOfferMapper;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.ReplaceOfferActivity;
import mellano.oms.osact.services.ReplaceOfferHandler;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.oms.exceptions.ExternalSystemException;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderaction.lib.ReplaceOfferOrderActionDetails;
import com.mellano.cih.services.orderingactivities.lib.GetReplaceOfferResultsInput;
import com.mellano.cih.services.orderingactivities.lib.GetReplaceOfferResultsOutput;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferData;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.processmanager.lib.OrderingProcessInstanceDataObject;
import com.mellano.cih.services.processmanager.lib.StepContext;
import com.mellano.cih.services.processmanager.lib.StepInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetReplaceOfferResultsService extends ActivityServiceBase{
	/**
	 * Set through the setter; its request array is read in inputMapping and its step context in
	 * getStepContext.
	 */
	private GetReplaceOfferResultsInput input;
	private GetReplaceOfferResultsOutput replaceOfferOutput;
	/**
	 * Shared by all requests: each handler's cease list is appended here, and
	 * createNewStepInstanses adds a cease step for any current product whose AP id is in it.
	 */
	private List<String> allProdApIDs2Cease;
	/**
	 * One handler per request, in request order; outputMapping's result array keeps the same
	 * positions.
	 */
	private List<ReplaceOfferHandler> handlers;
	private ReplaceOfferActivity activity;
	/**
	 * Taken from the activity's order action; its customer id and the order itself feed the
	 * eligibility and sellability checks.
	 */
	private OmOrder order;
	
	
	
    /**
     * Must be called before inputMapping, which reads the request array from this input with no
     * null check.
     */
    public void setGetReplaceOfferResultsInput(GetReplaceOfferResultsInput in){
        this.input = in;    
    }

    
    /**
     * Returns null until outputMapping or validationOutputMapping has created the output.
     */
    public GetReplaceOfferResultsOutput getGetReplaceOfferResultsOutput(){
        return replaceOfferOutput;
    }
    
    protected ReplaceOfferActivity getActivity(){
    	return activity;
    }
    protected List<String> getAllProdApIDs2Cease(){
    	return allProdApIDs2Cease;
    }
    
    
    /**
     * Filled in executeImpl from each handler; new products whose temporary ID is in this set get
     * no step instance in createNewStepInstanses.
     */
    private Set<String> fictitiousProdTmpIDs = new HashSet<String>();
	/**
	 * Runs the replace offer on each handler; billing exceptions reported by a handler
	 * are thrown as one ExternalSystemException, unresolved items turn the status into an error.
	 */
	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		ErrorCode status = ErrorCode.successCN;
		List oas = activity.getSynchronizedProcessObjects();
		Map<String, OmOrderAction> oaByApID = new HashMap<String, OmOrderAction>();
		for (Iterator it = oas.iterator(); it.hasNext();){
			OmOrderAction oa = (OmOrderAction)it.next();
			oaByApID.put(oa.getAPITEM_RELVal().getAPId(), oa);
		}
		// One list serves every handler, and it is checked after each call, so the first handler
		// that reports an exception stops the loop and later handlers do not run. The messages are
		// joined with no separator: messages "A" and "B" become "AB".
		List<ObjectHolder> billingExceptionHList = new ArrayList<ObjectHolder>();
		for (ReplaceOfferHandler handler : handlers){
			// Each handler's result replaces status; the unresolved-items check below can then
			// change it to errorCN.
			status = handler.doReplaceOffer(billingExceptionHList);
			if (!billingExceptionHList.isEmpty()){
				StringBuffer buf = new StringBuffer();
				for (ObjectHolder billExcH : billingExceptionHList){
					Throwable e = (Throwable)billExcH.value;
					buf.append(e.getMessage());
				}
				throw new ExternalSystemException(buf.toString());
			}
			fictitiousProdTmpIDs.addAll(handler.getFictitiousProdTmpIDs());
			if (!handler.getUnresolvedItems().isEmpty()){
				status = ErrorCode.errorCN;
			}
		}
		// Reached only when no handler reported a billing exception.
		activity.setPassedGetReplaceOfferResultsService(true);
		return status;
	}

	/**
	 * Resolves the new offer's catalog ID to a catalog item and checks it in order: the IDs are
	 * present, the item exists and is of type OF, the offer is eligible for the order's customer,
	 * and it is sellable for the order. Missing IDs throw InvalidUsageException with no message;
	 * the other failures throw with message ids 1000043, 1000044 or 236.
	 */
	private ProductOfferDefinition validateNewOffer(ImplementedOffer newImplOffer) throws InvalidUsageException{
		OrderingCatalogOfferID newCatOfferID = (OrderingCatalogOfferID)newImplOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID();
		if (newCatOfferID == null)
			throw new InvalidUsageException();
		String newOfferCID = OPCEntityIDBaseAssist.getOPCCatalogID(newCatOfferID);
		if (newOfferCID == null)
			throw new InvalidUsageException();
		PcCatalogItem catItem = PcCatalogItem.getCatalogItemByKey(newOfferCID);
		ProductOfferDefinition newCatalogOffer;
		// throwInvalidUssageException always throws, so the cast below is reached only for an
		// existing OF item.
		if (catItem == null || catItem.getItemTypeVal() != CatalogItemTypeTP.OF)
			throwInvalidUssageException(1000043,newOfferCID);
		newCatalogOffer = (ProductOfferDefinition)catItem;
		boolean isEligible = ProductConfigurationMapper.getInstance().validateOfferEligibility(newCatalogOffer, order.getCustomerIdVal());
		if (!isEligible)
			throwInvalidUssageException(1000044,newCatalogOffer.getNameForGUIVal());
		boolean isSellable = ProductConfigurationMapper.getInstance().validateOfferSellability(newCatalogOffer,order);
		if (!isSellable)
			throwInvalidUssageException(236,newCatalogOffer.getNameForGUIVal());
		return newCatalogOffer;
	}
	/**
	 * Each child's available product ID is used as a Relation key. The relation must exist, have a
	 * PR child and have as parent the very offer object set on the handler, so setPcOffer must
	 * come first. Matches are counted per child catalog ID in the handler's quantity map, and
	 * every count is then checked against the relation's minimum and maximum.
	 */
	private void validateAndBuildProductRelationsToOfferQuantityMap(ImplementedOffer newImplOffer, ReplaceOfferHandler handler) throws InvalidUsageException{
		ProductOfferDefinition newCatalogOffer = handler.getNewNegOffer().getPcOffer();
		ImplementedProduct[] childImplProds = (ImplementedProduct[])newImplOffer.getChildImplementedProducts();
		// With no children nothing is counted or checked; an empty quantity map later means the
		// user selected no new products.
		if (childImplProds == null || childImplProds.length == 0)
			return;		
		for (int j=0; j < childImplProds.length; j++) {
			ImplementedProduct implProd= childImplProds[j];
			String relToOfferID = (String)implProd.getAvailableProduct().getAvailableProductID();
			if (relToOfferID == null)
				throw new InvalidUsageException();
			Relation relToOffer = Relation.getRelationByKey(relToOfferID);
			if (relToOffer == null || relToOffer.getCHILDVal().getItemTypeVal() != CatalogItemTypeTP.PR || 
					relToOffer.getPARENTVal() != newCatalogOffer)
				throw new InvalidUsageException();
			String productCID = relToOffer.getchildId();

			Integer quantity = handler.getProductToOfferQuantityMap().get(productCID);
			if (quantity == null)
				quantity = 0;
			// Two children that point to the same product CID give counts 1 and then 2.
			quantity++;
			handler.getProductToOfferQuantityMap().put(productCID, quantity);
		}
		for (Map.Entry<String,Integer> entry : handler.getProductToOfferQuantityMap().entrySet()){
			String productCID = entry.getKey();
			PcProductDefinition pcProdDef = (PcProductDefinition)PcCatalogItem.getCatalogItemByKey(productCID);
			Relation relToOffer = handler.getNewNegOffer().getPcOffer().getRelationToProduct(pcProdDef);
			int quantity = entry.getValue().intValue();
			// Example: three selected instances where the maximum is 2 fail with params [name,
			// min, 2].
			if (quantity > relToOffer.getMaximumQuantityVal() || quantity < relToOffer.getMinimumQuantityVal()){
				List<String> params = new ArrayList<String>();
				params.add(relToOffer.getCHILDVal().getNameForGUIVal());
				params.add(String.valueOf(relToOffer.getMinimumQuantityVal()));
				params.add(String.valueOf(relToOffer.getMaximumQuantityVal()));
				throwInvalidUssageException(1000029,params);
			}
		}
	}

	/**
	 * Groups the current product instances by the child CID of their relation, then decides for
	 * each group which AP ids go to the handler's cease or transfer list and what quantity the new
	 * offer gets. Products that cannot be matched are recorded as unresolved, and some cases push
	 * a message and mark the handler in error.
	 */
	private void validateAndHandleCurrentProductsActions(ImplementedProduct[] curImplProdsArr, ReplaceOfferHandler handler) {
		Map<String, List<ImplementedProduct>> implProdsByCID = new HashMap<String, List<ImplementedProduct>>();
		// Computed before the loop, because the no-selection branch below adds entries to the same
		// map, which would otherwise switch the mode partway through.
		boolean userSelectedNewProducts = !handler.getProductToOfferQuantityMap().isEmpty();
		for (int i=0; i < curImplProdsArr.length; i++) {
			ImplementedProduct implProd = curImplProdsArr[i];
			String availID = (String)implProd.getAvailableProduct().getAvailableProductID();
			// Every current instance must have an available product ID that resolves to a
			// Relation; rel is used without a null check.
			Relation rel = Relation.getRelationByKey(availID);
			String productCID = rel.getchildId();
			List<ImplementedProduct> implProdsList = implProdsByCID.get(productCID);
			if (implProdsList == null){
				implProdsList = new ArrayList<ImplementedProduct>();
				implProdsByCID.put(productCID, implProdsList);
			}
			implProdsList.add(implProd);
		}
		for (Map.Entry<String,List<ImplementedProduct>> entry : implProdsByCID.entrySet() ){
			String productCID = entry.getKey();
			List<ImplementedProduct> implProdsList = entry.getValue();
			int numOld = implProdsList.size();
			if (!userSelectedNewProducts){
				PcProductDefinition pcProd = (PcProductDefinition)PcCatalogItem.getCatalogItemByKey(productCID);
				Relation rel = handler.getNewNegOffer().getPcOffer().getRelationToProduct(pcProd);
				// The product is not part of the new offer, so every instance of it is ceased.
				if (rel == null){
					updateCurProdList(implProdsList, null, handler.getCurProdApIDs2Cease(),null);
					continue;
				}
				// Example: default 1, max 3, two old instances gives transfer of both and quantity
				// 2. Default 1, max 1, two old instances gives an unresolved product and quantity
				// 1, and the instances go to neither list.
				int defQ = rel.getDefaultQuantityVal();
				int maxQ = rel.getMaximumQuantityVal();
				int numNew = defQ;
				if (maxQ >= numOld){
					updateCurProdList(implProdsList, null, handler.getCurProdApIDs2Transfer(),null);
					if (defQ < numOld)
						numNew = numOld;
				}
				else
					handler.getUnresolvedItems().add(productCID);
				handler.getProductToOfferQuantityMap().put(productCID, numNew);
				continue;
			}			
			// In user-selection mode, a product that is absent or set to 0 is fully ceased, and a
			// new count at or above the old count transfers every instance.
			Integer numNew = handler.getProductToOfferQuantityMap().get(productCID);
			if (numNew == null || numNew.intValue() == 0){
				updateCurProdList(implProdsList, null, handler.getCurProdApIDs2Cease(),null);
				continue;
			}
			if (numNew.intValue() >= numOld){
				updateCurProdList(implProdsList, null, handler.getCurProdApIDs2Transfer(),null);
				continue;
			}
			// Counts old instances marked TR or CE; instances with any other operation count
			// toward neither.
			List<ImplementedProduct> implProds2Cease = new ArrayList<ImplementedProduct>();
			int numOldTR=0, numOldCE=0;
			for (ImplementedProduct implProd : implProdsList){
				String roOper = ReplaceOfferMapper.getReplaceOfferOperation(implProd);
				if (roOper.equals(ReplaceOfferOperTP.TR.getCode()))
					numOldTR++;
				else if (roOper.equals(ReplaceOfferOperTP.CE.getCode())){
					numOldCE++;
					implProds2Cease.add(implProd);
				}
			}
			// Keeps the TR instances: CE and UN instances go to cease and the rest to transfer.
			// Example: old 3 (2 TR, 1 UN), new 2 transfers the two TR and ceases the UN.
			if (numNew.intValue() == numOldTR){
				updateCurProdList(implProdsList, ReplaceOfferOperTP.CE, handler.getCurProdApIDs2Cease(),handler.getCurProdApIDs2Transfer());
				continue;
			}
			// Transfers everything that is not CE: TR and UN go to transfer and the others to
			// cease. Example: old 3 (1 CE, 2 UN), new 2 transfers both UN and ceases the CE.
			if (numNew.intValue() == (numOld - numOldCE))
			{	
				updateCurProdList(implProdsList, ReplaceOfferOperTP.TR, handler.getCurProdApIDs2Transfer(), handler.getCurProdApIDs2Cease());
				continue;
			}
			// No split fits, so only instances explicitly marked TR or CE are listed, and the
			// product is recorded as unresolved.
			for (ImplementedProduct implProd : implProdsList){
				String oper = ReplaceOfferMapper.getReplaceOfferOperation(implProd);
				String apID = EntityIDBaseAssist.getOMSMasterId(implProd.getAssignedProductID()); 				
				if (oper.equals(ReplaceOfferOperTP.TR.getCode()))
					handler.getCurProdApIDs2Transfer().add(apID);
				else if (oper.equals(ReplaceOfferOperTP.CE.getCode()))
					handler.getCurProdApIDs2Cease().add(apID);
			}
			PcProductDefinition pcProd = (PcProductDefinition)PcCatalogItem.getCatalogItemByKey(productCID);
			// num of user required new instances differs than act required new instances
			handler.getUnresolvedItems().add(productCID);
			
			
			// build msgs per each productCID
			Relation rel = handler.getNewNegOffer().getPcOffer().getRelationToProduct(pcProd);
			List<String> params = null;
			int msgID = -1;					
			String prodName = pcProd.getNameForGUIVal();
			// Picks a message. 1000203 is used when the new offer lacks the product or its maximum
			// is below the TR count. 1000344 or 1000345 is used when more are marked TR than
			// requested; 1000345 also carries numNew as its third parameter. 1000346 is used when
			// CE marks leave fewer than requested.
			if (rel == null || rel.getMaximumQuantityVal() < numOldTR){
				params = new ArrayList<String>();
				params.add(prodName);
				params.add(prodName);
				msgID = 1000203;
			}
			else if (numOldTR > numNew.intValue()){
				params = new ArrayList<String>();
				params.add(String.valueOf(numOldTR));
				params.add(prodName);
				if (numNew.intValue() == 1)
					msgID = 1000344;
				else{
					msgID = 1000345;
					params.add(String.valueOf(numNew));
				}	
				params.add(prodName);
			}
			else if (numOldCE > 0 && (numOld - numOldCE) < numNew.intValue()){
				params = new ArrayList<String>();
				msgID = 1000346;
				// param1 lists every ceased instance except the last, as name(serviceID) with no
				// separator, and param2 holds the last. Service IDs s1, s2, s3 give "P(s1)P(s2)"
				// and "P(s3)"; a single instance leaves param1 empty.
				int cnt = implProds2Cease.size();
				StringBuffer param1 = new StringBuffer();
				StringBuffer param2 = new StringBuffer();
				StringBuffer curParam = param1;
				for (ImplementedProduct implProd : implProds2Cease){
					String serviceID = implProd.getServiceID();
					if (--cnt == 0)
						curParam = param2;
					curParam.append(prodName).append("(").append(serviceID).append(")");
				}
				params.add(param1.toString());
				params.add(param2.toString());
			}
			// When a message is chosen, the loop stops, so the groups not yet visited are put on
			// neither list; the steps after the loop still run.
			if (msgID != -1){
				IlMessage msg = new IlMessage(msgID, params);
				IlSession.getSession().getMessageStack().push(msg);
				handler.setError(true);
				break;
			}
		}
		
		// In no-selection mode, PR children of the new offer that have no current instance get
		// their default quantity, but only if it is above 0.
		if (!userSelectedNewProducts){
			ProductOfferDefinition pcOffer = handler.getNewNegOffer().getPcOffer();
			ListSet childRels = pcOffer.getSubRelations();
			for (Iterator it = childRels.iterator(); it.hasNext(); ){
				Relation rel = (Relation)it.next();
				PcCatalogItem childItem = rel.getCHILDVal();
				if (childItem.getitemType()==CatalogItemTypeTP.PR){
					if (!implProdsByCID.containsKey(childItem.getCIdVal())){
						if (rel.getDefaultQuantityVal()>0)
							handler.getProductToOfferQuantityMap().put(childItem.getCIdVal(), rel.getDefaultQuantityVal());
					}
				}					
			}
		}
		
		allProdApIDs2Cease.addAll(handler.getCurProdApIDs2Cease());
	}
	
	/**
	 * Puts each instance's master AP id in listToAdd when oldOper is null, when its operation
	 * equals oldOper, or when its operation is UN; otherwise it goes to list4Others. Callers pass
	 * null for list4Others only together with a null oldOper, when that list is never touched.
	 */
	private void updateCurProdList(List<ImplementedProduct> implProdsList, ReplaceOfferOperTP.ReplaceOfferOper oldOper, List<String> listToAdd, List<String> list4Others){
		for (ImplementedProduct implProd : implProdsList){
			String oper = ReplaceOfferMapper.getReplaceOfferOperation(implProd);
			AssignedProductID assProdID = (AssignedProductID)implProd.getAssignedProductID();
			String apID = EntityIDBaseAssist.getOMSMasterId(assProdID);
			if (oldOper == null || oldOper.getCode().equals(oper) || ReplaceOfferOperTP.UN.getCode().equals(oper))
				listToAdd.add(apID);
			else
				list4Others.add(apID);
		}			
	}
	
	
	/**
	 * The session's activity must be a ReplaceOfferActivity, otherwise InvalidUsageException is
	 * thrown. Handlers and the shared cease list are recreated on each call. For each request the
	 * steps run in a fixed order: restart, set the new offer, build the quantity map, then
	 * classify the current products. Each step depends on the one before, and any exception stops
	 * the remaining requests.
	 */
	@Override
	protected void inputMapping() throws CihBaseException {
		Activity act = IlSession.getSession().getActivityVal();
		if (act == null || !(act instanceof ReplaceOfferActivity))
			throw new InvalidUsageException();
		activity = (ReplaceOfferActivity) act;
		order = activity.getorderActionRef().getorder();
		handlers = new ArrayList<ReplaceOfferHandler>();
		allProdApIDs2Cease = new ArrayList<String>();
		ReplaceOfferData[] requestsData = input.getReplaceOfferRequest();
		for (int i=0; i < requestsData.length; i++) {
			ReplaceOfferData request = requestsData[i];
			// The handler is found by the master id of the current offer's assigned offer.
			String apId = EntityIDBaseAssist.getOMSMasterId(request.getCurrentOffer().getAssignedOfferID());
			ReplaceOfferHandler handler = activity.getReplaceOfferHandlerByApId(apId);
			handler.restart();
			handlers.add(handler);
			ImplementedOffer newImplOffer = request.getNewOffer();
			ProductOfferDefinition newCatalogOffer = validateNewOffer(newImplOffer);
			handler.getNewNegOffer().setPcOffer(newCatalogOffer);	
			// validate each item quantity
			validateAndBuildProductRelationsToOfferQuantityMap(newImplOffer, handler);
			ImplementedOffer currentImplOffer = request.getCurrentOffer();
			ImplementedProduct[] curImplProdsArr = (ImplementedProduct[])currentImplOffer.getChildImplementedProducts();
			validateAndHandleCurrentProductsActions(curImplProdsArr, handler);
		}
	}


	/**
	 * A handler in error gets an empty ReplaceOfferData so the array stays aligned with the
	 * handlers; every other handler is mapped with a context holding the ordering context and the
	 * activity, and then gets its step instances.
	 */
	@Override
	protected Object outputMapping() throws CihBaseException {
		Map contextMap = new HashMap();
		contextMap.put("ordering_context", getOrderingContext());
		contextMap.put("activity", activity);
		ReplaceOfferData[] roDataArr = new ReplaceOfferData[handlers.size()];
		int i = 0;
		for (ReplaceOfferHandler handler : handlers){
			ReplaceOfferData roData = null;
			if (handler.isError())
				roData = new ReplaceOfferData();
			else{
				roData = ReplaceOfferMapper.getInstance().replaceOfferHandler2ReplaceOfferData(handler,contextMap);
				createNewStepInstanses(roData);
			}
			roDataArr[i] = roData;
			i++;
		}
		replaceOfferOutput = new GetReplaceOfferResultsOutput();
		super.outputMapping();
		replaceOfferOutput.setReplacedOffers(roDataArr);
		// Validation feedback is read after super.outputMapping has run.
		replaceOfferOutput.setValidationFeedback(getValidationFeedback());
		setOutput(replaceOfferOutput);
		return replaceOfferOutput;
	}
	
	/**
	 * Carries only the current offer's assigned ID and catalog name; the change variant below adds
	 * the new offer's ID and name on top.
	 */
	private ReplaceOfferOrderActionDetails createReplaceOfferOrderActionDetails4NonChangePart(ReplaceOfferData roData){
		ReplaceOfferOrderActionDetails roOADetails = new ReplaceOfferOrderActionDetails();
		roOADetails.setCurrentAssignedOfferID(roData.getCurrentOffer().getAssignedOfferID());
		roOADetails.setCurrentOfferName(roData.getCurrentOffer().getAvailableOffer().getCatalogOffer().
				getCatalogOfferDetails().getName());
		return roOADetails;			
	}
	
	private ReplaceOfferOrderActionDetails createReplaceOfferOrderActionDetails4ChangePart(ReplaceOfferData roData){
		ReplaceOfferOrderActionDetails roOADetails = createReplaceOfferOrderActionDetails4NonChangePart(roData);
		roOADetails.setNewAssignedOfferID(roData.getNewOffer().getAssignedOfferID());
		roOADetails.setNewOfferName(roData.getNewOffer().getAvailableOffer().getCatalogOffer().
				getCatalogOfferDetails().getName());
		return 	roOADetails;
	}
	
	/**
	 * A delegate StepInstance is mapped from the session and the activity's order action, and its
	 * header's order action ID is cleared before it is passed to every createStepInstance call.
	 * New products come first: those with an assigned product ID become ReplaceOfferChange steps
	 * with the change details, and the rest become PR steps. Current products in the shared cease
	 * list are added last as ReplaceOfferCease steps.
	 */
	private void createNewStepInstanses(ReplaceOfferData roData){
		List<StepInstance> newStepInstsList = new ArrayList<StepInstance>();
		StepInstance delegateStepInst = new StepInstance();
		DataMapper.map(IlSession.getSession(), activity.getorderActionRef(), delegateStepInst);
		OrderingProcessInstanceDataObject opido = (OrderingProcessInstanceDataObject)delegateStepInst.
			getProcessInstance().getProcessDataObject();
		OrderActionHeader delegateOAHeader = opido.getOrderActionHeader();
		delegateOAHeader.setOrderActionID(null);
		ImplementedOffer newImplOffer = roData.getNewOffer();
		ImplementedOffer curImplOffer = roData.getCurrentOffer();
		ImplementedProduct[] newImplProdsArr = (ImplementedProduct[])newImplOffer.getChildImplementedProducts();
		ReplaceOfferOrderActionDetails roOADetailsChange = createReplaceOfferOrderActionDetails4ChangePart(roData);
		ReplaceOfferOrderActionDetails roOADetailsNonChange = createReplaceOfferOrderActionDetails4NonChangePart(roData);
		for (int j=0; j < newImplProdsArr.length; j++) {
			ImplementedProduct implProd= newImplProdsArr[j];
			if (fictitiousProdTmpIDs.contains(implProd.getTemporaryID()))
				continue;
			AssignedProductID assProdID = implProd.getAssignedProductID();
			ActionTypeTP.ActionType actionType = null;
			ReplaceOfferOrderActionDetails curRoOADetails = null;
			if (assProdID != null){
				actionType = ActionTypeTP.ReplaceOfferChange;
				curRoOADetails = roOADetailsChange;
			}
			else{
				actionType = ActionTypeTP.PR;
				curRoOADetails = roOADetailsNonChange;
			}
			StepInstance stepInst = ReplaceOfferMapper.getInstance().
				createStepInstance(implProd,delegateStepInst, actionType, curRoOADetails);
			newStepInstsList.add(stepInst);
		}	
		ImplementedProduct[] curImplProdsArr = (ImplementedProduct[])curImplOffer.getChildImplementedProducts();
		for (int j=0; j < curImplProdsArr.length; j++) {
			ImplementedProduct implProd= curImplProdsArr[j];
			String apID = EntityIDBaseAssist.getOMSMasterId(implProd.getAssignedProductID());
			if (getAllProdApIDs2Cease().contains(apID)){
				StepInstance stepInst = ReplaceOfferMapper.getInstance().
					createStepInstance(implProd,delegateStepInst, ActionTypeTP.ReplaceOfferCease, roOADetailsNonChange);
				newStepInstsList.add(stepInst);				
			}
		}
		StepInstance[] newStepInstsArr = new StepInstance[newStepInstsList.size()];
		newStepInstsList.toArray(newStepInstsArr);
		roData.setReplaceOfferOrderActions(newStepInstsArr);				
	}	
	/**
	 * Maps the message into a CIH Message through the session and always throws; callers rely on
	 * it never returning normally.
	 */
	private void throwInvalidUssageException(int messageID, List params) throws InvalidUsageException{
		IlMessage msg = new IlMessage(messageID, params);
		Message cihMsg = new Message();
		DataMapper.map(IlSession.getSession(), msg, cihMsg);
		throw new InvalidUsageException(cihMsg);
	}
	private void throwInvalidUssageException(int messageID, String param) throws InvalidUsageException{
		IlMessage msg = new IlMessage(messageID, param);
		Message cihMsg = new Message();
		DataMapper.map(IlSession.getSession(), msg, cihMsg);
		throw new InvalidUsageException(cihMsg);
	}
	
	@Override
	protected StepContext getStepContext() {
		return input.getStepContext();
	}

	/**
	 * Builds a fresh output and returns the base mapping result, without replaced offers or
	 * validation feedback set on it.
	 */
	@Override
	protected Object validationOutputMapping() throws CihBaseException {
		replaceOfferOutput = new GetReplaceOfferResultsOutput();
		return super.outputMapping();
	}
    
}
