/*
 * Signals an entity locked by another request. Each constructor delegates unchanged to
 * OmsBaseException, so the IlMessage forms need a non-null message and the list forms need a
 * non-empty list.
 */
package mellano.oms.infra.exceptions;

import mellano.oms.infra.IlMessage;

import java.util.List;

/**
 * OmsEntityLockedException. Thrown when an entity is locked by another request.
 */
public class OmsEntityLockedException extends OmsBaseException {

	public OmsEntityLockedException(final String msg) {
		super(msg);
	}

	public OmsEntityLockedException(final String msg, final Throwable t) {
		super(msg, t);
	}

	public OmsEntityLockedException(IlMessage msg) {
		super(msg);
	}

	public OmsEntityLockedException(List messages, final Throwable t) {
		super(messages, t);
	}

	public OmsEntityLockedException(List messages) {
		super(messages);
	}

	public OmsEntityLockedException(IlMessage msg, final Throwable t) {
		super(msg, t);
	}
}
