package mellano.oms.mass;

/**
 * A callback for asynchronous call to the MASS parser.
 * If the MASS parser is called synchronously, this callback will not be used, since the result will be immediately returned to the caller.
 * When the MASS parser is called asynchronously, this callback will be used, since the result will be returned in a later time.
 */
public interface AsyncMassCallback
{
	/**
	 * Called once the asynchronous parse ends; result carries the status and the request ID used
	 * for naming.
	 */
	public void requestHasCompleted(MassResult result);
}
