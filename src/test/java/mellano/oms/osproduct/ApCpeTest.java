package mellano.oms.osproduct;

import static org.junit.jupiter.api.Assertions.assertSame;

import mellano.epi.reflect.Instances;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.dynamic.DynSupplierTP;

import org.junit.jupiter.api.Test;

class ApCpeTest {

  /** A CPE whose catalog item gives every property the code S1. */
  public abstract static class Cpe extends ApCpe {
    @Override
    public String getPropertyValue(ApItem iProduct, String iPropertyName) {
      return "S1";
    }
  }

  @Test
  void dynamicPropertyIsTheDomainValueOfItsCode() {
    new IlSession("ApCpeTest").setCurrentIlSession();
    ApCpe cpe = (ApCpe) Instances.newInstance(Cpe.class);
    assertSame(DynSupplierTP.def.findByCode("S1"), cpe.getSupplier());
  }
}
