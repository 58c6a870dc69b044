package mellano.oms.osact.foundation;

/**
 * Abstract class that is inherited by the CommitCancel foundation
 * activity.
 *
 */
abstract public class CommitCancelOrderAction extends SubmitOrderActivity {


}
