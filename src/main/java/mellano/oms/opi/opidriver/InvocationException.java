/*
 * Reports a failed remote call, naming the called function and appending the inner exception's
 * message.
 */
package mellano.oms.opi.opidriver;

public class InvocationException extends OPIException {
  public InvocationException(String functionName, Exception innerException) {
    super("unable to call function " + functionName + "\ndetails:" + innerException.getMessage());
  }
}
