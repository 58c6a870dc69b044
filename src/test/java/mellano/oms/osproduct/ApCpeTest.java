/*
 * Tests two values ApCpe derives from its data, using abstract subclasses that stub that data: one
 * gives the same code for every catalog property, the other gives a single TPL payer. Each test
 * first sets a current IlSession, then builds its subclass through Instances.newInstance and
 * checks what the CPE returns.
 */
package mellano.oms.osproduct;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import mellano.epi.reflect.Instances;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.dynamic.DynSupplierTP;

import org.junit.jupiter.api.Test;

class ApCpeTest {

  /** A CPE whose catalog item gives every property the code S1. */
  public abstract static class Cpe extends ApCpe {
    @Override
    public String getPropertyValue(ApItem iProduct, String iPropertyName) {
      // Returning one code for every property name means the test holds whichever property
      // getSupplier reads.
      return "S1";
    }
  }

  /** A CPE whose one payer is a TPL payer with ban B1 and free text T1. */
  public abstract static class TplCpe extends ApCpe {
    @Override
    public ListSet getPayers() {
      ApPayerReferenceInv payer = (ApPayerReferenceInv) Instances.newInstance(ApPayerReferenceInv.class);
      // The payer is marked TPL, and the test expects its ban to come back as the TPL ban.
      payer.setIsTPLpayerVal(BooleanValTP._1);
      payer.setBanVal("B1");
      payer.setTPLfreeTextVal("T1");
      return EpiCollections.singletonTypedListSet(ApPayerReferenceInv.class, payer);
    }
  }

  @Test
  void dynamicPropertyIsTheDomainValueOfItsCode() {
    new IlSession("ApCpeTest").setCurrentIlSession();
    ApCpe cpe = (ApCpe) Instances.newInstance(Cpe.class);
    assertSame(DynSupplierTP.def.findByCode("S1"), cpe.getSupplier());
  }

  @Test
  void aTplPayersFreeTextReachesTheCaller() {
    new IlSession("ApCpeTest").setCurrentIlSession();
    ApCpe cpe = (ApCpe) Instances.newInstance(TplCpe.class);
    StringHolder tplBan = new StringHolder();
    StringHolder freeText = new StringHolder();
    // Only tplBan and freeText are checked; the other holders just receive outputs, and the fourth
    // starts as true.
    assertSame(ErrorCode.successCN, cpe.getTPLbanAndProductBanForCPE(tplBan, new StringHolder(), new BooleanHolder(),
        new BooleanHolder(true), new StringHolder(), new StringHolder(), new ApTechHolder(), freeText));
    // Joining both outputs checks them in one assertion: "B1" + " " + "T1" gives "B1 T1".
    assertEquals("B1 T1", tplBan.getValue() + " " + freeText.getValue());
  }
}
