/*
 * Checks that formatAddress on a temporary address that has only a street and a street number
 * writes the two joined by a space, followed by four trailing spaces when no country is set.
 */
package mellano.oms.osmediation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.params.StringHolder;

class AddressTest {

  @Test
  void formatWithoutCountryEndsBlank() {
    Address address = (Address) DataManagerFactory.get().createTemporary(Address.class);
    address.setStreetVal("Main");
    address.setStreetNumberVal("5");
    StringHolder text = new StringHolder();

    address.formatAddress(text);

    assertEquals("Main 5    ", text.value);
  }
}
