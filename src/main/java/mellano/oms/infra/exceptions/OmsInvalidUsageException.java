package mellano.oms.infra.exceptions;

import mellano.oms.infra.IlMessage;

import java.util.List;

/**
 * Thrown when the SDU usage prerequisites are not met. This means the SDU itself must unconditionally fulfill these
 * requirements in every use. As such the SDU must make any defensive coding itself to verify prerequisites are met.
 * Examples of invalid SDU usage:
 * - Not opening a session properly before opening a transaction
 * - Not invoking a certain SDU method before invoking another method.
 * Do not use exceptions of this type for violations of the Siebel's or another external system's requirements, such
 * as when SDU does not prepare an object properly prior to invoking special methods of the external system.
 */
public class OmsInvalidUsageException extends OmsBaseException {

	public OmsInvalidUsageException(final String msg) {
		super(msg);
	}

	public OmsInvalidUsageException(final String msg, final Throwable t) {
		super(msg, t);
	}

	/**
	 * A null msg throws NullPointerException before this exception is built.
	 */
	public OmsInvalidUsageException(IlMessage msg) {
		super(msg);
	}

	/**
	 * The list must be non-empty and begin with an IlMessage. This form keeps the list but not a
	 * single message, so getOmsMessage returns null.
	 */
	public OmsInvalidUsageException(List messages, final Throwable t) {
		super(messages, t);
	}

	/**
	 * Same precondition as above; here the first element is also kept as the single message.
	 */
	public OmsInvalidUsageException(List messages) {
		super(messages);
	}

	public OmsInvalidUsageException(IlMessage msg, final Throwable t) {
		super(msg, t);
	}
}
