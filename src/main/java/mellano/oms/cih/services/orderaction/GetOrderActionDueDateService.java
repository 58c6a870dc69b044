/*
 * Looks up a stored order action from the caller's input, validates its application and
 * service-require dates, then calculates a due date and returns it with any validation messages.
 * inputMapping finds the order action by master ID or, failing that, by reference number, and
 * copies the input dates into fields. executeImpl reads those fields and the found order action,
 * runs the date validator and then the due-date calculator, and merges their results.
 * outputMapping returns the due date held in the fields. The input must be set before
 * inputMapping, and inputMapping must run before executeImpl, since each step reads state the
 * earlier one leaves behind.
 */
package mellano.oms.cih.services.orderaction;

import mellano.epi.util.ListSet;
import mellano.oms.apcore.ApController;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.CalculateOrderActionDueDate;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.ValidateOrderActionDates;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.InvalidEntity;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import com.mellano.cih.services.orderaction.lib.GetOrderActionDueDateInput;
import com.mellano.cih.services.orderaction.lib.GetOrderActionDueDateOutput;
import com.mellano.cih.services.orderaction.lib.OrderAction;

import java.util.ArrayList;
import java.util.Date;

public class GetOrderActionDueDateService extends CihStatelessServiceBase {
	private String m_OrderActionUnitID;
	private String m_ReferenceNum;
	private OmOrderAction omOrderAction = null;
	private OrderAction m_OrderAction = null;
	/**
	 * When true, a confirmation result from date validation is treated as success, and the
	 * calculator is told the order action is confirmed.
	 */
	private boolean m_ConfirmationChecksApproved = false;
	private GetOrderActionDueDateOutput m_Output = new GetOrderActionDueDateOutput();
	private Date m_DueDate;
	private Date m_ServiceRequireDate;
	private Date m_ApplicationDate;
	private ArrayList m_InformationMessages = new ArrayList();
	private java.util.Date m_CurrentDate = DateTime.getDate();
	/**
	 * Protected so subclass hooks can adjust the validator and calculator between their setup and
	 * their execute call.
	 */
	protected ValidateOrderActionDates validateOADates = null;
	protected CalculateOrderActionDueDate calcOADueDate = null;

	private static final String applicationDateCN = "Application Date";
	private static final String serviceRequireDateCN = "Service Require Date";
	private static final String OrderActionCN = "OrderAction";
	private static final String OrderActionIDCN = "OrderActionID";

	protected void inputMapping() throws CihBaseException {
		String orderActionID = "";
		String orderActionRefID = "";
		InvalidEntity[] invalidEntityArr = null;

		OmOrderActionHolder omOaHolder = new OmOrderActionHolder();
		// The order action, its ID and its details must all be present; otherwise control falls
		// through to error 265 at the end of the method.
		if ((getOrderAction() != null)
				&& (getOrderAction().getOrderActionID() != null)
				&& (getOrderAction().getOrderActionDetails() != null)) {

			// The master ID is preferred; the reference number is used only when the master ID is
			// null or blank.
			orderActionID = EntityIDBaseAssist.getOMSMasterId(getOrderAction()
					.getOrderActionID());
			orderActionRefID = getOrderAction().getOrderActionID()
					.getOrderActionID();
			// For example, a blank master ID with reference "ABC" leads to a lookup by reference
			// number, while both blank raise error 265.
			if ((orderActionID == null) || ("".equals(orderActionID.trim()))) {
				if ((orderActionRefID == null)
						|| ("".equals(orderActionRefID.trim()))) {
					invalidEntityArr = new InvalidEntity[1];
					invalidEntityArr[0] = new InvalidEntity();
					invalidEntityArr[0].setInvalidEntityType("OrderAction");
					invalidEntityArr[0]
							.setInvalidAttributes(new String[] { "OrderActionID" });
					throw new InvalidUsageException(createMessage(265, null,
							ErrorCode.errorCN, invalidEntityArr));
				} else {
					setReferenceNum(orderActionRefID);
					ListSet lst = OmOrderAction
							.getOrderActionByReferenceNumber(getReferenceNum());
					// If several order actions share the reference number, only the first one in
					// the list is used.
					if ((lst != null) && (!lst.isEmpty())) {
						omOrderAction = (OmOrderAction) lst.get(0);
					}
				}
			} else {
				setOrderActionUnitID(orderActionID);
				OmOrderAction.getOrderActionByUnitId(getOrderActionUnitID(),
						false, omOaHolder);
				omOrderAction = (OmOrderAction) omOaHolder.getValue();
			}
			// The error names the unit ID when one was set, otherwise the reference number, and
			// passes that ID as the message parameter for error 690.
			if (omOrderAction == null) {
				String oaID = null;
				if (getOrderActionUnitID() != null)
					oaID = getOrderActionUnitID();
				else
					oaID = getReferenceNum();
				invalidEntityArr = new InvalidEntity[1];
				invalidEntityArr[0] = new InvalidEntity();
				invalidEntityArr[0].setInvalidEntityID(oaID);
				invalidEntityArr[0].setInvalidEntityType("OrderAction");
				invalidEntityArr[0]
						.setInvalidAttributes(new String[] { "OrderActionID" });
				throw new InvalidUsageException(createMessage(690,
						new String[] { oaID }, ErrorCode.errorCN,
						invalidEntityArr));
			}
			setServiceRequireDate(getOrderAction().getOrderActionDetails()
					.getServiceRequireDate());
			setApplicationDate(getOrderAction().getOrderActionDetails()
					.getApplicationDate());
			// The input due date is stored now and is replaced only if the calculation succeeds,
			// so a failed calculation leaves the input value in the output.
			setDueDate(getOrderAction().getOrderActionDetails().getDueDate());
			// The application date is checked before the service-require date, so when both are
			// missing, error 779 names only the application date.
			if (getApplicationDate() == null) {
				invalidEntityArr = new InvalidEntity[1];
				invalidEntityArr[0] = new InvalidEntity();
				invalidEntityArr[0].setInvalidEntityID(omOrderAction
						.getreferenceNumber());
				invalidEntityArr[0].setInvalidEntityType("OrderAction");
				invalidEntityArr[0]
						.setInvalidAttributes(new String[] { "Application Date" });
				throw new InvalidUsageException(createMessage(779,
						new String[] { "Application Date" }, ErrorCode.errorCN,
						invalidEntityArr));
			}
			if (getServiceRequireDate() == null) {
				invalidEntityArr = new InvalidEntity[1];
				invalidEntityArr[0] = new InvalidEntity();
				invalidEntityArr[0].setInvalidEntityID(omOrderAction
						.getreferenceNumber());
				invalidEntityArr[0].setInvalidEntityType("OrderAction");
				invalidEntityArr[0]
						.setInvalidAttributes(new String[] { "Service Require Date" });

				throw new InvalidUsageException(createMessage(779,
						new String[] { "Service Require Date" },
						ErrorCode.errorCN, invalidEntityArr));
			}

			// Skips the missing-input error below once every check has passed.
			return;
		}
		// Reached when the order action, its ID or its details are null.
		invalidEntityArr = new InvalidEntity[1];
		invalidEntityArr[0] = new InvalidEntity();
		invalidEntityArr[0].setInvalidEntityType("OrderAction");
		invalidEntityArr[0].setInvalidAttributes(new String[] { "OrderActionID" });
		throw new InvalidUsageException(createMessage(265, null, ErrorCode.errorCN, invalidEntityArr));
	}

	protected ErrorCode executeImpl() throws CihBaseException {
		validateOADates = (ValidateOrderActionDates) Factory.CreateAnon(ValidateOrderActionDates.class);

		validateOADates.setApplicationDate(getApplicationDate());
		validateOADates.setLocale(getContext().getLocale());
		validateOADates.setOrderAction(this.omOrderAction);
		validateOADates.setServiceRequiredDate(getServiceRequireDate());

		// The hook runs after the validator's setters, so a subclass can override those values
		// through the protected field.
		preValidateOrderActionDatesHook();

		ErrorCode res = validateOADates.execute();

		// An error from validation stops the flow before the due date is calculated.
		if ((res == ErrorCode.errorCN)) {
			return res;
		}
		// An unapproved confirmation result is returned to the caller. An approved one becomes
		// success, so it does not raise the combined severity computed below.
		if (res == ErrorCode.confirmationCN) {
			if (!isConfirmationChecksApproved()) {
				return res;
			}

			res = ErrorCode.successCN;
		}

		postValidateOrderActionDatesHook();

		ErrorCode res2;

		this.calcOADueDate = ((CalculateOrderActionDueDate) Factory
				.CreateAnon(CalculateOrderActionDueDate.class));
		this.calcOADueDate.setOrderAction(this.omOrderAction);
		this.calcOADueDate.setConfirmed(isConfirmationChecksApproved());
		this.calcOADueDate.setLocale(getContext().getLocale());
		this.calcOADueDate.setServiceRequiredDate(getServiceRequireDate());

		preCalculateOrderActionDueDateHook();

		res2 = this.calcOADueDate.execute();

		// The due date is replaced only on success; any other result keeps the value that
		// inputMapping set.
		if (res2 == ErrorCode.successCN)
			setDueDate(this.calcOADueDate.getDueDate());

		postCalculateOrderActionDueDateHook();

		// The returned code is the more severe of the validation result (already turned to success
		// when a confirmation was approved) and the calculation result.
		res = ApController.computeMostSevereSeverity(res, res2);

		return res;
	}

	/**
	 * Each of these four hooks is empty here and is meant for subclasses to override.
	 */
	protected void preValidateOrderActionDatesHook() {
	}

	protected void postValidateOrderActionDatesHook() {
	}

	protected void preCalculateOrderActionDueDateHook() {
	}

	protected void postCalculateOrderActionDueDateHook() {
	}

	protected Object outputMapping() throws CihBaseException {
		ValidationFeedback validationFeedback = getValidationFeedback();
		// Messages are copied to the output only when validation feedback exists.
		if ((validationFeedback != null)) {
			getOutput().setInformationMessages(
					getValidationFeedback().getMessages());
		}
		getOutput().setDueDate(getDueDate());
		return getOutput();
	}

	/**
	 * Builds the message returned in an InvalidUsageException and also pushes the matching
	 * IlMessage onto the session's message stack.
	 */
	private Message createMessage(int msgId, Object[] parameters,
			ErrorCode errCode, InvalidEntity[] entityArr) {
		IlMessage msg = new IlMessage(msgId, parameters, true);
		Message message = new Message();
		IlSession.getSession().getMESSAGE_STACKVal().push(msg);
		message.setMessageID(String.valueOf(msgId));
		message.setMessageText(msg.getMsgText());
		// The severity code is the error code's numeric value as a string, and its name is the
		// code's string form.
		message.setMessageSeverity(new MessageSeverityRVT("" + errCode.getValue(),errCode.toString()));
		message.setInvalidEntities(entityArr);
		return message;
	}

	public boolean isConfirmationChecksApproved() {
		return this.m_ConfirmationChecksApproved;
	}

	public void setConfirmationChecksApproved(boolean checksApproved) {
		this.m_ConfirmationChecksApproved = checksApproved;
	}

	public OrderAction getOrderAction() {
		return this.m_OrderAction;
	}

	public void setOrderAction(OrderAction orderAction) {
		this.m_OrderAction = orderAction;
	}

	public GetOrderActionDueDateOutput getOutput() {
		return this.m_Output;
	}

	/**
	 * Returns the same object as getOutput.
	 */
	public GetOrderActionDueDateOutput getGetOrderActionDueDateOutput() {
		return this.m_Output;
	}

	public void setOutput(GetOrderActionDueDateOutput m_output) {
		this.m_Output = m_output;
	}

	public ArrayList getInformationMessages() {
		return this.m_InformationMessages;
	}

	public void setInformationMessages(ArrayList informationMessages) {
		this.m_InformationMessages = informationMessages;
	}

	public Date getDueDate() {
		return this.m_DueDate;
	}

	public void setDueDate(Date dueDate) {
		this.m_DueDate = dueDate;
	}

	public String getOrderActionUnitID() {
		return this.m_OrderActionUnitID;
	}

	public void setOrderActionUnitID(String unitID) {
		this.m_OrderActionUnitID = unitID;
	}

	public String getReferenceNum() {
		return this.m_ReferenceNum;
	}

	public void setReferenceNum(String num) {
		this.m_ReferenceNum = num;
	}

	public Date getServiceRequireDate() {
		return this.m_ServiceRequireDate;
	}

	public void setServiceRequireDate(Date serviceRequireDate) {
		this.m_ServiceRequireDate = serviceRequireDate;
	}

	public Date getApplicationDate() {
		return this.m_ApplicationDate;
	}

	public void setApplicationDate(Date applicationDate) {
		this.m_ApplicationDate = applicationDate;
	}

	public java.util.Date getCurrentDate() {
		return this.m_CurrentDate;
	}

	public void setCurrentDate(java.util.Date currentDate) {
		this.m_CurrentDate = currentDate;
	}

	/**
	 * Copies only the order action and the approval flag. The input argument must not be null.
	 */
	public void setGetOrderActionDueDateInput(
			GetOrderActionDueDateInput getOrderActionDueDateInput) {
		setOrderAction(getOrderActionDueDateInput.getOrderAction());
		setConfirmationChecksApproved(getOrderActionDueDateInput
				.isConfirmationChecksApproved());
	}
}
