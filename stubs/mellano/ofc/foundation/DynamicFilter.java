// Stand-in for the maker's ordering foundation (outside code, not available): DynamicFilter, a business object that holds search criteria.
package mellano.ofc.foundation;

import mellano.oms.infra.ErrorCodeHolder;

public interface DynamicFilter {

  /** Whether no criterion is filled in. */
  boolean checkObjIfEmpty(boolean fromSave, ErrorCodeHolder oStatus);
}
