/*
 * Holds the override details of a negotiable activity as a plain mutable bean: an actual amount,
 * an accept flag, a reason from the OverrideReasonTP domain with free text, and an amount type
 * from OverrideAmountTypeTP, each read and replaced directly with no validation.
 */
package mellano.oms.osact.foundation;

import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.OverrideReasonTP;

/**
 * Encapsulates the override information data of neg activities
 */
public class OverrideInformationData
{
  /**
   * Until set, the amount is 0.0, the flag false and the three object fields null, so readers must
   * handle a missing reason, text or type.
   */
  private double actualAmount;
  private boolean acceptIndicator;
  private OverrideReasonTP.OverrideReason overrideReason;
  private String overrideReasonFreeText;
  private OverrideAmountTypeTP.OverrideAmountType overrideAmountType;
  
	public boolean isAcceptIndicator() 
	{
		return acceptIndicator;
	}

	public void setAcceptIndicator(boolean b) 
	{
		acceptIndicator = b;
	}

	public double getActualAmount() 
	{
		return actualAmount;
	}

	public void setActualAmount(double d) 
	{
		actualAmount = d;
	}

	public OverrideReasonTP.OverrideReason getOverrideReason() 
	{
		return overrideReason;
	}

	public void setOverrideReason(OverrideReasonTP.OverrideReason reason) 
	{
		overrideReason = reason;
	}

	public String getOverrideReasonFreeText() 
	{
		return overrideReasonFreeText;
	}

	public void setOverrideReasonFreeText(String string) 
	{
		overrideReasonFreeText = string;
	}

	public OverrideAmountTypeTP.OverrideAmountType getOverrideAmountType() 
	{
		return overrideAmountType;
	}

	public void setOverrideAmountType(OverrideAmountTypeTP.OverrideAmountType type) 
	{
		overrideAmountType = type;
	}

}
