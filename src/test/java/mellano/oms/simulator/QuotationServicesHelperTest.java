/*
 * Checks QuotationServicesHelper.round with a scale of 100.
 */
package mellano.oms.simulator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class QuotationServicesHelperTest {

  @Test
  void roundingUpToCentsKeepsAPriceThatHasNoMoreCents() {
    // 0.8 and 0.1 are not exact as doubles, yet with 100 they must give exactly 80.0 and 10.0,
    // with no extra unit from rounding up.
    assertEquals(80.0, QuotationServicesHelper.round(0.8, new BigDecimal("100")));
    assertEquals(10.0, QuotationServicesHelper.round(0.1, new BigDecimal("100")));
  }
}
