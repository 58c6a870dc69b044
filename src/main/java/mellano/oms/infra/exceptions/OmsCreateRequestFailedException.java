package mellano.oms.infra.exceptions;

import mellano.oms.infra.IlMessage;

import java.util.List;

/**
 * Thrown when a create entity request cannot be executed because the data
 * provided is insufficient or invalid.
 */
public class OmsCreateRequestFailedException extends OmsBaseException {

	public OmsCreateRequestFailedException(final String msg) {
		super(msg);
	}

	public OmsCreateRequestFailedException(final String msg, final Throwable t) {
		super(msg, t);
	}

	public OmsCreateRequestFailedException(IlMessage msg) {
		super(msg);
	}

	public OmsCreateRequestFailedException(List messages, final Throwable t) {
		super(messages, t);
	}

	/**
	 * As in the base class, the list must be non-empty and start with an IlMessage, whose text
	 * becomes the message.
	 */
	public OmsCreateRequestFailedException(List messages) {
		super(messages);
	}

	public OmsCreateRequestFailedException(IlMessage msg, final Throwable t) {
		super(msg, t);
	}
}
