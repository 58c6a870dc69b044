package mellano.oms.ahi.ahsynch;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.CancelProblemHolder;
import mellano.ofc.process.CancelProcessParameters;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessObjectGroupStatus;
import mellano.ofc.process.ProcessStatus;
import mellano.ofc.process.RescheduleReason;
import mellano.ofc.process.SynchronizedProcessObjectGroup;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AmendIndicatorTP;
import mellano.oms.infra.domains.OaGroupStatusTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oshooks.OmHooks;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Persistent group of order actions that are synchronized for one activity and criteria. Status
 * moves IN, then IP, then NR or CO, and the group takes new order actions only while it is IN or
 * IP.
 */
public abstract class OrderActionGroup extends mellano.oms.infra.IlEntity 
		implements SynchronizedProcessObjectGroup, Persistent, OnCreate, OnLoad {

	public final static String atch$OrderActionGroup$PublishChange = "Yes";
	public final static String atch$OrderActionGroup$PrimaryKey = "ObjName";

	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
				OrderActionGroup.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(OrderActionGroup.class,
				pk);
	}

	/**
	 * In case that you overwrite
	 * onCreate() on a sub class, don't forget to call super.onCreate()
	 */
	public void onCreate() {
		// groupId copies the object name, which is the primary key, so getId and getIdForDisplay
		// return the key.
		super.onCreate();
		setgroupId(getObjName());
		// Sets the raw attribute directly, so initToUpdateOaCounter does not run here and the
		// counter flag keeps its default of true.
		setactivityName(null);
		setcriteria(null);
		setgroupStatus(OaGroupStatusTP.IN);
		setorderActions(EpiCollections.EMPTY_LISTSET);
		setoaCounter(0);
	}

	/**
	 * toUpdateOaCounter is a plain field, not a persisted attribute, so it is worked out again on
	 * every load.
	 */
	public void onLoad() {
		initToUpdateOaCounter();
	}

	protected abstract String getgroupId();

	protected abstract void setgroupId(String value);

	protected abstract String getactivityName();

	protected abstract void setactivityName(String value);

	protected abstract String getcriteria();

	protected abstract void setcriteria(String value);

	protected abstract OaGroupStatusTP.OaGroupStatus getgroupStatus();

	protected abstract void setgroupStatus(OaGroupStatusTP.OaGroupStatus value);

	protected abstract ListSet getorderActions();

	protected abstract void setorderActions(ListSet value);

	protected abstract boolean addorderActions(OmOrderAction orderActionsVal);

	protected abstract boolean removeorderActions(OmOrderAction orderActionsVal);

	protected abstract int getoaCounter();

	protected abstract void setoaCounter(int value);

	public final static OaGroupStatusTP.OaGroupStatus initialCN = OaGroupStatusTP.IN;
	public final static OaGroupStatusTP.OaGroupStatus inProcessCN = OaGroupStatusTP.IP;
	public final static OaGroupStatusTP.OaGroupStatus noReturnCN = OaGroupStatusTP.NR;
	public final static OaGroupStatusTP.OaGroupStatus completedCN = OaGroupStatusTP.CO;
	public final static String atch$orderActions$ElementType = "mellano.oms.oem.OmOrderAction";
	protected final static Attribute _orderActions = Attribute.requireAttribute(
			OrderActionGroup.class, "orderActions");

	/**
	 * When false, setoaCounterVal does nothing and the counter stays where initToUpdateOaCounter
	 * left it.
	 */
	private boolean toUpdateOaCounter = true;

	public boolean isToUpdateOaCounter() {
		return toUpdateOaCounter;
	}

	/**
	 * This method determines if we should update the oaCounter.
	 * 
	 */
	private void initToUpdateOaCounter() {
		// With no activity name the flag keeps its current value. Only a named activity asks the
		// hook.
		if (getActivityNameVal() != null) {
			toUpdateOaCounter = OmHooks.isUpdateOaCounterAllowed(getActivityNameVal());
			// Pinning the counter at 1 keeps the group looking non-empty. removeFromGroup then
			// never hits its zero check, and updateGroupStatus moves the group to NR but never to
			// CO.
			if (toUpdateOaCounter == false)
				this.setoaCounter(1);
		}

	}

	/**
	 * Every counter change goes through here, so the hook decision applies to add, remove and
	 * completion alike.
	 */
	protected void setoaCounterVal(int val) {
		if (isToUpdateOaCounter())
			setoaCounter(val);

	}

	/**
	 * These accessors do not throw. A failure pushes message 3009 onto the session stack and
	 * returns null or errorCN, so callers must check the result.
	 */
	public String getId() {
		try {
			return getgroupId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	protected ErrorCode setId(String newval) {
		try {
			setgroupId(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public ErrorCode setGroupStatusVal(OaGroupStatusTP.OaGroupStatus newval) {
		try {
			setgroupStatus(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public OaGroupStatusTP.OaGroupStatus getGroupStatusVal() {
		try {
			return getgroupStatus();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setActivityNameVal(String newval) {
		try {
			setactivityName(newval);
			// Must follow setactivityName, because the hook decision depends on the new name.
			initToUpdateOaCounter();
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public String getActivityNameVal() {
		try {
			return getactivityName();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setCriteriaVal(String newval) {
		try {
			setcriteria(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public String getCriteriaVal() {
		try {
			return getcriteria();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Returns errorCN for a null order action or a CO or NR group, and leaves both the group and
	 * the order action unchanged in those cases.
	 */
	public ErrorCode addToGroup(OmOrderAction orderAction) {

		try {
			List msgParams = new TypedList(String.class);
			boolean isAmendSimple = false;

			if (orderAction == null) {// Check input
				IlSession.getSession().getMESSAGE_STACKVal().push(
						14,
						EpiCollections.singletonTypedList(String.class, "orderAction"),
						null, null, null, null, 0);

				return ErrorCode.errorCN;
			}

			/*
			 * Do not add the order item to the group if the group status is
			 * CO/NR
			 */
			if (this.getgroupStatus() == OaGroupStatusTP.CO
					|| this.getgroupStatus() == OaGroupStatusTP.NR) {
				msgParams.add(Utils.strCast(orderAction));
				msgParams.add(Utils.strCast(this));
				msgParams.add(this.getgroupStatus());

				IlSession.getSession().getMESSAGE_STACKVal()
						.push(
								18,
								msgParams, null, null, null, null, 0);
				return ErrorCode.errorCN;
			}

			// Relate OrderAction to the new group
			orderAction.setOA_GROUPVal(this);

			// Retrieve the order action set only if not loaded (so to use new
			// entry)
			if (!isDetermined(_orderActions))
				getorderActions();
			// The parent check below reads the same set, so this add must come first.
			addorderActions(orderAction);

			// An amendment is "simple" (AS) when its parent order action is already in this group,
			// otherwise AA. The indicator is set only while the group is IP, and IN groups leave
			// it untouched.
			if (orderAction.getparentRelation() == OrderActionParentRelationTP.AM) {
				OmOrderUnitHolder oaHld = new OmOrderUnitHolder();
				orderAction.getParentOrderUnit(oaHld);
				ListSet groupOASet = this.getorderActions();
				// We check if the parent order action is already part of the
				// group
				if (groupOASet.contains(oaHld.value))
					isAmendSimple = true;
			}

			if (this.getgroupStatus() == OaGroupStatusTP.IP) {
				if (isAmendSimple)
					orderAction.getPROVISIONING_INFO().setAmendIndVal(
							AmendIndicatorTP.AS);
				else
					orderAction.getPROVISIONING_INFO().setAmendIndVal(
							AmendIndicatorTP.AA);
			}

			// Increase OA Counter
			this.setoaCounterVal(this.getoaCounter() + 1);

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Fails with message 19 when the counter is already 0, which keeps the counter from going
	 * negative.
	 */
	public ErrorCode removeFromGroup(OmOrderAction orderAction) {

		try {
			List msgParams = new TypedList(String.class);

			if (orderAction == null) {// Check input
				IlSession.getSession().getMESSAGE_STACKVal().push(
						14,
						EpiCollections.singletonTypedList(String.class, "orderAction"),
						null, null, null, null, 0);

				return ErrorCode.errorCN;
			}

			if (this.getoaCounter() == 0) {
				msgParams.add(Utils.strCast(orderAction));
				msgParams.add(Utils.strCast(this));

				IlSession.getSession().getMESSAGE_STACKVal()
						.push(
								19,
								msgParams,
								null, null, null, null, 0);
				return ErrorCode.errorCN;
			}

			// Resolve the cross reference between OA and OA Group
			orderAction.deleteGroup(this.getactivityName());

			// Remove orderAction from OA group
			removeorderActions(orderAction);

			// Reduce OA Counter
			this.setoaCounterVal(this.getoaCounter() - 1);

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public ListSet getOrderActionsVal() {
		try {
			return getorderActions();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}

	}

	/**
	 * Depends only on the global hook, not on this group's status, and always returns successCN.
	 * This is different from the no-argument isActive, which checks status.
	 */
	protected ErrorCode isActive(BooleanHolder o_active) {
		if (!OmHooks.isActiveOAGroup()) {
			o_active.value = false;
			return ErrorCode.successCN;
		} else {
			o_active.value = true;
			return ErrorCode.successCN;
		}// IF
	}

	/**
	 * Both conditions are needed: status IP and the hook reporting active groups. Any exception
	 * counts as not valid.
	 */
	public boolean isValidForChanges() {
		try {

			// Item's(OA groups) status can be only IN PROCESS in order to add OA
			if (this.getgroupStatus() != OaGroupStatusTP.IP) {
				return false;
			}

			// Verify that the activity's group is active.
			BooleanHolder activeIndH = new BooleanHolder();
			boolean activeInd;
			if (this.isActive(activeIndH) == ErrorCode.successCN
					&& (activeInd = activeIndH.value) == true)
				return true;
			else {
				return false;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Returns null, with message 14 pushed, if either argument is null. The setters' ErrorCode
	 * results are ignored.
	 */
	public static OrderActionGroup createNewGroup(String activityName,
			String criteria) {
		try {
			OrderActionGroup group = null;
			ErrorCodeHolder errHld = new ErrorCodeHolder();

			// Check input variables
			if (activityName == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
						14,
						EpiCollections.singletonTypedList(String.class, "activityName"),
						null, null, null, null, 0);
				return null;
			}
			if (criteria == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
						14,
						EpiCollections.singletonTypedList(String.class, "criteria"),
						null, null, null, null, 0);
				return null;
			}

			// Create and update storage group object
			group = (OrderActionGroup) Factory.Create(
					"mellano.oms.ahi.ahsynch.OrderActionGroup", null);
			// Set activityName and criteria so the group can be retrieved by them.
			group.setActivityNameVal(activityName);
			group.setCriteriaVal(criteria);
			// onCreate already set IN. Setting it again here keeps the status explicit.
			group.setGroupStatusVal(OaGroupStatusTP.IN);

			return group;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * A null from getActiveGroup means no group was found or the hook reports groups as inactive.
	 * Either way a new group is created.
	 */
	public static OrderActionGroup getOrCreateGroup(String activityName,
			String criteria) {
		try {
			OrderActionGroup group = null;

			group = getActiveGroup(activityName, criteria);

			if (group == null)
				group = createNewGroup(activityName, criteria);

			return group;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * getActiveGroup(String activityName, String criteria) -
	 * 
	 * getActiveGroup by parameters of a OrderActionGroup : - activityName -
	 * criteria
	 * 
	 * returns the active OrderActionGroup, OR if there is no
	 * such Group -> returns null
	 */

	public static OrderActionGroup getActiveGroup(String activityName,
			String criteria) {
		try {
			OrderActionGroup group = null;

			// First search only among the objects created within
			// the current transaction.
			Transaction trn = IlSession.getSession().getTransaction();
			if (trn.isActive()) {
				Iterator iter = trn.getCreated().iterator();
				while (iter.hasNext()) {
					Object candidate = iter.next();
					// Check the created is a OrderActionGroup.
					if (candidate instanceof OrderActionGroup) {
						OrderActionGroup oagCandidate = (OrderActionGroup) candidate;
						if ((oagCandidate.getactivityName()).equals(activityName)
								&& (oagCandidate.getcriteria()).equals(criteria)) {
							group = oagCandidate;
							// The first matching group wins.
							break;
						}// IF
					}// IF
				}// While
			}// IF

			// Search starting from DB only in the case that the item hasn't
			// been found in the current transaction among the created
			if (group == null) {
				List objList = null;

				/*** DB Level Native Query - START ***/
				NativeQuery activeGroupQuery = null;
				objList = new ArrayList();
				// Loading the 'ActiveOAGroupByActivityNameAndCriteriaNative' object.
				IlQueryHolder activeGroupQueryH = new IlQueryHolder(
						activeGroupQuery);
				IlQuery.getTheQuery(
						"ActiveOAGroupByActivityNameAndCriteriaNative",
						activeGroupQueryH);
				activeGroupQuery = (NativeQuery) activeGroupQueryH.value;

				// If the named query is not found, objList stays empty and the database search
				// finds nothing. Only the first returned row is used.
				if (activeGroupQuery != null) {
					activeGroupQuery.addParameter(activityName);
					activeGroupQuery.addParameter(criteria);
					//execute native query
					activeGroupQuery.executeQuery(objList);
				}// IF
				/*** DB Level Native Query - END ***/

				if (!objList.isEmpty()) {
					group = (OrderActionGroup) objList.get(0);
				}// IF
			}// IF

			// A matching group is still discarded when the hook reports groups as inactive. Its
			// status is not checked here.
			if (group != null) {
				BooleanHolder activeH = new BooleanHolder();
				if (!(group.isActive(activeH) == ErrorCode.successCN)
						|| !activeH.value) {
					group = null;
				}// IF
			}// IF
			return group;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Called when an order action is consolidated. It lowers the counter of the order action's
	 * group for the activity.
	 */
	public static ErrorCode updateGroupStatus(OmOrderAction orderAction,
			String activityName) {
		try {
			OrderActionGroup oaGroup = null;

			if (orderAction == null) {
				IlMessage msg = new IlMessage(14,
						"orderAction");
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
			if (activityName == null) {
				IlMessage msg = new IlMessage(14,
						"activityName");
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}

			// Retrieve the corresponding OA group
			oaGroup = orderAction.getOAGroupByActivityName(activityName);
			if (oaGroup == null) {
				IlMessage msg = new IlMessage(387,
						"order action group for " + activityName);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}

			// Returns errorCN without pushing a message.
			if (oaGroup.getoaCounter() <= 0) {
				// The OA group is invalid - NO OAs in the group!
				return ErrorCode.errorCN;
			}

			// Reduce OA Counter
			oaGroup.setoaCounterVal(oaGroup.getoaCounter() - 1);

			// The OA has been consolidated (completed)
			// Therefore, if there are no more OAs in the group set the group
			// status to CO(completed)
			// else
			// set the OA group status to NR(noReturn - e.g. the group will no
			// longer accept Oas)
			if (oaGroup.getoaCounter() == 0)
				oaGroup.setGroupStatusVal(OaGroupStatusTP.CO);
			else if (oaGroup.getgroupStatus() != OaGroupStatusTP.NR)
				oaGroup.setGroupStatusVal(OaGroupStatusTP.NR);

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/***************************************************************************
	 * ***** Implementation for processObject interface ******
	 **************************************************************************/
	@Override
	public void cancel() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getCreator() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getOwner() {
		throw new UnsupportedOperationException();
	}

	/**
	 * This is the status-based check, unlike isActive(BooleanHolder).
	 */
	@Override
	public boolean isActive() {
		// The group is active only while its status is IN or IP.
		OaGroupStatusTP.OaGroupStatus status = getGroupStatusVal();
		return status == initialCN || status == inProcessCN;
	}

	/**
	 * An empty group counts as auto mode.
	 */
	@Override
	public boolean isAutoMode() {
		// If all the child process objects are in automode - return TRUE
		// Else return FALSE
		Iterator i = this.getOrderActionsVal().iterator();
		while (i.hasNext()) {
			OmOrderAction orderAction = (OmOrderAction) i.next();
			if (!orderAction.isAutoMode()) // If ONE of the orderAction is not
											// automode then return FALSE.
				return false;
		}// BW
		return true; // If the loop not changed the return value then return
						// TRUE
	}

	@Override
	public boolean isDone() {
		// The group is done once its status is completed
		OaGroupStatusTP.OaGroupStatus status = getGroupStatusVal();

		return status == completedCN;
	}

	@Override
	public void setCreator(String creator) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setOwner(String owner) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getActivityName() {
		return this.getActivityNameVal();
	}

	@Override
	public String getCriteria() {
		return this.getCriteriaVal();
	}

	public void setActivityName(String activityName) {
		this.setActivityNameVal(activityName);
	}

	public void setCriteria(String criteria) {
		this.setCriteriaVal(criteria);
	}

	/**
	 * The cast throws ClassCastException for anything but OmOrderAction, and the ErrorCode from
	 * addToGroup is discarded.
	 */
	@Override
	public void addChild(ProcessObject child) {
		this.addToGroup((OmOrderAction) child);
	}

	@Override
	public boolean doIsValidForReassign() {
		throw new UnsupportedOperationException();
	}

	@Override
	public List getChildProcessObjects() {
		return this.getOrderActionsVal();
	}

	/**
	 * getConsolidatedProcessObjects : return a List of all consolidated child
	 * process objects.
	 */
	@Override
	public List getConsolidatedProcessObjects() {
		// Initiate the return list
		List ret = new ArrayList();

		Iterator i = this.getOrderActionsVal().iterator();
		while (i.hasNext()) {
			OmOrderAction orderAction = (OmOrderAction) i.next();
			if (orderAction.isConsolidated())
				ret.add(orderAction);
		}// BW
		return ret;
	}

	/**
	 * An empty group counts as consolidated.
	 */
	@Override
	public boolean isConsolidated() {
		// Need to check that all childs are consolidated in order to consider
		// this Process Object as consolidated
		Iterator i = this.getOrderActionsVal().iterator();
		while (i.hasNext()) {
			OmOrderAction orderAction = (OmOrderAction) i.next();
			if (!orderAction.isConsolidated())
				return false;
		}
		return true;
	}

	/**
	 * The cast throws ClassCastException for anything but OmOrderAction, and the ErrorCode from
	 * removeFromGroup is discarded.
	 */
	@Override
	public void removeChild(ProcessObject child) {
		this.removeFromGroup((OmOrderAction) child);
	}//RemoveChild

	@Override
	public Date getDueDate() {
		// Algorithm :
		// 1. Search ALL the child OrderActions of the group.
		// 2. Search the dueDate attribute and if all the OAs have the same DueDate
		// set it as dueDate.
		// 3. If there are 2 dueDates that are different - do NOT return a date.
		//

		Date date = null;
		// Null due dates before the first non-null one are skipped. A null after it counts as a
		// mismatch. Example: null, D, D gives D; D, null gives null; an empty group gives null.
		Iterator i = this.getOrderActionsVal().iterator();
		while (i.hasNext()) {
			OmOrderAction orderAction = (OmOrderAction) i.next();

			Date dueDate = orderAction.getDueDateVal();

			if (date != null) {
				if (date.equals(dueDate))
					continue;
				return null;
			} else
				date = dueDate;
		}// BW
		return date;
	}

	@Override
	public void setDueDate(Date dueDate) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isInitial() {
		return this.getGroupStatusVal() == initialCN;
	}

	@Override
	public boolean isInProcess() {
		return this.getGroupStatusVal() == inProcessCN;
	}

	@Override
	public void setInitial() {
		this.setGroupStatusVal(initialCN);
	}

	@Override
	public void setInProcess() {
		this.setGroupStatusVal(inProcessCN);
	}

	/**
	 * Collects the consolidated tasks of all the group's order actions
	 * into a single list.
	 */
	public List getConsolidatedTasks() {
		// Initiate the return list
		List ret = new ArrayList();

		Iterator i = this.getOrderActionsVal().iterator();
		while (i.hasNext()) {
			OmOrderAction orderAction = (OmOrderAction) i.next();
			List tasks = orderAction.getConsolidatedTasks();

			ret.addAll(tasks);
		}// BW

		return ret;
	}

	/**
	 * Returns true if the ProcessObjectGroup is valid for discontinue/cancel
	 * working on a set of processObjects, specified as the parameter This is a
	 * compound implementation for isValidForCancel and isValidForDiscontinue
	 * methods. generateErrors defines if error messages should be generated on
	 * states other than IlMessage.FAIL or IlMessage.FAIL_MANDATORY. this value
	 * should be set to true only when called from doSetCancelReason method, and
	 * when called from isValidForCancel or isValidForDiscontinue methods, it
	 * should be set to false, since this method is called by the framework to
	 * realize which objects are valid for cancel, and which are not. This
	 * method gets the problem holder as a parameter where it stores the reason
	 * it failed. This method is called automatically by the Framework, and
	 * should not be called from within the rules code. It is advised to
	 * override this method (perform adding elements to valProcessObjectHolder
	 * if the object is valid) if the object was validated to be valid here, so
	 * the framework won't have to check for its components separately.
	 */
	public boolean isValidForDiscontinueCancel(ListSetHolder processesForCancel,
			boolean setCancelReason, boolean isDiscontinue,
			CancelProblemHolder problem) {
		return false;
	}

	/**
	 * same as above, but without problem holder
	 */
	public boolean isValidForDiscontinueCancel(ListSetHolder processesForCancel,
			boolean setCancelReason, boolean isDiscontinue) {
		return false;
	}

	/**
	 * Same as above - just get all the parameters as CancelProcessParameters
	 * which includes all the parameters of the above methods, plus contains some
	 * additional information/settings, such as origination system.
	 */
	public boolean isValidForDiscontinueCancel(CancelProcessParameters cpp) {
		return false;
	}

	@Override
	public ProcessStatus getProcessStatus() {
		throw new UnsupportedOperationException();
	}

	/**
	 * setProcessStatus - not supported for process object groups.
	 */
	@Override
	public ErrorCode setProcessStatus(ProcessStatus processStatus) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ErrorCode setProcessGroupStatus(ProcessObjectGroupStatus processGroupStatus) {
		throw new UnsupportedOperationException();
	}

	public String getIdForDisplay() {
		return this.getgroupId();
	}

	/**
	 * Converts a locking exception into message 3009 and errorCN.
	 */
	public ErrorCode lockEntityInTransaction() {
		try {
			lockInTransaction();
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	@Override
	public String getExternalId() {
		throw new UnsupportedOperationException();

	}

	public RescheduleReason getRescheduleReason() {
		return null;
	}

	public String getRescheduleReasonText() {
		return null;
	}

	/**
	 * Overdue only when the due date is strictly before the current time. A mixed or missing due
	 * date is never overdue.
	 */
	@Override
	public boolean isOverdue() {
		Date dueDate = this.getDueDate();
		if (dueDate == null)
			return false;

		Date current = DateTime.getDate();
		return dueDate.before(current);
	}

	public void setOverdue(boolean val) {
		throw new UnsupportedOperationException();
	}

	public void setRescheduleReason(RescheduleReason val) {
		throw new UnsupportedOperationException();
	}

	public void setRescheduleReasonText(String val) {
		throw new UnsupportedOperationException();
	}

	public void setIdForDisplay(String val) {
		throw new UnsupportedOperationException();
	}

	public String getSalesChannelVal() {
		try {
			return IlSession.getSession().getSalesChannel();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

}// Class
