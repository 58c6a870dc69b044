/*
 * Signals a rollback attempted on an entity request that has passed its point of no return,
 * optionally naming the entity type and its key values. Only the three-argument constructor fills
 * both fields at creation; the other constructors leave them null until the setters are called.
 */
package mellano.oms.infra.exceptions;

import mellano.oms.infra.IlMessage;

import java.util.List;
import java.util.Map;

/**
 * Thrown when attempting a rollback of an Entity Request that has reached the
 * point of no return.
 */
public class OmsEntityRequestReachedPointOfNoReturnException extends OmsBaseException {

	private String entityTypeName;
	/**
	 * Maps key names to values for the affected entity; the map passed in is stored by reference,
	 * not copied.
	 */
	private Map<String, String> keyValues;

	public String getEntityTypeName() {
		return entityTypeName;
	}

	public void setEntityTypeName(String entityTypeName) {
		this.entityTypeName = entityTypeName;
	}

	public Map<String, String> getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(Map<String, String> keyValues) {
		this.keyValues = keyValues;
	}

	public OmsEntityRequestReachedPointOfNoReturnException(final String msg) {
		super(msg);
	}

	public OmsEntityRequestReachedPointOfNoReturnException(final String msg, final Throwable t) {
		super(msg, t);
	}

	public OmsEntityRequestReachedPointOfNoReturnException(IlMessage msg) {
		super(msg);
	}

	public OmsEntityRequestReachedPointOfNoReturnException(List messages, final Throwable t) {
		super(messages, t);
	}

	public OmsEntityRequestReachedPointOfNoReturnException(List messages) {
		super(messages);
	}

	public OmsEntityRequestReachedPointOfNoReturnException(IlMessage msg, final Throwable t) {
		super(msg, t);
	}

	/**
	 * Builds from a plain string message, so getOmsMessage and getOmsMessages return null for this
	 * form.
	 */
	public OmsEntityRequestReachedPointOfNoReturnException(final String msg, String entityTypeName,
			Map<String, String> keyValues) {
		super(msg);
		this.entityTypeName = entityTypeName;
		this.keyValues = keyValues;
	}
}
