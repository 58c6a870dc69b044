/*
 * Checks that the catalog initializer rejects an obtainMode setting it does not recognise by
 * throwing ManagementException from its constructor.
 */
package mellano.oms.pc;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;

import mellano.epi.management.ManagementException;
import org.junit.jupiter.api.Test;

class PCInitializerTest {

  @Test
  void aCatalogObtainModeThatIsNotKnownFailsTheStart() {
    HashMap s = new HashMap();
    s.put("obtainMode", "someObtain");
    assertThrows(ManagementException.class, () -> new PCInitializer(s));
  }
}
