package mellano.oms.customerview;

import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlSession;
import mellano.oms.pc.QuickAction;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ValidateQuickAction {

	/**
	 * Effective when now lies between the effective and expiration dates; a date equal to now
	 * still passes, since only a strictly later begin or a strictly earlier end rejects.
	 */
	public boolean isQuickActionEffective(QuickAction quickAction) {
		// check cur date.
		Date curTime = new Date();
		Date quickActionBegin = quickAction.getEffectiveDate();
		if (DateTime.compare(quickActionBegin, curTime) > 0)
			return false;
		Date quickActionEnd = quickAction.getExpirationDate();
		if (DateTime.compare(quickActionEnd, curTime) < 0)
			return false;
		return true;
	}

	/**
	 * validate the QA basic conditions: the current sales channel must be
	 * one of the QA's SALES_CHANNEL values, if any are given.
	 */
	public boolean validateQuickActionBasicConditions(QuickAction quickAction) {

		Map<String, List<String>> condMap = quickAction.getConditions();

		// get list of sales channel conditions.
		List<String> salesChannelValuesList = condMap.get("SALES_CHANNEL");

		// A missing SALES_CHANNEL key means no channel restriction, but a present, empty list
		// rejects every channel.
		if (salesChannelValuesList != null) {
			String currentSalesChannel = IlSession.getSession().getsalesChannel();
			if (!salesChannelValuesList.contains(currentSalesChannel))
				return false;
		}

		return true;
	}

	/**
	 * Two nulls count as equal and one null as unequal; otherwise the strings must match exactly,
	 * case included.
	 */
	public boolean areDynamicAttributesEqual(String qaUDA,
			String qaLogUserDefDynAttr) {
		if ((qaUDA == null) && (qaLogUserDefDynAttr == null))
			return true;
		if ((qaUDA == null) && (qaLogUserDefDynAttr != null))
			return false;
		if ((qaUDA != null) && (qaLogUserDefDynAttr == null))
			return false;
		if (qaUDA.compareTo(qaLogUserDefDynAttr) != 0)
			return false;
		return true;
	}

}
