/*
 * Persistent root-set entity that wraps storage-backed attributes in guarded accessors and edits
 * the performer on the assignments of its order action. Each public *Val method calls one
 * protected abstract accessor inside a try block. On any Exception it pushes an IlMessage built
 * from code 3009 and the exception onto the session's message stack, then returns a fallback
 * (false, null, ErrorCode.errorCN, or an empty list set) instead of throwing. getAssignments
 * gathers Assignment objects from the order action, and changeDefaultPerformer and
 * changeActivityPerformer rewrite performer ids on that collection. onCreate seeds caseDone with
 * "N".
 */
package mellano.oms.rootset;

import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Assignment;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.general.TaskCheckListReferral;

/**
 * Abstract: the protected accessors are implemented by a subclass, and getorderAction and
 * getOrderActionVal are not declared here, so they are inherited.
 */
public abstract class AlRootSet extends RootSetBase implements Persistent
{
	/**
	 * Looks up pk under AlRootSet.class through the shared data manager and casts the result to
	 * RootSetBase; nothing is caught here, unlike the *Val wrappers.
	 */
	public static RootSetBase find(String pk)
	{
		return (RootSetBase) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(AlRootSet.class, pk);
	}

	/**
	 * DataManagerException from the data manager is passed on to the caller rather than pushed
	 * onto the message stack.
	 */
	public static RootSetBase create(String pk) throws mellano.epi.datamanager.DataManagerException
	{
		return (RootSetBase) mellano.epi.datamanager.DataManagerFactory.get().create(AlRootSet.class, pk);
	}

	/**
	 * New instances start with caseDone set to "N", so getCaseDoneVal returns "N" until
	 * setCaseDoneVal changes it.
	 */
	public void onCreate() {
		setcaseDone("N");
	}
	/**
	 * Raw accessors; each one is reached through a public *Val wrapper below that turns its
	 * exceptions into message-stack entries.
	 */
	protected abstract ActivityCompletionStatusTP.ActivityCompletionStatus getlastActivityCompletionStatus();

	protected abstract void setlastActivityCompletionStatus(ActivityCompletionStatusTP.ActivityCompletionStatus p0);

	protected abstract String getdefaultPerformer();

	protected abstract void setdefaultPerformer(String p0);

	protected abstract String getcaseDone();

	protected abstract void setcaseDone(String p0);

	protected abstract boolean getdoAddProduct();

	protected abstract void setdoAddProduct(boolean p0);

	protected abstract CrmRootSet getcrmRootSet();

	protected abstract void setcrmRootSet(CrmRootSet newVal);

	/**
	 * A false result can be either a stored false or a caught failure; only the pushed message
	 * tells them apart.
	 */
	public boolean getDoAddProductVal() {
		try {
			return getdoAddProduct();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	public ErrorCode setDoAddProductVal(boolean newVal) {
		try {
			setdoAddProduct(newVal);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * A null result can be either an unset status or a caught failure.
	 */
	public ActivityCompletionStatusTP.ActivityCompletionStatus getLastActivityCompletionStatusVal() {
		try {
			return getlastActivityCompletionStatus();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setLastActivityCompletionStatusVal(ActivityCompletionStatusTP.ActivityCompletionStatus newval) {
		try {
			setlastActivityCompletionStatus(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}	
	
	public String getDefaultPerformerVal() {
		try {
			return getdefaultPerformer();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setDefaultPerformerVal(String newval) {
		try {
			setdefaultPerformer(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Starts with an empty TypedListSet restricted to Assignment and passes it to the order action
	 * through a ListSetHolder, which the order action fills or replaces. The holder's final value
	 * is then wrapped in a ProtectableListSet. If anything throws, for example a null order
	 * action, EMPTY_LISTSET is returned, so callers iterate over nothing instead of failing.
	 */
	public mellano.epi.util.ListSet getAssignments() {
		try {

			mellano.epi.util.ListSet assignments = new TypedListSet(Assignment.class);
			ListSetHolder assignmentsH = new ListSetHolder(assignments);
			getorderAction().getAssignments(assignmentsH);
			assignments = new ProtectableListSet(assignmentsH.value);
			return assignments;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	public String getCaseDoneVal() {
		try {
			return getcaseDone();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Returns nothing, so unlike the other setters a failure shows up only as the pushed message.
	 */
	public void setCaseDoneVal(String newval) {
		try {
			setcaseDone(newval);
			return;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Puts iPerformerId on every assignment. A null id returns errorCN with no assignment changed.
	 * If getAssignments failed, the empty set makes the loop do nothing and successCN is returned
	 * while the failure message stays on the stack. An exception partway through leaves earlier
	 * assignments updated and returns errorCN.
	 */
	public ErrorCode changeDefaultPerformer(String iPerformerId) {
		try {
			mellano.epi.util.ListSet assignments = getAssignments();
			if (iPerformerId == null) {
				return ErrorCode.errorCN;
			}
			for (java.util.Iterator iterator = assignments.iterator(); iterator
					.hasNext();) {
				Assignment existsAssignments = (Assignment) iterator.next();
				existsAssignments.setPerformerIdVal(iPerformerId);
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Changes only assignments whose step-instance id equals iStepInstanceId. With step ids "S1",
	 * "S2", "S1" and iStepInstanceId "S1", the first and third get the new performer. When nothing
	 * matches, successCN is still returned.
	 */
	public ErrorCode changeActivityPerformer(String iStepInstanceId,
			String iPerformerId) {
		try {

			mellano.epi.util.ListSet assignments = getAssignments();

			if (iPerformerId == null || iStepInstanceId == null) {
				return ErrorCode.errorCN;
			}
			for (java.util.Iterator iterator = assignments.iterator(); iterator
					.hasNext();) {
				Assignment existsAssignments = (Assignment) iterator.next();

				// equals is called on the assignment's own id, so a null id there throws
				// NullPointerException, which the catch turns into errorCN.
				if (existsAssignments.getStepInstanceIdVal().equals(
						iStepInstanceId)) {
					existsAssignments.setPerformerIdVal(iPerformerId);
				}
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * return true if this is Consolidate action
	 */
	public boolean isConsolidate() {
		try{
			OmOrderAction orderAction = getOrderActionVal();
			if (orderAction==null) {
				return false;
			}
			// Only order unit type C counts, compared by reference. A missing order action or any
			// other type gives false.
			if (orderAction.getOrderUnitTypeVal() != OrderUnitTypeTP.C) {
				return false;
			}
			return true;	
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	/**
	 * return true if this iStepInstance holds iReason
	 */
	public boolean hasRejectCode(OmsBpaStepInst iStepInstance, String iReason) {
		try{
			// The step's reference text serves as the primary key of the TaskCheckListReferral to
			// look up.
			String activityName = iStepInstance.getReferenceText();
			TaskCheckListReferral actObj = (TaskCheckListReferral)TaskCheckListReferral.find(activityName);
			
			// With no referral under that key, no reason can match, so the result is false.
			if (actObj == null)
				return false;
			return actObj.hasReason(iReason);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public DynOrderModeTP.DynOrderMode getCurrentOrderMode() {
		try{
			// Walks order action, then order, then mode. A null link anywhere raises an exception
			// that the catch turns into a null result.
			return getorderAction().getorder().getOrderModeVal();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	public CrmRootSet getCrmRootSetVal() {
		try{	
			return getcrmRootSet();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	public ErrorCode setCrmRootSetVal(CrmRootSet newVal) {
		try{	
			setcrmRootSet(newVal);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}
}
