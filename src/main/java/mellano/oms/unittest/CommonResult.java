package mellano.oms.unittest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * A common Result for remote calls.
 */
public class CommonResult implements RemoteResult {

	/**
	 * A result starts as success. Only the fail methods clear this flag, and nothing sets it back.
	 */
	private boolean ok=true;
	private String error;
	private Exception exception;
	private HashMap data = new HashMap();

	/**
	 * Set a result with a key
	 * @param key
	 * @param obj
	 */
	public void setResult(String key,Serializable obj){
		// Keys are always Strings, which isSame relies on when it casts each key back to String.
		data.put(key,obj);
	}
	/**
	 * Set the default result.
	 * @param obj
	 */
	public void setResult(Serializable obj){
		setResult(DEFAULT_KEY,obj);
	}

	/**
	 * Signal a problem with the result.
	 * Should be used when we have a bad result with some stack.
	 * @return self
	 */
	public CommonResult fail(){
		return fail("Unexpected error.");
	}

	/**
	 * Signal a failure.
	 * @param message the errror to be set for client
	 * @return self
	 */
	public CommonResult fail(String message){
		// A fresh Exception records the stack of whoever called fail, even when no real exception
		// exists.
		Exception ex = new Exception();
		return fail(message,ex);
	}

	/**
	 * Set a failure with some Exception that carries the criticial stack
	 * @param ex
	 * @return self
	 */
	public CommonResult fail(Exception ex){
		return fail(null,ex);
	}

	/**
	 * Set a failure with a message and exception
	 * @param message
	 * @param ex
	 * @return self
	 */
	public CommonResult fail(String message,Exception ex){
		ok = false;
		// A null message becomes empty. The text of every message on the session stack is then
		// appended, which also empties that stack. For example, fail("x") with an empty stack
		// gives "x\nMessageStack content:\n".
		error = message == null ? "" : message;
		error += "\nMessageStack content:\n" + OMSUtility.getAllMessages();
		exception = ex;
		return this;
	}

	public boolean isOk() {
		return ok;
	}

	public Object getResult(String key) {
		// Values set before a failure stay in the map but are hidden once ok is false.
		if(isOk()){
			return data.get(key);
		}
		return null;
	}

	public String getError() {
		return error;
	}

	public Exception getException() {
		return exception;
	}

	public Object getResult() {
		return getResult(DEFAULT_KEY);
	}
	
	public boolean isSame(RemoteResult second){
		if(second instanceof CommonResult){
			CommonResult sec = (CommonResult)second;
			// Two failed results, or a failed and a successful one, are never the same.
			if(ok && sec.ok){
				Set keys = data.keySet();
				// With equal key counts, finding each of this result's keys equal in the other
				// covers both key sets.
				if(keys.size() != sec.data.keySet().size()){
					return false;
				}
				Iterator iter = keys.iterator();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					Object o1 = getResult(key);
					Object o2 = sec.getResult(key);
					if(o1 == null ? (o2 != null || !sec.data.containsKey(key)) : !o1.equals(o2)){
						return false;
					}					
				}
				return true;
			}
		}
		return false;
	}

}
