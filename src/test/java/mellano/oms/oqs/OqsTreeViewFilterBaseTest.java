/*
 * Boots the platform on an empty schema and asks the tree-view filter to rewrite a WHERE clause.
 * The filter is looked up by class name and changes the clause in place through a StringHolder.
 * CollapsedTree.showFutureOUInTree is a static that any code in the JVM can see. It is saved
 * before each test and restored after it, so a test that changes it does not leak into others.
 */
package mellano.oms.oqs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import mellano.epi.management.Bootstrap;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.IlSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The tree-view filter's conditions rewrite the order tree's WHERE clause. */
class OqsTreeViewFilterBaseTest {

  private static final String SETTINGS = "<server><datastore name='GEN_DS'"
      + " url='jdbc:h2:mem:treeview;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1'"
      + " schema='/db/schema.sql'/></server>";

  private final IlSession session = new IlSession("OqsTreeViewFilterBaseTest");
  private boolean showFuture;

  @BeforeEach
  void start() throws Exception {
    Bootstrap.start(new ByteArrayInputStream(SETTINGS.getBytes(StandardCharsets.UTF_8)));
    session.setCurrentIlSession();
    showFuture = CollapsedTree.showFutureOUInTree;
  }

  @AfterEach
  void stop() throws Exception {
    CollapsedTree.showFutureOUInTree = showFuture;
    session.popCurrentSession();
    session.terminate();
    Bootstrap.shutdown();
  }

  @Test
  void excludingFutureOrderUnitsNarrowsTheWidenedStatusTest() throws Exception {
    CollapsedTree.showFutureOUInTree = true;
    // The filter comes from QsDynamicBase.getObj by its full class name and is cast to its
    // concrete type.
    OqsTreeViewFilterBase filter = (OqsTreeViewFilterBase) QsDynamicBase.getObj("mellano.oms.oqs.OqsTreeViewFilterBase");
    StringHolder where = new StringHolder("ORD.IS_ACTIVE = '0' AND ORD.STATUS IN ('TC','FU')");
    // The string "false" excludes future order units even though the tree flag was set to show
    // them.
    filter.includeFutureOUsCondition(where, null, "false", null, null, null);
    // Only the status test changes: IN ('TC','FU') becomes = 'TC', and the IS_ACTIVE condition
    // before it stays as it was.
    assertEquals("ORD.IS_ACTIVE = '0' AND ORD.STATUS = 'TC'", where.value);
  }
}
