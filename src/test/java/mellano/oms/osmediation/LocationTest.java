/*
 * Checks that getOrCreateLocation makes a location with the given id on the first call and returns
 * that same object, compared by identity, on a second call with the same id. The session stays
 * current throughout and is popped and terminated in finally.
 */
package mellano.oms.osmediation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import mellano.oms.infra.IlSession;

import org.junit.jupiter.api.Test;

class LocationTest {

  @Test
  void aLocationMadeForAnIdIsFoundByThatIdLater() {
    IlSession session = new IlSession("LocationTest");
    session.setCurrentIlSession();
    try {
      Location made = Location.getOrCreateLocation("location-test-1");
      assertEquals("location-test-1", made.getLocationIdVal());
      assertSame(made, Location.getOrCreateLocation("location-test-1"));
    } finally {
      session.popCurrentSession();
      session.terminate();
    }
  }
}
