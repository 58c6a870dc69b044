/*
 * Signals failed input validation, passing a message and, optionally, the underlying cause to
 * ApplicationException.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.epi.error.ApplicationException;

/**
 * Application exception for input validation failures
 */
public class InputValidationException extends ApplicationException{

	public InputValidationException(String msg){
		super(msg);
	}

	public InputValidationException(String msg, Throwable t){
		super(msg, t);
	}
}
