/*
 * Checks that a $limit$ placeholder is replaced by its value as plain text, keeping the $ in $5,
 * and that a semicolon is appended.
 */
package mellano.oms.pcimport.transformer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class PPCRuleTransformerImplTest {

  @Test
  void parameterValueIsInsertedLiterally() {
    String out = new PPCRuleTransformerImpl().transformExpression("XX", "IT", "price > $limit$",
        Collections.singletonMap("limit", "$5"));
    assertEquals("price > $5;", out);
  }
}
