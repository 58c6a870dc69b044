package mellano.oms.cih.services.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.services.order.lib.CancelOrderFromProcessInput;

/** The transaction that CancelOrderFromProcessService opens for a cancellation. */
class CancelOrderFromProcessTransactionTest {

  private final IlSession session = new IlSession("CancelOrderFromProcessTransactionTest");

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() {
    session.popCurrentSession();
    session.terminate();
  }

  /** Without an ordering context, the mapping of the cancel output fails after the cancellation. */
  @Test
  void aCancellationWhoseOutputMappingFailsIsRolledBackAndLeavesNoTransactionOpen() throws Exception {
    CancelOrderFromProcessService service = new CancelOrderFromProcessService();
    service.setCancelOrderFromProcessInput(new CancelOrderFromProcessInput());
    assertSame(ErrorCode.errorCN, service.executeImpl());
    assertEquals(3009, session.getMessageStack().pop().getMsgId());
    assertEquals(0, session.getRefCounterVal());
  }
}
