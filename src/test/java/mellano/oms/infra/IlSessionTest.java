/*
 * Checks IlSession transactions and locks on the current session: a commit keeps what Factory
 * created and frees the locks, a rollback undoes nested transactions, a forced end commits nested
 * work at once, and a lock held by one session stops another until the holder ends its transaction
 * or terminates. Each test ends with a forced rollback of anything left open and the data
 * manager's wait timeout put back.
 */
package mellano.oms.infra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.alcore.Cookie;
import mellano.oms.alcore.Response;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IlSessionTest {

  private final IlSession session = new IlSession("IlSessionTest");
  /**
   * Read when the test object is built so leave can restore it after the lock test shortens it to
   * 20.
   */
  private final int waitTimeout = DataManagerFactory.get().getWaitTimeout();

  @BeforeEach
  void enter() throws Exception {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() throws Exception {
    // Ends whatever transaction a failed test left open before the session is popped and
    // terminated.
    IlSession.forceEndTransaction(false);
    session.popCurrentSession();
    session.terminate();
    DataManagerFactory.get().setWaitTimeout(waitTimeout);
  }

  @Test
  void aCommittedTransactionKeepsWhatTheFactoryCreatedAndFreesItsLocks() {
    assertSame(session, IlSession.getSession());
    assertEquals(ErrorCode.successCN, IlSession.lockAndStartTransaction(List.of("order:1")));
    assertTrue(session.isObjLocked("order:1"));
    Response r = (Response) Factory.Create(Response.class, "IlSessionTest-kept");
    assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
    assertSame(r, DataManagerFactory.get().findByPrimaryKey(Response.class, "IlSessionTest-kept"));
    assertFalse(session.isObjLocked("order:1"));
  }

  @Test
  void aRollbackTakesBackTheNestedTransactionsToo() {
    IlSession.startTransaction();
    Factory.Create(Cookie.class, "IlSessionTest-outer");
    IlSession.startTransaction();
    Factory.Create(Cookie.class, "IlSessionTest-inner");
    // Ending the inner transaction leaves the outer one active; the rollback then removes both
    // objects and the lock.
    assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
    assertTrue(IlSession.getCurrentTransaction().isActive());
    IlSession.addLockToTransaction(Cookie.class.getName(), List.of("IlSessionTest-outer"));
    assertTrue(session.isObjLocked(Cookie.class.getName() + ":IlSessionTest-outer"));
    assertEquals(ErrorCode.successCN, IlSession.rollback());
    assertFalse(IlSession.getCurrentTransaction().isActive());
    assertNull(DataManagerFactory.get().findByPrimaryKey(Cookie.class, "IlSessionTest-outer"));
    assertNull(DataManagerFactory.get().findByPrimaryKey(Cookie.class, "IlSessionTest-inner"));
    assertFalse(session.isObjLocked(Cookie.class.getName() + ":IlSessionTest-outer"));
  }

  @Test
  void aForcedCommitOfANestedTransactionEndsItBeforeItsLocksAreFreed() {
    IlSession.lockAndStartTransaction(List.of("order:3"));
    IlSession.startTransaction();
    Factory.Create(Cookie.class, "IlSessionTest-forced");
    // The forced commit ends the nested and the outer transaction together and frees order:3; the
    // later rollback has nothing left to undo, so the Cookie stays.
    assertEquals(ErrorCode.successCN, IlSession.forceEndTransaction(true));
    assertFalse(IlSession.getCurrentTransaction().isActive());
    assertFalse(session.isObjLocked("order:3"));
    IlSession.rollback();
    assertNotNull(DataManagerFactory.get().findByPrimaryKey(Cookie.class, "IlSessionTest-forced"));
  }

  @Test
  void anObjectLockedByAnotherSessionCannotBeLockedUntilItsTransactionEnds() throws Exception {
    // A short wait so the two refused lock attempts below return quickly.
    DataManagerFactory.get().setWaitTimeout(20);
    IlSession.lockAndStartTransaction(new Object[] {"order:2"});
    IlSession other = new IlSession("other");
    other.setCurrentIlSession();
    try {
      // The other session is refused order:2 both at once and after 2 retries, and the refused
      // lockAndStartTransaction leaves no transaction open.
      assertEquals(ErrorCode.errorCN, IlSession.lockAndStartTransaction(List.of("order:2")));
      assertEquals(ErrorCode.errorCN, other.lockInTransactionWithRetry("order:2", 2));
      assertFalse(IlSession.getCurrentTransaction().isActive());
    } finally {
      other.popCurrentSession();
    }
    assertSame(session, IlSession.getSession());
    // Once the first session commits, order:2 is free; terminating the other session then releases
    // its lock with no end of transaction.
    IlSession.endTransaction(true);
    other.setCurrentIlSession();
    try {
      assertEquals(ErrorCode.successCN, IlSession.addLocksToTransactionWithRetry(List.of("order:2")));
      assertTrue(other.isObjLocked("order:2"));
      other.terminate();
    } finally {
      other.popCurrentSession();
    }
    assertFalse(other.isObjLocked("order:2"));
  }
}
