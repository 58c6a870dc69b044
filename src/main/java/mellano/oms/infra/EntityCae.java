/*
 * Abstract persistent check-and-edit rule whose hooks default to a condition that always passes
 * and to fulfillment and violation handlers that do nothing. Subclasses override them as needed.
 * Its applicable procedures are read through the protected accessor, which the public getter
 * forwards to.
 */
package mellano.oms.infra;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;

import java.util.List;

/** Entity Checks And Edits Default Implementation
 */
public abstract class EntityCae implements BusinessObject, NonTransactional {

	public static final String atch$applicableProcedures$ElementType = "java.lang.String";
	public static final String atch$EntityCae$NoTransaction = "yes";
	public static final String atch$EntityCae$PrimaryKey = "ObjName";

	/**
	 * Default says every entity satisfies the rule, so a rule without an override always leads to
	 * onFulfillment.
	 */
	public boolean evaluateCondition(IlEntity entity, int iHint) {
		return true;
	}

	public void onFulfillment(IlEntity entity, int iHint) {
	}

	public void onViolation(IlEntity entity, int iHint) {
	}

	/**
	 * Get object name
	 */
	abstract public String getObjName();

	/**
	 * Set object name
	 */
	abstract public void setObjName(String objName) throws ReadOnlyAttributeException;

	protected abstract List getapplicableProcedures();
	protected abstract void setapplicableProcedures(List applicableProcedures);

	/**
	 * Get a list of applicabel procedures
	 */
	public List getApplicableProcedures() {
		return getapplicableProcedures();
	}

}
