package mellano.oms.osact.foundation;

/**
 * Implements the standard Activity for a Commit Cancel step.
 *
 */
abstract public class CommitCancel extends CommitCancelOrderAction {

}
