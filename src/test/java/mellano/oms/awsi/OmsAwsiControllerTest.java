/*
 * Checks that OmsAwsiController.startRequest refuses with UamsException a request whose ticket the
 * sign-in system cannot confirm, and one without credentials. The request without credentials is
 * accepted once the static m_disableWebserviceSecurity flag is set. The flag is reset after each
 * test because it is shared static state.
 */
package mellano.oms.awsi;

import static org.junit.jupiter.api.Assertions.assertThrows;

import mellano.awsi.common.Operation;
import mellano.uams.UamsException;

import com.mellano.awsi.CommonHeader.v1.CommonHeader;
import com.mellano.awsi.CommonHeader.v1.Credentials;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OmsAwsiControllerTest {

  @AfterEach
  void securityOn() {
    OmsAwsiController.m_disableWebserviceSecurity = false;
  }

  /**
   * Builds an operation whose common header holds only credentials with the given ticket.
   */
  private static Operation request(String ticket) {
    Credentials credentials = new Credentials();
    credentials.setTicket(ticket);
    CommonHeader header = new CommonHeader();
    header.setCredentials(credentials);
    Operation operation = new Operation();
    operation.setCommonHeader(header);
    return operation;
  }

  @Test
  void aRequestWhoseTicketTheSignInSystemCannotConfirmIsRefused() {
    assertThrows(UamsException.class, () -> new OmsAwsiController().startRequest(request("unconfirmed-ticket")));
  }

  @Test
  void aRequestWithoutCredentialsIsRefusedUnlessSecurityIsOff() throws Exception {
    assertThrows(UamsException.class, () -> new OmsAwsiController().startRequest(new Operation()));
    OmsAwsiController.m_disableWebserviceSecurity = true;
    // With security off, the same empty operation must pass without an exception; passing is the
    // check.
    new OmsAwsiController().startRequest(new Operation());
  }
}
