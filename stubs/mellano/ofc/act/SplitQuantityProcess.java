// Stand-in for the maker's ordering foundation (outside code, not available): SplitQuantityProcess, the split of the
// process objects in a quantity. The split runs in the outside foundation; the stand-in logs so and
// answers ErrorCode.errorCN.
package mellano.ofc.act;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ProcessObject;
import mellano.oms.infra.ErrorCode;

public class SplitQuantityProcess {

  private static final Log _log = LogManagerFactory.get().find(SplitQuantityProcess.class);

  private static ErrorCode notAvailable(String operation) {
    if (_log.canLogWarning())
      _log.warning("SplitQuantityProcess." + operation + " is not carried out by the foundation stand-in");
    return ErrorCode.errorCN;
  }

  public ErrorCode load(ProcessObject quantityPO, Class dispClass, ListSet oDisps, BooleanHolder ioIsToPromptForm) {
    return notAvailable("load");
  }

  public ErrorCode check(ListSet disps, ProcessObject quantityPO) {
    return notAvailable("check");
  }

  public ErrorCode save(ListSet disps, Object oStatus) {
    return notAvailable("save");
  }

  public ErrorCode setAutomaticRecommendation(ListSet disps) {
    return notAvailable("setAutomaticRecommendation");
  }

  public static ErrorCode buildStepsDisplay(ProcessObject po, DispInquantityProcess disp) {
    return notAvailable("buildStepsDisplay");
  }

  /** Whether the two rows are of the same place in the split order. */
  public static boolean compare(DispInquantityProcess base, DispInquantityProcess other) {
    return base.getSeqNumVal() == other.getSeqNumVal();
  }
}
