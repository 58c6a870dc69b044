package mellano.epi.management;

import java.util.HashMap;

/**
 * Base of the scheduled components whose runs never overlap: a run that is due while the last
 * one still works waits for it.
 */
public abstract class SerialSchedulableCls extends SchedulableCls {

  public SerialSchedulableCls(HashMap initialSettings) throws ManagementException {
    super(initialSettings);
  }

  /** One scheduled run; never two at once for the same component. */
  protected abstract void doSerialScheduledTask();

  protected synchronized void doScheduledTask() {
    doSerialScheduledTask();
  }
}
