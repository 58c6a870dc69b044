// Stand-in for the maker's ordering foundation (outside code, not available): DynamicFilterBase, the shared logic
// of saved filters. getFilterAndUpdateQuery lets a filter of the given class add its conditions to the
// query; the other operations live in the outside foundation: they log so and answer ErrorCode.errorCN
// (or false).
package mellano.ofc.foundation;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.NativeQueryHolder;
import mellano.oms.oqs.FilterBase;
import mellano.oms.oqs.QsDynamicBase;

public class DynamicFilterBase {

  private static final Log _log = LogManagerFactory.get().find(DynamicFilterBase.class);
  private static final DynamicFilterBase instance = new DynamicFilterBase();

  public static DynamicFilterBase getFilterInstance() {
    return instance;
  }

  private ErrorCode notAvailable(String operation) {
    if (_log.canLogWarning())
      _log.warning("DynamicFilterBase." + operation + " is not carried out by the foundation stand-in");
    return ErrorCode.errorCN;
  }

  public ErrorCode saveFilter(String filterName, String filterDesc, String queryName, DynamicFilter filter) {
    return notAvailable("saveFilter");
  }

  public boolean isAttributeHasDefValue(Object attribute, DynamicFilter filter) {
    notAvailable("isAttributeHasDefValue");
    return false;
  }

  public boolean checkObjIfEmpty(boolean fromSave, DynamicFilter filter, ErrorCodeHolder oStatus) {
    notAvailable("checkObjIfEmpty");
    return false;
  }

  public ErrorCode clearFilterFields(DynamicFilter filter) {
    return notAvailable("clearFilterFields");
  }

  /** A filter of the class (a new one) adds the customer's filter conditions to the query in the holder. */
  public ErrorCode getFilterAndUpdateQuery(Object ioQuery, String customerId, Class cls) {
    FilterBase filter = (FilterBase) QsDynamicBase.getObj(cls.getName());
    if (filter == null)
      return ErrorCode.errorCN;
    return filter.doFilter((NativeQueryHolder) ioQuery, customerId);
  }
}
