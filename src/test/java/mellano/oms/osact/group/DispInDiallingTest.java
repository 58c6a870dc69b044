/*
 * Checks that sortRanges on an in-dialling display orders its ranges by range number without
 * losing any when the numbers have a gap. Ranges numbered 4, 1 and 2 are added in that order to a
 * typed list set, which the display then holds; each range's block start is its number followed by
 * two zeros, for example 400.
 */
package mellano.oms.osact.group;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.osact.osswitch.DispRange;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DispInDiallingTest {

  private final IlSession session = new IlSession("DispInDiallingTest");

  @BeforeEach
  void enter() throws Exception {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() throws Exception {
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void sortingKeepsEveryRangeWhenTheRangeNumbersHaveAGap() {
    DispInDialling inDialling = (DispInDialling) Factory.CreateAnon(DispInDialling.class);
    ListSet ranges = new TypedListSet(DispRange.class);
    for (int number : new int[] {4, 1, 2}) {
      DispRange range = (DispRange) Factory.CreateAnon(DispRange.class);
      range.setRangeNumberVal(number);
      range.setBlockStartVal(number + "00");
      ranges.add(range);
    }
    inDialling.setdispRanges(ranges);

    // Sorting must succeed and still leave three ranges, with the highest number, 4, at index 2,
    // which is where an ascending sort of 1, 2, 4 puts it.
    assertEquals(ErrorCode.successCN, inDialling.sortRanges());
    assertEquals(3, inDialling.getdispRanges().size());
    assertEquals(4, ((DispRange) inDialling.getdispRanges().get(2)).getRangeNumberVal());
  }
}
