/*
 * Reply subtype whose setter accepts only the Ext agreement output type; updateAgreementOnUnit
 * uses it to place its generated agreement result into the reply.
 */
package mellano.oms.simulator;

import mellano.crossabp.datatypes.HLFServicesUpdateAgreementOnUnitOutputInfo;

public class HLFServicesUpdateAgreementOnUnitOutputInfoExt extends HLFServicesUpdateAgreementOnUnitOutputInfo {
	public void setAgreementServicesUpdateAgreementOnUnitOutputInfo(AgreementServicesUpdateAgreementOnUnitOutputInfoExt agreementServicesUpdateAgreementOnUnitOutputInfo) {
		this.agreementServicesUpdateAgreementOnUnitOutputInfo = agreementServicesUpdateAgreementOnUnitOutputInfo;
	}
}
