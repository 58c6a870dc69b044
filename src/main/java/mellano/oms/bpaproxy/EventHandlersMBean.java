/*
 * Management interface of EventHandlers, declaring nothing beyond Configurable.
 */
package mellano.oms.bpaproxy;

import mellano.epi.management.Configurable;

public interface EventHandlersMBean extends Configurable
{
}
