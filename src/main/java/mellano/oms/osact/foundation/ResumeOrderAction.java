/*
 * Resumes ("revives") an order action together with the order actions constrained to it. init
 * finds the target order action, checks that it may be resumed, collects its constrained order
 * actions without the target itself, stores them with a warning message, and fills the due date
 * from the target. checkEntityData then checks the entered due date against today and against the
 * target's current due date. editEntityData passes the target, the stored constrained set and the
 * due date to a HoldResumeOrderAction service. Failures push a numbered message onto the session
 * message stack and return ErrorCode.errorCN.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.ocs.HoldResumeOrderActionHolder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

import java.util.Iterator;
import java.util.List;

public abstract class ResumeOrderAction extends NegotiableActivity implements BusinessObject, NeedsAssignment,
		OnCreate {
	public static final String atch$ResumeOrderAction$PrimaryKey = "ObjName";

	/**
	 * Looks up an existing instance by its ObjName key through the current data manager and casts
	 * the result to IlEntity.
	 */
	public static IlEntity find(String pk) {

		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ResumeOrderAction.class, pk);
	}

	/**
	 * Creates a new instance under the given key; a DataManagerException reaches the caller
	 * unhandled.
	 */
	public static IlEntity create(String pk) throws mellano.epi.datamanager.DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(ResumeOrderAction.class, pk);
	}

	/**
	 * After the base setup, the three attributes are reset, so a new activity has no due date, an
	 * empty constraint set and no message.
	 */
	public void onCreate() {
		super.onCreate();
		setOADueDate(null);
		setconstraintOAs(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
		setconstraintMessage(null);

	}

	public abstract java.util.Date getOADueDate();

	public abstract void setOADueDate(java.util.Date value);

	protected abstract mellano.epi.util.ListSet getconstraintOAs();

	protected abstract void setconstraintOAs(mellano.epi.util.ListSet value);

	public abstract java.lang.String getconstraintMessage();

	public abstract void setconstraintMessage(java.lang.String value);

	/**
	 * Attribute descriptors are resolved once, when the class loads; the Val accessors below pass
	 * them to getField and setField.
	 */
	public final static mellano.epi.reflect.Attribute _OADueDate = mellano.oms.infra.Utils.requireAttribute(
			ResumeOrderAction.class, "OADueDate");

	public final static mellano.epi.reflect.Attribute _constraintOAs = mellano.oms.infra.Utils.requireAttribute(
			ResumeOrderAction.class, "constraintOAs");

	public final static mellano.epi.reflect.Attribute _constraintMessage = mellano.oms.infra.Utils.requireAttribute(
			ResumeOrderAction.class, "constraintMessage");

	/**
	 * Matches the element class of the TypedListSet that init builds.
	 */
	public final static String atch$constraintOAs$ElementType = "mellano.oms.oem.OmOrderAction";

	/**
	 * Order matters: the target must exist and pass doIsValidForResume before any attribute is
	 * written, and the form is requested only after all three attributes are filled.
	 */
	public ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus) {
		try {
			ErrorCode retStatus = null;

			mellano.oms.oem.OmOrderAction orderAction = null;

			mellano.epi.util.ListSet constOAs = new TypedListSet(mellano.oms.oem.OmOrderAction.class);

			boolean includeMe = false;

			OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
			retStatus = getOrderAction(orderActionH);
			orderAction = orderActionH.value;

			if (orderAction != null && (retStatus == ErrorCode.successCN)) {
				// The action isn't valid for every order action.
				if (!orderAction.doIsValidForResume()) {
					// Returns here without writing any attribute and without setting oStatus.
					return ErrorCode.errorCN;
				}

				// Now test for the constraints

				ListSetHolder constOAsH = new ListSetHolder(constOAs);
				BooleanHolder includeMeH = new BooleanHolder(includeMe);
				if (orderAction.getAllConstraintedOrderActions(constOAsH, includeMeH, true) != ErrorCode.successCN) {
					// On failure the result is copied, oStatus is set to Failure, and none of the
					// activity's attributes are written.
					constOAs = new ProtectableListSet(constOAsH.value);
					includeMe = includeMeH.value;
					oStatus.value = ActivityCompletionStatusTP.Failure;
					return ErrorCode.errorCN;
				}
				// The returned set is wrapped in a ProtectableListSet before the target is removed
				// from it below.
				constOAs = new ProtectableListSet(constOAsH.value);
				includeMe = includeMeH.value;

				// The selected order action itself should not be included in
				// the constrained OAs list.

				for (Iterator _itr_oa = constOAs.iterator(); _itr_oa.hasNext();) {
					// The target is matched by reference (==), and only its first occurrence is
					// removed; the break stops iterating right after the removal. Example: [A,
					// target, B] becomes [A, B].
					OmOrderAction oa = (OmOrderAction) _itr_oa.next();
					if (oa == orderAction) {
						constOAs.remove(oa);
						break;
					}
				}

				// The set is stored even when it is empty, so a repeated init replaces any earlier
				// list.
				setConstraintOAsVal(constOAs);

				// The message is set only when other order actions are affected;
				// setDisplayFieldInformationVal shows the message field only when it is non-null.
				if (!constOAs.isEmpty()) {
					setConstraintMessageVal("The following order actions are related to the selected order action."
							+ " If you choose to revive this order action, all these order actions will be affected too.");
				}

				// The due date is initialized with the due date of the object
				// order action.

				setOADueDateVal(orderAction.getDueDateVal());

				// With apply turned off and ioIsToPromptForm set to true, the form is shown with
				// the due date already filled in, before checkEntityData and editEntityData run.
				setIsApplyAllowedVal(false);

				ioIsToPromptForm.value = true;
				oStatus.value = ActivityCompletionStatusTP.Success;
				return ErrorCode.successCN;
			} else {
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return retStatus;
			}

		}

		catch (Exception e) {
			// Any exception becomes message 3009 wrapping it; oStatus keeps whatever value it had.
			// Every other method uses the same pattern.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}

	/**
	 * The due date must be present, not before today, and not after the target's current due date.
	 * Example: today is the 10th and the target is due on the 20th. The 5th fails as "earlier",
	 * the 25th fails as "later", and the 10th or 15th passes.
	 */
	public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus) {
		try {
			int compareStatus = 0;
			java.util.Date tempDate = null;
			mellano.oms.oem.OmOrderAction tempOA = null;
			List msgParams = new TypedList(String.class);

			if (getOADueDate() == null) {
				IlSession.getSession()
						.getMESSAGE_STACKVal()
						.push(490,
								mellano.epi.util.EpiCollections.singletonTypedList(String.class, "due date"), null,
								null, null, null, 0);

				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
			}

			DateHolder tempDateH = new DateHolder(tempDate);
			// Today's date comes back through a holder, because getCurrentDate returns only an
			// ErrorCode.
			mellano.oms.infra.DateTime.getCurrentDate(tempDateH);
			tempDate = tempDateH.value;

			IntegerHolder compareStatusH = new IntegerHolder(compareStatus);

			// The sign of compareStatus gives the order: negative means the due date is before
			// today, positive means it is after.
			if (mellano.oms.infra.DateTime.compareDate(getOADueDate(), tempDate, compareStatusH) != ErrorCode.successCN) {
				compareStatus = compareStatusH.value;
				IlSession.getSession()
						.getMESSAGE_STACKVal()
						.push(493, new TypedList(String.class), null,
								null, null, null, 0);

				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
			}
			compareStatus = compareStatusH.value;

			// checks that the due date is not earlier than the current date.

			if (compareStatus < 0) {

				// The three parameters of message 567 are, in order, the subject, the relation and
				// the reference date.
				msgParams.add("revive due date");
				msgParams.add("earlier");
				msgParams.add("current date");

				IlSession.getSession().getMESSAGE_STACKVal()
						.push(567, msgParams, null, null, null, null, 0);

				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;

			}

			// Only a due date after today is also compared with the target's due date; a due date
			// equal to today passes without that comparison.
			if (compareStatus > 0) {

				OmOrderActionHolder tempOAH = new OmOrderActionHolder(tempOA);
				// The return codes of getOrderAction and of the compareDate below are not checked
				// here. A null tempOA would throw, and the catch block would report it as message
				// 3009.
				getOrderAction(tempOAH);
				tempOA = tempOAH.value;
				tempDate = tempOA.getDueDateVal();

				// checks whether the due date is later than the due date of the
				// object order action

				compareStatusH = new IntegerHolder(compareStatus);

				mellano.oms.infra.DateTime.compareDate(getOADueDate(), tempDate, compareStatusH);

				compareStatus = compareStatusH.value;

				if (compareStatus > 0) {

					msgParams.add("revive due date");
					msgParams.add("later");
					msgParams.add("current due date");

					IlSession.getSession().getMESSAGE_STACKVal()
							.push(567, msgParams, null, null, null, null, 0);

					oStatus.value = ActivityCompletionStatusTP.Failure;
					return ErrorCode.errorCN;
				}

			}
			oStatus.value = ActivityCompletionStatusTP.Success;
			return ErrorCode.successCN;

		}

		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}

	/**
	 * Relies on init having stored the constrained set. The target is added first, then every
	 * stored constrained order action, and the whole set is sent to resumeOA with the due date
	 * that checkEntityData accepted.
	 */
	public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus) {
		try {

			mellano.oms.ocs.HoldResumeOrderAction resumeOAService = null;

			mellano.epi.util.ListSet orderActions = new TypedListSet(mellano.oms.oem.OmOrderAction.class);

			mellano.oms.oem.OmOrderAction oAction = null;

			OmOrderActionHolder oActionH = new OmOrderActionHolder(oAction);
			getOrderAction(oActionH);
			oAction = oActionH.value;

			orderActions.add(oAction);

			orderActions.addAll(getConstraintOAsVal());

			HoldResumeOrderActionHolder resumeOAServiceH = new HoldResumeOrderActionHolder(resumeOAService);
			// If the service cannot be created, message 456 names the service class and the
			// activity fails before anything is resumed.
			if (mellano.oms.ocs.HoldResumeOrderAction.createObject(resumeOAServiceH) != ErrorCode.successCN) {

				resumeOAService = resumeOAServiceH.value;
				IlSession.getSession()
						.getMESSAGE_STACKVal()
						.push(456,
								mellano.epi.util.EpiCollections.singletonTypedList(String.class,
										"mellano.oms.ocs.HoldResumeOrderAction"), null, null, null, null, 0);
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
			}
			resumeOAService = resumeOAServiceH.value;

			ListSetHolder orderActionsH = new ListSetHolder(orderActions);
			// The result of resumeOA alone decides between Success and Failure.
			if (resumeOAService.resumeOA(orderActionsH, getOADueDate()) != ErrorCode.successCN) {
				orderActions = new ProtectableListSet(orderActionsH.value);
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
			}
			orderActions = new ProtectableListSet(orderActionsH.value);
			oStatus.value = ActivityCompletionStatusTP.Success;
			return ErrorCode.successCN;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Fields are only made visible, never hidden. The raw accessors are read directly, so no
	 * message 88 can be pushed here.
	 */
	public ErrorCode setDisplayFieldInformationVal() {
		try {
			if (!getconstraintOAs().isEmpty())
				setVisible("constraintOAs", true);
			if (getconstraintMessage() != null)
				setVisible("constraintMessage", true);
			return ErrorCode.successCN;
		}

		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Returns a resource key, not display text; the description method below does the same.
	 */
	public String getActDisplayNameVal() {
		return ("ACTIVITY_DISP_NAME_acActRevive");
	}

	public String getActDescriptionVal() {
		return ("ACTIVITY_DESCRIPTION_acActRevive");
	}

	/**
	 * Every Val getter checks getField first. On failure it pushes message 88 and returns null;
	 * this one returns null on an exception too.
	 */
	public java.util.Date getOADueDateVal() {
		try {
			if (getField(_OADueDate) != ErrorCode.successCN) {

				IlSession.getSession()
						.getMESSAGE_STACKVal()
						.push(88,
								new TypedList(String.class), null, null, null, null, 0);

				return null;
			}

			return getOADueDate();
		}

		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/**
	 * Every Val setter pushes message 87 when setField fails. Exceptions are only reported, so a
	 * caller cannot tell that the value was not stored.
	 */
	public void setOADueDateVal(java.util.Date newval) {
		try {
			if (setField(_OADueDate, newval) != ErrorCode.successCN) {

				IlSession.getSession()
						.getMESSAGE_STACKVal()
						.push(87, new TypedList(String.class),
								null, null, null, null, 0);
			}

			return;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
	}

	public final static String atch$ConstraintOAsVal$ExportAsMethod = null;

	public final static String atch$getConstraintOAsVal$Signature = "mellano.oms.oem.OmOrderAction[] getConstraintOAsVal( )";

	/**
	 * Returns EMPTY_LISTSET instead of null on failure, so addAll in editEntityData still gets a
	 * collection.
	 */
	public mellano.epi.util.ListSet getConstraintOAsVal() {
		try {
			if (getField(_constraintOAs) != ErrorCode.successCN) {

				IlSession.getSession()
						.getMESSAGE_STACKVal()
						.push(88,
								new TypedList(String.class), null, null, null, null, 0);

				return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
			}

			return getconstraintOAs();
		}

		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		}

	}

	public void setConstraintOAsVal(mellano.epi.util.ListSet newval) {
		try {
			if (setField(_constraintOAs, newval) != ErrorCode.successCN) {

				IlSession.getSession()
						.getMESSAGE_STACKVal()
						.push(87, new TypedList(String.class),
								null, null, null, null, 0);
			}

			return;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
	}

	public java.lang.String getConstraintMessageVal() {
		try {
			if (getField(_constraintMessage) != ErrorCode.successCN) {

				IlSession.getSession()
						.getMESSAGE_STACKVal()
						.push(88,
								new TypedList(String.class), null, null, null, null, 0);

				return null;
			}

			return getconstraintMessage();
		}

		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	public void setConstraintMessageVal(java.lang.String newval) {
		try {
			if (setField(_constraintMessage, newval) != ErrorCode.successCN) {

				IlSession.getSession()
						.getMESSAGE_STACKVal()
						.push(87, new TypedList(String.class),
								null, null, null, null, 0);
			}

			return;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

		}
	}

}
