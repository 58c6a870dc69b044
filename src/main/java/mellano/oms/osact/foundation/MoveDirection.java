/*
 * Enumerates a move direction: moved from, moved to, or initial.
 */
package mellano.oms.osact.foundation;

public enum MoveDirection {
	MovedFrom,

	MovedTo,

	Initial;
}
