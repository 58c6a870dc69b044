/*
 * Checks opening and closing statuses on one order action, created active with an empty history
 * before each test inside a transaction that is rolled back after it. Opening a status twice
 * returns the same object. Closing moves it from the current set to the history with an end date
 * no earlier than its start, and closing it again changes nothing. A status opened in a
 * rolled-back transaction must not stay current, and both calls fail for an empty or unknown id.
 */
package mellano.oms.oem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OmOaStatusTP;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The statuses that the program opens and closes on an order action. */
class OmStatusTest {

  private final IlSession session = new IlSession("OmStatusTest");
  /**
   * Created as OmStatusTest-OA in setup; the status calls address it by that id, not by the
   * object.
   */
  private OmOrderAction oa;

  @BeforeEach
  void enter() throws Exception {
    session.setCurrentIlSession();
    IlSession.startTransaction();
    oa = (OmOrderAction) Factory.Create(OmOrderAction.class, "OmStatusTest-OA");
    oa.setOrderUnitIdVal("OmStatusTest-OA");
    oa.setIsActiveVal(BooleanValTP.TRUE);
    oa.setHistoryStatusVal(EpiCollections.EMPTY_LISTSET); // as OmOrderAction.New leaves it
  }

  @AfterEach
  void leave() throws Exception {
    IlSession.rollback();
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void aStatusOpensOnceAndClosingMovesItToTheHistory() {
    OmStatusHolder opened = new OmStatusHolder();
    // The four-argument form sets the initiator system to CRM; the holder receives the opened
    // status.
    assertEquals(ErrorCode.successCN, OmStatus.createOMSTATUS("OmStatusTest-OA", OmOaStatusTP.CA, "CRM", opened));
    OmStatus status = opened.value;
    assertEquals("OmStatusTest-OA", status.getOrderActionIdVal());
    assertSame(OmOaStatusTP.CA, status.getOaStatusVal());
    assertEquals("CRM", status.getInitiatorSystem());
    assertNotNull(status.getStartDateVal());
    assertNull(status.getEndDateVal());
    assertEquals(List.of(status), List.copyOf(oa.getCurrentStatusVal()));

    OmStatusHolder again = new OmStatusHolder();
    // Opening the same status again returns the existing object and adds no second current status.
    assertEquals(ErrorCode.successCN, OmStatus.createOMSTATUS("OmStatusTest-OA", OmOaStatusTP.CA, "CRM", again));
    assertSame(status, again.value);
    assertEquals(1, oa.getCurrentStatusVal().size());

    assertEquals(ErrorCode.successCN, OmStatus.closeOMSTATUS("OmStatusTest-OA", OmOaStatusTP.CA));
    assertTrue(oa.getCurrentStatusVal().isEmpty());
    assertEquals(List.of(status), List.copyOf(oa.getHistoryStatusVal()));
    assertFalse(status.getEndDateVal().before(status.getStartDateVal()));
    // Closing an already closed status still returns success and leaves one history entry.
    assertEquals(ErrorCode.successCN, OmStatus.closeOMSTATUS("OmStatusTest-OA", OmOaStatusTP.CA));
    assertEquals(1, oa.getHistoryStatusVal().size());
  }

  /** A retried request's first attempt was rolled back: its status must not stay among the order action's. */
  @Test
  void aStatusOpenedInATransactionThatRollsBackIsNotLeftOnTheOrderAction() {
    // The setup's transaction is ended with true before a new transaction is opened, used and
    // rolled back.
    IlSession.endTransaction(true);
    try {
      IlSession.startTransaction();
      // The three-argument form, without an initiator system.
      assertEquals(ErrorCode.successCN, OmStatus.createOMSTATUS("OmStatusTest-OA", OmOaStatusTP.CL, new OmStatusHolder()));
      IlSession.rollback();
      assertTrue(oa.getCurrentStatusVal().isEmpty());
    } finally {
      // Deletes the order action in its own transaction ended with true, then starts another so
      // that teardown has one to roll back.
      IlSession.startTransaction();
      DataManagerFactory.get().deleteObject(oa);
      IlSession.endTransaction(true);
      IlSession.startTransaction();
    }
  }

  @Test
  void aStatusNeedsAnOrderActionThatExists() {
    OmStatusHolder h = new OmStatusHolder();
    // An empty id returns an error, and message 779 is popped off the stack.
    assertEquals(ErrorCode.errorCN, OmStatus.createOMSTATUS("", OmOaStatusTP.CA, h));
    assertEquals(779, session.getMessageStack().pop().getMsgId());
    assertEquals(ErrorCode.errorCN, OmStatus.createOMSTATUS("OmStatusTest-none", OmOaStatusTP.CA, h));
    // The holder's value stays null after the failed opens.
    assertNull(h.value);
    assertEquals(ErrorCode.errorCN, OmStatus.closeOMSTATUS("OmStatusTest-none", OmOaStatusTP.CA));
  }
}
