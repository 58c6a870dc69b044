/*
 * Wraps one DynConfiguration as a ParamHolder parameter slot. It can start empty or hold a given
 * value, and it is read or replaced through the untyped getValue and setValue.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.util.params.ParamHolder;

public final class DynConfigurationHolder implements ParamHolder {

   public DynConfigurationTP.DynConfiguration value = null;

   public DynConfigurationHolder()
   {
   }

   public DynConfigurationHolder(DynConfigurationTP.DynConfiguration val) {
      value = val;
   }

   public Object getValue() {
      return value;
   }

   public void setValue(Object obj)
         throws mellano.epi.error.EpiIllegalArgumentException {
      // A null argument clears the slot and a DynConfiguration is stored. Any other object throws
      // EpiIllegalArgumentException carrying this holder's name, and the existing value stays
      // unchanged.
      if (obj == null)
         this.value = null;
      else if (obj instanceof DynConfigurationTP.DynConfiguration)
         this.value = (DynConfigurationTP.DynConfiguration) obj;
      else
         throw new mellano.epi.error.EpiIllegalArgumentException("" +
               "DynConfigurationHolder");
   }
}
