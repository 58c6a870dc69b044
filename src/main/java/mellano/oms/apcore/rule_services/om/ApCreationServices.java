/*
 * Builds and updates trees of ApItem objects under an order action from nested request data:
 * components, price plans, charge infos, charge codes and deposits. Creation runs through
 * _createItemsRecursively, which passes each child to a _createItemBy... method. That method makes
 * the item, attaches it to its parent and returns a CreateItemsRequest for the item's own
 * children, or null when there are none. Existing trees are updated through
 * _updateProvideConfigurationRecursively on a first-time provide and through
 * _updateConfigurationRecursively otherwise; both match request children to existing items,
 * version, remove or refresh those items, and pass whatever is left to the creation path. One
 * ConfigurationUpdateRequest is threaded through the recursion, changed at each level, and
 * collects migrated items keyed by source ID. The convertToApItemBasedTree methods sit on top:
 * they find or create offers, products and order actions and then update each negotiated product.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApDeposit;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.apbiz.DepositLevelEnum;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApProductBldr;
import mellano.oms.apcore.ApProductBldrHolder;
import mellano.oms.apcore.ApService_Create;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.ProcessingException;
import mellano.oms.api.services.ExternalQuotationServices;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.DerivedStatusTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.Deposit;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcProcessDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApCreationServices
{

	/**
	 * Lazily created shared instance; it is read and written only inside the synchronized
	 * getInstance.
	 */
	private static ApCreationServices instance = null;

	/**
	 * Builds the instance through Factory.CreateAnon on the first call and returns that same
	 * object afterwards. The synchronized modifier keeps two concurrent first calls from each
	 * creating an instance.
	 */
	public static synchronized ApCreationServices getInstance( )
	{
		if (instance == null) {
			instance = (ApCreationServices) Factory.CreateAnon(ApCreationServices.class);
		}
		return instance;
	}


	/**
	 * Creates items for every child described by the request under its parent, then recurses on
	 * the request each creator returns, so the tree is built depth first. Kinds are handled in a
	 * fixed order: components, price plans, charge-code groups, single charges, then deposits. A
	 * null return from a creator means the new item has no children to build, which ends that
	 * branch.
	 */
	protected void _createItemsRecursively(CreateItemsRequest request)
			throws InputValidationException, ApItemCreationException
			{
		ApItem parentItem = request.getParent();
		OmOrderAction oa = request.getOA();

		List comps = request.getComponents();
		List priceplans = request.getPricePlans();
		Map<String,List<ChargeInfo>> chargeCodes = request.getChargeCodes();
		List charges = request.getCharges();
		List<Deposit> deposits = request.getDeposits();

		// A null list and an empty list are treated alike, so callers may leave any kind unset.
		boolean hasComponents = comps != null && !comps.isEmpty();
		boolean hasPriceplans = priceplans != null && !priceplans.isEmpty();
		boolean hasChargeCodes = chargeCodes != null && !chargeCodes.isEmpty();
		boolean hasCharges = charges != null && !charges.isEmpty();
		boolean hasDeposits = deposits != null && !deposits.isEmpty();

		// Only components whose action is add, or that carry a migratedFrom source, get a new
		// item; components with any other action are skipped here.
		if (hasComponents) {
			Iterator itr_c = comps.iterator();
			while (itr_c.hasNext()) {
				Component c = (Component)itr_c.next();
				if(ProductConfigurationServices.isActionAdd(c) || c.getmigratedFrom() != null){
					CreateItemsRequest childrenCreationRequest = _createItemByComponent(oa,parentItem,c,request.getUpdateItemRequest());
					if(childrenCreationRequest != null) {
						_createItemsRecursively(childrenCreationRequest);
					}
				}
			}
		}


		if (hasPriceplans) {
			Iterator itr_p = priceplans.iterator();
			while (itr_p.hasNext()) {
				PricePlan p = (PricePlan)itr_p.next();
				if(ProductConfigurationServices.isActionAdd(p)||p.getmigratedFrom() != null){
					CreateItemsRequest childrenCreationRequest = _createItemByPricePlan(oa,parentItem,p, request.getUpdateItemRequest());
					if(childrenCreationRequest != null) {
						_createItemsRecursively(childrenCreationRequest);
					}
				}
			}
		}


		// Each map value is one group of charge infos sharing a key, and every group yields one
		// charge-code item with its charges created below it. Only the values are read, so the key
		// may be a catalog ID or a relation ID, depending on which method built the map.
		if (hasChargeCodes) {
			for (List<ChargeInfo> lstChargeInfos : chargeCodes.values()) {
				CreateItemsRequest childrenCreationRequest = _createChargeCodeItemByChargeInfos(oa,parentItem,lstChargeInfos);
				if(childrenCreationRequest != null) {
					_createItemsRecursively(childrenCreationRequest);
				}
			}
		}

		// _createItemByChargeInfo always returns null, so charge infos are leaves and these
		// recursive calls never run.
		if (hasCharges) {
			Iterator itr_ch = charges.iterator();
			while (itr_ch.hasNext()) {
				ChargeInfo charge = (ChargeInfo)itr_ch.next();
				CreateItemsRequest childrenCreationRequest = _createItemByChargeInfo(oa,parentItem,charge);
				if(childrenCreationRequest != null) {
					_createItemsRecursively(childrenCreationRequest);
				}
			}
		}

		// Deposits are only set through setDeposits, never through the constructor, so a request
		// built without that call creates no deposit items.
		if (hasDeposits) {
			for (Deposit dep : deposits) {
				CreateItemsRequest childrenCreationRequest = _createItemByDeposit(oa,parentItem,dep);
				if(childrenCreationRequest != null) {
					_createItemsRecursively(childrenCreationRequest);
				}
			}
		}
			}

	/**
	 * Shortcut for the four-argument form with no update request, so a migrated component is not
	 * registered anywhere.
	 */
	protected CreateItemsRequest _createItemByComponent(OmOrderAction oa, ApItem parent, Component component)
			throws ApItemCreationException
			{
		return _createItemByComponent(oa,parent,component,null);
			}

	/**
	 * Creates one component item under parent from the child end of the component's relation. It
	 * copies bulk, derived and sub-status data, attaches the item, fills its properties and
	 * auto-created subtree, then gathers the component's own children into a follow-up request.
	 * Throws ApItemCreationException when creation or the association fails, and returns null when
	 * the component has no nested components, price plans, charges or deposits.
	 */
	protected CreateItemsRequest _createItemByComponent(OmOrderAction oa, ApItem parent, Component component, ConfigurationUpdateRequest updateItemRequest)
			throws ApItemCreationException
			{
		ErrorCodeHolder status = new ErrorCodeHolder();
		CreateItemsRequest res = null;

		// The bulk indication is taken from the relation and not from the item.

		//Init subordinate component :
		Relation r = Relation.getRelationByKey(component.getRelationDefinition().getrelationId());

		ApItem subordinate = ApItem.createItem(r.getCHILD(), oa, status);

		// ErrorCodeHolder carries the result code out of createItem; any value other than
		// successCN aborts before the item is attached to the parent.
		if (status.value != ErrorCode.successCN) {
			throw new ApItemCreationException("Problem occured during creation of subordinate component");
		}

		// Records the new item against its migration source ID so the caller can later see which
		// new item took the place of which source. This happens only when an update request is
		// threaded through.
		if(updateItemRequest != null && component.getmigratedFrom() != null) {
			updateItemRequest.addMigratedAndMovedItem(component.getmigratedFrom(), subordinate);
		}

		// Bulk is decided by the relation definition, not by the incoming component; on a bulk
		// relation the quantity is read from getbulkQuantityAsInt.
		if (r.getIsBulkVal()) {
			// this is bulk case so assign it to the new item
			subordinate.setBulkIndicatorVal(true);
			subordinate.setBulkQuantityVal(component.getbulkQuantityAsInt());
		}

		// When there is no add-on offer definition, the ID stays null and the version keeps this
		// initial value when both are passed to createNewAssociation.
		String addOnOfferId = null;
		int addOnOfferVerId = -2147483647;

		if(component.getAdOnOfferDefinition() != null) {
			addOnOfferId = component.getAdOnOfferDefinition().getCatalogItem().getcatalogID();
			addOnOfferVerId = new Integer(component.getAdOnOfferDefinition().getCatalogItem().getversionID());
		}

		// Derived-from, derived status and sub-status are copied from the component's item details
		// before the association is made; findByCode turns each code into its enum value.
		subordinate.setDerivedFromVal(component.getItemDetails().getDerivedFrom());

		subordinate.setDerivedStatusVal((DerivedStatusTP.DerivedStatus) DerivedStatusTP.def.findByCode(component.getItemDetails().getDerivedStatusCode()));

		subordinate.setItemSubStatusVal((APSubStatusTP.APSubStatus) APSubStatusTP.def.findByCode(component.getItemDetails().getItemSubStatusCode()));

		//Add subordinate component to the parent :
		parent.createNewAssociation(r,subordinate, status, addOnOfferId, addOnOfferVerId);
		if (status.value != ErrorCode.successCN) {
			throw new ApItemCreationException("Problem occured during creation an association to subordinate component");
		}

		//Update property values :
		_updatePropertyValues(component,subordinate);

		//Create subordinate sub tree :
		status.value = subordinate.createItemSubTree(subordinate.getRootRelationVal(),
				subordinate.getPreviousRelationVal(), ProductConfigurationServices.getItemTypesNotForAutoCreation());

		//Set the item status to selected :
		subordinate.setSelectedVal(true);

		// Only the SU status code is copied to the new item; any other incoming status leaves
		// whatever createItem set.
		APStatusTP.APStatus ppStatus = (APStatusTP.APStatus) APStatusTP.def.findByCode(component.getItemDetails().getItemStatusCode());
		if(ppStatus == APStatusTP.SU) {
			subordinate.setItemStatusVal(APStatusTP.SU);
		}

		// Children are read only after the subtree exists. They go into the returned request
		// instead of being created here, so the caller drives the recursion.
		List childrenComponents = (List)component.getComponent();
		boolean hasComponents = childrenComponents != null && !childrenComponents.isEmpty();

		List childrenPriceplans = (List)component.getPricePlan();
		boolean hasPricePlans = childrenPriceplans != null && !childrenPriceplans.isEmpty();

		List childrenChargeInfos = (List)component.getChargeInfo();
		boolean hasCharges = childrenChargeInfos != null && !childrenChargeInfos.isEmpty();

		List childrenDeposits = (List)component.getDeposit();
		boolean hasDeposits = childrenDeposits != null && !childrenDeposits.isEmpty();

		Map<String,List<ChargeInfo>> catalogIds2ChargeInfos = null;

		// Charge infos are grouped by catalog ID so that each group becomes one charge-code item.
		// Example: charges with catalog IDs A, B, A give {A: [first, third], B: [second]}, which
		// yields two charge-code items.
		if(hasCharges){
			catalogIds2ChargeInfos = new HashMap<String,List<ChargeInfo>>();
			Iterator itr_c = childrenChargeInfos.iterator();
			while(itr_c.hasNext()){
				ChargeInfo ci = (ChargeInfo)itr_c.next();
				String chargeInfoCid = ci.getCatalogItem().getcatalogID();
				List<ChargeInfo> lstChargeInfo = catalogIds2ChargeInfos.get(chargeInfoCid);
				if (lstChargeInfo == null) {
					lstChargeInfo = new ArrayList<ChargeInfo>();
				}
				lstChargeInfo.add(ci);
				catalogIds2ChargeInfos.put(chargeInfoCid, lstChargeInfo);
			}
		}

		// The update request is handed on so that grandchildren created later can still register
		// migrated items in it.
		if(hasComponents || hasPricePlans || hasCharges || hasDeposits){
			res = new CreateItemsRequest(oa,subordinate,childrenComponents,childrenPriceplans,catalogIds2ChargeInfos,null);
			res.setDeposits(childrenDeposits);
			res.setUpdateItemRequest(updateItemRequest);
		}

		// Writes the new item's ID back into the input component, so callers can find the created
		// item from the request data.
		component.setAPID(subordinate.getAPId());

		return res;
			}


	/**
	 * Shortcut for the four-argument form with no update request.
	 */
	protected CreateItemsRequest _createItemByPricePlan(OmOrderAction oa, ApItem parent, PricePlan pricePlan)
			throws ApItemCreationException
			{
		return _createItemByPricePlan(oa,parent,pricePlan, null);
			}


	/**
	 * Creates one price plan item from the child end of the price plan's relation, attaches it to
	 * parent and builds its auto-created subtree. Returns a request for its charge infos, or null
	 * if it has none. The cast to ApPricePlan requires the relation's child to produce a price
	 * plan item.
	 */
	protected CreateItemsRequest _createItemByPricePlan(OmOrderAction oa, ApItem parent, PricePlan pricePlan, ConfigurationUpdateRequest updateItemRequest)
			throws ApItemCreationException
			{
		ErrorCodeHolder status = new ErrorCodeHolder();
		CreateItemsRequest res = null;

		//Init subordinate price plan :
		Relation r = Relation.getRelationByKey(pricePlan.getrelationId());

		ApPricePlan subordinate = (ApPricePlan)ApItem.createItem(r.getCHILD(), oa, status);
		if (status.value != ErrorCode.successCN) {
			throw new ApItemCreationException("Problem occured during creation of subordinate price plan");
		}

		// For a migrated price plan with billing supported, the source item is read at
		// DateTime.getMaxTime and must exist; the new item is then registered against the source
		// ID. When billing is not supported, the migration is neither registered nor used to copy
		// a billing ID.
		if(updateItemRequest != null && pricePlan.getmigratedFrom() != null){
			if(ActivityServices.getm_supportBilling()) {
				ApPricePlan srcPPItem = (ApPricePlan)ApController.getItemByDate(pricePlan.getmigratedFrom(), DateTime.getMaxTime(), status);
				if (srcPPItem == null || status.value != ErrorCode.successCN){
					throw new ApItemCreationException("Problem occured during retrieving of existing item acording to its order action");
				}
				updateItemRequest.addMigratedAndMovedItem(pricePlan.getmigratedFrom(), subordinate);

				// The source billing ID is kept only when it equals the billing ID in the request;
				// a null or different value leaves the new item's billing ID untouched.
				String srcBillingID = srcPPItem.getBillingIDVal();
				if(srcBillingID != null && srcBillingID.equals(pricePlan.getbillingID())){
					subordinate.setBillingIDVal(srcBillingID);
				}
			}
		}

		//Add subordinate price plan to the parent :
		parent.createNewAssociation(r,subordinate, status);
		if (status.value != ErrorCode.successCN) {
			throw new ApItemCreationException("Problem occured during creation an association to subordinate price plan");
		}

		//Create subordinate sub tree :
		status.value = subordinate.createItemSubTree(subordinate.getRootRelationVal(),
				subordinate.getPreviousRelationVal(), ProductConfigurationServices.getItemTypesNotForAutoCreation());

		//Set the item status to selected :
		subordinate.setSelectedVal(true);

		// As with components, only the SU status code is carried over.
		APStatusTP.APStatus ppStatus = (APStatusTP.APStatus) APStatusTP.def.findByCode(pricePlan.getstatus());
		if(ppStatus == APStatusTP.SU) {
			subordinate.setItemStatusVal(APStatusTP.SU);
		}

		List childrenChargeInfos = (List)pricePlan.getChargeInfo();
		boolean hasChargeInfos = childrenChargeInfos != null && !childrenChargeInfos.isEmpty();

		if(hasChargeInfos){
			res = new CreateItemsRequest(oa,subordinate,null,null,null,childrenChargeInfos);
			res.setUpdateItemRequest(updateItemRequest);
		}

		// Writes the new item's ID back into the input price plan.
		pricePlan.setapID(subordinate.getAPId());

		return res;
			}


	/**
	 * Creates one charge-code item for a group of charge infos sharing a key, and returns a
	 * request that holds the whole group as charges. The relation comes from the first entry, so
	 * lstChargeInfos must be non-empty, since get(0) throws on an empty list, and every entry is
	 * expected to use that same relation. No update request is attached to the returned request.
	 */
	private CreateItemsRequest _createChargeCodeItemByChargeInfos(OmOrderAction oa,
			ApItem parent,
			List<ChargeInfo> lstChargeInfos)
					throws ApItemCreationException
					{
		ErrorCodeHolder status = new ErrorCodeHolder();
		CreateItemsRequest res = null;
		ChargeInfo firstChargeInfo = lstChargeInfos.get(0);
		//Init subordinate charge code :
		Relation r = Relation.getRelationByKey(firstChargeInfo.getrelationId());

		ApItem subordinate = ApItem.createItem(r.getCHILD(), oa, status);

		if (status.value != ErrorCode.successCN) {
			throw new ApItemCreationException("Problem occured during creation of subordinate price plan");
		}

		//Add subordinate charge code to the parent :
		parent.createNewAssociation(r,subordinate, status);
		if (status.value != ErrorCode.successCN) {
			throw new ApItemCreationException("Problem occured during creation an association to subordinate price plan");
		}

		//Create subordinate sub tree :
		status.value = subordinate.createItemSubTree(subordinate.getRootRelationVal(),
				subordinate.getPreviousRelationVal(), ProductConfigurationServices.getItemTypesNotForAutoCreation());

		//Set the item status to selected :
		subordinate.setSelectedVal(true);

		List childrenChargeInfos = lstChargeInfos;
		boolean hasChargeInfos = childrenChargeInfos != null && !childrenChargeInfos.isEmpty();

		if(hasChargeInfos){
			res = new CreateItemsRequest(oa,subordinate,null,null,null,childrenChargeInfos);
		}

		return res;
					}

	/**
	 * Creates a charge-info item directly through parent.createNewChargeInfo instead of through a
	 * relation. It writes the new ID back into the input charge and returns null, so nothing
	 * further is built below it.
	 */
	protected CreateItemsRequest _createItemByChargeInfo(OmOrderAction oa, ApItem parent, ChargeInfo charge)
			throws ApItemCreationException
			{
		ErrorCodeHolder status = new ErrorCodeHolder();
		CreateItemsRequest res = null;

		ApChargeInfo subordinate = parent.createNewChargeInfo(charge, oa, status);
		if (status.value != ErrorCode.successCN) {
			throw new ApItemCreationException("Problem occured during creation of subordinate charge info");
		}

		charge.setapId(subordinate.getAPId());

		return res;
			}


	/**
	 * Creates a deposit item together with its CalculatedDeposit, attaches the item to parent, and
	 * returns a request for the deposit's single charge info, or null when there is none. The
	 * deposit's billing ID becomes the deposit ID of both objects.
	 */
	protected CreateItemsRequest _createItemByDeposit(OmOrderAction oa, ApItem parent, Deposit deposit)
			throws ApItemCreationException
			{
		ErrorCodeHolder status = new ErrorCodeHolder();
		CreateItemsRequest res = null;

		//Init subordinate deposit :
		Relation r = Relation.getRelationByKey(deposit.getrelationId());

		ApDeposit subordinate = (ApDeposit)ApItem.createItem(r.getCHILD(), oa, status);

		if (status.value != ErrorCode.successCN) {
			throw new ApItemCreationException("Problem occured during creation of subordinate deposit");
		}

		String depositID = deposit.getbillingID();

		subordinate.setdepositID(depositID);

		// A null CalculatedDeposit or a failing status aborts before the item is attached to the
		// parent.
		ErrorCodeHolder oStatus = new ErrorCodeHolder(null);
		CalculatedDeposit calcDep = CalculatedDeposit.createNewObj(depositID, oStatus);

		if (calcDep == null || oStatus.value != ErrorCode.successCN) {
			throw new ApItemCreationException("Problem occured during creation of CalculatedDeposit");
		}

		// The calculated deposit is linked to the new item, the order action, that action's order
		// and the order's root customer, at level PR. Its creation reason is looked up in
		// Initializer.getdepositReason under the key productDepositCreation.
		calcDep.setassociatedItemID(subordinate.getAPId());
		calcDep.setlevel(DepositLevelEnum.PR);
		calcDep.setorderActionID(oa.getOrderUnitIdVal());
		calcDep.setorderID(oa.getorder().getOrderUnitIdVal());
		calcDep.setcustomerID(oa.getorder().getrootCustomerIdVal());
		calcDep.setcreationReason(Initializer.getdepositReason().get("productDepositCreation"));
		subordinate.setcalculatedDeposit(calcDep);

		//Add subordinate deposit to the parent :
		parent.createNewAssociation(r,subordinate, status);
		if (status.value != ErrorCode.successCN) {
			throw new ApItemCreationException("Problem occured during creation an association to subordinate deposit");
		}

		//Create subordinate sub tree :
		status.value = subordinate.createItemSubTree(subordinate.getRootRelationVal(),
				subordinate.getPreviousRelationVal(), ProductConfigurationServices.getItemTypesNotForAutoCreation());

		//Set the item status to selected :
		subordinate.setSelectedVal(true);

		// updateByChargeInfo is called even when ci is null; only the follow-up request depends on
		// ci being present.
		ChargeInfo ci = deposit.getChargeInfo();

		calcDep.updateByChargeInfo(ci);

		if(ci != null){
			List<ChargeInfo> childrenChargeInfos = new ArrayList<ChargeInfo>();
			childrenChargeInfos.add(ci);
			res = new CreateItemsRequest(oa, subordinate, null, null, null, childrenChargeInfos);
		}

		// Writes the new deposit item's ID back into the input deposit.
		deposit.setapID(subordinate.getAPId());

		return res;
			}



	/**
	 * Groups comp's child components by relation ID, skipping children whose action is none or
	 * unset. Returns null when comp has no children, but an empty map when children exist and all
	 * are skipped, so callers test for both. Example: X (relation R1, update), Y (R1, none) and Z
	 * (R2, add) give {R1: [X], R2: [Z]}. Each list keeps the input order, which
	 * _handleComponentsUpdate uses to pair components with existing items by index.
	 */
	protected Map _getAllComponentRelations(Component comp) {
		List children = (List)comp.getComponent();
		if(children != null && !children.isEmpty()) {
			Map relations = new HashMap();
			Iterator itr_ch = children.iterator();
			while(itr_ch.hasNext()) {
				Component child = (Component)itr_ch.next();
				//we will consider only components with a set action other than none.
				if(!ProductConfigurationServices.isActionNone(child) && !ProductConfigurationServices.isActionNull(child)){
					String id = child.getRelationDefinition().getrelationId();
					List l = (List)relations.get(id);
					if(l == null) {
						l = new ArrayList();
					}

					l.add(child);
					relations.put(id,l);
				}
			}
			return relations;
		}
		return null;
	}

	/**
	 * Same grouping as _getAllComponentRelations, applied to comp's price plans and keyed by each
	 * price plan's relation ID.
	 */
	protected Map _getAllPricePlanRelations(Component comp){
		List children = (List)comp.getPricePlan();
		if(children != null && !children.isEmpty()) {
			Map relations = new HashMap();
			Iterator itr_ch = children.iterator();
			while(itr_ch.hasNext()) {
				PricePlan child = (PricePlan)itr_ch.next();
				//we will consider only priceplans with a set action other than none.
				if(!ProductConfigurationServices.isActionNone(child) && !ProductConfigurationServices.isActionNull(child)){
					String id = child.getrelationId();
					List l = (List)relations.get(id);
					if(l == null) {
						l = new ArrayList();
					}

					l.add(child);
					relations.put(id,l);
				}
			}
			return relations;
		}
		return null;
	}


	/**
	 * Only an item that is already bulk has its quantity refreshed; a non-bulk item stays non-bulk
	 * whatever the component says.
	 */
	protected void _updateBulkProperties(Component comp,ApItem item) {
		if(item.isBulk() ){
			// this is bulk case so assign it to the new item
			item.setBulkQuantityVal(comp.getbulkQuantityAsInt());
		}
	}
	/**
	 * Copies the primary identifier (only when non-null), the service ID (always, even when null)
	 * and the listed property values from comp onto item.
	 */
	protected void _updatePropertyValues(Component comp, ApItem item) {
		//Primary Identifier value :
		if(comp.getprimaryIdentifier() != null) {
			item.setprimaryIdentifierVal(comp.getprimaryIdentifier());
		}

		item.setServiceIdVal(comp.getserviceID());

		//Item's property values :
		List properties = (List)comp.getItemProperty();
		if(properties != null && !properties.isEmpty()) {
			Iterator itr_p = properties.iterator();
			while(itr_p.hasNext()) {
				ItemProperty ip = (ItemProperty)itr_p.next();
				PropertyDefinition pd = ip.getPropertyDefinition();
				// Each value is compared with the item's current attribute so that unchanged
				// values are not rewritten. Values of the DT data type are first converted by
				// _convertDateToPCFormat, so the comparison uses the converted form.
				String oldValue = item.getAttribute(pd.getpropertyName());
				String newValue = ip.getvalue();

				/**
				 * Convert date property values with a format from
				 * DTO value format to Product Configurator value format.
				 */
				if(pd.getDomain().getdataTypeCode().equals(DdsDataTypeTP.DT.getCode())){
					newValue = ProductConfigurationServices.getInstance()._convertDateToPCFormat(newValue);
				}

				// A null incoming value clears the attribute only when its definition has a
				// default value; otherwise a null leaves the attribute as it is. Example: old 5
				// and new 5 do nothing, old 5 and new 7 set 7, and new null with a default sets
				// null.
				if(newValue != null && !newValue.equals(oldValue)){
					item.setAttribute(pd.getpropertyName(),newValue );
				}else{
					if(newValue == null && pd.getdefaultValue() != null){
						item.setAttribute(pd.getpropertyName(), null );
					}
				}
			}
		}
	}
	/**
	 * Moves item to a new catalog item version and, for a non-main item, to a new relation ID and
	 * version. After the relation fields change, the item's RELATION reference is cleared with
	 * nullRELATION. The catalog item is swapped only when the version differs, looked up by the
	 * item's current catalog ID and the new version.
	 */
	public void updateItemForReplaceOffer(ApItem item, int newItemVer, String newRelID, int newRelVer){
		if(!item.isMain() && (!item.getRelationIdVal().equals(newRelID) || item.getPcRelationVerVal() != newRelVer)){
			item.setRelationIdVal(newRelID);
			item.setPcRelationVerVal(newRelVer);
			item.nullRELATION();
		}
		if(item.getCatalogItem().getVersionIdVal() != newItemVer){
			String itemCID = item.getCatalogItemIdVal();
			PcCatalogItem catItem = PcCatalogItem.getCatalogItemByCidAndVersion(itemCID, newItemVer);
			item.setCATALOG_ITEM(catItem);
		}
	}

	/**
	 * Describes one level of pending creation: the parent to attach to, the order action, and the
	 * children of each kind, any of which may be null. It is an inner class, so instances are made
	 * through an ApCreationServices object. chargeCodes holds groups keyed by catalog ID or
	 * relation ID, charges holds single charge infos, and deposits and updateItemRequest are set
	 * only through their setters.
	 */
	public class CreateItemsRequest {

		private List components = null;
		private List priceplans = null;
		private Map<String,List<ChargeInfo>> chargeCodes = null;
		private List charges = null;
		private ApItem parent = null;
		private OmOrderAction oa = null;
		private List<Deposit> deposits;
		/**
		 * Optional shared update context; when it is set, created components and price plans can
		 * register migrated items in it.
		 */
		private ConfigurationUpdateRequest updateItemRequest = null;

		public CreateItemsRequest(OmOrderAction oa,
				ApItem parent,
				List components,
				List priceplans,
				Map<String,List<ChargeInfo>> chargeCodes,
				List charges){
			this.oa = oa;
			this.parent = parent;
			this.components = components;
			this.priceplans = priceplans;
			this.chargeCodes = chargeCodes;
			this.charges = charges;
		}

		public ApItem getParent()
		{
			return parent;
		}

		public void setParent(ApItem parent)
		{
			this.parent = parent;
		}

		public OmOrderAction getOA()
		{
			return oa;
		}

		public void setOA(OmOrderAction oa)
		{
			this.oa = oa;
		}

		public List getComponents()
		{
			return components;
		}

		public void setComponents(List components)
		{
			this.components = components;
		}

		public List getPricePlans()
		{
			return priceplans;
		}

		public void setPricePlans(List priceplans)
		{
			this.priceplans = priceplans;
		}

		public Map<String,List<ChargeInfo>> getChargeCodes()
		{
			return chargeCodes;
		}

		public void setChargeCodes(Map<String,List<ChargeInfo>> chargeCodes)
		{
			this.chargeCodes = chargeCodes;
		}

		public List getCharges()
		{
			return charges;
		}

		public void setCharges(List charges)
		{
			this.charges = charges;
		}

		public List<Deposit> getDeposits() {
			return deposits;
		}

		public void setDeposits(List<Deposit> deposits) {
			this.deposits = deposits;
		}

		public ConfigurationUpdateRequest getUpdateItemRequest()
		{
			return updateItemRequest;
		}

		public void setUpdateItemRequest(
				ConfigurationUpdateRequest updateItemRequest)
		{
			this.updateItemRequest = updateItemRequest;
		}

	}


	/**
	 * Mutable context shared by the update recursion. Each level calls one of the update methods
	 * to point it at the current order action, item, and component or price plan before passing it
	 * down, so nested calls overwrite those fields. Callers that read them after a nested call
	 * therefore set them again first. migratedAndMovedItems gathers entries across the whole
	 * recursion, and relationMap carries the grouping that the handle-update methods read.
	 */
	public class ConfigurationUpdateRequest {

		private NegotiatedProduct negProd = null;
		private Component comp = null;
		private PricePlan pricePlan = null;
		private OmOrderAction orderAction = null;
		private List<ApItem> changedItems = null;
		private ApItem item = null;
		/**
		 * Maps a migration source ID to the item created or updated for it. Insertion order is
		 * kept, and a second entry for the same source ID replaces the first.
		 */
		private Map<String,ApItem>  migratedAndMovedItems = new LinkedHashMap<String,ApItem>();
		private Map repositoryComponentsByParentMap = null;
		private Map relationMap = null;
		private boolean isFirstTimeProvide = false;

		/**
		 * Used for a whole dynamic product: comp holds the DynamicProduct and changedItems the
		 * items to update from it.
		 */
		public ConfigurationUpdateRequest(Component comp,
				List<ApItem> changedItems,
				OmOrderAction orderAction,
				boolean isFirstTimeProvide){
			this.comp = comp;
			this.orderAction = orderAction;
			this.changedItems = changedItems;
			this.isFirstTimeProvide = isFirstTimeProvide;
		}

		/**
		 * Used for a single item; the component or price plan is set afterwards.
		 */
		public ConfigurationUpdateRequest(OmOrderAction oa,ApItem item){
			this.orderAction = oa;
			this.item = item;
		}

		public void update(OmOrderAction inputOA, ApItem inputItem, Component inputComp){
			this.update(inputOA, inputItem);
			this.setComponent(inputComp);
		}

		public void update(OmOrderAction inputOA, ApItem inputItem, PricePlan inputPP){
			this.update(inputOA, inputItem);
			this.setPricePlan(inputPP);
		}

		/**
		 * Sets only the order action and item, leaving the current component and price plan as
		 * they were.
		 */
		public void update(OmOrderAction inputOA, ApItem inputItem){
			this.setOrderAction(inputOA);
			this.setItem(inputItem);
		}

		public Component getComponent()
		{
			return comp;
		}

		public void setComponent(Component comp)
		{
			this.comp = comp;
		}

		public OmOrderAction getOrderAction()
		{
			return orderAction;
		}

		public void setOrderAction(OmOrderAction oa)
		{
			this.orderAction = oa;
		}

		public boolean isFirstTimeProvide()
		{
			return isFirstTimeProvide;
		}

		public void setFirstTimeProvide(boolean isFirstTimeProvide)
		{
			this.isFirstTimeProvide = isFirstTimeProvide;
		}

		public List<ApItem> getChangedItem()
		{
			return changedItems;
		}

		public void setChangedItem(List<ApItem> changedItem)
		{
			this.changedItems = changedItem;
		}

		public NegotiatedProduct getNegotiatedProduct()
		{
			return negProd;
		}

		public void setNegotiatedProduct(NegotiatedProduct negProdVal)
		{
			this.negProd = negProdVal;
		}

		public Map<String,ApItem>  getMigratedAndMovedItems() {
			return migratedAndMovedItems;
		}

		public void setMigratedAndMovedItem(Map<String,ApItem>  migratedAndMovedItems) {
			this.migratedAndMovedItems = migratedAndMovedItems;
		}

		public void addMigratedAndMovedItem(String srcApId, ApItem tgtNewItem) {
			migratedAndMovedItems.put(srcApId, tgtNewItem);
		}


		public ApItem getItem()
		{
			return item;
		}

		public void setItem(ApItem item)
		{
			this.item = item;
		}

		public Map getRepositoryComponentsByParentMap()
		{
			return repositoryComponentsByParentMap;
		}

		public void setRepositoryComponentsByParentMap(
				Map repositoryComponentsByParentMap)
						{
			this.repositoryComponentsByParentMap = repositoryComponentsByParentMap;
						}

		public Map getRelationMap()
		{
			return relationMap;
		}

		public void setRelationMap(Map relationMap)
		{
			this.relationMap = relationMap;
		}

		public PricePlan getPricePlan()
		{
			return pricePlan;
		}

		public void setPricePlan(PricePlan pp)
		{
			this.pricePlan = pp;
		}
	}



	/**
	 * This method initializes and update new item according
	 * to the DT that represents the AP provide tree
	 */
	protected void _updateProvideConfigurationRecursively(Component comp,ApItem item, OmOrderAction oa)
			throws ApItemCreationException, InputValidationException
			{
		// Wraps the arguments in a fresh ConfigurationUpdateRequest, so migrated items recorded
		// during this call are not returned to the caller.
		ConfigurationUpdateRequest updateItemRequest = new ConfigurationUpdateRequest(oa, item);
		updateItemRequest.setComponent(comp);
		_updateProvideConfigurationRecursively(updateItemRequest);
			}

	/**
	 * Provide-time update of one item from its component. It writes the item ID and properties and
	 * sorts the sub-components. It then updates or creates component and price plan children
	 * relation by relation, and finally replaces the item's charge infos with the component's.
	 */
	protected void _updateProvideConfigurationRecursively(ConfigurationUpdateRequest updateItemRequest)
			throws ApItemCreationException, InputValidationException
			{
		Component comp = updateItemRequest.getComponent();
		ApItem item =  updateItemRequest.getItem();
		OmOrderAction oa = updateItemRequest.getOrderAction();

		//Set Property Values :
		comp.setAPID(item.getAPId());
		_updatePropertyValues(comp,item);
		_updateBulkProperties(comp,item);

		// Sorting happens before grouping, so each per-relation list takes the sorted order that
		// the handlers use for index pairing.
		ProductConfigurationServices.sortSubComponents(comp);

		Map cmpRelationsMap = _getAllComponentRelations(comp);
		Map pricePlanRelationsMap = _getAllPricePlanRelations(comp);

		boolean hasComponentsForUpdate = cmpRelationsMap != null && !cmpRelationsMap.isEmpty();
		boolean hasPriceplansForUpdate = pricePlanRelationsMap != null && !pricePlanRelationsMap.isEmpty();

		// With no child component or price plan to act on, the method returns here, before the
		// charge step, so the item's charges stay as they are.
		if(!hasComponentsForUpdate && !hasPriceplansForUpdate){
			return;
		}
		// update(oa, item) is repeated before each handler because the handlers' nested calls
		// retarget the shared request at child items.
		if(hasComponentsForUpdate){
			updateItemRequest.update(oa, item);
			updateItemRequest.setRelationMap(cmpRelationsMap);
			_handleComponentsUpdate(updateItemRequest);
		}
		if(hasPriceplansForUpdate){
			updateItemRequest.update(oa, item);
			updateItemRequest.setRelationMap(pricePlanRelationsMap);
			_handlePricePlansUpdate(updateItemRequest);
		}

		// Existing charges other than CE ones are removed and the component's charge infos are
		// created again under the item, rather than matched one by one.
		removePreviousChargeInfos(item);
		List charges = (List)comp.getChargeInfo();
		if(charges != null && !charges.isEmpty()){
			CreateItemsRequest request = new CreateItemsRequest(oa,item,null,null,null,charges);
			updateItemRequest.update(oa, item, comp);
			request.setUpdateItemRequest(updateItemRequest);
			_createItemsRecursively(request);
		}
			}

	/**
	 * Convenience form that builds a fresh context from oa, parent and the relation map.
	 */
	protected void _handlePricePlansUpdate(OmOrderAction oa, ApItem parent, Map relationMap)
			throws ApItemCreationException, InputValidationException
			{
		ConfigurationUpdateRequest updateItemRequest = new ConfigurationUpdateRequest(oa, parent);
		updateItemRequest.setRelationMap(relationMap);
		_handlePricePlansUpdate(updateItemRequest);
			}

	/**
	 * Reconciles requested price plans with the parent's existing ones, one relation at a time,
	 * where existing means relation instances in AC status. With none, every requested price plan
	 * is created. Otherwise the counts are compared: surplus existing items are removed from the
	 * front of the list. When at least as many are requested as exist, requested and existing are
	 * paired by index, each pair is updated or removed, and the unpaired requested ones are
	 * created.
	 */
	protected void _handlePricePlansUpdate(ConfigurationUpdateRequest updateItemRequest)
			throws ApItemCreationException, InputValidationException
			{
		OmOrderAction oa = updateItemRequest.getOrderAction();
		ApItem parent = updateItemRequest.getItem();
		Map relationMap = updateItemRequest.getRelationMap();

		Set keys = relationMap.entrySet();

		Iterator itr_r = keys.iterator();
		while(itr_r.hasNext()) {
			Map.Entry entry = (Map.Entry)itr_r.next();
			String id = (String)entry.getKey();
			List childrenByRelation = (List)entry.getValue();
			Relation r = Relation.getRelationByKey(id);
			ListSet itemChildrenByRelation = parent.getRelationInstances(r,APStatusTP.AC);
			if(itemChildrenByRelation == null || itemChildrenByRelation.isEmpty()){
				//It means that all priceplans in the list are new
				//for corresponding nested object.
				CreateItemsRequest request = new CreateItemsRequest(oa,parent,null,childrenByRelation,null,null);
				request.setUpdateItemRequest(updateItemRequest);
				_createItemsRecursively(request);
			} else {
				// Example: 3 requested against 2 existing gives delta 1, so indexes 0 and 1 are
				// paired and updated, and the third price plan is left in remained and created. 1
				// requested against 3 existing gives delta -2, so the first two existing items are
				// removed.
				int delta = childrenByRelation.size() - itemChildrenByRelation.size();
				if(delta < 0){
					//It means that some of priceplans in the list must be deleted
					for(int i = 0; i < -1*delta; i++){
						// Always index 0, because each pass removes that entry from
						// itemChildrenByRelation before the next pass.
						ApItem remItem = (ApItem)itemChildrenByRelation.get(0);
						itemChildrenByRelation.remove(remItem);
						remItem.actualRemove();
					}
				}
				if(delta >= 0 ){
					//It means that some of priceplans in the list must be added
					//or nothing changed.

					List remained = new ArrayList();
					remained.addAll(childrenByRelation);

					// Pairing is purely by position, so the requested order must line up with the
					// order returned by getRelationInstances.
					for(int i = 0; i < itemChildrenByRelation.size(); i++){
						PricePlan p = (PricePlan)childrenByRelation.get(i);
						ApItem itemForUpdate = (ApItem)itemChildrenByRelation.get(i);
						// The existing item's ID is written into the price plan before the item is
						// updated or removed.
						p.setapID(itemForUpdate.getAPId());

						if(ProductConfigurationServices.isActionRemove(p)){
							itemForUpdate.actualRemove();
						}else{
							updateItemRequest.update(oa, itemForUpdate, p);
							_updatePricePlanConfigurationRecursively(updateItemRequest);
						}
						// A paired price plan leaves remained whether it was updated or removed,
						// so only unpaired ones are created.
						remained.remove(p);
					}
					if(!remained.isEmpty()){
						CreateItemsRequest request = new CreateItemsRequest(oa,parent,null,remained,null,null);
						request.setUpdateItemRequest(updateItemRequest);
						_createItemsRecursively(request);
					}
				}
			}
		}
			}


	/**
	 * Convenience form that builds a fresh context from oa, parent and the relation map.
	 */
	protected void _handleComponentsUpdate(OmOrderAction oa, ApItem parent, Map componentsRelationMap)
			throws ApItemCreationException, InputValidationException
			{
		ConfigurationUpdateRequest updateItemRequest = new ConfigurationUpdateRequest(oa, parent);
		updateItemRequest.setRelationMap(componentsRelationMap);
		_handleComponentsUpdate(updateItemRequest);

			}
	/**
	 * Same relation-by-relation reconciliation as _handlePricePlansUpdate, applied to components,
	 * except in the pairing step. A remove action removes the paired item and a non-add action
	 * updates it recursively. An add action updates the paired item only when the counts are
	 * equal; otherwise that component stays in the remainder and gets a new item.
	 */
	protected void _handleComponentsUpdate(ConfigurationUpdateRequest updateItemRequest)
			throws ApItemCreationException, InputValidationException
			{
		OmOrderAction oa = updateItemRequest.getOrderAction();
		ApItem parent =  updateItemRequest.getItem();
		Map componentsRelationMap = updateItemRequest.getRelationMap();


		Set compkeys = componentsRelationMap.entrySet();

		Iterator itr_r = compkeys.iterator();
		while(itr_r.hasNext()) {
			Map.Entry entry = (Map.Entry)itr_r.next();
			String id = (String)entry.getKey();
			List compChildrenByRelation = (List)entry.getValue();
			Relation r = Relation.getRelationByKey(id);
			ListSet itemChildrenByRelation = parent.getRelationInstances(r,APStatusTP.AC);
			if(itemChildrenByRelation == null || itemChildrenByRelation.isEmpty()){
				//It means that all components in the list are new
				//for corresponding nested object.
				CreateItemsRequest request = new CreateItemsRequest(oa,parent,compChildrenByRelation,null,null,null);
				request.setUpdateItemRequest(updateItemRequest);
				_createItemsRecursively(request);
			} else {
				int delta = compChildrenByRelation.size() - itemChildrenByRelation.size();
				if(delta < 0){
					//It means that some of components in the list must be deleted
					for(int i = 0; i < -1*delta; i++){
						ApItem remItem = (ApItem)itemChildrenByRelation.get(0);
						itemChildrenByRelation.remove(remItem);
						remItem.actualRemove();
					}
				}
				if(delta >= 0 ){
					//It means that some of components in the list must be added
					//or nothing changed.
					List remainedComponents = new ArrayList();
					remainedComponents.addAll(compChildrenByRelation);

					// Example: requested [update C1, add C2] against one existing item gives delta
					// 1; index 0 pairs C1 with that item and updates it, and C2 is created.
					// Requested [add C3] against one existing item gives delta 0, so the existing
					// item is updated from C3 and no new item is made.
					for(int i = 0; i < itemChildrenByRelation.size(); i++){
						Component c = (Component)compChildrenByRelation.get(i);
						ApItem itemForUpdate = (ApItem)itemChildrenByRelation.get(i);

						if(ProductConfigurationServices.isActionRemove(c)){
							itemForUpdate.actualRemove();
							remainedComponents.remove(c);
						}else if(!ProductConfigurationServices.isActionAdd(c)){
							updateItemRequest.update(oa, itemForUpdate, c);
							_updateProvideConfigurationRecursively(updateItemRequest);
							remainedComponents.remove(c);
						}else{
							//here in case of delta == 0 and action ADD
							//we need to update item
							//but it is not updated in create request; so let's update
							if(delta == 0 && ProductConfigurationServices.isActionAdd(c)){
								updateItemRequest.update(oa, itemForUpdate, c);
								_updateProvideConfigurationRecursively(updateItemRequest);
								remainedComponents.remove(c);
							}
						}
					}
					if(!remainedComponents.isEmpty()){
						CreateItemsRequest request = new CreateItemsRequest(oa,parent,remainedComponents,null,null,null);
						request.setUpdateItemRequest(updateItemRequest);
						_createItemsRecursively(request);
					}
				}
			}
		}
			}

	/**
	 * Convenience form that builds a fresh context for one price plan item.
	 */
	protected void _updatePricePlanConfigurationRecursively(PricePlan pp, ApItem itemPP, OmOrderAction oa)
			throws ApItemCreationException, InputValidationException
			{
		ConfigurationUpdateRequest updateItemRequest = new ConfigurationUpdateRequest(oa, itemPP);
		updateItemRequest.setPricePlan(pp);
		_updatePricePlanConfigurationRecursively(updateItemRequest);
			}

	/**
	 * Updates one existing price plan item. On replace-offer or migration it moves the item to the
	 * request's relation and catalog versions. It then sets the status from the action,
	 * recalculates the sub-status through OmHooks, and recreates the item's charges.
	 */
	protected void _updatePricePlanConfigurationRecursively(ConfigurationUpdateRequest updateItemRequest)
			throws ApItemCreationException, InputValidationException
			{
		PricePlan pp = updateItemRequest.getPricePlan();
		ApItem itemPP = updateItemRequest.getItem();
		OmOrderAction oa = updateItemRequest.getOrderAction();

		// Relation and catalog versions arrive as strings and are parsed with Integer.valueOf,
		// which throws NumberFormatException on non-numeric input.
		if(ProductConfigurationServices.isActionReplaceOffer(pp) || pp.getmigratedFrom() != null){
			String newRelID = pp.getrelationId();
			int newRelVer = Integer.valueOf(pp.getrelationVersion());
			int newItemVer = Integer.valueOf(pp.getCatalogItem().getversionID());

			updateItemForReplaceOffer(itemPP,newItemVer,newRelID,newRelVer);
		}

		String action = pp.getaction();
		// An SU action sets status SU and an RS action sets status AC; any other action leaves the
		// status unchanged. The sub-status is recalculated in every case, after the status is set.
		if(ActionGroups.isActionMatch(action,ItemActionTP.SU)){
			itemPP.setItemStatusVal(APStatusTP.SU);
		}else if(ActionGroups.isActionMatch(action,ItemActionTP.RS)){
			itemPP.setItemStatusVal(APStatusTP.AC);
		}
		itemPP.setItemSubStatusVal(OmHooks.getInstance()._calculateItemSubStatus(itemPP,oa));

		removePreviousChargeInfos(itemPP);
		List charges = (List)pp.getChargeInfo();
		if(charges != null && !charges.isEmpty()){
			CreateItemsRequest request = new CreateItemsRequest(oa,itemPP,null,null,null,charges);
			updateItemRequest.update(oa, itemPP);
			request.setUpdateItemRequest(updateItemRequest);
			_createItemsRecursively(request);
		}
			}

	/**
	 * Replaces the charges of one existing charge-code item with lstCharges. An item that is not
	 * writable is first swapped for the version from getVersionForChange, so the removal and
	 * creation act on a changeable version. No update context is passed on.
	 */
	private void _updateChargeCodeConfigurationRecursively(List<ChargeInfo> lstCharges,
			ApChargeCode apChargeCode,
			OmOrderAction oa)
					throws ApItemCreationException, InputValidationException
					{
		if(!apChargeCode.isWritable()){
			apChargeCode = (ApChargeCode)apChargeCode.getVersionForChange();
		}
		removePreviousChargeInfos(apChargeCode);
		List charges = lstCharges;
		if(charges != null && !charges.isEmpty()){
			CreateItemsRequest request = new CreateItemsRequest(oa,apChargeCode,null,null,null,charges);
			_createItemsRecursively(request);
		}
					}

	/**
	 * Replaces the deposit item's charges with chargeInfo, then refreshes its calculated deposit
	 * from it; the refresh runs even when chargeInfo is null.
	 */
	private void _updateDepositConfigurationRecursively(ChargeInfo chargeInfo, ApDeposit apDeposit, OmOrderAction oa)
			throws ApItemCreationException, InputValidationException {
		removePreviousChargeInfos(apDeposit);
		if(chargeInfo != null){
			List<ChargeInfo> charges = new ArrayList<ChargeInfo>();
			charges.add(chargeInfo);
			CreateItemsRequest request = new CreateItemsRequest(oa,apDeposit,null,null,null,charges);
			_createItemsRecursively(request);
		}
		apDeposit.getcalculatedDeposit().updateByChargeInfo(chargeInfo);
	}

	/**
	 * Removes each existing charge-info item of apItem except those in CE status; a null list
	 * removes nothing.
	 */
	private void removePreviousChargeInfos(ApItem apItem) {
		List oldCharges = apItem.getChargeInfos();
		if(oldCharges != null){
			Iterator it = oldCharges.iterator();
			while(it.hasNext()){
				ApChargeInfo charge = (ApChargeInfo)it.next();
				//Charge with CE state should not be removed.
				if(charge.getItemStatusVal() != APStatusTP.CE){
					charge.actualRemove();
				}
			}
		}
	}

	/**
	 * Convenience form that also carries the repository components grouped by parent, which a
	 * removed component uses to give back available quantity.
	 */
	protected void _updateConfigurationRecursively( Component comp,ApItem item, OmOrderAction oa,Map repositoryByParent)
			throws InputValidationException, ApItemCreationException
			{
		ConfigurationUpdateRequest updateItemRequest = new ConfigurationUpdateRequest(oa, item);
		updateItemRequest.setComponent(comp);
		updateItemRequest.setRepositoryComponentsByParentMap(repositoryByParent);
		_updateConfigurationRecursively(updateItemRequest);
			}


	/**
	 * General update of an existing item from its component. Unless the action is none, it
	 * refreshes the item's own data, and it records migration for a main item. It then clears the
	 * item's charges and walks the child components, price plans, charges and deposits, updating,
	 * removing or versioning existing items. New children of every kind are gathered into a single
	 * creation request at the end.
	 */
	protected void _updateConfigurationRecursively( ConfigurationUpdateRequest updateItemRequest)
			throws InputValidationException, ApItemCreationException
			{
		Component comp = updateItemRequest.getComponent();
		ApItem item =  updateItemRequest.getItem();
		OmOrderAction oa = updateItemRequest.getOrderAction();
		// The repository map is cast to HashMap, so the caller must supply a map of that type.
		HashMap repositoryByParent = (HashMap)updateItemRequest.getRepositoryComponentsByParentMap();
		//Update item properties
		if(!ProductConfigurationServices.isActionNone(comp) || comp.getmigratedFrom() != null){
			_updatePropertyValues(comp,item);
			_updateBulkProperties(comp,item);


			// Replace-offer and migration move the item to the component's relation ID, relation
			// version and catalog item version.
			if(ProductConfigurationServices.isActionReplaceOffer(comp) || comp.getmigratedFrom() != null){
				String newRelID = comp.getrelationID();
				int newRelVer = Integer.valueOf(comp.getRelationDefinition().getversionID());
				int newItemVer = Integer.valueOf(comp.getCatalogItem().getversionID());

				updateItemForReplaceOffer(item,newItemVer,newRelID,newRelVer);
			}

			// Status, sub-status and derived status come from the component's item details and are
			// written only when they differ from the item's current values, compared with !=.
			APStatusTP.APStatus newStatus = (APStatusTP.APStatus) APStatusTP.def.findByCode(comp.getItemDetails().getItemStatusCode());
			if(item.getItemStatusVal() != newStatus){
				item.setItemStatusVal(newStatus);
			}

			APSubStatusTP.APSubStatus newSubStatus = (APSubStatusTP.APSubStatus) APSubStatusTP.def.findByCode(comp.getItemDetails().getItemSubStatusCode());
			if(item.getItemSubStatusVal() != newSubStatus){
				item.setItemSubStatusVal(newSubStatus);
			}

			DerivedStatusTP.DerivedStatus newDerivedStatus = (DerivedStatusTP.DerivedStatus) DerivedStatusTP.def.findByCode(comp.getItemDetails().getDerivedStatusCode());

			if (item.getDerivedStatusVal() != newDerivedStatus) {

				item.setDerivedStatusVal(newDerivedStatus);
			}

			String newDerivedFrom = comp.getItemDetails().getDerivedFrom();

			String oldDerivedFrom = item.getDerivedFromVal();

			if (oldDerivedFrom != newDerivedFrom) {

				item.setDerivedFromVal(newDerivedFrom);
			}
		}

		// For a migrated main item, the installation address and site are copied and the item is
		// registered as the target of its source ID.
		if(item.isMain() && comp.getmigratedFrom() != null) {
			item.setInstallationAddressIdVal(comp.getItemDetails().getinstallationAddressId());
			item.setSiteIDVal(comp.getItemDetails().getsiteId());
			updateItemRequest.addMigratedAndMovedItem(comp.getmigratedFrom(), item);
		}


		List components = (List)comp.getComponent();
		boolean hasComponents = components != null && !components.isEmpty();

		List pricePlans = (List)comp.getPricePlan();
		boolean hasPricePlans = pricePlans != null && !pricePlans.isEmpty();

		List charges = (List)comp.getChargeInfo();
		boolean hasCharges = charges != null && !charges.isEmpty();

		List deposits = (List)comp.getDeposit();
		boolean hasDeposits = deposits != null && !deposits.isEmpty();

		List components2Add = null;
		List priceplans2Add = null;
		List charges2Add = null;
		Map<String,List<ChargeInfo>> relationIds2ChargeInfos = null;
		List<Deposit> deposits2Add = null;
		// Same removal as removePreviousChargeInfos: every existing non-CE charge is removed
		// before the request's charges are processed.
		List oldCharges = item.getChargeInfos();
		if(oldCharges != null){
			Iterator it = oldCharges.iterator();
			while(it.hasNext()){
				ApChargeInfo charge = (ApChargeInfo)it.next();
				//Charge with CE state should not be removed.
				if(charge.getItemStatusVal() != APStatusTP.CE){
					charge.actualRemove();
				}
			}
		}
		if(hasComponents || hasPricePlans || hasCharges || hasDeposits){
			ErrorCodeHolder status = new ErrorCodeHolder();
			// With no components an empty iterator is used, so the loop simply does not run.
			Iterator itr_c = hasComponents ? components.iterator() : new ArrayList().iterator();
			while(itr_c.hasNext())
			{
				Component child = (Component)itr_c.next();

				String apId = child.getAPID();

				// A child counts as new when its action is add, or when it is migrated and has no
				// APID yet. New children are only collected here and are created later in one
				// request.
				if(ProductConfigurationServices.isActionAdd(child) || ( child.getmigratedFrom() != null && (apId == null || apId.length() == 0)) ){
					//this is new component that should be added
					if(components2Add == null){
						components2Add = new ArrayList();
					}
					components2Add.add(child);
				}else{
					//Lets get corresponding item (ap item version) in current OA
					ApItem corrItem = ApController.getItemByOA(apId, oa,status);

					// A child with no item in this order action aborts the whole update.
					if(corrItem == null || status.value != ErrorCode.successCN){
						throw new ApItemCreationException("Problem occured during retrieving of existing item acording to its order action");
					}

					// Any action other than none binds the existing item to this order action with
					// setContext and then takes a changeable version of it.
					if(!ProductConfigurationServices.isActionNone(child)){
						corrItem.setContext(oa,null,false);
						corrItem = (ApItem)corrItem.getVersionForChange();
					}

					if(ProductConfigurationServices.isActionRemove(child)){
						corrItem.actualRemove();
						// When the version state is CA after actualRemove, each repository
						// component of comp that shares the child's relation ID gains one
						// available quantity. The child is also removed from comp's component list
						// through the iterator. Otherwise the removed component's price plans are
						// still updated by checkAndHandleCeasedPricePlans.
						if(corrItem.getVersionStateVal() == APStateTP.CA){
							List repositoryCmps = (List)repositoryByParent.get(comp);
							if(repositoryCmps != null && !repositoryByParent.isEmpty()){
								Iterator itReps = repositoryCmps.iterator();
								while(itReps.hasNext()){
									Component repCmp = (Component)itReps.next();
									if(repCmp.getrelationID().equals(child.getrelationID())){
										repCmp.setavailableQuantityAsInt(repCmp.getavailableQuantityAsInt()+1);
									}
								}
							}
							itr_c.remove();
						}else{
							updateItemRequest.update(oa, corrItem, child);
							checkAndHandleCeasedPricePlans(updateItemRequest);
						}
					}else{
						// Any other existing child is updated recursively with the same shared
						// context and repository map.
						updateItemRequest.update(oa, corrItem, child);
						updateItemRequest.setRepositoryComponentsByParentMap(repositoryByParent);
						_updateConfigurationRecursively(updateItemRequest);
					}
				}
			}

			// Price plans follow the same split. New ones are collected; existing ones with add,
			// update or remove actions are read in this order action and updated; other actions
			// are left alone.
			Iterator itr_c1 = hasPricePlans ? pricePlans.iterator() : new ArrayList().iterator();
			while(itr_c1.hasNext())
			{
				PricePlan child = (PricePlan)itr_c1.next();

				String apId = child.getapID();

				if(ProductConfigurationServices.isActionAdd(child) || (child.getmigratedFrom() != null && (apId == null || apId.length() == 0))){
					//this is new price plan that should be added
					if(priceplans2Add == null){
						priceplans2Add = new ArrayList();
					}
					priceplans2Add.add(child);
				}else{
					if(ProductConfigurationServices.isActionAdd(child)||ProductConfigurationServices.isActionUpdate(child)||
							ProductConfigurationServices.isActionRemove(child))
					{
						//Lets get corresponding item (ap item version) in current OA
						ApItem corrItem = ApController.getItemByOA(apId, oa,status);
						if(corrItem == null || status.value != ErrorCode.successCN){
							throw new ApItemCreationException("Problem occured during retrieving of existing item acording to its order action");
						}

						corrItem.setContext(oa,null,false);
						// A new price plan version is made only for the actions
						// doCreateNewPricePlanVersion accepts; other actions update the version
						// read from the order action. A remove is applied to the new version
						// before the recursive update.
						if(doCreateNewPricePlanVersion(child)){
							corrItem = (ApItem)corrItem.getVersionForChange();
							boolean isRemove = ProductConfigurationServices.isActionRemove(child);
							if(isRemove){
								corrItem.actualRemove();
							}
						}
						updateItemRequest.update(oa, corrItem, child);
						_updatePricePlanConfigurationRecursively(updateItemRequest);
					}
				}
			}

			// Charges in the request are split. Context charge infos, as judged by
			// ExternalQuotationServices.isContextChargeInfo, become single charges under item; the
			// rest are grouped by relation ID.
			if(hasCharges){
				relationIds2ChargeInfos = new HashMap<String,List<ChargeInfo>>();
				Iterator itr_c2 = charges.iterator();
				while(itr_c2.hasNext()){
					ChargeInfo ci = (ChargeInfo)itr_c2.next();
					if (ExternalQuotationServices.isContextChargeInfo(ci)){
						if(charges2Add == null){
							charges2Add = new ArrayList();
						}
						charges2Add.add(ci);
					}else{
						String chargeInfoRelID = ci.getrelationId();
						List<ChargeInfo> lstChargeInfo = relationIds2ChargeInfos.get(chargeInfoRelID);
						if (lstChargeInfo == null) {
							lstChargeInfo = new ArrayList<ChargeInfo>();
						}
						lstChargeInfo.add(ci);
						relationIds2ChargeInfos.put(chargeInfoRelID, lstChargeInfo);
					}
				}

				// Each existing charge code takes the group with its relation ID out of the map
				// and has its charges replaced; groups left in the map get new charge-code items.
				// Example: with groups R1 and R2 and an existing charge code on R1, that code is
				// updated and one new charge code is created for R2.
				List apChargeCodes = item.getService_Pricing().getChargeCodes();
				Iterator itr_c3 = apChargeCodes.iterator();
				while(itr_c3.hasNext()){
					ApChargeCode apChargeCode = (ApChargeCode)itr_c3.next();
					List<ChargeInfo> lstCharges = relationIds2ChargeInfos.remove(apChargeCode.getRelationIdVal());
					if (lstCharges != null && lstCharges.size() > 0) {
						_updateChargeCodeConfigurationRecursively(lstCharges,apChargeCode,oa);
					}
				}
			}

			// Deposits are handled only when the item's indicators say it is relevant for a
			// deposit quote in this order action. AD actions are collected for creation, RM
			// actions remove the existing deposit, and any other action refreshes the deposit's
			// charge and calculated deposit.
			if(hasDeposits && item.getService_Indicators().isRelevantForDepositQuote(oa)) {
				Iterator itr_c2 = deposits.iterator();
				while(itr_c2.hasNext()){
					Deposit dep = (Deposit)itr_c2.next();
					String action = dep.getaction();

					if(ActionGroups.isActionMatch(action,ItemActionTP.AD)) {
						if(deposits2Add == null) {
							deposits2Add = new ArrayList<Deposit>();
						}
						deposits2Add.add(dep);
					} else {
						//Lets get corresponding deposit (ap item version) in current OA
						String apID = dep.getapID();
						ApDeposit apDeposit = (ApDeposit) ApController.getItemByOA(apID, oa, status);

						if(apDeposit == null || status.value != ErrorCode.successCN){
							throw new ApItemCreationException("Problem occured during retrieving of existing item acording to its order action");
						}

						if(ActionGroups.isActionMatch(action,ItemActionTP.RM)){
							apDeposit.actualRemove();
						}else{
							_updateDepositConfigurationRecursively(dep.getChargeInfo(),apDeposit,oa);
						}
					}
				}
			}

			boolean hasComponents2Add = components2Add != null && !components2Add.isEmpty();
			boolean hasPricePlans2Add = priceplans2Add != null && !priceplans2Add.isEmpty();
			boolean hasCharges2Add = charges2Add != null && !charges2Add.isEmpty();
			boolean hasChargeCodes2Add = relationIds2ChargeInfos != null && !relationIds2ChargeInfos.isEmpty();
			boolean hasDeposits2Add = deposits2Add != null && !deposits2Add.isEmpty();

			// All additions of every kind go out in one creation request. The context is pointed
			// back at this item and component first, because the updates above retargeted it at
			// children.
			if(hasComponents2Add || hasPricePlans2Add || hasCharges2Add || hasChargeCodes2Add || hasDeposits2Add){
				CreateItemsRequest request = new CreateItemsRequest(oa,item,components2Add,priceplans2Add,relationIds2ChargeInfos,charges2Add);
				request.setDeposits(deposits2Add);
				updateItemRequest.update(oa, item, comp);
				request.setUpdateItemRequest(updateItemRequest);
				_createItemsRecursively(request);
			}
		}
			}

	/**
	 * Walks a removed component's tree and updates each price plan that has an APID and whose
	 * version in the order action is not in CA state; lookups that return null are skipped. The
	 * shared context's component is set to each visited child in turn, so afterwards it points at
	 * the last child visited.
	 */
	private void checkAndHandleCeasedPricePlans(ConfigurationUpdateRequest updateItemRequest) throws InputValidationException, ApItemCreationException
	{
		Component component = updateItemRequest.getComponent();
		OmOrderAction orderAction = updateItemRequest.getOrderAction();
		ErrorCodeHolder oStatus = new ErrorCodeHolder(null);
		Iterator it = component.getPricePlan().iterator();
		while (it.hasNext()) {
			PricePlan pp = (PricePlan)it.next();
			String apID = pp.getapID();
			if (apID != null && apID.length() > 0) {
				ApItem apPP = ApController.getItemByOA(apID, orderAction, oStatus);
				if (apPP != null && apPP.getVersionStateVal() != APStateTP.CA) {
					updateItemRequest.update(orderAction,apPP,pp);
					_updatePricePlanConfigurationRecursively(updateItemRequest);
				}
			}
		}
		// Only child components with a non-empty APID are visited.
		Iterator it1 = component.getComponent().iterator();
		while (it1.hasNext()) {
			Component childCmp = (Component)it1.next();
			String apID = childCmp.getAPID();
			if (apID != null && apID.length() > 0) {
				updateItemRequest.setComponent(childCmp);
				checkAndHandleCeasedPricePlans(updateItemRequest);
			}
		}
	}

	/**
	 * Builds negotiated products from a list of dynamic products under one offer and converts
	 * them. Returns a map from each dynamic product to its target order action's APITEM_REL value.
	 * Throws InputValidationException when the list is empty, the order is null, or a target order
	 * action is given while more than one offer or product is requested.
	 */
	public Map convertToApItemBasedTree(List dps, OmOrder order,
			OmOrderAction targetOA, ActionTypeTP.ActionType oaType,
			int offersNumber, int productsNumber)
					throws InputValidationException, ProvideOfferException,
					ApItemCreationException, DynamicProductCreationException
					{
		DynamicProduct dp = null;
		if(dps != null && !dps.isEmpty() && order != null){
			if(targetOA != null && (offersNumber > 1 || productsNumber > 1) ){
				throw new InputValidationException("Input information is incorrect");
			}
			List negotiatedProducts = new ArrayList();

			Iterator itr_k = dps.iterator();
			while(itr_k.hasNext()){
				dp = (DynamicProduct)itr_k.next();
				NegotiatedProduct nProd = new NegotiatedProduct();

				// Each dynamic product gets its own rule tree, built with the current session's
				// language. A ProcessingException while building the language map is reported as
				// InputValidationException.
				RuleTreeNode ruleTree = (RuleTreeNode) Factory.CreateAnon(RuleTreeNode.class);

				IlSession session = (IlSession)IlSession.getCurrentSession();
				Map domRefParents = null;
				try
				{
					domRefParents = ProductConfigurationServices.getInstance()._createMapAndSetLanguage(session.getlanguageCodeStr());
				}
				catch (ProcessingException e)
				{
					throw new InputValidationException("Input information is incorrect");
				}
				ProductConfigurationServices.getInstance()._handleParents(dp, domRefParents);

				ProductResult result = new ProductResult();

				if(ruleTree._createRuleTree(dp,domRefParents,null,result) != ErrorCode.successCN){
					throw new InputValidationException("Input information is incorrect"); //TODO: provide more descriptive exception
				}

				nProd.setProductRoot(ruleTree);
				nProd.setTargetOrderAction(targetOA);
				nProd.setRequiredQuantity(productsNumber);

				negotiatedProducts.add(nProd);
			}

			NegotiatedOffer negOffer = new NegotiatedOffer();
			// The offer is taken from the first dynamic product's offer definition, and every
			// product is placed under that one offer.
			String offerCID = ((DynamicProduct)dps.get(0)).getOfferDefinition().getCatalogItem().getcatalogID();
			ProductOfferDefinition pcOffer= (ProductOfferDefinition)PcCatalogItem.getCatalogItemByKey(offerCID);
			negOffer.setPcOffer(pcOffer);
			negOffer.setProducts(negotiatedProducts);
			negOffer.setRequiredQuantity(offersNumber);

			List negotiatedOffers = new ArrayList();
			negotiatedOffers.add(negOffer);
			// Subtree creation is requested, so every product is also updated from its dynamic
			// product; the migration map returned here is not used. The initial order action
			// passed is null, so no fictitious order action is reused.
			convertToApItemBasedTree(negotiatedOffers, order,null,true,order.getCustomerIdVal());
			Map retMap = new HashMap();
			// Read after conversion, because products created during conversion only get their
			// target order action then.
			Iterator dyn_keys = negotiatedProducts.iterator();
			while(dyn_keys.hasNext()){
				NegotiatedProduct negProd  = (NegotiatedProduct)dyn_keys.next();
				dp  = (DynamicProduct)negProd.getProductRoot().getProductNode();
				Object prs = negProd.getTargetOrderAction().getAPITEM_RELVal();
				retMap.put(dp,prs);
			}
			return retMap;
		}
		throw new InputValidationException("Input information is incorrect");
					}

	protected void _updateConfigurationAccordingToDynProduct(DynamicProduct dp,List items, OmOrderAction oa, boolean isFirstTimeProvideOA)
			throws InputValidationException, ApItemCreationException, DynamicProductCreationException
			{
		ConfigurationUpdateRequest updateItemRequest = new ConfigurationUpdateRequest(dp, items, oa,isFirstTimeProvideOA);
		_updateConfigurationAccordingToDynProduct(updateItemRequest);
			}

	/**
	 * Updates the changed items from the dynamic product held in the context. Repository
	 * components are taken out of the product before the updates and put back afterwards. A
	 * first-time-provide order action uses the provide path and any other uses the general path,
	 * where a replace-offer or migrated product also moves the item to the new product definition
	 * version. Any exception inside, validation errors included, is rethrown as
	 * DynamicProductCreationException carrying only its message.
	 */
	protected void _updateConfigurationAccordingToDynProduct(ConfigurationUpdateRequest updateItemRequest)
			throws InputValidationException, ApItemCreationException, DynamicProductCreationException
			{
		DynamicProduct dp = (DynamicProduct)updateItemRequest.getComponent();
		List items = updateItemRequest.getChangedItem();
		OmOrderAction oa = updateItemRequest.getOrderAction();
		boolean isFirstTimeProvideOA= updateItemRequest.isFirstTimeProvide();
		if(dp != null && items != null && !items.isEmpty()){
			try
			{
				HashMap repositoryComponentsByParentMap = ProductConfigurationServices.removeAndRetrieveAllRepositories(dp);
				if(isFirstTimeProvideOA){
					Iterator itr_i = items.iterator();
					while(itr_i.hasNext()){
						ApItem item = (ApItem)itr_i.next();
						OmOrderAction coa = oa;
						// When no order action is given, each item's own order action is used.
						if(coa == null){
							coa = item.getOrderAction();
						}
						updateItemRequest.update(coa, item, dp);
						_updateProvideConfigurationRecursively(updateItemRequest);
					}
				}else{
					Iterator itr_i = items.iterator();
					while(itr_i.hasNext()){
						ApItem item = (ApItem)itr_i.next();
						OmOrderAction coa = oa;
						if(coa == null){
							coa = item.getOrderAction();
						}
						updateItemRequest.update(coa, item, dp);
						updateItemRequest.setRepositoryComponentsByParentMap(repositoryComponentsByParentMap);
						_updateConfigurationRecursively(updateItemRequest);

						if(ProductConfigurationServices.isActionReplaceOffer(dp) || dp.getmigratedFrom() != null){
							int newProdVer = Integer.valueOf(dp.getProductDefinition().getCatalogItem().getversionID());
							if(item.getProductDefVerVal() != newProdVer){
								item.setProductDefVerVal(newProdVer);
								item.nullPRODUCT_DEFINITION();
							}
						}
					}
				}
				ProductConfigurationServices.restoreAllRepositories(dp,repositoryComponentsByParentMap);
			}
			catch(Exception e)
			{
				throw new DynamicProductCreationException(e.getMessage());
			}
		}else{
			throw new InputValidationException("Input information is incorrect");
		}
			}


	/**
	 * This method checks if a target order action is a first time provide order action.
	 * This means that the order action contains a fictitious product.
	 * @param oa an order action to check
	 * @return true if an order action is a first time provide; false otherwise
	 */
	public boolean isFirstTimeProvideOA(OmOrderAction oa){
		return ApController.isProvideOA(oa.getOrderTypeNameVal() ) && oa.getAPITEM_RELVal() == null;
	}

	/**
	 * This method convert a fictitious product to a real one
	 * @param negProd
	 * @throws ApItemCreationException
	 */
	protected void convertFictitiousProductToReal(NegotiatedProduct negProd, ApOffer offer) throws ApItemCreationException
	{
		// Turns the fictitious main item of the target order action into a real product item in
		// place. The version state is set to OR and the service type attribute erased first. A
		// builder prepared for PR, with no new order action and no subtree, then initializes it as
		// the main item, and initItem sets it up from the product's main component relation. It
		// takes the latest catalog version and the component's service type, is added with its
		// owner to the order action's versions, gives its ID to the product node, and is attached
		// to offer.
		OmOrderAction oa = negProd.getTargetOrderAction();

		ApItem fictItem = oa.getAPITEM_RELVal();
		fictItem.setVersionStateVal(APStateTP.OR);
		ApVersion.eraseNamedAttribute(fictItem, ApItem._serviceType);

		Relation relationToOffer = negProd.getProductRoot().getRelationToFather();
		PcProductDefinition pcProductDef = (PcProductDefinition)relationToOffer.getCHILDVal();

		OmOrder order = oa.getorder();

		ApProductBldr apBuilder = null;
		ApProductBldrHolder apBuilderH = new ApProductBldrHolder(apBuilder);
		// ApProductBldrHolder carries the builder out of prepareAPBuilder, and the local variable
		// is read back from it before use.
		ErrorCode status = ApManager.prepareAPBuilder(order, ActionTypeTP.PR, pcProductDef,true, apBuilderH);
		apBuilder = apBuilderH.value;
		if(status != ErrorCode.successCN){
			throw new ApItemCreationException("Failed to convert a fictitious product to a real one.");
		}
		apBuilder.setRootRelationVal(relationToOffer);
		apBuilder.setQuantityVal(1);
		apBuilder.setCreateNewOAVal(false);
		apBuilder.setBulkIndicatorVal(false);
		apBuilder.setCreateSubTreeVal(false);
		apBuilder.setMainOrderActionVal(oa);

		status = ApService_Create.initMainItem(fictItem, apBuilder);
		if(status != ErrorCode.successCN){
			throw new ApItemCreationException("Failed to convert a fictitious product to a real one.");
		}

		Relation prevRelation = pcProductDef.getRelationToMainComponent();
		PcCatalogItem mainComponent = prevRelation.getCHILDVal();
		status = fictItem.initItem(mainComponent, prevRelation);
		if(status != ErrorCode.successCN){
			throw new ApItemCreationException("Failed to convert a fictitious product to a real one.");
		}
		fictItem.initCatalogItemWithLastPCVersion();

		PcComponentDefinition pcComp = (PcComponentDefinition)mainComponent;
		fictItem.setServiceTypeVal(pcComp.getServiceType());

		ListSet allApVersions = oa.getAP_VERSIONsVal();
		allApVersions.add(fictItem);
		allApVersions.add(fictItem.getOwner());

		oa.setAP_VERSIONsVal(allApVersions);

		negProd.getProductRoot().getProductNode().setAPID(fictItem.getAPId());
		status = offer.addProduct(fictItem, relationToOffer);

		if(status != ErrorCode.successCN){
			throw new ApItemCreationException("Failed to convert a fictitious product to a real one.");
		}
	}


	public Map convertToApItemBasedTree( List negotiatedOffers, OmOrder order, OmOrderAction initialOA, boolean createSubTreeInd, String customerID)
			throws InputValidationException, ProvideOfferException,
			ApItemCreationException, DynamicProductCreationException{
		return convertToApItemBasedTree(negotiatedOffers,order,initialOA,createSubTreeInd, true,customerID);
	}

	/**
	 * Processes the negotiated offers in order. Each offer is taken from the request, created when
	 * it has no ID, or read by ID at the latest time. A product without a target order action
	 * takes over the fictitious order action once, or otherwise gets a new product and order
	 * action. Products are then updated when createSubTreeInd is set or their action is a migrate
	 * action, and their migration maps are merged. Returns null when no product was updated.
	 */
	public Map<String,ApItem> convertToApItemBasedTree( List negotiatedOffers, OmOrder order, OmOrderAction initialOA, boolean createSubTreeInd, boolean startProcess, String customerID)
			throws InputValidationException, ProvideOfferException,
			ApItemCreationException, DynamicProductCreationException
			{
		Map<String,ApItem> migratedAndMovedItems = null;
		Map<String,ApItem> migratedAndMovedItemsTemp = null;
		// initOA is set only when initialOA's main item is in FI state; when initialOA is given,
		// its getAPITEM_RELVal() must be non-null.
		if(negotiatedOffers != null && !negotiatedOffers.isEmpty() && order != null){
			//In case of fictitious product, initialOA will contain an OA
			OmOrderAction initOA = initialOA != null && (initialOA.getAPITEM_RELVal().getVersionStateVal() == APStateTP.FI) ? initialOA : null;

			ApCustomerProxy customerProxy = ApCustomerProxy.getOrCreateCustomerProxy(customerID);

			Iterator itr_l = negotiatedOffers.iterator();
			while(itr_l.hasNext()){
				NegotiatedOffer negOffer = (NegotiatedOffer)itr_l.next();

				ApOffer offer = negOffer.getApOffer();

				if(offer == null){
					if(negOffer.getOfferApID() == null){
						offer = createNewOffer(negOffer, customerProxy);
					}else{
						// A stored ID that finds no item leaves offer null, which fails the check
						// below.
						ErrorCodeHolder status = new ErrorCodeHolder();
						offer = (ApOffer)ApController.getItemByDate(negOffer.getOfferApID(), DateTime.getMaxTime(), status);
						String tempID = negOffer.getTemporaryID();
						if(tempID != null && offer != null){
							offer.setTemporaryIdVal(tempID);
						} 
					}
				}
				if(offer == null){
					throw new InputValidationException("Input offer does't exist");
				}

				List negotiatedProducts = negOffer.getProducts();
				Iterator itr_nps = negotiatedProducts.iterator();
				while(itr_nps.hasNext()){
					NegotiatedProduct np = (NegotiatedProduct)itr_nps.next();
					// The fictitious order action goes to the first product that needs a target,
					// across all offers, because initOA is cleared after use; later products get
					// new ones. A missing action type defaults to PR.
					if(np.getTargetOrderAction() == null){
						if(initOA != null){
							np.setTargetOrderAction(initOA);
							convertFictitiousProductToReal(np, offer);
							initOA = null;
						}else{
							ActionTypeTP.ActionType action = np.getActionType();
							if(action == null){
								action = ActionTypeTP.PR;
							}
							ErrorCode status = createNewProductAndOrderAction(np, offer, order, action,customerProxy, startProcess);
							if(status != ErrorCode.successCN){
								throw new ApItemCreationException("failed to create new product and order action");
							}
						}
					}
					// putAll lets a later product replace an earlier entry for the same source ID.
					if (createSubTreeInd || OaNameGroup.getInstance().isMigrateOA(np.getActionType())){
						if(migratedAndMovedItems == null) {
							migratedAndMovedItems = updateConfigurationFromNegotiatedProduct(np);
						} else {
							migratedAndMovedItemsTemp = updateConfigurationFromNegotiatedProduct(np);
							if(migratedAndMovedItemsTemp != null) {
								migratedAndMovedItems.putAll(migratedAndMovedItemsTemp);
							}
						}
					}
				}
			}
		}else{
			throw new InputValidationException("Input information is incorrect");
		}

		return migratedAndMovedItems;

			}

	/**
	 * Same as updateConfigurationFromNegotiatedProduct, but the migration map is discarded.
	 */
	public void updateConfigurationAccordingToNegotiatedProduct(NegotiatedProduct np)
			throws InputValidationException, ApItemCreationException, DynamicProductCreationException
			{
		updateConfigurationFromNegotiatedProduct(np);
			}

	/**
	 * Updates the target order action's main item from the product's dynamic product through the
	 * general, non-provide path and returns the migrated items it recorded. The dynamic product's
	 * APID must be non-empty and equal to that item's ID; otherwise InputValidationException is
	 * thrown.
	 */
	public Map<String,ApItem>  updateConfigurationFromNegotiatedProduct(NegotiatedProduct np)
			throws InputValidationException, ApItemCreationException, DynamicProductCreationException
			{
		DynamicProduct dp = (DynamicProduct)np.getProductRoot().getProductNode();

		String apId = dp.getAPID();
		ApItem changedItem = np.getTargetOrderAction().getAPITEM_RELVal();
		if(apId != null && !dp.getAPID().equals("") && dp.getAPID().equals(changedItem.getAPId()) ){
			List items = new ArrayList();
			items.add(changedItem);
			ConfigurationUpdateRequest updateItemRequest = new ConfigurationUpdateRequest(dp,items,np.getTargetOrderAction(), false);
			_updateConfigurationAccordingToDynProduct(updateItemRequest);
			return updateItemRequest.getMigratedAndMovedItems();
		}else{
			throw new InputValidationException("Input information is incorrect");
		}
			}


	/**
	 * Creates a new provide order action without product for the negotiated product
	 * and sets it as the product's target order action.
	 */
	protected void _handleCreateNewOrderAction(NegotiatedProduct negotiatedProduct, OmOrder order) throws InputValidationException
	{
		PcProductDefinition productDefinition  = null;
		DynamicProduct dp = (DynamicProduct)negotiatedProduct.getProductRoot().getProductNode();
		String pCatalogId = dp.getProductDefinition().getCatalogItem().getcatalogID();
		productDefinition = (PcProductDefinition)PcProductDefinition.getCatalogItemByKey(pCatalogId);
		if(productDefinition == null){
			throw new InputValidationException("Missing product defenition");
		}
		ListSet processDefList = null;
		// The new order action's business name comes from the first provide process definition of
		// the product definition.
		processDefList = new ProtectableListSet(productDefinition.getProcessDefinitionByAction(OmOrderAction.actionTypeProvideCN, null));
		if(processDefList.isEmpty()){
			throw new InputValidationException("Missing provide process defenition");
		}
		String oBusinessName = Utils.strCast(((PcProcessDefinition)processDefList.get(0)).getProcessMapNameVal());
		OmOrderAction newOrderAction = ApManager.createNewOrderActionWithoutProduct(order, OmOrderAction.actionTypeProvideCN, oBusinessName);
		negotiatedProduct.setTargetOrderAction(newOrderAction);
	}

	/**
	 * Creates an offer item for the negotiated offer and records the item and its ID on negOffer,
	 * so later lookups reuse it. Returns null when creation fails, which the caller reports as a
	 * missing offer.
	 */
	public ApOffer createNewOffer(NegotiatedOffer negOffer, ApCustomerProxy customerProxy)
	{
		ErrorCodeHolder oStatus = new ErrorCodeHolder(null);
		ApOffer offer = ApOffer.createNewOffer(negOffer.getPcOffer(), null, customerProxy, oStatus);
		if(offer == null || oStatus.value != ErrorCode.successCN){
			return null;
		}
		offer.setTemporaryIdVal(negOffer.getTemporaryID());
		negOffer.setApOffer(offer);
		negOffer.setOfferApID(offer.getAPId());
		return offer;
	}

	protected ErrorCode createNewProductAndOrderAction(NegotiatedProduct negProd, ApOffer offer, OmOrder order, ApCustomerProxy customerProxy, boolean startProcess)
	{
		return createNewProductAndOrderAction( negProd, offer,order,ActionTypeTP.PR,customerProxy,startProcess);
	}

	/**
	 * Creates a new product with its own order action from the relation to the offer, attaches the
	 * main item to offer, and records that item's order action and ID on the negotiated product.
	 * Returns the first failing code unchanged, otherwise successCN.
	 */
	public ErrorCode createNewProductAndOrderAction(NegotiatedProduct negProd, ApOffer offer, OmOrder order, ActionTypeTP.ActionType actionType, ApCustomerProxy customerProxy, boolean startProcess)
	{
		Relation relationToOffer = negProd.getProductRoot().getRelationToFather();

		ApProductBldr apBuilder = null;
		ApProductBldrHolder apBuilderH = new ApProductBldrHolder(apBuilder);
		PcProductDefinition pcProductDefinition = (PcProductDefinition)relationToOffer.getCHILDVal();
		ErrorCode status = ApManager.prepareAPBuilder(order, actionType, pcProductDefinition,true, apBuilderH);
		apBuilder = apBuilderH.value;
		if(status != ErrorCode.successCN){
			return status;
		}
		apBuilder.setRootRelationVal(relationToOffer);
		apBuilder.setCustomerProxyVal(customerProxy);
		apBuilder.setQuantityVal(1);
		apBuilder.setCreateNewOAVal(true);
		apBuilder.setBulkIndicatorVal(false);
		apBuilder.setCreateSubTreeVal(false);

		ErrorCodeHolder statusH = new ErrorCodeHolder(status);
		// The builder asks for quantity 1, and only the first item of the returned list is used as
		// the main item.
		ListSet allMainItems = new ProtectableListSet(ApManager.createProduct(apBuilder,startProcess, statusH));
		status = statusH.value;
		if(status != ErrorCode.successCN){
			return status;
		}

		ApItem mainItem = (ApItem)allMainItems.get(0);
		status = offer.addProduct(mainItem, relationToOffer);
		if(status != ErrorCode.successCN){
			return status;
		}

		negProd.setTargetOrderAction(mainItem.getOrderActionVal());
		negProd.getProductRoot().getProductNode().setAPID(mainItem.getAPId());
		return ErrorCode.successCN;
	}

	/**
	 * Used only by _updateConfigurationRecursively to decide whether an existing price plan needs
	 * a changeable version; an update action alone does not qualify.
	 */
	private boolean doCreateNewPricePlanVersion(PricePlan pp){
		//a new price plan version is needed on remove, replace offer,
		//suspend or resume
		return ProductConfigurationServices.isActionRemove(pp) ||
				ProductConfigurationServices.isActionReplaceOffer(pp) ||
				ActionGroups.isActionMatch(pp.getaction(),ItemActionTP.SU) ||
				ActionGroups.isActionMatch(pp.getaction(), ItemActionTP.RS);
	}

}
