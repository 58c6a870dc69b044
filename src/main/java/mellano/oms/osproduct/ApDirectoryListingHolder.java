package mellano.oms.osproduct;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Mutable wrapper so a callee can hand back an ApDirectoryListing by setting value.
 */
public final class ApDirectoryListingHolder implements ParamHolder
{
    /**
    * A holder for one ApDirectoryListing.
    */
    public ApDirectoryListing value;

    /**
    * Default constructor.
    */
    public ApDirectoryListingHolder()
    {
        value= null;
    }

    /**
    * Holder constructor.
    * @param val  Value of this ApDirectoryListing holder.
    */
    public ApDirectoryListingHolder(ApDirectoryListing val)
    {
        value= val;
    }

    /**
    * @return  this ApDirectoryListing holder's value.
    */
    public Object getValue()
    {
        return value;

    }

    /**
    * Sets this ApDirectoryListing holder's value.
    * @param obj  New value of this holder.
    * @exception EpiIllegalArgumentException
    *   If the given object is not an ApDirectoryListing.
    */
    public void setValue(Object obj) throws EpiIllegalArgumentException
    {
        // Null is accepted and clears the holder; an object of any other type throws and leaves
        // value unchanged.
        if(obj == null)
          value = null;
        else if( obj instanceof ApDirectoryListing)
            value= (ApDirectoryListing) obj;
        else
            throw new EpiIllegalArgumentException("ApDirectoryListingHolder");
    }
}
