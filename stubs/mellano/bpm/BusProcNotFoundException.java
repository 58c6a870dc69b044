// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): BusProcNotFoundException.
package mellano.bpm;

public class BusProcNotFoundException extends Exception {

  public BusProcNotFoundException() {
  }

  public BusProcNotFoundException(String message) {
    super(message);
  }

  public BusProcNotFoundException(String message, Throwable cause) {
    super(message, cause);
  }

  public BusProcNotFoundException(Throwable cause) {
    super(cause);
  }
}
