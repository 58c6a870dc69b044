/*
 * Exposes the EventHandlersMBean management interface and passes its initial settings map to
 * ConfigurableCls. The logger and node name are static and are resolved once when the class loads.
 */
package mellano.oms.bpaproxy;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;

import java.util.HashMap;

public class EventHandlers extends ConfigurableCls implements EventHandlersMBean
{
/**
* Logger for tracing and debugging this bundle activity.
*/
  private static final Log _log = LogManagerFactory.get().find(EventHandlers.class);

  private static final String nodeNameCN = AppServerInfoFactory.get().getNodeName();

  public EventHandlers(HashMap initialSettings) throws ManagementException
  {
    super(initialSettings);
  }
}
