/*
 * Abstract base for rule business objects that the data manager looks up and creates by an ObjName
 * primary key, marked non-transactional. Each instance tracks the worst ErrorCode seen so far, a
 * set of non-compliant rule expressions and a current non-compliant rule. recalcSeverity merges
 * each new severity into the stored one through ApController, and resetRulesCheck puts the
 * severity back to successCN. checkAssociationValues tests the relation from getPCRelation against
 * filters for association type, role, item type, mandatory flag and status. Subclasses supply that
 * relation and the item status, which the base returns as null; most methods catch failures and
 * push message 3009 on the session stack instead of throwing.
 */
package mellano.oms.apcore.rule_services.rules;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApVersion;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.RuleTypeTP;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.Relation;

import java.util.Iterator;
import java.util.List;

public abstract class RuleBase implements BusinessObject, NonTransactional {
	public static final String atch$RuleBase$NoTransaction = "yes";
	/**
	 * Names ObjName as the key attribute, the value that find and create take as pk.
	 */
	public static final String atch$RuleBase$PrimaryKey = "ObjName";

	/**
	 * Looks the instance up by its ObjName value and casts the result to IlEntity.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(RuleBase.class, pk);
	}

	/**
	 * DataManagerException from the data manager propagates to the caller instead of being pushed
	 * as a message.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(RuleBase.class, pk);
	}

	public abstract String getObjName();

	public abstract void setObjName(String val) throws ReadOnlyAttributeException;

	/*
	 * ApVersion Attributes
	 */
	public static final Attribute _m_mostSevereSeverity = Utils.requireAttribute(ApVersion.class,
			"m_mostSevereSeverity");

	/**
	 * Worst severity since the last reset; getMostSevereSeverity and recalcSeverity treat null as
	 * successCN and store that default before using it.
	 */
	private ErrorCode m_mostSevereSeverity;

	public ErrorCode getm_mostSevereSeverity() {
		return m_mostSevereSeverity;
	}

	public void setm_mostSevereSeverity(ErrorCode val) {
		this.m_mostSevereSeverity = val;
	}

	/**
	 * Replaced as a whole by addAllNotCompliantRules, which builds a new set and stores it rather
	 * than adding to the held object.
	 */
	private ListSet allNotCompliantRules;

	public ListSet getallNotCompliantRules() {
		return this.allNotCompliantRules;
	}

	public void setallNotCompliantRules(ListSet val) {
		this.allNotCompliantRules = val;
	}

	private PcExpression notCompliantRule;

	public PcExpression getnotCompliantRule() {
		return this.notCompliantRule;
	}

	public void setnotCompliantRule(PcExpression val) {
		this.notCompliantRule = val;
	}

	/**
	 * The base version always returns true; a subclass must override it to report an unchanged
	 * configuration.
	 */
	public boolean checkConfigurationChanged() {
		return true;
	}

	public void resetRulesCheck() {
		try {
			this.setm_mostSevereSeverity(ErrorCode.successCN);
			this.setAllNotCompliantRulesVal(new TypedListSet(PcExpression.class));
			this.setNotCompliantRuleVal(null);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
		}
	}

	public void setAllNotCompliantRulesVal(ListSet newval) {
		try {
			IlMessage msg = new IlMessage(237);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return;
		}
	}

	public void setNotCompliantRuleVal(PcExpression newval) {
		try {
			IlMessage msg = new IlMessage(237);
			IlSession.getSession().getMessageStack().push(msg);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
		}
	}

	/**
	 * Builds a ProtectableListSet from the current set, adds newval and stores the result; because
	 * the store is the last step, any exception leaves the field as it was and is reported as
	 * message 3009.
	 */
	public void addAllNotCompliantRules(ListSet newval) {
		try {

			ListSet rules = new ProtectableListSet(getallNotCompliantRules());
			rules.addAll(newval);
			setallNotCompliantRules(rules);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * On an exception returns the shared empty list set, so callers never get null from a failure
	 * here.
	 */
	public ListSet getAllNotCompliantRulesVal() {
		try {
			return getallNotCompliantRules();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Example: on a fresh object the stored value is null, so it becomes successCN first, and then
	 * the stored and returned value is computeMostSevereSeverity(successCN, iNewSeverity); a
	 * failure returns errorCN without changing the field.
	 */
	public ErrorCode recalcSeverity(ErrorCode iNewSeverity) {
		try {
			if (getm_mostSevereSeverity() == null) {
				setm_mostSevereSeverity(ErrorCode.successCN);
			}
			setm_mostSevereSeverity(ApController.computeMostSevereSeverity(getm_mostSevereSeverity(), iNewSeverity));
			return getm_mostSevereSeverity();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Base returns null, so checkAssociationValues fails with errorCN unless a subclass returns a
	 * real relation.
	 */
	public Relation getPCRelation() {
		return null;
	}

	/**
	 * Returns successCN only if every active filter passes. An empty relation-type, role or
	 * item-type list turns that filter off, a null mandatory skips the mandatory test, and a null
	 * iStatus accepts any status. asDominant checks the child catalog item, otherwise the parent
	 * is checked.
	 */
	public ErrorCode checkAssociationValues(boolean asDominant, List iRelationTypes, List iRoles, List iItemTypes,
			Boolean mandatory, APStatusTP.APStatus iStatus) {
		try {
			Relation thisPCRelation = getPCRelation();
			if ((thisPCRelation == null)) {
				return ErrorCode.errorCN;
			}
			boolean isThisRelMandatory;
			// Only the BooleanValTP._1 value counts as mandatory; any other value, including null,
			// counts as optional.
			if (thisPCRelation.getIsMandatoryVal() == BooleanValTP._1) {
				isThisRelMandatory = true;
			} else {
				isThisRelMandatory = false;
			}
			PcCatalogItem thisCatalogItem = null;
			if (asDominant) {
				thisCatalogItem = thisPCRelation.getCHILDVal();
			} else {
				thisCatalogItem = thisPCRelation.getPARENTVal();
			}
			// With no catalog item on the chosen side, message 254 is pushed with an empty String
			// argument list and the check fails.
			if (thisCatalogItem == null) {
				IlSession.getSession().getIlMessageStack().push(254, new mellano.epi.util.TypedList(String.class), null,
						null, null, null, 0);
				return ErrorCode.errorCN;
			}
			boolean correctAssociationType = false;
			CatalogItemTypeTP.CatalogItemType thisItemType = thisCatalogItem.getItemTypeVal();
			Iterator allRelationTypes = iRelationTypes.iterator();
			while (allRelationTypes.hasNext()) {
				// Association types are matched by reference identity against the relation's type.
				mellano.oms.infra.domains.AssociationTypeTP.AssociationType relationType = (mellano.oms.infra.domains.AssociationTypeTP.AssociationType) allRelationTypes
						.next();
				if (relationType == thisPCRelation.getAssociationTypeVal()) {
					correctAssociationType = true;
					break;
				}
			}
			boolean correctRoleType = false;
			Iterator allRoles = iRoles.iterator();
			while (allRoles.hasNext()) {
				RoleTP.Role role = (RoleTP.Role) allRoles.next();
				// Roles are matched by comparing codes with compareTo, so a different Role
				// instance with an equal code still matches.
				if ((thisPCRelation.getRoleVal().getCode()).compareTo(role.getCode()) == 0) {
					correctRoleType = true;
					break;
				}
			}
			boolean correctItemType = false;
			Iterator allItemTypes = iItemTypes.iterator();
			while (allItemTypes.hasNext()) {
				CatalogItemTypeTP.CatalogItemType itemType = (CatalogItemTypeTP.CatalogItemType) allItemTypes.next();
				if (itemType == thisItemType) {
					correctItemType = true;
					break;
				}
			}
			boolean correctItemStatus = false;
			if (iStatus == null) {
				correctItemStatus = true;
			} else if (isActiveStatus(iStatus)) {
				List activeStatuses = new mellano.epi.util.TypedList(APStatusTP.APStatus.class);
				ListHolder activeStatusesH = new ListHolder(activeStatuses);
				ApVersion.getRequestedStatuses(activeStatusesH);
				Iterator statusesIterator = activeStatusesH.value.iterator();
				while (statusesIterator.hasNext()) {
					APStatusTP.APStatus st = (APStatusTP.APStatus) statusesIterator.next();
					if (getItemStatusVal() == st) {
						correctItemStatus = true;
						break;
					}
				}
			} else {
				// A status outside the requested set must equal the item status by identity.
				correctItemStatus = getItemStatusVal() == iStatus;
			}
			// All three lists were already iterated above, so a null list throws before this point
			// and the catch returns errorCN.
			if (!iRelationTypes.isEmpty()) {
				if (!correctAssociationType) {
					return ErrorCode.errorCN;
				}
			}
			if (!iRoles.isEmpty()) {
				if (!correctRoleType) {
					return ErrorCode.errorCN;
				}

			}
			if (!iItemTypes.isEmpty()) {
				if (!correctItemType) {
					return ErrorCode.errorCN;
				}
			}
			if (mandatory != null) {
				if (isThisRelMandatory != mandatory.booleanValue()) {
					return ErrorCode.errorCN;
				}
			}
			if (!correctItemStatus) {
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * True when iStatus is, by identity, one of the statuses ApVersion.getRequestedStatuses places
	 * in the holder; the list is rebuilt on every call.
	 */
	public boolean isActiveStatus(APStatusTP.APStatus iStatus) {
		List requestedStatuses = new TypedList(APStatusTP.APStatus.class);
		ListHolder requestedStatusesH = new ListHolder(requestedStatuses);
		ApVersion.getRequestedStatuses(requestedStatusesH);
		Iterator activeStatusIterator = requestedStatusesH.value.iterator();
		while (activeStatusIterator.hasNext()) {
			APStatusTP.APStatus st = (APStatusTP.APStatus) activeStatusIterator.next();
			if (iStatus == st) {
				return true;
			}
		}
		return false;
	}

	public AssociationTypeTP.AssociationType getType() {
		return null;
	}

	/**
	 * Item status used by the status filter of checkAssociationValues; the base returns null.
	 */
	public APStatusTP.APStatus getItemStatusVal() {
		return null;
	}

	public boolean getSelectedVal() {
		return true;
	}

	/**
	 * The base returns null rather than an ErrorCode, so callers holding a plain RuleBase must
	 * handle null.
	 */
	public ErrorCode checkRulesForCustomerOnAssociation(RuleAuxInterface ruleNode, ApCustomerProxy iCustomer,
			Relation iContextRelation, RuleTypeTP.RuleType iRuleType, boolean iParentDirection, boolean iDisplayMsg) {
		return null;

	}

	/**
	 * Reads the field directly and stores successCN if it is null, so after this call the getter
	 * never returns null until a null is set explicitly.
	 */
	public ErrorCode getMostSevereSeverity() {
		try {
			if (m_mostSevereSeverity == null) {
				setm_mostSevereSeverity(ErrorCode.successCN);
			}
			return getm_mostSevereSeverity();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
}
