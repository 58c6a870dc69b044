/*
 * Boxes one Dates reference as a ParamHolder so it can be read and replaced generically; setValue
 * accepts null or a Dates and throws for any other type.
 */
package mellano.oms.pc;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DatesHolder implements ParamHolder
{
  public Dates value=null;
  public DatesHolder(){}
  public DatesHolder(Dates val){value=val;}
  public Object getValue(){return value;}
  public void setValue(Object obj) throws EpiIllegalArgumentException
  {
     if(obj==null)value=null;
     else
      if(!(obj instanceof Dates)) throw new EpiIllegalArgumentException("DatesHolder");
     value=(Dates)obj;
 }
}
