/*
 * Wraps one DynInterconnectionClass as a ParamHolder parameter slot. It can start empty or hold a
 * given value, and it is read or replaced through the untyped getValue and setValue.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.util.params.ParamHolder;

public final class DynInterconnectionClassHolder implements ParamHolder {

   public DynInterconnectionClassTP.DynInterconnectionClass value = null;

   public DynInterconnectionClassHolder()
   {
   }

   public DynInterconnectionClassHolder(DynInterconnectionClassTP.DynInterconnectionClass val) {
      value = val;
   }

   public Object getValue() {
      return value;
   }

   public void setValue(Object obj)
         throws mellano.epi.error.EpiIllegalArgumentException {
      // A null argument clears the slot and a DynInterconnectionClass is stored. Any other type
      // throws EpiIllegalArgumentException naming this holder before anything is assigned, so a
      // failed call leaves the previous value intact, for example a stored value survives setValue
      // being passed a String.
      if (obj == null)
         this.value = null;
      else if (obj instanceof DynInterconnectionClassTP.DynInterconnectionClass)
         this.value = (DynInterconnectionClassTP.DynInterconnectionClass) obj;
      else
         throw new mellano.epi.error.EpiIllegalArgumentException("" +
               "DynInterconnectionClassHolder");
   }
}
