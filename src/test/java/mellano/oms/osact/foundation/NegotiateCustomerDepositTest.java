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

  @Test
  void aCustomerWithNoDepositYetIsLockedBeforeItsDepositsAreRead() {
    NegotiateCustomerDeposit activity = Factory.CreateAnon(NegotiateCustomerDeposit.class);
    assertNull(activity.getPendingCustomerDeposit("NCD-C1"));
    IlEntityHolder lock = new IlEntityHolder();
    Factory.findOrCreateEntity(CustomerDepositLock.class, "NCD-C1", lock);
    assertTrue(LockManagerFactory.get().isLocked(lock.value));
  }
}
