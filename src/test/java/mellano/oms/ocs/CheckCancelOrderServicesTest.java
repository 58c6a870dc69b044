/*
 * Checks that the order check and the offer check of the cancel check service both throw when
 * given an id that matches nothing. The two calls differ only in the info type and the id set on
 * it. Both pass fresh empty maps and an empty list, with true as the second-to-last argument.
 */
package mellano.oms.ocs;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.HashMap;

import mellano.oms.infra.Factory;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.ocs.lib.CancelOfferInfo;
import mellano.oms.ocs.lib.CancelOrderInfo;

import org.junit.jupiter.api.Test;

class CheckCancelOrderServicesTest {

  @Test
  void anUnknownOrderFailsTheCheckWhenItIsToldToThrow() {
    CancelOrderInfo info = Factory.CreateAnon(CancelOrderInfo.class);
    info.setOrderIDVal("no-such-order");
    // Raw, empty HashMap and ArrayList instances; no session is made current in this test.
    assertThrows(OmsBaseException.class, () -> CheckCancelOrderServices.getInstance().checkOrder(false, info, false,
        new HashMap(), new HashMap(), new ArrayList(), true, new HashMap()));
  }

  @Test
  void anUnknownOfferFailsTheCheckWhenItIsToldToThrow() {
    CancelOfferInfo info = Factory.CreateAnon(CancelOfferInfo.class);
    info.setOfferApIDVal("no-such-offer");
    assertThrows(OmsBaseException.class, () -> CheckCancelOrderServices.getInstance().checkOffer(false, info, false,
        new HashMap(), new HashMap(), new ArrayList(), true, new HashMap()));
  }
}
