/*
 * Wraps one UpdateRendezvousParticipants value as a generic ParamHolder, so callers can pass it by
 * reference and read or replace it as an Object.
 */
package mellano.oms.ocs;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Parameter holder for an UpdateRendezvousParticipants value.
 */
public final class UpdateRendezvousParticipantsHolder implements ParamHolder {
	

	public UpdateRendezvousParticipants value = null;
	

	public UpdateRendezvousParticipantsHolder() {
	}
	

	public UpdateRendezvousParticipantsHolder(UpdateRendezvousParticipants val) {
		this.value = val;
	}
	

	public  Object getValue() {
		return (Object)value;
	}
	

	/**
	 * Null clears the value; any other type throws EpiIllegalArgumentException and leaves the
	 * current value unchanged.
	 */
	public  void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else {
			if (!(obj instanceof UpdateRendezvousParticipants))
    			throw new EpiIllegalArgumentException("UpdateRendezvousParticipantsHolder");
			value = (UpdateRendezvousParticipants)obj;
		}
	}
}
