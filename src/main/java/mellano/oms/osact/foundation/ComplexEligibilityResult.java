/*
 * Reduces a list of eligibility details for one offer to a single result. setEligibilityDetails
 * finds the most severe display-offer status and its session-locale decode. It also builds one
 * rule message for each detail that has an expression, then takes the reason and reason id from
 * the first message carrying the final status. Call it before reading finalStatus,
 * finalStatusDecode, reason or reasonId. The other methods only read or overwrite single fields.
 */
package mellano.oms.osact.foundation;

import mellano.core.mapping.Mappable;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.api.services.EligibilityRuleServices;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.omsinterface.EligibilityRuleMessage;
import mellano.oms.pc.ItemExpression;
import mellano.oms.pc.PcruleName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComplexEligibilityResult implements Mappable
{

	private ApOffer					offer;
	private String					finalStatus;
	private String					finalStatusDecode;
	private String					reason;
	private String					reasonId;
	private boolean					toCareWarning;

	public static final String		atch$EligibilityRuleMessage$ElementType	= "mellano.oms.omsinterface.EligibilityRuleMessage";
	/**
	 * Raw list whose elements are EligibilityRuleMessage, as the element-type constant above
	 * declares.
	 */
	private List					eligibilityRuleMessage;

	/**
	 * Primary Constructor
	 */
	public ComplexEligibilityResult(ApOffer iOffer)
	{
		offer = iOffer;
		// setEligibilityDetails appends to this list without clearing it, so a second call keeps
		// the first call's messages.
		eligibilityRuleMessage = new ArrayList();
	}

	public void setEligibilityDetails(List<EligibilityRuleServices.EligibilityDetails> eligibilityDetailsList)
	{
		// EA is the starting value. A detail replaces it only when compareEligibilities ranks it
		// greater, so an empty list yields EA's code and decode.
		DisplayOfferTP.DisplayOffer mostSevereEligibility = DisplayOfferTP.EA;
		for (EligibilityRuleServices.EligibilityDetails ed : eligibilityDetailsList)
		{
			DisplayOfferTP.DisplayOffer displayOffer = ed.getDisplayOffer();
			if (EligibilityRuleServices.getInstance().compareEligibilities(displayOffer, mostSevereEligibility) > 0)
				mostSevereEligibility = displayOffer;

			ItemExpression expression = ed.getExpression();
			// A detail without an expression still counts toward the final status but adds no
			// message.
			if (expression != null)
			{
				EligibilityRuleMessage rm = new EligibilityRuleMessage();
				PcruleName pcRuleName = expression.getRuleNameOfDefaultLanguage();
				String code = pcRuleName.getGroupIdVal();
				String msg = pcRuleName.getMessageTextVal();
				rm.setreasonID(code);
				rm.setrejectionReason(msg);
				rm.setstatus(displayOffer.getCode());
				eligibilityRuleMessage.add(rm);
			}
		}
		finalStatus = mostSevereEligibility.getCode();
		// The decode depends on the current session's locale, so a session must exist here.
		finalStatusDecode = mostSevereEligibility.getDecode(IlSession.getSession().getLocale());

		// With no messages, reason and reasonId keep their earlier values, which are null if never
		// set.
		if (eligibilityRuleMessage.isEmpty())
		{
			return;
		}

		Iterator ruleMessageIterator = eligibilityRuleMessage.iterator();
		while (ruleMessageIterator.hasNext())
		{
			// The first match wins. For example, if the details have statuses EA and X, and X
			// ranks greater, the reason comes from the first message with X's code. If no message
			// matches, reason is unchanged.
			EligibilityRuleMessage rm = (EligibilityRuleMessage) ruleMessageIterator.next();

			//take one of them
			if (rm.getstatus().equals(finalStatus))
			{
				reason = rm.getrejectionReason();
				reasonId = rm.getreasonID();
				break;
			}
		}
	}

	public String getFinalStatus()
	{
		return finalStatus;
	}

	public void setFinalStatus(String eligibilityStatus)
	{
		this.finalStatus = eligibilityStatus;
	}

	public ApOffer getOffer()
	{
		return offer;
	}

	public void setOffer(ApOffer iOffer)
	{
		offer = iOffer;
	}

	public List getEligibilityRuleMessage()
	{
		return eligibilityRuleMessage;
	}

	public void setEligibilityRuleMessage(List eligibilityRuleMessage)
	{
		this.eligibilityRuleMessage = eligibilityRuleMessage;
	}

	public String getReason()
	{
		return reason;
	}

	public void setReason(String reason)
	{
		this.reason = reason;
	}

	public String getReasonId()
	{
		return reasonId;
	}

	public void setReasonId(String reasonId)
	{
		this.reasonId = reasonId;
	}

	public String getFinalStatusDecode()
	{
		return finalStatusDecode;
	}

	public void setFinalStatusDecode(String finalStatusDecode)
	{
		this.finalStatusDecode = finalStatusDecode;
	}

	public boolean isToCareWarning()
	{
		return toCareWarning;
	}

	public void setToCareWarning(boolean toCareWarning)
	{
		this.toCareWarning = toCareWarning;
	}
}
