/*
 * Carries a HoldResumeOrderAction as an in/out parameter; setValue accepts null or that type and
 * rejects anything else with EpiIllegalArgumentException.
 */
package mellano.oms.ocs;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class HoldResumeOrderActionHolder implements ParamHolder {

	public HoldResumeOrderAction value = null;

	// Constructors
	public HoldResumeOrderActionHolder() {}

	public HoldResumeOrderActionHolder(HoldResumeOrderAction val) {
		value = val;
	}
	
	// ParamHolder method implementation
	public Object getValue() { 
		return value;
	}

	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else if (! (obj instanceof HoldResumeOrderAction))
			throw new EpiIllegalArgumentException("HoldResumeOrderActionHolder");
		else
			value = (HoldResumeOrderAction)obj;
	}
	
	


}
