/*
 * Fills each OrderingActionsForAssignedProduct with the order actions and offer actions allowed
 * for its assigned product item. The array method finds the item in one of three ways: through the
 * order action for proposals, by explicit version, or by today's end of day. It sets and resets
 * the ApContext user around a versioned lookup, then hands off to the per-item method. That method
 * gathers valid codes from ApManager and adds or removes codes by offer, working mode, service
 * type, customer type and account rules. It then marks the matching entries of a domain-built
 * action map as allowed.
 */
package mellano.oms.services.assignedproduct;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.ListHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OAMenuTP;
import mellano.oms.infra.domains.OfferActionTypeTP;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.dynamic.DynOrderActionNameTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.services.datatypes.assignedproduct.OrderingActionsForAssignedProduct;
import mellano.oms.services.datatypes.common.OrderingAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class RetrieveAvailableActionsForAssignedProductOrderingService
{
	public ErrorCode populateAvailableActionsForAPs(OrderingActionsForAssignedProduct[] actionsForAPs)
	{
		try
		{
			// Any exception from any element ends the loop, prints its trace and makes the call
			// return errorCN; elements already processed keep the actions they were given.
			for (int i = 0; i < actionsForAPs.length; i++)
			{
				OrderingActionsForAssignedProduct actionsForAP = actionsForAPs[i];
				ApItem item = null;
				boolean needToResetContext = false;
				try
				{
					if (actionsForAP.getApID() == null)// For proposal items
					{
						OmOrderAction oa =  OmOrderAction.findAnyOrderActionByID(actionsForAPs[i].getOrderActionID());
						item = oa.getAPITEM_RELVal();
					}
					else
					{
						if (actionsForAP.getVersionID() != null)// Specific item version
						{
							item = ApObjItem.queryByPrimaryKey(actionsForAP.getApID(), actionsForAP.getVersionID());
							// A version that is not found is skipped, not reported as an error.
							if (item == null)
								continue;
							// The flag is set right after setUser, so resetUser runs in the
							// finally block even if setContext or a later step throws.
							ApContext.setUser("populateAvailableActionsForAPs");
							needToResetContext = true;
							// A version in state AS is viewed at its start date; any other state
							// is viewed through its own order action.
							if (item.getVersionStateVal() == APStateTP.AS)
								item.setContext(null, item.getStartDateVal(), true);
							else
								item.setContext(item.getOrderActionVal(), null, false);
						}
						else
							// Today
							item = ApController.getItemByDateWithProposals(actionsForAP.getApID(), DateTime.toEndOfDay(DateTime.getDate()), new ErrorCodeHolder());
						// Only main version of AP is required
						if (item == null || !item.isMain())
							continue;
					}
					this.populateAvailableActionsForAPs(actionsForAP, item);
				}
				finally
				{
					if (needToResetContext)
						ApContext.resetUser();
				}
			}
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return ErrorCode.errorCN;
		}
	}

	/**
	 * A non-main item returns at once, so actionsForAP keeps its current actions and offer
	 * actions.
	 */
	public void populateAvailableActionsForAPs(OrderingActionsForAssignedProduct actionsForAP, ApItem item)
	{
		if (!item.isMain())
			return;

		ListHolder oValidOrderActionsCodes = new ListHolder();
		ListHolder oValidOrderActionsDecodes = new ListHolder();
		List<String> iIds = new ArrayList<String>();
		final ProvideContextTP.ProvideContext provideContext;
		// There are three cases: a proposal uses OR with the request's order action ID, an
		// OR-state version uses OR with the item's own order action ID, and any other state uses
		// PR with the AP ID.
		if (actionsForAP.getApID() == null)
		{
			provideContext = ProvideContextTP.OR;
			iIds.add(actionsForAP.getOrderActionID());
		}
		else
		{
			if (item.getVersionStateVal() == APStateTP.OR)
			{
				provideContext = ProvideContextTP.OR;
				iIds.add(item.getOrderActionIdVal());
			}
			else
			{
				provideContext = ProvideContextTP.PR;
				iIds.add(actionsForAP.getApID());
			}
		}
		// ApManager fills the codes holder in place; the steps below add to and remove from that
		// same list.
		ApManager.getRelevantOAs(iIds, provideContext, OAMenuTP.AP, oValidOrderActionsCodes, oValidOrderActionsDecodes);

		// For any state other than CA, AD is added only if the offer has products available and
		// isAddProductToOfferActionValid finds no sub item owned by another customer.
		if (item.getVersionStateVal() != APStateTP.CA)
		{
			ApOffer apOffer = item.getOffer();
			if (apOffer.areProductsAvailableUnderOffer())
			{
				if (isAddProductToOfferActionValid(item))
					oValidOrderActionsCodes.value.add(ActionTypeTP.AD.getCode());
			}
		}

		// ChangeSubscriptionGroup is removed in three independent cases: a working mode other than
		// Embedded, a GLP main item service type, or customer account type R. Removing a code that
		// is absent changes nothing.
		if(!Ilinitializer.getorderingWorkingMode().equals("Embedded"))	{
			oValidOrderActionsCodes.value.remove(ActionTypeTP.ChangeSubscriptionGroup.getCode());
		}
		
		if (item.getMainItem().getserviceType() == DynServiceTypeTP.GLP)
		{
			oValidOrderActionsCodes.value.remove(ActionTypeTP.ChangeSubscriptionGroup.getCode());
		}
		String custType = item.getMainItem().getCustomer().getCustomer().getCustomerAccountTypeVal();
		if(custType != null && custType.equals("R"))
		{
			oValidOrderActionsCodes.value.remove(ActionTypeTP.ChangeSubscriptionGroup.getCode());
		}
    reestablishCheckForChangeAccount(oValidOrderActionsCodes, item);
		
		// The map holds every code of the domain, with allowed set to true only for codes that
		// survived the filtering above.
		Map<String, OrderingAction> allActions = setOrderActionsAllowed(oValidOrderActionsCodes.value, DynOrderActionNameTP.def);
		actionsForAP.setActions(allActions.values().toArray((OrderingAction[]) Factory.createArray(OrderingAction.class, 0)));
		// When the service has a migrate-to item, the list stays empty, so every OfferActionTypeTP
		// value is still returned but none is marked allowed.
		List<String> offerActionsCodes = Collections.EMPTY_LIST;
		if (item.getService_Migrate().getToItem(null) == null)
		{
			ApOffer apOffer = item.getOffer();
			offerActionsCodes = apOffer.getOfferActionTypes();
		}
		Map<String, OrderingAction> allOfferActions = setOrderActionsAllowed(offerActionsCodes, OfferActionTypeTP.def);

		actionsForAP.setOfferActions(allOfferActions.values().toArray((OrderingAction[]) Factory.createArray(OrderingAction.class, 0)));
	}
	
    // removes the ES action when a product of the active version's offer belongs to another customer and was not moved
    private void reestablishCheckForChangeAccount(ListHolder oValidOrderActionsCodes, ApItem item) {
      // Only a main item with status CE is checked; otherwise the codes are left as they are.
      if(!(item.isMain() && item.getItemStatusVal() == APStatusTP.CE))
        return;
           
     ApItem activeVersion = (ApItem)item.getPreviousVersion();
     String customerId = item.getCustomerIdVal();
     if(activeVersion != null) {
        ApOffer associatedOffer = activeVersion.getOffer();
        if(associatedOffer != null) {
           // The previous version's offer is viewed at ApDatetime.maxDate before its products of
           // all statuses are listed.
           associatedOffer.setContext(null, ApDatetime.maxDate, false);
           ListSet allStatusProducts = associatedOffer.getProductsAllStatus();
           for (Iterator iter = allStatusProducts.iterator(); iter.hasNext();) {
             ApItem prodItem = (ApItem)iter.next();
             // ES is removed at the first product whose customer ID differs from the item's and
             // which OmHooks does not report as moved with the item; the loop then stops.
             if(prodItem.getCustomerIdVal().equals(customerId))
               continue;
              if(OmHooks.isMovedItems(item, prodItem))
                continue;
              oValidOrderActionsCodes.value.remove(ActionTypeTP.ES.getCode());
              break;
           }
        }
      }
      
    }


	public Map getAllActionsMap()
	{
		return getAllActionsMap(DynOrderActionNameTP.def);
	}

	/**
	 * Generates a Map of All the Order Actions based on the valid values of the given domain
	 *
	 * @return
	 */
	public Map<String, OrderingAction> getAllActionsMap(OmsDomain domain)
	{
		// Decodes are resolved in the current session's locale. Codes are the map keys, so each
		// code maps to one action.
		Locale locale = IlSession.getSession().getLocale();
		Set actionSet;

		actionSet = domain.getValidValues();

		Map<String, OrderingAction> actions = new HashMap<String, OrderingAction>();

		Iterator iter = actionSet.iterator();

		OrderingAction action;
		EncodedStringType.EncodedString offerAT;
		while (iter.hasNext())
		{
			offerAT = (EncodedStringType.EncodedString) iter.next();

			action = (OrderingAction) Factory.CreateAnon(OrderingAction.class);
			action.setCode(offerAT.getCode());

			action.setDecode(offerAT.getDecode(locale));
			// Every action is marked as allowing multiple, whatever its domain value.
			action.setMultipleAllowed(true);

			actions.put(offerAT.getCode(), action);
		}

		return actions;
	}

	public Map<String, OrderingAction> setOrderActionsAllowed(List oValidOrderActionsCodes, OmsDomain domain)
	{
		OrderingAction tmpAction;
		
		Map<String, OrderingAction> allActions = getAllActionsMap(domain);
		String validAction;
		// Codes that are not in the domain are ignored. For example, valid codes [AD, XX] with no
		// XX in the domain mark only AD. An empty list leaves no entry marked.
		if (oValidOrderActionsCodes.size() > 0)
		{
			for (Iterator _itr_iter = oValidOrderActionsCodes.iterator(); _itr_iter.hasNext(); /**/)
			{
				validAction = (String) _itr_iter.next();
				// must check if value exists in the domain
				if (allActions.containsKey(validAction))
				{
					tmpAction = allActions.get(validAction);
					tmpAction.setAllowed(true);
				}
			}
		}

		return allActions;
	}

	protected boolean isAddProductToOfferActionValid(ApItem item)
	{
		boolean isActionValid = true;
		// Each sub item is taken at its version for ApDatetime.maxDate and null versions are
		// skipped. The first version with a different customer ID makes the result false; an offer
		// with no sub items yields true.
		ListSet items = item.getOffer().getSubItems();
		Iterator itr = items.iterator();
		while (itr.hasNext())
		{
			ApObj obj = (ApObj) itr.next();
			ApItem apMainItem = (ApItem) obj.getVersionByContext(null, ApDatetime.maxDate, false, false);
			if (apMainItem != null && !item.getCustomerIdVal().equals(apMainItem.getCustomerIdVal()))
			{
				isActionValid = false;
				break;
			}
		}
		return isActionValid;
	}
}
