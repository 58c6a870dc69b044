// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): BpmOpFailedException.
package mellano.bpm;

public class BpmOpFailedException extends Exception {

  public BpmOpFailedException() {
  }

  public BpmOpFailedException(String message) {
    super(message);
  }

  public BpmOpFailedException(String message, Throwable cause) {
    super(message, cause);
  }

  public BpmOpFailedException(Throwable cause) {
    super(cause);
  }
}
