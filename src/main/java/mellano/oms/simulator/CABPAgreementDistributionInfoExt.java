/*
 * Subclass adding setters that assign the inherited agreement distribution and agreement-on-unit
 * fields directly, so simulator code can build a populated CABPAgreementDistributionInfo.
 */
package mellano.oms.simulator;

import mellano.crossabp.datatypes.CABPAgreementDistributionInfo;
import mellano.crossabp.datatypes.CABPAgreementOnUnitInfo;
import mellano.crossabp.datatypes.CABPDistributionInfo;

public class CABPAgreementDistributionInfoExt extends
		CABPAgreementDistributionInfo {

	public void setCABPAgreementDistributionInfo(CABPDistributionInfo cabpistributionInfo) {
		this.cabpAgreementDistributionInfo=cabpistributionInfo;
		}	
	public void setCABPAgreementOnUnitInfo(CABPAgreementOnUnitInfo cabpAgreementOnUnitInfo) {
		
		this.cabpAgreementOnUnitInfo=cabpAgreementOnUnitInfo;
	}	
}
