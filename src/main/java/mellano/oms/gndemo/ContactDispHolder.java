/*
 * Mutable box for passing a ContactDisp in and out of calls through the generic ParamHolder
 * interface.
 */
package mellano.oms.gndemo;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ContactDispHolder implements ParamHolder
{
    public ContactDisp value = null;

    public ContactDispHolder()
    {
    }

    public ContactDispHolder(ContactDisp val)
    {
        value = val;
    }

    public Object getValue()
    {
        return value;
    }

    public void setValue(Object obj) throws EpiIllegalArgumentException
    {
        // Null clears the value; any object that is not a ContactDisp throws and leaves the
        // current value unchanged.
        if (obj == null)
            value = null;
        else
        {
            if (!(obj instanceof ContactDisp))
                throw new EpiIllegalArgumentException("ContactDispHolder");
            else
                value = (ContactDisp) obj;
        }
    }
}
