/*
 * Wraps a single OpiXmlData in the ParamHolder interface so it can be read and written as a plain
 * Object; the public value field and getValue expose the same reference.
 */
package mellano.oms.opi.base;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * 
 * Referance implementation of ParamHolder interface
 * See ParamHolder interface javadoc for more info
 */
public final class OpiXmlDataHolder implements ParamHolder
{
	//member data
	public OpiXmlData value;
		
	//ctors		
	public OpiXmlDataHolder ( ) 
	{
		value = null;
	}
	
	public OpiXmlDataHolder ( OpiXmlData val ) 
	{
		value   = val;
	}
	
    public Object getValue ( ) 
    {
        return value;
    }
    
    public void setValue( Object obj ) throws EpiIllegalArgumentException
    {
        // Null clears the value; any object that is not an OpiXmlData throws
        // EpiIllegalArgumentException.
        if ( obj == null) 
            value = null;
        
        else if (obj instanceof OpiXmlData )
             value = ( OpiXmlData )obj ;
         else
            throw new EpiIllegalArgumentException("OpiXmlDataHolder");
    }
	
}
