/*
 * Reports failures of an external system, built from plain text or from a LocalizableString.
 */
package mellano.oms.infra.exceptions;

import mellano.core.strings.LocalizableString;

public class OmsExternalSystemException extends OmsBaseException {

	/**
	 * The localizable message is flattened with toString, so errorMessage must be non-null.
	 */
	public OmsExternalSystemException(final LocalizableString errorMessage, final Throwable cause) {
		super(errorMessage.toString(), cause);
	}

	public OmsExternalSystemException(final String message) {
		super(message);
	}

	public OmsExternalSystemException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
