// Stand-in for the DynamicJava interpreter (served by no registry): the members that the rule expression errors read.
package koala.dynamicjava.tree;

/** The == comparison of two operands. */
public class EqualExpression extends BinaryExpression {

  public EqualExpression(Expression left, Expression right) {
    super(left, right);
  }
}
