// Stand-in for the DynamicJava interpreter (served by no registry): the members that the rule expression errors read.
package koala.dynamicjava.tree;

/** A node of a parsed expression. */
public abstract class Node {
}
