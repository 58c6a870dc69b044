/*
 * Checks that CachingServicesInterfaceBean.getDomainsInfo refuses with a ProcessingException and a
 * fixed start-up message while the program is not started. After Bootstrap.start, it must list the
 * dynamic domain the test created, written as name, data type code and domain type code. The
 * domain is deleted in finally before the list is compared, and a null request then raises
 * ValidationException. stop shuts the program down after the test.
 */
package mellano.oms.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Domain;
import mellano.oms.omsinterface.GetDomainsInfoRequest;
import mellano.oms.omsinterface.GetDomainsInfoResponse;
import mellano.oms.pc.DdsDynamicDomain;

class CachingServicesInterfaceBeanTest {

  @AfterEach
  void stop() {
    Bootstrap.shutdown();
  }

  @Test
  void getDomainsInfoIsRefusedBeforeTheStartAndListsTheCatalogDomainsAfterIt() throws Exception {
    CachingServicesInterfaceBean bean = new CachingServicesInterfaceBean();
    ProcessingException refused = assertThrows(ProcessingException.class,
        () -> bean.getDomainsInfo(new GetDomainsInfoRequest(), new Context()));
    assertEquals("Mellano Ordering server has not finished its start-up. Please try again later.",
        refused.getMessage());

    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    DdsDynamicDomain colour = DdsDynamicDomain.create("CachedColour");
    colour.setDomainNameVal("CachedColour");
    colour.setdataType(DdsDataTypeTP.CH);
    colour.setdomainType(DomainTypeTP.GE);
    List<String> names = new ArrayList<String>();
    try {
      // Called while the new domain exists, so its entry is read before finally deletes it.
      GetDomainsInfoResponse response = bean.getDomainsInfo(new GetDomainsInfoRequest(), new Context());
      for (Domain d : response.getDomain()) {
        names.add(d.getdomainName() + ":" + d.getdataTypeCode() + ":" + d.getdomainTypeCode());
      }
    } finally {
      DataManagerFactory.get().deleteObject(colour);
    }
    // The list must hold the created domain and nothing else.
    assertEquals(List.of("CachedColour:CH:GE"), names);
    assertThrows(ValidationException.class, () -> bean.getDomainsInfo(null, new Context()));
  }
}
