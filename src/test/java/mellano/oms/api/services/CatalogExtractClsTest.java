/*
 * Checks that a date built by CatalogExtractCls.getDateString can be parsed back by
 * OpiUtil.decodeToDate while a session with the OPI date-time format is current. The server is
 * started once before the class and shut down after it.
 */
package mellano.oms.api.services;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.HashMap;

import mellano.epi.management.Bootstrap;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiService;
import mellano.oms.opi.base.OpiUtil;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CatalogExtractClsTest {

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  @Test
  void theSellingPeriodOfAnExtractIsWrittenInTheFormatThatTheOpiReadsBack() throws Exception {
    // With both leading arguments 1 and the year 2026, the decoded date must be 1 February 2026,
    // which is Calendar month index 1; the assertions below check that.
    String from = new CatalogExtractCls(new HashMap()).getDateString(1, 1, 2026);
    IlSession session = new IlSession("CatalogExtractClsTest");
    session.setCurrentIlSession();
    try {
      // The format is set on the session that was made current just above, so the decode below
      // runs with that session current and OpiService.dateTimeFormat set.
      session.setDateTimeFormatVal(OpiService.dateTimeFormat);
      Calendar read = Calendar.getInstance();
      read.setTime(OpiUtil.decodeToDate(from));
      assertEquals(2026, read.get(Calendar.YEAR));
      assertEquals(Calendar.FEBRUARY, read.get(Calendar.MONTH));
      assertEquals(1, read.get(Calendar.DAY_OF_MONTH));
    } finally {
      // The session is popped and terminated in finally, so it does not stay current for later
      // tests even when an assertion fails.
      session.popCurrentSession();
      session.terminate();
    }
  }
}
