// Stand-in for the DynamicJava interpreter (served by no registry): the members that the rule expression errors read.
package koala.dynamicjava.tree;

/** An expression node. */
public abstract class Expression extends Node {
}
