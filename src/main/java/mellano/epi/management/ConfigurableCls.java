package mellano.epi.management;

import java.util.HashMap;

/**
 * Base of the components that the server creates from its settings file. Each component gets the
 * settings of its entry in that file and reads the ones that it knows.
 */
public class ConfigurableCls implements Configurable {

  public ConfigurableCls(HashMap initialSettings) throws ManagementException {
  }

  /** The component's name: its class. */
  public String getName() {
    return getClass().getName();
  }

  public String getDescription() {
    return "Configurable component " + getName();
  }
}
