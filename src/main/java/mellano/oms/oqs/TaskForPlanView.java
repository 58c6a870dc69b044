/*
 * Builds the plan view of an order action: a persisted, non-transactional entity that holds either
 * a milestone or an assignment, plus static factories that fetch both kinds through named queries
 * and merge them into one list. The milestone path runs each fetched row through
 * determineIsInitialMilestone and determineStartAndEndDateFilter before adding it, and the merge
 * then orders assignments against milestones by date and status. The assignment path, and
 * getTaskByTaskId when it reaches the assignment query, must call replaceSysdateInSelectedColumns
 * on the query before it executes. Failures are not thrown: each method pushes a message onto the
 * session message stack and returns an empty set, false, null or the unknown int -2147483647.
 */
package mellano.oms.oqs;

import mellano.epi.error.AssertionException;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.Assignment;
import mellano.oms.apcore.ApItem;
import mellano.oms.apqs.QsEntity;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlFilter;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.EventTypeTP;
import mellano.oms.infra.domains.MilestoneStatusTP;
import mellano.oms.infra.domains.MilestoneTypeHolder;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.PlanViewStatusTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmOrderAction;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The attribute accessors are abstract and the data manager creates instances by this class, so
 * the storage for each attribute lives outside this class. The public static methods here are the
 * entry points for reading plan view rows.
 */
public abstract class TaskForPlanView extends QsEntity implements
		mellano.epi.reflect.Persistent, mellano.epi.reflect.NonTransactional,
		mellano.epi.reflect.OnCreate, mellano.epi.reflect.ValueMapFilter {
	/**
	 * Constant named by the atch$ convention; its value marks this class as running without a
	 * transaction, which matches the NonTransactional interface it implements.
	 */
	static final public String atch$TaskForPlanView$NoTransaction = "yes";

	static public IlEntity find(String objName) {
		return (IlEntity) mellano.epi.datamanager.DataManagerFactory
				.get().findByPrimaryKey(TaskForPlanView.class, objName);
	}

	/**
	 * Unlike the other static methods, this one lets DataManagerException reach the caller instead
	 * of turning it into a stack message.
	 */
	static public IlEntity create(String objName)
			throws mellano.epi.datamanager.DataManagerException {
		return (IlEntity) mellano.epi.datamanager.DataManagerFactory.get()
				.create(TaskForPlanView.class, objName);
	}

	static final public String atch$TaskForPlanView$PrimaryKey = "ObjName";

	public TaskForPlanView() {
	}

	/**
	 * Resets every attribute to a known state after the parent's onCreate has run. Object
	 * attributes become null and int attributes become -2147483647, the same unknown int value
	 * that turnToUnknownInt returns. The two flags are the exceptions: isMilestoneInitial starts
	 * TRUE and isJeopardy starts FALSE.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		setdependencyId(null);
		setdependencyDescription(null);
		setorderActionType(null);
		setfirstExecDate(null);
		setstartDate(null);
		setendDate(null);
		setearlyDate(null);
		setrendezVous(null);
		setrendezVousDescription(null);
		settaskStatus(null);
		settrueEntityId(null);
		settrueEntityType(null);
		setachievementDate(null);
		setreachingDate(null);
		setdueDate(null);
		setduration(-2147483647);
		setassignmentName(null);
		setmilestoneStatus(null);
		setmilestoneType(null);
		setduration1(-2147483647);
		setduration2(-2147483647);
		setduration3(-2147483647);
		setcompletionDate(null);
		setassState(null);
		setisDeleted(null);
		setperformerId(null);
		setroleId(null);
		setorganizationOwnerId(null);
		// These defaults hold only until determineIsInitialMilestone or determineIsJeopardy
		// computes the real values.
		setisMilestoneInitial(BooleanValTP.TRUE);
		setisJeopardy(BooleanValTP.FALSE);
		setorderActionRefNumber(null);
		setorderActionId(null);
		setserviceType(null);
		return;
	}

	/**
	 * One abstract getter and setter per persisted attribute. A few are protected (firstExecDate,
	 * roleId, organizationOwnerId, isJeopardy), and some of those are reached from outside only
	 * through the matching public ...Val getter.
	 */
	abstract public String getdependencyId();

	abstract public void setdependencyId(String dependencyId);

	abstract public String getdependencyDescription();

	abstract public void setdependencyDescription(String dependencyDescription);

	abstract public ActionTypeTP.ActionType getorderActionType();

	abstract public void setorderActionType(ActionTypeTP.ActionType orderActionType);

	/**
	 * For an assignment row this is the date the merge in getAllByOrderActionIdFactory compares
	 * against the current milestone's start date.
	 */
	abstract protected Date getfirstExecDate();

	abstract protected void setfirstExecDate(Date firstExecDate);

	abstract public Date getstartDate();

	abstract public void setstartDate(Date startDate);

	abstract public Date getendDate();

	abstract public void setendDate(Date endDate);

	abstract public Date getearlyDate();

	abstract public void setearlyDate(Date earlyDate);

	abstract public String getrendezVous();

	abstract public void setrendezVous(String rendezVous);

	abstract public String getrendezVousDescription();

	abstract public void setrendezVousDescription(String rendezVousDescription);

	abstract public PlanViewStatusTP.PlanViewStatus gettaskStatus();

	abstract public void settaskStatus(PlanViewStatusTP.PlanViewStatus taskStatus);

	abstract public String gettrueEntityId();

	abstract public void settrueEntityId(String trueEntityId);

	abstract public String gettrueEntityType();

	abstract public void settrueEntityType(String trueEntityType);

	abstract public Date getachievementDate();

	abstract public void setachievementDate(Date achievementDate);

	abstract public Date getreachingDate();

	abstract public void setreachingDate(Date reachingDate);

	abstract public Date getdueDate();

	abstract public void setdueDate(Date dueDate);

	/**
	 * Holds -2147483647 when unknown, as set by onCreate and by determineEndDateAndDurationFilter
	 * when no date is available.
	 */
	abstract public int getduration();

	abstract public void setduration(int duration);

	abstract public DescTextTP.DescText getassignmentName();

	abstract public void setassignmentName(DescTextTP.DescText assignmentName);

	abstract public MilestoneStatusTP.MilestoneStatus getmilestoneStatus();

	abstract public void setmilestoneStatus(MilestoneStatusTP.MilestoneStatus milestoneStatus);

	abstract public MilestoneTypeTP.MilestoneType getmilestoneType();

	abstract public void setmilestoneType(MilestoneTypeTP.MilestoneType milestoneType);

	abstract public int getduration1();

	abstract public void setduration1(int duration1);

	abstract public int getduration2();

	abstract public void setduration2(int duration2);

	abstract public int getduration3();

	abstract public void setduration3(int duration3);

	abstract public Date getcompletionDate();

	abstract public void setcompletionDate(Date completionDate);

	abstract public AssignmentStateTP.AssignmentState getassState();

	abstract public void setassState(AssignmentStateTP.AssignmentState assState);

	abstract public BooleanValTP.BooleanVal getisDeleted();

	abstract public void setisDeleted(BooleanValTP.BooleanVal isDeleted);

	abstract public String getperformerId();

	abstract public void setperformerId(String performerId);

	abstract protected String getroleId();

	abstract protected void setroleId(String roleId);

	abstract protected String getorganizationOwnerId();

	abstract protected void setorganizationOwnerId(String organizationOwnerId);

	abstract public BooleanValTP.BooleanVal getisMilestoneInitial();

	abstract public void setisMilestoneInitial(
			BooleanValTP.BooleanVal isMilestoneInitial);

	abstract protected BooleanValTP.BooleanVal getisJeopardy();

	abstract protected void setisJeopardy(BooleanValTP.BooleanVal isJeopardy);

	abstract public String getorderActionRefNumber();

	abstract public void setorderActionRefNumber(String orderActionRefNumber);

	abstract public String getorderActionId();

	abstract public void setorderActionId(String orderActionId);

	abstract public DynServiceTypeTP.DynServiceType getserviceType();

	abstract public void setserviceType(DynServiceTypeTP.DynServiceType serviceType);

	/**
	 * Signature string for the method below. It declares an array of TaskForPlanView, while the
	 * Java method returns a ListSet.
	 */
	static final public String atch$getEnablingMilestonesByMilestoneId$Signature = "mellano.oms.oqs.TaskForPlanView[] getEnablingMilestonesByMilestoneId( java.lang.String)";

	/**
	 * Runs the EnableMilestoneQueryByMilestoneId query with milestoneId as its single parameter.
	 * Every failure pushes a numbered message and returns the shared EpiCollections.EMPTY_LISTSET,
	 * so callers cannot tell no match from an error except by checking the message stack.
	 */
	static public mellano.epi.util.ListSet getEnablingMilestonesByMilestoneId(
			String milestoneId) {
		try {
			List resultList = new TypedList(Object.class);
			IlQuery ilQuery = null;
			// parameter check. If null was passed, post message to stack and
			// return an empty set
			if (milestoneId == null) {
				IlSession
						.getSession()
						.getMESSAGE_STACKVal()
						.push(
								398,
								EpiCollections.singletonTypedList(String.class,
										"milestoneId"), null, null, null, null,
								0);
				return EpiCollections.EMPTY_LISTSET;
			}

			// get the query object
			mellano.oms.infra.IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
			// getTheQuery writes the query into the holder. A success code with a null query is
			// treated the same as a failure code.
			if (IlQuery.getTheQuery("EnableMilestoneQueryByMilestoneId",
					ilQueryH) != ErrorCode.successCN
					|| ilQueryH.value == null) {
				ilQuery = ilQueryH.value;
				IlSession.getSession().getMESSAGE_STACKVal().push(
						586, new TypedList(
								String.class), null, null, null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}

			ilQuery = ilQueryH.value;

			// build query parameters
			StringHolder milestoneIdH = new StringHolder(milestoneId);
			// The id is passed through a StringHolder, and the value is copied back afterwards on
			// both the failure and the success path.
			if (ilQuery.addParameter(milestoneIdH) != ErrorCode.successCN) {
				milestoneId = milestoneIdH.value;
				IlSession.getSession().getMESSAGE_STACKVal().push(
						411, new TypedList(String.class),
						null, null, null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}

			milestoneId = milestoneIdH.value;

			// execute query
			if (ilQuery.executeQuery(resultList) != ErrorCode.successCN) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
						586, new TypedList(
								String.class), null, null, null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}

			// reset class attributes of the fetched entities
			Iterator resultIterator = resultList.iterator();
			while (resultIterator.hasNext()) {
				Object r = resultIterator.next();
				IlEntity.setClassAttrToUnknown(r);
			}

			// The rows are wrapped in a UniqueList and then in a ProtectableListSet built with
			// true as its second argument.
			return new ProtectableListSet(
					new mellano.epi.util.UniqueList(resultList), true);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Get tasks for plan view
	 * 
	 * @param orderActionId
	 *            orderActionId of the order
	 */

	static final public String atch$getByOrderActionIdFactory$Signature = "mellano.oms.oqs.TaskForPlanView[] getByOrderActionIdFactory( java.lang.String)";

	/**
	 * Passes false, so getAssignmentByOrderActionId uses GetAssignmentByOrderActionId rather than
	 * GetAllAssignmentByOrderActionId.
	 */
	static public mellano.epi.util.ListSet getByOrderActionIdFactory(
			String orderActionId) {
		return (getAllByOrderActionIdFactory(orderActionId, false));
	}

	/**
	 * Get tasks for plan view
	 * 
	 * @param orderActionId
	 *            orderActionId of the order
	 * @param bAll
	 *            whether all assignments are fetched
	 */
	static public mellano.epi.util.ListSet getAllByOrderActionIdFactory(
			String orderActionId, boolean bAll) {
		// The result is a fresh TypedListSet. It stays empty if either query fails, because
		// milestones are added only inside the assignment-success branch.
		try {

			List passListFormatedData = new TypedList(Object.class);
			ListSet tasks = new TypedListSet(TaskForPlanView.class);
			ListSet milestoneTasks = new TypedListSet(TaskForPlanView.class);
			ListSet assignmentTasks = new TypedListSet(TaskForPlanView.class);

			// cmpStat holds the comparison result for the current assignment. msIndex points at
			// the next milestone that has not yet been placed, so milestones are consumed strictly
			// in query order.
			int cmpStat = 0;
			int msIndex = 0;

			if (orderActionId == null) {
				IlSession
						.getSession()
						.getMESSAGE_STACKVal()
						.push(
								398,
								EpiCollections.singletonTypedList(String.class,
										"orderActionId"), null, null, null,
								null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}

			ListSetHolder milestoneTasksH = new ListSetHolder(milestoneTasks);
			// Milestones are fetched first; the assignments are fetched only when the milestone
			// fetch reports success.
			if (getMilestonesByOrderActionId(orderActionId, milestoneTasksH) == true) {
				milestoneTasks = new ProtectableListSet(milestoneTasksH.value);

				ListSetHolder assignmentTasksH = new ListSetHolder(
						assignmentTasks);

				if (getAssignmentByOrderActionId(orderActionId,
						assignmentTasksH, bAll) == true) {
					assignmentTasks = new ProtectableListSet(
							assignmentTasksH.value);

					// Merge step: each assignment can pull in at most one milestone, the one at
					// msIndex, just before itself. Example: milestones M1 (status CO, start day
					// 10) and M2 (CO, day 20), and assignments A1 (first exec day 15), A2 (day
					// 25), A3 (day 30), give M1 A1 M2 A2 A3. If M1 were not CO, msIndex would stay
					// at 0, and the result would be A1 A2 A3 M1 M2.
					Iterator assignmentIterator = assignmentTasks.iterator();
					while (assignmentIterator.hasNext()) {
						TaskForPlanView assignment = (TaskForPlanView) assignmentIterator
								.next();
						assignmentTasks = new ProtectableListSet(
								assignmentTasksH.value);
						Date assDate = assignment.getFirstExecDateVal();
						if (msIndex < milestoneTasks.size()) {

							Date msDate = ((TaskForPlanView) milestoneTasks
									.get(msIndex)).getStartDateVal();
							// Reset for every assignment, so an assignment with no exec date that
							// is not ready never places a milestone.
							cmpStat = 0;
							if (assDate != null) {
								IntegerHolder cmpStatH = new IntegerHolder(
										cmpStat);
								// When the comparison reports an error, message 493 is pushed, but
								// the merge still continues with whatever value the holder has.
								if (DateTime.compareDateTime(assDate, msDate,
										cmpStatH) != ErrorCode.successCN) {
									cmpStat = cmpStatH.value;
									IlSession.getSession().getMESSAGE_STACKVal()
											.push(
													493,
													new TypedList(String.class),
													null, null, null, null, 0);
								}
								cmpStat = cmpStatH.value;

							} else if (assignment.getassState() == Assignment.ready) {
								cmpStat = 1;
							}

							// A milestone is placed only when the result is positive and its task
							// status is CO. Otherwise msIndex does not move, and that milestone
							// also holds back every later one.
							if (cmpStat > 0) {
								if (((TaskForPlanView) milestoneTasks
										.get(msIndex)).getTaskStatusVal() == PlanViewStatusTP.CO) {
									tasks
											.add((TaskForPlanView) milestoneTasks
													.get(msIndex));
									msIndex++;
								}
							}
						}
						tasks.add(assignment);
					}
					// Milestones not placed during the walk are appended at the end in their query
					// order.
					while (msIndex < milestoneTasks.size()) {
						tasks.add((TaskForPlanView) milestoneTasks.get(msIndex));
						msIndex++;
					}
				}
				assignmentTasks = new ProtectableListSet(assignmentTasksH.value);
			}
			milestoneTasks = new ProtectableListSet(milestoneTasksH.value);
			return tasks;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Fills o_tasks from GetMilestonesByOrderActionId and returns true on success. On failure it
	 * clears the list and returns false, or returns false after pushing 3009 when an exception
	 * occurs.
	 */
	private static boolean getMilestonesByOrderActionId(String orderActionId,
			ListSetHolder o_tasks) {

		try {

			// Rewraps the caller's list, so the clear and add calls below act on the wrapper that
			// is left in the holder.
			o_tasks.value = new ProtectableListSet(o_tasks.value);

			IlQuery ilQuery = null;
			List resultList = new TypedList(Object.class);

			IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);

			if (IlQuery.getTheQuery("GetMilestonesByOrderActionId", ilQueryH) != ErrorCode.successCN) {
				ilQuery = ilQueryH.value;
				o_tasks.value.clear();
				return false;
			}
			
	
			ilQuery = ilQueryH.value;

			StringHolder orderActionIdH = new StringHolder(orderActionId);
			ilQuery.addParameter(orderActionIdH);
			orderActionId = orderActionIdH.value;

			// execute query
			if (ilQuery.executeQuery(resultList) != ErrorCode.successCN) {
				o_tasks.value.clear();
				return false;
			}

			Iterator resultIterator = resultList.iterator();
			while (resultIterator.hasNext()) {

				Object r = resultIterator.next();

				((TaskForPlanView) r).determineIsInitialMilestone();
				TaskForPlanView t = (TaskForPlanView) r;
				determineStartAndEndDateFilter(timestamp(t.getachievementDate()), timestamp(t.getreachingDate()),
						t.getmilestoneStatus() == null ? null : t.getmilestoneStatus().getCode(), timestamp(t.getdueDate()), t);

				IlEntity.setClassAttrToUnknown(r);

				o_tasks.value.add(r);
			}

			return true;

		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Same flow as the milestone fetch. bAllAssignments chooses the query, and no per-row
	 * derivation is done.
	 */
	private static boolean getAssignmentByOrderActionId(String orderActionId,
			ListSetHolder o_tasks, boolean bAllAssignments) {
		try {

			o_tasks.value = new ProtectableListSet(o_tasks.value);

			IlQuery ilQuery = null;
			List resultList = new TypedList(Object.class);

			IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
			ErrorCode sResult;

			if (!bAllAssignments) {
				sResult = IlQuery.getTheQuery("GetAssignmentByOrderActionId", ilQueryH);
			}
			else{
				sResult = IlQuery.getTheQuery("GetAllAssignmentByOrderActionId", ilQueryH);
			}

			if (sResult != ErrorCode.successCN) {
				ilQuery = ilQueryH.value;
				o_tasks.value.clear();
				return false;
			}
						
			ilQuery = ilQueryH.value;

			StringHolder orderActionIdH = new StringHolder(orderActionId);

			ilQuery.addParameter(orderActionIdH);
			orderActionId = orderActionIdH.value;

			// The named query must be a NativeQuery. Any other type throws ClassCastException,
			// which the catch turns into message 3009 and a false result.
			sResult = ((NativeQuery) ilQuery).replaceSysdateInSelectedColumns();
			if (sResult != ErrorCode.successCN) {
				o_tasks.value.clear();
				return false;
			}

			// execute query
			if (ilQuery.executeQuery(resultList) != ErrorCode.successCN) {
				o_tasks.value.clear();
				return false;
			}

			Iterator resultIterator = resultList.iterator();
			while (resultIterator.hasNext()) {

				Object r = resultIterator.next();

				IlEntity.setClassAttrToUnknown(r);
				o_tasks.value.add(r);
			}

			return true;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Builds an object name from the string form of the milestone type, an underscore, and the id
	 * passed through Utils.strCast. Returns 0 on success and -2147483647 after pushing 3009.
	 */
	private static int determineId(mellano.epi.datamanager.ValueMap vmap,
			MilestoneTypeHolder io_milestoneType,
			StringHolder io_trueEntityId, StringHolder o_objName) {
		try {

			o_objName.value = io_milestoneType.value + "_"
					+ Utils.strCast(io_trueEntityId.value);
			return (0);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (-2147483647);
		}
	}

	/**
	 * Status AC or RE gives FALSE. Every other status, including null, gives TRUE.
	 */
	private void determineIsInitialMilestone() {

		try {

			MilestoneStatusTP.MilestoneStatus ms = getmilestoneStatus();

			if (ms == MilestoneStatusTP.AC || ms == MilestoneStatusTP.RE)
				this.setisMilestoneInitial(BooleanValTP.FALSE);
			else
				this.setisMilestoneInitial(BooleanValTP.TRUE);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	//ValueMapFilter
	//Filter method, wrapper for populate of TaskForPLanView [TaskForPLanView]
	static public java.lang.Object turnToUnknown(java.lang.Object io_attr) {// always return null
		// The argument is ignored, so the value map attribute this filter is applied to always
		// ends up null.
		return null;
	}

	//ValueMapFilter
	//Filter method, wrapper for populate of TaskForPLanView [TaskForPLanView]
	static public int turnToUnknownInt(java.lang.Object io_attr) {// always return the unknown int value
		// Returns the same unknown int that onCreate puts into the duration fields.
		return -2147483647;
	}

	//ValueMapFilter
	static public void determineStartAndEndDateFilter(java.sql.Timestamp io_achievementDate,
			java.sql.Timestamp io_reachingDate, java.lang.String io_milestoneStatus,
			java.sql.Timestamp io_dueDate, mellano.oms.oqs.TaskForPlanView trgObj) {
		// The end date is chosen by status code: the achieved code takes the achievement date, the
		// reached code takes the reaching date, and any other code or null takes the due date. The
		// start date is then copied from it. Example: status reached, reaching date March 3 and
		// due date March 10 give both dates March 3.
		Date o_endDate = null;
		Date o_startDate = null; //populate startDate with the relevant endDate
		try {
			if (io_milestoneStatus != null) {
				if (io_milestoneStatus.equals(BxMilestoneRs.achievedStatus.getCode())) {
					o_endDate = io_achievementDate;
				} else if (io_milestoneStatus.equals(BxMilestoneRs.reachedStatus.getCode())) {
					o_endDate = io_reachingDate;
				} else {
					o_endDate = io_dueDate;
				}
			} else {
				o_endDate = io_dueDate;
			}
			o_startDate = o_endDate;
		} catch (Exception e) { // push error message into message stack
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// The setters sit outside the try, so the target is updated even after an exception; it
		// then gets whatever was computed before the failure.
		trgObj.setendDate(o_endDate);
		trgObj.setstartDate(o_startDate);
	}

	//ValueMapFilter
	static public void determineEndDateAndDurationFilter(java.sql.Timestamp io_completionDate,
			java.sql.Timestamp io_dueDate, java.lang.Integer io_duration1,
			java.lang.Integer io_duration2, java.lang.Integer io_duration3,
			mellano.oms.oqs.TaskForPlanView trgObj) {
		// A completion date wins and brings duration1. Otherwise a due date brings duration2. With
		// neither, the end date is null and the duration is unknown. A null Integer also maps to
		// -2147483647. Example: no completion date, a due date set and duration2 = 5 give that due
		// date and 5.
		Date o_endDate = null;
		int o_duration = -2147483647;
		try {
			if (io_completionDate != null) {
				o_endDate = io_completionDate;
				o_duration = (io_duration1 == null ? -2147483647 : io_duration1.intValue());
			} else if (io_dueDate != null) {
				o_endDate = io_dueDate;
				o_duration = (io_duration2 == null ? -2147483647 : io_duration2.intValue());
			} else {
				o_endDate = null;
				o_duration = -2147483647;
			}
		} catch (Exception e) { // push error message into message stack
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		trgObj.setendDate(o_endDate);
		trgObj.setduration(o_duration);
	}

	/**
	 * Converts a Date to a Timestamp with the same millisecond value, keeping null as null.
	 */
	private static java.sql.Timestamp timestamp(Date d) {
		return d == null ? null : new java.sql.Timestamp(d.getTime());
	}

	/**
	 * Object name for an assignment row: the entity type, an underscore, and the id passed through
	 * Utils.strCast. With type T and an id whose strCast form is 7, the name is T_7. A null type
	 * yields the text null before the underscore, following Java string concatenation.
	 */
	private static int determineAssignementId(
			mellano.epi.datamanager.ValueMap vmap,
			StringHolder io_trueEntityId, StringHolder io_trueEntityType,
			StringHolder o_objName) {
		try {

			o_objName.value = io_trueEntityType.value + "_"
					+ Utils.strCast(io_trueEntityId.value);
			return (0);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (-2147483647);
		}
	}

	/**
	 * Reverse mapping from the jeopardy flag to an event type. It has no implementation and throws
	 * on every call.
	 */
	static public java.lang.Integer isJeopardyToEVENT_TYPE(mellano.oms.infra.domains.BooleanValTP.BooleanVal isJeopardy) {

		// not supported
		throw new AssertionException(
				"Function "
						+ "mellano.oms.oqs.TaskForPlanView.isJeopardyToEVENT_TYPE is not expected to be called. No OMS4_Classic counterpart");
	}

	/**
	 * Returns TRUE only when the decoded event type is Activity_Overdue. A null input gives FALSE,
	 * and an exception leaves the result null after pushing 3009.
	 */
	static public mellano.oms.infra.domains.BooleanValTP.BooleanVal determineIsJeopardy(
			java.lang.Integer io_eventType) {
		BooleanValTP.BooleanVal o_isJeopardy = null;

		try {

			EventTypeTP.EventType tempEvent = null;

			if (io_eventType != null) {
				IlSession.getSession().getLocale();

				tempEvent = IlFilter.eventTypeDecodeToCode(io_eventType);
			}

			if (tempEvent == EventTypeTP.Activity_Overdue)
				o_isJeopardy = BooleanValTP.TRUE;
			else
				o_isJeopardy = BooleanValTP.FALSE;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return (o_isJeopardy);
	}
	
	
	/**
	 * Get task for plan view by task id
	 * 
	 * @param iStepId  id of the task
	 */

	static public boolean getTaskByTaskId(String iStepId, TaskForPlanViewHolder oTasks) {
		// Tries GetMilestoneByTaskId first and then GetAssignmentByTaskId. The first query that
		// runs and returns rows supplies the task: its first row is put in oTasks and the method
		// returns true. A query that cannot be fetched, bound or executed is skipped. A failing
		// sysdate replacement on the assignment query ends the search with false.
		try {
			IlQuery ilQuery = null;
			List resultList = new TypedList(Object.class);
			List qNames = new TypedList(String.class);

			qNames.add("GetMilestoneByTaskId");
			qNames.add("GetAssignmentByTaskId");

			// Cleared up front, so every false result leaves oTasks holding null.
			oTasks.value = null;
			Iterator qNameIterator = qNames.iterator();

			while (qNameIterator.hasNext()) {

				String queryName = (String) qNameIterator.next();

				IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
				if (IlQuery.getTheQuery(queryName, ilQueryH) == ErrorCode.successCN) {
					ilQuery = ilQueryH.value;
					StringHolder iStepIdH = new StringHolder(iStepId);
					if (queryName.equals("GetAssignmentByTaskId")) {
						if (((NativeQuery) ilQuery)
								.replaceSysdateInSelectedColumns() != ErrorCode.successCN) {
							return false;
						}
					}
					if (ilQuery.addParameter(iStepIdH) == ErrorCode.successCN) {
						iStepId = iStepIdH.value;
						if (ilQuery.executeQuery(resultList) == ErrorCode.successCN) {
							// An empty result moves on to the next query name. The same result
							// list is shared by both queries, and it is empty at that point.
							if (resultList.isEmpty() == true)
								continue;
							oTasks.value = ((TaskForPlanView) resultList.get(0));
							IlEntity.setClassAttrToUnknown(oTasks.value);
							return true;	
						}
					}
					iStepId = iStepIdH.value;
				}
				ilQuery = ilQueryH.value;				
			}
			return false;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
		
	/**
	 * Each ...Val getter wraps its abstract getter and turns any exception into message 3009.
	 * Object getters then return null, and int getters return -2147483647.
	 */
	public java.lang.String getDependencyIdVal() {
		try {
			return getdependencyId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public java.lang.String getDependencyDescriptionVal() {
		try {
			return getdependencyDescription();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public mellano.oms.infra.domains.ActionTypeTP.ActionType getOrderActionTypeVal() {
		try {
			return getorderActionType();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public java.util.Date getStartDateVal() {
		try {
			return getstartDate();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Public read access to the protected firstExecDate; the merge in getAllByOrderActionIdFactory
	 * reads assignment dates through this getter.
	 */
	public java.util.Date getFirstExecDateVal() {
		try {
			return getfirstExecDate();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public java.util.Date getEndDateVal() {
		try {
			return getendDate();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public java.util.Date getEarlyDateVal() {
		try {
			return getearlyDate();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public java.lang.String getRendezVousVal() {
		try {
			return getrendezVous();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public mellano.oms.infra.domains.PlanViewStatusTP.PlanViewStatus getTaskStatusVal() {
		try {
			return gettaskStatus();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public java.lang.String getTrueEntityIdVal() {
		try {
			return gettrueEntityId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public java.lang.String getTrueEntityTypeVal() {
		try {
			return gettrueEntityType();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public java.util.Date getAchievementDateVal() {
		try {
			return getachievementDate();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public java.util.Date getReachingDateVal() {
		try {
			return getreachingDate();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public java.util.Date getDueDateVal() {
		try {
			return getdueDate();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Returns the unknown int, not 0, when the getter throws, so callers can tell a failure apart
	 * from a real zero duration.
	 */
	public int getDurationVal() {
		try {
			return getduration();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return -2147483647;
		}
	}

	public DescTextTP.DescText getAssignmentNameVal() {
		try {
			return getassignmentName();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public mellano.oms.infra.domains.MilestoneStatusTP.MilestoneStatus getMilestoneStatusVal() {
		try {
			return getmilestoneStatus();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public mellano.oms.infra.domains.MilestoneTypeTP.MilestoneType getMilestoneTypeVal() {
		try {
			return getmilestoneType();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public int getDuration1Val() {
		try {
			return getduration1();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return -2147483647;
		}
	}

	public int getDuration2Val() {
		try {
			return getduration2();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return -2147483647;
		}
	}

	public int getDuration3Val() {
		try {
			return getduration3();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return -2147483647;
		}
	}

	public java.util.Date getCompletionDateVal() {
		try {
			return getcompletionDate();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public mellano.oms.infra.domains.BooleanValTP.BooleanVal getIsDeletedVal() {
		try {
			return getisDeleted();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public java.lang.String getPerformerIdVal() {
		try {
			return getperformerId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public mellano.oms.infra.domains.BooleanValTP.BooleanVal getIsMilestoneInitialVal() {
		try {
			return getisMilestoneInitial();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Public read access to the protected isJeopardy attribute, using the same error handling as
	 * the other getters.
	 */
	public mellano.oms.infra.domains.BooleanValTP.BooleanVal getIsJeopardyVal() {
		try {
			return getisJeopardy();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * Get related ITEM
	 * 
	 */	
	@Override
	public ApItem getITEMVal() {
		// Loads the OmOrderAction whose key is this row's orderActionId and returns its APITEM_REL
		// value. A null id returns null without any lookup. If the lookup leaves the holder null,
		// the call on it throws NullPointerException, which the catch turns into message 3009 and
		// a null result.
		try {
			OmOrderAction orderAction = null;
			
			if (getorderActionId() == null)
				return null;
			
			AnyObjectHolder orderActionH = new AnyObjectHolder(orderAction);
			IlQuery.getEntityByKey(OmOrderAction.class, Utils.strCast(getorderActionId()),orderActionH);
			orderAction = (OmOrderAction)orderActionH.value;

			return (orderAction.getAPITEM_RELVal());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
}
