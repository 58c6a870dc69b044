/*
 * Signals an entity not found by its unique key. Each constructor passes its arguments straight to
 * OmsBaseException, so the list forms need a non-empty list whose first element is an IlMessage.
 */
package mellano.oms.infra.exceptions;

import mellano.oms.infra.IlMessage;

import java.util.List;

/**
 * Thrown when an entity was not found by its unique key.
 */
public class OmsEntityKeyNotFoundException extends OmsBaseException {

	public OmsEntityKeyNotFoundException(final String msg) {
		super(msg);
	}

	public OmsEntityKeyNotFoundException(final String msg, final Throwable t) {
		super(msg, t);
	}

	public OmsEntityKeyNotFoundException(IlMessage msg) {
		super(msg);
	}

	public OmsEntityKeyNotFoundException(List messages, final Throwable t) {
		super(messages, t);
	}

	public OmsEntityKeyNotFoundException(List messages) {
		super(messages);
	}

	public OmsEntityKeyNotFoundException(IlMessage msg, final Throwable t) {
		super(msg, t);
	}
}
