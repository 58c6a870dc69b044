/*
 * Checks that a referral keeps the message text passed to setReferralMessage and returns it
 * unchanged from getReferralMessage, using an anonymous DeliveryTsiImpossibleRef from the factory
 * as the ReferralBase. Each test runs with the session made current in enter, then popped and
 * terminated in leave.
 */
package mellano.oms.osact.general;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReferralBaseTest {

  private final IlSession session = new IlSession("ReferralBaseTest");

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() throws Exception {
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void theReferralMessageTextIsStoredThroughItsSetter() {
    ReferralBase referral = Factory.CreateAnon(DeliveryTsiImpossibleRef.class);
    referral.setReferralMessage("Delivery is not possible");
    assertEquals("Delivery is not possible", referral.getReferralMessage());
  }
}
