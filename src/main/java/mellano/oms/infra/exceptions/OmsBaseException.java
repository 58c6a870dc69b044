/*
 * Base for the OMS exceptions, carrying the message text plus an optional IlMessage and an
 * optional list of them. The list constructors take the first element as the primary message and
 * use its text as the exception message.
 */
package mellano.oms.infra.exceptions;

import mellano.epi.error.ApplicationException;
import mellano.oms.infra.IlMessage;

import java.util.List;

/**
 * Oms base Exception.
 */
public class OmsBaseException extends ApplicationException {

	/**
	 * Stays null when the exception is built from a plain String.
	 */
	private IlMessage message = null;
	private List messages = null;

	public OmsBaseException(final String msg) {
		super(msg);
	}

	public OmsBaseException(final String msg, final Throwable t) {
		super(msg, t);
	}

	/**
	 * msg must be non-null, since its text is read before the field is set.
	 */
	public OmsBaseException(IlMessage msg) {
		super(msg.getMsgText());
		message = msg;
	}

	public OmsBaseException(List messages, final Throwable t) {
		// An empty list makes get(0) throw IndexOutOfBoundsException, and a first element that is
		// not an IlMessage throws ClassCastException.
		super(((IlMessage) messages.get(0)).getMsgText(), t);
		this.message = (IlMessage) messages.get(0);
		this.messages = messages;
	}

	public OmsBaseException(List messages) {
		super(((IlMessage) messages.get(0)).getMsgText());
		this.message = (IlMessage) messages.get(0);
		this.messages = messages;
	}

	public OmsBaseException(IlMessage msg, final Throwable t) {
		super(msg.getMsgText(), t);
		message = msg;
	}

	public IlMessage getOmsMessage() {
		return message;
	}

	public void setOmsMessage(IlMessage msg) {
		message = msg;
	}

	public List getOmsMessages() {
		return messages;
	}

	public void setOmsMessages(List messages) {
		this.messages = messages;
	}

}
