/*
 * Exercises the simulator's subscriber move through moveSubscriber, with requests built by one
 * helper that nests a subscriber number and a target customer number. One test checks that the
 * output keeps the given number as the previous id and carries a new number in range. The other
 * checks the answers for a null request and for customers 1681 and 1682. The static
 * HLFServicesBean.retryCounter is shared by every bean, so the second test zeroes it before it
 * counts calls and again when it ends.
 */
package mellano.oms.simulator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import mellano.crossabp.datatypes.HLFServicesMoveSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesMoveSubscriberOutputInfo;
import mellano.crossabp.datatypes.SubscriberServicesMoveSubscriberInputInfo;
import mellano.crossabp.exceptions.CABPException;
import mellano.crossabp.exceptions.InvalidDataException;
import mellano.csm3g.datatypes.CustomerIdInfo;
import mellano.csm3g.datatypes.SubscriberIdInfo;

class HLFServicesBeanTest {

  private final HLFServicesBean bean = new HLFServicesBean();

  /**
   * Builds the nesting that moveSubscriber reads: the subscriber and the target customer go into
   * the details, and the details into the outer input.
   */
  private static HLFServicesMoveSubscriberInputInfo move(int subscriber, int toCustomer) {
    SubscriberIdInfo from = new SubscriberIdInfo();
    from.setSubscrNumber(subscriber);
    CustomerIdInfo to = new CustomerIdInfo();
    to.setCustomerNo(toCustomer);
    SubscriberServicesMoveSubscriberInputInfo details = new SubscriberServicesMoveSubscriberInputInfo();
    details.setSubscriberIdInfo(from);
    details.setMoveToCustomer(to);
    HLFServicesMoveSubscriberInputInfo in = new HLFServicesMoveSubscriberInputInfo();
    in.setSubscriberServicesMoveSubscriberInputInfo(details);
    return in;
  }

  @Test
  void movingASubscriberGivesItANewIdAndKeepsThePreviousOne() throws Exception {
    HLFServicesMoveSubscriberOutputInfo out = bean.moveSubscriber(move(555, 42));
    assertEquals(555, out.getPrevSubscriberIdInfo().getSubscriberId().getSubscrNumber());
    int id = out.getNewSubscriberIdInfo().getSubscriberId().getSubscrNumber();
    // Only a range is checked, so any new number from 0 up to 99999998 passes.
    assertTrue(id >= 0 && id < 99999999, String.valueOf(id));
  }

  @Test
  void theTestCustomersAnswerNotFoundOrNotFoundTwiceBeforeTheMovePasses() throws Exception {
    assertThrows(InvalidDataException.class, () -> bean.moveSubscriber(null));
    assertThrows(CABPException.class, () -> bean.moveSubscriber(move(1, 1681)));
    // Zeroed here so that the two failures for 1682 and the pass after them count from the start,
    // whatever earlier calls left in the shared counter.
    HLFServicesBean.retryCounter = 0;
    assertThrows(CABPException.class, () -> bean.moveSubscriber(move(1, 1682)));
    assertThrows(CABPException.class, () -> bean.moveSubscriber(move(1, 1682)));
    assertNotEquals(null, bean.moveSubscriber(move(1, 1682)).getNewSubscriberIdInfo());
    // Zeroed again so that no later test sees the count these calls left.
    HLFServicesBean.retryCounter = 0;
  }
}
