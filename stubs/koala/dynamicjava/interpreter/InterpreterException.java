// Stand-in for the DynamicJava interpreter (served by no registry): the members that the rule expression errors read.
package koala.dynamicjava.interpreter;

/** A syntax error in an interpreted expression. */
public class InterpreterException extends RuntimeException {

  public InterpreterException(String message) {
    super(message);
  }
}
