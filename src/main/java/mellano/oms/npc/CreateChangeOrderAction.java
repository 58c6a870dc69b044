/*
 * Creates a change order action for the main node's product by configuring and running a change
 * product service, then points the main node at the new order action and its item. The current
 * order comes from the activity's order action only when no order was set beforehand. On an error
 * status or an empty ID list, the last client message is wrapped in delegateException for callers
 * to read. The catalog-upgrade flag defaults to true and is passed on to the service.
 */
package mellano.oms.npc;

import mellano.epi.util.params.ListHolder;
import mellano.oms.apcore.ChangeProductService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import java.util.ArrayList;
import java.util.List;

/**
 * The class handles the creation of new order actions
 */

public class CreateChangeOrderAction extends CreateChangeOrderActionBase {

	/**
	 * Set only on the path where the service reports errorCN or returns no new IDs; a failed order
	 * action lookup returns errorCN with this still null.
	 */
	protected Exception delegateException;

	/**
	 * These fields are declared again here, so the overridden accessors below read and write this
	 * class's copies rather than the base class fields.
	 */
	protected OmOrderAction currentOrderAction;

	protected OmOrder currentOrder;

	public Exception getDelegateException() {
		return delegateException;
	}

	protected boolean upgradeConfigurationByCatalogChanges = true;

	public void setUpgradeConfigurationByCatalogChanges(boolean upgradeConfigurationByCatalogChanges) {
		this.upgradeConfigurationByCatalogChanges = upgradeConfigurationByCatalogChanges;
	}

	@Override
	public void setCurrentOrder(OmOrder currentOrder) {
		this.currentOrder = currentOrder;
	}

	@Override
	public OmOrderAction getCurrentOrderAction() {
		return currentOrderAction;
	}

	@Override
	public void setCurrentOrderAction(OmOrderAction currentOrderAction) {
		this.currentOrderAction = currentOrderAction;
	}

	@Override
	protected ErrorCode executeImpl() {

		// prepare call to change product
		String productApId = mainNode.getAPId();
		List<String> apIDs = new ArrayList<String>();
		apIDs.add(productApId);

		ListHolder newOAIDsH = new ListHolder();
		String newCustomer = null;
		String organizationId = null;

		// An order set explicitly wins; only when none was given are both the order action and the
		// order taken from the activity.
		if (this.activity != null && this.currentOrder == null) {
			currentOrderAction = activity.getorderActionRef();
			currentOrder = currentOrderAction.getorder();
		}

		newCustomer = mainNode.getMlCustomer().getCustomerIdVal();

		// The organization ID is passed only when the node already has an item whose customer
		// equals the new customer; otherwise it stays null.
		if (mainNode.getItem() != null) {
			// If the new and current customer are the same - handle the organization
			if (mainNode.getItem().getCustomerIdVal().equals(newCustomer)) {
				organizationId = mainNode.getItem().getOwner().getOrganizationIdVal();
			}
		}

		ErrorCode status = null;

		ErrorCodeHolder statusH = new ErrorCodeHolder(status);

		// invokeChangeProductService
		ChangeProductService changeProductService = invokeChangeProductService(apIDs, newCustomer, organizationId, statusH);

		newOAIDsH.value = new ListHolder(changeProductService.getNewOAIDs()).value;

		// Only errorCN is checked, so any other status continues as long as at least one new ID
		// exists.
		if (statusH.value == ErrorCode.errorCN || newOAIDsH.value.size() == 0) {

			IlMessage msg = IlSession.getSession().getMESSAGE_STACKVal().getLastClientMsg();
			delegateException = new OmsInvalidUsageException(msg);
			return ErrorCode.errorCN;
		}

		// updating orderPlan in PCService
		String oaID = (String) newOAIDsH.value.get(0);
		// Only the first new ID is used, even if the service returned several.
		OmOrderAction oa = OmOrderAction.findAnyOrderActionByID(oaID);
		if (oa == null) {
			return ErrorCode.errorCN;
		}
		mainNode.setOrderAction(oa);
		// update ap Version inside offer [new one and its master (APService's
		// new behavior)]
		mainNode.setItem(oa.getAPITEM_RELVal());

		// Returns the service's own status rather than successCN, so a non-error code that passed
		// the check above reaches the caller.
		return statusH.value;
	}

	/**
	 * @param apIDs
	 * @param statusH
	 */
	private ChangeProductService invokeChangeProductService(List<String> apIDs,
			String newCustomer, String organizationId, ErrorCodeHolder statusH) {
		// Builds the service for the single product ID in product context with no preset order
		// action. It saves ownership-change order actions and validates order actions and
		// salability, but does not initialize charges.
		ChangeProductService changeProductService = (ChangeProductService) Factory.CreateAnon(ChangeProductService.class);
		// currentOrder must be set by this point, either by the caller or from the activity in
		// executeImpl.
		changeProductService.setOrderUnitId(currentOrder.getOrderUnitIdVal());
		changeProductService.setIds(apIDs);
		changeProductService.setIdContext(ProvideContextTP.PR);
		changeProductService.setNewOrderAction(null);
		changeProductService.setNewOrderActionType(actionType);
		changeProductService.setIgnoreFlag(true);
		changeProductService.setStartProcess(startProcess);
		changeProductService.setSaveChangeOwnershipOA(true);
		changeProductService.setValidateOAforCW(true);
		changeProductService.setValidateSalability(true);
		changeProductService.setNewCustomerID(newCustomer);
		changeProductService.setOrgID(organizationId);
		changeProductService.setInitChanrges(false);
		changeProductService.setUpgradeConfigurationByCatalogChanges(upgradeConfigurationByCatalogChanges);

		// The status goes out through the holder and the service is returned, so the caller can
		// read the new order action IDs from it.
		statusH.value = changeProductService.execute();
		return changeProductService;
	}

}
