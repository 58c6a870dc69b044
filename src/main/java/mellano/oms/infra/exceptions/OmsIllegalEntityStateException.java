package mellano.oms.infra.exceptions;

import mellano.oms.infra.IlMessage;

import java.util.List;

/**
 * Thrown when an action is called on an entity with an invalid or unexpected
 * state.
 */
public class OmsIllegalEntityStateException extends OmsBaseException {

	public OmsIllegalEntityStateException(final String msg) {
		super(msg);
	}

	public OmsIllegalEntityStateException(final String msg, final Throwable t) {
		super(msg, t);
	}

	public OmsIllegalEntityStateException(IlMessage msg) {
		super(msg);
	}

	public OmsIllegalEntityStateException(List messages, final Throwable t) {
		super(messages, t);
	}

	/**
	 * Needs a non-empty list whose first element is an IlMessage; that element's text becomes the
	 * message.
	 */
	public OmsIllegalEntityStateException(List messages) {
		super(messages);
	}

	public OmsIllegalEntityStateException(IlMessage msg, final Throwable t) {
		super(msg, t);
	}
}
