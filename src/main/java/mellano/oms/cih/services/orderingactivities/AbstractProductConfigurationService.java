/*
 * Validates the implemented products a client sends against the product configuration activity on
 * the session, applies them to the negotiated configuration, and turns the result into one
 * feedback entry per product. inputMapping checks the input, builds a key from each product's
 * temporary IDs and finds the activity that owns the product. It then takes the old or the new
 * foundation path, chosen by Initializer.isOldNPCFoundation(). The new path records main nodes,
 * activities and relation sets in fields that outputMapping reads later, so inputMapping must run
 * first. Subclasses can map extra products through mapOtherProducts and run code around tree
 * creation through the two hooks.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.epi.mapping.DataMapper;
import mellano.ofc.process.Activity;
import mellano.ofc.process.SynchronizationManager;
import mellano.oms.apbiz.ApDeposit;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.om.NegotiatedOfferProductKey;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.api.services.lib.NegotiatedProductAndContext;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.bpaproxy.SynchronizationMode;
import mellano.oms.cih.mapping.MessageServicesUtil;
import mellano.oms.cih.mapping.ProductConfigurationContextMapper;
import mellano.oms.cih.mapping.ProductConfigurationMapper;
import mellano.oms.cih.mapping.npc.CreateImplementedTree;
import mellano.oms.cih.mapping.npc.RemovedItemMappingModeEnum;
import mellano.oms.cih.mapping.npc.UpdateImplementedProduct;
import mellano.oms.cih.mapping.npc.ValidateImplementedProduct;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.RuleMessage;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.NegotiateProductConfigurationSync;
import mellano.oms.osact.foundation.ProductConfigurationActivity;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.MultiLineMessage;
import com.mellano.cih.common.datatypes.OrderingMessageContext;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProductFeedback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class for all product configuration services.
 * 
 */
public abstract class AbstractProductConfigurationService extends
		ActivityServiceBase {

	/**
	 * Appended to the concrete subclass name, so the exception names the service that was called
	 * from the wrong kind of activity.
	 */
	private static final String EXP_Service_ONLY_IN_ProductConfigurationActivity = " may be called only in ProductConfigurationActivity";
	private static final String EXP_EMPTY_IMPLEMENTED_PRODUCTS = "This API must be called with at least one ImplementedProduct in the input array";

	/**
	 * Holds main nodes mapped with addToMainNodesList false, such as additional products; they are
	 * validated and updated but newOutputMappingInner builds no feedback for them.
	 */
	protected List<NPCMainNode> otherMainNodesList = new ArrayList<NPCMainNode>();

	/**
	 * Built by outputMapping, with one entry per recorded product in recording order; it stays
	 * null until output mapping has run.
	 */
	private ImplementedProductFeedback[] implementedProductFeedbacks;

	public ImplementedProductFeedback[] getImplementedProductFeedbacks() {
		return implementedProductFeedbacks;
	}

	private ImplementedProduct[] implementedProducts;
	private boolean clientConfirmed;
	/**
	 * Set from the session by inputMapping and by the protected getActivityForProduct;
	 * validateAndUpdateProducts relies on it already being set.
	 */
	private ProductConfigurationActivity activity;
	/**
	 * Passed to every CreateImplementedTree in the new output path; it has no effect on the old
	 * path.
	 */
	protected RemovedItemMappingModeEnum removedMode = RemovedItemMappingModeEnum.NONE;
	protected List negotiatedProducts = new ArrayList();
	/**
	 * Filled only by the old input path, one entry per product that passed validation, and read by
	 * oldOutputMappingInner.
	 */
	protected List<NegotiatedProductAndContext> negotiatedProductsAndContexts = new ArrayList<NegotiatedProductAndContext>();
	/**
	 * newInputMappingInner replaces this with a fresh set for each main node, so afterwards it
	 * holds only the last node's set; each node's own set is kept in
	 * existingRelationsIDsByMainNodeMap.
	 */
	protected Set<String> existingRelationsIDs = null;
	/**
	 * Maps a relation ID to the product price IDs of that relation; it is replaced for each main
	 * node in the same way as existingRelationsIDs.
	 */
	protected Map<String, Set<String>> existingPPsPerRelationsIDs = null;
	/**
	 * Kept as a field rather than a local so the pre and post hooks can reach the builder for the
	 * node being processed.
	 */
	protected CreateImplementedTree createImplementedTree;
	private ImplementedProduct[] additionalProducts;
	/**
	 * Per-node results of UpdateImplementedProduct, read back when that node's tree is built so
	 * the tree sees what the update collected.
	 */
	private Map <NPCMainNode, Set<String>> existingRelationsIDsByMainNodeMap = new HashMap<NPCMainNode, Set<String>>();
	private Map<NPCMainNode, Map<String, Set<String>>> existingPPsPerRelationsIDsByMainNodeMap = new HashMap<NPCMainNode, Map<String, Set<String>>>();

	/**
	 * Returns the array of implemented products that should be validated and
	 * created. Each implemented product is mapped to a product that should be
	 * configured in the ProductsConfiguration step.
	 * 
	 * @return ImplementedProduct[]
	 */
	public ImplementedProduct[] getImplementedProducts() {
		return implementedProducts;
	}

	/**
	 * Sets the array of implemented products that should be validated and
	 * created. Each implemented product is mapped to a product that should be
	 * configured in the ProductsConfiguration step.
	 */
	public void setImplementedProducts(ImplementedProduct[] val) {
		implementedProducts = val;
	}

	/**
	 * Get the client-confirmed flag. When set to true, this flag indicates that
	 * the client has accepted the output of this service. This flag is required
	 * directly or indirectly for all product configuration services.
	 * 
	 * @return boolean
	 */
	public boolean isClientConfirmed() {
		return clientConfirmed;
	}

	/**
	 * Set the client-confirmed flag. When set to true, this flag indicates that
	 * the client has accepted the output of this service. This flag is required
	 * directly or indirectly for all product configuration services.
	 * 
	 */
	public void setClientConfirmed(boolean clientConfirmed) {
		this.clientConfirmed = clientConfirmed;
	}

	/**
	 * Returns the activity instance on which this service is executed. The
	 * activity is validated on input.
	 * 
	 * @return ProductConfigurationActivity
	 */
	protected ProductConfigurationActivity getActivity() {
		return activity;
	}
	
	/**
	 * Only affects the new foundation path, where the mode is handed to each tree builder.
	 */
	public void setRemovedMode(RemovedItemMappingModeEnum removedMode) {
		this.removedMode = removedMode;
	}

	/**
	 * 
	 * @return Set of RelationIDs that were created during the session
	 */
	public Set<String> getExistingRelationsIDs() {
		return existingRelationsIDs;
	}

	public void setExistingRelationsIDs(Set<String> existingRelationsIDs) {
		this.existingRelationsIDs = existingRelationsIDs;
	}

	/**
	 * Returns the array of additional implemented products that should be validated and
	 * created.
	 * @return ImplementedProduct[]
	 */
	public ImplementedProduct[] getAdditionalProducts() {
		return additionalProducts;
	}

	/**
	 * Sets the array of additional implemented products that should be validated and
	 * created.
	 */
	public void setAdditionalProducts(ImplementedProduct[] val) {
		additionalProducts = val;
	}

	@Override
	protected void inputMapping() throws CihBaseException {
		// Empty input is rejected before the session activity is examined, so the service fails
		// the same way whatever step it is called in.
		if(implementedProducts == null || implementedProducts.length == 0){
			throw new InvalidUsageException(EXP_EMPTY_IMPLEMENTED_PRODUCTS);
		}
		Activity curActivity = IlSession.getSession().getActivityVal();
		if (!(curActivity instanceof ProductConfigurationActivity)) {
			throw new InvalidUsageException(this.getClass().getName() + EXP_Service_ONLY_IN_ProductConfigurationActivity);
		}
		activity = (ProductConfigurationActivity) curActivity;

		// Called once on the session activity, before any product is resolved or mapped.
		activity.fixContext();
		
		// Products are mapped in array order; the first invalid product throws and stops the loop,
		// and the products before it stay recorded in the fields.
		for (int i = 0; i < implementedProducts.length; i++) {
			ImplementedProduct implementedProduct = implementedProducts[i];
			NegotiatedOfferProductKey productKey = generateImplementedProductKey(implementedProduct);
			// May return a synchronized activity rather than the session one when the step runs in
			// a selection synchronization mode.
			ProductConfigurationActivity activity4Prod = getActivityForProduct(implementedProduct, activity);

			if (Initializer.isOldNPCFoundation()) {
				oldInputMappingInner(activity4Prod, productKey,
						implementedProduct);
			} else {
				newInputMappingInner(activity4Prod, productKey,
						implementedProduct, true);
			}
		}
	}
	
	/**
	 * @param activity4Prod
	 * @param productKey
	 * @param implementedProduct
	 * @throws InvalidUsageException
	 */
	private void oldInputMappingInner(
			ProductConfigurationActivity activity4Prod,
			NegotiatedOfferProductKey productKey,
			ImplementedProduct implementedProduct) throws InvalidUsageException {
		// Looks up the negotiated product by the product/offer temporary ID key on the activity
		// that owns the product.
		NegotiatedProduct negProd = activity4Prod.getNegotiatedProductByKey(productKey);

		ProductConfigurationContext prodConfCtx = ProductConfigurationContextMapper
				.getInstance().getProductNegotiationContextFromActivity(
						activity4Prod);

		// Carries the client confirmation into the context so that validation can take it into
		// account.
		prodConfCtx.setConfirmationChecksApproved(isClientConfirmed());

		boolean isInputValid = ProductConfigurationMapper.getInstance()
				.validateImplementedProductAndUpdateRuleTreeNode(negProd,
						implementedProduct, prodConfCtx);

		// Only a product that passes validation is recorded; a failing one aborts the whole call.
		if (isInputValid == true) {// successful validation
			NegotiatedProductAndContext negProdAndCtx = NegotiatedProductAndContext.create();
			negProdAndCtx.init(negProd, prodConfCtx);
			negProdAndCtx.setProductConfigurationActivity(activity4Prod);
			negotiatedProductsAndContexts.add(negProdAndCtx);
		} else {
			// Wraps the messages on the session message stack into a single MultiLineMessage so
			// the client receives them in the exception.
			List messages = IlSession.getSession().getMESSAGE_STACKVal().getMessages();
			MultiLineMessage multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(messages);
			throw new InvalidUsageException(multiMsg);
		}
	}


	@Override
	protected Object outputMapping() throws CihBaseException {

		// Uses the same global flag as inputMapping, so the output path matches the structures the
		// input path filled.
		if (Initializer.isOldNPCFoundation()) {
			oldOutputMappingInner();
		} else {
			newOutputMappingInner();
		}
		
		// Refreshes the navigation result info; the value returned is discarded, and callers read
		// the result through getImplementedProductFeedbacks.
		super.outputMapping();

		return null;
	}

	private void oldOutputMappingInner() {
		// One feedback per product recorded by oldInputMappingInner; for example, three valid
		// products give an array of three.
		implementedProductFeedbacks = new ImplementedProductFeedback[negotiatedProductsAndContexts.size()];
		int i = 0;
		
		for (Iterator it = negotiatedProductsAndContexts.iterator(); it.hasNext();) {
			NegotiatedProductAndContext negProdAndCtx = (NegotiatedProductAndContext) it.next();
			ProductConfigurationContext prodConfCtx = negProdAndCtx.getProductConfigurationContext();
			ImplementedProductFeedback implementedProductFeedback = new ImplementedProductFeedback();
			implementedProductFeedbacks[i] = implementedProductFeedback;
			i++;
			
			Collection productRuleMessages = negProdAndCtx.getRuleMessages();
			
			// Rebuilds the external tree from the negotiated product and its context; the product
			// name attached to each message is later read from this tree.
			ImplementedProduct implementedProduct = ProductConfigurationMapper
			.getInstance().createExternalProductConfigurationTree(negProdAndCtx, null, prodConfCtx, this.getContext());
			

			implementedProductFeedback
					.setImplementedProduct(implementedProduct);

			ArrayList<Message> messagesAsList = new ArrayList<Message>();
			if (productRuleMessages != null && !productRuleMessages.isEmpty()) {
				for (Iterator msgIt = productRuleMessages.iterator(); msgIt
						.hasNext();) {
					RuleMessage rm = (RuleMessage) msgIt.next();

					Message msg = new Message();
					DataMapper.map(IlSession.getSession(), rm, msg);
					OrderingMessageContext ctx = new OrderingMessageContext();
					// Every message of one product gets the same catalog product name, taken from
					// the rebuilt tree.
					ctx.setProductName(implementedProduct
							.getImplementedTopLevelProductDetails()
							.getCatalogProduct().getCatalogProductDetails()
							.getCatalogProductName());
					// The action type comes from the product's configuration context and is
					// decoded in the session locale.
					ActionTypeTP.ActionType actionType = prodConfCtx.getOrderActionType();

					ctx.setOrderActionType(new OrderActionTypeRVT(actionType
							.getCode(), actionType.getDecode(IlSession
							.getSession().getLocale())));

					msg.setMessageContext(ctx);
					messagesAsList.add(msg);
				}
			}
			OmOrderAction currentOA = negProdAndCtx.getTargetOrderAction();
			// The deposit check runs only for order actions marked as amend; any other order
			// action, or none, adds no deposit message.
			if (currentOA != null
					&& currentOA.isAmend() == BooleanValTP.TRUE) {
				ApItem apItem = currentOA.getAPITEM_RELVal();
				Iterator depositIt = apItem.getService_Pricing()
						.getAllRelevantDepositsByOA(currentOA).iterator();
				ApDeposit currentDeposit;
				boolean isDepositRelevant = true;
				// a single deposit not relevant for the quote is enough to report
				while (depositIt.hasNext()) {
					currentDeposit = (ApDeposit) depositIt.next();
					if (!currentDeposit.getService_Indicators()
							.isRelevantForDepositQuote(currentOA)) {
						isDepositRelevant = false;
						break;
					}
				}

				if (!isDepositRelevant) {
					// A single fixed message code is reported once per product, however many of
					// its deposits are not relevant.
					IlMessage irrelevantDepositMsg = new IlMessage(
							1000393);
					Message msg = new Message();
					DataMapper.map(IlSession.getSession(),
							irrelevantDepositMsg, msg);
					messagesAsList.add(msg);
				}
			}
			final Message[] messagesAsArray = (Message[]) messagesAsList
					.toArray(new Message[messagesAsList.size()]);

			ValidationFeedback validationFeedback = new ValidationFeedback();
			validationFeedback.setMessages(messagesAsArray);

			// The status is computed from the rule messages only, so the extra deposit message
			// does not change the severity shown.
			ErrorCode mostSevereSeverity = ProductConfigurationServices
					.getMostErrorSeverity(productRuleMessages);
			MessageSeverityRVT messageSeverityRVT = new MessageSeverityRVT(
					String.valueOf(mostSevereSeverity.getValue()),
					mostSevereSeverity.toString());

			validationFeedback.setStatus(messageSeverityRVT);
			implementedProductFeedback.setValidationFeedback(validationFeedback);

		}
	}
	protected NegotiatedOfferProductKey generateImplementedProductKey(
			ImplementedProduct implementedProduct) {
		// The key pairs the product temporary ID with the temporary ID of its offer; for example,
		// product P1 in offer O1 gives the key (P1, O1). The top-level details and the offer must
		// be present.
		NegotiatedOfferProductKey productKey = (NegotiatedOfferProductKey) Factory.CreateAnon(NegotiatedOfferProductKey.class);

		// product
		String tmpID = implementedProduct.getTemporaryID();
		productKey.setProductTemporaryID(tmpID);

		ImplementedOffer implOffer = implementedProduct.getImplementedTopLevelProductDetails().getImplementedOffer();
		// offer
		tmpID = implOffer.getTemporaryID();
		productKey.setOfferTemporaryID(tmpID);
		return productKey;
	}

	@Override
	protected Object validationOutputMapping() throws CihBaseException {


		// Skips building feedback and only runs the base navigation output, which returns
		// getOutput().
		return super.outputMapping();
	}
	protected Activity getActivityForProduct(
			ImplementedProduct implementedProduct) throws CihBaseException {
		// Re-reads the session activity and overwrites the activity field, so it can be called
		// before inputMapping has run.
		Activity curActivity = IlSession.getSession().getActivityVal();
		if (!(curActivity instanceof ProductConfigurationActivity)) {
			throw new InvalidUsageException(this.getClass().getName() + EXP_Service_ONLY_IN_ProductConfigurationActivity);
		}
		activity = (ProductConfigurationActivity) curActivity;
		return getActivityForProduct(implementedProduct, (ProductConfigurationActivity) curActivity);

	}
	private ProductConfigurationActivity getActivityForProduct(
			ImplementedProduct implementedProduct,
			ProductConfigurationActivity curActivity) {
		ProductConfigurationActivity activity4Prod = curActivity;
		// In singleSelectionCN or multiSelectionCN synchronization mode, the product belongs to
		// the synchronized activity of its own order action; in any other mode the current
		// activity is used.
		if (curActivity.getStep().getSynchronizationMode() == SynchronizationMode.singleSelectionCN
				|| curActivity.getStep().getSynchronizationMode() == SynchronizationMode.multiSelectionCN) {

			generateImplementedProductKey(implementedProduct);
			OrderActionID orderActionIDObj = implementedProduct.getImplementedTopLevelProductDetails().getOrderActionID();
			// When the product carries no order action ID, null is looked up instead of a master
			// ID.
			String orderActionID = orderActionIDObj != null ? EntityIDBaseAssist.getOMSMasterId(orderActionIDObj) : null;
			OmOrderAction oa = OmOrderAction.findOrderActionByID(orderActionID);
			activity4Prod = (ProductConfigurationActivity) SynchronizationManager.getInstance().getSyncActivityByProcessObject(curActivity, oa);
		}
		return activity4Prod;
	}
	/**
	 * Main nodes from the primary input, in input order; each one receives one feedback entry in
	 * newOutputMappingInner.
	 */
	protected List<NPCMainNode> mainNodesList = new ArrayList<NPCMainNode>();
	/**
	 * Looked up by main node temporary ID when building feedback; this class only reads it, and a
	 * missing entry means the product has no rule messages.
	 */
	protected Map<String, List<RuleMessage>> ruleMessagesByProductTmpID = new HashMap<String, List<RuleMessage>>();
	/**
	 * Records which activity owns each main node so that output mapping can fetch the disabled
	 * price relations from synchronized activities; a repeated temporary ID overwrites the earlier
	 * entry.
	 */
	protected Map<String, ProductConfigurationActivity> activity4ProductByTmpID = new HashMap<String, ProductConfigurationActivity>();

	/**
	 * @param activity4Prod
	 * @param productKey
	 * @param implementedProduct
	 * @param addToMainNodesList 
	 * @throws InvalidUsageException
	 */
	private void newInputMappingInner(
			ProductConfigurationActivity activity4Prod,
			NegotiatedOfferProductKey productKey,
			ImplementedProduct implementedProduct, boolean addToMainNodesList) 
	throws InvalidUsageException {
		NPCMainNode mainNode = activity4Prod.getMainNodeByKey(productKey);	
		// Recorded before validation, so a product that later fails still leaves an entry here.
		activity4ProductByTmpID.put(mainNode.getTemporaryID(), activity4Prod);
		ValidateImplementedProduct validate = (ValidateImplementedProduct)Factory.CreateAnon(ValidateImplementedProduct.class);
		validate.setMainImpl(implementedProduct);
		validate.setMainNode(mainNode);
		
		ErrorCode status = validate.execute();
		// Any status other than successCN throws with the session messages, and the update is
		// skipped.
		if (status == ErrorCode.successCN) {// successful validation execution
			UpdateImplementedProduct update = (UpdateImplementedProduct) Factory.CreateAnon(UpdateImplementedProduct.class);
			update.setMainImpl(implementedProduct);
			update.setMainNode(mainNode);

			// Fresh collections for each node, so one node's relations never leak into another's;
			// the update fills them in place.
			existingRelationsIDs = new HashSet<String>(); 
			existingPPsPerRelationsIDs = new HashMap<String, Set<String>>(); //key is relation ID; value is set of ProductPriceID that belong for that relation
			update.setExistingRelationsIDs(existingRelationsIDs);
			update.setExistingPPsPerRelationsIDs(existingPPsPerRelationsIDs);
			
			update.execute();
			
			// Stored only after update.execute() so the stored sets contain what the update
			// gathered.
			existingRelationsIDsByMainNodeMap.put(mainNode, existingRelationsIDs);
			existingPPsPerRelationsIDsByMainNodeMap.put(mainNode, existingPPsPerRelationsIDs);
			
			// Decides whether the node gets feedback: primary products go to mainNodesList,
			// additional ones to otherMainNodesList.
			if(addToMainNodesList) {
				mainNodesList.add(mainNode);
			} else {
				otherMainNodesList.add(mainNode);
			}

		} else {
			List messages = IlSession.getSession().getMESSAGE_STACKVal().getMessages();
			MultiLineMessage multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(messages);
			throw new InvalidUsageException(multiMsg);
		}
	}

	private void newOutputMappingInner() {
		// Sized by mainNodesList alone, so nodes in otherMainNodesList get no feedback entry.
		implementedProductFeedbacks = new ImplementedProductFeedback[mainNodesList.size()];
		int i = 0;
		
		for (NPCMainNode mainNode : mainNodesList) {
			ImplementedProductFeedback implementedProductFeedback = new ImplementedProductFeedback();
			implementedProductFeedbacks[i] = implementedProductFeedback;
			i++;
			
			List<RuleMessage> productRuleMessages = ruleMessagesByProductTmpID.get(mainNode.getTemporaryID());
							
			// A new builder for each node; the field is overwritten so each hook call sees the
			// builder for the current node.
			createImplementedTree = (CreateImplementedTree)Factory.CreateAnon(CreateImplementedTree.class);
			createImplementedTree.setMainNode(mainNode);
			createImplementedTree.setOrdContext(this.getContext());
			createImplementedTree.setRemovedMode(removedMode);
			
			ProductConfigurationActivity activity4Prod = activity4ProductByTmpID.get(mainNode.getTemporaryID());
			// Only synchronized negotiation activities supply disabled price relations; other
			// activities leave the builder's default.
			if(activity4Prod instanceof NegotiateProductConfigurationSync) {
				NegotiateProductConfigurationSync npc = (NegotiateProductConfigurationSync)activity4Prod;
				createImplementedTree.setRels2DisabledPPs(npc.getRels2DisabledPPs()); 
			}
			
			createImplementedTree.setExistingRelationsIDs(existingRelationsIDsByMainNodeMap.get(mainNode));
			createImplementedTree.setExistingPPsPerRelationsIDs(existingPPsPerRelationsIDsByMainNodeMap.get(mainNode));
			// The builder is fully configured before the pre hook runs, and getMainImpl is
			// available only after execute, which the post hook can read.
			preCreateImplementedTreeHook();
			createImplementedTree.execute();
			postCreateImplementedTreeHook();
			
			ImplementedProduct implementedProduct = createImplementedTree.getMainImpl();
			implementedProductFeedback
					.setImplementedProduct(implementedProduct);

			ArrayList<Message> messagesAsList = new ArrayList<Message>();
			if (productRuleMessages != null && !productRuleMessages.isEmpty()) {
				for (Iterator msgIt = productRuleMessages.iterator(); msgIt
						.hasNext();) {
					RuleMessage rm = (RuleMessage) msgIt.next();

					Message msg = new Message();
					DataMapper.map(IlSession.getSession(), rm, msg);
					OrderingMessageContext ctx = new OrderingMessageContext();
					ctx.setProductName(implementedProduct
							.getImplementedTopLevelProductDetails()
							.getCatalogProduct().getCatalogProductDetails()
							.getCatalogProductName());
					// Unlike the old path, the action type here comes from the main node and not
					// from a configuration context.
					ActionTypeTP.ActionType actionType = mainNode.getOaType();

					ctx.setOrderActionType(new OrderActionTypeRVT(actionType
							.getCode(), actionType.getDecode(IlSession
							.getSession().getLocale())));

					msg.setMessageContext(ctx);
					messagesAsList.add(msg);
				}
			}
			// The deposit check uses the main node's order action and follows the same amend-only
			// rule as the old path.
			OmOrderAction currentOA = mainNode.getOrderAction();
			if (currentOA != null
					&& currentOA.isAmend() == BooleanValTP.TRUE) {
				ApItem apItem = currentOA.getAPITEM_RELVal();
				Iterator depositIt = apItem.getService_Pricing()
						.getAllRelevantDepositsByOA(currentOA).iterator();
				ApDeposit currentDeposit;
				boolean isDepositRelevant = true;
				// a single deposit not relevant for the quote is enough to report
				while (depositIt.hasNext()) {
					currentDeposit = (ApDeposit) depositIt.next();
					if (!currentDeposit.getService_Indicators()
							.isRelevantForDepositQuote(currentOA)) {
						isDepositRelevant = false;
						break;
					}
				}

				if (!isDepositRelevant) {
					IlMessage irrelevantDepositMsg = new IlMessage(
							1000393);
					Message msg = new Message();
					DataMapper.map(IlSession.getSession(),
							irrelevantDepositMsg, msg);
					messagesAsList.add(msg);
				}
			}
			final Message[] messagesAsArray = (Message[]) messagesAsList
					.toArray(new Message[messagesAsList.size()]);

			ValidationFeedback validationFeedback = new ValidationFeedback();
			validationFeedback.setMessages(messagesAsArray);

			ErrorCode mostSevereSeverity = ProductConfigurationServices
					.getMostErrorSeverity(productRuleMessages);
			MessageSeverityRVT messageSeverityRVT = new MessageSeverityRVT(
					String.valueOf(mostSevereSeverity.getValue()),
					mostSevereSeverity.toString());

			validationFeedback.setStatus(messageSeverityRVT);
			implementedProductFeedback.setValidationFeedback(validationFeedback);

		}
	}
	
	/**
	 * Does nothing by default; subclasses can adjust createImplementedTree just before it
	 * executes.
	 */
	protected void preCreateImplementedTreeHook() {
		
	}

	/**
	 * Does nothing by default; it runs right after the tree is built for the current node.
	 */
	protected void postCreateImplementedTreeHook() {
		
	}
	
	/**
	 * @param implProds
	 * @param addToMainNodesList
	 * @throws CihBaseException 
	 */
	protected final void validateAndUpdateProducts(
			ImplementedProduct[] implProds, boolean addToMainNodesList) throws CihBaseException {
		// Always takes the new foundation path, whatever Initializer.isOldNPCFoundation() returns,
		// and uses the activity field, so it must run after inputMapping. A failing product throws
		// and stops the loop.
		for (int i = 0; i < implProds.length; i++) {
			ImplementedProduct implementedProduct = implProds[i];
			NegotiatedOfferProductKey productKey = generateImplementedProductKey(implementedProduct);
			
			ProductConfigurationActivity activity4Prod = getActivityForProduct(implementedProduct, activity);
			newInputMappingInner(activity4Prod, productKey,	implementedProduct, addToMainNodesList);
		}
	}
	
	/**
	 * 
	 * @throws CihBaseException
	 */
	protected void mapOtherProducts() throws CihBaseException {
		// A null or empty additional array is skipped; the products it holds are mapped into
		// otherMainNodesList and so produce no feedback.
		if (getAdditionalProducts() != null && getAdditionalProducts().length > 0) {
			validateAndUpdateProducts(getAdditionalProducts(), false);
		}
	}
}
