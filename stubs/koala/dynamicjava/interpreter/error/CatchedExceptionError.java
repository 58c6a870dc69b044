// Stand-in for the DynamicJava interpreter (served by no registry): the members that the rule expression errors read.
package koala.dynamicjava.interpreter.error;

import koala.dynamicjava.tree.Node;

/** An exception that a call of an interpreted expression threw. */
public class CatchedExceptionError extends ExecutionError {

  private final Exception exception;

  public CatchedExceptionError(Exception exception, Node node) {
    super(exception.getMessage(), node);
    this.exception = exception;
  }

  public Exception getException() {
    return exception;
  }
}
