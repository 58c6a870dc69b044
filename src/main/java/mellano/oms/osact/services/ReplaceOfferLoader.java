/*
 * Builds negotiated offers and products for a replace-offer flow from an assigned offer's existing
 * products, so that each product can be reconfigured and quoted again. A loader comes from one of
 * two factories: one driven by an activity, its fictitious order action and the real order
 * actions, and one driven by an existing product configuration context and a customer. Both fill
 * in the context, activity data and customer that later calls share.
 * initializeNegotiatedOfferFromApOffer picks a version for each product and hands it to
 * createNegotiatedProduct, which takes an item-based or a version-header-based path. Each path
 * finds a target order action, builds the rule tree for the assigned configuration and quotes the
 * product.
 */
package mellano.oms.osact.services;

import mellano.epi.mapping.DataMapper;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.builders.ActivityData;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.CreateRuleTreeNode;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.ReplaceOfferActivityIfc;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.ProductOfferDefinition;

import java.util.ArrayList;
import java.util.List;

public class ReplaceOfferLoader {

	private ReplaceOfferActivityIfc			activity;
	/**
	 * Set only by the activity-driven factory; the context-driven factory leaves it null.
	 */
	private OmOrderAction					fictitiousOA;
	/**
	 * Order actions already taking part in the replace; membership here decides which product
	 * version is used and which target order action is chosen. The context-driven factory sets an
	 * empty list, so every contains check is false.
	 */
	private List<OmOrderAction>				realOAs;
	private ProductConfigurationContext		prodConfCtx;
	private ActivityData					activityData;
	/**
	 * Put on every negotiated product this loader creates.
	 */
	private MlCustomer						customer;

	protected ReplaceOfferActivityIfc getActivity()
	{
		return activity;
	}

	protected OmOrderAction getFictitiousOA()
	{
		return fictitiousOA;
	}

	protected ProductConfigurationContext getProdConfCtx()
	{
		return prodConfCtx;
	}

	protected List<OmOrderAction> getRealOAs()
	{
		return realOAs;
	}

	/**
	 * Context and activity data are derived from the activity. iFictitiousOA must have a related
	 * item whose owner has a customer, since the customer is read through that chain.
	 */
	public static ReplaceOfferLoader createLoader(ReplaceOfferActivityIfc iActivity, OmOrderAction iFictitiousOA, List<OmOrderAction> iRealOAs)
	{
		ReplaceOfferLoader loader = (ReplaceOfferLoader) Factory.CreateAnon(ReplaceOfferLoader.class);
		loader.activity = iActivity;
		loader.fictitiousOA = iFictitiousOA;
		loader.realOAs = iRealOAs;
		loader.prodConfCtx = ProductConfigurationContext.createByActivity(loader.activity);
		loader.activityData = CreateRuleTreeNode.getInstance().getActivityData(loader.activity);

		// The customer is taken from the owner of the fictitious order action's product, not from the context
		loader.customer = iFictitiousOA.getAPITEM_RELVal().getOwner().getCustomer();

		return loader;
	}

	/**
	 * With no activity, realOAs is empty, so each target lookup returns the product's own order
	 * action unchanged.
	 */
	public static ReplaceOfferLoader createLoader(ProductConfigurationContext iProdConfCtx, MlCustomer iCustomer)
	{
		ReplaceOfferLoader loader = (ReplaceOfferLoader) Factory.CreateAnon(ReplaceOfferLoader.class);
		loader.prodConfCtx = iProdConfCtx;
		loader.activityData = iProdConfCtx.getActivityData();
		loader.realOAs = new ArrayList<OmOrderAction>();
		loader.customer = iCustomer;
		return loader;
	}

	/**
	 * Products are loaded only for an existing offer; for a new offer the result carries the IDs
	 * and catalog offer but no products.
	 */
	public NegotiatedOffer initializeNegotiatedOfferFromApOffer(ApOffer assignedOffer, boolean isNewOffer) throws DynamicProductCreationException
	{
		NegotiatedOffer negotiatedOffer = new NegotiatedOffer();
		negotiatedOffer.setOfferApID(assignedOffer.getAPId());
		negotiatedOffer.setApOffer(assignedOffer);
		negotiatedOffer.setTemporaryID(assignedOffer.getTemporaryIdVal());

		// The catalog item must be a ProductOfferDefinition, or this cast throws
		// ClassCastException.
		ProductOfferDefinition pcOffer = (ProductOfferDefinition) assignedOffer.getCatalogItem();
		negotiatedOffer.setPcOffer(pcOffer);

		if (!isNewOffer)
		{
			List<ApItem> products = assignedOffer.getLastVersionOfProductsBeforeOfferReplaced();
			for (ApItem p : products)
			{
				ApItem apItem = p;
				OmOrderAction omOa = apItem.getOrderActionVal();
				if (omOa != null && OaNameGroup.getInstance().isCeasePartOfMoveOA(omOa.getOrderTypeNameVal()))
				{
					// this is the cease part of a move OA
					// DO NOT take the cease action for the move OA
					continue;
				}
				// Chooses the version to load. If a next version exists and is in state AS, the
				// product is skipped. If the next version's order action is not a real order
				// action, that newer version is used. Otherwise the last version before the
				// replace is kept. For example, with next version v2 in state OR whose order
				// action is one of realOAs, v1 is loaded.
				ApItem nextVer = (ApItem) apItem.getNextVersion();
				if (nextVer != null)
				{
					if (nextVer.getVersionStateVal() == APStateTP.AS)
					{
						continue;
					} else if (!realOAs.contains(nextVer.getOrderActionVal()))
					{
						apItem = nextVer;
					}
				}

				NegotiatedProduct negotiatedProduct = createNegotiatedProduct(apItem, isNewOffer);
				negotiatedOffer.addProduct(negotiatedProduct);
			}
		}

		return negotiatedOffer;
	}

	/**
	 * The old versioning mechanism works on item versions; otherwise the logic runs on the item's
	 * version header.
	 */
	public NegotiatedProduct createNegotiatedProduct(ApItem apItem, boolean isNewOffer) throws DynamicProductCreationException
	{
		if (!Ilinitializer.isOldVersioningMechanism())
		{
			return createNegotiatedProductByHeader(apItem, isNewOffer);
		}
		NegotiatedProduct negotiatedProduct = new NegotiatedProduct();
		negotiatedProduct.setMlCustomer(customer);

		OmOrderAction oa = null;
		String salesChannel = prodConfCtx.getSaleChannel();
		// A target lookup happens only for items in state OR. Other items keep a null oa, so they
		// get the ReplaceOfferParent action, a rule tree built without an order action, and a
		// quote built from the context.
		if (apItem.getVersionStateVal() == APStateTP.OR)
		{
			oa = findTargetOAInRealOAs(apItem, isNewOffer);
			negotiatedProduct.setTargetOrderAction(oa);
		}
		// Also reached when the lookup returns null.
		if (negotiatedProduct.getTargetOrderAction() == null)
		{
			negotiatedProduct.setActionType(ActionTypeTP.ReplaceOfferParent);
		}

		negotiatedProduct.setProductRoot(createRuleTreeNodeForAssignedConfiguration(oa, apItem.getAPId(), salesChannel, activityData, isNewOffer));

		// A failed quote gives null rather than an exception; only rule tree creation throws.
		ErrorCode status = doQuoteForNegotiatedProduct(negotiatedProduct, oa, apItem.getAPId(), isNewOffer);
		if (status != ErrorCode.successCN)
		{
			return null;
		}

		return negotiatedProduct;
	}
	
	/**
	 * Follows the same steps as the item-based path, but reads state, ap ID and order action from
	 * the item's version header.
	 */
	public NegotiatedProduct createNegotiatedProductByHeader(ApItem apItem, boolean isNewOffer) throws DynamicProductCreationException
	{
		NegotiatedProduct negotiatedProduct = new NegotiatedProduct();
		negotiatedProduct.setMlCustomer(customer);

		OmOrderAction oa = null;
		String salesChannel = prodConfCtx.getSaleChannel();
		ApVersionHeader vh = apItem.getVersionHeader();
		if (vh.getVersionStateVal() == APStateTP.OR)
		{
			oa = findTargetOAInRealOAsByHeader(vh, isNewOffer);
			negotiatedProduct.setTargetOrderAction(oa);
		}
		if (negotiatedProduct.getTargetOrderAction() == null)
		{
			negotiatedProduct.setActionType(ActionTypeTP.ReplaceOfferParent);
		}

		negotiatedProduct.setProductRoot(createRuleTreeNodeForAssignedConfiguration(oa, vh.getApIDVal(), salesChannel, activityData, isNewOffer));

		ErrorCode status = doQuoteForNegotiatedProduct(negotiatedProduct, oa, vh.getApIDVal(), isNewOffer);
		if (status != ErrorCode.successCN)
		{
			return null;
		}

		return negotiatedProduct;
	}

	/**
	 * For an existing offer, attaches a dynamic OrderAction to the product before quoting. It is
	 * copied from oa when there is one, or otherwise built from the context as a CH action for
	 * apId. For a new offer no order action is attached. The quote mode comes from Initializer,
	 * and the billing exception holder is not read afterwards.
	 */
	private ErrorCode doQuoteForNegotiatedProduct(NegotiatedProduct negotiatedProduct, OmOrderAction oa, String apId, boolean isNewOffer)
	{
		if (!isNewOffer)
		{
			OrderAction dynOA = new OrderAction();
			if (oa != null)
			{
				DataMapper.map(IlSession.getSession(), oa, dynOA);
			} else
			{
				// No order action to map from: build it from the product configuration context and the product id
				dynOA.setcustomerID(prodConfCtx.getCustomer().getID());
				dynOA.setorderMode(prodConfCtx.getOrderMode().getCode());
				dynOA.setsalesChannel(prodConfCtx.getSaleChannel());
				dynOA.setapID(apId);
				dynOA.setorderActionType(ActionTypeTP.CH.getCode());
			}
			negotiatedProduct.setOrderAction(dynOA);
		}

		ObjectHolder billingExceptionHolder = new ObjectHolder();
		return ProductConfigurationActivityServices.getInstance().doQuote(prodConfCtx, negotiatedProduct, billingExceptionHolder, Initializer.getQuoteMode());
	}

	/**
	 * The checks run in order. An order action outside realOAs is returned, and so is any order
	 * action for a new offer or a provide order action in state OR. Otherwise the order action of
	 * the previous header is returned, but only if that header has a different dominant ap ID and
	 * is in state OR; in every other case the result is null.
	 */
	private OmOrderAction findTargetOAInRealOAsByHeader(ApVersionHeader vh, boolean isNewOffer)
	{
		OmOrderAction oa = vh.getOrderActionVal();
		if (!realOAs.contains(oa))
		{
			// Not one of the treated order actions: use it as is
			return oa;
		}

		if (isNewOffer)
		{
			return oa;
		}
		if (OaNameGroup.getInstance().isProvideOA(oa.getOrderTypeNameVal()) && vh.getVersionStateVal() == APStateTP.OR)
		{
			// The original order action is a provide order action
			return oa;
		}
		// The previous version belongs to a different dominant product: take its order action
		ApVersionHeader prevVH = vh.getPreviousVersionHeader();
		// For example, dominant IDs A and B with the previous header in state OR give the previous
		// header's order action, while A and A give null.
		if (!vh.getDominantApId().equals(prevVH.getDominantApId()))
		{
			if (prevVH.getVersionStateVal() == APStateTP.OR)
			{
				return prevVH.getOrderActionVal();
			}
		}
		return null;
	}
	
	/**
	 * Applies the same ordered rules as findTargetOAInRealOAsByHeader, using item versions instead
	 * of version headers.
	 */
	private OmOrderAction findTargetOAInRealOAs(ApItem apItem, boolean isNewOffer)
	{
		OmOrderAction oa = apItem.getOrderActionVal();
		if (!realOAs.contains(oa))
		{
			// Not one of the treated order actions: use it as is
			return oa;
		}
		if (isNewOffer)
		{
			return oa;
		}
		if (OaNameGroup.getInstance().isProvideOA(oa.getOrderTypeNameVal()) && apItem.getVersionStateVal() == APStateTP.OR)
		{
			// The original order action is a provide order action
			return oa;
		}
		// The previous version belongs to a different dominant product: take its order action
		ApItem prevVerApItem = (ApItem) apItem.getPreviousVersion();
		if (!apItem.getDominantApId().equals(prevVerApItem.getDominantApId()))
		{
			if (prevVerApItem.getVersionStateVal() == APStateTP.OR)
			{
				return prevVerApItem.getOrderActionVal();
			}
		}
		return null;
	}

	/**
	 * Writes the initiation-rules flag into the shared activityData, so the flag stays at the last
	 * call's value for later users of that object.
	 */
	private static RuleTreeNode createRuleTreeNodeForAssignedConfiguration(OmOrderAction oa, String apId, String salesChannel, ActivityData activityData, boolean isNewOffer)
			throws DynamicProductCreationException
	{
		String language = IlSession.getCorrectLanguage().getCode();

		@SuppressWarnings("rawtypes")
		List flags = ProductConfigurationServices.getInstance().createFlagsForExistingConfiguration();
		// Extends the existing-configuration flag list with skipUpdateConfigurationByCatalog
		// before the tree is built.
		flags.add(ProductConfigurationServices.skipUpdateConfigurationByCatalog);

		// Initiation rules are activated only for a new offer
		activityData.setActivateInitiationRules(isNewOffer);

		return CreateRuleTreeNode.getInstance().getAssignedProductConfiguration(oa, apId, salesChannel, language, activityData, flags);
	}

}
