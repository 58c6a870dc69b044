/*
 * Mutable holder that carries a DispDirectoryListing through the ParamHolder interface; setValue
 * accepts null or a DispDirectoryListing and throws EpiIllegalArgumentException for any other
 * object.
 */
package mellano.oms.osact.osswitch;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DispDirectoryListingHolder implements ParamHolder {
	public DispDirectoryListing value;

	public DispDirectoryListingHolder(){
		value = null;
	}
	public DispDirectoryListingHolder(DispDirectoryListing val)	{
		value = val;
	}

	public Object getValue(){
		return value;
	}
	public void setValue(Object obj) throws EpiIllegalArgumentException	{
		if (obj == null){
	        value = null;
		}else if (obj instanceof DispDirectoryListing){
			value = (DispDirectoryListing)obj;
		}else{
            throw new EpiIllegalArgumentException("DispDirectoryListingHolder");
        }
	}

}
