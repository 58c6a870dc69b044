/*
 * Checks that getMigrateAllowedFromActions called with false yields exactly CG followed by CI;
 * List.copyOf makes both order and count part of the comparison.
 */
package mellano.oms.oshooks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import mellano.oms.infra.domains.ActionTypeTP;

import org.junit.jupiter.api.Test;

class OmHooksTest {

  @Test
  void theMigrateFromActionsAreThoseOfBothItemStates() {
    assertEquals(List.of(ActionTypeTP.CG, ActionTypeTP.CI), List.copyOf(OmHooks.getMigrateAllowedFromActions(false)));
  }
}
