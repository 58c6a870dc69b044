package mellano.oms.unittest;

import java.io.Serializable;

/**
 * All results that will be returned from remote calls should implement this interface
 */
public interface RemoteResult extends Serializable {

	/**
	 * Slot used by setResult(obj) and getResult() without a key. A result set explicitly under the
	 * name "Default" shares this slot.
	 */
	public static final String DEFAULT_KEY = "Default";

	/**
	 * All is ok?
	 * @return true if the remote call succeeded
	 */
	public boolean isOk();

	/**
	 * Return a result with a name.
	 * Return only if isOk.
	 * @param keyName
	 * @return the Object returned from the remote call.
	 */
	public Object getResult(String keyName);

	/**
	 * The default Result. Returned only if isOk.
	 * @return the default result
	 */
	public Object getResult();

	/**
	 * A string that represent the error happen on the remote call side.
	 * Returned for information only.
	 * @return the error
	 */
	public String getError();

	/**
	 * Return an exception that have caused the error.
	 * returned for information only.
	 * might not be serializable.
	 * @return the exception
	 */
	public Exception getException();

	/**
	 * Check that the following result is the same as the other result.
	 *
	 * @param otherResult
	 * @return true if equal
	 */
	public boolean isSame(RemoteResult otherResult);
	
}
