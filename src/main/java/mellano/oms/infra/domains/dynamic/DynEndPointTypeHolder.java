/*
 * Wraps one DynEndPointType as a ParamHolder parameter slot. It can start empty or hold a given
 * value, and it is read or replaced through the untyped getValue and setValue.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.util.params.ParamHolder;

public final class DynEndPointTypeHolder implements ParamHolder {

   public DynEndPointTypeTP.DynEndPointType value = null;

   public DynEndPointTypeHolder()
   {
   }

   public DynEndPointTypeHolder(DynEndPointTypeTP.DynEndPointType val) {
      value = val;
   }

   public Object getValue() {
      return value;
   }

   public void setValue(Object obj)
         throws mellano.epi.error.EpiIllegalArgumentException {
      // A null argument clears the slot and a DynEndPointType is stored. Any other type throws
      // EpiIllegalArgumentException naming this holder, and the earlier value stays in place.
      if (obj == null)
         this.value = null;
      else if (obj instanceof DynEndPointTypeTP.DynEndPointType)
         this.value = (DynEndPointTypeTP.DynEndPointType) obj;
      else
         throw new mellano.epi.error.EpiIllegalArgumentException("" +
               "DynEndPointTypeHolder");
   }
}
