// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): StepInstNotFoundException.
package mellano.bpm;

public class StepInstNotFoundException extends Exception {

  public StepInstNotFoundException() {
  }

  public StepInstNotFoundException(String message) {
    super(message);
  }

  public StepInstNotFoundException(String message, Throwable cause) {
    super(message, cause);
  }

  public StepInstNotFoundException(Throwable cause) {
    super(cause);
  }
}
