package mellano.oms.oem;

import mellano.oms.infra.domains.OrderActionDiffImpactTP;

/**
 * Outcome of one impact check; every check shown returns itself as this result.
 */
public interface OrderActionDiffImpactResultIfc
{

	void logMessage(OmOrderAction oa1, OmOrderAction oa2);

	/**
	 * Should be set in checkImpact method.
	 * @return true if impacted.
	 */
	boolean isImpacted();
	/**
	 * Set the result on an impact check
	 * @param impacted
	 */
	void setImpacted(boolean impacted);

	OrderActionDiffImpactTP.OrderActionDiffImpact getImpactType();

}
