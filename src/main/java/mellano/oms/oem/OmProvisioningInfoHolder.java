/*
 * Wraps one changeable OmProvisioningInfo reference as a ParamHolder, so a called method can
 * return one through an argument. getValue hands it back as an Object. setValue accepts only null
 * or an OmProvisioningInfo and throws EpiIllegalArgumentException for any other type.
 */
package mellano.oms.oem;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class OmProvisioningInfoHolder implements ParamHolder
{

   public OmProvisioningInfo value = null;
   // OmProvisioningInfo type instance.
   public OmProvisioningInfoHolder()
   {
   }
   public OmProvisioningInfoHolder(OmProvisioningInfo val)
   {
       this.value = val;
   }
   public Object getValue()
   {
      return value;
   }
   public void setValue(Object obj) throws EpiIllegalArgumentException
   {
       if(obj == null) value = null;
      else if (obj instanceof OmProvisioningInfo)
      {
        value = (OmProvisioningInfo) obj;
      }
      else
      {
          throw new EpiIllegalArgumentException("OmProvisioningInfoHolder");
      }
   }
}
