/*
 * Tests CancelOrderFromProcessService on inputs that find nothing or that fail. Lookups by order
 * action id or offer id that match nothing return no input order. Step retrieval with no input
 * order yields no navigation result. A cancellation with an empty input returns errorCN. That
 * failing case also checks the top message on the session's stack and that the session's reference
 * counter is back to zero. Each test runs inside its own IlSession, made current before it and
 * popped and terminated after it.
 */
package mellano.oms.cih.services.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.ocs.lib.CancelOAInfo;
import mellano.oms.ocs.lib.CancelOfferInfo;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.services.order.lib.CancelOrderFromProcessInput;

class CancelOrderFromProcessServiceTest {

  private final IlSession session = new IlSession("CancelOrderFromProcessServiceTest");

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
  void anOrderActionIdThatMatchesNoOrderActionFindsNoInputOrder() {
    CancelOAInfo info = (CancelOAInfo) Factory.CreateAnon(CancelOAInfo.class);
    // An id built from the test name, so that it matches no existing order action.
    info.setOrderActionIDVal("CancelOrderFromProcessServiceTest-none");
    CancelOrderFromProcessService service = new CancelOrderFromProcessService();
    service.setOrderActionInfos(List.of(info));
    assertNull(service.findInputOrder());
  }

  @Test
  void anOfferIdThatMatchesNoOfferFindsNoInputOrder() {
    CancelOfferInfo info = (CancelOfferInfo) Factory.CreateAnon(CancelOfferInfo.class);
    info.setOfferApIDVal("CancelOrderFromProcessServiceTest-none");
    CancelOrderFromProcessService service = new CancelOrderFromProcessService();
    service.setOfferInfos(List.of(info));
    assertNull(service.findInputOrder());
  }

  /** After a cancellation outside a step whose input order was not found, e.g. offers with no ordered item. */
  @Test
  void noInputOrderOutsideAStepGivesNoStepInsteadOfFailing() throws Exception {
    CancelOrderFromProcessService service = new CancelOrderFromProcessService();
    // No order action or offer infos are set, so there is no input order to find a step from.
    service.retrieveInputStep();
    assertNull(service.getNavigResInfo());
  }

  /** Without an ordering context, the mapping of the cancel output fails after the cancellation. */
  @Test
  void aCancellationWhoseOutputMappingFailsIsRolledBackAndLeavesNoTransactionOpen() throws Exception {
    CancelOrderFromProcessService service = new CancelOrderFromProcessService();
    service.setCancelOrderFromProcessInput(new CancelOrderFromProcessInput());
    assertSame(ErrorCode.errorCN, service.executeImpl());
    // The test expects the error message from the failed mapping on top of the session's message
    // stack.
    assertEquals(3009, session.getMessageStack().pop().getMsgId());
    // The test takes a zero count as proof that the rolled-back transaction left nothing open.
    assertEquals(0, session.getRefCounterVal());
  }
}
