/*
 * Marks whether a value refers to the current order action, the previous one, or none.
 */
package mellano.oms.osact.foundation;

public enum PreviousOrderActionValType {
    CURRENT_OA,PREVIOUS_OA,NULL;
}
