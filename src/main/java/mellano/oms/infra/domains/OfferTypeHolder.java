/*
 * Mutable box for one OfferType value, passed through the untyped ParamHolder interface.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class OfferTypeHolder implements ParamHolder
{
    /**
     * The field is public, so direct assignment skips the type check in setValue.
     */
    public OfferTypeTP.OfferType value = null;

    public OfferTypeHolder() { }

    public OfferTypeHolder(OfferTypeTP.OfferType val)
    {
        this.value = val;
    }

    public Object getValue()
    {
        return this.value;
    }

    /**
     * Null clears the stored value and an OfferType replaces it, while any other object throws
     * EpiIllegalArgumentException and leaves the field unchanged.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException
    {
        if (obj == null)
        {
            this.value = null;
        }
        else if (obj instanceof OfferTypeTP.OfferType)
        {
            this.value = (OfferTypeTP.OfferType) obj;
        }
        else
        {
            throw new EpiIllegalArgumentException ("OfferTypeHolder");
        }
    }
}
