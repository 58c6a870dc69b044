/*
 * Checks that a string literal ending in an escaped backslash is closed at its quote, so the
 * semicolon after it splits two expressions.
 */
package mellano.oms.pcimport.transformer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NaiveExpressionHandlerTest {

  @Test
  void literalEndingInEscapedBackslashIsClosed() {
    NaiveExpressionHandler.ComposedExpression exp =
        NaiveExpressionHandler.parseExpression("a = \"x\\\\\"; b = 1");
    assertEquals(2, exp.getExpressions().size());
  }
}
