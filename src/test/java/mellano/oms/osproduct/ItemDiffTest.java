/*
 * Checks that an ItemDiff, created anonymously through Factory within a current session, accepts
 * an AttrDiff added to its changed attributes.
 */
package mellano.oms.osproduct;

import static org.junit.jupiter.api.Assertions.assertTrue;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;

import org.junit.jupiter.api.Test;

class ItemDiffTest {

  @Test
  void newDiffRecordsAttributeDiffs() {
    new IlSession("ItemDiffTest").setCurrentIlSession();
    ItemDiff diff = Factory.CreateAnon(ItemDiff.class);
    assertTrue(diff.addm_changedAttrs(Factory.CreateAnon(AttrDiff.class)));
  }
}
