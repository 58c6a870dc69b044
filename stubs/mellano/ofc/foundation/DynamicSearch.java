// Stand-in for the maker's ordering foundation (outside code, not available): DynamicSearch, a business object that holds search criteria.
package mellano.ofc.foundation;

import mellano.oms.infra.ErrorCodeHolder;

public interface DynamicSearch {

  /** Whether no criterion is filled in. */
  boolean checkObjIfEmpty(boolean fromSave, ErrorCodeHolder oStatus);
}
