/*
 * Enumerates three move date cases: same date, gap in time, overlap.
 */
package mellano.oms.osact.foundation;

public enum MoveDateType {
	MoveOnTheSameDate,

	MoveWithAGapInTime,

	OverlappingMove;

}
