/*
 * Wraps one changeable OmOrderUnit reference as a ParamHolder, so a called method can hand an
 * order unit back through an argument. setValue accepts null or an OmOrderUnit and rejects any
 * other type with EpiIllegalArgumentException.
 */
package mellano.oms.oem;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class OmOrderUnitHolder implements ParamHolder
{

   public OmOrderUnit value = null;
   // OmOrderUnit type instance.
   public OmOrderUnitHolder()
   {
   }
   public OmOrderUnitHolder(OmOrderUnit val)
   {
       this.value = val;
   }
   public Object getValue()
   {
      return value;
   }
   public void setValue(Object obj) throws EpiIllegalArgumentException
   {
       // A null argument clears the held unit. The instanceof test lets any subclass of
       // OmOrderUnit through.
       if(obj == null) value = null;
      else if (obj instanceof OmOrderUnit)
      {
        value = (OmOrderUnit) obj;
      }
      else
      {
          throw new EpiIllegalArgumentException("OmOrderUnitHolder");
      }
   }
}
