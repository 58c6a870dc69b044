/*
 * Marker interface tying SetPortInNumber to ChangeServiceBase without adding methods.
 */
package mellano.oms.ics;

public interface SetPortInNumberService extends ChangeServiceBase
{
}
