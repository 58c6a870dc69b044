/*
 * Creates order actions for a replace offer by calling ApManager.changeProduct on the order of the
 * activity's order action, then stamps offer and group IDs on each new order action.
 * createOaAndChangeProduct changes a negotiated product's root and sets the new order action as
 * that product's target. ceaseProduct issues a ReplaceOfferCease for one product. Both count as
 * successful only when exactly one new order action ID comes back and it can be found.
 */
package mellano.oms.osact.services;

import mellano.epi.util.params.ListHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.ReplaceOfferActivityIfc;

import java.util.ArrayList;
import java.util.List;

public class ReplaceOfferSaver
{
	private ReplaceOfferActivityIfc activity;

	protected ReplaceOfferActivityIfc getActivity()
	{
		return activity;
	}

	// Set as the replaced offer ap id on order actions created by createOaAndChangeProduct
	private String replaceOfferGroupID = null;

	protected String getReplaceOfferGroupID()
	{
		return replaceOfferGroupID;
	}

	public static ReplaceOfferSaver createSaver(ReplaceOfferActivityIfc iActivity, String iReplaceOfferGroupID)
	{
		ReplaceOfferSaver saver = (ReplaceOfferSaver) Factory.CreateAnon(ReplaceOfferSaver.class);
		saver.activity = iActivity;
		saver.replaceOfferGroupID = iReplaceOfferGroupID;
		return saver;
	}

	/**
	 * Returns the status from changeProduct only when exactly one order action is created and
	 * found; every other outcome gives errorCN. The new order action gets the group ID as its
	 * replaced offer ap ID and oldOfferApID as its offer ap ID.
	 */
	public ErrorCode createOaAndChangeProduct(NegotiatedProduct negProd, ActionTypeTP.ActionType actionType, String oldOfferApID)
	{

		String productApId = negProd.getProductRoot().getAPId();
		List<String> apIDs = new ArrayList<String>();
		apIDs.add(productApId);
		ListHolder newOAIDsH = new ListHolder();
		ErrorCodeHolder statusH = new ErrorCodeHolder(null);
		OmOrder order = activity.getorderActionRef().getorder();
		ApManager.changeProduct(order.getOrderUnitIdVal(), apIDs, ProvideContextTP.PR, null, actionType, newOAIDsH, true, false, statusH);
		// Zero IDs, several IDs or a null list all fall through to errorCN.
		if (newOAIDsH.value != null && newOAIDsH.value.size() == 1)
		{
			String oaID = (String) newOAIDsH.value.get(0);
			OmOrderAction oa = OmOrderAction.findAnyOrderActionByID(oaID);
			if (oa == null)
			{
				return ErrorCode.errorCN;
			}
			oa.setReplacedOfferApIDVal(replaceOfferGroupID);
			oa.setOfferApIDVal(oldOfferApID);
			negProd.setTargetOrderAction(oa);

			return statusH.value;
		}
		return ErrorCode.errorCN;

	}

	/**
	 * Ceases a single product through the change product API
	 */
	public OmOrderAction ceaseProduct(ApItem product)
	{
		// The group ID here is read from the activity's order action rather than from
		// replaceOfferGroupID.
		String oaGroupID = activity.getorderActionRef().getReplacedOfferApIDVal();
		OmOrder order = activity.getorderActionRef().getorder();
		ListHolder newOAIDsH = new ListHolder();
		List<String> apIDs = new ArrayList<String>();
		apIDs.add(product.getAPId());

		ErrorCodeHolder statusH = new ErrorCodeHolder(null);
		ApManager.changeProduct(order.getOrderUnitIdVal(), apIDs, ProvideContextTP.PR, null, ActionTypeTP.ReplaceOfferCease, newOAIDsH, true, false, statusH);
		// Returns null when the number of created order actions is not exactly one or the created
		// order action cannot be found.
		if (newOAIDsH.value != null && newOAIDsH.value.size() == 1)
		{
			String oaID = (String) newOAIDsH.value.get(0);
			OmOrderAction oa = OmOrderAction.findAnyOrderActionByID(oaID);
			if (oa == null)
			{
				return null;
			}

			// The new cease order action keeps the product's current offer ap ID.
			String offerApID = product.getOffer().getAPIdVal();
			oa.setOfferApIDVal(offerApID);
			oa.setReplacedOfferApIDVal(oaGroupID);
			return oa;
		}
		return null;
	}
}
