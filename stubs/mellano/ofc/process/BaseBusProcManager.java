// Stand-in for the maker's ordering foundation (outside code, not available): BaseBusProcManager, the server component that holds the loaded business processes.
// Creating it makes it the manager that BusProcManagerFactory gives.
package mellano.ofc.process;

import mellano.bpm.BusProcManager;
import mellano.bpm.BusProcManagerFactory;
import mellano.epi.management.ManagementException;

import java.util.HashMap;

public class BaseBusProcManager extends BusProcManager implements BaseBusProcManagerMBean {

  public BaseBusProcManager(HashMap initialSettings) throws ManagementException {
    BusProcManagerFactory.set(this);
  }
}
