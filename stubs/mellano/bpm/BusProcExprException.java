// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): BusProcExprException.
package mellano.bpm;

public class BusProcExprException extends Exception {

  public BusProcExprException() {
  }

  public BusProcExprException(String message) {
    super(message);
  }

  public BusProcExprException(String message, Throwable cause) {
    super(message, cause);
  }

  public BusProcExprException(Throwable cause) {
    super(cause);
  }
}
