package mellano.oms.osact.foundation;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/* Holder class for a DispContact value */
public final class DispContactHolder implements ParamHolder {

	//The data members
	public DispContact value = null;

	/** Constructor */
	public DispContactHolder() {}

	/** Constructor with arguments */
	public DispContactHolder(DispContact val) { value = val; }
	
	/**
	 * return the holder value 
	 */
	public Object getValue() { return value; }
	
	/**
	 * set holder value
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		// Null clears the holder and a DispContact is stored. Any other type is rejected with an
		// exception carrying the holder name, and the current value stays unchanged.
		if (obj==null)
			value = null;
		else if (obj instanceof DispContact)
			value = (DispContact)obj;
		else
			throw new EpiIllegalArgumentException("DispContactHolder");
	}

};
