package mellano.oms.crmconnector.clfyconnector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mellano.cih.services.contactrole.lib.ContactRole;

import org.junit.jupiter.api.Test;

/** The contact roles that a look-up found, and the first of them. */
class ContactRoleHolderTest {

  @Test
  void aLookUpThatFoundNoRolesHasNoFirstRole() {
    ContactRoleHolder holder = new ContactRoleHolder(new ContactRole[0]);

    assertNull(holder.getFirstrha());
    assertEquals(0, holder.getContactRole().length);
  }
}
