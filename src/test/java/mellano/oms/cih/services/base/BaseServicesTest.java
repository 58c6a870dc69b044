package mellano.oms.cih.services.base;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import mellano.epi.session.EpiSessionContext;
import mellano.oms.api.uamsimpl.UamsImplService;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.UserSessionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.rvt.domain.OrderingDomainBasicRVT;

class BaseServicesTest {

  private static final String TICKET = "t3-base-ticket";
  private OrderingContext ctx;

  @BeforeEach
  void signIn() {
    Hashtable profile = new Hashtable();
    profile.put(UamsImplService.HRM_USER, HrmUser.getOrCreateUser("t3base"));
    UserSessionManager.getInstance().openSession(TICKET, profile);
    ctx = new OrderingContext();
    ctx.setSecurityToken(TICKET);
    ctx.setLocale(Locale.ENGLISH);
  }

  @AfterEach
  void signOut() {
    UserSessionManager.getInstance().closeSession(TICKET);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
  }

  private DomainsValidValuesService domainService(String domain) {
    DomainsValidValuesService service = Factory.CreateAnon(DomainsValidValuesService.class);
    service.setContext(ctx);
    service.setDomainName(domain);
    return service;
  }

  @Test
  void domainValidValuesGiveEachCodeOfTheDomain() throws Exception {
    DomainsValidValuesService service = domainService("BooleanVal");
    service.execute();
    OrderingDomainBasicRVT[] values = service.rvts;
    List codes = new ArrayList();
    for (OrderingDomainBasicRVT v : values)
      codes.add(v.getValueAsString());
    List expected = new ArrayList();
    for (Object v : BooleanValTP.def.getValidValues())
      expected.add(((BooleanValTP.BooleanVal) v).getCode());
    assertEquals(expected, codes);
    assertTrue(codes.containsAll(List.of("0", "1")));
  }

  @Test
  void aDomainWithoutValuesIsRefused() {
    InvalidUsageException e = assertThrows(InvalidUsageException.class, () -> domainService("NoSuchDomain").execute());
    assertTrue(e.getMessage().contains("1000663"), e.getMessage());
  }

  @Test
  void aTicketWithoutSessionIsRefused() {
    ctx.setSecurityToken("unknown");
    InvalidUsageException e = assertThrows(InvalidUsageException.class, () -> domainService("BooleanVal").execute());
    assertEquals("Invalid ticket: unknown", e.getMessage());
  }

  @Test
  void aMissingLocaleIsRefused() {
    ctx.setLocale(null);
    InvalidUsageException e = assertThrows(InvalidUsageException.class, () -> domainService("BooleanVal").execute());
    assertEquals("Locale is null", e.getMessage());
  }
}
