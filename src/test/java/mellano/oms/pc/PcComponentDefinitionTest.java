/*
 * Checks that the component name "link id" maps to APLINK_ID even in a Turkish session. Java's
 * locale-aware upper-casing turns i into a dotted capital there.
 */
package mellano.oms.pc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import mellano.oms.infra.IlSession;

import org.junit.jupiter.api.Test;

class PcComponentDefinitionTest {

  @Test
  void theImplementedComponentNameIsTheSameInASessionOfAnyLanguage() {
    IlSession session = new IlSession("PcComponentDefinitionTest");
    session.setCurrentIlSession();
    try {
      session.setLocale(new Locale("tr"));
      assertEquals("APLINK_ID", PcComponentDefinition.getAPImplementedComponentName("link id"));
    } finally {
      session.popCurrentSession();
      session.terminate();
    }
  }
}
