// Stand-in for the DynamicJava interpreter (served by no registry): the members that the rule expression errors read.
package koala.dynamicjava.interpreter.error;

import koala.dynamicjava.tree.Node;

/** An error while an expression runs, at the node that failed. */
public class ExecutionError extends RuntimeException {

  private final Node node;

  public ExecutionError(String message, Node node) {
    super(message);
    this.node = node;
  }

  public Node getNode() {
    return node;
  }
}
