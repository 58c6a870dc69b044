/*
 * Checks that the session language set on an anonymous directory listing is read back as the very
 * same LanguageTP constant, compared by identity with assertSame. The session is made current
 * before each test, then popped and terminated after it.
 */
package mellano.oms.osact.osswitch;

import static org.junit.jupiter.api.Assertions.assertSame;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageTP;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DirectoryListingTest {

  private final IlSession session = new IlSession("DirectoryListingTest");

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
  void theSessionLanguageSetIsTheLanguageReadBack() {
    DirectoryListing listing = Factory.CreateAnon(DirectoryListing.class);
    listing.setSessionLanguageVal(LanguageTP.EN);
    assertSame(LanguageTP.EN, listing.getSessionLanguageVal());
  }
}
