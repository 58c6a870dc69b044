// Stand-in for the DynamicJava interpreter (served by no registry): the members that the rule expression errors read.
package koala.dynamicjava.tree;

import java.util.List;

/** A call of a method on the value of an expression. */
public class ObjectMethodCall extends Expression {

  private final Expression expression;
  private final String methodName;
  private final List arguments;

  public ObjectMethodCall(Expression expression, String methodName, List arguments) {
    this.expression = expression;
    this.methodName = methodName;
    this.arguments = arguments;
  }

  public Expression getExpression() {
    return expression;
  }

  public String getMethodName() {
    return methodName;
  }

  public List getArguments() {
    return arguments;
  }
}
