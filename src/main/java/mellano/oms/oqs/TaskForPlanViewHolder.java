/*
 * Wraps one TaskForPlanView in a mutable holder that exposes it as a plain Object through
 * ParamHolder.
 */
package mellano.oms.oqs;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class TaskForPlanViewHolder implements ParamHolder {
	public TaskForPlanView value = null;

	public TaskForPlanViewHolder() {
	}

	public TaskForPlanViewHolder(TaskForPlanView val) {
		value = val;
	}

	public java.lang.Object getValue() {
		return value;
	}

	/**
	 * Accepts null or a TaskForPlanView. Any other type throws EpiIllegalArgumentException and
	 * leaves value unchanged.
	 */
	public void setValue(java.lang.Object obj) throws EpiIllegalArgumentException {
		if (obj == null) {
			value = null;
		} else if (obj instanceof TaskForPlanView) {
			value = (TaskForPlanView) obj;
		} else {
			throw new EpiIllegalArgumentException("TaskForPlanViewHolder");
		}
	}
}
