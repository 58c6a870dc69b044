/*
 * Checks DateTime's comparison, day arithmetic and text conversion on dates built from local
 * calendar fields. Comparisons ignore milliseconds, or for compareDate the time of day; a null
 * date or an empty holder gives errorCN; working-day steps pass over the weekend in both
 * directions.
 */
package mellano.oms.infra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Calendar;
import java.util.Date;

import mellano.oms.epiholders.DateHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.StringHolder;

import org.junit.jupiter.api.Test;

class DateTimeTest {

  /**
   * Builds a local Date from a one-based month; clear() first sets every field to zero, and
   * milliseconds are set on their own because Calendar.set takes no millisecond argument.
   */
  private static Date at(int y, int m, int d, int h, int min, int s, int ms) {
    Calendar c = Calendar.getInstance();
    c.clear();
    c.set(y, m - 1, d, h, min, s);
    c.set(Calendar.MILLISECOND, ms);
    return c.getTime();
  }

  @Test
  void datesCompareToTheSecondOrByTheirDayAndAMissingDateIsAnError() {
    Date a = at(2024, 3, 1, 10, 0, 0, 100);
    IntegerHolder r = new IntegerHolder();
    // 100 ms against 900 ms in the same second compares as 0, so compareDateTime works in whole
    // seconds.
    assertEquals(ErrorCode.successCN, DateTime.compareDateTime(a, at(2024, 3, 1, 10, 0, 0, 900), r));
    assertEquals(0, r.value);
    DateTime.compareDateTime(a, at(2024, 3, 1, 10, 0, 1, 0), r);
    assertEquals(-1, Integer.signum(r.value));
    DateTime.compareDate(at(2024, 3, 1, 23, 59, 59, 0), at(2024, 3, 1, 0, 0, 0, 0), r);
    assertEquals(0, r.value);
    DateTime.compareDate(at(2024, 12, 31, 0, 0, 0, 0), at(2025, 1, 1, 0, 0, 0, 0), r);
    assertEquals(-1, Integer.signum(r.value));
    assertEquals(ErrorCode.errorCN, DateTime.compareDateTime(null, a, r));
    assertEquals(ErrorCode.errorCN, DateTime.addDays(new DateHolder(), 1));
  }

  @Test
  void workingDaysSkipTheWeekendAndTextsFollowTheDatabaseFormat() {
    DateHolder h = new DateHolder(at(2024, 3, 1, 9, 0, 0, 0)); // a Friday
    // A Friday plus one working day lands on the Monday at the same hour; two working days back
    // from that Monday lands on the Thursday.
    DateTime.addWorkingDays(h, 1);
    assertEquals(at(2024, 3, 4, 9, 0, 0, 0), h.value);
    DateTime.addWorkingDays(h, -2);
    assertEquals(at(2024, 2, 29, 9, 0, 0, 0), h.value);
    assertEquals(at(2024, 2, 29, 23, 59, 59, 0), DateTime.toEndOfDay(h.value));
    assertEquals(11, DateTime.getDiffInMonths(at(2025, 1, 31, 0, 0, 0, 0), at(2024, 2, 1, 0, 0, 0, 0)));
    assertEquals("20240229090000", DateTime.toOracleTime(h.value));
    assertEquals(h.value, DateTime.fromOracleTime("20240229090000"));
    StringHolder text = new StringHolder();
    DateTime.getDateTimeByFormat(h.value, "DD/MM/YYYY HH24:MI", text);
    assertEquals("29/02/2024 09:00", text.value);
    assertNull(DateTime.fromGuiTime(""));
  }
}
