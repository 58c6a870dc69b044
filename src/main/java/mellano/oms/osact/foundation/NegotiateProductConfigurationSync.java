/*
 * Runs an automatic product-configuration activity through load, check and save, using either an
 * older path built on a NegotiatedProduct rule tree or a newer path built on an NPCMainNode,
 * chosen by Initializer.isOldNPCFoundation(). The newer path drives command objects made by
 * Factory.CreateAnon (configuration loading, resource re-establishment, validation, resource
 * release and reservation, discount rules and quotation), each wrapped in empty pre and post hooks
 * that subclasses can override. When several activities are synchronized, their main nodes are
 * loaded on separate session contexts gated by a counting semaphore, and discount rules and
 * quoting run once over all of them. Unsaved subtrees can be saved in a separate transaction,
 * which fixContext waits for through a single-permit semaphore before it re-binds each item to its
 * order action. Outcomes are ErrorCode severities merged with computeMostSevereSeverity, and
 * caught exceptions become messages on the session message stack.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.core.CoreRuntimeException;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessObject;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.OrderTmpDiscount;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.InputValidationException;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedOfferProductKey;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProvideOfferException;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.services.QuotationModeEnum;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.bpaproxy.SynchronizationMode;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.ics.Filter;
import mellano.oms.ics.Service;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ProductConfigurationModeTP;
import mellano.oms.npc.HandleProductResource;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCAttribute;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.PricePlanIfc;
import mellano.oms.npc.ProductIfc;
import mellano.oms.npc.QuoteProductBase;
import mellano.oms.npc.QuoteProductForAllModes;
import mellano.oms.npc.ReestablishProductResources;
import mellano.oms.npc.ReleaseAndReserveProposedResources;
import mellano.oms.npc.ValidateProductCompatibility;
import mellano.oms.npc.ValidateProductResourceValues;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.Product;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.osact.services.ProductConfigurationActivityServices;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.QuickAction;
import mellano.oms.rmconnector.RMServices;

import com.mellano.cih.services.orderingactivities.lib.ProductConfigurationSDO;
import com.mellano.cih.services.orderingactivities.lib.SimpleProductConfigurationSDO;
import com.mellano.ordering.rules.AllDiscounts;
import com.mellano.ordering.rules.ExecuteAnalyseUpdateDiscountRules;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;

public abstract class NegotiateProductConfigurationSync extends
		AutomaticActivity implements NonTransactional, OnCreate,
		ProductConfigurationActivity {
	/**
	 * Name of the primary-key attribute declared for this entity type; find and create take a
	 * value of that key.
	 */
	public static final String atch$NegotiateProductConfigurationSync$PrimaryKey = "ObjName";

	public static final Log log = LogManagerFactory.get().find(
			NegotiateProductConfigurationSync.class);

	/**
	 * Root of the older configuration path: oldLoadInner builds it, and oldCheckInner,
	 * oldSaveInner, getProductRoot and getDynOrderAction read it. The newer path uses mainNode
	 * instead.
	 */
	protected NegotiatedProduct negotiatedProduct;

	/**
	 * Filled by newLoadInner from the LoadConfiguration command, together with the two fields
	 * below, or replaced through the setters.
	 */
	protected Set<NPCComponentNode> activeComponentsInvolvedInQuickActions;

	protected Set<NPCComponentNode> removedComponentsInvolvedInQuickActions;

	protected Map<NPCComponentNode, Set<NPCAttribute>> activeAttributesInvolvedInQAsByComponent;

	/**
	 * Set by executeAnalyseUpdateDiscountRules for this activity's customer and copied to
	 * synchronized siblings. executeDiscountRulesAndQuote then overwrites it for each
	 * change-ownership source customer, so after that call it holds the value of the last source
	 * customer it evaluated.
	 */
	protected boolean crossProductDiscountsHandledForCustomer;

	/**
	 * Latest discount-rule command built. executeDiscountRulesAndQuote reads getProducts from it
	 * right after executeDiscountRules has replaced it.
	 */
	protected ExecuteAnalyseUpdateDiscountRules executeAnalyseUpdateDiscountRules;
	
	/**
	 * Products that were last passed to quotation. updateOrderTmpDiscounts reconciles the order's
	 * stored temporary discounts against this list and does nothing while it is empty.
	 */
	private List<ProductIfc> discountProducts = new ArrayList<ProductIfc>();

	/**
	 * Cached by getDynCustomer on first use.
	 */
	private Customer dynCustomer = null;

	/**
	 * When true, newSaveInner marks the order action of every handled main node for heavy cancel,
	 * whatever the outcome of that node's own resource handling.
	 */
	protected boolean isRSResourceReserved;
	
	/**
	 * Created by loadProductsInParallel with one permit per synchronized activity, so the caller
	 * can wait until every parallel load has finished.
	 */
	private Semaphore semaphore;
	/**
	 * Single-permit semaphore that saveInParallel creates when it starts a parallel save. A null
	 * value means no parallel save is pending, and fixContext sets it back to null once it has
	 * finished.
	 */
	private Semaphore semaphoreSave;
	
	protected Semaphore getSemaphore()
	{
		return semaphore;
	}
	
	protected Semaphore getSemaphoreSave()
	{
		return semaphoreSave;
	}

	public boolean isCrossProductDiscountsHandledForCustomer() {
		return crossProductDiscountsHandledForCustomer;
	}

	/**
	 * Looks the entity up through the data manager by primary-key value and casts the result to
	 * IlEntity.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
				NegotiateProductConfigurationSync.class, pk);

	}

	/**
	 * Creates a new persistent instance of this class with the given primary-key value; failures
	 * from the data manager propagate as DataManagerException.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(
				NegotiateProductConfigurationSync.class, pk);
	}

	public void onCreate() {

	}

	/**
	 * Resolves the main ApItem through getProduct and stores it as the product reference, copies
	 * the step's logical name, and then lets the services assign the product relation roles. Any
	 * exception is turned into message 3009 and errorCN.
	 */
	protected ErrorCode initActivityValues() {
		try {
			ErrorCode retStatus = ErrorCode.errorCN;
			ApItem product = null;
			ApItemHolder productH = new ApItemHolder(null);
			retStatus = getProduct(productH);
			product = productH.value;
			// The reference is stored before the check below, so it is set even when the lookup
			// failed or returned null.
			setproductRef(product);

			// On failure, message 60 is pushed and getProduct's own status is returned to the
			// caller.
			if (product == null || retStatus != ErrorCode.successCN) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
						new IlMessage(60));
				return retStatus;
			}

			// Assumes the BPM step is an OmsBpaStep, because the logical name is read from it.
			OmsBpaStep omsStep = (OmsBpaStep) this.getStep();
			setLogicalName(omsStep.getLogicalName());

			ProductConfigurationActivityServices.getInstance()
					.setProductRelationRoles(this);
			return retStatus;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}

	/**
	 * Starts with initActivityValues, then loads the configuration and decides whether the form
	 * should be shown. When both the old-foundation branch and the branch below run (for example,
	 * old foundation in auto mode), newLoadInner's status replaces the one from oldLoadInner.
	 */
	public ErrorCode load(BooleanHolder ioIsToPromptForm) {
		ErrorCode status = initActivityValues();
		if (status != ErrorCode.successCN) {
			return status;
		}
		OmOrderAction orderAction = getorderActionRef();
		
		if (Initializer.isOldNPCFoundation()) {
			status = oldLoadInner();
		}
		// Synchronized activities that are not in auto mode skip the new load here;
		// postStartNegotiationInSync loads them together later.
		if (getStep().getSynchronizationMode() == SynchronizationMode.notSynchronizedCN || getProcessObject().isAutoMode()) {
			status = newLoadInner();		
		}
		// In auto mode the sales-channel check is skipped and the prompt defaults to true, so only
		// the OmHooks order-type check can suppress it.
		boolean doPromptBySalesChannel = true;
		if (!getProcessObject().isAutoMode()) {
			doPromptBySalesChannel = SalesChannelBehaviorRef
					.doNegotiateCustomerDeposit(orderAction
							.getorder().getCurrentSalesChannelVal());
		}
		
		ioIsToPromptForm.value = doPromptBySalesChannel
			&& !OmHooks.disableNPCUI(orderAction
				.getOrderTypeNameVal());

		return status;
	}

	/**
	 * Builds the old-path NegotiatedProduct from the rule tree that the services return, applies
	 * special cases and inheritance, and then quotes it.
	 */
	private ErrorCode oldLoadInner() {
		negotiatedProduct = new NegotiatedProduct();

		ApItem mainItem = getproductRef();
		OmOrderAction orderAction = getorderActionRef();
		String language = IlSession.getCorrectLanguage().getCode();

		ProductConfigurationActivityServices pcas = ProductConfigurationActivityServices
				.getInstance();

		RuleTreeNode ruleTreeNode = null;
		try {
			ruleTreeNode = pcas.getProductConfiguration(this, mainItem,
					orderAction, orderAction.getSalesChannelVal(), language);
		} catch (DynamicProductCreationException e) {
			// The checked creation exception is rethrown unchecked; load does not catch it, so it
			// reaches run's handler or the caller.
			throw new CoreRuntimeException(e);
		}
		negotiatedProduct.setProductRoot(ruleTreeNode);
		negotiatedProduct.setTargetOrderAction(orderAction);

		pcas.handleSpecialCaseOnProduct(negotiatedProduct);

		ObjectHolder billingExceptionHolder = new ObjectHolder();
		ErrorCode status = pcas.runInheritance(this, negotiatedProduct);
		// Only errorCN stops here. A warning from inheritance continues and is overwritten by the
		// quote status below.
		if (status == ErrorCode.errorCN) {
			return status;
		}

		// quote product
		status = pcas
				.doQuote(this, negotiatedProduct, billingExceptionHolder);
		// A quote that did not fail is downgraded to informationalCN when the services report an
		// irrelevant deposit on the order action.
		if (status != ErrorCode.errorCN) {
			if (pcas.checkForIrrelevantDeposit(orderAction)) {
				status = ErrorCode.informationalCN;
			}
		}
		return status;
	}

	/**
	 * Saves through the old or new path, then rewrites temporary IDs in the ICS request. Any
	 * exception sets the completion status to Failure and turns into message 3009 and errorCN.
	 */
	public ErrorCode save(ActivityCompletionStatusHolder oCompletionStatus) {
		ErrorCode status = ErrorCode.successCN;
		try 
		{
			if (Initializer.isOldNPCFoundation())
			{
				oldSaveInner();
			}
			else
			{
				status = newSaveInner();
			}
			
			// Replace temporary IDs in the ICS request
			OmOrderAction oa = getorderActionRef();
			Service service = oa.getICSService();
			// The rewrite happens only when the order action has an ICS service and its request
			// carries a product.
			if (service != null) {
				OrderActionRequest request = service.getOrderActionRequestElement(oa.getOrderUnitIdVal());
				Product product = request.getProduct();
				if (product != null) {
					ApItem ap = oa.getAPITEM_RELVal();
					Filter.replaceTemporaryIds(service.getAbstractProduct(product).getExtraElements(), ap);
				}
			}
			
			oCompletionStatus.value = ActivityCompletionStatusTP.Success;			
			// Clears this node's "resources handled" flag so that the next save of this activity
			// handles resources again. Sibling nodes keep the flag that newSaveInner set until
			// their own save clears it.
			getMainNode().setResourceOnceHandledForThisNode(false);
			return status;
		} catch (Exception e) {
			oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Wraps the single negotiated product in one NegotiatedOffer tied to the main item's ApOffer,
	 * and converts it to ApItems with process start enabled. Each checked conversion exception is
	 * rethrown as CoreRuntimeException, which save turns into errorCN.
	 */
	private void oldSaveInner()
	{
		if (negotiatedProduct.isPricesUpdated()) {
			getorderActionRef().setisCurrentQuoteUpdated(true);
		}
		NegotiatedOffer negotiatedOffer = new NegotiatedOffer();
		List<NegotiatedProduct> negotiatedProductList = new ArrayList<NegotiatedProduct>();
		negotiatedProductList.add(negotiatedProduct);
		negotiatedOffer.setProducts(negotiatedProductList);
		ApItem ap = negotiatedProduct.getTargetOrderAction().getAPITEM_RELVal();
		ApOffer offer = ap.getOffer();
		negotiatedOffer.setApOffer(offer);
		negotiatedOffer.setOfferApID(offer.getAPId());
		List<NegotiatedOffer> negotiatedOffers = new ArrayList<NegotiatedOffer>();
		negotiatedOffers.add(negotiatedOffer);

		OmOrder order = getorderActionRef().getorder();

		ProductConfigurationActivityServices.ApItemConvertInput apItemConvertInput = new ProductConfigurationActivityServices.ApItemConvertInput(
				negotiatedOffers, order, true, this);
		apItemConvertInput.setStartProcess(true);
		try {
			ProductConfigurationActivityServices.getInstance()
					.convert2ApItem(apItemConvertInput);
		} catch (ApItemCreationException e) {
			throw new CoreRuntimeException(e);
		} catch (InputValidationException e) {
			throw new CoreRuntimeException(e);
		} catch (ProvideOfferException e) {
			throw new CoreRuntimeException(e);
		} catch (DynamicProductCreationException e) {
			throw new CoreRuntimeException(e);
		}
	}

	/**
	 * Dispatches to the old or new validation path, following the same switch that save uses.
	 */
	public ErrorCode check() {
		if (Initializer.isOldNPCFoundation()) {
			return oldCheckInner();
		}
		else
		{
			return newCheckInner();
		}
	}

	/**
	 * Checks the rules unless they were already updated, then handles resources for provide and
	 * change order actions, then quotes if prices are stale. For example, checkRules returning
	 * confirmationCN with no confirmation triggers the deposit check and returns confirmationCN.
	 */
	private ErrorCode oldCheckInner() {
		ErrorCode mostSevereSeverity = ErrorCode.successCN;
		ActionTypeTP.ActionType actionType = null;
		if (!negotiatedProduct.isRulesUpdated()) 
		{
			mostSevereSeverity = ProductConfigurationActivityServices
					.getInstance().checkRules(negotiatedProduct, this);
			if (mostSevereSeverity == ErrorCode.confirmationCN) {
				if (getIsConfirmedVal()) {
					mostSevereSeverity = ErrorCode.successCN;
				}
			}
			// The empty branch lets successCN and informationalCN continue; any other severity
			// ends the check.
			if (mostSevereSeverity == ErrorCode.successCN
					|| mostSevereSeverity == ErrorCode.informationalCN) {
			} else {
				ProductConfigurationActivityServices.getInstance()
						.checkForIrrelevantDeposit(getorderActionRef());
				return mostSevereSeverity;
			}
		}

		actionType = getorderActionRef().getorderTypeName();

		if (OaNameGroup.getInstance().isProvideOA(actionType)
				|| OaNameGroup.getInstance().isChangeOA(actionType)) {
			mostSevereSeverity = ProductConfigurationActivityServices
					.getInstance().handleResource(negotiatedProduct,
							getorderActionRef());
		}
		// An informational result from handleResource lets the check continue, but the method ends
		// with successCN, so that severity is not passed on.
		if (mostSevereSeverity == ErrorCode.successCN
				|| mostSevereSeverity == ErrorCode.informationalCN) { 
		} else {
			return mostSevereSeverity;
		}
		// quote product
		if (!negotiatedProduct.isPricesUpdated()) {
			ObjectHolder billingExceptionHolder = new ObjectHolder();
			ErrorCode status = ProductConfigurationActivityServices
					.getInstance().doQuote(this, getNegotiatedProduct(),
							billingExceptionHolder);
			if (status != ErrorCode.successCN) {
				return status;
			}
		}
		return ErrorCode.successCN;
	}

	/**
	 * Accessors for the old-path product; the key-based lookup below returns the same single
	 * product for any key.
	 */
	public NegotiatedProduct getNegotiatedProduct() {
		return negotiatedProduct;
	}

	public void setNegotiatedProduct(NegotiatedProduct negotiatedProduct) {
		this.negotiatedProduct = negotiatedProduct;
	}

	public NegotiatedProduct getNegotiatedProductByKey(
			NegotiatedOfferProductKey key) {

		return negotiatedProduct;
	}

	public RuleTreeNode getProductRoot(NegotiatedOfferProductKey key) {

		return negotiatedProduct.getProductRoot();
	}

	/**
	 * The customer is resolved once through the services and then reused on later calls.
	 */
	public Customer getDynCustomer() {
		if (dynCustomer == null) {
			dynCustomer = ProductConfigurationActivityServices.getInstance()
					.getActivityCustomer(this);
		}
		return dynCustomer;
	}

	/**
	 * Reads from the old-path product, which oldLoadInner creates.
	 */
	public OrderAction getDynOrderAction() {
		return negotiatedProduct.getDynOrderAction();
	}

	/**
	 * Static entry point that hands a BPM step to the ActivityManager, which runs the activity.
	 */
	public static void run(StepInst step) {
		ActivityManager.getInstance().runActivity(step);
	}

	/**
	 * Runs load, check and save in that order and stops at the first non-success result. A failed
	 * load returns with the completion status still set to Success, and a failed check sets it to
	 * Failure.
	 */
	public ErrorCode run(BooleanHolder oCompleteActivity,
			ActivityCompletionStatusHolder oCompletionStatus) {
		ErrorCode res = ErrorCode.successCN;
		try {
			oCompletionStatus.value = ActivityCompletionStatusTP.Success;
			BooleanHolder ioIsToPromptForm = new BooleanHolder();
			res = load(ioIsToPromptForm);
			if (res != ErrorCode.successCN) {
				return res;
			}

			res = check();
			if (res != ErrorCode.successCN) {
				oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
				if (res == ErrorCode.warningCN || res == ErrorCode.errorCN) {
					return res;
				} else {
					return res;
				}

			}

			// The activity is marked complete only when save returns successCN; an informationalCN
			// from save, for example, is returned without setting the flag.
			res = save(oCompletionStatus);
			if (res == ErrorCode.successCN) {
				oCompleteActivity.value = true;
			}
			return res;
		} catch (Exception e) {
			oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Always false for this activity.
	 */
	public boolean isRulesAllowed() {
		return false;
	}

	/**
	 * Chooses the full SDO as soon as any activity in scope (all synchronized activities, or just
	 * this one) has a failed quick action, no quick action, a reload with a different
	 * presentation, or a mode other than LightMode. Only when every activity is in light mode is
	 * the simple SDO returned. For example, if the first activity is in light mode and the second
	 * has no quick action, the result is ProductConfigurationSDO.
	 */
	@SuppressWarnings("unchecked")
	public Class getSdoClass() {
		List allActivities = null;

		if (isMarkedAsSynchronized()) {
			allActivities = new ArrayList(getParentSyncActivity()
					.getSynchronizedActivities());
		} else {
			allActivities = Collections.singletonList(this);
		}
		Class sdoClass = null;
		Iterator it = allActivities.iterator();
		while (it.hasNext()) {
			NegotiableActivity activity = (NegotiableActivity) it.next();
			QuickAction quickAction = activity.getOrderAction()
					.getQuickActionVal();
			if (activity.getQuickActionExecutionStatus() != ErrorCode.successCN
					|| quickAction == null
					|| activity.isReloadWithDifferentPresentation()) {
				sdoClass = ProductConfigurationSDO.class;
				break;
			}
			ProductConfigurationModeTP.ProductConfigurationMode productConfigurationMode = quickAction
					.getProductConfigurationMode();
			if (productConfigurationMode != ProductConfigurationModeTP.LightMode) {
				sdoClass = ProductConfigurationSDO.class;
				break;
			}
			sdoClass = SimpleProductConfigurationSDO.class;
		}
		return sdoClass;
	}

	/**
	 * No shared SDO class is supplied for this activity.
	 */
	public Class getSharedSdoClass() {
		return null;
	}

	/**
	 * Appends the suffix to the inherited criteria; a base criteria of "X" becomes "XnoNeedConf".
	 * The cast assumes the process object is an OmOrderAction. Any exception pushes message 3009
	 * and returns null.
	 */
	public String calculateCriteria(ProcessObject processObject) {
		try {
			String criteria = super.calculateCriteria(processObject);
			OmOrderAction oa = (OmOrderAction) processObject;
			// mark the criteria when no configuration is needed
			if (!oa.isConfigurationNeeded()) {
				criteria += "noNeedConf";
			}
			return criteria;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Per-activity list of resources to release. newSaveInner collects it from each handled
	 * activity and resets it to null unless the step stays open.
	 */
	abstract public List<DispResource> getResourceListForRelease();

	abstract public void setResourceListForRelease(
			List<DispResource> resourceList);

	/**
	 * Root node of the new configuration path, set by newLoadInner from LoadConfiguration and read
	 * by check, save and the discount logic.
	 */
	protected NPCMainNode mainNode;

	public NPCMainNode getMainNode() {
		return mainNode;
	}

	public void setMainNode(NPCMainNode mainNodeArg) {
		this.mainNode = mainNodeArg;
	}

	/**
	 * Copied from LoadConfiguration; newCheckInner pushes the irrelevant-deposit message when
	 * validation stops.
	 */
	protected boolean irrelevantDepositForAmendExists;

	public void setIrrelevantDepositForAmendExists(
			boolean irrelevantDepositForAmendExistsArg) {
		this.irrelevantDepositForAmendExists = irrelevantDepositForAmendExistsArg;
	}

	public Set<String> getRels2DisabledPPs() {
		return mainNode.getRels2DisabledPPs();
	}

	/**
	 * Finds the main node whose temporary ID equals the key's product temporary ID, searching all
	 * synchronized activities or only this one. It returns null when nothing matches. Every
	 * activity searched must already have a loaded main node.
	 */
	public NPCMainNode getMainNodeByKey(NegotiatedOfferProductKey key) {
		NPCMainNode mainNodeToFind = null;

		if (getStep().getSynchronizationMode() != SynchronizationMode.notSynchronizedCN) {
			for (Iterator it = getParentSyncActivity()
					.getSynchronizedActivities().iterator(); it.hasNext();) {
				NegotiateProductConfigurationSync npcActivity = (NegotiateProductConfigurationSync) it
						.next();
				if (npcActivity.getMainNode().getTemporaryID().equals(
						key.getProductTemporaryID())) {
					mainNodeToFind = npcActivity.getMainNode();
					break;
				}
			}
		} else {
			if (mainNode.getTemporaryID().equals(
					key.getProductTemporaryID())) {
				mainNodeToFind = mainNode;
			}
		}
		return mainNodeToFind;
	}

	/**
	 * When the main item's subtree is not yet created and the item has subordinates, builds the
	 * default optional subtree for the CO and PP catalog item types. A failure throws
	 * CoreRuntimeException.
	 */
	protected void handleProvideBeforeItaly() {
		ApItem mainItem = getorderActionRef().getAPITEM_RELVal();

		if (!mainItem.getSubTreeCreatedVal()) { // create the default
												// configuration when the sub
												// tree is not created yet
			ListSet subordinates = mainItem.getSubordinates(
					Collections.EMPTY_LIST, Collections.EMPTY_LIST,
					Collections.EMPTY_LIST, true, null);
			if (subordinates != null && !subordinates.isEmpty()) {
				List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
				itemTypes.add(CatalogItemTypeTP.CO);
				itemTypes.add(CatalogItemTypeTP.PP);
				ErrorCode status = mainItem.createOptionalSubTree(itemTypes,
						Collections.EMPTY_LIST, Collections.EMPTY_LIST,
						Collections.EMPTY_LIST, false, BooleanValTP.TRUE,
						false);
				if (status != ErrorCode.successCN) {
					throw new CoreRuntimeException(
							"failed to create default configuration");
				}
			}
		}
	}

	/**
	 * Loads the configuration into mainNode, records the quick-action sets, re-establishes
	 * resources for reestablish order actions, and, when not synchronized and discount rules
	 * exist, runs the discount rules and quotes. LoadParallel also calls this method on worker
	 * contexts.
	 */
	protected ErrorCode newLoadInner() {
		ErrorCode status = ErrorCode.successCN;
		OmOrderAction orderAction = getorderActionRef();
		handleProvideBeforeItaly();

		// Load configuration begin
		loadConfiguration = (LoadConfiguration) Factory
				.CreateAnon(LoadConfiguration.class);
		loadConfiguration.setActivity(this);
		loadConfiguration.setOrderAction(orderAction);
		
		String custID = orderAction.getCustomerIdVal();
		String rootCustID = orderAction.getorder().getrootCustomerIdVal();
		// When the customer is its own root, the root ID is passed as null, so the lookup uses the
		// customer ID alone.
		if (custID.equals(rootCustID)) {
			rootCustID = null;
		}		

		MlCustomer mlCustomer = MlCustomer.GetCustomerByIDs(custID,
				rootCustID, null, null);

		loadConfiguration.setCustomer(mlCustomer);
		loadConfiguration.setOaType(orderAction.getOrderTypeNameVal());
		loadConfiguration
				.setProduct2OfferRelaiton(orderAction.getAPITEM_RELVal().getRootRelationVal());
		// LoadConfiguration does not quote. Quoting happens below for unsynchronized steps, and
		// through postStartNegotiationInSync for synchronized ones.
		loadConfiguration.setQuoteOnLoad(false);
		preLoadConfigurationHook();
		ErrorCode loadStatus = loadConfiguration.execute();
		postLoadConfigurationHook();
		// The main node and deposit flag are stored before the error check, so they are set even
		// when loading returned errorCN.
		setMainNode(loadConfiguration.getMainNode());
		setIrrelevantDepositForAmendExists(loadConfiguration
				.isIrrelevantDepositForAmendExists());
		if (loadStatus == ErrorCode.errorCN) {
			return loadStatus;
		}
		// Load configuration end

		// initialize components and attributes involved in quick actions
		activeComponentsInvolvedInQuickActions = loadConfiguration
				.getActiveComponentsInvolvedInQuickActions();
		removedComponentsInvolvedInQuickActions = loadConfiguration
				.getRemovedComponentsInvolvedInQuickActions();
		activeAttributesInvolvedInQAsByComponent = loadConfiguration
				.getActiveAttributesInvolvedInQAsByComponent();
		
		// Resources are re-established only for reestablish order actions; for all others, status
		// stays successCN.
		if (OaNameGroup.getInstance().isReestablishOA(orderAction.getOrderTypeNameVal())){ 
        	//Handle product resource begin
			reestablishProductResources = (ReestablishProductResources) Factory.CreateAnon(ReestablishProductResources.class);
        	reestablishProductResources.setMainNode(mainNode);
        	reestablishProductResources.setActivity(this);
        	reestablishProductResources.setResourceTypesToHandle(RMServices.getHandleResourcesTypes());
        	preReestablishProductResourcesHook();
        	status = reestablishProductResources.execute();
        	postReestablishProductResourcesHook();
        	if (status == ErrorCode.errorCN) {
   			 return status;
        	}
        	//Handle product resource end  
		}
		
		// Merges the load and resource results, so a warningCN from loading and a successCN from
		// resources yield warningCN.
		status = ErrorCode.computeMostSevereSeverity(loadStatus, status);
		
		// Synchronized activities skip this step, so that discounts and quoting can run once over
		// all synchronized main nodes.
		if (getStep().getSynchronizationMode() == SynchronizationMode.notSynchronizedCN && Ilinitializer.hasDiscountRules()) {
			loadStatus = executeDiscountRulesAndQuote(false);
			status = ErrorCode.computeMostSevereSeverity(status, loadStatus);
		}

		return status;
	}

	protected HandleProductResource handleProductResource;

	/**
	 * Last LoadConfiguration command built by newLoadInner; its results are copied into mainNode
	 * and the quick-action fields.
	 */
	protected LoadConfiguration loadConfiguration;

	/**
	 * Validates compatibility unless the rules are already updated, then validates resource
	 * values, then reruns discounts and quoting when the step is unsynchronized and prices are
	 * stale. It stops on errorCN, or on confirmationCN that has not been confirmed.
	 */
	protected ErrorCode newCheckInner() {
		ErrorCode status = ErrorCode.successCN;
		if (!mainNode.isRulesUpdated()) {
			validateProduct = (ValidateProductCompatibility) Factory
					.CreateAnon(ValidateProductCompatibility.class);
			validateProduct.setMainNode(mainNode);
			preValidateProductHook();
			status = validateProduct.execute();
			postValidateProductHook();
		}
		if (status == ErrorCode.errorCN
				|| (status == ErrorCode.confirmationCN && !isConfirmed())) {
			if (irrelevantDepositForAmendExists) {
				ProductConfigurationActivityServices.getInstance()
						.pushIrrelevantForDepositMessage();
			}
			return status;
		}
        
		//Handle product resource begin
		validateProductResourceValues = (ValidateProductResourceValues) Factory.CreateAnon(ValidateProductResourceValues.class);
		validateProductResourceValues.setMainNode(mainNode);
		validateProductResourceValues.setResourceTypesToHandle(RMServices.getHandleResourcesTypes());
		preValidateProductResourceHook();
		ErrorCode errorCode = validateProductResourceValues.execute();
		// Resource validation is merged with the compatibility result, and only errorCN stops
		// before the pricing step.
		status = ApController.computeMostSevereSeverity(status, errorCode);
		postValidateProductResourceHook();
		if (status == ErrorCode.errorCN) 
	    {
			return status;
	    }
	    //Handle product resource end
        
		if (getStep().getSynchronizationMode() == SynchronizationMode.notSynchronizedCN && !mainNode.isPricesUpdated()) {
			errorCode = executeDiscountRulesAndQuote(true);
			status = ApController.computeMostSevereSeverity(status, errorCode);
		}
		
		return status;
	}
	
	/**
	 * Handles resources once per main node, then saves the configuration and, for the parent or an
	 * unsynchronized activity, reconciles the order's temporary discounts. A failure in resource
	 * handling disables CIH exception handling and returns errorCN.
	 */
	protected ErrorCode newSaveInner() {
		
		ErrorCode errorStatus = null;
		if (!getMainNode().isResourceOnceHandledForThisNode()) {
			List<NPCMainNode> npcMainNodes = new ArrayList<NPCMainNode>();
			List<DispResource> resourceToRelease = new ArrayList<DispResource>();

			if (isMarkedAsSynchronized()) {
				List<NegotiateProductConfigurationSync> syncActivities = getSynchronizedActivities();
				for (NegotiateProductConfigurationSync activity : syncActivities) {
					NPCMainNode node = activity.getMainNode();
					npcMainNodes.add(node);
					// Marks every synchronized node as handled, so sibling saves skip this block.
					// For example, if A and B are synchronized and A saves first, both nodes are
					// handled together; A's save clears only A's flag, and B's save skips this
					// block and then clears B's flag.
					node.setResourceOnceHandledForThisNode(true);
					if (activity.getResourceListForRelease() != null
							&& !activity.getResourceListForRelease()
									.isEmpty()) {
						resourceToRelease.addAll(activity
								.getResourceListForRelease());
					}
				}
			} else {
				npcMainNodes.add(getMainNode());
				if (getResourceListForRelease() != null
						&& !getResourceListForRelease().isEmpty()) {
					resourceToRelease.addAll(getResourceListForRelease());
				}
			}
			
			errorStatus = handleResource(npcMainNodes, resourceToRelease);			
			if (errorStatus != ErrorCode.successCN) {
				setperformCihExceptionHandling(false);
				return ErrorCode.errorCN;
			}
			
			// This loop variable shadows the mainNode field. Heavy cancel is set on nodes whose
			// resources were handled successfully, or on all nodes when isRSResourceReserved is
			// true.
			for (NPCMainNode mainNode : npcMainNodes) {
				boolean heavyCancelRequired = mainNode.isResourceSuccesfullyHandledForThisNode()
						|| isRSResourceReserved;
				if (heavyCancelRequired) {
					mainNode.getOrderAction().setCancelAllowedVal(
						CancelAllowedTP.HE);
				}
			}

			// When the step does not stay open, the pending release list is reset to null so it is
			// not released again.
			boolean stayOpen = getstayOpen();				
			if (!stayOpen) {
				setResourceListForRelease(null);
			}
		}
	
		// Save configuration begin	
		try {
			// The checked save exception is rethrown unchecked; save's handler turns it into
			// errorCN and Failure.
			mainNode.saveConfiguration();
		} catch (ApItemCreationException e) {
			throw new CoreRuntimeException(e);		
		}
		if (mainNode.isPricesUpdated()) {
			getorderActionRef().setisCurrentQuoteUpdated(true);
		}
		// Temporary discounts are updated only by the parent or an unsynchronized activity,
		// outside an Apply action, when discount rules exist and the customer has discount
		// handling.
		if ((getParentSyncActivity() == null || getParentSyncActivity() == this) 
				&& !isApplyPressed()
				&& Ilinitializer.hasDiscountRules()
				&& OmHooks.isDiscountsHandledForCustomer(mainNode.getMlCustomer())) {
			errorStatus = updateOrderTmpDiscounts();
			if (errorStatus != ErrorCode.successCN) {
				return errorStatus;
			}
		}
		
		return ErrorCode.successCN;
	}

	/**
	 * Builds one release-and-reserve command for all given nodes, with save mode taken from
	 * stayOpen. The release list is set only when it is non-empty.
	 */
	private ErrorCode handleResource(List<NPCMainNode> npcMainNodes,
			List<DispResource> resourceListForRelease) {
		releaseAndReserveProposedResources = (ReleaseAndReserveProposedResources) Factory
				.CreateAnon(ReleaseAndReserveProposedResources.class);
		releaseAndReserveProposedResources.setResourceTypesToHandle(RMServices.getHandleResourcesTypes());
		releaseAndReserveProposedResources.setMainNodesList(npcMainNodes);
		releaseAndReserveProposedResources.setSaveMode(getstayOpen());
		
		if (!resourceListForRelease.isEmpty()) {
			releaseAndReserveProposedResources.setResourceListToRelease(resourceListForRelease);
		}
		preReleaseAndReserveProposedResourcesHook();
		ErrorCode errorStatus = releaseAndReserveProposedResources.execute();
		postReleaseAndReserveProposedResourcesHook();
		
		return errorStatus;
	}

	/**
	 * Latest command instances built by check, quote and resource handling, kept as fields between
	 * calls.
	 */
	protected ValidateProductCompatibility validateProduct;

	protected QuoteProductForAllModes quoteProduct;

	protected ValidateProductResourceValues validateProductResourceValues;

	protected ReleaseAndReserveProposedResources releaseAndReserveProposedResources;

	protected ReestablishProductResources reestablishProductResources;

	/**
	 * Empty by default; subclasses override these hooks to act before or after the matching
	 * command runs.
	 */
	protected void preLoadConfigurationHook() {

	}

	protected void postLoadConfigurationHook() {

	}

	protected void preValidateProductHook() {

	}

	protected void postValidateProductHook() {

	}

	protected void preHandleProductResourceHook() {

	}

	protected void postHandleProductResourceHook() {

	}

	protected void preValidateProductResourceHook() {

	}

	protected void postValidateProductResourceHook() {

	}

	protected void preQuoteProductHook() {

	}

	protected void postQuoteProductHook() {

	}

	/**
	 * Runs PostLoad in a session context; it reads the order action's AP versions value and
	 * discards it. An interruption is swallowed.
	 */
	public void postLoad() {
		PostLoad pl = new PostLoad(this);
		try {

			EpiSessionContext.run(pl);
		} catch (InterruptedException e) {
		}

	}

	private class PostLoad implements Runnable {
		NegotiateProductConfigurationSync activity;

		public PostLoad(NegotiateProductConfigurationSync iActivity) {
			activity = iActivity;
		}

		public void run() {
			activity.getorderActionRef().getAP_VERSIONsVal();
		}
	}

	/**
	 * Always false, so the mandatory resource check is not skipped.
	 */
	public boolean isSkipMandatoryResourceCheck() {
		return false;
	}
	
	/**
	 * Collects the non-null main nodes of all synchronized activities, or only this activity's own
	 * node, as the rule-facing product list.
	 */
	@SuppressWarnings("unchecked")
	public List<RuleAuxMethodsInterface> getActivityProducts() {
		List<RuleAuxMethodsInterface> products = new ArrayList<RuleAuxMethodsInterface>();

		if (isMarkedAsSynchronized()) {
			List syncActivities = new ArrayList(getParentSyncActivity()
					.getSynchronizedActivities());
			Iterator it = syncActivities.iterator();
			while (it.hasNext()) {
				NegotiateProductConfigurationSync npcActivity = 
					(NegotiateProductConfigurationSync) it.next();
				NPCMainNode mainNode = npcActivity.getMainNode();
				if (mainNode != null) {
					products.add(mainNode);
				}
			}
		} else {
			if (mainNode != null) {
				products.add(mainNode);
			}
		}

		return products;
	}

	protected void postReleaseAndReserveProposedResourcesHook() {

	}

	protected void preReleaseAndReserveProposedResourcesHook() {

	}
	
	protected void postReestablishProductResourcesHook() {

	}

	protected void preReestablishProductResourcesHook() {

	}

	public Set<NPCComponentNode> getActiveComponentsInvolvedInQuickActions() {
		return activeComponentsInvolvedInQuickActions;
	}

	public void setActiveCompsInvolvedInQuickActions(
			Set<NPCComponentNode> activeComponentsInvolvedInQuickActions) {
		this.activeComponentsInvolvedInQuickActions = activeComponentsInvolvedInQuickActions;
	}

	public Set<NPCComponentNode> getRemovedComponentsInvolvedInQuickActions() {
		return removedComponentsInvolvedInQuickActions;
	}

	public void setRemovedCompsInvolvedInQuickActions(
			Set<NPCComponentNode> removedComponentsInvolvedInQuickActions) {
		this.removedComponentsInvolvedInQuickActions = removedComponentsInvolvedInQuickActions;
	}

	public Map<NPCComponentNode, Set<NPCAttribute>> getActiveAttributesInvolvedInQAsByComponent() {
		return activeAttributesInvolvedInQAsByComponent;
	}

	public void setActiveAttrInvolvedInQAsByComponent(
			Map<NPCComponentNode, Set<NPCAttribute>> activeAttributesInvolvedInQAsByComponent) {
		this.activeAttributesInvolvedInQAsByComponent = activeAttributesInvolvedInQAsByComponent;
	}
	
	/**
	 * Runs the discount-rule command for one customer with the given node lists and removed
	 * product IDs. The post hook runs only when the command returns successCN. It is used for
	 * change-ownership source customers.
	 */
	private ErrorCode executeDiscountRules(List<NPCMainNode> mainNodes, List<NPCMainNode> otherMainNodesList, boolean quoteOthers,
			OmOrder order, Collection<String> removedProductsApIDs, MlCustomer customer) {
		ErrorCode status = ErrorCode.successCN;
		executeAnalyseUpdateDiscountRules = (ExecuteAnalyseUpdateDiscountRules) Factory
				.CreateAnon(ExecuteAnalyseUpdateDiscountRules.class);
		executeAnalyseUpdateDiscountRules.setAllMainNodes(mainNodes);
		executeAnalyseUpdateDiscountRules.setCustomer(customer);
		executeAnalyseUpdateDiscountRules.setOrder(order);
		executeAnalyseUpdateDiscountRules.setOtherMainNodes(otherMainNodesList);
		executeAnalyseUpdateDiscountRules.setRemovedProductsApIDs(removedProductsApIDs);
		executeAnalyseUpdateDiscountRules.setQuoteOthers(quoteOthers);
		preExecuteAnalyseUpdateDiscountRulesHook();
		status = executeAnalyseUpdateDiscountRules.execute();
		if (status != ErrorCode.successCN) {
			return status;
		}
		postExecuteAnalyseUpdateDiscountRulesHook();
		return status;
	}
	
	/**
	 * Decides whether cross-product discounts apply to this activity's customer and shares that
	 * flag with synchronized siblings. When discount rules exist and the flag is set, it runs the
	 * rules over the main nodes plus the other nodes and replaces the contents of products with
	 * the command's products. Otherwise products is left as passed in.
	 */
	protected ErrorCode executeAnalyseUpdateDiscountRules(List<NPCMainNode> allMainNodes, 
			List<NPCMainNode> otherMainNodesList, boolean quoteOthers, List<ProductIfc> products) {
		crossProductDiscountsHandledForCustomer = OmHooks.isDiscountsHandledForCustomer(mainNode.getMlCustomer());
		List activities = getSynchronizedActivities();
		// The flag is copied to siblings only when more than one activity is synchronized.
		if (crossProductDiscountsHandledForCustomer && (activities != null && activities.size() > 1)) {	
			setCPDFlagOnSyncActivities();
		}
		if (Ilinitializer.hasDiscountRules() && crossProductDiscountsHandledForCustomer) {
			List<NPCMainNode> mainNodes = new ArrayList<NPCMainNode>();
			mainNodes.addAll(allMainNodes);
			mainNodes.addAll(otherMainNodesList);
			executeAnalyseUpdateDiscountRules = (ExecuteAnalyseUpdateDiscountRules) Factory
				.CreateAnon(ExecuteAnalyseUpdateDiscountRules.class);
			executeAnalyseUpdateDiscountRules.setAllMainNodes(mainNodes);
			executeAnalyseUpdateDiscountRules.setCustomer(mainNode.getMlCustomer());
			executeAnalyseUpdateDiscountRules.setOrder(getorderActionRef().getorder());
			executeAnalyseUpdateDiscountRules.setOtherMainNodes(otherMainNodesList);
			executeAnalyseUpdateDiscountRules.setQuoteOthers(quoteOthers);
		
			preExecuteAnalyseUpdateDiscountRulesHook();
			// Any non-success from the command is reported as errorCN, and the post hook is
			// skipped.
			if (executeAnalyseUpdateDiscountRules.execute() != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
			postExecuteAnalyseUpdateDiscountRulesHook();		
			products.clear();
			products.addAll(executeAnalyseUpdateDiscountRules.getProducts());
		}
		return ErrorCode.successCN;
	}
	
	/**
	 * Copies this activity's flag to every synchronized activity, including this one.
	 */
	protected void setCPDFlagOnSyncActivities()
	{		
		for (Iterator it = getSynchronizedActivities().iterator(); it.hasNext();) {
			NegotiateProductConfigurationSync syncActivity = (NegotiateProductConfigurationSync) it
					.next();
			syncActivity.crossProductDiscountsHandledForCustomer = 
				crossProductDiscountsHandledForCustomer;			
		}	
	}
	
	/**
	 * Applies discounts for the target customer, then for each previous owner in change-ownership
	 * order actions, and then quotes every resulting product in OnlyPricing mode.
	 * allCustomerProducts is filled only when quoting succeeds.
	 */
	public ErrorCode executeDiscountRulesAndQuote(List<NPCMainNode> allMainNodes, 
			List<NPCMainNode> otherMainNodesList, boolean quoteOthers, ListHolder allCustomerProducts) {
		ErrorCode status = ErrorCode.successCN;
		OmOrder order = getorderActionRef().getorder();		
		List<ProductIfc> products = new ArrayList<ProductIfc>();
		products.addAll(allMainNodes);
		
		status = executeAnalyseUpdateDiscountRules(allMainNodes, otherMainNodesList, quoteOthers, 
				products);
		if (status != ErrorCode.successCN) {
			return status;
		}
		//Source customer
		Map<String, List<String>> productsByOldCustomerIDs = new HashMap<String, List<String>>();
		Map<String, String> rootCustIDByCustID = new HashMap<String, String>();
		ListSetHolder oOrderActions = new ListSetHolder();
		// Walks every child order action of the order, not only the synchronized ones.
		getorderActionRef().getorder().getAllChildren(oOrderActions, true);
		for (Iterator it = oOrderActions.value.iterator(); it.hasNext();) {
			OmOrderAction oa = (OmOrderAction) it.next();
			if (OaNameGroup.getInstance().isChangeOwnershipOA(oa.getOrderTypeNameVal()))
			{
				ApItem mainItem = oa.getAPITEM_RELVal();
				// Groups main item IDs by the customer of the previous item. For example, two
				// change-ownership actions whose previous items belong to C1 give {C1: [ap1,
				// ap2]}, with C1's root ID recorded the first time it appears.
				ApItem prevItem = mainItem.getPreviousItemWithoutHistoryList();
				String customrID = prevItem.getCustomerIdVal();
				List<String> list = productsByOldCustomerIDs.get(customrID);

				if (list == null) {
					list = new ArrayList<String>();
					productsByOldCustomerIDs.put(customrID, list);
					rootCustIDByCustID.put(customrID, prevItem.getRootCustomerID());
				}

				list.add(mainItem.getAPIdVal());
			}
		}
		for (String sourceCustomer : productsByOldCustomerIDs.keySet()) {
			String rootCustID = rootCustIDByCustID.get(sourceCustomer);
			MlCustomer sourceCust = MlCustomer.GetCustomerByIDs(sourceCustomer, rootCustID, null, null);
			crossProductDiscountsHandledForCustomer = 
				OmHooks.isDiscountsHandledForCustomer(sourceCust);
			if (Ilinitializer.hasDiscountRules()	&& crossProductDiscountsHandledForCustomer) {
				// Source customers run with empty main-node lists and a null order, passing only
				// the IDs of the products they are losing.
				status = executeDiscountRules(Collections.EMPTY_LIST, Collections.EMPTY_LIST, quoteOthers,
						null, productsByOldCustomerIDs.get(sourceCustomer), sourceCust);
				if (status != ErrorCode.successCN) {
					return status;
				}
				products.addAll(executeAnalyseUpdateDiscountRules.getProducts());
			}
			
		}
		
		// Stored before quoting, so updateOrderTmpDiscounts sees these products even if the quote
		// fails.
		discountProducts = products;
		List<QuoteProductBase.ProductQuotationContext> productsForQuote = new ArrayList<QuoteProductBase.ProductQuotationContext>();
		for (ProductIfc prod : products) {
			QuoteProductBase.ProductQuotationContext productQuotationContext = (QuoteProductBase.ProductQuotationContext) 
				Factory.CreateAnon(QuoteProductBase.ProductQuotationContext.class);
			productQuotationContext.mainNode = prod;
			productQuotationContext.quotationMode = QuotationModeEnum.OnlyPricing;
			productQuotationContext.currency = prod.getMlCustomer().getCurrencyVal();
			ListSetHolder OrderActionsHolder = new ListSetHolder();
			order.getAllChildren(OrderActionsHolder, true);
			// The first child order action's customer decides the order context: products of
			// another customer, such as a change-ownership source, are quoted with a null order.
			OmOrderAction oa = (OmOrderAction) OrderActionsHolder.value.get(0);
			if (!prod.getMlCustomer().getCustomerIdVal().equals(oa.getCustomerIdVal())) {
				productQuotationContext.order = null;
			} else {
				productQuotationContext.order = order;
			}
			productsForQuote.add(productQuotationContext);
		}
		quoteProduct = (QuoteProductForAllModes) Factory
				.CreateAnon(QuoteProductForAllModes.class);
		quoteProduct.setProductsForQuote(productsForQuote);
		// in case of change ownership the products quoted are from the source customer
		preQuoteProductHook();
		status = quoteProduct.execute();
		if (status != ErrorCode.successCN) {
			// A quote errorCN is downgraded to warningCN, and other severities are returned as
			// they are. In both cases the post-quote hook and allCustomerProducts are skipped, and
			// any billing exception is reported as message 3183.
			if (status == ErrorCode.errorCN) {
				status = ErrorCode.warningCN;
			} 
			if (quoteProduct != null
					&& quoteProduct.getBillingExceptionHolder() != null
					&& quoteProduct.getBillingExceptionHolder().value != null) {
				Exception e = (Exception) quoteProduct
						.getBillingExceptionHolder().value;
				IlMessage msg = new IlMessage(3183, e.getMessage());
				IlSession.getSession().getMessageStack().push(msg);
			}
			return status;
		}
		postQuoteProductHook();
		allCustomerProducts.value = products;
		return status;
	}
	
	/**
	 * Collects the main nodes of this activity, or of all synchronized activities, with no other
	 * nodes, and discards the returned product list.
	 */
	private ErrorCode executeDiscountRulesAndQuote(boolean quoteOthers) {
		ErrorCode status = ErrorCode.successCN;
		OmOrder order = getorderActionRef().getorder();
		List<NPCMainNode> allMainNodes = new ArrayList<NPCMainNode>();
		List<NPCMainNode> otherMainNodesList = new ArrayList<NPCMainNode>();
		List activities = null;
		if (getStep().getSynchronizationMode() == SynchronizationMode.notSynchronizedCN) {
			activities = new ArrayList();
			activities.add(this);
		} else {
			activities = getSynchronizedActivities();
		}
		for (Iterator it = activities.iterator(); it.hasNext();) {
			NegotiateProductConfigurationSync activity = (NegotiateProductConfigurationSync) it
					.next();
			NPCMainNode curMainNode = activity.getMainNode();
			allMainNodes.add(curMainNode);
		}
		
		status = executeDiscountRulesAndQuote(allMainNodes, Collections.EMPTY_LIST, quoteOthers, 
				new ListHolder());
		
		return status;
	}
	
	protected void preExecuteAnalyseUpdateDiscountRulesHook() {
		
	}
	
	protected void postExecuteAnalyseUpdateDiscountRulesHook() {
		
	}
	
	/**
	 * Reconciles the stored OrderTmpDiscount records of this order with the new and removed
	 * discounts of each product in discountProducts. It creates or updates matching records,
	 * removes non-fictitious leftovers, and keeps a running count. A fictitious record is created
	 * when the count is 0 and is removed when the count exceeds 1. The method always returns
	 * successCN.
	 */
	protected ErrorCode updateOrderTmpDiscounts()
	{
		int allTmpDiscountsCount = 0;
		List<ProductIfc> products = discountProducts;
		if (products != null && !products.isEmpty()) {
			List<OrderTmpDiscount> tempDiscounts = OrderTmpDiscount.loadByOrderID(getOrderIdVal());
			allTmpDiscountsCount = tempDiscounts.size();
			// Groups the existing records by main item ID, so each product's unmatched records can
			// be found.
			Map<String, ArrayList<OrderTmpDiscount>> tmpDiscountsByProduct =
				new HashMap<String, ArrayList<OrderTmpDiscount>>();
			ArrayList<OrderTmpDiscount> l = null;
			for (OrderTmpDiscount o : tempDiscounts) {
				l = tmpDiscountsByProduct.get(o.getMainItemID());
				if (l == null) {
					l = new ArrayList<OrderTmpDiscount>();
					tmpDiscountsByProduct.put(o.getMainItemID(), l);
				}
				l.add(o);
			}
			OrderTmpDiscount otd = null;
			for (ProductIfc p : products) {
				AllDiscounts allDiscounts = (AllDiscounts) 
					Factory.CreateAnon(AllDiscounts.class);
				p.getAllDiscounts(allDiscounts);
				l = tmpDiscountsByProduct.get(p.getAPId());
				for (PricePlanIfc pp : allDiscounts.getNewDiscountList()) {
					// Each discount is looked up by the object name built from the order ID and
					// price plan. A miss creates a new record and adds one to the count; a hit
					// updates the existing record.
					otd = (OrderTmpDiscount)Uti.isMem(OrderTmpDiscount.class, 
							OrderTmpDiscount.buildObjName(getOrderIdVal(), pp));
					if (otd == null) {
						otd = OrderTmpDiscount.createNew(getOrderIdVal(), pp);
						allTmpDiscountsCount++;
					} else {
						otd.update(pp);
					}
					if (l != null) {
						l.remove(otd);
					}
				}				
				for (PricePlanIfc pp : allDiscounts.getRemovedDiscountList()) {
					otd = (OrderTmpDiscount)Uti.isMem(OrderTmpDiscount.class, 
							OrderTmpDiscount.buildObjName(getOrderIdVal(), pp));
					if (otd == null) {
						otd = OrderTmpDiscount.createNew(getOrderIdVal(), pp);
						allTmpDiscountsCount++;
					} else {
						otd.update(pp);
					}
					if (l != null) {
						l.remove(otd);
					}
				}
				// Records of this product that matched no current discount are stale; the
				// non-fictitious ones are removed and the count goes down.
				if (l != null && !l.isEmpty()) {
					for (OrderTmpDiscount o : l) {
						if (!o.isFictitious()) {
							o.remove();
							allTmpDiscountsCount--;
						}
					}
				}
				// Drops this product's entry, keyed by its main item ID, so the loop below does
				// not treat its records as orphans.
				tmpDiscountsByProduct.remove(p.getMainItem().getAPId());
			}
			// Entries left in the map belong to products that are no longer among the discount
			// products, and their non-fictitious records are removed.
			for (ArrayList<OrderTmpDiscount> tempDiscountsListOfProduct : tmpDiscountsByProduct.values()) {
				for (OrderTmpDiscount o : tempDiscountsListOfProduct) {
					if (!o.isFictitious()) {
						o.remove();	
						allTmpDiscountsCount--;
					}
				}
			}
			otd = (OrderTmpDiscount)Uti.isMem(OrderTmpDiscount.class, 
				OrderTmpDiscount.buildFictitiousObjName(getOrderIdVal()));
			// For example, if all records were removed, the count is 0 and a fictitious record is
			// created if none exists; with a count of 2 or more, an existing fictitious record is
			// removed.
			if (allTmpDiscountsCount == 0) {
				if (otd == null) {
					OrderTmpDiscount.createNewFictitious(getOrderIdVal());
				}				
			} else {
				if (allTmpDiscountsCount > 1 && otd != null) {
					otd.remove();
				}
			}
		return ErrorCode.successCN;
		}
	return ErrorCode.successCN;			
	}

	/**
	 * Loads every synchronized activity (in parallel when there is more than one, otherwise
	 * directly), then runs discount rules and quoting once over all main nodes.
	 */
	@Override
	public ErrorCode postStartNegotiationInSync() {
		ErrorCode status = null;
		if (getSynchronizedActivities().size() > 1) {
			status = loadProductsInParallel();			
		} else {
			status = newLoadInner();
		}
		
		if (status != ErrorCode.successCN) {
			return status;
		}
		
		return executeDiscountRulesAndQuote(false);		
	}

	/**
	 * If any synchronized main node has stale prices, reruns discounts and quoting over all of
	 * them with quoteOthers set.
	 */
	@Override
	public ErrorCode postActivityCheckDataInSync() {
		for (Iterator it = getSynchronizedActivities().iterator(); it.hasNext();) {
			NegotiateProductConfigurationSync activity = (NegotiateProductConfigurationSync) it
					.next();
			if (!activity.getMainNode().isPricesUpdated()) {
				return executeDiscountRulesAndQuote(true);
			}
		}
		return ErrorCode.successCN;
	}

	
	/**
	 * Starts a background save only when some main item's subtree is not created yet. The save is
	 * skipped, with semaphoreSave reset to null, when any order action or its main item is already
	 * locked by the current session.
	 */
	@Override
	public void saveInParallel() {
		List<NegotiateProductConfigurationSync> activities = new ArrayList<NegotiateProductConfigurationSync>();
		// Without a parent sync activity, only this activity is considered.
		if(getParentSyncActivity() == null) {
			activities.add(this);
		} else {
			activities.addAll(getSynchronizedActivities());
		}
		
		boolean isSavingNeeded = false;
		for(NegotiateProductConfigurationSync npc : activities) {
			NPCMainNode main = npc.getMainNode();
			if(main.getItem() != null && !main.getItem().getSubTreeCreatedVal())
			{
				isSavingNeeded = true;
				break;
			}
		}
		
		if(!isSavingNeeded)
		{
			return;
		}
		
		List<OmOrderAction> retList = getSynchronizedProcessObjects();
		
		if(retList == null || retList.isEmpty())
		{
			retList = new ArrayList<OmOrderAction>();
			retList.add((OmOrderAction) getProcessObject());
		}
		
		IlSession mySession = IlSession.getSession();
		// skip when an order action or its main item is already locked by this session
		for(OmOrderAction oa : retList)
		{
			if(mySession.isObjLocked(oa) || mySession.isObjLocked(oa.getAPITEM_REL().getObjVal()))
			{
				log.debug("NPC activity : saveInParallel method was not invoked - order action " + oa.toString() +"and main item obj " +
						oa.getAPITEM_REL().getObjVal() + " are locked by current activity");
				semaphoreSave = null;
				return;
			}
		}
			
		// The permit lets fixContext wait until SaveInParallel has released it.
		semaphoreSave = new Semaphore(1);
		SaveInParallel sp = new SaveInParallel(this, IlSession.getSession());
		try {
			EpiSessionContext.run(sp);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Delegates to the parent sync activity, then waits on semaphoreSave for the parallel save and
	 * sets the order-action context on every created subtree. It does nothing when no parallel
	 * save was started. The finally block releases the permit and clears the semaphore, so a later
	 * call returns at once.
	 */
	public final void fixContext() {
		NegotiateProductConfigurationSync parent = getParentSyncActivity() != null ? (NegotiateProductConfigurationSync) getParentSyncActivity(): this;
		if (parent.semaphoreSave == null) {
			return;
		}
		if (parent != this) {
			parent.fixContext();
			return;
		}

		try {
			try {
				semaphoreSave.acquire();
			} catch (InterruptedException e) {
				throw new CoreRuntimeException(e);
			}

			List<NegotiateProductConfigurationSync> activities = new ArrayList<NegotiateProductConfigurationSync>();
			if (getParentSyncActivity() == null) {
				activities.add(this);
			} else {
				activities.addAll(getSynchronizedActivities());
			}

			for (NegotiateProductConfigurationSync npc : activities) {
				NPCMainNode mainNode = npc.getMainNode();
				if (mainNode.getItem() != null && mainNode.getItem().getSubTreeCreatedVal()) {
					setContextRecurcively(mainNode, mainNode.getOrderAction());
				}
			}
		} finally {
			semaphoreSave.release();
			semaphoreSave = null;
		}
	}
	
	/**
	 * Sets the order-action context depth first on this node and on its current and removed
	 * children. A child without an item is skipped together with its subtree. The starting node
	 * must have an item.
	 */
	private void setContextRecurcively(NPCNode node, OmOrderAction orderAction)
	{
		node.getItem().setOrderActionContext(orderAction);
		List<NPCNode> allChildren = new ArrayList<NPCNode>();
		allChildren.addAll(node.getChildren());
		allChildren.addAll(node.getRemovedChildren());
		for(NPCNode child : allChildren)
		{
			if(child.getItem() != null)
			{
				setContextRecurcively(child, orderAction); 
			}
		}
	}
	
	/**
	 * Runs on a separate session context with fields copied from the caller's session and its own
	 * transaction. It locks all synchronized process objects and saves each main node whose
	 * subtree is not created, then commits only when nothing failed.
	 */
	private class SaveInParallel implements Runnable {
		NegotiateProductConfigurationSync activity;

		IlSession session;

		boolean commit;

		ErrorCode status;

		public SaveInParallel(NegotiateProductConfigurationSync iActivity,
				IlSession iSession) {
			activity = iActivity;
			session = iSession;
			status = ErrorCode.successCN;
			commit = true;
		}

		public ErrorCode getStatus() {
			return status;
		}


		public void run() {
			IlSession mySession = IlSession.getSession();
			mySession.copyFieldsToSession(session, false);
			IlSession.startTransaction();
			try {
				//lock all processObjects
				status = activity.lockAllSynchronizedProcessObjects();
				// If fixContext has already cleared the semaphore, the transaction is ended
				// without commit.
				if (activity.semaphoreSave == null) {
					commit = false;
					return;
				}
				activity.semaphoreSave.acquire();
				if (status != ErrorCode.successCN) {
					commit = false;
					return;
				}
				
				List<NegotiateProductConfigurationSync> activities = new ArrayList<NegotiateProductConfigurationSync>();
				// The enclosing activity is the same object as activity here, because
				// saveInParallel passes itself in.
				if (getParentSyncActivity() == null) {
					activities.add(activity);
				} else {
					activities.addAll(activity.getSynchronizedActivities());
				}
				
				for (NegotiateProductConfigurationSync npc : activities) {
					NPCMainNode main = npc.getMainNode();
					if(main.getItem() != null && !main.getItem().getSubTreeCreatedVal())
					{
						main.saveConfiguration();
					}
				}
				
			} catch (InterruptedException e) {
				commit = false;
				status = ErrorCode.errorCN;
				throw new CoreRuntimeException(e);
			} catch (Exception e) {
				commit = false;
				status = ErrorCode.errorCN;
				
			} finally {
				IlSession.endTransaction(commit);
				// The permit is released only while the semaphore still exists.
				if (activity.semaphoreSave != null) {
					activity.semaphoreSave.release();
				}
			}
		}
	}

	/**
	 * Takes one permit before launching each loader, and each loader releases its permit when it
	 * finishes. Acquiring all permits afterwards therefore waits until every load is done. With 3
	 * activities, the 3 launches use the 3 permits, and acquire(3) blocks until 3 releases. The
	 * worst status is then returned, or on success each tree's context is set.
	 */
	private ErrorCode loadProductsInParallel() {
		IlSession session = IlSession.getSession();
		semaphore = new Semaphore(getSynchronizedActivities().size());
		List<LoadParallel> loadParallels = new ArrayList<LoadParallel>();
		Iterator<NegotiateProductConfigurationSync> itr_a = getSynchronizedActivities()
				.iterator();
		while (itr_a.hasNext()) {
			try {
				semaphore.acquire();
			} catch (InterruptedException e) {
				throw new CoreRuntimeException(e);
			}
			NegotiateProductConfigurationSync activity = itr_a.next();
			LoadParallel loadParallel = new LoadParallel(activity, semaphore,
					session);
			loadParallels.add(loadParallel);
			try {
				EpiSessionContext.run(loadParallel);
			} catch (EpiIllegalArgumentException e) {
				throw new CoreRuntimeException(e);
			} catch (InterruptedException e) {
				throw new CoreRuntimeException(e);
			}
		}
		try {
			semaphore.acquire(getSynchronizedActivities().size());
		} catch (InterruptedException e) {
			throw new CoreRuntimeException(e);
		}
		ErrorCode status = ErrorCode.successCN;
		for (LoadParallel l : loadParallels) {
			status = ErrorCode.computeMostSevereSeverity(l.getStatus(), status);
		}
		if (status != ErrorCode.successCN) {
			return status;
		}
		Iterator<NegotiateProductConfigurationSync> itr_a1 = getSynchronizedActivities()
				.iterator();
		while (itr_a1.hasNext()) {
			NegotiateProductConfigurationSync activity = itr_a1.next();
			NPCMainNode mainNode = activity.getMainNode();
			setContextRecurcively(mainNode, mainNode.getOrderAction());
		}

		return ErrorCode.successCN;
	}

	/**
	 * Loads one activity on a worker session context with fields copied from the main session, and
	 * moves its messages back to that session. The status starts as errorCN, so a loader that
	 * throws reports an error.
	 */
	private static class LoadParallel implements Runnable {
		private NegotiateProductConfigurationSync activity;

		private Semaphore semaphore;

		private IlSession session;

		private ErrorCode status;

		public ErrorCode getStatus() {
			return status;
		}

		public LoadParallel(NegotiateProductConfigurationSync activity,
				Semaphore semaphore, IlSession session) {
			this.activity = activity;
			this.semaphore = semaphore;
			this.session = session;
			status = ErrorCode.errorCN;
		}

		public void run() {
			IlSession mySession = IlSession.getSession();
			mySession.copyFieldsToSession(session, true);
			try {
				status = activity.newLoadInner();
				popMessagesToMainSession(mySession);
			} finally {
				// The asm ticket is cleared and the permit released even when the load throws, so
				// the waiting caller is never left blocked by this loader.
				if (semaphore != null) {
					mySession.setAsmTicket(null);
					semaphore.release();
				}
			}
		}

		private void popMessagesToMainSession(IlSession mySession) {
			IlMessageStack msgStack = mySession.getMESSAGE_STACK();
			// Pops messages until the worker's stack is empty, pushing each one onto the main
			// session's stack.
			while (msgStack.getMessages().size() != 0) {
				session.getMESSAGE_STACK().push(msgStack.pop());
			}
		}
	}
}
