/*
 * Checks that a range built from a valid value with only a maximum set accepts values below it and
 * rejects values above it.
 */
package mellano.oms.opi.base;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mellano.oms.infra.GuiValidValue;

import org.junit.jupiter.api.Test;

class OpiRangeTest {

  @Test
  void aRangeWithOnlyAMaximumTakesAnyValueUpToIt() {
    GuiValidValue valid = GuiValidValue.create("UPTO10");
    valid.setmax(10);
    OpiRange range = OpiRange.New(valid);

    // No minimum is set, so -5 is accepted while 11, one past the maximum of 10, is not.
    assertTrue(range.inRange(-5));
    assertFalse(range.inRange(11));
  }
}
