/*
 * Base checked exception for this driver's errors, holding only a message.
 */
package mellano.oms.opi.opidriver;

public class OPIException extends Exception {
  public OPIException(String message) {
    super(message);
  }
}
