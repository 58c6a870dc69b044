/*
 * Checks that constructing an OmsBusProcManager makes it the factory's manager, that it registers
 * an OmsBpaBusProc and finds it by name, and that adding a plain BusinessProcess throws
 * AssertionException.
 */
package mellano.oms.bpaproxy;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;

import mellano.bpm.BusProcManager;
import mellano.bpm.BusProcManagerFactory;
import mellano.bpm.BusinessProcess;
import mellano.epi.error.AssertionException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OmsBusProcManagerTest {

  /**
   * Captured when the test object is built, before the constructor under test replaces it, and
   * restored after each test so that later tests get the original manager.
   */
  private final BusProcManager previous = BusProcManagerFactory.get();

  @AfterEach
  void restore() {
    BusProcManagerFactory.set(previous);
  }

  @Test
  void theStartedManagerHoldsOmsProcessesAndRefusesOthers() throws Exception {
    OmsBusProcManager manager = new OmsBusProcManager(new HashMap());
    assertSame(manager, BusProcManagerFactory.get());
    OmsBpaBusProc oms = new OmsBpaBusProc();
    oms.setName("OmsProcess");
    manager.addBusProc(oms);
    assertSame(oms, BusProcManagerFactory.get().getBusProcByName("OmsProcess"));
    BusinessProcess other = new BusinessProcess();
    other.setName("Other");
    assertThrows(AssertionException.class, () -> manager.addBusProc(other));
  }
}
