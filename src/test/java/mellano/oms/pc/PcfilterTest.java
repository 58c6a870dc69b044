/*
 * Round-trips values through Pcfilter. TBCC_BILL_PARAMtoObject builds a value from two strings, a
 * version and a timestamp. ObjectToTBCC_BILL_PARAM then fills a row whose effective date and
 * version must match the inputs.
 */
package mellano.oms.pc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;

import mellano.oms.pc.db.TBCC_BILL_PARAM;

import org.junit.jupiter.api.Test;

class PcfilterTest {

  @Test
  void aBillParamNameGivesBackItsEffectiveDateAndVersion() {
    Timestamp date = Timestamp.valueOf("2020-01-02 03:04:05.0");
    TBCC_BILL_PARAM row = new TBCC_BILL_PARAM();
    Pcfilter.ObjectToTBCC_BILL_PARAM(Pcfilter.TBCC_BILL_PARAMtoObject("C1", "P1", 3, date), row);
    assertEquals(date, row.getEFFECTIVE_DATE());
    assertEquals(Integer.valueOf(3), row.getPCVERSION_ID());
  }
}
