/*
 * Wraps one DynFeaFeatureType as a ParamHolder parameter slot. It can start empty or hold a given
 * value, and it is read or replaced through the untyped getValue and setValue.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.util.params.ParamHolder;

public final class DynFeaFeatureTypeHolder implements ParamHolder {

   public DynFeaFeatureTypeTP.DynFeaFeatureType value = null;

   public DynFeaFeatureTypeHolder()
   {
   }

   public DynFeaFeatureTypeHolder(DynFeaFeatureTypeTP.DynFeaFeatureType val) {
      value = val;
   }

   public Object getValue() {
      return value;
   }

   public void setValue(Object obj)
         throws mellano.epi.error.EpiIllegalArgumentException {
      // A null argument clears the slot and a DynFeaFeatureType is stored. Any other object throws
      // EpiIllegalArgumentException with this holder's name, leaving the stored value unchanged.
      if (obj == null)
         this.value = null;
      else if (obj instanceof DynFeaFeatureTypeTP.DynFeaFeatureType)
         this.value = (DynFeaFeatureTypeTP.DynFeaFeatureType) obj;
      else
         throw new mellano.epi.error.EpiIllegalArgumentException("" +
               "DynFeaFeatureTypeHolder");
   }
}
