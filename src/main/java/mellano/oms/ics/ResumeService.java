/*
 * Declares resume services as change services, adding no members.
 */
package mellano.oms.ics;

public interface ResumeService extends ChangeServiceBase {
}
