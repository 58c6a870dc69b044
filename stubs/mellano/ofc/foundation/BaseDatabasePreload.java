// Stand-in for the maker's ordering foundation (outside code, not available): BaseDatabasePreload, the base of the
// component that loads the application's configuration objects at start; the subclass's constructor does
// the loading from the settings map.
package mellano.ofc.foundation;

import mellano.epi.management.ManagementException;

import java.util.HashMap;

public class BaseDatabasePreload implements mellano.epi.management.Configurable {

  public BaseDatabasePreload(HashMap initialSettings) throws ManagementException {
  }
}
