/*
 * Mutable box that carries one OfferCategory through the untyped ParamHolder interface, so generic
 * parameter code can read a value back or fill one in.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class OfferCategoryHolder implements ParamHolder
{
    public OfferCategoryTP.OfferCategory value = null;

    public OfferCategoryHolder() { }

    public OfferCategoryHolder(OfferCategoryTP.OfferCategory val)
    {
        this.value = val;
    }

    public Object getValue()
    {
        return this.value;
    }

    /**
     * Accepts null, which clears the box, or an OfferCategory, and anything else throws with the
     * holder's name and keeps the old value.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException
    {
        if (obj == null)
        {
            this.value = null;
        }
        else if (obj instanceof OfferCategoryTP.OfferCategory)
        {
            this.value = (OfferCategoryTP.OfferCategory) obj;
        }
        else
        {
            throw new EpiIllegalArgumentException ("OfferCategoryHolder");
        }
    }
}
