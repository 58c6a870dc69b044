/*
 * Empty interface declaring no members; it only supplies a type name.
 */
package mellano.oms.alcore;

public abstract interface Responses
{
}
