package mellano.oms.ics;

/**
 * Exposes a list of orders belonging to a sales order to be amended.
 */
public interface AmendService extends Service{
}
