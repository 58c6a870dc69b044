/*
 * Computes an order action's due date by adding the negotiation duration to its creation date,
 * plus the delivery duration unless the order type is a cease. Callers set the order action, the
 * service required date, the confirmation flag and optionally the locale, then call execute and
 * read the result with getDueDate. When not confirmed, and compareDate returns -1 for the service
 * required date against the computed date, message 1172 is pushed and confirmationCN is returned.
 * Otherwise the due date is replaced by the service required date.
 */
package mellano.oms.oem;

import mellano.oms.apcore.OaNameGroup;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Date;
import java.util.Locale;

/**
 * This class encapsulates the logic required for calculating OrderAction dueDate
 */
public class CalculateOrderActionDueDate {
	protected OmOrderAction orderAction;
	protected Date serviceRequiredDate;
	/**
	 * Result of execute; it holds no value until execute has run.
	 */
	protected Date dueDate;
	protected boolean isConfirmed;
	protected Locale locale;

	public Date getDueDate() {
		return dueDate;
	}

	public void setOrderAction(OmOrderAction orderAction) {
		this.orderAction = orderAction;
	}

	public void setServiceRequiredDate(Date serviceRequiredDate) {
		this.serviceRequiredDate = serviceRequiredDate;
	}

	public void setConfirmed(boolean isConfirmed) {
		this.isConfirmed = isConfirmed;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * Example: a negotiation duration of 2 and a delivery duration of 5 on a non-cease action give
	 * the creation date plus 7 days, while a cease action ignores delivery and gives plus 2.
	 */
	public ErrorCode execute() {
		// Default value.
		// if a duration is -2147483647 (not set) then 0 is taken.
		int deliveryDuration = 0;
		int delayInDays = 0;
		DateHolder dateHolder = new DateHolder();
		Date creationDate = orderAction.getCreationDateVal();
		boolean isForCease = false;
		int negotiationDuration = 0;

		// A missing creation date falls back to the current date, so addDays always has a base
		// date.
		if (creationDate == null) {
			creationDate = DateTime.getDate();
		}
		// A null locale is replaced in the field itself, so later calls on this instance keep the
		// default.
		if (locale == null) {
			locale = Locale.getDefault();
		}

		isForCease = OaNameGroup.getInstance().isCeaseOA(orderAction.getOrderTypeNameVal());
		negotiationDuration = orderAction.getNegotiationDurationVal();
		if (negotiationDuration == -2147483647)
			negotiationDuration = 0;
		delayInDays = negotiationDuration;
		if (!isForCease) {
			deliveryDuration = orderAction.getDeliveryDurationVal();
			if (deliveryDuration == -2147483647)
				deliveryDuration = 0;
			delayInDays += deliveryDuration;
		}

		dateHolder.value = creationDate;
		// addDays works on the holder in place; if it reports failure, the due date falls back to
		// the current date.
		if (DateTime.addDays(dateHolder, delayInDays) == ErrorCode.successCN) {
			dueDate = dateHolder.value;
		} else {
			dueDate = DateTime.getDate();
		}

		// Only an unconfirmed calculation can stop here; once confirmed, the service required date
		// is taken as the due date without comparison.
		if (!isConfirmed && DateTime.compareDate(serviceRequiredDate, dueDate) == -1) {
			IlMessage msg = new IlMessage(1172, DateTime.toGUIDateFormat(serviceRequiredDate),
					DateTime.toGUIDateFormat(dueDate));

			msg.addMessageRefObject("processObject", orderAction);
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
			return ErrorCode.confirmationCN;
		} else {
			dueDate = serviceRequiredDate;
			return ErrorCode.successCN;
		}
	}
}
