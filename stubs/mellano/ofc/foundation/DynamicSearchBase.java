// Stand-in for the maker's ordering foundation (outside code, not available): DynamicSearchBase, the shared logic
// of searches. Its operations live in the outside foundation; they log so and answer ErrorCode.errorCN
// (or false).
package mellano.ofc.foundation;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;

import java.util.List;

public class DynamicSearchBase {

  private static final Log _log = LogManagerFactory.get().find(DynamicSearchBase.class);
  private static final DynamicSearchBase instance = new DynamicSearchBase();

  public static DynamicSearchBase getSearchInstance() {
    return instance;
  }

  private ErrorCode notAvailable(String operation) {
    if (_log.canLogWarning())
      _log.warning("DynamicSearchBase." + operation + " is not carried out by the foundation stand-in");
    return ErrorCode.errorCN;
  }

  public ErrorCode executeSearch(ListHolder ioResults, String queryName, DynamicSearch search) {
    return notAvailable("executeSearch");
  }

  public ErrorCode executeSearchStr(ListHolder ioResults, List additionalAttrs, DynamicSearch search) {
    return notAvailable("executeSearchStr");
  }

  public boolean checkObjIfEmpty(boolean fromSave, ErrorCodeHolder oStatus, DynamicSearch search) {
    notAvailable("checkObjIfEmpty");
    return false;
  }
}
