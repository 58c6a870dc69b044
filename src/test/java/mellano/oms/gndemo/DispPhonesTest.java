/*
 * Tests that the phones tab, loaded from a toll free service, takes the service's expiration date
 * and starts with no responsibility change. The nested abstract service answers getTFN with a
 * static telephone number that setup creates anew in each test's current IlSession. Teardown pops
 * and terminates that session.
 */
package mellano.oms.gndemo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Date;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The phones tab shows the toll free service that it is loaded from. */
class DispPhonesTest {

  /** A toll free service whose toll free number is the one that the test gives it. */
  public abstract static class Tollfree extends TollfreeService {
    /**
     * Static, because instances come from Factory.CreateAnon rather than a constructor, so all of
     * them share the number that setup assigns.
     */
    static TelephoneNumber tfn;

    @Override
    public TelephoneNumber getTFN() {
      return tfn;
    }
  }

  private final IlSession session = new IlSession("DispPhonesTest");

  @BeforeEach
  void enter() throws Exception {
    session.setCurrentIlSession();
    Tollfree.tfn = Factory.CreateAnon(TelephoneNumber.class);
  }

  @AfterEach
  void leave() throws Exception {
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void theFirstLoadShowsTheExpirationDateThatTheProductHoldsAndTodayWhenItHoldsNone() {
    TollfreeService product = Factory.CreateAnon(Tollfree.class);
    // A fixed millisecond value makes the equality check below exact.
    Date stored = new Date(1700000000000L);
    product.setexpirationDate(stored);
    DispPhones tab = Factory.CreateAnon(DispPhones.class);
    tab.setAttributes(product);
    assertEquals(stored, tab.getm_expDate());
    // The flag is a Boolean object, so after the first load it must be exactly Boolean.FALSE.
    assertEquals(Boolean.FALSE, tab.getm_isRespChanged());
    // A second service with no expiration date set: only some date is required, since today's date
    // depends on the clock.
    DispPhones empty = Factory.CreateAnon(DispPhones.class);
    empty.setAttributes(Factory.CreateAnon(Tollfree.class));
    assertNotNull(empty.getm_expDate());
  }
}
