/*
 * Output subtype whose added setter stores the given agreement distribution array in the inherited
 * field as the same reference; getDistributionForAgreementOnUnit uses it to fill its reply.
 */
package mellano.oms.simulator;

import mellano.crossabp.datatypes.CABPAgreementDistributionInfo;
import mellano.crossabp.datatypes.HLFServicesGetDistributionForAgreementOnUnitOutputInfo;

public class HLFServicesGetDistributionForAgreementOnUnitOutputInfoExt extends HLFServicesGetDistributionForAgreementOnUnitOutputInfo {
	public void setCABPAgreementDistributionInfoArray(CABPAgreementDistributionInfo[] agreementDistributionInfos) {
		super.cabpAgreementDistributionInfoArray = agreementDistributionInfos;
	}
}
