/*
 * Signals that parseString could not rebuild an input object, carrying a message and, optionally,
 * the underlying cause.
 */
package mellano.oms.osact.general;

import mellano.epi.error.AssertionException;

public class AutoLaunchICSInheritaceInputParseException extends AssertionException {

	
	private static final long serialVersionUID = 1L;

	public AutoLaunchICSInheritaceInputParseException(String msg){
	
		super(msg);
	}
	
	public AutoLaunchICSInheritaceInputParseException(String msg,Throwable t){
		
		super(msg,t);
	}
	
	
}
