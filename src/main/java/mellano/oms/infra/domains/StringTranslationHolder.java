/*
 * Wraps one StringTranslation, or null, behind the untyped ParamHolder interface so it can be read
 * and written as Object.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final  class StringTranslationHolder implements ParamHolder
{

    public StringTranslationTP.StringTranslation value;

    public StringTranslationHolder()
    {
        value = null;
    }

    public StringTranslationHolder(StringTranslationTP.StringTranslation val)
    {
        value = val;
    }

    public Object getValue()
    {
        return value;
    }

    /**
     * Accepts null or a StringTranslation; any other object throws EpiIllegalArgumentException
     * carrying the text StringTranslationHolder, and value keeps its old content.
     */
    public void setValue(Object obj)
        throws EpiIllegalArgumentException
    {
        if(obj == null)
        {
            value = null;
        } else
        if(obj instanceof StringTranslationTP.StringTranslation)
        {
            value = (StringTranslationTP.StringTranslation)obj;
        } else
        {
            throw new EpiIllegalArgumentException("StringTranslationHolder");
        }
    }
}
