/*
 * Checks two static helpers of ActivityServices under a current session: contract number
 * validation and number formatting for the GUI.
 */
package mellano.oms.osact.general;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mellano.oms.infra.IlSession;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ActivityServicesTest {

  private final IlSession session = new IlSession("ActivityServicesTest");

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() throws Exception {
    session.popCurrentSession();
    session.terminate();
  }

  /**
   * The number is the eleven digits followed by their two check digits, 21.
   */
  @Test
  void thirteenDigitContractNumberWithRightCheckDigitsIsValid() {
    // 12345678901 modulo 97 is 21
    assertTrue(ActivityServices.isContractNumValid("1234567890121"));
  }

  @Test
  void negativeAmountGetsNoSeparatorAfterTheMinusSign() {
    // Dots group the thousands and a comma marks the decimals. No group dot is put between the
    // minus sign and the first digit.
    assertEquals("-123.456,5", ActivityServices.convertDoubleToGUIString(-123456.5));
  }
}
