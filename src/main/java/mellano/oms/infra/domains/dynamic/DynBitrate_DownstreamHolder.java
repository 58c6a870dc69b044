/*
 * Holds one DynBitrate_Downstream value behind the ParamHolder interface, so generic code can get
 * and set it as an Object.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DynBitrate_DownstreamHolder
implements ParamHolder
{

public DynBitrate_DownstreamHolder()
{
}

public DynBitrate_DownstreamHolder(DynBitrate_DownstreamTP.DynBitrate_Downstream val)
{
value = val; 
}

public DynBitrate_DownstreamTP.DynBitrate_Downstream value = null;

public Object getValue()
{
return value; 
}

/**
 * Passing a DynBitrate_Upstream value, for example, throws, since only null or a
 * DynBitrate_Downstream instance passes the checks.
 */
public void setValue(Object obj)
throws EpiIllegalArgumentException
{
if(obj == null)
{
value = null; 
} else
if(obj instanceof DynBitrate_DownstreamTP.DynBitrate_Downstream)
{
value = (DynBitrate_DownstreamTP.DynBitrate_Downstream)obj; 
} else
{
throw new EpiIllegalArgumentException("DynBitrate_DownstreamHolder"); 
}
}
}
