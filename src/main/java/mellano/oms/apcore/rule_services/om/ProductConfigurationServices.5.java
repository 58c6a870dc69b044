package mellano.oms.apcore.rule_services.om;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.ProcessingException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.Domain;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.omsinterface.RuleMessage;
import mellano.oms.omsinterface.RuleMessageParam;
import mellano.oms.omsinterface.ValidValue;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Contains methods for product configuration.
 */
public class ProductConfigurationServices extends ProductConfigurationServicesDeprecated implements ProductConfigurationConstants {

	protected ErrorCode _getCorrectedDynamicProduct(boolean retrieveAll, boolean collectAllMessages, DynamicProduct eCareNode, String iCustomerId, Date iRequiredDate, Map eCareRefParents,
			ProductResult result, String salesChannel, Map existingTrees, List flags) {

		// No OMS node is supplied here, and the optional settings are chained onto the input
		// before delegating.
		ProductConfigurationBaseInput input = new ProductConfigurationBaseInput(eCareNode, null, result, eCareRefParents, existingTrees);
		input.setSalesChannel(salesChannel).setFlags(flags).setRetrieveAll(retrieveAll).setCollectAllMessages(collectAllMessages).setCustomerId(iCustomerId).setRequiredDate(iRequiredDate);

		return ProductTuningServices.getInstance().getCorrectedDynamicProduct(input);

	}

	protected ErrorCode _correctProductNodeRecursively(Component eCareNode, Component omsNode, boolean retrieveAll, boolean collectAllMessages, ProductResult result, Map eCareRefParents,
			Map existingTrees, List flags) {

		ProductConfigurationBaseInput input = new ProductConfigurationBaseInput(eCareNode, omsNode, result, eCareRefParents, existingTrees);
		input.setFlags(flags).setRetrieveAll(retrieveAll).setCollectAllMessages(collectAllMessages);

		return ProductTuningServices.getInstance().correctProductNodeRecursively(input);
	}

	protected int _countSelectedQuantity(Map existingNodes, String relationID) {
		return ProductTuningServices.getInstance().countSelectedQuantity(existingNodes, relationID);
	}

	protected ErrorCode _checkProductRefs(Component eCareNode, Component omsNode, ProductResult result, Map eCareRefParents, Map existingTrees) throws ProcessingException {
		ProductReferencesServices.ProductReferencesInput input = new ProductReferencesServices.ProductReferencesInput(eCareNode, omsNode, result, eCareRefParents, existingTrees);
		return ProductReferencesServices.getInstance().checkProductRefs(input);

	}

	protected ErrorCode _checkNodePricePlans(Component eCareNode, Component omsNode, ProductResult result, List flags) {
		return ProductTuningServices.getInstance().checkNodePricePlans(eCareNode, omsNode, result, flags);
	}

	protected ErrorCode _checkNodeItemProps(Component eCareNode, Component omsNode, ProductResult result, List flags, boolean collectAllMessages) {
		return ProductTuningServices.getInstance().checkNodeItemProps(eCareNode, omsNode, result, flags, collectAllMessages);
	}

	/**
	 * Adds an "invalid attribute value" message for the given property and
	 * component to the result.
	 */
	public void addPCSInvalidAttrValueMsg(ItemProperty prop, Component node, ProductResult result) {

		List msgParams = new ArrayList();
		PropertyDefinition def = prop.getPropertyDefinition();

		if (prop.getpropertyName() != null) {
			msgParams.add(prop.getpropertyName());
		} else {
			// A null property name is replaced by an empty string so the parameter positions stay
			// fixed.
			msgParams.add("");
		}

		msgParams.add(def.getpropertyID());
		msgParams.add("Component");

		// Node naming prefers the catalog item name, then external ID, then APID, then catalog ID;
		// empty strings fall through to the next choice.
		if (node.getCatalogItem().getname() != null && !"".equals(node.getCatalogItem().getname())) {
			msgParams.add(node.getCatalogItem().getname());
		} else if (node.getexternalID() != null && !"".equals(node.getexternalID())) {
			msgParams.add("ExternalID " + node.getexternalID());
		} else if (node.getAPID() != null && !"".equals(node.getAPID())) {
			msgParams.add("APID " + node.getAPID());
		} else {
			// catalog ID
			msgParams.add("catalogID " + node.getCatalogItem().getcatalogID());
		}

		// With a null result nothing is built, so no message reaches the session stack either.
		if (result != null) {
			result.getRuleMessage().add(_createNewRuleMessage(3215, msgParams, ErrorCode.errorCN));
		}

	}

	protected ErrorCode _checkNewNodeItemPropsRecursively(Component newNode, ProductResult result) {

		return ProductTuningServices.getInstance().checkNewNodeItemPropsRecursively(newNode, result);

	}

	public boolean _isItemPropValueValid(ItemProperty prop, Component node) {

		// An assigned component whose value still equals the one recorded in the assigned-property
		// map skips validation. The map key is APID, underscore, property ID, so APID "A1" and
		// property "P7" look up "A1_P7".
		if (node != null && (node.getassignedAsInt() == 1) && (node.getAPID() != null)) {
			String props_key = node.getAPID() + "_" + prop.getpropertyID();
			String value = (String) _getAssignedPropertyMap().get(props_key);
			if (value != null && value.equals(prop.getvalue())) {
				return true; // property has not changed, validation is not
								// needed
			}
		}

		PropertyDefinition def = prop.getPropertyDefinition();

		String selectedValue = prop.getvalue();

		// A null value counts as valid here, so mandatory handling must happen in the caller
		// before this check.
		if (selectedValue == null) {
			return true; // mandatory checks are left to the callers
		}

		boolean found = false;
		Domain domain = def.getDomain();
		// DI accepts only an exact code match and RA accepts a number inside any inclusive
		// min..max range. GE accepts anything, and any other domain type always yields false.
		if (domain.getdomainTypeCode().equals(DomainTypeTP.DI.getCode())) {
			Iterator itr = domain.getValidValue().iterator();
			while (itr.hasNext()) {
				ValidValue vv = (ValidValue) itr.next();
				if (vv.getcode().equals(selectedValue)) {
					found = true;
					break;
				}
			}
		} else if (domain.getdomainTypeCode().equals(DomainTypeTP.RA.getCode())) {
			Iterator itr = domain.getValidValue().iterator();
			while (itr.hasNext()) {
				ValidValue vv = (ValidValue) itr.next();
				double min = vv.getminAsDouble();
				double max = vv.getmaxAsDouble();
				// The value is parsed only inside the loop, so an RA domain with no valid values
				// returns false without parsing. A non-numeric value makes parseDouble throw
				// NumberFormatException.
				double value = Double.parseDouble(selectedValue);
				if (value >= min && value <= max) {
					found = true;
					break;
				}
			}
		} else if (domain.getdomainTypeCode().equals(DomainTypeTP.GE.getCode())) {
			// generic domain: any value is accepted
			found = true;
		}

		return found;
	}

	/**
	 * Children are checked before this node's own properties, and repository elements are skipped.
	 * Unless collectAllMessages is set, the first non-success result from a child stops the walk.
	 */
	protected ErrorCode _checkForMissingMandatoryPropValuesRecursively(Component node, ProductResult result, List flags, boolean collectAllMessages) {
		ErrorCode err;
		List comps = (List) node.getComponent();
		if (comps != null && !comps.isEmpty()) {
			Iterator itr_comp = comps.iterator();

			while (itr_comp.hasNext()) {
				Component c = (Component) itr_comp.next();
				if (!_isRepositoryElement(c)) {
					err = _checkForMissingMandatoryPropValuesRecursively(c, result, flags, collectAllMessages);
					if (err != ErrorCode.successCN && !collectAllMessages) {
						return err;
					}
				}
			}
		}

		List props = (List) node.getItemProperty();
		if (props != null && !props.isEmpty()) {
			Iterator iter = props.iterator();

			while (iter.hasNext()) {
				ItemProperty prop = (ItemProperty) iter.next();
				PropertyDefinition def = prop.getPropertyDefinition();

				if (def.getisMandatoryAsBoolean()) {
					String value = prop.getvalue();
					// Null, empty and "unknown" all count as a missing value for a mandatory
					// property.
					if ((value == null) || (value.equals("")) || value.equals("unknown")) {
						// A default value is written into the property and then validated like a
						// user value, so an invalid default still yields an invalid-value message.
						if (def.getdefaultValue() != null) {
							// Default value set for the property
							prop.setvalue(def.getdefaultValue());
						} else if (flags.contains(ProductConfigurationConstants.failOnMandatoryPropMissingValue)) {
							// With the pre-acceptance flag set, only pre-acceptance properties get
							// the missing-value message. The continue skips the validity check, so
							// one property never gets both messages.
							if (!flags.contains(ProductConfigurationConstants.checkMandatoryPreAcceptanceProperties) || def.getpreAcceptanceIndicatorAsBoolean()) {
								result.getRuleMessage().add(createMissingValueOfMandatoryAttributeMessage(node, prop));
								continue;
							}
						}
					}
					if (!_isItemPropValueValid(prop, node)) {
						addPCSInvalidAttrValueMsg(prop, node, result);
					}
				}
			}
		}

		// This is the worst severity of every message in the result, including ones added before
		// this call, not just those from this subtree.
		return getMostErrorSeverity(result.getRuleMessage());
	}

	protected List handleMessage(Component iNode, PropertyDefinition iDef) {
		List msgParams = new ArrayList();
		msgParams.add("Attribute value");
		msgParams.add("propertyID");
		msgParams.add(iDef.getpropertyID());
		msgParams.add("Component");

		// Only null falls through to the next identifier here; an empty external ID is still used.
		if (iNode.getexternalID() != null) {
			msgParams.add("ExternalID");
			msgParams.add(iNode.getexternalID());
		} else if (iNode.getAPID() != null) {
			msgParams.add("APID");
			msgParams.add(iNode.getAPID());
		} else {
			// catalog ID
			msgParams.add("catalogID");
			msgParams.add(iNode.getCatalogItem().getcatalogID());
		}
		return msgParams;
	}

	/**
	 * Create RuleMessage structure
	 */
	public RuleMessage _createRuleMessage(Component node, String msgText, ErrorCode severity) {
		RuleMessage rm = new RuleMessage();

		if (node != null) {
			rm.setinstanceId(node.getinstanceId());
		}
		rm.setseverityAsInt(severity.value);
		rm.setruleID(null);
		rm.setruleName(null);
		rm.setmessege(msgText);

		return rm;
	}

	public RuleMessage _createNewRuleMessage(int code, List messageParams, ErrorCode severity) {
		return _createNewRuleMessage(code, messageParams, severity, null);
	}

	/**
	 * Create RuleMessage structure from IlMessage
	 */

	public RuleMessage _createNewRuleMessage(IlMessage msg) {
		RuleMessage rm = new RuleMessage();

		/*
		 * Set Temporary Component ID related to this message from IlMessage
		 * reference objects
		 */
		String tmpID = (String) msg.getMessageRefObjectByKey("componentTempID");
		rm.setrelatedComponentTemporaryID(tmpID);

		// The instance ID carries the message code as text, for example code 3215 gives "3215".
		rm.setinstanceId("" + msg.getMsgCode());
		rm.setseverityAsInt(msg.getErrorSeverity().getValue());
		rm.setruleID(null);
		rm.setruleName(null);
		rm.setmessege(msg.getMsgText());

		// set message parameters
		List msgParams = msg.getMsgParam();
		if ((msgParams != null) && !msgParams.isEmpty()) {
			Iterator it = msgParams.iterator();
			while (it.hasNext()) {
				String paramStr = (String) it.next();
				RuleMessageParam param = new RuleMessageParam();
				param.setvalue(paramStr);
				rm.addRuleMessageParam(param);
			}
		}
		return rm;
	}

	/**
	 * Create RuleMessage structure
	 * 
	 * @param messageParams
	 *            message parameters
	 * @param severity
	 *            error severity
	 */
	public RuleMessage _createNewRuleMessage(int code, List messageParams, ErrorCode severity, RuleTreeNode rtn) {

		RuleMessage rm = new RuleMessage();

		// create IlMessage
		IlMessage msg = new IlMessage(code, messageParams);
		msg.setErrorSeverity(severity);

		/*
		 * add IlMessage reference objects if it was possible
		 */
		if (rtn != null) {
			addRefObjectsToIlMessage(msg, rtn);
		}

		// Every message built through this overload is also pushed onto the session message stack,
		// so building one has a side effect even if it is discarded.
		IlSession.getSession().getMessageStack().push(msg);

		// create RuleMessage
		rm = _createNewRuleMessage(msg);

		return rm;
	}

	/**
	 * Add reference objects to IlMessage
	 * 
	 */
	public void addRefObjectsToIlMessage(IlMessage msg, RuleTreeNode rtn) {
		// Main-product references are added only when a main product exists, while the component's
		// own temporary ID is always added.
		RuleTreeNode mainItem = rtn.getMainProduct();

		if (mainItem != null) {

			// add component of main catalog item
			msg.addMessageRefObject("pcCatalogItem", mainItem.getRelationToFather().getCHILDVal());

			// add Temporary Component ID of main catalog item
			msg.addMessageRefObject("mainItemTempID", mainItem.getTemporaryID());

			// add oaType - Order action type (find for Main product)
			Map refParents = mainItem.getRefParentsMap();
			if (refParents != null) {
				ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) refParents.get("oaType");

				if (actionType != null) {
					msg.addMessageRefObject("oaType", actionType);
				}
			}

			// add serviceID - Optional (find for main product)
			String serviceID = mainItem.getProductNode().getserviceID();
			msg.addMessageRefObject("serviceID", serviceID);

		}

		// add temporary component ID
		msg.addMessageRefObject("componentTempID", rtn.getTemporaryID());
	}

	/**
	 * Creates a message for a not populated mandatory field.
	 */
	protected RuleMessage createMissingValueOfMandatoryAttributeMessage(Component component, ItemProperty itemProperty) {
		// A temporary RuleTreeNode wraps the component so the message can carry its reference
		// objects.
		RuleTreeNode rtn = RuleTreeNode.createTmp4Component(component);
		return createMissingValueOfMandatoryAttributeMessage(rtn, itemProperty);
	}

	protected RuleMessage createMissingValueOfMandatoryAttributeMessage(RuleTreeNode componentRTN, ItemProperty itemProperty) {
		return createMandatoryAttributeMessage(777, componentRTN, itemProperty);

	}

	protected RuleMessage createSpacesOnlyMandatoryAttributeMessage(RuleTreeNode componentRTN, ItemProperty itemProperty) {
		return createMandatoryAttributeMessage(1000372, componentRTN, itemProperty);
	}

	/**
	 * The parameters are the property name and the catalog item name, always at error severity.
	 */
	protected RuleMessage createMandatoryAttributeMessage(int msgID, RuleTreeNode componentRTN, ItemProperty itemProperty) {
		List msgParams = new ArrayList();
		msgParams.add(itemProperty.getpropertyName());
		msgParams.add(componentRTN.getProductNode().getCatalogItem().getname());
		return _createNewRuleMessage(msgID, msgParams, ErrorCode.errorCN, componentRTN);
	}

	/* ---------- Additional methods ----------- */

	public static DynamicProduct getProduct(Map refParents) {
		return getInstance()._getProduct(refParents);
	}

	public DynamicProduct _getProduct(Map refParents) {
		// A null or empty map yields null rather than failing.
		if (refParents == null || refParents.isEmpty()) {
			return null;
		}

		return (DynamicProduct) refParents.get("Product");
	}

	public Component _getMainComponent(Map refParents) {
		if (refParents == null || refParents.isEmpty()) {
			return null;
		}

		if (refParents.containsKey("MainComponent")) {
			return (Component) refParents.get("MainComponent");
		}

		return null;
	}

	public LanguageTP.Language _getContextLanguage(Map refParents) {
		if (refParents == null || refParents.isEmpty()) {
			return null;
		}

		if (refParents.containsKey("language")) {
			return (LanguageTP.Language) refParents.get("language");
		}

		return null;
	}

	public static boolean isMain(Map refParents, Component node) {
		return getInstance()._isMain(refParents, node);
	}

	public boolean _isMain(Map refParents, Component node) {
		if (refParents == null || refParents.isEmpty() || node == null) {
			return false;
		}

		// Identity comparison, so only the exact object stored as "MainComponent" counts as main.
		return (_getMainComponent(refParents) == node);
	}

	/**
	 * Fills the additional map with the relation between components and
	 * parents.
	 */
	public void _handleParents(Component parent, Map refParents) {
		if (refParents == null || parent == null) {
			return;
		}
		Collection children = _getSubComponents(parent);
		if (children != null && !children.isEmpty()) {
			Iterator itr_sub = children.iterator();
			while (itr_sub.hasNext()) {
				Component sub = (Component) itr_sub.next();
				// Each sub-component is mapped to its direct parent, depth first; the root itself
				// gets no entry. The same map also holds string keys such as "Product".
				refParents.put(sub, parent);
				_handleParents(sub, refParents);
			}
		}
	}

	public Map _handleOtherConfigurationParents(Component productNode, ActionTypeTP.ActionType oaType) {
		Map refParents = new HashMap();
		ErrorCodeHolder oStatusH = new ErrorCodeHolder();

		_handleParents(productNode, refParents);

		// The item is looked up at ApDatetime.maxDate, and apItem is used without checking
		// oStatusH.
		ApItem apItem = ApController.getItemByDate(productNode.getAPID(), ApDatetime.maxDate, oStatusH);
		ApItem apMainItem = apItem.getMainItem();
		PcProductDefinition pd = apMainItem.getProductDefinition();
		Relation relToMainComponent = pd.getRelationToMainComponent();
		refParents.put("relToMC", relToMainComponent);

		// omOrderAction
		if (apItem.isMain()) {
			OmOrderAction omOa = apItem.getOrderActionVal();
			refParents.put("omOA", omOa);
			refParents.put("Product", productNode);
			refParents.put("MainComponent", productNode);
		}
		refParents.put("oaType", oaType);

		return refParents;
	}

	/**
	 * Check for unclosed other transaction
	 *
	 * @return true if there exists other transaction.
	 *
	 */
	protected boolean _isOpenOtherTransaction() {
		// Each counted open transaction is ended with false. If the counter is still non-zero
		// afterwards, another transaction remains open and true is returned.
		int counter = IlSession.getSession().getRefCounterVal();
		if (counter != 0) {
			// check for other open transaction
			for (int i = 0; i < counter; i++) {
				// This ends transactions as a side effect, so calling the method is never
				// read-only.
				IlSession.endTransaction(false);
			}
			// check for other open transaction
			if (IlSession.getSession().getRefCounterVal() != 0) {
				return true;
			}
		}
		return false;
	}

	public Component _getComponentNode(Component node, ApItem item) {
		if (node != null && item != null) {
			// CO searches the subtree by AP ID, and PP returns the node only if it holds a price
			// plan with that AP ID. CC returns the node itself, and any other type returns null.
			if (item.getItemType() == CatalogItemTypeTP.CO) {
				return _getComponentNode(node, item.getAPId());
			} else if (item.getItemType() == CatalogItemTypeTP.PP) {
				if (_findPricePlan(node, item.getAPId()) != null) {
					return node;
				}
			} else if (item.getItemType() == CatalogItemTypeTP.CC) {
				return node;
			} else {
				return null;
			}
		}
		return null;
	}

	public Component _getComponentNode(Component node, String apId) {
		if (node != null && apId != null) {
			return _findComponentNode(node, apId, true);
		}
		return null;
	}

	protected Component _findComponentNode(Component node, String apId) {
		return _findComponentNode(node, apId, true);
	}

	protected Component _findComponentNode(Component node, String apId, boolean isRecursively) {
		// The starting node must have a non-null AP ID; among children, those with a null AP ID
		// are skipped.
		if (node.getAPID().compareTo(apId) == 0) {
			return node;
		}

		Component f = null;
		for (Iterator _itr = _getSubComponents(node).iterator(); _itr.hasNext();) {
			Component p = (Component) _itr.next();
			// since we have no guarantees that AP_IDs in returned tree are
			// actually filled
			if (p.getAPID() != null) {
				if (isRecursively) {
					f = _findComponentNode(p, apId);
					if (f != null) {
						return f;
					}
				} else if (p.getAPID().compareTo(apId) == 0) {
					return node;
				}
			}
		}
		return null;
	}

	/**
	 * Finds the repository sub-node of the given parent by relation id.
	 * 
	 * @param parent
	 *            Specified container.
	 * @param relationId
	 *            Relation id to search for
	 */
	public Component _findRepositoryNode(Component parent, String relationId) {
		if (parent == null || relationId == null) {
			return null;
		}

		for (Iterator _itr = _getSubComponents(parent).iterator(); _itr.hasNext();) {
			Component p = (Component) _itr.next();
			if (_isRepositoryElement(p) && _getRelationId(p).compareTo(relationId) == 0) {
				return p;
			}
		}
		return null;
	}

	public Component _findRepositoryNodeByCID(Component parent, String cid) {
		for (Iterator _itr = _getSubComponents(parent).iterator(); _itr.hasNext();) {
			Component p = (Component) _itr.next();
			if (_isRepositoryElement(p) && p.getCatalogItem().getcatalogID().compareTo(cid) == 0) {
				return p;
			}
		}
		return null;
	}

	public Component _findRepositoryNodeByOrigRelation(Component parent, String relationId) {
		for (Iterator _itr = _getSubComponents(parent).iterator(); _itr.hasNext();) {
			Component p = (Component) _itr.next();
			if (_isRepositoryElement(p) && _getOriginalRelationId(p).compareTo(relationId) == 0) {
				return p;
			}
		}
		return null;
	}

	public PricePlan _findPricePlan(Component node, String apId) {
		for (Iterator _itr = node.getPricePlan().iterator(); _itr.hasNext();) {
			PricePlan p = (PricePlan) _itr.next();
			if (p.getapID() != null && p.getapID().compareTo(apId) == 0) {
				return p;
			}
		}
		return null;
	}

	public ChargeInfo _findChargeInfo(Component node, String apId, boolean advancedSearch) {
		for (Iterator _itr = node.getChargeInfo().iterator(); _itr.hasNext();) {
			ChargeInfo ci = (ChargeInfo) _itr.next();
			// An empty AP ID is treated like a missing one. Charge infos on the node are searched
			// before those under its price plans.
			if (ci.getapId() != null && !ci.getapId().equals("") && ci.getapId().compareTo(apId) == 0) {
				return ci;
			}
		}
		if (advancedSearch) {
			for (Iterator _itr1 = node.getPricePlan().iterator(); _itr1.hasNext();) {
				PricePlan p = (PricePlan) _itr1.next();
				for (Iterator _itr_pp = p.getChargeInfo().iterator(); _itr_pp.hasNext();) {
					ChargeInfo ci = (ChargeInfo) _itr_pp.next();
					if (ci.getapId() != null && !ci.getapId().equals("") && ci.getapId().compareTo(apId) == 0) {
						return ci;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Read subcomponents from Product Component
	 * 
	 * @param node
	 *            Product Component
	 */
	public TypedCollection _getSubComponents(Component node) {
		return node.getComponent();
	}

	/**
	 * A null or empty child list is returned as it is. Otherwise a new list holds only the
	 * children suitable for the offer.
	 */
	public TypedCollection _getSubComponents(Component parent, String offerId) {
		List subs = (List) parent.getComponent();
		if (subs != null && !subs.isEmpty()) {
			TypedList l = new TypedList(Component.class);

			Iterator itr_sub = subs.iterator();
			while (itr_sub.hasNext()) {
				Component comp = (Component) itr_sub.next();
				if (_isSuitableByOffer(comp, offerId)) {
					l.add(comp);
				}
			}
			return l;
		}
		return (TypedCollection) subs;
	}

	protected int _calculateAvQuantity(Component father, String relationId, Map refParents) {
		return _calculateAvQuantity(father, relationId, null, refParents);
	}

	protected int _calculateAvQuantity(Component father, String relationId) {
		// This overload passes an empty offer ID and a fresh empty map, whereas the three-argument
		// one passes a null offer ID.
		return _calculateAvQuantity(father, relationId, "", new HashMap());
	}

	/**
	 * Calculates remained amount of possible exemplars.
	 * 
	 * @param father
	 * @param relationId
	 * @param offerId
	 * @param refParents
	 * @return
	 */
	public int _calculateAvQuantity(Component father, String relationId, String offerId, Map refParents) {
		try {
			TypedCollection subs = _getSubComponents(father, offerId);
			Relation rel = getRelationByKey(relationId, refParents);

			// With no relation the answer is 0, and with no sub-components it is the full maximum.
			// Otherwise existing components on the same relation are subtracted, so a maximum of 5
			// with 2 counted gives 3.
			if (rel == null) {
				return 0;
			} else if (subs == null || subs.isEmpty()) {
				return rel.getMaximumQuantityVal();
			} else {
				int count = 0;

				Iterator itr_sub = subs.iterator();
				while (itr_sub.hasNext()) {
					Component comp = (Component) itr_sub.next();
					if (!_isRepositoryElement(comp)) {

						// Node can't be "NEW" and "REMOVE"
						if (!isTemporaryComponent(comp) && !_isActionRemove(comp)) {
							if (_getRelationId(comp).compareTo(relationId) == 0) {
								count++;
							}
						}
					}
				}
				return rel.getMaximumQuantityVal() - count;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return 0;
		}
	}

	/**
	 * A DynamicProduct is itself its main component.
	 */
	public Component _getMainComponent(DynamicProduct product) {
		return product;
	}

	/**
	 * Returns last rule message.
	 */
	protected RuleMessage _getLastMessage(TypedCollection messages) {
		if (messages != null && !messages.isEmpty()) {
			// The collection is assumed to be a TypedList; the last element is the most recent
			// message.
			return (RuleMessage) ((TypedList) messages).get(messages.size() - 1);
		}
		return null;
	}

	/**
	 * Tests if component is mandatory or not.
	 * 
	 * @param comp
	 *            Test element.
	 */
	public boolean _isMandatory(Component comp) {
		// Without a relation definition a component is never mandatory.
		if (comp != null && comp.getRelationDefinition() != null) {
			return (comp.getRelationDefinition()).getisMandatoryAsBoolean();
		}
		return false;
	}
}
