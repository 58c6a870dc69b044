/*
 * Calls NegotiationStatus.createAndFillNewObject twice with the same holder and checks the result.
 * The status left in the holder has one response per call, and its order action reference comes
 * from the later call.
 */
package mellano.oms.alcore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import mellano.oms.infra.ErrorCode;

import org.junit.jupiter.api.Test;

class NegotiationStatusTest {

  @Test
  void eachCallAddsItsResponseToTheStatusInTheHolder() {
    NegotiationStatusHolder status = new NegotiationStatusHolder();
    assertEquals(ErrorCode.successCN, NegotiationStatus.createAndFillNewObject("OA-1", "QT-1", null, 17, List.of(), status));
    assertEquals(ErrorCode.successCN, NegotiationStatus.createAndFillNewObject("OA-2", "QT-2", null, 18, List.of(), status));
    List responses = status.value.getresponse();
    assertEquals(2, responses.size());
    // Index 1 is the second call's response, and its message name is the 18 passed as that call's
    // fourth argument.
    assertEquals(18, ((Response) responses.get(1)).getmessageName());
    assertEquals("OA-2", status.value.getorderActionRefNum());
  }
}
