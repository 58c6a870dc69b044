package mellano.oms.ahi;

/**
 * Callback through which a tab selects objects.
 */
public abstract class SelectionCallback {
}
