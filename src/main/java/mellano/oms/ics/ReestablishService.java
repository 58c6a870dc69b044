/*
 * Declares reestablish services as change services, adding no members.
 */
package mellano.oms.ics;

public interface ReestablishService extends ChangeServiceBase {
}
