/*
 * Holds one DynAssociationPurpose value for code that exchanges parameters through ParamHolder as
 * untyped Objects.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DynAssociationPurposeHolder
implements ParamHolder
{

public DynAssociationPurposeHolder()
{
}

public DynAssociationPurposeHolder(DynAssociationPurposeTP.DynAssociationPurpose val)
{
value = val; 
}

public DynAssociationPurposeTP.DynAssociationPurpose value = null;

public Object getValue()
{
return value; 
}

/**
 * Type-checks before storing: null clears, a DynAssociationPurpose is kept, and anything else
 * throws an exception naming this holder.
 */
public void setValue(Object obj)
throws EpiIllegalArgumentException
{
if(obj == null)
{
value = null; 
} else
if(obj instanceof DynAssociationPurposeTP.DynAssociationPurpose)
{
value = (DynAssociationPurposeTP.DynAssociationPurpose)obj; 
} else
{
throw new EpiIllegalArgumentException("DynAssociationPurposeHolder"); 
}
}
}
