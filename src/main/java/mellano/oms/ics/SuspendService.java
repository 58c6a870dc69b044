/*
 * Marker interface for the Suspend service, adding nothing to Service.
 */
package mellano.oms.ics;

public interface SuspendService extends Service
{
}
