/*
 * Holds one persisted assignment record for an order action and offers two static lookups keyed by
 * order action id. getAssignmentLogByOA loads the order action, copies its assignment logs, lets
 * the first log filter the copy, and turns each remaining log into strings for the attributes
 * named in displayAttributes. getAssignmentsByOAId runs the named native query
 * "QueryAssignmentsByOAId" with the id as its one parameter. The instance Val wrappers call the
 * abstract accessors, and each wrapper reports any exception by pushing message 3009 onto the
 * session message stack. A getter then returns null and a setter returns errorCN, so callers must
 * check the stack to tell a failure from a stored null.
 */
package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.AssignmentLog;
import mellano.oms.apqs.QsEntity;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.domains.AssignmentStateTP.AssignmentState;
import mellano.oms.infra.domains.BooleanValTP.BooleanVal;
import mellano.oms.infra.domains.dynamic.DescTextTP.DescText;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Declared abstract, so the get/set pairs below have no body here, and instances are obtained
 * through find and create from DataManagerFactory rather than with new.
 */
public abstract class DispOaAssignment extends QsEntity implements Persistent, NonTransactional, OnCreate {

	/**
	 * Set to "yes", matching the NonTransactional marker this class implements.
	 */
	public static final String			atch$DispOaAssignment$NoTransaction			= "yes";
	/**
	 * Names ObjName as the primary key attribute, which is the pk string that find and create
	 * take.
	 */
	public static final String			atch$DispOaAssignment$PrimaryKey			= "ObjName";

	// AssignmentLog attributes that are shown in the GUI
	public static List					displayAttributes							= new ArrayList();
	/**
	 * Signature strings, in Java type notation, for the two static lookups further down.
	 */
	public static final String			atch$getAssignmentLogByOA$Signature			= "java.lang.String[] getAssignmentLogByOA("
																								+ " java.lang.String)";
	public static final String			atch$getAssignmentsByOAId$Signature			= "mellano.oms.oqs.DispOaAssignment[] getAssignmentsByOAId("
																								+ " java.lang.String)";

	/**
	 * The order of these ten adds is the order of the strings each log produces in
	 * getAssignmentLogByOA. The list is public and mutable, so any later change affects every
	 * following call.
	 */
	static
		{
		displayAttributes.add("mDisplayName");
		displayAttributes.add("mAssignmentState");
		displayAttributes.add("mExecutionDate");
		displayAttributes.add("mPerformerId");
		displayAttributes.add("mRoleId");
		displayAttributes.add("mOrganizationOwnerId");
		displayAttributes.add("mOaCreationDate");
		displayAttributes.add("mOaDueDate");
		displayAttributes.add("mCompletionStatus");
		displayAttributes.add("mIsException");
		}

	/**
	 * Looks up the record by its ObjName value through the data manager and casts the result to
	 * IlEntity.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispOaAssignment.class, pk);
		}

	/**
	 * Unlike the Val wrappers, this lets DataManagerException reach the caller instead of pushing
	 * a message.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(DispOaAssignment.class, pk);
		}

	@Override
	public void onCreate() {
		// super.onCreate runs first, and then all ten attributes are reset to null, so a new
		// record starts with every field unset.
		super.onCreate();

		setname(null);
		setstate(null);
		setroleId(null);
		setperformerId(null);
		setisException(null);
		setexecutionDate(null);
		setdueDate(null);
		setcreationDate(null);
		setownerId(null);
		setcompletionStatus(null);

	}

	/**
	 * Abstract accessors with lowercase names. The Val wrappers below are the only callers shown
	 * here.
	 */
	public abstract DescText getname();
	public abstract void setname(DescText name);

	public abstract AssignmentState getstate();
	public abstract void setstate(AssignmentState state);

	public abstract String getroleId();
	public abstract void setroleId(String roleId);

	public abstract String getcompletionStatus();
	public abstract void setcompletionStatus(String completionStatus);

	public abstract String getperformerId();
	public abstract void setperformerId(String performerId);

	public abstract BooleanVal getisException();
	public abstract void setisException(BooleanVal isException);

	public abstract Date getexecutionDate();
	public abstract void setexecutionDate(Date executionDate);

	public abstract Date getdueDate();
	public abstract void setdueDate(Date dueDate);

	public abstract Date getcreationDate();
	public abstract void setcreationDate(Date creationDate);

	public abstract String getownerId();
	public abstract void setownerId(String ownerId);

	/**
	 * This method fetches the assignment log of an OrderAction
	 * @param String, OrderActionId
	 * @return the displayed AssignmentLog attributes as strings, or null if the OrderAction is not found
	 */
	public static List getAssignmentLogByOA(String i_oaId) {

		// There are three outcomes: null when the order action lookup fails, the string rows on
		// success, and EMPTY_LISTSET when any exception is thrown.
		try {
			OmOrderAction orderAction = null;
			OmOrderActionHolder orderActionH = new OmOrderActionHolder();

			// Get OrderAction.
			if (OmOrderAction.getOrderActionByUnitId(i_oaId, false, orderActionH) != ErrorCode.successCN) {
				// A failed lookup returns null rather than an empty list, and no message is pushed
				// here.
				return null;
			}
			orderAction = orderActionH.value;
			// new ArrayList copies the collection, so the filter works on a separate list and not
			// on the collection returned by getmAssignmentLogsVal.
			List resultList = new ArrayList(orderAction.getmAssignmentLogsVal());

			// filtering the logs for display
			filterAssignmentLogForDisplay(resultList);

			// Creating String Array of the displayed AssignmentLog attributes and returning that Array to GUI
			return Guiservices.ObjArrayToStrArray(resultList, displayAttributes);
			}
		catch (Exception e) {
			// The exception is wrapped as message 3009 and pushed, and control falls through to
			// the empty result below.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return EpiCollections.EMPTY_LISTSET;

		}

	/*
	 * Returns assignments for given OrderActionId
	 */
	public static ListSet getAssignmentsByOAId(String orderActionId) {
		// Both failure paths push message 562 with the order action id as its single argument and
		// return EMPTY_LISTSET. A query that succeeds with no rows also returns an empty list, so
		// only the message stack tells these cases apart.
		try {

			IlSession session = IlSession.getSession();
			IlMessageStack msgStack = session.getMESSAGE_STACKVal();
			NativeQuery ilQuery = null;
			// Untyped list that executeQuery fills with the query rows.
			ListSet resultList = new TypedListSet(Object.class);

			// Instantiate the NativeQuery with its name

			IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
			// Looks the query up by name. On failure, ilQueryH.value is not used for anything
			// beyond the assignment in the next branch.
			ErrorCode result = IlQuery.getTheQuery("QueryAssignmentsByOAId", ilQueryH);
			if (result != ErrorCode.successCN) {
				ilQuery = (NativeQuery) ilQueryH.value;
				msgStack.push(562, EpiCollections.singletonTypedList(String.class, orderActionId), null, null, null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}
			ilQuery = (NativeQuery) ilQueryH.value;
			// The id is bound through a StringHolder, and its value is read back into
			// orderActionId so that message 562 on the failure path below carries the value the
			// holder ends with.
			StringHolder orderActionIdH = new StringHolder(orderActionId);
			ilQuery.addParameter(orderActionIdH);
			orderActionId = orderActionIdH.value;

			// The query appends its rows into resultList, which is returned as is on successCN.
			result = ilQuery.executeQuery(resultList);
			if (result == ErrorCode.successCN) {
				return resultList;
			}

			msgStack.push(562, EpiCollections.singletonTypedList(String.class, orderActionId), null, null, null, null, 0);
			return EpiCollections.EMPTY_LISTSET;
			}
		catch (Exception e) {
			// Any exception, including one from the query cast above, ends here as message 3009
			// with an empty result.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
			}
		}

	/**
	 * A null result can mean either that no name is stored or that an exception was pushed as
	 * 3009.
	 */
	public DescText getNameVal() {
		try {
			return getname();
			}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
			}
		}

	/**
	 * Returns successCN after storing the value, or errorCN after pushing message 3009.
	 */
	public ErrorCode setNameVal(DescText newval) {
		try {
			setname(newval);
			return ErrorCode.successCN;
			}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
			}
		}

	/**
	 * Same pattern as getNameVal: null on exception, with message 3009 on the stack.
	 */
	public AssignmentState getStateVal() {
		try {
			return getstate();
			}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
			}
		}

	/**
	 * Setter counterpart of getStateVal, following the same successCN/errorCN pattern as
	 * setNameVal.
	 */
	public ErrorCode setAssignmentState(AssignmentState newval) {
		try {
			setstate(newval);
			return ErrorCode.successCN;
			}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
			}
		}

	/**
	 * Null here is ambiguous in the same way as in getNameVal.
	 */
	public String getRoleIdVal() {
		try {
			return getroleId();
			}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
			}
		}

	public ErrorCode setRoleIdVal(String newval) {
		try {
			setroleId(newval);
			return ErrorCode.successCN;
			}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
			}
		}

	/**
	 * Returns the completion status string, or null after pushing 3009.
	 */
	public String getCompletionStatusVal() {
		try {
			return getcompletionStatus();
			}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
			}
		}

	public ErrorCode setCompletionStatusVal(String newval) {
		try {
			setcompletionStatus(newval);
			return ErrorCode.successCN;
			}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
			}
		}

	/**
	 * Returns the performer id, or null after pushing 3009.
	 */
	public String getPerformerIdVal() {
		try {
			return getperformerId();
			}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
			}
		}

	public ErrorCode setPerformerIdVal(String newval) {
		try {
			setperformerId(newval);
			return ErrorCode.successCN;
			}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
			}
		}

	/**
	 * Returns the stored BooleanVal, not a primitive, so null also covers the exception case.
	 */
	public BooleanVal getIsExceptionVal() {
		try {
			return getisException();
			}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
			}
		}

	public ErrorCode setIsExceptionVal(BooleanVal newval) {
		try {
			setisException(newval);
			return ErrorCode.successCN;
			}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
			}
		}

	/**
	 * Returns the stored Date, or null after pushing 3009.
	 */
	public Date getExecutionDateVal() {
		try {
			return getexecutionDate();
			}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
			}
		}

	public ErrorCode setExecutionDateVal(Date newval) {
		try {
			setexecutionDate(newval);
			return ErrorCode.successCN;
			}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
			}
		}

	/**
	 * Returns the due date, or null after pushing 3009.
	 */
	public Date getDueDateVal() {
		try {
			return getdueDate();
			}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
			}
		}

	public ErrorCode setDueDateVal(Date newval) {
		try {
			setdueDate(newval);
			return ErrorCode.successCN;
			}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
			}
		}

	/**
	 * Returns the creation date, or null after pushing 3009.
	 */
	public Date getCreationDateVal() {
		try {
			return getcreationDate();
			}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
			}
		}

	public ErrorCode setCreationDateVal(Date newval) {
		try {
			setcreationDate(newval);
			return ErrorCode.successCN;
			}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
			}
		}

	/**
	 * Returns the owner id, or null after pushing 3009.
	 */
	public String getOwnerIdVal() {
		try {
			return getownerId();
			}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
			}
		}

	/**
	 * Last setter wrapper, with the same successCN/errorCN contract as the others.
	 */
	public ErrorCode setOwnerIdVal(String newval) {
		try {
			setownerId(newval);
			return ErrorCode.successCN;
			}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
			}
		}

	/**
	 * This method lets the first AssignmentLog filter the given logs for display
	 * @param List, all of the AssignmentLog Objects.
	 */
	private static void filterAssignmentLogForDisplay(List i_assignmentLogs) {
		// A null or empty list is left untouched. Otherwise the first element is cast to
		// AssignmentLog and given the whole list to filter. If that element is not an
		// AssignmentLog, the ClassCastException reaches getAssignmentLogByOA's catch, which pushes
		// 3009 and returns EMPTY_LISTSET.
		if ((i_assignmentLogs == null) || (i_assignmentLogs.isEmpty())) {
			return;
			}
		((AssignmentLog) i_assignmentLogs.get(0)).filterAssignmentLogForDisplay(i_assignmentLogs);
		}

	}
