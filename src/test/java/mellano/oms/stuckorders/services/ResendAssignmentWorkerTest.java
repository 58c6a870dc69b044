/*
 * Checks that ResendAssignmentWorker goes through every policy group in turn and files each
 * assignment's step id under the error code that processAssignment returns.
 */
package mellano.oms.stuckorders.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mellano.oms.infra.ErrorCode;

import org.junit.jupiter.api.Test;

class ResendAssignmentWorkerTest {

  /**
   * The step id goes first in the array, and it is what the worker later files.
   */
  private static ResendActivityData data(String step, String policy) throws Exception {
    ResendActivityData data = new ResendActivityData();
    data.init(new String[] {step, "Bill", policy, "2"});
    return data;
  }

  /** Each policy group may fail up to its own limit: the failures of one group do not stop the next. */
  @Test
  void theFailuresOfOnePolicyGroupDoNotStopTheNext() throws Exception {
    // A LinkedHashMap keeps group "1" ahead of group "2", which fixes the order of the expected
    // list.
    Map<String, List<ResendActivityData>> groups = new LinkedHashMap<String, List<ResendActivityData>>();
    groups.put("1", Arrays.asList(data("SI-1", "1"), data("SI-2", "1")));
    groups.put("2", Arrays.asList(data("SI-3", "2"), data("SI-4", "2")));
    // Overridden to fail every assignment with errorCN, so all four count as failures.
    ResendAssignmentWorker worker = new ResendAssignmentWorker() {
      @Override
      public ErrorCode processAssignment(ResendActivityData data) {
        return ErrorCode.errorCN;
      }
    };
    worker.init("Bill", groups, null);
    worker.processAllAssignments();
    // No entry is expected under key -1 after these runs.
    assertNull(worker.getProcessedAssignments().get(-1));
    assertEquals(Arrays.asList("SI-1", "SI-2", "SI-3", "SI-4"),
        worker.getProcessedAssignments().get(ErrorCode.errorCN.getValue()));
  }
}
