/*
 * Boxes one DdsDynamicDomain reference as a ParamHolder so callers can get and set it through
 * Object-typed methods; setValue stores null or a DdsDynamicDomain and throws
 * EpiIllegalArgumentException for anything else.
 */
package mellano.oms.pc;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DdsDynamicDomainHolder implements ParamHolder
{
  public DdsDynamicDomain value=null;
  public DdsDynamicDomainHolder(){}
  public DdsDynamicDomainHolder(DdsDynamicDomain val){value=val;}
  public Object getValue(){return value;}
  public void setValue(Object obj) throws EpiIllegalArgumentException
  {
     if(obj==null)value=null;
     else
      if(!(obj instanceof DdsDynamicDomain)) throw new EpiIllegalArgumentException("DdsDynamicDomainHolder");
     value=(DdsDynamicDomain)obj;
 }
}
