/*
 * Tests a dynamic catalog domain obtained through getOrCreate. enter builds a domain named
 * "DdsDynamicDomainTestSpeed" with the range type RA, a range from 1 to 3, a value of 10 and the
 * default "10.0". leave deletes the domain's values and then the domain itself. The tests check
 * range membership, validity by code, the value list with the default's index, and the message ids
 * pushed on the session's message stack when a domain, a name or a default is missing.
 */
package mellano.oms.pc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.DomainTypeTP;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DdsDynamicDomainTest {

  private final IlSession session = new IlSession("DdsDynamicDomainTest");
  private DdsDynamicDomain speed;

  @BeforeEach
  void enter() throws Exception {
    session.setCurrentIlSession();
    speed = DdsDynamicDomain.getOrCreate("DdsDynamicDomainTestSpeed");
    speed.setdomainType(DomainTypeTP.RA);
    // The range starts as 1 and setmax widens it to 1 through 3; the tests then find 3 in range
    // but not 3.5.
    DdsValue slow = DdsValue.createUniRange(1);
    slow.setmax(3);
    speed.addDDS_VALUEs(slow);
    speed.addDDS_VALUEs(DdsValue.createUniRange(10));
    speed.setdefaultValue("10.0");
  }

  @AfterEach
  void leave() throws Exception {
    for (Object v : speed.getDdsValues())
      DataManagerFactory.get().deleteObject(v);
    DataManagerFactory.get().deleteObject(speed);
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void aCatalogValueIsCheckedAgainstTheRangesAndValuesOfItsDomain() {
    // getOrCreate returns the same object for a name it has already created.
    assertSame(speed, DdsDynamicDomain.getOrCreate("DdsDynamicDomainTestSpeed"));
    assertTrue(speed.isInRange(3));
    assertTrue(speed.isInRange(10));
    // 3.5 lies above 1–3 and below 10, and NaN matches no value, so both are out of range.
    assertFalse(speed.isInRange(3.5));
    assertFalse(speed.isInRange(Double.NaN));
    assertTrue(DdsDynamicDomain.isValidForDomain("DdsDynamicDomainTestSpeed", "10.0"));
    // A code is checked apart from range membership: 2 lies within 1–3, yet "2.0" is neither valid
    // nor found as a value object, while "10.0" is both.
    assertFalse(DdsDynamicDomain.isValidForDomain("DdsDynamicDomainTestSpeed", "2.0"));
    assertEquals("10.0", speed.getValidValueObjByCode("10.0").getcode());
    assertNull(speed.getValidValueObjByCode("2.0"));
    ListSetHolder values = new ListSetHolder();
    IntegerHolder defaultAt = new IntegerHolder();
    assertTrue(DdsDynamicDomain.getValidValuesByDomain("DdsDynamicDomainTestSpeed", values, defaultAt));
    // Two values are listed, and the default "10.0" is at index 1, the second value added.
    assertEquals(2, values.value.size());
    assertEquals(1, defaultAt.value);
    assertEquals("10.0", DdsDynamicDomain.getDefaultValueOfDomain("DdsDynamicDomainTestSpeed"));
  }

  @Test
  void aValueCanBeAddedToADomainThatWasReadWhileEmpty() throws Exception {
    // A separate name gives a new, empty domain; it is read empty before a value is added, and the
    // finally block deletes it whatever the outcome.
    DdsDynamicDomain colour = DdsDynamicDomain.getOrCreate("DdsDynamicDomainTestColour");
    try {
      assertTrue(colour.getDdsValues().isEmpty());
      colour.addDDS_VALUEs(DdsValue.createUniRange(5));
      assertEquals(1, colour.getDdsValues().size());
    } finally {
      for (Object v : colour.getDdsValues())
        DataManagerFactory.get().deleteObject(v);
      DataManagerFactory.get().deleteObject(colour);
    }
  }

  @Test
  void aMissingDomainOrDefaultIsReportedByItsMessage() {
    assertFalse(DdsDynamicDomain.getValidValuesByDomain("DdsDynamicDomainTestNone", new ListSetHolder(), new IntegerHolder()));
    // An unknown domain pushes message 1073 with the domain name as its first parameter; each pop
    // removes a message, so the next check sees only the message the next call pushes.
    assertEquals(1073, session.getMessageStack().peek().getMsgId());
    assertEquals("DdsDynamicDomainTestNone", session.getMessageStack().pop().getMsgParam().get(0));
    assertFalse(DdsDynamicDomain.getValidValuesByDomain(null, new ListSetHolder(), new IntegerHolder()));
    // A null domain name pushes 1074, and a domain without a default pushes 1075 while returning
    // null.
    assertEquals(1074, session.getMessageStack().pop().getMsgId());
    speed.setdefaultValue(null);
    assertNull(DdsDynamicDomain.getDefaultValueOfDomain("DdsDynamicDomainTestSpeed"));
    assertEquals(1075, session.getMessageStack().pop().getMsgId());
    speed.setdomainType(null);
    // With the domain type cleared, even 10, a value of the domain, is not reported as in range.
    assertFalse(speed.isInRange(10));
  }
}
