package mellano.oms.pc;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Carries a Relation through the ParamHolder interface. value is a public field and may also be
 * read or written directly.
 */
public final class RelationHolder implements ParamHolder
{
    /** Represents java real (non holder) object <B>Relation</B> (abstract)*/
    public Relation value = null;

    /**
    * Default constructor
    */
    public RelationHolder()
    {
    }

    /**
    * Holder constructor
    * @param val [Relation] - the object to set in Holder
    */
    public RelationHolder(Relation val)
    {
        super();
        value = val;
    }

    /**
    * @return An attribute of <B>Relation</B> type
    */
    public Object getValue()
    {
        return value;
    }

    /**
    * @param obj an attribute of <B>Relation</B> type
    * @exception EpiIllegalArgumentException in case of wrong argument type
    */
    public void setValue(Object obj) throws EpiIllegalArgumentException
    {
        // A null argument clears the holder. Any type other than Relation throws and leaves value
        // unchanged.
        if (obj == null)
            value = null;
        else if (obj instanceof Relation)
            value = (Relation)obj;
        else
            throw new EpiIllegalArgumentException("RelationHolder");
    }

}
