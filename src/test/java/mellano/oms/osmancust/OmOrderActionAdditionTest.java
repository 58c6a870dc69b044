/*
 * Checks that onLoad leaves the provisioning status and extra-work indicator that were set before
 * it unchanged, comparing the same domain constants by identity. The addition comes from
 * Instances.newInstance, and no session is made current.
 */
package mellano.oms.osmancust;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import mellano.epi.reflect.Instances;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ProvisioningStatusTP;

class OmOrderActionAdditionTest {

  @Test
  void loadKeepsStoredValues() {
    OmOrderActionAddition addition = (OmOrderActionAddition) Instances.newInstance(OmOrderActionAddition.class);
    addition.setprovisioningStatus(ProvisioningStatusTP.S);
    addition.setextraWorkInd(BooleanValTP.TRUE);

    addition.onLoad();

    assertSame(ProvisioningStatusTP.S, addition.getprovisioningStatus());
    assertSame(BooleanValTP.TRUE, addition.getextraWorkInd());
  }
}
