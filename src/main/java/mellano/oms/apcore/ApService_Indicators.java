package mellano.oms.apcore;

import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.ahsynch.Sync;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OptionalComponentActionTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.osproduct.Services;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcProcessDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Indicator queries and a few setters for a service item, all reading and writing state through
 * parent. Most methods catch any exception, push message 3009 with it onto the session message
 * stack and return false or null, so a failure looks like a negative answer unless the stack is
 * checked.
 */
public class ApService_Indicators extends ApService_IndicatorsOrig {

	/**
	 * Return true if this item's containing business item is either (1) an
	 * 'actual' version of this business item - one and only one 'actual' version
	 * exists at any given time, or (2) one of the single 'main' versions of
	 * global business items.
	 *
	 * Global business items are fictitious items created to hold the main
	 * records of global catalog items, i.e. they are 'merely a place-holder
	 * object for the mainRel object, so that some versions of the Main object
	 * can be marked FI while those versions of the mainRel object will have a
	 * different status (i.e. P) and will be (a) not retroactive and (b) limited
	 * to the relevant effective time. Therefore, if a global item's main
	 * version needs to be retrieved by any scenario, it can be fetched using
	 * this indicator and the mainRel-to-main projection field.
	 * 
	 * @return boolean
	 */
	public boolean isFictitious() {
		try {
			// && binds tighter than ||, so this is: state FI, or (main version and global product
			// definition). A non-main version of a global item counts only through the FI state.
			return (
			parent.getVersionStateVal() == APStateTP.FI ||
					parent.isMain() && isGlobalProductDefinition() );
		} catch (Exception e) { // release the exception in case of any
			// unexpected failure
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Return true if the containing item for this version is committed
	 * 
	 * @return boolean
	 */
	public boolean isCommitted() {
		try {
			ApItem mainItem = null;

			// A main item answers from its own committed flag; any other item defers to its main
			// item, and with no main item it counts as not committed.
			if (parent.isMain()) {
				return (parent.getIsCommittedIndVal() == BooleanValTP._1);
			} else {
				mainItem = parent.getMainItem();
				if (mainItem == null)
					return false;
				else
					return (mainItem.getIsCommittedIndVal() == BooleanValTP._1);
			}

		} catch (Exception e) { // release the exception in case of any
			// unexpected failure
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Return true if item is completed (not only in the order action). It is
	 * completed if it is actual, or if it is committed and its order action
	 * reached the completed milestone.
	 * 
	 * @return boolean -
	 * <UL>
	 * <LI><B>true</B> in case this item completed
	 * <LI>In case exception occurs, the stack trace is written to this item's
	 * message stack, and false is returned
	 * </UL>
	 * 
	 * @algorithm
	 * <UL>
	 * <LI>Initialize local variables
	 * <LI>If this item is actual - return true
	 * <LI>If this item is not committed - return false
	 * <LI>if this item is committed and reached the completed milestone in its
	 * order action, return true
	 * <LI> If exception is thrown from the logic in the try-catch block, write
	 * a message to the item's message stack, and return false
	 * </UL>
	 * 
	 */
	public boolean isCompleted() {
		try {
			MilestoneTypeTP.MilestoneType milestoneType = MilestoneTypeTP.Completed;
			OmOrderAction orderAction = null;
			// An actual (AS) version is complete whatever its commit state or order action, so
			// this test has to come before the commit test.
			if (parent.getVersionStateVal() == APStateTP.AS) {
				return true;
			}

			if (!parent.isCommitted()) {
				return false;
			}

			orderAction = parent.getOrderAction();

			// Committed with no order action gives false. isReached returns a BooleanVal; only _1
			// counts as reached.
			if ((orderAction != null)
					&& (orderAction.isReached(milestoneType) == BooleanValTP._1)) {
				return true;
			}
			return false;
		} catch (Exception e) { // release the exception in case of any
			// unexpected failure
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Return <code>true</code> if this is a bulk order item.
	 * 
	 * @return
	 * <ul>
	 * <li><B>true</B> if this service is bulk, of
	 * <li><B>false</B> if this service is not a bulk.
	 * </ul>
	 * In case of an exception while evaluating this method, false is returned.
	 * 
	 * @algorithm
	 * <ul>
	 * <li>If this item's bulk indicator is set to <code>true</code> return
	 * <code>true</code>
	 * <li>else return <code>false</code>.
	 * </ul>
	 */
	public boolean isBulk() {
		try {
			// True only when the bulk indicator is set; every other path returns false.
			if (parent.getBulkIndicatorVal()) {
				return true;
			}

			if (parent.getBulkIndicatorVal()) {
				return false;
			}

			return false;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Returns whether this item is associated through the given association.
	 * 
	 * @param asDominant
	 * @param association
	 * @return true if associated as dominant, through a non-RE association, or
	 *         if the subordinate item belongs to this item's object
	 */
	protected boolean isAssociated(boolean asDominant,
			ApAssociation association) {
		try {
			ApItem subItem = null;
			// The dominant side, or any association type other than RE, counts as associated with
			// no further check. Only a subordinate RE link needs the subordinate's object.
			if (asDominant || association.getType() != AssociationTypeTP.RE) {
				return true;
			}

			subItem = association.getSubordinateItem();
			if (subItem == null) {
				return false;
			}

			// Reference comparison: the subordinate must hold the very same object instance as
			// this item.
			return subItem.getObjVal() == parent.getObjVal();
		} catch (Exception e) { // release the exception in case of any
			// unexpected failure
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Check whether item of this product and iRemovedItem can be removed
	 * together
	 * 
	 */
	public Boolean isDependencyExist(ApItem iRemovedItem,
			OmOrderAction iRemovalOA, StringHolder oErrorMessage,
			BooleanHolder oContinueCheck) {
		// The base answer is null, meaning no verdict, with no error message and continueCheck
		// true so the caller goes on checking. An exception also yields null, with the outputs as
		// already set here.
		try {
			// initialize output
			oErrorMessage.value = null;
			oContinueCheck.value = true;
			// the check is available only in the overridden methods for the
			// particular business items
			return null;
		} catch (Exception e) { // release the exception in case of any unexpected failure
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * This method checks if the service is eligible for change ownership. This
	 * can be used for both resale and registration requests. This method will
	 * be overwritten in the resale and registration product implementation
	 * 
	 * @param iNewCustId
	 * @return boolean
	 */
	public boolean isAvailableForChangeOwnership(String iNewCustId) {
		// Runs the full eligibility check (skip flag false).
		return isAvailableForChangeOwnership(iNewCustId, false);
	}

	/**
	 * This method checks if the service is eligible for change ownership. This
	 * can be used for both resale and registration requests. This method will
	 * be overwritten in the resale and registration product implementation
	 * 
	 * @param iNewCustId
	 * @param skipEligibilityChk
	 * @return boolean
	 */
	public boolean isAvailableForChangeOwnership(String iNewCustId,
			boolean skipEligibilityChk) {
		try {
			// The verdict comes entirely from the Services singleton for this item.
			return Services.getInstance().isAvailableForChangeOwnership(parent,
					iNewCustId, skipEligibilityChk);
		} catch (Exception e) {
			// release the exception in case of any unexpected failure
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Determine whether replace offer is allowed
	 * 
	 * @return
	 * <ul>
	 * <li><b>true</b> if replace offer is allowed
	 * <li><b>false</b> if otherwise
	 * </ul>
	 * 
	 * @ALGORITHM
	 * <ul>
	 * <li> not yet submitted OA
	 * <li> product is not found in DB
	 * <li> missing replace offer process defs
	 * <li> else return true
	 * </ul>
	 */
	public boolean isReplaceOfferAllowed(OmOrderUnit iOrderUnit) {
		try {
			PcProductDefinition productDefinition = null;
			Date targetDate = null;
			List msgParams = new TypedList(String.class);
			ListSet processes = new TypedListSet(PcProcessDefinition.class);
			OmOrderAction orderAction = parent.getOrderAction();
			StringBuilder actionList = new StringBuilder();

			List allowedActions = new TypedList(ActionTypeTP.ActionType.class);
			allowedActions.add(ActionTypeTP.ReplaceOfferCease);
			allowedActions.add(ActionTypeTP.ReplaceOfferChange);

			// Both default to "" so message parameters never hold null. An empty serId later makes
			// the reference number stand in for it in message 3129.
			String serId = "";
			String refNo = "";
			boolean processIsEmpty = false;

			if (parent.getServiceIdVal() != null) {
				serId = parent.getServiceIdVal();
			}

			if (orderAction != null) {
				refNo = orderAction.getReferenceNumberVal();
			}

			// Rejects only when all three hold: state OR, an order action exists, and that order
			// action is not a provide. Message 3130 gets product GUI name, service id and
			// reference number in that order.
			if (parent.getVersionStateVal() == APStateTP.OR
					&& orderAction != null
					&& (!ApController.isProvideOA(orderAction.getOrderTypeNameVal()))) {
				PcCatalogItem catItem = parent.getCatalogItem();
				String productName = catItem.getNameForGUIVal();
				msgParams.add(productName);
				msgParams.add(serId);
				msgParams.add(refNo);
				IlSession.getSession().getMESSAGE_STACKVal().push(3130,
						msgParams, parent, null, null, null, 0);
				return false;
			}

			productDefinition = parent.getProductDefinition();

			if (productDefinition == null) {
				// product def not found
				msgParams.add(Utils.strCast(parent.getItemName()));
				// A null service id is replaced by "" before it becomes a message parameter.
				parent.setserviceId(parent.getServiceIdVal());
				if (parent.getserviceId() == null)
					parent.setserviceId("");
				msgParams.add(Utils.strCast(parent.getserviceId()));
				IlSession.getSession().getMESSAGE_STACKVal().push(225,
						msgParams, null, null, null, null, 0);
				return false;
			}

			// Process definitions are looked up as of the current date.
			targetDate = DateTime.getDate();

			// Both ReplaceOfferCease and ReplaceOfferChange need at least one process definition.
			// Each missing action's localized name is appended with " ,", so two missing actions
			// named A and B give "A ,B ," including the trailing separator.
			for (Iterator _itr_action = allowedActions.iterator(); _itr_action.hasNext();) {
				ActionTypeTP.ActionType action = (ActionTypeTP.ActionType) _itr_action.next();
				processes = new ProtectableListSet(productDefinition
						.getProcessDefinitionByAction(action, targetDate,
								BooleanValTP._0));
				if (processes.isEmpty()) {
					processIsEmpty = true;
					String act = action.getDecode(IlSession.getSession()
							.getLocale());
					actionList.append(act);
					actionList.append(" ,");
				}
			}
			// True only when neither action lacks a process definition.
			if (!processIsEmpty) {
				return true;
			}
			// Message productname
			PcCatalogItem catItem = parent.getCatalogItem();
			String productName = catItem.getNameForGUIVal();
			String actionListStr = actionList.toString();
			// Parameter order for message 3129: action list, product name, then service id, or the
			// order reference number when the service id is empty.
			msgParams.add(actionListStr);
			msgParams.add(productName);
			if (serId.equals("")) {
				msgParams.add(refNo);
			} else {
				msgParams.add(serId);
			}
			IlSession.getSession().getMESSAGE_STACKVal().push(3129, msgParams,
					null, null, null, null, 0);
			return false;
		} catch (Exception e) { // release the exception in case of any
			// unexpected failure
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Return <b>true</b> if this item is a mandatory component.
	 * 
	 * @return
	 * <ul>
	 * <li><b>true</b> - mandatory Component.
	 * <li><b>false</b> - otherwise.
	 * </ul>
	 * In case of an exception while evaluating this method, false is returned.
	 * 
	 * @Algorithm
	 * <ul>
	 * <li>Variables declaration and definition.
	 * <li> If isMandatoryComponent of the current item is true, return this
	 * property as true.
	 * <li> get all dominant Items where the relationshipType is SH or CN from
	 * the type is active in the order action.
	 * <li> If list of the dominants of type 'SH OR CN is empty, return false.
	 * <li> iterate over the dominant Items list and:
	 * <ul>
	 * <li>set association between the current aItem and the dominant Item
	 * <li>if the current dominant Item is 'SH type and the aItem's dominant is
	 * <b>not</b> mandatory Component, set the current aItem and its association
	 * to mandatory Component as true.
	 * <li>else if association type is not mandatory, set the current aItem and
	 * its association to mandatory Component as false.
	 * <li>else set the current aItem mandatory Component as the current
	 * Dominant item mandatory Component.
	 * </ul>
	 * <li> return aItem.mandatoryComponent();
	 * </ul>
	 */
	public boolean isMandatoryComponent() {
		try {
			ListSet parentItems = new TypedListSet(ApItem.class);
			ApVersion association = null;
			List relationTypes = new TypedList(
					AssociationTypeTP.AssociationType.class);

			relationTypes.add(AssociationTypeTP.CN);
			relationTypes.add(AssociationTypeTP.SH);

			// A flag that is already true ends the check at once. No dominant is consulted and
			// nothing is rewritten.
			boolean mandatory = parent.getMandatoryComponentVal();
			if (mandatory) {
				return mandatory;
			}

			// Get the ancestors with which THIS item is associated
			parentItems = new ProtectableListSet(parent.getDominants(
					relationTypes, new TypedList(RoleTP.Role.class),
					new TypedList(CatalogItemTypeTP.CatalogItemType.class),
					null, parent.getItemStatusVal()));

			// No such dominant: false, and the stored flag is left as it was.
			if (parentItems.isEmpty()) {
				return false;
			}

			// Each dominant overwrites the item's flag in turn, so the value left by the last
			// dominant processed is what gets returned.
			for (Iterator _itr_d = parentItems.iterator(); _itr_d.hasNext();) {
				ApItem d = (ApItem) _itr_d.next();
				// A missing association aborts with message 164 and false. Flags already written
				// for earlier dominants stay as written.
				association = d.getAssociation(parent);

				if (association == null) {
					IlSession
							.getSession()
							.getMESSAGE_STACKVal()
							.push(new IlMessage(
									164 /* Association with given Domain Item */));
					return false;
				} else if (association.getType() == AssociationTypeTP.SH
						&& !parent.getmandatoryComponent()) {
					parent.setMandatoryComponentVal(true);
					association.setMandatoryComponentVal(true);
				} else if (!association.isMandatory()) {
					parent.setMandatoryComponentVal(false);
					// The association's own flag is written only when it is not an item; otherwise
					// only the item's flag changes.
					if (!association.isItem()) {
						association.setMandatoryComponentVal(false);
					}
				} else {
					// A mandatory association inherits the dominant's answer, which recurses up
					// its dominant chain.
					mandatory = d.isMandatoryComponent();
					parent.setMandatoryComponentVal(mandatory);
					if (!association.isItem()) {
						association.setMandatoryComponentVal(mandatory);
					}
				}
			}
			// The result is also stored on the item, so a later call that finds it true returns at
			// the top without walking dominants.
			return parent.getMandatoryComponentVal();
		} catch (Exception e) { // release the exception in case of any unexpected failure
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * If the selection of the current product is allowed, this method returns
	 * <code>true</code>, otherwise <code>false</code>.<Br>
	 * This method called only in <code>selectAssociatedProduct BPR</code>
	 * (<code>ApController.selectAssociatedProduct</code>) for any current
	 * product, such that the current product is a child of any product.
	 * 
	 * @param iDomItem
	 *            - source item, usually is dominant, but in case the
	 *            <code>iReverseLink</code> is set <code>true</code>, it is
	 *            actually subordinate
	 * @param iOA
	 *            - the order action, in which the current product is selected
	 * @param iSubItem
	 *            - target item, usually is subordinate, but in case the
	 *            <code>iReverseLink</code> is set <code>true</code>, it is
	 *            actually dominant
	 * @param rel
	 *            - the PC relation between the source and the target items
	 * @return <br>
	 *         <code>true</code> if the selection of the current product is
	 *         allowed, otherwise <code>false</code>
	 */
	public boolean selectAssociatedProductHook(ApItem iDomItem,
			OmOrderAction iOA, ApItem iSubItem, Relation rel) {
		// The default allows every selection; product-specific subclasses can veto.
		return true;
	}

	/**
	 * If the check of the current product is allowed, this method returns
	 * <code>true</code>, otherwise <code>false</code>.<Br>
	 * This method called only in <code>checkAssociatedProduct BPR</code>
	 * (<code>ApController.checkAssociatedProduct</code>) for any current
	 * product, such that the current product is a child of any product.
	 * 
	 * @param iDomItem
	 *            - source item, usually is dominant, but in case the
	 *            <code>iReverseLink</code> is set <code>true</code>, it is
	 *            actually subordinate
	 * @param iOA
	 *            - the order action, in which the current product is selected
	 * @param iSubItem
	 *            - target item, usually is subordinate, but in case the
	 *            <code>iReverseLink</code> is set <code>true</code>, it is
	 *            actually dominant
	 * @param rel
	 *            - the PC relation between the source and the target items
	 * @return <br>
	 *         <code>true</code> if the check of the current product is
	 *         allowed, otherwise <code>false</code>
	 */
	public boolean checkAssociatedProductHook(ApItem iDomItem,
			OmOrderAction iOA, ApItem iSubItem, Relation rel) {
		// The default allows every check; product-specific subclasses can veto.
		return true;
	}

	/**
	 * Return true if this item is of PC-item type. Always true for this class.
	 * 
	 * @return boolean
	 */
	public boolean isItem() {
		return true;
	}

	/**
	 * Returns whether given Order Action ID is related to this product Instance
	 * Item or any of its Sub items.
	 * 
	 * @param iOAId
	 *            - Order Action ID
	 * @return
	 *         <ul>
	 *         <li><b>true</b> - if given Order Action is related to the product
	 *         Instance Item.
	 *         <li><b>false</b> - otherwise.
	 *         </ul>
	 */
	@Override
	public boolean isOAofMyProduct(String iOAId) {
		// The two mechanisms match different ids. The superclass compares iOAId with each
		// version's order unit id; this branch compares it with each version header's order action
		// id.
		if (Ilinitializer.isOldVersioningMechanism()) {
			return super.isOAofMyProduct(iOAId);
		} else {
			// by previous implementation, all versions should be created under
			// one order action,
			// and this assumed that only the MAIN version should be accessed for
			// it.
			// now, by the new versioning mechanism, the relation between the
			// MAIN version
			// and its object was revoked, so the find of existing versions will
			// be done through
			// AP_OBJ_ITEM, instead of AP_ITEM (that is with help of the new
			// navigation access,
			// that extends the scope of the object items search and
			// findings)
			try {
				ApObjItem obj = null;
				ListSet versions = null;
				String orderActionID = null;

				// first of all we should check the Main version
				// get main items (SH & CN) within a product.
				obj = parent.getMAIN_ITEMObj();

				if (obj == null) {
					return false;
				}

				// loop over all obj versions and check relation to the order
				// action
				versions = obj.getAllVersionHeaders();
				for (Iterator _itr_v = versions.iterator(); _itr_v.hasNext();) {
					ApVersionHeader v = (ApVersionHeader) _itr_v.next();
					orderActionID = v.getOrderActionIdVal();
					// iOAId must not be null; a null here ends in the catch block with false. A
					// header without an order action id simply does not match.
					if (iOAId.equals(orderActionID)) {
						// order action match - return true
						return true;
					}
				}

				// no order action match found - return false
				return false;
			} catch (Exception e) {
				// release the exception in case of any unexpected failure
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return false;
			}// try
		}
	}

	/**
	 * Returns if a new version of an item should be created for the given
	 * catalog item type
	 * 
	 * @return
	 * <ul>
	 * <li><b>true</b> - if the catalog item type is PP.
	 * <li><b>false</b> - otherwise.
	 * </ul>
	 * 
	 */
	public boolean isCreateNewBusinessItemVersions(
			CatalogItemTypeTP.CatalogItemType iType) {
		try {
			// in the default project implementation, there will be a difference
			// between
			// version creation of Base Items and Service Items. In general,
			// version
			// creation of Service Items is still being controlled by the
			// conditions
			// based on the new/modify/delete OA, as they are. But version
			// creation
			// of Logic Items will be unconditionally allowed - i.e. every simple
			// assignment of Base Item will create new version of a Logic Item
			// (the
			// only limitation is that in case of adding a sub item, new sub
			// item
			// version should be created (if needed) only once.
			if (iType != CatalogItemTypeTP.PP)
				return false;
			else
				return true;
		} catch (Exception e) {
			// release the exception in case of any unexpected failure
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Returns whether new item version should be created within the given Order
	 * Action
	 * 
	 * @param iOrderAction
	 * @return
	 * <ul>
	 * <li><b>true</b> - a new version should be created, if it is needed.
	 * <li><b>false</b> - new version should not be created.
	 * </ul>
	 * 
	 */
	public boolean isNewAssociationVersionRequired(OmOrderAction iOrderAction) {
		return true;
	}

	/**
	 * Return whether the given action required PC version check in schedule
	 * process
	 * 
	 * @param iCurrentOAType
	 * @param iNextOAType
	 * 
	 * @return <UL>
	 *         <LI><B>true</B> in case the given action required PC version
	 *         check in schedule
	 *         <LI><B>false</B> the given action not required PC version check
	 *         in schedule
	 *         </UL>
	 */
	public boolean isRequiredPCVerCheckForSchedule(
			ActionTypeTP.ActionType iCurrentOAType,
			ActionTypeTP.ActionType iNextOAType) {
		return true;
	}

	/**
	 * This method determines whether a given activity should be synchronized.
	 * For internal use only.
	 * 
	 * @param activity
	 *            The activity
	 * @return <code>true</code> if the activity should be synchronized.
	 **/
	public boolean shouldBeSynchronized(Sync activity) {
		return true;
	}

	/**
	 * Determines whether this item is part of certain group of Dynamic Domain
	 * (DdsDynamicDomain)
	 * 
	 * @param iGroupName
	 *            -Group name with type of <code>STRING</code> <br>
	 * @return (Type :<code>BOOLEAN</code>)<br>
	 *         <ul>
	 *         <li><b>true</b> in case correspoding dynamic domain holds
	 *         correspoding service type.
	 *         <li><b>false</b> - otherwise.
	 *         </ul>
	 */
	public boolean isBelongToGroup(String iGroupName) {
		try {
			// The domain name is built by concatenation: group "X" checks domain
			// "DynServiceType_X". A null group name becomes "DynServiceType_null" by Java string
			// rules.
			String l_domainName = "DynServiceType_" + iGroupName;
			// An item without a service type belongs to no group.
			if (parent.getserviceType() == null) {
				return false;
			} else {
				return DdsDynamicDomain.isValidForDomain(l_domainName, Utils
						.strCast(parent.getserviceType()));
			}

		} catch (Exception e) {
			// release the exception in case of any unexpected failure
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Returns true if the current value for optional component action should be
	 * checked for the given optionalComponentAction
	 * 
	 * @param iActAction
	 *            -optional Component Action
	 * @return
	 *         <ul>
	 *         <li><b>true</b> -current optional component action should be
	 *         checked for the given optionalComponentAction.
	 *         <li><b>false</b> -otherwise.
	 *         </ul>
	 */
	public boolean isToCheckComponentHook(
			OptionalComponentActionTP.OptionalComponentAction iActAction) {
		return false;
	}

	/**
	 * Return true if the specified product-service item is unsalable, or for
	 * optional product constant of a PC Item -> if parent product-service item
	 * is unsalable.
	 * 
	 * @Return A boolean value indicating whether the specified product is
	 *         unavailable/unsellable.
	 * 
	 */
	public boolean isItemUnSalable(ApItem item, ErrorCodeHolder oStatusH) {
		// No catch here, so exceptions reach the caller. The status starts as successCN and only
		// the two lookup failures below set errorCN, always together with a false result.
		boolean retVal = false;
		boolean createdInThisOA = false;
		boolean isFirstVersion = true;
		boolean mandatory = false;
		boolean isConst = item.isConstant();
		Relation constantRelation = null;
		ApVersion preVersion = null;
		ListSet exisitingOptionalConstants = null;
		OmsSessionData sessionData = (OmsSessionData) IlSession.getSession()
				.getSessionData();
		Date sellingDate = sessionData.getSalabilityChecksDate();
		List msgParams = new TypedList(String.class);
		ApItem mainItem = null;
		oStatusH.value = ErrorCode.successCN;

		// Check if the variable in Process Class is true - if yes perform
		// salability checks
		// if no then return false always for isAvailable
		if (!ApController.performSalabilityChecks) {
			return false;
		}

		// For a constant, the creation decision comes from the catalog relation and the previous
		// version. isFirstVersion stays true on this path.
		if (isConst)
		{

			mainItem = getMainItem();

			if (mainItem == null) {
				// error in getting floating main : missing main
				msgParams.add(Utils.strCast(parent)); // item id for msg params
				IlSession.getSession().getMESSAGE_STACKVal()
						.push(261, msgParams, null, null, null, null, 0);
				retVal = false; // false
				oStatusH.value = ErrorCode.errorCN;
				return retVal;

			}

			// kill the memos to allow get previuos version to retrive correct
			// Pre PC Relation (its in Main Actual)
			ApVersion.eraseNamedAttribute(mainItem, ApItem._rootRelation);
			ApVersion.eraseNamedAttribute(parent, ApItem._previousRelation);

			// Must run after the erasures above, or the cached root and previous relations would
			// be used.
			constantRelation = parent.getCatalogRelation(item
					.getCatalogItem(), parent.getPreviousRelationVal());

			if (constantRelation == null) {
				IlMessage msg = new IlMessage(192);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				retVal = false; // failure // false
				oStatusH.value = ErrorCode.errorCN;
				return retVal;
			}

			// check if constant relation is mandatory or not
			mandatory = (constantRelation.getIsMandatoryVal() == BooleanValTP._1 ? true
					: false);

			// A non-writable constant counts as not created in this OA, so it is never checked or
			// removed.
			if (parent.isWritable()) // check if const is writable in OA
			{
				// get previous version
				preVersion = parent.getPreviousVersion();
				if (preVersion != null) {
					// get previous version
					exisitingOptionalConstants = new ProtectableListSet(
							((ApItem) preVersion).getSELECTED_CONSTANT_SUBs());

					// A previous version with no selected constants leaves createdInThisOA false.
					if (!exisitingOptionalConstants.isEmpty()) {
						// Created here means absent from the previous version's selected
						// constants.
						createdInThisOA = !(item.isConstantExistInList(
								exisitingOptionalConstants, false));
					}
				} else {
					createdInThisOA = true;// i.e always created first time
				}

			} else {
				createdInThisOA = false;
			}

		} else {
			// If the item is not a constant, make your own checks
			mandatory = item.isMandatory();
			createdInThisOA = item.isWritable();
			isFirstVersion = item.isFirstVersion();
		}

		// Only items new in this OA are checked; items that already existed are never reported
		// unsalable.
		if (createdInThisOA && isFirstVersion) // this means never created
		{
			// Validity is checked in the SL date context against the session's salability date.
			if (!item.getCatalogItem().isValidOnDate(DateContextTP.SL,
					sellingDate)) {
				/*
				 * If the item is created in this OA and it is unavailable for
				 * selling - remove it from the snapshot.
				 */
				if (isConst) {
					parent.removeConstantSubordinate(item);
				} else {
					parent.removeAssociatedItem(item);
				}
				// True means the item has already been detached from parent.
				retVal = true;
			}
		}

		return retVal;
	}

	/**
	 * This method check is the current item is as per requirement
	 * 
	 * @param iTemplate
	 *            - iTemplate with type of <code>STRING</code> <br>
	 * @return (Type :<code>BOOLEAN</code>)<br>
	 *         <ul>
	 *         <li><b>true</b> in case the item's component definition
	 *         implements the given template.
	 *         <li><b>false</b> - otherwise.
	 *         </ul>
	 */
	public boolean isFromTemplateType(String iTemplate) {
		try {
			PcCatalogItem catalogItem = null;
			String compName = null;
			PcComponentDefinition comp = null;
			catalogItem = parent.getCatalogItem();
			// Items whose catalog item is not a component definition never match. The name
			// comparison is exact and case-sensitive.
			if (catalogItem == null
					|| !(catalogItem instanceof PcComponentDefinition)) {
				return false;
			} else {
				comp = (PcComponentDefinition) catalogItem;
				compName = comp.getImplementedComponentNameSimple();
				if (compName == null || !compName.equals(iTemplate)) {
					return false;
				} else {
					return true;
				}
			}
		} catch (Exception e) {
			// release the exception in case of any unexpected failure
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Returns whether an item is a new one created within the given Order
	 * Action
	 * 
	 * @return
	 * <ul>
	 * <li><b>true</b> if the given Order Action is the Order Action that
	 * created this item.
	 * <li><b>false</b> otherwise.
	 * </ul>
	 * 
	 * @ALGORITHM
	 * <ul>
	 * <li>Return true if, and only if, the item Version = 1 and the "createdIn"
	 * OA = my OA.
	 * </ul>
	 */
	public boolean isNewItem() {
		// New only for a first version whose context order action is the same object as its own
		// order action; if either is null, false.
		if (parent.isFirstVersion()) {
			OmOrderAction contextOA = parent.getContextOrderAction();
			OmOrderAction myOA = parent.getOrderAction();
			if (contextOA != null && myOA != null)
				return (contextOA == myOA);
		}
		return false;
	}

	/**
	 * Returns whether an item is removed or not. An item is removed either when
	 * it is not selected or if the state changed to Ceased.
	 * 
	 * @return <ul>
	 *         <li><b>true</b> if the given Order Action is the Order Action
	 *         that removed this item.
	 *         <li><b>false</b> otherwise.
	 *         </ul>
	 */
	public boolean isRemoved() {
		// Only unselected items qualify. A ceased non-first version or a CA version is reported
		// removed only where it is writable in the current context.
		if (parent.getSelectedVal() == false) {
			if ((parent.isFirstVersion() == false)
					&& (parent.getItemStatusVal() == APStatusTP.CE)) {
				return parent.isWritable();
			}
			if (parent.getVersionStateVal() == APStateTP.CA) {
				return parent.isWritable();
			}
		}
		return false;
	}

	/**
	 * Returns whether an item is removed in the current active open activity
	 * context. An item is removed when it is not selected or it is the first
	 * version of the item
	 * 
	 * @return <ul>
	 *         <li><b>true</b> if item is not selected or it is the first
	 *         version
	 *         <li><b>false</b> otherwise.
	 *         </ul>
	 * 
	 * @ALGORITHM
	 * <ul>
	 * <li>Return true if the selected value of the item is false, or if the
	 * item is the first version
	 * </ul>
	 */
	public boolean isRemovedInActivity() {
		if (parent.getSelectedVal() == false) {
			OmOrderAction contextOA = parent.getContextOrderAction();
			OmOrderAction myOA = parent.getOrderAction();
			if (myOA == null) {
				return true;
			}
			// && binds tighter than ||, so this is true for any unselected first version, or when
			// a context order action exists and differs from the item's own.
			if ((contextOA != null) && (myOA != contextOA)
					|| parent.isFirstVersion()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * @return <ul>
	 *         <li><b>true</b> if this item or at least one of it's parent was
	 *         not selected.
	 *         <li><b>false</b> otherwise.
	 *         </ul>
	 */
	public boolean isThisOrParentsNotSelected() {

		// Walks up the parents and stops at the main item, so the main item's own selection is
		// never examined here.
		if (parent.getSelectedVal() == false) {
			return true;
		} else {
			if (isMain() == false) {
				for (ApItem parentItem = parent.getParent(); ((parentItem != null) && (parentItem
						.isMain() == false)); parentItem = parentItem
						.getParent()) {
					if (parentItem.getSelectedVal() == false) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * This method identifies whether this product item requires in checking the
	 * provide date or not.
	 * 
	 * @return <ul>
	 *         <li><b>true</b>
	 *         <li><b>false</b> otherwise.
	 *         </ul>
	 */
	public boolean isCheckProvDateRequired() {
		return true;
	}

	/**
	 * Check for   1) It's a mandatory relation (this is metadata from PC)
	 * then ok.
	 * 2) Number of existing expensive relations is on or under given number in metadata.
	 * 3) Number of existing expensive relations  is higher then given in metadata.
	 * In this case return true, (You are free to add more items of this type) otherwize, return false.
	 * @return boolean
	 */
	public boolean isMinimumQuantityOK() {
		try {
			ApOffer offer = null;
			int iPCRelationsNumber = 0;
			int iActualAssociationNumber = 0;

			// With no PC relation the minimum is 0.
			if (parent.getPCRelation() != null) {
				iPCRelationsNumber = parent.getPCRelation()
						.getMinimumQuantityVal();
			}
			// 1) If it is mandatory then ok. (its empty main!)
			if (!isMandatory() && iPCRelationsNumber == 1) {
				return true;
			}

			// Get offer
			offer = parent.getOffer();

			// if there is no offer assume that this item will
			// create a new offer with the same pc offer, than
			// it is ok to add
			if (offer == null) {
				// No offer yet: the item is assumed to start a new offer, so it is allowed.
				return true;
			}

			// Get the number of existing relations.
			iActualAssociationNumber = offer.getRelationInstances(
					parent.getPCRelation(), parent.getItemStatusVal()).size();

			// if there is no relation or only 1 relation, you can add as
			// many as you want.
			// So we won't check the minimum requirement in this point.
			if (iActualAssociationNumber <= 1) {
				return true;
			}

			// Check the minimum requirement - the first is our new item,
			// more than one existing items...
			if ((iActualAssociationNumber - 1) >= iPCRelationsNumber)
			{
				return true;
			}

			return false;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Returns whether the current item of the calling process supporting Risk
	 * Management is related to Group product.
	 * 
	 * @return
	 * <ul>
	 * <li><b>true</b> - when the main item of the given item is related to Group
	 * product.
	 * <li><b>false</b> - otherwise, the main item does not exist or is not
	 * related to Group product.
	 * </ul>
	 */
	public boolean isGroupLevel() {
		try {
			ApItem mainItem = parent.getMainItem();
			// Group level needs a main item with a product definition whose level is GROUP; any
			// missing link gives false.
			if (((mainItem != null)
					&& (mainItem.getProductDefinition() != null) && (mainItem
					.getProductDefinition().getproductLevelVal() == ProductLevelTP.GROUP))) {
				return true;
			} else
				return false;
		} catch (Exception e) {
			// release the exception in case of any unexpected failure
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * This method checks if Charge Event is Activation for the created Item
	 * regarding order action type.
	 * 
	 * @return
	 * <ul>
	 * <li><b>true</b> if order action type = AD.
	 * <li><b>false</b> otherwise.
	 * </ul>
	 */
	public boolean isAdded() {
		// The item's action type is compared with the AD charge event.
		if (parent.getActionTypeVal() == ChargeEventTP.AD) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks if the payable is valid. To be overwritten for the desired
	 * products
	 * 
	 * @return Boolean value
	 */
	public boolean isPayable() {
		return true;
	}

	/**
	 * This method is responisble for checking wheather the given product exists
	 * or not.
	 * 
	 *@return boolean
	 * 
	 */
	public boolean isItemExist() {
		// Any version after the first counts as existing.
		boolean returnValue = false;
		// check if this item is not first version
		if (parent.isFirstVersion() == false)
			returnValue = true;
		return returnValue;

	}

	/**
	 * Checks if item is removed as of given OA
	 * 
	 *@return boolean - true/false
	 * 
	 */
	public boolean isItemRemoved() {

		return parent.isRemoved();

	}

	/**
	 * Return true if this item is mandatory.
	 * 
	 * @Algorithm
	 * <ul>
	 * <li>If this item does not have a PC relation - return false.
	 * <li>Else return true if the PC relation is mandatory.
	 * </ul>
	 * 
	 * @return boolean
	 */
	public boolean isMandatory() {
		try {
			Relation relation = parent.getPCRelation();
			// An item without a PC relation is never mandatory.
			if (relation == null) {
				return false;
			} else {
				return (relation.getIsMandatoryVal() == BooleanValTP._1 ? true
						: false);
			}
		} catch (Exception e) { // release the exception in case of any
			// unexpected failure
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Writes the selection, and on deselection clears the main item's primary identifier when
	 * findItemWithPrimaryIdentifier on this item returns an item for it. Reselecting never
	 * restores the identifier.
	 */
	public void setSelectedVal(boolean newval) {
		try {
			// The selection is written first, so it stands even if the identifier cleanup fails.
			parent.setselected(newval);
			if (newval) {// no need to take care of primary ID
				return;
			} else {// removing the item; remove primary ID from main if it
					// belongs to this item's tree
				ApItem main = getMainItem();
				if (main != null)
				{
					String primeValue = main.getprimaryIdentifierVal();
					if (primeValue != null)
					{
						ApItem item = parent
								.findItemWithPrimaryIdentifier(primeValue);
						if (item != null) // yes it is...erase main
						{
							main.setprimaryIdentifierVal(null);
						}
					}
				}
			}
		} catch (Exception e) { // release the exception in case of any
								// unexpected failure
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}

	/**
	 * Return true if the item is the main item of the product .
	 * 
	 * @Algorithm
	 * <ul>
	 * <li>If isMainItem == true return <code> BooleanValTP._1</code> else return
	 * <code> BooleanValTP._0</code>
	 * </ul>
	 * 
	 * @return BooleanVal
	 */
	public BooleanValTP.BooleanVal getIsMainItemVal() {
		try {
			if (parent.getisMainItem()) {
				return BooleanValTP._1;
			} else {
				return BooleanValTP._0;
			}
		} catch (Exception e) { // release the exception in case of any
			// unexpected failure
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// Null, not _0, on failure; callers comparing with _0 will not see it as false.
			return null;
		}
	}

	/**
	 * Return the isCommitted (in DB) indicator value. If it is null and the
	 * item is actual, it is set to BooleanValTP._1 first.
	 * 
	 * @return BooleanVal
	 */
	public BooleanValTP.BooleanVal getIsCommittedIndVal() {
		try {
			// Lazy default: an actual version with no indicator gets _1 stored and returned. Other
			// versions keep and return null.
			if (parent.getisCommittedInd() == null) {
				if (parent.getVersionStateVal() == APStateTP.AS) // check if
																	// actual,
																	// then TRUE
				{
					parent.setisCommittedInd(BooleanValTP._1);
				}
			}

			return parent.getisCommittedInd();

		} catch (Exception e) { // release the exception in case of any unexpected failure
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Check whether the item belongs to the Global product definition.
	 */
	public boolean isGlobalProductDefinition() {
		// Exact, case-sensitive match with "GLPRDEF"; a null id gives false.
		return ((parent.getProductDefinitionIdVal()) != null && (parent
				.getProductDefinitionIdVal()).equals("GLPRDEF"));

	}

	// in case the item is to be included in the deposit quote, determines if it should be cloned
	public boolean isRelevantForDepositQuote(OmOrderAction orderAction) {
		// orderAction must not be null: its type name and amend flag are read.
		boolean retVal = false;
		// items are relevant for the deposit quote if either:
		// the item was added in the quote OA as its first version and was not migrated from another item,
		// or the OA is a change ownership or reestablish OA
		if (((parent.getVersionStateVal() == APStateTP.OR)
				&& (parent.getOrderActionVal() == orderAction)
				&& parent.isFirstVersion()
				&& (parent.getService_Migrate().getFromItem(null) == null))
				|| (OaNameGroup.getInstance().isChangeOwnershipOA(
						orderAction.getOrderTypeNameVal()))
				|| (OaNameGroup.getInstance().isReestablishOA(
						orderAction.getOrderTypeNameVal()))) {
			retVal = true;
			// extra check on amend ordering - if the object associated with the item
			// has a version from one of the amended activities, exclude the item
			// from the deposit quote
			if (orderAction.isAmend() == BooleanValTP.TRUE) {
				// get the amended activities
				ListSetHolder oasH = new ListSetHolder(null);
				orderAction.getAmendedOrderActions(oasH);
				// In an amend, the item is excluded if its object has a version from any of the
				// amended order actions; one match is enough.
				for (Iterator it = (oasH.value).iterator(); it.hasNext();) {
					OmOrderAction oa = (OmOrderAction) it.next();
					if (parent.getObjVal().hasVersion(oa)) {
						retVal = false;
						break;
					}
				}
			}
		}
		return retVal;
	}
	
	
	/**
	 * Returns whether the installation address of the main item has changed.
	 * @return boolean
	 */
	public boolean isAddressChanged() {
		// A main item checks itself; any other item checks its main item's installation address.
		ApItem mainItem = null;
		if (parent.isMain()) {
			mainItem = parent;
		} else {
			mainItem = parent.getMainItem();
		}
		
		
		return (mainItem != null && mainItem.hasChangedAttr(ApItem._installationAddressId.getName()));
	}
}
