/*
 * Holds one ApVersion as a ParamHolder value, for passing a version in or out of a call.
 */
package mellano.oms.apcore;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Parameter holder for an ApVersion.
*/

public final class ApVersionHolder implements ParamHolder 
{
    public ApVersion value = null;

    public ApVersionHolder()
    {      
    }
    
    public ApVersionHolder(final ApVersion val)
    {
        value = val;
    }
    
    public Object getValue() 
    {
	    return value; 
    }

    public void setValue(final Object obj)
        throws EpiIllegalArgumentException 
    {
	    // Only null or an ApVersion is accepted. Any other type throws EpiIllegalArgumentException
	    // and leaves the held value unchanged.
	    if (obj == null) {
	        value = null;
	    }
        else if (obj instanceof ApVersion) {
            value = (ApVersion)obj;
        }
        else {
	        throw new EpiIllegalArgumentException("ApVersionHolder");
        }
    }
	
}
