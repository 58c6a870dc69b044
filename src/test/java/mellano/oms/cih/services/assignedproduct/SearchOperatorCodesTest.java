package mellano.oms.cih.services.assignedproduct;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import mellano.oms.cih.services.order.SearchOrderService;

import org.junit.jupiter.api.Test;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihStringOperator;

/** The codes that a client gives for equal and in are the ones that both searches take as a primary condition. */
class SearchOperatorCodesTest {

  private static CihFilterInfo condition(CihStringOperator op, String value) {
    CihFilterInfo f = new CihFilterInfo();
    f.setFilterField("ServiceID");
    f.setFilterOpCode(op.getOpCode());
    f.setFilterValueList(new String[] {value});
    return f;
  }

  /** Gives the order search's check of its primary conditions. */
  static class OrderSearch extends SearchOrderService {
    boolean primary(CihFilterInfo f) {
      return checkPrimaryFilterOp(List.of(f));
    }
  }

  @Test
  void equalAndInArePrimaryConditionsOfBothSearches() {
    for (CihStringOperator op : new CihStringOperator[] {CihStringOperator.EQUAL, CihStringOperator.IN}) {
      HashMap<String, List<CihFilterInfo>> filters = new HashMap<>();
      filters.put("ServiceID", List.of(condition(op, "0501234567")));
      assertDoesNotThrow(() -> new SearchAssignedProductService().validateInput(filters, Set.of("ServiceID")));
      assertTrue(new OrderSearch().primary(condition(op, "O-1")));
    }
  }
}
