/*
 * Drives the product configuration negotiation of an order activity through the Controllable
 * lifecycle of load, check, save and cancel, delegating the real work to NPCCore instances.
 * createNPCCoordinator stores the order action, billing info and activity name. load must run
 * before check, save or getProductList, because it creates the MAIN core that those methods read
 * through getNPCMainVal. An ADD_OFFER core is built lazily, and loadCaptureParameters builds an
 * ATTRIBUTES core from a copy of the main product. Failures are pushed as IlMessages onto the
 * session message stack and returned as ErrorCode.errorCN instead of being thrown.
 */
package mellano.oms.osact.services;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.Activity;
import mellano.oms.apcore.rule_services.om.CloneConfiguration;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.om.ProductConfigurationValidationService;
import mellano.oms.api.ProcessingException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.omsinterface.RuleMessage;
import mellano.oms.osact.wireless.NegotiateProductConfigurationDyn;
import mellano.oms.pc.PcCatalogItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class NPCCoordinator extends Object implements
		mellano.ofc.process.Controllable, BusinessObject, OnCreate,
		NonTransactional {
	public abstract String getObjName();

	public abstract void setObjName(String pObjName)
			throws ReadOnlyAttributeException;

	/**
	 * Primary key attribute name, matching the abstract ObjName accessors.
	 */
	public static final String atch$NPCCoordinator$PrimaryKey = "ObjName";

	/**
	 * ADD_OFFER core, cached here after its first creation; the main and attributes cores instead
	 * live behind abstract accessors.
	 */
	private NPCCore npcAddOffer = null;

	private boolean isTermsAccepted = false;

	private OmOrderAction orderAction = null;

	private IlEntity billingInfo = null;

	private String activityName = null;

	public IlEntity getBillingInfo() {
		return billingInfo;
	}

	public void setBillingInfo(IlEntity billingInfo) {
		this.billingInfo = billingInfo;
	}

	public OmOrderAction getOrderAction() {
		return orderAction;
	}

	public void setOrderAction(OmOrderAction orderAction) {
		this.orderAction = orderAction;
	}

	public ErrorCode cancelActivity() {
		return ErrorCode.successCN;
	}

	/**
	 * Validates the main configuration first. A quotation runs only when validation returns no
	 * rule messages and the configuration has changed or was never quoted. Each rule message that
	 * converts to a non-null IlMessage is pushed and turns the result into errorCN; messages that
	 * convert to null are dropped. Any exception becomes message 3009 on the stack.
	 */
	public ErrorCode check() {
		ErrorCode res = ErrorCode.successCN;

		try {

			ProductConfigurationValidationService.ProductConfigurationValidationResponse response = getNPCMainVal()
					.checkConfiguration();
			ProductResult validationRes = response.getResult();
			List msgs = (List) validationRes.getRuleMessage();
			if (msgs == null || msgs.isEmpty()) {
				NPCCore.NPCState state = getNPCMainVal().getNPCState();
				// Skips requoting when the configuration is unchanged and a quotation already
				// exists.
				if (state.getIsConfigurationChanged()||!state.getIsQuotationDone()) {
					NPCCore.GetProductListResponce prRes = getNPCMainVal()
							.doQuote();
					Collection prMsgs = prRes.getMessages();
					if (prMsgs != null && !prMsgs.isEmpty()) {
						for (Iterator it = prMsgs.iterator(); it.hasNext();) {
							RuleMessage rm = (RuleMessage) it.next();
							IlMessage ilMsg = ProductConfigurationServices
									.createIlMessage(rm);
							if (ilMsg != null) {
								res = ErrorCode.errorCN;
								IlSession.getSession().getMessageStack().push(
										ilMsg);
							}
						}
					}
				}
			} else {
				for (Iterator it = msgs.iterator(); it.hasNext();) {
					RuleMessage rm = (RuleMessage) it.next();
					IlMessage ilMsg = ProductConfigurationServices
							.createIlMessage(rm);
					if (ilMsg != null) {
						res = ErrorCode.errorCN;
						IlSession.getSession().getMessageStack().push(ilMsg);
					}
				}
			}

		} catch (Exception e) {
			res = ErrorCode.errorCN;
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
		return res;
	}

	public ErrorCode postLoad(BooleanHolder holder) {
		return ErrorCode.successCN;
	}

	/**
	 * oStatus is set to Success before the attempt, so it reports Success on a normal return. An
	 * exception from saveProduct switches it to Failure and pushes message 3009.
	 */
	public ErrorCode save(ActivityCompletionStatusHolder oStatus) {
		ErrorCode res = ErrorCode.successCN;
		oStatus.value = ActivityCompletionStatusTP.Success;
		try {
			
			getNPCMainVal().saveProduct();
			
			return res;
		} catch (Exception e) {
			res = ErrorCode.errorCN;
			oStatus.value = ActivityCompletionStatusTP.Failure;
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return res;
	}

	public ErrorCode postCancelActivity() {
		return ErrorCode.successCN;
	}

	/**
	 * Fields are set directly on the instance from Factory.CreateAnon. onCreate resets only
	 * isTermsAccepted, so it leaves these values alone.
	 */
	public static NPCCoordinator createNPCCoordinator(OmOrderAction orderAction,
			IlEntity billingInfo, String activityName) {
		NPCCoordinator coordinator = null;
		coordinator = (NPCCoordinator) Factory.CreateAnon(NPCCoordinator.class);				
		
		coordinator.orderAction = orderAction;
		coordinator.billingInfo = billingInfo;
		coordinator.setActivityName(activityName);

		return coordinator;
	}

	public void onCreate() {
		isTermsAccepted = false;
	}

	/**
	 * Replaces any existing main core with a new MAIN-mode core and loads it. Any non-success code
	 * sets promptFormH.value to true.
	 */
	public ErrorCode load(BooleanHolder promptFormH) {
		ErrorCode res = ErrorCode.successCN;
		setNPCMainVal(NPCCore.createNPCCore(getOrderAction(), getBillingInfo(), getActivityName(),NPCWorkingMode.MAIN));
		
		res = getNPCMainVal().load();
		
		if(res!=ErrorCode.successCN){
			promptFormH.value = true;
		}
		return res;
		
	}

	public NPCCore.GetProductListResponce getProductList(String offerId)
			throws DynamicProductCreationException {
		NPCCore.GetProductListResponce res = null;
		
		// Listing products through the coordinator always asks for a quotation.
		boolean callQuotation=true;
		res = getNPCMainVal().getProductsList(offerId,callQuotation);

		return res;
	}

	public abstract NPCCore getNPCMain();

	public abstract void setNPCMain(NPCCore pClientCore);

	public NPCCore getNPCMainVal() {
		return this.getNPCMain();
	}

	public void setNPCMainVal(NPCCore core) {
		this.setNPCMain(core);
	}
	
	
	/**
	 * Built once in ADD_OFFER mode from the current order action, billing info and activity name.
	 * Later changes to those fields don't rebuild it unless setNPCAddOfferVal replaces it.
	 */
	public NPCCore getNPCAddOfferVal() {
		if(npcAddOffer==null){
			npcAddOffer = NPCCore.createNPCCore(getOrderAction(),getBillingInfo(), getActivityName(),NPCWorkingMode.ADD_OFFER);
		}
		return npcAddOffer;
	}

	public void setNPCAddOfferVal(NPCCore core) {
		npcAddOffer = core;
	}

	public boolean getIsTermsAccepted() {
		return isTermsAccepted;
	}

	public void setIsTermsAccepted(boolean isTermsAccepted) {
		this.isTermsAccepted = isTermsAccepted;
	}

	/**
	 * Collects the catalog IDs of the main offer and of each component's add-on offer in the main
	 * configuration. As a side effect, it appends the main product's PcCatalogItem to the caller's
	 * products list. Returns null when the session activity is not a
	 * NegotiateProductConfigurationDyn, and an empty list, with products untouched, when the main
	 * item has no product node.
	 */
	public static List getExcludedOffers(List products) {
		List offers = new ArrayList();
		Activity act = IlSession.getSession().getActivityVal();
		if (act != null && act instanceof NegotiateProductConfigurationDyn) {
			NegotiateProductConfigurationDyn npcDynAct = (NegotiateProductConfigurationDyn) act;
			NPCCoordinator npcCoordinator = npcDynAct.getNPCCoordinatorVal();
			NPCCore npcMain = npcCoordinator.getNPCMainVal();
			DynamicProduct dp = (DynamicProduct) npcMain.getMainItemNode()
					.getProductNode();
			if (dp == null) {
				return offers;
			}
			products.add(PcCatalogItem.getCatalogItemByKey(dp
					.getProductDefinition().getCatalogItem().getcatalogID()));
			offers.add(dp.getOfferDefinition().getCatalogItem().getcatalogID());
			Iterator itr_c = dp.getComponent().iterator();
			while (itr_c.hasNext()) {
				Component child = (Component) itr_c.next();
				if (child.getAdOnOfferDefinition() != null) {
					offers.add(child.getAdOnOfferDefinition().getCatalogItem()
							.getcatalogID());
				}
			}
			return offers;
		}
		return null;
	}

	public abstract NPCCore getNPCAttributes();

	public abstract void setNPCAttributes(NPCCore pClientCore);

	public NPCCore getNPCAttributesVal() {
		return this.getNPCAttributes();
	}

	public void setNPCAttributesVal(NPCCore core) {
		this.setNPCAttributes(core);
	}

	/**
	 * Builds a new ATTRIBUTES-mode core from a serializable clone of the main product, so the
	 * attributes tree doesn't share the main core's product object. Each call replaces the
	 * previous attributes core. The result is always successCN; failures surface as the declared
	 * exceptions.
	 */
	public ErrorCode loadCaptureParameters(String iLanguage, ActionTypeTP.ActionType iOrderActionType)
			throws ProcessingException, IOException, ClassNotFoundException {
		ErrorCode res = ErrorCode.successCN;
		DynamicProduct source = (DynamicProduct) getNPCMainVal().getMainItemNode().getProductNode();
		DynamicProduct copy = (DynamicProduct) CloneConfiguration.cloneSerializable(source);
	
		setNPCAttributesVal(NPCCore.createNPCCore(getOrderAction(), getBillingInfo(), getActivityName(),NPCWorkingMode.ATTRIBUTES));
		getNPCAttributesVal().createRuleTreeNodeFromDynProduct(copy,iLanguage,iOrderActionType);
		return res;
	}
	
	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
}
