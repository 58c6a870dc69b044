/*
 * Checks that an address the location system cannot supply comes back as null, leaves a message on
 * the session's stack and is not stored as an Address. A session is made current before the test
 * and ended after it.
 */
package mellano.oms.crmconnector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.osmediation.Address;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AddressServiceCRMTest {

  private final IlSession session = new IlSession("AddressServiceCRMTest");

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() throws Exception {
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void anAddressThatTheLocationSystemCannotGiveIsNotKept() {
    AddressServiceCRM service = (AddressServiceCRM) Factory.CreateAnon(AddressServiceCRM.class);
    assertNull(service.getAdderessById("ASCT-A1"));
    // pop takes the most recent message, and only its id is compared.
    assertEquals(3021, session.getMessageStack().pop().getMsgId());
    // Nothing was stored under the requested id either.
    assertNull(DataManagerFactory.get().findByPrimaryKey(Address.class, "ASCT-A1"));
  }
}
