// Stand-in for the DynamicJava interpreter (served by no registry): the members that the rule expression errors read.
package koala.dynamicjava.tree;

/** An expression of two operands. */
public abstract class BinaryExpression extends Expression {

  private final Expression leftExpression;
  private final Expression rightExpression;

  protected BinaryExpression(Expression left, Expression right) {
    leftExpression = left;
    rightExpression = right;
  }

  public Expression getLeftExpression() {
    return leftExpression;
  }

  public Expression getRightExpression() {
    return rightExpression;
  }
}
