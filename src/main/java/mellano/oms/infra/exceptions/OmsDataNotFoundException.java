package mellano.oms.infra.exceptions;

import mellano.oms.infra.IlMessage;

import java.util.List;

/**
 * Thrown when an entity was not found by its identifier or a Req was not found
 * by its ReqKey.
 */
public class OmsDataNotFoundException extends OmsBaseException {

	public OmsDataNotFoundException(final String msg) {
		super(msg);
	}

	public OmsDataNotFoundException(final String msg, final Throwable t) {
		super(msg, t);
	}

	public OmsDataNotFoundException(IlMessage msg) {
		super(msg);
	}

	public OmsDataNotFoundException(List messages, final Throwable t) {
		super(messages, t);
	}

	/**
	 * The list must be non-empty with an IlMessage first; an empty list or another element type
	 * throws.
	 */
	public OmsDataNotFoundException(List messages) {
		super(messages);
	}

	public OmsDataNotFoundException(IlMessage msg, final Throwable t) {
		super(msg, t);
	}
}
