package mellano.oms.pc;

import mellano.epi.error.AssertionException;

/**
 * Signals a product catalog data integrity violation.
 */
public class PCDataIntegrityException extends AssertionException {

	/**
	 * constructor using message only.
	 * @param msg message
	 */
	public PCDataIntegrityException(String msg) {
		super(msg);
	}

	/**
	 * constructor using message and cause exception.
	 * @param msg message
	 * @param t cause
	 */
	public PCDataIntegrityException(String msg, Throwable t) {
		// Passes the cause on, so the original failure stays attached to this message.
		super(msg, t);
	}
}
