/*
 * Out-parameter holder that XmlStore.load and loadByExternalId fill with the entity while
 * returning an ErrorCode; value is public, so callers read it directly after the call.
 */
package mellano.oms.ics;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class XmlStoreHolder 
implements ParamHolder 
{
    public XmlStore value;

    public XmlStoreHolder()
    {
        value = null;
    }

    public XmlStoreHolder(XmlStore val)
    {
        value = val;
    }

    public Object getValue()
    {
        return value;
    }

    public void setValue(Object obj) 
    throws EpiIllegalArgumentException
    {
        if ( obj == null )
        {
            value = null;
        }
        else
        {
            if ( obj instanceof XmlStore )
            {
                value = (XmlStore)obj;
            }
            else
            {
                // Non-null objects of any other type are rejected, so setValue leaves value
                // unchanged.
                throw new EpiIllegalArgumentException( "XmlStoreHolder" );
            }
        }
    }
}
