/*
 * Wraps one DynCircuitType as a ParamHolder parameter slot. It can start empty or hold a given
 * value, and it is read or replaced through the untyped getValue and setValue.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.util.params.ParamHolder;

public final class DynCircuitTypeHolder implements ParamHolder {

   public DynCircuitTypeTP.DynCircuitType value = null;

   public DynCircuitTypeHolder()
   {
   }

   public DynCircuitTypeHolder(DynCircuitTypeTP.DynCircuitType val) {
      value = val;
   }

   public Object getValue() {
      return value;
   }

   public void setValue(Object obj)
         throws mellano.epi.error.EpiIllegalArgumentException {
      // A null argument clears the slot and a DynCircuitType is stored. Any other type throws
      // EpiIllegalArgumentException with this holder's name and leaves the stored value unchanged.
      if (obj == null)
         this.value = null;
      else if (obj instanceof DynCircuitTypeTP.DynCircuitType)
         this.value = (DynCircuitTypeTP.DynCircuitType) obj;
      else
         throw new mellano.epi.error.EpiIllegalArgumentException("" +
               "DynCircuitTypeHolder");
   }
}
