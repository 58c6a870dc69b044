/*
 * Checks that Domain finds a domain built from the database's valid-value rows, with or without
 * the TP ending on its name, and turns codes into texts and back by locale; and that a domain
 * defined as a program class is found by its name and its constants by code.
 */
package mellano.oms.infra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Locale;

import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.infra.domains.OrderActionStatusTP;

import org.junit.jupiter.api.Test;

class DomainTest {

  @Test
  void aDomainFoundByNameReadsItsCodesAndDecodesFromTheValidValueTables() {
    // The stub answers only queries whose parameters are the name without TP: the two BL rows
    // differ by a trailing space and by language, and RD has no text; every other query finds no
    // rows.
    try (TestDatabase db = new TestDatabase((sql, params) -> params.equals(List.of("DomainTestColour"))
        ? List.<Object[]>of(new Object[] {"BL ", "EN", "Blue"}, new Object[] {"BL", "FR", "Bleu"},
            new Object[] {"RD", "EN", null})
        : List.of())) {
      OmsDomain colour = Domain.getDomain("DomainTestColourTP");
      assertSame(colour, Domain.getDomain("DomainTestColour"));
      StringHolder text = new StringHolder();
      assertTrue(Domain.CodeToDecode(colour, "BL", text, Locale.FRENCH));
      assertEquals("Bleu", text.value);
      assertTrue(Domain.DecodeToCode(colour, text, "Blue", Locale.ENGLISH));
      assertEquals("BL", text.value);
      assertFalse(Domain.CodeToDecode(colour, "GR", text, Locale.ENGLISH));
      assertNull(text.value);
      // Two, not three: the code BL with a trailing space and BL count as one, beside RD.
      assertEquals(2, colour.getValidValues().size());
      assertTrue(Domain.isBelongToGroup(colour.findByExistingCode("RD"), "DomainTestColour"));
      assertFalse(Domain.isBelongToGroup(OrderActionStatusTP.DO, "DomainTestColour"));
    }
  }

  @Test
  void aProgramDomainIsFoundByItsClassAndItsConstantsByCode() {
    assertSame(OrderActionStatusTP.def, Domain.getDomain("OrderActionStatus"));
    assertSame(OrderActionStatusTP.DO, OrderActionStatusTP.def.findByCode("DO"));
    assertSame(OrderActionStatusTP.def, OmsDomain.getInstance(OrderActionStatusTP.OrderActionStatus.class));
    DomainHolder holder = new DomainHolder();
    assertTrue(Domain.getDomainByName("OrderActionStatusTP", holder));
    assertEquals("OrderActionStatusTP", holder.value.getname());
  }
}
