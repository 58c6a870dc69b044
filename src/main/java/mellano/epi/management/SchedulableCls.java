package mellano.epi.management;

import java.util.HashMap;

/**
 * Base of the components that the server runs on a period: the start calls run() once each
 * period of the component's entry in the settings file.
 */
public abstract class SchedulableCls extends ConfigurableCls implements Schedulable, Runnable {

  public SchedulableCls(HashMap initialSettings) throws ManagementException {
    super(initialSettings);
  }

  /** One scheduled run. */
  protected abstract void doScheduledTask();

  public void run() {
    doScheduledTask();
  }
}
