/*
 * Subclass that adds a setter for the inherited newAgreementResultInfo field, so simulator code
 * can fill in this output object directly.
 */
package mellano.oms.simulator;

import mellano.csm3g.datatypes.AgreementServicesUpdateAgreementOnUnitOutputInfo;
import mellano.csm3g.datatypes.NewAgreementResultInfo;

public class AgreementServicesUpdateAgreementOnUnitOutputInfoExt extends
		AgreementServicesUpdateAgreementOnUnitOutputInfo {
	
	public void setNewAgreementResultInfo(NewAgreementResultInfo newAgreementResultInfo)
    {
        this.newAgreementResultInfo = newAgreementResultInfo;
    }

}
