/*
 * Builds ProductConfigurationContext objects from CIH order requests. mapPartialContext fills a
 * partial context from an Order, its data-setting options and the ordering context: order mode,
 * customer, sales channel, compatibility-check settings, activity name and application date. For
 * each product, updateByPartialCtxAndNegProduct first copies the shared fields into the product's
 * context. It then overlays address, customer, action type and billing date from the negotiated
 * product, which is why the copy must come first. The mapper is a lazily created singleton
 * obtained through getInstance.
 */
package mellano.oms.cih.mapping;

import mellano.epi.mapping.DataMapper;
import mellano.oms.apcore.rule_services.builders.ActivityData;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.rules.RulesImplementation;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Customer;
import mellano.oms.osact.foundation.ProductConfigurationActivity;
import mellano.oms.osact.services.AnonymousCustomerServices;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PCInitializer;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.exception.MandatoryParameterMissingException;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileHeader;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileID;
import com.mellano.cih.services.oms.rvt.domain.ActivityNameRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderModeRVT;
import com.mellano.cih.services.oms.rvt.domain.RuleValidationStageRVT;
import com.mellano.cih.services.order.lib.Order;
import com.mellano.cih.services.order.lib.OrderDataSettingOptions;
import com.mellano.cih.services.order.lib.OrderDetails;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.orderingactivities.lib.CompatibilityChecksOptions;

public class ProductConfigurationContextMapper {

	private static ProductConfigurationContextMapper instance;

	//	 singleton
	public static synchronized ProductConfigurationContextMapper getInstance() {
		if (instance == null) {
			instance = (ProductConfigurationContextMapper) Factory.CreateAnon(ProductConfigurationContextMapper.class);

		}
		return instance;
	}

	//	 get the negotiation context by the activity 
	public ProductConfigurationContext getProductNegotiationContextFromActivity(ProductConfigurationActivity activity) {
		return ProductConfigurationContext.createByActivity(activity);
	}

	//	 copy only the data which is not related to a specific product only to the general context
	//	 and not for specific Product 
	public void copyData(ProductConfigurationContext sourceCtx, ProductConfigurationContext targetCtx) {
		targetCtx.setOrderActionType(sourceCtx.getOrderActionType());
		targetCtx.setRoles(sourceCtx.getRoles());
		targetCtx.setSaleChannel(sourceCtx.getSaleChannel());
		targetCtx.setActivityName(sourceCtx.getActivityName());
		targetCtx.setOrderMode(sourceCtx.getOrderMode());
		targetCtx.setAddress(sourceCtx.getAddress());
		targetCtx.setApplicationDate(sourceCtx.getApplicationDate());
		targetCtx.setBillingDate(sourceCtx.getBillingDate());
		targetCtx.setCheckCompatibility(sourceCtx.isCheckCompatibility());
		targetCtx.setConfirmationChecksApproved(sourceCtx.isConfirmationChecksApproved());
		targetCtx.setCurrency(sourceCtx.getCurrency());
		targetCtx.setOrderMode(sourceCtx.getOrderMode());
		targetCtx.setRuleValidationStage(sourceCtx.getRuleValidationStage());
		targetCtx.setCustomer(sourceCtx.getCustomer());
		targetCtx.setAddProductToOffer(sourceCtx.isAddProductToOffer());
		targetCtx.setQuotationRequired(sourceCtx.isQuotationRequired());
	}
	
	// handle the customer if it is anonymous
	public void handleAnonymousCustomer(ProductConfigurationContext ctx) {
		String currency = AnonymousCustomerServices.getInstance().getAnonymousCustomerCurrency();
		ctx.setCurrency(currency);
		String custId = AnonymousCustomerServices.getInstance().getAnonymousCustomerId();
		MlCustomer mlCustomer = MlCustomer.GetCustomerByIDs(custId, null, null, null);
		handleCustomer(ctx, mlCustomer);
	}

	// handle the customer
	public void handleCustomer(ProductConfigurationContext ctx, MlCustomer mlCustomer) {
		Customer cust = null;
		if (mlCustomer != null) {
			cust = CihExternalDatatypesFilter.mlCustomer2Customer(mlCustomer);

		}

		ctx.setCustomer(cust);
	}

	//	 update context with data from the Product (Address, Customer, ActionType, BillingDate)
	public void updateContxtWithProductData(ProductConfigurationContext ctx, NegotiatedProduct product) {

		mellano.oms.osmediation.Address osAddress = product.getProductRoot().getInstallationAddress();
		mellano.oms.omsinterface.Address xmlAddress = null;
		if (osAddress != null) {
			xmlAddress = new mellano.oms.omsinterface.Address();
			DataMapper.map(IlSession.getSession(), osAddress, xmlAddress);
			ctx.setAddress(xmlAddress);

		}
		OmOrderAction oa = null;

		oa = product.getProductRoot().getOrderActionVal();
		if (oa != null) {
			if (osAddress == null) {
			osAddress = oa.getAPITEM_RELVal().getAddress();
			if (osAddress != null) {
					xmlAddress = new mellano.oms.omsinterface.Address();
				DataMapper.map(IlSession.getSession(), osAddress, xmlAddress);
				ctx.setAddress(xmlAddress);

				}
			}

			String custId = oa.getCustomerIdVal();
			if (custId != null) {
				MlCustomer mlCustomer = MlCustomer.GetCustomerByCustomerId(custId);
				Customer customer = CihExternalDatatypesFilter.mlCustomer2Customer(mlCustomer);
				ctx.setCustomer(customer);
				// The official address is read only after the mapped customer proved non-null.
				if (osAddress == null && customer != null) {
					osAddress = mlCustomer.getOfficialAddressVal();
					if (osAddress != null) {
						xmlAddress = new mellano.oms.omsinterface.Address();
						DataMapper.map(IlSession.getSession(), osAddress, xmlAddress);
						ctx.setAddress(xmlAddress);
					}
				}
			}
		}

		// Action type is always overwritten, while the billing date is filled only when still
		// unset, from BillingHooks with an order action that may be null.
		ctx.setOrderActionType(product.getActionType());
		if (ctx.getBillingDate() == null) {
			ctx.setBillingDate(BillingHooks.getBillingDate(oa));
		}
	}

	//	 for Product update the context with only the relevant data (the partial context and the Product)
	public void updateByPartialCtxAndNegProduct( ProductConfigurationContext targetCtx,  ProductConfigurationContext partialCtx,
			NegotiatedProduct negProduct) {
		copyData(partialCtx, targetCtx);
		updateContxtWithProductData(targetCtx, negProduct);
	}

	/**
	 * Initiation rules are switched off on the returned object whenever RulesImplementation
	 * reports no cross products, null or empty. Otherwise the object's setting stays as the
	 * context supplied it.
	 */
	public ActivityData getActivityData(ProductConfigurationContext ctx) {
		ActivityData activityData = ctx.getActivityData();
		// without cross products the initiation rules are not activated
		if (RulesImplementation.getCrossProducts() == null || RulesImplementation.getCrossProducts().isEmpty())
			activityData.setActivateInitiationRules(false);

		return activityData;
	}

	/**
	 * Fills partialCtx in place; fields not touched below keep their current values. ordCtx must
	 * carry a sales channel, because its value is read without a null check.
	 */
	public void mapPartialContext( Order order, OrderDataSettingOptions behaviorOptions, OrderingContext ordCtx,
			ProductConfigurationContext partialCtx) throws CihBaseException {
		String actName = null;

		DynOrderModeTP.DynOrderMode mode = null;

		OrderDetails ordDet = order.getOrderDetails();
		OrderID orderId = order.getOrderID();
		if (ordDet != null) {
			OrderModeRVT orderModeRvt = ordDet.getOrderMode();
			if (orderModeRvt != null) {
				String orderModeCode = ordDet.getOrderMode().getValueAsString();
				mode = (DynOrderModeTP.DynOrderMode) DynOrderModeTP.findByCode(DynOrderModeTP.DynOrderMode.class, orderModeCode);
			}
		}
		//in case order mode was not passed on the Order, get the default order mode 
		if (mode == null) {
			mode = (DynOrderModeTP.DynOrderMode) DynOrderModeTP.def.findByCode("DE");
		}

		partialCtx.setOrderMode(mode);

		// The profile id is resolved through EntityIDBaseAssist.getOMSMasterId and must match a
		// customer, otherwise InvalidUsageException is thrown with message 1000033.
		CustomerProfileHeader custPrfHeader = order.getCustomerProfileHeader();
		MlCustomer mlCustomer = null;
		if (custPrfHeader != null) {

			CustomerProfileID custPrfID = custPrfHeader.getCustomerProfileID();
			if (custPrfID != null) {

				String id = EntityIDBaseAssist.getOMSMasterId(custPrfID);

				mlCustomer = CihExternalDatatypesFilter.getCustomer(id, null);
				if (mlCustomer == null) {
					IlMessage msg = new IlMessage(1000033, id);
					throw new InvalidUsageException(msg.getMsgText());
				}
				else{
					handleCustomer(partialCtx, mlCustomer);

				}
			}
		}

		// An order id without a customer leaves the context customer unchanged. Only a request
		// with neither must be flagged anonymous, or MandatoryParameterMissingException is thrown.
		if (mlCustomer == null && orderId == null) {
		
			if(!order.isAnonymous())throw new MandatoryParameterMissingException("Customer is not supplied or anonimous indicator is not set on the order");
			//take the anonymous
			handleAnonymousCustomer(partialCtx);
		}


		partialCtx.setSaleChannel(ordCtx.getSalesChannel().getValueAsString());

		//init CheckCompatabilityCtx
		if (behaviorOptions.isCompatibilityCheckRequired()) {
			partialCtx.setCheckCompatibility(true);
			CompatibilityChecksOptions cmtbCheckOptions = behaviorOptions.getCompatibilityChecksOptions();
			ActivityNameRVT actNameRvt = null;
			RuleValidationStageRVT ruleValStageRvt = null;
			boolean isConfirmationApproved = false;
			if (cmtbCheckOptions != null) {
				actNameRvt = cmtbCheckOptions.getActivity();
				ruleValStageRvt = cmtbCheckOptions.getRuleValidationStage();
				isConfirmationApproved = cmtbCheckOptions.isConfirmationChecksApproved();
			}
			if (actNameRvt != null) {
				actName = actNameRvt.getValueAsString();
			}

			partialCtx.setConfirmationChecksApproved(isConfirmationApproved);

			ValidationStageTP.ValidationStage valStage = null;
			String stageCode = null;

			// An empty or missing stage code leaves the validation stage null.
			if (ruleValStageRvt != null) {
				stageCode = ruleValStageRvt.getValueAsString();
				if (stageCode != null && stageCode.length() > 0) {
					valStage = (ValidationStageTP.ValidationStage) ValidationStageTP.findByCode(ValidationStageTP.ValidationStage.class, stageCode);
				}
			}

			partialCtx.setRuleValidationStage(valStage);
		}

		partialCtx.setElligibilityCheckRequired(behaviorOptions.isEligibilityCheckRequired());
		partialCtx.setReturnOrderHeaderOnly(behaviorOptions.isReturnOrderHeaderOnly());
		partialCtx.setSkipMandatoryResourceCheck(behaviorOptions.isSkipMandatoryResourceCheck());
		partialCtx.setAttributesRequired(behaviorOptions.isAttributesRequired());

		// An activity name from the compatibility options wins. Without one, or when no check was
		// requested, PCInitializer supplies the name.
		if (actName == null || actName.length() == 0)
			actName = PCInitializer.getproductConfigurationActivityName();

		partialCtx.setActivityName(actName);
		partialCtx.setQuotationRequired(behaviorOptions.isQuotationRequired());
		// Application date falls back to the current date only when the context has none yet.
		if (partialCtx.getApplicationDate() == null) {
			partialCtx.setApplicationDate(DateTime.getDate());
		}
	}

}
