package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.ConstraintTypeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Loaded once into memory under a fixed key, then searched per request for the constraints that
 * best match the given OA types, service types and activity name.
 */
public abstract class ApOaConstraintList extends IlEntity implements BusinessObject, NonTransactional {

	public static final String atch$ApOaConstraintList$NoTransaction = "Yes";
	public static final String atch$ApOaConstraintList$PrimaryKey = "ObjName";

	/**
	 * The element type named here must match the ApOaConstraint casts used on the list elements
	 * below.
	 */
	public static final String atch$APOA_CONSTRAINTs$ElementType = "mellano.oms.apcore.ApOaConstraint";

	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApOaConstraintList.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(ApOaConstraintList.class, pk);
	}

	// ------------ Attribute "APOA_CONSTRAINTs"

	protected abstract ListSet getAPOA_CONSTRAINTs();

	protected abstract void setAPOA_CONSTRAINTs(ListSet apoaConstraints);

	// ---------- Methods -----------------

	public static ErrorCode Initialize() {
		// Initialise the list from the DB
		try {

			ApOaConstraintListHolder apoaConstraintListH = new ApOaConstraintListHolder();
			return Initialize(apoaConstraintListH);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return ErrorCode.errorCN;
	}

	public static ErrorCode Initialize(ApOaConstraintListHolder io_apoaConstraintList) {
		try {
			// The key must equal the one getApoaConstraintList passes to Uti.isMem. The object is
			// created only after the query succeeds, so a failed query leaves nothing in memory.
			IlQueryHolder ilQueryH = new IlQueryHolder();

			// A failed query lookup or execution returns errorCN without pushing a message.
			if (IlQuery.getTheQuery("getAllConstraints", ilQueryH) != ErrorCode.successCN)
				return ErrorCode.errorCN;

			IlQuery ilQuery = ilQueryH.value;

			ListSet constraints = new TypedListSet(Object.class);

			if (ilQuery.executeQuery(constraints) != ErrorCode.successCN)
				return ErrorCode.errorCN;

			io_apoaConstraintList.value = (ApOaConstraintList) create("mellano.oms.apcore.ApOaConstraintList");
			io_apoaConstraintList.value.setAPOA_CONSTRAINTs(constraints);
			return ErrorCode.successCN;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return ErrorCode.errorCN;
	}

	public ListSet getConstraintList() {
		try {

			return getAPOA_CONSTRAINTs();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return EpiCollections.EMPTY_LISTSET;
	}

	public static ApOaConstraintList getApoaConstraintList() {

		try {

			// Check whether the object exists in MEMORY or not
			ApOaConstraintList apoaConstraintList = null;
			apoaConstraintList = (ApOaConstraintList) Uti.isMem(ApOaConstraintList.class,
					"mellano.oms.apcore.ApOaConstraintList");

			// Apoa constraint list is not available. So,initialise.
			if (apoaConstraintList == null) {
				// The status from Initialize is ignored. If create threw, value stays null and the
				// method returns null.
				ApOaConstraintListHolder apoaConstraintListH = new ApOaConstraintListHolder(apoaConstraintList);
				Initialize(apoaConstraintListH);
				apoaConstraintList = apoaConstraintListH.value;
			}

			return (apoaConstraintList);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	/**
	 * Returns the most appropriate constraints for the given depending and
	 * enabling OA types and activity name, without service types.
	 */
	public static ListSet getConstraintByOAType(ActionTypeTP.ActionType iDependingOAType,
			ActionTypeTP.ActionType iEnablingOAType,
			ActivityNameForConstraintsTP.ActivityNameForConstraints iActivityName, ErrorCodeHolder oStatus) {

		ListSet apoaConstraintsSet = new TypedListSet(ApOaConstraint.class);
		// Service types are passed as null, so with identity matching a constraint whose OA types
		// match and whose service types are null lands in the first tier. Validation then requires
		// both OA types to be set.
		List apoaConstraintsList = getMostAppropriateConstraints(iDependingOAType, iEnablingOAType, null, null,
				iActivityName, oStatus);

		if (apoaConstraintsList != null) {
			apoaConstraintsSet.addAll(apoaConstraintsList);
		}

		return apoaConstraintsSet;
	}

	/**
	 * Only constraints with the given (non-null) activity name are considered.
	 * 
	 * 1st priority: OA types and service types all match the input.
	 * 
	 * 2nd priority: one OA type is null, the other OA type and both service types
	 * match the input.
	 * 
	 * 3rd priority: both OA types match and both service types are null, or both
	 * OA types are null and both service types match.
	 * 
	 * 4th priority: one OA type matches, the other OA type and both service types
	 * are null.
	 * 
	 * 5th priority: OA types and service types are all null.
	 */
	public static List getMostAppropriateConstraints(ActionTypeTP.ActionType iDepOAType,
			ActionTypeTP.ActionType iEnabOAType, DynServiceTypeTP.DynServiceType iDepST,
			DynServiceTypeTP.DynServiceType iEnabST,
			ActivityNameForConstraintsTP.ActivityNameForConstraints iActivityName, ErrorCodeHolder oStatus) {
		// An empty result with success means nothing matched. Only the error paths below change
		// the status.
		oStatus.value = ErrorCode.successCN;

		ApOaConstraintList apoaConstraintList = getApoaConstraintList();

		if (apoaConstraintList == null) {

			// In case of product OA Constraints should be exists and should not be null
			if (Ilinitializer.getIsProductDependencies_ForceConstraint()) {
				IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null,
						null, 0);
				oStatus.value = ErrorCode.errorCN;
			}

			return EpiCollections.EMPTY_LISTSET;

		} else if (!apoaConstraintList._isValidInput(iDepOAType, iEnabOAType, iDepST, iEnabST, iActivityName)) {
			IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null,
					0);
			oStatus.value = ErrorCode.errorCN;
			return EpiCollections.EMPTY_LISTSET;
		} else {
			return apoaConstraintList._getMostAppropriateConstraints(iDepOAType, iEnabOAType, iDepST, iEnabST,
					iActivityName, oStatus);

		}
	}

	/**
	 * Returns only the highest non-empty tier. Tiers 2 to 4 are reduced by _filterList; tiers 1
	 * and 5 are returned whole.
	 */
	public List _getMostAppropriateConstraints(ActionTypeTP.ActionType iDepOAType, ActionTypeTP.ActionType iEnabOAType,
			DynServiceTypeTP.DynServiceType iDepST, DynServiceTypeTP.DynServiceType iEnabST,
			ActivityNameForConstraintsTP.ActivityNameForConstraints iActivityName, ErrorCodeHolder oStatus) {
		try {
			ListSet apoaConstraintSet = null;
			ArrayList firstPriorityConstraints = new ArrayList();
			ArrayList secondPriorityConstraints = new ArrayList();
			ArrayList thirdPriorityConstraints = new ArrayList();
			ArrayList fourthPriorityConstraints = new ArrayList();
			ArrayList lastPriorityConstraints = new ArrayList();

			ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = null;

			oStatus.value = ErrorCode.successCN;

			apoaConstraintSet = new ProtectableListSet(getConstraintList());

			// An empty list is an error (263) only when constraints are forced.
			if (apoaConstraintSet.isEmpty()) {

				// In case of product OA Constraints should be exists and should not be null
				if (Ilinitializer.getIsProductDependencies_ForceConstraint()) {
					IlSession.getSession().getMESSAGE_STACKVal().push(263, new TypedList(String.class), null, null, null,
							null, 0);
					oStatus.value = ErrorCode.errorCN;
				}

				return EpiCollections.EMPTY_LISTSET;
			}

			Iterator _itr = apoaConstraintSet.iterator();

			while (_itr.hasNext()) {
				ApOaConstraint a = (ApOaConstraint) _itr.next();

				activityName = a.getActivityName();

				// Domain values are compared by identity, so a constraint with no activity name
				// never matches.
				if (activityName != null && activityName == iActivityName) {

					// first priority
					if ((a.getdependingOAType() == iDepOAType) && (a.getenablingOAType() == iEnabOAType)
							&& (a.getdependingServiceType() == iDepST) && (a.getenablingServiceType() == iEnabST)) {
						firstPriorityConstraints.add(a);

						// last priority
					} else if ((a.getdependingOAType() == null) && (a.getenablingOAType() == null)
							&& (a.getdependingServiceType() == null) && (a.getenablingServiceType() == null)) {
						lastPriorityConstraints.add(a);

						// second priority
					} else if (((a.getdependingOAType() == iDepOAType) && (a.getenablingOAType() == null)
							&& (a.getdependingServiceType() == iDepST) && (a.getenablingServiceType() == iEnabST))
							|| ((a.getdependingOAType() == null) && (a.getenablingOAType() == iEnabOAType)
									&& (a.getdependingServiceType() == iDepST)
									&& (a.getenablingServiceType() == iEnabST))) {
						secondPriorityConstraints.add(a);

						// third priority
					} else if (((a.getdependingOAType() == iDepOAType) && (a.getenablingOAType() == iEnabOAType)
							&& (a.getdependingServiceType() == null) && (a.getenablingServiceType() == null))
							|| ((a.getdependingOAType() == null) && (a.getenablingOAType() == null)
									&& (a.getdependingServiceType() == iDepST)
									&& (a.getenablingServiceType() == iEnabST))) {
						thirdPriorityConstraints.add(a);

						// fourth priority
					} else if (((a.getdependingOAType() == iDepOAType) && (a.getenablingOAType() == null)
							&& (a.getdependingServiceType() == null) && (a.getenablingServiceType() == null))
							|| ((a.getdependingOAType() == null) && (a.getenablingOAType() == iEnabOAType)
									&& (a.getdependingServiceType() == null)
									&& (a.getenablingServiceType() == null))) {
						fourthPriorityConstraints.add(a);
					}
				}
			}

			oStatus.value = ErrorCode.successCN;

			// Any entry in a higher tier hides every lower tier.
			if (!firstPriorityConstraints.isEmpty()) {
				return firstPriorityConstraints;
			} else if (!secondPriorityConstraints.isEmpty()) {
				return _filterList(secondPriorityConstraints);
			} else if (!thirdPriorityConstraints.isEmpty()) {
				return _filterList(thirdPriorityConstraints);
			} else if (!fourthPriorityConstraints.isEmpty()) {
				return _filterList(fourthPriorityConstraints);
			} else if (!lastPriorityConstraints.isEmpty()) {
				return lastPriorityConstraints;
			}

			return EpiCollections.EMPTY_LISTSET;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			oStatus.value = ErrorCode.errorCN;
		}
		return EpiCollections.EMPTY_LISTSET;
	}

	/**
	 * Input is valid when the activity name is set and either both OA types or
	 * both service types are set.
	 */
	public boolean _isValidInput(ActionTypeTP.ActionType iDepOAType, ActionTypeTP.ActionType iEnabOAType,
			DynServiceTypeTP.DynServiceType iDepST, DynServiceTypeTP.DynServiceType iEnabST,
			ActivityNameForConstraintsTP.ActivityNameForConstraints iActivityName) {
		// Both OA types set with null service types is valid. One OA type plus one service type is
		// not.
		if ((iActivityName != null) && ((iDepOAType != null && iEnabOAType != null)
				|| (iDepST != null && iEnabST != null))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Used for priorities 2, 3 and 4. Among constraints with the same MS types
	 * only one is kept, RN taking precedence; constraints of other types that
	 * differ are both kept.
	 */
	public List _filterList(List iConstraintsList) {
		// Each constraint is compared with the first kept one only when both MS types are equal.
		// With RN as the kept type, or an equal type, the other constraint is dropped. An RN
		// constraint replaces a kept non-RN one. Two different non-RN types both stay. Example
		// with equal MS types: [X(T1), Y(RN), Z(T1)] gives [Y]; [X(T1), Z(T2)] gives [X, Z].
		List sortedList = new ArrayList();
		List subList = new ArrayList();
		if (iConstraintsList != null && !iConstraintsList.isEmpty()) {
			// A single element returns the caller's own list, not a copy.
			if (iConstraintsList.size() == 1) {
				return iConstraintsList;
			}

			ApOaConstraint a = (ApOaConstraint) iConstraintsList.get(0);
			sortedList.add(a);

			// Copy remaining element from index 1 to size()-1
			subList.clear();
			subList.addAll(iConstraintsList.subList(1, iConstraintsList.size()));
			ListIterator _subListItr = subList.listIterator();
			while (_subListItr.hasNext()) {
				ApOaConstraint sub = (ApOaConstraint) _subListItr.next();
				// MS types are compared by identity.
				if ((a.getenablingMSType() == sub.getenablingMSType())
						&& (a.getdependingMSType() == sub.getdependingMSType())) {
					// RN will take precedence over any Constraint
					if (a.getoaConstraintType() == ConstraintTypeTP.RN
							|| a.getoaConstraintType() == sub.getoaConstraintType()) {
						_subListItr.remove();

						// current constraint will be less priority, So remove
						// this.
					} else if (sub.getoaConstraintType() == ConstraintTypeTP.RN) {
						sortedList.remove(a);
						sortedList.add(sub);
						// Comparisons restart from the beginning with the RN constraint that
						// replaced the first one.
						a = sub;
						_subListItr.remove();
						while (_subListItr.hasPrevious()) {
							_subListItr.previous();
						}
					}
				}
			}
			// The survivors are filtered again among themselves, so recursion depth grows with the
			// number of kept constraints.
			sortedList.addAll(_filterList(subList));
			return sortedList;
		}
		// Null or empty input gives the shared empty list.
		return EpiCollections.EMPTY_LISTSET;
	}

}
