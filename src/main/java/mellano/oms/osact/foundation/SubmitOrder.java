/*
 * Order-submission activity that takes all its behaviour from CommitOrderAction.
 */
package mellano.oms.osact.foundation;

public abstract class SubmitOrder extends  CommitOrderAction  {

	
	public SubmitOrder() {
		/* Auto-generated constructor */
	}
}
