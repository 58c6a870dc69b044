/*
 * Signals a failed dynamic product creation, passing a message and, optionally, the underlying
 * cause to ApplicationException.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.epi.error.ApplicationException;

/**
 * Application exception for dynamic product creation failures
 */
public class DynamicProductCreationException extends ApplicationException{

	public DynamicProductCreationException(String msg){
		super(msg);
	}

	public DynamicProductCreationException(String msg, Throwable t){
		super(msg, t);
	}
}
