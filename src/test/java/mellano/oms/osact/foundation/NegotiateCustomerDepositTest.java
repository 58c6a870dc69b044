/*
 * Asks the activity and its helper for a customer's pending deposit. Each is given a customer id
 * that has no deposit, and must return null. Afterwards the customer deposit lock entity for that
 * id must be held in the lock manager.
 */
package mellano.oms.osact.foundation;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mellano.epi.lock.LockManagerFactory;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The pending deposit lookups of the activity and of its helper, under the customer deposit lock. */
class NegotiateCustomerDepositTest {

  private final IlSession session = new IlSession("NegotiateCustomerDepositTest");

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() {
    session.popCurrentSession();
    session.terminate();
  }

  /**
   * findOrCreateEntity returns the lock entity for the customer id through the holder, creating
   * one if none exists, and the lock manager is asked about that entity.
   */
  private static boolean isLocked(String customerId) {
    IlEntityHolder lock = new IlEntityHolder();
    Factory.findOrCreateEntity(CustomerDepositLock.class, customerId, lock);
    return LockManagerFactory.get().isLocked(lock.value);
  }

  @Test
  void aCustomerWithNoDepositYetIsLockedBeforeItsDepositsAreRead() {
    NegotiateCustomerDeposit activity = Factory.CreateAnon(NegotiateCustomerDeposit.class);
    // Each test uses its own customer id, so a lock taken in one test cannot satisfy the other's
    // check.
    assertNull(activity.getPendingCustomerDeposit("NCD-C1"));
    assertTrue(isLocked("NCD-C1"));
  }

  @Test
  void theHelperLocksACustomerWithNoDepositYetBeforeItsDepositsAreRead() {
    NegotiateCustomerDepositHelper helper = Factory.CreateAnon(NegotiateCustomerDepositHelper.class);
    assertNull(helper.getPendingCustomerDeposit("NCDH-C1"));
    assertTrue(isLocked("NCDH-C1"));
  }
}
