/*
 * Checks calculateResendFlag over the order actions of one call: with one order action that
 * already lists the contract as sent and one fresh order action, the flag is true and the fresh
 * one ends up recording the contract as well.
 */
package mellano.oms.osmediation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderAction;

import org.junit.jupiter.api.Test;

class OssInterfaceTest {

  @Test
  void eachOrderActionOfACallGetsTheContractRecordedAsSent() {
    IlSession session = new IlSession("OssInterfaceTest");
    session.setCurrentIlSession();
    try {
      OmOrderAction sent = Factory.CreateAnon(OmOrderAction.class), fresh = Factory.CreateAnon(OmOrderAction.class);
      sent.setsentContractNames(new java.util.HashSet<String>(Set.of("RequestService")));
      assertTrue(OssInterface.getOssInstance().calculateResendFlag(List.of(sent, fresh), "RequestService"));
      // Set.copyOf compares the names as a set, so the returned collection's type and order do not
      // matter, but any extra name fails the check.
      assertEquals(Set.of("RequestService"), Set.copyOf(fresh.getsentContractNames()));
    } finally {
      session.popCurrentSession();
      session.terminate();
    }
  }
}
